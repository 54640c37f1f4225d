package io.agora.rtc2;

/**
 * Stand-in for Agora RTC's Constants (the voice SDK needs native code and is not run here).
 */
public class Constants {

    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
}
