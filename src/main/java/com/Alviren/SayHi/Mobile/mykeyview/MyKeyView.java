/*
 * Draws an on-screen key with a fixed background image and turns touches into key actions. Outside
 * edit mode, a down and its matching up or cancel are reported as press and release. They go
 * through the base class's long-press down/up path or through onClick, with isPress tracking the
 * held state. In edit mode, touches instead schedule a long-press callback, report a short tap to
 * onKeyPressListener, or drag the view. The flags, keyBean and listeners it reads come from
 * BaseKeyView.
 */
package com.Alviren.SayHi.Mobile.mykeyview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.Alviren.SayHi.Mobile.R;
import com.zalbero.sdk.cn.entity.ScreenKeyBean;
import com.zalbero.sdk.cn.view.key.BaseKeyView;
import com.welrarex.core.log.L;

public class MyKeyView extends BaseKeyView {
    private long time;
    private boolean isPress;
    /**
     * Movement threshold in pixels that separates a tap from a drag in edit mode.
     */
    private final float SCROLL_DELTA = 10;

    public MyKeyView(Context context) {
        super(context);
    }

    public MyKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyKeyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init() {
        super.init();

        setBackgroundResource(R.mipmap.img69);
    }

    @Override
    public void setKeyBean(ScreenKeyBean keyBean) {
        super.setKeyBean(keyBean);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCircle(canvas);
        super.onDraw(canvas);
    }

    private void drawCircle(Canvas canvas) {
    }

    public boolean isPress() {
        return isPress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        L.i("showName=" + keyBean.showName + " action = " + event.getAction() + "  x0=" + event.getX() + " y0=" + event.getY());

        // Returning false leaves the touch unconsumed, so other views can receive it.
        if (!isClickKey) {
            return false;
        }
        // Returning true still consumes the touch, so it does not fall through to other views.
        if (keyBean.keyCode == -1) {
            return true; //点击无功能的按键时不处理
        }

        if (!isEdit) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    isPress = true;
                    if (onClick != null) {
                        // The clicked name and code are copied onto the bean before either
                        // reporting path, so the receiver can tell which key fired.
                        keyBean.clickKeyName = keyBean.showName;
                        keyBean.clickKeyCode = keyBean.keyCode;
                        if (isLongPress) {
                            down(keyBean);
                        } else {
                            onClick.onClick(this, keyBean, true);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (onClick != null) {
                        keyBean.clickKeyName = keyBean.showName;
                        keyBean.clickKeyCode = keyBean.keyCode;
                        if (isLongPress) {
                            up();
                        } else {
                            onClick.onClick(this, keyBean, false);
                        }
                    }
                    mDownX = 0;
                    mDownY = 0;
                    isPress = false;
                    break;
                // 多点触控事件不处理
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                case 261:
                case 262:
                    return false;
            }
            // Redraws for the new pressed state. Pointer events return earlier and skip both the
            // redraw and consumption.
            invalidate();
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // In edit mode, holding still for 500 ms runs onKeyLongPressRunnable. An up, a
                // cancel or a move beyond SCROLL_DELTA removes it first.
                postDelayed(onKeyLongPressRunnable, 500);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(onKeyLongPressRunnable);
                float xDistance = event.getX() - mDownX;
                float yDistance = event.getY() - mDownY;
                // A tap needs both offsets under 10 px. For example, down at (20,20) and up at
                // (27,15) gives 7 and -5, so onPress fires unless a drag is under way.
                if (Math.abs(xDistance) < SCROLL_DELTA && Math.abs(yDistance) < SCROLL_DELTA) {
                    if (!isDrag) {
                        if (onKeyPressListener != null) {
                            onKeyPressListener.onPress(this);
                        }
                    }
                }
                mDownX = 0;
                mDownY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // mDownX stays fixed during the move. Event coordinates are relative to the view,
                // which itself shifts with setX/setY, so each offset is measured from the original
                // grab point and the view follows the finger.
                xDistance = event.getX() - mDownX;
                yDistance = event.getY() - mDownY;
                if (Math.abs(xDistance) > SCROLL_DELTA || Math.abs(yDistance) > SCROLL_DELTA) {
                    removeCallbacks(onKeyLongPressRunnable);
                }

                if (isDrag) {
                    float x = getX() + xDistance;
                    float y = getY() + yDistance;
                    // The position is clamped so the view does not pass the right or bottom screen
                    // edge.
                    if (x > (screenWidth - getWidth())) {
                        x = screenWidth - getWidth();
                    }

                    if (y > (screenHeight - getHeight())) {
                        y = screenHeight - getHeight();
                    }

                    setX(x);
                    setY(y);
                    forceLayout();
                }
                break;
        }
        return true;
    }
}
