/*
 * Mutable bank or account record whose seven text fields start empty and change only through
 * setters. toString returns the bank name.
 */
package com.norvalia.data;

/**
 * A bank / bank account entry (bank list replies, self bank list).
 */
public class BankItem {
    /**
     * Because the fields default to empty strings, a getter on an unset field returns "" rather
     * than null, unless a setter was passed null.
     */
    private String bankId = "";
    private String bankName = "";
    private String accountNo = "";
    private String accountName = "";
    private String accountType = "";
    private String branchName = "";
    private String ifsc = "";

    public String getBankId() { return bankId; }
    public void setBankId(String bankId) { this.bankId = bankId; }
    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }
    public String getAccountNo() { return accountNo; }
    public void setAccountNo(String accountNo) { this.accountNo = accountNo; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getAccountType() { return accountType; }
    public void setAccountType(String accountType) { this.accountType = accountType; }
    public String getBranchName() { return branchName; }
    public void setBranchName(String branchName) { this.branchName = branchName; }
    public String getIfsc() { return ifsc; }
    public void setIfsc(String ifsc) { this.ifsc = ifsc; }

    /**
     * Widgets that show an item by its toString, such as an ArrayAdapter's default row, display
     * only the bank name. Two accounts at the same bank therefore look identical there.
     */
    @Override
    public String toString() { return bankName; }
}
