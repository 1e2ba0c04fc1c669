/*
 * Shows the operators of one service. The "TAG" extra is matched without regard to case against
 * string resources to pick a service id, a service code and the title, and any unmatched tag falls
 * back to DTH. Prepaid, postpaid and DTH also read the "mobileno" and "amount" extras to pass to
 * the adapter. With storage permissions granted, a one-time pass deletes cached per-service jpg
 * images and records a preference flag; without them, the permissions are requested. The operators
 * from getServicePlans then fill a two-column RecyclerView, or an empty view is shown when there
 * are none.
 */
package com.prisavo;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.model.AppConfig;
import com.norvalia.model.ServiceInfo;
import com.prisavo.adapter.OperatorAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the operators of one service chosen by the "TAG" extra. Each tag sets the service id, the
 * service codes and the title.
 */
public class OperatorGrid extends BaseActivity {

    /**
     * These stay empty strings unless the tag is prepaid, postpaid or the DTH fallback. In those
     * cases they take the extras, which are null if the extras are absent.
     */
    String mobileNo = "", amount = "";
    TextView emptyView;
    RecyclerView recyclerView;
    /**
     * Must be present in the intent, because it is dereferenced by the first comparison in
     * onCreate.
     */
    String tag;
    SessionManage sessionManage;

    @Override
    public void onBackPressed() {
        // CLEAR_TOP removes activities above an existing HomePage, and finish() then removes this
        // screen too.
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left,
                R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.operator_list);
        getSupportActionBar();

        ImageView back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Every branch below assigns all three values, so these empty defaults never reach
        // getServicePlans.
        String serviceCode = "";
        String serviceType = "";
        String serviceid = "";

