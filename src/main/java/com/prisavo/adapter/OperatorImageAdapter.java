/*
 * Spinner adapter over ServiceInfo records in which row 0 is a fixed operator prompt and every
 * later row shows a service name with a logo. buildView picks the logo source in this order: a
 * bundled drawable named prefix plus service id, then a saved jpg under the image folder. If
 * neither exists, it shows a placeholder and asks BasePage to download the logo. Picasso loads the
 * chosen source, fitted to the icon.
 */
package com.prisavo.adapter;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.model.AppConfig;
import com.norvalia.model.ServiceInfo;
import com.prisavo.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

public class OperatorImageAdapter extends ArrayAdapter<ServiceInfo> {
    ArrayList<ServiceInfo> items = null;
    int layoutResId;
    private Activity activity;
    private BasePage basePage;
    private String iconPrefix;
    /**
     * The public DCIM folder when basePage reports external storage mounted, otherwise the system
     * data directory; it is fixed at construction.
     */
    private File imageDir;

    public OperatorImageAdapter(Activity activity, int nLayoutResourceID, ArrayList<ServiceInfo> items, String iconPrefix) {
        super(activity, nLayoutResourceID,items);
        this.activity=activity;
        this.items = items;
        layoutResId = nLayoutResourceID;
        this.basePage = new BasePage();
        this.iconPrefix = iconPrefix;
        this.imageDir = basePage.isExternalStorageMounted() ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) : Environment.getDataDirectory();
    }

    public View buildView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, so hiding the icon for row 0 never leaks into
        // other rows.
        view=activity.getLayoutInflater().inflate(layoutResId,viewGroup,false);
        OperatorImageHolder holder=new OperatorImageHolder();
        holder.icon =(ImageView)view.findViewById(R.id.spinnerimageIcon);
        holder.label=(TextView)view.findViewById(R.id.spinnerOperator);
        ServiceInfo dataItem = items.get(i);
        // Row 0's data item is read but not shown; the prompt string takes its place.
        if(i==0){
            holder.icon.setVisibility(View.GONE);
            holder.label.setText(activity.getResources().getString(R.string.lbl_operator));
        } else {
            holder.label.setText(dataItem.getServiceName());
            // For example, prefix op_ and service id 12 give the drawable name op_12 and the file
            // path <imageDir>/<app name>/op_12.jpg.
            File userFile = new File(imageDir.getAbsoluteFile()+"/"+ AppConfig.getAppName()+"/"+iconPrefix+dataItem.getServiceId()+".jpg");
            String drawableName = iconPrefix+dataItem.getServiceId();
            // getIdentifier returns 0 when no drawable has that name, which sends the lookup on to
            // the saved file.
            int resId = this.activity.getResources().getIdentifier(drawableName, "drawable", this.activity.getPackageName());
            RequestCreator requestCreater = null;
            if(resId != 0){
                requestCreater = Picasso.get().load(resId);
            }else {
                if (!userFile.exists()) {
                    // no bundled or saved logo: show the placeholder and fetch the logo
                    try {
                        requestCreater = Picasso.get().load(R.drawable.imagenotavailable);
                        requestCreater.fit();
                        requestCreater.placeholder(R.drawable.imagenotavailable);
                        requestCreater.error(R.drawable.imagenotavailable);
                        requestCreater.into(holder.icon);
                        basePage.downloadServiceLogo(activity, dataItem.getServiceId(), iconPrefix + dataItem.getServiceId(), "959");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returns early so the shared Picasso setup below is not run on this path.
                    return view;
                }
                requestCreater = Picasso.get().load(userFile);
            }
            requestCreater.fit();
            requestCreater.placeholder(R.drawable.imagenotavailable);
            requestCreater.error(R.drawable.imagenotavailable);
            requestCreater.into(holder.icon);
        }

        return view;
    }

    @Override
    public ServiceInfo getItem(int i) {
        // Reads from the same list that the rows are built from, so position 0 gives the prompt
        // row's data item.
        return items.get(i);
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return buildView(i, view, viewGroup);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return buildView(i, view, viewGroup);
    }
    static class OperatorImageHolder {
        ImageView icon;
        TextView label;
    }
}
