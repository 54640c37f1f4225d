/*
 * Timer task that holds a trigger and the direction of its ramp. Each run posts a DamperRunnable
 * to the button, which moves the work from the Timer thread to the UI thread.
 */
package com.tencent.tcrgamepad.button;

import java.util.TimerTask;

public class TriggerButtonTask extends TimerTask {

    public final TriggerButton button;
    public final boolean down;

    public TriggerButtonTask(TriggerButton button, boolean down) {
        super();
        this.button = button;
        this.down = down;
    }

    @Override
    public void run() {
        button.post(new DamperRunnable(this));
    }

}
