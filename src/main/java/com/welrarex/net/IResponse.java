package com.welrarex.net;

/**
 * Callback of an {@link OkHttpUtil} request: the result on success, the error message otherwise.
 */
public interface IResponse<T> {
    void onSuccess(T t);

    void onFail(Object error);
}
