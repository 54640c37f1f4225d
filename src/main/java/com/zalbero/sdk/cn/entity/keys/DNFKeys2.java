/*
 * Builds a second fixed on-screen key layout with the same three private factories as the first
 * layout: keyboard keys pass through KeyboardTranslator, mouse buttons keep raw codes, and every
 * bean is a circle placed on screen by fractions. Each scheme name comes from a string resource
 * when ActivityProvider has a context, else from a Chinese literal. getKeys returns keyboard keys
 * and two mouse buttons, including paired left and right modifiers and numpad digits.
 */
package com.zalbero.sdk.cn.entity.keys;

import android.view.KeyEvent;

import com.module.qjdesktop.commom.binding.input.KeyboardTranslator;
import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.entity.BaseKeyBean;
import com.zalbero.sdk.cn.entity.ScreenKeyBean;
import com.zalbero.sdk.cn.service.ActivityProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐按键2
 */

public class DNFKeys2 {

    /**
     * Size fractions used by every keyboard and mouse key in this layout.
     */
    private static final double widthPercent=0.06,heightPercent=0.1;

    /**
     * Stores the translated code, so the bean's keyCode is whatever KeyboardTranslator.translate
     * returns for the Android constant.
     */
    private static ScreenKeyBean getMainKey(String showName,int keyCode,double xPercent,double yPercent){
        ScreenKeyBean bean=new ScreenKeyBean();
        if(ActivityProvider.getContextInstance()!=null) bean.schemeName=ActivityProvider.getContextInstance().getString(R.string.raygamessdk_example_one);
        else bean.schemeName="方案一";
        bean.keyBoardType=BaseKeyBean.KEY_TYPE_MAIN;
        bean.keyBoardLocation=BaseKeyBean.KEY_LOC_SCREEN;
        bean.showName=showName;
        bean.keyCode=KeyboardTranslator.translate(keyCode);
        bean.xPercent=xPercent;
        bean.yPercent=yPercent;
        bean.shapeType=BaseKeyBean.CIRCLE;
        bean.widthPercent=widthPercent;
        bean.heightPercent=heightPercent;
        return bean;
    }

    /**
     * Mouse buttons keep the raw code passed in; getKeys uses 1 and 3.
     */
    private static ScreenKeyBean getMouseKey(String showName,int keyCode,double xPercent,double yPercent){
        ScreenKeyBean bean=new ScreenKeyBean();
        if(ActivityProvider.getContextInstance()!=null) bean.schemeName=ActivityProvider.getContextInstance().getString(R.string.raygamessdk_example_one);
        else bean.schemeName="方案一";
        bean.keyBoardType=BaseKeyBean.KEY_TYPE_MOUSE;
        bean.keyBoardLocation=BaseKeyBean.KEY_LOC_SCREEN;
        bean.showName=showName;
        bean.keyCode=keyCode;
        bean.xPercent=xPercent;
        bean.yPercent=yPercent;
        bean.shapeType=BaseKeyBean.CIRCLE;
        bean.widthPercent=widthPercent;
        bean.heightPercent=heightPercent;
        return bean;
    }

    /**
     * Wheel beans get keyCode 0 and their own size of 0.151 by 0.267, and carry the
     * wheelKeyIsShowLetter flag through unchanged.
     */
    private static ScreenKeyBean getWheelKey(boolean wheelKeyIsShowLetter,double xPercent,double yPercent){
        ScreenKeyBean bean=new ScreenKeyBean();
        if(ActivityProvider.getContextInstance()!=null) bean.schemeName=ActivityProvider.getContextInstance().getString(R.string.raygamessdk_example_one);
        else bean.schemeName="方案一";

        bean.keyBoardType=BaseKeyBean.KEY_TYPE_WHEEL;
        bean.keyBoardLocation=BaseKeyBean.KEY_LOC_SCREEN;
        // The label falls back to a literal when no context is available, in step with the scheme
        // name above.
        if(ActivityProvider.getContextInstance()!=null) bean.showName=ActivityProvider.getContextInstance().getString(R.string.raygamessdk_roulette);//轮盘
        else bean.showName="轮盘";
        bean.keyCode=0;
        bean.xPercent=xPercent;
        bean.yPercent=yPercent;
        bean.wheelKeyIsShowLetter=wheelKeyIsShowLetter;
        bean.shapeType=BaseKeyBean.CIRCLE;
        bean.widthPercent=0.151;
        bean.heightPercent=0.267;
        return bean;
    }


    /**
     * Builds a new list on each call: 21 beans, 19 keyboard keys and 2 mouse buttons, in the order
     * added.
     */
    public static List<ScreenKeyBean> getKeys(){

        List<ScreenKeyBean> beans=new ArrayList<>();

        beans.add(getMainKey("Esc", KeyEvent.KEYCODE_ESCAPE,0.04,0.03));
        beans.add(getMainKey("1", KeyEvent.KEYCODE_1,0.04,0.18));
        beans.add(getMainKey("2", KeyEvent.KEYCODE_2,0.04,0.32));
        beans.add(getMainKey("3", KeyEvent.KEYCODE_3,0.04,0.47));
        beans.add(getMainKey("4", KeyEvent.KEYCODE_4,0.04,0.61));

        beans.add(getMouseKey("\u5de6\u952e", 1,0.92,0.03));/*左键*/
        beans.add(getMouseKey("\u53f3\u952e", 3,0.88,0.18));/*右键*/

        // Left and right Shift share the label "Shift" but pass different Android codes; they stay
        // two separate keys only if the translator maps them to different values.
        beans.add(getMainKey("Shift", KeyEvent.KEYCODE_SHIFT_LEFT,0.13,0.61));
        beans.add(getMainKey("Shift", KeyEvent.KEYCODE_SHIFT_RIGHT,0.93,0.61));
        beans.add(getMainKey("Q", KeyEvent.KEYCODE_Q,0.33,0.50));
        beans.add(getMainKey("W", KeyEvent.KEYCODE_W, 0.53, 0.50));
        beans.add(getMainKey("E", KeyEvent.KEYCODE_E,0.33,0.30));
        beans.add(getMainKey("R", KeyEvent.KEYCODE_R,0.53,0.30));
        // Ctrl and, below, Alt are added as left and right pairs at x 0.13 and 0.93, matching the
        // Shift pair.
        beans.add(getMainKey("Ctrl",KeyEvent.KEYCODE_CTRL_LEFT ,0.13,0.71));
        beans.add(getMainKey("Ctrl",KeyEvent.KEYCODE_CTRL_RIGHT ,0.93,0.71));
        beans.add(getMainKey("F4",KeyEvent.KEYCODE_F4,0.13,0.50));
        beans.add(getMainKey("A", KeyEvent.KEYCODE_A,0.13,0.40));
        beans.add(getMainKey("Alt",KeyEvent.KEYCODE_ALT_LEFT ,0.13,0.84));
        beans.add(getMainKey("Alt",KeyEvent.KEYCODE_ALT_RIGHT ,0.93,0.84));
        // These labels read "0" and "1" but use numpad codes, so this "1" is a different key from
        // the top-row "1" added earlier with KEYCODE_1.
        beans.add(getMainKey("0",KeyEvent.KEYCODE_NUMPAD_0,0.93,0.40));
        beans.add(getMainKey("1",KeyEvent.KEYCODE_NUMPAD_1,0.93,0.50));


        return beans;
    }


}
