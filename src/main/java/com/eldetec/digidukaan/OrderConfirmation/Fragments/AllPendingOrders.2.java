package com.eldetec.digidukaan.OrderConfirmation.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.generic_book_a_packet;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.bottom.OrdersFilterBottomSheet;
import com.eldetec.digidukaan.interfaces.singleAction;
import com.eldetec.digidukaan.model.OrdersModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment listing a business's orders. It offers status buttons, a filter sheet with per-status
 * counts, text search, a date range, scroll paging and export actions.
 */
public class AllPendingOrders extends Fragment {


    private Activity mActivity;
    RecyclerView rcv;
    OrdersFilterBottomSheet bottomSheet;
    Button all, pending, accepted, shipped, delivered, cancelled, returned, bookApacket;
    /**
     * isCancelClick is true only between a cancel tap and the empty-text callback that it
     * triggers.
     */
    boolean bAll = true, bPending, bAccepted , bShipped, bDelivered, bReturned, bCancelled, isCancelClick = false ;
    TextView txDateStart, txDateEnd, tvSearch;
    EditText search;
    CollectionReference collection;
    String startDate, endDate, num, number;
    HorizontalScrollView hsv;
    String thisMonthFirstDate, thisMonthLastDate, lastMonthFirstDate, lastMonthLastDate;
    RelativeLayout rvDate, noOrderFound, rlRed, down, rvBottom, rlSpinner;
    ImageButton ibExcel, imFil;
    ImageButton cancel;
    ShimmerFrameLayout shimmerOrders;
    ProgressBar pbBottom;
    View v;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Holds search results. It is cleared when a search is cancelled.
     */
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();
    /**
     * These counts are handed to the filter sheet each time it opens.
     */
    long allCount, pendingCount, shipperCount, deliveredCount, returnInCount, deliveryCount, returnedCount , cancelledCount, bookedCount, pickedUpCount, lostCount;

    /**
     * selectedStatus 0 means no status filter. Any other value makes a cleared search reload
     * through loadOrderStatsFilter.
     */
    int currentPage = 0, lastPage = 0,  selectedStatus = 0;
    /**
     * Either flag being true stops the scroll listener from loading more pages.
     */
    boolean isSearchClicked = false  , isDataSearched = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {



        loadLanguage();

        v = inflater.inflate(R.layout.fragment_all_pending_orders,
                container, false);

        rlSpinner = v.findViewById(R.id.rlSpinner);
        imFil = v.findViewById(R.id.fil);
        down = v.findViewById(R.id.down);
        ibExcel = v.findViewById(R.id.excel);

        ibExcel.setOnClickListener(view13 -> {
            loadExcelData();
        });

        // The filter icon reuses the rlSpinner click, so both open the same bottom sheet.
        imFil.setOnClickListener(view12 -> rlSpinner.performClick());

        bookApacket = v.findViewById(R.id.shareOnWhatsapp);

        bookApacket.setOnClickListener(view1 -> {
            // Dashboard.Minimize is cleared before the new activity starts.
            Dashboard.Minimize = false ;
            Intent intent = new Intent(mActivity, generic_book_a_packet.class);
            // The flag is passed as the String "true", not a boolean, so the receiver has to read
            // it as a String.
            intent.putExtra("showSheet","true");
            startActivity(intent);
        });

        rlSpinner.setOnClickListener(view14 -> {

            // The sheet is rebuilt on every tap, so it shows the counts held at that moment. The
            // arguments are positional and do not follow the field order (returnedCount comes
            // before bookedCount, deliveryCount after it), so any reordering must match the
            // constructor.
            bottomSheet = new OrdersFilterBottomSheet( mActivity, allCount, pendingCount, shipperCount, deliveredCount, returnInCount,
                    returnedCount ,  bookedCount, deliveryCount, cancelledCount, pickedUpCount,selectedStatus, lostCount, (position) -> {

                // The sheet is dismissed before setSelection so the new selection is applied with
                // the sheet already closed.
                bottomSheet.dismiss();
                setSelection(position);


            } );

            bottomSheet.show( getChildFragmentManager(), "OrdersFilterBottomSheet" );
        });

        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);

