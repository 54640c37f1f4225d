package com.tencent.tcr.sdk.api.config;

/**
 * Style of the remote cursor.
 */
public enum CursorStyle {
}
