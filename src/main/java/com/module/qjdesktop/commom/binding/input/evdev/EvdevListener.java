package com.module.qjdesktop.commom.binding.input.evdev;

/**
 * Raw mouse and keyboard input read by an input-capture provider.
 */
public interface EvdevListener {
    void mouseMove(int deltaX, int deltaY);

    void mouseButtonEvent(int buttonIndex, boolean down);

    void mouseScroll(byte amount);

    void keyboardEvent(boolean buttonDown, short keyCode);
}
