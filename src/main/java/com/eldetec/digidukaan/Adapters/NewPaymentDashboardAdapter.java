/*
 * Binds payment and order records to order_item_home rows, showing date, order id, payment mode, a
 * localized status, one courier tag chosen by the gateway code, the tracking number and a coloured
 * amount. The displayed list and the filter source start as the same list object. Filtering builds
 * a new list from the source by order id, makes it the displayed list, and passes it to the host
 * screen along with whether it is empty. The host is found by the context's type and by position.
 * Tapping a row strips a known order prefix from the id text and hands the bare id to
 * mOrdersInterface.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.cat_select_interface;
import com.eldetec.digidukaan.model.PaymentsOrdersModel;
import com.eldetec.digidukaan.payments.NewLedger.LedgerFragmentHolder;
import com.eldetec.digidukaan.payments.NewLedger.NewLedgerDashboard;
import com.eldetec.digidukaan.payments.NewLedger.UpFrontFragmentHolder;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class NewPaymentDashboardAdapter extends RecyclerView.Adapter<NewPaymentDashboardAdapter.ViewHolder>implements Filterable {

    private Context mContext;
    /**
     * Rows currently shown. publishResults replaces it with each filter result, so bind positions
     * index into this list.
     */
    ArrayList<PaymentsOrdersModel> mPaymentsOrdersModelArrayList;
    /**
     * Full list that every filter pass searches. It is never reassigned after construction, so an
     * empty query restores every row.
     */
    ArrayList<PaymentsOrdersModel> searchList;

    String collected_amount;
    /**
     * Selects which host callbacks the filter calls. onBindViewHolder's parameter of the same name
     * hides it inside that method.
     */
    int position;

    /**
     * Receives the order id of a tapped row.
     */
    cat_select_interface mOrdersInterface;

    /**
     * The same list object becomes both the displayed list and the filter source; no copy is made
     * here.
     */
    public NewPaymentDashboardAdapter(Context context, ArrayList<PaymentsOrdersModel> mOrdersModelList, int position, cat_select_interface mOrdersInterface) {
        this.mOrdersInterface = mOrdersInterface;
        this.mContext = context;
        this.mPaymentsOrdersModelArrayList = mOrdersModelList;
        this.searchList = mOrdersModelList;
        // The filter reports to a NewLedgerDashboard context itself; otherwise a position of 0
        // casts mContext to LedgerFragmentHolder and any other value to UpFrontFragmentHolder.
        this.position = position;
    }



    @NonNull
    @Override
    public NewPaymentDashboardAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View listItem = inflater.inflate(R.layout.order_item_home, parent, false);
        NewPaymentDashboardAdapter.ViewHolder viewHolder = new NewPaymentDashboardAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull NewPaymentDashboardAdapter.ViewHolder holder, int position) {

        PaymentsOrdersModel paymentsOrdersModel = new PaymentsOrdersModel();
        // Bound from the displayed list, so after filtering the position refers to the filtered
        // rows.
        paymentsOrdersModel = mPaymentsOrdersModelArrayList.get(position);

        String status;

        String orderdate = paymentsOrdersModel.getTransaction_time();

        holder.txDate.setText(orderdate);
        holder.txOrderId.setText(paymentsOrdersModel.getOrder_id());
        holder.txWeight.setText(paymentsOrdersModel.getWeight());


        // status

        status = paymentsOrdersModel.getStatus();
        if (status != null) {

            // Locale.ROOT keeps the lowercasing independent of the device language, so the English
            // keys below still match. Values that match no key are shown lowercased as they
            // arrived.
            status = status.toLowerCase(Locale.ROOT);

            if (status.equals("returned")) {

                status = mContext.getString(R.string.returned);

            } else if (status.equals("booked")) {

                status = mContext.getString(R.string.Booked);

            } else if (status.equals("delivery in transit")) {

                status = mContext.getString(R.string.dintrans);
            }
            else if (status.equals("delivered")) {

                status = mContext.getString(R.string.delivered);
            } else if (status.equals("return in transit")) {

                status = mContext.getString(R.string.return_in_transit);
            } else if (status.equals("cancelled")) {

                status = mContext.getString(R.string.cancelled);
            } else if (status.equals("picked up")) {

                status = mContext.getString(R.string.picked_up);
            }

            else if (status.equals("awaiting shipper advice")) {

                status = mContext.getString(R.string.shipperAdvice);
            }
            else if (status.equals("lost")) {

                status = mContext.getString(R.string.lost);
            }


        } else {
            // A null status shows a single space rather than empty text.
            status = " ";

        }

        holder.txStatus.setText(status);



        paymentsOrdersModel.getExternalref();
        String mode = paymentsOrdersModel.getMode();
        // This overwrites the weight set above, so txWeight ends up showing the mode, or "N/A"
        // when the mode is null or empty.
        if (mode !=null && mode.length()>0){
            holder.txWeight.setText(mode);
        }else {
            holder.txWeight.setText("N/A");
        }

        // getGateway must be non-null here, since equals is called on it directly.
        String gateway = paymentsOrdersModel.getGateway();


        // --------------courier tags-----------------
        if (gateway.equals("0")) {

            // Gateway "0" hides the tracking text and all six courier tags.
            holder.tvTracking.setVisibility(View.GONE);
            holder.rvLep.setVisibility(View.GONE);
            holder.rvMovex.setVisibility(View.GONE);
            holder.rvSwyft.setVisibility(View.GONE);
            holder.rvTrax.setVisibility(View.GONE);
            holder.rvBluex.setVisibility(View.GONE);
            holder.rvMnp.setVisibility(View.GONE);

        }


        else {

            // Each code branch makes its own tag visible and sets the others it names to GONE. A
            // code that matches no branch leaves the tags as this recycled row last had them.
            if (gateway.equals("3")) {
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.VISIBLE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);


            } else if (gateway.equals("5")) {

                holder.rvTrax.setVisibility(View.VISIBLE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);


            } else if (gateway.equals("7")) {


                holder.rvMovex.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);

            } else if (gateway.equals("9")) {

                holder.rvLep.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);



            } else if (gateway.equals("13")) {

                holder.rvLep.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.VISIBLE);


            } else if (gateway.equals("15")) {

                holder.rvMnp.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);






            }
            // For any non-"0" gateway, the tracking number is shown only when it is non-empty, and
            // hidden otherwise.
            if (paymentsOrdersModel.getTrackingNum() !=null&& paymentsOrdersModel.getTrackingNum().length()>0) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(paymentsOrdersModel.getTrackingNum());
            }
            else {
                holder.tvTracking.setVisibility(View.GONE);
            }

        }

        // getTotal_net must parse as a number. With US grouping, "2500" shows as "Rs.2,500" and
        // "-1234.5" as "Rs.-1,234.5".
        holder.txAmount.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(paymentsOrdersModel.getTotal_net())));

        // negative amounts in red, others in green
        if (paymentsOrdersModel.getTotal_net()!=null && paymentsOrdersModel.getTotal_net().contains("-")){

            // The colour test looks at the raw string for a minus sign, so "-1234.5" turns red and
            // "2500" turns green.
            holder.txAmount.setTextColor(Color.parseColor("#b30000"));


        }
        else {
            holder.txAmount.setTextColor(Color.parseColor("#008000"));


        }

        if (paymentsOrdersModel.getBalance() !=null && paymentsOrdersModel.getBalance().length()>0){

            String balance = paymentsOrdersModel.getBalance();

            paymentsOrdersModel.getPayable();

            if (balance.contains("-")) {
                balance.replace("-", "");
            }

            paymentsOrdersModel.getColor().contains("red");
        }

    }


    @Override
    public int getItemCount() {
        // A null list makes size() throw; the exception is caught, so the count falls back to 0.
        try {
            return mPaymentsOrdersModelArrayList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. Both of its methods read and write the adapter's
        // fields.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Runs on the Filter's worker thread. The query is lowercased and trimmed, so a
                // query of only spaces counts as empty.
                String charString = charSequence.toString();
                String searchString = charString.toLowerCase().trim();
                ArrayList<PaymentsOrdersModel> resultList;

                if (searchString.isEmpty()) {

                    // An empty query returns the source list itself, so every original row comes
                    // back.
                    resultList = searchList;

                } else {

                    ArrayList<PaymentsOrdersModel> filteredList = new ArrayList<>();
                    for (PaymentsOrdersModel name : searchList) {
                        // Matching is a case-insensitive substring test on the order id only. For
                        // example, query "12" keeps ids "1234" and "a12" but drops "3456".
                        if (name.getOrder_id().toLowerCase().contains(searchString)) {
                            filteredList.add(name);
                        }
                    }
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // This is the list built in performFiltering.
                mPaymentsOrdersModelArrayList = (ArrayList<PaymentsOrdersModel>) filterResults.values;
                // Filter runs publishResults on the main thread, so these host callbacks are
                // called there.
                if (mContext instanceof NewLedgerDashboard) {
                    ((NewLedgerDashboard)mContext).orderlist(position,mPaymentsOrdersModelArrayList);
                } else if (position == 0) {
                    ((LedgerFragmentHolder)mContext).orderlistUpfront(position,mPaymentsOrdersModelArrayList);
                } else {
                    ((UpFrontFragmentHolder)mContext).orderlistReserved(position,mPaymentsOrdersModelArrayList);

                }
                // After handing over the list, the host is told whether the result is empty. It
                // gets false when rows remain and true when none match, using the same context and
                // position choice as the call above.
                if (mPaymentsOrdersModelArrayList.size() > 0) {
                    if (mContext instanceof NewLedgerDashboard) {
                        ((NewLedgerDashboard)mContext).showNoRv(position,false);
                    } else if (position == 0) {
                        ((LedgerFragmentHolder)mContext).showNoRvUpFront(position,false);
                    } else {
                        ((UpFrontFragmentHolder)mContext).showNoRvReserved(position,false);

                    }
                } else {
                    if (mContext instanceof NewLedgerDashboard) {
                        ((NewLedgerDashboard)mContext).showNoRv(position,true);
                    } else if (position == 0) {
                        ((LedgerFragmentHolder)mContext).showNoRvUpFront(position,true);
                    } else {
                        ((UpFrontFragmentHolder)mContext).showNoRvReserved(position,true);

                    }

                }
                //refresh the list with filtered data
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the row views once per inflated row. rvBg carries the tap handler that reports the
     * order id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements cat_select_interface {

        LinearLayout linearBalance;
        TextView tvReturned;
        TextView txOrderId;
        TextView txDate;
        TextView txStatus, txBalance, txCod, txSetteled, txReceived, txTotal, txWeight;
        TextView txAmount;
        RelativeLayout rvMnp;
        RelativeLayout courierTags;
        RelativeLayout rvLep;
        RelativeLayout rvTrax, rvMovex, rvSwyft,rvBluex;
        Button details;
        TextView tvRef;
        RelativeLayout rvBg;
        TextView tvTracking;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txOrderId =  itemView.findViewById(R.id.ordernumber);
            txDate =  itemView.findViewById(R.id.date);
            rvMnp =  itemView.findViewById(R.id.rvMnp);
            courierTags = itemView.findViewById(R.id.courierTags);
            txAmount = itemView.findViewById(R.id.orderAmount);
            details = itemView.findViewById(R.id.details);
            tvRef = itemView.findViewById(R.id.tvRef);
            // rvBg is the view with id r; the whole click handling hangs on it.
            rvBg = itemView.findViewById(R.id.r);
            tvTracking = itemView.findViewById(R.id.tvTracking);

            rvLep =  itemView.findViewById(R.id.rvLep);
            courierTags = itemView.findViewById(R.id.courierTags);
            rvMovex = itemView.findViewById(R.id.rvMovex);
            rvTrax = itemView.findViewById(R.id.rvTrax);
            rvSwyft = itemView.findViewById(R.id.rvSwyft);
            rvBluex = itemView.findViewById(R.id.rvBluex);
            txStatus = itemView.findViewById(R.id.status);
            txWeight = itemView.findViewById(R.id.itemCOunt);

            rvBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The id is read back from the displayed text, so it carries whatever prefix
                    // the bound order id contained.
                    String orderId = txOrderId.getText().toString();

                    // English prefix: "Order - 1234" becomes "1234" after replace and trim.
                    if (orderId.contains("Order -")) {

                        try {
                            String newOrderId = orderId.replace("Order -", "");
                            mOrdersInterface.selected(newOrderId.trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (orderId.contains("آرڈر -")){

                        try {
                            String newOrderId = orderId.replace("آرڈر -", "");
                            mOrdersInterface.selected(newOrderId.trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    else {
                        try {
                            // Text with neither prefix is passed on trimmed. Any exception from
                            // the callback is caught and printed in every branch, so a tap never
                            // crashes the list.
                            mOrdersInterface.selected(orderId.trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public void selected(String orderNumber) {

        }

        @Override
        public void adImage(String adImage) {

        }
    }
}
