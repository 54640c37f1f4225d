/*
 * Alipay name and account strings with an id and a bind flag.
 */
package com.Alviren.SayHi.Mobile.bean;

public class MyAccountBean {
    public String id;
    public String alipayName;
    public String alipayAccount;
    public boolean bind;
}
