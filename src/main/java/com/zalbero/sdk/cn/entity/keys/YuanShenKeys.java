/*
 * Builds the preset on-screen key layout for the Genshin Impact scheme (per the class doc) and
 * turns a bean's fractional geometry into pixels. getKeys creates each bean through getMainKey,
 * getMouseKey or getWheelKey, which work the same way as in LolKeys. The returned list follows the
 * order of the add calls. calCommentParams then scales a bean's fractions by the screen size held
 * in RayConfig and writes back width, height, x and y. RayConfig must already hold the screen size
 * before the scaling, or every result comes out as 0.
 */
package com.zalbero.sdk.cn.entity.keys;

import com.module.qjdesktop.commom.binding.input.KeyboardTranslator;
import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.entity.BaseKeyBean;
import com.zalbero.sdk.cn.entity.ScreenKeyBean;
import com.zalbero.sdk.cn.service.ActivityProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 原神的预设键位方案
 */

public class YuanShenKeys {
    private static final double widthPercent = 0.06;
    private static final double heightPercent = 0.1;

    /**
     * The code given here goes through KeyboardTranslator.translate before it is stored;
     * getMouseKey stores its code unchanged.
     */
    private static ScreenKeyBean getMainKey(String showName, int keyCode, double xPercent, double yPercent) {
        ScreenKeyBean item = new ScreenKeyBean();
        if (ActivityProvider.getContextInstance() != null) {
            item.schemeName = ActivityProvider.getContextInstance().getString(R.string.raygamessdk_example_one);
        } else {
            item.schemeName = "方案一";
        }
        item.keyBoardType = BaseKeyBean.KEY_TYPE_MAIN; //键盘按键
        item.keyBoardLocation = BaseKeyBean.KEY_LOC_SCREEN; //左右按键
        item.showName = showName; //展示内容
        item.keyCode = KeyboardTranslator.translate(keyCode); //qjdk指令
        item.xPercent = xPercent; //x坐标百分比
        item.yPercent = yPercent; //y坐标百分比
        item.shapeType = BaseKeyBean.CIRCLE; //0圆形、1椭圆、2矩形
        item.widthPercent = widthPercent; //宽度百分比
        item.heightPercent = heightPercent; //高度百分比
        return item;
    }

    private static ScreenKeyBean getMouseKey(String showName, int keyCode, double xPercent, double yPercent) {
        ScreenKeyBean item = new ScreenKeyBean();
        if (ActivityProvider.getContextInstance() != null) {
            item.schemeName = ActivityProvider.getContextInstance().getString(R.string.raygamessdk_example_one);
        } else {
            item.schemeName = "方案一";
        }
        item.keyBoardType = BaseKeyBean.KEY_TYPE_MOUSE; //鼠标按键
        item.keyBoardLocation = BaseKeyBean.KEY_LOC_SCREEN; //左右按键
        item.showName = showName; //展示内容
        item.keyCode = keyCode; //qjdk指令
        item.xPercent = xPercent; //x坐标百分比
        item.yPercent = yPercent; //y坐标百分比
        item.shapeType = BaseKeyBean.CIRCLE; //0圆形、1椭圆、2矩形
        item.widthPercent = widthPercent; //宽度百分比
        item.heightPercent = heightPercent; //高度百分比
        return item;
    }

    /**
     * 获取WASD轮盘按键
     */
    private static ScreenKeyBean getWheelKey(double xPercent, double yPercent) {
        // This wheel is labelled from the WASD roulette string resource, with a literal fallback
        // when there is no context. Its code is 0 and its size is fixed at 0.15 by 0.27.
        ScreenKeyBean item = new ScreenKeyBean();
        if (ActivityProvider.getContextInstance() != null) {
            item.schemeName = ActivityProvider.getContextInstance().getString(R.string.raygamessdk_example_one);
        } else {
            item.schemeName = "方案一";
        }
        item.keyBoardType = BaseKeyBean.KEY_TYPE_WHEEL; //轮盘
        item.keyBoardLocation = BaseKeyBean.KEY_LOC_SCREEN; //左右按键
        if (ActivityProvider.getContextInstance() != null) {
            item.showName = ActivityProvider.getContextInstance().getString(R.string.raygamessdk_wasd_roulette);
        } else {
            item.showName = "WASD轮盘";
        }
        item.keyCode = 0; //qjdk指令
        item.xPercent = xPercent; //x坐标百分比
        item.yPercent = yPercent; //y坐标百分比
        item.shapeType = BaseKeyBean.CIRCLE; //0圆形、1椭圆、2矩形
        item.widthPercent = 0.15; //宽度百分比
        item.heightPercent = 0.27; //高度百分比
        return item;
    }

