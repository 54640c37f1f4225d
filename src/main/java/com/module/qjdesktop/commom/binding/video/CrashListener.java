package com.module.qjdesktop.commom.binding.video;

/**
 * Implement this to receive a callback when the decoder has crashed.
 */
public interface CrashListener {

    /**
     * Called when the decoder has crashed.
     * @param e the exception that was thrown.
     */
    void notifyCrash(Exception e);
}
