/*
 * Builds a fixed on-screen key layout for a driving-style control set and converts a bean's
 * fractions into pixels. The private factories make circular keyboard keys, whose codes go through
 * KeyboardTranslator, mouse buttons with raw codes, and a wheel. getKeys chains them into one
 * list. Each scheme name comes from a resource when ActivityProvider has a context, else from a
 * literal. calCommentParams is separate: it reads RayConfig's screen size and writes pixel width,
 * height, x and y into a bean, so it must run after the fraction fields are set.
 */
package com.zalbero.sdk.cn.entity.keys;

import android.view.KeyEvent;

import com.module.qjdesktop.commom.binding.input.KeyboardTranslator;
import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.entity.BaseKeyBean;
import com.zalbero.sdk.cn.entity.ScreenKeyBean;
import com.zalbero.sdk.cn.service.ActivityProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 地平线5
 */

public class Dipingxian5 {

    /**
     * Defaults here are larger than in the other layouts, 0.08 by 0.13; A, D, S and W override
     * them.
     */
    private static final double widthPercent=0.08,heightPercent=0.13;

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
        // The check uses the original Android code, not the translated bean.keyCode, so it matches
        // KeyEvent constants. Example: W gets width 0.12 and height 0.13 × 1.5 = 0.195.
        if (
                keyCode==KeyEvent.KEYCODE_A
                        ||keyCode==KeyEvent.KEYCODE_D
                        ||keyCode==KeyEvent.KEYCODE_S
                        ||keyCode==KeyEvent.KEYCODE_W
        )//大按键
        {
            bean.widthPercent=0.12;
            bean.heightPercent=heightPercent*1.5;
        }
        return bean;
    }

    /**
     * Mouse keys keep the raw button number; getKeys passes 1 and 2.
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
     * This wheel factory takes no letter flag and uses the WASD label, with size 0.15 by 0.27.
     */
    private static ScreenKeyBean getWheelKey(double xPercent,double yPercent){
        ScreenKeyBean bean=new ScreenKeyBean();
        if(ActivityProvider.getContextInstance()!=null) bean.schemeName=ActivityProvider.getContextInstance().getString(R.string.raygamessdk_example_one);
        else bean.schemeName="方案一";

        bean.keyBoardType=BaseKeyBean.KEY_TYPE_WHEEL;
        bean.keyBoardLocation=BaseKeyBean.KEY_LOC_SCREEN;
        if(ActivityProvider.getContextInstance()!=null) bean.showName=ActivityProvider.getContextInstance().getString(R.string.raygamessdk_wasd_roulette);//WASD轮盘
        else bean.showName="WASD轮盘";
        bean.keyCode=0;
        bean.xPercent=xPercent;
        bean.yPercent=yPercent;
        bean.shapeType=BaseKeyBean.CIRCLE;
        bean.widthPercent=0.15;
        bean.heightPercent=0.27;
        return bean;
    }


    /**
     * Builds a new list each call: 19 keyboard keys and 2 mouse buttons. Labels with "\n" put a
     * description and the key name on two lines.
     */
    public static List<ScreenKeyBean> getKeys(){

        List<ScreenKeyBean> beans=new ArrayList<>();

        beans.add(getMainKey("菜单\nEsc", KeyEvent.KEYCODE_ESCAPE,0.081,0.149));
        beans.add(getMainKey("切换视角\nTab", KeyEvent.KEYCODE_TAB,0.081,0.283));
        beans.add(getMainKey("喇叭\nH", KeyEvent.KEYCODE_H,0.081,0.436));
        beans.add(getMainKey("地图\nM", KeyEvent.KEYCODE_M,0.081,0.599));

        // The equals key is passed as a KeyEvent constant. It still goes through
        // KeyboardTranslator.
        beans.add(getMainKey("=", KeyEvent.KEYCODE_EQUALS,0.171,0.149));
        beans.add(getMainKey("加档\nE", KeyEvent.KEYCODE_E,0.171,0.283));
        beans.add(getMainKey("减档\nQ", KeyEvent.KEYCODE_Q,0.171,0.436));
        beans.add(getMainKey("离合器\nShift", KeyEvent.KEYCODE_SHIFT_LEFT,0.171,0.599));

        // A and D take the enlarged size from getMainKey because their codes match the big-key
        // check.
        beans.add(getMainKey("A\n←", KeyEvent.KEYCODE_A,0.073,0.759));
        beans.add(getMainKey("D\n→", KeyEvent.KEYCODE_D,0.181,0.759));

        beans.add(getMouseKey("鼠标左键", 1,0.524,0.763));

        // S and W are also big keys; their x values, 0.711 and 0.841, are 0.13 apart, which is
        // wider than the 0.12 key width.
        beans.add(getMainKey("S\n刹&倒", KeyEvent.KEYCODE_S,0.711,0.729));
        beans.add(getMainKey("W\n↑", KeyEvent.KEYCODE_W,0.841,0.729));

        beans.add(getMainKey("X", KeyEvent.KEYCODE_X,0.711,0.159));
        beans.add(getMainKey("1", KeyEvent.KEYCODE_1,0.661,0.299));
        beans.add(getMainKey("Y", KeyEvent.KEYCODE_Y,0.621,0.439));

        beans.add(getMainKey("C", KeyEvent.KEYCODE_C,0.751,0.329));
        beans.add(getMainKey("确定\nEnter", KeyEvent.KEYCODE_ENTER,0.817,0.261));
        beans.add(getMainKey("R\n回退", KeyEvent.KEYCODE_R,0.817,0.409));

        beans.add(getMainKey("Space\n手刹", KeyEvent.KEYCODE_SPACE,0.817,0.549));

        beans.add(getMouseKey("鼠标中键", 2,0.900,0.403));

        return beans;
    }


    /**
     * Changes the bean in place and returns the same object. Width and x scale by the longer
     * screen side and height and y by the shorter, so the result does not depend on orientation.
     * Example at 1920×1080 with the defaults: width (int)153.6 = 153, height (int)140.4 = 140, and
     * a circle becomes min(76,70)×2 = 140 square.
     */
    public static ScreenKeyBean calCommentParams(ScreenKeyBean bean){
        int maxLength=Math.max(RayConfig.screenWidth,RayConfig.screenHeight);
        int minLength=Math.min(RayConfig.screenWidth,RayConfig.screenHeight);
        bean.width=(int)(bean.widthPercent*maxLength);
        bean.height=(int)(bean.heightPercent*minLength);
        // Circles are squared to the smaller side, rounded down to an even number by the integer
        // halving; with A at 230×210 both become 210.
        if(bean.shapeType==BaseKeyBean.CIRCLE)
        {
            bean.height=Math.min(bean.width/2,bean.height/2)*2;
            bean.width=bean.height;
        }
        // Example: xPercent 0.081 on a 1920 long side gives x 155.52; if RayConfig holds zero
        // dimensions, every value ends up 0.
        bean.x=(float) (bean.xPercent*maxLength);
        bean.y=(float) (bean.yPercent*minLength);
        return bean;
    }


}
