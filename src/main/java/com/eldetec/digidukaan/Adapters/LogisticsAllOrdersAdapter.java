/*
 * Binds each PaymentOrderModel in a RecyclerView row from the order_item_home layout. Each row
 * shows the id, a US-formatted amount, the date, the tracking number, a localized status label and
 * the reference if it has one. A gateway code picks which courier tag is shown. mList is the list
 * on screen and mListSearch is the full list given to the constructor. getFilter matches the query
 * against mListSearch, writes the result into the host activity's paymentOrderModelArrayList
 * (chosen by the constructor's position), and on publish swaps mList and redraws. Taps on a row or
 * on its shipper advice panel go to the supplied ordersInterface with the adapter position.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.LogistictsManagement.CallcHome;
import com.eldetec.digidukaan.LogistictsManagement.LeopardHome;
import com.eldetec.digidukaan.LogistictsManagement.MovexHome;
import com.eldetec.digidukaan.LogistictsManagement.SwyftHome;
import com.eldetec.digidukaan.LogistictsManagement.TraxHome;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.PaymentOrderModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Also implements Filterable, so a search box can narrow the list through getFilter while
 * onBindViewHolder always reads from mList.
 */
public class LogisticsAllOrdersAdapter extends RecyclerView.Adapter<LogisticsAllOrdersAdapter.ViewHolder> implements Filterable {

    private Context mContext;
    /**
     * The list being displayed. The constructor replaces this initial empty list with the caller's
     * list, and publishResults replaces it again with each filter result.
     */
    ArrayList<PaymentOrderModel> mList = new ArrayList<>();
    /**
     * The unfiltered source list. Filtering always reads from here, so an empty query brings back
     * every order even after earlier narrowing.
     */
    ArrayList<PaymentOrderModel> mListSearch;
    ordersInterface ordersInterface;
    /**
     * Status key of the host screen. onBindViewHolder checks whether it contains "14" to force the
     * shipper advice panel on every row.
     */
    String status;
    /**
     * Selects the host activity class that performFiltering casts mContext to: 0 LeopardHome, 2
     * MovexHome, 9 SwyftHome, 11 CallcHome, 23 none, any other value TraxHome.
     */
    int position;
    List<String> mOrderNumber;
    List<String> mOrderNumberSearch;
    List<String> mPriceList;
    List<String> mPriceListSearch;
    List<String> mStatus;
    List<String> mStatusSearch;
    List<String> mTrackingNumber;
    List<String> mTrackingNumberSearcg;
    List<String> mProductCount;
    List<String> mProductCountSearch;
    List<String> mCount;
    List<String> mCountSearch;
    List<String> list;
    List<String> listSearch;
    List<String> imageList;
    List<String> imageListSearch;
    List<String> mDate;
    List<String> mDateSearch;
    List<String> mTrack;
    List<String> mTrackSearch;

