/*
 * Helpers for the log package: append adds UTF-8 text to the end of a file after creating its
 * parent folders, and getCurrentProcessName finds the name of the running process from its pid.
 */
package com.welrarex.core.log;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.welrarex.core.util.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

class Utils {

    /** Appends the text to the file, making its folder first; a null path writes nothing. */
    static synchronized void append(String path, String text) {
        if (path == null || text == null) return;
        FileUtils.makeDirs(path);
        // The true flag opens the file in append mode, so earlier text stays; try-with-resources
        // closes the stream even when write throws.
        try (FileOutputStream out = new FileOutputStream(path, true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) return info.processName;
            }
        }
        // Also reached when no running process entry matches this pid.
        return context.getPackageName();
    }
}
