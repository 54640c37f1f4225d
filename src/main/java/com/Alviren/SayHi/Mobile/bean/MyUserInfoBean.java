/*
 * Public string fields for avatar, navStatus and nickname.
 */
package com.Alviren.SayHi.Mobile.bean;

/**
 * 本人资料
 */

public class MyUserInfoBean {
    public String avatar, navStatus, nickname;
}
