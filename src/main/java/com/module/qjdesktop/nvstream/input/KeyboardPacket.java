package com.module.qjdesktop.nvstream.input;

/**
 * MODIFIER_CAP (0x14) contains MODIFIER_ALT's 0x04 bit, so masking with 0x04 matches both.
 */
public class KeyboardPacket {
    /**
     * Key state is down
     */
    public static final byte KEY_DOWN = 0x03;

    /**
     * Key state is up
     */
    public static final byte KEY_UP = 0x04;

    /**
     * SHIFT key is down
     */
    public static final byte MODIFIER_SHIFT = 0x01;

    /**
     * CTRL key is down
     */
    public static final byte MODIFIER_CTRL = 0x02;

    /**
     * ALT key is down
     */
    public static final byte MODIFIER_ALT = 0x04;


    /**
     * caps
     */
    public static final byte MODIFIER_CAP = 0x14;
}
