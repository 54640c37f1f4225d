package com.Alviren.SayHi.Mobile.utils;

/**
 * Guards against repeated taps: true when at least 500 ms passed since the last accepted tap.
 */
public class ClickUtils {

    private static final long MIN_DELAY = 500;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_DELAY) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
