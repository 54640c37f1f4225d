package com.Alviren.SayHi.Mobile.bean;

/**
 * 抽奖次数: a draw button's label ("10抽") and its price.
 */
public class ChouBean {

    public String name;
    public String value;
}
