/*
 * Shows a list of strings, one name per row, and filters them with a case-insensitive substring
 * match. The filter reads from _search, writes the number of matches to catCount and swaps list in
 * publishResults before redrawing, so _search must hold the full set before the filter runs.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;

import java.util.ArrayList;

public class citiesAdapter extends RecyclerView.Adapter<citiesAdapter.ViewHolder> implements Filterable {

    /**
     * list is what the rows show and is replaced by each filter run; _search is not set by the
     * constructor and has to be assigned from outside.
     */
    public ArrayList<String> list;
    public ArrayList<String> _search;
    /**
     * Count of the last filter result; for example, filtering [Lahore, Karachi] with "ka" sets it
     * to 1.
     */
    public int catCount = 0;
    OnClickRecyclerChild onClickRecyclerChild;
    private Context context;
    RelativeLayout endRv;
    String mId;

    public citiesAdapter(Context mcontext, ArrayList<String> list, OnClickRecyclerChild onClickRecyclerChild2, String mId) {
        this.context = mcontext;
        this.list = list;
        this.mId = mId;
        this.onClickRecyclerChild = onClickRecyclerChild2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows reuse the product_item_bbok layout, and only its name view is filled.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_bbok, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                String charString_single = charString.toLowerCase().trim();

                ArrayList<String> result;
                // An empty or all-whitespace query returns the whole _search list, so catCount
                // then equals its size.
                if (charString_single.isEmpty()) {
                    result = _search;
                } else {
                    ArrayList<String> filteredList = new ArrayList<>();
                    for(String s : _search) {
                        if (s.toLowerCase().contains(charString_single)) {
                            filteredList.add(s);
                        }
                    }
                    result = filteredList;
                }
                // Set on the filtering thread, before publishResults swaps list.
                catCount = result.size();

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                list = (ArrayList<String>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Static, so rows get no click handling from the adapter; the only listener, on endRv, does
     * nothing.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView checkedMark,imageView;
        RelativeLayout endRv,rv;

        ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            checkedMark = v.findViewById(R.id.checkedMark);
            endRv = v.findViewById(R.id.endRv);
            imageView = v.findViewById(R.id.imgView);
            rv = v.findViewById(R.id.parentLyout);

            endRv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * Callback type stored by the constructor; no method of this adapter calls edit or myCallback.
     */
    public interface OnClickRecyclerChild {
        void edit(String headerValue);

        void myCallback(String data);
    }
}
