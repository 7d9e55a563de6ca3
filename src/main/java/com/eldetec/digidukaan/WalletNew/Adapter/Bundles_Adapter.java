/*
 * Shows a list of operator bundle offers as tappable cards, each with price, validity and
 * whichever data, minute, SMS and note values are present; tapping a card starts a purchase. The
 * hosting Context decides two things: which text fills the note row and whether the all-network
 * fallback applies, and which activity's nextIntent receives the purchase. The activity references
 * given to the constructors are stored but not read here. list is what is displayed and counted,
 * while _search keeps the constructor's list so the name filter always searches the full set and
 * an empty query restores it.
 */
package com.eldetec.digidukaan.WalletNew.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.EasyloadActivity;
import com.eldetec.digidukaan.WalletNew.Models.Bundle_Model;
import com.eldetec.digidukaan.WalletNew.TelenorBunddels.BundelsActivity;
import com.eldetec.digidukaan.WalletNew.Ufone.UfoneActivity;
import com.eldetec.digidukaan.WalletNew.Zong.ZongActivity;
import com.eldetec.digidukaan.WalletNew.Zong.ZongBundles;
import com.eldetec.digikhata.activity.wallet.Ufone.UfoneBundle;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class Bundles_Adapter extends RecyclerView.Adapter<Bundles_Adapter.ViewHolder> implements Filterable {
    private Context context;
    /**
     * Rows currently displayed; getItemCount and onBindViewHolder read it, and publishResults
     * replaces it with each filter result.
     */
    ArrayList<Bundle_Model> list;
    /**
     * Full unfiltered list, the same reference the constructor received; the filter reads it but
     * never changes it, so every query starts from all bundles.
     */
    ArrayList<Bundle_Model> _search;
    BundelsActivity bundelsActivity;
    ZongBundles zongBundles;
    UfoneBundle ufoneBundle;

    public Bundles_Adapter(Context context, ArrayList<Bundle_Model> list, ZongBundles zongBundles) {
        this.context = context;
        this.list = list;
        this._search = list;
        this.zongBundles = zongBundles;

    }
    public Bundles_Adapter(Context context, ArrayList<Bundle_Model> list, UfoneBundle ufoneBundle) {
        this.context = context;
        this.list = list;
        this._search = list;
        this.ufoneBundle = ufoneBundle;
    }
    public Bundles_Adapter(Context context, ArrayList<Bundle_Model> list, BundelsActivity bundelsActivity) {
        this.context = context;
        this.list = list;
        this._search = list;
        this.bundelsActivity = bundelsActivity;
    }

    /**
     * Views of one card_budles row; each data kind has a container layout plus a separator view,
     * and both are shown or hidden together.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, tvRs, tvDays, tvOffMin, tvSMS, tvONMin, tvMbs,tvMinText,tvnote,txtgbs,onn,tvgb;
        LinearLayout linearOff, linearON, linearMin, linearSms,lineargb,linearNote;
        View viewOff, viewMin, viewSms,viewGb,viewOn;
        Button btnbuy;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvName);
            tvRs = itemView.findViewById(R.id.tvRs);
            tvDays = itemView.findViewById(R.id.tvDays);
            tvOffMin = itemView.findViewById(R.id.tvOffMin);
            tvONMin = itemView.findViewById(R.id.tvONMin);
            tvSMS = itemView.findViewById(R.id.tvSms);
            tvnote = itemView.findViewById(R.id.tvnote);
            onn = itemView.findViewById(R.id.onn);
            tvMbs = itemView.findViewById(R.id.tvMin);
            linearOff = itemView.findViewById(R.id.linearOff);
            linearON = itemView.findViewById(R.id.linearON);
            linearMin = itemView.findViewById(R.id.linearMin);
            linearSms = itemView.findViewById(R.id.linearSms);
            viewOff = itemView.findViewById(R.id.viewOff);
            viewMin = itemView.findViewById(R.id.viewMin);
            viewSms = itemView.findViewById(R.id.viewSms);
            viewOn = itemView.findViewById(R.id.viewOn);
            tvMinText = itemView.findViewById(R.id.tvMinText);
            tvgb = itemView.findViewById(R.id.tvgb);
            txtgbs = itemView.findViewById(R.id.txtgbs);
            viewGb = itemView.findViewById(R.id.viewGb);
            lineargb = itemView.findViewById(R.id.lineargb);
            linearNote = itemView.findViewById(R.id.linearNote);
            btnbuy = itemView.findViewById(R.id.btnbuy);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_budles, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Bundle_Model commonModel = list.get(position);
        holder.name.setText(commonModel.getName());
        // Locale.US symbols force a dot separator whatever the device locale, and "#0.00" keeps
        // two decimals, so 150.5 becomes "Rs 150.50" and 0 becomes "Rs 0.00".
        String price = "Rs " + new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US)).format(commonModel.getPrice());
        holder.tvRs.setText(price);
        // Stays 0 if the getter throws, so the card then reads "0 Days".
        int days=0;
        try {
            days=(commonModel.getExpireInDays());
        }catch (Exception e){
            e.printStackTrace();
        }
        // Only exactly 1 takes the singular; 0 and 30 both read "Days".
        if (days==1){
            holder.tvDays.setText(days + " Day");
        }else {
            holder.tvDays.setText(days + " Days");
        }

        String gb = commonModel.getGb();
        String mb = commonModel.getMb();
        String sms = commonModel.getSms();
        String onnet = commonModel.getOnnet();
        String offnet = commonModel.getOffnet();
        String social = commonModel.getSocial();
        String note = commonModel.getOnnet();
        String all_network = commonModel.getAll_network();
        String note1 = commonModel.getNote1();
        String resources = commonModel.getResources();

        // The note row is set only for these hosts, and Zong just below; under any other host it
        // keeps whatever visibility a recycled holder last had.
        if (context instanceof EasyloadActivity || context instanceof UfoneActivity) {
            // The literal text "null" is treated as absent, like a Java null or an empty string.
            if (note1 != null && !note1.isEmpty() && !note1.equals("null")) {
                holder.tvnote.setText(note1);
                holder.linearNote.setVisibility(View.VISIBLE);
            } else {
                holder.linearNote.setVisibility(View.GONE);
            }
        }
        // Zong cards show the resources text as the note instead, and here only a null or empty
        // value hides it.
        if (context instanceof ZongActivity) {
            if (resources != null && !resources.isEmpty()) {
                holder.tvnote.setText(resources);
                holder.linearNote.setVisibility(View.VISIBLE);
            } else {
                holder.linearNote.setVisibility(View.GONE);
            }
        }


        // Only the exact text "null" hides the GB row; a Java null still shows the row, with gb
        // set as its text.
        if (gb != null && gb.equals("null")){
            holder.viewGb.setVisibility(View.GONE);
            holder.lineargb.setVisibility(View.GONE);
        }else {
            holder.lineargb.setVisibility(View.VISIBLE);
            holder.viewGb.setVisibility(View.VISIBLE);
            holder.tvgb.setText(gb);
        }
        // Same rule as GB; this row also holds minutes on other layouts, so its label is set to
        // "MBs" on every bind.
        if (mb != null && mb.equals("null")) {
            holder.viewMin.setVisibility(View.GONE);
            holder.linearMin.setVisibility(View.GONE);
        } else {
            holder.linearMin.setVisibility(View.VISIBLE);
            holder.viewMin.setVisibility(View.VISIBLE);
            holder.tvMinText.setText("MBs");
            holder.tvMbs.setText(mb);
        }
        // contains rather than equals, so a Java null or any value with "null" anywhere in it
        // hides the off-net row.
        if (offnet != null && !offnet.contains("null")) {
            holder.linearOff.setVisibility(View.VISIBLE);
            holder.viewOff.setVisibility(View.VISIBLE);
            holder.tvOffMin.setText(offnet);
        } else {
            holder.viewOff.setVisibility(View.GONE);
            holder.linearOff.setVisibility(View.GONE);
        }
        // The label is reset to "Onnet" here because a recycled holder may still read "All
        // network" from an earlier bind.
        if (onnet != null && !onnet.contains("null")) {
            holder.linearON.setVisibility(View.VISIBLE);
            holder.viewOn.setVisibility(View.VISIBLE);
            holder.tvONMin.setText(onnet);
            holder.onn.setText("Onnet");
        } else {
            holder.viewOn.setVisibility(View.GONE);
            holder.linearON.setVisibility(View.GONE);

            // For these three hosts a missing on-net value falls back to all_network in the same
            // row, relabelled "All network". Under any other host the row stays hidden and the
            // label is left as it was.
            if (context instanceof UfoneActivity||context instanceof EasyloadActivity||context instanceof ZongActivity){
                holder.onn.setText("Onnet");
                Log.d("afs", "Onet" + commonModel.getOnnet());
                if (all_network != null && !all_network.contains("null")) {
                    Log.d("afs", commonModel.getName());
                    Log.d("afs", "allnwe" + all_network);
                    String name = commonModel.getName();
                    holder.linearON.setVisibility(View.VISIBLE);
                    holder.viewOn.setVisibility(View.VISIBLE);
                    holder.tvONMin.setText(all_network);
                    holder.onn.setText("All network");
                } else {
                    holder.viewOn.setVisibility(View.GONE);
                    holder.linearON.setVisibility(View.GONE);
                    holder.onn.setText("Onnet");
                }
            }
        }
        if (sms != null && !sms.contains("null")) {
            holder.tvSMS.setText(sms);
            holder.linearSms.setVisibility(View.VISIBLE);
            holder.viewSms.setVisibility(View.VISIBLE);
        } else {
            holder.viewSms.setVisibility(View.GONE);
            holder.linearSms.setVisibility(View.GONE);
        }
        // Each host gets the same id, name, type and operator fields plus its own operator tag;
        // the Zong and Ufone calls also pass both promo IDs and the model. The price is cast to
        // int, so 99.99 is sent as 99. Under any other host the tap does nothing.
        holder.btnbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof EasyloadActivity) {
                    ((EasyloadActivity) context).nextIntent(commonModel.getId(), commonModel.getName(), commonModel.getPkgType(), (int) commonModel.getPrice(),commonModel.getOperatorName(), "telenor");

                } else if (context instanceof ZongActivity) {
                    ((ZongActivity)context).nextIntent(
                            commonModel.getId(),
                            commonModel.getName(),
                            commonModel.getPkgType(),
                            (int)commonModel.getPrice(),
                            commonModel.getOperatorName(), "zong",
                            commonModel.getPromoID(),
                            commonModel.getPromoID2(),
                                    commonModel);

                }  else if ( context instanceof UfoneActivity) {
                    ((UfoneActivity)context).nextIntent(
                            commonModel.getId(),
                            commonModel.getName(),
                            commonModel.getPkgType(),
                            (int)commonModel.getPrice(),
                            commonModel.getOperatorName(), "ufone",
                            commonModel.getPromoID(),
                            commonModel.getPromoID2(),
                                    commonModel);

                }

            }
        });
        // A tap anywhere on the card runs the same purchase path as the buy button.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.btnbuy.performClick();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so after a search, positions refer to the filtered rows rather
        // than the full set.
        return list.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased and trimmed, and a name matches if it contains it, so
                // "weekly " matches "Super Weekly Offer".
                String charString = charSequence.toString().toLowerCase().trim();
                ArrayList<Bundle_Model> filtered;
                if (charString.isEmpty()) {
                    // An empty or blank query returns _search itself, so list points back at the
                    // original reference.
                    filtered = _search;
                } else {
                    ArrayList<Bundle_Model> listFilter = new ArrayList<>();
                    for (Bundle_Model model : _search) {
                        if (model.getName().toLowerCase().contains(charString)) {
                            listFilter.add(model);
                        }
                    }
                    filtered = listFilter;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // performFiltering runs off the UI thread. Assigning list only here, on the UI
                // thread, right before notifyDataSetChanged keeps the count and the data in step.
                list = (ArrayList<Bundle_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
