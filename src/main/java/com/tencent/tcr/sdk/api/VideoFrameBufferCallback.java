package com.tencent.tcr.sdk.api;

/**
 * Callback for video frame buffers, held by TcrSessionConfig.
 */
public interface VideoFrameBufferCallback {
}
