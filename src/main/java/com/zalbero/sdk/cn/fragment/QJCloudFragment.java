/*
 * Hosts a remote-desktop stream inside a fragment. It reads the server address from the fragment
 * arguments or the activity intent into a ConnectBean, builds an NvConnection with either a
 * MediaCodec or an FFmpeg renderer, and starts streaming when the SurfaceView's surface is ready
 * or the loading view finishes. Touch overlay, gamepad, keyboard and captured-mouse input is
 * translated and sent through ConnectJniUtil. EventBus messages, connection callbacks and a
 * reconnect worker thread share connected, conn, reconnectCount and displayedFailureDialog to
 * choose between reconnecting and showing an error layer. Layout math sizes the video container to
 * letterbox, crop or zoom the stream for the screen, and onDestroy tears down renderers,
 * connection, listeners and the Wi-Fi lock.
 */
package com.zalbero.sdk.cn.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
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
import com.welrarex.core.util.ThreadPoolUtil;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 远程桌面
 */
public class QJCloudFragment extends BaseCloudFragment implements SurfaceHolder.Callback, NvConnectionListener, GameGestures {

    private final String TAG = "[QJCloudFragment远程桌面]";
    public StreamView streamView;
    public HandleTouchView2 handleKeyView;
    /**
     * Set true on the UI thread by connectionSuccess and cleared by stopConnection and
     * ConnectTerminate. While it is true, connectServer returns at once, and the resume and
     * surface paths swap renderers instead of restarting the connection.
     */
    public boolean connected = false;
    /**
     * surfaceCreated lets the surface callbacks reject an out-of-order call. attemptedConnection
     * marks that surfaceChanged has already bound a renderer for the current surface;
     * surfaceDestroyed clears it so the next surfaceChanged binds again.
     */
    private boolean surfaceCreated = false, surfaceDestroyed = false, attemptedConnection = false;
    /**
     * 输出到设备的宽高
     */
    private int mScreenWidth, mScreenHeight;
    /**
     * True means landscape. In that case the stream's input width is the longer side, and the
     * layout code puts the longer screen side horizontally.
     */
    protected boolean mIsHorScreen = true;
    public PreferenceConfiguration prefConfig;
    protected GameMenuView gameMenuView;

    public InputCaptureProvider inputCaptureProvider;


    private SharedPreferences tombstonePrefs;

    private NvConnection conn;
    private GameHandler controllerHandler;
    private MediaCodecDecoderRenderer decoderRenderer;
    private VedioParamView vedioParamView;
    private RelativeLayout mRootLayout;
    /**
     * Size of the video container computed by initMenuAndKey. It is also passed to the key overlay
     * as its view size.
     */
    private int mWidth, mHeight;
    private int mOffsetX, mOffsetY;
    private FFmpegDevodeRender fFmpegDevodeRender;
    private KeyboardUI virterKeyboardUI;
    private RelativeLayout rl_keyboard;
    private LinearLayout llEdInputText;
    private EditText edInputText;
    private BaseLoadingView loadingView;
    private FrameLayout flLoadingContainer;
    private WifiManager.WifiLock wifiLock;
    private GyroscopeUtil gyroscopeUtil;

    /**
     * Stream resolution, static so it is shared by every instance of this fragment. init and the
     * screen listener reorder it so width is the long side in landscape and the short side in
     * portrait. onChangeVedioParams overwrites it with the decoder's reported size.
     */
    private static int mInputWidth = RayConfig.vedioWidth, mInputHeight = RayConfig.vedioHeight;//输入视频的宽高

