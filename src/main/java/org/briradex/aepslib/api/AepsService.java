/*
 * Declares the Retrofit endpoints the library calls. Each method maps one relative path to a typed
 * request body, optional headers and a response type that Gson parses, and ApiClient turns the
 * interface into a live proxy bound to a base URL. Methods only build Call objects: nothing is
 * sent until the caller runs execute() or enqueue(), and each Call runs once unless it is cloned.
 * Several endpoints share a body type, so one populated body can feed related calls, such as the
 * plain and SDK variants of balance enquiry and cash withdrawal. The interface itself puts no
 * order on the calls.
 */
package org.briradex.aepslib.api;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import org.briradex.aepslib.api.model.AadhaarTransactionResponse;
import org.briradex.aepslib.api.model.AirtelBcOnboardedResponse;
import org.briradex.aepslib.api.model.AirtelNfbeResponse;
import org.briradex.aepslib.api.model.AirtelOtpResponse;
import org.briradex.aepslib.api.model.AirtelVerifyOtpResponse;
import org.briradex.aepslib.api.model.AuthResponse;
import org.briradex.aepslib.api.model.AuthorizedClientResponse;
import org.briradex.aepslib.api.model.BalanceEnquiryResponse;
import org.briradex.aepslib.api.model.BalanceInquiryResponse;
import org.briradex.aepslib.api.model.BalanceResponse;
import org.briradex.aepslib.api.model.BankItem;
import org.briradex.aepslib.api.model.BankListResponse;
import org.briradex.aepslib.api.model.CashWithdrawalResponse;
import org.briradex.aepslib.api.model.CashWithdrawalSdkResponse;
import org.briradex.aepslib.api.model.CustRegistrationResponse;
import org.briradex.aepslib.api.model.CustResendOtpResponse;
import org.briradex.aepslib.api.model.CustomerDetailsResponse;
import org.briradex.aepslib.api.model.DeviceRegisterResponse;
import org.briradex.aepslib.api.model.EkycBiometricResponse;
import org.briradex.aepslib.api.model.EkycSendOtpResponse;
import org.briradex.aepslib.api.model.EkycValidateResponse;
import org.briradex.aepslib.api.model.GenerateOtpResponse;
import org.briradex.aepslib.api.model.KotakCashWithdrawalResponse;
import org.briradex.aepslib.api.model.KycDocResponse;
import org.briradex.aepslib.api.model.LatLongResponse;
import org.briradex.aepslib.api.model.MessageResponse;
import org.briradex.aepslib.api.model.MiniStatementResponse;
import org.briradex.aepslib.api.model.OtpResponse;
import org.briradex.aepslib.api.model.ReCheckTxnResponse;
import org.briradex.aepslib.api.model.RedeemReportResponse;
import org.briradex.aepslib.api.model.TimeOutUpdateResponse;
import org.briradex.aepslib.api.model.TransactionResponse;
import org.briradex.aepslib.api.model.ValidateOtpResponse;
import org.briradex.aepslib.apiService.Body.AepsAuthorizedClientBody;
import org.briradex.aepslib.apiService.Body.AepsBalInquiryScanBody;
import org.briradex.aepslib.apiService.Body.AepsBcOtpBody;
import org.briradex.aepslib.apiService.Body.AepsBcVerifyOtp;
import org.briradex.aepslib.apiService.Body.AepsCashWithdrawScanBody;
import org.briradex.aepslib.apiService.Body.AepsChangeDeviceRegisterBody;
import org.briradex.aepslib.apiService.Body.AepsCustRegistrationBody;
import org.briradex.aepslib.apiService.Body.AepsCustResendOtpBody;
import org.briradex.aepslib.apiService.Body.AepsCustomersDetailsbyMobileBody;
import org.briradex.aepslib.apiService.Body.AepsIciciBalanceBody;
import org.briradex.aepslib.apiService.Body.AepsIciciReCheckTxnBody;
import org.briradex.aepslib.apiService.Body.AepsKycDocBody;
import org.briradex.aepslib.apiService.Body.AepsLatLongBody;
import org.briradex.aepslib.apiService.Body.AepsMiniStatementBody;
import org.briradex.aepslib.apiService.Body.AepsOtpDeviceRegisterBody;
import org.briradex.aepslib.apiService.Body.AepsRedeemReportBody;
import org.briradex.aepslib.apiService.Body.AirtelAepsBiometricBody;
import org.briradex.aepslib.apiService.Body.AirtelAepsGetbanksBody;
import org.briradex.aepslib.apiService.Body.AirtelAepsInitiateTransactionBody;
import org.briradex.aepslib.apiService.Body.AirtelAepsOtpBody;
import org.briradex.aepslib.apiService.Body.AirtelAepsVerifyOtpBody;
import org.briradex.aepslib.apiService.Body.Airtelaepsbody;
import org.briradex.aepslib.apiService.Body.Airtelaepsmodel;
import org.briradex.aepslib.apiService.Body.CashDepositeOtpBody;
import org.briradex.aepslib.apiService.Body.CashDepositefinal;
import org.briradex.aepslib.apiService.Body.CashDepostieInputBody;
import org.briradex.aepslib.apiService.Body.GetAepsEkyInputBodyOtp;
import org.briradex.aepslib.apiService.Body.GetAepsEkyResendInputBodyOtp;
import org.briradex.aepslib.apiService.Body.GetAepsEkybiometric;
import org.briradex.aepslib.apiService.Body.GetAepsEkycOtp;
import org.briradex.aepslib.apiService.Body.GetEkycResendInputOtpModel;
import org.briradex.aepslib.apiService.Body.InsertKyc1Body;
import org.briradex.aepslib.apiService.Body.InsertKyc2Body;
import org.briradex.aepslib.apiService.Body.InsertKyc3Body;
import org.briradex.aepslib.apiService.Body.InsertKyc4Body;
import org.briradex.aepslib.apiService.Body.KotakAepsBalInquiryScanBody;
import org.briradex.aepslib.apiService.Body.KotakAepsCashWithdrawScanBody;

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL's path rather than
 * the host root. Retrofit rejects a base URL without a trailing slash when the instance is built.
 */
