/*
 * Lists loadSheetTrModel entries, one row each, showing the entry's order number and tracking
 * number. The list passed to the constructor is kept as the same object and sets the row count, so
 * the caller's later edits to it are seen by later binds. The holder implements
 * productsItemsButtons with empty methods, so rows do nothing when tapped.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.productsItemsButtons;
import com.eldetec.digidukaan.model.loadSheetTrModel;

import java.util.ArrayList;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {
    ArrayList<loadSheetTrModel> loadList;
    private OrderTrackingAdapter.OnClickButtons monDateSet;
    String date, text;

    public OrderListAdapter(Context applicationContext, ArrayList<loadSheetTrModel> mTrackId) {
        monDateSet = null;
        loadList = new ArrayList<>();
        // The list given by the caller replaces the new empty one, so the adapter reads the
        // caller's list directly.
        this.loadList = mTrackId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loadsheet_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the order number and tracking number are bound. The date and text fields are not
        // touched here.
        loadSheetTrModel singleItem= loadList.get(position);
        holder.order.setText(singleItem.getOrderNumber());
        holder.trx.setText(singleItem.getTrackingNumber());

    }

    @Override
    public int getItemCount() {
        return loadList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements productsItemsButtons {
        TextView trx;
        TextView order;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            order = itemView.findViewById(R.id.order);
            trx = itemView.findViewById(R.id.trx);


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
     * Has the same signature as OrderTrackingAdapter.OnClickButtons. The monDateSet field above is
     * typed with that interface, not this one.
     */
    public interface OnClickButtons {
        void onRvClick(String position,
                       String date,
                       String text,
                       String selectedDate);
    }
}
