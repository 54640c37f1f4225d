package com.alviren.sayhi.common.utils;

import com.alviren.sayhi.common.CommonAppContext;

import java.io.File;

/**
 * Where the app keeps downloaded files (big-gift frames).
 */
public class FileUtilMy {

    private static final FileUtilMy sInstance = new FileUtilMy();

    public static FileUtilMy getInstance() {
        return sInstance;
    }

    public static boolean isDir(String path) {
        return new File(path).isDirectory();
    }

    /** The gift frame folder in the app's files: one sub-folder per gift id. */
    public String getGiftFilePath(String packageName) {
        return CommonAppContext.getInstance().getFilesDir() + File.separator + "gift";
    }
}
