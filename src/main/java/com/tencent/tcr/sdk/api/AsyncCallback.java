package com.tencent.tcr.sdk.api;

/**
 * Result of an asynchronous SDK call: exactly one of the two methods is called.
 *
 * @param <T> type of the result
 */
public interface AsyncCallback<T> {

    void onSuccess(T result);

    void onFailure(int code, String msg);
}
