/*
 * Runs the login screen and each route into a session: phone number plus SMS code through one
 * shared input field, WeChat or Douyin login, and carrier one-tap. mPhone records which SMS step
 * is showing. mOpenId and mChannel hold a third-party login that the server reported as not yet
 * bound, and this changes where a one-tap token is sent and what a one-tap failure does.
 * Successful routes end in loginOk, which stores the user, fetches an IM signature, logs in to IM
 * and opens MainActivity; an IM failure clears the stored user again. The main button and the
 * on-screen WeChat and Douyin buttons require the agreement box to be ticked.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.AppContext;
import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.aliphone.BaseUIConfig;
import com.Alviren.SayHi.Mobile.bean.LoginBean;
import com.Alviren.SayHi.Mobile.bean.ThirdBean;
import com.Alviren.SayHi.Mobile.douyinapi.DouYinLogin;
import com.Alviren.SayHi.Mobile.fragment.PhoneDialogFragment;
import com.Alviren.SayHi.Mobile.wx.WxLogin;
import com.Alviren.SayHi.Mobile.wx.interfaces.WxLoginResultListener;
import com.alviren.sayhi.common.ActivityRouter;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.alviren.sayhi.common.bean.UserBean;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.utils.AllUtils;
import com.alviren.sayhi.common.utils.ToastUtil;
import com.alviren.sayhi.common.utils.UserUtil;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：手机号 + 验证码（两步共用一个输入框），微信/抖音登录，本机号码一键登录；
 * 第三方账号未绑定手机时先绑定手机号。
 */
public class Login extends BaseActivity {

    /** Tencent IM SDKAppID; set to the app's own value (as in AppStart). */
    private static final int IM_SDK_APP_ID = 0;

