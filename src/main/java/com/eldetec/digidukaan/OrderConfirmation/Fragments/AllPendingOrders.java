package com.eldetec.digidukaan.OrderConfirmation.Fragments;

import android.Manifest;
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

public class AllPendingOrders extends Fragment {
    /**
     * These keys are shared by newInstance and onCreate, so renaming one side alone leaves the
     * matching parameter null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    boolean isStartSelected = false;
    String startDate;
    TextView txDateStart;
    boolean isEndSelected = false;
    String endDate;
    ImageButton imFil;
    /**
     * The filter starts on "all": bAll is true while every single-status flag defaults to false.
     */
    boolean bAll = true;
    boolean bPending, bAccepted, bCancelled, bShipped, bDelivered, bReturned;
    Button pending;
    Button accepted;
    Button cancelled;
    Button shipped;
    Button delivered;
    Button returned;
    Button all;
    RecyclerView rcv;
    ProgressBar pbBottom;
    EditText search;
    long pendingCount;
    long cancelledCount;
    long deliveredCount, returnedCount, shipperCount, lostCount, pickedUpCount, bookedCount, returnInCount, deliveryCount, allCount;
    DocumentSnapshot lastVisible;
    private Activity mActivity;
    private String mParam1, mParam2;
    private String d1;
    private String m1;
    String lastMonthFirstDate, lastMonthLastDate, thisMonthFirstDate, thisMonthLastDate;
    private int mYear;
    String ExtraCharges, TotalCod, num;
    private int mDay;
    private int mMonth;
    /**
     * The instance is fetched when the fragment is constructed, so the default Firebase app must
     * already be initialized by then or getInstance throws.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    RelativeLayout down;
    TextView tvSearch;
    boolean isCancelClick = false;
    RelativeLayout rlSpinner;
    ImageButton ibExcel;
    String updatedStatusOnFireStore;
    RelativeLayout rlRed;
    RelativeLayout rvDate;
    TextView txDateEnd;
    ShimmerFrameLayout shimmerOrders;
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListCSV = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();

    boolean isSentToOrderDetails = false;
    String number;
    int currentPage = 0;
    int lastPage = 0;

    NewOrdersAdapter adapter;
    RelativeLayout rvBottom;
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    ChequeOrdersAdapter chequeOrdersAdapter;
    Query query1;
    ArrayList<ChequeOrderModel> csvList = new ArrayList<>();

    int selectedStatus = 0;
    CollectionReference collection;
    Button bookApacket;
    OrdersFilterBottomSheet bottomSheet;
    boolean isPendingCount, isAllCount, isCancelledCount, isShipperCount, isDeliveredCount, isLostCount, isPickedUpCount, isBookedCount, isReturnInCount, isDeliveryCount, isReturnedCount;

    String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    boolean isSearchClicked = false;
    boolean isDataSearched = false;
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();
    ProgressDialog progressDialog;
    ImageButton cancel;
    HorizontalScrollView hsv;
    RelativeLayout noOrderFound;

    /**
     * Parameters travel in the arguments Bundle rather than fields so they survive the system
     * re-creating the fragment through its no-argument constructor.
     */
    public static AllPendingOrders newInstance(String param1, String param2) {
        AllPendingOrders fragment = new AllPendingOrders();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built without newInstance; mParam1 and mParam2
        // then stay null, and a missing key also yields null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    View v;
}
