/*
 * RecyclerView adapter that lists countries with flag, name and symbol, can be searched by text,
 * and reports the picked country to its host activity. Each constructor stores the given list as
 * both list, which rows read from, and _search, the full set that filtering always scans. Two of
 * the constructors also keep a bottom sheet reference. getFilter returns a Filter that builds the
 * match list and then swaps it into list in publishResults before refreshing. Tapping a row calls
 * countrySelected with that row's symbol and flag resource on whichever of three host activities
 * the context is.
 */
package com.eldetec.digidukaan.WalletNew.Zong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.EasyloadActivity;
import com.eldetec.digidukaan.WalletNew.Ufone.UfoneActivity;
import com.eldetec.digidukaan.model.CurrencyModel;

import java.util.ArrayList;

public class CoutryCodeadapter extends RecyclerView.Adapter<CoutryCodeadapter.ViewHolder> implements Filterable  {
    private Context context;
    private ArrayList<CurrencyModel> list;
    SendMessageBottomSheet sendMessageBottomSheet;
    SendManualMessageBottomSheet sendManualMessageBottomSheet;
    private String selected;
    public CoutryCodeadapter(Context context, ArrayList<CurrencyModel> list) {
        this.context = context;
        this.list = list;
        this._search = list;
    }


    /**
     * Same as the two-argument form, but also keeps the message bottom sheet; the manual-message
     * sheet field is left unset.
     */
    public CoutryCodeadapter(Context context,SendMessageBottomSheet sendMessageBottomSheet, ArrayList<CurrencyModel> list) {
        this.context = context;
        this.list = list;
        this._search = list;
        this.sendMessageBottomSheet=sendMessageBottomSheet;

    }


    public CoutryCodeadapter(Context context,SendManualMessageBottomSheet sendManualMessageBottomSheet, ArrayList<CurrencyModel> list) {
        this.context = context;
        this.list = list;
        this._search = list;
        this.sendManualMessageBottomSheet=sendManualMessageBottomSheet;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_code_dialog, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // getCountryFlag supplies a drawable resource id, so it goes to setImageResource here and
        // is passed on as an int when the row is tapped.
        holder.imageView.setImageResource(list.get(position).getCountryFlag());
        holder.tvName.setText(list.get(position).getCountryName());

        holder.tvcode.setText(list.get(position).getSymbol());


        // position is captured at bind time, and the entry is read from list when the row is
        // tapped. publishResults calls notifyDataSetChanged, which rebinds the rows so the index
        // matches the current list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the context is none of the three host activities, the tap has no effect.
                if (context instanceof EasyloadActivity) {
                    ((EasyloadActivity)context).countrySelected(list.get(position).getSymbol(), list.get(position).getCountryFlag());
                } else if (context instanceof ZongActivity) {
                    ((ZongActivity)context).countrySelected(list.get(position).getSymbol(), list.get(position).getCountryFlag());
                } else if (context instanceof UfoneActivity) {
                    ((UfoneActivity)context).countrySelected(list.get(position).getSymbol(), list.get(position).getCountryFlag());
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvcode;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName=itemView.findViewById(R.id.tvName);
            tvcode=itemView.findViewById(R.id.tvcode);
            imageView=itemView.findViewById(R.id.imageView);
        }//constructor
    }//viewholder

    ///search


    private ArrayList<CurrencyModel> _search;
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence ) {

                // Lowercasing and trimming the query, and lowercasing both fields, makes matching
                // ignore case: " ind " becomes "ind" and matches the country name "India" as well
                // as any symbol that contains it.
                String query = charSequence.toString().toLowerCase().trim();
                ArrayList<CurrencyModel> result;
                if (query.isEmpty()) {
                    // An empty or blank query returns _search itself, which restores the full
                    // list.
                    result = _search;
                } else {
                    ArrayList<CurrencyModel> _list = new ArrayList<>();
                    for (CurrencyModel row : _search) {
                        if (row.getCountryName().toLowerCase().contains(query) || row.getSymbol().toLowerCase().contains(query)) {
                            _list.add(row);
                        }

                    }
                    result = _list;

                }
                FilterResults results = new FilterResults();
                results.values = result;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The unchecked cast holds because performFiltering only stores an
                // ArrayList<CurrencyModel> in values.
                list = (ArrayList<CurrencyModel>) results.values;
                notifyDataSetChanged();
            }
        };

    }

}
