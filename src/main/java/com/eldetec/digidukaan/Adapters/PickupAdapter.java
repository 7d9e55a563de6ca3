/*
 * Shows shipment pickup entries from PickupModel in a RecyclerView, using the pickup_location_item
 * layout, and reports taps to the host. The caller's list object is kept and read on every bind
 * and count. Each row shows shipment address, shipper id, city and shipment name, and a tap on the
 * row sends the shown shipper id to OnClickRecyclerChild.myCallback.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.PickupModel;

import java.util.ArrayList;

public class PickupAdapter extends RecyclerView.Adapter<PickupAdapter.ViewHolder> implements Filterable
{
    String mId;
    private Context context;
    public int catCount = 0;
    public ArrayList<PickupModel> _search;
    public ArrayList<PickupModel> list;
    RelativeLayout endRv;
    OnClickRecyclerChild nClickRecyclerChild;

    /**
     * Host callbacks; only myCallback is called in this adapter, never edit.
     */
    public interface OnClickRecyclerChild
    {
        void myCallback(String id);
        void edit(String id);
    }

    /**
     * The list is kept as given, so the caller's later changes show after a notify call.
     */
    public PickupAdapter(Context context, ArrayList<PickupModel> pickupListModels, OnClickRecyclerChild nClickRecyclerChild)
    {
        this.context=context;
        this.list= pickupListModels;
        this.nClickRecyclerChild=nClickRecyclerChild;

    }

    @NonNull
    @Override
    public PickupAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.pickup_location_item,parent,false);
        return new PickupAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PickupAdapter.ViewHolder holder, final int position)
    {
        holder.address.setText(list.get(position).getShipment_address());
        holder.id.setText(list.get(position).getShipper_id());
        holder.city.setText(list.get(position).getCity_name());
        holder.name.setText(list.get(position).getShipment_name());
        holder.rv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The id is read from the TextView when tapped, so it is the shipper id last bound
                // into this holder; exceptions from the callback are not caught here.
                String temp = holder.id.getText().toString();
                nClickRecyclerChild.myCallback(temp);
            }
        });

    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView address, name,id,city;
        RelativeLayout rv;
        RadioButton rb;
        int previous =100;

        ViewHolder(View itemView)
        {
            super(itemView);
            address=itemView.findViewById(R.id.address);
            id=itemView.findViewById(R.id.id);
            city=itemView.findViewById(R.id.city);
            rb = itemView.findViewById(R.id.rb);
            rv = itemView.findViewById(R.id.rv);
            name = itemView.findViewById(R.id.name);

        }


    }

    @Override
    public Filter getFilter()
    {
        return null;
    }
}
