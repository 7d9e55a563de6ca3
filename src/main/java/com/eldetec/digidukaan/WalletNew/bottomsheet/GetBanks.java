/*
 * Shows a bottom sheet listing the user's active bank accounts. The list comes from
 * MyApplication.getbanksList when that list is non-empty; otherwise it is fetched from the server
 * and parsed into bankModel objects. GetBanksAdapter shows either list and filters it as the user
 * types in tieSearch. The adapter toggles the rvNO view back through the HideShowRv callback. Taps
 * on the add-bank, WhatsApp and SMS rows are passed to methods on the host activity, so the sheet
 * relies on its context being one of those activity types.
 */
package com.eldetec.digidukaan.WalletNew.bottomsheet;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Adapter.GetBanksAdapter;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.WalletNew.RequestMoney.ReqMoneyHome;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.WalletNew.WalletDetailActivity;
import com.eldetec.digidukaan.facebookads.AdsHome;
import com.eldetec.digidukaan.interfaces.HideShowRv;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field the views depend on is set in onCreateView, and getRegisterBanks needs
 * linearprogress and recyclerView already bound. Call it only after the view exists.
 */
public class GetBanks extends BottomSheetDialogFragment {

    Context context;
    private ArrayList<bankModel> arrayList;

    RecyclerView recyclerView;
    private int accCount = 0;
    RelativeLayout staffBnk;
    /**
     * from2 is the origin tag given to the adapter and to MoneyOut. Unlike from, it is never null
     * or empty.
     */
    String from, accID, bankName, accountNumber, accountTitle, IbanNumber, status, bankId, images, from2, phone;
    double bankCharges;
    bankModel model;
    LinearLayout linearAddBank, linearAddCnic, linearprogress;
    RelativeLayout rvNO;
    TextView tvAccount, tvHolder, tvName;
    int tranSTimem, time, outletId;
    View view;
    GetBanksAdapter getBanksAdapter;
    ImageView imageView;
    TextInputEditText tieSearch;
    /**
     * Set to true only when an entry in the shared list has an account ID equal to accID. Its
     * value decides whether the selected-account views are filled in.
     */
    boolean t = false;
    String baanId;

    /**
     * The framework uses this no-argument constructor when it recreates the fragment. On that path
     * context, arrayList, from and accID are all null.
     */
    public GetBanks() {
    }

