/*
 * Base network callback that keeps the shared RayConfig.hasNet flag current and posts
 * EventBusKey.CheckNet on failure. Subclasses that override onSuccess or onFail must call super to
 * keep this.
 */
package com.zalbero.sdk.cn.entity;

import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.event.EventBusKey;
import com.welrarex.core.event.EventBusUtil;
import com.welrarex.net.IResponse;

public abstract class BaseResponse<T> implements IResponse<T> {
    @Override
    public void onSuccess(T t) {
        // Posts CheckNet only on the change from offline to online, not on every success.
        if (!RayConfig.hasNet) {
            EventBusUtil.post(EventBusKey.CheckNet);
        }
        RayConfig.hasNet = true;
    }

    @Override
    public void onFail(Object code) {
        onNetError();
    }


    public void onNetError() {
        EventBusUtil.post(EventBusKey.CheckNet);
    }
}
