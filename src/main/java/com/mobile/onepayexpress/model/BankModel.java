/*
 * Read-only holder of a bank name and a branch IFSC, each starting as an empty string.
 */
package com.mobile.onepayexpress.model;

public class BankModel {
    private String bank_name = "";
    private String branch_ifsc = "";

    public String getBank_name() {
        return bank_name;
    }

    public String getBranch_ifsc() {
        return branch_ifsc;
    }
}
