/*
 * Shows CatModel rows in a RecyclerView with each row's name, highlights the row whose category id
 * equals mId, and passes row taps to the supplied callback. Its Filter narrows the rows by name,
 * starting from the _search list. It stores the match count in catCount and swaps the result into
 * list. getItemCount and onBindViewHolder then read that swapped list.
 */
package com.eldetec.digidukaan.Claims.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.AddedCategoriesAdapter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.CatModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ReasonsAdapter extends RecyclerView.Adapter<ReasonsAdapter.ViewHolder> implements Filterable{
    /**
     * list holds the rows being shown. The filter reads from _search and replaces list, so _search
     * must hold the full set of rows before getFilter is used.
     */
    public ArrayList<CatModel> list,_search;
    /**
     * Number of rows produced by the last filter run. It is set in performFiltering, before
     * publishResults swaps list.
     */
    public int catCount = 0;
    private Context context;
    AddedCategoriesAdapter.OnClickRecyclerChild onClickRecyclerChild;
    RelativeLayout endRv;
    /**
     * Category id of the currently chosen row. The bound row whose id equals it gets the highlight
     * colours.
     */
    String mId;


    public ReasonsAdapter(Context context, ArrayList<CatModel> list, AddedCategoriesAdapter.OnClickRecyclerChild onClickRecyclerChild,String mId) {
        this.context = context;
        this.list = list;
        this.mId = mId;
        this.onClickRecyclerChild = onClickRecyclerChild;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlayout_added_categories, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final CatModel cat = list.get(position);
        final String url = cat.getUrl();

        // Every bind either highlights or resets, because holders are reused. Without putting back
        // the saved default background and text colours, a reused row would keep the highlight of
        // an earlier row. getCatId must not be null here, since equals is called on it.
        if (cat.getCatId().equals(mId)){
            holder.rv.setBackgroundColor(Color.parseColor("#e74425"));
            holder.name.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.rv.setBackground(holder.defaultBackground);
            holder.name.setTextColor(holder.defaultTextColors);
        }

        // Glide loads only for a non-empty url and shows the load drawable until the image
        // arrives.
        if (url != null && url.length() > 0)
            Glide.with(context).load(url).placeholder(R.drawable.load).into(holder.imageView);



        holder.name.setText(cat.getName());

        // cat is captured for each bind, so a reused holder's tap reports the row it currently
        // shows, not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRecyclerChild.myCallback(cat);

            }
        });
        // Replaces the empty listener set in the holder constructor with one that sends this row
        // to edit.
        holder.endRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRecyclerChild.edit(cat);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnClickRecyclerChild {
        void myCallback(CatModel model);
        void edit(CatModel model);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased and trimmed, and names are lowercased too, so matching
                // ignores case and outer spaces. For example, " Dam " becomes "dam" and keeps a
                // row named "Damaged".
                String charString = charSequence.toString().toLowerCase().trim();
                ArrayList<CatModel> filtered;
                // An empty query brings back the whole _search list instead of an empty result.
                if (charString.isEmpty()) {
                    filtered = _search;
                } else {

                    ArrayList<CatModel> temp = new ArrayList<>();


                    for (CatModel cat : _search) {


                        if (cat.getName().toLowerCase().contains(charString)) {
                            temp.add(cat);

                        }
                    }

                    filtered = temp;
                }
                catCount = filtered.size();
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing list and calling notifyDataSetChanged makes getItemCount and binding
                // follow the filtered rows.
                list = (ArrayList<CatModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the row's views once and saves the row's original background and text colours so
     * onBindViewHolder can restore them. It also hides the circle, the end area and the image
     * view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
       TextView name;
        ImageView checkedMark,imageView;
        RelativeLayout endRv,rv;
        CardView circle;
        android.graphics.drawable.Drawable defaultBackground;
        android.content.res.ColorStateList defaultTextColors;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            checkedMark = itemView.findViewById(R.id.checkedMark);
            endRv = itemView.findViewById(R.id.endRv);
            imageView = itemView.findViewById(R.id.imgView);
            rv = itemView.findViewById(R.id.parentLyout);
            defaultBackground = rv.getBackground();
            defaultTextColors = name.getTextColors();
            // A layout without the circle id makes findViewById return null. The setVisibility
            // call then throws into the catch, so the holder is still built.
            try {
                circle = itemView.findViewById(R.id.circle);
                circle.setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }

            endRv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            endRv.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);

        }
    }
}
