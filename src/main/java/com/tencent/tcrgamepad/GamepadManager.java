/*
 * Transparent RelativeLayout that hosts either a play overlay or an editor for on-screen gamepad
 * buttons, both built from a button-info string that ButtonInfoRegistry parses into ButtonConfig
 * objects. showGamepad and editGamepad each drop the previous child of their kind, build a fresh
 * one and hide the other. When the editor reports back, its configs are turned into JSON with Gson
 * and passed to the OnEditListener. On its first layout the manager sets the shared ViewUtils
 * scale from its width against a 1920-pixel reference, and a stored touch delegate is handed to
 * each overlay it creates.
 */
package com.tencent.tcrgamepad;

import gamepad.layout.GamepadEditLayout;
import gamepad.layout.GamepadOverlayView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.button.config.ButtonConfig;
import app.gamepad.ButtonInfo;
import app.gamepad.ButtonInfoRegistry;
import app.gamepad.ViewUtils;
import app.gamepad.editor.BaseEditView;

import com.google.gson.Gson;
import com.tencent.component.utils.LogUtils;
import com.tencent.tcrgui.R;

import java.util.List;

public class GamepadManager extends RelativeLayout {

    private static final String TAG = "TCRGamepadManager";
    private static final String kVersion = "2.0";

    private GamepadOverlayView mGamepad;

    private GamepadEditLayout mEditor;

    /**
     * Set on the first onLayout so the ViewUtils scale is computed once per manager.
     */
    private boolean isInited = false;

    private OnEditListener mEditListener;

    private IGamepadTouchDelegate mGamePadTouchDelegate;

    /**
     * Receives the edit outcome; result is the JSON of the edited configs, or null when success is
     * false.
     */
    public interface OnEditListener {
        void onFinishEdit(boolean success, String result);
    }

    public GamepadManager(Context context) {
        this(context, null);
    }

    public GamepadManager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GamepadManager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.TRANSPARENT);

    }

    public static String version() {
        return kVersion;
    }

    public void setEditListener(OnEditListener listener) {
        mEditListener = listener;
    }

    public void editGamepad(String buttonInfo) {
        innerShowEditor(ButtonInfoRegistry.parseModels(buttonInfo));
    }

    public void showGamepad(String buttonInfo) {
        innerShowGamepad(ButtonInfoRegistry.parseModels(buttonInfo));
    }

    /**
     * True only when an overlay exists and innerShowGamepad found at least one config whose
     * registered ButtonInfo is marked as an Xbox button.
     */
    public boolean needConnected() {
        return mGamepad != null && mGamepad.interceptTouch;
    }


    private void innerShowEditor(List<ButtonConfig> configs) {
        LogUtils.i(TAG, "(Version:" + kVersion + ")" + " edit gamepad with button "
                + (configs == null ? "null" : configs.size()));

        // The editor is replaced rather than reused, so listeners and configs from an earlier edit
        // do not carry over.
        if (mEditor != null) {
            removeView(mEditor);
            mEditor = null;
        }
        mEditor = new GamepadEditLayout(this.getContext(), null, 0);
        mEditor.setOnEditListener(new BaseEditView.OnEditListener() {
            @Override
            public void onEditResult(boolean success, List<ButtonConfig> itemConfigs) {
                // The editor hides itself on both outcomes, even with no listener set, and stays
                // attached until the next editGamepad call.
                mEditor.setVisibility(INVISIBLE);
                if (mEditListener != null) {
                    String result = null;
                    if (success) {
                        Gson gson = new Gson();
                        result = gson.toJson(itemConfigs);
                    }
                    mEditListener.onFinishEdit(success, result);
                }
            }
        });
        // configs may be null when parsing yields nothing; it is passed on unchanged.
        mEditor.configs = configs;
        final RelativeLayout.LayoutParams fl_params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mEditor.setBackground(getResources().getDrawable(R.drawable.black_back));
        // Added last, so the editor is drawn above the overlay, which is also hidden below.
        addView(mEditor, fl_params);

        if (mGamepad != null) {
            mGamepad.setVisibility(INVISIBLE);
        }
    }

    private void innerShowGamepad(List<ButtonConfig> configs) {
        LogUtils.i(TAG, "(Version:" + kVersion + ")" + " show gamepad with button "
                + (configs == null ? "null" : configs.size()));

        if (mGamepad != null) {
            removeView(mGamepad);
            mGamepad = null;
        }
        mGamepad = new GamepadOverlayView(this.getContext(), null, 0);
        // The last delegate set is handed to each new overlay.
        mGamepad.setGamePadTouchDelegate(mGamePadTouchDelegate);
        final RelativeLayout.LayoutParams fl_params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mGamepad.setLayoutParams(fl_params);
        mGamepad.configs = configs;
        // A single Xbox-type button is enough to turn on interceptTouch; a null list skips the
        // scan.
        if (configs != null) {
            for (ButtonConfig config : configs) {
                if (isGamepadModel(config)) {
                    mGamepad.interceptTouch = true;
                    break;
                }
            }
        }
        // Index 0 puts the overlay beneath any other child, such as the editor.
        addView(mGamepad, 0);

        if (mEditor != null) {
            mEditor.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onLayout(boolean change, int left, int top, int right, int bottom) {
        super.onLayout(change, left, top, right, bottom);
        if (!isInited) {
            isInited = true;
            // ViewUtils.baseSize and scale are static, so all readers see the last width set here;
            // a width of 1280 gives a scale of about 0.667. Later size changes are not picked up
            // because of isInited.
            if (ViewUtils.baseSize != getWidth()) {
                ViewUtils.baseSize = getWidth();
                ViewUtils.scale = getWidth() / 1920.0F;
            }
        }
    }

    /**
     * The field keeps the delegate for each new overlay; an overlay present gets it at once.
     */
    public void setGamePadTouchDelegate(IGamepadTouchDelegate gamePadTouchDelegate) {
        mGamePadTouchDelegate = gamePadTouchDelegate;
        if (mGamepad != null) {
            mGamepad.setGamePadTouchDelegate(gamePadTouchDelegate);
        }
    }

    /**
     * Returns false for a null model, a null key or a key the registry doesn't know; otherwise it
     * returns the registry's isXboxButton flag.
     */
    private static boolean isGamepadModel(ButtonConfig model) {
        boolean isXbox = false;
        if (model != null) {
            String key = model.key;
            if (key != null) {
                ButtonInfo info = ButtonInfoRegistry.getButtonInfo(key);
                if (info != null) {
                    LogUtils.w("TCGGamepad",
                            "isGamepadModel:" + info.modelClass.toString() + " isXboxButton:" + info.isXboxButton);
                    isXbox = info.isXboxButton;
                }
            }
        }
        return isXbox;
    }
}
