package com.Alviren.SayHi.Mobile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 房间类型
 */
public class RoomTypeBean {

    public List<RowsBean> rows;

    /**
     * One room type; it travels in a Bundle to QuanBuFragment, whose roomType filter is its id.
     */
    public static class RowsBean implements Serializable {
        public String id;
        public String name;
    }
}
