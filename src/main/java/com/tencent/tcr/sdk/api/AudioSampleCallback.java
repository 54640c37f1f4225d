package com.tencent.tcr.sdk.api;

/**
 * Callback for audio samples, held by TcrSessionConfig.
 */
public interface AudioSampleCallback {
}
