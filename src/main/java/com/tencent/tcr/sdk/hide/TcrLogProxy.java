/*
 * Routes log lines from LogUtils to an app-supplied TcrLogger, or to logcat plus a log file when
 * no logger is set or the debug-log switch reads "true". The logcat and file path is filtered by a
 * minimum level read from a key on each call. The constructor initializes the shared LogFileWriter
 * with the context TcrSdk returns at that moment. setLogger takes effect on the next line logged.
 */
package com.tencent.tcr.sdk.hide;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.component.utils.LogUtils;
import com.tencent.component.utils.PropertyUtils;
import com.tencent.tcr.log.LogFileWriter;
import com.tencent.tcr.sdk.api.TcrLogger;
import com.tencent.tcr.sdk.api.TcrSdk;

public class TcrLogProxy implements LogUtils.LogProxy {

    private TcrLogger mLogger = null;

    /**
     * Minimum priority for the logcat and file path; it starts at INFO and keeps its last value
     * whenever the level key is empty or unrecognized.
     */
    private int mInternalLogLevel = Log.INFO;

    public TcrLogProxy() {
        String processId = String.valueOf(android.os.Process.myPid());
        // File name suffix: for example, pid 1234 gives "2.5.3_1234", so separate processes get
        // distinct suffixes.
        String append = "2.5.3_" + processId;
        LogFileWriter.getInstance().init(TcrSdk.getInstance().getContext(), "tcrlogs", append,
                LogCatSwitch.getLogcatTagLogLevel());
    }

    @Override
    public void flush() {
        LogFileWriter.getInstance().flushLogs();
    }


    @Override
    public void println(int priority, String tag, String text) {
        String logTag = "[TCRLOG]" + tag;

        if (mLogger == null || LogCatSwitch.enableLogFromAdb()) {
            String logcatLogLevel = PropertyUtils.getQuickly("log.tag." + LogCatSwitch.getLogcatTagLogLevel(), "");

            // Matching is exact and case-sensitive: "D" or "DEBUG" selects DEBUG, while "debug"
            // leaves the level unchanged.
            if (TextUtils.equals(logcatLogLevel, "VERBOSE") || TextUtils.equals(logcatLogLevel, "V")) {
                mInternalLogLevel = Log.VERBOSE;
            } else if (TextUtils.equals(logcatLogLevel, "DEBUG") || TextUtils.equals(logcatLogLevel, "D")) {
                mInternalLogLevel = Log.DEBUG;
            } else if (TextUtils.equals(logcatLogLevel, "INFO") || TextUtils.equals(logcatLogLevel, "I")) {
                mInternalLogLevel = Log.INFO;
            } else if (TextUtils.equals(logcatLogLevel, "WARN") || TextUtils.equals(logcatLogLevel, "W")) {
                mInternalLogLevel = Log.WARN;
            } else if (TextUtils.equals(logcatLogLevel, "ERROR") || TextUtils.equals(logcatLogLevel, "E")) {
                mInternalLogLevel = Log.ERROR;
            }

            // Android priorities rise from VERBOSE (2) to ERROR (6), so with level DEBUG (3) a
            // VERBOSE line is dropped and an INFO line passes.
            if (mInternalLogLevel <= priority) {
                Log.println(priority, logTag, text);
                LogFileWriter.getInstance().writeLogToFile(priority, logTag, text);
            }

        } else {
            // When a logger is set, priorities other than these five, such as ASSERT, are dropped
            // silently.
            switch (priority) {
                case Log.VERBOSE: {
                    mLogger.v(logTag, text);
                    break;
                }

                case Log.DEBUG: {
                    mLogger.d(logTag, text);
                    break;
                }

                case Log.INFO: {
                    mLogger.i(logTag, text);
                    break;
                }

                case Log.WARN: {
                    mLogger.w(logTag, text);
                    break;
                }

                case Log.ERROR: {
                    mLogger.e(logTag, text);
                    break;
                }
            }
        }
    }

    public void setLogger(TcrLogger logger) {
        mLogger = logger;
    }
}
