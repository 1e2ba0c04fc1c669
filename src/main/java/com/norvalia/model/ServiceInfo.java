/*
 * Holds one service row: eight text fields starting as "" and two int fields starting at 0, each
 * with a getter and setter that store the value unchanged; toString gives the service name.
 */
package com.norvalia.model;

/**
 * A service (operator) row of the local service table.
 */
public class ServiceInfo {
    /**
     * The string defaults are "", so getters for fields that were never set return an empty string
     * rather than null.
     */
    private String serviceId = "";
    private String serviceName = "";
    private String smsCode = "";
    private String serviceType = "";
    private String serviceMode = "";
    private String operatorId = "";
    private String plansLink = "";
    private String customerCare = "";
    /**
     * Both ints default to 0 when never set, so an unset icon or ubServices reads as 0.
     */
    private int icon;
    private int ubServices;

    public String getServiceId() { return serviceId; }
    public void setServiceId(String serviceId) { this.serviceId = serviceId; }
    public String getServiceName() { return serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    public String getSmsCode() { return smsCode; }
    public void setSmsCode(String smsCode) { this.smsCode = smsCode; }
    public String getServiceType() { return serviceType; }
    public void setServiceType(String serviceType) { this.serviceType = serviceType; }
    public String getServiceMode() { return serviceMode; }
    public void setServiceMode(String serviceMode) { this.serviceMode = serviceMode; }
    public String getOperatorId() { return operatorId; }
    public void setOperatorId(String operatorId) { this.operatorId = operatorId; }
    public String getPlansLink() { return plansLink; }
    public void setPlansLink(String plansLink) { this.plansLink = plansLink; }
    public String getCustomerCare() { return customerCare; }
    public void setCustomerCare(String customerCare) { this.customerCare = customerCare; }
    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }
    public int getUbServices() { return ubServices; }
    public void setUbServices(int ubServices) { this.ubServices = ubServices; }

    /**
     * Renders by serviceName alone, so a row whose name was never set shows as empty text.
     */
    @Override
    public String toString() { return serviceName; }
}
