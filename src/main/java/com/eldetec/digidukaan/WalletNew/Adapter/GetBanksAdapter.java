/*
 * Shows a list of bank accounts as cards and sends taps on them to whichever host activity the
 * adapter was built in. Each row turns the account's status text into a coloured label, shows an
 * optional reason and picks an icon. A tap on the row does one of three things: it passes the
 * account to the host's BankNext, shows the status as a toast, or asks the host to run CheckKYCs.
 * The more button asks the host for BankPopUp. The host is told apart by instanceof checks on the
 * context, so the adapter acts differently for each activity, and getFilter narrows the list by
 * title or number and tells the HideShowRv callback whether any row remains.
 */
package com.eldetec.digidukaan.WalletNew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;
import com.eldetec.digidukaan.WalletNew.MoneyOut.BankAccountActivity;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.WalletNew.RequestMoney.ReqMoneyHome;
import com.eldetec.digidukaan.WalletNew.WalletDetailActivity;
import com.eldetec.digidukaan.facebookads.AdsHome;
import com.eldetec.digidukaan.interfaces.HideShowRv;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GetBanksAdapter extends RecyclerView.Adapter<GetBanksAdapter.ViewHolder> implements Filterable, HideShowRv {
    /**
     * getbanksList is what the RecyclerView shows, and each filter run replaces it. _search keeps
     * the list given to the constructor, so every search starts from the full set and an empty
     * query brings that set back.
     */
    private ArrayList<bankModel> getbanksList, _search;
    Context context;
    /**
     * Told after each filter run whether the result is empty.
     */
    HideShowRv HideShowRv;
    public int bankCount = 0;
    /**
     * Passed unchanged as the last BankNext argument to every host except AdsHome.
     */
    String from;

    public GetBanksAdapter(ArrayList<bankModel> getbanksList, Context context,String from, HideShowRv HideShowRv) {
        super();
        this.getbanksList = getbanksList;
        this.context = context;
        this.HideShowRv = HideShowRv;
        // Both fields start as the same list object. Filtering later points getbanksList at a new
        // list and leaves _search untouched.
        this._search = getbanksList;
        this.from=from;
    }

    @Override
    public GetBanksAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlayout_bank_accounts, parent, false);
        GetBanksAdapter.ViewHolder viewHolder = new GetBanksAdapter.ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final GetBanksAdapter.ViewHolder holder, final int position) {
        // position indexes the current, possibly filtered, list, so the model always matches what
        // getItemCount reports.
        final bankModel model = getbanksList.get(position);
        holder.tvName.setText(model.getAccount_title());
        holder.tvAccount.setText(model.getAccount_number());
        final String status = model.getStatus();
        String reason = model.getReason();
        // A reason is shown only when it is set, non-empty and does not contain the text "null",
        // so "" and "null" both hide the line. The GONE in the else branch stops a recycled holder
        // from still showing an earlier row's reason.
        if (reason != null && !reason.isEmpty() && !reason.contains("null")) {
            holder.tvStatus2.setText(reason);
            holder.tvStatus2.setVisibility(View.VISIBLE);
        } else {
            holder.tvStatus2.setVisibility(View.GONE);
        }

        // Matching uses contains and checks approved, then declined, then pending. For example,
        // "approved" gives a green "Verified", "pending" gives an orange "Verification in
        // progress", and any other value is shown as it is, in red.
        if (status != null && status.contains("approved")) {
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorGreen));
            holder.tvStatus.setText("Verified");
        } else if (status != null && status.contains("declined")) {
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorRed));
            holder.tvStatus.setText("Could not verify");
        } else if (status != null && status.contains("pending")) {
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.BtnNewOrange));
            holder.tvStatus.setText("Verification in progress");
        } else {
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorRed));
            holder.tvStatus.setText(model.getStatus());
        }
        final String cnic_status;
        // Read once per bind and captured by the click listener, so a cnic_status saved after
        // binding only takes effect once the row is bound again.
        cnic_status = SharedPreferenceClass.getValue("cnic_status", "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact value "verified" counts. Any other value, including the empty
                // default, goes to the CheckKYCs branch.
                if (cnic_status != null && cnic_status.equals("verified")) {

                    // The click uses the same contains checks as the label mapping, so only rows
                    // labelled Verified are passed on to BankNext.
                    if (model.getStatus() != null && model.getStatus().contains("approved")) {

                        // Every host's BankNext takes the same argument list (AdsHome's its first
                        // twelve), with the account title passed twice and the charges passed
                        // twice. A BankAccountActivity host deliberately does nothing here.
                        if (context instanceof PaymentDashboardActivity) {
                            ((PaymentDashboardActivity) context).BankNext(model.getOutletId(), model.getBankName(),
                                    model.getPhone(), model.getAccount_title(),
                                    model.getAccount_title(), model.getBank_charges(), model.getAccount_number(),
                                    model.getIban_number(), holder.ibMore,
                                    model.getBankId(), model.getBank_charges(), model.getTransfer_time(), model.getStatus(),
                                    model,from);
                        } else if (context instanceof Dashboard) {
                            ((Dashboard) context).BankNext(model.getOutletId(), model.getBankName(),
                                    model.getPhone(), model.getAccount_title(),
                                    model.getAccount_title(), model.getBank_charges(), model.getAccount_number(),
                                    model.getIban_number(), holder.ibMore,
                                    model.getBankId(), model.getBank_charges(), model.getTransfer_time(), model.getStatus(),
                                    model,from);
                        } else if (context instanceof ReqMoneyHome) {
                            ((ReqMoneyHome) context).BankNext(model.getOutletId(), model.getBankName(),
                                    model.getPhone(), model.getAccount_title(),
                                    model.getAccount_title(), model.getBank_charges(), model.getAccount_number(),
                                    model.getIban_number(), holder.ibMore,
                                    model.getBankId(), model.getBank_charges(), model.getTransfer_time(), model.getStatus(),
                                    model, from);
                        } else if (context instanceof WalletDetailActivity) {
                            ((WalletDetailActivity) context).BankNext(model.getOutletId(), model.getBankName(),
                                    model.getPhone(), model.getAccount_title(),
                                    model.getAccount_title(), model.getBank_charges(), model.getAccount_number(),
                                    model.getIban_number(), holder.ibMore,
                                    model.getBankId(), model.getBank_charges(), model.getTransfer_time(), model.getStatus(),
                                    model,from);
                        } else if (context instanceof AdsHome) {
                            ((AdsHome) context).BankNext(model.getOutletId(), model.getBankName(),
                                    model.getPhone(), model.getAccount_title(),
                                    model.getAccount_title(), model.getBank_charges(), model.getAccount_number(),
                                    model.getIban_number(), holder.ibMore,
                                    model.getBankId(), model.getBank_charges(), model.getTransfer_time());
                        } else if (context instanceof BankAccountActivity) {
                        }


                    } else if (model.getStatus() != null && model.getStatus().contains("declined")) {
                        // The toast reuses the label set during binding, which here is "Could not
                        // verify".
                        Toast.makeText(context, " " + holder.tvStatus.getText().toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Covers pending and any unknown status, showing whatever label binding
                        // set.
                        Toast.makeText(context, " " + holder.tvStatus.getText().toString() + " ",
                                Toast.LENGTH_SHORT).show();
                    }


                } else {
                    // Only these three hosts can run CheckKYCs. On Dashboard, ReqMoneyHome or
                    // AdsHome an unverified tap does nothing.
                    if (context instanceof PaymentDashboardActivity) {
                        ((PaymentDashboardActivity) context).CheckKYCs();
                    } else if (context instanceof WalletDetailActivity) {
                        ((WalletDetailActivity) context).CheckKYCs();
                    } else if (context instanceof BankAccountActivity) {
                        ((BankAccountActivity) context).CheckKYCs();
                    }
                }
            }
        });
        String url = model.getIcon();

        // A URL that is null, empty or the text "null" falls back to the bundled ic_bank_orange
        // drawable.
        if (url != null && !url.isEmpty() && !url.equals("null")) {
            Glide.with(context).load(url).into(holder.imageView);
        } else {
            Glide.with(context).load(context.getDrawable(R.drawable.ic_bank_orange)).into(holder.imageView);
        }
        holder.ibMore.setVisibility(View.VISIBLE);
        // Bank ids "20" and "15" replace the icon chosen above with their own bundled drawables. A
        // later Glide load into the same ImageView supersedes the earlier request.
        if (model.getBankId() != null && model.getBankId().equals("20")) {
            Glide.with(context).load(R.drawable.jazzcash).into(holder.imageView);
        }
        if (model.getBankId() != null && model.getBankId().equals("15")) {
            Glide.with(context).load(R.drawable.easypaisa).into(holder.imageView);
        }

        holder.ibMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PaymentDashboardActivity and BankAccountActivity hosts ignore the more button.
                // AdsHome gets BankPopUp without the trailing model argument.
                if (context instanceof PaymentDashboardActivity) {
                } else if (context instanceof Dashboard) {
                    ((Dashboard) context).BankPopUp(model.getOutletId(), model.getBankName(),
                            model.getPhone(), model.getAccount_title(), model.getAccount_title(), model.getBank_charges(), model.getAccount_number(),
                            model.getIban_number(), holder.ibMore, model.getBankId(), model.getBank_charges(), model.getTransfer_time(), model);
                } else if (context instanceof ReqMoneyHome) {
                    ((ReqMoneyHome) context).BankPopUp(model.getOutletId(), model.getBankName(),
                            model.getPhone(), model.getAccount_title(), model.getAccount_title(), model.getBank_charges(), model.getAccount_number(),
                            model.getIban_number(), holder.ibMore, model.getBankId(), model.getBank_charges(), model.getTransfer_time(), model);
                } else if (context instanceof WalletDetailActivity) {
                    ((WalletDetailActivity) context).BankPopUp(model.getOutletId(), model.getBankName(),
                            model.getPhone(), model.getAccount_title(), model.getAccount_title(), model.getBank_charges(), model.getAccount_number(),
                            model.getIban_number(), holder.ibMore, model.getBankId(), model.getBank_charges(), model.getTransfer_time(), model);
                } else if (context instanceof AdsHome) {
                    ((AdsHome) context).BankPopUp(model.getOutletId(), model.getBankName(),
                            model.getPhone(), model.getAccount_title(), model.getAccount_title(), model.getBank_charges(), model.getAccount_number(),
                            model.getIban_number(), holder.ibMore, model.getBankId(), model.getBank_charges(), model.getTransfer_time());
                } else if (context instanceof BankAccountActivity) {
                } else {
                    // Reached by any host not matched above, which is never a Dashboard at this
                    // point. An exception from the cast or the call is caught and only printed, so
                    // the tap has no further effect.
                    try {
                        ((Dashboard) context).BankPopUp(model.getOutletId(), model.getBankName(),
                                model.getPhone(), model.getAccount_title(), model.getAccount_title(), model.getBank_charges(), model.getAccount_number(),
                                model.getIban_number(), holder.ibMore, model.getBankId(), model.getBank_charges(), model.getTransfer_time(), model);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });


    }


    @Override
    public int getItemCount() {
        // Counts the current list, which shrinks after a filter run and goes back to the full list
        // after an empty query.
        return getbanksList.size();
    }


    /**
     * The adapter's own HideShowRv method is empty. Visibility signals go to the HideShowRv passed
     * into the constructor instead.
     */
    @Override
    public void showHide(boolean shouldshow) {
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased and trimmed, so "  Main " becomes "main" and a blank
                // query counts as empty.
                String searchQuery = charSequence.toString().toLowerCase().trim();
                ArrayList<bankModel> result;
                if (searchQuery.isEmpty()) {
                    // An empty query publishes the original list object itself, not a copy.
                    result = _search;
                } else {
                    ArrayList<bankModel> filteredList = new ArrayList<>();
                    for (bankModel model : _search) {

                        // Titles match without regard to case, while the account number is
                        // compared as stored against the lowercased query. For example, "12"
                        // matches account "0012345".
                        if (model.getAccount_title().toLowerCase().contains(searchQuery) || model.getAccount_number().contains(searchQuery)) {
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
                // The list is swapped before notifyDataSetChanged so that getItemCount and
                // onBindViewHolder read the same data.
                getbanksList = (ArrayList<bankModel>) filterResults.values;

                notifyDataSetChanged();
                // HideShowRv gets true when nothing matches and false when at least one row
                // remains.
                if (getbanksList.size() > 0) {
                    HideShowRv.showHide(false);
                } else {
                    HideShowRv.showHide(true);
                }
            }
        };
    }


    /**
     * Finds the views of each inflated cardlayout_bank_accounts row once, so binding needs no
     * further lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvAccount, tvStatus2, tvStatus;
        ImageView imageView;
        ImageButton ibMore;
        LinearLayout linearStatus;


        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvAccount = itemView.findViewById(R.id.tvAccount);
            tvStatus2 = itemView.findViewById(R.id.tvStatus2);
            imageView = itemView.findViewById(R.id.imageView);
            ibMore = itemView.findViewById(R.id.ibMore);
            linearStatus = itemView.findViewById(R.id.linearStatus);
            tvStatus = itemView.findViewById(R.id.tvStatus);

        }
    }
}
