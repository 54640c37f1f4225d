package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for OkGo's HttpUtils (the library is not served): runs a task on the main thread.
 */
public class HttpUtils {

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
