/*
 * Holds four mutable tag strings that logging code turns into lookup keys of the form "log.tag."
 * plus a tag. It also answers two on/off questions by checking whether such a key's value is
 * "true" in any letter case. The setters change the tags globally for later lookups, but code that
 * copied a tag earlier keeps the old value.
 */
package com.tencent.tcr.sdk.hide;

import com.tencent.component.utils.PropertyUtils;

public class LogCatSwitch {

    private static String LOGCAT_TAG_DEBUG_LOG = "debug";

    private static String LOGCAT_TAG_DEBUG_POINTER = "pointer";

    private static String LOGCAT_TAG_DEBUG_VIEW = "debug_view";

    private static String LOGCAT_TAG_LOG_LEVEL = "tcrsdk";


    public static boolean enableDebugViewFromAdb() {
        return "true".equalsIgnoreCase(PropertyUtils.getQuickly("log.tag." + LogCatSwitch.getLogcatTagDebugView(), "false"));
    }

    /**
     * An absent key yields the empty-string default, which is not "true", so this switch stays off
     * unless the value is set explicitly.
     */
    public static boolean enableLogFromAdb() {
        return "true".equalsIgnoreCase(PropertyUtils.getQuickly("log.tag." + LogCatSwitch.getLogcatTagDebugLog(), ""));
    }

    public static String getLogcatTagDebugLog() {
        return LOGCAT_TAG_DEBUG_LOG;
    }

    public static String getLogcatTagDebugPointer() {
        return LOGCAT_TAG_DEBUG_POINTER;
    }

    public static String getLogcatTagDebugView() {
        return LOGCAT_TAG_DEBUG_VIEW;
    }

    public static String getLogcatTagLogLevel() {
        return LOGCAT_TAG_LOG_LEVEL;
    }

    public static void setLogcatTagDebugLog(String logcatTag) {
        LOGCAT_TAG_DEBUG_LOG = logcatTag;
    }

    public static void setLogcatTagDebugPointer(String logcatTag) {
        LOGCAT_TAG_DEBUG_POINTER = logcatTag;
    }

    public static void setLogcatTagDebugView(String logcatTag) {
        LOGCAT_TAG_DEBUG_VIEW = logcatTag;
    }

    public static void setLogcatTagLogLevel(String logcatTag) {
        LOGCAT_TAG_LOG_LEVEL = logcatTag;
    }
}
