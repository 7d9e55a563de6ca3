/*
 * Shows claim items in a RecyclerView, one claim_item row per entry, and lets the rows be narrowed
 * by name. onCreateViewHolder inflates a row, ViewHolder looks up its views once, and
 * onBindViewHolder fills them from the item at that position in list. Tapping a row's r layout
 * passes the claim's order detail id to the host through OnClickRecyclerChild, wrapped in a
 * CatModel. getFilter searches _search and replaces list with the matches, so list holds what is
 * shown while _search holds the full set to search.
 */
package com.eldetec.digidukaan.Claims.adapter;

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
import com.eldetec.digidukaan.Repository.Models.ClaimItem;
import com.eldetec.digidukaan.model.CatModel;

import java.util.ArrayList;

public class ClaimAdapter extends RecyclerView.Adapter<ClaimAdapter.ViewHolder> implements Filterable {

    /**
     * Size of the last filter result, set during the filter's background pass before the new list
     * is published.
     */
    public int catCount = 0;

    /**
     * Host callbacks; only myCallback is invoked here, when a row's r layout is tapped.
     */
    public interface OnClickRecyclerChild {
        void myCallback(CatModel catModel);

        void edit(CatModel catModel);
    }

    public OnClickRecyclerChild onClickRecyclerChild;

    public ArrayList<ClaimItem> list;
    public ArrayList<ClaimItem> _search;
    private Context context;

    String mId;
    RelativeLayout endRv;


    public ClaimAdapter(Context context, ArrayList<ClaimItem> catModels, OnClickRecyclerChild onClickRecyclerChild, String mId) {
        this.context = context;
        this.list = catModels;
        this.mId = mId;
        this.onClickRecyclerChild = onClickRecyclerChild;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.claim_item, parent, false));
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ClaimItem cat = list.get(position);

        holder.ordernumber.setText(cat.getOrderNo());
        holder.orderAmount.setText(cat.getOrderCaseTypeName());
        holder.date.setText(cat.getCreatedAt());
        // Any exception while reading the tracking number leaves that field blank instead of
        // failing the whole bind.
        try {
            holder.itemCOunt.setText(cat.getTrackingNum());
        } catch (Exception e) {
            holder.itemCOunt.setText("");
            e.printStackTrace();
        }
        holder.tvTracking.setText(cat.getName());
        // Status codes 0 to 2 become Pending, In-Process and Complete; both 3 and 4 show Cancel.
        if (cat.getStatus() == 0) {
            holder.status.setText("Pending");
        } else if (cat.getStatus() == 1) {
            holder.status.setText("In-Process");
        } else if (cat.getStatus() == 2) {
            holder.status.setText("Complete");
        } else if (cat.getStatus() == 3) {
            holder.status.setText("Cancel");
        } else if (cat.getStatus() == 4) {
            holder.status.setText("Cancel");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.itemCOunt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        holder.r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host receives a CatModel whose only field set here is the cat id, which
                // carries the claim's order detail id.
                CatModel temp = new CatModel();
                temp.setCatId(cat.getOrderDetailId());
                onClickRecyclerChild.myCallback(temp);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {


        TextView ordernumber, orderAmount, date, tvTracking, itemCOunt;
        TextView status;
        RelativeLayout r;


        ViewHolder(View itemView) {
            super(itemView);

            ordernumber = itemView.findViewById(R.id.ordernumber);
            orderAmount = itemView.findViewById(R.id.orderAmount);
            date = itemView.findViewById(R.id.date);
            tvTracking = itemView.findViewById(R.id.tvTracking);
            itemCOunt = itemView.findViewById(R.id.itemCOunt);
            r = itemView.findViewById(R.id.r);
            status = itemView.findViewById(R.id.status);

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                // We implement here the filter logic
                String query = constraint.toString().toLowerCase().trim();

                ArrayList<ClaimItem> filtered;
                // A blank or whitespace-only query returns the whole _search list; otherwise names
                // match case-insensitively as substrings, e.g. the query " Ali " becomes "ali" and
                // matches the name "Quality".
                if (query.isEmpty()) {
                    // No filter implemented we return all the list
                    filtered = _search;
                } else {
                    // We perform filtering operation
                    ArrayList<ClaimItem> rList = new ArrayList<>();
                    for (ClaimItem item : _search) {
                        if (item.getName().toLowerCase().contains(query)) {
                            rList.add(item);
                        }
                    }
                    filtered = rList;
                }

                catCount = filtered.size();

                results.values = filtered;

                return results;
            }


            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after performFiltering; the result replaces list itself,
                // so later binds and getItemCount read the filtered set.
                list = (ArrayList<ClaimItem>) results.values;
                notifyDataSetChanged();
            }
        };

    }
}
