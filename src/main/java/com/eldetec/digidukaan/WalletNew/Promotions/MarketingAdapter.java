/*
 * Binds marketing notification records to RecyclerView rows and filters them by a search query.
 * Two references are kept: _search holds the list given to the constructor, and list holds the
 * rows currently shown, which the filter replaces. getItemCount, onBindViewHolder and getItem all
 * read list, so positions refer to the filtered view. Each row shows a date header from
 * created_at, a time line from the bank-name field, the notes text, and an unread marker driven by
 * the seen flag. Dates go through one parse-then-format helper that falls back to the raw string.
 */
package com.eldetec.digidukaan.WalletNew.Promotions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MarketingAdapter extends RecyclerView.Adapter<MarketingAdapter.ViewHolder> implements Filterable {

    private Context context;
    /**
     * Both start as the same list object, so until a non-empty query runs, changes to the caller's
     * list show up directly; an empty query later restores _search itself, not a copy.
     */
    private ArrayList<CommonModel> list, _search;
    private String language;

    public MarketingAdapter(Context context, ArrayList<CommonModel> list) {
        this.context = context;
        this.list = list;
        this._search = list;
        language = SharedPreferenceClass.getValue("language","");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.marketing_notif, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            CommonModel model = list.get(position);
            String currentDate = model.getCreated_at();
            String strDate = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", currentDate);
            // A null created_at throws by this line and the catch below stops binding, so the
            // recycled row keeps its previous texts.
            if(currentDate.isEmpty()){
                holder.tvDate2.setVisibility(View.GONE);
            } else {
                // Today is found by substring: the header reads Today when the bank-name string
                // contains the whole created_at string, otherwise it shows weekday, day, month and
                // year.
                if(!model.getBankName().isEmpty() && model.getBankName().contains(currentDate)){
                    holder.tvDate2.setText("Today");
                } else {
                    holder.tvDate2.setText(dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEEE, dd MMM yyyy", currentDate));
                }
                holder.tvDate2.setVisibility(View.VISIBLE);
            }
            // The same test picks the time line: contained gives time only, otherwise date plus
            // time. When created_at is empty, any non-empty bank-name string contains it, so this
            // shows time only while the header is hidden.
            if(!model.getBankName().isEmpty() && model.getBankName().contains(currentDate)){
                holder.tvDate.setText(dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "hh:mm aa", model.getBankName()));
            } else {
                holder.tvDate.setText(dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm aa", model.getBankName()));
            }
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.texthead.setText(model.getNotes());

            // Only a seen flag of exactly 1 counts as read, hiding the marker on a white
            // background; any other value shows the marker on gray.
            if(model.getIsSeen() == 1){
                holder.imgnot.setVisibility(View.GONE);
                holder.linearMain.setBackground(context.getResources().getDrawable(R.drawable.white_rounded));
            } else {
                holder.imgnot.setVisibility(View.VISIBLE);
                holder.linearMain.setBackground(context.getResources().getDrawable(R.drawable.gray_rounded));
            }

            holder.imgdlt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            holder.linearClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        } catch (Exception e) {
            // Any failure while binding is only printed; views set before it keep their new values
            // and the rest keep the recycled ones.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, not _search, so the count drops after a narrowing query.
        return list.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Name and notes are lowercased before matching while phone is matched as stored;
                // for example " Sale " becomes "sale" and matches notes reading Big SALE offer.
                String charString = constraint.toString().toLowerCase().trim();
                ArrayList<CommonModel> matched;
                if (charString.isEmpty()) {
                    // An empty query restores the full list without scanning it.
                    matched = _search;
                } else {
                    ArrayList<CommonModel> filteredList = new ArrayList<>();
                    for (CommonModel model : _search) {
                        // Name and phone are read without a null check, unlike notes.
                        if (model.getName().toLowerCase().contains(charString) ||
                                model.getPhone().contains(charString) ||
                                (model.getNotes() != null && model.getNotes().toLowerCase().contains(charString))) {
                            filteredList.add(model);
                        }
                    }
                    matched = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = matched;
                return filterResults;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown list with the result and redraws every row, since any
                // position can change between queries.
                list = (ArrayList<CommonModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Indexes the filtered list, matching the positions the RecyclerView reports.
     */
    public CommonModel getItem(int position) {
        return list.get(position);
    }

    /**
     * Looks up each row's child views once, when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView texthead, tvDate, tvDate2;
        ImageView imgdlt, imgnot;
        RelativeLayout rlClick;
        LinearLayout linearMain, linearDlt, linearClick, linearNote, linearEdit;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            texthead = itemView.findViewById(R.id.texthead);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvDate2 = itemView.findViewById(R.id.tvDate2);
            imgdlt = itemView.findViewById(R.id.imgdlt);
            imgnot = itemView.findViewById(R.id.imgnot);
            linearMain = itemView.findViewById(R.id.linearMain);
            linearDlt = itemView.findViewById(R.id.linearDlt);
            linearClick = itemView.findViewById(R.id.linearClick);
        }
    }

    /**
     * Converts currentDate from pattern dateFormat1 to pattern currentDateFormat; for instance
     * with HH:mm and hh:mm aa, 09:30 gives 09:30 AM.
     */
    private String dateFormat_month_eng(String dateFormat1, String currentDateFormat, String currentDate) {

        // Locale.US keeps month and weekday names in English whatever the device locale; hh gives
        // the 12-hour clock beside the marker, so 14:07 gives "02:07 PM".
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormat1, Locale.US);
        SimpleDateFormat currentDateFormat1 = new SimpleDateFormat(currentDateFormat, Locale.US);

        try {
            // Parse the string into a Date object
            Date date = dateFormat.parse(currentDate);
            if (date != null) {
                // Format the Date object into the desired format
                return currentDateFormat1.format(date);
            } else {
                return currentDate;
            }
        } catch (ParseException e) {
            // If the date can't be parsed, log it and return the input unchanged
            Log.e("tag","ParseException - dateFormat");
        }
        // Reached after a parse failure, so callers display the raw string.
        return currentDate;
    }

}
