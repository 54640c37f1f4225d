package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the Aliyun phone-number authentication SDK's token callback; each result is a JSON
 * text with "code", "msg" and, on success, "token".
 */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
