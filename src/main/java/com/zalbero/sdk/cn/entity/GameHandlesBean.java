/*
 * Both constructors zero the sticks, triggers and inputMap. The no-argument one also leaves userID
 * 0 and deviceID null, while the two-argument one sets both ids. State lives in public fields that
 * the setters and getters simply wrap, so callers may use either form with the same effect.
 * toString prints every field on one line.
 */
package com.zalbero.sdk.cn.entity;

/**
 * Gamepad state: buttons, sticks and triggers of one controller.
 */
public class GameHandlesBean {
    public int userID;

    public String deviceID;
    /**
     * Sticks are signed 16-bit values, -32768 to 32767. The class neither clamps nor scales them.
     */
    public short leftStickX;
    public short leftStickY;
    public short rightStickX;
    public short rightStickY;
    /**
     * Triggers are Java bytes, signed -128 to 127. A caller needing 0 to 255 must mask with 0xFF:
     * storing (byte) 200 reads back as -56, and -56 & 0xFF gives 200.
     */
    public byte leftTrigger;
    public byte rightTrigger;

    /**
     * A single int written and read as a whole. This class defines no meaning for its bits.
     */
    public int inputMap;

    public GameHandlesBean() {
        // These assignments repeat Java's defaults. deviceID stays null, which toString prints as
        // deviceID='null'.
        this.userID = 0;
        this.leftStickX = (short) 0;
        this.leftStickY = (short) 0;
        this.rightStickX = (short) 0;
        this.rightStickY = (short) 0;
        this.leftTrigger = (byte) 0;
        this.rightTrigger = (byte) 0;
        this.inputMap = 0;
    }

    public GameHandlesBean(int userID, String deviceID) {
        this.userID = userID;
        this.deviceID = deviceID;
        this.leftStickX = (short) 0;
        this.leftStickY = (short) 0;
        this.rightStickX = (short) 0;
        this.rightStickY = (short) 0;
        this.leftTrigger = (byte) 0;
        this.rightTrigger = (byte) 0;
        this.inputMap = 0;
    }
    @Override
    public String toString() {
        return "GameHandlesBean{"
                + "userID=" + this.userID + ", "
                + "deviceID='" + this.deviceID + "', "
                + "leftStickX=" + this.leftStickX + ", "
                + "leftStickY=" + this.leftStickY + ", "
                + "rightStickX=" + this.rightStickX + ", "
                + "rightStickY=" + this.rightStickY + ", "
                + "leftTrigger=" + this.leftTrigger + ", "
                + "rightTrigger=" + this.rightTrigger + ", "
                + "inputMap=" + this.inputMap + "}";
    }


    /**
     * None of the setters check ranges or null.
     */
    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setLeftStickX(short leftStickX) {
        this.leftStickX = leftStickX;
    }

    public void setLeftStickY(short leftStickY) {
        this.leftStickY = leftStickY;
    }

    public void setRightStickX(short rightStickX) {
        this.rightStickX = rightStickX;
    }

    public void setRightStickY(short rightStickY) {
        this.rightStickY = rightStickY;
    }

    public void setLeftTrigger(byte leftTrigger) {
        this.leftTrigger = leftTrigger;
    }

    public void setRightTrigger(byte rightTrigger) {
        this.rightTrigger = rightTrigger;
    }

    public void setInputMap(int inputMap) {
        this.inputMap = inputMap;
    }

    public int getUserID() {
        return userID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public short getLeftStickX() {
        return leftStickX;
    }

    public short getLeftStickY() {
        return leftStickY;
    }

    public short getRightStickX() {
        return rightStickX;
    }

    public short getRightStickY() {
        return rightStickY;
    }

    public byte getLeftTrigger() {
        return leftTrigger;
    }

    public byte getRightTrigger() {
        return rightTrigger;
    }

    public int getInputMap() {
        return inputMap;
    }
}
