/*
 * Mutable triple of a service name and its commission and surcharge, all strings defaulting to "".
 * The two figures are kept as text, so callers doing arithmetic must parse them and deal with ""
 * themselves.
 */
package com.mobile.onepayexpress.model;

public class ModelSerComm {
    private String serviceName = "";
    private String commission = "";
    private String surcharge = "";

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }
}
