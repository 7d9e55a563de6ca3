/*
 * Shows one row per city from a list of CityCourierSummary, with the city name and its delivered,
 * returned and total parcel counts. The list reference is final but not copied, so changes the
 * caller makes to it appear once the adapter is notified.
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
import com.eldetec.digidukaan.Repository.Models.CityCourierSummary;

import java.util.List;

public class CityCourierAdapter extends RecyclerView.Adapter<CityCourierAdapter.ViewHolder> {

    private final Context context;
    private final List<CityCourierSummary> citySummaries;

    public CityCourierAdapter(Context context, List<CityCourierSummary> citySummaries) {
        this.context = context;
        this.citySummaries = citySummaries;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's; attachToRoot is false
        // because RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_courier_new_ratio, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CityCourierSummary citySummary = citySummaries.get(position);

        holder.cityNameTextView.setText(citySummary.getCityName());
        // String.valueOf is needed: setText with an int is read as a string resource id and throws
        // if no such resource exists.
        holder.deliveredTextView.setText(String.valueOf(citySummary.getTotalDelivered()));
        holder.returnedTextView.setText(String.valueOf(citySummary.getTotalReturned()));
        holder.totalTextView.setText(String.valueOf(citySummary.getTotalParcels()));
    }

    @Override
    public int getItemCount() {
        return citySummaries.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView cityNameTextView;
        TextView deliveredTextView;
        TextView returnedTextView;
        TextView totalTextView;
        TextView ratioTextView;

        TextView inTransitTextView;


        /**
         * Looks up the row's views once, when the holder is created, so binds only set their text.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cityNameTextView = itemView.findViewById(R.id.city_name);
            deliveredTextView = itemView.findViewById(R.id.delivered);
            returnedTextView = itemView.findViewById(R.id.returned);
            totalTextView = itemView.findViewById(R.id.total);
            ratioTextView = itemView.findViewById(R.id.ratio);
        }
    }
}
