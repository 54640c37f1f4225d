/*
 * Abstract container for a game key overlay that holds the state its subclasses share. That state
 * covers drawing size and offsets, video size, edit and unified-mouse modes, vibration
 * bookkeeping, and the listeners for touch, click, key press and long press. Callers set these
 * through the setters, and subclasses read the protected fields when they lay out keys and
 * dispatch input. getModifierState turns the shift, ctrl and alt flags of a KeyDownEvent into one
 * byte bitmask.
 */
package com.zalbero.sdk.cn.view.key;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * @desc 游戏试玩界面显示模板
 */
public abstract class BaseHandleView extends ViewGroup {
    protected OnTouchEventListener onTouchEventListener;
    protected BaseKeyView.OnKeyPressListener onKeyPressListener;
    protected BaseKeyView.OnKeyLongPressListener onKeyLongPressListener;
    protected OnClickEventListener onClickEventListener;
    public boolean isVisiableKeys = true; //是否显示按键

    /**
     * mWidth, mHeight and the two offsets are filled by setViewSize. vedioWidth and vedieHeight
     * are filled by setVedioSize.
     */
    protected int mWidth, mHeight, mOffsetX, mOffsetY, mScreenWidth, mScreenHeight, vedioWidth, vedieHeight;
    protected View mRootLayout;
    protected boolean isEdit = false;
    //若只使用的是统一鼠标模式，则true
    protected boolean isUseUnifyMouse = false;
    //控制震动的参数
    protected int vibrateLastKeyCode;
    protected long vibrateLastTime;
    protected Vibrator vibrator;
    //判断是否是长按
    protected boolean vibrateIsLongPress;

    /**
     * A single final modifier-state object, so it is updated field by field rather than replaced.
     */
    protected final KeyDownEvent multKeyEvent = new KeyDownEvent();

    public BaseHandleView(Context context) {
        super(context);
    }

    public BaseHandleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseHandleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseHandleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setViewSize(int w, int h, int offsetX, int offsetY) {
        // Only the width and height are logged; the offsets are stored without logging.
        Log.i("[按键画板]", "w=" + w + "  h=" + h);
        mWidth = w;
        mHeight = h;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
    }

    public int getmWidth() {
        return mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    /**
     * 设置鼠标模式
     */
    public void setUseUnifyMouse(boolean isUseUnifyMouse) {
        this.isUseUnifyMouse = isUseUnifyMouse;
    }

    public void setOnKeyPressListener(BaseKeyView.OnKeyPressListener onKeyPressListener) {
        this.onKeyPressListener = onKeyPressListener;
    }

    public interface OnClickEventListener {
        /**
         * 事件回调
         *
         * @param event 原始事件
         */
        void onClickEvent(KeyEvent event);
    }

    /**
     * Unlike the click callback, this one returns a boolean, so the receiver can report whether it
     * consumed the touch.
     */
    public interface OnTouchEventListener {
        /**
         * 事件回调
         *
         * @param event 原始事件
         */
        boolean onTouchEvent(MotionEvent event);
    }

    /**
     * Stores the video dimensions apart from the drawing size set in setViewSize.
     */
    public void setVedioSize(int width, int height) {
        vedioWidth = width;
        vedieHeight = height;
    }

    // shift = 1, ctrl = 2, alt = 4
    public static byte getModifierState(KeyDownEvent keyDownEvent) {
        // Each flag sets its own bit, so any mix of modifiers gives a distinct value from 0 to 7.
        // For example, shift plus alt gives 1 | 4 = 5, and no modifier gives 0. A null argument
        // throws NullPointerException.
        byte modifierState = 0;
        if (keyDownEvent.isShiftPressed) {
            modifierState |= 1;
        }
        if (keyDownEvent.isCtrlPressed) {
            modifierState |= 2;
        }
        if (keyDownEvent.isAltPressed) {
            modifierState |= 4;
        }
        return modifierState;
    }

    /**
     * Plain holder of modifier flags read by getModifierState. All flags start false.
     */
    public static class KeyDownEvent {
        public boolean isShiftPressed;
        public boolean isCtrlPressed;
        public boolean isAltPressed;
    }

    /**
     * 添加触摸时间回调
     */
    public void setOnTouchEventListener(OnTouchEventListener onTouchEventListener) {
        this.onTouchEventListener = onTouchEventListener;
    }

    /**
     * 添加响应回调接口
     */
    public void setOnKeyLongPressListener(BaseKeyView.OnKeyLongPressListener onKeyLongPressListener) {
        this.onKeyLongPressListener = onKeyLongPressListener;
    }

    /**
     * 添加点击回调接口
     */
    public void setOnClickEventListener(OnClickEventListener onClickEventListener) {
        this.onClickEventListener = onClickEventListener;
    }

    /**
     * 设置根布局
     */
    public void setRootLayout(View rootLayout) {
        mRootLayout = rootLayout;
    }
}
