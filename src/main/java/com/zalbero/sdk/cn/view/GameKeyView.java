/*
 * Shows keyboard schemes as a row of radio buttons and previews the checked scheme's keys in
 * handleEditView. From there the user can add, delete or apply a scheme, or hand a custom one to a
 * GameEditKeyView for editing. initMenubtns builds the buttons, and checking one stores it in
 * currentSelectButton and its name in selectText, which the other actions read. Applying and
 * deleting go through NetWork, and only on success do they update the static RayConfig fields
 * currentAppKeyboard (the key list as JSON) and currentAppKeyboardId. setVisibility reports where
 * the preview sits and how big it is to an OnShowVedioViewCallback. Hints, confirmations and name
 * input appear as AnyLayer dialogs.
 */
package com.zalbero.sdk.cn.view;

import android.animation.Animator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.entity.ResultKeyBoardBean;
import com.zalbero.sdk.cn.entity.ScreenKeyBean;
import com.zalbero.sdk.cn.service.NetWork;
import com.zalbero.sdk.cn.view.key.HandleEditView;
import com.welrarex.core.util.DensityUtil;
import com.welrarex.core.views.custom.BaseView;
import com.welrarex.core.views.sys.MTextView;
import com.welrarex.net.IResponse;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public class GameKeyView extends BaseView {
    private RadioGroup rgGroup;
    private HandleEditView handleEditView;
    private MTextView tvAdd;
    private MTextView tvDelete;
    private MTextView tvApply;
    private ImageView ivClose;
    private MTextView tvEdit;

    private LinearLayout llRight;
    private LinearLayout llRight2;
    private GameEditKeyView gameEditKeyView;
    private LinearLayout llHandleView;

    /**
     * The checked scheme button; initMenubtns resets it to null, and apply, delete and edit do
     * nothing while it is null.
     */
    private RadioButton currentSelectButton;
    /**
     * Name of the last checked scheme; it survives initMenubtns so a rebuild can re-check the same
     * name, and the delete path uses it to find the button to remove.
     */
    private String selectText;
    private Layer dialogInput;
    /**
     * Shared by showHint and showConfirmDialog, so while either is open, a request for the other
     * is dropped.
     */
    private Layer dialog;
    /**
     * Key list parsed once from RayConfig.currentAppKeyboard by setDefaultMenuData; it is the
     * preview fallback when no button is selected.
     */
    private List<ScreenKeyBean> mCurrentMenuKeyList;

    /**
     * Acts only on b == true: when the RadioGroup unchecks the previous button it fires with
     * false, and that call is ignored here.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                currentSelectButton = (RadioButton) compoundButton;
                selectText = compoundButton.getText().toString();

                ResultKeyBoardBean.KeyboardScheme tag = (ResultKeyBoardBean.KeyboardScheme) compoundButton.getTag();
                if (tag != null) {
                    List<ScreenKeyBean> screenKeyBean = tag.getScreenKeyBean();
                    handleEditView.addKeyView(screenKeyBean);
                }
            }

        }
    };

    public GameKeyView(Context context) {
        super(context);
    }

    public GameKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_game_key, this);
        rgGroup = findViewById(R.id.rgGroup);
        handleEditView = findViewById(R.id.handleEditView);
        tvAdd = findViewById(R.id.tvAdd);
        tvDelete = findViewById(R.id.tvDelete);
        tvApply = findViewById(R.id.tvApply);
        ivClose = findViewById(R.id.ivClose);
        tvEdit = findViewById(R.id.tvEdit);
        llRight = findViewById(R.id.llRight);
        llRight2 = findViewById(R.id.llRight2);
        llHandleView = findViewById(R.id.llHandleView);

        // Tapping the preview opens the editor, as tvEdit does; common schemes (isCustom false)
        // get a hint instead. The third argument to setData is true only when the scheme's id is
        // 0, and this view is passed so the editor can reach back to it.
        handleEditView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameEditKeyView != null && currentSelectButton != null) {
                    ResultKeyBoardBean.KeyboardScheme tag = (ResultKeyBoardBean.KeyboardScheme) currentSelectButton.getTag();
                    if (!tag.isCustom) {
                        showHint(context.getString(R.string.raygamessdk_donot_modify_common_plan));
                        return;
                    }
                    gameEditKeyView.setData(tag, GameKeyView.this, tag.id == 0);
                    gameEditKeyView.setVisibility(VISIBLE);
                    // Hides this view by way of the overridden setVisibility, which also reports
                    // the hidden preview to the callback.
                    setVisibility(GONE);
                }
            }
        });

        // Closes without applying: the preview goes back to the scheme whose id equals
        // RayConfig.currentAppKeyboardId, and currentAppKeyboard is rewritten from that scheme.
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean add = false;
                // Must be set before setVisibility(GONE), because the hidden branch of
                // setVisibility passes isExit to the callback, and showing the view again resets
                // it to false.
                isExit = true;
                setVisibility(GONE);
                int childCount = rgGroup.getChildCount();
                if (childCount > 0) {
                    for (int i = 0; i < childCount; i++) {
                        View childAt = rgGroup.getChildAt(i);
                        if (childAt instanceof RadioButton) {
                            ResultKeyBoardBean.KeyboardScheme data = (ResultKeyBoardBean.KeyboardScheme) childAt.getTag();
                            if (data != null && RayConfig.currentAppKeyboardId == data.id) {
                                List<ScreenKeyBean> screenKeyBean = data.getScreenKeyBean();
                                RayConfig.currentAppKeyboard = JSON.toJSONString(screenKeyBean);
                                handleEditView.addKeyView(screenKeyBean);
                                add = true;
                                break;
                            }
                        }
                    }

                    // No button matches the applied id, for example after it was deleted, so the
                    // first button becomes the applied scheme, id included.
                    if (!add) {
                        View childAt = rgGroup.getChildAt(0);
                        if (childAt instanceof RadioButton) {
                            ResultKeyBoardBean.KeyboardScheme data = (ResultKeyBoardBean.KeyboardScheme) childAt.getTag();
                            List<ScreenKeyBean> screenKeyBean = data.getScreenKeyBean();
                            RayConfig.currentAppKeyboard = JSON.toJSONString(screenKeyBean);
                            RayConfig.currentAppKeyboardId = data.id;
                            handleEditView.addKeyView(screenKeyBean);
                        }
                    }
                }
                // Runs on every close, after the loop above; mCurrentMenuKeyList stays null until
                // setDefaultMenuData has filled it.
                handleEditView.addKeyView(mCurrentMenuKeyList);
            }
        });

        // Applying is server-first: RayConfig and the preview change only in onSuccess, and onFail
        // casts the error object to String to show it as a hint.
        tvApply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSelectButton != null) {
                    ResultKeyBoardBean.KeyboardScheme data = (ResultKeyBoardBean.KeyboardScheme) currentSelectButton.getTag();
                    NetWork.applyKeyboard(data.appId, data.id, new IResponse<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // Marks this hide as an exit so the callback can tell it from a hide
                            // into the editor.
                            isExit = true;
                            setVisibility(GONE);
                            List<ScreenKeyBean> screenKeyBean = data.getScreenKeyBean();
                            RayConfig.currentAppKeyboard = JSON.toJSONString(screenKeyBean);
                            RayConfig.currentAppKeyboardId = data.id;
                            handleEditView.addKeyView(screenKeyBean);
                        }

                        @Override
                        public void onFail(Object o) {
                            showHint((String) o);
                        }
                    });
                }
            }
        });

        // Common schemes cannot be deleted. For custom ones the user confirms, the server deletes,
        // and only then is the button removed locally.
        tvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSelectButton != null) {
                    ResultKeyBoardBean.KeyboardScheme data = (ResultKeyBoardBean.KeyboardScheme) currentSelectButton.getTag();
                    if (!data.isCustom) {
                        showHint(context.getString(R.string.raygamessdk_donot_delete_common_plan));
                        return;
                    }

                    showConfirmDialog(context.getString(R.string.raygamessdk_areyousure_delete_the_plan), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NetWork.deleteKeyboard(data.id, new IResponse<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    // Resetting to -1 is the signal delete() reads to promote the
                                    // first remaining button to the applied scheme.
                                    if (RayConfig.currentAppKeyboardId == data.id) {
                                        RayConfig.currentAppKeyboardId = -1;
                                    }
                                    // Relies on selectText still naming the checked button, since
                                    // delete() matches by displayed text.
                                    delete(selectText);
                                }

                                @Override
                                public void onFail(Object o) {
                                    showHint((String) o);
                                }
                            });
                        }
                    });
                }
            }
        });

        tvAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addScheme();
            }
        });

        tvEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameEditKeyView != null && currentSelectButton != null) {
                    ResultKeyBoardBean.KeyboardScheme tag = (ResultKeyBoardBean.KeyboardScheme) currentSelectButton.getTag();
                    if (!tag.isCustom) {
                        showHint(context.getString(R.string.raygamessdk_donot_modify_common_plan));
                        return;
                    }

                    gameEditKeyView.setData(tag, GameKeyView.this, tag.id == 0);
                    gameEditKeyView.setVisibility(VISIBLE);
                    setVisibility(GONE);
                }
            }
        });


    }

    /**
     * Without this editor, tapping tvEdit or the preview does nothing.
     */
    public void setGameEditKeyView(GameEditKeyView gameEditKeyView) {
        this.gameEditKeyView = gameEditKeyView;
    }

    private List<String> menus = new ArrayList<>();

    /**
     * Parses only while the cached list is null. The applied id is taken from the first key's
     * schemeId, so a three-key array whose keys carry schemeId 7 sets the id to 7. An empty list
     * leaves the id unchanged, and a parse error is printed and swallowed, leaving the list null.
     */
    public void setDefaultMenuData() {
        try {
            if (mCurrentMenuKeyList == null) {
                mCurrentMenuKeyList = JSON.parseArray(RayConfig.currentAppKeyboard, ScreenKeyBean.class);
                if (mCurrentMenuKeyList != null && mCurrentMenuKeyList.size() > 0) {
                    RayConfig.currentAppKeyboardId = mCurrentMenuKeyList.get(0).schemeId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置默认数据
     * @param data
     */
    public void setData(ResultKeyBoardBean.Data data) {
        initMenubtns(data);
    }

    /**
     * Rebuilds every button from scratch, common schemes first, then custom ones. The index i runs
     * across both lists, so with 2 common and 3 custom it goes 0 to 4 and only the very first
     * button has no left margin. data itself must not be null.
     */
    public void initMenubtns(ResultKeyBoardBean.Data data) {
        menus.clear();
        currentSelectButton = null;
        rgGroup.removeAllViews();
        ColorStateList colorStateList = getResources().getColorStateList(R.color.bg_menu_radio);
        int i = 0;
        if (data.common != null) {
            for (ResultKeyBoardBean.KeyboardScheme common : data.common) {
                menus.add(common.name);
                addButton(common, colorStateList, i++);
            }
        }
        if (data.custom != null) {
            for (ResultKeyBoardBean.KeyboardScheme custom : data.custom) {
                menus.add(custom.name);
                addButton(custom, colorStateList, i++);
            }
        }
        // addButton may have picked a button by id or by name. Checking it fires
        // checkedChangeListener, which loads its keys into the preview; if nothing matched, no
        // button is checked.
        if (currentSelectButton != null) {
            currentSelectButton.setChecked(true);
        }
    }

    /**
     * True only for hides caused by close or a successful apply; it is forwarded to the callback's
     * isExit.
     */
    private boolean isExit = false;

    /**
     * x and y are the preview's offset within llHandleView plus llHandleView's own offset; width
     * and height are the preview's size, and isShow tells whether the view was just shown.
     */
    public interface OnShowVedioViewCallback {
        void showSize(float x, float y, int width, int height, boolean isShow, boolean isExit);
    }

    private OnShowVedioViewCallback onShowVedioViewCallback;
    /**
     * Overridden so every show or hide also reports the preview's geometry and refreshes its keys.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            isExit = false;
            // Sizes and positions are zero before layout, so the work waits for the next global
            // layout. The listener removes itself, so it runs once per show.
            handleEditView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    handleEditView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Puts llRight2 50dp past the preview's right edge: a 600px preview at density
                    // 2 gives x = 600 + 100 = 700.
                    llRight2.setX(handleEditView.getWidth() + DensityUtil.dip2px(getContext(), 50));
                    if (onShowVedioViewCallback != null) {
                        onShowVedioViewCallback.showSize(handleEditView.getX() + llHandleView.getX(),
                                llHandleView.getY() + handleEditView.getY(),
                                handleEditView.getWidth(),
                                handleEditView.getHeight(), true, isExit);
                    }

                    // Prefers the selected scheme's keys, otherwise it falls back to the list
                    // parsed from RayConfig.currentAppKeyboard.
                    if (currentSelectButton != null) {
                        ResultKeyBoardBean.KeyboardScheme tag = (ResultKeyBoardBean.KeyboardScheme) currentSelectButton.getTag();
                        if (tag != null) {
                            List<ScreenKeyBean> screenKeyBean = tag.getScreenKeyBean();
                            handleEditView.addKeyView(screenKeyBean);
                        }
                    } else {
                        setDefaultMenuData();
                        handleEditView.addKeyView(mCurrentMenuKeyList);
                    }

                }
            });
        } else {
            // Hidden or gone: reported at once with isShow false, since no layout is needed.
            if (onShowVedioViewCallback != null) {
                onShowVedioViewCallback.showSize(handleEditView.getX() + llHandleView.getX(),
                        llHandleView.getY() + handleEditView.getY(),
                        handleEditView.getWidth(),
                        handleEditView.getHeight(), false, isExit);
            }
        }

    }

    /**
     * Builds a text-only radio button whose tag is the scheme object, so every handler reads the
     * scheme from getTag(). It returns the button so that add() can check it.
     */
    private RadioButton addButton(ResultKeyBoardBean.KeyboardScheme name, ColorStateList colorStateList, int i) {
        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setButtonDrawable(null);
        radioButton.setTextColor(colorStateList);
        radioButton.setText(name.name);
        // The sp_10 dimension is in pixels, so it is converted back through px2dip before
        // setTextSize, which treats its argument as scaled pixels.
        radioButton.setTextSize(DensityUtil.px2dip(getContext(), getResources().getDimension(R.dimen.sp_10)));
        radioButton.setTag(name);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        if (i == 0) {
            params.leftMargin = 0;
        } else {
            params.leftMargin = DensityUtil.dip2px(getContext(), 20);
        }
        rgGroup.addView(radioButton, params);
        // The listener is attached before any setChecked(true) runs (in initMenubtns or add), so
        // that call loads the preview.
        radioButton.setOnCheckedChangeListener(checkedChangeListener);

        // Selection rule. With no previous selection, the button whose id equals the applied id
        // wins. Otherwise the button whose name equals selectText wins.
        if (TextUtils.isEmpty(selectText)) {
            if (name.id == RayConfig.currentAppKeyboardId) {
                currentSelectButton = radioButton;
            }
        } else {
            if (selectText.equals(name.name)) {
                currentSelectButton = radioButton;
            }
        }
        return radioButton;
    }

    /**
     * Creates a scheme locally only: it gets a name, isCustom and the current app id, with nothing
     * sent to the server here. Names are compared against menus, so a name already shown is
     * refused with a hint.
     */
    public void add(String text) {
        if (menus.contains(text)) {
            showHint(RayConfig.context.getString(R.string.raygamessdk_plan_name_cannot_recur));
            return;
        }

        menus.add(text);
        ColorStateList colorStateList = getResources().getColorStateList(R.color.bg_menu_radio);
        ResultKeyBoardBean.KeyboardScheme keyboardScheme = new ResultKeyBoardBean.KeyboardScheme();
        keyboardScheme.isCustom = true;
        keyboardScheme.name = text;
        keyboardScheme.appId = RayConfig.currentAppId;
        // The index is menus.size() - 1 after the add, so the new button gets the 20dp margin
        // unless it is the only one. Checking it makes it the current selection and sets
        // selectText to its name.
        addButton(keyboardScheme, colorStateList, menus.size() - 1).setChecked(true);
    }

    /**
     * Removes the first button whose text equals text, and its name from menus; empty or unknown
     * names do nothing.
     */
    public void delete(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (menus.contains(text)) {
            for (int i = 0; i < rgGroup.getChildCount(); i++) {
                View childAt = rgGroup.getChildAt(i);
                if (childAt instanceof RadioButton) {
                    if (((RadioButton) childAt).getText().toString().equals(text)) {
                        rgGroup.removeView(childAt);
                        menus.remove(text);
                        break;
                    }
                }
            }
            // Only after the applied scheme was deleted: the first remaining button becomes the
            // applied one, both in RayConfig and the preview, and is checked. With no buttons
            // left, the id stays -1.
            if (RayConfig.currentAppKeyboardId == -1) {
                if (rgGroup.getChildCount() > 0) {
                    View childAt = rgGroup.getChildAt(0);
                    if (childAt instanceof RadioButton) {
                        RadioButton rb = (RadioButton) childAt;
                        ResultKeyBoardBean.KeyboardScheme tag = (ResultKeyBoardBean.KeyboardScheme) rb.getTag();
                        List<ScreenKeyBean> screenKeyBean = tag.getScreenKeyBean();
                        RayConfig.currentAppKeyboard = JSON.toJSONString(screenKeyBean);
                        RayConfig.currentAppKeyboardId = tag.id;
                        handleEditView.addKeyView(screenKeyBean);
                        rb.setChecked(true);
                    }
                }
            }

        }
    }

    /**
     * Hides the soft keyboard first. If the shared dialog is already open, the message is dropped;
     * otherwise a modal hint opens that closes only through tvBtn.
     */
    private void showHint(String content) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);

        if (dialog != null) {
            if (dialog.isShow()) {
                return;
            }
        }
        dialog = AnyLayer.dialog(getContext())
                .contentView(R.layout.pop_hint)
                .backgroundColorInt(Color.parseColor("#30000000"))
                .backgroundBlurScale(0.2F)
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
                .onClick((layer, v) -> layer.dismiss(), R.id.tvBtn)
                .show();
        ((TextView) dialog.getView(R.id.tv_dialog_content)).setText(content);
    }

    /**
     * Opens the name input dialog unless it is already showing. The listeners attached below are
     * removed when it starts dismissing.
     */
    private void addScheme() {
        if (dialogInput != null) {
            if (dialogInput.isShow()) {
                return;
            }
        }

        dialogInput = AnyLayer.dialog(getContext())
                .contentView(R.layout.pop_input)
                .backgroundColorInt(Color.parseColor("#30000000"))
                .backgroundBlurScale(0.2F)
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
                .onClickToDismiss(new int[]{R.id.tvCancel})
                .show();

        RelativeLayout rootView = dialogInput.getView(R.id.rootView);
        EditText etInput = dialogInput.getView(R.id.etInput);
        TextView etTextListener = dialogInput.getView(R.id.etTextListener);
        ImageView ivClear = dialogInput.getView(R.id.ivClear);
        TextView tvSure = dialogInput.getView(R.id.tvSure);

        TextView tvTitle = dialogInput.getView(R.id.tvTitle);
        tvTitle.setText(RayConfig.context.getString(R.string.raygamessdk_input_plan_name));

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = etInput.getText().length();
                // Shows the current length over 10, for example "4/10" after four characters;
                // nothing in this watcher limits the input.
                etTextListener.setText(length + "/" + 10);
            }
        };


        etInput.addTextChangedListener(textWatcher);

        // On finger release, the keyboard is hidden, and a release inside the top-right 50dp
        // square closes the dialog. Returning false lets the touch reach the child views as well.
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindowToken(), 0);

                    if (motionEvent.getY() < DensityUtil.dip2px(getContext(), 50) && motionEvent.getX() > rootView.getWidth() - DensityUtil.dip2px(getContext(), 50)) {
                        dialogInput.dismiss();
                    }

                }
                return false;
            }
        });
        // Removes the watcher and touch listener, which capture etInput and rootView, once the
        // dialog starts closing.
        dialogInput.onDismissListener(new Layer.OnDismissListener() {
            @Override
            public void onDismissing(Layer layer) {
                etInput.removeTextChangedListener(textWatcher);
                rootView.setOnTouchListener(null);
            }

            @Override
            public void onDismissed(Layer layer) {

            }
        });

        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                etInput.setText("");
            }
        });

        // Empty text is ignored and the dialog stays open. Otherwise add() runs, which may only
        // show the duplicate-name hint, and the dialog closes either way.
        tvSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = etInput.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    add(s);
                    dialogInput.dismiss();
                }
            }
        });
    }

    /**
     * Resting Y of the input container, recorded the first time the keyboard appears; 0 means
     * nothing has been recorded yet.
     */
    private float lastY = 0;

    /**
     * Lifts the input dialog's container by half its height while the soft keyboard is up and puts
     * it back when it goes down. With lastY 400 and height 300, it moves to 250 and back to 400.
     * If the container's Y is 0 when first seen, lastY stays 0 and nothing moves.
     */
    public void keyboardStatus(boolean isKeyboardStart, int keyboardHeight) {
        if (getVisibility() == View.VISIBLE) {
            if (dialogInput != null && dialogInput.isShow()) {
                LinearLayout containerView = dialogInput.getView(R.id.llContainer);
                if (containerView != null) {
                    if (isKeyboardStart && lastY == 0) {
                        lastY = containerView.getY();
                    }
                    if (lastY != 0) {
                        float maxY = lastY;
                        containerView.setY(isKeyboardStart ? maxY - containerView.getHeight() / 2f : maxY);
                    }
                }

            }
        }
    }

    /**
     * Uses the same dialog field as showHint, so a request while either is showing is dropped.
     * tvBtn1 only closes the dialog; tvBtn2 closes it and then calls the listener with a null
     * View.
     */
    private void showConfirmDialog(String content, View.OnClickListener onClickListener) {
        if (dialog != null) {
            if (dialog.isShow()) {
                return;
            }
        }

        dialog = AnyLayer.dialog(getContext())
                .contentView(R.layout.pop_button)
                .backgroundColorInt(Color.parseColor("#30000000"))
                .backgroundBlurScale(0.2F)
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
                .onClickToDismiss(R.id.tvBtn1)
                .onClick((layer, v) ->
                {
                    layer.dismiss();
                    if (onClickListener != null) {
                        onClickListener.onClick(null);
                    }
                }, R.id.tvBtn2)
                .show();
        ((TextView) dialog.getView(R.id.tv_dialog_content)).setText(content);
    }


    /**
     * May be null; every call site checks for null before calling it.
     */
    public void setOnShowVedioViewCallback(OnShowVedioViewCallback onShowVedioViewCallback) {
        this.onShowVedioViewCallback = onShowVedioViewCallback;
    }
}
