package com.norvalia;

/**
 * The menus OSerDynamicDetail reads by name (R.menu).
 */
public final class MenuIds {
    public static final int menu_rt = R.menu.menu_rt;
    public static final int menu_signout = R.menu.menu_signout;
}
