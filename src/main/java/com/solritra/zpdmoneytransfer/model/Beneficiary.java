/*
 * Serializable recipient record that is carried in an intent extra. Only the name, bank, IFSC and
 * account number have getters; the recipient number, id, mobile and account status can only be set
 * here.
 */
package com.solritra.zpdmoneytransfer.model;

import java.io.Serializable;

/**
 * A recipient of the sender, as the add-recipient screen returns it (Serializable for the intent).
 */
public class Beneficiary implements Serializable {
    private String recipientNo;
    private String recipientId;
    private String recipientName;
    private String recipientMobile;
    private String bankName;
    private String ifsc;
    private String accountNo;
    /**
     * Kept as an int, unlike the string fields, and has no getter in this class.
     */
    private int accountStatus;

    public void setRecipientNo(String recipientNo) {
        this.recipientNo = recipientNo;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    /**
     * MoneyTransferFragment shows this as the first line of each recipient entry.
     */
    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setRecipientMobile(String recipientMobile) {
        this.recipientMobile = recipientMobile;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    /**
     * MoneyTransferFragment shows this after the bank name, separated by " - ".
     */
    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }
}
