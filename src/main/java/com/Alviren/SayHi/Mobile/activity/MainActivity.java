/*
 * Main screen that connects a cloud-rendered session, one-to-one instant messages and the switch
 * between a home fragment and a room fragment. Startup is a chain of callbacks: initData registers
 * the message listener and calls getUserInfo, whose success stores navStatus and calls
 * initSDKPlugin. initSDKPlugin downloads the plugin if needed, and the download receiver then
 * initialises TcrSdk. The SDK callback asks for the Bluetooth permission and calls initTcr, whose
 * session callback passes the client session to appStart, which starts the session with the server
 * session from the backend. EventBus codes and incoming custom messages open or close the room
 * fragment, show the gamepad overlay or play gift animations.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.ChatBean;
import com.Alviren.SayHi.Mobile.bean.MyUserInfoBean;
import com.Alviren.SayHi.Mobile.bean.QuanBuBean;
import com.Alviren.SayHi.Mobile.bean.RoomRulesBean;
import com.Alviren.SayHi.Mobile.bean.SessionBean;
import com.Alviren.SayHi.Mobile.bean.YinXiaoBean;
import com.Alviren.SayHi.Mobile.bean.YunImBean;
import com.Alviren.SayHi.Mobile.dialog.AllDialog;
import com.Alviren.SayHi.Mobile.dialog.ChouJiangDialogFragment;
import com.Alviren.SayHi.Mobile.fragment.FangJianFragment;
import com.Alviren.SayHi.Mobile.fragment.HomeFragment;
import com.Alviren.SayHi.Mobile.utils.ClickUtils;
import com.Alviren.SayHi.Mobile.utils.CustomUpdateParser;
import com.Alviren.SayHi.Mobile.utils.CustomUpdatePrompter;
import com.Alviren.SayHi.Mobile.utils.GiftSwitchPlayAnimListener;
import com.Alviren.SayHi.Mobile.utils.GiftUtil;
import com.Alviren.SayHi.Mobile.view.MoveView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.model.Response;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.tcr.sdk.api.AsyncCallback;
import com.tencent.tcr.sdk.api.MobileTouchHandler;
import com.tencent.tcr.sdk.api.ScaleType;
import com.tencent.tcr.sdk.api.TcrRenderView;
import com.tencent.tcr.sdk.api.TcrRenderViewType;
import com.tencent.tcr.sdk.api.TcrSdk;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.TcrSessionListener;
import com.tencent.tcr.sdk.api.config.TcrSessionConfig;
import com.tencent.tcr.sdk.api.datachannel.DataChannel;
import com.tencent.tcr.sdk.api.datachannel.DataChannelListener;
import com.tencent.tcrgamepad.GamepadManager;
import com.tencent.tcrgamepad.IGamepadTouchDelegate;
import com.xuexiang.xupdate.XUpdate;
import com.alviren.sayhi.common.CommonAppContext;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.alviren.sayhi.common.bean.UserBean;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.utils.GlideUtil;
import com.alviren.sayhi.common.utils.ToastUtil;
import com.alviren.sayhi.common.utils.UserUtil;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the gyroscope listener in onResume and removed in onPause; both sensor callbacks
 * have empty bodies.
 */
public class MainActivity extends BaseActivity implements SensorEventListener {
    /**
     * Container for the gift animations started by event 9017.
     */
    @BindView(R.id.topview)
    RelativeLayout viewLiveContent;
    /**
     * Armed by the first back press and cleared by a Timer 2000 ms later; a second press while it
     * is true exits the process.
     */
    boolean mBackKeyPressed = false;
    /**
     * Floating MoveView, created only while null, either by a type "8" message or by a session
     * start with navStatus "2", so at most one is shown; onDestroy tears it down.
     */
    MoveView chatView;
    /**
     * Background image shown until the cloud session starts; mStartSessionCallback hides it.
     */
    @BindView(R.id.bgview)
    ImageView bgview;


