/*
 * A single public string field holding a certifyId value.
 */
package com.Alviren.SayHi.Mobile.bean;

public class AliRenZhengBean {
    public String certifyId;
}
