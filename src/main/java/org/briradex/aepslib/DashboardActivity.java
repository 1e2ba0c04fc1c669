/*
 * Reads four values from the launching intent, builds an AEPS service from the configured base
 * URL, fills the bank spinner and runs balance enquiries. The four intent values go unchanged into
 * every enquiry body, together with the typed Aadhaar number and the IIN of the selected bank.
 * Both network calls show a progress dialog and dismiss it on every callback path before showing a
 * result or an error. The status code and message of the last reply received are kept in fields
 * and returned as the activity result when the user goes back.
 */
package org.briradex.aepslib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.BasePage;
import com.norvalia.model.AppConfig;
import com.prisavo.R;

import java.util.ArrayList;

import org.briradex.aepslib.api.AepsService;
import org.briradex.aepslib.api.ApiClient;
import org.briradex.aepslib.api.model.BalanceInquiryResponse;
import org.briradex.aepslib.api.model.BankItem;
import org.briradex.aepslib.apiService.Body.AepsBalInquiryScanBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * AEPS dashboard: loads the AEPS bank list and runs a balance enquiry for the Aadhaar number and
 * bank entered. On leaving, the last reply's StatusCode and Message go back to the caller.
 */
public class DashboardActivity extends AppCompatActivity {

    /**
     * Created once in onCreate, before the click handler can run.
     */
    private AepsService service;
    private Spinner bankSpinner;
    private EditText aadhaarInput;
    private TextView resultText;
    /**
     * Each of these is null if its extra is missing from the intent, and it is sent as it is.
     */
    private String bcId, userId, cpId, mobile;
    /**
     * Set only from a non-null reply; a null statusCode means no enquiry has been answered yet.
     */
    private String statusCode, message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_dashboard);

        Intent in = getIntent();
        bcId = in.getStringExtra("BcId");
        userId = in.getStringExtra("UserId");
        cpId = in.getStringExtra("cpid");
        mobile = in.getStringExtra("Phone1");

        bankSpinner = (Spinner) findViewById(R.id.aeps_bank);
        aadhaarInput = (EditText) findViewById(R.id.aeps_aadhaar);
        resultText = (TextView) findViewById(R.id.aeps_result);
        Button balanceButton = (Button) findViewById(R.id.aeps_btn_balance);

        // Appends aeps/ to the configured base URL, so the endpoint paths in AepsService resolve
        // under it.
        service = ApiClient.createService(AppConfig.getBaseUrl() + "aeps/");
        // Loading starts at once. Until it returns, the spinner has no adapter, so getSelectedItem
        // gives null and a tap reports that no bank is selected.
        loadBankList();

        balanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String aadhaar = aadhaarInput.getText().toString().trim();
                BankItem bank = (BankItem) bankSpinner.getSelectedItem();
                // The length is checked only after trimming, so an 11-digit entry is rejected
                // before the bank check runs.
                if (aadhaar.length() != 12) {
                    BasePage.showErrorDialog(DashboardActivity.this, "Please Enter 12 digit Aadhaar No", R.drawable.error);
                    return;
                }
                // Null while the bank list is empty or still loading.
                if (bank == null) {
                    BasePage.showErrorDialog(DashboardActivity.this, getString(R.string.plsselectbank), R.drawable.error);
                    return;
                }
                // Only the selected bank's IIN is sent with the enquiry.
                balanceEnquiry(aadhaar, bank.getIin());
            }
        });
    }

    private void loadBankList() {
        BasePage.showProgress(this);
        // Retrofit delivers these callbacks on the Android main thread, which lets them touch the
        // spinner directly.
        service.getBankList().enqueue(new Callback<ArrayList<BankItem>>() {
            @Override
            public void onResponse(Call<ArrayList<BankItem>> call, Response<ArrayList<BankItem>> response) {
                BasePage.dismissProgress();
                // body() is null for a non-2xx response, and that case takes the common error
                // dialog.
                if (response.body() != null) {
                    // ArrayAdapter labels each BankItem with its toString value.
                    bankSpinner.setAdapter(new ArrayAdapter<>(DashboardActivity.this,
                            android.R.layout.simple_spinner_dropdown_item, response.body()));
                } else {
                    BasePage.showErrorDialog(DashboardActivity.this, getString(R.string.common_error), R.drawable.error);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<BankItem>> call, Throwable t) {
                BasePage.dismissProgress();
                BasePage.showErrorDialog(DashboardActivity.this, getString(R.string.common_error), R.drawable.error);
            }
        });
    }

    private void balanceEnquiry(String aadhaar, String iin) {
        BasePage.showProgress(this);
        // The constructor takes the four intent values first, then the Aadhaar number and the IIN.
        AepsBalInquiryScanBody body = new AepsBalInquiryScanBody(bcId, userId, cpId, mobile, aadhaar, iin);
        service.balanceEnquiry(body).enqueue(new Callback<BalanceInquiryResponse>() {
            @Override
            public void onResponse(Call<BalanceInquiryResponse> call, Response<BalanceInquiryResponse> response) {
                BasePage.dismissProgress();
                BalanceInquiryResponse reply = response.body();
                if (reply != null) {
                    // Each reply overwrites the earlier values. A later network failure does not
                    // touch them, so the last status that was answered survives.
                    statusCode = reply.getStatusCode();
                    message = reply.getMessage();
                    // A message "Success" with balance "250.00" shows as "Success", then a new
                    // line with "Balance : Rs. 250.00". A null balance shows only the message.
                    resultText.setText(reply.getBalance() != null ? message + "\nBalance : Rs. " + reply.getBalance() : message);
                } else {
                    BasePage.showErrorDialog(DashboardActivity.this, getString(R.string.common_error), R.drawable.error);
                }
            }

            @Override
            public void onFailure(Call<BalanceInquiryResponse> call, Throwable t) {
                BasePage.dismissProgress();
                BasePage.showErrorDialog(DashboardActivity.this, getString(R.string.common_error), R.drawable.error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK with StatusCode and Message is returned only after at least one reply was
        // received; otherwise the result is RESULT_CANCELED.
        if (statusCode != null) {
            Intent data = new Intent();
            data.putExtra("StatusCode", statusCode);
            data.putExtra("Message", message);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        // setResult comes before super.onBackPressed, which finishes the activity, so the result
        // is in place when it closes.
        super.onBackPressed();
    }
}
