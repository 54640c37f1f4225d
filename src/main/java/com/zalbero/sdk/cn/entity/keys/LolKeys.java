/*
 * Builds a fixed preset of on-screen key beans for the League of Legends scheme (per the class
 * doc) and returns it as a list. getKeys calls getMainKey and getMouseKey once per key, and the
 * list keeps that call order. Each helper fills a new ScreenKeyBean with a scheme name, a key
 * type, a screen location, a label, a code, fractional x/y position, a circle shape and fractional
 * size. The helpers share only the two size constants below and read the ActivityProvider context
 * on every call.
 */
package com.zalbero.sdk.cn.entity.keys;

import com.module.qjdesktop.commom.binding.input.KeyboardTranslator;
import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.entity.BaseKeyBean;
import com.zalbero.sdk.cn.entity.ScreenKeyBean;
import com.zalbero.sdk.cn.service.ActivityProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 英雄联盟的预设键位方案
 */

public class LolKeys {
    /**
     * Size of every main and mouse key as a fraction of the screen; the wheel key uses its own
     * larger fractions instead.
     */
    private static final double widthPercent = 0.06;
    private static final double heightPercent = 0.1;

    /**
     * Main keys store the result of KeyboardTranslator.translate, so the code passed in here is
     * not the code kept on the bean.
     */
    private static ScreenKeyBean getMainKey(String showName, int keyCode, double xPercent, double yPercent) {
        ScreenKeyBean item = new ScreenKeyBean();
        // Without a context the string resource cannot be read, so the literal fallback name is
        // used and beans can still be built.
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
        // Mouse codes are stored exactly as given, with no translation.
        item.keyCode = keyCode; //qjdk指令
        item.xPercent = xPercent; //x坐标百分比
        item.yPercent = yPercent; //y坐标百分比
        item.shapeType = BaseKeyBean.CIRCLE; //0圆形、1椭圆、2矩形
        item.widthPercent = widthPercent; //宽度百分比
        item.heightPercent = heightPercent; //高度百分比
        return item;
    }

    /**
     * 获取轮盘按键
     */
    private static ScreenKeyBean getWheelKey(double xPercent, double yPercent) {
        // The wheel key has code 0, a label taken from resources with a literal fallback, and a
        // fixed size of 0.15 by 0.27 rather than the shared constants.
        ScreenKeyBean item = new ScreenKeyBean();
        if (ActivityProvider.getContextInstance() != null) {
            item.schemeName = ActivityProvider.getContextInstance().getString(R.string.raygamessdk_example_one);
        } else {
            item.schemeName = "方案一";
        }
        item.keyBoardType = BaseKeyBean.KEY_TYPE_WHEEL; //轮盘
        item.keyBoardLocation = BaseKeyBean.KEY_LOC_SCREEN; //左右按键
        if (ActivityProvider.getContextInstance() != null) {
            item.showName = ActivityProvider.getContextInstance().getString(R.string.raygamessdk_roulette); //展示内容
        } else {
            item.showName = "轮盘";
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
     * Each call builds a new list of 14 beans: 12 main keys followed by 2 mouse keys.
     */
    public static List<ScreenKeyBean> getKeys() {
        List<ScreenKeyBean> datas = new ArrayList<>();
        //第一列
        datas.add(getMainKey("Esc", 111, 0.04, 0.05));
        datas.add(getMainKey("E", 33, 0.14, 0.26));
        datas.add(getMainKey("W", 51, 0.14, 0.47));
        datas.add(getMainKey("F", 34, 0.14, 0.69));
        datas.add(getMainKey("D", 32, 0.14, 0.85));
        //第二列
        datas.add(getMainKey("4", 11, 0.9, 0.05));
        datas.add(getMainKey("3", 10, 0.81, 0.05));
        datas.add(getMainKey("2", 9, 0.72, 0.05));
        datas.add(getMainKey("Q", 45, 0.76, 0.21));
        datas.add(getMainKey("R", 46, 0.86, 0.21));
        datas.add(getMainKey("Space", 62, 0.81, 0.38));
        datas.add(getMainKey("Ctrl", 113, 0.9, 0.85));

        // Mouse buttons go at the end of the list and sit on the same row (y 0.69) as the F key on
        // the left.
        datas.add(getMouseKey("左键", 1, 0.72, 0.69));
        datas.add(getMouseKey("右键", 3, 0.81, 0.69));
        return datas;
    }
}
