/*
 * Runs a remote desktop stream on screen. It resolves server and gateway settings from RayConfig
 * and intent extras, picks a MediaCodec or FFmpeg decoder, and drives an NvConnection whose
 * callbacks report success, failure, cursor images and reconnects. The connection object is built
 * in initData, but it is started only once the stream surface has changed, through surfaceChanged,
 * or at once if the loading view finishes after that point. Keyboard, mouse, gamepad, clipboard
 * and typed text are translated and pushed to the native layer through ConnectJniUtil. The flags
 * connected, attemptedConnection, reconnectCount and gamepadCount, and the static stream size, tie
 * layout, input and reconnect handling together.
 */
package com.zalbero.sdk.cn.ac;

import android.app.PictureInPictureParams;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.input.InputManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.module.qjdesktop.LimeLog;
import com.module.qjdesktop.commom.binding.PlatformBinding;
import com.module.qjdesktop.commom.binding.input.GameHandler;
import com.module.qjdesktop.commom.binding.input.KeyboardTranslator;
import com.module.qjdesktop.commom.binding.input.capture.InputCaptureManager;
import com.module.qjdesktop.commom.binding.input.capture.InputCaptureProvider;
import com.module.qjdesktop.commom.binding.input.evdev.EvdevListener;
import com.module.qjdesktop.commom.binding.video.FFmpegDevodeRender;
import com.module.qjdesktop.commom.binding.video.MediaCodecDecoderRenderer;
import com.module.qjdesktop.commom.binding.video.MediaCodecHelper;
import com.module.qjdesktop.commom.preferences.GlPreferences;
import com.module.qjdesktop.commom.preferences.PreferenceConfiguration;
import com.module.qjdesktop.commom.ui.GameGestures;
import com.module.qjdesktop.commom.ui.KeyboardUI;
import com.module.qjdesktop.commom.ui.StreamView;
import com.module.qjdesktop.commom.utils.TVUtils;
import com.module.qjdesktop.nvstream.NvConnection;
import com.module.qjdesktop.nvstream.NvConnectionListener;
import com.module.qjdesktop.nvstream.jni.ConnectBean;
import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;
import com.module.qjdesktop.nvstream.sys.ScreenListener;
import com.qingjiaocloud.baselibrary.AppManager;
import com.qingjiaocloud.baselibrary.utils.NetCheckUtil;
import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.config.StreamSession;
import com.zalbero.sdk.cn.entity.BaseWsBean;
import com.zalbero.sdk.cn.entity.ScreenKeyBean;
import com.zalbero.sdk.cn.event.EventBusKey;
import com.zalbero.sdk.cn.hard.GyroscopeUtil;
import com.zalbero.sdk.cn.service.ErrMsg;
import com.zalbero.sdk.cn.view.BaseLoadingView;
import com.zalbero.sdk.cn.view.GameMenuView;
import com.zalbero.sdk.cn.view.LoadingView;
import com.zalbero.sdk.cn.view.key.BaseHandleView;
import com.zalbero.sdk.cn.view.key.HandleTouchView2;
import com.zalbero.sdk.cn.view.param.VedioParamView;
import com.welrarex.core.cache.SP;
import com.welrarex.core.event.EventBusBean;
import com.welrarex.core.log.L;
import com.welrarex.core.util.ReflectUtil;
import com.welrarex.core.util.SystemUtil;
import com.welrarex.core.util.ThreadPoolUtil;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the SurfaceHolder callback for the stream view, as the NvConnection listener for
 * connection events, and as the gesture target that can open the soft keyboard, so one object owns
 * the surface, decoder and connection lifecycles.
 */
public class QJCloudActivity extends BaseCloudActivity implements SurfaceHolder.Callback, NvConnectionListener, GameGestures {
    private static final boolean isBackgroundConnect = true;
    /**
     * Static, so it is shared by every instance. The NET_SWIFT event sets it, which sends
     * ConnectTerminate into its reconnect branch that also clears it. GAME_ERROR_DATA clears it
     * too.
     */
    private static boolean isNetSwift;
    private final String TAG = "[远程桌面]";
    /**
     * Current connection. It is null until connectServer builds it, and it is set back to null by
     * stopConnection (only while connected), by ConnectTerminate and by onDestroy.
     */
    private NvConnection conn;
    /**
     * initMediaCodec creates at most one new renderer per call: an FFmpeg one when software
     * decoding is configured and none exists yet, otherwise a MediaCodec one. Callers check
     * decoderRenderer first and use fFmpegDevodeRender only when it is null.
     */
    private MediaCodecDecoderRenderer decoderRenderer;
    private FFmpegDevodeRender fFmpegDevodeRender;
    /**
     * Acquired in initView and released once in onDestroy. It is not reference counted, so that
     * single release frees it however many acquires came before.
     */
    private WifiManager.WifiLock wifiLock;
    private RelativeLayout rlRootView;
    private RelativeLayout mRootLayout;
    private RelativeLayout rl_keyboard;
    private LinearLayout llEdInputText;
    private BaseLoadingView loadingView;
    private EditText edInputText;
    private StreamView streamView;
    protected HandleTouchView2 handleKeyView;
    protected GameMenuView gameMenuView;
    /**
     * On-screen size of the video area as computed by initMenuAndKey. It is later used for the
     * root layout params and the key overlay.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Stream resolution in pixels, seeded from RayConfig when the class loads. onCreate and
     * screenChanged reorder it to match orientation, and the MediaCodec callback overwrites it.
     * Because it is static, a new activity starts from whatever the last one left.
     */
    private static int mInputWidth = RayConfig.vedioWidth;
    private static int mInputHeight = RayConfig.vedioHeight;
    /**
     * Measured size of the root view. It is captured only on the first layout pass, while both
     * values are still zero, and after that it is reused across orientation changes.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private List<ScreenKeyBean> menuKeyList;
    protected boolean mIsHorScreen = true;
    private FrameLayout flLoadingContainer;
    private InputCaptureProvider inputCaptureProvider;
    /**
     * 0 lets ConnectTerminate try one automatic reconnect. Any other value makes it show the error
     * instead, unless RayConfig.reLinkAllTime keeps resetting it to 0.
     */
    private int reconnectCount = 0;
    /**
     * Ensures the failure error layer is shown at most once. onDestroy sets it before stopping the
     * connection, so a failure reported during teardown shows nothing.
     */
    private boolean displayedFailureDialog = false;
    private boolean connected = false;
    /**
     * surfaceCreated guards surfaceChanged and surfaceDestroyed, which throw if it is false.
     * surfaceDestroyed stops onResume from rebinding a decoder to a surface that no longer exists.
     */
    private boolean surfaceCreated = false;
    private boolean surfaceDestroyed = false;
    /**
     * Set by the first surfaceChanged after the surface is created and cleared by
     * surfaceDestroyed. It makes that decoder binding or connection start happen once per surface.
     */
    private boolean attemptedConnection = false;
    private boolean isExiting = false;
    private boolean connectedToUsbDriverService = false;
    /**
     * Flipped by toggleGrab. While it is false, handleKeyDown returns false without sending the
     * key to the remote side.
     */
    private boolean grabbedInput = true;
    /**
     * Remembers that Z was pressed with Ctrl+Shift held, so the next release or unrelated key
     * schedules the capture toggle.
     */
    private boolean grabComboDown = false;
    /**
     * Bitmask of modifiers held on the evdev path: 1 shift, 2 ctrl, 4 alt. It is updated only in
     * handleSpecialKeys and sent as the modifier byte with each evdev key.
     */
    private int modifierFlags = 0;
    private SharedPreferences tombstonePrefs;
    private ClipboardManager clipboard;
    private PreferenceConfiguration prefConfig;
    /**
     * Time of the last cursor-mode switch in getMouseBitmap, used to hold back switches that
     * arrive within 300 ms of each other.
     */
    private long laseMousetime;
    private ConnectBean connectBean;
    private GameHandler controllerHandler;
    private InputManager mInputManager;
    private KeyboardUI virterKeyboardUI;
    /**
     * Last clipboard text handed to sendClipText. An identical clip is not sent twice in a row.
     */
    private String laseString;
    private VedioParamView vedioParamView;
    /**
     * Set when the virtual keyboard is hidden. A triple tap within 3 seconds after that reopens
     * it.
     */
    private long lastHideKeyboardTime;
    private GyroscopeUtil gyroscopeUtil;
    /**
     * Last cursor visibility reported by getMouseBitmap. connectionSuccess reads it to choose
     * between the system cursor and captured touch input.
     */
    private boolean isShowMouseCursor=true;
    /**
     * Non-null while a reconnect wait is running. The worker loop also polls it, so setting it to
     * null in stopReconnect ends the wait.
     */
    private Thread reconnectThread;

