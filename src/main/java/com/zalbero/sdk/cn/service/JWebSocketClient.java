package com.zalbero.sdk.cn.service;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welrarex.core.event.EventBusBean;
import com.welrarex.core.log.L;
import com.welrarex.core.util.GoActivity;
import com.welrarex.core.util.ThreadPoolUtil;
import com.zalbero.sdk.cn.ac.QJCloudActivity;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.entity.BaseWsBean;
import com.zalbero.sdk.cn.entity.WsGameBean;
import com.zalbero.sdk.cn.entity.WsGameQueneBean;
import com.zalbero.sdk.cn.entity.WsRunningGameListBean;
import com.zalbero.sdk.cn.event.EventBusKey;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.io.Serializable;
import java.net.URI;

/**
 * WsService's connection to the game server. Each message is {action, code, message, data}; a
 * code other than "0" is an error (posted as -285212722 with the message bean in obj1). Actions:
 * "appQueue" (place in the queue, to the business listener), "appStart" (the node that runs the
 * started game: opens the stream screen there), "runningList" (to the business listener),
 * "appStop" (the server ended a game: -285212721 when it is the current one). A lost connection
 * posts -285212674 with the close code in val1.
 */
public class JWebSocketClient extends WebSocketClient {
    private static final String TAG = "[websocket]";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** set by close() until the next open */
    private volatile boolean closing;

    public JWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void close() {
        closing = true;
        super.close();
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        closing = false;
        L.i(TAG, "已连接 " + getURI());
    }

    @Override
    public void onMessage(String message) {
        L.i(TAG, "收到消息 " + message);
        BaseWsBean bean;
        try {
            bean = JSON.parseObject(message, BaseWsBean.class);
        } catch (RuntimeException e) {
            L.e(TAG, "无法解析的消息 " + message);
            return;
        }
        if (bean == null || bean.action == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.code) && !"0".equals(bean.code)) {
            EventBusBean error = new EventBusBean(EventBusKey.GAME_ERROR_DATA);
            error.obj1 = bean;
            EventBus.getDefault().post(error);
            return;
        }
        switch (bean.action) {
            case "appQueue":
                final WsGameQueneBean queue = JSON.parseObject(message, WsGameQueneBean.class);
                mainHandler.post(() -> {
                    if (RayConfig.iBussinessMessageListener != null) {
                        RayConfig.iBussinessMessageListener.onQueue(queue.data);
                    }
                });
                break;
            case "appStart":
                final WsGameBean.Data node = JSON.parseObject(message, WsGameBean.class).data;
                mainHandler.post(() -> openStream(node));
                break;
            case "runningList":
                final WsRunningGameListBean list = JSON.parseObject(message, WsRunningGameListBean.class);
                mainHandler.post(() -> {
                    if (RayConfig.iBussinessMessageListener != null) {
                        RayConfig.iBussinessMessageListener.onRunningList(list);
                    }
                });
                break;
            case "appStop":
                JSONObject data = JSON.parseObject(message).getJSONObject("data");
                if (data != null && data.getLongValue("runningId") == RayConfig.currentRunningId) {
                    EventBus.getDefault().post(new EventBusBean(EventBusKey.GAME_STOP_DATA));
                }
                break;
            default:
                break;
        }
    }

    /** As RaySessionGameStream2.startGame does for a hung-up game: the stream screen at the node. */
    private static void openStream(WsGameBean.Data node) {
        if (node == null || RayConfig.isOpenQJCloudActivity || RayConfig.context == null) {
            return;
        }
        RayConfig.authRandom = node.authRandom;
        GoActivity.startActivity(RayConfig.context, QJCloudActivity.class, new String[]{"serverIp", "serverPort"},
                new Serializable[]{node.nodeIp, node.nodePort});
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        L.i(TAG, "连接关闭 code=" + code + " reason=" + reason);
        if (closing) {
            return; // closed here on purpose (WsService.stop, or reconnect): no connection was lost
        }
        EventBusBean bean = new EventBusBean(EventBusKey.WEBSOCKET_UNCONNECTED);
        bean.val1 = code;
        // WsService reconnects in its handler, which the socket's own thread may not do, and only
        // once the socket counts as closed, which is after this method returns
        ThreadPoolUtil.getInstance().newThread(() -> {
            for (int i = 0; i < 100 && !isClosed(); i++) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
            }
            EventBus.getDefault().post(bean);
        });
    }

    @Override
    public void onError(Exception ex) {
        L.e(TAG, "连接出错 " + ex);
    }
}
