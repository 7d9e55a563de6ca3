/*
 * Shows colour swatches: each row's card takes its hex code as background color, except #ffffff,
 * which gets the white_round drawable instead. Tapping the card or its delete view calls delete,
 * with the holder's adapter position, on the oneActionInterFace passed to the constructor. The
 * holder also implements oneActionInterFace, but its listeners call the adapter's
 * mOneActionInterFace, not the holder's own methods.
 */
package com.eldetec.digidukaan.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.oneActionInterFace;
import com.eldetec.digidukaan.model.colorModel;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {

    public interface OnClickButtons {
        void onCallOnclick();
    }

    @SuppressLint("NotifyDataSetChanged")
    public class ViewHolder extends RecyclerView.ViewHolder implements oneActionInterFace {

        TextView name;
        CardView Delete;
        CardView cardView;
        Drawable cardBackground;


        public ViewHolder(final View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            // Saved once so that a reused holder that last showed the white drawable can get its
            // original background back for a colored swatch.
            cardBackground = cardView.getBackground();
            Delete = itemView.findViewById(R.id.tvDelete);


            cardView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Forwards to the delete view so both taps go through one handler.
                    Delete.performClick();
                }
            });

            Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives RecyclerView.NO_POSITION (-1) if the holder is no
                    // longer bound to an item, and that value is passed on as is.
                    mOneActionInterFace.delete(getAdapterPosition());
                }
            });


        }


        @Override
        public void delete(int adapterPosition) {

        }

        @Override
        public void edit(int i) {

        }
    }

    private Context mContext;
    oneActionInterFace mOneActionInterFace;
    List<colorModel> list;

    public ColorAdapter(Context mContext, List<colorModel> list, oneActionInterFace mOneActionInterFace) {
        this.mContext = mContext;
        this.mOneActionInterFace = mOneActionInterFace;
        this.list = list;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_color_varient, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

        colorModel colorModel = list.get(position);
        String code = colorModel.getColorCode();

        // Only the text #ffffff, in any letter case, takes this branch; #FFFFFFFF is also white
        // but goes to parseColor, which accepts #RRGGBB, #AARRGGBB and a few color names and
        // throws IllegalArgumentException otherwise, e.g. for #FFF.
        if (code.toLowerCase().equals("#ffffff")) {
            viewHolder.cardView.setBackground(mContext.getResources().getDrawable(R.drawable.white_round));
        } else {
            // Restoring the saved background first undoes the white drawable a recycled holder may
            // still carry.
            viewHolder.cardView.setBackground(viewHolder.cardBackground);
            viewHolder.cardView.setCardBackgroundColor(Color.parseColor(code));
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