    /**
     * Tracks whether the USB driver service is bound, so onDestroy calls unbindService only while
     * this flag is true.
     */
    private final ServiceConnection usbDriverServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            connectedToUsbDriverService = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            connectedToUsbDriverService = false;
        }
    };

    /**
     * Overridable hooks for the layout, microphone upload and gyroscope, so a subclass can change
     * them without touching onCreate.
     */
    protected int getLayoutId() {
        return R.layout.activity_qj_cloud;
    }

    protected boolean isSendAudio() {
        return RayConfig.isSendAudio;
    }

    protected boolean isUseGyroscope() {
        return RayConfig.useGyroscope;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the content view must exist before initLoading and initView look up
        // views, and EventBus registration comes first so events raised while the view loads are
        // received.
        super.onCreate(savedInstanceState);
        L.i(TAG, "onCreate");
        RayConfig.isHarmony = SystemUtil.isHarmony(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //隐藏虚拟导航栏
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Visibility changes are ignored until the stream is connected. After that, if any
                // of the fullscreen, hide-navigation or low-profile bits is cleared, the system UI
                // is hidden again after 2 seconds.
                if (!QJCloudActivity.this.connected) {
                    return;
                }
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 ||
                        (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0 ||
                        (visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0) {
                    hideSystemUi(2000);
                }
            }
        });

        // Read later by sendClipText, which pushes the local clipboard to the remote side when the
        // activity resumes on a live connection.
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // connectionSuccess reads this global flag to decide whether a connection that completes
        // without a handler belongs to a closed activity.
        RayConfig.isOpenQJCloudActivity = true;
        setContentView(getLayoutId());
        EventBus.getDefault().register(this);
        hideNavigationBar();
        initLoading();

        prefConfig = PreferenceConfiguration.readPreferences(this);
        tombstonePrefs = this.getSharedPreferences("DecoderTombstone", 0);

        //判断屏幕方向
        mIsHorScreen = (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (mIsHorScreen) {
            mIsHorScreen = (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // Example: a stored 1080x1920 in landscape becomes 1920x1080. If setPcPorScreen is on, the
        // same values become 1080x1920 and the activity is forced to portrait, whatever
        // orientation it had.
        int w = mInputWidth;
        int h = mInputHeight;
        if (mIsHorScreen) {//横屏
            mInputWidth = Math.max(w, h);
            mInputHeight = Math.min(w, h);
        }
        if (RayConfig.setPcPorScreen) {//设置竖屏
            mInputWidth = Math.min(w, h);
            mInputHeight = Math.max(w, h);
            if (mIsHorScreen && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            mIsHorScreen = false;
        }
        initView();

        reconnectCount = 0;
        // Each navigation button sends a press (0) then a release (1) of BACK, HOME or APP_SWITCH
        // on a pool thread, so the native call never runs on the UI thread. Nothing is sent before
        // a connection object exists.
        if (gameMenuView != null) {
            gameMenuView.setNavClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//返回按键
                    if (conn != null) {
                        ThreadPoolUtil.getInstance().newThread(new Runnable() {
                            @Override
                            public void run() {
                                ConnectJniUtil.mobileSendKeyboard(KeyEvent.KEYCODE_BACK, (byte) 0, 0);
                                ConnectJniUtil.mobileSendKeyboard(KeyEvent.KEYCODE_BACK, (byte) 1, 0);
                            }
                        });
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {//首页
                    if (conn != null) {
                        ThreadPoolUtil.getInstance().newThread(new Runnable() {
                            @Override
                            public void run() {
                                ConnectJniUtil.mobileSendKeyboard(KeyEvent.KEYCODE_HOME, (byte) 0, 0);
                                ConnectJniUtil.mobileSendKeyboard(KeyEvent.KEYCODE_HOME, (byte) 1, 0);
                            }
                        });
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {//最近任务按键
                    if (conn != null) {
                        ThreadPoolUtil.getInstance().newThread(new Runnable() {
                            @Override
                            public void run() {
                                ConnectJniUtil.mobileSendKeyboard(KeyEvent.KEYCODE_APP_SWITCH, (byte) 0, 0);
                                ConnectJniUtil.mobileSendKeyboard(KeyEvent.KEYCODE_APP_SWITCH, (byte) 1, 0);
                            }
                        });
                    }
                }
            });
        }
        // Called when the remote side reports an orientation change. The activity rotates to
        // match, and the stream size is swapped so its longer side follows the new orientation
        // (1080x1920 becomes 1920x1080 for landscape). The layout is then rebuilt with the saved
        // key visibility.
        ConnectJniUtil.setScreenListener(new ScreenListener() {
            @Override
            public void screenChanged(boolean isHor) {
                final int w = mInputWidth;
                final int h = mInputHeight;
                mIsHorScreen = isHor;
                if (mIsHorScreen) {//横屏
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    mInputWidth = Math.max(w, h);
                    mInputHeight = Math.min(w, h);
                } else {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    mInputWidth = Math.min(w, h);
                    mInputHeight = Math.max(w, h);
                }
                boolean isVisiableWidget = SP.getBoolean("SETTING_IS_SHOW_KEYBOARD");
                initMenuAndKey(menuKeyList, isVisiableWidget, true);
            }
        });

        // The gyroscope helper exists only when enabled. onResume and onPause register and
        // unregister it, and both check it for null.
        if (isUseGyroscope()) {
            gyroscopeUtil = new GyroscopeUtil(this);
        }
    }

    /**
     * Counts finger-down events for the triple-tap gesture. Only the keyboard's hide callback
     * resets it.
     */
    private int clickCount;

    /**
     * Looks up the views, wires the input listeners, acquires the Wi-Fi lock, parses the key
     * layout and input capture, and registers the surface callback. It then calls initData at
     * once, unless the intent defers the connection to the loading view.
     */
    private void initView() {
        rlRootView = findViewById(R.id.rlRootView);
        llEdInputText = findViewById(R.id.llEdInputText);
        edInputText = findViewById(R.id.edInputText);
        llEdInputText.setVisibility(View.GONE);

        // On the IME Done action, the typed text is sent as bytes in the platform default charset
        // (UTF-8 on Android), and the input row is hidden and cleared. Returning false leaves the
        // default editor action handling in place.
        edInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    llEdInputText.setVisibility(View.GONE);
                    String content = edInputText.getText().toString();
                    L.i("---", "发送内容：" + content);
                    byte[] bufs = content.getBytes();
                    ConnectJniUtil.sendTextData(bufs.length, bufs);
                    edInputText.setText("");
                }
                return false;
            }
        });

        mRootLayout = findViewById(R.id.rootLayout);
        streamView = findViewById(R.id.surfaceView);
        rl_keyboard = findViewById(R.id.rl_keyboard);
        // Keeps the virtual keyboard container drawn above the stream surface and key overlay.
        rl_keyboard.bringToFront();
        handleKeyView = findViewById(R.id.handleKeyView);
        handleKeyView.setWindow(getWindow());
        handleKeyView.setRootLayout(mRootLayout);
        vedioParamView = findViewById(R.id.vedioParamView);

        gameMenuView = findViewById(R.id.gameMenuView);
        if (gameMenuView != null && !isShowGameMenuView()) {
            gameMenuView.setVisibility(View.GONE);
        }

        //设置wifi常亮
        wifiLock = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "Limelight");
        wifiLock.setReferenceCounted(false);
        wifiLock.acquire();

        try {
            // A parse failure is only printed, which leaves menuKeyList null. initMenuAndKey then
            // skips adding keys. The first scheme's id becomes the current keyboard id.
            menuKeyList = JSON.parseArray(RayConfig.currentAppKeyboard, ScreenKeyBean.class);
            if (menuKeyList != null && menuKeyList.size() > 0) {
                RayConfig.currentAppKeyboardId = menuKeyList.get(0).schemeId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run after handleKeyView is found, because the capture provider is attached to its
        // bottom view.
        usb();

        // Sustained performance mode exists from API 24. onMultiWindowModeChanged turns it off in
        // multi-window mode and back on when that ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getWindow().setSustainedPerformanceMode(true);
        }

        // Registered before any connection starts, because surfaceChanged is what first starts the
        // connection or binds the decoder.
        streamView.getHolder().addCallback(this);
        if (getIntent() == null) {
            return;
        }
        // A non-empty "nullData" extra skips initData here. The connection is then set up only
        // when the loading view calls onLoadingEnd with an address and port.
        String data = getIntent().getStringExtra("nullData");
        if (data == null || TextUtils.isEmpty(data)) {
        } else {
            return;
        }
        String serverAddress = getIntent().getStringExtra("serverIp");
        // Port 10000 is used when the extra is missing, and a missing address becomes an empty
        // string rather than null.
        int port = getIntent().getIntExtra("serverPort", 10000);
        initData(TextUtils.isEmpty(serverAddress) ? "" : serverAddress, port, false);
    }

    /**
     * Builds the ConnectBean for the chosen connection type. ONLY_GATEWAY replaces the address
     * with the gateway's, ONLY_IP turns the gateway off and drops the auth token, and GATEWAY_IP
     * keeps the address with the gateway on. Any other type leaves enableGateWay as it was.
     */
    private void initData(String serverAddress, int port, boolean isStart) {
        String server_adress = serverAddress;
        int server_port = port;
        connectBean = new ConnectBean();
        switch (RayConfig.connectType) {
            case StreamSession.StreamInfo.CONNECT_TYPE_ONLY_GATEWAY:
                RayConfig.enableGateWay = true;
                server_adress = RayConfig.gatewayIp;//服务端ip地址
                server_port = RayConfig.gatewayPort;//服务端端口
                break;
            case StreamSession.StreamInfo.CONNECT_TYPE_ONLY_IP://直连
                //关闭网关
                RayConfig.enableGateWay = false;
                RayConfig.authRandom = "";
                break;
            case StreamSession.StreamInfo.CONNECT_TYPE_GATEWAY_IP://网关
                //开启网关
                RayConfig.enableGateWay = true;
                break;
        }
        connectBean.server_adress = server_adress;
        connectBean.server_port = server_port;

        // Authentication mode is 0 with empty data when there is no random token, and 1 with the
        // token otherwise.
        if (TextUtils.isEmpty(RayConfig.authRandom)) {
            connectBean.authenticate_mode = 0;
            connectBean.authenticate_data1 = "";
        } else {
            connectBean.authenticate_mode = 1;
            connectBean.authenticate_data1 = RayConfig.authRandom;
        }
        connectBean.authenticate_data2 = "123456";

        // For a direct connection the gateway fields mirror the server address and port, so
        // gateway_tcp is always filled in. Example: a direct connection to port 10000 also sets
        // gatewayPort to 10000.
        if (!RayConfig.enableGateWay) {//直连
            RayConfig.gatewayIp = server_adress;
            RayConfig.gatewayPort = connectBean.server_port;
        }
        connectBean.gateway_tcp = RayConfig.gatewayIp;//网关tcp地址
        connectBean.gateway_tcp_port = RayConfig.gatewayPort;//网关tcp端口

        L.i(TAG, "enableGateWay:" + RayConfig.enableGateWay);
        L.i(TAG, "authRandom:" + RayConfig.authRandom);
        L.i(TAG, "getServer:" + connectBean.server_adress);
        L.i(TAG, "getServerPort:" + connectBean.server_port);
        L.i(TAG, "gatewayIp:" + RayConfig.gatewayIp);
        L.i(TAG, "gateWayPort:" + RayConfig.gatewayPort);

        // INVISIBLE rather than GONE keeps the stats view in the layout, because initMenuAndKey
        // measures through its tree observer.
        vedioParamView.setVisibility(RayConfig.isShowNetStatus ? View.VISIBLE : View.INVISIBLE);
        vedioParamView.checkSpeed(server_adress, null);

        if (gameMenuView != null) {
            // The virtual action toggles the keyboard, since setCustomKeyboard hides it when it is
            // visible. A settings change rebuilds the layout without re-adding keys and then
            // restarts the connection so new stream settings apply.
            gameMenuView.setOnClickMenuListener(new GameMenuView.OnClickMenuListener() {
                @Override
                public void virtual(boolean isVirtual) {
                    setCustomKeyboard(true);
                }

                @Override
                public void onChangeSetting() {
                    boolean isVisiableWidget = handleKeyView.isVisiableKeys;
                    initMenuAndKey(menuKeyList, isVisiableWidget, false);
                    startReConnect();

                }

                @Override
                public void onExit() {
                    showCloseDialogView();
                }
            });
        }
        handleKeyView.setVisibility(View.VISIBLE);
        // Key visibility comes from the value onDestroy saved to SP, so the overlay reopens as the
        // user left it.
        boolean visibility = SP.getBoolean("SETTING_IS_SHOW_KEYBOARD");
        initMenuAndKey(menuKeyList, visibility, true);

        handleKeyView.setOnTouchEventListener(new BaseHandleView.OnTouchEventListener() {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                //loading 时不能点击事件
                L.i2("handleView" + " onTouchEvent" + " action = " + ev.getAction() + "  x=" + ev.getX() + " y=" + ev.getY());
                // Touches are dropped while the loading view is visible, or if it is missing.
                if (loadingView == null || loadingView.getVisibility() == View.VISIBLE) {
                    return false;
                }
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {//手指按下，连按三次，显示键盘
                    clickCount++;
                    if (llEdInputText.getVisibility() != View.GONE) {
                        llEdInputText.setVisibility(View.GONE);
                    }
                }
                // lastHideKeyboardTime is set only by the keyboard's hide callback, so the time
                // test fails until the keyboard exists, and short-circuiting keeps
                // virterKeyboardUI from being read before then. Because clickCount is reset only
                // on hide, only the third press after a hide, within 3 s, reopens it.
                if (System.currentTimeMillis() - lastHideKeyboardTime < 3 * 1000 && clickCount == 3
                        && virterKeyboardUI.getVisibility() != View.VISIBLE) {
                    setCustomKeyboard(true);
                }

                // Any touch that is not from a mouse closes open menus, so mouse clicks on the
                // stream leave them in place.
                if (ev.getSource() != InputDevice.SOURCE_MOUSE && ev.getSource() != InputDevice.SOURCE_MOUSE_RELATIVE) {
                    if (gameMenuView != null) {
                        gameMenuView.hideMenus();
                    }
                }
                // gamepadCount remembers what was last reported to the server: 0 for touch,
                // otherwise a pad count. A joystick event reports the current pad count, stores
                // it, and passes the event on, flagged as non-controller when the device is not a
                // game controller. Any other source switches back to 0, reporting only when the
                // value changes.
                if ((ev.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
                    //连接手柄时
                    if (gamepadCount != 1) {
                        ConnectJniUtil.sendGamePadUpdate(GameHandler.gameHandlesBeans.size());
                    }
                    gamepadCount = GameHandler.gameHandlesBeans.size();
                    if (GameHandler.isGameControllerDevice(ev.getDevice())) {
                        return controllerHandler.handleMotionEvent(ev, false);
                    } else {
                        return controllerHandler.handleMotionEvent(ev, true);
                    }
                } else {
                    //连接手机
                    if (gamepadCount != 0) {
                        ConnectJniUtil.sendGamePadUpdate(GameHandler.gameHandlesBeans.size());
                    }
                    gamepadCount = 0;
                }
                return false;
            }
        });

        // On-screen gamepad buttons report a single pad (1), sending an update only when the mode
        // changes. L2 and R2 go through the trigger path as motion, and other buttons go through
        // button down and up with the on-screen flag set. Nothing happens before connectServer
        // creates controllerHandler.
        handleKeyView.setOnClickEventListener(new BaseHandleView.OnClickEventListener() {
            @Override
            public void onClickEvent(KeyEvent keyEvent) {
                if (controllerHandler == null) {
                    return;
                }
                if (gamepadCount != 1) {
                    ConnectJniUtil.sendGamePadUpdate(1);
                }
                gamepadCount = 1;

                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_L2 || keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_R2) {
                        controllerHandler.handleGameHandlesMotionEvent(keyEvent.getKeyCode(), keyEvent.getAction());
                    } else {
                        controllerHandler.handleButtonDown(keyEvent, true);
                    }
                } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_L2 || keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_R2) {
                        controllerHandler.handleGameHandlesMotionEvent(keyEvent.getKeyCode(), keyEvent.getAction());
                    } else {
                        controllerHandler.handleButtonUp(keyEvent, true);
                    }
                }
            }
        });
        if (gameMenuView != null) {
            gameMenuView.setHandleView(handleKeyView, vedioParamView, null);
        }
        // The connection starts here only for a call from onLoadingEnd after the surface has
        // already been through surfaceChanged. Otherwise conn is only built, and surfaceChanged
        // starts it.
        connectServer(isStart && attemptedConnection, false);
    }

    /**
     * Synchronized, and the work waits for the next global layout so measured sizes are real. It
     * fits the stream inside the screen with black borders, or fills and crops it when
     * showMaxScaleScreen is on, or stretches it with a pinch-zoom baseline. It then sizes the root
     * layout, and optionally the keys and menu, to match.
     */
    protected synchronized void initMenuAndKey(final List<ScreenKeyBean> straegyKeys, final boolean isVisiableWidget, final boolean isSetShowKey) {
        handleKeyView.setVedioSize(mInputWidth, mInputHeight);
        //实时获取，准确获取当前尺寸
        vedioParamView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first means each call lays out exactly once, even though
                // initMenuAndKey may be called again before this runs.
                vedioParamView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (mScreenWidth == 0 && mScreenHeight == 0) {
                    mScreenWidth = rlRootView.getMeasuredWidth();
                    mScreenHeight = rlRootView.getMeasuredHeight();
                }
                // This swaps the stored screen fields themselves, so forced portrait keeps the
                // shorter side as width for every later layout.
                if (RayConfig.setPcPorScreen) {
                    //如果强制竖屏（pc机自身竖屏，视频图帧需要改变）
                    final int w = mScreenWidth;
                    final int h = mScreenHeight;
                    mScreenWidth = Math.min(w, h);
                    mScreenHeight = Math.max(w, h);
                }
                int width;
                int height;
                if (mIsHorScreen) {//横屏
                    L.i(TAG, "--------横屏------- ");
                    width = Math.max(mScreenWidth, mScreenHeight);
                    height = Math.min(mScreenWidth, mScreenHeight);
                } else {
                    L.i(TAG, "--------竖屏------- ");
                    width = Math.min(mScreenWidth, mScreenHeight);
                    height = Math.max(mScreenWidth, mScreenHeight);
                }
                mWidth = width;
                mHeight = height;
                //屏幕与图像比例
                float scaleValue = Math.abs(width / (1.0f * height) - (mInputWidth) / (1.0f * mInputHeight));
                L.i(TAG, "屏幕与图片比例差： " + scaleValue);
                L.i(TAG, "width=" + width + "  height=" + height);
                L.i(TAG, "mInputWidth=" + mInputWidth + "  mInputHeight=" + mInputHeight);
                L.i(TAG, "mScreenWidth=" + mScreenWidth + "  mScreenHeight=" + mScreenHeight);

                int offsetX = 0;
                int offsetY = 0;
                // Example: screen 2340x1080 with stream 1920x1080 gives wS 1.21875, hS 1.0 and
                // scaleValue about 0.389.
                float wS = (float) width / ((float) mInputWidth);
                float hS = (float) height / ((float) mInputHeight);
                L.i(TAG, "wS=" + wS + "  hS=" + hS);
                if (scaleValue != 0) {
                    float resW;
                    float resH;
                    // In fill mode, the example takes the else branch: resW 2340 and resH 1316.25,
                    // so offsetY is (1080-1316.25)/2, which truncates to -118. The negative
                    // margins push the excess off screen.
                    if (RayConfig.showMaxScaleScreen) {
                        if (wS < hS) {
                            resW = mInputWidth * hS;
                            resH = height;
                            offsetX = (int) ((width - resW) / 2);
                        } else {
                            resW = width;
                            resH = mInputHeight * wS;
                            offsetY = (int) ((height - resH) / 2);
                        }
                    } else {
                        //保持图帧原始比例，差距部分由黑边弥补
                        if (wS < hS) {
                            resW = width;
                            resH = mInputHeight * wS;
                            offsetY = (int) ((height - resH) / 2);
                        } else {
                            resW = mInputWidth * hS;
                            resH = height;
                            offsetX = (int) ((width - resW) / 2);
                        }
                    }
                    mWidth = (int) resW;
                    mHeight = (int) resH;
                    L.i(TAG, "resW=" + resW + "  resH=" + resH);
                    L.i(TAG, "mOffsetX=" + offsetX + "  mOffsetY=" + offsetY);
                }
                //支持双指放大缩小时需要的数值
                RayConfig.doubleScaleMinValue = 1.0f;
                RayConfig.doubleScaleValue = 1.0f;
                RayConfig.doubleScaleCenter.x = 0;
                RayConfig.doubleScaleCenter.y = 0;
                RayConfig.defaultScaleValueOffset.x = 0;
                RayConfig.defaultScaleValueOffset.y = 0;
                // The video is stretched to the whole screen, and the zoom starts at the smaller
                // scale, so the first frame looks like fit or fill while its offset moves into the
                // zoom center. In the fit example the minimum is hS, so the center x becomes -210.
                // The layout offsets are then zeroed.
                if (RayConfig.doubleScaleImage) {//如支持双指放大，设置图帧强制拉伸显示
                    int w;
                    int h;
                    if (!mIsHorScreen) {
                        w = Math.min(mScreenWidth, mScreenHeight);
                        h = Math.max(mScreenWidth, mScreenHeight);
                    } else {
                        w = Math.max(mScreenWidth, mScreenHeight);
                        h = Math.min(mScreenWidth, mScreenHeight);
                    }
                    mWidth = w;
                    mHeight = h;
                    RayConfig.doubleScaleMinValue = Math.min(wS, hS);
                    RayConfig.doubleScaleValue = RayConfig.doubleScaleMinValue;
                    if (RayConfig.doubleScaleMinValue == wS) {
                        RayConfig.doubleScaleCenter.x = 0;
                        RayConfig.doubleScaleCenter.y = -offsetY;
                        RayConfig.defaultScaleValueOffset.x = 0;
                        RayConfig.defaultScaleValueOffset.y = RayConfig.doubleScaleCenter.y;
                    } else {
                        RayConfig.doubleScaleCenter.x = -offsetX;
                        RayConfig.doubleScaleCenter.y = 0;
                        RayConfig.defaultScaleValueOffset.x = RayConfig.doubleScaleCenter.x;
                        RayConfig.defaultScaleValueOffset.y = 0;
                    }
                    offsetX = 0;
                    offsetY = 0;
                }
                // Margins are symmetric on each axis. They are 0 for an exact ratio match or for
                // zoom mode.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth, mHeight);
                layoutParams.topMargin = offsetY;
                layoutParams.bottomMargin = offsetY;
                layoutParams.leftMargin = offsetX;
                layoutParams.rightMargin = offsetX;
                mRootLayout.setLayoutParams(layoutParams);
                // Callers that only re-orient or apply settings pass false, so the existing keys
                // keep their positions and are not added again.
                if (isSetShowKey) {
                    handleKeyView.setViewSize(mWidth, mHeight, offsetX, offsetY);
                    handleKeyView.resetBottomLoc();
                    if (straegyKeys != null) {
                        handleKeyView.addKeyView(straegyKeys, isVisiableWidget);
                    }
                }
                if (gameMenuView != null) {
                    gameMenuView.setScreenSize(mScreenWidth, mScreenHeight);
                    gameMenuView.setMenuLoc();
                    gameMenuView.hideMenus();
                }
            }
        });
    }

    /**
     * 初始化加载页面
     */
    private void initLoading() {
        // Loads a custom loading view class named in RayConfig through its Context constructor.
        // Any reflection failure, or a missing name, falls back to the default LoadingView.
        flLoadingContainer = (FrameLayout) findViewById(R.id.flLoadingContainer);
        if (!TextUtils.isEmpty(RayConfig.loadingViewPath)) {
            try {
                Class[] parameterTypes = {Context.class};
                Object[] params = {this};
                loadingView = (BaseLoadingView) ReflectUtil.getInstance(RayConfig.loadingViewPath, parameterTypes, params);
            } catch (Exception e) {
                loadingView = new LoadingView(this);
            }
        } else {
            loadingView = new LoadingView(this);
        }
        flLoadingContainer.addView(loadingView);
        loadingView.startLoading(flLoadingContainer);
        // Cancelling saves a flag in SP and closes the activity. onLoadingEnd runs initData on the
        // UI thread with start=true, which covers the deferred path in initView.
        loadingView.OnCancelStartListener(new BaseLoadingView.OnCancelStartListener() {
            @Override
            public void onCancelStart() {
                SP.setBoolean("isOnCancelStart", true);
                QJCloudActivity.this.finish();
            }

            @Override
            public void onLoadingEnd(String serverAddress, int port) {
                QJCloudActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData(serverAddress, port, true);
                    }
                });
            }
        });
    }

    /**
     * PC 端接受 usb/蓝牙 输入
     */
    private void usb() {
        // Physical mouse and keyboard events from the capture provider go straight to the native
        // layer. Mouse deltas are cast to short, so values outside its range wrap.
        inputCaptureProvider = InputCaptureManager.getInputCaptureProvider(this, handleKeyView.getBottomView(), new EvdevListener() {
            @Override
            public void mouseMove(int deltaX, int deltaY) {
                ConnectJniUtil.sendMouseMove(false, 0, 0, (short) deltaX, (short) deltaY);
            }

            @Override
            public void mouseButtonEvent(int buttonIndex, boolean down) {
                // Buttons 1 to 5 are passed through unchanged. Any other index is logged and
                // dropped. Button events are sent only once a connection object exists.
                byte button = 0;
                switch (buttonIndex) {
                    case 1:
                        button = 1;
                        break;
                    case 2:
                        button = 2;
                        break;
                    case 3:
                        button = 3;
                        break;
                    case 4:
                        button = 4;
                        break;
                    case 5:
                        button = 5;
                        break;
                    default:
                        LimeLog.warning("Unhandled button: " + buttonIndex);
                        return;
                }
                if (conn != null) {
                    //7 为按下，8 为抬起
                    if (down) {
                        ConnectJniUtil.sendMouseButton((byte) 7, button);
                    } else {
                        ConnectJniUtil.sendMouseButton((byte) 8, button);
                    }
                }
            }

            @Override
            public void mouseScroll(byte amount) {
                ConnectJniUtil.sendMouseScroll(amount);
            }

            // A key that translates to 0 is dropped before handleSpecialKeys, so it never updates
            // the modifier state either. Keys taken by the grab combo are not sent.
            @Override
            public void keyboardEvent(boolean buttonDown, short keyCode) {
                short translated = KeyboardTranslator.translate(keyCode);
                if (translated == (short) 0) {
                    return;
                }
                if (handleSpecialKeys(keyCode, buttonDown)) {
                    return;
                }
                //3 为按下，4 为抬起
                if (buttonDown) {
                    ConnectJniUtil.sendKeyboard(translated, (byte) 3, getModifierState());
                } else {
                    ConnectJniUtil.sendKeyboard(translated, (byte) 4, getModifierState());
                }
            }
        });

    }

    /**
     * Keeps modifierFlags current for the evdev path and detects Ctrl+Shift+Z, which toggles input
     * capture. A non-modifier key has mask 0, so OR-ing it changes nothing and AND-ing with ~0
     * keeps every bit.
     */
    private boolean handleSpecialKeys(int keyCode, boolean down) {
        //修饰键标记：1 shift，2 ctrl，4 alt
        int modifierMask = 0;

        if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
            modifierMask = 2;
        } else if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            modifierMask = 1;
        } else if (keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT) {
            modifierMask = 4;
        }

        if (down) {
            modifierFlags |= modifierMask;
        } else {
            modifierFlags &= ~modifierMask;
        }

        //Ctrl + Shift + Z 切换输入捕获
        if (keyCode == KeyEvent.KEYCODE_Z && (modifierFlags & 3) == 3) {
            if (down) {
                grabComboDown = true;
            } else {
                Handler handler = getWindow().getDecorView().getHandler();
                if (handler != null) {
                    handler.postDelayed(toggleGrab, 250);
                }
                grabComboDown = false;
            }
            return true;
        } else if (grabComboDown) {
            Handler handler = getWindow().getDecorView().getHandler();
            if (handler != null) {
                handler.postDelayed(toggleGrab, 250);
            }
            grabComboDown = false;
            return true;
        }

        return false;
    }

    /**
     * Flips the capture provider between captured and released and records the new state in
     * grabbedInput. It runs on the decor view's handler, so it is on the UI thread.
     */
    private final Runnable toggleGrab = new Runnable() {
        @Override
        public void run() {
            L.i(TAG, "toggleGrab grabbedInput=" + grabbedInput);
            if (grabbedInput) {
                inputCaptureProvider.disableCapture();
            } else {
                inputCaptureProvider.enableCapture();
            }
            grabbedInput = !grabbedInput;
        }
    };

    /**
     * Rebuilds the decoder. An existing MediaCodec renderer is stopped and cleaned up, and its
     * size, format and refresh rate are kept to pass to the replacement. Non-zero arguments
     * override the kept size. The returned refresh rate is always 0.
     */
    private float initMediaCodec(int videoSizeW, int videoSizeH) {
        L.i(TAG, "initMediaCodec");
        // Initialize the MediaCodec preference singleton based on the config
        MediaCodecHelper.initialize(this, GlPreferences.readPreferences(this).glRenderer);

        int initialWidth, initialHeight, initialFormat, frameRate;
        boolean hasInitializedVideo = false;
        // Only this branch sets hasInitializedVideo, so setParams below runs only when a
        // MediaCodec renderer already existed.
        if (decoderRenderer != null) {
            decoderRenderer.prepareForStop();
            decoderRenderer.cleanup();
            decoderRenderer.setCallback(null);
            initialWidth = decoderRenderer.getInitialWidth();
            initialHeight = decoderRenderer.getInitialHeight();
            initialFormat = decoderRenderer.getVideoFormat();
            frameRate = decoderRenderer.getRefreshRate();
            hasInitializedVideo = true;
        } else if (fFmpegDevodeRender != null) {
            initialWidth = fFmpegDevodeRender.getWidth();
            initialHeight = fFmpegDevodeRender.getHeight();
            initialFormat = 0;
            frameRate = 0;
        } else {
            initialWidth = 0;
            initialHeight = 0;
            initialFormat = 0;
            frameRate = 0;
        }
        if (videoSizeW != 0 && videoSizeH != 0) {
            initialWidth = videoSizeW;
            initialHeight = videoSizeH;
        }

        // Once an FFmpeg renderer exists it is reused. Each call after a MediaCodec renderer
        // existed builds a new MediaCodec renderer from the kept height, for example 1080 for a
        // previous 1920x1080 stream.
        if (fFmpegDevodeRender == null && !RayConfig.isDecodeHardware) {
            fFmpegDevodeRender = new FFmpegDevodeRender();
        }

        if (fFmpegDevodeRender == null) {
            decoderRenderer = new MediaCodecDecoderRenderer(initialHeight);
        }
        float refreshRate = 0;

        LimeLog.info("FPS  " + RayConfig.fpsValue);
        if (decoderRenderer != null) {
            decoderRenderer.setCallback(new MediaCodecDecoderRenderer.Callback() {
                @Override
                public void onDecodeTime(int decodeTime) {
                    vedioParamView.setDecodeTime(decodeTime);
                }

                @Override
                public void onResolution(String resolution) {
                }

                @Override
                public void onRenderTime(int renderTime) {
                }

                @Override
                public void onRealFps(int realFps, int renderFps) {
                    vedioParamView.setFps(realFps);
                }

                // The decoder reports a new stream size. The output size goes to RayConfig and the
                // input size becomes the layout basis. Only mobile-server or mobile-decode
                // sessions relay out, and they post the work to the UI thread because it changes
                // views.
                @Override
                public void onChangeVedioParams(int inputWidth, int inputHeight, int width, int height) {
                    L.i(TAG, "onChangeVedioParams 视频宽高：： width=" + inputWidth + "  height=" + inputHeight);
                    RayConfig.vedioWidth = width;
                    RayConfig.vedioHeight = height;
                    mInputWidth = inputWidth;
                    mInputHeight = inputHeight;
                    handleKeyView.setVedioSize(mInputWidth, mInputHeight);
                    if (RayConfig.isMobileServer || RayConfig.isPcUseMobileDecode) {
                        //宽高发生改变时重新布局
                        QJCloudActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initMenuAndKey(menuKeyList, handleKeyView.isVisiableKeys, true);
                            }
                        });
                    }
                }
            });
        }
        if (hasInitializedVideo) {
            if (decoderRenderer != null) {
                decoderRenderer.setParams(initialFormat, initialWidth, initialHeight, frameRate);
            }
            if (fFmpegDevodeRender != null) {
                fFmpegDevodeRender.setParams(initialWidth, initialHeight);
            }
        }
        L.i(TAG, "initMediaCodec  end");
        return refreshRate;
    }

    /**
     * Does nothing while connected. Otherwise it rebuilds the decoder, binds it to the stream
     * surface, and creates a new NvConnection and GameHandler with the current size, fps and
     * bitrate. A NullPointerException or ArrayIndexOutOfBoundsException while building them ends
     * the activity through exceptionExit.
     */
    private void connectServer(boolean start, boolean isOpen) {
        L.i(TAG, "connectServer  connected=" + connected);
        if (connected) {
            return;
        }
        initMediaCodec(0, 0);
        if (decoderRenderer != null) {
            decoderRenderer.setRenderTarget(streamView.getHolder());
        }
        if (fFmpegDevodeRender != null) {
            fFmpegDevodeRender.setSurface(streamView.getHolder().getSurface());
        }
        connectBean.width = mInputWidth;
        connectBean.height = mInputHeight;
        connectBean.fps = RayConfig.fpsValue;
        connectBean.bitrate = RayConfig.bitValue;
        L.e(TAG, "mInputWidth ======= " + mInputWidth + "  mInputHeight =========== " + mInputHeight);
        try {
            conn = new NvConnection(connectBean);
            controllerHandler = new GameHandler();
            if (mInputManager == null) {
                mInputManager = (InputManager) getSystemService(Context.INPUT_SERVICE);
            }
        } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            exceptionExit();
        }
        // The connection starts only when asked and a connection object was built. It uses the
        // MediaCodec renderer if present, otherwise the FFmpeg one.
        if(start){
            if (conn != null) {
                L.i(TAG, "开始连接远程");
                if (decoderRenderer != null) {
                    conn.start(PlatformBinding.getAudioRenderer(), decoderRenderer, this);
                } else if (fFmpegDevodeRender != null) {
                    conn.start(PlatformBinding.getAudioRenderer(), fFmpegDevodeRender, this);
                }
            }
        }
        if (isOpen) {
            showReconnect();
        }

        // Restarts the 1 s ping poll whether or not the connection was started.
        sendPingTime();
    }

    /**
     * The keyboard view is created once, hidden, at the bottom of rl_keyboard. Its width comes
     * from mScreenWidth at creation time, which is 0 if no layout pass has run yet. The -1 in
     * addRule is RelativeLayout.TRUE.
     */
    private void setCustomKeyboard(boolean isAnim) {
        if (virterKeyboardUI == null) {
            virterKeyboardUI = new KeyboardUI(this, null, mScreenWidth, new KeyboardUI.keyBoardListener() {
                @Override
                public void hide() {
                    QJCloudActivity.this.setAnimHide();
                    lastHideKeyboardTime = System.currentTimeMillis();
                    clickCount = 0;
                }

                @Override
                public void changeKeyBoard() {
                    QJCloudActivity.this.setAnimHide();
                }

                @Override
                public void showKeyboard() {
                    QJCloudActivity.this.showKeyboard();
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            rl_keyboard.addView(virterKeyboardUI, params);
            virterKeyboardUI.setVisibility(View.GONE);
            virterKeyboardUI.bringToFront();
        }
        // A visible keyboard is always hidden. A hidden one is shown only when isAnim is true,
        // which is why connectionSuccess passes false to build it without opening it.
        if (virterKeyboardUI.getVisibility() == View.VISIBLE) {
            //隐藏虚拟键盘
            setAnimHide();
        } else {
            //展示虚拟键盘
            if (isAnim)
                setAnimShow();
        }
        virterKeyboardUI.setFocusable(true);
        virterKeyboardUI.setFocusableInTouchMode(true);
    }

    private void setAnimShow() {
        virterKeyboardUI.setVirterKeyboardShow();
        virterKeyboardUI.setVisibility(View.VISIBLE);
        virterKeyboardUI.setFocusable(true);
        virterKeyboardUI.setFocusableInTouchMode(true);
        virterKeyboardUI.bringToFront();
        // The global flag mirrors keyboard visibility for other code that reads RayConfig.
        RayConfig.isOpenVirtualKeyboard = true;

    }

    private void setAnimHide() {
        if (virterKeyboardUI != null && virterKeyboardUI.getVisibility() != View.GONE) {
            virterKeyboardUI.setVirterKeyboardHide();
            virterKeyboardUI.setVisibility(View.GONE);
        }
        // The flag is cleared even when the keyboard was already hidden or never created.
        RayConfig.isOpenVirtualKeyboard = false;
    }

    /**
     * Going home while connected enters picture-in-picture on API 26+, if it is enabled. The
     * aspect ratio comes from the stored preference size. Any exception, such as a ratio outside
     * the allowed range, is printed and the activity stays as it is.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        //开启悬浮窗
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                prefConfig.enablePip && connected) {
            try {
                PictureInPictureParams params = new PictureInPictureParams.Builder()
                        .setAspectRatio(new Rational(prefConfig.width, prefConfig.height))
                        .setSourceRectHint(new Rect(streamView.getLeft(), streamView.getTop(),
                                streamView.getRight(), streamView.getBottom()))
                        .build();
                enterPictureInPictureMode(params);
                L.i(TAG, "用户离开页面");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        L.i(TAG, "onWindowFocusChanged===hasFocus=" + hasFocus);
        hideNavigationBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android releases pointer capture when the window loses focus. Capture is therefore
            // requested again when focus returns, if the provider still has capturing turned on.
            if (inputCaptureProvider.isCapturingEnabled() && hasFocus) {
                L.i(TAG, "onWindowFocusChanged === enableCapture ");
                inputCaptureProvider.enableCapture();
            }
        }

    }

    /**
     * 进入或退出 画中画
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        L.i(TAG, "onMultiWindowModeChanged   isInMultiWindowMode=" + isInMultiWindowMode);
        if (isInMultiWindowMode) {
            //状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getWindow().setSustainedPerformanceMode(false);
            }
            if (decoderRenderer != null) {
                //进入画中画
                decoderRenderer.notifyVideoBackground();
            }
        } else {
            //状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getWindow().setSustainedPerformanceMode(true);
            }
            if (decoderRenderer != null) {
                //退出画中画
                decoderRenderer.notifyVideoForeground();
            }
        }
        hideSystemUi(50);
    }

    /**
     * Sends the first clipboard item's text after 500 ms. It is skipped when the clipboard is
     * empty, the text is empty, or the text matches the last text sent. laseString is updated
     * before the delayed send, so a second call in that window is also skipped.
     */
    private void sendClipText() {
        if (clipboard == null) {
            return;
        }
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() <= 0) {
            return;
        }
        final CharSequence text = clipData.getItemAt(0).getText();
        if (text == null || TextUtils.isEmpty(text)) {
            return;
        }
        final String pasteString = text.toString();
        //重复内容不发送
        if (!TextUtils.isEmpty(laseString) && laseString.equals(pasteString)) {
            return;
        }
        laseString = pasteString;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                byte[] bufs = pasteString.getBytes();
                L.i(TAG, "发送剪切板数据=" + pasteString);
                ConnectJniUtil.sendClipText(bufs, bufs.length);
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.i(TAG, "onResume   isPause=" + isPause + "  connected=" + connected);
        // Only a resume that follows a pause does work, and only if a connection was attempted on
        // a surface that still exists. A live connection gets its decoder detached, rebuilt,
        // rebound and restarted, then the data push resumes and the clipboard is sent. A dead one
        // is started again on the existing conn.
        if (isPause) {
            if (attemptedConnection && !surfaceDestroyed) {
                if (connected) {
                    L.i(TAG, "conn setVideoDecoderRenderer");
                    conn.setVideoDecoderRenderer(null);
                    initMediaCodec(0, 0);
                    if (decoderRenderer != null) {
                        decoderRenderer.setRenderTarget(streamView.getHolder());
                        decoderRenderer.initVedioFormat();
                        decoderRenderer.start();
                        conn.setVideoDecoderRenderer(decoderRenderer);
                    } else if (fFmpegDevodeRender != null) {
                        fFmpegDevodeRender.setSurface(streamView.getHolder().getSurface());
                        conn.setVideoDecoderRenderer(fFmpegDevodeRender);
                        fFmpegDevodeRender.start();
                    }
                    //开始推送数据
                    ConnectJniUtil.startData();
                    //发送剪切板数据
                    sendClipText();
                } else {
                    stopConnection(false);
                    L.i(TAG, "conn start");
                    if (decoderRenderer != null) {
                        decoderRenderer.setRenderTarget(streamView.getHolder());
                        if (conn != null) {
                            conn.start(PlatformBinding.getAudioRenderer(), decoderRenderer, QJCloudActivity.this);
                        }
                    } else if (fFmpegDevodeRender != null) {
                        fFmpegDevodeRender.setSurface(streamView.getHolder().getSurface());
                        if (conn != null) {
                            conn.start(PlatformBinding.getAudioRenderer(), fFmpegDevodeRender, QJCloudActivity.this);
                        }
                    }
                }
            }
        }
        // Cleared after the rebuild, so a second onResume without a pause does not rebuild again.
        isPause = false;
        if (gyroscopeUtil != null) {
            gyroscopeUtil.register();
        }

    }

    @Override
    protected void onPause() {
        // The native data push is paused once per pause cycle, before the base class runs its own
        // pause handling.
        if (!isPause) {
            //暂停推送数据
            ConnectJniUtil.stopData();
        }
        super.onPause();
        L.i(TAG, "onPause ");
        if (gyroscopeUtil != null) {
            gyroscopeUtil.unRegister();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The virtual keyboard closes its window on stop so it does not stay open over other apps.
        if (virterKeyboardUI != null) {
            virterKeyboardUI.closeWindow();
        }
    }

    /**
     * EventBus delivers these on the main thread, so every branch may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventBusBean data) {
        switch (data.flag){
            case EventBusKey.WEBSOCKET_UNCONNECTED://断开连接
                L.i(TAG,"websocket断开连接: data.val1 = "+data.val1);
                int what = data.val1;
                break;
            case EventBusKey.GAME_ERROR_DATA://websocket断开连接
                // Setting 1 makes the next ConnectTerminate show the error instead of
                // reconnecting, unless reLinkAllTime is on and keeps it at 0. The network-switch
                // flag is cleared, and the message is mapped to text with itself as the fallback.
                reconnectCount = 1;
                if(RayConfig.reLinkAllTime){//一直重连
                    reconnectCount = 0;
                }
                isNetSwift = false;
                BaseWsBean baseWsBean = (BaseWsBean) data.obj1;
                L.i(TAG,"websocket断开连接:::"+baseWsBean.message);
                String errMsg = ErrMsg.getErrMsg(baseWsBean.message, baseWsBean.message);
                showErrorAnyLayer(errMsg);
                break;
            case EventBusKey.NET_SWIFT://网络切换确认
                L.i(TAG, getString(R.string.raygamessdk_receive_networkswitch_msg));
                // With this flag set, ConnectTerminate takes its reconnect branch even while the
                // network is up.
                isNetSwift = true;//为了让连接退出，走流程的else
                break;
            // Touch mode hides the system cursor, turns capture on and shows the drawn cursor
            // image. The view is changed only when capture was off, so repeated events are
            // ignored.
            case EventBusKey.USE_TOUCH_MODLE:
            case EventBusKey.BLUETOOTH_DISCONNECT:
            case EventBusKey.USB_DETACHED://鼠标断开
                L.i(TAG,"usb/蓝牙 鼠标 断开::: 使用触摸操作");
                RayConfig.isShowSysMouse = false;
                if(!inputCaptureProvider.isCapturingEnabled()){
                    inputCaptureProvider.enableCapture();//使用触摸操作，鼠标关闭
                    handleKeyView.setShowMouseImage(true);
                }
                break;
            // Mouse mode is the reverse: capture is released so the system cursor appears, and the
            // drawn cursor image is hidden.
            case EventBusKey.USE_MOUSE_MODLE:
            case EventBusKey.BLUETOOTH_CONNECT:
            case EventBusKey.USB_ATTACHED://鼠标连接
                L.i(TAG,"usb/蓝牙 鼠标 连接::: 使用鼠标操作");
                RayConfig.isShowSysMouse = true;
                if(inputCaptureProvider.isCapturingEnabled()){
                    inputCaptureProvider.disableCapture();//显示鼠标
                    handleKeyView.setShowMouseImage(false);
                }
                break;
            case EventBusKey.CLOUD_CHANGE_HOST://换机
                L.i(TAG,"云网吧::: 换机");
                finish();
                break;
            // Resets the failure state and runs the terminate path after 1 s. The pending copy is
            // removed first, so repeated events run it only once.
            case EventBusKey.CLOUD_RECONNECT://重连
                L.i(TAG,"云网吧::: 重连");
                reconnectCount = 0;
                displayedFailureDialog = false;
                if (mHandler != null) {
                    mHandler.removeCallbacks(connectTerminateRunnable);
                    mHandler.postDelayed(connectTerminateRunnable,
                            1 * 1000);
                }
                break;

            // This raw flag value flips the screen orientation and relays out the video.
            case -285212711://切换屏幕方向
                changeScreenOrientation();
                break;
            case EventBusKey.GAME_STOP_DATA: //服务端关闭连接
                L.i(TAG, "接收到服务端，关闭远程连接");
                // The flag is set before the stop notice is shown. It is kept as inherited state,
                // not read in this class.
                isReceiveServerInterrupt = true;
                showGameStop(getString(R.string.raygamessdk_serverclosed_notification));
                break;
        }
    }

    /**
     * Flips between landscape and portrait and relays out with isSetShowKey false, so keys stay
     * where they are. The visibility argument is not applied in that case.
     */
    protected void changeScreenOrientation() {
        if (mIsHorScreen) {//横屏 切 竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsHorScreen = false;
        } else {//横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mIsHorScreen = true;
        }
        initMenuAndKey(menuKeyList, false, false);
    }

    private void shutDown() {
        try {
            Runtime.getRuntime().exec("reboot -p");
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown releases decoders and the controller, stops the reconnect worker and detaches
        // listeners before the connection is stopped, so late callbacks find nothing to act on.
        super.onDestroy();
        L.i(TAG, "关闭远程桌面 onDestroy start");
        if (decoderRenderer != null) {
            decoderRenderer.prepareForStop();
            decoderRenderer.cleanup();
        }
        if (fFmpegDevodeRender != null) {
            fFmpegDevodeRender.destroy();
        }
        if (controllerHandler != null) {
            controllerHandler.release();
        }
        stopReconnect();

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().unregister(this);
        ConnectJniUtil.setScreenListener(null);

        if (handleKeyView != null) {
            // Key visibility is saved here, and initData and screenChanged read it back.
            SP.setBoolean("SETTING_IS_SHOW_KEYBOARD", handleKeyView.isVisiableKeys);
            handleKeyView.destroy();
        }
        RayConfig.saveSettiing();
        inputCaptureProvider.destroy();
        streamView.getHolder().removeCallback(this);
        streamView.setOnTouchListener(null);
        streamView.setOnGenericMotionListener(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            streamView.setOnCapturedPointerListener(null);
        }

        if (gameMenuView != null) {
            gameMenuView.setOnClickMenuListener(null);
        }
        if(vedioParamView != null){
            vedioParamView.destroy();
        }
        if (connectedToUsbDriverService) {
            unbindService(usbDriverServiceConnection);
            connectedToUsbDriverService = false;
        }
        if (conn != null) {
            // Set before conn.stop so a failure callback during teardown skips the error layer.
            displayedFailureDialog = true;
            L.i(TAG,"onDestroy() conn release");
            conn.stop();
            conn.release();
            conn=null;
        }
        wifiLock.release();
        // Nulling the handler after removing its messages turns any later sendPingTime call into a
        // no-op, which stops the 1 s poll for good.
        removeTimeDelayHandler();
        timeDelayHandler = null;
        destroySetScreenOrientation();
        RayConfig.isOpenQJCloudActivity = false;
        L.i(TAG, "关闭远程桌面 onDestroy  end");
    }

    /**
     * From API 27 the activity asks for sensor portrait on destroy.
     */
    protected void destroySetScreenOrientation(){
        if(Build.VERSION.SDK_INT >= 27){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Same bit layout as modifierFlags: 1 shift, 2 ctrl, 4 alt. Shift and Ctrl held together give
     * 3.
     */
    private static byte getModifierState(KeyEvent event) {
        byte modifier = 0;
        if (event.isShiftPressed()) {
            modifier |= 1;
        }
        if (event.isCtrlPressed()) {
            modifier |= 2;
        }
        if (event.isAltPressed()) {
            modifier |= 4;
        }
        return modifier;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        L.i(TAG, "onKeyDown=" + event.getKeyCode());
        // A key from a physical keyboard, other than volume or power, hides the on-screen keys,
        // since a real keyboard is in use.
        if (event.getSource() == InputDevice.SOURCE_KEYBOARD) {
            if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
                    keyCode != KeyEvent.KEYCODE_POWER) {
                if (handleKeyView != null && handleKeyView.isVisiableKeys) {
                    handleKeyView.showHideKeys(false);
                }
            }
        }
        if (handleKeyDown(event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when the key was sent to the remote side, so the platform does not act on it.
     * Virtual hard keys, such as on-screen navigation, are always left to the platform.
     */
    public boolean handleKeyDown(KeyEvent event) {
        L.i(TAG, "handleKeyDown=" + event.getKeyCode());
        if ((event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) != 0) {
            return false;
        }
        // When mouse navigation buttons are off, a mouse BACK press is sent as a press of button 3
        // and input switches back to touch mode.
        if (!prefConfig.mouseNavButtons &&
                (event.getSource() == InputDevice.SOURCE_MOUSE ||
                        event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE)) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (conn != null) {
                    ConnectJniUtil.sendMouseButton((byte) 7, (byte) 3);
                }
                if (gamepadCount != 0) {
                    ConnectJniUtil.sendGamePadUpdate(GameHandler.gameHandlesBeans.size());
                }
                gamepadCount = 0;
                return true;
            }
        }
        // A mobile server gets the raw Android key code and meta state. Volume keys are left to
        // the local system.
        if (RayConfig.isMobileServer) {
            L.i(TAG, "handleKeyDown  event.getKeyCode()=" + event.getKeyCode() + "   event.getMetaState()=" + event.getMetaState());
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                return false;
            }
            ConnectJniUtil.mobileSendKeyboard(event.getKeyCode(), (byte) 0, event.getMetaState());
            return true;
        } else {
            // Controller keys report the pad count when the mode was not already 1. MODE is
            // swallowed, and a key the handler accepts stops here. An unhandled controller key
            // falls through, so gamepadCount is reset to 0 before it is treated as a keyboard key.
            if (GameHandler.isGameControllerDevice(event.getDevice())) {
                if (gamepadCount != 1) {
                    ConnectJniUtil.sendGamePadUpdate(GameHandler.gameHandlesBeans.size());
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_MODE) {
                    return true;
                }
                gamepadCount = GameHandler.gameHandlesBeans.size();
                if (controllerHandler.handleButtonDown(event, false)) {
                    return true;
                }
            }
            if (gamepadCount != 0) {
                ConnectJniUtil.sendGamePadUpdate(GameHandler.gameHandlesBeans.size());
            }
            gamepadCount = 0;
            // On a TV, left Ctrl sets isExit and its release clears it. A P press while it is set
            // is only logged.
            if (TVUtils.isRunOnTV(this) && event.getKeyCode() == KeyEvent.KEYCODE_CTRL_LEFT) {
                isExit = true;
            }
            if (TVUtils.isRunOnTV(this) && isExit && event.getKeyCode() == KeyEvent.KEYCODE_P) {
                L.i(TAG, "TV关闭");
            }
            // With capture toggled off, keyboard keys are returned to the platform instead of
            // sent.
            if (!grabbedInput) {
                return false;
            }
            // The modifier comes from the event's own meta state, not from modifierFlags, which
            // only the evdev path keeps. 3 is the key-down action.
            byte modifier = getModifierState(event);
            L.i(TAG, "handleKeyDown  translate=" + (short) event.getKeyCode() + "   modifier=" + modifier);
            short translate = KeyboardTranslator.translate(event.getKeyCode());
            if (translate == 0) {
                return false;
            }
            ConnectJniUtil.sendKeyboard(translate, (byte) 3, modifier);
            return true;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        L.i(TAG, "onKeyUp=" + event.getKeyCode());
        if (handleKeyUp(event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Mirrors handleKeyDown with the release action values: 1 for mobile and 4 for PC. Unlike the
     * down path, it sends releases whatever the state of grabbedInput, and it does not touch
     * gamepadCount.
     */
    public boolean handleKeyUp(KeyEvent event) {
        L.i(TAG, "handleKeyUp=" + event.getKeyCode());
        if ((event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) != 0) {
            return false;
        }
        if (!prefConfig.mouseNavButtons &&
                (event.getSource() == InputDevice.SOURCE_MOUSE ||
                        event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE)) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                ConnectJniUtil.sendMouseButton((byte) 8, (byte) 3);
                return true;
            }
        }
        if (RayConfig.isMobileServer) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                return false;
            }
            ConnectJniUtil.mobileSendKeyboard(event.getKeyCode(), (byte) 1, event.getMetaState());
            return true;
        } else {
            if (GameHandler.isGameControllerDevice(event.getDevice())) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_MODE) {
                    return true;
                }
                if (controllerHandler.handleButtonUp(event, false)) {
                    return true;
                }
            }
            short translate = KeyboardTranslator.translate(event.getKeyCode());
            if (translate == 0) {
                return false;
            }
            byte modifier = getModifierState(event);
            L.i(TAG, "handleKeyUp  translate=" + translate + "   modifier=" + modifier);
            ConnectJniUtil.sendKeyboard(translate, (byte) 4, modifier);
            if (TVUtils.isRunOnTV(this) && event.getKeyCode() == KeyEvent.KEYCODE_CTRL_LEFT) {
                isExit = false;
            }
        }
        return true;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        // Multi-character events are only logged here and then left to the platform.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            L.i(TAG, "onKeyMultiple ======== " + event.getCharacters());
        }
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    /**
     * Shows the text input row and toggles the soft keyboard. requireNonNull turns a missing input
     * method service into an exception, which is caught and printed.
     */
    @Override
    public void showKeyboard() {
        llEdInputText.setVisibility(View.VISIBLE);
        edInputText.requestFocus();
        LimeLog.info("Showing keyboard overlay");
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            Objects.requireNonNull(inputManager);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long lastStopConnectTime;

    /**
     * Does nothing while finishing. It always stops audio recording, but stops the connection only
     * while connected. Otherwise conn is kept, which lets callers start it again afterwards.
     */
    private void stopConnection(boolean errCode) {
        if (mActivity.isFinishing()) {
            return;
        }
        L.i(TAG, "stopConnection 停止连接");
        lastStopConnectTime = System.currentTimeMillis();
        ConnectJniUtil.stopRecordAudio();
        if (connected) {
            if (conn != null) {
                connected = false;
                conn.stop();
                conn = null;
            }
        }
    }

    /**
     * Ignored after loginOtherDevices. The listener is told the connection failed, and the
     * connection is stopped. The error is shown once, but the once-only flag is set only while the
     * app is in the foreground, so a failure seen in the background can still show later.
     */
    @Override
    public void connectionFail(final String message, final long errorCode) {
        if (isExiting) {
            return;
        }
        L.i(TAG, "conn  connectionFail = " + message + "  errorCode=" + errorCode);
        if (RayConfig.gameConnectServerListener != null) {
            RayConfig.gameConnectServerListener.connect(false);
        }
        stopConnection(false);
        QJCloudActivity.this.runOnUiThread(() -> {
            removeTimeDelayHandler();
            if (!displayedFailureDialog) {
                if (AppManager.getInstance().isRunningForeground(QJCloudActivity.this)) {
                    displayedFailureDialog = true;
                }
                LimeLog.severe(message + " failed: " + errorCode);
                if (loadingView != null) {
                    loadingView.loadingFinish();
                }
                String errMsg = QJCloudActivity.this.getErrorMsg(errorCode);
                showErrorAnyLayer(errMsg);
            }
        });
    }

    /**
     * Called from the connection side when it is reconnecting. The reconnect is posted to the main
     * handler so its dialog work runs on the UI thread.
     */
    @Override
    public void reConnectioning() {
        if (mHandler != null) {
            L.i(TAG, "正在重连");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    startReConnect();
                }
            });
        }
    }

    /**
     * 用于显示重连
     */
    protected void startReConnect() {
        showReconnect();
        if (!TextUtils.isEmpty(errMsg)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    showErrorAnyLayer(errMsg);
                }
            });
            return;
        }
        // reconnectThread is cleared only by stopReconnect, called from connectionSuccess,
        // ConnectTerminate and onDestroy. Until then, further calls only log.
        if (reconnectThread == null) {
            showReconnectDialogTime = System.currentTimeMillis();
            reconnectThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // showErrorTime stays 0 if the network is up on the first check, so 0 minus
                    // the start time is negative and the timeout test fails. A loop that ran past
                    // 10 s reports the join timeout and ends.
                    long showErrorTime = 0;
                    while (reconnectThread != null && !Thread.currentThread().isInterrupted()) {
                        if (NetCheckUtil.checkNet(mActivity)) {
                            break;
                        }
                        showErrorTime = System.currentTimeMillis();
                        if (showErrorTime - showReconnectDialogTime > 10 * 1000) {
                            break;
                        }
                        SystemClock.sleep(100);
                    }
                    if (showErrorTime - showReconnectDialogTime > 10 * 1000) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                showErrorAnyLayer(getString(R.string.raygamessdk_join_outtime));
                            }
                        });
                        return;
                    }
                    // A stopReconnect during the wait ends the worker here. SystemClock.sleep
                    // ignores interrupts, so the 5 s pause below always runs in full.
                    if (reconnectThread == null) {
                        return;
                    }
                    if (decoderRenderer != null) {
                        decoderRenderer.prepareForStop();
                        decoderRenderer.cleanup();
                    }
                    stopConnection(false);
                    SystemClock.sleep(5000);

                    // With endless reconnect on, the dialog stays up through the retry. Otherwise
                    // it is dismissed before connectServer shows the reconnect UI again.
                    if (RayConfig.reLinkAllTime) {
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                            }
                        });
                    }
                    if (mHandler != null) {
                        mHandler.post(reConnectRunnable);
                    }
                }
            });
            reconnectThread.start();
        } else {
            L.i(TAG, "正在重连");
        }
    }

    private void stopReconnect() {
        if (reconnectThread != null) {
            reconnectThread.interrupt();
            reconnectThread = null;
        }
    }

    /**
     * Builds and starts a fresh connection, and shows the reconnect UI through isOpen.
     */
    private final Runnable reConnectRunnable = new Runnable() {
        @Override
        public void run() {
            connectServer(true, true);
        }
    };

    /**
     * On the UI thread it resets the reconnect count, marks the session connected and hides the
     * system UI. Setup that depends on the stream runs 2 s later. If the main handler is gone and
     * the activity is already closed, the connection is released instead.
     */
    @Override
    public void connectionSuccess() {
        L.i(TAG, "conn 连接成功");
        QJCloudActivity.this.runOnUiThread(() -> {
            reconnectCount = 0;
            connected = true;
            hideSystemUi(1000);
            if (mHandler != null) {
                mHandler.postDelayed(() -> {
                    handleKeyView.connectStart();
                    // In system mouse mode the cursor is released only if the server last reported
                    // it visible. Otherwise, and in touch mode, input stays captured.
                    if (RayConfig.isShowSysMouse) {//显示鼠标
                        L.i(TAG, "inputCaptureProvider disableCapture 显示鼠标");
                        if(isShowMouseCursor){
                            inputCaptureProvider.disableCapture();//显示鼠标
                        }else {
                            inputCaptureProvider.enableCapture();
                        }

                    } else {
                        L.i(TAG, "inputCaptureProvider disableCapture 隐藏鼠标");
                        inputCaptureProvider.enableCapture();//使用触摸操作，不显示鼠标
                    }
                    // false builds the virtual keyboard hidden, so the triple-tap gesture and the
                    // menu can show it later.
                    setCustomKeyboard(false);
                    if (RayConfig.gameConnectServerListener != null) {
                        RayConfig.gameConnectServerListener.connect(true);
                    }
                    if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                        loadingView.loadingFinishDelay();
                    }
                    sendPingTime();
                    if (isSendAudio()) {
                        ConnectJniUtil.startRecordAudio();
                    }
                    dismissDialog();
                    stopReconnect();
                    // Adaptive bitrate sends the current fps with fixed extra arguments, then
                    // bounds the bitrate by the configured minimum and maximum.
                    if (RayConfig.autoBitrate) {
                        ConnectJniUtil.sendVideoSettings(RayConfig.fpsValue, 0, 60);//开启自适应码率
                        ConnectJniUtil.setVedioBitrateRange(RayConfig.minBitValue, RayConfig.maxBitValue);//设置最大、最小bit数值
                    }
                }, 2000);
            } else {
                if (!RayConfig.isOpenQJCloudActivity) {
                    if (conn != null) {
                        L.i(TAG, "connectionSuccess() conn release");
                        conn.release();
                    }
                }
            }
            // Posting brings the menu to the front after pending layout, so it stays above the
            // stream.
            if (gameMenuView != null) {
                gameMenuView.post(() -> {
                    gameMenuView.bringToFront();
                });
            }
        });
    }

    /**
     * Receives the remote cursor image and visibility, updates the drawn cursor, and in system
     * mouse mode switches capture to match. Visible means release capture, hidden means capture.
     */
    @Override
    public void getMouseBitmap(Bitmap b, final int hotx, final int hoty, boolean showMouse) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isShowMouseCursor = showMouse;
                try {
                    handleKeyView.showMouseImage(b, hotx, hoty, showMouse);//设置虚拟点击鼠标图标
                } catch (Exception e) {
                    L.i("------", "showMouseImage" + " error" + e.toString());
                }
                if (RayConfig.isShowSysMouse) {
                    long now = System.currentTimeMillis();
                    // A switch within 300 ms of the last one is applied 300 ms later. Example:
                    // switches at 0 and 100 ms take effect at 0 and about 400 ms, and
                    // laseMousetime then records 100.
                    if (now - laseMousetime < 300) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                laseMousetime = now;
                                if (showMouse) {
                                    L.i(TAG, "isShowSysMouse= ture  ---  showCursor=" + showMouse);
                                    if (inputCaptureProvider.isCapturingEnabled()) {
                                        inputCaptureProvider.disableCapture();//显示鼠标
                                    }
                                    handleKeyView.setShowMouseImage(false);
                                } else {
                                    L.i(TAG, "isShowSysMouse= false --- showCursor=" + showMouse);
                                    if (!inputCaptureProvider.isCapturingEnabled()) {
                                        inputCaptureProvider.enableCapture();//使用触摸操作，关闭鼠标
                                    }
                                    handleKeyView.setShowMouseImage(true);
                                }
                            }
                        }, 300);
                    } else {
                        laseMousetime = now;
                        if (showMouse) {
                            L.i(TAG, "isShowSysMouse= ture  ---  showCursor=" + showMouse);
                            if (inputCaptureProvider.isCapturingEnabled()) {
                                inputCaptureProvider.disableCapture();//显示鼠标
                            }
                            handleKeyView.setShowMouseImage(false);
                        } else {
                            L.i(TAG, "isShowSysMouse= false --- showCursor=" + showMouse);
                            if (!inputCaptureProvider.isCapturingEnabled()) {
                                inputCaptureProvider.enableCapture();//使用触摸操作，关闭鼠标
                            }
                            handleKeyView.setShowMouseImage(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * The FFmpeg renderer gets the current stream size on every change. Only the first change
     * after creation acts on the connection: a live one gets a new decoder bound to this surface,
     * and a dead one is started.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        surfaceDestroyed = false;
        L.i(TAG, "surfaceChanged");
        if (fFmpegDevodeRender != null) {
            fFmpegDevodeRender.setParams(mInputWidth, mInputHeight);
        }
        // Throws if the platform reports a change before creation. Both later surface callbacks
        // depend on that order.
        if (!surfaceCreated) {
            throw new IllegalStateException("Surface changed before creation!");
        }
        if (!attemptedConnection) {
            attemptedConnection = true;
            if (connected) {
                L.i(TAG, "surfaceChanged conn setVideoDecoderRenderer");
                conn.setVideoDecoderRenderer(null);
                initMediaCodec(0, 0);
                if (decoderRenderer != null) {
                    decoderRenderer.setRenderTarget(surfaceHolder);
                    decoderRenderer.initVedioFormat();
                    decoderRenderer.start();
                    conn.setVideoDecoderRenderer(decoderRenderer);
                } else if (fFmpegDevodeRender != null) {
                    fFmpegDevodeRender.setSurface(streamView.getHolder().getSurface());
                    conn.setVideoDecoderRenderer(fFmpegDevodeRender);
                    fFmpegDevodeRender.start();
                }
                ConnectJniUtil.startData();
                sendClipText();//发送剪切板数据
            } else {
                // stopConnection does nothing here because the session is not connected, so the
                // existing conn is started as built by connectServer.
                stopConnection(false);
                L.i(TAG, "conn start");
                if (decoderRenderer != null) {
                    decoderRenderer.setRenderTarget(surfaceHolder);
                    conn.start(PlatformBinding.getAudioRenderer(), decoderRenderer, QJCloudActivity.this);
                } else if (fFmpegDevodeRender != null) {
                    fFmpegDevodeRender.setSurface(streamView.getHolder().getSurface());
                    conn.start(PlatformBinding.getAudioRenderer(), fFmpegDevodeRender, QJCloudActivity.this);
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Clears the destroyed flag so onResume can rebind to this new surface.
        surfaceCreated = true;
        surfaceDestroyed = false;
        L.i(TAG, "surfaceCreated");
    }

    /**
     * Throws if destroy comes before create. After a connection attempt, the decoder is released
     * and detached from the connection, but the connection stays open. Resetting
     * attemptedConnection lets the next surfaceChanged bind a new decoder.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        surfaceDestroyed = true;
        L.i(TAG, "surfaceDestroyed");
        if (!surfaceCreated) {
            throw new IllegalStateException("Surface destroyed before creation!");
        }
        if (attemptedConnection) {
            if (decoderRenderer != null) {
                decoderRenderer.prepareForStop();
                decoderRenderer.cleanup();
            } else if (fFmpegDevodeRender != null) {
                fFmpegDevodeRender.cleanup();
            }
            if (conn != null) {
                conn.setVideoDecoderRenderer(null);
            }
            attemptedConnection = false;
        }
    }

    /**
     * Start time of the current reconnect wait, measured against the 10 s limit in startReConnect.
     */
    private long showReconnectDialogTime;
    /**
     * Each tick shows the native ping (-1 means no reading and is skipped), queues the next tick 1
     * s later, and copies the current bitrate into RayConfig. connectServer passes that bitrate to
     * the next connection.
     */
    private Handler timeDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int pingTime = ConnectJniUtil.getPingTime();
            if (pingTime != -1) {
                vedioParamView.setPing(pingTime);
            }
            sendPingTime();
            RayConfig.bitValue = ConnectJniUtil.getVideoBitrate();
        }
    };

    /**
     * Removing every pending message first keeps a single tick queued, however often it is called.
     */
    private void sendPingTime() {
        if (timeDelayHandler != null) {
            timeDelayHandler.removeCallbacksAndMessages(null);
            timeDelayHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private void removeTimeDelayHandler() {
        if (timeDelayHandler != null) {
            timeDelayHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The evdev modifier bits, which fit in a byte because only values 0 to 7 are set.
     */
    private byte getModifierState() {
        return (byte) modifierFlags;
    }

    private boolean isExit = false;
    /**
     * A single instance, so removeCallbacks in the reconnect event cancels any pending run before
     * a new one is posted.
     */
    private final ConnectTerminate connectTerminateRunnable = new ConnectTerminate();

    /**
     * isExiting makes connectionFail ignore later failures, so the other-device message is not
     * replaced by a generic error.
     */
    @Override
    public void loginOtherDevices() {
        isExiting = true;
        L.i(TAG, "loginOtherDevices ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QJCloudActivity.this.showErrorAnyLayer(getString(R.string.raygamessdk_user_loginon_otherdevice));
            }
        });
    }

    /**
     * A subclass can return false to hide the game menu in initView.
     */
    protected boolean isShowGameMenuView() {
        return true;
    }

    /**
     * Run when the session ends. It stops the reconnect worker, drops the connection, ends the
     * loading view and the ping poll, then chooses between reconnecting and showing the error.
     * errorCode is 0 unless set before the run.
     */
    private class ConnectTerminate implements Runnable {
        private long errorCode;

        public void setErrorCode(long errorCode) {
            this.errorCode = errorCode;
        }

        @Override
        public void run() {
            stopReconnect();
            connected = false;
            if (conn != null) {
                conn.stop();
                conn = null;
            }
            if (mActivity == null) {
                return;
            }
            if (loadingView != null) {
                loadingView.loadingFinish();
            }
            removeTimeDelayHandler();

            // With the network up and no switch pending, a count of 0 moves to 1 and reconnects
            // once. Any later run shows the error once. reLinkAllTime keeps the count at 0, so
            // every drop reconnects.
            if (NetCheckUtil.checkNet(mActivity) && !isNetSwift) {//网络连接
                L.i(TAG, "检测重连次数::reconnectCount=" + reconnectCount);
                if (NetCheckUtil.checkNet(mActivity) && reconnectCount == 0) {//断线重连
                    ++reconnectCount;
                    if(RayConfig.reLinkAllTime){//一直重连
                        reconnectCount = 0;
                    }
                    L.i(TAG, "重新连接次数::" + reconnectCount);
                    startReConnect();
                } else {
                    if (!displayedFailureDialog) {
                        displayedFailureDialog = true;
                        L.i(TAG, "连接中断----显示中断提示框");
                        String errMsg = getErrorMsg(errorCode);
                        showErrorAnyLayer(errMsg);
                    }
                }
            } else {
                // No network, or a network switch, always reconnects. The switch flag is cleared
                // first, so the next drop is judged normally.
                isNetSwift = false;//标识初始化
                L.i(TAG, "连接中断::" + (isNetSwift ? "网络切换" : "网络异常"));
                startReConnect();
            }
        }
    }
}
