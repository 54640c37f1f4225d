package io.agora.spatialaudio;

/**
 * Stand-in for Agora's RemoteVoicePositionInfo (the voice SDK needs native code and is not run
 * here): a remote user's position and facing, {x, y, z} each.
 */
public class RemoteVoicePositionInfo {

    public float[] position;
    public float[] forward;
}
