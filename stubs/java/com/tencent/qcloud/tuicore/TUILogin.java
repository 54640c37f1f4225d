package com.tencent.qcloud.tuicore;

import android.content.Context;

import com.tencent.qcloud.tuicore.interfaces.TUICallback;

/**
 * Stand-in for TUIKit's TUILogin (the IM SDK is not served and needs native code): the
 * in-process IM's login. A user id and a user-sig are needed; the signed-in user is kept
 * until logout, and the application context for TUIKit's screens.
 */
public class TUILogin {

    private static final TUILogin sInstance = new TUILogin();
    private String userId;
    private Context appContext;

    public static TUILogin getInstance() {
        return sInstance;
    }

    public static void login(Context context, int sdkAppId, String userId, String userSig, TUICallback callback) {
        if (userId == null || userId.isEmpty() || userSig == null || userSig.isEmpty()) {
            if (callback != null) callback.onError(6206, "userId or userSig is empty");
            return;
        }
        sInstance.userId = userId;
        sInstance.appContext = context.getApplicationContext();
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

    /** The application context given at login (null before the first login). */
    public static Context getAppContext() {
        return sInstance.appContext;
    }

    public String getUserId() {
        return userId;
    }
}
