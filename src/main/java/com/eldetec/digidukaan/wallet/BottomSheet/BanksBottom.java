/*
 * Shows a bottom sheet that lists banks in a vertical RecyclerView through BanksAdapter. When the
 * view is built, the rows come from a static list held elsewhere: MoneyOut.Banklists if the host
 * context is a MoneyOut, otherwise BanksbttomSheet.Banklist, which that sheet fills from the
 * server. Banks() is a separate path. It posts to the bank-list endpoint itself, builds its own
 * list and swaps in a new adapter. It relies on list and recyclerView, which exist only after
 * onCreateView has run.
 */
package com.eldetec.digidukaan.wallet.BottomSheet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.wallet.Adapter.BanksAdapter;
import com.eldetec.digidukaan.wallet.Model.bankModel;
import com.eldetec.digidukaan.wallet.MoneyOut;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BanksBottom extends BottomSheetDialogFragment {
    View view;
    RecyclerView recyclerView;
    ArrayList<bankModel> list;
    Context context;
    String lan = "";
    String type;
    TextView etBank;

    /**
     * The system uses the no-argument constructor when it recreates the fragment; context and type
     * then start null, and onCreateView falls back to getContext().
     */
    public BanksBottom() {
    }

    /**
     * Keeps the host context, which decides the bank list source in onCreateView, along with the
     * caller's type string.
     */
    public BanksBottom(Context context, String type) {
        this.context = context;
        this.type = type;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) context = getContext();
        view = inflater.inflate(R.layout.fragment_banks_bottom, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        lan = SharedPreferenceClass.getValue("language","");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        // The host's class picks the data source: a MoneyOut host gets MoneyOut.Banklists and any
        // other host gets BanksbttomSheet.Banklist, so that sheet must have built its view at
        // least once before this one opens, or the adapter receives null.
        if (context instanceof MoneyOut) {
            BanksAdapter banksAdapter = new BanksAdapter(context, MoneyOut.Banklists);
            recyclerView.setAdapter(banksAdapter);
        }else {
            BanksAdapter banksAdapter = new BanksAdapter(context, BanksbttomSheet.Banklist);
            recyclerView.setAdapter(banksAdapter);
        }
        return view;
    }

    /**
     * Fetches the bank list for the saved phone number and shows it in place of the adapter set in
     * onCreateView; the reply is handled in a Volley callback, so the rows change some time after
     * this method returns.
     */
    public void Banks() {
        // Emptying the list first means a repeat call shows only the latest reply rather than a
        // second copy appended to the first.
        list.clear();
        String url = Urls.urls + "api/bank/list?phone=" + NewOTPActivity.getPREF_PhoneNumber(context) + "&source=Android&ip=" + MyApplication.ipAddress + "&bank_source=payFast&walletId=2";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    int code = jsonObject.getInt("code");

                    String message = jsonObject.getString("message");
                    // Only a code of 200 fills the list; any other code leaves it empty and keeps
                    // whatever adapter is already set.
                    if (code == 200) {
                        JSONObject objects = jsonObject.getJSONObject("data");
                        JSONArray array = objects.getJSONArray("data");
                        // Each entry needs bank_name, icon and code. A missing key throws and the
                        // catch below ends parsing, and the adapter is not replaced because that
                        // happens after the loop, though the entries read so far stay in list.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String bankname = object.getString("bank_name");
                            String icon = object.getString("icon");
                            String code1 = object.getString("code");

                            bankModel banks = new bankModel();
                            banks.setLogo(icon);
                            banks.setCode(code1);
                            banks.setName(bankname);
                            list.add(banks);
                        }
                        // A new adapter on the freshly filled list replaces the one from
                        // onCreateView, so the rows switch from the static list to this reply.
                        BanksAdapter banksAdapter = new BanksAdapter(context, list);
                        recyclerView.setAdapter(banksAdapter);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        RequestQueue requestQueue = MyApplication.getRequestQueue(context);
        // Volley waits up to 150000 ms (150 s) for a reply and makes no retries, so a slow server
        // gives one long wait and then the error toast.
        request.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        requestQueue.add(request);

    }


}
