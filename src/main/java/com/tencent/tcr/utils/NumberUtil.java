/*
 * Compares floats within a fixed absolute tolerance: differences under 1e-6 count as equal.
 */
package com.tencent.tcr.utils;

/**
 * Number helpers.
 */
public class NumberUtil {
    private static final float EPSILON = 1e-6f;

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
