/*
 * Lists wallet transactions with their formatted date and name, showing the amount in the "gave"
 * column for debits and the "got" column for credits. Commission rows are labelled, and a tap on
 * one opens a detail dialog. The Context must be a ParentClass, which supplies both the date
 * formatting and the dialog; any exception during a bind is caught and printed, leaving that row
 * only partly updated. models is displayed and counted, while _search keeps the constructor's list
 * so the filter searches the full set.
 */
package com.eldetec.digidukaan.WalletNew.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EloadAdapter extends RecyclerView.Adapter<EloadAdapter.ViewHolder> implements Filterable {

    ArrayList<WalletDetailModel> models;
    ArrayList<WalletDetailModel> _search;
    Context context;
    String language;

    public EloadAdapter( ArrayList<WalletDetailModel> models,Context context){
        this.models = models;
        this._search = models;
        this.context=context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder=new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlayout_eload,parent,false));
        // Read from shared preferences each time a holder is created, with an empty default.
        language=SharedPreferenceClass.getValue("language","");

        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        try {
            final WalletDetailModel walletDetailModel=models.get(position);
            boolean commission =walletDetailModel.isCommission();
            // Converts "yyyy-MM-dd HH:mm:ss" input into a form like "Mon, 05 Jun 23 • 02:30 PM".
            // If the context is not a ParentClass, the cast throws and the catch below ends the
            // bind.
            final String Date=  ((ParentClass)context).dateFormat_month_eng("yyyy-MM-dd HH:mm:ss","EEE, dd MMM yy • hh:mm aa",walletDetailModel.getDate());
            holder.tvDate.setText(Date);
            holder.tvCompanyName.setText(walletDetailModel.getTransaction_name());
             double value=walletDetailModel.getValue();
             // Visibility is set in both branches because holders are reused, so a non-commission
             // row must hide a label left by a previous commission row.
             if (commission)
             {
                 holder.tvDetail.setVisibility(View.VISIBLE);
                 holder.tvDetail.setText("Commission");
             }
             else
             {
                 holder.tvDetail.setVisibility(View.GONE);
             }


            holder.tvCompanyName.setText(walletDetailModel.getTransaction_name());
            // US grouping with the default number format, so 1234.5 shows as "1,234.5" and
            // 1234.5678 as "1,234.568".
            final String  Todaysbalance= NumberFormat.getNumberInstance(Locale.US).format(value);
            // A type other than "debit" or "credit" leaves both amount columns as a recycled
            // holder had them; a null type throws and is caught below.
            if (walletDetailModel.getType().equals("debit")){
                holder.gave.setText(Todaysbalance + "");
                holder.got.setText("");
            }
            else if (walletDetailModel.getType().equals("credit")){
                holder.gave.setText("");
                holder.got.setText(Todaysbalance + "");

            }
            // Only commission rows react to a tap; the dialog gets the formatted date and amount
            // string as well as the raw value, balance, number, commission, icon and bundle name.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commission)
                    {
                        ((ParentClass)context).showDialogswithoutcomiision(Date,walletDetailModel.getTransaction_name(),walletDetailModel.getCurrent_balance(),Todaysbalance,walletDetailModel.getValue(),walletDetailModel.getMobile_number(),context,walletDetailModel.getCommissionValue(),walletDetailModel.getIcon(),walletDetailModel.getBundleName());
                    }
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The name is compared lowercased, while the mobile number is matched as stored,
                // which makes no difference for digits.
                String charString = charSequence.toString().toLowerCase().trim();
                ArrayList<WalletDetailModel> result;
                if (charString.isEmpty()) {
                    // An empty or blank query hands back the original list reference, restoring
                    // every row.
                    result = _search;
                } else {
                    ArrayList<WalletDetailModel> listFilter = new ArrayList<>();
                    for (WalletDetailModel model : _search) {
                        if (model.getTransaction_name().toLowerCase().contains(charString)||model.getMobile_number().contains(charString)) {
                            listFilter.add(model);
                        }
                    }
                    result = listFilter;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaced on the UI thread just before the notify call, so getItemCount and the
                // redraw see the same list.
                models = (ArrayList<WalletDetailModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvDetail,tvCompanyName,got,gave,tvDate;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDetail=itemView.findViewById(R.id.tvDetail);
            tvCompanyName=itemView.findViewById(R.id.tvCompanyName);
            tvDate=itemView.findViewById(R.id.tvDate);
            got=itemView.findViewById(R.id.txtGot);
            gave=itemView.findViewById(R.id.txtGave);

        }
    }
}
