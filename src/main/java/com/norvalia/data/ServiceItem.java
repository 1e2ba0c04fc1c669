package com.norvalia.data;

/**
 * One tile of a home-page service grid: the title the grid dispatches on and its icon.
 */
public class ServiceItem {
    private String title;
    private int imageId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
