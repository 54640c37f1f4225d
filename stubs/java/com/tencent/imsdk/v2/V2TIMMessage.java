package com.tencent.imsdk.v2;

import java.io.Serializable;

/**
 * Stand-in for Tencent IM's V2TIMMessage (the IM SDK is not served): one text or custom message
 * as its owner's store holds it (each side of a conversation keeps its own copy).
 */
public class V2TIMMessage implements Serializable {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_PRIORITY_DEFAULT = 0;
    public static final int V2TIM_PRIORITY_HIGH = 1;
    public static final int V2TIM_PRIORITY_NORMAL = 2;
    public static final int V2TIM_PRIORITY_LOW = 3;

    String msgID;
    long seq;
    long timestamp;
    String sender;
    String receiver;
    String groupID;
    String userID;
    String nickName;
    String faceUrl;
    boolean self;
    boolean excludedFromUnreadCount;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;

    /** The copy that the store of {@code owner} keeps. */
    V2TIMMessage copyFor(String owner) {
        V2TIMMessage m = new V2TIMMessage();
        m.msgID = msgID;
        m.seq = seq;
        m.timestamp = timestamp;
        m.sender = sender;
        m.receiver = receiver;
        m.groupID = groupID;
        m.nickName = nickName;
        m.faceUrl = faceUrl;
        m.excludedFromUnreadCount = excludedFromUnreadCount;
        m.textElem = textElem;
        m.customElem = customElem;
        m.self = owner.equals(sender);
        m.userID = groupID != null ? null : m.self ? receiver : sender;
        return m;
    }

    public String getMsgID() {
        return msgID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public boolean isSelf() {
        return self;
    }

    public int getElemType() {
        return textElem != null ? V2TIM_ELEM_TYPE_TEXT : customElem != null ? V2TIM_ELEM_TYPE_CUSTOM : V2TIM_ELEM_TYPE_NONE;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public boolean isExcludedFromUnreadCount() {
        return excludedFromUnreadCount;
    }

    public void setExcludedFromUnreadCount(boolean excluded) {
        this.excludedFromUnreadCount = excluded;
    }
}
