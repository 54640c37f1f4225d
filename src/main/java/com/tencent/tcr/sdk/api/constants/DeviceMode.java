package com.tencent.tcr.sdk.api.constants;

/**
 * Mode of the remote device.
 */
public enum DeviceMode {
}
