/*
 * Parses the reply of airtelGetBanks: a status code and a Data list of banks, each with a name, an
 * iin and an enabled value.
 */
package org.briradex.aepslib.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BankListResponse {

  @SerializedName("statuscode")
  @Expose
  private String statusCode;

  @SerializedName("Data")
  @Expose
  private ArrayList<BankInfo> data = null;

  public String getStatusCode() {
    return statusCode;
  }

  public ArrayList<BankInfo> getData() {
    return data;
  }

  public class BankInfo {
    @SerializedName("bankname")
    @Expose
    private String bankName;

    @SerializedName("iin")
    @Expose
    private String iin;

    /**
     * enabled is a String, not a boolean, so callers compare text instead of testing a flag.
     */
    @SerializedName("enabled")
    @Expose
    private String enabled;

    public String getBankName() {
      return bankName;
    }

    public String getEnabled() {
      return enabled;
    }

    public String getIin() {
      return iin;
    }
  }

}
