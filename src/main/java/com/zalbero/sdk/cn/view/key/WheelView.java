/*
 * A four-way touch pad view that turns a finger's position into one or two held direction keys,
 * taken from either a letter set or an arrow set. In key mode the touch handler only records the
 * finger position and calls invalidate. The draw pass then computes label positions, turns the
 * position into an angle, draws a tracking ball, highlights the pressed labels and calls
 * dealClick. dealClick keeps the held keys in pressSendIndex and pressReleaseIndex and emits down
 * and up events through sendKey, so key events are sent while drawing. drawCircle must set
 * midPoint before drawBoll reads it, and mDownX or mDownY equal to -1 means no finger is down. In
 * edit mode the view is dragged instead and reports a long press or a tap.
 */
package com.zalbero.sdk.cn.view.key;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.module.qjdesktop.commom.binding.input.KeyboardTranslator;
import com.zalbero.sdk.cn.R;

/**
 * 十字键和按键
 */
public class WheelView extends BaseKeyView {


    /**
     * Index order is shared by every per-direction array and point here: 0 up, 1 left, 2 down, 3
     * right; keys1 is used when isShowLetter is true, keys2 otherwise.
     */
    private final String[] keys1 = {"", "", "", ""};
    private final String[] keys2 = {"", "", "", ""};

    /**
     * Key codes parallel to keys1 by index, translated once per instance by the field initializer.
     */
    private final int[] keyCodes1 = {
            KeyboardTranslator.translate(KeyEvent.KEYCODE_W),
            KeyboardTranslator.translate(KeyEvent.KEYCODE_A),
            KeyboardTranslator.translate(KeyEvent.KEYCODE_S),
            KeyboardTranslator.translate(KeyEvent.KEYCODE_D)
    };
    /**
     * Arrow-key codes parallel to keys2 by index.
     */
    private final int[] keyCodes2 = {
            KeyboardTranslator.translate(KeyEvent.KEYCODE_DPAD_UP),
            KeyboardTranslator.translate(KeyEvent.KEYCODE_DPAD_LEFT),
            KeyboardTranslator.translate(KeyEvent.KEYCODE_DPAD_DOWN),
            KeyboardTranslator.translate(KeyEvent.KEYCODE_DPAD_RIGHT)
    };


    //保存Text的坐标
    private int[] wPoint = new int[2];
    private int[] aPoint = new int[2];
    private int[] sPoint = new int[2];
    private int[] dPoint = new int[2];


    private int backgroundColor;
    private int borderColor;

    private PorterDuffXfermode porterDuffXfermode;


    //中心坐标
    private int[] midPoint = new int[2];


    //当前按下的按键
    private int pressSendIndex = -1;
    //双按键时另一个按下的按键
    private int pressReleaseIndex = -1;

    /**
     * Selects which label set and key-code set drawing and sendKey use; both reads happen per
     * call, so a switch takes effect on the next redraw or key event.
     */
    private boolean isShowLetter = true;


    private boolean isClickParent = false;


    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void setShowLetter(boolean showLetter) {
        // Only the flag changes here; keys already held keep their old codes until sendKey next
        // runs for them.
        isShowLetter = showLetter;
        //请求刷新
        requestLayout();
    }

    public void setClickParent(boolean clickParent) {
        isClickParent = clickParent;
    }

    @Override
    protected void init() {
        super.init();
        // Color values are assigned after super.init() so they replace whatever the base class
        // set; alpha 210 out of 255 is applied to every paint in drawCircle and drawBoll.
        pressColor = Color.parseColor("#1E2024"); //按下颜色
        defaultColor = Color.WHITE; //默认颜色
        borderColor = Color.parseColor("#7C7C7C"); //边框颜色
        setBackgroundResource(R.drawable.raygamesdk_mywheel_bg);
        alpha = 210; //不透明度
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }


    @Override
    public void setEnableKey(boolean enableKey) {
        super.setEnableKey(enableKey);
        // super.setEnableKey runs first, so the branch reads the updated isEnableKey.
        if (isEnableKey) {
            borderColor = Color.parseColor("#3E4149"); //边框颜色
        } else {
            borderColor = (Color.parseColor("#7C7C7C")); //边框颜色
        }

    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircle(canvas);
    }


