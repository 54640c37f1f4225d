package com.module.qjdesktop.nvstream.sys;

/**
 * Told by ConnectJniUtil when the remote screen turns (QdpBigger.mobileScreenChanged).
 */
public interface ScreenListener {
    void screenChanged(boolean isHor);
}
