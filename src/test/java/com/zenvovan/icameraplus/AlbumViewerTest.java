/*
 * Runs the album and the photo viewer under Robolectric against two real JPEG files in the camera
 * folder, with modification times set so their order is known. The tests cover the album's
 * ordering and click-through, sharing to apps by package, the share panel's open and close, delete
 * with confirmation, and leaving the viewer for the editor or back to the album. Each viewer is
 * started with the path and position extras the album sends.
 */
package com.zenvovan.icameraplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvovan.icameraplus.activity.EditImageActivityNew;
import com.zenvovan.icameraplus.activity.PhotoAlbumActivityNew;
import com.zenvovan.icameraplus.activity.ShowImageProActivity;
import com.zenvovan.icameraplus.entity.ItemAppGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The album and the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class AlbumViewerTest {
    private Application app;
    /**
     * Written fresh before each test; their modification times decide the album order.
     */
    private File older, newer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LalaCamera");
        // TestUtil.writePhoto writes each one as a 40 x 30 image into the folder the album reads.
        older = TestUtil.writePhoto(new File(folder, "a.jpg"), 40, 30, 0xffff0000, 0xff00ff00);
        newer = TestUtil.writePhoto(new File(folder, "b.jpg"), 40, 30, 0xff0000ff, 0xffffffff);
        // The times are only compared: newer's later time puts b.jpg first in the album.
        older.setLastModified(1_600_000_000_000L);
        newer.setLastModified(1_700_000_000_000L);
    }

    private RecyclerView albumList(Intent intent) {
        // setup runs create, start and resume, so loadPhotos has run and the adapter is set.
        PhotoAlbumActivityNew album = Robolectric.buildActivity(PhotoAlbumActivityNew.class, intent).setup().get();
        RecyclerView rcv = album.findViewById(R.id.rcvGallery);
        // A manual measure and layout gives the RecyclerView child views to click, which it would
        // not have otherwise.
        rcv.measure(0, 0);
        rcv.layout(0, 0, 480, 2000);
        return rcv;
    }

    private ShowImageProActivity viewer(File photo) {
        Intent intent = new Intent(app, ShowImageProActivity.class).putExtra("path", photo.getPath()).putExtra("position", 1);
        // visible() attaches the window so views get real sizes, and idling the main looper runs
        // any work the viewer posted.
        ShowImageProActivity viewer = Robolectric.buildActivity(ShowImageProActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    private static void assertStarted(Class<?> expected, Intent intent) {
        // Compares by class name of the intent's target component.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void albumListsPhotosNewestFirstAndOpensTheViewer() {
        RecyclerView rcv = albumList(new Intent());
        assertEquals(2, rcv.getAdapter().getItemCount());
        // The list is newest first, so child 1 is the older photo. Its click must start the viewer
        // with the path and the index, and finish the album.
        rcv.getChildAt(1).performClick();
        PhotoAlbumActivityNew album = (PhotoAlbumActivityNew) rcv.getContext();
        Intent next = shadowOf(album).getNextStartedActivity();
        assertStarted(ShowImageProActivity.class, next);
        assertEquals(older.getPath(), next.getStringExtra("path"));
        assertEquals(1, next.getIntExtra("position", -1));
        assertTrue(album.isFinishing());
        rcv.getChildAt(0).performClick();
        assertEquals(newer.getPath(), shadowOf(album).getNextStartedActivity().getStringExtra("path"));
        // Photos that share a time compare as equal both ways.
        ItemAppGallery a = new ItemAppGallery("a", "0001", 0, 0), b = new ItemAppGallery("b", "0001", 0, 0);
        // Equal dates compare as 0 in both directions, so they are ties.
        assertEquals(0, ItemAppGallery.comparator.compare(a, b));
        assertEquals(0, ItemAppGallery.comparator.compare(b, a));
        // A Parcel carries the row side too.
        Parcel parcel = Parcel.obtain();
        new ItemAppGallery("c", "0002", 0, 1).writeToParcel(parcel, 0);
        // Rewinds the parcel to its start before reading the fields back.
        parcel.setDataPosition(0);
        assertEquals(1, ItemAppGallery.CREATOR.createFromParcel(parcel).getIsRight());
    }

    @Test
    public void viewerSharesThePhotoToEachApp() {
        // Package names of four sharing apps, in the same order as their buttons in buttons.
        String[] apps = {"com.instagram.android", "com.facebook.katana", "com.facebook.orca", "com.twitter.android"};
        int[] buttons = {R.id.imgShareInsta, R.id.imgShareFaceBook, R.id.imgShareMess, R.id.imgShareTwitter};
        ShowImageProActivity viewer = viewer(newer);
        // Before any package is installed, the first button only shows the not-installed toast and
        // starts nothing.
        viewer.findViewById(R.id.imgShareInsta).performClick();
        assertEquals(app.getString(R.string.app_not_installed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(viewer).getNextStartedActivity());
        for (int i = 0; i < apps.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = apps[i];
            // Installing each package in turn lets ShareUtils' lookup succeed, so the click starts
            // a send intent aimed at that package.
            shadowOf(app.getPackageManager()).installPackage(info);
            viewer.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(viewer).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            // The photo travels as a content URI whose path ends with the folder and file name,
            // with a read grant set.
            assertTrue(stream.getPath().endsWith("/LalaCamera/b.jpg"));
            assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
        viewer.findViewById(R.id.imgShareMore).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, target.getAction());
        // Share more wraps an unaimed send intent in a chooser.
        assertNull(target.getPackage());
    }

    @Test
    public void sharePanelOpensToTheBottomBarsHeightAndCloses() {
        ShowImageProActivity viewer = viewer(newer);
        View panel = viewer.findViewById(R.id.layoutShare);
        // The bottom bar has a measured height only because the viewer was made visible.
        int heightBot = viewer.findViewById(R.id.layoutBot).getHeight();
        assertTrue(heightBot > 0);
        viewer.findViewById(R.id.imgShare).performClick();
        // Idling past the animation time lets the panel reach its end state before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Open, the panel takes the bottom bar's height and the main bar is gone. Back is
        // INVISIBLE, so it still keeps its space.
        assertEquals(heightBot, panel.getLayoutParams().height);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(0f, panel.getTranslationY(), 0.01f);
        assertEquals(View.GONE, viewer.findViewById(R.id.layoutBotMain).getVisibility());
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.imgBack).getVisibility());

        viewer.findViewById(R.id.imgDown).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Closed, the panel has height 0 and is gone, and both bars show again.
        assertEquals(0, panel.getLayoutParams().height);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.layoutBotMain).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.imgBack).getVisibility());
    }

    @Test
    public void deleteAsksFirstThenReturnsToAnAlbumWithoutThePhoto() {
        ShowImageProActivity viewer = viewer(newer);
        viewer.findViewById(R.id.imgDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and keeps both the file and the viewer.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(newer.exists());
        assertNull(shadowOf(viewer).getNextStartedActivity());

        viewer.findViewById(R.id.imgDelete).performClick();
        // OK deletes the file, starts a new album carrying the same path and position extras, and
        // finishes the viewer.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertFalse(newer.exists());
        Intent back = shadowOf(viewer).getNextStartedActivity();
        assertStarted(PhotoAlbumActivityNew.class, back);
        assertEquals(newer.getPath(), back.getStringExtra("path"));
        assertEquals(1, back.getIntExtra("position", -1));
        assertTrue(viewer.isFinishing());
        // The album built from that intent lists only the remaining photo, which is now child 0.
        RecyclerView rcv = albumList(back);
        assertEquals(1, rcv.getAdapter().getItemCount());
        rcv.getChildAt(0).performClick();
        assertEquals(older.getPath(), shadowOf((PhotoAlbumActivityNew) rcv.getContext()).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void editOpensTheEditorAndBackOpensTheAlbum() {
        ShowImageProActivity viewer = viewer(newer);
        viewer.findViewById(R.id.imgEdit).performClick();
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertStarted(EditImageActivityNew.class, edit);
        assertEquals(newer.getPath(), edit.getStringExtra("path"));

        // Back opens a fresh album with no path extra and finishes the viewer. The on-screen back
        // button does the same for a second viewer.
        viewer.onBackPressed();
        Intent album = shadowOf(viewer).getNextStartedActivity();
        assertStarted(PhotoAlbumActivityNew.class, album);
        assertFalse(album.hasExtra("path"));
        assertTrue(viewer.isFinishing());

        ShowImageProActivity other = viewer(older);
        other.findViewById(R.id.imgBack).performClick();
        assertStarted(PhotoAlbumActivityNew.class, shadowOf(other).getNextStartedActivity());
        assertTrue(other.isFinishing());
    }
}
