/*
 * Binds payment-gateway records to list rows showing a date, a cheque id and a formatted amount,
 * and filters them by cheque id. The constructor points both the shown list and the search list at
 * the caller's list. getFilter builds a Filter that always matches against searchList and swaps
 * the shown list in publishResults, so each search starts from the full set. After each filtering
 * pass the host context is told whether any rows matched, through LedgerFragmentHolder when
 * position is 0 and UpFrontFragmentHolder otherwise. Tapping a row strips the label prefix from
 * its id text and hands the bare id to the cat_select_interface passed in.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.cat_select_interface;
import com.eldetec.digidukaan.payments.NewLedger.LedgerFragmentHolder;
import com.eldetec.digidukaan.payments.NewLedger.UpFrontFragmentHolder;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PaymentGatewayHomeAdapter extends RecyclerView.Adapter<PaymentGatewayHomeAdapter.ViewHolder> implements Filterable {
    private Context mContext;
    /**
     * mPaymentsOrdersModelArrayList is what the list shows and is replaced by each filter result;
     * searchList keeps the full set that the filter searches. Both start as the same list object
     * until a non-empty search replaces the shown list.
     */
    ArrayList<PaymentGatewayModel> mPaymentsOrdersModelArrayList, searchList;
    cat_select_interface mOrdersInterface;
    String collected_amount;
    /**
     * Chooses which host method filtering reports to: 0 for the LedgerFragmentHolder path, any
     * other value for the UpFrontFragmentHolder path. The context must be the matching type or the
     * cast throws.
     */
    int  position;

    public PaymentGatewayHomeAdapter(Context context, ArrayList<PaymentGatewayModel> careGiverModelArrayList,  int position, cat_select_interface ordersInterface) {
        this.mOrdersInterface = ordersInterface;
        this.mContext = context;
        this.mPaymentsOrdersModelArrayList = careGiverModelArrayList;
        this.searchList = careGiverModelArrayList;
        this.position = position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_gateway_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        PaymentGatewayModel careGiverModel = new PaymentGatewayModel();
        // Rows are read from the shown list, so after a search the position indexes the filtered
        // result.
        careGiverModel = mPaymentsOrdersModelArrayList.get(position);

        String date = careGiverModel.getTransactionDateTime();
        holder.newDate.setText(date);
            String paidVia = careGiverModel.getCheckId();
            // A cheque id counts only if it is non-null, non-empty, contains no "null" text and is
            // not "0". Otherwise the row falls back to MJ_Id under the same label, e.g. checkId
            // "0" with MJ_Id 512 shows "Cheque# 512". If that throws, the exception is printed and
            // a recycled view keeps its previous text.
            if(paidVia != null && paidVia.length() >0 && !paidVia.contains("null") && !paidVia.equals("0")) {
                holder.newId.setText("Cheque# "+paidVia);
            }
            else{
                try {
                    holder.newId.setText("Cheque# "+careGiverModel.getMJ_Id());
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }


        // getAmount must parse as a double. Locale.US groups thousands with commas and the number
        // instance keeps up to three fraction digits, so "12500.5" becomes "12,500.5" and
        // "1234.5678" becomes "1,234.568".
        String amount = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(careGiverModel.getAmount()));

        holder.newAmount.setText("Rs."+amount);



    }

    @Override
    public int getItemCount() {

        // A null list makes size() throw; the catch reports 0 rows instead.
        try {
            return mPaymentsOrdersModelArrayList.size();
        }
        catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // The query is lowercased and trimmed, so " AB12 " matches a cheque id "xab123". A
                // blank query restores the full searchList.
                String charString = charSequence.toString().toLowerCase().trim();

                ArrayList<PaymentGatewayModel> resultList;
                if (charString.isEmpty()) {
                    resultList = searchList;
                } else {
                    ArrayList<PaymentGatewayModel> filteredList = new ArrayList<>();
                    // Only the cheque id is searched, so a row with a null cheque id never matches
                    // a non-empty query, even if its label shows MJ_Id.
                    for (PaymentGatewayModel row : searchList) {

                        // match on cheque id
                        if (row.getCheckId() != null && row.getCheckId().toLowerCase().contains(charString) ) {
                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                final int TOTAL = position;

                // The host is told before publishResults swaps the list. The boolean is true when
                // nothing matched, e.g. a query matching nothing with position 0 calls
                // showNoRvUpFront(0, true).
                if (resultList.size() > 0) {
                    if(position == 0) {
                        ((LedgerFragmentHolder)mContext).showNoRvUpFront(position, false);
                    }
                    else {
                       ((UpFrontFragmentHolder)mContext).showNoRvReserved(position, false);
                    }

                } else {
                    if(position == 0) {
                        ((LedgerFragmentHolder)mContext).showNoRvUpFront(position, true);
                    }
                    else {
                        ((UpFrontFragmentHolder)mContext).showNoRvReserved(position, true);
                    }

                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The unchecked cast holds because performFiltering stores an ArrayList in both
                // branches.
                mPaymentsOrdersModelArrayList = (ArrayList<PaymentGatewayModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };

        return filter;
    }


    /**
     * Looks up the row widgets once per inflated view; onBindViewHolder writes only newDate, newId
     * and newAmount. The holder's own selected and adImage do nothing; selections go through the
     * adapter's mOrdersInterface.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements cat_select_interface {
        TextView txOrderId, txDate, txAmount, txSetteled, txCod, txReceived, txBalance, txTotal, tvReturned,txStatus,newAmount,
                newId, newDate,newTransaction, tvTracking, tvRef,txWeight;
        RelativeLayout rv1, rvMnp,courierTags;
        LinearLayout linearBalance;
        Button details;
        RelativeLayout rvBg,rvLep,rvTrax,rvMovex,rvSwyft,rvBluex;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            txOrderId = itemView.findViewById(R.id.ordernumber);
            txDate = itemView.findViewById(R.id.date);
            rvMnp = itemView.findViewById(R.id.rvMnp);
            courierTags = itemView.findViewById(R.id.courierTags);
            txAmount = itemView.findViewById(R.id.orderAmount);
            rv1 = itemView.findViewById(R.id.rv1);
            details = itemView.findViewById(R.id.details);

            newDate = itemView.findViewById(R.id.newDate);
            newAmount = itemView.findViewById(R.id.newAmount);
            newId = itemView.findViewById(R.id.newId);
            tvRef = itemView.findViewById(R.id.tvRef);

            rvBg = itemView.findViewById(R.id.r);
            tvTracking = itemView.findViewById(R.id.tvTracking);

            rvLep = itemView.findViewById(R.id.rvLep);
            courierTags = itemView.findViewById(R.id.courierTags);
            rvMovex = itemView.findViewById(R.id.rvMovex);
            rvTrax = itemView.findViewById(R.id.rvTrax);
            rvSwyft = itemView.findViewById(R.id.rvSwyft);
            rvBluex = itemView.findViewById(R.id.rvBluex);
            newTransaction = itemView.findViewById(R.id.newTransaction);

            txStatus = itemView.findViewById(R.id.status);
            txWeight = itemView.findViewById(R.id.itemCOunt);



            // A tap on rv1 is forwarded to rvBg, so both areas share one selection path.
            rv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rvBg.performClick();
                }
            });

            rvBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read back from the label text, not from the model, so it depends
                    // on the prefix onBindViewHolder wrote: "Cheque# 4711" yields "4711". "Order
                    // -" is checked first, and a third, non-Latin prefix is also stripped. Text
                    // with no known prefix is passed on trimmed. Exceptions from the callback are
                    // printed and swallowed.
                    String orderId = newId.getText().toString();
                    if(orderId.contains("Order -")) {
                        try {
                            String order_ = orderId.replace("Order -", "");
                            mOrdersInterface.selected(order_.trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else if(orderId.contains("Cheque#")){
                        try {
                            String order_ = orderId.replace("Cheque# ", "");
                            mOrdersInterface.selected(order_.trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else if(orderId.contains("آرڈر -")){
                        try {
                            String order_ = orderId.replace("آرڈر -", "");
                            mOrdersInterface.selected(order_.trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else{
                        try {

                            mOrdersInterface.selected(orderId.trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });


        }

        @Override
        public void selected(String s) {

        }

        @Override
        public void adImage(String s) {

        }
    }
}