    public GetBanks(Context context, ArrayList<bankModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    public GetBanks(Context context, ArrayList<bankModel> arrayList, String from) {
        this.context = context;
        this.arrayList = arrayList;
        this.from = from;
    }

    public GetBanks(Context context, ArrayList<bankModel> arrayList, String from, String accID) {
        this.context = context;
        this.arrayList = arrayList;
        this.accID = accID;
        this.from = from;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_get_banks, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        Button btnAddYourBankAccount = view.findViewById(R.id.btnAddYourBankAccount);
        linearAddBank = view.findViewById(R.id.linearAddBank);
        LinearLayout linearWhatsApp = view.findViewById(R.id.linearWhatsApp);
        imageView = view.findViewById(R.id.imageView);
        linearprogress = view.findViewById(R.id.linearprogress);
        staffBnk = view.findViewById(R.id.staffBnk);
        rvNO = view.findViewById(R.id.rvNO);
        tvHolder = view.findViewById(R.id.tvHolder);
        tvAccount = view.findViewById(R.id.tvAccount);
        LinearLayout linearSms = view.findViewById(R.id.linearSms);
        tvName = view.findViewById(R.id.tvName);

        // Looks for the shared-list entry whose account ID equals accID and copies its fields. The
        // break keeps the first match. If accID is null, nothing matches and t stays false.
        for (int i = 0; i < MyApplication.getbanksList.size(); i++) {
            model = MyApplication.getbanksList.get(i);

            // accID is compared against each entry's ID, so a null accountID on a model does not
            // throw here.
            if (accID != null && accID.equals(model.getAccountID())) {
                outletId = model.getOutletId();
                bankName = model.getBankName();
                accountTitle = model.getAccount_title();
                bankCharges = model.getBank_charges();
                accountNumber = model.getAccount_number();
                IbanNumber = model.getIban_number();
                status = model.getStatus();
                tranSTimem = model.getTransfer_time();
                bankId = model.getBankId();
                // Both tranSTimem and time receive the same transfer_time value.
                time = model.getTransfer_time();
                images = model.getIcon();
                t = true;
                break;
            }
        }
        // Example: from = null or "" gives from2 = "other", and from = "wallet" gives from2 =
        // "wallet".
        if (from != null && !from.isEmpty()) {
            from2 = from;
        } else {
            from2 = "other";
        }
        // A cached, non-empty list is shown at once and no request is sent. An empty or null list
        // falls through to getRegisterBanks, which shows its own progress view.
        if (MyApplication.getbanksList != null && MyApplication.getbanksList.size() > 0) {
            linearprogress.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
            // The adapter receives the shared list itself and is not handed a copy. The callback
            // lets the adapter show or hide rvNO through showHidervNO.
            getBanksAdapter = new GetBanksAdapter(MyApplication.getbanksList, context, from2, new HideShowRv() {
                @Override
                public void showHide(boolean t) {
                    showHidervNO(t);
                }
            });
            recyclerView.setAdapter(getBanksAdapter);
        } else {
            getRegisterBanks();
        }
        // The holder, account number and icon are filled in only when accID matched an entry.
        // staffBnk stays hidden whichever branch runs.
        if (accID != null && t == true) {
            staffBnk.setVisibility(View.GONE);
            tvHolder.setText(accountTitle);
            tvAccount.setText(accountNumber);
            // The "null" check is needed because org.json getString turns a JSON null into the
            // text "null". Any such value falls back to the bundled bank drawable.
            if (images != null && !images.isEmpty() && !images.equals("null")) {
                Glide.with(context).load(images).into(imageView);
            } else {
                Glide.with(context).load(context.getDrawable(R.drawable.ic_bank_orange)).into(imageView);
            }
        } else {
            staffBnk.setVisibility(View.GONE);
        }

        staffBnk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        linearAddCnic = view.findViewById(R.id.linearAddCnic);
        TextView tvBankName = view.findViewById(R.id.tvBankName);
        TextView tvAddCNIC = view.findViewById(R.id.tvAddCNIC);

        // Hands control to the host's MoneyOut with from2. AdsHome is the exception, because its
        // MoneyOut takes no argument.
        linearAddBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any host that is not one of the first four is cast to Dashboard. The sheet must
                // therefore be shown from one of these five activities, or the tap throws
                // ClassCastException.
                if (context instanceof PaymentDashboardActivity) {
                    ((PaymentDashboardActivity) context).MoneyOut(from2);
                } else if (context instanceof WalletDetailActivity) {
                    ((WalletDetailActivity) context).MoneyOut(from2);
                } else if (context instanceof ReqMoneyHome) {
                    ((ReqMoneyHome) context).MoneyOut(from2);
                } else if (context instanceof AdsHome) {
                    ((AdsHome) context).MoneyOut();
                } else ((Dashboard) context).MoneyOut(from2);
            }
        });
        // The host must extend ParentClass, or this cast throws. The WhatsApp and SMS rows differ
        // only in the channel string they pass.
        linearWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ParentClass) context).askAccountWhatsApp(context, "", "whatsapp");
            }
        });
        linearSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ParentClass) context).askAccountWhatsApp(context, "", "sms");
            }
        });
        tieSearch = view.findViewById(R.id.tieSearch);
        // Each keystroke is forwarded to the adapter's filter. Until the adapter exists, for
        // example while the server fetch is still running, typing filters nothing.
        tieSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (getBanksAdapter != null) {
                    getBanksAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }

    /**
     * Replaces arrayList with a new list and shows the progress view. It then sends one authorised
     * POST for the active bank accounts and, when the response can be parsed, installs a new
     * adapter over the parsed entries.
     */
    public void getRegisterBanks() {
        arrayList = new ArrayList<>();
        linearprogress.setVisibility(View.VISIBLE);
        arrayList.clear();
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String atUserId = SharedPreferenceClass.getValue("atUserId", "");
        // userId and device_id come from stored preferences and are empty strings when unset.
        // walletId is always 1. All parameters go in the query string.
        String url = Urls.urls + "api/bankDetails/getActiveBankAccountDetails?" + "&userId=" + atUserId + "&walletId=" + 1 + "&device_id=" + androidId;
        // If no token is stored, the header value is just "Bearer ".
        final String atoken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        StringRequest stringRequest3 = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress view is hidden first, so it disappears even when parsing later
                // throws.
                linearprogress.setVisibility(View.GONE);
                try {
                    JSONObject rootObj = new JSONObject(response);
                    // A missing code or message key throws to the outer catch. In that case no
                    // adapter is installed and the progress view stays hidden.
                    int code = rootObj.getInt("code");
                    String message = rootObj.getString("message");
                    // Only code 200 parses entries. Any other code skips the loop and still
                    // installs an adapter, over an empty list.
                    if (code == 200) {

                        try {
                            // id, bankName, accountTitle, status, accountNumber, bankId,
                            // cnicNumber and is_active are required and throw if absent. The rest
                            // fall back to "", 0, 0.0 or, for bank_icon, null.
                            JSONArray jsonArray = rootObj.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                int id = jsonObject.getInt("id");
                                String bankName = jsonObject.getString("bankName");
                                String accountTitle = jsonObject.getString("accountTitle");
                                String status = jsonObject.getString("status");
                                String ibannumber = jsonObject.has("iban_number") ? jsonObject.getString("iban_number") : "";
                                String accountNumber = jsonObject.getString("accountNumber");
                                String accountId = jsonObject.has("accountID") ? jsonObject.getString("accountID") : "";
                                String phone = jsonObject.has("phone") ? jsonObject.getString("phone") : "";
                                String created_at = jsonObject.has("created_at") ? jsonObject.getString("created_at") : "";
                                String updated_at = jsonObject.has("updated_at") ? jsonObject.getString("updated_at") : "";
                                String banksId = jsonObject.getString("bankId");
                                String cnicNumber = jsonObject.getString("cnicNumber");
                                String isActive = jsonObject.getString("is_active");
                                // A missing bank_charges becomes 0.0 rather than failing the whole
                                // list.
                                double bankCharges = jsonObject.has("bank_charges") ? jsonObject.getDouble("bank_charges") : 0.0;
                                // transfer_days is stored through setTransfer_time, which
                                // onCreateView later reads back as the transfer time.
                                int transfer_days = jsonObject.has("transfer_days") ? jsonObject.getInt("transfer_days") : 0;
                                int outlet_id = jsonObject.has("outlet_id") ? jsonObject.getInt("outlet_id") : 0;
                                int is_verified = jsonObject.has("is_verified") ? jsonObject.getInt("is_verified") : 0;
                                int is_Banned = jsonObject.has("is_banned") ? jsonObject.getInt("is_banned") : 0;
                                String icon = jsonObject.has("bank_icon") ? jsonObject.getString("bank_icon") : null;
                                String reason = jsonObject.has("reason") ? jsonObject.getString("reason") : "";

                                bankModel model = new bankModel();
                                model.setBankName(bankName);
                                model.setId(id);
                                model.setAccount_title(accountTitle);
                                model.setStatus(status);
                                model.setIban_number(ibannumber);
                                model.setAccountID(accountId);
                                model.setAccount_number(accountNumber);
                                model.setPhone(phone);
                                model.setCreated_at(created_at);
                                model.setUpdated_at(updated_at);
                                model.setOutletId(outlet_id);
                                model.setIs_verified(is_verified);
                                model.setIs_banned(is_Banned);
                                model.setBankId(banksId);
                                model.setBank_charges(bankCharges);
                                model.setTransfer_time(transfer_days);
                                model.setIcon(icon);
                                model.setCnicNumber(cnicNumber);
                                model.setIs_active(isActive);
                                model.setReason(reason);
                                arrayList.add(model);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If any single entry fails to parse, this return skips the adapter
                            // setup entirely. Entries that were already parsed are not shown
                            // either.
                            return;
                        }

                    }
                    SharedPreferenceClass.getValue("cnic_status", "");
                    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
                    // The adapter is built over this fragment's own arrayList, not over
                    // MyApplication.getbanksList.
                    getBanksAdapter = new GetBanksAdapter(arrayList, context, from2, new HideShowRv() {
                        @Override
                        public void showHide(boolean t) {
                            showHidervNO(t);
                        }
                    });
                    recyclerView.setAdapter(getBanksAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // On a network or HTTP error, a toast appears and the progress view is hidden;
                    // the list is left as it was.
                    linearprogress.setVisibility(View.GONE);
                    Toast.makeText(context, "Some thing went wrong", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("authorization", atoken);
                return headers;
            }
        };
        // The app's one shared RequestQueue. Using the application context keeps it from
        // holding the activity.
        RequestQueue requestQueue = MyApplication.getRequestQueue(context);
        // In Volley's DefaultRetryPolicy the arguments are the timeout in milliseconds, the retry
        // count and the backoff multiplier. Here that means a single attempt with a 150,000 ms
        // (150 s) timeout. Because there are no retries, a timeout goes straight to
        // onErrorResponse.
        stringRequest3.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 1.0f));
        // With caching off, every call reaches the network instead of replaying an earlier
        // response.
        stringRequest3.setShouldCache(false);
        // Add the request to the RequestQueue.

        requestQueue.add(stringRequest3);
    }

    /**
     * The adapter calls this through HideShowRv: true makes rvNO visible and false removes it from
     * the layout. Exceptions are printed and not rethrown.
     */
    public void showHidervNO(boolean t) {
        if (t) {
            try {
                rvNO.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                rvNO.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
