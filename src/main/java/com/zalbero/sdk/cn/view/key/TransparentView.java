/*
 * Paints the view's whole area in a fixed dark color, then clears a rounded rectangle of the same
 * bounds with CLEAR mode. The color remains only in the four corners outside the rounded shape,
 * whose radii are 10 dp. init prepares the paint mode and radii once, and onDraw reuses the path
 * and rectangle on each pass.
 */
package com.zalbero.sdk.cn.view.key;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welrarex.core.util.DensityUtil;

public class TransparentView extends View {
    /**
     * 常用变量
     */
    private PorterDuffXfermode porterDuffXfermode;
    private Paint paint;
    /**
     * Eight values, an x and a y radius for each corner, starting top-left and going clockwise, as
     * Path.addRoundRect expects.
     */
    private float[] rids;
    private int radius;

    /**
     * 绘图使用变量
     */
    Path path = new Path();
    RectF rectF = new RectF();

    public TransparentView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TransparentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TransparentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Sets every corner radius to 10 dp in pixels, replacing the literal values in the array.
     */
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        //圆角
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint = new Paint();
        radius = DensityUtil.dip2px(getContext(), 10);
        radius = DensityUtil.dip2px(getContext(), 10);
        rids = new float[]{
                10, 10, 10, 10,
                0, 0, 0, 0
        };
        rids[0] = radius;
        rids[1] = radius;
        rids[2] = radius;
        rids[3] = radius;
        rids[4] = radius;
        rids[5] = radius;
        rids[6] = radius;
        rids[7] = radius;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn until layout has given the view a size.
        if (width <= 0 || height <= 0) {
            return;
        }

        paint.reset();
        path.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);//抗锯齿
        paint.setColor(Color.parseColor("#212328"));
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = width;
        rectF.bottom = height;

        // First pass: fills the whole view with the dark color.
        path.addRect(rectF, Path.Direction.CW);
        canvas.drawPath(path, paint);

        paint.reset();
        // CLEAR erases the pixels under the path, so the second pass cuts the rounded shape out of
        // the filled rectangle and leaves only its corners.
        paint.setXfermode(porterDuffXfermode);
        paint.setAlpha(0);
        path.reset();
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = width;
        rectF.bottom = height;

        path.addRoundRect(rectF, rids, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }


}
