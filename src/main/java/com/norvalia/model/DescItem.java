package com.norvalia.model;

/**
 * An item shown by its description (DescArrayAdapter).
 */
public class DescItem {
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
