/*
 * Binds each courier's shipment counts to a row of a RecyclerView list. For every row,
 * onBindViewHolder picks a logo and background from keywords in the courier name, writes the
 * delivered, returned, in-transit and total counts as text with "0" as the fallback, and computes
 * a delivery ratio percentage from the delivered and returned counts. ViewHolder looks up the
 * row's views once so that each later bind only sets their contents.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.oneActionInterFace;
import com.eldetec.digidukaan.model.NewCourierRatioModel;

import java.util.List;

public class NewDashboardAdapter extends RecyclerView.Adapter<NewDashboardAdapter.ViewHolder> implements Filterable {
    private Context mContext;
    oneActionInterFace mOneActionInterFace;
    /**
     * list is the source for both binding and the item count; search is assigned the same list
     * reference in the constructor.
     */
    List<NewCourierRatioModel> list, search;


    /**
     * Both fields keep the caller's list object rather than a copy, so later changes to that list
     * appear after the adapter is notified.
     */
    public NewDashboardAdapter(Context mContext, List<NewCourierRatioModel> list, oneActionInterFace mOneActionInterFace) {
        this.mContext = mContext;
        this.mOneActionInterFace = mOneActionInterFace;
        this.list = list;
        this.search = list;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout parameters apply while
        // RecyclerView itself attaches the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_courier_ratio, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewDashboardAdapter.ViewHolder holder, int position) {
        // position comes from RecyclerView and stays within 0 to getItemCount() - 1, so it is a
        // valid index into list.
        NewCourierRatioModel model = list.get(position);

        String title = model.getCourier();

        // Matching is case-insensitive and goes in order, so the first keyword found wins; a null
        // title skips every branch and reaches the else branch.
        if (title!=null && title.toLowerCase().contains("leopard")){
            holder.imv.setBackground(mContext.getDrawable(R.drawable.lep_bg));
            holder.imv.setImageDrawable(mContext.getDrawable(R.drawable.lepn));

        }else if (title!=null &&title.toLowerCase().contains("trax")){
            holder.imv.setBackground(mContext.getDrawable(R.drawable.trax_background));
            holder.imv.setImageDrawable(mContext.getDrawable(R.drawable.trax_logo_white_new));

        }else if (title!=null &&title.toLowerCase().contains("swyft")){
            holder.imv.setBackground(mContext.getDrawable(R.drawable.swyft_bg));
            holder.imv.setImageDrawable(mContext.getDrawable(R.drawable.swyftlogo));

        }else if (title!=null &&title.toLowerCase().contains("bluex")){
            holder.imv.setBackground(mContext.getDrawable(R.drawable.bluex_bg));
            holder.imv.setImageDrawable(mContext.getDrawable(R.drawable.bluex_log));

        }else if (title!=null &&title.toLowerCase().contains("mnp")){
            holder.imv.setBackground(mContext.getDrawable(R.drawable.mnp_bg));
            holder.imv.setImageDrawable(mContext.getDrawable(R.drawable.ic_mnp));

        }else if (title!=null &&title.toLowerCase().contains("tcs")){
            holder.imv.setBackground(mContext.getDrawable(R.drawable.bg_tcs));
            holder.imv.setImageDrawable(mContext.getDrawable(R.drawable.tcslogo));

        }else if (title!=null &&title.toLowerCase().contains("daak")){
            holder.imv.setBackground(mContext.getDrawable(R.drawable.bg_daak));
            holder.imv.setImageDrawable(mContext.getDrawable(R.drawable.daak_logo_2));

        }else if (title!=null &&title.toLowerCase().contains("postex")){
            holder.imv.setBackground(mContext.getDrawable(R.drawable.bg_postex));
            holder.imv.setImageDrawable(mContext.getDrawable(R.drawable.daewoo));

        }else {
            // Holders are recycled, so both drawables must be cleared here; otherwise a row with
            // an unrecognised courier would show the previous row's logo.
            holder.imv.setBackground(null);
            holder.imv.setImageDrawable(null);
        }


        // Each count starts at "0" and keeps that value only if the getter throws; a getter that
        // returns null replaces it with null, which the display blocks below turn back into "0".
        String strDelivered = "0";
        try {

            strDelivered = model.getDelivered();
        }catch (Exception e){}

        String strReturned = "0";
        try {

            strReturned = model.getReturned();
        }

        catch (Exception e){

            e.printStackTrace();
        }

        String strTotal = "0";
        try {
            strTotal = model.getTotal();
        }catch (Exception e){}

        String strtransit = "0";
        try {
            strtransit = model.getTransit();
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Null counts are shown as "0", so a row never shows an empty field or a value left
            // over from a recycled holder.
            if (strDelivered != null)
                holder.tvDelivered.setText( strDelivered);
            else
                holder.tvDelivered.setText("0");
        }
        catch (Exception e){
            e.printStackTrace();
            holder.tvDelivered.setText("0");
        }

        try {
            if (strReturned != null)
                holder.tvReturn.setText( strReturned);
            else
                holder.tvReturn.setText( "0");

        }
        catch (Exception e){

            e.printStackTrace();
            holder.tvReturn.setText( "0");
        }


        try {
            if (strtransit != null)
                holder.tvIntrans.setText( strtransit);
            else
                holder.tvIntrans.setText( "0");

        }
        catch (Exception e){

            e.printStackTrace();
            holder.tvIntrans.setText( "0");
        }
        try {
            if (strTotal != null)
                holder.tvTotal.setText(strTotal);
            else
                holder.tvTotal.setText("0");

        }catch (Exception e){
            e.printStackTrace();
            holder.tvTotal.setText("0");
        }


        // Delivery ratio: delivered share of delivered plus returned, in percent
        double d = 0;
        double returnedValue;
        try {
            // A null or non-numeric string makes parseDouble throw, and the catch then counts the
            // value as 0.
            returnedValue = Double.parseDouble(strReturned);
        }
        catch (Exception e){
            e.printStackTrace();
            returnedValue = 0;
        }

        double deliveredValue;
        try {
            deliveredValue = Double.parseDouble(strDelivered);
        }
        catch (Exception e){
            e.printStackTrace();
            deliveredValue = 0;
        }

        // The denominator counts only finished shipments; in-transit and total play no part in the
        // ratio.
        double sum = deliveredValue + returnedValue;
        try {

            // Example: delivered "30" and returned "10" give 30 / 40 * 100 = 75. When both counts
            // are 0 the division is 0/0, which gives NaN. If strDelivered cannot be parsed, the
            // exception leaves d at 0.
            d = Double.parseDouble(strDelivered) / sum * 100;

        }
        catch (Exception e){
            e.printStackTrace();
        }



        try {
            // Math.round turns 66.67 into 67; for NaN it returns 0, so a courier with no finished
            // shipments shows "0%".
            holder.tvRatio.setText(String.valueOf(Math.round(d)) +"%");
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        // The row count follows list, the same list that onBindViewHolder reads from.
        return list.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * The views are looked up once per holder here so that repeated binds do not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements oneActionInterFace {
        TextView tvTotal, tvIntrans, tvReturn, tvDelivered;
        TextView tvRatio;
        ImageView imv;


        public ViewHolder(@NonNull final View itemView) {
            super(itemView);


            tvTotal = itemView.findViewById(R.id.tvTotal);
            tvIntrans = itemView.findViewById(R.id.tvIntrans);
            tvReturn = itemView.findViewById(R.id.tvReturn);
            tvDelivered = itemView.findViewById(R.id.tvDelivered);
            tvRatio = itemView.findViewById(R.id.tvRatio);
            imv = itemView.findViewById(R.id.imv);

        }


        @Override
        public void edit(int position) {

        }

        @Override
        public void delete(int position) {

        }


    }
}
