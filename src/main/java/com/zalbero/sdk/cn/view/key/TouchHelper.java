/*
 * Turns raw touch events of one or two fingers into mouse-style callbacks on a TouchListener. A
 * quick tap becomes a left press and release, and a held finger becomes a left press sent by a
 * delayed Handler message. Motion past 5 px reports cursor moves, and horizontal two-finger motion
 * becomes wheel scrolling or a pinch zoom written into RayConfig. Lifting one of two fingers that
 * stayed still gives a right click. handleTouchEvent and the Handler share the down coordinates
 * and the isDownLong flag, and a listener must be set before any event is accepted.
 */
package com.zalbero.sdk.cn.view.key;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zalbero.sdk.cn.config.RayConfig;
import com.welrarex.core.log.L;

import java.util.Calendar;

public class TouchHelper {

    private final String TAG = "[触摸操作]";
    private TouchListener mListener;
    /**
     * Point of the first finger at ACTION_DOWN; moves are measured from here, and a tap must end
     * within 5 px of it.
     */
    private int mDownX = 0;
    private int mDownY = 0;

    /**
     * Second finger's point at ACTION_POINTER_DOWN; with mDownX/mDownY it gives the pinch center.
     */
    private int mDownX2 = 0;
    private int mDownY2 = 0;

    /**
     * First finger position at the last accepted two-finger step; with lastDownX2/lastDownY2 it
     * gives the previous finger spacing for the next step.
     */
    private int lastDownX = 0;
    private int lastDownY = 0;

    private int lastDownX2 = 0;
    private int lastDownY2 = 0;
    private long downTime;

    /**
     * True once a left press has been sent that still needs its release on ACTION_UP.
     */
    private boolean isDownLong = false;

    /**
     * Set when a second finger lands and cleared by a horizontal two-finger move, so only a still
     * two-finger touch gives a right click.
     */
    private boolean isDoubleDown;
    /**
     * Stays true for the rest of the gesture once a second finger lands, which blocks the
     * single-tap click on ACTION_UP.
     */
    private boolean hadSecondPointer;
    /**
     * Time of the last accepted two-finger step; steps less than 50 ms apart are skipped.
     */
    private long scrollTime = 0;


    public interface TouchListener {

        /**
         * 鼠标移动
         *
         * @param event
         * @param x     当前x坐标
         * @param y     当前y坐标
         */
        void onTouchMove(MotionEvent event, int x, int y);

        /**
         * 鼠标左点击
         * @param isDown 按下还是抬起
         */
        void onTouchLeftClick(int x, int y, boolean isDown);

        /**
         * 鼠标右点击键
         * @param isDown 按下还是抬起
         */
        void onTouchRightClick(boolean isDown);

        /**
         * 鼠标滚动
         *
         * @param isScrollUp 向上还是向下滚动
         */
        void onTouchScroll(boolean isScrollUp);

    }


    public void setTouchListener(TouchListener callBack) {
        this.mListener = callBack;
    }

