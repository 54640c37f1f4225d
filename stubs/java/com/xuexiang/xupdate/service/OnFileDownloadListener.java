package com.xuexiang.xupdate.service;

import java.io.File;

/**
 * Stand-in for XUpdate's OnFileDownloadListener (the library is not served): progress of an
 * update download, on the main thread.
 */
public interface OnFileDownloadListener {

    void onStart();

    /** progress 0..1; total in bytes, -1 when the server gives no length. */
    void onProgress(float progress, long total);

    /** The file is complete. The stand-in installs nothing, whatever is returned. */
    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
