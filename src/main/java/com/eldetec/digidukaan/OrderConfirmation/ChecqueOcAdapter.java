/*
 * Shows a list of cheque orders as cards in a RecyclerView. Each card has the order number,
 * amount, payment label, courier status, a gateway badge and the source store. In confirmation
 * mode each card also has a checkbox and the confirmation status. The adapter keeps two lists:
 * _search holds every order and list holds the rows shown now, which the filter replaces with the
 * orders whose number matches a query. Checking cards reports order numbers and a running total,
 * capped at 10, to an OcInterface. The checked flag lives on the model objects, which both lists
 * share. Tapping a card or its details button sends that card's order number to the same
 * interface.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.OcInterface;
import com.eldetec.digidukaan.model.ChequeOrderModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Binds ChequeOrderModel rows into order_item_home cards; being Filterable lets a search field
 * narrow the rows by order number.
 */
public class ChecqueOcAdapter extends RecyclerView.Adapter<ChecqueOcAdapter.ViewHolder> implements Filterable {

    private Context mContext;
    /**
     * Rows shown now; getItemCount, onBindViewHolder and the checkbox lookup all index into it,
     * and publishResults replaces it with each filter result.
     */
    List<ChequeOrderModel> list;
    /**
     * Full unfiltered set; filtering and countChecked always scan this one, so a narrow search
     * never drops rows or their checked flags from the totals.
     */
    List<ChequeOrderModel> _search;
    /**
     * Receives selection adds and removes, the running selected count, and detail requests for a
     * tapped order.
     */
    OcInterface ocInterface;


    /**
     * Size of the latest filter result, written in performFiltering each time a query runs.
     */
    int catCount;
    /**
     * Running number of checked orders, kept below or at 10 by the checkbox listener and
     * recomputed from countChecked whenever a checked row is bound.
     */
    int selectedCount = 0;
    /**
     * When true, cards show the checkbox and the confirmation block; when false that whole block
     * is hidden.
     */
    boolean isFromConfirmation;

    /**
     * list and _search start as the same List object, so until the first filter result is
     * published they are one collection.
     */
    public ChecqueOcAdapter(List<ChequeOrderModel> list, Context context, boolean isFromConfirmation, OcInterface ocInterface) {
        this.list = list;
        _search = list;
        this.ocInterface = ocInterface;
        mContext = context;
        this.isFromConfirmation = isFromConfirmation;
    }

