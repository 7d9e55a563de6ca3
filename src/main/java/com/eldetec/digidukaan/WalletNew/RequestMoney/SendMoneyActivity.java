/*
 * Shows the money requests tied to the signed-in user's phone number, with running totals of
 * requested and paid amounts, and lets the user search, filter and pay them. onCreate wires the
 * views and calls getData, which posts to the getSenderRequest endpoint, turns each returned entry
 * into a PayableModel in list, sums the totals and binds a ReciveReqAdapter. filterData and
 * filters rebuild filterlist and the totals from list for the all, success or pending filter,
 * while the search box hands its text to the current adapter's filter. To pay, OpenBanks saves the
 * chosen request's fields in activity fields and shows a bank picker, and closeShet later reads
 * those fields into intent extras and moves on to PayFastTrans.
 */
package com.eldetec.digidukaan.WalletNew.RequestMoney;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.PayFast.PayFastTrans;
import com.eldetec.digidukaan.WalletNew.RequestMoney.Adapter.ReciveReqAdapter;
import com.eldetec.digidukaan.WalletNew.RequestMoney.Fragment.RequestAdapter;
import com.eldetec.digidukaan.WalletNew.RequestMoney.Models.PayableModel;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.WalletNew.bottomsheet.BanksBottom;
import com.eldetec.digidukaan.WalletNew.bottomsheet.BanksbttomSheet;
import com.eldetec.digidukaan.WalletNew.bottomsheet.SendMoneyFilter;
import com.eldetec.digidukaan.model.PaymentModel;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.textfield.TextInputLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends ParentClass, which supplies the loadLanguage, otppin, formatPhone and isOnline helpers
 * called below.
 */
public class SendMoneyActivity extends ParentClass {

    RecyclerView recyclerView;
    private ArrayList<CommonModel> arrayList = new ArrayList<>();
    String lan = "";
    ImageButton btnback;
    LinearLayout linearNO;
    TextView tvContacts;
    ImageButton ibFilters;
    ProgressDialog progressDialog;
    /**
     * Every request returned by the last load, newest first after the reversal in getData; filters
     * reads from it and never changes it.
     */
    ArrayList<PayableModel> list;
    TextView tvreqAmount, tvPaidAmount;
    private EditText etSearch;
    private ImageView ibClear;
    RelativeLayout rlinfo;
    RelativeLayout searchRv;
    RelativeLayout rlAddContact;
    private RequestAdapter requestAdapter;
    /**
     * Totals shown in the two header views. getData and filters zero both of them and add them up
     * again on every pass, so they always match the last list that was bound.
     */
    int amounts = 0;
    double totalReqAmount, paidAmounts;
    /**
     * Name of the active filter, passed to SendMoneyFilter so the sheet opens with the current
     * choice. It starts as "all", and filterData sets it to "" when it is given an unknown value.
     */
    String filters = "all";
    /**
     * Subset of list that filters binds to the adapter; it is cleared and refilled on each call.
     */
    ArrayList<PayableModel> filterlist;

    BanksBottom bankbottomSheet;
    /**
     * Set by OpenBanks and read later by closeShet, so OpenBanks must run first for the
     * PayFastTrans extras to carry the chosen request; otherwise they fall back to "0" or "null".
     */
    String reqAmount;
    String reqMobile;
    String reqId;
    String reqID;
    String req_from_name;
    int id;
    String cid;
    String UserMobile;
    String phones;
    String type;
    /**
     * Null until the first successful load binds it, which is why the search watcher checks it
     * before filtering. filters replaces it with a new instance.
     */
    ReciveReqAdapter reciveReqAdapter;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lan = loadLanguage();

        setContentView(R.layout.activity_send_money2);
        rlAddContact = findViewById(R.id.rlAddContact);

