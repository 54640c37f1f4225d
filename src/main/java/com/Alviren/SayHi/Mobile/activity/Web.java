/*
 * Shows a page in an in-app WebView. startWebActivity puts title, URL and a data string into the
 * intent; initView shows the title and adds a WebView that fills the container; initData loads the
 * URL. The screen opens without a login, and a title-bar event of type 2 closes it.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.Alviren.SayHi.Mobile.R;
import com.alviren.sayhi.common.base.BaseActivity;

/**
 * Shows a web page (agreements, rules) under a title bar; back closes it.
 */
public class Web extends BaseActivity {
    @BindView(R.id.linearLayout)
    LinearLayout mLinearLayout;

    private WebView webView;

    public static void startWebActivity(Context context, String title, String url, String data) {
        Intent intent = new Intent(context, Web.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected boolean isNeedLogin() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        ((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("title"));
        // The WebView is built in code and added to mLinearLayout in initView, so it exists before
        // initData loads into it.
        webView = new WebView(this);
        // A plain WebViewClient keeps clicked links loading inside this WebView rather than
        // passing them to another app.
        webView.setWebViewClient(new WebViewClient());
        mLinearLayout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onTitleListener(android.view.View view, int type, String title) {
        if (type == 2) {
            finish();
        }
    }
}
