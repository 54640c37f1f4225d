package com.xuexiang.xupdate;

import android.content.Context;

/**
 * Stand-in for XUpdate's entry point (the library is not served): starts an update check.
 */
public class XUpdate {

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}
