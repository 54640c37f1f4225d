/*
 * Draws a round control as an outer bitmap stretched over a square of side 2*radius, with an inner
 * icon bitmap drawn in iconRect, a square of side 2*innerRadius. applyMode sizes both squares from
 * a ring config and loads the bitmaps. setPressedStatus swaps the inner icon between the idle and
 * pressed images and re-centres it on release. centerIconAt moves the icon to follow a point given
 * in parent coordinates. layoutView sizes the view to the outer square and records its centre in
 * parent coordinates.
 */
package app.dpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import app.button.config.ButtonConfig;
import app.button.config.RingButtonConfig;
import app.gamepad.ViewUtils;

/**
 * Round button drawn as an outer image with an inner icon that changes when pressed.
 */
public class BaseButtonView extends View implements Layoutable {

    public int centerX;
    public int centerY;
    public Rect bounds;

    public int radius;
    public Bitmap normalImage;
    public Bitmap currentImage;
    public Bitmap idleImage;
    public Bitmap pressedImage;

    public int innerRadius;
    public Rect iconRect;

    public BaseButtonView(Context context) {
        super(context);
    }

    public void centerIconAt(int x, int y) {
        // Converts parent coordinates to view-local ones so the icon square is centred on the
        // given point; the point is not clamped to the view.
        int centerX = x - getLeft();
        int centerY = y - getTop();
        iconRect = new Rect(centerX - this.innerRadius, centerY - this.innerRadius, centerX + this.innerRadius,
                centerY + this.innerRadius);
        invalidate();
    }

    public void applyMode(ButtonConfig mode) {
        if (mode instanceof RingButtonConfig) {
            RingButtonConfig customMode = (RingButtonConfig) mode;
            // Width is converted to pixels and halved; e.g. 200 px gives radius 100, and
            // innerRadius 30 px gives iconRect (70,70)-(130,130), centred in the 200×200 bounds.
            radius = ViewUtils.toPixels(mode.width) / 2;
            innerRadius = ViewUtils.toPixels(customMode.innerRadius);
            iconRect = new Rect(radius - innerRadius, radius - innerRadius, radius - innerRadius + innerRadius * 2,
                    radius - innerRadius + innerRadius * 2);
            bounds = new Rect(0, 0, radius * 2, radius * 2);
            // Each bitmap loads only for a non-empty name; otherwise the field keeps its previous
            // value (null at first), and onDraw skips null images.
            if (customMode.outerIconName != null && customMode.outerIconName.length() > 0) {
                normalImage = ViewUtils.loadBitmap(this, customMode.outerIconName);
            }
            if (customMode.innerNormalIconName != null && customMode.innerNormalIconName.length() > 0) {
                // The idle image also becomes the current one, so the button first draws
                // unpressed.
                idleImage = currentImage = ViewUtils.loadBitmap(this, customMode.innerNormalIconName);
            }
            if (customMode.innerPressedIconName != null && customMode.innerPressedIconName.length() > 0) {
                pressedImage = ViewUtils.loadBitmap(this, customMode.innerPressedIconName);
            }
        }

    }

    @Override
    public void layoutView(int left, int top, int right, int bottom) {
        centerX = left + radius;
        centerY = top + radius;
        // The size comes from radius; right and bottom are ignored.
        super.layout(left, top, left + radius * 2, top + radius * 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (normalImage != null) {
            canvas.drawBitmap(normalImage, null, bounds, null);
        }
        // An innerRadius of zero, as left by a non-ring config, skips the icon.
        if (currentImage != null && innerRadius > 0) {
            canvas.drawBitmap(currentImage, null, iconRect, null);
        }
    }

    public void setPressedStatus(boolean pressed) {
        int iconSeperation;
        currentImage = pressed ? pressedImage : idleImage;
        // Pressing keeps iconRect where centerIconAt put it; releasing restores the centred
        // square.
        if (!pressed) {
            iconSeperation = radius - innerRadius;
            iconRect = new Rect(iconSeperation, iconSeperation, iconSeperation + innerRadius * 2, iconSeperation
                    + innerRadius * 2);
        }
        invalidate();
    }
}
