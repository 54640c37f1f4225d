package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM's V2TIMSendCallback (the IM SDK is not served): result of a send. */
public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    void onProgress(int progress);
}
