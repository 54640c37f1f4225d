package com.welrarex.core.event;

/**
 * The SDK's EventBus message: a flag saying what happened and its values.
 */
public class EventBusBean {
    public int flag;
    public int val1;
    public long long1;
    public Object obj1;

    public EventBusBean(int flag) {
        this.flag = flag;
    }
}
