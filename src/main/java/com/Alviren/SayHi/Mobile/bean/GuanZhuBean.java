/*
 * One page of followed users: the total count and the user rows.
 */
package com.Alviren.SayHi.Mobile.bean;

import java.util.List;

/**
 * 我的关注: /user/friend/getMySubscribe. friendRelation: 1 已关注, 4 互相关注.
 */
public class GuanZhuBean {
    public int total;
    public List<RowsBean> rows;

    public static class RowsBean {
        public String userId;
        public String account;
        public String avatar;
        public String nickname;
        public String level;
        public String nobilityId;
        /**
         * The value is text, so it is compared as a string, "1" or "4".
         */
        public String friendRelation;
    }
}
