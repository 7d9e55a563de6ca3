/*
 * Charges a fixed 300 for a marketing package as soon as the screen is first created, then shows
 * the outcome. CashOut sends a POST whose parameters all travel in the query string, with a bearer
 * token from shared preferences in the authorization header. The response handler does one of
 * three things: it stores a refreshed token and opens the success dialog, it asks the user to log
 * in again on code 403, or it shows an error dialog. The success dialog also fires a separate SMS
 * request and finishes the activity when closed. Latitude and longitude are fields read when the
 * URL is built, and getCurrentLocation can fill them from the fused location provider.
 */
package com.eldetec.digidukaan.wallet;

import com.eldetec.digidukaan.WalletNew.Urls;
import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class CashOutActivits extends ParentClass {

    Dialog dialogerror,dialogSuccess;
    Dialog dialog;
    ProgressDialog progressDialog;
    /**
     * These go out with the purchase request and stay 0.0 unless a location update has arrived
     * before CashOut builds the URL.
     */
    double longitude = 0.0, latitude = 0.0;
    /**
     * This is the amount shown in the success dialog and the SMS text. The request URL writes 300
     * separately, so change both together.
     */
    String amount="300";
    String num="Num";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_acc);

        progressDialog = new ProgressDialog(CashOutActivits.this);
        // Only a fresh creation starts the purchase. A recreation with saved state, such as after
        // rotation, does not send the charge again.
        if (savedInstanceState == null) {
            CashOut();
        }
    }

    public void CashOut() {
        // The progress dialog shown here is dismissed by both the success and the error listener.
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        String Syst = Build.MODEL;
        String source = "android";

        String ip = MyApplication.ipAddress;
        if(ip != null && !ip.isEmpty()){}else{ip="0";}
        String brand = "Digidokaan";
        if(Syst != null && !Syst.isEmpty()){}else{Syst="0";}
        String cus = NewOTPActivity.getPREF_PhoneNumber(CashOutActivits.this);
        // The device id is cached in preferences under androidId. On first use it is read from
        // Settings.Secure.ANDROID_ID and saved, and a failure is only logged.
        try {
            String id = SharedPreferenceClass.getValue("androidId", null);
            if (id == null || id.isEmpty()) {
                id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); // android_id
                if (id != null && !id.isEmpty()) {
                    SharedPreferenceClass.setValue("androidId", id);
                } else {
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        String did = SharedPreferenceClass.getValue("androidId", "");
        // Falls back to "0" so the device_id parameter is never empty.
        if (did == null || did.isEmpty()) {did = "0";}
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        // The token is read once here, and the header override below keeps using this value even
        // after the response stores a new one.
        final String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String url = null;
        // Values taken from user data are URI-encoded. The coordinates are appended as raw
        // doubles, giving "latitude=0.0" when there is no fix.
        url = Urls.urls + "api/marketing/purchasePackage?walletId=2&" +
                "userId=" + Uri.encode(userId) +
                "&customerNumber=" + Uri.encode(cus) +
                "&requestedAmount=300" +
                "&description=" + Uri.encode("Facebook marketing package") +
                "&system=" + Uri.encode(brand) +
                "&source=" + Uri.encode(source) +
                "&latitude=" + latitude +
                "&longitude=" + longitude +
                "&ip=0" +
                "&device_id=" + Uri.encode(did);
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Success is judged by the JSON code field, not the HTTP status. If
                            // code, message or data is missing, getInt/getString throws and the
                            // catch shows the generic error toast.
                            Integer code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            if (code == 200) {
                                JSONObject dataobj = jsonObject.getJSONObject("data");
                                String availableCash, debitAmount, value, token;

                                availableCash = dataobj.getString("availableCash");
                                // The key is read with its space exactly as written, and a
                                // response lacking it falls into the catch block.
                                debitAmount = dataobj.getString("debit Amount");
                                value = dataobj.getString("value");
                                token = dataobj.getString("token");
                                // A non-empty token in the data replaces the stored bearer token
                                // for later requests.
                                if (token != null && token.length() > 0) {
                                    SharedPreferenceClass.setValue("atToken", token);
                                }
                                dialogSuccess(availableCash,debitAmount,value,"easypaisa");
                            }
                            else if (code == 403) {
                                showLoginAgainSessionOutBottomSheet(CashOutActivits.this);
                                Toast.makeText(CashOutActivits.this, message + "", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CashOutActivits.this, message + "", Toast.LENGTH_SHORT).show();
                               prompterror(message);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(CashOutActivits.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }
                        // Runs after every parse outcome, including ones caught above, so the
                        // progress dialog never stays up after a response.
                        progressDialog.dismiss();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP-level failures only show Volley's error text; no dialog
                        // opens and the activity stays.
                        try {
                            Toast.makeText(CashOutActivits.this, error.toString(), Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("authorization", atToken);
                return params;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue(getApplicationContext());
        // The timeout is 200000 ms with 0 retries, so Volley never resends this charging POST on a
        // slow reply.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);
        queue.add(postRequest);
    }

    /**
     * Acts only when both fine and coarse location are granted and at least one of the GPS or
     * network providers is on; otherwise it does nothing. It asks for high-accuracy updates every
     * 5 s (fastest 2 s).
     */
    private void getCurrentLocation() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            boolean isGPSEnabled = false;
            try {
                isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean isNetworkEnabled = false;
            try {
                isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isGPSEnabled || isNetworkEnabled) {
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(5000);
                locationRequest.setFastestInterval(2000);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationServices.getFusedLocationProviderClient(CashOutActivits.this).requestLocationUpdates(locationRequest, new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        // The callback unregisters itself on the first result, so at most one fix
                        // is stored per call.
                        LocationServices.getFusedLocationProviderClient(CashOutActivits.this)
                                .removeLocationUpdates(this);
                        if (locationResult != null && locationResult.getLocations().size() > 0) {

                            // The last entry is the newest fix; for example, a batch of three
                            // locations gives index 2.
                            int latestLocationIndex = locationResult.getLocations().size() - 1;
                            latitude = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                            longitude = locationResult.getLocations().get(latestLocationIndex).getLongitude();
                            latitude = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                            longitude = locationResult.getLocations().get(latestLocationIndex).getLongitude();
                            Location location = new Location("providerNA");
                            location.setLatitude(latitude);
                            location.setLongitude(longitude);

                        }
                    }
                }, Looper.getMainLooper());

            }
        }
    }


    /**
     * Builds a new full-width error dialog on each call and puts the server message in the
     * description view; the cross only dismisses it, leaving the activity open.
     */
    private void prompterror(String message) {
        dialogerror = new Dialog(CashOutActivits.this);
        dialogerror.setContentView(R.layout.dialog_airtime_error);

        dialogerror.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tvhead, tiDiscription;
        tiDiscription = dialogerror.findViewById(R.id.tverrorDiscription);
        tvhead = dialogerror.findViewById(R.id.tverrrorHeading);
        ImageView back = dialogerror.findViewById(R.id.btncross);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogerror.dismiss();
            }
        });

        tiDiscription.setText(message);
        dialogerror.show();
    }


    /**
     * The debit SMS is sent before the dialog is built, so it still goes out if building the
     * dialog throws later. The dialog cannot be cancelled, so the cross and done buttons, which
     * both finish the activity, are the only ways out.
     */
    private void dialogSuccess(String availableCash, String debitAmount, String value, String service) {
        String numberSMS = NewOTPActivity.getPREF_PhoneNumber(this);
        sendSMS(numberSMS, "Rs " + amount + " have been debited from your DigiCash account for Facebook marketing package", "1");
        TextView tvsmsvalid, tvsecure, btnDone;
        TextView tvamount, tvdigiaccount, tvnumber, tvdate;
        dialogSuccess = new Dialog(CashOutActivits.this);
        dialogSuccess.setContentView(R.layout.dialog_cash_succcessfully);
        dialogSuccess.setCancelable(false);
        dialogSuccess.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvamount = dialogSuccess.findViewById(R.id.tvamount);
        tvdigiaccount = dialogSuccess.findViewById(R.id.tvdigiaccount);
        tvnumber = dialogSuccess.findViewById(R.id.tvnumber);
        tvdate = dialogSuccess.findViewById(R.id.tvdate);
        btnDone = dialogSuccess.findViewById(R.id.tvdone);
        // This local shadows the amount field and finds the same tvdigiaccount view, so it
        // receives the balance text, while this.amount below supplies the debited figure.
        TextView amount = dialogSuccess.findViewById(R.id.tvdigiaccount);
        tvsmsvalid = dialogSuccess.findViewById(R.id.txtsms);
        tvsecure = dialogSuccess.findViewById(R.id.txtsecure);
        ImageView cross = dialogSuccess.findViewById(R.id.btncross);
        TextView tvnum = dialogSuccess.findViewById(R.id.tvsmsnum);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSuccess.dismiss();
                dialogSuccess.dismiss();

                finish();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSuccess.dismiss();
                finish();
            }
        });
        // availableCash must parse as a double; for example, "1234.5" becomes "Rs 1234.50". A
        // non-numeric value throws here, the response handler's catch shows the generic toast, and
        // no dialog appears.
        String balanceText = "Rs " + String.format("%.2f", Double.parseDouble(availableCash));

        // Formats the amount with US digit grouping, so 300 shows as "300" and 1500 as "1,500".
        tvamount.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(this.amount)));
        tvnumber.setText(numberSMS);
        // Reformats the string from current_date_time(), expected as yyyy-MM-dd HH:mm:ss, into
        // weekday, day, month, two-digit year and 12-hour time.
        tvdate.setText(dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yy \u2022 hh:mm aa", current_date_time()));
        amount.setText(balanceText);
        tvnum.setText( " " +num);

        dialogSuccess.show();
    }

    /**
     * A fire-and-forget POST to the SMS gateway. Both listeners are empty, so a failed send is
     * silent and nothing waits on it.
     */
    private void sendSMS(String num, String finalSms, String arabicValues) {
        StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST, "https://connect.jazzcmt.com/sendsms_url.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("Username", "YOUR_SMS_USERNAME");
                map.put("Password", "YOUR_SMS_PASSWORD");
                map.put("From", "DigiDokaan");
                map.put("To", num);

                map.put("Message", finalSms);
                map.put("Identifier", "45");
                map.put("UniqueId", "45");
                map.put("ProductId", "45");
                map.put("Channel", "45");
                map.put("TransactionId", "45");
                return map;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue(getApplicationContext());
        jsonArrayRequest.setShouldCache(false);
        queue.add(jsonArrayRequest);

    }

}
