/*
 * Stores the context and sets the initialised flag in static BMApi fields; a second call simply
 * overwrites both.
 */
package com.torvenix.sdk;

import android.content.Context;
import android.util.Log;

/**
 * 宿主初始化：Application.attachBaseContext 中调用
 */
public class BmHostInit {

    public static void initBm(Context context) {
        Log.i("com.torvenix.bm", "BmHostInit.initBm()");
        // Called before Application.onCreate, so the base context itself is kept:
        // getApplicationContext() may not be ready yet.
        BMApi.appContext = context;
        BMApi.hostInitialized = true;
    }
}
