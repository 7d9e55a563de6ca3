/*
 * Shows city names and narrows them with a case-insensitive substring filter. The list field holds
 * what is drawn, while _search starts as the same list and is the source each filter pass reads.
 * Only the first tap on any row reaches the callback with that row's model. After that, the cliked
 * flag blocks every later tap for the life of the adapter.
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
import com.eldetec.digidukaan.model.newCitiesModel;

import java.util.ArrayList;

public class newCitiesListAdapter extends RecyclerView.Adapter<newCitiesListAdapter.ViewHolder> implements Filterable {
    public interface OnClickRecyclerChild{
        void myCallback(newCitiesModel newCitiesModel);
    }
    /**
     * Starts at the full list size, then holds the match count from the latest filter pass.
     */
    public int catCount = 0;
    private Context context;

    public ArrayList<newCitiesModel> list,_search;
    /**
     * Set on the first handled tap and never reset, so only one callback fires.
     */
    boolean cliked = false;
    OnClickRecyclerChild onClickRecyclerChild;
    /**
     * Set by the filter. Both click branches below make the same call, so it does not change which
     * model is sent.
     */
    boolean isSearch;

    public newCitiesListAdapter(Context context, ArrayList<newCitiesModel> list,  OnClickRecyclerChild onClickRecyclerChild) {
        this.onClickRecyclerChild = onClickRecyclerChild;
        this.context = context;
        this.list = list;
        this._search = list;
        catCount = list.size();

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlayout_categories,parent,false);

        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        // Reads from list, which holds the filtered results once a filter has been published.
        holder.name.setText(list.get(position).getCity());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cliked != true) {
                    if (isSearch) {
                        // Uses the position captured at bind time, looked up in the list shown
                        // when the tap happens.
                        onClickRecyclerChild.myCallback(list.get(position));
                        cliked = true;
                    } else {
                        onClickRecyclerChild.myCallback(list.get(position));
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


    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased in the default locale and trimmed, so " ABC " matches
                // any city whose lowercased name contains "abc".
                String charString = charSequence.toString().toLowerCase().trim();
                ArrayList<newCitiesModel> filteredList = new ArrayList<newCitiesModel>();
                if (charString.isEmpty()) {
                    // An empty query returns _search itself, not a copy, and restores the full
                    // set.
                    filteredList = _search;
                    isSearch= false;
                } else {

                    isSearch = true;
                    for (newCitiesModel var : _search) {
                        // Every city name must be non-null, or toLowerCase throws during
                        // filtering.
                        String branded = var.getCity().toLowerCase();


                        if (branded.contains(charString) ) {
                            filteredList.add(var);
                        }

                    }

                }
                // Filter runs performFiltering on a worker thread, so catCount is written off the
                // main thread.
                catCount=filteredList.size();
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread. It swaps in the result list and redraws every row.
                list = (ArrayList<newCitiesModel>) filterResults.values;

                notifyDataSetChanged();
            }
        };
    }


}
