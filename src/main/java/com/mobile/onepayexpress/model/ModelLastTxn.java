/*
 * Mutable record of one transaction held entirely as text: service, mobile number, status, amount,
 * ids, balances before and after, commission and surcharge figures, date and effective amount.
 * Every field starts as "", so the getters return non-null until a setter is handed null. No field
 * is parsed or checked here.
 */
package com.mobile.onepayexpress.model;

public class ModelLastTxn {
    /**
     * id, transactionId and clientTxId are three separate strings; nothing here links or compares
     * them.
     */
    private String id = "";
    private String serviceName = "";
    private String serviceType = "";
    private String mobileNo = "";
    /**
     * Kept as raw text; no set of allowed values is enforced.
     */
    private String status = "";
    private String amount = "";
    private String transactionId = "";
    /**
     * openingBal and closingBal are stored as given, and nothing checks that they differ by amount
     * or effective_Amount.
     */
    private String openingBal = "";
    private String closingBal = "";
    private String commission = "";
    private String surcharge = "";
    private String clientTxId = "";
    private String commission_Value = "";
    /**
     * surcharge_Value and comm_Sur_Type have setters but no getters, so values written to them
     * can't be read back through this class.
     */
    private String surcharge_Value = "";
    /**
     * Stored as whatever text it was given; no date format is parsed or enforced.
     */
    private String rechargeDate = "";
    private String comm_Sur_Type = "";
    private String effective_Amount = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getOpeningBal() {
        return openingBal;
    }

    public void setOpeningBal(String openingBal) {
        this.openingBal = openingBal;
    }

    public String getClosingBal() {
        return closingBal;
    }

    public void setClosingBal(String closingBal) {
        this.closingBal = closingBal;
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

    public String getClientTxId() {
        return clientTxId;
    }

    public void setClientTxId(String clientTxId) {
        this.clientTxId = clientTxId;
    }

    public String getCommission_Value() {
        return commission_Value;
    }

    public void setCommission_Value(String commission_Value) {
        this.commission_Value = commission_Value;
    }

    public void setSurcharge_Value(String surcharge_Value) {
        this.surcharge_Value = surcharge_Value;
    }

    public String getRechargeDate() {
        return rechargeDate;
    }

    public void setRechargeDate(String rechargeDate) {
        this.rechargeDate = rechargeDate;
    }

    public void setComm_Sur_Type(String comm_Sur_Type) {
        this.comm_Sur_Type = comm_Sur_Type;
    }

    public String getEffective_Amount() {
        return effective_Amount;
    }

    public void setEffective_Amount(String effective_Amount) {
        this.effective_Amount = effective_Amount;
    }
}
