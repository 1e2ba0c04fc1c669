/*
 * Read-only complaint row: five private text fields with getters only. No constructor or setter
 * here assigns them, so each getter returns null as the class stands.
 */
package com.norvalia.model;

/**
 * One complaint row as shown by ComplaintAdapter.
 */
public class ComplaintInfo {
    private String complaintId;
    private String complaintType;
    private String description;
    private String complaintDate;
    private String reply;

    public String getComplaintId() {
        return complaintId;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public String getDescription() {
        return description;
    }

    public String getComplaintDate() {
        return complaintDate;
    }

    public String getReply() {
        return reply;
    }

}
