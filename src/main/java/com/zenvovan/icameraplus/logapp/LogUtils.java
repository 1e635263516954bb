/*
 * Static helpers that log each message under the single tag "applog" at the matching level, only
 * while isDebug is true.
 */
package com.zenvovan.icameraplus.logapp;

import android.util.Log;

public class LogUtils {
    /**
     * Private and never reassigned in this class, so every call logs.
     */
    private static boolean isDebug = true;
    private static String TAG = "applog";

    public static void v(String mess) {
        if (isDebug) Log.v(TAG, mess);
    }

    public static void d(String mess) {
        if (isDebug) Log.d(TAG, mess);
    }

    public static void i(String mess) {
        if (isDebug) Log.i(TAG, mess);
    }

    public static void w(String mess) {
        if (isDebug) Log.w(TAG, mess);
    }

    public static void e(String mess) {
        if (isDebug) Log.e(TAG, mess);
    }
}
