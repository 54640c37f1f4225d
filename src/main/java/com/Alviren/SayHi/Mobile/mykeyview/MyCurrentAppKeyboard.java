/*
 * Builds the on-screen control layout as ScreenKeyBean objects and sizes them for the current
 * screen. Private factories each fill a bean with a scheme name, key type, screen location, size
 * percentages and position percentages. getKeys assembles the active set: a space-bar main key and
 * a WASD wheel. calCommentParams turns those percentages into pixels from RayConfig's screen size,
 * so it gives useful results only after that size is set. Names come from string resources when
 * ActivityProvider has a context, otherwise from literal fallbacks.
 */
package com.Alviren.SayHi.Mobile.mykeyview;

import android.view.KeyEvent;

import com.Alviren.SayHi.Mobile.R;
import com.module.qjdesktop.commom.binding.input.KeyboardTranslator;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.entity.ScreenKeyBean;
import com.zalbero.sdk.cn.service.ActivityProvider;

import java.util.ArrayList;
import java.util.List;

public class MyCurrentAppKeyboard {

    /**
     * 组装主键盘按键的基础数据
     *
     * @param showName 按键显示的名字
     */
    private static ScreenKeyBean getMainKey(String showName, int keyCode, double percentX, double percentY) {
        ScreenKeyBean bean = new ScreenKeyBean();
        // When ActivityProvider returns no context, the literal fallback name is used instead of
        // the string resource.
        if (ActivityProvider.getContextInstance() != null) {
            bean.schemeName = ActivityProvider.getContextInstance().getString(R.string.raygamessdk_example_one);
        } else {
            bean.schemeName = "方案一";
        }

        bean.keyBoardType = ScreenKeyBean.KEY_TYPE_MAIN;
        bean.keyBoardLocation = ScreenKeyBean.KEY_LOC_SCREEN;
        bean.showName = showName;
        // Main keys store the Android key code after KeyboardTranslator.translate, while
        // getMouseKey stores its code exactly as given.
        bean.keyCode = KeyboardTranslator.translate(keyCode);
        bean.widthPercent = 0.256;
        bean.heightPercent = 0.39;
        bean.xPercent = percentX;
        bean.yPercent = percentY;
        bean.shapeType = ScreenKeyBean.CIRCLE;
        // Only main keys record a view class, namely MyKeyView in this package.
        bean.viewClassName = "com.Alviren.SayHi.Mobile.mykeyview.MyKeyView";
        return bean;
    }

    /**
     * 组装鼠标键盘按键的基础数据
     */
    private static ScreenKeyBean getMouseKey(String showName, int keyCode, double xPercent, double yPercent) {
        ScreenKeyBean bean = new ScreenKeyBean();
        if (ActivityProvider.getContextInstance() != null) {
            bean.schemeName = ActivityProvider.getContextInstance().getString(R.string.raygamessdk_example_one);
        } else {
            bean.schemeName = "方案一";
        }
        bean.keyBoardType = ScreenKeyBean.KEY_TYPE_MOUSE;
        bean.keyBoardLocation = ScreenKeyBean.KEY_LOC_SCREEN;
        bean.showName = showName;
        bean.keyCode = keyCode;
        // Mouse keys share the fixed size constants declared below. Method bodies may use static
        // fields regardless of where they are declared.
        bean.widthPercent = widthPercent;
        bean.heightPercent = heightPercent;
        bean.xPercent = xPercent;
        bean.yPercent = yPercent;
        bean.shapeType = ScreenKeyBean.CIRCLE;
        return bean;
    }

    private static final double widthPercent = 0.08;
    private static final double heightPercent = 0.13;

