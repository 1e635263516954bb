/*
 * Starts one catalog server per test class over stubs/catalog. Before each test it fetches the
 * application and empties Realm; JUnit runs this ahead of any subclass @Before.
 */
package com.zenvovan.icameraplus;

import android.app.Application;

import com.zenvovan.icameraplus.realm.RealmController;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import catalogserver.CatalogServer;

/** Base of the tests that need the catalog stand-in serving the shipped packs, and Realm empty. */
public abstract class ServedCatalog {
    /**
     * Static because the class hooks are static. A subclass may swap it for a new server, and
     * stopServer stops whichever one the field holds last.
     */
    protected static CatalogServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestUtil.startCatalog(new File("stubs/catalog"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void emptyRealm() {
        app = RuntimeEnvironment.getApplication();
        RealmController.getInstance().clearAll();
    }
}
