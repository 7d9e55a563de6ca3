/*
 * Shows reminder history entries as rows and narrows them by a search string. Two list references
 * are kept: _search points at the full list passed in, while list is what the rows display. list
 * starts as the same object and is replaced by each filter result. Filtering runs against _search,
 * so each query starts from every entry rather than from the previous result.
 */
package com.eldetec.digidukaan.OrderConfirmation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.ArrayList;

public class AllRemindersHistoryAdapter extends RecyclerView.Adapter<AllRemindersHistoryAdapter.ViewHolder> implements Filterable {

    private ArrayList<CommonModel> list;
    private ArrayList<CommonModel> _search;
    private Context context;
    private String language;

    public AllRemindersHistoryAdapter(Context context, ArrayList<CommonModel> list) {
        this.context = context;
        this.list = list;
        _search = list;
        language = SharedPreferenceClass.getValue("language", "");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlayout_reminder_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Row views carry other data than their names suggest: the name view shows the phone,
        // mainDate the status, sub the display amount in the model's colour, and givegot the bank
        // name.
        CommonModel item = list.get(position);

        holder.name.setText(item.getPhone());
        holder.mainDate.setText(item.getStatus());
        holder.sub.setText(item.getShowAmount());
        holder.sub.setTextColor(item.getAmountColor());

        holder.givegot.setText(item.getBankName());

        // Needs getName() to be non-null. A name containing "whatsapp" in any letter case shows
        // ivThumbWhatsapp instead of ivThumb, and both visibilities are set in each branch because
        // recycled holders keep the last row's state.
        if (item.getName().toLowerCase().contains("whatsapp")) {
            holder.ivThumb.setVisibility(View.GONE);
            holder.ivThumbWhatsapp.setVisibility(View.VISIBLE);
        } else {
            holder.ivThumb.setVisibility(View.VISIBLE);
            holder.ivThumbWhatsapp.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the currently displayed list, which may be a filtered one.
        return list.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on Filter's worker thread. The query is lowercased and trimmed, so " 98 "
                // becomes "98" and keeps any row whose name, phone or address contains it. A null
                // name, or a null phone or address reached when earlier fields do not match,
                // throws, and a blank query returns the full list.
                String charString = charSequence.toString().toLowerCase().trim();
                ArrayList<CommonModel> result;
                if (charString.isEmpty()) {
                    result = _search;
                } else {
                    ArrayList<CommonModel> filteredList = new ArrayList<>();
                    for (CommonModel row : _search) {
                        if (row.getName().toLowerCase().contains(charString) || row.getPhone().toLowerCase().contains(charString) || row.getAddress().toLowerCase().contains(charString)) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread, swapping the displayed list to the result and redrawing
                // every row.
                list = (ArrayList<CommonModel>) filterResults.values;
                notifyDataSetChanged();
            }

        };
    }

    /**
     * Positions refer to the filtered list currently shown, not to the full list.
     */
    public CommonModel getItem(int position) {
        return list.get(position);
    }

    /**
     * Static, so holders keep no reference to the adapter instance.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cvThumb;
        ImageView ivThumb, ivThumbWhatsapp;
        TextView name, tvInitials, sub;
        TextView mainDate;
        TextView givegot;
        RadioButton radioBtn;
        RelativeLayout rlRadio;
        LinearLayout rlParent;

        ViewHolder(View itemView) {
            super(itemView);
            cvThumb = itemView.findViewById(R.id.cvThumb);
            ivThumb = itemView.findViewById(R.id.ivThumb);
            name = itemView.findViewById(R.id.name);
            tvInitials = itemView.findViewById(R.id.tvInitials);
            mainDate = itemView.findViewById(R.id.mainDate);
            sub = itemView.findViewById(R.id.sub);
            givegot = itemView.findViewById(R.id.givegot);
            rlParent = itemView.findViewById(R.id.rlParent);
            ivThumbWhatsapp = itemView.findViewById(R.id.ivThumbWhatsapp);
        }
    }
}
