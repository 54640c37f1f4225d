package com.tencent.component.utils;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for FileUtils of the cloud-render SDK's base library ("tcr base", not served): makes
 * a file, and its folders, when it does not exist yet; false when that fails.
 */
public class FileUtils {

    public static boolean touch(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
