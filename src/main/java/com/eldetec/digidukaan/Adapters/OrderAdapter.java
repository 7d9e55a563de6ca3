/*
 * Binds one order-summary row per entry of a set of parallel string lists: order number, price,
 * item count, date, a status label and courier tracking details. The constructor keeps the lists,
 * and onBindViewHolder reads each of them at the row's position. The size of list sets the row
 * count, so every list read there except mStatus must hold at least that many entries. Price and
 * count strings are parsed during bind, so text that is not a number throws there. ViewHolder
 * looks up its views once and sends taps on the details button, or on the r layout, to the
 * ordersInterface given to the constructor, along with the row position.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.ordersInterface;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    /**
     * Order numbers, one per row; its size is the row count and its index is used against every
     * other list.
     */
    List<String> list;
    private Context mContext;
    ordersInterface ordersInterface;
    List<String> mOrderNumber;
    List<String> imageList;

    List<String> mTrack;
    /**
     * Courier gateway code per order, compared as a string during bind to pick which courier tag
     * the row shows.
     */
    List<String> mGatewayId;
    /**
     * Tracking number per order, shown only when the gateway code is one of the listed couriers.
     */
    List<String> mTrackingNum;
    List<String> mDate;
    List<String> mStatus;
    /**
     * Item count per order as text; it is parsed with Integer.parseInt to choose the singular or
     * plural wording.
     */
    List<String> mCount;

    List<String> mProductCount;
    List<String> mPriceList;

    /**
     * Keeps the caller's list objects rather than copies, so later edits the caller makes to them
     * are seen by later binds. The mcount argument is stored as mCount and mGatwayId as
     * mGatewayId.
     */
    public OrderAdapter(List<String> list, Context mContext, List<String> mDate, List<String> mPriceList, List<String> mcount, List<String> mStatus, ordersInterface ordersInterface,
                        List<String> mTrack, List<String> mGatwayId, List<String> mTrackingNumber) {
        this.list = list;
        this.ordersInterface = ordersInterface;
        this.mContext = mContext;
        this.mPriceList = mPriceList;
        this.mDate = mDate;
        this.mStatus = mStatus;
        this.mCount = mcount;
        this.mTrack = mTrack;
        this.mTrackingNum = mTrackingNumber;
        this.mGatewayId = mGatwayId;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_home, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.ordernumber.setText(list.get(position));

        // The price string is parsed and formatted with US grouping, for example "1234.5" becomes
        // "1,234.5", and is placed between the rs and emptyRs strings. A non-numeric or null price
        // throws here.
        double value = Double.parseDouble(mPriceList.get(position));
        String anInt = NumberFormat.getNumberInstance(Locale.US).format(value);
        holder.orderAmount.setText(mContext.getResources().getString(R.string.rs) + anInt + mContext.getResources().getString(R.string.emptyRs));

        // A count above 1 takes the itemcountEmty string and anything else takes itemcountEmty1,
        // so "3" uses the first and "1" or "0" the second.
        if (Integer.parseInt(mCount.get(position)) > 1)
            holder.count.setText(mCount.get(position) + " " + mContext.getResources().getString(R.string.itemcountEmty));
        else
            holder.count.setText(mCount.get(position) + " " + mContext.getResources().getString(R.string.itemcountEmty1));

        holder.date.setText(mDate.get(position));

        String currentString = mCount.get(position).toString();
        if (currentString != null) {
            int countWords = currentString.length();
        }
        // The status stays empty when mStatus is shorter than list. Codes map to labels: 0
        // Pending, 1 Accepted, 2 Declined, 3 and 13 Shipped, 4 and 8 Cancelled, 5 Delivered, 12
        // Returned. Any other value is shown as received.
        String status = "";
        if (mStatus.size() > position) {
            status = mStatus.get(position);
            if (status.equalsIgnoreCase("0")) {
                status = "Pending";
            } else if (status.equalsIgnoreCase("1")) {
                status = "Accepted";
            } else if (status.equalsIgnoreCase("2")) {
                status = "Declined";
            } else if (status.equalsIgnoreCase("3") || status.equalsIgnoreCase("13")) {
                status = "Shipped";
            } else if (status.equalsIgnoreCase("4") || status.equalsIgnoreCase("8")) {
                status = "Cancelled";
            } else if (status.equalsIgnoreCase("5")) {
                status = "Delivered";
            } else if (status.equalsIgnoreCase("12")) {
                status = "Returned";
            } else if (status != null && status.length() > 0 && status.toLowerCase().contains("delivery in transit")) {
                status = "In Transit";
            }
        }
        holder.status.setText(status);

        // A null gateway id throws on equals. "0" and any unlisted code show the item count and
        // hide the tracking number and courier views.
        String gateway = mGatewayId.get(position);
        String trackingNum = mTrackingNum.get(position);
        // Every courier view is reset before the branches below because holders are recycled.
        // Without this reset, a row for a "0" gateway could keep the tracking views of the order
        // it showed before.
        holder.count.setVisibility(View.VISIBLE);
        holder.tvTracking.setVisibility(View.GONE);
        holder.courierTags.setVisibility(View.GONE);
        holder.rvLep.setVisibility(View.GONE);
        holder.rvTrax.setVisibility(View.GONE);
        holder.rvMovex.setVisibility(View.GONE);
        holder.rvSwyft.setVisibility(View.GONE);
        holder.rvBluex.setVisibility(View.GONE);
        holder.rvMnp.setVisibility(View.GONE);
        // Each listed gateway code hides the item count, shows the tracking number and the
        // courierTags container, and makes exactly one courier layout visible: 3 rvLep, 5 rvTrax,
        // 7 rvMovex, 9 rvSwyft, 13 rvBluex, 15 rvMnp.
        if (!gateway.equals("0")) {
            // The GONE calls inside each branch repeat the reset above; only the VISIBLE calls
            // change what the row shows.
            if (gateway.equals("3")) {
                holder.rvMnp.setVisibility(View.GONE);

                holder.count.setVisibility(View.GONE);
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingNum);
                holder.courierTags.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.VISIBLE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);

            } else if (gateway.equals("5")) {
                holder.rvMnp.setVisibility(View.GONE);

                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingNum);
                holder.count.setVisibility(View.GONE);
                holder.courierTags.setVisibility(View.VISIBLE);
                holder.rvTrax.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
            } else if (gateway.equals("7")) {
                holder.rvMnp.setVisibility(View.GONE);

                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingNum);
                holder.count.setVisibility(View.GONE);
                holder.courierTags.setVisibility(View.VISIBLE);
                holder.rvMovex.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
            } else if (gateway.equals("9")) {
                holder.rvMnp.setVisibility(View.GONE);

                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingNum);
                holder.count.setVisibility(View.GONE);
                holder.courierTags.setVisibility(View.VISIBLE);
                holder.rvSwyft.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
            } else if (gateway.equals("13")) {
                holder.rvMnp.setVisibility(View.GONE);

                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingNum);
                holder.count.setVisibility(View.GONE);
                holder.courierTags.setVisibility(View.VISIBLE);
                holder.rvBluex.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
            } else if (gateway.equals("15")) {
                holder.rvMnp.setVisibility(View.VISIBLE);

                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingNum);
                holder.count.setVisibility(View.GONE);
                holder.courierTags.setVisibility(View.VISIBLE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from list alone; the other lists are indexed with the same position.
        return list.size();
    }

    /**
     * The ordersInterface methods here have empty bodies. Clicks are sent to the adapter's
     * ordersInterface field, not to this holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements ordersInterface {
        TextView date, id, orderAmount, ordernumber, count, status, tvTracking;
        Button accept, cancel, details;
        RelativeLayout rv, rvTag, rvClick, r, courierTags, rvBluex, rvLep, rvMovex, rvSwyft, rvTrax, rvMnp;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rv = itemView.findViewById(R.id.moreRv);
            details = itemView.findViewById(R.id.details);
            // The details button is forced visible whatever the layout's default is.
            details.setVisibility(View.VISIBLE);

            courierTags = itemView.findViewById(R.id.courierTags);
            rvBluex = itemView.findViewById(R.id.rvBluex);
            rvLep = itemView.findViewById(R.id.rvLep);
            rvMovex = itemView.findViewById(R.id.rvMovex);
            rvSwyft = itemView.findViewById(R.id.rvSwyft);
            rvTrax = itemView.findViewById(R.id.rvTrax);
            rvMnp = itemView.findViewById(R.id.rvMnp);
            tvTracking = itemView.findViewById(R.id.tvTracking);
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the
                        // row is being removed or re-laid out. Any exception from the callback is
                        // caught and printed, so a failing handler does not crash the list.
                        OrderAdapter.this.ordersInterface.details(getAdapterPosition());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            r = itemView.findViewById(R.id.r);
            r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the r layout replays a tap on the details button, so both go through
                    // the same listener and position lookup.
                    details.performClick();
                }
            });
            status = itemView.findViewById(R.id.status);
            orderAmount = itemView.findViewById(R.id.orderAmount);
            ordernumber = itemView.findViewById(R.id.ordernumber);
            count = itemView.findViewById(R.id.itemCOunt);
            date = itemView.findViewById(R.id.date);
            rvClick = itemView.findViewById(R.id.rv);


        }

        @Override
        public void acceptOrder(String position) {

        }

        @Override
        public void cancelOrder(int position) {

        }

        @Override
        public void details(int position) {

        }
    }
}
