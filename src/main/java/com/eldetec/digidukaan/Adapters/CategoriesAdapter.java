/*
 * Shows category names, each in its own text color, with a case-insensitive substring filter and a
 * one-time tap callback. list is what the rows show and _search is the full set from the
 * constructor. Each filter run scans _search and replaces list with the matches, or with _search
 * itself for an empty query, then updates catCount and redraws. The first tap on any row calls
 * myCallback with that row's model, and later taps are ignored.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.CatModel;

import java.util.ArrayList;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> implements Filterable {
    private Context context;
    public ArrayList<CatModel> list;
    /**
     * Starts as the same list object as list; filtering reads it but never changes it, so it keeps
     * the full set.
     */
    public ArrayList<CatModel> _search;
    public int catCount = 0;
    OnClickRecyclerChild onClickRecyclerChild;
    /**
     * Shared by all rows and never reset here, so only one callback fires for the adapter's whole
     * life.
     */
    boolean cliked = false;

    public CategoriesAdapter(Context context, ArrayList<CatModel> list, OnClickRecyclerChild onClickRecyclerChild) {
        this.onClickRecyclerChild = onClickRecyclerChild;
        this.context = context;
        this.list = list;
        this._search = list;
        catCount = list.size();
    }

    @NonNull
    @Override
    public CategoriesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoriesAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlayout_categories, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoriesAdapter.ViewHolder holder, int position) {
        final CatModel cat = list.get(position);
        holder.name.setText(cat.getName());
        // getColor is used directly as a color int, not as a resource id.
        holder.name.setTextColor(cat.getColor());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!cliked) {
                    onClickRecyclerChild.myCallback(cat);
                    cliked = true;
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
                // E.g. "  Shoe " becomes "shoe" and matches "Running Shoes"; a query that is blank
                // after trimming returns _search unfiltered.
                String charString = charSequence.toString().toLowerCase().trim();
                ArrayList<CatModel> result;
                if (charString.isEmpty()) {
                    result = _search;
                } else {
                    ArrayList<CatModel> filteredList = new ArrayList<>();
                    for (CatModel row : _search) {
                        // Every row name must be non-null for this comparison.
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
                // The result is assigned here before the list is redrawn.
                list = (ArrayList<CatModel>) filterResults.values;
                // catCount tracks the rows now shown; the full redraw is used because no per-item
                // changes are tracked.
                catCount = list.size();
                notifyDataSetChanged();
            }
        };
    }

    public interface OnClickRecyclerChild {
        void myCallback(CatModel cat);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
