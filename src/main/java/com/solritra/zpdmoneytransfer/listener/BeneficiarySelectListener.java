/*
 * Callback that receives the chosen beneficiary's five fields as strings.
 */
package com.solritra.zpdmoneytransfer.listener;

public interface BeneficiarySelectListener {
    void onBeneficiarySelected(String bankName, String verifyStatus, String accountNo, String recipientName, String ifsc);
}
