/*
 * Binds a list of OrderData records into rows of a RecyclerView that show either a claim or a
 * complaint: its kind, status, case type, cost, requested and status dates, description, remarks
 * and up to six pictures. The RecyclerView inflates each row through onCreateViewHolder into a
 * ViewHolder that caches its views. onBindViewHolder then fills that holder from list at the given
 * position, choosing labels by comparing the type, status and case-request-type id as text,
 * loading pictures with Glide and reformatting timestamps. getFilter can swap list for _search and
 * republish it. So list is the state that binding, getItemCount and the filter all share, and it
 * is replaced as a reference rather than edited in place.
 */
package com.eldetec.digidukaan.Claims.adapter;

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

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Models.OrderData;
import com.eldetec.digidukaan.model.CatModel;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Rows come from list, which getItemCount and onBindViewHolder read and publishResults replaces.
 * Holders are reused across positions, so the claim and complaint paths of the bind set the
 * visibility of the cost views and picture rows themselves rather than leaning on the layout's
 * defaults.
 */
public class ClaimDetailAdapter extends RecyclerView.Adapter<ClaimDetailAdapter.ViewHolder> implements Filterable {
    OnClickRecyclerChild onClickRecyclerChild;
    /**
     * The full set of rows that performFiltering puts back into list when the query is blank; in
     * this class it is only read there.
     */
    public ArrayList<OrderData> _search;
    /**
     * Set by performFiltering to the size of the list it is about to publish.
     */
    public int catCount = 0;
    /**
     * The rows currently shown. publishResults replaces this reference, so after filtering it may
     * no longer be the list the caller passed in.
     */
    public ArrayList<OrderData> list;
    String mId;
    RelativeLayout endRv;
    private Context context;

    /**
     * Keeps the caller's list itself, not a copy, so changes the caller makes to it appear on the
     * next notify. context is the one every Glide request in the bind is tied to.
     */
    public ClaimDetailAdapter(Context context, ArrayList<OrderData> list, OnClickRecyclerChild onClickRecyclerChild, String mId) {
        this.context = context;
        this.list = list;
        this.mId = mId;
        this.onClickRecyclerChild = onClickRecyclerChild;

    }

