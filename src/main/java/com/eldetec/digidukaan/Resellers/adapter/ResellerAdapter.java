/*
 * Shows a list of resellers in a RecyclerView. Each row has a name, address, phone number, a
 * two-letter initials avatar and a status badge. Accept, reject, call and WhatsApp taps go to a
 * ResellerInterface callback. The callback gets the id or phone text stored in that row's views at
 * bind time. Tapping a row opens the store link in a browser, or asks the callback to show orders
 * when the entry is a reseller. A name filter replaces the shown list with a subset of the
 * constructor's list and tells the callback whether the empty view should show.
 */
package com.eldetec.digidukaan.Resellers.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Resellers.model.ResellerModel;
import com.eldetec.digidukaan.interfaces.ResellerInterface;

import java.util.ArrayList;
import java.util.List;

public class ResellerAdapter extends RecyclerView.Adapter<ResellerAdapter.ViewHolder> implements Filterable {

    /**
     * The list being displayed. The constructor overwrites it, and publishResults later replaces
     * it with each filter result.
     */
    ArrayList<ResellerModel> mList= new ArrayList<>();
    /**
     * The full list from the constructor. Every search starts from this list, so typing a new
     * query never filters an already filtered result.
     */
    ArrayList<ResellerModel> mListSearch;
    private Context mContext;
    List<String> list;
    ResellerInterface resellerInterface;
    String status;

    int position;

    /**
     * The caller's list is stored by reference, not copied, as both the shown list and the search
     * source.
     */
    public ResellerAdapter(Context mContext, ArrayList<ResellerModel> mList, ResellerInterface resellerInterface) {
        this.resellerInterface=resellerInterface;
        this.mContext = mContext;
        this.mList = mList;
        mListSearch = mList;
        this.status = status;
        this.position = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reseller_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The position indexes the current mList. After filtering, that is the filtered list, not
        // the full one.
        ResellerModel pm = mList.get(position);
        holder.name.setText(pm.getName());
        holder.Count.setText(pm.getAddress());
        holder.tvNumber.setText(pm.getPhonrNumber());
        // Initials shown in the avatar circle
        String img = "";
        // A null name leaves the avatar text empty.
        if (pm.getName()!=null){
            // For a multi-word name, the first letters of the first two words are used. For
            // example, "Green Mart" gives "GM".
            if (pm.getName().trim().contains(" ")) {
                String[] name = pm.getName().trim().split(" ");
                if (name.length >= 2) {
                    img = String.valueOf(name[0].charAt(0));
                    if (img.length() > 0) {
                        // With two spaces in a row, as in "A  B", name[1] is empty and charAt
                        // throws. The catch keeps just "A".
                        try {
                            img = img + String.valueOf(name[1].charAt(0));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                } else {
                    // For a single word, up to the first two characters are taken. For example,
                    // "Shop" gives "Sh" and "X" gives "X".
                    if (pm.getName().trim().length() >= 1) {
                        if (pm.getName().trim().length() > 1) {
                            img = pm.getName().trim().substring(0, 2);
                        } else {
                            img = pm.getName().trim().substring(0, 1);
                        }
                    } else {
                        // Reached only when the trimmed name is empty, so the avatar shows an
                        // empty string.
                        img = pm.getName().trim();
                    }
                }
            }else {
                if (pm.getName().trim().length() >= 1) {
                    if (pm.getName().trim().length() > 1) {
                        img = pm.getName().trim().substring(0, 2);
                    } else {
                        img = pm.getName().trim().substring(0, 1);
                    }
                } else {
                    img = pm.getName().trim();
                }
            }
        }
        holder.nameImagetxt.setText(img);
        try{
            // The id is kept as text in tvId because the accept and reject click handlers read it
            // back from there, not from the model.
            holder.tvId.setText(String.valueOf(pm.getId()));
        }catch (Exception ex){
            ex.printStackTrace();
        }
        holder.tvWhatsapp.setText(pm.getPhonrNumber());
        holder.tvCall.setText(pm.getPhonrNumber());
        holder.tvStore.setText(pm.getStoreUrl());

        // Status 1 is accepted: only the reject control shows, labelled as remove. Status 2 is
        // rejected: only accept shows. Any other value is pending: both show. Every branch sets
        // the visibility of both controls, so a recycled row never keeps the previous item's
        // state.
        if (pm.getStatus()==1){
            try{
                holder.drawable.setBackground(mContext.getResources().getDrawable(R.drawable.green_new_round));
            }catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            holder.status.setText(R.string.aceepted_);
            holder.rvAccept.setVisibility(View.GONE);
            holder.rvReject.setVisibility(View.VISIBLE);
            holder.tvRec.setText(R.string.remove);
            if (pm.getReseller()){

            }
        }else if (pm.getStatus()==2){
            try{
                holder.drawable.setBackground(mContext.getResources().getDrawable(R.drawable.badgered));
            }catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            holder.status.setText(R.string.rejected);
            holder.rvAccept.setVisibility(View.VISIBLE);
            holder.rvReject.setVisibility(View.GONE);
            holder.tvPos.setText(R.string.accept_);
        }
        else {
            try{
                holder.drawable.setBackground(mContext.getResources().getDrawable(R.drawable.new_low_round_orange));
            }catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            holder.rvAccept.setVisibility(View.VISIBLE);
            holder.rvReject.setVisibility(View.VISIBLE);
            holder.tvPos.setText(R.string.accept_);
            holder.tvRec.setText(R.string.reject_);
            holder.status.setText(R.string.pending_);
        }
        // A new listener is set on each bind and captures this row's model. A recycled holder
        // therefore always acts on the item it currently shows.
        holder.rv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a non-reseller entry, the store URL is appended to a base address and opened
                // with ACTION_VIEW. Any exception from startActivity, such as no app able to open
                // it, is shown as a toast.
                if (!pm.getReseller()){
                    String url = pm.getStoreUrl();
                    try {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse( "https://store.example/" + url));
                        mContext.startActivity(myIntent);
                    } catch (Exception e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // The phone number is passed as the first argument and the name as the second.
                    resellerInterface.viewOrders(String.valueOf(pm.getPhonrNumber()), pm.getName());
                }
            }
        });

