package com.tencent.tcr.sdk.api;

import java.nio.ByteBuffer;

/**
 * Touch screen of the remote side.
 */
public interface TouchScreen {

    /**
     * Sends packed touch frames.
     */
    void touch(ByteBuffer frames);

    /**
     * Sends one pointer.
     *
     * @param action 0 down, 1 move, 2 up
     */
    void touch(float x, float y, int action, int pointerId, int screenWidth, int screenHeight, long timeMillis);
}
