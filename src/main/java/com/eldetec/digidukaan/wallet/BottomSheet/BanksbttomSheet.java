/*
 * Shows a bottom sheet with three choices: the rLjazz row, the linearEasypaisa row and the
 * linearBanks row. Opening it reads the caller's "From" argument and enables the first two rows
 * from two saved preference flags. It also starts a server fetch that fills the static Banklist,
 * which BanksBottom later reads when its host is not a MoneyOut. Tapping either enabled row opens
 * AddAccountNumberActivity with type "j" or "e" and closes the sheet. Tapping the banks row closes
 * it and, for an AdsHome host, hands strtext to AdsHome.OpenBanks.
 */
package com.eldetec.digidukaan.wallet.BottomSheet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.facebookads.AdsHome;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.wallet.AddAccountNumberActivity;
import com.eldetec.digidukaan.wallet.Model.bankModel;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BanksbttomSheet extends BottomSheetDialogFragment {
     LinearLayout linearjazz, rleasypaisa, linearbanks,rLjazz;
    View view;
    String strtext;
    Context context;
    /**
     * Shared by every instance and by BanksBottom; it stays null until the first onCreateView
     * here, and each later onCreateView replaces it with a new empty list before Banks() refills
     * it.
     */
    public static ArrayList<bankModel> Banklist;

    public BanksbttomSheet() {
    }

    /**
     * Keeps the host context used for intents, casts and the request queue; a sheet recreated by
     * the system takes the no-argument path and gets getActivity() instead.
     */
    public BanksbttomSheet(Context context){
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) {
            context = getActivity();
        }

        try {
            // With no arguments getArguments() returns null and the call throws; the catch prints
            // the error and strtext stays null.
            strtext = getArguments().getString("From");
        } catch (Exception e) {
            e.printStackTrace();
        }


        view = inflater.inflate(R.layout.fragment_banksbttom_sheet, container, false);
        rLjazz = view.findViewById(R.id.rLjazz);
        Banklist = new ArrayList<>();


        rLjazz.setOnClickListener(v -> {

            linearjazz.performClick();

        });
        rleasypaisa = view.findViewById(R.id.linearEasypaisa);
        linearbanks = view.findViewById(R.id.linearBanks);
        // Both flags default to false, so on a device without the saved keys both rows start
        // disabled.
        boolean checkjazz = SharedPreferenceClass.getBooleanValue("checkjazzcash", false);
        boolean checkeasy = SharedPreferenceClass.getBooleanValue("checkeasyPaisa", false);
        TextView txtcoming = view.findViewById(R.id.txtcoming);
        String lang = SharedPreferenceClass.getValue("language","");

        rLjazz.setEnabled(true);
        // The row is enabled only when the flag is true, and a disabled row ignores the user's
        // taps, so its click listener below does not run for them.
        if (checkjazz == false) {
            rLjazz.setEnabled(false);
        } else {
            rLjazz.setEnabled(true);
        }

        // The txtcoming label is hidden when the second row is enabled and shown when it is
        // disabled, so label and row change together.
        if (checkeasy == true) {
            rleasypaisa.setEnabled(true);
            txtcoming.setVisibility(View.GONE);

        } else {
            rleasypaisa.setEnabled(false);
            txtcoming.setVisibility(View.VISIBLE);

        }

        // Easypaisa follows the flag above, as does the label.
        rleasypaisa.setEnabled(checkeasy);

        // Both branches start AddAccountNumberActivity with type "j", pass strtext (possibly null)
        // as type2, and then dismiss the sheet.
        rLjazz.setOnClickListener(v -> {
            if (strtext != null && !strtext.isEmpty() && strtext.equals("airtime")) {
                Intent intent = new Intent(context, AddAccountNumberActivity.class);
                intent.putExtra("type", "j");
                intent.putExtra("type2", strtext);
                startActivity(intent);
                dismiss();
            } else {
                Intent intent = new Intent(context, AddAccountNumberActivity.class);
                intent.putExtra("type", "j");
                intent.putExtra("type2", strtext);
                startActivity(intent);
                dismiss();
            }
        });
        if (linearjazz != null) {
            linearjazz.setOnClickListener(v -> {
            });
        }

        rleasypaisa.setOnClickListener(v -> {
            // The null check must come before equals, or a missing "From" argument would throw
            // here. In the "airtime" case the event is logged through a cast to ParentClass, so
            // the host must be a ParentClass or the tap throws ClassCastException; only this
            // branch passes type2.
            if (strtext != null && !strtext.isEmpty() && strtext.equals("airtime")) {
                ((ParentClass) context).logFirebaseEvent("dg_cash_easypaisa_screen", MyApplication.phone_without_plus);
                Intent intent = new Intent(context, AddAccountNumberActivity.class);
                intent.putExtra("type", "e");
                intent.putExtra("type2", strtext);
                startActivity(intent);
                dismiss();
            } else {
                Intent intent = new Intent(context, AddAccountNumberActivity.class);
                intent.putExtra("type", "e");
                startActivity(intent);
                dismiss();
            }
        });
        // The sheet closes first; OpenBanks runs only when the host is an AdsHome, and any other
        // host simply sees the sheet close.
        linearbanks.setOnClickListener(v -> {
            dismiss();
            if (context instanceof AdsHome) {
                ((AdsHome) context).OpenBanks(strtext);
            }

        });
        // A fresh fetch starts every time the view is built, so reopening the sheet reloads the
        // bank list.
        Banks();
        return view;
    }

    /**
     * Posts to the bank-list endpoint with the phone number and IP as query parameters and, on a
     * 200 reply, appends one bankModel per entry to the static Banklist. Nothing here redraws a
     * view, so readers of Banklist see the entries only after the reply has been handled.
     */
    public void Banks() {

        Banklist.clear();
        String url = Urls.urls + "api/bank/list?phone=" + NewOTPActivity.getPREF_PhoneNumber(context) + "&source=Android&ip=" + MyApplication.ipAddress + "&bank_source=payFast&walletId=2";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    int code = jsonObject.getInt("code");

                    String message = jsonObject.getString("message");
                    // Any other code leaves Banklist empty after the clear above.
                    if (code == 200) {
                        JSONObject objects = jsonObject.getJSONObject("data");
                        JSONArray array = objects.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String bankname = object.getString("bank_name");
                            String icon = object.getString("icon");
                            String code1 = object.getString("code");
                            // allowed_digits is kept as a string. Because it is read with
                            // getString, a missing key throws, ends the loop, and leaves only the
                            // banks parsed before it in the list.
                            String digits = object.getString("allowed_digits");

                            bankModel banks = new bankModel();
                            banks.setLogo(icon);
                            banks.setCode(code1);
                            banks.setName(bankname);
                            banks.setDigits(digits);
                            BanksbttomSheet.Banklist.add(banks);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Failures such as a timeout show Volley's error text in a long toast; an
                    // exception while showing it is only printed.
                    Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        RequestQueue requestQueue = MyApplication.getRequestQueue(context);
        // 150000 ms timeout and zero retries, the same policy BanksBottom uses, with caching off
        // so each open asks the server again.
        request.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        requestQueue.add(request);

    }
}
