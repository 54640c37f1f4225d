/*
 * Shows an ImageSpan's drawable centered in its line: getSize reserves height around a point a
 * quarter font height above the baseline, and draw places the image midway between the line's top
 * and bottom.
 */
package com.Alviren.SayHi.Mobile.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int halfDrHeight = (rect.bottom - rect.top) / 2;
            int quarterFontHeight = fontHeight / 4;

            // 以基线上方四分之一字高为中心放置图片
            fontMetricsInt.ascent = -(halfDrHeight + quarterFontHeight);
            fontMetricsInt.top = fontMetricsInt.ascent;
            // For example, a drawable 40 tall with font height 32 gives ascent -28 and bottom 12,
            // which spans exactly the drawable's 40 pixels.
            fontMetricsInt.bottom = halfDrHeight - quarterFontHeight;
            fontMetricsInt.descent = fontMetricsInt.bottom;
        }

        // This returns the right edge of the bounds, which equals the width when the bounds start
        // at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // save and restore keep the translate from shifting whatever is drawn on this canvas
        // afterwards.
        canvas.save();

        int transY = (bottom-top-b.getBounds().bottom)/2+top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
