/*
 * Binds a list of CardsWallaModel records into rows of cardlayout_deposit_history, loads each
 * record's image with Glide, and filters the rows by a text query. Two fields share the data:
 * _search keeps the list passed to the constructor, while list holds the rows actually shown and
 * is replaced by the filter. Row count, binding and the filter output all read list, so after a
 * query the positions refer to the filtered subset. Tapping a thumbnail passes its image URL back
 * to the hosting BankDepositHistoryActivity.
 */
package com.eldetec.digidukaan.WalletNew;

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

import com.eldetec.digidukaan.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class BankDepositHistoryAdapter extends RecyclerView.Adapter<BankDepositHistoryAdapter.ViewHolder>implements Filterable {
    /**
     * list is the set of shown rows; _search is the unfiltered source that every filter pass
     * searches.
     */
    ArrayList<CardsWallaModel> list,_search;
    Context context;

    public BankDepositHistoryAdapter(Context context, ArrayList<CardsWallaModel> list) {
        this.context = context;
        this.list = list;
        // Both fields start as the same ArrayList object, so until a filter runs, changes made to
        // the caller's list show up in both.
        this._search = list;
    }

    @NonNull
    @Override
    public BankDepositHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BankDepositHistoryAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlayout_deposit_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BankDepositHistoryAdapter.ViewHolder holder, final int position) {
        final CardsWallaModel commonModel = list.get(position);
        holder.name.setText(commonModel.getDescription());
        holder.sub.setText(commonModel.getSellMaxValue());
        holder.mainDate.setText(commonModel.getDenominations());
        holder.tvReason.setText(commonModel.getCategory());
        // The row hides tvId when the code is empty so no blank line is left; the else branch is
        // needed because a recycled holder may still carry GONE from an earlier row.
        String id = commonModel.getCode();
        holder.tvId.setText(id);
        if(id.isEmpty()){
            holder.tvId.setVisibility(View.GONE);
        } else {
            holder.tvId.setVisibility(View.VISIBLE);
        }

         // The image is requested at 200 by 250 pixels rather than at full size.
         Glide.with(context).load(commonModel.getImageUrl()).apply(new RequestOptions().override(200, 250)).into(holder.ivThumb);
        // The cast means the adapter must be created with a BankDepositHistoryActivity as its
        // context.
        holder.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BankDepositHistoryActivity)context).showFullImage(commonModel.getImageUrl());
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
                String charString = constraint.toString().toLowerCase().trim();
                ArrayList<CardsWallaModel> result;
                // A query that is empty after trimming and lowercasing restores the full _search
                // list, e.g. typing only spaces shows every row again.
                if (charString.isEmpty()) {
                    result = _search;
                } else {
                    ArrayList<CardsWallaModel> filterdNames = new ArrayList<>();
                    for (CardsWallaModel model : _search) {
                        // The description and code are lowercased before matching. Sell max value
                        // is compared as stored against the lowercased query.
                        if (model.getDescription().toLowerCase().contains(charString)||model.getSellMaxValue().contains(charString) ||model.getCode().toLowerCase().contains(charString) ) {
                            filterdNames.add(model);
                        }
                    }
                    result = filterdNames;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replacing list and calling notifyDataSetChanged redraws all rows from the new
                // result.
                list = (ArrayList<CardsWallaModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumb;
        TextView  mainDate,sub,name, tvReason, tvId;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.ivThumb);
            mainDate = itemView.findViewById(R.id.mainDate);
            sub = itemView.findViewById(R.id.sub);
            name = itemView.findViewById(R.id.name);
            tvReason = itemView.findViewById(R.id.tvReason);
            tvId =itemView.findViewById(R.id.tvId);

        }
    }
}
