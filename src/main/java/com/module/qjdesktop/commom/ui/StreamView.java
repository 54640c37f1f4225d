/*
 * A SurfaceView for video frames whose measured width is trimmed by the stored Arc_Height. The
 * trim applies only when an aspect ratio is set and the offered width exceeds height times that
 * ratio. Frames passed to scale are forwarded to dealBitmap. destroy recycles and drops any cached
 * bitmap.
 */
package com.module.qjdesktop.commom.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.module.qjdesktop.commom.utils.DisplayUtils;
import com.module.qjdesktop.commom.utils.SPUtils;

/**
 * 视频流 View 类
 */
public class StreamView extends SurfaceView {

    /**
     * A value of 0.0 means no ratio, and measuring then defers to the parent constraints.
     */
    private double desiredAspectRatio;
    private Bitmap mCacheBitmap;

    public void setDesiredAspectRatio(double desiredAspectRatio){
        this.desiredAspectRatio = desiredAspectRatio;
    }

    public StreamView(Context context) {
        super(context);
    }

    public StreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StreamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StreamView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (desiredAspectRatio == 0.0) {
            // Callers who don't care about our aspect ratio are happy with their
            // wrap, match, or exact constraints.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        //宽高
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Example: with 2400 by 1080 and a ratio of 16/9, 2400 is more than 1920, so the trim
        // applies. An arc of 60 px with 20dp = 60 px gives a width of 2280. The height is never
        // changed.
        if (specWidth > specHeight * desiredAspectRatio) {

            int arcHeight = SPUtils.getInt(getContext(), "Arc_Height", 0);
            // 如果有出现弧 ，需要扣除弧的宽度，如果没有就直接设置宽度
            specWidth = arcHeight > 0 ? specWidth - (arcHeight + DisplayUtils.dp2px(getContext(), 20)) : specWidth - arcHeight;
        }
        setMeasuredDimension(
                specWidth,
                specHeight);
    }

    public void scale(byte[] data){
        dealBitmap(data);
    }

    /**
     * 销毁方法
     */
    public void destroy(){
        if(mCacheBitmap!=null&&!mCacheBitmap.isRecycled())
        {
            mCacheBitmap.recycle();
            // Clearing the reference makes a second destroy call do nothing.
            mCacheBitmap = null;
        }
    }

    private void dealBitmap(byte[] data) {
    }
}
