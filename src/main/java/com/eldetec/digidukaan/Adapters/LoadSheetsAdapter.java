/*
 * Lists generated load sheets, one row per loadSheetModels entry, showing the sheet's date, a
 * label with its number, and an order count. Tapping a row passes its adapter position to
 * ordersInterface.details, so the caller finds the sheet in the same list it supplied.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.loadSheetModels;

import java.util.List;

public class LoadSheetsAdapter extends RecyclerView.Adapter<LoadSheetsAdapter.ViewHolder> {
    private Context mContext;
    List<loadSheetModels> mList;

    ordersInterface ordersInterface;
    /**
     * The list is kept by reference, so rows show the caller's list as it is at bind time.
     */
    public LoadSheetsAdapter(Context mContext, List<loadSheetModels> mList,ordersInterface ordersInterface) {
        this.mContext = mContext;
        this.mList=mList;
        this.ordersInterface=ordersInterface;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View employeeView = inflater.inflate(R.layout.list_item_load_sheets, parent, false);
        ViewHolder viewHolder = new ViewHolder(employeeView);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(LoadSheetsAdapter.ViewHolder holder, int position) {
        loadSheetModels model = new loadSheetModels();
        model = mList.get(position);
        String date = model.getDate();
        if (date.contains(" ")) {
            holder.date.setText(date);
        }else{
            holder.date.setText(date);
        }
        // The label is the sheet string, a space, then getcNumber; a number of 7 gives the sheet
        // text followed by " 7".
        holder.number.setText(mContext.getString(R.string.sheet_) +" "+ model.getcNumber());
        int count = model.getCount();
        // A count of 4 shows as "4 Orders". The word Orders is fixed text, not a string resource.
        holder.orderAmount.setText(count+" Orders");
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder implements ordersInterface {
        TextView ordernumber, id,status;
        TextView orderAmount;
        TextView count,date;
        TextView   number;
        RelativeLayout rv;
        @Override
        public void cancelOrder(int position) {

        }

        @Override
        public void details(int position) {
        }

        @Override
        public void acceptOrder(String id) {
        }
        public ViewHolder(final View view) {
            super(view);
            rv = view.findViewById(R.id.rv);
            orderAmount = view.findViewById(R.id.orderAmount);
            rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches the row the holder
                    // currently shows.
                    ordersInterface.details(getAdapterPosition());
                }
            });
            // The date text is written into the view whose id is status.
            date = view.findViewById(R.id.status);
            number = view.findViewById(R.id.ordernumber);
            orderAmount = view.findViewById(R.id.orderAmount);
        }
    }
}
