/*
 * Binds ad records to cards in a RecyclerView, showing each ad's cost in rupees with US-style
 * grouping, its creation time, a shortened ad id and, once statuses are loaded, its status. Taps
 * on the card area or on the details button call ordersInterface.details with the holder's adapter
 * position, and taps on rv1 are routed through the details button. The isStatusLoaded flag, fixed
 * at construction, decides whether the progress bar is hidden and the status is shown.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.AdsModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdsHomeAdapter extends RecyclerView.Adapter<AdsHomeAdapter.ViewHolder> {

    ArrayList<AdsModel> adsModelArrayList;


    ordersInterface ordersInterface;
    List<String> list;
    int count = 0;
     /**
      * Set once in the constructor; when false, every row keeps its progress bar and an empty
      * status text.
      */
     boolean isStatusLoaded;
    private Context mContext;
    int filter;


    public AdsHomeAdapter(ArrayList<AdsModel> orderModelArrayList, Context mContext, int filter, ordersInterface ordersInterface, boolean isLoaded) {
        this.ordersInterface = ordersInterface;
        this.mContext = mContext;
        this.adsModelArrayList = orderModelArrayList;
        this.filter = filter;
        this.isStatusLoaded=isLoaded;

    }

    @Override
    public AdsHomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_item, parent, false);
        AdsHomeAdapter.ViewHolder viewHolder = new AdsHomeAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AdsHomeAdapter.ViewHolder holder, int position) {

        AdsModel orderModel = adsModelArrayList.get(position);
        String status = orderModel.getStatus();
        String ordernumber1 = orderModel.getCreatedAt();

        String orderNumber = orderModel.getAdId();
        String orderAmount=orderModel.getCost();

        // getCost must parse as a number; e.g. "1234567.5" is shown as "Rs.1,234,567.5".
        String commaSepartedAmount=NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(orderAmount));
        holder.orderAmount.setText("Rs."+commaSepartedAmount);

        // The status text goes into the date view, while the creation time goes into the status
        // view.
        if(isStatusLoaded){
            holder.pb.setVisibility(View.GONE);

            // DISAPPROVED is shown in red; the else branch restores the saved colour because a
            // recycled holder may still be red.
            if(status.equals("DISAPPROVED")) {holder.date.setTextColor(Color.parseColor("#FF0000"));}
            else {holder.date.setTextColor(holder.defaultDateColors);}
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText(status);

        }
        else {holder.date.setText("");}



            holder.status.setText(ordernumber1);

        String orderNumberDisplay;
        // Ids longer than 10 characters lose their first 9; e.g. "ABCDEFGHIJKL" (12 characters)
        // shows as "Ad#JKL", while shorter ids are shown whole.
        if ( orderNumber != null && orderNumber.length() > 10) {
            orderNumberDisplay = orderNumber.substring(9);
        } else {
            orderNumberDisplay = orderNumber;
        }

        holder.ordernumber.setText("Ad#"+ orderNumberDisplay);
    }

    @Override
    public int getItemCount() {
        return adsModelArrayList.size();
    }


    /**
     * The holder also implements ordersInterface with empty methods; its click handlers call the
     * adapter's ordersInterface through AdsHomeAdapter.this instead.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements ordersInterface {
        Button cancel, accept, details;
        RelativeLayout rv, r,clickRv;
        ProgressBar pb;

        TextView status, orderAmount, ordernumber, id, count, date;
        ColorStateList defaultDateColors;

        RelativeLayout rvClick;

        public ViewHolder(final View itemView) {
            super(itemView);

            rv = itemView.findViewById(R.id.moreRv);
            details = itemView.findViewById(R.id.details);
            pb=itemView.findViewById(R.id.pb);

            clickRv = itemView.findViewById(R.id.clickRv);
            clickRv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so it reflects the row's current
                    // place and can be NO_POSITION while the layout is changing.
                    AdsHomeAdapter.this.ordersInterface.details(getAdapterPosition());
                }
            });

            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdsHomeAdapter.this.ordersInterface.details(getAdapterPosition());
                }
            });
            r = itemView.findViewById(R.id.rv1);
            r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Delegates to the details button's listener so both areas report the same
                    // position.
                    ViewHolder.this.details.performClick();
                }
            });
            status = itemView.findViewById(R.id.status);

            orderAmount = itemView.findViewById(R.id.orderAmount);
            ordernumber = itemView.findViewById(R.id.ordernumber);

            count = itemView.findViewById(R.id.itemCOunt);
            date = itemView.findViewById(R.id.date);
            // Saved here so bind can restore the layout's colour after a DISAPPROVED row is
            // recycled.
            defaultDateColors = date.getTextColors();
            rvClick = itemView.findViewById(R.id.rv);
        }

        @Override
        public void details(int pos) {

        }

        @Override
        public void acceptOrder(String id) {

        }

        @Override
        public void cancelOrder(int pos) {

        }
    }

}
