/*
 * Shows a searchable list of bankModel entries in card_city rows, displaying each entry's
 * description. getFilter narrows the shown entries by name and keeps the full list aside, so an
 * empty query restores it. Tapping a row does nothing.
 */
package com.eldetec.digidukaan.WalletNew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;

import java.util.ArrayList;

public class PurposeAdapter extends RecyclerView.Adapter<PurposeAdapter.ViewHolder> implements Filterable {

    /**
     * list is what is shown and is replaced by each filter run. _search keeps the constructor's
     * list as the base for every search.
     */
    ArrayList<bankModel> list, _search;
    Context context;


    public PurposeAdapter(ArrayList<bankModel> list, Context context) {
        this.list = list;
        this._search = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_city, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            final bankModel model = list.get(position);
            // Rows display the description, but the filter below matches on the name, so a row can
            // match on text it does not show.
            holder.cityname.setText(model.getDescription());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        } catch (Exception e) {
            // Any binding failure is only printed, and the holder keeps whatever text it last had.
            e.printStackTrace();
        }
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
                // The query is lowercased and trimmed, so "  Rent " searches for "rent" and a
                // blank query counts as empty.
                String searchQuery = charSequence.toString().toLowerCase().trim();
                ArrayList<bankModel> result;
                if (searchQuery.isEmpty()) {
                    // An empty query hands back the original list object.
                    result = _search;
                } else {
                    ArrayList<bankModel> filteredList = new ArrayList<>();
                    for (bankModel model : _search) {
                        // Lowercasing both sides makes name matching ignore case.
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
                // The filtered list becomes the shown list before rows are rebound, so
                // getItemCount follows it.
                list = (ArrayList<bankModel>) filterResults.values;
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
