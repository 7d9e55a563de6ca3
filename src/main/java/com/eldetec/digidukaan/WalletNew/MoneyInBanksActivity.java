/*
 * Shows a screen that lists banks and a card option, using subscription details from the launching
 * intent and display flags from shared preferences. The bank list lives in the static
 * MyApplication.list. If that list is empty, onCreate calls getBanks, which clears it, fills it
 * from a POST to the bank list endpoint and then builds a BanksAdapter. If the list is already
 * filled, onCreate builds the adapter on it at once. Text typed in the search box goes to the
 * adapter's filter once the adapter exists, and the card row opens DebitCard.
 */
package com.eldetec.digidukaan.WalletNew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Adapter.BanksAdapter;
import com.eldetec.digidukaan.WalletNew.DebitCredit.DebitCard;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoneyInBanksActivity extends ParentClass {

    RecyclerView recyclerView;
    EditText etSearch;
    ImageView ivClear;
    BanksAdapter banksAdapter;
    ImageButton back;
    ProgressDialog progressDialog;
    TextView tvTop;
    LinearLayout linearDC, linearBankDeposit;
    String lan = "";
    TextView txtcomingCard, tvFreeCard, tvCard;
    String type;
    String debit_credit_active, debit_credit_comming_soon, bank_deposit_active;
    /**
     * Parsed from the stored "CardAPI_in" string. A value above zero moves the stored card message
     * from tvFreeCard to txtcomingCard.
     */
    double CardAPI_in = 0;

    /**
     * These come from the launching intent and are handed unchanged to every BanksAdapter built
     * here.
     */
    int subscriptionId;
    double subPrice;
    String subText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lan = loadLanguage();
        setContentView(R.layout.activity_pay_fast_bank);
        recyclerView = findViewById(R.id.recyclerView);
        etSearch = findViewById(R.id.etSearch);
        ivClear = findViewById(R.id.ivClear);
        back = findViewById(R.id.back);
        tvTop = findViewById(R.id.tvTop);
        linearDC = findViewById(R.id.linearDC);
        linearBankDeposit = findViewById(R.id.linearBankDeposit);
        txtcomingCard = findViewById(R.id.txtcomingCard);
        tvFreeCard = findViewById(R.id.tvFreeCard);
        tvCard = findViewById(R.id.tvCard);

        // getIntExtra and getDoubleExtra fall back to 0 and getStringExtra returns null when an
        // extra is missing, so type and subText may be null. type is null-checked before it is
        // used below.
        try {
            subscriptionId = getIntent().getIntExtra("subscriptionId", 0);
            type = getIntent().getStringExtra("type");
            subText = getIntent().getStringExtra("subText");
            subPrice = getIntent().getDoubleExtra("subPrice", 0);
        } catch (Exception e) {
            subscriptionId = 0;
            subPrice = 0;
        }

        debit_credit_comming_soon = SharedPreferenceClass.getValue("debit_credit_comming_soon", "");
        // With the default "0" the card row takes the tvFreeCard branch, unless the coming-soon
        // flag is set.
        CardAPI_in = Double.parseDouble(SharedPreferenceClass.getValue("CardAPI_in", "0"));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        progressDialog = new ProgressDialog(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the bank list is still loading, banksAdapter is null, so typed text only
                // toggles the clear icon. That text is not applied again when the adapter is
                // created later.
                if (banksAdapter != null)
                    banksAdapter.getFilter().filter(s);
                if (s.length() == 0) {
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") fires onTextChanged, which resets the filter to the full list and
                // then sets the icon to INVISIBLE, replacing the GONE set just above.
                ivClear.setVisibility(View.GONE);
                etSearch.setText("");
            }
        });


        linearDC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are fixed values and carry no data from this screen. Three of them
                // are the literal text "null", not Java null.
                Intent intent = new Intent(MoneyInBanksActivity.this, DebitCard.class);
                intent.putExtra("type", "j");
                intent.putExtra("type2", "");
                intent.putExtra("reqMobileNum", "0");
                intent.putExtra("reqAmount", "0");
                intent.putExtra("cid", "null");
                intent.putExtra("req_from_name", "null");
                intent.putExtra("userMobile", "null");
                startActivity(intent);
            }
        });


        // The coming-soon flag takes priority over CardAPI_in. It is matched with contains, so any
        // stored value holding a "1", such as "1" or "10", disables the row.
        if (debit_credit_comming_soon != null && debit_credit_comming_soon.contains("1")) {
            txtcomingCard.setText("Coming Soon");
            tvFreeCard.setVisibility(View.GONE);
            txtcomingCard.setVisibility(View.VISIBLE);
            linearDC.setEnabled(false);
            linearDC.setClickable(false);
        } else if (CardAPI_in > 0) {
            txtcomingCard.setText(SharedPreferenceClass.getValue("CardAPI_Msg", ""));
            tvFreeCard.setVisibility(View.GONE);
            txtcomingCard.setVisibility(View.VISIBLE);
            linearDC.setEnabled(true);
            linearDC.setClickable(true);
        } else {
            tvFreeCard.setText(SharedPreferenceClass.getValue("CardAPI_Msg", ""));
            tvFreeCard.setVisibility(View.VISIBLE);
            txtcomingCard.setVisibility(View.GONE);
            linearDC.setEnabled(true);
            linearDC.setClickable(true);
        }

        String debit_credit_text = SharedPreferenceClass.getValue("debit_credit_text", "");
        if (!debit_credit_text.isEmpty()) {
            // The stored text is a "prefix;suffix" template, and the formatted amount goes between
            // the two parts. split keeps trailing empty strings, so "Up to ;" yields two elements
            // and _arr[1] is empty. "Up to ; per day" with 10000 gives "Up to Rs.10,000 per day".
            String[] _arr = debit_credit_text.split(";", -1);

            // The amount defaults to 10000. NumberFormat with Locale.US adds comma grouping, so
            // 25000.0 prints as "25,000".
            double maxAmt = Double.parseDouble(SharedPreferenceClass.getValue("debit_credit_maxAmt", "10000"));
            String maxAmt_str = NumberFormat.getNumberInstance(Locale.US).format(maxAmt);

            tvCard.setText(_arr[0] + "Rs." + maxAmt_str + _arr[1]);
            tvCard.setVisibility(View.VISIBLE);
        } else
            tvCard.setVisibility(View.GONE);


        debit_credit_active = SharedPreferenceClass.getValue("debit_credit_active", "");
        bank_deposit_active = SharedPreferenceClass.getValue("bank_deposit_active", "");

        // Visibility flags are matched by substring. Any value containing "0" hides the row, and
        // an empty or missing value leaves it visible.
        if (debit_credit_active != null && debit_credit_active.contains("0"))
            linearDC.setVisibility(View.GONE);
        else linearDC.setVisibility(View.VISIBLE);

        if (bank_deposit_active != null && bank_deposit_active.contains("0"))
            linearBankDeposit.setVisibility(View.GONE);
        else linearBankDeposit.setVisibility(View.VISIBLE);

        // This runs after the flag checks, so an "sms" launch hides the card row even when
        // debit_credit_active would show it, and the passed subText becomes the title.
        if (type != null && type.equals("sms")) {
            tvTop.setText(subText);
            linearDC.setVisibility(View.GONE);

        } else
            tvTop.setText(R.string.money_in);
        // MyApplication.list is a static cache that later openings of this screen share. A null or
        // empty list triggers a fetch, while a filled one is reused without contacting the server.
        if (MyApplication.list == null || MyApplication.list.size() == 0) {
            getBanks();

        } else {
            // The "prefix;suffix" template is handled as above, using the payfast_banks keys. An
            // empty template passes an empty string to the adapter.
            String payfast_banks_text = SharedPreferenceClass.getValue("payfast_banks_text", "");
            String payfast_banks_text_str = "";
            if (!payfast_banks_text.isEmpty()) {
                String[] _arr = payfast_banks_text.split(";", -1);

                double maxAmt = Double.parseDouble(SharedPreferenceClass.getValue("payfast_banks_maxAmt", "10000"));
                String maxAmt_str = NumberFormat.getNumberInstance(Locale.US).format(maxAmt);

                payfast_banks_text_str = _arr[0] + "Rs." + maxAmt_str + _arr[1];
            }


            // BankAPI_in is parsed from its stored string, with "0" as the default. The other
            // arguments are passed on as read above.
            banksAdapter = new BanksAdapter(MoneyInBanksActivity.this, MyApplication.list, Double.parseDouble(SharedPreferenceClass.getValue("BankAPI_in", "0")), SharedPreferenceClass.getValue("BankAPI_Msg", ""), true, payfast_banks_text_str, subscriptionId, subText, subPrice);
            recyclerView.setAdapter(banksAdapter);
        }

    }

    /**
     * Fetches the bank list and builds the adapter on success. The shared list is emptied before
     * the request goes out, so it holds no rows until a 200 response has been parsed. Any failure
     * leaves it empty, and the next onCreate fetches again.
     */
    private void getBanks() {

        if (MyApplication.list == null) {
            MyApplication.list = new ArrayList<>();
        } else
            MyApplication.list.clear();

        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();

        // The request is a POST with every parameter in the query string and no body. Phone number
        // and IP address come from static fields on MyApplication, while bank_source and walletId
        // are fixed.
        String urlBanks = Urls.urls + "api/bank/list?phone=" + MyApplication.phone_without_plus + "&source=Android&ip=" + MyApplication.ipAddress + "&bank_source=payFast&walletId=1";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlBanks, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    jsonObject.getString("message");

                    // Any other code is not reported to the user: the dialog is dismissed and the
                    // list stays empty.
                    if (code == 200) {
                        // The bank rows sit two levels down, under data.data.
                        JSONObject json_data = jsonObject.getJSONObject("data");
                        JSONArray list = json_data.getJSONArray("data");

                        // Each row needs all four keys. A missing key makes getString throw into
                        // the catch, which empties the shared list again.
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject row = list.getJSONObject(i);
                            String name = row.getString("bank_name");
                            String logo = row.getString("icon");
                            String code_ = row.getString("code");
                            String digits = row.getString("bank_hint");

                            bankModel model = new bankModel();
                            model.setLogo(logo);
                            model.setCode(code_);
                            model.setDigits(digits);
                            model.setName(name);

                            MyApplication.list.add(model);
                        }

                        String payfast_banks_text = SharedPreferenceClass.getValue("payfast_banks_text", "");
                        String payfast_banks_text_str = "";
                        if (!payfast_banks_text.isEmpty()) {
                            String[] _arr = payfast_banks_text.split(";", -1);

                            double maxAmt = Double.parseDouble(SharedPreferenceClass.getValue("payfast_banks_maxAmt", "10000"));
                            String maxAmt_str = NumberFormat.getNumberInstance(Locale.US).format(maxAmt);

                            payfast_banks_text_str = _arr[0] + "Rs." + maxAmt_str + _arr[1];
                        }

                        banksAdapter = new BanksAdapter(MoneyInBanksActivity.this, MyApplication.list, Double.parseDouble(SharedPreferenceClass.getValue("BankAPI_in", "0")), SharedPreferenceClass.getValue("BankAPI_Msg", ""), true, payfast_banks_text_str, subscriptionId, subText, subPrice);
                        recyclerView.setAdapter(banksAdapter);
                    }
                    progressDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed response leaves no partial rows in the shared cache, so the next
                    // visit starts a new fetch.
                    MyApplication.list.clear();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                try {
                    // error.toString() is shown as is, so the toast carries the Volley error class
                    // name followed by its message.
                    Toast.makeText(MoneyInBanksActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception er) {
                    er.printStackTrace();
                }

            }
        });

        // The app's one request queue is used for every call.
        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        // The timeout is 15 × 10000 = 150000 ms. With a retry count of -1, DefaultRetryPolicy
        // allows no retry, so the first timeout goes straight to the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 10000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so every fetch reaches the server.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

}
