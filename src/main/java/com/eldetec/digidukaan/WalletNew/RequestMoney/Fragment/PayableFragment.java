/*
 * Fetches the user's money requests from the server, keeps only rows whose status is "pending",
 * and shows them through ReciveReqAdapter in a searchable list. onCreateView binds the views,
 * starts one getData request and wires the search box to the adapter's filter. The list only fills
 * when the asynchronous Volley response with code 200 arrives, so text typed before then has no
 * adapter to filter. showBottomSheet either asks for a phone number in a dialog or opens
 * RequestBottomSheet for the chosen row, and needs the hosting activity to be a ParentClass.
 */
package com.eldetec.digidukaan.WalletNew.RequestMoney.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.RequestMoney.Adapter.ReciveReqAdapter;
import com.eldetec.digidukaan.WalletNew.RequestMoney.Models.PayableModel;
import com.eldetec.digidukaan.WalletNew.RequestMoney.RequestBottomSheet;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.model.PaymentModel;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the pending payment requests for the current user, built from the server response in
 * getData. Every Toast, the progress dialog and the request queue use the context given to the
 * constructor, or the activity when none was given.
 */
public class PayableFragment extends Fragment {
    /**
     * Set by the one-argument constructor. If it is still null when the view is created,
     * onCreateView replaces it with the activity, so every use after onCreateView sees a non-null
     * value.
     */
    Context context;

    /**
     * Leaves context null, as when the system rebuilds the fragment. onCreateView then takes the
     * activity as context.
     */
    public PayableFragment() {

    }

    public PayableFragment(Context context) {
        this.context = context;
    }

