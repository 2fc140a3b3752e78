/*
 * Mutable holder of a user name, mobile number and user id, each defaulting to "". userId has a
 * setter but no getter, so it can't be read back through this class.
 */
package com.mobile.onepayexpress.model;

public class RefferModel {
    private String userName = "";
    private String mobileNo = "";
    private String userId = "";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
