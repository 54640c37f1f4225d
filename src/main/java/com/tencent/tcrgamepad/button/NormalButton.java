/*
 * Shows one configured on-screen key and turns touches into press and release instructions for the
 * current cloud session. The constructor picks a click mode from the config and adds one child
 * view. layoutView places the button inside its parent, and onLayout stretches the child to fill
 * it. onTouchEvent maps each gesture to a status and to calls of sendClickInstruction, which looks
 * up an event JSON for the configured key and dispatches it by type to the session's keyboard,
 * mouse or gamepad.
 */
package com.tencent.tcrgamepad.button;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

import app.button.config.KeyButtonConfig;

import app.dpad.NormalButtonView;

import app.gamepad.ButtonInfoRegistry;
import app.gamepad.ViewUtils;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.TcrSdk;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.config.MouseKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 虚拟按键
 */
public class NormalButton extends ViewGroup implements ButtonLayout {
    private static final String TAG = "TCRNormalButton";

    public KeyButtonConfig mButtonModel;

    private final ClickMode mClickMode;

    /**
     * In HOLD mode this also records whether a press is still outstanding.
     */
    private ButtonStatus mStatus = ButtonStatus.NORMAL;

    private final NormalButtonView mButtonView;

    public NormalButton(Context context, KeyButtonConfig buttonModel) {
        super(context);

        this.mButtonModel = buttonModel;

        // The config code is used as an index into values(), which works because the ClickMode
        // codes run 0, 1, 2 in declaration order, so "2" gives HOLD. A non-numeric code throws
        // NumberFormatException, and a number outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        mClickMode = ClickMode.values()[Integer.parseInt(buttonModel.clickMode)];

        mButtonView = new NormalButtonView(context, buttonModel.normalView);
        addView(mButtonView);
    }

    /**
     * Swaps the child to the normal or pressed config and redraws it; if that config is null, the
     * current look is kept.
     */
    private void updateViewForNewStatus() {
        // 非按压状态，使用原始label和skin
        if (mStatus == ButtonStatus.NORMAL && mButtonModel.normalView != null) {
            mButtonView.applyMode(mButtonModel.normalView);
            mButtonView.invalidate();
        } else if (mStatus == ButtonStatus.PRESSED && mButtonModel.pressedView != null) {
            // 按压状态，使用新label和skin
            mButtonView.applyMode(mButtonModel.pressedView);
            mButtonView.invalidate();
        }
    }

    @Override
    public void layoutView(int viewLeft, int viewTop, int viewWidth, int viewHeight) {
        // Left and width are resolved against the parent width and top against the parent height,
        // then passed to layout as edges relative to the parent.
        int offsetX = (int) ViewUtils.parseSize(mButtonModel.left, viewWidth);
        int offsetY = (int) ViewUtils.parseSize(mButtonModel.top, viewHeight);
        layout(offsetX, offsetY, offsetX + (int) ViewUtils.parseSize(mButtonModel.width, viewWidth),
                offsetY + (int) ViewUtils.parseSize(mButtonModel.height, viewWidth));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        mButtonView.layoutView(0, 0, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        ButtonStatus newStatus = mStatus;
        // NORMAL presses on down and releases on up or cancel. INSTANT sends press and release
        // together on down and never leaves NORMAL. HOLD toggles on each down, so a second tap
        // releases.
        if (action == MotionEvent.ACTION_DOWN) {
            if (mClickMode == ClickMode.NORMAL) {
                newStatus = ButtonStatus.PRESSED;
                sendClickInstruction(true);
            } else if (mClickMode == ClickMode.INSTANT) {
                newStatus = ButtonStatus.NORMAL;
                sendClickInstruction(true);
                sendClickInstruction(false);
            } else if (mClickMode == ClickMode.HOLD) {
                if (newStatus == ButtonStatus.NORMAL) {
                    newStatus = ButtonStatus.PRESSED;
                    sendClickInstruction(true);
                } else if (newStatus == ButtonStatus.PRESSED) {
                    sendClickInstruction(false);
                    newStatus = ButtonStatus.NORMAL;
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mClickMode == ClickMode.NORMAL) {
                newStatus = ButtonStatus.NORMAL;
                sendClickInstruction(false);
            }
        }

        // The view is repainted only on a real change, so INSTANT taps never repaint.
        if (newStatus != mStatus) {
            mStatus = newStatus;
            updateViewForNewStatus();
        }
        super.onTouchEvent(event);
        // Returning true for ACTION_DOWN makes Android deliver the rest of the gesture to this
        // view, so ACTION_UP reaches the release branch.
        return true;
    }

    public void sendClickInstruction(boolean pressed) {
        TcrSession session = TcrSdk.getInstance().getCurrentSession();
        // Without a session, the instruction is dropped with a warning.
        if (session == null) {
            LogUtils.w(TAG, "send sendClickInstruction Session=null");
            return;
        }

        String eventJson = ButtonInfoRegistry.getEventJson(mButtonModel.key, pressed);

        // If the JSON or its type field cannot be read, type stays empty and the switch falls to
        // default, so nothing is sent.
        String type = "";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(eventJson);
            type = jsonObject.getString("type");
        } catch (JSONException e) {
            LogUtils.e(TAG, "create json failed");
        }

        switch (type) {
            case "keyboard":
                try {
                    int key = jsonObject.getInt("key");
                    if (key == 16 || key == 17 || key == 18) { //对于这三个键比较特殊，需要传递是左键还是右键
                        // A key name ending in 'L' selects the left variant; any other ending
                        // selects the right one.
                        boolean isLeft = mButtonModel.key.charAt(mButtonModel.key.length() - 1) == 'L';
                        session.getKeyBoard().onKey(key, pressed, isLeft);
                    }
                    else {
                        session.getKeyBoard().onKey(key, pressed);
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "get Keyboard key from json message failed");
                }
                break;
            case "mousemiddle":
                session.getMouse().onKey(MouseKey.MIDDLE, pressed);
                break;
            case "mouseleft":
                session.getMouse().onKey(MouseKey.LEFT, pressed);
                break;
            case "mouseright":
                session.getMouse().onKey(MouseKey.RIGHT, pressed);
                break;
            case "mousescroll":
                // Only the press carries an instruction; its delta gives the direction.
                session.getMouse().onScroll(jsonObject.optInt("delta") > 0);
                break;
            case "gamepadkey":
                try {
                    session.getGamePad().onKey(jsonObject.getInt("key"), pressed);
                } catch (JSONException e) {
                    LogUtils.e(TAG, "get gamePad key from json message failed");
                }
                break;
            default:
        }
    }
}
