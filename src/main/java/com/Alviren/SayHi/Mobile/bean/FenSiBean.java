/*
 * One page of fans: the total count and the fan rows.
 */
package com.Alviren.SayHi.Mobile.bean;

import java.util.List;

/**
 * 我的粉丝: /user/friend/getMyFans. friendRelation: 1 已关注, 2 回关, 3 关注, 4 互相关注.
 */
public class FenSiBean {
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
         * The value is text, so it is compared as a string such as "4" for mutual follows.
         */
        public String friendRelation;
    }
}
