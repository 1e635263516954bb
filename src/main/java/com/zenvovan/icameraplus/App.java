package com.zenvovan.icameraplus;

import android.app.Application;

import com.zenvovan.icameraplus.omoshiroilib.debug.removeit.GlobalConfig;
import com.zenvovan.icameraplus.realm.RealmController;

/**
 * Keeps its instance for the static network check, and opens Realm at start, since the menu reads
 * it even on a launch that skips the catalog load.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        GlobalConfig.context = this;
        RealmController.init(this);
    }
}
