package com.Alviren.SayHi.Mobile.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 幸运福神: the prize pool (speedMoney of totalMoney gathered, prize giftNumber × giftImg) and
 * its contributors with their share.
 */
public class LuckEmperorBean {

    public List<LuckEmperorUserDTOSBean> luckEmperorUserDTOS;
    public int totalMoney;
    public int speedMoney;
    public String giftNumber;
    public String giftImg;

    public static class LuckEmperorUserDTOSBean {
        public String account;
        public String userId;
        @SerializedName("avatar")
        public String avatr;
        public String nickname;
        public String ratio;
    }
}
