package com.tencent.tcr.sdk.hide.loader;

import java.io.File;

/**
 * An unpacked plugin folder: the dex {@value #DEX}, native libraries under {@value #LIB} and the
 * folder for optimized dex, {@value #ODEX}.
 */
public class Plugin {

    static final String DEX = "classes.dex";
    static final String LIB = "lib";
    static final String ODEX = "odex";

    private final File mDir;

    public Plugin(File dir) {
        mDir = dir;
    }

    /**
     * True when the dex and the library folder are there; makes the optimized-dex folder.
     */
    public boolean checkComplete() {
        File odex = new File(mDir, ODEX);
        return new File(mDir, DEX).isFile() && new File(mDir, LIB).isDirectory()
                && (odex.isDirectory() || odex.mkdirs());
    }

    /**
     * Deletes the folder and all it holds.
     */
    public void delete() {
        delete(mDir);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public String getDexPath() {
        return new File(mDir, DEX).getAbsolutePath();
    }

    public String getOptimizedDir() {
        return new File(mDir, ODEX).getAbsolutePath();
    }

    public String getSoPath() {
        return new File(mDir, LIB).getAbsolutePath();
    }
}
