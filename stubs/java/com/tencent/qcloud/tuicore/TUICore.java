package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.Map;

/**
 * Stand-in for TUIKit's TUICore (TUIKit is not served): opens TUIKit's screens by name and
 * answers the chat service's display string. The chat and the search stand in here; a screen
 * of a module that is not present is not opened, as TUICore does.
 */
public class TUICore {
    private static final String TAG = "TUICore";

    public static void startActivity(String activityName, Bundle param) {
        Context context = TUILogin.getAppContext();
        Class<?> screen = null;
        if ("TUIC2CChatActivity".equals(activityName)) {
            screen = com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity.class;
        } else if ("SearchMainActivity".equals(activityName)) {
            screen = com.tencent.qcloud.tuikit.tuisearch.classicui.page.SearchMainActivity.class;
        }
        if (screen == null || context == null) {
            Log.w(TAG, "no screen " + activityName);
            return;
        }
        Intent intent = new Intent(context, screen);
        if (param != null) intent.putExtras(param);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** "TUIChatService"/"getDisplayString" with "v2TIMMessage": the text of a text message. */
    public static Object callService(String serviceName, String method, Map<String, Object> param) {
        if (!"TUIChatService".equals(serviceName) || !"getDisplayString".equals(method) || param == null) return null;
        Object o = param.get("v2TIMMessage");
        if (!(o instanceof V2TIMMessage)) return null;
        V2TIMMessage msg = (V2TIMMessage) o;
        if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) return msg.getTextElem().getText();
        return "[自定义消息]";
    }
}
