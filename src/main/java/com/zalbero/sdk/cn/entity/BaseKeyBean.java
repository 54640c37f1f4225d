/*
 * Plain mutable holder for one key's layout: scheme and key ids, a placement flag, shape,
 * rotation, percentage and pixel geometry, and a click key code and name. Subclasses such as
 * ScreenKeyBean add their own fields, and the int constants are the values the location, shape and
 * type fields are compared against.
 */
package com.zalbero.sdk.cn.entity;

public class BaseKeyBean {

    public long schemeId;
    /**
     * Defaults to 0, which equals KEY_LOC_SCREEN.
     */
    public int keyBoardLocation = 0;

    public static final int KEY_LOC_SCREEN = 0;
    public static final int KEY_LOC_KEYBOARD = 1;



    public static final int KEY_TYPE_MAIN = 0;
    public static final int KEY_TYPE_WHEEL = 10;
    public static final int KEY_TYPE_Mult = 20;
    public static final int KEY_TYPE_MOUSE = 30;
    public static final int KEY_TYPE_GAME_HANDLES = 40;
    public static final int KEY_TYPE_GAME_SINGLEKEY_HANDLES = 50;

    public long id;
    public String schemeName;
    public int schemeType;

    public int keyBoardType;
    public static final int TRANSPARENT_BG_KEYCODE = -1;
    public String viewClassName;
    public static final int CIRCLE = 0;
    public static final int RECTANGLE = 1;
    public static final int SQUARE = 2;

    /**
     * Defaults to 0, which equals CIRCLE.
     */
    public int shapeType = 0;

    public int angle = 0;
    /**
     * These are doubles here, while ResultKeyBoardBean.KeyBoardData keeps them as floats, so
     * values narrow when converted back.
     */
    public double widthPercent;
    public double heightPercent;
    public double xPercent;
    public double yPercent;
    public float y;
    public float x;
    public int width;
    public int height;

    public int clickKeyCode;
    public String clickKeyName;

    /**
     * Starts at 1, but getScreenKeyBean copies KeyBoardData.aspectRatio over it unconditionally,
     * so an entry without a value gives 0.
     */
    public int aspectRatio = 1;

    public boolean wheelKeyIsShowLetter = true;


    public int gameHandlesType;


}
