/*
 * Drives SplashLoadDataActivity under Robolectric against the local catalog server that
 * ServedCatalog starts on stubs/catalog, covering a first run, a later run, no network, a failed
 * load, a refused permission and the policy link. JUnit runs ServedCatalog's @Before first, so
 * each test begins with an empty Realm, and then setUp grants storage reading. The TinyDB flag
 * "is_first" is the state the runs share: the tests poll it to learn when the catalog load has
 * finished, and read it to check that a failed or skipped load leaves it true. Timing is checked
 * on the main looper's virtual clock, not in real time.
 */
package com.zenvovan.icameraplus;

import static com.zenvovan.icameraplus.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;


import com.zenvovan.icameraplus.activity.MenuAppActivity;
import com.zenvovan.icameraplus.activity.SplashLoadDataActivity;
import com.zenvovan.icameraplus.entity.DataApp;
import com.zenvovan.icameraplus.omoshiroilib.util.TinyDB;
import com.zenvovan.icameraplus.realm.RealmController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import io.realm.RealmResults;

/** The splash, from its start. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends ServedCatalog {

    @Before
    public void setUp() {
        // Granted up front so the splash goes on past its permission check; the refused-permission
        // test replaces this grant with a denial.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private SplashLoadDataActivity launch() {
        // setup() carries the activity through create, start, post-create, resume and visible, so
        // whatever the splash starts in those steps has begun by the time this returns.
        return Robolectric.buildActivity(SplashLoadDataActivity.class).setup().get();
    }

    private void assertOpensMenuAfterTwoSeconds(SplashLoadDataActivity splash) {
        // 1900 ms of virtual time is too soon for the menu; 200 ms more crosses 2000 ms. The menu
        // must therefore start somewhere between 1.9 and 2.1 seconds after launch, and peek leaves
        // the queue untouched for the read below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MenuAppActivity.class.getName(), next.getComponent().getClassName());
        // The splash is expected to finish itself once it has handed over to the menu.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunLoadsTheCatalogThenOpensTheMenu() throws Exception {
        final SplashLoadDataActivity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.loading).getVisibility());
        final TinyDB tinyDB = new TinyDB(app);
        // The load runs on a real background thread, so waitFor pumps the looper and polls until
        // the flag turns false, which shows the catalog has been stored.
        waitFor(() -> !tinyDB.getBoolean("is_first", true));

        RealmController realm = RealmController.getInstance();
        assertEquals(2, realm.getAllBackround().size());
        assertEquals(2, realm.getAllSticer().size());
        RealmResults<DataApp> animoji = realm.getAllAnimoji();
        assertEquals(1, animoji.size());
        // The server builds this link as url("/zip/animoji/cat.zip"), so only the ending is fixed
        // and the port part varies.
        assertTrue(animoji.get(0).getLinkDownLoad().endsWith("/zip/animoji/cat.zip"));
        // Rows are only listed at this point; nothing has been downloaded yet.
        assertFalse(animoji.get(0).isDownload());
        assertOpensMenuAfterTwoSeconds(splash);

        // A later run skips the load and goes straight to the menu.
        RealmController.getInstance().clearAll();
        // The flag is now false and Realm has just been emptied, so a Realm that is still empty
        // after this launch proves that no load ran.
        SplashLoadDataActivity again = launch();
        assertOpensMenuAfterTwoSeconds(again);
        assertEquals(0, RealmController.getInstance().getAllData().size());
    }

    @Test
    public void withoutNetworkTheSplashStays() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashLoadDataActivity splash = launch();
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, splash.findViewById(R.id.loading).getVisibility());
        // Three seconds lies well past the two-second handover, so any start would already be
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // The flag is untouched, so the next launch is still treated as a first run.
        assertTrue(new TinyDB(app).getBoolean("is_first", true));
    }

    @Test
    public void failedLoadKeepsTheFirstRunForTheNextLaunch() throws Exception {
        // The catalog request now fails. The static field gets a new server below, which keeps
        // @AfterClass stopping a running one.
        server.stop();
        // afterTask waits until the AsyncTask pool has completed one more task, then drains the
        // main looper so the failed load's result has been handled.
        SplashLoadDataActivity splash = TestUtil.afterTask(this::launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
        final TinyDB tinyDB = new TinyDB(app);
        assertTrue(tinyDB.getBoolean("is_first", true));

        // A new server takes a new free port, and startCatalog points the catalog property at it
        // again.
        server = TestUtil.startCatalog(new File("stubs/catalog"));
        SplashLoadDataActivity again = launch();
        waitFor(() -> !tinyDB.getBoolean("is_first", true));
        assertOpensMenuAfterTwoSeconds(again);
    }

    @Test
    public void refusedPermissionShowsTheHintAndFinishes() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashLoadDataActivity splash = launch();
        // The refusal result is delivered by hand, as the system would deliver it.
        splash.onRequestPermissionsResult(1996, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("please grant the permission"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void policyLinkOpensThePolicyPage() {
        // With the flag false, the launch skips the first-run load.
        new TinyDB(app).putBoolean("is_first", false);
        SplashLoadDataActivity splash = launch();
        splash.findViewById(R.id.tvPolicy).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(app.getString(R.string.policy), intent.getDataString());
    }
}
