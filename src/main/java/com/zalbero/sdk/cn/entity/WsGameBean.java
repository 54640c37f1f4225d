/*
 * Websocket message whose Data gives a node IP, a port and an authRandom value. Data also extends
 * BaseWsBean, so it carries envelope fields too.
 */
package com.zalbero.sdk.cn.entity;

/**
 * ws得到的游戏信息
 */
public class WsGameBean extends BaseWsBean {

    public Data data;

    public static final class Data extends BaseWsBean{

        public String nodeIp;
        public int nodePort;

        public String authRandom;

    }
}
