package com.Alviren.SayHi.Mobile.bean;

/**
 * 送礼数量菜单的一项: the count and its saying.
 */
public class LiWuMenuBean {

    public String num;
    public String label;

    public LiWuMenuBean(String num, String label) {
        this.num = num;
        this.label = label;
    }
}
