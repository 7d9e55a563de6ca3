/*
 * Binds tracking events to new_tracking_item rows, showing the event info, date, and, when
 * present, a reason, the receiver name and a location. When the list has more than one event, each
 * bound row also gets a background colour taken in turn from colorCode. The shared counter index
 * advances once per bind, not per position. So colours follow the order rows are bound, and a row
 * that is scrolled away and rebound can get a different colour.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.newTrackingModel;

import java.util.ArrayList;

public class NewTrackingAdapter extends RecyclerView.Adapter<NewTrackingAdapter.ViewHolder> {
    ArrayList<newTrackingModel> mNewTrackingModelArrayList;
    /**
     * Colour strings for Color.parseColor. Each must be a valid colour string, and the list must
     * be non-empty whenever more than one event is shown.
     */
    ArrayList<String> colorCode;

    private Context mContext;

    public NewTrackingAdapter(ArrayList<newTrackingModel> mNewTrackingModelArrayList, Context context, ArrayList<String> colorCode) {
        this.mNewTrackingModelArrayList = new ArrayList<>();
        this.mNewTrackingModelArrayList = mNewTrackingModelArrayList;
        this.mContext = context;
        this.colorCode = colorCode;
    }

    @NonNull
    @Override
    public NewTrackingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View listItem = inflater.inflate(R.layout.new_tracking_item, parent, false);
        NewTrackingAdapter.ViewHolder viewHolder = new NewTrackingAdapter.ViewHolder(listItem);
        return viewHolder;
    }
    /**
     * Next colorCode slot to use. It persists across binds and wraps to 0 when it reaches the list
     * size.
     */
    int index = 0;

    @Override
    public void onBindViewHolder(@NonNull NewTrackingAdapter.ViewHolder holder, int position) {




        // A single event keeps the layout's own background; only lists of two or more get cycled
        // colours.
        if (mNewTrackingModelArrayList.size() > 1) {

            String color;

            // cycle through the colour codes for successive items
            if (index < colorCode.size()) {
                color = colorCode.get(index);
                index++;
            } else {
                // With three colours, the first four binds use slots 0, 1, 2 and then 0, after
                // which index is 1.
                index = 0;
                color = colorCode.get(0);
                index++;
            }

            holder.mainLayout.setBackgroundColor(Color.parseColor(color));

        }


        holder.tvStatus.setText(mNewTrackingModelArrayList.get(position).getInfo());

        // A reason shows only when it is non-empty and does not contain the text "null". It is
        // prefixed with " - ", so "Address closed" shows as " - Address closed".
        if (mNewTrackingModelArrayList.get(position).getReason() != null && mNewTrackingModelArrayList.get(position).getReason().length() > 0
                && !mNewTrackingModelArrayList.get(position).getReason().contains("null")) {
            holder.tvReason.setText(" - " + mNewTrackingModelArrayList.get(position).getReason());
            holder.tvtReason.setVisibility(View.VISIBLE);
            holder.tvReason.setVisibility(View.VISIBLE);

        } else {
            holder.tvtReason.setVisibility(View.GONE);
            // Without a reason, the label is removed with GONE, but the value is only INVISIBLE,
            // so it still takes up its space.
            holder.tvReason.setVisibility(View.INVISIBLE);

        }


        //  received by
        if (mNewTrackingModelArrayList.get(position).getReceiverName() != null && mNewTrackingModelArrayList.get(position).getReceiverName().length() > 0
                && !mNewTrackingModelArrayList.get(position).getReceiverName().contains("null")) {
            // The receiver name follows the same non-empty, no-"null" rule as the reason, but both
            // its views go GONE when it is absent.
            holder.tvtReceivedBy.setVisibility(View.VISIBLE);
            holder.tvReceivedBy.setVisibility(View.VISIBLE);
            holder.tvReceivedBy.setText(mNewTrackingModelArrayList.get(position).getReceiverName());

        } else {
            holder.tvtReceivedBy.setVisibility(View.GONE);
            holder.tvReceivedBy.setVisibility(View.GONE);

        }

        holder.tvDate.setText(mNewTrackingModelArrayList.get(position).getDate());



        // location

        if (mNewTrackingModelArrayList.get(position).getLocation() != null && mNewTrackingModelArrayList.get(position).getLocation().length() > 0) {

            // Location is tested only for null and empty, so the literal text "null" would still
            // be shown here.
            holder.tvtLocationT.setText(mNewTrackingModelArrayList.get(position).getLocation().toString());

            holder.tvtLocation.setVisibility(View.VISIBLE);
            holder.tvtLocationT.setVisibility(View.VISIBLE);

        }
        else {
            holder.tvtLocation.setVisibility(View.GONE);
            holder.tvtLocationT.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mNewTrackingModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStatus, tvReason, tvReceivedBy, tvDate, tvtLocationT, tvtLocation;
        TextView tvtReceivedBy, tvtReason;
        RelativeLayout mainLayout;
        ImageView exp1, exp2, exp3, exp4;

        public ViewHolder(final View view) {
            super(view);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvReason = view.findViewById(R.id.tvReason);
            tvtReason = view.findViewById(R.id.tvtReason);
            tvReceivedBy = view.findViewById(R.id.tvReceived);
            tvDate = view.findViewById(R.id.tvDate);
            tvtReceivedBy = view.findViewById(R.id.tvtReceivedBy);
            mainLayout = view.findViewById(R.id.mainLayout);
            exp1 = view.findViewById(R.id.exp1);
            exp2 = view.findViewById(R.id.exp2);
            exp3 = view.findViewById(R.id.exp3);
            exp4 = view.findViewById(R.id.exp4);
            tvtLocationT = view.findViewById(R.id.tvtLocationT);
            tvtLocation = view.findViewById(R.id.tvtLocation);

        }
    }

}
