package com.eldetec.digidukaan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.eldetec.digidukaan.Adapters.newDropOffAddapter;
import com.eldetec.digidukaan.LogistictsManagement.BulkLabelBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.LogisticBottomSheetNew;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.Logistic_company_bottomSheet;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.model.DropOffModel;
import com.eldetec.digidukaan.model.OverAllPickupListModel;
import com.eldetec.digidukaan.model.PickupModel;
import com.eldetec.digidukaan.model.VariantsModel;
import com.eldetec.digidukaan.model.orders;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.firebase.firestore.FirebaseFirestore;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;

public class OrderDetail extends ParentClass implements BulkLabelBottomSheet.BottomSheetListener {

    Logistic_company_bottomSheet logistic_company_bottomSheet;
    LogisticBottomSheetNew bottomSheet;
    RecyclerView rcv, rcvDrop;

    ProgressBar loadingBar;


    /** Type of Shipment*/
    List<String> lepShipmentTypes, mnpShipmentTypes, traxShipmentTypes, postExShipmentType, tcsShipmentType, daakShipmentType;

    RelativeLayout courierTags, rvLep, rvTcs, rvTrax, rvMnp, rvBluex, rvSwyft, rvWeb, rvMovex, rvRef, rvDaewoo, rvDropRv;
    ImageView imvReturn;
    TextView tvTrack;
    TextView nextArrowImg;

    ImageButton back1;
    EditText searchEd;

    RelativeLayout trackingRv, shipmentDownload, paymentRv, statusRv, resRv, nextToTrack, proofOfReturn, detailsRv, pbRv;
    TextView resellerCommision;
    TextView name, nameRes, number, address, numberRes, addressRes, pincode, Status, ItemTotal, DeliveryCharges, GrandTotal, Time;
    TextView resDetail;
    TextView advance, statusTxt, reqOc, tr, payment, tvDate, light, extraAmount, tvDetails, paymentlink, paymentTrx, paymentLinkStatus, expiryDate, tvOcStatus, tvRefNumber;
    ScrollView srv;
    ImageButton copy, more, call, whatsApp, whatsappRes, callRes, hideDropRv, ocInfo;
    ImageView copyN;
    RelativeLayout download, topRv, bottomRv, rvPaymentCheque, rvReserveCheque, rvReturnedCheque, rvSettledCheque, rvPL;

    Dialog dialogP;
    View v;

    TextView Extra, ExtraCName;
    String ExtraChargesPercentage, ExtraChargesName;
    TextView tvCodPriceMerchant, tvOtherChargesMerchant, tvDeliveryChargesMerchant, tvPaidMerchant, tvSettledCheque, tvPCN, tvRCN, tvChequePayableMerchant, tvUpFront, tvUpPercentage, tvReserve, tvReservePercentage, tvReserveCheque, tvReturnedCheq, tvPaymentCheque;
    TextView generatedAt, discount;

    String maf_booking_time, chequePayableMerchant, deliveryChargesMerchant, otherChargesMerchant, settlementIdMerchant, reverseIdMerchant;
    String swft, latestStatusByTracking;

    /** Button Area*/
    Button btnDown, btnCon;
    Button btnDeliverWithDigi;



    int j = 0;
    WebView webView;
    ArrayList<String> hasVariantList = new ArrayList<>();
    ArrayList<String> productidList = new ArrayList<>();
    ArrayList<VariantsModel> variantinventoryArrayList = new ArrayList<>();
    boolean hasVariants = false;
    /**
     * Public and static, so any class can read or replace these rate texts for all instances at
     * once.
     */
    public static String deliveryRate = "Rs.186/kg", deliveryRateTrax = "Rs.185/kg";
    String trackingNumber = "";
    String barcode_img = "";
    boolean isResellerNumberClicked = false;

    Button Negtive, Positive;
    int whatsappCount = 0;
    String bluex, lep, mnp, movx, tcs, trx, sStatus, sPhone, sOrderId, response;

    /**
     * For Booking
     */
    String stReceiverCity = "", stCompanyName = "", stCompanyAddres, stCompnyPhone, stOrigin = "", stDestination = "", stReceiver_name = "", stReceiver_phone = "", stReceiver_email = "test@email.com";
    String stReceiver_address = "", stPieces = "1", stCollection_amount = "", stProduct_description = "", stSpecial_instruction = "", stClient_code = "1282", stProduct_id = "";
    /**
     * Static, so these values are shared by every OrderDetail instance and outlive a single
     * screen. One order's weight or type stays until something overwrites it.
     */
    public static String stWeight = "", stType = "";
    String callC, loadsheet, pdf_link;
    String AcceptedAt, CancelledAt, DeliveredAt, ShippedAt, API_KEY, API_PASSWORD;
    boolean askedForShipmentViaDukaan = false, isShipmentAllowed = false;
    String am;
    ProgressDialog progressDialo, progressDialog, progressDialog3, progressDialogCancel, progressdialog;


