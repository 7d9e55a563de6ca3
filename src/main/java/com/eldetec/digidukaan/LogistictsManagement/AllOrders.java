package com.eldetec.digidukaan.LogistictsManagement;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.eldetec.digidukaan.Adapters.LoadSheetSelectionAdapter;
import com.eldetec.digidukaan.Adapters.LoadSheetsAdapter;
import com.eldetec.digidukaan.Adapters.LogisticsAllOrdersAdapter;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.EmailVerificationBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.PickupAddressesBottomSheet;
import com.eldetec.digidukaan.bottom.OrdersFilterBottomSheet;
import com.eldetec.digidukaan.model.GenLoadSheetModel;
import com.eldetec.digidukaan.model.OrdersModel;
import com.eldetec.digidukaan.model.OverAllPickupListModel;
import com.eldetec.digidukaan.model.PaymentOrderModel;
import com.eldetec.digidukaan.model.loadSheetModels;
import com.eldetec.digidukaan.model.loadSheetTrModel;
import com.eldetec.digidukaan.model.orders;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AllOrders#newInstance} factory method to
 * create an instance of this fragment.
 */


public class AllOrders extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back. Both sides must use the same key.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so this one reference is shared by every AllOrders instance and can be reached
     * without an instance.
     */
    public static Button btnGenerateLoad;
    /**
     * Static flag that keeps its value across fragment instances until code assigns it again.
     * Nothing in this class resets it.
     */
    public static boolean isLoadsheet = false;
    /**
     * These static lists live as long as the process, not the fragment. onDestroyView empties both
     * so a recreated view does not start with orders left from the previous one.
     */
    public static ArrayList<PaymentOrderModel> paymentOrderModelArrayList = new ArrayList<>();
    /**
     * Search counterpart of paymentOrderModelArrayList. It is cleared at the same point.
     */
    public static ArrayList<PaymentOrderModel> paymentOrderModelArrayListSearch = new ArrayList<>();
    /**
     * Per-instance flag, unlike isLoadsheet. A new fragment instance starts with it false.
     */
    public boolean isEmailVerificationRequestSent = false;
    Button All;
    Button Pending;
    Button ArrivedatStation;
    Button AssigntoCourier;
    Button Dispatched;
    Button BeingReturn;
    Button Returnedtoshipper;
    Button Delivered;
    Button PickupRequestSent;
    Button Missroute;
    Button Refused;
    Spinner sp;
    RecyclerView rcv;
    RelativeLayout applyForLogistisRv;
    Button apply;
    RelativeLayout rvAddres;
    ImageButton cancel;
    RelativeLayout rvSp;
    RelativeLayout rvDot;
    String remarks;
    TextView txtRemarks;
    RelativeLayout RemarksRv;
    RelativeLayout noRv;
    TextView tvNo;
    Button rateCard;
    Button btnRateCard1;
    TextView rate_card;
    TextView call;
    ImageButton back;
    LinearLayout linearFront;
    LinearLayout linearBack;
    ImageView imFront;
    ImageView imBack;
    Button moreBtn;
    LinearLayout linearBInfo;
    RelativeLayout rvBUpdate;
    TextView tvBusinessStatus;
    RelativeLayout rvCnic;
    TextView tvCnicStatus;
    Button btnAll;
    RelativeLayout rvEmail;
    TextView tvEmail;
    TextView tvEmailMissing;
    TextView tvNameNotFound;
    TextView tvAddressMissing;
    RelativeLayout clearFilter;
    TextView tvBankingStatus;
    LinearLayout linearBank;
    TextView tvAccountT;
    TextView tvBankName;
    TextView tvAccountNumber;
    TextView tvIban;
    TextView tvBusinessName;
    TextView tvOwnerName;
    TextView tvPhone;
    TextView tvAddress;
    LinearLayout linearIban;
    LinearLayout linearEmail;
    LinearLayout linearOwnerName;
    LinearLayout linearNumber;
    LinearLayout linearAddress;
    LinearLayout linearTitle;
    RelativeLayout addBdetails;
    LinearLayout linearAddDetails;
    Button bookApacketBtn;
    AllOrders allOrders;
    PickupAddressesBottomSheet bottomSheetForPickup;
    EmailVerificationBottomSheet EmailBottomSheet;
    ProgressBar pb;
    TextView txDateStart;
    TextView txDateEnd;
    String sStatus;
    String logisticsStatus;
    boolean isCnicDetailsExists;
    boolean isBusinessInfoComplete;
    RelativeLayout searchRv;
    boolean isAddressFound;
    boolean isEmailFound;
    boolean isOwnerNameFound;
    boolean isCNICverified;
    boolean isBankDetailExists;
    boolean isBankingVerified;
    boolean isEmailVerified;
    LogisticsAllOrdersAdapter adapter1;
    RelativeLayout topBar;
    ProgressBar pbNew;
    boolean isPending;
    ImageButton btnFilter;
    Dialog dialogLoad;
    /**
     * Paging state starts at 0 for every new instance. It is not carried over when the fragment is
     * recreated.
     */
    int currentPage = 0;
    int lastPage = 0;
    EditText search;
    TextView tvSearch;
    boolean isSearchCliked = false;
    RelativeLayout download;
    ImageButton downloadCsv;
    ImageView keyEnd;
    LoadSheetSelectionAdapter loadSheetSelectionAdapter;
    LoadSheetsAdapter loadSheetsAdapter;
    Button btnGenerate;
    int selection = 0;
    boolean isClicked = false;
    RelativeLayout detailsBar;
    LoadSheets loadSheets;
    boolean isListLoaded = false;
    TabLayout tabLayout;
    TextView title1;
    RelativeLayout adviceRv;
    boolean isReturned;
    boolean isDelivered;
    boolean isLost;
    TextView termsand;
    boolean isAgreedToTerms;
    boolean isEndAdded,isStartAdded;
    boolean isRequestUnderProcess = false;
    boolean isAwaitingShipperAdvice,isDeliveryInTransit,isReturnInTransit,isPickedUp,isBooked;
    ArrayList<OverAllPickupListModel> overAllPickupListModelArrayList = new ArrayList<>();
    ArrayList<loadSheetModels> loadList = new ArrayList<>();
    ArrayList<loadSheetTrModel> loadDetailList = new ArrayList<>();
    List<HashMap> order_detail = new ArrayList<>();
    ArrayList<orders> orders = new ArrayList<>();
    OrdersFilterBottomSheet bottomSheet;
    boolean isRequestSent = false;
    boolean isRefreshRequired = false;
    boolean isAll = true;
    ProgressDialog progressDialog;
    boolean isCallVisible = false;
    ArrayList<String> idList = new ArrayList<>();
    ArrayList<String> nameList = new ArrayList<>();
    ArrayList<String> urllist = new ArrayList<>();
    ArrayList<String> productsListed = new ArrayList<>();
    ArrayList<String> temp = new ArrayList<>();
    ArrayList<String> statusList = new ArrayList<>();
    ArrayList<String> trakingStatus = new ArrayList<>();
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<String> OrderNumberList = new ArrayList<>();
    ArrayList<String> priceList = new ArrayList<>();
    ArrayList<String> itemCountList = new ArrayList<>();
    ArrayList<String> trackingNumberList = new ArrayList<>();

    ArrayList<String> idListSearch = new ArrayList<>();
    ArrayList<String> nameListSearch = new ArrayList<>();
    ArrayList<String> urllistSearch = new ArrayList<>();
    ArrayList<String> productsListedSearch = new ArrayList<>();
    ArrayList<String> tempSearch = new ArrayList<>();
    ArrayList<String> statusListSearch = new ArrayList<>();
    ArrayList<String> trakingStatusSearch = new ArrayList<>();
    ArrayList<String> dateListSearch = new ArrayList<>();
    ArrayList<String> OrderNumberListSearch = new ArrayList<>();
    ArrayList<String> priceListSearch = new ArrayList<>();
    ArrayList<String> itemCountListSearch = new ArrayList<>();
    ArrayList<String> trackingNumberListSearch = new ArrayList<>();
    String gatewayId = "3";
    ArrayList<GenLoadSheetModel> generateList = new ArrayList<>();
    ArrayList<OrdersModel> arrayList = new ArrayList<>();

    FirebaseFirestore db;
    ImageView imgStatus;
    TextView tvStatus;
    String filter, status;

    /**
     * Per-instance counters that start at zero. Unlike the static lists above, they are not shared
     * between fragment instances.
     */
    int all_order_count = 0, booked_order_count = 0, picked_up_order_count = 0, deliveryIn_transit_order_count = 0;
    int awaiting_shipper_order_count = 0, returnIn_transit_order_count = 0, delivered_order_count = 0, returned_order_count = 0, lost_order_cpunt = 0;
    TextView tvCount;
    ProgressBar pbMain;
    int position = 0;
    boolean isFirst = false;
    private String mParam1;
    private String mParam2;
    public String startDate = "", endDate = "";
    private int mDay;
    private int mMonth;
    private int mYear;
    private String d1;
    private String m1;
    ProgressBar pbBottom;
    ImageButton downloadC;
    Button bookApacket;
    ArrayList<OrdersModel> ordersModelArrayListCSV = new ArrayList<>();
    ViewPager viewPager;

    String accountTitle, accountNumber, bankName, accountIban, accountName;
    String bankname;
    String[] items;
    String businessNam, address, email, number, phone, city, stOwnerName;
    boolean isInfoVisible = false;
    CheckBox checkbox;
    HorizontalScrollView Hsv;
    TextView tvSp;
    TextView txSpinnerText;
    String backUrl, frontUrl;

    /**
     * Arguments are stored through setArguments rather than in fields. The framework keeps that
     * Bundle and hands it back when it recreates the fragment, so mParam1 and mParam2 survive
     * recreation.
     */
    public static AllOrders newInstance(String param1, String param2) {
        AllOrders fragment = new AllOrders();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was created with the no-argument constructor
        // instead of newInstance. In that case mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    /**
     * Runs each time the view is torn down, which can happen while the fragment object itself
     * stays alive, for example on the back stack.
     */
    @Override
    public void onDestroyView() {
        // Only the two static lists are emptied here. Instance fields such as the filter lists and
        // counters keep their contents until this object is discarded.
        paymentOrderModelArrayList.clear();
        paymentOrderModelArrayListSearch.clear();
        super.onDestroyView();
    }
}
