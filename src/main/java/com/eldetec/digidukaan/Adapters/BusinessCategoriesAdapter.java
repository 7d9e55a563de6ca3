/*
 * Lists business categories, each with its name and a Glide image loaded from the model's getColor
 * value. A tap hands the category's name and id to setCategory on the hosting screen, picked by
 * checking whether the context is a CreateStoreActivity or an editBusiness; in any other context
 * the tap does nothing.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.CreateStoreActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Models.NewBusinessCat;
import com.eldetec.digidukaan.editBusiness;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BusinessCategoriesAdapter extends RecyclerView.Adapter<BusinessCategoriesAdapter.ViewHolder> {
    private Context context;
    private ArrayList<NewBusinessCat> list;

    public BusinessCategoriesAdapter(Context context, ArrayList<NewBusinessCat> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public BusinessCategoriesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BusinessCategoriesAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlayout_business_cat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BusinessCategoriesAdapter.ViewHolder holder, int position) {
        // Final so the click listener captures this row's model; the listener is replaced on every
        // bind, so a recycled row reports the item it now shows.
        final NewBusinessCat commonModel = list.get(position);
        holder.tvName.setText(commonModel.getName());
        // Whatever getColor returns is passed to Glide as the image source.
        Glide.with(context).load(commonModel.getColor()).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type check is on the context object itself, so a wrapper around either
                // activity matches neither branch.
                if (context instanceof CreateStoreActivity) {
                    ((CreateStoreActivity) context).setCategory(commonModel.getName(), commonModel.getCatId());
                } else if (context instanceof editBusiness) {
                    ((editBusiness) context).setCategory(commonModel.getName(), commonModel.getCatId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
