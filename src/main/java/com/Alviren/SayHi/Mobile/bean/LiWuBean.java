package com.Alviren.SayHi.Mobile.bean;

/**
 * One gift of a user's gift wall (/gift/give-gift/wall): its image and how many were received.
 */
public class LiWuBean {
    public String giftImg;
    public String quantity;
}
