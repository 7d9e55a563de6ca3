/*
 * Shows a list of SlabRate entries as rows of a rate table in a RecyclerView, one row per element.
 * The list and context are kept as given. onCreateViewHolder inflates rate_card_new_item with that
 * context, and ViewHolder looks up its six text views once. onBindViewHolder then copies the
 * entry's name, start, end, charge and additional-kg values into those views, prefixing each
 * charge with "Rs." unless it reads "n/a".
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Models.SlabRate;

import java.util.List;

public class RateCardNewAdapter extends RecyclerView.Adapter<RateCardNewAdapter.ViewHolder> {
    /**
     * Held by reference, so later changes the caller makes to this list are seen here, but
     * RecyclerView only redraws after a notify call.
     */
    private List<SlabRate> slabrate;
    private Context context;

    public RateCardNewAdapter(Context context, List<SlabRate> slabrate) {
        this.context = context;
        this.slabrate = slabrate;
    }

    @NonNull
    @Override
    public RateCardNewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rate_card_new_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItemCount keeps position inside the list, so this get stays within range.
        SlabRate tariff = slabrate.get(position);
        String range = tariff.getRange();
        holder.tvServiceType.setText(tariff.getName());
        holder.tvWeightFrom.setText(tariff.getStartFrom());
        holder.tvWeightTo.setText(tariff.getEndAt());
        try {
            // The test ignores case, so "N/A" and "n/a" are shown unchanged, while "150" becomes
            // "Rs.150". A null value skips the test and string concatenation shows it as
            // "Rs.null".
            if (tariff.getCharges() != null && tariff.getCharges().toLowerCase().equals("n/a")) {
                holder.tvLocalCharges.setText("" + tariff.getCharges());
            } else {
                holder.tvLocalCharges.setText("Rs." + tariff.getCharges());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The national cell is also filled from getCharges by the same rule, so it shows the
            // same text as the local cell.
            if (tariff.getCharges() != null && tariff.getCharges().toLowerCase().equals("n/a")) {
                holder.tvNationalCharges.setText("" + tariff.getCharges());
            } else {
                holder.tvNationalCharges.setText("Rs." + tariff.getCharges());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The prefix here depends on the getAdditionalKg() value, under the same "n/a" rule.
            if (tariff.getAdditionalKg() != null && tariff.getAdditionalKg().toLowerCase().equals("n/a")) {
                holder.tvAdditionalKg.setText("" + tariff.getAdditionalKg());
            } else {
                holder.tvAdditionalKg.setText("Rs." + tariff.getAdditionalKg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list makes size() throw, and the catch turns that into zero rows.
        try {
            return slabrate.size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Static holder that finds its views once at creation, so binding does no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvServiceType;
        TextView tvWeightFrom;
        TextView tvWeightTo;
        TextView tvLocalCharges;
        TextView tvNationalCharges;
        TextView tvAdditionalKg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvServiceType = itemView.findViewById(R.id.tvServiceType);
            tvWeightFrom = itemView.findViewById(R.id.tvWeightFrom);
            tvWeightTo = itemView.findViewById(R.id.tvWeightTo);
            tvLocalCharges = itemView.findViewById(R.id.tvLocalCharges);
            tvNationalCharges = itemView.findViewById(R.id.tvNationalCharges);
            tvAdditionalKg = itemView.findViewById(R.id.tvAdditionalKg);
        }
    }
}
