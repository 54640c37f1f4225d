/*
 * Holds the favourite-room list as parsed rows of room id, address, icon, anchor and heat. The
 * class has getters only, so its values come from whatever fills the fields directly.
 */
package com.Alviren.SayHi.Mobile.adapter;

import java.util.List;

/**
 * 收藏列表
 */
public class ShouCangBean {

    private List<RowsBean> rows;

    /**
     * Gives null, not an empty list, when no rows were filled in.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Each row keeps its room address as separate text fields: roomIp and roomPort.
     */
    public static class RowsBean {
        private String roomId;
        private String roomPort;
        private String roomIp;
        private String icon;
        private String anchor;
        private String roomHot;

        public String getRoomId() {
            return roomId;
        }

        public String getRoomPort() {
            return roomPort;
        }

        public String getRoomIp() {
            return roomIp;
        }

        public String getIcon() {
            return icon;
        }

        public String getAnchor() {
            return anchor;
        }

        public String getRoomHot() {
            return roomHot;
        }
    }
}
