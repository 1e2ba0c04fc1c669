package com.norvalia.data;

/**
 * One row of the last-recharge (mini statement) reply.
 */
public class RechargeInfo {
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
