/*
 * Ordinals follow declaration: LEFT 0, RIGHT 1, MIDDLE 2.
 */
package com.tencent.tcr.sdk.api.config;

/**
 * Mouse buttons.
 */
public enum MouseKey {
    LEFT,
    RIGHT,
    MIDDLE
}
