package com.alipay.face.api;

/**
 * Stand-in for Aliyun real-person verification's ZIMResponse (the SDK is not served): the result
 * code of a verification (1000 means passed).
 */
public class ZIMResponse {

    public int code;
}
