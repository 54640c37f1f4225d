/*
 * Static helpers for platform details: a device name taken from the build model, and one shared
 * audio renderer that is created lazily and then reused for every later request.
 */
package com.module.qjdesktop.commom.binding;

import android.os.Build;

import com.module.qjdesktop.commom.binding.audio.AndroidAudioRenderer;
import com.module.qjdesktop.nvstream.av.audio.AudioRenderer;

public class PlatformBinding {

    private static AndroidAudioRenderer androidAudioRenderer;

    public static String getDeviceName() {
        // Spaces are stripped, so a model such as "A B" becomes "AB".
        return Build.MODEL.replace(" ", "");
    }

    public static AudioRenderer getAudioRenderer() {
        // Created on the first call; later calls return the same instance.
        if (androidAudioRenderer == null) {
            androidAudioRenderer = new AndroidAudioRenderer();
        }
        return androidAudioRenderer;
    }
}
