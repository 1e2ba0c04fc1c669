package com.norvalia;

/**
 * The theme name saved in the local database (ThemeMaster), read at login.
 */
public class AppTheme {
    public static String themeName = "";
}
