/*
 * Shows a bank list handed in by the caller in a bottom sheet, using a vertical RecyclerView
 * backed by GetBanksAdapter. The list and context arrive only through the two-argument
 * constructor. A sheet built with the no-argument constructor therefore gives the adapter a null
 * list and a null context.
 */
package com.eldetec.digidukaan.wallet.BottomSheet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.facebookads.AdsHome;
import com.eldetec.digidukaan.wallet.Adapter.GetBanksAdapter;
import com.eldetec.digidukaan.wallet.Model.bankModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class GetBanks extends BottomSheetDialogFragment {

    View view;
    RecyclerView recyclerView;
    Context context;
    private ArrayList<bankModel> arrayList;
    GetBanksAdapter getBanksAdapter;
    LinearLayout linearWhatsApp, linearSms, linearAddBank, linearAddCnic;
    TextView tvName, tvBankName, tvAddCNIC;
    private int accCount = 0;

    public GetBanks() {

    }

    /**
     * The caller's list is stored by reference, so entries the caller adds before the view is
     * built appear in the adapter created in onCreateView.
     */
    public GetBanks(Context context, ArrayList<bankModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_get_banks, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        Button btnAddYourBankAccount = view.findViewById(R.id.btnAddYourBankAccount);
        linearAddBank = view.findViewById(R.id.linearAddBank);
        linearWhatsApp = view.findViewById(R.id.linearWhatsApp);
        linearSms = view.findViewById(R.id.linearSms);
        tvName = view.findViewById(R.id.tvName);
        linearAddCnic = view.findViewById(R.id.linearAddCnic);
        tvBankName = view.findViewById(R.id.tvBankName);
        tvAddCNIC = view.findViewById(R.id.tvAddCNIC);

        // The adapter is created once per view creation from the stored list, so the sheet shows
        // the list as it stands when opened.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        getBanksAdapter = new GetBanksAdapter(arrayList, context);
        recyclerView.setAdapter(getBanksAdapter);

        linearAddBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-bank row acts only when the host context is an AdsHome; taps from any
                // other host do nothing.
                if (context instanceof AdsHome) {
                    AdsHome ah = (AdsHome) context;
                    com.eldetec.digidukaan.wallet.MoneyOut();
                }
            }
        });

        return view;
    }
}
