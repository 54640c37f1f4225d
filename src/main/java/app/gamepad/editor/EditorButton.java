/*
 * Wraps one button view built from a button config and lets the user drag it within a screen-sized
 * area. layoutForScreen turns the config's size strings into pixels, records the screen bounds and
 * scales the touch slop. Move events then shift the button, clamp it to those bounds and write the
 * new left and top back into the model as fractions. A drag past the slop sets a flag that makes
 * performClick ignore the release.
 */
package app.gamepad.editor;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.button.config.ButtonConfig;
import app.button.config.DpadButtonConfig;
import app.button.config.KeyButtonConfig;
import app.button.config.StickButtonConfig;
import app.dpad.DpadButtonView;
import app.dpad.Layoutable;
import app.dpad.NormalButtonView;
import app.dpad.PlainButtonView;
import app.gamepad.ViewUtils;

import com.tencent.component.utils.LogUtils;

import java.util.Locale;

public class EditorButton extends ViewGroup {
  private Layoutable buttonView;
  /**
   * Private copy of the passed config; drags update this copy, not the caller's object.
   */
  public ButtonConfig model;

  /**
   * Bounds used for clamping and for the stored fractions until layoutForScreen replaces them.
   */
  private int screenWidth = 1920;
  private int screenHeight = 1080;

  /**
   * downX/downY hold the last pointer position that moved the button; startX/startY hold the press
   * position used for the slop test.
   */
  private int downX = 0, downY = 0;
  private int startX = 0, startY = 0;
  private int touchSlop = 2;
  private boolean moved = false;

  public boolean draggable = true;

  public EditorButton(Context context, final ButtonConfig mode) {
    super(context);

    this.model = mode.clone();

    // The child view is built from the original config; an unhandled config type leaves buttonView
    // null, so nothing is added and the group stays empty.
    if (mode instanceof KeyButtonConfig) {
      buttonView = new NormalButtonView(context, ((KeyButtonConfig)mode).normalView);
    } else if (mode instanceof DpadButtonConfig) {
      buttonView = new DpadButtonView(context, (DpadButtonConfig) mode);
    } else if (mode instanceof StickButtonConfig) {
      buttonView = new PlainButtonView(context, (StickButtonConfig)mode);
    } else {
      LogUtils.e("EditorButton", String.format(Locale.ENGLISH, "mode:%s is not handled.", mode));
    }

    setClipChildren(false);
    if (null != buttonView) {
      MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      addView((View)buttonView, lp);
    }
  }

  public void layoutForScreen(int width, int height) {
    if (null == model)
      return;

    touchSlop = ViewUtils.scaleToPixels(2);

    int x = (int)ViewUtils.parseSize(model.left, width);
    int y = (int)ViewUtils.parseSize(model.top, height);
    int w = (int)ViewUtils.parseSize(model.width, width);
    int h = (int)ViewUtils.parseSize(model.height, width);

    screenWidth = width;
    screenHeight = height;

    layout(x, y, x + w, y + h);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // The child always fills the whole group.
    if (null != buttonView)
      buttonView.layoutView(0, 0, getWidth(), getHeight());
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      downX = (int)event.getRawX();
      downY = (int)event.getRawY();
      startX = downX;
      startY = downY;
      moved = false;
    }
    if (draggable && event.getAction() == MotionEvent.ACTION_MOVE) {
      int eventX = (int)event.getRawX();
      int eventY = (int)event.getRawY();

      // Offset from the last applied position; when clamping blocks the move, downX is not
      // updated, so the offset keeps growing.
      int newL = getLeft() + (eventX - downX);
      int newT = getTop() + (eventY - downY);

      // With screenWidth 1920 and a width of 200, newL is held to the range 0 to 1720.
      int prefWidth = screenWidth - getWidth();
      int prefHeight = screenHeight - getHeight();

      // keep the button inside the screen
      newL = Math.max(Math.min(newL, prefWidth), 0);
      newT = Math.max(Math.min(newT, prefHeight), 0);

      if (newL != getLeft() || newT != getTop()) {
        // The distance from the press must reach touchSlop to count as a drag. performClick
        // reads this flag on release.
        if (Math.abs(eventX - startX) >= touchSlop || Math.abs(eventY - startY) >= touchSlop)
          moved = true;
        layout(newL, newT, newL + getWidth(), newT + getHeight());

        downX = eventX;
        downY = eventY;

        // Example: a left of 1720 on a 1920 px screen passes about 0.896 to formatPercent.
        model.left = ViewUtils.formatPercent((float)newL / screenWidth);
        model.top = ViewUtils.formatPercent((float)newT / screenHeight);
      }
    }
    // super still handles the press state and calls performClick on release, which the moved flag
    // can veto.
    return super.onTouchEvent(event);
  }

  @Override
  public boolean performClick() {
    if (moved)
      return false;
    return super.performClick();
  }
}
