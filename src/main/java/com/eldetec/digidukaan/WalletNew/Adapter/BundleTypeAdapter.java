/*
 * Shows bundle types as selectable chips. One chip at a time is highlighted through
 * selectedPosition. When the host is EasyloadActivity, tapping a chip moves the highlight, rebinds
 * every row so the old chip turns gray, and asks the activity to filter by that type.
 */
package com.eldetec.digidukaan.WalletNew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.EasyloadActivity;
import com.eldetec.digidukaan.WalletNew.Models.BundleTypeModel;
import com.eldetec.digidukaan.WalletNew.Models.Bundle_Model;

import java.util.ArrayList;

public class BundleTypeAdapter extends RecyclerView.Adapter<BundleTypeAdapter.ViewHolder> {

    private final Context context;
    ArrayList<BundleTypeModel> list;
    ArrayList<BundleTypeModel> _search;
    ArrayList<Bundle_Model> lists;

    /**
     * The selection starts at 0, so the first type is highlighted before any tap.
     */
    private int selectedPosition = 0;

    public BundleTypeAdapter(Context context, ArrayList<BundleTypeModel> list, ArrayList<Bundle_Model> lists) {
        this.context = context;
        this.list = list;
        this._search = list;
        this.lists=lists;

    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bundletypes_layout
                        , parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        try {
            final BundleTypeModel commonModel = list.get(i);

            holder.tvAll.setText(commonModel.getType());



            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only an EasyloadActivity host reacts to taps. Under any other Context,
                    // clicking neither changes the highlight nor filters.
                    if (context instanceof com.eldetec.digidukaan.WalletNew.EasyloadActivity) {
                        // i is the position captured when this row was bound. The full
                        // notifyDataSetChanged is needed so the previously highlighted row is
                        // rebound gray.
                        selectedPosition = i;
                        notifyDataSetChanged();
                        ((EasyloadActivity) context).filter(commonModel.getType());

                    }

                }
            });


            // Both branches set a background, because recycled holders may still carry the orange
            // highlight from another position.
            if (selectedPosition == i) {
                holder.tvAll.setBackground(context.getResources().getDrawable(R.drawable.fillter_orange));
            }else {
                holder.tvAll.setBackground(context.getResources().getDrawable(R.drawable.filter_gray));
            }



        } catch (Exception e) {
            // Any exception during binding is printed, and the row keeps its previous recycled
            // state.
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return list.size();

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvAll;

        public ViewHolder(View view) {
            super(view);

            tvAll = view.findViewById(R.id.tvAll);

        }
    }

}
