package com.zalbero.sdk.cn.listener;

import com.zalbero.sdk.cn.entity.WsGameQueneBean;
import com.zalbero.sdk.cn.entity.WsRunningGameListBean;

/**
 * Business messages of the websocket, handed to the host app.
 */
public interface IBussinessMessageListener {
    /** The started game waits in the queue, at place queueNum. */
    void onQueue(WsGameQueneBean.Data data);

    /** Answer to "runningList": the user's running (and hung-up) games. */
    void onRunningList(WsRunningGameListBean bean);
}
