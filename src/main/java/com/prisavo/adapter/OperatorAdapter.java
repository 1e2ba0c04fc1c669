/*
 * Binds a list of ServiceInfo entries to recycled tiles that each show the service name, a
 * background colour chosen from keywords in that name, and an icon, and turns a tap on a tile into
 * the launch of a payment screen. The constructor fixes the service type code, the customer number
 * and amount, and the folder where downloaded logos are looked for. onBindViewHolder reads these
 * to find each icon. The click listener reads them again to pick the target activity and its
 * extras, then finishes the current activity.
 */
package com.prisavo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.OSerDynamicDetail;
import com.norvalia.model.AppConfig;
import com.norvalia.model.ServiceInfo;
import com.prisavo.DTH;
import com.prisavo.Prepaid;
import com.prisavo.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

public class OperatorAdapter extends RecyclerView.Adapter<OperatorAdapter.OperatorViewHolder> {
    /**
     * Backing list, kept by reference as passed in; getItemCount, every bind and every tap index
     * into it, so it must not be null.
     */
    ArrayList<ServiceInfo> items = null;
    /**
     * imageFile and drawableName are per-bind scratch values kept in fields; each bind writes both
     * before reading them, so no value carries over from one row to the next.
     */
    File imageFile;
    Context context;
    int itemLayout;
    /**
     * Forwarded unchanged as the mobileno and amount extras to the Prepaid and DTH screens; the
     * bill-payment branches do not send them.
     */
    String mobileNumber, amount;
    private BasePage basePage;
    /**
     * Root under which logo files are looked for, as imageDir/app name/key.jpg; set once in the
     * constructor.
     */
    private File imageDir;
    String drawableName;
    /**
     * Only the click listener uses this, and it overwrites the value on every tap before building
     * the intent.
     */
    String selectedServiceId;

    public OperatorAdapter(Context context, int itemLayout, ArrayList<ServiceInfo> items,
                           String type, String number, String amount) {
        this.itemLayout = itemLayout;
        this.context = context;
        this.items = items;
        mobileNumber = number;
        this.amount = amount;
        serviceType = type;
        // This BasePage instance is used only for the storage check below and to start logo
        // downloads during binding.
        basePage = new BasePage();
        // Logos live in the public DCIM folder when external storage is mounted, otherwise under
        // the device data directory.
        if (basePage.isExternalStorageMounted()) {
            imageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            imageDir = Environment.getDataDirectory();

        }
    }

    /**
     * Although declared after the constructor, this initializer runs before the constructor body,
     * so the type passed in replaces the empty default. The codes pr, po and d key icons by
     * operator ID, and every code decides which screen a tap opens.
     */
    private String serviceType = "";

