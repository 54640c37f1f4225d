package com.tencent.tcr.sdk.api;

/**
 * Rotation of the video in the render view.
 */
public enum VideoRotation {
    ROTATION_0(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270);

    private final int value;

    VideoRotation(int value) {
        this.value = value;
    }

    /**
     * @return the rotation in degrees
     */
    public int getValue() {
        return value;
    }
}
