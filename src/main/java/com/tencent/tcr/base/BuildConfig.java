package com.tencent.tcr.base;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.tcr.base";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION = "0.3.3";
    public static final String BUILD_NUM = "1";
    public static final String GIT_COMMIT = "28a81189";
    public static final String BUILD_TIME = "20221214_1152";
}
