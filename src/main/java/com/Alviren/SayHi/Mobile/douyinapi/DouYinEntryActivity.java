/*
 * Receives the Douyin client's callback after an authorization request and passes the auth code to
 * a listener stored in a static field. onCreate creates the API and hands the launching intent to
 * handleIntent, which calls back onReq, onResp or onErrorIntent. Every one of these paths finishes
 * the activity. setLoginListener must be called before authorization starts, and a successful
 * delivery clears the listener.
 */
package com.Alviren.SayHi.Mobile.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.Alviren.SayHi.Mobile.wx.interfaces.WxLoginResultListener;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {
    /**
     * The field is static so the login code can register it before this activity exists. Only one
     * listener is held, and a later call replaces the earlier one.
     */
    private static WxLoginResultListener mWxLoginResultListener;
    DouYinOpenApi douYinOpenApi;

    public static void setLoginListener(WxLoginResultListener wxLoginResultListener) {
        mWxLoginResultListener = wxLoginResultListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        douYinOpenApi=  DouYinOpenApiFactory.create(this);
        douYinOpenApi.handleIntent(getIntent(), this);
    }
    /**
     * 当抖音客户端发起请求时会调用。
     *
     * @param baseReq 抖音的请求。
     */
    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }
    /**
     * 当第三方应用发送请求给抖音后，抖音处理完后会回调。开发者需要实现 {@link IApiEventHandler#onResp(BaseResp baseResp)} 方法处理抖音的回应
     *
     * @param baseResp 抖音的回应
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // Only a response of type 2 that reports success reaches the listener; any other response
        // just closes the activity without notifying anyone.
        if (baseResp.getType() == 2) {
            if (baseResp.isSuccess()) {
                // 登录授权成功
                WxLoginResultListener mWxLoginResultListener1 = mWxLoginResultListener;
                if (mWxLoginResultListener1 != null) {
                    mWxLoginResultListener1.onSuccess(((Authorization.Response) baseResp).authCode);
                    // The listener is cleared after use so a later response cannot deliver to the
                    // same listener a second time.
                    mWxLoginResultListener = null;
                }
            }
        }
        // The activity exists only to receive this callback, so it closes whatever the outcome.
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
        finish();
    }
}
