/*
 * Shows payment-gateway orders in a RecyclerView, one row per PaymentGatewayModelNew. Each row has
 * a reformatted transaction time, an "Order - " labelled id, four rupee amounts, an invoice
 * reference and a source logo. The constructor copies the incoming list into searchList as the
 * unfiltered source and keeps the original list as the displayed one. The filter matches the query
 * against order ids in searchList. publishResults then refills the displayed list in place and, at
 * screen position 0, tells the hosting PaymentGatewayDashboard whether any rows remain.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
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
import com.eldetec.digidukaan.payments.PaymentGatewayModelNew;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PaymentGatewayAdapterNew extends RecyclerView.Adapter<PaymentGatewayAdapterNew.ViewHolder> implements Filterable {
    private ArrayList<PaymentGatewayModelNew> searchList;
    private ArrayList<PaymentGatewayModelNew> mPaymentsOrdersModelArrayList;
    private int position;

    private Context mContext;

    public PaymentGatewayAdapterNew(Context context, ArrayList<PaymentGatewayModelNew> paymentsOrdersModelArrayList, int position) {
        this.mContext = context;
        // Kept by reference: publishResults clears and refills this same object, so the caller's
        // list changes with each filter.
        this.mPaymentsOrdersModelArrayList = paymentsOrdersModelArrayList;
        // A copy, so clearing the displayed list in publishResults cannot empty the filter's
        // source; later changes the caller makes to its own list are not seen by the filter.
        this.searchList = new ArrayList<>(paymentsOrdersModelArrayList);
        this.position = position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_gateway_item_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);

        PaymentGatewayModelNew pgmn = mPaymentsOrdersModelArrayList.get(position);
        try {
            // Turns a "yyyy-MM-dd HH:mm:ss" value into "dd MMM yy - HH:mm", with a two-digit year
            // and an English month abbreviation; the view held in trxId receives this time.
            String date = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy - HH:mm", pgmn.getTransactionDateTime());
            holder.trxId.setText(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Each field is set in its own try block, so a failure in one leaves the other fields
            // still bound.
            holder.orderId.setText("Order - " + pgmn.getOrderId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only NumberFormatException is caught here: a non-numeric amount leaves this field as it
        // was while the remaining amounts are still set; e.g. "1500" shows as "Rs.1,500".
        try {
            holder.newAmount.setText("Rs." + nf.format(Double.parseDouble(pgmn.getOrderAmount())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            holder.total.setText("Rs." + nf.format(Double.parseDouble(pgmn.getPayable())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            holder.fee.setText("Rs." + nf.format(Double.parseDouble(pgmn.getFee())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            holder.charges.setText("Rs." + nf.format(Double.parseDouble(pgmn.getCharges())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            // The view named date receives the invoice reference, not a date.
            holder.date.setText(pgmn.getInvoiceRef());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A missing source counts as "1"; "1", "2" and "3" all set the same logo drawable, and any
        // other value leaves the image as it was.
        String source = "1";
        try {
            source = pgmn.getSource();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (source == null) {
            source = "1";
        }
        if (source != null && source.equals("1")) {
            holder.imv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.payfast_logo));
        } else if (source.equals("2")) {
            holder.imv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.payfast_logo));
        } else if (source.equals("3")) {
            holder.imv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.payfast_logo));
        }
    }

    /**
     * Both formats use Locale.US, so month names come out in English whatever the device locale;
     * on a parse failure or a null result the input is returned unchanged, so the row shows the
     * raw string.
     */
    private String dateFormat_month_eng(String inputPattern, String outputPattern, String value) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);

        try {
            Date date = inputFormat.parse(value);
            if (null != date) {
                return outputFormat.format(date);
            } else {
                return value;
            }
        } catch (ParseException ex) {
            Log.e("PaymentGatewayAdapter", "Error parsing date", ex);
            return value;
        }
    }


    @Override
    public int getItemCount() {
        return mPaymentsOrdersModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, total, fee, orderId, charges, status, trxId, newAmount;
        ImageView imv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.dateNew);
            status = itemView.findViewById(R.id.status);
            total = itemView.findViewById(R.id.total);
            fee = itemView.findViewById(R.id.fee);
            charges = itemView.findViewById(R.id.charges);
            orderId = itemView.findViewById(R.id.orderId);
            newAmount = itemView.findViewById(R.id.newAmount);
            trxId = itemView.findViewById(R.id.trxId);
            imv = itemView.findViewById(R.id.imv);
        }
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query copies every row of searchList; otherwise a row is kept when its
                // lowercased order id contains the query, e.g. "45" keeps order "1453".
                String filterPattern = charSequence.toString().toLowerCase().trim();
                ArrayList<PaymentGatewayModelNew> filteredList = new ArrayList<>();

                if (filterPattern.isEmpty()) {
                    filteredList.addAll(searchList);
                } else {
                    for (PaymentGatewayModelNew pgmn : searchList) {
                        String orderId = pgmn.getOrderId().toLowerCase();
                        if (orderId.contains(filterPattern)) {
                            filteredList.add(pgmn);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Cleared and refilled in place rather than reassigned, so the list object stays
                // shared with the caller.
                mPaymentsOrdersModelArrayList.clear();
                mPaymentsOrdersModelArrayList.addAll((ArrayList<PaymentGatewayModelNew>) filterResults.values);

                // The flag passed is true when rows exist and false when none match; only screen
                // position 0 reports, casting mContext to PaymentGatewayDashboard.
                if (mPaymentsOrdersModelArrayList.size() > 0) {
                    if (position == 0) {
                        ((PaymentGatewayDashboard) mContext).hideNorv(true);
                    }
                } else {
                    if (position == 0) {
                        ((PaymentGatewayDashboard) mContext).hideNorv(false);
                    }
                }

                // Runs after the host is updated, rebinding all rows from the refilled list.
                notifyDataSetChanged();
            }
        };
    }

}
