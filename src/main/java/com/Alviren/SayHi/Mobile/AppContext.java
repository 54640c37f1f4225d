package com.Alviren.SayHi.Mobile;

import com.alviren.sayhi.common.CommonAppContext;

/**
 * The app's Application (manifest android:name).
 */
public class AppContext extends CommonAppContext {

    public static AppContext getInstance() {
        return (AppContext) CommonAppContext.getInstance();
    }
}
