package com.Alviren.SayHi.Mobile.bean;

/**
 * 设置 - 关于
 */

public class AboutBean {

    /**
     * Every field is a plain String and stays null until assigned.
     */
    public String copyright;
    public String contactUs;
    public String curVersion;
    public String ascription;

}
