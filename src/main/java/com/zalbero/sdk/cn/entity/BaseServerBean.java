/*
 * Common envelope fields of server responses, inherited by the Result beans, which each add a data
 * payload.
 */
package com.zalbero.sdk.cn.entity;

import java.io.Serializable;

public class BaseServerBean implements Serializable {
    public String version;
    public String requestId;
    public boolean result;
    public long serverTime;
    public String code;
    public String message;
}
