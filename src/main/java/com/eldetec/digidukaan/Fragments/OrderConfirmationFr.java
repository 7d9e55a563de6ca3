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
import androidx.viewpager.widget.ViewPager;
import com.eldetec.digidukaan.Adapters.NewOrdersAdapter;
import com.eldetec.digidukaan.OrderConfirmation.ChecqueOcAdapter;
import com.eldetec.digidukaan.OrderConfirmation.Fragments.AllPendingOrders;
import com.eldetec.digidukaan.OrderConfirmation.Fragments.Rejected;
import com.eldetec.digidukaan.OrderConfirmation.Fragments.Requests;
import com.eldetec.digidukaan.bottom.OrdersFilterBottomSheet;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.model.NewCsvMainOrdersModel;
import com.eldetec.digidukaan.model.OrdersModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.ArrayList;

public class OrderConfirmationFr extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    ImageButton cancel, back, imFil, history, ibExcel;
    Button all, pending, shipped,delivered,cancelled,bookApacket, recived, accepted;
    ViewPager viewPager;
    TabLayout tabLayout;
    OrdersFilterBottomSheet bottomSheet;
    String thisMonthFirstDate, thisMonthLastDate, lastMonthFirstDate, lastMonthLastDate, startDate, endDate;
    private int mYear, mMonth, mDay;
    private String d1, m1;
    private Activity mActivity;
    /**
     * Taken once when the fragment object is constructed, before onCreate runs, so every method
     * here uses the same Firestore instance.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    CollectionReference collection;
    DocumentSnapshot lastVisible;
    ProgressDialog progressDialog;
    String updatedStatusOnFireStore;

    ProgressBar pbMain, pbBottom;
    AllPendingOrders allPendingOrders;
    Requests requests;

    NewOrdersAdapter adapter;
    RecyclerView rcv;

    long allCount, pendingCount, cancelledCount, shipperCount, bookedCount,
            pickedUpCount, deliveryCount, lostCount, deliveredCount, returnedCount, returnInCount;
    boolean isAllCount, isPendingCount, isCancelledCount, isShipperCount, isBookedCount, isPickedUpCount,
            isDeliveryCount,  isLostCount, isDeliveredCount, isReturnedCount, isReturnInCount;
    boolean isStartSelected, isEndSelected;

    String num, number;

    /**
     * Only bAll starts true, so the "all" choice is the one selected before any button is pressed.
     */
    boolean bAll=true, bPending=false,bShipped=false,bDelivered=false,bCancelled=false,bReturned=false,bAccepted=false;
    boolean isCancelClick = false;
    boolean isDataSearched = false;
    /**
     * Starts as "pending" even though bAll, not bPending, is the initial flag; the two are set
     * independently.
     */
    String NewSelection = "pending";
    boolean isSearchClicked = false;
    /**
     * Action counters start at zero for each new fragment instance and are not restored from the
     * Bundle.
     */
    int smsCount = 0;
    int callCount = 0;
    int whatsappCount = 0;

    HorizontalScrollView hsv;
    EditText search;
    TextView tvSearch, txDateStart, txDateEnd;
    RelativeLayout rvDate, rvBottom, down, rlRed, rlSpinner;

    View v;
    ChecqueOcAdapter chequeOrdersAdapter;
    Rejected rejected;

    ShimmerFrameLayout shimmerOrders;
    RelativeLayout noOrderFound;

    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListCSV = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();
    boolean isSentToOrderDetails = false;
    /**
     * Storage permission names written as plain strings; they match the android.permission
     * constants for reading and writing external storage.
     */
    String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    int currentPage = 0;
    int lastPage = 0;
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    ArrayList<ChequeOrderModel> arrayListSearch = new ArrayList<>();
    ArrayList<ChequeOrderModel> csvList = new ArrayList<>();
    int selectedStatus = 0;
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();
    ArrayList<String> selectedList = new ArrayList<>();

    /**
     * Factory that passes both values through the argument Bundle rather than a constructor, so
     * Android can hand them back after it recreates the fragment with its no-argument constructor.
     */
    public static OrderConfirmationFr newInstance(String param1, String param2) {
        OrderConfirmationFr fragment = new OrderConfirmationFr();

        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor instead of
        // newInstance; mParam1 and mParam2 then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

}
