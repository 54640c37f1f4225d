/*
 * Gift list reply: the gifts as LiveGiftBean entries.
 */
package com.Alviren.SayHi.Mobile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 礼物列表 (/gift/gift/list)
 */
public class GiftBean implements Serializable {

    public List<LiveGiftBean> giftDTOList;
}
