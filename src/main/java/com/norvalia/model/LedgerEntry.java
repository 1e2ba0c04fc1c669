/*
 * Holds one ledger row as five text fields, and keeps the rows last stored for display in a
 * class-wide static list; amounts and balance stay as strings.
 */
package com.norvalia.model;

import java.util.ArrayList;

/**
 * One ledger row (TRNDATE, PARTICULARS, CRAMT, DRAMT, BALANCE). The static list holds the last
 * loaded ledger for the adapter.
 */
public class LedgerEntry {
    /**
     * Shared by every caller in the process; it starts empty and is replaced only by
     * setLedgerList.
     */
    private static ArrayList<LedgerEntry> ledgerList = new ArrayList<>();

    private String transactionDate;
    private String particulars;
    private String creditAmount;
    private String debitAmount;
    private String balance;

    /**
     * Returns the live list, not a copy, so adding or clearing through it changes what every other
     * caller sees.
     */
    public static ArrayList<LedgerEntry> getLedgerList() {
        return ledgerList;
    }

    /**
     * Swaps the reference: anyone still holding the old list keeps it, and a null argument is
     * stored as is.
     */
    public static void setLedgerList(ArrayList<LedgerEntry> list) {
        ledgerList = list;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(String creditAmount) {
        this.creditAmount = creditAmount;
    }

    public String getDebitAmount() {
        return debitAmount;
    }

    public void setDebitAmount(String debitAmount) {
        this.debitAmount = debitAmount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
