package com.norvalia;

/**
 * The drawable resources OSerDynamicDetail reads by name (R.drawable).
 */
public final class DrawableIds {
    public static final int error = R.drawable.error;
    public static final int ic_dialog_info = R.drawable.ic_dialog_info;
    public static final int success = R.drawable.success;
    public static final int white_background_border = R.drawable.white_background_border;
}
