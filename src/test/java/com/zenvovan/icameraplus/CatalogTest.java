/*
 * Drives the menu and its catalog pages against the served catalog. The server and app fields are
 * inherited from ServedCatalog. setUp runs FlashLoadData to fill the local Realm store, then
 * builds the menu and idles the main looper so the pages bind. Helpers find a page by its fragment
 * tag suffix, lay out its list to a fixed size, and look up a sticker row by the file name its
 * download link ends with. The tests follow a download, selection, activity recreation and
 * failures through the DataApp rows, the page views and the latest toast.
 */
package com.zenvovan.icameraplus;

import static com.zenvovan.icameraplus.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zenvovan.icameraplus.activity.MenuAppActivity;
import com.zenvovan.icameraplus.activity.PhotoAlbumActivityNew;
import com.zenvovan.icameraplus.entity.DataApp;
import com.zenvovan.icameraplus.fragment.FaceStickerFragmentNew;
import com.zenvovan.icameraplus.realm.RealmController;
import com.zenvovan.icameraplus.syntask.FlashLoadData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import catalogserver.CatalogServer;

/** The menu and its catalog pages, downloading and selecting packs. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest extends ServedCatalog {
    private ActivityController<MenuAppActivity> controller;
    private MenuAppActivity menu;

    @Before
    public void setUp() throws Exception {
        // A one-element array lets the lambda set the flag, since a captured local must be
        // effectively final. The menu is built only after the callback reports the load done, so
        // its pages read a filled store.
        final boolean[] loaded = {false};
        new FlashLoadData(app, () -> loaded[0] = true).execute();
        waitFor(() -> loaded[0]);
        controller = Robolectric.buildActivity(MenuAppActivity.class).setup();
        menu = controller.get();
        // Runs work posted to the main thread during setup, so the pages' views and adapters exist
        // before any test reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The page's recycler: 0 downloaded, 1 stickers, 2 backgrounds, 3 animoji. */
    private View page(int position) {
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            // Matches the ':' + position suffix of a pager tag. It throws when no held fragment
            // has that suffix, for example a page not yet created.
            if (fragment.getTag().endsWith(":" + position)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    private RecyclerView list(int position) {
        // Called afresh after each change, because a new measure and layout pass rebinds the rows.
        // The 500×1000 box decides which rows exist as children.
        RecyclerView rcv = page(position).findViewById(R.id.rcvFaceSticker);
        rcv.measure(0, 0);
        rcv.layout(0, 0, 500, 1000);
        return rcv;
    }

    private DataApp sticker(String name) {
        for (DataApp row : RealmController.getInstance().getAllSticer()) {
            // Matching "/" + name + ".zip" at the end of the link means "hearts" finds a link
            // ending in /hearts.zip. It throws if no sticker row matches.
            if (row.getLinkDownLoad().endsWith("/" + name + ".zip")) {
                return row;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void menuOpensTheAlbumAndListsEachCategory() {
        menu.findViewById(R.id.btnAlbum).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(PhotoAlbumActivityNew.class.getName(), next.getComponent().getClassName());

        // Counts from the served catalog: nothing downloaded yet (so the empty message shows), two
        // sticker packs, two backgrounds and one animoji.
        assertEquals(0, list(0).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.tvMess).getVisibility());
        assertEquals(2, list(1).getAdapter().getItemCount());
        assertEquals(2, list(2).getAdapter().getItemCount());
        assertEquals(1, list(3).getAdapter().getItemCount());
        assertEquals(View.GONE, page(1).findViewById(R.id.tvMess).getVisibility());
    }

    @Test
    public void tappingAPackDownloadsItAndSelectsIt() throws Exception {
        final DataApp hearts = sticker("hearts");
        RecyclerView stickers = list(1);
        // Tapping a pack that is not downloaded shows its progress bar right away, before the
        // download ends. waitFor then polls the row's isDownload flag.
        stickers.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, list(1).getChildAt(0).findViewById(R.id.progressBar).getVisibility());
        waitFor(hearts::isDownload);

        // The pack is unpacked into sticker/<name> under the external cache, and that path is
        // stored on the row. No .zip is left in the cache root afterwards.
        File folder = new File(app.getExternalCacheDir(), "sticker/hearts");
        assertEquals(folder.getPath(), hearts.getPathFolder());
        assertTrue(new File(folder, "thumb/image.png").isFile());
        assertTrue(hearts.getTimeDownload() > 0);
        assertEquals(0, app.getExternalCacheDir().list((dir, name) -> name.endsWith(".zip")).length);

        // Idling delivers the updates posted when the download ended. The list is laid out again
        // so the row shows the selection and hides the download icon and the spinner.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        stickers = list(1);
        View row = stickers.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgSeltected).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imgDownload).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.progressBar).getVisibility());
        assertEquals(1, list(0).getAdapter().getItemCount());

        // A downloaded pack is selected at once, with no new download.
        app.sendBroadcast(new Intent(FaceStickerFragmentNew.BROADCAST_DOWNLOADED));
        // The broadcast clears the mark on the sticker page. Tapping the same pack on the
        // downloaded page then shows no spinner, and the mark appears on both pages.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list(1).getChildAt(0).findViewById(R.id.imgSeltected).getVisibility());
        list(0).getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list(0).getChildAt(0).findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, list(1).getChildAt(0).findViewById(R.id.imgSeltected).getVisibility());
        assertEquals(View.VISIBLE, list(0).getChildAt(0).findViewById(R.id.imgSeltected).getVisibility());
    }

    @Test
    public void aDownloadGoesOnWhileTheMenuIsRecreated() throws Exception {
        DataApp hearts = sticker("hearts");
        // A task parked on AsyncTask's default serial executor for up to five seconds holds back
        // later work queued on that executor while the activity is recreated. countDown releases
        // it.
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.execute(() -> {
            try {
                hold.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        list(1).getChildAt(0).performClick();
        // menu is reassigned so page() and list() search the new activity's fragments, not the
        // destroyed one's.
        menu = controller.recreate().get();
        hold.countDown();
        waitFor(hearts::isDownload);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The download started before recreation still completes, and the new activity shows the
        // pack selected and listed as downloaded.
        assertEquals(2, list(1).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list(1).getChildAt(0).findViewById(R.id.imgSeltected).getVisibility());
        list(0).getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list(0).getChildAt(0).findViewById(R.id.imgSeltected).getVisibility());
    }

    @Test
    public void failedDownloadsEndInTheErrorToast() throws Exception {
        DataApp hearts = sticker("hearts");
        // An error from the server.
        RealmController.getInstance().getRealm().beginTransaction();
        // A managed Realm object can only be changed inside a write transaction. The new link
        // names a path the server has no file for.
        hearts.setLinkDownLoad(server.url("/zip/sticker/missing.zip"));
        RealmController.getInstance().getRealm().commitTransaction();
        list(1).getChildAt(0).performClick();
        // Success is the "Error" toast. The row stays not downloaded and its spinner is hidden
        // again.
        waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(hearts.isDownload());
        assertEquals(View.GONE, list(1).getChildAt(0).findViewById(R.id.progressBar).getVisibility());

        // A bad zip: a pack's zip cut short.
        File broken = new File(app.getCacheDir(), "served");
        new File(broken, "x").mkdirs();
        CatalogServer other = new CatalogServer(broken);
        other.start();
        try {
            // The intact stars.zip is fetched from the main server to get real archive bytes to
            // cut.
            byte[] zip = new java.net.URL(server.url("/zip/sticker/stars.zip")).openStream().readAllBytes();
            try (FileOutputStream out = new FileOutputStream(new File(broken, "x/broken.zip"))) {
                // Cut inside the last entry, just before the central directory.
                int directory = ByteBuffer.wrap(zip, zip.length - 6, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                out.write(Arrays.copyOf(zip, directory - 30));
            }
            RealmController.getInstance().getRealm().beginTransaction();
            hearts.setLinkDownLoad(other.url("/files/x/broken.zip"));
            RealmController.getInstance().getRealm().commitTransaction();
            // Clears the earlier "Error" toast, so the wait below is satisfied only by a new one.
            ShadowToast.reset();
            list(1).getChildAt(0).performClick();
            waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(hearts.isDownload());
        } finally {
            // The second server is stopped even when an assertion above fails.
            other.stop();
        }
    }
}
