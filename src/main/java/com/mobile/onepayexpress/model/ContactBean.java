/*
 * Holds a contact's name and phone number, each starting as ""; the number can be set but has no
 * getter.
 */
package com.mobile.onepayexpress.model;

public class ContactBean {
    private String name = "";
    private String phoneNo = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
