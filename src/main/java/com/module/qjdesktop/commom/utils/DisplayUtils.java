package com.module.qjdesktop.commom.utils;

import android.content.Context;

public class DisplayUtils {
    /**
     * Rounds to the nearest pixel. Example: 20dp at density 3 is 60 px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
