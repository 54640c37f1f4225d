/*
 * Plain mutable holder for one room chat entry, serialized to and from JSON with the IM group
 * text. type picks which fields matter: chat text uses the sender fields and text; gift entries
 * add giftID, giftname, gifticon, giftCount, the recipients and effectId.
 */
package com.Alviren.SayHi.Mobile.bean;

import java.util.List;

/**
 * One entry of the room chat, sent as JSON in the IM group text. type: -1 platform notice,
 * 1 joined the room, 2 gift, 3 chat text.
 */
public class ChatBean {

    /**
     * Unset, type is 0, which matches none of the listed kinds.
     */
    private int type;
    private String userId;
    private String nickName;
    private String level;
    private String text;
    private String avatar;
    /**
     * Unset, giftCount is 0, for example on a join or text entry.
     */
    private int giftCount;
    private String giftID;
    private String gifticon;
    private String giftname;
    private String recipientAvatar;
    /**
     * Recipients are held as numeric user ids, while userId is text, so comparisons need a
     * conversion.
     */
    private List<Integer> recipients;
    /**
     * Boxed, so a gift with no effect can be null rather than 0; unboxing a null here throws.
     */
    private Integer effectId;
    /**
     * Unset, sendTime is 0; the unit is not fixed by this class.
     */
    private long sendTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getGiftID() {
        return giftID;
    }

    public void setGiftID(String giftID) {
        this.giftID = giftID;
    }

    public String getGifticon() {
        return gifticon;
    }

    public void setGifticon(String gifticon) {
        this.gifticon = gifticon;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getRecipientAvatar() {
        return recipientAvatar;
    }

    public void setRecipientAvatar(String recipientAvatar) {
        this.recipientAvatar = recipientAvatar;
    }

    public List<Integer> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<Integer> recipients) {
        this.recipients = recipients;
    }

    public Integer getEffectId() {
        return effectId;
    }

    public void setEffectId(Integer effectId) {
        this.effectId = effectId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
