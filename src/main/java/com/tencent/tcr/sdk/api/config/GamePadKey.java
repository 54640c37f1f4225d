package com.tencent.tcr.sdk.api.config;

/**
 * Analog parts of a gamepad: the sticks and the triggers.
 */
public enum GamePadKey {
    LEFT,
    RIGHT,
    L2,
    R2
}
