/*
 * Shows a selectable list of booked orders for building a load sheet, and keeps the selection in
 * step with a shared list of GenLoadSheetModel objects. The constructor takes parallel lists
 * indexed by row position and starts each row unchecked. onBindViewHolder fills a row, shows the
 * courier tag chosen by gateway, and restores the check state while isFirstLoad is held true. A
 * tap on a row or its checkbox updates mChecked and the matching models, then recounts the checked
 * models into countI. The count goes either to ordersInterface or to a static load-sheet button on
 * a courier screen, as chosen by source.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.LogistictsManagement.CallcHome;
import com.eldetec.digidukaan.LogistictsManagement.ManageBookedPacket;
import com.eldetec.digidukaan.LogistictsManagement.MovexHome;
import com.eldetec.digidukaan.LogistictsManagement.SwyftHome;
import com.eldetec.digidukaan.LogistictsManagement.TraxHome;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.GenLoadSheetModel;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LoadSheetSelectionAdapter extends RecyclerView.Adapter<LoadSheetSelectionAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Compared as a string against fixed codes in onBindViewHolder. If gateway is null, empty or
     * matches no code, the courier tags keep whatever visibility the layout or the recycled row
     * last gave them.
     */
    String gateway;
    List<String> list;
    List<String> mDate;
    List<String> mStatus;
    List<String> mTrack;
    List<String> mCount;
    ArrayList<String> mTrackingNum;
    List<String> mPriceList;
    /**
     * Shared with the caller. The listener sets checked on each model whose order id equals the
     * row label without its Order# prefix. countI is the number of models whose isChecked is true.
     */
    ArrayList<GenLoadSheetModel> mGen;
    List<String> mOrderNumber;
    List<String> mProductCount;
    List<String> imageList;
    /**
     * Holds one flag per row, indexed like list and filled in the constructor. onBindViewHolder
     * reads mChecked.get(position), so a row added to list must also get a flag here.
     */
    List<Boolean> mChecked = new ArrayList<>();
    ordersInterface ordersInterface;

    /**
     * Parses inputDate with the first pattern and formats it with the second, both in the default
     * locale. If parsing fails, the ParseException is logged and inputDate comes back unchanged,
     * so a badly formed date is shown as received. With the adapter's patterns, a time of 14:30:00
     * becomes 02:30 followed by the locale's AM/PM marker.
     */
    public String dateFormat(String inputDateFormat, String outputDateFormat, String inputDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputDateFormat, Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputDateFormat, Locale.getDefault());
        Date date = null;
        String formattedDate = null;

        try {
            date = inputFormat.parse(inputDate);
            if (date != null) {
                formattedDate = outputFormat.format(date);
            }
        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
        }
        if (formattedDate != null) {
            return formattedDate;
        } else {
            return inputDate;
        }

    }


    /**
     * These are the patterns dateFormat uses for every row: the stored timestamp pattern, and a
     * display pattern with a 12-hour clock and an AM/PM marker.
     */
    String inputFormat = "yyyy-MM-dd HH:mm:ss";
    String outputFormat = "dd MMM, yyyy hh:mm aaa";
    /**
     * Chooses which screen gets selection updates in the checkbox listener.
     */
    int source;

    /**
     * The lists are kept by reference, so changes the caller makes show up on the next bind. list
     * sets the item count. mPriceList, mCount, mDate and mTrackingNum are read at every position
     * without a size check, so each must be at least as long as list. mStatus is size-checked and
     * may be shorter.
     */
    public LoadSheetSelectionAdapter(int source, ArrayList<String> mTrackingNum, List<String> list, Context mContext, List<String> mDate, List<String> mPriceList, List<String> mCount, List<String> mStatus, String gateway, ordersInterface ordersInterface, List<String> mTrack, ArrayList<GenLoadSheetModel> mGen) {
        this.list = list;
        this.ordersInterface = ordersInterface;
        this.mContext = mContext;
        this.mPriceList = mPriceList;
        this.mDate = mDate;
        this.mStatus = mStatus;
        this.source = source;
        this.mCount = mCount;
        this.mTrackingNum = mTrackingNum;
        this.mTrack = mTrack;
        this.gateway = gateway;
        this.mGen = mGen;
        // Every row starts unselected, whatever checked state the models in mGen already carry.
        for (int i = 0; i < this.list.size(); i++) {
            mChecked.add(i, false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated without attaching it to the parent. The ViewHolder constructor
        // installs the click and checkbox listeners once per holder, not once per bind.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View employeeView = inflater.inflate(R.layout.loadsheet_select_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(employeeView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LoadSheetSelectionAdapter.ViewHolder holder, int position) {
        holder.ordernumber.setText(list.get(position));
        // Each price string must parse as a double, or NumberFormatException is thrown. The number
        // is grouped with US separators, so 12345.5 becomes 12,345.5, and is placed between the
        // two currency strings.
        double d = Double.parseDouble(mPriceList.get(position));
        String disc = NumberFormat.getNumberInstance(Locale.US).format(d);
        holder.orderAmount.setText(mContext.getResources().getString(R.string.rs) + disc + mContext.getResources().getString(R.string.emptyRs));
        String count = mCount.get(position);
        if (gateway != null) {
            int len = gateway.length();
        }
        String date = mDate.get(position);
        try {
            // On a parse failure dateFormat already returns the raw string, so this catch only
            // covers other runtime exceptions.
            date = dateFormat(inputFormat, outputFormat, date);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        holder.tvTracking.setText(mTrackingNum.get(position));
        holder.date.setText(date);
        holder.tvTracking.setVisibility(View.VISIBLE);
        // Show only the courier tag that matches the gateway
        if (gateway != null && gateway.length() > 0) {
            // Each gateway branch shows one of the nine courier tags and hides the other eight.
            // When the code matches, a recycled row never keeps the previous row's tag.
            if (gateway.equals("3")) {//LEOPORD
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.VISIBLE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.GONE);
            }
            if (gateway.equals("5")) {//TRAX
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.rvTrax.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
            }
            if (gateway.equals("7")) {//MOV X
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.rvMovex.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
            }
            if (gateway.equals("9")) {//SWYFT
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.rvSwyft.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
            }
            if (gateway.equals("13")) {//BLUEX
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.rvBluex.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
            }
            if (gateway.equals("15")) {//MNP
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.VISIBLE);
                holder.rvPost.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
            }
            if (gateway.equals("17")) {//TCS
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.VISIBLE);
                holder.rvPost.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.GONE);
            }
            if (gateway.equals("19")) {//DAAK
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.GONE);
                holder.rvDaak.setVisibility(View.VISIBLE);
            }
            if (gateway.equals("23")) {//POST
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvTcs.setVisibility(View.GONE);
                holder.rvPost.setVisibility(View.VISIBLE);
                holder.rvDaak.setVisibility(View.GONE);
            }
        }


        String count1 = mCount.get(position).toString();
        if (count1 != null) {
            int len = count1.length();
        }


        // mStatus is the only list checked against position, so rows past its end skip this step.
        // Each branch looks up the status string resource for its code, and codes 3 and 11 share
        // one string.
        if (mStatus.size() > position) {
            String status = mStatus.get(position);
            if (status.equalsIgnoreCase("0")) {
                mContext.getResources().getString(R.string.pending);
            } else if (status.equalsIgnoreCase("1")) {
                mContext.getResources().getString(R.string.accepted);
            } else if (status.equalsIgnoreCase("2")) {
                mContext.getResources().getString(R.string.dec);
            } else if ((status.equalsIgnoreCase("3")) || (status.equalsIgnoreCase("11"))) {
                mContext.getResources().getString(R.string.shipped);
            } else if (status.equalsIgnoreCase("4")) {
                mContext.getResources().getString(R.string.cancel);
            } else if (status.equalsIgnoreCase("5")) {
                mContext.getResources().getString(R.string.delivered);
            } else if (status.equalsIgnoreCase("12")) {
                mContext.getResources().getString(R.string.returned);
            }
        }
        // When the state changes, setChecked fires the checkbox listener. isFirstLoad is held true
        // while binding so that callback does nothing; afterwards a tap on the box is handled.
        isFirstLoad = true;
        // The state comes from mChecked, not from the view, because a recycled holder's checkbox
        // still shows the state of the row it last held.
        if (mChecked.get(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);

        }
        isFirstLoad = false;
    }

    @Override
    public int getItemCount() {
        // Only list sets the row count; the other parallel lists are not consulted.
        return list.size();
    }

    /**
     * These fields belong to the adapter, not to a row. isFirstLoad is on only while a row is
     * being bound. countI is the selection count shared by all rows.
     */
    boolean isFirstLoad = true;
    /**
     * The listener rebuilds countI from mGen on each change it handles. The 500 limit appears as
     * literal numbers in the listener and in the button labels.
     */
    int countI = 0, max = 500;

    /**
     * The holder's own ordersInterface methods have empty bodies. Inside this class the name
     * ordersInterface refers to the adapter's field, so the listener's callbacks go to the
     * caller's implementation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements ordersInterface {
        TextView ordernumber, id;
        RelativeLayout rvTag;
        TextView orderAmount;
        RelativeLayout rvCourierTag;
        TextView count, date;
        Button details;
        TextView tvTracking;
        RelativeLayout rvLep, rvSwyft, rvBluex, rvMnp, rvTrax, rvMovex, rvTcs, rvPost, rvDaak, rvClick;

        CheckBox checkBox;

        boolean orderExists;

        @Override
        public void cancelOrder(int position) {

        }

        @Override
        public void details(int position) {

        }

        @Override
        public void acceptOrder(String id) {


        }

        /**
         * Finds the row's views once and installs listeners that last as long as the holder. The
         * listeners read getAdapterPosition when an event happens, so a recycled holder acts on
         * the row it currently shows.
         */
        public ViewHolder(final View view) {
            super(view);
            orderAmount = view.findViewById(R.id.orderAmount);
            ordernumber = view.findViewById(R.id.ordernumber);
            checkBox = view.findViewById(R.id.chk);
            rvSwyft = view.findViewById(R.id.rvSwyft);
            rvBluex = view.findViewById(R.id.rvBluex);
            tvTracking = view.findViewById(R.id.tvTracking);
            rvLep = view.findViewById(R.id.rvLep);
            rvDaak = view.findViewById(R.id.rvDaak);
            rvPost = view.findViewById(R.id.rvPost);
            rvTcs = view.findViewById(R.id.rvTcs);
            rvMovex = view.findViewById(R.id.rvMovex);
            rvMnp = view.findViewById(R.id.rvMnp);
            rvTrax = view.findViewById(R.id.rvTrax);
            count = view.findViewById(R.id.itemCOunt);
            date = view.findViewById(R.id.date);

            rvClick = view.findViewById(R.id.clickRV);


            // A tap anywhere on the row clears isFirstLoad and toggles the checkbox through
            // performClick, which runs the listener, as a direct tap on the checkbox does.
            rvClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isFirstLoad = false;
                    checkBox.performClick();
                }
            });




            // Fires for direct taps, for row clicks through performClick, and for setChecked calls
            // alike. Calls made during bind are ignored through isFirstLoad.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isSelected) {
                    if (!isFirstLoad) {
                        // This normal path runs while the last count was under 500. countI is
                        // reset before the recount below, so the count always reflects mGen and
                        // not earlier increments.
                        if (countI < 500) {
                            countI = 0;
                            if (isSelected) {
                                int position = getAdapterPosition();
                                mChecked.set(position, true);
                                String orderN = list.get(position);
                                // Strips the Order# prefix so the label can match model ids; a row
                                // labelled Order#1024 is compared as 1024. Every model with that
                                // id is marked, so duplicate ids are all checked.
                                if (orderN.contains(("Order#"))) {
                                    orderN = orderN.replace("Order#", "");
                                }

                                if (mGen.size() > 0) {
                                    for (int i = 0; i < mGen.size(); i++) {
                                        if (mGen.get(i).getOrderId().equals(orderN)) {
                                            mGen.get(i).setChecked(true);
                                        }
                                    }
                                }
                                else{
                                    // With an empty model list, source 3 receives cancelOrder(0)
                                    // here, and again below once the recount finds nothing
                                    // checked.
                                    if (source == 3) {

                                        ordersInterface.cancelOrder(mGen.size());
                                    }
                                }
                            } else {

                                int position = getAdapterPosition();

                                // Unchecking clears the row flag and every model with the stripped
                                // id. replace removes the prefix wherever it occurs in the label.
                                String orderN = list.get(position).replace("Order#", "");
                                mChecked.set(position, false);
                                if (mGen.size() > 0) {
                                    for (int i = 0; i < mGen.size(); i++) {
                                        if (mGen.get(i).getOrderId().equals(orderN)) {
                                            mGen.get(i).setChecked(false);
                                        }
                                    }
                                }

                            }

                            // Counts every checked model in mGen, including rows that are off
                            // screen, so the total covers the whole list. For example, two rows
                            // checked and one of them unchecked gives countI = 1.
                            for (int i = 0; i < mGen.size(); i++) {
                                if (mGen.get(i).isChecked()) {
                                    countI = countI + 1;
                                }
                            }

                            // The count goes to the screen chosen by source: 3 goes to the
                            // callback, 5 to Trax, 9 to Swyft, 11 to Callc, and any other value to
                            // Movex. The static buttons on those screens must already exist. For
                            // example, three checked models give the label text followed by
                            // " (3/500)".
                            if (countI > 0) {
                                if (source == 3) {

                                    ordersInterface.cancelOrder(countI);
                                } else if (source == 5) {
                                    TraxHome.btnGenerateLoad.setVisibility(View.VISIBLE);
                                    TraxHome.btnGenerateLoad.setText(mContext.getResources().getString(R.string.gloadSheet) + " (" + countI + "/" + "500)");
                                } else if (source == 9) {
                                    SwyftHome.btnGenerateLoad.setVisibility(View.VISIBLE);
                                    SwyftHome.btnGenerateLoad.setText(mContext.getResources().getString(R.string.gloadSheet) + " (" + countI + "/" + "500)");
                                } else if (source == 11) {
                                    CallcHome.btnGenerateLoad.setVisibility(View.VISIBLE);
                                    CallcHome.btnGenerateLoad.setText(mContext.getResources().getString(R.string.gloadSheet) + " (" + countI + "/" + "500)");
                                } else {
                                    MovexHome.btnGenerateLoad.setVisibility(View.VISIBLE);
                                    MovexHome.btnGenerateLoad.setText(mContext.getResources().getString(R.string.gloadSheet) + " (" + countI + "/" + "500)");
                                }



                            } else {
                                // With nothing selected, sources 3, 7, 9 and 11 are treated
                                // specially. Every other source hides the Trax button.
                                if (source == 3) {

                                    ordersInterface.cancelOrder(0);
                                } else if (source == 7) {
                                    MovexHome.btnGenerateLoad.setVisibility(View.GONE);
                                } else if (source == 9) {
                                    SwyftHome.btnGenerateLoad.setVisibility(View.GONE);
                                } else if (source == 11) {
                                    CallcHome.btnGenerateLoad.setVisibility(View.GONE);
                                } else {
                                    TraxHome.btnGenerateLoad.setVisibility(View.GONE);
                                }

                            }


                        } else {

                            // Reached when the last count was 500 or more. Only an uncheck is
                            // processed here: it clears the row and its models, recounts, and
                            // updates the same screens as the normal path when the count is above
                            // zero.
                            if (!isSelected) {
                                countI = 0;
                                int position = getAdapterPosition();

                                String orderN = list.get(position).replace("Order#", "");
                                mChecked.set(position, false);
                                if (mGen.size() > 0) {
                                    for (int i = 0; i < mGen.size(); i++) {
                                        if (mGen.get(i).getOrderId().equals(orderN)) {
                                            mGen.get(i).setChecked(false);
                                        }
                                    }
                                }

                                for (int i = 0; i < mGen.size(); i++) {
                                    if (mGen.get(i).isChecked()) {
                                        countI = countI + 1;
                                    }
                                }

                                if (countI > 0) {
                                    if (source == 3) {
                                        try {
                                            ordersInterface.cancelOrder(countI);
                                        } catch (Resources.NotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else if (source == 5) {
                                        TraxHome.btnGenerateLoad.setVisibility(View.VISIBLE);
                                        TraxHome.btnGenerateLoad.setText(mContext.getResources().getString(R.string.gloadSheet) + " (" + countI + "/" + "500)");
                                    } else if (source == 9) {
                                        SwyftHome.btnGenerateLoad.setVisibility(View.VISIBLE);
                                        SwyftHome.btnGenerateLoad.setText(mContext.getResources().getString(R.string.gloadSheet) + " (" + countI + "/" + "500)");
                                    } else if (source == 11) {
                                        CallcHome.btnGenerateLoad.setVisibility(View.VISIBLE);
                                        CallcHome.btnGenerateLoad.setText(mContext.getResources().getString(R.string.gloadSheet) + " (" + countI + "/" + "500)");


                                    } else {
                                        MovexHome.btnGenerateLoad.setVisibility(View.VISIBLE);
                                        MovexHome.btnGenerateLoad.setText(mContext.getResources().getString(R.string.gloadSheet) + " (" + countI + "/" + "500)");
                                    }



                                } else {
                                    // With nothing left selected on this path, source 3 dims the
                                    // ManageBookedPacket button to half alpha and disables it,
                                    // source 7 hides the MovexHome button, and every other source
                                    // hides the TraxHome button.
                                    if (source == 3) {
                                        ManageBookedPacket.btnGenerateLoad.setAlpha(.5f);
                                        ManageBookedPacket.btnGenerateLoad.setEnabled(false);
                                    } else if (source == 7) {
                                        MovexHome.btnGenerateLoad.setVisibility(View.GONE);
                                    } else {
                                        TraxHome.btnGenerateLoad.setVisibility(View.GONE);
                                    }

                                }
                            }
                            // The box always ends up unchecked on this path, so a new selection is
                            // refused while the count is at the limit. If the box was checked,
                            // this call fires the listener again with isSelected false.
                            checkBox.setChecked(false);
                        }
                    }

                }
            });


        }
    }

}
