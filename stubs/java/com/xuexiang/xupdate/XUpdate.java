package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for XUpdate's entry point (the library is not served): the singleton set up once in
 * the Application with the request parameters every update check carries, and the start of a check.
 */
public class XUpdate {

    private static final XUpdate INSTANCE = new XUpdate();

    /** Sent with every check (UpdateManager.update()). */
    final Map<String, Object> params = new LinkedHashMap<>();

    public static XUpdate get() {
        return INSTANCE;
    }

    public XUpdate param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** The library keeps the Application; this stand-in needs nothing from it. */
    public void init(Application application) {
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}
