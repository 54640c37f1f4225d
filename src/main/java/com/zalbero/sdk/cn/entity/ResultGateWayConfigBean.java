/*
 * Response whose Data gives a host, an enable flag and separate TCP and UDP port numbers. Data
 * also extends BaseServerBean and so carries envelope fields of its own.
 */
package com.zalbero.sdk.cn.entity;

public class ResultGateWayConfigBean extends BaseServerBean {



    public Data data;

    public static final class Data extends BaseServerBean {

        public String host;

        public boolean enable;

        public int tcpPort;

        public int udpPort;


    }

}
