package com.zalbero.sdk.cn.listener;

/**
 * Progress of RaySessionGameStream2.startSpeedTest.
 */
public interface CheckNetSpeedListener {
    void onFail(String msg);

    /** @param mbps formatted download rate, progress 0..1 */
    void onSpeed(String mbps, double progress);

    /** @param ping round trip to the gateway in ms */
    void onPing(String ping);

    void onEnd();
}
