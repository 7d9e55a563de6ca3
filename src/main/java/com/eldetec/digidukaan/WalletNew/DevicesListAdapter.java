/*
 * Binds device rows for a RecyclerView: brand and model, a reformatted timestamp, and a highlight
 * for devices whose id is in selectedIds. A row tap forwards its position to
 * RegistrationActivity.showotp. list is what is shown and _search is the full set; they start as
 * the same object, filtering swaps list for a brand-matched copy, and removeItem keeps the two in
 * step. The context must be both a RegistrationActivity and a ParentClass, because binding and
 * clicks cast it to each.
 */
package com.eldetec.digidukaan.WalletNew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.ArrayList;

public class DevicesListAdapter extends RecyclerView.Adapter<DevicesListAdapter.ViewHolder> implements Filterable {

    private Context context;
    private String language;
    private ArrayList<DeviceModel> list;
    /**
     * Full unfiltered data. The filter always searches this and never the list currently shown.
     */
    private ArrayList<DeviceModel> _search;
    private ArrayList<String> selectedIds;
    private boolean storage_permission;

    public DevicesListAdapter(Context context, ArrayList<DeviceModel> list, ArrayList<String> selectedIds, boolean storage_permission) {
        this.context = context;
        this.list = list;
        this._search = list;
        this.selectedIds = selectedIds;
        this.storage_permission = storage_permission;
        language = SharedPreferenceClass.getValue("language", "");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlayout_devices, parent, false));
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, final int position) {
        DeviceModel item = list.get(position);

        // String.replace drops every case-sensitive occurrence of the brand from the model text.
        // So brand "Google" with model "Pixel 4" shows "Google Pixel 4" unchanged.
        String showText = item.getModel().replace(item.getBrand(), "");
        holder.tvName.setText(item.getBrand() + " " + showText);

        // The stored time is parsed with the first pattern and shown with the second; the cast
        // needs a ParentClass host.
        String date = ((ParentClass) context)
                .dateFormat_month_eng("yyyy-MM-dd HH:mm:ss"
                        , "EEE, dd MMM yy • hh:mm aa"
                        , item.getDate_time());
        holder.tvDate.setText(date);

        if (selectedIds.contains(item.getDeviceId())) {
            holder.rlParent.setBackgroundColor(context.getResources().getColor(R.color.selectedColor));
        } else {
            holder.rlParent.setBackground(context.getResources().getDrawable(R.drawable.items_bg));
        }

        // Passes the current adapter position, which indexes the currently filtered list.
        holder.rlAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    ((RegistrationActivity) context).showotp(pos, "not");
                }
            }
        });

        // Shows the position plus two, so the first row reads 2 and the fifth reads 6.
        holder.ivtxt.setText((String.valueOf(position + 2)));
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

                // Matching ignores case and surrounding spaces, so "  SAM" becomes "sam" and
                // matches brand "Samsung". An empty constraint returns _search itself, which makes
                // list and _search the same object again.
                String charString = constraint.toString().toLowerCase().trim();
                ArrayList<DeviceModel> filtered;

                if (charString.isEmpty()) {
                    filtered = _search;
                } else {
                    ArrayList<DeviceModel> results = new ArrayList<>();
                    for (DeviceModel item : _search) {
                        if (item.getBrand().toLowerCase().contains(charString)) {
                            results.add(item);
                        }
                    }
                    filtered = results;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constaint, FilterResults results) {
                // Filter runs publishResults on the main thread. Replacing list here changes what
                // getItem, getItemCount and the click positions refer to.
                list = (ArrayList<DeviceModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public DeviceModel getItem(int position) {
        return list.get(position);
    }

    /**
     * Removing from a filtered copy also removes the same element from _search, so it does not
     * come back when the filter is cleared. When both fields refer to one list, a single removal
     * is enough.
     */
    public void removeItem(int position) {
        DeviceModel removed = list.remove(position);
        if (list != _search) {
            _search.remove(removed);
        }
        notifyItemRemoved(position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumb;
        TextView tvName, tvDate;
        RelativeLayout rlAmount, rlDetails, rlParent;
        TextView txtDate;
        TextView ivtxt;

        ViewHolder(View v) {
            super(v);
            ivThumb = v.findViewById(R.id.ivThumb);
            tvName = v.findViewById(R.id.tvName);
            tvDate = v.findViewById(R.id.tvDate);
            rlAmount = v.findViewById(R.id.rlAmount);
            rlDetails = v.findViewById(R.id.rlDetails);
            rlParent = v.findViewById(R.id.rlParent);
            txtDate = v.findViewById(R.id.txtDate);
            ivtxt = v.findViewById(R.id.ivtxt);
        }
    }
}