    private RelativeLayout rlRootView;
    private InputManager mInputManager;
    /**
     * Set by loginOtherDevices so that connectionFail ignores any failure reported afterwards.
     */
    private boolean isExiting;
    /**
     * lastHideKeyboardTime and clickCount drive the three-tap gesture that opens the virtual
     * keyboard. Both are reset only by the keyboard's hide callback.
     */
    private long lastHideKeyboardTime;
    private int clickCount;
    private ConnectBean connectBean;
    private List<ScreenKeyBean> menuKeyList;
    private ClipboardManager clipboard;
    /**
     * Time of the last switch between the remote cursor image and the system pointer.
     * getMouseBitmap uses it to debounce switches that come less than 300 ms apart.
     */
    private long laseMousetime;
    /**
     * Zero means ConnectTerminate may still make one automatic reconnect. connectionSuccess and
     * the reconnect event reset it, and a websocket error sets it to 1 unless
     * RayConfig.reLinkAllTime is on.
     */
    private int reconnectCount;
    /**
     * Once true, connectionFail and ConnectTerminate show no further error layer. onDestroy sets
     * it before stopping the connection.
     */
    private boolean displayedFailureDialog = false;
    private boolean connectedToUsbDriverService = false;
    /**
     * Set on TV while left Ctrl is held down and cleared when it is released.
     */
    private boolean isExit = false;
    /**
     * Static flag set by a websocket network-switch event. ConnectTerminate reads it to force a
     * reconnect even when the network check passes, then clears it.
     */
    private static boolean isNetSwift;
    private static final boolean isBackgroundConnect = true;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_qj_cloud;
    }

    /**
     * Hook for subclasses. When it returns true, connectionSuccess starts recording audio for the
     * remote side.
     */
    protected boolean isSendAudio() {
        return RayConfig.isSendAudio;
    }

    /**
     * When it returns true, init creates a GyroscopeUtil, which resume registers and pause
     * unregisters.
     */
    protected boolean isUseGyroscope() {
        return RayConfig.useGyroscope;
    }

    @Override
    protected void init() {
        // The order matters here. The input size must be oriented before initView runs, because
        // initView can reach connectServer, which copies mInputWidth and mInputHeight into the
        // ConnectBean.
        L.i(TAG, "onCreate");
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 当底部buttonbar显示时，全屏
        mActivity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Before connection the bars are left alone, so they can show over the loading
                // view.
                if (!connected) {
                    return;
                }
                // Runs if any one of the hide-navigation, fullscreen or low-profile bits is
                // cleared, meaning a system bar came back. The bars are hidden again 2 s later.
                if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0 || (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 || (visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0) {
                    hideSystemUi(2000);
                }
            }
        });

        clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);

        // connectionSuccess reads this global flag to decide whether to release a connection that
        // succeeded after the screen was closed. onDestroy resets it.
        RayConfig.isOpenQJCloudActivity = true;
        EventBus.getDefault().register(QJCloudFragment.this);//注册eventbus

        hideNavigationBar();
        initLoading();
        prefConfig = PreferenceConfiguration.readPreferences(mActivity);
        tombstonePrefs = mActivity.getSharedPreferences("DecoderTombstone", 0);

        // When RayConfig.setPcPorScreen is on, the session runs in portrait and the activity is
        // locked to portrait first.
        mIsHorScreen = !RayConfig.setPcPorScreen;
        if (RayConfig.setPcPorScreen && this.mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        int inputWidth = mInputWidth;
        int inputHeight = mInputHeight;
        // Keeps the area and only picks the order. For example, a configured 1080x1920 becomes
        // 1920x1080 in landscape, and a configured 1920x1080 becomes 1080x1920 in portrait.
        mInputWidth = mIsHorScreen ? Math.max(inputWidth, inputHeight) : Math.min(inputWidth, inputHeight);
        mInputHeight = mIsHorScreen ? Math.min(inputWidth, inputHeight) : Math.max(inputWidth, inputHeight);

        initView();

        // 初始化尝试重连次数
        reconnectCount = 0;

        // Wires the menu's back, home and recents buttons. Each sends the Android key code as a
        // down flag 0x00 and then an up flag 0x01 on a pool thread, the same encoding used by the
        // mobile-server path of handleKeyDown and handleKeyUp. Nothing is sent while conn is null.
        if (gameMenuView != null) {
            gameMenuView.setNavClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (conn != null) {
                        ThreadPoolUtil.getInstance().newThread(new Runnable() {
                            @Override
                            public void run() {
                                int andriodkeycode = KeyEvent.KEYCODE_BACK;
                                ConnectJniUtil.mobileSendKeyboard(andriodkeycode,
                                        (byte) 0x00, 0);
                                // Send keydown and keyup events
                                ConnectJniUtil.mobileSendKeyboard(andriodkeycode,
                                        (byte) 0x01, 0);
                            }
                        });
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (conn != null) {
                        ThreadPoolUtil.getInstance().newThread(new Runnable() {
                            @Override
                            public void run() {
                                int andriodkeycode = KeyEvent.KEYCODE_HOME;
                                ConnectJniUtil.mobileSendKeyboard(andriodkeycode,
                                        (byte) 0x00, 0);
                                // Send keydown and keyup events
                                ConnectJniUtil.mobileSendKeyboard(andriodkeycode,
                                        (byte) 0x01, 0);
                            }
                        });
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (conn != null) {
                        ThreadPoolUtil.getInstance().newThread(new Runnable() {
                            @Override
                            public void run() {
                                int andriodkeycode = KeyEvent.KEYCODE_APP_SWITCH;
                                ConnectJniUtil.mobileSendKeyboard(andriodkeycode,
                                        (byte) 0x00, 0);
                                // Send keydown and keyup events
                                ConnectJniUtil.mobileSendKeyboard(andriodkeycode,
                                        (byte) 0x01, 0);
                            }
                        });
                    }
                }
            });

        }


        // The native layer reports the remote screen's orientation. The activity orientation is
        // switched only if it differs, and the input size is reordered without changing its area.
        // The overlay is then laid out again with keys reloaded, using the key visibility saved in
        // preferences.
        ConnectJniUtil.setScreenListener(new ScreenListener() {
            @Override
            public void screenChanged(boolean isHorScreen) {
                int inputWidth = mInputWidth;
                int inputHeight = mInputHeight;
                mIsHorScreen = isHorScreen;
                if (mIsHorScreen) {
                    if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    mInputWidth = Math.max(inputWidth, inputHeight);
                    mInputHeight = Math.min(inputWidth, inputHeight);
                } else {
                    if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    mInputWidth = Math.min(inputWidth, inputHeight);
                    mInputHeight = Math.max(inputWidth, inputHeight);
                }
                boolean isShowKeyboard = SP.getBoolean("SETTING_IS_SHOW_KEYBOARD");
                initMenuAndKey(menuKeyList, isShowKeyboard, true);
            }
        });

        if (isUseGyroscope()) {
            gyroscopeUtil = new GyroscopeUtil(mActivity);
        }
    }

    /**
     * Looks up the views, sets up text entry, takes the Wi-Fi lock, parses the key scheme, builds
     * input capture and registers for surface callbacks. It then starts initData from the fragment
     * arguments or the activity intent.
     */
    private void initView() {
        rlRootView = mRootView.findViewById(R.id.rlRootView);

        llEdInputText = mRootView.findViewById(R.id.llEdInputText);
        edInputText = mRootView.findViewById(R.id.edInputText);
        llEdInputText.setVisibility(View.GONE);
        edInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done, the row is hidden and the typed text is sent as bytes in the platform
                // default charset. The byte count, not the character count, is passed as the
                // length. Returning false leaves the default editor-action handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    //隐藏键盘
                    llEdInputText.setVisibility(View.GONE);
                    String content = edInputText.getText().toString();
                    L.i("---", "发送内容长度：" + content.length());
                    byte[] textBuf = content.getBytes();
                    ConnectJniUtil.sendTextData(textBuf.length, textBuf);
                    edInputText.setText("");
                }
                return false;
            }
        });

        mRootLayout = mRootView.findViewById(R.id.rootLayout);
        streamView = mRootView.findViewById(R.id.surfaceView);
        rl_keyboard = mRootView.findViewById(R.id.rl_keyboard);
        // Keeps the keyboard container drawn above the stream surface and the overlay.
        rl_keyboard.bringToFront();

        // Listen for events on the game surface
        handleKeyView = mRootView.findViewById(R.id.handleKeyView);
        handleKeyView.setWindow(mActivity.getWindow());
        handleKeyView.setRootLayout(mRootLayout);
        vedioParamView = mRootView.findViewById(R.id.vedioParamView);

        gameMenuView = mRootView.findViewById(R.id.gameMenuView);
        if (gameMenuView != null && !isShowGameMenuView()) {
            gameMenuView.setVisibility(View.GONE);
        }

        WifiManager wifiMgr = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The high-performance lock is not reference counted, so the single release in onDestroy
        // frees it no matter how many times it was acquired.
        wifiLock = wifiMgr.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "Limelight");
        wifiLock.setReferenceCounted(false);
        wifiLock.acquire();
        try {
            // The first scheme's id becomes the current keyboard id. A parse failure is only
            // printed and leaves menuKeyList null; initMenuAndKey checks for null before adding
            // keys.
            menuKeyList = JSON.parseArray(RayConfig.currentAppKeyboard, ScreenKeyBean.class);
            if (menuKeyList != null && menuKeyList.size() > 0) {
                RayConfig.currentAppKeyboardId = menuKeyList.get(0).schemeId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run after handleKeyView is found, because capture attaches to the overlay's bottom
        // view.
        usb();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mActivity.getWindow().setSustainedPerformanceMode(true);
        }

        // Registering here means surfaceChanged, not initData, normally performs the first
        // conn.start.
        streamView.getHolder().addCallback(this);

        // Hosted with ZalbeRoStream.startGameFragment's bundle as arguments.
        Bundle args = getArguments();
        // Fragment arguments win over the intent. The port defaults to 10000, and isStartReMote is
        // false so the connection waits for the surface.
        if (args != null) {
            initData(args.getString("serverIp", ""), args.getInt("serverPort", 10000), false);
            return;
        }
        if (mActivity.getIntent() == null) {
            return;
        }
        // A non-empty nullData extra skips setup entirely, so no ConnectBean or connection is
        // prepared.
        String nullData = mActivity.getIntent().getStringExtra("nullData");
        if (nullData != null && !TextUtils.isEmpty(nullData)) {
            return;
        }
        String serverIp = mActivity.getIntent().getStringExtra("serverIp");
        initData(TextUtils.isEmpty(serverIp) ? "" : serverIp, mActivity.getIntent().getIntExtra("serverPort", 10000), false);
    }

    /**
     * Fills the ConnectBean from the connect type and auth token, sets up menu and overlay
     * listeners, and creates the connection through connectServer(false). It starts streaming at
     * once only when isStartReMote is true, which is the loading-view completion path.
     */
    private void initData(String serverIp, int serverPort, boolean isStartReMote) {
        connectBean = new ConnectBean();
        // Gateway-only replaces the address and port with the gateway's. Direct connection
        // disables the gateway and clears the token. Gateway short link keeps the given address
        // with the gateway on. Any other type leaves enableGateWay as it was.
        switch (RayConfig.connectType) {
            case StreamSession.StreamInfo.CONNECT_TYPE_ONLY_GATEWAY://网关
                RayConfig.enableGateWay = true;
                serverIp = RayConfig.gatewayIp;
                serverPort = RayConfig.gatewayPort;
                break;
            case StreamSession.StreamInfo.CONNECT_TYPE_ONLY_IP://直连
                RayConfig.enableGateWay = false;
                RayConfig.authRandom = "";
                break;
            case StreamSession.StreamInfo.CONNECT_TYPE_GATEWAY_IP://网关短链接
                RayConfig.enableGateWay = true;
                break;
        }
        connectBean.server_adress = serverIp;
        connectBean.server_port = serverPort;
        // An empty token selects authentication mode 0 with empty data. Otherwise mode 1 carries
        // the token.
        if (TextUtils.isEmpty(RayConfig.authRandom)) {
            connectBean.authenticate_mode = 0;
            connectBean.authenticate_data1 = "";
        } else {
            connectBean.authenticate_mode = 1;
            connectBean.authenticate_data1 = RayConfig.authRandom;
        }
        connectBean.authenticate_data2 = "123456";
        // Without a gateway, the gateway fields copy the server, so gateway_tcp always holds the
        // endpoint actually used. A direct connection on port 10000, for example, gives
        // gateway_tcp_port 10000.
        if (!RayConfig.enableGateWay) {
            RayConfig.gatewayIp = connectBean.server_adress;
            RayConfig.gatewayPort = connectBean.server_port;
        }
        connectBean.gateway_tcp = RayConfig.gatewayIp;
        connectBean.gateway_tcp_port = RayConfig.gatewayPort;
        L.i(TAG, "enableGateWay:" + RayConfig.enableGateWay);
        // Only whether a token exists is logged, never its value.
        L.i(TAG, "authRandom:" + (TextUtils.isEmpty(RayConfig.authRandom) ? "" : "******"));
        L.i(TAG, "getServer:" + connectBean.server_adress);
        L.i(TAG, "getServerPort:" + connectBean.server_port);
        L.i(TAG, "gatewayIp:" + RayConfig.gatewayIp);
        L.i(TAG, "gateWayPort:" + RayConfig.gatewayPort);

        vedioParamView.setVisibility(RayConfig.isShowNetStatus ? View.VISIBLE : View.INVISIBLE);
        vedioParamView.checkSpeed(serverIp, null);

        if (gameMenuView != null) {
            gameMenuView.setOnClickMenuListener(new GameMenuView.OnClickMenuListener() {
                @Override
                public void virtual(boolean isShow) {
                    setCustomKeyboard(true);
                }

                @Override
                public void onChangeSetting() {
                    //修改参数
                    initMenuAndKey(menuKeyList, handleKeyView.isVisiableKeys, false);
                    startReConnect();
                }

                @Override
                public void onExit() {
                    showCloseDialogView();
                }
            });
        }
        handleKeyView.setVisibility(View.VISIBLE);
        boolean isShowKeyboard = SP.getBoolean("SETTING_IS_SHOW_KEYBOARD");
        initMenuAndKey(menuKeyList, isShowKeyboard, true);
        // Touch and motion from the overlay are ignored while the loading view is missing or still
        // visible.
        handleKeyView.setOnTouchEventListener(new BaseHandleView.OnTouchEventListener() {
            //手柄触摸
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                L.i2("handleView onTouchEvent action = " + event.getAction() +
                        "  x=" + event.getX() + " y=" + event.getY());
                if (loadingView == null || loadingView.getVisibility() == View.VISIBLE) {
                    return false;
                }
                // Each press counts toward the three-tap gesture and closes the text entry row.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    clickCount++;
                    if (llEdInputText.getVisibility() != View.GONE) {
                        llEdInputText.setVisibility(View.GONE);
                    }
                }
                // 连续点击三次则唤起虚拟键盘
                long timeDiffrent = System.currentTimeMillis() - lastHideKeyboardTime;
                // Because clickCount is reset only when the keyboard hides, and the time is
                // measured from that hide, the third press within 3000 ms of a hide opens the
                // keyboard.
                if (timeDiffrent < 3000
                        && clickCount == 3
                        && virterKeyboardUI.getVisibility() != View.VISIBLE) {
                    setCustomKeyboard(true);
                }

                // 非鼠标输入时收起菜单
                if (event.getSource() != InputDevice.SOURCE_MOUSE && event.getSource() != InputDevice.SOURCE_MOUSE_RELATIVE
                        && gameMenuView != null) {
                    gameMenuView.hideMenus();
                }

                // gamepadCount holds how many pads were last reported to the host. Joystick motion
                // reports the pad count when the previous source was not a single pad, then hands
                // the event to the controller handler, with true for devices not recognised as
                // game controllers.
                if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
                    if (gamepadCount != 1) {
                        ConnectJniUtil.sendGamePadUpdate(GameHandler.gameHandlesBeans.size());
                    }
                    gamepadCount = GameHandler.gameHandlesBeans.size();
                    return GameHandler.isGameControllerDevice(event.getDevice())
                            ? controllerHandler.handleMotionEvent(event, false)
                            : controllerHandler.handleMotionEvent(event, true);
                } else {
                    // Any non-joystick event reports the pad count when pads were last active and
                    // then marks none active.
                    if (gamepadCount != 0) {
                        ConnectJniUtil.sendGamePadUpdate(GameHandler.gameHandlesBeans.size());
                    }
                    gamepadCount = 0;
                }
                return false;
            }
        });

        // Handles buttons pressed on the on-screen gamepad, which counts as exactly one pad.
        handleKeyView.setOnClickEventListener(new BaseHandleView.OnClickEventListener() {
            //手柄点击
            @Override
            public void onClickEvent(KeyEvent keyEvent) {
                if (controllerHandler == null)
                    return;
                if (gamepadCount != 1) {
                    ConnectJniUtil.sendGamePadUpdate(1);
                }
                gamepadCount = 1;
                if (keyEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // L2 and R2 go through handleGameHandlesMotionEvent rather than the button
                    // calls, on both press and release.
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_L2 ||
                            keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_R2) {
                        controllerHandler.handleGameHandlesMotionEvent(keyEvent.getKeyCode(),
                                keyEvent.getAction());
                    } else {
                        controllerHandler.handleButtonDown(keyEvent, true);
                    }
                } else if (keyEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_L2 ||
                            keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_R2) {
                        controllerHandler.handleGameHandlesMotionEvent(keyEvent.getKeyCode(),
                                keyEvent.getAction());
                    } else {
                        controllerHandler.handleButtonUp(keyEvent, true);
                    }
                }
            }
        });

        if (gameMenuView != null) {
            gameMenuView.setHandleView(handleKeyView, vedioParamView, null);
        }

        // Creates the connection without starting it. On the loading-finished path it is started
        // right here with whichever renderer initMediaCodec produced.
        connectServer(false);
        if (isStartReMote) {
            L.i(TAG, "开始连接远程");
            if (decoderRenderer != null) {
                conn.start(PlatformBinding.getAudioRenderer(), decoderRenderer, QJCloudFragment.this);
            } else if (fFmpegDevodeRender != null) {
                conn.start(PlatformBinding.getAudioRenderer(), fFmpegDevodeRender, QJCloudFragment.this);
            }
        }
    }

    /**
     * The work is deferred to the next global layout so measured sizes exist. The listener removes
     * itself, so each call lays out exactly once. The method is synchronized because the decoder
     * callback can also call it, by posting to the UI thread.
     */
    protected synchronized void initMenuAndKey(List<ScreenKeyBean> menuKeyList, boolean isShowKey, boolean isResizeKeys) {
        handleKeyView.setVedioSize(mInputWidth, mInputHeight);
        vedioParamView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                vedioParamView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The screen size is read from the root once and reused by every later call.
                if (mScreenWidth == 0 && mScreenHeight == 0) {
                    mScreenWidth = rlRootView.getMeasuredWidth();
                    mScreenHeight = rlRootView.getMeasuredHeight();
                }
                if (RayConfig.setPcPorScreen) {
                    int w = mScreenWidth;
                    int h = mScreenHeight;
                    mScreenWidth = Math.min(w, h);
                    mScreenHeight = Math.max(w, h);
                }
                int width;
                int height;
                if (mIsHorScreen) {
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
                // A zero difference means the aspects match exactly. In that case the container
                // fills the screen with no offset.
                float wh_diff = Math.abs((width / (height * 1.0f)) - (mInputWidth / (mInputHeight * 1.0f)));
                L.i(TAG, "屏幕与图片比例差： " + wh_diff);
                L.i(TAG, "width=" + width + "  height=" + height);
                L.i(TAG, "mInputWidth=" + mInputWidth + "  mInputHeight=" + mInputHeight);
                L.i(TAG, "mScreenWidth=" + mScreenWidth + "  mScreenHeight=" + mScreenHeight);
                // Example with a 2340x1080 screen and 1920x1080 input: wS is 1.21875 and hS is
                // 1.0. In fit mode the else branch gives 1920x1080 with offsetLeft (2340-1920)/2 =
                // 210. In fill mode it gives 2340x1316.25, with offsetTop truncated to -118, so
                // the margins are negative and the picture is cropped.
                float wS = width / (mInputWidth * 1.0f);
                float hS = height / (mInputHeight * 1.0f);
                L.i(TAG, "wS=" + wS + "  hS=" + hS);
                int offsetLeft = 0;
                int offsetTop = 0;
                if (wh_diff != 0) {
                    float resW, resH;
                    // Fill mode scales by the larger factor so the picture covers the screen.
                    // Negative offsets push the overflow off both edges.
                    if (RayConfig.showMaxScaleScreen) {
                        if (wS < hS) {
                            resH = height;
                            resW = mInputWidth * hS;
                            offsetLeft = (int) ((width - resW) / 2f);
                        } else {
                            resH = mInputHeight * wS;
                            resW = width;
                            offsetTop = (int) ((height - resH) / 2f);
                        }
                    } else {
                        // Fit mode scales by the smaller factor and centres the picture, leaving
                        // bars on the other axis.
                        if (wS < hS) {//宽度是基准，画面的高度要*宽度的缩放因子
                            resH = mInputHeight * wS;
                            resW = width;
                            offsetTop = (int) ((height - resH) / 2f);

                        } else {
                            resH = height;
                            resW = mInputWidth * hS;
                            offsetLeft = (int) ((width - resW) / 2f);
                        }
                    }
                    mWidth = (int) resW;
                    mHeight = (int) resH;
                    L.i(TAG, "resW=" + resW + "  resH=" + resH);
                    L.i(TAG, "mOffsetX=" + offsetLeft + "  mOffsetY=" + offsetTop);
                }
                // Zoom state is global and reset on every layout, so a previous orientation's zoom
                // does not carry over.
                RayConfig.doubleScaleMinValue = 1.0f;
                RayConfig.doubleScaleValue = 1.0f;
                RayConfig.doubleScaleCenter.x = 0;
                RayConfig.doubleScaleCenter.y = 0;
                RayConfig.defaultScaleValueOffset.x = 0;
                RayConfig.defaultScaleValueOffset.y = 0;
                // Zoom mode makes the container full screen and starts the zoom at the fitting
                // scale. The centre is shifted by the negative letterbox offset, and the margins
                // are zeroed because the zoom offset now does the positioning.
                if (RayConfig.doubleScaleImage) {
                    mWidth = mIsHorScreen ? Math.max(mScreenWidth, mScreenHeight) : Math.min(mScreenWidth, mScreenHeight);
                    mHeight = mIsHorScreen ? Math.min(mScreenWidth, mScreenHeight) : Math.max(mScreenWidth, mScreenHeight);
                    RayConfig.doubleScaleMinValue = Math.min(wS, hS);
                    RayConfig.doubleScaleValue = RayConfig.doubleScaleMinValue;
                    if (RayConfig.doubleScaleMinValue == wS) {//按宽进行等比缩放
                        RayConfig.doubleScaleCenter.x = 0;
                        RayConfig.doubleScaleCenter.y = -offsetTop;
                        RayConfig.defaultScaleValueOffset.x = 0;
                        RayConfig.defaultScaleValueOffset.y = RayConfig.doubleScaleCenter.y;
                    } else {//按高进行等比缩放
                        RayConfig.doubleScaleCenter.x = -offsetLeft;
                        RayConfig.doubleScaleCenter.y = 0;
                        RayConfig.defaultScaleValueOffset.x = RayConfig.doubleScaleCenter.x;
                        RayConfig.defaultScaleValueOffset.y = 0;
                    }
                    offsetLeft = 0;
                    offsetTop = 0;
                }
                // Equal margins on opposite sides keep the container centred. With negative values
                // it extends past the screen equally on both sides.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, mHeight);
                params.topMargin = offsetTop;
                params.bottomMargin = offsetTop;
                params.leftMargin = offsetLeft;
                params.rightMargin = offsetLeft;
                mRootLayout.setLayoutParams(params);

                // Only callers passing true resize the key overlay and rebuild its keys;
                // changeScreenOrientation and onChangeSetting pass false.
                if (isResizeKeys) {
                    handleKeyView.setViewSize(mWidth, mHeight, offsetLeft, offsetTop);
                    handleKeyView.resetBottomLoc();
                    if (menuKeyList != null) {
                        handleKeyView.addKeyView(menuKeyList, isShowKey);
                    }
                }
                // The menu takes the full screen size, not the container size, so its position
                // does not follow letterboxing.
                if (gameMenuView != null) {
                    gameMenuView.setScreenSize(mScreenWidth, mScreenHeight);
                    gameMenuView.setMenuLoc();
                    gameMenuView.hideMenus();
                }
            }
        });
    }

    /**
     * Tries to build the loading view class named in RayConfig.loadingViewPath through a
     * constructor that takes a Context. Any exception falls back to the built-in LoadingView.
     */
    private void initLoading() {
        flLoadingContainer = mRootView.findViewById(R.id.flLoadingContainer);
        if (!TextUtils.isEmpty(RayConfig.loadingViewPath)) {
            try {
                loadingView = (BaseLoadingView) ReflectUtil.getInstance(RayConfig.loadingViewPath,
                        new Class[]{Context.class}, new Object[]{mActivity});
            } catch (Exception e) {
                loadingView = new LoadingView(mActivity);
            }
        } else {
            loadingView = new LoadingView(mActivity);
        }
        flLoadingContainer.addView(loadingView);
        loadingView.startLoading(flLoadingContainer);
        loadingView.OnCancelStartListener(new BaseLoadingView.OnCancelStartListener() {
            @Override
            public void onCancelStart() {
                // Cancelling during loading saves a preference flag and runs the full teardown
                // directly.
                SP.setBoolean("isOnCancelStart", true);
                onDestroy();
            }

            @Override
            public void onLoadingEnd(String serverIp, int serverPort) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData(serverIp, serverPort, true);
                    }
                });
            }
        });
    }

    /**
     * Builds the capture provider for relative mouse and raw keyboard input. Its listener forwards
     * events straight to the native layer.
     */
    private void usb() {
        inputCaptureProvider = InputCaptureManager.getInputCaptureProvider(mActivity, handleKeyView.getBottomView(), new EvdevListener() {
            @Override
            public void mouseMove(int deltaX, int deltaY) {
                // Deltas are cast to short, so values beyond the 16-bit range wrap around.
                ConnectJniUtil.sendMouseMove(false, 0f, 0f, (short) deltaX, (short) deltaY);
            }

            @Override
            public void mouseButtonEvent(int buttonIndex, boolean down) {
                byte mouseButton;
                // Granular mapping of all mouse buttons provided by evdev
                switch (buttonIndex) {
                    case 1:
                        mouseButton = 0x01;
                        break;
                    case 2:
                        mouseButton = 0x02;
                        break;
                    case 3:
                        mouseButton = 0x03;
                        break;
                    case 4:
                        mouseButton = 0x04;
                        break;
                    case 5:
                        mouseButton = 0x05;
                        break;
                    default:
                        LimeLog.warning("Unhandled button: " + buttonIndex);
                        return;
                }

                if (conn == null)
                    return;

                // Uses the same flags as the rest of the class: 0x07 for press and 0x08 for
                // release.
                if (down) {
                    ConnectJniUtil.sendMouseButton((byte) 0x07, mouseButton);
                } else {
                    ConnectJniUtil.sendMouseButton((byte) 0x08, mouseButton);
                }
            }

            @Override
            public void mouseScroll(byte amount) {
                ConnectJniUtil.sendMouseScroll(amount);
            }

            @Override
            public void keyboardEvent(boolean buttonDown, short keyCode) {
                // A translation of 0 means no mapping, and the key is dropped. Modifier keys are
                // not consumed by handleSpecialKeys unless a grab combo is pending, so they update
                // modifierFlags and are still sent.
                short translatedKey = KeyboardTranslator.translate(keyCode);
                if (translatedKey == 0) {
                    return;
                }
                // UI 基础按键
                if (handleSpecialKeys(keyCode, buttonDown)) {
                    return;
                }
                if (buttonDown) {
                    ConnectJniUtil.sendKeyboard(translatedKey, (byte) 0x03, getModifierState());
                } else {
                    ConnectJniUtil.sendKeyboard(translatedKey, (byte) 0x04, getModifierState());
                }
            }
        });
    }

    /**
     * grabbedInput is switched only by toggleGrab; while it is false, handleKeyDown stops
     * forwarding keyboard keys. grabComboDown is true between the Z press of Ctrl+Shift+Z and its
     * release.
     */
    private boolean grabbedInput = true;
    private boolean grabComboDown = false;
    /**
     * Bit mask kept across evdev events: shift 0x01, ctrl 0x02, alt 0x04. getModifierState() sends
     * it with every evdev key.
     */
    private int modifierFlags = 0;
    private boolean isShowMouseCursor = true;

    /**
     * Returns true when the key is consumed. The modifier mask is updated before the combo check,
     * so the combo sees Ctrl and Shift held. For example, Ctrl down gives 0x02, then Shift down
     * gives 0x03, then Z down sets grabComboDown, and Z up posts toggleGrab.
     */
    private boolean handleSpecialKeys(int keyCode, boolean down) {
        int modifierMask = 0;

        // 修饰键掩码：shift=0x01，ctrl=0x02，alt=0x04
        if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            modifierMask = 0x01;
        } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
            modifierMask = 0x02;
        } else if (keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT) {
            modifierMask = 0x04;
        }

        // Non-modifier keys have a mask of 0, so the flags stay unchanged for them.
        if (down) {
            modifierFlags |= modifierMask;
        } else {
            modifierFlags &= ~modifierMask;
        }

        // Check if Ctrl+Shift+Z is pressed
        if (keyCode == KeyEvent.KEYCODE_Z &&
                (modifierFlags & (0x02 | 0x01)) == (0x02 | 0x01)) {
            if (down) {
                grabComboDown = true;
            } else {
                // The handler is null while the decor view is not attached. In that case the
                // toggle is skipped, but the combo is still consumed.
                Handler handler = mActivity.getWindow().getDecorView().getHandler();

                if (handler != null) {
                    // Post the change so it executes after this key event is processed
                    handler.postDelayed(toggleGrab, 250);
                }

                grabComboDown = false;
            }

            return true;
        }

        // Any key after the Ctrl+Shift+Z combo toggles input capture
        if (grabComboDown) {
            // If another key arrives while the combo's Z is still down, it triggers the toggle
            // instead of the Z release, and it is consumed.
            Handler handler = mActivity.getWindow().getDecorView().getHandler();

            if (handler != null) {
                // Post the change so it executes after this key event is processed
                handler.postDelayed(toggleGrab, 250);
            }

            grabComboDown = false;
            return true;
        }

        return false;
    }


    private long lastStopConnectTime;


    /**
     * Does nothing while connected. Otherwise it prepares a renderer and binds it to the surface,
     * copies the current resolution, fps and bitrate into the ConnectBean, and creates a new
     * NvConnection and GameHandler. It starts them only when isStartReMote is true.
     */
    private void connectServer(boolean isStartReMote) {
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
        // The dimensions are copied now, so any orientation swap of mInputWidth and mInputHeight
        // has to happen before this call.
        connectBean.width = mInputWidth;
        connectBean.height = mInputHeight;
        connectBean.fps = RayConfig.fpsValue;
        connectBean.bitrate = RayConfig.bitValue;
        L.e(TAG, "mInputWidth ======= " + mInputWidth + "  mInputHeight =========== " + mInputHeight);

        try {
            conn = new NvConnection(connectBean);
            controllerHandler = new GameHandler();
            if (mInputManager == null)
                mInputManager = (InputManager) mActivity.getSystemService(Context.INPUT_SERVICE);
        } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            exceptionExit();
        }
        // This is the reconnect path reached from reConnectRunnable. It starts with whichever
        // renderer exists and shows the reconnect UI.
        if (isStartReMote) {
            L.i(TAG, "开始连接远程");
            if (decoderRenderer != null) {
                conn.start(PlatformBinding.getAudioRenderer(), decoderRenderer, QJCloudFragment.this);
            } else if (fFmpegDevodeRender != null) {
                conn.start(PlatformBinding.getAudioRenderer(), fFmpegDevodeRender, QJCloudFragment.this);
            }
            showReconnect();
        }
        // Starts or restarts the one-second ping polling loop.
        sendPingTime();
    }


    /**
     * Creates the keyboard once, at the bottom of rl_keyboard and hidden. After that, a visible
     * keyboard is always hidden, and a hidden one is shown only when isOpen is true, so
     * connectionSuccess's call with false can only hide it.
     */
    private void setCustomKeyboard(boolean isOpen) {
        if (virterKeyboardUI == null) {
            virterKeyboardUI = new KeyboardUI(mActivity, null, mScreenWidth, new KeyboardUI.keyBoardListener() {
                @Override
                public void hide() {
                    setAnimHide();
                    // Hiding resets the three-tap counter and starts its 3 s window.
                    lastHideKeyboardTime = System.currentTimeMillis();
                    clickCount = 0;
                }

                @Override
                public void changeKeyBoard() {
                    setAnimHide();
                }

                @Override
                public void showKeyboard() {//显示系统键盘
                    QJCloudFragment.this.showKeyboard();
                }
            });


            RelativeLayout.LayoutParams kbParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // -1 is RelativeLayout.TRUE, which enables the rule.
            kbParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            // 放在底部
            kbParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            rl_keyboard.addView(virterKeyboardUI, kbParams);
            virterKeyboardUI.setVisibility(View.GONE);
            virterKeyboardUI.bringToFront();
        }
        if (virterKeyboardUI.getVisibility() == View.VISIBLE) {
            setAnimHide();
        } else if (isOpen) {
            setAnimShow();
        }
        virterKeyboardUI.setFocusable(true);
        virterKeyboardUI.setFocusableInTouchMode(true);
    }

    /**
     * The global flag tells other code that the virtual keyboard is open. setAnimHide clears it.
     */
    private void setAnimShow() {
        virterKeyboardUI.setVirterKeyboardShow();
        virterKeyboardUI.setVisibility(View.VISIBLE);
        virterKeyboardUI.setFocusable(true);
        virterKeyboardUI.setFocusableInTouchMode(true);
        virterKeyboardUI.bringToFront();
        RayConfig.isOpenVirtualKeyboard = true;
    }

    /**
     * 隐藏TV虚拟键盘
     */
    private void setAnimHide() {
        if (virterKeyboardUI != null && virterKeyboardUI.getVisibility() != View.GONE) {
            virterKeyboardUI.setVirterKeyboardHide();
            virterKeyboardUI.setVisibility(View.GONE);
        }
        RayConfig.isOpenVirtualKeyboard = false;
    }


    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        L.i(TAG, "onMultiWindowModeChanged   isInMultiWindowMode=" + isInMultiWindowMode);
        if (isInMultiWindowMode) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mActivity.getWindow().setSustainedPerformanceMode(false);
            }

            if (decoderRenderer != null) {
                decoderRenderer.notifyVideoBackground();
            }


        } else {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mActivity.getWindow().setSustainedPerformanceMode(true);
            }

            if (decoderRenderer != null) {
                decoderRenderer.notifyVideoForeground();
            }
        }


        hideSystemUi(50);
    }

    /**
     * Last clipboard text sent, kept so the same text is not sent twice.
     */
    private String laseString;

    /**
     * Called whenever the stream resumes on a surface. Only the first clip item is used, and only
     * if it differs from the last text. laseString is updated before the 500 ms post, so if
     * mHandler is null that text is skipped later as well.
     */
    private void sendClipText() {
        if (clipboard == null) {
            return;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            CharSequence sendText = clip.getItemAt(0).getText();
            if (sendText == null || TextUtils.isEmpty(sendText)) {
                return;
            }
            String pasteString = sendText.toString();
            if (TextUtils.isEmpty(laseString) || !laseString.equals(pasteString)) {
                laseString = pasteString;
            } else {
                return;
            }
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {//延迟500毫秒发送剪切板数据
                    @Override
                    public void run() {
                        // The length passed is the byte count in the default charset, while the
                        // log shows the character count.
                        byte[] textBuf = pasteString.getBytes();
                        L.i(TAG, "发送剪切板数据长度=" + pasteString.length());
                        ConnectJniUtil.sendClipText(textBuf, textBuf.length);
                    }
                }, 500);
            }
        }

    }


    /**
     * Acts only after a pause, when a connection attempt was made and the surface still exists. A
     * live connection gets a fresh renderer and restarted data. A dead one is restarted on the
     * existing conn. The gyroscope is registered in every case.
     */
    public void onFramResume() {
        L.i(TAG, "onResume   isPause=" + isPause + "  connected=" + connected);
        if (isPause) {

            if (attemptedConnection && !surfaceDestroyed) {
                if (connected) {
                    L.i(TAG, "conn setVideoDecoderRenderer");
                    // The connection's renderer is detached first, so the connection holds no
                    // renderer while initMediaCodec cleans up the old decoder.
                    conn.setVideoDecoderRenderer(null);
                    initMediaCodec(0, 0);
                    if (decoderRenderer != null) {
                        decoderRenderer.setRenderTarget(streamView.getHolder());
                        decoderRenderer.initVedioFormat();
                        decoderRenderer.start();
                        conn.setVideoDecoderRenderer(decoderRenderer);
                    } else if (fFmpegDevodeRender != null) {
                        fFmpegDevodeRender.setSurface(streamView.getHolder().getSurface());
                        conn.setVideoDecoderRenderer(fFmpegDevodeRender);//改变解码方式后
                        fFmpegDevodeRender.start();
                    }

                    ConnectJniUtil.startData();
                    sendClipText();
                } else {
                    // Here connected is false, so stopConnection only stops audio and keeps conn,
                    // which is then started again.
                    stopConnection(false);
                    L.i(TAG, "conn start");
                    if (decoderRenderer != null) {
                        decoderRenderer.setRenderTarget(streamView.getHolder());
                        if (conn != null) {
                            conn.start(PlatformBinding.getAudioRenderer(), decoderRenderer, QJCloudFragment.this);
                        }
                    } else if (fFmpegDevodeRender != null) {
                        fFmpegDevodeRender.setSurface(streamView.getHolder().getSurface());
                        if (conn != null) {
                            conn.start(PlatformBinding.getAudioRenderer(), fFmpegDevodeRender, QJCloudFragment.this);
                        }
                    }
                }
            }
        }

        isPause = false;
        if (gyroscopeUtil != null)
            gyroscopeUtil.register();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only clears the flag. Streaming resumes through onFramResume, which onHiddenChanged
        // calls.
        isPause = false;
    }

    public void onFramPause() {
        // The isPause guard stops native data only once for each pause.
        if (!isPause)
            ConnectJniUtil.stopData();//ConnectJniUtil关闭数据传输
        L.i(TAG, "onPause ");
        if (gyroscopeUtil != null)
            gyroscopeUtil.unRegister();
        isPause = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (virterKeyboardUI != null) {
            virterKeyboardUI.closeWindow();
        }
    }

    private long showReconnectDialogTime;
    private Thread reconnectThread;

    /**
     * Runs on the main thread. It routes websocket and device events to teardown, reconnect, error
     * display, orientation or input-capture changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventBusBean data) {
        switch (data.flag) {
            case EventBusKey.CLOUD_CHANGE_HOST://websocket换机
                L.i(TAG, "云网吧::: 换机");
                // Switching host tears the fragment down directly.
                onDestroy();

                break;
            case EventBusKey.CLOUD_RECONNECT://websocket重连
                // Resets retry state and schedules ConnectTerminate after 1 s. Removing it first
                // collapses bursts of reconnect events into one run.
                reconnectCount = 0;
                displayedFailureDialog = false;

                L.i(TAG, "云网吧::: 重连");
                if (mHandler != null) {
                    mHandler.removeCallbacks(connectTerminateRunnable);
                    mHandler.postDelayed(connectTerminateRunnable, 1000);

                }
                break;
            case EventBusKey.GAME_ERROR_DATA://websocket断开连接
                // Setting the count to 1 uses up ConnectTerminate's single automatic retry, unless
                // reconnecting forever is configured. The payload is expected to be a BaseWsBean.
                reconnectCount = 1;
                if (RayConfig.reLinkAllTime){
                    reconnectCount = 0;
                }
                isNetSwift = false;
                BaseWsBean wsBean = (BaseWsBean) data.obj1;

                L.i(TAG, "websocket断开连接:::" + wsBean.message);
                showErrorAnyLayer(ErrMsg.getErrMsg(wsBean.message, wsBean.message));
                break;
            case EventBusKey.GAME_STOP_DATA://远程服务器关闭连接
                L.i(TAG, "接收到服务端，关闭远程连接");
                isReceiveServerInterrupt = true;
                showGameStop(mActivity.getString(R.string.raygamessdk_serverclosed_notification));

                break;
            case -285212711://屏幕翻转
                changeScreenOrientation();
                break;
            case EventBusKey.USE_TOUCH_MODLE:
            case EventBusKey.BLUETOOTH_DISCONNECT:
            case EventBusKey.USB_DETACHED://usb/蓝牙 鼠标断开
                L.i(TAG, "usb/蓝牙 鼠标 断开::: 使用触摸操作");
                // With the mouse gone, input switches to touch: the system pointer is hidden,
                // capture is turned on and the overlay draws the cursor.
                RayConfig.isShowSysMouse = false;
                if (!inputCaptureProvider.isCapturingEnabled()) {
                    inputCaptureProvider.enableCapture();
                    handleKeyView.setShowMouseImage(true);
                }
                break;
            case EventBusKey.USE_MOUSE_MODLE:
            case EventBusKey.BLUETOOTH_CONNECT:
            case EventBusKey.USB_ATTACHED://usb/蓝牙 鼠标连接
                L.i(TAG, "usb/蓝牙 鼠标 连接::: 使用鼠标操作");
                // An attached mouse uses the system pointer, so capture is turned off and the
                // drawn cursor is hidden.
                RayConfig.isShowSysMouse = true;
                if (inputCaptureProvider.isCapturingEnabled()) {
                    inputCaptureProvider.disableCapture();
                    handleKeyView.setShowMouseImage(false);
                }
                break;
            case EventBusKey.WEBSOCKET_UNCONNECTED:
                L.i(TAG, "websocket断开连接: data.val1 = " + data.val1);
                break;
            case EventBusKey.NET_SWIFT://websocket网络切换
                L.i(TAG, mActivity.getString(R.string.raygamessdk_receive_networkswitch_msg));
                // ConnectTerminate reads this to reconnect after a network switch even when the
                // network looks up.
                isNetSwift = true;
                break;
            default:
                break;
        }
    }

    protected void changeScreenOrientation() {
        // Flips the requested orientation and lays out the overlay again, hiding keys and leaving
        // their layout untouched.
        if (mIsHorScreen) {
            this.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsHorScreen = false;
        } else {
            this.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mIsHorScreen = true;
        }
        initMenuAndKey(menuKeyList, false, false);
    }

    private void shutDown() {
        String command = null;
        try {
            command = "reboot -p";
            Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    //初始化手机设置的解码方式
    private float initMediaCodec(int width, int height) {
        // Each call to this method in the class passes 0,0, so the previous renderer's size,
        // format and refresh rate are carried over. A MediaCodec renderer is rebuilt on every
        // call, while an FFmpeg renderer, once it exists, is kept. The return value is always 0.
        L.i(TAG, "initMediaCodec");
        int videoFormat = 0;
        int initialWidth = 0;
        int initialHeight = 0;
        int refreshRate = 0;
        boolean hasInitializedVideo = false;
        GlPreferences glPrefs = GlPreferences.readPreferences(mActivity);
        MediaCodecHelper.initialize(mActivity, glPrefs.glRenderer);
        // The old MediaCodec renderer is stopped, cleaned up and unhooked from its callback before
        // it is replaced. hasInitializedVideo then gives the replacement the same parameters.
        if (decoderRenderer != null) {
            decoderRenderer.prepareForStop();
            decoderRenderer.cleanup();
            decoderRenderer.setCallback(null);
            initialWidth = decoderRenderer.getInitialWidth();
            initialHeight = decoderRenderer.getInitialHeight();
            videoFormat = decoderRenderer.getVideoFormat();
            refreshRate = decoderRenderer.getRefreshRate();
            hasInitializedVideo = true;
        } else if (fFmpegDevodeRender != null) {
            initialWidth = fFmpegDevodeRender.getWidth();
            initialHeight = fFmpegDevodeRender.getHeight();
        }

        if (width == 0 || height == 0) {
            width = initialWidth;
            height = initialHeight;
        }
        // Software decoding is chosen when hardware decoding is off. A MediaCodec renderer is
        // created only when no FFmpeg renderer exists.
        if (fFmpegDevodeRender == null && !RayConfig.isDecodeHardware) {
            fFmpegDevodeRender = new FFmpegDevodeRender();
        }
        if (fFmpegDevodeRender == null) {
            decoderRenderer = new MediaCodecDecoderRenderer(height);
        }
        LimeLog.info("FPS  " + RayConfig.fpsValue);
        if (decoderRenderer != null) {
            // The callback feeds fps and decode time to the stats view and reacts to resolution
            // changes reported by the decoder.
            decoderRenderer.setCallback(new MediaCodecDecoderRenderer.Callback() {
                @Override
                public void onRealFps(int inputFps, int testBufferCount) {
                    vedioParamView.setFps(inputFps);
                }

                @Override
                public void onResolution(String resolution) {
                }

                @Override
                public void onDecodeTime(int frameDecodeTime) {
                    vedioParamView.setDecodeTime(frameDecodeTime);
                }

                @Override
                public void onRenderTime(int renderTime) {
                }

                @Override
                public void onChangeVedioParams(int width, int height, int width2, int height2) {
                    // The decoder's first size pair becomes the input size used for touch mapping
                    // and layout, and the second is stored in RayConfig. Layout is redone on the
                    // UI thread, and only for mobile-server or mobile-decode sessions.
                    L.i(TAG, "onChangeVedioParams 视频宽高：： width=" + width + "  height=" + height);
                    RayConfig.vedioWidth = width2;
                    RayConfig.vedioHeight = height2;
                    mInputWidth = width;
                    mInputHeight = height;
                    handleKeyView.setVedioSize(mInputWidth, mInputHeight);
                    if (RayConfig.isMobileServer || RayConfig.isPcUseMobileDecode) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initMenuAndKey(menuKeyList, handleKeyView.isVisiableKeys, true);
                            }
                        });
                    }
                }
            });
        }
        // Only a replaced MediaCodec renderer triggers this; on the first call nothing was
        // initialised and the renderer keeps its defaults.
        if (hasInitializedVideo) {
            if (decoderRenderer != null)
                decoderRenderer.setParams(videoFormat, width, height, refreshRate);
            if (fFmpegDevodeRender != null)
                fFmpegDevodeRender.setParams(width, height);
        }
        L.i(TAG, "initMediaCodec  end");
        return 0.0f;

    }


    @Override
    public void onDestroy() {
        // Tears down in order: decoders and controller, the reconnect thread, window and EventBus
        // listeners, saved key visibility and settings, capture, surface listeners, the USB
        // binding and the connection. It ends with the Wi-Fi lock, the ping loop and the
        // orientation. It is also called directly on cancel and on host change.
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

        mActivity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        EventBus.getDefault().unregister(QJCloudFragment.this);
        ConnectJniUtil.setScreenListener(null);
        if (handleKeyView != null) {
            // Key visibility is saved so the next session's initMenuAndKey starts with the same
            // choice.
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
        if (vedioParamView != null) {
            vedioParamView.destroy();
        }

        if (connectedToUsbDriverService) {
            // Unbind from the USB driver service
            mActivity.unbindService(usbDriverServiceConnection);
            connectedToUsbDriverService = false;
        }

        if (conn != null) {
            // Set before stopping so any failure callback raised by the stop shows no error layer.
            displayedFailureDialog = true;
            L.i(TAG, "onDestroy() conn release");
            conn.stop();
            conn.release();
            conn = null;

        }

        wifiLock.release();
        removeTimeDelayHandler();
        // With the handler null, later sendPingTime and removeTimeDelayHandler calls do nothing.
        timeDelayHandler = null;
        destroySetScreenOrientation();
        RayConfig.isOpenQJCloudActivity = false;
        L.i(TAG, "关闭远程桌面 onDestroy  end");
    }

    protected void destroySetScreenOrientation() {
        // Only API 27 and later request sensor portrait on exit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }


    /**
     * Tracks the binding so that onDestroy unbinds only when a service is actually connected.
     */
    private final ServiceConnection usbDriverServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            connectedToUsbDriverService = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            connectedToUsbDriverService = false;
        }
    };

    /**
     * Builds the same bit layout as modifierFlags from a framework KeyEvent. Shift plus Ctrl, for
     * example, gives 0x03.
     */
    private static byte getModifierState(KeyEvent event) {
        byte modifier = 0;
        if (event.isShiftPressed()) {
            modifier |= 0x01;
        }
        if (event.isCtrlPressed()) {
            modifier |= 0x02;
        }
        if (event.isAltPressed()) {
            modifier |= 0x04;
        }
        return modifier;
    }

    private byte getModifierState() {
        return (byte) modifierFlags;
    }

    public boolean handleKeyUp(KeyEvent event) {
        // Tries each path in turn: virtual nav keys pass through, then the mouse back button, then
        // the mobile-server raw key path, then gamepads, then translated keyboard keys. It returns
        // true when the key was sent or consumed.
        L.i(TAG, "handleKeyUp=" + event.getKeyCode());

        // Pass-through virtual navigation keys
        if ((event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) != 0) {
            return false;
        }

        // 鼠标的返回键作为右键处理
        if (!prefConfig.mouseNavButtons &&
                (event.getSource() == InputDevice.SOURCE_MOUSE ||
                        event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE) &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The mouse back button is released as button 3 with the release flag, matching the
            // press sent in handleKeyDown.
            ConnectJniUtil.sendMouseButton((byte) 0x08, (byte) 0x03);
            return true;
        }
        if (RayConfig.isMobileServer) {//移动端模拟器
            // Volume keys return false so they are not forwarded and stay with the caller. Every
            // other key goes out as its Android code with the release flag 0x01 and the meta
            // state.
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
                    || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                return false;
            }
            ConnectJniUtil.mobileSendKeyboard(event.getKeyCode(),
                    (byte) 0x01, event.getMetaState());
            return true;//end
        }

        boolean handled = false;

        // Try the controller handler first
        if (GameHandler.isGameControllerDevice(event.getDevice())) {
            // The controller MODE button is consumed without sending anything.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_MODE) {
                return true;
            }
            handled = controllerHandler.handleButtonUp(event, false);
        }

        if (!handled) {
            short translatedKey = KeyboardTranslator.translate(event.getKeyCode());

            // Unmapped keys return false so the caller can handle them.
            if (translatedKey == 0) {
                return false;
            }

            byte modifierFlags = getModifierState(event);
            L.i(TAG, "handleKeyUp  translate=" + translatedKey + "   modifier=" + modifierFlags);
            ConnectJniUtil.sendKeyboard(translatedKey, (byte) 0x04, modifierFlags);
            if (TVUtils.isRunOnTV(mActivity) && event.getKeyCode() == KeyEvent.KEYCODE_CTRL_LEFT) {
                isExit = false;
            }
        }
        return true;
    }

    public boolean handleKeyDown(KeyEvent event) {
        // Mirrors handleKeyUp for presses. It also keeps gamepadCount in sync with the host and
        // honours grabbedInput for keyboard keys.
        L.i(TAG, "handleKeyDown=" + event.getKeyCode());

        // Pass-through virtual navigation keys
        if ((event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) != 0) {
            return false;
        }

        // 鼠标的返回键作为右键处理
        if (!prefConfig.mouseNavButtons &&
                (event.getSource() == InputDevice.SOURCE_MOUSE ||
                        event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE) &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (conn != null) {
                ConnectJniUtil.sendMouseButton((byte) 0x07, (byte) 0x03);
            }
            // A mouse button means no pad is active, so the host is told once and the count is
            // cleared.
            if (gamepadCount != 0) {
                ConnectJniUtil.sendGamePadUpdate(GameHandler.gameHandlesBeans.size());
            }
            gamepadCount = 0;
            return true;
        }

        if (RayConfig.isMobileServer) {//移动端模拟器
            L.i(TAG, "handleKeyDown  event.getKeyCode()=" + event.getKeyCode() + "   event.getMetaState()=" + event.getMetaState());
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
                    || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                return false;
            }
            ConnectJniUtil.mobileSendKeyboard(event.getKeyCode(),
                    (byte) 0x00, event.getMetaState());
            return true;//end
        }
        boolean handled = false;

        if (GameHandler.isGameControllerDevice(event.getDevice())) {
            // The pad count is reported only when the previous state was not exactly one pad. The
            // count is recorded before the button goes to the controller handler.
            if (gamepadCount != 1) {
                ConnectJniUtil.sendGamePadUpdate(GameHandler.gameHandlesBeans.size());
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_MODE) {
                return true;
            }
            gamepadCount = GameHandler.gameHandlesBeans.size();
            handled = controllerHandler.handleButtonDown(event, false);
        }

        if (!handled) {
            //手柄 非游戏手柄数据处理
            if (gamepadCount != 0) {
                ConnectJniUtil.sendGamePadUpdate(GameHandler.gameHandlesBeans.size());
            }
            gamepadCount = 0;
            if (TVUtils.isRunOnTV(mActivity) && event.getKeyCode() == KeyEvent.KEYCODE_CTRL_LEFT) {
                isExit = true;
            }
            // On TV, Ctrl+P is detected but only logged.
            if (TVUtils.isRunOnTV(mActivity) && isExit && event.getKeyCode() == KeyEvent.KEYCODE_P) {
                L.i(TAG, "TV关闭");
            }

            // After the Ctrl+Shift+Z toggle turns the grab off, keyboard presses are returned to
            // the caller instead of being sent. Releases are still sent by handleKeyUp.
            if (!grabbedInput) {//默认为true
                return false;
            }

            byte modifierFlags = getModifierState(event);
            L.i(TAG, "handleKeyDown  translate=" + (short) event.getKeyCode() + "   modifier=" + modifierFlags);
            short translatedKey = KeyboardTranslator.translate(event.getKeyCode());
            if (translatedKey == 0) {
                return false;
            }

            // Send the keyboard event
            ConnectJniUtil.sendKeyboard(translatedKey, (byte) 0x03, modifierFlags);
        }

        return true;
    }


    @Override
    public void showKeyboard() {
        llEdInputText.setVisibility(View.VISIBLE);
        edInputText.requestFocus();

        LimeLog.info("Showing keyboard overlay");
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            Objects.requireNonNull(imm);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止串流
     */
    private void stopConnection(boolean isRecovery) {
        // Skipped while the activity is finishing. Audio recording always stops, but conn is
        // stopped and cleared only when connected, so a connection that was never up stays
        // available to be started again.
        if (mActivity.isFinishing())
            return;

        L.i(TAG, "stopConnection 停止连接");
        lastStopConnectTime = System.currentTimeMillis();
        ConnectJniUtil.stopRecordAudio();
        if (connected && conn != null) {//防止重复提交
            connected = false;
            conn.stop();
            conn = null;
        }
    }

    @Override
    public void getMouseBitmap(final Bitmap pointBitmap, int offsetX, int offsetY, final boolean isShow) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isShowMouseCursor = isShow;
                try {
                    handleKeyView.showMouseImage(pointBitmap, offsetX, offsetY, isShow);
                } catch (Exception e) {
                    L.i("------", "showMouseImage error" + e.toString());
                }
                if (RayConfig.isShowSysMouse) {
                    final long nowTime = System.currentTimeMillis();
                    long flagTime = 300;
                    // Example: a switch at t=1000 ms and another at t=1200 ms differ by 200 ms,
                    // which is under 300, so the second runs about 300 ms later. It then records
                    // 1200 as its time.
                    if ((nowTime - laseMousetime) < flagTime) {
                        if (mHandler != null) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    laseMousetime = nowTime;
                                    // A visible remote cursor means the local system pointer is
                                    // used, so capture is turned off and the drawn image is
                                    // hidden; a hidden cursor does the reverse.
                                    if (isShow) {
                                        L.i(TAG, "isShowSysMouse= ture  ---  showCursor=" + isShow);
                                        if (inputCaptureProvider.isCapturingEnabled()) {
                                            inputCaptureProvider.disableCapture();
                                        }
                                        handleKeyView.setShowMouseImage(false);
                                    } else {
                                        L.i(TAG, "isShowSysMouse= false --- showCursor=" + isShow);
                                        if (!inputCaptureProvider.isCapturingEnabled()) {
                                            inputCaptureProvider.enableCapture();
                                        }
                                        handleKeyView.setShowMouseImage(true);
                                    }
                                }
                            }, flagTime);
                        }
                    } else {
                        laseMousetime = nowTime;
                        if (isShow) {
                            L.i(TAG, "isShowSysMouse= ture  ---  showCursor=" + isShow);
                            if (inputCaptureProvider.isCapturingEnabled()) {
                                inputCaptureProvider.disableCapture();
                            }
                            handleKeyView.setShowMouseImage(false);
                        } else {
                            L.i(TAG, "isShowSysMouse= false --- showCursor=" + isShow);
                            if (!inputCaptureProvider.isCapturingEnabled()) {
                                inputCaptureProvider.enableCapture();
                            }
                            handleKeyView.setShowMouseImage(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * 连接异常退出
     */
    @Override
    public void connectionFail(final String serverIp, final long errorCode) {//连接存在问题
        // Ignored once another device has taken the login. Otherwise the listener is told the
        // connection failed, the stream is stopped, and on the UI thread the ping loop ends and an
        // error is shown.
        if (isExiting) {
            return;
        }
        L.i(TAG, "conn  connectionFail = " + serverIp + "  errorCode=" + errorCode);
        if (RayConfig.gameConnectServerListener != null) {
            RayConfig.gameConnectServerListener.connect(false);
        }

        stopConnection(false);
        final QJCloudFragment prompt = QJCloudFragment.this;
        mActivity.runOnUiThread(() -> {
            removeTimeDelayHandler();
            if (!prompt.displayedFailureDialog) {

                boolean isRunningForeground = AppManager.getInstance().isRunningForeground(mActivity);
                // The dialog flag is set only while the app is in the foreground, so a failure
                // reported in the background can still show its error later.
                if (isRunningForeground) {
                    prompt.displayedFailureDialog = true;
                }

                LimeLog.severe(serverIp + " failed: " + errorCode);
                if (loadingView != null) {
                    loadingView.loadingFinish();
                }

                prompt.showErrorAnyLayer(getErrorMsg(errorCode));

            }
        });
    }

    @Override
    public void reConnectioning() {
        // Skipped when mHandler is null. Otherwise the reconnect runs on the handler's thread.
        if (mHandler == null) {
            return;
        }
        L.i(TAG, "正在重连");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                startReConnect();
            }
        });
    }

    /**
     * Shows the reconnect UI, or the base class's pending error instead. If no attempt is running,
     * a worker thread waits up to 10 s for the network, stops the old connection, waits 5 s and
     * posts reConnectRunnable. reconnectThread is cleared only by stopReconnect, so a new attempt
     * needs connectionSuccess, ConnectTerminate or onDestroy first.
     */
    protected void startReConnect() {
        showReconnect();//显示重连界面
        if (!TextUtils.isEmpty(errMsg)) {//重连提示异常
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    showErrorAnyLayer(errMsg);
                }
            });
            return;
        }

        if (reconnectThread == null) {
            showReconnectDialogTime = System.currentTimeMillis();
            reconnectThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // 等待网络恢复，最多10秒
                    long currTime = 0L;
                    // The loop ends when the network is up, the attempt was cancelled or
                    // interrupted, or 10 s have passed. The network is polled every 100 ms.
                    while (reconnectThread != null && !Thread.currentThread().isInterrupted() && !NetCheckUtil.checkNet(mActivity)) {
                        currTime = System.currentTimeMillis();
                        if (currTime - showReconnectDialogTime > 10 * 1000) {
                            break;
                        }
                        SystemClock.sleep(100);
                    }
                    // currTime stays 0 when the network is up at the first check, so this branch
                    // runs only after a real timeout. For example, a network down for 12 s breaks
                    // the loop and shows the timeout error.
                    if (currTime - showReconnectDialogTime > 10 * 1000) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                showErrorAnyLayer(QJCloudFragment.this.mActivity.getString(R.string.raygamessdk_join_outtime));
                            }
                        });
                    } else if (reconnectThread != null) {
                        if (decoderRenderer != null) {
                            decoderRenderer.prepareForStop();
                            decoderRenderer.cleanup();
                        }

                        // Clears connected so that connectServer, reached through
                        // reConnectRunnable, does not return early.
                        stopConnection(false);
                        // SystemClock.sleep does not stop on interrupt, so a cancelled attempt
                        // still waits the full 5 s here.
                        SystemClock.sleep(5000);
                        // When reconnecting forever is configured, the reconnect dialog stays up
                        // across attempts.
                        if (!RayConfig.reLinkAllTime) {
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

                }
            });
            reconnectThread.start();
        } else {
            L.i(TAG, "正在重连");
        }
    }


    @Override
    public void connectionSuccess() {
        L.i(TAG, "conn 连接成功");
        mActivity.runOnUiThread(() -> {
            reconnectCount = 0;
            connected = true;
            // 隐藏系统栏
            hideSystemUi(1000);
            if (mHandler != null) {
                mHandler.postDelayed(() -> {
                    handleKeyView.connectStart();
                    // In system-mouse mode, capture follows the last cursor visibility reported by
                    // getMouseBitmap; otherwise capture is always on.
                    if (RayConfig.isShowSysMouse) {
                        L.i(TAG, "inputCaptureProvider disableCapture 显示鼠标");
                        if (isShowMouseCursor) {
                            inputCaptureProvider.disableCapture();
                        } else {
                            inputCaptureProvider.enableCapture();
                        }
                    } else {
                        L.i(TAG, "inputCaptureProvider disableCapture 隐藏鼠标");
                        inputCaptureProvider.enableCapture();
                    }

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
                    // With automatic bitrate, the fps is resent and the bitrate range is set from
                    // the configured minimum and maximum.
                    if (RayConfig.autoBitrate) {
                        ConnectJniUtil.sendVideoSettings(RayConfig.fpsValue, 0, 60);//自动码率
                        ConnectJniUtil.setVedioBitrateRange(RayConfig.minBitValue, RayConfig.maxBitValue);//设置码率
                    }
                }, 2000);
            } else if (!RayConfig.isOpenQJCloudActivity) {
                if (conn != null) {
                    L.i(TAG, "connectionSuccess() conn release");
                    conn.release();
                }

            }
            if (gameMenuView != null) {
                gameMenuView.post(() -> gameMenuView.bringToFront());
            }
        });
    }

    /**
     * Clears any pending tick and schedules the next one 1 s ahead, so repeated calls never stack
     * more than one loop.
     */
    private void sendPingTime() {
        if (timeDelayHandler != null) {
            timeDelayHandler.removeCallbacksAndMessages(null);
            timeDelayHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment. Each tick shows
     * the ping unless it is -1, reschedules itself and copies the current video bitrate into
     * RayConfig.bitValue.
     */
    private Handler timeDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int ping = ConnectJniUtil.getPingTime();
            if (ping != -1) {
                vedioParamView.setPing(ping);
            }
            sendPingTime();
            RayConfig.bitValue = ConnectJniUtil.getVideoBitrate();//当前码率
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing the fragment map to the stream's pause and resume.
        if (hidden) {
            onFramPause();
            isPause = true;
        } else {
            onFramResume();
            isPause = false;
        }
    }

    private void removeTimeDelayHandler() {
        if (timeDelayHandler != null) {
            timeDelayHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Runs on every surface change, but binds a renderer only on the first change after
        // creation or after a destroy. The FFmpeg renderer takes the current input size each time.
        surfaceDestroyed = false;
        L.i(TAG, "surfaceChanged");
        if (fFmpegDevodeRender != null) {
            fFmpegDevodeRender.setParams(mInputWidth, mInputHeight);
        }
        if (!surfaceCreated) {
            throw new IllegalStateException("Surface changed before creation!");
        }
        if (!attemptedConnection) {
            attemptedConnection = true;
            // A live connection, such as one returning from the background, gets a new renderer
            // and restarted data instead of a new start.
            if (connected) {
                L.i(TAG, "surfaceChanged conn setVideoDecoderRenderer");
                conn.setVideoDecoderRenderer(null);
                initMediaCodec(0, 0);
                if (decoderRenderer != null) {
                    decoderRenderer.setRenderTarget(holder);
                    decoderRenderer.initVedioFormat();
                    decoderRenderer.start();
                    conn.setVideoDecoderRenderer(decoderRenderer);
                } else if (fFmpegDevodeRender != null) {
                    fFmpegDevodeRender.setSurface(streamView.getHolder().getSurface());
                    conn.setVideoDecoderRenderer(fFmpegDevodeRender);//暂停后回复窗口重新设置解码方式
                    fFmpegDevodeRender.start();
                }
                ConnectJniUtil.startData();
                sendClipText();
            } else {
                // Here the connection is not live, so stopConnection only stops audio and conn is
                // started directly.
                stopConnection(false);
                L.i(TAG, "conn start");
                if (decoderRenderer != null) {
                    decoderRenderer.setRenderTarget(holder);
                    conn.start(PlatformBinding.getAudioRenderer(), decoderRenderer, QJCloudFragment.this);
                } else if (fFmpegDevodeRender != null) {
                    fFmpegDevodeRender.setSurface(streamView.getHolder().getSurface());
                    conn.start(PlatformBinding.getAudioRenderer(), fFmpegDevodeRender, QJCloudFragment.this);
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated = true;
        surfaceDestroyed = false;
        L.i(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Decoders are released as soon as the surface goes, and the connection is left without a
        // renderer. Clearing attemptedConnection lets the next surfaceChanged bind again.
        surfaceDestroyed = true;
        L.i(TAG, "surfaceDestroyed");
        if (!surfaceCreated) {
            throw new IllegalStateException("Surface destroyed before creation!");
        }

        if (attemptedConnection) {
            // Let the decoder know immediately that the surface is gone
            if (decoderRenderer != null) {
                decoderRenderer.prepareForStop();
                decoderRenderer.cleanup();
            } else if (fFmpegDevodeRender != null) {
                fFmpegDevodeRender.cleanup();
            }
            if (conn != null) {//进入过后台的连接
                conn.setVideoDecoderRenderer(null);
            }
            attemptedConnection = false;
        }
    }


    @Override
    public void loginOtherDevices() {
        // The flag is set before the UI post, so a connectionFail arriving in between is already
        // ignored.
        isExiting = true;
        L.i(TAG, "loginOtherDevices ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorAnyLayer(mActivity.getString(R.string.raygamessdk_user_loginon_otherdevice));
            }
        });
    }


    protected boolean isShowGameMenuView() {
        // Hook for subclasses. When it returns false, initView hides the game menu.
        return true;
    }

    /**
     * A single instance is used, so removeCallbacks in onGetMessage can cancel a pending run.
     */
    private final ConnectTerminate connectTerminateRunnable = new ConnectTerminate();

    private class ConnectTerminate implements Runnable {
        /**
         * Defaults to 0 unless setErrorCode is called, and it selects the message shown through
         * getErrorMsg.
         */
        long errorCode;

        public void setErrorCode(long errorCode) {
            this.errorCode = errorCode;
        }

        @Override
        public void run() {
            // Tears down the connection, then decides what comes next. With no network or after a
            // network switch it reconnects. With a working network it makes one retry while
            // reconnectCount is 0. Otherwise it shows the error once. For example, a first drop
            // retries and raises the count to 1, and a second drop before connectionSuccess resets
            // the count shows the error.
            stopReconnect();
            if (conn != null) {
                conn.stop();
                conn = null;
            }
            connected = false;
            if (mActivity == null) {
                return;
            }
            if (loadingView != null) {
                loadingView.loadingFinish();
            }
            removeTimeDelayHandler();

            // 网络异常 显示重连
            if (!NetCheckUtil.checkNet(mActivity) || isNetSwift) {
                L.i(TAG, "连接中断::" + (isNetSwift ? "网络切换" : "网络异常"));
                isNetSwift = false;
                //需要重连
                startReConnect();
            } else {
                L.i(TAG, "检测重连次数::reconnectCount=" + reconnectCount);
                if (NetCheckUtil.checkNet(mActivity) && reconnectCount == 0) {

                    reconnectCount++;
                    // Reconnecting forever keeps the count at 0, so every drop retries.
                    if (RayConfig.reLinkAllTime) {
                        reconnectCount = 0;
                    }
                    L.i(TAG, "重新连接次数::" + reconnectCount);
                    //需要重连
                    startReConnect();

                } else {
                    if (!displayedFailureDialog) {

                        displayedFailureDialog = true;
                        L.i(TAG, "连接中断----显示中断提示框");

                        String errMsg = getErrorMsg(errorCode);
                        showErrorAnyLayer(errMsg);
                    }
                }

            }
        }
    }

    /**
     * Posted by the reconnect thread so the new connection is built and started on the handler's
     * thread.
     */
    private final Runnable reConnectRunnable = new Runnable() {
        @Override
        public void run() {
            connectServer(true);
        }
    };

    /**
     * Interrupts the worker and clears the field. The worker's loop checks both, so it stops
     * waiting for the network.
     */
    private void stopReconnect() {
        if (reconnectThread != null) {
            reconnectThread.interrupt();
            reconnectThread = null;
        }
    }

    /**
     * Posted 250 ms after the Ctrl+Shift+Z release so the key event finishes first. It switches
     * evdev capture and flips grabbedInput, which also gates keyboard forwarding in handleKeyDown.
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


}
