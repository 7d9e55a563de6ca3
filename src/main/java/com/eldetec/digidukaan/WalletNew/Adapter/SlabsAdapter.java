/*
 * Lists charge slabs. Each row shows a slab's text and the charge to the customer, formatted as
 * rupees.
 */
package com.eldetec.digidukaan.WalletNew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class SlabsAdapter extends RecyclerView.Adapter<SlabsAdapter.ViewHolder> {

    ArrayList<bankModel> list;
    Context context;
    /**
     * Scratch holder for the formatted charge. It is overwritten on every bind and read only
     * within that bind.
     */
    String totalbalancee;




    public SlabsAdapter(ArrayList<bankModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_slabs, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each position maps straight to a list entry, since this adapter does no filtering.
        bankModel model = list.get(position);
        // Formats the number with US grouping. For example, a charge of 1500 becomes "Rs 1,500"
        // and 25000 becomes "Rs 25,000".
        totalbalancee = "Rs " + NumberFormat.getNumberInstance(Locale.US)
                .format(model.getChargeabletoCustomer());
        holder.tvslabs.setText(model.getSlabsPayableto1Bill());
        holder.tvcharges.setText(String.valueOf(totalbalancee));


    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Finds the two text views of each inflated view_slabs row once.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvslabs,tvcharges;

        public ViewHolder(View itemView) {
            super(itemView);
            tvslabs = itemView.findViewById(R.id.tvslabs);
            tvcharges = itemView.findViewById(R.id.tvcharges);


        }
    }
}
