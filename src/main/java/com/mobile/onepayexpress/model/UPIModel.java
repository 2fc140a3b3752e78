/*
 * Mutable pair of dataId and upiId strings, both starting as "" so the getters return non-null
 * until set to null.
 */
package com.mobile.onepayexpress.model;

public class UPIModel {
    private String dataId = "";
    private String upiId = "";

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getUpiId() {
        return upiId;
    }

    public void setUpiId(String upiId) {
        this.upiId = upiId;
    }
}
