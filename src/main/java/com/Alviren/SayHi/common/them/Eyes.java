package com.alviren.sayhi.common.them;

import android.content.Context;

/**
 * Status bar measurements, for padding a screen's top view below it.
 */
public class Eyes {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
