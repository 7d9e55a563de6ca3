/*
 * Binds a list of OrdersModel entries to order cards in a RecyclerView. onBindViewHolder fills in
 * the order number, the formatted amount, the item count, the reformatted date and the status
 * text. It then chooses which status, courier tag, tracking and cancel views show, based on the
 * reseller flags, the gateway value and the status text. Tapping the card, the accept button or
 * the details text goes through the card's click handler to the supplied frontOrderInterface,
 * which receives the adapter position. The store URL is kept in a view, and the source name's
 * click listener reads it back to open a browser.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.frontOrderInterface;
import com.eldetec.digidukaan.model.OrdersModel;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class frontOrderAdapter extends RecyclerView.Adapter<frontOrderAdapter.ViewHolder> {
    List<String> list;
    frontOrderInterface frontOrderInterface1;
    private Context mContext;
    List<String> imageList, mPriceList, mCount, mOrderNumber, mStatus, mDate, mProductCount;
    /**
     * Replaced by the constructor argument, so the adapter reads the caller's own list, and
     * binding and item count follow that list's current contents.
     */
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();

    int statusInt = 0;

    /**
     * Keeps references, not copies: mContext supplies string resources and starts the browser
     * activity, and frontOrderInterface receives card taps.
     */
    public frontOrderAdapter(Context mContext, ArrayList<OrdersModel>
            ordersModelArrayList, frontOrderInterface frontOrderInterface) {
        this.mContext = mContext;

        this.ordersModelArrayList = ordersModelArrayList;

        this.frontOrderInterface1 = frontOrderInterface;


    }


    /**
     * Looks up each view of one front_order_item card once and wires the click path; the content
     * for each order is set later by onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements frontOrderInterface {

        TextView id, ordernumber, date, orderAmount, status, drawable, statusint, details, count, url, acceptT,
                tvTracking, tvSrcFrom, tvSourceName;

        RelativeLayout rvClick, rvMnp, rvStat, courierTags, rvTrax, rvLep, rvMovex, rvSwyft, rvBluex, resellerRv;

        Button cancel, accept;

        RelativeLayout rv;

        public ViewHolder(final View view) {
            super(view);
            rv = view.findViewById(R.id.rv1);
            cancel = view.findViewById(R.id.reject);
            // The ids cross over: accept holds the view with id details, while details and acceptT
            // both hold the same view with id accept.
            accept = view.findViewById(R.id.details);
            drawable = view.findViewById(R.id.drawable);
            // Hidden by default; onBindViewHolder shows it again only in the branches that show
            // the status block.
            drawable.setVisibility(View.GONE);
            details = view.findViewById(R.id.accept);
            courierTags = view.findViewById(R.id.courierTags);
            rvBluex = view.findViewById(R.id.rvBluex);
            resellerRv = view.findViewById(R.id.resellerRv);
            tvSourceName = view.findViewById(R.id.src);
            url = view.findViewById(R.id.url);
            rvLep = view.findViewById(R.id.rvLep);
            rvStat = view.findViewById(R.id.rvStat);
            rvMovex = view.findViewById(R.id.rvMovex);
            tvSrcFrom = view.findViewById(R.id.src1);
            rvSwyft = view.findViewById(R.id.rvSwyft);
            rvTrax = view.findViewById(R.id.rvTrax);
            rvMnp = view.findViewById(R.id.rvMnp);
            tvTracking = view.findViewById(R.id.tracking);
            acceptT = view.findViewById(R.id.accept);
            // Forwarding to rv.performClick makes this button, and the details text below, run the
            // same handler as tapping the card.
            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rv.performClick();
                }
            });
            statusint = view.findViewById(R.id.statusint);
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rv.performClick();
                }
            });
            rv.setOnClickListener(new View.OnClickListener() {

                // method for click
                @Override
                public void onClick(View v) {
                    try {
                        // getAdapterPosition gives the row's current place in the list, or
                        // RecyclerView.NO_POSITION (-1) when the holder isn't bound; either value
                        // goes to the interface as is, and any exception from the callback is
                        // printed and swallowed so a tap doesn't crash the list.
                        frontOrderInterface1.acceptOrder(getAdapterPosition());
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e2) {

                        }
                    }


                }
            });


            status = view.findViewById(R.id.status);
            orderAmount = view.findViewById(R.id.orderAmount);
            ordernumber = view.findViewById(R.id.ordernumber);
            count = view.findViewById(R.id.itemCOunt);
            date = view.findViewById(R.id.date);
            rvClick = view.findViewById(R.id.rv);
        }

        /**
         * These empty methods take no part in the click path; taps reach the adapter's
         * frontOrderInterface1 instead.
         */
        @Override
        public void cancelOrder(int position) {

        }

        @Override
        public void acceptOrder(int position) {

        }

        @Override
        public void details(int position, int atint) {

        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card to the parent itself; passing
        // parent still gives the card its layout params.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View
                listItem = layoutInflater.inflate(R.layout.front_order_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(frontOrderAdapter.ViewHolder holder, int position) {

        // Visibility below is set explicitly because holders are reused; any view this bind leaves
        // untouched keeps whatever an earlier order set on it.
        OrdersModel ordersModel = ordersModelArrayList.get(position);

        holder.ordernumber.setText(ordersModel.getOrderNumberList());

        boolean isReseller = ordersModel.isResellerOrder();

        boolean isFromReseller = false;
        // Example: a reseller order that comes from a reseller shows "From: <reseller name>" with
        // an empty source name and a visible cancel button, while one going to a store shows "To:"
        // plus the store name and hides cancel; non-reseller rows only hide the reseller block.
        if (isReseller) {
            holder.resellerRv.setVisibility(View.VISIBLE);
            isFromReseller = ordersModel.isFromReseller();
            String storeName = ordersModel.getStoreNam();
            if (isFromReseller) {
                String resellerName;
                try {
                    resellerName = ordersModel.getResellerName();
                } catch (Exception e) {
                    resellerName = "Reseller";
                    e.printStackTrace();
                }
                holder.tvSrcFrom.setText("From: " + resellerName);
                holder.tvSourceName.setText("");
                holder.cancel.setVisibility(View.VISIBLE);
            } else {
                holder.tvSrcFrom.setText("To:");
                holder.tvSourceName.setText(storeName);
                holder.cancel.setVisibility(View.GONE);
            }
        } else {
            holder.resellerRv.setVisibility(View.GONE);
        }

        // The listener reads holder.url when tapped rather than when bound, so it uses the URL set
        // at the end of this bind for whichever order the holder shows at that moment; it clears
        // Dashboard.Minimize before launching an ACTION_VIEW intent for the store base address
        // plus that text.
        holder.tvSourceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = holder.url.getText().toString();
                Dashboard.Minimize = false;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/" + url));
                mContext.startActivity(browserIntent);
            }
        });
        String priceList = ordersModel.getPriceList();

        try {
            // Example: "12500" becomes "12,500" and "1234.5" becomes "1,234.5", using US grouping
            // whatever the device locale; the default NumberFormat keeps at most three decimals,
            // so "2.34567" shows as "2.346".
            double yourprice = Double.parseDouble(priceList);

            priceList = (NumberFormat.getNumberInstance(Locale.US).format(yourprice));

            holder.orderAmount.setText(mContext.getResources().getString(R.string.rs) + priceList +
                    mContext.getResources().getString(R.string.emptyRs));
        } catch (NumberFormatException e) {
            holder.orderAmount.setText(mContext.getResources().getString(R.string.rs) + priceList +
                    mContext.getResources().getString(R.string.emptyRs));
            e.printStackTrace();
        } catch (Resources.NotFoundException nf) {
            holder.orderAmount.setText(mContext.getResources().getString(R.string.rs) + priceList +
                    mContext.getResources().getString(R.string.emptyRs));
            nf.printStackTrace();
        }
        // This parse has no catch, so the item count must be an integer string. Example: "1" and
        // "0" use itemcountEmty1, and "3" uses itemcountEmty.
        int itemCount = Integer.parseInt(ordersModel.getItemCountList());
        if (itemCount > 1) {
            holder.count.setText(ordersModel.getItemCountList() + " " +
                    mContext.getResources().getString(R.string.itemcountEmty));
        } else {
            holder.count.setText(ordersModel.getItemCountList() + " " +
                    mContext.getResources().getString(R.string.itemcountEmty1));
        }
        String date = ordersModel.getDateList();
        try {
            // Turns a 24-hour "yyyy-MM-dd HH:mm:ss" stamp into the day, short month name, year and
            // 12-hour time with an am/pm marker; if parsing fails, the original text is kept.
            date = dateFormat("yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy hh:mm aaa", date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.date.setText(date);

        String statusList = ordersModel.getStatusList();
        String statusWord = " ";

        // Known English status names are swapped for their string resources, and any other value,
        // such as "3" or "8", passes through unchanged; a null status leaves statusWord as a
        // single space.
        if (statusList != null) {
            if (statusList.equals("returned")) {
                statusList = mContext.getString(R.string.returned);
            } else if (statusList.equals("booked") && statusList.equals("11") && statusList.equals("3")) {
                statusList = mContext.getString(R.string.Booked);
            } else if (statusList.equals("delivery in transit")) {
                statusList = mContext.getString(R.string.dintrans);
            } else if (statusList.equals("delivered")) {
                statusList = mContext.getString(R.string.delivered);
            } else if (statusList.equals("return in transit")) {
                statusList = mContext.getString(R.string.return_in_transit);
            } else if (statusList.equals("cancelled")) {
                statusList = mContext.getString(R.string.cancelled);
            } else if (statusList.equals("picked up")) {
                statusList = mContext.getString(R.string.picked_up);
            } else if (statusList.equals("awaiting shipper advice") || (statusList.equals("shipper advice"))) {
                statusList = mContext.getString(R.string.shipperAdvice);
            } else if (statusList.equals("lost")) {
                statusList = mContext.getString(R.string.lost);
            }
            statusWord = statusList;
        }
        holder.statusint.setText(statusWord);
        String gateway = ordersModel.getGateway();
        String trackingId = ordersModel.getTrackingNum();
        // A gateway that is non-empty and not "0" takes this branch: the status block is shown,
        // acceptT and cancel are hidden, and the tracking number and courier tag are chosen below;
        // empty, null or "0" gateways take the else branch instead.
        if (gateway != null && gateway.length() > 0 && !gateway.equals("0")) {

            if (gateway != null && gateway.length() > 0 && !gateway.equals("0")) {

                if (statusWord == null) {
                    statusWord = "13";
                }
                // Example: statusWord "11" or "3" shows the Booked resource and "13" shows
                // dintrans; any other text, including an already translated status name, shows the
                // literal "Booked".
                if (statusWord.equals("11") || statusWord.equals("3")) {
                    statusWord = mContext.getString(R.string.Booked);
                } else if (statusWord.equals("13")) {
                    statusWord = mContext.getString(R.string.dintrans);
                } else {
                    statusWord = "Booked";
                }

                holder.rvStat.setVisibility(View.VISIBLE);
                holder.drawable.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(statusWord);
                holder.acceptT.setVisibility(View.GONE);

                holder.cancel.setVisibility(View.GONE);
            } else {
                holder.status.setText("In Transit");
            }

            // Each listed gateway shows the tracking number, the courierTags block and one
            // matching tag (rvLep for "3", rvTrax "5", rvMovex "7", rvSwyft "9", rvBluex "13",
            // rvMnp "15"), and hides the other tags; any other gateway value leaves the tags as
            // the reused holder had them.
            if (gateway.equals("3")) {
                holder.rvMnp.setVisibility(View.GONE);
                holder.count.setVisibility(View.GONE);
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingId);
                holder.courierTags.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.VISIBLE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
            } else if (gateway.equals("5")) {
                holder.rvMnp.setVisibility(View.GONE);
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingId);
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
                holder.tvTracking.setText(trackingId);
                holder.count.setVisibility(View.GONE);
                holder.courierTags.setVisibility(View.VISIBLE);
                holder.rvMovex.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
            } else if (gateway.equals("9")) {
                //swyft
                holder.rvMnp.setVisibility(View.GONE);
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingId);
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
                holder.tvTracking.setText(trackingId);
                holder.count.setVisibility(View.GONE);
                holder.courierTags.setVisibility(View.VISIBLE);
                holder.rvBluex.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);

            } else if (gateway.equals("15")) {
                //MNP

                holder.rvMnp.setVisibility(View.VISIBLE);
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingId);
                holder.count.setVisibility(View.GONE);
                holder.courierTags.setVisibility(View.VISIBLE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
            }
        } else {
            // With no gateway, the status block starts hidden and cancel visible, then statusWord
            // picks the label.
            holder.rvStat.setVisibility(View.GONE);
            holder.drawable.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            holder.cancel.setVisibility(View.VISIBLE);
            holder.acceptT.setVisibility(View.GONE);
            holder.count.setVisibility(View.VISIBLE);
            // Example: statusWord "8" shows dintrans; "3" goes to the else branch, which shows
            // dintrans and relabels cancel with delorder; anything else, including the single
            // space left by a null status, shows pending and relabels cancel with shiporder. The
            // last two cases also hide the tracking number and courier tags.
            if (statusWord != null && !statusWord.equals("3")) {
                if (statusWord.equals("8")) {
                    holder.rvStat.setVisibility(View.VISIBLE);
                    holder.drawable.setVisibility(View.VISIBLE);
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(mContext.getResources().getString(R.string.dintrans));
                } else {
                    holder.cancel.setText(R.string.shiporder);

                    holder.rvStat.setVisibility(View.VISIBLE);
                    holder.drawable.setVisibility(View.VISIBLE);
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(R.string.pending);
                    holder.cancel.setVisibility(View.GONE);
                    holder.cancel.setVisibility(View.GONE);
                    holder.cancel.setVisibility(View.VISIBLE);
                    holder.tvTracking.setVisibility(View.GONE);
                    holder.courierTags.setVisibility(View.GONE);
                }
            } else {
                holder.rvStat.setVisibility(View.VISIBLE);
                holder.drawable.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(mContext.getResources().getString(R.string.dintrans));
                holder.cancel.setText(R.string.deliverOrder);
                holder.cancel.setVisibility(View.GONE);
                holder.cancel.setVisibility(View.GONE);
                holder.cancel.setText(R.string.delorder);
                holder.cancel.setVisibility(View.VISIBLE);
                holder.tvTracking.setVisibility(View.GONE);
                holder.courierTags.setVisibility(View.GONE);
            }
        }
        // Runs after every branch, so the item count shows on each row, including the gateway rows
        // that hid it above.
        holder.count.setVisibility(View.VISIBLE);

        // Has the final say on cancel and overrides every earlier setting in this method: only a
        // reseller order sent to a store hides it.
        if (isReseller && !isFromReseller) {
            holder.cancel.setVisibility(View.GONE);
        } else {
            holder.cancel.setVisibility(View.VISIBLE);
        }
        // Stored in the url view so the source-name click listener can read it at tap time.
        String url = ordersModel.getStoreUrl();
        holder.url.setText(url);

    }

    @Override
    public int getItemCount() {
        // Reads the list's size on each call, so after the shared list changes the caller must
        // notify the adapter for the rows to match.
        return ordersModelArrayList.size();
    }

    /**
     * Parses strCurrentDate with pattern input and reprints it with pattern output, both in the
     * device's default locale, so month names and the am/pm marker follow the device language; on
     * a ParseException it logs and returns the input string unchanged.
     */
    private String dateFormat(String input, String output, String strCurrentDate) {


        SimpleDateFormat format = new SimpleDateFormat(input, Locale.getDefault());
        SimpleDateFormat usFormat = new SimpleDateFormat(output, Locale.getDefault());


        Date newDate = null;
        try {
            newDate = format.parse(strCurrentDate);
            if (newDate != null)
                strCurrentDate = usFormat.format(newDate);
        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
        }
        return strCurrentDate;
    }

}
