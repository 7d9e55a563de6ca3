/*
 * Shows a list of banks as rows with a name and a logo, and hands the tapped bank back to the
 * screen that hosts the list. The host is found by testing the adapter's context against AdsHome
 * and MoneyOut, so the constructor must receive that activity itself for taps to reach it. The
 * list is held by reference, so a caller that changes it must notify the adapter.
 */
package com.eldetec.digidukaan.wallet.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.facebookads.AdsHome;
import com.eldetec.digidukaan.wallet.Model.bankModel;
import com.eldetec.digidukaan.wallet.MoneyOut;
import com.eldetec.digidukaan.wallet.WalletDetailActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BanksAdapter extends RecyclerView.Adapter<com.eldetec.digidukaan.wallet.Adapter.BanksAdapter.ViewHolder> {
    Context context;
    ArrayList<bankModel> list;

    public BanksAdapter(Context context, ArrayList<bankModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public BanksAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BanksAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.card_banks, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BanksAdapter.ViewHolder holder, int position) {
        // The row reads one bankModel from the shared list; RecyclerView supplies only positions
        // below getItemCount.
        final bankModel walletDetailModel = list.get(position);
        holder.img.setText(walletDetailModel.getName());
        // Glide's into() replaces any earlier request on this ImageView, so a recycled row cannot
        // keep loading the previous bank's logo.
        Glide.with(context).load(walletDetailModel.getLogo()).into(holder.logo);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each host gets its own argument list: AdsHome receives logo, name, code and
                // digits, while MoneyOut also receives bank charges and transfer time between code
                // and digits.
                if (context instanceof AdsHome) {
                    ((AdsHome) context).closeShet(walletDetailModel.getLogo(), walletDetailModel.getName(),
                            walletDetailModel.getCode(), walletDetailModel.getDigits()
                    );
                } else if (context instanceof WalletDetailActivity) {
                } else if (context instanceof MoneyOut) {
                    ((MoneyOut) context).closeShet(walletDetailModel.getLogo(), walletDetailModel.getName(),
                            walletDetailModel.getCode(), walletDetailModel.getBank_charges(),
                            walletDetailModel.getTransfer_time(), walletDetailModel.getDigits()
                    );
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the logo image and the name text once per inflated card_banks row, so each bind
     * only sets their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            logo = itemView.findViewById(R.id.logo);
            img = itemView.findViewById(R.id.name);
        }
    }
}
