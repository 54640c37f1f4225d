/*
 * Common envelope fields of websocket messages, inherited by the Ws beans that add a data payload.
 */
package com.zalbero.sdk.cn.entity;

import java.io.Serializable;

public class BaseWsBean implements Serializable {
    public String action;
    public String code;
    public String message;
    public String token;
    public long timestamp;
}
