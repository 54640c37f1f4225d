package com.hjq.permissions;

/**
 * Stand-in for XXPermissions' Permission constants (the library is not served).
 */
public final class Permission {

    public static final String CAMERA = "android.permission.CAMERA";
    public static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";

    private Permission() {
    }
}
