/*
 * Response envelope with a nested Data payload of ids, an app status, a token, a creation time and
 * a runningId. All fields are public and set from outside.
 */
package com.zalbero.sdk.cn.entity;

public class ResultAppStartBean extends BaseServerBean {


    public Data data;

    public static class Data {

        public long id;
        public String accessId;
        public long appId;
        public String appStatus;
        public String token;
        public String createTime;
        public long runningId;
        public String munuAppName;
    }
}
