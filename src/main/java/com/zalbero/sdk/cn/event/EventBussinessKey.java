/*
 * Holds int identifiers for business events, both distinct from the EventBusKey values.
 */
package com.zalbero.sdk.cn.event;

public class EventBussinessKey {
    public static final int GET_CURRENT_GAME_LIST = 0xCCEEEEFF;
    public static final int STOP_GAME = 0xCCEEEEDD;
}
