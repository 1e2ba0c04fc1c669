// Stand-in for Fast Android Networking (com.androidnetworking), which no registry here serves:
// only the calls this app makes. Requests are real HTTP posts made with OkHttp.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
