/*
 * Lets the user pick how to pay in a bottom sheet: JazzCash, Easypaisa, debit or credit card, or a
 * bank from a server list. It then opens the matching screen. The two-argument constructor reads
 * feature flags from SharedPreferenceClass, and onCreateView uses them to show, hide or disable
 * each option. Bank rows come from MyApplication.list when it has items; otherwise Banks() fetches
 * them over Volley and fills the RecyclerView through BanksAdapter. The option handlers start
 * AddAccountNumberActivity or DebitCard with extras and dismiss the sheet.
 */
package com.eldetec.digidukaan.WalletNew.bottomsheet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.eldetec.digidukaan.WalletNew.AddAccountNumberActivity;
import com.eldetec.digidukaan.WalletNew.BuyAirtimeActivity;
import com.eldetec.digidukaan.WalletNew.DebitCredit.DebitCard;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BanksBottom extends BottomSheetDialogFragment {

    Context context;
    View view;
    RecyclerView recyclerView;
    ArrayList<bankModel> list;
    LinearLayout linearProgress,banks,linearBanks;
    LinearLayout rLjazz,rleasypaisa;
    TextView etBank;
    /**
     * These are flag strings as stored in preferences. onCreateView tests them with contains, so a
     * "1" or "0" anywhere in the text counts. Only the two-argument constructor loads them; the
     * no-argument form leaves them null.
     */
    String payfast_banks_active, payfast_banks_comming_soon, debit_credit_active, debit_credit_comming_soon, easypaisa_comming_soon,
            jazzcash_active, easypaisa_active, jazzcash_comming_soon, one_bill_active, one_bill_comming_soon,
            payfast_banks_charges, debit_credit_charges, jazzcash_charges, easypaisa_charges,
            type;
    String lan = "";
    LinearLayout linearDC,logoPay,linearpayfastlogo,linearOneBill,logopayonebill;
    TextView tctcharg,txdc;
    TextView txtcomingonebill,pow2,powBy;
    TextView txtcomingSelectbank,txtcomingdebit,txtcomingone;
    TextView txtchargesbill,txtcharges,txtchargesbil;
    /**
     * Picks the debit-card path. "airtime" takes a branch that also finishes BuyAirtimeActivity.
     * Any other non-empty value goes straight to DebitCard, and an empty or null value falls into
     * the last branch.
     */
    String strtext = "";

    public BanksBottom(){
    }


    /**
     * Every flag and charge value is read here at construction, so each one reflects the
     * preferences at that moment, not at view creation.
     */
    public BanksBottom(Context context, String type){
        this.context=context;
        this.type=type;
        payfast_banks_active = SharedPreferenceClass.getValue("payfast_banks_active", "");
        payfast_banks_comming_soon = SharedPreferenceClass.getValue("payfast_banks_comming_soon", "");
        debit_credit_active = SharedPreferenceClass.getValue("debit_credit_active", "");
        debit_credit_comming_soon = SharedPreferenceClass.getValue("debit_credit_comming_soon", "");
        easypaisa_comming_soon = SharedPreferenceClass.getValue("easypaisa_comming_soon", "");
        jazzcash_active = SharedPreferenceClass.getValue("jazzcash_active", "");
        easypaisa_active = SharedPreferenceClass.getValue("easypaisa_active", "");
        jazzcash_comming_soon = SharedPreferenceClass.getValue("jazzcash_comming_soon", "");
        one_bill_active = SharedPreferenceClass.getValue("one_bill_active", "");
        one_bill_comming_soon = SharedPreferenceClass.getValue("one_bill_comming_soon", "");
        payfast_banks_charges = SharedPreferenceClass.getValue("payfast_bankscharges", "");
        debit_credit_charges = SharedPreferenceClass.getValue("debitcreditcharges", "");
        jazzcash_charges = SharedPreferenceClass.getValue("jazzcashcharges", "");
        easypaisa_charges = SharedPreferenceClass.getValue("easypaisacharges", "");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With the no-argument constructor, context is null here, and the click handlers and
        // adapter need it.
        if (context == null) context = getActivity();
        view = inflater.inflate(R.layout.fragment_banks_bottom, container, false);


        recyclerView = view.findViewById(R.id.recyclerView);

        logoPay= view.findViewById(R.id.logoPays);
        rLjazz=view.findViewById(R.id.rLjazz);
        rleasypaisa=view.findViewById(R.id.linearEasypaisa);
        txtcomingone = view.findViewById(R.id.txtcomingone);
        linearProgress = view.findViewById(R.id.linearProgress);
        banks = view.findViewById(R.id.banks);
        // The progress row stays visible until a bank list is shown, either from the cache below
        // or from a code 200 response in Banks.
        linearProgress.setVisibility(View.VISIBLE);
        linearDC = view.findViewById(R.id.linearDC);
        lan = SharedPreferenceClass.getValue("language", "");
        TextView txtcoming = view.findViewById(R.id.txtcoming);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        list = new ArrayList<>();


        // A "1" in the coming-soon flag shows the label and stops clicks on that option. A null
        // flag, or one without "1", leaves the option active. For example, "1" disables JazzCash
        // and "" enables it.
        if (jazzcash_comming_soon != null && jazzcash_comming_soon.contains("1")) {
            txtcomingone.setVisibility(View.VISIBLE);
            rLjazz.setEnabled(false);
            rLjazz.setClickable(false);
        } else {
            txtcomingone.setVisibility(View.GONE);
            rLjazz.setEnabled(true);
            rLjazz.setClickable(true);
        }
        if (easypaisa_comming_soon != null && easypaisa_comming_soon.contains("1")) {
            txtcoming.setVisibility(View.VISIBLE);
            rleasypaisa.setEnabled(false);
            rleasypaisa.setClickable(false);
        } else {
            txtcoming.setVisibility(View.GONE);
            rleasypaisa.setEnabled(true);
            rleasypaisa.setClickable(true);
        }
        // Visibility is decided apart from coming-soon. A "0" hides the option, and anything else,
        // null included, shows it. So an option can be visible yet disabled.
        if (jazzcash_active != null&&jazzcash_active.contains("0")){
            rLjazz.setVisibility(View.GONE);
        }else {
            rLjazz.setVisibility(View.VISIBLE);
        }

        if (easypaisa_active != null&&easypaisa_active.contains("0")){
            rleasypaisa.setVisibility(View.GONE);
        }else{
            rleasypaisa.setVisibility(View.VISIBLE);
        }
        // The card row and logoPay never show together. A "1" in debit_credit_active shows the
        // card row and hides logoPay; any other value does the reverse.
        if (debit_credit_active != null && debit_credit_active.contains("1")) {
            logoPay.setVisibility(View.GONE);
            linearDC.setVisibility(View.VISIBLE);
        } else {
            logoPay.setVisibility(View.VISIBLE);
            linearDC.setVisibility(View.GONE);
        }

        linearDC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every branch sends each extra key with a fallback. Mobile and amount default to
                // "0", while cid, req_from_name and userMobile default to the text "null".
                dismiss();
                if (strtext != null && !strtext.isEmpty()) {
                    // Only this branch finishes the host, by casting context to
                    // BuyAirtimeActivity. So this path needs the sheet to have been opened from
                    // that activity.
                    if (strtext.equals("airtime")) {
                        Intent i = new Intent(context, DebitCard.class);
                        i.putExtra("type", "j");
                        i.putExtra("type2", strtext);
                        if (reqUserMobile != null && !reqUserMobile.isEmpty()) {
                            i.putExtra("reqMobileNum", reqUserMobile);
                        } else {
                            i.putExtra("reqMobileNum", "0");
                        }
                        if (reqAmount != null && !reqAmount.isEmpty()) {
                            i.putExtra("reqAmount", reqAmount);
                        } else {
                            i.putExtra("reqAmount", "0");
                        }
                        if (req_from_name != null && !req_from_name.isEmpty()) {
                            i.putExtra("req_from_name", req_from_name);
                        } else {
                            i.putExtra("req_from_name", "null");
                        }

                        if (userMobile != null && !userMobile.isEmpty()) {
                            i.putExtra("userMobile", userMobile);
                        } else {
                            i.putExtra("userMobile", "null");
                        }

                        if (cid != null && !cid.isEmpty()) {
                            i.putExtra("cid", cid);
                        } else {
                            i.putExtra("cid", "null");
                        }
                        ((BuyAirtimeActivity)context).finish();
                        // BuyAirtimeActivity is finished before DebitCard starts, so it is removed
                        // from the back stack in this flow.
                        startActivity(i);
                        dismiss();
                    } else {
                        Intent i = new Intent(context, DebitCard.class);
                        i.putExtra("type", "j");
                        i.putExtra("type2", strtext);
                        if (reqUserMobile != null && !reqUserMobile.isEmpty()) {
                            i.putExtra("reqMobileNum", reqUserMobile);
                        } else {
                            i.putExtra("reqMobileNum", "0");
                        }
                        if (reqAmount != null && !reqAmount.isEmpty()) {
                            i.putExtra("reqAmount", reqAmount);
                        } else {
                            i.putExtra("reqAmount", "0");
                        }
                        if (cid != null && !cid.isEmpty()) {
                            i.putExtra("cid", cid);
                        } else {
                            i.putExtra("cid", "null");
                        }
                        if (req_from_name != null && !req_from_name.isEmpty()) {
                            i.putExtra("req_from_name", req_from_name);
                        } else {
                            i.putExtra("req_from_name", "null");
                        }

                        if (userMobile != null && !userMobile.isEmpty()) {
                            i.putExtra("userMobile", userMobile);
                        } else {
                            i.putExtra("userMobile", "null");
                        }
                        startActivity(i);
                        dismiss();
                    }
                } else {
                    // This branch runs when strtext is null or empty, and type2 carries that value
                    // as it is.
                    Intent i = new Intent(context, DebitCard.class);
                    i.putExtra("type", "j");
                    i.putExtra("type2", strtext);
                    if (reqUserMobile != null && !reqUserMobile.isEmpty()) {
                        i.putExtra("reqMobileNum", reqUserMobile);
                    } else {
                        i.putExtra("reqMobileNum", "0");
                    }
                    if (reqAmount != null && !reqAmount.isEmpty()) {
                        i.putExtra("reqAmount", reqAmount);
                    } else {
                        i.putExtra("reqAmount", "0");
                    }
                    if (cid != null && !cid.isEmpty()) {
                        i.putExtra("cid", cid);
                    } else {
                        i.putExtra("cid", "null");
                    }
                    if (req_from_name != null && !req_from_name.isEmpty()) {
                        i.putExtra("req_from_name", req_from_name);
                    } else {
                        i.putExtra("req_from_name", "null");
                    }

                    if (userMobile != null && !userMobile.isEmpty()) {
                        i.putExtra("userMobile", userMobile);
                    } else {
                        i.putExtra("userMobile", "null");
                    }
                    startActivity(i);
                    dismiss();
                }


            }
        });

        rLjazz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both wallet options open AddAccountNumberActivity with an empty type2. Only type
                // differs: "j" for JazzCash and "e" for Easypaisa.
                Intent intent=new Intent(context, AddAccountNumberActivity.class);
                intent.putExtra("type","j");
                intent.putExtra("type2","");
                startActivity(intent);
                dismiss();
            }
        });

        rleasypaisa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, AddAccountNumberActivity.class);
                intent.putExtra("type","e");
                intent.putExtra("type2","");
                startActivity(intent);
                dismiss();
            }
        });


        // Use the cached bank list if present, otherwise load it from the server
        if (MyApplication.list != null && MyApplication.list.size() != 0) {
            banks.setVisibility(View.VISIBLE);
            linearProgress.setVisibility(View.GONE);

            BanksAdapter adapter = new BanksAdapter(context, MyApplication.list);
            recyclerView.setAdapter(adapter);
        } else {

            Banks();
        }

        return view;
    }

    /**
     * Request details passed on to DebitCard. If they are null or empty when the card row is
     * tapped, the fallbacks in that handler apply.
     */
    String req_from_name;
    String cid;
    String reqAmount, reqUserMobile, userMobile;
    /**
     * Fetches the bank list with a POST whose parameters all sit in the query string: the phone
     * without plus, source Android, the device IP, payFast as bank source, and wallet 1. On code
     * 200 it reads data.data, maps each entry to a bankModel, and sets a new BanksAdapter. The
     * result fills only this fragment's list; MyApplication.list is not written here.
     */
    public void Banks() {
        // Clearing first stops a repeated call from adding the same banks twice.
        list.clear();
        String url = Urls.urls + "api/bank/list?phone=" + MyApplication.phone_without_plus + "&source=Android&ip=" + MyApplication.ipAddress + "&bank_source=payFast&walletId=1";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    String msg = object.getString("message");
                    // Any other code leaves the progress row showing and the list empty, and the
                    // message is not displayed.
                    if (code == 200) {
                        banks.setVisibility(View.VISIBLE);
                        linearProgress.setVisibility(View.GONE);
                        // The expected shape is {"code":200,"data":{"data":[{bank_name, icon,
                        // code, bank_hint}, ...]}}. A missing key throws a JSONException, which is
                        // caught below and stops the loop. Rows read before it are then never
                        // shown, because the adapter is set only after the loop.
                        JSONArray data = object.getJSONObject("data").getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            String bank_name = obj.getString("bank_name");
                            String iconUrl = obj.getString("icon");
                            String bankCode = obj.getString("code");
                            String bank_hint = obj.getString("bank_hint");

                            bankModel model = new bankModel();
                            model.setLogo(iconUrl);
                            model.setCode(bankCode);
                            // The bank_hint value is stored through setDigits.
                            model.setDigits(bank_hint);
                            model.setName(bank_name);

                            list.add(model);
                        }

                        BanksAdapter adapter = new BanksAdapter(context, list);
                        recyclerView.setAdapter(adapter);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Network failures and HTTP statuses outside 2xx arrive here, and Volley's
                    // error text is shown as a toast. The progress row stays visible.
                    Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The app's one shared request queue, made with the application context, so it does not
        // hold the fragment's context.
        RequestQueue requestQueue = MyApplication.getRequestQueue(context);
        // Sets a 150000 ms timeout and zero retries, so there is one attempt of at most 150
        // seconds before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Turning off the cache stops Volley from serving a stored response, so each call reaches
        // the server.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }
}
