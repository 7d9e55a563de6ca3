/*
 * Shows city names in a RecyclerView, one text row per citiesModel. It hands the tapped city's
 * name back through the itemClickInterface given to the constructor. onBindViewHolder writes each
 * row's name into tvCity. The click listener in each ViewHolder reads that text when the row is
 * tapped, so a recycled holder reports the city it currently shows.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.itemClickInterface;
import com.eldetec.digidukaan.interfaces.productsItemsButtons;
import com.eldetec.digidukaan.model.citiesModel;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;

public class citiesListAdapter extends RecyclerView.Adapter<citiesListAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    private ArrayList<citiesModel> cList = new ArrayList<>();
    private ArrayList<Integer> selectedList = new ArrayList<>();
    private productsItemsButtons mproductsItemsButtons;
    private Context mContext;
    Bitmap mBitmap = null;
    /**
     * Holds the text of the most recent tap from any row, since every holder's listener writes
     * this one adapter field.
     */
    String city;
    private itemClickInterface mItemClickInterface;


    /**
     * The caller's list object is stored as is, so changes the caller makes to it appear once the
     * caller notifies the adapter.
     */
    public citiesListAdapter(ArrayList<citiesModel> cList, itemClickInterface mItemClickInterface) {
        this.cList = cList;
        this.mItemClickInterface = mItemClickInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params apply while RecyclerView attaches
        // the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cities_item_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        citiesModel msg = new citiesModel();
        // The new model is discarded at once; only the city name of the list item is shown.
        msg = cList.get(position);

        holder.tvCity.setText(msg.getCityName());
    }

    @Override
    public int getItemCount() {
        return cList.size();
    }

    /**
     * The empty action override here is not what tapping calls; taps go to the adapter's
     * mItemClickInterface.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements itemClickInterface {
        private RelativeLayout rv, shareRv, clickProductrv, secodRV;
        private TextView names, id, status, number, inventory, idl, percentageText, mrp2, amount, mround;
        private SwitchMaterial switchMaterial;
        private ImageView imageView;
        private ImageButton imageButton;
        int pos;

        private TextView tvCity;

        public ViewHolder(final View itemView) {
            super(itemView);
            tvCity = itemView.findViewById(R.id.tvCities);
            // The listener is attached once, when the holder is created, and reads the text at tap
            // time rather than at bind time.
            tvCity.setOnClickListener(new TextView.OnClickListener() {
                @Override
                public void onClick(View v) {
                    city = tvCity.getText().toString();
                    // For example, tapping a row bound to "Pune" calls action("Pune").
                    mItemClickInterface.action(city);
                }
            });
        }

        @Override
        public void action(String id) {
        }

    }

}
