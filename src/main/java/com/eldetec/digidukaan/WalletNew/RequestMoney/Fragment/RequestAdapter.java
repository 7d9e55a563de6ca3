/*
 * Binds each CommonModel to a card_send_req row that shows an order number, a shortened name with
 * its phone, an avatar and a status badge, and filters the rows by text. The adapter keeps two
 * references: _search holds the full list given to the constructor, and list holds whatever is
 * shown, which getFilter replaces. Taps on the amount area go to RequestFragment.showBottomSheet
 * for status 1 and to ReqMoneyHome.SendMoney otherwise. The context must be a ReqMoneyHome for the
 * second path and a ParentClass for the date text.
 */
package com.eldetec.digidukaan.WalletNew.RequestMoney.Fragment;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.RequestMoney.ReqMoneyHome;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.ViewHolder> implements Filterable {

    /**
     * list is what is displayed and counted; _search is the unfiltered source. Both start as the
     * same object.
     */
    private ArrayList<CommonModel> list, _search;
    private Context context;
    private String language;
    private RequestFragment customersFragment;


    /**
     * list and _search both refer to the caller's ArrayList, so changes the caller makes to it
     * appear here until a non-empty filter swaps list for a new ArrayList.
     */
    public RequestAdapter(Context context, ArrayList<CommonModel> list, RequestFragment customersFragment) {
        this.context = context;
        this.list = list;
        this._search = list;
        this.customersFragment = customersFragment;
        language = SharedPreferenceClass.getValue("language", "");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_send_req, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // The whole bind runs inside a try, so a failure partway through leaves the row with
            // whatever was set before the exception.
            final CommonModel commonModel = list.get(position);
            holder.tvInitials.setBackgroundResource(R.drawable.bg_round_filled_orange);
            // getId, getPhone and getShowAmount are joined by string concatenation, so a null
            // value prints as "null".
            holder.name.setText("Order# " + commonModel.getId() + " ");
            holder.mainDate.setText(" " + commonModel.getPhone() + " ");
            holder.sub.setText(" " + commonModel.getShowAmount());
            holder.sub.setTextColor(commonModel.getAmountColor());

            String initials = "-";
            try {
                // A null or empty name throws here and is caught, which leaves the initial as "-";
                // a name "abc" gives "a".
                initials = String.valueOf(commonModel.getName().toString().charAt(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tvInitials.setText(initials);
            if (commonModel.getName() != null && commonModel.getPhone() != null) {
                holder.tvnumber.setVisibility(View.VISIBLE);
                holder.mainDate.setVisibility(View.VISIBLE);
                String displayName = commonModel.getName();
                String newname = "";
                // Names over 12 characters keep their first 10 characters plus "...", so the
                // 14-character "Abcdefghijklmn" shows as "Abcdefghij...". Names of 11 or 12
                // characters stay whole, and a shortened name is 13 characters long including the
                // dots.
                if (displayName != null && displayName.length() > 12) {
                    newname = displayName.substring(0, 10) + "...";
                } else {
                    newname = displayName;
                }
                displayName = newname + " ( " + commonModel.getPhone() + " ) ";
                // Replaces the phone text set above with "name ( phone ) ".
                holder.mainDate.setText(displayName);
                // Converts ParentClass's current date and time from the "yyyy-MM-dd HH:mm:ss"
                // pattern to "EEE, dd MMM yy • hh:mm aa". The time shown is therefore the moment
                // of binding, not a field of the model.
                String dateConverted = ((ParentClass)context).dateFormat_month_eng("yyyy-MM-dd HH:mm:ss","EEE, dd MMM yy • hh:mm aa",((ParentClass)context).current_date_time());
                holder.tvnumber.setText(dateConverted);
            } else {
                holder.mainDate.setVisibility(View.GONE);
                String dateConverted = ((ParentClass)context).dateFormat_month_eng("yyyy-MM-dd HH:mm:ss","EEE, dd MMM yy • hh:mm aa",((ParentClass)context).current_date_time());
                holder.tvnumber.setText(dateConverted);
            }

            String local_path = commonModel.getLocal_path();
            String storage_path = commonModel.getStorage_path();
            try {
                // A local path takes priority over the storage path. Clearing Glide first stops an
                // earlier load queued for this recycled holder from replacing the image set here.
                if (local_path != null) {
                    Glide.with(context).clear(holder.ivThumb);
                    holder.ivThumb.setImageURI(Uri.parse(local_path));
                    holder.tvInitials.setVisibility(View.GONE);
                    holder.ivThumb.setVisibility(View.VISIBLE);

                } else if (storage_path != null) {
                    Glide.with(context)
                            .load(storage_path)
                            .placeholder(R.drawable.ic_account_circle_black_24dp)
                            .into(holder.ivThumb);
                    holder.tvInitials.setVisibility(View.GONE);
                    holder.ivThumb.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(context).clear(holder.ivThumb);
                    holder.ivThumb.setImageResource(R.drawable.ic_account_circle_black_24dp);
                    holder.tvInitials.setVisibility(View.VISIBLE);
                    holder.ivThumb.setVisibility(View.GONE);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            // Status 1 shows a red "request" badge, status 2 a green "sent" badge, and any other
            // value hides the badge.
            if (commonModel.getStatusMoney() == 1) {
                holder.givegot.setText(context.getText(R.string.request));
                holder.givegot.setBackground(context.getResources().getDrawable(R.drawable.btn_red_round));
                holder.givegot.setVisibility(View.VISIBLE);
            } else if (commonModel.getStatusMoney() == 2) {
                holder.givegot.setText(context.getText(R.string.sent));
                holder.givegot.setBackground(context.getResources().getDrawable(R.drawable.btn_green_round));
                holder.givegot.setVisibility(View.VISIBLE);
            } else {
                holder.givegot.setVisibility(View.GONE);
            }
            holder.rlAmount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For status 1, the handler clicks the row body, hides the keyboard and opens
                    // the bottom sheet. For any other value it casts the context to ReqMoneyHome,
                    // so the host must be that activity.
                    if (commonModel.getStatusMoney() == 1) {
                        holder.rlmain.performClick();
                        try {
                            Objects.requireNonNull((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                                    hideSoftInputFromWindow(holder.name.getWindowToken(), 0);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        customersFragment.showBottomSheet(commonModel);
                    } else {
                        ((ReqMoneyHome) context).SendMoney(commonModel);
                    }
                }
            });
            holder.givegot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The badge forwards its tap to the amount area, so both follow the same
                    // status rules.
                    holder.rlAmount.performClick();
                }
            });

            holder.rlDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.rlmain.performClick();
                }
            });


            holder.tvInitials.setText(initials);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, not the full source.
        return list.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is lowercased and trimmed, and the row fields are lowercased too, so
                // matching ignores case. An empty query returns _search itself, which restores the
                // full list.
                String charString = constraint.toString().toLowerCase().trim();
                ArrayList<CommonModel> filtered;
                if (charString.isEmpty()) {
                    filtered = _search;
                } else {
                    ArrayList<CommonModel> filteredList = new ArrayList<>();
                    for (CommonModel row : _search) {
                        // A row matches on a substring of name, phone or address. A null field
                        // does not match.
                        if ((row.getName() != null && row.getName().toLowerCase().contains(charString))
                                || (row.getPhone() != null && row.getPhone().toLowerCase().contains(charString))
                                || (row.getAddress() != null && row.getAddress().toLowerCase().contains(charString))) {
                            filteredList.add(row);
                        }
                    }
                    filtered = filteredList;
                }
                FilterResults results = new FilterResults();
                results.values = filtered;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps the shown list for the result and redraws every row, since the change is
                // not tracked item by item.
                list = (ArrayList<CommonModel>) results.values;
                notifyDataSetChanged();

            }
        };
    }

     static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cvThumb;
        ImageView ivThumb;
        TextView name, tvInitials, tvyouget;
        TextView mainDate, tvnumber, sub, givegot;
        RelativeLayout rlmain;
        RelativeLayout rlDetails;
        LinearLayout rlAmount;


        ViewHolder(View itemView) {
            super(itemView);
            cvThumb = itemView.findViewById(R.id.cvThumb);
            ivThumb = itemView.findViewById(R.id.ivThumb);
            name = itemView.findViewById(R.id.name);
            tvInitials = itemView.findViewById(R.id.tvInitials);
            rlmain = itemView.findViewById(R.id.rlmain);
            tvyouget = itemView.findViewById(R.id.tvyouget);
            mainDate = itemView.findViewById(R.id.mainDate);
            tvnumber = itemView.findViewById(R.id.tvnumber);
            sub = itemView.findViewById(R.id.sub);
            givegot = itemView.findViewById(R.id.givegot);
            rlDetails = itemView.findViewById(R.id.rlDetails);
            rlAmount = itemView.findViewById(R.id.rlAmount);
        }
    }


}
