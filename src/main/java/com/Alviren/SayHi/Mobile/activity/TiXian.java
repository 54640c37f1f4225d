/*
 * Collects a payout name, an account and an SMS verification code, then sends them to bind a new
 * withdrawal account or revise an existing one. initData stores the optional "id" extra, and
 * whether it is empty later picks the bind or the revise endpoint. Three text watchers keep the
 * submit button enabled only while all three fields hold text. The code button posts the user's
 * phone to the captcha endpoint. On success it disables itself and runs a shared 60-second
 * countdown that re-enables it, and onDestroy cancels that countdown. Both successful submits
 * return RESULT_OK and close the screen.
 */
package com.Alviren.SayHi.Mobile.activity;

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

public class TiXian extends BaseActivity {
    /**
     * phoneedit holds the account sent as alipayAccount, pass holds the verification code sent as
     * code, and nameedit holds the name sent as alipayName.
     */
    @BindView(R.id.phoneedit)
    EditText phoneedit;

    @BindView(R.id.pass)
    EditText pass;

    @BindView(R.id.tijiao)
    Button tijiao;
    @BindView(R.id.nameedit)
    EditText nameedit;
    @BindView(R.id.iv_yanzhengma)
    TextView iv_yanzhengma;
    @BindView(R.id.phone)
    TextView phone;
    /**
     * Runs for 60000 ms with a 1000 ms tick, and onTick shows whole seconds left by integer
     * division, so 45800 ms remaining shows 45. The button is disabled only in the captcha success
     * callback and re-enabled only in onFinish, so a new code can be requested only after the
     * countdown ends.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            iv_yanzhengma.setText(millisUntilFinished / 1000 + "后重新获取");
        }

        @Override
        public void onFinish() {
            iv_yanzhengma.setText("获取验证码");
            iv_yanzhengma.setEnabled(true);
        }
    };
    /**
     * Null when no "id" extra was passed; null or empty selects bindAccount, and anything else
     * selects reviseAccount.
     */
    String myid;

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        View toplayout = findViewById(R.id.topview);
        // Pads the top view by Eyes.getStatusBarHeight so its content starts below the status bar.
        toplayout.setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        // The three watchers run the same check, so a change in any field recomputes the button
        // state from all three.
        nameedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty tests only for null or zero length, so a field holding only
                // spaces counts as filled.
                if (!TextUtils.isEmpty(nameedit.getText().toString()) && !TextUtils.isEmpty(phoneedit.getText().toString()) && !TextUtils.isEmpty(pass.getText().toString())) {
                    tijiao.setEnabled(true);
                } else {
                    tijiao.setEnabled(false);
                }
            }
        });

        phoneedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(nameedit.getText().toString()) && !TextUtils.isEmpty(phoneedit.getText().toString()) && !TextUtils.isEmpty(pass.getText().toString())) {
                    tijiao.setEnabled(true);
                } else {
                    tijiao.setEnabled(false);
                }
            }
        });

        pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(nameedit.getText().toString()) && !TextUtils.isEmpty(phoneedit.getText().toString()) && !TextUtils.isEmpty(pass.getText().toString())) {
                    tijiao.setEnabled(true);
                } else {
                    tijiao.setEnabled(false);
                }
            }
        });


    }

    @Override
    protected void initData() {
        myid = getIntent().getStringExtra("id");
        // Shows the logged-in user's phone masked by AllUtils.hidePhone; the unmasked phone is
        // what the captcha and submit requests send.
        phone.setText("向您的手机号（" + AllUtils.hidePhone(UserUtil.getUserBean().getPhone()) + "）发送验证码");
    }

    @OnClick({R.id.back, R.id.iv_yanzhengma, R.id.tijiao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_yanzhengma:
                JSONObject jsonObject1 = new JSONObject();
                try {
                    // If put throws, the trace is printed and the request is still posted with
                    // whatever fields were added.
                    jsonObject1.put("phone",UserUtil.getUserBean().getPhone());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A loading dialog is requested, and only success is handled here, so after a
                // failure the button stays enabled and no countdown starts.
                HttpClient.getInstance().posts("/user/login/captcha", jsonObject1, new TradeHttpCallback<JsonBean<String>>() {
                    @Override
                    public void onSuccess(JsonBean<String> o) {
                        ToastUtil.initToast(o.getMsg());
                        iv_yanzhengma.setEnabled(false);
                        // Clearing the code fires the pass watcher, which disables submit until
                        // the new code is typed.
                        pass.setText("");
                        countDownTimer.start();
                    }

                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }
                });

                break;
            case R.id.tijiao:
                // Re-checks the fields in the order name, account, code, showing a prompt and
                // stopping at the first empty one; this guards the click even though the watchers
                // normally keep the button disabled in that case.
                if (TextUtils.isEmpty(nameedit.getText().toString())) {
                    ToastUtil.initToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(phoneedit.getText().toString())) {
                    ToastUtil.initToast("请输入支付宝账号");
                    return;
                }
                if (TextUtils.isEmpty(pass.getText().toString())) {
                    ToastUtil.initToast("请输入验证码");
                    return;
                }
                // Example: opened from TiXianSet before any account was loaded, myid is null and
                // the request binds; once queryAccount has returned an id, the same form revises
                // that record and adds id to the body.
                if (TextUtils.isEmpty(myid)){
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("alipayAccount",phoneedit.getText().toString());
                        jsonObject.put("alipayName",nameedit.getText().toString());
                        jsonObject.put("code",pass.getText().toString());
                        jsonObject.put("phone",UserUtil.getUserBean().getPhone());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpClient.getInstance().posts("/asset/withdrawAccount/bindAccount", jsonObject, new TradeHttpCallback<JsonBean<String>>() {
                        @Override
                        public void onSuccess(JsonBean<String> o) {
                            ToastUtil.initToast(o.getMsg());
                            // The result must be set before finish for the caller's
                            // onActivityResult to receive RESULT_OK and reload.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public boolean showLoadingDialog() {
                            return true;
                        }
                    });

                }else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("alipayAccount",phoneedit.getText().toString());
                        jsonObject.put("alipayName",nameedit.getText().toString());
                        jsonObject.put("code",pass.getText().toString());
                        jsonObject.put("id",myid);
                        jsonObject.put("phone",UserUtil.getUserBean().getPhone());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpClient.getInstance().posts("/asset/withdrawAccount/reviseAccount", jsonObject, new TradeHttpCallback<JsonBean<String>>() {
                        @Override
                        public void onSuccess(JsonBean<String> o) {
                            ToastUtil.initToast(o.getMsg());
                            // Both paths return RESULT_OK. TiXianSet reloads the
                            // account only on that result.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public boolean showLoadingDialog() {
                            return true;
                        }
                    });

                }

                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tixian;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Stops pending ticks so that onTick and onFinish no longer write to the views after
            // the screen is destroyed.
            countDownTimer.cancel();
        }
    }
}
