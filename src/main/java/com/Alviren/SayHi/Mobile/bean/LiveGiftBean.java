/*
 * Serializable gift entry with read-only data fields and one mutable selected flag. The selected
 * flag lives on the object, so marking one gift as chosen means clearing the flag on the rest.
 */
package com.Alviren.SayHi.Mobile.bean;

import java.io.Serializable;

/**
 * One gift of the shop or of the backpack; giftCount is the owned count in the backpack.
 */
public class LiveGiftBean implements Serializable {

    private String giftId;
    private String giftName;
    private String giftImg;
    /**
     * The price is text and must be parsed before any arithmetic.
     */
    private String price;
    private String effectId;
    /**
     * The owned count is text and is only meaningful for backpack entries.
     */
    private String giftCount;
    private boolean selected;

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public String getPrice() {
        return price;
    }

    public String getEffectId() {
        return effectId;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
