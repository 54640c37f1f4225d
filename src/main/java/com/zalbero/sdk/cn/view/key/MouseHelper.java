/*
 * Turns mouse MotionEvents into listener callbacks. A button press or release becomes one
 * onMouseClick per change, with a type byte for the button; hover and drag moves become
 * onMouseMove; vertical wheel motion becomes onScroll at the last hover position. The three down
 * flags and the stored hover point persist between calls, so a release is reported only if the
 * same instance saw the press. handleMouseEvent returns true for any event it recognises as coming
 * from a mouse, even when no callback fires.
 */
package com.zalbero.sdk.cn.view.key;

import android.view.InputDevice;
import android.view.MotionEvent;

import com.welrarex.core.log.L;

public class MouseHelper {

    /**
     * A press is reported only while its flag is clear and a release only while it is set, so
     * repeated events with the same button state fire no duplicate callbacks.
     */
    private boolean leftMouseDown = false, middleMouseDown = false, rightMouseDown = false;
    /**
     * Updated only on HOVER_MOVE, so onScroll receives the latest hover position, not the scroll
     * event's own coordinates.
     */
    private float hoverX, hoverY;

    private int lastButtonState;
    private MouseListener mouseListener;

    public interface MouseListener {
        void onScroll(float hoverX, float hoverY, byte roll);

        void onMouseMove(MotionEvent event, float x, float y);

        void onMouseClick(float x, float y, byte type, boolean isDown);
    }

    public void setMouseListener(MouseListener mouseListener) {
        this.mouseListener = mouseListener;
    }

    /**
     * Sources are compared with ==, so a device whose source has combined bits is accepted only
     * through the tool-type test on the first pointer.
     */
    public boolean handleMouseEvent(MotionEvent event) {
        // 只处理来自鼠标的事件
        if (event.getSource() == InputDevice.SOURCE_MOUSE
                || event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE
                || (event.getPointerCount() >= 1
                && event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE)) {
            if (event.getActionMasked() == MotionEvent.ACTION_HOVER_MOVE) {
                hoverX = event.getX();
                hoverY = event.getY();
            }

            int state = event.getButtonState();
            // Type bytes are 1 for primary, 3 for secondary or back, and 2 for tertiary; one press
            // event can fire several callbacks when several buttons are held.
            if (event.getActionMasked() == MotionEvent.ACTION_BUTTON_PRESS) { // 鼠标按下
                int secondary = state & MotionEvent.BUTTON_SECONDARY;
                int back = state & MotionEvent.BUTTON_BACK;
                int middle = state & MotionEvent.BUTTON_TERTIARY;
                if ((state & MotionEvent.BUTTON_PRIMARY) > 0 && !leftMouseDown) {
                    leftMouseDown = true;
                    if (mouseListener != null) {
                        mouseListener.onMouseClick(event.getX(), event.getY(), (byte) 1, true);
                    }
                }
                if (!rightMouseDown && ((secondary > 0) || (back > 0))) {
                    rightMouseDown = true;
                    if (mouseListener != null) {
                        mouseListener.onMouseClick(event.getX(), event.getY(), (byte) 3, true);
                    }
                }
                if ((middle > 0) & !middleMouseDown) {
                    middleMouseDown = true;
                    if (mouseListener != null) {
                        mouseListener.onMouseClick(event.getX(), event.getY(), (byte) 2, true);
                    }
                }
            }
            // UP and CANCEL are handled like BUTTON_RELEASE; a flag clears only when its button
            // bits are absent from the current state, so releasing one of two held buttons reports
            // only that one.
            if (event.getActionMasked() == MotionEvent.ACTION_BUTTON_RELEASE
                    || event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {//鼠标抬起
                int secondary = state & MotionEvent.BUTTON_SECONDARY;
                int back = state & MotionEvent.BUTTON_BACK;
                int middle = state & MotionEvent.BUTTON_TERTIARY;
                if ((state & MotionEvent.BUTTON_PRIMARY) <= 0 && leftMouseDown) {
                    leftMouseDown = false;
                    if (mouseListener != null) {
                        mouseListener.onMouseClick(event.getX(), event.getY(), (byte) 1, false);
                    }
                }
                if (rightMouseDown && ((secondary <= 0) && (back <= 0))) {
                    rightMouseDown = false;
                    if (mouseListener != null) {
                        mouseListener.onMouseClick(event.getX(), event.getY(), (byte) 3, false);
                    }
                }
                if ((middle <= 0) & middleMouseDown) {
                    middleMouseDown = false;
                    if (mouseListener != null) {
                        mouseListener.onMouseClick(event.getX(), event.getY(), (byte) 2, false);
                    }
                }
            }
            L.i2("event.getActionMasked()= " + event.getActionMasked());
            L.i2("event.getRawX= " + event.getRawX() + " event.getRawY()=" + event.getRawY() + "  x=" + event.getX() + "  y=" + event.getY());
            // 7 is ACTION_HOVER_MOVE, so moves are reported both with and without a button held.
            if (event.getActionMasked() == 7 || event.getActionMasked() == MotionEvent.ACTION_MOVE) { //鼠标移动
                if (mouseListener != null) {
                    mouseListener.onMouseMove(event, event.getX(), event.getY());
                }
            }
            if (event.getActionMasked() == MotionEvent.ACTION_SCROLL) {
                // The cast to byte truncates toward zero: 1.0 gives 1, -1.0 gives -1, and 0.5
                // gives 0.
                float roll = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                if (mouseListener != null) {
                    mouseListener.onScroll(hoverX, hoverY, (byte) roll);
                }
            }
            return true;
        }
        return false;
    }
}
