package com.eldetec.digidukaan.LogistictsManagement;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.GenLoadSheetModel;
import com.eldetec.digidukaan.model.orders;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment listing courier orders and generating load sheets. Most state is read back from
 * Dashboard preferences on each visit, and the static flags below carry requests in from outside.
 */
public class AllOrders extends Fragment {
    ArrayList<GenLoadSheetModel> generateList = new ArrayList<>();
    ArrayList<orders> orders = new ArrayList<>();
    RelativeLayout applyForLogistisRv, detailsBar, topBar;
    FirebaseFirestore db;
    ImageView imgStatus, keyEnd;
    public boolean isEmailVerificationRequestSent = false;
    ProgressDialog progressDialog;
    boolean isAddressFound, isEmailFound, isEmailVerified, isBusinessInfoComplete, isBankingVerified, isRequestUnderProcess = false, isAgreedToTerms;
    boolean isSearchCliked = false;
    Button apply;
    String status, businessNam, phone, email, number, stOwnerName, bankname, address, accountIban, accountName, accountNumber, accountTitle, bankName, city, remarks, frontUrl, backUrl;
    TextView tvStatus, tvEmail, tvBusinessStatus, tvBankingStatus, title1, call;
    CheckBox checkbox;
    RecyclerView rcv;
    RelativeLayout noRv, download, searchRv;
    /**
     * Static, so it stays the same view across instances; the load-sheet success handler hides it.
     */
    public static Button btnGenerateLoad;

    boolean isRequestSent = false;

    boolean isRefreshRequired = false;
    ProgressBar pb;
    HorizontalScrollView Hsv;

    LinearLayout linearAddress, linearEmail;
    Button btnAll, btnGenerate;
    RelativeLayout RemarksRv;
    Button bookApacket;
    LoadSheets loadSheets;
    String logisticsStatus;


    boolean isCnicDetailsExists, isCallVisible = false;

    /**
     * One-shot request flag set from outside: onResume reads it and clears it, so only the next
     * resume opens the booked-packets view.
     */
    public static boolean isLoadsheet = false;
    boolean isBankDetailExists;
    /**
     * Sent unchanged as gateway_id with every load-sheet request.
     */
    String gatewayId = "3";
    Dialog dialogLoad;

