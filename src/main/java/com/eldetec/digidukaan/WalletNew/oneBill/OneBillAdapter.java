/*
 * Shows a list of bill records as rows with invoice number, billing month, amount and a coloured
 * status label, and lets each row's status button ask the hosting screen for that one invoice.
 * onCreateViewHolder inflates a row and ViewHolder caches its views, then onBindViewHolder fills
 * them from the record at that position. The status button hands the row's invoice key to
 * getIndividualRequest on the context passed to the constructor, so that context must implement
 * GetAllReq.
 */
package com.eldetec.digidukaan.WalletNew.oneBill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Adapter.WalletDetailModel;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows are read from the list passed in, not a copy, so edits to that list appear only once the
 * adapter is notified.
 */
public class OneBillAdapter extends RecyclerView.Adapter<OneBillAdapter.ViewHolder> {
    ArrayList<WalletDetailModel> list;
    Context context;
    String lan;

    public OneBillAdapter(ArrayList<WalletDetailModel> list, Context context) {
        this.list = list;
        this.context = context;
        lan = SharedPreferenceClass.getValue("language", "");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardlayout_airtime_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A failure partway through binding is only printed, so a recycled row can keep some text
        // from the item it showed before.
        try {
            final WalletDetailModel item = list.get(position);
            // The sign is dropped and US digit grouping used: a total of -12500 becomes "Rs.
            // 12,500", the same text a total of 12500 gives.
            String amt = "Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(item.getTotal_amount()));
            holder.btnstatus.setVisibility(View.VISIBLE);
            // Status matching ignores case. When the status is null or empty, tvCompanyName is
            // cleared.
            if (item.getStatus() != null && !item.getStatus().isEmpty()) {
                String itemtype = item.getStatus().toLowerCase();
                if (itemtype.equals("success")) {
                    holder.tvCompanyName.setTextColor(context.getResources().getColor(R.color.colorGreen));
                    holder.tvCompanyName.setText("Success");
                } else if (itemtype.equals("pending")) {
                    holder.tvCompanyName.setTextColor(context.getResources().getColor(R.color.BtnNewOrange));
                    holder.tvCompanyName.setText("Pending");
                } else if (itemtype.equals("cancelled")) {
                    holder.tvCompanyName.setTextColor(context.getResources().getColor(R.color.colorRed));
                    holder.tvCompanyName.setText("Cancelled");
                } else if (itemtype.equals("declined")) {
                    holder.tvCompanyName.setTextColor(context.getResources().getColor(R.color.colorRed));
                    holder.tvCompanyName.setText("Declined");
                } else {
                    holder.tvCompanyName.setTextColor(context.getResources().getColor(R.color.headingTxtColor));
                    holder.tvCompanyName.setText(item.getStatus());
                }
            } else {
                holder.tvCompanyName.setTextColor(context.getResources().getColor(R.color.headingTxtColor));
                holder.tvCompanyName.setText("");
            }
            // The item is captured per bind, so each button sends its own row's key. The cast to
            // GetAllReq runs only on click, outside the try above, so a context without that type
            // fails then.
            holder.btnstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GetAllReq) context).getIndividualRequest(item.getInvoice_key());
                }
            });
            holder.tvDetail.setText(item.getInvoice_number());
            holder.tvDate.setText(item.getBilling_month());
            holder.got.setText(String.valueOf(amt));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Views are looked up once per inflated row and reused on every later bind of that holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDetail, tvCompanyName, tvDate, got, gave,btnstatus;

        public ViewHolder(View view) {
            super(view);
            tvDetail = view.findViewById(R.id.tvDetail);
            tvCompanyName = view.findViewById(R.id.tvCompanyName);
            tvDate = view.findViewById(R.id.tvDate);

            got = view.findViewById(R.id.txtGot);
            gave = view.findViewById(R.id.txtGave);
            btnstatus = view.findViewById(R.id.btnstatus);
        }
    }


}
