/*
 * Keeps one WebSocket connection open for the SDK and relays app requests over it. onCreate
 * registers on the default EventBus and calls start. start launches a one-shot thread that builds
 * the client from RayConfig's base URL and token and connects it. It also launches a checker
 * thread that every 10 s either reconnects a closed client or sends a heartbeat. onGetMessage
 * handles EventBus events: it reconnects or stops on disconnect, sends runningList and appStop
 * requests, and switches foreground mode as the app goes to the background or the front. Client
 * replacement, reconnects, heartbeats and close all hold a lock on TAG, and both the checker and
 * the event handler use lastReConnectTime to space out reconnects.
 */
package com.zalbero.sdk.cn.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.event.EventBusKey;
import com.zalbero.sdk.cn.event.EventBussinessKey;
import com.welrarex.core.event.EventBusBean;
import com.welrarex.core.log.L;

import java.net.URI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.exceptions.WebsocketNotConnectedException;

public class WsService extends Service {
    /**
     * TAG doubles as the lock object; it is a string literal, so every instance and any other code
     * locking the same interned literal share one monitor.
     */
    private final String TAG = "[websocket service]";
    private final String notificationId = "消息";
    /**
     * The connect thread and stop() write this, and the checker and event handler read it; null
     * means not yet created or already stopped.
     */
    private JWebSocketClient webSocketClient;
    private Thread thread;
    private Thread checkThread;
    /**
     * Time in ms of the last reconnect attempt by either the checker or the event handler; each
     * skips reconnecting within 10 s of it.
     */
    private long lastReConnectTime;
    /**
     * Time in ms of the last disconnect event acted on, used only by onGetMessage to debounce
     * those events.
     */
    private long lastTime;


    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        start();
    }

    /**
     * Runs on APP_BACKGROUND and promotes the service to the foreground with notification id 1. On
     * O and later the channel must exist first, so it is created with the resource string as both
     * id and name, matching the id set in getNotification.
     */
    private void startBackgroundRun() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(RayConfig.context.getString(R.string.raygamessdk_notification), RayConfig.context.getString(R.string.raygamessdk_notification), NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(channel);
        }
        startForeground(1, getNotification());
        Intent intent1 = new Intent(this, WsService2.class);
        startService(intent1);
        stopService(intent1);
    }

    private void stopBackGroundRun() {
        // Passing true also removes the notification posted by startBackgroundRun.
        stopForeground(true);
    }

    /**
     * Title and text are empty; on O and later the notification must name the channel created in
     * startBackgroundRun.
     */
    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle("")
                .setContentText("");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = RayConfig.context.getString(R.string.raygamessdk_notification);
            builder.setChannelId(CHANNEL_ONE_ID);
        }
        return builder.build();
    }

    private void start() {
        // Each thread is created only while its field is null, so repeated calls do nothing;
        // stop() clears both fields.
        if (thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (TAG) {
                        URI uri = URI.create(RayConfig.wsBaseUrl + "?token=" + RayConfig.token);
                        // An earlier client is closed before being replaced, so the old connection
                        // is not left open.
                        if (webSocketClient != null) {
                            webSocketClient.close();
                            webSocketClient = null;
                        }
                        webSocketClient = new JWebSocketClient(uri);
                        webSocketClient.connect();
                    }

                }
            });
            thread.start();
        }
        if (checkThread == null) {
            checkThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // stop() nulls checkThread and interrupts it, but SystemClock.sleep does not
                    // throw on interrupt, so the loop exits only after the current 10 s sleep
                    // ends.
                    while (checkThread != null && !Thread.currentThread().isInterrupted()) {
                        SystemClock.sleep(10000);
                        // The field is copied into a local so the null and isClosed checks see the
                        // same object even if stop() clears it meanwhile; it is checked again
                        // under the lock before use.
                        JWebSocketClient client = webSocketClient;
                        if (client != null) {
                            if (client.isClosed()) {
                                L.i(TAG, "已断开连接，重新连接");
                                long currentTime = System.currentTimeMillis();
                                // Example: the event handler reconnected at t=0 and the checker
                                // wakes at t=6000; 6000 < 10000, so it skips and retries on the
                                // next pass, around t=16000.
                                if (currentTime - lastReConnectTime < 10000) {
                                    L.i(TAG, "10秒内已经重新连接，继续等待...");
                                    continue;
                                }
                                lastReConnectTime = currentTime;
                                synchronized (TAG) {
                                    if (webSocketClient != null) {
                                        webSocketClient.reconnect();
                                    }
                                }
                            } else {
                                L.i(TAG, "发送心跳");
                                // A send that races with a disconnect throws
                                // WebsocketNotConnectedException, which is printed, and the loop
                                // goes on.
                                synchronized (TAG) {
                                    try {
                                        if (webSocketClient != null) {
                                            webSocketClient.send("{\"action\":\"heartbeat\",\"data\":{}}");
                                        }
                                    } catch (WebsocketNotConnectedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            });
            checkThread.start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after killing it, which runs
        // onCreate and start again.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * ThreadMode.BACKGROUND never delivers on the main thread, so the lock and network sends here
     * do not block the UI.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onGetMessage(EventBusBean eventBusBean) {
        // connection lost: stop on code 1003, otherwise reconnect
        if (eventBusBean.flag == EventBusKey.WEBSOCKET_UNCONNECTED) {
            long currentTime = System.currentTimeMillis();
            // Disconnect events are debounced separately from reconnects. Only one is handled per
            // 10 s, except that a 1003 is always handled.
            if (eventBusBean.val1 != 1003 && currentTime - lastTime < 10000) {
                // Example: non-1003 disconnects at t=0, 4000 and 12000 ms; the first is handled,
                // the second returns here because 4000 < 10000, and the third is handled.
                return;
            }
            lastTime = currentTime;
            if (eventBusBean.val1 == 1003) {
                // After this stop(), nothing in this class restarts the threads or the client
                // until the service is created again.
                stop();
                return;
            }
            // Shares lastReConnectTime with the checker thread, so a reconnect made by either one
            // within 10 s blocks this one.
            if (currentTime - lastReConnectTime < 10000) {
                L.i(TAG, "10秒内已经重新连接，不重新连接");
                return;
            }
            lastReConnectTime = currentTime;
            synchronized (TAG) {
                // Reconnects only if the client still exists and is closed, so a client the
                // checker has already reopened is left alone.
                if (webSocketClient != null && webSocketClient.isClosed()) {
                    L.i(TAG, "接收到断开连接信息，开始重新连接");
                    webSocketClient.reconnect();
                }
            }
        } else if (eventBusBean.flag == EventBussinessKey.GET_CURRENT_GAME_LIST) {
            // request the list of running apps
            try {
                if (webSocketClient != null) {
                    // This send does not take the TAG lock; any exception, including not
                    // connected, is printed and the request is dropped.
                    webSocketClient.send("{\"action\":\"runningList\"}");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (eventBusBean.flag == EventBussinessKey.STOP_GAME) {
            // stop a running app
            long runningId = eventBusBean.long1;
            try {
                if (webSocketClient != null) {
                    // runningId from long1 is appended as a bare JSON number.
                    webSocketClient.send("{\"action\":\"appStop\",\"data\":{\"runningId\":" + runningId + "}}");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (eventBusBean.flag == EventBusKey.APP_FORONT) {
            stopBackGroundRun();
        } else if (eventBusBean.flag == EventBusKey.APP_BACKGROUND) {
            startBackgroundRun();
        }
    }

    /**
     * The checker is stopped first so it schedules no more reconnects, then the connect thread,
     * whose interrupt does nothing once its single run has finished. Last, under the lock, the
     * client is closed and cleared.
     */
    private void stop() {
        L.i(TAG, "stop 停止服务");
        if (checkThread != null) {
            checkThread.interrupt();
            checkThread = null;
        }
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        synchronized (TAG) {
            if (webSocketClient != null) {
                webSocketClient.close();
                webSocketClient = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetWork.stopApp(null, null, null);
        stopBackGroundRun();
        stop();
        L.i(TAG, "onDestroy 销毁服务");
        // Unregistering comes last, so events arriving during teardown can still reach
        // onGetMessage, where the send and reconnect branches check for a null client.
        EventBus.getDefault().unregister(this);
    }
}
