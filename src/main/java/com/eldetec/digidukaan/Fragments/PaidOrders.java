package com.eldetec.digidukaan.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.eldetec.digidukaan.Adapters.ChequeOrdersAdapter;
import com.eldetec.digidukaan.Adapters.NewOrdersAdapter;
import com.eldetec.digidukaan.bottom.OrdersFilterBottomSheet;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.model.NewCsvMainOrdersModel;
import com.eldetec.digidukaan.model.OrdersModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import java.util.ArrayList;

public class PaidOrders extends Fragment {
    /**
     * These keys must match between newInstance and onCreate, or the values read back as null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Activity mActivity;

    /**
     * Values go into the arguments Bundle rather than plain fields because the framework recreates
     * fragments through the no-argument constructor and restores only their arguments, so create
     * instances through this factory.
     */
    public static PaidOrders newInstance(String param1, String param2) {
        PaidOrders fragment = new PaidOrders();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor; both params
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    ImageButton imFil, cancel;
    Button pendingOc, acceptedOc, rejectedOc;

    View v;
    RecyclerView rcv;
    ProgressBar pbBottom;
    /**
     * At first only bAll is true; every other status flag defaults to false.
     */
    boolean bAll = true, bPending, bAccepted, bShipped, bReturned, bCancelled, bDelivered;
    boolean isCancelClick = false;
    RelativeLayout rvBottom;
    ImageButton ibExcel;

    /**
     * Resolved when the fragment object is constructed, before onCreate runs.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    Query query1;
    CollectionReference collection;
    /**
     * These lists start empty rather than null, so they can be cleared or appended to before any
     * data has loaded.
     */
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListCSV = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();
    NewOrdersAdapter adapter;
    DocumentSnapshot lastVisible;
    boolean isSentToOrderDetails = false;
    boolean isSearching = false;
    OrdersFilterBottomSheet bottomSheet;
    /**
     * Both page counters start at zero.
     */
    int currentPage = 0, lastPage = 0;
    String endDate, startDate, num;
    private String d1, m1;
    private int mYear, mMonth, mDay;
    String lastMonthFirstDate, lastMonthLastDate, thisMonthFirstDate, thisMonthLastDate;
    EditText searchEd, search;
    ImageButton btnSearch, btnFilter;

    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    ArrayList<ChequeOrderModel> csvList = new ArrayList<>();
    int selectedStatus = 0;
    String TotalCod, ExtraCharges;

    RelativeLayout noOrderFound, rlSpinner, rvDate, down;

    Button all, pending, accepted, shipped, delivered, returned, cancelled, bookApacket;
    long allCount, pendingCount, bookedCount, shipperCount, deliveryCount, deliveredCount, returnedCount, returnInCount, cancelledCount, lostCount, pickedUpCount;
    boolean isStartSelected, isEndSelected;
    String updatedStatusOnFireStore;

    boolean isAllCount, isPendingCount, isBookedCount, isShipperCount, isDeliveryCount, isDeliveredCount, isReturnedCount, isCancelledCount, isLostCount, isPickedUpCount, isReturnInCount;

    /**
     * Raw permission names, the same strings as the Manifest.permission constants.
     */
    String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
    };


    RelativeLayout rlRed;
    boolean isSearchClicked = false, searchOpen;
    TextView tvSearch;

    TextView headingTxt, txDateStart, txDateEnd;
    String number;

    boolean isDataSearched = false;
    ShimmerFrameLayout shimmerOrders;

    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();

    ChequeOrdersAdapter chequeOrdersAdapter;
    ProgressDialog progressDialog;

    HorizontalScrollView hsv;
}
