/*
 * Binds a list of Courier records to a RecyclerView, one row per record, and inflates item_courier
 * for each new row holder. For each row it writes the city name, clears all five average fields,
 * then fills each column whose name appears in the courier string, matched case-insensitively,
 * adding a percent sign. The adapter keeps the caller's list by reference, and getItemCount reads
 * its current size.
 */
package com.eldetec.digidukaan.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;

import java.util.List;

public class CourierAdapter extends RecyclerView.Adapter<CourierAdapter.CourierViewHolder> {
    private List<Courier> courierList;

    public CourierAdapter(List<Courier> courierList) {
        this.courierList = courierList;
    }

    @NonNull
    @Override
    public CourierViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row layout's own layout parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_courier, parent, false);
        return new CourierViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourierViewHolder holder, int position) {
        Courier courier = courierList.get(position);
        holder.cityNameTextView.setText(courier.getCity_name());
        // All five columns are cleared before any is filled because holders are reused; without
        // this, a recycled row could still show another city's percentage.
        holder.averageLep.setText("");
        holder.averageTrax.setText("");
        holder.averageMnp.setText("");
        holder.averageDaak.setText("");
        holder.averageTcs.setText("");
        // Expects a non-null courier string. The checks are separate ifs, not else-if, so a string
        // naming several couriers fills each matching column; for example "TCS" lowercases to
        // "tcs", and with an average of 87 only averageTcs shows "87%".
        if (courier.getCourier().toLowerCase().contains("leop")){
            holder.averageLep.setText(courier.getAverage() + "%");

        }if (courier.getCourier().toLowerCase().contains("trax")){
            holder.averageTrax.setText(courier.getAverage() + "%");
        }if (courier.getCourier().toLowerCase().contains("m&p")){
            holder.averageMnp.setText(courier.getAverage() + "%");
        }if (courier.getCourier().toLowerCase().contains("daak")){
            holder.averageDaak.setText(courier.getAverage() + "%");
        }if (courier.getCourier().toLowerCase().contains("tcs")){
            holder.averageTcs.setText(courier.getAverage() + "%");
        }

    }

    @Override
    public int getItemCount() {
        return courierList.size();
    }

    public static class CourierViewHolder extends RecyclerView.ViewHolder {
        TextView cityNameTextView;
        TextView averageTrax, averageLep, averageMnp,averageTcs,averageDaak ;
        TextView courierNameTextView;

        /**
         * Each view is looked up once per holder, so onBindViewHolder reuses these references
         * instead of searching the row on every bind.
         */
        public CourierViewHolder(@NonNull View itemView) {
            super(itemView);
            cityNameTextView = itemView.findViewById(R.id.city_name);
            courierNameTextView = itemView.findViewById(R.id.courier_name);
            averageDaak = itemView.findViewById(R.id.averageDaak);
            averageTrax = itemView.findViewById(R.id.averageTrax);
            averageTcs = itemView.findViewById(R.id.averageTcs);
            averageMnp = itemView.findViewById(R.id.averageMnp);
            averageLep = itemView.findViewById(R.id.averageLep);

        }
    }
}
