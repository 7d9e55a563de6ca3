/*
 * Shows a filterable list of strings and reports a tapped row as a CatModel whose id is the row's
 * position and whose name is the row's text. list holds the rows on screen and _search holds the
 * full list from the constructor. getFilter matches _search by case-insensitive substring, then
 * publishResults swaps list and refreshes every row. One shared cliked flag gates all rows, so
 * only the first tap reaches the callback, because nothing in this class clears the flag.
 */
package com.eldetec.digidukaan.Adapters;

import android.annotation.SuppressLint;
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

public class citiesListBookApacketAdapter extends RecyclerView.Adapter<citiesListBookApacketAdapter.ViewHolder> implements Filterable {
    /**
     * Both fields start as the same list object; filtering builds new lists for list and only ever
     * reads _search.
     */
    public ArrayList<String> list, _search;
    /**
     * Row count after the latest filter, first set from the constructor's list size.
     */
    public int catCount = 0;
    private Context context;
    /**
     * True while a non-empty filter string is applied; the click handler branches on it, though
     * both branches build the same CatModel.
     */
    boolean isSearch;
    boolean cliked = false;
    OnClickRecyclerChild onClickRecyclerChild;

    public citiesListBookApacketAdapter(Context context, ArrayList<String> list, OnClickRecyclerChild onClickRecyclerChild1) {
        this.onClickRecyclerChild = onClickRecyclerChild1;
        this.context = context;
        this.list = list;
        this._search = list;
        this.catCount = list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardlayout_categories, viewGroup, false);

        return new ViewHolder(v);
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // position indexes the filtered list, not _search.
            holder.name.setText(list.get(position));

        // position is captured at bind time, but every filter calls notifyDataSetChanged, so rows
        // are rebound and the captured index matches the current list. For example, with [Agra,
        // Delhi, Pune] filtered by "pu", Pune shows at position 0 and is reported with catId "0",
        // not "2".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first click is reported
                if (!cliked) {

                    if (isSearch) {
                        String s = holder.name.getText().toString();
                        CatModel catModel = new CatModel();
                        // The id is the row's index as text, not a value stored with the string.
                        catModel.setCatId(String.valueOf(position));
                        catModel.setName(s);

                        onClickRecyclerChild.myCallback(catModel);
                        // Set only after the callback runs, so any later tap on any row is
                        // ignored.
                        cliked = true;

                    } else {

                        String s = holder.name.getText().toString();
                        CatModel catModel = new CatModel();
                        catModel.setCatId(String.valueOf(position));
                        catModel.setName(s);

                        onClickRecyclerChild.myCallback(catModel);
                        cliked = true;
                    }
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
            protected FilterResults performFiltering(CharSequence constraint) {
                // Both the constraint and each item are lower-cased, and the constraint is
                // trimmed, so " PU " matches "Pune".
                String filterString = constraint.toString().toLowerCase().trim();
                FilterResults results = new FilterResults();
                ArrayList<String> shown;
                if (filterString.isEmpty()) {
                    // An empty filter restores the full list and turns isSearch off.
                    shown = _search;
                    isSearch = false;
                } else {
                    isSearch = true;
                    // A new list is built on each pass so _search itself is never changed.
                    ArrayList<String> temp = new ArrayList<>();
                    for (String model : _search) {
                        if (model.toLowerCase().contains(filterString)) {
                            temp.add(model);
                        }
                    }
                    shown = temp;
                }
                // The Filter runs performFiltering on a worker thread, so catCount is updated off
                // the UI thread, before publishResults runs.
                catCount = shown.size();
                results.values = shown;
                return results;

            }

            @Override
            @SuppressLint("NotifyDataSetChanged")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread; it replaces the shown list and redraws all
                // rows.
                list = (ArrayList<String>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Implemented by the screen that owns this adapter, to receive the single tapped row.
     */
    public interface OnClickRecyclerChild {
        void myCallback(CatModel catModel);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(final View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