    /**
     * Returns false, leaving the event unconsumed, for three or more pointers or when no listener
     * is set; otherwise it consumes the event.
     */
    public boolean handleTouchEvent(final MotionEvent event) {
        if (event.getPointerCount() >= 3) {
            return false;
        }
        if (mListener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isDownLong = false;
                hadSecondPointer = false;
                L.i2(TAG, "============== ACTION_DOWN");
                // Drops any long-press message left from an earlier gesture before a new one is
                // scheduled.
                myHandler.removeCallbacksAndMessages(null);
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();


                lastDownX = mDownX;
                lastDownY = mDownY;

                downTime = System.currentTimeMillis();
                // With movingIsDownMouse the press is sent at once, so a following drag moves with
                // the button held.
                if (RayConfig.movingIsDownMouse) {
                    isDownLong = true;
                    mListener.onTouchLeftClick(mDownX, mDownY, true);
                }

                final Message msgLong = Message.obtain(myHandler);
                msgLong.what = 0;
                msgLong.arg1 = (int) event.getX();
                msgLong.arg2 = (int) event.getY();

                // Unless a move, up or second finger cancels it within 400 ms, the Handler sends a
                // long-press left press at the down point.
                myHandler.sendMessageDelayed(msgLong, 2 * 200);
                break;
            case MotionEvent.ACTION_MOVE:

                int pointerCount = event.getPointerCount();
                float currentX = event.getX();
                float currentY = event.getY();
                float disX = event.getX() - mDownX;
                float disY = event.getY() - mDownY;
                // Only motion beyond 5 px on either axis counts; smaller jitter keeps the long
                // press pending.
                if (Math.abs(disX) > 5 || Math.abs(disY) > 5) {
                    myHandler.removeCallbacksAndMessages(null);
                    mListener.onTouchMove(event, (int) currentX, (int) currentY);
                    if (pointerCount > 1) {
                        if (Math.abs(disX) > 5) {
                            isDoubleDown = false;
                            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                            // Throttle: steps at 0, 30 and 60 ms give only the 0 and 60 ms ones.
                            if (currentTimeMillis - scrollTime <= 50) {
                                return true;
                            }
                            scrollTime = currentTimeMillis;

                            float currentX2 = event.getX(1);
                            float currentY2 = event.getY(1);
                            // v1 is the finger spacing at the last step and v2 the current one;
                            // for example, 100 px growing to 170 px gives v = 70 and one 0.5 zoom
                            // step up.
                            double v1 = Math.sqrt((lastDownX - lastDownX2) * (lastDownX - lastDownX2)
                                    + (lastDownY - lastDownY2) * (lastDownY - lastDownY2));
                            double v2 = Math.sqrt((currentX - currentX2) * (currentX - currentX2)
                                    + (currentY - currentY2) * (currentY - currentY2));
                            if (RayConfig.doubleScaleImage) {
                                // 手指中间点
                                int centerX = (mDownX + mDownX2) / 2;
                                int centerY = (mDownY + mDownY2) / 2;
                                double v = v2 - v1;
                                if (v > 50) {
                                    //放大
                                    RayConfig.doubleScaleValue += 0.5f;
                                } else if (v < -50) {
                                    //缩小
                                    RayConfig.doubleScaleValue -= 0.5f;
                                }
                                // Keeps the zoom between doubleScaleMinValue and 5.
                                if (RayConfig.doubleScaleValue <= RayConfig.doubleScaleMinValue) {
                                    RayConfig.doubleScaleValue = RayConfig.doubleScaleMinValue;
                                } else if (RayConfig.doubleScaleValue > 5) {
                                    RayConfig.doubleScaleValue = 5f;
                                }
                                centerX += RayConfig.defaultScaleValueOffset.x;
                                centerY += RayConfig.defaultScaleValueOffset.y;
                                // Shifts the center so the pinch point stays in place while
                                // scaled: with min 1, value 2, zero offset and centerX 300, x
                                // becomes 2*300/1 - 300 = 300.
                                RayConfig.doubleScaleCenter.x = (int) (RayConfig.doubleScaleValue * centerX /
                                        RayConfig.doubleScaleMinValue - centerX + RayConfig.defaultScaleValueOffset.x);
                                RayConfig.doubleScaleCenter.y = (int) (RayConfig.doubleScaleValue * centerY /
                                        RayConfig.doubleScaleMinValue - centerY + RayConfig.defaultScaleValueOffset.y);

                            } else {
                                // Fingers moving closer (v1 > v2) report isScrollUp true; fingers
                                // moving apart report false.
                                mListener.onTouchScroll(v1 - v2 > 0);
                            }

                            // Stores this step's positions as the base for the next spacing
                            // comparison.
                            lastDownX = (int) currentX;
                            lastDownY = (int) currentY;
                            lastDownX2 = (int) currentX2;
                            lastDownY2 = (int) currentY2;

                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                L.i2(TAG, "============== ACTION_UP");
                float currentX4 = event.getX();
                float currentY4 = event.getY();
                float disX1 = mDownX - currentX4;
                float disY1 = mDownY - currentY4;

                // A tap needs no held press, no second finger, under 400 ms and at most 5 px of
                // motion. It sends a full click with a 50 ms gap, and the sleep blocks the calling
                // thread.
                if (!isDownLong && !hadSecondPointer) {
                    if (System.currentTimeMillis() - downTime < 2 * 200
                            && Math.abs(disX1) <= 5 && Math.abs(disY1) <= 5) {
                        mListener.onTouchLeftClick(mDownX, mDownY, true);
                        myHandler.removeCallbacksAndMessages(null);
                        SystemClock.sleep(50);
                        mListener.onTouchLeftClick((int) currentX4, (int) currentY4, false);
                        isDownLong = false;
                    }
                }
                myHandler.removeCallbacksAndMessages(null);

                // Releases a held press at the down point when it was a tap under
                // movingIsDownMouse, and otherwise where the finger lifted.
                if (isDownLong) {
                    if (RayConfig.movingIsDownMouse &&
                            System.currentTimeMillis() - downTime < 2 * 200
                            && Math.abs(disX1) <= 5 && Math.abs(disY1) <= 5) {
                        mListener.onTouchLeftClick(mDownX, mDownY, false);
                    } else {
                        mListener.onTouchLeftClick((int) currentX4, (int) currentY4, false);
                    }
                }
                isDownLong = false;

                break;
            case MotionEvent.ACTION_POINTER_DOWN: // 多指按下
                L.i2(TAG, "============== ACTION_POINTER_DOWN");
                mDownX2 = (int) event.getX(1);
                mDownY2 = (int) event.getY(1);

                lastDownX2 = mDownX2;
                lastDownY2 = mDownY2;
                myHandler.removeCallbacksAndMessages(null);
                isDoubleDown = true;
                hadSecondPointer = true;


                break;
            case MotionEvent.ACTION_POINTER_UP: // 多指抬起
                L.i2(TAG, "============== ACTION_POINTER_UP");
                // Gives a right click only if the two fingers did not scroll or zoom.
                if (isDoubleDown) {
                    mListener.onTouchRightClick(true);
                    SystemClock.sleep(50);
                    mListener.onTouchRightClick(false);
                }
                isDoubleDown = false;
                break;
        }
        return true;
    }

    /**
     * Sends the long-press left press, then posts a copy of its own message after 200 ms. The
     * press repeats every 200 ms until a later event removes all messages.
     */
    private final Handler myHandler = new Handler() {
        //接收到消息后处理
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isDownLong = true;
            mListener.onTouchLeftClick(msg.arg1, msg.arg2, true);
            Message msgLong = Message.obtain(msg);
            myHandler.sendMessageDelayed(msgLong, 200);
        }
    };
}
