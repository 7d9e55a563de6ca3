/*
 * Lists contacts or ledger parties for selection and hands the chosen one to the hosting activity.
 * onBindViewHolder picks one of two row styles by listType: 0 shows a date, a preformatted balance
 * and a coloured status, any other value shows the phone and a customer or supplier tag. The
 * filter searches _search, which is the list given to the constructor, and publishResults swaps
 * the live list and redraws. A tap calls save on whichever of EasyloadActivity, ZongActivity or
 * UfoneActivity is the context.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.EasyloadActivity;
import com.eldetec.digidukaan.WalletNew.Ufone.UfoneActivity;
import com.eldetec.digidukaan.WalletNew.Zong.ZongActivity;
import com.eldetec.digidukaan.model.ContactsModel;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.ArrayList;

public class PartySelectionAdapter extends RecyclerView.Adapter<PartySelectionAdapter.ViewHolder> implements Filterable
{
    private final Context context;
    private ArrayList<ContactsModel> list;
    /**
     * Unfiltered source for the filter; it starts as the same object as list, but list is replaced
     * by each filter result while this stays put.
     */
    private final ArrayList<ContactsModel> _search;
    private final String language;

    public PartySelectionAdapter(Context context, ArrayList<ContactsModel> list)
    {
        this.context = context;
        this.list = list;
        this._search = list;
        // Read once at construction from shared preferences under the key "language", with "" as
        // the fallback.
        language = SharedPreferenceClass.getValue("language", "");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlayout_party_selection,parent,false);
        return new PartySelectionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position)
    {
        // Any exception during binding is printed and swallowed, leaving the row with whatever
        // views were set before it failed.
        try
        {
            final ContactsModel contactsModel = list.get(position);
            final int type = contactsModel.getType();
            final String sId = contactsModel.getSwitchId();
            final String name = contactsModel.getName();
            final String phone = contactsModel.getNumber();
            final int listType = contactsModel.getListType();

            boolean exists = contactsModel.isExists();

            holder.tvInitials.setText(contactsModel.getInitials());
            // Type 2 rows use the phone number as their title; every other type uses the name.
            if (type==2)
            {
                holder.tvName.setText(phone);
            }
            else
            {
                holder.tvName.setText(name);
            }


            // In the balance style the phone view shows the entry's date text and the amount view
            // the already formatted balance string.
            if (listType==0)
            {
                double balance = contactsModel.getBalance();

                holder.tvPhone.setText(contactsModel.getDateTime());
                holder.tvAmount.setText(contactsModel.getShowBalance());

                // For type 0 the balance sign picks colour and label: 250 gives a red amount with
                // youwillget, -250 a green one with you_ll_give, and 0 the heading colour with an
                // empty status.
                if (type==0)
                {
                    holder.tvInitials.setTextColor(context.getResources().getColor(R.color.BtnNewOrange));
                    if (balance>0)
                    {
                        holder.tvAmount.setTextColor(Color.parseColor("#F00000"));
                        holder.tvStatus.setText(context.getResources().getString(R.string.youwillget));
                    }
                    else if (balance<0)
                    {
                        holder.tvAmount.setTextColor(Color.parseColor("#009900"));
                        holder.tvStatus.setText(context.getResources().getString(R.string.you_ll_give));
                    }
                    else
                    {
                        holder.tvAmount.setTextColor(context.getResources().getColor(R.color.headingTxtColor));
                        holder.tvStatus.setText("");
                    }

                    // Every branch sets the visibility of both ivThumb and tvInitials so a
                    // recycled view never keeps the other branch's state.
                    holder.ivThumb.setVisibility(View.GONE);
                    holder.tvInitials.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Type 2 rows show the model's image resource in place of the initials and use
                    // the balance label for either sign, so only the colour tells the sign.
                    if (type==2)
                    {
                        holder.tvInitials.setTextColor(context.getResources().getColor(R.color.colorGreen));
                        if (balance>0)
                        {
                            holder.tvAmount.setTextColor(Color.parseColor("#F00000"));
                            holder.tvStatus.setText(context.getResources().getString(R.string.balance));
                        }
                        else if (balance<0)
                        {
                            holder.tvAmount.setTextColor(Color.parseColor("#009900"));
                            holder.tvStatus.setText(context.getResources().getString(R.string.balance));
                        }
                        else
                        {
                            holder.tvAmount.setTextColor(context.getResources().getColor(R.color.headingTxtColor));
                            holder.tvStatus.setText("");
                        }

                        holder.ivThumb.setImageResource(contactsModel.getImage());
                        holder.ivThumb.setVisibility(View.VISIBLE);
                        holder.tvInitials.setVisibility(View.GONE);
                    }

                    else
                    {
                        // Remaining types: a positive balance is labelled advance and a negative
                        // one you_ll_give.
                        holder.tvInitials.setTextColor(context.getResources().getColor(R.color.colorGreen));
                        if (balance>0)
                        {
                            holder.tvAmount.setTextColor(Color.parseColor("#F00000"));
                            holder.tvStatus.setText(context.getResources().getString(R.string.advance));
                        }
                        else if (balance<0)
                        {
                            holder.tvAmount.setTextColor(Color.parseColor("#009900"));
                            holder.tvStatus.setText(context.getResources().getString(R.string.you_ll_give));
                        }
                        else
                        {
                            holder.tvAmount.setTextColor(context.getResources().getColor(R.color.headingTxtColor));
                            holder.tvStatus.setText("");
                        }

                        holder.ivThumb.setVisibility(View.GONE);
                        holder.tvInitials.setVisibility(View.VISIBLE);
                    }
                }

                // Forced visible because the contact style below may have hidden it on this
                // recycled view.
                holder.tvStatus.setVisibility(View.VISIBLE);
            }
            else
            {
                // Contact style: the phone is shown and the amount is left empty.
                holder.tvPhone.setText(phone);

                // Saved parties are tagged customer when type is 0 and supplier for any other
                // type.
                if (exists)
                {
                    if (type==0)
                    {
                        holder.tvStatus.setText(R.string.customer);
                        holder.tvInitials.setTextColor(context.getResources().getColor(R.color.BtnNewOrange));
                    }
                    else
                    {
                        holder.tvStatus.setText(R.string.supplier);
                        holder.tvInitials.setTextColor(context.getResources().getColor(R.color.colorGreen));
                    }
                    holder.tvStatus.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Unsaved contacts get orange initials and the status line is removed from
                    // layout with GONE.
                    holder.tvInitials.setTextColor(context.getResources().getColor(R.color.BtnNewOrange));

                    holder.tvStatus.setText("");
                    holder.tvStatus.setVisibility(View.GONE);
                }

                holder.ivThumb.setVisibility(View.GONE);
                holder.tvInitials.setVisibility(View.VISIBLE);
                // Cleared so a recycled balance row does not leave its amount behind.
                holder.tvAmount.setText("");
            }

            // Dispatch goes by the runtime class of context, and any other host makes the tap do
            // nothing; sId, type, name and phone are captured at bind time, while the fb id is
            // read from list at tap time using the bind position.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (context instanceof EasyloadActivity)
                    {
                        ((EasyloadActivity)context).save(sId,type,name,phone,list.get(position).getFbId());
                    }
                    else if (context instanceof ZongActivity)
                    {
                        ((ZongActivity)context).save(sId,type,name,phone, list.get(position).getFbId());
                    }
                    else if (context instanceof UfoneActivity)
                    {
                        ((UfoneActivity)context).save(sId,type,name,phone, list.get(position).getFbId());
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvInitials, tvName, tvPhone, tvStatus, tvAmount;
        ImageView ivThumb;

        ViewHolder(View itemView)
        {
            super(itemView);

            tvInitials = itemView.findViewById(R.id.tvInitials);
            tvName = itemView.findViewById(R.id.tvName);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            ivThumb = itemView.findViewById(R.id.ivThumb);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // The query is lowercased and trimmed; an empty query gives back the _search list
                // object itself rather than a copy.
                String charString = constraint.toString().toLowerCase().trim();
                ArrayList<ContactsModel> result;
                if (charString.isEmpty()) {
                    result = _search;
                } else {

                    ArrayList<ContactsModel> filteredList = new ArrayList<>();
                    for (ContactsModel row : _search) {

                        // The name match ignores case while the number is checked as a plain
                        // substring of the lowercased query, e.g. "sh" matches "Shop One"; each
                        // row needs a non-null name and number here.
                        if (row.getName().toLowerCase().contains(charString) || row.getNumber().contains(charString)) {
                            filteredList.add(row);
                        }


                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter runs performFiltering on a worker thread and publishResults on the UI
                // thread, so list is swapped here before the redraw.
                list = (ArrayList<ContactsModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };

    }
}
