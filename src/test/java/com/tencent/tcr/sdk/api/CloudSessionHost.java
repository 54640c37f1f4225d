package com.tencent.tcr.sdk.api;

import android.app.Activity;
import android.widget.FrameLayout;

import com.Alviren.SayHi.Mobile.bean.SessionBean;
import com.Alviren.SayHi.Mobile.bean.YunImBean;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.utils.UserUtil;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.tencent.tcr.sdk.api.config.TcrSessionConfig;
import com.tencent.tcr.sdk.api.datachannel.DataChannel;
import com.tencent.tcr.sdk.api.datachannel.DataChannelListener;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs the cloud-render session as MainActivity's initTcr, appStart and CommitTimer do, in the
 * same order, on a plain host activity whose content is the FrameLayout "main".
 */
public class CloudSessionHost {
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final FrameLayout main = new FrameLayout(activity);
    public TcrSession session;
    public TcrRenderView renderView;
    public DataChannel dataChannel;
    public volatile Timer timer;
    public volatile boolean started;
    public volatile boolean firstFrame;
    public volatile String failure;

    public CloudSessionHost() {
        activity.setContentView(main);
    }

    /** TcrSdk is one per process: each test starts from a TcrSdk that was never initialised. */
    public static void resetSdk() throws ReflectiveOperationException {
        TcrSdk sdk = TcrSdk.getInstance();
        for (String name : new String[]{"mInited", "mSession", "mPlugin", "mDexClassLoader"}) {
            Field field = TcrSdk.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(sdk, name.equals("mInited") ? Boolean.FALSE : null);
        }
    }

    /** TcrSdk init through the built-in plugin path (an empty plugin path). */
    public static void initBuiltIn(Activity activity) {
        TcrSdk.getInstance().init(activity.getApplicationContext(), "", new AsyncCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError("init failed " + code);
            }
        });
    }

    /** MainActivity.initTcr. */
    public void initTcr() {
        TcrSessionConfig config = TcrSessionConfig.builder().connectTimeout(25 * 1000).idleThreshold(30)
                .enableAudioTrack(true).build();
        session = TcrSdk.getInstance().createTcrSession(config);
        session.init(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String clientSession) {
                appStart(clientSession);
            }

            @Override
            public void onFailure(int code, String msg) {
                failure = "init " + code;
            }
        });
        session.setListener(new TcrSessionListener() {
            @Override
            public void onEvent(String eventName, String eventMessage) {
                if (eventName.equals("on_event_first_frame_draw")) {
                    firstFrame = true;
                    session.setRemoteDesktopResolution(1080, 1920);
                    dataChannel = session.createDataChannel(10000, new DataChannelListener() {
                        @Override
                        public void onCreateSuccess(int code) {
                            timer = new Timer();
                            timer.schedule(new CommitTimer(), 600, 2000);
                        }

                        @Override
                        public void onMessage(int code, ByteBuffer data) {
                            if ("OK".equals(StandardCharsets.UTF_8.decode(data).toString()) && timer != null) {
                                timer.purge();
                                timer.cancel();
                                timer = null;
                            }
                        }

                        @Override
                        public void onError(int code, State state, String msg) {
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        renderView = TcrSdk.getInstance().createTcrRenderView(activity, session, TcrRenderViewType.SURFACE);
        main.addView(renderView);
        session.setRenderView(renderView);
    }

    /** The token went to the cloud app and its "OK" stopped the heartbeat. */
    public boolean heartbeatAnswered() {
        return started && dataChannel != null && timer == null
                && !((com.tencent.tcr.sdk.plugin.impl.TcrSdkPlugin.Session) session).sent.isEmpty();
    }

    /** Ends a heartbeat that no "OK" stopped, so that it does not outlive the test. */
    public void stopHeartbeat() {
        Timer running = timer;
        if (running != null) {
            running.cancel();
        }
    }

    /** MainActivity.appStart: the backend turns the client session into the server session. */
    private void appStart(String clientSession) {
        JSONObject body = new JSONObject();
        try {
            body.put("clientSession", clientSession);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        HttpClient.getInstance().posts("/room/cloud-rendering/app/start", body, new TradeHttpCallback<JsonBean<SessionBean>>() {
            @Override
            public void onSuccess(JsonBean<SessionBean> data) {
                session.start(data.getData().serverSession, new AsyncCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        started = true;
                        renderView.setOnTouchListener(new MobileTouchHandler());
                        renderView.setVideoScaleType(ScaleType.SCALE_ASPECT_FILL);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        failure = "start " + code;
                    }
                });
            }

            @Override
            public void onError(Response<JsonBean<SessionBean>> response) {
                failure = "appStart " + response.code();
            }
        });
    }

    /** MainActivity.CommitTimer. */
    class CommitTimer extends TimerTask {
        @Override
        public void run() {
            YunImBean bean = new YunImBean();
            bean.setCommType("token");
            bean.setToken(UserUtil.getToken());
            bean.setTtlOfHeartbeat(UserUtil.getUserBean().getTtlOfHeartbeat());
            dataChannel.send(ByteBuffer.wrap(new Gson().toJson(bean).getBytes(StandardCharsets.UTF_8)));
        }
    }
}
