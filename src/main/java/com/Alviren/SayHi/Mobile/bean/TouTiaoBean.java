package com.Alviren.SayHi.Mobile.bean;

/**
 * The latest headline; remainingDisplayTime is in whole seconds.
 */
public class TouTiaoBean {

    public String sendNickname;
    public String content;
    public String remainingDisplayTime;
}
