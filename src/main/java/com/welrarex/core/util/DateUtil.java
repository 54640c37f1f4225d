package com.welrarex.core.util;

import java.util.Locale;

public class DateUtil {

    /** Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05"; negative values count as 0. */
    public static String convertCutDownTime(long seconds) {
        if (seconds < 0) seconds = 0;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
