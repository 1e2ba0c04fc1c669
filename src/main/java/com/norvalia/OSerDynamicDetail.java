/*
 * Builds an input form at run time from the field list the server returns for one service, then
 * sends a UBVB request from the info button and a UBBP request from the submit button. onCreate
 * reads the service extras, starts the location lookup and calls loadFieldList. loadFieldList adds
 * one EditText or Spinner per field to detailContainer and keeps the matching FormField list, and
 * each spinner loads its own options by a separate request. The button handlers walk that list,
 * find each view by its tag, and join the values into formData. Every request is a SOAP envelope
 * posted to service.asmx, and each reply's JSON is cut out of the body and read from MRRESP.
 */
package com.norvalia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.model.AppConfig;
import com.norvalia.model.AppPrefs;
import com.norvalia.data.FormField;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one service's form. It relies on BasePage statics for dialogs, progress, network
 * and permission checks, and on inherited methods such as buildSoapEnvelope, validatePin,
 * refreshBalance and fetchLastRecharge for the request envelope and the later steps.
 */
public class OSerDynamicDetail extends BasePage {

    RelativeLayout operatorLayout;
    TextView operatorNameView;
    /**
     * Parent of every generated view. All lookups by tag (FIELD<id>, spinner<id>, FIELDPIN) search
     * only this container, so a field view placed anywhere else would not be found by validation
     * or clearing.
     */
    private LinearLayout detailContainer;
    Button submitButton;
    Button infoButton;
    /**
     * Field values joined as "id|value" pairs separated by "$", for example "3|9876$7|A1". It is
     * rebuilt by validateAndCollect, collectValidatedData and clearInputs, and read by the click
     * handlers right after the first two return true.
     */
    private String formData;
    ArrayList<OptionItem> masterOptions;
    /**
     * Sent as SID in the UBGFL, UBVB and UBBP requests. It comes only from the "serid" extra.
     */
    private String serviceId;
    private String serviceName;
    /**
     * Comes from the "pre" extra. It sets the title bar and chooses which TAG the operator grid is
     * opened with.
     */
    private String servicePrefix;
    private LocationManager gpsLocationManager;
    /**
     * Coordinates as text. An empty string means no fix yet. They are set together, either from
     * the last known location or from the single GPS update, and sent unescaped as LO, LA and GA.
     */
    private String longitude = "";
    private String latitude = "";
    private String accuracy = "";
    private String customerNameFieldTag;
    /**
     * Tag ("FIELD" + FLDID) of the field whose ISAF is 1. If several fields have ISAF 1, the last
     * one read wins. The verify response writes BAMT into the EditText with this tag.
     */
    private String amountFieldTag;
    /**
     * FormFields in the order the server sent them. It is null until a successful UBGFL reply.
     * Every collect and clear method walks it and expects a view with the matching tag for each
     * entry.
     */
    private ArrayList<FormField> fieldList;
    /**
     * Set only on the fallback path of requestLocation. onPermissionsGranted compares its length
     * with the granted list.
     */
    String[] locationPermissions;
    /**
     * Fine and coarse location, asked for together in onCreate with request code 1.
     */
    String[] requestedPermissions;


