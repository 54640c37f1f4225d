package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM's V2TIMSimpleMsgListener (the IM SDK is not served): group text and custom messages. */
public abstract class V2TIMSimpleMsgListener {
    public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
    }

    public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
    }
}
