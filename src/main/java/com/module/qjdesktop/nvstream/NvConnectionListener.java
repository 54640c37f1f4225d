/*
 * Callbacks handed to the native bridge by NvConnection.start, reporting connection state and
 * mouse bitmap updates.
 */
package com.module.qjdesktop.nvstream;

import android.graphics.Bitmap;

public interface NvConnectionListener {
    void connectionSuccess();

    void connectionFail(String reconnectionTime, long reconnectionStatus);

    void reConnectioning();

    void loginOtherDevices();

    void getMouseBitmap(Bitmap bitmap, int width, int height, boolean visible);
}
