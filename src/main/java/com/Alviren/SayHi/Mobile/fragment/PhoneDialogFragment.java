/*
 * A bottom dialog that asks for a phone number and a verification code to bind a third-party
 * login, identified by openId and loginThirdChannel from the arguments. Tapping yanzhengma posts
 * the phone number to /user/login/captcha. On success the button is disabled and a 60-second
 * countdown shows the seconds left until it is enabled again. Tapping tijiao checks both fields,
 * then posts phone, code, channel and openId to /user/login/third/bind and passes the returned
 * LoginBean to the listener set through setOnListener.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.LoginBean;
import com.alviren.sayhi.common.base.BaseDialogFragment;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneDialogFragment extends BaseDialogFragment {


    private Context mContext;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.yanzhengma)
    TextView yanzhengma;
    @BindView(R.id.code)
    EditText code;
    /**
     * Filled from the arguments in initData; if there are no arguments they stay null, and
     * JSONObject.put with a null value leaves that key out of the request.
     */
    String openId;
    String loginThirdChannel;

    /**
     * Must be set before a bind succeeds, because onSuccess calls it without a null check.
     */
    private OnThirdListener onListener;

    public void setOnListener(OnThirdListener onListener) {
        this.onListener = onListener;
    }

    public interface OnThirdListener {
        void setItemListener(LoginBean bean);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is built here, so ButterKnife binds the fields against this content view and
        // initData runs before the dialog is returned.
        mContext = getContext();
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        Dialog dialog = new Dialog(mContext, R.style.dialog_no_background);
        // Outside touches and the back key are both turned off, on the dialog and on the fragment,
        // so the user cannot dismiss it that way.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_phone, null);
        dialog.setContentView(contentView);
        window.setWindowAnimations(R.style.BottomToTopAnim);
        window.setGravity(Gravity.BOTTOM);
        setCancelable(false);
        // Full screen width, with the height fitted to the content.
        window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this, contentView);
        initData();
        return dialog;

    }

    @OnClick({R.id.tijiao, R.id.yanzhengma})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tijiao:
                // Submitting needs both fields to be non-empty; only emptiness is checked, not
                // format.
                if (TextUtils.isEmpty(phone.getText().toString())) {
                    ToastUtil.initToast("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(code.getText().toString())) {
                    ToastUtil.initToast("请输入验证码");
                    return;
                }
                setData();

                break;
            case R.id.yanzhengma:
                if (TextUtils.isEmpty(phone.getText().toString())) {
                    ToastUtil.initToast("请输入手机号码");
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("phone", phone.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpClient.getInstance().posts("/user/login/captcha", jsonObject, new TradeHttpCallback<JsonBean<String>>() {
                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }

                    @Override
                    public void onSuccess(JsonBean<String> bean) {
                        ToastUtil.initToast(bean.getMsg());
                        // The button is disabled before the timer starts, so no further code can
                        // be requested until onFinish enables it again.
                        yanzhengma.setEnabled(false);
                        code.setText("");
                        countDownTimer.start();

                    }
                });
                break;
        }

    }
    /**
     * Runs for 60 s and ticks every second; onTick shows whole seconds left, so 59000 ms appears
     * as 59 after the resend prefix. The timer is created once with the fragment, so each
     * successful request restarts this same timer.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            yanzhengma.setText("重新发送" + millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
            yanzhengma.setText("重新发送");
            yanzhengma.setEnabled(true);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from writing to the button after the fragment is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            openId = arguments.getString("openId");
            loginThirdChannel = arguments.getString("loginThirdChannel");
        }
    }

    private void setData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone.getText().toString());
            jsonObject.put("code", code.getText().toString());
            jsonObject.put("loginThirdChannel", loginThirdChannel);
            jsonObject.put("openId", openId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().posts("/user/login/third/bind", jsonObject, new TradeHttpCallback<JsonBean<LoginBean>>() {
            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public void onSuccess(JsonBean<LoginBean> bean) {
                // Only the bean's data is passed on; the dialog itself is not dismissed here.
                onListener.setItemListener(bean.getData());
            }
        });
    }

}
