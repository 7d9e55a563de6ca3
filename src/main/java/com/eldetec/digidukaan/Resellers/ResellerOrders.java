package com.eldetec.digidukaan.Resellers;

import android.Manifest;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.eldetec.digidukaan.Adapters.ChequeOrdersAdapter;
import com.eldetec.digidukaan.Adapters.NewOrdersAdapter;
import com.eldetec.digidukaan.bottom.OrdersFilterBottomSheet;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.model.NewCsvMainOrdersModel;
import com.eldetec.digidukaan.model.OrdersModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import java.util.ArrayList;

public class ResellerOrders extends ParentClass {

    ImageButton back,ibExcel,cancel;
    EditText search ;
    ImageButton imFil;

    CollectionReference collection;
    /**
     * Each of these starts false and pairs with one of the long counters below.
     */
    boolean bCancelled = false,isAllCount=false,isPendingCount=false,isBookedCount=false,isShipperCount=false,isPickedUpCount=false,
            isDeliveryCount=false,isDeliveredCount=false,isCancelledCount=false,isReturnInCount=false,isReturnedCount=false,isLostCount=false;
    RelativeLayout rlRed;
    boolean bDelivered = false;
    boolean bPending = false;
    /**
     * Of the status flags, only this one starts true, so the all-orders selection is the default.
     */
    boolean bAll = true;
    String name = "Orders";

    RelativeLayout noOrderFound;
    HorizontalScrollView hsv;
    ProgressDialog progressDialog;
    OrdersFilterBottomSheet bottomSheet;
    RelativeLayout rvDate;
    TextView tvSale;
    TextView tvCom;
    TextView tvTotal;
    ProgressBar pbTotal,pbSale,pbCom;
    ShimmerFrameLayout shimmerOrders;
    String ExtraCharges;
    Button all;

    Button pending;
    Button shipped;

    Button delivered;
    Button cancelled;
    Button returned;
    Button accepted;
    private String m1,d1;
    String TotalCod;
    String num,number;
    RelativeLayout down;
    TextView headingTxt;
    String id;
    String lastMonthFirstDate;

    String lastMonthLastDate;
    String thisMonthFirstDate;
    String thisMonthLastDate;
    TextView txDateStart;

    TextView txDateEnd;
    boolean isStartSelected = false;
    boolean isEndSelected = false;
    String startDate;
    String endDate;

    NewOrdersAdapter adapter;
    boolean bReturned = false;
    boolean bAccepted = false;

    ChequeOrdersAdapter chequeOrdersAdapter;
    boolean bShipped = false;
    RecyclerView rcv;
    View v;

    ProgressBar pbBottom;
    String updatedStatusOnFireStore;

    /**
     * These counters are never initialised here, so each reads 0 until assigned.
     */
    long allCount;
    long pendingCount;
    long bookedCount;
    long shipperCount;
    long pickedUpCount;
    long deliveryCount;
    long deliveredCount;
    long cancelledCount;
    long returnInCount;
    long returnedCount;
    long lostCount;

    TextView tvSearch;
    boolean isCancelClick = false;


    /**
     * Runs at construction, so the default Firebase app must already be initialised then;
     * getInstance returns the same shared instance each time.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();


    Query query1;


    /**
     * All four order lists start empty rather than null, so they can be read or cleared before any
     * data arrives.
     */
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListCSV = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();


    boolean isSentToOrderDetails = false;

    DocumentSnapshot lastVisible;

    RelativeLayout rlSpinner;

    int currentPage=0;

    int lastPage=0;

    /**
     * Like the order lists, these start empty, not null.
     */
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    ArrayList<ChequeOrderModel> csvList = new ArrayList<>();

    /**
     * Starts at 0 until another status is chosen.
     */
    int selectedStatus = 0;
    /**
     * Both storage permissions sit in one array so they can be requested together.
     */
    String[]PERMISSIONS_STORAGE={Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    boolean isSearchClicked = false;
    boolean isDataSearched = false;
    /**
     * Until set, these hold 0.
     */
    private int mYear, mMonth, mDay;

    RelativeLayout rvBottom;
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();
}
