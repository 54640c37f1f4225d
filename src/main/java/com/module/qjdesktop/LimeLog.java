package com.module.qjdesktop;

import android.util.Log;

/**
 * Log of the desktop-streaming layer.
 */
public class LimeLog {
    private static final String TAG = "LimeLog";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warning(String msg) {
        Log.w(TAG, msg);
    }

    public static void severe(String msg) {
        Log.e(TAG, msg);
    }
}
