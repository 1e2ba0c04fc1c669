package com.norvalia;

import com.norvalia.data.ServiceItem;

import java.util.ArrayList;

/**
 * The home page's service tiles, built once by ServiceMenu and shared by the home fragments.
 * (The member's level lives in SessionConfig.)
 */
public class GlobalData {
    public static ArrayList<ServiceItem> utilityServices;
    public static ArrayList<ServiceItem> bookingServices;
}
