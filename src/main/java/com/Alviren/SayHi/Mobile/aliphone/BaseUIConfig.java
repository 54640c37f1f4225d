/*
 * Base for configuring the phone-number one-tap login page of PhoneNumberAuthHelper. init picks a
 * concrete subclass from an index, and each subclass implements configAuthPage to register views
 * and settings on the shared helper. The constructor stores the activity, its application context
 * and the helper for subclasses. Helpers here build a centred label for switching numbers and
 * compute the screen size in dp for the current orientation.
 */
package com.Alviren.SayHi.Mobile.aliphone;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.alviren.sayhi.common.utils.AllUtils;

public abstract class BaseUIConfig {

    public static BaseUIConfig init(int index, Activity activity, PhoneNumberAuthHelper authHelper) {


        // Index 2 yields CustomXmlConfig; every other value, including 0 and negatives, yields
        // DialogBottomConfig.
        if (2 == index) {
            return new CustomXmlConfig(activity, authHelper);
        }


        return new DialogBottomConfig(activity, authHelper);

    }


    /**
     * 屏幕宽度
     */
    public int mScreenWidthDp;
    /**
     * 屏幕高度
     */
    public int mScreenHeightDp;

    public Context mContext;
    public Activity mActivity;
    public PhoneNumberAuthHelper mAuthHelper;

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mAuthHelper = authHelper;
    }

    public void onResume() {
    }

    public abstract void configAuthPage();


    /**
     * Builds a wrap-width label 50 dp tall, centred horizontally and placed dp below the top of
     * its RelativeLayout parent; CustomXmlConfig passes 350.
     */
    protected View initSwitchView(int dp) {
        TextView titleBarRightView = new TextView(mActivity);
        RelativeLayout.LayoutParams titleBarRightViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AllUtils.dip2px(mActivity, 50.0F));
        titleBarRightViewParams.setMargins(0, AllUtils.dip2px(mContext, dp), 0, 0);
        titleBarRightViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        titleBarRightView.setText("切换其他手机号");
        titleBarRightView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        titleBarRightView.setTextColor(mContext.getResources().getColor(R.color.color_D4D4D4));
        titleBarRightView.setLayoutParams(titleBarRightViewParams);
        return titleBarRightView;
    }


    /**
     * Sets mScreenWidthDp and mScreenHeightDp from the display size converted to dp, swapping the
     * two when the page is treated as landscape.
     */
    protected void updateScreenSize(int orientation) {
        int screenHeight = AllUtils.px2dip(mContext, AllUtils.getPhoneHeightPixels(mContext));
        int screenWidth = AllUtils.px2dip(mContext, AllUtils.getPhoneWidthPixels(mContext));
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        // SCREEN_ORIENTATION_BEHIND defers to the activity's requested orientation before the
        // mapping below.
        if (ActivityInfo.SCREEN_ORIENTATION_BEHIND == orientation) {
            orientation = mActivity.getRequestedOrientation();
        }
        // An explicit landscape or portrait request overrides the display's real rotation; any
        // other value keeps the rotation read above.
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                rotation = Surface.ROTATION_90;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                rotation = Surface.ROTATION_180;
                break;
        }
        // For example, with converted sizes of 360 wide and 780 high, a landscape request stores
        // width 780 and height 360, while a portrait one keeps 360 and 780.
        switch (rotation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                mScreenWidthDp = screenHeight;
                mScreenHeightDp = screenWidth;
                break;
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                mScreenWidthDp = screenWidth;
                mScreenHeightDp = screenHeight;
                break;
        }
    }

}
