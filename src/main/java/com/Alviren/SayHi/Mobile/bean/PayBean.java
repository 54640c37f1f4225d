package com.Alviren.SayHi.Mobile.bean;

/**
 * A recharge order (/asset/recharge/order/app). With an empty sign, common is the Alipay order
 * string; otherwise the WeChat fields are set and common is the prepay id.
 */
public class PayBean {
    public String orderId;
    public String sign;
    public String common;
    public String appid;
    public String partnerid;
    public String packages;
    public String nonceStr;
    public String timestamp;
}
