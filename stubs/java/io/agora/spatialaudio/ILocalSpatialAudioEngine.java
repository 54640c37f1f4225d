package io.agora.spatialaudio;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Agora's local spatial audio engine (the voice SDK needs native code and is not
 * run here). No audio is mixed; it checks and keeps the remote users' positions and
 * answers with the SDK's return codes (0 ok, -2 invalid argument, -7 not initialized).
 */
public class ILocalSpatialAudioEngine {

    private static ILocalSpatialAudioEngine instance;

    private boolean initialized;
    private final Map<Integer, RemoteVoicePositionInfo> remotes = new HashMap<>();

    public static synchronized ILocalSpatialAudioEngine create() {
        if (instance == null) instance = new ILocalSpatialAudioEngine();
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) instance.initialized = false;
        instance = null;
    }

    public synchronized int initialize(LocalSpatialAudioConfig config) {
        if (config == null || config.mRtcEngine == null) return -2;
        initialized = true;
        return 0;
    }

    public synchronized int setAudioRecvRange(float range) {
        if (!initialized) return -7;
        return range > 0 ? 0 : -2;
    }

    public synchronized int setDistanceUnit(float unit) {
        if (!initialized) return -7;
        return unit > 0 ? 0 : -2;
    }

    public synchronized int updateSelfPosition(float[] position, float[] axisForward, float[] axisRight, float[] axisUp) {
        if (!initialized) return -7;
        if (!isVector(position) || !isVector(axisForward) || !isVector(axisRight) || !isVector(axisUp)) return -2;
        return 0;
    }

    public synchronized int updateRemotePosition(int uid, RemoteVoicePositionInfo info) {
        if (!initialized) return -7;
        if (info == null || !isVector(info.position) || !isVector(info.forward)) return -2;
        remotes.put(uid, info);
        return 0;
    }

    public synchronized int clearRemotePositions() {
        remotes.clear();
        return 0;
    }

    private static boolean isVector(float[] v) {
        return v != null && v.length == 3;
    }
}
