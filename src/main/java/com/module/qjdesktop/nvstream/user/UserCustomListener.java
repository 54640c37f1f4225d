package com.module.qjdesktop.nvstream.user;

/**
 * The custom data channel to the remote application (ZalbeRoStream.receiveUserCustomMessage).
 */
public interface UserCustomListener {
    void receiveUserCustomerMessage(byte[] data, int type);

    void receiveUrlMessage(byte[] data, int type);
}
