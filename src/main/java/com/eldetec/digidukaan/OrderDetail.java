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
import com.eldetec.digidukaan.utils.MyApplication;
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
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.OrderDetailMainResponse;
import com.eldetec.digidukaan.Repository.Models.OrderDetailProducts;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupMenu;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.LogistictsManagement.OrderTracking;
import com.eldetec.digidukaan.LogistictsManagement.newOrderTracking;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.GenericBottomSheet;
import com.eldetec.digidukaan.Repository.Models.TrackingData;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import android.os.StrictMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.eldetec.digidukaan.Adapters.OrderDetailsAdapter;
import com.eldetec.digidukaan.Repository.Models.OrderStatusUpdateResponse;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.Source;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import androidx.annotation.NonNull;
import com.eldetec.digidukaan.LogistictsManagement.AddPickupAddress;
import com.eldetec.digidukaan.LogistictsManagement.BlockeBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.DigiBotGenerateBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.DigiBotSelectionBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.OverallPickupBottomsheet;
import com.eldetec.digidukaan.interfaces.SingleClick;
import com.google.android.gms.tasks.OnFailureListener;
import java.text.ParseException;
import org.json.JSONArray;
import com.android.volley.Response;
import com.eldetec.digidukaan.LogistictsManagement.logistictsBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.PickupAddressesBottomSheet;
import com.eldetec.digidukaan.interfaces.singleAction;
import android.graphics.drawable.ColorDrawable;
import com.eldetec.digidukaan.LogistictsManagement.LeopardHome;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.webkit.WebViewClient;
import com.eldetec.digidukaan.LogistictsManagement.LogisticRates;
import com.eldetec.digidukaan.LogistictsManagement.NewRateCard;
import com.eldetec.digidukaan.interfaces.itemClickInterface;
import com.eldetec.digidukaan.utils.pdfPrint;
import java.io.File;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import androidx.core.content.FileProvider;
import android.graphics.Bitmap;
import com.eldetec.digidukaan.LogistictsManagement.Noservice_bottomsheet;
import android.os.AsyncTask;
import com.eldetec.digidukaan.Repository.Models.CityModelNew;
import com.eldetec.digidukaan.Repository.Models.GeneralRequest;
import com.eldetec.digidukaan.Repository.Models.NewResponseCities;
import com.eldetec.digidukaan.WalletNew.BanksBottomNew;
import com.google.firebase.firestore.FieldValue;
import java.util.concurrent.TimeUnit;
import okhttp3.FormBody;
import okhttp3.ResponseBody;

