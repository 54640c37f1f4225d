/*
 * Builds a 16-key numeric pad in code and turns each tap into a main-keyboard ScreenKeyBean for
 * MenuKeyView.OnClickCallback. init runs initData to fill keys with row, label and code entries.
 * It then runs initView, which makes one TextView per entry, tags it with its ViewData and places
 * it in one of four horizontal rows. onClick reads the tag back and sends a bean whose keyCode is
 * the entry's code passed through KeyboardTranslator.translate. setSelectedList uses that same
 * translation to find which keys appear in a list of beans and highlights them, and
 * cancelSelectKey finds a key again by its label.
 */
package com.zalbero.sdk.cn.view.key.set;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.qjdesktop.commom.binding.input.KeyboardTranslator;
import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.entity.BaseKeyBean;
import com.zalbero.sdk.cn.entity.ScreenKeyBean;
import com.welrarex.core.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字键盘
 */
public class NumKeyView extends LinearLayout implements View.OnClickListener{

    /**
     * Filled once by initData; initView creates the key views from it in this order.
     */
    private List<ViewData> keys = new ArrayList<>();
    /**
     * Holds only clickable keys, those whose code is not -1; setSelectedList and cancelSelectKey
     * walk this list.
     */
    private List<TextView> mViews =  new ArrayList<>();
    private List<ScreenKeyBean> selectedList;
    private MenuKeyView.OnClickCallback onClickCallback;

    /**
     * Copied into each bean made by getClickData, together with heightPercent below.
     */
    final private double widthPercent = 0.06;
    final private double heightPercent = 0.1;


    public NumKeyView(Context context) {
        super(context);
        init(context);
    }

