/*
 * Holds one report row as eleven text fields, each starting as an empty string and changed only
 * through its setter, plus a class-wide ledger list shared by every instance and caller. Nothing
 * is parsed or checked: amounts, dates and status codes stay as the strings handed in.
 */
package com.norvalia.data;

import com.norvalia.model.LedgerEntry;

import java.util.ArrayList;

/**
 * One row of the AEPS / other-service reports; ledgerList holds the member discount ledger shown by MemberDiscLedgerReport.
 */
public class ReportData {
    /**
     * Every field starts as "" rather than null, so a getter called before its setter returns an
     * empty string; passing null to a setter makes that getter return null.
     */
    private String trnNo = "";
    private String trnDate = "";
    private String cid = "";
    private String amount = "";
    private String statusText = "";
    private String statusMessage = "";
    private String status = "";
    private String bankRef = "";
    private String bc = "";
    private String dp = "";
    private String dr = "";

    public String getTrnNo() { return trnNo; }
    public void setTrnNo(String trnNo) { this.trnNo = trnNo; }
    public String getTrnDate() { return trnDate; }
    public void setTrnDate(String trnDate) { this.trnDate = trnDate; }
    public String getCid() { return cid; }
    public void setCid(String cid) { this.cid = cid; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getStatusText() { return statusText; }
    public void setStatusText(String statusText) { this.statusText = statusText; }
    public String getStatusMessage() { return statusMessage; }
    public void setStatusMessage(String statusMessage) { this.statusMessage = statusMessage; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getBankRef() { return bankRef; }
    public void setBankRef(String bankRef) { this.bankRef = bankRef; }
    public String getBc() { return bc; }
    public void setBc(String bc) { this.bc = bc; }
    public String getDp() { return dp; }
    public void setDp(String dp) { this.dp = dp; }
    public String getDr() { return dr; }
    public void setDr(String dr) { this.dr = dr; }

    /**
     * Static, public and mutable: one list for the whole process, created at class load, so rows
     * added for one report stay until a caller clears or replaces it.
     */
    public static ArrayList<LedgerEntry> ledgerList = new ArrayList<LedgerEntry>();
}
