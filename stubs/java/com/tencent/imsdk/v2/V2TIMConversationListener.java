package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM's V2TIMConversationListener (the IM SDK is not served): the total unread count. */
public abstract class V2TIMConversationListener {
    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
    }
}
