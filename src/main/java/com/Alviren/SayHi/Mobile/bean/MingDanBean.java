package com.Alviren.SayHi.Mobile.bean;

/**
 * One win of the lottery, a row of /raffle/luck/winner/list.
 */
public class MingDanBean {

    public String nickname;
    public String giftName;
    public String number;
}
