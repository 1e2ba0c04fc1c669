package com.norvalia;

/**
 * Menu labels written by BasePage's label builders. (The member's type and level live in
 * SessionConfig.)
 */
public class AppConstants {
    public static String registrationLabel, topupRequestListLabel, voucherLabel, voucherSummaryLabel,
            debitLabel, walletTransferLabel, topupTransferLabel, transactionStatusLabel, whatsappLabel;
    public static String electricityLabel, landlineLabel, gasLabel, insuranceLabel, waterLabel,
            loanLabel, internetLabel, emiCollectionLabel;
    public static String busBookingLabel, hotelBookingLabel, flightBookingLabel;
}
