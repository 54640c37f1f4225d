/*
 * Appends formatted log lines to rotating files under an app-specific external directory, doing
 * all file work on one background HandlerThread. init must run first: it stores the context,
 * directory, base file name and tag, and starts the thread whose Handler the public writeLogToFile
 * and flushLogs post to. Each posted write formats a line, trims old files when free external
 * space is low, rotates once the current file reaches the size cap, lazily opens a writer through
 * createWriter, then appends. Because every file operation runs on that single thread, the writer,
 * current file and shared date format are touched in posting order.
 */
package com.tencent.tcr.log;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.tencent.component.utils.StorageUtils;
import com.tencent.tcr.utils.SystemUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class LogFileWriter {

    private static final String TAG = "LogFileWriter";

    /**
     * One MiB (1,048,576 bytes); a single file is capped at 20 of these and the low-space
     * threshold is 300.
     */
    private static final int MEGABYTE = 0x100000;
    private static final int MAX_REMAINS_BYTES = MEGABYTE * 300;
    private static final long MAX_FILE_SIZE = MEGABYTE * 20;
    private static final String FILE_SUFFIX = ".log";
    /**
     * Shared line timestamp format; it is only used inside doWriteFile, which runs on the handler
     * thread.
     */
    private static final SimpleDateFormat sFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    private Handler mHandler;
    /**
     * Null until createWriter succeeds, and null again after rotation closes it; doWriteFile
     * checks it before each write.
     */
    private volatile PrintWriter mWriter;
    private String mLogFileName;
    private File mLogFile;
    private Context mContext;
    private String mParentDirName;
    private String mLogTag;

    private LogFileWriter() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this nested class.
     */
    private static class Holder {
        private static final LogFileWriter sInstance = new LogFileWriter();
    }

    public static LogFileWriter getInstance() {
        return Holder.sInstance;
    }


    /**
     * Must be called before writeLogToFile or flushLogs, which dereference mHandler; each call
     * starts a new thread and replaces the handler.
     */
    public void init(Context context, String parentDir, String logFileName, String logTag) {
        mContext = context.getApplicationContext();
        mParentDirName = parentDir;
        mLogFileName = logFileName;
        mLogTag = logTag;
        HandlerThread thread = new HandlerThread("LogWriter-Thread");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public void writeLogToFile(final int priority, final String tag, final String log) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                doWriteFile(priority, tag, log);
            }
        });
    }

    /**
     * The flush is queued behind pending writes, so lines posted earlier reach the file before it
     * runs.
     */
    public void flushLogs(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mWriter != null){
                    mWriter.flush();
                }
            }
        });
    }

    /**
     * Returns the named subdirectory of the app's external files dir, creating one level with
     * mkdir, or null when there is no context, storage is not mounted or creation fails.
     */
    private File getParentDir() {
        if (mContext == null) {
            Log.e(TAG, "Context is null!!");
            return null;
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Log.e(TAG, "SDCard unavailable!!");
            return null;
        }
        String parentDir = mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + mParentDirName;
        Log.d(TAG, "parentDir is " + parentDir);
        File f = new File(parentDir);
        if (f.exists()) {
            return f;
        }
        if (f.mkdir()) {
            return f;
        }
        return null;
    }

    private void createWriter() throws IOException {
        File parentDir = getParentDir();
        if (parentDir == null) {
            Log.e(TAG, "parent dir is not exists.");
            return;
        }
        // Retention: with VERBOSE or DEBUG loggable for the tag, keep 9 old files plus the one
        // about to be used (10 in all); otherwise keep 1 plus 1 (2 in all).
        int count = (Log.isLoggable(mLogTag, Log.VERBOSE) || Log.isLoggable(mLogTag, Log.DEBUG)) ? 10 : 2;
        remoteLastLogs(parentDir, count - 1);
        String[] fileNames = parentDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(FILE_SUFFIX);
            }
        });
        // Names start with a yyyyMMdd_HHmmss stamp, so for files named here the last in sorted
        // order is the newest; it is reused if still under the cap.
        if (fileNames != null && fileNames.length >= 1) {
            Arrays.sort(fileNames);
            String name = fileNames[fileNames.length - 1];
            mLogFile = new File(parentDir, name);
        }
        // Start a new timestamped file when none exists or the newest is full, for example at
        // 20,971,520 bytes or more.
        if (fileNames == null || fileNames.length < 1 || mLogFile.length() >= MAX_FILE_SIZE) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
            String fileName = formatter.format(new Date()) + "_" + mLogFileName + FILE_SUFFIX;
            mLogFile  = new File(parentDir, fileName);
            if (!mLogFile.createNewFile()) {
                Log.e(TAG, "create log file failed， cannot create writer.");
                return;
            }
        }
        // Append mode keeps the earlier content of a reused file; a system info header is written
        // each time a writer opens.
        mWriter = new PrintWriter(new BufferedWriter(new FileWriter(mLogFile, true)));
        mWriter.write(SystemUtil.sysInfo());
    }

    private void doWriteFile(int priority, String tag, String log) {
        // Priorities other than VERBOSE through ERROR leave c as the zero char.
        char c = 0;
        switch (priority) {
            case Log.INFO:
                c = 'I';
                break;
            case Log.DEBUG:
                c = 'D';
                break;
            case Log.VERBOSE:
                c = 'V';
                break;
            case Log.WARN:
                c = 'W';
                break;
            case Log.ERROR:
                c = 'E';
                break;
        }
        String format = sFORMAT.format(System.currentTimeMillis());
        String pid = String.valueOf(android.os.Process.myPid());
        String tid = String.valueOf(android.os.Process.myTid());
        // Line layout: timestamp, level letter, pid, tid, tag and trimmed message, separated by
        // spaces and ending in a newline.
        StringBuilder sb = new StringBuilder(256);
        sb.append(format);
        sb.append(' ');
        sb.append(c);
        sb.append(' ');
        sb.append(pid);
        sb.append(' ');
        sb.append(tid);
        sb.append(' ');
        sb.append(tag);
        sb.append(' ');
        sb.append(log.trim());
        sb.append('\n');
        // When free external space drops below 300 MiB, delete all but the newest log file before
        // writing.
        if (StorageUtils.getExternalRemaining() < MAX_REMAINS_BYTES) {
            File parentDie = getParentDir();
            remoteLastLogs(parentDie, 1);
        }
        if (mWriter != null) {
            // Rotation: close the full file so that createWriter below picks or creates a new one.
            if (mLogFile.length() >= MAX_FILE_SIZE) {
                mWriter.flush();
                mWriter.close();
                mWriter = null;
            }
        }
        try {
            if (mWriter == null) {
                createWriter();
            }
        } catch (IOException e) {
            Log.e(TAG, "createWriter failed： " + e);
        }
        // The writer stays null when no log file could be opened.
        if (mWriter != null) {
            mWriter.write(sb.toString());
        }
    }


    /**
     * Deletes all but the last count names in sorted order; for example, 5 files with count 1
     * removes the first 4. Nothing happens when count or fewer files exist.
     */
    private void remoteLastLogs(File parentDir, int count) {
        if (parentDir == null) {
            Log.e(TAG, "failed to remote log files, parent dir is not exists.");
            return;
        }
        File f;
        String[] fileNames = parentDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(FILE_SUFFIX);
            }
        });
        if (fileNames != null && fileNames.length > count) {
            Arrays.sort(fileNames);
            for (int i = 0; i < fileNames.length - count; i++) {
                f = new File(parentDir.getAbsolutePath() + File.separator + fileNames[i]);
                if (!f.delete()) {
                    Log.d(TAG, "delete file:" + f + " failed!");
                } else {
                    Log.d(TAG, "delete file:" + f + "success!");
                }
            }
        }
    }
}
