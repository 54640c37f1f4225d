package com.Alviren.SayHi.Mobile.bean;

/**
 * Reply of a profile edit: the values the server now holds.
 */
public class NickNameBean {
    public String avatar;
    public String nickname;
    public String signature;
}
