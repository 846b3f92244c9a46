/*
 * Three levels, error, debug and info, each forwarding to android.util.Log under the one TAG;
 * filtering logcat by "screen" shows every line.
 */
package com.solvodor.screen.utils;

import android.util.Log;

/**
 * Writes the app's log lines under one tag. A null message is written as "null".
 */
public class LogUtils {
    private static final String TAG = "screen";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
