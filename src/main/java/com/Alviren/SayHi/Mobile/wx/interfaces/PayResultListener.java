/*
 * Payment outcome callback: an order id on success, a message on failure.
 */
package com.Alviren.SayHi.Mobile.wx.interfaces;

/**
 * 支付结果
 */
public interface PayResultListener {
    void onSuccess(String orderId);

    void onFail(String error);
}
