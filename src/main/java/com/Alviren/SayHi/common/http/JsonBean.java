package com.alviren.sayhi.common.http;

/**
 * The backend's reply envelope: {code, msg, data}; code 200 is success.
 */
public class JsonBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
