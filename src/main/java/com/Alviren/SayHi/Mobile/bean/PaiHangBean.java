package com.Alviren.SayHi.Mobile.bean;

/**
 * 排行榜的一行: a user and the charm (or star coins) counted for the ranking.
 */
public class PaiHangBean {

    public String userId;
    public String account;
    public String nickname;
    public String avatar;
    public String level;
    public String value;
}
