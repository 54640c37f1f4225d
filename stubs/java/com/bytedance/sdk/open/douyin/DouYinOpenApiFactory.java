package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

/**
 * Stand-in for the Douyin open SDK's factory (the SDK signs in through the installed Douyin app,
 * which this machine does not have). The API asks the package manager whether Douyin is
 * installed; without it an authorization is not sent and a callback intent is not understood.
 */
public class DouYinOpenApiFactory {

    private static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi() {
            @Override
            public boolean isAppInstalled() {
                try {
                    activity.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean authorize(Authorization.Request request) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler handler) {
                handler.onErrorIntent(intent);
                return false;
            }
        };
    }
}
