/*
 * Holds constant codes for mouse input: byte button, scroll and press/release values equal to
 * those in MouseButtonPacket, four byte values from 32 to 35, and int identifiers for buttons,
 * scroll directions and the two wheel-button modes.
 */
package com.module.qjdesktop.keyboard;

public class MouseMap {

    public static final byte BUTTON_LEFT = 1;
    public static final byte BUTTON_MIDDLE = 2;
    public static final byte BUTTON_RIGHT = 3;
    public static final byte BUTTON_X1 = 4;
    public static final byte BUTTON_X2 = 5;
    public static final byte SCROLL_UP = ((byte) 1);
    /**
     * (byte) -1 has the same bit pattern as MouseButtonPacket's (byte) 0xff, so the two
     * scroll-down codes compare equal.
     */
    public static final byte SCROLL_DOWN = (byte) -1;

    public static final byte PRESS_EVENT = 7;//按下
    public static final byte RELEASE_EVENT = 8;//抬起


    public static final byte LEFT_UP = 32;
    public static final byte LEFT_DOWN = 33;
    public static final byte RIGHT_UP = 34;
    public static final byte LRIGHT_UP = 35;

    public static final int BUTTON_LEFT_KEY = 101011;
    public static final int BUTTON_MIDDLE_KEY = 101012;
    public static final int BUTTON_RIGHT_KEY = 101013;
    public static final int SCROLL_UP_KEY = 101014;
    public static final int SCROLL_DOWN_KEY = 101015;

    /**
     * 两个按钮的模式
     */
    public static final int ROULETTE_TWO_KEY = 222222;
    /**
     * 一个滚轮按钮模式
     */
    public static final int ROULETTE_ONE_KEY = 1111111;


}
