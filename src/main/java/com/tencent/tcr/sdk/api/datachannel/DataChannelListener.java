package com.tencent.tcr.sdk.api.datachannel;

import java.nio.ByteBuffer;

/**
 * Events of a {@link DataChannel}.
 */
public interface DataChannelListener {

    /** State of the channel when an error is reported. */
    enum State {
    }

    void onCreateSuccess(int code);

    void onMessage(int code, ByteBuffer data);

    void onError(int code, State state, String msg);
}
