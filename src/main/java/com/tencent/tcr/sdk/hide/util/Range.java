/*
 * Immutable bounds checked once at construction; contains and clamp treat both ends as inside.
 */
package com.tencent.tcr.sdk.hide.util;

/**
 * An inclusive range [lower, upper].
 */
public final class Range<T extends Comparable<? super T>> {
    private final T mLower;
    private final T mUpper;

    public Range(T lower, T upper) {
        // Equal bounds are allowed and make a one-value range.
        if (lower.compareTo(upper) > 0) {
            throw new IllegalArgumentException("lower must be less than or equal to upper");
        }
        mLower = lower;
        mUpper = upper;
    }

    public boolean contains(T value) {
        return value.compareTo(mLower) >= 0 && value.compareTo(mUpper) <= 0;
    }

    /**
     * @return the value moved into the range
     */
    public T clamp(T value) {
        // Example: in [0, 10], clamp(-3) gives 0, clamp(15) gives 10 and clamp(7) gives 7.
        if (value.compareTo(mLower) < 0) {
            return mLower;
        }
        if (value.compareTo(mUpper) > 0) {
            return mUpper;
        }
        return value;
    }
}
