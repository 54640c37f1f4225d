package com.Alviren.SayHi.Mobile.bean;

import java.util.List;

/**
 * 搜索房间: the same room rows as the category lists.
 */
public class RoomListBean {
    public List<RowsBean> rows;

    public static class RowsBean extends QuanBuBean.RowsBean {
    }
}
