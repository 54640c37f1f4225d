/*
 * Draws a round joystick control and turns touches on it into analog stick values for a game
 * controller. onDraw works out the centre, the four direction label positions and the knob, and
 * stores the centre in midPoint; onTouchEvent reads midPoint, so a draw must have happened before
 * touches give meaningful stick values. Outside edit mode, each down or move scales the touch
 * offset to a signed 16-bit value. It writes that value into the left or right stick fields of the
 * shared GameHandler.gameHandlesBean and pushes it through sendEvent, and lifting the finger
 * zeroes that stick. In edit mode touches drag the view or report a tap.
 */
package com.zalbero.sdk.cn.view.key;

import android.app.ActivityManager;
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

import com.module.qjdesktop.commom.binding.input.GameHandler;
import com.module.qjdesktop.commom.binding.input.KeyboardTranslator;

import java.util.HashMap;
import java.util.Map;

//手柄摇杆视图
public class GameHandlesWheelView extends BaseKeyView {

    /**
     * Label text indexed 0 up, 1 left, 2 down, 3 right, matching wPoint, aPoint, sPoint and
     * dPoint; used when isShowLetter is true.
     */
    private final String[] keys1 = {"", "", "", ""};//用作显示
    /**
     * Alternative label text in the same index order, used when isShowLetter is false.
     */
    private final String[] keys2 = {"", "", "", ""};//用作显示
    /**
     * Key codes aligned index by index with keys1, so index 0 sends the translated W code, 1 A, 2
     * S and 3 D.
     */
    private final int[] keyCodes1 = {KeyboardTranslator.translate(KeyEvent.KEYCODE_W), KeyboardTranslator.translate(KeyEvent.KEYCODE_A), KeyboardTranslator.translate(KeyEvent.KEYCODE_S), KeyboardTranslator.translate(KeyEvent.KEYCODE_D)};//实际要发送的值
    /**
     * Key codes aligned with keys2 in the same up, left, down, right order; sendKey picks this
     * array or keyCodes1 by isShowLetter.
     */
    private final int[] keyCodes2 = {KeyboardTranslator.translate(199), KeyboardTranslator.translate(201), KeyboardTranslator.translate(200), KeyboardTranslator.translate(202)};//实际要发送的值

    private int backgroundColor;
    private int borderColor;
    /**
     * Text baseline points for the four labels, recomputed on every draw from the view size and
     * font metrics.
     */
    private int[] wPoint = new int[2];//定义点
    private int[] aPoint = new int[2];//定义点
    private int[] sPoint = new int[2];//定义点
    private int[] dPoint = new int[2];//定义点
    /**
     * View centre written by drawCircle and read by touch handling and drawBoll as the stick
     * origin.
     */
    private int[] midPoint = new int[2];//中点

    /**
     * Index into the key arrays that sendKey acts on; -1 means none, and sendKey then does
     * nothing.
     */
    private int pressSendIndex = -1;//当前按下状态的index
    /**
     * Second held key index for diagonal presses; on release its value is copied into
     * pressSendIndex so sendKey can release it too.
     */
    private int pressReleaseIndex = -1;//上一次从按下状态切换到非按下状态的index
    private boolean isShowLetter = true;//是否显示字母，还是上下左右（适用于手柄模式）
    private PorterDuffXfermode porterDuffXfermode;

    //手柄用区分左右手柄
    public int gameHandlesType;//0左手柄，1右手柄
    /**
     * When true, drawing shows labels and the inner ring instead of the knob, and touches go to
     * the base class handler.
     */
    private boolean isClickParent = false;//是否有父模块来点击，而不是走自己onTouchEvent

    private final boolean isMonkey;//判断小猴子程序



    public GameHandlesWheelView(Context context) {
        super(context);
        isMonkey = ActivityManager.isUserAMonkey();//判断是否是小猴子
    }

