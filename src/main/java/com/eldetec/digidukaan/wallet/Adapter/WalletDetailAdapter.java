/*
 * Shows wallet transactions in a list and lets the user search them by transaction name or mobile
 * number. Binding formats each entry's date and amount and picks a label from the commission, type
 * and refund flags. It puts the amount in the gave column for debits or the got column for
 * credits, and a tap opens a cash-out invoice through the hosting ParentClass. Two list references
 * are kept: _search holds the list given to the constructor, while models holds what is currently
 * shown and is swapped by the filter.
 */
package com.eldetec.digidukaan.wallet.Adapter;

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
import com.eldetec.digidukaan.WalletNew.Adapter.WalletDetailModel;
import com.eldetec.digidukaan.utils.ParentClass;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class WalletDetailAdapter extends RecyclerView.Adapter<WalletDetailAdapter.ViewHolder> implements Filterable {
    Context context;
    /**
     * Binding and getItemCount read models. _search starts as the same list object and is the
     * source every filter pass searches, so a narrowed result can be widened again.
     */
    ArrayList<WalletDetailModel> models, _search;
    String language;

    public WalletDetailAdapter(ArrayList<WalletDetailModel> models, Context context) {
        this.models = models;
        this.context = context;
        _search = models;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.wallet_detail_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any exception during binding is printed and swallowed, including a ClassCastException
        // when the context is not a ParentClass. In that case the row keeps whatever its views
        // already held.
        try {
            final WalletDetailModel walletDetailModel = models.get(position);
            // The raw date is passed with the input pattern yyyy-MM-dd HH:mm:ss and a display
            // pattern. The resulting string is also reused by the click listener.
            final String date = ((ParentClass) context).dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yy • hh:mm aa", walletDetailModel.getDate());
            boolean commission = walletDetailModel.isCommission();
            holder.tvDate.setText(date);

            holder.tvCompanyName.setText(walletDetailModel.getTransaction_name());

            double value = walletDetailModel.getValue();
            holder.tvnumber.setText(walletDetailModel.getMobile_number());

            boolean refund = walletDetailModel.isRefund();
            // The label rules run in order. Commission wins over type, a debit shows no label but
            // keeps the number visible, and anything else is labelled Money In with the number
            // hidden.
            if (commission) {
                holder.tvDetail.setVisibility(View.VISIBLE);
                holder.tvDetail.setText("Commission");
                holder.tvnumber.setVisibility(View.VISIBLE);
            } else if ("debit".equals(walletDetailModel.getType())) {
                holder.tvDetail.setVisibility(View.GONE);
                holder.tvnumber.setVisibility(View.VISIBLE);
            } else {
                holder.tvDetail.setVisibility(View.VISIBLE);
                holder.tvDetail.setText("Money In");
                holder.tvnumber.setVisibility(View.GONE);
            }


            // A refund on a credit overrides the label chosen above, even for a commission entry.
            // For example, commission=true, refund=true and type=credit ends as Refund with the
            // number hidden.
            if (refund) {
                if ("credit".equals(walletDetailModel.getType())) {
                    holder.tvDetail.setVisibility(View.VISIBLE);
                    holder.tvDetail.setText("Refund");
                    holder.tvnumber.setVisibility(View.GONE);
                }

            }

            holder.tvCompanyName.setText(walletDetailModel.getTransaction_name());

            // Locale.US grouping makes the amount look the same on every device locale. For
            // example, 1234.5 becomes "1,234.5", and 1234.5678 rounds to "1,234.568" under the
            // default three fraction digits.
            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
            String Todaysbalance = numberFormat.format(value);


            // For debit and credit, both columns are written, so a recycled row never shows an old
            // amount in the opposite column.
            if ("debit".equals(walletDetailModel.getType())) {
                holder.gave.setText(String.valueOf(Todaysbalance));
                holder.got.setText("");
            } else if ("credit".equals(walletDetailModel.getType())) {
                holder.gave.setText("");
                holder.got.setText(String.valueOf(Todaysbalance));
            }

            // The listener captures the date and amount formatted during this bind, so the invoice
            // shows the same text as the row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((ParentClass) context).showCashOutInvoice(date,
                            walletDetailModel.getTransaction_name(),
                            walletDetailModel.getCurrent_balance(),
                            Todaysbalance,
                            walletDetailModel.getValue(),
                            walletDetailModel.getMobile_number(),
                            context,
                            walletDetailModel.getCommissionValue()
                            , walletDetailModel.getIcon(),
                            walletDetailModel.getCashOut_status(),
                            walletDetailModel.getRefund_reason(), walletDetailModel.getCharged(),
                            "0", walletDetailModel.getCashOutRequestId(), walletDetailModel.getBundleName(),walletDetailModel);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // performFiltering runs on the Filter's worker thread and only reads _search. The
            // shown list changes only in publishResults, which Filter calls on the main thread.
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Names are matched without regard to case or surrounding spaces. Mobile numbers
                // are checked against the same lowercased text. For example, the query " AB "
                // matches the name "Jazz Abc".
                String textEnter = charSequence.toString().toLowerCase().trim();
                ArrayList<WalletDetailModel> result;
                // An empty query hands back the _search list object itself, restoring every entry
                // without copying.
                if (textEnter.isEmpty()) {
                    result = _search;
                } else {
                    ArrayList<WalletDetailModel> _list = new ArrayList<>();
                    for (WalletDetailModel model : _search) {
                        if (model.getTransaction_name().toLowerCase().contains(textEnter)||
                                model.getMobile_number().contains(textEnter)
                        ) {
                            _list.add(model);
                        }
                    }
                    result = _list;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing models and calling notifyDataSetChanged redraws every row, so later
                // binds and clicks index into the filtered list.
                models = (ArrayList<WalletDetailModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Caches the six text views of wallet_detail_layout. Binding sets their text and visibility
     * per row, so every field that changes between rows must be set on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, gave, got, tvDetail, tvCompanyName,tvnumber;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDetail = itemView.findViewById(R.id.tvDetail);
            tvCompanyName = itemView.findViewById(R.id.tvCompanyName);

            tvDate = itemView.findViewById(R.id.tvDate);
            got = itemView.findViewById(R.id.txtGot);
            gave = itemView.findViewById(R.id.txtGave);
            tvnumber = itemView.findViewById(R.id.tvnumber);
        }
    }
}
