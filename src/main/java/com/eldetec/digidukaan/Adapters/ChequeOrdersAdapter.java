/*
 * Binds a list of cheque order records to reusable row views inside a scrolling list and lets that
 * list be narrowed by order number. For each visible row, onBindViewHolder reads one record from
 * the current list and sets the visibility, text and colour of the row's reseller, reference,
 * confirmation, amount, payment label, status and courier-tag views. getFilter builds a filtered
 * list from the full list kept in _search, swaps it into list, and reports through the callback
 * interface whether any rows matched. Each row's clicks and checkbox changes go back to the
 * adapter's callback or to the checked flag on the matching records in list.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
 * The two flags passed in at construction time switch whole row sections on or off, so one adapter
 * serves the plain, confirmation and link-generation order screens.
 */
public class ChequeOrdersAdapter extends RecyclerView.Adapter<ChequeOrdersAdapter.ViewHolder> implements Filterable {
    
    /**
     * Rows currently shown; the filter replaces this reference, and the checkbox listener searches
     * it by order number.
     */
    List<ChequeOrderModel> list;
    /**
     * Full unfiltered list that each filter pass searches and that an empty query returns whole.
     */
    List<ChequeOrderModel> _search;
    /**
     * Receives row actions (details, acceptOrder) and, after each filter pass, cancelOrder(1) when
     * rows matched or cancelOrder(0) when none did.
     */
    ordersInterface ordersInterface;
    /**
     * Size of the last filter result, written on the filter's worker step and not read in this
     * class.
     */
    int catCount;
    private Context mContext;
    boolean isFromConfirmation, isFromLink;

