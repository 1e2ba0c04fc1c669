/*
 * Mutable holder of one top-up row. Every value is kept as a string exactly as it was set, with
 * one getter and one setter per field and no logic between them.
 */
package com.norvalia.beans;

/**
 * One row of the top-up list (GetTopupList): the member, the order and the top-up made for it.
 */
public class TopupItem {
    /**
     * Fields start as null, not empty, so a getter on an unset field returns null. Dates and
     * amounts are strings, so sorting them or adding them up needs parsing first.
     */
    private String firmName, memberCode, orderDate, orderAmount, paymentMode, transferDate, transferAmount, wallet;

    public String getFirmName() { return firmName; }
    public void setFirmName(String firmName) { this.firmName = firmName; }
    public String getMemberCode() { return memberCode; }
    public void setMemberCode(String memberCode) { this.memberCode = memberCode; }
    public String getOrderDate() { return orderDate; }
    public void setOrderDate(String orderDate) { this.orderDate = orderDate; }
    public String getOrderAmount() { return orderAmount; }
    public void setOrderAmount(String orderAmount) { this.orderAmount = orderAmount; }
    public String getPaymentMode() { return paymentMode; }
    public void setPaymentMode(String paymentMode) { this.paymentMode = paymentMode; }
    public String getTransferDate() { return transferDate; }
    public void setTransferDate(String transferDate) { this.transferDate = transferDate; }
    public String getTransferAmount() { return transferAmount; }
    public void setTransferAmount(String transferAmount) { this.transferAmount = transferAmount; }
    public String getWallet() { return wallet; }
    public void setWallet(String wallet) { this.wallet = wallet; }
}
