package com.welrarex.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class GoActivity {

    /**
     * Starts the activity with keys[i] = values[i] as extras. A context that is no Activity (the
     * application's) starts it in a new task.
     */
    public static void startActivity(Context context, Class cls, String[] keys, Serializable[] values) {
        Intent intent = new Intent(context, cls);
        for (int i = 0; keys != null && i < keys.length; i++) {
            intent.putExtra(keys[i], values[i]);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
