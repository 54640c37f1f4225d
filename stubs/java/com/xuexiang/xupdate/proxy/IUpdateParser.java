package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;

/**
 * Stand-in for XUpdate's IUpdateParser (the library is not served): turns the update URL's body
 * into an UpdateEntity, at once or (isAsyncParser) through the callback.
 */
public interface IUpdateParser {

    UpdateEntity parseJson(String json) throws Exception;

    void parseJson(String json, IUpdateParseCallback callback);

    boolean isAsyncParser();
}