    @Override
    public OperatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new OperatorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final OperatorViewHolder holder, int position) {

        ServiceInfo item = items.get(position);
        holder.titleText.setText(item.getServiceName());
        // These checks are independent rather than else-if. When a name contains several keywords,
        // the last matching check sets the colour. A name matching none keeps the layout's plain
        // background, not the colour of a row bound earlier to this recycled view.
        holder.container.setBackgroundResource(0);
        // Each check upper-cases the name and looks for a substring, so a keyword may sit anywhere
        // in the name and letter case does not matter; several keywords share one colour value.
        if (item.getServiceName().toUpperCase().contains("JIO")) {
            holder.container.setBackgroundColor(Color.parseColor("#005AAC"));
        }

        if (item.getServiceName().toUpperCase().contains("AIRTEL")) {
            holder.container.setBackgroundColor(Color.parseColor("#E4222B"));
        }
        if (item.getServiceName().toUpperCase().contains("VODAFONE")) {
            holder.container.setBackgroundColor(Color.parseColor("#EE2737"));
        }
        if (item.getServiceName().toUpperCase().contains("IDEA")) {
            holder.container.setBackgroundColor(Color.parseColor("#EE2737"));
        }
        if (item.getServiceName().toUpperCase().contains("BSNL")) {
            holder.container.setBackgroundColor(Color.parseColor("#FFF402"));
        }
        if (item.getServiceName().toUpperCase().contains("RELIANCE")) {
            holder.container.setBackgroundColor(Color.parseColor("#005AAC"));
        }
        if (item.getServiceName().toUpperCase().contains("BIG TV")) {
            holder.container.setBackgroundColor(Color.parseColor("#c90003"));
        }
        if (item.getServiceName().toUpperCase().contains("DISH TV")) {
            holder.container.setBackgroundColor(Color.parseColor("#EF4723"));
        }
        if (item.getServiceName().toUpperCase().contains("TATA SKY")) {
            holder.container.setBackgroundColor(Color.parseColor("#5488BD"));
        }
        if (item.getServiceName().toUpperCase().contains("VIDEOCON")) {
            holder.container.setBackgroundColor(Color.parseColor("#603D76"));
        }
        if (item.getServiceName().toUpperCase().contains("SUN TV")) {
            holder.container.setBackgroundColor(Color.parseColor("#DC332F"));
        }

        // Prepaid, postpaid and DTH icons are keyed by type plus operator ID: type pr with
        // operator 12 gives drawable pr12 and file .../pr12.jpg. The type keeps the case it was
        // passed with, so PR gives PR12. Other types key the file by service ID and look up a
        // drawable named 0.
        if (serviceType.equalsIgnoreCase("pr") || serviceType.equalsIgnoreCase("po") || serviceType.equalsIgnoreCase("d")) {
            imageFile = new File(imageDir.getAbsoluteFile() + "/" + AppConfig.getAppName() + "/" + serviceType + item.getOperatorId() + ".jpg");
            drawableName = serviceType + item.getOperatorId();
        } else {
            imageFile = new File(imageDir.getAbsoluteFile() + "/" + AppConfig.getAppName() + "/" + item.getServiceId() + ".jpg");
            drawableName = "0";
        }

        // getIdentifier returns 0 when the app packages no drawable of that name, which sends the
        // bind on to the downloaded file or the placeholder.
        int imageResource = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());

        // A bundled drawable wins over a downloaded file with the same key.
        if (imageResource != 0) {
            holder.iconImage.setImageResource(imageResource);
        } else {
            // The downloaded logo is scaled to fit inside an 80 by 80 pixel box, keeping its
            // aspect ratio; the placeholder shows while it loads and stays if the file cannot be
            // decoded.
            if (imageFile.exists()) {
                RequestCreator request;
                request = Picasso.get().load(imageFile);
                request.resize(80,80);
                request.centerInside();
                request.placeholder(R.drawable.imagenotavailable);
                request.error(R.drawable.imagenotavailable);
                request.into(holder.iconImage);

            } else {
                // The placeholder is shown before downloadServiceLogo is called, so the tile has an
                // image whatever the fetch does. Any exception is printed and does not stop the
                // bind.
                try {
                    RequestCreator request;
                    request = Picasso.get().load(R.drawable.imagenotavailable);
                    request.resize(80,80);
                    request.centerInside();
                    request.placeholder(R.drawable.imagenotavailable);
                    request.error(R.drawable.imagenotavailable);
                    request.into(holder.iconImage);
                    // Passes the service ID, the icon key and the value 960 on to BasePage. The
                    // bind does not wait for the result, so the tile keeps the placeholder until a
                    // later bind finds a file at imageFile.
                    basePage.downloadServiceLogo(context, item.getServiceId(), drawableName, "960");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Each bind replaces the previous listener, so a recycled view never opens the screen of a
        // row it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Item fields are read when the tap happens, through holder.getAdapterPosition(), not from the
                // position captured at bind time.
                String selectedOperatorId = items.get(holder.getAdapterPosition()).getOperatorId();
                selectedServiceId = items.get(holder.getAdapterPosition()).getServiceId();
                String selectedOpcode = items.get(holder.getAdapterPosition()).getSmsCode();
                String selectedServiceNM = items.get(holder.getAdapterPosition()).getServiceName();
                String selectedPlan = items.get(holder.getAdapterPosition()).getPlansLink();
                Intent intent;

                // Prepaid and postpaid both open Prepaid but swap the roles of two extras. Here
                // postpaid carries the prepaid label, serName carries the chosen service name and
                // postserName carries the select-operator prompt.
                if (serviceType.equalsIgnoreCase("pr")) {

                    intent = new Intent(context, Prepaid.class);

                    intent.putExtra("postpaid", context.getResources().getString(R.string.prepaid));
                    intent.putExtra("oprid", selectedOperatorId);
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("mobileno", mobileNumber);
                    intent.putExtra("amount", amount);
                    intent.putExtra("oprCode", selectedOpcode);
                    intent.putExtra("serName", selectedServiceNM);
                    intent.putExtra("planLink", selectedPlan);
                    intent.putExtra("position", holder.getAdapterPosition());
                    intent.putExtra("postserName", context.getResources().getString(R.string.selectopr));

                } else if (serviceType.equalsIgnoreCase("po")) {

                    // For postpaid, serName carries the prompt and postserName the chosen name;
                    // unlike prepaid, no oprid extra is sent.
                    intent = new Intent(context, Prepaid.class);
                    intent.putExtra("postpaid", context.getResources().getString(R.string.lbl_postpaid));
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("postserName", selectedServiceNM);
                    intent.putExtra("oprCode", selectedOpcode);
                    intent.putExtra("planLink", selectedPlan);
                    intent.putExtra("position", holder.getAdapterPosition());
                    intent.putExtra("serName", context.getResources().getString(R.string.selectopr));
                    intent.putExtra("mobileno", mobileNumber);
                    intent.putExtra("amount", amount);


                } else if (serviceType.equalsIgnoreCase("ele")) {                                     // Electricity

                    // Bill-type services all open OSerDynamicDetail with a label in pre plus
                    // service ID, name, plan link, operator code and position; only this
                    // electricity branch also sets TAG.
                    intent = new Intent(context, OSerDynamicDetail.class);
                    intent.putExtra("TAG", context.getResources().getString(R.string.electricity));
                    intent.putExtra("pre", context.getResources().getString(R.string.electricity));
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("sernm", selectedServiceNM);
                    intent.putExtra("planlink", selectedPlan);
                    intent.putExtra("opcode", selectedOpcode);
                    intent.putExtra("position", holder.getAdapterPosition());
                } else if (serviceType.equalsIgnoreCase("gas") || serviceType.equalsIgnoreCase("wat")) { // Gas, water
                    intent = new Intent(context, OSerDynamicDetail.class);
                    // Gas and water share one branch, and a second check on the type picks which
                    // label goes into pre.
                    intent.putExtra("pre", context.getResources().getString(serviceType.equalsIgnoreCase("gas") ? R.string.gas : R.string.water));
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("sernm", selectedServiceNM);
                    intent.putExtra("planlink", selectedPlan);
                    intent.putExtra("opcode", selectedOpcode);
                    intent.putExtra("position", holder.getAdapterPosition());

                } else if (serviceType.equalsIgnoreCase("emi")) {                                    // EMI Collection
                    intent = new Intent(context, OSerDynamicDetail.class);
                    intent.putExtra("pre", context.getResources().getString(R.string.emicollection));
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("sernm", selectedServiceNM);
                    intent.putExtra("planlink", selectedPlan);
                    intent.putExtra("opcode", selectedOpcode);
                    intent.putExtra("position", holder.getAdapterPosition());

                } else if (serviceType.equalsIgnoreCase("int")) {                                    // Internet
                    intent = new Intent(context, OSerDynamicDetail.class);
                    intent.putExtra("pre", context.getResources().getString(R.string.internet));
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("sernm", selectedServiceNM);
                    intent.putExtra("planlink", selectedPlan);
                    intent.putExtra("opcode", selectedOpcode);
                    intent.putExtra("position", holder.getAdapterPosition());
                } else if (serviceType.equalsIgnoreCase("ins")) {                                    // Insurance
                    intent = new Intent(context, OSerDynamicDetail.class);
                    intent.putExtra("pre", context.getResources().getString(R.string.insurance));
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("sernm", selectedServiceNM);
                    intent.putExtra("planlink", selectedPlan);
                    intent.putExtra("opcode", selectedOpcode);
                    intent.putExtra("position", holder.getAdapterPosition());
                } else if (serviceType.equalsIgnoreCase("land")) {                                   // Landline
                    intent = new Intent(context, OSerDynamicDetail.class);
                    intent.putExtra("pre", context.getResources().getString(R.string.landline));
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("sernm", selectedServiceNM);
                    intent.putExtra("planlink", selectedPlan);
                    intent.putExtra("opcode", selectedOpcode);
                    intent.putExtra("position", holder.getAdapterPosition());
                } else if (serviceType.equalsIgnoreCase("loan")) {                                   // Loan
                    intent = new Intent(context, OSerDynamicDetail.class);
                    intent.putExtra("pre", context.getResources().getString(R.string.loan));
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("sernm", selectedServiceNM);
                    intent.putExtra("planlink", selectedPlan);
                    intent.putExtra("opcode", selectedOpcode);
                    intent.putExtra("position", holder.getAdapterPosition());
                } else if (serviceType.equalsIgnoreCase("fst")) {                                    // Fast tag
                    intent = new Intent(context, OSerDynamicDetail.class);
                    intent.putExtra("pre", context.getResources().getString(R.string.fasttag));
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("sernm", selectedServiceNM);
                    intent.putExtra("planlink", selectedPlan);
                    intent.putExtra("opcode", selectedOpcode);
                    intent.putExtra("position", holder.getAdapterPosition());
                } else if (serviceType.equalsIgnoreCase("gpay")) {
                    intent = new Intent(context, OSerDynamicDetail.class);
                    intent.putExtra("pre", context.getResources().getString(R.string.gpay));
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("sernm", selectedServiceNM);
                    intent.putExtra("planlink", selectedPlan);
                    intent.putExtra("opcode", selectedOpcode);
                    intent.putExtra("position", holder.getAdapterPosition());
                } else {

                    // DTH
                    intent = new Intent(context, DTH.class);
                    // Any code not matched above, d included, falls through to DTH; like prepaid,
                    // this branch also forwards operator ID, customer number and amount.
                    intent.putExtra("oprid", selectedOperatorId);
                    intent.putExtra("serid", selectedServiceId);
                    intent.putExtra("oprCode", selectedOpcode);
                    intent.putExtra("serName", selectedServiceNM);
                    intent.putExtra("planLink", selectedPlan);
                    intent.putExtra("mobileno", mobileNumber);
                    intent.putExtra("amount", amount);
                    intent.putExtra("position", holder.getAdapterPosition());
                }
                // The context must be an Activity, because after starting the next screen it is
                // cast to apply the slide transition and to finish, which closes this selection
                // screen.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.pull_in_right,
                        R.anim.push_out_left);
                ((Activity) context).finish();
            }
        });

    }


    /**
     * Looks up its three views once per inflated tile so binds can reuse them. The item layout
     * must contain item_text, item_image and a LinearLayout with id linearLayout for these casts
     * and the later calls to work.
     */
    class OperatorViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView iconImage;
        LinearLayout container;

        OperatorViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.item_text);

            iconImage = (ImageView) itemView.findViewById(R.id.item_image);
            container = (LinearLayout) itemView.findViewById(R.id.linearLayout);


        }
    }
}
