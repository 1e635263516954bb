/*
 * Tests the photo editor under native graphics. setUp writes a 120×90 JPEG, red on the left and
 * blue on the right, and opens the editor on it. Helpers click a view or a list row and then
 * settle, send a three-event horizontal stroke to the drawing view, and capture the photo
 * container the way a save does. save saves through the dialog and decodes the single JPEG
 * written. assertColor allows each RGB channel to differ by under 40. The tests cover each tab's
 * panel and its three ways to close, brush undo and redo, the frame, saving, the share panel,
 * recreation and the leave dialog.
 */
package com.zenvovan.icameraplus;

import static com.zenvovan.icameraplus.TestUtil.openTab;
import static com.zenvovan.icameraplus.TestUtil.settle;
import static com.zenvovan.icameraplus.TestUtil.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.zenvovan.icameraplus.activity.EditImageActivityNew;
import com.zenvovan.icameraplus.activity.PhotoAlbumActivityNew;
import com.zenvovan.icameraplus.fragment.AdjustEditPhotoFragmentNew;
import com.zenvovan.icameraplus.fragment.BeautyFragmentNew;
import com.zenvovan.icameraplus.fragment.EditPhotoBrushFragment;
import com.zenvovan.icameraplus.fragment.FilterPhotoFragmentNew;
import com.zenvovan.icameraplus.fragment.PhotoEditBorderFragment;
import com.zenvovan.icameraplus.omoshiroilib.util.ScreenShot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The editor screen, its panels, brush, frame, save, share and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private Application app;
    private EditImageActivityNew editor;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The pixel positions used by the tests rely on this 120×90 size and on the red and blue
        // halves.
        File photo = TestUtil.writePhoto(new File(app.getCacheDir(), "photo.jpg"), 120, 90, 0xffff0000, 0xff0000ff);
        editor = TestUtil.openEditor(photo);
    }

    private View find(int id) {
        return editor.findViewById(id);
    }

    private void click(int id) {
        // Every interaction is followed by settle, so the next assertion reads the UI after the
        // click's posted work.
        find(id).performClick();
        settle();
    }

    private void pick(int list, int position) {
        ((RecyclerView) find(list)).getChildAt(position).performClick();
        settle();
    }

    private Fragment panel() {
        return editor.getSupportFragmentManager().findFragmentById(R.id.frameEditImage);
    }

    /**
     * Sends a down at x1, one move to x2 and an up at x2, all at height y, with event times 0, 10
     * and 20.
     */
    private void stroke(float x1, float y, float x2) {
        View view = find(R.id.drawingView);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x2, y, 0));
        settle();
    }

    private static void assertColor(int expected, int actual) {
        // Only RGB is compared, each channel by less than 40; alpha is ignored. The actual value
        // in hex is the failure message.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    @Test
    public void opensThePhotoAndEachTabsPanelClosesByCheckCancelAndBack() {
        // The mesh view shows the decoded photo at its own 120-pixel width; (10,45) falls in the
        // red half.
        Bitmap photo = shown(find(R.id.meshView));
        assertEquals(120, photo.getWidth());
        assertColor(0xffff0000, photo.getPixel(10, 45));
        // Wider than the screen's photo area: the container takes the screen's width.
        assertEquals(320, find(R.id.rltContainer).getWidth());
        // 320×240 keeps the photo's 4:3 ratio: 120×90 scaled by 320/120 gives 240.
        assertEquals(240, find(R.id.rltContainer).getHeight());

        // Tabs 0 and 1 both open the beauty panel. For each tab, closer 0 is its check button,
        // closer 1 its cancel button and closer 2 the back key, so each panel is opened and closed
        // three times.
        Class<?>[] panels = {BeautyFragmentNew.class, BeautyFragmentNew.class, FilterPhotoFragmentNew.class,
                EditPhotoBrushFragment.class, PhotoEditBorderFragment.class, AdjustEditPhotoFragmentNew.class};
        int[][] closers = {{R.id.imv_check_vip_beau, R.id.imv_cancel_beau}, {R.id.imv_check_vip_beau, R.id.imv_cancel_beau},
                {R.id.imv_check_vip_filter, R.id.imv_cancel_filter}, {R.id.imv_check_vip_brush, R.id.imv_cancel_brush},
                {R.id.imv_check_vip_frame, R.id.imv_cancel_frame}, {R.id.imv_check_vip_adjust, R.id.imv_cancel_adjust}};
        for (int tab = 0; tab < panels.length; tab++) {
            for (int closer = 0; closer < 3; closer++) {
                openTab(editor, tab);
                assertTrue(find(R.id.frameEditImage).isShown());
                assertTrue(panels[tab].isInstance(panel()));
                if (closer < 2) {
                    click(closers[tab][closer]);
                } else {
                    editor.onBackPressed();
                    settle();
                }
                // After every close the frame is hidden and holds no fragment. No dialog has
                // appeared, so back with a panel open closes the panel instead of asking to leave.
                assertFalse(find(R.id.frameEditImage).isShown());
                assertNull(panel());
                assertNull(ShadowDialog.getLatestDialog());
            }
        }
    }

    /** The photo area as the save captures it. */
    private Bitmap photoArea() {
        // Each call captures anew, so checks after undo or redo see the drawing as it is at that
        // moment.
        return ScreenShot.getInstance().takeScreenShotOfView(find(R.id.rltContainer));
    }

    /** Closes the panel, saves through the dialog and reads the one JPEG written. */
    private Bitmap save() {
        // Back first closes the open panel; with no panel it would show the leave dialog instead.
        // The OK button in the save dialog then writes the file.
        editor.onBackPressed();
        settle();
        click(R.id.imgSave);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        settle();
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // Exactly one file is expected, so save can be used at most once per test.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LalaCamera").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        return BitmapFactory.decodeFile(saved[0].getPath());
    }

    /** Brush 1's two stamps are indigo tones; the photo's left half is red, with no blue. */
    private static boolean brushed(Bitmap bitmap, int x, int y) {
        // Blue above 150 picks out brush ink on the red half, whose own blue stays low.
        return Color.blue(bitmap.getPixel(x, y)) > 150;
    }

    @Test
    public void brushUndoAndRedoChangeTheDrawingOnThePhotoAndWhatIsSaved() {
        openTab(editor, 3);
        assertTrue(find(R.id.drawingView).isShown());
        pick(R.id.rcvBrush, 1);
        // Two separate strokes make two undo steps: one at y 60 and one at y 180, both from x 40
        // to 80 in the container's red part.
        stroke(40, 60, 80);
        stroke(40, 180, 80);
        assertTrue(brushed(photoArea(), 40, 60) && brushed(photoArea(), 40, 180));

        // Undo removes only the last stroke, and the pixel under it goes back to the photo's red.
        click(R.id.imgUndo);
        assertTrue(brushed(photoArea(), 40, 60));
        assertFalse(brushed(photoArea(), 40, 180));
        assertColor(0xffff0000, photoArea().getPixel(40, 180));
        click(R.id.imgRedo);
        assertTrue(brushed(photoArea(), 40, 60) && brushed(photoArea(), 40, 180));

        // Undoing before the save means the JPEG must hold the first stroke only, so the save
        // captures the drawing as it currently stands.
        click(R.id.imgUndo);
        Bitmap jpeg = save();
        assertTrue(brushed(jpeg, 40, 60));
        assertColor(0xffff0000, jpeg.getPixel(40, 180));
    }

    @Test
    public void framePutsABorderOverThePhotoAndPositionZeroRemovesIt() {
        openTab(editor, 4);
        // Frame 1's border bitmap has the photo's 120×90 size, white at the corner and fully
        // transparent at the centre (60,45). Position 0 removes it, leaving no bitmap.
        pick(R.id.rcvBorder, 1);
        Bitmap border = shown(find(R.id.imgBorder));
        assertEquals(120, border.getWidth());
        assertEquals(90, border.getHeight());
        assertColor(Color.WHITE, border.getPixel(0, 0));
        assertEquals(0, Color.alpha(border.getPixel(60, 45)));
        pick(R.id.rcvBorder, 0);
        assertNull(shown(find(R.id.imgBorder)));
    }

    @Test
    public void saveWritesTheContainerAsAJpegThatTheAlbumLists() {
        openTab(editor, 4);
        // Frame 2, then a short stroke from x 100 to 110 at y 120, with no brush picked.
        pick(R.id.rcvBorder, 2);
        openTab(editor, 3);
        stroke(100, 120, 110);
        Bitmap jpeg = save();
        // The JPEG is the 320-pixel container, not the 120-pixel photo. (2,120) lies on the
        // frame's edge, (60,60) and (260,60) on the red and blue halves, and (105,120) on the
        // stroke.
        assertEquals(320, jpeg.getWidth());
        assertColor(0xff8d6e63, jpeg.getPixel(2, 120));
        assertColor(0xffff0000, jpeg.getPixel(60, 60));
        assertColor(0xff0000ff, jpeg.getPixel(260, 60));
        assertColor(0xffe91e63, jpeg.getPixel(105, 120));

        // A newly built album reads the saved folder and lists the one file.
        PhotoAlbumActivityNew album = Robolectric.buildActivity(PhotoAlbumActivityNew.class).setup().get();
        assertEquals(1, ((RecyclerView) album.findViewById(R.id.rcvGallery)).getAdapter().getItemCount());
    }

    @Test
    public void saveDialogSharesThroughThePanel() {
        // The bottom bar's height is read before the share panel opens, and it becomes the
        // expected panel height.
        int heightBot = find(R.id.layoutBot).getHeight();
        click(R.id.imgSave);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShare).performClick();
        settle();
        View panel = find(R.id.layoutShare);
        // The panel is sized to the bar's height and translated by the same amount, yet it is
        // shown with its full height visible on screen.
        assertEquals(heightBot, panel.getLayoutParams().height);
        assertEquals(heightBot, panel.getTranslationY(), 0.01f);
        assertTrue(panel.isShown());
        Rect onScreen = new Rect();
        assertTrue(panel.getGlobalVisibleRect(onScreen));
        assertEquals(heightBot, onScreen.height());

        String[] apps = {"com.instagram.android", "com.facebook.katana", "com.facebook.orca", "com.twitter.android"};
        int[] buttons = {R.id.imgShareInsta, R.id.imgShareFaceBook, R.id.imgShareMess, R.id.imgShareTwitter};
        // Each target package is installed in the shadow package manager before its button is
        // tapped. The started intent must be ACTION_SEND, addressed to that package, with a stream
        // extra.
        for (int i = 0; i < apps.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = apps[i];
            shadowOf(app.getPackageManager()).installPackage(info);
            click(buttons[i]);
            Intent sent = shadowOf(editor).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // The down button collapses the panel to zero height and brings back the toolbar and the
        // back button.
        click(R.id.imgDown);
        assertEquals(0, panel.getLayoutParams().height);
        assertTrue(find(R.id.toolbar).isShown());
        assertEquals(View.VISIBLE, find(R.id.imgBack).getVisibility());
    }

    @Test
    public void theEditorIsRecreatedWithAnyPanelOpenAndGoesOn() throws Exception {
        // A second editor built from the first one's intent and made visible, so that the
        // controller can recreate it.
        ActivityController<EditImageActivityNew> controller = Robolectric.buildActivity(EditImageActivityNew.class,
                editor.getIntent()).setup().visible();
        // For each of the six tabs a panel is opened and the activity recreated. editor is
        // reassigned so find() reads the new instance, which must reload the photo and come back
        // with no panel open.
        for (int tab = 0; tab < 6; tab++) {
            openTab(controller.get(), tab);
            editor = controller.recreate().get();
            TestUtil.waitFor(() -> shown(find(R.id.meshView)) != null);
            assertNull(panel());
            assertFalse(find(R.id.frameEditImage).isShown());
        }
        // After all the recreations, the frame tab still opens and its check button closes it.
        openTab(editor, 4);
        click(R.id.imv_check_vip_frame);
        assertFalse(find(R.id.frameEditImage).isShown());
    }

    @Test
    public void backWithNoPanelAsksBeforeLeaving() {
        // Back with no panel open shows the leave dialog. Cancel keeps the activity, while OK
        // after the back button finishes it.
        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel_action_khac).performClick();
        assertFalse(editor.isFinishing());
        click(R.id.imgBack);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk_action_khac).performClick();
        assertTrue(editor.isFinishing());
    }
}
