package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Response (the library is not served): the result of a failed call,
 * as HttpClient hands it to TradeHttpCallback.onError.
 */
public class Response<T> {
    private final int code;
    private final String message;
    private final T body;
    private final Throwable exception;

    public Response(int code, String message, T body, Throwable exception) {
        this.code = code;
        this.message = message;
        this.body = body;
        this.exception = exception;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
