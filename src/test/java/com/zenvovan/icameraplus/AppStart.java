/*
 * Runs a user's first launch end to end under Robolectric and prints what each screen shows
 * instead of asserting it. A catalog server is started over the stubs/catalog folder. The splash
 * activity is built, and the run waits until the "is_first" flag in TinyDB reads false. The main
 * looper is then advanced two seconds, so the splash's start of the next activity has happened.
 * That recorded intent builds the menu, and each FaceStickerFragmentNew page is reported with its
 * pack count and any visible message.
 */
package com.zenvovan.icameraplus;

import static com.zenvovan.icameraplus.TestUtil.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvovan.icameraplus.activity.MenuAppActivity;
import com.zenvovan.icameraplus.activity.SplashLoadDataActivity;
import com.zenvovan.icameraplus.fragment.FaceStickerFragmentNew;
import com.zenvovan.icameraplus.omoshiroilib.util.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import catalogserver.CatalogServer;

/**
 * The app's start (README): a user's first run under Robolectric, the app's host here, with the
 * catalog stand-in serving stubs/catalog on this machine. Prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void firstRun() throws Exception {
        CatalogServer server = TestUtil.startCatalog(new File("stubs/catalog"));
        Application app = RuntimeEnvironment.getApplication();
        // The grant is made before any activity is built, so screens that check this permission
        // while they are set up already see it granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        System.out.println("Catalog stand-in serving " + server.url("/document.json"));

        SplashLoadDataActivity splash = Robolectric.buildActivity(SplashLoadDataActivity.class).setup().visible().get();
        System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.tvAppName)).getText()
                + ", spinner " + (splash.findViewById(R.id.loading).isShown() ? "shown" : "hidden")
                + ", link \"" + ((TextView) splash.findViewById(R.id.tvPolicy)).getText() + "\"");
        TinyDB tinyDB = new TinyDB(app);
        // The default of true keeps the wait going while the flag is still unwritten; the loop
        // ends only once the load has stored false.
        waitFor(() -> !tinyDB.getBoolean("is_first", true));
        System.out.println("Splash: catalog loaded, opening the menu in 2 s");
        // Advances the paused main looper's clock by two seconds, so the menu start that the
        // splash schedules has run before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();

        // Building from the recorded intent hands the menu whatever extras the splash put in it;
        // idle() then runs the work posted during setup so the pages bind.
        MenuAppActivity menu = Robolectric.buildActivity(MenuAppActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Menu: button \"" + ((TextView) menu.findViewById(R.id.btnAlbum)).getText() + "\"");
        String[] pages = {"downloaded", "stickers", "backgrounds", "animoji"};
        for (Fragment page : menu.getSupportFragmentManager().getFragments()) {
            if (!(page instanceof FaceStickerFragmentNew)) {
                continue;
            }
            // Pager fragment tags end in ':' and the page index. A tag ending ':2' gives position
            // 2 and the label "backgrounds".
            int position = Integer.parseInt(page.getTag().substring(page.getTag().lastIndexOf(':') + 1));
            RecyclerView list = page.getView().findViewById(R.id.rcvFaceSticker);
            View mess = page.getView().findViewById(R.id.tvMess);
            // Only pages currently held by the fragment manager are printed, so fewer than four
            // lines can appear.
            System.out.println("Menu page " + pages[position] + ": " + list.getAdapter().getItemCount() + " packs"
                    + (mess.getVisibility() == View.VISIBLE ? " - \"" + ((TextView) mess).getText() + "\"" : ""));
        }
        server.stop();
    }
}
