package com.Alviren.SayHi.Mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.alviren.sayhi.common.ActivityRouter;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.them.Eyes;
import com.alviren.sayhi.common.utils.AllUtils;
import com.alviren.sayhi.common.utils.ToastUtil;
import com.alviren.sayhi.common.utils.UserUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销
 */
public class ZhuXiaoTo extends BaseActivity {
    @BindView(R.id.phoneedit)
    TextView phoneedit;
    @BindView(R.id.iv_yanzhengma)
    TextView iv_yanzhengma;
    @BindView(R.id.pass)
    EditText pass;
    @BindView(R.id.tijiao)
    Button tijiao;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhuxiaoto;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle persistentState) {
        View topview = findViewById(R.id.topview);
        topview.setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);//一般的手机的状态栏高度
    }

    @Override
    protected void initData() {
        phoneedit.setText(AllUtils.hidePhone(UserUtil.getUserBean().getPhone()));
    }

    @OnClick({R.id.back, R.id.iv_yanzhengma, R.id.tijiao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_yanzhengma:
                if (TextUtils.isEmpty(phoneedit.getText().toString())) {
                    ToastUtil.initToast("请输入手机号码");
                    return;
                }
                JSONObject sendBody = new JSONObject();
                try {
                    sendBody.put("phone", UserUtil.getUserBean().getPhone());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpClient.getInstance().posts("/user/login/captcha", sendBody,
                        new TradeHttpCallback<JsonBean<String>>() {
                            @Override
                            public boolean showLoadingDialog() {
                                return true;
                            }

                            @Override
                            public void onSuccess(JsonBean<String> bean) {
                                ToastUtil.initToast(bean.getMsg());
                                iv_yanzhengma.setEnabled(false);
                                pass.setText("");
                                countDownTimer.start();
                            }
                        });
                break;
            case R.id.tijiao:
                if (TextUtils.isEmpty(pass.getText().toString())) {
                    ToastUtil.initToast("请输入验证码");
                    return;
                }
                JSONObject sendBody2 = new JSONObject();
                try {
                    sendBody2.put("phone", UserUtil.getUserBean().getPhone());
                    sendBody2.put("code", pass.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpClient.getInstance().put("/user/user/apply-cancel", sendBody2,
                        new TradeHttpCallback<JsonBean<String>>() {
                            @Override
                            public boolean showLoadingDialog() {
                                return true;
                            }

                            @Override
                            public void onSuccess(JsonBean<String> bean) {
                                TUILogin.logout(new TUICallback() {
                                    @Override
                                    public void onSuccess() {
                                        toMain();
                                    }

                                    @Override
                                    public void onError(int errorCode, String errorMsg) {
                                        toMain();
                                    }
                                });
                            }
                        });
                break;
        }
    }

    private void toMain() {
        UserUtil.setUserBean(null);
        Intent intent = ActivityRouter.getIntent(this, "com.Alviren.SayHi.Mobile.activity.Login");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            iv_yanzhengma.setText(l / 1000 + "后重新获取");
        }

        @Override
        public void onFinish() {
            iv_yanzhengma.setText("获取验证码");
            iv_yanzhengma.setEnabled(true);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
