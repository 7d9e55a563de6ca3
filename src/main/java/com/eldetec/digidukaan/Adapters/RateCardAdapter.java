/*
 * Displays rate card entries, each row showing a name, a rate and an additional value taken from
 * RateCardModel. The list is held by reference and indexed directly when binding and counting, so
 * callers' edits appear once the adapter is notified.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.RateCardModel;

import java.util.ArrayList;

public class RateCardAdapter extends RecyclerView.Adapter<RateCardAdapter.ViewHolder> implements Filterable {
    private Context context;
    /**
     * Public and stored as given; getItemCount and onBindViewHolder both read it.
     */
    public ArrayList<RateCardModel> list;    //dataSet
    public ArrayList<RateCardModel> _search;
    public int catCount = 0 ;
    RelativeLayout endRv ;
    String mId;

    public RateCardAdapter(Context context, ArrayList<RateCardModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RateCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ratecard_layout_item, parent, false);
        return new RateCardAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RateCardAdapter.ViewHolder holder, int position) {
        // All three fields are written on every bind, so a recycled row never keeps text from a
        // previous entry.
        holder.rvName.setText(list.get(position).getName());
        holder.tvRate.setText(list.get(position).getRate());
        holder.tvAdd.setText(list.get(position).getAdditional());

    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Caches the three TextViews found once in the constructor, so binding does no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder  {
        TextView rvName,tvAdd,tvRate;
        int previous = 100 ;

        ViewHolder(View itemView) {
            super(itemView);
            rvName = itemView.findViewById(R.id.tvName);
            tvAdd = itemView.findViewById(R.id.tvAdd);
            tvRate = itemView.findViewById(R.id.tvRate);

        }
    }
}
