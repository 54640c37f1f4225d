package com.Alviren.SayHi.Mobile.bean;

import java.util.List;

/**
 * A page of /user/friend/list; id is the friend's IM user id.
 */
public class FriendListBean {

    public List<RowsBean> rows;

    public static class RowsBean {
        public String id;
        public String nickname;
        public String avatar;
    }
}
