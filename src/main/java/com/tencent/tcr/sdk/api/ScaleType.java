package com.tencent.tcr.sdk.api;

/**
 * How the video is placed in the render view (see ViewPort).
 */
public enum ScaleType {
    SCALE_ASPECT_FIT,
    SCALE_ASPECT_FILL,
    SCALE_ASPECT_CROP
}
