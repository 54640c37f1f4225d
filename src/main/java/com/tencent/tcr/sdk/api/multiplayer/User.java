/*
 * Carries one participant's name, seat index and mic status, with Gson mapping them to the JSON
 * keys name, seat_index and mic_status.
 */
package com.tencent.tcr.sdk.api.multiplayer;

import com.google.gson.annotations.SerializedName;

/**
 * 多人场景中的用户信息
 */
public class User {

    /**
     * The three mic status values that the mic_status field takes, per its comment.
     */
    public static final int MIC_STATUS_DISABLE = 0;
    public static final int MIC_STATUS_OFF = 1;
    public static final int MIC_STATUS_ON = 2;

    @SerializedName(value = "name")
    public String userName;

    @SerializedName(value = "seat_index")
    public int seatIndex;

    /** 0:不支持, 1: off 2:on*/
    @SerializedName(value = "mic_status")
    public int micStatus;


    @Override
    public String toString() {
        return "user:" + userName + " seat:" + seatIndex + " mic:" + micStatus;
    }
}
