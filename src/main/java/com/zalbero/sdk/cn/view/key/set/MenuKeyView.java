/*
 * Hosts four key panels behind four radio buttons and forwards the key a user picks to one outer
 * callback. Each button's check state sets the visibility of its own panel, and showing this view
 * re-selects the main tab. setData stores the list of keys already placed, then on the next layout
 * of the main panel hands that list to all four panels and installs a shared callback. That
 * callback shows a hint dialog instead of forwarding when the picked bean is already in the list.
 */
package com.zalbero.sdk.cn.view.key.set;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.entity.ScreenKeyBean;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public class MenuKeyView extends FrameLayout {

    private OnClickCallback onClickCallback;
    private RadioButton rbMainBtn;
    private RadioButton rbMouseBtn;
    private RadioButton rbWheelBtn;
    private RadioButton rbDigitalBtn;
    private CommonKeyView commonKeyView;
    private MouseKeyView mouseKeyBoard;
    private Layer dialog;
    private WheelKeyView wheelKeyBoard;
    private NumKeyView numKeyBoard;

    public MenuKeyView(Context context) {
        super(context);
        init(context);
    }

    public MenuKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MenuKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MenuKeyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Each panel's visibility follows only its own button. Checking the main button last, if it
     * was unchecked, fires its listener, which shows the main panel and so builds its keys.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_menu_key, this);
        rbMainBtn = findViewById(R.id.rbMainBtn);
        rbMouseBtn = findViewById(R.id.rbMouseBtn);
        rbWheelBtn = findViewById(R.id.rbWheelBtn);
        rbDigitalBtn = findViewById(R.id.rbDigitalBtn);
        commonKeyView = findViewById(R.id.commonKeyView);
        mouseKeyBoard = findViewById(R.id.mouseKeyBoard);
        wheelKeyBoard = findViewById(R.id.wheelKeyBoard);
        numKeyBoard = findViewById(R.id.numKeyBoard);
        rbMainBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                commonKeyView.setVisibility(isChecked ? VISIBLE : GONE);
            }
        });
        rbMouseBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mouseKeyBoard.setVisibility(isChecked ? VISIBLE : GONE);
            }
        });
        rbWheelBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                wheelKeyBoard.setVisibility(isChecked ? VISIBLE : GONE);
            }
        });
        rbDigitalBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                numKeyBoard.setVisibility(isChecked ? VISIBLE : GONE);
            }
        });
        rbMainBtn.setChecked(true);
    }

    /**
     * Keys already placed, used both to mark panels and to reject duplicates; it starts empty and
     * setData may set it to null.
     */
    private List<ScreenKeyBean> list = new ArrayList<>();

    /**
     * The list and callbacks reach the panels only on the next global layout of the main panel,
     * not at once. Until that first pass, clicks in the panels reach no callback set by this
     * class.
     */
    public void setData(List<ScreenKeyBean> list) {
        this.list = (list);
        commonKeyView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                commonKeyView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                initClick();
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // setChecked changes nothing if the button is already checked, so the main panel is
            // also shown directly; that runs its initView, which builds keys only once.
            rbMainBtn.setChecked(true);
            commonKeyView.setVisibility(VISIBLE);
        }
    }

    /**
     * All four panels get the same list and the same filtering callback.
     */
    private void initClick() {
        commonKeyView.setSelectedList(list);
        mouseKeyBoard.setSelectedList(list);
        wheelKeyBoard.setSelectedList(list);
        numKeyBoard.setSelectedList(list);
        commonKeyView.setOnClickCallback(childClickCallback);
        mouseKeyBoard.setOnClickCallback(childClickCallback);
        wheelKeyBoard.setOnClickCallback(childClickCallback);
        numKeyBoard.setOnClickCallback(childClickCallback);
    }

    public void setOnClickCallback(OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    /**
     * 提示框
     */
    private void showHint(String msg) {
        //雾化弹窗
        if (dialog != null && dialog.isShow()) {
            // A hint already on screen is kept and this message is dropped, so only one hint shows
            // at a time.
            return;
        }
        // Translucent black backdrop with blur. Back key and outside touches cannot close the
        // dialog, only the tvBtn view can.
        int colorFrom = Color.parseColor("#33000000");
        // The message is written into the content view of the layer after show returns it.
        dialog = AnyLayer.dialog(getContext())
                .contentView(R.layout.pop_hint)
                .backgroundColorInt(colorFrom)
                .backgroundBlurScale(0.2f)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createBottomAlphaInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createBottomAlphaOutAnim(target);
                    }
                })
                .onClickToDismiss(new int[]{R.id.tvBtn})
                .show();
        ((TextView) dialog.getView(R.id.tv_dialog_content)).setText(msg);
    }

    /**
     * Sits between every panel and the outer callback, so duplicates are filtered in one place.
     */
    private final OnClickCallback childClickCallback = new OnClickCallback() {

        @Override
        public void onClickKey(ScreenKeyBean screenKeyBean) {
            // contains compares with ScreenKeyBean.equals, so what counts as a duplicate depends
            // on that method. A null list lets every click through.
            if (list != null && list.contains(screenKeyBean)) {
                showHint(RayConfig.context.getString(R.string.raygamessdk_button_exist));
                return;
            }
            if (onClickCallback != null) {
                onClickCallback.onClickKey(screenKeyBean);
            }
        }
    };

    /**
     * Receives one freshly built bean per picked key.
     */
    public interface OnClickCallback {
        void onClickKey(ScreenKeyBean screenKeyBean);
    }
}
