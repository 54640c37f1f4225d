/*
 * Sets up global stream state in RayConfig, starts WsService and sends one broadcast to
 * ConnectionChangeReceiver, then tears that down again in destroy. The other methods store a
 * business listener, post a game-list event key on the event bus, or build a StreamConf from the
 * current RayConfig values. init must run before destroy, because destroy uses the context and
 * service intent that init stores.
 */
package com.zalbero.sdk.cn;

import android.content.Context;
import android.content.Intent;

import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.config.StreamSession;
import com.zalbero.sdk.cn.event.EventBussinessKey;
import com.zalbero.sdk.cn.listener.IBussinessMessageListener;
import com.zalbero.sdk.cn.receiver.ConnectionChangeReceiver;
import com.zalbero.sdk.cn.service.WsService;
import com.welrarex.core.cache.SP;
import com.welrarex.core.event.EventBusUtil;
import com.welrarex.core.log.L;
import com.welrarex.core.util.ScreenUtil;

public class RaySessionGameStream {

    /**
     * @param wsBaseUrl websocket平台网络监听信息
     * @param token     token
     */
    public static void init(Context context, String wsBaseUrl, String token) {
        SP.init(context);
        RayConfig.baseUrl = "";
        RayConfig.wsBaseUrl = wsBaseUrl;
        RayConfig.token = token;
        // Keeps the application context rather than the caller's context, because this static
        // field lives longer than any single activity.
        RayConfig.context = context.getApplicationContext();
        RayConfig.screenWidth = ScreenUtil.getScreenWidth3(context);
        RayConfig.screenHeight = ScreenUtil.getScreenHeight3(context);
        // The intent is kept so that destroy can stop the same service with stopService.
        RayConfig.wsServiceIntent = new Intent(RayConfig.context, WsService.class);
        RayConfig.context.startService(RayConfig.wsServiceIntent);
        RayConfig.connectChangeIntent = new Intent(RayConfig.context, ConnectionChangeReceiver.class);
        RayConfig.context.sendBroadcast(RayConfig.connectChangeIntent);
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
     * 设置业务消息监听器
     *
     * @param iBussinessMessageListener
     */
    public static void setBussinessMessageListener(IBussinessMessageListener iBussinessMessageListener) {
        RayConfig.iBussinessMessageListener = iBussinessMessageListener;
    }

    /**
     * 获取当前托管的游戏id
     */
    public static void getCurrentListIds() {
        // Only an event key is posted and the method returns void, so any list of ids comes back
        // through whatever handles this event, not through this call.
        EventBusUtil.post(EventBussinessKey.GET_CURRENT_GAME_LIST);
    }

    /**
     * 获取串流的相关配置
     */
    public static StreamSession.StreamConf getStreamConfig() {
        // Each call builds a new StreamConf filled from the RayConfig fields as they are now;
        // setting values on the returned object does not write them back to RayConfig.
        StreamSession.StreamConf streamConf = new StreamSession.StreamConf();
        streamConf.setUseTcp(RayConfig.isUseTcp);
        streamConf.setUseH265(RayConfig.useH265);
        streamConf.setFps(RayConfig.fpsValue);
        streamConf.setBitrate(RayConfig.bitValue);
        streamConf.setAutoBitrate(RayConfig.autoBitrate);
        streamConf.setMaxBitValue(RayConfig.maxBitValue);
        streamConf.setMinBitValue(RayConfig.minBitValue);
        return streamConf;
    }

    /**
     * 注销所有资源
     */
    public static void destroy() {
        // The service is stopped before the context is cleared, because stopService needs it;
        // ZalbeRoStream.destroy then clears the custom message listener.
        RayConfig.context.stopService(RayConfig.wsServiceIntent);
        RayConfig.context = null;
        ZalbeRoStream.destroy();
    }

}
