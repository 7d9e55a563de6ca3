/*
 * Shows a list of info rows, each with a title, a detail text that expands and an image, with at
 * most one row open at a time. Binding fills the texts from HTML, loads the image and applies the
 * open or closed look from selectedPosition. The row's click listener changes selectedPosition and
 * then rebinds every row.
 */
package com.eldetec.digidukaan.WalletNew.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class LoanInfoAdapter extends RecyclerView.Adapter<LoanInfoAdapter.ViewHolder> {
    ArrayList<CommonModel> list;
    Context context;
    /**
     * Position of the open row, or -1 when none is open. For example, with row 2 open, tapping row
     * 3 sets 3 and the rebind closes row 2.
     */
    private int selectedPosition = -1;
    String language;

    public LoanInfoAdapter(ArrayList<CommonModel> list, Context context) {
        this.list = list;
        this.context = context;
        this.language = SharedPreferenceClass.getValue("language","");

    }

    @Override
    public LoanInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_kuunda_loan_info, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            CommonModel model = list.get(position);
            // The name and phone fields hold the title and the detail text. Both are parsed as
            // HTML, so tags in them render as formatting.
            holder.txtManageCustomer.setText(Html.fromHtml(model.getName()));
            holder.txtDeatil1.setText(Html.fromHtml(model.getPhone()));

            // The address field carries the image URL. A value that is null, empty or the text
            // "null" falls back to ic_faqs.
            String url = model.getAddress();
            if (url != null && !url.isEmpty() && !url.equals("null")) {
                Glide.with(context).load(url).into(holder.ivperson);
            } else {
                Glide.with(context).load(context.getDrawable(R.drawable.ic_faqs)).into(holder.ivperson);
            }

        } catch (Exception e) {
            // A failure while filling the texts or the image is only printed. Binding still goes
            // on to set the click listener and the open state.
            e.printStackTrace();
        }
        // The listener keeps the position from this bind and compares it with selectedPosition.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the tapped row, or clears it when the open row is tapped again, and
                // rebinds everything so the expand state below is reapplied.
                selectedPosition = selectedPosition == position ? -1 : position;
                notifyDataSetChanged();

            }
        });
        // Only the selected row is open; a second tap on it clears the selection and closes it.
        if (selectedPosition == position) {
            holder.txtDeatil1.setVisibility(View.VISIBLE);
            holder.ivKey.setImageResource(R.drawable.ic_baseline_arrow_drop_down_green);
        } else {
            holder.txtDeatil1.setVisibility(View.GONE);
            holder.ivKey.setImageResource(R.drawable.ic_keyyyy_orange);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Finds the views of each inflated dialog_kuunda_loan_info row once.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtManageCustomer, txtDeatil1;
        ImageView ivKey, ivperson;

        public ViewHolder(View itemView) {
            super(itemView);
            this.txtManageCustomer = itemView.findViewById(R.id.txtManageCustomer);
            this.txtDeatil1 = itemView.findViewById(R.id.txtDeatil1);
            this.ivKey = itemView.findViewById(R.id.ivKey);
            this.ivperson = itemView.findViewById(R.id.ivperson);
        }
    }

}
