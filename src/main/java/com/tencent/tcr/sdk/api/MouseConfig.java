/*
 * Holds mouse settings for relative or absolute movement, movement sensitivity and cursor
 * visibility. The defaults are absolute movement, sensitivity 1.0 and a visible cursor.
 */
package com.tencent.tcr.sdk.api;

/**
 * 鼠标配置类
 */
public final class MouseConfig {

    private boolean mIsRelativeMove = false;
    private float mMoveSensitivity = 1.0f;
    private boolean mCursorVisibility = true;

    public float getMoveSensitivity() {
        return mMoveSensitivity;
    }

    public boolean isCursorVisibility() {
        return mCursorVisibility;
    }

    public boolean isRelativeMove() {
        return mIsRelativeMove;
    }

    public void setCursorVisibility(boolean cursorVisibility) {
        this.mCursorVisibility = cursorVisibility;
    }

    /**
     * 是否相对移动
     */
    public void setIsRelativeMove(boolean isRelativeMove) {
        this.mIsRelativeMove = isRelativeMove;
    }

    /**
     * 移动倍率[0.01, 10]
     */
    public void setMoveSensitivity(float moveSensitivity) {
        // Clamps into [0.01, 10]; for example, 20 becomes 10 and 0 becomes 0.01.
        this.mMoveSensitivity = Math.min(Math.max(moveSensitivity, 0.01f), 10.0f);
    }

}
