/*
 * Builds an editing canvas of on-screen keys. addKeyView waits for the next global layout, clears
 * every child, takes the view's measured size as the screen size and adds one child per
 * ScreenKeyBean through addOneChildView. calCommentParams turns each bean's percentages into pixel
 * size and position using that stored size, so the size has to be read before any key is added.
 * Children are KeyViews, WheelViews or GameHandlesWheelViews, plus a hidden scroll image for a
 * middle-mouse key, and getNowList reads the beans back out in child order. onLayout pins each
 * child at the origin and leaves placement to setX and setY.
 */
package com.zalbero.sdk.cn.view.key;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.module.qjdesktop.commom.binding.input.KeyboardTranslator;
import com.zalbero.sdk.cn.entity.BaseKeyBean;
import com.zalbero.sdk.cn.entity.ScreenKeyBean;
import com.welrarex.core.log.L;

import java.util.ArrayList;
import java.util.List;

/**
 * Description： 按键编辑view
 */
public class HandleEditView extends BaseHandleView {

    protected final String TAG = "[编辑按键]";

    public HandleEditView(Context context) {
        super(context);
        init();
    }

    public HandleEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HandleEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Empty hook run from each constructor after the superclass constructor has returned.
     */
    protected void init() {

    }


    /**
     * Does nothing at once: the work runs on the next global layout, when measured sizes exist.
     * The synchronized lock covers only registering the listener, not the later callback.
     */
    public synchronized void addKeyView(final List<ScreenKeyBean> lists) {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Unregistering first makes the callback run once per addKeyView call; otherwise
                // every later layout pass would rebuild all keys.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                HandleEditView.this.removeAllViews();
                // Stored before the loop because calCommentParams scales every bean by these two
                // fields.
                mScreenWidth = HandleEditView.this.getMeasuredWidth();
                mScreenHeight = HandleEditView.this.getMeasuredHeight();
                L.i(TAG, "屏幕尺寸 mScreenWidth=" + mScreenWidth + "  mScreenHeight=" + mScreenHeight);
                L.i(TAG, "绘制数据：" + JSON.toJSONString(lists));
                for (ScreenKeyBean bean : lists) {
                    // isEdit here is the inherited field, not an argument, so edit mode has to be
                    // set before the layout pass fires.
                    addOneChildView(bean, isEdit);// 一次性添加全部
                }
                // Keys are made visible 300 ms after being added.
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showHideKeys(true);
                    }
                }, 300);
            }
        });
    }


    /**
     * Records the flag, then sets each child visible or gone. When showing, any ImageView child
     * (the middle-mouse scroll image) is put back to gone, so this method never leaves it shown.
     */
    public void showHideKeys(boolean isVisiable) {
        isVisiableKeys = isVisiable;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = this.getChildAt(i);
            childView.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
            if (isVisiable && childView instanceof ImageView) {
                ImageView scrollImage = (ImageView) childView;
                if (scrollImage.getVisibility() != View.GONE) {
                    scrollImage.setVisibility(View.GONE);// 图片一直不显示
                }
            }
        }
    }


    /**
     * Computes the bean's pixel size and position first, then picks a view by keyBoardType. A type
     * matching none of the four branches gets its sizes written into the bean, but no view is
     * added.
     */
    public void addOneChildView(ScreenKeyBean bean, boolean isEdit) {
        calCommentParams(bean);
        ViewGroup.LayoutParams childParams = new ViewGroup.LayoutParams(bean.width, bean.height);
        KeyView childView = null;
        BaseKeyView wheelView = null;
        boolean isNeedAddScrollImageView = false;
        if (bean.keyBoardType == BaseKeyBean.KEY_TYPE_MAIN || bean.keyBoardType == BaseKeyBean.KEY_TYPE_GAME_SINGLEKEY_HANDLES) {// 系统按键
            childView = new KeyView(getContext());
            // The bean's keyCode, not clickKeyCode, is compared with the translated Alt, Ctrl and
            // Shift codes rather than the raw KeyEvent constants.
            if (bean.keyCode == KeyboardTranslator.translate(KeyEvent.KEYCODE_ALT_LEFT) || bean.keyCode == KeyboardTranslator.translate(KeyEvent.KEYCODE_ALT_RIGHT) || bean.keyCode == KeyboardTranslator.translate(KeyEvent.KEYCODE_CTRL_LEFT) || bean.keyCode == KeyboardTranslator.translate(KeyEvent.KEYCODE_CTRL_RIGHT) || bean.keyCode == KeyboardTranslator.translate(KeyEvent.KEYCODE_SHIFT_LEFT) || bean.keyCode == KeyboardTranslator.translate(KeyEvent.KEYCODE_SHIFT_RIGHT)) {// 这6个按键是单点，不能长按
                childView.setLongPress(false);
            }
        } else if (bean.keyBoardType == BaseKeyBean.KEY_TYPE_WHEEL) {// 轮盘
            wheelView = new WheelView(getContext());
            // The letter flag is recomputed from showName on every add: true only when the name
            // contains "WASD".
            if (bean.showName.contains("WASD")) {
                bean.wheelKeyIsShowLetter = true;
            } else {
                bean.wheelKeyIsShowLetter = false;
            }
            ((WheelView) wheelView).setShowLetter(bean.wheelKeyIsShowLetter);
        } else if (bean.keyBoardType == BaseKeyBean.KEY_TYPE_GAME_HANDLES) {// 游戏手柄
            wheelView = new GameHandlesWheelView(getContext());
            // A name with neither "left" nor "right" keeps whatever gameHandlesType the bean
            // already held, and the letter flag is passed through unchanged.
            if (bean.showName.contains("left")) {
                bean.gameHandlesType = 0;
            } else if (bean.showName.contains("right")) {
                bean.gameHandlesType = 1;
            }
            ((GameHandlesWheelView) wheelView).setGameHandlesType(bean.gameHandlesType);
            ((GameHandlesWheelView) wheelView).setShowLetter(bean.wheelKeyIsShowLetter);
        } else if (bean.keyBoardType == BaseKeyBean.KEY_TYPE_MOUSE) {// 鼠标
            childView = new KeyView(getContext());
            childView.setLongPress(true);// 鼠标点击可以连续触发
            // Only a mouse bean with keyCode 2 gets the extra scroll image below.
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
            // Dragging is tied to the same edit flag, so a key is draggable exactly when it is
            // editable.
            childView.setDrag(isEdit);
            addView(childView, childParams);
            if (childView instanceof KeyView && isNeedAddScrollImageView) {

                if (childView instanceof KeyView) {
                    KeyView mouseView = childView;
                    if (mouseView.getScrollImageView() != null) {
                        // The scroll image is three key-heights tall and centred on the key's centre.
                        // Example: y=500, h=100 gives an image spanning 400..700 over a key at
                        // 500..600.
                        ViewGroup.LayoutParams scrollImageParameter = new ViewGroup.LayoutParams(bean.width, bean.height * 3);
                        ImageView scrollImageView = mouseView.getScrollImageView();
                        scrollImageView.setX(bean.x);
                        scrollImageView.setY(bean.y + bean.height / 2.0f - (bean.height * 3) / 2.0f);
                        // Added after its key, so it is drawn above the key, and it starts gone.
                        this.addView(scrollImageView, scrollImageParameter);
                        scrollImageView.setVisibility(View.GONE);
                    }
                }
            }
        } else if (wheelView != null) {// 设置轮盘层
            wheelView.setKeyBean(bean);
            wheelView.setParentSize(mScreenWidth, mScreenHeight);
            wheelView.setX(bean.x);
            wheelView.setY(bean.y);
            wheelView.setEdit(isEdit);
            wheelView.setDrag(isEdit);
            addView(wheelView, childParams);
        }

    }


    /**
     * 计算相对应的位置和大小
     *
     * @param bean
     */
    private void calCommentParams(ScreenKeyBean bean) {
        // Example: widthPercent 0.1 and heightPercent 0.2 on 1920x1080 give 192x216; the int cast
        // truncates.
        bean.width = (int) (bean.widthPercent * mScreenWidth);
        bean.height = (int) (bean.heightPercent * mScreenHeight);
        if (bean.shapeType == BaseKeyBean.CIRCLE) {
            // Circles become a square of the smaller side, rounded down to even: 192x216 gives
            // halves 96 and 108, so both sides become 192.
            int tempSize = Math.min(bean.width / 2, bean.height / 2);
            bean.width = bean.height = tempSize * 2;
        }
        // Position is the top-left corner in pixels; xPercent 0.5 on 1920 gives x=960.
        bean.x = (float) (bean.xPercent * mScreenWidth);
        bean.y = (float) (bean.yPercent * mScreenHeight);
    }


    /**
     * 获取按键列表
     *
     * @return 该界面的按键列表
     */
    public List<ScreenKeyBean> getNowList() {
        // Collects each key child's bean in child order. Scroll ImageViews and any other child
        // types are skipped.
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
        // Every child is laid out at 0,0 with its measured size. Because setX and setY act as
        // translation from that origin, the bean's x and y become the on-screen position.
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
            childView.forceLayout();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first, from their fixed LayoutParams sizes. The parent then takes
        // its own size from the specs.
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
