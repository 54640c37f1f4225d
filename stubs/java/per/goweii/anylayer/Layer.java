// Stand-in for AnyLayer (not served): a dialog layer. The builder methods return the layer;
// show() inflates the content view centred on a full-screen background of the given colour,
// wires the click listeners to their view ids and runs the content's in-animator; dismiss() tells
// the dismiss listeners, runs the out-animator and then closes the window. A touch on the
// background or the back key closes it when the layer is cancelable so. No blur is drawn
// (backgroundBlurScale is accepted): the background is the plain colour.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class Layer {

    public interface AnimatorCreator {
        Animator createInAnimator(View target);

        Animator createOutAnimator(View target);
    }

    public interface OnClickListener {
        void onClick(Layer layer, View v);
    }

    public interface OnDismissListener {
        void onDismissing(Layer layer);

        void onDismissed(Layer layer);
    }

    private final Context context;
    private int contentLayoutId;
    private int backgroundColor = Color.TRANSPARENT;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private AnimatorCreator contentAnimator;
    private final SparseArray<OnClickListener> clickListeners = new SparseArray<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();
    private Dialog dialog;
    private View content;
    private Animator running;
    private boolean shown;

    Layer(Context context) {
        this.context = context;
    }

    public Layer contentView(int layoutId) {
        contentLayoutId = layoutId;
        return this;
    }

    public Layer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    public Layer backgroundBlurScale(float scale) {
        return this;
    }

    public Layer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public Layer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public Layer contentAnimator(AnimatorCreator creator) {
        contentAnimator = creator;
        return this;
    }

    public Layer onClick(OnClickListener listener, int... viewIds) {
        for (int id : viewIds) {
            clickListeners.put(id, listener);
            if (content != null) bindClick(id);
        }
        return this;
    }

    public Layer onClickToDismiss(int... viewIds) {
        return onClick((layer, v) -> layer.dismiss(), viewIds);
    }

    public Layer onDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return content == null ? null : (V) content.findViewById(id);
    }

    public boolean isShow() {
        return shown;
    }

    public Layer show() {
        if (shown) return this;
        shown = true;
        if (dialog == null) create();
        if (running != null) running.cancel();
        dialog.show();
        // With no content animator nothing animates here, and the background is never faded;
        // AnyLayer's dialog layer falls back to its own default animations.
        running = contentAnimator == null ? null : contentAnimator.createInAnimator(content);
        if (running != null) running.start();
        return this;
    }

    public void dismiss() {
        if (!shown) return;
        shown = false;
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) listener.onDismissing(this);
        if (running != null) running.cancel();
        running = contentAnimator == null ? null : contentAnimator.createOutAnimator(content);
        if (running == null) {
            close();
            return;
        }
        running.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                close();
            }
        });
        running.start();
    }

    private void close() {
        if (shown || !dialog.isShowing()) return;
        dialog.dismiss();
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) listener.onDismissed(this);
    }

    private void create() {
        FrameLayout background = new FrameLayout(context);
        background.setBackgroundColor(backgroundColor);
        background.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) dismiss();
        });
        content = LayoutInflater.from(context).inflate(contentLayoutId, background, false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
        if (lp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) lp.gravity = Gravity.CENTER;
        content.setClickable(true);
        background.addView(content, lp);
        for (int i = 0; i < clickListeners.size(); i++) bindClick(clickListeners.keyAt(i));

        // The stub shows the layer in a separate Dialog window, while AnyLayer adds its dialog
        // layer into the activity's decor view.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(background);
        dialog.setCancelable(false);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) dismiss();
            return true;
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void bindClick(int id) {
        View view = content.findViewById(id);
        OnClickListener listener = clickListeners.get(id);
        if (view != null) view.setOnClickListener(v -> listener.onClick(this, v));
    }
}
