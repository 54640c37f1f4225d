package com.module.qjdesktop.commom.binding.input.capture;

import android.app.Activity;
import android.view.View;

import com.module.qjdesktop.LimeLog;
import com.module.qjdesktop.commom.binding.input.evdev.EvdevListener;

/**
 * Picks how mouse input is captured for the stream view. Android's own pointer capture is the
 * only provider here; raw evdev devices (which would report to the EvdevListener) need root and
 * are not read.
 */
public class InputCaptureManager {
    public static InputCaptureProvider getInputCaptureProvider(Activity activity, View view, EvdevListener listener) {
        LimeLog.info("Using Android pointer capture");
        return new InputCaptureProvider(view);
    }
}
