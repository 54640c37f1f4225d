package com.Alviren.SayHi.Mobile.bean;

/**
 * The app version the backend reports: versionId is the version code as decimal text; isForce is
 * "1" for an update that must be taken.
 */
public class AppVerBean {
    public String versionId, versionName, describe, download, isForce;
}
