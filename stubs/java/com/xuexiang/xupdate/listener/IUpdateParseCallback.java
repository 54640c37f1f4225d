package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateEntity;

/**
 * Stand-in for XUpdate's IUpdateParseCallback (the library is not served): an async parser's
 * result.
 */
public interface IUpdateParseCallback {

    void onParseResult(UpdateEntity updateEntity);
}
