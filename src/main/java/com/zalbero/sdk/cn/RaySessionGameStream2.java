/*
 * A static entry point over the shared RayConfig fields and the NetWork requests. init stores
 * URLs, token, context and screen size, starts WsService, and then asks for the gateway config.
 * Game lists, keyboards, app start, hang-up and stop calls go through NetWork callbacks.
 * startGame's hosted path and connectGame write RayConfig and open QJCloudActivity with serverIp
 * and serverPort extras. The class keeps only isInit and the running speed test; init must come
 * before the methods that use RayConfig.context, and destroy makes init possible again.
 */
package com.zalbero.sdk.cn;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;
import com.module.qjdesktop.nvstream.user.UserCustomListener;
import com.zalbero.sdk.cn.ac.QJCloudActivity;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.entity.BaseResponse;
import com.zalbero.sdk.cn.entity.GameConfigBean;
import com.zalbero.sdk.cn.entity.ResultAppStartBean;
import com.zalbero.sdk.cn.entity.ResultGameListBean;
import com.zalbero.sdk.cn.entity.ResultGateWayConfigBean;
import com.zalbero.sdk.cn.entity.ResultKeyBoardBean;
import com.zalbero.sdk.cn.entity.ScreenKeyBean;
import com.zalbero.sdk.cn.listener.CheckNetSpeedListener;
import com.zalbero.sdk.cn.listener.GameConnectServerListener;
import com.zalbero.sdk.cn.listener.IBussinessMessageListener;
import com.zalbero.sdk.cn.listener.WebSocketListener;
import com.zalbero.sdk.cn.receiver.ConnectionChangeReceiver;
import com.zalbero.sdk.cn.service.ActivityProvider;
import com.zalbero.sdk.cn.service.NetWork;
import com.zalbero.sdk.cn.service.WsService;
import com.welrarex.core.cache.SP;
import com.welrarex.core.log.L;
import com.welrarex.core.util.GoActivity;
import com.welrarex.core.util.ScreenUtil;
import com.welrarex.net.IResponse;
import com.welrarex.speed.work.SpeedtestWorker;

import java.io.Serializable;
import java.util.List;

import static com.zalbero.sdk.cn.config.RayConfig.*;

public class RaySessionGameStream2 {
    /**
     * Set by init and cleared by destroy; initGateway checks it before making any request.
     */
    private static boolean isInit = false;
    /**
     * Holds the speed test in progress, or null when none is running; stopSpeedTest sets it back
     * to null.
     */
    private static SpeedtestWorker speedtestWorker;

    public static void init(Context context, String wsBaseUrl, String baseUrl, String token, InitGatewayCallback callback) {
        // A second init before destroy does nothing, and the callback is not called at all in that
        // case.
        if (isInit) {
            return;
        }

        SP.init(context);
        // Set before initGateway is called below, so that call passes its own isInit check instead
        // of reporting that the sdk is not initialised.
        isInit = true;

        RayConfig.baseUrl = "http://" + baseUrl;
        RayConfig.wsBaseUrl = "ws://" + wsBaseUrl + "/welrarexWebsocket/";

        // The main-looper handler is made only once and is kept across destroy and init cycles.
        if (RayConfig.handler == null) {
            RayConfig.handler = new Handler(Looper.getMainLooper());
        }
        RayConfig.baseUrl = baseUrl;
        RayConfig.wsBaseUrl = wsBaseUrl;
        RayConfig.token = token;
        // Stores the application context, since static fields outlive the calling activity.
        RayConfig.context = context.getApplicationContext();
        RayConfig.screenWidth = ScreenUtil.getScreenWidth3(context);
        RayConfig.screenHeight = ScreenUtil.getScreenHeight3(context);
        RayConfig.wsServiceIntent = new Intent(RayConfig.context, WsService.class);
        RayConfig.context.startService(RayConfig.wsServiceIntent);
        RayConfig.connectChangeIntent = new Intent(RayConfig.context, ConnectionChangeReceiver.class);
        RayConfig.context.sendBroadcast(RayConfig.connectChangeIntent);

        // The callback receives "success" when the gateway config request succeeds; otherwise it
        // receives the failure object cast to a String.
        initGateway(callback);

        RayConfig.initSetting();
    }

    /**
     * 初始化日志文件
     *
     * @param isWriteFile       是否写入文件
     * @param isPrintLog        是否打印日志
     * @param writeFilePathName 若写入日志，制定路径和名称
     */
    public static void initLog(Context context, boolean isWriteFile, boolean isPrintLog, String writeFilePathName) {
        L.initWriteLog(context, isWriteFile, isPrintLog, writeFilePathName);
    }

