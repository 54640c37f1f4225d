package com.tencent.imsdk.v2;

import java.io.Serializable;

/** Stand-in for Tencent IM's V2TIMCustomElem (the IM SDK is not served): the app's own payload of a message. */
public class V2TIMCustomElem implements Serializable {
    private final byte[] data;
    private final String description;

    V2TIMCustomElem(byte[] data, String description) {
        this.data = data;
        this.description = description;
    }

    public byte[] getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }
}
