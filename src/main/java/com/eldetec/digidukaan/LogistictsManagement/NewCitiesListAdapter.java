/*
 * Lists city names in a RecyclerView, narrows them with a case-insensitive substring search, and
 * hands the first tapped city to the callback. list holds the rows on screen and _search the full
 * list given to the constructor; both start as the same object, and the filter swaps list for a
 * new result or back to _search.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Models.CityNew;

import java.util.ArrayList;

public class NewCitiesListAdapter extends RecyclerView.Adapter<NewCitiesListAdapter.ViewHolder> implements Filterable  {
    private Context context;
    /**
     * Number of rows shown, kept equal to list.size() by the constructor and publishResults.
     */
    public int catCount = 0;
    /**
     * Latch set after the first reported tap; nothing resets it, so later taps on any row are
     * ignored for the adapter's lifetime.
     */
    boolean cliked=false;
    OnClickRecyclerChild onClickRecyclerChild;
    public ArrayList<CityNew> list, _search;
    boolean isSearch;

    public NewCitiesListAdapter(Context context, ArrayList<CityNew> list, OnClickRecyclerChild onClickRecyclerChild) {
        this.onClickRecyclerChild = onClickRecyclerChild;

        this.context = context;
        this.list = list;
        this._search = list;
        this.catCount = list.size();
    }

    public interface OnClickRecyclerChild {
        void myCallback(CityNew cityNew);
    }

    public NewCitiesListAdapter.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        return new NewCitiesListAdapter.ViewHolder(LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.cardlayout_categories, paramViewGroup, false));
    }

    /**
     * When isSearch is false, list and _search are the same object, so both click branches read
     * the row shown at that position.
     */
    public void onBindViewHolder(NewCitiesListAdapter.ViewHolder paramViewHolder, final int paramInt) {
        paramViewHolder.name.setText(this.list.get(paramInt).getCityName());
        paramViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View paramView) {
                // only the first click is reported
                if(!cliked) {
                    if (isSearch) {
                        onClickRecyclerChild.myCallback(list.get(paramInt));
                       cliked=true;
                    } else {
                        onClickRecyclerChild.myCallback(_search.get(paramInt));
                        cliked=true;
                    }
                }
            }
        });
    }

    public int getItemCount() {
        return this.list.size();
    }



    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased and trimmed, so " AB " matches a city named "Cabin".
                String searchString = charSequence.toString().toLowerCase().trim();
                ArrayList<CityNew> result;
                // An empty query returns the original _search object itself, which makes the
                // identity check in publishResults set isSearch back to false.
                if (searchString.isEmpty()) {
                    result = _search;
                } else {
                    ArrayList<CityNew> filteredList = new ArrayList<>();
                    for (CityNew model : _search) {


                        if (model.getCityName().toLowerCase().contains(searchString)) {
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
                // This shows the list that performFiltering built.
                // notifyDataSetChanged then redraws every row and rebinds the positions.
                list = (ArrayList<CityNew>) filterResults.values;
                // Identity comparison, not content: a filtered copy that holds every city still
                // counts as a search.
                isSearch = list != _search;
                catCount = list.size();

                notifyDataSetChanged();

            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View param1View) {
            super(param1View);
            this.name = param1View.findViewById(R.id.name);
        }
    }
}
