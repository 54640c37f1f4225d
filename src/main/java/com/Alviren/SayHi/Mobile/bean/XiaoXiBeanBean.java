package com.Alviren.SayHi.Mobile.bean;

/**
 * Text of a message-centre notice: the user ids it is about and the line to show (HTML).
 */
public class XiaoXiBeanBean {
    public String fromAccount;
    public String tips;
}
