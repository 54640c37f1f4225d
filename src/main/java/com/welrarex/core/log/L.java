package com.welrarex.core.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The SDK's log: prints to logcat and, once {@link #initWriteLog} asked for it, appends each line
 * ({@link LogInfo}) to a file. i2 is for frequent touch logs: printed only, never written.
 */
public class L {
    private static final String TAG = "[welrarex]";
    private static boolean isPrint = true;
    private static boolean isWriteFile = false;
    private static String logPath;
    private static String crashLogDir;
    private static Context context;
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * @param path file to append the log to; empty keeps "log.txt" in the app's files dir
     */
    public static void initWriteLog(Context ctx, boolean writeFile, boolean print, String path) {
        context = ctx.getApplicationContext();
        isWriteFile = writeFile;
        isPrint = print;
        File dir = context.getFilesDir();
        logPath = path == null || path.isEmpty() ? new File(dir, "log.txt").getAbsolutePath() : path;
        crashLogDir = new File(dir, "crash.txt").getAbsolutePath();
    }

    /** The file CrashCatcher appends crash reports to. */
    public static String getCrashLogDir() {
        return crashLogDir;
    }

    public static void i(String text) {
        i(TAG, text);
    }

    public static void i(String tag, String text) {
        if (isPrint) Log.i(tag, String.valueOf(text));
        write("I", tag, text);
    }

    public static void i2(String text) {
        i2(TAG, text);
    }

    public static void i2(String tag, String text) {
        if (isPrint) Log.v(tag, String.valueOf(text));
    }

    public static void e(String tag, String text) {
        if (isPrint) Log.e(tag, String.valueOf(text));
        write("E", tag, text);
    }

    private static void write(String level, String tag, String text) {
        if (!isWriteFile || context == null) return;
        String line;
        synchronized (FORMAT) {
            line = new LogInfo(context, level, tag, text, FORMAT.format(new Date())).toString();
        }
        Utils.append(logPath, line);
    }
}
