/*
 * One user from a user search: identity, level and follow relation, all as text.
 */
package com.Alviren.SayHi.Mobile.bean;

/**
 * 搜索用户
 */
public class UserListBean {

    public String userId;
    public String account;
    public String avatar;
    public String nickname;
    public String level;
    public String nobilityId;
    /**
     * "1" 已关注, "2" 回关, "3" 关注, "4" 互相关注.
     */
    public String friendRelation;
}
