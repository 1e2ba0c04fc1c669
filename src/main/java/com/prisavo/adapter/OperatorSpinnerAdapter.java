/*
 * Builds operator spinner rows from ServiceInfo records. The first row is a prompt with its icon
 * hidden, and each other row shows the service name plus a logo loaded by Picasso. The logo comes
 * from a bundled drawable if one is named after the prefix and service id, otherwise from a saved
 * jpg under the image folder. If neither exists, a placeholder is shown and BasePage is asked to
 * download the logo. The closed spinner and its drop-down use the same build.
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

public class OperatorSpinnerAdapter extends ArrayAdapter<ServiceInfo> {
    ArrayList<ServiceInfo> items = null;
    int layoutResId;
    private Activity activity;
    private BasePage basePage;
    private String iconPrefix;
    /**
     * Chosen once in the constructor: the public DCIM folder when basePage reports mounted
     * external storage, otherwise the data directory.
     */
    private File imageDir;
    public OperatorSpinnerAdapter(Activity activity, int nLayoutResourceID, ArrayList<ServiceInfo> items, String iconPrefix){
        super(activity, nLayoutResourceID,items);
        this.activity=activity;
        this.items = items;
        layoutResId = nLayoutResourceID;
        this.basePage = new BasePage();
        this.iconPrefix = iconPrefix;
        this.imageDir = basePage.isExternalStorageMounted() ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) : Environment.getDataDirectory();
    }

    public View buildView(int i, View view, ViewGroup viewGroup) {
        // The given view is ignored and a new row is inflated, so settings such as the hidden icon
        // stay with row 0.
        view = activity.getLayoutInflater().inflate(layoutResId, viewGroup, false);
        OperatorSpinnerHolder holder = new OperatorSpinnerHolder();
        holder.icon = (ImageView) view.findViewById(R.id.spinnerimageIcon);
        holder.label = (TextView) view.findViewById(R.id.spinnerOperator);
        ServiceInfo dataItem = items.get(i);
        if (i == 0) {
            holder.icon.setVisibility(View.GONE);
            holder.label.setText(activity.getResources().getString(R.string.lbl_operator));
        } else {
            holder.label.setText(dataItem.getServiceName());
            // With prefix op_ and service id 7, this path is <imageDir>/<app name>/op_7.jpg, and
            // the drawable name below is op_7.
            File userFile = new File(imageDir.getAbsoluteFile()+"/"+ AppConfig.getAppName()+"/"+iconPrefix+dataItem.getServiceId()+".jpg");
            String drawableName = iconPrefix+dataItem.getServiceId();
            int resId = this.activity.getResources().getIdentifier(drawableName, "drawable", this.activity.getPackageName());
            RequestCreator requestCreater;
            // A nonzero id means the app bundles a drawable of that name, and it wins over any
            // saved file.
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
                    // Leaves before the common Picasso calls, since the placeholder request has
                    // already been sent to the icon.
                    return view;
                }
                requestCreater = Picasso.get().load(userFile);
            }
            // No fit() is applied here, so the image is not resized to the icon's bounds before
            // display.
            requestCreater.placeholder(R.drawable.imagenotavailable);
            requestCreater.error(R.drawable.imagenotavailable);
            requestCreater.into(holder.icon);
        }
        return view;
    }
    @Override
    public ServiceInfo getItem(int i) {
        return items.get(i);
    }
    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {        return buildView(i, view, viewGroup);    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return buildView(i, view, viewGroup);
    }
    static class OperatorSpinnerHolder {
        ImageView icon;
        TextView label;
    }
}
