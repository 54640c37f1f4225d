package com.tencent.imsdk.v2;

/**
 * Stand-in for Tencent IM's V2TIMManager (the IM SDK is not served and needs native code): the
 * signed-in user's entry to the in-process {@link ImServer}.
 */
public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGES = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATIONS = new V2TIMConversationManager();
    private static final V2TIMSignalingManager SIGNALING = new V2TIMSignalingManager();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGES;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATIONS;
    }

    public static V2TIMSignalingManager getSignalingManager() {
        return SIGNALING;
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !ImServer.get().simpleListeners.contains(listener)) ImServer.get().simpleListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        ImServer.get().simpleListeners.remove(listener);
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return MESSAGES.send(MESSAGES.createTextMessage(text), userID, null, callback);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        try {
            ImServer.get().setProfile(ImServer.me(), info);
            succeed(callback);
        } catch (ImServer.ImError e) {
            fail(callback, e);
        }
    }

    /** Joins a group; a group is made on its first join, and joining again succeeds. */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        try {
            if (groupID == null || groupID.isEmpty()) throw new ImServer.ImError(6017, "invalid groupID");
            ImServer.get().join(ImServer.me(), groupID);
            succeed(callback);
        } catch (ImServer.ImError e) {
            fail(callback, e);
        }
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        try {
            ImServer.get().quit(ImServer.me(), groupID);
            succeed(callback);
        } catch (ImServer.ImError e) {
            fail(callback, e);
        }
    }

    static void succeed(V2TIMCallback callback) {
        if (callback != null) ImServer.post(callback::onSuccess);
    }

    static void fail(V2TIMCallback callback, ImServer.ImError e) {
        if (callback != null) ImServer.post(() -> callback.onError(e.code, e.getMessage()));
    }

    static <T> void succeed(V2TIMValueCallback<T> callback, T value) {
        if (callback != null) ImServer.post(() -> callback.onSuccess(value));
    }

    static void fail(V2TIMValueCallback<?> callback, ImServer.ImError e) {
        if (callback != null) ImServer.post(() -> callback.onError(e.code, e.getMessage()));
    }
}
