package com.tencent.tcr.sdk.api;

/**
 * Receives the pivot and scale of a pinch on the render view.
 */
public interface PinchListener {
    void onPivot(float x, float y);

    void onScale(float scaleX, float scaleY);
}
