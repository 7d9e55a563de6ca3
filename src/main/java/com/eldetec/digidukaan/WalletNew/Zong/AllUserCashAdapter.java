/*
 * RecyclerView adapter that lists CommonModel rows (name, status, amount, balance label and an
 * initials badge) and lets the user narrow them with a text query. The constructor stores the same
 * list in both list, which bound rows read, and _search, the full set that every query scans.
 * getFilter builds a fresh Filter: performFiltering returns either a new match list or _search
 * itself, and publishResults swaps that into list and refreshes. Tapping a row passes that entry's
 * id, client type, name, phone and fb id to save on whichever of three host activities the context
 * is.
 */
package com.eldetec.digidukaan.WalletNew.Zong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.EasyloadActivity;
import com.eldetec.digidukaan.WalletNew.Ufone.UfoneActivity;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.ArrayList;

public class AllUserCashAdapter extends RecyclerView.Adapter<AllUserCashAdapter.ViewHolder> implements Filterable {
    private Context context;
    private ArrayList<CommonModel> list;
    private String language;

    /**
     * list and _search start as the same object, so until a non-empty query is published, changes
     * the caller makes to that list show up in both.
     */
    public AllUserCashAdapter(Context context, ArrayList<CommonModel> list) {
        this.context = context;
        this.list = list;
        this._search = list;
        language = SharedPreferenceClass.getValue("language","");
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_parties_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Only a NullPointerException is caught, for example from a null model at this position.
        // The row then keeps whatever was set before the failure, and the click listener below is
        // still attached because it is outside the try.
        try {
            CommonModel model = list.get(position);
            holder.name.setText(" " + model.getName() + " ");
            holder.mainDate.setText(" " + model.getStatus() + " ");
            holder.sub.setText(model.getShowAmount());
            holder.sub.setTextColor(model.getAmountColor());
            // getBalanceStatus supplies a string resource id, which is resolved through the
            // context rather than shown as literal text.
            holder.givegot.setText(context.getString(model.getBalanceStatus()));
            holder.tvInitials.setText(model.getFirst());

            // Client type 1 gets a green initials badge and every other value, such as 0 or 2,
            // gets orange. Both branches set a background, so a recycled holder never keeps the
            // previous row's colour.
            if (model.getClientType() == 1) {
                holder.tvInitials.setBackgroundResource(R.drawable.bg_round_filled_green);
            }

            else {
                holder.tvInitials.setBackgroundResource(R.drawable.bg_round_filled_orange);
            }
        } catch (
        NullPointerException e) {
            e.printStackTrace();
        }

        // position is captured at bind time, but the entry is read from list when the row is
        // tapped. notifyDataSetChanged in publishResults rebinds the visible rows, so the captured
        // index refers to the current list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host is found by instanceof, and if the context is none of the three
                // activities the tap does nothing.
                if (context instanceof EasyloadActivity) {
                    ((EasyloadActivity)context).save(list.get(position).getId(),list.get(position).getClientType(),list.get(position).getName(),list.get(position).getPhone(),list.get(position).getFb_id());
                } else if (context instanceof ZongActivity) {
                    ((ZongActivity)context).save(list.get(position).getId(),list.get(position).getClientType(),list.get(position).getName(),list.get(position).getPhone(),list.get(position).getFb_id());
                } else if (context instanceof UfoneActivity) {
                    ((UfoneActivity)context).save(list.get(position).getId(),list.get(position).getClientType(),list.get(position).getName(),list.get(position).getPhone(),list.get(position).getFb_id());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once so binding does not repeat findViewById on every scroll.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cvThumb;
        ImageView ivThumb,cross;
        TextView name,mainDate,sub,tvInitials,givegot,notfound;

        public ViewHolder(View itemView) {
            super(itemView);
            cvThumb=itemView.findViewById(R.id.cvThumb);
            ivThumb=itemView.findViewById(R.id.ivThumb);
            name = itemView.findViewById(R.id.name);
            tvInitials=itemView.findViewById(R.id.tvInitials);
            mainDate = itemView.findViewById(R.id.mainDate);
            sub = itemView.findViewById(R.id.sub);
            givegot = itemView.findViewById(R.id.givegot);
        }//constructor
    }//viewholder

    /**
     * The unfiltered rows. This field is never reassigned after construction, so each query
     * filters the full set rather than the previous result.
     */
    private ArrayList<CommonModel> _search;
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence ) {

                // The query is lowercased and trimmed, and names and statuses are lowercased too,
                // so matching ignores case and outer spaces: "  Cash " becomes "cash" and matches
                // a status "Cash Received".
                String query = charSequence.toString().toLowerCase().trim();
                ArrayList<CommonModel> filtered;
                if (query.isEmpty()) {

                    // An empty or blank query restores the full set by returning _search itself,
                    // not a copy.
                    filtered = _search;
                } else {
                    ArrayList<CommonModel> _list = new ArrayList<>();
                    for (CommonModel row : _search) {
                        // A row matches when the query is a substring of either its name or its
                        // status.
                        if (row.getName().toLowerCase().contains(query) || row.getStatus().toLowerCase().contains(query)) {
                            _list.add(row);
                        }

                    }
                    // Only the result is returned here; list changes in publishResults,
                    // on the UI thread, right before notifyDataSetChanged.
                    filtered = _list;

                }
                FilterResults results = new FilterResults();
                results.values = filtered;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The unchecked cast holds because performFiltering only ever puts an
                // ArrayList<CommonModel> in values.
                list = (ArrayList<CommonModel>) results.values;
                notifyDataSetChanged();
            }
        };

    }


}
