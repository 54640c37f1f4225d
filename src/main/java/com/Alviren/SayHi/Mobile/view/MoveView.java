/*
 * Builds a styled round TextView that show adds once to the activity's content at the right edge,
 * 56 dp square, and destory removes. onTouchEvent consumes every touch: it records the start
 * positions on down, and once the finger passes the touch slop on either axis it moves the button
 * by translation. A release with no drag calls performClick, which runs the click listener that
 * calls the notice listener with (0, 0, "").
 */
package com.Alviren.SayHi.Mobile.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.Alviren.SayHi.Mobile.R;
import com.alviren.sayhi.common.utils.AllUtils;

/**
 * 悬浮按钮: a round "抽奖" button floating over the activity's content. It can be dragged about;
 * a tap without a drag tells the listener.
 */
public class MoveView extends AppCompatTextView {

    private final Activity activity;
    /**
     * Distance in pixels a finger may wander before a touch counts as a drag rather than a tap.
     */
    private final int touchSlop;
    private OnNoticeListener onNoticeListener;
    /**
     * Raw screen positions and the translation at ACTION_DOWN; a drag adds the finger's offset to
     * the starting translation, so it carries on from wherever the button was left.
     */
    private float downX, downY, startX, startY;
    private boolean moved;

    public interface OnNoticeListener {
        void setNoticeListener(int type, int flag, String name);
    }

    public MoveView(Activity activity) {
        super(activity);
        this.activity = activity;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        setText("抽奖");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundResource(R.drawable.move_bg);
        setOnClickListener(v -> {
            if (onNoticeListener != null) {
                onNoticeListener.setNoticeListener(0, 0, "");
            }
        });
    }

    public void setItemListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    /** Adds the button at the right edge of the activity's content. */
    public void show() {
        // A non-null parent means the button is already shown, so it is not added twice.
        if (getParent() != null) return;
        int size = AllUtils.dip2px(activity, 56);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, params);
    }

    public void destory() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once set, moved stays true until the next ACTION_DOWN, so a drag that returns to
                // its start is still not a tap.
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) moved = true;
                if (moved) {
                    setTranslationX(startX + dx);
                    setTranslationY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                // onTouchEvent takes the whole gesture itself, so the click listener only runs
                // through this performClick.
                if (!moved) performClick();
                break;
        }
        return true;
    }
}
