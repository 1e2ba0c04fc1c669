/*
 * Parses the reply of kotakBalanceEnquiry: a status code and message plus a Data list of detailed
 * records. Each record holds the identifiers, balance text, status codes, and merchant and
 * customer fields for one enquiry. JSON keys are matched exactly, so snake_case keys such as
 * stan_no and txn_status reach their camelCase fields only through their @SerializedName values.
 */
package org.briradex.aepslib.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BalanceResponse {

  @SerializedName("statuscode")
  @Expose
  private String statusCode;
  @SerializedName("message")
  @Expose
  private String message;
  /**
   * Null when the Data key is absent; an empty JSON array gives an empty list instead.
   */
  @SerializedName("Data")
  @Expose
  private List<BalanceData> data = null;

  public String getStatusCode() {
    return statusCode;
  }

  public String getMessage() {
    return message;
  }

  public List<BalanceData> getData() {
    return data;
  }

  public class BalanceData {
    @SerializedName("iin")
    @Expose
    private String iin;
    /**
     * The key here is stan_no, while AadhaarTransactionResponse reads stanno at its top level.
     * Renaming either key affects only its own model.
     */
    @SerializedName("stan_no")
    @Expose
    private String stanNo;
    @SerializedName("rrn")
    @Expose
    private String rrn;
    @SerializedName("txn_status")
    @Expose
    private String txnStatus;
    @SerializedName("bankstatuscode")
    @Expose
    private String bankStatusCode;
    /**
     * balance_details is held as one opaque string, and nothing here splits it into amounts.
     */
    @SerializedName("balance_details")
    @Expose
    private String balanceDetails;
    @SerializedName("custno")
    @Expose
    private String custNo;
    @SerializedName("bcmobile")
    @Expose
    private String bcMobile;
    @SerializedName("bcemail")
    @Expose
    private String bcEmail;
    /**
     * The field name bcLocation differs from its JSON key bcloc; the annotation, not the field
     * name, controls the binding.
     */
    @SerializedName("bcloc")
    @Expose
    private String bcLocation;
    @SerializedName("bcname")
    @Expose
    private String bcName;
    @SerializedName("dt")
    @Expose
    private String dt;
    @SerializedName("bankmessage")
    @Expose
    private String bankMessage;
    @SerializedName("terminalid")
    @Expose
    private String terminalId;
    @SerializedName("uidai_code")
    @Expose
    private String uidaiCode;
    @SerializedName("customeraadharno")
    @Expose
    private String customerAadharNo;
    @SerializedName("customername")
    @Expose
    private String customerName;
    @SerializedName("refid")
    @Expose
    private String refId;


    public String getIin() {
      return iin;
    }

    public String getStanNo() {
      return stanNo;
    }

    public String getRrn() {
      return rrn;
    }

    public String getTxnStatus() {
      return txnStatus;
    }

    public String getBankStatusCode() {
      return bankStatusCode;
    }

    public String getBalanceDetails() {
      return balanceDetails;
    }

    public String getCustNo() {
      return custNo;
    }

    public String getBcMobile() {
      return bcMobile;
    }

    public String getBcEmail() {
      return bcEmail;
    }

    public String getBcLocation() {
      return bcLocation;
    }

    public String getBcName() {
      return bcName;
    }

    public String getDt() {
      return dt;
    }

    public String getBankMessage() {
      return bankMessage;
    }

    public String getTerminalId() {
      return terminalId;
    }

    public String getUidaiCode() {
      return uidaiCode;
    }

    public String getCustomerAadharNo() {
      return customerAadharNo;
    }

    public String getCustomerName() {
      return customerName;
    }

    public String getRefId() {
      return refId;
    }
  }
}
