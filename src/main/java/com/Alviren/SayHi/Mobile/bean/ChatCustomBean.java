package com.Alviren.SayHi.Mobile.bean;

/**
 * A big gift, from the IM one-to-one custom message "10001".
 */
public class ChatCustomBean {

    public String giftCount;
    public String giftId;
    public String giftImg;
    public String giftName;
    public String sender;
    public String senderNickname;
    public String senderAvatar;
    public String recipientAvatar;
}
