/*
 * Binds a list of POAModel records to RecyclerView rows that show each record's status and reason.
 * Taps on a row go to a caller-supplied listener as the row's adapter position. The list is kept
 * by reference and read on every bind and count, so the caller's changes show only after the
 * adapter is notified.
 */
package com.eldetec.digidukaan.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.POAModel;

import java.util.List;

public class PoaAdapter extends RecyclerView.Adapter<PoaAdapter.ViewHolder> {

    /**
     * The caller's list object, not a copy; getItemCount and onBindViewHolder both read it
     * directly.
     */
    private List<POAModel> itemList;

    private OnItemClickListener onItemClickListener;

    public PoaAdapter(List<POAModel> itemList, OnItemClickListener onItemClickListener) {
        this.itemList = itemList;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_p_o_a, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView binds only positions below getItemCount, so position is always a valid
        // index here.
        POAModel item = itemList.get(position);
        holder.bind(item, onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView statusTextView;
        private final TextView reasonTextView;

        private final TextView detailsTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            statusTextView = itemView.findViewById(R.id.tvStatus);
            reasonTextView = itemView.findViewById(R.id.tvReason);
            detailsTextView = itemView.findViewById(R.id.view);
        }

        public void bind(POAModel item, OnItemClickListener onItemClickListener) {
            statusTextView.setText(item.getStatus());
            reasonTextView.setText(item.getReason());

            // The listener is replaced on every bind. getAdapterPosition is read at tap time, so a
            // moved row reports where it is now; a row being removed reports
            // RecyclerView.NO_POSITION (-1).
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Receives the adapter position of the tapped row, not the POAModel itself.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
