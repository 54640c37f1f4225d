package com.zalbero.sdk.cn.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Text for the game server's error codes (the "code" of an HTTP reply, the "message" of a
 * websocket error).
 */
public class ErrMsg {
    private static final Map<String, String> MSG = new HashMap<>();

    static {
        MSG.put("TOKEN_INVALID", "登录已失效，请重新登录");
        MSG.put("PARAM_ERROR", "参数错误");
        MSG.put("APP_NOT_FOUND", "游戏不存在");
        MSG.put("APP_RUNNING", "该游戏已在运行");
        MSG.put("RUNNING_NOT_FOUND", "游戏未在运行");
        MSG.put("KEYBOARD_NOT_FOUND", "键盘方案不存在");
    }

    /** The text for the code; an unknown code gives "错误码：code". */
    public static String getErrMsg(String code) {
        return getErrMsg(code, "错误码：" + code);
    }

    /** The text for the code, or def when the code is unknown. */
    public static String getErrMsg(String code, String def) {
        String msg = code == null ? null : MSG.get(code);
        return msg == null ? def : msg;
    }
}
