/*
 * Mutable pair of rs and desc strings, both defaulting to "" so the getters return non-null unless
 * a setter is passed null.
 */
package com.mobile.onepayexpress.model;

public class ModelClassRoffer {
    private String rs = "";
    private String desc = "";

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
