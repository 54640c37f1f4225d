package com.Alviren.SayHi.Mobile.bean;

/**
 * A report reason: its id (sent as "type"), its name and whether it is chosen.
 */
public class JuBaoBean {
    private boolean select;
    public String id;
    public String name;

    public JuBaoBean(boolean select, String id, String name) {
        this.select = select;
        this.id = id;
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
