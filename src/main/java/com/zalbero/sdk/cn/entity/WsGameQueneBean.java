/*
 * Websocket message whose Data carries a queue number and a token. This Data does not extend
 * BaseWsBean.
 */
package com.zalbero.sdk.cn.entity;

/**
 * ws 排队信息返回类
 */
public class WsGameQueneBean extends BaseWsBean{

    public Data data;

    public static final class Data {

        public int queueNum;
        public String token;


    }
}
