/*
 * Shows a list of orders as order_item_home rows in a RecyclerView and lets the screen narrow them
 * by status code. onBindViewHolder formats each order's price, item count and date. It turns the
 * status code into a label and uses the gateway code to choose which courier badge and tracking
 * number appear, then fills the external reference, reseller and rvGenLink sections. getFilter
 * builds the shown list from arrayListAll, tells ordersInterface.details whether the result is
 * empty, and then refreshes the list. Tapping a row takes the order number from the text on screen
 * and passes it to ordersInterface.acceptOrder.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.OrdersModel;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The list shown and the list searched are separate fields. Every view read goes through
 * arrayList, and each filter result replaces it.
 */
public class NewOrdersAdapter extends RecyclerView.Adapter<NewOrdersAdapter.ViewHolder> implements Filterable {

    /**
     * Rows currently displayed. getItemCount and onBindViewHolder read it, and publishResults
     * replaces it with each filter result.
     */
    ArrayList<OrdersModel> arrayList;
    /**
     * Full set of orders that every filter pass searches. The constructor makes it the same list
     * object as arrayList, so an empty query brings back exactly the original list.
     */
    ArrayList<OrdersModel> arrayListAll;
    ArrayList<OrdersModel> arrayListSearch;
    /**
     * Receives the empty or non-empty notice from the filter and the order number from row taps.
     */
    ordersInterface ordersInterface;
    private Context mContext;
    /**
     * When true, every bound row shows the rvGenLink section; otherwise that section is hidden.
     */
    boolean isFromLink;

    /**
     * Stores the caller's list by reference in both arrayList and arrayListAll. Changes the caller
     * makes to it show up after notifyDataSetChanged, until a filter result replaces arrayList.
     */
    public NewOrdersAdapter(Context mContext, ArrayList<OrdersModel> arrayList, com.eldetec.digidukaan.interfaces.ordersInterface ordersInterface, boolean isFromLink) {
        this.arrayList = arrayList;
        this.arrayListAll = arrayList;
        this.ordersInterface = ordersInterface;
        this.mContext = mContext;
        this.isFromLink = isFromLink;
    }

