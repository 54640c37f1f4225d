package com.tencent.tcr.sdk.api;

import android.graphics.Bitmap;

/**
 * Receives the remote cursor image.
 */
public interface MouseInfoListener {
    void onCursorBitmap(Bitmap cursorBitmap, int hotspotX, int hotspotY);
}
