/*
 * Adds a key code and display name to the BaseKeyBean layout fields. Equality and hashing use only
 * those two, so beans with the same code and name but different positions count as equal, for
 * example in a HashSet. toString prints the name, code and four percentages as JSON-like text with
 * every value quoted.
 */
package com.zalbero.sdk.cn.entity;

import java.util.Objects;

public class ScreenKeyBean extends BaseKeyBean {


    public int keyCode;


    public String showName;


    @Override
    public String toString() {
        return "{" +
                "\"showName\" : " + "\"" + showName + "\"" +
                ", \"keyCode\":" + "\"" + keyCode + "\"" +
                ",\"widthPercent\":" + "\"" + widthPercent + "\"" +
                ",\"heightPercent\":" + "\"" + heightPercent + "\"" +
                ",\"xPercent\":" + "\"" + xPercent + "\"" +
                ",\"yPercent\":" + "\"" + yPercent + "\"" +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ScreenKeyBean that = (ScreenKeyBean) o;
        // Uses the same two fields as hashCode, so the two stay consistent. The getClass check
        // means an instance of a subclass never equals a plain ScreenKeyBean.
        return keyCode == that.keyCode && Objects.equals(showName, that.showName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(showName, keyCode);
    }
}
