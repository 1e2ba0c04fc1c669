package com.norvalia.interfaces;

import com.norvalia.model.ServiceInfo;

import java.util.ArrayList;

/** Called with the service list once a request has finished. */
public interface ServiceListCallback {
    void onResult(ArrayList<ServiceInfo> list);
}