    private static String escapeXml(String value) {
        // String.valueOf turns a null argument into the text "null", so a missing serviceId is
        // sent as that word instead of throwing.
        String text = String.valueOf(value);
        // "&" is replaced first so the entities added by the later replacements are not escaped
        // again. For example, "a<b&c" becomes "a&lt;b&amp;c".
        return text.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    /**
     * Converts density-independent pixels to whole pixels with the display's density, and the cast
     * drops the fraction. For example, 35 dp at density 1.5 is 52.5, which becomes 52.
     */
    public static int dpToPx(float dp, Context context) {
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return (int) pixels;
    }

    /**
     * Fills the coordinate fields from a cached fix when both location permissions are held. If
     * either permission is missing it does nothing; onRequestPermissionsResult calls it again
     * after code 1 is granted.
     */
    private void requestLocation() {
        if ((ContextCompat.checkSelfPermission(OSerDynamicDetail.this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(OSerDynamicDetail.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)) {

            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            // Asks for the best provider that meets coarse accuracy at no cost. Passing false for
            // enabledOnly lets a disabled provider be chosen too, and that provider may have no
            // cached fix.
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);
            String providerName = locationManager.getBestProvider(criteria, false);
            // Returns the provider's cached fix without waiting for a new one, so the result can
            // be null or old.
            @SuppressLint("MissingPermission") Location location = locationManager.getLastKnownLocation(providerName);

            // With no cached fix, this falls back to a GPS fix and a fine-location request.
            if (location != null) {

                // Concatenation with "" turns the doubles and float into text, for example 12.97
                // becomes "12.97".
                latitude = location.getLatitude() + "";
                longitude = location.getLongitude() + "";
                accuracy = location.getAccuracy() + "";
            } else {
                // Stored in a field because the later GPS request in requestLocationPermissions,
                // reached possibly after a permission dialog, uses this manager.
                gpsLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                requestLocationPermissions(locationPermissions);
            }
        }
    }

    private void requestLocationPermissions(String[] permissions) {
        // Without the permissions, they are requested (request code 5000). With them, the location
        // manager delivers one GPS fix instead.
        if (!BasePage.hasPermissions(OSerDynamicDetail.this, permissions)) {
            ActivityCompat.requestPermissions(OSerDynamicDetail.this, permissions, 5000);

        } else {
            // If GPS is off, no update is requested. The coordinates keep their current values (""
            // if never set), and both buttons then stop at the locationdetail error.
            if (gpsLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // The null looper makes the callback run on the calling thread's looper, here the
                // main thread, so the fields are written on the UI thread that reads them.
                gpsLocationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        longitude = String.valueOf(location.getLongitude());
                        latitude = String.valueOf(location.getLatitude());
                        accuracy = String.valueOf(location.getAccuracy());
                        // Unregisters this listener once the first fix has been stored.
                        gpsLocationManager.removeUpdates(this);
                    }

                    @Override
                    public void onProviderDisabled(String location) {

                    }
                }, null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // Leaves for the home screen with CLEAR_TOP so activities above it are dropped. The
        // "backpage" extra is "home", and this screen finishes after the slide animation is set.
        super.onBackPressed();
        Intent intent = null;
        try {
            // The target activity is looked up by class name at run time.
            intent = new Intent(OSerDynamicDetail.this, Class.forName("com.prisavo.HomePage"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated layout has to be set before any findViewById call below, and before
        // imageBackButton is used.
        setContentView(R.layout.oser_detail_layout);

        operatorNameView = (TextView) findViewById(R.id.tv_oprname);
        operatorLayout = (RelativeLayout) findViewById(R.id.operator_layout);
        // Placeholder name. If it is still equal to the selectopr string at the check further
        // down, no field list is loaded and the buttons keep their layout visibility.
        serviceName = getResources().getString(StringIds.selectopr);
        imageBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showTitleBar(servicePrefix);

        ImageView imageView = (ImageView) findViewById(R.id.back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        // The extras decide which service the form is for: "sernm" is shown in the operator box,
        // "serid" goes into every request, and "pre" picks the title and the grid TAG.
        if (getIntent() != null) {
            serviceName = getIntent().getStringExtra("sernm");
            serviceId = getIntent().getStringExtra("serid");
            serviceName = getIntent().getStringExtra("sernm");
            servicePrefix = getIntent().getStringExtra("pre");

        }
        operatorNameView.setText(serviceName);
        // Called again after the extras are read, so the title uses the "pre" value instead of the
        // null it had before.
        showTitleBar(servicePrefix);

        requestedPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Code 1 is handled in onRequestPermissionsResult, which runs requestLocation once both
        // permissions are granted.
        if (!BasePage.hasPermissions(OSerDynamicDetail.this, requestedPermissions)) {
            ActivityCompat.requestPermissions(OSerDynamicDetail.this, requestedPermissions,
                    1);
        } else {
            requestLocation();
        }



        detailContainer = (LinearLayout) findViewById(R.id.detail_container);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        infoButton = (Button) findViewById(R.id.btninfo);
        // Tapping the operator box opens OperatorGrid with a TAG equal to the resource string that
        // matches servicePrefix, so the user can choose another operator. A prefix that matches
        // none of the strings does nothing.
        operatorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = null;
                try {
                    if (servicePrefix.equals(getResources().getString(StringIds.electricity))) {

                        i = new Intent(OSerDynamicDetail.this, Class.forName("com.prisavo.OperatorGrid"));

                        i.putExtra("TAG", getResources().getString(StringIds.electricity));
                        startActivity(i);
                        finish();
                    } else if (servicePrefix.equals(getResources().getString(StringIds.landline))) {
                        i = new Intent(OSerDynamicDetail.this, Class.forName("com.prisavo.OperatorGrid"));
                        i.putExtra("TAG", getResources().getString(StringIds.landline));
                        startActivity(i);
                        finish();
                    } else if (servicePrefix.equals(getResources().getString(StringIds.gas))) {
                        i = new Intent(OSerDynamicDetail.this, Class.forName("com.prisavo.OperatorGrid"));
                        i.putExtra("TAG", getResources().getString(StringIds.gas));
                        startActivity(i);
                    } else if (servicePrefix.equals(getResources().getString(StringIds.insurance))) {
                        i = new Intent(OSerDynamicDetail.this, Class.forName("com.prisavo.OperatorGrid"));
                        i.putExtra("TAG", getResources().getString(StringIds.insurance));
                        startActivity(i);
                        finish();
                    } else if (servicePrefix.equals(getResources().getString(StringIds.water))) {
                        i = new Intent(OSerDynamicDetail.this, Class.forName("com.prisavo.OperatorGrid"));
                        i.putExtra("TAG", getResources().getString(StringIds.water));
                        startActivity(i);
                        finish();
                    } else if (servicePrefix.equals(getResources().getString(StringIds.loan))) {
                        i = new Intent(OSerDynamicDetail.this, Class.forName("com.prisavo.OperatorGrid"));
                        i.putExtra("TAG", getResources().getString(StringIds.loan));
                        startActivity(i);
                        finish();
                    } else if (servicePrefix.equals(getResources().getString(StringIds.internet))) {
                        i = new Intent(OSerDynamicDetail.this, Class.forName("com.prisavo.OperatorGrid"));
                        i.putExtra("TAG", getResources().getString(StringIds.internet));
                        startActivity(i);
                        finish();
                    } else if (servicePrefix.equals(getResources().getString(StringIds.fasttag))) {
                        i = new Intent(OSerDynamicDetail.this, Class.forName("com.prisavo.OperatorGrid"));
                        i.putExtra("TAG", getResources().getString(StringIds.fasttag));
                        startActivity(i);
                        finish();
                    } else if (servicePrefix.equals(getResources().getString(StringIds.otherutility))) {
                        i = new Intent(OSerDynamicDetail.this, Class.forName("com.prisavo.OperatorGrid"));
                        i.putExtra("TAG", getResources().getString(StringIds.otherutility));
                        startActivity(i);
                        finish();
                    } else if (servicePrefix.equals(getResources().getString(StringIds.emicollection))) {
                        i = new Intent(OSerDynamicDetail.this, Class.forName("com.prisavo.OperatorGrid"));
                        i.putExtra("TAG", getResources().getString(StringIds.emicollection));
                        startActivity(i);
                        finish();
                    } else if (servicePrefix.equals(getResources().getString(StringIds.gpay))) {
                        i = new Intent(OSerDynamicDetail.this, Class.forName("com.prisavo.OperatorGrid"));
                        i.putExtra("TAG", getResources().getString(StringIds.gpay));
                        startActivity(i);
                        finish();
                    }

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // A field list is loaded only after an operator has been chosen, which is when the extras
        // replaced the placeholder name.
        if (!serviceName.equals(getResources().getString(StringIds.selectopr))) {
            loadFieldList();
            infoButton.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
        }
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Fills formData on success. On failure it has already shown its own dialog,
                    // so this handler just returns.
                    if (!validateAndCollect()) return; // Validation failed

                    // All three fields are set together, so all of them being empty means no fix
                    // was ever stored.
                    if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                        BasePage.showErrorDialog(OSerDynamicDetail.this,
                                getResources().getString(StringIds.locationdetail),
                                R.drawable.error);
                        return;
                    }

                    // With fields present, formData holds at least "id|" and is never empty here.
                    // This branch is reached only when the built string itself is empty.
                    if (formData.isEmpty()) {
                        BasePage.showErrorDialog(OSerDynamicDetail.this,
                                getResources().getString(StringIds.fillrequired),
                                R.drawable.error);
                        return;
                    }

                    // Checked after validation, so field errors show even when offline. No
                    // progress dialog is open yet, so returning here needs no dismiss.
                    if (!BasePage.isNetworkConnected(OSerDynamicDetail.this)) {
                        BasePage.showErrorDialog(OSerDynamicDetail.this,
                                getResources().getString(StringIds.checkinternet),
                                R.drawable.error);
                        return;
                    }

                    BasePage.showProgress(OSerDynamicDetail.this);

                    // Only serviceId and formData go through escapeXml. The mobile number and SMS
                    // password are trimmed and inserted as they are, and the coordinates are
                    // numeric text.
                    String xmlPayload = "<MRREQ>" +
                            "<REQTYPE>UBVB</REQTYPE>" +
                            "<MOBILENO>" + AppPrefs.getMobileNo().trim() + "</MOBILENO>" +
                            "<SMSPWD>" + AppPrefs.getSmsPassword().trim() + "</SMSPWD>" +
                            "<SID>" + escapeXml(serviceId) + "</SID>" +
                            "<DATA>" + escapeXml(formData) + "</DATA>" +
                            "<LO>" + longitude + "</LO>" +
                            "<LA>" + latitude + "</LA>" +
                            "<GA>" + accuracy + "</GA>" +
                            "</MRREQ>";

                    // The second argument is the SOAP method name for the envelope, and the result
                    // is the full request body.
                    String requestXml = buildSoapEnvelope(xmlPayload, "UB_VerifyBill");

                    ANRequest.PostRequestBuilder jRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "service.asmx");
                    jRequest.setContentType("application/soap+xml");
                    jRequest.addByteBody(requestXml.getBytes());
                    // The tag names this request inside the networking library, which can, for
                    // example, cancel requests by tag.
                    jRequest.setTag("UB_VerifyBill");
                    jRequest.setPriority(Priority.HIGH);
                    jRequest.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onError(ANError anError) {
                            BasePage.dismissProgress();
                            BasePage.showErrorDialog(OSerDynamicDetail.this, getResources().getString(StringIds.error_occured), R.drawable.error);
                        }

                        @Override
                        public void onResponse(String s) {
                            JSONObject jObj = null;
                            try {
                                // The reply is SOAP text with a JSON object inside it. The cut
                                // runs from the first "{" to the last "}" inclusive, so
                                // "<r>{"MRRESP":{..}}</r>" yields just the object.
                                jObj = new JSONObject(s.substring(s.indexOf("{"), s.lastIndexOf("}") + 1));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jObj != null) {
                                try {
                                    JSONObject jobMRResp = jObj.getJSONObject("MRRESP");
                                    int status = jobMRResp.getInt("STCODE");
                                    // STCODE 0 is success. Any other code is shown as an error,
                                    // with STMSG read as text.
                                    if (status == 0) {
                                        JSONObject msgObj = jobMRResp.getJSONObject("STMSG");

                                        StringBuilder dialogMessage = new StringBuilder();
                                        // Each STMSG entry becomes a line with dashes in the key
                                        // turned into spaces, so "Due-Date":"5" gives "Due Date :
                                        // 5".
                                        Iterator<String> keys = msgObj.keys();

                                        while (keys.hasNext()) {
                                            String key = keys.next();
                                            String value = msgObj.getString(key);
                                            dialogMessage.append(key.replace("-", " ")).append(" : ").append(value).append("\n");
                                        }
                                        // If no field had ISAF 1, the tag is null, no view
                                        // matches, and setText throws. The catch below then shows
                                        // the dataparsing message instead of the dialog.
                                        EditText amountEditText = (EditText) detailContainer.findViewWithTag(amountFieldTag);
                                        amountEditText.setText(jobMRResp.getString("BAMT"));

                                        AwesomeInfoDialog customDialog = new AwesomeInfoDialog(OSerDynamicDetail.this);
                                        customDialog.setTitle(StringIds.app_name);
                                        customDialog.setMessage(dialogMessage.toString());
                                        customDialog.setColoredCircle(R.color.dialogInfoBackgroundColor);
                                        customDialog.setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white);
                                        customDialog.setCancelable(true);
                                        customDialog.setPositiveButtonText(getString(StringIds.dialog_ok_button));
                                        customDialog.setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor);
                                        customDialog.setPositiveButtonTextColor(R.color.white);
                                        // The closure does nothing itself. The amount has already
                                        // been written into its field.
                                        customDialog.setPositiveButtonClick(new Closure() {
                                            @Override
                                            public void exec() {

                                            }
                                        });
                                        customDialog.show();


                                    } else {
                                        // On a non-zero code the server message is shown as it is,
                                        // and no field changes.
                                        String msg = jobMRResp.getString("STMSG");
                                        BasePage.showErrorDialog(
                                                OSerDynamicDetail.this,
                                                msg,
                                                R.drawable.error
                                        );
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    BasePage.showErrorDialog(
                                            OSerDynamicDetail.this,
                                            getResources().getString(StringIds.dataparsing),
                                            R.drawable.error
                                    );
                                }
                            } else {
                                BasePage.showErrorDialog(
                                        OSerDynamicDetail.this,
                                        getResources().getString(StringIds.dataparsing),
                                        R.drawable.error
                                );
                            }
                            // Runs after every branch that got a response, so the progress dialog
                            // closes whether parsing succeeded or not.
                            BasePage.dismissProgress();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
        // Payment handler. It runs the same checks as the info button but validates text fields by
        // isMandatory, adds the PIN check, and on success clears the inputs.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Validate only dynamic fields
                    if (!collectValidatedData()) return;

                    // Validate location
                    if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                        BasePage.showErrorDialog(
                                OSerDynamicDetail.this,
                                getResources().getString(StringIds.locationdetail),
                                R.drawable.error
                        );
                        return;
                    }

                    // Validate form data
                    if (formData.isEmpty()) {
                        BasePage.showErrorDialog(
                                OSerDynamicDetail.this,
                                getResources().getString(StringIds.fillrequired),
                                R.drawable.error
                        );
                        return;
                    }

                    // ------------------- PIN Validation -------------------
                    if (AppPrefs.isPinRequired()) {
                        // addInputField keeps the tag "FIELDPIN" unchanged instead of prefixing
                        // it, which is why this exact tag finds the field.
                        EditText pinEditText = (EditText) detailContainer.findViewWithTag("FIELDPIN");
                        String pinValue = pinEditText.getText().toString();

                        // On a failed check, the message comes from BasePage.pinErrorMessage, and
                        // no request is sent.
                        if (!validatePin(OSerDynamicDetail.this, pinValue)) {
                            BasePage.showErrorDialog(
                                    OSerDynamicDetail.this,
                                    BasePage.pinErrorMessage,
                                    R.drawable.error
                            );
                            return; // Stop further processing
                        }
                    }

                    if (!BasePage.isNetworkConnected(OSerDynamicDetail.this)) {
                        BasePage.showErrorDialog(
                                OSerDynamicDetail.this,
                                getResources().getString(StringIds.checkinternet),
                                R.drawable.error
                        );
                        return;
                    }

                    BasePage.showProgress(OSerDynamicDetail.this);

                    // Build SOAP XML payload
                    String xmlPayload = "<MRREQ>" +
                            "<REQTYPE>UBBP</REQTYPE>" +
                            "<MOBILENO>" + AppPrefs.getMobileNo().trim() + "</MOBILENO>" +
                            "<SMSPWD>" + AppPrefs.getSmsPassword().trim() + "</SMSPWD>" +
                            "<SID>" + escapeXml(serviceId) + "</SID>" +
                            "<DATA>" + escapeXml(formData.trim()) + "</DATA>" +
                            "<LO>" + longitude + "</LO>" +
                            "<LA>" + latitude + "</LA>" +
                            "<GA>" + accuracy + "</GA>" +
                            "</MRREQ>";

                    // The SOAP method is UB_BillPayment, and this request is tagged "GetNewsList".
                    String requestXml = buildSoapEnvelope(xmlPayload, "UB_BillPayment");

                    // Send SOAP request
                    ANRequest.PostRequestBuilder jRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "service.asmx");
                    jRequest.setContentType("application/soap+xml");
                    jRequest.addByteBody(requestXml.getBytes());
                    jRequest.setTag("GetNewsList");
                    jRequest.setPriority(Priority.HIGH);
                    jRequest.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onError(ANError anError) {
                            BasePage.dismissProgress();
                            BasePage.showErrorDialog(OSerDynamicDetail.this, getResources().getString(StringIds.error_occured), R.drawable.error);
                        }

                        @Override
                        public void onResponse(String s) {
                            JSONObject jObj = null;
                            try {
                                jObj = new JSONObject(s.substring(s.indexOf("{"),
                                        s.lastIndexOf("}") + 1));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jObj != null) {
                                try {
                                    JSONObject jobMRResp = jObj.getJSONObject("MRRESP");
                                    int status = jobMRResp.getInt("STCODE");
                                    if (status == 0) {
                                        // On success the balance is refreshed first. Then the
                                        // server message is shown with the success icon, and the
                                        // form is reset.
                                        refreshBalance();
                                        String msg = jobMRResp.getString("STMSG");
                                        BasePage.showErrorDialog(
                                                OSerDynamicDetail.this,
                                                msg,
                                                R.drawable.success
                                        );
                                        // Clears the mandatory fields and rebuilds formData from
                                        // what remains. Non-mandatory values stay in place for the
                                        // next entry.
                                        clearInputs();
                                    } else {
                                        String msg = jobMRResp.getString("STMSG");
                                        BasePage.showErrorDialog(
                                                OSerDynamicDetail.this,
                                                msg,
                                                R.drawable.error
                                        );
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    BasePage.showErrorDialog(
                                            OSerDynamicDetail.this,
                                            getResources().getString(StringIds.dataparsing),
                                            R.drawable.error
                                    );
                                }
                            } else {
                                BasePage.showErrorDialog(
                                        OSerDynamicDetail.this,
                                        getResources().getString(StringIds.dataparsing),
                                        R.drawable.error
                                );
                            }
                            BasePage.dismissProgress();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
        @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Users whose session level is at least retailerLevel get the menu_rt menu. Everyone else
        // gets only the sign-out menu.
        if (SessionConfig.currentLevel >= SessionConfig.retailerLevel) {
            getMenuInflater().inflate(R.menu.menu_rt, menu);
            return true;
        } else {
            getMenuInflater().inflate(R.menu.menu_signout, menu);
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Sign-out is passed on as a local "drawer_menu" broadcast carrying the logout label, and
        // whichever receiver is registered for that action handles it.
        if (id == R.id.action_signout) {
            Intent in = new Intent("drawer_menu");
            in.putExtra("menu_name", getResources().getString(StringIds.btn_logout));
            LocalBroadcastManager.getInstance(OSerDynamicDetail.this).sendBroadcast(in);
        } else if (id == R.id.action_recharge_status) {
            fetchLastRecharge(OSerDynamicDetail.this);
        }
        // Returns true for every item, including ones not matched above, so the selection is
        // treated as handled.
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 5000 comes from the fine-location request in requestLocationPermissions and leads
        // back there through onPermissionsGranted. Code 1 comes from onCreate and reruns
        // requestLocation. A denied request leaves the coordinates unchanged.
        if (requestCode == 5000 && BasePage.hasPermissions(OSerDynamicDetail.this, permissions)) {
            onPermissionsGranted(requestCode, new ArrayList<String>(Arrays.asList(permissions)));
        } else if (requestCode == 1 && BasePage.hasPermissions(OSerDynamicDetail.this, permissions)) {
            requestLocation();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Spinner adapter that renders OptionItems by their description. Its count comes from the
     * adapter's own storage, filled by addAll, while each row is read from the items list passed
     * in.
     */
    public class ItemAdapter extends ArrayAdapter<OptionItem> {
        int layoutResId;
        ArrayList<OptionItem> items = null;

        public ItemAdapter(Context context, int Resource, ArrayList<OptionItem> objects) {
            // The two-argument super constructor starts the adapter empty. Rows appear only after
            // addAll, and positions then have to match the items list.
            super(context, Resource);
            this.items = objects;
            layoutResId = Resource;
        }

        private class ItemViewHolder {
            TextView label;

        }

        // Inflates a row and shows the item's description.
        public View createItemView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused; every call inflates a new row from layoutResId.
            View view = null;
            ItemViewHolder holder = null;
            LayoutInflater vi = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(layoutResId, parent, false);
            holder = new ItemViewHolder();
            holder.label = (TextView) view.findViewById(R.id.desc);

            // The row reads from the shared list, not from getItem. This works because addAll
            // copied the same list in the same order.
            OptionItem item = items.get(position);

            holder.label.setText(item.getDescription());
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The drop-down list and the closed spinner use the same row view.
            return createItemView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }
    }

    /**
     * One spinner choice. The description is shown, and the value is what goes into formData after
     * "id|". The placeholder row has an empty value.
     */
    class OptionItem {
        String description;
        String value;

        String getDescription() {
            return description;
        }

        String getValue() {
            return value;
        }

        void setDescription(String desc) {
            this.description = desc;
        }

        void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * List of options for one spinner. getItems hands out the live list, which is also the list
     * the adapter reads rows from.
     */
    public class OptionList {
        private ArrayList<OptionItem> items = new ArrayList<OptionItem>();

        /**
         * pos must be between 0 and the current size, or ArrayList.add throws. Callers insert the
         * placeholder at 0 and entry i at i + 1.
         */
        public void insertItem(int pos, OptionItem item) {

            items.add(pos, item);
        }

        public OptionItem getItem(int pos) {
            OptionItem item = items.get(pos);

            return item;
        }

        public ArrayList<OptionItem> getItems() {
            return items;
        }
    }

    /**
     * Adds one single-line text field inside a TextInputLayout so the label floats as a hint. Any
     * exception is printed and the field is left out, which later makes the lookups for its tag
     * fail.
     */
    private void addInputField(String label, String tagOrId, int inputType, int maxLength) {
        try {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            EditText inputField = new EditText(this);

            // A server field id "12" gets the tag "FIELD12". The PIN field's id is already
            // "FIELDPIN" and is kept as it is, so the submit handler can find it by that exact
            // tag.
            if (!tagOrId.equals("FIELDPIN")) {
                inputField.setTag("FIELD" + tagOrId);
            } else {
                inputField.setTag(tagOrId);
            }

            inputField.setInputType(inputType);
            inputField.setTextSize(22);
            inputField.setTypeface(null, Typeface.BOLD);
            // The length filter caps typed and pasted text at maxLength characters. For example,
            // MAXLEN 10 stops input at ten characters.
            inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

            TextInputLayout tiLayout = new TextInputLayout(this);
            // Padding values are raw pixels, not dp.
            tiLayout.setPadding(0, 20, 20, 20);

            inputField.setHint(label);
            inputField.setMaxLines(1);
            inputField.setLayoutParams(params);
            tiLayout.setHintAnimationEnabled(true);
            tiLayout.addView(inputField);

            detailContainer.addView(tiLayout);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends a plain text line at the end of the container. Spinner errors use it, so because
     * replies arrive later, their messages appear below all the fields.
     */
    private void addTextLabel(String label) {
        try {
            TextView textView = new TextView(this);
            textView.setText(label);
            detailContainer.addView(textView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds a label and an empty spinner, then fills the spinner from its own UBGML request.
     * Several of these requests can be in flight at once, one per master or choice field.
     */
    private void addMasterSpinner(String label, String fieldId) {
        try {
            final OptionList optionList = new OptionList();
            TextView tv = new TextView(this);
            tv.setText(label);
            LinearLayout.LayoutParams layoutParam = createLayoutParams(0);
            tv.setLayoutParams(layoutParam);
            detailContainer.addView(tv, layoutParam);

            Spinner spinner = new Spinner(this);
            // The "spinner" + FLDID tag is what the three collect and clear methods use to find
            // this view.
            spinner.setTag("spinner" + fieldId);

            // The adapter gets the same list that optionList fills, so rows render from it once
            // addAll has run.
            final ItemAdapter adapter = new ItemAdapter(this, R.layout.listview_raw, optionList.getItems());
            spinner.setAdapter(adapter);

            int version = Build.VERSION.SDK_INT;
            // Calls the getDrawable overload with a theme argument on API 21 and later, and the
            // older overload below that.
            spinner.setBackground(version >= 21 ? getResources().getDrawable(R.drawable.white_background_border, null) : getResources().getDrawable(R.drawable.white_background_border));

            int heightInDp = 35;
            // 35 dp becomes the spinner's fixed height in pixels, for example 105 px at density
            // 3.0.
            int heightInPx = OSerDynamicDetail.this.dpToPx(heightInDp, OSerDynamicDetail.this);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    heightInPx
            );
            spinner.setLayoutParams(params);

            detailContainer.addView(spinner);

            try {
                // If offline, the spinner stays empty. A later field check cannot select anything
                // in it.
                if (!BasePage.isNetworkConnected(this)) {
                    BasePage.showErrorDialog(this, getResources().getString(StringIds.checkinternet), R.drawable.error);
                    return;
                }

                // FID carries this field's id, so the server returns that field's option list.
                String requestXml = "<MRREQ>" +
                        "<REQTYPE>UBGML</REQTYPE>" +
                        "<MOBILENO>" + AppPrefs.getMobileNo().trim() + "</MOBILENO>" +
                        "<SMSPWD>" + AppPrefs.getSmsPassword().trim() + "</SMSPWD>" +
                        "<FID>" + escapeXml(fieldId) + "</FID>" +
                        "</MRREQ>";

                String request = buildSoapEnvelope(requestXml, "UB_GetMasterList");
                ANRequest.PostRequestBuilder jRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "service.asmx");
                jRequest.setContentType("application/soap+xml");
                jRequest.addByteBody(request.getBytes());
                jRequest.setTag("UB_GetMasterList");
                jRequest.setPriority(Priority.HIGH);
                jRequest.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(ANError anError) {
                        // A failed request leaves the spinner empty and appends the error text
                        // joined to the field label with "_".
                        addTextLabel(getResources().getString(StringIds.error_occured) + "_" + label);
                    }

                    @Override
                    public void onResponse(String s) {
                        JSONObject jObj = null;
                        try {
                            jObj = new JSONObject(s.substring(s.indexOf("{"), s.lastIndexOf("}") + 1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jObj != null) {
                            try {

                                JSONObject jobMRResp = jObj.getJSONObject("MRRESP");
                                int status = jobMRResp.getInt("STCODE");
                                if (status == 0) {
                                    // STMSG can be an array of DF/VF pairs or a single object.
                                    // Both shapes are handled below, and any other shape adds
                                    // nothing to the list.
                                    Object valCheck = jobMRResp.get("STMSG");
                                    masterOptions = new ArrayList<OptionItem>();
                                    ArrayList<String> msg = new ArrayList<>();

                                    if (valCheck instanceof JSONArray) {
                                        JSONArray jarrItemDet = jobMRResp.getJSONArray("STMSG");

                                        int i = 0;
                                        // The body runs at least once, so an empty STMSG array
                                        // makes getJSONObject(0) throw, and that ends in the catch
                                        // below.
                                        do {
                                            if (i == 0) {
                                                OptionItem item = new OptionItem();
                                                item.setDescription("--- Select ---");
                                                item.setValue("");
                                                // The placeholder goes in on the first pass only.
                                                // The validators treat position 0 as "nothing
                                                // chosen".
                                                optionList.insertItem(0, item);
                                            }

                                            OptionItem item1 = new OptionItem();
                                            JSONObject jobj = jarrItemDet.getJSONObject(i);
                                            item1.setDescription(jobj.getString("DF"));
                                            item1.setValue(jobj.getString("VF"));
                                            // Entry i lands at i + 1 behind the placeholder, so
                                            // two entries A and B give [Select, A, B].
                                            optionList.insertItem(i + 1, item1);
                                            i++;
                                        } while (i < jarrItemDet.length());

                                    } else if (valCheck instanceof JSONObject) {
                                        JSONObject jobj = jobMRResp.getJSONObject("STMSG");

                                        OptionItem item1 = new OptionItem();
                                        item1.setDescription("--- Select ---");
                                        item1.setValue("");
                                        optionList.insertItem(0, item1);

                                        item1 = new OptionItem();
                                        item1.setDescription(jobj.getString("DF"));
                                        item1.setValue(jobj.getString("VF"));
                                        optionList.insertItem(1, item1);
                                    }

                                    // Copies the finished list into the adapter's storage. This is
                                    // the only place spinner rows appear.
                                    adapter.addAll(optionList.getItems());
                                    adapter.notifyDataSetChanged();

                                } else {
                                    // On a non-zero code the placeholder goes into optionList
                                    // only, not into the adapter. The server message is added as a
                                    // label with the field name.
                                    OptionItem item1 = new OptionItem();
                                    item1.setDescription("--- Select ---");
                                    item1.setValue("");
                                    optionList.insertItem(0, item1);
                                    addTextLabel(jobMRResp.getString("STMSG") + "_" + label);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any parsing failure adds a label made of "Exception Generate_"
                                // and the field label.
                                addTextLabel("Exception Generate_" + label);
                            }
                        }
                    }
                });
            } catch (Exception io) {
                io.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 means wrap the content. Any other value is a fixed height in dp, converted with dpToPx.
     */
    public LinearLayout.LayoutParams createLayoutParams(int heightInDp) {
        LinearLayout.LayoutParams params;
        if (heightInDp == 0) {

            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        } else {

            int heightInPx = dpToPx(heightInDp, OSerDynamicDetail.this);

            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    heightInPx
            );
        }
        return params;
    }

    /**
     * Used by the submit button. It checks each field, builds formData in field-list order, and
     * returns false after showing the first error. A missing fieldList or view throws and ends in
     * the errorget dialog.
     */
    private boolean collectValidatedData() {
        StringBuilder formDataBuilder = new StringBuilder();

        try {
            ViewGroup containerView = detailContainer;

            for (int i = 0; i < fieldList.size(); i++) {
                FormField field = fieldList.get(i);

                // Field type is compared case-insensitively, so "Master" and "CHOICE" both map to
                // spinners. Every other type was built as an EditText.
                if (field.getFieldType().equalsIgnoreCase("master") || field.getFieldType().equalsIgnoreCase("choice")) {
                    // Handle Spinner Validation
                    Spinner spinner = (Spinner) containerView.findViewWithTag("spinner" + fieldList.get(i).getFieldId());

                    if (field.isMandatory()) {
                        // Position 0 is the placeholder. A spinner with no rows reports -1, which
                        // passes this check.
                        if (spinner.getSelectedItemPosition() == 0) {
                            BasePage.showErrorDialog(OSerDynamicDetail.this,
                                    "Select " + fieldList.get(i).getFieldName(), R.drawable.error);
                            return false;
                        }
                    }

                    // A spinner adds its id and the selected option's value, for example field 7
                    // with value "A1" gives "7|A1".
                    formDataBuilder.append(field.getFieldId())
                            .append("|")
                            .append(((OptionItem) spinner.getSelectedItem()).getValue());

                } else {
                    EditText editText = containerView.findViewWithTag("FIELD" + field.getFieldId());

                    if (fieldList.get(i).isMandatory()) {
                        if (editText.getText().toString().length() > 0) {
                            // Valid
                        } else {
                            BasePage.showErrorDialog(OSerDynamicDetail.this,
                                    getResources().getString(StringIds.enter) + field.getFieldName(), R.drawable.error);
                            return false;
                        }
                    }

                    formDataBuilder.append(fieldList.get(i).getFieldId())
                            .append("|")
                            .append(editText.getText().toString());
                }

                // Every pair is followed by "$", and the last one is cut off below.
                formDataBuilder.append("$");
            }

            // Remove last "$" and assign to formData
            formData = formDataBuilder.toString().substring(0, formDataBuilder.length() - 1);

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            BasePage.showErrorDialog(OSerDynamicDetail.this,
                    getResources().getString(StringIds.errorget), R.drawable.error);
            return false;
        }
    }

    /**
     * Resets the mandatory fields after a successful payment and rebuilds formData from what is
     * left. Optional fields keep their text and selection.
     */
    private void clearInputs() {
        StringBuilder formDataBuilder = new StringBuilder();

        try {
            ViewGroup containerView = detailContainer;

            for (int i = 0; i < fieldList.size(); i++) {
                FormField field = fieldList.get(i);

                if (field.getFieldType().equalsIgnoreCase("master") || field.getFieldType().equalsIgnoreCase("choice")) {
                    // Handle Spinner Clear
                    Spinner spinner = (Spinner) containerView.findViewWithTag("spinner" + fieldList.get(i).getFieldId());

                    // Only mandatory spinners are moved back to the placeholder, and only if
                    // something else was selected.
                    if (field.isMandatory()) {
                        if (spinner.getSelectedItemPosition() > 0) {
                            spinner.setSelection(0); // reset to default
                        }
                    }

                    // Runs after the reset, so a cleared mandatory field adds "id|" with an empty
                    // value.
                    formDataBuilder.append(field.getFieldId())
                            .append("|")
                            .append(((OptionItem) spinner.getSelectedItem()).getValue());

                } else {
                    EditText editText = containerView.findViewWithTag("FIELD" + field.getFieldId());

                    if (fieldList.get(i).isMandatory()) {
                        if (editText.getText().toString().length() > 0) {
                            editText.setText("");
                        }
                    }

                    formDataBuilder.append(fieldList.get(i).getFieldId())
                            .append("|")
                            .append(editText.getText().toString());
                }

                formDataBuilder.append("$");
            }

            // Remove last "$" and assign to formData
            formData = formDataBuilder.toString().substring(0, formDataBuilder.length() - 1);

        } catch (Exception e) {
            e.printStackTrace();
            BasePage.showErrorDialog(OSerDynamicDetail.this,
                    getResources().getString(StringIds.errorget), R.drawable.error);
        }
    }


    /**
     * Used by the info button. It checks spinners by isMandatory and text fields by the pf flag,
     * then builds formData the same way as collectValidatedData.
     */
    private boolean validateAndCollect() {
        StringBuilder formDataBuilder = new StringBuilder();

        try {
            ViewGroup parent = detailContainer;

            for (int i = 0; i < fieldList.size(); i++) {
                FormField field = fieldList.get(i);
                // Looked up for every field. For spinner fields no EditText has this tag, so the
                // result is null, and it is only used in the text branches.
                EditText editText = parent.findViewWithTag("FIELD" + field.getFieldId());

                // Check spinner or input field validation
                if (field.getFieldType().equalsIgnoreCase("master") || field.getFieldType().equalsIgnoreCase("choice")) {
                    Spinner spinner = parent.findViewWithTag("spinner" + field.getFieldId());

                    if (field.isMandatory()) {
                        // Any position above 0 is a real option. Position 0 is the placeholder,
                        // and -1 means the spinner is empty.
                        if (spinner.getSelectedItemPosition() > 0) {
                            // valid: position 0 is the "--- Select ---" placeholder
                        } else {
                            BasePage.showErrorDialog(OSerDynamicDetail.this, getResources().getString(StringIds.select) + field.getFieldName(), R.drawable.error);
                            return false;
                        }
                    }

                } else {
                    // For text fields the required check here uses getPfFlag() == 1, not
                    // isMandatory, so the fields required for this request can differ from those
                    // required at submit.
                    if (fieldList.get(i).getPfFlag() == 1) {
                        if (editText.getText().toString().length() > 0) {
                            // valid
                        } else {
                            BasePage.showErrorDialog(OSerDynamicDetail.this, getResources().getString(StringIds.enter) + field.getFieldName(), R.drawable.error);
                            return false;
                        }
                    }
                }

                // Add to formDataBuilder
                if (field.getFieldType().equalsIgnoreCase("master") || field.getFieldType().equalsIgnoreCase("choice")) {
                    Spinner spinner = parent.findViewWithTag("spinner" + field.getFieldId());
                    formDataBuilder.append(field.getFieldId())
                            .append("|")
                            .append(((OptionItem) spinner.getSelectedItem()).getValue());
                } else {
                    formDataBuilder.append(fieldList.get(i).getFieldId())
                            .append("|")
                            .append(editText.getText().toString());
                }
                formDataBuilder.append("$");
            }

            // Trim last "$"
            formData = formDataBuilder.toString().substring(0, formDataBuilder.length() - 1);

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            BasePage.showErrorDialog(OSerDynamicDetail.this, getResources().getString(StringIds.errorget), R.drawable.error);
            return false;
        }
    }


    /**
     * Asks the server for the service's fields and builds one view per field in the reply order.
     * It also adds the PIN field when required and sets the info button's visibility. The progress
     * dialog opened here is closed only by the response or error callback.
     */
    private void loadFieldList() {
        try {
            if (!BasePage.isNetworkConnected(OSerDynamicDetail.this)) {
                BasePage.showErrorDialog(OSerDynamicDetail.this, getResources().getString(StringIds.checkinternet), R.drawable.error);
                return;
            }

            BasePage.showProgress(OSerDynamicDetail.this);

            // Only serviceId, as SID, depends on the screen. The credentials come from AppPrefs.
            String requestXml = "<MRREQ>"
                    + "<REQTYPE>UBGFL</REQTYPE>"
                    + "<MOBILENO>" + AppPrefs.getMobileNo().trim() + "</MOBILENO>"
                    + "<SMSPWD>" + AppPrefs.getSmsPassword().trim() + "</SMSPWD>"
                    + "<SID>" + escapeXml(serviceId) + "</SID>"
                    + "</MRREQ>";

            String request = buildSoapEnvelope(requestXml, "UB_GetFieldList");
            ANRequest.PostRequestBuilder jRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "service.asmx");
            jRequest.setContentType("application/soap+xml");
            jRequest.addByteBody(request.getBytes());
            jRequest.setTag("GetNewsList");
            jRequest.setPriority(Priority.HIGH);
            jRequest.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError anError) {
                    BasePage.dismissProgress();
                    BasePage.showErrorDialog(OSerDynamicDetail.this, getResources().getString(StringIds.error_occured), R.drawable.error);
                }

                @Override
                public void onResponse(String s) {
                    JSONObject jObj = null;
                    try {
                        jObj = new JSONObject(s.substring(s.indexOf("{"), s.lastIndexOf("}") + 1));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (jObj != null) {
                        try {
                            JSONObject jobMRResp = jObj.getJSONObject("MRRESP");
                            int status = jobMRResp.getInt("STCODE");

                            if (status == 0) {
                                // A fresh list on every success, so a second call would hold only
                                // the new fields while the views from the first call stay in the
                                // container.
                                fieldList = new ArrayList<>();
                                Object valCheck = jobMRResp.get("STMSG");

                                // Many fields arrive as an array and a single field as a plain
                                // object. Both build the same FormField and view.
                                if (valCheck instanceof JSONArray) {
                                    JSONArray jarrItemDet = jobMRResp.getJSONArray("STMSG");

                                    for (int i = 0; i < jarrItemDet.length(); i++) {
                                        JSONObject jobj = jarrItemDet.getJSONObject(i);
                                        FormField field = new FormField();
                                        field.setFieldId(jobj.getString("FLDID"));
                                        field.setFieldName(jobj.getString("FLDNAME"));
                                        field.setFieldType(jobj.getString("FLDTYPE"));
                                        field.setMaxLength(jobj.getInt("MAXLEN"));
                                        field.setPfFlag(jobj.getInt("ISPF"));
                                        field.setAmountFlag(jobj.getInt("ISAF"));
                                        // ISMND 1 means mandatory. Any other number means
                                        // optional.
                                        if (jobj.getInt("ISMND") == 1) {
                                            field.setMandatory(true);
                                        } else {
                                            field.setMandatory(false);
                                        }

                                        fieldList.add(field);
                                        // The tag is recorded only for the field whose name is
                                        // exactly "Customer Name".
                                        if (jobj.getString("FLDNAME").equals("Customer Name")) {
                                            customerNameFieldTag = "FIELD" + jobj.getString("FLDID");
                                        }
                                        if (jobj.getInt("ISAF") == 1) {
                                            amountFieldTag = "FIELD" + jobj.getString("FLDID");
                                        }

                                        // Master and choice fields become spinners loaded by their
                                        // own request. All others become text fields, numeric only
                                        // when FLDTYPE is "Numeric" in any letter case.
                                        if (jobj.getString("FLDTYPE").equalsIgnoreCase("master") || jobj.getString("FLDTYPE").equalsIgnoreCase("choice")) {
                                            addMasterSpinner(jobj.getString("FLDNAME"), jobj.getString("FLDID"));
                                        } else {
                                            addInputField(
                                                    jobj.getString("FLDNAME"),
                                                    jobj.getString("FLDID"),
                                                    jobj.getString("FLDTYPE").equalsIgnoreCase("Numeric") ?
                                                            InputType.TYPE_CLASS_NUMBER :
                                                            InputType.TYPE_CLASS_TEXT,
                                                    jobj.getInt("MAXLEN")
                                            );
                                        }
                                    }

                                } else {
                                    // Same mapping as the loop above, for a reply with one field.
                                    JSONObject jobj = jobMRResp.getJSONObject("STMSG");
                                    FormField field = new FormField();
                                    field.setFieldId(jobj.getString("FLDID"));
                                    field.setFieldName(jobj.getString("FLDNAME"));
                                    field.setFieldType(jobj.getString("FLDTYPE"));
                                    field.setMaxLength(jobj.getInt("MAXLEN"));
                                    field.setPfFlag(jobj.getInt("ISPF"));
                                    field.setAmountFlag(jobj.getInt("ISAF"));
                                    if (jobj.getInt("ISMND") == 1) {
                                        field.setMandatory(true);
                                    } else {
                                        field.setMandatory(false);
                                    }

                                    fieldList.add(field);
                                    if (jobj.getInt("ISAF") == 1) {
                                        amountFieldTag = "FIELD" + jobj.getString("FLDID");
                                    }

                                    if (jobj.getString("FLDTYPE").equalsIgnoreCase("master") || jobj.getString("FLDTYPE").equalsIgnoreCase("choice")) {
                                        addMasterSpinner(jobj.getString("FLDNAME"), jobj.getString("FLDID"));
                                    } else {
                                        addInputField(
                                                jobj.getString("FLDNAME"),
                                                jobj.getString("FLDID"),
                                                jobj.getString("FLDTYPE").equalsIgnoreCase("Numeric") ?
                                                        InputType.TYPE_CLASS_NUMBER :
                                                        InputType.TYPE_CLASS_TEXT,
                                                jobj.getInt("MAXLEN")
                                        );
                                    }
                                }

                                // The PIN field is added after the server fields and is not in
                                // fieldList, so only the submit handler reads it.
                                if (AppPrefs.isPinRequired()) {
                                    addInputField("SMS Pin",
                                            "FIELDPIN",
                                            InputType.TYPE_CLASS_NUMBER,
                                            getResources().getInteger(R.integer.smspin_length));
                                }

                                // ISVBE 1 shows the info button. Any other value hides it,
                                // overriding the VISIBLE set in onCreate.
                                if (jobMRResp.getInt("ISVBE") == 1) {
                                    infoButton.setVisibility(View.VISIBLE);
                                } else {
                                    infoButton.setVisibility(View.GONE);
                                }

                                // Location request setup
                                LocationRequest locationRequest = new LocationRequest();
                                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                                locationRequest.setInterval(5000L);
                                locationRequest.setFastestInterval(5000L);

                            } else {
                                // On a non-zero code the server message is shown, and both buttons
                                // are hidden so no request can be sent for this service.
                                BasePage.showErrorDialog(
                                        OSerDynamicDetail.this,
                                        jobMRResp.getString("STMSG"),
                                        R.drawable.error
                                );
                                submitButton.setVisibility(View.GONE);
                                infoButton.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs even when the JSON could not be cut out. In that case no dialog is
                    // shown and the form stays empty.
                    BasePage.dismissProgress();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called only for code 5000. When as many permissions were granted as were asked for,
     * requestLocationPermissions runs again, finds them held, and asks for the single GPS update.
     */
    public void onPermissionsGranted(int requestCode, ArrayList<String> perms) {
        if (locationPermissions.length == perms.size()) {
            requestLocationPermissions(locationPermissions);
        }
    }

}
