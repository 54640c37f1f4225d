package com.module.qjdesktop.nvstream.user;

import android.graphics.Bitmap;

/**
 * Receives what the remote side hands back: a screenshot, or its clipboard text.
 */
public interface ActionListener {
    void receiveScreenShot(Bitmap bitmap);

    void receiveClipBoard(String text);
}
