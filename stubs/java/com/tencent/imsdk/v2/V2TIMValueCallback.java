package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM's V2TIMValueCallback (the IM SDK is not served): result of a call with a value. */
public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
