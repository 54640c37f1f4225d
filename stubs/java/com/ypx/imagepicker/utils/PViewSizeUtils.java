package com.ypx.imagepicker.utils;

import android.content.Context;

/**
 * Stand-in for ImagePicker's PViewSizeUtils (the library is not served): dp to pixels.
 */
public class PViewSizeUtils {

    public static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
