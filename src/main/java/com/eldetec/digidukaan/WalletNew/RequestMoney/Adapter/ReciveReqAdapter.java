/*
 * Binds money requests (PayableModel) to RecyclerView cards and filters them by text. Each card
 * shows a name or mobile with up to two initials, the requested amount, the formatted request date
 * and a status badge. The constructor's list is held twice: `_search` is the full source every
 * filter pass reads, and `list` is what is shown, which `publishResults` replaces with the
 * filtered result. The context is cast to `ParentClass` for date formatting and invoices, and to
 * `ReqMoneyHome` or `SendMoneyActivity` for pending clicks. Binding errors are caught and printed.
 */
package com.eldetec.digidukaan.WalletNew.RequestMoney.Adapter;

import android.content.Context;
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
import com.eldetec.digidukaan.WalletNew.RequestMoney.Models.PayableModel;
import com.eldetec.digidukaan.WalletNew.RequestMoney.ReqMoneyHome;
import com.eldetec.digidukaan.WalletNew.RequestMoney.SendMoneyActivity;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ReciveReqAdapter extends RecyclerView.Adapter<ReciveReqAdapter.ViewHolder>
        implements Filterable {

    /**
     * `list` is what the adapter binds and counts. `_search` starts as the same reference and
     * stays the full set, so each filter starts from everything rather than narrowing an earlier
     * result.
     */
    private ArrayList<PayableModel> list, _search;
    private Context context;
    private String language;

    /**
     * Only the reference is stored, not a copy, so the caller's later changes to this list show up
     * in both fields until a filter replaces `list`.
     */
    public ReciveReqAdapter(Context context, ArrayList<PayableModel> list) {
        this.context = context;
        this.list = list;
        this._search = list;
        language = SharedPreferenceClass.getValue("language", "");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with `attachToRoot` false because RecyclerView attaches the view itself.
        View layoutview = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_recive_req, parent, false);
        return new ViewHolder(layoutview);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // All binding sits in one try, so an exception in any step, such as a failed cast of
            // the context, ends binding for this row and leaves the recycled holder showing
            // whatever the earlier steps set.
            final PayableModel commonModel = list.get(position);
            // A name is used only if it is non-null, non-empty and not the literal text "null";
            // otherwise the row falls back to the requested-to mobile.
            if (commonModel.getReq_to_userName() != null && !commonModel.getReq_to_userName().isEmpty() && !commonModel.getReq_to_userName().equals("null")) {
                holder.name.setText(commonModel.getReq_to_userName());
                try {
                    String fullName = commonModel.getReq_to_userName();
                    // Initials are the first character of the first word and of the last
                    // space-separated word, e.g. "ab cd ef" gives "AE" and "ab" gives "A". A
                    // leading space makes the first word empty, so `append` throws and the catch
                    // leaves the old initials.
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
                holder.name.setText(commonModel.getReq_to_userMobile());
                try {
                    String fullName = commonModel.getReq_to_userMobile();
                    // A mobile with no spaces yields one word, so its initial is just its first
                    // digit, e.g. "9876543210" gives "9".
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
            // The US symbols force a dot as the decimal separator. "#0.00" always prints two
            // decimals, e.g. 5 gives "5.00" and 1234.5 gives "1234.50". The sign is dropped by
            // abs.
            DecimalFormat decim_fnl = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
            String paidAmt_fin = decim_fnl.format(Math.abs(commonModel.getRequestedAmount()));
            String formattedAmount = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(commonModel.getRequestedAmount()));
            holder.sub.setText("Rs. " + paidAmt_fin);

            // Passes the stored pattern "yyyy-MM-dd HH:mm:ss" and a display pattern to the
            // `ParentClass` helper, which requires the adapter's context to be a `ParentClass`.
            String REDate = ((ParentClass) context).dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yy • hh:mm aa", commonModel.getRequested_Date());
            holder.tvnumber.setText(REDate);
            // Shows the requester's own mobile with a "+" prefix. Whether it is visible depends on
            // the requested-to mobile, not on the number displayed.
            holder.mainDate.setText("+" + commonModel.getUserMobile());
            if (commonModel.getReq_to_userMobile() == null || commonModel.getReq_to_userMobile().isEmpty()) {
                holder.mainDate.setVisibility(View.GONE);
            } else {
                holder.mainDate.setVisibility(View.VISIBLE);
            }
            // This runs after either branch above. A non-null name's initials replace the ones
            // already set, and the literal "null" uses the mobile instead. A null name throws and
            // is caught, so the earlier initials stay.
            try {
                String fullName = commonModel.getReq_to_userName();
                if ("null".equals(fullName)) fullName = commonModel.getReq_to_userMobile();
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

            // Any non-null status other than "pending" counts as completed; a null status is
            // treated like pending.
            if (commonModel.getStatus() != null && !commonModel.getStatus().equals("pending")) {
                holder.givegot.setText(R.string.success);
                holder.givegot.setBackground(context.getDrawable(R.drawable.bg_green_border));
                holder.givegot.setTextColor(context.getResources().getColor(R.color.colorGreen));
            } else {
                holder.givegot.setText(R.string.send_money);
                holder.givegot.setTextColor(context.getResources().getColor(R.color.BtnNewOrange));
                holder.givegot.setBackground(context.getDrawable(R.drawable.bg_orange_border));
            }
            // A new listener replaces the recycled holder's one on every bind, and it captures
            // this row's model, not the position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Completed rows open an invoice with the requester's mobile and the argument
                    // "2".
                    if (commonModel.getStatus() != null && !commonModel.getStatus().equals("pending")) {
                        ((ParentClass) context).showInvoice(context, commonModel, commonModel.getUserMobile(), "2");
                    } else {
                        // Pending rows pass the amount as text plus the ids to the host's
                        // `Recive`. `ReqMoneyHome` gets the requested-to mobile second and the
                        // requester's mobile sixth. Any other host is cast to `SendMoneyActivity`,
                        // which gets the two mobiles the other way round.
                        if (context instanceof ReqMoneyHome) {
                            ((ReqMoneyHome) context).Recive(String.valueOf(commonModel.getRequestedAmount()), commonModel.getReq_to_userMobile(), commonModel.getId(), commonModel.getRequestID(), commonModel.getReq_from_userName(), commonModel.getUserMobile(), commonModel.getcId());
                        } else {
                            ((SendMoneyActivity) context).Recive(String.valueOf(commonModel.getRequestedAmount()), commonModel.getUserMobile(), commonModel.getId(), commonModel.getRequestID(), commonModel.getReq_from_userName(), commonModel.getReq_to_userMobile(), commonModel.getcId());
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
        // Counts the current, possibly filtered, list rather than `_search`.
        return list.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased and trimmed, so "  987 " and "987" filter alike; blank
                // input restores the full `_search` list.
                String charString = charSequence.toString().toLowerCase().trim();
                ArrayList<PayableModel> result;
                if (charString.isEmpty()) {
                    result = _search;
                } else {
                    ArrayList<PayableModel> filteredList = new ArrayList<>();
                    for (PayableModel model : _search) {
                        // Keeps a row when its requested-to mobile or transaction type contains
                        // the query, e.g. "987" keeps every row whose mobile includes those
                        // digits.
                        if (model.getReq_to_userMobile().toLowerCase().contains(charString) || model.getTransactionType().toLowerCase().contains(charString)) {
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
                // The unchecked cast holds because `performFiltering` always stores an
                // `ArrayList<PayableModel>`. Replacing `list` and calling `notifyDataSetChanged`
                // redraws every row.
                list = (ArrayList<PayableModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the card's child views once per inflated card, so each rebind reuses them instead
     * of searching the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cvThumb;
        ImageView ivThumb;
        TextView name, tvnumber, sub, givegot, tvyouget, mainDate,tvInitials;
        RelativeLayout rlDetails;
        LinearLayout rlAmount;

        ViewHolder(View itemView) {
            super(itemView);
            cvThumb = itemView.findViewById(R.id.cvThumb);
            ivThumb = itemView.findViewById(R.id.ivThumb);
            name = itemView.findViewById(R.id.name);
            tvInitials = itemView.findViewById(R.id.tvInitials);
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
