/*
 * Shows a mouse key panel inflated from a layout and turns taps on its buttons into ScreenKeyBean
 * objects for the shared MenuKeyView.OnClickCallback. Each tap builds a fresh bean through
 * getClickData, fills in its name and codes according to the tapped view's id, and hands it to the
 * callback. setSelectedList works the other way: it resets every button's background and then
 * marks the buttons named by mouse-type beans in the given list. The wheel-up and wheel-down
 * buttons are hidden at start, but they keep their listeners and can still be highlighted.
 */
package com.zalbero.sdk.cn.view.key.set;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.entity.BaseKeyBean;
import com.zalbero.sdk.cn.entity.ScreenKeyBean;

import java.util.List;

/**
 * 鼠标 view
 */
public class MouseKeyView extends FrameLayout implements View.OnClickListener {

    /** 左键 */
    private LinearLayout llLeft;
    /** 右键 */
    private LinearLayout llRight;
    /** 中键 */
    private LinearLayout llMiddle;
    /** 滑轮上 */
    private LinearLayout llMidUp;
    /** 滑轮下 */
    private LinearLayout llMidDown;
    
    /**
     * Holds the last list passed to setSelectedList, even when that list is null; only that method
     * reads it.
     */
    private List<ScreenKeyBean> selectedList;

    /**
     * Receives every bean built in onClick; while it is null, taps do nothing.
     */
    private MenuKeyView.OnClickCallback onClickCallback;
    
    /**
     * Copied into the widthPercent of every bean this view builds; heightPercent below is copied
     * the same way.
     */
    final private double widthPercent = 0.06;
    final private double heightPercent = 0.1;
    
    
    public MouseKeyView(Context context) {
        super(context);
        init(context);
    }

    public MouseKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MouseKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MouseKeyView(Context context,
                        AttributeSet attrs,
                        int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates straight into this FrameLayout, so the findViewById lookups that follow only find
     * the buttons because they run after the inflate call.
     */
    private void init(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_mouse_key, this);
        llLeft = findViewById(R.id.llLeft);
        llRight = findViewById(R.id.llRight);
        llMiddle = findViewById(R.id.llMiddle);
        llMidUp = findViewById(R.id.llMidUp);
        llMidDown = findViewById(R.id.llMidDown);

        llLeft.setOnClickListener(this);
        llRight.setOnClickListener(this);
        llMiddle.setOnClickListener(this);
        llMidUp.setOnClickListener(this);
        llMidDown.setOnClickListener(this);
        // Hidden views stay in the layout tree with their listeners attached, so setSelectedList
        // can still change their backgrounds.
        llMidUp.setVisibility(GONE);
        llMidDown.setVisibility(GONE);
    }

    /**
     * A null list is stored but returns before the reset, so the previous highlights stay on
     * screen.
     */
    public void setSelectedList(List<ScreenKeyBean> list) {
        this.selectedList = list;
        if (selectedList == null) {
            return;
        }

        // All five backgrounds are cleared first, so a button stays marked only while a matching
        // bean is in the current list.
        llLeft.setBackgroundResource(R.drawable.bg_common_key_btn);
        llRight.setBackgroundResource(R.drawable.bg_common_key_btn);
        llMiddle.setBackgroundResource(R.drawable.bg_common_key_btn);
        llMidUp.setBackgroundResource(R.drawable.bg_common_key_btn);
        llMidDown.setBackgroundResource(R.drawable.bg_common_key_btn);

        for (ScreenKeyBean bean : selectedList) {
            if (bean.keyBoardType != BaseKeyBean.KEY_TYPE_MOUSE) {
                continue;
            }

            // Buttons are matched by a single character in showName, checked in the order left,
            // right, middle, up, down. The first hit wins, so a name with several of these
            // characters marks only one button, and a mouse bean with none of them marks nothing.
            if (bean.showName.contains("左")) {
                llLeft.setBackgroundResource(R.drawable.bg_common_key_btn2);
            } else if (bean.showName.contains("右")) {
                llRight.setBackgroundResource(R.drawable.bg_common_key_btn2);
            } else if (bean.showName.contains("中")) {
                llMiddle.setBackgroundResource(R.drawable.bg_common_key_btn2);
            } else if (bean.showName.contains("上")) {
                llMidUp.setBackgroundResource(R.drawable.bg_common_key_btn2);
            } else if (bean.showName.contains("下")) {
                llMidDown.setBackgroundResource(R.drawable.bg_common_key_btn2);
            }
        }
    }

    public void initView() {

    }


    /**
     * Every click bean starts from these shared fields: circle shape, mouse type, screen location
     * and the two size percentages; onClick then adds the name and codes for each button.
     */
    private ScreenKeyBean getClickData() {
        ScreenKeyBean data = new ScreenKeyBean();
        data.shapeType = BaseKeyBean.CIRCLE;
        data.keyBoardType = BaseKeyBean.KEY_TYPE_MOUSE;
        data.keyBoardLocation = BaseKeyBean.KEY_LOC_SCREEN;
        data.widthPercent = widthPercent;
        data.heightPercent = heightPercent;
        return data;
    }

    @Override
    public void onClick(View v) {
        if (onClickCallback == null) {
            return;
        }

        ScreenKeyBean data = getClickData();
        // clickKeyCode and keyCode always get the same value in each branch; a tap on a view whose
        // id matches none of the five sends nothing.
        if (v.getId() == R.id.llLeft) {
            data.showName = "左键";
            data.clickKeyName = "左键";
            data.clickKeyCode = 1;
            data.keyCode = 1;
            onClickCallback.onClickKey(data);
        } else if (v.getId() == R.id.llRight) {
            data.showName = "右键";
            data.clickKeyName = "右键";
            data.clickKeyCode = 3;
            data.keyCode = 3;
            onClickCallback.onClickKey(data);
        } else if (v.getId() == R.id.llMiddle) {
            data.showName = "中键";
            data.clickKeyName = "中键";
            data.clickKeyCode = 2;
            data.keyCode = 2;
            onClickCallback.onClickKey(data);
        } else if (v.getId() == R.id.llMidDown) {
            data.showName = "滑轮下";
            data.clickKeyName = "滑轮下";
            data.clickKeyCode = -1;
            data.keyCode = -1;
            onClickCallback.onClickKey(data);
        } else if (v.getId() == R.id.llMidUp) {
            data.showName = "滑轮上";
            data.clickKeyName = "滑轮上";
            data.clickKeyCode = 1;
            data.keyCode = 1;
            onClickCallback.onClickKey(data);
        }


    }

    public void setOnClickCallback(MenuKeyView.OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }
}
