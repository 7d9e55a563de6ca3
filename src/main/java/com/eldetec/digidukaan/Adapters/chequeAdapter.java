/*
 * Shows cheques in a RecyclerView using the order row layout, one ChequeModel per row, and filters
 * them by cheque number. The filter searches the list given to the constructor, swaps the shown
 * list in publishResults and reports the result to the hosting ChequesDashboard, so the context
 * passed in must be that activity. A tap on a row is passed to the oneActionInterFace through its
 * delete method with the row position.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.oneActionInterFace;
import com.eldetec.digidukaan.model.ChequeModel;
import com.eldetec.digidukaan.payments.NewLedger.ChequesDashboard;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class chequeAdapter extends RecyclerView.Adapter<chequeAdapter.ViewHolder> implements Filterable {

    private Context mContext;
    /**
     * list is what the rows show and changes with each filter run; search keeps the list from the
     * constructor and is the source that every query scans.
     */
    List<ChequeModel> list;
    List<ChequeModel> search;
    oneActionInterFace mOneActionInterFace;

    public chequeAdapter(Context mContext, List<ChequeModel> _list, oneActionInterFace mOneActionInterFace) {
        this.mContext = mContext;
        this.mOneActionInterFace = mOneActionInterFace;
        this.list = _list;
        this.search = _list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.order_item_home, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        ChequeModel model = list.get(position);
        // Rows are numbered from 1, so position 0 shows 1.
        viewHolder.sr.setText(String.valueOf(position + 1));


        String sPrice = String.valueOf(model.getPaid());

        // Formats the paid amount with US digit grouping; for example, 12500.5 becomes Rs.12,500.5
        // and -1200 becomes Rs.-1,200.
        String priceCOd = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(sPrice));
        viewHolder.cod.setText(priceCOd);

        try {
            // A minus sign anywhere in the formatted amount turns it red, otherwise it is green;
            // Rs.-1,200 is red.
            if (priceCOd.contains("-")) {
                viewHolder.cod.setTextColor(Color.parseColor("#b30000"));
            } else {
                viewHolder.cod.setTextColor(Color.parseColor("#008000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.date.setText(String.valueOf(model.getDate()));
        viewHolder.tId.setText("Cheque - " + model.getCheque_no());
        try {
            viewHolder.tvRef.setText(model.getPayeeName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String bankName = model.getBankName();

        // The payee reference is always shown, the status view holds the bank name, and the
        // drawable view is always hidden for cheques.
        viewHolder.tvRef.setVisibility(View.VISIBLE);
        model.getAccountNumber();
        viewHolder.status.setText(bankName);

        viewHolder.drawable.setVisibility(View.GONE);

        // The order count line is hidden when the count is null or "0"; otherwise a count of "3"
        // shows as 3 followed by the orders string.
        String item = model.getOrderCount();
        if (item != null) {
            if (item.equals("0")) {
                viewHolder.item.setVisibility(View.GONE);
            } else {
                try {
                    viewHolder.item.setVisibility(View.VISIBLE);
                    viewHolder.item.setText(item + " " + mContext.getString(R.string.orders));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            viewHolder.item.setVisibility(View.GONE);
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
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                String charString_single = charString.toLowerCase().trim();

                List<ChequeModel> result;
                // An empty or all-whitespace query restores the full constructor list.
                if (charString_single.isEmpty()) {
                    result = search;
                } else {
                    ArrayList<ChequeModel> filteredList = new ArrayList<>();
                    // Matching is a case-insensitive substring test on the cheque number, since
                    // both sides are lowercased; the query "ab12" matches cheque "XAB123".
                    for (ChequeModel q : search) {
                        // match on cheque number
                        if (q.getCheque_no().toLowerCase().contains(charString_single)) {
                            filteredList.add(q);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                // list is reassigned in publishResults, on the main thread.
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The filtered list replaces list and is passed to the dashboard's orderlist for
                // index 0. The dashboard's empty-state view is turned on through showNoRv(0, true)
                // only when nothing matched.
                list = (ArrayList<ChequeModel>) filterResults.values;
                ((ChequesDashboard) mContext).orderlist(0, (ArrayList<ChequeModel>) list);
                if (list.size() > 0) {
                    ((ChequesDashboard) mContext).showNoRv(0, false);
                } else {
                    ((ChequesDashboard) mContext).showNoRv(0, true);
                }
                notifyDataSetChanged();
            }
        };
    }

    public interface OnClickButtons {
        void onCallOnclick();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements oneActionInterFace {

        TextView sr, tId, item, date, status, cod;
        RelativeLayout lr;
        TextView tvRef;
        TextView drawable;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            sr = itemView.findViewById(R.id.sr);
            tId = itemView.findViewById(R.id.ordernumber);
            item = itemView.findViewById(R.id.itemCOunt);
            date = itemView.findViewById(R.id.date);
            status = itemView.findViewById(R.id.status);
            cod = itemView.findViewById(R.id.orderAmount);
            lr = itemView.findViewById(R.id.r);
            tvRef = itemView.findViewById(R.id.tvRef);
            drawable = itemView.findViewById(R.id.drawable);
            // A tap anywhere on the row layout calls delete on the interface with the holder's
            // current adapter position; what delete does is up to the implementer.
            lr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOneActionInterFace.delete(getAdapterPosition());
                }
            });

        }

        /**
         * The holder's own oneActionInterFace methods are empty, and row taps do not go through
         * them.
         */
        @Override
        public void edit(int pos) {

        }

        @Override
        public void delete(int pos) {

        }
    }
}
