package io.agora.rtc2;

/**
 * Stand-in for Agora RTC's ChannelMediaOptions (the voice SDK needs native code and is not run
 * here): the code joins with the defaults and the client role.
 */
public class ChannelMediaOptions {
    public Integer clientRoleType;
}
