package com.tencent.qcloud.tuikit.tuiconversation.classicui.util;

import android.os.Bundle;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

/** Stand-in for TUIKit's TUIConversationUtils (TUIKit is not served): opens the chat of a conversation. */
public class TUIConversationUtils {

    public static void startChatActivity(ConversationInfo conversationInfo) {
        Bundle param = new Bundle();
        param.putString("chatId", conversationInfo.getId());
        param.putString("chatName", conversationInfo.getTitle());
        TUICore.startActivity("TUIC2CChatActivity", param);
    }
}
