package com.norvalia;

import com.norvalia.model.AppPrefs;

/**
 * The one static holder of the logged-in member's level, group and type. Filled from AppPrefs
 * (whose setters are called by the login-reply parser) by load(); screens read the fields.
 * Levels run from 1 (top) to levelCount (retailer): currentLevel >= retailerLevel is a retailer.
 */
public class SessionConfig {
    /** The member's level (login reply MemberLevel). */
    public static int currentLevel;
    /** The level from which the retailer menus/sections apply (login reply BaseLevel). */
    public static int retailerLevel;
    /** Number of levels (login reply LevelCount); levelCount - 1 is the level just above retailers. */
    public static int levelCount;
    /** Members above this level may pay through the payment gateway (ThresholdLevel). */
    public static int thresholdLevel;
    public static int memberGroup;
    public static int baseGroup;
    public static int userType;
    public static int miniStatementType;

    static {
        load();
    }

    /** Reads the values from AppPrefs; an empty or non-numeric value leaves the field as it is. */
    public static void load() {
        currentLevel = parse(AppPrefs.getMemberLevel(), currentLevel);
        retailerLevel = parse(AppPrefs.getBaseLevel(), retailerLevel);
        levelCount = parse(AppPrefs.getLevelCount(), levelCount);
        thresholdLevel = parse(AppPrefs.getThresholdLevel(), thresholdLevel);
        memberGroup = parse(AppPrefs.getMemberGroup(), memberGroup);
        baseGroup = parse(AppPrefs.getBaseGroup(), baseGroup);
        userType = parse(AppPrefs.getUserType(), userType);
        miniStatementType = parse(AppPrefs.getMiniStatementType(), miniStatementType);
    }

    private static int parse(String value, int old) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return old;
        }
    }
}
