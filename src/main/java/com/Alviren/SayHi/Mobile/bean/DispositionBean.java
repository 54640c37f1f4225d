/*
 * A starCoin and rmb pair with edit and check flags that start false.
 */
package com.Alviren.SayHi.Mobile.bean;

public class DispositionBean {

    public String starCoin;
    public String rmb;
    public boolean isEdit=false;
    public boolean isCheck=false;

}
