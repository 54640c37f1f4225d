package com.tencent.qcloud.tuicore.interfaces;

/**
 * Stand-in for TUIKit's TUICallback (TUIKit is not served): result of an IM call.
 */
public abstract class TUICallback {
    public abstract void onSuccess();

    public abstract void onError(int errorCode, String errorMessage);
}
