package com.zalbero.sdk.cn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welrarex.core.event.EventBusUtil;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.event.EventBusKey;

/**
 * Watches the network. The SDK's init sends it one broadcast, which notes the network in use;
 * later, losing the network clears RayConfig.hasNet (the next successful request posts
 * -285212678, CheckNet), and a change to another network posts -285212673 (network switched).
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    /** Type of the network in use: -1 none, -2 not known yet. */
    private static int lastType = -2;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        int type = info != null && info.isConnected() ? info.getType() : -1;
        if (type == -1) {
            RayConfig.hasNet = false;
        } else if (lastType != -2 && type != lastType) {
            EventBusUtil.post(EventBusKey.NET_SWIFT);
        }
        lastType = type;
    }
}