public interface AepsService {

    /**
     * Shares AepsBalInquiryScanBody with balanceEnquirySdk, but this call expects a single JSON
     * object while the SDK path expects a JSON array.
     */
    @POST("gateway2balanceenquiry")
    Call<BalanceInquiryResponse> balanceEnquiry(@Body AepsBalInquiryScanBody body);

    /**
     * The same withdrawal body type also feeds cashWithdrawalSdk and aadharPay, so changing its
     * fields changes the payload of all three calls.
     */
    @POST("gateway2cashwithdrawal")
    Call<CashWithdrawalResponse> cashWithdrawal(@Body AepsCashWithdrawScanBody body);

    @POST("gateway2toptentxn")
    Call<TransactionResponse> topTenTransactions(@Body AepsIciciBalanceBody body);

    /**
     * Uses the same body type as timeOutUpdate but posts to the _CD path and parses a
     * ReCheckTxnResponse instead of a TimeOutUpdateResponse.
     */
    @POST("gateway2TimeOutUpdate_CD")
    Call<ReCheckTxnResponse> timeOutUpdateCashDeposit(@Body AepsIciciReCheckTxnBody body);

    /**
     * The two gateway3 calls take their own body and response types, separate from the gateway2
     * balance and withdrawal calls.
     */
    @POST("gateway3balanceenquiry")
    Call<BalanceResponse> kotakBalanceEnquiry(@Body KotakAepsBalInquiryScanBody body);

    @POST("gateway3cashwithdrawal")
    Call<KotakCashWithdrawalResponse> kotakCashWithdrawal(@Body KotakAepsCashWithdrawScanBody body);

    @POST("gateway2TimeOutUpdate")
    Call<TimeOutUpdateResponse> timeOutUpdate(@Body AepsIciciReCheckTxnBody body);

    /**
     * All four insertkyc calls expect a JSON array of MessageResponse. A JSON object reply fails
     * Gson parsing and reaches the caller as a failure, not a response.
     */
    @POST("insertkyc1")
    Call<ArrayList<MessageResponse>> insertKyc1(@Body InsertKyc1Body body);

