/*
 * Builds the home screen: onCreateView inflates the layout, starts a six-image banner slider, and
 * fills a horizontal operator strip each for prepaid and DTH plus several four-column service
 * grids. Operator lists come from BasePage.getServicePlans. The utility and booking grids read
 * lists held in GlobalData, which ServiceMenu builds the first time they are missing. The banking,
 * wallet, financial and other-service lists are rebuilt on every view creation. The session level
 * decides whether the operator and banking sections are shown. onActivityResult reacts only to a
 * cancelled result whose "result" extra is absent or empty, by showing a toast.
 */
package com.prisavo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.GlobalData;
import com.norvalia.SessionConfig;
import com.norvalia.ServiceMenu;
import com.norvalia.model.ServiceInfo;
import com.norvalia.data.ServiceItem;
import com.prisavo.SliderImageLoader;
import com.prisavo.adapter.OperatorAdapter;
import com.prisavo.adapter.ServiceGridAdapter;

import java.util.ArrayList;

import ss.com.bannerslider.Slider;

public class HomeFragment extends Fragment implements View.OnClickListener {
    RecyclerView mobileRecycler, dthRecycler, utilityRecycler, bookingRecycler, bankingRecycler,
            financialRecycler, walletRecycler, otherServiceRecycler;
    LinearLayout operatorLayout,bankingLayout;
    TextView utilityTitle;
    private Slider bannerSlider;
    /**
     * Compared with the incoming code in onActivityResult; a result arriving with any other
     * request code is ignored entirely.
     */
    private int requestCode = 10923;
    ServiceItem utilityItem, moneyTransferItem, topupItem, covinItem,cylinderItem;
    ArrayList<ServiceItem> utilityItems, moneyTransferItems, walletItems, covinItems;
    ArrayList<ServiceInfo> prepaidOperators,dthOperators;
    /**
     * Created with new and used only to fetch the prepaid and DTH operator lists in onCreateView.
     */
    private BasePage basePage = new BasePage();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code must match before the intent is read, so
        // unrelated results fall through without touching data.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                data.getStringExtra("result");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                //Handle cancel
                if (data != null) {
                    // The cancel path may deliver no intent at all, so data is null-checked first;
                    // on a cancel with null data nothing is shown.
                    String result = data.getStringExtra("result");

                    // Only a missing extra or an exactly empty string triggers the toast; a value
                    // of spaces such as " " is not treated as blank.
                    if (result == null || result.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "response is blank", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.prisavo.R.layout.fragment_home, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar();

        mobileRecycler = (RecyclerView) view.findViewById(com.prisavo.R.id.recy_mobile);
        dthRecycler = (RecyclerView) view.findViewById(com.prisavo.R.id.recy_dth);
        utilityRecycler = (RecyclerView) view.findViewById(com.prisavo.R.id.utility_recycler);
        bookingRecycler = (RecyclerView) view.findViewById(com.prisavo.R.id.booking_recycler);
        bankingRecycler = (RecyclerView) view.findViewById(com.prisavo.R.id.banking_recycler);

        financialRecycler = (RecyclerView) view.findViewById(com.prisavo.R.id.finacial_recycler);
        walletRecycler = (RecyclerView) view.findViewById(com.prisavo.R.id.wallet_recycler);
        otherServiceRecycler = (RecyclerView) view.findViewById(com.prisavo.R.id.otherservice_recycler);

        LinearLayout bookingLayout = view.findViewById(com.prisavo.R.id.booking_layout);
        TextView tvBank = view.findViewById(com.prisavo.R.id.tv_bank);
        operatorLayout = view.findViewById(com.prisavo.R.id.operartorlayout);
        bankingLayout = view.findViewById(com.prisavo.R.id.banking_service);
        utilityTitle = view.findViewById(com.prisavo.R.id.tv_utilty);

       // Sets the image loader that the banner slider library uses to fetch slide images, before
       // the slider view below is looked up and given its adapter.
       Slider.init(new SliderImageLoader(getContext()));

        bannerSlider = view.findViewById(com.prisavo.R.id.banner_slider1);
        bannerSlider.setIndicatorStyle(2);
        // MainSliderAdapter supplies six fixed URLs, and setSelectedSlide(0) then opens the slider
        // on the first of them.
        bannerSlider.setAdapter(new MainSliderAdapter());
        bannerSlider.setSelectedSlide(0);

        // The service id comes from a string resource, and the "pr" code is passed again to the
        // matching OperatorAdapter, so the fetched list and its adapter agree on the operator
        // type; DTH does the same with "d".
        prepaidOperators = basePage.getServicePlans(getContext(), getResources().getString(com.prisavo.R.string.prepaidserviceid),"pr","");

        dthOperators = basePage.getServicePlans(getContext(), getResources().getString(com.prisavo.R.string.dthserviceid),"d","");

        // Sessions below retailer level lose both the operator strips and the banking grid and get
        // a different utility heading; the mobile and DTH recyclers never receive an adapter in
        // that case, while the hidden banking grid is still filled further down.
        if(SessionConfig.currentLevel < SessionConfig.retailerLevel){
            operatorLayout.setVisibility(View.GONE);
            bankingLayout.setVisibility(View.GONE);
            utilityTitle.setText(getResources().getString(com.prisavo.R.string.topupandother));
        }
        else {

            operatorLayout.setVisibility(View.VISIBLE);
            bankingLayout.setVisibility(View.VISIBLE);

            RecyclerView.Adapter operAdapter = new OperatorAdapter(getContext(), com.prisavo.R.layout.gridview_operator_row, prepaidOperators, "pr","","");
            // The third argument turns on reverse layout, so the strip is laid out from its end:
            // in a left-to-right layout the first operator appears at the right edge.
            mobileRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
            mobileRecycler.setItemAnimator(new DefaultItemAnimator());
            operAdapter.notifyDataSetChanged();
            mobileRecycler.setAdapter(operAdapter);


            RecyclerView.Adapter dthadapter = new OperatorAdapter(getContext(), com.prisavo.R.layout.gridview_operator_row, dthOperators, "d","","");
            dthRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
            dthRecycler.setItemAnimator(new DefaultItemAnimator());
            dthadapter.notifyDataSetChanged();
            dthRecycler.setAdapter(dthadapter);
        }
        // A null list means the shared menus were never built. The cylinder tile is appended only
        // inside this branch, so it is added once per built list and not again each time the view
        // is recreated. buildUtilityServices must leave GlobalData.utilityServices non-null, or
        // the add call throws.
        if(GlobalData.utilityServices == null){
            ServiceMenu.buildUtilityServices();
            ServiceMenu.buildBookingServices();
            cylinderItem = new ServiceItem(); cylinderItem.setTitle(getString(com.prisavo.R.string.cylinder));
            cylinderItem.setImageId(com.prisavo.R.drawable.ic_cyclinder);
            GlobalData.utilityServices.add(cylinderItem);

        }

            // The adapter is given the shared GlobalData list itself, so whatever that list holds
            // when the grid binds is what appears.
            ServiceGridAdapter utilityAdapter = new ServiceGridAdapter(getContext(), GlobalData.utilityServices);
            utilityRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
            utilityRecycler.setItemAnimator(new DefaultItemAnimator());
            utilityRecycler.setAdapter(utilityAdapter);

        // Runs both builders again when the booking list is still missing. The utility grid above
        // is already bound to the list it read at that point.
        if(GlobalData.bookingServices == null){
            ServiceMenu.buildUtilityServices();
            ServiceMenu.buildBookingServices();
        }
        ServiceGridAdapter bookingAdapter = new ServiceGridAdapter(getContext(), GlobalData.bookingServices);
        bookingRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        bookingRecycler.setItemAnimator(new DefaultItemAnimator());
        bookingRecycler.setAdapter(bookingAdapter);

        // A fresh list on every onCreateView keeps tiles from piling up across view recreations;
        // the single moneyTransferItem field is reused as a builder and ends up holding the last
        // tile.
        moneyTransferItems = new ArrayList<>();
        moneyTransferItem = new ServiceItem();
        moneyTransferItem.setTitle(getString(com.prisavo.R.string.moneytransfer));
        moneyTransferItem.setImageId(com.prisavo.R.drawable.ic_moneytransfer);
        moneyTransferItems.add(moneyTransferItem);

        moneyTransferItem = new ServiceItem();
        moneyTransferItem.setTitle(getString(com.prisavo.R.string.aeps));
        moneyTransferItem.setImageId(com.prisavo.R.drawable.ic_aeps);
        moneyTransferItems.add(moneyTransferItem);

        moneyTransferItem = new ServiceItem();
        moneyTransferItem.setTitle(getString(com.prisavo.R.string.matm));
        moneyTransferItem.setImageId(com.prisavo.R.drawable.ic_matm);
        moneyTransferItems.add(moneyTransferItem);

        moneyTransferItem = new ServiceItem();
        moneyTransferItem.setTitle(getString(com.prisavo.R.string.fasttag));
        moneyTransferItem.setImageId(com.prisavo.R.drawable.ic_fastag);
        moneyTransferItems.add(moneyTransferItem);

        moneyTransferItem = new ServiceItem();
        moneyTransferItem.setTitle(getString(com.prisavo.R.string.aeps_settlement));
        moneyTransferItem.setImageId(com.prisavo.R.drawable.ic_balance);
        moneyTransferItems.add(moneyTransferItem);


        ServiceGridAdapter bankingAdapter = new ServiceGridAdapter(getContext(), moneyTransferItems);
        // Four entries fill one row of four; AEPS settlement starts a second row.
        bankingRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        bankingRecycler.setItemAnimator(new DefaultItemAnimator());
        bankingRecycler.setAdapter(bankingAdapter);

        // Three wallet tiles, which fit within one row of the four-column grid.
        walletItems = new ArrayList<>();
        topupItem = new ServiceItem();
        topupItem.setTitle(getString(com.prisavo.R.string.topuprequest));
        topupItem.setImageId(com.prisavo.R.drawable.ic_topuprequest);
        walletItems.add(topupItem);

        topupItem = new ServiceItem();
        topupItem.setTitle(getString(com.prisavo.R.string.redeem));
        topupItem.setImageId(com.prisavo.R.drawable.ic_wallet1);
        walletItems.add(topupItem);

        topupItem = new ServiceItem();
        topupItem.setTitle(getString(com.prisavo.R.string.gpay));
        topupItem.setImageId(com.prisavo.R.drawable.ic_pay);
        walletItems.add(topupItem);

        ServiceGridAdapter walletAdapter = new ServiceGridAdapter(getContext(), walletItems);
        walletRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        walletRecycler.setItemAnimator(new DefaultItemAnimator());
        walletRecycler.setAdapter(walletAdapter);

        // Despite the field names, this list feeds the financial grid, while the utility grid
        // shows GlobalData.utilityServices.
        utilityItems = new ArrayList<>();
        utilityItem = new ServiceItem();
        utilityItem.setTitle(getString(com.prisavo.R.string.muncipalcorp));
        utilityItem.setImageId(com.prisavo.R.drawable.ic_muncipal);
        utilityItems.add(utilityItem);

        utilityItem = new ServiceItem();
        utilityItem.setTitle(getString(com.prisavo.R.string.creditcard));
        utilityItem.setImageId(com.prisavo.R.drawable.ic_creditcard);
        utilityItems.add(utilityItem);

        utilityItem = new ServiceItem();
        utilityItem.setTitle(getString(com.prisavo.R.string.licpre));
        utilityItem.setImageId(com.prisavo.R.drawable.ic_lic_premium);
        utilityItems.add(utilityItem);

        utilityItem = new ServiceItem();
        utilityItem.setTitle(getString(com.prisavo.R.string.cms));
        utilityItem.setImageId(com.prisavo.R.drawable.ic_cms);
        utilityItems.add(utilityItem);

        ServiceGridAdapter financialAdapter = new ServiceGridAdapter(getContext(), utilityItems);
        financialRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        financialRecycler.setItemAnimator(new DefaultItemAnimator());
        financialRecycler.setAdapter(financialAdapter);

        // Two tiles for the other-services grid, again held in a list rebuilt on each view
        // creation.
        covinItems = new ArrayList<>();
        covinItem = new ServiceItem();
        covinItem.setTitle(getString(com.prisavo.R.string.covin));
        covinItem.setImageId(com.prisavo.R.drawable.ic_covin);
        covinItems.add(covinItem);

        covinItem = new ServiceItem();
        covinItem.setTitle(getString(com.prisavo.R.string.ottsubscription));
        covinItem.setImageId(com.prisavo.R.drawable.ic_subscription);
        covinItems.add(covinItem);

        ServiceGridAdapter otherServiceAdapter = new ServiceGridAdapter(getContext(), covinItems);
        otherServiceRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        otherServiceRecycler.setItemAnimator(new DefaultItemAnimator());
        otherServiceRecycler.setAdapter(otherServiceAdapter);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {

    }



    /**
     * Six fixed banners. The count returned by getItemCount() must stay equal to the number of cases handled
     * in onBindImageSlide(), or extra positions get nothing loaded.
     */
    public class MainSliderAdapter extends ss.com.bannerslider.adapters.SliderAdapter {

        @Override
        public int getItemCount() {
            return 6;
        }

        @Override
        public void onBindImageSlide(int position, ss.com.bannerslider.viewholder.ImageSlideViewHolder imageSlider) {
            // Every handled position overwrites this value. The default case returns before
            // binding, so a position outside 0 to 5 leaves its slide unbound.
            String imageURL = "";

            switch (position) {
                case 0:
                    imageURL = "https://www.rechargehub.example/Web/Images/Front/slider/011.jpg";
                    break;
                case 1:
                    imageURL = "https://www.rechargehub.example/Web/Images/Front/slider/012.jpg";
                    break;
                case 2:
                    imageURL = "https://www.rechargehub.example/Web/Images/Front/slider/013.jpg";
                    break;
                case 3:
                    imageURL = "https://www.rechargehub.example/Web/Images/Front/slider/014.jpg";
                    break;
                case 4:
                    imageURL = "https://www.rechargehub.example/Web/Images/Front/slider/015.jpg";
                    break;
                case 5:
                    imageURL = "https://www.rechargehub.example/Web/Images/Front/slider/016.jpg";
                    break;
                default:
                    return;
            }

            // The same drawable serves as both the placeholder and the error image, so a slide
            // that is still loading looks the same as one that failed.
            imageSlider.bindImageSlide(imageURL, com.prisavo.R.drawable.imagenotavailable, com.prisavo.R.drawable.imagenotavailable);
        }
    }
}
