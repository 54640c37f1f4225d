/*
 * Round d-pad view that reuses the base ring and icon drawing and adds a text paint configured
 * from a DpadButtonConfig. applyMode first runs the base sizing and image loading. It then applies
 * text colour and size only when the config lists exactly four buttons. onDraw draws nothing
 * unless that four-button rule holds. layoutView places the view at its parent's origin as a
 * 2*radius square and stores the centre in local coordinates.
 */
package app.dpad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.tencent.component.utils.LogUtils;

import java.util.Locale;

import app.button.config.ButtonConfig;
import app.button.config.DpadButtonConfig;
import app.gamepad.ViewUtils;

public class DpadButtonView extends BaseButtonView {
    /**
     * Config from the last applyMode call; onDraw reads its buttonList.
     */
    public DpadButtonConfig mode;
    public final Paint textPaint;

    public DpadButtonView(Context context, DpadButtonConfig mode) {
        super(context);
        setClickable(false);
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));// match_parent

        this.textPaint = new Paint();
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Default size of 30 scaled units, replaced in applyMode when the config gives textSize.
        textPaint.setTextSize(ViewUtils.scaleToPixels(30));
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Runs after textPaint is created because the override writes to it.
        applyMode(mode);
    }

    @Override
    public void applyMode(ButtonConfig mode) {
        super.applyMode(mode);

        if (mode instanceof DpadButtonConfig) {
            this.mode = (DpadButtonConfig) mode;
            // a dpad needs exactly four buttons
            if (null != this.mode.buttonList) {
                // With any count other than four, the text styling below is skipped, although the
                // base images are already loaded.
                if (this.mode.buttonList.size() != 4) {
                    return;
                }
            } else {
                return;
            }
            // optional: set text color
            if (this.mode.textColor != null && this.mode.textColor.length() > 0) {
                this.textPaint.setColor(Color.parseColor(this.mode.textColor));
            }

            // optional: set text size
            if (this.mode.textSize != null && this.mode.textSize.length() > 0) {
                // textSize is a decimal integer string in the same scaled units as the default;
                // e.g. "24" passes 24 to scaleToPixels, and a non-numeric value throws
                // NumberFormatException.
                this.textPaint.setTextSize(ViewUtils.scaleToPixels(Integer.parseInt(this.mode.textSize)));
            }
        } else {
            LogUtils.e("DpadButtonView", String.format(Locale.ENGLISH, "mode:%s is not handled.", mode));
        }
    }

    @Override
    public void layoutView(int left, int top, int right, int bottom) {
        // Ignores the given bounds, so centerX and centerY both equal radius once layout has set
        // the size.
        layout(0, 0, radius * 2, radius * 2);
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (null == mode.buttonList || mode.buttonList.size() != 4) {
            LogUtils.e("DpadButtonView", "button list is empty!");
            return;
        }
        super.onDraw(canvas);
    }

}
