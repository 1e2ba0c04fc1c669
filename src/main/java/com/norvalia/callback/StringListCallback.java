package com.norvalia.callback;

import java.util.ArrayList;

/** Called with a list of names (e.g. payment modes) once a request has finished. */
public interface StringListCallback {
    void onResult(ArrayList<String> list);
}
