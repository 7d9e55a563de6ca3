/*
 * Binds order records (ChequeOrderModel) into rows of a RecyclerView, showing each order's number,
 * date, amount, payment label, courier status, reseller source and, on the confirmation screen,
 * its confirmation state. onBindViewHolder reads one model per position and toggles row panels;
 * clicks are passed back through the ordersInterface callbacks (acceptOrder, details) or open a
 * store link with a VIEW intent. The Filter narrows the full `_search` list by order number into
 * `list`, which drives both binding and getItemCount, then reports through cancelOrder whether any
 * rows matched. The ViewHolder reads the adapter's ordersInterface and isFromConfirmation fields
 * when its details button is clicked.
 */
package com.eldetec.digidukaan.OrderConfirmation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.ChequeOrderModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter over a mutable display list that the filter can swap out; every bind fully resets most
 * row panels because holders are recycled between orders.
 */
public class OrderConfirmationAdapter extends RecyclerView.Adapter<OrderConfirmationAdapter.ViewHolder> implements Filterable {
    /**
     * Rows currently shown and counted by getItemCount; replaced by the filter's result in
     * publishResults.
     */
    List<ChequeOrderModel> list;
    /**
     * Full set the filter searches; starts as the same list object as `list`, so it keeps every
     * row after filtering narrows `list`.
     */
    List<ChequeOrderModel> _search ;
    ordersInterface ordersInterface;
    /**
     * Size of the last filter result, written in performFiltering.
     */
    int catCount;
    /**
     * When true, rows show the confirmation panel and the details click does not call acceptOrder.
     */
    boolean isFromConfirmation;
    private Context mContext;

