/*
 * Abstract on-screen key view tied to a ScreenKeyBean, whose position it keeps in sync and whose
 * press and release it reports. setX and setY clamp the key inside its parent and write pixel and
 * fractional coordinates back into the bean. down reports a press at once and schedules a
 * long-press start through a Handler. When that message arrives, a Timer repeats the press
 * callback every 220 ms until up, stopLongDown, destroy or detachment cancels both the message and
 * the timer. The click listener and the key bean must be set before input or moves arrive.
 */
package com.zalbero.sdk.cn.view.key;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalbero.sdk.cn.entity.BaseKeyBean;
import com.zalbero.sdk.cn.entity.ScreenKeyBean;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @desc 按键图标的显示布局
 */
public abstract class BaseKeyView extends View {

    private final String TAG = "[BaseKeyView]";
    protected Context mContext;
    protected Paint paint;
    protected Paint textPaint;
    protected Paint mousePaint;
    protected int screenWidth;
    protected int screenHeight;
    protected OnMouseMidMoveListener onMouseMidMoveListener;
    protected int textColor;
    protected int alpha = 125;
    protected int defaultColor = 0xFFFF0000;
    protected int pressColor = 0xFF0000FF;

    /**
     * setX and setY write into this bean directly, so setKeyBean must be called before the view is
     * positioned.
     */
    protected volatile ScreenKeyBean keyBean;
    protected float mDownX = -1, mDownY = -1;
    //控制是否开启长按
    protected boolean isLongPress = true;
    protected boolean isClickKey = true;
    protected boolean isEnableKey = false;//是否启用该按钮

    //点击的处理
    protected OnKeyClickListener onClick;
    //是否可以移动
    protected boolean isDrag = false;
    //控制是否可以移动调整大小
    protected boolean isEdit = false;

    public BaseKeyView(Context context) {
        super(context);
        init();
    }

    public BaseKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BaseKeyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 是否修改按钮大小
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * 是否可以移动
     */
    public void setDrag(boolean drag) {
        isDrag = drag;
    }

    public void setClickKey(boolean clickKey) {
        isClickKey = clickKey;
    }

    /**
     * 设置按钮是否可出入
     */
    public void setEnableKey(boolean enableKey) {
        isEnableKey = enableKey;
    }

    /**
     * Called from every constructor, so a subclass override runs before that subclass's own field
     * initializers.
     */
    protected void init() {
        mContext = getContext();
        paint = new Paint();
        textPaint = new Paint();
        mousePaint = new Paint();
    }


    public ScreenKeyBean getKeyBean() {
        return keyBean;
    }

    public void setParentSize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void setOnClick(OnKeyClickListener onClick) {
        this.onClick = onClick;
    }


    public interface OnKeyClickListener {
        void onClick(BaseKeyView keyView, ScreenKeyBean keyBean, boolean isDown);

    }

    public interface OnKeyLongPressListener {
        void onLongPress(BaseKeyView keyView);
    }

    public interface OnKeyPressListener {
        void onPress(BaseKeyView keyView);
    }

    @Override
    public void setX(float x) {

        // Clamps to the parent. With a 1000-wide parent and a 100-wide key, x = 950 becomes 900,
        // and any value at or below 0 becomes 0. With no parent yet, only the lower bound applies.
        if (x <= 0) x = 0;
        else {
            ViewGroup viewGroup = (ViewGroup) getParent();
            if (viewGroup != null) {
                float w = viewGroup.getWidth();
                if (x >= w - getWidth()) {
                    x = w - getWidth();
                }
            }
        }

        keyBean.x = x;
        // Fraction of the width given to setParentSize: 900 / 1000 gives 0.9. If screenWidth is
        // still 0, this float division yields infinity or NaN rather than throwing.
        keyBean.xPercent = keyBean.x / screenWidth;
        super.setX(x);
    }

    @Override
    public void setY(float y) {
        if (y <= 0) y = 0;
        else {
            ViewGroup viewGroup = (ViewGroup) getParent();
            if (viewGroup != null) {
                float h = viewGroup.getHeight();
                if (y >= h - getHeight()) {
                    y = h - getHeight();
                }
            }
        }

        keyBean.y = y;
        // Same rule vertically, as a fraction of screenHeight.
        keyBean.yPercent = keyBean.y / screenHeight;
        super.setY(y);
    }

