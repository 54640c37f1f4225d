/*
 * Builds an on-screen gamepad layout and converts any bean's fractions into pixels. getMainKey
 * stores gamepad KeyEvent codes as given, without KeyboardTranslator, and marks them with the
 * single-gamepad-key type. A keyCode of -1 instead produces a full-screen rectangle.
 * getGameHandlesWheelKey makes the two stick wheels, which differ only by gameHandlesType, label
 * and position. calCommentParams turns the fraction fields into pixel size and position from
 * RayConfig's screen size, so it must run after the bean's fractions are set.
 */
package com.zalbero.sdk.cn.entity.keys;

import android.view.KeyEvent;

import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.entity.BaseKeyBean;
import com.zalbero.sdk.cn.entity.ScreenKeyBean;
import com.zalbero.sdk.cn.service.ActivityProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 手柄推荐按键
 */

public class HandlesKeys {

    /**
     * Default size fractions for buttons; the -1 rectangle and both wheels replace them.
     */
    private static final double widthPercent=0.06,heightPercent=0.1;

    private static ScreenKeyBean getMainKey(String showName,int keyCode,double xPercent,double yPercent){
        ScreenKeyBean bean=new ScreenKeyBean();
        if(ActivityProvider.getContextInstance()!=null) bean.schemeName=ActivityProvider.getContextInstance().getString(R.string.raygamessdk_example_one);
        else bean.schemeName="方案一";
        bean.keyBoardType=BaseKeyBean.KEY_TYPE_GAME_SINGLEKEY_HANDLES;
        bean.keyBoardLocation=BaseKeyBean.KEY_LOC_SCREEN;
        bean.showName=showName;
        // Unlike keyboard layouts, the code is not translated, so the bean keeps the Android
        // gamepad constant.
        bean.keyCode=keyCode;
        bean.xPercent=xPercent;
        bean.yPercent=yPercent;
        bean.shapeType=BaseKeyBean.CIRCLE;
        bean.widthPercent=widthPercent;
        bean.heightPercent=heightPercent;
        // -1 is the sentinel getKeys passes with origin 0,0. The shape becomes RECTANGLE at 1.0 by
        // 1.0, so calCommentParams sizes it to the whole screen without squaring it.
        if(keyCode==-1)
        {
            bean.shapeType=BaseKeyBean.RECTANGLE;
            bean.widthPercent=1.0;
            bean.heightPercent=1.0;
        }
        return bean;
    }

    /**
     * Mouse keys keep the raw button code and the shared default size.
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
     * The plain wheel takes its label from a resource or a literal fallback, and its keyCode is 0.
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
     * Gamepad wheels take their label straight from the caller rather than from a resource, and
     * gameHandlesType tells them apart; getKeys passes 0 for "left" and 1 for "right".
     */
    private static ScreenKeyBean getGameHandlesWheelKey(boolean wheelKeyIsShowLetter,String showName,int gameHandlesType,double xPercent,double yPercent){
        ScreenKeyBean bean=new ScreenKeyBean();
        if(ActivityProvider.getContextInstance()!=null) bean.schemeName=ActivityProvider.getContextInstance().getString(R.string.raygamessdk_example_one);
        else bean.schemeName="方案一";

        bean.keyBoardType=BaseKeyBean.KEY_TYPE_GAME_HANDLES;//手柄轮盘
        bean.keyBoardLocation=BaseKeyBean.KEY_LOC_SCREEN;
        bean.showName=showName;//轮盘
        bean.keyCode=0;
        bean.gameHandlesType=gameHandlesType;
        bean.xPercent=xPercent;
        bean.yPercent=yPercent;
        bean.wheelKeyIsShowLetter=wheelKeyIsShowLetter;
        bean.shapeType=BaseKeyBean.CIRCLE;
        bean.widthPercent=0.151;
        bean.heightPercent=0.267;
        return bean;
    }


    /**
     * Builds a new 17-bean list on each call. The full-screen rectangle is added first, so every
     * later button comes after it in list order.
     */
    public static List<ScreenKeyBean> getKeys(){

        List<ScreenKeyBean> beans=new ArrayList<>();

        //虚拟摇杆
        beans.add(getMainKey("", -1,0,0));

        //LB
        beans.add(getMainKey("LB", KeyEvent.KEYCODE_BUTTON_L1,0.15,0.25));
        //LT
        beans.add(getMainKey("LT", KeyEvent.KEYCODE_BUTTON_L2,0.10,0.15));
        //RB
        beans.add(getMainKey("RB", KeyEvent.KEYCODE_BUTTON_R1,0.80,0.25));
        //RT
        beans.add(getMainKey("RT", KeyEvent.KEYCODE_BUTTON_R2,0.85,0.15));

        //Y
        beans.add(getMainKey("Y", KeyEvent.KEYCODE_BUTTON_Y,0.81,0.42));
        //X
        beans.add(getMainKey("X", KeyEvent.KEYCODE_BUTTON_X,0.77,0.51));
        //A
        beans.add(getMainKey("A", KeyEvent.KEYCODE_BUTTON_A,0.81,0.59));
        //B
        beans.add(getMainKey("B", KeyEvent.KEYCODE_BUTTON_B,0.85,0.51));

        // D-pad arrows form a diamond around x 0.16, mirroring the Y/X/A/B diamond around x 0.81.
        beans.add(getMainKey("↑", KeyEvent.KEYCODE_DPAD_UP,0.16,0.42));
        beans.add(getMainKey("←", KeyEvent.KEYCODE_DPAD_LEFT,0.12,0.51));
        beans.add(getMainKey("↓", KeyEvent.KEYCODE_DPAD_DOWN,0.16,0.59));
        beans.add(getMainKey("→", KeyEvent.KEYCODE_DPAD_RIGHT,0.20,0.51));

        // Select and start sit near the top centre at y 0.11.
        beans.add(getMainKey("select", KeyEvent.KEYCODE_BUTTON_SELECT,0.40,0.11));
        beans.add(getMainKey("start", KeyEvent.KEYCODE_BUTTON_START,0.57,0.11));

        //左侧 轮盘
        beans.add(getGameHandlesWheelKey(true,"left",0,0.22,0.65));
        //右侧 轮盘
        beans.add(getGameHandlesWheelKey(true,"right",1,0.68,0.65));

        return beans;
    }


    /**
     * Changes the bean in place and returns it. Width and x scale by the longer screen side and
     * height and y by the shorter. Circles are squared to the smaller even size: at 1920×1080,
     * 0.06 × 1920 = 115 and 0.1 × 1080 = 108 give min(57,54)×2 = 108. The rectangle keeps
     * 1920×1080.
     */
    public static ScreenKeyBean calCommentParams(ScreenKeyBean bean){
        int maxLength=Math.max(RayConfig.screenWidth,RayConfig.screenHeight);
        int minLength=Math.min(RayConfig.screenWidth,RayConfig.screenHeight);
        bean.width=(int)(bean.widthPercent*maxLength);
        bean.height=(int)(bean.heightPercent*minLength);
        if(bean.shapeType==BaseKeyBean.CIRCLE)
        {
            bean.height=Math.min(bean.width/2,bean.height/2)*2;
            bean.width=bean.height;
        }
        // x and y are float and not truncated, unlike width and height; 0.81 × 1920 gives 1555.2.
        bean.x=(float) (bean.xPercent*maxLength);
        bean.y=(float) (bean.yPercent*minLength);
        return bean;
    }


}
