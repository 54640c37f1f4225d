/*
 * Draws one on-screen key and handles touches on it: a filled circle whose colour follows the
 * pressed state, with a mouse-button icon for mouse keys or the key's label for other keys.
 * setKeyBean must run before drawing or touch handling, because onDraw and onTouchEvent read
 * keyBean fields. For the mouse key with code 2, setKeyBean also creates an extra ImageView,
 * handed out through getScrollImageView. Outside edit mode, a touch sets isPress, redraws, and
 * reports down and up through onClick or the inherited long-press pair; moves on that mouse key
 * become throttled scroll callbacks. In edit mode, touches detect taps, schedule a long-press task
 * and drag the view within the screen.
 */
package com.zalbero.sdk.cn.view.key;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.entity.BaseKeyBean;
import com.zalbero.sdk.cn.entity.ScreenKeyBean;
import com.welrarex.core.log.L;

import java.util.Calendar;

/**
 * 普通按键的view
 */
public class KeyView extends BaseKeyView {


    /**
     * Pixel distance from the down point beyond which a move counts as a scroll, cancels the
     * pending long press, or stops a release from counting as a tap.
     */
    private final float SCROLL_DELTA = 10;
    private Bitmap mouseLeft, mouseMiddle, mouseRight, mouseTop, mouseDown, keyVirtualHandlesBg;
    /**
     * Shared by every mouse-icon draw and reset before each use, so scales from earlier frames
     * don't add up.
     */
    private Matrix matrix;
    /**
     * Set on the canvas before mouse icons so the scaled bitmaps are drawn with anti-aliasing and
     * bitmap filtering.
     */
    private PaintFlagsDrawFilter pfd;
    /**
     * Created only for a mouse key with code 2 and null for every other key; the null checks in
     * touch handling depend on this.
     */
    private ImageView imageView;


    /**
     * True from a non-edit ACTION_DOWN until the matching UP or CANCEL; drawCircle picks
     * pressColor from it.
     */
    private boolean isPress;

    public KeyView(Context context) {
        super(context);
    }

