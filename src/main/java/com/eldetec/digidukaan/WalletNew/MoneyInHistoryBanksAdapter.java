/*
 * Binds bank entries to rows that show name, account number and logo, and opens the next screen
 * when a row is tapped. The displayed list starts as the same object as _search. Filtering builds
 * a new list from _search and swaps the displayed reference, so counting, binding and clicks all
 * follow the current filter while _search keeps every entry. The subscription values given to the
 * constructor are forwarded on each click.
 */
package com.eldetec.digidukaan.WalletNew;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;
import com.eldetec.digidukaan.WalletNew.PayFast.PayFastTrans;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MoneyInHistoryBanksAdapter extends RecyclerView.Adapter<MoneyInHistoryBanksAdapter.ViewHolder> implements Filterable {
    Context context;
    /**
     * list is what the RecyclerView shows and is replaced on each filter result. _search is the
     * unfiltered source and is only assigned in the constructor.
     */
    ArrayList<bankModel> list, _search;

    int subscriptionId;
    String subText;
    double subPrice;

    public MoneyInHistoryBanksAdapter(Context context, ArrayList<bankModel> list, int subscriptionId, String subText, double subPrice) {
        this.context = context;
        this.list = list;
        // Both fields start as one shared reference, so changes the caller makes to that list show
        // up in both.
        _search = list;

        this.subscriptionId = subscriptionId;
        this.subText = subText;
        this.subPrice = subPrice;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_banks_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bankModel model = list.get(position);

        holder.img.setText(model.getName());
        holder.tvLimit.setText(model.getAccount_number());
        holder.tvLimit.setVisibility(View.VISIBLE);
        Glide.with(context).load(model.getLogo()).into(holder.logo);

        // The target depends on the row's status, compared without regard to case. The first two
        // matched statuses open AddAccountNumberActivity with type "j" or "e", "BankTransfer"
        // opens PayFastTrans, and any other status does nothing. A null status throws here.
        holder.itemView.setOnClickListener(v -> {
            if (model.getStatus().equalsIgnoreCase("JazzCash")) {
                Intent intent = new Intent(context, AddAccountNumberActivity.class);
                intent.putExtra("type", "j");
                intent.putExtra("type2", "");
                intent.putExtra("account", model.getAccount_number());
                intent.putExtra("subscriptionId", subscriptionId);
                intent.putExtra("subText", subText);
                intent.putExtra("subPrice", subPrice);
                context.startActivity(intent);
            } else if (model.getStatus().equalsIgnoreCase("EasyPaisa")) {
                Intent intent = new Intent(context, AddAccountNumberActivity.class);
                intent.putExtra("type", "e");
                intent.putExtra("type2", "");
                intent.putExtra("account", model.getAccount_number());
                intent.putExtra("subscriptionId", subscriptionId);
                intent.putExtra("subText", subText);
                intent.putExtra("subPrice", subPrice);
                context.startActivity(intent);
            } else if (model.getStatus().equalsIgnoreCase("BankTransfer")) {
                // This is the only branch that passes the bank's code and digit hint on to the
                // next screen.
                Intent intent = new Intent(context, PayFastTrans.class);
                intent.putExtra("banklogo", model.getLogo());
                intent.putExtra("bankname", model.getName());
                intent.putExtra("bankCode", model.getCode());
                intent.putExtra("digits", model.getDigits());
                intent.putExtra("account", model.getAccount_number());
                intent.putExtra("type", "airtime");

                intent.putExtra("subscriptionId", subscriptionId);
                intent.putExtra("subText", subText);
                intent.putExtra("subPrice", subPrice);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the row count drops while a search is active.
        return list.size();
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The key is lowercased and then trimmed, so "  North " becomes "north" and
                // matches a bank named "North Bank". Names are lowercased before comparison but
                // not trimmed.
                String Key = charSequence.toString().toLowerCase().trim();
                ArrayList<bankModel> result;
                // An empty or blank key returns _search itself rather than a copy, which restores
                // the full list.
                if (Key.isEmpty()) {
                    result = _search;
                } else {
                    ArrayList<bankModel> lstFiltered = new ArrayList<>();
                    for (bankModel row : _search) {
                        // A row whose name is null throws here.
                        if (row.getName().toLowerCase().contains(Key)) {
                            lstFiltered.add(row);
                        }
                    }
                    result = lstFiltered;

                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread after performFiltering. The cast holds because
                // performFiltering only stores an ArrayList<bankModel>.
                list = (ArrayList<bankModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView img, txtCS, tvFree, tvLimit;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            logo = itemView.findViewById(R.id.logo);
            img = itemView.findViewById(R.id.name);
            txtCS = itemView.findViewById(R.id.txtCS);
            tvFree = itemView.findViewById(R.id.tvFree);
            tvLimit = itemView.findViewById(R.id.tvLimit);
        }
    }
}
