/*
 * Thin static wrappers over android.util.Log that write each level under one tag.
 */
package com.drateno.integration;

import android.util.Log;

/**
 * The library's log lines, all under one tag.
 */
public class Logger {
    /**
     * Filtering logcat by this tag shows every line the library writes.
     */
    public static final String TAG = "drateno";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    /**
     * Same as d: both write at debug level.
     */
    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
