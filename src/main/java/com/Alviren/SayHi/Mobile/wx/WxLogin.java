package com.Alviren.SayHi.Mobile.wx;

import android.content.Context;

import com.Alviren.SayHi.Mobile.wx.interfaces.WxLoginResultListener;
import com.alviren.sayhi.common.utils.AllUtils;

/**
 * 微信登录. Stand-in: the app's wrapper around the WeChat SDK, which (with the WeChat app) is not
 * on this machine; a login request answers the "not available" error.
 */
public class WxLogin {
    private static WxLogin INSTANCE;
    private final Context context;

    private WxLogin(Context context) {
        this.context = context;
    }

    public static synchronized WxLogin getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new WxLogin(context.getApplicationContext());
        }
        return INSTANCE;
    }

    public void login(WxLoginResultListener listener) {
        listener.onError(AllUtils.getInsatance().isWeixinAvilible(context) ? "微信登录不可用" : "您未安装微信");
    }
}
