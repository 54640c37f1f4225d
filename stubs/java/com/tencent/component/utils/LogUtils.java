package com.tencent.component.utils;

import android.util.Log;

/**
 * Stand-in for LogUtils of the cloud-render SDK's base library ("tcr base", not served): static
 * log calls that go to the proxy set with {@link #setProxy}, or to logcat while none is set.
 */
public class LogUtils {

    /** Receives every log line once set. */
    public interface LogProxy {
        void flush();

        void println(int priority, String tag, String text);
    }

    private static volatile LogProxy sProxy;

    public static void setProxy(LogProxy proxy) {
        sProxy = proxy;
    }

    public static void v(String tag, String msg) {
        println(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    private static void println(int priority, String tag, String msg) {
        LogProxy proxy = sProxy;
        if (proxy != null) {
            proxy.println(priority, tag, msg);
        } else {
            Log.println(priority, tag, String.valueOf(msg));
        }
    }
}
