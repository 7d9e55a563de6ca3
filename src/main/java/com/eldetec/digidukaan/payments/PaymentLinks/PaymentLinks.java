package com.eldetec.digidukaan.payments.PaymentLinks;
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

public class PaymentLinks extends ParentClass {

    View v;
    ImageButton ibExcel;
    String TotalCod,num;
    String ExtraCharges;
    String startDate, endDate;
    String number;
    private String d1, m1;
    String thisMonthFirstDate, thisMonthLastDate, lastMonthFirstDate, lastMonthLastDate;
    TextView tvSearch, headingTxt;
    boolean isLostCount, isPendingCount, isDeliveredCount, isReturnedCount, isCancelledCount, isAllCount
            , isPickedUpCount, isShipperCount, isDeliveryCount, isReturnInCount, isBookedCount;
    String updatedStatusOnFireStore;
    /**
     * getInstance() runs during construction, before any lifecycle callback, so the default
     * FirebaseApp must already be initialized or construction throws IllegalStateException.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    ShimmerFrameLayout shimmerOrders;
    EditText search, searchEd;
    ImageButton cancel, imFil, back;
    RelativeLayout noOrderFound, rlSpinner;
    ProgressBar pbBottom;
    Button all, pending, pendingOc, shipped, delivered, returned, cancelled, acceptedOc, accepted, bookApacket,rejectedOc;
    RecyclerView rcv;
    /**
     * These lists are created at construction, so they are non-null before anything fills them.
     */
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListCSV = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();
    boolean isStartSelected;
    boolean isEndSelected;
    RelativeLayout rvDate;
    private int mYear, mMonth, mDay;
    TextView txDateStart, txDateEnd;
    OrdersFilterBottomSheet bottomSheet;
    RelativeLayout down, rvBottom, rlRed;
    Query query1;
    ImageButton btnFilter, btnSearch;
    NewOrdersAdapter adapter;
    ChequeOrdersAdapter chequeOrdersAdapter;
    ProgressDialog progressDialog;
    CollectionReference collection;
    String idN = "";
    boolean isSentToOrderDetails = false;
    boolean isSearching = false;
    /**
     * Null until assigned, so code that reads it must handle null.
     */
    DocumentSnapshot lastVisible;
    /**
     * All counters start at Java's default of 0.
     */
    long pendingCount;
    long allCount;
    long deliveredCount;
    long pickedUpCount;
    long deliveryCount;
    long returnInCount;
    long shipperCount;
    long lostCount;
    long returnedCount;
    long cancelledCount;
    long bookedCount;
    int currentPage = 0;
    int lastPage = 0;
    /**
     * Created at construction, so they are non-null from the start.
     */
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    ArrayList<ChequeOrderModel> csvList = new ArrayList<>();
    int selectedStatus = 0;
    /**
     * Raw strings equal to the Manifest.permission constants for external storage; a typo here
     * would name a permission that does not exist.
     */
    String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    boolean isSearchClicked = false;
    String link = "";
    boolean isDataSearched = false;
    HorizontalScrollView hsv;
    boolean searchOpen;
    /**
     * Only bAll starts true; the other selection flags take Java's default of false.
     */
    boolean bAll = true, bReturned, bCancelled, bDelivered, bPending, bShipped, bAccepted;
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();
    boolean isCancelClick = false;

}