    public KeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KeyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init() {
        // The base setup runs first, so the colours and alpha assigned below win over anything it
        // set.
        super.init();
        pressColor = Color.parseColor("#1E2024");
        defaultColor = Color.parseColor("#3E4149");
        // An alpha of 210 out of 255 leaves the circle and text slightly see-through.
        alpha = 210;
        textColor = Color.WHITE;
        // Bitmaps are decoded once here rather than in onDraw, so each frame only scales them.
        mouseLeft = BitmapFactory.decodeResource(getResources(), R.mipmap.m_left);
        mouseMiddle = BitmapFactory.decodeResource(getResources(), R.mipmap.m_midle);
        mouseRight = BitmapFactory.decodeResource(getResources(), R.mipmap.m_right);
        mouseTop = BitmapFactory.decodeResource(getResources(), R.mipmap.m_top);
        mouseDown = BitmapFactory.decodeResource(getResources(), R.mipmap.m_down);
        keyVirtualHandlesBg = BitmapFactory.decodeResource(getResources(), R.mipmap.key_bg);
        matrix = new Matrix();
        pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public void setKeyBean(ScreenKeyBean bean) {
        super.setKeyBean(bean);
        // Only the middle mouse button key gets the scroll indicator image; this class never adds
        // it to a layout.
        if (bean.keyBoardType == BaseKeyBean.KEY_TYPE_MOUSE) {
            if (bean.keyCode == 2) { //中键
                imageView = new ImageView(getContext());
                imageView.setImageResource(R.mipmap.qj_icon_pointer_slide);
            }
        }
    }

    /**
     * Returns null for every key except the mouse key with code 2.
     */
    public ImageView getScrollImageView() {
        return imageView;
    }

    /**
     * Does nothing for keys without the scroll image.
     */
    public void hideImageView() {
        if (imageView != null) {
            imageView.setVisibility(ImageView.GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle, icon and label are drawn before the base onDraw, so anything the base draws
        // lands on top.
        drawCircle(canvas);
        super.onDraw(canvas);

    }

    public boolean isPress() {
        return isPress;
    }

    /**
     * 绘制圆形按键
     */
    private void drawCircle(Canvas canvas) {
        //view测量的宽度
        int measuredWidth = getMeasuredWidth();
        //view测量的高度
        int measuredHeight = getMeasuredHeight();
        // Handle keys add 3 px before halving, which shifts the centre and the radius: a width of
        // 100 gives centerX 51 instead of 50.
        if (keyBean.keyBoardType == BaseKeyBean.KEY_TYPE_GAME_SINGLEKEY_HANDLES) { //键盘
            measuredWidth = measuredWidth + 3;
            measuredHeight = measuredHeight + 3;
        }
        //view 中心点
        int centerX = measuredWidth / 2;
        int centerY = measuredHeight / 2;
        //根据是否按下变化颜色
        int color;
        if (isPress) {
            color = pressColor;
        } else {
            color = defaultColor;
        }

        //绘制大圆圈
        if (keyBean.keyCode == 102 || keyBean.keyCode == 104 || keyBean.keyCode == 103 || keyBean.keyCode == 105) {
            // These four key codes get a circle 10 px larger than half the width, so a width of
            // 100 gives a radius of 60, past the view's own edge.
            paint.setAntiAlias(true);
            paint.setColor(color);
            paint.setAlpha(alpha);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(2);
            canvas.save();
            canvas.translate(centerX, centerY);
            canvas.drawCircle(0, 0, centerX + 10, paint);
        } else if (keyBean.keyCode == -1) {
            // Key code -1 draws a zero-radius circle and sets no colour, style or alpha; any icon
            // it shows comes from the mouse switch below.
            paint.setAntiAlias(true);
            paint.setStrokeWidth(4);
            canvas.save();
            canvas.translate(centerX, centerY);
            canvas.drawCircle(0, 0, 0, paint);
        } else {
            // Other keys fill a circle inset from half the width: handle keys by 2 px of the
            // enlarged width, all others by 3 px, so a width of 100 gives a radius of 49 or 47.
            paint.setAntiAlias(true);
            paint.setColor(color);
            paint.setAlpha(alpha);
            paint.setStyle(Paint.Style.FILL);
            if (keyBean.keyBoardType == BaseKeyBean.KEY_TYPE_GAME_SINGLEKEY_HANDLES) {
                paint.setStrokeWidth(4);
                canvas.save();
                canvas.translate(centerX, centerY);
                canvas.drawCircle(0, 0, centerX - 2, paint);
            } else {
                paint.setStrokeWidth(6);
                canvas.save();
                canvas.translate(centerX, centerY);
                canvas.drawCircle(0, 0, centerX - 3, paint);
            }

        }

        // Every branch above calls save before translate, so this single restore puts the origin
        // back before icons and text are placed.
        canvas.restore();
        //绘制鼠标
        mousePaint.setAntiAlias(true);
        //设置抗锯齿
        textPaint.setAntiAlias(true);
        // Mouse keys show a scaled icon and never text; every other type shows the label.
        if (keyBean.keyBoardType == BaseKeyBean.KEY_TYPE_MOUSE) {
            matrix.reset();
            canvas.setDrawFilter(pfd);
            // Icons fill a box three quarters of the half-width wide, with width and height in a
            // 3:4 ratio. For centerX and centerY of 50, w is 37.5 and h is 50, and the translate
            // puts the top-left corner at (31.25, 25), which centres the box.
            float w = 3 * centerX / 4f;
            float h = 4 * w / 3f;
            switch (keyBean.keyCode) {


                case 1: //鼠标键
                    // A code-1 mouse key shows the mouseTop icon when its label contains 上 and
                    // otherwise the left-button icon; a null or empty label also falls back to the
                    // left icon.
                    if (keyBean.showName != null && !TextUtils.isEmpty(keyBean.showName)) {
                        if (keyBean.showName.contains("上")) {
                            // The two scale factors map the bitmap's own size onto w by h
                            // separately, so the icon is stretched to that box whatever its own
                            // aspect ratio.
                            float sx = w / (mouseTop.getWidth() * 1f);
                            float sy = h / (mouseTop.getHeight() * 1f);
                            matrix.postScale(sx, sy);
                            matrix.postTranslate(centerX - w / 2, centerY - h / 2);
                            canvas.drawBitmap(mouseTop, matrix, mousePaint);
                        } else {
                            float sx = w / (mouseLeft.getWidth() * 1f);
                            float sy = h / (mouseLeft.getHeight() * 1f);
                            matrix.postScale(sx, sy);
                            matrix.postTranslate(centerX - w / 2, centerY - h / 2);
                            canvas.drawBitmap(mouseLeft, matrix, mousePaint);
                        }
                    } else {
                        float sx = w / (mouseLeft.getWidth() * 1f);
                        float sy = h / (mouseLeft.getHeight() * 1f);
                        matrix.postScale(sx, sy);
                        matrix.postTranslate(centerX - w / 2, centerY - h / 2);
                        canvas.drawBitmap(mouseLeft, matrix, mousePaint);
                    }
                    break;
                case 2: //鼠标中键
                    float sx = w / (mouseMiddle.getWidth() * 1f);
                    float sy = h / (mouseMiddle.getHeight() * 1f);
                    matrix.postScale(sx, sy);
                    matrix.postTranslate(centerX - w / 2, centerY - h / 2);
                    canvas.drawBitmap(mouseMiddle, matrix, mousePaint);
                    break;
                case 3: //鼠标右键
                    float s1x = w / (mouseRight.getWidth() * 1f);
                    float s1y = h / (mouseRight.getHeight() * 1f);
                    matrix.postScale(s1x, s1y);
                    matrix.postTranslate(centerX - w / 2, centerY - h / 2);
                    canvas.drawBitmap(mouseRight, matrix, mousePaint);
                    break;
                // Draws the mouseDown icon over the invisible circle drawn for key code -1.
                case -1:
                    float s2x = w / (mouseDown.getWidth() * 1f);
                    float s2y = h / (mouseDown.getHeight() * 1f);
                    matrix.postScale(s2x, s2y);
                    matrix.postTranslate(centerX - w / 2, centerY - h / 2);
                    canvas.drawBitmap(mouseDown, matrix, mousePaint);
                    break;
            }
        } else {

            if (keyBean.keyBoardType == BaseKeyBean.KEY_TYPE_GAME_SINGLEKEY_HANDLES) {
                // Handle keys use larger text: the size equals centerX, halved for labels of three
                // or more characters, so centerX 50 gives 50 or 25.
                textPaint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
                if (keyBean.showName == null || TextUtils.isEmpty(keyBean.showName)) {
                    textPaint.setTextSize(centerX);
                } else {
                    if (keyBean.showName.length() >= 3) {
                        textPaint.setTextSize(centerX / 2);
                    } else {
                        textPaint.setTextSize(centerX);
                    }
                }
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setColor(textColor);
                textPaint.setAlpha(alpha);
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                // Subtracting the midpoint of the font's top (negative) and bottom (positive) from
                // centerY centres the text vertically: top -40, bottom 10 and centerY 50 give a
                // baseline of 65.
                int baseline = (int) (centerY - fontMetrics.top / 2 - fontMetrics.bottom / 2);
                if (keyBean.showName != null) {
                    canvas.drawText(keyBean.showName, centerX, baseline, textPaint); // 绘制字体
                }
            } else {
                // Other keys use centerX divided by 1.5 and truncated, or half of centerX for
                // labels of three or more characters, so centerX 50 gives 33 or 25.
                textPaint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
                if (keyBean.showName == null || TextUtils.isEmpty(keyBean.showName)) {
                    textPaint.setTextSize((int) (centerX / 1.5));
                } else {
                    if (keyBean.showName.length() >= 3) {
                        textPaint.setTextSize(centerX / 2);
                    } else {
                        textPaint.setTextSize((int) (centerX / 1.5));
                    }
                }
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setColor(textColor);
                textPaint.setAlpha(alpha);
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                int baseline = (int) (centerY - fontMetrics.top / 2 - fontMetrics.bottom / 2);
                // Multi-line labels start at centerY rather than at the centred baseline and step
                // down one line height per segment, so the block grows downward from the centre.
                if (keyBean.showName != null && keyBean.showName.contains("\n")) {
                    String[] split = keyBean.showName.split("\n");
                    for (String name : split) {
                        // Segments that the whole label ends with, which includes the last one,
                        // are drawn at centerX / 2.5, which is 20 for centerX 50.
                        if (keyBean.showName.endsWith(name)) {
                            textPaint.setTextSize((int) (centerX / 2.5));
                            canvas.drawText(name, centerX, centerY, textPaint);
                        } else {
                            canvas.drawText(name, centerX, centerY, textPaint);
                        }
                        // Descent minus ascent is the line height at the current size, measured
                        // after any size change just made.
                        centerY += textPaint.descent() - textPaint.ascent();
                    }
                } else if (keyBean.showName != null) {
                    canvas.drawText(keyBean.showName, centerX, baseline, textPaint); // 绘制字体
                }

            }


        }

    }

    /**
     * Time of the last scroll check, used to limit scroll checks to one per TIME milliseconds.
     */
    private long time;
    private static final long TIME = 100;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        L.i("showName=" + keyBean.showName + " action = " + event.getAction() + "  x0=" + event.getX() + " y0=" + event.getY());
        // A key that isn't clickable returns false, leaving the event unconsumed; key code -1
        // consumes every event without reacting.
        if (!isClickKey) return false;
        if (keyBean.keyCode == -1) return true;
        if (!isEdit) {//非编辑状态
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX(); //设置按下触摸位置X坐标
                    mDownY = event.getY(); //设置按下触摸位置Y坐标
                    isPress = true;
                    if (onClick != null) {
                        // clickKeyName and clickKeyCode are copied before either path, so the
                        // receiver can read which key fired. With isLongPress set, the inherited
                        // down and up pair runs instead of onClick.
                        keyBean.clickKeyName = keyBean.showName;
                        keyBean.clickKeyCode = keyBean.keyCode;
                        if (isLongPress) {
                            down(keyBean);
                        } else {
                            onClick.onClick(this, keyBean, true);
                        }
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The scroll indicator is hidden on every release, whether or not a scroll
                    // happened.
                    if (imageView != null) {
                        if (imageView.getVisibility() != ImageView.GONE) {
                            imageView.setVisibility(ImageView.GONE);
                        }
                    }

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
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE: //滚轮
                    if (imageView != null) {
                        // A label containing 中键点击 makes the middle key a plain click, so moves
                        // neither show the indicator nor scroll.
                        if (!keyBean.showName.contains("中键点击")) {//滚轮
                            imageView.setVisibility(ImageView.VISIBLE);
                            imageView.bringToFront();
                            // deltaY is measured from the down point, not from the previous move,
                            // so a finger held 20 px below the start keeps calling
                            // onMouseMidMove(true) about once per TIME ms while moves arrive.
                            float deltaY = event.getY() - mDownY;
                            long nowTime = Calendar.getInstance().getTimeInMillis();
                            // Moves within TIME ms of the last check are consumed without a
                            // redraw.
                            if (nowTime - time <= TIME) {
                                return true;
                            }
                            time = nowTime;
                            if (onMouseMidMoveListener != null) {
                                if (deltaY > SCROLL_DELTA) {
                                    stopLongDown();
                                    onMouseMidMoveListener.onMouseMidMove(true);
                                } else if (deltaY < -SCROLL_DELTA) {
                                    stopLongDown();
                                    onMouseMidMoveListener.onMouseMidMove(false);
                                }
                            }

                        }
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                // 261 and 262 are ACTION_POINTER_DOWN and ACTION_POINTER_UP with pointer index 1
                // packed into the high byte; returning false leaves extra fingers unconsumed.
                case 261://多点触控，第二个手指按下
                case 262://多点触控，第二个手指抬起
                    return false;
                default:
                    invalidate();
                    break;
            }
            return true;
        } else { //编辑状态
            switch (event.getAction()) {
                // Each down posts the long-press task with a 500 ms delay; UP, CANCEL or a move
                // past SCROLL_DELTA removes it, so it only fires for a finger held still that
                // long.
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX(); //设置按下触摸位置X坐标
                    mDownY = event.getY(); //设置按下触摸位置Y坐标
                    //每次按下发送一个延时的长按任务
                    postDelayed(onKeyLongPressRunnable, 500);
                    break;
                case MotionEvent.ACTION_BUTTON_PRESS: //鼠标左，右，中按下 -> 11
                    break;
                case MotionEvent.ACTION_BUTTON_RELEASE://鼠标左,右，中抬起 -> 12
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //每次松开要删除长按任务
                    removeCallbacks(onKeyLongPressRunnable);
                    // A release counts as a tap only if the finger stayed within SCROLL_DELTA of
                    // the down point on both axes and the view isn't in drag state; a movement of
                    // 5 px by 12 px is not a tap.
                    float deltaX = event.getX() - mDownX; //手指点击到松开位置的X偏移
                    float deltaY = event.getY() - mDownY; //手指点击到松开位置的Y偏移
                    //监听是否有点击事件
                    if (Math.abs(deltaX) < SCROLL_DELTA && Math.abs(deltaY) < SCROLL_DELTA && !isDrag) {
                        if (onKeyPressListener != null) {
                            onKeyPressListener.onPress(this);
                        }
                    }
                    mDownX = 0;
                    mDownY = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaX1 = event.getX() - mDownX;
                    float deltaY1 = event.getY() - mDownY;
                    if (Math.abs(deltaX1) > SCROLL_DELTA || Math.abs(deltaY1) > SCROLL_DELTA) {
                        //只要手指移动说明不是长按
                        removeCallbacks(onKeyLongPressRunnable);
                    }
                    //只有在拖拽状态下才移动
                    if (isDrag) {
                        // Adding the finger's travel since the down point to getX moves the view
                        // with the finger, and because event coordinates are relative to the view,
                        // later deltas stay relative to the grab point. The target is capped so
                        // the right and bottom edges stay within screenWidth and screenHeight:
                        // screenWidth 1080 and a width of 100 cap x at 980.
                        float targetX = getX() + deltaX1;  //设置移动后的X坐标
                        float targetY = getY() + deltaY1; //设置移动后的Y坐标
                        if (targetX > (screenWidth - getWidth())) {
                            targetX = (screenWidth - getWidth());
                        }
                        if (targetY > (screenHeight - getHeight())) {
                            targetY = (screenHeight - getHeight());
                        }
                        setX(targetX);
                        setY(targetY);
                        forceLayout();
                    }
                    break;
            }
            // Edit mode consumes every action, including actions that have no case.
            return true;
        }
    }


}
