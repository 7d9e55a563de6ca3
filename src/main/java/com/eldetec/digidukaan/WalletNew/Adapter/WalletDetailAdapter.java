/*
 * Renders wallet transaction history: each WalletDetailModel becomes a row with a reformatted
 * date, a display name, a card, account or mobile number, the amount in the got or gave column,
 * the running balance and, for cash-outs, a colored status. The host context must be a
 * ParentClass, which supplies date formatting, number cleanup and the detail dialogs. Tapping a
 * row opens one of those dialogs, opens the advance-payment screen, or runs checkDataExists, whose
 * success reports the cheque number to cat_select_interface.selected. Rows not marked as
 * non-transfers go to cat_select_interface.adImage("0") instead. getFilter narrows the shown list
 * by name or number, searching the list given to the constructor.
 */
package com.eldetec.digidukaan.WalletNew.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.AdvancePayment.AdvancePaymnetDashboard;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.WalletReportActivity;
import com.eldetec.digidukaan.interfaces.cat_select_interface;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WalletDetailAdapter extends RecyclerView.Adapter<WalletDetailAdapter.ViewHolder> implements Filterable, cat_select_interface {

    /**
     * The list currently displayed; getFilter replaces it with a filtered list or with _search
     * again.
     */
    ArrayList<WalletDetailModel> models;
    Context context;
    String language;
    /**
     * Receives the row-tap results: selected(cheque number) after a successful server check, and
     * adImage("0") for transfer rows.
     */
    cat_select_interface cat_select_interface;
    /**
     * The same list object passed to the constructor; filtering always searches this full list,
     * never the narrowed one.
     */
    ArrayList<WalletDetailModel> _search;
    /**
     * Held as a field but only used within one bind, so each bind overwrites it.
     */
    private String mob;

    public WalletDetailAdapter(ArrayList<WalletDetailModel> models, Context context, cat_select_interface cat_select_interface) {
        this.models = models;
        this.context = context;
        this._search = models;
        this.cat_select_interface = cat_select_interface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_detail_layout, parent, false));
        // Read from shared preferences each time a new holder is created, not per bind.
        language = SharedPreferenceClass.getValue("language", "");

        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            final WalletDetailModel walletDetailModel = models.get(position);
            // Casting context to ParentClass throws if the host is another kind of context; the
            // outer catch then leaves this row partly bound.
            String date = (((ParentClass) context).dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yy • hh:mm aa", walletDetailModel.getDate()));
            final boolean commission = walletDetailModel.isCommission();
            holder.tvDate.setText(date);
            holder.tvCompanyName.setText(walletDetailModel.getTransaction_name());
            final double value = walletDetailModel.getValue();
            final String cardNumber = walletDetailModel.getCardNumber();
            String account_number = walletDetailModel.getAccount_number();
            final String money_in_status = walletDetailModel.getMoney_in_status();
            String mobile_number = walletDetailModel.getMobile_number();
            mob = ((ParentClass) context).remove92(mobile_number);
            // remove92 strips the country prefix, then a leading '0' is ensured, e.g. "3001234567"
            // becomes "03001234567". An empty result is kept as it is.
            if (mob != null && !mob.isEmpty() && mob.charAt(0) != '0') {
                mobile_number = "0" + mob;
            } else {
                mobile_number = mob;
            }

            // Printed with String.valueOf, so a balance of 1500 shows as "1500.0" without
            // grouping.
            holder.tvBalance.setText(String.valueOf(walletDetailModel.getCurrent_balance()));
            holder.tvnumber.setText(mobile_number);

            boolean refund = walletDetailModel.isRefund();

            // First pass at the detail label: commission wins, debit hides the label, and anything
            // else is money in with the number hidden. The checks below can overwrite this, and
            // the last match wins.
            if (commission) {
                holder.tvDetail.setVisibility(View.VISIBLE);
                holder.tvDetail.setText(R.string.commission);
                holder.tvnumber.setVisibility(View.VISIBLE);
            } else if ("debit".equals(walletDetailModel.getType())) {
                holder.tvDetail.setVisibility(View.GONE);
                holder.tvnumber.setVisibility(View.VISIBLE);
            } else {
                holder.tvDetail.setVisibility(View.VISIBLE);
                holder.tvDetail.setText(R.string.money_in);
                holder.tvnumber.setVisibility(View.GONE);
            }


            // A refunded credit replaces the label with "refunded" and hides the number.
            if (refund){
                if ("credit".equals(walletDetailModel.getType())) {
                    holder.tvDetail.setVisibility(View.VISIBLE);
                    holder.tvDetail.setText(R.string.refunded);
                    holder.tvnumber.setVisibility(View.GONE);
                }
            }

            if ("CashInRefund".equals(walletDetailModel.getTransactionType())) {
                holder.tvDetail.setVisibility(View.VISIBLE);
                holder.tvDetail.setText(R.string.refunded);
            }


            // A status containing "success" overrides every earlier label, unless it also contains
            // the text "null".
            if (money_in_status != null && !money_in_status.isEmpty() && !money_in_status.contains("null") && money_in_status.contains("success")) {
                holder.tvDetail.setVisibility(View.VISIBLE);
                holder.tvDetail.setText(R.string.money_in_refunded);
            }

            holder.tvCompanyName.setText(walletDetailModel.getTransaction_name());

            final boolean cashout = walletDetailModel.isCashOt();

            // Signed, with two decimals and US symbols, e.g. -250.5 gives "-250.50"; only the
            // detail dialogs use it.
            final String Todaysbalance = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US)).format(value);


            // The sign is dropped and grouping added, because the column shows the direction; e.g.
            // -1234.5 gives "1,234.5".
            String amount = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(value));

            // Types other than "debit" or "credit" leave both amount columns as they were.
            if ("debit".equals(walletDetailModel.getType())) {

                holder.gave.setText(amount);
                holder.got.setText("");
            } else if ("credit".equals(walletDetailModel.getType())) {
                holder.gave.setText("");
                holder.got.setText(amount);

            }

            // Priority for the number line: masked card ending, then the mobile number for the
            // listed wallet and telecom names, then the account number, then the mobile number.
            if (cardNumber != null && !cardNumber.isEmpty() && !cardNumber.equals("null")) {
                holder.tvnumber.setText("**** **** **** " + cardNumber);

            } else if (walletDetailModel.getTransaction_name().equals("JazzCash") || walletDetailModel.getTransaction_name().equals("EasyPaisa") || walletDetailModel.getTransaction_name().equals("TelenorEasyLoad")
                    || walletDetailModel.getTransaction_name().equals("ReferAndEarn") || walletDetailModel.getTransaction_name().equals("ZongEasyLoad") || walletDetailModel.getTransaction_name().equals("TelenorBundle") || walletDetailModel.getTransaction_name().equals("ZongBundle")) {
                holder.tvnumber.setText(mobile_number);

            } else if (account_number != null && !account_number.isEmpty() && !account_number.equals("null")) {
                holder.tvnumber.setText(account_number);

            } else {
                holder.tvnumber.setText(mobile_number);

            }

            // Status is compared in lower case. Any value containing "process" counts as
            // in-process. An unknown status shows no text in the heading color. A null or empty
            // status shows no text but tvstatus stays visible.
            if (cashout) {
                holder.tvstatus.setText("");

                if (walletDetailModel.getCashOut_status() != null && !walletDetailModel.getCashOut_status().isEmpty()) {
                    String cashOurStatus = walletDetailModel.getCashOut_status().toLowerCase();

                    // A successful cash-out shows the account number in place of whatever number
                    // was chosen above.
                    if (cashOurStatus.equals("success")) {
                        holder.tvstatus.setTextColor(context.getResources().getColor(R.color.headingTxtColor));
                        holder.tvstatus.setText(context.getString(R.string.money_out));
                        holder.tvnumber.setText(account_number);


                    } else if (cashOurStatus.equals("pending")) {
                        holder.tvstatus.setTextColor(context.getResources().getColor(R.color.BtnNewOrange));
                        holder.tvstatus.setText("Pending");
                    } else if (cashOurStatus.contains("process")) {
                        holder.tvstatus.setTextColor(context.getResources().getColor(R.color.BtnNewOrange));
                        holder.tvstatus.setText("In-process");
                    } else if (cashOurStatus.equals("cancelled")) {
                        holder.tvstatus.setTextColor(context.getResources().getColor(R.color.colorRed));
                        holder.tvstatus.setText("Cancelled");
                    } else if (cashOurStatus.equals("declined")) {
                        holder.tvstatus.setTextColor(context.getResources().getColor(R.color.colorRed));
                        holder.tvstatus.setText("Declined");
                    } else {
                        holder.tvstatus.setTextColor(context.getResources().getColor(R.color.headingTxtColor));
                    }
                }
                // Shown for every cash-out, even when no status text was set.
                holder.tvstatus.setVisibility(View.VISIBLE);
            } else {
                // Non-cash-out rows always show the number, which overrides the GONE set for
                // money-in rows above.
                holder.tvnumber.setVisibility(View.VISIBLE);
                holder.tvstatus.setVisibility(View.GONE);
            }

            // Raw transaction names become localized titles. Checks run in this order and use
            // contains, so "LoanFee" is tested first. Only "loanreturn" ignores case, and an
            // unmatched name keeps its raw text.
            String transactionName = walletDetailModel.getTransaction_name();
            if (transactionName != null && transactionName.contains("LoanFee")) {
                holder.tvCompanyName.setText(R.string.loan_fee);
            } else if (transactionName != null && transactionName.toLowerCase().contains("loanreturn")) {
                holder.tvCompanyName.setText(R.string.airtime_return_amount);
            } else if (transactionName != null && transactionName.contains("AirTimeLoanReceived")) {
                holder.tvCompanyName.setText(R.string.Airtimeloanteceived);
            } else if (transactionName != null && transactionName.contains("TelenorBundle")) {
                holder.tvCompanyName.setText(context.getResources().getString(R.string.telenor) + " " + context.getResources().getString(R.string.bundles));
            } else if (transactionName != null && transactionName.contains("ZongBundle")) {
                holder.tvCompanyName.setText(context.getResources().getString(R.string.zong) + " " + context.getResources().getString(R.string.bundles));
            } else if (transactionName != null && transactionName.contains("UfoneBundle")) {
                holder.tvCompanyName.setText(context.getResources().getString(R.string.ufone) + " " + context.getResources().getString(R.string.bundles));
            } else if (transactionName != null && transactionName.contains("TelenorEasyLoad")) {
                holder.tvCompanyName.setText(context.getResources().getString(R.string.telenor) + " " + context.getResources().getString(R.string.easy_load));
            } else if (transactionName != null && transactionName.contains("ZongEasyLoad")) {
                holder.tvCompanyName.setText(context.getResources().getString(R.string.zong) + " " + context.getResources().getString(R.string.easy_load));
            } else if (transactionName != null && transactionName.contains("UfoneEasyLoad")) {
                holder.tvCompanyName.setText(context.getResources().getString(R.string.ufone) + " " + context.getResources().getString(R.string.easy_load));
            }
            // Effectively final copy of the formatted date for use inside the click listener.
            String finalDate = date;

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null value, or a getter that throws, is treated as "false", so such rows
                    // take the dialog path.
                    String ifDokaanTransfer = null;
                    try {
                        ifDokaanTransfer = walletDetailModel.getDokaanTransfer();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ifDokaanTransfer = "false";
                    }

                    if (ifDokaanTransfer == null)
                        ifDokaanTransfer = "false";

                    // Any value containing "false" opens a detail view; other values hand off to
                    // adImage.
                    if (ifDokaanTransfer != null && ifDokaanTransfer.contains("false")) {
                        // Commission rows skip the server check and open the dialog without
                        // commission details.
                        if (!commission) {
                            // Cash-outs show the invoice with their status, refund reason and
                            // request id, with no server check.
                            if (cashout) {

                                ((ParentClass) context).showCashOutInvoice(finalDate, walletDetailModel.getTransaction_name(), walletDetailModel.getCurrent_balance(), String.valueOf(Todaysbalance), walletDetailModel.getValue(),
                                        walletDetailModel.getMobile_number(), context, walletDetailModel.getCommissionValue(), walletDetailModel.getIcon(), walletDetailModel.getCashOut_status(), walletDetailModel.getRefund_reason(),
                                        walletDetailModel.getCharged(), "0", walletDetailModel.getCashOutRequestId(), walletDetailModel.getBundleName(), walletDetailModel);

                            } else {
                                // A check transaction id of "0" means there is nothing to verify
                                // on the server, so the detail dialog opens directly.
                                if (walletDetailModel.getCheckTransactionId().equals("0")) {
                                    ((ParentClass) context).showDialogs(finalDate, walletDetailModel.getTransaction_name(), walletDetailModel.getCurrent_balance(), String.valueOf(Todaysbalance), walletDetailModel.getValue(),
                                            walletDetailModel.getMobile_number(), context, walletDetailModel.getCommissionValue(), walletDetailModel.getTotal_balance(), holder.tvDetail.getText().toString(), walletDetailModel.getIcon(), walletDetailModel.getRequestToPay(), walletDetailModel.getBundleName(), walletDetailModel);

                                } else if (String.valueOf(holder.tvCompanyName.getText()).toLowerCase(Locale.ROOT).contains("advance")) {
                                    // Decided from the displayed title, after the renaming above;
                                    // any title containing "advance" opens the advance-payment
                                    // dashboard.
                                    Intent intent = new Intent(context, AdvancePaymnetDashboard.class);
                                    context.startActivity(intent);
                                } else {
                                    // Otherwise the cheque id is checked on the server before the
                                    // result is passed on.
                                    checkDataExists(walletDetailModel.getCheckTransactionId(), finalDate, walletDetailModel.getTransaction_name(), walletDetailModel.getCurrent_balance(), String.valueOf(Todaysbalance), walletDetailModel.getValue(),
                                            walletDetailModel.getMobile_number(), context, walletDetailModel.getCommissionValue(), walletDetailModel.getTotal_balance(), holder.tvDetail.getText().toString(), walletDetailModel.getIcon(), walletDetailModel.getRequestToPay(), walletDetailModel.getBundleName(), walletDetailModel);
                                }
                            }

                        } else {
                            ((ParentClass) context).showDialogswithoutcomiision(finalDate, walletDetailModel.getTransaction_name(), walletDetailModel.getCurrent_balance(), String.valueOf(Todaysbalance), walletDetailModel.getValue(),
                                    walletDetailModel.getMobile_number(), context, walletDetailModel.getCommissionValue(), walletDetailModel.getIcon(), walletDetailModel.getBundleName());
                        }
                    } else {
                        try {
                            // Failures in the listener are only logged, so the tap simply does
                            // nothing.
                            cat_select_interface.adImage("0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * POSTs the phone number and cheque_no behind a blocking progress dialog. A response
     * containing "200" reports cheque_no through cat_select_interface.selected, and any other
     * response only shows a toast. A network error falls back to the local detail dialog, built
     * mostly from walletDetailModel, and then shows two toasts.
     */
    private void checkDataExists(String cheque_no, String date, String transaction_name, double current_balance, String Todaysbalance, double value, String mobile_number, Context context, double commissionValue, double total_balance, String detail, String icon, int requestToPay, String bundleName, WalletDetailModel walletDetailModel) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Please wait..");
        progressDialog.setMessage("Loading...");
        // Not cancelable, so only the response or error listener can dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The phone number is read once, when the request is built, and sent as the "phone" form
        // field.
        String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(context);

        StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/api/orders/single_cheque_detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A plain substring test on the whole body, so "200" anywhere in the text counts
                // as success.
                if (response.contains("200")) {
                    progressDialog.dismiss();

                    try {
                        cat_select_interface.selected(cheque_no);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    progressDialog.dismiss();
                    Toast.makeText(context, "Please try again later, Data is updating..", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Dismissed before the fallback dialog so the two don't overlap. A failure
                    // here is only logged, and the toasts below still run.
                    progressDialog.dismiss();
                    ((ParentClass) context).showDialogs(date, walletDetailModel.getTransaction_name(), walletDetailModel.getCurrent_balance(), String.valueOf(Todaysbalance), walletDetailModel.getValue(),
                            walletDetailModel.getMobile_number(), context, walletDetailModel.getCommissionValue(), walletDetailModel.getTotal_balance(), detail, walletDetailModel.getIcon(), walletDetailModel.getRequestToPay(), walletDetailModel.getBundleName(), walletDetailModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Toast.makeText(context, "Please try again later, Data is updating..", Toast.LENGTH_LONG).show();
                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            // Sent form-encoded in the POST body.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", phoneNumber);
                params.put("cheque_no", cheque_no);
                return params;
            }
        };


        // The app's shared queue.
        RequestQueue requestQueue = MyApplication.getRequestQueue(context);
        // Waits up to 150000 ms (150 s) with a retry count of 0, so the request is sent only once.
        request.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each tap must see fresh server data, so responses are never cached.
        request.setShouldCache(false);

        requestQueue.add(request);

    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so it shrinks while a filter is active.
        return models.size();
    }

    @Override
    public void adImage(String url) {

    }

    @Override
    public void selected(String value) {

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // The query is lowercased and trimmed; names are compared lowercased, mobile
                // numbers as stored.
                charString = charString.toLowerCase().trim();
                // An empty query restores the full list and, on the UI thread, points the activity's
                // recyclerList back at it. A non-empty query replaces that field with a new list.
                ArrayList<WalletDetailModel> result;
                if (charString.isEmpty()) {
                    result = _search;
                } else {
                    ArrayList<WalletDetailModel> filteredList = new ArrayList<>();
                    // E.g. the query "zong" matches "ZongBundle" and "ZongEasyLoad"; "0300"
                    // matches any mobile number containing those digits.
                    for (WalletDetailModel model : _search) {

                        if (model.getTransaction_name().toLowerCase().contains(charString) || model.getMobile_number().contains(charString)) {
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
                // Runs on the UI thread after performFiltering; the displayed list is swapped
                // before the redraw.
                models = (ArrayList<WalletDetailModel>) filterResults.values;
                if (context instanceof WalletReportActivity) {
                    ((WalletReportActivity) context).recyclerList = models;
                }
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Looks up the row views once per holder so binding only sets text, color and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDetail, tvstatus, tvCompanyName, tvDate, got, gave, tvnumber, txtBal, tvBalance;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvDetail = itemView.findViewById(R.id.tvDetail);
            tvstatus = itemView.findViewById(R.id.tvstatus);
            tvCompanyName = itemView.findViewById(R.id.tvCompanyName);
            tvDate = itemView.findViewById(R.id.tvDate);
            got = itemView.findViewById(R.id.txtGot);
            gave = itemView.findViewById(R.id.txtGave);
            tvnumber = itemView.findViewById(R.id.tvnumber);
            txtBal = itemView.findViewById(R.id.txtBal);
            tvBalance = itemView.findViewById(R.id.tvBalance);
        }
    }
}
