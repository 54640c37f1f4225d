/*
 * Runs the playing canvas of on-screen keys and turns their touches into remote input. addKeyView
 * defers to the next global layout, drops the old key views and their scroll images, and adds one
 * view per ScreenKeyBean through addOneChildView, which registers this canvas as each view's click
 * listener. onClick maps a press or release to one of four outputs: a keyboard event with modifier
 * bits, a mouse scroll, a subclass clickMouse call, or, for macro keys, an Android KeyEvent handed
 * to onClickEventListener. It may also vibrate. Pixel sizes come from the inherited mScreenWidth
 * and mScreenHeight, which addKeyView sets once and resetViewsLoc replaces.
 */
package com.zalbero.sdk.cn.view.key;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.module.qjdesktop.commom.binding.input.KeyboardTranslator;
import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.entity.BaseKeyBean;
import com.zalbero.sdk.cn.entity.ScreenKeyBean;
import com.welrarex.core.log.L;
import com.welrarex.core.util.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class HandleKeyView extends BaseHandleView implements BaseKeyView.OnKeyClickListener {

    protected final String TAG = "[按键画板]";
    /**
     * Holds the last KeyEvent built for a macro key in onClick; it is replaced on each macro press
     * or release.
     */
    protected KeyEvent eventKeyEvent = null;

    public HandleKeyView(Context context) {
        super(context);
        init();
    }

    public HandleKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HandleKeyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HandleKeyView(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 删除对应的子view
     *
     * @param view
     */
    public void removeKeyView(View view) {
        // Removes the view only when it is a BaseKeyView whose parent is a HandleKeyView; anything
        // else is ignored.
        if (view instanceof BaseKeyView) {
            ViewParent viewParent = view.getParent();
            if (viewParent != null && viewParent instanceof HandleKeyView) {
                this.removeView(view);
                return;
            }
        }
    }

    /**
     * 子类可重写该方法初始化相关数据
     */
    protected void init() {
        // Called from every constructor, so an override runs before the subclass's own field
        // initializers. An override that skips super leaves vibrator unset, and onClick uses it
        // when button shake is on.
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);// 震动服务
    }

    /**
     * 显示全部按键，手机服务端模式下不处理
     *
     * @param isShow
     */
    public void showHideKeys(boolean isShow) {
        // In mobile-server mode nothing changes, not even the visibility flag. Otherwise the
        // argument is not read, and every hidden BaseKeyView child is made visible.
        if (RayConfig.isMobileServer) {// 服务端模式需要这样处理
            return;
        } else {
            isVisiableKeys = true;// 按键必须可见
        }
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = this.getChildAt(i);
            if (childView instanceof BaseKeyView && childView.getVisibility() != View.VISIBLE) {
                childView.setVisibility(View.VISIBLE);
            }
            if (childView instanceof ImageView) {// 鼠标按键特殊处理
                ImageView scrollImage = (ImageView) childView;
                // An ImageView child, the middle-mouse scroll image, is set gone unless its tag is
                // the "showMouseImage" string.
                if (scrollImage.getVisibility() != View.GONE && scrollImage.getTag() != "showMouseImage") {
                    scrollImage.setVisibility(View.GONE);// 图片一直不显示
                }
            }
        }
    }


    /**
     * 添加全部按键
     *
     * @param lists
     */
    public synchronized void addKeyView(final List<ScreenKeyBean> lists, final boolean isDrag, final boolean isEdit) {
        // Deferred to the next global layout and run once. Only BaseKeyView children and the scroll
        // images of KeyViews are removed, walking backwards so indices stay valid. Other children
        // stay in place.
        ViewTreeObserver viewTreeObserver = this.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ViewTreeObserver viewTreeObserver = getViewTreeObserver();
                // Unregistering first limits the rebuild to one run per call.
                viewTreeObserver.removeOnGlobalLayoutListener(this);
                int size = getChildCount();
                for (int i = size - 1; i >= 0; i--) {
                    View child = getChildAt(i);
                    if (child instanceof KeyView) {
                        ImageView scrollImage = ((KeyView) child).getScrollImageView();
                        // The parent is checked before removal because the scroll image was added
                        // to this canvas as a separate sibling of its key.
                        if (scrollImage != null && scrollImage.getParent() == HandleKeyView.this) {
                            removeView(scrollImage);
                        }
                    }
                    if (child instanceof BaseKeyView) {
                        removeView(child);
                    }
                }
                Log.i(TAG, "addKeyView");
                int w = HandleKeyView.this.getMeasuredWidth();
                int h = HandleKeyView.this.getMeasuredHeight();
                // The screen size is taken only on the first build. Later calls keep the stored
                // size, which only resetViewsLoc replaces in this class.
                if (mScreenWidth == 0) {
                    mScreenWidth = HandleKeyView.this.getMeasuredWidth();
                    mScreenHeight = HandleKeyView.this.getMeasuredHeight();
                }
                // In mobile-server mode the old keys are still removed, but no new ones are added
                // and no delayed show is scheduled.
                if (RayConfig.isMobileServer) {
                    return;
                }
                L.i("[按键画板]", "屏幕尺寸 mScreenWidth=" + mScreenWidth + "  mScreenHeight=" + mScreenHeight + " w=" + w + " h=" + h + " isShow=" + isDrag);
                L.i("[按键画板]", "绘制数据：" + JSON.toJSONString(lists));
                for (ScreenKeyBean bean : lists) {
                    addOneChildView(bean, isEdit);// 一次性添加全部
                }
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showHideKeys(isDrag);
                    }
                }, 300);
            }
        });
    }

    /**
     * 添加全部按键
     *
     * @param lists
     */
    public void addKeyView(final List<ScreenKeyBean> lists, final boolean isDrag) {
        // Play-mode shortcut: isEdit is false, so keys get no edit press or long-press listeners.
        addKeyView(lists, isDrag, false);
    }


    /**
     * 添加一个按键
     *
     * @param bean
     * @param isEdit
     */
    public void addOneChildView(ScreenKeyBean bean, boolean isEdit) {
        // Sizes the bean as the editing canvas does, and adds optional reflective view classes,
        // click routing back to this canvas and edit listeners. A keyBoardType matching none of
        // the four branches only has its sizes written into the bean.
        calCommentParams(bean);
        ViewGroup.LayoutParams childParams = new ViewGroup.LayoutParams(bean.width, bean.height);
        BaseKeyView childView = null;
        BaseKeyView wheelView = null;
        boolean isNeedAddScrollImageView = false;
        if (bean.keyBoardType == BaseKeyBean.KEY_TYPE_MAIN || bean.keyBoardType == BaseKeyBean.KEY_TYPE_GAME_SINGLEKEY_HANDLES) {// 系统按键
            // A non-empty viewClassName names a class built through a Context constructor. Any
            // exception, including a ClassCastException when the object is not a BaseKeyView,
            // falls back to a plain KeyView.
            if (TextUtils.isEmpty(bean.viewClassName)) {
                childView = new KeyView(getContext());
            } else {
                Object o = null;
                try {
                    // Built with RayConfig.context rather than this view's own context.
                    o = ReflectUtil.getInstance(bean.viewClassName, new Class[]{Context.class}, new Object[]{RayConfig.context});
                    childView = (BaseKeyView) o;
                } catch (Exception e) {
                    childView = new KeyView(getContext());
                }
            }
            // Compared on keyCode, while onClick later compares clickKeyCode.
            if (bean.keyCode == KeyboardTranslator.translate(KeyEvent.KEYCODE_ALT_LEFT) || bean.keyCode == KeyboardTranslator.translate(KeyEvent.KEYCODE_ALT_RIGHT) || bean.keyCode == KeyboardTranslator.translate(KeyEvent.KEYCODE_CTRL_LEFT) || bean.keyCode == KeyboardTranslator.translate(KeyEvent.KEYCODE_CTRL_RIGHT) || bean.keyCode == KeyboardTranslator.translate(KeyEvent.KEYCODE_SHIFT_LEFT) || bean.keyCode == KeyboardTranslator.translate(KeyEvent.KEYCODE_SHIFT_RIGHT)) {// 这6个按键是单点，不能长按
                childView.setLongPress(false);
            }
        } else if (bean.keyBoardType == BaseKeyBean.KEY_TYPE_WHEEL) {// 轮盘
            wheelView = new WheelView(getContext());
            // True only when the name contains "WASD"; any stored value is overwritten.
            if (bean.showName.contains("WASD")) {
                bean.wheelKeyIsShowLetter = true;
            } else {
                bean.wheelKeyIsShowLetter = false;
            }
            ((WheelView) wheelView).setShowLetter(bean.wheelKeyIsShowLetter);
        } else if (bean.keyBoardType == BaseKeyBean.KEY_TYPE_GAME_HANDLES) {// 游戏手柄
            wheelView = new GameHandlesWheelView(getContext());
            // A name with neither "left" nor "right" keeps the bean's previous gameHandlesType.
            if (bean.showName.contains("left")) {
                bean.gameHandlesType = 0;
            } else if (bean.showName.contains("right")) {
                bean.gameHandlesType = 1;
            }
            ((GameHandlesWheelView) wheelView).setGameHandlesType(bean.gameHandlesType);
            wheelView.setShowLetter(bean.wheelKeyIsShowLetter);
        } else if (bean.keyBoardType == BaseKeyBean.KEY_TYPE_MOUSE) {// 鼠标
            if (TextUtils.isEmpty(bean.viewClassName)) {
                childView = new KeyView(getContext());
            } else {
                Object o = null;
                try {
                    o = ReflectUtil.getInstance(bean.viewClassName, new Class[]{Context.class}, new Object[]{this});
                    childView = (BaseKeyView) o;
                } catch (Exception e) {
                    childView = new KeyView(getContext());
                }
            }
            // Set after construction, so reflectively built mouse views also get continuous
            // firing.
            childView.setLongPress(true);// 鼠标点击可以连续触发
            // Only the middle button (keyCode 2) gets a scroll image, and only when the created
            // view is a KeyView.
            if (bean.keyCode == 2) {// 鼠标中键
                isNeedAddScrollImageView = true;
            }
        }

        if (childView != null) {// 设置按键层
            childView.setKeyBean(bean);
            childView.setParentSize(mScreenWidth, mScreenHeight);
            childView.setX(bean.x);
            childView.setY(bean.y);
            childView.setEdit(isEdit);
            // Drag follows isEdit, not the isDrag passed to addKeyView.
            childView.setDrag(isEdit);
            childView.setOnClick(this);// 让系统来处理按键点击事件
            addView(childView, childParams);
            if (childView instanceof KeyView && isNeedAddScrollImageView) {
                if (childView instanceof KeyView) {
                    KeyView mouseView = (KeyView) childView;
                    if (mouseView.getScrollImageView() != null) {
                        // Three key-heights tall and centred vertically on the key: y=500 and
                        // h=100 put its top at 400.
                        ViewGroup.LayoutParams scrollImageParameter = new ViewGroup.LayoutParams(bean.width, bean.height * 3);
                        ImageView scrollImageView = mouseView.getScrollImageView();
                        scrollImageView.setX(bean.x);
                        scrollImageView.setY(bean.y + bean.height / 2.0f - (bean.height * 3) / 2.0f);
                        this.addView(scrollImageView, scrollImageParameter);
                        scrollImageView.setVisibility(View.GONE);
                        // Vertical drags on the middle key scroll the remote mouse: up sends -1,
                        // down sends 1.
                        childView.setOnMouseMidMoveListener(new BaseKeyView.OnMouseMidMoveListener() {
                            @Override
                            public void onMouseMidMove(boolean isMoveUp) {
                                if (isMoveUp) {
                                    ConnectJniUtil.sendMouseScroll((byte) -1);
                                } else {
                                    ConnectJniUtil.sendMouseScroll((byte) 1);
                                }
                            }
                        });
                    }
                }
            }
            // Edit press and long-press listeners are attached only when editing; in play mode
            // only the onClick route is set.
            if (isEdit) {
                childView.setOnKeyPressListener(onKeyPressListener);
                childView.setOnKeyLongPressListener(onKeyLongPressListener);
            }
        } else if (wheelView != null) {// 设置轮盘层
            wheelView.setKeyBean(bean);
            wheelView.setParentSize(mScreenWidth, mScreenHeight);
            wheelView.setX(bean.x);
            wheelView.setY(bean.y);
            wheelView.setEdit(isEdit);
            wheelView.setDrag(isEdit);
            wheelView.setOnClick(this);// 让系统来处理按键点击事件
            addView(wheelView, childParams);
            if (isEdit) {
                wheelView.setOnKeyPressListener(onKeyPressListener);
                wheelView.setOnKeyLongPressListener(onKeyLongPressListener);
            }
        }
    }


    /**
     * 计算相对应的位置和大小
     *
     * @param bean
     */
    private void calCommentParams(ScreenKeyBean bean) {
        // Example: widthPercent 0.25 on 2400 gives 600, and heightPercent 0.25 on 1080 gives 270.
        // For a circle, both sides become min(300,135)*2=270.
        bean.width = (int) (bean.widthPercent * mScreenWidth);
        bean.height = (int) (bean.heightPercent * mScreenHeight);
        if (bean.shapeType == BaseKeyBean.CIRCLE) {
            int tempSize = Math.min(bean.width / 2, bean.height / 2);
            bean.width = bean.height = tempSize * 2;
        }
        // yPercent 0.5 on 1080 gives y=540.
        bean.x = (float) (bean.xPercent * mScreenWidth);
        bean.y = (float) (bean.yPercent * mScreenHeight);
    }


    /**
     * 获取按键列表
     *
     * @return 该界面的按键列表
     */
    public List<ScreenKeyBean> getNowList() {
        // Collects each key child's bean in child order; scroll ImageViews are skipped.
        int childCount = this.getChildCount();
        List<ScreenKeyBean> keyBeanList = new ArrayList<ScreenKeyBean>();
        for (int i = 0; i < childCount; i++) {
            View childAt = this.getChildAt(i);
            if (childAt instanceof KeyView) {
                ScreenKeyBean keyBean = ((KeyView) childAt).getKeyBean();
                keyBeanList.add(keyBean);
            } else if (childAt instanceof WheelView) {
                ScreenKeyBean keyBean = ((WheelView) childAt).getKeyBean();
                keyBeanList.add(keyBean);
            } else if (childAt instanceof GameHandlesWheelView) {
                ScreenKeyBean keyBean = ((GameHandlesWheelView) childAt).getKeyBean();
                keyBeanList.add(keyBean);
            }
        }
        return keyBeanList;
    }

    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        // Each child sits at 0,0 with its measured size, so setX and setY alone decide where it
        // appears.
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
            childView.forceLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures children from their fixed LayoutParams before the parent sizes itself.
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Called by each key view on press and release. For keyboard-like types the shared modifier
     * flags are updated before getModifierState reads them, so a modifier key's own press is
     * already counted.
     */
    @Override
    public void onClick(BaseKeyView keyView, ScreenKeyBean keyBean, boolean isPress) {
        if (keyBean.keyBoardType == BaseKeyBean.KEY_TYPE_MAIN || keyBean.keyBoardType == BaseKeyBean.KEY_TYPE_GAME_SINGLEKEY_HANDLES || keyBean.keyBoardType == BaseKeyBean.KEY_TYPE_WHEEL || keyBean.keyBoardType == BaseKeyBean.KEY_TYPE_GAME_HANDLES) {// 系统按键
            if (keyBean.clickKeyCode == KeyboardTranslator.translate(KeyEvent.KEYCODE_ALT_LEFT) || keyBean.clickKeyCode == KeyboardTranslator.translate(KeyEvent.KEYCODE_ALT_RIGHT)) {
                multKeyEvent.isAltPressed = isPress;
            } else if (keyBean.clickKeyCode == KeyboardTranslator.translate(KeyEvent.KEYCODE_CTRL_LEFT) || keyBean.clickKeyCode == KeyboardTranslator.translate(KeyEvent.KEYCODE_CTRL_RIGHT)) {
                multKeyEvent.isCtrlPressed = isPress;
            } else if (keyBean.clickKeyCode == KeyboardTranslator.translate(KeyEvent.KEYCODE_SHIFT_LEFT) || keyBean.clickKeyCode == KeyboardTranslator.translate(KeyEvent.KEYCODE_SHIFT_RIGHT)) {
                multKeyEvent.isShiftPressed = isPress;
            }
            // Narrowed to short for the native call.
            short keyCode = (short) keyBean.clickKeyCode;
            byte modifiers = getModifierState(multKeyEvent);
            if (keyBean.keyBoardType == BaseKeyBean.KEY_TYPE_WHEEL) {
                // Wheel directions always go out without modifiers, even while Alt, Ctrl or Shift
                // is held on another key.
                modifiers = 0;
            }
            L.i2("clickKeyName=" + keyBean.clickKeyName + " clickKeyCode=" + keyBean.clickKeyCode + "  isDown=" + isPress + "  modifier=" + modifiers);
            if (keyBean.keyBoardType == BaseKeyBean.KEY_TYPE_GAME_SINGLEKEY_HANDLES) {// 宏按键
                // Macro keys are not sent natively: an Android KeyEvent goes to
                // onClickEventListener, and the early return also skips vibration.
                eventKeyEvent = new KeyEvent(isPress ? KeyEvent.ACTION_DOWN :KeyEvent.ACTION_UP,keyBean.clickKeyCode);
                onClickEventListener.onClickEvent(eventKeyEvent);
                return;
            } else {
                // A press sends action 3 and a release action 4, with the modifier byte computed
                // above.
                ConnectJniUtil.sendKeyboard(keyCode, isPress ? (byte) 3 : (byte) 4, modifiers);
            }
        } else if (keyBean.keyBoardType == BaseKeyBean.KEY_TYPE_MOUSE) {// 鼠标
            // These two cases send one scroll on a press and nothing on a release.
            if (keyBean.clickKeyCode == -1) {// 滚轮
                if (isPress) {
                    ConnectJniUtil.sendMouseScroll((byte) -1);// 向下
                }
            } else if (keyBean.clickKeyCode == 1 && keyBean.showName.contains("上")) {
                if (isPress) {
                    ConnectJniUtil.sendMouseScroll((byte) 1);// 向上
                }
            } else {
                this.clickMouse(keyBean.clickKeyCode, isPress);
            }
        }
        if (RayConfig.isBtnShake) {
            // vibrateIsLongPress holds whether the previous event was a press. Trace: a press with
            // the flag false vibrates and sets it true; the release finds true, clears it and
            // returns silently. So there is one vibration per press, none on release, and none for
            // a second press before a release.
            if (vibrateIsLongPress) {
                vibrateIsLongPress = isPress;
                return;// 长按后的松手不震动
            }
            L.i2(TAG, "震动");
            vibrateIsLongPress = isPress;
            vibrateLastKeyCode = keyBean.clickKeyCode;
            vibrator.vibrate(10);
        } else {
            // With shake off the flag is still tracked, so turning shake on mid-press does not
            // vibrate on the release.
            vibrateIsLongPress = isPress;
        }

    }

    protected abstract void clickMouse(int code, boolean isPress);


    /**
     * 清空按键
     */
    public synchronized void clearKeys() {
        // Removes every child, scroll images included, not only key views.
        this.removeAllViews();
        this.requestLayout();
    }


    /**
     * 根据比例切换新的位置
     *
     * @param screenWidth
     * @param screenHeight
     */
    public void resetViewsLoc(int screenWidth, int screenHeight) {
        Log.i("[按键画板]", "resetViewsLoc");
        // Width is always the larger side: 1080x2400 is stored as 2400x1080.
        int max = Math.max(screenWidth, screenHeight);
        int min = Math.min(screenWidth, screenHeight);
        screenWidth = max;
        screenHeight = min;
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenHeight;
        int childCount = getChildCount();
        // Only KeyView and WheelView children are resized, with their beans recomputed in place.
        // Other children, such as scroll images, keep their old size and position.
        for (int i = childCount - 1; i >= 0; i--) {
            View childView = this.getChildAt(i);
            if (childView instanceof KeyView) {
                KeyView child = (KeyView) childView;
                ScreenKeyBean bean = child.getKeyBean();
                calCommentParams(bean);
                child.setLayoutParams(new ViewGroup.LayoutParams(bean.width, bean.height));
                // Passes the swapped values, the same ones just stored in the fields.
                child.setParentSize(screenWidth, screenHeight);
                child.setX(bean.x);
                child.setY(bean.y);
            } else if (childView instanceof WheelView) {
                WheelView child = (WheelView) childView;
                ScreenKeyBean bean = child.getKeyBean();
                calCommentParams(bean);
                child.setLayoutParams(new ViewGroup.LayoutParams(bean.width, bean.height));
                child.setParentSize(screenWidth, screenHeight);
                child.setX(bean.x);
                child.setY(bean.y);
            }
        }
    }

    /**
     * Stops touch handling and calls destroy on each BaseKeyView child; the children stay
     * attached.
     */
    public void destroy() {
        setOnTouchListener(null);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof BaseKeyView) {
                ((BaseKeyView) childAt).destroy();
            }
        }
    }
}
