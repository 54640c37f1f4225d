/*
 * Analog trigger whose value ramps over time instead of jumping. Each press or release restarts a
 * 50 ms Timer whose ticks move mDamperValue between 0 and mMaxValue. Each tick sends the value as
 * L2 or R2, chosen by the config key. The Timer thread only posts each tick to the view, so the
 * ramp fields are changed on the UI thread.
 */
package com.tencent.tcrgamepad.button;

import android.content.Context;

import app.button.config.AnalogKeyButtonConfig;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.TcrSdk;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.config.GamePadKey;

import java.util.Timer;

public class TriggerButton extends NormalButton {

    private static final String TAG = "TriggerButton";

    final int mMaxValue;
    final float mDamperStep;
    Timer mTimer;
    int mDamperValue;
    long mLastTriggerTime = 0;

    public TriggerButton(Context context, AnalogKeyButtonConfig model) {
        super(context, model);
        // maxValue and damperStep are strings in the config; a non-numeric value makes the
        // constructor throw NumberFormatException.
        mMaxValue = Integer.parseInt(((AnalogKeyButtonConfig) mButtonModel).maxValue);
        mDamperStep = Float.parseFloat(((AnalogKeyButtonConfig) mButtonModel).damperStep);
    }

    final void sendTriggerInstruction(boolean down) {
        TcrSession session = TcrSdk.getInstance().getCurrentSession();
        if (session == null) {
            LogUtils.w(TAG, "sendTriggerInstruction() session=null");
            return;
        }
        if (mButtonModel.key.equals("trigger_lt_max")) {
            session.getGamePad().onTrigger(GamePadKey.L2, mDamperValue, down);
        }
        if (mButtonModel.key.equals("trigger_rt_max")) {
            session.getGamePad().onTrigger(GamePadKey.R2, mDamperValue, down);
        }
    }

    @Override
    public void sendClickInstruction(boolean down) {
        // A new press or release cancels the ramp in progress, so the value turns around from
        // where it stands.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        // Resetting the time makes the first tick, which runs at once, add about nothing; later
        // ticks use the real elapsed time.
        mLastTriggerTime = System.currentTimeMillis();
        TriggerButtonTask task = new TriggerButtonTask(this, down);
        mTimer.schedule(task, 0, 50);
    }

}
