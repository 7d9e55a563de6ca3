/*
 * Shows purpose-of-remittance rows for MoneyOut's picker dialog and filters them by text. list is
 * what the RecyclerView shows, while _search keeps the full list given to the constructor. The
 * filter builds its matches from _search and swaps them into list. A tapped row writes its name
 * into MoneyOut's etPurpose and dismisses MoneyOut's dialog, so the adapter must be built with the
 * MoneyOut activity as its context.
 */
package com.eldetec.digidukaan.WalletNew.MoneyOut;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.wallet.Model.CitiesModel;

import java.util.ArrayList;

/**
 * The purposes of remittance in MoneyOut's picker dialog, with a text filter. A tapped row becomes
 * the purpose shown on MoneyOut and closes the dialog.
 */
public class ProvinceAdater extends RecyclerView.Adapter<ProvinceAdater.ViewHolder> implements Filterable {

    /**
     * Both start as the same object. Filtering never edits either list; it only points list at a
     * new list or back at the original.
     */
    ArrayList<CitiesModel> list, _search;
    Context context;

    public ProvinceAdater(ArrayList<CitiesModel> list, Context context) {
        this.list = list;
        this._search = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_city, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CitiesModel model = list.get(position);
        holder.cityname.setText(model.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With any other context, a tap does nothing.
                if (context instanceof MoneyOut) {
                    MoneyOut moneyOut = (MoneyOut) context;
                    moneyOut.etPurpose.setText(model.getName());
                    if (moneyOut.dialog != null) {
                        moneyOut.dialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the row count drops as the query narrows.
        return list.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased and trimmed, and names are lowercased too, so " Fam"
                // matches a name such as "Family Support". An empty or blank query brings back the
                // full list.
                String searchQuery = charSequence.toString().toLowerCase().trim();
                ArrayList<CitiesModel> result;
                if (searchQuery.isEmpty()) {
                    result = _search;
                } else {
                    ArrayList<CitiesModel> filteredList = new ArrayList<>();
                    for (CitiesModel model : _search) {
                        if (model.getName().toLowerCase().contains(searchQuery)) {
                            filteredList.add(model);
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
                // performFiltering runs on a worker thread and this method on the UI thread. list
                // is replaced only here, followed by a full refresh.
                list = (ArrayList<CitiesModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView cityname;

        public ViewHolder(View itemView) {
            super(itemView);
            cityname = itemView.findViewById(R.id.cityname);
        }
    }
}
