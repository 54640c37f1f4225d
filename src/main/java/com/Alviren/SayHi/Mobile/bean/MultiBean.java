package com.Alviren.SayHi.Mobile.bean;

/**
 * 送礼结果: the giver's star coins left.
 */
public class MultiBean {

    public String balance;
}
