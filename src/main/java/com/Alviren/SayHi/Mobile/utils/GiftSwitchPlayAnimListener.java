/*
 * Callbacks for the end of a gift animation. GiftUtil calls onComplete with the next queued gift
 * or null.
 */
package com.Alviren.SayHi.Mobile.utils;

import com.Alviren.SayHi.Mobile.bean.ChatBean;

public interface GiftSwitchPlayAnimListener {

    void onComplete(String giftId, String leftName, ChatBean chatBean);

    void onMissingResource(String giftId, String leftName, ChatBean chatBean);

}