    ArrayList<String> colors = new ArrayList<>();
    ArrayList<String> Urls = new ArrayList<>();
    ArrayList<String> price = new ArrayList<>();
    ArrayList<String> Size = new ArrayList<>();
    ArrayList<String> ids = new ArrayList<>();
    ArrayList<String> Inventory = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();
    int statusInt = 0;


    JSONObject jsonObject;
    ArrayList<String> count = new ArrayList<>();

    String finalStatus;
    /**
     * Obtained during construction, so Firebase must already be initialized for the app by then.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();

    int tempS = 0;

    boolean isResumed = false;
    ArrayList<String> VariantIdList = new ArrayList<>();

    String UserPhone;

    String loadSheetId;
    String cityId;

    String gateway_id = "0";

    boolean isCourierRegistered = false;
    boolean refreshScreen = false;

    boolean isLinkGen = false;

    /**
     * Minimize starts true and Lock starts false, so a fresh instance begins unlocked until
     * onTrimMemory arms the lock.
     */
    private boolean Minimize = true;
    private boolean Lock = false;

    /**
     * Static flag shared across instances, so a value set from another screen is seen by the next
     * OrderDetail.
     */
    public static boolean isRefreshRequired = false;

    @Override
    public void onTrimMemory(int level) {


        // TRIM_MEMORY_UI_HIDDEN arrives when all of this app's UI has left the screen, so the lock
        // is armed as the user leaves. Other trim levels are ignored here.
        if (level == TRIM_MEMORY_UI_HIDDEN) {

            String _PasscOdeType = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            // A missing fingerprint key reads as false, meaning not enabled.
            boolean fingerPringEnabled = SharedPreferenceClass.getBooleanValue("fingerprint", false);


            // The passcode preference is a string, so only the exact text "true" counts as
            // enabled; "TRUE" or "1" do not. Either lock type on its own is enough.
            if (_PasscOdeType.equals("true") || fingerPringEnabled) {
                Lock = true;
            }

            needRefresh = false; // Desired need to refresh is false until its data changes

        }
    }

    boolean showPaymentInfo = false;

    boolean isMultiplePickup = false;


    TextView OrderId;
    boolean isSpecial = false;
    boolean isPhysical = false;
    boolean isFirstClick = false;
    boolean isActionEnababled = true;
    String resellerContact = "";

    String readyForP = "0";


    ArrayList<VariantsModel> VariantList = new ArrayList<>();

    /**
     * Captured once when the object is built, so formatedTime holds the construction time, not the
     * time of any later use.
     */
    Date currentTime = Calendar.getInstance().getTime();

    /**
     * Uses the device's default locale and time zone. The pattern gives 19-character, 24-hour
     * text.
     */
    DateFormat dateFormatDAYY = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    String formatedTime = dateFormatDAYY.format(currentTime);


    ArrayList<String> inventory = new ArrayList<>();

    boolean isLep = false, isTrx = false, isMov = false, isSwyft = false, isCall = false, isBluex = false, isMnp = false, isDaewoo = false, isDaak = false;

    boolean isPickupLoaded = false;
    ArrayList<PickupModel> pickupModelArrayList = new ArrayList<>();
    boolean isListLoaded = false;

    boolean isClicked = false;

    boolean isNormalPickupSelected = false, b = true;
    ArrayList<OverAllPickupListModel> overAllPickupListModelArrayList = new ArrayList<>();

    int retry = 0;

    boolean isOriginValid = false;

    String selectedPickupId;

    public ArrayList<DropOffModel> dropOffModels = new ArrayList<>();
    newDropOffAddapter dropOffListAdapter;

    String urlLabelTemp = "";
    String urlTemp = "";
    ArrayList<com.eldetec.digidukaan.model.orders> orders = new ArrayList<>();


    boolean isAddressFound;
    String granAmTemp, newCityName;
    Integer minCodAmount;
    boolean isOrderCompleted, isOrderReturnedBack, isOrderDelivered, isCodZer, isPaidOnline, isLocationRvOpens, isRequestSent, isTcs;

    boolean needRefresh = false;

    String transaction_id;
    String newOrigin, originCity, orderedOrigin, originAddress;
    ArrayList<DropOffModel> dropOffModelArrayList = new ArrayList<>();

    String updatedStatusOnFireStore;
    String paidMerchant, PaymentMethod;
    String id, isBookAllowed, newLoadSheetLink, placedAt;


    /**
     * Amount and percentage fields start as "0" rather than null, so each holds a numeric string
     * even before payment data is read.
     */
    String upfront_percentage = "0", reserve_percentage = "0", reserve_amount = "0", upfront_payment = "0", reverse_id = "0";
    boolean isPaymentDataFound = false;


    String pod;
    String dc = "0";
    String oc = "0";
    String tot = "0";
    int k = 0;

    boolean pClicked = false;
    String newCityId = "";
    boolean isDataLoaded = false;

}
