package com.norvalia.callback;

import com.norvalia.model.LedgerEntry;

import java.util.ArrayList;

/**
 * Called by LedgerReportTask once the ledger reply has been read.
 */
public interface LedgerCallback {
    void onComplete(ArrayList<LedgerEntry> ledgerEntries);
}
