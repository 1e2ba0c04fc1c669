/*
 * Collects KYC document numbers and document files for a member and posts them to the server in
 * one SOAP request. onCreate wires up the number fields, an optional member chooser, six file
 * pickers and the submit button. Each picker records in pendingImageType which document it is for.
 * onActivityResult uses that value to store the chosen file as Base64 text in the matching field,
 * and for images it also stores an extension. Submit checks the numbers and calls submitKycUpload,
 * which sends the stored values for mCurrentUserID and clears them when the server reports
 * success, so a file must be picked before submit for it to be included.
 */
package com.prisavo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.norvalia.AppUtils;
import com.norvalia.BasePage;
import com.norvalia.SessionConfig;
import com.norvalia.model.AppConfig;
import com.norvalia.model.AppPrefs;
import com.norvalia.model.MemberItem;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.textfield.TextInputEditText;
import com.prisavo.adapter.MemberSuggestionAdapter;
import com.prisavo.crash.CrashHandler;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class KYCUpload extends BaseActivity {

    private TextInputEditText panCardNoInput, aadhaarCardNoInput, drivingLicenseNoInput, electionCardNoInput, gstNoInput;
    private ImageView aadhaarCardBackImage, panCardImage, aadhaarCardImage, drivingLicenseImage, electionCardImage, gstCertificateImage ;

    /**
     * All six pickers use this one request code, so a result is matched to its document only
     * through pendingImageType.
     */
    int pickImageRequestCode = 236;
    /**
     * Because the field is static, every instance of this screen shares it and it outlives any one
     * of them. Each picker click sets it and nothing resets it, so a later result is stored under
     * whichever picker was clicked last.
     */
    private static String pendingImageType = "";

    private RadioButton rdbSelf;
    private AutoCompleteTextView autoCompleteMember;
    private LinearLayout memberlayout;
    private Button submitbtn;

    /**
     * Stays null when the member chooser is not shown.
     */
    private ArrayList<MemberItem> memberlist = null;
    private MemberSuggestionAdapter memberadptr;
    /**
     * Member id that the upload is sent for. It starts as the logged-in member's id, changes to a
     * suggestion's id when one is clicked, and becomes "" while Self is unchecked. Submitting with
     * Self unchecked and no suggestion clicked sends an empty id.
     */
    private String mCurrentUserID = "";

    /**
     * Base64 text of each picked document, null until its picker returns and null again after a
     * successful upload. The PAN value holds a whole PDF and the others hold re-encoded images.
     */
    private String base64_panCardImage, base64_aadhaarCardImage, base64_drivingLicenseImage, base64_electionCardImage, base64_gstCertificateImage, base64_aadhaarCardBackImage;
    /**
     * Extension of each picked image as "jpg", "png" or "jpeg", worked out from the file name. The
     * PAN document is a PDF and has no entry here.
     */
    private String ext_aadhaarCardImage, ext_drivingLicenseImage, ext_electionCardImage, ext_gstCertificateImage, ext_aadhaarCardBackImage;
    private String kycUploadType;

    @Override
    public void onBackPressed() {

        // Returns to HomePage with "backpage" set to "profile". CLEAR_TOP removes any activities
        // above an existing HomePage in the task. finish() closes this screen, so the picked files
        // and typed numbers are discarded.
        Intent i = new Intent(this, HomePage.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("backpage", "profile");
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_kycupload);

        showTitleBar(getResources().getString(R.string.kyc_upload));

        ImageView imgPkgBack = (ImageView) findViewById(R.id.back);
        imgPkgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        panCardNoInput = (TextInputEditText) findViewById(R.id.proof_pancard_no);
        aadhaarCardNoInput = (TextInputEditText) findViewById(R.id.proof_aadhaarcard_no);
        drivingLicenseNoInput = (TextInputEditText) findViewById(R.id.proof_driving_no);
        electionCardNoInput = (TextInputEditText) findViewById(R.id.proof_election_no);
        gstNoInput = (TextInputEditText) findViewById(R.id.proof_gst_no);

        aadhaarCardBackImage = (ImageView) findViewById(R.id.proof_aadhaarcardback_image);
        panCardImage = (ImageView) findViewById(R.id.proof_pancard_image);
        aadhaarCardImage = (ImageView) findViewById(R.id.proof_aadhaarcard_image);
        drivingLicenseImage = (ImageView) findViewById(R.id.proof_driving_image);
        electionCardImage = (ImageView) findViewById(R.id.proof_election_image);
        gstCertificateImage = (ImageView) findViewById(R.id.proof_gst_image);

        rdbSelf = (RadioButton) findViewById(R.id.rdbSelf);
        autoCompleteMember = (AutoCompleteTextView) findViewById(R.id.autoCompleteMember);
        memberlayout = (LinearLayout) findViewById(R.id.memberLayou);
        submitbtn = (Button) findViewById(R.id.submitBtn);

        // This is the upload target until a member choice changes it.
        mCurrentUserID = AppPrefs.getMemberId();


        // Choosing another member is offered only at level levelCount - 1. At any other level the
        // upload always targets the logged-in member.
        if(SessionConfig.currentLevel==SessionConfig.levelCount-1)
        {
            memberlayout.setVisibility(View.VISIBLE);

            // If this returns null, the chooser stays visible but gets no adapter or listeners, so
            // the upload keeps going to the logged-in member.
            memberlist = getRetailerList(this, "");
            if(memberlist!=null)
            {
                memberadptr  = new MemberSuggestionAdapter(KYCUpload.this, R.layout.autocompletetextview_layout, memberlist);
                // Suggestions appear only after at least three characters are typed.
                autoCompleteMember.setThreshold(3);
                autoCompleteMember.setAdapter(memberadptr);
                rdbSelf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        // Checking Self hides the search box and targets the logged-in member
                        // again. Unchecking it shows the box and clears the id until a suggestion
                        // is clicked.
                        if (b) {
                            autoCompleteMember.setVisibility(View.GONE);
                            mCurrentUserID = AppPrefs.getMemberId();
                        } else {

                            autoCompleteMember.setVisibility(View.VISIBLE);
                            mCurrentUserID = "";
                        }
                    }
                });
                autoCompleteMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (memberadptr.getCount() > 0) {
                            try {


                                hideKeyboard(KYCUpload.this);
                                // position indexes the adapter's current contents, which are the
                                // filtered suggestions on screen, not the full memberlist.
                                MemberItem item = memberadptr.getItem(position);
                                mCurrentUserID = item.getMemberId();

                            } catch (Exception e) {
                                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(KYCUpload.this));
                            }
                        }
                    }
                });
            }
        }
        else
        {
            memberlayout.setVisibility(View.GONE);
        }
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    String panCardNo, aadhaarCardNo, drivingLicenseNo, electionCardNo, gstCertificateNo;
                    panCardNo = panCardNoInput.getText().toString();
                    aadhaarCardNo = aadhaarCardNoInput.getText().toString();
                    electionCardNo = electionCardNoInput.getText().toString();
                    gstCertificateNo = gstNoInput.getText().toString();
                    drivingLicenseNo = drivingLicenseNoInput.getText().toString();

                    // The PAN number is required. Beyond it, at least one of the Aadhaar,
                    // election, GST or driving licence numbers must be filled. For example, PAN
                    // "A1" with the other four empty stops at the second dialog. Only empty
                    // strings fail these checks, so a value of spaces passes. Picked files are not
                    // checked, so a submit with no files still goes out.
                    if (panCardNo.length() <= 0) {
                        showSimpleErrorDialog(KYCUpload.this, getResources().getString(R.string.panno));
                        return;
                    } else if (aadhaarCardNo.length() <= 0 && electionCardNo.length() <= 0 && gstCertificateNo.length() <= 0 && drivingLicenseNo.length() <= 0) {
                        showSimpleErrorDialog(KYCUpload.this, getResources().getString(R.string.addharorlicense));
                        return;
                    }
                    else
                        {
                        // Arguments follow the parameter order of submitKycUpload: election before
                        // GST before driving licence.
                        submitKycUpload(panCardNo, aadhaarCardNo, electionCardNo, gstCertificateNo, drivingLicenseNo);
                        }
                    } catch (Exception e) {
                    // Any exception from reading the fields or showing a dialog is only printed,
                    // and nothing is sent.
                    e.printStackTrace();
                }
            }
        });
        panCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The PAN picker opens the document UI restricted to PDFs. ACTION_OPEN_DOCUMENT
                // returns a URI whose read grant can be made persistent, and onActivityResult does
                // that.
                Intent intentPdf = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intentPdf.addCategory(Intent.CATEGORY_OPENABLE);
                intentPdf.setType("application/pdf");
                // A null initial URI leaves the picker's starting location to the system.
                intentPdf.putExtra(DocumentsContract.EXTRA_INITIAL_URI, (Parcelable) null);
                intentPdf.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intentPdf, pickImageRequestCode);
                // This is set after launching the picker. That still works because the result
                // arrives in a later callback, after this handler has returned.
                pendingImageType = "pancard";
            }
        });
        aadhaarCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Image documents use GET_CONTENT with any image MIME type, offered through a
                // chooser titled "Select Picture". The type is set before the picker is launched.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                pendingImageType="aadhar";
                startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                        pickImageRequestCode);
            }
        });
        aadhaarCardBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                pendingImageType = "aadharback";
                startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                        pickImageRequestCode);
            }
        });
        drivingLicenseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                pendingImageType = "driving";
                startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                        pickImageRequestCode);
            }
        });
        electionCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                pendingImageType = "election";
                startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                        pickImageRequestCode);
            }
        });
        gstCertificateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                pendingImageType = "gst";
                startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                        pickImageRequestCode);
            }
        });


    }
    /**
     * Sends every stored number and file in one SOAP call and shows the server's answer in a
     * dialog. With no network it shows the internet dialog and returns before any progress dialog
     * opens. The response is read as JSON embedded in the SOAP reply. STCODE 0 counts as success:
     * the previews, the Base64 fields and the number inputs are then reset. Exceptions thrown
     * while building or sending the request are only printed.
     */
    private void submitKycUpload(String pan_no, String aadhaar_no, String election_no,
                                 String gst_no, String driving_no) {

        try {

            if (!BasePage.isNetworkConnected(KYCUpload.this)) {
                BasePage.showErrorDialog(KYCUpload.this,
                        getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }


            // The dialog is closed in onError or in onResponse.
            BasePage.showProgress(KYCUpload.this);

            // The image fields of documents not picked since the last upload are null when passed
            // here; an extension field keeps the last value it was given.
            String XML_REQUEST = AppUtils.buildKycUploadRequest("MKU", mCurrentUserID, pan_no, kycUploadType,
                    base64_panCardImage, aadhaar_no, base64_aadhaarCardImage, base64_aadhaarCardBackImage,
                    ext_aadhaarCardBackImage, ext_aadhaarCardImage, driving_no, base64_drivingLicenseImage,
                    ext_drivingLicenseImage, election_no, base64_electionCardImage, ext_electionCardImage,
                    gst_no, base64_gstCertificateImage, ext_gstCertificateImage);

            // The method name is used twice: as the SOAP operation passed to the envelope builder
            // and as the request tag.
            String method = "MemberKYCUpload";
            String envelope = new BasePage().buildSoapEnvelope(XML_REQUEST, method);


            // The envelope is posted to Service.asmx under the configured base URL, with the SOAP
            // 1.2 content type. getBytes uses the platform's default charset.
            ANRequest.PostRequestBuilder postRequestBuilder = AndroidNetworking.post(AppConfig.getBaseUrl() + "Service.asmx");
            postRequestBuilder.setContentType("application/soap+xml");
            ANRequest anrequest = postRequestBuilder.addByteBody(envelope.getBytes()).setTag(method)
                    .setPriority(Priority.HIGH)
                    .build();

            anrequest.getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {

                    // An empty body skips parsing and shows the generic error.
                    if (!response.isEmpty()) {
                        BasePage.dismissProgress();
                        try {

                            // The reply is SOAP text that wraps a JSON object, so the span from
                            // the first "{" to the last "}" inclusive is parsed. For
                            // <x>{"MRRESP":{"STCODE":0}}</x>, that span is the whole outer object.
                            // If the reply has no brace, the call becomes substring(-1, 0), which
                            // throws, and the catch below shows the generic error.
                            JSONObject obj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            Log.d("AppLog", "" + obj);

                            // The status fields sit inside MRRESP, so that object is serialised
                            // again and parsed as an object of its own.
                            response = obj.getJSONObject("MRRESP").toString();
                            obj = new JSONObject(response);
                            int STCODE = obj.getInt("STCODE");

                            // STCODE 0 shows STMSG with the success icon. Any other code shows
                            // STMSG with the error icon and keeps every stored value.
                            if (STCODE == 0) {

                                BasePage.showErrorDialog(KYCUpload.this,
                                        obj.getString("STMSG"),
                                        R.drawable.success);
                               // The getDrawable overload that takes a theme exists only from API
                               // 21, so older devices use the one-argument form. Both branches
                               // reset all six previews to the gallery icon.
                               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    panCardImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                    aadhaarCardImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                    aadhaarCardBackImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                    drivingLicenseImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                    electionCardImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                    gstCertificateImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                } else {
                                    panCardImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                    aadhaarCardImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                    aadhaarCardBackImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                    drivingLicenseImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                    electionCardImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                    gstCertificateImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                }

                               // The number fields and the stored images are reset here, so the
                               // next upload sends only what is picked again. The extension fields
                               // keep their values.
                               base64_panCardImage = base64_aadhaarCardImage = base64_aadhaarCardBackImage = null;
                               base64_drivingLicenseImage = base64_electionCardImage = base64_gstCertificateImage = null;
                               panCardNoInput.setText("");
                                aadhaarCardNoInput.setText("");
                                drivingLicenseNoInput.setText("");
                                electionCardNoInput.setText("");
                                gstNoInput.setText("");
                            } else {

                                BasePage.showErrorDialog(KYCUpload.this,
                                        obj.getString("STMSG"), R.drawable.error);

                            }
                        } catch (Exception e) {
                            // A JSON parse error or a missing MRRESP, STCODE or STMSG key ends up
                            // here. The progress dialog is already closed at this point.
                            e.printStackTrace();
                            BasePage.showErrorDialog(KYCUpload.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }

                    } else {
                        BasePage.dismissProgress();
                        BasePage.showErrorDialog(KYCUpload.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                }

                @Override
                public void onError(ANError anError) {
                    BasePage.dismissProgress();
                    // A non-zero error code is logged together with its body and detail. Either
                    // way the user sees only the generic error text.
                    if (anError.getErrorCode() != 0) {
                        Log.d("AppLog", "onError errorCode : " + anError.getErrorCode());
                        Log.d("AppLog", "onError errorBody : " + anError.getErrorBody());
                        Log.d("AppLog", "onError errorDetail : " + anError.getErrorDetail());
                    } else {
                        Log.d("AppLog", "onError errorDetail : " + anError.getErrorDetail());
                    }
                    BasePage.showErrorDialog(KYCUpload.this,
                            (getResources().getString(R.string.error_occured)), R.drawable.error);
                }
            });
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Compresses a bitmap into a file named filename, inside a folder named after the app, and
     * returns that File. The folder is under the public DCIM directory when
     * isExternalStorageMounted is true, and under the data directory otherwise. extension must
     * include the dot, with case ignored: ".JPG" gives JPEG, but "jpg" matches nothing. Quality 90
     * affects only JPEG, because PNG is lossless and ignores the quality value. Throws IOException
     * if the file cannot be opened or written.
     */
    public File saveBitmapToFile(Bitmap b, String filename, String extension) throws IOException {
        File baseDir = null;
        if (isExternalStorageMounted()) {
            baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            baseDir = Environment.getDataDirectory();
        }

        File appFolder = new File(baseDir.getAbsoluteFile() + "/" + AppConfig.getAppName());

        if (!appFolder.exists()) {
            // mkdirs is tried a second time if the first call fails. A second failure is not
            // checked here and surfaces as FileNotFoundException when the stream opens below.
            if (!appFolder.mkdirs()) {
                appFolder.mkdirs();
            }
        }


        File oldFile = new File(baseDir.getAbsoluteFile() + "/" + AppConfig.getAppName() + "/" + filename);

        // Any existing file with the same name is deleted before writing.
        if (oldFile.exists()) {
            oldFile.delete();
        }

        // This is the same path as oldFile, built from the folder object.
        File newName = new File(appFolder.getAbsolutePath() + "/" + filename);

        // Opening the stream creates the file, or truncates it if it already exists.
        FileOutputStream fos = new FileOutputStream(newName.getPath());
        // Only JPEG and PNG extensions are compressed; any other extension leaves the file empty
        if (extension.equalsIgnoreCase(".jpeg") || extension.equalsIgnoreCase(".jpg"))
            b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        else if (extension.equalsIgnoreCase(".png"))
            b.compress(Bitmap.CompressFormat.PNG, 90, fos);
        fos.flush();
        fos.close();

        return newName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri selectedImage = null;
        Bitmap bitmap = null;
        InputStream imageStream = null;

        // pendingImageType selects the case: pancard 0, aadhar 1, aadharback 2, driving 3,
        // election 4, gst 5. Any other value, including the initial "", gives -1, and the result
        // is ignored.
        int page = -1;
        switch (pendingImageType) {
            case "aadharback":
                page = 2;
                break;
            case "pancard":
                page = 0;
                break;
            case "aadhar":
                page = 1;
                break;
            case "driving":
                page = 3;
                break;
            case "election":
                page = 4;
                break;
            case "gst":
                page = 5;
                break;
            default:
                break;
        }
        // Each case checks the request code and RESULT_OK itself, so a cancelled picker leaves the
        // stored values and previews as they were.
        switch (page) {
            case 0: {

                if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {

                    selectedImage = data.getData();
                    // Only the read and write grant bits returned with the result are kept. The
                    // grant is then made persistent, so this URI stays readable after the result
                    // has been handled.
                    final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getContentResolver().takePersistableUriPermission(selectedImage, takeFlags);

                    // The PDF's own bytes are the PAN document: BitmapFactory cannot decode a PDF.
                    try {
                        imageStream = getContentResolver().openInputStream(selectedImage);
                        ByteArrayOutputStream pdfBytes = new ByteArrayOutputStream();
                        // The file is read in 8 KB chunks until read returns -1 at the end of the
                        // stream. For example, a 100 KB PDF takes 13 reads that return data.
                        byte[] buffer = new byte[8192];
                        int bytesRead;
                        while ((bytesRead = imageStream.read(buffer)) != -1) {
                            pdfBytes.write(buffer, 0, bytesRead);
                        }
                        imageStream.close();
                        // Base64.DEFAULT wraps its output with line breaks. No preview is loaded
                        // for the PDF, so the PAN view keeps its icon.
                        base64_panCardImage = Base64.encodeToString(pdfBytes.toByteArray(), Base64.DEFAULT);
                    } catch (Exception e) {
                        // If reading fails at any point, the earlier PAN value is kept, because it
                        // is assigned only after the whole file has been read.
                        e.printStackTrace();
                    }
                }

            }
            break;
            case 1: {
                if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {
                    selectedImage = data.getData();
                    imageStream = null;
                    try {
                        imageStream = getContentResolver().openInputStream(
                                selectedImage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                    // If opening the stream failed, the slot keeps its earlier image and values.
                    bitmap = BitmapFactory.decodeStream(imageStream);
                    // Whatever format was picked, the decoded bitmap is passed to bitmapToBase64
                    // with JPEG and quality 30.
                    base64_aadhaarCardImage = BasePage.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 30);
                    // The extension checks run in the order jpg, png, jpeg, and the last match
                    // wins. "scan.png" gives png. "a.jpeg" gives jpeg, since "jpeg" does not
                    // contain "jpg". A name that matches none keeps the previous extension, which
                    // is null at first.
                    String fileName = getFileName(selectedImage, this);
                    if (fileName.contains("jpg")) {
                        ext_aadhaarCardImage = "jpg";
                    }
                    if (fileName.contains("png")) {
                        ext_aadhaarCardImage = "png";
                    }
                    if (fileName.contains("jpeg")) {
                        ext_aadhaarCardImage = "jpeg";
                    }

                    // Picasso loads the preview straight from the URI, scaled to fill the view and
                    // cropped to it.
                    Picasso.get().load(selectedImage).noFade().centerCrop().fit().into(aadhaarCardImage);

                }

            }
            break;
            case 2: {
                // Same steps as the Aadhaar front case, but writing the Aadhaar back fields and
                // preview.
                if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {
                    selectedImage = data.getData();
                    imageStream = null;
                    try {
                        imageStream = getContentResolver().openInputStream(
                                selectedImage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                    bitmap = BitmapFactory.decodeStream(imageStream);
                    base64_aadhaarCardBackImage = BasePage.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 30);
                    String fileName = getFileName(selectedImage, this);
                    if (fileName.contains("jpg")) {
                        ext_aadhaarCardBackImage = "jpg";
                    }
                    if (fileName.contains("png")) {
                        ext_aadhaarCardBackImage = "png";
                    }
                    if (fileName.contains("jpeg")) {
                        ext_aadhaarCardBackImage = "jpeg";
                    }

                    Picasso.get().load(selectedImage).noFade().centerCrop().fit().into(aadhaarCardBackImage);

                }

            }
            break;
            case 3: {
                // Same steps as the Aadhaar front case, but writing the driving licence fields and
                // preview.
                if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {
                    selectedImage = data.getData();
                    imageStream = null;
                    try {
                        imageStream = getContentResolver().openInputStream(
                                selectedImage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                    bitmap = BitmapFactory.decodeStream(imageStream);
                    base64_drivingLicenseImage = BasePage.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 30);
                    String fileName = getFileName(selectedImage, this);
                    if (fileName.contains("jpg")) {
                        ext_drivingLicenseImage = "jpg";
                    }
                    if (fileName.contains("png")) {
                        ext_drivingLicenseImage = "png";
                    }
                    if (fileName.contains("jpeg")) {
                        ext_drivingLicenseImage = "jpeg";
                    }

                    Picasso.get().load(selectedImage).noFade().centerCrop().fit().into(drivingLicenseImage);

                }

            }
            break;
            case 4: {
                // Same steps as the Aadhaar front case, but writing the election card fields and
                // preview.
                if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {
                    selectedImage = data.getData();
                    imageStream = null;
                    try {
                        imageStream = getContentResolver().openInputStream(
                                selectedImage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                    bitmap = BitmapFactory.decodeStream(imageStream);
                    base64_electionCardImage = BasePage.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 30);
                    String fileName = getFileName(selectedImage, this);
                    if (fileName.contains("jpg")) {
                        ext_electionCardImage = "jpg";
                    }
                    if (fileName.contains("png")) {
                        ext_electionCardImage = "png";
                    }
                    if (fileName.contains("jpeg")) {
                        ext_electionCardImage = "jpeg";
                    }

                    Picasso.get().load(selectedImage).noFade().centerCrop().fit().into(electionCardImage);

                }

            }
            break;
            case 5: {
                // Same steps as the Aadhaar front case, but writing the GST certificate fields and
                // preview.
                if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {
                    selectedImage = data.getData();
                    imageStream = null;
                    try {
                        imageStream = getContentResolver().openInputStream(
                                selectedImage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                    bitmap = BitmapFactory.decodeStream(imageStream);
                    base64_gstCertificateImage = BasePage.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 30);
                    String fileName = getFileName(selectedImage, this);
                    if (fileName.contains("jpg")) {
                        ext_gstCertificateImage = "jpg";
                    }
                    if (fileName.contains("png")) {
                        ext_gstCertificateImage = "png";
                    }
                    if (fileName.contains("jpeg")) {
                        ext_gstCertificateImage = "jpeg";
                    }

                    Picasso.get().load(selectedImage).noFade().centerCrop().fit().into(gstCertificateImage);

                }

            }
            break;
            default:
                break;
        }
    }

}
