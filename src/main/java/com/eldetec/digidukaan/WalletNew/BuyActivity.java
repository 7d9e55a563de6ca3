/*
 * Shows the user's subscription plans fetched from the server and lets the user activate one. At
 * start, and only when isOnline() is true, getSubscriptions sends an authorized GET, parses each
 * entry into a SubscriptionModel and hands the list to a new SubscriptionsAdapter.
 * confirmationDialog shows the price and phone number, and its confirm button calls
 * activateSubscription, which POSTs the choice and opens a success dialog whose close button
 * reloads the list. The loading dialog, the list and the isSubscribed and remainingDays
 * preferences are shared by these steps. Server error codes open an error dialog, and transport
 * failures show a toast.
 */
package com.eldetec.digidukaan.WalletNew;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Adapter.SubscriptionsAdapter;
import com.eldetec.digidukaan.WalletNew.Models.SubscriptionModel;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyActivity extends ParentClass {

    private ImageButton ibBack;
    private RecyclerView recyclerView;
    /**
     * Reused across reloads: getSubscriptions clears it before each request, so rows never
     * accumulate.
     */
    private ArrayList<SubscriptionModel> list;
    private SubscriptionsAdapter adapter;
    /**
     * One loading dialog is shared by both requests, and every response and error path dismisses
     * it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        loadLanguage();
        ibBack = findViewById(R.id.ibBack);
        recyclerView = findViewById(R.id.recyclerView);

        // Cancelable, so the user can close the spinner while a request is still running; nothing
        // cancels the request, so its response is still handled.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.please_wait));

        list = new ArrayList<>();
        // The adapter is attached later, inside the GET response handler.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without a connection nothing is requested and the list stays empty.
        if (isOnline())
            getSubscriptions();


    }

    private void getSubscriptions() {

        progressDialog.show();
        // Clearing first means a reload after activation replaces the old rows instead of
        // appending to them.
        list.clear();
        final String androidId = SharedPreferenceClass.getValue("androidId", "");
        final String userId = SharedPreferenceClass.getValue("atUserId", "");
        final String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");

        // Query parameters are concatenated as stored, with the wallet id fixed at 1 and the type
        // set to sms-subscriptions.
        String edit_url = Urls.urls + "api/subscriptions/getSubscriptions?userId=" + userId + "&walletId=1&device_id=" + androidId + "&type=sms-subscriptions";
        StringRequest strReq = new StringRequest(Request.Method.GET, edit_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The JSON body carries its own status code; only 200 counts as success,
                    // whatever HTTP status let the response through.
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");

                    if (code == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // Every field is read with a getter that throws when the key is missing or
                        // has the wrong type, so one bad entry ends the loop, and the catch below
                        // leaves the list partly filled with no adapter set.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            int id = object.getInt("id");
                            String name = object.getString("name");
                            String description = object.getString("description");
                            String category = object.getString("category");
                            double price = object.getDouble("price");
                            int expireInDays = object.getInt("expireInDays");
                            String qtyType = object.getString("qtyType");
                            String activationDate = object.getString("activationDate");
                            String endDate = object.getString("endDate");
                            boolean activateStatus = object.getBoolean("activateStatus");
                            int remainingDays = object.getInt("remainingDays");



                            SubscriptionModel model = new SubscriptionModel();
                            model.setId(id);
                            model.setName(name);
                            model.setDescription(description);
                            model.setCategory(category);
                            model.setPrice(price);
                            model.setExpireInDays(expireInDays);
                            model.setQtyType(qtyType);
                            model.setActivationDate(activationDate);

                            // getString turns a JSON null into the text "null", so that text is
                            // checked along with empty; such plans get an empty end date.
                            if (endDate != null && !endDate.isEmpty() && !endDate.equalsIgnoreCase("null")) {
                                // The raw value is passed with its source pattern yyyy-MM-dd
                                // HH:mm:ss and the target pattern dd MMM yyyy to the inherited
                                // helper, and whatever it returns is stored.
                                endDate = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", endDate);
                                model.setEndDate(endDate);
                            } else
                                model.setEndDate("");

                            model.setSubscribed(activateStatus);
                            model.setRemainingDays(remainingDays);

                            // These preferences are overwritten on each pass, so after the loop
                            // they hold the values of the last plan in the array; with an empty
                            // array they keep what was stored before.
                            SharedPreferenceClass.setBooleanValue("isSubscribed", activateStatus);
                            SharedPreferenceClass.setIntegerValue("remainingDays", remainingDays);
                            list.add(model);

                        }

                        // A new adapter is created and attached on every successful load, rather
                        // than an existing one being notified.
                        adapter = new SubscriptionsAdapter(BuyActivity.this, list);
                        recyclerView.setAdapter(adapter);
                    } else if (code == 403) {
                        // A 403 is handled the same as any other non-200 code: the server's
                        // message is shown in an error dialog.
                        dialogerror(message);
                    } else {

                        dialogerror(message);
                    }


                } catch (Exception e) {
                    // Parse failures are only printed, with no message to the user; the loading
                    // dialog was already dismissed at the top of the handler.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Transport or HTTP failures reported by Volley land here and are shown as the error's
            // text in a short toast.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                Toast.makeText(BuyActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            // Each request sends the stored token as a Bearer value in the authorization header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("authorization", atToken);
                return params;

            }
        };

        // All calls share the app's one request queue.
        RequestQueue requestQueue = MyApplication.getRequestQueue(BuyActivity.this);
        // 150000 ms is a 150 second timeout, and a retry count of 0 means a slow request fails
        // once instead of being sent again.
        int socketTimeout = 150000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // Caching is off so each call reads the current subscription state.
        strReq.setShouldCache(false);
        requestQueue.add(strReq);

    }

    /**
     * Activates the chosen plan on the server and, on code 200, records the subscription locally
     * and opens the success dialog.
     */
    private void activateSubscription(int subscriptionId) {
        progressDialog.show();

        final String androidId = SharedPreferenceClass.getValue("androidId", "");
        final String userId = SharedPreferenceClass.getValue("atUserId", "");
        final String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");

        // The subscription id goes in the query string of a POST with no body, together with fixed
        // type, system and source values.
        String edit_url = Urls.urls + "api/subscriptions/activateSubscription?userId=" + userId + "&walletId=1&device_id=" + androidId + "&type=WhatsApp-OrderConfirmation&subscriptionID="+subscriptionId+"&system=android&source=digikhata";
        StringRequest strReq = new StringRequest(Request.Method.POST, edit_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");

                    if (code == 200) {
                        // The flag is set to true at once; the reload triggered by closing the
                        // success dialog then rewrites it from the server's data.
                        SharedPreferenceClass.setBooleanValue("isSubscribed", true);
                        // Passes the event name sms_subscription and the phone number without its
                        // plus sign to the inherited logFirebaseEvent.
                        logFirebaseEvent("sms_subscription",MyApplication.phone_without_plus);
                        // Both arguments are empty, and dialogSuccess does not read its
                        // parameters.
                        dialogSuccess("","");

                    } else if (code == 403) {
                        dialogerror(message);
                    } else {
                        dialogerror(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                Toast.makeText(BuyActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("authorization", atToken);
                return params;

            }
        };

        // Uses the same queue, 150 second timeout, zero retries and no caching as the GET request.
        RequestQueue requestQueue = MyApplication.getRequestQueue(BuyActivity.this);
        int socketTimeout = 150000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setShouldCache(false);
        requestQueue.add(strReq);

    }

    /**
     * Assigned from each success dialog, so it refers to the layout of the latest one shown.
     */
    LinearLayout linearSS;

    /**
     * Reuses the airtime success layout for a subscription result, hiding its amount, date, number
     * and bottom sections and showing a fixed title with the user's phone number.
     */
    private void dialogSuccess(String message, String number) {
        final Dialog dialogAirtime = new Dialog(BuyActivity.this);
        dialogAirtime.setContentView(R.layout.dialog_airtime_success);
        // Not cancelable, so the cross button is the only way to close it, which guarantees the
        // list is reloaded.
        dialogAirtime.setCancelable(false);


        TextView tvAmount = dialogAirtime.findViewById(R.id.tvamount);
        TextView tvNumber = dialogAirtime.findViewById(R.id.tvnumber);
        TextView tvDate = dialogAirtime.findViewById(R.id.tvdate);
        TextView tvDone = dialogAirtime.findViewById(R.id.tvdone);
        TextView tvDigiAccount = dialogAirtime.findViewById(R.id.tvdigiaccount);
        TextView txtSms = dialogAirtime.findViewById(R.id.txtsms);
        TextView tvNumberHidden = dialogAirtime.findViewById(R.id.tvnumber);
        TextView tvSnum = dialogAirtime.findViewById(R.id.tvsnum);
        TextView txtSecure = dialogAirtime.findViewById(R.id.txtsecure);
        TextView tvItsDone = dialogAirtime.findViewById(R.id.tvitsDone);
        ImageView btnCross = dialogAirtime.findViewById(R.id.btncross);
        TextView tvSnumPhone = dialogAirtime.findViewById(R.id.tvsnum);
        LinearLayout whatsapp = dialogAirtime.findViewById(R.id.whatsapp);
        LinearLayout share = dialogAirtime.findViewById(R.id.share);
        LinearLayout linearBottom = dialogAirtime.findViewById(R.id.linearBottom);
        LinearLayout linearBb = dialogAirtime.findViewById(R.id.lieanbb);

        LinearLayout linearAmount = dialogAirtime.findViewById(R.id.linearAmount);

        linearBottom.setVisibility(View.GONE);
        linearBb.setVisibility(View.GONE);

        // tvNumberHidden and tvNumber are found by the same id and so are one view, as are tvSnum
        // and tvSnumPhone; hiding tvNumberHidden hides tvNumber.
        tvNumberHidden.setVisibility(View.GONE);

        linearAmount.setVisibility(View.GONE);

        linearSS = dialogAirtime.findViewById(R.id.linearSS);
        ImageView txtNumber = dialogAirtime.findViewById(R.id.txtnumber);
        ImageView txtJazz = dialogAirtime.findViewById(R.id.txtJazz);

        txtJazz.setVisibility(View.GONE);
        tvItsDone.setText("Subscribed Successfully");

        btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAirtime.dismiss();
                // Closing the dialog reloads the plans, so the list shows the new activation state
                // without leaving the screen.
                getSubscriptions();

            }
        });

        tvDate.setVisibility(View.GONE);
        TextView tvDigiAccount1 = dialogAirtime.findViewById(R.id.tvdigiaccount);
        TextView tvEasyLoad = dialogAirtime.findViewById(R.id.txteasyload);
        tvEasyLoad.setVisibility(View.GONE);

        tvSnumPhone.setText(MyApplication.phone_without_plus);

        dialogAirtime.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        dialogAirtime.show();
    }

    /**
     * Shows the server's message in a non-cancelable error dialog that closes only through its
     * cross button; the heading view is looked up but left unchanged.
     */
    private void dialogerror(String message) {
        final Dialog dialogerror = new Dialog(BuyActivity.this);
        dialogerror.setContentView(R.layout.dialog_airtime_error);
        dialogerror.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tverrrorHeading = dialogerror.findViewById(R.id.tverrrorHeading);
        dialogerror.setCancelable(false);

        TextView tverrorDiscription = dialogerror.findViewById(R.id.tverrorDiscription);
        ImageView btncross = dialogerror.findViewById(R.id.btncross);
        // Removes the window's default background so only the layout's own drawing is visible.
        dialogerror.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogerror.dismiss();

            }
        });


        tverrorDiscription.setText(message);

        // An exception thrown by show is printed rather than propagated; responses can arrive
        // after the activity has finished.
        try {
            dialogerror.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the user to confirm a plan before activation, showing its amount and the user's local
     * phone number; only the confirm button calls activateSubscription, with subscriptionID passed
     * through unchanged.
     */
    public void confirmationDialog(final int subscriptionID, final double amount) {

        final Dialog dialog = new Dialog(BuyActivity.this);
        dialog.setContentView(R.layout.dialog_confirm_load);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tvConfirm = dialog.findViewById(R.id.tvconfirm);
        TextView tvnumber = dialog.findViewById(R.id.tvnumber);
        TextView tvcancel = dialog.findViewById(R.id.tvcancek);
        TextView txtEAmount = dialog.findViewById(R.id.txteamount);

        ImageView btnCross = dialog.findViewById(R.id.btncross);
        ImageView ivNetwork = dialog.findViewById(R.id.ivnetwork);
        TextView txtPhone = dialog.findViewById(R.id.txtphone);
        TextView txtEload = dialog.findViewById(R.id.txteload);

        txtEload.setText(R.string.subscription_amount);

        String languageCode = "";
        try {
            // Reading the language is wrapped in a try so that a failure leaves the default text
            // direction in place.
            languageCode = SharedPreferenceClass.getValue("language", "");

            // For the language codes urdu, ur, ps, fa and sd, the amount text is laid out right to left.
            if (languageCode.equals("urdu") || languageCode.equals("ur") || languageCode.equals("ps") || languageCode.equals("fa") || languageCode.equals("sd")) {
                txtEAmount.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        ivNetwork.setImageResource(R.drawable.ic_mobile_message_2);

        btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Formats with US grouping, e.g. an amount of 1500.5 shows as Rs. 1,500.5 and 2000.0 as
        // Rs. 2,000.
        txtEAmount.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(amount));
        txtPhone.setText(R.string.digi_khata_number);
        // Keeps only the digits, then swaps the first 92 for 0, e.g. +923001234567 becomes
        // 923001234567 and then 03001234567; replaceFirst acts on the first 92 found anywhere in
        // the string, not only at its start.
        tvnumber.setText(MyApplication.phone_without_plus.replaceAll("[^0-9]", "").replaceFirst("92", "0"));

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog closes before the request starts, so the loading dialog
                // is the only one on screen.
                dialog.dismiss();
                activateSubscription(subscriptionID);
            }
        });
        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

}
