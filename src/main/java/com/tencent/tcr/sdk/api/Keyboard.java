package com.tencent.tcr.sdk.api;

/**
 * 键盘模拟类
 */
public interface Keyboard {

    /**
     * 重置输入状态
     */
    void reset();

    /**
     * 模拟键盘敲击
     *
     * @param keyCode 键盘键值
     * @param isDown  按下或抬起
     */
    void onKey(int keyCode, boolean isDown);

    /**
     * 模拟键盘敲击
     *
     * @param decDecode  键盘键值
     * @param isDown     按下或抬起
     * @param isShiftSet shift键是否按下
     */
    void onKey(int decDecode, boolean isDown, boolean isShiftSet);

    /**
     * 检测远端CapsLock模式
     */
    void checkCapsLock(AsyncCallback<String> callback);

    /**
     * 重新同步大小写模式
     */
    void resetCapsLock();

}
