package com.Alviren.SayHi.Mobile.wx;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 微信分享. Stand-in: the app's wrapper around the WeChat SDK, which (with the WeChat app) is not
 * on this machine; nothing is shared and shareWeb answers false.
 */
public class WxShareInstance {
    public WxShareInstance(Context context, String appId) {
    }

    /** Shares a web page to a chat (scene 0) or the moments (scene 1). */
    public boolean shareWeb(int scene, String title, String description, String url, Bitmap thumb, Context context, Integer thumbRes) {
        return false;
    }
}
