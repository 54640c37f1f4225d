package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/**
 * Stand-in for the Aliyun phone-number authentication SDK: the callback of a custom layout on the
 * auth page. The stand-in never shows the page, so there is no layout to look views up in.
 */
public abstract class AbstractPnsViewDelegate {

    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return null;
    }
}
