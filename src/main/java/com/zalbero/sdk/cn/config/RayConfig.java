/*
 * Holds process-wide settings for a streaming session as static fields: screen and video sizes,
 * input modes, bitrate and frame-rate limits, connection options, listeners and the current app
 * id. Every caller reads and writes the same copy. initSetting loads six user settings from SP
 * under SPKey constants, and saveSettiing writes the same six back. getSPKey builds per-app keys.
 * getNowGameKeyboard uses currentAppId to fetch the app's keyboard schemes through NetWork,
 * requests the details of each scheme, and answers the caller once every detail request has
 * finished.
 */
package com.zalbero.sdk.cn.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;

import com.zalbero.sdk.cn.entity.ResultKeyBoardBean;
import com.zalbero.sdk.cn.listener.GameConnectServerListener;
import com.zalbero.sdk.cn.listener.IBussinessMessageListener;
import com.zalbero.sdk.cn.service.NetWork;
import com.welrarex.core.cache.SP;
import com.welrarex.net.IResponse;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 此文件是配置文件，写入一些配置值
 */
public class RayConfig {
    /**
     * 上下文
     */
    public static Context context;

    /**
     * 解析度
     */
    public static int vedioWidth = 1080;
    /**
     * Together with vedioWidth, the default is 1080 wide by 1920 high, so the default shape is
     * portrait.
     */
    public static int vedioHeight = 1920;

    /**
     * 屏幕的宽度
     */
    public static int screenWidth;
    /**
     * 屏幕的高度
     */
    public static int screenHeight;

    /**
     * 缓存的目录
     */
    public static String internalData = "";
    /**
     * 云机列表
     */
    public static byte[] queryDevices = null;
    /**
     * 当前的appid
     */
    public static long currentAppId = 0;

    /**
     * 当前按钮可以抖动
     */
    public static boolean isBtnShake = false;
    /**
     * 当前是否是通过触屏操作
     */
    public static boolean isTouchType = true;
    /**
     * 是否通过鼠标控制
     */
    public static boolean isUseMouse = false;
    /**
     * 是否显示网络状态
     */
    public static boolean isShowNetStatus = true;
    /**
     * 显示虚拟键盘
     */
    public static boolean isOpenVirtualKeyboard = false;


    public static Handler handler;
    /**
     * 是否处于拖动画面的状态
     */
    public static boolean moveIsDragImage;

    /**
     * 移动画面的时候是否有点击手指
     */
    public static boolean movingIsDownMouse = false;

    /**
     * 相对触控模式下的移动速度
     */
    public static float relativeTouchSpeed = 3.0f;

    /**
     * 双指放大的值
     */
    public static float doubleScaleValue = 1.0f;

    /**
     * 双指缩放的缩放最小值
     */
    public static float doubleScaleMinValue = 1.0f;
    /**
     * 双指放大的时候，图片中心点的坐标
     */
    public static Point doubleScaleCenter = new Point(0, 0);
    /**
     * 是否,双指图片放大的时候，
     */
    public static boolean doubleScaleImage;

    /**
     * 双指放大,缩放移动的位置
     */
    public static Point defaultScaleValueOffset = new Point(0, 0);

    /**
     * 当前的网络是否有网
     */
    public static boolean hasNet = true;


    /**
     * 屏幕分辨率，PC可用设置
     */
    public static int screenResolution = 1080;

    /**
     * raylink 模式下设置的值
     */
    public static int raylinkLinkType = 1;

    /**
     * 设置码率
     */
    public static int bitValue = 3500;

    /**
     * 设置帧率
     */
    public static int fpsValue = 60;


    /**
     * 是否是harmony
     */
    public static boolean isHarmony = false;

    /**
     * 是否是自动码率
     */
    public static boolean autoBitrate = true;

    /**
     * 最小码率
     */
    public static int minBitValue = 800;

    /**
     * 最大码率
     */
    public static int maxBitValue = 5000;

    /**
     * 每隔5秒检查下码率
     */
    public static int lowBitCheckTime = 5;

    /**
     * 延时最高的值
     */
    public static int lowDelayTime = 40;

