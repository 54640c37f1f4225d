package com.Alviren.SayHi.Mobile.bean;

/**
 * A gift recipient of the room; ischeck marks it as chosen.
 */
public class RoomAnchorBean {

    public String userId;
    public String avatar;
    public boolean ischeck;
}
