package org.briradex.aepslib.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the AEPSBankList reply (a top-level JSON array).
 */
public class BankItem {

  @SerializedName("bankname")
  @Expose
  private String bankName;
  @SerializedName("iin")
  @Expose
  private String iin;

  public String getBankName() {
    return bankName;
  }

  public String getIin() {
    return iin;
  }

  @Override
  public String toString() {
    return bankName;
  }
}