    /**
     * 设置相关配置
     */
    public static void setGameConfig(GameConfigBean gameConfigBean) {
        // Only listed values are accepted; any other value is ignored and the earlier setting
        // stays. For example, an fps of 45 leaves fpsValue unchanged, 60 replaces it, and a
        // bitrate of 8000 or -1 is taken while 9000 is dropped.
        int fpsV = gameConfigBean.getFpsValue();
        if (fpsV == 30 || fpsV == 60) {
            fpsValue = gameConfigBean.getFpsValue();
        }
        int bitV = gameConfigBean.getBitValue();
        if (bitV == -1 || bitV == 8000 || bitV == 10000 ||
                bitV == 25000 || bitV == 60000) {
            bitValue = gameConfigBean.getBitValue();
        }
        int resolution = gameConfigBean.getScreenResolution();
        if (resolution == 720 || resolution == 1080) {
            screenResolution = gameConfigBean.getScreenResolution();
        }
    }

    /**
     * 获取串流的相关配置
     */
    public static GameConfigBean getGameConfig() {
        // Built from the RayConfig values, so it shows either the defaults or whatever
        // setGameConfig last accepted.
        return new GameConfigBean(fpsValue, bitValue, screenResolution);
    }

    public static void initGateway(InitGatewayCallback callback) {
        // Before init, the callback gets the fixed message "ZalbeRoStream sdk is not init" and no
        // request is made.
        if (!isInit) {
            if (callback != null) {
                callback.initGateway("ZalbeRoStream sdk is not init");
            }
            return;
        }
        NetWork.getGateWayConfig(new BaseResponse<ResultGateWayConfigBean>() {

            @Override
            public void onSuccess(ResultGateWayConfigBean resultGateWayConfigBean) {
                super.onSuccess(resultGateWayConfigBean);
                if (callback != null) {
                    callback.initGateway("success");
                }
            }

            @Override
            public void onFail(Object obj) {
                super.onFail(obj);
                if (callback != null) {
                    // onFail expects the failure object to be a String, because it is cast before
                    // it is passed on.
                    callback.initGateway((String) obj);
                }
            }
        });
    }

    public static void setToken(String token) {
        RayConfig.token = token;
    }

    public static void getGameList(int pageNum, int pageSize, BaseResponse<ResultGameListBean> response) {
        NetWork.getGameList(pageNum, pageSize, response);
    }

    public static void getRunningGameList(List<Long> hangupIds, BaseResponse<ResultGameListBean> response) {
        NetWork.getRunningGameList(hangupIds, response);
    }

    public static void startSpeedTest(CheckNetSpeedListener check) {
        // Only one test may run at a time; a second call fails with a string resource, read from
        // the activity context when ActivityProvider has one and from the application context
        // otherwise.
        if (speedtestWorker != null) {
            if (check != null) {
                if (ActivityProvider.getContextInstance() != null) {
                    check.onFail(ActivityProvider.getContextInstance().getString(R.string.raygamessdk_start_speed_measurement));
                } else {
                    check.onFail(RayConfig.context.getString(R.string.raygamessdk_start_speed_measurement));
                }
            }
            return;
        }
        // The test needs gatewayIp in RayConfig, which connectGame or ZalbeRoStream.startGame can
        // set; without it the call fails at once and no worker is made.
        if (TextUtils.isEmpty(gatewayIp)) {
            if (check != null) {
                check.onFail(RayConfig.context.getString(R.string.raygamessdk_gatewaynoexist_pleaseinitgatewayinfo));
            }
            return;
        }

        // The worker takes gatewayIp and gatewayPort as they are now; changing them later does not
        // affect a test already running.
        speedtestWorker = new SpeedtestWorker(gatewayIp, gatewayPort) {
            @Override
            public void onDownloadUpdate(double dl, double progress) {
                // The download value is formatted by RayConfig.format before it reaches onSpeed;
                // progress is passed on unchanged.
                String mbps = RayConfig.format(dl);
                L.i("dl=" + dl + "  mbps=" + mbps + "  progress=" + progress);
                if (check != null) {
                    check.onSpeed(mbps, progress);
                }
            }

            @Override
            public void onIPInfoUpdate(String ip) {
                L.i("ip==" + ip + "ms");
                if (check != null) {
                    // The value from onIPInfoUpdate is forwarded to the listener's onPing.
                    check.onPing(ip);
                }
            }

            @Override
            public void onEnd() {
                if (check != null) {
                    check.onEnd();
                }
                // Clearing the worker on end or on critical failure lets the next startSpeedTest
                // call run instead of being refused.
                RaySessionGameStream2.stopSpeedTest();
            }

            @Override
            public void onCriticalFailure(String msg) {
                if (check != null) {
                    check.onFail(msg);
                }
                RaySessionGameStream2.stopSpeedTest();
            }
        };
        speedtestWorker.start();
    }

    public static void stopSpeedTest() {
        if (speedtestWorker != null) {
            // Stops the worker, then drops the reference; with no test running nothing happens.
            speedtestWorker.stopCheck();
            speedtestWorker = null;
        }
    }

