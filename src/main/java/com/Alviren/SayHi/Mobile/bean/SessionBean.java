/*
 * Pairs a requestId string with a serverSession string.
 */
package com.Alviren.SayHi.Mobile.bean;

public class SessionBean {
    public String requestId,serverSession;
}
