package com.mobile.auth.gatewayauth;

import android.content.Context;

/**
 * Stand-in for the Aliyun phone-number authentication SDK's click callback of an added view.
 */
public interface CustomInterface {
    void onClick(Context context);
}
