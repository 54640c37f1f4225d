/*
 * Turns Android motion events into remote mouse actions sent through MouseViewTouchListener, and
 * onTouchEvent picks one of two paths. Events from a mouse device go to handleMouseEvent, which
 * clamps the pointer and passes on button, move and wheel events. Finger events go to
 * handleTouchEvent, which turns taps, drags, two-finger gestures and long presses into clicks,
 * cursor moves and scrolls. In mouse mode a finger drag moves the cursor relative to where it last
 * stopped; in touch mode the cursor jumps to the finger. The touch path keeps its gesture state in
 * fields between calls, and myHandler reads and changes that same state when its 400 ms long-press
 * message fires.
 */
package com.module.qjdesktop.commom.utils;

import android.os.Handler;
import android.os.Message;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.welrarex.core.log.L;

import java.util.Calendar;

public class MouseViewTouchHelper {
    /**
     * Cursor position at the end of the last gesture; in mouse mode each drag adds its finger
     * displacement to this origin.
     */
    private int lastX = 0;
    private int lastY = 0;
    /**
     * Position of the last touch-mode tap, reused when a second tap follows quickly.
     */
    private int touchX;
    private int touchY;
    private boolean isMove = false;
    /**
     * Current cursor position used for every move and click from the touch path and from
     * clickLeft, clickRight and clickMiddle.
     */
    private int tox = 0;
    private int toy = 0;
    /**
     * Gap between the two fingers, recorded when the first finger lifts and subtracted in later
     * moves so the remaining finger continues from the same cursor position.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * True while a second finger is down; moves then scroll instead of moving the cursor.
     */
    private boolean isRightDown = false;
    private boolean isLongPress = false;
    /**
     * Set once a two-finger scroll is sent; it suppresses both the right click and the tap click
     * for that gesture.
     */
    private boolean isScroll = false;
    private boolean isEnlarge = false;//触屏放大模式

    /**
     * Time of the last scroll step sent; any step less than 100 ms after it is dropped.
     */
    private long scrollTime = 0;
    /**
     * Copy of the gesture's down event made with MotionEvent.obtain and used as the reference
     * point for every move; recycled before it is replaced.
     */
    private MotionEvent downMotionEvent;
    private MouseViewTouchListener mListener;
    private int mouseX = 0;
    private int mouseY = 0;
    private boolean isLong = false;
    /**
     * Time of the last touch-mode tap; a tap less than 400 ms later clicks at touchX, touchY
     * instead.
     */
    private long lastTouchTime = 0;
    /**
     * Button pressed in handleMouseEvent, kept because the release event's button state no longer
     * includes the released button; 0 when none is held.
     */
    private int lastButtonState;//上次按下的按键

    private final int LONG_PRESS = 1;
    private final int mLong_pressTimeout = 400;
    private boolean isSelectMouse = true;//true 鼠标模式 false 触屏模式

    /**
     * Last X clamped by handleMouseEvent; the touch path does not update it.
     */
    public int getMouseX() {
        return mouseX;
    }

    public int getMouseY() {
        return mouseY;
    }

    public boolean onTouchEvent(MotionEvent event, int maxCol, int maxRows) {
        // Mouse-source events always take the mouse path; a mouse tool type from any other source
        // takes it only in touch mode and is otherwise handled like a finger.
        if (event.getSource() == InputDevice.SOURCE_MOUSE || event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE
                || (event.getPointerCount() >= 1 && event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE && !isSelectMouse)) {
            return handleMouseEvent(event, maxCol, maxRows);
        }
        return handleTouchEvent(event, maxCol, maxRows, false);
    }

    public interface MouseViewTouchListener {

        // 左键
        void onTouchMouseLeftClick(int x, int y, boolean down);

        void onTouchMouseRightClick(int x, int y, boolean down);

        void onTouchMouseMiddleClick(int x, int y, boolean down);

        void onTouchMouseMove(MotionEvent event, int x, int y);// 移动
        void onTouchMouseScroll(boolean isUp);// 垂直滚动

        void onTouchMouseEventScroll(byte scroll);
        void onTouch(MotionEvent event);

        void onMouseRelease();// 按键释放回调

    }

    public MouseViewTouchHelper() {
    }

