package com.tencent.imsdk.v2;

import java.util.List;

/**
 * Stand-in for Tencent IM's V2TIMMessageManager (the IM SDK is not served): makes, sends and
 * reads the signed-in user's messages through the in-process {@link ImServer}.
 */
public class V2TIMMessageManager {

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage m = new V2TIMMessage();
        m.textElem = new V2TIMTextElem(text);
        return m;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return createCustomMessage(data, null, null);
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMMessage m = new V2TIMMessage();
        m.customElem = new V2TIMCustomElem(data, description);
        return m;
    }

    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        return send(message, receiver, groupID, callback);
    }

    String send(V2TIMMessage message, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        try {
            return ImServer.get().send(ImServer.me(), receiver, groupID, message, callback).msgID;
        } catch (ImServer.ImError e) {
            V2TIMManager.fail(callback, e);
            return null;
        }
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !ImServer.get().advancedListeners.contains(listener)) ImServer.get().advancedListeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        ImServer.get().advancedListeners.remove(listener);
    }

    /** Up to {@code count} messages with {@code userID} older than {@code lastMsg} (the latest when null), the latest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        try {
            V2TIMManager.succeed(callback, ImServer.get().history(ImServer.me(), userID, count, lastMsg));
        } catch (ImServer.ImError e) {
            V2TIMManager.fail(callback, e);
        }
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        try {
            ImServer.get().markRead(ImServer.me(), userID);
            V2TIMManager.succeed(callback);
        } catch (ImServer.ImError e) {
            V2TIMManager.fail(callback, e);
        }
    }
}
