package com.Alviren.SayHi.Mobile.wx;

import android.content.Context;

import com.Alviren.SayHi.Mobile.wx.bean.GoPayBean;
import com.Alviren.SayHi.Mobile.wx.interfaces.PayResultListener;
import com.alviren.sayhi.common.utils.AllUtils;

/**
 * 微信支付. Stand-in: the app's wrapper around the WeChat SDK, which (with the WeChat app) is not
 * on this machine. A payment is never made: it fails, so an order stays unpaid.
 */
public class WxPay {
    private static WxPay INSTANCE;
    private final Context context;

    private WxPay(Context context) {
        this.context = context;
    }

    public static synchronized WxPay getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new WxPay(context.getApplicationContext());
        }
        return INSTANCE;
    }

    public void pay(GoPayBean bean, PayResultListener listener) {
        listener.onFail(AllUtils.getInsatance().isWeixinAvilible(context) ? "微信支付不可用" : "您未安装微信");
    }
}