    /**
     * Inflates order_item_home without attaching it, because RecyclerView attaches the row itself.
     * The ViewHolder constructor then looks up all child views once.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_home, parent, false);
        ViewHolder viewHolder = new ViewHolder(rootView);
        return viewHolder;

    }

    /**
     * Fills one row, which may be a reused holder. Each section therefore sets visibility and text
     * explicitly instead of relying on layout defaults.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrdersModel order = arrayList.get(position);
        String price = order.getPriceList();
        holder.ordernumber.setText(order.getOrderNumberList());

        // The price string must parse as a number. US grouping turns "1250.75" into "1,250.75",
        // which is then placed between the rs and emptyRs strings.
        double OpValue = Double.parseDouble(price);
        String formattedString = NumberFormat.getNumberInstance(Locale.US).format(OpValue);
        holder.orderAmount.setText(mContext.getResources().getString(R.string.rs) + formattedString + mContext.getResources().getString(R.string.emptyRs));

        // Counts above 1 use itemcountEmty and anything else, including 0 and 1, uses
        // itemcountEmty1. For example, "3" becomes "3 " followed by itemcountEmty.
        if (Integer.parseInt(order.getItemCountList()) > 1) {
            holder.count.setText(order.getItemCountList() + " " + mContext.getResources().getString(R.string.itemcountEmty));
        } else {
            holder.count.setText(order.getItemCountList() + " " + mContext.getResources().getString(R.string.itemcountEmty1));
        }


        String date = order.getDateList();
        // A timestamp in yyyy-MM-dd HH:mm:ss form is rewritten as day, short month name, year and
        // 12-hour time with an AM/PM marker. If parsing fails, dateFormat returns the original
        // text, so the row still shows something.
        try {
            date = dateFormat("yyyy-MM-dd HH:mm:ss",
                    "dd MMM, yyyy hh:mm aaa", date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.date.setText(date);

        String items_single_multi = order.getItemCountList();
        if (items_single_multi != null) {
            int len = items_single_multi.length();
        }

        // status starts as the raw code and ends as the label written to the status view near the
        // end. A code not matched below, such as "6", is displayed as the raw code itself.
        String status = order.getStatusList();

        if (status != null && status.length() > 0) {
            // Codes "0" and "1" show the reject button relabelled as shiporder. Code "3" shows it
            // as delorder. The cancelled, delivered, returned and "11" branches hide it.
            if (status.equalsIgnoreCase("0") || status.equalsIgnoreCase("1")) {
                status = mContext.getResources().getString(R.string.pending);
                holder.reject.setVisibility(View.VISIBLE);
                holder.reject.setText(R.string.shiporder);

                // The gateway block below runs after this one, so for an order that has a gateway
                // code it can show the tracking views again that are hidden here.
                holder.tvTracking.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
            } else if (status.equalsIgnoreCase("3")) {
                status = mContext.getResources().getString(R.string.dintrans);
                holder.reject.setVisibility(View.VISIBLE);

                holder.tvTracking.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);

                holder.reject.setText(R.string.delorder);

            } else if (status.equalsIgnoreCase("2") || status.equalsIgnoreCase("4")) {
                // Codes "2" and "4" both count as cancelled.
                status = mContext.getResources().getString(R.string.cancel);
                holder.reject.setVisibility(View.GONE);

                holder.tvTracking.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);

            } else if (status.equalsIgnoreCase("5")) {
                status = mContext.getResources().getString(R.string.delivered);
                holder.reject.setVisibility(View.GONE);

                holder.tvTracking.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);

            } else if (status.equalsIgnoreCase("12")) {
                status = mContext.getResources().getString(R.string.returned);
                holder.reject.setVisibility(View.GONE);

                holder.tvTracking.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);

            } else if (status.equalsIgnoreCase("11")) {
                // Code "11" takes its label from getNewTrackingStatus instead of the main code.
                // Tracking views are left for the gateway block to set.
                holder.reject.setVisibility(View.GONE);
                String newTrackingStatus = order.getNewTrackingStatus();
                if (newTrackingStatus != null && newTrackingStatus.length() > 0) {
                    // 13 is the fallback, so a non-numeric sub-status such as "x" fails to parse
                    // and ends with the dintrans label, the same label a missing sub-status gets
                    // below.
                    int newTrackingStatus_enum = 13;
                    try {
                        newTrackingStatus_enum = Integer.parseInt(newTrackingStatus);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    // Sub-status 11 gives Booked, 12 picked_up, 13 dintrans, 14
                    // awaitingshipperadvixe and 15 return_in_transit, while 16 and 17 both give
                    // lost. Any other number, for example 20, leaves the label empty.
                    if (newTrackingStatus_enum == 11) {
                        status = mContext.getString(R.string.Booked);
                    } else if (newTrackingStatus_enum == 12) {
                        status = mContext.getString(R.string.picked_up);
                    } else if (newTrackingStatus_enum == 13) {
                        status = mContext.getString(R.string.dintrans);
                    } else if (newTrackingStatus_enum == 14) {
                        status = mContext.getString(R.string.awaitingshipperadvixe);
                    } else if (newTrackingStatus_enum == 15) {
                        status = mContext.getString(R.string.return_in_transit);
                    } else if (newTrackingStatus_enum == 16) {
                        status = mContext.getString(R.string.lost);
                    } else if (newTrackingStatus_enum == 17) {
                        status = mContext.getString(R.string.lost);
                    } else {
                        status = "";
                    }

                } else {
                    status = mContext.getString(R.string.dintrans);
                }

            }

        } else {
            // A null or empty status code shows a blank label.
            status = "";
        }


        // For each gateway code listed below, tvTracking shows getTrackingNum and exactly one
        // badge is made visible while the others are hidden. For example, "9" shows rvSwyft. A
        // code not listed leaves these views as the earlier steps set them.
        String gateWay = order.getGateway();
        String trackingnum;

        if (gateWay != null && gateWay.length() > 0) {
            trackingnum = order.getTrackingNum();
            // Code "3" shows rvLep.
            if (gateWay.equals("3")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingnum);

                holder.rvLep.setVisibility(View.VISIBLE);

                holder.rvTcs.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);

            } else if (gateWay.equals("5")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingnum);

                holder.rvTrax.setVisibility(View.VISIBLE);

                holder.rvLep.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);

            } else if (gateWay.equals("7")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingnum);

                holder.rvMovex.setVisibility(View.VISIBLE);

                holder.rvTcs.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
            } else if (gateWay.equals("9")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingnum);

                holder.rvSwyft.setVisibility(View.VISIBLE);

                holder.rvTcs.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);

            } else if (gateWay.equals("13")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingnum);

                holder.rvBluex.setVisibility(View.VISIBLE);

                holder.rvTcs.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);

            } else if (gateWay.equals("15")) {//mnp courier
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingnum);

                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.VISIBLE);

                holder.rvTcs.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);

            } else if (gateWay.equals("17")) {//tcs courier
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingnum);

                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);

                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
                try {
                    // rvTcs is found inside a try in the ViewHolder constructor, and setting it
                    // here is wrapped the same way.
                    holder.rvTcs.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (gateWay.equals("19")) {//daak courier
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingnum);

                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);

                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                try {
                    holder.rvTcs.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Code "19" shows rvDaak and keeps rvPost hidden.
                holder.rvDaak.setVisibility(View.VISIBLE);
                holder.rvPost.setVisibility(View.GONE);


            } else if (gateWay.equals("23")) {//post courier
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingnum);

                holder.rvBluex.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                // Code "23" shows rvPost and keeps rvDaak hidden.
                holder.rvPost.setVisibility(View.VISIBLE);
                holder.rvMnp.setVisibility(View.GONE);

                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                try {
                    holder.rvTcs.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {

            // With no gateway code, the tracking text and every badge are hidden only when the
            // tracking number is also null or empty. If a tracking number exists, their visibility
            // stays as set earlier.
            trackingnum = order.getTrackingNum();

            if (trackingnum == null || trackingnum.length() == 0) {

                holder.tvTracking.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
            }

        }

        // The reference appears as " - " plus the text, so "AB" gives " - AB". A null value, "n/a"
        // in any letter case, or a single-character value hides it.
        String ref = order.getExternalRef();
        if (ref != null && !ref.toLowerCase().equals("n/a") && ref.length() > 1) {
            holder.ref.setText(" - " + ref);
            holder.ref.setVisibility(View.VISIBLE);
        } else {
            holder.ref.setVisibility(View.GONE);
        }


        // The reseller section appears only for reseller orders. isFromReseller then picks one of
        // two presentations, and the URL is set in both.
        boolean isResellerOrder = order.isResellerOrder();
        if (isResellerOrder) {
            holder.resellerRv.setVisibility(View.VISIBLE);

            boolean isFromReseller = order.isFromReseller();
            String url = order.getStoreUrl();
            String storeName = order.getStoreNam();

            String resellerName = mContext.getResources().getString(R.string.reseller);

            // Order received through a reseller: green background, "Reseller" label, from_ prefix
            // and the reseller's name, shown as non-clickable text in a fixed colour.
            if (isFromReseller) {
                holder.tvReseller.setText("Reseller");
                holder.resellerRv.setBackground(mContext.getResources().getDrawable(R.drawable.button_green));
                holder.tvSrcFrom.setText(R.string.from_);


                // The generic reseller string stays when getResellerName returns null or an empty
                // string.
                try {
                    if (order.getResellerName() != null && order.getResellerName().length() > 0)
                        resellerName = order.getResellerName();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.tvSourceName.setText(resellerName);
                holder.tvSourceName.setClickable(false);
                holder.tvSourceName.setTextColor(Color.parseColor("#000000"));

            } else {
                // Otherwise the order went to another store: orange background, "Other Store"
                // label, to_ prefix and the store name, made clickable and given a different fixed
                // colour.
                holder.resellerRv.setBackground(mContext.getResources().getDrawable(R.drawable.button_orange));
                holder.tvReseller.setText("Other Store");
                holder.tvSourceName.setTextColor(Color.parseColor("#027CF6"));
                holder.tvSourceName.setClickable(true);
                holder.tvSrcFrom.setText(R.string.to_);
                holder.tvSourceName.setText(storeName);
            }

            try {
                // The store URL is written whether or not the order came from a reseller.
                holder.url.setText(url);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            holder.resellerRv.setVisibility(View.GONE);
        }


        // The label is written only once the status block has settled it, so a branch that changed
        // the text has already done so.
        holder.status.setText(status);

        // The same flag applies to every row because it is fixed at construction.
        if (isFromLink) {
            holder.rvGenLink.setVisibility(View.VISIBLE);
        } else {
            holder.rvGenLink.setVisibility(View.GONE);
        }


    }


    /**
     * Counts the filtered list, so the row count follows the latest filter result.
     */
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Each call builds a new Filter over arrayListAll. Android's Filter runs performFiltering on a
     * worker thread and publishResults on the UI thread.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased and trimmed, so " 5 " matches status "5".
                String charString = charSequence.toString().toLowerCase().trim();
                ArrayList<OrdersModel> filteredList;

