package com.alipay.face.api;

/**
 * Stand-in for Aliyun real-person verification's ZIMCallback (the SDK is not served): receives
 * the verification result.
 */
public interface ZIMCallback {

    boolean response(ZIMResponse response);
}
