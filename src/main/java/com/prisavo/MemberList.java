/*
 * Shows the member list in a vertical RecyclerView and sets up the title bar, back arrow and crash
 * handler. The rows come from getMemberList, which is called once in onCreate. Leaving the screen
 * goes to HomePage with the "backpage" extra set to "report".
 */
package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.model.MemberInfo;
import com.crashlytics.android.Crashlytics;
import com.prisavo.adapter.MemberListAdapter;
import com.prisavo.crash.CrashHandler;

import java.util.ArrayList;

public class MemberList extends BaseActivity {


    RecyclerView memberListView;



    @Override
    public void onBackPressed() {
        // finish() runs before HomePage starts, so this screen is not left in the back stack.
        // FLAG_ACTIVITY_CLEAR_TOP makes Android close any activities above an existing HomePage in
        // the task instead of stacking a new one.
        finish();
        Intent intHome = new Intent(this, HomePage.class);
        intHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intHome.putExtra("backpage", "report");
        startActivity(intHome);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberlist);
        // The instanceof check keeps a CrashHandler that is already installed, so each new screen
        // does not replace it with a fresh one.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
                    MemberList.this));
        }

        getSupportActionBar();
        showTitleBar(getResources().getString(R.string.lbl_memberlst));
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // This empty list only holds a value until getMemberList returns.
        ArrayList<MemberInfo> members = new ArrayList<>();
        memberListView = (RecyclerView) findViewById( R.id.listMemberlist );

        // Any exception while loading or binding is printed and sent to Crashlytics. The list then
        // keeps whatever state the layout gave it, since setVisibility is never reached.
        try {
            members = getMemberList(MemberList.this);
            MemberListAdapter mladapter = new MemberListAdapter(MemberList.this, members, R.layout.memberlist_custom_row);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(MemberList.this);
            memberListView.setLayoutManager(layoutManager);
            memberListView.setItemAnimator(new DefaultItemAnimator());
            memberListView.setAdapter(mladapter);
            memberListView.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the shared progress dialog so it does not stay on screen after this activity
        // loses focus.
        BasePage.dismissProgress();
    }
}
