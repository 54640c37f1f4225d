package com.tencent.tcr.sdk.plugin.impl;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.tcr.sdk.api.AsyncCallback;
import com.tencent.tcr.sdk.api.GamePad;
import com.tencent.tcr.sdk.api.Keyboard;
import com.tencent.tcr.sdk.api.Mouse;
import com.tencent.tcr.sdk.api.MouseInfoListener;
import com.tencent.tcr.sdk.api.ScaleType;
import com.tencent.tcr.sdk.api.TcrErrorCode;
import com.tencent.tcr.sdk.api.TcrEvent;
import com.tencent.tcr.sdk.api.TcrRenderView;
import com.tencent.tcr.sdk.api.TcrRenderViewType;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.TcrSessionListener;
import com.tencent.tcr.sdk.api.TouchScreen;
import com.tencent.tcr.sdk.api.VideoRotation;
import com.tencent.tcr.sdk.api.config.CursorStyle;
import com.tencent.tcr.sdk.api.config.GamePadKey;
import com.tencent.tcr.sdk.api.config.MouseKey;
import com.tencent.tcr.sdk.api.config.TcrSessionConfig;
import com.tencent.tcr.sdk.api.constants.DeviceMode;
import com.tencent.tcr.sdk.api.datachannel.DataChannel;
import com.tencent.tcr.sdk.api.datachannel.DataChannelListener;
import com.tencent.tcr.sdk.api.multiplayer.MultiUserManager;
import com.tencent.tcr.sdk.hide.RemoteDesktopInfo;
import com.tencent.tcr.sdk.hide.ViewPort;
import com.tencent.tcr.sdk.hide.bridge.TcrSessionInternal;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the cloud-render SDK's engine, the plugin TcrSdk loads (a dex with WebRTC native
 * libraries, downloaded; a renderer, not rebuilt here). TcrSdk reaches it through its built-in
 * path (empty plugin path), by name and reflection. A session's client session is an offer that
 * names the session; start takes the server session the app's backend answers for it, and then
 * reports the first frame. The render view shows a plain surface. A data channel carries what the
 * app sends to the cloud app, which acknowledges a login token with "OK". Keyboard, mouse,
 * gamepad and touch input is recorded in {@link Session#input}.
 */
public class TcrSdkPlugin {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static TcrRenderView createTcrRenderView(Context context, TcrSession session, TcrRenderViewType type) {
        return new RenderView(context, type);
    }

    public static TcrSession createTcrSession(TcrSessionConfig config, String soPath) {
        return new Session(config);
    }

    /** The video shows a plain surface; rotation and scale go to the SDK's ViewPort. */
    public static class RenderView extends TcrRenderView {

        RenderView(Context context, TcrRenderViewType type) {
            super(context, type);
        }

        @Override
        public View createRenderView(TcrRenderViewType type) {
            View surface = new View(getContext());
            surface.setBackgroundColor(Color.BLACK);
            return surface;
        }

        @Override
        public void setVideoRotation(VideoRotation rotation) {
            ViewPort.getInstance().setVideoRotation(rotation);
        }

        @Override
        public void setVideoScaleType(ScaleType scaleType) {
            ViewPort.getInstance().setVideoScaleType(scaleType);
        }

        @Override
        public void showDebugView(boolean show) {
        }

        @Override
        public void enableSuperResolution(boolean enable) {
        }

        @Override
        public void release() {
            removeAllViews();
        }
    }

    /** A session and the remote side it talks to. */
    public static class Session implements TcrSessionInternal {
        /** Every input sent to the remote side, in order, e.g. "key 81 down". */
        public final List<String> input = Collections.synchronizedList(new ArrayList<>());
        /** Every data-channel message sent to the cloud app, as text. */
        public final List<String> sent = Collections.synchronizedList(new ArrayList<>());

        private final Handler mMain = new Handler(Looper.getMainLooper());
        private final TcrSessionConfig mConfig;
        private final List<Channel> mChannels = new ArrayList<>();
        private TcrSessionListener mListener;
        private TcrRenderView mRenderView;
        private String mSessionId;
        private boolean mStarted;
        private boolean mReleased;
        private boolean mPaused;
        private boolean mCapsLock;
        private int mRemoteWidth = 1920;
        private int mRemoteHeight = 1080;
        private MouseInfoListener mMouseInfoListener;

        Session(TcrSessionConfig config) {
            mConfig = config;
        }

        public boolean isStarted() {
            return mStarted;
        }

        @Override
        public void setListener(TcrSessionListener listener) {
            mListener = listener;
        }

        @Override
        public DeviceMode getRemoteDeviceMode() {
            return null;
        }

        @Override
        public void pauseStreaming() {
            mPaused = true;
        }

        @Override
        public void resumeStreaming() {
            mPaused = false;
        }

        @Override
        public void restartCloudApp() {
            if (mStarted) {
                firstFrame();
            }
        }

        @Override
        public void release() {
            mReleased = true;
            mStarted = false;
            synchronized (mChannels) {
                for (Channel channel : mChannels) {
                    channel.close();
                }
            }
        }

        @Override
        public void setRenderView(TcrRenderView renderView) {
            mRenderView = renderView;
        }

        /** Answers a client session: an offer naming a new session id. */
        @Override
        public void init(AsyncCallback<String> callback) {
            if (mReleased) {
                mMain.post(() -> callback.onFailure(TcrErrorCode.ERR_STATE_ILLEGAL, "session released"));
                return;
            }
            mSessionId = UUID.randomUUID().toString();
            JsonObject offer = new JsonObject();
            offer.addProperty("type", "offer");
            offer.addProperty("sid", mSessionId);
            String clientSession = Base64.encodeToString(offer.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            mMain.post(() -> callback.onSuccess(clientSession));
        }

        @Override
        public void mobileCmdPointer(boolean cmdPointer) {
        }

        /** Starts when the server session is the answer to this session's offer. */
        @Override
        public void start(String serverSession, AsyncCallback<Void> callback) {
            if (mSessionId == null || mReleased) {
                mMain.post(() -> callback.onFailure(TcrErrorCode.ERR_STATE_ILLEGAL, "session not initialised"));
                return;
            }
            String sid = null;
            try {
                JsonObject answer = JsonParser.parseString(new String(Base64.decode(serverSession, Base64.NO_WRAP),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                if ("answer".equals(answer.get("type").getAsString())) {
                    sid = answer.get("sid").getAsString();
                }
            } catch (RuntimeException e) {
                sid = null;
            }
            if (!mSessionId.equals(sid)) {
                mMain.post(() -> callback.onFailure(TcrErrorCode.ERR_INVALID_PARAMS, "server session does not answer this session"));
                return;
            }
            mStarted = true;
            mMain.post(() -> {
                callback.onSuccess(null);
                firstFrame();
            });
        }

        private void firstFrame() {
            ViewPort.getInstance().setVideoSize(mRemoteWidth, mRemoteHeight);
            if (mListener != null) {
                mListener.onEvent(TcrEvent.EVENT_FIRST_FRAME_DRAW,
                        String.format(Locale.ENGLISH, "{\"width\":%d,\"height\":%d}", mRemoteWidth, mRemoteHeight));
            }
        }

        @Override
        public void setRemoteDesktopResolution(int width, int height) {
            mRemoteWidth = width;
            mRemoteHeight = height;
            if (mStarted) {
                ViewPort.getInstance().setVideoSize(width, height);
            }
        }

        @Override
        public void setStreamProfile(int width, int height, int frameRate, AsyncCallback<Void> callback) {
            setRemoteDesktopResolution(width, height);
            mMain.post(() -> callback.onSuccess(null));
        }

        @Override
        public void setVolume(float volume) {
        }

        @Override
        public void pasteText(String text) {
            input.add("paste " + text);
        }

        @Override
        public void setLocalVideoBitrate(int bitrate) {
        }

        @Override
        public void setLocalVideoFps(int fps) {
        }

        /** A channel to the cloud app on the given port; null before the session started. */
        @Override
        public DataChannel createDataChannel(int port, DataChannelListener listener) {
            if (!mStarted) {
                return null;
            }
            Channel channel = new Channel(port, listener);
            synchronized (mChannels) {
                mChannels.add(channel);
            }
            mMain.post(() -> listener.onCreateSuccess(port));
            return channel;
        }

        @Override
        public Keyboard getKeyBoard() {
            return mKeyboard;
        }

        @Override
        public Mouse getMouse() {
            return mMouse;
        }

        @Override
        public GamePad getGamePad() {
            return mGamePad;
        }

        @Override
        public void enableMic(boolean enable) {
        }

        @Override
        public void enableLocalVideo(boolean enable) {
        }

        /** Not a multi-player session. */
        @Override
        public MultiUserManager getMultiUserManager() {
            return null;
        }

        @Override
        public int getWebRtcPlan() {
            return 0;
        }

        @Override
        public TcrRenderView getCurrentRenderView() {
            return mRenderView;
        }

        @Override
        public TouchScreen getTouchScreen() {
            return mTouchScreen;
        }

        @Override
        public RemoteDesktopInfo getRemoteDesktopInfo() {
            return mStarted ? new RemoteDesktopInfo(false, 0, 0, mRemoteWidth, mRemoteHeight) : null;
        }

        private final Keyboard mKeyboard = new Keyboard() {
            @Override
            public void reset() {
                input.add("key reset");
            }

            @Override
            public void onKey(int keyCode, boolean isDown) {
                if (keyCode == 20 && isDown) {
                    mCapsLock = !mCapsLock;
                }
                input.add("key " + keyCode + (isDown ? " down" : " up"));
            }

            @Override
            public void onKey(int keyCode, boolean isDown, boolean isShiftSet) {
                input.add("key " + keyCode + (isDown ? " down" : " up") + (isShiftSet ? " shift" : ""));
            }

            @Override
            public void checkCapsLock(AsyncCallback<String> callback) {
                boolean capsLock = mCapsLock;
                mMain.post(() -> callback.onSuccess(capsLock ? "1" : "0"));
            }

            @Override
            public void resetCapsLock() {
                mCapsLock = false;
            }
        };

        private final Mouse mMouse = new Mouse() {
            @Override
            public void onKey(MouseKey key, boolean isDown) {
                input.add("mouse " + key + (isDown ? " down" : " up"));
            }

            @Override
            public void onDeltaMove(int deltaX, int deltaY) {
                input.add("mouse move by " + deltaX + "," + deltaY);
            }

            @Override
            public void onScroll(boolean up) {
                input.add("mouse scroll " + (up ? "up" : "down"));
            }

            @Override
            public void onMoveTo(int toX, int toY) {
                input.add("mouse move to " + toX + "," + toY);
            }

            @Override
            public void setCursorStyle(CursorStyle style) {
            }

            @Override
            public void setMouseInfoListener(MouseInfoListener listener) {
                mMouseInfoListener = listener;
            }
        };

        private final GamePad mGamePad = new GamePad() {
            @Override
            public void onKey(int keyCode, boolean isDown) {
                input.add("pad " + keyCode + (isDown ? " down" : " up"));
            }

            @Override
            public void onAxis(GamePadKey key, int x, int y) {
                input.add("axis " + key + " " + x + "," + y);
            }

            @Override
            public void onTrigger(GamePadKey key, int value, boolean isDown) {
                input.add("trigger " + key + " " + value + (isDown ? " down" : " up"));
            }
        };

        private final TouchScreen mTouchScreen = new TouchScreen() {
            @Override
            public void touch(ByteBuffer frames) {
                input.add("touch frames " + frames.remaining());
            }

            @Override
            public void touch(float x, float y, int action, int pointerId, int screenWidth, int screenHeight, long time) {
                input.add(String.format(Locale.ENGLISH, "touch %d %d %.0f,%.0f of %dx%d",
                        action, pointerId, x, y, screenWidth, screenHeight));
            }
        };

        /** The cloud app's end of a data channel: it acknowledges a login token with "OK". */
        private class Channel implements DataChannel {
            private final int mPort;
            private final DataChannelListener mChannelListener;
            private volatile boolean mClosed;

            Channel(int port, DataChannelListener listener) {
                mPort = port;
                mChannelListener = listener;
            }

            @Override
            public int send(ByteBuffer data) {
                if (mClosed) {
                    return STATUS_CLOSED;
                }
                String text = StandardCharsets.UTF_8.decode(data).toString();
                sent.add(text);
                if (isToken(text)) {
                    mMain.post(() -> {
                        if (!mClosed) {
                            mChannelListener.onMessage(mPort, ByteBuffer.wrap("OK".getBytes(StandardCharsets.UTF_8)));
                        }
                    });
                }
                return STATUS_SUCCESS;
            }

            private boolean isToken(String text) {
                try {
                    JsonObject message = JsonParser.parseString(text).getAsJsonObject();
                    return "token".equals(message.get("commType").getAsString())
                            && message.has("token") && !message.get("token").getAsString().isEmpty();
                } catch (RuntimeException e) {
                    return false;
                }
            }

            @Override
            public void close() {
                mClosed = true;
            }
        }
    }
}
