/*
 * Mutable holder for one payment option's fields, all strings defaulting to "".
 * payment_Gateway_Id, perc and comm have setters but no getters, so values written to them can't
 * be read back through this class. Figures such as flat, surc and valueAmount stay as text, so
 * callers that compute with them must parse them and handle "" and malformed input.
 */
package com.mobile.onepayexpress.model;

public class ModelGateway {
    private String paymentMode = "";
    private String payment_Type = "";
    private String url = "";
    private String payment_Gateway_Id = "";
    private String flat = "";
    private String perc = "";
    private String surc = "";
    private String comm = "";
    /**
     * Defaults to "" rather than "0", so parsing an untouched value fails.
     */
    private String valueAmount = "";
    private String upi_Id = "";

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPayment_Type() {
        return payment_Type;
    }

    public void setPayment_Type(String payment_Type) {
        this.payment_Type = payment_Type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPayment_Gateway_Id(String payment_Gateway_Id) {
        this.payment_Gateway_Id = payment_Gateway_Id;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public void setPerc(String perc) {
        this.perc = perc;
    }

    public String getSurc() {
        return surc;
    }

    public void setSurc(String surc) {
        this.surc = surc;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }

    public String getValueAmount() {
        return valueAmount;
    }

    public void setValueAmount(String valueAmount) {
        this.valueAmount = valueAmount;
    }

    public String getUpi_Id() {
        return upi_Id;
    }

    public void setUpi_Id(String upi_Id) {
        this.upi_Id = upi_Id;
    }
}
