package com.Alviren.SayHi.Mobile.bean;

/**
 * A user in a room's audience.
 */
public class OnlineAudienceBean {

    public String userId;
    public String account;
    public String avatar;
}
