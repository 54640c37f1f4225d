/*
 * Serializable room record passed whole through dialog arguments. Only roomId and peopleNumber can
 * change after it is built; the name, icon and heat are read-only.
 */
package com.Alviren.SayHi.Mobile.bean;

import java.io.Serializable;

/**
 * A room as /room/room/getInfo gives it; handed to the room dialogs in their arguments.
 */
public class FangJianBean implements Serializable {

    private String roomId;
    private String roomName;
    private String icon;
    private String roomHot;
    private String peopleNumber;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getIcon() {
        return icon;
    }

    public String getRoomHot() {
        return roomHot;
    }

    public String getPeopleNumber() {
        return peopleNumber;
    }

    /**
     * The audience count is text and can be updated in place, so every holder of this same object
     * sees the new value.
     */
    public void setPeopleNumber(String peopleNumber) {
        this.peopleNumber = peopleNumber;
    }
}