    @POST("insertkyc2")
    Call<ArrayList<MessageResponse>> insertKyc2(@Body InsertKyc2Body body);

    @POST("insertkyc3")
    Call<ArrayList<MessageResponse>> insertKyc3(@Body InsertKyc3Body body);

    @POST("insertkyc4")
    Call<ArrayList<MessageResponse>> insertKyc4(@Body InsertKyc4Body body);

    @POST("onlyKycDoc")
    Call<ArrayList<KycDocResponse>> kycDocument(@Body AepsKycDocBody body);

    /**
     * generateOtp, cashDepositOtp and validateOtp each take a different body type.
     * cashDepositOtp's reply is parsed with the same BalanceInquiryResponse as balanceEnquiry.
     */
    @POST("gateway2GenerateOTP")
    Call<GenerateOtpResponse> generateOtp(@Body CashDepostieInputBody body);

    @POST("gateway2cashdeposit_OTP")
    Call<BalanceInquiryResponse> cashDepositOtp(@Body CashDepositefinal body);

    @POST("gateway2ValidateOTP")
    Call<ValidateOtpResponse> validateOtp(@Body CashDepositeOtpBody body);

    /*
    * Ekyc Api*/
    @POST("gateway2ekycsendOTP")
    Call<EkycSendOtpResponse> ekycSendOtp(@Body GetAepsEkycOtp getEkycInputOtp);

    /**
     * The reply is parsed into GetEkycResendInputOtpModel, a class from the request-body package
     * rather than from api.model.
     */
    @POST("gateway2ekycresendOTP")
    Call<GetEkycResendInputOtpModel> ekycResendOtp(@Body GetAepsEkyResendInputBodyOtp body);

    @POST("gateway2ekycvalidateOTP")
    Call<EkycValidateResponse> ekycValidateOtp(@Body GetAepsEkyInputBodyOtp getEkycValidateInputOtp);

    @POST("gateway2ekycBioMetric")
    Call<EkycBiometricResponse> ekycBiometric(@Body GetAepsEkybiometric getAepsEkybiometric);

    @POST("GetRedeeReport")
    Call<RedeemReportResponse> getRedeemReport(@Body AepsRedeemReportBody aepsRedeemReportBody);

    @POST("CustRegistration")
    Call<ArrayList<CustRegistrationResponse>> customerRegistration(@Body AepsCustRegistrationBody aepsCustRegistrationBody);

    @POST("CustomersDetailsbyMobile")
    Call<ArrayList<CustomerDetailsResponse>> customerDetailsByMobile(@Body AepsCustomersDetailsbyMobileBody aepsCustomersDetailsbyMobileBody);

    @POST("CustResendOTP")
    Call<ArrayList<CustResendOtpResponse>> customerResendOtp(@Body AepsCustResendOtpBody aepsCustResendOtpBody);
    /**
     * This is the only GET here: it sends no body and expects a JSON array of BankItem.
     */
    @GET("AEPSBankList")
    Call <ArrayList<BankItem>> getBankList();

    @POST("DeviceOTP")
    Call<ArrayList<OtpResponse>> deviceOtp(@Body AepsOtpDeviceRegisterBody body);

    /**
     * bcOtp and bcResendOtp post the same AepsBcOtpBody type to different paths, so a body built
     * for the first call can be reused for the resend.
     */
    @POST("BCOTP")
    Call<ArrayList<OtpResponse>> bcOtp(@Body AepsBcOtpBody body);
    @POST("BCResendOTP")
    Call<ArrayList<OtpResponse>> bcResendOtp(@Body AepsBcOtpBody body);

    @POST("BCVerifyOTP")
    Call<ArrayList<OtpResponse>> bcVerifyOtp(@Body AepsBcVerifyOtp body);

    @POST("LatLong")
    Call<ArrayList<LatLongResponse>> latLong(@Body AepsLatLongBody aepsLatLongBody);

    /**
     * Array-returning counterpart of balanceEnquiry: it takes the same body type, and the reply is
     * a JSON array of BalanceEnquiryResponse.
     */
    @POST("BalanceEnquirySDK")
    Call<ArrayList<BalanceEnquiryResponse>> balanceEnquirySdk(@Body AepsBalInquiryScanBody aepsBalInquiryScanBody);

