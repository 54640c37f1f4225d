/*
 * Reports whether the device's current UI mode type, read from the UiModeManager system service,
 * is television.
 */
package com.module.qjdesktop.commom.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 判断是否运行在TV上的工具类
 */
public class TVUtils {

    public static boolean isRunOnTV(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }
        return false;
    }
}
