/*
 * A floating in-game menu: a handle (rlMenu) slides and rotates out a column of entries (llMenus),
 * and pop-up panels edit the shared static fields of RayConfig. DealTouchListener watches touches
 * on rootView. A tap on the handle calls showMenus or hideMenus, and a vertical drag moves the
 * handle while the menu is closed. The flags isShowMenu and isClickable work with posted runnables
 * that finish animations and hide the menu after five seconds. Panels open through AnyLayer into
 * showLayer, one at a time via disMissDialog, and send changes to the stream through
 * ConnectJniUtil or to the host through OnClickMenuListener. setHandleView and
 * setOnClickMenuListener should run before the entries are used.
 */
package com.zalbero.sdk.cn.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.fastjson.JSON;
import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;
import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.entity.keys.HandlesKeys;
import com.zalbero.sdk.cn.view.key.HandleTouchView2;
import com.zalbero.sdk.cn.view.param.VedioParamView;
import com.welrarex.core.event.EventBusUtil;
import com.welrarex.core.util.DensityUtil;
import com.welrarex.core.util.StringUtil;
import com.welrarex.core.views.custom.BaseView;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

/**
 * Every field is read and written on the UI thread: by click handlers, posted runnables and layout
 * callbacks. The only exception is resetParams, whose worker thread only reads RayConfig.
 */
public class GameMenuView extends BaseView {
    /**
     * The draggable handle. When the menu is closed it is shifted right by half the column width
     * and rotated 90 degrees, and showMenus animates it back from that pose.
     */
    private RelativeLayout rlMenu;
    /**
     * The column of menu entries. It is VISIBLE while open or opening and INVISIBLE once the
     * hideMenus runnable has run, and the touch listener reads that state to decide between
     * opening and closing.
     */
    private LinearLayout llMenus;
    private OnClickMenuListener listener;

    private RelativeLayout rootView;
    private int mScreenWidth, mScreenHeight;
    /**
     * Computed in setMenuLoc and in the showMenus runnable as the column's Y minus the handle
     * height. A tap on a dragged handle resets the handle to this value before the menu reopens,
     * so dragging never changes where the menu opens.
     */
    private float menuY; //rlmenu距离父类顶部的宽度
    private HandleTouchView2 handleView;
    private VedioParamView vedioParamView;
    private GameKeyView gameKeyView;
    /**
     * A new set replaces this one on each show or hide, after the old one is cancelled, so only
     * one handle animation runs at a time. onDetachedFromWindow cancels whichever set is current.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Starts true because the column is inflated visible. It turns false only when the hideMenus
     * runnable runs, 500 ms after hideMenus starts, and true again inside the showMenus runnable.
     * The guards in showMenus and hideMenus read it.
     */
    private boolean isShowMenu = true;
    /**
     * The panel currently or most recently shown. Each show method replaces it only after
     * disMissDialog(true) has closed the previous one.
     */
    private Layer showLayer;
    /**
     * When false, every menu entry except handleSetting ignores clicks, and the rootView touch
     * listener returns false without changing any state.
     */
    private boolean isClickable = true;
    private LinearLayout normalSetting, keyboardSetting, screenSetting, keySetting, handleSetting, exitSetting;
    /**
     * Navigation entries shown only for a desktop-mode mobile server in portrait (see
     * setIsHorScreen). Their click handlers come from setNavClick.
     */
    private LinearLayout mobileBack,mobileHome,mobileAppSwitch;
    private ImageView game_menu_image_iv;
    private TextView game_menu_image_tv;

    public GameMenuView(Context context) {
        super(context);
    }

    public GameMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        // Inflating with this view as parent is what lets the findViewById calls below resolve the
        // layout's children.
        LayoutInflater.from(context).inflate(R.layout.view_game_menu, this);
        rootView = findViewById(R.id.rootView);
        rlMenu = findViewById(R.id.rlMenu);
        llMenus = findViewById(R.id.llMenus);
        //点击“弹出设置面板”
        normalSetting = findViewById(R.id.normalSetting);
        //点击“适配按键”
        keyboardSetting = findViewById(R.id.keyboardSetting);
        //点击“封包Fps设置”
        screenSetting = findViewById(R.id.screenSetting);
        //点击“按键编辑”
        keySetting = findViewById(R.id.keySetting);
        //点击“按键设置”
        handleSetting = findViewById(R.id.handleSetting);
        //退出游戏
        exitSetting = findViewById(R.id.exitSetting);
        mobileBack = findViewById(R.id.mobileBack);
        mobileHome = findViewById(R.id.mobileHome);

        mobileAppSwitch = findViewById(R.id.mobileAppSwitch);

        ImageView ivBtn = findViewById(R.id.ivBtn);
        game_menu_image_iv = findViewById(R.id.game_menu_image_iv);
        game_menu_image_tv = findViewById(R.id.game_menu_image_tv);
        if (RayConfig.useOtherLogo) {
            ivBtn.setImageResource(R.drawable.red_circle);
        }

