/*
 * A RecyclerView adapter that draws a grid of service tiles, each with a title and an icon, from
 * the caller's ServiceItem list. Tapping a tile compares its title text against string resources,
 * and the first match decides the action. The action may start a screen (often finishing the
 * host), show a dialog or a coming-soon toast, call the host's RefreshListener, or run one of two
 * network flows. The AEPS flow posts a SOAP request and opens DashboardActivity with the
 * credentials it returns. The top-up flow fetches the request list and then opens
 * TopupRequestList. Both the list and the context are shared by binding and click time, and the
 * context must be an Activity because every launch path casts it.
 */
package com.prisavo.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.OSerDynamicDetail;
import com.norvalia.asynctask.TopupRequestListTask;
import com.norvalia.interfaces.TopupRequestListListener;
import com.norvalia.model.AppConfig;
import com.norvalia.model.AppPrefs;
import com.norvalia.model.TopupRequestItem;
import com.norvalia.data.ServiceItem;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;
import com.prisavo.AEPSSettlement;
import com.prisavo.OperatorGrid;
import com.prisavo.R;
import com.prisavo.RedeemDiscountDialog;
import com.prisavo.Registration;
import com.prisavo.TopupRequest;
import com.prisavo.TopupRequestList;
import com.prisavo.TopupTransfer;
import com.prisavo.TransactionStatus;
import com.prisavo.VoucherEntry;
import com.prisavo.VoucherReportsInput;
import com.prisavo.ZPDMTHomePage;
import com.prisavo.listener.RefreshListener;

import java.util.ArrayList;

import org.briradex.aepslib.DashboardActivity;
import org.json.JSONObject;

public class ServiceGridAdapter extends RecyclerView.Adapter<ServiceGridAdapter.ServiceViewHolder> {
    /**
     * Stored by reference, not copied. The click handler reads it again at tap time, so the
     * caller's later changes to the list are what a tap sees.
     */
    private ArrayList<ServiceItem> services;
    /**
     * Must be an Activity because of the casts in the click handler. The matm tile also casts it
     * to RefreshListener, and loadTopupRequests finishes it.
     */
    private Context context;

    public ServiceGridAdapter(Context context, ArrayList<ServiceItem> services) {
        this.context = context;
        this.services = services;

    }

    /**
     * Caches the tile's title and icon views plus the root view that receives the click. The row
     * layout gridview_row must contain item_text and item_image.
     */
    static class ServiceViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        View root;

        ServiceViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_text);
            icon = (ImageView) itemView.findViewById(R.id.item_image);
            root = itemView;

        }
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gridview_row, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {
        // The title text set here is the same value the click handler later matches, so it must
        // come from the same string resources for a tap to do anything.
        ServiceItem service = services.get(position);
        holder.title.setText(service.getTitle());
        holder.icon.setImageResource(service.getImageId());
        // A fresh listener is attached on every bind. It captures the holder, not the position
        // argument.
        holder.root.setOnClickListener(new View.OnClickListener() {
            // Opens the screen that belongs to the tapped service title
            @Override
            public void onClick(View view) {
                // The position is read at tap time through getAdapterPosition, so a tile that
                // moved after binding still resolves to its current item.
                String title = services.get(holder.getAdapterPosition()).getTitle();
                Intent in;
                // Matching is exact string equality against localized resources, checked in order,
                // and the first match wins. For example, a title equal to lbl_mobilerecharge
                // starts OperatorGrid with TAG set to that same string. The host is then finished,
                // so it is not left on the back stack.
                if (title.equals(context.getResources().getString(R.string.lbl_mobilerecharge))) {
                    in = new Intent(context, OperatorGrid.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.lbl_mobilerecharge));
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    return;
                } else if (title.equals(context.getResources().getString(R.string.lbl_postpaid))) {
                    in = new Intent(context, OperatorGrid.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.lbl_postpaid));
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    return;
                } else if (title.equals(context.getResources().getString(R.string.lbl_dth))) {
                    in = new Intent(context, OperatorGrid.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.lbl_dth));
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    return;
                } else if (title.equals(context.getResources().getString(R.string.moneytransfer))) {
                    in = new Intent(context, ZPDMTHomePage.class);
                    // Money transfer follows the same start, animate and finish pattern as the
                    // recharge tiles, with ZPDMTHomePage as the target.
                    in.putExtra("TAG", context.getResources().getString(R.string.moneytransfer));
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    return;
                } else if (title.equals(context.getResources().getString(R.string.aeps))) {
                    // This is asynchronous: the dashboard opens only after the server replies, so
                    // the handler returns at once.
                    requestAepsLogin();
                    return;
                } else if (title.equals(context.getResources().getString(R.string.aeps_settlement))) {
                    // Its back goes to the home page again, so the grid is kept open.
                    context.startActivity(new Intent(context, AEPSSettlement.class));
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    return;
                } else if (title.equals(context.getResources().getString(R.string.matm))) {
                    ((RefreshListener) context).onRefresh();
                    return;
                } else if (title.equals(context.getResources().getString(R.string.topuprequest))) {
                    in = new Intent(context, TopupRequest.class);
                    // The top-up request screen receives its own label as TAG and replaces the
                    // host.
                    in.putExtra("TAG", context.getResources().getString(R.string.topuprequest));
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    return;
                } else if (title.equals(context.getResources().getString(R.string.redeem))) {
                    // Uses the framework FragmentManager from android.app, and the dialog is shown
                    // under the tag "dialog". The host stays open.
                    FragmentManager fm = ((Activity) context).getFragmentManager();
                    RedeemDiscountDialog dialog = new RedeemDiscountDialog();
                    dialog.show(fm, "dialog");
                    return;
                } else if (title.equals(context.getResources().getString(R.string.electricity))) {
                    in = new Intent(context, OSerDynamicDetail.class);
                    // The bill-payment branches, unlike those above, set extras only: the same
                    // label goes into both "pre" and "TAG". Control then falls through to the
                    // shared launch after the chain, which adds sernm and keeps the host open.
                    in.putExtra("pre", context.getResources().getString(R.string.electricity));
                    in.putExtra("TAG", context.getResources().getString(R.string.electricity));
                } else if (title.equals(context.getResources().getString(R.string.landline))) {
                    in = new Intent(context, OSerDynamicDetail.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.landline));
                    in.putExtra("pre", context.getResources().getString(R.string.landline));
                } else if (title.equals(context.getResources().getString(R.string.gas))) {
                    in = new Intent(context, OSerDynamicDetail.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.gas));
                    in.putExtra("pre", context.getResources().getString(R.string.gas));
                } else if (title.equals(context.getResources().getString(R.string.otherutility))) {
                    in = new Intent(context, OSerDynamicDetail.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.otherutility));
                    in.putExtra("pre", context.getResources().getString(R.string.otherutility));
                } else if (title.equals(context.getResources().getString(R.string.gpay))) {
                    in = new Intent(context, OperatorGrid.class);
                    // This tile starts OperatorGrid with TAG, pre and sernm. It finishes the host
                    // itself without the slide animation.
                    in.putExtra("TAG", context.getResources().getString(R.string.gpay));
                    in.putExtra("pre", context.getResources().getString(R.string.gpay));
                    in.putExtra("sernm", context.getResources().getString(R.string.selectopr));
                    context.startActivity(in);
                    ((Activity) context).finish();
                    return;
                } else if (title.equals(context.getResources().getString(R.string.insurance))) {
                    in = new Intent(context, OSerDynamicDetail.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.insurance));
                    in.putExtra("pre", context.getResources().getString(R.string.insurance));
                } else if (title.equals(context.getResources().getString(R.string.water))) {
                    in = new Intent(context, OSerDynamicDetail.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.water));
                    in.putExtra("pre", context.getResources().getString(R.string.water));
                } else if (title.equals(context.getResources().getString(R.string.loan))) {
                    in = new Intent(context, OSerDynamicDetail.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.loan));
                    in.putExtra("pre", context.getResources().getString(R.string.loan));
                } else if (title.equals(context.getResources().getString(R.string.internet))) {
                    in = new Intent(context, OSerDynamicDetail.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.internet));
                    in.putExtra("pre", context.getResources().getString(R.string.internet));
                } else if (title.equals(context.getResources().getString(R.string.fasttag))) {
                    in = new Intent(context, OperatorGrid.class);
                    // Although the target is OperatorGrid, this branch does not return. It falls
                    // through like the bill-payment tiles, so the host stays open and sernm is
                    // added.
                    in.putExtra("TAG", context.getResources().getString(R.string.fasttag));
                    in.putExtra("pre", context.getResources().getString(R.string.fasttag));
                } else if (title.equals(context.getResources().getString(R.string.emicollection))) {
                    in = new Intent(context, OSerDynamicDetail.class);
                    in.putExtra("TAG", context.getResources().getString(R.string.emicollection));
                    in.putExtra("pre", context.getResources().getString(R.string.emicollection));
                } else if (title.equals(context.getResources().getString(R.string.redeem))) {
                    FragmentManager fm = ((Activity) context).getFragmentManager();
                    RedeemDiscountDialog dialog = new RedeemDiscountDialog();
                    dialog.show(fm, "dialog");
                    return;
                } else if (title.equals(context.getResources().getString(R.string.txt_Registration))) {
                    in = new Intent(context, Registration.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    return;
                } else if (title.equalsIgnoreCase(context.getResources().getString(R.string.topuprequestlist))) {
                    // This is the only title matched with equalsIgnoreCase. The list screen opens
                    // only after the server reports success.
                    loadTopupRequests(context);
                    return;
                } else if (title.equals(context.getResources().getString(R.string.txt_voucher))) {
                    in = new Intent(context, VoucherEntry.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    return;
                } else if (title.equals(context.getResources().getString(R.string.txt_vouchersummary))) {
                    in = new Intent(context, VoucherReportsInput.class);
                    // Passes "Homepage" under activity_name, and the host is finished after the
                    // start.
                    in.putExtra("activity_name", "Homepage");
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    return;
                } else if (title.equals(context.getResources().getString(R.string.txt_topuptransfer))) {
                    in = new Intent(context, TopupTransfer.class);
                    // Sends pagetype "home" to the transfer screen before replacing the host.
                    in.putExtra("pagetype", "home");
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    return;
                } else if (title.equals(context.getResources().getString(R.string.trnstatus))) {
                    in = new Intent(context, TransactionStatus.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    return;
                } else if(title.equals(context.getResources().getString(R.string.whatsapp))){
                    // Builds a chat link by appending the stored number from AppPrefs to a fixed
                    // prefix. It is opened with ACTION_VIEW, and the host is not finished.
                    String whatsappUrl = "https://wa.me/91"+AppPrefs.getWhatsappNo();
                    Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                    whatsappIntent.setData(Uri.parse(whatsappUrl));
                    context.startActivity(whatsappIntent);
                    return;
                }else if (title.equals(context.getResources().getString(R.string.cylinder)) ||
                        title.equals(context.getResources().getString(R.string.muncipalcorp)) ||
                        title.equals(context.getResources().getString(R.string.creditcard)) ||
                        title.equals(context.getResources().getString(R.string.licpre)) ||
                        title.equals(context.getResources().getString(R.string.cms)) ||
                        title.equals(context.getResources().getString(R.string.covin)) ||
                        title.equals(context.getResources().getString(R.string.ottsubscription)) ||
                        title.equals(context.getResources().getString(R.string.busbooking)) ||
                        title.equals(context.getResources().getString(R.string.hotelbooking)) ||
                        title.equals(context.getResources().getString(R.string.flightbooking))) {
                    // Each of these ten titles only shows the comingsoon toast; nothing is
                    // launched.
                    Toast.makeText(context, context.getResources().getString(R.string.comingsoon), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // A title that matches no branch is ignored.
                    return;
                }
                // Bill payment screens keep the home page open
                in.putExtra("sernm", context.getResources().getString(R.string.selectopr));
                // Only the bill-payment branches and fasttag reach this point. Every other branch
                // returns, which is also why in is definitely assigned here.
                context.startActivity(in);
                ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }

            // Fetches the AEPS credentials from the server and opens the AEPS dashboard
            private void requestAepsLogin() {
                // Covers building and queuing the request only; the reply is handled in the
                // callbacks.
                try {
                    // The progress indicator is shown before the request. Each callback path that
                    // handles a reply dismisses it before showing a result.
                    BasePage.showProgress(context);
                    String req, body;
                    StringBuilder sb = new StringBuilder();
                    // The request is XML carrying the type MGAEP plus the stored mobile number and
                    // SMS password, both trimmed.
                    sb.append("<MRREQ>");
                    sb.append("<REQTYPE>MGAEP</REQTYPE>");
                    sb.append("<MOBILENO>" + AppPrefs.getMobileNo().trim() + "</MOBILENO>");
                    sb.append("<SMSPWD>" + AppPrefs.getSmsPassword().trim() + "</SMSPWD>");
                    sb.append("</MRREQ>");
                    req = sb.toString();

                    BasePage pg = new BasePage();
                    // BasePage wraps the XML in a SOAP envelope for the MGAEPSParameter method.
                    body = pg.buildSoapEnvelope(req, "MGAEPSParameter");
                    // Posted to OtherService.asmx under the configured base URL. The body is sent
                    // as bytes from getBytes(), which uses the platform default charset.
                    ANRequest.PostRequestBuilder anReq = AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
                    anReq.setContentType("application/soap+xml");
                    anReq.addByteBody(body.getBytes());
                    anReq.setTag("MGAEPSParameter");
                    anReq.setPriority(Priority.HIGH);
                    // getAsString runs the request asynchronously, and exactly one of onError or
                    // onResponse receives the outcome.
                    anReq.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onError(ANError anError) {
                            // The HTTP code and body are logged only when a non-zero code was
                            // recorded. The detail is always logged, followed by the common error
                            // dialog.
                            if (anError.getErrorCode() != 0) {
                                Log.d("AepsDebug", "onError errorCode : " + anError.getErrorCode());
                                Log.d("AepsDebug", "onError errorBody : " + anError.getErrorBody());
                            }
                            Log.d("AepsDebug", "onError errorDetail : " + anError.getErrorDetail());
                            BasePage.dismissProgress();
                            BasePage.showErrorDialog(context, context.getString(R.string.common_error), R.drawable.error);
                        }

                        @Override
                        public void onResponse(String response) {
                            // An empty reply is not processed further.
                            if (!response.isEmpty()) {
                                try {
                                    BasePage.dismissProgress();
                                    // The JSON is cut out of the SOAP reply, from the first { to
                                    // the last } inclusive. For example, "<r>{"MRRESP":{...}}</r>"
                                    // yields just the braces part. If the reply has no {, indexOf
                                    // gives -1, substring throws, and the catch below shows the
                                    // common error.
                                    JSONObject json = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    JSONObject mrresp = json.getJSONObject("MRRESP");
                                    // An STCODE of 0 means success, and STMSG is then an object
                                    // holding the credentials. Any other code treats STMSG as a
                                    // plain message string and shows it in the error dialog.
                                    if (mrresp.getInt("STCODE") == 0) {
                                        JSONObject stmsg = mrresp.getJSONObject("STMSG");
                                        // Each field is read with getString, so a missing key
                                        // throws JSONException and the catch below shows the
                                        // common error instead of opening the dashboard.
                                        String sk = stmsg.getString("SK");
                                        String sak = stmsg.getString("SAK");
                                        String bcId = stmsg.getString("BCID");
                                        String bcEmail = stmsg.getString("BCEMAIL");
                                        String phone = stmsg.getString("PH");
                                        String cpid = stmsg.getString("CPID");
                                        // The AEPS library dashboard receives the returned keys
                                        // and IDs, while UserId comes from AppPrefs rather than
                                        // the reply. It is started for result, so the outcome
                                        // returns to the host's onActivityResult with request code
                                        // 1236.
                                        Intent in = new Intent(context, DashboardActivity.class);
                                        in.putExtra("saltKey", sak);
                                        in.putExtra("secretKey", sk);
                                        in.putExtra("BcId", bcId);
                                        in.putExtra("UserId", AppPrefs.getUserId());
                                        in.putExtra("bcEmailId", bcEmail);
                                        in.putExtra("Phone1", phone);
                                        in.putExtra("cpid", cpid);
                                        ((Activity) context).startActivityForResult(in, 1236);
                                    } else {
                                        BasePage.showErrorDialog(context, mrresp.getString("STMSG"), R.drawable.error);
                                    }
                                } catch (Exception e) {
                                    // Covers parsing failures in the reply, which end in the
                                    // common error dialog.
                                    e.printStackTrace();
                                    BasePage.dismissProgress();
                                    BasePage.showErrorDialog(context, context.getResources().getString(R.string.common_error), R.drawable.error);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // Failures while building or queuing the request, such as a null stored value,
                    // are only printed here.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The tile count follows the shared list's current size.
        return services.size();
    }

    /**
     * The task is started only when a network is reported, and otherwise the checkinternet error
     * is shown.
     */
    private void loadTopupRequests(Context context) {
        try {
            if (BasePage.isNetworkConnected(context)) {

                // The task gets a listener, twelve key names and the method name
                // GetTopupRequestList. Success is judged in onResult from
                // AppPrefs.getResponseStatus equal to "0", not from the list passed in. On success
                // the list screen starts and the host finishes; otherwise the stored response
                // message is shown.
                new TopupRequestListTask(context, new TopupRequestListListener() {
                    @Override
                    public void onResult(ArrayList<TopupRequestItem> objTopupRequest) {
                        if (AppPrefs.getResponseStatus().equals("0")) {
                            Intent intent = new Intent(context, TopupRequestList.class);
                            ServiceGridAdapter.this.context.startActivity(intent);
                            ((Activity) (ServiceGridAdapter.this.context)).finish();
                        } else {
                            BasePage.showErrorDialog(context, AppPrefs.getResponseMessage(), R.drawable.error);
                        }
                    }
                }, "FIRMNAME", "ORDERID",
                        "ORDERAMT", "MEMBERCODE",
                        "TOPUPAMT", "BANKNAME",
                        "PAYMENTMODE", "DISCPER",
                        "DISCRS", "ORDERDATE",
                        "WT", "WTN").send("GetTopupRequestList");

            } else
                BasePage.showErrorDialog(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
        } catch (Exception ex) {
            // Any exception is printed and also sent to Crashlytics as a non-fatal report.
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

}
