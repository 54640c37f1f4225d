package io.agora.rtc2;

/**
 * Stand-in for Agora RTC's IRtcEngineEventHandler (the voice SDK needs native code and is not
 * run here): the engine's callbacks, called on the engine's callback thread.
 */
public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    /** reason: 0 the user left, 1 dropped. */
    public void onUserOffline(int uid, int reason) {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onRequestToken() {
    }
}