        // This runs after the status branch and overrides it, so non-reseller rows never show
        // accept or reject, whatever their status.
        if (!pm.getReseller()){
            holder.rvAccept.setVisibility(View.GONE);
            holder.rvReject.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 when the shown list is null, so a null filter result shows as an empty list
        // instead of crashing.
        return mList != null ? mList.size() : 0;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            // Android's Filter runs this off the UI thread. It only reads mListSearch and builds a
            // new list, and mList is swapped later in publishResults.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The match is case-insensitive on the trimmed query. An empty or whitespace-only
                // query returns the full list.
                String charString = constraint.toString().toLowerCase().trim();
                ArrayList<ResellerModel> result;
                if (charString.isEmpty()) {
                    result = mListSearch;
                } else {
                    ArrayList<ResellerModel> filteredList = new ArrayList<>();
                    for (ResellerModel model : mListSearch) {

                        // Entries with a null name are skipped. Matching is by substring, so
                        // "mart" matches "Green Mart".
                        if (model.getName() != null && model.getName().toLowerCase().contains(charString)) {
                            filteredList.add(model);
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
                mList = (ArrayList<ResellerModel>) filterResults.values;//updates arrayList based on filter result
                // An empty or null result passes true to the callback so the no-data view can
                // show. Any match passes false.
                if (mList !=null && mList.size() > 0) {
                    resellerInterface.hideShowNoRv(false);
                } else {
                    resellerInterface.hideShowNoRv(true);
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The click listeners are attached once per holder. Each one reads tvId or tvNumber at click
     * time, so it acts on whichever item was bound last.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder implements ResellerInterface {
        ImageButton menu,call,whatsApp;
        TextView nameImagetxt,name,tvNumber,Count,drawable,tvId,tvPos ,tvRec;
        TextView tvWhatsapp,tvCall;
        RelativeLayout rvAccept,rv,rvReject;
        TextView status,tvStore;
        public ViewHolder(final View itemView) {
            super(itemView);

            menu =  itemView.findViewById(R.id.menu);
            nameImagetxt =  itemView.findViewById(R.id.nameImagetxt);
            name =  itemView.findViewById(R.id.name);
            tvNumber =  itemView.findViewById(R.id.tvNumber);
            Count =  itemView.findViewById(R.id.Count);
            drawable =  itemView.findViewById(R.id.drawable);
            rvAccept =  itemView.findViewById(R.id.rvAccept);
            tvId =  itemView.findViewById(R.id.tvId);
            whatsApp =  itemView.findViewById(R.id.whatsApp);
            call =  itemView.findViewById(R.id.call);
            whatsApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The image button forwards to tvWhatsapp's click. tvWhatsapp is assigned later
                   // in this constructor, but a click can only happen after construction ends, so
                   // it is set by then.
                   tvWhatsapp.performClick();
                }
            });
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number sent is the text shown in tvNumber, which onBindViewHolder fills
                    // from the model's phone number.
                    resellerInterface.call(tvNumber.getText().toString());
                }
            });
            tvPos =  itemView.findViewById(R.id.tvPos);

            tvRec =  itemView.findViewById(R.id.tvRec);
            status =  itemView.findViewById(R.id.status);
            rvReject =  itemView.findViewById(R.id.rvReject);
            drawable =  itemView.findViewById(R.id.drawable);
            tvStore =  itemView.findViewById(R.id.tvUrl);
            rv = itemView.findViewById(R.id.rv);
            tvWhatsapp =  itemView.findViewById(R.id.tvWhatsapp);
            tvCall =  itemView.findViewById(R.id.tvCall);

            tvWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resellerInterface.whatsapp(tvNumber.getText().toString());
                }
            });
            rvAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id=tvId.getText().toString();
                    // The id sent to the callback is the tvId text written during the last bind.
                    resellerInterface.accept(id);                }
            });
            rvReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     // Reject uses the same tvId text as accept, so both act on the currently
                     // bound entry.
                     resellerInterface.reject(tvId.getText().toString());
                }
            });



        }

        @Override
        public void accept(String id) {

        }

        @Override
        public void reject(String id) {

        }

        @Override
        public void hideShowNoRv(boolean show) {

        }

        @Override
        public void whatsapp(String number) {

        }

        @Override
        public void call(String number) {

        }

        @Override
        public void visitStore(String urlStore) {

        }

        @Override
        public void viewOrders(String id, String number) {

        }
    }
}
