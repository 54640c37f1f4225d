package com.tencent.imsdk.v2;

/**
 * Stand-in for Tencent IM's V2TIMSignalingManager (the IM SDK is not served): invitations to the
 * signed-in user (sent through {@link ImServer#invite}) and the answers to them.
 */
public class V2TIMSignalingManager {

    public void addSignalingListener(V2TIMSignalingListener listener) {
        if (listener != null && !ImServer.get().signalingListeners.contains(listener)) ImServer.get().signalingListeners.add(listener);
    }

    public void removeSignalingListener(V2TIMSignalingListener listener) {
        ImServer.get().signalingListeners.remove(listener);
    }

    public void accept(String inviteID, String data, V2TIMCallback callback) {
        answer(inviteID, callback);
    }

    public void reject(String inviteID, String data, V2TIMCallback callback) {
        answer(inviteID, callback);
    }

    private void answer(String inviteID, V2TIMCallback callback) {
        try {
            ImServer.get().answer(ImServer.me(), inviteID);
            V2TIMManager.succeed(callback);
        } catch (ImServer.ImError e) {
            V2TIMManager.fail(callback, e);
        }
    }
}
