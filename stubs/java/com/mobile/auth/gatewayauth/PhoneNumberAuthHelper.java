package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Aliyun phone-number authentication SDK's entry point (one-tap login through
 * the carrier; the SDK is not served and needs a SIM and a carrier network). It keeps the page
 * configuration it is given, and a token request takes the SDK's "not available" path: the
 * listener's onTokenFailed, on the main thread.
 */
public class PhoneNumberAuthHelper {

    private final TokenResultListener listener;
    private final List<AuthRegisterViewConfig> viewConfigs = new ArrayList<>();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        viewConfigs.add(config);
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    /** No carrier network here: the request fails without showing the auth page. */
    public void getLoginToken(Context context, int timeoutMs) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", "-1");
            ret.put("msg", "本机号码一键登录不可用，请使用验证码登录");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onTokenFailed(ret.toString()));
    }

    public void quitLoginPage() {
    }
}
