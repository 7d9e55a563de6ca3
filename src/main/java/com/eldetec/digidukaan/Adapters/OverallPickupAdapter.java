/*
 * Shows pickup addresses in a RecyclerView and reports taps back to the host screen. The
 * constructor keeps the caller's list object, so getItemCount and each bind read it live, and the
 * host must call a notify method after changing it. Each row shows address, id, city and number,
 * fades the check icon unless the entry is marked default, and a tap on the row passes that row's
 * shown id to OnClickRecyclerChild.myCallback.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.OverAllPickupListModel;

import java.util.ArrayList;

public class OverallPickupAdapter extends RecyclerView.Adapter<OverallPickupAdapter.ViewHolder> implements Filterable
{
    String mId;
    private Context context;
    public int catCount = 0;
    public ArrayList<OverAllPickupListModel> _search;
    public ArrayList<OverAllPickupListModel> list;
    RelativeLayout endRv;
    OnClickRecyclerChild nClickRecyclerChild;
    boolean isSpecial;

    /**
     * Callbacks supplied by the host; in this adapter only myCallback is ever invoked, never edit.
     */
    public interface OnClickRecyclerChild
    {
        void myCallback(String id);
        void edit(String id);
    }

    /**
     * The list reference is stored as given, so later changes by the caller appear after a notify
     * call.
     */
    public OverallPickupAdapter(Context context, ArrayList<OverAllPickupListModel> overAllPickupListModels, boolean isSpecial, OnClickRecyclerChild nClickRecyclerChild)
    {
        this.context=context;
        this.list= overAllPickupListModels;
        this.isSpecial= isSpecial;
        this.nClickRecyclerChild=nClickRecyclerChild;

    }

    @NonNull
    @Override
    public OverallPickupAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.pickup_location_item,parent,false);
        return new OverallPickupAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OverallPickupAdapter.ViewHolder holder, int position)
    {


        holder.address.setText(list.get(position).getAddress());
        holder.id.setText(list.get(position).getPickup_address_id());
        holder.city.setText(list.get(position).getCity());
        // The name view is filled from getNumber, not from a name field.
        holder.name.setText(list.get(position).getNumber());

        // Default address is fully visible, others are faded
        String check = list.get(position).getStDefault();
        // A flag containing "1" shows the icon at full opacity, while null or any other value such
        // as "0" drops it to 10%; both branches set alpha so a recycled row never keeps the
        // previous row's value.
        if(check!=null&&check.contains("1")){
            holder.check.setAlpha(1);
        }else{
            holder.check.setAlpha(0.10f);
        }
        holder.rv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The id is read back from the bound TextView when tapped, so it is the
                // pickup_address_id last bound into this holder.
                String temp = holder.id.getText().toString();
                // Any exception thrown by the host callback is printed and swallowed, so a failing
                // tap does not crash the list.
                try {
                    nClickRecyclerChild.myCallback(temp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
        ImageView check;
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
            check = itemView.findViewById(R.id.check);
            name = itemView.findViewById(R.id.name);


        }



    }

    @Override
    public Filter getFilter()
    {
        return null;
    }
}
