/*
 * Turns gestures reported by the touch helper and the mouse helper into remote clicks, pointer
 * moves and scrolls, by installing one listener on each helper in init. A touch left click uses
 * the finger position when RayConfig.isTouchType is set and the tracked pointer mouseX/mouseY
 * otherwise. A right click always uses the tracked pointer. Each listener keeps its own last
 * position in downX/downY, so every move reaches onMove as a step from the previous event. A
 * scroll gesture blocks touch moves until the next left click.
 */
package com.zalbero.sdk.cn.view.key;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;
import com.zalbero.sdk.cn.config.RayConfig;

public class HandleTouchView extends HandleView {
    public HandleTouchView(Context context) {
        super(context);
        init();
    }

    public HandleTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HandleTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void init() {
        super.init();
        touchHelper.setTouchListener(new TouchHelper.TouchListener() {
            // Last finger position seen by onTouchMove; each move is measured as a step from it.
            private float downX;
            private float downY;
            // Set by a scroll gesture and cleared only by a left click, so moves after a scroll
            // are ignored until the next tap.
            private boolean isScroll = false;

            @Override
            public void onTouchLeftClick(int x, int y, boolean down) {
                isScroll = false;
                if (RayConfig.isTouchType) {
                    clickMouse(false, x, y, (byte) 1, down);
                } else {
                    clickMouse(false, mouseX, mouseY, (byte) 1, down);
                }
            }

            @Override
            public void onTouchRightClick(boolean down) {
                clickMouse(false, mouseX, mouseY, (byte) 3, down);
            }

            @Override
            public void onTouchMove(MotionEvent event, int x, int y) {
                if (isScroll) {
                    return;
                }
                if (RayConfig.isTouchType) {
                    // A jump above 100 pixels on either axis resets the base, so the step becomes
                    // zero instead of a leap. This covers a new touch that starts far from where
                    // the last one ended.
                    if (Math.abs(x - downX) > 100 || Math.abs(y - downY) > 100) {
                        downX = x;
                        downY = y;
                    }
                    // In touch mode the pointer goes to the finger position itself; downX/downY
                    // only feed the step delta.
                    onMove(false, event, x, y, downX, downY);
                    downX = x;
                    downY = y;
                } else {
                    if (Math.abs(x - downX) > 100 || Math.abs(y - downY) > 100) {
                        downX = x;
                        downY = y;
                    }
                    // In relative mode the pointer shifts by the finger step: with mouseX 300,
                    // downX 50 and x 60 the target is 310.
                    onMove(false, event, mouseX + x - downX, mouseY + y - downY, mouseX, mouseY);
                    downX = x;
                    downY = y;
                }
            }

            @Override
            public void onTouchScroll(boolean up) {
                isScroll = true;
                if (up) {
                    // Scroll up is sent as -1 and scroll down as 1.
                    ConnectJniUtil.sendMouseScroll((byte) -1);
                } else {
                    ConnectJniUtil.sendMouseScroll((byte) 1);
                }
            }
        });
        mouseHelper.setMouseListener(new MouseHelper.MouseListener() {
            private float downX;
            private float downY;

            @Override
            public void onMouseClick(float x, float y, byte action, boolean down) {
                // Only a left-button press records the press point, which onMouseMove then uses as
                // the start of a drag.
                if (down && action == 1) {
                    if (down) {
                        downX = x;
                        downY = y;
                    }
                }
                // Passing true makes clickMouse skip the view-area clamping that touch clicks
                // receive.
                clickMouse(true, (int) x, (int) y, action, down);
            }

            @Override
            public void onMouseMove(MotionEvent event, float x, float y) {
                if (RayConfig.isShowSysMouse) {
                    if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                        // A drag starts from the press point and then measures each step from
                        // the last event.
                        onMove(true, event, x, y, downX, downY);
                        downX = x;
                        downY = y;
                    } else if (event.getActionMasked() == MotionEvent.ACTION_HOVER_MOVE) {
                        // Hover steps above 50 pixels reset the base, so a pointer that re-enters
                        // the view does not jump.
                        if (Math.abs(x - downX) > 50 || Math.abs(y - downY) > 50) {
                            downX = x;
                            downY = y;
                        }
                        onMove(true, event, x, y, downX, downY);
                        downX = x;
                        downY = y;
                    }
                } else {
                    // The base is kept only when position and base are both above 100; otherwise
                    // it becomes 0. onMove then adds x - downX to the tracked pointer, so the
                    // whole coordinate counts as the step.
                    if (!(x >= 100 && y >= 100 && downX > 100 && downY > 100)) {
                        downX = 0;
                        downY = 0;
                    }
                    onMove(true, event, x, y, downX, downY);
                }
            }

            @Override
            public void onScroll(float offsetX, float offsetY, byte h) {
                // Mobile servers get both offsets plus a direction of 1 or -1 from the sign of h;
                // other servers get only h.
                if (RayConfig.isMobileServer) {
                    ConnectJniUtil.sendMobileScroll((int) offsetX, (int) offsetY, h > 0 ? 1 : -1);
                } else {
                    ConnectJniUtil.sendMouseScroll(h);
                }
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
