package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM's V2TIMOfflinePushInfo (the IM SDK is not served): the app passes none; there is no push here. */
public class V2TIMOfflinePushInfo {
}
