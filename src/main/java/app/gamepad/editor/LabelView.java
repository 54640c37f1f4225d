/*
 * Centered text label with a translucent dark background and a thin rounded light border, used as
 * a selectable option. setSelected swaps the background between dark and light, and onDraw draws
 * the border over the text.
 */
package app.gamepad.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.gamepad.ViewUtils;

public class LabelView extends TextView {
  private final Paint strokePaint;
  private boolean selected = false;
  /**
   * Used both to inset the border and as its corner radius; the paint's width is set only once, in
   * the constructor.
   */
  private float strokeWidth;

  public LabelView(Context context, String text) {
    super(context);
    strokePaint = new Paint();

    setBackgroundColor(Color.parseColor("#4D000000"));
    setText(text);
    setTextColor(Color.parseColor("#F4F4F4"));
    setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleToPixels(30));

    setGravity(Gravity.CENTER);
    setIncludeFontPadding(false);

    strokeWidth = ViewUtils.scaleToPixels(2);

    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(strokeWidth);
    strokePaint.setColor(Color.parseColor("#80FFFFFF"));
  }

  /**
   * Places the label at design position (x, y) with size w by h, each scaled to pixels, as margins
   * from the parent's top-left corner.
   */
  public LabelView(Context context, String text, int x, int y, int w, int h) {
    this(context, text);

    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewUtils.scaleToPixels(w), ViewUtils.scaleToPixels(h));
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
    layoutParams.topMargin = ViewUtils.scaleToPixels(y);
    layoutParams.leftMargin = ViewUtils.scaleToPixels(x);

    setLayoutParams(layoutParams);
  }

  /**
   * Changes only the inset and the on/off check in onDraw; 0 turns the border off.
   */
  public void setStrokeWidth(float w) {
    strokeWidth = w;
  }

  @Override
  public boolean isSelected() {
    // Returns this class's own flag, which setSelected keeps instead of the View's selected state.
    return selected;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (strokeWidth > 0.001f) {
      RectF rect = new RectF();
      // The rect is inset by half the stroke so the whole stroke stays inside the view: a 2 px
      // stroke on a 200 by 72 view gives (1, 1, 199, 71).
      rect.left = rect.top = strokeWidth*0.5f;
      rect.right = getWidth() - strokeWidth*0.5f;
      rect.bottom = getHeight() - strokeWidth*0.5f;
      canvas.drawRoundRect(rect, strokeWidth, strokeWidth, strokePaint);
    }
  }

  @Override
  public void setSelected(boolean selected) {
    this.selected = selected;
    setBackgroundColor(selected ? Color.parseColor("#33FFFFFF") : Color.parseColor("#4D000000"));
  }
}
