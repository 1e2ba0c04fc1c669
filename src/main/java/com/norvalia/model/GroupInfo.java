/*
 * Holds two id/name pairs, all starting as empty strings, so one object can carry either kind of
 * record.
 */
package com.norvalia.model;

/**
 * An id/name pair: a group (groupId/groupName) or a pattern/scheme record (recordId/recordName).
 */
public class GroupInfo {
    private String groupId = "";
    private String groupName = "";
    private String recordId = "";
    private String recordName = "";

    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public String getRecordId() { return recordId; }
    public void setRecordId(String recordId) { this.recordId = recordId; }
    public String getRecordName() { return recordName; }
    public void setRecordName(String recordName) { this.recordName = recordName; }

    /**
     * Picks the display text: groupName when it is set, else recordName. A record with groupName
     * "" and recordName "Gold" shows "Gold"; once groupName is "North" it shows "North" whatever
     * the record holds.
     */
    @Override
    public String toString() { return groupName.isEmpty() ? recordName : groupName; }
}
