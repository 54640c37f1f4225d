package com.alviren.sayhi.common.utils;

/**
 * Parsing helpers that fall back to a default.
 */
public class StringUtils {

    private static final StringUtils sInstance = new StringUtils();

    public static StringUtils getInsatance() {
        return sInstance;
    }

    public float toFloat(String text, float defaultValue) {
        try {
            return Float.parseFloat(text);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
