package com.alipay.face.api;

import android.content.Context;

/**
 * Stand-in for Aliyun real-person verification's ZIMFacadeBuilder (the SDK is not served).
 */
public class ZIMFacadeBuilder {

    public static ZIMFacade create(Context context) {
        return new ZIMFacade(context);
    }
}
