/*
 * Lets the signed-in user bind a new phone number in two steps: request a verification code for
 * the number typed in phoneedit, then submit that number with the code typed in pass. A text
 * watcher enables both buttons only when the number is 11 characters long. isCounting is set when
 * a code request succeeds and cleared by the 60-second countDownTimer, and while it is set the
 * code button stays disabled. A successful bind writes the new number into the stored user bean
 * and opens ShiMingOk with type "2", while a failed bind opens it with type "3". The timer is
 * cancelled in onDestroy.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.lzy.okgo.model.Response;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.bean.UserBean;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.them.Eyes;
import com.alviren.sayhi.common.utils.ToastUtil;
import com.alviren.sayhi.common.utils.UserUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GengHuanPhoneTo extends BaseActivity {
    @BindView(R.id.phoneedit)
    EditText phoneedit;
    @BindView(R.id.pass)
    EditText pass;
    @BindView(R.id.tijiao)
    Button tijiao;
    @BindView(R.id.iv_yanzhengma)
    TextView iv_yanzhengma;
    /**
     * True from a successful code request until countDownTimer finishes; the text watcher reads it
     * so that editing the number cannot re-enable the code button before the countdown ends.
     */
    private boolean isCounting;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_genghuanphoneto;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        // Pushes the top bar down by the status bar height, so its content is not drawn under the
        // status bar.
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        phoneedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is the only check, so any 11 characters enable both buttons, and 10 or 12
                // disable them. iv_yanzhengma stays disabled while a countdown runs.
                if (s.toString().length() == 11) {
                    tijiao.setEnabled(true);
                    iv_yanzhengma.setEnabled(!isCounting);
                } else {
                    tijiao.setEnabled(false);
                    iv_yanzhengma.setEnabled(false);
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    /**
     * Tied to the three views by GengHuanPhoneTo_ViewBinding; each id has its own branch in the
     * switch.
     */
    @OnClick({R.id.back, R.id.iv_yanzhengma, R.id.tijiao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_yanzhengma:
                // Only emptiness is checked here; the length rule is enforced by the text watcher,
                // which enables this button only at 11 characters.
                if (TextUtils.isEmpty(phoneedit.getText().toString())) {
                    ToastUtil.initToast("请输入手机号码");
                    return;
                }
                // If put throws, the exception is printed and the request is still sent with
                // whatever the object holds.
                JSONObject jsObjectpass = new JSONObject();
                try {
                    jsObjectpass.put("phone", phoneedit.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpClient.getInstance().posts("/user/login/captcha", jsObjectpass, new TradeHttpCallback<JsonBean<String>>() {
                    @Override
                    public void onSuccess(JsonBean<String> data) {
                        // The countdown starts only after the server accepts the request, so on
                        // failure the button stays usable for another try. The code field is
                        // cleared so that a code typed earlier is not submitted with the new one.
                        ToastUtil.initToast(data.getMsg());
                        iv_yanzhengma.setEnabled(false);
                        pass.setText("");
                        isCounting = true;
                        countDownTimer.start();
                    }

                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }
                });
                break;
            case R.id.tijiao:
                // The code is only checked for emptiness before it is sent together with the
                // number currently in phoneedit.
                if (TextUtils.isEmpty(pass.getText().toString())) {
                    ToastUtil.initToast("请输入验证码");
                    return;
                }
                JSONObject jsObject = new JSONObject();
                try {
                    jsObject.put("phone", phoneedit.getText().toString());
                    jsObject.put("code", pass.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpClient.getInstance().posts("/user/user/updateBindingPhone", jsObject, new TradeHttpCallback<JsonBean<String>>() {
                    @Override
                    public void onSuccess(JsonBean<String> data) {
                        // The stored user bean is changed only after the server confirms the bind,
                        // and finish() removes this screen so that back does not return to it.
                        UserBean userBean = UserUtil.getUserBean();
                        userBean.setPhone(phoneedit.getText().toString());
                        UserUtil.setUserBean(userBean);
                        Intent intent2 = new Intent(GengHuanPhoneTo.this, ShiMingOk.class);
                        intent2.putExtra("type", "2");
                        startActivity(intent2);
                        finish();
                    }

                    @Override
                    public void onError(Response<JsonBean<String>> response) {
                        super.onError(response);
                        // The result screen opens with type "3", but this activity is not
                        // finished, so going back returns here with the entered values still in
                        // place.
                        Intent intent2 = new Intent(GengHuanPhoneTo.this, ShiMingOk.class);
                        intent2.putExtra("type", "3");
                        startActivity(intent2);
                    }

                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }
                });

                break;
        }
    }

    /**
     * Runs for 60 seconds (60 * 1000 ms) and ticks every 1000 ms. It is held in a field, so one
     * timer serves every code request on this screen.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, e.g. 59400 ms left shows 59.
            iv_yanzhengma.setText(millisUntilFinished / 1000 + "后重新获取");

        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button; the text watcher applies the
            // 11-character check again on the next edit of the number.
            iv_yanzhengma.setText("获取验证码");
            isCounting = false;
            iv_yanzhengma.setEnabled(true);

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise update views
        // of a destroyed activity.
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
