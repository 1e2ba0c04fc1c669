/*
 * Holds one beneficiary returned by an account-number search: the name, bank, IFSC, account
 * number, a verify status kept as a string, and an ltd value that can only be set.
 */
package com.solritra.zpdmoneytransfer.model;

/**
 * A beneficiary found by account number (DMR_SearchBeneficiary).
 */
public class OldBeneficiary {
    private String beneficiaryName;
    private String bankName;
    private String ifsc;
    private String accountNo;
    private String verifyStatus;
    private String ltd;

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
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

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    /**
     * BeneficiaryAdapter passes this string on unchanged as the second argument of
     * onBeneficiarySelected.
     */
    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public void setLtd(String ltd) {
        this.ltd = ltd;
    }
}
