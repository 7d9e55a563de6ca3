/*
 * Lists bank account entries, each row showing bank name, account number and a bank icon, and
 * forwards taps to the hosting AdsHome screen. A tap on the row calls BankNext and a tap on the
 * row's more button calls BankPopUp; both receive the same account fields plus the more button
 * view. Icons come from the model's URL when one is usable and otherwise from a bundled drawable.
 * Both kinds of icon load through Glide, so each image view is handled the same way whichever
 * source is used.
 */
package com.eldetec.digidukaan.wallet.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.facebookads.AdsHome;
import com.eldetec.digidukaan.wallet.Model.bankModel;
import com.eldetec.digidukaan.wallet.WalletDetailActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GetBanksAdapter extends RecyclerView.Adapter<GetBanksAdapter.ViewHolder> {
    Context context;
    private ArrayList<bankModel> getbanksList;

    public GetBanksAdapter(ArrayList<bankModel> getbanksList, Context context) {
        this.getbanksList = getbanksList;
        this.context = context;
    }
    @NonNull
    @Override
    public GetBanksAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GetBanksAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardlayout_bank_accounts,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull GetBanksAdapter.ViewHolder holder, int position) {
        // The model is captured as final for the listeners below. Both listeners are set again on
        // every bind, so a recycled holder always acts on its current row.
        final bankModel model = getbanksList.get(position);
        holder.tvName.setText(model.getBankName());
        holder.tvAccount.setText(model.getAccount_number());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an AdsHome context receives the call. The argument order must match
                // BankNext's parameter list, which takes the holder's ibMore view among the
                // account fields.
                if (context instanceof AdsHome) {
                    ((AdsHome) context).BankNext(model.getOutletId(), model.getBankName(), model.getPhone(),
                            model.getAccount_title(), model.getAccount_title(), model.getBank_charges(), model.getAccount_number(), model.getIban_number(),
                            holder.ibMore,model.getBankId(),model.getBank_charges(),model.getTransfer_time());
                } else if (context instanceof WalletDetailActivity) {
                }
            }
        });

        String imageUrl = model.getIcon();
        // The literal text "null" is rejected along with null and empty, so an icon field holding
        // "null" falls back to ic_bank_orange instead of being fetched as a URL.
        if (imageUrl != null && !imageUrl.isEmpty() && !imageUrl.equals("null")) {
            Glide.with(context).load(imageUrl).into(holder.imageView);
        } else {
            // The fallback also goes through Glide rather than setImageDrawable. This replaces
            // Glide's request for this ImageView, so a pending URL load from a recycled row cannot
            // overwrite the bundled icon.
            Drawable drawable = context.getDrawable(R.drawable.ic_bank_orange);
            Glide.with(context).load(drawable).into(holder.imageView);
        }

        holder.ibMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same arguments as the row tap but routes them to BankPopUp, so the
                // host also receives the pressed ibMore view.
                if (context instanceof AdsHome) {
                    ((AdsHome) context).BankPopUp(model.getOutletId(), model.getBankName(), model.getPhone(),
                            model.getAccount_title(), model.getAccount_title(), model.getBank_charges(), model.getAccount_number(), model.getIban_number(),
                            holder.ibMore,model.getBankId(),model.getBank_charges(),model.getTransfer_time());
                } else if (context instanceof WalletDetailActivity) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return getbanksList.size();
    }

    /**
     * Caches the two text views, the icon and the more button found in cardlayout_bank_accounts,
     * so binding does no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName,tvAccount;
        ImageView imageView;
        ImageButton ibMore;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvAccount = itemView.findViewById(R.id.tvAccount);
            imageView = itemView.findViewById(R.id.imageView);
            ibMore = itemView.findViewById(R.id.ibMore);
        }
    }
}
