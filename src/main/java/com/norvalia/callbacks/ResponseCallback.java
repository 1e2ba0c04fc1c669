package com.norvalia.callbacks;

import com.norvalia.data.VoucherRecord;

import java.util.ArrayList;

/**
 * Called by VoucherReportTask once the voucher report reply has been read.
 */
public interface ResponseCallback {
    void onResponse(ArrayList<VoucherRecord> voucherRecords);
}
