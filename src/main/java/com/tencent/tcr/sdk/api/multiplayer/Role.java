package com.tencent.tcr.sdk.api.multiplayer;

/**
 * Role of a user in a multi-player session.
 */
public enum Role {
}
