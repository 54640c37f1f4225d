package com.Alviren.SayHi.Mobile.bean;

/**
 * Reply of /room/room/roomRules: the room of a room type that MainActivity opens.
 */
public class RoomRulesBean {
    public String roomId, roomPort, roomIp;
}
