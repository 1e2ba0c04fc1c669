/*
 * Parses the reply of topTenTransactions: a status code and message plus a Data list of
 * transaction rows. Each row holds ids, amount, status, merchant contact and customer fields, all
 * as Strings bound by exact JSON key through @SerializedName. The class exposes only getters, so
 * values cannot be changed through it after parsing. Rows keep the order the server sends, and
 * nothing here sorts or caps the list.
 */
package org.briradex.aepslib.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionResponse {

  @SerializedName("statuscode")
  @Expose
  private String statusCode;
  @SerializedName("message")
  @Expose
  private String message;
  /**
   * Null if the reply omits Data, so check for null before iterating.
   */
  @SerializedName("Data")
  @Expose
  private List<TransactionData> data = null;

  public String getStatusCode() {
    return statusCode;
  }

  public String getMessage() {
    return message;
  }

  public List<TransactionData> getData() {
    return data;
  }

  /**
   * This is a non-static inner class, so constructing one with new outside TransactionResponse
   * needs an enclosing instance.
   */
  public class TransactionData {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("bcname")
    @Expose
    private String bcName;
    @SerializedName("cp_id")
    @Expose
    private String cpId;
    /**
     * The keys mix styles (custmobile, cp_id, trnx_date). Each must match the server's spelling
     * exactly, or its field stays null.
     */
    @SerializedName("custmobile")
    @Expose
    private String custMobile;
    @SerializedName("rrn")
    @Expose
    private String rrn;
    @SerializedName("stan_no")
    @Expose
    private String stanNo;
    @SerializedName("tid")
    @Expose
    private String tid;
    /**
     * amount is raw text and must be parsed before rows are summed.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("typeoftxn")
    @Expose
    private String typeOfTxn;
    @SerializedName("trnx_date")
    @Expose
    private String trnxDate;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("bc_id")
    @Expose
    private String bcId;
    /**
     * Gson's default naming would not map the key emailid to the field emailId, because they
     * differ in case; the annotation is what binds them.
     */
    @SerializedName("emailid")
    @Expose
    private String emailId;
    @SerializedName("phone1")
    @Expose
    private String phone1;
    @SerializedName("bc_loc")
    @Expose
    private String bcLocation;
    @SerializedName("bankname")
    @Expose
    private String bankName;
    @SerializedName("remarks")
    @Expose
    private String remarks;
    @SerializedName("custname")
    @Expose
    private String custName;
    @SerializedName("mhreferid")
    @Expose
    private String mhReferId;
    @SerializedName("aadhar")
    @Expose
    private String aadhar;
    @SerializedName("to_account")
    @Expose
    private String toAccount;
    /**
     * udf4 is passed through as-is; nothing here reads or interprets it.
     */
    @SerializedName("udf4")
    @Expose
    private String udf4;


    public String getId() {
      return id;
    }

    public String getBcName() {
      return bcName;
    }

    public String getCpId() {
      return cpId;
    }

    public String getCustMobile() {
      return custMobile;
    }

    public String getRrn() {
      return rrn;
    }

    public String getStanNo() {
      return stanNo;
    }

    public String getTid() {
      return tid;
    }

    public String getAmount() {
      return amount;
    }

    public String getTypeOfTxn() {
      return typeOfTxn;
    }

    public String getTrnxDate() {
      return trnxDate;
    }

    public String getStatus() {
      return status;
    }

    public String getBcId() {
      return bcId;
    }

    public String getEmailId() {
      return emailId;
    }

    public String getPhone1() {
      return phone1;
    }

    public String getBcLocation() {
      return bcLocation;
    }

    public String getBankName() {
      return bankName;
    }

    public String getRemarks() {
      return remarks;
    }

    public String getCustName() {
      return custName;
    }

    public String getMhReferId() {
      return mhReferId;
    }

    public String getAadhar() {
      return aadhar;
    }

    public String getToAccount() {
      return toAccount;
    }

    public String getUdf4() {
      return udf4;
    }
  }

}
