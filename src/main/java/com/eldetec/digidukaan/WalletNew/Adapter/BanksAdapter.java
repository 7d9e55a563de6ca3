/*
 * Shows a searchable list of banks as name-and-logo cards and passes the tapped bank back to
 * whichever activity hosts the list. Each card loads the model's logo with Glide, and two bank ids
 * get a bundled drawable in its place. A click checks the host Context's type and calls that
 * host's closeShet, with arguments that differ by host. getFilter narrows the visible rows by
 * name, always searching the full list kept in _search and swapping the result into list.
 */
package com.eldetec.digidukaan.WalletNew.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.BuyAirtimeActivity;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.KycBank;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;
import com.eldetec.digidukaan.WalletNew.MoneyOut.AddAccount;
import com.eldetec.digidukaan.WalletNew.MoneyOut.BanksActivity;
import com.eldetec.digidukaan.WalletNew.MoneyOut.MoneyOut;
import com.eldetec.digidukaan.WalletNew.PayFastBankActivity;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.WalletNew.RequestMoney.ReqMoneyHome;
import com.eldetec.digidukaan.WalletNew.RequestMoney.SendMoneyActivity;
import com.eldetec.digidukaan.WalletNew.WalletDetailActivity;
import com.eldetec.digidukaan.facebookads.AdsHome;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BanksAdapter extends RecyclerView.Adapter<BanksAdapter.ViewHolder> implements Filterable {

    Context context;
    /**
     * Rows currently displayed and counted. The filter replaces this reference, so positions refer
     * to the filtered rows.
     */
    ArrayList<bankModel> list;
    boolean showCharges;
    double charges, subPrice;
    String subText;
    String limit, bankCharges;
    int subscriptionId;
    /**
     * Full unfiltered list. It starts as the same reference as list but is never replaced, so
     * every search and reset works from it.
     */
    ArrayList<bankModel> _search;

    public BanksAdapter(Context context, ArrayList<bankModel> list) {
        this.context = context;
        this.list = list;
        this._search = list;
        // The short constructor uses defaults: no charges shown, zero charges and an empty limit.
        // bankCharges and subText stay null.
        showCharges = false;
        charges = 0;
        limit = "";
    }

    public BanksAdapter(Context context, ArrayList<bankModel> list, double charges, String bankCharges, boolean showCharges, String limit, int subscription_id, String subText, double subPrice) {
        this.context = context;
        this.list = list;
        this._search = list;
        this.showCharges = showCharges;
        this.charges = charges;
        this.bankCharges = bankCharges;
        this.limit = limit;
        this.subscriptionId = subscription_id;
        this.subText = subText;
        this.subPrice = subPrice;
    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_banks
                        , parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        final bankModel walletDetailModel = list.get(i);
        holder.img.setText(walletDetailModel.getName());
        Glide.with(context).load(walletDetailModel.getLogo()).into(holder.logo);
        // Only the first row's logo gets a 15-pixel inset. Other rows reset padding to zero,
        // because a recycled holder may carry the inset from position 0.
        if (i == 0) {
            holder.logo.setPadding(15, 15, 15, 15);

        } else {
            holder.logo.setPadding(0, 0, 0, 0);

        }
        // getLogo() must be non-null here, since toString() is called on it.
        Log.d("fsa", walletDetailModel.getLogo().toString());
        // The null check guards equals(). For id "15", a second Glide load into the same ImageView
        // takes the place of the URL logo requested above.
        if (walletDetailModel.getBankId() != null && walletDetailModel.getBankId().equals("15")) {
            Glide.with(context).load(R.drawable.easypaisa).into(holder.logo);
        }
        // For id "20", both the displayed name and the logo are overridden, not just the logo.
        if (walletDetailModel.getBankId() != null && walletDetailModel.getBankId().equals("20")) {
            holder.img.setText("Jazz Cash");
            Glide.with(context).load(R.drawable.jazzcash).into(holder.logo);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first matching host type wins. Hosts get different argument shapes: some get
                // only logo, name, code and digits, some also get bank charges and transfer time,
                // and PayFastBankActivity also receives the whole model.
                if (context instanceof PaymentDashboardActivity) {
                    ((PaymentDashboardActivity) context).closeShet(walletDetailModel.getLogo(), walletDetailModel.getName(), walletDetailModel.getCode(), walletDetailModel.getDigits());
                } else if (context instanceof WalletDetailActivity) {
                    ((WalletDetailActivity) context).closeShet(walletDetailModel.getLogo(), walletDetailModel.getName(), walletDetailModel.getCode(), walletDetailModel.getDigits());
                } else if (context instanceof MoneyOut) {
                    ((MoneyOut) context).closeShet(walletDetailModel.getLogo(), walletDetailModel.getName(), walletDetailModel.getCode(), walletDetailModel.getBank_charges(), walletDetailModel.getTransfer_time(), walletDetailModel.getDigits());
                } else if (context instanceof ReqMoneyHome) {
                    ((ReqMoneyHome) context).closeShet(walletDetailModel.getLogo(), walletDetailModel.getName(), walletDetailModel.getCode(), walletDetailModel.getBank_charges(), walletDetailModel.getTransfer_time());
                } else if (context instanceof SendMoneyActivity) {
                    ((SendMoneyActivity) context).closeShet(walletDetailModel.getLogo(), walletDetailModel.getName(), walletDetailModel.getCode(), walletDetailModel.getBank_charges(), walletDetailModel.getTransfer_time());
                } else if (context instanceof BuyAirtimeActivity) {
                    ((BuyAirtimeActivity) context).closeShet(walletDetailModel.getLogo(), walletDetailModel.getName(), walletDetailModel.getCode(), walletDetailModel.getBank_charges(), walletDetailModel.getTransfer_time(), walletDetailModel.getDigits());
                } else if (context instanceof PayFastBankActivity) {
                    ((PayFastBankActivity) context).closeShet(walletDetailModel.getLogo(), walletDetailModel.getName(), walletDetailModel.getCode(), walletDetailModel.getBank_charges(), walletDetailModel.getTransfer_time(), walletDetailModel.getDigits(), walletDetailModel);
                } else if (context instanceof AddAccount) {
                    ((AddAccount) context).closeShet(walletDetailModel.getLogo(), walletDetailModel.getName(), walletDetailModel.getCode(), walletDetailModel.getBank_charges(), walletDetailModel.getTransfer_time(), walletDetailModel.getDigits());
                } else if (context instanceof BanksActivity) {
                    ((BanksActivity) context).closeShet(walletDetailModel.getLogo(), walletDetailModel.getName(), walletDetailModel.getCode(), walletDetailModel.getBank_charges(), walletDetailModel.getTransfer_time(), walletDetailModel.getDigits());
                } else if (context instanceof KycBank) {
                    ((KycBank) context).closeShet(walletDetailModel.getLogo(), walletDetailModel.getName(), walletDetailModel.getCode(), walletDetailModel.getBank_charges(), walletDetailModel.getTransfer_time(), walletDetailModel.getDigits());
                } else if (context instanceof AdsHome) {
                    ((AdsHome) context).closeShet(walletDetailModel.getLogo(), walletDetailModel.getName(), walletDetailModel.getCode(), walletDetailModel.getDigits());
                } else {
                    // Any host not matched above is cast to Dashboard. If it is not one, the
                    // ClassCastException is caught and printed, and the click has no effect.
                    try {
                        ((Dashboard) context).closeShet(walletDetailModel.getLogo(), walletDetailModel.getName(), walletDetailModel.getCode(), walletDetailModel.getDigits());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });


    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView img;
        ImageView logo;

        public ViewHolder(View view) {
            super(view);


            logo = view.findViewById(R.id.logo);
            img = view.findViewById(R.id.name);

        }
    }

    @Override
    public int getItemCount() {
        // The count follows list, so after filtering it is the number of matching banks.
        return list.size();

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased and trimmed before matching. For example, " BANK "
                // becomes "bank" and matches a row named "Alpha Bank".
                String charString = charSequence.toString().toLowerCase().trim();
                ArrayList<bankModel> result;
                // An empty or all-space query returns the full _search list, which restores every
                // row.
                if (charString.isEmpty()) {
                    result = _search;
                } else {
                    ArrayList<bankModel> filteredList = new ArrayList<>();
                    // Matching runs over _search, not list, so a new query searches all banks even
                    // after an earlier filter narrowed the view.
                    for (bankModel row : _search) {

                        // This is a case-insensitive substring match on the name. getName() must
                        // be non-null for every row.
                        if (row.getName().toLowerCase().contains(charString)) {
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
                // The Filter framework calls publishResults on the main thread. Swapping list and
                // then notifying makes RecyclerView rebind every row from the new list.
                list = (ArrayList<bankModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
