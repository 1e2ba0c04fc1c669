/*
 * Parses the reply of airtelBiometric: a status code, a description and a Data list whose entries
 * each carry one access token.
 */
package org.briradex.aepslib.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthResponse {

    @SerializedName("statuscode")
    @Expose
    private String statusCode;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Stays null if the reply lacks the capitalised Data key, so check it before reading the first
     * entry's token.
     */
    @SerializedName("Data")
    @Expose
    private List<AuthData> data = null;

    public List<AuthData> getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public class AuthData {
        @SerializedName("accesstoken")
        @Expose
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }


    }
}
