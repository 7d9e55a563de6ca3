/*
 * Lists drop-off points, showing each one's address, name, zone and sub-city. A tap on the row's
 * RelativeLayout calls edit on the oneActionInterFace from the constructor, with the row's adapter
 * position; delete is not called here. Binding also hides the divider view v1 on the last row so
 * the list does not end with a trailing line.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.oneActionInterFace;
import com.eldetec.digidukaan.model.DropOffModel;

import java.util.ArrayList;

public class dropOffListAdapter extends RecyclerView.Adapter<dropOffListAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list, keeping the same object
     * rather than a copy.
     */
    private ArrayList<DropOffModel> dropOffModelsList = new ArrayList<>();
    private oneActionInterFace oneActionInterface;
    private Context mContext;


    public dropOffListAdapter(ArrayList<DropOffModel> dropOffModelsList, Context mContext, oneActionInterFace oneActionInterface) {
        this.mContext = mContext;
        this.dropOffModelsList = dropOffModelsList;
        this.oneActionInterface = oneActionInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drop_off_point, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DropOffModel msg = new DropOffModel();
        // The placeholder model is replaced at once by the item at this position.
        msg = dropOffModelsList.get(position);
        holder.ecAddress.setText(msg.getEc_address());
        holder.ecName.setText(msg.getEc_name());
        holder.zone.setText(msg.getZone());
        // The sub-zone text comes from getSub_city.
        holder.subZone.setText(msg.getSub_city());

        // Hide the divider after the last item
        if (position == dropOffModelsList.size() - 1) {
            // With 3 items, position 2 hides the divider and positions 0 and 1 show it. Both
            // branches are needed because holders are recycled: a holder hidden as the last row
            // would otherwise stay hidden when rebound higher up.
            holder.v1.setVisibility(View.GONE);
        } else {
            holder.v1.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return dropOffModelsList.size();
    }

    /**
     * The empty edit and delete overrides are not what taps call; taps go to the adapter's
     * oneActionInterface.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements oneActionInterFace {
        private RelativeLayout rv;
        private TextView subZone, zone, ecName, ecAddress;
        private View v1;

        public ViewHolder(View itemView) {
            super(itemView);
            subZone = itemView.findViewById(R.id.subZone);
            zone = itemView.findViewById(R.id.zone);
            v1 = itemView.findViewById(R.id.v11);
            ecName = itemView.findViewById(R.id.ecName);
            ecAddress = itemView.findViewById(R.id.ecAddress);

            rv = itemView.findViewById(R.id.rv);
            // Attached once per holder when it is created, so binding does not add listeners
            // again.
            rv.setOnClickListener(new RelativeLayout.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time and may be -1 (NO_POSITION) for a holder
                    // being removed; it is passed on unchecked.
                    oneActionInterface.edit(getAdapterPosition());
                }
            });
        }

        @Override
        public void edit(int pos) {

        }

        @Override
        public void delete(int pos) {

        }
    }
}