    public GameHandlesWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isMonkey = ActivityManager.isUserAMonkey();//判断是否是小猴子
    }

    public GameHandlesWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isMonkey = ActivityManager.isUserAMonkey();//判断是否是小猴子
    }

    public GameHandlesWheelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        isMonkey = ActivityManager.isUserAMonkey();//判断是否是小猴子
    }

    @Override
    public void setShowLetter(boolean showLetter) {
        isShowLetter = showLetter;
        // Label choice does not change the size, but requestLayout also leads to a redraw with the
        // other label set.
        requestLayout();
    }

    //设置摇杆类型
    public void setGameHandlesType(int gameHandlesType) {
        // 0 routes stick values to the left stick fields; any other value is treated as the right
        // stick.
        this.gameHandlesType = gameHandlesType;
    }

    //设置是否有父模块来点击，而不是走自己onTouchEvent
    public void setClickParent(boolean clickParent) {
        isClickParent = clickParent;
    }


    @Override
    protected void init() {
        super.init();
        pressColor = Color.parseColor("#1E2024");
        defaultColor = Color.parseColor("#FFFFFF");
        borderColor = Color.parseColor("#7C7C7C");
        backgroundColor = Color.parseColor("#3E4149");
        alpha = 210;
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    @Override
    public void setEnableKey(boolean enableKey) {
        // When keys are enabled the border takes the fill colour, so the outline blends into the
        // disc; otherwise it is grey.
        super.setEnableKey(enableKey);
        if(isEnableKey){
            borderColor = Color.parseColor("#3E4149");
        }else{
            borderColor = Color.parseColor("#7C7C7C");
        }
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircle(canvas);
    }

    //绘制圆盘与方向文字
    private void drawCircle(Canvas canvas) {
        // Radius comes from the width only, so a view taller than it is wide leaves empty space
        // above and below the disc.
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int radius = w / 2;
        int centerX = w / 2;
        int centerY = h / 2;
        midPoint[0] = centerX;
        midPoint[1] = centerY;
        canvas.save();
        canvas.translate(centerX, centerY);
        //填充
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(backgroundColor);
        paint.setAlpha(alpha);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(0, 0, radius, paint);
        //描边
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(borderColor);
        paint.setAlpha(alpha);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        // The stroke is drawn 3 px inside the edge so the 3 px wide outline is not clipped by the
        // view bounds.
        int tempRadius = radius - 3;
        canvas.drawCircle(0, 0, tempRadius, paint);
        // The inner ring shows the knob's resting area whenever no live knob is drawn: while
        // dragging, under parent handling, or with no valid touch.
        if(isDrag || isClickParent || mDownX == -1 || mDownY == -1){//拖拽或者点击全局背景 || 鼠标信息无效
            canvas.drawCircle(0, 0, tempRadius/3, paint);
        }
        canvas.restore();

        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
        textPaint.setTextSize(radius / 4);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        // 获取画笔文字的高度信息
        Paint.FontMetrics fm = textPaint.getFontMetrics();

        //点
        wPoint[0] = centerX;
        // Each label sits halfway between the outer edge and the inner ring at radius/3, and
        // subtracting (top+bottom)/2 of the font metrics centres the text vertically on that
        // point. For a 200x200 view, radius/3 is 33, so W is at y 33, A at x 33, S at y 167 and D
        // at x 167.
        wPoint[1] = (int) ((centerY - radius / 3) / 2 - fm.top / 2 - fm.bottom / 2);
        aPoint[0] = (centerX - radius / 3) / 2;
        aPoint[1] = (int) (centerY - fm.top / 2 - fm.bottom / 2);
        sPoint[0] = centerX;
        sPoint[1] = (int) (h - (h - (centerY + radius / 3)) / 2 - fm.top / 2 - fm.bottom / 2);
        dPoint[0] = w - (w - centerX - radius / 3) / 2;
        dPoint[1] = (int) (centerY - fm.top / 2 - fm.bottom / 2);

        String[] temp = isShowLetter ? keys1 : keys2;
        if (isEdit || isClickParent) {//编辑模式or点击全局主按键背景
            textPaint.setColor(defaultColor);
            textPaint.setAlpha(alpha);
            canvas.drawText(temp[0], wPoint[0], wPoint[1], textPaint);
            canvas.drawText(temp[1], aPoint[0], aPoint[1], textPaint);
            canvas.drawText(temp[2], sPoint[0], sPoint[1], textPaint);
            canvas.drawText(temp[3], dPoint[0], dPoint[1], textPaint);
        } else {//非编辑模式 且 未点击全局背景
            // Knob radius is one third of the stroked radius minus 1; for a 200x200 view that is
            // 97/3-1 = 31.
            drawBoll(canvas, tempRadius/3-1);//滚轮的小球
        }
    }

    //绘制摇杆小球，并高亮对应方向的文字
    private void drawBoll(Canvas canvas, int radius) {
        // Stays -1 when there is no valid touch, and then no sector below matches, so every label
        // keeps the default colour.
        double angel = -1;//此点对应于中心点的角度
        double x = 0;
        double y = 0;
        if (mDownX != -1 && mDownY != -1) {
            // 填充
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(borderColor);
            paint.setAlpha(alpha);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(1);

            //求此点到中心点的距离
            double distance = calDistance(mDownX, mDownY, midPoint);
            //求点圆心的角度
            double arc = Math.acos(Math.abs(mDownX - midPoint[0]) / distance);
            angel = Math.toDegrees(arc);
            // Farthest the knob centre may go so the knob stays inside the disc; for a 200x200
            // view and knob radius 31 it is 69.
            int totalRadius = midPoint[0] - radius;

            if (mDownX >= midPoint[0] && mDownY <= midPoint[1]) {//第一象限
                double y2 = totalRadius * Math.sin(arc);
                double x2 = totalRadius * Math.cos(arc);
                x = midPoint[0] + Math.abs(x2);
                y = midPoint[1] - Math.abs(y2);
            } else if (mDownX < midPoint[0] && mDownY <= midPoint[1]) {//第二象限
                angel = (180 - angel);
                double y2 = totalRadius * Math.sin(arc);
                double x2 = totalRadius * Math.cos(arc);
                x = midPoint[0] - Math.abs(x2);
                y = midPoint[1] - Math.abs(y2);
            } else if (mDownX < midPoint[0] && mDownY > midPoint[1]) {//第三象限
                angel = (180 + angel);
                double y2 = totalRadius * Math.sin(arc);
                double x2 = totalRadius * Math.cos(arc);
                x = midPoint[0] - Math.abs(x2);
                y = midPoint[1] + Math.abs(y2);
            } else if (mDownX >= midPoint[0] && mDownY > midPoint[1]) {//第四象限
                angel = (360 - angel);
                double y2 = totalRadius * Math.sin(arc);
                double x2 = totalRadius * Math.cos(arc);
                x = midPoint[0] + Math.abs(x2);
                y = midPoint[1] + Math.abs(y2);
            }
            // Outside that limit the knob is drawn at the same angle on the limit circle. In a
            // 200x200 view, a touch at (200,100) has angle 0 and is drawn at (169,100), so the
            // knob just meets the edge.
            if (distance <= totalRadius) {
                canvas.drawCircle(mDownX, mDownY, radius, paint);//点在图形内，则使用mDownX，mDownY
            } else {
                canvas.drawCircle((float) x, (float) y, radius, paint);//点在图形外，则使用新的x，y
            }
        }

        String[] temp = isShowLetter ? keys1 : keys2;
        int pct1 = -1;
        int pct2 = -1;
        // Eight 45-degree sectors centred on the axes; diagonal sectors set two label indices. An
        // angle of 30 falls in the first sector and highlights up (0) and right (3).
        if (22.5 < angel && angel <= 67.5) {//右上
            pct1 = 0;
            pct2 = 3;
        } else if (67.5 < angel && angel <= 112.5) {//正上
            pct1 = 0;
        } else if (112.5 < angel && angel <= 157.5) {//左上
            pct1 = 0;
            pct2 = 1;
        } else if (157.5 < angel && angel <= 202.5) {//正左
            pct1 = 1;
        } else if (202.5 < angel && angel <= 247.5) {//左下
            pct1 = 1;
            pct2 = 2;
        } else if (247.5 < angel && angel <= 292.5) {//正下
            pct1 = 2;
        } else if (292.5 < angel && angel <= 337.5) {//右下
            pct1 = 2;
            pct2 = 3;
        } else if ((337.5 < angel && angel <= 360) || (0 <= angel && angel < 22.5)) {//正右
            pct1 = 3;
        }
        checkPressColor(0, pct1, pct2);
        canvas.drawText(temp[0], wPoint[0], wPoint[1], textPaint);
        checkPressColor(1, pct1, pct2);
        canvas.drawText(temp[1], aPoint[0], aPoint[1], textPaint);
        checkPressColor(2, pct1, pct2);
        canvas.drawText(temp[2], sPoint[0], sPoint[1], textPaint);
        checkPressColor(3, pct1, pct2);
        canvas.drawText(temp[3], dPoint[0], dPoint[1], textPaint);
    }

    //按下的方向使用按下颜色，其余使用默认颜色
    private void checkPressColor(int index, int pct1, int pct2) {
        // A label is highlighted when it matches either index; -1 matches none.
        boolean check = index == pct1 || index == pct2;
        textPaint.setColor(check ? pressColor : defaultColor);
        textPaint.setAlpha(alpha);
    }

    //处理单键或双键按下
    private void dealClick(int curPointer, int twoPointer) {
        if (curPointer >= 0 && curPointer < keys1.length && onClick != null) {
            if (twoPointer >= 0 && twoPointer < keys1.length) {//双指控制
                if (pressSendIndex == -1 && pressReleaseIndex == -1) {//第一次手指按下
                    pressSendIndex = twoPointer;
                    sendKey(true);
                    pressReleaseIndex = pressSendIndex;
                    pressSendIndex = curPointer;
                    sendKey(true);
                } else if (pressSendIndex != -1 && pressReleaseIndex == -1) {//已有一个手指按下，不管是几个按键
                    if (curPointer == pressSendIndex || twoPointer == pressSendIndex) {
                        pressReleaseIndex = pressSendIndex;
                        if (curPointer == pressSendIndex) {
                            pressSendIndex = twoPointer;
                        } else {
                            pressSendIndex = curPointer;
                        }
                        sendKey(true);
                    } else {
                        sendKey(false);
                        pressSendIndex = twoPointer;
                        pressReleaseIndex = pressSendIndex;
                        sendKey(true);
                        pressSendIndex = curPointer;
                        sendKey(true);
                    }
                } else {//双指按下，不管之前是几个点
                    if ((pressSendIndex == curPointer || pressSendIndex == twoPointer)
                            && (pressReleaseIndex == curPointer || pressReleaseIndex == twoPointer)) {
                        return;//两个按键都已按下，返回不做任何事情
                    } else {
                        sendKey(false);
                        pressSendIndex = pressReleaseIndex;
                        sendKey(false);//取消之前两个按键
                        pressSendIndex = twoPointer;
                        sendKey(true);
                        pressReleaseIndex = pressSendIndex;
                        pressSendIndex = curPointer;
                        sendKey(true);
                    }
                }
            } else {//单按键控制
                if (pressSendIndex != -1 && pressSendIndex != curPointer && pressReleaseIndex == -1) {
                    sendKey(false);
                } else if (pressSendIndex != -1 && pressReleaseIndex != -1) {
                    sendKey(false);
                    pressSendIndex = pressReleaseIndex;
                    sendKey(false);
                }
                pressSendIndex = curPointer;
                pressReleaseIndex = -1;
                sendKey(true);
            }
        }
    }


    //发送键
    private void sendKey(boolean down) {
        if (pressSendIndex != -1) {
            // The name and code come from the same index in the label set chosen by isShowLetter,
            // so keyBean always pairs a label with its code.
            keyBean.clickKeyName = isShowLetter ? keys1[pressSendIndex] : keys2[pressSendIndex];
            keyBean.clickKeyCode = isShowLetter ? keyCodes1[pressSendIndex] : keyCodes2[pressSendIndex];
            if (down) {
                down(keyBean);
            } else {
                up();
            }
        }
    }

    //计算两点间的距离
    private double calDistance(float x, float y, int[] point) {
        return Math.sqrt(
                (x - point[0]) * (x - point[0]) + (y - point[1]) * (y - point[1])
        );
    }

    private final Map<Short, Byte> map = new HashMap<>();

    short inputMap = 0;
    byte leftTrigger = 0;
    byte rightTrigger = 0;
    short leftStickX = 0;
    short leftStickY = 0;
    short rightStickX = 0;
    short rightStickY = 0;
    static short rightCacheStickX;
    static short rightCacheStickY;
    static short leftCacheStickX;
    static short leftCacheStickY;

    //根据方向键轴更新输入状态并发送手柄事件
    private void sendEvent(MotionEvent event) {
        // Only the hat axes of the event set the direction bits; the stick values must already be
        // stored in gameHandlesBean before this call pushes them.
        float hatX = event.getAxisValue(MotionEvent.AXIS_HAT_X);
        float hatY = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
        // Left/right bits (0x4, 0x8) and up/down bits (0x1, 0x2) are cleared and set separately,
        // so other bits of inputMap keep their previous state. A value past 0.5 either way sets
        // one bit of each pair.
        inputMap &= ~0xc;//清除左右
        if (hatX < -0.5) {inputMap |= 0x4;}//左
        else if (hatX > 0.5) {inputMap |= 0x8;}//右
        inputMap &= ~0x3;//清除上下
        if (hatY < -0.5) {inputMap |= 0x1;}//上
        else if (hatY > 0.5) {inputMap |= 0x2;}//下

        GameHandler.gameHandlesBean.setInputMap(inputMap);
        GameHandler.handleGameHandlesMotionEvent();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnableKey) {
            // Touch is handled only while isEnableKey is false; with it true the event is declined
            // and falls to views below.
            return false;//总开关关闭
        }
        if (!isClickKey) {
            return false;//是否接收点击
        }
        if (isClickParent) {//父模块处理查看和拖动操作
            return super.onTouchEvent(event);
        }
        if (isEdit) {//编辑模式下处理移动事件
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    // A long press fires if the finger stays down 500 ms without moving more than
                    // 10 px.
                    postDelayed(onKeyLongPressRunnable, 500);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // getX is relative to the view, and setX below moves the view under the
                    // finger, so this offset from the original down point is the step since the
                    // last move and is not added up twice.
                    float mX = event.getX() - mDownX;
                    float mY = event.getY() - mDownY;

                    if (Math.abs(mX) > 10 || Math.abs(mY) > 10) {//移动超出范围则取消长按
                        removeCallbacks(onKeyLongPressRunnable);
                    }

                    if (isDrag) {//拖拽状态下移动控件
                        float moveX = getX() + mX;
                        float moveY = getY() + mY;
                        // Only the right and bottom screen edges are clamped; moves past the left
                        // or top edge are not limited here.
                        if (moveX > screenWidth - getWidth()) {
                            moveX = screenWidth - getWidth();
                        }
                        if (moveY > screenHeight - getHeight()) {
                            moveY = screenHeight - getHeight();
                        }
                        setX(moveX);
                        setY(moveY);
                        forceLayout();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    removeCallbacks(onKeyLongPressRunnable);
                    float actionX = event.getX() - mDownX;
                    float actionY = event.getY() - mDownY;
                    // A press that ends within 10 px on both axes, without dragging, counts as a
                    // tap and is reported to the listener.
                    if (Math.abs(actionX) < 10 && Math.abs(actionY) < 10 && !isDrag && onKeyPressListener != null) {
                        //判断为点击事件
                        onKeyPressListener.onPress(this);
                    }
                    break;
            }
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Extra fingers are declined, so only the first pointer steers this stick.
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Setting -1 marks the touch invalid, so the next draw shows the inner ring
                    // and no knob.
                    mDownX = -1;
                    mDownY = -1;

                    // Releases the key at pressSendIndex, then the one at pressReleaseIndex.
                    // Indices of -1 are skipped by sendKey, so a release with nothing held sends
                    // no key.
                    sendKey(false);
                    pressSendIndex = pressReleaseIndex;
                    sendKey(false);

                    pressSendIndex = -1;
                    pressReleaseIndex = -1;

                    // Lifting the finger sets only this view's stick to zero and pushes it, so the
                    // stick returns to rest.
                    if(gameHandlesType == 0){
                        leftCacheStickX = 0;
                        leftCacheStickY = 0;
                        GameHandler.gameHandlesBean.leftStickX = leftCacheStickX;
                        GameHandler.gameHandlesBean.leftStickY = leftCacheStickY;
                        sendEvent(event);
                    }else{
                        rightCacheStickX = 0;
                        rightCacheStickY = 0;
                        GameHandler.gameHandlesBean.rightStickX = rightCacheStickX;
                        GameHandler.gameHandlesBean.rightStickY = rightCacheStickY;
                        sendEvent(event);
                    }

                    invalidate();
                    return true;
                default:
                    invalidate();
                    return true;
            }
            // The bounds are fixed view-local coordinates, not the view size; a down or move
            // outside ±450 returns false and leaves the stored stick value unchanged.
            if(event.getX() <= 450 && event.getY() <= 450 && event.getX() >= -450 && event.getY() >= -450){
                mDownX = event.getX();
                mDownY = event.getY();

                //求此点到中心点的距离
                double distance = calDistance(mDownX, mDownY, midPoint);
                //求点圆心的x轴的角度
                double arc = Math.acos(Math.abs(mDownX - midPoint[0]) / distance);
                double angel = Math.toDegrees(arc);

                // These locals shadow the fields and hold the offset from the centre, while
                // this.mDownX and this.mDownY keep the raw touch point for the quadrant tests.
                float mDownX = this.mDownX - midPoint[0];
                float mDownY = this.mDownY - midPoint[1];

                // Each offset from the centre is clamped to plus or minus 50. Since cos and sin never
                // exceed 1, moveX/50*32766 stays within plus or minus 32766 and fits a short.
                int max = 50;
                if (mDownX > max) {
                    mDownX = max;
                }
                if (mDownX < -max) {
                    mDownX = -max;
                }
                if (mDownY > max) {
                    mDownY = max;
                }
                if (mDownY < -max) {
                    mDownY = -max;
                }

                // Signs are reset from the quadrant so that up and right give positive values,
                // flipping screen y. A touch at the exact centre makes the angle NaN; the products
                // are then NaN, and casting NaN to short yields 0.
                if (this.mDownX >= midPoint[0] && this.mDownY <= midPoint[1]) {//第一象限
                    mDownX = Math.abs(mDownX);
                    mDownY = Math.abs(mDownY);
                } else if (this.mDownX < midPoint[0] && this.mDownY <= midPoint[1]) {//第二象限
                    mDownX = -Math.abs(mDownX);
                    mDownY = Math.abs(mDownY);
                } else if (this.mDownX < midPoint[0] && this.mDownY > midPoint[1]) {//第三象限
                    mDownX = -Math.abs(mDownX);
                    mDownY = -Math.abs(mDownY);
                } else if (this.mDownX >= midPoint[0] && this.mDownY > midPoint[1]) {//第四象限
                    mDownX = Math.abs(mDownX);
                    mDownY = -Math.abs(mDownY);
                }

                // Each axis is the clamped coordinate times the cosine or sine of the touch angle.
                // Example: a 200x200 view touched at (150, 50) gives an angle of 45 degrees. The
                // offsets are 50 and -50, and both are positive in the first quadrant, so each
                // part is about 35.36 and the stick value about 23169.
                float moveX = (float) (mDownX * Math.cos(angel * Math.PI / 180));
                float moveY = (float) (mDownY * Math.sin(angel * Math.PI / 180));

                if(gameHandlesType == 0){
                    // Dividing by the clamp limit 50 maps the offset onto ±32766; the value is
                    // stored in the static cache and in the shared bean before sendEvent pushes
                    // it.
                    leftCacheStickX = (short)(moveX/50*32766);
                    leftCacheStickY = (short)(moveY/50*32766);
                    GameHandler.gameHandlesBean.leftStickX = leftCacheStickX;
                    GameHandler.gameHandlesBean.leftStickY = leftCacheStickY;
                }else{
                    rightCacheStickX = (short)(moveX/50*32766);
                    rightCacheStickY = (short)(moveY/50*32766);
                    GameHandler.gameHandlesBean.rightStickX = rightCacheStickX;
                    GameHandler.gameHandlesBean.rightStickY = rightCacheStickY;
                }

                sendEvent(event);
                // Redraws so the knob and the highlighted labels follow the finger.
                invalidate();
                return true;
            }
            return false;//超出范围不处理

        }
        // Edit-mode events are always consumed so the rest of the gesture, including drag and tap
        // detection, keeps arriving here.
        return true;
    }
}