    /**
     * Both `list` and `_search` point at the caller's list object, so until a filter publishes,
     * changes to that list appear in the adapter directly.
     */
    public OrderConfirmationAdapter(List<ChequeOrderModel> list, Context mContext, boolean isFromConfirmation, com.eldetec.digidukaan.interfaces.ordersInterface ordersInterface) {
        this.list = list;
        this._search = list;
        this.ordersInterface = ordersInterface;
        this.mContext = mContext;
        this.isFromConfirmation = isFromConfirmation;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_confirmation_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ChequeOrderModel model1 = list.get(position);
        final String order_no = model1.getOrder_no();

        // Reseller panel is shown only for reseller orders; otherwise it is hidden so a recycled
        // row does not keep another order's panel.
        if (model1.isResellerOrder()) {
            holder.resellerRv.setVisibility(View.VISIBLE);
            boolean isFromReseller = model1.isFromReseller();
            final String url = model1.getStoreUrl();
            final String storeName = model1.getStoreNam();
            String thisStore = mContext.getResources().getString(R.string.reseller);
            // Orders coming from a reseller get a green badge, a "from" label and the reseller's
            // name, falling back to the R.string.reseller text when the name is null or empty;
            // other-store orders get an orange badge, a "to" label and a blue, clickable store
            // name.
            if (isFromReseller) {
                holder.resellerRv.setBackground(mContext.getResources().getDrawable(R.drawable.button_green));
                holder.tvReseller.setText("Reseller");

                holder.tvSrcFrom.setText(R.string.from_);
                try {
                    if (model1.getResellerName() != null && model1.getResellerName().length() > 0) {
                        thisStore = model1.getResellerName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.tvSourceName.setText(thisStore);
                holder.tvSourceName.setClickable(false);
                holder.tvSourceName.setTextColor(Color.parseColor("#000000"));

            } else {
                holder.resellerRv.setBackground(mContext.getResources().getDrawable(R.drawable.button_orange));
                holder.tvReseller.setText("Other Store");
                holder.tvSourceName.setTextColor(Color.parseColor("#027CF6"));
                holder.tvSourceName.setClickable(true);

                holder.tvSrcFrom.setText(R.string.to_);
                holder.tvSourceName.setText(storeName);

            }
            try {
                // The store URL is kept in the row's url view because the tvSourceName click
                // listener reads it back from there when building the link.
                holder.url.setText(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.resellerRv.setVisibility(View.GONE);
        }


        // Confirmation panel appears only on the confirmation screen; elsewhere it is hidden
        // entirely.
        if (isFromConfirmation) {
            holder.confirmationRv.setVisibility(View.VISIBLE);
            String date = "";

            try {
                date = model1.getOrderConfirmationResponseDate();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The response date is used unless it is null or five characters or fewer, in which
            // case the request date is shown instead; for example an empty response date falls
            // back to the request date.
            if (date == null || date.length() <=5)  {
                date = model1.getOrderConfirmationRequestDate();
            }

            // A date longer than three characters means a confirmation exists, so its status and
            // date are shown and the request button is hidden; the status only picks the colour:
            // green for "accepted", red for "rejected", black otherwise, compared ignoring case.
            if (date != null && date.length() > 3 ) {
                String status = model1.getConfirmation_status();
                holder.requestOrder.setVisibility(View.GONE);
                holder.confirmationRv.setVisibility(View.VISIBLE);
                holder.tvConfirm.setVisibility(View.VISIBLE);
                holder.tvConfirmSt.setVisibility(View.VISIBLE);
                holder.tvConfirmSt.setText(status);
                holder.tvDateCon.setText(date);
                holder.tvDateCon.setVisibility(View.VISIBLE);
                if ("accepted".equalsIgnoreCase(status)) {
                    holder.tvConfirmSt.setTextColor(Color.parseColor("#008000"));
                    holder.requestOrder.setVisibility(View.GONE);
                } else if ("rejected".equalsIgnoreCase(status)) {
                    holder.tvConfirmSt.setTextColor(Color.parseColor("#b30000"));
                    holder.requestOrder.setVisibility(View.GONE);
                } else {
                    holder.tvConfirmSt.setTextColor(Color.parseColor("#000000"));
                    holder.requestOrder.setVisibility(View.GONE);
                }
            } else {
                holder.tvDateCon.setVisibility(View.GONE);
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvConfirmSt.setVisibility(View.GONE);
                holder.confirmationRv.setVisibility(View.VISIBLE);
                holder.requestOrder.setVisibility(View.VISIBLE);
            }
        } else {
            holder.confirmationRv.setVisibility(View.GONE);
        }

        // The order number is captured per bind so the click sends this row's order even after the
        // holder is reused.
        final String orderNo = model1.getOrder_no();
        // Listeners are reassigned on every bind because recycled holders would otherwise keep the
        // previous order's listener.
        holder.requestOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ordersInterface.acceptOrder(orderNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The link is built from the url view's text at click time, appended to the fixed store
        // address; Dashboard.Minimize is cleared before the activity starts.
        holder.tvSourceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = holder.url.getText().toString();
                Dashboard.Minimize = false;
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://store.example/" + url));
                mContext.startActivity(viewIntent);
            }
        });
        // setOnClickListener makes a view clickable again, so rows from a reseller must be set
        // non-clickable after the listener is attached or the earlier setClickable(false) would be
        // undone.
        if (model1.isResellerOrder() && model1.isFromReseller()) {
            holder.tvSourceName.setClickable(false);
        }


        String amount = "";
        holder.ordernumber.setText(order_no);
        // The paid value is used first; if its text contains "null", the price is used instead,
        // and a null price becomes "0".
        amount = String.valueOf(model1.getPaid());
        double parsedAmount = 0;
        try {
            if (amount == null || amount.contains("null")) {
                amount = String.valueOf(model1.getPrice());
                if (amount == null) {
                    amount = "0";
                }
            }
            // Parsed as a double and formatted with US grouping, for example "12500" gives
            // "12,500", wrapped between the R.string.rs and R.string.emptyRs texts. A number that
            // fails to parse leaves the amount text unchanged.
            parsedAmount = Double.parseDouble(amount);
            NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
            String formattedAmount = format.format(parsedAmount);
            holder.orderAmount.setText(mContext.getResources().getString(R.string.rs) + formattedAmount + mContext.getResources().getString(R.string.emptyRs));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // The payment mode goes into the count view first, and is cleared when missing so a
        // recycled row shows nothing; the block below may overwrite it.
        if (model1.getPayment_mode() != null && model1.getPayment_mode().length() > 0) {
            holder.count.setText(model1.getPayment_mode());
        } else {
            holder.count.setText("");
        }
        // The first of upfront, reserve, pending charges and return adjusted that is non-null,
        // non-empty and not "0" decides the label and colour. For example upfront "0" and reserve
        // "500" give green text and "<percentage> <reserve label>". Upfront and reserve are shown
        // green with the required percentage, pending charges and return adjusted red with a fixed
        // label; if none apply, the text is green and the payment mode stays.
        try {
            String requiredPercentage = model1.getUp_front_percentage();
            String upfront = model1.getUpfront_payment();
            String reserve = model1.getReserve_payment();
            String pending_charget = model1.getPending_charges();
            String return_adjusted = model1.getReturn_adjusted();
            if (upfront != null && upfront.length() > 0 && !upfront.equals("0")) {
                holder.orderAmount.setTextColor(Color.parseColor("#008000"));
                holder.count.setText(requiredPercentage + " " + mContext.getString(R.string.upfront_));
            } else if (reserve != null && reserve.length() > 0 && !reserve.equals("0")) {
                holder.orderAmount.setTextColor(Color.parseColor("#008000"));
                holder.count.setText(requiredPercentage + " " + mContext.getString(R.string.reserve_));
            } else if (pending_charget != null && pending_charget.length() > 0 && !pending_charget.equals("0")) {
                holder.orderAmount.setTextColor(Color.parseColor("#b30000"));
                holder.count.setText(mContext.getResources().getString(R.string.pending_charges));
            } else if (return_adjusted != null && return_adjusted.length() > 0 && !return_adjusted.equals("0")) {
                holder.orderAmount.setTextColor(Color.parseColor("#b30000"));
                holder.count.setText(mContext.getResources().getString(R.string.return_adjusted));
            } else {
                holder.orderAmount.setTextColor(Color.parseColor("#008000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.date.setText(model1.getOrder_date());
        //Courier Status


        String status = model1.getCourier_status();
        // A missing or empty courier status is shown as booked; otherwise it is lowercased with
        // Locale.ROOT so the comparisons below do not depend on the device locale.
        if (status == null || status.length() <= 0) {
            status = "booked";
        } else {
            status = status.toLowerCase(Locale.ROOT);
        }

        String final_status = " ";
        // Known statuses are mapped to display labels, and unknown ones are shown as their
        // lowercased text. For example "Delivered to Shipper" becomes "delivered to shipper", then
        // "Delivered".
        if (status != null) {
            if (status.equals("returned")) {
                final_status = "Returned";
            } else if (status.equals("booked")) {
                final_status = "Booked";
            } else if (status.equals("delivery in transit")) {
                final_status = "In Transit";
            } else if (status.equals("delivered") || status.equals("delivered to shipper")) {
                final_status = "Delivered";
            } else if (status.equals("return in transit")) {
                final_status = "Return In Transit";
            } else if (status.equals("cancelled")) {
                final_status = "Cancelled";
            } else if (status.equals("picked up")) {
                final_status = "Picked up";
            } else if (status.equals("awaiting shipper advice")) {
                final_status = "Shipper Advice";
            } else if (status.equals("lost")) {
                final_status = "Lost";
            } else {
                final_status = status;
            }
        }

        holder.status.setText(final_status);
        // The gateway id picks which single courier panel is visible and shows the tracking
        // number; ids "0" and "1" hide every panel and the tracking text. Any other non-empty id
        // matches no branch, so panels and tracking keep whatever state the holder had from its
        // last bind.
        String gateway_id = model1.getGateway();
        if (gateway_id != null && gateway_id.length() > 0) {
            String tracking = model1.getTracking_no();
            if (gateway_id.equals("3")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);
                holder.rvLep.setVisibility(View.VISIBLE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.GONE);

            } else if (gateway_id.equals("5")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
            } else if (gateway_id.equals("7")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);
                holder.rvMovex.setVisibility(View.VISIBLE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
            } else if (gateway_id.equals("9")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);
                holder.rvSwyft.setVisibility(View.VISIBLE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
            } else if (gateway_id.equals("13")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);
                holder.rvBluex.setVisibility(View.VISIBLE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
            } else if (gateway_id.equals("15")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.VISIBLE);
            } else if (gateway_id.equals("0") || gateway_id.equals("1")) {
                holder.rvLep.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.tvTracking.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.GONE);

            } else if (gateway_id.equals("17")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.VISIBLE);
            }


        } else {
            // With no gateway id, panels are hidden only when there is also no tracking number;
            // the tracking view itself is not changed here.
            String tracking = model1.getTracking_no();
            if(tracking ==null || tracking.length()==0){
                holder.rvLep.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, not `_search`, so the row count follows the current filter.
        return list.size();
    }


    /**
     * A new Filter is made on each call; Android runs performFiltering on a worker thread and
     * publishResults on the main thread.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The constraint is lowercased and trimmed; an empty query returns the whole
                // `_search` list, not a copy.
                String charString = constraint.toString().toLowerCase().trim();
                List<ChequeOrderModel> result;
                if (charString.isEmpty()) {
                    result = _search;
                } else {
                    ArrayList<ChequeOrderModel> filteredList = new ArrayList<>();
                    for (ChequeOrderModel row : _search) {
                        // Case-insensitive substring match on the order number only; for example
                        // "12" matches "ORD-1234". A row with a null order number would throw
                        // here.
                        if (row.getOrder_no().toLowerCase().contains(charString)) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                catCount = result.size();
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The result replaces the display list; the full list in `_search` is untouched,
                // so clearing the query restores every row.
                list = (ArrayList<ChequeOrderModel>) results.values;
                // Tells the host whether any rows matched: cancelOrder(1) when there is at least
                // one and cancelOrder(0) when there are none, before the list refresh.
                if (list.size() > 0) {
                    ordersInterface.cancelOrder(1);
                } else {
                    ordersInterface.cancelOrder(0);
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up each row's views once when the holder is created and wires the row and details
     * clicks; the ordersInterface methods it overrides have empty bodies.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements ordersInterface {
        RelativeLayout rv, r;
        TextView id;
        TextView date;
        TextView status;
        Button details;
        TextView orderAmount;
        TextView acceptT;
        Button accept;
        TextView ordernumber;
        TextView count;
        RelativeLayout rvTag, rvCourierTag, rvMnp;
        TextView url;
        RelativeLayout rvClick, requestOrder, confirmationRv, rvTcs, resellerRv;
        RelativeLayout rvSwyft;
        RelativeLayout rvBluex;
        TextView tvTracking;
        RelativeLayout rvLep;
        RelativeLayout rvMovex;
        RelativeLayout rvTrax;
        Button cancel;
        TextView tvReseller, tvConfirm, tvConfirmSt, tvDateCon, tvSourceName, tvSrcFrom;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both rv and r are looked up from the same R.id.r view.
            rv = itemView.findViewById(R.id.r);
            requestOrder = itemView.findViewById(R.id.requestOrder);
            details = itemView.findViewById(R.id.details);
            tvReseller = itemView.findViewById(R.id.tvReseller);
            tvConfirm = itemView.findViewById(R.id.tvConfirm);
            tvConfirmSt = itemView.findViewById(R.id.tvConfirmSt);
            tvDateCon = itemView.findViewById(R.id.tvDateCon);
            confirmationRv = itemView.findViewById(R.id.confirmationRv);
            // The details click first passes the adapter position to details, then, outside the
            // confirmation screen, passes the row's displayed order number to acceptOrder. Each
            // call has its own try so a failure in the first does not stop the second.
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ordersInterface.details(getAdapterPosition());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String orderNumber = ordernumber.getText().toString();
                        if (orderNumber != null && orderNumber.length() > 0) {
                            if (!isFromConfirmation) {
                                ordersInterface.acceptOrder(orderNumber);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
            r = itemView.findViewById(R.id.r);
            // Tapping anywhere on the row container behaves as a tap on the details button.
            r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    details.performClick();
                }
            });
            status = itemView.findViewById(R.id.status);
            orderAmount = itemView.findViewById(R.id.orderAmount);
            ordernumber = itemView.findViewById(R.id.ordernumber);
            // The count field holds payment-mode and upfront or reserve labels, not an item count.
            count = itemView.findViewById(R.id.itemCOunt);
            rvMnp = itemView.findViewById(R.id.rvMnp);
            rvTag = itemView.findViewById(R.id.courierTags);
            rvTcs = itemView.findViewById(R.id.rvtcs);
            url = itemView.findViewById(R.id.url);
            date = itemView.findViewById(R.id.date);
            rvClick = itemView.findViewById(R.id.rv);
            rvSwyft = itemView.findViewById(R.id.rvSwyft);
            rvBluex = itemView.findViewById(R.id.rvBluex);
            tvTracking = itemView.findViewById(R.id.tvTracking);
            rvLep = itemView.findViewById(R.id.rvLep);
            rvMovex = itemView.findViewById(R.id.rvMovex);
            rvTrax = itemView.findViewById(R.id.rvTrax);
            resellerRv = itemView.findViewById(R.id.resellerRv);
            tvSourceName = itemView.findViewById(R.id.src);
            tvSrcFrom = itemView.findViewById(R.id.src1);
        }

        /**
         * No-op: the row's clicks use the adapter's ordersInterface field instead of these
         * methods.
         */
        @Override
        public void acceptOrder(String orderNo) {
        }

        @Override
        public void details(int adapterPosition) {

        }

        @Override
        public void cancelOrder(int pos) {

        }

    }
}