    /**
     * Inflates item_claim_detail against parent so its layout params resolve, with attachToRoot
     * false because the RecyclerView attaches the row itself. Every view type gets this same
     * layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_claim_detail, parent, false));
    }

    /**
     * Works in three layers: the status label, then a type block (claim for type "1", complaint
     * for any other non-empty type), then the remarks. When type is null or empty, only the
     * remarks layer runs, so status, cost, dates, pictures and description are not set for that
     * row.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Stays empty when the case-request-type id matches no branch, and tvCaseType is then set
        // to that empty text.
        String caseType = "";
        // Kept only if getRemarks throws; a null return replaces it. Both of those cases end in
        // "N/A" below.
        String remarks = "N/A";
        OrderData data = list.get(position);
        String type = data.getType();

        // A null or empty type skips everything from here down to the remarks.
        if (type != null && type.length()>0) {
            // Status codes are compared as text through String.valueOf, so a numeric status of 0
            // matches "0". -1 clears the label, 3 and 4 both show Cancel, and a code outside -1 to
            // 4 sets no status text at all.
            if (String.valueOf(data.getStatus()).equals("-1")) {
                holder.tvStatus.setText("");
            } else if (String.valueOf(data.getStatus()).equals("0")) {
                holder.tvStatus.setText("Pending");
            } else if (String.valueOf(data.getStatus()).equals("1")) {
                holder.tvStatus.setText("In-Process");
            } else if (String.valueOf(data.getStatus()).equals("2")) {
                holder.tvStatus.setText("Complete");
            } else if (String.valueOf(data.getStatus()).equals("3")) {
                holder.tvStatus.setText("Cancel");
            } else if (String.valueOf(data.getStatus()).equals("4")) {
                holder.tvStatus.setText("Cancel");
            }


            // Only "1" is a claim; every other non-empty type goes to the complaint branch.
            if (type.equals("1")) {  //Claim
                // The cost value and its title are made visible first because the Weight Dispute
                // and Delay in Delivery branches hide them, and a reused holder can still carry
                // that hidden state.
                holder.tvCost.setVisibility(View.VISIBLE);
                holder.ttproductCost.setVisibility(View.VISIBLE);
                // The pictures are cleared too, so a claim without one shows none rather than
                // the picture of the claim this holder showed last.
                for (ImageView imv : new ImageView[]{holder.imvProduct, holder.imvInvoice, holder.imvReceiving,
                        holder.imvActual, holder.imvProductMissing, holder.imvPacking}) {
                    // Glide's clear also cancels any request still loading into this view, so a
                    // late result for the previous row cannot land here after the new row is
                    // bound.
                    Glide.with(context).clear(imv);
                    imv.setImageDrawable(null);
                }

                // The id is turned into text and matched against "1" to "7". An id outside that
                // range sets no cost, dates or picture-row visibility, and leaves the pictures
                // cleared.
                String typeId = String.valueOf(data.getCaseRequestType().getId());
                if (typeId.equals("1")) {  // Tarrif/Rate
                    caseType = "Tarrif/Rate";
                    String cost = data.getClaimProductCost();
                    // The cost string is shown as given, after an "Rs." prefix; it is not parsed
                    // or formatted as a number.
                    holder.tvCost.setText("Rs." + cost);

                    String productPicture = data.getProductPicture();
                    String invoicePicture = data.getInvoicePicture();
                    String receiving = data.getAssignedReceivingSheetImage();
                    // Only rowOne is shown here. The Content Short branch is the only claim case
                    // that shows rowTwo.
                    holder.rowTwo.setVisibility(View.GONE);
                    holder.rowOne.setVisibility(View.VISIBLE);

                    // A picture is requested only for a non-empty URL; without one, the ImageView
                    // stays cleared. Glide shows R.drawable.load while loading and ties the
                    // request to the lifecycle of context.
                    if (productPicture != null && productPicture.length() > 0) {
                        Glide.with(context).load(productPicture).placeholder(R.drawable.load).into(holder.imvProduct);
                    }
                    if (invoicePicture != null && invoicePicture.length() > 0) {
                        Glide.with(context).load(invoicePicture).placeholder(R.drawable.load).into(holder.imvInvoice);
                    }
                    if (receiving != null && receiving.length() > 0) {
                        Glide.with(context).load(receiving).placeholder(R.drawable.load).into(holder.imvReceiving);
                    }

                    // Only the time up to whole seconds is read; the fractional part and the
                    // trailing 'Z' are left unparsed, and the time is read as UTC. The same pair
                    // of patterns repeats in every branch below.
                    String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
                    String inputPattern1 = "d MMMM yyyy";
                    String createdAt = data.getCreatedAt();
                    String updatedAt = data.getUpdatedAt();

                    // New formatters are built on each bind, so no SimpleDateFormat instance,
                    // which holds mutable parse state, is shared between calls. The output
                    // formatter has no time zone set, so it prints in the device's default zone.
                    // For example, a UTC time of 23:30 shows as the next day on a device an hour
                    // or more ahead of UTC.
                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
                    inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    SimpleDateFormat outputFormat = new SimpleDateFormat(inputPattern1, Locale.ENGLISH);

                    try {
                        // parse(String) reads from the start of the text and does not need to
                        // consume all of it, which is how the unparsed tail is tolerated. On a
                        // ParseException the label keeps the text it had before.
                        Date data2 = inputFormat.parse(updatedAt);
                        String outputText = outputFormat.format(data2);
                        holder.tvStatusDate.setText(outputText);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The two dates are parsed in separate try blocks, so a failure on updatedAt
                    // does not stop createdAt from being shown.
                    try {
                        Date createdAt2 = inputFormat.parse(createdAt);
                        String createtext = outputFormat.format(createdAt2);
                        holder.tvRequestedDate.setText(createtext);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (typeId.equals("2")) { // Content/ Short
                    caseType = "Content Short";
                    String cost = data.getClaimProductCost();
                    holder.tvCost.setText("Rs." + cost);
                    // Content Short shows both picture rows and is the only branch that loads the
                    // actual, missing and packing pictures.
                    holder.rowTwo.setVisibility(View.VISIBLE);
                    holder.rowOne.setVisibility(View.VISIBLE);

                    String productPicture = data.getProductPicture();
                    String invoicePicture = data.getInvoicePicture();
                    String receiving = data.getAssignedReceivingSheetImage();

                    if (productPicture != null && productPicture.length() > 0) {
                        Glide.with(context).load(productPicture).placeholder(R.drawable.load).into(holder.imvProduct);
                    }
                    if (invoicePicture != null && invoicePicture.length() > 0) {
                        Glide.with(context).load(invoicePicture).placeholder(R.drawable.load).into(holder.imvInvoice);
                    }
                    if (receiving != null && receiving.length() > 0) {
                        Glide.with(context).load(receiving).placeholder(R.drawable.load).into(holder.imvReceiving);
                    }

                    String actual = data.getActualProductPicture();
                    String missing = data.getMissingProductPicture();
                    String packing = data.getProductPackagingPicture();
                    if (actual != null && actual.length() > 0) {
                        Glide.with(context).load(actual).placeholder(R.drawable.load).into(holder.imvActual);
                    }
                    if (missing != null && missing.length() > 0) {
                        Glide.with(context).load(missing).placeholder(R.drawable.load).into(holder.imvProductMissing);
                    }
                    if (packing != null && packing.length() > 0) {
                        Glide.with(context).load(packing).placeholder(R.drawable.load).into(holder.imvPacking);
                    }

                    // Same date handling as in the Tarrif/Rate branch: updatedAt goes to
                    // tvStatusDate and createdAt goes to tvRequestedDate.
                    String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
                    String inputPattern1 = "d MMMM yyyy";
                    String createdAt = data.getCreatedAt();
                    String updatedAt = data.getUpdatedAt();

                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
                    inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    SimpleDateFormat outputFormat = new SimpleDateFormat(inputPattern1, Locale.ENGLISH);

                    try {
                        Date data2 = inputFormat.parse(updatedAt);
                        String outputText = outputFormat.format(data2);
                        holder.tvStatusDate.setText(outputText);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        Date createdAt2 = inputFormat.parse(createdAt);
                        String createtext = outputFormat.format(createdAt2);
                        holder.tvRequestedDate.setText(createtext);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (typeId.equals("3")) { // Lost
                    caseType = "Lost";
                    String cost = data.getClaimProductCost();
                    holder.tvCost.setText("Rs." + cost);

                    String productPicture = data.getProductPicture();
                    String invoicePicture = data.getInvoicePicture();
                    String receiving = data.getAssignedReceivingSheetImage();

                    // Lost uses the same first-row pictures and the same visibility as
                    // Tarrif/Rate; only the label differs.
                    holder.rowTwo.setVisibility(View.GONE);
                    holder.rowOne.setVisibility(View.VISIBLE);

                    if (productPicture != null && productPicture.length() > 0) {
                        Glide.with(context).load(productPicture).placeholder(R.drawable.load).into(holder.imvProduct);
                    }
                    if (invoicePicture != null && invoicePicture.length() > 0) {
                        Glide.with(context).load(invoicePicture).placeholder(R.drawable.load).into(holder.imvInvoice);
                    }
                    if (receiving != null && receiving.length() > 0) {
                        Glide.with(context).load(receiving).placeholder(R.drawable.load).into(holder.imvReceiving);
                    }

                    String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
                    String inputPattern1 = "d MMMM yyyy";
                    String createdAt = data.getCreatedAt();
                    String updatedAt = data.getUpdatedAt();

                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
                    inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    SimpleDateFormat outputFormat = new SimpleDateFormat(inputPattern1, Locale.ENGLISH);

                    try {
                        Date data2 = inputFormat.parse(updatedAt);
                        String outputText = outputFormat.format(data2);
                        holder.tvStatusDate.setText(outputText);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        Date createdAt2 = inputFormat.parse(createdAt);
                        String createtext = outputFormat.format(createdAt2);
                        holder.tvRequestedDate.setText(createtext);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (typeId.equals("4") || typeId.equals("5")) { // Theft & snatching, Shipment Damage
                    // Ids 4 and 5 share one branch and differ only in the case-type label the
                    // ternary picks.
                    caseType = typeId.equals("4") ? "Theft & Snatching" : "Shipment Damage";
                    String cost = data.getClaimProductCost();
                    holder.tvCost.setText("Rs." + cost);

                    String productPicture = data.getProductPicture();
                    String invoicePicture = data.getInvoicePicture();
                    String receiving = data.getAssignedReceivingSheetImage();
                    holder.rowTwo.setVisibility(View.GONE);
                    holder.rowOne.setVisibility(View.VISIBLE);

                    if (productPicture != null && productPicture.length() > 0) {
                        Glide.with(context).load(productPicture).placeholder(R.drawable.load).into(holder.imvProduct);
                    }
                    if (invoicePicture != null && invoicePicture.length() > 0) {
                        Glide.with(context).load(invoicePicture).placeholder(R.drawable.load).into(holder.imvInvoice);
                    }
                    if (receiving != null && receiving.length() > 0) {
                        Glide.with(context).load(receiving).placeholder(R.drawable.load).into(holder.imvReceiving);
                    }

                    String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
                    String inputPattern1 = "d MMMM yyyy";
                    String createdAt = data.getCreatedAt();
                    String updatedAt = data.getUpdatedAt();

                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
                    inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    SimpleDateFormat outputFormat = new SimpleDateFormat(inputPattern1, Locale.ENGLISH);

                    try {
                        Date data2 = inputFormat.parse(updatedAt);
                        String outputText = outputFormat.format(data2);
                        holder.tvStatusDate.setText(outputText);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        Date createdAt2 = inputFormat.parse(createdAt);
                        String createtext = outputFormat.format(createdAt2);
                        holder.tvRequestedDate.setText(createtext);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (typeId.equals("6")) {   //  Weight Dispute
                    caseType = "Weight Dispute";

                    // Weight Dispute has no cost shown, so both the value and its title are
                    // hidden. The next claim bind on this holder turns them back on at the top of
                    // the claim branch.
                    holder.tvCost.setVisibility(View.GONE);
                    holder.ttproductCost.setVisibility(View.GONE);

                    String productPicture = data.getProductPicture();
                    String invoicePicture = data.getInvoicePicture();
                    String receiving = data.getAssignedReceivingSheetImage();
                    holder.rowTwo.setVisibility(View.GONE);
                    holder.rowOne.setVisibility(View.VISIBLE);

                    if (productPicture != null && productPicture.length() > 0) {
                        Glide.with(context).load(productPicture).placeholder(R.drawable.load).into(holder.imvProduct);
                    }
                    if (invoicePicture != null && invoicePicture.length() > 0) {
                        Glide.with(context).load(invoicePicture).placeholder(R.drawable.load).into(holder.imvInvoice);
                    }
                    if (receiving != null && receiving.length() > 0) {
                        Glide.with(context).load(receiving).placeholder(R.drawable.load).into(holder.imvReceiving);
                    }

                    String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
                    String inputPattern1 = "d MMMM yyyy";
                    String createdAt = data.getCreatedAt();
                    String updatedAt = data.getUpdatedAt();

                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
                    inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    SimpleDateFormat outputFormat = new SimpleDateFormat(inputPattern1, Locale.ENGLISH);

                    try {
                        Date data2 = inputFormat.parse(updatedAt);
                        String outputText = outputFormat.format(data2);
                        holder.tvStatusDate.setText(outputText);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        Date createdAt2 = inputFormat.parse(createdAt);
                        String createtext = outputFormat.format(createdAt2);
                        holder.tvRequestedDate.setText(createtext);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (typeId.equals("7")) {   // Delay In Delivery
                    caseType = "Delay in Delivery";

                    // Cost is hidden the same way as for Weight Dispute. Complaint id 8 carries
                    // the same "Delay in Delivery" label but is handled separately, in the
                    // complaint branch.
                    holder.tvCost.setVisibility(View.GONE);
                    holder.ttproductCost.setVisibility(View.GONE);
                    String productPicture = data.getProductPicture();
                    String invoicePicture = data.getInvoicePicture();
                    String receiving = data.getAssignedReceivingSheetImage();

                    holder.rowTwo.setVisibility(View.GONE);
                    holder.rowOne.setVisibility(View.VISIBLE);

                    if (productPicture != null && productPicture.length() > 0) {
                        Glide.with(context).load(productPicture).placeholder(R.drawable.load).into(holder.imvProduct);
                    }
                    if (invoicePicture != null && invoicePicture.length() > 0) {
                        Glide.with(context).load(invoicePicture).placeholder(R.drawable.load).into(holder.imvInvoice);
                    }
                    if (receiving != null && receiving.length() > 0) {
                        Glide.with(context).load(receiving).placeholder(R.drawable.load).into(holder.imvReceiving);
                    }

                    String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
                    String inputPattern1 = "d MMMM yyyy";
                    String createdAt = data.getCreatedAt();
                    String updatedAt = data.getUpdatedAt();

                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
                    inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    SimpleDateFormat outputFormat = new SimpleDateFormat(inputPattern1, Locale.ENGLISH);

                    try {
                        Date data2 = inputFormat.parse(updatedAt);
                        String outputText = outputFormat.format(data2);
                        holder.tvStatusDate.setText(outputText);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        Date createdAt2 = inputFormat.parse(createdAt);
                        String createtext = outputFormat.format(createdAt2);
                        holder.tvRequestedDate.setText(createtext);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // Set once after the id branches, so each branch only has to choose the label
                // text.
                holder.tvCaseType.setText(caseType);

                String description = data.getClaimDescription();
                // This text is overwritten by the description block after the type branches, which
                // also covers complaints.
                holder.tvDescription.setText(description);
                holder.tvType.setText("Claim");


            } else {  //Complain
                // Complaints show a fixed "N A" cost and no pictures. The cost views are still
                // made visible in case a Weight Dispute or Delay in Delivery claim hid them on
                // this holder earlier.
                holder.tvType.setText("Complain");
                holder.tvCost.setVisibility(View.VISIBLE);
                holder.ttproductCost.setVisibility(View.VISIBLE);
                holder.tvCost.setText("N A");
                // Complaint ids run from 8 to 19; any other id leaves caseType empty.
                String typeId = String.valueOf(data.getCaseRequestType().getId());
                if (typeId.equals("8")) {//Delay In Delivery
                    caseType = "Delay in Delivery";
                } else if (typeId.equals("9")) { //Hold Shipment
                    caseType = "Hold Shipment";
                } else if (typeId.equals("10")) {
                    caseType = "Hold For Self Collection";
                } else if (typeId.equals("11")) {//Change Address/Contact
                    caseType = "Change Address/Contact";
                } else if (typeId.equals("12")) {//Allow to Open
                    caseType = "Allow to Open";
                } else if (typeId.equals("13")) {//Misroute
                    caseType = "Misroute";
                } else if (typeId.equals("14")) {//Fake Reason
                    caseType = "Fake Reason";
                } else if (typeId.equals("15")) {//Wrong Delivery
                    caseType = "Wrong Delivery";
                } else if (typeId.equals("16")) {//Stop Delivery
                    caseType = "Stop Delivery";
                } else if (typeId.equals("17")) {//Delay In Return
                    caseType = "Delay in Return";
                } else if (typeId.equals("18")) {//Delay In Payment
                    caseType = "Delay in Payment";
                } else if (typeId.equals("19")) {//Other
                    caseType = "Other";
                }

                holder.tvCaseType.setText(caseType);
                // Both picture rows are hidden, so any picture still held in them from an earlier
                // claim bind is not seen.
                holder.rowOne.setVisibility(View.GONE);
                holder.rowTwo.setVisibility(View.GONE);


                // Same parsing as in the claim branches: whole seconds are read as UTC, and the
                // result is printed as day, full month name and year.
                String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
                String inputPattern1 = "d MMMM yyyy";
                String createdAt = data.getCreatedAt();
                String updatedAt = data.getUpdatedAt();

                SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
                inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                SimpleDateFormat outputFormat = new SimpleDateFormat(inputPattern1, Locale.ENGLISH);

                try {
                    Date data2 = inputFormat.parse(updatedAt);
                    String outputText = outputFormat.format(data2);
                    holder.tvStatusDate.setText(outputText);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    Date createdAt2 = inputFormat.parse(createdAt);
                    String createtext = outputFormat.format(createdAt2);
                    holder.tvRequestedDate.setText(createtext);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Applies to claims and complaints alike. A non-empty claim description wins;
            // otherwise the complaint description is shown as it is, even when it is null or
            // empty. The catch covers any exception from either getter.
            try {
                String claimDets = data.getClaimDescription();
                if (claimDets != null && claimDets.length() > 0) {
                    holder.tvDescription.setText(claimDets);
                } else {
                    String complainDets = data.getComplaintDescription();
                    holder.tvDescription.setText(complainDets);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }


        // Runs for every row, including rows whose type skipped the block above.
        try {
            remarks = data.getRemarks();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A remark is shown only when it is non-null, non-empty and contains no "null" substring
        // anywhere, so a text such as "nullified" is dropped as well. When it is skipped,
        // tvRemarks shows "N/A".
        if (remarks != null && remarks.length() > 0 && !remarks.contains("null")) {
            // For example, "Delivered late" is shown, while null, "" or "null" all show "N/A".
            holder.tvRemarks.setText(remarks);
        } else {
            holder.tvRemarks.setText("N/A");
        }


    }

    /**
     * Counts whatever list refers to at that moment, so after publishResults the count follows the
     * published list.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns a new Filter on each call. android.widget.Filter runs performFiltering off the main
     * thread and then publishResults on it.
     */
    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Lowercasing and trimming make a query of only spaces count as empty. A non-empty
                // query does no matching here, and list is published unchanged.
                String searchString = charSequence.toString().toLowerCase().trim();

