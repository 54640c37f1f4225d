package com.module.qjdesktop.commom.binding.input.capture;

import android.os.Build;
import android.view.PointerIcon;
import android.view.View;

/**
 * Captures the mouse pointer for a view (Android pointer capture, API 26+): while capturing, the
 * local cursor is hidden and mouse input goes to the view as relative motion.
 */
public class InputCaptureProvider {
    private final View view;
    private boolean capturing;

    InputCaptureProvider(View view) {
        this.view = view;
    }

    public boolean isCapturingEnabled() {
        return capturing;
    }

    public void enableCapture() {
        capturing = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_NULL));
            view.requestPointerCapture();
        }
    }

    public void disableCapture() {
        capturing = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.releasePointerCapture();
            view.setPointerIcon(null);
        }
    }

    public void destroy() {
        if (capturing) {
            disableCapture();
        }
    }
}
