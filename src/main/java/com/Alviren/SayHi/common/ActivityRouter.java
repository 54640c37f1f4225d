package com.alviren.sayhi.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Opens a screen by its class name, so the common module needs no compile-time link to it.
 */
public class ActivityRouter {

    public static Intent getIntent(Context context, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), className));
        return intent;
    }

    public static void toPoint(Context context, String className) {
        Intent intent = getIntent(context, className);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
