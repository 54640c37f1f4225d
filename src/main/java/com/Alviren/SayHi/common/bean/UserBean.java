/*
 * Holds the signed-in user's profile and session fields as private members with accessors. Every
 * field except authenticated is a String, so numeric values such as level, coin balances and fan
 * or visitor counts must be parsed before any arithmetic, and any of them may be null when unset.
 * Only some fields have setters; the rest can be filled only through reflection.
 */
package com.alviren.sayhi.common.bean;

/**
 * The signed-in user (login reply and /user/user/person/info); every count is a String for display.
 */
public class UserBean {
    private String userId;
    private String phone;
    /**
     * Session token; setToken stores null or empty values as given, without any check.
     */
    private String token;
    /**
     * A heartbeat interval kept as text; callers must parse it and handle null or non-numeric
     * values.
     */
    private String ttlOfHeartbeat;
    private String navStatus;
    private String avatar;
    private String nickname;
    private String signature;
    private String account;
    private String ip;
    /**
     * Level, coin balances and counts are text as well; a null or empty string is not the same as
     * zero.
     */
    private String level;
    private String nobilityId;
    private String friendRelation;
    private String focus;
    private String fans;
    private String visitors;
    private String starCoin;
    private String nobleStarCoin;
    private String charm;
    private String birthday;
    /**
     * The only primitive field, so it is false rather than null when never set.
     */
    private boolean authenticated;

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    /**
     * Setters store values as given, with no trimming or validation.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getTtlOfHeartbeat() {
        return ttlOfHeartbeat;
    }

    public String getNavStatus() {
        return navStatus;
    }

    public void setNavStatus(String navStatus) {
        this.navStatus = navStatus;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAccount() {
        return account;
    }

    public String getIp() {
        return ip;
    }

    public String getLevel() {
        return level;
    }

    public String getNobilityId() {
        return nobilityId;
    }

    public String getFriendRelation() {
        return friendRelation;
    }

    public String getFocus() {
        return focus;
    }

    public String getFans() {
        return fans;
    }

    public String getVisitors() {
        return visitors;
    }

    public String getStarCoin() {
        return starCoin;
    }

    public String getNobleStarCoin() {
        return nobleStarCoin;
    }

    public String getCharm() {
        return charm;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }
}
