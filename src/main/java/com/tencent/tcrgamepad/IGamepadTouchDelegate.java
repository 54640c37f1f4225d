/*
 * Receives a view's touch events; GamepadManager hands one to each overlay.
 */
package com.tencent.tcrgamepad;

import android.view.MotionEvent;
import android.view.View;

public interface IGamepadTouchDelegate {
    boolean onTouch(View v, MotionEvent event);
}
