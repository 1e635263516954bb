/*
 * Holds no state: onReceive does nothing, and each isConnected call asks for the current network.
 */
package com.zenvovan.icameraplus.pnetwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenvovan.icameraplus.App;

/**
 * Registered for android.net.conn.CONNECTIVITY_CHANGE while the splash is shown. isConnected asks
 * ConnectivityManager through the application context.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null and counts as offline, and a network still connecting also
        // gives false. App.onCreate must have run, so that getInstance is set.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
