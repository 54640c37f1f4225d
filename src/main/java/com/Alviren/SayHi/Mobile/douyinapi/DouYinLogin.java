/*
 * A process-wide singleton that starts Douyin authorization with scope "user_info". The result
 * does not come back here: it arrives in DouYinEntryActivity, which is why login registers the
 * listener there before calling authorize.
 */
package com.Alviren.SayHi.Mobile.douyinapi;

import android.app.Activity;

import com.Alviren.SayHi.Mobile.wx.interfaces.WxLoginResultListener;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinLogin {
    DouYinOpenApi douYinOpenApi;
    private static DouYinLogin INSTANCE;

    private DouYinLogin(Activity activity) {
        douYinOpenApi=  DouYinOpenApiFactory.create(activity);// activity 为可跳转抖音的activity
    }


    /**
     * The method is synchronized so that concurrent first calls create only one instance. The API
     * is built from the first activity passed in, and later activities are ignored.
     */
    public static synchronized DouYinLogin getInstance(Activity activity) {
        if (INSTANCE == null) {
            INSTANCE = new DouYinLogin(activity);
        }
        return INSTANCE;
    }

    /**
     * 登录
     */
    public void login(WxLoginResultListener wxLoginResultListener) {
        // Failures go through the listener's onError, so callers handle every outcome in one
        // place.
        if (douYinOpenApi == null) {
            wxLoginResultListener.onError("unknow error!");
            return;
        }
        // If Douyin is not installed, nothing is registered and no request is sent.
        if (!douYinOpenApi.isAppInstalled()) {
            wxLoginResultListener.onError("未安装抖音");
        } else {
            // The listener is registered before authorize so the callback activity can find it
            // when the response arrives.
            DouYinEntryActivity.setLoginListener(wxLoginResultListener);
            Authorization.Request request = new  Authorization.Request();
            request.scope = "user_info";
            douYinOpenApi.authorize(request);
        }
    }
}
