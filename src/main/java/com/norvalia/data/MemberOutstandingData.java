package com.norvalia.data;

import com.norvalia.beans.MemberOutstanding;

import java.util.ArrayList;

/**
 * Holds the last member outstanding list loaded by MemberOutstandingRequest and its total.
 */
public class MemberOutstandingData {
    public static String totalOutstanding = "";
    public static ArrayList<MemberOutstanding> outstandingList = new ArrayList<MemberOutstanding>();
}
