package com.Alviren.SayHi.Mobile.bean;

import java.util.List;

/**
 * Banner list (/room/resource/bannerList): one image URL per row.
 */
public class BannerListBean {
    public List<RowsBean> rows;

    public static class RowsBean {
        public String resourceUrl;
    }
}