    /**
     * 计算文字坐标并绘制
     */
    private void drawCircle(Canvas canvas) {
        //视图的宽高
        int viewW = getMeasuredWidth();
        int viewH = getMeasuredHeight();

        // Integer halves of the measured size; midX also sets the pad radius, the text size and
        // tipSize below, so the layout assumes a roughly square view.
        int midX = viewW / 2;
        int midY = viewH / 2;


        //绘画中心
        midPoint[0] = midX;
        midPoint[1] = midY;


        //设置画布位置
        canvas.save();
        canvas.translate(midX, midY);


        //底盘画笔
        paint.reset();
        paint.setAntiAlias(true);

        paint.setAlpha(alpha); //透明度调整
        paint.setStyle(Paint.Style.FILL);


        //边框画笔
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(borderColor);
        paint.setAlpha(alpha);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);


        canvas.restore();


        //绘制文字
        textPaint.setAntiAlias(true);
        //设置加粗
        Typeface typeface = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        textPaint.setTypeface(typeface);
        // midX / 4 is integer division before conversion to float, e.g. width 200 gives midX 100
        // and text size 25.
        textPaint.setTextSize(midX / 4);
        textPaint.setTextAlign(Paint.Align.CENTER); //从中间开始，不然无法绘制居中
        textPaint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();


        //上
        wPoint[0] = midX;
        // Subtracting half of top plus bottom centers the glyphs vertically on the target y,
        // because top is negative; for a 200×200 view the target y is (100 - 33) / 2 = 33.
        wPoint[1] = (int) ((midY - midX / 3) / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2);

        //左
        aPoint[0] = ((midX - midX / 3) / 2);
        // Left label x is halfway between the edge and midX - midX/3, e.g. (100 - 33) / 2 = 33 for
        // width 200.
        aPoint[1] = (int) (midY - fontMetrics.top / 2 - fontMetrics.bottom / 2);

        //下
        sPoint[0] = midX;
        // Mirror of the up label: for height 200 the target y is 200 - (200 - 133) / 2 = 167.
        sPoint[1] = (int) (viewH - (viewH - (midY + midX / 3)) / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2);

        //右
        dPoint[0] = viewW - (viewW - midX - midX / 3) / 2;
        // Right label x mirrors the left one: 200 - (200 - 100 - 33) / 2 = 167 for width 200.
        dPoint[1] = (int) (midY - fontMetrics.top / 2 - fontMetrics.bottom / 2);


        String[] keys = isShowLetter ? keys1 : keys2;


        //点击提示尺寸大小
        int tipSize = ((midX - 3) / 3 - 1);


        //编辑模式
        if (isEdit || isClickParent) {
            // Edit or parent-click mode draws every label in the default color and returns before
            // drawBoll, so no ball is drawn and no key events are sent.
            textPaint.setColor(defaultColor);
            textPaint.setAlpha(alpha);

            canvas.drawText(keys[0], wPoint[0], wPoint[1], textPaint);
            canvas.drawText(keys[1], aPoint[0], aPoint[1], textPaint);
            canvas.drawText(keys[2], sPoint[0], sPoint[1], textPaint);
            canvas.drawText(keys[3], dPoint[0], dPoint[1], textPaint);
            return;
        }


