package com.zalbero.sdk.cn.listener;

/**
 * Handed to RaySessionGameStream2.setWebsocketListener, which keeps none: declares no members.
 */
public interface WebSocketListener {
}
