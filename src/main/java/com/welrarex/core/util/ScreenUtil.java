package com.welrarex.core.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

    /** Full width of the display in pixels, system bars included. */
    public static int getScreenWidth3(Context context) {
        return realMetrics(context).widthPixels;
    }

    /** Full height of the display in pixels, system bars included. */
    public static int getScreenHeight3(Context context) {
        return realMetrics(context).heightPixels;
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
