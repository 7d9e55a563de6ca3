/*
 * Shows the history of the user's bank deposit requests. onCreate binds the views, sets up search
 * and navigation, and calls getTransactionDetails. That method fetches the records with Volley,
 * turns each one into a CardsWallaModel row and hands the list to BankDepositHistoryAdapter, whose
 * filter then narrows the rows as the user types. A full-screen overlay shows a receipt image
 * loaded by Glide through showFullImage, and the back key or the overlay's own button hides it
 * before the activity can close. A 403 code passes control to otppin along with the method's name.
 */
package com.eldetec.digidukaan.WalletNew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * loadLanguage and otppin are called below without a receiver, so they come from ParentClass.
 */
public class BankDepositHistoryActivity extends ParentClass {

    private ImageButton btnBack;
    private ProgressDialog progressDialog;
    private RecyclerView recycler_view;
    private BankDepositHistoryAdapter adapter;
    /**
     * Shared with the adapter, which receives this same list object when it is created.
     */
    private ArrayList<CardsWallaModel> list;
    private Button btnDeposit;

    private Boolean Minimize = true;
    private Boolean Lock = false;

    //full image
    private PhotoView fullImage;
    private RelativeLayout rlFullImage;
    private ProgressBar progressBar;
    private ImageButton backButton;
    private EditText etSearch;
    private LinearLayout linearNO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so any locale it applies is in place when the layout
        // inflates.
        loadLanguage();
        setContentView(R.layout.activity_bank_desposit_history);

        SharedPreferenceClass.getInstance(getApplicationContext());

        btnBack = findViewById(R.id.btnBack);
        recycler_view = findViewById(R.id.recycler_view);
        btnDeposit = findViewById(R.id.btnDeposit);
        rlFullImage = findViewById(R.id.rlFullImage);
        progressBar = findViewById(R.id.progressBar);
        fullImage = findViewById(R.id.fullImage);
        backButton = findViewById(R.id.backButton);
        etSearch = findViewById(R.id.etSearch);
        linearNO = findViewById(R.id.linearNO);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        // Not cancelable, so the screen stays blocked until the response or error listener
        // dismisses it.
        progressDialog.setCancelable(false);

        list = new ArrayList<>();
        recycler_view.setLayoutManager(new WrapContentLinearLayoutManager(BankDepositHistoryActivity.this, LinearLayoutManager.VERTICAL, false));

        btnBack.setOnClickListener(v -> finish());

        // This screen finishes after starting the deposit screen, so pressing back there does not
        // return here.
        btnDeposit.setOnClickListener(v -> {
            Minimize = false;
            Intent intent = new Intent(BankDepositHistoryActivity.this, BankDepositActivity.class);
            startActivity(intent);
            finish();
        });

        //full image
        backButton.setOnClickListener(v -> {
            progressBar.setVisibility(View.GONE);
            rlFullImage.setVisibility(View.GONE);
        });

