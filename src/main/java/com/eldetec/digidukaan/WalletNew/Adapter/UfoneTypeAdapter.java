/*
 * Shows bundle type names as selectable chips in a RecyclerView and forwards a tapped type to the
 * hosting screen. A tap stores the tapped position in selectedPosition, redraws every row so only
 * that row gets the orange background, then calls filter with the type on the host if it is a
 * UfoneActivity or ZongActivity. selectedPosition starts at 0, so the first chip is highlighted
 * before any tap.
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
import com.eldetec.digidukaan.WalletNew.Models.BundleTypeModel;
import com.eldetec.digidukaan.WalletNew.Models.Bundle_Model;
import com.eldetec.digidukaan.WalletNew.Ufone.UfoneActivity;
import com.eldetec.digidukaan.WalletNew.Zong.ZongActivity;

import java.util.ArrayList;

public class UfoneTypeAdapter extends RecyclerView.Adapter<UfoneTypeAdapter.ViewHolder> {

    ArrayList<Bundle_Model> lists;
    /**
     * The rows shown; the adapter reads it directly, so changes by the caller appear on the next
     * redraw.
     */
    ArrayList<BundleTypeModel> list;
    ArrayList<BundleTypeModel> _search;
    /**
     * Index of the highlighted chip, shared by every bound row and changed only by taps.
     */
    private int selectedPosition = 0;
    private final Context context;

    public UfoneTypeAdapter(Context context, ArrayList<BundleTypeModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public UfoneTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bundletypes_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UfoneTypeAdapter.ViewHolder holder, int position) {
        try {
            final BundleTypeModel commonModel = list.get(position);
            holder.tvAll.setText(commonModel.getType());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A host that is neither activity gets no highlight change and no filtering.
                    // The position is the one captured when this row was bound.
                    if (context instanceof UfoneActivity) {
                        selectedPosition = position;
                        notifyDataSetChanged();
                        ((UfoneActivity) context).filter(commonModel.getType());
                    }
                    if (context instanceof ZongActivity) {
                        selectedPosition = position;
                        notifyDataSetChanged();
                        ((ZongActivity) context).filter(commonModel.getType());
                    }
                }
            });
            if (position == 0) {
                holder.tvAll.setBackground(context.getResources().getDrawable(R.drawable.fillter_orange));
            }
            // Every bind sets a background, so a recycled row never keeps its old highlight. For
            // example, after tapping position 2, row 0 turns gray and row 2 turns orange.
            if (selectedPosition == position)
                holder.tvAll.setBackground(context.getResources().getDrawable(R.drawable.fillter_orange));
             else
                holder.tvAll.setBackground(context.getResources().getDrawable(R.drawable.filter_gray));
            }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvAll;

        public ViewHolder(View v) {
            super(v);
            tvAll = v.findViewById(R.id.tvAll);
        }
    }

}
