/*
 * Four-way directional pad that turns a touch position into key-down and key-up events for the
 * four entries of its config's buttonList. The touch's angle around the centre falls into one of
 * eight sectors: even sectors mean one button, odd sectors two neighbouring ones. updateIndex
 * compares the new pair with the pair held before, and instructionMessage sends only the changes
 * to the current TcrSession, as JSON events from ButtonInfoRegistry. Touches inside the inner
 * radius select no direction, and lifting or cancelling releases whatever is held.
 */
package com.tencent.tcrgamepad.button;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import app.button.config.DpadButtonConfig;
import app.button.config.KeyButtonConfig;
import app.dpad.DpadButtonView;
import app.gamepad.ButtonInfoRegistry;
import app.gamepad.ViewUtils;
import app.touch.BaseButtonLayout;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.TcrSdk;
import com.tencent.tcr.sdk.api.TcrSession;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DpadButton extends BaseButtonLayout {

    private static final String TAG = "TCRDpadButton";

    private final DpadButtonConfig mModel;

    /**
     * Upper bounds of the eight sectors in radians, measured clockwise from straight up after a
     * shift of π/12. Narrow 30° sectors for single buttons alternate with wide 60° ones for pairs.
     */
    private static final float[] subAngleList = {
            0.5235988F,
            1.5707964F,
            2.0943952F,
            3.1415927F,
            3.6651917F,
            4.712389F,
            5.2359877F,
            6.2831855F
    };
    /**
     * Last sector index and the two buttonList indices held for it; -1 means none.
     */
    private int touchIndex = -1;
    private int touchBtnA = -1;
    private int touchBtnB = -1;

    public DpadButton(Context context, DpadButtonConfig model) {
        super(context);
        mModel = model;
        if (null == mModel) {
            return;
        }
        setClipChildren(false);
        mButtonView = new DpadButtonView(context, mModel);
        List<KeyButtonConfig> list = mModel.buttonList;
        // The view is attached only with exactly four entries, which the index maths relies on.
        if (list != null && list.size() == 4) {
            addView(mButtonView);
        }
    }

    private int calcValidIndex(float x, float y) {
        float angle;
        if (Math.abs(x) <= 0.00001) {
            if (y < 0.00001) {
                angle = 0;
            } else {
                angle = (float) Math.PI;
            }
        } else {
            // Gives the clockwise angle from straight up in screen coordinates: right is π/2, down
            // is π and left is 3π/2. Since |x| passed the check above, x < 0.00001 here means x is
            // negative.
            angle = (float) (Math.atan(y / x) + ((x < 0.00001) ? (float) (Math.PI * 3 / 2) : (float) (Math.PI / 2)));
        }

        float preAngle = subAngleList[0];
        // The half-sector shift centres sector 0 on straight up. Example: 6.2 rad, just left of
        // up, becomes 6.46, wraps to 0.18 and lands in sector 0; right, at π/2, becomes 1.83 and
        // lands in sector 2.
        angle = (float) (angle + preAngle / 2.0);
        if (angle >= (float) (Math.PI * 2)) {
            angle = angle - (float) (Math.PI * 2);
        }
        for (int i = 0; i < subAngleList.length; i++) {
            if (angle < subAngleList[i]) {
                return i;
            }
        }

        return -1;
    }

    private void instructionMessage(int index1, int index2) {
        // Releases go first: a held button that is in neither new slot gets a key-up event.
        if (touchBtnA >= 0 && touchBtnA != index1 && touchBtnA != index2) {
            final String dataA = ButtonInfoRegistry.getEventJson(mModel.buttonList.get(touchBtnA).key, false);
            if (!TextUtils.isEmpty(dataA)) {
                sendMessage(dataA);
            }
        }
        if (touchBtnB >= 0 && touchBtnB != index1 && touchBtnB != index2) {
            final String dataB = ButtonInfoRegistry.getEventJson(mModel.buttonList.get(touchBtnB).key, false);
            if (!TextUtils.isEmpty(dataB)) {
                sendMessage(dataB);
            }
        }
        // A key-down goes only to new buttons not already held. Moving from sector 1 (buttons 0
        // and 1) to sector 2 (button 1) sends only the release of button 0.
        if (index1 >= 0 && index1 != touchBtnA && index1 != touchBtnB) {
            final String dataA = ButtonInfoRegistry.getEventJson(mModel.buttonList.get(index1).key, true);
            if (!TextUtils.isEmpty(dataA)) {
                sendMessage(dataA);
            }
        }
        if (index2 >= 0 && index2 != touchBtnA && index2 != touchBtnB) {
            final String dataB = ButtonInfoRegistry.getEventJson(mModel.buttonList.get(index2).key, true);
            if (!TextUtils.isEmpty(dataB)) {
                sendMessage(dataB);
            }
        }
    }

    /**
     * data must be JSON with an int "key" and a boolean "down"; a "gamepadkey" type goes to the
     * gamepad, any other to the keyboard. It is dropped when there is no session or it doesn't parse.
     */
    private void sendMessage(String data) {
        TcrSession session = TcrSdk.getInstance().getCurrentSession();
        if (session == null) {
            LogUtils.w(TAG, "sendMessage() session=null");
            return;
        }
        try {
            JSONObject object = new JSONObject(data);
            if ("gamepadkey".equals(object.optString("type"))) {
                session.getGamePad().onKey(object.getInt("key"), object.getBoolean("down"));
            } else {
                session.getKeyBoard().onKey(object.getInt("key"), object.getBoolean("down"));
            }
        } catch (JSONException ex) {
            LogUtils.e(TAG, "create json message failed");
        }
    }

    private void updateIndex(int index) {
        if (touchIndex == index) {
            return;
        }
        int btn1 = -1;
        int btn2 = -1;
        if (index >= 0) {
            // Sector i maps to button i/2, plus the next button for odd i; the wrap below pairs
            // button 3 with button 0 for sector 7. Example: sector 5 gives buttons 2 and 3.
            btn1 = index / 2;
            btn2 = index % 2 > 0 ? btn1 + 1 : -1;
            if (btn2 >= 4) {
                btn2 = 0;
            }
        }
        // Called before the fields change, because instructionMessage compares against the
        // previous pair; index -1 releases both.
        instructionMessage(btn1, btn2);
        touchBtnA = btn1;
        touchBtnB = btn2;
        touchIndex = index;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A down is taken only inside the drawn circle's radius; returning false outside leaves
        // the touch to other views. Later events go through normal dispatch.
        if (action == MotionEvent.ACTION_DOWN) {
            float pointX = ev.getX();
            float pointY = ev.getY();
            float centerX = mButtonView.centerX;
            float centerY = mButtonView.centerY;
            int diff = (int) Math.sqrt(Math.pow(pointX - centerX, 2) + Math.pow(pointY - centerY, 2));
            if (diff < mButtonView.radius) {
                onTouchEvent(ev);
                return true;
            } else {
                return false;
            }
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void layoutView(int l, int t, int width, int height) {
        int left = (int) ViewUtils.parseSize(mModel.left, width);
        int top = (int) ViewUtils.parseSize(mModel.top, height);
        int right = left + (int) ViewUtils.parseSize(mModel.width, width);
        int bottom = top + (int) ViewUtils.parseSize(mModel.height, width);
        this.layout(left, top, right, bottom);
    }

    @Override
    public void onLayout(boolean change, int l, int t, int r, int b) {
        mButtonView.layoutView(0, 0, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = -1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mButtonView.centerIconAt((int) event.getX(), (int) event.getY());
                mButtonView.setPressedStatus(true);
                float x = event.getX();
                float y = event.getY();
                double centerX = getWidth() / 2.0;
                double centerY = getHeight() / 2.0;
                x = (float) (x - centerX);
                y = (float) (y - centerY);
                float diff = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
                // A down inside the inner radius returns early and leaves the held state as it
                // was.
                if (diff > mButtonView.innerRadius) {
                    index = calcValidIndex(x, y);
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // index stays -1, so updateIndex below releases every held button.
                this.mButtonView.setPressedStatus(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Returns early so updateIndex is not reached with -1, which would release the
                // held buttons.
                touchMove(event);
                return true;
            default:
                LogUtils.d(TAG, "do not handle on touch event:" + event);
                return true;
        }
        updateIndex(index);
        return true;
    }

    @Override
    public void onTouchMove(float x, float y, float centerX, float centerY, float diffX, float diffY,
                               float angle, float distance) {
        // Past the outer radius the icon is pinned to the rim along the same angle; the sector
        // still comes from the unclamped offsets.
        if (distance > mButtonView.radius) {
            x = (float) (centerX + mButtonView.radius * Math.sin(angle));
            y = (float) (centerY - mButtonView.radius * Math.cos(angle));
        }
        mButtonView.centerIconAt((int) x, (int) y);
        int index = -1;
        // Moving back inside the inner radius gives index -1 and releases all held buttons.
        if (distance < mButtonView.innerRadius) {
        } else {
            index = calcValidIndex(diffX, diffY);
        }
        updateIndex(index);
    }
}
