package com.tencent.imsdk.v2;

import java.io.Serializable;

/** Stand-in for Tencent IM's V2TIMTextElem (the IM SDK is not served): the text of a message. */
public class V2TIMTextElem implements Serializable {
    private final String text;

    V2TIMTextElem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