    /**
     * Stays null until a response with code 200 builds it, which is why the search watcher checks
     * it before filtering.
     */
    private ReciveReqAdapter requestAdapter;
    /**
     * Recreated on each onCreateView, then filled by getData with only the pending rows; the
     * adapter receives this same list object.
     */
    ArrayList<PayableModel> list;
    RelativeLayout rlAddContact;
    ProgressDialog progressDialog;
    LinearLayout linearNO;
    TextView tvContacts;
    private EditText etSearch;
    private ImageView ibClear;
    RelativeLayout searchRv;
    View view;
    RecyclerView recyclerView;
    private ArrayList<CommonModel> arrayList = new ArrayList<>();
    String lan = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_payable, container, false);
        list = new ArrayList<>();
        rlAddContact = view.findViewById(R.id.rlAddContact);
        // Must run before the ProgressDialog below is built, since the dialog needs a context.
        if (context == null) context = requireActivity();
        progressDialog = new ProgressDialog(context);
        linearNO = view.findViewById(R.id.linearNO);
        tvContacts = view.findViewById(R.id.tvContacts);
        etSearch = view.findViewById(R.id.etSearch);
        ibClear = view.findViewById(R.id.ivClear);
        searchRv = view.findViewById(R.id.searchRv);
        recyclerView = view.findViewById(R.id.recyclerView);
        rlAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        lan = SharedPreferenceClass.getValue("language", "");
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(requireActivity()));
        // Fires the request once per view creation; rows appear later, in the response callback.
        getData();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is null until the response arrives, so typing before then only
                // toggles the clear icon. For example, typing "ab" filters the rows and shows the
                // icon, and deleting back to "" restores the full list and hides it.
                if (requestAdapter != null) {
                    requestAdapter.getFilter().filter(s);
                }
                if (s.length() == 0) {
                    ibClear.setVisibility(View.INVISIBLE);
                } else {
                    ibClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ibClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also triggers onTextChanged with length 0, which resets the
                // filter to the full list and hides the icon; the next line repeats the hiding.
                etSearch.setText("");
                ibClear.setVisibility(View.INVISIBLE);

            }
        });
        return view;
    }

    /**
     * Posts one request to getSenderRequest. The query string carries the stored user id, a wallet
     * id fixed at 1 and the phone number kept in MyApplication, and the stored token goes in a
     * Bearer authorization header. Code 200 appends the pending rows and installs the adapter, 403
     * hands over to ParentClass.otppin with the tag "ReqMoney", and any other code shows the
     * server message.
     */
    private void getData() {
        String atToken ="Bearer "+ SharedPreferenceClass.getValue("atToken", "");
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        String url = Urls.urls + "api/getSenderRequest?userId=" + userId + "&walletId=1&receivedMobile=" + MyApplication.phone_without_plus;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject res = new JSONObject(response);
                            // A missing "code" or "message" key throws here and jumps to the
                            // catch, so nothing is shown except the dismissal below.
                            int code = res.getInt("code");
                            String msg = res.getString("message");
                            if (code == 200) {
                                JSONObject data = res.getJSONObject("data");
                                JSONArray r = data.getJSONArray("requestToPayId");
                                // Every key below is read with a throwing getter. A single row
                                // missing any of them ends the loop, and the adapter is then never
                                // set for the rows already gathered.
                                for (int i = 0; i < r.length(); i++) {
                                    JSONObject o = r.getJSONObject(i);
                                    int id = o.getInt("id");
                                    String requestID = o.getString("requestID");
                                    int walletId = o.getInt("walletId");
                                    int userId = o.getInt("userId");
                                    String userMobile = o.getString("userMobile");
                                    String req_to_userMobile = o.getString("req_to_userMobile");
                                    double requestedAmount = o.getDouble("requestedAmount");
                                    double charges = o.getDouble("charges");
                                    int value = o.getInt("value");
                                    String requested_Date = o.getString("requested_Date");
                                    String requestCompletedDate = o.getString("requestCompletedDate");
                                    String transactionType = o.getString("transactionType");
                                    String transactionAccountTitle = o.getString("transactionAccountTitle");
                                    String transactionAccountNumber = o.getString("transactionAccountNumber");
                                    String status = o.getString("status");
                                    String expiryDate = o.getString("expiryDate");
                                    String req_from_userName = o.getString("req_from_userName");
                                    String cId = o.getString("client_id");
                                    int companyTransactionId = o.getInt("companyTransactionId");
                                    int userWalletTransactionId = o.getInt("userWalletTransactionId");
                                    int expiryInDays = o.getInt("expiryInDays");

                                    // The comparison is exact and case-sensitive, so statuses such
                                    // as "Pending" or "paid" are dropped. For example, three rows
                                    // with statuses pending, paid and pending give a list of two.
                                    if (status.equals("pending")) {
                                        PayableModel model = new PayableModel();
                                        model.setId(id);
                                        model.setCharges(charges);
                                        model.setRequestID(requestID);
                                        model.setWalletId(walletId);
                                        model.setUserId(userId);
                                        model.setUserMobile(userMobile);
                                        model.setReq_to_userMobile(req_to_userMobile);
                                        model.setRequestedAmount(requestedAmount);
                                        model.setValue(value);
                                        model.setRequested_Date(requested_Date);
                                        model.setRequestCompletedDate(requestCompletedDate);
                                        model.setTransactionType(transactionType);
                                        model.setTransactionAccountTitle(transactionAccountTitle);
                                        model.setTransactionAccountNumber(transactionAccountNumber);
                                        model.setStatus(status);
                                        model.setExpiryDate(expiryDate);
                                        model.setCompanyTransactionId(companyTransactionId);
                                        model.setUserWalletTransactionId(userWalletTransactionId);
                                        model.setExpiryInDays(expiryInDays);
                                        model.setReq_from_userName(req_from_userName);
                                        model.setcId(cId);
                                        list.add(model);
                                    }
                                }

                                // Each successful response builds a new adapter over the shared
                                // list; the toast then shows the server message on success as
                                // well.
                                requestAdapter = new ReciveReqAdapter(context, list);
                                recyclerView.setAdapter(requestAdapter);
                                Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                            } else if (code==403){
                                ((ParentClass)context).otppin(context,"ReqMoney");
                            }
                            else {
                                Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Placed after the try block, so the dialog is dismissed whether parsing
                        // succeeded or threw.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            // Shows the Volley error's own string; the try keeps a failure here
                            // from escaping the callback.
                            Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("authorization", atToken);
                return headers;
            }
        };

        // A new request queue is made on every call, built on the application context rather than
        // the activity.
        RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
        // The timeout is 150000 ms, that is 150 seconds, with 0 retries, so a slow server gets one
        // long attempt and the backoff multiplier never comes into play.
        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                150000,
                0,
                com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // With caching off, each call reaches the server instead of reusing a stored response.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);

    }

    /**
     * Chooses between asking for a phone number and opening the payment sheet, depending on what
     * ParentClass.formatPhone returns for the row's req_to_userMobile. Because it calls
     * requireActivity, it must only be called while the fragment is attached.
     */
    public void showBottomSheet(PayableModel payableModel) {
        String mobile = ((ParentClass) requireActivity()).formatPhone(payableModel.getReq_to_userMobile());
        if (mobile == null || mobile.isEmpty()) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.dialog_phone);
            TextView txtEnter = dialog.findViewById(R.id.txtEnter);
            TextView tvcode = dialog.findViewById(R.id.tvcode);
            EditText etNumber = dialog.findViewById(R.id.etNumber);
            TextInputLayout layout_etNumber = dialog.findViewById(R.id.layout_etNumber);
            Button btnCancel = dialog.findViewById(R.id.btnCancel);
            Button btnSave = dialog.findViewById(R.id.btnSave);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String phonnumebr = etNumber.getText().toString().trim();
                    final String phoncode = tvcode.getText().toString().trim();
                    final String phone = phoncode + phonnumebr;
                    // The error is set only when the number is empty or shorter than 11 characters
                    // and the code-plus-number text does not begin with "03". For example, code
                    // "0" with number "3001" gives "03001", which starts with "03", so no error
                    // appears even though the number is short. No other action follows on save.
                    if (phonnumebr.isEmpty() || phonnumebr.length() < 11) {
                        if (!phone.startsWith("03")) {
                            layout_etNumber.setError("Required!");
                        }
                    }


                }
            });

            // The transparent window background lets the dialog layout's own shape show;
            // requireNonNull throws if the dialog has no window.
            Objects.requireNonNull(dialog.getWindow())
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } else {
            PaymentModel paymentModel = new PaymentModel();
            // The row's numeric id goes into cId as text, and the requested mobile fills both the
            // name and the phone. String.valueOf on the double amount gives text such as "500.0"
            // for 500.
            paymentModel.setcId(String.valueOf(payableModel.getId()));
            paymentModel.setcName(payableModel.getReq_to_userMobile());
            paymentModel.setcPhone(payableModel.getReq_to_userMobile());
            paymentModel.setAmount(String.valueOf(payableModel.getRequestedAmount()));

            RequestBottomSheet requestBottomSheet = new RequestBottomSheet(requireActivity(), paymentModel, false);
            requestBottomSheet.show(getChildFragmentManager(), "RequestBottomSheet");
        }
    }


}
