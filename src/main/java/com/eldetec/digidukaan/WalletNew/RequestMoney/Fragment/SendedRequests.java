/*
 * Lists the money requests the signed-in user has sent, loaded from the wallet server with a
 * Volley POST that carries a bearer token from shared preferences. onCreateView wires the views
 * and starts getData. getData turns each JSON entry into a PayableModel, reverses the list and
 * hands it to SendedReqAdapter, and the search box then filters that adapter. A 403 reply passes
 * control to the host's otppin and shows a retry row, while onDestroy cancels any load still
 * tagged with this fragment. showBottomSheet either asks for a phone number in a dialog or opens
 * RequestBottomSheet for a chosen request.
 */
package com.eldetec.digidukaan.WalletNew.RequestMoney.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.RequestMoney.Adapter.SendedReqAdapter;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views are looked up once in onCreateView. The same list object that getData fills is passed to
 * the adapter, so the list and the adapter it feeds are built from one collection.
 */
public class SendedRequests extends Fragment {
    View view;
    LinearLayout linearNO;
    /**
     * Created anew in each onCreateView call, then appended to by every successful load before it
     * is reversed and given to a new adapter.
     */
    ArrayList<PayableModel> list;
    RecyclerView recyclerView;
    /**
     * Stays null until the first reply with code 200, which is why the search listener checks it
     * before filtering.
     */
    SendedReqAdapter reciveReqAdapter;
    ProgressDialog progressDialog;
    RelativeLayout rlAddContact;
    TextView tvContacts;

    private EditText etSearch;
    private ImageView ibClear;
    private RequestAdapter requestAdapter;
    private ArrayList<CommonModel> arrayList = new ArrayList<>();
    RelativeLayout searchRv;
    String lan = "";

    /**
     * Set by the one-argument constructor or, if still null, by onCreateView from the host
     * activity. It is used for toasts, the adapter and the ParentClass cast on a 403 reply.
     */
    Context context;

    /**
     * Retry row that appears only after a 403 reply; tapping it reloads the data and hides it
     * again.
     */
    LinearLayout tryagain;

    /**
     * The framework recreates fragments through a public no-argument constructor; in that case
     * context starts null and is filled in onCreateView.
     */
    public SendedRequests() {
    }

    public SendedRequests(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sended_requests, container, false);
        list = new ArrayList<>();
        lan = SharedPreferenceClass.getValue("language", "");
        rlAddContact = view.findViewById(R.id.rlAddContact);
        // Must run before the ProgressDialog is built on the next line, because that dialog needs
        // a non-null context.
        if (context == null) context = requireActivity();
        progressDialog = new ProgressDialog(context);
        linearNO = view.findViewById(R.id.linearNO);
        tvContacts = view.findViewById(R.id.tvContacts);

        etSearch = view.findViewById(R.id.etSearch);
        ibClear = view.findViewById(R.id.ivClear);
        searchRv = view.findViewById(R.id.searchRv);

        tryagain = view.findViewById(R.id.tryagain);


