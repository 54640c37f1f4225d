/*
 * Plain public fields for the WeChat payment request parameters, with no logic or defaults.
 */
package com.Alviren.SayHi.Mobile.wx.bean;

/**
 * 微信支付参数
 */
public class GoPayBean {
    public String appid;
    public String partnerid;
    public String packages;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
}
