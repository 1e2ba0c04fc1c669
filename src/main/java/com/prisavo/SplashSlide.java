package com.prisavo;

/**
 * One onboarding page of SplashScreenSlider: its text and its picture.
 */
public class SplashSlide {
    private String title;
    private int imageResource;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }
}