        //尺寸定义为3格子的行距
        drawBoll(canvas, tipSize);
    }


    private void drawBoll(Canvas canvas, int tipSize) {

        // Angle -1 matches none of the sectors below, so with no finger down up stays -1 and
        // dealClick returns at once.
        double angle = -1, xx = 0, yy = 0;

        if (mDownX != -1 && mDownY != -1) {
            //小球的位置
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(borderColor); //小球的颜色
            paint.setAlpha(alpha);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(1f); //外边框大小

            //圆心距离
            double distance = calDistance(mDownX, mDownY, midPoint);
            //当前角度的弧度
            double arc = Math.acos(Math.abs(mDownX - midPoint[0]) / distance);
            //当前角度值为
            angle = Math.toDegrees(arc);
            // arc is the reference angle between 0 and 90 degrees from the horizontal axis. At the
            // exact center the distance is 0, and 0/0 gives NaN, so angle is NaN, no sector
            // matches and no key is chosen.
            double sin;
            double cos;
            //第一象限
            if (mDownX >= midPoint[0] && mDownY <= midPoint[1]) {
                // Screen y grows downward, so this branch is above and to the right of the center;
                // xx and yy lie on the circle of radius midPoint[0] - tipSize along the touch
                // direction.
                sin = Math.sin(arc) * (midPoint[0] - tipSize);
                cos = Math.cos(arc) * (midPoint[0] - tipSize);
                xx = (midPoint[0] + Math.abs(cos));
                yy = (midPoint[1] - Math.abs(sin));
            } else if (mDownX < midPoint[0] && mDownY <= midPoint[1]) {
                // Above-left: the angle is mirrored so it runs counterclockwise from the right,
                // e.g. a reference angle of 30 becomes 150.
                angle = 180 - angle;
                //第二象限
                sin = Math.sin(arc) * (midPoint[0] - tipSize);
                cos = Math.cos(arc) * (midPoint[0] - tipSize);
                xx = (midPoint[0] - Math.abs(cos));
                yy = (midPoint[1] - Math.abs(sin));
            } else if (mDownX < midPoint[0] && mDownY > midPoint[1]) {
                //第三象限
                //角度：实际角度+180
                angle += 180;
                sin = Math.sin(arc) * (midPoint[0] - tipSize);
                cos = Math.cos(arc) * (midPoint[0] - tipSize);
                xx = (midPoint[0] - Math.abs(cos));
                yy = (midPoint[1] + Math.abs(sin));
            } else if (mDownX >= midPoint[0] && mDownY > midPoint[1]) {
                // Below-right: a reference angle of 30 becomes 330, keeping angle in the 0 to 360
                // range.
                angle = 360 - angle;

                //第四象限
                sin = Math.sin(arc) * (midPoint[0] - tipSize);
                cos = Math.cos(arc) * (midPoint[0] - tipSize);
                xx = (midPoint[0] + Math.abs(cos));
                yy = (midPoint[1] + Math.abs(sin));
            }

            // Inside the radius the ball follows the finger; outside it, the ball stays at the
            // projected point so it never leaves the pad.
            if (distance <= midPoint[0] - tipSize) {
                canvas.drawCircle(mDownX, mDownY, tipSize, paint);
            } else {
                canvas.drawCircle((float) xx, (float) yy, tipSize, paint);
            }

        }


        String[] keys = isShowLetter ? keys1 : keys2;


        // up is the primary direction index and down the secondary one for diagonals; -1 means
        // none. E.g. a touch 10 px right of and 10 px above the center gives 45 degrees, so up = 0
        // and down = 3.
        int up = -1, down = -1;
        if (22.5 < angle && angle <= 67.5) {
            //上右
            up = 0;
            down = 3;
        } else if (67.5 < angle && angle <= 112.5) {
            //上
            up = 0;
        } else if (112.5 < angle && angle <= 157.5) {
            //上左
            up = 0;
            down = 1;
        } else if (157.5 < angle && angle <= 202.5) {
            //左
            up = 1;
        } else if (202.5 < angle && angle <= 247.5) {
            //下左
            up = 1;
            down = 2;
        } else if (202.5 < angle && angle <= 292.5) {
            //下
            up = 2;
        } else if (292.5 < angle && angle <= 337.5) {
            //下右
            up = 2;
            down = 3;
        } else if (337.5 < angle && angle <= 360 || 0 <= angle && angle < 22.5) {
            //右
            up = 3;
        }


        // Each label gets its color just before it is drawn; dealClick then runs on every redraw
        // while a finger is down.
        checkPressColor(0, up, down);
        canvas.drawText(keys[0], wPoint[0], wPoint[1], textPaint);
        checkPressColor(1, up, down);
        canvas.drawText(keys[1], aPoint[0], aPoint[1], textPaint);
        checkPressColor(2, up, down);
        canvas.drawText(keys[2], sPoint[0], sPoint[1], textPaint);
        checkPressColor(3, up, down);
        canvas.drawText(keys[3], dPoint[0], dPoint[1], textPaint);


        //处理点击事件
        dealClick(up, down);

    }


    /**
     * 检测按下颜色
     */
    private void checkPressColor(int index, int s, int e) {
        // A label is highlighted when its index equals either the primary or the secondary
        // direction.
        boolean isPress = false;
        if (index == s || index == e) {
            isPress = true;
        }
        textPaint.setColor(isPress ? pressColor : defaultColor);
        textPaint.setAlpha(alpha);
    }


    /**
     * 处理事件
     */
    private void dealClick(int index, int index2) {
        // With no valid primary direction, or no onClick set, the held-key state is left
        // untouched.
        if (index < 0 || index >= keys1.length) {
            return;
        }

        if (onClick == null) {
            return;
        }

        // Single direction: any different held single key, or both keys of a held pair, are
        // released before the new key is pressed. When the same single key is already held, down
        // is called again on each redraw.
        if (index2 < 0 || index2 >= keys1.length) {
            //单按键
            if (pressSendIndex != -1 && pressSendIndex != index && pressReleaseIndex == -1) {
                //之前按过的按键松开掉
                sendKey(false);
            } else if (pressSendIndex != -1 && pressReleaseIndex != -1) {
                //取消按掉的按键
                sendKey(false);

                // sendKey acts only on pressSendIndex, so the second key of the pair is moved
                // there to release it.
                pressSendIndex = pressReleaseIndex;
                sendKey(false);
            }
            //按下当前按键
            pressSendIndex = index;
            pressReleaseIndex = -1;
            sendKey(true);
        } else {
            // The secondary key is pressed first and parked in pressReleaseIndex, and the primary
            // key ends up in pressSendIndex.
            if (pressSendIndex == -1 && pressReleaseIndex == -1) {
                //第一次按下双按键
                pressSendIndex = index2;
                sendKey(true);
                //记录第一个按下的按键
                pressReleaseIndex = pressSendIndex;

                pressSendIndex = index;
                sendKey(true);
            } else if (pressSendIndex != -1 && pressReleaseIndex == -1) {
                //由单按键变为双按键
                if (index == pressSendIndex || index2 == pressSendIndex) {
                    //保留重合的那个按键
                    pressReleaseIndex = pressSendIndex;
                    // The overlapping key stays held in pressReleaseIndex and only the other key
                    // of the new pair is pressed.
                    if (index == pressSendIndex) {
                        pressSendIndex = index2;
                    } else {
                        pressSendIndex = index;
                    }
                    sendKey(true);
                } else {
                    //如果新的两个按键都与现在的按键不同时，则取消一个，按下新的两个
                    sendKey(false);
                    // No overlap: the old single key is released, then both new keys are pressed,
                    // secondary first.
                    pressSendIndex = index2;
                    pressReleaseIndex = pressSendIndex;
                    sendKey(true);

                    pressSendIndex = index;

                    sendKey(true);
                }
            } else {

                // The same pair in either order needs no events, so this is the only branch that
                // avoids repeated downs.
                if ((pressSendIndex == index || pressSendIndex == index2)
                        && (pressReleaseIndex == index || pressReleaseIndex == index2)) {
                    return;
                }

                //之前按过的双按键松开掉
                sendKey(false);
                // A different pair: both old keys are released through pressSendIndex in turn,
                // then the new pair is pressed as on first press.
                pressSendIndex = pressReleaseIndex;
                sendKey(false);

                pressSendIndex = index2;

                sendKey(true);

                pressReleaseIndex = pressSendIndex;


                pressSendIndex = index;

                sendKey(true);
            }
        }
    }


    /**
     * 发送按键事件
     */
    private void sendKey(boolean isDown) {
        // -1 means nothing is held, which makes the releases on touch-up harmless when no key or
        // only one key was pressed.
        if (pressSendIndex == -1) {
            return;
        }

        // Name and code are looked up from the set chosen at call time by index.
        keyBean.clickKeyName = isShowLetter ? keys1[pressSendIndex] : keys2[pressSendIndex];
        keyBean.clickKeyCode = isShowLetter ? keyCodes1[pressSendIndex] : keyCodes2[pressSendIndex];

        if (isDown) {
            //按下
            down(keyBean);
        } else {
            //松开
            up();
        }

    }


    /**
     * 计算两点距离
     */
    private double calDistance(float x, float y, int[] end) {
        // Plain Euclidean distance from a float point to an integer point.
        return Math.sqrt((x - end[0]) * (x - end[0]) + (y - end[1]) * (y - end[1]));
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {


        //改变按键属性
        if (isEnableKey) {
            // While key properties are being changed, or clicking is disabled below, the event is
            // not consumed.
            return false;
        }

        //禁止点击按键
        if (!isClickKey) {
            return false;
        }


        //交给父类处理点击、长按和拖动
        if (isClickParent) {
            // Parent-click mode leaves clicks, long presses and drags to the base class.
            return super.onTouchEvent(event);
        }


        //按键模式
        if (!isEdit) {
            // Key mode only stores the finger position; the redraw requested by invalidate does
            // the direction and key work.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Returns before invalidate, so this event changes neither the position nor
                    // any key.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    mDownX = event.getX();
                    mDownY = event.getY();

                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Clearing the position hides the ball and stops key selection on the next
                    // draw.
                    mDownX = -1;
                    mDownY = -1;

                    //松开所有对象
                    sendKey(false);
                    // Releases both possible held keys the same way dealClick does, then clears
                    // the state so the next touch starts fresh.
                    pressSendIndex = pressReleaseIndex;
                    sendKey(false);

                    pressSendIndex = -1;
                    pressReleaseIndex = -1;
                    break;
            }
            // Triggers onDraw, which calls drawBoll and dealClick with the new position.
            invalidate();
            return true;
        }


        //编辑模式
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录下x，y
                mDownX = event.getX();
                mDownY = event.getY();


                //长按0.5秒
                postDelayed(onKeyLongPressRunnable, 500);

                break;
            case MotionEvent.ACTION_MOVE:
                //滑动过程中：
                float moveX = event.getX() - mDownX;
                float moveY = event.getY() - mDownY;
                // A 10-pixel threshold separates a steady press from movement, both for cancelling
                // the long press and for the tap check on release.
                if (Math.abs(moveX) > 10 || Math.abs(moveY) > 10) {
                    //移动超过10个像素，取消长按
                    removeCallbacks(onKeyLongPressRunnable); //移除消息
                }

                // The offset from the down point is added to the view's current position; mDownX
                // and mDownY are not updated while dragging.
                if (isDrag) {
                    //记录当前x，y
                    moveX = getX() + moveX;
                    moveY = getY() + moveY;

                    //边界检查
                    if (moveX > screenWidth - getWidth()) {
                        // Only the right and bottom edges are clamped here, to keep the view
                        // inside screenWidth and screenHeight.
                        moveX = screenWidth - getWidth();
                    }

                    if (moveY > screenHeight - getHeight()) {
                        moveY = screenHeight - getHeight();
                    }


                    //修改视图位置
                    setX(moveX);
                    setY(moveY);

                    forceLayout();
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancels any pending long press before the tap check.
                removeCallbacks(onKeyLongPressRunnable);
                moveX = event.getX() - mDownX;
                moveY = event.getY() - mDownY;

                //单击事件按下松开位置判断
                if (Math.abs(moveX) < 10 && Math.abs(moveY) < 10) {
                    // A tap fires onPress only when the finger moved less than 10 px on both axes
                    // and the view is not in drag mode.
                    if (!isDrag) {
                        //触发单击事件
                        if (onKeyPressListener != null) {
                            onKeyPressListener.onPress(this);
                        }
                    }
                }

                break;
        }
        // Edit mode consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }


}
