/*
 * Draws a fixed shape scaled to the view's measured size, first in a background paint, then fills
 * it from the bottom up in a second paint in proportion to progress out of 100. The shape is three
 * stacked parts (a bottom triangle, a middle band and a top quadrilateral), each given as
 * fractions of width and height. `setProgress` stores the value and invalidates, so the fill is
 * rebuilt on each `onDraw`. One `Path` is reset and reused for every part.
 */
package com.zalbero.sdk.cn.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {

    /**
     * Divisor for progress; 50 gives p = 0.5.
     */
    private int MAX_PROGRESS = 100;

    private int progress;

    protected Paint paint;
    protected Paint grepPaint;

    protected Path path1 = new Path();
    public ProgressView(Context context) {
        super(context);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    protected void init() {
        paint = new Paint();
        grepPaint = new Paint();
        grepPaint.setColor(Color.parseColor("#646c7a"));
        grepPaint.setAntiAlias(true);
        grepPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        grepPaint.setStrokeWidth(1);

        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#f2063f"));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCircle(canvas);

        super.onDraw(canvas);
    }

    /**
     * No clamping: values above 100 give p > 1, which matches no branch, so only the background is
     * drawn; negative values fall into the first branch.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    private void drawCircle(Canvas canvas) {
        // Measured size is used, so before the first measure pass every coordinate is zero.
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();

        float p = ((float) progress / (float) MAX_PROGRESS);
        // grey background shape made of three stacked parts
        path1.reset();
        // The path is left open; filling still treats it as closed, giving the bottom triangle.
        path1.moveTo(0.088757396f * width, height);
        path1.lineTo(0.2751479f * width, 0.5526839f * height);
        path1.lineTo(0.8210059f * width, 0.5526839f * height);
        canvas.drawPath(path1, grepPaint);

        path1.reset();
        path1.moveTo(0.0f * width, 0.5526839f * height);
        path1.lineTo(0.8210059f * width, 0.5526839f * height);
        path1.lineTo(width, 0.44333997f * height);
        path1.lineTo(0.050338417f * width, 0.44333997f * height);
        path1.close();
        canvas.drawPath(path1, grepPaint);

        path1.reset();
        path1.moveTo(0.050338417f * width, 0.44333997f * height);
        path1.lineTo(0.7337278f * width, 0.44333997f * height);
        path1.lineTo(0.908284f * width, 0.0f * height);
        path1.lineTo(0.25443786f * width, 0.0f * height);
        path1.close();

        canvas.drawPath(path1, grepPaint);

        // fill the shape from the bottom up to the current progress
        path1.reset();
        path1.moveTo(0.088757396f * width, height);

        // The fill's top edge sits at height - p*height, so p below 0.4473161 keeps it under the
        // line at 0.5526839 of height, where the bottom triangle ends. For p = 0.2 in a 100x100
        // view, the triangle runs from (8.88, 100) to (17.21, 80) and (41.62, 80).
        if (p < 0.4473161f) {
            path1.lineTo((0.088757396f + (p * 0.41668636f)) * width, height - (p * height));
            path1.lineTo((0.088757396f + (p * 1.6369822f)) * width , height - (p * height));
            path1.close();
            canvas.drawPath(path1, paint);
        } else if (0.4473161f <= p && p <= 0.55666006f) {
            path1.lineTo(0.2751479f * width, 0.5526839f * height);
            path1.lineTo(0.8210059f * width, 0.5526839f * height);
            canvas.drawPath(path1, paint);

            path1.reset();
            path1.moveTo(0.0f * width, 0.5526839f * height);
            path1.lineTo(0.8210059f * width, 0.5526839f * height);
            // Right edge: at p = 0.55666006 this reaches 0.088757396 + 0.9112426 = 1.0 of width,
            // the band's right corner.
            path1.lineTo((0.088757396f + (0.9112426f * p / 0.55666006f)) * width, height - (p * height));
            // Left edge: 0 at p = 0.4473161, 0.0503384 at p = 0.55666006 (the band's top-left
            // corner), and 0.25443786 at p = 1.
            path1.lineTo(((0.25443786f * (p - 0.4473161f) / 0.5526839f)) * width, height - (p * height));
            path1.close();
            canvas.drawPath(path1, paint);
        } else if (p <= 1.0) {
            path1.lineTo(0.2751479f * width, 0.5526839f * height);
            path1.lineTo(0.8210059f * width, 0.5526839f * height);
            canvas.drawPath(path1, paint);

            path1.reset();
            path1.moveTo(0.0f * width, 0.5526839f * height);
            path1.lineTo(0.8210059f * width, 0.5526839f * height);
            path1.lineTo(width, 0.44333997f * height);
            path1.lineTo(0.050338417f * width, 0.44333997f * height);
            path1.close();
            canvas.drawPath(path1, paint);

            path1.reset();
            path1.moveTo(0.050338417f * width, 0.44333997f * height);
            path1.lineTo(0.7337278f * width, 0.44333997f * height);
            // Right edge moves from 0.7337278 of width at p = 0.55666006 to 0.908284 at p = 1, the
            // top-right corner.
            path1.lineTo((0.7337278f + ((0.1745562f * (p - 0.55666006f)) / 0.44333997f)) * width, height - (p * height));
            // Same left-edge line as the middle range, so at p = 1 it meets the top-left corner at
            // 0.25443786 of width.
            path1.lineTo((0.0f + ((0.25443786f * (p - 0.4473161f) / 0.5526839f))) * width , height - (p * height));
            path1.close();
            canvas.drawPath(path1, paint);
        }
    }
}
