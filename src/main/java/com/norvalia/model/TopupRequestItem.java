/*
 * Plain holder for one top-up request: twelve text fields, each with a getter and setter that
 * store and return the value unchanged. Nothing here converts amounts, percentages or dates, or
 * checks that the discount matches the order and top-up amounts.
 */
package com.norvalia.model;

/**
 * One pending top-up request of a member, as read by TopupRequestListTask (reply keys in the
 * comments).
 */
public class TopupRequestItem {
    /**
     * No field has an initial value, so any field whose setter never ran stays null and its getter
     * returns null.
     */
    private String firmName; // FIRMNAME
    private String orderId; // ORDERID
    /**
     * Order and top-up amounts are separate values; this class derives neither from the other.
     */
    private String orderAmount; // ORDERAMT
    private String memberCode; // MEMBERCODE
    private String topupAmount; // TOPUPAMT
    private String bankName; // BANKNAME
    private String paymentMode; // PAYMENTMODE
    /**
     * Percent and amount of discount are both stored as given; neither is computed from the other
     * or from the amounts.
     */
    private String discountPercent; // DISCPER
    private String discountAmount; // DISCRS
    private String orderDate; // ORDERDATE
    /**
     * walletType and walletName are stored independently, so nothing keeps them in step if only
     * one setter is called.
     */
    private String walletType; // WT
    private String walletName; // WTN

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    /**
     * Kept as text, so comparing two ids as strings treats "0012" and "12" as different.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getTopupAmount() {
        return topupAmount;
    }

    public void setTopupAmount(String topupAmount) {
        this.topupAmount = topupAmount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getWalletType() {
        return walletType;
    }

    public void setWalletType(String walletType) {
        this.walletType = walletType;
    }

    public String getWalletName() {
        return walletName;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }
}
