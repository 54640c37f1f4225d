/*
 * Draws a dashed square grid over its whole parent; the path is rebuilt only when the layout
 * changes, then stroked on every draw.
 */
package app.gamepad.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

public class DashedGridView extends View {
  private final Paint gridPaint;
  private final Path gridPath;

  public DashedGridView(Context context) {
    super(context);

    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  
    gridPaint = new Paint();
    gridPaint.setStrokeWidth(1f);
    gridPaint.setColor(0xCC888888);
    gridPaint.setStyle(Paint.Style.STROKE);
    gridPaint.setPathEffect(new DashPathEffect(new float[]{3,5,30,20},0));
    gridPath = new Path();

  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    canvas.drawPath(gridPath, gridPaint);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    if (changed) {
      gridPath.reset();
      int width = getWidth();
      int height = getHeight();
      // Rows split the height into tenths, rounded up: for 1080 px dy is 108, giving 9 horizontal
      // lines because y must stay below height - 1.
      int dy = (int) Math.ceil(height / 10.0);
      for (int y = dy; y < height - 1; y += dy) {
        gridPath.moveTo(0, y);
        gridPath.lineTo(width, y);
      }

      // Columns reuse the row spacing so cells are square, giving 17 vertical lines at 1920 px
      // wide; the dx > 0 check stops the loop when a zero height makes the step 0.
      int dx = dy;

      for (int x = dx; dx > 0 && x < width - 1; x += dx) {
        gridPath.moveTo(x, 0);
        gridPath.lineTo(x, height);
      }
    }
  }
}
