/*
 * Tests the catalog pieces without the splash: FlashLoadData's parsing, UnzipTaskMobile's
 * placement, SkillDownloadData's download and RealmController's queries. Before each test Realm is
 * emptied, and a fresh CatalogServer serves the cache subfolder "served". A test writes its
 * catalog JSON into that folder, and load points the icameraplus.catalog.url property at it
 * through /files/. The tasks run on real threads, so results are awaited by pumping the main
 * looper with afterTask or waitFor until a listener value or the task count changes.
 */
package com.zenvovan.icameraplus.syntask;

import static com.zenvovan.icameraplus.TestUtil.afterTask;
import static com.zenvovan.icameraplus.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvovan.icameraplus.entity.DataApp;
import com.zenvovan.icameraplus.realm.RealmController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import catalogserver.CatalogServer;
import com.sun.net.httpserver.HttpServer;
import io.realm.RealmResults;

/** The rules under the catalog: its parsing, unzipping, and RealmController's queries. */
@RunWith(RobolectricTestRunner.class)
public class CatalogRulesTest {
    private Application app;
    private File folder;
    private CatalogServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        RealmController.getInstance().clearAll();
        folder = new File(app.getCacheDir(), "served");
        folder.mkdirs();
        server = new CatalogServer(folder);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Loads the catalog served as json (null: a 404 reply); tells whether the load called back. */
    private boolean load(String json) throws Exception {
        // For null, String.valueOf writes the text "null", but the URL then points to /none, and
        // the server answers that with a 404.
        Files.write(new File(folder, "doc.json").toPath(), String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        System.setProperty("icameraplus.catalog.url", server.url(json == null ? "/none" : "/files/doc.json"));
        final boolean[] done = {false};
        // afterTask returns only after the task has completed and the main looper has idled, so
        // done[0] already shows whether the callback fired.
        afterTask(() -> new FlashLoadData(app, () -> done[0] = true).execute());
        return done[0];
    }

    private static String entry(String name, String type) {
        // For example, entry("a1", "2") gives {"thumb":"t/a1","linnk_download":"z/a1","type":"2"};
        // with a null type the "type" key is left out.
        return "{\"thumb\":\"t/" + name + "\",\"linnk_download\":\"z/" + name + "\"" + (type == null ? "}" : ",\"type\":\"" + type + "\"}");
    }

    @Test
    public void parsingGivesEachRowItsTypeAndItsOwnRisingId() throws Exception {
        assertTrue(load("{\"background\":[" + entry("b1", null) + "," + entry("b2", null) + "],\"sticker\":["
                + entry("s1", null) + "],\"animoji\":[" + entry("a1", "2") + "," + entry("a2", "2") + "]}"));
        RealmResults<DataApp> rows = RealmController.getInstance().getAllData();
        String[] names = {"b1", "b2", "s1", "a1", "a2"};
        // Rows come back in catalog order, background then sticker then animoji, and the expected
        // type codes are 1, 3 and 2 for those groups.
        int[] types = {1, 1, 3, 2, 2};
        assertEquals(5, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            DataApp row = rows.get(i);
            assertEquals("z/" + names[i], row.getLinkDownLoad());
            assertEquals("t/" + names[i], row.getLinhThumb());
            assertEquals(types[i], row.getType());
            assertFalse(row.isDownload());
            // The folder stays an empty string until a pack is downloaded.
            assertEquals("", row.getPathFolder());
            if (i > 0) {
                assertTrue(row.getId() > rows.get(i - 1).getId());
            }
        }
    }

    @Test
    public void aMissingGroupKeepsTheEarlierOnesAndAFailedRequestStoresNothingNorSucceeds() throws Exception {
        // No animoji key: the groups before it are still stored and the load still reports
        // success.
        assertTrue(load("{\"background\":[" + entry("b1", null) + "],\"sticker\":[" + entry("s1", null) + "]}"));
        assertEquals(1, RealmController.getInstance().getAllBackround().size());
        assertEquals(1, RealmController.getInstance().getAllSticer().size());
        assertEquals(0, RealmController.getInstance().getAllAnimoji().size());

        RealmController.getInstance().clearAll();
        // A 404 leaves Realm empty and never fires the callback, so load returns false.
        assertFalse(load(null));
        assertEquals(0, RealmController.getInstance().getAllData().size());
    }

    /** What an unzip or a download reports: the folder, or "failure". */
    private static class Result implements UnzipTaskMobile.OnUnzipListener, SkillDownloadData.OnDownloadDataListener {
        /**
         * Null until a callback fires; waitFor polls it.
         */
        String value;

        @Override
        public void onSuccess(String path) {
            value = path;
        }

        @Override
        public void onFailure() {
            value = "failure";
        }
    }

    /**
     * Each file entry holds its own name as bytes, and a name ending in "/" becomes an empty
     * directory entry. The return value is whatever the listener reported.
     */
    private String unzip(int type, String... entries) throws Exception {
        File zip = new File(app.getExternalCacheDir(), "pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : entries) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) {
                    out.write(name.getBytes(StandardCharsets.UTF_8));
                }
                out.closeEntry();
            }
        }
        Result result = new Result();
        new UnzipTaskMobile(app, type, result).execute(zip.getPath());
        waitFor(() -> result.value != null);
        // The archive must be deleted after unpacking, whatever the outcome.
        assertFalse(zip.exists());
        return result.value;
    }

    @Test
    public void unzipPlacesPacksByTypeAndRefusesEntriesOutsideTheFolder() throws Exception {
        File cache = app.getExternalCacheDir();
        // Type 1 unpacks under background/, into a folder named after the archive's top folder,
        // and the reported path is that folder.
        assertEquals(new File(cache, "background/sea").getPath(), unzip(1, "sea/", "sea/thumb/", "sea/thumb/image.png"));
        assertTrue(new File(cache, "background/sea/thumb/image.png").isFile());
        assertEquals(new File(cache, "sticker/cat").getPath(), unzip(2, "cat/", "cat/a.png"));
        assertTrue(new File(cache, "sticker/cat/a.png").isFile());
        // No entries for the folders.
        assertEquals(new File(cache, "sticker/dog").getPath(), unzip(2, "dog/img/a.png"));
        assertTrue(new File(cache, "sticker/dog/img/a.png").isFile());

        // The entry "../evil.png" would land at cache/evil.png, outside the target. The whole
        // unzip must then report failure and write nothing there.
        assertEquals("failure", unzip(3, "evil/", "../evil.png"));
        assertFalse(new File(cache, "evil.png").exists());
    }

    private String download(String url) throws Exception {
        Result result = new Result();
        new SkillDownloadData(app, url, 3, result).execute();
        waitFor(() -> result.value != null);
        return result.value;
    }

    @Test
    public void aDownloadWithNoLengthIsUnpackedAndAnUnreachableOneFails() throws Exception {
        // Passing length 0 to sendResponseHeaders makes the reply chunked with no Content-Length,
        // unlike CatalogServer, which always sends one.
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            // Closing the zip stream also closes the response body, and that ends the exchange.
            try (ZipOutputStream out = new ZipOutputStream(exchange.getResponseBody())) {
                out.putNextEntry(new ZipEntry("owl/a.png"));
                out.write(1);
            }
        });
        chunked.start();
        String url = "http://127.0.0.1:" + chunked.getAddress().getPort() + "/owl.zip";
        // With type 3 the download lands under sticker/, named after the archive's top folder
        // "owl".
        assertEquals(new File(app.getExternalCacheDir(), "sticker/owl").getPath(), download(url));
        assertTrue(new File(app.getExternalCacheDir(), "sticker/owl/a.png").isFile());
        chunked.stop(0);
        // Once stopped, the old URL no longer answers, so the download must report failure.
        server.stop();
        assertEquals("failure", download(server.url("/zip/sticker/owl.zip")));
    }

    @Test
    public void queriesFilterAndOrderTheRows() {
        RealmController controller = RealmController.getInstance();
        // Each pair is {id, type}: types 1 and 3 appear twice and type 2 once.
        long[][] rows = {{1, 1}, {2, 3}, {3, 1}, {4, 3}, {5, 2}};
        controller.getRealm().beginTransaction();
        for (long[] row : rows) {
            // Rows go straight into Realm, bypassing the catalog.
            controller.getRealm().copyToRealm(new DataApp(row[0], (int) row[1], 0, "", "", ""));
        }
        controller.getRealm().commitTransaction();
        // The last arguments 300, 200 and 100 for ids 2, 5 and 3 produce the expected downloaded
        // order 2, 5, 3, which is descending by that value.
        controller.updateData(3, "f3", true, 100);
        controller.updateData(2, "f2", true, 300);
        controller.updateData(5, "f5", true, 200);

        RealmResults<DataApp> downloaded = controller.getAllDownloaded();
        assertEquals(3, downloaded.size());
        assertEquals(2, downloaded.get(0).getId());
        assertEquals(5, downloaded.get(1).getId());
        assertEquals("f3", downloaded.get(2).getPathFolder());
        // Of the type-1 rows, only id 3 was marked downloaded; of the type-3 rows, only id 2.
        assertEquals(3, controller.getBackgroundDownloaded().get(0).getId());
        assertEquals(1, controller.getBackgroundDownloaded().size());
        assertEquals(2, controller.getStickerDownloaded().get(0).getId());
        assertEquals(1, controller.getStickerDownloaded().size());
        // getAllData keeps id order, so the fifth row is id 5.
        assertEquals(5, controller.getAllData().get(4).getId());

        controller.clearAll();
        assertEquals(0, RealmController.getInstance().getAllData().size());
        // A direct Realm query returns nothing, which shows clearAll removed the rows themselves,
        // not just what the controller's queries return.
        assertNull(controller.getRealm().where(DataApp.class).findFirst());
    }
}