    /**
     * 组装轮盘控件的基础数据
     *
     * @param isShowLetter 轮盘是否显示字母
     */
    private static ScreenKeyBean getWheelKey(boolean isShowLetter, double xPercent, double yPercent) {
        ScreenKeyBean bean = new ScreenKeyBean();
        if (ActivityProvider.getContextInstance() != null) {
            bean.schemeName = ActivityProvider.getContextInstance().getString(R.string.raygamessdk_example_one);
        } else {
            bean.schemeName = "方案一";
        }
        bean.keyBoardType = ScreenKeyBean.KEY_TYPE_WHEEL;

        bean.keyBoardLocation = ScreenKeyBean.KEY_LOC_SCREEN;
        if (ActivityProvider.getContextInstance() != null) {
            bean.showName = ActivityProvider.getContextInstance().getString(R.string.raygamessdk_roulette);
        } else {
            bean.showName = "轮盘";
        }
        // Wheels carry key code 0 rather than a real key.
        bean.keyCode = 0;
        bean.widthPercent = 0.151;
        bean.heightPercent = 0.267;
        bean.xPercent = xPercent;
        bean.yPercent = yPercent;
        // Besides this letter flag, this overload differs from the two-argument one in its label
        // and its slightly different size percentages.
        bean.wheelKeyIsShowLetter = isShowLetter;
        bean.shapeType = ScreenKeyBean.CIRCLE;
        return bean;
    }

    /**
     * 组装WASD轮盘控件的基础数据
     */
    private static ScreenKeyBean getWheelKey(double xPercent, double yPercent) {
        ScreenKeyBean bean = new ScreenKeyBean();
        if (ActivityProvider.getContextInstance() != null) {
            bean.schemeName = ActivityProvider.getContextInstance().getString(R.string.raygamessdk_example_one);
        } else {
            bean.schemeName = "方案一";
        }
        bean.keyBoardType = ScreenKeyBean.KEY_TYPE_WHEEL;

        bean.keyBoardLocation = ScreenKeyBean.KEY_LOC_SCREEN;
        if (ActivityProvider.getContextInstance() != null) {
            bean.showName = ActivityProvider.getContextInstance().getString(R.string.raygamessdk_wasd_roulette);
        } else {
            bean.showName = "WASD轮盘";
        }
        bean.keyCode = 0;
        bean.widthPercent = 0.15;
        bean.heightPercent = 0.27;
        bean.xPercent = xPercent;
        bean.yPercent = yPercent;
        bean.shapeType = ScreenKeyBean.CIRCLE;
        return bean;
    }


    public static List<ScreenKeyBean> getKeys() {
        List<ScreenKeyBean> keys = new ArrayList<>();

        // Uses an empty label and the space key, placed at 75% of the long screen side and 65% of
        // the short side.
        keys.add(getMainKey("", KeyEvent.KEYCODE_SPACE, 0.75, 0.65));//主按键盘

        // This is the two-argument overload, so it adds the WASD wheel near the left edge.
        keys.add(getWheelKey(0.08, 0.68));//左轮盘
        return keys;
    }

    public static ScreenKeyBean calCommentParams(ScreenKeyBean keyBean) {
        // Width and height are taken from the long and short screen sides whatever the
        // orientation, so the percentages refer to landscape dimensions.
        int maxWidth = Math.max(RayConfig.screenWidth, RayConfig.screenHeight);
        int minHeight = Math.min(RayConfig.screenWidth, RayConfig.screenHeight);
        keyBean.width = (int) (keyBean.widthPercent * maxWidth);
        keyBean.height = (int) (keyBean.heightPercent * minHeight);
        if (keyBean.shapeType == ScreenKeyBean.CIRCLE) {
            // Circles get the smaller even diameter. On a 1920x1080 screen the main key gives
            // width (int)(0.256*1920)=491 and height (int)(0.39*1080)=421. Then min(245,210)*2=420
            // for both, with x=1440 and y=702.
            int circleWidth = Math.min(keyBean.width / 2, keyBean.height / 2) * 2;
            keyBean.width = circleWidth;
            keyBean.height = circleWidth;
        }
        keyBean.x = (float) (keyBean.xPercent * maxWidth);
        keyBean.y = (float) (keyBean.yPercent * minHeight);
        return keyBean;
    }
}
