package com.norvalia.model;

/**
 * App-wide settings set at start (LoginActivity, splash screens). getBaseUrl() prefers the JVM
 * system property "app.baseUrl" (points the app at another server), else the value set with
 * setBaseUrl.
 */
public class AppConfig {
    public static final String BASE_URL_PROPERTY = "app.baseUrl";

    private static int appType;
    private static String appKey = "";
    private static String appToken = "";
    private static String appName = "";
    private static String baseUrl = "";
    private static int appIcon;
    private static String appVersion = "";
    private static String packageName = "";
    private static String databaseName = "norvalia.db";
    private static int databaseVersion = 23;

    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            return baseUrl;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public static void setBaseUrl(String url) { baseUrl = url; }

    public static int getAppType() { return appType; }
    public static void setAppType(int type) { appType = type; }

    public static void setAppKey(String key) { appKey = key; }

    public static void setAppToken(String token) { appToken = token; }

    /** The app name: dialog titles, and the folder (under DCIM) that holds the operator logos. */
    public static String getAppName() { return appName; }
    public static void setAppName(String name) { appName = name; }

    public static void setAppIcon(int icon) { appIcon = icon; }

    public static String getAppVersion() { return appVersion; }
    public static void setAppVersion(String version) { appVersion = version; }

    public static String getPackageName() { return packageName; }
    public static void setPackageName(String name) { packageName = name; }

    public static String getDatabaseName() { return databaseName; }
    public static void setDatabaseName(String name) { databaseName = name; }

    public static int getDatabaseVersion() { return databaseVersion; }
    public static void setDatabaseVersion(int version) { databaseVersion = version; }

    /** Text of the OTP dialog of the money-transfer screens. */
    public static String getDialogContent() {
        return "Please enter the OTP sent to the sender's mobile number";
    }
}