    public void setMouseViewTouchListener(MouseViewTouchListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 触屏事件分发处理
     */
    public boolean handleTouchEvent(MotionEvent event, int maxX, int maxY, boolean isSecondPointer) {
        // Three or more pointers are left unhandled and reported as false.
        if (event.getPointerCount() >= 3) return false;
        if (mListener == null) return false;
        mListener.onTouch(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!isSecondPointer) {
                    L.i2("MouseViewTouchHelper", "============== ACTION_POINTER_DOWN");
                    isRightDown = true;
                    // A second finger cancels a pending long press so the two-finger gesture does
                    // not start a drag, but a press that has already fired stays down.
                    if (!isLongPress) {
                        myHandler.removeMessages(LONG_PRESS);
                        isLongPress = false;
                    }
                    break;
                }
                // 以第二指针为准时按 ACTION_DOWN 处理
            case MotionEvent.ACTION_DOWN: {
                L.i2("MouseViewTouchHelper", "============== ACTION_DOWN");
                if (downMotionEvent != null) {
                    downMotionEvent.recycle();
                    downMotionEvent = null;
                }
                // Offsets start at zero so the previous gesture's finger gap does not shift this
                // one.
                offsetX = 0;
                offsetY = 0;
                downMotionEvent = MotionEvent.obtain(event);
                isMove = false;
                isScroll = false;
                isRightDown = false;
                // Restarts the long-press timer: if the finger stays within 5 px for 400 ms, the
                // handler presses the left button at tox, toy.
                myHandler.removeMessages(LONG_PRESS);
                isLongPress = false;
                myHandler.sendEmptyMessageDelayed(LONG_PRESS, mLong_pressTimeout);

                // In touch mode the cursor jumps to the finger, or to the second pointer when that
                // one leads; mouse mode leaves tox, toy where the previous gesture ended.
                if (!isSelectMouse) {
                    tox = (int) downMotionEvent.getX();
                    toy = (int) downMotionEvent.getY();
                    if (isSecondPointer) {
                        tox = (int) downMotionEvent.getX(1);
                        toy = (int) downMotionEvent.getY(1);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_HOVER_MOVE:
                if (!isSecondPointer) {
                    if (!isSelectMouse) {
                        tox = (int) event.getX();
                        toy = (int) event.getY();
                        if (tox >= maxX) {
                            tox = maxX;
                        } else if (tox < 0) {
                            tox = 0;
                        }
                        if (toy >= maxY) {
                            toy = maxY;
                        } else if (toy < 0) {
                            toy = 0;
                        }
                        mListener.onTouchMouseMove(event, tox, toy);
                    }
                    break;
                }
                // 以第二指针为准时按 ACTION_MOVE 处理
            case MotionEvent.ACTION_MOVE: {
                // A move with no recorded down uses itself as the reference, so its change is
                // measured from that event's own position.
                if (downMotionEvent == null) {
                    downMotionEvent = MotionEvent.obtain(event);
                }
                float downX = downMotionEvent.getX();
                float downY = downMotionEvent.getY();
                if (isSecondPointer) {
                    downX = (int) downMotionEvent.getX(1);
                    downY = (int) downMotionEvent.getY(1);
                }
                // Displacement from the down point minus the finger gap. Example: down at x 50,
                // offset 0, move to x 80 gives changeX 30; in mouse mode with lastX 100 the cursor
                // goes to 130, or to 120 if maxX is 120.
                float changeX = event.getX() - (offsetX + downX);
                float changeY = event.getY() - (offsetY + downY);
                if (!isRightDown) {
                    if (isSelectMouse) {
                        tox = lastX + (int) changeX;
                        toy = lastY + (int) changeY;
                    } else {
                        tox = (int) event.getX();
                        toy = (int) event.getY();
                    }
                    if (tox >= maxX) {
                        tox = maxX;
                    } else if (tox < 0) {
                        tox = 0;
                    }
                    if (toy >= maxY) {
                        toy = maxY;
                    } else if (toy < 0) {
                        toy = 0;
                    }
                    mListener.onTouchMouseMove(event, tox, toy);
                } else {
                    // With two fingers, vertical travel of more than 10 px from the down point
                    // sends one scroll step, at most one every 100 ms, so fingers held away from
                    // the start keep scrolling; a negative changeY (moving up) scrolls up.
                    if (Math.abs(changeY) > 10) {
                        Calendar mCalendar = Calendar.getInstance();
                        long curTime = mCalendar.getTimeInMillis();
                        if (curTime - scrollTime <= 100) {
                            return true;
                        } else {
                            scrollTime = curTime;
                        }
                        mListener.onTouchMouseScroll(changeY < 0);
                        isScroll = true;
                    }
                }
                // More than 5 px on either axis marks the gesture as a move, which cancels a
                // pending long press and suppresses the tap click on release.
                if (Math.abs(changeX) > 5 || Math.abs(changeY) > 5) {
                    isMove = true;
                    if (!isLongPress) {
                        myHandler.removeMessages(LONG_PRESS);
                        isLongPress = false;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_UP:
                if (!isSecondPointer) {
                    L.i2("MouseViewTouchHelper", "============== ACTION_POINTER_UP");
                    // Lifting either finger of a two-finger touch that did not scroll sends a full
                    // right click at the cursor.
                    if (isRightDown) {
                        if (!isScroll) {
                            mListener.onTouchMouseRightClick(tox, toy, true);
                            mListener.onTouchMouseRightClick(tox, toy, false);
                        }
                    }
                    isRightDown = false;
                    // When the first finger lifts, the other finger becomes pointer 0 while
                    // downMotionEvent still holds the first finger's start. Saving their gap keeps
                    // the change continuous: fingers at x 100 and 160 give offsetX 60, so the
                    // remaining finger at 160 yields the same change as the first finger at 100.
                    if (event.getActionIndex() == 0) {
                        if (!isScroll) {
                            offsetX = (int) (event.getX(1) - event.getX(0));
                            offsetY = (int) (event.getY(1) - event.getY(0));
                        }
                    }
                    isScroll = false;
                    break;
                }
                // 以第二指针为准时按 ACTION_UP 处理
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                L.i2("MouseViewTouchHelper", "============== ACTION_UP");
                // Touch mode always saves the cursor here. Mouse mode saves it after a drag, so
                // the next drag carries on from where this one ended.
                if (!isSelectMouse || isMove) {
                    lastX = tox;
                    lastY = toy;
                }

                // After a long press the left button is already down, so only the release below is
                // sent.
                if (isLongPress) {
                } else {
                    // A mouse-mode tap clicks at the cursor, not at the finger.
                    if (isSelectMouse) {
                        if (isMove || isRightDown || isScroll) {
                        } else {
                            mListener.onTouchMouseLeftClick(tox, toy, true);
                            mListener.onTouchMouseLeftClick(tox, toy, false);
                        }
                    } else {
                        if (!isRightDown && !isScroll && !isMove) {
                            Calendar mCalendar = Calendar.getInstance();
                            long curTime = mCalendar.getTimeInMillis();
                            // A second tap within 400 ms clicks at the first tap's position, so a
                            // double click lands on one point even if the finger moved a little.
                            if (curTime - lastTouchTime < mLong_pressTimeout) {
                                mListener.onTouchMouseLeftClick(touchX, touchY, true);
                                mListener.onTouchMouseLeftClick(touchX, touchY, false);
                            } else {
                                L.i2("MouseViewTouchHelper", "tox ===== "+tox);
                                L.i2("MouseViewTouchHelper", "toy ===== "+toy);
                                mListener.onTouchMouseLeftClick(tox, toy, true);
                                mListener.onTouchMouseLeftClick(tox, toy, false);
                            }
                            touchX = tox;
                            touchY = toy;
                            lastTouchTime = Calendar.getInstance().getTimeInMillis();
                        }
                    }
                }
                // Cancels any pending long press so it cannot fire after the finger has lifted.
                myHandler.removeMessages(LONG_PRESS);
                if (isLongPress) {
                    mListener.onTouchMouseLeftClick(tox, toy, false);
                    isLongPress = false;
                }
            }
            break;
            default:
                break;
        }
        // In enlarge mode a touch-mode helper returns false, so the event is reported as not
        // consumed; mouse mode still returns true.
        if (isEnlarge) {//触屏放大模式
            return isSelectMouse;
        }
        return true;
    }


    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built the helper; its left-button press starts a drag that the release in ACTION_UP or
     * ACTION_CANCEL ends.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LONG_PRESS) {
                isLongPress = true;
                mListener.onTouchMouseLeftClick(tox, toy, true);
            }

        }
    };

    /**
     * Sends the button state at tox, toy, the touch-path cursor, not at the last mouse position.
     */
    public void clickLeft(boolean down) {
        mListener.onTouchMouseLeftClick(tox, toy, down);
    }

    public void clickRight(boolean down) {
        mListener.onTouchMouseRightClick(tox, toy, down);
    }

    public void clickMiddle(boolean down) {
        mListener.onTouchMouseMiddleClick(tox, toy, down);
    }

    public boolean handleMouseEvent(MotionEvent event, int maxX, int maxY) {
        return handleMouseEvent((int) event.getX(), (int) event.getY(), event, maxX, maxY);
    }

    /**
     * 鼠标/手写事件分发获取事件
     */
    public boolean handleMouseEvent(int mouseX, int mouseY, MotionEvent event, int maxX, int maxY) {
        if (mListener != null) {
            mListener.onTouch(event);
        }
        // Clamps into 0..max inclusive; for example x -3 becomes 0, and x 2000 with maxX 1920
        // becomes 1920.
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        if (this.mouseX >= maxX) {
            this.mouseX = maxX;
        } else if (this.mouseX < 0) {
            this.mouseX = 0;
        }

        if (this.mouseY >= maxY) {
            this.mouseY = maxY;
        } else if (this.mouseY < 0) {
            this.mouseY = 0;
        }
        L.i2("MouseViewTouchHelper", "handleMouseEvent mouseX=" + this.mouseX + "  mouseY=" + this.mouseY);
        // Matches the exact button state, so a press made while another button is held matches no
        // case and sends nothing.
        switch (event.getButtonState()) {
            case MotionEvent.BUTTON_PRIMARY://鼠标左键
                if (event.getActionMasked() == MotionEvent.ACTION_BUTTON_PRESS) {
                    L.i2("MouseViewTouchHelper", "handleMouseEvent ACTION_BUTTON_PRESS  ");
                    mListener.onTouchMouseLeftClick(this.mouseX, this.mouseY, true);
                    lastButtonState = event.getButtonState();
                }
                break;
            case MotionEvent.BUTTON_TERTIARY: //按下鼠标中间键
                if (event.getActionMasked() == MotionEvent.ACTION_BUTTON_PRESS) {
                    mListener.onTouchMouseMiddleClick(this.mouseX, this.mouseY, true);
                    lastButtonState = event.getButtonState();
                }
                break;
            case MotionEvent.BUTTON_SECONDARY: //鼠标右键
                if (event.getActionMasked() == MotionEvent.ACTION_BUTTON_PRESS) {
                    mListener.onTouchMouseRightClick(this.mouseX, this.mouseY, true);
                    lastButtonState = event.getButtonState();
                }
                break;
        }
        // A release sends the up event for the remembered button, then onMouseRelease, and clears
        // lastButtonState.
        if (event.getActionMasked() == MotionEvent.ACTION_BUTTON_RELEASE) {
            L.i2("MouseViewTouchHelper", "handleMouseEvent ACTION_BUTTON_RELEASE");
            if (lastButtonState == MotionEvent.BUTTON_PRIMARY) {
                mListener.onTouchMouseLeftClick(this.mouseX, this.mouseY, false);
            } else if (lastButtonState == MotionEvent.BUTTON_SECONDARY) {
                mListener.onTouchMouseRightClick(this.mouseX, this.mouseY, false);
            } else if (lastButtonState == MotionEvent.BUTTON_TERTIARY) {
                mListener.onTouchMouseMiddleClick(this.mouseX, this.mouseY, false);
            }
            mListener.onMouseRelease();
            lastButtonState = 0;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_HOVER_MOVE
                || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mListener.onTouchMouseMove(event, this.mouseX, this.mouseY);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_SCROLL) {
            // The vertical wheel value is cut to an int and then to a byte: 1.0 sends 1, -1.0
            // sends -1 and 0.5 sends 0.
            float realY = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
            mListener.onTouchMouseEventScroll((byte) (int) realY);
        }
        return true;
    }

    //切换触屏或鼠标模式
    public void setTouchMouseSwitch(boolean isSelectMouse, int lastX, int lastY) {
        this.isSelectMouse = isSelectMouse;
        // Only a switch to mouse mode takes the given position as the origin for relative drags;
        // touch mode places the cursor under the finger instead.
        if (isSelectMouse) {
            this.lastX = lastX;
            this.lastY = lastY;
        }
    }

    // 设置触屏放大模式
    public void setEnlarge(boolean enlarge) {
        isEnlarge = enlarge;
    }
}
