/*
 * Displays the current withdrawal account and opens TiXian to change it. getData fetches the
 * account from queryAccount, shows its name and account, and keeps its id. The edit click passes
 * that id as the "id" extra under request code 0. When TiXian returns RESULT_OK for that code,
 * onActivityResult calls getData again so the screen shows the saved values.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.MyAccountBean;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.them.Eyes;

public class TiXianSet extends BaseActivity {
    @BindView(R.id.alipayName)
    TextView alipayName;
    @BindView(R.id.alipayAccount)
    TextView alipayAccount;
    /**
     * Stays null until the first query succeeds, so a click before then opens TiXian in bind mode.
     */
    private String myid;

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        View toplayout = findViewById(R.id.topview);
        toplayout.setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        //加载提现账户信息
        HttpClient.getInstance().gets("/asset/withdrawAccount/queryAccount", null, new TradeHttpCallback<JsonBean<MyAccountBean>>() {
            @Override
            public void onSuccess(JsonBean<MyAccountBean> o) {
                // Overwritten on every reload, so after a bind the next edit revises the new
                // record by its id.
                myid = o.getData().id;
                alipayName.setText(o.getData().alipayName);
                alipayAccount.setText(o.getData().alipayAccount);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    @OnClick({R.id.back, R.id.setview})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.setview:
                Intent intent = new Intent(TiXianSet.this, TiXian.class);
                intent.putExtra("id", myid);
                // Request code 0 must match the check in onActivityResult, or the reload never
                // runs.
                startActivityForResult(intent, 0);
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only after a bind or revise that returned RESULT_OK; a cancelled edit keeps the
        // shown data.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            getData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tixianset;
    }
}
