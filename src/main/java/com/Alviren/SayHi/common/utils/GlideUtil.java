/*
 * Loads images into ImageViews with Glide, from a URL or a resource id, and with a centre crop
 * plus rounded corners whose radius is given in dp.
 */
package com.alviren.sayhi.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Image loading through Glide.
 */
public class GlideUtil {

    private static final GlideUtil sInstance = new GlideUtil();

    public static GlideUtil getInstance() {
        return sInstance;
    }

    public static void showImg(Context context, String url, ImageView view) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(url).into(view);
    }

    public static void showImg(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }

    /** A square crop with rounded corners of the given radius (dp). */
    public void loadSquareCustomCorner(Context context, String url, ImageView view, int radiusDp) {
        // The crop runs first so the corners are cut on the cropped image; the radius goes through
        // dip2px, so 8 dp at density 3 becomes 24 px.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(AllUtils.dip2px(context, radiusDp))).into(view);
    }
}
