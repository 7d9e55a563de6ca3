/*
 * Adapts a list of WalletDetailModel rows into airtime cards in a RecyclerView, inflating one card
 * per row. Binding only decides whether each card's date view is shown, based on whether that row
 * has a date.
 */
package com.eldetec.digidukaan.WalletNew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;

import java.util.ArrayList;

public class AirtimeDetailadapter extends RecyclerView.Adapter<AirtimeDetailadapter.ViewHolder> {

    Context context;
    ArrayList<WalletDetailModel> list;

    public AirtimeDetailadapter(Context context, ArrayList<WalletDetailModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardlayout_airtime_layout
                        , parent, false));

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {

        // Any exception while binding, such as a position outside the list, is printed and the row
        // keeps whatever the recycled holder already showed.
        try {
            final WalletDetailModel walletDetailModel = list.get(i);


            // A null or empty date hides the date view. The else branch must set VISIBLE again,
            // because a recycled holder may still be hidden from an earlier dateless row.
            if (walletDetailModel.getDate() == null || walletDetailModel.getDate().equals("")) {

                holder.tvDate.setVisibility(View.GONE);

            } else {
                holder.tvDate.setVisibility(View.VISIBLE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // The list must be non-null here, since its size is read directly.
        return list.size();

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDetail, got, gave, tvCompanyName, tvDate;


        public ViewHolder(View view) {
            super(view);


            tvDetail = view.findViewById(R.id.tvDetail);
            tvCompanyName = view.findViewById(R.id.tvCompanyName);
            tvDate = view.findViewById(R.id.tvDate);
            got = view.findViewById(R.id.txtGot);
            gave = view.findViewById(R.id.txtGave);


        }
    }

}
