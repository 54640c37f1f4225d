/*
 * Declares the SDK's integer error categories as constants on an interface.
 */
package com.tencent.tcr.sdk.api;

/**
 * <p>Error definition</p>
 */
public interface TcrError {
    int ERROR_INIT_FAILURE = 3;
    int ERROR_TIMEOUT = 4;
    int ERROR_DISCONNECT = 5;
}
