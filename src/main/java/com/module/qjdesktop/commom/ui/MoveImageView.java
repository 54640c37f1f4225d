/*
 * A draggable image view that slides only along the top edge and tells an optional
 * MoveImageViewListener whether the pointer is over it. Touch drags move it by the finger's
 * offset, clamp x between 0 and the width bound, and always place it at y = 0. Hover events report
 * true or false through moveInView. A release outside its bounds after a tap reports false. The
 * width bound comes from the constructor or setShowWidth, otherwise from the screen width plus the
 * navigation bar height.
 */
package com.module.qjdesktop.commom.ui;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.module.qjdesktop.commom.utils.ScreenUtils;

public class MoveImageView extends ImageView {

    public static final int FREE_RDP = 1001;
    private MoveImageViewListener listener;
    private int screenHeight;   //屏幕的高度
    /**
     * This is the horizontal limit for dragging, not this view's own size. During a move, x is
     * clamped to at most width minus getWidth().
     */
    private int width; //控件宽度
    private  boolean isMove = false;  // 判断是否滑动
    private int start_x, start_y;  // 记录开始位置坐标
    /**
     * This is the raw screen x saved at ACTION_DOWN. Only the horizontal distance from it decides
     * whether the gesture counts as a drag.
     */
    private float down_raw_x;
    public MoveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MoveImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveImageView(Context context) {
        this(context, null);
    }

    /**
     * The chained constructor runs init() while width is still 0, so the screen-based default is
     * computed first and then replaced by showWidth.
     */
    public MoveImageView(Context context, int showWidth) {
        this(context);
        Log.e("MoveImageView", "showWidth ========== " + showWidth);
        this.width = showWidth;
    }

    /**
     * 设置滑动显示宽度
     * @param showWidth
     */
    public void setShowWidth(int showWidth) {
        this.width = showWidth;
    }

    public void setTouchPointerListener(MoveImageViewListener listener){
        this.listener =listener;
    }

    private void init() {
        // The default bound includes the navigation bar height only when the bar is shown.
        if (width == 0)
            width = ScreenUtils.getScreenWidth(getContext()) + (ScreenUtils.isNavigationBarShow(getContext())? ScreenUtils.getDaoHangHeight(getContext()) : 0);
        screenHeight = ScreenUtils.getDpiHight(getContext());
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        float x= event.getRawX();
        float y=event.getRawY();
        RectF rectF = calcViewScreenLocation();
        // A hover inside the view's screen rectangle is consumed. A hover outside it falls through
        // to the default handling.
        if (rectF.contains(x, y)){
            if (listener != null)
                listener.moveInView(true);
            return true;
        }else {
            if (listener != null)
                listener.moveInView(false);
        }
        return super.onGenericMotionEvent(event);
    }

    public RectF calcViewScreenLocation() {
        int[] location = new int[2];

        // 获取控件在屏幕中的位置，
        // 返回的数组分别为控件左顶点的 x、y 的值
        this.getLocationOnScreen(location);

        return new RectF(location[0],
                location[1],
                location[0] + this.getWidth(),
                location[1] + this.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                isMove =false;
                // These are view-local coordinates. Because the view follows the finger, each move
                // offset is measured against the point where the finger first touched the view.
                start_x = (int)event.getX();
                start_y = (int)event.getY();
                down_raw_x = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                int end_x = (int)event.getX();
                int end_y = (int)event.getY();
                int offset_x = end_x - start_x;
                int offset_y = end_y - start_y;

                // 控件 x、y 轴各位置偏移后在父容器控制范围显示
                //调整到屏幕可显示范围内
                float x=getX()+offset_x;
                float y=getY()+offset_y;
                // Example: with width 1080 and a 100 px wide view, x stays within 0 to 980.
                if(x>width-getWidth())
                    x=width-getWidth();
                if(x<0)
                    x=0;

                if(y<0)
                    y=0;
                if(y>screenHeight-getHeight())
                    y=screenHeight-getHeight();

                // 更新view 位置，纵向固定在顶部
                setX(x);
                // The clamped y is not applied: the view stays pinned to the top.
                setY(0);

                // 如果没有接触过，判断是否移动
                if (Math.abs(event.getRawX() - down_raw_x)>5){
                    isMove =true;
                }

                break;

            case MotionEvent.ACTION_UP:
                // 如果移动过之间返回
                if (isMove){
                    return true;
                }
                int up_x = (int) event.getRawX();
                int up_y = (int) event.getRawY();
                RectF rectF = calcViewScreenLocation();
                // The release point is in raw screen coordinates, to match the rectangle from
                // calcViewScreenLocation.
                if (!rectF.contains(up_x, up_y)){
                    if (listener != null)
                        listener.moveInView(false);
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    public interface MoveImageViewListener{
        /**
         * 悬浮球状态
         * isInView : true 只能是存在屏幕内
         */
        void moveInView(boolean isInView);
    }
}
