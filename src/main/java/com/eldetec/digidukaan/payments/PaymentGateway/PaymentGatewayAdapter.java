/*
 * Lists payment-gateway transactions in a RecyclerView, one row per PaymentGatewayModel, showing a
 * date, an order or check id, a lowercased status and a US-formatted rupee amount. The position
 * field set in the constructor changes behaviour. At 11, ids get an "Order# " label that the row
 * click strips again. During filtering, it picks which host screen is told whether the result is
 * empty. Tapping a row sends the displayed id, cleaned of its label, to the cat_select_interface
 * callback. Filtering matches the query against check ids in the unfiltered list and swaps the
 * displayed list for the result.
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

@SuppressWarnings("SpellCheckingInspection")
public class PaymentGatewayAdapter extends RecyclerView.Adapter<PaymentGatewayAdapter.ViewHolder> implements Filterable {
    /**
     * Unfiltered rows that every filter pass searches; it starts as the same list object as
     * mPaymentsOrdersModelArrayList and is never reassigned, so it keeps the full set after
     * filtering.
     */
    ArrayList<PaymentGatewayModel> searchList;
    /**
     * Receives the cleaned order id when a row is tapped.
     */
    cat_select_interface mOrdersInterface;
    /**
     * Rows currently shown; read by onBindViewHolder and getItemCount, and replaced wholesale by
     * publishResults with each filter result.
     */
    ArrayList<PaymentGatewayModel> mPaymentsOrdersModelArrayList;
    /**
     * Screen position given by the creator, distinct from the row index passed to
     * onBindViewHolder; 11 adds the "Order# " label, and 0 selects LedgerFragmentHolder in
     * publishResults.
     */
    int position;
    String collected_amount;

    private Context mContext;

    /**
     * The list is stored by reference in both fields, not copied, so until the first filter the
     * adapter shows the caller's list directly.
     */
    public PaymentGatewayAdapter(Context context, ArrayList<PaymentGatewayModel> paymentsOrdersModelArrayList, int position, cat_select_interface itemClick) {
        mOrdersInterface = itemClick;
        mContext = context;
        mPaymentsOrdersModelArrayList = paymentsOrdersModelArrayList;
        searchList = paymentsOrdersModelArrayList;
        this.position = position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_gateway_trx_id, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The position parameter here is the row index; the screen position is read as
        // this.position below.
        PaymentGatewayModel cOrdersModel = mPaymentsOrdersModelArrayList.get(position);

        String date = cOrdersModel.getTransactionDateTime();
        holder.txDate.setText(date);

        String id = cOrdersModel.getCheckId();
        // Check ids that are empty, contain the text "null" or equal "0" count as missing, so the
        // row falls back to the MJ id; e.g. a check id of "0" shows getMJ_Id() instead.
        if (id != null && id.length() > 0 && !id.contains("null") && !id.equals("0")) {
            // At screen position 11 a check id "4521" is shown as "Order# 4521"; the click
            // listener removes that label before reporting it.
            if (this.position == 11) {
                holder.txOrderId.setText("Order# " + id);
            } else {
                holder.txOrderId.setText(id);
            }
        } else {
            try {
                holder.txOrderId.setText(cOrdersModel.getMJ_Id());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared on every bind because holders are recycled and this adapter never fills the
        // field.
        holder.txWeight.setText("");
        String status = cOrdersModel.getStatus();
        // A null status shows as a single space; other values are lowercased with Locale.ROOT so
        // the result does not depend on the device language.
        if (status == null)
            status = " ";
        else
            status = status.toLowerCase(Locale.ROOT);
        holder.txStatus.setText(status);

        // Every courier tag layout is hidden on each bind; this adapter never makes any of them
        // visible.
        holder.rvLep.setVisibility(View.GONE);
        holder.rvMovex.setVisibility(View.GONE);
        holder.rvSwyft.setVisibility(View.GONE);
        holder.rvTrax.setVisibility(View.GONE);
        holder.rvBluex.setVisibility(View.GONE);
        holder.rvMnp.setVisibility(View.GONE);
        // US number format groups thousands with commas and uses a dot decimal, e.g. an amount of
        // "12500.5" is shown as "Rs.12,500.5".
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);


            holder.txAmount.setText("Rs." + nf.format(Double.parseDouble(cOrdersModel.getAmount())));
    }


    @Override
    public int getItemCount() {
        // If the list is null the resulting exception is printed and 0 is returned, so the
        // RecyclerView shows no rows.
        try {
            return mPaymentsOrdersModelArrayList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Also implements cat_select_interface, but both of its methods are empty; taps are forwarded
     * to the adapter's mOrdersInterface instead.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements cat_select_interface {
        TextView txOrderId;
        TextView txDate;
        TextView txAmount;
        TextView txReceived;
        TextView txBalance;
        TextView tvTracking;
        RelativeLayout rvMnp;
        RelativeLayout rvSwyft;
        RelativeLayout courierTags;
        RelativeLayout rvBluex;
        RelativeLayout rvLep;
        RelativeLayout rvMovex;
        RelativeLayout rvTrax;
        RelativeLayout rvBg;
        TextView txStatus, txWeight;
        TextView txCod, txSetteled, txTotal, tvRef;
        Button details;
        LinearLayout linearBalance;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txOrderId = itemView.findViewById(R.id.ordernumber);
            txDate = itemView.findViewById(R.id.date);
            rvMnp = itemView.findViewById(R.id.rvMnp);
            courierTags = itemView.findViewById(R.id.courierTags);
            txAmount = itemView.findViewById(R.id.orderAmount);
            details = itemView.findViewById(R.id.details);
            tvRef = itemView.findViewById(R.id.tvRef);
            rvBg = itemView.findViewById(R.id.r);
            tvTracking = itemView.findViewById(R.id.tvTracking);
            rvLep = itemView.findViewById(R.id.rvLep);
            courierTags = itemView.findViewById(R.id.courierTags);
            rvMovex = itemView.findViewById(R.id.rvMovex);
            rvTrax = itemView.findViewById(R.id.rvTrax);
            rvSwyft = itemView.findViewById(R.id.rvSwyft);
            rvBluex = itemView.findViewById(R.id.rvBluex);
            txStatus = itemView.findViewById(R.id.status);
            txWeight = itemView.findViewById(R.id.itemCOunt);
            // Sends the displayed order id back through mOrdersInterface after stripping a known
            // label prefix and spaces, e.g. "Order - 1234" becomes "1234". Any other text is sent
            // trimmed, with the "Order# " prefix removed at position 11.
            rvBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is read back from the TextView as bound, so any label added in
                    // onBindViewHolder has to be stripped here before reporting.
                    String orderId = txOrderId.getText().toString();
                    if (orderId.contains("Order -")) {
                        try {
                            orderId = orderId.replace("Order -", "");
                            orderId = orderId.trim();
                            mOrdersInterface.selected(orderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (orderId.contains("آرڈر -")) {
                        try {
                            orderId = orderId.replace("آرڈر -", "");
                            orderId = orderId.trim();
                            mOrdersInterface.selected(orderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            mOrdersInterface.selected((PaymentGatewayAdapter.this.position == 11 ? orderId.replace("Order# ", "") : orderId).trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }


        @Override
        public void adImage(String data) {

        }

        @Override
        public void selected(String data) {

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Runs on the Filter's background thread, so it only reads searchList and builds a new
            // list without touching the adapter.
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased and trimmed, e.g. " AB12 " becomes "ab12", which matches
                // a check id of "XAB123".
                String charString = charSequence.toString().toLowerCase().trim();
                ArrayList<PaymentGatewayModel> resultList;
                // An empty query returns the original list object itself, restoring every row.
                if (charString.isEmpty()) {
                    resultList = searchList;
                } else {
                    ArrayList<PaymentGatewayModel> filteredList = new ArrayList<>();
                    for (PaymentGatewayModel id : searchList) {
                        // A null check id becomes an empty string, so it matches no non-empty
                        // query and raises no exception.
                        String idy = id.getCheckId() == null ? "" : id.getCheckId().toLowerCase();
                        if (idy.contains(charString)) {
                            filteredList.add(id);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;


                int pos = position;

                return filterResults;
            }

            // Runs on the UI thread; the result is assigned by reference, not copied, and
            // searchList stays untouched so the next query again searches all rows.
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                mPaymentsOrdersModelArrayList = (ArrayList<PaymentGatewayModel>) filterResults.values;
                notifyDataSetChanged();

                // Position 0 reports to LedgerFragmentHolder and any other position to
                // UpFrontFragmentHolder, only when the host is one of them (the settlement
                // screens are not). The flag is true when the result is empty.
                if (mPaymentsOrdersModelArrayList.size() > 0) {
                    if (position == 0 && mContext instanceof LedgerFragmentHolder) {
                        ((LedgerFragmentHolder) mContext).showNoRvUpFront(position, false);
                    } else if (position != 0 && mContext instanceof UpFrontFragmentHolder) {
                        ((UpFrontFragmentHolder) mContext).showNoRvReserved(position, false);
                    }
                } else {

                    if (position == 0 && mContext instanceof LedgerFragmentHolder) {
                        ((LedgerFragmentHolder) mContext).showNoRvUpFront(position, true);
                    } else if (position != 0 && mContext instanceof UpFrontFragmentHolder) {
                        ((UpFrontFragmentHolder) mContext).showNoRvReserved(position, true);
                    }
                }
            }
        };

    }
}
