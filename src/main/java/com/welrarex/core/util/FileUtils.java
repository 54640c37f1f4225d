package com.welrarex.core.util;

import java.io.File;

public class FileUtils {

    /** Makes the folders that the file path lies in; true when they exist afterwards. */
    public static boolean makeDirs(String filePath) {
        File folder = new File(filePath).getParentFile();
        return folder == null || folder.isDirectory() || folder.mkdirs();
    }
}
