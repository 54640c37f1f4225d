/*
 * Holds heartbeat TTL, token, commType and the X, Y and Z strings in private fields. Getters exist
 * for ttlOfHeartbeat and X alone, while setters cover ttlOfHeartbeat, X, Y, Z, token and commType.
 */
package com.Alviren.SayHi.Mobile.bean;

public class YunImBean {

    private String value;
    private String ttlOfHeartbeat;
    private  String X;
    private  String Y;
    private  String Z;
    private  String token;
    private  String commType;

    public String getTtlOfHeartbeat() {
        return ttlOfHeartbeat;
    }

    public void setTtlOfHeartbeat(String ttlOfHeartbeat) {
        this.ttlOfHeartbeat = ttlOfHeartbeat;
    }

    public String getX() {
        return X;
    }

    public void setX(String x) {
        X = x;
    }

    public void setY(String y) {
        Y = y;
    }

    public void setZ(String z) {
        Z = z;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCommType(String commType) {
        this.commType = commType;
    }


}