    public NumKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NumKeyView(Context context,
                        AttributeSet attrs,
                        int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * initData must run before initView, because initView builds views only from entries already
     * in keys.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.TRANSPARENT);
        int padding = DensityUtil.dip2px(context, 10);
        setPadding(padding, padding, padding, padding);
        initData();
        initView();
    }

    public void setSelectedList(List<ScreenKeyBean> list) {
        this.selectedList = list;
        if (selectedList == null) {
            return;
        }

        // Each key is reset first, then gets the selected background if any main-type bean in the
        // list has the same translated code; the inner loop stops at the first match.
        for (TextView view : mViews) {
            ViewData data = (ViewData) view.getTag();
            if (data == null) {
                continue;
            }
            // A code of -1 gets background 0, meaning none, both here and in initView.
            view.setBackgroundResource(data.keyCode == -1 ?0: R.drawable.bg_common_key_btn);

            for (ScreenKeyBean bean : selectedList) {
                if (bean.keyBoardType != BaseKeyBean.KEY_TYPE_MAIN || bean.keyBoardType == BaseKeyBean.KEY_TYPE_GAME_SINGLEKEY_HANDLES) {
                    continue;
                }

                // The comparison uses the translated code, which is the same value onClick puts in
                // keyCode, so a bean made by tapping a key matches that key. For example, the "7"
                // entry's raw code goes through translate, and a listed bean holding that result
                // highlights the "7" view.
                if(bean.keyCode == KeyboardTranslator.translate(data.keyCode)){
                    int resId = data.keyCode == -1 ? 0 : R.drawable.bg_common_key_btn2;
                    view.setBackgroundResource(resId);
                    break;
                }
            }
        }
    }

    /**
     * 取消选择某个按键
     */
    public void cancelSelectKey(ScreenKeyBean data){
        // Only main-type beans can belong to this pad; a bean of any other type returns at once.
        if (data.keyBoardType != BaseKeyBean.KEY_TYPE_MAIN || data.keyBoardType == BaseKeyBean.KEY_TYPE_GAME_SINGLEKEY_HANDLES) {
            return;
        }
        for (TextView mView : mViews) {
            // The lookup is by label. onClick copies keyName into showName, and keyName is also
            // the view text, so a bean from this pad finds its own view; the loop stops at the
            // first equal label.
            if (data.showName.equals(mView.getText().toString())) {
                mView.setEnabled(true);
                break;
            }
        }
    }

    /**
     * Each call adds four more rows to this layout and appends to mViews, so it is meant to run
     * once, from init.
     */
    public void initView() {
        setGravity(Gravity.CENTER);
        Context context = getContext();
        LinearLayout ll1 = new LinearLayout(context);
        ll1.setOrientation(HORIZONTAL);
        LinearLayout ll2 = new LinearLayout(context);
        ll2.setOrientation(HORIZONTAL);
        LinearLayout ll3 = new LinearLayout(context);
        ll3.setOrientation(HORIZONTAL);
        LinearLayout ll4 = new LinearLayout(context);
        ll4.setOrientation(HORIZONTAL);


        int margin = DensityUtil.dip2px(context, 2);

        // One params object is shared by all four rows, and each row gets a 2dp top margin.
        LayoutParams rowParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = margin;
        addView(ll1, rowParams);
        addView(ll2, rowParams);
        addView(ll3, rowParams);
        addView(ll4, rowParams);

        int padding = DensityUtil.dip2px(context, 10);
        int paddingV = DensityUtil.dip2px(context, 5);
        int width = DensityUtil.dip2px(context, 60);
        for (int i = 0; i < keys.size(); i++) {
            ViewData data = keys.get(i);
            TextView tv = new TextView(context);
            tv.setText(data.keyName);
            tv.setTag(data);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padding, paddingV, padding, paddingV);
            tv.setTextColor(Color.WHITE);
            // getDimension returns pixels and setTextSize takes sp by default, so the pixel value
            // is converted back into a density-independent number first.
            tv.setTextSize(DensityUtil.px2dip(getContext(), getResources().getDimension(R.dimen.sp_10) ));
            int resId = data.keyCode == -1 ?0: R.drawable.bg_common_key_btn;
            tv.setBackgroundResource(resId);
            if (data.keyCode != -1) {
                tv.setOnClickListener(this);
                mViews.add(tv);
            }
            
            // Every key has a fixed 60dp width with its padding inside it, plus a 2dp left margin,
            // so a row of four keys takes 4 × (60 + 2) = 248dp.
            LayoutParams params = new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            // lineNum picks the row, from 1 at the top to 4 at the bottom; an entry with any other
            // number joins no row, though it stays in mViews if it is clickable.
            switch (data.lineNum) {
                case 1: {
                    ll1.addView(tv, params);
                }
                break;
                case 2: {
                    ll2.addView(tv, params);
                }
                break;
                case 3: {
                    ll3.addView(tv, params);
                }
                break;
                case 4: {
                    ll4.addView(tv, params);
                }
                break;
            }
        }
    }

    private void initData() {
        // Top to bottom, the rows read / * - +, then . 7 8 9, then Enter 4 5 6, then 0 1 2 3. The
        // codes are stored raw and are only translated when a bean is built or matched.
        ViewData keyChu = new ViewData(1, 1, "/", 0x9A+0x00);
        keys.add(keyChu);
        ViewData keyCheng = new ViewData(1, 1, "*", 0x9A+0x01);
        keys.add(keyCheng);
        ViewData keyJian = new ViewData(1, 1, "-", 0x9A+0x02);
        keys.add(keyJian);
        ViewData keyJia = new ViewData(1, 1, "+", 0x9A+0x03);
        keys.add(keyJia);
        ViewData keyDian = new ViewData(2, 1, ".", 0x9E);
        keys.add(keyDian);
        ViewData key7 = new ViewData(2, 1, "7", 0x97);
        keys.add(key7);
        ViewData key8 = new ViewData(2, 1, "8", 0x98);
        keys.add(key8);
        ViewData key9 = new ViewData(2, 1, "9", 0x99);
        keys.add(key9);
        ViewData Enter = new ViewData(3, 1, "Enter", 0xA0);
        keys.add(Enter);
        ViewData key4 = new ViewData(3, 1, "4", 0x94);
        keys.add(key4);
        ViewData key5 = new ViewData(3, 1, "5", 0x95);
        keys.add(key5);
        ViewData key6 = new ViewData(3, 1, "6", 0x96);
        keys.add(key6);
        ViewData key0 = new ViewData(4, 1, "0", 0x90);
        keys.add(key0);
        ViewData key1 = new ViewData(4, 1, "1", 0x91);
        keys.add(key1);
        ViewData key2 = new ViewData(4, 1, "2", 0x92);
        keys.add(key2);
        ViewData key3 = new ViewData(4, 1, "3", 0x93);
        keys.add(key3);
    }

    @Override
    public void onClick(View v) {


        // Only views that carry a ViewData tag react. The bean is built even when no callback is
        // set, but it is only delivered when one is.
        Object tag = v.getTag();
        if (tag instanceof ViewData){
            ViewData data = (ViewData) tag;
            ScreenKeyBean tag1 = getClickData();
            tag1.showName = data.keyName;
            tag1.clickKeyName = data.keyName;
            tag1.keyCode = KeyboardTranslator.translate(data.keyCode);
            if (onClickCallback != null) {
                onClickCallback.onClickKey(tag1);
            }
        }

    }


    /**
     * These beans carry the main-keyboard type, which is the only type setSelectedList and
     * cancelSelectKey accept.
     */
    private ScreenKeyBean getClickData() {
        ScreenKeyBean data = new ScreenKeyBean();
        data.shapeType = BaseKeyBean.CIRCLE;
        data.keyBoardType = BaseKeyBean.KEY_TYPE_MAIN;
        data.keyBoardLocation = BaseKeyBean.KEY_LOC_SCREEN;
        data.widthPercent = widthPercent;
        data.heightPercent = heightPercent;
        return data;
    }

    public void setOnClickCallback(MenuKeyView.OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    /**
     * One key slot holding its row, raw code, label and weight, as filled in by initData.
     */
    public static class ViewData{
        public int lineNum;
        public int keyCode;
        public String keyName;
        public int weight;

        public ViewData(int lineNum, int weight, String keyName, int keyCode) {
            this.lineNum = lineNum;
            this.weight = weight;
            this.keyName = keyName;
            this.keyCode = keyCode;
        }
    }



}
