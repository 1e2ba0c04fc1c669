package com.norvalia;

/**
 * The layouts OSerDynamicDetail reads by name (R.layout).
 */
public final class LayoutIds {
    public static final int listview_raw = R.layout.listview_raw;
    public static final int oser_detail_layout = R.layout.oser_detail_layout;
}
