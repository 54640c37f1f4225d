package io.agora.spatialaudio;

import io.agora.rtc2.RtcEngine;

/**
 * Stand-in for Agora's LocalSpatialAudioConfig (the voice SDK needs native code and is not run
 * here): the engine the spatial audio works on.
 */
public class LocalSpatialAudioConfig {

    public RtcEngine mRtcEngine;
}
