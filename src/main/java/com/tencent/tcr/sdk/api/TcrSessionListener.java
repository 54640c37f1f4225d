package com.tencent.tcr.sdk.api;

/**
 * Listener of a session's events (names as in {@link TcrEvent}) and errors.
 */
public interface TcrSessionListener {

    void onEvent(String eventName, String eventMessage);

    void onError(int code, String msg);
}
