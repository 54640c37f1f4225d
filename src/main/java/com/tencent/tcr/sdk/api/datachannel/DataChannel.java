package com.tencent.tcr.sdk.api.datachannel;

import java.nio.ByteBuffer;

/**
 * send returns one of the STATUS_ codes. Zero means success and negative values mean failure.
 */
public interface DataChannel {

    /**
     * 发送成功
     */
    int STATUS_SUCCESS = 0;

    /**
     * 发送已达上限
     */
    int STATUS_REACH_MAXIMUM = -1;

    /**
     * 连接已关闭
     */
    int STATUS_CLOSED = -2;

    /**
     * 发送数据
     *
     * @param data 需要发送的数据
     * @return 发送结果状态码
     */
    int send(ByteBuffer data);

    /**
     * 关闭连接
     */
    void close();

}