    @POST("CashWithdrawalSDK")
    Call<ArrayList<CashWithdrawalSdkResponse>> cashWithdrawalSdk(@Body AepsCashWithdrawScanBody aepsCashWithdrawScanBody);

    @POST("gateway2ministatement")
    Call<MiniStatementResponse> ministatement(@Body AepsMiniStatementBody miniStatementBody);

    /**
     * Each header string is sent as given, and the parameter named secretDate goes out under the
     * SaltKey header name. Retrofit leaves a header out when its value is null.
     */
    @POST("GetAirtelBConboardedDetails")
    Call<AirtelBcOnboardedResponse> getAirtelBcOnboardedDetails(@Header("SecretKey") String secretKey,@Header("SaltKey") String secretDate,@Body Airtelaepsbody aepsmodelBody);

    @POST("getcpdetailsSDK")
    Call<ArrayList<AuthorizedClientResponse>> getAuthorizedClientDetails(@Body AepsAuthorizedClientBody aepsAuthorizedClientBody);

    @POST("NewDeviceReg")
    Call<ArrayList<DeviceRegisterResponse>> registerNewDevice(@Body AepsChangeDeviceRegisterBody body);

    @POST("gateway2aadharpay")
    Call<CashWithdrawalResponse> aadharPay(@Body AepsCashWithdrawScanBody body);

    /**
     * Shares Airtelaepsbody and the SecretKey and SaltKey headers with
     * getAirtelBcOnboardedDetails; only the path and the response type differ.
     */
    @POST("AirtelAeps")
    Call<Airtelaepsmodel> airtelAeps(@Header("SecretKey") String secretKey,@Header("SaltKey") String secretDate, @Body Airtelaepsbody aepsBodyparm);

    @POST("AirtelAepsOtp")
    Call<AirtelOtpResponse> airtelOtp(@Header("SecretKey") String secretKey,@Header("SaltKey") String secretDate, @Body AirtelAepsOtpBody aepsBodyparm);

    /**
     * AuthResponse carries an accesstoken inside each Data entry, and the two initiate endpoints
     * below take an accessToken header.
     */
    @POST("AirtelAepsBiometric")
    Call<AuthResponse> airtelBiometric(@Header("SecretKey") String secretKey,@Header("SaltKey") String secretDate, @Body AirtelAepsBiometricBody airtelBiometricBody);

    @POST("AirtelAepsVerifyOtp")
    Call<AirtelVerifyOtpResponse> airtelVerifyOtp(@Header("SecretKey") String secretKey,@Header("SaltKey") String secretDate, @Body AirtelAepsVerifyOtpBody body);


    @POST("AirtelAepsGetbanks")
    Call<BankListResponse> airtelGetBanks(@Header("SecretKey") String secretKey,@Header("SaltKey") String secretDate, @Body AirtelAepsGetbanksBody airtelAepsGetbanksBody);


    /**
     * Sends four headers, with the parameter named date going out as SaltKey. airtelInitiateNfbe
     * takes the same body type, so the path alone decides which reply type is parsed.
     */
    @POST("AirtelAepsInitiateTransactionFinancial")
    Call<AadhaarTransactionResponse> airtelInitiateFinancial(@Header("SecretKey") String secretKey,
                                                          @Header("SaltKey") String date,
                                                          @Header("UdfParams") String udfParams,
                                                          @Header("accessToken") String accessToken,
                                                          @Body AirtelAepsInitiateTransactionBody
                                                                  airtelInitiateTransactionBody);

    /**
     * The signature matches airtelInitiateFinancial except for the path and the AirtelNfbeResponse
     * reply type.
     */
    @POST("AirtelAepsInitiateTransactionNFBE")
    Call<AirtelNfbeResponse> airtelInitiateNfbe(@Header("SecretKey") String secretKey,
                                             @Header("SaltKey") String date,
                                             @Header("UdfParams") String udfParams,
                                             @Header("accessToken") String accessToken,
                                             @Body AirtelAepsInitiateTransactionBody
                                                     airtelInitiateTransactionBody);

}
