package com.tencent.tcr.sdk.api;

import com.tencent.tcr.sdk.api.config.GamePadKey;

/**
 * Gamepad of the remote side.
 */
public interface GamePad {

    /**
     * @param keyCode gamepad key bit
     * @param isDown  pressed or released
     */
    void onKey(int keyCode, boolean isDown);

    /**
     * @param key stick {@link GamePadKey#LEFT} or {@link GamePadKey#RIGHT}
     * @param x   -32767..32767
     * @param y   -32767..32767
     */
    void onAxis(GamePadKey key, int x, int y);

    /**
     * @param key    trigger {@link GamePadKey#L2} or {@link GamePadKey#R2}
     * @param value  0..255
     * @param isDown pressed or released
     */
    void onTrigger(GamePadKey key, int value, boolean isDown);
}
