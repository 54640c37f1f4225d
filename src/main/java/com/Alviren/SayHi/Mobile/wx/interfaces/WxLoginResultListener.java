/*
 * Login outcome callback: a code on success, a message on error.
 */
package com.Alviren.SayHi.Mobile.wx.interfaces;

/**
 * 第三方登录结果：成功时为授权码
 */
public interface WxLoginResultListener {
    void onSuccess(String code);

    void onError(String msg);
}
