package com.zenvovan.icameraplus.omoshiroilib.debug.removeit;

import android.content.Context;

public class GlobalConfig {
    /** The application context, set by App at start. */
    public static Context context;
}