                if (charString.isEmpty()) {
                    // An empty query returns arrayListAll itself, the full unfiltered list.
                    filteredList = arrayListAll;
                } else {
                    ArrayList<OrdersModel> orderModelList = new ArrayList<>();

                    for (OrdersModel order : arrayListAll) {

                        // Some query codes match a group of statuses: "3" matches status "3" or
                        // "11", "2" matches "2" or "4", and "10" matches every order. Any other
                        // query needs an exact status match, so "12" keeps only status "12".
                        if (charString.equals("3")) {
                            String id = order.getStatusList().toLowerCase();
                            if (id.equals(charString) || order.getStatusList().toLowerCase().equals("11")) {
                                orderModelList.add(order);
                            }
                        } else if (charString.equals("2")) {
                            String id = order.getStatusList().toLowerCase();
                            if (id.equals(charString) || order.getStatusList().toLowerCase().equals("4")) {
                                orderModelList.add(order);
                            }
                        } else if (charString.equals("10")) {
                            orderModelList.add(order);
                        } else {
                            String id = order.getStatusList().toLowerCase();
                            if (id.equals(charString)) {
                                orderModelList.add(order);
                            }
                        }
                    }


                    filteredList = orderModelList;
                }

                FilterResults filterResults = new FilterResults();


                filterResults.values = filteredList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the displayed list with the list built by performFiltering. The next
                // bind reads from it.
                arrayList = (ArrayList<OrdersModel>) filterResults.values;

