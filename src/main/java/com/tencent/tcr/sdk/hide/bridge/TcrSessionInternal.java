package com.tencent.tcr.sdk.hide.bridge;

import com.tencent.tcr.sdk.api.TcrRenderView;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.TouchScreen;
import com.tencent.tcr.sdk.hide.RemoteDesktopInfo;

/**
 * What the SDK's own handlers need of a session beyond the public {@link TcrSession}. The
 * plugin's sessions implement it.
 */
public interface TcrSessionInternal extends TcrSession {

    /**
     * @return 1 when touches go as packed frames, else one call per pointer
     */
    int getWebRtcPlan();

    TcrRenderView getCurrentRenderView();

    TouchScreen getTouchScreen();

    RemoteDesktopInfo getRemoteDesktopInfo();
}
