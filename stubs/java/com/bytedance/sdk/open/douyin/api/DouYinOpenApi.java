package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

/**
 * Stand-in for the Douyin open SDK's API: sign-in through the Douyin app.
 */
public interface DouYinOpenApi {
    boolean isAppInstalled();

    boolean authorize(Authorization.Request request);

    boolean handleIntent(Intent intent, IApiEventHandler handler);
}
