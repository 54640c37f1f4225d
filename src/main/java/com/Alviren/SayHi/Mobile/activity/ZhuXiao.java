package com.Alviren.SayHi.Mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.them.Eyes;

/**
 * 账号注销
 */
public class ZhuXiao extends BaseActivity {
    @BindView(R.id.gouxuan)
    TextView gouxuan;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhuxiao;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle persistentState) {

        View topview = findViewById(R.id.topview);
        topview.setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);//一般的手机的状态栏高度
    }

    @Override
    protected void initData() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("提交认证即代表同意《Say嗨注销协议》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Web.startWebActivity(ZhuXiao.this, "Say嗨注销协议", "https://app.example/.well-known/%E8%B4%A6%E6%88%B7%E6%B3%A8%E9%94%80.html", "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_FFC6FD));       /* 设置文字的颜色 */
                ds.setUnderlineText(false);    /*去掉下划线*/
            }
        };
        builder.setSpan(clickableSpan, 9, 19, 0);
        gouxuan.setMovementMethod(LinkMovementMethod.getInstance());
        gouxuan.setText(builder, TextView.BufferType.SPANNABLE);
    }

    @OnClick({R.id.back, R.id.tijiao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tijiao:
                startActivity(new Intent(this, ZhuXiaoTo.class));
                finish();
                break;
        }
    }
}
