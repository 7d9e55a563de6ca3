/*
 * Shows referral entries as cards inflated from cardlayout_earned, one card per ReferModel in the
 * list given to the constructor. Each card shows the name with the phone in parentheses, and
 * either a paid block or a receive label depending on the model's balance status. The adapter
 * keeps a reference to the caller's list, so later changes to that list appear only after the
 * adapter is notified.
 */
package com.eldetec.digidukaan.referrals.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.ReferModel;
import com.eldetec.digidukaan.referrals.fragments.EarnedFragment;

import java.util.ArrayList;

public class EarnedAdapter extends RecyclerView.Adapter<EarnedAdapter.ViewHolder> {

    private Context context;
    /**
     * Backs both getItemCount and onBindViewHolder, so every bound position must be below its
     * size.
     */
    private ArrayList<ReferModel> list;
    private EarnedFragment earnedFragment;
    private String language;

    public EarnedAdapter(Context context, ArrayList<ReferModel> earnedList, EarnedFragment earnedFragment) {
        this.context = context;
        this.list = earnedList;
        this.earnedFragment = earnedFragment;
    }

    @NonNull
    @Override
    public EarnedAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still applies the layout params from the card's root.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlayout_earned, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull EarnedAdapter.ViewHolder holder, int position) {
        final ReferModel commonModel = list.get(position);
        // A model with name N and phone P is shown as "N (P)".
        holder.tvName.setText(commonModel.getName() + " (" + commonModel.getPhone() + ")");

        // Only balance status 5 shows linearPaid, and any other value, such as 0 or 2, shows
        // tvReceive. Both branches set both views because a recycled holder may still show the
        // previous row's state.
        if (commonModel.getBalanceStatus() == 5) {
            holder.linearPaid.setVisibility(View.VISIBLE);
            holder.tvReceive.setVisibility(View.GONE);
        }
        else {
            holder.linearPaid.setVisibility(View.GONE);
            holder.tvReceive.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per holder so binding avoids repeated findViewById calls;
     * txtSent, txtInstalled, txtEntry and tvRemind are found but not set by onBindViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvReceive;
        LinearLayout linearPaid;
        TextView txtSent, txtInstalled, txtEntry, tvRemind;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvReceive = itemView.findViewById(R.id.tvReceive);
            linearPaid = itemView.findViewById(R.id.linearPaid);
            txtSent = itemView.findViewById(R.id.txtSent);
            txtInstalled = itemView.findViewById(R.id.txtInstalled);
            txtEntry = itemView.findViewById(R.id.txtEntry);
            tvRemind = itemView.findViewById(R.id.tvRemind);
        }
    }

}