                // details(0) is sent when the result holds at least one order, and details(1) when
                // it is empty or null. Both happen before the list is redrawn.
                if (arrayList != null && arrayList.size() > 0)
                    ordersInterface.details(0);
                else
                    ordersInterface.details(1);

                notifyDataSetChanged();


            }
        };
    }

    /**
     * Holds one row's views. It implements ordersInterface with empty bodies, but the name
     * ordersInterface inside it still resolves to the adapter's field, so click handlers call the
     * adapter's callback and not these methods.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements com.eldetec.digidukaan.interfaces.ordersInterface {

        TextView ordernumber, status, orderAmount, count, date;
        RelativeLayout rvClick, r, rv;
        Button details;
        Button accept, cancel, reject;
        TextView id, ref;
        RelativeLayout rvTag, rvCourierTag, rvMovex, resellerRv, rvLep, rvSwyft, rvTrax, rvTcs, rvGenLink, rvBluex, rvMnp, rvDaak, rvPost;
        TextView tvReseller, url, tvSourceName, tvSrcFrom, tvTracking;

        /**
         * All view lookups happen once here, so binding only changes text and visibility.
         */
        public ViewHolder(final View itemView) {
            super(itemView);

            rv = itemView.findViewById(R.id.moreRv);
            details = itemView.findViewById(R.id.details);
            // The details button is made visible for every row, whatever the layout default is.
            details.setVisibility(View.VISIBLE);
            resellerRv = itemView.findViewById(R.id.resellerRv);
            rvSwyft = itemView.findViewById(R.id.rvSwyft);
            rvBluex = itemView.findViewById(R.id.rvBluex);
            tvTracking = itemView.findViewById(R.id.tvTracking);
            rvMnp = itemView.findViewById(R.id.rvMnp);
            rvGenLink = itemView.findViewById(R.id.rvGenLink);
            rvLep = itemView.findViewById(R.id.rvLep);
            reject = itemView.findViewById(R.id.reject);
            rvMovex = itemView.findViewById(R.id.rvMovex);
            rvPost = itemView.findViewById(R.id.rvPost);
            rvDaak = itemView.findViewById(R.id.rvDaak);
            tvReseller = itemView.findViewById(R.id.tvReseller);
            ref = itemView.findViewById(R.id.ref);

            rvTrax = itemView.findViewById(R.id.rvTrax);
            try {
                rvTcs = itemView.findViewById(R.id.rvtcs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            resellerRv = itemView.findViewById(R.id.resellerRv);
            tvSourceName = itemView.findViewById(R.id.src);
            url = itemView.findViewById(R.id.url);
            tvSrcFrom = itemView.findViewById(R.id.src1);

            // Reads the order number text at click time. The listener therefore sees whatever the
            // last bind wrote, even though ordernumber is looked up further down.
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String order_number = ordernumber.getText().toString();
                        // The text after the first "-" or "#" is taken and trimmed: "Order - 1045"
                        // and "#1045" both give "1045", and "A-B-C" gives "B". Text ending in the
                        // separator, such as "1045-", has no second piece. The resulting index
                        // error is caught by the outer catch and acceptOrder is not called.
                        if (order_number.contains("-")) {
                            String[] sp = order_number.split("-");
                            order_number = sp[1];
                            order_number = order_number.trim();
                            try {
                                ordersInterface.acceptOrder(order_number);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (order_number.contains("#")) {
                            String[] sp = order_number.split("#");
                            order_number = sp[1];
                            order_number = order_number.trim();
                            try {
                                ordersInterface.acceptOrder(order_number);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (order_number.length() > 0) {
                            // Text with neither separator is passed whole after trimming. Empty
                            // text sends nothing.
                            order_number = order_number.trim();
                            try {
                                ordersInterface.acceptOrder(order_number);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

            r = itemView.findViewById(R.id.r);
            // Tapping the row container runs the same handler as tapping details.
            r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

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

        /**
         * These interface methods are empty here. The real calls go through the adapter's
         * ordersInterface field.
         */
        @Override
        public void details(int count) {

        }

        @Override
        public void cancelOrder(int count1) {

        }

        @Override
        public void acceptOrder(String count1) {

        }
    }

    /**
     * Parses date_string with in_pattern and formats it with out_pattern, both in the device
     * locale, so the month name follows the device language. A null parse result or a
     * ParseException returns date_string unchanged, and the exception case also writes a log line.
     */
    private String dateFormat(String in_pattern, String out_pattern, String date_string) {

        // New formatters are created on each call, so no parsing state carries over from one bound
        // row to the next.
        SimpleDateFormat inFormat = new SimpleDateFormat(in_pattern, Locale.getDefault());
        SimpleDateFormat outFormat = new SimpleDateFormat(out_pattern, Locale.getDefault());
        try {
            Date date = inFormat.parse(date_string);
            if (date != null) {
                return outFormat.format(date);
            } else {
                return date_string;
            }
        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
            return date_string;

        }
    }
}
