package com.tencent.tcr.sdk.api;

/**
 * Receiver of the SDK's log lines, set with {@link TcrSdk#setLogger}.
 */
public interface TcrLogger {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
