package com.alviren.sayhi.common.http;

import com.alviren.sayhi.common.utils.ToastUtil;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reply of one backend call, on the main thread; T is the type the reply body is read as.
 */
public abstract class TradeHttpCallback<T> {

    public abstract void onSuccess(T data);

    /** A failed call: the server's message (or the network error) is shown. */
    public void onError(Response<T> response) {
        if (response != null && response.message() != null) {
            ToastUtil.initToast(response.message());
        }
    }

    public boolean showLoadingDialog() {
        return false;
    }

    Type getType() {
        Type type = getClass().getGenericSuperclass();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }
}
