package com.zalbero.sdk.cn.listener;

/**
 * Tells the host app how the stream screen's connection goes.
 */
public interface GameConnectServerListener {
    /** @param isSuccess true once connected, false when the connection failed */
    void connect(boolean isSuccess);

    void openGameWindow();

    void closeGameWindow(boolean isHangup);
}
