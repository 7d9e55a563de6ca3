/*
 * Lists contacts as invite cards that can be narrowed with a search string. Binding shows
 * initials, name and number, and either a bar area or an Invite button depending on the contact's
 * type. Tapping Invite calls InvitesActivity.sendInvite, guarded by the shared sending flag.
 * getFilter searches the full list kept in _search, replaces the displayed list with the matches
 * and redraws. The context must be an InvitesActivity, because the click handler casts it to that
 * type.
 */
package com.eldetec.digidukaan.referrals.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.ContactsModel;
import com.eldetec.digidukaan.referrals.InvitesActivity;

import java.util.ArrayList;

public class InviteContactsAdapter extends RecyclerView.Adapter<InviteContactsAdapter.ViewHolder> implements Filterable {

    private final Context context;
    /**
     * The list currently displayed; filtering swaps this reference, and getItemCount and binding
     * both read it.
     */
    private ArrayList<ContactsModel> list;
    /**
     * Shared by all rows: while it is true, a tap on any row's Invite button does nothing. The
     * adapter only ever sets it to true; as a public field, code outside the adapter can clear it.
     */
    public boolean sending = false;
    private String language;

    // Full, unfiltered contact list used as the source for filtering
    private final ArrayList<ContactsModel> _search;

    /**
     * list and _search start as the same list object, so until a filter publishes, the displayed
     * list and the searched list are one.
     */
    public InviteContactsAdapter(Context context, ArrayList<ContactsModel> inviteContactsModels) {
        this.context = context;
        this.list = inviteContactsModels;
        this._search = inviteContactsModels;
    }

    @NonNull
    @Override
    public InviteContactsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlayout_invite_contacts, parent, false);
        return new InviteContactsAdapter.ViewHolder(row);

    }

    @Override
    public void onBindViewHolder(@NonNull final InviteContactsAdapter.ViewHolder holder, final int position) {
        final ContactsModel commonModel = list.get(position);

        final String name = commonModel.getName();
        final String phone = commonModel.getNumber();

        holder.tvInitials.setText(commonModel.getInitials());
        holder.tvName.setText(name);
        holder.tvPhone.setText(phone);

        // Type 1 shows linearBar and hides the button, and any other type shows the button. Both
        // views are set on every bind because holders are recycled.
        if (commonModel.getType() == 1) {
            holder.linearBar.setVisibility(View.VISIBLE);
            holder.btnInvite.setVisibility(View.GONE);
        }
        else {
            holder.btnInvite.setVisibility(View.VISIBLE);
            holder.linearBar.setVisibility(View.GONE);
        }

        // name, phone, position and commonModel are captured at bind time, and the listener is
        // replaced on each bind, so a recycled holder always invites its current contact.
        holder.btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap before the flag is cleared, on this row or any other, starts no
                // further send.
                if (!sending) {
                    sending = true;
                    ((InvitesActivity) context).sendInvite(name, phone, position, commonModel);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvInitials, tvName, tvPhone;
        Button btnInvite;
        LinearLayout linearBar;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvInitials = itemView.findViewById(R.id.tvInitials);
            tvName = itemView.findViewById(R.id.tvName);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            btnInvite = itemView.findViewById(R.id.btnInvite);
            linearBar = itemView.findViewById(R.id.linearBar);
        }
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread, so only
     * publishResults touches list and notifies the view.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is lowercased and trimmed. An input that trims to empty, such as "  ",
                // restores the whole _search list.
                String query = constraint.toString().toLowerCase().trim();
                ArrayList<ContactsModel> filtered;
                if (query.isEmpty()) {
                    filtered = _search;
                }
                else {
                    ArrayList<ContactsModel> filteredList = new ArrayList<>();
                    for (ContactsModel contact : _search) {
                        // The name match ignores case. The number is matched as a plain substring
                        // against the lowercased query, so "987" matches "98765".
                        if (contact.getName().toLowerCase().contains(query) || contact.getNumber().contains(query) )
                            filteredList.add(contact);
                    }
                    filtered = filteredList;
                }

                FilterResults results = new FilterResults();
                results.values = filtered;
                return results;
            }

            @Override
            protected void publishResults(CharSequence filterString, FilterResults filterResults) {
                // Both branches of performFiltering store an ArrayList<ContactsModel>, which this
                // unchecked cast relies on.
                list = (ArrayList<ContactsModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
