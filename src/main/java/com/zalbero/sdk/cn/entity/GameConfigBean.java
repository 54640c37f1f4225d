/*
 * Mutable holder for stream settings: an fps value, a bit value, a screen resolution, and minimum
 * and maximum bit values, each read and written through a getter and setter. The three-argument
 * constructor sets only fps, bit and resolution, so both bounds stay 0 until their setters run.
 * Nothing here checks that bitValue lies between the bounds.
 */
package com.zalbero.sdk.cn.entity;

public class GameConfigBean {

    /**
     * All five are 0 after the no-argument constructor.
     */
    private int minBitValue, maxBitValue, fpsValue, bitValue, screenResolution;


    public GameConfigBean() {
    }

    public GameConfigBean(int fpsValue, int bitValue, int screenResolution) {
        this.fpsValue = fpsValue;
        this.bitValue = bitValue;
        this.screenResolution = screenResolution;
    }

    public int getMinBitValue() {
        return minBitValue;
    }

    public void setMinBitValue(int minBitValue) {
        this.minBitValue = minBitValue;
    }

    public int getMaxBitValue() {
        return maxBitValue;
    }

    public void setMaxBitValue(int maxBitValue) {
        this.maxBitValue = maxBitValue;
    }

    public int getFpsValue() {
        return fpsValue;
    }

    public void setFpsValue(int fpsValue) {
        this.fpsValue = fpsValue;
    }

    public int getBitValue() {
        return bitValue;
    }

    public void setBitValue(int bitValue) {
        this.bitValue = bitValue;
    }

    public int getScreenResolution() {
        return screenResolution;
    }

    public void setScreenResolution(int screenResolution) {
        this.screenResolution = screenResolution;
    }
}
