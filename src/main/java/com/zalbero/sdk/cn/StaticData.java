package com.zalbero.sdk.cn;

/**
 * 一些常量数据
 */
public class StaticData {
    /**
     * 显示鼠标的ImageView的Tag标签
     */
    public static final String SHOW_MOUSE_IMAGEVIEW_TAG = "showMouseImage";
}
