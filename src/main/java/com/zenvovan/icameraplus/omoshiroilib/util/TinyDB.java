/*
 * Every instance wraps the default SharedPreferences of the application context. So all instances
 * read and write the same store, whatever context is passed in.
 */
package com.zenvovan.icameraplus.omoshiroilib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Small key-value store kept in the default SharedPreferences, so values last between launches.
 */
public class TinyDB {
    private SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but a following getBoolean already sees the new
        // value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
