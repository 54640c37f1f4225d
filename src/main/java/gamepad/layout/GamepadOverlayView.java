/*
 * Play-time overlay that turns saved button configs into live button views and passes raw touches
 * to a delegate. A full-size touch layer is added first, at child index 0. The first layout pass
 * then creates one view per config through ButtonInfoRegistry and inserts each above that layer,
 * and every pass lays each view out to the overlay's size. Configs must be set before that first
 * pass, because later changes to the list are not picked up.
 */
package gamepad.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tcrgamepad.IGamepadTouchDelegate;
import com.tencent.tcrgamepad.button.ButtonLayout;

import app.button.config.ButtonConfig;
import app.button.config.DpadButtonConfig;
import app.gamepad.ButtonInfoRegistry;
import app.gamepad.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class GamepadOverlayView extends FrameLayout {

    public IGamepadTouchDelegate touchDelegate;

    public final List<ButtonLayout> buttonViews;
    public List<ButtonConfig> configs;
    public boolean interceptTouch = false;
    public boolean laidOut = false;

    public GamepadOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, null, defStyleAttr);
        setClipChildren(false);
        setBackgroundColor(Color.TRANSPARENT);
        addTouchLayer(context);
        configs = new ArrayList<>();
        buttonViews = new ArrayList<>();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!laidOut) {
            // The scale is recomputed only when the width changes; for example, a 1280-pixel width
            // gives 1280 / 1920 ≈ 0.667.
            if (ViewUtils.baseSize != getWidth()) {
                ViewUtils.baseSize = getWidth();
                // layouts are designed for a 1920-pixel-wide screen
                ViewUtils.scale = getWidth() / 1920.0F;
            }
            // Starting at 1 puts the buttons above the touch layer at index 0, so they are offered
            // touches before it.
            int index = 1;
            if (configs != null) {
                for (ButtonConfig config : configs) {
                    ButtonLayout view = ButtonInfoRegistry.createButton(getContext(), config);
                    if (view != null) {
                        // D-pad views always go to index 1, just above the touch layer and beneath
                        // the buttons already added. Index still advances, so a later button lands
                        // at the end: touch, A, then a D-pad gives touch, D, A, and the next
                        // button goes to index 3.
                        if (config instanceof DpadButtonConfig) {
                            addView((View) view, 1);
                        } else {
                            addView((View) view, index);
                        }
                        index++;
                        buttonViews.add(view);
                    }
                }
            }
            laidOut = true;
        }

        // 子View重新布局
        for (ButtonLayout view: buttonViews) {
            view.layoutView(0, 0, getWidth(), getHeight());
        }
    }

    public final void addTouchLayer(Context context) {
        FrameLayout touchLayer = new FrameLayout(context);
        touchLayer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The touch is consumed only when a delegate is set and that delegate accepts the
                // event.
                return touchDelegate != null && touchDelegate.onTouch(v, event);
            }
        });
        addView(touchLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setGamePadTouchDelegate(IGamepadTouchDelegate touchDelegate) {
        this.touchDelegate = touchDelegate;
    }

}
