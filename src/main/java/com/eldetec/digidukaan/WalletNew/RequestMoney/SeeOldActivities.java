/*
 * Loads the money requests returned by the getSenderRequest endpoint and lists them with running
 * totals of the amounts requested and paid. The user can search the list, filter it by status and
 * resend a payment request. getData posts with the stored bearer token, appends each parsed row to
 * list and shows it through a new SendedReqAdapter. filters() narrows list into filterlist by the
 * filters value, recomputes both totals and swaps in another adapter. sendReq builds the reminder
 * text and a JSON payload, then passes them to showBottomSheet, which opens RequestBottomSheet or
 * a phone-entry dialog. Each load is tagged with the activity so onDestroy can cancel it.
 */
package com.eldetec.digidukaan.WalletNew.RequestMoney;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.RequestMoney.Adapter.SendedReqAdapter;
import com.eldetec.digidukaan.WalletNew.RequestMoney.Fragment.RequestAdapter;
import com.eldetec.digidukaan.WalletNew.RequestMoney.Models.PayableModel;
import com.eldetec.digidukaan.WalletNew.Urls;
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

public class SeeOldActivities extends ParentClass {
    ImageButton btnBack;
    RelativeLayout rlAddContact;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    private ArrayList<CommonModel> arrayList = new ArrayList<>();
    private RequestAdapter requestAdapter;
    /**
     * list holds every row parsed by getData, in display order. filterlist is rebuilt from list by
     * filters() and holds only the rows that match the current status filter.
     */
    ArrayList<PayableModel> list, filterlist;
    /**
     * A new adapter replaces this one on every successful load and every filter change, and the
     * search box filters whichever instance is current. It is null until the first of those
     * happens.
     */
    SendedReqAdapter reciveReqAdapter;
    String lan = "";
    TextView tvContacts;
    LinearLayout linearNO;
    private EditText etSearch;
    private ImageView ibClear;
    RelativeLayout searchRv;
    LinearLayout tryagain;
    ImageButton ibFilters;
    String phones;
    /**
     * Current status filter, handed to SendMoneyFilter when the filter button is tapped.
     * filterData blanks it before matching, so a value other than "all", "success" or "pending"
     * leaves it empty.
     */
    String filters = "all";
    TextView tvreqAmount, tvPaidAmount;
    /**
     * Whole-rupee amount from the last sendReq call. Casting to int drops the fraction, so
     * "1250.75" gives 1250. A null or empty amount leaves the previous value in place.
     */
    int amounts = 0;
    /**
     * Sums of requestedAmount and paidAmount over the rows currently counted. getData and
     * filters() both zero them before adding, and both write them to tvreqAmount and tvPaidAmount.
     */
    double totalReqAmount, paidAmounts;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_old_activities);

        list = new ArrayList<>();
        lan = SharedPreferenceClass.getValue("language", "");
        rlAddContact = findViewById(R.id.rlAddContact);
        progressDialog = new ProgressDialog(SeeOldActivities.this);
        progressDialog.setMessage(getString(R.string.please_wait));
        linearNO = findViewById(R.id.linearNO);
        tvContacts = findViewById(R.id.tvContacts);
        etSearch = findViewById(R.id.etSearch);
        ibClear = findViewById(R.id.ivClear);
        searchRv = findViewById(R.id.searchRv);
        tryagain = findViewById(R.id.tryagain);
        ibFilters = findViewById(R.id.ibFilters);
        tvreqAmount = findViewById(R.id.tvRs);
        tvPaidAmount = findViewById(R.id.tvTotal);
        filterlist = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView);

        btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        rlAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        lan = SharedPreferenceClass.getValue("language", "");

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(SeeOldActivities.this, RecyclerView.VERTICAL, false));
        // The retry row is made visible only by a 403 reply. Tapping it starts a new load and
        // hides the row again until another 403 arrives.
        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
                tryagain.setVisibility(View.GONE);
            }
        });

        // The first load runs after the layout manager is set. A RecyclerView without a layout
        // manager would not show the adapter that the reply attaches.
        getData();

        ibFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is built with this activity and the current filters value.
                SendMoneyFilter supportLoginBottomSheet = new SendMoneyFilter(SeeOldActivities.this, filters);
                supportLoginBottomSheet.show(getSupportFragmentManager(), "SendMoneyFilter");
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only after a load or filter has run. Text typed before then
                // is not applied to any list.
                if (reciveReqAdapter != null) {
                    reciveReqAdapter.getFilter().filter(s);
                }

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
                // Clearing the text also fires onTextChanged with an empty sequence, which resets
                // the adapter's filter.
                etSearch.setText("");
                ibClear.setVisibility(View.INVISIBLE);

            }
        });
    }

    public void getData() {

        // Each load creates and shows a fresh dialog in the field. The dismiss calls in both reply
        // paths therefore act on the dialog shown here.
        progressDialog = new ProgressDialog(SeeOldActivities.this);
        progressDialog.show();
        progressDialog.setMessage(getString(R.string.please_wait));
        totalReqAmount = 0;
        paidAmounts = 0;

        String headerKey = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String atUserId = SharedPreferenceClass.getValue("atUserId", "");
        // With atUserId "42", the address is the base from Urls followed by
        // "api/getSenderRequest?userId=42&walletId=1". Both parameters travel in the query string
        // of a POST that has no body.
        String configUrl = Urls.urls + "api/getSenderRequest" + "?userId=" + atUserId + "&walletId=1";

        StringRequest request = new StringRequest(Request.Method.POST, configUrl,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // startSize records how many rows list held before this reply. The catch
                        // block uses it to drop only the rows added by this reply.
                        final int startSize = list.size();
                        JSONObject obj;
                        try {
                            obj = new JSONObject(response);
                            int code = obj.getInt("code");
                            String message = obj.getString("message");
                            if (code == 200) {

                                JSONObject jsonObject = obj.getJSONObject("data");

                                // Rows come from data.requestToPayId. Each getInt, getDouble or
                                // getString below throws when its key is missing or has the wrong
                                // type, which sends control to the catch block.
                                JSONArray payment = jsonObject.getJSONArray("requestToPayId");
                                for (int i = 0; i < payment.length(); i++) {
                                    JSONObject obj2 = payment.getJSONObject(i);
                                    int id = obj2.getInt("id");
                                    String requestID = obj2.getString("requestID");
                                    int walletId = obj2.getInt("walletId");
                                    int userId = obj2.getInt("userId");
                                    String userMobile = obj2.getString("userMobile");
                                    String req_to_userMobile = obj2.getString("req_to_userMobile");
                                    double requestedAmount = obj2.getDouble("requestedAmount");
                                    double charges = obj2.getDouble("charges");
                                    int value = obj2.getInt("value");
                                    String requested_Date = obj2.getString("requested_Date");
                                    String requestCompletedDate = obj2.getString("requestCompletedDate");
                                    String transactionType = obj2.getString("transactionType");
                                    String transactionAccountTitle = obj2.getString("transactionAccountTitle");
                                    String transactionAccountNumber = obj2.getString("transactionAccountNumber");
                                    String status = obj2.getString("status");
                                    String expiryDate = obj2.getString("expiryDate");
                                    String req_to_userName = obj2.getString("req_to_userName");
                                    String req_from_userName = obj2.getString("req_from_userName");
                                    int companyTransactionId = obj2.getInt("companyTransactionId");
                                    // paidAmount is read as an int, so a value such as 250.75 in
                                    // the reply becomes 250 before it reaches the model and the
                                    // paid total.
                                    int paidAmount = obj2.getInt("paidAmount");
                                    int userWalletTransactionId = obj2.getInt("userWalletTransactionId");
                                    int expiryInDays = obj2.getInt("expiryInDays");
                                    String clientId = obj2.getString("client_id");
                                    // A row without "requestToPayUrl" gets none.
                                    String requestToPayUrl = null;
                                    if (obj2.has("requestToPayUrl")) {
                                        requestToPayUrl = obj2.getString("requestToPayUrl");
                                    }

                                    PayableModel reciveReqModel = new PayableModel();

                                    reciveReqModel.setId(id);
                                    reciveReqModel.setCharges(charges);
                                    reciveReqModel.setRequestID(requestID);
                                    reciveReqModel.setWalletId(walletId);
                                    reciveReqModel.setUserId(userId);
                                    reciveReqModel.setUserMobile(userMobile);
                                    reciveReqModel.setReq_to_userMobile(req_to_userMobile);
                                    reciveReqModel.setRequestedAmount(requestedAmount);
                                    reciveReqModel.setValue(value);
                                    reciveReqModel.setRequested_Date(requested_Date);
                                    reciveReqModel.setRequestCompletedDate(requestCompletedDate);
                                    reciveReqModel.setTransactionType(transactionType);
                                    reciveReqModel.setTransactionAccountTitle(transactionAccountTitle);
                                    reciveReqModel.setTransactionAccountNumber(transactionAccountNumber);
                                    reciveReqModel.setStatus(status);
                                    reciveReqModel.setReq_to_userName(req_to_userName);
                                    reciveReqModel.setExpiryDate(expiryDate);
                                    reciveReqModel.setCompanyTransactionId(companyTransactionId);
                                    reciveReqModel.setUserWalletTransactionId(userWalletTransactionId);
                                    reciveReqModel.setExpiryInDays(expiryInDays);
                                    reciveReqModel.setPaidAmount(paidAmount);
                                    reciveReqModel.setcId(clientId);
                                    reciveReqModel.setReq_from_userName(req_from_userName);
                                    reciveReqModel.setRequestToPayUrl(requestToPayUrl);

                                    // Every parsed row adds to both totals. For rows of 500 and
                                    // 300 requested with 0 and 300 paid, the totals become 800 and
                                    // 300.
                                    totalReqAmount = totalReqAmount + requestedAmount;
                                    paidAmounts = paidAmounts + paidAmount;
                                    list.add(reciveReqModel);

                                }


                                // The empty-state view and the list swap visibility depending on
                                // whether any rows are held. The retry row is hidden in both cases
                                // because the load succeeded.
                                if (list.size() == 0) {
                                    linearNO.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    tryagain.setVisibility(View.GONE);

                                } else {
                                    linearNO.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    tryagain.setVisibility(View.GONE);

                                }

                                // The whole list is reversed in place, so rows parsed as A, B, C
                                // are shown as C, B, A. filters() walks this reversed order later.
                                Collections.reverse(list);

                                // US grouping with the default fraction digits: 12345.5 is shown
                                // as "Rs. 12,345.5", and 800.0 as "Rs. 800".
                                String TBAmount = NumberFormat.getNumberInstance(Locale.US).format(totalReqAmount);
                                String Amount = NumberFormat.getNumberInstance(Locale.US).format(paidAmounts);
                                tvreqAmount.setText("Rs. " + TBAmount);
                                tvPaidAmount.setText("Rs. " + Amount);
                                reciveReqAdapter = new SendedReqAdapter(SeeOldActivities.this, list);
                                recyclerView.setAdapter(reciveReqAdapter);


                            } else if (code == 403) {
                                // A 403 parses no rows. Showing the retry row afterwards lets the
                                // user load again once otppin has run.
                                otppin(SeeOldActivities.this, "seeOldMoney");

                                tryagain.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(SeeOldActivities.this, "" + message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Rows appended by this reply before the failure are removed with
                            // subList().clear(), so list returns to its size before the reply.
                            // Earlier rows are kept.
                            if (list.size() > startSize) {
                                list.subList(startSize, list.size()).clear();
                            }
                            Toast.makeText(SeeOldActivities.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();

                            if (list.size() == 0) {
                                linearNO.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                linearNO.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }

                        }
                        // The dialog is dismissed after every branch above, including a parse
                        // failure, and after the error toast path below.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Network errors, timeouts and non-2xx replies land here. VolleyError's text
                    // is shown as a long toast and the list is left as it was.
                    Toast.makeText(SeeOldActivities.this, error.toString(), Toast.LENGTH_LONG).show();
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
                Map<String, String> headers = new HashMap<String, String>();
                // The header value is "Bearer " plus the stored atToken, read once when getData
                // runs.
                headers.put("authorization", headerKey);


                return headers;
            }

        };
        // The app's one queue. The tag lets onDestroy drop the reply of a load still on its way.
        RequestQueue queue = MyApplication.getRequestQueue(this);
        request.setTag(SeeOldActivities.this);
        // A 150-second timeout with zero retries means a slow server is waited on once, and a
        // timeout goes straight to onErrorResponse.
        request.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 1f));
        // Caching is off, so every load, including a retry, reaches the server.
        request.setShouldCache(false);
        // Add the request to the RequestQueue.
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        // cancelAll matches the tag set in getData, so a reply that arrives after this point is
        // not delivered to the listeners.
        MyApplication.getRequestQueue(this).cancelAll(this);
        super.onDestroy();
    }


    public void sendReq(String moneyReq, String num, String whatsappMsg, String smsMsg, String deviceId, String userId, String status, PayableModel payableModel) {
        // A leading or embedded minus is removed, so "-500" becomes "500" before it is parsed into
        // amounts.
        if (moneyReq != null && moneyReq.contains("-"))
            moneyReq = moneyReq.replace("-", "");
        // remove92 comes from ParentClass. Whatever it returns gets a "0" prefix when it is not
        // empty, and formatPhone then normalises the result.
        phones = remove92(num);
        if (phones != null && !phones.isEmpty())
            phones = "0" + phones;

        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String model = Build.MODEL;
        String atUserId = SharedPreferenceClass.getValue("atUserId", "");
        String atToken = SharedPreferenceClass.getValue("atToken", "");
        String ipAddress = MyApplication.ipAddress;
        if (MyApplication.ipAddress != null && !MyApplication.ipAddress.isEmpty())
            ipAddress = MyApplication.ipAddress;
        else
            ipAddress = "";
        if (androidId != null && !androidId.isEmpty())
            androidId = androidId;
        else
            androidId = "";
        if (model != null && !model.isEmpty())
            model = model;
        else
            model = "";
        // When moneyReq is not numeric, parseDouble throws a NumberFormatException, which this
        // method does not catch.
        if (moneyReq != null && !moneyReq.isEmpty())
            amounts = (int) Double.parseDouble(moneyReq);

        phones = formatPhone(phones);


        // A model without requestToPayUrl, because getData set it to null, gets the fixed payment
        // address instead.
        String url = payableModel.getRequestToPayUrl();
        if (url == null || url.isEmpty())
            url = "https://pay.example/payment";
        else
            url = payableModel.getRequestToPayUrl();

        String username = SharedPreferenceClass.getValue("username", MyApplication.phone_without_plus);
        // The reminder embeds amounts, the chosen URL, the stored username and the user's number.
        // replaceFirst changes the first "92" found anywhere in phone_without_plus into "0".
        String message = "Dear Sir/Madam," + "\n" + "Ap ki taraf Rs " + amounts + " ki payment pending hai." + "\n" + "Click here: " + url + "\n" + "Ap ke tawon ka shukriya. " + SharedPreferenceClass.getValue("username", "") + "(" + MyApplication.phone_without_plus.replaceFirst("92", "0") + ")" + "\n\n" + "Agr ye link clickable nahi hai tu please iss contact ko save kr ke dobara koshish krein.";

        JSONObject outerObject = new JSONObject();
        JSONObject mainObject = new JSONObject();
        try {
            // This uses the same URL as the message text above: this model's own URL or the
            // fallback.
            mainObject.put("url", url);
            mainObject.put("amount", (double) amounts);
            mainObject.put("user_name", SharedPreferenceClass.getValue("username", ""));
            // Long.parseLong throws when formatPhone returns an empty or non-digit value. The
            // catch then runs before the put of "data", so outerObject reaches the sheet with no
            // "data" key.
            mainObject.put("user_phone", Long.parseLong(formatPhone(MyApplication.phone_without_plus)));
            mainObject.put("sentTo", Long.parseLong(formatPhone(phones)));
            mainObject.put("number", Long.parseLong(formatPhone(MyApplication.phone_without_plus)));
            mainObject.put("ver", "");
            outerObject.put("data", mainObject);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The number passed on is formatted again here, so the sheet receives the formatted form.
        // The sheet's WhatsApp share uses the same URL as the message.
        showBottomSheet(payableModel, formatPhone(phones), message, "1", outerObject, url);

    }

    /**
     * Whether a phone dialog or RequestBottomSheet opens depends on payableModel's
     * req_to_userMobile after formatPhone, not on the num argument.
     */
    public void showBottomSheet(PayableModel payableModel, String num, String message, String date, JSONObject outerObject, String req) {

        // A null or empty result here means the row has no usable recipient number, so the user is
        // asked for one in a dialog.
        String phone = formatPhone(payableModel.getReq_to_userMobile());
        if (phone == null || phone.isEmpty()) {
            Dialog dialog = new Dialog(SeeOldActivities.this);
            dialog.setContentView(R.layout.dialog_phone);
            final TextView txtEnter = dialog.findViewById(R.id.txtEnter);
            final EditText etNumber = dialog.findViewById(R.id.etNumber);
            final TextInputLayout etNumberLayout = dialog.findViewById(R.id.layout_etNumber);
            Button btnCancel = dialog.findViewById(R.id.btnCancel);
            Button btnSave = dialog.findViewById(R.id.btnSave);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String phones = etNumber.getEditableText().toString().trim();
                    // Save shows "Required!" under the field when the trimmed entry is shorter
                    // than 5 characters.
                    if (phones.isEmpty() || phones.length() < 5) {
                        etNumberLayout.setError("Required!");
                    }


                }
            });
            // The transparent window background lets the dialog layout's own shape show.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

        } else {
            PaymentModel paymentModel = new PaymentModel();
            // The sheet's model takes the request id as its cId, the sender name, the recipient
            // mobile exactly as stored, and the URL chosen in sendReq.
            paymentModel.setcId(String.valueOf(payableModel.getId()));
            paymentModel.setcName(payableModel.getReq_from_userName());
            paymentModel.setcPhone(payableModel.getReq_to_userMobile());
            paymentModel.setReqPAyUrl(req);
            // String.valueOf on the double amount gives text such as "500.0" for a request of 500.
            paymentModel.setAmount(String.valueOf(payableModel.getRequestedAmount()));


            RequestBottomSheet bottomSheetSendComm = new RequestBottomSheet(SeeOldActivities.this, paymentModel, num, message, outerObject);
            bottomSheetSendComm.show(getSupportFragmentManager(), "RequestBottomSheet");
        }


    }

    /**
     * "all", "success" and "pending" set filters and redraw the list through filters(). Any other
     * value, including null, leaves filters empty and the screen unchanged.
     */
    public void filterData(String item) {
        filters = "";
        if (item != null && !item.isEmpty() && item.equals("all")) {
            filters = item;

            filters();

        } else if (item != null && !item.isEmpty() && item.equals("success")) {
            filters = item;
            filters();

        } else if (item != null && !item.isEmpty() && item.equals("pending")) {
            filters = item;
            filters();

        }

    }

    /**
     * Rebuilds filterlist from list, keeping the order of list and recomputing both totals over
     * the kept rows only. Rows whose status matches the current filters value are kept, and all
     * rows are kept for "all".
     */
    private void filters() {
        filterlist.clear();
        totalReqAmount = 0;
        paidAmounts = 0;

        for (int i = 0; list.size() > i; i++) {
            PayableModel updatableModal = list.get(i);
            int id = updatableModal.getId();
            double charges = updatableModal.getCharges();
            String requestID = updatableModal.getRequestID();
            int walletId = updatableModal.getWalletId();
            int userId = updatableModal.getUserId();
            String userMobile = updatableModal.getUserMobile();
            String req_to_userMobile = updatableModal.getReq_to_userMobile();
            double requestedAmount = updatableModal.getRequestedAmount();
            int value = updatableModal.getValue();
            String requested_Date = updatableModal.getRequested_Date();
            String requestCompletedDate = updatableModal.getRequestCompletedDate();
            String transactionType = updatableModal.getTransactionType();
            String transactionAccountTitle = updatableModal.getTransactionAccountTitle();
            String transactionAccountNumber = updatableModal.getTransactionAccountNumber();
            String status = updatableModal.getStatus();
            String expiryDate = updatableModal.getExpiryDate();
            int companyTransactionId = updatableModal.getCompanyTransactionId();
            int userWalletTransactionId = updatableModal.getUserWalletTransactionId();
            String req_to_userName = updatableModal.getReq_to_userName();
            int expiryInDays = updatableModal.getExpiryInDays();
            int paidAmount = updatableModal.getPaidAmount();
            String req_from_userName = updatableModal.getReq_from_userName();
            String clientId = updatableModal.getcId();

            // Status matching is exact and case-sensitive. With list holding a pending 500 (paid
            // 0) and a success 300 (paid 300), "pending" keeps one row and shows Rs. 500 and Rs.
            // 0.
            if (filters != null && !filters.isEmpty() && filters.equals("pending")) {

                if (status != null && !status.isEmpty() && status.equals("pending")) {

                    totalReqAmount = totalReqAmount + requestedAmount;
                    paidAmounts = paidAmounts + paidAmount;
                    filterlist.add(updatableModal);
                }

            } else if (filters != null && !filters.isEmpty() && filters.equals("success")) {

                if (status != null && !status.isEmpty() && status.equals("success")) {

                    totalReqAmount = totalReqAmount + requestedAmount;
                    paidAmounts = paidAmounts + paidAmount;
                    filterlist.add(updatableModal);
                }

            } else if (filters != null && !filters.isEmpty() && filters.equals("all")) {

                totalReqAmount = totalReqAmount + requestedAmount;
                paidAmounts = paidAmounts + paidAmount;
                filterlist.add(updatableModal);

            }
        }

        // The same US number formatting as getData, applied to the filtered sums.
        String TBAmount = NumberFormat.getNumberInstance(Locale.US).format(totalReqAmount);
        String Amount = NumberFormat.getNumberInstance(Locale.US).format(paidAmounts);
        tvreqAmount.setText("Rs. " + TBAmount);
        tvPaidAmount.setText("Rs. " + Amount);
        // A new adapter over filterlist replaces the current one, so the search box filters within
        // the chosen status from here on.
        reciveReqAdapter = new SendedReqAdapter(SeeOldActivities.this, filterlist);
        recyclerView.setAdapter(reciveReqAdapter);
    }
}
