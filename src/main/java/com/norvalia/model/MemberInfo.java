/*
 * Plain holder for one member row: eight text fields with a getter and setter each, whose values,
 * including balances, commission and mobile number, pass through unchanged. It has no toString
 * override, so anything rendering it by toString gets the default Object text.
 */
package com.norvalia.model;

/**
 * A member (child retailer/distributor) of the logged-in user, as stored in the member table.
 */
public class MemberInfo {
    /**
     * All fields start as "", so a getter called before its setter returns an empty string, not
     * null.
     */
    private String memberId = "";
    private String memberCode = "";
    private String memberName = "";
    private String firmName = "";
    private String mobileNumber = "";
    private String commission = "";
    private String balance = "";
    /**
     * Separate from balance; both are kept as text, and nothing here adds or compares them.
     */
    private String dmrBalance = "";

    public String getMemberId() { return memberId; }
    public void setMemberId(String memberId) { this.memberId = memberId; }
    public String getMemberCode() { return memberCode; }
    public void setMemberCode(String memberCode) { this.memberCode = memberCode; }
    public String getMemberName() { return memberName; }
    public void setMemberName(String memberName) { this.memberName = memberName; }
    public String getFirmName() { return firmName; }
    public void setFirmName(String firmName) { this.firmName = firmName; }
    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }
    public String getCommission() { return commission; }
    public void setCommission(String commission) { this.commission = commission; }
    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }
    public String getDmrBalance() { return dmrBalance; }
    public void setDmrBalance(String dmrBalance) { this.dmrBalance = dmrBalance; }
}
