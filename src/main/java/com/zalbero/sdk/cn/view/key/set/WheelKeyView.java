/*
 * Shows two wheel controls side by side and turns a tap on either one into a wheel-type
 * ScreenKeyBean for MenuKeyView.OnClickCallback. The left wheel is built with letters shown and
 * the right one without, and each bean's wheelKeyIsShowLetter follows the same setting.
 * setSelectedList first gives both wheels the unselected border color, then recolors the wheel
 * that each wheel bean in the list names. Unlike the other key panels, this view keeps no
 * reference to the list it is given.
 */
package com.zalbero.sdk.cn.view.key.set;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalbero.sdk.cn.entity.BaseKeyBean;
import com.zalbero.sdk.cn.entity.ScreenKeyBean;
import com.zalbero.sdk.cn.view.key.WheelView;
import com.welrarex.core.util.DensityUtil;

import java.util.List;

/**
 * 轮盘按键
 */
public class WheelKeyView extends LinearLayout {

    /**
     * Both wheels are created once in initView and reused by setSelectedList for recoloring.
     */
    private WheelView wheelViewWASD;
    private WheelView wheelViewDirection;
    private MenuKeyView.OnClickCallback  onClickCallback;
    
    /**
     * Copied into each bean; these values are larger than the 0.06 and 0.1 that the single-key
     * panels use.
     */
    final private double widthPercent = 0.15;
    final private double heightPercent = 0.27;


    public WheelKeyView(Context context) {
        super(context);
        init(context);
    }

    public WheelKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WheelKeyView(Context context,
                        AttributeSet attrs,
                        int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.TRANSPARENT);
        initView();
    }

    public void initView() {
        setGravity(Gravity.CENTER);
        Context context = getContext();

        // This params object starts as wrap-content but gets a fixed 100dp width and height before
        // it is used, so the first wheel is square.
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int margin = DensityUtil.dip2px(context, 30);
        int width = DensityUtil.dip2px(context, 100);
        wheelViewWASD = new WheelView(context);
        wheelViewWASD.setShowLetter(true);
        wheelViewWASD.setClickParent(true);
        params.width = width;
        params.height = width;
        addView(wheelViewWASD, params);
        // The bean is built only when a callback is set. Its name contains WASD, which is how
        // setSelectedList maps it back to this wheel.
        wheelViewWASD.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallback != null) {
                    ScreenKeyBean data = getClickData();
                    data.showName = "WASD轮盘";
                    data.clickKeyName = "WASD轮盘";
                    data.wheelKeyIsShowLetter = true;
                    onClickCallback.onClickKey(data);
                }
            }
        });

        wheelViewDirection = new WheelView(context);
        wheelViewDirection.setShowLetter(false);
        wheelViewDirection.setClickParent(true);
        // A fresh params object lets the 30dp left margin open a gap between the two wheels
        // without touching the first wheel's params.
        params = new LayoutParams(width, width);
        params.leftMargin = margin;
        params.width = width;
        params.height = width;
        addView(wheelViewDirection, params);
        wheelViewDirection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallback != null) {
                    ScreenKeyBean data = getClickData();
                    data.showName = "上下左右轮盘";
                    data.clickKeyName = "上下左右轮盘";
                    data.wheelKeyIsShowLetter = false;
                    onClickCallback.onClickKey(data);
                }
            }
        });


    }


    private ScreenKeyBean getClickData() {
        ScreenKeyBean data = new ScreenKeyBean();
        data.shapeType = BaseKeyBean.CIRCLE;
        data.keyBoardType = BaseKeyBean.KEY_TYPE_WHEEL;
        data.keyBoardLocation = BaseKeyBean.KEY_LOC_SCREEN;
        data.widthPercent = widthPercent;
        data.heightPercent = heightPercent;
        return data;
    }

    /**
     * A null list changes nothing. Otherwise both borders are reset before any are marked, so a
     * wheel stays marked only while a matching bean is in this list.
     */
    public void setSelectedList(List<ScreenKeyBean> list) {
        if (list == null) {
            return;
        }
        wheelViewWASD.setBorderColor(Color.parseColor("#7C7C7C"));
        wheelViewWASD.requestLayout();
        wheelViewDirection.setBorderColor(Color.parseColor("#7C7C7C"));
        wheelViewDirection.requestLayout();
        for (ScreenKeyBean bean : list) {
            if (bean.keyBoardType != BaseKeyBean.KEY_TYPE_WHEEL) {
                continue;
            }
            // Any wheel bean whose name lacks WASD marks the direction wheel, so this branch does
            // not need the exact direction name.
            if (bean.showName.contains("WASD")){
                wheelViewWASD.setBorderColor(Color.parseColor("#3E4149"));
                wheelViewWASD.requestLayout();
            }else{
                wheelViewDirection.setBorderColor(Color.parseColor("#3E4149"));
                wheelViewDirection.requestLayout();
            }
        }
    }

    public void setOnClickCallback(MenuKeyView.OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }
}
