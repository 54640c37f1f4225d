/*
 * Full-screen editor for an on-screen key layout. setData supplies the scheme, the GameKeyView to
 * return to and a flag that chooses add or update. Each switch to VISIBLE rebuilds the keys in
 * handleView from the scheme. The user adds keys from the MenuKeyView picker and long-presses a
 * key to delete it. Save converts handleView's current keys back into the scheme, posts an add or
 * update request, refetches the current keyboard through RayConfig and hands it to gameKeyView
 * before swapping visibility. Exit skips the request. One shared dialog field keeps at most one
 * popup open.
 */
package com.zalbero.sdk.cn.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.entity.ResultKeyBoardBean;
import com.zalbero.sdk.cn.entity.ScreenKeyBean;
import com.zalbero.sdk.cn.service.NetWork;
import com.zalbero.sdk.cn.view.key.BaseKeyView;
import com.zalbero.sdk.cn.view.key.HandleTouchView2;
import com.zalbero.sdk.cn.view.key.set.MenuKeyView;
import com.welrarex.core.log.L;
import com.welrarex.core.util.DensityUtil;
import com.welrarex.core.views.custom.BaseView;
import com.welrarex.core.views.sys.MTextView;
import com.welrarex.net.IResponse;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public class GameEditKeyView extends BaseView {

    private final String TAG = "[键盘映射编辑]";

    private GameKeyView gameKeyView;
    /**
     * Scheme under edit; setVisibility reads its keys and save overwrites its keyboardSchemeKeys
     * before sending it.
     */
    private ResultKeyBoardBean.KeyboardScheme data;

    private HandleTouchView2 handleView;

    private RelativeLayout topView;
    private LinearLayout llTop;
    private MTextView tvSave;
    private MTextView tvExit;
    private ImageView ivArrayTop;
    private ImageView ivKey;
    private RelativeLayout bottomView;
    private MenuKeyView mainKeyBoard;

    /**
     * True: save calls NetWork.addKeyboard and exit returns without refetching. False: save calls
     * updateKeyboard and exit refetches the keyboard first.
     */
    private boolean isAddOrEdit;
    /**
     * Keys currently placed, loaded from data each time the view becomes VISIBLE with non-null
     * data. addKey and the delete popup change it, and it is passed to mainKeyBoard so the picker
     * reflects what is placed.
     */
    private List<ScreenKeyBean> list;

    public GameEditKeyView(Context context) {
        super(context);
    }

    public GameEditKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameEditKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflates into this view so the findViewById calls below resolve the layout's children.
        LayoutInflater.from(context).inflate(R.layout.view_game_edit_key, this);
        handleView = findViewById(R.id.handleViewEdit);
        topView = findViewById(R.id.topView);
        llTop = findViewById(R.id.llTop);
        tvSave = findViewById(R.id.tvSave);
        tvExit = findViewById(R.id.tvExit);
        ivArrayTop = findViewById(R.id.ivArrayTop);
        ivKey = findViewById(R.id.ivKey);
        bottomView = findViewById(R.id.bottomView);
        mainKeyBoard = findViewById(R.id.mainKeyBoard);

        handleView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch that starts on the key area closes any open popup and the key picker.
                // Returning false lets handleView still handle the touch itself.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (dialog != null && dialog.isShow()) {
                        dialog.dismiss();
                    }
                    if (mainKeyBoard.getVisibility() != View.GONE) {
                        mainKeyBoard.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

        findViewById(R.id.llArray).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the top bar. The direction comes from llTop's visibility, so the
                // argument does not decide it.
                showHideMenu(false);
            }
        });
        ivKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mainKeyBoard.setVisibility(View.VISIBLE);
                // Gives the picker the current list before it shows, then collapses the top bar.
                mainKeyBoard.setData(list);
                showHideMenu(false);
            }
        });
        mainKeyBoard.setOnClickCallback(new MenuKeyView.OnClickCallback() {
            @Override
            public void onClickKey(ScreenKeyBean screenKeyBean) {
                L.i(TAG, "点击：clickKeyName=" + screenKeyBean.clickKeyName + "  keyBoardType=" + screenKeyBean.keyBoardType);
                addKey(screenKeyBean);
            }
        });

        tvExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add mode returns at once, so gameKeyView keeps the data it already had and
                // nothing from this session is sent.
                if (isAddOrEdit) {
                    setVisibility(GONE);
                    gameKeyView.setVisibility(VISIBLE);
                } else {
                    // Update mode refetches the current keyboard and only swaps views on success.
                    // On failure the editor stays up and a hint popup appears.
                    RayConfig.getNowGameKeyboard(true, new IResponse<ResultKeyBoardBean.Data>() {
                        @Override
                        public void onSuccess(ResultKeyBoardBean.Data data) {
                            gameKeyView.setData(data);
                            setVisibility(GONE);
                            gameKeyView.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onFail(Object msg) {
                            // The failure payload is cast to String, so anything else passed here
                            // would throw ClassCastException.
                            showHint((String) msg);
                        }
                    });
                }

            }
        });

        tvSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAddOrEdit) {
                    // Disabled so repeat taps cannot send a second request. Only
                    // setVisibility(VISIBLE) enables it again, so after a failed request it stays
                    // disabled until the editor is shown anew.
                    tvSave.setEnabled(false);
                    List<ScreenKeyBean> nowList = handleView.getNowList();
                    // Replaces the key list wholesale, in getNowList order, so keys deleted in the
                    // editor drop out of the saved scheme.
                    data.keyboardSchemeKeys = new ArrayList<>();
                    for (ScreenKeyBean screenKeyBean : nowList) {
                        ResultKeyBoardBean.KeyBoardData keyBoardData = data.convertData(screenKeyBean);
                        data.keyboardSchemeKeys.add(keyBoardData);
                    }

                    NetWork.addKeyboard(data, new IResponse<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // Refetches after a successful add so gameKeyView shows the stored
                            // layout rather than the local one.
                            RayConfig.getNowGameKeyboard(true, new IResponse<ResultKeyBoardBean.Data>() {
                                @Override
                                public void onSuccess(ResultKeyBoardBean.Data data) {
                                    gameKeyView.setData(data);
                                    setVisibility(GONE);
                                    gameKeyView.setVisibility(VISIBLE);
                                }

                                @Override
                                public void onFail(Object msg) {
                                    showHint((String) msg);
                                }
                            });
                        }

                        @Override
                        public void onFail(Object msg) {
                            showHint((String) msg);
                        }
                    });
                } else {
                    tvSave.setEnabled(false);
                    List<ScreenKeyBean> nowList = handleView.getNowList();
                    // Same conversion as the add branch; only the request sent below differs.
                    data.keyboardSchemeKeys = new ArrayList<>();
                    for (ScreenKeyBean screenKeyBean : nowList) {
                        ResultKeyBoardBean.KeyBoardData keyBoardData = data.convertData(screenKeyBean);
                        data.keyboardSchemeKeys.add(keyBoardData);
                    }

                    NetWork.updateKeyboard(data, new IResponse<String>() {
                        @Override
                        public void onSuccess(String s) {
                            RayConfig.getNowGameKeyboard(true, new IResponse<ResultKeyBoardBean.Data>() {
                                @Override
                                public void onSuccess(ResultKeyBoardBean.Data data) {
                                    gameKeyView.setData(data);
                                    setVisibility(GONE);
                                    gameKeyView.setVisibility(VISIBLE);
                                }

                                @Override
                                public void onFail(Object msg) {
                                    showHint((String) msg);
                                }
                            });
                        }

                        @Override
                        public void onFail(Object msg) {
                            showHint((String) msg);
                        }
                    });
                }
            }
        });

        // A long press on a placed key opens the delete popup next to it.
        handleView.setOnKeyLongPressListener(new BaseKeyView.OnKeyLongPressListener() {
            @Override
            public void onLongPress(BaseKeyView v) {
                ScreenKeyBean keyBean = v.getKeyBean();
                L.i(TAG, "长按:" + keyBean.showName + " keyCode=:" + keyBean.keyCode + " x=" + v.getX() + " y=" + v.getY());
                showDeleteKey(v);
            }
        });
    }

    /**
     * Ignores keys already in list, which depends on ScreenKeyBean's equals. A new key is placed
     * at 50% of the width and 30% of the height, then the picker is refreshed.
     */
    public void addKey(ScreenKeyBean screenKeyBean) {
        if (!list.contains(screenKeyBean)) {
            screenKeyBean.xPercent = 0.5D;
            screenKeyBean.yPercent = 0.3D;
            list.add(screenKeyBean);

            handleView.addOneChildView(screenKeyBean, true);
            mainKeyBoard.setData(list);
        }
    }

    /**
     * Must be called before the view is made VISIBLE, because setVisibility reads data to build
     * the keys.
     */
    public void setData(ResultKeyBoardBean.KeyboardScheme data, GameKeyView gameKeyView, boolean isAddOrEdit) {
        this.data = data;
        this.gameKeyView = gameKeyView;
        this.isAddOrEdit = isAddOrEdit;
    }

    /**
     * Every switch to VISIBLE re-enables save, clears handleView and reloads list from data, so
     * edits not yet saved are dropped. GONE leaves the keys in place.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility == VISIBLE) {
            tvSave.setEnabled(true);
            handleView.clearKeys();
            if (data != null) {
                list = data.getScreenKeyBean();
                handleView.addKeyView(list, true, true);
            }
        }
    }

    /**
     * The set playing the current menu slide. Each open or close replaces it with a new one.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Hides the top bar once the collapse slide has finished.
     */
    private final Runnable hideTopButtonRunnable = new Runnable() {
        @Override
        public void run() {
            llTop.setVisibility(GONE);
        }
    };

    /**
     * Collapses the top bar if llTop is visible, otherwise expands it, sliding llTop and topView
     * and turning the arrow over 500 ms.
     */
    private void showHideMenu(boolean needShow) {

        // Cancels a pending hide and the running slide first. Otherwise an expand started within
        // 500 ms of a collapse would be hidden again by the old runnable.
        llTop.removeCallbacks(hideTopButtonRunnable);
        animatorSet.cancel();
        animatorSet = new AnimatorSet();

        int bottomOffHeight = DensityUtil.dip2px(getContext(), 15);

        if (llTop.getVisibility() == VISIBLE) {
            bottomView.getHeight();
            // Collapse moves llTop up by the offset and topView up by llTop's height minus the
            // offset. For example, with llTop 100 px tall and an offset of 30 px, topView ends at
            // -70 px.
            @SuppressLint("ObjectAnimatorBinding") ObjectAnimator scaleWidth1ObjectAnimator = ObjectAnimator.ofFloat(
                    llTop,
                    "translationY",
                    new float[]{0f, -bottomOffHeight}
            );
            @SuppressLint("ObjectAnimatorBinding") ObjectAnimator scaleWidth2ObjectAnimator = ObjectAnimator.ofFloat(
                    topView,
                    "translationY",
                    new float[]{0f, -llTop.getHeight() + bottomOffHeight}
            );

            // Arrow turns from 0 to 180 degrees on collapse; the expand branch turns it back.
            @SuppressLint("ObjectAnimatorBinding") ObjectAnimator rotationObjectAnimator2 = ObjectAnimator.ofFloat(
                    ivArrayTop,
                    "rotation",
                    new float[]{0, 180}
            );

            // The set-wide duration applies to all three animators. The rotation is added with
            // play() but not chained, so it starts together with the slide.
            animatorSet.setDuration(500);
            animatorSet.play(scaleWidth2ObjectAnimator).with(scaleWidth1ObjectAnimator);
            animatorSet.play(rotationObjectAnimator2);
            animatorSet.start();

            // Matches the 500 ms duration, so llTop turns GONE just as the slide ends.
            llTop.postDelayed(hideTopButtonRunnable, 500);
        } else {
            // Made visible before the slide so the expand animation can be seen.
            llTop.setVisibility(VISIBLE);
            bottomView.getHeight();
            // Expand runs the collapse values in reverse and ends with both views at translation
            // 0.
            @SuppressLint("ObjectAnimatorBinding") ObjectAnimator scaleWidth1ObjectAnimator = ObjectAnimator.ofFloat(
                    llTop,
                    "translationY",
                    new float[]{-bottomOffHeight, 0}
            );
            @SuppressLint("ObjectAnimatorBinding") ObjectAnimator scaleWidth2ObjectAnimator = ObjectAnimator.ofFloat(
                    topView,
                    "translationY",
                    new float[]{-llTop.getHeight() + bottomOffHeight, 0}
            );

            @SuppressLint("ObjectAnimatorBinding") ObjectAnimator rotationObjectAnimator2 = ObjectAnimator.ofFloat(
                    ivArrayTop,
                    "rotation",
                    new float[]{180, 0}
            );

            animatorSet.setDuration(500);
            animatorSet.play(scaleWidth1ObjectAnimator).with(scaleWidth2ObjectAnimator);
            animatorSet.play(rotationObjectAnimator2);
            animatorSet.start();
        }
    }

    /**
     * Shared by the hint popup and the delete popup. Each show method returns early while one is
     * showing, and a touch on handleView dismisses it.
     */
    private Layer dialog;

    /**
     * Drops the message if another popup is already showing. The popup's button refetches the
     * keyboard: success dismisses it and returns to gameKeyView, while failure only dismisses it
     * and leaves the editor up.
     */
    private void showHint(String msg) {

        if (dialog != null && dialog.isShow()) {
            return;
        }
        dialog = AnyLayer.dialog(getContext())
                .contentView(R.layout.pop_hint)
                .backgroundColorInt(Color.parseColor("#33000000"))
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
                .onClick((layer, v) -> {

                    RayConfig.getNowGameKeyboard(true, new IResponse<ResultKeyBoardBean.Data>() {
                        @Override
                        public void onSuccess(ResultKeyBoardBean.Data data) {
                            layer.dismiss();
                            gameKeyView.setData(data);
                            setVisibility(GONE);
                            gameKeyView.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onFail(Object msg) {
                            layer.dismiss();
                        }
                    });
                }, R.id.tvBtn);


        dialog.show();

        // The content view is read after show(), then filled with the message.
        TextView textView = (TextView) dialog.getView(R.id.tv_dialog_content);
        textView.setText(msg);
    }

    /**
     * Shows a delete button beside the pressed key; tapping the dimmed background dismisses it.
     */
    private void showDeleteKey(View view) {

        if (dialog != null && dialog.isShow()) {
            return;
        }
        dialog = AnyLayer.dialog(getContext())
                .contentView(R.layout.pop_btn_delete)
                .backgroundColorInt(Color.parseColor("#33000000"))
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
                .onClickToDismiss(R.id.rootView).show();

        FrameLayout rootView = (FrameLayout) dialog.getView(R.id.rootView);
        View viewCircle = dialog.getView(R.id.viewCircle);
        View viewCircle2 = dialog.getView(R.id.viewCircle2);
        RelativeLayout rlDelete = (RelativeLayout) dialog.getView(R.id.rlDelete);

        // Waits for the popup's layout so rlDelete has a real size. The listener removes itself so
        // the positioning runs only once.
        rlDelete.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlDelete.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Key coordinates are relative to handleView, so its offset is added. The button
                // sits 5 px right of the key and is centred on the key vertically. For a key at
                // x=200, width 80, in a handleView at x=0, x1 is 285.
                float x1 = view.getX() + view.getWidth() + 5f + handleView.getX();
                float y1 = view.getY() + view.getHeight() / 2f - rlDelete.getHeight() / 2f + handleView.getY();

                // If the button would pass handleView's right edge, it moves to the key's left and
                // the other indicator circle shows. For a key at x=900, width 80, with a 150 px
                // button and an mWidth of 1000: 985+150>1000, so x1=900-150-5=745.
                if (rlDelete.getWidth() + x1 > handleView.getmWidth() + handleView.getX()) {
                    x1 = view.getX() - rlDelete.getWidth() - 5f + handleView.getX();
                    viewCircle.setVisibility(View.INVISIBLE);
                    viewCircle2.setVisibility(View.VISIBLE);
                }

                rlDelete.setX(x1);
                rlDelete.setY(y1);

                rlDelete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the key view, closes the popup, drops the bean from list and
                        // refreshes the picker so the key can be added again.
                        handleView.removeKeyView(view);
                        dialog.dismiss();
                        ScreenKeyBean keyBean = ((BaseKeyView) view).getKeyBean();
                        if (keyBean != null) {
                            if (list.contains(keyBean)) {
                                list.remove(keyBean);
                            }
                        }
                        mainKeyBoard.setData(list);
                    }
                });
            }
        });
    }
}
