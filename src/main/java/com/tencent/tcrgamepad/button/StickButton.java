/*
 * Analog stick that maps the finger's offset from the pad centre to axis values up to ±32767. The
 * values go to the current TcrSession's gamepad, on the left or right stick as the config key
 * says. A down centres the icon on the finger and then goes through touchMove like a move, so the
 * first touch already sends a value. Each sent pair is kept, and on up or cancel damperToZero
 * steps the stick back to zero from it.
 */
package com.tencent.tcrgamepad.button;

import android.content.Context;
import android.view.MotionEvent;

import app.button.config.StickButtonConfig;
import app.dpad.PlainButtonView;
import app.gamepad.ViewUtils;
import app.touch.BaseButtonLayout;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.TcrSdk;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.config.GamePadKey;

public class StickButton extends BaseButtonLayout {

    private static final String TAG = "TCRStickButton";

    private final StickButtonConfig mModel;

    /**
     * Last axis values sent, which damperToZero starts from; they are not cleared after the return
     * to zero.
     */
    private int mLastX;
    private int mLastY;

    public StickButton(Context context, StickButtonConfig model) {
        super(context);
        mModel = model;
        if (null == mModel) {
            return;
        }
        setClipChildren(false);
        mButtonView = new PlainButtonView(context, model);
        this.addView(mButtonView);
    }

    /**
     * Eases the stick back to centre after release. Each axis steps down by a third of its last
     * value, or in one step when that third is 1000 or less. Example: 9000 sends 6000, 3000, 0;
     * 2000 goes to 0 at once. Values go out with the sign of the last value.
     */
    private void damperToZero() {
        TcrSession session = TcrSdk.getInstance().getCurrentSession();
        if (session == null) {
            LogUtils.w(TAG, "send damperToZero failed,TcrSession is null");
            return;
        }
        int x = Math.abs(mLastX);
        int y = Math.abs(mLastY);
        int degX = (int) Math.floor(x / (double) 3);
        int degY = (int) Math.floor(y / (double) 3);
        int negativeX = mLastX >= 0 ? 1 : -1;
        int negativeY = mLastY >= 0 ? 1 : -1;
        // Small values go to zero in one step: a third of 2400 is 800, so degX becomes the full
        // 2400.
        if (degX <= 1000) {
            degX = x;
        }
        if (degY <= 1000) {
            degY = y;
        }
        // The axes step independently and stay at 0 once there, and all steps are sent back to
        // back. With both values already 0, one (0,0) is still sent.
        while (true) {
            y = y - degY;
            x = Math.max(x - degX, 0);
            y = Math.max(y, 0);
            // A key other than stick_left or stick_right sends nothing, but the loop still ends.
            if (mModel.key.equals("stick_left")) {
                session.getGamePad().onAxis(GamePadKey.LEFT, x * negativeX, y * negativeY);
            }
            if (mModel.key.equals("stick_right")) {
                session.getGamePad().onAxis(GamePadKey.RIGHT, x * negativeX, y * negativeY);
            }
            if (x == 0 && y == 0) {
                break;
            }
        }
    }

    private void sendInstruction(int x, int y) {
        TcrSession session = TcrSdk.getInstance().getCurrentSession();
        if (session == null) {
            LogUtils.w(TAG, "sendInstruction() Session=null");
            return;
        }
        // Stored even when the key matches neither stick.
        mLastX = x;
        mLastY = y;
        if (mModel.key.equals("stick_left")) {
            session.getGamePad().onAxis(GamePadKey.LEFT, x, y);
        }
        if (mModel.key.equals("stick_right")) {
            session.getGamePad().onAxis(GamePadKey.RIGHT, x, y);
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
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // After centring, the down leaves the switch and reaches touchMove below, so the
                // first touch also sends axis values.
                mButtonView.centerIconAt((int) event.getX(), (int) event.getY());
                this.mButtonView.setPressedStatus(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.mButtonView.setPressedStatus(false);
                // Returns before touchMove so the release does not send a new position.
                damperToZero();
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                LogUtils.d(TAG, "do not handle event:" + event);
                return true;
        }

        touchMove(event);
        return true;
    }

    @Override
    public void onTouchMove(float x, float y, float centerX, float centerY, float diffX, float diffY,
                               float angle, float distance) {
        double sinValue = Math.sin(angle);
        double cosValue = Math.cos(angle);
        // Past the rim the icon is pinned to it and distance is capped, so the values never go
        // past full deflection.
        if (distance > mButtonView.radius) {
            x = (float) (centerX + mButtonView.radius * sinValue);
            y = (float) (centerY - mButtonView.radius * cosValue);
            distance = mButtonView.radius;
        }
        mButtonView.centerIconAt((int) x, (int) y);
        // Scales distance to the axis range: half the radius gives 16383 after truncation.
        double radis = distance * 32767.0F / mButtonView.radius;
        int dx = (int) (sinValue * radis);
        // The angle runs clockwise from straight up, so pushing up gives positive y and pushing
        // right positive x; at full right, dx is 32767 and dy about 0.
        int dy = (int) (cosValue * radis);
        sendInstruction(dx, dy);
    }

}
