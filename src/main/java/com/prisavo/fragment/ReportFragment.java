/*
 * Builds the report menu screen. It inflates the report layout, reads the member and base levels
 * from stored preferences into the shared SessionConfig levels, and fills a RecyclerView with
 * titled, iconed menu entries. Which entries appear depends on how those two levels compare, and
 * the list is handed to a ReportMenuAdapter shown with a vertical LinearLayoutManager. The list is
 * rebuilt each time the view is created; onResume and onPause add nothing beyond the base class.
 */
package com.prisavo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.SessionConfig;
import com.norvalia.model.AppPrefs;
import com.crashlytics.android.Crashlytics;
import com.prisavo.R;
import com.prisavo.adapter.ReportMenuAdapter;
import com.prisavo.model.MenuEntry;

import java.util.ArrayList;

public class ReportFragment extends Fragment  {

    RecyclerView reportList;
    /**
     * Rebuilt in onCreateView, and the adapter receives this same list.
     */
    ArrayList<MenuEntry> reportItems;

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_report, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar();


        reportList = (RecyclerView) v.findViewById(R.id.report_recycler_view);

        reportItems = new ArrayList<MenuEntry>();
        // Reused for each entry. After the if/else it still holds the last entry built, which the
        // shared add below appends.
        MenuEntry obj;

        // All titles are read from string resources before branching, whether or not the chosen
        // branch uses them.
        String myLedgerText = getActivity().getResources().getString(R.string.lbl_myledger);
        String memberDiscLedgerText = getActivity().getResources().getString(R.string.lbl_memberdiscledger);
        String memberLedgerText = getActivity().getResources().getString(R.string.lbl_memberledger);
        String topupReceiveText = getActivity().getResources().getString(R.string.topuprcv);
        String topupListText = getActivity().getResources().getString(R.string.topuplist);
        String memberlist = getActivity().getResources().getString(R.string.lbl_memberlst);
        String trnreportText = getActivity().getResources().getString(R.string.trnreport);
        String ministatementText = getActivity().getResources().getString(R.string.ministatement);
        String memberoutstanding = getActivity().getResources().getString(R.string.moutstanding);
        String prod_discount_matrix = getActivity().getResources().getString(R.string.discount_matrix);

        String prod_ord_status = getActivity().getResources().getString(R.string.prod_ord_status);
        String trnstatus = getActivity().getResources().getString(R.string.trnstatus);
        String aepsreporttext = getResources().getString(R.string.aeps_report);
        String matmreporttext = getResources().getString(R.string.matm_report);
        // Levels are parsed only when both stored values are non-empty; otherwise SessionConfig keeps
        // whatever levels it already holds. If the member level parses and the base level does
        // not, only currentLevel changes, and the exception is sent to Crashlytics.
        try {
            // Both getters must return non-null values, since only NumberFormatException is caught
            // around this check.
            if (!(AppPrefs.getMemberLevel().equalsIgnoreCase("")) && !(AppPrefs.getBaseLevel().equalsIgnoreCase(""))) {
                // The SessionConfig fields are static, so these values stay visible to any other
                // code that reads them after this view is built.
                SessionConfig.currentLevel = Integer.parseInt(AppPrefs.getMemberLevel());
                SessionConfig.retailerLevel = Integer.parseInt(AppPrefs.getBaseLevel());
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

        // For example, member level 5 with base level 3 takes this branch, and member level 2 with
        // base level 3 takes the other; equal levels also take this branch.
        if (SessionConfig.currentLevel >= SessionConfig.retailerLevel) {

            // This branch lists nine entries in this order: transaction status, transaction
            // report, mini statement, top-up receive, own ledger, product order status, discount
            // matrix, aeps report and matm report.
            obj = new MenuEntry(0, "");
            obj.setTitle(trnstatus);
            obj.setIconName("ic_report");
            reportItems.add(obj);

            obj = new MenuEntry(0, "");
            obj.setTitle(trnreportText);
            obj.setIconName("ic_transactionreport");
            reportItems.add(obj);

            obj = new MenuEntry(0, "");
            obj.setTitle(ministatementText);
            obj.setIconName("ic_ministatement");
            reportItems.add(obj);

            obj = new MenuEntry(0, "");
            obj.setTitle(topupReceiveText);
            obj.setIconName("ic_topuprev");
            reportItems.add(obj);

            obj = new MenuEntry(0, "");
            obj.setTitle(myLedgerText);
            obj.setIconName("ic_ledger");
            reportItems.add(obj);

            obj = new MenuEntry(0, "");
            obj.setTitle(prod_ord_status);
            obj.setIconName("ic_ecommerce");
            reportItems.add(obj);

            obj = new MenuEntry(0, "");
            obj.setTitle(prod_discount_matrix);
            obj.setIconName("ic_discount_matrix");
            reportItems.add(obj);
            /*AEPS REpoprt Menu*/
            obj = new MenuEntry(0, "");
            obj.setTitle(aepsreporttext);
            obj.setIconName("ic_aeps");
            reportItems.add(obj);


            // The matm entry is not added here; the add after the if/else appends it as the ninth
            // item.
            obj = new MenuEntry(0, "");
            obj.setTitle(matmreporttext);
            obj.setIconName("ic_matm");
        } else {
            // This branch lists ten entries: transaction status, transaction report, own ledger,
            // top-up receive, member ledger, member list, member outstanding, top-up list, member
            // discount ledger and discount matrix.
            obj = new MenuEntry(0, "");
            obj.setTitle(trnstatus);
            obj.setIconName("ic_report");
            reportItems.add(obj);

            obj = new MenuEntry(0, "");
            obj.setTitle(trnreportText);
            obj.setIconName("ic_transactionreport");
            reportItems.add(obj);

            obj = new MenuEntry(0, "");
            obj.setTitle(myLedgerText);
            obj.setIconName("ic_ledger");
            reportItems.add(obj);

            obj = new MenuEntry(0, topupReceiveText);
            obj.setTitle(topupReceiveText);
            obj.setIconName("ic_topuprev");
            reportItems.add(obj);

            obj = new MenuEntry(0, "");
            obj.setTitle(memberLedgerText);
            obj.setIconName("ic_ledger");
            reportItems.add(obj);

            obj = new MenuEntry(0, "");
            obj.setTitle(memberlist);
            obj.setIconName("ic_memberlist");
            reportItems.add(obj);


            obj = new MenuEntry(0, "");
            obj.setTitle(memberoutstanding);
            obj.setIconName("ic_memberoutstanding");
            reportItems.add(obj);
            obj = new MenuEntry(0, "");
            obj.setTitle(topupListText);
            obj.setIconName("ic_wallet");
            reportItems.add(obj);
            obj = new MenuEntry(0, "");
            obj.setTitle(memberDiscLedgerText);
            obj.setIconName("ic_ledger");
            reportItems.add(obj);

            // The shared add after the if/else appends this entry as the tenth item.
            obj = new MenuEntry(0, "");
            obj.setTitle(prod_discount_matrix);
            obj.setIconName("ic_discount_matrix");

        }

        reportItems.add(obj);


        // The adapter gets the full list at once, and the list is not changed after this point.
        ReportMenuAdapter menuAdapter = new ReportMenuAdapter(getContext(), reportItems);
        reportList.setLayoutManager(new LinearLayoutManager(getContext()));
        reportList.setItemAnimator(new DefaultItemAnimator());
        reportList.setAdapter(menuAdapter);

        return v;
    }

    @Override
    public void onPause()
    {
        super.onPause();

    }

}
