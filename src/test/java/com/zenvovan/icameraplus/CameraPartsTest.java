/*
 * Exercises two RecyclerView adapters outside the camera screen and checks the drawables their
 * rows show and the events their listeners receive on clicks. host puts an adapter into a
 * horizontal RecyclerView inside a bare activity and runs one measure and layout pass. layout
 * repeats that pass after a click so that rebound rows show the new state. icon reads which
 * drawable resource an ImageView row was built from.
 */
package com.zenvovan.icameraplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovan.icameraplus.adapter.DataAdapter;
import com.zenvovan.icameraplus.adapter.FilterPhotoEditAdapter;
import com.zenvovan.icameraplus.omoshiroilib.filter.helper.FilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The adapters made for a camera screen, driven as that screen would drive them. */
@RunWith(RobolectricTestRunner.class)
public class CameraPartsTest {

    /**
     * Each call builds a fresh plain Activity. setContentView attaches the list to a window before
     * the first layout, so rows are created as children.
     */
    private static RecyclerView host(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rcv = new RecyclerView(activity);
        rcv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rcv.setAdapter(adapter);
        activity.setContentView(rcv);
        return layout(rcv);
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and layout then fixes a 1000×200 box. The rows the
     * tests index by position must fit inside this box to exist as children.
     */
    private static RecyclerView layout(RecyclerView rcv) {
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1000, 200);
        return rcv;
    }

    /**
     * The row view itself must be the ImageView, or the cast fails. The result is the resource id
     * Robolectric's drawable shadow recorded when the drawable was loaded.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dataAdapterShowsItsIconsAndCyclesTheTimer() {
        final List<String> reported = new ArrayList<>();
        DataAdapter adapter = new DataAdapter();
        adapter.setOnItemClickListener(new DataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                reported.add("item " + position);
            }

            @Override
            public void onClickTimeClock(View view, int position, int time) {
                reported.add("time " + time);
            }
        });
        RecyclerView rcv = host(adapter);
        // Three children: the adapter shows three items, and position 2 is the timer.
        assertEquals(3, rcv.getChildCount());
        assertEquals(R.drawable.camera_vip_icon, icon(rcv.getChildAt(0)));
        assertEquals(R.drawable.video_vip, icon(rcv.getChildAt(1)));
        assertEquals(R.drawable.time_zero, icon(rcv.getChildAt(2)));

        // A click on position 1 reports only onItemClick; the time callback is not fired for it.
        rcv.getChildAt(1).performClick();
        assertEquals(Arrays.asList("item 1"), reported);
        reported.clear();
        // Across four taps, the first leaves time_zero and reports time 0, the second shows
        // time_three with time 1, the third time_fire with time 2, and the fourth returns to
        // time_zero with time 0. Each tap reports "item 2" before its time.
        int[] icons = {R.drawable.time_zero, R.drawable.time_three, R.drawable.time_fire, R.drawable.time_zero};
        for (int i = 0; i < icons.length; i++) {
            rcv.getChildAt(2).performClick();
            assertEquals(icons[i], icon(rcv.getChildAt(2)));
        }
        assertEquals(Arrays.asList("item 2", "time 0", "item 2", "time 1", "item 2", "time 2", "item 2", "time 0"), reported);
    }

    @Test
    public void filterAdapterShowsThumbsAndNamesAndMovesTheSelection() {
        final List<String> reported = new ArrayList<>();
        // Three types, so positions 0, 1 and 2 map to NONE, BLACK_WHITE and SEPIA.
        List<FilterType> types = Arrays.asList(FilterType.NONE, FilterType.BLACK_WHITE, FilterType.SEPIA);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilterPhotoEditAdapter adapter = new FilterPhotoEditAdapter(activity, types);
        adapter.setOnFilterChangeListener((type, name, position) -> reported.add(type + " " + name + " " + position));
        RecyclerView rcv = host(adapter);
        // Expected ARGB at pixel (5,5) of each row's thumbnail, in list order. An exact match is
        // required, with no tolerance.
        int[] thumbs = {0xff9e9e9e, 0xff616161, 0xffa1887f};
        for (int i = 0; i < thumbs.length; i++) {
            assertEquals(thumbs[i], TestUtil.shown(rcv.getChildAt(i).findViewById(R.id.imgThumb)).getPixel(5, 5));
        }
        assertEquals("Black White", ((TextView) rcv.getChildAt(1).findViewById(R.id.tvFilterName)).getText().toString());
        assertEquals(Color.WHITE, ((TextView) rcv.getChildAt(1).findViewById(R.id.tvFilterName)).getCurrentTextColor());
        // Position 0 starts selected: its mark is visible and its name appears in the focus text
        // view.
        assertEquals(View.VISIBLE, rcv.getChildAt(0).findViewById(R.id.imgSeltected).getVisibility());
        assertEquals("None", ((TextView) rcv.getChildAt(0).findViewById(R.id.tvFilterName_focus)).getText().toString());

        // Tapping SEPIA reports type, display name and position once. layout is run again so the
        // rebound rows carry the moved selection mark and swap which name view is visible.
        rcv.getChildAt(2).performClick();
        layout(rcv);
        assertEquals(Arrays.asList("SEPIA Sepia 2"), reported);
        assertEquals(View.GONE, rcv.getChildAt(0).findViewById(R.id.imgSeltected).getVisibility());
        assertEquals(View.VISIBLE, rcv.getChildAt(2).findViewById(R.id.imgSeltected).getVisibility());
        assertEquals(View.VISIBLE, rcv.getChildAt(2).findViewById(R.id.tvFilterName_focus).getVisibility());
        assertEquals(View.GONE, rcv.getChildAt(2).findViewById(R.id.tvFilterName).getVisibility());
        // A second tap on the already selected row reports nothing more and leaves getSelected at
        // 2.
        rcv.getChildAt(2).performClick();
        assertEquals(1, reported.size());
        assertEquals(2, adapter.getSelected());
    }
}
