package com.Alviren.SayHi.Mobile.bean;

import java.util.List;

/**
 * 抽奖结果: the gifts won, each with how many.
 */
public class LuckDrawBean {

    public List<GiftDTOListBean> giftDTOList;

    public static class GiftDTOListBean {
        public String number;
        public String giftId;
        public String giftImg;
        public String giftName;
    }
}
