/*
 * Shows a shipment's tracking history, one row per trackingModel, each with a status text and its
 * date. For each row, onBindViewHolder tests the model's string flags in a fixed order: in
 * process, returned to shipper, refused, delivered, re-attempting, return in process, cancelled.
 * The last flag that contains "true" sets the text and date shown. The working text and date, and
 * the per-status dates and booleans, are adapter fields shared by every bind. isOnline reports
 * whether the context's ConnectivityManager has a connected active network.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.productsItemsButtons;
import com.eldetec.digidukaan.model.trackingModel;

import java.util.ArrayList;

public class OrderTrackingAdapter extends RecyclerView.Adapter<OrderTrackingAdapter.ViewHolder> {
    private OnClickButtons monDateSet;
    private ArrayList<trackingModel> arrayListOrder;
    private productsItemsButtons mproductsItemsButtons;
    Bitmap mBitmap = null;
    String date, text;
    /**
     * Set to true by binds and never reset to false, so once any row sets one it stays true for
     * the adapter's life.
     */
    boolean isDeliverd, isRefusedByConsignee, isReAttempting, isReturnedToShipper, isOrderCancelled;
    boolean isRetunInProcess, isInProcess;

    String InProcess, ReturnedToShipperDate, ReturnInProcessDate, ReAttemptingDate, RefusedDate, DeliverdDate, CancelledDate;

    private Context mContext;


    public OrderTrackingAdapter(Context applicationContext, ArrayList<trackingModel> mTrackId) {
        monDateSet = null;
        arrayListOrder = new ArrayList<>();
        this.arrayListOrder = mTrackId;
        this.mContext = applicationContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orders_tracking_item, parent, false);
        return new OrderTrackingAdapter.ViewHolder(view, monDateSet);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (arrayListOrder.size() == 1) {
            holder.bottomLine.setVisibility(View.GONE);
        }
        // The last row hides the connector line and every other row shows it. The else branch
        // matters because a recycled holder may have come from the last row. With one item,
        // position 0 is also the last, so the check above reaches the same result.
        if (position == arrayListOrder.size() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        text = null;
        date = null;
        trackingModel singleitem = new trackingModel();
        singleitem = arrayListOrder.get(position);

        String inProcess = singleitem.getInProcess();
        String returnToShipper = singleitem.getReturnedToShipper();
        String Recieved = singleitem.getInProcess();
        String Refused = singleitem.getRefusesByCogninee();
        String Delivered = singleitem.getDelivered();
        String Cancelled = singleitem.getCancelled();
        String ReturnProcess = singleitem.getReturnInProcess();
        String Reattempt = singleitem.getCustomerNotRespondoningReattepmt();

        // Later matches override earlier ones, so the last true flag decides the shown status
        if (inProcess != null && inProcess.length() > 0 && inProcess.contains("true")) {
            InProcess = singleitem.getInProcessDate();
            text = "In Process";
            date = InProcess;

        }

        // A flag counts when its string contains "true" anywhere, and the match is case-sensitive,
        // so "TRUE" does not count. For example, in-process and delivered both "true" ends as
        // "Delivered" with the delivered date.
        if (returnToShipper != null && returnToShipper.length() > 0 && returnToShipper.contains("true")) {

            isReturnedToShipper = true;
            ReturnedToShipperDate = singleitem.getReturnToShipperDate();
            text = "Returned to shipper ";
            date = ReturnedToShipperDate;

        }

        if (Refused != null && Refused.length() > 0 && Refused.contains("true")) {

            RefusedDate = singleitem.getRefuseDate();
            isRefusedByConsignee = true;
            text = "Refused by customer";
            date = RefusedDate;

        }
        if (Delivered != null && Delivered.length() > 0 && Delivered.contains("true")) {
            isDeliverd = true;
            DeliverdDate = singleitem.getDeliveredDate();
            text = "Delivered";
            date = DeliverdDate;

        }
        if (Reattempt != null && Reattempt.length() > 0 && Reattempt.contains("true")) {

            isReAttempting = true;
            ReAttemptingDate = singleitem.getReattemptDate();
            text = "Re-attempting(Customer not responding)";
            date = ReAttemptingDate;

        }
        if (ReturnProcess != null && ReturnProcess.length() > 0 && ReturnProcess.contains("true")) {

            isRetunInProcess = true;
            ReturnInProcessDate = singleitem.getReturnLastDate();
            text = "Return in process";
            date = ReturnInProcessDate;

        }
        // Cancelled is tested last, so it overrides every other status; cancelled and delivered
        // both "true" shows "Cancelled" with the cancelled date.
        if (Cancelled != null && Cancelled.length() > 0 && Cancelled.contains("true")) {
            CancelledDate = singleitem.getCancelledDate();
            isOrderCancelled = true;
            text = "Cancelled";
            date = CancelledDate;

        }
        if (date != null) {
            int countWords = date.length();
        }
        // text and date are adapter fields, not locals, so they are cleared at the start of each
        // bind and a row with no matching flag shows nothing.
        holder.status.setText(text);
        holder.date.setText(date);

    }

    @Override
    public int getItemCount() {
        // One row per trackingModel in the list given to the constructor.
        return arrayListOrder.size();
    }

    public interface OnClickButtons {
        void onRvClick(String position,
                       String date,
                       String text,
                       String selectedDate);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements productsItemsButtons {
        TextView status, date;
        View bottomLine;
        ImageButton imageButton;


        public ViewHolder(final View itemView, final OnClickButtons onClickButtons) {
            super(itemView);
            status = itemView.findViewById(R.id.tvStatus);
            date = itemView.findViewById(R.id.tvDate);
            bottomLine = itemView.findViewById(R.id.bottomLine);

        }

        @Override
        public void itemCLick(int position) {

        }

        @Override
        public void editProduct(int position) {

        }

        @Override
        public void deleteProduct(String position) {

        }

        @Override
        public void stock(String position) {

        }

        @Override
        public void shareProduct(String name, Bitmap pic) {

        }

        @Override
        public void updateStatus(int position, String status) {

        }
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which gives false here. The
     * context passed to the constructor must be non-null for this lookup.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }


}