    /**
     * Each call builds a new list of 31 beans: 27 main keys, 3 mouse keys and 1 wheel. They are
     * laid out as a left column at x 0.024, a function row at y 0.04, a bottom row at y 0.861, and
     * right columns at x 0.850 and 0.931.
     */
    public static List<ScreenKeyBean> getKeys() {
        List<ScreenKeyBean> datas = new ArrayList<>();
        datas.add(getMainKey("Esc", 111, 0.024, 0.209));
        datas.add(getMainKey("U", 49, 0.024, 0.323));
        datas.add(getMainKey("Alt", 57, 0.024, 0.436));
        datas.add(getMainKey("G", 35, 0.024, 0.549));
        datas.add(getMouseKey("鼠标左键", 1, 0.024, 0.663));
        // The right and middle mouse buttons sit on the right side, while the left button stays in
        // the left column.
        datas.add(getMouseKey("鼠标右键", 3, 0.846, 0.755));
        datas.add(getMouseKey("鼠标中键", 2, 0.931, 0.663));
        datas.add(getMainKey("V", 50, 0.106, 0.448));
        //功能键
        datas.add(getMainKey("F1", 131, 0.278, 0.04));
        datas.add(getMainKey("F2", 132, 0.378, 0.04));
        datas.add(getMainKey("F3", 133, 0.478, 0.04));
        datas.add(getMainKey("F4", 134, 0.577, 0.04));
        datas.add(getMainKey("F5", 135, 0.677, 0.04));

        datas.add(getMainKey("R", 46, 0.277, 0.501));
        datas.add(getMainKey("C", 31, 0.228, 0.861));
        datas.add(getMainKey("M", 41, 0.328, 0.861));
        datas.add(getMainKey("J", 38, 0.427, 0.861));
        datas.add(getMainKey("B", 30, 0.527, 0.861));
        datas.add(getMainKey("Enter", 66, 0.627, 0.861));
        datas.add(getMainKey("Ctrl", 113, 0.717, 0.861));

        datas.add(getMainKey("Space", 62, 0.767, 0.711));
        datas.add(getMainKey("X", 52, 0.850, 0.268));
        datas.add(getMainKey("F", 34, 0.850, 0.381));
        datas.add(getMainKey("Q", 45, 0.850, 0.495));
        datas.add(getMainKey("E", 33, 0.850, 0.608));
        datas.add(getMainKey("Shift", 59, 0.931, 0.776));

        datas.add(getMainKey("1", 8, 0.931, 0.209));
        datas.add(getMainKey("2", 9, 0.931, 0.323));
        datas.add(getMainKey("3", 10, 0.931, 0.436));
        datas.add(getMainKey("4", 11, 0.931, 0.549));

        // The wheel is added last, below the V key on the left side.
        datas.add(getWheelKey(0.137, 0.612));
        return datas;
    }

    /**
     * Changes the bean passed in and returns that same object. With a 1080x2400 screen, the shared
     * key size 0.06 by 0.1 gives 144 by 108, which the circle rule reduces to 108 by 108. The
     * wheel's 0.15 by 0.27 gives 360 by 291, which becomes 290 by 290.
     */
    public static ScreenKeyBean calCommentParams(ScreenKeyBean bean) {
        int tempWidth;
        int tempHeight;
        int screenWidth = RayConfig.screenWidth;
        int screenHeight = RayConfig.screenHeight;
        // The longer side is always used as the width, so the fractions are measured in landscape
        // whichever way RayConfig reports the screen.
        if (screenWidth < screenHeight) {
            tempWidth = screenHeight;
            tempHeight = screenWidth;
        } else {
            tempWidth = screenWidth;
            tempHeight = screenHeight;
        }
        bean.width = (int) (bean.widthPercent * tempWidth);
        bean.height = (int) (bean.heightPercent * tempHeight);
        if (bean.shapeType == BaseKeyBean.CIRCLE) {//是否是圆 则取最小值作为直径
            // Both sides are halved with integer division and then doubled, so the diameter is
            // always even. An odd smaller side loses one pixel, for example 291 becomes 290.
            int min = Math.min(bean.width / 2, bean.height / 2);
            bean.width = min * 2;
            bean.height = min * 2;
        }
        // The position is the fraction times the landscape size. For example, Esc at 0.024 by
        // 0.209 on 2400x1080 gives x 57.6 and y 225.72.
        bean.x = (float) (tempWidth * bean.xPercent);
        bean.y = (float) (tempHeight * bean.yPercent);
        return bean;
    }
}
