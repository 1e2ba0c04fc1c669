/*
 * Plain holder for one bank row: a numeric id, a name, an IFSC value and an integer account-verify
 * flag. These map to the BankDatabase columns BankID, BankName, IFSCStatus and ACC_VER.
 */
package com.solritra.zpdmoneytransfer.model;

public class BankInfo {
    private int bankId;
    private String bankName;
    private String ifsc;
    private int accountVerify;

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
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

    public int getAccountVerify() {
        return accountVerify;
    }

    public void setAccountVerify(int accountVerify) {
        this.accountVerify = accountVerify;
    }
}
