/*
 * One page of blocked users: the total count and the user rows, which carry no follow relation.
 */
package com.Alviren.SayHi.Mobile.bean;

import java.util.List;

/**
 * 黑名单: /user/friend/getMyBlacklist.
 */
public class HeiMingDanBean {
    public int total;
    public List<RowsBean> rows;

    public static class RowsBean {
        public String userId;
        public String account;
        public String avatar;
        public String nickname;
        public String level;
        public String nobilityId;
    }
}
