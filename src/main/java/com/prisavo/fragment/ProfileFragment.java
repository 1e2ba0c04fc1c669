/*
 * Shows the signed-in user's profile: onCreateView fills the name, mobile number and outstanding
 * balance from AppPrefs, puts the app version in the footer, loads a fixed profile picture and
 * lists three menu entries. Tapping the footer opens baseUrl in a viewing activity. The logout
 * text hands the fragment's context to BaseActivity.logout. The edit-profile text goes through
 * this fragment's onClick to the EditProfile screen. Both screen changes use the same
 * pull-in-right and push-out-left transition.
 */
package com.prisavo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.model.AppConfig;
import com.norvalia.model.AppPrefs;
import com.prisavo.BaseActivity;
import com.prisavo.EditProfile;
import com.prisavo.R;
import com.prisavo.adapter.MenuListAdapter;
import com.prisavo.model.MenuEntry;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import java.util.ArrayList;
import java.util.Objects;

public class ProfileFragment extends Fragment implements View.OnClickListener {
    TextView editProfileButton, logoutButton, footerText,
            nameText, mobileText, balanceText;
    RecyclerView menuList;
    ArrayList<MenuEntry> menuItems;
    ImageView profileImage;
    String selfBankLabel;
    /**
     * Static, so every instance of this fragment shares the one address that the footer opens.
     */
    static String baseUrl = "http://www.softwarehouse.example/";
    /**
     * A plain instance made with new, used only to call logout with this fragment's context.
     */
    BaseActivity baseActivity = new BaseActivity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fregment, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar();


        menuList = (RecyclerView) view.findViewById(R.id.manu_list);
        profileImage = (ImageView) view.findViewById(R.id.profile_pic);
        editProfileButton = (TextView) view.findViewById(R.id.nav_header_edit_profile);
        logoutButton = (TextView) view.findViewById(R.id.logout);
        nameText = (TextView) view.findViewById(R.id.nav_header_name);
        mobileText = (TextView) view.findViewById(R.id.nav_header_mobile);
        balanceText = (TextView) view.findViewById(R.id.outstandingValue);
        footerText=view.findViewById(R.id.footer_login);
        footerText.setText("Version: "+AppConfig.getAppVersion());



        nameText.setText(AppPrefs.getUserName());
        mobileText.setText(AppPrefs.getMobileNo());
        balanceText.setText("O/S: ₹ " + AppPrefs.getOutstanding());

        menuItems = new ArrayList<>();

        footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl));
                startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

       
        // Loads a bundled drawable while skipping Picasso's disk and memory caches. fit() scales
        // the image to the ImageView's bounds, so Picasso waits until the view has been measured.
        RequestCreator rc = Picasso.get().load(R.drawable.profileimagenotavailable);
        rc.networkPolicy(NetworkPolicy.NO_CACHE);
        rc.memoryPolicy(MemoryPolicy.NO_CACHE);
        rc.fit();
        rc.placeholder(R.drawable.profileimagenotavailable);
        rc.into(profileImage);
        // Edit profile is routed through this fragment's onClick, which checks the view id; logout
        // uses its own anonymous listener instead.
        editProfileButton.setOnClickListener(this);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseActivity.logout(getContext());
            }
        });


        String kyc_upload = getResources().getString(R.string.kyc_upload);
        String settingmenu = getResources().getString(R.string.setting);
        selfBankLabel = getResources().getString(R.string.selfbamk);

        // Each entry starts from a zero id and an empty string, and then gets its title from a
        // string resource and its icon as a resource name rather than a resource id.
        MenuEntry menuitem1 = new MenuEntry(0,"");
        menuitem1.setTitle(kyc_upload);
        menuitem1.setIconName("ic_kyc_black");


        MenuEntry menuitem2 = new MenuEntry(0,"");
        menuitem2.setTitle(settingmenu);
        menuitem2.setIconName("ic_settings");

        MenuEntry menuitem3 = new MenuEntry(0,"");
        menuitem3.setTitle(selfBankLabel);
        menuitem3.setIconName("ic_bank");

        // The order of these adds is the order of the rows in the menu list.
        menuItems.add(menuitem1);
        menuItems.add(menuitem2);
        menuItems.add(menuitem3);

        MenuListAdapter menuAdapter = new MenuListAdapter(getContext(), menuItems);
        menuList.setLayoutManager(new LinearLayoutManager(getContext()));
        menuList.setItemAnimator(new DefaultItemAnimator());
        menuList.setAdapter(menuAdapter);

        return view;
    }

    @Override
    public void onClick(View v) {

        // Only the edit-profile id is handled, so a click from any other view registered here does
        // nothing.
        switch (v.getId()) {

            case R.id.nav_header_edit_profile:
                Intent intent = new Intent(getActivity(), EditProfile.class);
                getContext().startActivity(intent);
                // Throws NullPointerException if the fragment has already been detached from its
                // activity when the click arrives.
                Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;


        }
    }




}
