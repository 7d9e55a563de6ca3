/*
 * Shows the line items of one order from parallel lists: product name, quantity times unit price,
 * line total, size, colour swatch and an image loaded with Glide. mQty sets the row count, and
 * every other list is read at the same position, so each must have at least that many entries.
 * Quantities and prices are parsed during bind, so text that is not a number throws there.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.bumptech.glide.Glide;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.ViewHolder> {
    List<String> mSize;
    List<String> mColor;
    List<String> mQty;
    List<String> mPrice;
    private Context mContext;

    List<String> imageList;
    List<String> mNames;

    public OrderDetailsAdapter(Context context, List<String> imageList, List<String> mPrice, List<String> mQty, List<String> mColor, List<String> mSize, List<String> mNames) {
        this.mPrice = mPrice;
        this.mColor = mColor;
        this.mQty = mQty;
        this.mSize = mSize;
        this.mContext = context;
        this.mNames = mNames;
        this.imageList = imageList;

    }

    @NonNull
    @Override
    public OrderDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_indiviual_item, parent, false);
        return new OrderDetailsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailsAdapter.ViewHolder holder, int position) {
        // The view named qty holds the product name; the quantity appears in the price text
        // instead.
        holder.qty.setText(mNames.get(position));
        // Quantity, "x " and the US-grouped unit price, so quantity "2" and price "1500" show "2x
        // 1,500".
        holder.price.setText(mQty.get(position) + "x " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(mPrice.get(position))));

        String payy = mSize.get(position);
        if (mNames.size() > 0) {
            holder.line.setVisibility(View.VISIBLE);
        }
        // This check runs after the one above so that it wins on the last row, which never shows
        // the separator line.
        if (position == getItemCount() - 1) {
            holder.line.setVisibility(View.GONE);
        }
        // A missing size or one containing "digi-std" leaves the size text empty.
        if (payy != null && payy.length() > 0 && !payy.contains("digi-std")) {
            holder.size.setText(mSize.get(position));
        } else {
            holder.size.setText("");
        }

        // "digi-color" or a null colour gives a transparent swatch. Any other value is trimmed and
        // passed to Color.parseColor, which takes forms such as "#FF0000" or "red" and throws
        // IllegalArgumentException for anything else.
        if (mColor.get(position) != null && !mColor.get(position).equalsIgnoreCase("digi-color"))
            holder.color.setBackgroundColor(Color.parseColor(mColor.get(position).trim()));
        else
            holder.color.setBackgroundColor(Color.TRANSPARENT);

        // Quantity "3" and price "250.5" give 751.5, shown as the rs string followed by "751.5".
        double total = (Integer.parseInt(mQty.get(position)) * Double.parseDouble(mPrice.get(position)));
        holder.totalPrice.setText(mContext.getResources().getString(R.string.rs) +
                NumberFormat.getNumberInstance(Locale.US).format(total));
        String url = imageList.get(position);

        // A value of 2 characters or fewer, such as "[]", counts as no image. A longer value has
        // every square bracket removed before Glide loads it.
        if (url.length() > 2) {
            url = url.replace("[", "");
            url = url.replace("]", "");
            try {
                Glide.with(mContext).load(url)
                        .centerCrop()
                        .placeholder(R.drawable.ic_baseline_image_24)
                        .error(R.drawable.ic_baseline_image_24)
                        .into(holder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Clearing cancels any Glide load still pending for this recycled view, so an image
            // from an earlier row cannot land here.
            Glide.with(mContext).clear(holder.image);
            holder.image.setImageDrawable(null);
        }


    }

    @Override
    public int getItemCount() {
        // The row count comes from mQty, not from mNames or imageList.
        return mQty.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView qty, price, totalPrice, size, color;
        ImageView image;
        View line;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            qty = itemView.findViewById(R.id.qty);
            image = itemView.findViewById(R.id.image);
            size = itemView.findViewById(R.id.size);
            price = itemView.findViewById(R.id.price);
            color = itemView.findViewById(R.id.color);
            totalPrice = itemView.findViewById(R.id.totalPrice);
            line = itemView.findViewById(R.id.line);
        }
    }
}
