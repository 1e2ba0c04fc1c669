/*
 * Carries the six string fields of a balance enquiry request, set once through the constructor and
 * written by Gson under the lowercase keys bcid, userid, cpid, mobile, aadharno and iin. The
 * fields are private and have no getters or setters, so their values leave the object only through
 * reflection-based serialization.
 */
package org.briradex.aepslib.apiService.Body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of balanceEnquiry: the BC's ids and the customer's Aadhaar number and bank IIN.
 */
public class AepsBalInquiryScanBody {

  @SerializedName("bcid")
  @Expose
  private String bcId;
  @SerializedName("userid")
  @Expose
  private String userId;
  @SerializedName("cpid")
  @Expose
  private String cpId;
  @SerializedName("mobile")
  @Expose
  private String mobile;
  @SerializedName("aadharno")
  @Expose
  private String aadhaarNo;
  @SerializedName("iin")
  @Expose
  private String iin;

  /**
   * Arguments follow the field order bcId, userId, cpId, mobile, aadhaarNo, iin, and none is
   * checked. A null argument stays null, and Gson by default leaves null fields out of the JSON.
   */
  public AepsBalInquiryScanBody(String bcId, String userId, String cpId, String mobile, String aadhaarNo, String iin) {
    this.bcId = bcId;
    this.userId = userId;
    this.cpId = cpId;
    this.mobile = mobile;
    this.aadhaarNo = aadhaarNo;
    this.iin = iin;
  }
}
