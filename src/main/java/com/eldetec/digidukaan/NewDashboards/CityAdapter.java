/*
 * Shows one row per CityData from the list given at construction. Each row inflates item_city, and
 * its holder looks up the six TextViews once. Binding then fills the city name and five averages,
 * each followed by a percent sign.
 */
package com.eldetec.digidukaan.NewDashboards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.CityData;
import com.eldetec.digidukaan.R;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {

    /**
     * Held by reference, not copied, so changes to the caller's list appear only after the adapter
     * is notified.
     */
    private List<CityData> cityList;

    public CityAdapter(List<CityData> cityList) {
        this.cityList = cityList;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        CityData cityData = cityList.get(position);
        holder.cityNameTextView.setText(cityData.getCityName());
        // The getter's value is appended as is, so 12.5 is shown as "12.5%" without rounding.
        holder.averageLep.setText(cityData.getAverageLep()+"%");
        holder.averageTrax.setText(cityData.getAverageTrax()+"%");
        holder.averageMnp.setText(cityData.getAverageMnp()+"%");
        holder.averageDaak.setText(cityData.getAverageDaak()+"%");
        holder.averageTcs.setText(cityData.getAverageTcs()+"%");
    }

    @Override
    public int getItemCount() {
        // A null list from the constructor throws here.
        return cityList.size();
    }

    /**
     * Caches the view lookups so binding does not search the row each time.
     */
    public static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView cityNameTextView;
        TextView averageLep;
        TextView averageTrax;
        TextView averageMnp;
        TextView averageDaak;
        TextView averageTcs;

        public CityViewHolder(View itemView) {
            super(itemView);
            cityNameTextView = itemView.findViewById(R.id.city_name);
            averageLep = itemView.findViewById(R.id.averageLep);
            averageTrax = itemView.findViewById(R.id.averageTrax);
            averageMnp = itemView.findViewById(R.id.averageMnp);
            averageDaak = itemView.findViewById(R.id.averageDaak);
            averageTcs = itemView.findViewById(R.id.averageTcs);
        }
    }
}
