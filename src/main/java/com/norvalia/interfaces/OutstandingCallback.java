/*
 * Single-method callback that hands its implementer a list of MemberOutstanding rows.
 */
package com.norvalia.interfaces;

import com.norvalia.beans.MemberOutstanding;

import java.util.ArrayList;

public interface OutstandingCallback {
    void onResult(ArrayList<MemberOutstanding> list);
}
