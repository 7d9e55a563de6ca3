/*
 * Shows a searchable list of banks loaded from the server, then passes the chosen bank either to
 * the KYC flow or to the account-entry screen. onCreate reads the intent extras, turns on KYC mode
 * when "from" is "kycBanks", wires the search box and then calls Banks. Banks refills the static
 * ListBanks from the response and creates whichever adapter matches the mode. The search watcher
 * filters through that same adapter. closeShet receives the chosen bank's values and either stores
 * the name in KycBank.bankName and closes, or forwards everything to AddAccount.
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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Adapter.BanksAdapter;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.BanksAdapterKyc;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.KycBank;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;
import com.eldetec.digidukaan.WalletNew.MoneyOut.AddAccount;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayFastBankActivity extends ParentClass {
    RecyclerView recyclerView;
    EditText etSearch;
    ImageView ivClear;
    /**
     * Static, so there is one list for the whole process. onCreate replaces it with a new empty
     * list, and Banks clears it again before each fetch.
     */
    public static ArrayList<bankModel> ListBanks;
    ImageButton back;
    ProgressDialog progressDialog;
    String lan="";
    BanksAdapter banksAdapter;
    BanksAdapterKyc banksAdapterKyc;
    /**
     * The staff payment values are only read from the intent in onCreate and forwarded unchanged
     * to AddAccount by closeShet.
     */
    String staffId=null,staffAmount="",staffPaymentDate="",staffDetail="",StafffbId;
    boolean staffPayment=false;
    /**
     * "from" decides KYC mode. "type" equal to "AddBankAccount" makes the response loop drop the
     * first bank, and type is also forwarded to AddAccount.
     */
    String from, type;
    boolean isKyc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lan=loadLanguage();
        setContentView(R.layout.activity_pay_fast_bank);
        recyclerView=findViewById(R.id.recyclerView);
        etSearch=findViewById(R.id.etSearch);
        ivClear=findViewById(R.id.ivClear);
        back=findViewById(R.id.back);
        from=getIntent().getStringExtra("from");
        staffId=getIntent().getStringExtra("staffId");
        staffAmount=getIntent().getStringExtra("staffAmount");
        staffDetail=getIntent().getStringExtra("staffDetail");
        staffPaymentDate=getIntent().getStringExtra("staffPaymentDate");
        StafffbId=getIntent().getStringExtra("StafffbId");
        type=getIntent().getStringExtra("type");

        staffPayment=getIntent().getBooleanExtra("staffPayment",false);

        // isKyc stays false when "from" is null, empty or any value other than "kycBanks".
        if(from!=null && from.length()>0){
            if(from.equals("kycBanks")){
                isKyc=true;
            }
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListBanks = new ArrayList<>();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        progressDialog=new ProgressDialog(PayFastBankActivity.this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both adapters are created only after the bank list response arrives, so until
                // then typing just toggles the clear icon.
                if (isKyc) {
                    if(banksAdapterKyc!=null)
                        banksAdapterKyc.getFilter().filter(s);
                    if (s.length()==0){
                        ivClear.setVisibility(View.INVISIBLE);
                    }else{
                        ivClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(banksAdapter!=null)
                        banksAdapter.getFilter().filter(s);
                    if (s.length()==0){
                        ivClear.setVisibility(View.INVISIBLE);
                    }else{
                        ivClear.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") below fires onTextChanged with an empty string, which sets the icon
                // to INVISIBLE. So after a tap the icon ends up INVISIBLE, not GONE.
                ivClear.setVisibility(View.GONE);
                etSearch.setText("");
            }
        });
        Banks();
    }

    @Override
    public void Banks() {
        // Clearing first means a repeated call does not append duplicates to banks already loaded.
        ListBanks.clear();
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        // Reloads the phone number from the stored preference into the shared MyApplication field
        // before it goes into the URL.
        MyApplication.phone_without_plus= NewOTPActivity.getPREF_PhoneNumber(this);

        // Every parameter travels in the query string of a POST. bank_source is fixed to "finja"
        // and walletId to 1.
        String url=Urls.urls+"api/bank/list?phone="+MyApplication.phone_without_plus+"&source=Android&ip="+MyApplication.ipAddress+"&bank_source="+"finja"+"&walletId=1";
        StringRequest stringRequest= new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    // On any other code nothing is added, but an adapter is still created below
                    // over the empty list, so the screen shows no banks and no message.
                    if (code == 200) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = dataObject.getJSONArray("data");
                        // If any entry lacks one of these keys, getString or getInt throws and
                        // control jumps to the catch. Banks added before that entry stay in
                        // ListBanks, but no new adapter is set.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String bankName = object.getString("bank_name");
                            String bankLogo = object.getString("icon");
                            String bankId = object.getString("bank_id");
                            int time = object.getInt("transfer_time");
                            double charges = object.getDouble("bank_charges");
                            String bank_code = object.getString("code");
                            String digits = object.getString("bank_hint");

                            bankModel bankmodel=new bankModel();
                            bankmodel.setLogo(bankLogo);
                            bankmodel.setBankId(bankId);
                            bankmodel.setName(bankName);
                            bankmodel.setBank_charges(charges);
                            bankmodel.setTransfer_time(time);
                            bankmodel.setCode(bank_code);
                            bankmodel.setDigits(digits);
                            // When adding a bank account, the first entry of the list is skipped
                            if (i != 0 || type == null || type.isEmpty() || !type.equals("AddBankAccount")) {
                                ListBanks.add(bankmodel);
                            }
                        }
                    }
                    // The adapter built here must match the branch the search watcher uses, which
                    // is why both test isKyc.
                    if (isKyc) {
                        banksAdapterKyc = new BanksAdapterKyc(PayFastBankActivity.this, ListBanks);
                        recyclerView.setAdapter(banksAdapterKyc);
                        progressDialog.dismiss();
                    } else {
                        banksAdapter = new BanksAdapter(PayFastBankActivity.this, ListBanks);
                        recyclerView.setAdapter(banksAdapter);
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(PayFastBankActivity.this,R.string.something_went_wrong,Toast.LENGTH_LONG).show();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed first so it cannot stay up if building the toast throws.
                progressDialog.dismiss();
                try {
                    Toast.makeText(PayFastBankActivity.this,error.toString(),Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }


        );

        RequestQueue requestQueue= MyApplication.getRequestQueue(getApplicationContext());
        // Allows a 150000 ms timeout with zero retries, so a slow POST is not sent a second time.
        // Response caching is turned off.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT) );
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);



    }

    /**
     * In KYC mode only bankName and code are used. Code "20", or a name containing "mobilink" in
     * any case, is stored as "Jazz Cash". A null code throws inside the try, but finish still
     * runs.
     */
    public void closeShet(String bankLogo, String bankName,  String code, double charges, int time,String digits, bankModel bankModel) {
        if (isKyc) {
            try {
                if(code.equals("20") || bankName.toLowerCase().contains("mobilink")){
                    KycBank.bankName = "Jazz Cash";
                }else {
                    KycBank.bankName = bankName;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        } else {
            Intent intent=new Intent(PayFastBankActivity.this, AddAccount.class);
            intent.putExtra("banklogo",bankLogo);
            intent.putExtra("b_name",bankName);
            // bankId and bank_code come from the bankModel argument, not from the code parameter.
            intent.putExtra("bankId",bankModel.getBankId());
            intent.putExtra("digits",digits);
            intent.putExtra("charges",charges);
            intent.putExtra("time",time);
            intent.putExtra("bank_code",bankModel.getCode());
            intent.putExtra("staffPayment",staffPayment);
            intent.putExtra("type", "airtime");
            intent.putExtra("from",from);
            // This put uses the same key as the "airtime" line above and replaces it. So
            // AddAccount receives the type this screen was started with, which may be null.
            intent.putExtra("type",type);
            intent.putExtra("staffAmount",staffAmount);
            intent.putExtra("staffId",staffId);
            intent.putExtra("staffPaymentDate",staffPaymentDate);
            intent.putExtra("staffDetail",staffDetail);
            intent.putExtra("StafffbId",StafffbId);
            // finish only schedules this activity's removal, so the launch still happens. Because
            // this screen leaves the back stack, Back from AddAccount does not return here.
            finish();
            startActivity(intent);
        }
    }
}
