/*
 * Lists payment orders on a payments dashboard, with a search by order id. The constructor keeps
 * the passed list both as the shown list and as searchList, the unfiltered source; filtering
 * replaces only the shown list and reports it to PaymentsDashboard.orderlist along with the
 * position given at construction. Binding casts the context to ParentClass to format dates and
 * filtering casts it to PaymentsDashboard, so the host must be both. Row taps go to the
 * ordersInterface with the holder's adapter position.
 */
package com.eldetec.digidukaan.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.PaymentsOrdersModel;
import com.eldetec.digidukaan.payments.PaymentsDashboard;
import com.eldetec.digidukaan.utils.ParentClass;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PaymentsOrdersAdapter extends RecyclerView.Adapter<PaymentsOrdersAdapter.ViewHolder> implements Filterable {
    ordersInterface mOrdersInterface;
    String collected_amount;
    ArrayList<PaymentsOrdersModel> mPaymentsOrdersModelArrayList;
    ArrayList<PaymentsOrdersModel> searchList;
    /**
     * Index supplied by the host at construction and handed back unchanged to
     * PaymentsDashboard.orderlist after each filter.
     */
    int position;
    private Context mContext;

    // constructor
    public PaymentsOrdersAdapter(Context mContext, ArrayList<PaymentsOrdersModel> mPaymentsOrdersModelArrayList, int position, ordersInterface mOrdersInterface) {

        this.mOrdersInterface = mOrdersInterface;
        this.mContext = mContext;
        this.mPaymentsOrdersModelArrayList = mPaymentsOrdersModelArrayList;
        this.searchList = mPaymentsOrdersModelArrayList;
        this.position = position;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payments_order_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final PaymentsOrdersModel mPaymentsOrdersModel = new PaymentsOrdersModel();
        final PaymentsOrdersModel mPaymentsOrdersModelNew = mPaymentsOrdersModelArrayList.get(position);

        // Reformats the transaction time from the "yyyy-MM-dd HH:mm:ss" pattern into weekday, day,
        // short month and two-digit year, then a bullet and 12-hour time with am/pm.
        String timeStamps = ((ParentClass) mContext).dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yy \u2022 hh:mm aa", mPaymentsOrdersModelNew.getTransaction_time());

        holder.txDate.setText(timeStamps);
        holder.txOrderId.setText(mContext.getResources().getString(R.string.order_number) + mPaymentsOrdersModelNew.getOrder_id());
        mPaymentsOrdersModelNew.getStatus();
        // Keeps only the first word of the gateway name, e.g. "COD Express" becomes "COD"; a name
        // without a space is shown whole.
        String temp = mPaymentsOrdersModelNew.getPayment_gateway();
        if (temp.contains(" ")) {
            String[] split = temp.split(" ");
            temp = split[0];
        }
        holder.txCod.setText(temp);
        // payable must parse as a double; it is shown with US digit grouping, e.g. "12500.5"
        // becomes "Rs.12,500.5".
        holder.txAmount.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(mPaymentsOrdersModelNew.getPayable())));
        // The sign is checked on the raw string: any "-" turns the amount red, otherwise it is
        // green.
        if (mPaymentsOrdersModelNew.getPayable().contains("-")) {
            holder.txAmount.setTextColor(Color.parseColor("#b30000"));
        } else {
            holder.txAmount.setTextColor(Color.parseColor("#008000"));
        }
        // The balance block appears only for a non-empty balance, shown without its minus sign,
        // e.g. "-300" as "Rs.300", while total shows payable; getColor must be non-null here, and
        // the background is red-tinted only when it contains "red".
        if (mPaymentsOrdersModelNew.getBalance() != null && mPaymentsOrdersModelNew.getBalance().length() > 0) {
            String bal = mPaymentsOrdersModelNew.getBalance();
            String pay = mPaymentsOrdersModelNew.getPayable();
            if (bal.contains("-")) {
                bal = bal.replace("-", "");
            }
            holder.txBalance.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(bal)));
            holder.txTotal.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(pay)));
            if (!mPaymentsOrdersModelNew.getColor().contains("red")) {
                holder.linearBalance.setBackgroundColor(Color.parseColor("#E5FFF2"));
            } else {
                holder.linearBalance.setBackgroundColor(Color.parseColor("#FFEDED"));
            }
        } else {
            // Clearing texts and background keeps a recycled row from showing a previous order's
            // balance.
            holder.txBalance.setText("");
            holder.txTotal.setText("");
            holder.linearBalance.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {

        return mPaymentsOrdersModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements ordersInterface {
        TextView txOrderId, txDate, txCod, txAmount, tvReturned, txBalance, txReceived, txTotal, txSetteled;
        LinearLayout linearBalance;
        RelativeLayout rvBg;

        public ViewHolder(final View itemView) {
            super(itemView);
            txOrderId = itemView.findViewById(R.id.txOrderId);
            txDate = itemView.findViewById(R.id.txDate);
            txCod = itemView.findViewById(R.id.tvType);
            txAmount = itemView.findViewById(R.id.txAmount);
            txBalance = itemView.findViewById(R.id.tvBalance);
            txTotal = itemView.findViewById(R.id.repogave);
            linearBalance = itemView.findViewById(R.id.linearBalance);
            txReceived = itemView.findViewById(R.id.txReceived);
            rvBg = itemView.findViewById(R.id.rvBg);
            txSetteled = itemView.findViewById(R.id.txSetteled);

            // getAdapterPosition is the row's index in the currently shown, possibly filtered,
            // list, or RecyclerView.NO_POSITION (-1) while a layout update is pending.
            rvBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrdersInterface.details(getAdapterPosition());
                }
            });

        }

        /**
         * These interface methods do nothing; taps reach the host only through mOrdersInterface.
         */
        @Override
        public void details(int postion) {

        }

        @Override
        public void acceptOrder(String orderId) {

        }

        @Override
        public void cancelOrder(int postion) {

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty query returns the searchList object itself; otherwise rows whose order
                // id contains the lowercased query are kept, e.g. "45" matches "A1453".
                String charString = constraint.toString().toLowerCase().trim();
                ArrayList<PaymentsOrdersModel> resultList;
                if (charString.isEmpty()) {
                    resultList = searchList;
                } else {
                    ArrayList<PaymentsOrdersModel> filteredList = new ArrayList<>();
                    for (PaymentsOrdersModel row : searchList) {

                        if (row.getOrder_id().toLowerCase().contains(charString)) {
                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;

                int collectSize = resultList.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The dashboard receives the new list before the adapter redraws, both on the UI
                // thread.
                mPaymentsOrdersModelArrayList = (ArrayList<PaymentsOrdersModel>) filterResults.values;

                ((PaymentsDashboard) mContext).orderlist(position, mPaymentsOrdersModelArrayList);
                notifyDataSetChanged();
            }
        };
    }
}
