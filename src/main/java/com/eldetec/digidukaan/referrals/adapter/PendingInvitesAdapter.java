/*
 * Displays pending referral invites as cards with a two-step progress track and one action area,
 * both chosen by the model's balance status. Binding sets the icons iv2 and iv3, the dotted
 * connectors view1 and view2, and which of rlRemind, rlCollect or linearClaimed is visible. It
 * then wires the clicks: share calls the fragment's sendInviteSMS with the phone, collect opens
 * its bottom sheet with id, phone and fb id, and delete asks it to delete by id, fb id and
 * position. Every click handler calls the fragment given to the constructor, so that fragment must
 * not be null.
 */
package com.eldetec.digidukaan.referrals.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.ReferModel;
import com.eldetec.digidukaan.referrals.fragments.PendingInvitesFragment;

import java.util.ArrayList;

public class PendingInvitesAdapter extends RecyclerView.Adapter<PendingInvitesAdapter.ViewHolder> {

    private Context context;
    /**
     * Backs getItemCount and binding; the adapter keeps the caller's reference rather than its own
     * list.
     */
    private ArrayList<ReferModel> list;
    private PendingInvitesFragment pendingInvitesFragment;
    private String language;

    public PendingInvitesAdapter(Context context, ArrayList<ReferModel> referModelsPending, PendingInvitesFragment pendingInvitesFragment) {
        this.context = context;
        this.list = referModelsPending;
        this.pendingInvitesFragment = pendingInvitesFragment;
    }

    @NonNull
    @Override
    public PendingInvitesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlayout_pending_invites, parent, false);
        return new PendingInvitesAdapter.ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull final PendingInvitesAdapter.ViewHolder holder, final int position) {
        final ReferModel commonModel = list.get(position);
        // A model with name N and phone P is shown as "N (P)".
        holder.tvName.setText(commonModel.getName() + " (" + commonModel.getPhone() + ")");

        // Every case sets all seven views (two icons, two connectors, three action areas) because
        // a recycled holder keeps whatever the previous row set.
        switch (commonModel.getBalanceStatus()) {
            // Status 2 checks the second step only and colours the first connector orange; the
            // remind area stays available.
            case 2:
                holder.iv2.setImageResource(R.drawable.ic_check_circle_black_24dp);
                holder.iv3.setImageResource(R.drawable.ic_check_circle_gray_24dp);
                holder.view1.setBackgroundResource(R.drawable.vertical_dots_orange);
                holder.view2.setBackgroundResource(R.drawable.vertical_dots);
                holder.rlRemind.setVisibility(View.VISIBLE);
                holder.rlCollect.setVisibility(View.GONE);
                holder.linearClaimed.setVisibility(View.GONE);
                break;
            // Status 3 checks both steps with both connectors orange and swaps the remind area for
            // the collect area.
            case 3:
                holder.iv2.setImageResource(R.drawable.ic_check_circle_black_24dp);
                holder.iv3.setImageResource(R.drawable.ic_check_circle_black_24dp);
                holder.view1.setBackgroundResource(R.drawable.vertical_dots_orange);
                holder.view2.setBackgroundResource(R.drawable.vertical_dots_orange);
                holder.rlRemind.setVisibility(View.GONE);
                holder.rlCollect.setVisibility(View.VISIBLE);
                holder.linearClaimed.setVisibility(View.GONE);
                break;
            // Status 6 shows the same completed track as 3 but shows linearClaimed instead of the
            // collect area.
            case 6:
                holder.iv2.setImageResource(R.drawable.ic_check_circle_black_24dp);
                holder.iv3.setImageResource(R.drawable.ic_check_circle_black_24dp);
                holder.view1.setBackgroundResource(R.drawable.vertical_dots_orange);
                holder.view2.setBackgroundResource(R.drawable.vertical_dots_orange);
                holder.rlRemind.setVisibility(View.GONE);
                holder.rlCollect.setVisibility(View.GONE);
                holder.linearClaimed.setVisibility(View.VISIBLE);
                break;
            // Any other status, such as 1 or 5, shows both steps gray with plain connectors and
            // the remind area.
            default:
                holder.iv2.setImageResource(R.drawable.ic_check_circle_gray_24dp);
                holder.iv3.setImageResource(R.drawable.ic_check_circle_gray_24dp);
                holder.view1.setBackgroundResource(R.drawable.vertical_dots);
                holder.view2.setBackgroundResource(R.drawable.vertical_dots);
                holder.rlRemind.setVisibility(View.VISIBLE);
                holder.rlCollect.setVisibility(View.GONE);
                holder.linearClaimed.setVisibility(View.GONE);
                break;
        }

        // WhatsApp reminder currently does nothing
        holder.linearWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Asks the fragment to send the invite by SMS to this row's phone number.
        holder.linearShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingInvitesFragment.sendInviteSMS(commonModel.getPhone());
            }
        });

        // Passes the model's id, phone and fb id so the fragment's bottom sheet acts on this
        // specific invite.
        holder.btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingInvitesFragment.showBottomSheet(commonModel.getId(), commonModel.getPhone(), commonModel.getFb_id());
            }
        });

        holder.ibDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured at bind time, not the holder's adapter position
                // at the moment of the click.
                pendingInvitesFragment.deleteInvite(commonModel.getId(), commonModel.getFb_id(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds every card view once per holder. tvRemind, tvReceive, txtSent, txtInstalled, txtEntry,
     * txtWhatsApp, txtSms and tvCongrats are held but not set by onBindViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        View view1, view2;
        ImageView iv2, iv3;
        TextView tvRemind;
        LinearLayout linearWhatsApp, linearShare;
        RelativeLayout rlRemind, rlCollect;
        Button btnCollect;
        TextView tvReceive;
        TextView txtSent, txtInstalled, txtEntry;
        TextView txtWhatsApp, txtSms;
        TextView tvCongrats;
        ImageButton ibDelete;
        LinearLayout linearClaimed;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            view1 = itemView.findViewById(R.id.view1);
            view2 = itemView.findViewById(R.id.view2);
            iv2 = itemView.findViewById(R.id.iv2);
            iv3 = itemView.findViewById(R.id.iv3);
            tvRemind = itemView.findViewById(R.id.tvRemind);
            linearWhatsApp = itemView.findViewById(R.id.linearWhatsApp);
            linearShare = itemView.findViewById(R.id.linearShare);
            rlRemind = itemView.findViewById(R.id.rlRemind);
            rlCollect = itemView.findViewById(R.id.rlCollect);
            btnCollect = itemView.findViewById(R.id.btnCollect);
            tvReceive = itemView.findViewById(R.id.tvReceive);
            txtSent = itemView.findViewById(R.id.txtSent);
            txtInstalled = itemView.findViewById(R.id.txtInstalled);
            txtEntry = itemView.findViewById(R.id.txtEntry);
            txtWhatsApp = itemView.findViewById(R.id.txtWhatsApp);
            txtSms = itemView.findViewById(R.id.txtSms);
            tvCongrats = itemView.findViewById(R.id.tvCongrats);
            ibDelete = itemView.findViewById(R.id.ibDelete);
            linearClaimed = itemView.findViewById(R.id.linearClaimed);
        }
    }

}
