/*
 * Maps a long press's down and up to a press and release of one mouse key, left by default, on the
 * current session's mouse, so the button stays held while the press lasts; with no session it only
 * logs a warning.
 */
package com.tencent.tcr.sdk.api;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.config.MouseKey;

public class DefaultLongClickListener implements PcTouchHandler.OnLongClickListener {

    private static final String TAG = "DefaultClickListener";

    private MouseKey mMouseKey = MouseKey.LEFT;

    private void mouseClick(boolean isPressed) {
        TcrSession session = TcrSdk.getInstance().getCurrentSession();
        if (session == null) {
            LogUtils.w(TAG, "send() session=null");
            return;
        }
        session.getMouse().onKey(mMouseKey, isPressed);
    }

    @Override
    public void onLongClickDown() {
        mouseClick(true);
    }

    @Override
    public void onLongClickUp() {
        mouseClick(false);
    }

    /**
     *  设置鼠标按键
     */
    public void setMouseKey(MouseKey mouseKey) {
        // The key is read on each down and up, so a change applies from the next call.
        this.mMouseKey = mouseKey;
    }
}
