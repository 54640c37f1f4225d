package io.agora.rtc2;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Agora RTC's RtcEngine (the voice SDK needs native code and no media server is
 * reachable here). It carries no audio; it keeps the channel membership of the engines in this
 * process, with the client role each takes, and answers with the callbacks the SDK gives:
 * onJoinChannelSuccess on join, then onUserJoined for each member already there; the others get
 * onUserJoined / onUserOffline when an engine joins or leaves. Callbacks run on one background
 * thread, as the SDK's do.
 * Return codes: 0 ok, -2 invalid argument, -7 not initialized, -17 join rejected (already in a
 * channel).
 */
public class RtcEngine {

    private static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rtc-callbacks");
        t.setDaemon(true);
        return t;
    });
    /** channel name → (uid → engine), the members in this process. */
    private static final Map<String, Map<Integer, RtcEngine>> CHANNELS = new LinkedHashMap<>();
    private static RtcEngine current;

    private IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private long joinedAt;
    /** The client role the engine acts in, as last set by setClientRole or the join options. */
    private int role = Constants.CLIENT_ROLE_AUDIENCE;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("context and appId are needed");
        }
        current = new RtcEngine(handler);
        return current;
    }

    /** Leaves the channel and releases the engine made last by create(). */
    public static synchronized void destroy() {
        if (current != null) {
            current.leaveChannel();
            current.handler = null;
            current = null;
        }
    }

    public int setChannelProfile(int profile) {
        if (profile != Constants.CHANNEL_PROFILE_COMMUNICATION && profile != Constants.CHANNEL_PROFILE_LIVE_BROADCASTING) return -2;
        return 0;
    }

    public int setClientRole(int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) return -2;
        this.role = role;
        return 0;
    }

    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        synchronized (RtcEngine.class) {
            if (handler == null) return -7;
            if (channelId == null || channelId.isEmpty() || token == null || token.isEmpty()) return -2;
            if (channel != null) return -17;
            Map<Integer, RtcEngine> members = CHANNELS.get(channelId);
            if (members == null) {
                members = new LinkedHashMap<>();
                CHANNELS.put(channelId, members);
            }
            // uid 0 asks the SDK to pick one.
            int id = uid != 0 ? uid : 100000 + members.size();
            channel = channelId;
            this.uid = id;
            if (options != null && options.clientRoleType != null) role = options.clientRoleType;
            joinedAt = System.currentTimeMillis();
            final Map<Integer, RtcEngine> others = new LinkedHashMap<>(members);
            members.put(id, this);
            post(this, h -> h.onJoinChannelSuccess(channelId, id, 0));
            for (Map.Entry<Integer, RtcEngine> e : others.entrySet()) {
                int otherUid = e.getKey();
                post(this, h -> h.onUserJoined(otherUid, 0));
                post(e.getValue(), h -> h.onUserJoined(id, elapsed(e.getValue())));
            }
            return 0;
        }
    }

    public int leaveChannel() {
        synchronized (RtcEngine.class) {
            if (channel == null) return 0;
            Map<Integer, RtcEngine> members = CHANNELS.get(channel);
            members.remove(uid);
            final int id = uid;
            for (RtcEngine other : members.values()) {
                post(other, h -> h.onUserOffline(id, 0));
            }
            if (members.isEmpty()) CHANNELS.remove(channel);
            channel = null;
            return 0;
        }
    }

    /** Whether the member with this uid in the channel publishes its microphone (a broadcaster). */
    public static synchronized boolean isPublishing(String channelId, int uid) {
        Map<Integer, RtcEngine> members = CHANNELS.get(channelId);
        RtcEngine member = members == null ? null : members.get(uid);
        return member != null && member.role == Constants.CLIENT_ROLE_BROADCASTER;
    }

    public int renewToken(String token) {
        if (token == null || token.isEmpty()) return -2;
        synchronized (RtcEngine.class) {
            return channel == null ? -7 : 0;
        }
    }

    /** No audio flows here, so pausing and resuming only answer ok. */
    public int pauseAudio() {
        return 0;
    }

    public int resumeAudio() {
        return 0;
    }

    /** volume 0..400, 100 = original. */
    public int adjustRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 400) return -2;
        return 0;
    }

    /** volume 0..400, 100 = original. */
    public int adjustPlaybackSignalVolume(int volume) {
        if (volume < 0 || volume > 400) return -2;
        return 0;
    }

    private int elapsed(RtcEngine engine) {
        return (int) (System.currentTimeMillis() - engine.joinedAt);
    }

    private interface Call {
        void on(IRtcEngineEventHandler h);
    }

    private static void post(RtcEngine engine, Call call) {
        CALLBACKS.execute(() -> {
            IRtcEngineEventHandler h = engine.handler;
            if (h != null) call.on(h);
        });
    }
}
