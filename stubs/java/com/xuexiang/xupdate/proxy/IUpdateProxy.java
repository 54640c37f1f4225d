package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

/**
 * Stand-in for XUpdate's IUpdateProxy (the library is not served): what a prompter may do with
 * an update it shows.
 */
public interface IUpdateProxy {

    /** Downloads the entity's file; the listener hears of it on the main thread. */
    void startDownload(UpdateEntity updateEntity, OnFileDownloadListener downloadListener);

    /** Lets the running download go on without telling the listener. */
    void backgroundDownload();

    void cancelDownload();
}
