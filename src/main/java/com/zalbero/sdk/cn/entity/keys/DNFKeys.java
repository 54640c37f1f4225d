/*
 * Builds a fixed on-screen key layout made of keyboard keys, two mouse buttons and one wheel.
 * getKeys calls three private factories, one per key kind, and collects the beans they return.
 * Each factory fills a new ScreenKeyBean with screen location, circle shape, and position and size
 * given as fractions rather than pixels. Each factory also sets the scheme name from a string
 * resource when ActivityProvider has a context, and from a Chinese literal otherwise. The same
 * beans come out whether or not a context exists; only the label text source differs.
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
 * 推荐按键
 */

public class DNFKeys {

    /**
     * Default size fractions shared by keyboard and mouse keys; the wheel ignores them and sets
     * its own larger values.
     */
    private static final double widthPercent=0.06,heightPercent=0.1;

    /**
     * Builds a keyboard key: the Android KeyEvent code passed in goes through
     * KeyboardTranslator.translate, so the bean stores the translated code, not the Android one.
     */
    private static ScreenKeyBean getMainKey(String showName,int keyCode,double xPercent,double yPercent){
        ScreenKeyBean bean=new ScreenKeyBean();
        // getContextInstance is checked for null before use, so a bean can be built before a
        // context is registered; the literal is then used instead of the resource.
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
     * Builds a mouse-button key: keyCode is stored exactly as given, with no translation, so
     * callers pass button numbers rather than KeyEvent constants.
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
     * Builds the wheel key: keyCode is fixed at 0, the size is 0.151 by 0.267 instead of the
     * shared defaults, and the label also comes from a resource with a literal fallback.
     */
    private static ScreenKeyBean getWheelKey(boolean wheelKeyIsShowLetter,double xPercent,double yPercent){
        ScreenKeyBean bean=new ScreenKeyBean();
        if(ActivityProvider.getContextInstance()!=null) bean.schemeName=ActivityProvider.getContextInstance().getString(R.string.raygamessdk_example_one);
        else bean.schemeName="方案一";

        bean.keyBoardType=BaseKeyBean.KEY_TYPE_WHEEL;
        bean.keyBoardLocation=BaseKeyBean.KEY_LOC_SCREEN;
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
     * Returns a new list on every call, so callers can change it freely; list order follows the
     * add order below, 31 keyboard keys, 2 mouse buttons, then the wheel, 34 beans in all.
     */
    public static List<ScreenKeyBean> getKeys(){

        List<ScreenKeyBean> beans=new ArrayList<>();

        beans.add(getMainKey("Esc", KeyEvent.KEYCODE_ESCAPE,0.04,0.03));
        beans.add(getMainKey("1", KeyEvent.KEYCODE_1,0.04,0.18));
        beans.add(getMainKey("2", KeyEvent.KEYCODE_2,0.04,0.32));
        beans.add(getMainKey("3", KeyEvent.KEYCODE_3,0.04,0.47));
        beans.add(getMainKey("4", KeyEvent.KEYCODE_4,0.04,0.61));
        beans.add(getMainKey("Space", KeyEvent.KEYCODE_SPACE,0.84,0.32));
        beans.add(getMainKey("F10", KeyEvent.KEYCODE_F10,0.12,0.03));
        beans.add(getMainKey("F11", KeyEvent.KEYCODE_F11,0.21,0.03));
        beans.add(getMainKey("F12", KeyEvent.KEYCODE_F12,0.29,0.03));
        beans.add(getMainKey("N", KeyEvent.KEYCODE_N,0.37,0.03));
        beans.add(getMainKey("M", KeyEvent.KEYCODE_M,0.67,0.03));
        beans.add(getMainKey("I", KeyEvent.KEYCODE_I,0.75,0.03));
        beans.add(getMainKey("K", KeyEvent.KEYCODE_K,0.84,0.03));

        // Mouse buttons use raw numbers 1 and 3, and their labels are Unicode escapes whose text
        // is shown in the trailing comments.
        beans.add(getMouseKey("\u5de6\u952e", 1,0.92,0.03));/*左键*/
        beans.add(getMouseKey("\u53f3\u952e", 3,0.88,0.18));/*右键*/
        // The equals key is added here, between the mouse buttons and the letter block, so it sits
        // at that index in the list.
        beans.add(getMainKey("=", KeyEvent.KEYCODE_EQUALS,0.79,0.18));

        beans.add(getMainKey("C", KeyEvent.KEYCODE_C,0.89,0.58));
        beans.add(getMainKey("X", KeyEvent.KEYCODE_X,0.83,0.58));
        beans.add(getMainKey("Z", KeyEvent.KEYCODE_Z,0.76,0.58));
        beans.add(getMainKey("Ctrl",KeyEvent.KEYCODE_CTRL_LEFT ,0.92,0.71));
        beans.add(getMainKey("Y", KeyEvent.KEYCODE_Y,0.86,0.71));
        beans.add(getMainKey("T", KeyEvent.KEYCODE_T,0.8,0.71));
        beans.add(getMainKey("R", KeyEvent.KEYCODE_R,0.73,0.71));
        beans.add(getMainKey("E", KeyEvent.KEYCODE_E,0.67,0.71));
        beans.add(getMainKey("W", KeyEvent.KEYCODE_W,0.6,0.71));
        beans.add(getMainKey("Q", KeyEvent.KEYCODE_Q,0.53,0.71));
        beans.add(getMainKey("A", KeyEvent.KEYCODE_A,0.53,0.84));
        beans.add(getMainKey("S", KeyEvent.KEYCODE_S,0.6,0.84));
        beans.add(getMainKey("D", KeyEvent.KEYCODE_D,0.67,0.84));
        beans.add(getMainKey("F", KeyEvent.KEYCODE_F,0.73,0.84));
        beans.add(getMainKey("G", KeyEvent.KEYCODE_G,0.8,0.84));
        beans.add(getMainKey("H", KeyEvent.KEYCODE_H,0.86,0.84));
        beans.add(getMainKey("Alt",KeyEvent.KEYCODE_ALT_LEFT ,0.92,0.84));

        //轮盘
        beans.add(getWheelKey(false,0.15,0.68));

        // The wheel is the last element, added with wheelKeyIsShowLetter false.
        return beans;
    }


}