    /**
     * Both list fields start out pointing at the same list object, so until the first filter pass
     * the shown rows and the search source are one list.
     */
    public ChequeOrdersAdapter(boolean isFromLink, List<ChequeOrderModel> list, Context mContext, boolean isFromConfirmation, com.eldetec.digidukaan.interfaces.ordersInterface ordersInterface) {
        this.list = list;
        this._search = list;
        this.ordersInterface = ordersInterface;
        this.mContext = mContext;
        this.isFromConfirmation = isFromConfirmation;
        this.isFromLink = isFromLink;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to parent, because the list view adds it
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_home, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ChequeOrderModel orderListModel = new ChequeOrderModel();
        orderListModel = list.get(position);
        String paymentMode;
        final String oderNum = orderListModel.getOrder_no();

        // Reseller orders show an extra banner; rows are reused, so the else branch must hide it
        // again for plain orders.
        boolean isResellerOrder = orderListModel.isResellerOrder();
        if (isResellerOrder) {
            holder.resellerRv.setVisibility(View.VISIBLE);
            String storeName = orderListModel.getStoreNam();
            boolean fromReseller = orderListModel.isFromReseller();
            String storeUrl = orderListModel.getStoreUrl();

            // The reseller string resource is the default source name, replaced below only by a
            // non-null, non-empty reseller name.
            String src = mContext.getResources().getString(R.string.reseller);
            // Orders from a reseller get a green banner and a plain label that does nothing when
            // tapped; orders placed with another store get an orange banner and a blue store name
            // that opens that store's page.
            if (fromReseller) {
                holder.resellerRv.setBackground(mContext.getResources().getDrawable(R.drawable.button_green));
                holder.tvReseller.setText("Reseller");
                holder.tvSrcFrom.setText(R.string.from_);
                try {
                    if (orderListModel.getResellerName() != null) {
                        if (orderListModel.getResellerName().length() > 0) {
                            src = orderListModel.getResellerName();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.tvSourceName.setText(src);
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
                // The store address is kept in the hidden url view so the source-name click
                // listener can read it back when tapped, after binding has finished.
                holder.url.setText(storeUrl);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            holder.resellerRv.setVisibility(View.GONE);
        // The reference is shown as " - ref" only when it is non-null, not "n/a" in any case, and
        // longer than one character; for example "A" stays hidden while "AB" shows as " - AB".
        String externalReferenceNo = orderListModel.getExternal_reference_no();
        if (externalReferenceNo != null) {
            if (!externalReferenceNo.toLowerCase().equals("n/a")) {
                if (externalReferenceNo.length() > 1) {
                    holder.ref.setText(" - " + externalReferenceNo);
                    holder.ref.setVisibility(View.VISIBLE);
                } else holder.ref.setVisibility(View.GONE);
            } else holder.ref.setVisibility(View.GONE);
        } else {
            holder.ref.setVisibility(View.GONE);
        }
        // Confirmation screens show the checkbox and the confirmation block; other screens hide
        // the whole block.
        if (isFromConfirmation) {
            holder.confirmationRv.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            String orderConfirmationResponseDate = "";
            try {
                orderConfirmationResponseDate = orderListModel.getOrderConfirmationResponseDate();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fall back to the request date when no response date is present
            if (orderConfirmationResponseDate == null || orderConfirmationResponseDate.length() <= 5) {
                orderConfirmationResponseDate = orderListModel.getOrderConfirmationRequestDate();
            }
            // isBinding is raised while the checkbox is set from the model, so the change listener
            // ignores this programmatic change and does not flip the model's checked flag again.
            holder.isBinding = true;
            if (orderListModel.isChecked())
                holder.checkBox.setChecked(true);
            else
                holder.checkBox.setChecked(false);
            holder.isBinding = false;
            // A date longer than three characters counts as a reply: the status and date are shown
            // and the request button is hidden. Otherwise only the request button is shown, so the
            // shop can ask for confirmation.
            if (orderConfirmationResponseDate != null && orderConfirmationResponseDate.length() > 3) {

                String orderConfirmationStatus = orderListModel.getConfirmation_status();
                holder.requestOrder.setVisibility(View.GONE);
                holder.confirmationRv.setVisibility(View.VISIBLE);
                holder.tvConfirm.setVisibility(View.VISIBLE);
                holder.tvConfirmSt.setVisibility(View.VISIBLE);
                holder.tvConfirmSt.setText(orderConfirmationStatus);
                holder.tvDateCon.setText(orderConfirmationResponseDate);
                holder.tvDateCon.setVisibility(View.VISIBLE);


                // Status text is compared in lower case, so "Accepted" turns green, "REJECTED"
                // turns red, and any other value stays black.
                if (orderConfirmationStatus.toLowerCase().equals("accepted")) {
                    holder.tvConfirmSt.setTextColor(Color.parseColor("#008000"));
                    holder.requestOrder.setVisibility(View.GONE);
                } else if (orderConfirmationStatus.toLowerCase().equals("rejected")) {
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


        } else
            holder.confirmationRv.setVisibility(View.GONE);
        String orderNo = orderListModel.getOrder_no();
        // The request button passes this row's order number to the adapter's callback; the
        // listener is set on every bind, so a reused row never keeps an older order number.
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

        // Tapping the source name opens the stored store path, appended to a fixed shop base
        // address, in an outside viewer such as a browser.
        holder.tvSourceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = holder.url.getText().toString();
                //side menu false when clicked
                Dashboard.Minimize = false;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/" + url));
                mContext.startActivity(i);
            }
        });
        holder.ordernumber.setText(oderNum);
        // String.valueOf turns a null paid value into the text "null", which is why the check
        // below looks for that word. For example, paid null and price 12500 gives "12500", shown
        // as "12,500" between the currency strings; if both are null the amount becomes "0".
        String price = String.valueOf(orderListModel.getPaid());
        try {
            if (price != null) {
                if (price.contains("null")) {
                    price = String.valueOf(orderListModel.getPrice());
                    if (price == null || price.contains("null"))
                        price = "0";
                }
            }
            double localvalue = Double.parseDouble(price);
            // Locale.US fixes the grouping separator to a comma, whatever the device language.
            String amount = NumberFormat.getNumberInstance(Locale.US).format(localvalue);
            holder.orderAmount.setText(mContext.getResources().getString(R.string.rs) + amount + mContext.getResources().getString(R.string.emptyRs));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // The payment mode is written first as the row's label; any non-zero payment field in the
        // next block replaces it.
        if (orderListModel.getPayment_mode() != null) {
            if (orderListModel.getPayment_mode().length() > 0)
                paymentMode = orderListModel.getPayment_mode();
            else paymentMode = "";
            holder.count.setText(paymentMode);
        } else holder.count.setText("");
        try {
            String upFrontPercentage = orderListModel.getUp_front_percentage();
            String upfront_payment = orderListModel.getUpfront_payment();
            String reservePayment = orderListModel.getReserve_payment();
            String payments_recieved = orderListModel.getPending_charges();
            String returnCharges = orderListModel.getReturn_adjusted();
            // The first non-empty field that is not "0" wins, in this order: upfront, reserve,
            // pending charges, return adjusted. For example, upfront "500" gives a green amount
            // and the label "<percentage> <upfront text>" even if pending charges are also set.
            // Upfront and reserve are shown in green, and pending and return charges in red.
            if (upfront_payment != null && upfront_payment.length() > 0 && !upfront_payment.equals("0")) {
                holder.orderAmount.setTextColor(Color.parseColor("#008000"));
                holder.count.setText(upFrontPercentage + " " + mContext.getString(R.string.upfront_));
            } else if (reservePayment != null && reservePayment.length() > 0 && !reservePayment.equals("0")) {
                holder.orderAmount.setTextColor(Color.parseColor("#008000"));
                holder.count.setText(upFrontPercentage + " " + mContext.getString(R.string.reserve_));
            } else if (payments_recieved != null && payments_recieved.length() > 0 && !payments_recieved.equals("0")) {
                holder.orderAmount.setTextColor(Color.parseColor("#b30000"));
                holder.count.setText(mContext.getResources().getString(R.string.pending_charges));
            } else if (returnCharges != null && returnCharges.length() > 0 && !returnCharges.equals("0")) {
                holder.orderAmount.setTextColor(Color.parseColor("#b30000"));
                holder.count.setText(mContext.getResources().getString(R.string.return_adjusted));
            } else {
                holder.orderAmount.setTextColor(Color.parseColor("#008000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String orderdate = orderListModel.getOrder_date();
        holder.date.setText(orderdate);
        String courier_status = orderListModel.getCourier_status();

        // A missing or empty courier status is treated as "booked", so a new order reads "Booked".
        String status;
        if (courier_status != null && courier_status.length() > 0)
            status = courier_status.toLowerCase(Locale.ROOT);
        else status = "booked";
        String st = " ";
        // Known lower-case courier states map to short display labels; both "delivered" and
        // "delivered to shipper" become "Delivered", and any other status is shown in its
        // lower-cased raw form.
        if (status != null) {
            if (status.equals("returned"))
                st = "Returned";
            else if (status.equals("booked"))
                st = "Booked";
            else if (status.equals("delivery in transit"))
                st = "In Transit";
            else if (status.equals("delivered") || status.equals("delivered to shipper"))
                st = "Delivered";
            else if (status.equals("return in transit"))
                st = "Return In Transit";
            else if (status.equals("cancelled"))
                st = "Cancelled";
            else if (status.equals("picked up"))
                st = "Picked up";
            else if (status.equals("awaiting shipper advice"))
                st = "Shipper Advice";
            else if (status.equals("lost"))
                st = "Lost";
            else
                st = status;
        }
        holder.status.setText(st);
        // The gateway code picks which single courier tag is visible next to the tracking number;
        // every branch sets each tag view explicitly because the row may still show the tag from a
        // previously bound order.
        String orderGateway = orderListModel.getGateway();

        // Show the tag of the courier that ships this order
        if (orderGateway != null && orderGateway.length() > 0) {
            String tra = orderListModel.getTracking_no();
            // Codes "3", "5", "7", "9", "13" and "15" show the tracking number and, in turn, the
            // rvLep, rvTrax, rvMovex, rvSwyft, rvBluex or rvMnp tag alone.
            if (orderGateway.equals("3")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tra);
                holder.rvLep.setVisibility(View.VISIBLE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.GONE);

            } else if (orderGateway.equals("5")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tra);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
            } else if (orderGateway.equals("7")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tra);
                holder.rvMovex.setVisibility(View.VISIBLE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
            } else if (orderGateway.equals("9")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tra);
                holder.rvSwyft.setVisibility(View.VISIBLE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
            } else if (orderGateway.equals("13")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tra);
                holder.rvBluex.setVisibility(View.VISIBLE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
            } else if (orderGateway.equals("15")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tra);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.VISIBLE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
            } else {
                // Codes "0" and "1" hide the tracking number and every courier tag.
                if (orderGateway.equals("0") || orderGateway.equals("1")) {
                    holder.rvLep.setVisibility(View.GONE);
                    holder.rvSwyft.setVisibility(View.GONE);
                    holder.rvMovex.setVisibility(View.GONE);
                    holder.rvTrax.setVisibility(View.GONE);
                    holder.rvBluex.setVisibility(View.GONE);
                    holder.tvTracking.setVisibility(View.GONE);
                    holder.rvMnp.setVisibility(View.GONE);
                    holder.rvTcs.setVisibility(View.GONE);
                    holder.rvDaak.setVisibility(View.GONE);
                    holder.rvPost.setVisibility(View.GONE);
                } else {
                    // Codes "17", "19" and "23" show the tracking number with the rvTcs, rvDaak or
                    // rvPost tag alone.
                    if (orderGateway.equals("17")) {
                        holder.tvTracking.setVisibility(View.VISIBLE);
                        holder.tvTracking.setText(tra);
                        holder.rvBluex.setVisibility(View.GONE);
                        holder.rvLep.setVisibility(View.GONE);
                        holder.rvTrax.setVisibility(View.GONE);
                        holder.rvMovex.setVisibility(View.GONE);
                        holder.rvSwyft.setVisibility(View.GONE);
                        holder.rvMnp.setVisibility(View.GONE);
                        holder.rvTcs.setVisibility(View.VISIBLE);
                        holder.rvDaak.setVisibility(View.GONE);
                        holder.rvPost.setVisibility(View.GONE);
                    } else if (orderGateway.equals("19")) {
                        holder.tvTracking.setVisibility(View.VISIBLE);
                        holder.tvTracking.setText(tra);
                        holder.rvBluex.setVisibility(View.GONE);
                        holder.rvLep.setVisibility(View.GONE);
                        holder.rvTrax.setVisibility(View.GONE);
                        holder.rvMovex.setVisibility(View.GONE);
                        holder.rvSwyft.setVisibility(View.GONE);
                        holder.rvMnp.setVisibility(View.GONE);
                        holder.rvTcs.setVisibility(View.GONE);
                        holder.rvDaak.setVisibility(View.VISIBLE);
                        holder.rvPost.setVisibility(View.GONE);
                    } else if (orderGateway.equals("23")) {

                        holder.tvTracking.setVisibility(View.VISIBLE);
                        holder.tvTracking.setText(tra);
                        holder.rvBluex.setVisibility(View.GONE);
                        holder.rvLep.setVisibility(View.GONE);
                        holder.rvTrax.setVisibility(View.GONE);
                        holder.rvMovex.setVisibility(View.GONE);
                        holder.rvSwyft.setVisibility(View.GONE);
                        holder.rvMnp.setVisibility(View.GONE);
                        holder.rvTcs.setVisibility(View.GONE);
                        holder.rvDaak.setVisibility(View.GONE);
                        holder.rvPost.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // With no gateway code, all tags are hidden only when there is also no tracking
            // number; in this branch the tracking number text is neither set nor hidden.
            String tr = orderListModel.getTracking_no();
            if (tr == null || tr.length() == 0) {
                holder.rvLep.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
            }
        }
        // The link-generation section depends only on the adapter-wide flag, not on the order.
        if (isFromLink)
            holder.rvGenLink.setVisibility(View.VISIBLE);
        else
            holder.rvGenLink.setVisibility(View.GONE);
    }

    @Override
    public Filter getFilter() {
        // A new Filter is returned on each call; each one reads _search and writes list and
        // catCount on the adapter.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching is case-insensitive and ignores surrounding spaces, so " ab12 " finds
                // order "AB123".
                String key = charSequence.toString().toLowerCase().trim();
                List<ChequeOrderModel> result;
                // An empty query restores the full list object itself rather than a copy.
                if (key.isEmpty()) {
                    result = _search;
                } else {
                    ArrayList<ChequeOrderModel> filteredList = new ArrayList<>();
                    // Only the order number is searched; a row matches when the query appears
                    // anywhere inside it.
                    for (ChequeOrderModel row : _search) {
                        String name = row.getOrder_no().toLowerCase();
                        if (name.contains(key)) {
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
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The result replaces the shown list, and cancelOrder then reports whether it has
                // rows: 1 when at least one row matched, 0 when none did.
                list = (ArrayList<ChequeOrderModel>) filterResults.values;
                if (list.size() > 0)
                    ordersInterface.cancelOrder(1);
                else
                    ordersInterface.cancelOrder(0);
                // A full refresh is used because the filtered list can differ from the old one at
                // any position.
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts the shown (possibly filtered) list, not the full search list.
        return list.size();
    }

    /**
     * Implements the callback interface with empty methods; inside this class the name
     * ordersInterface resolves to the adapter's field, not this type, so the calls below reach the
     * adapter's callback.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements ordersInterface {
        RelativeLayout rvGenLink;
        RelativeLayout rv, r;
        TextView status, ref;
        TextView orderAmount;
        TextView ordernumber;
        TextView count, tvTracking, url;
        TextView acceptT;
        Button accept, cancel;
        TextView date;
        Button details;
        RelativeLayout confirmationRv, rvMnp;
        RelativeLayout requestOrder, rvTag, rvClick, rvSwyft, rvBluex, rvLep, rvTrax, rvMovex, rvTcs, rvDaak, rvPost;
        RelativeLayout resellerRv, rvCourierTag;
        TextView tvReseller, tvConfirm, tvConfirmSt, tvDateCon, tvSourceName, tvSrcFrom;
        CheckBox checkBox;
        /**
         * Set by onBindViewHolder around programmatic checkbox updates so that the change listener
         * can ignore them.
         */
        boolean isBinding;

        public ViewHolder(final View view) {
            super(view);
            // rv and r are both looked up from the same view id, so they refer to one layout.
            rv = view.findViewById(R.id.r);
            requestOrder = view.findViewById(R.id.requestOrder);
            checkBox = view.findViewById(R.id.checkBox);
            details = view.findViewById(R.id.details);
            details.setVisibility(View.VISIBLE);
            tvReseller = view.findViewById(R.id.tvReseller);
            tvConfirm = view.findViewById(R.id.tvConfirm);
            tvConfirmSt = view.findViewById(R.id.tvConfirmSt);
            tvDateCon = view.findViewById(R.id.tvDateCon);
            rvGenLink = view.findViewById(R.id.rvGenLink);
            confirmationRv = view.findViewById(R.id.confirmationRv);
            ref = view.findViewById(R.id.ref);
            // The details button first asks the callback for this row's details by its current
            // position, then, outside confirmation screens, sends the displayed order number to
            // acceptOrder; each step swallows its own exception so a failure in the first still
            // lets the second run.
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ordersInterface.details(getAdapterPosition());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String orderNum = ordernumber.getText().toString();

                        if (orderNum != null) {
                            if (orderNum.length() > 0 && !isFromConfirmation) {
                                ordersInterface.acceptOrder(orderNum);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
            r = view.findViewById(R.id.r);
            // Tapping anywhere on the row reuses the details button's click path.
            r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    details.performClick();
                }
            });
            status = view.findViewById(R.id.status);
            orderAmount = view.findViewById(R.id.orderAmount);
            ordernumber = view.findViewById(R.id.ordernumber);
            count = view.findViewById(R.id.itemCOunt);
            rvMnp = view.findViewById(R.id.rvMnp);
            rvTag = view.findViewById(R.id.courierTags);
            rvTcs = view.findViewById(R.id.rvtcs);
            url = view.findViewById(R.id.url);
            date = view.findViewById(R.id.date);
            rvClick = view.findViewById(R.id.rv);
            rvSwyft = view.findViewById(R.id.rvSwyft);
            rvBluex = view.findViewById(R.id.rvBluex);
            tvTracking = view.findViewById(R.id.tvTracking);
            rvLep = view.findViewById(R.id.rvLep);
            rvMovex = view.findViewById(R.id.rvMovex);
            rvTrax = view.findViewById(R.id.rvTrax);

            resellerRv = view.findViewById(R.id.resellerRv);
            tvSourceName = view.findViewById(R.id.src);
            tvSrcFrom = view.findViewById(R.id.src1);
            rvPost = view.findViewById(R.id.rvPost);
            rvDaak = view.findViewById(R.id.rvDaak);
            // The listener flips the checked flag of each record in the shown list whose order
            // number equals the row's displayed number, and shows a toast with the new state. Both
            // branches do the same toggle, so the model flag follows the number of user taps
            // rather than the box's new value b.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Skips changes made by onBindViewHolder while it restores the box from the
                    // model.
                    if (isBinding) return;
                    String orderId = ordernumber.getText().toString();
                    if (b) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getOrder_no().equals(orderId)) {
                                if (list.get(i).isChecked()) {
                                    list.get(i).setChecked(false);
                                    Toast.makeText(mContext, "Un Checked" + orderId, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "Checked" + orderId, Toast.LENGTH_SHORT).show();
                                    list.get(i).setChecked(true);
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getOrder_no().equals(orderId)) {
                                if (list.get(i).isChecked()) {
                                    list.get(i).setChecked(false);
                                    Toast.makeText(mContext, "Un Checked" + orderId, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "Checked" + orderId, Toast.LENGTH_SHORT).show();
                                    list.get(i).setChecked(true);
                                }
                            }
                        }
                    }

                }
            });
        }


        /**
         * The three empty methods satisfy the interface; the row's own clicks use the adapter's
         * callback instead.
         */
        @Override
        public void details(int position) {

        }

        @Override
        public void acceptOrder(String orderNo) {

        }

        @Override
        public void cancelOrder(int value) {

        }
    }
}
