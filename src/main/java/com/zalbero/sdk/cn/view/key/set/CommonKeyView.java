/*
 * Builds an on-screen full keyboard of clickable key labels in six rows and reports a picked key
 * as a new screen-key bean. The key table is filled once at construction. The TextViews are
 * created only on the first call to initView, after a layout pass gives the first row a width to
 * split into 14 columns. Clicks become ScreenKeyBean objects passed to the callback.
 * setSelectedList and cancelSelectKey change the look or enabled state of keys that already exist.
 * The stored selection is re-applied right after the keys are built, so it may be set before or
 * after the first layout.
 */
package com.zalbero.sdk.cn.view.key.set;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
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
 * Every row in the table spans exactly 14 columns, and each key's width follows from its column
 * count, so row content and the column maths must change together.
 */
public class CommonKeyView extends LinearLayout implements View.OnClickListener {

    /**
     * Copied as is into every bean built by getClickData; they are stored as fractions (0.06 and
     * 0.10), not as percent numbers.
     */
    private final double widthPercent = 0.06;
    private final double heightPercent = 0.10;
    /**
     * Key table in display order, filled by initData in the constructor and not changed
     * afterwards; within a row, keys appear in list order.
     */
    private final List<ViewData> keys = new ArrayList<>();
    /**
     * Holds only the clickable keys (keyCode other than -1), added during the deferred layout
     * pass; it stays empty until then, so selection and cancel calls made earlier touch nothing.
     */
    private List<TextView> mViews = new ArrayList<>();
    /**
     * Set by the first initView call so rows and keys are added only once, even though
     * setVisibility(VISIBLE) calls initView each time.
     */
    private boolean isAdd;
    private MenuKeyView.OnClickCallback onClickCallback;
    /**
     * Last list given to setSelectedList, kept so the deferred key build can apply it; it may be
     * null.
     */
    private List<ScreenKeyBean> selectedList;

    public CommonKeyView(Context context) {
        super(context);
        init(context);
    }

