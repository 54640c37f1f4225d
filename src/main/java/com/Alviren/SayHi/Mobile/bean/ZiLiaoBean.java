package com.Alviren.SayHi.Mobile.bean;

/**
 * Profile details (/user/user/person/detail). The *Status fields are review states: PENDING,
 * FAILED, or anything else for approved; gender "0" is female.
 */
public class ZiLiaoBean {
    public String avatar;
    public String avatarStatus;
    public String nickname;
    public String nicknameStatus;
    public String signature;
    public String signatureStatus;
    public String gender;
    public String birthday;
}