    @Override
    public void onResume() {
        // Reset on every resume so the key icon never keeps a rotation from a previous visit.
        keyEnd.setRotation(0f);
        String pref_bankInfoExists = Dashboard.getPREF_BankInfoExists(getActivity());
        String pref_CnicInfoAdded = Dashboard.getPREF_CnicInfoAdded(getActivity());
        // Matches any stored value that contains "true", not only the exact word.
        if (pref_CnicInfoAdded.contains("true")) {
            isCnicDetailsExists = true;
        } else {
            isCnicDetailsExists = false;
        }
        if (pref_bankInfoExists.contains("true")) {
            isBankDetailExists = true;
        } else {
            isBankDetailExists = false;
        }
        if (isLoadsheet) {
            download.setVisibility(View.VISIBLE);

            noRv.setVisibility(View.GONE);
            // Cleared before btnGenerate is clicked, so a later resume takes the else branch.
            isLoadsheet = false;
            bookApacket.setVisibility(View.GONE);
            searchRv.setVisibility(View.GONE);
            searchRv.setVisibility(View.GONE);
            Hsv.setVisibility(View.GONE);
            rcv.setAdapter(null);
            noRv.setVisibility(View.GONE);
            title1.setText(getResources().getString(R.string.manage_booked_packets));
            // performClick runs btnGenerate's listener synchronously, before the btnAll click
            // further down.
            btnGenerate.performClick();

        } else {
            title1.setText(getResources().getString(R.string.orders_booked_with_leopards));
            noRv.setVisibility(View.GONE);
            download.setVisibility(View.VISIBLE);
            if (dialogLoad!=null)
                dialogLoad.cancel();
        }
        noRv.setVisibility(View.GONE);
        download.setVisibility(View.VISIBLE);
        isSearchCliked=false;

        // Runs on every resume, whichever branch was taken above.
        loadShiperAdvice();
        // Any exception from btnAll's listener is printed and dropped, so super.onResume below is
        // still reached.
        try {
            btnAll.performClick();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Posts the checked rows of generateList as one load sheet. Only checked rows are sent, and x
     * counts sent rows, so each order pairs with its tracking number at the same index. For
     * example, checked rows (o1,t1) and (o3,t3) give orders[0]=o1, tracking_numbers[0]=t1,
     * orders[1]=o3 and tracking_numbers[1]=t3. If nothing is checked, only phone, gateway_id and
     * source are sent.
     */
    private void sendGenerateLoadSheetRequest() {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.loading);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        ArrayList<String> ordersArray = new ArrayList<>();
        ArrayList<String> tracking_numbers = new ArrayList<>();
        JSONArray o = new JSONArray();
        JSONArray t = new JSONArray();
        for (int x = 0; x < generateList.size(); x++) {
            if (generateList.get(x).isChecked()) {
                String orderId = generateList.get(x).getOrderId();
                String trackingID = generateList.get(x).getTrackingID();
                o.put(orderId);
                t.put(trackingID);
                ordersArray.add(orderId);
                tracking_numbers.add(trackingID);
                orders orders1 = new orders();
                orders1.setOrder_number(orderId);
                orders1.setTracking_number(trackingID);
                orders.add(orders1);
            }
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://shop-backend.example/api/leopard_courier/generate_load_sheet",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared on both the success and the error path.
                        isRequestUnderProcess = false;
                        progressDialog.dismiss();
                        // Success is judged by the raw body containing "200"; any other body is
                        // shown verbatim in a toast.
                        if (response.contains("200")) {
                            btnGenerateLoad.setVisibility(View.GONE);
                            Dialog castomDialog = new Dialog(getActivity());
                            castomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            castomDialog.setContentView(R.layout.new_dialog_order);
                            castomDialog.setCancelable(false);
                            Button detailsBtn = (Button) castomDialog.findViewById(R.id.details);
                            detailsBtn.setText(R.string.seloadsheets);
                            detailsBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    searchRv.setVisibility(View.GONE);
                                    Hsv.setVisibility(View.GONE);
                                    rcv.setAdapter(null);
                                    noRv.setVisibility(View.GONE);
                                    title1.setText(getResources().getString(R.string.load_sheets));
                                    bookApacket.setVisibility(View.GONE);
                                    castomDialog.dismiss();
                                    LeopardHome.isLoadsheet = false;
                                    loadSheets();


                                }
                            });
                            castomDialog.show();

                            ImageButton cancel = (ImageButton) castomDialog.findViewById(R.id.close);
                            TextView tv = (TextView) castomDialog.findViewById(R.id.tv);
                            tv.setText(R.string.lsheetgenerated);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    castomDialog.dismiss();
                                    // Closing the dialog re-runs btnGenerate's click listener.
                                    btnGenerate.performClick();
                                }
                            });
                        } else {
                            Toast.makeText(getActivity(), response.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    isRequestUnderProcess = false;
                    Toast.makeText(getActivity(), volleyError.getMessage(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", number);
                params.put("gateway_id", gatewayId);
                for (int x = 0; x < ordersArray.size(); x++) {
                    params.put("orders[" + x + "]", ordersArray.get(x));
                }
                for (int x = 0; x < tracking_numbers.size(); x++) {
                    params.put("tracking_numbers[" + x + "]", tracking_numbers.get(x));
                }
                params.put("source", "android");

                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // 150000 ms is 150 s. With 0 retries and backoff 1f the POST is sent exactly once.
        int socketTimeout = 150000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        stringRequest.setRetryPolicy(policy);
        // Every request goes to the network; no cached response is used.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Marks the courier as activated: views and the logistics_status preference change first, and
     * they do not depend on the Firestore write to Business/<number>. That write's outcome is not
     * acted on.
     */
    public void updateStatus(String shipper_id) {

        isRequestSent = true;
        tvStatus.setText(R.string.activated1);
        imgStatus.setVisibility(View.GONE);
        imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.accepted_request));
        applyForLogistisRv.setVisibility(View.GONE);
        detailsBar.setVisibility(View.GONE);
        Dashboard.setPREF_logistics_status(getActivity(), "1");

        Map<String, Object> state = new HashMap<>();
        state.put("courier_status", "1");
        state.put("shipper_id", shipper_id);
        db.document("Business/" + number).update(state).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });

    }

    /**
     * Registers the shop as a shipper. Needs address to be non-null, as set by loadData, and needs
     * the progressDialog field to be assigned, because every response path dismisses it.
     */
    private void applyForLogistics() {
        city = Dashboard.getPREF_City(getActivity());
        // Strips - + . ^ : , and ' from the stored address. For example, "12-B, Main St." becomes
        // "12B Main St".
        address = address.replaceAll("[-+.^:,']", "");
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://shop-backend.example/api/leopard_courier/create_shipper",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body must contain "200" before it is parsed as JSON; otherwise it is
                        // shown as a toast.
                        if (response.contains("200")) {
                            progressDialog.dismiss();
                            try {
                                JSONObject j = new JSONObject(response);
                                String status = j.getString("status");
                                // The status checks use contains and run in order, so a value such
                                // as "10" matches the "0" (existing shipper) branch first.
                                if (status.contains("0")) {
                                    JSONObject data = j.getJSONObject("data");
                                    String shipperId = data.getString("shipper_id");
                                    Toast.makeText(getActivity(), "Shipper already exists", Toast.LENGTH_SHORT).show();
                                    updateStatus(shipperId);
                                    logisticsStatus = "1";

                                    progressDialog.dismiss();
                                } else if (status.contains("1")) {
                                    JSONObject data = j.getJSONObject("data");
                                    String shipperId = data.getString("shipper_id");
                                    Toast.makeText(getActivity(), "Shipper Created successfully", Toast.LENGTH_SHORT).show();
                                    logisticsStatus = "1";
                                    updateStatus(shipperId);
                                    pb.setVisibility(View.VISIBLE);
                                    // Orders are loaded only for a newly created shipper, not for
                                    // an existing one.
                                    loadOrdersApi("");
                                    progressDialog.dismiss();
                                } else if (status.contains("2")) {
                                    logisticsStatus = "2";
                                    Toast.makeText(getActivity(), "Shipper Creation Failed please try again after some time", Toast.LENGTH_SHORT).show();

                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Json Parse Exception" + response, Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), response, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    Toast.makeText(getActivity(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("shipment_phone", number);
                params.put("shipment_name", businessNam);
                params.put("shipment_address", address);
                params.put("city", city);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        int socketTimeout = 150000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        stringRequest.setRetryPolicy(retryPolicy);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Marks the email verification request as sent whatever b is.
     */
    public void changeUpdateStatus(boolean b) {

        isRefreshRequired = b;
        isEmailVerificationRequestSent = true;
    }

    public void updateEmail(String email) {
        tvEmail.setText(email);
        Dashboard.setPREF_Logistics_email(getActivity(), email);
    }

    /**
     * Reads the business, bank and ID details from preferences, colours the rows that are missing,
     * and syncs the courier status from Firestore.
     */
    private void loadData() {
        bankname = Dashboard.getPREF_BankName(getActivity());
        businessNam = Dashboard.getPREF_NAME(getActivity());
        phone = NewOTPActivity.getPREF_PhoneNumber(getActivity());
        stOwnerName = Dashboard.getPREF_OwnerName(getActivity());
        String isPpostVerified = Dashboard.getPREF_CnicInfoAdded(getActivity());
        String isBankInfoExists = Dashboard.getPREF_BankInfoExists(getActivity());
        if (isPpostVerified != null && isPpostVerified.contains("true")) {
            String isBankingDetailsVerified = Dashboard.getPrefVerified(getActivity());
            // A value containing neither "false" nor "true" shows the verification-pending text.
            if (isBankingDetailsVerified.contains("false")) {
            } else if (isBankingDetailsVerified.contains("true")) {
                // verified: nothing to show
            } else if (isBankingDetailsVerified.contains("")) {
                tvBankingStatus.setText(R.string.verification_pen);
            } else {
                tvBankingStatus.setText(R.string.invalid_info);
            }
        }
        // This local copy shadows the field and is used only for the check below. The field keeps
        // the unstripped value that applyForLogistics later cleans.
        String address = Dashboard.getPREF_Address(getActivity());
        this.address = Dashboard.getPREF_Address(getActivity());
        accountName = Dashboard.getPREF_ACCOUNTNUMBER(getActivity());
        accountIban = Dashboard.getPREF_IbanNumber(getActivity());
        accountTitle = Dashboard.getPREF_ACCOUNTTITTLE(getActivity());
        bankName = Dashboard.getPREF_BankName(getActivity());
        accountNumber = Dashboard.getPREF_ACCOUNTNUMBER(getActivity());
        frontUrl = Dashboard.getPREF_CnicFront(getActivity());
        backUrl = Dashboard.getPREF_CnicBack(getActivity());


        // A one-character address counts as missing, so "A" gets the pink row.
        if (address != null && address.length() >= 2) {
            linearAddress.setBackgroundColor(Color.parseColor("#ffffff"));
            isAddressFound = true;
        } else {
            isAddressFound = false;
            linearAddress.setBackgroundColor(Color.parseColor("#ffe6e6"));
        }
        if (email == null || (email != null && email.length() < 2)) {
            linearEmail.setBackgroundColor(Color.parseColor("#ffe6e6"));
        }
        // Apply becomes usable only when business info is complete and banking, email and terms
        // are all satisfied. If any one is missing it stays at half opacity and cannot be clicked.
        if (isAddressFound && isEmailFound && isEmailVerified) {
            tvBusinessStatus.setText(R.string.verified);
            tvBusinessStatus.setTextColor(Color.parseColor("#3BB54A"));
            tvBusinessStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check_green_tick), null, null, null);
            tvBusinessStatus.setCompoundDrawablePadding(10);
            isBusinessInfoComplete = true;
            if (isBankingVerified&&isEmailVerified&&isAgreedToTerms) {
                apply.setAlpha(1);
                apply.setClickable(true);
            } else {
                apply.setAlpha(0.5f);
                apply.setClickable(false);
            }
        } else {
            tvBusinessStatus.setText(R.string.incomplete);
        }
        status = Dashboard.getPREF_logistics_status(getActivity());
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        // A null or empty preference skips Firestore and shows the apply form directly.
        if (status != null && status.length() > 0) {
            progressDialog.show();
            Dashboard.setPREF_logistics_status(getActivity(), "0");
        db.document("Business/" + number).get().
                addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        // courier_status values: null means no application yet, "2" rejected, "1"
                        // activated, "0" pending. Any other value runs only the common steps after
                        // the branches.
                        status = (String) documentSnapshot.get("courier_status");
                        if (status == null) {
                            applyForLogistisRv.setVisibility(View.VISIBLE);
                            searchRv.setVisibility(View.GONE);
                            topBar.performClick();

                        } else if (status.equals("2")) {
                            isCallVisible = true;
                            call.setText(R.string.call);
                            tvStatus.setText(R.string.rej1);
                            remarks = (String) documentSnapshot.get("courier_remarks");
                            imgStatus.setVisibility(View.GONE);
                            imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_group_5478rejected_request));
                            if (remarks == null || remarks.trim().length() == 0)
                                remarks = getString(R.string.isrejected);
                            progressDialog.dismiss();

                        } else if (status.equals("1")) {
                            tvStatus.setText(R.string.activated1);
                            imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.accepted_request));
                            imgStatus.setVisibility(View.GONE);
                            loadOrdersApi("");
                            pb.setVisibility(View.VISIBLE);
                            progressDialog.dismiss();
                        } else if (status.equals("0")) {
                            tvStatus.setText(getResources().getString(R.string.pending11));
                        }
                        // Stores whatever the document held, including null when the field is
                        // absent.
                        Dashboard.setPREF_logistics_status(getActivity(), status);
                        detailsBar.setVisibility(View.GONE);
                        imgStatus.setVisibility(View.GONE);
                        RemarksRv.setVisibility(View.GONE);
                        progressDialog.dismiss();
                        // Runs for every status, after the views above are hidden.
                        topBar.performClick();
                    }
                });
        } else {
            applyForLogistisRv.setVisibility(View.VISIBLE);
            topBar.performClick();
            searchRv.setVisibility(View.GONE);
        }
        // contains is called with no null check, so both preferences must hold a value here.
        String isBankInfoExists1 = Dashboard.getPREF_BankInfoExists(getActivity());
        String isCnicInfoExists1 = Dashboard.getPREF_CnicInfoAdded(getActivity());
        if (isCnicInfoExists1.contains("true")) {
            isCnicDetailsExists = true;
        } else {
            isCnicDetailsExists = false;
        }
        if (isBankInfoExists1.contains("true")) {
            isBankDetailExists = true;
        } else {
            isBankDetailExists = false;
        }
        if (isAgreedToTerms)
            checkbox.setChecked(true);
        else checkbox.setChecked(false);

    }


}
