/*
 * Static screen helpers built on the display metrics (sizes, dp and px conversion, window alpha),
 * a phone-number mask, and an instance check for the WeChat app that WxLogin and WxPay use to
 * choose their error text.
 */
package com.alviren.sayhi.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Window;
import android.view.WindowManager;

/**
 * Small screen and text helpers.
 */
public class AllUtils {

    /**
     * Created eagerly when the class loads, so getInsatance never returns null.
     */
    private static final AllUtils sInstance = new AllUtils();

    public static AllUtils getInsatance() {
        return sInstance;
    }

    /** Dims (0.5) or restores (1) the window behind a popup. */
    public static void backgroundAlpha(float alpha, Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getPhoneHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getPhoneWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 13812345678 → 138****5678; shorter numbers are shown as they are. */
    public static String hidePhone(String phone) {
        if (phone == null || phone.length() < 11) return phone;
        // substring(7) keeps everything from the eighth character, so an 11-digit number shows its
        // last four digits and a 12-character one its last five.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public int getwidthPixels(Context context) {
        return getPhoneWidthPixels(context);
    }

    public boolean isWeixinAvilible(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when no package of that name is
            // installed, which the catch turns into false.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
