/*
 * Posts a bean carrying only the flag; val1, long1 stay 0 and obj1 null.
 */
package com.welrarex.core.event;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    public static void post(int flag) {
        EventBus.getDefault().post(new EventBusBean(flag));
    }
}
