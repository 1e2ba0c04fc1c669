/*
 * Plain holder for one top-up receive row: seven text fields, each with a getter and setter that
 * store and return the value unchanged, with no parsing of dates or amounts.
 */
package com.norvalia.data;

/**
 * One row of the top-up receive list (GetTopupReceiveList).
 */
public class TopupReceiveItem {
    /**
     * Declared together without initial values, so each getter returns null until its setter runs,
     * unlike the empty-string defaults of ReportData.
     */
    private String orderDate, orderAmount, paymentMode, topupDate, topupAmount, topupBy, status;

    public String getOrderDate() { return orderDate; }
    public void setOrderDate(String orderDate) { this.orderDate = orderDate; }
    public String getOrderAmount() { return orderAmount; }
    public void setOrderAmount(String orderAmount) { this.orderAmount = orderAmount; }
    public String getPaymentMode() { return paymentMode; }
    public void setPaymentMode(String paymentMode) { this.paymentMode = paymentMode; }
    public String getTopupDate() { return topupDate; }
    public void setTopupDate(String topupDate) { this.topupDate = topupDate; }
    public String getTopupAmount() { return topupAmount; }
    public void setTopupAmount(String topupAmount) { this.topupAmount = topupAmount; }
    public String getTopupBy() { return topupBy; }
    public void setTopupBy(String topupBy) { this.topupBy = topupBy; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
