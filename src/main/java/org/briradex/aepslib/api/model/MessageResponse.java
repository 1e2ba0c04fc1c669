/*
 * Holds one element of the arrays returned by the insertkyc calls. Its keys, StatusCode and
 * Message, are capitalised, unlike the lowercase keys in the other models.
 */
package org.briradex.aepslib.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageResponse {

  @SerializedName("StatusCode")
  @Expose
  private String statusCode;
  @SerializedName("Message")
  @Expose
  private String message;

  public String getStatusCode() {
    return statusCode;
  }

  public String getMessage() {
    return message;
  }
}
