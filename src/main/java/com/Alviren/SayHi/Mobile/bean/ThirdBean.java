/*
 * A bind status flag plus openId, navStatus, token and heartbeat TTL strings.
 */
package com.Alviren.SayHi.Mobile.bean;

/**
 * 第三方
 */

public class ThirdBean {
    public boolean  bindStatus;
    public String openId;
    public String navStatus;
    public String token;
    public String ttlOfHeartbeat;

}
