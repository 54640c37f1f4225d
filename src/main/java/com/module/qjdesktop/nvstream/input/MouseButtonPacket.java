package com.module.qjdesktop.nvstream.input;

/**
 * Values match MouseMap's button, scroll and event constants, so either class can supply them.
 */
public class MouseButtonPacket {
    /**
     * Left mouse button (up or down)
     */
    public static final byte BUTTON_LEFT = 0x01;

    /**
     * Middle mouse button (up or down)
     */
    public static final byte BUTTON_MIDDLE = 0x02;

    /**
     * Right mouse button (up or down)
     */
    public static final byte BUTTON_RIGHT = 0x03;

    /**
     * Mouse button 4 (up or down)
     */
    public static final byte BUTTON_X1 = 0x04;

    /**
     * Mouse button 5 (up or down)
     */
    public static final byte BUTTON_X2 = 0x05;

    public static final byte SCROLL_UP = 0x01;
    /**
     * (byte) 0xff is -1, equal to MouseMap.SCROLL_DOWN.
     */
    public static final byte SCROLL_DOWN = (byte) 0xff;

    public static final byte PRESS_EVENT = 0x07;//按下
    public static final byte RELEASE_EVENT = 0x08;//抬起
}
