/*
 * Holds a balance enquiry reply that Gson fills from the JSON keys statuscode, message and
 * balance, and the three getters only read them back. Every value, the balance included, stays a
 * String, so any number parsing is left to the caller.
 */
package org.briradex.aepslib.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to balanceEnquiry (gateway2balanceenquiry).
 */
public class BalanceInquiryResponse {

  @SerializedName("statuscode")
  @Expose
  private String statusCode;
  @SerializedName("message")
  @Expose
  private String message;
  /**
   * Kept as text, for example "8450.75", and never converted here; a missing key leaves it null.
   */
  @SerializedName("balance")
  @Expose
  private String balance;

  public String getStatusCode() {
    return statusCode;
  }

  public String getMessage() {
    return message;
  }

  public String getBalance() {
    return balance;
  }
}
