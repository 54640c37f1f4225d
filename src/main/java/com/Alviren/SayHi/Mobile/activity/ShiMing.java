/*
 * Collects a real name and ID card number and asks the server to start an identity check. It then
 * runs face verification through the Alipay ZIM SDK with the returned certifyId, and on a passing
 * result asks the server to finish the check. ShiMingOk shows the outcome through a "type" extra:
 * "0" after the server confirms, or "1" when the SDK result or the server's answer fails. On a
 * confirmed pass the stored UserBean is marked authenticated before this screen closes.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.AliRenZhengBean;
import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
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

public class ShiMing extends  BaseActivity {


    @BindView(R.id.gouxuan)
    TextView gouxuan;//协议，选择
    @BindView(R.id.realName)
    EditText realName;
    @BindView(R.id.idCardNumber)
    EditText idCardNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shiming;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle bundle) {
        // Pushes the top bar down by the status bar height so it is not drawn underneath it.
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String yonghu = "提交认证即代表同意《Say嗨实名认证协议》";
        builder.append(yonghu);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Web.startWebActivity(ShiMing.this, "用户协议",
                        "https://docs.example/.well-known/user-agreement.html", "");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ShiMing.this.getResources().getColor(R.color.color_FFC6FD));
                ds.setUnderlineText(false);
            }

        };

        // The span starts at index 9, right after the first nine characters of the sentence, so
        // only the bracketed agreement title through the end of the string opens the web page.
        builder.setSpan(clickableSpan2, 9, yonghu.length(), 0);
        // Without LinkMovementMethod the TextView would not deliver touches to the ClickableSpan.
        gouxuan.setMovementMethod(LinkMovementMethod.getInstance());
        gouxuan.setText(builder, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void initData() {
     // Installs the face SDK when the screen loads, ahead of any submit that reaches the verify
     // call.
     ZIMFacade.install(this);
    }
    @OnClick({R.id.back,R.id.tijiao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tijiao://点击提交
                // Only emptiness is checked; whitespace or malformed ID numbers go to the server
                // as typed.
                if (TextUtils.isEmpty(realName.getText().toString())){
                    ToastUtil.initToast("请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(idCardNumber.getText().toString())){
                    ToastUtil.initToast("请输入身份证号");
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("idCardNumber", idCardNumber.getText().toString());
                    jsonObject.put("realName", realName.getText().toString());
                    jsonObject.put("certifyChannel", "ALIYUN");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only onSuccess is overridden here, so a failed start request leaves the user on
                // this form with whatever TradeHttpCallback does by default.
                HttpClient.getInstance().posts("/user/authentication/start", jsonObject, new TradeHttpCallback<JsonBean<AliRenZhengBean>>() {

                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }

                    @Override
                    public void onSuccess(JsonBean<AliRenZhengBean> s) {
                        ZIMFacadeBuilder.create(ShiMing.this)
                                .verify(s.getData().certifyId,true,new ZIMCallback() {
                                    @Override
                                    public boolean response(ZIMResponse zimResponse) {

                                        // Only code 1000 counts as a pass; any other code, or a
                                        // null response, opens the failure screen without calling
                                        // the end endpoint.
                                        if (zimResponse!=null&&1000==zimResponse.code) {
                                            renzhengOK();
                                        } else {
                                            Intent intent=new Intent(ShiMing.this, ShiMingOk.class);
                                            intent.putExtra("type","1");
                                            startActivity(intent);
                                        }

                                        return true;
                                    }
                                });
                    }

                });
                break;
        }
    }

    /**
     * Posts to the end endpoint with no body; the Boolean in the reply chooses between the success
     * and failure screens.
     */
    private void renzhengOK() {
        HttpClient.getInstance().posts("/user/authentication/end", null, new TradeHttpCallback<JsonBean<Boolean>>() {

            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public void onSuccess(JsonBean<Boolean> s) {
                Intent intent=new Intent(ShiMing.this,ShiMingOk.class);
                // The UserBean is read, updated and written back through UserUtil so the stored
                // copy reflects the pass, not only a local object.
                if (s.getData()) {
                    UserBean userBean= UserUtil.getUserBean();
                    userBean.setAuthenticated(true);
                    UserUtil.setUserBean(userBean);
                    intent.putExtra("type","0");
                }else {
                    intent.putExtra("type","1");

                }
                startActivity(intent);
                // Only this path finishes the form; the verify-failure path leaves it open beneath
                // the result screen.
                finish();
            }
        });
    }

}
