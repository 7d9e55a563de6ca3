/*
 * Shows CatModel rows with a name and the region in parentheses. A tap on either text goes to the
 * callInterface given to the constructor, with the row's adapter position. Binding only sets text,
 * and the listeners are attached once per holder, so each tap resolves its position at that
 * moment.
 */
package com.eldetec.digidukaan.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.callInterface;
import com.eldetec.digidukaan.model.CatModel;

import java.util.ArrayList;

public class citiesMarketingAdapter extends RecyclerView.Adapter<citiesMarketingAdapter.ViewHolder> {
    public ArrayList<CatModel> list, _search;
    public int catCount = 0;
    private Context context;
    boolean cliked = false;

    /**
     * The caller's list object is stored as is, so later edits appear after the caller notifies
     * the adapter.
     */
    public citiesMarketingAdapter(Context context, ArrayList<CatModel> list, callInterface mCallInterface) {
        super();
        this.mCallInterface = mCallInterface;
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_city_item, viewGroup, false);

        return new ViewHolder(v);
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        CatModel catModel = list.get(position);
        holder.name.setText(catModel.getName());
        // A region of "North" shows as "(North)"; a null region reads "(null)" because string
        // concatenation converts it.
        holder.region.setText("(" + catModel.getRegion() + ")");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Set by the constructor and read by both click listeners in ViewHolder.
     */
    public callInterface mCallInterface;

    /**
     * The empty callInterface methods here are not what taps call; taps go to the adapter's
     * mCallInterface.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements callInterface {
        TextView name, region;

        ViewHolder(final View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            region = itemView.findViewById(R.id.region);
            region.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so it follows moved items. It gives
                    // -1 (NO_POSITION) for a holder being removed, and that value is passed on
                    // unchanged.
                    mCallInterface.call(getAdapterPosition());
                }
            });

            // The name sends the same call as the region, so the two texts act as one tap target.
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallInterface.call(getAdapterPosition());
                }
            });


        }

        @Override
        public void call(int pos) {

        }

        @Override
        public void whatsapp(int pos) {

        }

        @Override
        public void orders(int pos) {

        }
    }
}
