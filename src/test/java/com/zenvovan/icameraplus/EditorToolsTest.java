/*
 * Checks the editor's beauty, filter and adjust tools by reading the mesh view's bitmap after each
 * change. setUp opens the editor on a 120×90 photo in two colours and keeps the first shown bitmap
 * as original. Resets are checked by identity with that bitmap, and other changes by pixel values.
 * assertShows renders the original through the expected GPUImage filters in order and requires
 * every pixel's RGB to match the shown bitmap within 1. That means the adjust panel must apply
 * exactly those filters.
 */
package com.zenvovan.icameraplus;

import static com.zenvovan.icameraplus.TestUtil.openTab;
import static com.zenvovan.icameraplus.TestUtil.settle;
import static com.zenvovan.icameraplus.TestUtil.shown;
import static com.zenvovan.icameraplus.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.seu.magicfilter.filter.advanced.GPUImageFilterGroup;
import com.seu.magicfilter.filter.advanced.adjust.GPUImageBrightnessFilter;
import com.seu.magicfilter.filter.advanced.adjust.GPUImageContrastFilter;
import com.seu.magicfilter.filter.advanced.adjust.GPUImageExposureFilter;
import com.seu.magicfilter.filter.advanced.adjust.GPUImageHighlightShadowFilter;
import com.seu.magicfilter.filter.advanced.adjust.GPUImageSaturationFilter;
import com.seu.magicfilter.filter.advanced.adjust.GPUImageSharpenFilter;
import com.seu.magicfilter.filter.advanced.adjust.GPUImageWhiteBalanceFilter;
import com.seu.magicfilter.filter.base.GPUImage;
import com.seu.magicfilter.filter.base.gpuimage.GPUImageFilter;
import com.zenvovan.icameraplus.activity.EditImageActivityNew;
import com.zenvovan.icameraplus.tmodel.FilterTypeHelperCusttom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The editor's whiteness, smoothness, filter and adjust, from the editor opened on a photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {
    private EditImageActivityNew editor;
    private Bitmap original;

    @Before
    public void setUp() throws Exception {
        // The pixels at (30,45) and (90,45) read the darker left colour and the lighter right
        // colour.
        File photo = TestUtil.writePhoto(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"),
                120, 90, 0xff806040, 0xffc0c0c0);
        editor = TestUtil.openEditor(photo);
        // Kept by reference: resets are checked with assertSame, so they must show this same
        // bitmap object again.
        original = shown();
    }

    private Bitmap shown() {
        return TestUtil.shown(editor.findViewById(R.id.meshView));
    }

    private View find(int id) {
        return editor.findViewById(id);
    }

    /** Lets the beauty slider settle on the position, then waits for the processing. */
    private void slide(int index) throws InterruptedException {
        // Index 0 to 4 spans the track, inset by r (a quarter of the height) at each end: x = r +
        // (width − 2r)·index/4. For example, width 400 and height 40 give r = 10, and index 3
        // lands at 10 + 380·3/4 = 295.
        View slider = find(R.id.rangeSlider);
        float r = slider.getHeight() / 4f;
        float x = r + (slider.getWidth() - 2 * r) * index / 4;
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, r, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, r, 0));
        // The progress bar must appear right after release, and the wait lasts until processing
        // hides it.
        assertEquals(View.VISIBLE, find(R.id.progressBar).getVisibility());
        waitFor(() -> find(R.id.progressBar).getVisibility() == View.GONE);
    }

    /** Picks the adjust tool, checks the slider shows its value, then moves it. */
    private void adjust(int tool, int shows, int value) {
        ((RecyclerView) find(R.id.rcvAdjust)).getChildAt(tool).performClick();
        // After the tool row's click and settle, the seek bar must already show the value stored
        // for that tool.
        settle();
        SeekBar seekBar = (SeekBar) find(R.id.seekBarAdjust);
        assertEquals(shows, seekBar.getProgress());
        // setProgress alone does not end a drag, so onStopTrackingTouch is called by hand to run
        // the listener as a finished drag would.
        seekBar.setProgress(value);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }

    private static int[] pixels(Bitmap bitmap) {
        // Row-major ARGB ints with a stride of the bitmap width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private void assertShows(GPUImageFilter... filters) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        for (GPUImageFilter filter : filters) {
            group.addFilter(filter);
        }
        // A separate GPUImage renders the original through a group of the given filters, in the
        // order they are passed.
        GPUImage gpuImage = new GPUImage(editor);
        gpuImage.setImage(original);
        gpuImage.setFilter(group);
        int[] expected = pixels(gpuImage.getBitmapWithFilterApplied());
        int[] actual = pixels(shown());
        for (int i = 0; i < expected.length; i++) {
            // Shifts 0, 8 and 16 take blue, green and red; alpha at shift 24 is skipped.
            for (int shift = 0; shift < 24; shift += 8) {
                assertTrue(Math.abs(((expected[i] >> shift) & 0xff) - ((actual[i] >> shift) & 0xff)) <= 1);
            }
        }
    }

    /** How sharp the middle row is: its largest step between neighbours. */
    private static int detail(Bitmap bitmap) {
        // Scans row 45, the middle of 90 rows, comparing red only. An edge from red 0x80 to 0xc0
        // gives a step of 64.
        int max = 0;
        for (int x = 1; x < bitmap.getWidth(); x++) {
            max = Math.max(max, Math.abs(Color.red(bitmap.getPixel(x, 45)) - Color.red(bitmap.getPixel(x - 1, 45))));
        }
        return max;
    }

    private static int brightness(int color) {
        // Sum of the three channels, from 0 to 765; alpha is ignored.
        return Color.red(color) + Color.green(color) + Color.blue(color);
    }

    @Test
    public void whitenessLightensSmoothnessSmoothsAndResetShowsTheOriginal() throws Exception {
        // Tab 0 is whiteness. Stop 3 must raise the left pixel's sum by more than 60, and reset
        // must bring back the original bitmap object itself.
        openTab(editor, 0);
        slide(3);
        assertTrue(brightness(shown().getPixel(30, 45)) > brightness(original.getPixel(30, 45)) + 60);
        find(R.id.imv_reset_beau).performClick();
        assertSame(original, shown());

        // Back closes the whiteness panel before tab 1, smoothness, is opened. Smoothing at stop 3
        // must cut the middle-row edge step below half.
        editor.onBackPressed();
        settle();
        openTab(editor, 1);
        slide(3);
        assertTrue(detail(shown()) < detail(original) / 2);
        // Smoothing keeps the whiteness already applied.
        assertTrue(brightness(shown().getPixel(30, 45)) > brightness(original.getPixel(30, 45)) + 60);
    }

    @Test
    public void filterStripPreviewsEachTypeAndATapShowsIt() throws Exception {
        openTab(editor, 2);
        RecyclerView strip = (RecyclerView) find(R.id.rcvFilter);
        // One strip item per entry in FilterTypeHelperCusttom.types.
        assertEquals(FilterTypeHelperCusttom.types.length, strip.getAdapter().getItemCount());
        Bitmap none = TestUtil.shown(strip.getChildAt(0).findViewById(R.id.imgThumb));
        // The None entry's preview must be exactly this colour at (24,24).
        assertEquals(0xff757575, none.getPixel(24, 24));
        // Entry 4 is Mono: its preview is grey.
        int preview = TestUtil.shown(strip.getChildAt(4).findViewById(R.id.imgThumb)).getPixel(10, 10);
        assertEquals(Color.red(preview), Color.blue(preview), 1);
        assertEquals(View.VISIBLE, strip.getChildAt(0).findViewById(R.id.imgSeltected).getVisibility());

        // Tapping entry 4 makes the left pixel's red and blue agree within 1 and moves the
        // selection mark to row 4. Entry 0 then restores the original bitmap object.
        strip.getChildAt(4).performClick();
        settle();
        int grey = shown().getPixel(30, 45);
        assertEquals(Color.red(grey), Color.blue(grey), 1);
        assertEquals(View.VISIBLE, strip.getChildAt(4).findViewById(R.id.imgSeltected).getVisibility());
        strip.getChildAt(0).performClick();
        settle();
        assertSame(original, shown());

        // A filter picked after a beauty change keeps the beauty change.
        editor.onBackPressed();
        settle();
        openTab(editor, 0);
        // Whitening at stop 2 comes first, so the Mono result must be more than 20 lighter in red
        // than the earlier grey.
        slide(2);
        editor.onBackPressed();
        settle();
        openTab(editor, 2);
        ((RecyclerView) find(R.id.rcvFilter)).getChildAt(4).performClick();
        settle();
        int lighterGrey = shown().getPixel(30, 45);
        assertEquals(Color.red(lighterGrey), Color.blue(lighterGrey), 1);
        assertTrue(Color.red(lighterGrey) > Color.red(grey) + 20);
    }

    @Test
    public void eachAdjustToolMovesThePhotoItsOwnWay() {
        openTab(editor, 5);
        // Seven tools. Each block moves a slider from its start value, matches the expected filter
        // through assertShows, checks one visible effect, and then moves the slider back. For
        // example, brightness moved from 50 to 80 must equal GPUImageBrightnessFilter(0.3).
        assertEquals(7, ((RecyclerView) find(R.id.rcvAdjust)).getAdapter().getItemCount());
        int left = original.getPixel(30, 45);
        int right = original.getPixel(90, 45);

        adjust(0, 50, 80);
        assertShows(new GPUImageBrightnessFilter(0.3f));
        assertTrue(brightness(shown().getPixel(30, 45)) > brightness(left) + 200);
        // Moving back to the neutral 50 must show the original object again, not a re-render of
        // it.
        adjust(0, 80, 50);
        assertSame(original, shown());

        adjust(1, 50, 100);
        assertShows(new GPUImageContrastFilter(1.5f));
        assertTrue(Color.red(shown().getPixel(90, 45)) - Color.blue(shown().getPixel(30, 45))
                > Color.red(right) - Color.blue(left) + 50);
        adjust(1, 100, 50);

        adjust(2, 50, 100);
        assertShows(new GPUImageExposureFilter(0.5f));
        assertTrue(brightness(shown().getPixel(30, 45)) > brightness(left) * 13 / 10);
        adjust(2, 100, 50);

        adjust(3, 100, 200);
        assertShows(new GPUImageSaturationFilter(2f));
        assertTrue(Color.red(shown().getPixel(30, 45)) - Color.blue(shown().getPixel(30, 45))
                > (Color.red(left) - Color.blue(left)) * 3 / 2);
        adjust(3, 200, 100);

        adjust(4, 50, 100);
        assertShows(new GPUImageSharpenFilter(1f));
        assertTrue(detail(shown()) > detail(original));
        adjust(4, 100, 50);

        // White balance starts at 30, not 50. At 50 it must match a 7000 filter with tint 0,
        // giving more red and less blue on the left pixel.
        adjust(5, 30, 50);
        assertShows(new GPUImageWhiteBalanceFilter(7000f, 0f));
        assertTrue(Color.red(shown().getPixel(30, 45)) > Color.red(left));
        assertTrue(Color.blue(shown().getPixel(30, 45)) < Color.blue(left));
        adjust(5, 50, 30);

        // This tool starts at 0. At 40 it must match the filter built with 0 and 0.6, darken the
        // lighter right pixel by over 30, and leave the left pixel exactly unchanged.
        adjust(6, 0, 40);
        assertShows(new GPUImageHighlightShadowFilter(0f, 0.6f));
        assertTrue(brightness(shown().getPixel(90, 45)) < brightness(right) - 30);
        assertEquals(left, shown().getPixel(30, 45));
        adjust(6, 40, 0);
        assertSame(original, shown());
    }

    @Test
    public void adjustValuesStayOnReopenAndToolsCombine() {
        // Values set before the check button stay when the panel is reopened (80 and 200), and the
        // tools combine as brightness then saturation. White balance left at its start value 30
        // adds no filter to the group.
        openTab(editor, 5);
        adjust(0, 50, 80);
        adjust(3, 100, 200);
        assertShows(new GPUImageBrightnessFilter(0.3f), new GPUImageSaturationFilter(2f));
        find(R.id.imv_check_vip_adjust).performClick();
        settle();
        openTab(editor, 5);
        adjust(0, 80, 80);
        adjust(3, 200, 200);
        adjust(5, 30, 30);
        assertShows(new GPUImageBrightnessFilter(0.3f), new GPUImageSaturationFilter(2f));
    }
}
