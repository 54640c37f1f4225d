/*
 * Static Android helpers that share no state apart from a private preferences file. They report
 * total RAM in whole gigabytes, keep a random device ID in those preferences, dump the Build
 * class's fields as text, check a permission in a way that depends on the API level, and find the
 * Activity behind a View's context.
 */
package com.tencent.tcr.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.tencent.component.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

public class SystemUtil {

    private static final String PREF_NAME = "tcr.pref";
    private static final String PREF_KEY_FOR_DEVICE = "tcr_sdk_device_id";
    private static final String TAG = "SystemUtil";

    public static int getTotalMemoryInGb(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

        // 1 is returned only when no ActivityManager is available; otherwise the value comes from
        // the division below.
        int totalMemGb = 1;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(mi);
            final long dLevel = 1 << 30; // memory 1 GB
            // Integer division truncates: 6,000,000,000 bytes over 1,073,741,824 gives 5, and
            // anything under one gigabyte gives 0.
            totalMemGb = (int) (mi.totalMem / dLevel);
        }

        return totalMemGb;
    }

    public static String getDeviceId(Context context) {
        SharedPreferences src = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String deviceId = src.getString(PREF_KEY_FOR_DEVICE, "");
        // The empty default means no ID was stored yet, so the first call creates a random UUID
        // and later calls read the stored one back.
        if (deviceId.length() == 0) {
            deviceId = UUID.randomUUID().toString();

            SharedPreferences.Editor editor = src.edit();
            editor.putString(PREF_KEY_FOR_DEVICE, deviceId);
            // apply() writes to disk in the background, while the in-memory preferences already
            // hold the new value for the next read.
            editor.apply();
        }
        return deviceId;
    }

    public static String sysInfo() {
        StringBuilder sb = new StringBuilder();
        Field[] fields = Build.class.getDeclaredFields();

        for (Field field : fields) {
            field.setAccessible(true);
            String value = null;
            try {
                // A null receiver is passed because the fields read are static; a null value makes
                // the field get skipped below.
                Object svalue = field.get(null);
                if (svalue != null) {
                    value = svalue.toString();
                }
            } catch (IllegalAccessException e) {
                LogUtils.w(TAG, "sysInfo() e:" + e.getMessage());
            }
            if (value != null) {
                // Each line is the field name, a tab and the value, so the output has one line per
                // non-null field.
                sb.append(field.getName()).append("\t").append(value).append("\n");
            }
        }

        return sb.toString();
    }

    public static boolean checkSelfPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        // From API 23 the check calls Context.checkSelfPermission by reflection; any exception, or
        // a result that is not an Integer, counts as not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> contextClass = Class.forName("android.content.Context");
                Method method = contextClass.getMethod("checkSelfPermission", String.class);
                Object obj = method.invoke(context, permission);
                if (obj instanceof Integer) {
                    return (Integer) obj == PackageManager.PERMISSION_GRANTED;
                } else {
                    return false;
                }
            } catch (Throwable e) {
                LogUtils.w(TAG, "checkSelfPermission() e:" + e.getMessage());
                return false;
            }
        } else {
            // Below API 23 the package manager is asked about this app's own package name.
            PackageManager manager = context.getPackageManager();
            return manager.checkPermission(permission, context.getPackageName())
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static Activity getActivityFor(View v) {
        Context context = v.getContext();
        // Walks the chain of base contexts until an Activity appears; a context that is not a
        // ContextWrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
