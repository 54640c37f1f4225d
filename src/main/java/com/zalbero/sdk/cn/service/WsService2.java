package com.zalbero.sdk.cn.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.zalbero.sdk.cn.R;

/**
 * Started and at once stopped by WsService when it turns foreground: it posts a notification of
 * the same id in WsService's channel and takes it away as it stops, so WsService runs in the
 * foreground without a notification left on screen.
 */
public class WsService2 extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Notification.Builder builder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(getString(R.string.raygamessdk_notification));
        }
        startForeground(1, builder.build());
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