        // Compares the JSON form of HandlesKeys.getKeys() with the stored
        // RayConfig.currentAppKeyboard string. When they are equal, handleSetting is hidden and
        // the menu image and label views get a different icon and text.
        if(JSON.toJSONString(HandlesKeys.getKeys()).equals(RayConfig.currentAppKeyboard)){
            handleSetting.setVisibility(GONE);
            game_menu_image_iv.setImageResource(R.drawable.menu_icon5);
            game_menu_image_tv.setText(R.string.view_game_handles_key_text_0);
        }

        // Posts a fixed integer event through EventBusUtil without checking isClickable.
        // setHandleSettingOnClickListener replaces this handler entirely.
        handleSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.post(-285212711);
            }
        });

        //点击按键编辑
        keySetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickable) {
                    return;
                }
                // Toggles the key overlay. Showing the keys also collapses the menu so they can be
                // reached, while hiding them leaves the menu open. With no handleView set, the
                // click does nothing.
                if (handleView != null) {
                    if (!handleView.isVisiableKeys) {
                        handleView.showHideKeys(true);
                        hideMenus();
                    } else {
                        handleView.showHideKeys(false);
                    }
                }
            }
        });
        exitSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickable) {
                    return;
                }
                if (listener != null) {
                    listener.onExit();
                }
            }
        });
        //点击“弹出设置面板”
        normalSetting.setOnClickListener(v -> {
            if (!isClickable) {
                return;
            }
            showNormalSetting();
        });
        //点击“适配按键”
        keyboardSetting.setOnClickListener(v -> {
            if (!isClickable) {
                return;
            }
            // The flag is set to true directly rather than toggled, so this entry only ever turns
            // the virtual keyboard on. The panel's switch is the way to turn it off.
            RayConfig.isOpenVirtualKeyboard = true;
            if (listener != null) {
                listener.virtual(true);
            }
            hideMenus();
        });
        //点击“封包Fps设置”
        screenSetting.setOnClickListener(v -> {

        });


        // Puts the handle last in its parent's drawing order so it draws above the column it
        // overlaps.
        rlMenu.bringToFront();
        DealTouchListener listener = new DealTouchListener();
        // The listener sits on rootView, not on the handle, so it also sees touches away from the
        // handle; that is how a touch left of the handle can close an open menu.
        rootView.setOnTouchListener(listener);
        // Starts in the open, portrait state, matching the inflated layout.
        isShowMenu = true;
        setIsHorScreen(false);
        // The 100 ms delay plus the one-shot layout listener in setMenuLoc place the handle only
        // after the column has been measured and positioned.
        mobileBack.postDelayed(new Runnable() {
            @Override
            public void run() {
                setMenuLoc();
            }
        }, 100);
    }

    /**
     * The replacement listener takes over from the default one set in init, including its event
     * post.
     */
    public void setHandleSettingOnClickListener(OnClickListener onClickListener) {
        handleSetting.setOnClickListener(onClickListener);
    }

    /**
     * Posted, so the visibility changes run on the UI thread after the current work. If the server
     * is not a mobile server, only the three nav entries are hidden. A non-desktop mobile server
     * hides the keyboard, key and handle entries and the nav entries. A desktop mobile server
     * hides those three entries and shows the nav entries only when isHorScreen is false.
     */
    public void setIsHorScreen(boolean isHorScreen) {
        mobileBack.post(new Runnable() {
            @Override
            public void run() {
                if (RayConfig.isMobileServer) {
                    keyboardSetting.setVisibility(GONE);
                    keySetting.setVisibility(GONE);
                    handleSetting.setVisibility(GONE);
                    if(!RayConfig.androidIsDesktop){
                        mobileBack.setVisibility(GONE);
                        mobileHome.setVisibility(GONE);
                        mobileAppSwitch.setVisibility(GONE);
                    }else{
                        mobileBack.setVisibility(isHorScreen?GONE:VISIBLE);
                        mobileHome.setVisibility(isHorScreen?GONE:VISIBLE);
                        mobileAppSwitch.setVisibility(isHorScreen?GONE:VISIBLE);
                    }
                } else {
                    mobileBack.setVisibility(GONE);
                    mobileHome.setVisibility(GONE);
                    mobileAppSwitch.setVisibility(GONE);
                }
            }
        });
    }

    public void setNavClick(OnClickListener onBackClick,OnClickListener onHomeClick,OnClickListener onAppSwitchClick){
        mobileBack.setOnClickListener(onBackClick);
        mobileHome.setOnClickListener(onHomeClick);
        mobileAppSwitch.setOnClickListener(onAppSwitchClick);
    }

    @Override
    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public void setMenuLoc() {
        // The listener removes itself on its first callback, so later layout passes, such as those
        // caused by dragging the handle, do not snap it back.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //rlMenu距离llMenu的高度
                float y = llMenus.getY() - rlMenu.getMeasuredHeight();
                menuY = y;
                rlMenu.setY(y);
            }
        });
    }


    /**
     * Only stores the size; initMenus reads these values when it places the column.
     */
    public void setScreenSize(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    /**
     * Fixes the column width at 60 dp. In portrait it centres the column vertically against the
     * right edge; otherwise it rotates the column 90 degrees and centres it horizontally at the
     * top. getWidth and getHeight return the previous layout's sizes, since setLayoutParams only
     * requests a new pass.
     */
    private void initMenus(boolean isHorScreen) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llMenus.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = DensityUtil.dip2px(getContext(), 60);
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        llMenus.setLayoutParams(layoutParams);
        int marginTop = 0;
        if (!isHorScreen) {
            llMenus.setRotation(0);
            // For example, a screen height of 1080 and a column height of 600 give a top offset of
            // 540 - 300 = 240.
            marginTop = mScreenHeight / 2 - llMenus.getHeight() / 2;
            llMenus.setX(mScreenWidth - llMenus.getWidth());
            llMenus.setY(marginTop);
        } else {
            llMenus.setRotation(90);
            // After the 90 degree rotation, the column is centred along the screen width instead:
            // a width of 1920 and a column height of 600 give x = 960 - 300 = 660.
            marginTop = mScreenWidth / 2 - llMenus.getHeight() / 2;
            llMenus.setX(marginTop);
            llMenus.setY(0);
        }
    }


    /**
     * handleView and vedioParamView are null-checked before use, but the mouseSet option in the
     * settings panel calls gameKeyView directly, so this must run before that panel is used.
     */
    public void setHandleView(HandleTouchView2 handleView, VedioParamView vedioParamView, GameKeyView gameKeyView) {
        this.handleView = handleView;
        this.vedioParamView = vedioParamView;
        this.gameKeyView = gameKeyView;
    }

    public void setOnClickMenuListener(OnClickMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Does nothing when the menu is already open. It cancels a pending hide completion so that a
     * quick reopen is not followed by the column going INVISIBLE. It then shows the column and
     * waits 100 ms before the animation runnable.
     */
    private void showMenus() {
        if (isShowMenu) {
            return;
        }
        removeCallbacks(hideMenus);
        removeCallbacks(showMenus);
        llMenus.setVisibility(View.VISIBLE);
        postDelayed(showMenus, 100);
    }

    /**
     * Waits for the column's next layout pass, then places the handle above it. Over 500 ms the
     * column slides in from one width to the right, and the handle moves back from half that width
     * while rotating from 90 to 0 degrees. For example, a 180 px column animates translationX from
     * 180 to 0 and the handle from 90 to 0. The menu is then marked open and the auto-hide timer
     * starts.
     */
    private final Runnable showMenus = new Runnable() {
        @Override
        public void run() {
            llMenus.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    llMenus.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    float y = llMenus.getY() - rlMenu.getMeasuredHeight();
                    menuY = y;
                    rlMenu.setY(y);

                    float startX = llMenus.getWidth();
                    float[] startValues = {startX, 0};
                    ObjectAnimator drawerOutAnimator = ObjectAnimator.ofFloat(llMenus, "translationX", startValues);
                    drawerOutAnimator.setDuration(500).start();

                    float centerValues = llMenus.getWidth() / 2f + DensityUtil.dip2px(getContext(), 0);
                    float[] startValues2 = {centerValues, 0};
                    ObjectAnimator drawerOutAnimator2 = ObjectAnimator.ofFloat(rlMenu, "translationX", startValues2);
                    ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(rlMenu, "rotation", new float[]{90, 0});
                    // Cancelling first keeps a hide animation that is still running from fighting
                    // this one over the handle's translation and rotation.
                    animatorSet.cancel();
                    animatorSet = new AnimatorSet();
                    animatorSet.setDuration(500);
                    animatorSet.play(drawerOutAnimator2).with(rotationAnimator);
                    animatorSet.start();
                    isShowMenu = true;
                    delayHideMenu();
                }
            });

        }
    };

    /**
     * Gesture state is reset on every up or cancel. Only lastCloseMenu carries over between
     * gestures, where it throttles outside-tap closes.
     */
    private class DealTouchListener implements OnTouchListener {
        boolean isTouchButton;
        float downX, downY;
        boolean isMove;
        long lastCloseMenu;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return deal(event);
        }

        private boolean deal(MotionEvent event) {
            if (!isClickable) {
                return false;
            }
            long cTime = System.currentTimeMillis();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    float rY = rlMenu.getY();
                    float rX = rlMenu.getX();
                    isMove = false;

                    // The touch counts as on the handle if it falls within the handle's vertical
                    // span and at or to the right of its left edge; no right bound is checked.
                    if (downY >= rY && downY <= rY + rlMenu.getHeight() && downX >= rX) {
                        isTouchButton = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float y = event.getY();

                    // A drag is recognised only while the menu is closed, only for a gesture that
                    // began on the handle, and only after moving more than 15 px vertically. The
                    // handle is then centred on the finger and clamped between 0 and getBottom()
                    // minus its height. For example, with getBottom() at 1080 and a 120 px handle,
                    // a finger at y=1050 gives top 990, clamped to 960.
                    if (!isShowMenu) {
                        if (isTouchButton &&
                                Math.abs(y - downY) > 15) {
                            isMove = true;
                            float top = event.getY() - rlMenu.getHeight() / 2f;
                            if (top <= 0) {
                                rlMenu.setY(0);
                            } else if (top >= getBottom() - rlMenu.getHeight()) {
                                rlMenu.setY(getBottom() - rlMenu.getHeight());
                            } else {
                                rlMenu.setY(top);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A tap on the handle with no drag toggles the menu. A VISIBLE column means it
                    // is open or still opening, so the tap closes it.
                    if (isTouchButton && !isMove) {
                        if (llMenus.getVisibility() == View.VISIBLE) {
                            hideMenus();
                        } else {
                            rlMenu.setY(menuY);
                            showMenus();
                        }
                    } else {
                        // Any other gesture that started left of the handle closes an open menu,
                        // at most once per 500 ms, the animation length. For example, after a
                        // close at t=1000 ms, a second at t=1300 ms is ignored.
                        if (downX <= rlMenu.getX() && llMenus.getVisibility() == View.VISIBLE) {
                            if (cTime - lastCloseMenu > 500) {
                                lastCloseMenu = cTime;
                                hideMenus();
                            }
                        }
                    }
                    downX = 0;
                    downY = 0;
                    isMove = false;
                    isTouchButton = false;
                    break;
            }
            // While the menu counts as open, including the 500 ms of a hide animation, every touch
            // is consumed. When it is closed, only gestures that began on the handle are consumed,
            // and other touches return false so they are left to other handlers.
            if (isShowMenu) {
                return true;
            } else {
                return isTouchButton;
            }
        }
    }


    /**
     * 关闭菜单
     */
    public void hideMenus() {
        // The guard passes until the hideMenus runnable has run, so a second call during the 500
        // ms slide-out restarts both animations from their start values.
        if (!isShowMenu) {
            return;
        }
        // Cancels the auto-hide timer, any earlier pending completion and any pending show, so an
        // in-flight showMenus cannot reopen the menu behind this close.
        removeCallbacks(hideRunnable);
        removeCallbacks(hideMenus);
        removeCallbacks(showMenus);
        float startX = llMenus.getWidth();
        float[] startValues = {0, startX};
        ObjectAnimator drawerOutAnimator = ObjectAnimator.ofFloat(llMenus, "translationX", startValues);
        drawerOutAnimator.setDuration(500).start();

        // The completion is timed to the slide's 500 ms duration, so the column goes INVISIBLE
        // only after it has fully moved out.
        postDelayed(hideMenus, 500);

        // Moves the handle right by half the column width and rotates it to 90 degrees: the closed
        // pose that the showMenus runnable animates back from.
        float centerValues = llMenus.getWidth() / 2f + DensityUtil.dip2px(getContext(), 0);
        float[] startValues1 = {0, centerValues};
        ObjectAnimator drawerOutAnimator2 = ObjectAnimator.ofFloat(rlMenu, "translationX", startValues1);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(rlMenu, "rotation", new float[]{0, 90});
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.play(drawerOutAnimator2).with(rotationAnimator);
        animatorSet.start();

    }

    /**
     * The final step of a close. INVISIBLE, unlike GONE, keeps the column in layout, so its Y
     * stays valid for the showMenus runnable and setMenuLoc.
     */
    private final Runnable hideMenus = new Runnable() {
        @Override
        public void run() {
            llMenus.setVisibility(View.INVISIBLE);
            isShowMenu = false;
        }
    };

    /**
     * Kept separate from the completion runnable so delayHideMenu and hideMenus can cancel the
     * five-second timer without touching a close already in progress.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideMenus();
        }
    };
    /**
     * Dismisses whichever layer showLayer holds when it runs, and only if that layer is showing.
     */
    private final Runnable hideDialogRunnable = new Runnable() {
        @Override
        public void run() {
            if (showLayer != null && showLayer.isShow()) {
                showLayer.dismiss();
            }
        }
    };

    //5秒后自动隐藏按钮
    private void delayHideMenu() {
        // Each call pushes the deadline back to five seconds from now, since any earlier timer is
        // removed first.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 5 * 1000);
    }

    /**
     * 显示通用设置面板：网速、震动、适配键盘
     */
    protected void showNormalSetting() {
        // The auto-hide timer is stopped while the panel is open; the dismiss listener below
        // starts it again.
        removeCallbacks(hideRunnable);
        disMissDialog(true);
        // A translucent dark backdrop with slight blur. The dialog closes on an outside tap or the
        // close icon, but not on the back key.
        showLayer = AnyLayer.dialog(getContext())
                .contentView(R.layout.pop_normal_setting)
                .backgroundColorInt(Color.parseColor("#30000000"))
                .backgroundBlurScale(0.2f)
                .cancelableOnTouchOutside(true)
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
                }).onClick(new Layer.OnClickListener() {
                    @Override
                    public void onClick(Layer layer, View v) {
                        layer.dismiss();
                    }
                }, R.id.ivClose)
                .show();
        SwitchCompat swNetStatus = (SwitchCompat) showLayer.getView(R.id.swNetStatus);
        SwitchCompat swButtonShake = (SwitchCompat) showLayer.getView(R.id.swButtonShakeStatus);
        SwitchCompat swVirtualKeyboard = (SwitchCompat) showLayer.getView(R.id.swVirtualKeyboard);


        // The controls are preset from RayConfig before their listeners are attached, so these
        // setChecked calls do not trigger any handler.
        swNetStatus.setChecked(RayConfig.isShowNetStatus);
        swButtonShake.setChecked(RayConfig.isBtnShake);
        swVirtualKeyboard.setChecked(RayConfig.isOpenVirtualKeyboard);
        if (RayConfig.isMobileServer) {
            TextView tVName = (TextView) showLayer.getView(R.id.tvVirtualName);
            tVName.setVisibility(View.GONE);
            swVirtualKeyboard.setVisibility(View.GONE);
        }
        // Shows or hides the stream stats view, posts the panel's dismissal and closes the menu.
        swNetStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                RayConfig.isShowNetStatus = isChecked;
                disMissDialog(false);
                if (vedioParamView != null) {
                    vedioParamView.setVisibility(RayConfig.isShowNetStatus ? VISIBLE : INVISIBLE);
                }
                hideMenus();
            }
        });
        swButtonShake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                RayConfig.isBtnShake = isChecked;
                disMissDialog(false);
            }
        });
        // Writes the flag, tells the host the new state, then closes both the panel and the menu.
        swVirtualKeyboard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                RayConfig.isOpenVirtualKeyboard = isChecked;
                if (listener != null) {
                    listener.virtual(isChecked);
                }
                disMissDialog(false);
                hideMenus();
            }
        });
        // Each listener derives isTouchType from its own checked state. Checking mouse or
        // unchecking touch gives false, and checking touch or unchecking mouse gives true, so both
        // firing in one switch agree.
        RadioButton mouseType = (RadioButton) showLayer.getView(R.id.mouseType);
        RadioButton touchType = (RadioButton) showLayer.getView(R.id.touchType);
        mouseType.setChecked(!RayConfig.isTouchType);
        touchType.setChecked(RayConfig.isTouchType);
        mouseType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RayConfig.isTouchType = !isChecked;
                disMissDialog(false);
            }
        });
        touchType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RayConfig.isTouchType = isChecked;
                disMissDialog(false);
            }
        });
        // Only mouseSet gets a listener. Checking it makes gameKeyView visible, and either state
        // change closes the panel and the menu.
        RadioButton mouseSet = (RadioButton) showLayer.getView(R.id.mouseSet);
        RadioButton handleSet = (RadioButton) showLayer.getView(R.id.handleSet);
        mouseSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (gameKeyView.getVisibility() != View.VISIBLE) {
                        gameKeyView.setVisibility(VISIBLE);
                    }
                }
                disMissDialog(false);
                hideMenus();
            }
        });

        // The level fields show the stored fractions as whole percentages, so a highLevel of 0.75
        // is shown as 75.
        LinearLayout llAutoBit = (LinearLayout) showLayer.getView(R.id.llAutoBit);
        EditText edMinBitValue = (EditText) showLayer.getView(R.id.edMinBitValue);
        EditText edMaxBitValue = (EditText) showLayer.getView(R.id.edMaxBitValue);
        EditText edUpBitLevel = (EditText) showLayer.getView(R.id.edUpBitLevel);
        EditText edUpDelayTime = (EditText) showLayer.getView(R.id.edUpDelayTime);
        EditText edDownBitLevel = (EditText) showLayer.getView(R.id.edDownBitLevel);
        EditText edDownDelayTime = (EditText) showLayer.getView(R.id.edDownDelayTime);
        edMinBitValue.setText(String.valueOf(RayConfig.minBitValue));
        edMaxBitValue.setText(String.valueOf(RayConfig.maxBitValue));
        edUpBitLevel.setText(String.valueOf(Math.round(RayConfig.highLevel * 100)));
        edUpDelayTime.setText(String.valueOf(Math.round(RayConfig.higeDelayTime)));
        edDownBitLevel.setText(String.valueOf(Math.round(RayConfig.lowLevel * 100)));
        edDownDelayTime.setText(String.valueOf(RayConfig.lowDelayTime));
        LinearLayout llSetBit = (LinearLayout) showLayer.getView(R.id.llSetBit);
        EditText edSetBitValue = (EditText) showLayer.getView(R.id.edSetBitValue);

        EditText edResolation = (EditText) showLayer.getView(R.id.edResolation);
        // The current resolution as text, for example "1280x720". The dismiss listener compares
        // against it to decide whether to send a new size.
        String old = RayConfig.vedioWidth + "x" + RayConfig.vedioHeight;
        edResolation.setText(old);

        // Edits in the text fields are applied only here, once the panel has fully closed, not on
        // each keystroke.
        showLayer.onDismissListener(new Layer.OnDismissListener() {
            @Override
            public void onDismissing(Layer layer) {
            }

            @Override
            public void onDismissed(Layer layer) {
                // Each of the six fields is parsed on its own. A blank or non-integer field keeps
                // the value it showed; the other fields and the resolution change still apply.
                try {
                    RayConfig.minBitValue = StringUtil.string2Int(edMinBitValue.getText().toString(), RayConfig.minBitValue);
                    RayConfig.maxBitValue = StringUtil.string2Int(edMaxBitValue.getText().toString(), RayConfig.maxBitValue);
                    // The percentage is turned back into a fraction: "60" becomes 0.6. The
                    // blank-field fallback rounds the old value first, so a stored 0.755 comes
                    // back as 76 / 100 = 0.76.
                    RayConfig.highLevel = StringUtil.string2Int(edUpBitLevel.getText().toString(), Math.round(RayConfig.highLevel * 100)) / 100f;
                    RayConfig.higeDelayTime = StringUtil.string2Int(edUpDelayTime.getText().toString(), Math.round(RayConfig.higeDelayTime));
                    RayConfig.lowLevel = StringUtil.string2Int(edDownBitLevel.getText().toString(), Math.round(RayConfig.lowLevel * 100)) / 100f;
                    RayConfig.lowDelayTime = StringUtil.string2Int(edDownDelayTime.getText().toString(), RayConfig.lowDelayTime);

                    String nResolation = edResolation.getText().toString().trim();
                    // Applied only when the text is non-empty, contains "x" and differs from the
                    // old value. "1920x1080" splits into width 1920 and height 1080, which are
                    // stored and sent to the native side. "1920x" splits into one piece, so
                    // split[1] throws, and the catch below ends the block.
                    if (!TextUtils.isEmpty(nResolation) && nResolation.contains("x") && !old.equals(nResolation)) {
                        String[] split = nResolation.split("x");
                        RayConfig.vedioWidth = StringUtil.string2Int(split[0], RayConfig.vedioWidth);
                        RayConfig.vedioHeight = StringUtil.string2Int(split[1], RayConfig.vedioHeight);
                        ConnectJniUtil.setVedioSize(RayConfig.vedioWidth, RayConfig.vedioHeight);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In manual mode the typed bitrate is stored and sent at once. In auto mode the
                // edited range is only stored here and goes out on the next resetParams call.
                if (!RayConfig.autoBitrate) {
                    String setBit = edSetBitValue.getText().toString();
                    RayConfig.bitValue = StringUtil.string2Int(setBit, RayConfig.bitValue);
                    resetParams();
                }
                // Restarts the five-second auto-hide that was stopped when the panel opened.
                delayHideMenu();
            }
        });
        RadioButton setBit = (RadioButton) showLayer.getView(R.id.setBit);
        RadioButton autoVedioParams = (RadioButton) showLayer.getView(R.id.autoVedioParams);
        // Only the section for the current bitrate mode is visible. Checking a button here runs no
        // listener yet, because none is attached.
        if (RayConfig.autoBitrate) {
            autoVedioParams.setChecked(true);
            llAutoBit.setVisibility(View.VISIBLE);
            llSetBit.setVisibility(View.GONE);
        } else {
            llSetBit.setVisibility(View.VISIBLE);
            llAutoBit.setVisibility(View.GONE);
            setBit.setChecked(true);
        }
        edSetBitValue.setText(String.valueOf(RayConfig.bitValue));

        // Switching to a fixed bitrate stores the typed value but does not send it; the dismiss
        // listener sends it when the panel closes.
        setBit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llSetBit.setVisibility(View.VISIBLE);
                    llAutoBit.setVisibility(View.GONE);
                    RayConfig.autoBitrate = false;
                    RayConfig.bitValue = StringUtil.string2Int(edSetBitValue.getText().toString(), RayConfig.bitValue);
                }
            }
        });
        // Switching to auto stores the range and the fixed value and sends the auto settings at
        // once through resetParams.
        autoVedioParams.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    RayConfig.minBitValue = StringUtil.string2Int(edMinBitValue.getText().toString(), RayConfig.minBitValue);
                    RayConfig.maxBitValue = StringUtil.string2Int(edMaxBitValue.getText().toString(), RayConfig.maxBitValue);
                    RayConfig.autoBitrate = true;
                    RayConfig.bitValue = StringUtil.string2Int(edSetBitValue.getText().toString(), RayConfig.bitValue);
                    llAutoBit.setVisibility(View.VISIBLE);
                    llSetBit.setVisibility(View.GONE);

                    resetParams();
                }
            }
        });


        // Each fps button, when checked, stores its rate, posts the panel's dismissal and sends
        // the new settings. Unchecking does nothing, so each switch sends only once.
        LinearLayout llFps = (LinearLayout) showLayer.getView(R.id.llFps);
        RadioButton fps30 = (RadioButton) showLayer.getView(R.id.fps30);
        RadioButton fps60 = (RadioButton) showLayer.getView(R.id.fps60);
        RadioButton fps120 = (RadioButton) showLayer.getView(R.id.fps120);
        fps30.setChecked(RayConfig.fpsValue == 30);
        fps60.setChecked(RayConfig.fpsValue == 60);
        fps120.setChecked(RayConfig.fpsValue == 120);
        fps30.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    RayConfig.fpsValue = 30;
                    disMissDialog(false);
                    resetParams();
                }
            }
        });
        fps60.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    RayConfig.fpsValue = 60;
                    disMissDialog(false);
                    resetParams();
                }
            }
        });
        fps120.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    RayConfig.fpsValue = 120;
                    disMissDialog(false);
                    resetParams();
                }
            }
        });


        // For a mobile server, the key and action sections of the panel are hidden.
        if (RayConfig.isMobileServer) {
            LinearLayout llKey = (LinearLayout) showLayer.getView(R.id.llKey);
            LinearLayout llAction = (LinearLayout) showLayer.getView(R.id.llAction);
            llKey.setVisibility(View.GONE);
            llAction.setVisibility(View.GONE);

        }


    }

    /**
     * Runs the native calls on a new thread for each call. It reads RayConfig when the thread
     * runs, not when it is started. In auto mode it sends a bitrate of 0 followed by the min and
     * max range; otherwise it sends the fixed bitValue.
     */
    private void resetParams() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (RayConfig.autoBitrate) {
                    ConnectJniUtil.sendVideoSettings(RayConfig.fpsValue, 0, 60);
                    ConnectJniUtil.setVedioBitrateRange(RayConfig.minBitValue, RayConfig.maxBitValue);
                } else {
                    ConnectJniUtil.sendVideoSettings(RayConfig.fpsValue, RayConfig.bitValue, 60);
                }
            }
        }).start();

    }

    /**
     * Any earlier pending dismiss is dropped first. Before a new panel (isStartTask) the shown one
     * is dismissed at once, as the posted runnable would find the new one in showLayer. From a
     * click inside a panel the dismissal is posted, so it runs after the click returns. The layer is
     * dismissed only if it is showing.
     */
    private void disMissDialog(boolean isStartTask) {
        removeCallbacks(hideDialogRunnable);
        if (isStartTask) {
            hideDialogRunnable.run();
        } else {
            post(hideDialogRunnable);
        }
    }

    /**
     * 封包设置面板
     */
    protected void showFpsSetting() {
        // Built the same way as the general panel. Only fps30 has a listener: checking it gives 30
        // and unchecking it gives 60. For example, checking 30 while fpsValue is 60 stores 30 and
        // calls onChangeSetting, while a write that does not change the value does not.
        removeCallbacks(hideRunnable);
        disMissDialog(true);
        showLayer = AnyLayer.dialog(getContext())
                .contentView(R.layout.pop_fps_setting)
                .backgroundColorInt(Color.parseColor("#30000000"))
                .backgroundBlurScale(0.2f)
                .cancelableOnTouchOutside(true)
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
                }).onClick(new Layer.OnClickListener() {
                    @Override
                    public void onClick(Layer layer, View v) {
                        layer.dismiss();
                    }
                }, R.id.ivClose).onDismissListener(new Layer.OnDismissListener() {
                    @Override
                    public void onDismissing(Layer layer) {
                    }

                    @Override
                    public void onDismissed(Layer layer) {
                        delayHideMenu();
                    }
                })
                .show();
        RadioButton fps30 = (RadioButton) showLayer.getView(R.id.fps30);
        RadioButton fps60 = (RadioButton) showLayer.getView(R.id.fps60);
        fps30.setChecked(RayConfig.fpsValue == 30);
        fps60.setChecked(RayConfig.fpsValue == 60);

        fps30.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int fps = isChecked ? 30 : 60;
                boolean change = false;
                if (RayConfig.fpsValue != fps) {
                    change = true;
                }
                RayConfig.fpsValue = fps;
                disMissDialog(false);
                if (listener != null && change) {
                    listener.onChangeSetting();
                }
            }
        });
    }

    /**
     * 屏幕参数
     */
    protected void showScreenSetting() {
        // The resolution pair works like the fps pair: only the 720p button has a listener, and
        // unchecking it selects 1080. The host hears of the change only when the stored value
        // differs.
        removeCallbacks(hideRunnable);
        disMissDialog(true);
        showLayer = AnyLayer.dialog(getContext())
                .contentView(R.layout.pop_screen_setting)
                .backgroundColorInt(Color.parseColor("#30000000"))
                .backgroundBlurScale(0.2f)
                .cancelableOnTouchOutside(true)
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
                }).onClick(new Layer.OnClickListener() {
                    @Override
                    public void onClick(Layer layer, View v) {
                        layer.dismiss();
                    }
                }, R.id.ivClose).onDismissListener(new Layer.OnDismissListener() {
                    @Override
                    public void onDismissing(Layer layer) {
                    }

                    @Override
                    public void onDismissed(Layer layer) {
                        delayHideMenu();
                    }
                })
                .show();
        RadioButton pc720p = (RadioButton) showLayer.getView(R.id.screen720p);
        RadioButton pc1080 = (RadioButton) showLayer.getView(R.id.screen1080p);
        pc720p.setChecked(RayConfig.screenResolution == 720);
        pc1080.setChecked(RayConfig.screenResolution == 1080);
        pc720p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int newVale = isChecked ? 720 : 1080;
                boolean change = false;
                if (RayConfig.screenResolution != newVale) {
                    change = true;
                }
                RayConfig.screenResolution = newVale;
                disMissDialog(false);
                if (listener != null && change) {
                    listener.onChangeSetting();
                }
            }
        });

        // The stored bitrate picks the checked option; -1 marks the origin choice.
        RadioButton bit8000 = (RadioButton) showLayer.getView(R.id.bit8000);
        RadioButton bit10000 = (RadioButton) showLayer.getView(R.id.bit10000);
        RadioButton bit25000 = (RadioButton) showLayer.getView(R.id.bit25000);
        RadioButton bit60000 = (RadioButton) showLayer.getView(R.id.bit60000);
        RadioButton bitOrigin = (RadioButton) showLayer.getView(R.id.bitOrigin);

        bit8000.setChecked(RayConfig.bitValue == 8000);
        bit10000.setChecked(RayConfig.bitValue == 10000);
        bit25000.setChecked(RayConfig.bitValue == 25000);
        bit60000.setChecked(RayConfig.bitValue == 60000);
        bitOrigin.setChecked(RayConfig.bitValue == -1);

        // One listener serves all five buttons, and only a check acts. Choosing 8000, 10000 or
        // 25000 clears 60000 and origin, and choosing 60000 or origin clears the other three.
        // Those setChecked(false) calls re-enter the listener with isChecked false and are
        // ignored. An id not in the list leaves bit at 0.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    int id = compoundButton.getId();
                    int bit = 0;
                    if (id == R.id.bit8000) {
                        bit = 8000;
                        //关闭当上个按钮
                        bit60000.setChecked(false);
                        bitOrigin.setChecked(false);
                    } else if (id == R.id.bit10000) {
                        bit = 10000;
                        //关闭当上个按钮
                        bit60000.setChecked(false);
                        bitOrigin.setChecked(false);
                    } else if (id == R.id.bit25000) {
                        bit = 25000;
                        //关闭当上个按钮
                        bit60000.setChecked(false);
                        bitOrigin.setChecked(false);
                    } else if (id == R.id.bit60000) {
                        bit = 60000;
                        //关闭当上个按钮
                        bit8000.setChecked(false);
                        bit10000.setChecked(false);
                        bit25000.setChecked(false);
                    } else if (id == R.id.bitOrigin) {
                        bit = -1;
                        //关闭当上个按钮
                        bit8000.setChecked(false);
                        bit10000.setChecked(false);
                        bit25000.setChecked(false);
                    }
                    boolean change = false;
                    // onChangeSetting fires only when the choice differs from the stored value;
                    // picking 8000 while 8000 is stored only closes the panel.
                    if (RayConfig.bitValue != bit) {
                        change = true;
                    }
                    RayConfig.bitValue = bit;
                    disMissDialog(false);
                    if (listener != null&& change) {
                        listener.onChangeSetting();
                    }
                }
            }
        };
        bit8000.setOnCheckedChangeListener(onCheckedChangeListener);
        bit10000.setOnCheckedChangeListener(onCheckedChangeListener);
        bit25000.setOnCheckedChangeListener(onCheckedChangeListener);
        bit60000.setOnCheckedChangeListener(onCheckedChangeListener);
        bitOrigin.setOnCheckedChangeListener(onCheckedChangeListener);

    }


    @Override
    protected void onDetachedFromWindow() {
        // Cancels the running handle animation and drops the touch and captured-pointer listeners
        // from rootView; the captured-pointer API exists only from Android O.
        super.onDetachedFromWindow();
        animatorSet.cancel();
        if (rootView != null) {
            rootView.setOnTouchListener(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                rootView.setOnCapturedPointerListener(null);
            }
        }
    }

    /**
     * The host's hooks. virtual receives the new virtual-keyboard state from the keyboard entry or
     * the panel switch. onChangeSetting follows an actual value change in the fps or screen panel.
     * onExit is called by the exit entry when clicks are enabled.
     */
    public interface OnClickMenuListener {
        void virtual(boolean isSetting);

        void onChangeSetting();

        void onExit();
    }


}
