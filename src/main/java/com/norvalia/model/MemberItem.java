/*
 * Lighter member row with five text fields, all starting as "", whose display text is the firm
 * name.
 */
package com.norvalia.model;

/**
 * A member suggestion (search/autocomplete row) read from the member table.
 */
public class MemberItem {
    private String memberId = "";
    private String memberCode = "";
    private String firmName = "";
    private String mobileNumber = "";
    private String balance = "";

    public String getMemberId() { return memberId; }
    public void setMemberId(String memberId) { this.memberId = memberId; }
    public String getMemberCode() { return memberCode; }
    public void setMemberCode(String memberCode) { this.memberCode = memberCode; }
    public String getFirmName() { return firmName; }
    public void setFirmName(String firmName) { this.firmName = firmName; }
    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }
    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }

    /**
     * Only firmName is shown, so two members with the same firm name render alike and only code or
     * id tells them apart; an unset firm name renders as an empty string.
     */
    @Override
    public String toString() { return firmName; }
}
