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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import catalogserver.CatalogServer;
import io.realm.RealmResults;

/** The rules under jobs 1 and 3: the catalog's parsing, unzipping, and RealmController's queries. */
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
        Files.write(new File(folder, "doc.json").toPath(), String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        System.setProperty("icameraplus.catalog.url", server.url(json == null ? "/none" : "/files/doc.json"));
        final boolean[] done = {false};
        afterTask(() -> new FlashLoadData(app, () -> done[0] = true).execute());
        return done[0];
    }

    private static String entry(String name, String type) {
        return "{\"thumb\":\"t/" + name + "\",\"linnk_download\":\"z/" + name + "\"" + (type == null ? "}" : ",\"type\":\"" + type + "\"}");
    }

    @Test
    public void parsingGivesEachRowItsTypeAndItsOwnRisingId() throws Exception {
        assertTrue(load("{\"background\":[" + entry("b1", null) + "," + entry("b2", null) + "],\"sticker\":["
                + entry("s1", null) + "],\"animoji\":[" + entry("a1", "2") + "," + entry("a2", "2") + "]}"));
        RealmResults<DataApp> rows = RealmController.getInstance().getAllData();
        String[] names = {"b1", "b2", "s1", "a1", "a2"};
        int[] types = {1, 1, 3, 2, 2};
        assertEquals(5, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            DataApp row = rows.get(i);
            assertEquals("z/" + names[i], row.getLinkDownLoad());
            assertEquals("t/" + names[i], row.getLinhThumb());
            assertEquals(types[i], row.getType());
            assertFalse(row.isDownload());
            assertEquals("", row.getPathFolder());
            if (i > 0) {
                assertTrue(row.getId() > rows.get(i - 1).getId());
            }
        }
    }

    @Test
    public void aMissingGroupKeepsTheEarlierOnesAndAFailedRequestStoresNothingNorSucceeds() throws Exception {
        assertTrue(load("{\"background\":[" + entry("b1", null) + "],\"sticker\":[" + entry("s1", null) + "]}"));
        assertEquals(1, RealmController.getInstance().getAllBackround().size());
        assertEquals(1, RealmController.getInstance().getAllSticer().size());
        assertEquals(0, RealmController.getInstance().getAllAnimoji().size());

        RealmController.getInstance().clearAll();
        assertFalse(load(null));
        assertEquals(0, RealmController.getInstance().getAllData().size());
    }

    private String[] unzip(int type, String... entries) throws Exception {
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
        final String[] result = {null};
        new UnzipTaskMobile(app, type, new UnzipTaskMobile.OnUnzipListener() {
            @Override
            public void onSuccess(String path) {
                result[0] = path;
            }

            @Override
            public void onFailure() {
                result[0] = "failure";
            }
        }).execute(zip.getPath());
        waitFor(() -> result[0] != null);
        assertFalse(zip.exists());
        return result;
    }

    @Test
    public void unzipPlacesPacksByTypeAndRefusesEntriesOutsideTheFolder() throws Exception {
        File cache = app.getExternalCacheDir();
        assertEquals(new File(cache, "background/sea").getPath(), unzip(1, "sea/", "sea/thumb/", "sea/thumb/image.png")[0]);
        assertTrue(new File(cache, "background/sea/thumb/image.png").isFile());
        assertEquals(new File(cache, "sticker/cat").getPath(), unzip(2, "cat/", "cat/a.png")[0]);
        assertTrue(new File(cache, "sticker/cat/a.png").isFile());

        assertEquals("failure", unzip(3, "evil/", "../evil.png")[0]);
        assertFalse(new File(cache, "evil.png").exists());
    }

    @Test
    public void queriesFilterAndOrderTheRows() {
        RealmController controller = RealmController.getInstance();
        long[][] rows = {{1, 1}, {2, 3}, {3, 1}, {4, 3}, {5, 2}};
        controller.getRealm().beginTransaction();
        for (long[] row : rows) {
            controller.getRealm().copyToRealm(new DataApp(row[0], (int) row[1], 0, "", "", ""));
        }
        controller.getRealm().commitTransaction();
        controller.updateData(3, "f3", true, 100);
        controller.updateData(2, "f2", true, 300);
        controller.updateData(5, "f5", true, 200);

        RealmResults<DataApp> downloaded = controller.getAllDownloaded();
        assertEquals(3, downloaded.size());
        assertEquals(2, downloaded.get(0).getId());
        assertEquals(5, downloaded.get(1).getId());
        assertEquals("f3", downloaded.get(2).getPathFolder());
        assertEquals(3, controller.getBackgroundDownloaded().get(0).getId());
        assertEquals(1, controller.getBackgroundDownloaded().size());
        assertEquals(2, controller.getStickerDownloaded().get(0).getId());
        assertEquals(1, controller.getStickerDownloaded().size());
        assertEquals(5, controller.getAllData().get(4).getId());

        controller.clearAll();
        assertEquals(0, RealmController.getInstance().getAllData().size());
        assertNull(controller.getRealm().where(DataApp.class).findFirst());
    }
}