    public CommonKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CommonKeyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Padding is 10 dp on every side; initData runs here, so the key table exists before any key
     * view is built.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.TRANSPARENT);
        int dp = DensityUtil.dip2px(context, 10);
        setPadding(dp, dp, dp, dp);
        initData();
    }

    /**
     * A fresh bean is made per click so the receiver can keep or change it; the caller fills in
     * name and key code. Defaults are circle shape, main keyboard type and placement on the
     * screen.
     */
    private ScreenKeyBean getClickData() {
        ScreenKeyBean screenKeyBean = new ScreenKeyBean();
        screenKeyBean.shapeType = BaseKeyBean.CIRCLE;
        screenKeyBean.keyBoardType = BaseKeyBean.KEY_TYPE_MAIN;
        screenKeyBean.keyBoardLocation = BaseKeyBean.KEY_LOC_SCREEN;
        screenKeyBean.widthPercent = (widthPercent);
        screenKeyBean.heightPercent = (heightPercent);
        return screenKeyBean;
    }

    /**
     * 设置当前已经设置的按钮
     *
     * @param list 已经设置的按钮
     */
    public void setSelectedList(List<ScreenKeyBean> list) {
        // Only views that already exist are recoloured. Until initView's layout pass has run,
        // mViews is empty and the stored list is applied once the keys are built. A null list
        // leaves the current backgrounds as they are.
        this.selectedList = list;
        if (list == null) {
            return;
        }
        for (TextView textView : mViews) {
            ViewData tag = (ViewData) textView.getTag();
            if (tag == null) {
                continue;
            }
            // Each key is first reset to the normal background, so keys no longer in the new list
            // lose the selected look.
            textView.setBackgroundResource(tag.keyCode != -1 ? R.drawable.bg_common_key_btn : 0);
            for (ScreenKeyBean screenKeyBean : list) {
                // Entries whose keyboard type is not main belong to the other panels and are
                // skipped.
                if (screenKeyBean.keyBoardType != BaseKeyBean.KEY_TYPE_MAIN || screenKeyBean.keyBoardType == BaseKeyBean.KEY_TYPE_GAME_SINGLEKEY_HANDLES) {
                    continue;
                }
                // Beans hold translated codes, so the table code is translated before comparing;
                // the first match gives the key the selected background and ends the search.
                if (screenKeyBean.keyCode == KeyboardTranslator.translate(tag.keyCode)) {
                    textView.setBackgroundResource(tag.keyCode != -1 ? R.drawable.bg_common_key_btn2 : 0);
                    break;
                }
            }
        }
    }

    /**
     * Re-enables the key whose label equals the bean's showName; beans of any other keyboard type
     * are ignored. Labels are not unique (two Shift, Alt and Ctrl keys), and the loop stops at the
     * first match in build order, which is the left-hand key. The bean and its showName must not
     * be null.
     */
    public void cancelSelectKey(ScreenKeyBean screenKeyBean) {
        if (screenKeyBean.keyBoardType != BaseKeyBean.KEY_TYPE_MAIN || screenKeyBean.keyBoardType == BaseKeyBean.KEY_TYPE_GAME_SINGLEKEY_HANDLES) {
            return;
        }
        for (TextView mView : mViews) {
            String text = mView.getText().toString();
            if (screenKeyBean.showName.equals(text)) {
                mView.setEnabled(true);
                break;
            }
        }
    }

    /**
     * Making the view visible triggers the first build of the keys; later calls return at once
     * inside initView.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            initView();
        }
    }

    /**
     * Adds six empty horizontal rows at once, then waits for a global layout so the first row has
     * a real width before the keys are created. All six rows share one LayoutParams with a 2 dp
     * top margin.
     */
    public void initView() {
        if (isAdd) {
            return;
        }
        isAdd = true;

        Context context = getContext();

        LinearLayout llLine1 = new LinearLayout(context);
        llLine1.setOrientation(HORIZONTAL);

        LinearLayout llLine2 = new LinearLayout(context);
        llLine2.setOrientation(HORIZONTAL);

        LinearLayout llLine3 = new LinearLayout(context);
        llLine3.setOrientation(HORIZONTAL);

        LinearLayout llLine4 = new LinearLayout(context);
        llLine4.setOrientation(HORIZONTAL);

        LinearLayout llLine5 = new LinearLayout(context);
        llLine5.setOrientation(HORIZONTAL);

        LinearLayout llLine6 = new LinearLayout(context);
        llLine6.setOrientation(HORIZONTAL);
        // This 2 dp gap serves as row top margin, key left margin and the gap in the column width
        // maths.
        final int space = DensityUtil.dip2px(context, 2);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = space;

        addView(llLine1, layoutParams);
        addView(llLine2, layoutParams);
        addView(llLine3, layoutParams);
        addView(llLine4, layoutParams);
        addView(llLine5, layoutParams);
        addView(llLine6, layoutParams);
        int horizontalPadding = DensityUtil.dip2px(context, 10);
        final int verticalPadding = DensityUtil.dip2px(context, 5);
        //获取控件宽度
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the build runs on one layout pass only;
                // otherwise each later layout would add every key again.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Fourteen columns share the row width minus 13 gaps. Example: a row 1426 px wide
                // with 2 px gaps gives (1426 - 26) / 14 = 100 px per column.
                int width = (llLine1.getWidth() - space * 13) / 14;
                for (int i = 0; i < keys.size(); i++) {
                    ViewData viewData = keys.get(i);
                    TextView tvName = new TextView(context);
                    tvName.setText(viewData.keyName);
                    tvName.setTag(viewData);
                    tvName.setGravity(Gravity.CENTER);
                    tvName.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    tvName.setTextColor(Color.WHITE);
                    // Filler cells with code -1 get no background and stay blank.
                    tvName.setBackgroundResource(viewData.keyCode != -1 ? R.drawable.bg_common_key_btn : 0);
                    tvName.setClickable(true);
                    // getDimension returns pixels; px2dip turns that back into a dp number, which
                    // setTextSize reads as sp.
                    tvName.setTextSize(DensityUtil.px2dip(getContext(), getResources().getDimension(R.dimen.sp_8)));
                    // A key of weight w covers w columns plus the w - 1 gaps between them. With
                    // 100 px columns and 2 px gaps, Enter (weight 2) is 2 * 100 + 2 = 202 px and
                    // Space (weight 7) is 700 + 12 = 712 px.
                    int totalWidth = viewData.weight * width + space * (viewData.weight - 1);
                    LayoutParams params = new LayoutParams(totalWidth, LayoutParams.WRAP_CONTENT);
                    params.leftMargin = space;
                    // Filler cells get no click listener and are kept out of mViews, so selection
                    // and cancel never touch them.
                    if (viewData.keyCode != -1) {
                        tvName.setOnClickListener(CommonKeyView.this);
                        mViews.add(tvName);
                    }
                    // A lineNum outside 1 to 6 leaves the view created but not attached to any
                    // row.
                    switch (viewData.lineNum) {
                        case 1:
                            llLine1.addView(tvName, params);
                            break;
                        case 2:
                            llLine2.addView(tvName, params);
                            break;
                        case 3:
                            llLine3.addView(tvName, params);
                            break;
                        case 4:
                            llLine4.addView(tvName, params);
                            break;
                        case 5:
                            llLine5.addView(tvName, params);
                            break;
                        case 6:
                            llLine6.addView(tvName, params);
                            break;
                    }
                }
                // Apply any selection stored before the keys existed.
                setSelectedList(selectedList);

            }
        });
    }

    /**
     * Fills the key table row by row; each entry is (row, columns spanned, label, code). Codes go
     * through KeyboardTranslator.translate before they are compared or sent, and -1 marks a blank
     * filler cell.
     */
    private void initData() {
        // 第一行 功能按键
        ViewData keyEscape = new ViewData(1, 1, "Esc", 111);
        keys.add(keyEscape);
        ViewData keyF1 = new ViewData(1, 1, "F1", 131);
        keys.add(keyF1);
        ViewData keyF2 = new ViewData(1, 1, "F2", 132);
        keys.add(keyF2);
        ViewData keyF3 = new ViewData(1, 1, "F3", 133);
        keys.add(keyF3);
        ViewData keyF4 = new ViewData(1, 1, "F4", 134);
        keys.add(keyF4);
        ViewData keyF5 = new ViewData(1, 1, "F5", 135);
        keys.add(keyF5);
        ViewData keyF6 = new ViewData(1, 1, "F6", 136);
        keys.add(keyF6);
        ViewData keyF7 = new ViewData(1, 1, "F7", 137);
        keys.add(keyF7);
        ViewData keyF8 = new ViewData(1, 1, "F8", 138);
        keys.add(keyF8);
        ViewData keyF9 = new ViewData(1, 1, "F9", 139);
        keys.add(keyF9);
        ViewData keyF10 = new ViewData(1, 1, "F10", 140);
        keys.add(keyF10);
        ViewData keyF11 = new ViewData(1, 1, "F11", 141);
        keys.add(keyF11);
        ViewData keyF12 = new ViewData(1, 1, "F12", 142);
        keys.add(keyF12);
        // Thirteen keys plus this blank cell make row 1 fourteen columns wide.
        ViewData keyEmpty1 = new ViewData(1, 1, "", -1);
        keys.add(keyEmpty1);

        // 第二行 数字按键
        ViewData keyQuoteLeft = new ViewData(2, 1, "~", 68);
        keys.add(keyQuoteLeft);
        ViewData key1 = new ViewData(2, 1, "1", 8);
        keys.add(key1);
        ViewData key2 = new ViewData(2, 1, "2", 9);
        keys.add(key2);
        ViewData key3 = new ViewData(2, 1, "3", 10);
        keys.add(key3);
        ViewData key4 = new ViewData(2, 1, "4", 11);
        keys.add(key4);
        ViewData key5 = new ViewData(2, 1, "5", 12);
        keys.add(key5);
        ViewData key6 = new ViewData(2, 1, "6", 13);
        keys.add(key6);
        ViewData key7 = new ViewData(2, 1, "7", 14);
        keys.add(key7);
        ViewData key8 = new ViewData(2, 1, "8", 15);
        keys.add(key8);
        ViewData key9 = new ViewData(2, 1, "9", 16);
        keys.add(key9);
        ViewData key0 = new ViewData(2, 1, "0", 7);
        keys.add(key0);
        ViewData keyMinus = new ViewData(2, 1, "-", 69);
        keys.add(keyMinus);
        ViewData keyEqual = new ViewData(2, 1, "=", 70);
        keys.add(keyEqual);
        ViewData keyBack = new ViewData(2, 1, "Back", 67);
        keys.add(keyBack);

        // 第三行
        ViewData keyTab = new ViewData(3, 1, "Tab", 61);
        keys.add(keyTab);
        ViewData keyQ = new ViewData(3, 1, "Q", 45);
        keys.add(keyQ);
        ViewData keyW = new ViewData(3, 1, "W", 51);
        keys.add(keyW);
        ViewData keyE = new ViewData(3, 1, "E", 33);
        keys.add(keyE);
        ViewData keyR = new ViewData(3, 1, "R", 46);
        keys.add(keyR);
        ViewData keyT = new ViewData(3, 1, "T", 48);
        keys.add(keyT);
        ViewData keyY = new ViewData(3, 1, "Y", 53);
        keys.add(keyY);
        ViewData keyU = new ViewData(3, 1, "U", 49);
        keys.add(keyU);
        ViewData keyI = new ViewData(3, 1, "I", 37);
        keys.add(keyI);
        ViewData keyO = new ViewData(3, 1, "O", 43);
        keys.add(keyO);
        ViewData keyP = new ViewData(3, 1, "P", 44);
        keys.add(keyP);
        ViewData keyBracketLeft = new ViewData(3, 1, "[", 71);
        keys.add(keyBracketLeft);
        ViewData keyBracketRight = new ViewData(3, 1, "]", 72);
        keys.add(keyBracketRight);
        ViewData keyBackslash = new ViewData(3, 1, "\\", 73);
        keys.add(keyBackslash);

        // 第四行
        ViewData KeyCaps = new ViewData(4, 1, "Caps", 115);
        keys.add(KeyCaps);
        ViewData keyA = new ViewData(4, 1, "A", 29);
        keys.add(keyA);
        ViewData keyS = new ViewData(4, 1, "S", 47);
        keys.add(keyS);
        ViewData keyD = new ViewData(4, 1, "D", 32);
        keys.add(keyD);
        ViewData keyF = new ViewData(4, 1, "F", 34);
        keys.add(keyF);
        ViewData keyG = new ViewData(4, 1, "G", 35);
        keys.add(keyG);
        ViewData keyH = new ViewData(4, 1, "H", 36);
        keys.add(keyH);
        ViewData keyJ = new ViewData(4, 1, "J", 38);
        keys.add(keyJ);
        ViewData keyK = new ViewData(4, 1, "K", 39);
        keys.add(keyK);
        ViewData keyL = new ViewData(4, 1, "L", 40);
        keys.add(keyL);
        ViewData keySemicolon = new ViewData(4, 1, ";", 74);
        keys.add(keySemicolon);
        ViewData keyQuote = new ViewData(4, 1, "'", 75);
        keys.add(keyQuote);
        // Enter spans two columns, bringing row 4 to 12 single keys plus 2, i.e. 14.
        ViewData keyEnter = new ViewData(4, 2, "Enter", 66);
        keys.add(keyEnter);

        // 第五行
        ViewData keyShiftLeft = new ViewData(5, 1, "Shift", 59);
        keys.add(keyShiftLeft);
        ViewData keyZ = new ViewData(5, 1, "Z", 54);
        keys.add(keyZ);
        ViewData keyX = new ViewData(5, 1, "X", 52);
        keys.add(keyX);
        ViewData keyC = new ViewData(5, 1, "C", 31);
        keys.add(keyC);
        ViewData keyV = new ViewData(5, 1, "V", 50);
        keys.add(keyV);
        ViewData keyB = new ViewData(5, 1, "B", 30);
        keys.add(keyB);
        ViewData keyN = new ViewData(5, 1, "N", 42);
        keys.add(keyN);
        ViewData keyM = new ViewData(5, 1, "M", 41);
        keys.add(keyM);
        ViewData keyComma = new ViewData(5, 1, ",", 55);
        keys.add(keyComma);
        ViewData keyPeriod = new ViewData(5, 1, ".", 56);
        keys.add(keyPeriod);
        ViewData keySlash = new ViewData(5, 1, "/", 76);
        keys.add(keySlash);
        ViewData keyShiftRight = new ViewData(5, 1, "Shift", 60);
        keys.add(keyShiftRight);
        ViewData keyArrowUp = new ViewData(5, 1, "\u2191", 19);
        keys.add(keyArrowUp);
        // This blank cell closes row 5 at 14 columns and leaves the up arrow in column 13, the
        // same column as the down arrow in row 6.
        ViewData keyEmpty2 = new ViewData(5, 1, "", -1);
        keys.add(keyEmpty2);

        // 第六行
        ViewData keyCtrlLeft = new ViewData(6, 1, "Ctrl", 113);
        keys.add(keyCtrlLeft);
        ViewData keyAltLeft = new ViewData(6, 1, "Alt", 57);
        keys.add(keyAltLeft);
        // Space spans seven columns; row 6 is seven single keys plus these 7.
        ViewData keySpace = new ViewData(6, 7, "Space", 62);
        keys.add(keySpace);
        ViewData keyAltRight = new ViewData(6, 1, "Alt", 58);
        keys.add(keyAltRight);
        ViewData keyCtrlRight = new ViewData(6, 1, "Ctrl", 114);
        keys.add(keyCtrlRight);
        ViewData keyArrowLeft = new ViewData(6, 1, "\u2190", 21);
        keys.add(keyArrowLeft);
        ViewData keyArrowDown = new ViewData(6, 1, "\u2193", 20);
        keys.add(keyArrowDown);
        ViewData keyArrowRight = new ViewData(6, 1, "\u2192", 22);
        keys.add(keyArrowRight);

    }

    /**
     * Only views carrying a ViewData tag produce a bean. The label fills both showName and
     * clickKeyName, and the code is translated. With no callback set, the click is dropped.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof ViewData)) {
            return;
        }
        ViewData viewData = (ViewData) tag;
        ScreenKeyBean screenKeyBean = getClickData();
        screenKeyBean.showName = viewData.keyName;
        screenKeyBean.clickKeyName = viewData.keyName;
        screenKeyBean.keyCode = KeyboardTranslator.translate(viewData.keyCode);
        if (onClickCallback != null) {
            onClickCallback.onClickKey(screenKeyBean);
        }
    }

    /**
     * MenuKeyView passes its duplicate-filtering callback here; it receives each bean built by
     * onClick.
     */
    public void setOnClickCallback(MenuKeyView.OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    /**
     * Describes one key cell: weight is the number of columns it spans, and keyCode -1 marks a
     * non-clickable filler.
     */
    public static class ViewData {
        /**
         * 所在的行数
         */
        public int lineNum;
        /**
         * 布局权重
         */
        public int weight;
        /**
         * 按钮的显示名称
         */
        public String keyName;
        /**
         * 按钮对应的键盘码
         */
        public int keyCode;

        public ViewData(int lineNum, int weight, String keyName, int keyCode) {
            this.lineNum = lineNum;
            this.weight = weight;
            this.keyName = keyName;
            this.keyCode = keyCode;
        }
    }
}
