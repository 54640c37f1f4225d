/*
 * Static helper that posts a Runnable to a view's next animation frame.
 */
package com.alviren.sayhi.common.widget.zoom;

import android.view.View;

/**
 * 提供一些API兼容
 */
public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
