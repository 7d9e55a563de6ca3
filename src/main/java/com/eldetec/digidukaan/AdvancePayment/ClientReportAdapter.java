/*
 * Shows advance-payment ledger entries as cards in a RecyclerView and lets the hosting dashboard
 * narrow them with a text search. The adapter keeps two list references: _search is the full set
 * the search runs over, and list is what is currently displayed and counted. A search builds the
 * matching rows, hands the same rows to the dashboard's arrayList, swaps list, redraws the cards
 * and asks the dashboard to recompute balances. The context must be an activity that is both a
 * ParentClass, for date formatting, and an AdvancePaymnetDashboard, for filtering.
 */
package com.eldetec.digidukaan.AdvancePayment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.ArrayList;

public class ClientReportAdapter extends RecyclerView.Adapter<ClientReportAdapter.ViewHolder> implements Filterable {
    private Context context;
    private ArrayList<CommonModel> list;
    private ArrayList<CommonModel> _search;
    private String language;

    /**
     * Both fields start as the same ArrayList the caller passed, so until a search runs, changes
     * to the caller's list show up in the display and the search source alike.
     */
    public ClientReportAdapter(Context context, ArrayList<CommonModel> list) {
        this.context = context;
        this.list = list;
        this._search = list;
        language = SharedPreferenceClass.getValue("language", "");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardlayout_client_report, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        CommonModel item = list.get(position);

        // The first pattern describes the stored 24-hour timestamp and the second the shown form,
        // with weekday, two-digit year and a 12-hour clock with AM/PM marker.
        String date = ((ParentClass) context).dateFormat_month_eng("yyyy-MM-dd HH:mm:ss",
                "EEE, dd MMM yy • hh:mm aa", item.getDate());
        holder.tvDate.setText(date);

        String deca = item.getNotes();
        String path = item.getLocal_path();
        String type = item.getType();

        deca = item.getNotes();

        holder.tvDescription.setText(deca);
        holder.tvDescription.setVisibility(View.VISIBLE);
        String bill = item.getBill();
        // Both branches set visibility because holders are recycled: without the GONE branch, a
        // card with no bill would keep the bill row of the card it showed before.
        if (bill != null && !bill.isEmpty()) {
            holder.tvBill.setText(bill);
            holder.linearBill.setVisibility(View.VISIBLE);
        } else {
            holder.linearBill.setVisibility(View.GONE);
        }

        // String.valueOf prints the balance as Java prints its type, with Rs. prefixed and no
        // space or digit grouping.
        String balance = String.valueOf(item.getWalletBalance());
        holder.tvBalance.setText("Rs." + balance);

        // type must be non-null. Any type containing debit, not only an exact match, gets the pink
        // background; everything else gets the green colour resource.
        if (type.contains("debit")) {
            holder.linearBalance.setBackgroundColor(Color.parseColor("#FFEDED"));
        } else {
            holder.linearBalance.setBackgroundColor(context.getResources().getColor(R.color.datesGreen));
        }

        String fabvalue = item.getShowAmount();

        if (path != null && !path.isEmpty()) {
            if (path.contains("CashRegister")) {
            }
        }
        if (path != null && !path.isEmpty()) {
            if (path.contains("Online")) {
            }
        }

        if (path != null && !path.isEmpty()) {
            if (path.contains("AUTO")) {
            }
        }

        if (path != null && !path.isEmpty()) {
            if (path.contains("Invoice")) {
            }
        }

        if (path != null && !path.isEmpty()) {
            if (path.contains("EasyLoad")) {
            }
        }

        // The same debit test chooses the column for the amount, and the other column is cleared
        // so a recycled card never shows two amounts.
        if (type.contains("debit")) {
            holder.repogave.setText(fabvalue);        // Given
            holder.repogot.setText("");         // Got
        } else {
            holder.repogot.setText(fabvalue);
            holder.repogave.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the displayed rows, so after a search it reports the matches rather than the full
        // set.
        return list.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. performFiltering runs on a worker thread and
        // publishResults on the UI thread, so list is only swapped where the RecyclerView reads
        // it.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // constraint must not be null. An empty or all-space query restores the full set
                // and points the dashboard's arrayList at a copy of it.
                String charString = constraint.toString().toLowerCase().trim();
                ArrayList<CommonModel> result;
                if (charString.isEmpty()) {
                    ((AdvancePaymnetDashboard) context).arrayList = new ArrayList<>(_search);
                    // This is _search itself, not a copy, so after a cleared query list and
                    // _search are again the same object.
                    result = _search;

                } else {
                    ArrayList<CommonModel> filteredList = new ArrayList<>();
                    for (CommonModel row : _search) {
                        // The query is lowercased, so only notes are matched without regard to
                        // case. getShowAmount must be non-null for every row; a null bill is skipped.
                        if (row.getNotes().toLowerCase().contains(charString) || row.getShowAmount().contains(charString) || row.getNotes().contains(charString)
                                || (row.getBill() != null && row.getBill().contains(charString))) {
                            filteredList.add(row);
                        }
                    }
                    ((AdvancePaymnetDashboard) context).arrayList = filteredList;
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The unchecked cast holds because performFiltering only ever stores an
                // ArrayList<CommonModel> in values.
                list = (ArrayList<CommonModel>) results.values;
                notifyDataSetChanged();
                ((AdvancePaymnetDashboard) context).calculateBalances();

            }
        };
    }

    /**
     * Looks each card's views up once when the card is inflated, so binding only sets text,
     * colours and visibility.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDescription, tvDate, tvBalance, repogave, repogot, txtBal, tvCash, tvBill, txtBill;
        LinearLayout linearBalance, linearBill;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvBalance = itemView.findViewById(R.id.tvBalance);
            linearBalance = itemView.findViewById(R.id.linearBalance);
            repogave = itemView.findViewById(R.id.repogave);
            repogot = itemView.findViewById(R.id.repogot);
            txtBal = itemView.findViewById(R.id.txtBal);
            tvCash = itemView.findViewById(R.id.tvCash);
            tvBill = itemView.findViewById(R.id.tvBill);
            txtBill = itemView.findViewById(R.id.txtBill);
            linearBill = itemView.findViewById(R.id.linearBill);

        }
    }
}
