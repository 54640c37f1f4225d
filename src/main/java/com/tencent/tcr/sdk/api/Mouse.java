package com.tencent.tcr.sdk.api;

import com.tencent.tcr.sdk.api.config.CursorStyle;
import com.tencent.tcr.sdk.api.config.MouseKey;

/**
 * 鼠标模拟
 */
public interface Mouse {

    /**
     * 鼠标按键按下或抬起
     *
     * @param key  鼠标按键 {@link com.tencent.tcr.sdk.api.config.MouseKey}
     * @param isDown 按键是否按下
     */
    void onKey(MouseKey key, boolean isDown);

    /**
     * 鼠标相对移动
     *
     * @param deltaX 水平距离
     * @param deltaY 垂直距离
     */
    void onDeltaMove(int deltaX, int deltaY);

    /**
     * 鼠标滚动
     *
     * @param up 鼠标滚轮向前滚
     */
    void onScroll(boolean up);

    /**
     * 鼠标移动到某个绝对位置
     *
     * @param toX 目标位置水平坐标
     * @param toY 目标位置垂直坐标
     */
    void onMoveTo(int toX, int toY);

    /**
     * 鼠标样式
     *
     * @param style {@link CursorStyle} 鼠标样式
     */
    void setCursorStyle(CursorStyle style);

    /**
     * 设置鼠标信息监听器
     *
     * @param listener {@link MouseInfoListener} 鼠标信息监听器
     */
    void setMouseInfoListener(MouseInfoListener listener);

}
