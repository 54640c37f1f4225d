package com.Alviren.SayHi.Mobile.bean;

import java.util.List;

/**
 * 搜索房间
 */
public class RoomListBean {

    public List<RowsBean> rows;

    public static class RowsBean {
        public String roomId;
        public String roomPort;
        public String roomIp;
        public String roomName;
        public String icon;
        public String roomHot;
    }
}
