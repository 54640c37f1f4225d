/*
 * Carries a world group id and a world room id as strings.
 */
package com.Alviren.SayHi.Mobile.bean;

public class ImWorldBean {

    public String worldGroupId;
    public String worldRoomId;


}
