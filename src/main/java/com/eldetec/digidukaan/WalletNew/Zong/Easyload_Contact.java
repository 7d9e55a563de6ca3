/*
 * RecyclerView adapter for phone contacts that shows each contact's initials, name and number.
 * When the contact already exists as a party, it also shows a green customer or supplier label.
 * The constructor keeps the given list as both list, which rows read, and the final _search, the
 * full set that every query scans. It also stores clientType, which decides how a contact's type
 * is labelled. getFilter's Filter finds the matches, then publishResults swaps them into list,
 * refreshes, and tells an EasyloadActivity host whether to show its number layout. Tapping a row
 * passes the contact's switch id, type, name, number and fb id to save on whichever of three host
 * activities the context is.
 */
package com.eldetec.digidukaan.WalletNew.Zong;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.EasyloadActivity;
import com.eldetec.digidukaan.WalletNew.Ufone.UfoneActivity;
import com.eldetec.digidukaan.model.ContactsModel;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.ArrayList;

public class Easyload_Contact extends RecyclerView.Adapter<Easyload_Contact.ViewHolder> implements Filterable  {
    private final Context context;
    private ArrayList<ContactsModel> list;
    private int clientType;
    private final String language;

    public Easyload_Contact(Context context, ArrayList<ContactsModel> list, int clientType) {
        this.context = context;
        this.list = list;
        this._search = list;
        this.clientType = clientType;
        language = SharedPreferenceClass.getValue("language","");
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlayout_contacts, parent, false);
        return new ViewHolder(v);
    }



    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
       // All binding, including setting the click listener, is inside the try. If anything throws,
       // the exception is printed and the holder keeps whatever it was showing before.
       try {
            final ContactsModel commonModel = list.get(i);
            final String switchId = commonModel.getSwitchId();
            final String name = commonModel.getName();
            final String phone = commonModel.getNumber();

           holder.tvInitials.setText(commonModel.getInitials());
           holder.tvName.setText(name);
           holder.tvPhone.setText(phone);

           boolean exists = commonModel.isExists();
           int type = commonModel.getType();

           // How the label is chosen: with clientType 1, type 1 shows supplier and any other type
           // shows customer. With any other clientType, type 0 shows customer and any other type
           // shows supplier. So types 0 and 1 read the same either way, but type 2 shows customer
           // when clientType is 1 and supplier otherwise.
           if (exists) {
               if(clientType == 1) {
                   if(type == 1)
                   {
                       holder.tvStatus.setTextColor(Color.parseColor("#009900"));
                       holder.tvStatus.setText(R.string.supplier);
                   }
                   else
                   {
                       holder.tvStatus.setTextColor(Color.parseColor("#009900"));
                       holder.tvStatus.setText(R.string.customer);
                   }
               }
               else
               {
                   if(type == 0)
                   {
                       holder.tvStatus.setTextColor(Color.parseColor("#009900"));
                       holder.tvStatus.setText(R.string.customer);
                   }
                   else
                   {
                       holder.tvStatus.setTextColor(Color.parseColor("#009900"));
                       holder.tvStatus.setText(R.string.supplier);
                   }
               }
               holder.tvStatus.setVisibility(View.VISIBLE);
           } else {
               // Contacts that are not yet saved get an empty, hidden label. Clearing it matters
               // because holders are recycled and would otherwise keep a previous row's label.
               holder.tvStatus.setTextColor(Color.parseColor("#f2f2f2"));
               holder.tvStatus.setText("");
               holder.tvStatus.setVisibility(View.GONE);
           }

            // The listener closes over the bound model, so a tap reports the contact shown when
            // the row was bound, along with its own type rather than clientType.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the context is none of the three host activities, the tap is ignored.
                    if (context instanceof EasyloadActivity) {
                        ((EasyloadActivity)context).save(commonModel.getSwitchId(),type, name, phone,commonModel.getFb_id());
                    } else if (context instanceof ZongActivity) {
                        ((ZongActivity)context).save(commonModel.getSwitchId(),type, name, phone,commonModel.getFb_id());
                    } else if (context instanceof UfoneActivity) {
                        ((UfoneActivity)context).save(commonModel.getSwitchId(),type, name, phone,commonModel.getFb_id());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvPhone, tvStatus, tvInitials;
        public ViewHolder(View itemView) {
            super(itemView);
            tvInitials = itemView.findViewById(R.id.tvInitials);
            tvName = itemView.findViewById(R.id.tvName);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }//constructor
    }//viewholder

    ///search


    private final ArrayList<ContactsModel> _search;
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {


                // Names are lowercased before matching, but numbers are compared as stored: " 123
                // " trims to "123" and matches any number containing those digits.
                String query = charSequence.toString().toLowerCase().trim();
                ArrayList<ContactsModel> filtered;
                if (query.isEmpty()) {
                    // A blank query returns _search itself, so the full contact list comes back.
                    filtered = _search;
                } else {
                    ArrayList<ContactsModel> _list = new ArrayList<>();
                    for (ContactsModel row : _search) {
                        if (row.getName().toLowerCase().contains(query) || row.getNumber().contains(query)) {
                            _list.add(row);
                        }
                    }
                    filtered = _list;
                }
                FilterResults results = new FilterResults();
                results.values = filtered;
                return results;

            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                list = (ArrayList<ContactsModel>) results.values;
                notifyDataSetChanged();
                // The cast succeeds only when the host is an EasyloadActivity. For any other host,
                // the ClassCastException is caught and printed, so only the list refresh takes
                // effect.
                try {
                    // An empty result calls holdNumberLayout(GONE, VISIBLE) and any match calls
                    // holdNumberLayout(VISIBLE, GONE); what each argument controls is defined by
                    // the activity.
                    if(list.size() == 0) {
                        ((EasyloadActivity)context).holdNumberLayout(View.GONE, View.VISIBLE);
                    }
                    else {
                        ((EasyloadActivity)context).holdNumberLayout(View.VISIBLE, View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };

    }


}