    /**
     * The filter casts mContext to an activity class chosen by position, so the passed context
     * must be an instance of that class unless position is 23, or the cast throws
     * ClassCastException.
     */
    public LogisticsAllOrdersAdapter(Context applicationContext, String status, int position, ArrayList<PaymentOrderModel> mList, ordersInterface ordersInterface) {
        new ArrayList<>();

        this.ordersInterface = ordersInterface;
        this.mContext = applicationContext;
        this.mList = mList;
        // Both fields start as the same list object, and publishResults later reassigns only
        // mList.
        this.mListSearch = mList;
        this.status = status;
        this.position = position;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_home, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads from mList, so positions refer to the current filtered list, not to mListSearch.
        PaymentOrderModel paymentOrderModel = mList.get(position);
        holder.ordernumber.setText(paymentOrderModel.getId());
        // The price string must parse as a double: a non-numeric value throws
        // NumberFormatException and a null value throws NullPointerException.
        double myDouble = Double.parseDouble(paymentOrderModel.getPriceList());
        // Locale.US gives comma grouping and a dot decimal with at most three fraction digits,
        // e.g. "12500" becomes "12,500" and "1234.5" becomes "1,234.5".
        String formatted = NumberFormat.getNumberInstance(Locale.US).format(myDouble);
        // The formatted number is wrapped between the rs and emptyRs string resources.
        holder.orderAmount.setText(mContext.getResources().getString(R.string.rs) + formatted + mContext.getResources().getString(R.string.emptyRs));

        String count = paymentOrderModel.getItemCountList();
        String date = paymentOrderModel.getDateList();

        holder.date.setText(paymentOrderModel.getDateList());
        holder.count.setText("1" +" "+ mContext.getResources().getString(R.string.itemcountEmty1));
        int pos = 0;
        String itemCount = paymentOrderModel.getItemCountList();
        if (itemCount != null) {
            pos = itemCount.length();
        }
        String status = null;

        // Lowercased with Locale.ROOT so the exact-match checks below do not depend on the device
        // locale, e.g. "Pickup Request Sent" becomes "pickup request sent", then "booked", then
        // R.string.Booked.
        status = paymentOrderModel.getTrakingStatus().toLowerCase(Locale.ROOT);

        // These three checks use contains, so any courier wording that includes one of these
        // phrases is folded into "booked" before the exact comparisons.
        if (status.toLowerCase().contains("order information received")) {
            status = "booked";
        }

        if (status.toLowerCase().contains("pickup request not sent") || status.toLowerCase().contains("pickup request not send")) {
            status = "booked";
        }
        if (status.toLowerCase().contains("pickup request sent")) {
            status = "booked";
        }
        // The reference is shown only if it is non-null, longer than one character, and contains
        // neither "n/a" nor "null" in any case. For example "INV-22" shows as " - INV-22", while
        // "N/A" and "A" are hidden. Both branches set visibility because holders are recycled.
        if (paymentOrderModel.getReference() != null && paymentOrderModel.getReference().length() > 1 && !paymentOrderModel.getReference().toLowerCase().contains("n/a") && !paymentOrderModel.getReference().toLowerCase().contains("null")) {

            holder.ref.setVisibility(View.VISIBLE);
            holder.ref.setText(" - " + paymentOrderModel.getReference());

        } else {
            holder.ref.setVisibility(View.GONE);

        }


        // Exact lowercase matches are replaced with localized string resources. Any status not
        // listed is shown as the lowercased courier text.
        if (status != null) {
            if (status.equals("returned")) {
                status = mContext.getString(R.string.returned);
            } else if (status.equals("booked")) {
                status = mContext.getString(R.string.Booked);

            } else if (status.equals("delivery in transit")) {
                status = mContext.getString(R.string.dintrans);

            } else if (status.equals("delivered")) {
                status = mContext.getString(R.string.delivered);

            } else if (status.equals("return in transit")) {
                status = mContext.getString(R.string.return_in_transit);

            } else if (status.equals("cancelled")) {
                status = mContext.getString(R.string.cancelled);

            } else if (status.equals("picked up")) {
                status = mContext.getString(R.string.picked_up);
            } else if (status.equals("awaiting shipper advice") || status.equals("shipper advice")) {
                status = mContext.getString(R.string.shipperAdvice);

            } else if (status.equals("lost")) {
                status = mContext.getString(R.string.lost);

            }
        } else {
            status = " ";
        }

        // Matched by string equality, each listed code makes one courier tag visible and hides the
        // rest: "3" rvLep, "5" rvTrax, "7" rvMovex, "9" rvSwyft, "13" rvBluex, "15" rvMnp, "17"
        // rvtcs, "19" rvDaak, "23" rvPost. A null or unlisted code changes no tag visibility, so a
        // recycled holder keeps the tags it had before.
        String gateWay = paymentOrderModel.getGateway();
        if (gateWay != null) {
            if (gateWay.equals("3")) {
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.VISIBLE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvtcs.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);

            } else if (gateWay.equals("5")) {
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.VISIBLE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvtcs.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);

            } else if (gateWay.equals("7")) {
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvtcs.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);

            } else if (gateWay.equals("9")) {
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvtcs.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);


            } else if (gateWay.equals("13")) {
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.VISIBLE);
                holder.rvtcs.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);

            } else if (gateWay.equals("15")) {
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.VISIBLE);
                holder.rvtcs.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);

            } else if (gateWay.equals("17")) {
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvtcs.setVisibility(View.VISIBLE);
                holder.rvPost.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);

            } else if (gateWay.equals("19")) {
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvtcs.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.VISIBLE);

            } else if (gateWay.equals("23")) {
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvtcs.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.VISIBLE);
                holder.rvDaak.setVisibility(View.GONE);
            }

        }
        holder.status.setText(status);

        holder.tvTracking.setVisibility(View.VISIBLE);

        // The tracking number comes from getOrderNumberList, while the order number view above
        // shows getId.
        holder.tvTracking.setText(paymentOrderModel.getOrderNumberList());

        // At this point status holds the localized label, so the text checks depend on how the
        // resource strings are worded. The host status key containing "14" shows the panel
        // whatever the label is.
        if (this.status.contains("14") || status.contains("Shipper Advice") || status.contains("\u0634\u06cc\u067e\u0631 \u0627\u0688\u0648\u0627\u0626\u0633")) {
            holder.shipperAdv.setVisibility(View.VISIBLE);

            // While shipper advice is still allowed the panel reads pending. Otherwise a null or
            // "0" confirm flag reads as reattempt requested, and any other value reads as returned
            // requested.
            if (paymentOrderModel.getIsShipperAdviceAllowed()) {
                holder.shiperStatus.setText(mContext.getResources().getString(R.string.pending));
            } else {
                String reattempt = paymentOrderModel.getShipper_advice_return_confirm();
                if (reattempt == null)
                    reattempt = "0";
                if (reattempt.equals("0")) {
                    holder.shiperStatus.setText(mContext.getResources().getString(R.string.reattempt__) + " " + mContext.getString(R.string.requested));


                } else {
                    holder.shiperStatus.setText(mContext.getResources().getString(R.string.returned__) + " " + mContext.getString(R.string.requested));

                }
            }

        } else {
            holder.shipperAdv.setVisibility(View.GONE);

        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 instead of throwing when mList is null.
        if (mList != null)
            return mList.size();
        else
            return 0;

    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is lowercased and trimmed, so "  AB12 " searches for "ab12". An empty
                // result means mListSearch itself is used, as the same object rather than a copy.
                String charString = constraint.toString().toLowerCase().trim();
                ArrayList<PaymentOrderModel> resultList;
                if (charString.isEmpty()) {
                    resultList = mListSearch;
                } else {
                    ArrayList<PaymentOrderModel> filteredList = new ArrayList<>();
                    for (PaymentOrderModel h : mListSearch) {
                        // Matches on the lowercased id, the order number, or the lowercased
                        // non-null reference. The order number goes through String.valueOf without
                        // lowercasing, so its letters must match in case, and a null order number
                        // becomes the text "null".
                        if ((h.getId().toLowerCase().contains(charString)) ||
                                (String.valueOf(h.getOrderNumberList()).contains(charString)) || (h.getReference() != null && h.getReference().toLowerCase().contains(charString)) ) {
                            filteredList.add(h);
                        }
                    }
                    resultList = filteredList;

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                // Runs on the Filter worker thread and makes the host activity's list point to the
                // same result object the adapter will display. Position 23 skips this step, and
                // any position not listed is treated as TraxHome.
                if (position==0){
                    LeopardHome leopardHome = (LeopardHome) mContext;
                    leopardHome.paymentOrderModelArrayList = resultList;
                }else if (position==2){
                    MovexHome movexHome = (MovexHome)mContext;
                    movexHome.paymentOrderModelArrayList = resultList;
                }
                else if (position==9){
                    SwyftHome swyftHome = (SwyftHome)mContext;
                    swyftHome.paymentOrderModelArrayList = resultList;
                }
                else if (position==11){
                    CallcHome callcHome = (CallcHome)mContext;
                    callcHome.paymentOrderModelArrayList = resultList;
                } else if (position != 23) {
                    TraxHome traxHome = (TraxHome)mContext;
                    traxHome.paymentOrderModelArrayList = resultList;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Called on the UI thread. Only mList is replaced, so mListSearch still holds the
                // full set for the next query.
                mList = (ArrayList<PaymentOrderModel>) filterResults.values;

                notifyDataSetChanged();
            }
        };
    }

    /**
     * Its interface methods are empty. The click listeners below call the outer adapter's
     * ordersInterface field, because a bare ordersInterface in this inner class resolves to that
     * field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements ordersInterface {
        TextView orderAmount;
        TextView ordernumber;
        TextView count;
        TextView date;
        TextView status;
        TextView ref;


        TextView id;
        Button details;
        Button accept;
        Button cancel;
        TextView tvTracking;
        RelativeLayout rv;
        RelativeLayout r;
        RelativeLayout rvClick;
        RelativeLayout rvLep;
        RelativeLayout rvMovex;
        RelativeLayout rvSwyft;
        RelativeLayout rvTrax;
        RelativeLayout rvBluex;
        RelativeLayout shipperAdv;
        TextView shiperStatus;
        RelativeLayout rvMnp;
        RelativeLayout rvPost;
        RelativeLayout rvtcs;
        RelativeLayout rvDaak;
        RelativeLayout rvTags;

        public ViewHolder(final View itemView) {
            super(itemView);

            rv = itemView.findViewById(R.id.moreRv);
            rvtcs = itemView.findViewById(R.id.rvtcs);

            details = itemView.findViewById(R.id.details);
            details.setVisibility(View.VISIBLE);
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) during pending
                    // layout changes, and that value is passed on unchanged.
                    ordersInterface.details(getAdapterPosition());
                }
            });
            r = itemView.findViewById(R.id.r);
            // Tapping the container calls details.performClick(), so both fire the same details
            // callback.
            r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    details.performClick();
                }
            });

            rvTags = itemView.findViewById(R.id.courierTags);
            rvLep = itemView.findViewById(R.id.rvLep);
            rvMovex = itemView.findViewById(R.id.rvMovex);

            rvTrax = itemView.findViewById(R.id.rvTrax);
            tvTracking = itemView.findViewById(R.id.tvTracking);
            rvMnp = itemView.findViewById(R.id.rvMnp);
            rvSwyft = itemView.findViewById(R.id.rvSwyft);
            rvBluex = itemView.findViewById(R.id.rvBluex);
            status = itemView.findViewById(R.id.status);
            ref = itemView.findViewById(R.id.ref);
            shipperAdv = itemView.findViewById(R.id.shipperAdv);
            orderAmount = itemView.findViewById(R.id.orderAmount);
            ordernumber = itemView.findViewById(R.id.ordernumber);
            count = itemView.findViewById(R.id.itemCOunt);
            date = itemView.findViewById(R.id.date);
            rvDaak = itemView.findViewById(R.id.rvDaak);
            rvPost = itemView.findViewById(R.id.rvPost);
            rvClick = itemView.findViewById(R.id.rv);
            shiperStatus = itemView.findViewById(R.id.shiperStatus);

            shipperAdv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = getAdapterPosition();

                    // The shipper advice panel reports through cancelOrder with the row's adapter
                    // position.
                    ordersInterface.cancelOrder(position);
                }
            });
        }


        /**
         * Required by ordersInterface. Clicks never reach these methods because the listeners use
         * the adapter's callback instead.
         */
        @Override
        public void details(int position) {

        }

        @Override
        public void cancelOrder(int position) {

        }

        @Override
        public void acceptOrder(String position) {

        }
    }

}
