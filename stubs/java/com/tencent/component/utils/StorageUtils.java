package com.tencent.component.utils;

import android.os.Environment;

/**
 * Stand-in for StorageUtils of the cloud-render SDK's base library ("tcr base", not served):
 * the bytes still free on external storage.
 */
public class StorageUtils {

    public static long getExternalRemaining() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }
}