        // Each keystroke refilters the adapter; until the first successful load creates it, typing
        // has no effect.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(adapter!=null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getTransactionDetails();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // With Lock set, a resume while Minimize is false restores Minimize to true, and a later
        // resume with Minimize true clears Lock. With Lock unset, nothing changes.
        if (Lock) {
            if (Minimize) {
                Lock = false;
            }else {
                Minimize = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the full-image overlay first; only a back press with the overlay hidden
        // leaves the screen.
        if (rlFullImage.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            rlFullImage.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    public void getTransactionDetails() {

        // The guard avoids calling show on a dialog that is already on screen when this method
        // runs again.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        String deviceId = SharedPreferenceClass.getValue("androidId", "");
        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");

        // Both values go into the query string as given, while the token travels in the
        // authorization header instead.
        String url = Urls.urls + "api/collections/getTransactionDetails?" + "device_id=" + deviceId + "&userMobile=" + MyApplication.phone_without_plus;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("bank_deposit", response);

                            JSONObject jsonObject = new JSONObject(response);
                            // getInt, getString and the other get calls throw JSONException when a
                            // key is missing. The catch below then skips the rest of the response,
                            // and the rows read so far are not shown.
                            int code = jsonObject.getInt("code");
                            String status = jsonObject.getString("status");

                            // There are three outcomes: 200 fills the list, 403 hands off to
                            // otppin, and any other code shows the empty-state layout.
                            if (code == 200) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for(int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                                    String receiptLink = jsonObject2.getString("receiptLink");
                                    String status2 = jsonObject2.getString("status");
                                    // org.json returns the text "null" for a JSON null, which
                                    // nullStringToEmpty maps to an empty string. A null
                                    // declinedReason or transactionID therefore yields an empty
                                    // field with no prefix.
                                    String trxID = nullStringToEmpty(jsonObject2.getString("transactionID"));
                                    String transactionDateTime = jsonObject2.getString("transactionDateTime");
                                    String declinedReason = nullStringToEmpty(jsonObject2.getString("declinedReason"));
                                    Double requestedAmount = jsonObject2.getDouble("requestedAmount");

                                    CardsWallaModel cardsWallaModel = new CardsWallaModel();
                                    cardsWallaModel.setImageUrl(receiptLink);
                                    cardsWallaModel.setDescription(nullStringToEmpty(status2));

                                    if (!declinedReason.isEmpty()) {
                                        cardsWallaModel.setCategory("Reason: " + declinedReason);
                                    } else {
                                        cardsWallaModel.setCategory("");
                                    }

                                    cardsWallaModel.setDenominations(covertTimeToText(transactionDateTime));
                                    // Formats with US grouping and up to three fraction digits, so
                                    // 12500.5 becomes "Rs. 12,500.5" and 1234.5678 becomes "Rs.
                                    // 1,234.568".
                                    cardsWallaModel.setSellMaxValue("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(requestedAmount));

                                    if (!trxID.isEmpty()) {
                                        cardsWallaModel.setCode("Trx ID: " + trxID);
                                    } else {
                                        cardsWallaModel.setCode("");
                                    }

                                    // The list is only ever appended to here, so a second call
                                    // adds its rows after those from the first.
                                    list.add(cardsWallaModel);
                                }
                                // An empty data array with no earlier rows shows the empty-state
                                // layout instead of creating an adapter.
                                if (list.size() > 0) {
                                    linearNO.setVisibility(View.GONE);
                                    adapter = new BankDepositHistoryAdapter(BankDepositHistoryActivity.this, list);
                                    recycler_view.setAdapter(adapter);
                                }else {
                                    linearNO.setVisibility(View.VISIBLE);
                                }
                            } else if (code==403) {
                                // otppin receives this activity and the method name as text, and
                                // the dialog is still dismissed below.
                                otppin(BankDepositHistoryActivity.this, "getTransactionDetails");
                            } else {
                                linearNO.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("bank_deposit", e.toString());
                        }
                        // This sits outside the try, so the dialog closes on every response path,
                        // including a parse exception.
                        progressDialog.dismiss();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Dismissed first so the dialog closes even if logging or the toast throws.
                    progressDialog.dismiss();
                    Log.d("bank_deposit", error.toString());
                    Toast.makeText(BankDepositHistoryActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception ea) {
                    ea.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("authorization", atToken);
                return params;
            }
        };

        // The app's one request queue is used for every call.
        RequestQueue requestQueue = MyApplication.getRequestQueue(BankDepositHistoryActivity.this);
        // The timeout is 150000 ms, or 150 seconds. With a retry count of -1, Volley's check of 1
        // <= -1 fails on the first timeout, so the request is tried only once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Not cached, so each call fetches fresh data from the server.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and measures the gap to now.
     * A gap of 45 seconds gives "45 seconds ago", 150 minutes gives "2 hours ago", and 24 hours or
     * more gives the pattern below. A time ahead of the clock gives a negative gap that still
     * passes the seconds test, as in "-30 seconds ago".
     */
    private String covertTimeToText(String dataDate) {
        // falls back to the raw input when it can't be parsed
        String convTime = dataDate;

        String suffix = "ago";

        try {
            Date pasTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dataDate);
            Date nowTime = new Date();

            long dateDiff = nowTime.getTime() - pasTime.getTime();

            long second = TimeUnit.MILLISECONDS.toSeconds(dateDiff);
            long minute = TimeUnit.MILLISECONDS.toMinutes(dateDiff);
            long hour   = TimeUnit.MILLISECONDS.toHours(dateDiff);

            if (second < 60) {
                convTime = second + " seconds "+ suffix;
            } else if (minute < 60) {
                convTime = minute +" minutes "+ suffix;
            } else if (hour < 24) {
                convTime = hour +" hours "+ suffix;
            } else {
                // Gives the abbreviated weekday, day, month, two-digit year, 12-hour time and
                // AM/PM marker.
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yy • hh:mm aa", Locale.US);
                convTime = sdf.format(pasTime);
            }
        } catch (ParseException e) {
        }

        return convTime;
    }

    /**
     * A null or empty URL does nothing. Otherwise the overlay opens with the spinner showing; a
     * loaded bitmap replaces the spinner, and clearing the load hides the overlay as well.
     */
    public void showFullImage(String imgUrl) {
        if (imgUrl != null && !imgUrl.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            rlFullImage.setVisibility(View.VISIBLE);

            Glide.with(BankDepositHistoryActivity.this)
                    .asBitmap()
                    .load(imgUrl)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                            fullImage.setImageBitmap(bitmap);
                            progressBar.setVisibility(View.GONE);
                        }
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            progressBar.setVisibility(View.GONE);
                            rlFullImage.setVisibility(View.GONE);
                        }
                    });
        }
    }

    public String nullToEmpty(String text) {
        if (text==null) {
            return "";
        }
        return text;
    }

    /**
     * Also treats the literal text "null" in any case, such as "NULL", as empty, unlike
     * nullToEmpty above.
     */
    public String nullStringToEmpty(String text) {
        if (text==null || text.equalsIgnoreCase("null")) {
            return "";
        }
        return text;
    }

    /**
     * The reverse mapping: an empty string becomes null.
     */
    public String emptyStringToNull(String text) {
        if (text==null || text.isEmpty()) {
            return null;
        }
        return text;
    }

    /**
     * Builds an ID from the current time in milliseconds followed by six random digits.
     * nextInt(999999) yields 0 to 999998, and values under 100000 get 100000 added, so 0 becomes
     * 100000 and 54321 becomes 154321.
     */
    public String newOfflineId() {
        Random random = new Random();
        int randomInt = random.nextInt(999999);
        // keep the random part at six digits
        if (randomInt < 100000) {
            randomInt += 100000;
        }

        return String.valueOf(System.currentTimeMillis()) + randomInt;
    }

}
