package com.Alviren.SayHi.Mobile;

import com.alviren.sayhi.common.CommonAppContext;
import com.xuexiang.xupdate.XUpdate;

/**
 * The app's Application (manifest android:name). Sets XUpdate up once: every update check sends
 * the app's versionCode, so the backend answers only a newer version.
 */
public class AppContext extends CommonAppContext {

    public static AppContext getInstance() {
        return (AppContext) CommonAppContext.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        XUpdate.get().param("versionCode", BuildConfig.VERSION_CODE).init(this);
    }
}
