/*
 * Websocket message whose data is a list with one Data entry per item. Each entry carries a hangUp
 * flag, running and app ids, a node address, a region and a game type. The list stays null until
 * it is assigned.
 */
package com.zalbero.sdk.cn.entity;

import java.util.List;

/**
 * 正在运行的游戏列表bean
 */
public class WsRunningGameListBean extends BaseWsBean {


    public List<Data> data;

    public static class Data {

        public boolean hangUp;
        public long runningId;
        public long appId;
        public String authRandom;
        public String nodeIp;
        public int nodePort;
        public String region;

        public int gameType;
    }
}