        emptyView = (TextView) findViewById(R.id.none);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.cust);

        Intent in = getIntent();
        tag = in.getStringExtra("TAG");

        // Matching ignores case, and branches are tried in order, so the first resource equal to
        // the tag wins.
        if(tag.equalsIgnoreCase(getResources().getString(R.string.lbl_mobilerecharge)))
        {
            serviceid = getResources().getString(R.string.prepaidserviceid);
            serviceCode = "pr";
            serviceType = "pr";
            // Only prepaid, postpaid and DTH read these extras; the utility services leave
            // mobileNo and amount empty.
            mobileNo = in.getStringExtra("mobileno");
            amount = in.getStringExtra("amount");
            showTitleBar(getResources().getString(R.string.lbl_mobilerecharge));
        }
        else if (tag.equalsIgnoreCase(getResources().getString(R.string.lbl_postpaid)))
        {
            serviceid = getResources().getString(R.string.postpaidserviceid);
            serviceCode = "po";
            serviceType = "po";
            mobileNo = in.getStringExtra("mobileno");
            amount = in.getStringExtra("amount");
            showTitleBar(getResources().getString(R.string.lbl_postpaid));
        }
        else if (tag.equalsIgnoreCase(getResources().getString(R.string.electricity)))
        {
            serviceid = getResources().getString(R.string.electricityserviceid);
            serviceCode = "ele";
            serviceType = "ele";
            showTitleBar(getResources().getString(R.string.electricity));
        }
        else if (tag.equalsIgnoreCase(getResources().getString(R.string.gas)))
        {
            serviceid = getResources().getString(R.string.gasserviceid);
            serviceCode = "gas";
            serviceType = "gas";
            showTitleBar(getResources().getString(R.string.gas));
        }
        else if (tag.equalsIgnoreCase(getResources().getString(R.string.emicollection)))
        {
            serviceid = getResources().getString(R.string.emiserviceid);
            serviceCode = "emi";
            serviceType = "emi";
            showTitleBar(getResources().getString(R.string.emicollection));
        }
        else if (tag.equalsIgnoreCase(getResources().getString(R.string.internet)))
        {
            serviceid = getResources().getString(R.string.internetserviceid);
            serviceCode = "int";
            serviceType = "int";
            showTitleBar(getResources().getString(R.string.internet));
        }
        else if (tag.equalsIgnoreCase(getResources().getString(R.string.insurance)))
        {
            serviceid = getResources().getString(R.string.insuranceserviceid);
            serviceCode = "ins";
            serviceType = "ins";
            showTitleBar(getResources().getString(R.string.insurance));
        }
        else if (tag.equalsIgnoreCase(getResources().getString(R.string.landline)))
        {
            serviceid = getResources().getString(R.string.landserviceid);
            serviceCode = "land";
            serviceType = "land";
            showTitleBar(getResources().getString(R.string.landline));
        }
        else if (tag.equalsIgnoreCase(getResources().getString(R.string.water)))
        {
            serviceid = getResources().getString(R.string.waterserviceid);
            serviceCode = "wat";
            serviceType = "wat";
            showTitleBar(getResources().getString(R.string.water));
        }
        else if (tag.equalsIgnoreCase(getResources().getString(R.string.loan)))
        {
            serviceid = getResources().getString(R.string.loanid);
            serviceCode = "loan";
            serviceType = "loan";
            showTitleBar(getResources().getString(R.string.loan));
        }
        else if (tag.equalsIgnoreCase(getResources().getString(R.string.fasttag)))
        {
            serviceid = getResources().getString(R.string.fastatgid);
            serviceCode = "fst";
            serviceType ="fst";
            showTitleBar(getResources().getString(R.string.fasttag));
        }
        else if (tag.equalsIgnoreCase(getResources().getString(R.string.otherutility)))
        {
            serviceid = getResources().getString(R.string.otherutilityid);
            serviceCode = "ot";
            serviceType = "ot";
            showTitleBar(getResources().getString(R.string.otherutility));
        }
        else if (tag.equalsIgnoreCase(getResources().getString(R.string.gpay)))
        {
            // gpay reuses the other-utility service id and differs only in its service code and
            // title.
            serviceid = getResources().getString(R.string.otherutilityid);
            serviceCode = "gpay";
            serviceType = "gpay";
            showTitleBar(getResources().getString(R.string.gpay));
        }

        else
        {
            // Any tag not matched above, including an unknown one, is treated as DTH with DTH's
            // title.
            serviceid = getResources().getString(R.string.dthserviceid);
            serviceCode = "d";
            serviceType = "d";
            mobileNo = in.getStringExtra("mobileno");
            amount = in.getStringExtra("amount");
            showTitleBar(getResources().getString(R.string.lbl_dth));
        }

        // Both storage permissions are needed before the cached image files are touched.
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        // Without both permissions the cleanup is skipped and only requested. Because the flag is
        // still empty, the cleanup runs on a later onCreate once the permissions are granted.
        if (BasePage.hasPermissions(this, permissions))
        {
            sessionManage = new SessionManage(OperatorGrid.this);
            // cached operator images are removed once, then the flag is set
            if(sessionManage.getPreference("0").equals(""))
            {
                try {
                    // The loop covers every service in the list, not just the current one, so one
                    // pass clears images for all services.
                    ArrayList<ServiceInfo> serviceList = getServiceList(this, true);
                    for (int i = 0; i < serviceList.size(); i++) {
                        File directory;
                        // Public DCIM is used when external storage is mounted, and the data
                        // directory otherwise.
                        if (isExternalStorageMounted()) {
                            directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        } else {
                            directory = Environment.getDataDirectory();
                        }

                        // A file is deleted only when the app-named folder exists, so a missing
                        // folder means nothing is removed.
                        File folder = new File(directory.getAbsoluteFile() + "/" + AppConfig.getAppName());
                        if (folder.exists()) {
                            // Each cached image is named by its service id plus ".jpg", for
                            // example "<serviceId>.jpg" inside the app's folder.
                            File file = new File(directory.getAbsoluteFile() + "/" + AppConfig.getAppName() + "/" + serviceList.get(i).getServiceId() + ".jpg");
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                    }
                    // The flag is written only after the loop completes. An IndexOutOfBounds or
                    // NullPointerException skips it, so the pass is tried again on the next
                    // onCreate.
                    sessionManage.setPreference("0", "1");

                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            //asking for permission
            ActivityCompat.requestPermissions(this, permissions, 1);
        }

        // plans decides only between the empty view and the list; each branch below fetches the
        // same plans again for its adapter.
        ArrayList<ServiceInfo> plans = getServicePlans(this, serviceid, serviceCode, "OperatorGrid");
        // With zero operators the list is hidden and the "none" view is shown.
        if (plans.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            RecyclerView.Adapter mAdapter;
            // Prepaid, postpaid and DTH use gridview_operator_row_item. All other services use
            // operator_list_item.
            if (serviceType.equals("pr") || serviceType.equals("d") || serviceType.equals("po")) {
                ArrayList<ServiceInfo> operators = getServicePlans(this, serviceid, serviceCode, "OperatorGrid");
                mAdapter = new OperatorAdapter(OperatorGrid.this, R.layout.gridview_operator_row_item, operators, serviceType, mobileNo, amount);
                // Both branches use a two-column grid and the same arguments, differing only in
                // the row layout.
                recyclerView.setLayoutManager(new GridLayoutManager(OperatorGrid.this, 2));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                mAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(mAdapter);
            } else {
                ArrayList<ServiceInfo> operators = getServicePlans(this, serviceid, serviceCode, "OperatorGrid");
                // mobileNo and amount are still the empty strings here, because these services
                // never read the extras.
                mAdapter = new OperatorAdapter(OperatorGrid.this, R.layout.operator_list_item, operators, serviceType,mobileNo,amount);
                recyclerView.setLayoutManager(new GridLayoutManager(OperatorGrid.this, 2));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                mAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(mAdapter);

            }
        }


    }

}
