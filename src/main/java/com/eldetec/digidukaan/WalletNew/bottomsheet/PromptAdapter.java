/*
 * Binds each campaign model to a card with its title, its description and a banner that Glide
 * loads from the model's action URL. The click handler casts the adapter's context to
 * PromptVertical, so the adapter must be created with that activity as its context.
 */
package com.eldetec.digidukaan.WalletNew.bottomsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Adapter.WalletDetailModel;
import com.eldetec.digidukaan.WalletNew.PromptVertical;

import java.util.ArrayList;

/**
 * The active campaigns: banner image, title and description. Tapping one opens it through
 * PromptVertical.PromptNext.
 */
public class PromptAdapter extends RecyclerView.Adapter<PromptAdapter.ViewHolder> {

    /**
     * Held by reference, and getItemCount reads its current size, so the owner must call a notify
     * method after changing it.
     */
    ArrayList<WalletDetailModel> list;
    Context context;

    public PromptAdapter(ArrayList<WalletDetailModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_prompt, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final WalletDetailModel model = list.get(position);
        holder.tvTitle.setText(model.getTitle());
        holder.tvDescription.setText(model.getDescription());
        // Glide is tied to the given context, so banner loads follow that activity's lifecycle.
        Glide.with(context).load(model.getActionUrl()).into(holder.ivBanner);
        // A new listener is set on every bind and captures that bind's model, so a recycled card
        // opens its current campaign, not the previous one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PromptVertical) context).PromptNext(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBanner;
        TextView tvTitle, tvDescription;

        public ViewHolder(View itemView) {
            super(itemView);
            ivBanner = itemView.findViewById(R.id.ivBanner);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDescription = itemView.findViewById(R.id.tvDescription);
        }
    }
}
