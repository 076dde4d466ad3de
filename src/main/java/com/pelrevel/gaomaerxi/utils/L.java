/*
 * Sends error and info messages to logcat under the single tag gaomaerxi, so one filter shows them
 * all.
 */
package com.pelrevel.gaomaerxi.utils;

import android.util.Log;

/** Logging with one fixed tag. */
public class L {
    private static final String TAG = "gaomaerxi";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
