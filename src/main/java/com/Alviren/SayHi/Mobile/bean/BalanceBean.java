/*
 * Public string fields for a user's coin, charm, integral and frozen amounts.
 */
package com.Alviren.SayHi.Mobile.bean;

/**
 * 用户
 */

public class BalanceBean {
    public String userId, starCoin, charm, nobleStarCoin, integral, freezeCharm, freezeStarCoin, freezeNobleStarCoin,withdrawableCharm;
}
