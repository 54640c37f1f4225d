/*
 * Shows an about screen with the installed version name, three text fields loaded from the server,
 * and buttons that open agreement pages or close the screen. The bound TextView fields are filled
 * in by About_ViewBinding. initData sets the version label at once and then starts an asynchronous
 * request whose callback fills kefu, banquan and banhao.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.AboutBean;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.them.Eyes;

public class About extends BaseActivity {
    @BindView(R.id.app_ver)
    TextView app_ver;
    @BindView(R.id.kefu)
    TextView kefu;
    @BindView(R.id.banquan)
    TextView banquan;
    @BindView(R.id.banhao)
    TextView banhao;


    @Override
    protected void initView(Bundle bundle, Bundle mInstanceState) {
        // Pads the top bar down by the status bar height that Eyes reports, so its content is not
        // drawn under the status bar.
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this),0,0);
    }

    @Override
    protected void initData() {
        // The label is "V " plus the installed versionName; for example, versionName 2.1.0 gives
        // "V 2.1.0".
        app_ver.setText("V "+getPackageInfo().versionName);
        getCurrentVersion();
    }

    private void getCurrentVersion(){
        HttpClient.getInstance().gets("/user/user/currentVersion", null, new TradeHttpCallback<JsonBean<AboutBean>>() {
            @Override
            public void onSuccess(JsonBean<AboutBean> data) {
                        kefu.setText(data.getData().contactUs);
                        banquan.setText(data.getData().ascription);
                        banhao.setText(data.getData().copyright);
            }
        });
    }



    /**
     * One handler serves four ids. back closes the screen, and each xieyi button opens the Web
     * activity with its own page title, its URL and an empty last argument.
     */
    @OnClick({R.id.back,R.id.xieyi1, R.id.xieyi2, R.id.xieyi3})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.xieyi1:
                Web.startWebActivity(this,"隐私政策", "https://legal.example/.well-known/VR%20Club%E9%9A%90%E7%A7%81%E4%BF%9D%E6%8A%A4%E6%8C%87%E5%BC%95.html","");
                break;
            case R.id.xieyi2:
                Web.startWebActivity(this,"充值协议", "https://legal.example/.well-known/Say%E5%97%A8%E5%85%85%E5%80%BC%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE.html","");
                break;
            case R.id.xieyi3:
                Web.startWebActivity(this,"用户协议", "https://legal.example/.well-known/Say%E5%97%A8%E7%94%A8%E6%88%B7%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE.html","");
                break;
        }
    }
    /**
     * Looks up this app's own package with flags 0. If NameNotFoundException is thrown, it prints
     * the stack trace and returns null.
     */
    private PackageInfo getPackageInfo()
    {
        PackageManager pm    = getPackageManager();
        PackageInfo    pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return pi;
    }




    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }
}