/**
 * Shows one order, fetched by the "id" extra: customer, items, payment link, merchant charges,
 * tracking status, and actions that depend on the status id. A lock screen can come first, decided
 * by Lock and Minimize.
 *
 * One order: customer and item lists, payment and courier settlement rows, status actions, and
 * label and loadsheet downloads.
 *
 * Screen for a single order: its items, totals, courier tracking panels and status changes. Load
 * sheet PDFs and customer messages are also triggered from here.
 *
 * Order screen. It updates product stock and the inventory log when the order status changes,
 * picks courier and pickup addresses, handles payment links, and opens chats with the customer or
 * the reseller.
 *
 * Order screen that books a courier shipment for an order and receives the result of the bulk
 * label sheet through BottomSheetListener.
 *
 * Screen state for booking an order with a courier. Most fields are filled before PlaceOrderBot
 * runs, and the request body is built from them.
 *
 * Shows one order and lets the user create its label or generate a load sheet per courier gateway.
 * It implements BulkLabelBottomSheet.BottomSheetListener so the bottom sheet it opens can report
 * back to this activity.
 *
 * Order screen that routes an order to self delivery or a courier gateway, registers a shipper
 * with the server, and records the courier state in preferences and Firestore.
 *
 * Order detail screen. The courier booking and the payment link for one order are cancelled from
 * here. It also looks up which couriers serve a city and loads the drop-off city list.
 */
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
    /**
     * Gets one "true" or "false" flag per loaded item, in item order.
     */
    ArrayList<String> hasVariantList = new ArrayList<>();
    ArrayList<String> productidList = new ArrayList<>();
    ArrayList<VariantsModel> variantinventoryArrayList = new ArrayList<>();
    boolean hasVariants = false;
    /**
     * Public and static, so any class can read or replace these rate texts for all instances at
     * once.
     *
     * Static defaults, shared by every instance, that stay until a rate response overwrites them.
     */
    public static String deliveryRate = "Rs.186/kg", deliveryRateTrax = "Rs.185/kg";
    /**
     * Sent as tracking_numbers[0]; the empty default posts an empty tracking number.
     */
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
    /**
     * Default used when the response gives no pieces.
     */
    String stReceiver_address = "", stPieces = "1", stCollection_amount = "", stProduct_description = "", stSpecial_instruction = "", stClient_code = "1282", stProduct_id = "";
    /**
     * Static, so these values are shared by every OrderDetail instance and outlive a single
     * screen. One order's weight or type stays until something overwrites it.
     *
     * Static and overwritten by each loaded order that has a weight, so it holds the weight of the
     * last order loaded on any instance.
     *
     * stWeight is static, so it outlives this screen and holds the weight of the last order
     * loaded.
     *
     * Static, so the value is shared by every instance of this screen. Each call to
     * showBottomSheet resets it to "".
     *
     * Static, so the weight and shipment type are shared by every instance and survive the
     * activity being recreated.
     *
     * Static, so the value is shared by every OrderDetail instance. PlaceOrderBot sets it, and
     * every booking response clears it.
     */
    public static String stWeight = "", stType = "";
    String callC, loadsheet, pdf_link;
    String AcceptedAt, CancelledAt, DeliveredAt, ShippedAt, API_KEY, API_PASSWORD;
    boolean askedForShipmentViaDukaan = false, isShipmentAllowed = false;
    String am;
    /***************************Print Job*********************************/
    ProgressDialog progressDialo, progressDialog, progressDialog3, progressDialogCancel, progressdialog;


    ArrayList<String> colors = new ArrayList<>();
    ArrayList<String> Urls = new ArrayList<>();
    ArrayList<String> price = new ArrayList<>();
    ArrayList<String> Size = new ArrayList<>();
    /**
     * ids, Inventory and count are read at the same index in updateInventory, so they must stay
     * the same length and order. count drives the loop, so a shorter ids or Inventory list throws
     * IndexOutOfBoundsException.
     */
    ArrayList<String> ids = new ArrayList<>();
    ArrayList<String> Inventory = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();
    /**
     * Parsed status id. It stays 0 until a status branch sets it; id "0" is stored as 1.
     */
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

    /**
     * Stays "0" until a response supplies a gateway. "0" and "1" keep the manual Delivered and Not
     * delivered actions; any other value hides them and shows the more button.
     *
     * "0" matches none of the listed gateways, so until it is set the success dialog shows the
     * Movex block.
     *
     * "0" is the self-delivery value; setSelection treats any id containing '0' that way.
     */
    String gateway_id = "0";

    boolean isCourierRegistered = false;
    boolean refreshScreen = false;

    boolean isLinkGen = false;

    /**
     * Minimize starts true and Lock starts false, so a fresh instance begins unlocked until
     * onTrimMemory arms the lock.
     *
     * A resume opens the lock screen only when Lock and Minimize are both true. Lock starts false.
     *
     * Starts true. Every startActivity in this file sets it false, just before or just after the
     * launch.
     */
    private boolean Minimize = true;
    private boolean Lock = false;

    /**
     * Static flag shared across instances, so a value set from another screen is seen by the next
     * OrderDetail.
     *
     * Static, so other screens can ask the next resume of this screen to restart itself with the
     * same id. onResume clears it.
     *
	 * Static, so the flag outlives this instance. Every cancel path sets it before this screen
	 * relaunches itself.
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
    /**
     * When isActionEnababled is false, the action bar is hidden at the end of every resume.
     * needRefresh turns every resume into a restart of this screen.
     */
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

    /**
     * Counts the automatic resends after a response without a tracking number. It is never reset
     * here, so each instance resends at most once.
     */
    int retry = 0;

    boolean isOriginValid = false;

    /**
     * Optional. Only a non-empty value adds pickup_id to the generic load sheet request.
     */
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
     *
     * Defaults are "0" so the Double.parseDouble calls that format these amounts still succeed
     * when the response leaves them out.
     */
    String upfront_percentage = "0", reserve_percentage = "0", reserve_amount = "0", upfront_payment = "0", reverse_id = "0";
    boolean isPaymentDataFound = false;


    String pod;
    /**
     * Mirror the delivery and other charges of the last tracking response; "0" until one arrives.
     */
    String dc = "0";
    String oc = "0";
    String tot = "0";
    int k = 0;

    /**
     * Alternates on each self-delivery call so the ship dialog opens only on every other call.
     */
    boolean pClicked = false;
    String newCityId = "";
    boolean isDataLoaded = false;

    @Override
    protected void onResume() {
        loadLanguage();
        // With Lock and Minimize both set, the lock screen opens instead of the order loading.
        // Both flags are cleared, so when the user returns onResume takes the outer else path and
        // loads the order.
        if (Lock) {
            if (Minimize) {
                Intent i = new Intent(this, LockScreenActivty.class);
                Minimize = false;
                startActivity(i);
                Lock = false;
            } else {
                // Lock is set but Minimize is false: Minimize is re-armed so a later resume can
                // lock again, then the order loads as usual.
                Minimize = true;
                if (needRefresh) {
                    refreshScreen = true;
                }
                // Restarts this screen for the same id. finish() does not leave onResume, so the
                // rest of this method, including the request below, still runs on this finishing
                // instance.
                if (refreshScreen) {
                    refreshScreen = false;
                    Minimize = false;
                    Intent i = new Intent(this, OrderDetail.class);
                    i.putExtra("id", id);
                    startActivity(i);
                    finish();
                }
                //hide
                light.setVisibility(View.GONE);

                // load address from shared pref
                originAddress = Dashboard.getPREF_Address(this);
                originCity = Dashboard.getPREF_City(this);
                // isAddressFound needs both the stored city and the stored address to be
                // non-empty. Either one missing clears it.
                if (originCity != null && originCity.length() > 0 && originAddress != null && originAddress.length() > 0) {
                    isAddressFound = true;
                } else {
                    isAddressFound = false;
                }

                // The static flag is cleared before relaunching, so the new instance's onResume
                // does not relaunch again.
                if (isRefreshRequired) {
                    isRefreshRequired = false;
                    Intent i = new Intent(this, OrderDetail.class);
                    i.putExtra("id", id);
                    startActivity(i);
                    finish();
                }


                // A new service and request are made on every resume, not only when the screen
                // first opens.
                ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
                Call<OrderDetailMainResponse> call = apiService.getOrderDetail(SharedPreferenceClass.getValue("dokaanToken", ""), id, "0");

                // Retrofit on Android delivers this callback on the main thread, so views are
                // updated directly.
                call.enqueue(new Callback<OrderDetailMainResponse>() {
                    @Override
                    public void onResponse(Call<OrderDetailMainResponse> call, retrofit2.Response<OrderDetailMainResponse> response) {
                        Log.i("API Response", "Response Code: " + response.code());
                        Log.i("API Response", "Response Headers: " + response.headers().toString());

                        // A non-2xx response only shows a toast with the numeric code, such as
                        // "500". Nothing is rendered, and the dialog is left to the 15-second
                        // timer.
                        if (response.isSuccessful()) {
                            ApiResponse<OrderDetailMainResponse> apiResponse = new ApiResponse<>(response.body());
                            OrderDetailMainResponse mainResponse = apiResponse.getData();

                            // A null wrapped body leaves the screen unfilled with no message; the
                            // timer still closes the dialog.
                            if (apiResponse.getData() != null) {
                                // Every step below sits in one try. Any uncaught exception, such
                                // as a null getter result or an amount Double.parseDouble cannot
                                // read, skips all later steps for this response. progressDialog is
                                // then dismissed.
                                try {
                                    List<OrderDetailProducts> orderDetailLists = new ArrayList<>();

                                    String customerName = mainResponse.getData().getOrder_detail().getCustomerName();
                                    try {
                                        // loadSheetId changes only when the response has one;
                                        // otherwise it keeps its previous value on this instance.
                                        if (mainResponse.getData().getOrder_detail().getLoadSheetId() != null) {
                                            try {
                                                loadSheetId = String.valueOf(mainResponse.getData().getOrder_detail().getLoadSheetId());
                                            } catch (Exception ex) {
                                                loadSheetId = "0";
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // stWeight is static, so the last order loaded on any instance
                                    // sets it. A null weight keeps the previous order's value.
                                    if (mainResponse.getData().getOrder_detail().getWeight() != null) {
                                        stWeight = mainResponse.getData().getOrder_detail().getWeight();
                                    }

                                    try {
                                        String stGatewayId = mainResponse.getData().getOrder_detail().getGatewayId();
                                        // Only a non-empty gateway id replaces the field. An
                                        // absent one keeps the default "0", so the status checks
                                        // below treat the order like gateway "0".
                                        if (stGatewayId != null && stGatewayId.length() > 0) {
                                            gateway_id = stGatewayId;
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }


                                    // Pieces stays "1" unless the response gives a value.
                                    if (mainResponse.getData().getOrder_detail().getPieces() != null) {
                                        stPieces = mainResponse.getData().getOrder_detail().getPieces();
                                    }

                                    if (mainResponse.getData().getOrder_detail().getSpecialInstruction() != null) {
                                        stSpecial_instruction = mainResponse.getData().getOrder_detail().getSpecialInstruction();
                                    }

                                    String paymentLink = mainResponse.getData().getOrder_detail().getPaymentLink();
                                    // The text "null" counts as no link, the same as null or
                                    // empty. In that case the whole link row is hidden.
                                    if (paymentLink != null && paymentLink.length() > 0 && !paymentLink.equals("null")) {
                                        isLinkGen = true;
                                        rvPL.setVisibility(View.VISIBLE);
                                        paymentlink.setText(paymentLink);
                                        try {
                                            generatedAt.setText("Generated at: " + mainResponse.getData().getOrder_detail().getPayment_link_created_at());
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        try {
                                            String stExp = mainResponse.getData().getOrder_detail().getPayment_link_expired_at();
                                            // A conversion failure is caught here and leaves the
                                            // expiry label as it was.
                                            stExp = dateFormat_month_eng("yyyy-MM-dd HH:mm", "dd MMM yy • hh:mm aa", stExp);
                                            expiryDate.setText("Expiry date: " + stExp);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        //payment status
                                        String stType = "cod";
                                        try {
                                            stType = mainResponse.getData().getOrder_detail().getPaymentMode();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        // Any mode containing "cod", in any case, shows as unpaid
                                        // in red. Every other mode shows as paid in green and
                                        // hides the copy icon.
                                        if (stType.toLowerCase().contains("cod")) {
                                            paymentLinkStatus.setText("Not Paid");
                                            paymentLinkStatus.setTextColor(Color.parseColor("#b30000"));
                                        } else {
                                            copyN.setVisibility(View.GONE);
                                            paymentLinkStatus.setText("Paid");
                                            paymentLinkStatus.setTextColor(Color.parseColor("#008000"));
                                        }

                                    } else {
                                        rvPL.setVisibility(View.GONE);
                                    }

                                    try{
                                        // Only a POD value longer than 4 characters is loaded. The
                                        // placeholder shows while Glide fetches it.
                                        if(mainResponse.getData().getOrder_detail().getPOD() != null && mainResponse.getData().getOrder_detail().getPOD().length() > 4){
                                            String pod = mainResponse.getData().getOrder_detail().getPOD();
                                            Glide.with(OrderDetail.this).load(pod).placeholder(R.drawable.load).into(imvReturn);
                                            proofOfReturn.setVisibility(View.VISIBLE);
                                        }else {
                                            proofOfReturn.setVisibility(View.GONE);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    if (mainResponse.getData().getOrder_detail().getInstructions() != null) {
                                        String purchaseDetails = mainResponse.getData().getOrder_detail().getInstructions();
                                        if (purchaseDetails != null) {
                                            purchaseDetails = purchaseDetails.trim();
                                        }
                                        // Instructions that are blank after trimming leave
                                        // detailsRv as laid out. Only a null value hides it.
                                        if (purchaseDetails != null && purchaseDetails.length() > 0) {
                                            detailsRv.setVisibility(View.VISIBLE);
                                            tvDetails.setText(purchaseDetails);
                                        }
                                    } else {
                                        detailsRv.setVisibility(View.GONE);
                                    }


                                    // A null city throws here and ends rendering through the outer
                                    // catch.
                                    if (mainResponse.getData().getOrder_detail().getCustomerCity().length() > 0) {
                                        String cityName = mainResponse.getData().getOrder_detail().getCustomerCity();
                                        loadNewCites(false, cityName);
                                    }

                                    if (mainResponse.getData().getOrder_detail().getExternalReferenceNo() != null){
                                        String Ref_Nnumber = mainResponse.getData().getOrder_detail().getExternalReferenceNo();
                                        // A null reference number leaves rvRef as laid out; an
                                        // empty one hides it.
                                        if(Ref_Nnumber != null && Ref_Nnumber.length() > 0){
                                            rvRef.setVisibility(View.VISIBLE);
                                            tvRefNumber.setText(Ref_Nnumber);
                                        }else{
                                            rvRef.setVisibility(View.GONE);
                                        }
                                    }



                                    stReceiver_name = customerName;
                                    String details = mainResponse.getData().getOrder_detail().getCustomerAddress();
                                    stReceiver_address = details;
                                    String cityName = mainResponse.getData().getOrder_detail().getCustomerCity();
                                    if (mainResponse.getData().getOrder_detail().getBarcodeImg() != null) {
                                        barcode_img = mainResponse.getData().getOrder_detail().getBarcodeImg();
                                    }
                                    stReceiverCity = cityName;
                                    placedAt = mainResponse.getData().getOrder_detail().getCreatedAt();
                                    DeliveredAt=mainResponse.getData().getOrder_detail().getDeliveredAt();
                                    // The accepted time takes the creation time, the same source
                                    // as placedAt.
                                    AcceptedAt=mainResponse.getData().getOrder_detail().getCreatedAt();
                                    CancelledAt=mainResponse.getData().getOrder_detail().getCancelledAt();
                                    ShippedAt=mainResponse.getData().getOrder_detail().getShippedAt();
                                    stDestination = cityName;
                                    sPhone = mainResponse.getData().getOrder_detail().getCustomerNumber();
                                    stReceiver_phone = sPhone;
                                    // From here on placedAt holds the display text, not the server
                                    // value.
                                    placedAt = dateFormat("yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy hh:mm aaa", placedAt);
                                    tvDate.setText(placedAt);
                                    // The status id is kept as text; every status branch below
                                    // compares strings.
                                    sStatus = String.valueOf(mainResponse.getData().getOrder_detail().getStatusId());
                                    // Shows the server status text at once. With a tracking number
                                    // it is hidden again until a tracking status arrives.
                                    if (mainResponse.getData().getOrder_detail().getStatus() != null) {
                                        updatedStatusOnFireStore = mainResponse.getData().getOrder_detail().getStatus();
                                        loadingBar.setVisibility(View.GONE);
                                        Status.setVisibility(View.VISIBLE);
                                        Status.setText(updatedStatusOnFireStore);
                                    }

                                    // A null tracking number throws here. A non-empty one swaps
                                    // the status text for the spinner, hides the action bar and
                                    // clears stOrigin.
                                    if (mainResponse.getData().getOrder_detail().getTrackingNumber().length() > 0) {
                                        loadingBar.setVisibility(View.VISIBLE);
                                        Status.setVisibility(View.GONE);
                                        try {
                                            trackingNumber = mainResponse.getData().getOrder_detail().getTrackingNumber();
                                        } catch (Exception ex) {
                                            trackingNumber = "00";
                                        }
                                        stOrigin = "";
                                        bottomRv.setVisibility(View.GONE);
                                        loadTrackingInfo();
                                        // Set just before the check, so the payment block below
                                        // always runs when a tracking number exists.
                                        showPaymentInfo = true;

                                        try {
                                            loadsheet = mainResponse.getData().getTracking_response().getPdfLink();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (showPaymentInfo) {
                                            paymentRv.setVisibility(View.VISIBLE);
                                            // With no tracking response the order's own delivery
                                            // fee is used instead.
                                            try{
                                                deliveryChargesMerchant = String.valueOf(mainResponse.getData().getTracking_response().getDeliveryCharges());
                                            }catch (Exception e){
                                                deliveryChargesMerchant = String.valueOf(mainResponse.getData().getOrder_detail().getDeliveryFee());
                                            }
                                            dc = deliveryChargesMerchant;
                                            // Uses US grouping: 1250 becomes "Rs.1,250" and 1250.5
                                            // becomes "Rs.1,250.5". A value parseDouble cannot
                                            // read ends rendering.
                                            tvDeliveryChargesMerchant.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(deliveryChargesMerchant)));
                                            isPaymentDataFound = true;
                                            // Each of the four values below changes only when it
                                            // is non-null and non-empty. Otherwise it keeps the
                                            // value from an earlier load on this instance, or "0"
                                            // the first time.
                                            if(mainResponse.getData().getTracking_response().getUpfrontPercentage() != null && mainResponse.getData().getTracking_response().getUpfrontPercentage().length() > 0) {
                                                try {
                                                    upfront_percentage = String.valueOf(mainResponse.getData().getTracking_response().getUpfrontPercentage());
                                                } catch (Exception e) {
                                                    try {
                                                        upfront_percentage = String.valueOf(0);
                                                    }catch (Exception ex){
                                                        ex.printStackTrace();
                                                    }
                                                    e.printStackTrace();
                                                }
                                            }
                                            if(mainResponse.getData().getTracking_response().getReservePercentage() != null && mainResponse.getData().getTracking_response().getReservePercentage().length() > 0) {
                                                try {
                                                    reserve_percentage = String.valueOf(mainResponse.getData().getTracking_response().getReservePercentage());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if(mainResponse.getData().getTracking_response().getReserveAmount() != null && mainResponse.getData().getTracking_response().getReserveAmount().length() > 0) {
                                                try {
                                                    reserve_amount = String.valueOf(mainResponse.getData().getTracking_response().getReserveAmount());
                                                } catch (Exception e) {
                                                    try {
                                                        reserve_amount = String.valueOf(mainResponse.getData().getTracking_response().getReserveAmount());
                                                    }catch (Exception ex){
                                                        ex.printStackTrace();
                                                    }
                                                    e.printStackTrace();
                                                }
                                            }
                                            if(mainResponse.getData().getTracking_response().getUpfrontPayment() != null && mainResponse.getData().getTracking_response().getUpfrontPayment().length() > 0) {
                                                try {
                                                    upfront_payment = String.valueOf(mainResponse.getData().getTracking_response().getUpfrontPayment());
                                                } catch (Exception e) {
                                                    try {
                                                        upfront_payment = String.valueOf(mainResponse.getData().getTracking_response().getUpfrontPayment());
                                                    }catch (Exception ex){
                                                        ex.printStackTrace();
                                                    }
                                                    e.printStackTrace();
                                                }
                                            }

                                            if(mainResponse.getData().getTracking_response().getReverseId() != null){
                                                try{
                                                    reverse_id = mainResponse.getData().getTracking_response().getReverseId();
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }

                                            // With reverse id "0" the reserve and upfront figures
                                            // are shown: reserve amount "350" at "5" gives
                                            // "Rs.350" and "(5%)". Any other id shows "Rs.0" with
                                            // "(%)" and leaves the upfront labels unchanged.
                                            if(reverse_id != null && reverse_id.equals("0")){
                                                tvReserve.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(reserve_amount)));
                                                tvReservePercentage.setText("(" + reserve_percentage + "%)");
                                                tvUpFront.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(upfront_payment)));
                                                tvUpPercentage.setText("(" + upfront_percentage + "%)");
                                            }else {
                                                tvReserve.setText("Rs.0");
                                                tvReservePercentage.setText("(%)");
                                            }

                                            // Other charges, total and amount paid each update
                                            // their label only when present. oc mirrors other
                                            // charges for use outside this callback.
                                            if(mainResponse.getData().getTracking_response().getOtherCharges() != null && mainResponse.getData().getTracking_response().getOtherCharges().length() > 0) {
                                                otherChargesMerchant = String.valueOf(mainResponse.getData().getTracking_response().getOtherCharges());
                                                oc = otherChargesMerchant;
                                                tvOtherChargesMerchant.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(otherChargesMerchant)));
                                                isPaymentDataFound = true;
                                            }
                                            if(mainResponse.getData().getTracking_response().getTotalAmount() != null && mainResponse.getData().getTracking_response().getTotalAmount().length() > 0){
                                                chequePayableMerchant = String.valueOf(mainResponse.getData().getTracking_response().getTotalAmount());
                                                tvChequePayableMerchant.setText("Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(chequePayableMerchant)));
                                                isPaymentDataFound = true;
                                            }
                                            if(mainResponse.getData().getTracking_response().getAmountPaid() != null && mainResponse.getData().getTracking_response().getAmountPaid().length() > 0){
                                                paidMerchant = String.valueOf(mainResponse.getData().getTracking_response().getAmountPaid());
                                                tvPaidMerchant.setText("Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(paidMerchant)));
                                                isPaymentDataFound = true;
                                            }


                                            String stSettleID = mainResponse.getData().getTracking_response().getSettlementId();

                                            if(mainResponse.getData().getTracking_response().getReverseId() != null){
                                                reverseIdMerchant = mainResponse.getData().getTracking_response().getReverseId();
                                                // A reverse id that is non-empty, not "0" and free
                                                // of "null" marks payment data as found. Otherwise
                                                // reverse_id takes the reserve settlement id when
                                                // there is one.
                                                if(reverseIdMerchant != null && reverseIdMerchant.length() > 0 && !reverseIdMerchant.equals("0") && !reverseIdMerchant.contains("null")) {
                                                    isPaymentDataFound = true;
                                                }else {
                                                    if(mainResponse.getData().getTracking_response().getReserveSettlementId() != null) {
                                                        try {
                                                            reverse_id = mainResponse.getData().getTracking_response().getReserveSettlementId();
                                                            if (reverse_id != null && reverse_id.length() > 0) {
                                                                reverse_id.equals("0");
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }

                                            }


                                            // Writes the same total text again unless the status
                                            // id is "4". A parse failure here is caught locally
                                            // and leaves the earlier text.
                                            if(mainResponse.getData().getTracking_response().getTotalAmount() != null){
                                                try{
                                                    String total = mainResponse.getData().getTracking_response().getTotalAmount();
                                                    String tot = "Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(total));

                                                    if (sStatus != null && (!sStatus.toLowerCase().equals("4"))) {
                                                        tvChequePayableMerchant.setText(tot);

                                                    }
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        // Each entry with a status overwrites the previous one, so
                                        // the last such entry in list order is what stays shown.
                                        // "pickup request sent" (any case, outer spaces ignored)
                                        // and any text containing "Order information received"
                                        // (exact case) both show as "Order is Booked".
                                        if (mainResponse.getData().getTracking_response().getTrackingData() != null && mainResponse.getData().getTracking_response().getTrackingData().size() > 0) {
                                            for (int i = 0; mainResponse.getData().getTracking_response().getTrackingData().size() > i; i++) {
                                                try {
                                                    if (mainResponse.getData().getTracking_response().getTrackingData().get(i).getStatus() != null) {
                                                        latestStatusByTracking = mainResponse.getData().getTracking_response().getTrackingData().get(i).getStatus();
                                                        loadingBar.setVisibility(View.GONE);
                                                        Status.setVisibility(View.VISIBLE);
                                                        if (latestStatusByTracking.toLowerCase().trim().equals("pickup request sent")) {
                                                            latestStatusByTracking = "Order is Booked";
                                                        } else if (latestStatusByTracking.contains("Order information received")) {
                                                            latestStatusByTracking = "Order is Booked";
                                                        }
                                                        Status.setText(latestStatusByTracking);
                                                    }

                                                } catch (Exception e) {
                                                    loadingBar.setVisibility(View.GONE);
                                                    Status.setVisibility(View.VISIBLE);
                                                    Status.setText(getResources().getString(R.string.see_tracking));
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            // no tracking entries: fall back to the courier status
                                            try {
                                                // The courier status is renamed by the same rules
                                                // but is not written to Status. The label keeps its
                                                // earlier text or gets it from the status-id branch
                                                // below. A null courier status is caught and leaves
                                                // the spinner showing with Status hidden.
                                                latestStatusByTracking = mainResponse.getData().getTracking_response().getCourierStatus();
                                                if (latestStatusByTracking.toLowerCase().trim().equals("pickup request sent")) {
                                                    latestStatusByTracking = "Order is Booked";
                                                } else if (latestStatusByTracking.contains("Order information received")) {
                                                    latestStatusByTracking = "Order is Booked";
                                                }
                                                loadingBar.setVisibility(View.GONE);
                                                Status.setVisibility(View.VISIBLE);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }


                                    // COD price

                                    String Price_Merchant_Home = "";
                                    // The COD price comes from the tracking response. The order
                                    // amount stands in only if reading it throws, for example when
                                    // there is no tracking response.
                                    try {
                                        Price_Merchant_Home =  String.valueOf(mainResponse.getData().getTracking_response().getPrice());
                                    }catch (Exception e){
                                        Price_Merchant_Home = String.valueOf(mainResponse.getData().getOrder_detail().getAmount());
                                        e.printStackTrace();
                                    }


                                    // get grand total from order detail
                                    String GT_Price = "0";
                                    // The grand total always comes from the order amount, never
                                    // from the tracking response.
                                    try {
                                        GT_Price =  String.valueOf(mainResponse.getData().getOrder_detail().getAmount());
                                    }catch (Exception e){
                                        GT_Price = "0";
                                        e.printStackTrace();
                                    }

                                    // The collection amount is the COD price, so it follows the
                                    // tracking price when one exists.
                                    stCollection_amount = Price_Merchant_Home;


                                    // show extra charges info
                                    if(mainResponse.getData().getOrder_detail().getExtraChargePercentage()!= null&&mainResponse.getData().getOrder_detail().getExtraChargePercentage().length()>0){

                                        ExtraChargesName=mainResponse.getData().getOrder_detail().getExtraChargeName();
                                        if(ExtraChargesName!= null&&ExtraChargesName.length()>0){

                                            ExtraChargesPercentage = String.valueOf(mainResponse.getData().getOrder_detail().getExtraChargePercentage());
                                            if(ExtraChargesPercentage != null && ExtraChargesPercentage.length() > 0){
                                                Extra.setText("("+ExtraChargesPercentage+"%)");
                                                ExtraCName.setText(ExtraChargesName);
                                            }else{
                                                Extra.setVisibility(View.GONE);
                                                ExtraCName.setVisibility(View.GONE);
                                            }
                                        }else{
                                            Extra.setVisibility(View.GONE);
                                            ExtraCName.setVisibility(View.GONE);
                                        }
                                    }else{
                                        //hide
                                        Extra.setVisibility(View.GONE);
                                        ExtraCName.setVisibility(View.GONE);
                                    }


                                    // contains("1") means any payment status with a 1 digit in it,
                                    // such as "1" or "11", counts as paid online.
                                    if (mainResponse.getData().getOrder_detail().getPaymentStatus().length() > 0 &&
                                            mainResponse.getData().getOrder_detail().getPaymentStatus().contains("1")) {
                                        isPaidOnline = true;
                                        payment.setText(R.string.onlinePaid);

                                        // show transaction id
                                        try{
                                            paymentTrx.setText(mainResponse.getData().getOrder_detail().getTransactionId());
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                    sOrderId = mainResponse.getData().getOrder_detail().getOrderId();
                                    orderDetailLists = mainResponse.getData().getOrder_detail().getItems();

                                    // The delivery fee is shown without parsing or grouping. 1250
                                    // shows as "Rs.1250", unlike the "Rs.1,250" of the merchant
                                    // delivery charge.
                                    String deliveryFeeText = String.valueOf(mainResponse.getData().getOrder_detail().getDeliveryFee());
                                    DeliveryCharges.setText("Rs."+deliveryFeeText);

                                    // The number gets US grouping between the R.string.rs prefix
                                    // and the R.string.emptyRs suffix. A price parseDouble cannot
                                    // read ends rendering here, before the totals and the name are
                                    // set.
                                    String merchantPriceText = getResources().getString(R.string.rs) +
                                            NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(Price_Merchant_Home)) +
                                            getResources().getString(R.string.emptyRs);

                                    String grandTotalText = getResources().getString(R.string.rs) +
                                            NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(GT_Price)) +
                                            getResources().getString(R.string.emptyRs);

                                    GrandTotal.setText(grandTotalText);
                                    tvCodPriceMerchant.setText(merchantPriceText);
                                    name.setText(customerName);


                                    //hide bottom bar when the order is shipped via us
                                    if(mainResponse.getData().getOrder_detail().getShippedViaUs().toLowerCase().equals("true")){
                                        bottomRv.setVisibility(View.GONE);
                                    }
                                    address.setText(details + ", " + cityName);
                                    // Both branches show the same text: "+92" becomes "0", so
                                    // "+92300..." shows as "0300...". Numbers without "+92" are
                                    // shown unchanged.
                                    if (sPhone.contains("+")) {
                                        String phone = sPhone.substring(1);
                                        number.setText(sPhone.replace("+92", "0"));
                                    } else {
                                        number.setText(sPhone.replace("+92", "0"));
                                    }

                                    // Status ids are compared as text, and this contains-check
                                    // runs before the exact matches. Any id with a 0 digit, such
                                    // as "0", "10" or "20", takes this pending path. statusInt is
                                    // parsed and then forced to 1. performClick fires Positive's
                                    // click listener as if the user had tapped it.
                                    if (sStatus.contains("0")) {
                                        statusInt = Integer.parseInt(sStatus);
                                        sStatus = getResources().getString(R.string.pending);
                                        Status.setText("Pending");
                                        Positive.setText(getString(R.string.shipped));
                                        Negtive.setText(R.string.notShipped);
                                        statusInt = 1;
                                        Positive.performClick();
                                    } else if (sStatus.equals("1")) {
                                        statusInt = Integer.parseInt(sStatus);
                                        sStatus = getResources().getString(R.string.pending);
                                        light.setBackground(getResources().getDrawable(R.drawable.green));
                                        Positive.setText(getString(R.string.shipped));

                                        // In this path, id "1" labels the negative action as
                                        // cancel. Id "0" and the unlocked path use not-shipped.
                                        Negtive.setText(R.string.cancel);
                                        Status.setText("Pending");
                                        Positive.performClick();
                                    } else if (sStatus.equals("2")) {
                                        statusInt = Integer.parseInt(sStatus);
                                        light.setBackground(getResources().getDrawable(R.drawable.red));
                                        sStatus = getResources().getString(R.string.dec);
                                        v.setVisibility(View.GONE);
                                        Positive.setVisibility(View.GONE);
                                        Negtive.setVisibility(View.GONE);
                                        bottomRv.setVisibility(View.GONE);
                                        Status.setText("Cancelled");
                                    } else if (sStatus.equals("3") || sStatus.equals("13")) {
                                        statusInt = Integer.parseInt(sStatus);
                                        light.setBackground(getResources().getDrawable(R.drawable.green));
                                        sStatus = getResources().getString(R.string.shipped);
                                        v.setVisibility(View.GONE);
                                        // && binds tighter than ||, so this reads "gateway_id is
                                        // "0", or gateway_id is "1"". Those two gateways keep the
                                        // manual Delivered and Not delivered actions; any other
                                        // gateway hides every action.
                                        if (gateway_id != null && gateway_id.equals("0") || gateway_id != null && gateway_id.equals("1")) {
                                            Positive.setText(getString(R.string.delivered));
                                            Negtive.setText(getString(R.string.notDeliverd));
                                        } else {
                                            v.setVisibility(View.GONE);
                                            Positive.setVisibility(View.GONE);
                                            bottomRv.setVisibility(View.GONE);
                                            Negtive.setVisibility(View.GONE);
                                        }
                                        Status.setText("In Transit");
                                    } else if (sStatus.equals("8")) {
                                        statusInt = Integer.parseInt(sStatus);
                                        light.setBackground(getResources().getDrawable(R.drawable.red));
                                        sStatus = getResources().getString(R.string.cancel);
                                        v.setVisibility(View.GONE);
                                        Positive.setVisibility(View.GONE);
                                        bottomRv.setVisibility(View.GONE);
                                        Status.setText("Cancelled");
                                        Negtive.setVisibility(View.GONE);
                                    } else if (sStatus.equals("5")) {
                                        light.setBackground(getResources().getDrawable(R.drawable.green));
                                        statusInt = Integer.parseInt(sStatus);
                                        sStatus = getResources().getString(R.string.delivered);
                                        v.setVisibility(View.GONE);
                                        Positive.setVisibility(View.GONE);
                                        Negtive.setVisibility(View.GONE);
                                        bottomRv.setVisibility(View.GONE);
                                        Status.setText("Delivered");
                                    } else if (sStatus.equals("11")) {
                                        // Status "11" splits on gateway. A gateway other than "0"
                                        // and "1" gets the read-only view with the shipment
                                        // download row enabled. "0" and "1" get the shipped view
                                        // with Delivered and Not delivered actions.
                                        if (gateway_id != null && gateway_id.length() > 0 && !gateway_id.equals("0") && !gateway_id.equals("1")) {
                                            light.setBackground(getResources().getDrawable(R.drawable.green));
                                            v.setVisibility(View.GONE);
                                            Positive.setVisibility(View.GONE);
                                            Negtive.setVisibility(View.GONE);
                                            bottomRv.setVisibility(View.GONE);
                                            statusRv.setEnabled(true);
                                            statusRv.setClickable(true);
                                            shipmentDownload.setVisibility(View.VISIBLE);
                                            if(updatedStatusOnFireStore != null){
                                                updatedStatusOnFireStore = updatedStatusOnFireStore.toLowerCase();
                                                // The match ignores case because the text was
                                                // lowercased just above, and the field keeps the
                                                // lowercased value. A null server status leaves
                                                // download's visibility as laid out.
                                                if(updatedStatusOnFireStore.contains("delivered") || updatedStatusOnFireStore.contains("cancelled") || updatedStatusOnFireStore.contains("return in process") ||
                                                        updatedStatusOnFireStore.contains("refused by consignee") || updatedStatusOnFireStore.contains("returned") ){
                                                    download.setVisibility(View.GONE);
                                                }else {
                                                    download.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        } else {
                                            statusInt = Integer.parseInt(sStatus);
                                            light.setBackground(getResources().getDrawable(R.drawable.green));
                                            sStatus = getResources().getString(R.string.shipped);
                                            v.setVisibility(View.GONE);
                                            Positive.setText(getString(R.string.delivered));
                                            Negtive.setText(getString(R.string.notDeliverd));
                                            Status.setText("Shipped");
                                        }
                                    }
                                    // Every status id reaches this line. An id that no branch
                                    // above matched, such as "4" or "12", leaves the buttons, the
                                    // light and the status text as earlier steps set them.
                                    OrderId.setText(getResources().getString(R.string.orderid) + " " + sOrderId);
                                    // Fresh lists replace the previous ones, so a reload does not
                                    // add this order's items to the last one's. With no items the
                                    // old lists stay as they were. A null item list throws on
                                    // size() and ends rendering through the catch below.
                                    if (orderDetailLists.size() > 0) {
                                        ids = new ArrayList<>();
                                        Size = new ArrayList<>();
                                        colors = new ArrayList<>();
                                        count = new ArrayList<>();
                                        names = new ArrayList<>();
                                        price = new ArrayList<>();
                                        VariantIdList = new ArrayList<>();
                                        Urls = new ArrayList<>();
                                        ids.clear();
                                        Size.clear();
                                        colors.clear();
                                        count.clear();
                                        names.clear();
                                        price.clear();
                                        VariantIdList.clear();
                                        Urls.clear();


                                        // One pass per item adds exactly one entry per item to
                                        // ids, Size, colors, count, names, price, Urls and
                                        // hasVariantList, so they stay in step. VariantIdList
                                        // grows only for real variants, so its indexes do not
                                        // match the other lists.
                                        for (int i = 0; i < orderDetailLists.size(); i++) {
                                            ids.add(orderDetailLists.get(i).getProductId());
                                            Size.add(orderDetailLists.get(i).getSize());
                                            colors.add(orderDetailLists.get(i).getColor());
                                            try {
                                                // If reading the quantity throws, the item counts as
                                                // "1" so count stays as long as ids.
                                                count.add(orderDetailLists.get(i).getQuantity());
                                            } catch (Exception e) {
                                                count.add("1");
                                                e.printStackTrace();
                                            }
                                            names.add(orderDetailLists.get(i).getName());
                                            price.add(orderDetailLists.get(i).getPrice());
                                            // A variant id counts as real only when it is
                                            // non-empty and does not contain "digi_id". Otherwise
                                            // the item is flagged "false" and hasVariants is left
                                            // as it was.
                                            if (orderDetailLists.get(i).getVariantId() != null && orderDetailLists.get(i).getVariantId().length() > 0) {
                                                String stVID = orderDetailLists.get(i).getVariantId();

                                                // checking if variant id contains digi id.
                                                if (stVID.contains("digi_id")) {
                                                    hasVariantList.add("false");
                                                } else {
                                                    hasVariantList.add("true");
                                                    hasVariants = true;
                                                    VariantIdList.add(stVID);
                                                }
                                            } else {
                                                hasVariantList.add("false");
                                            }


                                            String api = orderDetailLists.get(i).getImage();
                                            // Urls must stay as long as ids, so a null image adds
                                            // a single space instead of skipping the item.
                                            if (api != null) {


                                                // For a comma-separated value only the part before
                                                // the first comma is added; "a.jpg,b.jpg" adds
                                                // "a.jpg".
                                                if (api.contains(",")) {
                                                    String[] after = api.split(",");
                                                    String url = after[0];
                                                    url.replace("[", "");
                                                    url.replace("]", "");
                                                    Urls.add(url);
                                                } else {
                                                    api.replace("[", "");
                                                    api.replace("]", "");
                                                    Urls.add(api);
                                                }
                                            } else {
                                                Urls.add(" ");
                                            }
                                            // Runs once per item, after all of that item's entries
                                            // are added, so each call sees lists of equal length.
                                            setAdapter();
                                        }

                                    }

                                    // progressdialog closes here only when at least one item was
                                    // read. With no items, an exception or a failed call, the
                                    // 15-second timer below closes it.
                                    if (ids.size() > 0) {
                                        progressdialog.dismiss();
                                    }

                                } catch (Exception e) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText(OrderDetail.this, String.valueOf(response.code()), Toast.LENGTH_LONG).show();
                        }
                    }

                    // showError runs for every failure. An IOException, a network-level failure,
                    // is only reported to the user. An HttpException also logs its code and error
                    // body; anything else logs its message. The dialog is left to the 15-second
                    // timer.
                    @Override
                    public void onFailure(Call<OrderDetailMainResponse> call, Throwable t) {
                        showError(OrderDetail.this, "");
                        if (!(t instanceof IOException)) {
                            if (t instanceof HttpException) {
                                HttpException httpException = (HttpException) t;
                                int responseCode = httpException.code();
                                String errorBody = null;
                                try {
                                    errorBody = httpException.response().errorBody().string();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Log.e("Response Code", String.valueOf(responseCode));
                                Log.e("Error Response Body", errorBody);
                            } else {
                                Log.e("Unknown Error", t.getMessage());
                            }
                        }
                    }
                });


                // Runs alongside the order request with no ordering between the two, so
                // isCourierRegistered may still be false while the order is already on screen.
                db.document("Business/" + UserPhone + "/").get()
                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(Task<DocumentSnapshot> task) {
                                if (task.isSuccessful()) {
                                    DocumentSnapshot document = task.getResult();
                                    if (document != null && document.exists()) {

                                        // courier_status takes precedence. Its mere presence marks
                                        // the courier as registered. Its value "1" stores shipment
                                        // as allowed, and any other value stores it as not
                                        // allowed. trax_status is read only when courier_status is
                                        // absent.
                                        if (document.contains("courier_status")) {

                                            // Each status field must hold a non-null string;
                                            // another type or a null value throws inside this
                                            // listener.
                                            String cStatus = (String) document.get("courier_status");
                                            isCourierRegistered = true;
                                            if (cStatus.equalsIgnoreCase("1")) {
                                                Dashboard.setPREF_isShippment_Allowed(OrderDetail.this, "true");
                                            } else {
                                                Dashboard.setPREF_isShippment_Allowed(OrderDetail.this, "false");
                                            }
                                        } else if (document.contains("trax_status")) {
                                            String cStatus = (String) document.get("trax_status");
                                            if (cStatus.equalsIgnoreCase("1")) {
                                                isCourierRegistered = true;
                                            }
                                        }

                                        // swyft_status and movex_status are checked independently
                                        // of the fields above. Only "1", in any case, marks the
                                        // courier as registered. This listener only ever sets the
                                        // flag to true.
                                        if (document.contains("swyft_status")) {
                                            String cStatus = (String) document.get("swyft_status");
                                            if (cStatus.equalsIgnoreCase("1")) {
                                                isCourierRegistered = true;
                                            }
                                        }

                                        if (document.contains("movex_status")) {
                                            String cStatus = (String) document.get("movex_status");
                                            if (cStatus.equalsIgnoreCase("1")) {
                                                isCourierRegistered = true;
                                            }
                                        }


                                    }
                                }
                            }
                        });


                // Handler() binds to the looper of the thread running onResume, the main thread,
                // so the runnable runs there.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {


                        // give up waiting if the order is still loading
                        try {
                            if (progressdialog != null && progressdialog.isShowing()) {
                                Toast.makeText(OrderDetail.this, "Please connect to internet and try again", Toast.LENGTH_LONG).show();
                                progressdialog.dismiss();

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 15000);

            }
        } else {


            // Same loading steps as the locked path, with small differences in payment-link,
            // tracking, status and gateway handling.
            if (needRefresh) {
                refreshScreen = true;
            }
            if (refreshScreen) {
                refreshScreen = false;
                Minimize = false;
                Intent i = new Intent(this, OrderDetail.class);
                i.putExtra("id", id);
                startActivity(i);
                finish();
            }
            //hide
            light.setVisibility(View.GONE);

            // load address from shared pref
            originAddress = Dashboard.getPREF_Address(this);
            originCity = Dashboard.getPREF_City(this);
            if (originCity != null && originCity.length() > 0 && originAddress != null && originAddress.length() > 0) {
                isAddressFound = true;
            } else {
                isAddressFound = false;
            }

            // This restart also clears Minimize on the finishing instance.
            if (isRefreshRequired) {
                isRefreshRequired = false;
                Minimize = false;
                Intent i = new Intent(this, OrderDetail.class);
                i.putExtra("id", id);
                startActivity(i);
                finish();
            }


            ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
            Call<OrderDetailMainResponse> call = apiService.getOrderDetail(SharedPreferenceClass.getValue("dokaanToken", ""), id, "0");

            call.enqueue(new Callback<OrderDetailMainResponse>() {
                @Override
                public void onResponse(Call<OrderDetailMainResponse> call, retrofit2.Response<OrderDetailMainResponse> response) {
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());

                    if (response.isSuccessful()) {
                        ApiResponse<OrderDetailMainResponse> apiResponse = new ApiResponse<>(response.body());
                        OrderDetailMainResponse mainResponse = apiResponse.getData();

                        if (apiResponse.getData() != null) {
                            try {
                                List<OrderDetailProducts> orderDetailLists = new ArrayList<>();

                                String customerName = mainResponse.getData().getOrder_detail().getCustomerName();
                                try {
                                    if (mainResponse.getData().getOrder_detail().getLoadSheetId() != null) {
                                        try {
                                            loadSheetId = String.valueOf(mainResponse.getData().getOrder_detail().getLoadSheetId());
                                        } catch (Exception ex) {
                                            loadSheetId = "0";
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                if (mainResponse.getData().getOrder_detail().getWeight() != null) {
                                    stWeight = mainResponse.getData().getOrder_detail().getWeight();
                                }

                                // Starts empty, so an exception while reading the link counts as
                                // no link and hides the row.
                                String paymentLink = "";
                                try{
                                    paymentLink = mainResponse.getData().getOrder_detail().getPaymentLink();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                if (paymentLink != null && paymentLink.length() > 0 && !paymentLink.equals("null")) {
                                    rvPL.setVisibility(View.VISIBLE);
                                    isLinkGen = true;
                                    paymentlink.setText(paymentLink);
                                    try {
                                        generatedAt.setText("Generated at: " + mainResponse.getData().getOrder_detail().getPayment_link_created_at());
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    try {
                                        String stExp = mainResponse.getData().getOrder_detail().getPayment_link_expired_at();

                                        stExp = dateFormat_month_eng("yyyy-MM-dd HH:mm", "dd MMM yy • hh:mm aa", stExp);
                                        expiryDate.setText("Expiry date: " + stExp);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    //payment status
                                    String stType = "cod";
                                    try {
                                        stType = mainResponse.getData().getOrder_detail().getPaymentMode();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // Same test as the locked path. Here a paid link also hides
                                    // its expiry, creation time and link text.
                                    if (stType.toLowerCase().contains("cod")) {
                                        paymentLinkStatus.setText("Not Paid");
                                        paymentLinkStatus.setTextColor(Color.parseColor("#b30000"));
                                    } else {
                                        paymentLinkStatus.setText("Paid");
                                        paymentLinkStatus.setTextColor(Color.parseColor("#008000"));
                                        expiryDate.setVisibility(View.GONE);
                                        generatedAt.setVisibility(View.GONE);
                                        paymentlink.setVisibility(View.GONE);
                                    }

                                } else {
                                    rvPL.setVisibility(View.GONE);
                                }


                                if (mainResponse.getData().getOrder_detail().getPieces() != null) {
                                    stPieces = mainResponse.getData().getOrder_detail().getPieces();
                                }

                                if (mainResponse.getData().getOrder_detail().getSpecialInstruction() != null) {
                                    stSpecial_instruction = mainResponse.getData().getOrder_detail().getSpecialInstruction();
                                }

                                if (mainResponse.getData().getOrder_detail().getInstructions() != null) {
                                    String purchaseDetails = mainResponse.getData().getOrder_detail().getInstructions();
                                    if (purchaseDetails != null) {
                                        purchaseDetails = purchaseDetails.trim();
                                    }
                                    if (purchaseDetails != null && purchaseDetails.length() > 0) {
                                        detailsRv.setVisibility(View.VISIBLE);
                                        tvDetails.setText(purchaseDetails);
                                    }
                                } else {
                                    detailsRv.setVisibility(View.GONE);
                                }

                                try{
                                    if(mainResponse.getData().getOrder_detail().getPOD() != null && mainResponse.getData().getOrder_detail().getPOD().length() > 4){
                                        String pod = mainResponse.getData().getOrder_detail().getPOD();
                                        Glide.with(OrderDetail.this).load(pod).placeholder(R.drawable.load).into(imvReturn);
                                        proofOfReturn.setVisibility(View.VISIBLE);
                                    }else {
                                        proofOfReturn.setVisibility(View.GONE);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }


                                if (mainResponse.getData().getOrder_detail().getExternalReferenceNo() != null){
                                    String Ref_Nnumber = mainResponse.getData().getOrder_detail().getExternalReferenceNo();
                                    if(Ref_Nnumber != null && Ref_Nnumber.length() > 0){
                                        rvRef.setVisibility(View.VISIBLE);
                                        tvRefNumber.setText(Ref_Nnumber);
                                    }else{
                                        rvRef.setVisibility(View.GONE);
                                    }
                                }



                                stReceiver_name = customerName;
                                String details = mainResponse.getData().getOrder_detail().getCustomerAddress();
                                stReceiver_address = details;
                                String cityName = mainResponse.getData().getOrder_detail().getCustomerCity();
                                if (mainResponse.getData().getOrder_detail().getBarcodeImg() != null) {
                                    barcode_img = mainResponse.getData().getOrder_detail().getBarcodeImg();
                                }
                                stReceiverCity = cityName;
                                placedAt = mainResponse.getData().getOrder_detail().getCreatedAt();
                                DeliveredAt=mainResponse.getData().getOrder_detail().getDeliveredAt();
                                AcceptedAt=mainResponse.getData().getOrder_detail().getCreatedAt();
                                stDestination = cityName;
                                sPhone = mainResponse.getData().getOrder_detail().getCustomerNumber();
                                stReceiver_phone = sPhone;
                                placedAt = dateFormat("yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy hh:mm aaa", placedAt);
                                tvDate.setText(placedAt);
                                sStatus = String.valueOf(mainResponse.getData().getOrder_detail().getStatusId());
                                // In this path the server status is stored but not shown. Status
                                // stays hidden behind the spinner or gets its text from the
                                // status-id branch below.
                                if (mainResponse.getData().getOrder_detail().getStatus() != null) {
                                    updatedStatusOnFireStore = mainResponse.getData().getOrder_detail().getStatus();
                                }

                                // Same as the locked path, except that this path never wrote the
                                // server status text to Status beforehand.
                                if (mainResponse.getData().getOrder_detail().getTrackingNumber().length() > 0) {
                                    loadingBar.setVisibility(View.VISIBLE);
                                    Status.setVisibility(View.GONE);
                                    try {
                                        trackingNumber = mainResponse.getData().getOrder_detail().getTrackingNumber();
                                    } catch (Exception ex) {
                                        trackingNumber = "00";
                                    }
                                    stOrigin = "";
                                    bottomRv.setVisibility(View.GONE);
                                    loadTrackingInfo();
                                    showPaymentInfo = true;

                                    try {
                                        loadsheet = mainResponse.getData().getTracking_response().getPdfLink();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (showPaymentInfo) {
                                        paymentRv.setVisibility(View.VISIBLE);
                                        try{
                                            deliveryChargesMerchant = String.valueOf(mainResponse.getData().getTracking_response().getDeliveryCharges());
                                        }catch (Exception e){
                                            deliveryChargesMerchant = String.valueOf(mainResponse.getData().getOrder_detail().getDeliveryFee());
                                        }
                                        dc = deliveryChargesMerchant;
                                        tvDeliveryChargesMerchant.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(deliveryChargesMerchant)));
                                        isPaymentDataFound = true;
                                        if(mainResponse.getData().getTracking_response().getUpfrontPercentage() != null && mainResponse.getData().getTracking_response().getUpfrontPercentage().length() > 0) {
                                            try {
                                                upfront_percentage = String.valueOf(mainResponse.getData().getTracking_response().getUpfrontPercentage());
                                            } catch (Exception e) {
                                                try {
                                                    upfront_percentage = String.valueOf(0);
                                                }catch (Exception ex){
                                                    ex.printStackTrace();
                                                }
                                                e.printStackTrace();
                                            }
                                        }
                                        if(mainResponse.getData().getTracking_response().getReservePercentage() != null && mainResponse.getData().getTracking_response().getReservePercentage().length() > 0) {
                                            try {
                                                reserve_percentage = String.valueOf(mainResponse.getData().getTracking_response().getReservePercentage());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if(mainResponse.getData().getTracking_response().getReserveAmount() != null && mainResponse.getData().getTracking_response().getReserveAmount().length() > 0) {
                                            try {
                                                reserve_amount = String.valueOf(mainResponse.getData().getTracking_response().getReserveAmount());
                                            } catch (Exception e) {
                                                try {
                                                    reserve_amount = String.valueOf(mainResponse.getData().getTracking_response().getReserveAmount());
                                                }catch (Exception ex){
                                                    ex.printStackTrace();
                                                }
                                                e.printStackTrace();
                                            }
                                        }
                                        if(mainResponse.getData().getTracking_response().getUpfrontPayment() != null && mainResponse.getData().getTracking_response().getUpfrontPayment().length() > 0) {
                                            try {
                                                upfront_payment = String.valueOf(mainResponse.getData().getTracking_response().getUpfrontPayment());
                                            } catch (Exception e) {
                                                try {
                                                    upfront_payment = String.valueOf(mainResponse.getData().getTracking_response().getUpfrontPayment());
                                                }catch (Exception ex){
                                                    ex.printStackTrace();
                                                }
                                                e.printStackTrace();
                                            }
                                        }

                                        if(mainResponse.getData().getTracking_response().getReverseId() != null){
                                            try{
                                                reverse_id = mainResponse.getData().getTracking_response().getReverseId();
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }

                                        if(reverse_id != null && reverse_id.equals("0")){
                                            tvReserve.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(reserve_amount)));
                                            tvReservePercentage.setText("(" + reserve_percentage + "%)");
                                            tvUpFront.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(upfront_payment)));
                                            tvUpPercentage.setText("(" + upfront_percentage + "%)");
                                        }else {
                                            tvReserve.setText("Rs.0");
                                            tvReservePercentage.setText("(%)");
                                        }

                                        if(mainResponse.getData().getTracking_response().getOtherCharges() != null && mainResponse.getData().getTracking_response().getOtherCharges().length() > 0) {
                                            otherChargesMerchant = String.valueOf(mainResponse.getData().getTracking_response().getOtherCharges());
                                            oc = otherChargesMerchant;
                                            tvOtherChargesMerchant.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(otherChargesMerchant)));
                                            isPaymentDataFound = true;
                                        }
                                        if(mainResponse.getData().getTracking_response().getTotalAmount() != null && mainResponse.getData().getTracking_response().getTotalAmount().length() > 0){
                                            chequePayableMerchant = String.valueOf(mainResponse.getData().getTracking_response().getTotalAmount());
                                            tvChequePayableMerchant.setText("Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(chequePayableMerchant)));
                                            isPaymentDataFound = true;
                                        }
                                        if(mainResponse.getData().getTracking_response().getAmountPaid() != null && mainResponse.getData().getTracking_response().getAmountPaid().length() > 0){
                                            paidMerchant = String.valueOf(mainResponse.getData().getTracking_response().getAmountPaid());
                                            tvPaidMerchant.setText("Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(paidMerchant)));
                                            isPaymentDataFound = true;
                                        }


                                        if(mainResponse.getData().getTracking_response().getTotalAmount() != null){
                                            try{
                                                String total = mainResponse.getData().getTracking_response().getTotalAmount();
                                                String tot = "Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(total));

                                                if (sStatus != null && (!sStatus.toLowerCase().equals("4"))) {
                                                    tvChequePayableMerchant.setText(tot);

                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // Entries are renamed as in the locked path, but none is
                                    // written to Status. The last renamed one stays in
                                    // latestStatusByTracking.
                                    if (mainResponse.getData().getTracking_response().getTrackingData() != null && mainResponse.getData().getTracking_response().getTrackingData().size() > 0) {
                                        for (int i = 0; mainResponse.getData().getTracking_response().getTrackingData().size() > i; i++) {
                                            try {
                                                if (mainResponse.getData().getTracking_response().getTrackingData().get(i).getStatus() != null) {
                                                    latestStatusByTracking = mainResponse.getData().getTracking_response().getTrackingData().get(i).getStatus();
                                                    loadingBar.setVisibility(View.GONE);
                                                    Status.setVisibility(View.VISIBLE);
                                                    if (latestStatusByTracking.toLowerCase().trim().equals("pickup request sent")) {
                                                        latestStatusByTracking = "Order is Booked";
                                                    } else if (latestStatusByTracking.contains("Order information received")) {
                                                        latestStatusByTracking = "Order is Booked";
                                                    }
                                                }

                                            } catch (Exception e) {
                                                loadingBar.setVisibility(View.GONE);
                                                Status.setVisibility(View.VISIBLE);
                                                Status.setText(getResources().getString(R.string.see_tracking));
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // no tracking entries: fall back to the courier status
                                        try {
                                            latestStatusByTracking = mainResponse.getData().getTracking_response().getCourierStatus();
                                            if (latestStatusByTracking.toLowerCase().trim().equals("pickup request sent")) {
                                                latestStatusByTracking = "Order is Booked";
                                            } else if (latestStatusByTracking.contains("Order information received")) {
                                                latestStatusByTracking = "Order is Booked";
                                            }
                                            loadingBar.setVisibility(View.GONE);
                                            Status.setVisibility(View.VISIBLE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }


                                // COD price

                                String Price_Merchant_Home = "";
                                try {
                                    Price_Merchant_Home =  String.valueOf(mainResponse.getData().getTracking_response().getPrice());
                                }catch (Exception e){
                                    Price_Merchant_Home = String.valueOf(mainResponse.getData().getOrder_detail().getAmount());
                                    e.printStackTrace();
                                }


                                // get grand total from order detail
                                String GT_Price = "0";
                                try {
                                    GT_Price =  String.valueOf(mainResponse.getData().getOrder_detail().getAmount());
                                }catch (Exception e){
                                    GT_Price = "0";
                                    e.printStackTrace();
                                }

                                stCollection_amount = Price_Merchant_Home;


                                // show extra charges info
                                if(mainResponse.getData().getOrder_detail().getExtraChargePercentage()!= null&&mainResponse.getData().getOrder_detail().getExtraChargePercentage().length()>0){

                                    ExtraChargesName=mainResponse.getData().getOrder_detail().getExtraChargeName();
                                    if(ExtraChargesName!= null&&ExtraChargesName.length()>0){

                                        ExtraChargesPercentage = String.valueOf(mainResponse.getData().getOrder_detail().getExtraChargePercentage());
                                        if(ExtraChargesPercentage != null && ExtraChargesPercentage.length() > 0){
                                            Extra.setText("("+ExtraChargesPercentage+"%)");
                                            ExtraCName.setText(ExtraChargesName);
                                        }else{
                                            Extra.setVisibility(View.GONE);
                                            ExtraCName.setVisibility(View.GONE);
                                        }
                                    }else{
                                        Extra.setVisibility(View.GONE);
                                        ExtraCName.setVisibility(View.GONE);
                                    }
                                }else{
                                    //hide
                                    Extra.setVisibility(View.GONE);
                                    ExtraCName.setVisibility(View.GONE);
                                }


                                if (mainResponse.getData().getOrder_detail().getPaymentStatus().length() > 0 &&
                                        mainResponse.getData().getOrder_detail().getPaymentStatus().contains("1")) {
                                    isPaidOnline = true;
                                    payment.setText(R.string.onlinePaid);

                                    // show transaction id
                                    try{
                                        paymentTrx.setText(mainResponse.getData().getOrder_detail().getTransactionId());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }
                                sOrderId = mainResponse.getData().getOrder_detail().getOrderId();
                                orderDetailLists = mainResponse.getData().getOrder_detail().getItems();

                                String deliveryFeeText = String.valueOf(mainResponse.getData().getOrder_detail().getDeliveryFee());
                                DeliveryCharges.setText("Rs."+deliveryFeeText);

                                String merchantPriceText = getResources().getString(R.string.rs) +
                                        NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(Price_Merchant_Home)) +
                                        getResources().getString(R.string.emptyRs);

                                String grandTotalText = getResources().getString(R.string.rs) +
                                        NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(GT_Price)) +
                                        getResources().getString(R.string.emptyRs);

                                GrandTotal.setText(grandTotalText);
                                tvCodPriceMerchant.setText(merchantPriceText);
                                name.setText(customerName);


                                //hide bottom bar when the order is shipped via us
                                if(mainResponse.getData().getOrder_detail().getShippedViaUs().toLowerCase().equals("true")){
                                    bottomRv.setVisibility(View.GONE);
                                }
                                address.setText(details + ", " + cityName);
                                if (sPhone.contains("+")) {
                                    String phone = sPhone.substring(1);
                                    number.setText(sPhone.replace("+92", "0"));
                                } else {
                                    number.setText(sPhone.replace("+92", "0"));
                                }

                                // As in the locked path, the contains-check on "0" comes first. An
                                // id like "10" or "20" is handled as pending, statusInt ends as 1,
                                // and Positive's click listener is fired.
                                if (sStatus.contains("0")) {
                                    statusInt = Integer.parseInt(sStatus);
                                    sStatus = getResources().getString(R.string.pending);
                                    Status.setText("Pending");
                                    Positive.setText(getString(R.string.shipped));
                                    Negtive.setText(R.string.notShipped);
                                    statusInt = 1;
                                    Positive.performClick();
                                } else if (sStatus.equals("1")) {
                                    statusInt = Integer.parseInt(sStatus);
                                    sStatus = getResources().getString(R.string.pending);
                                    light.setBackground(getResources().getDrawable(R.drawable.green));
                                    Positive.setText(getString(R.string.shipped));
                                    Negtive.setText(R.string.notShipped);
                                    Status.setText("Pending");
                                    Positive.performClick();
                                } else if (sStatus.equals("2")) {
                                    statusInt = Integer.parseInt(sStatus);
                                    light.setBackground(getResources().getDrawable(R.drawable.red));
                                    sStatus = getResources().getString(R.string.dec);
                                    v.setVisibility(View.GONE);
                                    Positive.setVisibility(View.GONE);
                                    Negtive.setVisibility(View.GONE);
                                    bottomRv.setVisibility(View.GONE);
                                    Status.setText("Cancelled");
                                } else if (sStatus.equals("3") || sStatus.equals("13")) {
                                    statusInt = Integer.parseInt(sStatus);
                                    light.setBackground(getResources().getDrawable(R.drawable.green));
                                    // Same gateway test as the locked path. Here gateway_id still
                                    // holds the value from before this response, "0" on a first
                                    // load, because this path assigns it only after the status
                                    // checks.
                                    if (gateway_id != null && gateway_id.equals("0") || gateway_id != null && gateway_id.equals("1")) {
                                        Positive.setText(getString(R.string.delivered));
                                        Negtive.setText(getString(R.string.notDeliverd));
                                    } else {
                                        v.setVisibility(View.GONE);
                                        Positive.setVisibility(View.GONE);
                                        bottomRv.setVisibility(View.GONE);
                                        Negtive.setVisibility(View.GONE);
                                    }
                                    // Unlike the locked path, sStatus ends as the in-transit text
                                    // here.
                                    sStatus = getResources().getString(R.string.in_transit);
                                    Status.setText("In Transit");
                                } else if (sStatus.equals("8")) {
                                    statusInt = Integer.parseInt(sStatus);
                                    light.setBackground(getResources().getDrawable(R.drawable.red));
                                    sStatus = getResources().getString(R.string.cancel);
                                    v.setVisibility(View.GONE);
                                    Positive.setVisibility(View.GONE);
                                    bottomRv.setVisibility(View.GONE);
                                    Status.setText("Cancelled");
                                    Negtive.setVisibility(View.GONE);
                                } else if (sStatus.equals("5")) {
                                    light.setBackground(getResources().getDrawable(R.drawable.green));
                                    statusInt = Integer.parseInt(sStatus);
                                    sStatus = getResources().getString(R.string.delivered);
                                    v.setVisibility(View.GONE);
                                    Positive.setVisibility(View.GONE);
                                    Negtive.setVisibility(View.GONE);
                                    bottomRv.setVisibility(View.GONE);
                                    Status.setText("Delivered");
                                } else if (sStatus.equals("11")) {
                                    // In this path, status "11" with gateway "0" or "1" changes
                                    // nothing on screen.
                                    if (gateway_id != null && gateway_id.length() > 0 && !gateway_id.equals("0") && !gateway_id.equals("1")) {
                                        light.setBackground(getResources().getDrawable(R.drawable.green));
                                        v.setVisibility(View.GONE);
                                        Positive.setVisibility(View.GONE);
                                        Negtive.setVisibility(View.GONE);
                                        bottomRv.setVisibility(View.GONE);
                                        statusRv.setEnabled(true);
                                        statusRv.setClickable(true);
                                        shipmentDownload.setVisibility(View.VISIBLE);
                                        if(updatedStatusOnFireStore != null){
                                            updatedStatusOnFireStore = updatedStatusOnFireStore.toLowerCase();
                                            if(updatedStatusOnFireStore.contains("delivered") || updatedStatusOnFireStore.contains("cancelled") || updatedStatusOnFireStore.contains("return in process") ||
                                                    updatedStatusOnFireStore.contains("refused by consignee") || updatedStatusOnFireStore.contains("returned") ){
                                                download.setVisibility(View.GONE);
                                            }else {
                                                download.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                                OrderId.setText(getResources().getString(R.string.orderid) + " " + sOrderId);
                                if (orderDetailLists.size() > 0) {
                                    ids = new ArrayList<>();
                                    Size = new ArrayList<>();
                                    colors = new ArrayList<>();
                                    count = new ArrayList<>();
                                    names = new ArrayList<>();
                                    price = new ArrayList<>();
                                    VariantIdList = new ArrayList<>();
                                    Urls = new ArrayList<>();
                                    ids.clear();
                                    Size.clear();
                                    colors.clear();
                                    count.clear();
                                    names.clear();
                                    price.clear();
                                    VariantIdList.clear();
                                    Urls.clear();


                                    for (int i = 0; i < orderDetailLists.size(); i++) {
                                        ids.add(orderDetailLists.get(i).getProductId());
                                        Size.add(orderDetailLists.get(i).getSize());
                                        colors.add(orderDetailLists.get(i).getColor());
                                        try {
                                            count.add(orderDetailLists.get(i).getQuantity());
                                        } catch (Exception e) {
                                            count.add("1");
                                            e.printStackTrace();
                                        }
                                        names.add(orderDetailLists.get(i).getName());
                                        price.add(orderDetailLists.get(i).getPrice());
                                        if (orderDetailLists.get(i).getVariantId() != null && orderDetailLists.get(i).getVariantId().length() > 0) {
                                            String stVID = orderDetailLists.get(i).getVariantId();

                                            // checking if variant id contains digi id.
                                            if (stVID.contains("digi_id")) {
                                                hasVariantList.add("false");
                                            } else {
                                                hasVariantList.add("true");
                                                hasVariants = true;
                                                VariantIdList.add(stVID);
                                            }
                                        } else {
                                            hasVariantList.add("false");
                                        }


                                        String api = orderDetailLists.get(i).getImage();
                                        if (api != null) {


                                            if (api.contains(",")) {
                                                String[] after = api.split(",");
                                                String url = after[0];
                                                url.replace("[", "");
                                                url.replace("]", "");
                                                Urls.add(url);
                                            } else {
                                                api.replace("[", "");
                                                api.replace("]", "");
                                                Urls.add(api);
                                            }
                                        } else {
                                            Urls.add(" ");
                                        }
                                        setAdapter();
                                    }

                                }

                                if (ids.size() > 0) {
                                    progressdialog.dismiss();
                                }



                                // In this path gateway_id is set only here, after the status
                                // checks above, so those checks compared the previous value.
                                // Unlike the locked path, a null or empty gateway id is stored as
                                // it comes.
                                gateway_id = mainResponse.getData().getOrder_detail().getGatewayId();
                                // The more button shows only for a non-empty gateway other than
                                // "0" and "1". A null id hides it.
                                if (gateway_id != null && gateway_id.length() > 0 && !gateway_id.equals("0") && !gateway_id.equals("1")) {
                                    more.setVisibility(View.VISIBLE);
                                }else {
                                    more.setVisibility(View.GONE);
                                }

                            } catch (Exception e) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(OrderDetail.this, String.valueOf(response.code()), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<OrderDetailMainResponse> call, Throwable t) {
                    showError(OrderDetail.this, "");
                    if (!(t instanceof IOException)) {
                        if (t instanceof HttpException) {
                            HttpException httpException = (HttpException) t;
                            int responseCode = httpException.code();
                            String errorBody = null;
                            try {
                                errorBody = httpException.response().errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Log.e("Response Code", String.valueOf(responseCode));
                            Log.e("Error Response Body", errorBody);
                        } else {
                            Log.e("Unknown Error", t.getMessage());
                        }
                    }
                }
            });


            // Same business-document check as the locked path, again running alongside the order
            // request.
            db.document("Business/" + UserPhone + "/").get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(Task<DocumentSnapshot> task) {
                            if (task.isSuccessful()) {
                                DocumentSnapshot document = task.getResult();
                                if (document != null && document.exists()) {

                                    if (document.contains("courier_status")) {

                                        String cStatus = (String) document.get("courier_status");
                                        isCourierRegistered = true;
                                        if (cStatus.equalsIgnoreCase("1")) {
                                            Dashboard.setPREF_isShippment_Allowed(OrderDetail.this, "true");
                                        } else {
                                            Dashboard.setPREF_isShippment_Allowed(OrderDetail.this, "false");
                                        }
                                    } else if (document.contains("trax_status")) {
                                        String cStatus = (String) document.get("trax_status");
                                        if (cStatus.equalsIgnoreCase("1")) {
                                            isCourierRegistered = true;
                                        }
                                    }
                                    if (document.contains("swyft_status")) {
                                        String cStatus = (String) document.get("swyft_status");
                                        if (cStatus.equalsIgnoreCase("1")) {
                                            isCourierRegistered = true;
                                        }
                                    }

                                    if (document.contains("movex_status")) {
                                        String cStatus = (String) document.get("movex_status");
                                        if (cStatus.equalsIgnoreCase("1")) {
                                            isCourierRegistered = true;
                                        }
                                    }


                                }
                            }
                        }
                    });

        }
        // Applied after either path. No step in this method or its callbacks makes bottomRv
        // visible, so this hide holds.
        if (!isActionEnababled) {
            bottomRv.setVisibility(View.GONE);
        }
        // Called last, after the restart, lock-screen and request steps, even when finish() was
        // requested above.
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the rvDropRv panel and clears askedForShipmentViaDukaan. Only a press
        // with the panel closed leaves the screen. finish() is called directly instead of
        // super.onBackPressed().
        if (isLocationRvOpens) {
            rvDropRv.setVisibility(View.GONE);
            askedForShipmentViaDukaan = false;
            isLocationRvOpens = false;
        } else {
            Minimize = false;
            finish();
        }
    }

    /**
     * Views are bound and listeners wired first; listeners read view fields only when clicked. The
     * detail request goes out last, and onResponse fills the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_order_detail);
        Intent intent = getIntent();
        hideDropRv = findViewById(R.id.hideDropRv);
        tvOcStatus = findViewById(R.id.tvOcStatus);
        rcvDrop = findViewById(R.id.rcvDrop);
        btnCon = findViewById(R.id.btnCon);
        copyN = findViewById(R.id.copyN);
        rvDaewoo = findViewById(R.id.rvDaewoo);
        tvPCN = findViewById(R.id.tvPCN);
        rvWeb = findViewById(R.id.rvWeb);
        resDetail = findViewById(R.id.resDetail);
        expiryDate = findViewById(R.id.expiryDate);
        generatedAt = findViewById(R.id.generatedAt);
        paymentlink = findViewById(R.id.paymentlink);
        rvPL = findViewById(R.id.rvPL);
        rvPL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("link", paymentlink.getText().toString());
                clipboardManager.setPrimaryClip(clip);
            }
        });

        paymentLinkStatus = findViewById(R.id.paymentLinkStatus);
        advance = findViewById(R.id.advance);
        discount = findViewById(R.id.discount);

        reqOc = findViewById(R.id.reqOc);
        reqOc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only retry sends the confirmation request for this order id; close does nothing.
                new GenericBottomSheet(OrderDetail.this, "Order Confirmation", "Customer will receive automated confirmation whatsapp message, You will be charged Rs.10 per message.", "Send", "Close", true, new WrongOtpCallBacks() {
                    @Override
                    public void retry(int pos) {
                        requestConfirmation(id);
                    }

                    @Override
                    public void close(int pos) {

                    }
                }).show(getSupportFragmentManager(), "genericBottomSheet");
            }
        });

        imvReturn = findViewById(R.id.imvReturn);
        proofOfReturn = findViewById(R.id.proofOfReturn);

        ocInfo = findViewById(R.id.ocInfo);
        ocInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = new Dialog(OrderDetail.this);
                dialog.setContentView(R.layout.order_confirmation_dialog);
                ImageButton close = dialog.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });
        resellerCommision = findViewById(R.id.resCom);
        nameRes = findViewById(R.id.nameRes);
        numberRes = findViewById(R.id.numberRes);
        addressRes = findViewById(R.id.addressRes);
        whatsappRes = findViewById(R.id.whatsAppRes);
        callRes = findViewById(R.id.callRes);
        imvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The large view opens only after a POD link has been loaded.
                if (pod != null && pod.length() > 0) {
                    showImageLarge(pod);
                }
            }
        });

        rvPaymentCheque = findViewById(R.id.pcnRv);
        rvReserveCheque = findViewById(R.id.reservePaymentCheque);
        rvSettledCheque = findViewById(R.id.rcnRv);
        rvReturnedCheque = findViewById(R.id.racRv);

        resRv = findViewById(R.id.resRv);
        tvPaymentCheque = findViewById(R.id.tvSettlementIdMerchant);
        tvReserveCheque = findViewById(R.id.tvRservePaymentCheque);
        tvSettledCheque = findViewById(R.id.tvSettledCheq);
        tvReturnedCheq = findViewById(R.id.returnCheque);

        paymentTrx = findViewById(R.id.paymentTrx);
        btnDown = findViewById(R.id.btnDown);
        tvRefNumber = findViewById(R.id.tvRefNumber);
        rvRef = findViewById(R.id.rvExternal);
        webView = findViewById(R.id.webview);

        nextToTrack = findViewById(R.id.nextToTrack);
        more = findViewById(R.id.more);


        tvUpFront = findViewById(R.id.tvUpront);
        tvUpPercentage = findViewById(R.id.tvUpPercent);

        rvMnp = findViewById(R.id.rvMnp);

        tvReservePercentage = findViewById(R.id.tvReservePercent);
        tvReserve = findViewById(R.id.tvReserve);

        nextToTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trackingRv is looked up further down in onCreate. The field is read when the
                // click happens, not when this listener is set, so the later lookup is in time.
                // The tap goes to trackingRv, which passes it on to statusRv.
                trackingRv.performClick();
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(OrderDetail.this, more);
                popupMenu.inflate(R.menu.order_tracking_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        int itemId = menuItem.getItemId();
                        if (itemId == R.id.cancel) {
                            // Cancelling is offered only while isActionEnababled is true. Orders
                            // with source "2" set it false.
                            if (isActionEnababled) {
                                Dialog dialog = new Dialog(OrderDetail.this);
                                dialog.setContentView(R.layout.cancel_order);
                                dialog.setCancelable(true);
                                Button close = dialog.findViewById(R.id.close);
                                Button delete = dialog.findViewById(R.id.delete);

                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                delete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        callCancelOrderAPI();
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                Toast.makeText(OrderDetail.this, "Only seller can cancel this order", Toast.LENGTH_LONG).show();
                            }

                            return true;

                        } else if (itemId == R.id.loadsheet) {
                            //Loadsheet loading
                            if (loadsheet != null && loadsheet.length() > 0) {
                                String url = loadsheet;
                                // Loadsheet links containing "bluex", "benefitx" or ".html" open
                                // with ACTION_VIEW. Other http/https links try a PDF viewer first
                                // and fall back to a plain view when none is installed. Any other
                                // non-empty value goes to downloadLoadSheet.
                                if (url.contains("bluex") || url.contains("benefitx") || url.contains(".html")) {
                                    try {
                                        Uri uri = Uri.parse(url);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        Minimize = false;
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (url.startsWith("https://") || url.startsWith("http://")) {
                                    Uri uri = Uri.parse(url);
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(uri, "application/pdf");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        Minimize = false;
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        Minimize = false;
                                        startActivity(intent);
                                    }

                                } else if (url.length() > 0) {

                                    progressDialog3 = new ProgressDialog(OrderDetail.this);
                                    progressDialog3.setTitle(getResources().getString(R.string.loading));
                                    progressDialog3.setMessage(getResources().getString(R.string.please_wait));
                                    progressDialog3.setCancelable(false);
                                    progressDialog3.show();
                                    final Handler handler = new Handler();
                                    // downloadLoadSheet runs 2000 ms (2 s) after the
                                    // non-cancelable dialog appears. This code dismisses the
                                    // dialog only when that call throws.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                downloadLoadSheet(url);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                progressDialog3.dismiss();
                                            }
                                        }
                                    }, 2000);
                                } else {
                                    Toast.makeText(OrderDetail.this, "No loadsheet found", Toast.LENGTH_LONG).show();
                                }

                            } else {
                                Toast.makeText(OrderDetail.this, "No loadsheet found", Toast.LENGTH_LONG).show();
                            }
                            return true;
                        } else if (itemId == R.id.deliveryCharges) {
                            // The delivery charges item is consumed without any action.
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                popupMenu.show();
            }
        });
        tvRCN = findViewById(R.id.tvRCN);
        courierTags = findViewById(R.id.courierTags);
        rvLep = findViewById(R.id.rvLep);
        tvDate = findViewById(R.id.tvDate);
        rvTrax = findViewById(R.id.rvTrax);
        rvMovex = findViewById(R.id.rvMovex);
        paymentRv = findViewById(R.id.PaymentRv);
        rvBluex = findViewById(R.id.rvBluex);
        rvSwyft = findViewById(R.id.rvSwyft);
        tvTrack = findViewById(R.id.tvTrack);

        rvTcs = findViewById(R.id.rvTcs);
        copy = findViewById(R.id.copy);
        tr = findViewById(R.id.tr);
        String merchantType = Dashboard.get_Pref_MerchantType(this);
        // Only the exact value "0" makes isSpecial false; null or any other value makes it true.
        if (merchantType != null && merchantType.equals("0")) {
            isSpecial = false;
        } else {
            isSpecial = true;
        }
        loadConfirmation();
        String physicallyVerified = Dashboard.get_Pref_Physically_verified(this);
        // Same rule as above: only "0" makes isPhysical false.
        if (physicallyVerified != null && physicallyVerified.equals("0")) {
            isPhysical = false;
        } else {
            isPhysical = true;
        }
        // Any preference text containing "true" sets isMultiplePickup.
        if (Dashboard.get_Pref_isMultipleAdded(this).contains("true")) {
            isMultiplePickup = true;
        } else {
            isMultiplePickup = false;
        }

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvTrack.getText().toString() != null && tvTrack.getText().toString().length() > 0) {
                    String tr = tvTrack.getText().toString();
                    // The "Tr#" prefix is removed before copying, so "Tr#12345" is copied as
                    // "12345".
                    if (tr.contains("Tr#")) {
                        tr = tr.replace("Tr#", "");
                    }
                    try {
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Tracking number", tr);
                        clipboardManager.setPrimaryClip(clip);
                        Toast.makeText(OrderDetail.this, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Bank data is fetched only when the stored flag does not contain "true".
        if (!Dashboard.getPREF_BankInfoExists(this).contains("true")) {
            getAllData();
        }
        lep = Dashboard.getPREF_logistics_status(OrderDetail.this);
        bluex = Dashboard.getPREF_Bluex_status(OrderDetail.this);
        trx = Dashboard.getPREF_trax_status(OrderDetail.this);
        movx = Dashboard.getPREF_movex_status(OrderDetail.this);
        swft = Dashboard.getPREF_Swyft_status(OrderDetail.this);
        callC = Dashboard.getPREF_Call_status(OrderDetail.this);

        mnp = Dashboard.getPREF_Mnp_status(OrderDetail.this);

        tvCodPriceMerchant = findViewById(R.id.tvCodPriceMerchant);
        tvDeliveryChargesMerchant = findViewById(R.id.tvDeliveryChargesMerchant);
        tvOtherChargesMerchant = findViewById(R.id.tvOtherChargesMerchant);
        tvChequePayableMerchant = findViewById(R.id.tvChequePayableMerchant);
        tvPaidMerchant = findViewById(R.id.tvPaidMerchant);

        hideDropRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLocationRvOpens = false;
                askedForShipmentViaDukaan = false;
                rvDropRv.setVisibility(View.GONE);
            }
        });
        btnCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the list closes. A throwaway View is used when
                // nothing has focus, so there is always a view to take the window token from.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View view1 = getCurrentFocus();
                if (view1 == null) {
                    view1 = new View(OrderDetail.this);
                }
                inputMethodManager.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                rvDropRv.setVisibility(View.GONE);
                // newOrigin replaces stOrigin only when it is non-empty. bottomSheet is cleared
                // before showDialog() runs.
                if (newOrigin != null && newOrigin.length() > 0) {
                    stOrigin = newOrigin;
                }
                bottomSheet = null;
                showDialog();

            }
        });
        rvDropRv = findViewById(R.id.rvDropRv);

        searchEd = findViewById(R.id.searchBar);
        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The filter runs only for non-empty text, so clearing the search box leaves the
                // last query applied. Nothing is filtered until dropOffListAdapter exists.
                if (charSequence.length() > 0) {
                    if (dropOffListAdapter != null) {
                        String search = searchEd.getText().toString().trim();
                        dropOffListAdapter.getFilter().filter(search);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The id extra drives the detail request and is passed to the tracking screens. A tracking
        // number extra is shown at once and replaced once the server sends one.
        id = intent.getStringExtra("id");
        if (intent.hasExtra("stTrackingNumber")) {
            trackingNumber = intent.getStringExtra("stTrackingNumber");
            tvTrack.setText(trackingNumber);
        }
        // showPaymentInfo changes only when the extra is present, and any value containing "true"
        // turns it on. A server tracking number later sets it to true either way.
        if (intent.hasExtra("showPayment")) {
            if (intent.getStringExtra("showPayment").contains("true")) {
                showPaymentInfo = true;
            } else {
                showPaymentInfo = false;
            }
        }

        UserPhone = NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this);
        rcv = findViewById(R.id.rcv);
        OrderId = findViewById(R.id.txOrderId);
        isResumed = false;
        tvDetails = findViewById(R.id.tvDetails);
        detailsRv = findViewById(R.id.reMarksRv);
        extraAmount = findViewById(R.id.extraAmount);
        statusTxt = findViewById(R.id.statusTxt);
        trackingRv = findViewById(R.id.tracking);
        loadingBar = findViewById(R.id.loadingBar);
        trackingRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // statusRv is assigned later in onCreate and is read only at click time.
                // nextToTrack, trackingRv and statusRv all end in the statusRv handler.
                statusRv.performClick();
            }
        });
        Extra = findViewById(R.id.extra);
        pbRv = findViewById(R.id.pbRv);
        API_KEY = Dashboard.getPREF_logistics_id(OrderDetail.this);
        API_PASSWORD = Dashboard.get_PREF_logistics_password(OrderDetail.this);
        // A blank or null key becomes "". The password is replaced only when null or empty, so
        // whitespace is kept.
        if (API_KEY == null || API_KEY.trim().length() == 0) {
            API_KEY = "";
        }
        if (API_PASSWORD == null || API_PASSWORD.length() == 0) {
            API_PASSWORD = "";
        }
        progressDialo = new ProgressDialog(OrderDetail.this);
        shipmentDownload = findViewById(R.id.shipmentDownload);
        download = findViewById(R.id.downloadShipment);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pdf_linkNew = pdf_link;
                // For gateway ids 13, 15 and 23, an empty label link is generated on the server
                // first. A non-empty link is opened directly with ACTION_VIEW.
                if (gateway_id.equals("13") || gateway_id.equals("15") || gateway_id.equals("23")) {
                    if (pdf_linkNew != null && pdf_linkNew.isEmpty()) {
                        // Create and display a progress dialog
                        ProgressDialog progressDialog = new ProgressDialog(OrderDetail.this);
                        progressDialog.setTitle(getString(R.string.loading));
                        progressDialog.setMessage(getString(R.string.pleasewait));
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        // The request is a POST with every parameter in the query string, no
                        // headers and no body. The reply must be JSON with "code", plus "link"
                        // when code is 200.
                        String url = "https://shop-api.example/api/courier/generate_label?tracking_no=" + trackingNumber + "&phone=" + stCompnyPhone + "&gateway_id=" + gateway_id + "&source=Android";

                        // Create a Volley request to generate a label
                        StringRequest stringRequestLogin = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    int code = jsonObject.getInt("code");

                                    if (code == 200) {
                                        try {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            // Retrieve the generated PDF link from the response
                                            pdf_link = jsonObject.getString("link");

                                            // Perform a click on the download button to initiate the download
                                            download.performClick();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Any code other than 200 shows a retry message, and
                                        // pdf_link stays empty.
                                        Toast.makeText(OrderDetail.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Each dismissal checks isShowing, so dismissing a second time
                                // after success does nothing.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                        }, new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                try {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                            }
                        }) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                HashMap<String, String> headers = new HashMap<>();
                                return headers;
                            }
                        };

                        // Each tap that needs a label creates a new RequestQueue.
                        RequestQueue requestQueue = Volley.newRequestQueue(OrderDetail.this.getApplicationContext());
                        // 500000 ms is a 500-second timeout. With 0 retries the POST is sent once,
                        // and the 1f backoff multiplier has nothing to scale.
                        stringRequestLogin.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1f));
                        stringRequestLogin.setShouldCache(false);
                        requestQueue.add(stringRequestLogin);
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(pdf_linkNew));
                            Minimize = false;
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // For other gateways, an http/https link containing "html" goes to the
                    // browser. Other http/https links try a PDF viewer and fall back to a plain
                    // view. An empty link is generated on the server. A null link, or a non-empty
                    // one without http/https, leads to no action.
                    if (pdf_linkNew != null) {
                        if (pdf_linkNew.startsWith("https://") || pdf_linkNew.startsWith("http://")) {
                            if (pdf_linkNew.contains("html")) {
                                Uri browserUri = Uri.parse(pdf_linkNew);
                                Intent intent1 = new Intent(Intent.ACTION_VIEW, browserUri);
                                startActivity(intent1);
                            } else {
                                Uri uri = Uri.parse(pdf_linkNew);
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri, "application/pdf");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    Minimize = false;
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                    Toast.makeText(OrderDetail.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    Minimize = false;
                                    startActivity(intent);
                                }

                            }
                        } else if (pdf_linkNew.equals("")) {
                            ProgressDialog progressDialog = new ProgressDialog(OrderDetail.this);
                            progressDialog.setTitle(getString(R.string.loading));
                            progressDialog.setMessage(getString(R.string.pleasewait));
                            progressDialog.setCancelable(false);
                            progressDialog.show();

                            String url = " https://shop-api.example/api/courier/generate_label?tracking_no=" + trackingNumber + "&phone=" + stCompnyPhone + "&gateway_id=" + gateway_id + "&source=Android";

                            StringRequest stringRequestLogin = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        int code = jsonObject.getInt("code");

                                        // Unlike the branch above, a code other than 200 here
                                        // shows no message.
                                        if (code == 200) {
                                            try {
                                                if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                                JSONObject jsonObject1 = jsonObject;

                                                pdf_link = jsonObject1.getString("link");
                                                // Same re-entry as in the branch above: the stored
                                                // link is opened by the http/https path on the next
                                                // pass.
                                                download.performClick();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }

                            }, new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    try {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }

                                }
                            }) {
                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    HashMap<String, String> headers = new HashMap<>();
                                    return headers;
                                }
                            };

                            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                            // Same policy as the branch above: one attempt with a 500-second
                            // timeout.
                            stringRequestLogin.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1f));
                            stringRequestLogin.setShouldCache(false);
                            requestQueue.add(stringRequestLogin);
                        }


                    }
                }

            }
        });

        nextArrowImg = findViewById(R.id.nextArrowImg);
        Time = findViewById(R.id.date);
        topRv = findViewById(R.id.top1);
        v = findViewById(R.id.v);
        statusRv = findViewById(R.id.top);
        statusRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the status needs a connection and a non-empty status text. An empty text
                // means the detail has not arrived yet, so the user is asked to wait. With a
                // tracking number the courier tracking screen opens; without one, the
                // OrderTracking timeline opens.
                if (isOnline()) {
                    String st = Status.getText().toString();
                    if (st != null && st.length() > 0) {
                        if (trackingNumber != null && trackingNumber.length() > 0) {

                            Intent intent = new Intent(OrderDetail.this, newOrderTracking.class);
                            intent.putExtra("tracking_no", trackingNumber);
                            intent.putExtra("origin", orderedOrigin);
                            intent.putExtra("destination", stDestination);
                            intent.putExtra("pdf_link", loadsheet);
                            intent.putExtra("gateway_id", gateway_id);
                            intent.putExtra("status", Status.getText().toString());
                            intent.putExtra("city", stReceiverCity);
                            intent.putExtra("id", id);
                            intent.putExtra("date", tvDate.getText().toString());
                            Minimize = false;
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(OrderDetail.this, OrderTracking.class);
                            intent.putExtra("id", id);
                            intent.putExtra("placedAt", placedAt);
                            intent.putExtra("DeliveredAt", DeliveredAt);
                            intent.putExtra("phone", sPhone);
                            intent.putExtra("AcceptedAt", AcceptedAt);
                            intent.putExtra("trackingId", trackingNumber);
                            intent.putExtra("sOrderID", sOrderId);
                            intent.putExtra("stWeight", stWeight);
                            intent.putExtra("CancelledAt", CancelledAt);
                            intent.putExtra("ShippedAt", ShippedAt);
                            intent.putExtra("status", statusInt);
                            // For orders not returned back, orderCompleted is always sent as
                            // "true" or "false". For returned orders it is sent only when the
                            // order is completed, so the extra can be absent.
                            if (!isOrderReturnedBack) {
                                if (!isOrderCompleted) {
                                    intent.putExtra("orderCompleted", "false");
                                } else {
                                    intent.putExtra("orderCompleted", "true");
                                }
                            } else {
                                if (isOrderCompleted) {
                                    intent.putExtra("orderCompleted", "true");
                                }
                            }
                            Minimize = false;
                            startActivity(intent);

                        }
                    } else {
                        Toast.makeText(OrderDetail.this, "Please wait", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(OrderDetail.this, "Please connect to internet", Toast.LENGTH_LONG).show();
                }
            }
        });
        Status = findViewById(R.id.status);
        ExtraCName = findViewById(R.id.exName);
        whatsApp = findViewById(R.id.whatsApp);
        ItemTotal = findViewById(R.id.itemTotal);
        DeliveryCharges = findViewById(R.id.delivery);
        GrandTotal = findViewById(R.id.GrandTotal);
        name = findViewById(R.id.name);
        back1 = findViewById(R.id.back1);
        btnDeliverWithDigi = findViewById(R.id.btnDeliverWithDigi);
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Back first closes the drop-off list when it is open, setting
                // askedForShipmentViaDukaan to true. hideDropRv closes the same list but sets it
                // to false. Only a back press with the list closed finishes the screen.
                if (isLocationRvOpens) {
                    rvDropRv.setVisibility(View.GONE);
                    isLocationRvOpens = false;
                    askedForShipmentViaDukaan = true;
                } else {
                    Minimize = false;
                    finish();
                }

            }
        });
        number = findViewById(R.id.number);
        address = findViewById(R.id.address);
        pincode = findViewById(R.id.pin);
        payment = findViewById(R.id.payment);
        Positive = findViewById(R.id.positive);
        Negtive = findViewById(R.id.negative);
        srv = findViewById(R.id.srv);
        bottomRv = findViewById(R.id.bottom);
        light = findViewById(R.id.light);


        topRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The top bar behaves exactly like the back button.
                back1.performClick();
            }
        });

        call = findViewById(R.id.call);
        call.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + sPhone));
                Minimize = false;
                startActivity(callIntent);
            }
        });

        callRes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + resellerContact));
                Minimize = false;
                startActivity(callIntent);
            }
        });

        stCompanyAddres = Dashboard.getPREF_Address(OrderDetail.this);
        stCompnyPhone = NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this);
        stCompanyName = Dashboard.getPREF_NAME(OrderDetail.this);
        loadDeliveryCharges();
        whatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isResellerNumberClicked = false;
                // With both WhatsApp apps installed, the customer button offers a choice. With
                // only one installed, that app is used directly.
                boolean isWhatsappInstalled = appInstalledOrNot("com.whatsapp");
                boolean isBussinessInstalled = appInstalledOrNot("com.whatsapp.w4b");
                if (isWhatsappInstalled && isBussinessInstalled) {
                    showWhatsAppNewBottomSheet();
                } else if (isWhatsappInstalled) {
                    sendToWhatsApp("com.whatsapp");
                } else if (isBussinessInstalled) {
                    sendToWhatsApp("com.whatsapp.w4b");
                } else {
                    Toast.makeText(OrderDetail.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        whatsappRes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before any send path runs, in both WhatsApp handlers.
                isResellerNumberClicked = true;
                boolean isWhatsappInstalled = appInstalledOrNot("com.whatsapp");
                boolean isBussinessInstalled = appInstalledOrNot("com.whatsapp.w4b");
                // For the reseller button, consumer WhatsApp is used whenever it is installed. The
                // business app is used only when it is the only one.
                if (isWhatsappInstalled && isBussinessInstalled) {
                    sendToWhatsApp("com.whatsapp");
                } else if (isWhatsappInstalled) {
                    sendToWhatsApp("com.whatsapp");
                } else if (isBussinessInstalled) {
                    sendToWhatsApp("com.whatsapp.w4b");
                } else {
                    Toast.makeText(OrderDetail.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Negtive moves status 0 to 2 after the reject dialog. Statuses 1, 2, 3 and 13 move to 4
        // after the cancel dialog. Statuses 4, 5 and 6 only hide the controls. The status text
        // becomes "Cancelled" for every confirmed case except status 2.
        Negtive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (statusInt == 0) {
                    Dialog dialog = new Dialog(OrderDetail.this);
                    dialog.setContentView(R.layout.reject_order);
                    dialog.setCancelable(true);
                    Button close = dialog.findViewById(R.id.close);
                    Button delete = dialog.findViewById(R.id.delete);

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Positive.setVisibility(View.GONE);
                            Negtive.setVisibility(View.GONE);
                            // Here view is the listener's own parameter, the dialog's delete
                            // button, not Negtive. This line hides that button, while the lines
                            // above hide Positive and Negtive.
                            view.setVisibility(View.GONE);
                            bottomRv.setVisibility(View.GONE);
                            Status.setText("Cancelled");
                            light.setBackground(getResources().getDrawable(R.drawable.red));
                            statusInt = 2;
                            setData(statusInt);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if (statusInt == 1) {
                    Dialog dialog = new Dialog(OrderDetail.this);
                    dialog.setContentView(R.layout.cancel_order);
                    dialog.setCancelable(true);
                    Button close = dialog.findViewById(R.id.close);
                    Button delete = dialog.findViewById(R.id.delete);

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Positive.setVisibility(View.GONE);
                            Negtive.setVisibility(View.GONE);
                            view.setVisibility(View.GONE);
                            bottomRv.setVisibility(View.GONE);
                            light.setBackground(getResources().getDrawable(R.drawable.red));
                            Status.setText("Cancelled");
                            statusInt = 4;
                            setData(statusInt);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else if (statusInt == 2) {
                    Dialog dialog = new Dialog(OrderDetail.this);
                    dialog.setContentView(R.layout.cancel_order);
                    dialog.setCancelable(true);
                    Button close = dialog.findViewById(R.id.close);
                    Button delete = dialog.findViewById(R.id.delete);

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Positive.setVisibility(View.GONE);
                            Negtive.setVisibility(View.GONE);
                            bottomRv.setVisibility(View.GONE);
                            view.setVisibility(View.GONE);
                            light.setBackground(getResources().getDrawable(R.drawable.red));
                            statusInt = 4;
                            setData(statusInt);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else if (statusInt == 3 || statusInt == 13) {
                    Dialog dialog = new Dialog(OrderDetail.this);
                    dialog.setContentView(R.layout.cancel_order);
                    dialog.setCancelable(true);
                    Button close = dialog.findViewById(R.id.close);
                    Button delete = dialog.findViewById(R.id.delete);

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Status.setText("Cancelled");
                            Positive.setVisibility(View.GONE);
                            Negtive.setVisibility(View.GONE);
                            bottomRv.setVisibility(View.GONE);
                            view.setVisibility(View.GONE);
                            light.setBackground(getResources().getDrawable(R.drawable.red));
                            statusInt = 4;
                            setData(statusInt);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else if (statusInt == 4) {
                    Positive.setVisibility(View.GONE);
                    Negtive.setVisibility(View.GONE);
                    bottomRv.setVisibility(View.GONE);
                    light.setBackground(getResources().getDrawable(R.drawable.red));
                    // Here view is the Negtive button itself, the outer listener's parameter.
                    view.setVisibility(View.GONE);
                } else if (statusInt == 5) {
                    Positive.setVisibility(View.GONE);
                    Negtive.setVisibility(View.GONE);
                    bottomRv.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    light.setBackground(getResources().getDrawable(R.drawable.red));
                } else if (statusInt == 6) {
                    Positive.setVisibility(View.GONE);
                    Negtive.setVisibility(View.GONE);
                    bottomRv.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    light.setBackground(getResources().getDrawable(R.drawable.red));

                }
            }
        });
        // Positive moves status 0 to 1 after the accept dialog. Status 1 starts the shipment flow.
        // Statuses 3 and 13 move to 5 after the deliver dialog. Any other code is ignored.
        Positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (statusInt == 0) {
                    Dialog dialog = new Dialog(OrderDetail.this);
                    dialog.setContentView(R.layout.accept_order);
                    dialog.setCancelable(true);
                    Button close = dialog.findViewById(R.id.close);
                    Button delete = dialog.findViewById(R.id.delete);

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // statusInt is updated before setData(), so setData() receives the new
                            // code.
                            statusInt = 1;
                            Positive.setText(getString(R.string.shipped));
                            Negtive.setText(R.string.notShipped);
                            Status.setText(R.string.acc);
                            light.setBackground(getResources().getDrawable(R.drawable.green));
                            setData(statusInt);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if (statusInt == 1) {
                    Dialog dialog = new Dialog(OrderDetail.this);
                    dialog.setContentView(R.layout.ship_order);
                    dialog.setCancelable(true);
                    Button btnClose = dialog.findViewById(R.id.close);
                    Button btnShip = dialog.findViewById(R.id.delete);
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // Closing the ship dialog resets askedForShipmentViaDukaan.
                            askedForShipmentViaDukaan = false;
                        }
                    });
                    btnShip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            statusInt = 3;
                            Status.setText("Shipped");
                            Positive.setText(R.string.delivered);
                            Negtive.setText(R.string.notDeliverd);
                            light.setBackground(getResources().getDrawable(R.drawable.green));
                            setData(statusInt);
                            dialog.dismiss();
                        }
                    });
                    try {
                        if (progressdialog != null && progressdialog.isShowing()) {
                            progressdialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The first pass through here only sets isFirstClick. showDialog() runs from
                    // the following pass on.
                    if (isFirstClick) {
                        showDialog();
                    } else {
                        isFirstClick = true;
                    }
                } else if (statusInt == 3 || statusInt == 13) {
                    Dialog dialog = new Dialog(OrderDetail.this);
                    dialog.setContentView(R.layout.deliver_order);
                    dialog.setCancelable(true);
                    Button btnClose = dialog.findViewById(R.id.close);
                    Button btnDeliver = dialog.findViewById(R.id.delete);
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    btnDeliver.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Status.setText("Delivered");
                            statusInt = 5;
                            setData(statusInt);
                            Positive.setVisibility(View.GONE);
                            Negtive.setVisibility(View.GONE);
                            view.setVisibility(View.GONE);
                            bottomRv.setVisibility(View.GONE);
                            light.setBackground(getResources().getDrawable(R.drawable.green));
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }


            }
        });


        btnDeliverWithDigi.setVisibility(View.GONE);
        btnDeliverWithDigi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // This non-cancelable dialog is shown before the request goes out. It is dismissed by the
        // status-1 Positive path or after items are read.
        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage(getString(R.string.load));
        progressdialog.setCancelable(false);
        progressdialog.show();

        // The detail call is asynchronous, and everything that depends on the order happens in
        // onResponse. The token comes from the "dokaanToken" preference, with "" when it is
        // missing.
        RetrofitClient.getClient()
                .create(ApiService.class)
                .getOrderDetail(SharedPreferenceClass.getValue("dokaanToken", ""), id, "0")
                .enqueue(new Callback<OrderDetailMainResponse>() {
                    @Override
                    public void onResponse(Call<OrderDetailMainResponse> call, retrofit2.Response<OrderDetailMainResponse> response) {
                        Log.i("API Response", "Response Code: " + response.code());
                        // Print response headers
                        Log.i("API Response", "Response Headers: " + response.headers().toString());

                        // A reply outside the 2xx range only toasts the HTTP code.
                        if (response.isSuccessful()) {
                            OrderDetailMainResponse result = response.body();


                            ApiResponse apiResponse = new ApiResponse<>(result);
                            OrderDetailMainResponse dispatchedItem = (OrderDetailMainResponse) apiResponse.getData();
                            // With no body, nothing on the screen is filled in.
                            if (apiResponse.getData() != null) {
                                try {
                                    String customerName = dispatchedItem.getData().getOrder_detail().getCustomerName();
                                    try {
                                        // The load sheet id is kept as text and falls back to "0"
                                        // if the conversion throws.
                                        if (dispatchedItem.getData().getOrder_detail().getLoadSheetId() != null) {
                                            try {
                                                loadSheetId = String.valueOf(dispatchedItem.getData().getOrder_detail().getLoadSheetId());
                                            } catch (Exception e) {
                                                loadSheetId = "0";
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Only a non-null weight overwrites stWeight, so an order
                                    // without one keeps the previous value.
                                    if (dispatchedItem.getData().getOrder_detail().getWeight() != null) {
                                        stWeight = dispatchedItem.getData().getOrder_detail().getWeight();
                                    }
                                    String confirmationStatus = "";
                                    try {
                                        confirmationStatus = dispatchedItem.getData().getOrder_detail().getConfirmationStatus();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String orderConfirmationRequestDate = "";
                                    try {
                                        orderConfirmationRequestDate = dispatchedItem.getData().getOrder_detail().getOrderConfirmationRequestDate();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        readyForP = dispatchedItem.getData().getOrder_detail().getReadyForPayment();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // A confirmation request date longer than two characters means
                                    // confirmation was already requested, so the request button is
                                    // hidden. Status text containing "pending" keeps its default
                                    // colour. Otherwise "accepted" turns green and "rejected"
                                    // turns red, matched case-insensitively.
                                    if (orderConfirmationRequestDate != null && orderConfirmationRequestDate.length() > 2) {
                                        reqOc.setVisibility(View.GONE);
                                        if (confirmationStatus != null && confirmationStatus.length() > 0) {
                                            tvOcStatus.setText(confirmationStatus);
                                            if (!confirmationStatus.toLowerCase().contains("pending")) {
                                                if (confirmationStatus.toLowerCase().contains("accepted")) {
                                                    tvOcStatus.setTextColor(Color.parseColor("#008000"));
                                                } else if (confirmationStatus.toLowerCase().contains("rejected")) {
                                                    tvOcStatus.setTextColor(Color.parseColor("#b30000"));
                                                }
                                            }
                                        }
                                    }
                                    try {
                                        // gateway_id changes only when the server sends a
                                        // non-empty id. An empty or null value keeps whatever
                                        // gateway_id held before.
                                        String mGateWay = dispatchedItem.getData().getOrder_detail().getGatewayId();
                                        if (mGateWay != null && mGateWay.length() > 0) {
                                            gateway_id = mGateWay;
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (dispatchedItem.getData().getOrder_detail().getPieces() != null) {
                                        stPieces = dispatchedItem.getData().getOrder_detail().getPieces();
                                    }
                                    if (dispatchedItem.getData().getOrder_detail().getSpecialInstruction() != null) {
                                        stSpecial_instruction = dispatchedItem.getData().getOrder_detail().getSpecialInstruction();
                                    }
                                    // Instructions are trimmed first. Non-empty text shows the
                                    // remarks row, and a null field hides it. Text that is blank
                                    // after trimming leaves the row's visibility unchanged.
                                    if (dispatchedItem.getData().getOrder_detail().getInstructions() != null) {
                                        String Details = dispatchedItem.getData().getOrder_detail().getInstructions();
                                        if (Details != null) {
                                            Details = Details.trim();
                                        }
                                        if (Details != null && Details.length() > 0) {
                                            detailsRv.setVisibility(View.VISIBLE);
                                            tvDetails.setText(Details);
                                        }
                                    } else {
                                        detailsRv.setVisibility(View.GONE);
                                    }

                                    // A null reference leaves rvRef as it is. An empty one hides
                                    // it, and any other value is shown.
                                    if (dispatchedItem.getData().getOrder_detail().getExternalReferenceNo() != null) {
                                        String ref = dispatchedItem.getData().getOrder_detail().getExternalReferenceNo();
                                        if (ref != null && ref.length() > 0) {
                                            rvRef.setVisibility(View.VISIBLE);
                                            tvRefNumber.setText(ref);
                                        } else {
                                            rvRef.setVisibility(View.GONE);
                                        }
                                    }

                                    stReceiver_name = customerName;

                                    String customerAddress = dispatchedItem.getData().getOrder_detail().getCustomerAddress();
                                    stReceiver_address = customerAddress;
                                    String stCityName = dispatchedItem.getData().getOrder_detail().getCustomerCity();
                                    if (dispatchedItem.getData().getOrder_detail().getBarcodeImg() != null) {
                                        barcode_img = dispatchedItem.getData().getOrder_detail().getBarcodeImg();

                                    }
                                    // The label link starts out as the barcode image. When that is
                                    // empty, the download handler asks the server to generate a
                                    // label instead of opening a link.
                                    pdf_link = barcode_img;
                                    try {
                                        // The proof image is shown only for a POD value longer
                                        // than four characters. Shorter or null values hide the
                                        // row.
                                        if (dispatchedItem.getData().getOrder_detail().getPOD() != null && dispatchedItem.getData().getOrder_detail().getPOD().length() > 4) {
                                            pod = dispatchedItem.getData().getOrder_detail().getPOD();
                                            Glide.with(OrderDetail.this).load(pod).placeholder(R.drawable.load).into(imvReturn);
                                            proofOfReturn.setVisibility(View.VISIBLE);
                                        } else {
                                            proofOfReturn.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    stReceiverCity = stCityName;
                                    // AcceptedAt takes the same creation time as placedAt, and it
                                    // keeps the unformatted text.
                                    placedAt = dispatchedItem.getData().getOrder_detail().getCreatedAt();
                                    DeliveredAt = dispatchedItem.getData().getOrder_detail().getDeliveredAt();
                                    AcceptedAt = dispatchedItem.getData().getOrder_detail().getCreatedAt();
                                    stDestination = stCityName;

                                    sPhone = dispatchedItem.getData().getOrder_detail().getCustomerNumber();
                                    stReceiver_phone = sPhone;
                                    // The creation time is reformatted from "yyyy-MM-dd HH:mm:ss"
                                    // to "dd MMM, yyyy hh:mm aaa". placedAt keeps the formatted
                                    // text, and that text is what OrderTracking receives.
                                    placedAt=dateFormat("yyyy-MM-dd HH:mm:ss","dd MMM, yyyy hh:mm aaa",placedAt);
                                    tvDate.setText(placedAt);
                                    // A null status id becomes the text "null", which matches none
                                    // of the status branches below.
                                    sStatus = String.valueOf(dispatchedItem.getData().getOrder_detail().getStatusId());
                                    // Server status text is shown as it is and ends the spinner. A
                                    // tracking number below brings the spinner back until a
                                    // courier status arrives.
                                    if (dispatchedItem.getData().getOrder_detail().getStatus() != null) {
                                        updatedStatusOnFireStore = dispatchedItem.getData().getOrder_detail().getStatus();
                                        loadingBar.setVisibility(View.GONE);
                                        Status.setVisibility(View.VISIBLE);
                                        Status.setText(updatedStatusOnFireStore);
                                    }

                                    String discountValue = dispatchedItem.getData().getOrder_detail().getDiscount();
                                    String advanceValue = dispatchedItem.getData().getOrder_detail().getAdvacnePayment();
                                    // Discount and advance are written only when non-empty.
                                    // Otherwise the layout's own text stays.
                                    if (discountValue != null && discountValue.length() > 0) {
                                        discount.setText("Rs." + discountValue);
                                    }
                                    if (advanceValue != null && advanceValue.length() > 0) {
                                        advance.setText("Rs." + advanceValue);
                                    }

                                    // A non-empty tracking number switches the screen to courier
                                    // mode. The spinner replaces the status text until a courier
                                    // status comes in, and the manual action bar is hidden.
                                    // Tracking info is loaded, and the payment and settlement
                                    // block is filled from tracking_response.
                                    if (dispatchedItem.getData().getOrder_detail().getTrackingNumber().length() > 0) {
                                        loadingBar.setVisibility(View.VISIBLE);
                                        Status.setVisibility(View.GONE);
                                        try {
                                            trackingNumber = dispatchedItem.getData().getOrder_detail().getTrackingNumber();
                                        } catch (Exception e) {
                                            trackingNumber = "00";
                                        }
                                        stOrigin = "";
                                        bottomRv.setVisibility(View.GONE);
                                        loadTrackingInfo();
                                        showPaymentInfo = true;
                                        try {
                                            loadsheet = dispatchedItem.getData().getTracking_response().getPdfLink();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (showPaymentInfo) {
                                            paymentRv.setVisibility(View.VISIBLE);

                                            // If tracking_response or its delivery charges cannot
                                            // be read, the order's own delivery fee is used
                                            // instead. The value is parsed as a double and shown
                                            // with US grouping. 1250.5678 becomes "Rs.1,250.568",
                                            // since the number format keeps at most three
                                            // decimals.
                                            try {
                                                deliveryChargesMerchant = String.valueOf(dispatchedItem.getData().getTracking_response().getDeliveryCharges());
                                            } catch (Exception e) {
                                                deliveryChargesMerchant = String.valueOf(dispatchedItem.getData().getOrder_detail().getDeliveryFee());
                                            }
                                            dc = deliveryChargesMerchant;
                                            tvDeliveryChargesMerchant.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(deliveryChargesMerchant)));
                                            isPaymentDataFound = true;
                                            if (dispatchedItem.getData().getTracking_response().getUpfrontPercentage() != null && dispatchedItem.getData().getTracking_response().getUpfrontPercentage().length() > 0) {

                                                try {
                                                    upfront_percentage = String.valueOf(dispatchedItem.getData().getTracking_response().getUpfrontPercentage());
                                                } catch (Exception ex) {
                                                    try {
                                                        upfront_percentage = String.valueOf(0);
                                                    } catch (Exception e1) {
                                                        e1.printStackTrace();
                                                    }
                                                    ex.printStackTrace();
                                                }
                                            }
                                            if (dispatchedItem.getData().getTracking_response().getReservePercentage() != null && dispatchedItem.getData().getTracking_response().getReservePercentage().length() > 0) {

                                                try {
                                                    reserve_percentage = String.valueOf(dispatchedItem.getData().getTracking_response().getReservePercentage());
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                            if (dispatchedItem.getData().getTracking_response().getReserveAmount() != null && dispatchedItem.getData().getTracking_response().getReserveAmount().length() > 0) {
                                                try {
                                                    reserve_amount = String.valueOf(dispatchedItem.getData().getTracking_response().getReserveAmount());
                                                } catch (Exception er) {
                                                    try {
                                                        reserve_amount = String.valueOf(dispatchedItem.getData().getTracking_response().getReserveAmount());
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                    er.printStackTrace();
                                                }
                                            }
                                            if (dispatchedItem.getData().getTracking_response().getUpfrontPayment() != null && dispatchedItem.getData().getTracking_response().getUpfrontPayment().length() > 0) {
                                                try {
                                                    upfront_payment = String.valueOf(dispatchedItem.getData().getTracking_response().getUpfrontPayment());
                                                } catch (Exception ex) {
                                                    try {
                                                        upfront_payment = String.valueOf(dispatchedItem.getData().getTracking_response().getUpfrontPayment());
                                                    } catch (Exception e) {

                                                        e.printStackTrace();
                                                    }
                                                    ex.printStackTrace();
                                                }
                                            }
                                            if (dispatchedItem.getData().getTracking_response().getReverseId() != null) {
                                                try {
                                                    reverse_id = dispatchedItem.getData().getTracking_response().getReverseId();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // A reverse_id of "0" is the only case in which the
                                            // reserve and upfront amounts are filled in. Otherwise
                                            // reserve reads "Rs.0" and "(%)", and the upfront
                                            // views keep their current text. Amounts use US
                                            // grouping, so "12500" becomes "Rs.12,500".
                                            if (reverse_id != null && reverse_id.equals("0")) {
                                                tvReserve.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(reserve_amount)));
                                                tvReservePercentage.setText("(" + reserve_percentage + "%)");
                                                tvUpFront.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(upfront_payment)));
                                                tvUpPercentage.setText("(" + upfront_percentage + "%)");
                                            } else {
                                                tvReserve.setText("Rs.0");
                                                tvReservePercentage.setText("(%)");
                                            }


                                            if (dispatchedItem.getData().getTracking_response().getOtherCharges() != null && dispatchedItem.getData().getTracking_response().getOtherCharges().length() > 0) {
                                                otherChargesMerchant = String.valueOf(dispatchedItem.getData().getTracking_response().getOtherCharges());
                                                oc = otherChargesMerchant;
                                                tvOtherChargesMerchant.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(otherChargesMerchant)));
                                                isPaymentDataFound = true;
                                            }
                                            if (dispatchedItem.getData().getTracking_response().getTotalAmount() != null && dispatchedItem.getData().getTracking_response().getTotalAmount().length() > 0) {
                                                chequePayableMerchant = String.valueOf(dispatchedItem.getData().getTracking_response().getTotalAmount());
                                                tvChequePayableMerchant.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(chequePayableMerchant)));
                                                isPaymentDataFound = true;
                                            }
                                            if (dispatchedItem.getData().getTracking_response().getAmountPaid() != null && dispatchedItem.getData().getTracking_response().getAmountPaid().length() > 0) {
                                                paidMerchant = String.valueOf(dispatchedItem.getData().getTracking_response().getAmountPaid());
                                                tvPaidMerchant.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(paidMerchant)));
                                                isPaymentDataFound = true;
                                            }

                                            if (dispatchedItem.getData().getTracking_response().getSettlementId() != null) {
                                                settlementIdMerchant = dispatchedItem.getData().getTracking_response().getSettlementId();
                                            }

                                            // A reverse id that is non-empty, not "0" and does not
                                            // contain "null" counts as payment data. Otherwise
                                            // reverse_id is replaced by the reserve settlement id
                                            // whenever that is non-null.
                                            if (dispatchedItem.getData().getTracking_response().getReverseId() != null) {
                                                reverseIdMerchant = dispatchedItem.getData().getTracking_response().getReverseId();
                                                if (reverseIdMerchant != null && reverseIdMerchant.length() > 0 && !reverseIdMerchant.equals("0") && !reverseIdMerchant.contains("null")) {
                                                    isPaymentDataFound = true;
                                                } else {
                                                    String reverse_settlementid = dispatchedItem.getData().getTracking_response().getReserveSettlementId();
                                                    if (reverse_settlementid != null) {
                                                        try {
                                                            reverse_id = dispatchedItem.getData().getTracking_response().getReserveSettlementId();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }

                                            // Status id "4" skips this rewrite, leaving the
                                            // payable amount set above unchanged.
                                            if (dispatchedItem.getData().getTracking_response().getTotalAmount() != null) {
                                                try {
                                                    String amount = dispatchedItem.getData().getTracking_response().getTotalAmount();
                                                    String amountToShow = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(amount));

                                                    if (sStatus != null && !sStatus.toLowerCase().equals("4")) {
                                                        tvChequePayableMerchant.setText(amountToShow);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // An id of "0" hides the matching cheque row, and any
                                            // other non-null value is shown in it. The same rule
                                            // applies to the returned and reserve rows below.
                                            if (dispatchedItem.getData().getTracking_response().getReversePaymentSettledTransId() != null && !dispatchedItem.getData().getTracking_response().getReversePaymentSettledTransId().equals("0")) {
                                                tvSettledCheque.setText(dispatchedItem.getData().getTracking_response().getReversePaymentSettledTransId());
                                                rvSettledCheque.setVisibility(View.VISIBLE);
                                            } else {
                                                rvSettledCheque.setVisibility(View.GONE);
                                            }

                                            if (dispatchedItem.getData().getTracking_response().getReverseId() != null && !dispatchedItem.getData().getTracking_response().getReverseId().equals("0")) {
                                                tvReturnedCheq.setText(dispatchedItem.getData().getTracking_response().getReverseId());
                                                rvReturnedCheque.setVisibility(View.VISIBLE);
                                            } else {
                                                rvReturnedCheque.setVisibility(View.GONE);
                                            }

                                            if (dispatchedItem.getData().getTracking_response().getReserveSettlementId() != null && !dispatchedItem.getData().getTracking_response().getReserveSettlementId().equals("0")) {
                                                tvReserveCheque.setText(dispatchedItem.getData().getTracking_response().getReserveSettlementId());
                                                rvReserveCheque.setVisibility(View.VISIBLE);
                                            } else {
                                                rvReserveCheque.setVisibility(View.GONE);
                                            }
                                            // The payment cheque row also stays hidden for an
                                            // empty settlement id, not only for "0".
                                            if (dispatchedItem.getData().getTracking_response().getSettlementId() != null && !dispatchedItem.getData().getTracking_response().getSettlementId().equals("0") && !dispatchedItem.getData().getTracking_response().getSettlementId().equals("")) {
                                                tvPaymentCheque.setText(dispatchedItem.getData().getTracking_response().getSettlementId());
                                                rvPaymentCheque.setVisibility(View.VISIBLE);
                                            } else {
                                                rvPaymentCheque.setVisibility(View.GONE);
                                            }

                                        }

                                        // Entries are read in order, and each one with a status
                                        // overwrites latestStatusByTracking, so the last entry
                                        // with a status wins. Both "pickup request sent" (case and
                                        // surrounding spaces ignored) and any text containing
                                        // "Order information received" (case-sensitive) are
                                        // relabelled "Order is Booked".
                                        if (dispatchedItem.getData().getTracking_response().getTrackingData()!=null &&  dispatchedItem.getData().getTracking_response().getTrackingData().size() > 0) {
                                            for (int i = 0; i < dispatchedItem.getData().getTracking_response().getTrackingData().size(); i++) {
                                                try {
                                                    if (((TrackingData) dispatchedItem.getData().getTracking_response().getTrackingData().get(i)).getStatus() != null) {
                                                        latestStatusByTracking = ((TrackingData) dispatchedItem.getData().getTracking_response().getTrackingData().get(i)).getStatus();
                                                        loadingBar.setVisibility(View.GONE);
                                                        Status.setVisibility(View.VISIBLE);
                                                        if (latestStatusByTracking.toLowerCase().trim().equals("pickup request sent")) {
                                                            latestStatusByTracking = "Order is Booked";
                                                        } else if (latestStatusByTracking.contains("Order information received")) {
                                                            latestStatusByTracking = "Order is Booked";
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    loadingBar.setVisibility(View.GONE);
                                                    Status.setVisibility(View.VISIBLE);
                                                    // If one entry throws, the status shows the
                                                    // see_tracking text and the message is toasted. The
                                                    // loop then continues with the next entry.
                                                    Status.setText(getResources().getString(R.string.see_tracking));
                                                    e.printStackTrace();
                                                    Toast.makeText(OrderDetail.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        } else {
                                            // With no tracking entries, the courier status from
                                            // tracking_response is used, with the same
                                            // relabelling.
                                            try {
                                                latestStatusByTracking = dispatchedItem.getData().getTracking_response().getCourierStatus();
                                                if (latestStatusByTracking.toLowerCase().trim().equals("pickup request sent")) {
                                                    latestStatusByTracking = "Order is Booked";
                                                } else if (latestStatusByTracking.contains("Order information received")) {
                                                    latestStatusByTracking = "Order is Booked";
                                                }
                                                loadingBar.setVisibility(View.GONE);
                                                Status.setVisibility(View.VISIBLE);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }

                                    // This local shadows the trackingNumber field and holds an
                                    // amount, not a tracking number. It takes the tracking
                                    // response price, or the order amount if reading the price
                                    // throws. It feeds stCollection_amount and the COD price row.
                                    String trackingNumber;
                                    try {
                                        trackingNumber = String.valueOf(dispatchedItem.getData().getTracking_response().getPrice());

                                    } catch (Exception e) {
                                        trackingNumber = String.valueOf(dispatchedItem.getData().getOrder_detail().getAmount());

                                        e.printStackTrace();
                                    }
                                    String orginalAmount = "0";
                                    try {
                                        orginalAmount = String.valueOf(dispatchedItem.getData().getOrder_detail().getAmount());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    stCollection_amount = trackingNumber;
                                    // The extra charge name and percentage appear only when both
                                    // are non-empty, and every other case hides both views. A
                                    // percentage of 12 is shown as "(12%)".
                                    if (dispatchedItem.getData().getOrder_detail().getExtraChargePercentage() != null && dispatchedItem.getData().getOrder_detail().getExtraChargePercentage().length() > 0) {
                                        ExtraChargesName = dispatchedItem.getData().getOrder_detail().getExtraChargeName();
                                        if (ExtraChargesName != null && ExtraChargesName.length() > 0) {
                                            ExtraChargesPercentage = String.valueOf(dispatchedItem.getData().getOrder_detail().getExtraChargePercentage());
                                            if (ExtraChargesPercentage != null && ExtraChargesPercentage.length() > 0) {
                                                Extra.setText("(" + ExtraChargesPercentage + "%)");
                                                ExtraCName.setText(ExtraChargesName);
                                            } else {
                                                Extra.setVisibility(View.GONE);
                                                ExtraCName.setVisibility(View.GONE);
                                            }
                                        } else {
                                            Extra.setVisibility(View.GONE);
                                            ExtraCName.setVisibility(View.GONE);
                                        }
                                    } else {
                                        Extra.setVisibility(View.GONE);
                                        ExtraCName.setVisibility(View.GONE);
                                    }
                                    // A payment status containing "1" marks the order as paid
                                    // online and shows its transaction id.
                                    if (dispatchedItem.getData().getOrder_detail().getPaymentStatus().length() > 0) {
                                        if (dispatchedItem.getData().getOrder_detail().getPaymentStatus().contains("1")) {
                                            isPaidOnline = true;
                                            payment.setText(R.string.onlinePaid);
                                            try {
                                                paymentTrx.setText(dispatchedItem.getData().getOrder_detail().getTransactionId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }

                                    String custName = customerName;
                                    sOrderId = dispatchedItem.getData().getOrder_detail().getOrderId();

                                    List<OrderDetailProducts> orderDetails = dispatchedItem.getData().getOrder_detail().getItems();

                                    String DelliveryCharges = String.valueOf(dispatchedItem.getData().getOrder_detail().getDeliveryFee());
                                    DeliveryCharges.setText("Rs." + DelliveryCharges);


                                    // totalBill uses the tracking price (or its fallback) and goes
                                    // to the COD price row. totalAmount uses the plain order
                                    // amount and goes to GrandTotal. A price of 1250.5 is shown as
                                    // the rs string, then "1,250.5", then the emptyRs string.
                                    String totalBill = getResources().getString(R.string.rs) + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(trackingNumber)) + getResources().getString(R.string.emptyRs);
                                    String totalAmount = getResources().getString(R.string.rs) + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(orginalAmount)) + getResources().getString(R.string.emptyRs);
                                    GrandTotal.setText(totalAmount);
                                    tvCodPriceMerchant.setText(totalBill);
                                    name.setText(custName);
                                    // A shipped-via-us value of "true", in any case, hides the
                                    // bottom action bar.
                                    if (dispatchedItem.getData().getOrder_detail().getShippedViaUs().toLowerCase().equals("true")) {
                                        bottomRv.setVisibility(View.GONE);
                                    }
                                    address.setText(customerAddress + ", " + stCityName);
                                    // "+923001234567" is shown as "03001234567". A number without
                                    // "+92" is shown unchanged.
                                    if (sPhone.contains("+")) {
                                        number.setText(sPhone.replace("+92", "0"));

                                    } else {
                                        number.setText(sPhone.replace("+92", "0"));
                                    }

                                    // A status containing 0 is shown as Pending, but statusInt is
                                    // then overwritten with 1. The Positive and Negtive buttons
                                    // therefore run their status-1 (shipped / not shipped)
                                    // branches.
                                    if (sStatus.contains("0")) {
                                        statusInt = Integer.parseInt(sStatus);
                                        sStatus = getResources().getString(R.string.pending);
                                        Status.setText("Pending");
                                        Positive.setText(getString(R.string.shipped));
                                        Negtive.setText(R.string.notShipped);
                                        statusInt = 1;
                                    } else if (sStatus.equals("1")) {
                                        statusInt = Integer.parseInt(sStatus);
                                        sStatus = getResources().getString(R.string.pending);
                                        light.setBackground(getResources().getDrawable(R.drawable.green));
                                        Positive.setText(getString(R.string.shipped));
                                        Negtive.setText(R.string.notShipped);
                                        Status.setText("Pending");
                                        // For status 1 the load itself triggers the Positive
                                        // handler. That branch builds the ship dialog but does not
                                        // show it. It dismisses the loading dialog and calls
                                        // showDialog() only when isFirstClick is already true.
                                        // When isFirstClick starts out false, this automatic click
                                        // just sets it, and the next manual tap reaches
                                        // showDialog().
                                        Positive.performClick();

                                    } else if (sStatus.equals("2")) {
                                        statusInt = Integer.parseInt(sStatus);
                                        light.setBackground(getResources().getDrawable(R.drawable.red));
                                        sStatus = getResources().getString(R.string.dec);
                                        v.setVisibility(View.GONE);
                                        Positive.setVisibility(View.GONE);
                                        Negtive.setVisibility(View.GONE);
                                        bottomRv.setVisibility(View.GONE);
                                        Status.setText("Cancelled");
                                    } else if (sStatus.equals("3")) {
                                        statusInt = Integer.parseInt(sStatus);
                                        light.setBackground(getResources().getDrawable(R.drawable.green));
                                        sStatus = getResources().getString(R.string.shipped);
                                        v.setVisibility(View.GONE);
                                        Positive.setText(getString(R.string.delivered));
                                        Negtive.setText(getString(R.string.notDeliverd));
                                        Status.setText("Shipped");
                                    } else if (sStatus.equals("8")) {
                                        statusInt = Integer.parseInt(sStatus);
                                        light.setBackground(getResources().getDrawable(R.drawable.red));
                                        sStatus = getResources().getString(R.string.cancel);
                                        v.setVisibility(View.GONE);
                                        Positive.setVisibility(View.GONE);
                                        bottomRv.setVisibility(View.GONE);
                                        Status.setText("Cancelled");
                                        Negtive.setVisibility(View.GONE);
                                    } else if (sStatus.equals("5")) {
                                        light.setBackground(getResources().getDrawable(R.drawable.green));
                                        statusInt = Integer.parseInt(sStatus);
                                        sStatus = getResources().getString(R.string.delivered);
                                        v.setVisibility(View.GONE);
                                        Positive.setVisibility(View.GONE);
                                        Negtive.setVisibility(View.GONE);
                                        bottomRv.setVisibility(View.GONE);
                                        Status.setText("Delivered");
                                    } else if (sStatus.equals("4")) {
                                        light.setBackground(getResources().getDrawable(R.drawable.red));
                                        statusInt = Integer.parseInt(sStatus);
                                        sStatus = getResources().getString(R.string.returned);
                                        v.setVisibility(View.GONE);
                                        Positive.setVisibility(View.GONE);
                                        Negtive.setVisibility(View.GONE);
                                        bottomRv.setVisibility(View.GONE);
                                        Status.setText("Returned");
                                    } else if (sStatus.equals("11")) {
                                        // Status 11 with a gateway id other than empty, "0" or "1"
                                        // is shown as courier-booked: the manual buttons go and
                                        // the shipment download row appears. The download button
                                        // is hidden once the status text contains delivered,
                                        // cancelled, return in process, refused by consignee or
                                        // returned.
                                        if (gateway_id != null && gateway_id.length() > 0 && !gateway_id.equals("0") && !gateway_id.equals("1")) {
                                            light.setBackground(getResources().getDrawable(R.drawable.green));
                                            v.setVisibility(View.GONE);
                                            Positive.setVisibility(View.GONE);
                                            Negtive.setVisibility(View.GONE);
                                            bottomRv.setVisibility(View.GONE);
                                            statusRv.setEnabled(true);
                                            statusRv.setClickable(true);
                                            shipmentDownload.setVisibility(View.VISIBLE);
                                            if (updatedStatusOnFireStore != null) {
                                                updatedStatusOnFireStore = updatedStatusOnFireStore.toLowerCase();
                                                if (updatedStatusOnFireStore.contains("delivered") || updatedStatusOnFireStore.contains("cancelled") || updatedStatusOnFireStore.contains("return in process") || updatedStatusOnFireStore.contains("refused by consignee") || updatedStatusOnFireStore.contains("returned")) {
                                                    download.setVisibility(View.GONE);
                                                } else {
                                                    download.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        } else {
                                            // Without such a gateway, status 11 keeps statusInt 11
                                            // but is displayed like Shipped, with delivered / not
                                            // delivered labels.
                                            statusInt = Integer.parseInt(sStatus);
                                            light.setBackground(getResources().getDrawable(R.drawable.green));
                                            sStatus = getResources().getString(R.string.shipped);
                                            v.setVisibility(View.GONE);
                                            Positive.setText(getString(R.string.delivered));
                                            Negtive.setText(getString(R.string.notDeliverd));
                                            Status.setText("Shipped");
                                        }

                                    }
                                    OrderId.setText(getResources().getString(R.string.orderid) + " " + sOrderId);


                                    if (orderDetails.size() > 0) {

                                        // These lists run in parallel. ids, Size, colors, count,
                                        // names, price and Urls each get exactly one entry per
                                        // item, in item order, so index j means the same item in
                                        // all of them. VariantIdList gets entries only for items
                                        // with a real variant, so its indexes do not line up with
                                        // the others.
                                        ids = new ArrayList<>();
                                        Size = new ArrayList<>();
                                        colors = new ArrayList<>();
                                        count = new ArrayList<>();
                                        names = new ArrayList<>();
                                        price = new ArrayList<>();
                                        VariantIdList = new ArrayList<>();

                                        Urls = new ArrayList<>();
                                        ids.clear();
                                        Size.clear();
                                        colors.clear();
                                        count.clear();
                                        names.clear();
                                        price.clear();
                                        VariantIdList.clear();
                                        Urls.clear();

                                        for (int j = 0; j < orderDetails.size(); j++) {

                                            ids.add(orderDetails.get(j).getProductId());
                                            Size.add(orderDetails.get(j).getSize());
                                            colors.add(orderDetails.get(j).getColor());
                                            try {
                                                // If reading the quantity throws, the item is
                                                // counted as "1" and stays aligned with the other
                                                // lists.
                                                count.add(orderDetails.get(j).getQuantity());
                                            } catch (Exception e) {
                                                count.add("1");
                                                e.printStackTrace();
                                            }
                                            names.add(orderDetails.get(j).getName());
                                            price.add(orderDetails.get(j).getPrice());
                                            if (orderDetails.get(j).getVariantId() != null && orderDetails.get(j).getVariantId().length() > 0) {
                                                String Varaint = orderDetails.get(j).getVariantId();
                                                // A variant id containing "digi_id" counts as having
                                                // no variant and is not added to VariantIdList.
                                                if (Varaint.contains("digi_id")) {
                                                    // hasVariantList is a field and is not cleared here.
                                                    // It gains one "true" or "false" per item on each
                                                    // load.
                                                    hasVariantList.add("false");
                                                } else {
                                                    hasVariantList.add("true");
                                                    hasVariants = true;
                                                    VariantIdList.add(Varaint);
                                                }
                                            } else {
                                                hasVariantList.add("false");
                                            }
                                            String url = orderDetails.get(j).getImage();

                                            if (url != null) {
                                                // Only the first image of a comma separated list is shown
                                                if (url.contains(",")) {
                                                    String parts[] = url.split(",");

                                                    // Brackets are stripped in both branches.
                                                    // "[a.jpg,b.jpg]" and "a.jpg,b.jpg" both give
                                                    // "a.jpg".
                                                    if (parts[0].contains("[")) {
                                                        url = parts[0].replace("[", "");
                                                        url = url.replace("]", "");

                                                    } else {
                                                        url = parts[0];
                                                        url = url.replace("[", "");
                                                        url = url.replace("]", "");
                                                    }
                                                    Urls.add(url);
                                                } else {
                                                    url = url.replace("[", "");
                                                    url = url.replace("]", "");
                                                    Urls.add(url);
                                                }
                                            } else {
                                                // A missing image still adds a single space, so Urls
                                                // stays aligned with the other item lists.
                                                Urls.add(" ");
                                            }

                                            // setAdapter() runs inside the loop, once after each
                                            // item is appended.
                                            setAdapter();
                                        }
                                    }

                                    if (ids.size() > 0) {

                                        // The loading dialog is dismissed here only when at least
                                        // one item was read. With an empty item list, this line
                                        // leaves it showing.
                                        progressdialog.dismiss();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                }
                                try {
                                    String orderSource = dispatchedItem.getData().getOrder_detail().getOrderSource();
                                    if (orderSource != null) {
                                        // An order source containing "1" shows the reseller block
                                        // and enables seller actions. One containing "2" shows the
                                        // other store's details, disables actions and hides the
                                        // bottom bar. Anything else hides the block. "1" is tested
                                        // first, so a value containing both digits takes the
                                        // reseller branch.
                                        if (orderSource.contains("1")) {
                                            resRv.setVisibility(View.VISIBLE);
                                            isActionEnababled = true;
                                            nameRes.setText(dispatchedItem.getData().getOrder_detail().getResellerName());
                                            addressRes.setText(dispatchedItem.getData().getOrder_detail().getResellerAddress());
                                            resellerContact = dispatchedItem.getData().getOrder_detail().getResellerPhone();
                                            String contactToShow = resellerContact;
                                            // "923001234567" is shown as "03001234567".
                                            // resellerContact keeps the raw value, which is what
                                            // the reseller call button dials.
                                            if (contactToShow.startsWith("92")) {
                                                String newSt = contactToShow.substring(2);
                                                contactToShow = "0" + newSt;
                                            }
                                            numberRes.setText(contactToShow);
                                            String resellerCommissionValue = dispatchedItem.getData().getOrder_detail().getResellerCommission();
                                            if (resellerCommissionValue != null && resellerCommissionValue.length() > 0) {
                                                try {
                                                    // If the commission does not parse, its raw text is
                                                    // shown after "Rs.".
                                                    resellerCommissionValue = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(resellerCommissionValue));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                resellerCommision.setText("Rs." + resellerCommissionValue);
                                            } else {
                                                resellerCommision.setText("Rs.0");
                                            }

                                        } else if (orderSource.contains("2")) {
                                            resDetail.setText(getResources().getString(R.string.seller_details));
                                            isActionEnababled = false;
                                            resRv.setVisibility(View.VISIBLE);
                                            bottomRv.setVisibility(View.GONE);
                                            nameRes.setText(dispatchedItem.getData().getOrder_detail().getOtherStoreBusinessName());
                                            addressRes.setText(dispatchedItem.getData().getOrder_detail().getOtherStoreAddress());
                                            resellerContact = dispatchedItem.getData().getOrder_detail().getOtherStorePhone();
                                            String contactToShow = resellerContact;
                                            // Same display rule as for resellerContact above: a
                                            // leading "92" is replaced by "0" for display only.
                                            if (contactToShow.startsWith("92")) {
                                                String newSt = contactToShow.substring(2);
                                                contactToShow = "0" + newSt;
                                            }
                                            numberRes.setText(contactToShow);
                                            String resellerCommissionValue = dispatchedItem.getData().getOrder_detail().getResellerCommission();

                                            if (resellerCommissionValue != null && resellerCommissionValue.length() > 0) {
                                                try {
                                                    resellerCommissionValue = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(resellerCommissionValue));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                resellerCommision.setText("Rs." + resellerCommissionValue);
                                            } else {
                                                resellerCommision.setText("Rs.0");
                                            }
                                        } else {
                                            resRv.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }


                        } else {
                            Toast.makeText(OrderDetail.this, String.valueOf(response.code()), Toast.LENGTH_LONG).show();

                        }

                    }

                    @Override
                    public void onFailure(Call<OrderDetailMainResponse> call, Throwable t) {
                        // Every failure shows the generic error first. Only HTTP errors log their
                        // code and body, I/O errors log nothing, and anything else logs its
                        // message.
                        showError(OrderDetail.this, "");
                        if (t instanceof IOException) {
                            // I/O errors are not logged
                        } else if (t instanceof HttpException) {
                            // Handle HTTP error
                            HttpException httpException = (HttpException) t;
                            int responseCode = httpException.code();
                            String errorBody = null;
                            try {
                                errorBody = httpException.response().errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Log.e("Response Code", String.valueOf(responseCode));
                            Log.e("Error Response Body", errorBody);

                        } else {
                            // Handle other exceptions
                            Log.e("Unknown Error", t.getMessage());
                        }


                    }
                });

        minCodAmount = 0;

        // At this point trackingNumber holds only the intent extra, because the server reply is
        // still pending. A tracking number that first arrives from the server is not written to
        // nextArrowImg here.
        if (trackingNumber != null && trackingNumber.length() > 0) {

            nextArrowImg.setText(trackingNumber);
        }
        // This runs right after enqueue(), before the order response arrives. It therefore sees
        // isActionEnababled as it stood before this order loaded. The reseller branch that sets it
        // to true runs later, inside onResponse.
        if (!isActionEnababled) {
            bottomRv.setVisibility(View.GONE);
        }


    }

    /**
     * Opens a chat with sPhone only in the com.whatsapp.w4b package. If that package is absent, a
     * Toast is shown instead.
     */
    private void showWhatsAppNewBottomSheet() {


        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("smsto:" + sPhone));
        sendIntent.setPackage("com.whatsapp.w4b");
        if (sendIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(sendIntent);
        } else {
            Toast.makeText(getApplicationContext(), "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server for a load sheet link for this gateway and phone, then opens it as a PDF or
     * in a browser. When offline, only a Toast is shown.
     */
    private void downloadLoadSheet(String loadSheetId) {
        if (isOnline()) {
            StringRequest sr = new StringRequest(com.android.volley.Request.Method.POST, " https://shop-portal.example/api/courier/download_load_sheet?gateway_id="+ gateway_id +"&phone=" + UserPhone + "&load_sheet_id=" + loadSheetId +"&source=Android", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(final String result) {
                    if (null != result) {
                        try {
                            final JSONObject jsonObject = new JSONObject(result);
                            String code = result;
                            // Success is judged by the text "200" appearing anywhere in the raw
                            // body, not by a parsed status field.
                            if (code.contains("200")) {
                                // progressDialog3 is dismissed before parsing "data". If "data" is
                                // missing, the JSONException branch dismisses it again. If
                                // pdf_link is absent or not http(s), nothing opens and no message
                                // is shown.
                                progressDialog3.dismiss();
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data.has("pdf_link")) {
                                    String pdfUrl = data.getString("pdf_link");

                                    if (pdfUrl != null && (pdfUrl.startsWith("https://") || pdfUrl.startsWith("http://"))) {
                                        Uri pdf = Uri.parse(pdfUrl);
                                        // Links with these markers open directly in a browser and
                                        // are never typed as PDF.
                                        if (pdfUrl.contains(".html") || pdfUrl.contains("benefitx") || pdfUrl.contains("blue-ex")) {
                                            try {
                                                Intent webIntent = new Intent(Intent.ACTION_VIEW, pdf);
                                                Minimize = false;
                                                startActivity(webIntent); // Open in a web browser
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {


                                            try {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setDataAndType(pdf, "application/pdf");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                Minimize = false;
                                                startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                progressDialog3.dismiss();
                                                e.printStackTrace();
                                                Toast.makeText(OrderDetail.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();

                                                Intent webIntent = new Intent(Intent.ACTION_VIEW, pdf);
                                                Minimize = false;
                                                startActivity(webIntent);
                                            }
                                        }

                                    }
                                }
                            }
                            else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog3.dismiss();
                                        Toast.makeText(OrderDetail.this, "" + result, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (final JSONException je) {
                            je.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog3.dismiss();
                                    Toast.makeText(OrderDetail.this, "Loading Failed" + je.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }
                }

            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        progressDialog3.dismiss();
                        Toast.makeText(OrderDetail.this, error.toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            // 150000 ms timeout with 0 retries, so the POST is sent at most once per call.
            sr.setRetryPolicy(new DefaultRetryPolicy(
                    150000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            sr.setShouldCache(false);
            queue.add(sr);

        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the per-kg courier rate for the stored phone and stores it in deliveryRate. When
     * offline it does nothing, with no message.
     */
    private void loadDeliveryCharges() {
        if (isOnline()) {
            String UserPhone = NewOTPActivity.getPREF_PhoneNumber(this);
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // OkHttp's execute blocks, so the call runs on its own thread, and every Toast is
            // posted back with runOnUiThread.
            Runnable networkTask = new Runnable() {
                @Override
                public void run() {
                    OkHttpClient client = new OkHttpClient().newBuilder().build();
                    RequestBody body = null;
                    okhttp3.Request request = new okhttp3.Request.Builder()
                            .url(" https://shop-portal.example/api/courier/get_rate?phone=" + UserPhone)
                            .method("GET", body)
                            .build();

                    okhttp3.Response response = null;
                    try {
                        response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(OrderDetail.this, "Loading Failed" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    // After an IOException, response stays null and parsing is skipped, so only
                    // the failure Toast appears.
                    if (response != null) {
                        try {
                            final String responseData = response.body().string();
                            final JSONObject jsonObject = new JSONObject(responseData);
                            String code = responseData;

                            // Same rule as the load-sheet call: any "200" in the body counts as
                            // success. When "amount" is present, "kg" must also be present or
                            // getString throws JSONException.
                            if (code.contains("200")) {
                                if (jsonObject.has("amount")) {
                                    String amount = jsonObject.getString("amount");
                                    String kg = jsonObject.getString("kg");
                                    // deliveryRate is static and is written here from a background
                                    // thread. It keeps its default "Rs.186/kg" unless a response
                                    // carries "amount". Example: amount "200" gives "Rs.200/kg".
                                    deliveryRate = "Rs." + amount + "/" + "kg";
                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(OrderDetail.this, "" + responseData, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OrderDetail.this, "Loading Failed" + je.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OrderDetail.this, "Loading Failed" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            };

            Thread thread = new Thread(networkTask);
            thread.start();
        }
    }

    private void loadDeliveryChargesTrax() {
                if (isOnline()) {
                    // This request always asks for gateway_id=5, whatever gateway_id holds for
                    // this order, and only updates deliveryRateTrax.
                    StringRequest sr = new StringRequest(com.android.volley.Request.Method.GET, " https://shop-portal.example/api/courier/get_rate?gateway_id=5", new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(final String result) {
                            if (null != result) {
                                try {
                                    final JSONObject jsonObject = new JSONObject(result);
                                    String code = result;
                                    if (code.contains("200")) {
                                        if(jsonObject.has("amount")){
                                            String amount = jsonObject.getString("amount");
                                            String kg = jsonObject.getString("kg");
                                            deliveryRateTrax = "Rs."+amount+"/kg";
                                        }

                                    }
                                    else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(OrderDetail.this, "" + result, Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }
                                } catch (final JSONException je) {
                                    je.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(OrderDetail.this, "Loading Failed" + je.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }
                            }
                        }

                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                Toast.makeText(OrderDetail.this, error.toString(), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
                    // Same single-attempt policy as downloadLoadSheet: 150000 ms timeout, no
                    // retries.
                    sr.setRetryPolicy(new DefaultRetryPolicy(
                            150000,
                            0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    sr.setShouldCache(false);
                    queue.add(sr);

                } else {
                    Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
                }
    }

    /**
     * Shows the tracking number, then, when online, loads the date and reveals the courier panel
     * matching gateway_id.
     */
    private void loadTrackingInfo() {
        // set status visibilty as true
        showPaymentInfo = true;
        tvTrack.setText(  getString(R.string.trackingnum) + trackingNumber);

        if (isOnline()) {
            loadDate();

            // Each gateway value reveals courierTags plus one courier panel. Any other value,
            // including the default "0", hides the panels listed in the last branch.
            if (gateway_id.equals("3")) {
                courierTags.setVisibility(View.VISIBLE);
                rvLep.setVisibility(View.VISIBLE);
            }

            else if (gateway_id.equals("5")) {
                courierTags.setVisibility(View.VISIBLE);
                rvTrax.setVisibility(View.VISIBLE);
            }

            else if (gateway_id.equals("23")) {
                courierTags.setVisibility(View.VISIBLE);
                rvDaewoo.setVisibility(View.VISIBLE);
            }


            else if (gateway_id.equals("7")) {
                courierTags.setVisibility(View.VISIBLE);
                rvMovex.setVisibility(View.VISIBLE);
            }

            else if (gateway_id.equals("17")) {
                courierTags.setVisibility(View.VISIBLE);
                rvTcs.setVisibility(View.VISIBLE);
            }

            else {
                courierTags.setVisibility(View.GONE);
                rvMovex.setVisibility(View.GONE);
                rvTrax.setVisibility(View.GONE);
                rvBluex.setVisibility(View.GONE);
                rvSwyft.setVisibility(View.GONE);
                rvLep.setVisibility(View.GONE);
                rvTcs.setVisibility(View.GONE);
            }

        } else {

            // Offline: the spinner is replaced by a message pointing to tracking.
            loadingBar.setVisibility(View.GONE);
            Status.setVisibility(View.VISIBLE);
            Status.setText(getResources().getString(R.string.see_tracking));
        }


    }

    /**
     * Builds the product description, binds the item list, and fills the item total and extra
     * charge. The scroll view is revealed only after the business document is read from cache.
     */
    private void setAdapter() {
        stProduct_description = "";
        // Joins names with ", " and ends with a period. Example: ["Shirt", "Cap"] gives "Shirt,
        // Cap.". An empty list leaves the description "".
        for (int i = 0; i < names.size(); i++) {

            if (i > 0) {
                stProduct_description = stProduct_description + ", " + names.get(i);

            } else {
                stProduct_description = stProduct_description + names.get(i);

            }

            if (i == names.size() - 1) {
                stProduct_description = stProduct_description + ".";
            }
        }


        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv.setLayoutManager(llm);


        OrderDetailsAdapter orderDetailsAdapter = new OrderDetailsAdapter(this, Urls, price, count, colors, Size, names);
        rcv.setAdapter(orderDetailsAdapter);

        // Disabled so the list scrolls together with the enclosing ScrollView srv instead of on
        // its own.
        rcv.setNestedScrollingEnabled(false);


        double totalItemCost = 0;
        for (int i = 0; i < price.size(); i++) {
            // count must hold at least as many entries as price, and every entry of both must
            // parse as a double, or this loop throws. Example: counts "2","1" with prices
            // "150","300" give 2*150 + 1*300 = 600.
            totalItemCost = totalItemCost + (Double.parseDouble(count.get(i)) * Double.parseDouble(price.get(i)));
        }
        String UserPhone = NewOTPActivity.getPREF_PhoneNumber(this);
        ItemTotal.setText(getResources().getString(R.string.rs) + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(String.valueOf(totalItemCost))));


        // The percentage applies to the item total and is rounded to a whole rupee. Example: "5"
        // on 1234 gives 61.7, which rounds to 62 and shows "Rs.62". A null or empty value hides
        // the field instead.
        if (ExtraChargesPercentage != null && ExtraChargesPercentage.length() > 0) {
            double extra = Double.parseDouble(ExtraChargesPercentage) / 100;

            double extraCharge = extra * totalItemCost;

            long roundedExtraCharge = Math.round(extraCharge);

            extraAmount.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(String.valueOf(roundedExtraCharge))));

        } else {
            extraAmount.setVisibility(View.GONE);
        }


        // Source.CACHE reads only the local Firestore cache, so if this document was never cached
        // the task fails, this listener never runs, and srv stays hidden with progressdialog still
        // showing.
        db.document("Business/" + UserPhone).get(Source.CACHE).addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {

                srv.setVisibility(View.VISIBLE);
                progressdialog.dismiss();

            }
        });

    }

    /**
     * Shows a blocking wait dialog, then sends the mapped status for sOrderId using the stored
     * "dokaanToken" (empty if none is stored).
     */
    public void setData(int i) {
        progressDialo.setCancelable(false);
        progressDialo.setMessage(getResources().getString(R.string.please_wait));
        progressDialo.show();

        String status = "0";
        // Maps statusInt to the code sent to the server: 0 and 1 give "0"; 2, 4 and 6 give "4"; 3
        // gives "3"; 5 gives "5"; any other value keeps "0".
        if (statusInt == 0 || statusInt == 1) {
            status = "0";
        } else if (statusInt == 2) {
            status = "4";
        } else if (statusInt == 3) {
            status = "3";
        } else if (statusInt == 4) {
            status = "4";
        } else if (statusInt == 5) {
            status = "5";
        } else if (statusInt == 6) {
            status = "4";
        }


        Retrofit retrofit = RetrofitClient.getClient();
        ApiService apiService = retrofit.create(ApiService.class);
        final String[] finalStatus = {status};
        apiService.updateOrderStatus(SharedPreferenceClass.getValue("dokaanToken", ""), sOrderId, finalStatus[0]).enqueue(new Callback<OrderStatusUpdateResponse>() {
            @Override
            public void onResponse(Call<OrderStatusUpdateResponse> call, retrofit2.Response<OrderStatusUpdateResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (response.isSuccessful()) {

                    OrderStatusUpdateResponse container = response.body();

                    ApiResponse<OrderStatusUpdateResponse> wrapper =
                            new ApiResponse<>(container);

                    OrderStatusUpdateResponse result = wrapper.getData();
                    // The update counts as done only when both the HTTP call succeeds and the
                    // body's own code is 200. The dialog is dismissed on every path.
                    if (result.getCode() == 200) {
                        Toast.makeText(OrderDetail.this, "Status Updated Successfully", Toast.LENGTH_LONG).show();
                        progressDialo.dismiss();
                    } else {
                        Toast.makeText(OrderDetail.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();

                        progressDialo.dismiss();
                    }

                } else {

                    Toast.makeText(OrderDetail.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    progressDialo.dismiss();
                }

            }

            @Override
            public void onFailure(Call<OrderStatusUpdateResponse> call, Throwable t) {
                // Dismissing the dialog and showing the error sit inside a try, so an exception
                // here cannot escape the callback.
                try {
                    progressDialo.dismiss();
                    showError(OrderDetail.this, "");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Composes the customer message for status code i, adjusts inventory where needed, then sends
     * the message to sPhone and pushes the status.
     */
    private void sendSms(int i) {

        String message = "";
        String BusinessInfo = Dashboard.getPREF_NAME(this);
        String Url = Dashboard.getPREF_Url(this);

        // i picks both the customer message and the inventory action. For 1 and 4 the wait dialog
        // is shown and left open here, while the other cases dismiss it. 1, 3 and 11 mark
        // inventory "Accepted", and 4 marks it "cancelled". 2 sends the same cancellation text as
        // 4 but leaves inventory unchanged.
        if (i == 1) {
            message = "Your Order " + sOrderId + " from " + BusinessInfo + " is confirmed. The merchant will contact you soon for delivery." + "\n" + "Track order with this link" + "\n" + Url + "/order-detail/" + sOrderId;
            progressDialo.setCancelable(false);
            progressDialo.setMessage(getString(R.string.wait));
            progressDialo.show();
            updateInventoryInformation("Accepted");

        } else if (i == 2) {
            message = "Your Order " + sOrderId + " from " + BusinessInfo + " is cancelled by merchant. Contact merchant:" + UserPhone;
            progressDialo.dismiss();

        } else if (i == 3) {
            message = "Your Order " + sOrderId + " from " + BusinessInfo + " is shipped." + "\n" + "Track order with this link" + "\n" + Url + "/order-detail/" + sOrderId;
            updateInventoryInformation("Accepted");

            progressDialo.dismiss();

        } else if (i == 4) {
            message = "Your Order " + sOrderId + " from " + BusinessInfo + " is cancelled by merchant. Contact merchant:" + UserPhone;
            progressDialo.setCancelable(false);
            progressDialo.setMessage(getString(R.string.wait));
            progressDialo.show();
            updateInventoryInformation("cancelled");

        } else if (i == 5) {
            message = "Your Order " + sOrderId + " from " + BusinessInfo + " is delivered. Thank you for your order.\n" + "Place next order with below link" + "\n" + Url;
            progressDialo.dismiss();

        }
        else if (i==11){
            updateInventoryInformation("Accepted");
           int length =  trackingNumber.length();

         message = "Your Order " + sOrderId + " from " + BusinessInfo + " is shipped by courier company."+ "Tracking id is " + trackingNumber+"\n" +"Track order with this link" + "\n" + Url + "/order-detail/" + sOrderId;
            progressDialo.dismiss();

        }
        // For an i outside the handled values, an empty message is still passed on and
        // updateStatusOnAWS still runs.
        sendSms(message, this, sPhone);
        updateStatusOnAWS(i);

    }

    /**
     * An order status containing "Accepted" subtracts each ordered count from stock. Any other
     * status adds the count back. For example, stock "10" with count "3" writes stock "7" and a
     * log entry with change "-3" and balance 7.0. The writes are started, not awaited, so every
     * item's writes run at the same time.
     */
    public void updateInventory(String status) {
        double oldStock;
        progressdialog.setCancelable(false);
        progressdialog.setMessage(getString(R.string.please_wait));

        // The timestamp is taken once, so all log entries from one call share it. It uses the
        // device's default time zone.
        java.util.Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String insertDate = timeStampFormat.format(currentTime);
        if (status.contains("Accepted")) {
            for (int i = 0; i < count.size(); i++) {
                // Inventory and count entries must parse as numbers. A bad entry throws out of the
                // method after earlier items have already been written.
                oldStock = Double.parseDouble(Inventory.get(i));
                double orders = Double.parseDouble(count.get(i));
                double newStockvalue = oldStock - orders;

                // The local Inventory value changes before the write is confirmed, so a second
                // call starts from the new value even if the write failed.
                Inventory.set(i, String.valueOf(oldStock - orders));
                int deductItem = Integer.parseInt(count.get(i));


                Map<String, Object> data = new HashMap<>();
                // Stock is stored as the string of the rounded value: 7.0 becomes "7", and 2.5
                // rounds half up to "3".
                data.put("stock", String.valueOf(Math.round(newStockvalue)));
                db.document("Business/" + UserPhone + "/products/" + ids.get(i))
                        .update(data)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {

                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                progressdialog.dismiss();
                                Toast.makeText(OrderDetail.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });

                Map<String, Object> data2 = new HashMap<>();
                data2.put("product_id", ids.get(i));
                // balance keeps the unrounded double, while change is a rounded string with a
                // minus sign for deductions.
                data2.put("balance", newStockvalue);
                data2.put("change", "-" + String.valueOf(Math.round(orders)));
                data2.put("created_at", insertDate);
                // document() without an id makes a new auto-id entry. Every call appends to the
                // log, so calling twice for one order logs the change twice.
                db.collection("Business/" + UserPhone + "/inventory_log")
                        .document()
                        .set(data2)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                // The dialog closes as soon as the first log write succeeds, or on
                                // any failure. Later items may still be in flight.
                                progressdialog.dismiss();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(OrderDetail.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                progressdialog.dismiss();
                            }
                        });

            }
        } else {
            // This branch handles every status that does not contain "Accepted", and restores the
            // counts.
            for (int i = 0; i < count.size(); i++) {
                oldStock = Double.parseDouble(Inventory.get(i));
                double orders = Double.parseDouble(count.get(i));

                double newStockvalue = oldStock + orders;

                Inventory.set(i, String.valueOf(oldStock + orders));
                int deductItem = Integer.parseInt(count.get(i));

                Map<String, Object> data = new HashMap<>();
                data.put("stock", String.valueOf(Math.round(newStockvalue)));
                db.document("Business/" + UserPhone + "/products/" + ids.get(i))
                        .update(data)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {

                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                progressdialog.dismiss();
                                Toast.makeText(OrderDetail.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });

                Map<String, Object> data2 = new HashMap<>();
                data2.put("product_id", ids.get(i));
                data2.put("balance", newStockvalue);
                // Restock entries carry no sign, for example "3", while deductions carry "-".
                data2.put("change", String.valueOf(Math.round(orders)));
                data2.put("created_at", insertDate);
                db.collection("Business/" + UserPhone + "/inventory_log")
                        .document()
                        .set(data2)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                progressdialog.dismiss();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(OrderDetail.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                progressdialog.dismiss();
                            }
                        });

            }
        }
    }

    /**
     * Runs only for "Accepted". It handles only items whose hasVariantList entry contains "true",
     * and hasVariantList must line up by index with count.
     */
    public void updateVariantInventory(String status) {
        progressdialog.setCancelable(false);
        progressdialog.setMessage(getString(R.string.please_wait));

        if (status.contains("Accepted")) {
            for (int i = 0; i < hasVariantList.size(); i++) {
                if (hasVariantList.get(i).contains("true")) {
                    // A copy of i is needed because the anonymous listener can capture only
                    // effectively final locals.
                    int finalI=i;

                    // Source.CACHE reads only the local Firestore cache. When the product is not
                    // cached, the failure listener runs and the error is only printed.
                    db.document("Business/"+UserPhone+"/products/"+ids.get(j))
                                    .get(Source.CACHE)
                                    .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                @Override
                                public void onSuccess(DocumentSnapshot snapshot) {
                                    List<HashMap>products=new ArrayList<>();
                                    products.clear();
                                    products.add((HashMap) snapshot.getData());

                                    if(snapshot.contains("variants")){
                                        List<HashMap> variants=new ArrayList<>();
                                        // This expects "variants" to be an array of maps. Each
                                        // field below is cast to String, so a field stored as a
                                        // number throws ClassCastException inside the listener.
                                        variants=(List<HashMap>) snapshot.get("variants");
                                        if(variants!=null){
                                            for(int i=0;i<variants.size();i++){
                                                VariantsModel variantsModel=new VariantsModel();
                                                if(variants.get(i).containsKey("id")){
                                                    variantsModel.setId((String) variants.get(i).get("id"));
                                                }
                                                if(variants.get(i).containsKey("mrp")){
                                                    variantsModel.setMrp((String) variants.get(i).get("mrp"));
                                                }
                                                if(variants.get(i).containsKey("srp")){
                                                    variantsModel.setSrp((String) variants.get(i).get("srp"));
                                                }
                                                if(variants.get(i).containsKey("color")){
                                                    variantsModel.setColor((String) variants.get(i).get("color"));
                                                }

                                                if(variants.get(i).containsKey("quantity")){
                                                    variantsModel.setQuantity((String) variants.get(i).get("quantity"));
                                                }
                                                if(variants.get(i).containsKey("name")){
                                                    variantsModel.setName((String) variants.get(i).get("name"));
                                                }
                                                // Variants from every product read are appended to
                                                // the same field list.
                                                VariantList.add(variantsModel);
                                            }

                                            if(VariantList.size()>0){
                                                for(int k=0;k<VariantList.size();k++){
                                                    // Variants are matched by position, not by
                                                    // searching. VariantIdList needs at least as many
                                                    // entries as VariantList, or get() throws. getId()
                                                    // is null when the variant map had no "id" key.
                                                    if(VariantList.get(k).getId().equals(VariantIdList.get(k))){
                                                        String Qty=VariantList.get(k).getQuantity();
                                                        try{
                                                            double newQty=Double.valueOf(Qty);
                                                            // Example: quantity "10" with count "2" gives 8.0. A
                                                            // non-numeric quantity is caught and printed.
                                                            double deductQty=Double.valueOf(count.get(finalI));

                                                            double deductedQty=newQty-deductQty;

                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                }
                                            }

                                        }
                                    }

                                }
                            })
                                    .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    e.printStackTrace();
                                }
                            });
                }
            }
        }
    }

    /**
     * ACTION_SENDTO with an smsto: URI, limited by setPackage to the given app. The reseller's
     * number is used after a reseller-number click, otherwise the customer's.
     */
    private void sendToWhatsApp(String packageToSend) {
        if (isResellerNumberClicked) {
            // "+" is removed from the number. A null contact becomes a single space.
            String phoneNumberWithCountryCode = resellerContact != null ? resellerContact.replace("+", "") : " ";

            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            smsIntent.setData(Uri.parse("smsto:" + phoneNumberWithCountryCode));
            smsIntent.setPackage(packageToSend);
            // resolveActivity returns null when the package has no activity for this intent. The
            // toast replaces the ActivityNotFoundException that startActivity would throw.
            if (smsIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(smsIntent);
            } else {
                Toast.makeText(getApplicationContext(), "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
            }
        } else {
            String phoneNumberWithCountryCode = sPhone != null ? sPhone.replace("+", "") : " ";

            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            smsIntent.setData(Uri.parse("smsto:" + sPhone));
            smsIntent.setPackage(packageToSend);
            if (smsIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(smsIntent);
            } else {
                Toast.makeText(getApplicationContext(), "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Of the permission flags read here, only courier access decides the flow. Paid-online orders
     * go straight to bot selection. Unpaid orders with a generated payment link first check
     * whether the link has expired.
     */
    private void showDialog() {
        boolean isDashboardAllowd = SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
        boolean isSaleAllowd = SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
        boolean isStockAllowd = SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
        boolean isCourierAllowd = SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
        boolean isPaymentsAllowd = SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
        boolean isStoreManagementAllowd = SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
        boolean isAccountingAllowd = SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);

        if (isCourierAllowd) {
            if (isPaidOnline) {
                // close() falls back to the logistics company picker. retry() opens the generator
                // with the collection amount and destination.
                DigiBotSelectionBottomSheet digiBotSelectionBottomSheet=new DigiBotSelectionBottomSheet(OrderDetail.this, new WrongOtpCallBacks() {
                    @Override
                    public void close(int value) {
                        previousShowDialog();
                    }

                    @Override
                    public void retry(int value) {
                        DigiBotGenerateBottomSheet bottomSheet=new DigiBotGenerateBottomSheet(OrderDetail.this, stCollection_amount, stDestination, new WrongOtpCallBacks() {
                            @Override
                            public void close(int value) {

                            }

                            @Override
                            public void retry(int value) {

                            }
                        }, isPaidOnline);
                        bottomSheet.show(getSupportFragmentManager(), "digiBotGenerateBottomSheet");
                    }
                });
                digiBotSelectionBottomSheet.show(getSupportFragmentManager(), "digiBotSelectionBottomSheet");
            } else {
                if (isLinkGen) {
                    String strEXpiry = null;
                    try {
                        strEXpiry = expiryDate.getText().toString();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // If the expiry text is empty or could not be read, nothing is shown at all.
                    if (strEXpiry != null && strEXpiry.length() > 0) {
                        // The pattern has a two-digit day, a short month name, a two-digit year, a
                        // bullet, and 12-hour time with AM/PM. Month names and markers are parsed
                        // in the device's default locale.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy \u2022 hh:mm aa");


                        try {
                            try {
                                // The label prefix must match exactly. Any other prefix makes
                                // parse() throw ParseException, which shows the toast below.
                                strEXpiry = strEXpiry.replace("Expiry date: ", "");
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                            Date date1 = sdf.parse(strEXpiry);
                            java.util.Date date2 = new java.util.Date();
                            // An expired link clears isLinkGen and re-enters showDialog. The
                            // second pass takes the no-link branch, so the recursion is one level
                            // deep.
                            if (date1.before(date2)) {
                                isLinkGen = false;
                                showDialog();

                            } else if (date1.after(date2)) {
                                // A future expiry, or one exactly equal to now, shows the same
                                // sheet. Its close callback calls callCancelApi.
                                GenericBottomSheet bottomSheet = new GenericBottomSheet(OrderDetail.this, "Active Payment Link", "You have a active payment link against this order, please wait for your customer to pay or cancel this payment link", "Wait", "Cancel Link", true, new WrongOtpCallBacks() {
                                    @Override
                                    public void close(int value) {
                                        callCancelApi();
                                    }

                                    @Override
                                    public void retry(int value) {

                                    }
                                });
                                bottomSheet.show(getSupportFragmentManager(), "genericBottomSheet");
                            } else {
                                GenericBottomSheet bottomSheet = new GenericBottomSheet(OrderDetail.this, "Active Payment Link", "You have a active payment link against this order, please wait for your customer to pay or cancel this payment link", "Wait", "Cancel Link", true, new WrongOtpCallBacks() {
                                    @Override
                                    public void close(int value) {
                                        callCancelApi();
                                    }

                                    @Override
                                    public void retry(int value) {

                                    }
                                });
                                bottomSheet.show(getSupportFragmentManager(), "genericBottomSheet");
                            }
                        } catch (ParseException e) {
                            Toast.makeText(this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }

                } else {
                    DigiBotSelectionBottomSheet digiBotSelectionBottomSheet =new DigiBotSelectionBottomSheet(OrderDetail.this, new WrongOtpCallBacks() {
                        @Override
                        public void close(int value) {
                            previousShowDialog();
                        }

                        @Override
                        public void retry(int value) {
                            DigiBotGenerateBottomSheet bottomSheet=new DigiBotGenerateBottomSheet(OrderDetail.this, stCollection_amount, stDestination, new WrongOtpCallBacks() {
                                @Override
                                public void close(int value) {

                                }

                                @Override
                                public void retry(int value) {

                                }
                            }, isPaidOnline);
                            bottomSheet.show(getSupportFragmentManager(), "digiBotGenerateBottomSheet");
                        }
                    });
                    digiBotSelectionBottomSheet.show(getSupportFragmentManager(), "digiBotSelectionBottomSheet");
                }

            }
        } else {
            GenericBottomSheet bottomSheetFragment = new GenericBottomSheet(OrderDetail.this, "In Sufficient Permission", "Sorry you don't have this module access permission, please ask account owner to provide you permission,Thanks you. ", "", "Close", false, new WrongOtpCallBacks() {
                @Override
                public void close(int value) {
                }

                @Override
                public void retry(int value) {

                }
            });
            bottomSheetFragment.show(getSupportFragmentManager(), "genericBottomSheet");
        }
    }

    /**
     * Resets the Dukaan-shipment flag and opens the courier company sheet once data is loaded.
     * Otherwise it calls loadNewCites with the destination.
     */
    private void previousShowDialog() {
        askedForShipmentViaDukaan = false;
        Dashboard.get_Pref_isMovexLive(OrderDetail.this);

        if (isDataLoaded) {
            // Cleared before the company sheet opens, so an earlier pickup id does not carry over.
            selectedPickupId = null;
            logistic_company_bottomSheet = new Logistic_company_bottomSheet(OrderDetail.this, isLep, isTrx, false, false, false, isDaewoo, isDaak, isTcs, isMnp, false, 0);
            // The sheet was just constructed, so isAdded() and isVisible() are false here and only
            // isActionEnababled gates it.
            if (!logistic_company_bottomSheet.isAdded() && !logistic_company_bottomSheet.isVisible() && isActionEnababled) {
                // A pending account deletion request blocks the sheet and shows two toasts
                // instead.
                if (SharedPreferenceClass.getBooleanValue("accountDeletionRequest", false)) {
                    Toast.makeText(OrderDetail.this, "Account Delete Request in Process", Toast.LENGTH_LONG).show();
                    Toast.makeText(OrderDetail.this, "Your actions are restricted", Toast.LENGTH_LONG).show();
                } else {
                    logistic_company_bottomSheet.show(getSupportFragmentManager(), "Logistic_company_bottomSheet");
                }

            }

        } else {

            loadNewCites(true, stDestination);

        }
    }

    /**
     * POSTs with the phone number and os=1 in the query string. A JSON code of 200 and a "data"
     * array are required, otherwise a toast is shown. Every entry whose "default" contains "1"
     * sets the origin, city and address and calls findShipperId and showBottomSheet. More than one
     * default entry triggers these more than once.
     */
    private void loadPickupAdress() {
        pickupModelArrayList.clear();
        pickupModelArrayList = new ArrayList<>();
        String URL = " https://shop-api.example/api/courier/get-pickup-address?phone=" + NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this) + "&os=1";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                JSONObject jsonObject1;
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        // This checks the raw response text, so "data" anywhere passes. If the key
                        // is missing, getJSONArray throws and the catch below swallows it.
                        if (response.contains("data")) {
                            overAllPickupListModelArrayList = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    OverAllPickupListModel overAllPickupListModel = new OverAllPickupListModel();
                                    jsonObject1 = jsonArray.getJSONObject(i);
                                    // get() throws when a key is missing, which silently ends
                                    // processing of the remaining entries.
                                    overAllPickupListModel.setPickup_address_id(String.valueOf(jsonObject1.get("pickup_address_id")));
                                    overAllPickupListModel.setCity(String.valueOf(jsonObject1.get("city")));
                                    overAllPickupListModel.setAddress(String.valueOf(jsonObject1.get("address")));
                                    overAllPickupListModel.setNumber(String.valueOf(jsonObject1.get("pickup_address")));
                                    // A JSON null becomes "null" and is not a default. The check
                                    // uses contains, so "10" also counts as default.
                                    String valueOfDefault = String.valueOf(jsonObject1.get("default"));
                                    if (valueOfDefault != null && valueOfDefault.contains("1")) {
                                        selectedPickupId = overAllPickupListModel.getPickup_address_id();
                                        stOrigin = overAllPickupListModel.getCity();
                                        stCompanyAddres = overAllPickupListModel.getAddress();
                                        findShipperId(overAllPickupListModel.getPickup_address_id(), false);
                                        showBottomSheet();
                                    }
                                    overAllPickupListModel.setStDefault(valueOfDefault);
                                    overAllPickupListModelArrayList.add(overAllPickupListModel);
                                    overAllPickupListModel = new OverAllPickupListModel();
                                    // Runs only on the last entry. progressDialog is dismissed
                                    // only here, so an empty list, a non-200 code, an error or an
                                    // exception leaves it open.
                                    if (i == jsonArray.length() - 1) {
                                        isListLoaded = true;

                                        boolean isConverted = false;
                                        // Special and physical orders are both passed to the sheet
                                        // as converted.
                                        if (isSpecial || isPhysical) {
                                            isConverted = true;
                                        }
                                        OverallPickupBottomsheet bottomSheet = new OverallPickupBottomsheet(OrderDetail.this, overAllPickupListModelArrayList, 1, new SingleClick() {
                                            @Override
                                            public void action() {
                                                // The flag is cleared before opening
                                                // AddPickupAddress.
                                                isListLoaded = false;
                                                Intent intent = new Intent(OrderDetail.this, AddPickupAddress.class);
                                                startActivity(intent);
                                            }
                                        }, isConverted);
                                        progressDialog.dismiss();

                                    }
                                }

                            } else {
                                Toast.makeText(OrderDetail.this, "Something went wrong please retry later. \n" +
                                        " Pickup Locations error", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(OrderDetail.this, "Something went wrong please retry later. \n" +
                                    " Pickup Locations error", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(OrderDetail.this, "Something went wrong, Please try again later."
                                + "  \n" + response, Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    Toast.makeText(OrderDetail.this, "Network error!", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are sent.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }


        };
        // The app's one shared request queue.
        RequestQueue queue = MyApplication.getRequestQueue(OrderDetail.this);
        // 150-second timeout, no retries, backoff multiplier 1, so the POST is never resent
        // automatically.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 1));
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    /**
     * Not cancelable, so back and outside taps cannot dismiss it.
     */
    private void showBlockedError() {
        BlockeBottomSheet sheet = new BlockeBottomSheet(OrderDetail.this, 1);
        sheet.setCancelable(false);
        sheet.show(getSupportFragmentManager(), "BlockeBottomSheet");
    }

    /**
     * Opens the courier bottom sheet for this order. If data is not loaded yet, it loads cities
     * instead. With multiple pickups it needs a selected pickup id first. Otherwise it either
     * fetches the pickup list or resolves the origin city and shows the sheet.
     */
    private void showBottomSheet() {

        String shipmentText = "";

        // The shipment text is the type list's toString() in lower case, e.g. ["Overnight", "COD"]
        // becomes "[overnight, cod]". Gateway ids without a branch that sets it keep "".
        if (gateway_id.equals("3")) {
            if (lepShipmentTypes != null && lepShipmentTypes.size() > 0) {
                shipmentText = lepShipmentTypes.toString().toLowerCase();
            }
        } else if (gateway_id.equals("5")) {
            if (traxShipmentTypes != null && traxShipmentTypes.size() > 0) {
                shipmentText = traxShipmentTypes.toString().toLowerCase();
            }
        } else if (gateway_id.equals("7") || gateway_id.equals("9") || gateway_id.equals("11") || gateway_id.equals("13")) {
        } else if (gateway_id.equals("15")) {
            if (mnpShipmentTypes != null && mnpShipmentTypes.size() > 0) {
                // For "15" the text comes from mnp and the list only gates it, so mnp must be
                // non-null whenever mnpShipmentTypes has entries.
                shipmentText = mnp.toString().toLowerCase();
            }

        } else if (gateway_id.equals("17")) {
            if (tcsShipmentType != null && tcsShipmentType.size() > 0) {
                shipmentText = tcsShipmentType.toString().toLowerCase();
            }
        } else if (gateway_id.equals("19")) {
            if (daakShipmentType != null && daakShipmentType.size() > 0) {
                shipmentText = daakShipmentType.toString().toLowerCase();
            }
        } else if (gateway_id.equals("23")) {

        }
        stType = "";

        if (isDataLoaded) {
            if (isMultiplePickup) {
                // With no pickup chosen yet, this only shows a blocking dialog and loads
                // addresses; no sheet is shown on this call.
                if (selectedPickupId == null || selectedPickupId.length() <= 0) {
                    progressDialog = new ProgressDialog(OrderDetail.this);
                    progressDialog.setTitle(getResources().getString(R.string.please_wait));
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    loadPickupAdress();
                } else {
                    // The sheet is built once. Later calls while it is non-null do nothing, so
                    // sheets never stack.
                    if (bottomSheet == null) {
                        // Either dialog may still be up from a loading step, so both are dismissed
                        // before the sheet appears.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (progressDialo != null && progressDialo.isShowing()) {
                            progressDialo.dismiss();
                        }
                        bottomSheet = new LogisticBottomSheetNew(gateway_id, OrderDetail.this, stCollection_amount, false, stDestination, minCodAmount, stOrigin, sOrderId, cityId, "0", "0", shipmentText);
                        // When actions are disabled the sheet is built and kept but not shown.
                        // Later calls will not show it either, because bottomSheet is already
                        // non-null.
                        if (isActionEnababled) {
                            bottomSheet.show(getSupportFragmentManager(), "logistictsBottomSheet");
                        }
                        bottomSheet.setCancelable(false);
                    }
                }
            } else {
                // The pickup list is fetched only when the stored pickup preference is non-empty;
                // otherwise this call does nothing.
                if (!isNormalPickupSelected) {
                    String stPickupCount = Dashboard.get_Pref_PickupAddress(OrderDetail.this);
                    if (stPickupCount != null && stPickupCount.length() > 0) {

                        overAllPickupListModelArrayList.clear();
                        overAllPickupListModelArrayList = new ArrayList<>();

                        // This local dialog shadows the field, so the dismiss calls on the field
                        // elsewhere never reach it.
                        final ProgressDialog progressDialog = new ProgressDialog(OrderDetail.this);
                        progressDialog.setTitle(getString(R.string.pleasewait));
                        progressDialog.setMessage(getString(R.string.loading));
                        progressDialog.setCancelable(false);

                        // Phone and os=1 travel as query parameters even though the method is
                        // POST.
                        String url = " https://shop-api.example/api/courier/get-pickup-address" + "?phone=" + NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this) + "&os=" + "1";

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            JSONObject object = new JSONObject(response);
                                            if (object.getInt("code") == 200) {
                                                // This is a substring test on the raw text. If
                                                // "data" is missing or not an array, getJSONArray
                                                // throws and the catch below handles it.
                                                if (response.contains("data")) {
                                                    overAllPickupListModelArrayList = new ArrayList<>();
                                                    JSONArray cityArray = object.getJSONArray("data");
                                                    if (cityArray != null && cityArray.length() > 0) {
                                                        for (int i = 0; i < cityArray.length(); i++) {
                                                            OverAllPickupListModel model = new OverAllPickupListModel();
                                                            JSONObject jsonObject = cityArray.getJSONObject(i);
                                                            model.setPickup_address_id(String.valueOf(jsonObject.get("pickup_address_id")));
                                                            model.setCity(String.valueOf(jsonObject.get("city")));
                                                            model.setAddress(String.valueOf(jsonObject.get("address")));

                                                            // The default pickup address becomes the selected origin
                                                            String stDefault = String.valueOf(jsonObject.get("default"));
                                                            // Any value containing "1" counts as default, e.g.
                                                            // "1" or "10". If several rows match, the last one
                                                            // wins, and findShipperId runs once per match.
                                                            if (stDefault != null && stDefault.contains("1")) {
                                                                newOrigin = model.getCity();
                                                                selectedPickupId = model.getPickup_address_id();
                                                                stCompanyAddres = model.getAddress();
                                                                findShipperId(model.getPickup_address_id(), false);
                                                            }

                                                            model.setStDefault(stDefault);
                                                            overAllPickupListModelArrayList.add(model);
                                                            // Only the last row sets isListLoaded, so an empty
                                                            // array leaves it false. The picker opens here only
                                                            // if the user already clicked before the list
                                                            // arrived.
                                                            if (i == cityArray.length() - 1) {
                                                                isListLoaded = true;
                                                                if (isClicked) {
                                                                    boolean isOverAll = false;
                                                                    // A special or physical order opens the picker in
                                                                    // overall mode.
                                                                    if (isSpecial || isPhysical) {
                                                                        isOverAll = true;
                                                                    }
                                                                    OverallPickupBottomsheet bottomSheetFragment = new OverallPickupBottomsheet(OrderDetail.this, overAllPickupListModelArrayList, 0, new SingleClick() {
                                                                        @Override
                                                                        public void action() {
                                                                            Intent intent = new Intent(OrderDetail.this, AddPickupAddress.class);
                                                                            startActivity(intent);
                                                                        }
                                                                    }, isOverAll);
                                                                    bottomSheetFragment.show(getSupportFragmentManager(), "pickupCityBottomSheet");
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        Toast.makeText(OrderDetail.this, "Something went wrong please retry later. \n Pickup Locations error", Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    Toast.makeText(OrderDetail.this, "Something went wrong please retry later. \n Pickup Locations error", Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                // A non-200 code shows the raw response text to the
                                                // user.
                                                progressDialog.dismiss();
                                                Toast.makeText(OrderDetail.this, "Something went wrong, Please try again later.  \n" + response, Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Exception e) {
                                            try {
                                                progressDialog.dismiss();

                                            } catch (Exception ex) {
                                                throw new RuntimeException(ex);
                                            }
                                            e.printStackTrace();
                                        }
                                        // This runs on every path that does not rethrow, so the
                                        // dialog is always dismissed after a response.
                                        progressDialog.dismiss();
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                try {
                                    Toast.makeText(OrderDetail.this, "Network error!", Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                return params;
                            }
                        };
                        // The app's one shared request queue.
                        RequestQueue requestQueue = MyApplication.getRequestQueue(OrderDetail.this);
                        // 150000 ms timeout with 0 retries: a single attempt lasting up to 150
                        // seconds.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        // Caching is off, so every call reaches the server.
                        stringRequest.setShouldCache(false);
                        requestQueue.add(stringRequest);
                    }
                } else {
                    // Map the saved city (or the chosen pickup city) to a known origin
                    String city1 = Dashboard.getPREF_City(OrderDetail.this);
                    // getPREF_City must not return null. An empty value skips the mapping and
                    // leaves stOrigin unchanged (initially "").
                    if (city1.length() > 0) {

                        // Only the saved city is lower-cased. newOrigin replaces it as is, so e.g.
                        // "Lahore" matches none of the lower-case tests and is passed through
                        // unchanged.
                        city1 = city1.toLowerCase();
                        if (newOrigin != null && newOrigin.length() > 0){
                            city1 = newOrigin;
                        }
                        // These are substring tests checked in order, and the first match wins,
                        // e.g. "rawalpindi cantt" gives "Rawalpindi".
                        if (city1.contains("rawalpindi") || city1.contains("rwp") || city1.contains("\u0631\u0627\u0648\u0644\u067e\u0646\u0688\u06cc")) {
                            stOrigin = "Rawalpindi";
                            isOriginValid = true;
                        } else if (city1.contains("islamabad") || city1.contains("isb") || city1.contains("\u0627\u0633\u0644\u0627\u0645 \u0622\u0628\u0627\u062f")) {
                            stOrigin = "Islamabad";
                            isOriginValid = true;
                        } else if (city1.contains("lahore") || city1.contains("lhr") || city1.contains("\u0644\u0627\u06c1\u0648\u0631")) {
                            stOrigin = "Lahore";
                            isOriginValid = true;
                        } else if (city1.contains("faisalabad") || city1.contains("fsd") || city1.contains("\u0641\u06cc\u0635\u0644 \u0622\u0628\u0627\u062f")) {
                            stOrigin = "Faisalabad";
                            isOriginValid = true;
                        } else if (city1.contains("karachi") || city1.contains("khi") || city1.contains("\u06a9\u0631\u0627\u0686\u06cc")) {
                            stOrigin = "Karachi";
                            isOriginValid = true;
                        } else {
                            // An unmatched city is used verbatim. isOriginValid becomes true in
                            // every branch once the city is non-empty.
                            stOrigin = city1;
                            isOriginValid = true;
                        }
                    }

                    if (bottomSheet == null) {
                        // The paid-online sheet is not stored in bottomSheet, so every call on
                        // this path builds and shows a new one.
                        if (isPaidOnline) {
                            logistictsBottomSheet bottomSheet1 = new logistictsBottomSheet(gateway_id, OrderDetail.this, stCollection_amount, true, stDestination, minCodAmount, stOrigin, sOrderId, cityId, "0", "0", shipmentText);
                            if (isActionEnababled) {
                                bottomSheet1.show(getSupportFragmentManager(), "logistictsBottomSheet");
                            }
                            bottomSheet1.setCancelable(false);
                        } else {
                            bottomSheet = new LogisticBottomSheetNew(gateway_id, OrderDetail.this, stCollection_amount, false, stDestination, minCodAmount, stOrigin, sOrderId, cityId, "0", "0", shipmentText);
                            if (isActionEnababled) {
                                bottomSheet.show(getSupportFragmentManager(), "logistictsBottomSheet");
                            }
                            bottomSheet.setCancelable(false);
                        }

                    }
                }
            }
        } else {
            // Until data is loaded, cities are fetched for the destination instead of showing a
            // sheet.
            loadNewCites(true,stDestination);
        }

    }

    private void showBottomSheetNew() {

        String shipmentTypesData = "";
        if (gateway_id.equals("3")) {
            if (lepShipmentTypes != null && lepShipmentTypes.size() > 0) {
                shipmentTypesData = lepShipmentTypes.toString().toLowerCase();
            }
        }else if (gateway_id.equals("5")) {
            if (traxShipmentTypes != null && traxShipmentTypes.size() > 0) {
                shipmentTypesData = traxShipmentTypes.toString().toLowerCase();
            }
        }else if (gateway_id.equals("7") ||
                gateway_id.equals("9") ||
                gateway_id.equals("11") || gateway_id.equals("13")) {

        } else if (gateway_id.equals("15")) {
            if (mnpShipmentTypes != null && mnpShipmentTypes.size() > 0 ) {
                shipmentTypesData = mnp.toString().toLowerCase();
            }

        } else if (gateway_id.equals("17")) {
            // tcs
            if (tcsShipmentType != null && tcsShipmentType.size() > 0) {
                shipmentTypesData = tcsShipmentType.toString().toLowerCase();
            }
        } else if (gateway_id.equals("19")) {
            // daak
            if (daakShipmentType != null && daakShipmentType.size() > 0) {
                shipmentTypesData = daakShipmentType.toString().toLowerCase();
            }
        } else if (gateway_id.equals("23")) {

        }


        stType = "";
        if (isDataLoaded) {
            if (isMultiplePickup) {
                if (selectedPickupId != null && selectedPickupId.length() > 0) {
                    if (bottomSheet == null) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (progressDialo != null && progressDialo.isShowing()) {
                            progressDialo.dismiss();
                        }

                        bottomSheet = new LogisticBottomSheetNew(gateway_id, this, stCollection_amount, false, stDestination, minCodAmount, stOrigin, sOrderId, cityId, "0", "0", shipmentTypesData);
                        if (isActionEnababled) {
                            bottomSheet.show(getSupportFragmentManager(), "logistictsBottomSheet");
                        }
                        bottomSheet.setCancelable(false);

                    }
                } else {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setTitle(getResources().getString(R.string.please_wait));
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    loadPickupAdress();
                }
            } else if (!isNormalPickupSelected) {
                String city_id = Dashboard.get_Pref_PickupAddress(this);
                if (city_id != null && city_id.length() > 0) {

                    overAllPickupListModelArrayList.clear();
                    overAllPickupListModelArrayList = new ArrayList<>();

                    ProgressDialog pickupProgressDialog = new ProgressDialog(this);
                    pickupProgressDialog.setTitle(getString(R.string.pleasewait));
                    pickupProgressDialog.setMessage(getString(R.string.loading));
                    pickupProgressDialog.setCancelable(false);
                    pickupProgressDialog.show();

                    String URL = " https://shopapi.example/api/courier/get-pickup-address?phone=" + NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this) + "&os=1";

                    StringRequest stringRequest = new StringRequest(Request.Method.POST,
                            URL,
                            new com.android.volley.Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int code = jsonObject.getInt("code");
                                        if (code == 200) {
                                            if (response.contains("data")) {

                                                overAllPickupListModelArrayList = new ArrayList<>();

                                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                                if (jsonArray != null && jsonArray.length() > 0) {

                                                    for (int x = 0; x < jsonArray.length(); x++) {
                                                        OverAllPickupListModel overAllPickupListModel = new OverAllPickupListModel();
                                                        JSONObject object = jsonArray.getJSONObject(x);

                                                        overAllPickupListModel.setPickup_address_id(String.valueOf(object.get("pickup_address_id")));
                                                        overAllPickupListModel.setCity(String.valueOf(object.get("city")));
                                                        overAllPickupListModel.setAddress(String.valueOf(object.get("address")));
                                                        String stDefault = String.valueOf(object.get("default"));
                                                        if (stDefault != null && stDefault.contains("1")) {
                                                            newOrigin = overAllPickupListModel.getCity();
                                                            selectedPickupId = overAllPickupListModel.getPickup_address_id();

                                                            stCompanyAddres = overAllPickupListModel.getAddress();
                                                            findShipperId(overAllPickupListModel.getPickup_address_id(), false);
                                                        }
                                                        overAllPickupListModel.setStDefault(stDefault);
                                                        overAllPickupListModelArrayList.add(overAllPickupListModel);
                                                        overAllPickupListModel = new OverAllPickupListModel();
                                                        if (x == jsonArray.length() - 1) {

                                                            isListLoaded = true;
                                                            if (isClicked) {

                                                                boolean isEnable = isSpecial || isPhysical;
                                                                OverallPickupBottomsheet overallPickupBottomsheet = new OverallPickupBottomsheet(OrderDetail.this, overAllPickupListModelArrayList, 0, new SingleClick() {
                                                                    @Override
                                                                    public void action() {
                                                                        Intent intent = new Intent(OrderDetail.this, AddPickupAddress.class);
                                                                        startActivity(intent);
                                                                    }
                                                                }, isEnable);
                                                                overallPickupBottomsheet.show(getSupportFragmentManager(), "pickupCityBottomSheet");
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    Toast.makeText(OrderDetail.this, "Something went wrong please retry later. \n Pickup Locations error", Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Toast.makeText(OrderDetail.this, "Something went wrong please retry later. \n Pickup Locations error", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            pickupProgressDialog.dismiss();
                                            Toast.makeText(OrderDetail.this, "Something went wrong, Please try again later. " + " \n" + response, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {

                                        try {
                                            pickupProgressDialog.dismiss();
                                        } catch (Exception ex) {
                                            throw new RuntimeException(ex);
                                        }
                                        e.printStackTrace();
                                    }


                                    pickupProgressDialog.dismiss();
                                }
                            },
                            new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    try {
                                        Toast.makeText(OrderDetail.this, "Network error!", Toast.LENGTH_LONG).show();
                                        pickupProgressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<>();
                            return headers;
                        }
                    };

                    RequestQueue requestQueue = MyApplication.getRequestQueue(OrderDetail.this);
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                            150000,
                            0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    stringRequest.setShouldCache(false);
                    requestQueue.add(stringRequest);

                }

            } else {
                String stPrevCity = Dashboard.getPREF_City(this);
                if (stPrevCity.length() > 0) {
                    stPrevCity = stPrevCity.toLowerCase();

                    String city = stPrevCity;
                    if (newOrigin != null && newOrigin.length() > 0)
                        city = newOrigin;


                    if (city.contains("rawalpindi") || city.contains("rwp") || city.contains("راولپنڈی") ) {
                        stOrigin = "Rawalpindi";
                        isOriginValid = true;

                    } else if (city.contains("islamabad") || city.contains("isb") || city.contains("اسلام آباد")) {
                        stOrigin = "Islamabad";
                        isOriginValid = true;

                    } else if (city.contains("lahore") || city.contains("lhr") || city.contains("لاہور")) {
                        stOrigin = "Lahore";
                        isOriginValid = true;
                    } else if (city.contains("faisalabad") || city.contains("fsd") || city.contains("فیصل آباد")) {
                        stOrigin = "Faisalabad";
                        isOriginValid = true;
                    } else if (city.contains("karachi") || city.contains("khi") || city.contains("کراچی")) {
                        stOrigin = "Karachi";
                        isOriginValid = true;
                    } else {
                        isOriginValid = true;
                        stOrigin = city;
                    }
                }
                if (bottomSheet == null) {
                    if (isPaidOnline) {
                        // not kept in bottomSheet, so it is created again on the next call
                        LogisticBottomSheetNew paidBottomSheet = new LogisticBottomSheetNew(gateway_id, this, stCollection_amount, true, stDestination, minCodAmount, stOrigin, sOrderId, cityId, "0", "0", shipmentTypesData);
                        if (isActionEnababled) {
                            paidBottomSheet.show(getSupportFragmentManager(), "logistictsBottomSheet");
                        }
                        paidBottomSheet.setCancelable(false);
                    } else {
                        bottomSheet = new LogisticBottomSheetNew(gateway_id, this, stCollection_amount, false, stDestination, minCodAmount, stOrigin, sOrderId, cityId, "0", "0", shipmentTypesData);
                        if (isActionEnababled) {
                            bottomSheet.show(getSupportFragmentManager(), "logistictsBottomSheet");
                        }
                        bottomSheet.setCancelable(false);
                    }

                }
            }
        } else {
            loadNewCites(true, stDestination);
        }
    }

    private void showOverAllPickupList() {
        String stPickupCityName = Dashboard.getPREF_City(this);
        String stPickupAddress = Dashboard.getPREF_Address(this);
        String stPickupCityId = Dashboard.getPREF_CityId(this);

        if (stPickupCityName != null && stPickupCityName.length() > 0 && stPickupAddress != null && stPickupAddress.length() > 0) {
            b = false;
        }

        PickupAddressesBottomSheet pickupAddressesBottomSheet = new PickupAddressesBottomSheet(OrderDetail.this, stPickupCityName, stPickupCityId, stPickupAddress, new singleAction() {
            @Override
            public void check(int gatewayId) {
                //do nothing
            }
        }, 13, b);
        pickupAddressesBottomSheet.show(getSupportFragmentManager(), "PickupAddressesBottomSheet");
    }

    private void loadPickupsData() {
        overAllPickupListModelArrayList.clear();
        overAllPickupListModelArrayList = new ArrayList<>();

        ProgressDialog pickupProgressDialog = new ProgressDialog(this);
        pickupProgressDialog.setTitle(getString(R.string.pleasewait));
        pickupProgressDialog.setMessage(getString(R.string.loading));
        pickupProgressDialog.setCancelable(false);

        String URL = " https://shopapi.example/api/courier/get-pickup-address?phone=" + NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this) + "&os=1";

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                if (response.contains("data")) {

                                    overAllPickupListModelArrayList = new ArrayList<>();

                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    if (jsonArray != null && jsonArray.length() > 0) {

                                        for (int x = 0; x < jsonArray.length(); x++) {
                                            OverAllPickupListModel overAllPickupListModel = new OverAllPickupListModel();
                                            JSONObject object = jsonArray.getJSONObject(x);

                                            overAllPickupListModel.setPickup_address_id(String.valueOf(object.get("pickup_address_id")));
                                            overAllPickupListModel.setCity(String.valueOf(object.get("city")));
                                            overAllPickupListModel.setAddress(String.valueOf(object.get("address")));
                                            String stDefault = String.valueOf(object.get("default"));
                                            if (stDefault != null && stDefault.contains("1")) {
                                                selectedPickupId = overAllPickupListModel.getPickup_address_id();
                                                stOrigin = overAllPickupListModel.getCity();

                                                stCompanyAddres = overAllPickupListModel.getAddress();
                                                findShipperId(overAllPickupListModel.getPickup_address_id(), false);
                                            }
                                            overAllPickupListModel.setStDefault(stDefault);
                                            overAllPickupListModelArrayList.add(overAllPickupListModel);
                                            overAllPickupListModel = new OverAllPickupListModel();
                                            if (x == jsonArray.length() - 1) {

                                                isListLoaded = true;
                                                if (isClicked) {

                                                    boolean isEnable = isSpecial || isPhysical;
                                                    OverallPickupBottomsheet overallPickupBottomsheet = new OverallPickupBottomsheet(OrderDetail.this, overAllPickupListModelArrayList, 1, new SingleClick() {
                                                        @Override
                                                        public void action() {
                                                            Intent intent = new Intent(OrderDetail.this, AddPickupAddress.class);
                                                            startActivity(intent);
                                                        }
                                                    }, isEnable);
                                                    overallPickupBottomsheet.show(getSupportFragmentManager(), "pickupCityBottomSheet");
                                                }
                                            }
                                        }
                                    } else {
                                        Toast.makeText(OrderDetail.this, "Something went wrong please retry later. \n Pickup Locations error", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(OrderDetail.this, "Something went wrong please retry later. \n Pickup Locations error", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                pickupProgressDialog.dismiss();
                                Toast.makeText(OrderDetail.this, "Something went wrong, Please try again later. " + " \n" + response, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {

                            try {
                                pickupProgressDialog.dismiss();
                            } catch (Exception ex) {
                                throw new RuntimeException(ex);
                            }
                            e.printStackTrace();
                        }


                        pickupProgressDialog.dismiss();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Toast.makeText(OrderDetail.this, "Network error!", Toast.LENGTH_LONG).show();
                            pickupProgressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(OrderDetail.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    private void findShipperId(String selectedId, boolean isShowError) {
        String company = Dashboard.getPREF_NAME(this);
        pickupModelArrayList.clear();
        pickupModelArrayList = new ArrayList<>();

        String URL = " https://shopapi.example/api/courier/get_courier_shipper?phone=" + NewOTPActivity.getPREF_PhoneNumber(this) + "&gateway_id=" + gateway_id + "&business_name=" + company + "&pickup_address_id=" + selectedId;

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response.contains("200")) {
                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    JSONObject bObject = jsonArray.getJSONObject(0);

                                    PickupModel pickupModel = new PickupModel();

                                    String city_name = bObject.getString("city_name");
                                    String shipment_address = bObject.getString("shipment_address");
                                    String shipper_code = bObject.getString("shipper_code");
                                    String shipper_id = bObject.getString("shipper_id");
                                    String shipment_name = bObject.getString("shipment_name");
                                    String pickup_name = "";
                                    try {
                                        pickup_name = bObject.getString("pickup_address");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (pickup_name == null || pickup_name.length() == 0)
                                        pickup_name = " ";


                                    if (shipper_id != null && shipper_id.length() > 0) {
                                        selectedPickupId = shipper_id;
                                        pickupModel.setShipper_id(shipper_id);
                                    }
                                    if (city_name != null && city_name.length() > 0) {
                                        pickupModel.setCity_name(city_name);
                                    }
                                    if (shipment_address != null && shipment_address.length() > 0) {
                                        pickupModel.setShipment_address(shipment_address);
                                    }
                                    if (shipper_code != null && shipper_code.length() > 0) {
                                        pickupModel.setShipper_code(shipper_code);
                                    }
                                    if (shipment_name != null && shipment_name.length() > 0) {
                                        pickupModel.setShipment_name(shipment_name);
                                    }
                                    pickupModel.setPickupName(pickup_name);
                                    pickupModelArrayList.add(pickupModel);

                                    isPickupLoaded = true;
                                } else {
                                    if (isShowError) {
                                        showBlockedError();
                                    }
                                }
                            } catch (Exception e) {
                                isPickupLoaded = false;
                                e.printStackTrace();
                                Toast.makeText(OrderDetail.this, "Pickup locations error" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            if (isShowError) {

                                showBlockedError();
                            }

                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {


                            Toast.makeText(OrderDetail.this, error.toString(), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                return headers;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Books the order with the courier by form POST. The request body is built from fields when
     * Volley sends it, so later field changes still reach it. The outcome is shown by toast, by
     * event or by the success screen.
     */
    public void PlaceOrderOnMAF(String gateway, String _stWeight, String _stPieces, String _stSpecial_instruction, boolean isCodZero, String shipment_type,boolean isLivePickup, String discount, String advance_payment) {
        bottomSheet = null;
        askedForShipmentViaDukaan = false;
if(isLivePickup){
    isBookAllowed = "true";
}else{
    isBookAllowed = "false";
}
       UserPhone = NewOTPActivity.getPREF_PhoneNumber(this);


        // Keeps the origin as it was before the normalisation below overwrites stOrigin.
        orderedOrigin = stOrigin;
        if (isOnline()) {
            String business_name = Dashboard.getPREF_NAME(this);
            String website = Dashboard.getPREF_Url(this);

            stSpecial_instruction = _stSpecial_instruction;
            stWeight = _stWeight;
            stPieces = _stPieces;
            isCodZer = isCodZero;
            stType = shipment_type;
            bottomSheet = null;
            // This local dialog shadows the progressDialog field. Both callbacks close this one
            // and leave the field as it is.
            ProgressDialog progressDialog = new ProgressDialog(this);

            progressDialog.setTitle(getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.requestingLogisticts));
            Dashboard.getPREF_BankInfoExists(this);
                // An empty or null stOrigin falls back to the city saved in preferences.
                String city = stOrigin;
                if (city == null || city.length() == 0) {
                    city = Dashboard.getPREF_City(this);
                }
                // With no city, nothing is sent and the user is asked to set the store location.
                if (city.length() > 0) {
                    city = city.toLowerCase();

                    // newOrigin overrides both sources. It is matched as given, without
                    // lowercasing.
                    if(newOrigin!=null &&newOrigin.length()>0){
                        city = newOrigin;
                    }
                    // Map known city names and abbreviations to the courier's origin names
                    if (city.contains("rawalpindi") || city.contains("rwp") || city.contains("\u0631\u0627\u0648\u0644\u067e\u0646\u0688\u06cc")) {
                        stOrigin = "Rawalpindi";
                        isOriginValid = true;
                    } else if (city.contains("islamabad") || city.contains("isb") || city.contains("\u0627\u0633\u0644\u0627\u0645 \u0622\u0628\u0627\u062f")) {
                        stOrigin = "Islamabad";
                        isOriginValid = true;
                    } else if (city.contains("lahore") || city.contains("lhr") || city.contains("\u0644\u0627\u06c1\u0648\u0631")) {
                        stOrigin = "Lahore";
                        isOriginValid = true;
                    } else if (city.contains("faisalabad") || city.contains("fsd") || city.contains("\u0641\u06cc\u0635\u0644 \u0622\u0628\u0627\u062f")) {
                        stOrigin = "Faisalabad";
                        isOriginValid = true;
                    } else if (city.contains("karachi") || city.contains("khi") || city.contains("\u06a9\u0631\u0627\u0686\u06cc")) {
                        stOrigin = "Karachi";
                        isOriginValid = true;
                    } else {
                        // An unmatched city is still accepted and sent as the lowercased text. For
                        // example, "Multan" goes out as "multan".
                        isOriginValid = true;

                        stOrigin = city;
                    }

                    // Every branch above sets this field to true, so the request is always sent
                    // once a city is known.
                    if (isOriginValid) {

                        progressDialog.show();
                        // An order that is paid online or marked as zero COD collects nothing.
                        // Otherwise the amount already in stCollection_amount is sent.
                        if (isPaidOnline || isCodZero) {
                            stCollection_amount = "0";
                        }

                        // The stored token goes unchanged into the Authorization header, and the
                        // default is an empty string.
                        String token = SharedPreferenceClass.getValue("dokaanToken","");


                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                " https://shop-api.example/api/seller/order/courier_book_order",


                                new com.android.volley.Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // The shared weight is cleared on every response, before
                                        // the status is checked.
                                        stWeight = "";
                                        String stResponse = response.toString();
                                        trackingNumber = "";
                                        // The status is found by substring search on the raw body.
                                        // The checks run as 200, 401, 409, so a body that contains
                                        // several of these codes takes the first match.
                                        if (stResponse.contains("200")) {
                                            Dashboard.dashboardCreateEvent(" order placed", NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this), OrderDetail.this);
                                            JSONObject jsonObject = null;
                                            try {
                                                jsonObject = new JSONObject(stResponse);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                            JSONObject jsonObject1 = null;

                                            try {
                                                jsonObject1 = jsonObject.getJSONObject("data");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            // The response's barcode_img is stored in pdf_link,
                                            // and its pdf_link in loadsheet.
                                            if (jsonObject1.has("barcode_img")) {
                                                try {
                                                    pdf_link = jsonObject1.getString("barcode_img");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (jsonObject1.has("pdf_link")) {

                                                try {
                                                    loadsheet = jsonObject1.getString("pdf_link");
                                                } catch (Exception e) {
                                                    loadsheet = null;
                                                }
                                            }


                                            // A booking counts as successful only when "data"
                                            // contains tracking_no. A 200 body without it takes
                                            // the resend path.
                                            if (jsonObject1.has("tracking_no")) {
                                                try {
                                                    trackingNumber = jsonObject1.getString("tracking_no");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    // The slip link becomes barcode_img, and that is
                                                    // what the success screen shows.
                                                    barcode_img = jsonObject1.getString("slip_link");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    loadSheetId = jsonObject1.getString("load_sheet_id");
                                                } catch (JSONException e) {
                                                    try {
                                                        // If load_sheet_id is missing from "data", it is
                                                        // read from the top-level object as an Integer.
                                                        loadSheetId = String.valueOf((Integer) jsonObject.get("load_sheet_id"));
                                                    } catch (JSONException ex) {
                                                        ex.printStackTrace();
                                                    }
                                                    e.printStackTrace();
                                                }

                                                // The SMS is sent, then the dialog is closed, then
                                                // the success screen is shown.
                                                sendSms(11);
                                                progressDialog.dismiss();
                                                showSuccess(barcode_img);
                                            } else {

                                                askedForShipmentViaDukaan = false;
                                                progressDialog.dismiss();
                                                Toast.makeText(OrderDetail.this, "tracking number not found", Toast.LENGTH_SHORT).show();
                                        // The single resend uses the gateway_id field rather than
                                        // the gateway argument, and it always passes isLivePickup
                                        // as false.
                                        if(retry == 0) {
                                            retry = 1;
                                            PlaceOrderOnMAF(gateway_id, stWeight, stPieces, stSpecial_instruction, isCodZero, shipment_type, false, discount, advance_payment);
                                        }
                                                Toast.makeText(OrderDetail.this, "Retrying..", Toast.LENGTH_SHORT).show();
                                            }

                                        } else if (stResponse.contains("401")) {
                                            askedForShipmentViaDukaan = false;
                                            progressDialog.dismiss();
                                            // A 401 closes the dialog with no message and empties
                                            // the drop-off list.
                                            dropOffModelArrayList.clear();
                                        } else if (stResponse.contains("409")) {
                                            Toast.makeText(OrderDetail.this, "Something went wrong, please try again later\n \n " + stResponse.toString(), Toast.LENGTH_LONG).show();
                                            NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this);
                                            askedForShipmentViaDukaan = false;
                                            progressDialog.dismiss();

                                        } else {

                                            try {
                                                jsonObject = new JSONObject(stResponse);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                            // Any other body is shown to the user through its
                                            // "error" text when that key exists, or through a
                                            // generic message otherwise.
                                            if (jsonObject.has("error")) {

                                                String stError = "";
                                                try {
                                                    stError = jsonObject.getString("error");
                                                    Toast.makeText(OrderDetail.this, stError, Toast.LENGTH_LONG).show();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                Dashboard.dashboardCreateEvent(" order req failed", NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this), OrderDetail.this);
                                                askedForShipmentViaDukaan = false;
                                                progressDialog.dismiss();
                                            } else {
                                                Toast.makeText(OrderDetail.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                                Dashboard.dashboardCreateEvent(" order req failed", NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this), OrderDetail.this);

                                                askedForShipmentViaDukaan = false;
                                                progressDialog.dismiss();


                                            }

                                        }


                                    }


                                }, new com.android.volley.Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(final VolleyError error) {

                                // This listener handles transport failures and timeouts. No body
                                // is parsed here.
                                askedForShipmentViaDukaan = false;

                                progressDialog.dismiss();
                                // The toast and the analytics event run on the UI thread.
                                OrderDetail.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Toast.makeText(OrderDetail.this, "Something went wrong, please try again later" + error.getMessage(), Toast.LENGTH_LONG).show();

                                            Dashboard.dashboardCreateEvent("Leopard order req failed server error", NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this), OrderDetail.this);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });


                            }
                        }
                        ) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                // This is put before the conversion below, so seller_number keeps
                                // the stored form of the number.
                                params.put("seller_number", UserPhone);
                                params.put("email", Dashboard.getPREF_Logistics_email(OrderDetail.this));
                                params.put("service_type", "Cash on Delivery");
                                params.put("origin", stOrigin);
                                params.put("buyer_city", stDestination);
                                params.put("buyer_name", stReceiver_name);
                                params.put("buyer_number", stReceiver_phone);
                                params.put("buyer_address", stReceiver_address);
                                params.put("piece", stPieces);
                                params.put("weight", stWeight);
                                params.put("amount", stCollection_amount);
                                params.put("product_name", stProduct_description);
                                params.put("special_instruction", stSpecial_instruction);
                                params.put("other_product", "true");
                                params.put("product_id", stProduct_id);
                                params.put("order_id", sOrderId);
                                params.put("shipment_type", stType);
                                params.put("gateway_id", gateway);
                                params.put("new_destination_city_check", "new_destination_city_check");
                                // A missing or empty discount or advance payment is sent as "0".
                                if(discount!=null&& discount.length()>0){
                                    params.put("discount", discount);
                                }else{
                                    params.put("discount", "0");
                                }

                                if(advance_payment!=null &&advance_payment.length()>0){
                                    params.put("advance_payment", advance_payment);
                                }else{
                                    params.put("advance_payment", "0");
                                }
                                params.put("source", "Android");
                                params.put("shipper_name", business_name);
                                params.put("fcm", "");
                                // Convert an international "92..." number to the local "03..." form
                                if(UserPhone.startsWith("92")){
                                    UserPhone = UserPhone.substring(2);
                                    UserPhone = "0"+UserPhone;
                                }
                                // pickup_id is added only when a pickup point is selected.
                                if (selectedPickupId != null) {
                                    params.put("pickup_id", selectedPickupId);
                                }
                                params.put("shipper_phone", UserPhone);
                                params.put("store_url", website);
                                params.put("'business_name'", business_name);
                                params.put("shipper_address", stCompanyAddres);
                                params.put("book_packet", "true");
                                params.put("order_no", id);
                                return params;
                            }

                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> headers = new HashMap<String, String>();
                                headers.put("Authorization", token);
                                return headers;
                            }
                        };
                        // Each booking creates its own request queue.
                        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

                        // The timeout is 20 seconds and the retry count is zero, so Volley never
                        // resends a booking that timed out. The only resend is the one-time retry
                        // above.
                        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(20000,

                                0,

                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                        // Caching is turned off, so every booking reaches the server.
                        stringRequest.setShouldCache(false);


                        requestQueue.add(stringRequest);

                    }


                } else {
                    askedForShipmentViaDukaan = false;

                    Toast.makeText(this, "Please Update your store location in account tab", Toast.LENGTH_LONG).show();


                }

        } else {
            // When offline, nothing is sent and no field is changed apart from the resets at the
            // top.
            Toast.makeText(this, "Please connect to internet and try again", Toast.LENGTH_LONG).show();
        }
    }

    // Normalises the origin city and books the order with the courier.
    public void PlaceOrderBot(String stAddresss,String gateway,String decodedIgoChart,String totalQuantity,String stSpecialInstruction, boolean isCodZero, String month, boolean shipped, String discount, String advnce,String address) {
        bottomSheet = null;
        askedForShipmentViaDukaan = false;
        // Stored as the text "true" or "false", not as a boolean.
        if (shipped) {
            isBookAllowed = "true";
        } else {
            isBookAllowed = "false";
        }
        UserPhone = NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this);
        // Keeps the origin as it was before the address override and city normalisation below.
        orderedOrigin = stOrigin;

        if (isOnline()) {
            String buisnessName = Dashboard.getPREF_NAME(OrderDetail.this);
            String stOrder_URl = Dashboard.getPREF_Url(OrderDetail.this);
            stSpecial_instruction = stSpecialInstruction;
            stWeight = decodedIgoChart;
            this.stPieces = totalQuantity;
            isCodZer = isCodZero;
            stType = month;
            bottomSheet = null;
            stCompanyAddres = stAddresss;
            gateway_id = gateway;
            // This local dialog, not the progressDialog field, is the one every response and error
            // callback dismisses.
            ProgressDialog progressDialog = new ProgressDialog(OrderDetail.this);
            progressDialog.setTitle(getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.requestingLogisticts));
            Dashboard.getPREF_BankInfoExists(OrderDetail.this);
            // A non-empty address replaces the stored origin before the city lookup.
            if (address != null && address.length() > 0) {
                stOrigin = address;
            }
            String origin = stOrigin;
            // With no origin set, the city saved in preferences is used instead.
            if (origin == null || origin.length() == 0) {
                origin = Dashboard.getPREF_City(OrderDetail.this);
            }
            // The rest of the flow runs only when some origin text exists. Otherwise the user is
            // asked to set a store location.
            if (origin.length() > 0) {
                // Lower-casing lets the English names and short codes match whatever the case. A
                // non-empty newOrigin replaces the text after this step, so it is matched exactly
                // as stored.
                origin = origin.toLowerCase();
                if (newOrigin != null && newOrigin.length() > 0) {
                    origin = newOrigin;
                }

                // Known cities are matched by English name, short code or Urdu name
                if (origin.contains("rawalpindi") || origin.contains("rwp") || origin.contains("\u0631\u0627\u0648\u0644\u067e\u0646\u0688\u06cc")) {
                    stOrigin = "Rawalpindi";
                    isOriginValid = true;
                }
                else if (origin.contains("islamabad") || origin.contains("isb") || origin.contains("\u0627\u0633\u0644\u0627\u0645 \u0622\u0628\u0627\u062f")) {
                    stOrigin = "Islamabad";
                    isOriginValid = true;
                }
                else if (origin.contains("lahore") || origin.contains("lhr") || origin.contains("\u0644\u0627\u06c1\u0648\u0631")) {
                    stOrigin = "Lahore";
                    isOriginValid = true;
                }
                else if(origin.contains("faisalabad") || origin.contains("fsd") || origin.contains("\u0641\u06cc\u0635\u0644 \u0622\u0628\u0627\u062f")) {
                    stOrigin = "Faisalabad";
                    isOriginValid = true;
                }
                else if(origin.contains("karachi") || origin.contains("khi") || origin.contains("\u06a9\u0631\u0627\u0686\u06cc")) {
                    stOrigin = "Karachi";
                    isOriginValid = true;
                }
                else {
                    isOriginValid = true;
                    stOrigin=origin;
                }

                if(isOriginValid) {
                    progressDialog.show();

                    // Prepaid orders and zero-COD orders collect nothing. In every other case the
                    // amount already held in stCollection_amount is sent.
                    if(isPaidOnline || isCodZero){
                        stCollection_amount = "0";
                    }
                    // The token is read once here and captured for the Authorization header.
                    String authToken = SharedPreferenceClass.getValue("dokaanToken", "");
                    StringRequest ketchEsApiRequest = new StringRequest(Request.Method.POST,
                            " https://seller-api.example/api/seller/order/courier_book_order",
                            new com.android.volley.Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // The weight is cleared on any response, whatever the outcome.
                                    stWeight = "";
                                    String data = response.toString();
                                    trackingNumber = "";
                                    // The status is found by searching the whole body text in the
                                    // order 200, 401, 409. The first code found anywhere in the
                                    // body decides the branch.
                                    if (data.contains("200")) {
                                        Dashboard.dashboardCreateEvent(" order placed", NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this), OrderDetail.this);
                                        JSONObject jObject = null;
                                        try {
                                            jObject = new JSONObject(data);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        JSONObject jb = null;
                                        try {
                                            // The booking details are expected under "data".
                                            jb = jObject.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // The "barcode_img" value is kept in pdf_link, and the
                                        // "pdf_link" value is kept in loadsheet.
                                        if (jb.has("barcode_img")) {
                                            try {
                                                pdf_link = jb.getString("barcode_img");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // A missing or unreadable value leaves loadsheet as null.
                                        if (jb.has("pdf_link")) {
                                            try {
                                                loadsheet = jb.getString("pdf_link");
                                            }
                                            catch (Exception e){
                                                loadsheet = null;
                                            }
                                        }

                                        // The call counts as a success only when a tracking number
                                        // is returned. The "slip_link" value read below is the one
                                        // passed to showSuccess.
                                        if (jb.has("tracking_no")) {
                                            try {
                                                trackingNumber = jb.getString("tracking_no");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                barcode_img = jb.getString("slip_link");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // The load sheet id is read first from "data" as text.
                                            // If that fails, it is read from the top-level object
                                            // as an Integer.
                                            try {
                                                loadSheetId = jb.getString("load_sheet_id");
                                            }

                                            catch (JSONException e ){
                                                // Fall back to a numeric id on the top-level object
                                                try {
                                                    loadSheetId = String.valueOf((Integer)jObject.get("load_sheet_id"));
                                                } catch (JSONException jsonException) {
                                                    jsonException.printStackTrace();
                                                }
                                                e.printStackTrace();
                                            }
                                            // The SMS is sent before the dialog closes and the
                                            // success screen is shown.
                                            sendSms(11);
                                            progressDialog.dismiss();
                                            showSuccess(barcode_img);
                                        }
                                        else {
                                            // A response with "200" but no tracking number is
                                            // treated as a failed booking.
                                            askedForShipmentViaDukaan = false;
                                            progressDialog.dismiss();
                                            Toast.makeText(OrderDetail.this, "tracking number not found", Toast.LENGTH_SHORT).show();
                                            // This allows one fallback booking through
                                            // PlaceOrderOnMAF, with shipped set to false. Nothing
                                            // in this method resets retry, so later calls skip the
                                            // fallback.
                                            if (retry == 0) {
                                                retry = 1;
                                                PlaceOrderOnMAF(gateway_id,
                                                        stWeight, stPieces, stSpecial_instruction, isCodZero, month, false, discount, advnce);
                                            }
                                            Toast.makeText(OrderDetail.this, "Retrying..", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    else if (data.contains("401")) {
                                        askedForShipmentViaDukaan = false;
                                        progressDialog.dismiss();
                                        dropOffModelArrayList.clear();
                                    }
                                    else if(data.contains("409")){
                                        // If the body has no "error" field, a JSONException skips
                                        // the toast. The dialog is still dismissed in the block
                                        // below.
                                        try {
                                            JSONObject obj = new JSONObject(data);
                                            String error = obj.getString("error");
                                            if (error != null && error.length() > 0) {
                                                Toast.makeText(OrderDetail.this, error, Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(OrderDetail.this, "Something went wrong, please try again later\n \n " + response.toString(), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this);
                                            askedForShipmentViaDukaan = false;
                                            progressDialog.dismiss();
                                        }
                                        catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                    else {
                                        // Any other response counts as a failure. The server's
                                        // "error" text is shown when present, and a failure event
                                        // is logged either way.
                                        try {
                                            jsonObject = new JSONObject(data);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (jsonObject.has("error")) {
                                            String error1 = null;
                                            try {
                                                error1 = jsonObject.getString("error");
                                                Toast.makeText(OrderDetail.this, error1, Toast.LENGTH_LONG).show();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            String phone = NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this);
                                            Dashboard.dashboardCreateEvent(" order req failed", phone, OrderDetail.this);
                                            askedForShipmentViaDukaan = false;
                                            progressDialog.dismiss();
                                        } else {
                                            Toast.makeText(OrderDetail.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                            String phone = NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this);
                                            Dashboard.dashboardCreateEvent(" order req failed", phone, OrderDetail.this);
                                            askedForShipmentViaDukaan = false;
                                            progressDialog.dismiss();
                                        }
                                    }

                                }
                            }, new com.android.volley.Response.ErrorListener() { // error listener
                        @Override
                        public void onErrorResponse(final VolleyError volleyError) {

                            // Network errors and timeouts end here. The dialog is closed first,
                            // then the message is shown on the UI thread.
                            askedForShipmentViaDukaan = false;
                            progressDialog.dismiss();

                            OrderDetail.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        Toast.makeText(OrderDetail.this, "Something went wrong, please try again later" + volleyError.getMessage(), Toast.LENGTH_LONG).show();
                                        String phone = NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this);
                                        Dashboard.dashboardCreateEvent("Leopard order req failed server error", phone, OrderDetail.this);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }) {

                        @Override
                        protected Map<String, String> getParams() {

                            Map<String, String> data = new HashMap<>();

                            data.put("seller_number", UserPhone);
                            data.put("email", Dashboard.getPREF_Logistics_email(OrderDetail.this));
                            // The service type is always sent as cash on delivery. The collected
                            // amount is what varies.
                            data.put("service_type", "Cash on Delivery");
                            data.put("origin", stOrigin);
                            data.put("buyer_city", stDestination);
                            data.put("buyer_name", stReceiver_name);
                            data.put("buyer_number", stReceiver_phone);
                            data.put("buyer_address", stReceiver_address);
                            data.put("piece", stPieces);
                            data.put("weight", stWeight);
                            data.put("amount", stCollection_amount);
                            data.put("product_name", stProduct_description);
                            data.put("special_instruction", stSpecial_instruction);
                            data.put("other_product", "true");
                            data.put("product_id", stProduct_id);
                            data.put("order_id", sOrderId);
                            data.put("shipment_type", stType);
                            data.put("gateway_id", gateway);
                            data.put("new_destination_city_check","new_destination_city_check");
                            // An empty or null discount is sent as "0". The advance payment below
                            // follows the same rule.
                            if (discount != null && discount.length() > 0) {
                                data.put("discount", discount);
                            }
                            else {
                                data.put("discount", "0");
                            }
                            if (advnce != null && advnce.length() > 0) {
                                data.put("advance_payment", advnce);
                            }
                            else {
                                data.put("advance_payment", "0");
                            }

                            data.put("source", "Android");

                            data.put("shipper_name", buisnessName);
                            data.put("fcm", "");

                            // Rewrite a number starting with the country code into local form
                            if (UserPhone.startsWith("92")) {
                                UserPhone = UserPhone.substring(2);
                                UserPhone = "0" + UserPhone;
                            }
                            // The pickup_id field is sent only after a pickup point has been
                            // chosen.
                            if(selectedPickupId != null){
                                data.put("pickup_id",selectedPickupId);
                            }

                            data.put("shipper_phone", UserPhone);
                            data.put("store_url", stOrder_URl);
                            data.put("'business_name'", buisnessName);
                            data.put("shipper_address", stCompanyAddres);
                            data.put("book_packet", "true");
                            data.put("order_no", id);

                            return data;
                        }
                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Authorization", authToken);
                            return headers;
                        }
                    };
                    // A new request queue is created for each booking call.
                    RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                    // The timeout is 20,000 ms with zero retries. A timeout goes to
                    // onErrorResponse instead of Volley sending the booking POST again.
                    ketchEsApiRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // Caching is off so each booking is a fresh request.
                    ketchEsApiRequest.setShouldCache(false);
                    requestQueue.add(ketchEsApiRequest);
                }
            }
            else  {
                // Reached when neither the order, the address nor the saved city gives an origin.
                askedForShipmentViaDukaan = false;
                Toast.makeText(this, "Please Update your store location in account tab", Toast.LENGTH_LONG).show();
            }
        } else {
            // Nothing is booked and no dialog is shown while offline.
            Toast.makeText(this, "Please connect to internet and try again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the non-cancelable post-booking dialog. Its only exits are creating a label,
     * generating a load sheet with this link as the label argument, or closing, which rebuilds the
     * screen.
     */
    private void showSuccess(final String link) {
        // Local copy taken once when the dialog opens; the visibility chain uses it, while the
        // create-label click reads the field again at click time. It must not be null, since
        // equals is called on it.
        final String gateway_id = this.gateway_id;

        final Dialog dialog = new Dialog(OrderDetail.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.new_dialog_order);
        dialog.setCancelable(false);

        //date
        final TextView date = dialog.findViewById(R.id.date);
        date.setText(current_date_timeP());

        //courier layouts, only the selected gateway's one is shown
        RelativeLayout rvLep = dialog.findViewById(R.id.rvLep);
        RelativeLayout rvTrax = dialog.findViewById(R.id.rvTrax);
        RelativeLayout rvMovex = dialog.findViewById(R.id.rvMovex);
        RelativeLayout rvDaak = dialog.findViewById(R.id.rvDaak);
        RelativeLayout rvPost = dialog.findViewById(R.id.rvPost);
        RelativeLayout rvSwyft = dialog.findViewById(R.id.rvSwyft);
        RelativeLayout rvBluex = dialog.findViewById(R.id.rvBluex);
        RelativeLayout rvMnp = dialog.findViewById(R.id.rvMnp);
        RelativeLayout rvTcs = dialog.findViewById(R.id.rvTcs);

        // Every branch sets all nine layouts so exactly one courier block is visible. Any id not
        // listed, including the field default "0", falls to the last branch and shows the Movex
        // block.
        if (gateway_id.equals("3")) {
            rvLep.setVisibility(View.VISIBLE);
            rvTcs.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvMovex.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPost.setVisibility(View.GONE);
        } else if (gateway_id.equals("15")) {
            rvMnp.setVisibility(View.VISIBLE);
            rvTcs.setVisibility(View.GONE);
            rvMovex.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPost.setVisibility(View.GONE);
        } else if (gateway_id.equals("17")) {
            rvMnp.setVisibility(View.GONE);
            rvTcs.setVisibility(View.VISIBLE);
            rvMovex.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPost.setVisibility(View.GONE);
        } else if (gateway_id.equals("5")) {
            rvTrax.setVisibility(View.VISIBLE);
            rvTcs.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvMovex.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPost.setVisibility(View.GONE);
        } else if (gateway_id.equals("9")) {
            rvTcs.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMovex.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.VISIBLE);
            rvDaak.setVisibility(View.GONE);
            rvPost.setVisibility(View.GONE);
        } else if (gateway_id.equals("13")) {
            rvTrax.setVisibility(View.GONE);
            rvTcs.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvMovex.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.VISIBLE);
            rvDaak.setVisibility(View.GONE);
            rvPost.setVisibility(View.GONE);
        } else if (gateway_id.equals("19")) {
            rvTrax.setVisibility(View.GONE);
            rvTcs.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvMovex.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvDaak.setVisibility(View.VISIBLE);
            rvPost.setVisibility(View.GONE);
        } else if (gateway_id.equals("23")) {
            rvTrax.setVisibility(View.GONE);
            rvTcs.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvMovex.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPost.setVisibility(View.VISIBLE);
        } else {
            rvMnp.setVisibility(View.GONE);
            rvMovex.setVisibility(View.VISIBLE);
            rvDaak.setVisibility(View.GONE);
            rvPost.setVisibility(View.GONE);
            rvTcs.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
        }

        //tracking id
        final TextView trackingNo = dialog.findViewById(R.id.trackingNum);
        final RelativeLayout trakingNumberLayout = dialog.findViewById(R.id.rvNumber);
        final RelativeLayout tagLayout = dialog.findViewById(R.id.tag);
        final TextView tv1 = dialog.findViewById(R.id.tv1);
        final TextView orderId = dialog.findViewById(R.id.tv1);
        orderId.setText(getResources().getString(R.string.orderid)+" "+this.id);
        orderId.setVisibility(View.VISIBLE);
        trakingNumberLayout.setVisibility(View.VISIBLE);
        tagLayout.setVisibility(View.VISIBLE);
        trackingNo.setText(this.trackingNumber);

        //create label
        Button createLabel = dialog.findViewById(R.id.createbLabel);
        createLabel.setVisibility(View.VISIBLE);
        createLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags are set before leaving so they are already updated when this activity is
                // paused.
                Minimize = false;
                needRefresh = true;
                Intent intent = new Intent(OrderDetail.this, LeopardHome.class);
                intent.putExtra("from", "gen");
                // Read from the field at click time, not the copy used for the layout choice
                // above.
                intent.putExtra("gID", OrderDetail.this.gateway_id);
                intent.putExtra("des","");
                startActivity(intent);
                dialog.dismiss();
            }
        });

        //Generate Load Sheet
        Button generate = dialog.findViewById(R.id.details);

        //courier services btn
        Button courier_servicesBtn = dialog.findViewById(R.id.book);

        generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be created before the request is sent, since the response listener
                // dismisses it unconditionally.
                progressDialog = new ProgressDialog(OrderDetail.this);
                progressDialog.setTitle(getString(R.string.genLoad));
                progressDialog.setMessage(getString(R.string.pleasewait_1));
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Anything thrown while building or queuing the request is only logged; the dialog
                // below is dismissed either way.
                try {
                    // The generic courier endpoint is used whatever the gateway; the gateway
                    // itself travels as the gateway_id form field read from the field when the
                    // request is sent.
                    sendGenerateLoadSheetRequesMnp(link);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The request runs asynchronously, so the dialog closes while the progress dialog
                // stays up until a response or error arrives.
                dialog.dismiss();
            }
        });

        dialog.show();

        final ImageButton close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new OrderDetail for the same id and finishes this one, so the screen is
                // rebuilt rather than returned to.
                Intent intent = new Intent(OrderDetail.this, OrderDetail.class);
                intent.putExtra("id", id);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });

    }

    private void sendGenerateLoadSheetRequesMnp(final String label) {
        final ArrayList<String> temp = new ArrayList<>();
        final ArrayList<String> trackingTemp = new ArrayList<>();
        final JSONArray jsonArray = new JSONArray();
        final JSONArray jsonArray2 = new JSONArray();
        jsonArray.put(this.id);
        jsonArray2.put(this.trackingNumber);
        temp.add(this.id);
        trackingTemp.add(this.trackingNumber);

        orders obj = new orders();
        obj.setOrder_number(this.id);
        obj.setTracking_number(this.trackingNumber);
        // Each call appends one entry for this order, so pressing generate again adds a duplicate
        // of the same order and tracking number.
        orders.add(obj);

        // Method 1 is Volley's POST; the body comes from getParams below.
        StringRequest movex = new StringRequest(1, " https://shop-backend.example/api/courier/generate_load_sheet",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed without a null check, so progressDialog must already be shown
                        // before this request is queued, as the generate button does.
                        progressDialog.dismiss();
                        // Success is decided by the substring "200" anywhere in the body, not by
                        // the HTTP status. Any other body goes to the error branch below, which
                        // also tests "500" by substring.
                        if (response.contains("200")) {
                            String pdfURL;
                            try {
                                JSONObject jsonObject2 = new JSONObject(response);
                                JSONObject jsonObject1 = jsonObject2.getJSONObject("data");
                                if (jsonObject1.has("pdf_link")) {
                                    // pdf_link must be a JSON string; this cast is outside what
                                    // the JSONException handler catches.
                                    pdfURL = (String) jsonObject1.get("pdf_link");
                                    // Only http and https links are acted on. Any other value ends
                                    // here with the progress dialog already gone and no message
                                    // shown.
                                    if (pdfURL != null && (pdfURL.startsWith("https://") || pdfURL.startsWith("http://"))) {
                                        Uri uri = Uri.parse(pdfURL);
                                        try {
                                            needRefresh = true;
                                            // A non-empty label means both the load sheet and the
                                            // label are pending, so both links are kept in fields
                                            // before the bottom sheet is shown. An empty or null
                                            // label opens the load sheet PDF directly.
                                            if (label != null && label.length() > 0) {
                                                urlTemp = pdfURL;
                                                urlLabelTemp = label;
                                                BulkLabelBottomSheet bottomSheet = new BulkLabelBottomSheet();
                                                bottomSheet.setCancelable(false);
                                                bottomSheet.show(getSupportFragmentManager(), "BulkLabelBottomSheet");
                                            } else {
                                                // Sets refreshScreen too, which the label path above
                                                // leaves unchanged.
                                                needRefresh = true;
                                                refreshScreen = true;
                                                Minimize = false;
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                            }
                                        } catch (ActivityNotFoundException ex) {
                                            ex.printStackTrace();
                                            Minimize = false;
                                            needRefresh = true;
                                            Toast.makeText(OrderDetail.this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // "500" is also a substring test on the body; any other failure body
                            // is shown as returned.
                            if (response.contains("500")) {
                                Toast.makeText(OrderDetail.this, "Server Error Please try again later!", Toast.LENGTH_LONG).show();
                            } else {
                                try {
                                    Toast.makeText(OrderDetail.this, response.toString(), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Both non-success outcomes end by opening a fresh OrderDetail for the
                            // same id and finishing this one. The Bluex and Swyft variants only
                            // show the toast.
                            needRefresh = true;
                            Minimize = false;
                            Intent intent = new Intent(OrderDetail.this, OrderDetail.class);
                            intent.putExtra("id", id);
                            startActivity(intent);
                            finish();
                        }
                    }

                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the success path, the error path tolerates a missing progress dialog.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    // VolleyError messages can be null, such as on a timeout; the toast is guarded
                    // so a failure there is only logged.
                    Toast.makeText(OrderDetail.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> MyData = new HashMap<>();
                MyData.put("phone", stCompnyPhone);
                MyData.put("gateway_id", gateway_id);
                // The indexed keys post a one-element orders array and tracking_numbers array as
                // form fields. Index 0 pairs this order with its tracking number.
                MyData.put("orders[0]", id);
                MyData.put("order_type", "1");
                // pickup_id is sent only when one has been chosen; null or empty leaves the key
                // out of the form.
                if (selectedPickupId!=null && selectedPickupId.length()>0){
                    MyData.put("pickup_id", selectedPickupId);
                }

                MyData.put("tracking_numbers[0]", trackingNumber);
                MyData.put("source", "android");
                return MyData;
            }
        };
        // Each call builds and starts its own request queue rather than sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 150000 ms is a 150 s (2.5 min) socket timeout with 0 retries, so a slow load-sheet
        // generation is never posted a second time; with no retries the backoff multiplier has no
        // effect.
        movex.setRetryPolicy(new DefaultRetryPolicy(
                150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Load sheet responses are not cached, so every press asks the server to generate a new
        // sheet.
        movex.setShouldCache(false);
        requestQueue.add(movex);
    }

    private void sendGenerateLoadSheetRequestBluex(final String label) {
        final ArrayList<String> temp = new ArrayList<>();
        final ArrayList<String> trackingTemp = new ArrayList<>();
        final JSONArray jsonArray = new JSONArray();
        final JSONArray jsonArray2 = new JSONArray();
        jsonArray.put(this.id);
        jsonArray2.put(this.trackingNumber);
        temp.add(this.id);
        trackingTemp.add(this.trackingNumber);

        orders obj = new orders();
        obj.setOrder_number(this.id);
        obj.setTracking_number(this.trackingNumber);
        orders.add(obj);

        StringRequest movex = new StringRequest(1, " https://shop-backend.example/api/bluex/generate_load_sheet",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        if (response.contains("200")) {
                            String pdfURL;
                            try {
                                JSONObject jsonObject2 = new JSONObject(response);
                                JSONObject jsonObject1 = jsonObject2.getJSONObject("data");
                                if (jsonObject1.has("pdf_link")) {
                                    pdfURL = (String) jsonObject1.get("pdf_link");

                                    if (pdfURL != null && (pdfURL.startsWith("https://") || pdfURL.startsWith("http://"))) {

                                        Uri uri = Uri.parse(pdfURL);
                                        // Same split as the generic variant: a label defers to the
                                        // bottom sheet, an empty label opens the PDF directly.
                                        if (label != null && label.length() > 0) {
                                            urlTemp = pdfURL;
                                            urlLabelTemp = label;
                                            BulkLabelBottomSheet bottomSheet = new BulkLabelBottomSheet();
                                            bottomSheet.setCancelable(false);
                                            bottomSheet.show(getSupportFragmentManager(), "BulkLabelBottomSheet");
                                        } else {
                                            try {
                                                needRefresh = true;
                                                Minimize = false;
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                            } catch (ActivityNotFoundException ex) {
                                                ex.printStackTrace();
                                                needRefresh = true;
                                                Toast.makeText(OrderDetail.this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                                                Minimize = false;
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any body without "200" is shown raw as a toast; the screen is not
                            // reloaded here.
                            Toast.makeText(OrderDetail.this, response.toString(), Toast.LENGTH_LONG).show();
                        }
                    }

                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    Toast.makeText(OrderDetail.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> MyData = new HashMap<>();
                MyData.put("phone", stCompnyPhone);
                // Gateway id is fixed at "13", the same id that shows the Bluex block in
                // showSuccess, regardless of the gateway_id field.
                MyData.put("gateway_id", "13");
                MyData.put("orders[0]", id);
                MyData.put("tracking_numbers[0]", trackingNumber);
                MyData.put("source", "android");
                return MyData;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(OrderDetail.this);
        movex.setRetryPolicy(new DefaultRetryPolicy(
                150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        movex.setShouldCache(false);
        requestQueue.add(movex);
    }

    private void sendGenerateLoadSheetRequestSwyft() {
        final ArrayList<String> temp = new ArrayList<>();
        final ArrayList<String> trackingTemp = new ArrayList<>();
        final JSONArray jsonArray = new JSONArray();
        final JSONArray jsonArray2 = new JSONArray();
        jsonArray.put(this.id);
        jsonArray2.put(this.trackingNumber);
        temp.add(this.id);
        trackingTemp.add(this.trackingNumber);

        orders obj = new orders();
        obj.setOrder_number(this.id);
        obj.setTracking_number(this.trackingNumber);
        orders.add(obj);

        StringRequest movex = new StringRequest(1, " https://shop-backend.example/api/swyft/generate_load_sheet",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        if (response.contains("200")) {
                            String pdfURL;
                            try {
                                JSONObject jsonObject2 = new JSONObject(response);
                                JSONObject jsonObject1 = jsonObject2.getJSONObject("data");
                                if (jsonObject1.has("pdf_link")) {
                                    pdfURL = (String) jsonObject1.get("pdf_link");

                                    // Swyft takes no label; a valid link always opens the load
                                    // sheet straight away.
                                    if (pdfURL.startsWith("https://") || pdfURL.startsWith("http://")) {

                                        Uri uri = Uri.parse(pdfURL);
                                        try {
                                            needRefresh = true;
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            // The PDF type lets a PDF viewer claim the link
                                            // directly. FLAG_ACTIVITY_CLEAR_TOP only affects the
                                            // target task, not this screen.
                                            intent.setDataAndType(uri, "application/pdf");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            Minimize = false;
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException ex) {
                                            ex.printStackTrace();
                                            needRefresh = true;
                                            Toast.makeText(OrderDetail.this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                                            Minimize = false;
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(OrderDetail.this, response.toString(), Toast.LENGTH_LONG).show();
                        }
                    }

                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    Toast.makeText(OrderDetail.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> MyData = new HashMap<>();
                MyData.put("phone", stCompnyPhone);
                // Gateway id is fixed at "9", the same id that shows the Swyft block in
                // showSuccess.
                MyData.put("gateway_id", "9");
                MyData.put("orders[0]", id);
                MyData.put("tracking_numbers[0]", trackingNumber);
                MyData.put("source", "android");
                return MyData;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(OrderDetail.this);
        movex.setRetryPolicy(new DefaultRetryPolicy(
                150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        movex.setShouldCache(false);
        requestQueue.add(movex);
    }

    private void sendGenerateLoadSheetRequestMovex() {

        ArrayList<String> listordrs= new ArrayList<>();
        ArrayList<String> listTrktrns= new ArrayList<>();

        JSONArray jsonArrayOrdrs = new JSONArray();
        JSONArray jsonArrayTrkTrns = new JSONArray();



        jsonArrayOrdrs.put(id);
        jsonArrayTrkTrns.put(trackingNumber);


        listordrs.add(id);
        listTrktrns.add(trackingNumber);

        // Every call appends a new entry to the orders field, even for the same id, so repeated
        // calls accumulate duplicates.
        orders order = new orders();
        order.setOrder_number(id);
        order.setTracking_number(trackingNumber);

        orders.add(order);


        String url = " https://api.shopdesk.example/api/movex/generate_load_sheet";
        StringRequest getRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {

                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before any parsing, so it closes for every
                        // server reply, including non-200 bodies and JSON failures.
                        progressDialog.dismiss();
                        // Success is a substring test on the whole body, so "200" anywhere in it
                        // counts. Any other body is shown raw in a long toast and nothing is
                        // opened.
                        if(response.contains("200"))
                        {
                            try
                            {
                                JSONObject jsonObjectResponse=new JSONObject(response);
                                JSONObject dataJson=jsonObjectResponse.getJSONObject("data");
                                if(dataJson.has("pdf_link"))
                                {
                                    String pdf_link=(String)dataJson.get("pdf_link");
                                    // Only http and https links are opened; any other value is
                                    // ignored with no message in this variant.
                                    if(pdf_link.startsWith("https://") || pdf_link.startsWith("http://"))
                                    {
                                        Uri path = Uri.parse(pdf_link);
                                        try
                                        {



                                            // The flag is set before launching, so it holds even
                                            // when the PDF viewer is missing and the fallback
                                            // runs.
                                            needRefresh=true;

                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            // The first attempt asks for a PDF handler by MIME
                                            // type. If none exists, the catch retries with a bare
                                            // VIEW on the URI so a browser can take it.
                                            intent.setDataAndType(path, "application/pdf");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            Minimize=false;
                                            startActivity(intent);
                                        }
                                        catch (ActivityNotFoundException e)
                                        {
                                            e.printStackTrace();
                                            needRefresh=true;
                                            Toast.makeText(OrderDetail.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(Intent.ACTION_VIEW, path);
                                            Minimize=false;
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            Toast.makeText(OrderDetail.this, response.toString(), Toast.LENGTH_LONG).show();
                        }


                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Toast.makeText(OrderDetail.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("phone", stCompnyPhone);



                // The three load-sheet methods differ only in endpoint and gateway_id: 7 here, 5
                // for Trax and 3 for Leopard.
                params.put("gateway_id", "7");


                // The bracketed keys send one-element arrays, so only this order and its tracking
                // number go to the server.
                params.put("orders[0]", id);



                params.put("tracking_numbers[0]", trackingNumber);
                params.put("source", "android");

                //returning parameter
                return params;
            }
        };

        // A new request queue is created for every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The timeout is 150000 ms (150 s) with zero retries, so a slow load-sheet POST is never
        // sent twice by Volley.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off so each load sheet is generated fresh.
        getRequest.setShouldCache(false);

        requestQueue.add(getRequest);
    }

    /**
     * This is the Trax variant of the load-sheet request, with gateway_id 5. Unlike the other two,
     * the progress dialog is dismissed only after a pdf_link key was found; on every other outcome
     * it stays up.
     */
    private void sendGenerateLoadSheetRequestTrax() {

        ArrayList<String> listordrs= new ArrayList<>();
        ArrayList<String> listTrktrns= new ArrayList<>();

        JSONArray jsonArrayOrdrs = new JSONArray();
        JSONArray jsonArrayTrkTrns = new JSONArray();



        jsonArrayOrdrs.put(id);
        jsonArrayTrkTrns.put(trackingNumber);


        listordrs.add(id);
        listTrktrns.add(trackingNumber);

        orders order = new orders();
        order.setOrder_number(id);
        order.setTracking_number(trackingNumber);

        orders.add(order);


        String url = " https://api.shopdesk.example/api/trax/generate_load_sheet";
        StringRequest getRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {

                    @Override
                    public void onResponse(String response) {
                        if(response.contains("200"))
                        {
                            try
                            {
                                JSONObject jsonObjectResponse=new JSONObject(response);
                                JSONObject dataJson=jsonObjectResponse.getJSONObject("data");
                                if(dataJson.has("pdf_link"))
                                {
                                    // getString coerces a non-string pdf_link to text, whereas the
                                    // Movex and Leopard variants use get with a cast and need a
                                    // JSON string.
                                    String pdf_link=dataJson.getString("pdf_link");
                                    if(pdf_link.startsWith("https://") || pdf_link.startsWith("http://"))
                                    {
                                        Uri path = Uri.parse(pdf_link);
                                        try
                                        {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setDataAndType(path, "application/pdf");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                            // Here the flags are set only after startActivity
                                            // returns, so they change only when a launch did not
                                            // throw.
                                            startActivity(intent);
                                            Minimize=false;
                                            needRefresh=true;
                                        }
                                        catch (ActivityNotFoundException e)
                                        {
                                            e.printStackTrace();
                                            Toast.makeText(OrderDetail.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(Intent.ACTION_VIEW, path);
                                            startActivity(intent);
                                            Minimize=false;
                                            needRefresh=true;
                                        }
                                    }
                                    else
                                    {
                                        Toast.makeText(OrderDetail.this, "Invalid Url", Toast.LENGTH_SHORT).show();
                                    }

                                    // This is reached only when pdf_link exists, whether or not
                                    // the link was opened.
                                    progressDialog.dismiss();
                                }
                                else
                                {
                                    Toast.makeText(OrderDetail.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            Toast.makeText(OrderDetail.this, response.toString(), Toast.LENGTH_LONG).show();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Toast.makeText(OrderDetail.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("phone", stCompnyPhone);



                params.put("gateway_id", "5");


                params.put("orders[0]", id);



                params.put("tracking_numbers[0]", trackingNumber);
                params.put("source", "android");

                //returning parameter
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        getRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequest.setShouldCache(false);

        requestQueue.add(getRequest);
    }

    private void sendGenerateLoadSheetRequest() {

        ArrayList<String> listordrs= new ArrayList<>();
        ArrayList<String> listTrktrns= new ArrayList<>();

        JSONArray jsonArrayOrdrs = new JSONArray();
        JSONArray jsonArrayTrkTrns = new JSONArray();



        jsonArrayOrdrs.put(id);
        jsonArrayTrkTrns.put(trackingNumber);


        listordrs.add(id);
        listTrktrns.add(trackingNumber);

        orders order = new orders();
        order.setOrder_number(id);
        order.setTracking_number(trackingNumber);

        orders.add(order);


        String url = " https://api.shopdesk.example/api/leopard_courier/generate_load_sheet";
        StringRequest getRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {

                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        if(response.contains("200"))
                        {
                            try
                            {
                                JSONObject jsonObjectResponse=new JSONObject(response);
                                JSONObject dataJson=jsonObjectResponse.getJSONObject("data");
                                if(dataJson.has("pdf_link"))
                                {
                                    String pdf_link=(String)dataJson.get("pdf_link");
                                    if(pdf_link.startsWith("https://") || pdf_link.startsWith("http://"))
                                    {
                                        Uri path = Uri.parse(pdf_link);
                                        try
                                        {
                                            Minimize=false;
                                            needRefresh=true;

                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setDataAndType(path, "application/pdf");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }
                                        catch (ActivityNotFoundException e)
                                        {
                                            needRefresh=true;

                                            e.printStackTrace();
                                            Toast.makeText(OrderDetail.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                                            Minimize=false;
                                            Intent intent = new Intent(Intent.ACTION_VIEW, path);
                                            startActivity(intent);

                                        }
                                    }
                                    else
                                    {
                                        Toast.makeText(OrderDetail.this, "Invalid Url", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else
                                {
                                    Toast.makeText(OrderDetail.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            Toast.makeText(OrderDetail.this, response.toString(), Toast.LENGTH_LONG).show();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Toast.makeText(OrderDetail.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("phone", stCompnyPhone);



                    params.put("gateway_id", "3");


                params.put("orders[0]", id);



                    params.put("tracking_numbers[0]", trackingNumber);
                    params.put("source", "android");

                //returning parameter
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        getRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequest.setShouldCache(false);

        requestQueue.add(getRequest);


    }

    /**
     * Only resets shipment-choice state. It clears the flag, drops the bottom-sheet reference
     * without dismissing it, and forgets the selected pickup.
     */
    public void showUpdateLocationDialog()
    {
        askedForShipmentViaDukaan=false;
        bottomSheet=null;
        selectedPickupId = null;
    }

    /**
     * Fetches drop-off cities into the shared list. The list is never cleared, so each call
     * appends the rows again. The adapter is attached before parsing and shows rows only after
     * notifyDataSetChanged.
     */
    private void loadVolley()
    {
        String url = " https://api.shopdesk.example/api/leopard_courier/drop_off_cities";
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {

                    @Override
                    public void onResponse(String response1) {

                        response=response1;
                        dropOffListAdapter = new newDropOffAddapter(dropOffModelArrayList, OrderDetail.this, new itemClickInterface() {

                            @Override
                            public void action(String pickID) {
                                // Picking a drop-off enables the continue button and keeps the
                                // chosen id in newOrigin.
                                btnCon.setAlpha((float) 1.0);
                                btnCon.setEnabled(true);
                                newOrigin=pickID;

                            }
                        }, OrderDetail.this);

                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(OrderDetail.this, RecyclerView.VERTICAL, false);
                        rcvDrop.setLayoutManager(layoutManager);

                        rcvDrop.setAdapter(dropOffListAdapter);
                        // The spinner is hidden as soon as any reply arrives, before the body is
                        // checked.
                        pbRv.setVisibility(View.GONE);

                        try {
                            if(response!=null && response.contains("200")) {


                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray=jsonObject.getJSONArray("data");

                                    // at most 244 drop-off points are listed
                                    for (int i = 0; i < 244 && i < jsonArray.length(); i++) {

                                        DropOffModel model = new DropOffModel();
                                        model.setEc_address((String) jsonArray.getJSONObject(i).get("address"));
                                        model.setZone((String) jsonArray.getJSONObject(i).get("zone"));
                                        model.setSub_city((String) jsonArray.getJSONObject(i).get("sub_city"));
                                        // Each field is cast, so city_id must be a JSON integer. A
                                        // failed cast jumps to the outer catch: rows parsed so far
                                        // stay in the list, but notifyDataSetChanged and making
                                        // the list visible are skipped.
                                        model.setCityId((Integer)jsonArray.getJSONObject(i).get("city_id"));

                                        dropOffModelArrayList.add(model);
                                    }



                                dropOffListAdapter.notifyDataSetChanged();
                                rcvDrop.setVisibility(View.VISIBLE);

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            error.getMessage();
                            Toast.makeText(OrderDetail.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            // Volley reads getParams only for requests with a body, so this empty map has no
            // effect on the GET.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                //returning parameter
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        getRequest.setShouldCache(false);

        requestQueue.add(getRequest);
    }

    /**
     * Marks that shipping was chosen and drops the bottom-sheet reference without dismissing it.
     */
    public void performShippedClick()
    {
        askedForShipmentViaDukaan=true;
        bottomSheet=null;
    }

    // Closes the bottom sheet and opens the rate card for special accounts, the logistic rates otherwise
    public void sendToLearnMoreScreen() {
        // bottomSheet is null after either reset method above, so the resulting exception is
        // caught and logged rather than stopping navigation.
        try {
            bottomSheet.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            bottomSheet = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String special_account = Dashboard.get_PREF_Special(OrderDetail.this);
        // This is a substring match: any stored value containing "true" opens the rate card. A
        // null or any other value opens LogisticRates.
        if(special_account!=null && special_account.contains("true"))
        {
            Minimize=false;
            startActivity(new Intent(OrderDetail.this, NewRateCard.class));
        }
        else
        {
            Minimize=false;
            startActivity(new Intent(OrderDetail.this, LogisticRates.class));
        }
    }

    /**
     * Only delegates to doPrint.
     */
    private void printShipment() throws ParseException {
            doPrint();
    }

    private void doPrint() throws ParseException {

        // The city is lowercased, and any value containing "rawalpindi" or "rwp" becomes
        // "Rawalpindi". For example, "RWP Cantt" gives "Rawalpindi" and "Lahore" gives "lahore".
        // An empty city leaves stOrigin unchanged.
        String origin= Dashboard.getPREF_City(this);
        if(origin.length()>0){
        {
            origin= origin.toLowerCase();
            if(origin.contains("rawalpindi") || origin.contains("rwp"))
                origin= "Rawalpindi";
        }
            stOrigin=origin;
        }

        progressDialog = new ProgressDialog(this);
        progressdialog.setMessage(getResources().getString(R.string.please_wait));
        progressdialog.setTitle(getString(R.string.load));
        progressdialog.setMessage(getResources().getString(R.string.please_wait));
        progressdialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progressdialog.show();

        // The WebView uses the application context. Printing starts from onPageFinished because
        // the print adapter needs the rendered page.
        WebView webView = new WebView(getApplicationContext());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                createPrintJob(webView);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow any navigation itself.
                return false;
            }
        });




       // The base URL lets relative references in the HTML from createPdf resolve to files in the
       // app assets.
       webView.loadDataWithBaseURL("file:///android_asset/", createPdf(), "text/HTML", "UTF-8", null);

    }

    /**
     * Renders the loaded page to an A4 PDF at 600 dpi with no margins, then previews it.
     */
    private void createPrintJob(final WebView webView) {
        try {
            String jobName = getString(R.string.app_name) + " Document";

            PrintAttributes attributes = new PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(new PrintAttributes.Resolution("application/pdf", "application/pdf", 600, 600))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

            // This is the app-specific Documents directory. If mkdirs fails, only a log line is
            // written and printing still proceeds.
            File myDir = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");

            if (!myDir.exists()) {

                boolean success = myDir.mkdirs();
                if (success) {
                    Log.i("TAG", "Created a new directory for PDF");

                } else {
                    Log.i("TAG", "Directory not created.");
                }

            }

            pdfPrint pdfPrint = new pdfPrint(attributes, this);
            PrintDocumentAdapter printDocumentAdapter = webView.createPrintDocumentAdapter(jobName);

            // Millisecond time keeps names distinct across runs, giving names like
            // Shipment_label<millis>.pdf.
            String pdfName = "Shipment_label" + String.valueOf(System.currentTimeMillis()) + ".pdf";
            pdfPrint.printNew(printDocumentAdapter, myDir, pdfName, getCacheDir().getPath());
            final String finalPdfName = pdfName;
            final File finalMyDir = myDir;
            // No completion signal from printNew is used. The preview opens after a fixed 3000 ms
            // on the looper of the calling thread, and the file must exist under the same name by
            // then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (progressdialog.isShowing()) {
                            progressdialog.dismiss();
                        }
                        File newfile;
                        // The path is rebuilt from the same directory and name passed to printNew,
                        // so the two must stay in step.
                        newfile = new File(finalMyDir.getAbsolutePath(), finalPdfName);
                        previewPdf(getApplicationContext(), newfile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 3000);
        }
        catch (Exception e){
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private String createPdf() throws ParseException {

        // Normalize phone numbers to the local "0XXX-XXXXXXX" form
        if (stCompnyPhone.contains("+92")) {
            stCompnyPhone = stCompnyPhone.replace("+92", "0");
        } else {
            stCompnyPhone = stCompnyPhone.substring(2);
            stCompnyPhone = "0" + stCompnyPhone;
        }
        if (stReceiver_phone.contains("+92")) {
            stReceiver_phone = stReceiver_phone.replace("+92", "0");
        } else {
            stReceiver_phone = stReceiver_phone.substring(2);
            stReceiver_phone = "0" + stReceiver_phone;
        }
        String phonw = stReceiver_phone.substring(0, 4) + "-" + stReceiver_phone.substring(4, stReceiver_phone.length());
        String sellerNumber = stCompnyPhone.substring(0, 4) + "-" + stCompnyPhone.substring(4, stCompnyPhone.length());

        stReceiver_phone = phonw;
        stCompnyPhone = sellerNumber;


        if (isPaidOnline) {
            stCollection_amount = "0";
        }

        String pdfString = "" +
                "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <style>\n" +
                "        table {\n" +
                "            font-family: arial, sans-serif;\n" +
                "            border-collapse: collapse;\n" +
                "            width: 100%;\n" +
                " table-layout: fixed;" +
                "        }\n" +
                "\n" +
                "        td, th {\n" +
                "            border: 2px solid #000000;\n" +
                "            text-align: left;\n" +
                "            padding: 8px;\n" +
                "            font-size: 10px !important;\n" +
                "        }\n" +
                "        \n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<div class=\"delivery-pdf\">\n" +
                "    <table>\n" +
                "        <tr>\n" +
                "            <td rowspan=\"3\" style=\"width: 12%; text-align: center\">\n" +
                "                <img style=\"height: 50px;\" src=images/appIcon.png alt=\"\">\n" +
                "            </td>\n" +
                "            <td rowspan=\"3\" colspan=\"2\"\n" +
                "                style=\"text-align: center; font-weight: 600; width: 15%; font-size: 16px !important; vertical-align: center !important;\">\n" +
                "                <img style=\"height: 40px;\" src=\"" + escapeHtml(barcode_img) + "\" alt=\"\">\n" +
                "                <br>\n" +
                "                " + escapeHtml(trackingNumber) + "\n" +
                "            </td>\n" +
                "            <td style=\"background: lightgray; font-weight: 600; width: 11% !important;\">Date - Time:</td>\n" +
                "            <td  style=\"width: 14% !important;\">" + escapeHtml(maf_booking_time) + "</td>\n" +
                "            <td rowspan=\"2\" style=\"background: lightgray; width: 10% !important; font-weight: 600;\">COD Amount:</td>\n" +
                "            <td rowspan=\"2\"\n" +
                "                style=\"font-weight: 700; font-size: 16px !important; width: 12% !important;\">\n" +
                "                " + getResources().getString(R.string.rs) + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(String.valueOf(stCollection_amount))) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"background: lightgray; font-weight: 600; width: 10% !important;\">Payment Mode:</td>\n" +
                "            <td style=\"width: 10% !important;\">Cash on delivery</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"background: lightgray; font-weight: 600; width: 10% !important;\">Origin:</td>\n" +
                "            <td style=\"text-transform: uppercase; width: 10% !important;\">" + escapeHtml(stOrigin) + "</td>\n" +
                "            <td style=\"background: lightgray; font-weight: 600; width: 10% !important;\">Destination:</td>\n" +
                "            <td style=\"text-transform: uppercase; width: 16% !important;\">" + escapeHtml(stDestination) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td colspan=\"3\"\n" +
                "                style=\"text-align: center; border-top: 0px; background: lightgray; font-weight: 600;\">\n" +
                "                Shipper\n" +
                "            </td>\n" +
                "            <td colspan=\"4\"\n" +
                "                style=\"text-align: center; border-top: 0px; background: lightgray; font-weight: 600;\">\n" +
                "                Consignee\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"background: rgba(221,221,221,0.55); font-weight: 600; width: 10%\">Seller Name:</td>\n" +
                "            <td colspan=\"2\"\n" +
                "                style=\"word-break: break-word;width: 40%;\">" + escapeHtml(stCompanyName) + "</td>\n" +
                "            <td style=\"background: rgba(221,221,221,0.55); font-weight: 600; width: 10%\">Customer Name:</td>\n" +
                "            <td colspan=\"3\">" + escapeHtml(stReceiver_name) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"background: rgba(221,221,221,0.55); font-weight: 600; width: 15%\">Phone No:</td>\n" +
                "            <td colspan=\"2\">" + escapeHtml(stCompnyPhone) + "</td>\n" +
                "            <td style=\"background: rgba(221,221,221,0.55); font-weight: 600; width: 15%\">Phone No:</td>\n" +
                "            <td colspan=\"3\">" + escapeHtml(stReceiver_phone) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"background: rgba(221,221,221,0.55); font-weight: 600; width: 10%\">Address:</td>\n" +
                "            <td colspan=\"2\"\n" +
                "                style=\"word-break: break-word;width: 40%;\">" + escapeHtml(stCompanyAddres) + "</td>\n" +
                "            <td style=\"background: rgba(221,221,221,0.55); font-weight: 600; width: 10%\">Address:</td>\n" +
                "\n" +
                "            <td colspan=\"3\" style=\"word-break: break-word;width: 40%;\">" + escapeHtml(stReceiver_address) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td rowspan=\"2\" style=\"background: rgba(221,221,221,0.55); font-weight: 600;\">Item:</td>\n" +
                "            <td style=\"background: rgba(221,221,221,0.55); font-weight: 600;\">Order Id:</td>\n" +
                "            <td>" + escapeHtml(sOrderId) + "</td>\n" +
                "            <td style=\"background: rgba(221,221,221,0.55); font-weight: 600;\">Weight:</td>\n" +
                "            <td> " + escapeHtml(stWeight) + "</td>\n" +
                "            <td  style=\"background: rgba(221,221,221,0.55);font-weight: 600;\">No. of pieces:</td>\n" +
                "            <td>" + escapeHtml(stPieces) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td  style=\"background: rgba(221,221,221,0.55); font-weight: 600;\">Description:</td>\n" +
                "            <td colspan=\"5\">" + escapeHtml(stProduct_description) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td colspan=\"1\" style=\"background: lightgray; font-weight: 600;\">Special Instruction(s):</td>\n" +
                "            <td colspan=\"6\"\n" +
                "                style=\"word-break: break-word;\">" + escapeHtml(stSpecial_instruction) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td colspan=\"7\" style=\"text-align: center; line-height: 1.7\">\n" +
                "                \u0628\u0631\u0627\u0626\u06d2 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc \u0631\u0627\u0626\u0688\u0631 / \u06a9\u0648\u0631\u0626\u06cc\u0631 \u06a9\u0648 \u06a9\u0648\u0626\u06cc \u0627\u0636\u0627\u0641\u06cc \u067e\u06cc\u0633\u06c1 \u0646\u06c1 \u062f\u06cc\u06ba\u06d4 \u0627\u06af\u0631 \u067e\u0627\u0631\u0633\u0644 / \u067e\u06cc\u06a9\u0679 \u062e\u0631\u0627\u0628 \u06cc\u0627 \u062e\u0631\u0627\u0628 \u062d\u0627\u0644\u062a \u0645\u06cc\u06ba \u06c1\u06d2 \u062a\u0648 \u060c \u0628\u0631\u0627\u06c1 \u06a9\u0631\u0645 \u0627\u0633\u06d2 \u0648\u0635\u0648\u0644 \u0646\u06c1 \u06a9\u0631\u06cc\u06ba\u06d4\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td colspan=\"7\" style=\"text-align: center; line-height: 1.7\">\n" +
                "                \u0688\u06cc\u062c\u06cc \u0644\u0627\u062c\u0633\u0679\u06a9 \u06a9\u0627 \u0627\u0633 \u067e\u0627\u0631\u0633\u0644 / \u067e\u06cc\u06a9\u0679 \u0645\u06cc\u06ba \u0645\u0648\u062c\u0648\u062f \u06a9\u0633\u06cc \u0622\u0626\u0679\u0645 \u06cc\u0627 \u0645\u0648\u0627\u062f \u0633\u06d2 \u06a9\u0648\u0626\u06cc \u062a\u0639\u0644\u0642 \u0646\u06c1\u06cc\u06ba \u06c1\u06d2\u06d4 \u06c1\u0645 \u0633\u0627\u0645\u0627\u0646 \u0627\u06cc\u06a9 \u062c\u06af\u06c1 \u0633\u06d2 \u062f\u0648\u0633\u0631\u06cc \u062c\u06af\u06c1 \u0628\u06be\u06cc\u062c\u062a\u06d2 \u06c1\u06cc\u06ba\u06d4 \u0627\u06af\u0631 \u0622\u067e \u06a9\u0648 \u0627\u0633 \u0628\u0627\u0631\u06d2 \u0645\u06cc\u06ba \u06a9\u0648\u0626\u06cc \u0634\u06a9\u0627 \u06cc\u062b \u06c1\u06d2 \u062a\u0648 \u060c \u0628\u0631\u0627\u06c1 \u06a9\u0631\u0645 \u0645\u062a\u0639\u0644\u0642\u06c1 \u0622\u0646 \u0644\u0627\u0626\u0646 \u0627\u0633\u0679\u0648\u0631 \u0633\u06d2 \u0631\u0627\u0628\u0637\u06c1 \u06a9\u0631\u06cc\u06ba\u06d4\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";
        return pdfString;
    }

    private static String escapeHtml(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public void previewPdf(Context context, File pdfFile) {
        try {
            Uri URI = FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", pdfFile);
            PackageManager packageManager = this.getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("application/pdf");
            if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                Intent pdfOpenintent = new Intent();
                pdfOpenintent.setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                pdfOpenintent.setDataAndType(URI, "application/pdf");
                Intent ii = Intent.createChooser(pdfOpenintent, "Open Report");
                Minimize = false;
                startActivity(ii);
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION).setDataAndType(URI, "application/pdf").setPackage("com.google.android.apps.docs");
                Minimize = false;
                startActivity(i);
            }
        } catch (Exception e) {
            if (e instanceof ActivityNotFoundException)
                Toast.makeText(this, "Download a PDF Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void changeStatus() {
        bottomSheet = null;
        askedForShipmentViaDukaan = false;
    }

    private void updateInventoryInformation(final String Accepted) {

        try {

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    " https://shop-api.example/api/inventory/update_inventory",
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            String stResponse = response.toString();
                            progressDialo.dismiss();
                        }

                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("phone", UserPhone);
                    params.put("order_number", sOrderId);
                    if (Accepted.contains("Accepted")) {
                        params.put("order_status", "1");
                    } else
                        params.put("order_status", "0");

                    return params;
                }
            };


            //Adding request to the queue
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    0,
                    1.0f));
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadDate() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://shop-api.example/api/courier/get_tracking_detail",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        showPaymentInfo = true;
                        if (!response.contains("200")) {
                            Toast.makeText(OrderDetail.this, "Tracking failed please try again", Toast.LENGTH_SHORT).show();
                        } else {

                            JSONObject jsonObj = null;
                            try {

                                jsonObj = new JSONObject(response);

                                if (jsonObj.get("data") != null) {
                                    if (jsonObj.has("pdf_link")) {
                                        try {
                                            loadsheet = (String) jsonObj.get("pdf_link");
                                        } catch (JSONException e) {
                                            try {
                                                loadsheet = String.valueOf(jsonObj.get("pdf_link"));
                                            } catch (JSONException ex) {
                                                ex.printStackTrace();
                                            }
                                            e.printStackTrace();
                                        }
                                    }

                                    if (showPaymentInfo) {
                                        paymentRv.setVisibility(View.VISIBLE);
                                        paymentRv.setVisibility(View.VISIBLE);
                                    } else
                                        paymentRv.setVisibility(View.GONE);

                                    jsonObj.getJSONArray("data");
                                }

                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }

                            if (jsonObj != null) {
                                try {

                                    latestStatusByTracking = jsonObj.getString("courier_status");

                                    if (latestStatusByTracking.toLowerCase().trim().equals("pickup request sent")) {
                                        latestStatusByTracking = "Order is Booked";
                                    } else if (latestStatusByTracking.contains("Order information received")) {
                                        latestStatusByTracking = "Order is Booked";
                                    }

                                    loadingBar.setVisibility(View.GONE);
                                    Status.setVisibility(View.VISIBLE);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(OrderDetail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    loadingBar.setVisibility(View.GONE);
                                    Status.setVisibility(View.VISIBLE);
                                    Status.setText(getResources().getString(R.string.see_tracking));
                                }
                            }

                        }
                    }

                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("tracking_number", trackingNumber);

                return params;
            }
        };


        //Adding request to the queue
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                1, 1.0f));
        requestQueue.add(stringRequest);


    }

    private void generateLoadSheet() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://new.leopardscod.com/webservice/downloadLoadSheet/json",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        response.length();
                    }

                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(OrderDetail.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_key", API_KEY);
                params.put("api_password", API_PASSWORD);
                params.put("load_sheet_id", loadSheetId);
                params.put("response_type", "pdf");
                return params;
            }
        };
        //Adding request to the queue
        RequestQueue requestQueue = Volley.newRequestQueue(OrderDetail.this);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    public void setSelectdCity(String pickupId) {
        for (int i = 0; i < overAllPickupListModelArrayList.size(); i++) {
            if (overAllPickupListModelArrayList.get(i).getStDefault().contains("1")) {
                overAllPickupListModelArrayList.get(i).setStDefault("0");
            }
        }
        for (int i = 0; i < overAllPickupListModelArrayList.size(); i++) {
            if (overAllPickupListModelArrayList.get(i).getPickup_address_id().equals(pickupId)) {
                selectedPickupId = pickupId;
                stOrigin = overAllPickupListModelArrayList.get(i).getCity();
                originCity = overAllPickupListModelArrayList.get(i).getCity();

                stCompanyAddres = originAddress = overAllPickupListModelArrayList.get(i).getAddress();
                findShipperId(pickupId, false);
                showBottomSheet();
            }
        }
    }

    @Override
    public void onWhatsappClicked() {
        try {
            Uri uri = Uri.parse(urlTemp);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Minimize = false;
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        urlTemp = "";
        urlLabelTemp = "";
        needRefresh = true;
    }

    @Override
    public void onWhatsapp4bClicked() {
        try {
            Uri uri = Uri.parse(urlLabelTemp);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Minimize = false;
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        urlTemp = "";
        urlLabelTemp = "";
        needRefresh = true;
    }

    @Override
    public void onBottomShetClose() {
        try {
            needRefresh = true;
            onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateStatusOnAWS(int status) {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, " https://shopapp.example/api/orders/update_order_statuses", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                int rlength = response.length();
                // progressDialo is dismissed on both success and error, so it must exist before
                // this method is called.
                progressDialo.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
                Toast.makeText(OrderDetail.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialo.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> volleyParams = new HashMap<>();
                // Read when Volley sends the request, so sOrderId must be set by then.
                volleyParams.put("order_no", sOrderId);
                volleyParams.put("status", String.valueOf(status));
                return volleyParams;
            }
        };
        mStringRequest.setShouldCache(false);
        // A new request queue is built on every call.
        RequestQueue rQueue = Volley.newRequestQueue(getApplicationContext());
        rQueue.add(mStringRequest);
    }

    public void setSelection(String id) {

        // Each flag is set by a substring test, so "1", "10" and "21" all enable it. These flags
        // are only ever set true here, never cleared. All seven strings must be non-null before
        // this runs.
        if (lep.contains("1")) {
            isLep = true;
        }
        if (mnp.contains("1")) {
            isMnp = true;
        }
        if (trx.contains("1")) {
            isTrx = true;
        }
        if (movx.contains("1")) {
            isMov = true;
        }
        if (bluex.contains("1")) {
            isBluex = true;
        }
        if (swft.contains("1")) {
            isSwyft = true;
        }
        if (callC.contains("1")) {
            isCall = true;
        }
        if (mnp.contains("1")) {
            isMnp = true;
        }

        Dashboard.getPREF_BankInfoExists(this);

        // Any id containing a '0' digit, such as "0" or "10", takes the self-delivery branch. None
        // of the courier ids handled below contain one.
        if (!id.contains("0")) {
            askedForShipmentViaDukaan = false;
            // gateway_id is overwritten for every id without a '0', even one that has no branch
            // below and shows nothing.
            gateway_id = id;
            if (gateway_id.equals("3")) {
                if (isLep) {
                    showBottomSheet();
                } else {
                    if (isMultiplePickup == false) {
                        showBottomSheet();
                    } else {
                        showBottomSheet();
                    }

                }
            } else if (gateway_id.equals("5")) {
                //trax
                if (isTrx) {
                    showBottomSheet();
                } else {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle(getResources().getString(R.string.please_wait));
                    progressDialog.setMessage(getResources().getString(R.string.loading));

                    if (isMultiplePickup == false) {
                        showBottomSheet();
                    }else{
                        showBottomSheet();
                    }
                }
            } else if (gateway_id.equals("7")) {
                //movex
                if (isMov) {
                    showBottomSheet();
                } else {
                    // With multiple pickup on and Movex not yet enabled, nothing happens.
                    if (isMultiplePickup == false) {
                        applyForMovex();
                    }
                }
            } else if (gateway_id.equals("9")) {
                //swyft
                if (isSwyft) {
                    showBottomSheet();
                } else {
                    showBottomSheet();
                }
            } else if (gateway_id.equals("13")) {
                //bluex
                if (isBluex) {
                    showBottomSheet();
                } else {
                    showBottomSheet();
                }
            } else if (gateway_id.equals("15")) {
                showBottomSheet();
            } else if (gateway_id.equals("17")) {
                showBottomSheet();
            } else if (gateway_id.equals("19")) {
                showBottomSheet();
            } else if (gateway_id.equals("23")) {
                showBottomSheet();
            }
        } else {
            // Self delivery: ask once, a second call only resets the flag
            if (pClicked == false) {
                pClicked = true;
                // pClicked is not reset when the dialog closes. After a close, the next call only
                // flips the flag and the call after that shows the dialog again.
                dialogP = new Dialog(this);
                dialogP.setContentView(R.layout.ship_order);
                dialogP.setCancelable(true);
                Button OK = dialogP.findViewById(R.id.close);
                Button Deleiver = dialogP.findViewById(R.id.delete);

                OK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogP.dismiss();
                        askedForShipmentViaDukaan = false;
                    }
                });
                Deleiver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves the order to status 3, labelled "In Transit", and passes it to
                        // setData. The close button leaves the status unchanged.
                        statusInt = 3;
                        Status.setText("In Transit");
                        Positive.setText(R.string.delivered);
                        Negtive.setText(R.string.notDeliverd);
                        light.setBackground(getResources().getDrawable(R.drawable.green));
                        setData(statusInt);
                        dialogP.dismiss();
                    }
                });

                if (!dialogP.isShowing())
                    dialogP.show();
            }else{
                pClicked = false;
            }
        }
    }

    private void applyForSwyft() {

        createShipperGeneric("9");
    }

    private void applyForBluex() {

        createShipperGeneric("13");
    }

    /**
     * Records a newly created shipper for the courier chosen by statusId. It sets the in-memory
     * flag, a preference, and two fields on the Business document.
     */
    public void updateStatus(String shipperId, int statusId) {
        // The bottom sheet is shown first, whatever the status code, before the Firestore write
        // starts.
        showBottomSheet();

        // The flags below are set at once and stay true even if the Firestore update fails, since
        // the failure listeners do nothing.
        if (statusId == 0) {
            isRequestSent = true;
            isLep = true;
            Dashboard.setPREF_logistics_status(this, "1");

            Map<String, Object> docData = new HashMap<>();
            docData.put("courier_status", "1");
            docData.put("shipper_id", shipperId);
            // Firestore update() fails when the document does not exist, so
            // Business/<stCompnyPhone> must already be there. A null stCompnyPhone makes the path
            // end in "null".
            db.document("Business" + "/" + stCompnyPhone).update(docData).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                }
            });
        } else if (statusId == 1) {
            isRequestSent = true;
            isTrx = true;
            Dashboard.setPREF_trax_status(this, "1");

            Map<String, Object> docData = new HashMap<>();
            docData.put("trax_status", "1");
            docData.put("trax_shipper_id", shipperId);
            db.document("Business" + "/" + stCompnyPhone).update(docData).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    isTrx = true;
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                }
            });
        } else if (statusId == 3) {
            isRequestSent = true;
            isSwyft = true;
            Dashboard.setPREF_trax_status(this, "1");

            Map<String, Object> docData = new HashMap<>();
            docData.put("swyft_status", "1");
            docData.put("swyft_shipper_id", shipperId);
            db.document("Business" + "/" + stCompnyPhone).update(docData).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    isSwyft = true;
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                }
            });
        }else if(statusId == 7){
            isRequestSent = true;
            isTcs = true;
            Dashboard.setPREF_trax_status(this, "1");

            Map<String, Object> docData = new HashMap<>();
            docData.put("tcs_status", "1");
            docData.put("tcs_shipper_id", shipperId);
            db.document("Business" + "/" + stCompnyPhone).update(docData).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    isTcs = true;
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                }
            });
        } else if (statusId == 4) {
            isRequestSent = true;
            isBluex = true;
            Dashboard.setPREF_Bluex_status(this, "1");

            Map<String, Object> docData = new HashMap<>();
            docData.put("bluex_status", "1");
            docData.put("bluex_shipper_id", shipperId);
            db.document("Business" + "/" + stCompnyPhone).update(docData).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    isBluex = true;
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                }
            });
        } else if (statusId == 6) {
            isRequestSent = true;
            isMnp = true;
            Dashboard.setPREF_Mnp_status(this, "1");

            Map<String, Object> docData = new HashMap<>();
            docData.put("mnp_status", "1");
            docData.put("mnp_shipper_id", shipperId);
            db.document("Business" + "/" + stCompnyPhone).update(docData).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    isMnp = true;
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                }
            });
        } else {
            // Reached for code 5 and any code without a branch above. Unlike the other branches,
            // it does not set isRequestSent.
            Dashboard.setPREF_movex_status(this, "1");

            Map<String, Object> docData = new HashMap<>();
            docData.put("movex_status", "1");
            docData.put("movex_shipper_id", shipperId);
            db.document("Business" + "/" + stCompnyPhone).update(docData).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    isMov = true;
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                }
            });
        }
    }

    private void applyForLeopard() {
        createShipperGeneric("3");
    }

    private void applyForTrax() {

        String strCity = Dashboard.getPREF_City(this);
        createShipperGeneric("5");
    }

    private void applyForMovex() {
        createShipperGeneric("7");
    }

    public String current_date_timeP() {
        // Locale.US keeps English month abbreviations and the AM/PM marker regardless of the
        // device language. "hh" is a 12-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa", Locale.US);
        return sdf.format(new Date());
    }

    private void getAllData() {
        final String stContactNumber = NewOTPActivity.getPREF_PhoneNumber(this);
        // permitAll replaces the calling thread's policy from here on, not just for this request.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        StringRequest mStringRequest = new StringRequest(Request.Method.POST, " https://shopapp.example/api/outlet/info", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The same whole-body substring test as in createShipperGeneric.
                    if (response.contains("200")) {
                        JSONObject jsonObject_data = new JSONObject(response);
                        JSONObject data = jsonObject_data.getJSONObject("data");
                        String account_number = data.getString("account_number");
                        String bank_name = data.getString("bank_name");
                        String account_title = data.getString("account_title");
                        // iban_number is optional: a record without it stores by its account number.
                        String strIban = data.optString("iban_number", "");
                        // Bank details are stored only when an account number or an IBAN is
                        // present; otherwise earlier stored values are left as they are. Another
                        // missing key throws, is caught below, and nothing is stored.
                        if ((account_number != null && account_number.length() > 0)
                                || (strIban != null && strIban.length() > 0)) {
                            Dashboard.setPREF_BankInfoExists(OrderDetail.this, "true");
                            Dashboard.setPREF_ACCOUNTNUMBER(OrderDetail.this, account_number);
                            Dashboard.setPREF_ACCOUNTTITTLE(OrderDetail.this, account_title);
                            Dashboard.setPREF_BankName(OrderDetail.this, bank_name);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // Network errors are ignored here, so the stored bank details stay unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> volleyParams = new HashMap<>();
                volleyParams.put("phone", stContactNumber);
                return volleyParams;
            }
        };
        mStringRequest.setShouldCache(false);
        RequestQueue rQueue = Volley.newRequestQueue(getApplicationContext());
        rQueue.add(mStringRequest);
    }

    private void showWebView(String webPageUrl) {
        rvWeb.setVisibility(View.VISIBLE);

        webView.loadUrl(webPageUrl);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Every page that finishes loading in the WebView is reopened in an external
                // browser, and Minimize is cleared each time.
                Minimize = false;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });

    }

    private void createShipperGeneric(String proxId) {
        String strCity = Dashboard.getPREF_City(this);
        // A blank or missing origin falls back to the city stored in preferences. This runs before
        // the request is built, so getParams sends the fallback.
        if (stOrigin == null || stOrigin.trim().length() == 0) {
            stOrigin = strCity;
        }

        // When offline, no request is sent and only a toast appears.
        if (isOnline()) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
            String finalProxId = proxId;
            StringRequest mStringRequest = new StringRequest(Request.Method.POST, " https://shopapp.example/api/courier/create_shipper", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // A substring test on the whole body, not a parsed status code: any reply
                    // containing "200" anywhere takes this branch, ahead of the 404 and 500 checks
                    // below.
                    if (response.contains("200")) {
                        logFirebaseEvent("Shipper Created " + "Mobile", stCompnyPhone);

                        try {
                            JSONObject jsonObject_shipperID = new JSONObject(response);
                            // "status" is also matched as a substring, so a value such as "10"
                            // counts as success too.
                            if (jsonObject_shipperID.getString("status").contains("1")) {
                                JSONObject getShiperID = jsonObject_shipperID.getJSONObject("data");
                                String stShipperId = getShiperID.getString("shipper_id");

                                // Gateway ids map to updateStatus codes as 3→0, 5→1, 7→5, 9→3,
                                // 13→4, 15→6 and 17→7. Code 5 has no branch of its own there and
                                // lands in the movex else-branch. Ids 19 and 23 match nothing
                                // here, so a shipper created for them changes no state.
                                if (finalProxId != null) {
                                    if (finalProxId.equals("3")) {
                                        gateway_id = finalProxId;
                                        updateStatus(stShipperId, 0);
                                    } else if (finalProxId.equals("5")) {
                                        gateway_id = finalProxId;
                                        updateStatus(stShipperId, 1);
                                    } else if (finalProxId.equals("7")) {
                                        gateway_id = finalProxId;
                                        updateStatus(stShipperId, 5);
                                    } else if (finalProxId.equals("9")) {
                                        gateway_id = finalProxId;
                                        updateStatus(stShipperId, 3);
                                    } else if (finalProxId.equals("13")) {
                                        gateway_id = finalProxId;
                                        updateStatus(stShipperId, 4);
                                    } else if (finalProxId.equals("15")) {
                                        gateway_id = finalProxId;
                                        updateStatus(stShipperId, 6);
                                    } else if (finalProxId.equals("17")) {
                                        gateway_id = finalProxId;
                                        updateStatus(stShipperId, 7);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.contains("404") && response.contains("MNP")) {
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(response);
                            if (jsonObject1.has("error")) {
                                try {
                                    String strError = jsonObject1.getString("error");

                                    // The sheet is given gateway_id, the gateway last chosen in
                                    // setSelection or set by an earlier success, not proxId. It is
                                    // skipped once the fragment manager is destroyed.
                                    if (getSupportFragmentManager() != null && !getSupportFragmentManager().isDestroyed()) {
                                        Noservice_bottomsheet bottomSheet = new Noservice_bottomsheet(OrderDetail.this, gateway_id, 1);
                                        bottomSheet.setCancelable(false);
                                        bottomSheet.show(getSupportFragmentManager(), "noservice_bottomsheet");
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.contains("500") && response.toLowerCase().contains("address")) {
                        Toast.makeText(OrderDetail.this, "Please update your address and try again later", Toast.LENGTH_LONG).show();
                    } else {
                        // Any other reply is parsed only for an "error" key, and that value is not
                        // shown to the user.
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(response);
                            if (jsonObject1.has("error")) {
                                try {
                                    String strError = jsonObject1.getString("error");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {

                        Toast.makeText(OrderDetail.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        logFirebaseEvent("Shipper Creation Server Error", stCompnyPhone);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams when it sends the request, so the field values at
                    // that moment are posted, not those at construction.
                    Map<String, String> volleyParams = new HashMap<>();
                    volleyParams.put("phone", stCompnyPhone);
                    volleyParams.put("business_name", stCompanyName);
                    volleyParams.put("address", stCompanyAddres);
                    volleyParams.put("city_name", stOrigin);
                    volleyParams.put("gateway_id", proxId);

                    return volleyParams;
                }
            };
            mStringRequest.setShouldCache(false);
            RequestQueue rQueue = Volley.newRequestQueue(this);
            rQueue.add(mStringRequest);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

	/**
	 * Only the courier permission decides whether this proceeds. Without it, a permission sheet is
	 * shown and no request is sent.
	 */
	private void callCancelOrderAPI() {

		boolean isDashboardAllowed = SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
		boolean isSaleAllowed = SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
		boolean isStockAllowed = SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
		boolean isCourierAllowed = SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
		boolean isPaymentsAllowed = SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
		boolean isStoreManagementAllowed = SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
		boolean isAccountingAllowed = SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);

		if (isCourierAllowed) {
			progressDialogCancel = new ProgressDialog(this);
			String phone = NewOTPActivity.getPREF_PhoneNumber(this);
			progressDialogCancel.setTitle(getResources().getString(R.string.please_wait));
			progressDialogCancel.setMessage(getString(R.string.cancellingorder));
			progressDialogCancel.setCancelable(false);

			progressDialogCancel.show();
			// A null readyForP is refused just like "1". Only a non-null value other than "1" lets
			// the cancel request go out.
			if (readyForP != null && !readyForP.equals("1")) {
				Retrofit retrofit = RetrofitClient.getClient();
				ApiService apiService = retrofit.create(ApiService.class);
				String val = SharedPreferenceClass.getValue("dokaanToken", "");

				// This sends trackingNumber and gateway_id as they stand. Their defaults are ""
				// and "0" when nothing has been assigned.
				Call<ResponseBody> li = apiService.cancelTracking(val, trackingNumber, gateway_id, "android");

				li.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
						Log.i("API Response", "Response Code: " + response.code());
						Log.i("API Response", "Response Headers: " + response.headers().toString());
						if (response.isSuccessful()) {
							if (response.code() == 200) {
								// Both outcomes of an HTTP 200 dismiss the dialog and relaunch the
								// screen, so the order is reloaded whatever the body says. Only
								// the toast differs.
								if (response.message() != null && response.message().length() > 0 && response.toString().toLowerCase().contains("success")) {
									Toast.makeText(OrderDetail.this, "Order Courier Request Cancelled", Toast.LENGTH_LONG).show();
									OrderDetail.isRefreshRequired = true;
									if (progressDialogCancel != null) {
										progressDialogCancel.dismiss();
									}
									Minimize = false;
									// Relaunching with the same "id" and then finishing rebuilds
									// the screen from scratch, rather than patching the views that
									// show the booking.
									Intent intent = new Intent(OrderDetail.this, OrderDetail.class);
									intent.putExtra("id", id);
									startActivity(intent);
									finish();
								} else {
									Toast.makeText(OrderDetail.this, "something went wrong!", Toast.LENGTH_LONG).show();
									OrderDetail.isRefreshRequired = true;
									if (progressDialogCancel != null) {
										progressDialogCancel.dismiss();
									}
									Minimize = false;
									Intent intent = new Intent(OrderDetail.this, OrderDetail.class);
									intent.putExtra("id", id);
									startActivity(intent);
									finish();
								}
							} else {
								Toast.makeText(OrderDetail.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
								if (progressDialogCancel != null) {
									progressDialogCancel.dismiss();
								}
							}
						} else {
							Toast.makeText(OrderDetail.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
							if (progressDialogCancel != null) {
								progressDialogCancel.dismiss();
							}
						}
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						Toast.makeText(OrderDetail.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
						showError(OrderDetail.this, "");
					}
				});
			} else {
				if (progressDialogCancel != null) {
					progressDialogCancel.dismiss();
				}
				Toast.makeText(this, "Sorry you cannot cancel this order", Toast.LENGTH_LONG).show();
			}

		}else {
			GenericBottomSheet genericBottomSheet = new GenericBottomSheet(this, "In Sufficient Permission","Sorry you don't have this module access permission, please ask account owner to provide you permission,Thanks you. ", "", "Close", false, new WrongOtpCallBacks() {
				@Override
				public void retry(int from) {

				}

				@Override
				public void close(int from) {

				}
			});
			genericBottomSheet.show(getSupportFragmentManager(), "genericBottomSheet");
		}
	}

	/**
	 * Reverts the Firestore order to status "1" and deletes every courier-booking field. A later
	 * booking then starts from an order with no tracking, label, gateway or load-sheet data.
	 */
	private void changeStatusOnFS() {
		Date currentTime = Calendar.getInstance().getTime();

		// Uses a 24-hour clock in the device's default time zone, for example "14:07:09" for the
		// time part.
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String updated_at = sdf2.format(currentTime);

		Map<String, Object> updates = new HashMap<>();
		updates.put("status", "1");
		updates.put("shipped_via_us", FieldValue.delete());
		updates.put("updated_at", updated_at);
		updates.put("shipped_at", FieldValue.delete());
		updates.put("trackingNumber", FieldValue.delete());
		updates.put("barcode_img", FieldValue.delete());
		updates.put("tracking_status", FieldValue.delete());
		updates.put("gateway_id", FieldValue.delete());
		updates.put("pdf_link", FieldValue.delete());
		updates.put("logistics_booking_time", FieldValue.delete());
		updates.put("courier_status_id", FieldValue.delete());
		updates.put("courier_status", FieldValue.delete());
		updates.put("load_sheet_id", FieldValue.delete());
		String phone1 = NewOTPActivity.getPREF_PhoneNumber(this);

		String parent ="Business/" + phone1 + "/";
		// The document path is Business/<phone>/orders/<id>. Firestore's update() fails rather
		// than creating the document when it does not exist, so the failure toast covers that case
		// too.
		db.document(parent + "orders/" + id)
				.update(updates)
				.addOnSuccessListener(new OnSuccessListener<Void>() {
					@Override
					public void onSuccess(Void unused) {
						// The screen is relaunched only after Firestore confirms the write. A
						// failed write leaves this instance open.
						isRefreshRequired = true;
						if (progressDialogCancel != null) {
							progressDialogCancel.dismiss();
						}
						Minimize = false;
						Intent intent = new Intent(OrderDetail.this, OrderDetail.class);
						intent.putExtra("id", id);
						startActivity(intent);
						finish();
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						Toast.makeText(OrderDetail.this, "Network error please retry after some time", Toast.LENGTH_SHORT).show();
						if (progressDialogCancel != null) {
							progressDialogCancel.dismiss();
						}
					}
				});
	}

	/**
	 * The message must be JSON with a non-empty "error" string for the dialog to appear. Valid
	 * JSON without it shows nothing. Text that is not JSON is shown raw in a toast instead.
	 */
	private void showError(String message) {

		final Dialog beforepassDialog = new Dialog(this);

		beforepassDialog.setContentView(R.layout.dialog_airtime_error);

		TextView tverrorHeading = beforepassDialog.findViewById(R.id.tverrrorHeading);
		TextView tverrorDiscription = beforepassDialog.findViewById(R.id.tverrorDiscription);
		ImageView btncross = beforepassDialog.findViewById(R.id.btncross);
		btncross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				beforepassDialog.dismiss();
			}
		});
		try {
			JSONObject objectResponse = new JSONObject(message);
			if (objectResponse.has("error")) {
				String errorText = objectResponse.getString("error");
				if (errorText != null && errorText.length() > 0) {
					tverrorDiscription.setText(errorText);
					beforepassDialog.show();

				}
			}
		} catch (Exception e) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}


	}

	/**
	 * Glide loads the link into an ImageView, so the value has to resolve to an image. The
	 * placeholder shows while it loads.
	 */
	private void showImageLarge(String pdf_link) {
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.image_expand);
		ImageView img = dialog.findViewById(R.id.image);
		ImageButton close = dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		Glide.with(this).load(pdf_link).placeholder(R.drawable.load).into(img);
		dialog.show();
	}

	public void showBankSheet(String name, int qty, double amount) {
		BanksBottomNew banksBottom = new BanksBottomNew(OrderDetail.this, "sms", "Buy " + name + " Messages", qty, amount);
		banksBottom.show(getSupportFragmentManager(), "BanksBottomSheet");
	}

	/**
	 * Looks up the couriers serving newCityName. Progress, error toasts and previousShowDialog()
	 * only happen when showDialog is true; otherwise failures pass silently. No request is made
	 * when no token is stored.
	 */
	private void loadNewCites(boolean showDialog, String newCityName) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Please wait");
		progressDialog.setMessage("loading");
		progressDialog.setCancelable(false);
		if (showDialog) {
			progressDialog.show();
		}

		Retrofit retrofit = RetrofitClient.getClient();
		ApiService apiService = retrofit.create(ApiService.class);
		String previousToken = SharedPreferenceClass.getValue("dokaanToken", "");


		if (previousToken != null && previousToken.length() > 0) {
			// The prefix is added only when missing, so a stored "Bearer ..." token is not
			// doubled.
			if (!previousToken.contains("Bearer")) {
				previousToken = "Bearer " + previousToken;
			}
			Log.d("previousToken ", previousToken);
			Call<NewResponseCities> loginResponse = apiService.getCourierByCity(previousToken, newCityName);
			loginResponse.enqueue(new retrofit2.Callback<NewResponseCities>() {
				@Override
				public void onResponse(Call<NewResponseCities> call, retrofit2.Response<NewResponseCities> responseCities) {

					if (responseCities.isSuccessful()) {
						// Set on any HTTP success, even when the body code is not 200 or the city
						// list comes back empty.
						isDataLoaded = true;
						NewResponseCities user = responseCities.body();
						ApiResponse apiResponse = new ApiResponse<>(user);
						if (apiResponse.isSuccessful()) {
							NewResponseCities newResponseCities = null;

							newResponseCities = (NewResponseCities) apiResponse.getData();

							if (newResponseCities != null && newResponseCities.getCode() == 200) {
								ArrayList<CityModelNew> cityModelNewsLocal = new ArrayList<>();
								try {
									cityModelNewsLocal.addAll(newResponseCities.getData());
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (cityModelNewsLocal.size() > 0) {

									// Only the first city in the result is used; any further
									// matches are ignored.
									CityModelNew cityModelNew = cityModelNewsLocal.get(0);
									String cityName = cityModelNew.getCity_name();
									int cityId = cityModelNew.getId();


									List<String> couriers = null;
									try {
										couriers = cityModelNew.getCourier();
									} catch (Exception e) {
										e.printStackTrace();
									}


									// The leopard, trax, mnp and tcs flags are only ever set to
									// true here. A courier from an earlier lookup stays enabled.
									// Daewoo and daak are reset on every lookup that returns
									// couriers. A null or empty courier list changes no flag.
									if (couriers != null && couriers.size() > 0) {
										if (couriers.contains("leopard")) {
											isLep = true;
										}
										if (couriers.contains("trax")) {
											isTrx = true;
										}
										if (couriers.contains("mnp")) {
											isMnp = true;
										}
										if (couriers.contains("tcs")) {
											isTcs = true;
										}
										if (couriers.contains("daewoo")) {
											isDaewoo = true;
										} else {
											isDaewoo = false;
										}
										if (couriers.contains("daak")) {
											isDaak = true;
										} else {
											isDaak = false;
										}
									}

									// Shipment types are read only for couriers whose flag is set.
									// Each read is guarded separately so that one failing getter
									// does not stop the others.
									try {
										if (isTcs) {
											tcsShipmentType = cityModelNew.getTcs_shipment_type();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {

										if (isLep) {
											lepShipmentTypes = cityModelNew.getLeopards_shipment_type();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {

										if (isTrx) {
											traxShipmentTypes = cityModelNew.getTrax_shipment_type();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										boolean isDaewooNew = isDaewoo;
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										boolean isTcsNew = isTcs;
									} catch (Exception e) {
										e.printStackTrace();
									}


									try {

										if (isTcs) {
											tcsShipmentType = cityModelNew.getTcs_shipment_type();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

									try {
										if (isTcs) {
											tcsShipmentType = cityModelNew.getTcs_shipment_type();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									// The city name and id are stored only when the list is
									// non-empty. Otherwise the previous values are kept.
									OrderDetail.this.newCityName = cityName;
									newCityId = String.valueOf(cityId);
									if (showDialog) {
										previousShowDialog();
										try {
											progressDialog.dismiss();
										} catch (Exception e) {
											e.printStackTrace();

										}
									}
								}
							} else {
								if (showDialog) {
									Toast.makeText(OrderDetail.this, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();
									try {
										progressDialog.dismiss();
									} catch (Exception e) {
										e.printStackTrace();

									}
								}
							}

						}
					} else {
						if (showDialog) {
							Toast.makeText(OrderDetail.this, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();
							try {
								progressDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();

							}
						}
					}
				}

				@Override
				public void onFailure(Call<NewResponseCities> call, Throwable t) {
					if (showDialog) {
						t.printStackTrace();
						try {
							Toast.makeText(OrderDetail.this, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();

						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							progressDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});


		}
	}

	/**
	 * Fetches Leopard drop-off cities off the UI thread into dropOffModelArrayList. Entries are
	 * appended and the list is never cleared here, so each run adds to what is already there.
	 */
	private class loadDropOffCities extends AsyncTask<Void, Void, Void> {
		String response;
		int count;
		Context context;
		Intent intent;
		Uri selectedImage;

		public loadDropOffCities(Context context) {
			this.context = context;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			// A 10 s connect limit, with 180 s for reads and writes, so a slow response is waited
			// on far longer than a dead host.
			OkHttpClient client = new OkHttpClient.Builder()
					.connectTimeout(10, TimeUnit.SECONDS)
					.writeTimeout(180, TimeUnit.SECONDS)
					.readTimeout(180, TimeUnit.SECONDS)
					.build();
			new FormBody.Builder()
					.build();
			okhttp3.Request request = new okhttp3.Request.Builder()
					.url(" https://store-backend.example/api/leopard_courier/drop_off_cities")
					.get()
					.build();
			okhttp3.Response responses = null;
			try {

					// A synchronous call wrapped for Firebase Performance Monitoring. This is
					// acceptable only because doInBackground runs off the main thread.
					responses = FirebasePerfOkHttpClient.execute(client.newCall(request));


				response = responses.body().string();
				// The body is parsed only when its text contains "200" anywhere. It then needs a
				// "data" array.
				if (response != null && response.contains("200")) {
					JSONObject jObj = new JSONObject(response);

					JSONArray jsonArrayData = jObj.getJSONArray("data");
					for (int i = 0; i < jsonArrayData.length(); i++) {
						DropOffModel dropOffModel = new DropOffModel();
						// Each row needs "address", "zone" and "sub_city" as JSON strings and
						// "city_id" as a JSON integer. A missing field or a different type throws,
						// the catch below ends the loop, and rows added before it stay in the
						// list.
						String newCityids = (String) jsonArrayData.getJSONObject(i).get("address");
						String newCityNames = (String) jsonArrayData.getJSONObject(i).get("zone");
						String newCityNamesLocal = (String) jsonArrayData.getJSONObject(i).get("sub_city");
						int cityId = (Integer) jsonArrayData.getJSONObject(i).get("city_id");
						dropOffModel.setZone(newCityNames);
						dropOffModel.setSub_city(newCityNamesLocal);
						dropOffModel.setEc_address(newCityids);
						dropOffModel.setCityId(cityId);
						dropOffModelArrayList.add(dropOffModel);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();

			}


			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			pbRv.setVisibility(View.GONE);
			rcvDrop.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Cancels the payment link for this order. On a body code of 200 it hides the link row, clears
	 * isLinkGen, marks isFirstClick and calls showDialog().
	 */
	private void callCancelApi() {



			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Please wait");
			progressDialog.setTitle("Requesting");
			progressDialog.show();

			ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
			String val = SharedPreferenceClass.getValue("dokaanToken", "");

			// With no stored token the method returns before any request is made.
			if (val == null || val.isEmpty()) {
				Log.e("Token Error", "Token is invalid or empty");
				return;
			}
			if(!val.contains("Bearer")){
				val = "Bearer "+val;
			}
			Log.d("previousToken", val);

			// The token passed here always carries the "Bearer " prefix, added above if it was
			// missing.
			Call<GeneralRequest> cancelCall = apiService.cancelOrderPaymentLink(val, id, "1");
			cancelCall.enqueue(new retrofit2.Callback<GeneralRequest>() {
				@Override
				public void onResponse(Call<GeneralRequest> call, retrofit2.Response<GeneralRequest> response) {
					// The dialog is dismissed first on every response, so the later isShowing()
					// checks find it already closed.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					if (response.isSuccessful()) {

						GeneralRequest pLoad = response.body();
						ApiResponse apiResponse = new ApiResponse<>(pLoad);
						if (apiResponse.isSuccessful()) {
							GeneralRequest LoginResponse = null;
							LoginResponse = (GeneralRequest) apiResponse.getData();
							// A successful HTTP response whose body code is not 200 leaves
							// isLinkGen and the link row unchanged.
							if (LoginResponse != null && LoginResponse.getCode() == 200) {
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}

								rvPL.setVisibility(View.GONE);
								Toast.makeText(OrderDetail.this, "Payment Link Cancelled Successfully", Toast.LENGTH_LONG).show();
								isLinkGen = false;
								isFirstClick = true;
								showDialog();
								Intent intent = new Intent(OrderDetail.this, OrderDetail.class);
								intent.putExtra("id", id);
							} else {

								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}

						}
					} else {
						// Handle unsuccessful response
						Log.e("API Error", "Response not successful: " + response.code());
					}
				}

				@Override
				public void onFailure(Call<GeneralRequest> call, Throwable t) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// Handle failure
					Log.e("API Error", "Request failed", t);
					try {
						Toast.makeText(OrderDetail.this, "Something went wrong, please try again later!", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Log.e("Toast Error", "Failed to show toast", e);
					}
				}
			});
		}

	private void loadConfirmation() {

	}

	private void requestConfirmation(String isConfirmed) {

	}

	private void showAddPickupsListId(boolean ViewLoadId) {

	}

	private void generateLoadSheetGeneric() {

	}

	private void generateLoadSheetPdf() {

	}

}
