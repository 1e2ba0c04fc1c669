/*
 * Shows top-up requests in an expandable list in which each request is a group with exactly one
 * child, and both read the same item by group position. The child's accept and reject buttons call
 * updateRequest with status 1 or 2, and the reply casts the stored context to DiscountListener, so
 * the context given to the constructor must implement that interface. Because context and requests
 * are static, the two-argument constructor must run before any instance is used, including one
 * built with no arguments.
 */
package com.prisavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norvalia.AppUtils;
import com.norvalia.BasePage;
import com.norvalia.asynctask.TopupRequestListTask;
import com.norvalia.interfaces.DiscountListener;
import com.norvalia.interfaces.TopupRequestListListener;
import com.norvalia.model.TopupRequestItem;
import com.prisavo.R;
import com.prisavo.TopupRequestList;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The pending top-up requests of the members: one group row per request (firm, amount, date) with
 * one child row holding its details and the accept / reject buttons. Accepting or rejecting posts
 * UpdateTopupRequest (REQTYPE UTR, status 1 or 2) and then lets the screen (a DiscountListener)
 * show the outcome. The screen and the list are kept statically, so refreshRequests can run from
 * an instance made without arguments.
 */
public class TopupRequestAdapter extends BaseExpandableListAdapter {

    /**
     * Static and shared by every instance; it holds whatever the last two-argument construction
     * passed in.
     */
    private static Context context;
    /**
     * Static list read by every group and child call; while it is null the list shows zero groups.
     */
    private static ArrayList<TopupRequestItem> requests;

    /**
     * Leaves both static fields as they are, so an instance built this way works only after the
     * two-argument constructor has run once.
     */
    public TopupRequestAdapter() {
    }

    public TopupRequestAdapter(Context context, ArrayList<TopupRequestItem> requests) {
        TopupRequestAdapter.context = context;
        TopupRequestAdapter.requests = requests;
    }

    /**
     * Reloads the request list into TopupRequestListTask.requestList (the list this adapter shows)
     * and redraws the screen.
     */
    public void refreshRequests() {
        // When offline, the method shows the dialog and returns before any task is created.
        if (!BasePage.isNetworkConnected(context)) {
            BasePage.showErrorDialog(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        // The listener ignores the list it receives and only calls the static
        // TopupRequestList.refreshAdapter. The twelve upper-case strings are handed to the task
        // together with the service name GetTopupRequestList.
        new TopupRequestListTask(context, new TopupRequestListListener() {
            @Override
            public void onResult(ArrayList<TopupRequestItem> list) {
                TopupRequestList.refreshAdapter();
            }
        }, "FIRMNAME", "ORDERID", "ORDERAMT", "MEMBERCODE", "TOPUPAMT", "BANKNAME", "PAYMENTMODE", "DISCPER",
                "DISCRS", "ORDERDATE", "WT", "WTN").send("GetTopupRequestList");
    }

    /**
     * status comes from the child row's buttons: 1 for accept and 2 for reject.
     */
    private void updateRequest(TopupRequestItem item, int status) {
        if (!BasePage.isNetworkConnected(context)) {
            BasePage.showErrorDialog(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        // For an order id of 5012 and status 1, the body built here is
        // <ORDERID>5012</ORDERID><STATUS>1</STATUS>, which buildRequest wraps with request type
        // UTR.
        String xml = AppUtils.buildRequest("UTR", "<ORDERID>" + item.getOrderId() + "</ORDERID><STATUS>" + status + "</STATUS>");
        // The reply handler ignores statusCode and mrresp and always asks the screen to show its
        // status alert. The cast throws ClassCastException if the stored context is not a
        // DiscountListener.
        AppUtils.postRequest(context, "service.asmx", "UpdateTopupRequest", xml, true, new AppUtils.ReplyHandler() {
            @Override
            public void onReply(String statusCode, JSONObject mrresp) {
                ((DiscountListener) context).showStatusAlert();
            }
        });
    }

    @Override
    public int getGroupCount() {
        // This guards against a null list; the other getters index the list directly.
        return requests == null ? 0 : requests.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per group, which holds the details and buttons of that request.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return requests.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is not used, because the single child shows the same item as its group.
        return requests.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Since each group has one child, this is always 0, and it is unique only within a group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when the list changes, so they are not reported as
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused and only inflated when none is available; its texts are
        // overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.topuprequest_group, parent, false);
        }
        TopupRequestItem item = requests.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tr_firm)).setText(item.getFirmName());
        ((TextView) convertView.findViewById(R.id.tr_amount)).setText(item.getOrderAmount());
        ((TextView) convertView.findViewById(R.id.tr_date)).setText(item.getOrderDate());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.topuprequest_child, parent, false);
        }
        // Declared final so the two click listeners can capture the item of this group.
        final TopupRequestItem item = requests.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tr_mcode)).setText(item.getMemberCode());
        ((TextView) convertView.findViewById(R.id.tr_paymode)).setText(item.getPaymentMode());
        ((TextView) convertView.findViewById(R.id.tr_bank)).setText(item.getBankName());
        ((TextView) convertView.findViewById(R.id.tr_topupamt)).setText(item.getTopupAmount());
        ((TextView) convertView.findViewById(R.id.tr_discount)).setText(item.getDiscountPercent() + "% / " + item.getDiscountAmount());
        ((TextView) convertView.findViewById(R.id.tr_wallet)).setText(item.getWalletName());
        Button accept = (Button) convertView.findViewById(R.id.tr_accept);
        Button reject = (Button) convertView.findViewById(R.id.tr_reject);
        // Listeners are set again on every call, so a recycled child row acts on the item it
        // currently shows, not the one it was first built for.
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRequest(item, 1);
            }
        });
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRequest(item, 2);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The child row itself is not selectable, but its buttons still receive their own clicks.
        return false;
    }
}
