/*
 * Holds one transaction as strings. fromRow builds it from a JSON reply row and reads each field
 * under a key name the caller supplies, so the same class serves replies that use different key
 * names. The other members are plain getters and setters.
 */
package com.norvalia.data;

import org.json.JSONObject;

/**
 * One transaction row of the last-recharge (mini statement), transaction report or status reply.
 */
public class RechargeInfo {
    /**
     * Every field starts empty, so an unset field, such as a status message from a row read
     * without one, shows as "" instead of null.
     */
    private String trnNo = "";
    private String serviceName = "";
    private String customerNo = "";
    private String amount = "";
    private String status = "";
    private String trnDate = "";
    private String operatorId = "";
    private String statusMessage = "";
    private String serviceId = "";
    private String serviceType = "";

    /**
     * Reads a reply row under keys in this order: transaction number, date, customer mobile,
     * amount, status text, service name, service id, service type, operator id and, when given,
     * status message.
     */
    public static RechargeInfo fromRow(JSONObject row, String... keys) {
        // keys must hold at least nine names, or keys[8] throws ArrayIndexOutOfBoundsException.
        // optString returns "" for a key the row lacks, so a missing value does not fail and
        // leaves that field empty.
        RechargeInfo info = new RechargeInfo();
        info.setTrnNo(row.optString(keys[0]));
        info.setTrnDate(row.optString(keys[1]));
        info.setCustomerNo(row.optString(keys[2]));
        info.setAmount(row.optString(keys[3]));
        info.setStatus(row.optString(keys[4]));
        info.setServiceName(row.optString(keys[5]));
        info.setServiceId(row.optString(keys[6]));
        info.setServiceType(row.optString(keys[7]));
        info.setOperatorId(row.optString(keys[8]));
        // The status message is optional. With nine keys it keeps its empty default. With ten or
        // more keys, the tenth is read and any further keys are ignored.
        if (keys.length > 9) {
            info.setStatusMessage(row.optString(keys[9]));
        }
        return info;
    }

    public String getTrnNo() { return trnNo; }
    public void setTrnNo(String trnNo) { this.trnNo = trnNo; }
    public String getServiceName() { return serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    public String getCustomerNo() { return customerNo; }
    public void setCustomerNo(String customerNo) { this.customerNo = customerNo; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getTrnDate() { return trnDate; }
    public void setTrnDate(String trnDate) { this.trnDate = trnDate; }
    public String getOperatorId() { return operatorId; }
    public void setOperatorId(String operatorId) { this.operatorId = operatorId; }
    public String getStatusMessage() { return statusMessage; }
    public void setStatusMessage(String statusMessage) { this.statusMessage = statusMessage; }
    public String getServiceId() { return serviceId; }
    public void setServiceId(String serviceId) { this.serviceId = serviceId; }
    public String getServiceType() { return serviceType; }
    public void setServiceType(String serviceType) { this.serviceType = serviceType; }
}