    /**
     * Set in initSDKPlugin to "myplugin" in the app's external downloads directory; downLoadPlugin
     * and mReceiver both use this path, so it must be set before either runs.
     */
    private File mPluginFile;
    /**
     * Created once by showLoading; each failure path and the session start success dismiss it.
     */
    private Dialog mLoadingDialog;
    /**
     * Assigned in downLoadPlugin before the request is queued, so mReceiver can query it when the
     * download completes.
     */
    private DownloadManager mDownloadManager;
    private TcrSession mTcrSession;
    private TcrRenderView mRenderView;
    /**
     * Forces a new download even when the plugin file exists; set when SDK init fails with code 1
     * and cleared when a download succeeds.
     */
    private boolean mNeedDownload = false;
    /**
     * Stays null until initTcr reaches it; showCustomGamePad ignores calls made before that.
     */
    private GamepadManager mGamePadManager;
    /**
     * Created after the first frame is drawn; CommitTimer sends through it.
     */
    DataChannel mDataChannel;
    /**
     * Created once by setHome and then only shown or hidden.
     */
    HomeFragment homeFragment;
    /**
     * Created when the data channel opens; cancelled and nulled when the remote side answers "OK"
     * or in onDestroy.
     */
    Timer timer;

    /**
     * Each branch needs non-null data. Code 9006 carries a room type for toFangJian, and 9014 a
     * room row that is announced over IM and then opened. Code 9008 opens a room id only while the
     * app is in front, and 9002 closes the room and returns home. Code 9017 plays a gift animation
     * list.
     */
    @Override
    protected void onEventComing(MessageEvent event) {
        super.onEventComing(event);
        if (event.getCode() == 9006 && event.getData()!=null){
            // Work runs only when ClickUtils.isFastClick returns true, and then 200 ms later on a
            // Handler bound to the calling thread's looper.
            if (ClickUtils.isFastClick()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toFangJian((String) event.getData());
                    }
                }, 200);
            }
        }else if (event.getCode() == 9014 && event.getData()!=null){
            QuanBuBean.RowsBean mydata = (QuanBuBean.RowsBean) event.getData();
            if (ClickUtils.isFastClick()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Builds the same type 4 payload as toFangJian, with the room id, port and
                        // ip from the posted row.
                        JSONObject object2 = new JSONObject();
                        try {
                            object2.put("type",4);
                            object2.put("roomId",mydata.roomId);
                            object2.put("roomPort",mydata.roomPort);
                            object2.put("roomIp",mydata.roomIp);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(object2.toString().getBytes());
                        // The message is kept out of the unread count.
                        message.setExcludedFromUnreadCount(true);

                        // Sent one-to-one to the current user's own ID, with no group, normal
                        // priority and null push info; setFangJian runs only after the send
                        // succeeds, and a failed send does nothing.
                        V2TIMManager.getMessageManager().sendMessage(message, UserUtil.getUserBean().getUserId(), null,
                                V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                                    @Override
                                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                                        setFangJian(mydata.roomId,mydata.roomPort,mydata.roomIp);
                                    }

                                    @Override
                                    public void onError(int code, String desc) {
                                    }

                                    @Override
                                    public void onProgress(int progress) {

                                    }
                                });


                    }
                }, 200);
            }
        }else if (event.getCode() == 9008 && event.getData()!=null){
            // Ignored while the app is not in front, so a room is not opened in the background.
            if (!CommonAppContext.getInstance().mFront){
                return;
            }

            if (ClickUtils.isFastClick()) {
                // If a room fragment tagged "fangjian" already exists the event is dropped;
                // setFangJian checks the tag again after the delay.
                FangJianFragment myhome = (FangJianFragment) getSupportFragmentManager().findFragmentByTag("fangjian");
                if (myhome != null){
                    return;
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Port and ip are passed as empty strings because this event carries only
                        // the room id.
                        setFangJian((String) event.getData(),"","");
                    }
                }, 200);
            }
        }else if (event.getCode() == 9002 && event.getData()!=null ){
            if (!CommonAppContext.getInstance().mFront){
                return;
            }

            if (ClickUtils.isFastClick()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The lookup runs inside the delayed task, so it sees the fragment state
                        // 200 ms after the event; if no room fragment is present nothing changes.
                        FangJianFragment myhome = (FangJianFragment) getSupportFragmentManager().findFragmentByTag("fangjian");
                        if (myhome != null){
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.remove(myhome).commit();

                            // Shows the home fragment hidden by setFangJian, or adds it if it was
                            // never created.
                            setHome();
                        }
                    }
                }, 200);
            }
        }else if (event.getCode() == 9017 && event.getData()!=null ){
            // Unchecked cast, so whoever posts 9017 must put a List of ChatBean in the event.
            List<ChatBean> list = (List<ChatBean>) event.getData();

            // Both animation callbacks are empty, so completion and missing resources have no
            // further effect here.
            GiftUtil.getInstance().showNewCastalAnimation(this, viewLiveContent, list, new
                    GiftSwitchPlayAnimListener() {

                        @Override
                        public void onComplete(String url, String giftType, ChatBean chatBean) {
                        }

                        @Override
                        public void onMissingResource(String missingUrl, String giftType, ChatBean
                                chatBean) {

                        }
                    });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle persistentState) {
        // Checks for an app update at startup, using the custom parser to read the version
        // response and the custom prompter to show it.
        XUpdate.newBuild(this)
                .updateUrl("https://api.app.example/room/resource/getAppVersion")
                .updateParser(new CustomUpdateParser())
                .updatePrompter(new CustomUpdatePrompter(this))
                .update();
        GlideUtil.showImg(this,R.mipmap.img114,bgview);
    }

    @Override
    protected void initData() {
        // The gyroscope is looked up here; registration happens in onResume.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        // Only custom-element messages with no group ID are handled, and their bytes are parsed as
        // JSON into YinXiaoBean. Type "8" shows home, the gamepad and the floating MoveView. Type
        // "9" shows only the gamepad. Type "4" reposts the room id as event 9008, so it goes
        // through the foreground and duplicate checks in onEventComing. Parse errors are printed
        // and ignored.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage v2TIMMessage) {
                String groupId = v2TIMMessage.getGroupID();
                if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM && TextUtils.isEmpty(groupId)) {
                    V2TIMCustomElem customElem = v2TIMMessage.getCustomElem();
                    Gson gson = new Gson();
                    try {
                        // Decoded with the platform default charset, the same one the senders in
                        // this class use with getBytes().
                        String s = new String(customElem.getData());
                        YinXiaoBean yinXiaoBean = gson.fromJson(s, new TypeToken<YinXiaoBean>() {
                        }.getType());
                        if (yinXiaoBean == null){
                            return;
                        }

                        if ("8".equals(yinXiaoBean.type)){
                            // The whole type "8" block sits inside the null check, so later type
                            // "8" messages have no effect once the MoveView exists.
                            if (chatView == null){
                                setHome();
                                showCustomGamePad(true);
                                chatView = new MoveView(MainActivity.this);
                                chatView.setItemListener(new MoveView.OnNoticeListener() {
                                    @Override
                                    public void setNoticeListener(int type, int flag, String name) {
                                        ChouJiangDialogFragment chouJiangDialogFragment = new ChouJiangDialogFragment();
                                        chouJiangDialogFragment.show(getSupportFragmentManager(),"choujiang",true);
                                    }
                                });
                                chatView.show();
                            }
                        }else if ("9".equals(yinXiaoBean.type)){
                            showCustomGamePad(true);
                        }else if ("4".equals(yinXiaoBean.type)){
                            EventBus.getDefault().post(new MessageEvent<String>(9008,yinXiaoBean.roomId));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        // Starts the startup chain; the cloud-rendering setup begins only after this request
        // succeeds.
        getUserInfo();

    }

    /**
     * Sends the client session from session init to the backend and passes the returned server
     * session to mTcrSession.start, completing in mStartSessionCallback. On error the loading
     * dialog closes and a dialog appears. Its confirm (type 0) shows loading and retries with the
     * same clientSession; any other choice exits the process.
     */
    private void appStart(final String clientSession) {
        JSONObject object = new JSONObject();
        try {
            object.put("clientSession",clientSession);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().posts("/room/cloud-rendering/app/start", object, new TradeHttpCallback<JsonBean<SessionBean>>() {

            @Override
            public void onSuccess(JsonBean<SessionBean> SessionBeanJsonBean) {
                // Relies on getData() being non-null in a successful response.
                mTcrSession.start(SessionBeanJsonBean.getData().serverSession, mStartSessionCallback);

            }

            @Override
            public void onError(Response<JsonBean<SessionBean>> response) {
                super.onError(response);
                mLoadingDialog.dismiss();


                AllDialog allDialog = new AllDialog(MainActivity.this,"温馨提示","云渲染打开失败，是否重新加载？","退出");
                allDialog.setItemListener(new AllDialog.OnNoticeListener() {
                    @Override
                    public void setNoticeListener(int type, int flag, String name) {
                        if (type == 0){
                            showLoading();
                            appStart(clientSession);
                        }else {
                            System.exit(0);
                        }
                    }
                });
                allDialog.show();
            }
        });
    }

    /**
     * Builds the dialog once, not cancelable by back or by touching outside; later calls show the
     * same instance again.
     */
    private void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this, R.style.dialog);
            mLoadingDialog.setContentView(R.layout.dialog_loading);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.show();
    }


    /**
     * Registers the download receiver, then downloads the plugin if the file is missing or
     * mNeedDownload is set and returns early, leaving SDK init to mReceiver. Otherwise it
     * initialises the SDK straight from the existing file.
     */
    private void initSDKPlugin() {
        showLoading();

        mPluginFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "myplugin");
        // Registered before any download is queued so the completion broadcast is not missed.
        registerReceiver(this.mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        if (!mPluginFile.exists() || mNeedDownload) {
            Log.e("zmh", "下载插件中...\n");
            // downLoadPlugin returns false only when the download service cannot be obtained.
            if (!downLoadPlugin()) {
                Log.e("zmh", "插件下载失败，downloadManager初始化失败\n");
            }
            return;
        } else {
            Log.e("zmh", "插件已存在,开始初始化SDK\n");
        }
        TcrSdk.getInstance().init(getApplicationContext(), mPluginFile.getAbsolutePath(), mInitSdkCallback);
    }

    /**
     * On success, switches to the UI thread and requests BLUETOOTH_CONNECT; initTcr runs only when
     * every requested permission is granted.
     */
    private final AsyncCallback<Void> mInitSdkCallback = new AsyncCallback<Void>() {
        @Override
        public void onSuccess(Void aVoid) {
            runOnUiThread(() -> {
                XXPermissions.with(MainActivity.this)
                        // 申请单个权限
                        .permission("android.permission.BLUETOOTH_CONNECT")
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // With a single permission requested, all is true exactly when
                                // that permission was granted.
                                if (all) {

                                    initTcr();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // never is true for a permanent denial; the user is then sent to
                                // the app's permission settings page, otherwise only a toast is
                                // shown.
                                if (never) {
                                    ToastUtil.initToast("被永久拒绝授权，请手动授予存储权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(MainActivity.this, permissions);
                                } else {
                                    ToastUtil.initToast("获取存储权限失败");
                                }
                            }
                        });

            });
        }

        @Override
        public void onFailure(int i, String s) {
            // Failure code 1 sets mNeedDownload so a later initSDKPlugin downloads again, and the
            // dialog's confirm (type 0) queues the download immediately. Any other failure closes
            // the loading dialog and shows its message.
            if (i == 1) {
                runOnUiThread(() -> {
                    mLoadingDialog.dismiss();
                    mNeedDownload = true;

                    AllDialog allDialog = new AllDialog(MainActivity.this,"温馨提示","插件校验失败，请重新下载","退出");
                    allDialog.setItemListener(new AllDialog.OnNoticeListener() {
                        @Override
                        public void setNoticeListener(int type, int flag, String name) {
                            if (type == 0){
                                if (!downLoadPlugin()) {
                                    Log.e("zmh", "插件下载失败，downloadManager初始化失败\n");
                                }
                            }else {
                                System.exit(0);
                            }
                        }
                    });
                    allDialog.show();

                });

            } else {
                runOnUiThread(() -> {
                    mLoadingDialog.dismiss();
                    ToastUtil.initToast(s);
                });
            }
        }
    };


    /**
     * Reads the download ID from the broadcast (-1 if absent) and queries its status. Only
     * STATUS_SUCCESSFUL clears mNeedDownload and initialises the SDK from mPluginFile, so a failed
     * download just leaves the loading dialog up. The cursor is closed whatever the status.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            //查询下载状态
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
            Cursor c = MainActivity.this.mDownloadManager.query(query);
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    Log.e("zmh", "插件下载成功，开始初始化SDK");
                    mNeedDownload = false;
                    TcrSdk.getInstance().init(MainActivity.this.getApplicationContext(), mPluginFile.getAbsolutePath(), mInitSdkCallback);
                }
            }
            c.close();
        }
    };


    /**
     * Reads an asset as UTF-8 text into a buffer sized by available() with a single read call;
     * returns null if opening or reading throws.
     */
    private static String readConfigFile(Context context, String config) {
        try {
            InputStream inputStream = context.getAssets().open(config);
            InputStreamReader inputReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            char[] cBuffer = new char[inputStream.available()];
            inputReader.read(cBuffer);
            inputReader.close();
            inputStream.close();
            return new String(cBuffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Queues a download of the SDK's plugin URL to mPluginFile with a visible notification. Any
     * existing file is deleted first so the new download is written to the same path. Returns true
     * once queued, not when finished; completion arrives in mReceiver.
     */
    private boolean downLoadPlugin() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(TcrSdk.getPluginUrl()));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationUri(Uri.fromFile(mPluginFile));
        mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        if (mDownloadManager == null) {
            return false;
        }
        if (mPluginFile.exists()) {
            mPluginFile.delete();
        }
        mDownloadManager.enqueue(request);
        return true;
    }

    /**
     * Builds a session with a 25 s connect timeout, idle threshold 30 and the audio track on;
     * stops if creation returns null. Session init reports a client session to
     * mInitSessionCallback, which starts appStart. A surface render view goes into R.id.main with
     * the gamepad overlay on top, and the overlay starts hidden.
     */
    private void initTcr() {
        TcrSessionConfig config = TcrSessionConfig.builder()
                .connectTimeout(25 * 1000)//连接超时，25s
                .idleThreshold(30)//空闲超时
                .enableAudioTrack(true)//启动云游戏侧麦克风音频采集上行
                .build();
        mTcrSession = TcrSdk.getInstance().createTcrSession(config);
        if (mTcrSession == null) {
            return;
        }
        mTcrSession.init(mInitSessionCallback);
        mTcrSession.setListener(new TcrSessionListener() {
            @Override
            public void onEvent(String eventName, String eventMessage) {
                // The first drawn frame triggers the 1080x1920 resolution request and the data
                // channel on port 10000, so both wait until video is actually showing.
                if (eventName.equals("on_event_first_frame_draw")) {
                    // 设置分辨率
                    mTcrSession.setRemoteDesktopResolution(1080, 1920);
                    //云游戏侧自定义通道
                    mDataChannel = mTcrSession.createDataChannel(10000, new DataChannelListener() {
                        @Override
                        public void onCreateSuccess(int code) {
                            // 创建自定义数据通道成功
                            timer = new Timer();
                            // First token send after 600 ms, then every 2000 ms; for example, an
                            // "OK" arriving at 3 s leaves sends at 0.6 s and 2.6 s.
                            timer.schedule(new CommitTimer(), 600, 2000);
                        }

                        @Override
                        public void onMessage(int code, ByteBuffer byteBuffer) {
                            // 数据通道收到数据（云游戏->手机）
                            String stringVal = StandardCharsets.UTF_8.decode(byteBuffer).toString();
                            // Only an exact "OK" reply, decoded as UTF-8, stops the timer; other
                            // text is ignored. Nulling it also makes onDestroy skip the cancel.
                            if ("OK".equals(stringVal)){
                                if (timer != null){
                                    timer.purge();
                                    timer.cancel();
                                    timer = null;
                                }
                            }
                        }


                        @Override
                        public void onError(int i, State state, String s) {

                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
        mRenderView = TcrSdk.getInstance().createTcrRenderView(this, mTcrSession, TcrRenderViewType.SURFACE);

        if (mRenderView == null) {
            Log.e("zmh", "initTcr() mRenderView null");
            return;
        }
        FrameLayout main = (FrameLayout) findViewById(R.id.main);
        main.addView(mRenderView);
        // The view is attached both to the layout and to the session, which renders into it.
        mTcrSession.setRenderView(mRenderView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mGamePadManager = new GamepadManager(this);
        mGamePadManager.setEditListener((b, s) -> {
        });
        // The overlay fills the render view, so its touches arrive through the delegate below.
        mRenderView.addView(mGamePadManager, layoutParams);
        mGamePadManager.setGamePadTouchDelegate(new IGamepadTouchDelegate() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 透传给游戏序列
                if (mRenderView != null) {
                    mRenderView.handleMotion(motionEvent);
                }
                // Returning true consumes the touch after it is forwarded to the remote side
                // through handleMotion.
                return true;
            }

        });
        // Button layout comes from the lol_5v5.cfg asset; readConfigFile returns null if the asset
        // cannot be read.
        mGamePadManager.showGamepad(readConfigFile(this, "lol_5v5.cfg"));

        // Stays hidden until mStartSessionCallback or a type "8" or "9" message shows it.
        showCustomGamePad(false);
    }

    /**
     * Uses GONE rather than INVISIBLE when hiding.
     */
    private void showCustomGamePad(boolean show) {
        if (mGamePadManager == null) {
            return;
        }
        if (show) {
            mGamePadManager.setVisibility(View.VISIBLE);
        } else {
            mGamePadManager.setVisibility(View.GONE);

        }
    }


    /**
     * Runs on the Timer's thread and sends a JSON object with commType "token", the user's token
     * and heartbeat TTL, serialized by Gson as UTF-8, over the data channel.
     */
    class CommitTimer extends TimerTask {
        @Override
        public void run() {
            YunImBean yunImBean = new YunImBean();
            yunImBean.setCommType("token");
            yunImBean.setToken(UserUtil.getToken());
            yunImBean.setTtlOfHeartbeat(UserUtil.getUserBean().getTtlOfHeartbeat());

            mDataChannel.send(ByteBuffer.wrap((new Gson().toJson(yunImBean).getBytes(StandardCharsets.UTF_8))));
        }

    }


    /**
     * On start, hides the background and sets the gamepad from the cached navStatus. "2" shows it
     * and creates the MoveView once, "9" shows only the gamepad, and any other value hides it. It
     * then installs touch handling and aspect-fill scaling on the render view. A failure only
     * closes the loading dialog.
     */
    private final AsyncCallback<Void> mStartSessionCallback = new AsyncCallback<Void>() {
        @Override
        public void onSuccess(Void aVoid) {
            mLoadingDialog.dismiss();
            bgview.setVisibility(View.GONE);
            if ("2".equals(UserUtil.getUserBean().getNavStatus())){
                showCustomGamePad(true);

                if(chatView == null){
                    chatView = new MoveView(MainActivity.this);
                    chatView.setItemListener(new MoveView.OnNoticeListener() {
                        @Override
                        public void setNoticeListener(int type, int flag, String name) {
                            ChouJiangDialogFragment chouJiangDialogFragment = new ChouJiangDialogFragment();
                            chouJiangDialogFragment.show(getSupportFragmentManager(),"choujiang",true);
                        }
                    });
                    chatView.show();
                }

            }else if ("9".equals(UserUtil.getUserBean().getNavStatus())){
                showCustomGamePad(true);
            }else {
                showCustomGamePad(false);
            }


            mRenderView.setOnTouchListener(new MobileTouchHandler());
            mRenderView.setVideoScaleType(ScaleType.SCALE_ASPECT_FILL);
        }

        @Override
        public void onFailure(int i, String s) {
            mLoadingDialog.dismiss();
        }
    };
    /**
     * The success string is the client session that appStart sends to the backend; failure only
     * closes the loading dialog.
     */
    private final AsyncCallback<String> mInitSessionCallback = new AsyncCallback<String>() {
        @Override
        public void onSuccess(String s) {
            appStart(s);
        }

        @Override
        public void onFailure(int i, String s) {
            mLoadingDialog.dismiss();
        }
    };

    /**
     * Posts with no body. On success it writes navStatus into the cached user and shows home when
     * it is "2". It then calls initSDKPlugin whatever the status and sets the IM nickname and
     * avatar, whose callbacks are empty.
     */
    private void getUserInfo() {
        HttpClient.getInstance().posts("/user/user/info", null, new TradeHttpCallback<JsonBean<MyUserInfoBean>>() {
            @Override
            public void onSuccess(JsonBean<MyUserInfoBean> myUserInfoBeanJsonBean) {
                UserBean userBean = UserUtil.getUserBean();
                // Read-modify-write on the cached user so later getNavStatus calls, such as in
                // mStartSessionCallback, see the new value.
                userBean.setNavStatus(myUserInfoBeanJsonBean.getData().navStatus);
                UserUtil.setUserBean(userBean);

                if ("2".equals(UserUtil.getUserBean().getNavStatus())) {
                    setHome();
                }

                initSDKPlugin();

                //自定义昵称和头像
                V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
                v2TIMUserFullInfo.setNickname(myUserInfoBeanJsonBean.getData().nickname);
                v2TIMUserFullInfo.setFaceUrl(myUserInfoBeanJsonBean.getData().avatar);
                V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });


            }
        });
    }

    /**
     * 进入首页
     */
    private void setHome() {
        // The first call adds the home fragment under tag "home" into contentui; later calls only
        // show it again after setFangJian hid it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (homeFragment == null) {
            homeFragment = HomeFragment.getInstance();
            transaction.add(R.id.contentui, homeFragment, "home");
        } else {
            transaction.show(homeFragment);
        }
        transaction.commit();
    }

    /**
     * Fetches room rules for roomType with a loading dialog. On success it sends the type 4 room
     * payload to the user's own ID and opens the room fragment only after the send succeeds.
     */
    private void toFangJian(String roomType) {
        Map<String,String> map = new HashMap<>();
        map.put("roomType",roomType);
        HttpClient.getInstance().gets("/room/room/roomRules", map, new TradeHttpCallback<JsonBean<RoomRulesBean>>() {
            @Override
            public void onSuccess(JsonBean<RoomRulesBean> data) {
                JSONObject object = new JSONObject();
                try {
                    object.put("type",4);
                    object.put("roomId",data.getData().roomId);
                    object.put("roomPort",data.getData().roomPort);
                    object.put("roomIp",data.getData().roomIp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(object.toString().getBytes());
                message.setExcludedFromUnreadCount(true);

                V2TIMManager.getMessageManager().sendMessage(message, UserUtil.getUserBean().getUserId(), null,
                        V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                            @Override
                            public void onSuccess(V2TIMMessage v2TIMMessage) {

                                setFangJian(data.getData().roomId,data.getData().roomPort, data.getData().roomIp);
                            }

                            @Override
                            public void onError(int code, String desc) {
                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        });

            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }


    /**
     * 创建房间
     */
    private void setFangJian(String rooId, String roomPort, String roomIp) {
        // Returns without changes if a "fangjian" fragment already exists, so one room is open at
        // a time. Otherwise it hides home, passes id, port and ip as arguments and adds the room.
        // Its onComplete callback removes the room and shows home, the same as event 9002.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FangJianFragment roomFragment = (FangJianFragment) getSupportFragmentManager().findFragmentByTag("fangjian");
        if (roomFragment != null){
            return;
        }
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }

        Bundle bundle = new Bundle();
        bundle.putString("roomId",rooId);
        bundle.putString("roomPort",roomPort);
        bundle.putString("roomIp",roomIp);

        roomFragment = FangJianFragment.getInstance();
        roomFragment.setArguments(bundle);
        roomFragment.setonMyClicked(new FangJianFragment.onMyClicked() {
            @Override
            public void onComplete(String name) {
                FangJianFragment myhome = (FangJianFragment) getSupportFragmentManager().findFragmentByTag("fangjian");
                if (myhome != null){
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(myhome).commit();

                    setHome();
                }
            }
        });
        transaction.add(R.id.contentui, roomFragment, "fangjian");
        transaction.commit();
    }

    /**
     * Filled in initData; onResume and onPause register and unregister the listener with them.
     */
    private Sensor sensor;
    private SensorManager sensorManager;

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onResume() {
        // SENSOR_DELAY_UI rate, skipped while the manager has not been looked up yet.
        if (sensorManager != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(this, sensor);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the receiver registered in initSDKPlugin, if any, and tears down the floating MoveView.
        super.onDestroy();
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Stops CommitTimer so no further sends run after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (chatView != null){
            chatView.destory();
        }
    }

    @Override
    public void onBackPressed() {
        // Presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s show the toast again, because
        // the Timer cleared the flag at 2 s.
        if (!mBackKeyPressed) {
            ToastUtil.initToast("再按一次退出程序");
            mBackKeyPressed = true;
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    mBackKeyPressed = false;
                }
            }, 2000);
        } else {
            System.exit(0);//退出程序，同时销毁
        }
    }

    @Override
    protected boolean isNeedLogin() {
        return false;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
}
