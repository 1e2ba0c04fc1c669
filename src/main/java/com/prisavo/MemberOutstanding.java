/*
 * Shows the total outstanding amount and a per-member outstanding list, both read from static
 * fields on MemberOutstandingData. Nothing here fetches that data, so the screen shows whatever
 * those fields hold when onCreate runs. The back arrow and the system back key both lead to
 * HomePage with "backpage" set to "report".
 */
package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.data.MemberOutstandingData;
import com.crashlytics.android.Crashlytics;
import com.prisavo.adapter.MemberOutstandingAdapter;
import com.prisavo.crash.CrashHandler;

public class MemberOutstanding extends BaseActivity {


    RecyclerView outstandingListView;
    TextView totalOutstandingView;


    @Override
    public void onBackPressed()        {
        // Unlike the member list screen, this calls neither finish() nor FLAG_ACTIVITY_CLEAR_TOP.
        // This activity stays in the back stack under the new HomePage.
        Intent intHome = new Intent( this, HomePage.class );
        intHome.putExtra( "backpage", "report" );
        startActivity( intHome );
        overridePendingTransition( R.anim.pull_in_left, R.anim.push_out_right );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberoutstanding);

        // A CrashHandler is installed only when the current default handler is not already one.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
                    MemberOutstanding.this));
        }

        showTitleBar(getResources().getString(R.string.moutstanding));
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        totalOutstandingView= (TextView)findViewById(R.id.txt_ttloutstanding);
        // The total is set outside the try block below. A failure here, such as a missing view, is
        // not caught or logged by that block.
        totalOutstandingView.setText(MemberOutstandingData.totalOutstanding);
        outstandingListView = (RecyclerView) findViewById( R.id.listMoutstanding );
        try{
            // The adapter gets the static outstandingList itself. The rows reflect that list as it
            // stands when the adapter is built.
            MemberOutstandingAdapter mladapter = new MemberOutstandingAdapter(MemberOutstanding.this, MemberOutstandingData.outstandingList, R.layout.moutstanding_custom_layout);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(MemberOutstanding.this);
            outstandingListView.setLayoutManager(layoutManager);
            outstandingListView.setItemAnimator(new DefaultItemAnimator());
            outstandingListView.setAdapter(mladapter);
        }catch (Exception ex){
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        BasePage.dismissProgress();
    }
}
