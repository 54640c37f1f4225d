/*
 * One new fan row: user identity, level and follow relation, all as text.
 */
package com.Alviren.SayHi.Mobile.bean;

/**
 * 新的粉丝: one row of /user/friend/new.
 */
public class NewUserBean {
    public String userId;
    public String account;
    public String avatar;
    public String nickname;
    public String level;
    public String nobilityId;
    public String friendRelation;
}