        pbBottom = v.findViewById(R.id.pbBottom);
        rvBottom = v.findViewById(R.id.rvBottom);

        all = v.findViewById(R.id.all);
        pending = v.findViewById(R.id.pending);
        accepted = v.findViewById(R.id.accepted);
        shipped = v.findViewById(R.id.shipped);
        hsv = v.findViewById(R.id.Hsv);

        // Any failure while loading CSV data is printed and swallowed, so the screen stays as it
        // was.
        down.setOnClickListener (v -> {
            try {
                loadAllDataForCSV();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        });



        delivered = v.findViewById(R.id.delivered);
        returned = v.findViewById(R.id.returned);
        rvDate = v.findViewById(R.id.rvDate);
        cancelled = v.findViewById(R.id.cancelled);
        rlRed = v.findViewById(R.id.rlRed);
        all.setOnClickListener(view -> {
            bAll = true;
            bPending = false;
            bAccepted = false;
            bShipped = false;
            bDelivered = false;
            bReturned = false;
            bCancelled = false;

            // Each handler keeps one rule: exactly one of the b* flags is true, and only that
            // button uses the orange style with white text. The others are gray with #808080 text.
            all.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
            all.setTextColor(Color.parseColor("#ffffff"));

            pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            pending.setTextColor(Color.parseColor("#808080"));

            accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            accepted.setTextColor(Color.parseColor("#808080"));

            shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            shipped.setTextColor(Color.parseColor("#808080"));

            delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            delivered.setTextColor(Color.parseColor("#808080"));

            returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            returned.setTextColor(Color.parseColor("#808080"));

            cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            cancelled.setTextColor(Color.parseColor("#808080"));

            // Each status button passes its own code to filter. "10" is used for All.
            filter("10");

        });
        pending.setOnClickListener(view -> {
            filter("0");
            bAll = false;
            bPending = true;
            bAccepted = false;
            bShipped = false;
            bDelivered = false;
            bReturned = false;
            bCancelled = false;

            pending.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
            pending.setTextColor(Color.parseColor("#ffffff"));

            all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            all.setTextColor(Color.parseColor("#808080"));

            accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            accepted.setTextColor(Color.parseColor("#808080"));

            shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            shipped.setTextColor(Color.parseColor("#808080"));

            delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            delivered.setTextColor(Color.parseColor("#808080"));

            returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            returned.setTextColor(Color.parseColor("#808080"));

            cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            cancelled.setTextColor(Color.parseColor("#808080"));

        });
        accepted.setOnClickListener(view -> {

            filter("1");
            bAll = false;
            bPending = false;
            bAccepted = true;
            bShipped = false;
            bDelivered = false;
            bReturned = false;
            bCancelled = false;

            accepted.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
            accepted.setTextColor(Color.parseColor("#ffffff"));

            pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            pending.setTextColor(Color.parseColor("#808080"));

            all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            all.setTextColor(Color.parseColor("#808080"));

            shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            shipped.setTextColor(Color.parseColor("#808080"));

            delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            delivered.setTextColor(Color.parseColor("#808080"));

            returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            returned.setTextColor(Color.parseColor("#808080"));

            cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            cancelled.setTextColor(Color.parseColor("#808080"));
        });
        shipped.setOnClickListener(view -> {

            filter("3");
            bAll = false;
            bPending = false;
            bAccepted = false;
            bShipped = true;
            bDelivered = false;
            bReturned = false;
            bCancelled = false;

            shipped.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
            shipped.setTextColor(Color.parseColor("#ffffff"));

            pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            pending.setTextColor(Color.parseColor("#808080"));

            accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            accepted.setTextColor(Color.parseColor("#808080"));

            all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            all.setTextColor(Color.parseColor("#808080"));

            delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            delivered.setTextColor(Color.parseColor("#808080"));

            returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            returned.setTextColor(Color.parseColor("#808080"));

            cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            cancelled.setTextColor(Color.parseColor("#808080"));
        });
        delivered.setOnClickListener(view -> {

            filter("5");
            bAll = false;
            bPending = false;
            bAccepted = false;
            bShipped = false;
            bDelivered = true;
            bReturned = false;
            bCancelled = false;

            delivered.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
            delivered.setTextColor(Color.parseColor("#ffffff"));

            pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            pending.setTextColor(Color.parseColor("#808080"));

            accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            accepted.setTextColor(Color.parseColor("#808080"));

            shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            shipped.setTextColor(Color.parseColor("#808080"));

            all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            all.setTextColor(Color.parseColor("#808080"));

            returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            returned.setTextColor(Color.parseColor("#808080"));

            cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            cancelled.setTextColor(Color.parseColor("#808080"));
        });
        returned.setOnClickListener(view -> {

            filter("12");
            bAll = false;
            bPending = false;
            bAccepted = false;
            bShipped = false;
            bDelivered = false;
            bReturned = true;
            bCancelled = false;

            returned.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
            returned.setTextColor(Color.parseColor("#ffffff"));

            pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            pending.setTextColor(Color.parseColor("#808080"));

            accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            accepted.setTextColor(Color.parseColor("#808080"));

            shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            shipped.setTextColor(Color.parseColor("#808080"));

            delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            delivered.setTextColor(Color.parseColor("#808080"));

            all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            all.setTextColor(Color.parseColor("#808080"));

            cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            cancelled.setTextColor(Color.parseColor("#808080"));
        });
        cancelled.setOnClickListener(view -> {

            filter("2");
            bAll = false;
            bPending = false;
            bAccepted = false;
            bShipped = false;
            bDelivered = false;
            bReturned = false;
            bCancelled = true;

            cancelled.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
            cancelled.setTextColor(Color.parseColor("#ffffff"));

            pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            pending.setTextColor(Color.parseColor("#808080"));

            accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            accepted.setTextColor(Color.parseColor("#808080"));

            shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            shipped.setTextColor(Color.parseColor("#808080"));

            delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            delivered.setTextColor(Color.parseColor("#808080"));

            returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            returned.setTextColor(Color.parseColor("#808080"));

            all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            all.setTextColor(Color.parseColor("#808080"));

        });
        txDateStart = v.findViewById(R.id.tvStart);
        shimmerOrders = v.findViewById(R.id.shimmerOrders);

        tvSearch = v.findViewById(R.id.tvSearch);
        cancel = v.findViewById(R.id.cancel);
        txDateEnd = v.findViewById(R.id.tvEnd);
        noOrderFound = v.findViewById(R.id.no);

        search = v.findViewById(R.id.search);

        Date date = new Date();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dateFormat .format(date.getTime());

        Calendar.getInstance();
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.add(Calendar.MONTH, 0);
        aCalendar.set(Calendar.DATE,1);

        // The start of the range is fixed and the end is today, so the first load covers every
        // order from that date onward.
        startDate = "2020-12-01";
        num = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // Orders are read from Business/<stored phone number>/orders. num is read from the same
        // preference as number.
        collection = db.collection("Business/"+num+"/orders");

        Date todayDate = Calendar.getInstance().getTime();
        // Locale.US keeps the digits ASCII "yyyy-MM-dd" whatever the device locale is.
        String endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(todayDate);
        // The local endDate hides the field, so the field has to be assigned through this.
        this.endDate = endDate;

        cancel.setOnClickListener(view -> {

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            getActivity().getCurrentFocus();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // Cancelling drops search results and shows the date row again before the full list is
            // reloaded behind the shimmer.
            ordersModelArrayListSearch.clear();
            isSearchClicked = false;
            isDataSearched = false;
            rvDate.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
            tvSearch.setVisibility(View.VISIBLE);
            isSearchClicked = true;
            // The list stays hidden while the shimmer plays until the reload fills it.
            rcv.setVisibility(View.GONE);
            try {
                noOrderFound.setVisibility(View.GONE);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            // This flag must be set before the text is cleared below. Clearing the text fires
            // onTextChanged with empty input, and the flag makes that callback skip its own
            // reload, so loadOrderStats runs once, not twice.
            isCancelClick = true;

            shimmerOrders.setVisibility(View.VISIBLE);
            shimmerOrders.startShimmer();
            search.setText(null);

                loadOrderStats();

        });
        tvSearch.setOnClickListener(view -> {

            // getCurrentFocus may return null. A throwaway View stands in so the hide call has a
            // view to read a token from.
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view1 = mActivity.getCurrentFocus();
            if (view1 == null) {
                view1 = new View(mActivity);
            }
            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);

            String query = search.getText().toString();
            // An empty query does nothing, so the current list stays.
            if (query != null && query.length() > 0) {
                searchTv1(query);
            }
        });

        try {
            // The keyboard search action goes through the same path as tapping tvSearch.
            search.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    tvSearch.performClick();
                    return true;
                }
                return false;
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
        search.addTextChangedListener(new TextWatcher() {


            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s != null && s.length() != 0) {

                    // Only more than 5 characters start a search. With 1 to 5 characters the
                    // cancel button is shown and the current list is left as it is.
                    if (s.length() > 5) {

                        isSearchClicked = false;

                        String searchText = s.toString();

                        searchText(searchText);
                    }

                    else {

                        if (s.length() > 0) {

                            cancel.setVisibility(View.VISIBLE);

                        }
                    }

                } else {

                    // Empty text reloads the list, filtered when a status is chosen
                    // (selectedStatus not 0). If the text was emptied by the cancel button, no
                    // reload happens here because cancel already loads; the flag is reset so the
                    // next manual clear reloads again.
                    if (!isCancelClick) {
                        if (selectedStatus != 0){

                            loadOrderStatsFilter();

                        }
                        else{

                            loadOrderStats();
                        }

                    } else {

                        isCancelClick = false;
                    }



                    isSearchClicked = false;
                    rvDate.setVisibility(View.VISIBLE);
                }

            }



            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }



