/*
 * One page of visitors: the total count and the visitor rows.
 */
package com.Alviren.SayHi.Mobile.bean;

import java.util.List;

/**
 * 访客: /user/visitor/record. visitTime is in seconds.
 */
public class FangKeBean {
    public int total;
    public List<RowsBean> rows;

    public static class RowsBean {
        public String userId;
        public String account;
        public String avatar;
        public String nickname;
        public String level;
        public String nobilityId;
        public String friendRelation;
        /**
         * The value is in seconds, so it must be multiplied by 1000 before use as Java epoch
         * milliseconds.
         */
        public long visitTime;
    }
}