    /**
     * 启动游戏
     */
    public static void startGame(long appId, ResultGameListBean.Records hangUpGameParams,
                                 NetInterfaceCallback netInterfaceCallback) {
        // A one-element array so that the anonymous callback can change the flag; it makes sure
        // the start step below runs only once per call.
        final boolean[] isResult = {false};
        getDefaultKeyboard(appId, new IResponse<ResultKeyBoardBean.Data>() {
            @Override
            public void onSuccess(ResultKeyBoardBean.Data resultBean) {
                L.i("----11", JSON.toJSONString(resultBean));
                List<ScreenKeyBean> screenKeyBeanList = resultBean.getScreenKeyBean();
                if (screenKeyBeanList != null) {
                    // The keyboard is stored before the flag is checked, so a later success still
                    // refreshes currentAppKeyboard without starting the game again.
                    currentAppKeyboard = JSON.toJSONString(screenKeyBeanList);
                }
                if (isResult[0]) {
                    return;
                }
                isResult[0] = true;
                if (hangUpGameParams != null) {
                    // A record of type 2 sets isMobileServer true and any other type sets it
                    // false; with null params the earlier value stays.
                    isMobileServer = hangUpGameParams.type == 2;
                }
                // A hosted record with an ip is joined directly, by opening the activity with that
                // ip and port and skipping the start request.
                if (hangUpGameParams != null && !TextUtils.isEmpty(hangUpGameParams.ip)) {
                    // If the activity is already open, this returns without calling
                    // netInterfaceCallback.
                    if (isOpenQJCloudActivity) {
                        return;
                    }
                    // The running id, app id, start time and auth come from the hosted record,
                    // unlike connectGame, which sets the ids to zero.
                    currentRunningId = hangUpGameParams.runningId;
                    currentAppId = appId;
                    startGameTime = hangUpGameParams.startTime;
                    authRandom = hangUpGameParams.authRandom;
                    GoActivity.startActivity(RayConfig.context, QJCloudActivity.class, new String[]{"serverIp", "serverPort"},
                            new Serializable[]{hangUpGameParams.ip, hangUpGameParams.port});
                    if (netInterfaceCallback != null) {
                        netInterfaceCallback.onSuccess();
                    }
                } else {
                    // Without hosted params or an ip, only the start request is sent and no
                    // activity is opened here; the callback reports the result of that request.
                    NetWork.startApp(appId, new BaseResponse<ResultAppStartBean>() {
                        @Override
                        public void onSuccess(ResultAppStartBean resultAppStartBean) {
                            super.onSuccess(resultAppStartBean);
                            if (netInterfaceCallback != null) {
                                netInterfaceCallback.onSuccess();
                            }
                        }

                        @Override
                        public void onFail(Object obj) {
                            super.onFail(obj);
                            if (netInterfaceCallback != null) {
                                netInterfaceCallback.onFail((String) obj);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(Object obj) {
                // A failure is ignored once a success has already been handled, so the caller
                // never gets both onSuccess and onFail from the keyboard step.
                if (netInterfaceCallback != null && !isResult[0]) {
                    netInterfaceCallback.onFail((String) obj);
                }
            }
        });
    }

    public static void getDefaultKeyboard(long appId, IResponse<ResultKeyBoardBean.Data> response) {
        // Looks up the app's default keyboard first; if none is returned, it takes the first entry
        // of the keyboard list instead. The chosen keyboard's details are then fetched, and its
        // id, appId and name are copied onto the detailed result.
        NetWork.getDefaultKeyboard(appId, new IResponse<ResultKeyBoardBean.Data>() {
            @Override
            public void onSuccess(ResultKeyBoardBean.Data data) {
                if (data == null) {
                    NetWork.getKeyboardList(appId, new IResponse<ResultKeyBoardBean.Data>() {
                        @Override
                        public void onSuccess(ResultKeyBoardBean.Data data1) {
                            // A missing or empty common list gives an empty Data as a success, so
                            // startGame still goes on without a keyboard layout.
                            if (data1 == null || data1.common == null || data1.common.size() <= 0) {
                                if (response != null) {
                                    response.onSuccess(new ResultKeyBoardBean.Data());
                                }
                            } else {
                                // Only the first common entry is used; its isFromCache flag is
                                // passed along with its id.
                                NetWork.getKeyboardInfo(data1.isFromCache, data1.common.get(0).id, new IResponse<ResultKeyBoardBean.Data>() {
                                    @Override
                                    public void onSuccess(ResultKeyBoardBean.Data data2) {
                                        // The details response is given the first list entry's id,
                                        // appId and name, so the caller sees which keyboard was
                                        // picked.
                                        data2.id = data1.common.get(0).id;
                                        data2.appId = data1.common.get(0).appId;
                                        data2.name = data1.common.get(0).name;
                                        if (response != null) {
                                            response.onSuccess(data2);
                                        }
                                    }

                                    @Override
                                    public void onFail(Object obj) {
                                        if (response != null) {
                                            response.onFail((String) obj);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail(Object obj) {
                            if (response != null) {
                                response.onFail((String) obj);
                            }
                        }
                    });
                } else {
                    NetWork.getKeyboardInfo(data.isFromCache, data.id, new IResponse<ResultKeyBoardBean.Data>() {
                        @Override
                        public void onSuccess(ResultKeyBoardBean.Data data1) {
                            // The id, appId and name come from the default-keyboard summary, not
                            // from the details response.
                            data1.id = data.id;
                            data1.appId = data.appId;
                            data1.name = data.name;
                            if (response != null) {
                                response.onSuccess(data1);
                            }
                        }

                        @Override
                        public void onFail(Object obj) {
                            if (response != null) {
                                response.onFail((String) obj);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(Object obj) {
                if (response != null) {
                    response.onFail((String) obj);
                }
            }
        });
    }

    public static void connectGame(String serverIp, int serverPort, String gatewayIp, int gatewayPort,
                                   String authRandom, boolean isMobileServer, String currentAppKeyboard) {
        // Shares the isOpenQJCloudActivity guard with startGame and ZalbeRoStream, so only one of
        // these paths can open the activity.
        if (isOpenQJCloudActivity) {
            return;
        }
        isOpenQJCloudActivity = true;
        // This path is not tied to a hosted record, so the ids are set to zero and the start time
        // is taken from the clock now.
        currentRunningId = 0L;
        currentAppId = 0L;
        startGameTime = System.currentTimeMillis();
        RayConfig.authRandom = authRandom;
        RayConfig.gatewayIp = gatewayIp;
        RayConfig.gatewayPort = gatewayPort;
        RayConfig.isMobileServer = isMobileServer;
        RayConfig.currentAppKeyboard = currentAppKeyboard;
        // The extras use the same serverIp and serverPort keys as the other launch paths.
        GoActivity.startActivity(RayConfig.context, QJCloudActivity.class, new String[]{"serverIp", "serverPort"}, new Serializable[]{serverIp, serverPort});
    }

    public static void hangUpGame(long appId, boolean isHangUp, IResponse<String> response) {
        NetWork.hangUpApp(appId, isHangUp, response);
    }

    public static void stopGame(String appId, String runningId, IResponse<String> response) {
        NetWork.stopApp(appId, runningId, response);
    }

    public static void reconnectGame() {
        NetWork.reConnectApp();
    }

    public static void setWebsocketListener(WebSocketListener websocketListener) {
    }

    public static void setIBussinessMessageListener(IBussinessMessageListener iBussinessMessageListener) {
        RayConfig.iBussinessMessageListener = iBussinessMessageListener;
    }

    /**
     * 设置游戏连接服务器的监听器
     *
     * @param gameConnectServerListener 连接回调
     */
    public static void setGameConnectServerListener(GameConnectServerListener gameConnectServerListener) {
        RayConfig.gameConnectServerListener = gameConnectServerListener;
    }

    /**
     * 发送自定义的通知
     * @param bytes 需要发送的字节
     */
    public static void sendUserCustomMessage(byte[] bytes) {
        // Same rule as in ZalbeRoStream: the array must be non-null.
        ConnectJniUtil.sendUserCustomMessage(bytes.length, bytes);
    }

    /**
     * 接收自定义的通知
     * @param userCustomListener 接收自定义的通知接口
     */
    public static void receiveUserCustomMessage(UserCustomListener userCustomListener) {
        ConnectJniUtil.setUserCustomListener(userCustomListener);
    }

    public static void destroy() {
        stopSpeedTest();
        // Needs the context stored by init; the speed test is stopped first, and the context is
        // cleared only after stopService has used it.
        RayConfig.context.stopService(RayConfig.wsServiceIntent);
        RayConfig.context = null;
        // Clearing the flag lets the next init run in full again.
        isInit = false;
    }

    /**
     * 停止webSocket服务
     */
    public static void stopWebsocketService() {
        // Stops only the service; unlike destroy, it leaves the context, isInit and any speed test
        // as they are.
        RayConfig.context.stopService(RayConfig.wsServiceIntent);
    }

    /**
     * Reports the start step of startGame: onSuccess after the hosted activity is opened or the
     * start request succeeds, and onFail with the failure text.
     */
    public interface NetInterfaceCallback {
        void onSuccess();

        void onFail(String msg);
    }

    /**
     * Receives one string: "success", the not-initialised message, or the failure text of the
     * gateway request.
     */
    public interface InitGatewayCallback {
        void initGateway(String msg);
    }
}
