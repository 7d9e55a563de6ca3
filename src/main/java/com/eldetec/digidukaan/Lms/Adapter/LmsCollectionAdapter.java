/*
 * Shows collection records as rows of the order_item_home layout and filters them by order id.
 * onBindViewHolder reads one LmsCollectionModel from arrayList and writes its id, net total,
 * combined charges, date and courier status into the row. It picks which courier panel to show
 * from the gateway id, and it sends taps on the row or its details button to
 * OnClickRecyclerChild.myCallback. getFilter swaps arrayList for a matching subset or back to the
 * full list, tells the callback through showHide whether any rows remain, and refreshes the rows.
 * All three list fields start as the same list object passed to the constructor.
 */
package com.eldetec.digidukaan.Lms.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Lms.Model.LmsCollectionModel;
import com.eldetec.digidukaan.Lms.view.LmsCollection;
import com.eldetec.digidukaan.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LmsCollectionAdapter extends RecyclerView.Adapter<LmsCollectionAdapter.ViewHolder> implements Filterable {
    /**
     * arrayList is what the rows show and what getItemCount counts. arrayListAll is what a
     * non-empty query searches, and arrayListSearch is what an empty query restores.
     */
    ArrayList<LmsCollectionModel> arrayList;
    ArrayList<LmsCollectionModel> arrayListAll;
    ArrayList<LmsCollectionModel> arrayListSearch;
    OnClickRecyclerChild ordersInterface;
    private Context mContext;

    /**
     * Stores references to the caller's list rather than copies, so changes the caller makes to
     * that list show through all three fields until a filter replaces arrayList.
     */
    public LmsCollectionAdapter(Context context, ArrayList<LmsCollectionModel> arrayList, OnClickRecyclerChild ordersInterface) {
        this.arrayList = arrayList;
        this.arrayListAll = arrayList;
        this.arrayListSearch = arrayList;
        this.ordersInterface = ordersInterface;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets RecyclerView add the view itself. The holder looks up
        // its child views once here rather than on every bind.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_home, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // position indexes the current arrayList, which after a search may be a filtered subset,
        // so it is not necessarily a position in the constructor's list.
        LmsCollectionModel ordersModel = arrayList.get(position);
        holder.ordernumber.setText(ordersModel.getOrder_id());
        // A total that Double.parseDouble cannot read is shown as 0.
        double value = 0;
        try {
            value = Double.parseDouble(ordersModel.getTotal_net());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Formats with Locale.US grouping and by default at most three fraction digits: a total of
        // "1234.5" shows as 1,234.5 between the rs and emptyRs strings.
        String text = NumberFormat.getNumberInstance(Locale.US).format(value);
        holder.orderAmount.setText(mContext.getResources().getString(R.string.rs) + text + mContext.getResources().getString(R.string.emptyRs));
        // A status containing either phrase gets the first color, and any other status, including
        // an empty one, gets the second. getCourier_status must not return null here, because
        // contains would throw.
        if (ordersModel.getCourier_status().contains("Delivered") || ordersModel.getCourier_status().contains("Pickup Request Sent")) {
            holder.orderAmount.setTextColor(Color.parseColor("#008000"));
        } else {
            holder.orderAmount.setTextColor(Color.parseColor("#b30000"));
        }
        String deliverCHarge = ordersModel.getDelivery_charges();
        String otherCHarge = ordersModel.getOther_charges();
        double delivery = 0, other = 0;
        // Each parse has its own try, so a charge that fails to parse counts as 0 and the other
        // charge is still used.
        try {
            delivery = Double.parseDouble(deliverCHarge);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            other = Double.parseDouble(otherCHarge);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: delivery "150" and other "abc" give 150 + 0, shown as Charges 150.
        double charge = delivery + other;
        holder.count.setText("Charges " + NumberFormat.getNumberInstance(Locale.US).format(charge));
        String dateIs = ordersModel.getCreated_at();

        // created_at is shown exactly as stored. The private dateFormat helper is not applied to
        // it.
        holder.date.setText(dateIs);
        String gatewayId = ordersModel.getGateway_id();
        // Each gateway id listed below shows the tracking number in tvTracking, makes its own
        // panel visible and hides the other six. A non-empty id that is not listed changes neither
        // tvTracking nor any panel.
        if (gatewayId != null && gatewayId.length() > 0) {
            String trackingId = ordersModel.getTracking_no();

            if (gatewayId.equals("3")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingId);
                holder.rvLep.setVisibility(View.VISIBLE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                try {
                    // Every rvtcs call has its own try, so an exception there is printed and the
                    // branch goes on with its remaining visibility changes.
                    holder.rvtcs.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
            }
            else if (gatewayId.equals("5")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingId);
                holder.rvTrax.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                try {
                    holder.rvtcs.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.rvBluex.setVisibility(View.GONE);
            }
            else if (gatewayId.equals("7")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingId);
                try {
                    holder.rvtcs.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.rvMovex.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
            }
            else if (gatewayId.equals("9")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingId);
                holder.rvSwyft.setVisibility(View.VISIBLE);
                try {
                    holder.rvtcs.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
            }
            else if (gatewayId.equals("13")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingId);
                holder.rvBluex.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                try {
                    holder.rvtcs.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (gatewayId.equals("15")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingId);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.VISIBLE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                try {
                    holder.rvtcs.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (gatewayId.equals("17")) {
                holder.tvTracking.setVisibility(View.VISIBLE);
                holder.tvTracking.setText(trackingId);
                holder.rvBluex.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                try {
                    // "17" is the only id that makes rvtcs visible.
                    holder.rvtcs.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            // Without a gateway id, a null or empty tracking number hides tvTracking and all seven
            // panels. A non-empty tracking number leaves them as they are.
            String trackingId = ordersModel.getTracking_no();
            if (trackingId == null || trackingId.length() == 0) {
                holder.tvTracking.setVisibility(View.GONE);
                holder.rvMnp.setVisibility(View.GONE);
                holder.rvLep.setVisibility(View.GONE);
                holder.rvSwyft.setVisibility(View.GONE);
                holder.rvMovex.setVisibility(View.GONE);
                holder.rvTrax.setVisibility(View.GONE);
                holder.rvBluex.setVisibility(View.GONE);
                try {
                    holder.rvtcs.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The row container r and the details button both pass the bound model to myCallback. Any
        // exception from the callback, including one from a null ordersInterface, is caught and
        // printed.
        holder.r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ordersInterface.myCallback(ordersModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.status.setText(ordersModel.getCourier_status());
        holder.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ordersInterface.myCallback(ordersModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts arrayList, so after filtering this is the size of the matching subset.
        return arrayList.size();
    }

    /**
     * The host supplies the implementation. myCallback receives a tapped row's model, and showHide
     * receives true when filtering leaves rows and false when it leaves none. This adapter never
     * calls edit.
     */
    public interface OnClickRecyclerChild {
        void myCallback(LmsCollectionModel ordersModel);
        void showHide(boolean visible);
        void edit(LmsCollection orders);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is a case-insensitive substring test on the order id after trimming: "
                // AB1 " becomes "ab1" and matches an id such as "XAB12". Android runs this method
                // off the UI thread, so it only reads the lists.
                String charString = constraint.toString().toLowerCase().trim();
                ArrayList<LmsCollectionModel> result;
                if (charString.isEmpty()) {
                    // The result is assigned to arrayList only in publishResults.
                    result = arrayListSearch;
                } else {
                    ArrayList<LmsCollectionModel> filteredList = new ArrayList<>();
                    // Scans arrayListAll rather than the current arrayList, so each query starts
                    // from the full list instead of narrowing the previous result. An order id of
                    // null throws here.
                    for (LmsCollectionModel orders : arrayListAll) {
                        if (orders.getOrder_id().toLowerCase().contains(charString)) {
                            filteredList.add(orders);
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
                // Runs on the UI thread. Replacing arrayList before notifyDataSetChanged makes
                // getItemCount and onBindViewHolder use the new rows.
                arrayList = (ArrayList<LmsCollectionModel>) filterResults.values;


                try {
                    // A null or empty result sends showHide(false), and any other result sends
                    // showHide(true). Exceptions from the callback are swallowed so the refresh
                    // below still runs.
                    if (arrayList != null && arrayList.size() > 0) {
                        ordersInterface.showHide(true);
                    } else {
                        ordersInterface.showHide(false);
                    }
                } catch (Exception e) {
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the row views found once per inflation. Its OnClickRecyclerChild methods are empty,
     * and the adapter never calls them on the holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements OnClickRecyclerChild {
        Button accept, cancel;
        TextView id, status, date, ordernumber, orderAmount, count,tvTracking;
        RelativeLayout r, rvLep, rvSwyft,rvMovex,rvBluex,rvTrax,rvMnp,rvtcs;
        Button details, reject;
        RelativeLayout rvClick, rvTag, rvCourierTag, rv;

        public ViewHolder(View itemView) {
            super(itemView);
            rv = itemView.findViewById(R.id.moreRv);

            details = itemView.findViewById(R.id.details);
            rvSwyft = itemView.findViewById(R.id.rvSwyft);
            rvBluex = itemView.findViewById(R.id.rvBluex);
            tvTracking = itemView.findViewById(R.id.tvTracking);
            rvMnp = itemView.findViewById(R.id.rvMnp);
            rvLep = itemView.findViewById(R.id.rvLep);
            reject = itemView.findViewById(R.id.reject);
            rvMovex = itemView.findViewById(R.id.rvMovex);
            rvTrax = itemView.findViewById(R.id.rvTrax);
            r = itemView.findViewById(R.id.r);
            rvtcs = itemView.findViewById(R.id.rvtcs);
            status = itemView.findViewById(R.id.status);
            orderAmount = itemView.findViewById(R.id.orderAmount);
            ordernumber = itemView.findViewById(R.id.ordernumber);
            count = itemView.findViewById(R.id.itemCOunt);
            date = itemView.findViewById(R.id.date);
            // rvClick is looked up by R.id.rv, while rv is looked up by R.id.moreRv.
            rvClick = itemView.findViewById(R.id.rv);


        }

        @Override
        public void showHide(boolean show) {

        }

        @Override
        public void edit(LmsCollection orders) {

        }


        @Override
        public void myCallback(LmsCollectionModel ordersModel) {

        }
    }

    /**
     * Parses inputDate with the input pattern and reformats it with the output pattern, both in
     * the device's default locale. On ParseException it logs under the tag and returns inputDate
     * unchanged, so a string that does not parse is still shown as text.
     */
    private String dateFormat(String inputDateFormat, String outputDateFormat, String inputDate) {
        final String TAG = "tag";
        Date date = null;
        String output = null;
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputDateFormat, Locale.getDefault());
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputDateFormat, Locale.getDefault());
        try {
            //format the given input date to this format
            date = inputFormat.parse(inputDate);

        } catch (ParseException e1) {
            Log.e(TAG, "ParseException - dateFormat");
        }

        if (date != null) {
            output = outputFormat.format(date);
        } else {
            output = inputDate;
        }


        return output;

    }

}
