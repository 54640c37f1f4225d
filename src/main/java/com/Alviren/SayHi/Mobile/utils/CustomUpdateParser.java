/*
 * Turns the update-check response into an XUpdate UpdateEntity synchronously. A response with a
 * data object always becomes a non-ignorable update. A missing data object becomes null, meaning
 * no update.
 */
package com.Alviren.SayHi.Mobile.utils;

import com.Alviren.SayHi.Mobile.bean.AppVerBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.alviren.sayhi.common.http.JsonBean;

public class CustomUpdateParser implements IUpdateParser {
    @Override
    public UpdateEntity parseJson(String json) {
        // The body is read as a JsonBean wrapping AppVerBean, and only its data part is used.
        JsonBean<AppVerBean> jsonBean = new Gson().fromJson(json, new TypeToken<JsonBean<AppVerBean>>() {}.getType());
        AppVerBean appVerBean = jsonBean.getData();
        if(appVerBean != null) {
            // An isForce value of "1" makes the update forced. versionId must be an integer
            // string, or Integer.parseInt throws. Size is always reported as 0.
            return new UpdateEntity()
                    .setHasUpdate(true)
                    .setIsIgnorable(false)
                    .setForce("1".equals(appVerBean.isForce))
                    .setVersionCode(Integer.parseInt(appVerBean.versionId))
                    .setVersionName(appVerBean.versionName)
                    .setUpdateContent(appVerBean.describe)
                    .setDownloadUrl(appVerBean.download)
                    .setSize(0);
        }
        return null;
    }

    @Override
    public void parseJson(String json, IUpdateParseCallback callback) {

    }

    @Override
    public boolean isAsyncParser() {
        // Reports the parser as synchronous, matching the one-argument parseJson that does the
        // work.
        return false;
    }
}
