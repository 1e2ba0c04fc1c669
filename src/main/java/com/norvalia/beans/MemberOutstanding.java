/*
 * Plain holder of one member's outstanding figures as text, filled by setters and read by getters
 * with no checks or conversion.
 */
package com.norvalia.beans;

/**
 * One member's outstanding row (GetMemberOutstanding).
 */
public class MemberOutstanding {
    /**
     * All fields stay null until they are set. Amounts are kept as the reply's strings, so any
     * sum, such as a total outstanding, must parse them and handle text that is not a number.
     */
    private String memberId, memberCode, firmName, refill, received, debit, outstanding, balance;

    public String getMemberId() { return memberId; }
    public void setMemberId(String memberId) { this.memberId = memberId; }
    public String getMemberCode() { return memberCode; }
    public void setMemberCode(String memberCode) { this.memberCode = memberCode; }
    public String getFirmName() { return firmName; }
    public void setFirmName(String firmName) { this.firmName = firmName; }
    public String getRefill() { return refill; }
    public void setRefill(String refill) { this.refill = refill; }
    public String getReceived() { return received; }
    public void setReceived(String received) { this.received = received; }
    public String getDebit() { return debit; }
    public void setDebit(String debit) { this.debit = debit; }
    public String getOutstanding() { return outstanding; }
    public void setOutstanding(String outstanding) { this.outstanding = outstanding; }
    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }
}
