package com.welrarex.core.util;

public class StringUtil {

    /** The number in the text, or def when the text is no whole number. */
    public static int string2Int(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
