/*
 * Settings screen that links to the account, blacklist and cancellation screens, with one switch
 * mirrored to stored preferences under "status_default". Logout runs as a chain: the server logout
 * request, then IM logout, then toLogin, which clears the stored user and starts Login as the only
 * activity in a new task. Every step moves on whether it succeeds or fails, so logout always ends
 * on the login screen.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.utils.HttpUtil;
import com.alviren.sayhi.common.ActivityRouter;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.utils.SpUtil;
import com.alviren.sayhi.common.utils.ToastUtil;
import com.alviren.sayhi.common.utils.UserUtil;
import com.lzy.okgo.model.Response;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

/**
 * Settings: account, blacklist, account cancellation and logout; the switch is kept in the
 * stored settings.
 */
public class SheZhi extends BaseActivity {
    @BindView(R.id.status_default)
    Switch status_default;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shezhi;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        // The stored value is applied before the listener is attached, so setting the initial
        // state does not write it back.
        status_default.setChecked(SpUtil.getInstance().getBooleanValue("status_default"));
        // Each toggle writes straight to storage; there is no separate save step.
        status_default.setOnCheckedChangeListener((button, checked) -> SpUtil.getInstance().setBooleanValue("status_default", checked));
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.back, R.id.zhanghu, R.id.qingshaonian, R.id.heimingdan, R.id.zhuxiao, R.id.tuichu})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.zhanghu) {
            startActivity(new Intent(this, ZhangHu.class));
        } else if (id == R.id.heimingdan) {
            startActivity(new Intent(this, HeiMingDan.class));
        } else if (id == R.id.zhuxiao) {
            startActivity(new Intent(this, ZhuXiao.class));
        } else if (id == R.id.qingshaonian) {
            ToastUtil.initToast("开发中，敬请期待！");
        } else if (id == R.id.tuichu) {
            // The stored session is dropped and Login opens whether or not the server answers.
            HttpClient.getInstance().posts(HttpUtil.USERLOGOUT, null, new TradeHttpCallback<JsonBean<String>>() {
                @Override
                public void onSuccess(JsonBean<String> data) {
                    logout();
                }

                @Override
                public void onError(Response<JsonBean<String>> response) {
                    logout();
                }
            });
        }
    }

    private void logout() {
        // Both IM logout results lead to toLogin, so the local session ends even when IM logout
        // fails.
        TUILogin.logout(new TUICallback() {
            @Override
            public void onSuccess() {
                toLogin();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                toLogin();
            }
        });
    }

    private void toLogin() {
        UserUtil.setUserBean(null);
        Intent intent = ActivityRouter.getIntent(this, "com.Alviren.SayHi.Mobile.activity.Login");
        // CLEAR_TASK together with NEW_TASK removes every activity already in the task, so back
        // from Login cannot return to a screen of the old session.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
