/*
 * Builds a Retrofit proxy for AepsService against a base URL the caller chooses, using an OkHttp
 * client with 100-second read, connect and write timeouts and a default Gson converter.
 */
package org.briradex.aepslib.api;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit;

    /**
     * Each call builds a fresh client and overwrites the static retrofit field. Services returned
     * by earlier calls keep their own base URL, while the field holds only the latest one.
     */
    public static AepsService createService(String baseurl) {
        retrofit=buildRetrofit(baseurl);
        return retrofit.create(AepsService.class);
    }


    private static Retrofit buildRetrofit(String baseurl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(100, TimeUnit.SECONDS);
        builder.connectTimeout(100, TimeUnit.SECONDS);
        builder.writeTimeout(100, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseurl);
        // A default Gson ignores @Expose, so the model fields are bound by their @SerializedName
        // keys.
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(client);
        retrofit = retrofitBuilder.build();
        return retrofit;
    }



}