    /*
     * 将码率降低，是用来评判码率降低多少的
     * */
    public static float lowLevel = 0.6f;
    /*
     * 将码率提高，是用来评判码率提高多少的
     * */
    public static float highLevel = 0.2f;
    /*
     * 将码率降低为最小值，延时处于 对应对应的之间
     */
    public static float higeDelayTime = 20;

    /**
     * 是否设置了pc端取出的是竖屏的视频画面
     */
    public static boolean setPcPorScreen = false;

    /**
     * 设置为PC的话，是否使用硬件解码
     */
    public static boolean isDecodeHardware = true;
    /**
     * 是否启用网关
     */
    public static boolean enableGateWay = true;


    /**
     * 是否开启gateway和websocket的通信方式
     */
    public static boolean isOpenQJCloudActivity = false;

    /**
     * Defaults to CONNECT_TYPE_GATEWAY_IP (2), gateway first and then direct IP, while
     * StreamSession.StreamInfo starts its own connectType at CONNECT_TYPE_ONLY_GATEWAY (0), so the
     * two defaults differ.
     */
    public static int connectType = StreamSession.StreamInfo.CONNECT_TYPE_GATEWAY_IP;
    /**
     * 测速持续时间
     */
    public static int testSpeedDuration = 5;
    /**
     * 是否使用TCP传输视频流 默认true
     */
    public static boolean isUseTcp = true;
    /**
     * 是否使用测速 默认false
     */
    public static boolean isTestSpeed = false;
    /**
     * 是否是手机连接手机 默认true
     */
    public static boolean isMobileServer = true;
    // 是否是pc端使用移动的硬解码，如果是就设置为true

    public static boolean isPcUseMobileDecode = true;

    /** 使用H265解码 默认false*/
    public static boolean useH265 = false;

    /** 发送本地声音数据包 默认false*/
    public static boolean isSendAudio = false;

    /**
     * 启动游戏的时间
     */
    public static long startGameTime = 0;

    /**
     * 是否启用陀螺仪 默认不启用陀螺仪
     */
    public static boolean useGyroscope = false;

    public static String token;
    public static boolean showMaxScaleScreen = false;

    public static boolean isRayLink = false;
    public static Intent connectChangeIntent;

    public static String loadingViewPath;
    public static String authRandom;
    public static GameConnectServerListener gameConnectServerListener;
    public static String baseUrl;
    public static String wsBaseUrl = "ws://{}/welrarexWebsocket/";
    public static boolean useOtherLogo=false;
    public static long currentAppKeyboardId = 0;
    public static String currentAppKeyboard;
    public static Intent wsServiceIntent;
    public static float cureentSpeed=-1;
    public static String cureentFramFps="";
    public static long currentRunningId;
    public static int pingDelay=-1;
    public static boolean androidIsDesktop=false;
    public static boolean reLinkAllTime =false;

    public static String gatewayIp;
    public static int gatewayPort;
    public static IBussinessMessageListener iBussinessMessageListener;

    /**
     * 设置是否是显示系统的鼠标指针
     */
    public static boolean isShowSysMouse=false;

