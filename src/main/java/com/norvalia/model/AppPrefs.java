/*
 * Stores every value as a string under a fixed key: in SharedPreferences once
 * AppController.getInstance() returns a context, and in a static map before that. Each typed
 * getter and setter is a thin wrapper over get and put; int flags are written with String.valueOf
 * and read back through getInt, and booleans are written as "1" or "0". The level, group and type
 * setters call SessionConfig.load() only after their put, and setMemberLevel also clears
 * GlobalData.utilityServices.
 */
package com.norvalia.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvalia.AppController;
import com.norvalia.SessionConfig;

import java.util.HashMap;

/**
 * The logged-in member's values (filled from the login reply) and the status of the last reply
 * (STCODE/STMSG), kept in SharedPreferences "AppPrefs" (in memory until the Application exists).
 * The level/group/type setters also fill the static holder SessionConfig.
 */
public class AppPrefs {
    private static final String PREFS_NAME = "AppPrefs";
    /**
     * Fallback store used only while prefs() returns null; once a context exists, get and put go
     * to SharedPreferences, and entries left here are neither read nor copied over.
     */
    private static final HashMap<String, String> memory = new HashMap<String, String>();

    /**
     * Looks up the context on every call instead of caching it, so the switch from the map to
     * SharedPreferences happens on the first call after the Application instance exists.
     */
    private static SharedPreferences prefs() {
        Context context = AppController.getInstance();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" for a missing key on both paths: a null from the map is turned into "", and
     * getString gets "" as its default.
     */
    public static String get(String key) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            String value = memory.get(key);
            return value == null ? "" : value;
        }
        return sp.getString(key, "");
    }

    /**
     * Null becomes "" before storing, so get can't tell a stored null from a missing key. apply()
     * updates the in-memory SharedPreferences at once and writes to disk in the background, so a
     * get right after sees the new value.
     */
    public static void put(String key, String value) {
        if (value == null) value = "";
        SharedPreferences sp = prefs();
        if (sp == null) {
            memory.put(key, value);
        } else {
            sp.edit().putString(key, value).apply();
        }
    }

    /**
     * Parses the trimmed string: " 2 " gives 2, while a missing key (""), "abc" or a value past
     * int range such as "3000000000" throws NumberFormatException and gives 0.
     */
    private static int getInt(String key) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Status of the last reply: STCODE ("0" is success) and STMSG.
    public static String getResponseStatus() { return get("ResponseStatus"); }
    /**
     * Stored as raw text under one key, so each new reply's setter overwrites it and only the last
     * status is kept.
     */
    public static void setResponseStatus(String value) { put("ResponseStatus", value); }
    public static String getResponseMessage() { return get("ResponseMessage"); }
    public static void setResponseMessage(String value) { put("ResponseMessage", value); }

    // Login and SOAP header credentials.
    public static String getMobileNo() { return get("MobileNo"); }
    public static void setMobileNo(String value) { put("MobileNo", value); }
    public static String getSmsPassword() { return get("SmsPassword"); }
    public static void setSmsPassword(String value) { put("SmsPassword", value); }
    public static String getSoapUserId() { return get("SoapUserId"); }
    public static void setSoapUserId(String value) { put("SoapUserId", value); }
    public static String getSoapPassword() { return get("SoapPassword"); }
    public static void setSoapPassword(String value) { put("SoapPassword", value); }
    public static String getDeviceToken() { return get("DeviceToken"); }
    public static void setDeviceToken(String value) { put("DeviceToken", value); }
    /** 1: show the info dialog after login instead of opening the home page. */
    public static int getLoginFlag() { return getInt("LoginFlag"); }
    /**
     * Written as decimal text and read back by getInt, so a flag that was never set reads as 0.
     */
    public static void setLoginFlag(int value) { put("LoginFlag", String.valueOf(value)); }
    /** Text of the info dialog shown after login (login reply MESSAGE). */
    public static String getLoginMessage() { return get("LoginMessage"); }
    public static void setLoginMessage(String value) { put("LoginMessage", value); }

    // Profile.
    public static String getUserId() { return get("UserId"); }
    public static void setUserId(String value) { put("UserId", value); }
    public static String getUserName() { return get("UserName"); }
    public static void setUserName(String value) { put("UserName", value); }
    public static String getMemberId() { return get("MemberId"); }
    public static void setMemberId(String value) { put("MemberId", value); }
    public static String getMemberCode() { return get("MemberCode"); }
    public static void setMemberCode(String value) { put("MemberCode", value); }
    public static String getFirmName() { return get("FirmName"); }
    public static void setFirmName(String value) { put("FirmName", value); }
    public static String getFirstName() { return get("FirstName"); }
    public static void setFirstName(String value) { put("FirstName", value); }
    public static String getLastName() { return get("LastName"); }
    public static void setLastName(String value) { put("LastName", value); }
    public static String getBirthDate() { return get("BirthDate"); }
    public static void setBirthDate(String value) { put("BirthDate", value); }
    public static String getEmail() { return get("Email"); }
    public static void setEmail(String value) { put("Email", value); }
    public static String getAddress() { return get("Address"); }
    public static void setAddress(String value) { put("Address", value); }
    public static String getCity() { return get("City"); }
    public static void setCity(String value) { put("City", value); }
    public static String getDPattern() { return get("DPattern"); }
    public static void setDPattern(String value) { put("DPattern", value); }
    public static String getCommission() { return get("Commission"); }
    public static void setCommission(String value) { put("Commission", value); }
    public static String getParentName() { return get("ParentName"); }
    public static void setParentName(String value) { put("ParentName", value); }
    public static String getWhatsappNo() { return get("WhatsappNo"); }
    public static void setWhatsappNo(String value) { put("WhatsappNo", value); }

    // Wallet.
    public static String getBalance() { return get("Balance"); }
    /**
     * Balance, discount and outstanding are stored as text as received; nothing here parses them.
     */
    public static void setBalance(String value) { put("Balance", value); }
    public static String getDiscount() { return get("Discount"); }
    public static void setDiscount(String value) { put("Discount", value); }
    public static String getOutstanding() { return get("Outstanding"); }
    public static void setOutstanding(String value) { put("Outstanding", value); }
    /** "<balance>|<AEPS balance>": AEPSSettlement shows the part after '|'. */
    public static String getBalanceInfo() { return get("BalanceInfo"); }
    /**
     * Stored whole; splitting at '|' is left to the reader.
     */
    public static void setBalanceInfo(String value) { put("BalanceInfo", value); }
    /** 2: the member also has a DMR wallet (reports offer a wallet choice). */
    public static int getWalletType() { return getInt("WalletType"); }
    /**
     * Same round trip as the login flag: an unset or non-numeric value reads as 0, which is not 2.
     */
    public static void setWalletType(int value) { put("WalletType", String.valueOf(value)); }

    // Levels, groups and types (also kept in SessionConfig).
    public static String getUserType() { return get("UserType"); }
    /**
     * put runs before SessionConfig.load(), and each setter in this group calls load once, so
     * setting several of these values in a row loads once per value.
     */
    public static void setUserType(String value) { put("UserType", value); SessionConfig.load(); }
    public static String getMiniStatementType() { return get("MiniStatementType"); }
    public static void setMiniStatementType(String value) { put("MiniStatementType", value); SessionConfig.load(); }
    public static String getMemberLevel() { return get("MemberLevel"); }
    /**
     * Besides the reload, sets GlobalData.utilityServices to null on every call, even when the new
     * level equals the stored one.
     */
    public static void setMemberLevel(String value) { put("MemberLevel", value); SessionConfig.load(); com.norvalia.GlobalData.utilityServices = null; }
    public static String getBaseLevel() { return get("BaseLevel"); }
    public static void setBaseLevel(String value) { put("BaseLevel", value); SessionConfig.load(); }
    public static String getLevelCount() { return get("LevelCount"); }
    public static void setLevelCount(String value) { put("LevelCount", value); SessionConfig.load(); }
    public static String getMemberGroup() { return get("MemberGroup"); }
    public static void setMemberGroup(String value) { put("MemberGroup", value); SessionConfig.load(); }
    public static String getBaseGroup() { return get("BaseGroup"); }
    public static void setBaseGroup(String value) { put("BaseGroup", value); SessionConfig.load(); }
    /** Members above this level may pay recharges through the payment gateway. */
    public static String getThresholdLevel() { return get("ThresholdLevel"); }
    public static void setThresholdLevel(String value) { put("ThresholdLevel", value); SessionConfig.load(); }

    // Features.
    /** "1": the payment gateway is enabled for this member. */
    public static String getPaymentGatewayStatus() { return get("PaymentGatewayStatus"); }
    public static void setPaymentGatewayStatus(String value) { put("PaymentGatewayStatus", value); }
    /**
     * True for "1" or for "true" in any letter case. The setter only ever writes "1" or "0", so
     * "true" can come only from a direct put. Anything else, including "" for an unset key, is
     * false.
     */
    public static boolean isPinRequired() { return "1".equals(get("PinRequired")) || "true".equalsIgnoreCase(get("PinRequired")); }
    public static void setPinRequired(boolean value) { put("PinRequired", value ? "1" : "0"); }
    public static boolean isSchemeEnabled() { return "1".equals(get("SchemeEnabled")) || "true".equalsIgnoreCase(get("SchemeEnabled")); }
    public static void setSchemeEnabled(boolean value) { put("SchemeEnabled", value ? "1" : "0"); }
    public static boolean isClickToCallEnabled() { return "1".equals(get("ClickToCallEnabled")) || "true".equalsIgnoreCase(get("ClickToCallEnabled")); }
    public static void setClickToCallEnabled(boolean value) { put("ClickToCallEnabled", value ? "1" : "0"); }
    /** The member's service ids (comma separated in the login reply). */
    public static String[] getServiceIds() {
        String ids = get("ServiceIds");
        // An empty value gives a zero-length array instead of one empty id. Otherwise the value is
        // split at commas with any whitespace around them: "12, 15 ,7" gives 12, 15 and 7.
        // Trailing empty parts are dropped, so "12,15," gives two ids, but a leading comma gives
        // an empty first id, and spaces before the first id stay.
        return ids.isEmpty() ? new String[0] : ids.split("\\s*,\\s*");
    }
    /**
     * Stored as given, with no trimming or validation until getServiceIds splits it.
     */
    public static void setServiceIds(String commaSeparated) { put("ServiceIds", commaSeparated); }

    // App update check.
    public static String getForceUpdateVersion() { return get("ForceUpdateVersion"); }
    /**
     * The update values are kept as text; nothing in this class compares versions.
     */
    public static void setForceUpdateVersion(String value) { put("ForceUpdateVersion", value); }
    public static String getMinVersion() { return get("MinVersion"); }
    public static void setMinVersion(String value) { put("MinVersion", value); }
    public static String getUpdateUrl() { return get("UpdateUrl"); }
    public static void setUpdateUrl(String value) { put("UpdateUrl", value); }
}
