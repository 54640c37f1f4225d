package com.tencent.imsdk.v2;

/**
 * Stand-in for Tencent IM's V2TIMConversationManager (the IM SDK is not served): the signed-in
 * user's unread count, kept by the in-process {@link ImServer}.
 */
public class V2TIMConversationManager {

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        try {
            V2TIMManager.succeed(callback, ImServer.get().totalUnread(ImServer.me()));
        } catch (ImServer.ImError e) {
            V2TIMManager.fail(callback, e);
        }
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !ImServer.get().conversationListeners.contains(listener)) ImServer.get().conversationListeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        ImServer.get().conversationListeners.remove(listener);
    }
}