                if (searchString.isEmpty()) {
                    // A blank query resets the shown rows to _search.
                    list = _search;
                }

                // For example, with 12 rows in _search and a blank query, catCount becomes 12 and
                // those 12 rows are published.
                catCount = list.size();
                FilterResults filterResults = new FilterResults();
                filterResults.values = list;


                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the published list and redraws every row, because no per-item change is
                // computed.
                list = (ArrayList<OrderData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Caches each row's views, found once when the row is inflated, so a bind does not search the
     * view hierarchy again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvType, tvRemarks, tvStatus, tvCost, tvCaseType, tvStatusDate, tvRequestedDate, ttproductCost, tvDescription;
        /**
         * The bind shows or hides each of these rows as one group, together with all the pictures
         * inside it.
         */
        LinearLayout rowOne, rowTwo;
        ImageView imvProduct, imvInvoice, imvReceiving, imvActual, imvProductMissing, imvPacking;


        /**
         * Every field is looked up by id in the inflated item_claim_detail layout.
         */
        ViewHolder(View v) {
            super(v);

            tvType = v.findViewById(R.id.tvType);
            tvRemarks = v.findViewById(R.id.tvRemarks);
            tvStatus = v.findViewById(R.id.tvStatus);

            tvCost = v.findViewById(R.id.tvCost);
            tvCaseType = v.findViewById(R.id.tvCaseType);
            tvStatusDate = v.findViewById(R.id.tvStatusDate);
            tvRequestedDate = v.findViewById(R.id.tvRequestedDate);
            ttproductCost = v.findViewById(R.id.ttproductCost);
            tvDescription = v.findViewById(R.id.tvDescription);
            rowOne = v.findViewById(R.id.rowOne);
            rowTwo = v.findViewById(R.id.rowTwo);


            imvProduct = v.findViewById(R.id.imvProduct);
            imvInvoice = v.findViewById(R.id.imvInvoice);
            imvReceiving = v.findViewById(R.id.imvReceiving);
            imvActual = v.findViewById(R.id.imvActual);
            imvProductMissing = v.findViewById(R.id.imvProductMissing);
            imvPacking = v.findViewById(R.id.imvPacking);

        }
    }

    /**
     * The callback type the constructor takes and stores in onClickRecyclerChild; each of its
     * methods receives a CatModel.
     */
    public interface OnClickRecyclerChild {
        void edit(CatModel catModel);

        void myCallback(CatModel catModel);
    }
}
