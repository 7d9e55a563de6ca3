/*
 * Binds return orders to RecyclerView rows and lets rows be checked to build a batch to mark as
 * received. Each row shows the order number, the amount and its colour, a payment label, the date,
 * the received status, and a courier panel picked by the gateway code. Two lists are kept: _search
 * is the full list from the constructor, and list is what is shown, which the filter swaps for
 * order-number matches. Selection is stored twice: as mChecked flags by position in _search, to
 * restore recycled checkboxes, and as mGen entries by order number. Each checkbox change counts
 * the selection, refuses new checks once 50 are selected, updates the static received button of
 * PenfdingReturns and passes mGen to it.
 */
package com.eldetec.digidukaan.LogistictsManagement.Returns.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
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

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.LogistictsManagement.Returns.fragments.PenfdingReturns;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.ChequeOrderModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReturnOrdersAdapter extends RecyclerView.Adapter<ReturnOrdersAdapter.ViewHolder> implements Filterable {

    private Context mContext;
    /**
     * The rows on screen. It starts as the same list object as _search and is replaced by the
     * filter's result.
     */
    List<ChequeOrderModel> list;
    /**
     * Size of the last filter result, set on the filter's worker thread.
     */
    int catCount;

    /**
     * The full, unfiltered list. mChecked is indexed by positions in this list, not by adapter
     * positions.
     */
    List<ChequeOrderModel> _search;

    ordersInterface ordersInterface;
    /**
     * When true, rows show the returnReceived block, and tapping a row toggles its checkbox
     * instead of reporting details to the host.
     */
    boolean showRv;

    /**
     * Builds one unselected GenReceived and one false mChecked flag per order, both in list order.
     * The initializer of mChecked runs before this body even though it is written further down, so
     * the adds here go into an empty list.
     */
    public ReturnOrdersAdapter(List<ChequeOrderModel> list, Context context, ordersInterface ordersInterface,boolean shoRV) {
        this.list = list;
        this._search = list;
        this.ordersInterface = ordersInterface;
        this.mContext = context;
        this.showRv = shoRV;
        mGen = new ArrayList<>();

        for (int i = 0; i < this.list.size(); i++) {
            GenReceived genReceived = new GenReceived();
            genReceived.setReceive(false);
            genReceived.setId(this.list.get(i).getOrder_no());
            mGen.add(genReceived);
            mChecked.add(i, false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.returns_order_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * One flag per order in the full list, used to restore a recycled row's checkbox.
     */
    List<Boolean> mChecked = new ArrayList<>();

    /**
     * Selection by order number, handed to PenfdingReturns after each checkbox change. The number
     * of entries with receive set drives the limit of 50.
     */
    ArrayList<GenReceived> mGen;

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        ChequeOrderModel chequeOrderModel = new ChequeOrderModel();
        chequeOrderModel = list.get(position);
        String id = chequeOrderModel.getOrder_no();

        if(showRv)
            holder.returnReceived.setVisibility(View.VISIBLE);
        else
        holder.returnReceived.setVisibility(View.GONE);


        chequeOrderModel.isResellerOrder();

        // The reseller panel is hidden on every row.
        holder.resellerRv.setVisibility(View.GONE);

        holder.ordernumber.setText(id);

        String total = String.valueOf( chequeOrderModel.getPaid());

        try {

            // Falls back to the price when paid is missing. If that is also missing, the amount is 0.
            if(total==null || total.contains("null")) {

                // The contains("null") test is what catches a missing value, since String.valueOf
                // turns a null object into the text "null".
                total = String.valueOf(chequeOrderModel.getPrice());

                if(total==null || total.contains("null")){
                    total = "0";
                }


            }


            // Example: a total of "1250.5" becomes "1,250.5" between the rs and emptyRs strings. A
            // value that does not parse throws NumberFormatException, which is printed, and the
            // amount text keeps whatever the recycled row showed.
            double parsed = Double.parseDouble(total);

            String output = NumberFormat.getNumberInstance(Locale.US).format(parsed);
            holder.orderAmount.setText(mContext.getResources().getString(R.string.rs) + output + mContext.getResources().getString(R.string.emptyRs));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        try {

            String percentage = chequeOrderModel.getUp_front_percentage();
            String upfront = chequeOrderModel.getUpfront_payment();

            String reserve = chequeOrderModel.getReserve_payment();
            String pend = chequeOrderModel.getPending_charges();
            String ret = chequeOrderModel.getReturn_adjusted();

            // The first of upfront, reserve, pending charges and return adjusted that is non-null,
            // non-empty and not exactly "0" picks the amount colour. "0.00" does not equal "0", so
            // it counts as present. Example: upfront "0" and reserve "200" gives #008000 with the
            // reserve label.
            if (upfront != null && upfront.length() > 0 && !upfront.equals("0")) {
                holder.orderAmount.setTextColor(Color.parseColor("#008000"));
                holder.count.setText((percentage+" "+mContext.getString(R.string.upfront_)));
            } else if (reserve != null && reserve.length() > 0 && !reserve.equals("0")) {
                holder.orderAmount.setTextColor(Color.parseColor("#008000"));
                holder.count.setText((percentage+" "+mContext.getString(R.string.reserve_)));

            } else if (pend != null && pend.length() > 0 && !pend.equals("0")) {
                holder.orderAmount.setTextColor(Color.parseColor("#b30000"));
                holder.count.setText(mContext.getResources().getString(R.string.pending_charges));
            } else if (ret != null && ret.length() > 0 && !ret.equals("0")) {
                holder.orderAmount.setTextColor(Color.parseColor("#b30000"));
                holder.count.setText(mContext.getResources().getString(R.string.return_adjusted));
            }
            else {
                holder.orderAmount.setTextColor(Color.parseColor("#008000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String date = chequeOrderModel.getOrder_date();
        holder.date.setText(date);

        // This runs after the chain above and sets count in every case: the payment mode when
        // present, otherwise an empty string.
        if(chequeOrderModel.getPayment_mode()!=null&&chequeOrderModel.getPayment_mode().length()>0){
            holder.count.setText(chequeOrderModel.getPayment_mode());
        }
        else{
            holder.count.setText("");
        }

        String courier_status = null;

        // The status is lower-cased with Locale.ROOT so the comparisons below do not depend on the
        // device locale. A missing status is treated as booked.
        if(chequeOrderModel.getCourier_status()!=null&&chequeOrderModel.getCourier_status().length()>0){
            courier_status = chequeOrderModel.getCourier_status();
            courier_status = courier_status.toLowerCase(Locale.ROOT);
        }
        else{
            courier_status = "booked";
        }

        if(courier_status!=null){

            if (courier_status.equals("returned")) {

            } else if (courier_status.equals("booked")) {

            } else if (courier_status.equals("delivery in transit")) {

            } else if (courier_status.equals("delivered")) {

            } else if (courier_status.equals("delivered to shipper")) {

            } else if (courier_status.equals("return in transit")) {

            } else if (courier_status.equals("cancelled")) {

            } else if (courier_status.equals("picked up")) {

            } else if (courier_status.equals("awaiting shipper advice")) {

            }

            else if (courier_status.equals("lost")) {

            }

        }

        // The status text is a fixed English word, not a string resource.
        boolean recieved = chequeOrderModel.getIsReceived();
        String current = "Pending";

        if (recieved) {
            current = "Received";
        }

        holder.status.setText(current);

        // Gateway codes 3, 5, 7, 9, 13 and 15 each show the tracking number and exactly one
        // courier panel, while 0 and 1 hide every panel and the tracking text. Any other non-empty
        // code changes no visibility, so a recycled row keeps what it last showed.
        String x = chequeOrderModel.getGateway();


        if (x != null && x.length() > 0) {

            String tracking = chequeOrderModel.getTracking_no();

            if (x.equals("3")) {
                //lep
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);

                holder.rvLep.setVisibility(View.VISIBLE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
            } else if (x.equals("5")) {
                //trax
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);

                holder.rvTrax.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
            } else if (x.equals("7")) {
                //movex
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);

                holder.rvMovex.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
            } else if (x.equals("9")) {
                //swyft
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);

                holder.rvSwyft.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
            } else if (x.equals("13")) {
                //bluex is here
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);

                holder.rvBluex.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);

            } else if(x.equals("15")){

                //mnp is here
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);

                holder.rvBluex.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.VISIBLE);
            }

            else if (x.equals("0") || x.equals("1")) {

                holder.rvLep.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.tvTracking.setVisibility(View.GONE);
            }
        }
        else {
            //gateway missing
            String tracking = chequeOrderModel.getTracking_no();

            // With no gateway, panels are hidden only when there is no tracking number, and
            // tvTracking is left as it was.
            if(tracking==null || tracking.length()==0){
                holder.rvLep.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
            }
        }

        // isFirstLoad makes the checkbox listener ignore the setChecked calls below. If the order
        // is not found in _search, indexOf returns -1 and mChecked.get throws; the exception is
        // printed and the box is left unchanged.
        holder.isFirstLoad = true;
        try {
            if (mChecked.get(_search.indexOf(list.get(position)))) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Programmatic setChecked calls during a bind are shielded. After this, changes reach the
        // listener like user clicks.
        holder. isFirstLoad = false;

    }


    @Override
    public Filter getFilter() {
        // performFiltering runs on a worker thread and publishResults on the UI thread. Matching
        // is a case-insensitive substring test on the order number, and a blank or whitespace-only
        // query restores _search. Example: the query " AB " becomes "ab" and keeps order "XAB12".
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString().toLowerCase().trim();
                List<ChequeOrderModel> result;
                if (charString.isEmpty()) {
                    result = _search;
                } else {
                    ArrayList<ChequeOrderModel> filteredList = new ArrayList<>();
                    for (ChequeOrderModel x : _search) {
                        if (x.getOrder_no().toLowerCase().contains(charString)) {
                            filteredList.add(x);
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
                // cancelOrder receives 1 when any row matches and 0 when none do, which tells the
                // host whether the result is empty.
                list = (ArrayList<ChequeOrderModel>) filterResults.values;

                if (list.size() > 0) {
                    ordersInterface.cancelOrder(1);
                } else {
                    ordersInterface.cancelOrder(0);
                }

                notifyDataSetChanged();
            }
        };
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Counts the orders in mGen currently selected as received. The listener calls it before
     * applying a change in order to enforce the limit of 50.
     */
    private int countReceived() {
        int count = 0;
        for (int i = 0; i < mGen.size(); i++) {
            if (mGen.get(i).isReceive()) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * Calls to ordersInterface inside this class go to the adapter's field, not to the empty
     * methods this class implements at its end.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements ordersInterface{




        TextView ordernumber, orderAmount, status, count;
        RelativeLayout r;
        Button accept, cancel, details;
        TextView acceptT;
        TextView url, date;


        RelativeLayout rvClick;

        TextView tvSourceName,tvSrcFrom;

        RelativeLayout rvSwyft,rvBluex, rvLep, rvTrax, rvMovex,rvMnp;

        TextView tvTracking;

        TextView id;

        RelativeLayout rvCourierTag;
        RelativeLayout rvTag,rv;
        RelativeLayout returnReceived;

        RelativeLayout resellerRv;

        CheckBox checkBox;

        /**
         * True while onBindViewHolder restores the checkbox, so the listener skips its work during
         * that time.
         */
        boolean isFirstLoad = true;
        /**
         * Scratch counter for the selection total, reset before each recount.
         */
        int countI = 0;
        int max = 500;
        public ViewHolder(final View itemView) {
            super(itemView);

            rv = itemView.findViewById(R.id.r);
            details = itemView.findViewById(R.id.details);
            returnReceived = itemView.findViewById(R.id.returnReceived);
            checkBox = itemView.findViewById(R.id.checkbox);

            // With showRv, a tap toggles the checkbox through performClick, which runs the
            // listener below as a user change. Otherwise the host gets details for the adapter
            // position and acceptOrder with the order number shown in the row, each call in its
            // own try.
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(showRv){
                        checkBox.performClick();
                    }
                    else {
                        try {
                            ordersInterface.details(getAdapterPosition());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String x = ordernumber.getText().toString();
                            if (x != null && x.length() > 0) {
                                ordersInterface.acceptOrder(x);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

            r = itemView.findViewById(R.id.r);
            // Taps anywhere on the row are routed through the details button, so both share one
            // behaviour.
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
            rvMnp = itemView.findViewById(R.id.rvMnp);
            rvTag = itemView.findViewById(R.id.courierTags);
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




            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // A change fired while binding does nothing here and only clears the flag.
                    if (!isFirstLoad) {
                        countI = countReceived();
                        // The selection count is taken before this change. Below 50, the change is
                        // applied; at 50 or more, only an uncheck is applied and the box is forced
                        // off. Example: with 49 selected, checking a row makes 50; with 50
                        // selected, a new check is undone.
                        if (countI < 50) {
                            countI = 0;
                            if (b) {
                                int pos = getAdapterPosition();
                                //mark as checked
                                mChecked.set(_search.indexOf(list.get(pos)), true);
                                //mark the matching order as received
                                String tMid = list.get(pos).getOrder_no();
                                // Every mGen entry with this order number is updated, so duplicate
                                // order numbers change together.
                                if (mGen.size() > 0) {

                                    for (int i = 0; i < mGen.size(); i++) {
                                        if (mGen.get(i).getId().equals(tMid)) {
                                            mGen.get(i).setReceive(true);
                                        }
                                    }
                                }
                            } else {
                                int pos = getAdapterPosition();
                                String tMid = list.get(pos).getOrder_no();
                                //mark as unchecked
                                mChecked.set(_search.indexOf(list.get(pos)), false);
                                //mark the matching order as not received
                                if (mGen.size() > 0) {
                                    for (int i = 0; i < mGen.size(); i++) {
                                        if (mGen.get(i).getId().equals(tMid)) {
                                            mGen.get(i).setReceive(false);
                                        }
                                    }
                                }
                            }
                            // countI was reset to 0 above, so this loop yields the new total.
                            for (int i = 0; i < mGen.size(); i++) {
                                if (mGen.get(i).isReceive()) {
                                    countI = countI + 1;
                                }
                            }

                            // btnReceived is a static field of PenfdingReturns and must be
                            // assigned before any checkbox changes. Example: three selected orders
                            // show the mark_received text followed by "(3/50)".
                            if (countI > 0) {
                                //show
                                PenfdingReturns.btnReceived.setVisibility(View.VISIBLE);
                                PenfdingReturns.btnReceived.setText(mContext.getResources().getString(R.string.mark_received)+"(" + countI + "/50)");
                                PenfdingReturns.btnReceived.setEnabled(true);
                                PenfdingReturns.btnReceived.setAlpha(1f);
                            } else {
                                //disable
                                PenfdingReturns.btnReceived.setText(mContext.getResources().getString(R.string.mark_received)+"("+ countI + "/50)");
                                PenfdingReturns.btnReceived.setEnabled(false);
                                PenfdingReturns.btnReceived.setAlpha(0.5f);
                            }

                        } else {
                            // At or above the limit, only unchecking is applied, using the same
                            // steps as the branch above.
                            if (!b) {
                                countI = 0;
                                int pos = getAdapterPosition();
                                String tMid = list.get(pos).getOrder_no();
                                //mark as unchecked
                                mChecked.set(_search.indexOf(list.get(pos)), false);
                                //mark the matching order as not received
                                if (mGen.size() > 0) {
                                    for (int i = 0; i < mGen.size(); i++) {
                                        if (mGen.get(i).getId().equals(tMid)) {
                                            mGen.get(i).setReceive(false);
                                        }
                                    }
                                }

                                for (int i = 0; i < mGen.size(); i++) {
                                    if (mGen.get(i).isReceive()) {
                                        countI = countI + 1;
                                    }
                                }

                                if (countI > 0) {
                                    //show
                                    PenfdingReturns.btnReceived.setVisibility(View.VISIBLE);
                                    PenfdingReturns.btnReceived.setText(mContext.getResources().getString(R.string.mark_received) +"(" + countI +"/50)");
                                    PenfdingReturns.btnReceived.setAlpha(1f);
                                } else {
                                    //disable
                                    PenfdingReturns.btnReceived.setText(mContext.getResources().getString(R.string.mark_received) + "(" + countI + "/50)");
                                    PenfdingReturns.btnReceived.setEnabled(false);
                                    PenfdingReturns.btnReceived.setAlpha(0.5f);
                                }

                            }
                            // Forcing the box off undoes a check past the limit, and that undo
                            // re-enters this listener as an uncheck. If the box is already off, no
                            // callback follows.
                            checkBox.setChecked(false);
                        }

                        // Assigns the adapter's mGen list object itself, so PenfdingReturns sees
                        // later changes without another assignment.
                        PenfdingReturns.mGen = mGen;
                    } else {
                        isFirstLoad = false;
                    }
                }
            });

        }

        @Override
        public void details(int position) {

        }

        @Override
        public void cancelOrder(int position) {

        }

        @Override
        public void acceptOrder(String orderid) {

        }
    }


}
