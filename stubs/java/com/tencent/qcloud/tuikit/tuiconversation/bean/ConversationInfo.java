package com.tencent.qcloud.tuikit.tuiconversation.bean;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;

/**
 * Stand-in for TUIKit's ConversationInfo (TUIKit is not served): one conversation of the list. The
 * in-process IM has no do-not-disturb, fold or mark-unread, so those flags stay false.
 */
public class ConversationInfo implements Serializable {
    private String id;
    private String conversationId;
    private String title;
    private V2TIMMessage lastMessage;
    private int unRead;

    /** The peer's user id. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** "c2c_" and the peer's user id. */
    public String getConversationId() {
        return conversationId != null ? conversationId : "c2c_" + id;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(V2TIMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public boolean isShowDisturbIcon() {
        return false;
    }

    public boolean isMarkFold() {
        return false;
    }

    public boolean isMarkLocalUnread() {
        return false;
    }

    public boolean isMarkUnread() {
        return false;
    }
}
