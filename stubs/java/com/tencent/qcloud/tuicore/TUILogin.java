package com.tencent.qcloud.tuicore;

import android.content.Context;

import com.tencent.qcloud.tuicore.interfaces.TUICallback;

/**
 * Stand-in for TUIKit's TUILogin (the IM SDK is not served and needs native code): the
 * in-process IM's login. A user id and a user-sig are needed; the signed-in user is kept
 * until logout.
 */
public class TUILogin {

    private static final TUILogin sInstance = new TUILogin();
    private String userId;

    public static TUILogin getInstance() {
        return sInstance;
    }

    public static void login(Context context, int sdkAppId, String userId, String userSig, TUICallback callback) {
        if (userId == null || userId.isEmpty() || userSig == null || userSig.isEmpty()) {
            if (callback != null) callback.onError(6206, "userId or userSig is empty");
            return;
        }
        sInstance.userId = userId;
        if (callback != null) callback.onSuccess();
    }

    public static void logout(TUICallback callback) {
        sInstance.userId = null;
        if (callback != null) callback.onSuccess();
    }

    public static boolean isUserLogined() {
        return sInstance.userId != null;
    }

    public static String getLoginUser() {
        return sInstance.userId;
    }

    public String getUserId() {
        return userId;
    }
}