    public void setOnMouseMidMoveListener(OnMouseMidMoveListener onMouseMidMoveListener) {
        this.onMouseMidMoveListener = onMouseMidMoveListener;
    }

    public interface OnMouseMidMoveListener {
        void onMouseMidMove(boolean byClick);
    }

    /**
     * 释放定时器资源
     */
    private void longPressStop() {
        // Cancels the task and the Timer, purges cancelled tasks and drops both references. A
        // cancelled Timer cannot take new tasks, so the handler builds a fresh one each time.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Keeps the bean from the message that started it, so repeats report that bean even if keyBean
     * is replaced later. It runs on the Timer's thread, so repeated press callbacks arrive off the
     * UI thread.
     */
    protected class LongPressTimerTask extends TimerTask {
        private final ScreenKeyBean keyBean;

        public LongPressTimerTask(ScreenKeyBean keyBean) {
            this.keyBean = keyBean;
        }

        @Override
        public void run() {
            onClick.onClick(BaseKeyView.this, keyBean, true);
        }
    }

    private Timer timer;
    private LongPressTimerTask timerTask;
    //开始长按
    private final int LONG_PRESS_START = 1;

    /**
     * Created with the no-argument Handler constructor during construction, so its messages run on
     * the looper of the thread that builds the view.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LONG_PRESS_START:
                    // Any earlier repeat is cleared first so that only one timer runs at a time.
                    // The zero delay makes the first repeat immediate, and later repeats follow
                    // every 220 ms.
                    longPressStop();
                    timer = new Timer();
                    timerTask = new LongPressTimerTask((ScreenKeyBean) msg.obj);
                    timer.schedule(timerTask, 0, 220);
                    break;
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null removes every pending message and runnable, so a long press scheduled
        // before detachment never starts.
        myHandler.removeCallbacksAndMessages(null);
        longPressStop();
    }

    public void destroy() {
        myHandler.removeCallbacksAndMessages(null);
        longPressStop();
    }

    protected OnKeyLongPressListener onKeyLongPressListener;
    protected OnKeyPressListener onKeyPressListener;
    protected Runnable onKeyLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing when no long-press listener is set.
            if (onKeyLongPressListener != null)
                onKeyLongPressListener.onLongPress(BaseKeyView.this);
        }
    };

    /**
     * 按下按键的监听
     *
     * @param keyBean 按下的按键
     */
    protected void down(ScreenKeyBean keyBean) {
        // The press is reported at once. The repeat only begins if no release or stop removes the
        // message first.
        onClick.onClick(this, keyBean, true);
        // Clearing a pending start and any running timer stops a quick second press from leaving
        // two repeats going.
        myHandler.removeMessages(LONG_PRESS_START);
        longPressStop();

        Message msg = Message.obtain();
        msg.what = LONG_PRESS_START;
        msg.obj = keyBean;

        // Single-key handle keys start repeating after 5 ms, almost at once. All other keys wait
        // 500 ms, so a shorter tap sends one press and one release only.
        if (keyBean.keyBoardType == BaseKeyBean.KEY_TYPE_GAME_SINGLEKEY_HANDLES) {
            myHandler.sendMessageDelayed(msg, 5);
        } else {
            myHandler.sendMessageDelayed(msg, 500);
        }
    }

    /**
     * 放开按键的监听
     */
    protected void up() {
        // Pending and repeating presses are cancelled before the release is reported. The release
        // carries the current keyBean field, not the bean passed to down.
        myHandler.removeMessages(LONG_PRESS_START);
        longPressStop();
        onClick.onClick(this, keyBean, false);
    }

    /**
     * Cancels the repeat like up does, but reports no release.
     */
    protected void stopLongDown() {
        myHandler.removeMessages(LONG_PRESS_START);
        longPressStop();
    }

    public void setOnKeyPressListener(OnKeyPressListener onKeyPressListener) {
        this.onKeyPressListener = onKeyPressListener;
    }

    public void setOnKeyLongPressListener(OnKeyLongPressListener onKeyLongPressListener) {
        this.onKeyLongPressListener = onKeyLongPressListener;
    }

    public void setLongPress(boolean longPress) {
        isLongPress = longPress;
    }


    public void setKeyBean(ScreenKeyBean keyBean) {
        this.keyBean = keyBean;
    }

    public void setShowLetter(boolean showLetter) {
    }
}