        recyclerView = view.findViewById(R.id.recyclerView);
        progressDialog.setMessage(getString(R.string.please_wait));
        rlAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        lan = SharedPreferenceClass.getValue("language", "");
        // Without a layout manager the RecyclerView would lay out no rows, so it is set before any
        // adapter can arrive.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(requireActivity()));
        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new request, then hides the row; a later 403 reply shows the row again.
                getData();
                tryagain.setVisibility(View.GONE);
            }
        });
        // The load begins as soon as the view exists. Volley delivers the reply later on the main
        // thread, so the views found above are ready by then.
        getData();


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Text typed before the first successful load is not filtered; only the clear icon
                // reacts.
                if (reciveReqAdapter != null) {
                    reciveReqAdapter.getFilter().filter(s);
                }

                // The clear icon follows the text length: typing "a" shows it, and deleting back
                // to nothing hides it.
                if (s.length() == 0) {
                    ibClear.setVisibility(View.INVISIBLE);
                } else {
                    ibClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ibClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which passes the empty text to the
                // filter, so the full list comes back.
                etSearch.setText("");
                ibClear.setVisibility(View.INVISIBLE);
            }
        });
        return view;
    }

    private void getData() {

        String key;
        key = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        // The user id is sent in the query string even though the method is POST, and the wallet
        // id is fixed at 1.
        String link = Urls.urls + "api/getSenderRequest?userId=" + userId + "&walletId=1";
        // Copied into a final local so the anonymous request subclass can read it in getHeaders.
        final String finalKey = key;
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // getInt and getString throw when a key is missing, which sends
                            // control to the catch block below.
                            int code = jsonObj.getInt("code");
                            String message = jsonObj.getString("message");

                            // Three outcomes: 200 builds the list, 403 starts the host's OTP flow,
                            // and any other code shows the server's message as a toast.
                            if (code == 200) {
                                JSONObject data = jsonObj.getJSONObject("data");

                                JSONArray stuff = data.getJSONArray("requestToPayId");

                                // Every key read in this loop is required except requestToPayUrl.
                                // If one entry lacks a key, the entries added before it stay in
                                // list, and the catch block uses the list size to pick which view
                                // to show.
                                for (int i = 0; i < stuff.length(); i++) {

                                    JSONObject jsonObject = stuff.getJSONObject(i);
                                    int id = jsonObject.getInt("id");
                                    String requestID = jsonObject.getString("requestID");
                                    int walletId = jsonObject.getInt("walletId");
                                    int userId = jsonObject.getInt("userId");
                                    String userMobile = jsonObject.getString("userMobile");
                                    String req_to_userMobile = jsonObject.getString("req_to_userMobile");

                                    double requestedAmount = jsonObject.getDouble("requestedAmount");
                                    double charges = jsonObject.getDouble("charges");
                                    int value;
                                    value = jsonObject.getInt("value");

                                    String requested_Date = jsonObject.getString("requested_Date");
                                    String requestCompletedDate = jsonObject.getString("requestCompletedDate");
                                    String transactionType = jsonObject.getString("transactionType");
                                    String transactionAccountTitle = jsonObject.getString("transactionAccountTitle");
                                    String transactionAccountNumber = jsonObject.getString("transactionAccountNumber");
                                    String status = jsonObject.getString("status");
                                    String expiryDate = jsonObject.getString("expiryDate");
                                    String req_to_userName = jsonObject.getString("req_to_userName");
                                    String req_from_userName = jsonObject.getString("req_from_userName");
                                    int companyTransactionId = jsonObject.getInt("companyTransactionId");
                                    // org.json's getInt truncates a decimal value, so a paid
                                    // amount of 12.5 becomes 12, unlike requestedAmount and
                                    // charges, which are read as doubles.
                                    int paidAmount = jsonObject.getInt("paidAmount");
                                    int userWalletTransactionId = jsonObject.getInt("userWalletTransactionId");
                                    int expiryInDays = jsonObject.getInt("expiryInDays");
                                    String client_id = jsonObject.getString("client_id");

                                    // Left null when the server omits the key, so the model can
                                    // hold a request that has no pay link.
                                    String requestToPayUrl = null;
                                    if (jsonObject.has("requestToPayUrl"))
                                        requestToPayUrl = jsonObject.getString("requestToPayUrl");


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
                                    model.setReq_to_userName(req_to_userName);
                                    model.setExpiryDate(expiryDate);
                                    model.setCompanyTransactionId(companyTransactionId);
                                    model.setUserWalletTransactionId(userWalletTransactionId);
                                    model.setExpiryInDays(expiryInDays);
                                    model.setPaidAmount(paidAmount);
                                    model.setcId(client_id);
                                    model.setReq_from_userName(req_from_userName);
                                    model.setRequestToPayUrl(requestToPayUrl);
                                    list.add(model);
                                }

                                // Shows either the empty-state layout or the list, never both, and
                                // hides the retry row in both cases.
                                if (list.size() == 0) {
                                    linearNO.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    tryagain.setVisibility(View.GONE);
                                } else {
                                    linearNO.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    tryagain.setVisibility(View.GONE);
                                }
                                // The reversal happens before the adapter is built, so server
                                // order A, B, C is displayed as C, B, A.
                                Collections.reverse(list);

                                // A new adapter is built on every successful load; from then on
                                // the search box filters this adapter.
                                reciveReqAdapter = new SendedReqAdapter(context, list);
                                recyclerView.setAdapter(reciveReqAdapter);
                            } else if (code == 403) {
                                ((ParentClass) context).otppin(context, "ReqMoney");
                                // Shown so the user can reload once the OTP flow has finished.
                                tryagain.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Reached on malformed JSON, a missing key or a failed cast.
                            Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            if (list.size() == 0) {
                                linearNO.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                linearNO.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                        // Runs after every branch of the reply handler, including the catch.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        try {
                            // Shows the raw VolleyError text. Dismissal is guarded so that a
                            // dialog which is not showing is left alone.
                            Toast.makeText(context, volleyError.toString(), Toast.LENGTH_LONG).show();
                            if (progressDialog.isShowing())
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
                params.put("authorization", finalKey);
                return params;
            }
        };
        // The app's one queue. The tag lets onDestroy drop the reply of a load still on its way.
        RequestQueue requestQueue = MyApplication.getRequestQueue(context);
        stringRequest.setTag(SendedRequests.this);
        // Waits up to 150000 ms, which is 150 seconds, and allows zero retries, so the POST is
        // sent at most once and the backoff multiplier has no effect.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);//cache refresh
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this fragment; Volley does not deliver a cancelled
        // request's reply, so no listener touches views after destruction.
        MyApplication.getRequestQueue(requireContext()).cancelAll(this);
    }

    /**
     * Formats the recipient's number through the host ParentClass. A null or empty result opens
     * the phone dialog; otherwise a PaymentModel is built from the request and shown in
     * RequestBottomSheet.
     */
    public void showBottomSheet(PayableModel model) {
        String formattedNumber = ((ParentClass) requireActivity()).formatPhone(model.getReq_to_userMobile());
        if (formattedNumber == null || formattedNumber.isEmpty()) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.dialog_phone);
            TextView txtEnter = dialog.findViewById(R.id.txtEnter);
            final EditText etNumber = dialog.findViewById(R.id.etNumber);
            final TextInputLayout layout_etNumber = dialog.findViewById(R.id.layout_etNumber);
            Button btnCancel = dialog.findViewById(R.id.btnCancel);
            Button btnSave = dialog.findViewById(R.id.btnSave);
            try {
                SharedPreferenceClass.getValue("language", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String input = etNumber.getText().toString().trim();
                    // Trimming removes only leading and trailing spaces, so "1234" (four
                    // characters) gets the error, as do blank input and input made only of spaces.
                    if (input.isEmpty() || input.length() < 5) {
                        layout_etNumber.setError("Required!");
                    }
                }
            });
            // ColorDrawable(0) is fully transparent, so only the dialog layout's own background
            // shows around its content.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));

            dialog.show();
        } else {
            PaymentModel paymentModel = new PaymentModel();
            // The contact id is the request's numeric id as text. Name and phone both carry the
            // recipient's mobile number.
            paymentModel.setcId(String.valueOf(model.getId()));
            paymentModel.setcName(model.getReq_to_userMobile());
            paymentModel.setcPhone(model.getReq_to_userMobile());
            // String.valueOf on the double keeps the decimal part, so 250 is passed as "250.0".
            paymentModel.setAmount(String.valueOf(model.getRequestedAmount()));
            RequestBottomSheet bottomSheet = new RequestBottomSheet(requireActivity(), paymentModel, false);
            // The child fragment manager ties the sheet's lifecycle to this fragment rather than
            // to the activity.
            bottomSheet.show(getChildFragmentManager(), "RequestBottomSheet");
        }
    }
}
