/*
 * Two string fields, starCoin and cost, with no logic.
 */
package com.Alviren.SayHi.Mobile.bean;

/**
 * 发头条
 */

public class FaTouTiaoInFoBean {

    public String starCoin;
    public String cost;

}
