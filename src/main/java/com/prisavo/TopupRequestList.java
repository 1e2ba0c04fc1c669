/*
 * Shows top-up requests in an expandable list whose adapter wraps the shared
 * TopupRequestListTask.requestList. Other code can make the list redraw through the static
 * refreshAdapter, which works only after onCreate has built the adapter. showStatusAlert reads the
 * last response status and message from AppPrefs and shows either a confirmation dialog or an
 * error dialog. Back always leads to HomePage.
 */
package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.norvalia.BasePage;
import com.norvalia.asynctask.TopupRequestListTask;
import com.norvalia.model.AppPrefs;
import com.norvalia.interfaces.DiscountListener;
import com.prisavo.adapter.TopupRequestAdapter;

public class TopupRequestList extends BaseActivity implements DiscountListener {

    /**
     * Static so that refreshAdapter can reach it without an instance. It is assigned in onCreate,
     * so refreshAdapter needs onCreate to have run first.
     */
    private static TopupRequestAdapter requestAdapter;

    /**
     * Redraws the list from the shared request list after that list has changed in place.
     */
    public static void refreshAdapter() {
        requestAdapter.notifyDataSetChanged();
    }

    @Override
    public void showStatusAlert() {
        // "0" is the success status. Any other value shows the stored message as an error dialog
        // instead.
        if (AppPrefs.getResponseStatus().equals("0")) {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(TopupRequestList.this);
            alertDialog.setTitle(R.string.app_name);
            alertDialog.setMessage(AppPrefs.getResponseMessage());
            alertDialog.setPositiveButton("OK", (dialog, which) -> {
                        dialog.dismiss();
                        // The OK button calls refreshRequests on an adapter made with the
                        // no-argument constructor, not on requestAdapter.
                        new TopupRequestAdapter().refreshRequests();
                    }
            );
            alertDialog.show();
        } else {
            BasePage.showErrorDialog(TopupRequestList.this, AppPrefs.getResponseMessage(), R.drawable.error);
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts HomePage with backpage set to "home" and does not finish this activity.
        Intent i = new Intent(TopupRequestList.this, HomePage.class);
        i.putExtra("backpage", "home");
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topuprequestlist);
        showTitleBar(getResources().getString(R.string.topuprequestlist));


        ImageView backImageView = findViewById(R.id.back);
        backImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed(); //go back to home page
            }
        });
        ExpandableListView requestList = findViewById(R.id.exp_list);
        // The adapter holds TopupRequestListTask.requestList itself, so that list must be filled
        // before this screen opens. Later changes to it show after refreshAdapter.
        requestAdapter = new TopupRequestAdapter(TopupRequestList.this, TopupRequestListTask.requestList);
        requestList.setAdapter(requestAdapter);

    }

}
