/*
 * Plain holder for one voucher row: seven private text fields, each reached only through a getter
 * and setter that pass the value through unchanged.
 */
package com.norvalia.data;

/**
 * One row of the voucher report.
 */
public class VoucherRecord {
    /**
     * No field has an initial value, so any getter returns null until its setter has been called.
     */
    private String voucherNo;
    private String memberCode;
    private String firmName;
    private String voucherDate;
    private String refNo;
    /**
     * Kept as text exactly as given; nothing here parses it, so sums or comparisons need the
     * caller to convert it first.
     */
    private String amount;
    private String remarks;

    public String getVoucherNo() {
        return voucherNo;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getVoucherDate() {
        return voucherDate;
    }

    public void setVoucherDate(String voucherDate) {
        this.voucherDate = voucherDate;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
