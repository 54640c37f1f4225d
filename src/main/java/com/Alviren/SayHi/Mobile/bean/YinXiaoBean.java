package com.Alviren.SayHi.Mobile.bean;

import java.util.List;

/**
 * An IM one-to-one custom message of the cloud scene: type "4" enter room, "5" leave room,
 * "6" own position, "7" a remote user's position, "8"/"9" gamepad. p, f, r, u are the position
 * and the forward, right and up axes, three numbers each.
 */
public class YinXiaoBean {

    public String type;
    public String roomId;
    public String userId;
    public List<String> p;
    public List<String> f;
    public List<String> r;
    public List<String> u;
}
