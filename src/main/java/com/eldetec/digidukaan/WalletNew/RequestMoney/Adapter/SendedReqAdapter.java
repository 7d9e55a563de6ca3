/*
 * Binds outgoing money requests (PayableModel) to RecyclerView cards and filters them by text.
 * Each card shows who was asked, the amount, a date and a status badge. The constructor's list is
 * kept as `_search`, the full source for filtering, and as `list`, the shown rows, which a filter
 * pass replaces. The date shown and the click action both depend on whether the status is
 * "pending": completed rows show their completion date and open an invoice, while pending ones
 * show the request date and re-send the request through the hosting activity.
 */
package com.eldetec.digidukaan.WalletNew.RequestMoney.Adapter;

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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.RequestMoney.Fragment.SendedRequests;
import com.eldetec.digidukaan.WalletNew.RequestMoney.Models.PayableModel;
import com.eldetec.digidukaan.WalletNew.RequestMoney.ReqMoneyHome;
import com.eldetec.digidukaan.WalletNew.RequestMoney.SeeOldActivities;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class SendedReqAdapter extends RecyclerView.Adapter<SendedReqAdapter.ViewHolder>
        implements Filterable {

    /**
     * `list` is bound and counted, while `_search` keeps the unfiltered set, so each query filters
     * the whole set.
     */
    private ArrayList<PayableModel> list, _search;
    private Context context;
    private SendedRequests customersFragment;
    private String language;

    /**
     * Stores the caller's list reference without copying it, so both fields share it until a
     * filter publishes a new list.
     */
    public SendedReqAdapter(Context context, ArrayList<PayableModel> list) {
        this.context = context;
        this.list = list;
        this._search = list;
        language = SharedPreferenceClass.getValue("language", "");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the `card_req_again` layout, unattached so RecyclerView can attach it.
        View layoutview = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_req_again, parent, false);
        return new ViewHolder(layoutview);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // One outer try wraps the whole bind, so an exception stops binding this row partway
            // and leaves earlier values from the recycled holder in place.
            final PayableModel commonModel = list.get(position);
            // The from-name is used only if it is non-null, non-empty and not the text "null";
            // otherwise the user's own mobile is shown.
            if (commonModel.getReq_from_userName() != null && !commonModel.getReq_from_userName().isEmpty() && !commonModel.getReq_from_userName().equals("null")) {
                holder.name.setText(commonModel.getReq_from_userName());
                try {
                    // Takes the first letters of the first and last space-separated words, e.g.
                    // "ab cd" gives "AB". An empty first word throws inside `append` and is only
                    // printed.
                    String fullName = commonModel.getReq_from_userName();
                    String[] fullNameList = fullName.split(" ");
                    StringBuilder initials = new StringBuilder();
                    if (fullNameList.length > 0) {
                        String firstName = fullNameList[0];
                        initials.append(firstName, 0, 1);
                    }
                    if (fullNameList.length > 1) {
                        String middleName = fullNameList[fullNameList.length - 1];
                        initials.append(middleName, 0, 1);
                    }
                    holder.tvInitials.setText(initials.toString().toUpperCase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The displayed number gets a "+" prefix, but the initials come from the raw
                // mobile, so the "+" never becomes an initial.
                holder.name.setText("+" + commonModel.getUserMobile());
                try {
                    String fullName = commonModel.getUserMobile();
                    String[] fullNameList = fullName.split(" ");
                    StringBuilder initials = new StringBuilder();
                    if (fullNameList.length > 0) {
                        String firstName = fullNameList[0];
                        initials.append(firstName, 0, 1);
                    }
                    if (fullNameList.length > 1) {
                        String middleName = fullNameList[fullNameList.length - 1];
                        initials.append(middleName, 0, 1);
                    }
                    holder.tvInitials.setText(initials.toString().toUpperCase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The US symbols force a dot separator. "#0.00" always gives two decimals, e.g. 5
            // gives "5.00". abs drops any sign.
            DecimalFormat decim_fnl = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
            String paidAmt_fin = decim_fnl.format(Math.abs(commonModel.getRequestedAmount()));
            holder.sub.setText("Rs. " + paidAmt_fin);

            // The requested-to mobile is shown with "+", and hidden when null or empty so no lone
            // "+" appears.
            holder.mainDate.setText("+" + commonModel.getReq_to_userMobile());
            if (commonModel.getReq_to_userMobile() == null || commonModel.getReq_to_userMobile().isEmpty()) {
                holder.mainDate.setVisibility(View.GONE);
            } else {
                holder.mainDate.setVisibility(View.VISIBLE);
            }
            // Completed rows (any non-null status except "pending") show the completion date and a
            // green success badge. Pending or null-status rows show the request date and an orange
            // re-request badge. Both dates are converted from "yyyy-MM-dd HH:mm:ss".
            if (commonModel.getStatus() != null && !commonModel.getStatus().equals("pending")){
                String REDate = ((ParentClass)context). dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yy • hh:mm aa", commonModel.getRequestCompletedDate());
                holder.tvnumber.setText(REDate);
                holder.givegot.setBackground(context.getResources().getDrawable(R.drawable.bg_green_border));
                holder.givegot.setTextColor(context.getResources().getColor(R.color.colorGreen));
                holder.givegot.setText(R.string.success);
            } else {
                String REDate = ((ParentClass)context).  dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yy • hh:mm aa", commonModel.getRequested_Date());
                holder.tvnumber.setText(REDate);
                holder.givegot.setBackground(context.getResources().getDrawable(R.drawable.bg_orange_border));
                holder.givegot.setTextColor(context.getResources().getColor(R.color.BtnNewOrange));
                holder.givegot.setText(R.string.req_again);
            }

            // Logs the paid amount under the tag "paid" on every bind.
            Log.d("paid", String.valueOf(commonModel.getPaidAmount()));
            // Set anew on each bind, so a recycled holder's old listener and model are dropped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Completed rows open an invoice for the requested-to mobile with the argument
                    // "1".
                    if (commonModel.getStatus() != null && !commonModel.getStatus().equals("pending")){
                        ((ParentClass) context).showInvoice(context, commonModel, commonModel.getReq_to_userMobile(), "1");
                    } else {
                        // Pending rows re-send the request. `SeeOldActivities` gets `sendReq` with
                        // the model's amount, mobile, id, name and the fixed values "0" and "1".
                        // Any other host is cast to `ReqMoneyHome` and gets `sendReqs` with an
                        // extra empty string before the model.
                        if (context instanceof SeeOldActivities) {
                            ((SeeOldActivities) context).sendReq(String.valueOf(commonModel.getRequestedAmount()), commonModel.getReq_to_userMobile(), String.valueOf(commonModel.getId()), commonModel.getReq_to_userName(), "0", commonModel.getcId(), "1", commonModel);
                        } else {
                            ((ReqMoneyHome) context).sendReqs(String.valueOf(commonModel.getRequestedAmount()), commonModel.getReq_to_userMobile(), String.valueOf(commonModel.getId()), commonModel.getReq_to_userName(), "0", commonModel.getcId(), "1", "", commonModel);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // Reports the size of the filtered list currently shown.
        return list.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Lowercased and trimmed once here, because `matches` lowercases only the field. A
                // blank query returns the full `_search`.
                String charString = charSequence.toString().toLowerCase().trim();
                ArrayList<PayableModel> result;
                if (charString.isEmpty()) {
                    result = _search;
                } else {
                    ArrayList<PayableModel> filteredList = new ArrayList<>();
                    for (PayableModel model : _search) {
                        // A null getReq_to_userMobile, getTransactionType or getReq_from_userName
                        // never matches.
                        if (matches(model.getReq_to_userMobile(), charString) || matches(model.getTransactionType(), charString)
                                || matches(model.getReq_from_userName(), charString)) {
                            filteredList.add(model);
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
                // `performFiltering` always stores an `ArrayList<PayableModel>`, so this cast
                // holds. Notifying the whole data set redraws all rows.
                list = (ArrayList<PayableModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * A case-insensitive substring test that relies on the caller passing an already lowercased
     * query. For example, field "Ravi" and query "av" match. A null field returns false instead of
     * throwing.
     */
    private static boolean matches(String field, String query) {
        return field != null && field.toLowerCase().contains(query);
    }

    /**
     * Holds the card's child views, found once when the card is inflated, so a rebind does no
     * further lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cvThumb;
        ImageView ivThumb;
        TextView name, tvnumber, sub, givegot, tvyouget, mainDate, tvInitials;
        RelativeLayout rlDetails;
        LinearLayout rlAmount;

        ViewHolder(View itemView) {
            super(itemView);
            cvThumb = itemView.findViewById(R.id.cvThumb);
            ivThumb = itemView.findViewById(R.id.ivThumb);
            name = itemView.findViewById(R.id.name);
            tvyouget = itemView.findViewById(R.id.tvyouget);
            tvInitials = itemView.findViewById(R.id.tvInitials);
            mainDate = itemView.findViewById(R.id.mainDate);
            tvnumber = itemView.findViewById(R.id.tvnumber);
            sub = itemView.findViewById(R.id.sub);
            givegot = itemView.findViewById(R.id.givegot);
            rlDetails = itemView.findViewById(R.id.rlDetails);
            rlAmount = itemView.findViewById(R.id.rlAmount);
        }
    }
}
