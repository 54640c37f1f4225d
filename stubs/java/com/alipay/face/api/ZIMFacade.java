package com.alipay.face.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Aliyun real-person verification's ZIMFacade (the SDK is not served; face
 * verification is a sign-in service and this device has no verifier). verify() answers on the
 * main thread with {@link #resultCode}, which is not a pass (1001, system error) unless a test
 * sets it.
 */
public class ZIMFacade {

    public static final int CODE_SUCCESS = 1000;
    /** The code every verify() answers with; only tests change it. */
    public static int resultCode = 1001;

    private static boolean installed;

    ZIMFacade(Context context) {
    }

    public static void install(Context context) {
        installed = true;
    }

    public void verify(String certifyId, boolean useMsgBox, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        // Without install() or a certify id the SDK cannot start: a system error.
        response.code = installed && certifyId != null && !certifyId.isEmpty() ? resultCode : 1001;
        new Handler(Looper.getMainLooper()).post(() -> callback.response(response));
    }
}
