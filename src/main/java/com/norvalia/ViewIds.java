package com.norvalia;

/**
 * The view and menu item ids OSerDynamicDetail reads by name (R.id).
 */
public final class ViewIds {
    public static final int action_recharge_status = R.id.action_recharge_status;
    public static final int action_signout = R.id.action_signout;
    public static final int back = R.id.back;
    public static final int btnSubmit = R.id.btnSubmit;
    public static final int btninfo = R.id.btninfo;
    public static final int desc = R.id.desc;
    public static final int detail_container = R.id.detail_container;
    public static final int operator_layout = R.id.operator_layout;
    public static final int tv_oprname = R.id.tv_oprname;
}