    /**
     * Holds every view lookup for one card, done once, so binding only sets text, colors and
     * visibility. Its OcInterface methods have empty bodies; the real callbacks go to the
     * adapter's ocInterface field.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder implements OcInterface{
        RelativeLayout r;
        RelativeLayout rv;
        TextView  status;
        TextView  orderAmount;
        TextView ordernumber;
        TextView count;
        RelativeLayout rvMnp;
        RelativeLayout rvTag;
        RelativeLayout rvTcs;
        TextView id;
        Button details;
        Button accept;
        Button cancel;
        CheckBox checkBox;
        TextView url;
        TextView date;
        RelativeLayout rvClick;
        RelativeLayout rvSwyft;
        RelativeLayout rvBluex;
        TextView tvTracking;
        RelativeLayout rvLep;
        RelativeLayout rvMovex;
        RelativeLayout rvTrax;
        RelativeLayout requestOrder;
        RelativeLayout resellerRv;
        TextView tvSourceName;
        TextView tvSrcFrom;
        TextView acceptT;
        TextView tvReseller;
        RelativeLayout confirmationRv;
        TextView tvConfirm,tvConfirmSt,tvDateCon;
        TextView ref;
        RelativeLayout rvDaak;
        RelativeLayout rvPost;
        RelativeLayout rvCourierTag;

        /**
         * Finds the card's views and wires the details button and the card body; a tap on the body
         * is forwarded to details, so both run one handler.
         */
        public ViewHolder(final View itemView) {
            super(itemView);
            rv = itemView.findViewById(R.id.r);
            requestOrder = itemView.findViewById(R.id.requestOrder);
            checkBox = itemView.findViewById(R.id.checkBox);
            details = itemView.findViewById(R.id.details);
            // Forced visible here, and binding never hides it, so every card can open its details.
            details.setVisibility(View.VISIBLE);
            tvReseller = itemView.findViewById(R.id.tvReseller);
            tvConfirm = itemView.findViewById(R.id.tvConfirm);
            tvConfirmSt = itemView.findViewById(R.id.tvConfirmSt);
            tvDateCon = itemView.findViewById(R.id.tvDateCon);
            rvDaak = itemView.findViewById(R.id.rvDaak);
            rvPost = itemView.findViewById(R.id.rvPost);
            confirmationRv = itemView.findViewById(R.id.confirmationRv);
            ref = itemView.findViewById(R.id.ref);
            // Reads the order number from the bound text view at click time, so a recycled holder
            // always reports the order it currently shows.
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception from the callback is printed and swallowed, so a tap can't
                    // crash the list.
                    try{
                        ocInterface.orderDetails(ordernumber.getText().toString());

                    }
                    catch (Exception ignored){
                        ignored.printStackTrace();
                    }

                    try{
                        String order_number = ordernumber.getText().toString();
                        if(order_number!=null && order_number.length()>0){
                            if(isFromConfirmation){
                            }
                        }

                    }catch (Exception ignored){

                    }

                }
            });
            // r and rv resolve the same view id, R.id.r.
            r = itemView.findViewById(R.id.r);
            r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Runs the details handler rather than repeating its logic.
                    details.performClick();
                }
            });
            status = itemView.findViewById(R.id.status);
            orderAmount = itemView.findViewById(R.id.orderAmount);
            ordernumber = itemView.findViewById(R.id.ordernumber);
            // Although named count, this view shows the payment label set in onBindViewHolder.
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

        @Override
        public void add(String orderno) {

        }

        @Override
        public void remove(String id) {

        }

        @Override
        public void count(int value) {

        }

        @Override
        public void orderDetails(String orderNo) {

        }
    }


    /**
     * Inflates with attachToRoot false because RecyclerView attaches the card itself; every row
     * uses this layout whatever viewType is.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View verttical_cardview = inflater.inflate(R.layout.order_item_home, parent, false);




        return new ViewHolder(verttical_cardview);
    }

    /**
     * Fills a card in a fixed order: source block, external reference, confirmation block, click
     * handlers, amount, payment label, date, courier status, gateway badge, and last the checkbox
     * listener. Most branches set visibility both ways because holders are recycled and still
     * carry the previous row's state.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ChequeOrderModel model = new ChequeOrderModel();
        model = list.get(position);
        String order_no = model.getOrder_no();
        boolean isFromReseller;
        String sourceName;
        // Reseller-type orders show the source block; all other orders hide it.
        if(model.isResellerOrder()){
            holder.resellerRv.setVisibility(View.VISIBLE);
            isFromReseller = model.isFromReseller();
            sourceName = model.getStoreUrl();
            String sourceN = model.getStoreNam();
            String reseller = mContext.getResources().getString(R.string.reseller);
            // Order from a reseller: the label reads from, and the name is the reseller's name,
            // falling back to the generic reseller string when that name is null or empty.
            if(isFromReseller){
                holder.resellerRv.setBackground(mContext.getResources().getDrawable(R.drawable.button_green));
                holder.tvReseller.setText("Reseller");
                holder.tvSrcFrom.setText(R.string.from_);
                try{
                    if((model.getResellerName()!=null) && (model.getResellerName().length()>0)){
                        reseller = model.getResellerName();
                    }
                }
                catch (Exception ignored){
                    ignored.printStackTrace();
                }
                holder.tvSourceName.setText(reseller);
                holder.tvSourceName.setClickable(false);
                holder.tvSourceName.setTextColor(Color.parseColor("#000000"));
            }
            else{
                // Order for another store: the label reads to, the store name is shown in link
                // color, and tapping it opens the page built from url.
                holder.resellerRv.setBackground(mContext.getResources().getDrawable(R.drawable.button_orange));
                holder.tvReseller.setText("Other Store");
                holder.tvSourceName.setTextColor(Color.parseColor("#027CF6"));
                holder.tvSourceName.setClickable(true);
                holder.tvSrcFrom.setText(R.string.to_);
                holder.tvSourceName.setText(sourceN);
            }
            try {
                // url is filled in both branches; the name's tap handler reads the store path back
                // from this view.
                holder.url.setText(sourceName);
            }
            catch (Exception ignored){
                ignored.printStackTrace();
            }

        }
        else{
            holder.resellerRv.setVisibility(View.GONE);
        }




        // Shown only when present, not n/a in any letter case, and longer than one character; for
        // example AB12 is displayed as " - AB12".
        String ref = model.getExternal_reference_no();
        if(ref!=null && !ref.toLowerCase().equals("n/a") && ref.length()>1){
            ref = " - "+ref;
            holder.ref.setText(ref);
            holder.ref.setVisibility(View.VISIBLE);
        }
        else{
            holder.ref.setVisibility(View.GONE);
        }

        // Confirmation mode shows the checkbox and the status block and then decides between
        // showing an existing confirmation and offering the request control.
        if(isFromConfirmation){
            holder.confirmationRv.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            String date = "";
            // Prefers the response date; when it is null or five characters or fewer, the request
            // date is used instead.
            try{
               date = model.getOrderConfirmationResponseDate();
            }
            catch (Exception e){
                e.printStackTrace();
            }
             if(date==null || date.length() <= 5){
                 date = model.getOrderConfirmationRequestDate();
             }
             // Binding a checked row recomputes selectedCount from the full set, so the cap check
             // uses the real total even under a filter. The listener is cleared before setChecked
             // so the recycled holder's old listener, tied to another row, does not fire and
             // change that row's selection.
             if(model.isChecked()){
                 selectedCount = countChecked();
                 holder.checkBox.setOnCheckedChangeListener(null);
                 holder.checkBox.setChecked(true);

             }else{
                 holder.checkBox.setOnCheckedChangeListener(null);
                 holder.checkBox.setChecked(false);
             }

             // A date longer than three characters means a confirmation record exists: show its
             // status and date and hide the request control. Status matches case-insensitively;
             // accepted and rejected each get their own color and any other status a neutral one.
             if(date!=null && date.length()> 3){
                 String status = model.getConfirmation_status();
                 holder.requestOrder.setVisibility(View.GONE);
                 holder.confirmationRv.setVisibility(View.VISIBLE);
                 holder.tvConfirm.setVisibility(View.VISIBLE);
                 holder.tvConfirmSt.setVisibility(View.VISIBLE);
                 holder.tvConfirmSt.setText(status);
                 holder.tvDateCon.setText(date);
                 holder.tvDateCon.setVisibility(View.VISIBLE);
                 if(status.toLowerCase().equals("accepted")) {
                     holder.tvConfirmSt.setTextColor(Color.parseColor("#008000"));

                     holder.requestOrder.setVisibility(View.GONE);
                 }
                 else if(status.toLowerCase().equals("rejected")){
                     holder.tvConfirmSt.setTextColor(Color.parseColor("#b30000"));

                     holder.requestOrder.setVisibility(View.GONE);
                 }
                 else{
                     holder.tvConfirmSt.setTextColor(Color.parseColor("#000000"));
                     holder.requestOrder.setVisibility(View.GONE);
                 }
             }
             else{
                 // No usable date yet: hide the status fields and show the request control.
                 holder.tvDateCon.setVisibility(View.GONE);
                 holder.tvConfirm.setVisibility(View.GONE);
                 holder.tvConfirmSt.setVisibility(View.GONE);
                 holder.confirmationRv.setVisibility(View.VISIBLE);
                 holder.requestOrder.setVisibility(View.VISIBLE);
             }
        }
        else{
            holder.confirmationRv.setVisibility(View.GONE);
        }

        order_no= model.getOrder_no();
        holder.requestOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Reads the store path from the url view at tap time, clears Dashboard.Minimize, then
        // opens that path under a fixed store address with ACTION_VIEW.
        holder.tvSourceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = holder.url.getText().toString();
                Dashboard.Minimize = false;
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/"+url));
                mContext.startActivity(in);
            }
        });
        holder.ordernumber.setText(order_no);
        // A null paid value becomes the text null, which the contains check catches, so the amount
        // falls back to price and then to 0. The number is grouped with US separators, for example
        // 1234.5 becomes 1,234.5, and wrapped in the rs and emptyRs strings. When the value does
        // not parse, the error is printed and the amount text is not set.
        String value = String.valueOf(model.getPaid());
        try {

            if (value==null || value.contains("null")){
                value = String.valueOf(model.getPrice());
                if(value==null || value.contains("null")){
                    value = "0";
                }
            }
            double numberDouble = Double.parseDouble(value);
            NumberFormat formatterSpaces = NumberFormat.getNumberInstance(Locale.US);
            String finalValue = formatterSpaces.format(numberDouble);
            holder.orderAmount.setText(mContext.getResources().getString(R.string.rs)+finalValue+mContext.getResources().getString(R.string.emptyRs));

        }
        catch (NumberFormatException e){
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // Payment mode is the default label; the adjustment checks below may replace it.
        if(model.getPayment_mode()!=null && model.getPayment_mode().length()>0){
            holder.count.setText(model.getPayment_mode());
        }
        else{
            holder.count.setText("");
        }
        try{
            String up_front_percentage = model.getUp_front_percentage();
            String upfront_payment = model.getUpfront_payment();
            String reserve_payment = model.getReserve_payment();
            String pending_charges = model.getPending_charges();
            String return_adjusted = model.getReturn_adjusted();
            // Only the first field that is non-empty and not "0" wins, checked in this order:
            // upfront, reserve, pending charges, return adjusted. Upfront, reserve and the
            // fallback share one amount color, and the last two share another; a field of exactly
            // "0" counts as absent.
            if( (upfront_payment!=null && upfront_payment.length()>0) && !upfront_payment.equals("0")){
                holder.orderAmount.setTextColor(Color.parseColor("#008000"));
                holder.count.setText(up_front_percentage+" "+mContext.getString(R.string.upfront_));
            }
            else if( reserve_payment!=null && reserve_payment.length()>0 && !reserve_payment.equals("0")){
                holder.orderAmount.setTextColor(Color.parseColor("#008000"));
                holder.count.setText(up_front_percentage+" "+mContext.getString(R.string.reserve_));
            }
            else if (pending_charges!=null && pending_charges.length()>0 && !pending_charges.equals("0")){
                holder.orderAmount.setTextColor(Color.parseColor("#b30000"));
                holder.count.setText(mContext.getResources().getString(R.string.pending_charges));
            }
            else if (return_adjusted!=null && return_adjusted.length()>0 && !return_adjusted.equals("0")){
                holder.orderAmount.setTextColor(Color.parseColor("#b30000"));
                holder.count.setText(mContext.getResources().getString(R.string.return_adjusted));
            }else{
                holder.orderAmount.setTextColor(Color.parseColor("#008000"));
            }




        }
        catch (Exception e){
            e.printStackTrace();
        }
        holder.date.setText(model.getOrder_date());
        // A null or empty status defaults to booked; others are lowercased with Locale.ROOT so
        // matching does not depend on the device language. Known values map to display labels, for
        // example Delivered to Shipper becomes delivered to shipper and then Delivered; any other
        // value is shown lowercased as received.
        String courierStatus = model.getCourier_status()!=null && model.getCourier_status().length()>0?model.getCourier_status().toLowerCase(Locale.ROOT):"booked";
        String txt=" ";
        if(courierStatus!=null){
            if(courierStatus.equals("returned")){
                txt = "Returned";
            }
            else if(courierStatus.equals("booked")){
                txt = "Booked";
            }
            else if(courierStatus.equals("delivery in transit")){
                txt = "In Transit";
            }
            else if (courierStatus.equals("delivered") || courierStatus.equals("delivered to shipper")){
                txt = "Delivered";
            }
            else if(courierStatus.equals("return in transit")){
                txt = "Return In Transit";
            }
            else if(courierStatus.equals("cancelled")){
                txt = "Cancelled";
            }
            else if(courierStatus.equals("picked up")){
                txt = "Picked up";
            }
            else if(courierStatus.equals("awaiting shipper advice")){
                txt = "Shipper Advice";
            }
            else if(courierStatus.equals("lost")){
                txt = "Lost";
            }
            else{
                txt = courierStatus;
            }

        }
        holder.status.setText(txt);

        // Each listed gateway code shows the tracking number and exactly one of the nine badges,
        // hiding the other eight. Codes 0 and 1 hide all nine badges and the tracking text. Codes
        // not listed leave badge visibility as it was.
        String gateway = model.getGateway();
        if(gateway!=null && gateway.length()>0){
            String tracking = model.getTracking_no();
            if(gateway.equals("3")){
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);
                holder.rvLep.setVisibility(View.VISIBLE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);

            }
            else if(gateway.equals("5")){
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);

                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);


            }
            else if(gateway.equals("7")){
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);
                holder.rvMovex.setVisibility(View.VISIBLE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);

            }
            else if(gateway.equals("9")){
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);
                holder.rvSwyft.setVisibility(View.VISIBLE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);

            }
            else if (gateway.equals("13")){
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);
                holder.rvBluex.setVisibility(View.VISIBLE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);

            }
            else if (gateway.equals("15")){
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.VISIBLE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);

            }
            else if (gateway.equals("0") || gateway.equals("1")){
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

            }
            else if (gateway.equals("17")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.VISIBLE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);

            }
            else if (gateway.equals("19")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.VISIBLE);
                holder.rvPost.setVisibility(View.GONE);

            }
            else if (gateway.equals("23")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(tracking);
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
        }else {
            // Without a gateway, the nine badges are hidden only when the tracking number is also
            // null or empty; the tracking text itself is not touched on this path.
            String tracking = model.getTracking_no();
            if(tracking==null || tracking.length()==0){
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


       holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String order_number = holder.ordernumber.getText().toString();
                for (int i=0;i<list.size();i++){
                    if(list.get(i).getOrder_no().equals(order_number)){
                        if(b){
                            if(selectedCount<10){
                                if(!list.get(i).isChecked()){
                                    selectedCount= selectedCount+1;
                                    ocInterface.add(order_number);
                                    ocInterface.count(selectedCount);
                                    list.get(i).setChecked(true);
                                }
                                else{
                                    holder.checkBox.setChecked(false);
                                }
                            }
                        }
                        else{
                            if(list.get(i).isChecked()){
                                selectedCount = selectedCount-1;
                                ocInterface.remove(order_number);
                                ocInterface.count(selectedCount);
                                list.get(i).setChecked(false);
                            }
                        }
                        break;

                    }
                }

            }
        });
       // Installed last, so the setChecked calls made during binding above never reach it. It
       // finds the model by the displayed order number in the shown list and stops at the first
       // match. Checking adds the order and reports the new count only while fewer than 10 are
       // selected and the model was unchecked; at the cap the box is unchecked again. Unchecking
       // removes and reports only when the model was checked, so one order never changes the count
       // twice.
       holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String order_number = holder.ordernumber.getText().toString();
                for (int i=0;i<list.size();i++){
                    if(list.get(i).getOrder_no().equals(order_number)) {
                        if (b) {
                            if (selectedCount < 10) {
                                if (!list.get(i).isChecked()) {
                                    selectedCount = selectedCount + 1;
                                    ocInterface.add(order_number);
                                    ocInterface.count(selectedCount);
                                    list.get(i).setChecked(true);
                                }
                            } else {
                                // limit reached: undo the check without re-triggering this listener
                                holder.checkBox.setOnCheckedChangeListener(null);
                                holder.checkBox.setChecked(false);
                                // Reattaching this same listener keeps the box working for later
                                // taps on this card.
                                holder.checkBox.setOnCheckedChangeListener(this);
                            }

                        } else {
                            if(list.get(i).isChecked()){
                                selectedCount = selectedCount - 1;
                                ocInterface.remove(order_number);
                                ocInterface.count(selectedCount);
                                list.get(i).setChecked(false);
                            }
                        }
                        break;

                    }

                }



            }
        });



    }

    /**
     * Counts the shown rows, which under a filter is fewer than the full set.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Counts checked flags across the full set, so rows hidden by a filter still count toward the
     * cap of 10.
     */
    private int countChecked() {
        int n = 0;
        for (ChequeOrderModel m : _search) {
            if (m.isChecked()) {
                n++;
            }
        }
        return n;
    }


    /**
     * Each call builds a new Filter; android.widget.Filter runs performFiltering on a worker
     * thread and publishResults on the main thread.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is a case-insensitive substring test on the order number only; for
                // example the query ab1 keeps AB123 and XAB19. An empty or all-space query returns
                // the full set.
                String charString = constraint.toString().toLowerCase().trim();
                List<ChequeOrderModel> result;
                if (charString.isEmpty()) {
                    result = _search;

                } else {

                    ArrayList<ChequeOrderModel> filteredList = new ArrayList<>();

                    for (ChequeOrderModel row : _search) {

                        String name =row.getOrder_no().toLowerCase();
                        if (name.contains(charString)) {
                            filteredList.add(row);

                        }

                    }
                    result = filteredList;
                }
                // Records how many orders matched this query.
                catCount = result.size();

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown rows and redraws every card; checked flags carry over because
                // both lists hold the same model objects.
                list = (ArrayList<ChequeOrderModel>)results.values;
                list.size();


                notifyDataSetChanged();

            }
        };
    }
}
