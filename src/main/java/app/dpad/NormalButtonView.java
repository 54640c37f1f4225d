/*
 * Rectangular button view that draws an optional bitmap stretched over its whole area and one line
 * of text centred in it, configured from a ButtonStateStyle. applyMode sets the colours, image and
 * text and resets textSize to 0. The next layoutView then picks a starting size and shrinks it one
 * pixel at a time until the text fits the width minus 8 pixels. It stores the measured bounds,
 * which onDraw uses to centre the text. New text is therefore measured only after a layoutView
 * that follows applyMode.
 */
package app.dpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.utils.LogUtils;

import java.util.Locale;

import app.button.config.ButtonConfig;
import app.button.config.ButtonStateStyle;
import app.gamepad.ViewUtils;

/**
 * Rectangular button with an optional background and centred text.
 */
public class NormalButtonView extends View implements Layoutable {

    public ButtonStateStyle mode;
    public Bitmap background;
    public String text;
    public final Paint textPaint;
    /**
     * Zero means the text still needs measuring; layoutView sets it to the chosen pixel size.
     */
    public int textSize;
    public Rect textBounds;

    public NormalButtonView(Context context, ButtonStateStyle mode) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));// match_parent
        setClickable(false);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.LEFT);

        // Empty at first, so onDraw before measurement centres by the view size alone.
        textBounds = new Rect();

        applyMode(mode);
    }

    public void applyMode(ButtonConfig mode) {
        if (mode instanceof ButtonStateStyle) {
            this.mode = (ButtonStateStyle) mode;
            // optional: set background
            if (this.mode.bgColor != null && this.mode.bgColor.length() > 0) {
                setBackgroundColor(Color.parseColor(this.mode.bgColor));
            }

            if (this.mode.iconName != null && this.mode.iconName.length() > 0) {
                background = ViewUtils.loadBitmap(this, this.mode.iconName);
            }

            // optional: set text color
            if (this.mode.textColor != null && this.mode.textColor.length() > 0) {
                this.textPaint.setColor(Color.parseColor(this.mode.textColor));
            }

            // optional: set text
            if (this.mode.textContent != null && this.mode.textContent.length() > 0) {
                // Empty textContent leaves any previous text in place.
                text = this.mode.textContent;
            }
            textSize = 0;// force recalculate
        } else {
            LogUtils.e("TCGNormalButtonView", String.format(Locale.ENGLISH, "mode:%s is not handled.", mode));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (background != null && getWidth() > 0) {
            canvas.drawBitmap(background, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        if (text != null && text.length() > 0) {
            // The y value is the text baseline, so adding half the text height roughly centres the
            // glyphs; e.g. a 200×80 view with 120×30 bounds gives startX 40 and startY 55.
            float startX = (getWidth() - textBounds.width()) / 2.0f;
            float startY = (getHeight() + textBounds.height()) / 2.0f;
            canvas.drawText(text, 0, text.length(), startX, startY, textPaint);
        }
    }

    @Override
    public void layoutView(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
        // Measuring happens only while textSize is 0, so a later layout with a different width
        // keeps the old size.
        if (textSize == 0) {
            if (text != null && text.length() != 0) {
                // Default of 30 scaled units; a config textSize string replaces it through
                // toPixels.
                textSize = ViewUtils.scaleToPixels(30);
                if (mode.textSize != null && mode.textSize.length() > 0) {
                    textSize = ViewUtils.toPixels(mode.textSize);
                }
                // A fresh Rect, so textBounds is replaced rather than shared with an earlier
                // measurement.
                Rect result = new Rect();
                int stringLength = text.length();
                // Leaves 4 pixels of margin on each side; e.g. a width of 100 allows 92 pixels of
                // text.
                int maxTextLength = getWidth() - 8;
                // For widths of 9 or less this stops with textSize already non-zero and textBounds
                // unchanged, so later layouts do not retry.
                if (maxTextLength <= 1) {
                    return;
                }
                // shrink the text until it fits the button width
                do {
                    textPaint.setTextSize(textSize);
                    textPaint.getTextBounds(text, 0, stringLength, result);
                    if (result.width() <= maxTextLength) {
                        textBounds = result;
                        break;
                    }
                    // Each pass lowers the size by one pixel; the loop exits only when the text
                    // fits.
                    textSize--;
                } while (true);
            }
        }
    }

}
