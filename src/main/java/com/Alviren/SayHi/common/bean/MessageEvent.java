package com.alviren.sayhi.common.bean;

/**
 * EventBus message: a code that says what happened, and its data if any.
 */
public class MessageEvent<T> {
    private final int code;
    private T data;

    public MessageEvent(int code) {
        this.code = code;
    }

    public MessageEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
