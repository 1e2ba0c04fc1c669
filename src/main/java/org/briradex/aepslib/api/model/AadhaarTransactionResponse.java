/*
 * Holds the parsed reply of airtelInitiateFinancial: a top-level message, status code and stan
 * number, plus a list of per-transaction records. Gson fills the private fields by their JSON
 * keys, matched case-sensitively, so the list comes from the capitalised "Data" key while the
 * other keys are lowercase. Every value, amounts included, stays a String, and callers must parse
 * numbers themselves.
 */
package org.briradex.aepslib.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AadhaarTransactionResponse {

  @SerializedName("message")
  @Expose
  private String message;
  @SerializedName("statuscode")
  @Expose
  private String statusCode;
  @SerializedName("stanno")
  @Expose
  private String stanNo;

  @SerializedName("Data")
  @Expose
  private List<AadhaarTransactionData> data = null;

  /**
   * This is a non-static inner class, so code outside it needs an enclosing
   * AadhaarTransactionResponse to construct one with new.
   */
  public class AadhaarTransactionData {

    @SerializedName("terminalid")
    @Expose
    private String terminalId;
    @SerializedName("aadhaarid")
    @Expose
    private String aadhaarId;
    @SerializedName("customername")
    @Expose
    private String customerName;
    /**
     * amount and availableBalance are kept as raw text and must be parsed before any arithmetic.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("availablebalance")
    @Expose
    private String availableBalance;
    @SerializedName("rrn")
    @Expose
    private String rrn;
    @SerializedName("uidaiauthcode")
    @Expose
    private String uidaiAuthCode;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("bcname")
    @Expose
    private String bcName;
    @SerializedName("txndate")
    @Expose
    private String txnDate;
    @SerializedName("bclocation")
    @Expose
    private String bcLocation;

    public String getTerminalId() {
      return terminalId;
    }

    public String getAadhaarId() {
      return aadhaarId;
    }

    public String getCustomerName() {
      return customerName;
    }

    public String getAmount() {
      return amount;
    }

    public String getAvailableBalance() {
      return availableBalance;
    }

    public String getRrn() {
      return rrn;
    }

    public String getUidaiAuthCode() {
      return uidaiAuthCode;
    }

    public String getCode() {
      return code;
    }

    public String getDescription() {
      return description;
    }

    public String getBcName() {
      return bcName;
    }

    public String getTxnDate() {
      return txnDate;
    }

    public String getBcLocation() {
      return bcLocation;
    }
  }


  public List<AadhaarTransactionData> getData() {
    return data;
  }

  public String getMessage() {
    return message;
  }

  public String getStanNo() {
    return stanNo;
  }

  public String getStatusCode() {
    return statusCode;
  }
}
