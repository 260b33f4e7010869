/*
 * Writes info and error messages to the Android log under tag "JVM", only while the static debug
 * flag, initially true, is set.
 */
package com.welratro.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "JVM";

    private static boolean debug = true;

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (debug) {
            Log.e(TAG, msg);
        }
    }

    public static void debug(boolean debug) {
        LogUtils.debug = debug;
    }
}
