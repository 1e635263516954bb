/*
 * Calls ScreenShot, LogUtils and DrawItemAp directly under Robolectric. The tests share no state
 * and need no server or Realm.
 */
package com.zenvovan.icameraplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.widget.TextView;

import com.zenvovan.icameraplus.entity.DrawItemAp;
import com.zenvovan.icameraplus.logapp.LogUtils;
import com.zenvovan.icameraplus.omoshiroilib.util.ScreenShot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;

/** The public calls that nothing here calls yet. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    @Test
    public void screenShotVariantsCaptureAndSave() {
        Application app = RuntimeEnvironment.getApplication();
        TextView text = new TextView(app);
        text.setText("A line of text");
        // The TextView was never attached or laid out, yet the bitmap must have its measured width
        // and a nonzero height.
        Bitmap just = ScreenShot.getInstance().takeScreenShotOfJustView(text);
        assertEquals(text.getMeasuredWidth(), just.getWidth());
        assertTrue(just.getHeight() > 0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        TextView child = new TextView(activity);
        activity.setContentView(child);
        // The decor view is laid out by hand at 200×300, and the capture from the child must match
        // the decor's size rather than the child's.
        activity.getWindow().getDecorView().layout(0, 0, 200, 300);
        Bitmap root = ScreenShot.getInstance().takeScreenShotOfRootView(child);
        assertEquals(200, root.getWidth());
        assertEquals(300, root.getHeight());

        final File[] saved = new File[2];
        // The array lets the callbacks hand back their file, because a lambda cannot assign a
        // local variable. With false, the given name is used as it stands.
        ScreenShot.getInstance().saveScreenshotToPicturesFolder(app, just, "named", false, file -> saved[0] = file);
        ScreenShot.getInstance().saveScreenshotToPicturesFolder(app, just, "auto_", true, file -> saved[1] = file);
        // The app's own subfolder of the public Pictures directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LalaCamera");
        assertEquals(new File(folder, "named.jpg"), saved[0]);
        assertTrue(saved[0].length() > 0);
        // With true, the name is the prefix, then eight digits, an underscore, six digits and
        // ".jpg".
        assertTrue(saved[1].getName().matches("auto_\\d{8}_\\d{6}\\.jpg"));
    }

    @Test
    public void logsGoUnderOneTagAndBrushListsComeFromAssets() {
        LogUtils.d("debug line");
        LogUtils.e("error line");
        // ShadowLog records both calls under the single tag, in call order: first the debug line,
        // then the error line.
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("applog").get(0).type);
        assertEquals("error line", ShadowLog.getLogsForTag("applog").get(1).msg);

        Application app = RuntimeEnvironment.getApplication();
        // These are the thumbnail names found in the assets; listItemDraw(app, 1) lists the brush
        // files of set 1.
        assertEquals(Arrays.asList("0.png", "1.png", "2.png"), DrawItemAp.listThumb(app));
        assertEquals(Arrays.asList("0.png", "1.png"), DrawItemAp.listItemDraw(app, 1));
    }
}