        progressDialog = new ProgressDialog(this);
        // The wait dialog can't be dismissed by the user; only the response and error callbacks of
        // getData close it.
        progressDialog.setCancelable(false);
        list = new ArrayList<>();
        filterlist = new ArrayList<>();
        linearNO = findViewById(R.id.linearNO);
        tvContacts = findViewById(R.id.tvContacts);
        rlinfo = findViewById(R.id.rlinfo);
        etSearch = findViewById(R.id.etSearch);
        ibClear = findViewById(R.id.ivClear);
        searchRv = findViewById(R.id.searchRv);
        ibFilters = findViewById(R.id.ibFilters);
        btnback = findViewById(R.id.btnBack);
        tvreqAmount = findViewById(R.id.tvRs);
        tvPaidAmount = findViewById(R.id.tvTotal);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);

        rlAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        lan = SharedPreferenceClass.getValue("language", "");
        // The layout manager is attached before getData starts, so the adapter bound later in the
        // response callback lays out at once.
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(SendMoneyActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        getData();

        ibFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet gets the current filter name so it can show which option is active.
                SendMoneyFilter sendMoneyFilter = new SendMoneyFilter(SendMoneyActivity.this, filters);
                sendMoneyFilter.show(getSupportFragmentManager(), "SendMoneyFilter");
            }
        });

        rlinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Info dialog, full width and wrapped in height; its OK text is the only control
                // and it just dismisses the dialog.
                Dialog dialog = new Dialog(SendMoneyActivity.this);
                dialog.setContentView(R.layout.dialog_revice_money);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                TextView  txtok = dialog.findViewById(R.id.txtok);
                TextView  tone = dialog.findViewById(R.id.tone);
                TextView  ttwo = dialog.findViewById(R.id.ttwo);
                TextView  tthree = dialog.findViewById(R.id.tthree);
                TextView  tfour = dialog.findViewById(R.id.tfour);
                TextView  tfive = dialog.findViewById(R.id.tfive);
                TextView  tsix = dialog.findViewById(R.id.tsix);

                txtok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


                dialog.show();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is delegated to the adapter's Filter, so it acts on whatever list the
                // adapter holds at the moment, either the full list or the filtered subset.
                if (reciveReqAdapter != null) {
                    reciveReqAdapter.getFilter().filter(s);
                }
                // The clear button is shown only while there is text; INVISIBLE keeps its space in
                // the layout.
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
                // Setting empty text fires onTextChanged with length 0, which also resets the
                // adapter filter and hides the button.
                etSearch.setText("");
                ibClear.setVisibility(View.INVISIBLE);
            }
        });
    }


    /**
     * Loads the requests sent to this user's number and refreshes the totals, the empty-state view
     * and the adapter. It runs the request on the shared Volley queue and returns at once; all UI
     * updates happen later in the callbacks.
     */
    public void getData() {
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // Totals are zeroed before the request so the sums built in the loop start from nothing.
        totalReqAmount = 0.0;
        paidAmounts = 0.0;

         final String at_Token ="Bearer "+SharedPreferenceClass.getValue("atToken", "");
        final String  at_UserId = SharedPreferenceClass.getValue("atUserId","");

        // Everything goes in the query string: the stored user id, wallet id fixed at 1, and the
        // user's phone without the plus sign. The POST body stays empty because getParams is not
        // overridden.
        String urlLogin = Urls.urls+"api/getSenderRequest?userId="+at_UserId+"&walletId=1&receivedMobile="+MyApplication.phone_without_plus;

        StringRequest strLogin = new StringRequest(Request.Method.POST, urlLogin, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The body's own code decides the branch: 200 parses data, 403 sends the user
                    // to OTP/PIN handling, and any other code shows the server message as a toast.
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        // The entries sit in the requestToPayId array inside the data object.
                        JSONArray array = object.getJSONArray("requestToPayId");
                        // a malformed entry aborts the whole list
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object1 = array.getJSONObject(i);
                            int id  = object1.getInt("id");
                            String requestID = object1.getString("requestID");
                            int walletId  = object1.getInt("walletId");
                            int userId  = object1.getInt("userId");
                            String userMobile = object1.getString("userMobile");
                            String req_to_userMobile = object1.getString("req_to_userMobile");
                            double requestedAmount  = object1.getDouble("requestedAmount");
                            double charges  = object1.getDouble("charges");
                            int value  = object1.getInt("value");
                            String requested_Date = object1.getString("requested_Date");
                            String requestCompletedDate = object1.getString("requestCompletedDate");
                            String transactionType = object1.getString("transactionType");
                            String transactionAccountTitle = object1.getString("transactionAccountTitle");
                            String transactionAccountNumber = object1.getString("transactionAccountNumber");
                            String status = object1.getString("status");
                            String expiryDate = object1.getString("expiryDate");
                            String req_to_userName = object1.getString("req_to_userName");
                            String req_from_userName= object1.getString("req_from_userName");
                            String client_id= object1.getString("client_id");

                            // requestToPayUrl is the only optional key: when it is absent the
                            // model keeps null, while every other key is read with a getter that
                            // throws when it is missing.
                            String requestToPayUrl = null;
                            if (object1.has("requestToPayUrl")) {
                                requestToPayUrl  = object1.getString("requestToPayUrl");
                            }
                            int companyTransactionId  = object1.getInt("companyTransactionId");
                            int paidAmount  = object1.getInt("paidAmount");
                            int userWalletTransactionId  = object1.getInt("userWalletTransactionId");
                            int expiryInDays  = object1.getInt("expiryInDays");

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
                            model.setReq_to_userName(req_to_userName);
                            model.setExpiryInDays(expiryInDays);
                            model.setPaidAmount(paidAmount);
                            model.setReq_from_userName(req_from_userName);

                            model.setcId(client_id);
                            model.setRequestToPayUrl(requestToPayUrl);

                            // Totals add up every parsed entry. For example, requested amounts of
                            // 1500.0 and 250.75 give 1750.75.
                            totalReqAmount = totalReqAmount + requestedAmount;
                            paidAmounts = paidAmounts + paidAmount;


                            list.add(model);
                        }
                        // An empty array shows the linearNO view in place of the list.
                        if (list.size() == 0) {
                            linearNO.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            linearNO.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                        // The US locale gives comma grouping and a dot decimal whatever the device
                        // locale, so 1750.75 becomes "1,750.75" and is shown as "Rs. 1,750.75".
                        NumberFormat nf=NumberFormat.getNumberInstance(Locale.US);
                        String totalReq = nf.format(totalReqAmount);
                        String totalPaid = nf.format(paidAmounts);


                        tvreqAmount.setText("Rs. "+totalReq);
                        tvPaidAmount.setText("Rs. " +totalPaid);

                        // The server order is reversed in place, so entries A, B, C are shown as
                        // C, B, A; filters later walks this reversed list, so filtered views keep
                        // the same order.
                        Collections.reverse(list);

                        reciveReqAdapter = new ReciveReqAdapter(SendMoneyActivity.this, list);
                        recyclerView.setAdapter(reciveReqAdapter);

                    }



                else if (code == 403) {
                    // A 403 is handed to the parent class's otppin with the "SendMoney" tag, and
                    // no list is built.
                    otppin(SendMoneyActivity.this,"SendMoney");


                } else {
                    Toast.makeText(SendMoneyActivity.this, ""+message, Toast.LENGTH_SHORT).show();
                }

                } catch (Exception e) {
                    // When a parse error happens partway through, the entries added before the
                    // failing one are dropped, the totals are reset and a message is shown.
                    e.printStackTrace();
                    list.clear();
                    totalReqAmount = 0.0;
                    paidAmounts = 0.0;
                    tvreqAmount.setText("Rs. 0");
                    tvPaidAmount.setText("Rs. 0");
                    Toast.makeText(SendMoneyActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    linearNO.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                progressDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Network failures, timeouts and HTTP error statuses arrive here; the list and
                    // totals are left unchanged.
                    Toast.makeText(SendMoneyActivity.this, "Some thing went wrong", Toast.LENGTH_LONG).show();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        }) {

            // add headers <key,value>
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The bearer token from preferences goes in the authorization header of this
                // single request.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("authorization", at_Token);
                return headers;
            }

        };

        // The app's one queue. The tag lets onDestroy drop the reply of a load still on its way.
        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        strLogin.setTag(SendMoneyActivity.this);
        // 150000 ms timeout with 0 retries: one attempt that may wait up to 150 seconds, so the
        // backoff multiplier never applies.
        int socketTimeout = 150000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strLogin.setRetryPolicy(policy);
        // Caching is off so each load asks the server again.
        strLogin.setShouldCache(false);
        requestQueue.add(strLogin);

    }



    /**
     * Opens the pay-request sheet for a model when its formatted recipient number is present, and
     * otherwise asks for a phone number in a dialog.
     */
    public void showBottomSheet(PayableModel model) {

        String req_to_userMobile = model.getReq_to_userMobile();
        req_to_userMobile =  formatPhone(req_to_userMobile);

        if (req_to_userMobile != null && !req_to_userMobile.isEmpty() ) {

            PaymentModel paymentModel = new PaymentModel();

            // The sheet gets the model id as cId, and the unformatted recipient number as both
            // name and phone. String.valueOf on the double amount gives text such as "500.0" for
            // 500.
            paymentModel.setcId(String.valueOf(model.getId()));
            paymentModel.setcName(model.getReq_to_userMobile());
            paymentModel.setcPhone(model.getReq_to_userMobile());
            paymentModel.setAmount(String.valueOf(model.getRequestedAmount()));
            // The third argument passed to RequestBottomSheet is false.
            RequestBottomSheet bottomSheetFragment = new RequestBottomSheet(this,paymentModel,false);
            bottomSheetFragment.show(getSupportFragmentManager(), "RequestBottomSheet");

        } else {

            final Dialog dialog = new Dialog(SendMoneyActivity.this);
            dialog.setContentView(R.layout.dialog_phone);
            TextView txtEnter = dialog.findViewById(R.id.txtEnter);
            final EditText etNumber = dialog.findViewById(R.id.etNumber);
            final TextInputLayout layout_etNumber = dialog.findViewById(R.id.layout_etNumber);
            final Button btnCancel = dialog.findViewById(R.id.btnCancel);
            final Button btnSave = dialog.findViewById(R.id.btnSave);

            try {
                SharedPreferenceClass.getValue("language", "");

            } catch (Exception e) {
                e.printStackTrace();
            }

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String number = etNumber.getText().toString().trim();
                    // Input shorter than 5 characters, including empty input, marks the field
                    // "Required!" and leaves the dialog open.
                    if (number.isEmpty() || number.length() < 5) {
                        layout_etNumber.setError("Required!");
                    }


                }
            });

            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

    }



    /**
     * Shows the BanksbttomSheet for a received request and keeps reqID in its own field, apart
     * from reqId, which OpenBanks sets.
     */
    public void Recive(String cId, String confirm, int id, String reqID, String cName, String cPhone, String recivedTransId) {
        BanksbttomSheet bottomSheetFragment = new BanksbttomSheet(this,reqID,id,cId,confirm,cName,cPhone,recivedTransId);

        this.reqID = reqID;
        bottomSheetFragment.show(getSupportFragmentManager(),"BanksSheet");
    }

    /**
     * Saves the selected request's details for closeShet and then shows the BanksBottom picker.
     * Nothing is saved or shown when isOnline reports no connection.
     */
    public void OpenBanks(String mobile, String amount,String name,String reqId,int id,String req_from_name,String userMobile,String cid) {
        if (isOnline()) {
            this.reqAmount =  amount;
            // The name argument is stored in reqMobile, which closeShet sends as the reqMobileNum
            // extra.
            this.reqMobile =  name;
            this.reqId =  reqId;
            this.id =  id;
            this.UserMobile =  userMobile;
            this.cid =  cid;
            this.req_from_name =  req_from_name;

            // BanksBottom is built with the mobile argument as given and shown under the same tag
            // whether or not that argument is "airtime".
            if (mobile != null && !mobile.isEmpty() && mobile.equals("airtime") ) {

                bankbottomSheet = new BanksBottom(SendMoneyActivity.this,mobile);
                bankbottomSheet.show(getSupportFragmentManager(),"BanksbottomSheets");
            } else {

                bankbottomSheet = new BanksBottom(SendMoneyActivity.this,mobile);
                bankbottomSheet.show(getSupportFragmentManager(),"BanksbottomSheets");
            }
        } else {
            Toast.makeText(SendMoneyActivity.this, "Please Unable Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Called once a bank is picked; it closes the picker and starts PayFastTrans with the bank
     * details and the request fields that OpenBanks saved.
     */
    public void closeShet(String bankLogo, String bankName, String bankCode,double charges,int otpRequire) {

        // bankbottomSheet is null if OpenBanks never ran; the resulting exception is caught so the
        // intent is still built.
        try {
            bankbottomSheet.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(SendMoneyActivity.this, PayFastTrans.class);
        intent.putExtra("banklogo", bankLogo);
        intent.putExtra("bankname", bankName);
        intent.putExtra("bankCode", bankCode);
        // type is always sent as "airtime" from here.
        intent.putExtra("type", "airtime");

        // Each saved field falls back to a placeholder when null or empty: "0" for the number,
        // amount and request id, and the text "null" for the name, user mobile and cid.
        if (reqMobile != null && !reqMobile.isEmpty() ) {
            intent.putExtra("reqMobileNum", reqMobile);
        } else {
            intent.putExtra("reqMobileNum", "0");
        }

        if (reqAmount != null && !reqAmount.isEmpty()) {
            intent.putExtra("reqAmount", reqAmount);
        } else {
            intent.putExtra("reqAmount", "0");
        }

        if (reqId != null && !reqId.isEmpty() ) {
            intent.putExtra("reqId", reqId);
        } else {
            intent.putExtra("reqId", "0");
        }

        if (req_from_name != null && !req_from_name.isEmpty() ) {
            intent.putExtra("req_from_name", req_from_name);
        } else {
            intent.putExtra("req_from_name", "null");
        }

        if (UserMobile != null && !UserMobile.isEmpty() ) {
            intent.putExtra("userMobile", UserMobile);
        } else {
            intent.putExtra("userMobile", "null");
        }

        if (cid != null && !cid.isEmpty() ) {
            intent.putExtra("cid", cid);
        } else {
            intent.putExtra("cid", "null");
        }


        // id is a primitive int, so it is 0 when OpenBanks was not called, giving the extra "0".
        intent.putExtra("Id",String.valueOf(id));
        // Calling finish before startActivity still launches the new screen, and this activity
        // does not stay in the back stack under it.
        finish();
        startActivity(intent);

    }


    /**
     * Accepts only "all", "success" or "pending", stores the value and rebuilds the view. Any
     * other value, including null or empty, leaves filters as "" and leaves the bound list and
     * totals as they were.
     */
    public void filterData(String data) {
        filters = "";
        if (data != null && !data.isEmpty() && data.equals("all") ) {
            filters = data;
            filters();
        } else  if (data != null && !data.isEmpty() && data.equals("success") ) {
            filters = data;
            filters();
        } else  if (data != null && !data.isEmpty() && data.equals("pending") ) {
            filters = data;
            filters();
        }

    }

    /**
     * Rebuilds filterlist and both totals from list for the current filter and binds a new adapter
     * to it. For example, with a pending request of 100 and a successful one of 50, "pending"
     * shows Rs. 100 and one row, while "all" shows Rs. 150 and two rows.
     */
    private void filters() {
        filterlist.clear();
        totalReqAmount = 0.0;
        paidAmounts = 0.0;
        for (int i = 0; i < list.size(); i++) {
            PayableModel model = list.get(i);

            int id = model.getId();
            double charges  = model.getCharges();
            String requestID = model.getRequestID();
            int walletId  = model.getWalletId();
            int userId  = model.getUserId();
            String userMobile = model.getUserMobile();
            String req_to_userMobile = model.getReq_to_userMobile();
            double requestedAmount  = model.getRequestedAmount();
            int value  =  model.getValue();
            String requested_Date = model.getRequested_Date();
            String requestCompletedDate = model.getRequestCompletedDate();
            String transactionType = model.getTransactionType();
            String transactionAccountTitle = model.getTransactionAccountTitle();
            String transactionAccountNumber = model.getTransactionAccountNumber();
            String status = model.getStatus();
            String expiryDate = model.getExpiryDate();
            int companyTransactionId  = model.getCompanyTransactionId();
            int userWalletTransactionId  = model.getUserWalletTransactionId();
            String req_to_userName = model.getReq_to_userName();
            int expiryInDays  = model.getExpiryInDays();
            int paidAmount  = model.getPaidAmount();
            String req_from_userName = model.getReq_from_userName();

            String client_id = model.getcId();

            // Status matching is exact and case-sensitive, so only entries whose status is exactly
            // "pending" or "success" count under those filters.
            if (filters != null && filters.equals("pending") ) {
                if (status != null && status.equals("pending") ) {
                    totalReqAmount = totalReqAmount + requestedAmount;
                    paidAmounts = paidAmounts + paidAmount;
                    filterlist.add(model);
                }
            } else if (filters != null && filters.equals("success") ) {
                if (status != null && status.equals("success") ) {
                    totalReqAmount = totalReqAmount + requestedAmount;
                    paidAmounts = paidAmounts + paidAmount;
                    filterlist.add(model);
                }
            } else if (filters != null && filters.equals("all")) {
                totalReqAmount = totalReqAmount + requestedAmount;
                paidAmounts = paidAmounts + paidAmount;
                filterlist.add(model);
            }
        }

        NumberFormat nf=NumberFormat.getNumberInstance(Locale.US);
        String totalReq = nf.format(totalReqAmount);
        String totalPaid = nf.format(paidAmounts);

        tvreqAmount.setText("Rs. "+totalReq);
        tvPaidAmount.setText("Rs. " +totalPaid);
        // A new adapter instance replaces the old field, so the search watcher then filters this
        // subset.
        reciveReqAdapter = new ReciveReqAdapter(SendMoneyActivity.this,filterlist);
        recyclerView.setAdapter(reciveReqAdapter);
    }

    @Override
    protected void onDestroy() {
        // The cancel runs before super.onDestroy and matches the tag set on the request in
        // getData.
        MyApplication.getRequestQueue(this).cancelAll(this);
        super.onDestroy();
    }

    public void OpenDebit(String congrate, String confirm, String type, String cName, int id, String reqId, String cPhone, String cId) {
    }
}
