/*
 * Binds bank rows (name and logo) into a RecyclerView and narrows them by a case-insensitive
 * substring of the name. `list` is what is shown and `_search` the full set. The filter always
 * reads `_search` and replaces `list`, so each new query starts again from every bank. Tapping a
 * row passes the bank's logo, name, code, charges, transfer time, digits and the model itself to
 * the hosting PayFastBankActivity's closeShet.
 */
package com.eldetec.digidukaan.WalletNew.CNIC_Verification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;
import com.eldetec.digidukaan.WalletNew.PayFastBankActivity;

import java.util.ArrayList;

/**
 * Bank picker of the KYC bank step, narrowed by name. A tapped row is handed back to the
 * PayFastBankActivity that lists it in KYC mode (which keeps the bank name and closes).
 */
public class BanksAdapterKyc extends RecyclerView.Adapter<BanksAdapterKyc.ViewHolder> implements Filterable {

    Context context;
    ArrayList<bankModel> list;
    /**
     * Points at the same list object the constructor was given, so an empty query brings back the
     * full set without copying it.
     */
    ArrayList<bankModel> _search;

    public BanksAdapterKyc(Context context, ArrayList<bankModel> list) {
        this.context = context;
        this.list = list;
        this._search = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_banks, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        // Reads from `list`, the filtered view, so position i means the i-th row of the current
        // filter result.
        final bankModel model = list.get(i);
        holder.img.setText(model.getName());
        Glide.with(context).load(model.getLogo()).into(holder.logo);
        // Two bank ids get a bundled drawable in place of the remote logo. This runs on every bind
        // after the generic load, because recycled rows would otherwise keep another bank's image.
        // The later Glide request on the same ImageView cancels the earlier one.
        if (model.getBankId() != null && model.getBankId().equals("15")) {
            Glide.with(context).load(R.drawable.easypaisa).into(holder.logo);
        }
        // For id "20" the shown name becomes "Jazz Cash" whatever the model's name is. The filter
        // still matches on the model's name, not on this label.
        if (model.getBankId() != null && model.getBankId().equals("20")) {
            holder.img.setText("Jazz Cash");
            Glide.with(context).load(R.drawable.jazzcash).into(holder.logo);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the adapter's context is any other activity, a tap does nothing.
                if (context instanceof PayFastBankActivity) {
                    ((PayFastBankActivity) context).closeShet(model.getLogo(), model.getName(), model.getCode(), model.getBank_charges(), model.getTransfer_time(), model.getDigits(), model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased and trimmed. For example " Alpha " becomes "alpha" and
                // matches a bank named "First ALPHA Bank".
                String charString = charSequence.toString().toLowerCase().trim();
                ArrayList<bankModel> result;
                // An empty query hands back `_search` itself, not a copy.
                if (charString.isEmpty()) {
                    result = _search;
                } else {
                    ArrayList<bankModel> filteredList = new ArrayList<>();
                    for (bankModel row : _search) {
                        if (row.getName().toLowerCase().contains(charString)) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the main thread. After the swap, getItemCount and
                // onBindViewHolder follow the narrowed list.
                list = (ArrayList<bankModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * `img` holds the bank-name TextView, not an image.
         */
        TextView img;
        ImageView logo;

        public ViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.logo);
            img = view.findViewById(R.id.name);
        }
    }
}
