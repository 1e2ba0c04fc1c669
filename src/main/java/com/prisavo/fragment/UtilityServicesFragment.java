/*
 * Shows transaction report rows for a single service type, chosen by the page position passed to
 * newInstance. onCreate maps the stored position to a service-id string. onCreateView finds the
 * list and the empty-state text and then calls loadServices. loadServices builds a ServiceFilter
 * over the shared TransactionReportRequest.transactionList, and its filtering step both selects
 * the matching rows and updates the views. The order matters, because the filter reads serviceType
 * and both views and all of them must be set first.
 */
package com.prisavo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.data.RechargeInfo;
import com.norvalia.requests.TransactionReportRequest;
import com.prisavo.R;
import com.prisavo.adapter.ReportRowAdapter;

import java.util.ArrayList;

public class UtilityServicesFragment extends Fragment {
    private String serviceType;
    TextView notFoundText;
    RecyclerView serviceList;

    public UtilityServicesFragment() {
    }


    /**
     * Only the position goes into the argument bundle, which is kept when the fragment is
     * recreated and is read back in onCreate.
     */
    public static UtilityServicesFragment newInstance(int position, String servicetype) {
        UtilityServicesFragment f = new UtilityServicesFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    public void  loadServices() {
        // The filter runs inside its constructor, so creating it is enough. TransactionReportRequest.transactionList
        // must be non-null, because copying a null list throws.
        new ServiceFilter(TransactionReportRequest.transactionList);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments exist only when the fragment comes from newInstance; creating it with the bare
        // constructor leaves them null, and this call then throws.
        int position = getArguments().getInt("position");
        // Positions 0 to 8 each map to a fixed id string, for example position 3 gives "14"; any
        // other position falls back to "0".
        switch (position) {

            case 0:
                serviceType = "1";
                break;
            case 1:
               serviceType = "2";
                break;
            case 2:
                serviceType = "3";
                break;
            case 3:
                serviceType = "14";
                break;
            case 4:
                serviceType = "17";
                break;
            case 5:
                serviceType = "11";
                break;
            case 6:
                serviceType = "18";
                break;
            case 7:
                serviceType = "26";
                break;
            case  8:
                serviceType = "19";
                break;

            default:
                serviceType = "0";
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.utilityservices_fragment, container, false);
        BasePage basePage = new BasePage();
        serviceList = (RecyclerView) view.findViewById(R.id.utilityservice_list);
        notFoundText = (TextView) view.findViewById(R.id.service_not_found);
        loadServices();

        return view;
    }

    /**
     * An inner class, so the filter can read serviceType and reach this fragment's views and
     * context directly.
     */
    class ServiceFilter extends Filter {

        ArrayList<RechargeInfo> mArrayList;
        ArrayList<RechargeInfo> mFilteredList;

        public ServiceFilter(ArrayList<RechargeInfo> arrayList) {
            mArrayList = arrayList;
            // Filtering works on a copy, because the clear() at the start of performFiltering
            // would otherwise empty the shared source list.
            mFilteredList = new ArrayList<>(mArrayList);
            // filter right away by this fragment's service type and show the result
            performFiltering(serviceType);
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            mFilteredList.clear();
            final FilterResults results = new FilterResults();

            // onCreate always sets a non-empty serviceType, so in this fragment the exact-match
            // branch is the one taken.
            if (charSequence == null || charSequence.length() == 0) {
                mFilteredList.addAll(mArrayList);
            } else {
                // The pattern is upper-cased and trimmed, but each service id is only upper-cased
                // and must match it exactly: "14" matches an id of "14" but not "140" or " 14".
                final String filterPattern = charSequence.toString().toUpperCase().trim();

                for (final RechargeInfo service : mArrayList) {
                    if (service.getServiceId().toUpperCase().equals(filterPattern)) {
                        mFilteredList.add(service);
                    }
                }
            }

            results.values = mFilteredList;
            results.count = mFilteredList.size();

            // The views are changed inside the filtering step, which here runs on the calling
            // thread because the constructor invokes it directly from onCreateView.
            if (mFilteredList.size() > 0) {
                serviceList.setVisibility(View.VISIBLE);
                notFoundText.setVisibility(View.GONE);
                // The adapter gets mFilteredList itself rather than a copy, so any later filtering
                // pass would change the rows it holds.
                ReportRowAdapter mAdapter = new ReportRowAdapter(getContext(), mFilteredList, R.layout.trnreport_custom_row);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                serviceList.setLayoutManager(mLayoutManager);
                serviceList.setItemAnimator(new DefaultItemAnimator());
                serviceList.setAdapter(mAdapter);
            } else {
                notFoundText.setVisibility(View.VISIBLE);
                serviceList.setVisibility(View.GONE);
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

        }
    }

}
