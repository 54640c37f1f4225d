package com.alviren.sayhi.common.utils;

import android.widget.Toast;

import com.alviren.sayhi.common.CommonAppContext;

/**
 * Short toasts from anywhere in the app.
 */
public class ToastUtil {

    public static void initToast(String text) {
        Toast.makeText(CommonAppContext.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