    /**
     * Returns an empty string until context is set, because the locale is read from the context's
     * resources. Below 10 the value gets two decimals, below 100 one decimal, and above that it is
     * rounded to a whole number, for example 3.14159 -> "3.14", 42.67 -> "42.7", 123.6 -> "124".
     */
    public static String format(double value) {
        if (context == null){
            return "";
        }
        Locale locale;
        // From API 24 the first entry of the configuration's locale list is used, and the single
        // deprecated locale field before that, so the decimal separator follows the device
        // language (a comma in some locales, such as "3,14").
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            locale = context.getResources().getConfiguration().locale;
        }
        // Negative values also take this branch, so -250 prints as "-250.00". NaN fails both
        // comparisons and Math.round(NaN) is 0, so NaN prints as "0".
        if (value < 10) {
            return String.format(locale, "%.2f", value);
        } else if (value < 100) {
            return String.format(locale, "%.1f", value);
        } else {
            return Math.round(value) + "";
        }
    }

    /**
     * When a key has never been saved, the fallback given here wins over the field initializer:
     * isShowNetStatus becomes false although the field starts true, and bitValue becomes 10000
     * rather than 3500, which is above the field default maxBitValue of 5000.
     */
    public static void initSetting(){
        RayConfig.isBtnShake = SP.getBoolean(SPKey.SETTING_IS_SHAKE, false);
        RayConfig.isUseMouse = SP.getBoolean(SPKey.SETTING_IS_USE_MOUSE, false);
        RayConfig.isShowNetStatus = SP.getBoolean(SPKey.SETTING_IS_SHOW_NET_STATUS, false);

        RayConfig.fpsValue = SP.getInt(SPKey.SETTING_FPS, 60);
        RayConfig.bitValue = SP.getInt(SPKey.SETTING_BIT, 10000);
        RayConfig.screenResolution = SP.getInt(SPKey.SETTING_SCREEN, 1080);
    }

    /**
     * Writes back exactly the six values initSetting reads, booleans through setBoolean and ints
     * through save, so only these survive a later initSetting. Other fields, such as isTouchType
     * or autoBitrate, are not stored here.
     */
    public static void saveSettiing(){
        SP.setBoolean(SPKey.SETTING_IS_SHAKE,RayConfig.isBtnShake);
        SP.setBoolean(SPKey.SETTING_IS_USE_MOUSE,RayConfig.isUseMouse);
        SP.setBoolean(SPKey.SETTING_IS_SHOW_NET_STATUS,RayConfig.isShowNetStatus);

        SP.save(SPKey.SETTING_FPS, RayConfig.fpsValue);
        SP.save(SPKey.SETTING_BIT, RayConfig.bitValue);
        SP.save(SPKey.SETTING_SCREEN, RayConfig.screenResolution);
    }

    /**
     * Scopes a key to one app by appending an underscore and the id, for example ("KEYBOARD_LIST",
     * 42) gives "KEYBOARD_LIST_42".
     */
    public static String getSPKey(String key,long appId){
        return key+"_"+appId;
    }

    /**
     * Each constant's value is the same text as its name. Of the keyboard keys, only KEYBOARD_LIST
     * is used in this class, through getSPKey.
     */
    public static class SPKey {
        public static final String SETTING_IS_SHAKE="SETTING_IS_SHAKE";
        public static final String SETTING_IS_USE_MOUSE="SETTING_IS_USE_MOUSE";
        public static final String SETTING_IS_SHOW_NET_STATUS="SETTING_IS_SHOW_NET_STATUS";

        public static final String SETTING_FPS="SETTING_FPS";
        public static final String SETTING_BIT="SETTING_BIT";
        public static final String SETTING_SCREEN="SETTING_SCREEN";

        public static final String KEYBOARD_LIST="KEYBOARD_LIST";
        public static final String KEYBOARD_INFO="KEYBOARD_INFO";
        public static final String KEYBOARD_DEFAULT="KEYBOARD_DEFAULT";
        public static final String SETTING_IS_SHOW_KEYBOARD="SETTING_IS_SHOW_KEYBOARD";


    }

    /**
     * Requires currentAppId to be set. With id 0 the response gets onFail with an empty string and
     * no request is made. A null response is allowed on every path and simply gets no callback.
     */
    public static void getNowGameKeyboard(final boolean isGetNet, final IResponse<ResultKeyBoardBean.Data> response) {
        if (RayConfig.currentAppId==0){
            if (response!=null){
                response.onFail("");
            }
            return;
        }
        // When isGetNet is true, an empty string is written under this app's KEYBOARD_LIST key
        // before the list request starts.
        if (isGetNet) {
            SP.save(getSPKey(RayConfig.SPKey.KEYBOARD_LIST,RayConfig.currentAppId), "");
        }
        // The list request's success path fans out one detail request per scheme, and the caller's
        // onSuccess receives the same data object after the schemes have been filled in.
        NetWork.getKeyboardList(RayConfig.currentAppId, new IResponse<ResultKeyBoardBean.Data>() {
            @Override
            public void onSuccess(final ResultKeyBoardBean.Data data) {
                // 所有方案的详情请求都结束后才回调整个列表
                final int[] totalLength = {0};
                // The counters are one-element arrays because the anonymous callbacks can only
                // capture effectively final locals, and they must share and change one count.
                final int[] index = {0};
                // The total is the sum of both list sizes, for example 2 common plus 3 custom
                // gives 5, so the fifth detail callback to finish fires onSuccess.
                if (data.common != null) {
                    totalLength[0] += data.common.size();
                }
                if (data.custom != null) {
                    totalLength[0] += data.custom.size();
                }

                // If both lists are null or empty, no detail request is sent and response gets
                // onSuccess at once.
                if (totalLength[0] == 0) {
                    if (response != null) {
                        response.onSuccess(data);
                    }
                    return;
                }
                if (data.common != null) {
                    for (final ResultKeyBoardBean.KeyboardScheme keyboardScheme : data.common) {
                        // The flag passed is true unless the caller forced the network and the
                        // list itself did not come from cache. For example, isGetNet true with a
                        // network-loaded list passes false.
                        NetWork.getKeyboardInfo(!isGetNet || data.isFromCache, keyboardScheme.id, new IResponse<ResultKeyBoardBean.Data>() {
                            @Override
                            public void onSuccess(ResultKeyBoardBean.Data keyboardData) {
                                // Copies the scheme's id, appId and name onto the detail result.
                                // isCustom false marks it as coming from the common list.
                                keyboardData.id = keyboardScheme.id;
                                keyboardData.appId = keyboardScheme.appId;
                                keyboardData.name = keyboardScheme.name;
                                keyboardData.isCustom = false;
                                // Creates the key list on first use so that addAll has a target.
                                // addAll appends, so any keys already on the scheme stay in front
                                // of the new ones.
                                if(keyboardScheme.keyboardSchemeKeys==null){
                                    keyboardScheme.keyboardSchemeKeys=new ArrayList<>();
                                }
                                keyboardScheme.keyboardSchemeKeys.addAll(keyboardData.keyboardSchemeKeys);
                                // Counts this completion. Only the callback that brings index up
                                // to totalLength calls back, so the caller is answered once.
                                index[0] = index[0] + 1;
                                if (index[0] == totalLength[0] && response != null) {
                                    response.onSuccess(data);
                                }
                            }

                            @Override
                            public void onFail(Object error) {
                                // A failed detail request is counted like a success, so the caller
                                // still receives onSuccess with the scheme left without new keys.
                                // Detail failures never reach onFail.
                                index[0] = index[0] + 1;
                                if (index[0] == totalLength[0] && response != null) {
                                    response.onSuccess(data);
                                }
                            }
                        });
                    }
                }
                if (data.custom != null) {
                    for (final ResultKeyBoardBean.KeyboardScheme keyboardScheme : data.custom) {
                        NetWork.getKeyboardInfo(!isGetNet || data.isFromCache, keyboardScheme.id, new IResponse<ResultKeyBoardBean.Data>() {
                            @Override
                            public void onSuccess(ResultKeyBoardBean.Data keyboardData) {
                                keyboardData.id = keyboardScheme.id;
                                keyboardData.appId = keyboardScheme.appId;
                                keyboardData.name = keyboardScheme.name;
                                // Same merge as for the common list, except that isCustom is true
                                // to mark a scheme from the custom list.
                                keyboardData.isCustom = true;
                                if(keyboardScheme.keyboardSchemeKeys==null){
                                    keyboardScheme.keyboardSchemeKeys=new ArrayList<>();
                                }
                                keyboardScheme.keyboardSchemeKeys.addAll(keyboardData.keyboardSchemeKeys);

                                index[0] = index[0] + 1;
                                if (index[0] == totalLength[0] && response != null) {
                                    response.onSuccess(data);
                                }
                            }

                            @Override
                            public void onFail(Object error) {
                                // A failure here also counts toward the total, so a single bad
                                // custom scheme cannot keep the whole list from being reported.
                                index[0] = index[0] + 1;
                                if (index[0] == totalLength[0] && response != null) {
                                    response.onSuccess(data);
                                }
                            }
                        });
                    }
                }

            }

            @Override
            public void onFail(Object error) {
                // Only a failure of the list request itself reaches the caller's onFail, carrying
                // the error unchanged.
                if (response != null) response.onFail(error);
            }
        });
    }

}
