// Stand-in for MagicIndicator (not served): a rounded line under the selected title. It slides
// between titles as the pager scrolls, its left and right ends eased by the start and end
// interpolators. MODE_EXACTLY centres a line of lineWidth under the title; otherwise it spans the
// title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;

    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private List<Integer> colors = Collections.singletonList(Color.WHITE);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<View> titleViews = Collections.emptyList();
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setStartInterpolator(Interpolator interpolator) {
        startInterpolator = interpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        endInterpolator = interpolator;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onPageScrolled(List<View> titleViews, int position, float positionOffset) {
        this.titleViews = titleViews;
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleViews.isEmpty() || colors.isEmpty()) return;
        int current = Math.min(position, titleViews.size() - 1);
        int next = Math.min(position + 1, titleViews.size() - 1);
        float[] from = ends(titleViews.get(current));
        float[] to = ends(titleViews.get(next));
        float left = from[0] + (to[0] - from[0]) * startInterpolator.getInterpolation(positionOffset);
        float right = from[1] + (to[1] - from[1]) * endInterpolator.getInterpolation(positionOffset);
        line.set(left, getHeight() - lineHeight, right, getHeight());
        // The colour is picked by title index with no blending; MagicIndicator's
        // LinePagerIndicator fades from this colour to the next one's as the pager scrolls.
        paint.setColor(colors.get(current % colors.size()));
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    private float[] ends(View title) {
        if (mode == MODE_EXACTLY) {
            float centre = (title.getLeft() + title.getRight()) / 2f;
            return new float[]{centre - lineWidth / 2, centre + lineWidth / 2};
        }
        // Any mode other than MODE_EXACTLY spans the whole title here, whereas MagicIndicator's
        // MODE_WRAP_CONTENT spans only the title's content.
        return new float[]{title.getLeft(), title.getRight()};
    }
}
