package com.prisavo.model;

/**
 * One row of the report and profile menus: a title and the name of its drawable icon.
 */
public class MenuEntry {
    private int icon;
    private String title;
    private String iconName;

    public MenuEntry(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }
}
