package com.solritra.zpdmoneytransfer;

/**
 * View ids read by ui.ItemBinder.
 */
public final class ViewIds {
    public static final int txt_item = R.id.txt_item;
    public static final int img_item = R.id.img_item;
}