            @Override

            public void afterTextChanged(Editable s) {

            }

        });



        // rcv is assigned after the cancel listener that uses it is created. This works because
        // listeners only run after onCreateView has returned.
        rcv = v.findViewById(R.id.rcv);

        // load the next page once the list can no longer scroll down
        rcv.getViewTreeObserver().addOnScrollChangedListener(() -> {


            // Paging runs only while neither a search nor search results are active. currentPage <
            // lastPage stops the counter at the last page, because this listener fires on every
            // scroll change, not once per reach of the bottom.
            if(!isSearchClicked){

                // canScrollVertically(1) is false once the list cannot move further down, which is
                // the trigger for the next page.
                if (!rcv.canScrollVertically(1)) {

                    try {
                        if(!isDataSearched){
                            if (currentPage < lastPage) {
                                currentPage++;
                                loadOrdersPagination();
                            }
                        }

                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }

                }

                rcv.canScrollVertically(-1);

            }


        });

        Calendar.getInstance();

        Calendar calendar1 = Calendar.getInstance();
        calendar1.add(Calendar.MONTH, 0);
        calendar1.set(Calendar.DATE,1);

        thisMonthFirstDate = dateFormat.format(calendar1 .getTime());

        // getActualMaximum gives the real length of the month, including 28 or 29 for February, so
        // the last date is correct in every month.
        calendar1.set(Calendar.DAY_OF_MONTH,calendar1.getActualMaximum(Calendar.DAY_OF_MONTH));

        thisMonthLastDate = dateFormat.format(calendar1 .getTime());

        //last month

        Calendar lastCalendar1 = Calendar.getInstance();
        // Subtracting the month first and then setting day 1 always lands in the previous month.
        // On the 31st, add clamps to the last day of a shorter month instead of rolling forward,
        // and the day is then reset to 1.
        lastCalendar1.add(Calendar.MONTH, -1);
        lastCalendar1.set(Calendar.DATE,1);

        lastMonthFirstDate = dateFormat.format(lastCalendar1 .getTime());

        lastCalendar1.set(Calendar.DAY_OF_MONTH,lastCalendar1.getActualMaximum(Calendar.DAY_OF_MONTH));

        lastMonthLastDate = dateFormat.format(lastCalendar1 .getTime());

        LinearLayout linearStart = v.findViewById(R.id.linearStart);

        LinearLayout linearEnd = v.findViewById(R.id.linearEnd);

        linearEnd.setOnClickListener(v1 -> chooseEndDate());
        linearStart.setOnClickListener(v12 -> chooseDateStart());

        String startDate = txDateStart.getText().toString();
        String endDate1 = txDateStart.getText().toString();

        return v;
    }

}
