/*
 * Shows LmsDetailModel records as rows of the order_item_home layout and filters them by check or
 * collection id. onBindViewHolder labels each row with its type plus a collection or check id, and
 * shows a balance line only when mId is "3". It also reformats the graph date, shows the net
 * amount and sends row taps to OnClickRecyclerChild.myCallback. getFilter replaces list with the
 * matching subset of _search, records its size in catCount, refreshes the rows and reports through
 * showHide whether the result is empty. list and _search start as the same list object given to
 * the constructor.
 */
package com.eldetec.digidukaan.Lms.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Lms.Model.LmsDetailModel;
import com.eldetec.digidukaan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LmsOrdersAdapter extends RecyclerView.Adapter<LmsOrdersAdapter.ViewHolder> implements Filterable {
    /**
     * Holds the size of the latest filter result and stays 0 until a filter has run.
     */
    public int catCount = 0;
    public ArrayList<LmsDetailModel> list, _search;
    OnClickRecyclerChild onClickRecyclerChild;
    String mId;
    RelativeLayout rvTrax, rvlep, endRv;
    private Context context;

    public LmsOrdersAdapter(Context context, ArrayList<LmsDetailModel> list, OnClickRecyclerChild onClickRecyclerChild, String id) {
        this.context = context;
        this.list = list;
        this._search = list;
        this.mId = id;
        this.onClickRecyclerChild = onClickRecyclerChild;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_home, parent, false);
        return new ViewHolder(view);

    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // position indexes list, which a search may have replaced with a subset of _search.
        LmsDetailModel cat = list.get(position);
        holder.rvCourierTag.setVisibility(View.GONE);
        // A collection record is labeled with checkType plus its collection id, and any other
        // record with checkType plus its check id. If building the label throws, the holder keeps
        // the text it already had.
        if (cat.getCollection()) {
            try {
                String text = String.valueOf(cat.getCollectionID());
                holder.ordernumber.setText(cat.getCheckType() + " " + cat.getCollectionID());

            } catch (Exception e) {
                e.printStackTrace();

            }

        } else {
            try {

                holder.ordernumber.setText(cat.getCheckType() + " " + cat.getCheckID());

            } catch (Exception e) {
            }
        }
        // mId is fixed for the whole adapter and must not be null, so every row gets the same
        // choice. Both branches hide tvTracking, l1 and details and show cView, and only "3" shows
        // countNew with the balance.
        if (mId.equals("3")) {
            holder.cView.setVisibility(View.VISIBLE);
            holder.countNew.setVisibility(View.VISIBLE);
            holder.tvTracking.setVisibility(View.GONE);
            holder.countNew.setText("  Balance " + cat.getBalance());
            holder.l1.setVisibility(View.GONE);
            holder.details.setVisibility(View.GONE);

        } else {
            holder.countNew.setVisibility(View.GONE);
            holder.tvTracking.setVisibility(View.GONE);
            holder.cView.setVisibility(View.VISIBLE);
            holder.l1.setVisibility(View.GONE);
            holder.details.setVisibility(View.GONE);

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        holder.r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    onClickRecyclerChild.edit(cat);
                } catch (Exception e) {

                }
            }
        });
        String dateIs = cat.getGraphDate();
        // Turns a yyyy-MM-dd graph date into day, short month name and year. Month names follow
        // the default locale because no Locale is given, and on ParseException the raw string is
        // shown.
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd MMM yyyy");

        try {
            Date date = inputDateFormat.parse(dateIs);
            dateIs = outputDateFormat.format(date);
            System.out.println("Formatted Date: " + dateIs);
        } catch (ParseException e) {
            System.err.println("Error parsing the date: " + e.getMessage());
        }
        holder.date.setText(dateIs);
        // The net amount is shown exactly as getNetAmount returns it after the Rs. prefix, with no
        // number formatting.
        holder.orderAmount.setText("Rs." + cat.getNetAmount());

        holder.orderAmount.setTextColor(Color.parseColor("#000000"));


        // getOrderType must not return null here. A Loan Payment row hides details, which both mId
        // branches above have already hidden.
        if (cat.getOrderType().contains("Loan Payment")) {
            try {
                holder.details.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        } else {

            if (mId.equals("3")) {

            } else {

            }

        }
        // A View keeps a single click listener, so this replaces both the listener set just above
        // and the one set in the ViewHolder constructor. A tap on r therefore reaches myCallback.
        holder.r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    onClickRecyclerChild.myCallback(cat);
                } catch (Exception e) {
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
                // The trimmed, lower-cased query is matched as a substring of either the check id
                // or the collection id. Every query scans _search, so it starts from the
                // constructor's list, and an empty query restores _search itself.
                String charString = constraint.toString().toLowerCase().trim();
                ArrayList<LmsDetailModel> result;
                if (charString.isEmpty()) {
                    result = _search;
                } else {
                    ArrayList<LmsDetailModel> filteredList = new ArrayList<>();
                    for (LmsDetailModel cartOrdersResult : _search) {
                        // Both getters must return non-null values. The collection id is tested
                        // only when the check id does not match.
                        if (cartOrdersResult.getCheckID().toLowerCase().contains(charString) || cartOrdersResult.getCollectionID().toLowerCase().contains(charString)) {
                            filteredList.add(cartOrdersResult);
                        }
                    }

                    result = filteredList;
                }

                catCount = result.size();
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The rows are refreshed before the callback runs. showHide gets true when the
                // filtered list is empty and false when rows remain, the reverse of the collection
                // adapter's sense.
                list = (ArrayList<LmsDetailModel>) results.values;
                notifyDataSetChanged();
                if (list.isEmpty()) {

                    onClickRecyclerChild.showHide(true);
                } else {
                    onClickRecyclerChild.showHide(false);
                }

            }
        };
    }

    public interface OnClickRecyclerChild {
        void myCallback(LmsDetailModel orders);

        void showHide(boolean show);

        void edit(LmsDetailModel orders);
    }

    /**
     * Finds the row views once per inflation and sets visibility that binding does not change:
     * drawable and statusRelative stay hidden for every reuse. Its interface methods are empty.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements OnClickRecyclerChild {
        Button accept, cancel;
        TextView id, status, date, ordernumber, orderAmount, count, tvTracking, countNew, drawable;
        RelativeLayout r, rvLep, rvSwyft, rvMovex, rvBluex, rvTrax, rvMnp;
        Button details;
        RelativeLayout rvClick, rvTag, rvCourierTag, rv, statusRelative;
        View l1, cView;

        public ViewHolder(View itemView) {
            super(itemView);
            // rv and r refer to the same view, and rvTag and rvCourierTag both refer to
            // courierTags.
            rv = itemView.findViewById(R.id.r);
            details = itemView.findViewById(R.id.details);
            countNew = itemView.findViewById(R.id.countNew);
            countNew.setVisibility(View.VISIBLE);
            l1 = itemView.findViewById(R.id.l1);
            drawable = itemView.findViewById(R.id.drawable);
            drawable.setVisibility(View.GONE);
            statusRelative = itemView.findViewById(R.id.statusRelative);
            statusRelative.setVisibility(View.GONE);
            cView = itemView.findViewById(R.id.cView);
            rvCourierTag = itemView.findViewById(R.id.courierTags);
            rvCourierTag.setVisibility(View.GONE);
            r = itemView.findViewById(R.id.r);

            // Forwards a tap on r to the details button. onBindViewHolder replaces this listener
            // each time the holder is bound.
            r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    details.performClick();
                }
            });


            status = itemView.findViewById(R.id.status);
            orderAmount = itemView.findViewById(R.id.orderAmount);
            ordernumber = itemView.findViewById(R.id.ordernumber);
            count = itemView.findViewById(R.id.itemCOunt);
            rvMnp = itemView.findViewById(R.id.rvMnp);
            rvTag = itemView.findViewById(R.id.courierTags);
            rvCourierTag = itemView.findViewById(R.id.courierTags);
            date = itemView.findViewById(R.id.date);
            rvClick = itemView.findViewById(R.id.rv);
            rvSwyft = itemView.findViewById(R.id.rvSwyft);
            rvBluex = itemView.findViewById(R.id.rvBluex);
            tvTracking = itemView.findViewById(R.id.tvTracking);
            rvLep = itemView.findViewById(R.id.rvLep);
            rvMovex = itemView.findViewById(R.id.rvMovex);
            rvTrax = itemView.findViewById(R.id.rvTrax);

        }

        @Override
        public void showHide(boolean show) {

        }

        @Override
        public void edit(LmsDetailModel orders) {

        }


        @Override
        public void myCallback(LmsDetailModel orders) {

        }
    }
}
