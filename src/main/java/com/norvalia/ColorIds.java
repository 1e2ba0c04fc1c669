package com.norvalia;

/**
 * The colour resources OSerDynamicDetail reads by name (R.color).
 */
public final class ColorIds {
    public static final int dialogInfoBackgroundColor = R.color.dialogInfoBackgroundColor;
    public static final int white = R.color.white;
}
