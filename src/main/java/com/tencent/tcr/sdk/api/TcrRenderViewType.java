package com.tencent.tcr.sdk.api;

/**
 * Kind of view a {@link TcrRenderView} renders into.
 */
public enum TcrRenderViewType {
    SURFACE
}
