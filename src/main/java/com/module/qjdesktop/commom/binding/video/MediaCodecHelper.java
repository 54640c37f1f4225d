package com.module.qjdesktop.commom.binding.video;

import android.content.Context;

import com.module.qjdesktop.LimeLog;

/**
 * Decoder setup shared by the stream screens.
 */
public class MediaCodecHelper {

    public static void initialize(Context context, String glRenderer) {
        LimeLog.info("GL renderer: " + glRenderer);
    }
}
