package com.eldetec.digidukaan.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.LowBalanceBottomSheet;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.GeneralRequest;
import com.eldetec.digidukaan.interfaces.OrderConfirmationPurchaseIN;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.gson.Gson;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Fragment that sends bulk order-confirmation requests by SMS or call for the entries in
 * selectedList, gated on a stored remaining count for each channel.
 */
public class OrderConfirmationFr extends Fragment {
    private Activity mActivity;
    String NewSelection = "pending";
    int smsCount = 0;
    int callCount = 0;
    int currentPage = 0;
    ArrayList<String> selectedList = new ArrayList<>();

    private void requestConfirmationSMS(String status) {
        // The stored "orderConSms" value replaces smsCount, and the field's current value is the
        // default. Zero means no request is sent and the low-balance sheet is shown instead.
        smsCount = SharedPreferenceClass.getIntegerValue("orderConSms", smsCount);
        if (smsCount == 0) {
            LowBalanceBottomSheet lowBalanceBottomSheet = new LowBalanceBottomSheet(new OrderConfirmationPurchaseIN() {
                @Override
                public void showBottomSheet(String msg, int forSms, double price) {
                    // The forSms argument is not used; this path always passes 8, the same value
                    // given to the sheet's constructor.
                    showBankSheetSMS(msg, 8, price);
                }

            }, 8);
            lowBalanceBottomSheet.show(getChildFragmentManager(), "LowBalanceBottomSheet");
        } else {
            final ProgressDialog progressDialog1 = new ProgressDialog(mActivity);
            progressDialog1.setTitle("Please wait");
            progressDialog1.setMessage("Requesting...");
            progressDialog1.show();
            // The dialog cannot be dismissed by the user, so it stays up until one of the
            // callbacks below dismisses it.
            progressDialog1.setCancelable(false);
            ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
            String dokaanToken = SharedPreferenceClass.getValue("dokaanToken","");
            String androidId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            String[] myStrings = new String[selectedList.size()];
            myStrings = selectedList.toArray(myStrings);
            // The list is sent as one JSON array string, e.g. ["a","b"]. An empty list still sends
            // "[]". The last argument selects the channel.
            Call<GeneralRequest> orderConRequest = apiService.sendOrderConfirmationBulk(dokaanToken, new Gson().toJson(selectedList),androidId,"sms");
            orderConRequest.enqueue(new Callback<GeneralRequest>() {
                @Override
                public void onResponse(Call<GeneralRequest> call, retrofit2.Response<GeneralRequest> response) {
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());
                    if (response.isSuccessful()) {
                        GeneralRequest generalRequest = response.body();
                        // Starts empty so that a null body, which makes getCode() throw, lands in
                        // the failure branch below.
                        String code = "";
                        try {
                            code = String.valueOf(generalRequest.getCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This is a substring match, so any code whose text contains "200" counts
                        // as success.
                        if (code.contains("200")) {
                            // After success the dialog stays shown for 15000 ms (15 s). Only then
                            // are the stats reloaded, the selection reset to "pending" at page 0,
                            // and onResume called directly.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog1.dismiss();
                                    Toast.makeText(mActivity, "Request sent Successfully", Toast.LENGTH_LONG).show();
                                    NewSelection = "pending";
                                    currentPage = 0;
                                    loadOrderStats();
                                    OrderConfirmationFr.this.onResume();
                                }
                            }, 15000);
                        } else {
                            // A non-200 code resets the selection and page but does not reload the
                            // stats.
                            progressDialog1.dismiss();
                            Toast.makeText(mActivity, "Something went please try again later", Toast.LENGTH_LONG).show();
                            NewSelection = "pending";
                            currentPage = 0;
                        }
                    } else {
                        // An HTTP error leaves NewSelection and currentPage unchanged.
                        progressDialog1.dismiss();
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<GeneralRequest> call, Throwable t) {
                    // A network failure only closes the dialog. No message is shown and the state
                    // is kept.
                    progressDialog1.dismiss();
                }
            });
        }

    }

    private void requestConfirmationCall(String status) {
        // The call channel reads its count from the "callCount" key, with the same zero rule as
        // SMS.
        callCount = SharedPreferenceClass.getIntegerValue("callCount",callCount);
        if(callCount==0) {
            LowBalanceBottomSheet lowBalanceBottomSheet = new LowBalanceBottomSheet(new OrderConfirmationPurchaseIN() {
                @Override
                public void showBottomSheet(String msg, int forSms, double price) {
                    // forSms is ignored here too; the call path always passes 9.
                    showBankSheetSMS(msg, 9,price);
                }

            }, 9);
            lowBalanceBottomSheet.show(getChildFragmentManager(), "LowBalanceBottomSheet");
        }else {
            String[] myStrings = new String[selectedList.size()];
            myStrings = selectedList.toArray(myStrings);
            final ProgressDialog progressDialog1 = new ProgressDialog(mActivity);
            progressDialog1.setTitle("Please wait");
            progressDialog1.setMessage("Requesting...");
            progressDialog1.show();
            progressDialog1.setCancelable(false);
            ApiService dataService = RetrofitClient.getClient().create(ApiService.class);
            String token = SharedPreferenceClass.getValue("dokaanToken","");
            String androidId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            // This is the same endpoint as the SMS request, with "call" as the channel.
            Call<GeneralRequest> orderConRequest = dataService.sendOrderConfirmationBulk(token, new Gson().toJson(selectedList), androidId,"call");
            orderConRequest.enqueue(new retrofit2.Callback<GeneralRequest>() {
                @Override
                public void onResponse(Call<GeneralRequest> call, retrofit2.Response<GeneralRequest> response) {
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());
                    if(response.isSuccessful()){
                        GeneralRequest generalRequest = response.body();
                        String code="";
                        try {
                            code = String.valueOf(generalRequest.getCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The length check rejects the empty default left when the body or
                        // getCode() fails.
                        if(code!=null &&  code.length()>0 && code.contains("200")) {
                            // The call path holds the dialog for 16000 ms (16 s) before
                            // refreshing, 1 s longer than the SMS path.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog1.dismiss();
                                    Toast.makeText(mActivity, "Request sent Successfully", Toast.LENGTH_LONG).show();
                                    NewSelection = "pending";
                                    currentPage = 0;
                                    loadOrderStats();
                                    OrderConfirmationFr.this.onResume();
                                }
                            }, 16000);
                        }else {
                            progressDialog1.dismiss();
                            Toast.makeText(mActivity, "Something went please try again later", Toast.LENGTH_LONG).show();
                            NewSelection = "pending";
                            currentPage = 0;
                        }
                    }else{
                        progressDialog1.dismiss();
                        Toast.makeText(mActivity,"Something went wrong please try again later",Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<GeneralRequest> call, Throwable t) {
                    progressDialog1.dismiss();
                }
            });
        }
    }
}
