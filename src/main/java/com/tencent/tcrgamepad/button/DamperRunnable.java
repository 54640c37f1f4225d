/*
 * Runs on the UI thread for each tick of a trigger's timer. It moves the trigger value toward its
 * maximum while pressed, or toward 0 while released, by elapsed milliseconds times the damper
 * step. It then sends the new value and cancels the timer once the end is reached.
 */
package com.tencent.tcrgamepad.button;

public class DamperRunnable implements Runnable {

    public final TriggerButtonTask task;

    public DamperRunnable(TriggerButtonTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        long triggerTime = System.currentTimeMillis();
        // The compound assignment truncates to int: with a step of 2.5 and 50 ms since the last
        // tick, the value rises by 125 when pressed or falls by 125 when released.
        task.button.mDamperValue += (triggerTime - task.button.mLastTriggerTime)
                * task.button.mDamperStep * (task.down ? 1 : -1);
        task.button.mLastTriggerTime = triggerTime;
        task.button.mDamperValue = Math.min(task.button.mDamperValue, task.button.mMaxValue);
        task.button.mDamperValue = Math.max(task.button.mDamperValue, 0);
        // down=false is sent only on the tick that empties a released trigger; every other tick
        // reports it as pressed.
        boolean up = task.button.mDamperValue == 0 & !task.down;
        task.button.sendTriggerInstruction(!up ? true : false);
        if ((task.down && task.button.mDamperValue == task.button.mMaxValue) || up) {
            if (task.button.mTimer != null) {
                task.button.mTimer.cancel();
                task.button.mTimer = null;
            }
        }
    }

}
