/*
 * Lists drop-off points and lets the user select one at a time, with the selection kept in each
 * model's selected flag. A tap clears the flag on every model in the full list, sets it on the
 * tapped row, sends that row's sub-city text to the itemClickInterface and redraws all rows. Each
 * bind paints the row background from the flag, so only the marked row keeps the highlight colour.
 * The filter keeps entries whose sub-city, zone or address contains the query. Because filtered
 * lists hold the same model objects as the full list, selection survives filtering.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.itemClickInterface;
import com.eldetec.digidukaan.model.DropOffModel;

import java.util.ArrayList;

public class newDropOffAddapter extends RecyclerView.Adapter<newDropOffAddapter.ViewHolder> implements Filterable {
    private ArrayList<DropOffModel> dropOffModelsList,_search;
    private Context mContext;
    OrderDetail mOrderDetail;
    /**
     * Stays -1 until the first tap, then holds the tapped row's position in the list shown at that
     * time.
     */
    int lastPosition = -1;
    private itemClickInterface mClick;


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_drop_off_list,parent,false);


        return new ViewHolder(v);
    }

    public newDropOffAddapter(ArrayList<DropOffModel> dropOffModelList, Context context, itemClickInterface mClick, OrderDetail OdridActivit) {
        this.mContext = context;
        this.dropOffModelsList = dropOffModelList;
        // The filter reads this full list, while dropOffModelsList is replaced by each filter
        // result.
        this._search = dropOffModelList;
        this.mOrderDetail = OdridActivit;
        this.mClick = mClick;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements itemClickInterface{

        TextView subZone,zone,ecName,ecAddress,cityId;
        RelativeLayout parentRv;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            subZone = itemView.findViewById(R.id.subZone);
            zone = itemView.findViewById(R.id.zone);
            ecName = itemView.findViewById(R.id.ecName);
            ecAddress = itemView.findViewById(R.id.ecAddress);
            parentRv = itemView.findViewById(R.id.parentRv);
            cityId = itemView.findViewById(R.id.cityId);


            parentRv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                            // Paints the tapped row at once; the full redraw below then repaints
                            // every row from its flag.
                            parentRv.setBackgroundColor(Color.parseColor("#FFD3C8"));
                            // On the first tap nothing is cleared, so any selected flags the
                            // models already carried stay set.
                            if(lastPosition != -1){
                                for (DropOffModel m : _search) {
                                    m.setSelected(false);
                                }

                            }
                            // The position indexes the currently shown list. If a filter has kept
                            // two matches, tapping row 0 marks the first match.
                            lastPosition= getAdapterPosition();
                            dropOffModelsList.get(lastPosition).setSelected(true);
                            // The value sent is the sub-city text bound into the row, not a field
                            // read from the model.
                            String subCity = subZone.getText().toString();
                            mClick.action(subCity);
                            // A full redraw is needed so the row that was marked before is
                            // repainted in the unselected colour.
                            notifyDataSetChanged();



                }
            });

        }

        /**
         * Left empty; taps go to the adapter's mClick instead.
         */
        @Override
        public void action(String orderid) {

        }
    }



    @Override
    public void onBindViewHolder(@NonNull newDropOffAddapter.ViewHolder holder, int position) {
        DropOffModel dataModel = new DropOffModel();
        dataModel = dropOffModelsList.get(position);
        holder.ecAddress.setText(dataModel.getEc_address());
        holder.ecName.setText(dataModel.getEc_name());
        holder.zone.setText(dataModel.getZone());
        holder.subZone.setText(dataModel.getSub_city());
        holder.cityId.setText(String.valueOf(dataModel.getCityId()));




        // A selected entry gets the highlight colour and any other entry gets the plain one. Both
        // are set on each bind, so a recycled row never keeps a stale colour.
        if(dataModel.isSelected()){
            holder.parentRv.setBackgroundColor(Color.parseColor("#FFD3C8"));

        }
        else{
            holder.parentRv.setBackgroundColor(Color.parseColor("#FFEEEB"));
        }
    }

    @Override
    public int getItemCount() {
        return dropOffModelsList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased and trimmed before matching, so case and surrounding
                // spaces do not matter.
                String charString = charSequence.toString().toLowerCase().trim();
                ArrayList<DropOffModel> filteredList = new ArrayList<DropOffModel>();
                if (charString.isEmpty()) {
                    // An empty query restores the full list by reference.
                    filteredList = _search;

                } else {
                    for (DropOffModel var : _search) {
                        // The sub-city, zone and address must all be non-null, or toLowerCase
                        // throws during filtering.
                        String branded = var.getSub_city().toLowerCase();
                        String branded1 = var.getZone().toLowerCase();
                        String branded2 = var.getEc_address().toLowerCase();

                        // An entry matches when any of its three fields contains the query. With
                        // "north", an entry is kept if its zone or its address contains that text.
                        if (branded.contains(charString) || branded1.contains(charString) || branded2.contains(charString)) {
                            filteredList.add(var);
                        }

                    }

                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list with the filter result. A selection made before the swap
                // is still visible, because the same model objects are reused.
                dropOffModelsList = (ArrayList<DropOffModel>) filterResults.values;

                notifyDataSetChanged();
            }
        };
    }
}