    @BindView(R.id.gouxuan)
    TextView gouxuan;
    @BindView(R.id.ll_shake)
    LinearLayout ll_shake;
    @BindView(R.id.register_agree)
    CheckBox register_agree;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.phoneedit)
    EditText phoneedit;
    @BindView(R.id.myview)
    LinearLayout myview;
    @BindView(R.id.myview1)
    LinearLayout myview1;
    @BindView(R.id.shouquan)
    Button shouquan;
    @BindView(R.id.desc)
    TextView desc;

    /** The number the code was sent to; null while the number is being entered. */
    private String mPhone;
    /**
     * Created lazily by the first oneTap call and reused afterwards, always with
     * mTokenResultListener.
     */
    private PhoneNumberAuthHelper mAuthHelper;
    /** A third-party login waiting for a phone number to be bound. */
    private String mOpenId;
    /**
     * Channel name of the pending third-party login, "Wechat" or "TikTok" as passed to
     * thirdListener; it is sent along with mOpenId when binding.
     */
    private String mChannel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
    }

    @Override
    protected void initData() {
        SpannableStringBuilder text = new SpannableStringBuilder("我已阅读并同意《用户协议》和《隐私政策》");
        // Span ranges are end-exclusive over the sentence: 7 to 13 covers "《用户协议》" and 14 to 20
        // covers "《隐私政策》", including the brackets.
        text.setSpan(agreement("用户协议", "https://guild.example/.well-known/user-agreement.html"), 7, 13, 0);
        text.setSpan(agreement("隐私政策", "https://guild.example/.well-known/privacy-policy.html"), 14, 20, 0);
        gouxuan.setMovementMethod(LinkMovementMethod.getInstance());
        gouxuan.setText(text, TextView.BufferType.SPANNABLE);
        // Starts on the number step, with mPhone null and the field empty.
        showStep(null);
    }

    private ClickableSpan agreement(String title, String url) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Web.startWebActivity(Login.this, title, url, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_FFC6FD));
                ds.setUnderlineText(false);
            }
        };
    }

    /** Step 1 (number == null): enter the phone number; step 2: enter the code sent to it. */
    private void showStep(String number) {
        mPhone = number;
        myview.setVisibility(number == null ? View.VISIBLE : View.GONE);
        myview1.setVisibility(number == null ? View.GONE : View.VISIBLE);
        phone.setText(number == null ? "" : "验证码已发送至 +86 " + AllUtils.hidePhone(number));
        phoneedit.setText("");
        phoneedit.setHint(number == null ? "请输入手机号码" : "请输入验证码");
        shouquan.setText(number == null ? "获取验证码" : "登录");
    }

    @OnClick({R.id.gouxuan, R.id.shouquan, R.id.qita, R.id.delimg, R.id.weixin, R.id.douyin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gouxuan:
                register_agree.toggle();
                break;
            case R.id.delimg:
                phoneedit.setText("");
                break;
            case R.id.shouquan:
                // The same button either requests a code or logs in, depending on whether mPhone
                // has been set by a successful code request.
                if (!isAgreed()) return;
                if (mPhone == null) {
                    getCode();
                } else {
                    loginQuick();
                }
                break;
            case R.id.qita:
                // Clearing mOpenId makes the one-tap token log in by phone rather than bind a
                // third-party account left over from an earlier attempt. This path skips the
                // agreement check.
                mOpenId = null;
                oneTap(2);
                break;
            case R.id.weixin:
                if (isAgreed()) WxLogin.getInstance(this).login(thirdListener("Wechat"));
                break;
            case R.id.douyin:
                if (isAgreed()) DouYinLogin.getInstance(this).login(thirdListener("TikTok"));
                break;
        }
    }

    /** Logging in needs the agreement ticked; otherwise its row shakes. */
    private boolean isAgreed() {
        if (register_agree.isChecked()) return true;
        TranslateAnimation shake = new TranslateAnimation(0, 20, 0, 0);
        shake.setInterpolator(new CycleInterpolator(3));
        shake.setDuration(500);
        ll_shake.startAnimation(shake);
        ToastUtil.initToast("请先阅读并同意《用户协议》和《隐私政策》");
        return false;
    }

    private void getCode() {
        // Only an empty number is rejected here; any other text goes to the server as typed, minus
        // surrounding spaces.
        String number = phoneedit.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            ToastUtil.initToast("请输入手机号码");
            return;
        }
        HttpClient.getInstance().posts("/user/login/captcha", body("phone", number),
                new TradeHttpCallback<JsonBean<String>>() {
                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }

                    @Override
                    public void onSuccess(JsonBean<String> bean) {
                        ToastUtil.initToast(bean.getMsg());
                        // The screen moves to the code step only after the server accepts;
                        // showStep keeps the number in mPhone for loginQuick.
                        showStep(number);
                    }
                });
    }

    private void loginQuick() {
        String code = phoneedit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.initToast("请输入验证码");
            return;
        }
        // The phone value comes from mPhone, not from the field, because showStep cleared the
        // field so it could take the code.
        HttpClient.getInstance().posts("/user/login/quick", body("phone", mPhone, "code", code), loginCallback());
    }

    /**
     * Shared by the SMS, one-tap and one-tap-bind logins. Each of them returns user data that goes
     * straight to loginOk.
     */
    private TradeHttpCallback<JsonBean<LoginBean>> loginCallback() {
        return new TradeHttpCallback<JsonBean<LoginBean>>() {
            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public void onSuccess(JsonBean<LoginBean> bean) {
                loginOk(bean.getData());
            }
        };
    }

    /** The session is stored, then the app goes on as AppStart does: IM login, MainActivity. */
    private void loginOk(UserBean user) {
        // The user is stored before the signature request. imFailed clears it again if either the
        // signature request or the IM login fails, so no half-finished session stays stored.
        UserUtil.setUserBean(user);
        HttpClient.getInstance().gets("/user/notification/user-sig", null, new TradeHttpCallback<JsonBean<String>>() {
            @Override
            public void onSuccess(JsonBean<String> data) {
                TUILogin.login(AppContext.getInstance(), IM_SDK_APP_ID, user.getUserId(), data.getData(), new TUICallback() {
                    @Override
                    public void onSuccess() {
                        ActivityRouter.toPoint(Login.this, "com.Alviren.SayHi.Mobile.activity.MainActivity");
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // imFailed is posted through runOnUiThread, so its toast and the session
                        // reset run on the main thread.
                        runOnUiThread(() -> imFailed());
                    }
                });
            }

            @Override
            public void onError(Response<JsonBean<String>> response) {
                // super.onError keeps the base callback's own error handling before the session is
                // dropped.
                super.onError(response);
                imFailed();
            }
        });
    }

    private void imFailed() {
        ToastUtil.initToast("IM登陆失败");
        UserUtil.setUserBean(null);
    }

    private WxLoginResultListener thirdListener(String channel) {
        return new WxLoginResultListener() {
            @Override
            public void onSuccess(String code) {
                // WeChat and Douyin both report an authorization code through this one listener
                // type. The captured channel tells the server which provider issued the code.
                loginThird(channel, code);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.initToast(msg);
            }
        };
    }

    /** A bound third-party account logs in; an unbound one gets a phone number bound first. */
    private void loginThird(String channel, String code) {
        HttpClient.getInstance().posts("/user/login/third", body("code", code, "loginThirdChannel", channel),
                new TradeHttpCallback<JsonBean<ThirdBean>>() {
                    @Override
                    public void onSuccess(JsonBean<ThirdBean> bean) {
                        ThirdBean third = bean.getData();
                        // An unbound account is kept in mOpenId and mChannel, and the one-tap bind
                        // dialog (index 1) opens so the account can be tied to a phone number.
                        if (third.bindStatus) {
                            loginByToken(third.token);
                        } else {
                            mOpenId = third.openId;
                            mChannel = channel;
                            oneTap(1);
                        }
                    }
                });
    }

    /** The session's token is stored first, so the profile is read as this user. */
    private void loginByToken(String token) {
        // This session holds only the token; loginOk later replaces it with the full profile.
        UserBean session = new UserBean();
        session.setToken(token);
        UserUtil.setUserBean(session);
        HttpClient.getInstance().gets("/user/user/person/info", null, new TradeHttpCallback<JsonBean<UserBean>>() {
            @Override
            public void onSuccess(JsonBean<UserBean> bean) {
                UserBean user = bean.getData();
                // The returned profile is given the same token before loginOk stores it, so the
                // stored session keeps the token.
                user.setToken(token);
                loginOk(user);
            }

            @Override
            public void onError(Response<JsonBean<UserBean>> response) {
                super.onError(response);
                // On failure the token-only session is cleared rather than left in storage.
                UserUtil.setUserBean(null);
            }
        });
    }

    /** Carrier one-tap: index 2 is the login page, any other the bottom "bind" dialog. */
    private void oneTap(int index) {
        // Each call reconfigures the auth page for the given index on the shared helper before it
        // asks for a token.
        if (mAuthHelper == null) {
            mAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener);
        }
        BaseUIConfig.init(index, this, mAuthHelper).configAuthPage();
        mAuthHelper.getLoginToken(this, 5000);
    }

    private final TokenResultListener mTokenResultListener = new TokenResultListener() {
        @Override
        public void onTokenSuccess(String ret) {
            // ret is parsed as JSON. A missing or empty token returns early and leaves the auth
            // page open.
            String token = json(ret).optString("token");
            if (TextUtils.isEmpty(token)) return;
            mAuthHelper.quitLoginPage();
            // mOpenId selects the endpoint: when null the carrier token logs in by phone;
            // otherwise the token binds the pending third-party account.
            if (mOpenId == null) {
                HttpClient.getInstance().posts("/user/login/phone", body("token", token), loginCallback());
            } else {
                HttpClient.getInstance().posts("/user/login/third/bind/quick",
                        body("token", token, "openId", mOpenId, "loginThirdChannel", mChannel), loginCallback());
            }
        }

        @Override
        public void onTokenFailed(String ret) {
            mAuthHelper.quitLoginPage();
            // With no pending third-party account the carrier's message is shown. With one,
            // binding falls back to the phone-and-code dialog.
            if (mOpenId == null) {
                ToastUtil.initToast(json(ret).optString("msg"));
            } else {
                showPhoneDialog();
            }
        }
    };

    /** Binds the waiting third-party account to a phone number confirmed by a code. */
    private void showPhoneDialog() {
        PhoneDialogFragment dialog = new PhoneDialogFragment();
        Bundle args = new Bundle();
        args.putString("openId", mOpenId);
        args.putString("loginThirdChannel", mChannel);
        dialog.setArguments(args);
        // The dialog hands back the logged-in user; it is dismissed first, then loginOk carries on
        // to IM login.
        dialog.setOnListener(bean -> {
            dialog.dismiss();
            loginOk(bean);
        });
        dialog.show(getSupportFragmentManager(), "phone", true);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /** 9015: the one-tap pages' WeChat and Douyin buttons, and "bind another phone". */
    @Override
    protected void onEventComing(MessageEvent messageEvent) {
        super.onEventComing(messageEvent);
        if (messageEvent.getCode() != 9015) return;
        String which = String.valueOf(messageEvent.getData());
        if ("Wechat".equals(which)) {
            WxLogin.getInstance(this).login(thirdListener("Wechat"));
        } else if ("TikTok".equals(which)) {
            DouYinLogin.getInstance(this).login(thirdListener("TikTok"));
        } else if ("orther".equals(which) && mOpenId != null) {
            showPhoneDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // On the code step, back returns to the number step instead of leaving the screen.
        if (mPhone != null) {
            showStep(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isNeedLogin() {
        // The login screen has to open without a session.
        return false;
    }

    private static JSONObject body(String... pairs) {
        JSONObject body = new JSONObject();
        try {
            // pairs is read as key, value, key, value, so body("phone", n, "code", c) gives
            // {"phone":n,"code":c}.
            for (int i = 0; i < pairs.length; i += 2) body.put(pairs[i], pairs[i + 1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }
}
