package com.Alviren.SayHi.Mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.MyAccountBean;
import com.Alviren.SayHi.Mobile.dialog.HuanBangDialog;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.alviren.sayhi.common.bean.UserBean;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.them.Eyes;
import com.alviren.sayhi.common.utils.AllUtils;
import com.alviren.sayhi.common.utils.ToastUtil;
import com.alviren.sayhi.common.utils.UserUtil;

/**
 * 账户
 */
public class ZhangHu extends BaseActivity {
    @BindView(R.id.nicheng)
    TextView nicheng;
    @BindView(R.id.renzheng)
    TextView renzheng;
    @BindView(R.id.shoujihao)
    TextView shoujihao;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhanghu;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onEventComing(MessageEvent event) {
        super.onEventComing(event);
        switch (event.getCode()) {
            case 9001:
                if (event.getData() != null && isLogined()) {
                    UserBean userBean = UserUtil.getUserBean();
                    shoujihao.setText(AllUtils.hidePhone(userBean.getPhone()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle persistentState) {
        View topview = findViewById(R.id.topview);
        topview.setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);//一般的手机的状态栏高度
    }

    @Override
    protected void initData() {
        UserBean userBean = UserUtil.getUserBean();
        nicheng.setText(userBean.getNickname());
        renzheng.setText(userBean.isAuthenticated() ? "已认证" : "未认证");
        shoujihao.setText(AllUtils.hidePhone(userBean.getPhone()));
    }

    @OnClick({R.id.back, R.id.huanbang, R.id.renzhengview, R.id.tixian})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.huanbang:
                new HuanBangDialog(this).show();
                break;
            case R.id.renzhengview:
                if (UserUtil.getUserBean().isAuthenticated()) {
                    ToastUtil.initToast("已实名认证通过");
                } else {
                    startActivity(new Intent(this, ShiMing.class));
                }
                break;
            case R.id.tixian:
                if (UserUtil.getUserBean().isAuthenticated()) {
                    HttpClient.getInstance()
                            .gets("/asset/withdrawAccount/queryAccount",
                                    null, new TradeHttpCallback<JsonBean<MyAccountBean>>() {
                                        @Override
                                        public boolean showLoadingDialog() {
                                            return true;
                                        }

                                        @Override
                                        public void onSuccess(JsonBean<MyAccountBean> result) {
                                            if (result.getData().bind) {
                                                Intent intent = new Intent(ZhangHu.this, TiXianSet.class);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(ZhangHu.this, TiXian.class);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                } else {
                    ToastUtil.initToast("请先进行实名认证");
                    startActivity(new Intent(this, ShiMing.class));
                }
                break;
        }
    }
}
