/*
 * Activity that takes one courier booking from form entry to a load sheet link. onCreate wires the
 * views, loads per-gateway shipment-type flags from SharedPreferenceClass and starts a Firestore
 * product load. onResume rereads preference state, may restart the screen, and shows or fetches
 * the pickup address list. A gateway id string, set by the courier rows, changeUi, changeUiGatewy
 * or setSelection, is read later by the shipper lookups, the city fetch, the summary sheet, the
 * booking body and the load sheet requests, so it has to be set before any of them runs. Next
 * validates the form and opens BottomSheetForBookPacket; PlaceOrder posts the booking with Volley,
 * keeps order_no, tracking_number and slip_link, and the result dialog uses them to request a load
 * sheet or relaunch the screen. createShipperGeneric registers a shipper for a gateway, and
 * updateStatus records the result in the Firestore business document.
 */
package com.eldetec.digidukaan.LogistictsManagement;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.eldetec.digidukaan.Adapters.ProductsBookApacketAdapter;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.BottomSheetForBookPacket;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Models.CityNew;
import com.eldetec.digidukaan.model.CatModel;
import com.eldetec.digidukaan.model.DropOffModel;
import com.eldetec.digidukaan.model.OverAllPickupListModel;
import com.eldetec.digidukaan.model.PickupModel;
import com.eldetec.digidukaan.model.orders;
import com.eldetec.digidukaan.model.proModelBook;
import com.eldetec.digidukaan.model.productNewMarketinModel;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.ArrayList;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.Logistic_company_bottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.NewCitiesFragment;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.ShipemntTypeSelection;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.productsBottomSheet;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.Random;
import android.content.Intent;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.OverallPickupBottomsheet;
import com.eldetec.digidukaan.interfaces.SingleClick;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.util.Log;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import java.util.List;
import android.os.StrictMode;
import androidx.annotation.NonNull;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import androidx.core.content.FileProvider;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.NewCitiesResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import okhttp3.OkHttpClient;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Besides being the screen for booking a packet, it receives spinner selection events and
 * callbacks from the bulk label bottom sheet.
 *
 * Booking screen for a single packet. Shipper details come first and consignee details second.
 * Next checks every field in a fixed order and calls generateSummery only when all of them pass.
 * Courier rows set gateway, the three type buttons set stType, and this class also serves as the
 * BulkLabelBottomSheet listener.
 *
 * Courier booking screen: pickup address loading and bottom sheet display,
 * shipper lookup calls and gateway-specific visibility switching.
 *
 * This screen books a packet through one courier gateway at a time. gateway holds the id string
 * passed to the summary sheet and to relaunches.
 *
 * Booking screen for a single courier parcel. It collects buyer, product and shipper details and
 * posts them to the courier booking API. It then shows a result dialog with the order id, tracking
 * number and gateway-specific follow-up actions.
 *
 * Activity that requests carrier load sheets as PDF links, picks a city from a spinner and loads
 * products from Firestore; it also acts as the listener for BulkLabelBottomSheet.
 *
 * Booking screen that lets a business pick a courier gateway, destination city and shipment type,
 * and register as a shipper with a gateway it is not yet enrolled with.
 *
 * Screen for booking a parcel with a courier gateway and opening the resulting load sheet or label
 * links. It also receives choices and close events from BulkLabelBottomSheet.
 */
public class generic_book_a_packet extends ParentClass implements AdapterView.OnItemSelectedListener, BulkLabelBottomSheet.BottomSheetListener {

    /**
     * City spinner. onItemSelected reads items and cityId at the chosen position, so both must
     * list the same cities in the same order, with a placeholder at position 0 that is ignored.
     * Every back press, onNothingSelected and any real selection hide the spinner again, so it is
     * only on screen while a choice is being made.
     */
    Spinner sp;
    RadioGroup rb;
    ImageView imageView, arrowCat;
    ScrollView scrollView;
    /**
     * Rows used as buttons and containers. rvOverNight, rvOverland and rvDetained are the three
     * shipment-type buttons whose listeners set stType and reload cities. rvLepS, rvTraxS,
     * rvMovexS, rvPostEx, rvDaak and rvMnp carry the courier click listeners that set gateway. The
     * other courier rows are only shown or hidden by changeUi and changeUiGatewy, and updateStatus
     * clicks some of them once a shipper has been registered, so their listeners run again with
     * the allowed flag set.
     */
    RelativeLayout citiesRv,categoryrv,rvTop, rvAddCompany, rvBluex, rvMovexS, rvTraxS, rvLepS, rvDaak, rvOverland,
            rvOverNight, rvLep, rvMnp, rvPostEx, rvSwyft, rvTrax, rvTcs, rvCall, shipmentType, originR, productRvPop, proClickRv, rvDetained, rlMovex;
    /**
     * Product field. onCreate fills it with Others, and Next rejects any text that contains the
     * word Product or the second literal in that same check. A placeholder label left in the field
     * therefore counts as no product, while Others and any typed name pass.
     */
    public TextInputEditText textInputEditTextProduct;
    /**
     * Category id of the current product choice. onCreate sets it to the same random other id
     * given to catModelTemp, and it is passed to productsBottomSheet each time the product sheet
     * is opened from categoryrv.
     */
    public String Selected_cat = "";

    /**
     * btnNext is looked up twice in onCreate and the second lookup carries the validation
     * listener; both back paths reset its text to the next label when they return to the shipper
     * step.
     */
    Button btnNext, btnGen;
    /**
     * Form inputs. Next copies their text into the matching st fields, trimmed except for the
     * consignee phone, and only those copies reach PlaceOrder. tieCity shows Select City after
     * each loadRequestedCities call until a city is picked through setSelectedCity or the spinner.
     */
    TextInputEditText tieCity, tieProductName, tieSpecial, tieExternnal, tieWeight, tieCOD, tieShipperName, tieShipperPhone, tieConName, tieConPhone, tieAddress, txOrigin, txShipmentType, txCompany;
    /**
     * lrShipperInfo and lrConInfo are the two steps of the form and both back paths swap them.
     * lrOrigin is made visible in every onResume. lrShip is hidden by every numbered branch of
     * changeUiGatewy; only the fallback branch leaves it as it was.
     */
    LinearLayout lrShipperInfo, lrConInfo, lrOrigin,lrShip;

    ImageButton back;
    /**
     * Layouts around the shipper name and phone inputs. Only the fallback branch of
     * changeUiGatewy, used for gateway 3 and unlisted ids, shows them; every numbered branch hides
     * them together with the inputs.
     */
    TextInputLayout productsTil, shipperName, shipperPhone;
    /**
     * Kept between calls so showBlockedError can see whether a blocked sheet is already visible
     * before building another one.
     */
    BlockeBottomSheet blockedSheet;
    /**
     * City names for the spinner, indexed by position in onItemSelected alongside cityId.
     * loadRequestedCities sets it to null whenever a shipment-type button is pressed.
     */
    String[] items;
    TextView productName,tvShiper;
    RecyclerView rcv;
    ProductsBookApacketAdapter adapter1;
    Noservice_bottomsheet noservice_bottomsheet;
    /**
     * These three fields are static, so their values outlive this screen and carry over to later
     * instances until they are reassigned.
     *
     * Static, so this flag is shared by every instance of the activity, not kept per screen.
     */
    public static boolean isProductSheetOpened;
    /**
     * Static, so the last product chosen on any instance stays here. onCreate replaces it with a
     * fresh proModelBook twice. When isOtherProductSelected is false, PlaceOrder takes
     * product_name, product_id, category_id and product_image_url from it, so whoever sets it for
     * a catalogue product must also set that flag to false.
     */
    public static proModelBook selectedProductModel;
    /**
     * Public and static, so these can be read and written from outside this class and persist
     * across instances.
     *
     * Static fields shared by all instances: set before PlaceOrder and read when the request body
     * is built.
     */
    public static boolean isOtherProductSelected;
    /**
     * progressDialog is reassigned by PlaceOrder and by the details button of the result dialog.
     * Every network callback in this class dismisses whatever dialog the field holds when it runs,
     * not the one that was shown when its request started. progressDialogCreateShipper is only
     * constructed in onCreate.
     */
    ProgressDialog progressDialog, progressDialogCreateShipper;
    TextView tvOverland, tvOvernight, tvDetain, tvMovexS, tvTraxS, tvLepS;
    /**
     * rbLp is checked in onCreate; rbTr is only looked up.
     */
    RadioButton rbTr, rbLp;
    /**
     * Minimum COD handed to the summary sheet; generateSummery sets it to 0 before each use.
     */
    int minCod;
    /**
     * Snapshot of the form and booking context. Next fills most of these from the inputs. stCityId
     * comes from setSelectedCity or onItemSelected; stOrigin and stCompanyAddres start from
     * preferences and are replaced by the chosen pickup address; stSpecial and stExternal are
     * reread from their inputs by PlaceOrder; stConPhone is rewritten to international form while
     * the booking body is built.
     */
    String stAddress, stName, stCity, stCityId, stOrigin, stConName, stConPhone, stShipperName, stShipperPhone, stCod, stWeight, stMrp, stSrp, stData, stDetail, stCompanyAddres, stProduct, stSpecial, stSpecialInstructions, stUrl, stLink, stImage, stExternal;
    /**
     * number is filled from the stored phone in onResume, only when a city preference exists. It
     * goes into the shipper lookup URLs, the load sheet bodies and the Firestore document path, so
     * any of those that run before onResume see it as null. token is the messaging token filled
     * asynchronously. urlTemp and urlLabelTemp hold the two links offered by BulkLabelBottomSheet
     * and are both cleared after either one is opened.
     */
    String barcode_img, businessNam, city, loadSheetId, logisticsStatus, number, pdf_link, store_url, token, trackingNumber, urlLabelTemp, urlTemp;
    /**
     * formHome is set when the launching intent's from extra contains home. isProgressShowing
     * tells loadProducts' callbacks that a tap is waiting, so they dismiss the dialog and reopen
     * the product sheet. isSentToAddScreen is set when the add-pickup screen is launched from the
     * pickup sheet.
     */
    boolean formHome, isConVisible, isProgressShowing, isSentToAddScreen;
    /**
     * Tracks which form step is shown. While true, both back paths close the screen; otherwise
     * they restore the shipper step, reset the button text and set this back to true.
     */
    boolean isShiperVisible = true;

    String bookPaketApi = " https://courier-backend.example/api/courier/book_order";
    /**
     * The shipment type defaults to OVERNIGHT until the user picks another one.
     *
     * Numeric gateway id kept as text, set by changeUi.
     */
    String gateway = "3", stType = "1", stStoreName, selectedType = "OVERNIGHT";
    /**
     * The Others category. loadProducts clears catModelArrayList and puts this entry back first on
     * every successful load, so the product sheet lists it ahead of any loaded product.
     */
    CatModel catModelTemp;
    String source, address;

    ArrayList<DropOffModel> dropOffModels = new ArrayList<>();
    /**
     * citiesList and cityId are cleared by loadRequestedCities, and cityId is read by position in
     * onItemSelected. nameList, InventoryList and urlList are cleared with the lists below at the
     * start of each loadProducts.
     */
    ArrayList<String> citiesList = new ArrayList<>(),cityId = new ArrayList<>(), nameList = new ArrayList<>(), InventoryList = new ArrayList<>(), detailsList = new ArrayList<>(), urlList = new ArrayList<>();
    ProgressBar pb;

    ArrayList<String> selected = new ArrayList<>();
    ArrayList<String> itemList1 = new ArrayList<>();
    /**
     * Document ids of the loaded products in query order. loadProducts relies on idLists.get(i)
     * matching catarr.get(i); both are appended in the same loop after the list has been cleared,
     * which keeps the indexes aligned.
     */
    ArrayList<String> idLists = new ArrayList<>();
    ArrayList<String> status = new ArrayList<>();
    ArrayList<String> priceList = new ArrayList<>();
    ArrayList<String> MarketList = new ArrayList<>();
    //Trax
    boolean bluex_overland, bluex_overnight, bluex_detain, leopard_overland, leopard_overnight, leopard_detain, daak_overland, daak_overnight, daak_detain, post_overland, post_overnight, post_detain, mnp_overnight, mnp_overland, mnp_detain, swyft_overnight, swyft_overland, swyft_detain, trax_overnight, trax_overland, trax_detain, tcs_overland, tcs_overnight, tcs_detain;

    /**
     * Set once the Firestore product query completes successfully, with or without results. Until
     * then a tap on the product row starts another load and waits for it instead of opening the
     * sheet.
     */
    boolean isProductsLoaded = false;

    ArrayList<productNewMarketinModel> allProducts = new ArrayList<>();
    /**
     * Categories handed to productsBottomSheet: catModelTemp first, then each loaded product whose
     * status field is present.
     */
    ArrayList<CatModel> catModelArrayList = new ArrayList<>();
    // Firebase
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * These are boxed Booleans that start true, so every courier counts as allowed until code sets
     * one to false.
     *
     * These are boxed Booleans and start as null, not false. onResume only ever sets them to true.
     */
    Boolean isLeopardAllowed =true, isTraxAlllowed = true, isMovexAllowed = true, isSwyftAllowed = true, isBlueExAllowed = true, isMnpAllowed =true,
            isPostAllowed = true, isDaakAllowed = true, isTcsAllowed = true;
    boolean isOtherAdded = false;
    /**
     * previousSelection is the last gateway id given to setSelection, parsed to int, and it is
     * passed to the company sheet. shipmentP is the last index given to selectShipmentType and is
     * passed to ShipemntTypeSelection. The defaults 3 and 1 match the gateway and shipment type
     * the screen starts with.
     */
    int previousSelection = 3, shipmentP = 1;
    /**
     * isMultipleFound makes Next demand a chosen pickup id and makes the courier rows refuse
     * shipper registration with a toast. isSpecial comes from the merchant type in onResume and
     * lets Next accept a zero COD. isPhsical comes from the physical-verification preference.
     * isListLoaded marks overAllPickupListModelArrayList as current, so the pickup sheet can open
     * without a fetch.
     */
    boolean isMultipleFound = false, isSpecial = false,isPhsical = false,isListLoaded = false;
    /**
     * When true, a pickup list fetch opens the pickup sheet as soon as the last entry is read;
     * PlaceOrder sets it back to false.
     */
    boolean isClicked = false;
    /**
     * Pickup addresses from the server, replaced on each fetch. Entries whose default text
     * contains '1' drive the origin field and the shipper lookups, both here and in
     * changeUiGatewy.
     */
    ArrayList<OverAllPickupListModel> overAllPickupListModelArrayList = new ArrayList<>();
    /**
     * Set by the shipper lookups when a row was parsed and cleared when parsing throws.
     */
    boolean isPickupLoaded =false;
    /**
     * Shipper rows from the lookups; findShipperId keeps only the first returned row,
     * loadPickupAdress keeps every row.
     */
    ArrayList<PickupModel> pickupModelArrayList = new ArrayList<>();
    boolean first = false;
    /**
     * isSentToDetails is set by the details button of the result dialog so that the next onResume,
     * after the opened load sheet is left, starts a fresh copy of this screen.
     */
    boolean isSentToDetails = false, isFirst = false, showSheet = true;
    /**
     * Results of the last successful booking. Every load sheet request sends order_no and
     * tracking_number as orders[0] and tracking_numbers[0]; slip_link also decides, for gateway 13
     * and the generic endpoint, whether the label choice sheet is offered.
     */
    String order_no = "", tracking_number = "", slip_link = "";

    /**
     * Makes the next onResume start a fresh copy of this screen with the current gateway and
     * finish this one. It is set by the label button of the result dialog and by
     * onBottomShetClose.
     */
    boolean needRefresh = false;

    boolean isRequestSent = false;
    ArrayList<orders> orders = new ArrayList<>();

    /**
     * The summary sheet opened by generateSummery; a successful booking response dismisses it
     * before the result dialog appears.
     */
    BottomSheetForBookPacket categoriesFragment;
    boolean isNoServiceVisible = false;

    /**
     * Sent as pickup_id with the booking and with the gateway 3 and generic load sheet requests.
     * It first takes a pickup_address_id from the pickup list; a successful findShipperId then
     * overwrites it with the returned shipper_id. setSelection resets it to null, so changing
     * gateway through an extra requires a new pickup lookup.
     */
    String selectedPickupId = null;

    /**
     * Set when the summary sheet opens and cleared when a booking attempt ends in any branch or
     * when closeBottomSheetCheck runs.
     */
    boolean isAlreadyRunning = false;

    /**
     * Cities for the current gateway, filled by fetchNewCities. The city row opens the picker only
     * when this list is non-empty; otherwise the tap only starts a fetch.
     */
    ArrayList<CityNew> newCityList = new ArrayList<>();

    // From the consignee step, going back returns to the shipper step; from the shipper step it closes the screen.
    @Override
    public void onBackPressed() {
        // The spinner is hidden on every path, before deciding whether to close the screen or
        // return to the shipper step.
        sp.setVisibility(View.GONE);
        if (isShiperVisible) {
            sp.setVisibility(View.GONE);
            finish();
        } else {
            btnNext.setText(getString(R.string.next));
            isShiperVisible = true;
            sp.setVisibility(View.GONE);
            lrShipperInfo.setVisibility(View.VISIBLE);
            lrConInfo.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the screen in a fixed order: views and per-gateway shipment-type flags first, then
     * listeners, then the Others product default, a product load and the default gateway.
     * changeUi('lep') near the middle runs only after every row it touches has been looked up.
     * Listeners that call rvOverNight.performClick use views found later in this method, which is
     * fine because they only run after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_generic_book_apacket);
        // Created before any listener so the courier rows, the product row and the shipper
        // registration path can show it; PlaceOrder later replaces it with a new instance.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        tieShipperName = findViewById(R.id.tieShipperName);
        tieShipperPhone = findViewById(R.id.tieShipperPhone);
        tieWeight = findViewById(R.id.tieWeight);
        shipperName = findViewById(R.id.shipperName);
        shipperPhone = findViewById(R.id.shipperPhone);
        txOrigin = findViewById(R.id.txOrigin);
        rvDaak = findViewById(R.id.rvDaak);
        rvPostEx = findViewById(R.id.rvPostex);
        selectedProductModel = new proModelBook();
        txShipmentType = findViewById(R.id.txShipType);
        originR = findViewById(R.id.originR);
        scrollView = findViewById(R.id.scrollView);
        rvMnp = findViewById(R.id.rvMnp);
        rvTcs = findViewById(R.id.rvTcs);
        // Which shipment types each gateway offers, loaded from preferences with true as the
        // default, so a gateway with no stored value shows all three type buttons. changeUiGatewy
        // reads these flags, and setSelectedCity overwrites the flags of the current gateway from
        // the city that was picked.
        tcs_detain = SharedPreferenceClass.getBooleanValue("tcs_detain", true);
        tcs_overland = SharedPreferenceClass.getBooleanValue("tcs_overland", true);
        tcs_overnight = SharedPreferenceClass.getBooleanValue("tcs_overnight", true);
        mnp_detain = SharedPreferenceClass.getBooleanValue("mnp_detain", true);
        mnp_overland = SharedPreferenceClass.getBooleanValue("mnp_overland", true);
        mnp_overnight = SharedPreferenceClass.getBooleanValue("mnp_overnight", true);
        bluex_detain = SharedPreferenceClass.getBooleanValue("bluex_detain", true);
        bluex_overland = SharedPreferenceClass.getBooleanValue("bluex_overland", true);
        bluex_overnight = SharedPreferenceClass.getBooleanValue("bluex_overnight", true);
        leopard_detain = SharedPreferenceClass.getBooleanValue("leopard_detain", true);
        leopard_overland = SharedPreferenceClass.getBooleanValue("leopard_overland", true);
        leopard_overnight = SharedPreferenceClass.getBooleanValue("leopard_overnight", true);
        bluex_detain = SharedPreferenceClass.getBooleanValue("bluex_detain", true);
        bluex_overland = SharedPreferenceClass.getBooleanValue("bluex_overland", true);
        bluex_overnight = SharedPreferenceClass.getBooleanValue("bluex_overnight", true);
        swyft_detain = SharedPreferenceClass.getBooleanValue("swyft_detain", true);
        swyft_overland = SharedPreferenceClass.getBooleanValue("swyft_overland", true);
        swyft_overnight = SharedPreferenceClass.getBooleanValue("swyft_overnight", true);
        trax_detain = SharedPreferenceClass.getBooleanValue("trax_detain", true);
        trax_overland = SharedPreferenceClass.getBooleanValue("trax_overland", true);
        trax_overnight = SharedPreferenceClass.getBooleanValue("trax_overnight", true);
        try {
            // The remaining flags are read inside try blocks; a failing read is only printed and
            // leaves the field false, its Java default on a fresh activity, so that type button is
            // hidden for that gateway.
            post_overnight= SharedPreferenceClass.getBooleanValue("post_overnight", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            post_overland= SharedPreferenceClass.getBooleanValue("post_overland", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            post_detain= SharedPreferenceClass.getBooleanValue("post_detain", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            daak_overnight= SharedPreferenceClass.getBooleanValue("daak_overnight", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            daak_overland= SharedPreferenceClass.getBooleanValue("daak_overland", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            daak_overland= SharedPreferenceClass.getBooleanValue("daak_overland", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The origin row opens the pickup address sheet straight away when the list is loaded, or
        // starts a fetch that does not open it by itself unless isClicked is set.
        originR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetPickup();
            }
        });

        lrOrigin = findViewById(R.id.lrOrigin);
        lrShip = findViewById(R.id.lrShip);
        tieExternnal = findViewById(R.id.tieExternnal);
        tvShiper = findViewById(R.id.tvShiper);
        rvTop = findViewById(R.id.book);
        tieCOD = findViewById(R.id.tieCOD);
        shipmentType = findViewById(R.id.shipmentType);
        tieConName = findViewById(R.id.tieConName);
        // Strips a leading zero from the COD amount
        tieCOD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String codText = charSequence.toString();
                // Leading-zero rule. Outside special mode any leading zero is removed, so '0'
                // becomes empty and '050' becomes '50'. In special mode gateway 5 follows the same
                // rule, while other gateways strip only when the text is longer than one
                // character, so a lone '0' stays and a zero COD can be entered. Calling setText
                // here fires this watcher again, which is how '007' becomes '07' and then '7'.
                if (!isSpecial) {
                    if (codText != null && codText.startsWith("0")) {
                        codText = codText.substring(1);
                        tieCOD.setText(codText);
                    }
                } else {
                    if (gateway != null && gateway.equals("5")) {
                        if (codText != null && codText.startsWith("0")) {
                            codText = codText.substring(1);
                            tieCOD.setText(codText);
                        }
                    } else {
                        if (codText != null && codText.length() > 1) {
                            if (codText != null && codText.startsWith("0")) {
                                codText = codText.substring(1);
                                tieCOD.setText(codText);
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // An empty listener still makes the header clickable, so taps on it are consumed here
        // instead of reaching views beneath it.
        rvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        shipmentType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type sheet cannot be dismissed by tapping outside and receives shipmentP,
                // the last index passed to selectShipmentType.
                ShipemntTypeSelection shipemntTypeSelection = new ShipemntTypeSelection(generic_book_a_packet.this, shipmentP);
                shipemntTypeSelection.setCancelable(false);
                shipemntTypeSelection.show(getSupportFragmentManager(), "shipemntTypeSelection");
            }
        });
        tieCity = findViewById(R.id.txInput1);
        tieConPhone = findViewById(R.id.tieConPhone);
        tieSpecial = findViewById(R.id.tieSpecial);
        rvLepS = findViewById(R.id.rvLeps);
        rvAddCompany = findViewById(R.id.rvAddC);
        rvAddCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The company sheet receives the current allowed flags, several fixed false
                // arguments and previousSelection, the last gateway id given to setSelection.
                new Logistic_company_bottomSheet(generic_book_a_packet.this, isLeopardAllowed, isTraxAlllowed, false, false, false, isPostAllowed, isDaakAllowed,  isTcsAllowed, isMnpAllowed, false, previousSelection);
            }
        });
        txCompany = findViewById(R.id.txCompany);
        progressDialogCreateShipper = new ProgressDialog(this);
        rvTraxS = findViewById(R.id.rvTraxs);
        rvMovexS = findViewById(R.id.rvMovexs);
        tvLepS = findViewById(R.id.tvLeps);
        tvTraxS = findViewById(R.id.tvTraxs);
        tvMovexS = findViewById(R.id.tvMovexs);
        rvLep = findViewById(R.id.rvLep);
        rvBluex = findViewById(R.id.rvBluex);
        rlMovex = findViewById(R.id.rvMovex);
        rvTrax = findViewById(R.id.rvTrax);
        back = findViewById(R.id.back);
        rvSwyft = findViewById(R.id.rvSwyft);
        rvCall = findViewById(R.id.rvCall);
        back = findViewById(R.id.back);
        // When allowed, this row highlights itself, sets gateway 7 and clicks rvOverNight, which
        // resets stType to '1' and calls loadRequestedCities, so the city list is refetched for
        // the gateway just set; gateway has to be assigned before that click. Otherwise it shows
        // the progress dialog and registers a shipper through applyForMovex, whose success leads
        // updateStatus to click this row again with the flag set.
        rvMovexS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMovexAllowed) {
                    rvMovexS.setAlpha(1f);
                    rvTraxS.setAlpha(0.4f);
                    rvLepS.setAlpha(0.4f);
                    changeUi("movex");
                    gateway = "7";
                    rvOverNight.performClick();
                } else {
                    progressDialog.setTitle("Please wait");
                    progressDialog.setMessage("Loading...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    applyForMovex();
                }
            }

        });

        // Same pattern as rvMovexS with gateway 5: highlight, set the gateway, then the overnight
        // click that reloads cities. On the registration path applyForTrax strips punctuation from
        // address and calls createShipperGeneric('5'); a successful write in updateStatus sets
        // isTraxAlllowed and clicks this row again, so the allowed branch then runs.
        rvTraxS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTraxAlllowed) {
                    rvMovexS.setAlpha(0.4f);
                    rvTraxS.setAlpha(1f);
                    rvLepS.setAlpha(0.4f);
                    gateway = "5";
                    changeUi("trax");
                    rvOverNight.performClick();
                } else {
                    progressDialog.setTitle(getResources().getString(R.string.please_wait));
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    applyForTrax();
                }
            }
        });
        rvPostEx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the account is not allowed, address is cleaned with the pattern [-+.^:,'],
                // which removes hyphens, plus signs, dots, carets, colons, commas and apostrophes;
                // for example 'H-12, St. 4' becomes 'H12 St 4'. Registration for '23' then runs
                // only when isMultipleFound is false, otherwise a toast refuses it. The dialog is
                // configured here but not shown on this path.
                if (isPostAllowed) {
                    gateway = "23";
                    changeUi("daewoo");
                    rvOverNight.performClick();
                }else{
                    progressDialog.setTitle(getResources().getString(R.string.please_wait));
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.setCancelable(false);
                    city = Dashboard.getPREF_City(generic_book_a_packet.this);
                    String noSpecialCharacters = address.replaceAll("[-+.^:,']","");
                    address = noSpecialCharacters;
                    if (!isMultipleFound) {
                        createShipperGeneric("23");
                    } else {
                        Toast.makeText(generic_book_a_packet.this, "Not Allowed,Please contact our customer care", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        rvDaak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as rvPostEx for gateway 19: an allowed account switches the rows and
                // reloads cities through the overnight click; otherwise the address is cleaned and
                // a shipper registration for '19' runs unless isMultipleFound is set.
                if (isDaakAllowed) {
                    gateway = "19";
                    changeUi("daak");
                    rvOverNight.performClick();
                }else{
                    progressDialog.setTitle(getResources().getString(R.string.please_wait));
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.setCancelable(false);
                    city = Dashboard.getPREF_City(generic_book_a_packet.this);
                    String noSpecialCharacters = address.replaceAll("[-+.^:,']","");
                    address = noSpecialCharacters;
                    if (!isMultipleFound) {
                        createShipperGeneric("19");
                    } else {
                        Toast.makeText(generic_book_a_packet.this, "Not Allowed,Please contact our customer care", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        rvMnp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gateway 15 row with the same flow. A successful registration for '15' sets
                // isMnpAllowed inside createShipperGeneric and then calls updateStatus with
                // courier id 6.
                if (isMnpAllowed) {
                    gateway = "15";
                    changeUi("mnp");
                    rvOverNight.performClick();
                }else{
                    progressDialog.setTitle(getResources().getString(R.string.please_wait));
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.setCancelable(false);
                    city = Dashboard.getPREF_City(generic_book_a_packet.this);
                    String noSpecialCharacters = address.replaceAll("[-+.^:,']","");
                    address = noSpecialCharacters;
                    if (!isMultipleFound) {
                        createShipperGeneric("15");
                    } else {
                        Toast.makeText(generic_book_a_packet.this, "Not Allowed,Please contact our customer care", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        rvLepS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row has no allowed check: every tap selects gateway 3, highlights itself
                // and clicks rvOverNight to reset the type and refetch cities.
                rvMovexS.setAlpha(0.4f);
                rvTraxS.setAlpha(0.4f);
                rvLepS.setAlpha(1f);
                gateway = "3";
                changeUi("lep");
                rvOverNight.performClick();
            }
        });
        // Initial origin is the preference city. A default entry read by loadPickupsData or a
        // choice in setSelectdCity replaces it, and createShipperGeneric falls back to the city
        // again whenever it is empty.
        stOrigin = Dashboard.getPREF_City(generic_book_a_packet.this);

        tieWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Live range check. Text that does not parse keeps the fallback 31, which is
                // inside the limit, so for example '.' or '1.2.3' clears the error while '150'
                // sets it. Empty text is skipped entirely, leaving any earlier error. The check is
                // only visual: Next repeats the range test on its own.
                if (charSequence.length() != 0) {
                    float weight = 31f;
                    try {
                        weight = Float.parseFloat(charSequence.toString());
                    } catch (Exception e) {
                    }
                    if (weight > 100.0f) {
                        tieWeight.setError("Weight cannot be greater than 100");
                    } else {
                        tieWeight.setError(null);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // 'lep' matches no named branch in changeUi, so this takes the fallback: rvLep becomes
        // visible and gateway is set to '3'.
        source = "lep";
        changeUi("lep");
        // The token arrives asynchronously; until the callback runs it stays null, and PlaceOrder
        // then sends an empty fcm value.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String s) {
                token = s;
            }
        });
        // Mirrors onBackPressed without touching the spinner: closes on the shipper step,
        // otherwise returns to it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShiperVisible) {
                    finish();
                } else {
                    btnNext.setText(getString(R.string.next));
                    isShiperVisible = true;
                    lrShipperInfo.setVisibility(View.VISIBLE);
                    lrConInfo.setVisibility(View.GONE);
                }
            }
        });
        sp = findViewById(R.id.sp);
        rb = findViewById(R.id.rb);
        rbTr = findViewById(R.id.rbTr);
        rbLp = findViewById(R.id.rbLep);
        btnNext = findViewById(R.id.btnNext);
        rbLp.setChecked(true);
        categoryrv = findViewById(R.id.categoryrv);
        citiesRv = findViewById(R.id.categoryrv1);
        tieAddress = findViewById(R.id.tieAddress);
        arrowCat = findViewById(R.id.arrowCat);
        lrShipperInfo = findViewById(R.id.bInfoLr);
        lrConInfo = findViewById(R.id.lrCon);
        productRvPop = findViewById(R.id.productRvPop);
        productsTil = findViewById(R.id.sTest);
        textInputEditTextProduct = findViewById(R.id.txInput);
        proClickRv = findViewById(R.id.proClickRv);
        rvOverNight = findViewById(R.id.rvOverNight);
        rvDetained = findViewById(R.id.rvDetained);
        rvOverland = findViewById(R.id.rcOverLand);
        tvOverland = findViewById(R.id.tvOverland);
        tvDetain = findViewById(R.id.tvDetain);
        tvOvernight = findViewById(R.id.tvOverNight);
        // The Others entry gets an id of the form other plus a random number below 1,000,000,000,
        // and Selected_cat is set to the same id, so that entry is the current choice.
        // isOtherProductSelected true makes PlaceOrder send the typed product name with empty ids
        // and image.
        Random rand = new Random();
        int randomId = rand.nextInt(1000000000);
        catModelTemp = new CatModel();
        catModelTemp.setUrl("");
        catModelTemp.setName("Others");
        catModelTemp.setCatId("other" + randomId);
        catModelArrayList.add(catModelTemp);
        Selected_cat = "other" + randomId;
        textInputEditTextProduct.setText("Others");
        textInputEditTextProduct.setError(null);
        isOtherProductSelected = true;
        selectedProductModel = new proModelBook();
        isProductSheetOpened = false;
        // Opens the city picker only when newCityList already holds cities. Otherwise it starts
        // fetchNewCities and the user has to tap again once the list has arrived, because the
        // fetch only fills the list. A new View stands in when nothing has focus so there is an
        // object to take a window token from.
        citiesRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newCityList.size() > 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getCurrentFocus();
                    if (view == null) {
                        view = new View(generic_book_a_packet.this);
                    }
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    NewCitiesFragment newCitiesFragment = new NewCitiesFragment(generic_book_a_packet.this, newCityList, 1);
                    newCitiesFragment.show(getSupportFragmentManager(), "NewCitiesFragment");
                } else {
                    fetchNewCities();
                }
            }
        });
        // This local number shadows the field of the same name, which onResume fills later. A null
        // stored name leaves the shipper name as the layout set it.
        String number = NewOTPActivity.getPREF_PhoneNumber(generic_book_a_packet.this);
        String name = Dashboard.getPREF_NAME(generic_book_a_packet.this);
        if (name != null) {
            tieShipperName.setText(name);
        }
        // Converts a 12-digit number with country code into local 0-prefixed form
        if (number.length() == 12) {
            // Example: '921234567890' keeps substring(2), '1234567890', and becomes '01234567890'.
            // A stored number of any other length leaves the shipper phone as the layout set it.
            String newNumber = "0" + number.substring(2);
            tieShipperPhone.setText(newNumber);
        }
        // The click area and the product layout both forward to categoryrv, so all three share one
        // open-or-load rule.
        proClickRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryrv.performClick();
            }
        });
        rcv = findViewById(R.id.rcv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(generic_book_a_packet.this, LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(linearLayoutManager);
        productsTil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryrv.performClick();
            }
        });
        // If products are loaded and no product sheet is open, this opens one and sets the static
        // isProductSheetOpened, which closeBottomSheetCheck clears. If they are not loaded, it
        // shows the dialog and sets isProgressShowing; the completion of loadProducts then
        // dismisses the dialog and clicks this row again, which opens the sheet.
        categoryrv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isProductsLoaded) {
                    if (isProductSheetOpened == false) {
                        productsBottomSheet productsBottomSheet = new productsBottomSheet(generic_book_a_packet.this, db, catModelArrayList, Selected_cat, 1);
                        productsBottomSheet.setCancelable(false);
                        productsBottomSheet.show(getSupportFragmentManager(), "productsBottomSheet");
                        isProductSheetOpened = true;
                    }
                } else {
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.setTitle(getString(R.string.please_wait));
                    progressDialog.show();
                    isProgressShowing = true;
                    loadProducts();
                }
            }

        });
        // Starts the product load up front; a tap on the product row only triggers another load if
        // this one has not completed successfully.
        loadProducts();
        btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard, then copies every field into the st fields before any check
                // runs, so the checks and a later PlaceOrder see the same values.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();
                if (view == null) {
                    view = new View(generic_book_a_packet.this);
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                stShipperName = tieShipperName.getText().toString().trim();
                stShipperPhone = tieShipperPhone.getText().toString().trim();
                stProduct = textInputEditTextProduct.getText().toString().trim();
                stWeight = tieWeight.getText().toString().trim();
                stCod = tieCOD.getText().toString().trim();
                stConName = tieConName.getText().toString().trim();
                stSpecial = tieSpecial.getText().toString().trim();
                stAddress = tieAddress.getText().toString().trim();
                // The consignee phone is the only value not trimmed, so a leading or trailing
                // space makes it fail the prefix or the exact length 11 check below.
                stConPhone = tieConPhone.getText().toString();
                stCity = tieCity.getText().toString().trim();
                // Two copies of the same chain: this one first requires a chosen pickup id, the
                // else branch skips that check. Each level sets an error on the first failing
                // field and stops there, so one tap shows at most one new error, and
                // generateSummery runs only when every check passes.
                if (isMultipleFound) {
                    if (selectedPickupId != null && selectedPickupId.length() > 0) {
                        if (stShipperName != null && stShipperName.length() > 0) {
                            if (stShipperPhone != null && stShipperPhone.length() > 0) {
                                // The product must be non-empty and free of the placeholder words,
                                // so the layout's default label is rejected while Others passes.
                                if (stProduct != null && stProduct.length() > 0 && !stProduct.contains("Product") && !stProduct.contains("پروڈکٹ")) {
                                    if (stWeight != null && stWeight.length() > 0) {
                                        try {
                                            // Weight must parse and lie in (0, 100]. Example:
                                            // '2.5' continues; '0' shows the zero message; '150'
                                            // fails the range but sets no error here, leaving the
                                            // watcher's message; text that does not parse jumps to
                                            // the outer catch, which only prints the exception.
                                            double weight = Double.parseDouble(stWeight);
                                            if (weight > 0 && weight <= 100) {
                                                if (stCod != null && stCod.length() > 0) {
                                                    try {
                                                        double cod = Double.parseDouble(stCod);
                                                        // COD rule. Outside special mode it must be greater
                                                        // than 0. In special mode any parsed value, 0
                                                        // included, goes on to the consignee checks. A COD
                                                        // that does not parse falls to the catch below.
                                                        if (isSpecial == false) {
                                                            if (cod > 0) {
                                                                if (stConName != null && stConName.length() > 0) {
                                                                    if (stConPhone != null && stConPhone.length() > 0) {
                                                                        // The consignee phone must start with '03' and be
                                                                        // exactly 11 characters, for example '03001234567'.
                                                                        // Both failures set the same message.
                                                                        if (stConPhone.startsWith("03")) {
                                                                            if (stConPhone.length() == 11) {
                                                                                if (stCity.length() > 0) {
                                                                                    // Select City is the text loadRequestedCities
                                                                                    // writes, so an untouched city field fails here even
                                                                                    // though it is not empty.
                                                                                    if (!stCity.equals("Select City")) {
                                                                                        // tieAddress.length() is the length of the input's
                                                                                        // text, not of the trimmed stAddress, so an address
                                                                                        // of spaces only passes.
                                                                                        if (tieAddress != null && tieAddress.length() > 0) {
                                                                                            if (stProduct != null && stProduct.length() > 0) {
                                                                                                generateSummery();
                                                                                            } else {
                                                                                                tieShipperName.setError("Required");
                                                                                            }
                                                                                        } else {
                                                                                            tieAddress.setError("Required");
                                                                                        }
                                                                                    } else {
                                                                                        tieCity.setError("Required");
                                                                                    }
                                                                                } else {
                                                                                    tieCity.setError("Required");
                                                                                }
                                                                            } else {
                                                                                tieConPhone.setError("Please Enter a valid number eg. 03xxxxxxxxx");
                                                                            }
                                                                        } else {
                                                                            tieConPhone.setError("Please Enter a valid number eg. 03xxxxxxxxx");
                                                                        }
                                                                    } else {
                                                                        tieConPhone.setError("Required");
                                                                    }
                                                                } else {
                                                                    tieConName.setError("Required");
                                                                }
                                                            } else {
                                                                tieCOD.setError("COD cannot be 0");
                                                            }
                                                        } else {
                                                            if (stConName != null && stConName.length() > 0) {
                                                                if (stConPhone != null && stConPhone.length() > 0) {
                                                                    if (stConPhone.startsWith("03")) {
                                                                        if (stConPhone.length() == 11) {
                                                                            if (stCity.length() > 0) {
                                                                                if (!stCity.equals("Select City")) {
                                                                                    if (tieAddress != null && tieAddress.length() > 0) {
                                                                                        if (stProduct != null && stProduct.length() > 0) {
                                                                                            generateSummery();
                                                                                        } else {
                                                                                            tieShipperName.setError("Required");
                                                                                        }
                                                                                    } else {
                                                                                        tieAddress.setError("Required");
                                                                                    }
                                                                                } else {
                                                                                    tieCity.setError("Required");
                                                                                }
                                                                            } else {
                                                                                tieCity.setError("Required");
                                                                            }
                                                                        } else {
                                                                            tieConPhone.setError("Please Enter a valid number eg. 03xxxxxxxxx");
                                                                        }
                                                                    } else {
                                                                        tieConPhone.setError("Please Enter a valid number eg. 03xxxxxxxxx");
                                                                    }
                                                                } else {
                                                                    tieConPhone.setError("Required");
                                                                }
                                                            } else {
                                                                tieConName.setError("Required");
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        // A COD that does not parse as a number ends here
                                                        // with a field error.
                                                        e.printStackTrace();
                                                        tieCOD.setError(getString(R.string.valid));
                                                    }
                                                } else {
                                                    tieCOD.setError("Required");
                                                }
                                            } else {
                                                // Only a zero weight gets a message in this branch;
                                                // negative values and values above 100 stop here
                                                // without one.
                                                if (weight == 0) {
                                                    tieWeight.setError("Weight cannot be 0");
                                                }

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        tieWeight.setError("Required");
                                    }
                                } else {
                                    textInputEditTextProduct.setError("Required");
                                }
                            } else {
                                tieShipperPhone.setError("Required");
                            }
                        } else {
                            tieShipperName.setError("Required");

                        }
                    } else {
                        txOrigin.setError("Required");

                    }

                } else {
                    // Same chain without the pickup requirement, taken when isMultipleFound is
                    // false; every message and order below matches the branch above.
                    if (stShipperName != null && stShipperName.length() > 0) {
                        if (stShipperPhone != null && stShipperPhone.length() > 0) {
                            if (stProduct != null && stProduct.length() > 0 && !stProduct.contains("Product") && !stProduct.contains("پروڈکٹ")) {
                                if (stWeight != null && stWeight.length() > 0) {
                                    try {
                                        double weight = Double.parseDouble(stWeight);
                                        if (weight > 0 && weight <= 100) {
                                            if (stCod != null && stCod.length() > 0) {
                                                try {
                                                    double cod = Double.parseDouble(stCod);
                                                    if (isSpecial == false) {
                                                        if (cod > 0) {
                                                            if (stConName != null && stConName.length() > 0) {
                                                                if (stConPhone != null && stConPhone.length() > 0) {
                                                                    if (stConPhone.startsWith("03")) {
                                                                        if (stConPhone.length() == 11) {
                                                                            if (stCity.length() > 0) {
                                                                                if (!stCity.equals("Select City")) {
                                                                                    if (tieAddress != null && tieAddress.length() > 0) {
                                                                                        if (stProduct != null && stProduct.length() > 0) {
                                                                                            generateSummery();
                                                                                        } else {
                                                                                            tieShipperName.setError("Required");
                                                                                        }
                                                                                    } else {
                                                                                        tieAddress.setError("Required");
                                                                                    }
                                                                                } else {
                                                                                    tieCity.setError("Required");
                                                                                }
                                                                            } else {
                                                                                tieCity.setError("Required");
                                                                            }
                                                                        } else {
                                                                            tieConPhone.setError("Please Enter a valid number eg. 03xxxxxxxxx");
                                                                        }
                                                                    } else {
                                                                        tieConPhone.setError("Please Enter a valid number eg. 03xxxxxxxxx");
                                                                    }
                                                                } else {
                                                                    tieConPhone.setError("Required");
                                                                }
                                                            } else {
                                                                tieConName.setError("Required");
                                                            }
                                                        } else {
                                                            tieCOD.setError("COD cannot be 0");
                                                        }
                                                    } else {
                                                        if (stConName != null && stConName.length() > 0) {
                                                            if (stConPhone != null && stConPhone.length() > 0) {
                                                                if (stConPhone.startsWith("03")) {
                                                                    if (stConPhone.length() == 11) {
                                                                        if (stCity.length() > 0) {
                                                                            if (!stCity.equals("Select City")) {
                                                                                if (tieAddress != null && tieAddress.length() > 0) {
                                                                                    if (stProduct != null && stProduct.length() > 0) {
                                                                                        generateSummery();
                                                                                    } else {
                                                                                        tieShipperName.setError("Required");
                                                                                    }
                                                                                } else {
                                                                                    tieAddress.setError("Required");
                                                                                }
                                                                            } else {
                                                                                tieCity.setError("Required");
                                                                            }
                                                                        } else {
                                                                            tieCity.setError("Required");
                                                                        }
                                                                    } else {
                                                                        tieConPhone.setError("Please Enter a valid number eg. 03xxxxxxxxx");
                                                                    }
                                                                } else {
                                                                    tieConPhone.setError("Please Enter a valid number eg. 03xxxxxxxxx");
                                                                }
                                                            } else {
                                                                tieConPhone.setError("Required");
                                                            }
                                                        } else {
                                                            tieConName.setError("Required");
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    tieCOD.setError(getString(R.string.valid));
                                                }
                                            } else {
                                                tieCOD.setError("Required");
                                            }
                                        } else {
                                            // As above, only zero is reported; other out-of-range
                                            // weights stop silently.
                                            if (weight == 0) {
                                                tieWeight.setError("Weight cannot be 0");
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    tieWeight.setError("Required");
                                }
                            } else {
                                textInputEditTextProduct.setError("Required");
                            }
                        } else {
                            tieShipperPhone.setError("Required");
                        }
                    } else {
                        tieShipperName.setError("Required");

                    }
                }
            }
        });
        // Overland button: stType '3'. Its background and text colour mark it as selected and the
        // other two are reset. loadRequestedCities then clears the city and refetches the list, so
        // changing the type always discards a chosen city.
        rvOverland.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stType = "3";
                rvOverland.setBackground(getResources().getDrawable(R.drawable.buttonprofile));
                rvOverNight.setBackground(getResources().getDrawable(R.drawable.outlined));
                rvDetained.setBackground(getResources().getDrawable(R.drawable.outlined));
                tvOverland.setTextColor(Color.parseColor("#ffffff"));
                tvOvernight.setTextColor(Color.parseColor("#000000"));
                tvDetain.setTextColor(Color.parseColor("#000000"));
                selectedType = "OVERLAND";
                loadRequestedCities();
            }
        });
        // Overnight button: stType '1'. The courier rows, setSelection and selectShipmentType
        // click it to reset the type, so each of those clicks also clears the chosen city and
        // refetches cities for the gateway set just before.
        rvOverNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stType = "1";
                rvOverNight.setBackground(getResources().getDrawable(R.drawable.buttonprofile));
                rvOverland.setBackground(getResources().getDrawable(R.drawable.outlined));
                rvDetained.setBackground(getResources().getDrawable(R.drawable.outlined));
                tvOvernight.setTextColor(Color.parseColor("#ffffff"));
                tvOverland.setTextColor(Color.parseColor("#000000"));
                tvDetain.setTextColor(Color.parseColor("#000000"));
                selectedType = "OVERNIGHT";
                loadRequestedCities();
            }
        });
        // Detained button: stType '2', with the same colour swap and the same city reset as the
        // other two.
        rvDetained.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stType = "2";
                rvDetained.setBackground(getResources().getDrawable(R.drawable.buttonprofile));
                rvOverNight.setBackground(getResources().getDrawable(R.drawable.outlined));
                rvOverland.setBackground(getResources().getDrawable(R.drawable.outlined));
                tvDetain.setTextColor(Color.parseColor("#ffffff"));
                tvOverland.setTextColor(Color.parseColor("#000000"));
                tvOvernight.setTextColor(Color.parseColor("#000000"));
                selectedType = "DETAIN";
                loadRequestedCities();
            }
        });

        // Preference address used as shipper_address until a pickup address from the list replaces
        // it.
        stCompanyAddres = Dashboard.getPREF_Address(generic_book_a_packet.this);

    }

    /**
     * Shared entry point for the origin row and the non-zero merchant type path in onResume.
     */
    private void showBottomSheetPickup() {
        showOverAllPickupList();
    }

    /**
     * Shows the sheet from the cached list when it is loaded. Otherwise it fetches the list, and
     * the fetch shows the sheet only if isClicked is set.
     */
    private void showOverAllPickupList() {
        // isOK tells the sheet whether the merchant is special or physically verified; it is
        // computed from those two flags as they stand at this call. isSentToAddScreen is cleared
        // on every call, shown or fetched.
        boolean isOK;
        isSentToAddScreen = false;
        if (isListLoaded) {
            isOK = isSpecial || isPhsical;
            OverallPickupBottomsheet bottomsheet = new OverallPickupBottomsheet(
                    this,
                    overAllPickupListModelArrayList,
                    0,
                    new SingleClick() {
                        @Override
                        public void action() {
                            // Tapping add in the sheet marks the list stale and records that the
                            // add screen was opened, so the next showOverAllPickupList fetches the
                            // list again instead of showing the cached one.
                            isListLoaded = false;
                            Intent user = new Intent(generic_book_a_packet.this, AddPickupAddress.class);
                            startActivity(user);
                            isSentToAddScreen = true;
                        }
                    },
                    isOK
            );
            bottomsheet.show(getSupportFragmentManager(), "pickupCityBottomSheet");
        } else {
            loadPickupsData();
        }
    }

    /**
     * Fetches the merchant's pickup addresses by phone, fills overAllPickupListModelArrayList,
     * applies each default entry to the origin field and the shipper lookup, and opens the pickup
     * sheet after the last entry when isClicked is set. progressDialog1 is configured and
     * dismissed on each outcome.
     */
    private void loadPickupsData() {
        overAllPickupListModelArrayList.clear();
        overAllPickupListModelArrayList = new ArrayList<>();
        ProgressDialog progressDialog1 = new ProgressDialog(this);
        progressDialog1.setTitle(getString(R.string.pleasewait));
        progressDialog1.setMessage(getString(R.string.loading));
        progressDialog1.setCancelable(false);
        // Phone and os=1 travel in the query string even though the request is a POST with no
        // body.
        String stUrl = "https://courier-backend.example/api/courier/get-pickup-address?phone=" + NewOTPActivity.getPREF_PhoneNumber(this) + "&os=1";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, stUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject obj = new JSONObject(response);
                    // Success needs code 200 in the JSON and the text data somewhere in the raw
                    // body. An empty or missing data array only shows a toast and leaves
                    // isListLoaded false, so the next open fetches again.
                    if (obj.getInt("code") == 200) {
                        if (response.contains("data")) {
                            OverAllPickupListModel overAllPickupListModel;
                            overAllPickupListModelArrayList = new ArrayList<>();
                            JSONArray array = obj.getJSONArray("data");
                            if ((array != null) && (array.length() > 0)) {
                                for (int i = 0; i < array.length(); i++) {
                                    overAllPickupListModel = new OverAllPickupListModel();
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    overAllPickupListModel.setPickup_address_id(String.valueOf(jsonObject.get("pickup_address_id")));
                                    overAllPickupListModel.setCity(String.valueOf(jsonObject.get("city")));
                                    overAllPickupListModel.setAddress(String.valueOf(jsonObject.get("address")));
                                    try {
                                        // pickup_address is optional per entry; a missing key
                                        // gives an empty number instead of failing the whole list.
                                        overAllPickupListModel.setNumber(String.valueOf(jsonObject.get("pickup_address")));
                                    } catch (JSONException e) {
                                        overAllPickupListModel.setNumber("");
                                        e.printStackTrace();
                                    }
                                    // default is read as text and counts as set when it contains
                                    // '1'. Each default entry fills the origin field and starts
                                    // findShipperId, so with two defaults two lookups run and the
                                    // later entry's text stays in the field.
                                    String defaults = String.valueOf(jsonObject.get("default"));
                                    // The default pickup address pre-fills the origin field
                                    if (defaults != null && defaults.contains("1")) {
                                        txOrigin.setError(null);
                                        selectedPickupId = overAllPickupListModel.getPickup_address_id();
                                        stOrigin = overAllPickupListModel.getCity();
                                        stCompanyAddres = overAllPickupListModel.getAddress();
                                        txOrigin.setText(stOrigin + " - " + stCompanyAddres);
                                        findShipperId(overAllPickupListModel.getPickup_address_id());
                                    }
                                    overAllPickupListModel.setStDefault(defaults);

                                    overAllPickupListModelArrayList.add(overAllPickupListModel);
                                    overAllPickupListModel = new OverAllPickupListModel();
                                    // The last index marks the list loaded. The sheet opens here
                                    // only if isClicked was set, so the automatic fetch from
                                    // onResume fills the origin field without popping the sheet
                                    // up.
                                    if (i == array.length() - 1) {
                                        isListLoaded = true;
                                        boolean isOK = isSpecial || isPhsical;
                                        if (isClicked) {
                                            OverallPickupBottomsheet bottomsheet = new OverallPickupBottomsheet(
                                                    generic_book_a_packet.this,
                                                    overAllPickupListModelArrayList,
                                                    0,
                                                    new SingleClick() {
                                                        @Override
                                                        public void action() {
                                                            isListLoaded=false;
                                                            Intent user = new Intent(generic_book_a_packet.this, AddPickupAddress.class);
                                                            startActivity(user);
                                                            isSentToAddScreen = true;
                                                        }
                                                    }, isOK
                                            );
                                            bottomsheet.show(generic_book_a_packet.this.getSupportFragmentManager(), "pickupCityBottomSheet");
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(generic_book_a_packet.this, "Something went wrong please retry later. \n Pickup Locations error", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(generic_book_a_packet.this, "Something went wrong please retry later. \n Pickup Locations error", Toast.LENGTH_LONG).show();

                        }
                    } else {
                        progressDialog1.dismiss();
                        Toast.makeText(generic_book_a_packet.this, "Something went wrong, Please try again later.  \n" + response, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A parse failure dismisses the dialog; if that dismiss itself throws, the
                    // failure is rethrown unchecked.
                    try {
                        progressDialog1.dismiss();
                    } catch (Exception e1) {
                        throw new RuntimeException(e1);
                    }
                    e.printStackTrace();
                }
                progressDialog1.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    Toast.makeText(generic_book_a_packet.this, "Network error!", Toast.LENGTH_LONG).show();
                    progressDialog1.dismiss();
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
        // The app's one shared request queue.
        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        // 150000 ms with 0 retries: one attempt that may wait up to 150 seconds before the error
        // listener runs.
        int socketTimeout = 150000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Looks up the shipper record for one pickup address under the current gateway and business
     * name, and keeps only the first returned row. Its shipper_id replaces selectedPickupId. An
     * empty array or a body without 200 opens the blocked sheet. The URL uses the number field, so
     * it needs onResume to have filled it.
     */
    private void findShipperId(String id) {
        String stName = Dashboard.getPREF_NAME(generic_book_a_packet.this);
        pickupModelArrayList.clear();
        pickupModelArrayList = new ArrayList<>();
        String stUrl = " https://courier-backend.example/api/courier/get_courier_shipper?phone=" + number + "&gateway_id=" + gateway + "&business_name=" + stName + "&pickup_address_id=" + id;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, stUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The success test is a substring search on the whole body, not a parse of a
                // status field.
                if (response.contains("200")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            JSONObject object = jsonArray.getJSONObject(0);
                            PickupModel pickupModel = new PickupModel();
                            String cityName = object.getString(
                                    "city_name"
                            );
                            String shipmnetAddress = object.getString(
                                    "shipment_address"
                            );
                            String shipper_code = object.getString(
                                    "shipper_code"
                            );
                            String stId = object.getString(
                                    "shipper_id"
                            );
                            String stMyName = object.getString(
                                    "shipment_name"
                            );
                            // Only non-empty values are copied; an empty shipper_id leaves the
                            // pickup id chosen before this call in selectedPickupId.
                            if (stId != null && stId.length() > 0) {
                                selectedPickupId = stId;
                                pickupModel.setShipper_id(stId);
                            }
                            if (cityName != null && cityName.length() > 0) {
                                pickupModel.setCity_name(cityName);
                            }
                            if (shipmnetAddress != null && shipmnetAddress.length() > 0) {
                                pickupModel.setShipment_address(shipmnetAddress);
                            }
                            if (shipper_code != null && shipper_code.length() > 0) {
                                pickupModel.setShipper_code(shipper_code);
                            }
                            if (stMyName != null && stMyName.length() > 0) {
                                pickupModel.setShipment_name(stMyName);
                            }
                            pickupModelArrayList.add(pickupModel);
                            isPickupLoaded = true;
                        } else {
                            showBlockedError();
                        }
                    } catch (Exception e) {
                        isPickupLoaded = false;
                        e.printStackTrace();
                        Toast.makeText(generic_book_a_packet.this, "Pickup locations error" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showBlockedError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    Toast.makeText(generic_book_a_packet.this, volleyError.toString(), Toast.LENGTH_LONG).show();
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
        // Each call builds a new request queue, unlike loadPickupsData which takes the shared one
        // from MyApplication.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        int socketTimeout = 150000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Same lookup as findShipperId without a pickup address or business name. It keeps every
     * returned row and leaves selectedPickupId alone.
     */
    private void loadPickupAdress() {
        pickupModelArrayList.clear();
        pickupModelArrayList = new ArrayList<>();
        String stUrl = " https://courier-backend.example/api/courier/get_courier_shipper?phone=" + number + "&gateway_id=" + gateway;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, stUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("200")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                PickupModel pickupModel = new PickupModel();
                                String cityName = object.getString(
                                        "city_name"
                                );
                                String shipmnetAddress = object.getString(
                                        "shipment_address"
                                );
                                String shipper_code = object.getString(
                                        "shipper_code"
                                );
                                String stId = object.getString(
                                        "shipper_id"
                                );
                                String stMyName = object.getString(
                                        "shipment_name"
                                );
                                if (stId != null && stId.length() > 0) {
                                    pickupModel.setShipper_id(stId);
                                }
                                if (cityName != null && cityName.length() > 0) {
                                    pickupModel.setCity_name(cityName);
                                }
                                if (shipmnetAddress != null && shipmnetAddress.length() > 0) {
                                    pickupModel.setShipment_address(shipmnetAddress);
                                }
                                if (shipper_code != null && shipper_code.length() > 0) {
                                    pickupModel.setShipper_code(shipper_code);
                                }
                                if (stMyName != null && stMyName.length() > 0) {
                                    pickupModel.setShipment_name(stMyName);
                                }
                                pickupModelArrayList.add(pickupModel);
                                isPickupLoaded = true;
                            }
                        } else {
                            showBlockedError();
                        }
                    } catch (Exception e) {
                        isPickupLoaded = false;
                        e.printStackTrace();
                        Toast.makeText(generic_book_a_packet.this, "Pickup locations error" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showBlockedError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    Toast.makeText(generic_book_a_packet.this, volleyError.toString(), Toast.LENGTH_LONG).show();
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
        int socketTimeout = 150000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Keeps a visible blocked sheet as it is; otherwise replaces it with a new BlockeBottomSheet.
     * Errors from the constructor are only printed.
     */
    private void showBlockedError() {
        if (blockedSheet != null) {
            if (!blockedSheet.isVisible()) {
                try {
                    blockedSheet = new BlockeBottomSheet(generic_book_a_packet.this, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                blockedSheet = new BlockeBottomSheet(generic_book_a_packet.this, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a courier source to the gateway id sent as gateway_id by the shipper lookups: trax 5,
     * movex 7, swyft 9, call 11, bluex 13, mnp 15, tcs 17, daak 19, daewoo 23. Null or any other
     * value gives 3 and shows rvLep. The lookups read gateway when they build their URL, so this
     * has to run before them.
     */
    private void changeUi(String source) {
        // Each branch sets gateway and changes courier row visibility only. The shipment-type
        // buttons, shipper fields and txCompany are left to changeUiGatewy, so a caller that needs
        // those must call it as well.
        if (source != null && source.equals("trax")) {
            gateway = "5";
            rvLep.setVisibility(View.GONE);
            rvTrax.setVisibility(View.VISIBLE);
            rlMovex.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
        } else if (source != null && source.equals("movex")) {
            gateway = "7";
            rlMovex.setVisibility(View.VISIBLE);
            rvTrax.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
        } else if (source != null && source.equals("swyft")) {
            gateway = "9";
            rvSwyft.setVisibility(View.VISIBLE);
            rlMovex.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
        } else if (source != null && source.equals("call")) {
            gateway = "11";
            rvSwyft.setVisibility(View.GONE);
            rlMovex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvCall.setVisibility(View.VISIBLE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
        } else if (source != null && source.equals("bluex")) {
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.VISIBLE);
            rvLep.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
            gateway = "13";
            rlMovex.setVisibility(View.GONE);
        } else if (source != null && source.equals("mnp")) {
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvMnp.setVisibility(View.VISIBLE);
            rvLep.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            gateway = "15";
            rlMovex.setVisibility(View.GONE);
        } else if (source != null && source.equals("daewoo")) {
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.VISIBLE);
            rvLep.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            gateway = "23";
            rlMovex.setVisibility(View.GONE);
        } else if (source != null && source.equals("daak")) {
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvDaak.setVisibility(View.VISIBLE);
            rvPostEx.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            gateway = "19";
            rlMovex.setVisibility(View.GONE);
        } else if (source != null && source.equals("tcs")) {
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            rvTcs.setVisibility(View.VISIBLE);
            gateway = "17";
            rlMovex.setVisibility(View.GONE);
        } else {
            rvSwyft.setVisibility(View.GONE);
            rvLep.setVisibility(View.VISIBLE);
            rvTrax.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
            gateway = "3";
            rvMnp.setVisibility(View.GONE);
            rlMovex.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every return to the screen, so each step has to be safe to repeat: it rereads
     * preferences, may relaunch the screen, reapplies a gID extra, sets the merchant flags and
     * fetches or shows the pickup list.
     */
    @Override
    protected void onResume() {
        loadLanguage();


        // needRefresh relaunches the screen with the current gateway. finish() does not end this
        // method, so the rest of onResume still runs on the closing instance.
        if(needRefresh)
        {
            needRefresh=false;
            Intent intent=new Intent(generic_book_a_packet.this,generic_book_a_packet.class);
            intent.putExtra("gID",gateway);
            startActivity(intent);
            finish();
        }

        // number is filled only when a city preference exists; the ncity check below sets city
        // again from the same preference when it is non-empty.
        city=Dashboard.getPREF_City(this);
        if(city!=null)
        {
            number=NewOTPActivity.getPREF_PhoneNumber(this);
        }
        businessNam=Dashboard.getPREF_NAME(this);
        String trax=Dashboard.getPREF_trax_status(this);
        String movex=Dashboard.getPREF_movex_status(this);
        String leopard=Dashboard.getPREF_logistics_status(this);
        String swyft=Dashboard.getPREF_Swyft_status(this);
        String bluex=Dashboard.getPREF_Bluex_status(this);
        String mnp=Dashboard.getPREF_Mnp_status(this);
        address=Dashboard.getPREF_Address(this);
        String ncity=Dashboard.getPREF_City(this);
        if(ncity!=null&&ncity.length()>0)
            city=ncity;

        // A status containing '1' sets its flag true. Nothing here sets a flag false, so a flag
        // already true stays true.
        if(leopard.contains("1"))
        {
            isLeopardAllowed =true;
        }
        if(mnp.contains("1"))
        {
            isMnpAllowed =true;
        }
        if(trax.contains("1"))
        {
            isTraxAlllowed =true;
        }
        if(bluex.contains("1"))
        {
            isBlueExAllowed =true;
        }
        if(swyft.contains("1"))
        {
            isSwyftAllowed =true;
        }

        if(movex.contains("1"))
        {
            isMovexAllowed =true;
        }

        // Set by the details button of the result dialog; coming back from the opened load sheet
        // starts a fresh screen with the same source and gateway, and finishes this one.
        if(isSentToDetails)
        {
            isSentToDetails=false;

            Intent intent=new Intent(generic_book_a_packet.this,generic_book_a_packet.class);
            intent.putExtra("source",source);
            intent.putExtra("gID",gateway);
            startActivity(intent);
            finish();

        }

        // A gID extra is applied on every resume; setSelection parses it as an int and resets COD,
        // pickup id and shipment type each time.
        Intent in=getIntent();
        if(in.hasExtra("gID"))
            setSelection(in.getStringExtra("gID"));

        Intent intentHome=getIntent();
        if(intentHome.hasExtra("from")&&intentHome.getStringExtra("from").contains("home"))
        {
            formHome=true;
        }
        lrOrigin.setVisibility(View.VISIBLE);


        Intent intent=getIntent();
        if(intent.hasExtra("showSheet")&&!intent.hasExtra("gID")&&showSheet)
        {
            showSheet=false;
        }
        // Merchant type '0' means not special. Both branches end in showOverAllPickupList, which
        // shows the cached list or fetches it. isPhsical is assigned below, after this call, so
        // the isOK given to a sheet shown here uses its value from the previous resume.
        if(Dashboard.get_Pref_MerchantType(this).contains("0"))
        {
            isSpecial=false;
            showOverAllPickupList();
        }
        else
        {
            isSpecial=true;
            showBottomSheetPickup();
        }


        if(Dashboard.get_Pref_Physically_verified(this).contains("0"))
        {
            isPhsical=false;
        }
        else{
            isPhsical=true;
        }

        if(isSentToAddScreen)
        {
            isClicked=true;
            showOverAllPickupList();
        }
        super.onResume();
    }

    /**
     * Applies one gateway id to the screen. It shows the shipment-type buttons that gateway's
     * flags allow, hides the shipper name and phone for every numbered id, sets gateway and shows
     * the matching courier row; txCompany is set only for 5, 7 and the fallback. Ids without a
     * branch, 3 included, take the fallback. Afterwards, for a non-special merchant, every default
     * pickup address starts findShipperId with the new gateway.
     */
    private void changeUiGatewy(int pos)
    {
        if(pos==5)
        {

            // Example: after setSelectedCity on gateway 5 with a city whose type text names
            // overnight only, trax_detain and trax_overland are false, so rvOverNight is the only
            // type button left visible.
            if(trax_detain)
                rvDetained.setVisibility(View.VISIBLE);
            else
                rvDetained.setVisibility(View.GONE);

            if(trax_overland)
                rvOverland.setVisibility(View.VISIBLE);
            else
                rvOverland.setVisibility(View.GONE);


            if(trax_overnight)
                rvOverNight.setVisibility(View.VISIBLE);
            else
                rvOverNight.setVisibility(View.GONE);

            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);

            lrShip.setVisibility(View.GONE);
            tvShiper.setVisibility(View.GONE);
            tieShipperName.setVisibility(View.GONE);
            tieShipperPhone.setVisibility(View.GONE);
            shipperName.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            shipperPhone.setVisibility(View.GONE);
            txCompany.setText(getString(R.string.trax_courier));
            gateway="5";
            rvLep.setVisibility(View.GONE);
            rvTrax.setVisibility(View.VISIBLE);
            rlMovex.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);

        }
        else if(pos==7)
        {
            // For id 7, shipper registration starts first when the account is not allowed; the
            // type buttons then follow the trax_ flags, not a set of their own.
            if(!isMovexAllowed)
            {
                applyForMovex();
            }

            if(trax_detain)
                rvDetained.setVisibility(View.VISIBLE);
            else
                rvDetained.setVisibility(View.GONE);

            if(trax_overland)
                rvOverland.setVisibility(View.VISIBLE);
            else
                rvOverland.setVisibility(View.GONE);


            if(trax_overnight)
                rvOverNight.setVisibility(View.VISIBLE);
            else
                rvOverNight.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);

            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
            lrShip.setVisibility(View.GONE);
            tvShiper.setVisibility(View.GONE);
            shipperName.setVisibility(View.GONE);
            shipperPhone.setVisibility(View.GONE);
            tieShipperName.setVisibility(View.GONE);
            tieShipperPhone.setVisibility(View.GONE);

            gateway="7";
            txCompany.setText(getString(R.string.movex));
            rlMovex.setVisibility(View.VISIBLE);
            rvTrax.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
        }
        else if(pos==9)
        {
            if(swyft_detain)
                rvDetained.setVisibility(View.VISIBLE);
            else
                rvDetained.setVisibility(View.GONE);

            if(swyft_overland)
                rvOverland.setVisibility(View.VISIBLE);
            else
                rvOverland.setVisibility(View.GONE);


            if(swyft_overnight)
                rvOverNight.setVisibility(View.VISIBLE);
            else
                rvOverNight.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);

            lrShip.setVisibility(View.GONE);
            tvShiper.setVisibility(View.GONE);
            shipperName.setVisibility(View.GONE);
            shipperPhone.setVisibility(View.GONE);
            tieShipperName.setVisibility(View.GONE);
            tieShipperPhone.setVisibility(View.GONE);

            gateway="9";
            rvSwyft.setVisibility(View.VISIBLE);
            rlMovex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);

        }
        else if(pos==11)
        {

            // Id 11 leaves the three type buttons as they were before this call.
            lrShip.setVisibility(View.GONE);
            tvShiper.setVisibility(View.GONE);
            tieShipperName.setVisibility(View.GONE);
            tieShipperPhone.setVisibility(View.GONE);
            shipperName.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            shipperPhone.setVisibility(View.GONE);

            gateway="11";
            rvSwyft.setVisibility(View.GONE);
            rlMovex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvCall.setVisibility(View.VISIBLE);
            rvMnp.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
        }
        else if(pos==13)
        {

            if(bluex_detain)
                rvDetained.setVisibility(View.VISIBLE);
            else
                rvDetained.setVisibility(View.GONE);

            if(bluex_overland)
                rvOverland.setVisibility(View.VISIBLE);
            else
                rvOverland.setVisibility(View.GONE);


            if(bluex_overnight)
                rvOverNight.setVisibility(View.VISIBLE);
            else
                rvOverNight.setVisibility(View.GONE);
            lrShip.setVisibility(View.GONE);
            tvShiper.setVisibility(View.GONE);
            tieShipperName.setVisibility(View.GONE);
            tieShipperPhone.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
            shipperName.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            shipperPhone.setVisibility(View.GONE);

            gateway="13";
            rvSwyft.setVisibility(View.GONE);
            rlMovex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvBluex.setVisibility(View.VISIBLE);
            rvMnp.setVisibility(View.GONE);

        }
        else if(pos==15)
        {

            if(mnp_detain)
                rvDetained.setVisibility(View.VISIBLE);
            else
                rvDetained.setVisibility(View.GONE);

            if(mnp_overland)
                rvOverland.setVisibility(View.VISIBLE);
            else
                rvOverland.setVisibility(View.GONE);


            if(mnp_overnight)
                rvOverNight.setVisibility(View.VISIBLE);
            else
                rvOverNight.setVisibility(View.GONE);


            lrShip.setVisibility(View.GONE);
            tvShiper.setVisibility(View.GONE);
            tieShipperName.setVisibility(View.GONE);
            tieShipperPhone.setVisibility(View.GONE);
            shipperName.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            shipperPhone.setVisibility(View.GONE);

            gateway="15";
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rlMovex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.VISIBLE);
        }
        else if(pos==17)
        {

            if(tcs_detain)
                rvDetained.setVisibility(View.VISIBLE);
            else
                rvDetained.setVisibility(View.GONE);

            if(tcs_overland)
                rvOverland.setVisibility(View.VISIBLE);
            else
                rvOverland.setVisibility(View.GONE);


            if(tcs_overnight)
                rvOverNight.setVisibility(View.VISIBLE);
            else
                rvOverNight.setVisibility(View.GONE);

            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);

            lrShip.setVisibility(View.GONE);
            tvShiper.setVisibility(View.GONE);
            tieShipperName.setVisibility(View.GONE);
            tieShipperPhone.setVisibility(View.GONE);
            shipperName.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            shipperPhone.setVisibility(View.GONE);

            gateway="17";
            rvSwyft.setVisibility(View.GONE);
            rlMovex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvTcs.setVisibility(View.VISIBLE);

        }
        else if(pos==19)
        {

            // For id 19 the result is fixed whatever the daak_ flags hold: detained and overland
            // hidden, overnight shown.
            if(daak_detain)
                rvDetained.setVisibility(View.GONE);
            else
                rvDetained.setVisibility(View.GONE);

            if(daak_overland)
                rvOverland.setVisibility(View.GONE);
            else
                rvOverland.setVisibility(View.GONE);


            if(daak_overnight)
                rvOverNight.setVisibility(View.VISIBLE);
            else
                rvOverNight.setVisibility(View.VISIBLE);

            lrShip.setVisibility(View.GONE);
            tvShiper.setVisibility(View.GONE);
            tieShipperName.setVisibility(View.GONE);
            tieShipperPhone.setVisibility(View.GONE);
            shipperName.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            shipperPhone.setVisibility(View.GONE);

            gateway="19";
            rvSwyft.setVisibility(View.GONE);
            rlMovex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvTcs.setVisibility(View.GONE);
            rvDaak.setVisibility(View.VISIBLE);
            rvPostEx.setVisibility(View.GONE);

        }
        else if(pos==21)
        {

            // Id 21 reads the post_ flags and sets gateway to '23'; id 23 itself, below, shows
            // overnight only without reading them.
            if(post_detain)
                rvDetained.setVisibility(View.VISIBLE);
            else
                rvDetained.setVisibility(View.GONE);

            if(post_overland)
                rvOverland.setVisibility(View.VISIBLE);
            else
                rvOverland.setVisibility(View.GONE);


            if(post_overnight)
                rvOverNight.setVisibility(View.VISIBLE);
            else
                rvOverNight.setVisibility(View.GONE);

            lrShip.setVisibility(View.GONE);
            tvShiper.setVisibility(View.GONE);
            tieShipperName.setVisibility(View.GONE);
            tieShipperPhone.setVisibility(View.GONE);
            shipperName.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            shipperPhone.setVisibility(View.GONE);

            gateway="23";
            rvSwyft.setVisibility(View.GONE);
            rlMovex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.VISIBLE);
            rvTcs.setVisibility(View.GONE);

        }
        else if(pos==23)
        {

            rvOverNight.setVisibility(View.VISIBLE);
            rvDetained.setVisibility(View.GONE);
            rvOverland.setVisibility(View.GONE);

            lrShip.setVisibility(View.GONE);
            tvShiper.setVisibility(View.GONE);
            tieShipperName.setVisibility(View.GONE);
            tieShipperPhone.setVisibility(View.GONE);
            shipperName.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            shipperPhone.setVisibility(View.GONE);

            gateway="23";
            rvSwyft.setVisibility(View.GONE);
            rlMovex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.VISIBLE);
            rvTcs.setVisibility(View.GONE);

        }
        else
        {
            // Fallback for 3 and any unlisted id: the shipper fields become visible again, the
            // company label is reset and the leopard_ flags pick the type buttons.
            shipperName.setVisibility(View.VISIBLE);
            shipperPhone.setVisibility(View.VISIBLE);
            tieShipperName.setVisibility(View.VISIBLE);
            tieShipperPhone.setVisibility(View.VISIBLE);
            rvBluex.setVisibility(View.GONE);
            txCompany.setText(getString(R.string.leopard_courier));
            rvSwyft.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
            rvLep.setVisibility(View.VISIBLE);
            rvTrax.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            gateway="3";
            rlMovex.setVisibility(View.GONE);
            if(leopard_detain)
                rvDetained.setVisibility(View.VISIBLE);
            else
                rvDetained.setVisibility(View.GONE);

            if(leopard_overland)
                rvOverland.setVisibility(View.VISIBLE);
            else
                rvOverland.setVisibility(View.GONE);


            if(leopard_overnight)
                rvOverNight.setVisibility(View.VISIBLE);
            else
                rvOverNight.setVisibility(View.GONE);
        }

        // look up the shipper for the default pickup address
        if(!isSpecial)
        {
            // The loop does not stop at the first match, so every entry flagged default starts its
            // own lookup, and the last response to arrive sets selectedPickupId.
            if(overAllPickupListModelArrayList.size()>0)
            {
                for (int i=0;i<overAllPickupListModelArrayList.size();i++)
                {
                    OverAllPickupListModel model=overAllPickupListModelArrayList.get(i);
                    if(model.getStDefault().contains("1"))
                    {
                        findShipperId(model.getPickup_address_id());
                    }
                }
            }
        }
    }

    /**
     * Opens the booking summary with the validated values, the current gateway, type and city id
     * and minCod of 0. The phone passed is the stored one read fresh here, not the number field,
     * so it works before onResume has filled that field.
     */
    private void generateSummery()
    {
        isAlreadyRunning=true;
        minCod=0;
        String number=NewOTPActivity.getPREF_PhoneNumber(generic_book_a_packet.this);
        categoriesFragment = new BottomSheetForBookPacket(gateway,this,stCod,false,stCity,minCod,stOrigin,"",stType,number,stCityId,stWeight,1,isSpecial);
        categoriesFragment.show(getSupportFragmentManager(), "BottomSheetForBookPacket");

    }

    /**
     * Opens Dashboard with the extra digicash set to 'true'; this activity is not finished.
     */
    private void redirect(Context context)
    {
        Intent intent = new Intent(this, Dashboard.class);
        intent.putExtra("digicash", "true");
        startActivity(intent);
    }

    /**
     * Registers a shipper for gateway '3' after cleaning address with the same pattern the courier
     * rows use.
     */
    private void createLeopardShipper()
    {
        {
            city=Dashboard.getPREF_City(this);
            address=address.replaceAll("[-+.^:,']","");

            createShipperGeneric("3");

        }
    }

    // Sends the courier booking request and shows the result dialog for the selected gateway.
    public void PlaceOrder() {
        // isClicked is cleared so a later pickup fetch does not pop the sheet up. A new dialog
        // replaces the field, and every callback below dismisses through the field.
        isClicked = false;
        progressDialog = new ProgressDialog(generic_book_a_packet.this);
        progressDialog.setTitle(getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.requestingLogisticts));
        progressDialog.setCancelable(false);

        // Special instructions and external reference are read straight from their inputs here,
        // untrimmed, unlike the values Next copied.
        stSpecial = tieSpecial.getText().toString();
        stStoreName= Dashboard.getPREF_NAME(this);
        stExternal = tieExternnal.getText().toString();
        String storeNumber = NewOTPActivity.getPREF_PhoneNumber(this);
        Dashboard.getPREF_City(generic_book_a_packet.this);
        // Offline, only a toast is shown and the running flag cleared; the summary sheet is not
        // dismissed.
        if (this.isOnline()) {
            progressDialog.show();

            Dashboard.getPREF_BankInfoExists(this);
            String cityId = Dashboard.getPREF_CityId(this);

            // The stored city id must be non-empty for anything to be sent; the body itself uses
            // stCityId or the typed city, not this value.
            if (cityId.length() > 0) {
                cityId.toLowerCase();
                String logistics_url =  " https://store-api.example/api/seller/order/courier_book_order";
                // The stored token is sent as the Authorization header; an empty string is sent
                // when none is stored.
                String tokenNew = SharedPreferenceClass.getValue("dokaanToken", "");
                progressDialog.show();

                {

                    StringRequest bookAPI = new StringRequest(Request.Method.POST, logistics_url, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String resp) {
                            String res = resp.toString();

                            trackingNumber = "";
                            // Success is a substring test for 200 on the raw body. The summary
                            // sheet is dismissed first, then the running flag and the progress
                            // dialog are cleared before the body is parsed.
                            if (res.contains("200")){

                                if (categoriesFragment!=null){
                                    try {
                                        categoriesFragment.dismiss();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                isAlreadyRunning = false;
                                progressDialog.dismiss();
                                try {

                                    // On a parse error order_no, tracking_number and slip_link
                                    // keep their previous values, and the dialog and any load
                                    // sheet request started from it use those.
                                    JSONObject jObjData = new JSONObject(res).getJSONObject("data");
                                    jObjData.get("order_no");
                                    order_no = jObjData.getString("order_no");
                                    tracking_number = jObjData.getString("tracking_no");
                                    slip_link = jObjData.getString("slip_link");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The result dialog cannot be cancelled by back or outside taps;
                                // it closes only through its buttons.
                                Dialog dialogOne = new Dialog(generic_book_a_packet.this);
                                dialogOne.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialogOne.setContentView(R.layout.new_dialog_order);
                                dialogOne.setCancelable(false);

                                TextView tvDate = dialogOne.findViewById(R.id.date);
                                tvDate.setText(current_date_time());
                                RelativeLayout rvMnp = dialogOne.findViewById(R.id.rvMnp);
                                RelativeLayout rvLep = dialogOne.findViewById(R.id.rvLep);
                                RelativeLayout rvDaak = dialogOne.findViewById(R.id.rvDaak);
                                RelativeLayout rvPost = dialogOne.findViewById(R.id.rvPost);
                                RelativeLayout rvTrax = dialogOne.findViewById(R.id.rvTrax);
                                RelativeLayout rvMovex = dialogOne.findViewById(R.id.rvMovex);
                                RelativeLayout rvBluex = dialogOne.findViewById(R.id.rvBluex);
                                RelativeLayout rvSwyft = dialogOne.findViewById(R.id.rvSwyft);
                                RelativeLayout rvTcs = dialogOne.findViewById(R.id.rvTcs);



                                rvBluex.setVisibility(View.GONE);
                                rvSwyft.setVisibility(View.GONE);


                                // One courier row of the dialog is shown for the gateway; ids 7,
                                // 11 and any unlisted id show rvMovex.
                                if (gateway.equals("3")) {
                                    rvMnp.setVisibility(View.GONE);
                                    rvBluex.setVisibility(View.GONE);
                                    rvSwyft.setVisibility(View.GONE);
                                    rvLep.setVisibility(View.VISIBLE);
                                    rvTcs.setVisibility(View.GONE);
                                    rvTrax.setVisibility(View.GONE);
                                    rvMovex.setVisibility(View.GONE);
                                    rvPost.setVisibility(View.GONE);
                                    rvDaak.setVisibility(View.GONE);
                                } else if (gateway.equals("17")) {
                                    rvMnp.setVisibility(View.GONE);
                                    rvBluex.setVisibility(View.GONE);
                                    rvSwyft.setVisibility(View.GONE);
                                    rvLep.setVisibility(View.GONE);
                                    rvTrax.setVisibility(View.GONE);
                                    rvMovex.setVisibility(View.GONE);
                                    rvPost.setVisibility(View.GONE);
                                    rvDaak.setVisibility(View.GONE);
                                    rvTcs.setVisibility(View.VISIBLE);
                                }
                                else if (gateway.equals("5")) {
                                    rvMnp.setVisibility(View.GONE);
                                    rvBluex.setVisibility(View.GONE);
                                    rvSwyft.setVisibility(View.GONE);
                                    rvTrax.setVisibility(View.VISIBLE);
                                    rvTcs.setVisibility(View.GONE);
                                    rvPost.setVisibility(View.GONE);
                                    rvDaak.setVisibility(View.GONE);
                                    rvLep.setVisibility(View.GONE);
                                    rvMovex.setVisibility(View.GONE);
                                }
                                else if (gateway.equals("9")) {
                                    rvMnp.setVisibility(View.GONE);
                                    rvBluex.setVisibility(View.GONE);
                                    rvSwyft.setVisibility(View.VISIBLE);
                                    rvTrax.setVisibility(View.GONE);
                                    rvPost.setVisibility(View.GONE);
                                    rvDaak.setVisibility(View.GONE);
                                    rvLep.setVisibility(View.GONE);
                                    rvTcs.setVisibility(View.GONE);
                                    rvMovex.setVisibility(View.GONE);
                                }else if (gateway.equals("13")) {
                                    rvMnp.setVisibility(View.GONE);
                                    rvBluex.setVisibility(View.VISIBLE);
                                    rvSwyft.setVisibility(View.GONE);
                                    rvTrax.setVisibility(View.GONE);
                                    rvTcs.setVisibility(View.GONE);
                                    rvPost.setVisibility(View.GONE);
                                    rvDaak.setVisibility(View.GONE);
                                    rvLep.setVisibility(View.GONE);
                                    rvMovex.setVisibility(View.GONE);
                                }else if (gateway.equals("15")) {
                                    rvMnp.setVisibility(View.VISIBLE);
                                    rvBluex.setVisibility(View.GONE);
                                    rvSwyft.setVisibility(View.GONE);
                                    rvTcs.setVisibility(View.GONE);
                                    rvTrax.setVisibility(View.GONE);
                                    rvPost.setVisibility(View.GONE);
                                    rvDaak.setVisibility(View.GONE);
                                    rvLep.setVisibility(View.GONE);
                                    rvMovex.setVisibility(View.GONE);
                                }else if (gateway.equals("19")) {
                                    rvMnp.setVisibility(View.GONE);
                                    rvBluex.setVisibility(View.GONE);
                                    rvSwyft.setVisibility(View.GONE);
                                    rvTcs.setVisibility(View.GONE);
                                    rvTrax.setVisibility(View.GONE);
                                    rvLep.setVisibility(View.GONE);
                                    rvMovex.setVisibility(View.GONE);
                                    rvPost.setVisibility(View.GONE);
                                    rvDaak.setVisibility(View.VISIBLE);
                                }else if (gateway.equals("23")) {
                                    rvMnp.setVisibility(View.GONE);
                                    rvBluex.setVisibility(View.GONE);
                                    rvSwyft.setVisibility(View.GONE);
                                    rvTcs.setVisibility(View.GONE);
                                    rvTrax.setVisibility(View.GONE);
                                    rvLep.setVisibility(View.GONE);
                                    rvMovex.setVisibility(View.GONE);
                                    rvPost.setVisibility(View.VISIBLE);
                                    rvDaak.setVisibility(View.GONE);
                                }
                                else {
                                    rvPost.setVisibility(View.GONE);
                                    rvDaak.setVisibility(View.GONE);
                                    rvMnp.setVisibility(View.GONE);
                                    rvBluex.setVisibility(View.GONE);
                                    rvSwyft.setVisibility(View.GONE);
                                    rvMovex.setVisibility(View.VISIBLE);
                                    rvLep.setVisibility(View.GONE);
                                    rvTrax.setVisibility(View.GONE);
                                    rvTcs.setVisibility(View.GONE);
                                }



                                TextView trackingNum = dialogOne.findViewById(R.id.trackingNum);
                                RelativeLayout rv = dialogOne.findViewById(R.id.rvNumber);
                                RelativeLayout rvTag = dialogOne.findViewById(R.id.tag);
                                TextView tvOrderNumber = dialogOne.findViewById(R.id.tv1);

                                TextView orderId = dialogOne.findViewById(R.id.tv1);
                                // The order id and tracking number shown are the values just read
                                // from data, or the previous ones if parsing failed.
                                orderId.setText(getResources().getString(R.string.orderid) + " "+order_no);

                                orderId.setVisibility(View.VISIBLE);
                                rv.setVisibility(View.VISIBLE);
                                rvTag.setVisibility(View.VISIBLE);
                                trackingNum.setText(tracking_number);

                                Button createbLabel = dialogOne.findViewById(R.id.createbLabel);
                                createbLabel.setVisibility(View.VISIBLE);

                                // The label button opens LeopardHome with the gateway and sets
                                // needRefresh, so returning to this screen relaunches it with a
                                // clean form.
                                createbLabel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        needRefresh = true;

                                        Intent intent = new Intent(generic_book_a_packet.this, LeopardHome.class);
                                        intent.putExtra("des", "1");
                                        intent.putExtra("from", "gen");
                                        intent.putExtra("gID", gateway);
                                        startActivity(intent);

                                        dialogOne.dismiss();
                                    }
                                });

                                Button details = dialogOne.findViewById(R.id.details);
                                Button book = dialogOne.findViewById(R.id.book);

                                // Details requests a load sheet for the order just booked.
                                // isSentToDetails makes the next onResume relaunch this screen.
                                // Each gateway gets a fresh progress dialog that the request's
                                // callbacks dismiss through the field, and the result dialog
                                // closes after the request is queued.
                                details.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        isSentToDetails = true;
                                        if (gateway.equals("3")) {
                                            LeopardHome.isLoadsheet = true;
                                            progressDialog = new ProgressDialog(generic_book_a_packet.this);
                                            progressDialog.setTitle(getString(R.string.geneloadsheet));
                                            progressDialog.setMessage(getString(R.string.pleasewait_1));
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();

                                            // Within this branch gateway is '3', so the first call
                                            // runs, with an empty label; the returned link is
                                            // therefore opened directly rather than offered
                                            // alongside the label.
                                            if (gateway.equals("3")){
                                                sendGenerateLoadSheetRequestNew("");
                                            } else if (gateway.equals("5")) {
                                                sendGenerateLoadSheetRequestNew("");
                                            } else if (gateway.equals("9")) {
                                                sendGenerateLoadSheetRequestSwyft();
                                            }
                                            else if (gateway.equals("13")) {
                                                sendGenerateLoadSheetRequestBluex(slip_link);
                                            }
                                            else if (gateway.equals("15")) {
                                                sendGenerateLoadSheetRequestNew(slip_link);
                                            }
                                            else if (gateway.equals("17")) {
                                                sendGenerateLoadSheetRequestNew(slip_link);
                                            }else {
                                                sendGenerateLoadSheetRequestNew(slip_link);
                                            }

                                        } else if (gateway.equals("5")) {

                                            TraxHome.isLoadSheet = true;
                                            progressDialog = new ProgressDialog(generic_book_a_packet.this);
                                            progressDialog.setTitle("Generating LoadSheet");
                                            progressDialog.setMessage("Please wait");
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();

                                            // Gateway 5 sends its request only while
                                            // isTraxAlllowed is true; otherwise a toast appears
                                            // and the new progress dialog stays up.
                                            if (isTraxAlllowed) {
                                                sendGenerateLoadSheetRequestTrax();
                                            } else {
                                                Toast.makeText(generic_book_a_packet.this, "Something went wrong, Please wait", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                        else if (gateway.equals("13")) {
                                            progressDialog = new ProgressDialog(generic_book_a_packet.this);
                                            progressDialog.setTitle("Generating Load Sheet");
                                            progressDialog.setMessage("Please wait");
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();

                                            // Gateway 13 passes slip_link, so a returned link can
                                            // be offered next to the label through
                                            // BulkLabelBottomSheet.
                                            sendGenerateLoadSheetRequestBluex(slip_link);
                                        }
                                        else if (gateway.equals("9")) {
                                            progressDialog = new ProgressDialog(generic_book_a_packet.this);
                                            progressDialog.setTitle("Generating Load Sheet");
                                            progressDialog.setMessage("Please wait");
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();

                                            sendGenerateLoadSheetRequestSwyft();

                                        }
                                        else if (gateway.equals("15")) {
                                            progressDialog = new ProgressDialog(generic_book_a_packet.this);
                                            progressDialog.setTitle("Generating Load Sheet");
                                            progressDialog.setMessage("Please wait");
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();

                                            // Gateways 15, 17, 19 and 23 all use the generic
                                            // endpoint with slip_link as the label.
                                            sendGenerateLoadSheetRequestNew(slip_link);

                                        }else if (gateway.equals("17")) {
                                            progressDialog = new ProgressDialog(generic_book_a_packet.this);
                                            progressDialog.setTitle("Generating Load Sheet");
                                            progressDialog.setMessage("Please wait");
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();

                                            sendGenerateLoadSheetRequestNew(slip_link);

                                        } else if (gateway.equals("19")) {
                                            progressDialog = new ProgressDialog(generic_book_a_packet.this);
                                            progressDialog.setTitle("Generating Load Sheet");
                                            progressDialog.setMessage("Please wait");
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();

                                            sendGenerateLoadSheetRequestNew(slip_link);
                                        }else if (gateway.equals("23")) {
                                            progressDialog = new ProgressDialog(generic_book_a_packet.this);
                                            progressDialog.setTitle("Generating Load Sheet");
                                            progressDialog.setMessage("Please wait");
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();

                                            sendGenerateLoadSheetRequestNew(slip_link);
                                        } else {
                                            // Any other gateway, 7 included, uses
                                            // sendGenerateLoadSheetRequestMovex, and only while
                                            // isMovexAllowed is true.
                                            MovexHome.isLoadSheet = true;
                                            progressDialog = new ProgressDialog(generic_book_a_packet.this);
                                            progressDialog.setTitle("Generating LoadSheet");
                                            progressDialog.setMessage("Please wait");
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();

                                            if (isMovexAllowed) {
                                                sendGenerateLoadSheetRequestMovex();
                                            } else {
                                                Toast.makeText(generic_book_a_packet.this, "Something went wrong, Please wait", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                        dialogOne.dismiss();
                                    }
                                });

                                // Book another: closes the dialog and starts a fresh screen preset
                                // to the same gateway and source, finishing this one.
                                book.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialogOne.dismiss();
                                        Intent intent = new Intent(generic_book_a_packet.this, generic_book_a_packet.class);
                                        intent.putExtra("gID", gateway);
                                        intent.putExtra("source", source);
                                        startActivity(intent);
                                        finish();
                                    }
                                });

                                try {
                                    dialogOne.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                ImageButton cancel = dialogOne.findViewById(R.id.close);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Close starts the same fresh screen as the book button
                                        // and finishes this one.
                                        Intent intent = new Intent(generic_book_a_packet.this, generic_book_a_packet.class);
                                        intent.putExtra("gID", gateway);
                                        intent.putExtra("source", source);
                                        startActivity(intent);
                                        finish();
                                    }
                                });


                            }



                            else if (res.contains("401")) {

                                // A 401 body only clears the running flag and the progress dialog,
                                // without any message.
                                isAlreadyRunning = false;
                                progressDialog.dismiss();
                            }
                            else {


                                // Other bodies go to createErrorDialog, which shows the error
                                // field or toasts the raw text, and a failure event is logged for
                                // the stored phone.
                                createErrorDialog(res);
                                Dashboard.dashboardCreateEvent("Order req failed",NewOTPActivity.getPREF_PhoneNumber(generic_book_a_packet.this),generic_book_a_packet.this);
                                isAlreadyRunning = false;
                                progressDialog.dismiss();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Transport errors dismiss progress, toast, show the error dialog and
                            // log an event, then finish this screen, discarding the entered form.
                            progressDialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Toast.makeText(generic_book_a_packet.this, "Something went wrong, Please try again later"+volleyError.getMessage(), Toast.LENGTH_LONG).show();
                                        createErrorDialog("Something went wrong, Please try again later"+volleyError.getMessage());
                                        Dashboard.dashboardCreateEvent("Order req failed server error",NewOTPActivity.getPREF_PhoneNumber(generic_book_a_packet.this),generic_book_a_packet.this);
                                        try {
                                            finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                    }) {

                        // Volley calls this while encoding the body, so it reads the field values
                        // at send time rather than when PlaceOrder ran.
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();

                            params.put("gateway_id", gateway);
                            params.put("seller_number", storeNumber);
                            params.put("origin", stOrigin);

                            // Convert a local mobile number (03...) to international format (+923...)
                            if (stConPhone.length() > 5 && stConPhone.startsWith("03")) {
                                // Example: '03001234567' drops its 0 to '3001234567' and becomes
                                // '+923001234567'. The field itself is rewritten and no longer
                                // starts with '03', so a second call leaves it unchanged.
                                stConPhone = stConPhone.substring(1);
                                stConPhone = "+92" + stConPhone;
                            }

                            params.put("buyer_number", stConPhone);
                            params.put("buyer_number_2", "");
                            params.put("buyer_name", stConName);
                            params.put("buyer_address", stAddress);
                            if (stExternal != null && stExternal.length() > 0) {
                                params.put("external_reference_no", stExternal);
                            }

                            // The city id from the picker wins; the typed city name is the
                            // fallback when no id was chosen.
                            if (stCityId != null && stCityId.length() > 0) {
                                params.put("buyer_city", stCityId);
                            } else {
                                params.put("buyer_city", stCity);
                            }
                            if (selectedPickupId != null && selectedPickupId.length() > 0) {
                                params.put("pickup_id", selectedPickupId);
                            }

                            params.put("piece", "1");
                            params.put("weight", stWeight);
                            params.put("amount", stCod);
                            params.put("special_instruction", stSpecial);
                            // Others sends the typed name with empty ids and image. A catalogue
                            // product sends the fields of the static selectedProductModel instead
                            // of the typed text.
                            if (isOtherProductSelected) {
                                params.put("product_name", stProduct);
                                params.put("other_product", "true");
                                params.put("product_id", "");
                                params.put("category_id", "");
                                params.put("product_image_url", "");
                            } else {
                                params.put("other_product", "false");
                                params.put("product_name", selectedProductModel.getName());
                                params.put("product_id", selectedProductModel.getProduct_id());
                                params.put("category_id", selectedProductModel.getCat_id());
                                params.put("product_image_url", selectedProductModel.getUrls());
                            }

                            // store_url is read from preferences at the start of loadProducts,
                            // which onCreate calls, so it is set before any booking.
                            params.put("store_url", store_url);
                            params.put("fcm", token != null ? token : "");
                            params.put("source", "android");
                            params.put("shipment_type", stType);
                            params.put("shipper_address", stCompanyAddres);
                            params.put("shipper_name", stShipperName);
                            params.put("new_destination_city_check", "new_destination_city_check");
                            params.put("shipper_phone", stShipperPhone);


                            return params;
                        }

                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> headers = new HashMap<String, String>();
                            headers.put("Authorization", tokenNew);
                            return headers;
                        }
                    };

                    // 50000 ms with 0 retries: one attempt, failing into the error listener after
                    // 50 seconds without a response.
                    RequestQueue requestQueue = Volley.newRequestQueue(this.getApplicationContext());
                    bookAPI.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    bookAPI.setShouldCache(false);
                    requestQueue.add(bookAPI);
                }

            } else {
                // With no stored city id nothing is sent; the running flag and progress are
                // cleared and a generic error is shown.
                isAlreadyRunning = false;
                progressDialog.dismiss();
                Toast.makeText(generic_book_a_packet.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }

        }
        else {
            isAlreadyRunning = false;
            Toast.makeText(generic_book_a_packet.this, "Please connect to internet and try again", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Requests a load sheet for the one booked order on gateway 9 and opens the returned pdf_link.
     * The order is appended to the orders list, and the request sends orders[0] and
     * tracking_numbers[0] as form fields with the number field as phone.
     */
    private void sendGenerateLoadSheetRequestSwyft() {
        List<String> orderNumber = new ArrayList<>();
        List<String> trackingNumber = new ArrayList<>();

        JSONArray orderNumber_arr = new JSONArray();
        JSONArray tracking_arr = new JSONArray();

        String order_number = order_no;
        String tracking_number_str = tracking_number;


        orderNumber_arr.put(order_number);
        tracking_arr.put(tracking_number_str);

        orderNumber.add(order_number);
        trackingNumber.add(tracking_number_str);

        orders request = new orders();
        request.setOrder_number(order_number);
        request.setTracking_number(tracking_number_str);
        orders.add(request);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://shop-api.example/api/swyft/generate_load_sheet", response -> {

            if (response.contains("200")) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject data_obj = object.getJSONObject("data");
                    if (data_obj.has("pdf_link")) {
                        //making pdf link and opening intent

                        String pdf_link = data_obj.getString("pdf_link");

                        // Only http and https links are opened. The PDF intent is tried first; if
                        // no app handles application/pdf the same link is opened with a plain view
                        // intent after a toast.
                        if (pdf_link.startsWith("https://") || pdf_link.startsWith("http://")) {

                            //converting string to url
                            Uri webpage = Uri.parse(pdf_link);
                            try {
                                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                intent1.setDataAndType(webpage, "application/pdf");
                                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent1);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(this, "Invalid Url", Toast.LENGTH_SHORT).show();
                        }

                        // Progress is dismissed on this path and by the error listener only.
                        progressDialog.dismiss();

                    } else {
                        Toast.makeText(this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                createErrorDialog(response);
            }
        }, volleyError -> {
            progressDialog.dismiss();
            try {

                createErrorDialog(volleyError.getMessage());

            } catch (Exception e) {

                e.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", number);
                params.put("gateway_id", "9");
                params.put("orders[0]", order_no);
                params.put("tracking_numbers[0]", tracking_number);
                params.put("source", "android");
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Gateway 13 load sheet. When check_for_label, the booking's slip_link, is non-empty, both
     * links are stored in urlTemp and urlLabelTemp and BulkLabelBottomSheet lets the user pick one
     * through onWhatsappClicked or onWhatsapp4bClicked. Otherwise the load sheet link opens with a
     * plain view intent.
     */
    private void sendGenerateLoadSheetRequestBluex(String check_for_label) {
        List<String> orderNumber = new ArrayList<>();
        List<String> trackingNumber = new ArrayList<>();

        JSONArray orderNumber_arr = new JSONArray();
        JSONArray tracking_arr = new JSONArray();

        String order_number = order_no;
        String tracking_number_str = tracking_number;


        orderNumber_arr.put(order_number);
        tracking_arr.put(tracking_number_str);

        orderNumber.add(order_number);
        trackingNumber.add(tracking_number_str);

        orders request = new orders();
        request.setOrder_number(order_number);
        request.setTracking_number(tracking_number_str);
        orders.add(request);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://shop-api.example/api/bluex/generate_load_sheet", response -> {

            if (response.contains("200")) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject data_obj = object.getJSONObject("data");
                    if (data_obj.has("pdf_link")) {

                        String pdf_link = data_obj.getString("pdf_link");

                        // An empty pdf_link opens nothing and shows no message; progress is still
                        // dismissed.
                        if (pdf_link != null && pdf_link.length() > 0) {
                            if (check_for_label != null && check_for_label.length() > 0) {

                                urlTemp = pdf_link;
                                urlLabelTemp = check_for_label;

                                BulkLabelBottomSheet bottomSheet = new BulkLabelBottomSheet();
                                bottomSheet.setCancelable(false);
                                bottomSheet.show(getSupportFragmentManager(), "BulkLabelBottomSheet");

                            } else {
                                //converting string to url
                                Uri webpage = Uri.parse(pdf_link);
                                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                startActivity(intent);
                            }
                        }

                        progressDialog.dismiss();

                    } else
                        Toast.makeText(this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
                createErrorDialog(response);
        }, volleyError -> {
            progressDialog.dismiss();
            try {

                createErrorDialog(volleyError.getMessage());

            } catch (Exception e) {

                e.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", number);
                params.put("gateway_id", "13");
                params.put("orders[0]", order_no);
                params.put("tracking_numbers[0]", tracking_number);
                params.put("source", "android");
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Gateway 7 load sheet. Progress is dismissed as soon as any response arrives, before parsing.
     */
    private void sendGenerateLoadSheetRequestMovex() {
        List<String> orderNumber = new ArrayList<>();
        List<String> trackingNumber = new ArrayList<>();

        JSONArray orderNumber_arr = new JSONArray();
        JSONArray tracking_arr = new JSONArray();

        String order_number = order_no;
        String tracking_number_str = tracking_number;


        orderNumber_arr.put(order_number);
        tracking_arr.put(tracking_number_str);

        orderNumber.add(order_number);
        trackingNumber.add(tracking_number_str);

        orders request = new orders();
        request.setOrder_number(order_number);
        request.setTracking_number(tracking_number_str);
        orders.add(request);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://shop-api.example/api/movex/generate_load_sheet", response -> {

            progressDialog.dismiss();

            if (response.contains("200")) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject data_obj = object.getJSONObject("data");
                    if (data_obj.has("pdf_link")) {
                        //making pdf link and opening intent

                        String pdf_link = (String) data_obj.get("pdf_link");

                        // A link that is not http or https is ignored without a message.
                        if (pdf_link.startsWith("https://") || pdf_link.startsWith("http://")) {

                            //converting string to url
                            Uri webpage = Uri.parse(pdf_link);
                            try {
                                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                intent1.setDataAndType(webpage, "application/pdf");
                                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent1);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                startActivity(intent);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
                createErrorDialog(response);


        }, volleyError -> {
            progressDialog.dismiss();
            try {

                createErrorDialog(volleyError.getMessage());

            } catch (Exception e) {

                e.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", number);
                params.put("gateway_id", "7");
                params.put("orders[0]", order_no);
                params.put("tracking_numbers[0]", tracking_number);
                params.put("source", "android");
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Clears the city text, the city name, both city lists, the spinner items and newCityList,
     * then refetches cities for the current gateway. The field shows Select City, which Next
     * treats as no city.
     */
    private void loadRequestedCities() {
        tieCity.setText("Select City");
        stCity = null;
        citiesList.clear();
        cityId.clear();
        items = null;
        newCityList.clear();
        fetchNewCities();
    }

    /**
     * Reads at most one product: the query keeps status '0', orders by created_at newest first and
     * limits to 1. The result becomes catModelTemp plus that product in catModelArrayList, and
     * completion reopens the product row if a tap is waiting on it.
     */
    private void loadProducts() {
        new ProgressDialog(this);
        idLists.clear();
        nameList.clear();
        status.clear();
        priceList.clear();
        urlList.clear();
        InventoryList.clear();
        MarketList.clear();
        store_url = Dashboard.getPREF_Url(this);
        String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(getApplicationContext());
        db.document("Business/" + phoneNumber + "/" + "categories" + "/" + "categoriesDocument");

        Dashboard.getPREF_FirstProduct(getApplicationContext());
        // An equality filter on one field with ordering on another needs a composite index in
        // Firestore; without it the query fails, onComplete does nothing and the failure listener
        // only dismisses a waiting dialog.
        Query docRef =
                db.collection("Business/" + phoneNumber + "/" + "products" + "/")
                        .whereEqualTo("status", "0")
                        .orderBy("created_at", Query.Direction.DESCENDING).limit(1);
        docRef.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    // catModelArrayList is rebuilt only after a successful query, so a failed
                    // query keeps the previous list.
                    catModelArrayList.clear();
                    catModelArrayList.add(catModelTemp);
                    HashMap<String, Object> cat = new HashMap<>();
                    List<HashMap<String, Object>> catarr = new ArrayList<>();
                    List<String> asd = new ArrayList<>();
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        asd.add(document.getId());
                        idLists.add(document.getId());
                        cat = (HashMap<String, Object>) document.getData();
                        catarr.add(cat);
                    }
                    Log.d(AppSignatureHashHelper.TAG, asd.toString());

                    if (catarr.size() >= 1) {
                        int catarrsize = catarr.size();
                        for (int i = 0; i < catarrsize; i++) {
                            // Entries with a null status field are skipped, but their ids stay in
                            // idLists, so indexes still line up with catarr.
                            String status = (String) catarr.get(i).get("status");
                            String categoryId = (String) catarr.get(i).get("categories");

                            if (status != null) {
                                CatModel catModel = new CatModel();
                                catModel.setCatId(idLists.get(i));
                                catModel.setName(((String) catarr.get(i).get("name")));
                                // urls is read through its string form. Example: '[a.jpg, b.jpg]'
                                // split on commas gives '[a.jpg', and removing the brackets leaves
                                // 'a.jpg'.
                                String text = catarr.get(i).get("urls") != null ? catarr.get(i).get("urls").toString() : null;
                                if (text != null) {
                                    // first entry of the list's string form, without brackets
                                    String[] parts = text.split(",");
                                    String urls_str = parts[0];

                                    urls_str = urls_str.replace("[", "");
                                    urls_str = urls_str.replace("]", "");

                                    catModel.setUrl(urls_str);
                                }
                                catModel.setCategoryId(categoryId);
                                catModelArrayList.add(catModel);
                                new CatModel();
                            }
                            // On the last entry the load is marked done; if a tap is waiting, the
                            // dialog closes and the row is clicked again to open the sheet.
                            if (i == catarrsize - 1) {
                                if (catModelTemp != null && !isOtherAdded) {
                                    isOtherAdded = true;
                                }
                                isProductsLoaded = true;
                                if (isProgressShowing) {
                                    isProgressShowing = false;
                                    progressDialog.dismiss();
                                    categoryrv.performClick();
                                }
                            }
                        }
                    } else {
                        // An empty result still counts as loaded, so the sheet opens with Others
                        // only.
                        isProductsLoaded = true;
                        if (isProgressShowing) {
                            isProgressShowing = false;
                            progressDialog.dismiss();
                            categoryrv.performClick();
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (isProgressShowing) {
                    isProgressShowing = false;
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the placeholder and is ignored; any other position must exist in both
        // items and cityId.
        if (position == 0) {
        } else {
            String city = items[position];
            tieCity.setError(null);
            tieCity.setText(city);
            stCityId = cityId.get(position);
            sp.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        sp.setVisibility(View.GONE);
    }

    /**
     * Clears the open product sheet flag and the running flag, so the product row can open a sheet
     * again.
     */
    public void closeBottomSheetCheck() {
        isProductSheetOpened = false;
        isAlreadyRunning = false;
    }

    // Sets the chosen city and enables the shipment types the selected gateway offers there.
    public void setSelectedCity(CityNew cityNew) {
        // Example for gateway 13: a city whose type text is 'Overnight, Detain' sets
        // bluex_overnight and bluex_detain true and bluex_overland false, and changeUiGatewy(13)
        // then hides rvOverland.
        String name = cityNew.getCityName();
        tieCity.setError(null);
        tieCity.setText(name);
        stCityId = String.valueOf(cityNew.getId());
        String shipment = null;
        // Every branch reads getLeopardsShipmentType. Each branch first clears its three flags and
        // then sets them from case-insensitive substring matches, so a city offers only the types
        // its text names. Gateway 7 changes no flags.
        if (gateway.equals("3")) {
            shipment = cityNew.getLeopardsShipmentType();
            leopard_detain = false;
            leopard_overland = false;
            leopard_overnight = false;
            if (shipment.toLowerCase().contains("overnight")) {
                leopard_overnight = true;
            }
            if (shipment.toLowerCase().contains("detain")) {
                leopard_detain = true;
            }
            if (shipment.toLowerCase().contains("overland")) {
                leopard_overland = true;
            }

        } else if (gateway.equals("5")) {

            // Gateway 5 alone checks for a null type and toasts instead of enabling anything,
            // leaving all three trax_ flags false.
            try {
                shipment = cityNew.getLeopardsShipmentType();
            } catch (Exception e) {
                e.printStackTrace();
            }

            trax_detain = false;
            trax_overland = false;
            trax_overnight = false;
            if (shipment != null) {
                if (shipment.toLowerCase().contains("overnight")) {
                    trax_overnight = true;
                }
                if (shipment.toLowerCase().contains("detain")) {
                    trax_detain = true;
                }
                if (shipment.toLowerCase().contains("overland")) {
                    trax_overland = true;
                }
            } else {
                Toast.makeText(this, "No Service Type Available", Toast.LENGTH_LONG).show();
            }

        } else if (gateway.equals("7")) {

        } else if (gateway.equals("9")) {

            shipment = "";
            try {
                shipment = cityNew.getLeopardsShipmentType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            swyft_detain = false;
            swyft_overland = false;
            swyft_overnight = false;
            if (shipment.toLowerCase().contains("overnight")) {
                swyft_overnight = true;
            }
            if (shipment.toLowerCase().contains("detain")) {
                swyft_detain = true;
            }
            if (shipment.toLowerCase().contains("overland")) {
                swyft_overland = true;
            }


        } else if (gateway.equals("11")) {
            shipment = cityNew.getLeopardsShipmentType();
        } else if (gateway.equals("13")) {

            shipment = "";
            try {
                shipment = cityNew.getLeopardsShipmentType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            bluex_detain = false;
            bluex_overland = false;
            bluex_overnight = false;
            if (shipment.toLowerCase().contains("overnight")) {
                bluex_overnight = true;
            }
            if (shipment.toLowerCase().contains("detain")) {
                bluex_detain = true;
            }
            if (shipment.toLowerCase().contains("overland")) {
                bluex_overland = true;
            }


        } else if (gateway.equals("15")) {


            shipment = "";
            try {
                shipment = cityNew.getLeopardsShipmentType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mnp_detain = false;
            mnp_overland = false;
            mnp_overnight = false;
            if (shipment.toLowerCase().contains("overnight")) {
                mnp_overnight = true;
            }
            if (shipment.toLowerCase().contains("detain")) {
                mnp_detain = true;
            }
            if (shipment.toLowerCase().contains("overland")) {
                mnp_overland = true;
            }

        } else if (gateway.equals("17")) {

            shipment = "";
            try {
                shipment = cityNew.getLeopardsShipmentType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            tcs_detain = false;
            tcs_overland = false;
            tcs_overnight = false;
            if (shipment.toLowerCase().contains("overnight")) {
                tcs_overnight = true;
            }
            if (shipment.toLowerCase().contains("detain")) {
                tcs_detain = true;
            }
            if (shipment.toLowerCase().contains("overland")) {
                tcs_overland = true;
            }


        } else if (gateway.equals("19")) {


            try {
                shipment = cityNew.getLeopardsShipmentType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            daak_detain = false;
            daak_overland = false;
            daak_overnight = false;
            if (shipment.toLowerCase().contains("overnight")) {
                daak_overnight = true;
            }
            if (shipment.toLowerCase().contains("detain")) {
                daak_detain = true;
            }
            if (shipment.toLowerCase().contains("overland")) {
                daak_overland = true;
            }


        } else if (gateway.equals("23")) {

            try {
                shipment = cityNew.getLeopardsShipmentType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            post_detain = false;
            post_overland = false;
            // post_overnight is set true before the checks, so overnight stays on for gateway 23
            // whatever the city text says; changeUiGatewy(23) shows overnight only in any case.
            post_overnight = true;
            if (shipment.toLowerCase().contains("overnight")) {
                post_overnight = true;
            }
            if (shipment.toLowerCase().contains("detain")) {
                post_detain = true;
            }
            if (shipment.toLowerCase().contains("overland")) {
                post_overland = true;
            }


        }

        // Reapplies the gateway's layout with the new flags; a non-numeric gateway is caught and
        // leaves the layout unchanged.
        try {
            changeUiGatewy(Integer.parseInt(gateway));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    // Stores the courier's status and shipper id in the business document; courierId picks the courier.
    public void updateStatus(String shipperID, int courierId) {


        // Courier id 0 stores the status locally and writes courier_status and shipper_id to
        // Business/number; nothing follows the write. The preference is set before the write, so
        // it stays '1' even when the write fails.
        if (courierId == 0) {
            isRequestSent = true;
            isLeopardAllowed = true;
            Dashboard.setPREF_logistics_status(this, "1");
            Map<String, Object> statusMap = new HashMap<>();
            statusMap.put("courier_status", "1");
            statusMap.put("shipper_id", shipperID);
            db.document("Business/" + number)
                    .update(statusMap)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {


                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    });
        } else if (courierId == 1) {
            // Id 1: once the write succeeds the allowed flag is set and rvTraxS is clicked, which
            // now passes its allowed check and selects gateway 5.
            isRequestSent = true;
            Dashboard.setPREF_trax_status(this, "1");
            Map<String, Object> statusMap = new HashMap<>();
            statusMap.put("trax_status", "1");
            statusMap.put("trax_shipper_id", shipperID);

            db.document("Business/" + number)
                    .update(statusMap)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {

                            isTraxAlllowed = true;
                            rvTraxS.performClick();

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    });
        } else if (courierId == 3) {
            // Ids 3, 4 and 6 follow the same order: preference first, then the Firestore write
            // with their own status and shipper keys, and a flag plus row click on success.
            Dashboard.setPREF_Swyft_status(this, "1");
            Map<String, Object> statusMap = new HashMap<>();
            statusMap.put("swyft_status", "1");
            statusMap.put("swyft_shipper_id", shipperID);
            db.document("Business/" + number)
                    .update(statusMap)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {

                            isSwyftAllowed = true;
                            rvSwyft.performClick();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    });
        } else if (courierId == 4) {
            Dashboard.setPREF_Bluex_status(this, "1");
            Map<String, Object> statusMap = new HashMap<>();
            statusMap.put("bluex_status", "1");
            statusMap.put("bluex_shipper_id", shipperID);
            db.document("Business/" + number)
                    .update(statusMap)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {

                            isBlueExAllowed = true;
                            rvBluex.performClick();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    });
        } else if (courierId == 6) {
            Dashboard.setPREF_Mnp_status(this, "1");
            Map<String, Object> statusMap = new HashMap<>();
            statusMap.put("mnp_status", "1");
            statusMap.put("mnp_shipper_id", shipperID);
            db.document("Business/" + number)
                    .update(statusMap)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {

                            isBlueExAllowed = true;
                            rvBluex.performClick();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    });
        } else {
            // Any other id, including 5 sent for gateway '7', writes movex_status and
            // movex_shipper_id and clicks rvMovexS on success.
            Dashboard.setPREF_movex_status(this, "1");
            Map<String, Object> statusMap = new HashMap<>();
            statusMap.put("movex_status", "1");
            statusMap.put("movex_shipper_id", shipperID);
            db.document("Business/" + number)
                    .update(statusMap)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {

                            isMovexAllowed = true;
                            rvMovexS.performClick();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    });
        }
    }

    /**
     * Removes hyphens, plus signs, dots, carets, colons, commas and apostrophes from address, then
     * registers for gateway '5'. address comes from onResume.
     */
    private void applyForTrax() {

        city = Dashboard.getPREF_City(this);
        address = address.replaceAll("[-+.^:,']", "");
        createShipperGeneric("5");
    }

    /**
     * Same cleaning, then registration for gateway '7'.
     */
    private void applyForMovex() {

        city = Dashboard.getPREF_City(this);
        address = address.replaceAll("[-+.^:,']", "");
        createShipperGeneric("7");
    }

    /**
     * Records the index in shipmentP so the next ShipemntTypeSelection opens with it. Index 1
     * clicks rvOverNight, which sets stType '1' and refetches cities, and then labels the field
     * overnight.
     */
    public void selectShipmentType(int i) {
        shipmentP=i;
        if (i == 1) {
            rvOverNight.performClick();
            txShipmentType.setText(getString(R.string.overnight));
        } else if (i == 2) {
            txShipmentType.setText(getString(R.string.detained));
            rvOverland.performClick();
        } else {
            txShipmentType.setText(getString(R.string.overland));
            rvDetained.performClick();
        }
    }

    /**
     * Index 0 selects gateway 3, index 1 goes through the allowed check of rvTraxS and any other
     * index through rvMovexS. For 0 and 2 the row click comes first and the label is written after
     * it.
     */
    public void selectShipmentComapny(int i) {
        if (i == 0) {
            rvLepS.performClick();
            txCompany.setText("Leopards");
        } else if (i == 1) {
            txCompany.setText("Trax");
            rvTraxS.performClick();
        } else {
            rvMovexS.performClick();
            txCompany.setText("Movex");
        }
    }

    /**
     * Applies a gateway id from an intent extra. The id is stored first so that the overnight
     * click inside selectShipmentType refetches cities for it. COD and the pickup id are cleared.
     * Integer.parseInt throws NumberFormatException on a non-numeric id, which this method does
     * not catch.
     */
    public void setSelection(String pSelectedGateway) {
        gateway = pSelectedGateway;
        tieCOD.setText("");
        selectedPickupId = null;
        previousSelection = Integer.parseInt(pSelectedGateway);
        selectShipmentType(1);
        changeUiGatewy(Integer.parseInt(pSelectedGateway));


    }

    /**
     * Same cleaning, then registration for gateway '9'.
     */
    private void applyForSwyft() {
        city = Dashboard.getPREF_City(this);
        address = address.replaceAll("[-+.^:,']", "");
        createShipperGeneric("9");
    }

    /**
     * Same cleaning, then registration for gateway '13'.
     */
    private void applyForBluex() {


        city = Dashboard.getPREF_City(this);
        address = address.replaceAll("[-+.^:,']", "");
        createShipperGeneric("13");
    }

    // Registers the business as a shipper with the given gateway and records the result.
    private void createShipperGeneric(final String gid) {

        // Falls back to the preference city for stOrigin when no pickup city was set, because the
        // request sends stOrigin as city_name.
        final String city = Dashboard.getPREF_City(this);
        final String stCompnyPhone = NewOTPActivity.getPREF_PhoneNumber(this);
        if (stOrigin == null || stOrigin.length() == 0) {
            stOrigin = city;
        }

        if (isOnline()) {
            // permitAll lifts every StrictMode check on the calling thread, and the policy stays
            // in force for that thread after this method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringRequest sr = new StringRequest(Request.Method.POST, " https://shop-api.example/api/courier/create_shipper", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {


                    // Success needs 200 in the body and a status containing '1'. The returned
                    // shipper_id then goes to updateStatus with a courier id per gateway: 3 to 0,
                    // 5 to 1, 7 to 5, 9 to 3, 13 to 4 and 15 to 6. Other gateway ids log the event
                    // and stop there.
                    if (response.contains("200")) {

                        logFirebaseEvent("Shipper Created Mobile", stCompnyPhone);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.contains("1")) {
                                JSONObject jsonObject12 = jsonObject.getJSONObject("data");
                                String shipper_id = jsonObject12.getString("shipper_id");

                                if (gid != null) {

                                    if (gid.equals("3")) {

                                        gateway = gid;
                                        isLeopardAllowed = true;
                                        updateStatus(shipper_id, 0);

                                    } else if (gid.equals("5")) {

                                        {

                                            gateway = gid;
                                            updateStatus(shipper_id, 1);

                                        }
                                    } else if (gid.equals("7")) {

                                        {

                                            gateway = gid;
                                            updateStatus(shipper_id, 5);

                                        }
                                    } else if (gid.equals("9")) {

                                        {

                                            gateway = gid;
                                            updateStatus(shipper_id, 3);

                                        }
                                    } else if (gid.equals("13")) {

                                        {

                                            gateway = gid;
                                            updateStatus(shipper_id, 4);

                                        }
                                    } else if (gid.equals("15")) {

                                        {
                                            isMnpAllowed = true;
                                            gateway = gid;
                                            updateStatus(shipper_id, 6);
                                        }
                                    }
                                }


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(generic_book_a_packet.this, "Json Parse Exception" + response, Toast.LENGTH_SHORT).show();
                        }


                    } else if (response.contains("404") && response.contains("MNP")) {
                        // A body with 404 and the upper-case name checked above opens the
                        // no-service sheet, if the fragment manager is still usable.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("error")) {
                                try {
                                    jsonObject.getString("error");

                                    if (getSupportFragmentManager() != null && !getSupportFragmentManager().isDestroyed()) {
                                        noservice_bottomsheet = new Noservice_bottomsheet(generic_book_a_packet.this, gateway, 0);
                                        noservice_bottomsheet.setCancelable(false);
                                        noservice_bottomsheet.show(getSupportFragmentManager(),
                                                "noservice_bottomsheet");

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (response.contains("500") && response.toLowerCase().contains("address")) {

                        // A 500 body mentioning address asks the user to update it.
                        Toast.makeText(generic_book_a_packet.this, "Please update your address and try again later", Toast.LENGTH_LONG).show();


                    } else {

                        // Any other body has its error field read but not shown.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("error")) {
                                try {
                                    jsonObject.getString("error");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }


                }


            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // Transport errors toast the message and log a server-error event.
                        Toast.makeText(generic_book_a_packet.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        logFirebaseEvent("Shipper Creation Server Error", stCompnyPhone);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Body fields are read when Volley builds the request: businessNam from
                    // onResume, the cleaned address, and stOrigin as city_name.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("phone", stCompnyPhone);
                    params.put("business_name", businessNam);
                    params.put("address", address);
                    params.put("city_name", stOrigin);
                    params.put("gateway_id", gid);
                    return params;
                }
            };
            // No retry policy is set, so Volley's DefaultRetryPolicy defaults apply.
            RequestQueue rq = Volley.newRequestQueue(generic_book_a_packet.this);
            sr.setShouldCache(false);
            rq.add(sr);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gateway 3 load sheet request for the booked order, with pickup_id when a pickup is chosen.
     * Progress is dismissed as soon as any response arrives; the link is opened as a PDF with a
     * fallback to a plain view intent.
     */
    private void sendGenerateLoadSheetRequest() {

        ArrayList<String> order_ids = new ArrayList<>();
        ArrayList<String> tracking_numbers = new ArrayList<>();

        JSONArray normalOrders = new JSONArray();
        JSONArray specialOrders = new JSONArray();

        String order_id = order_no;
        String tracking_number = this.tracking_number;

        normalOrders.put(order_id);
        specialOrders.put(tracking_number);

        order_ids.add(order_id);
        tracking_numbers.add(tracking_number);

        com.eldetec.digidukaan.model.orders parcel = new com.eldetec.digidukaan.model.orders();
        parcel.setOrder_number(order_id);
        parcel.setTracking_number(tracking_number);
        orders.add(parcel);

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shop-api.example/api/leopard_courier/generate_load_sheet", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();


                if (response.contains("200")) {


                    try {
                        JSONObject loadSheetResp = new JSONObject(response).getJSONObject("data");

                        if (loadSheetResp.has("pdf_link")) {
                            String loadSheet = (String) loadSheetResp.get("pdf_link");

                            if (loadSheet.startsWith("https://") || loadSheet.startsWith("http://")) {

                                Uri uri4 = Uri.parse(loadSheet);
                                try{
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri4, "application/pdf");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);

                                }catch (ActivityNotFoundException e)
                                {
                                    e.printStackTrace();
                                    Toast.makeText(generic_book_a_packet.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();

                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri4);
                                    startActivity(intent);
                                }

                            } else {
                                Toast.makeText(generic_book_a_packet.this, "Invalid Url", Toast.LENGTH_SHORT).show();

                            }


                        } else {
                            Toast.makeText(generic_book_a_packet.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    createErrorDialog(response);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                try {
                    createErrorDialog(error.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();

                //Adding parameters
                parameters.put("phone", number);
                parameters.put("gateway_id", "3");

                parameters.put("orders[0]", order_no);
                parameters.put("tracking_numbers[0]", tracking_number);
                parameters.put("source", "android");

                if (selectedPickupId != null && selectedPickupId.length() > 0)
                    parameters.put("pickup_id", selectedPickupId);


                //returning Paraneters
                return parameters;


            }
        };


        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);


    }

    /**
     * Gateway 5 load sheet. Progress is dismissed only after a pdf_link was read or by the error
     * listener.
     */
    private void sendGenerateLoadSheetRequestTrax() {

        ArrayList<String> order_ids = new ArrayList<>();
        ArrayList<String> tracking_numbers = new ArrayList<>();

        JSONArray normalOrders = new JSONArray();
        JSONArray specialOrders = new JSONArray();

        String order_id = order_no;
        String tracking_number = this.tracking_number;

        normalOrders.put(order_id);
        specialOrders.put(tracking_number);

        order_ids.add(order_id);
        tracking_numbers.add(tracking_number);

        com.eldetec.digidukaan.model.orders parcel = new com.eldetec.digidukaan.model.orders();
        parcel.setOrder_number(order_id);
        parcel.setTracking_number(tracking_number);
        orders.add(parcel);

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shop-api.example/api/trax/generate_load_sheet", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response.contains("200")) {


                    try {
                        JSONObject loadSheetResp = new JSONObject(response).getJSONObject("data");

                        if (loadSheetResp.has("pdf_link")) {
                            String loadSheet = (String) loadSheetResp.getString("pdf_link");

                            if (loadSheet.startsWith("https://") || loadSheet.startsWith("http://")) {

                                Uri uri4 = Uri.parse(loadSheet);
                                try{
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri4, "application/pdf");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);

                                }catch (ActivityNotFoundException e)
                                {
                                    e.printStackTrace();
                                    Toast.makeText(generic_book_a_packet.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();

                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri4);
                                    startActivity(intent);
                                }

                            } else {
                                Toast.makeText(generic_book_a_packet.this, "Invalid Url", Toast.LENGTH_SHORT).show();

                            }

                            progressDialog.dismiss();

                        } else {
                            Toast.makeText(generic_book_a_packet.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    createErrorDialog(response);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                try {
                    createErrorDialog(error.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();

                //Adding parameters
                parameters.put("phone", number);
                parameters.put("gateway_id", "5");

                parameters.put("orders[0]", order_no);
                parameters.put("tracking_numbers[0]", tracking_number);
                parameters.put("source", "android");

                //returning Paraneters
                return parameters;


            }
        };


        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);


    }

    /**
     * Generic load sheet for the current gateway with order_type 1, plus pickup_id when set. Links
     * containing .html go to BulkLabelBottomSheet when a label is given, otherwise to a plain view
     * intent; other links open as a PDF with the same fallback as the other requests.
     */
    private void sendGenerateLoadSheetRequestNew(String label) {

        ArrayList<String> order_ids = new ArrayList<>();
        ArrayList<String> tracking_numbers = new ArrayList<>();

        JSONArray normalOrders = new JSONArray();
        JSONArray specialOrders = new JSONArray();

        String order_id = order_no;
        String tracking_number = this.tracking_number;

        normalOrders.put(order_id);
        specialOrders.put(tracking_number);

        order_ids.add(order_id);
        tracking_numbers.add(tracking_number);

        com.eldetec.digidukaan.model.orders parcel = new com.eldetec.digidukaan.model.orders();
        parcel.setOrder_number(order_id);
        parcel.setTracking_number(tracking_number);
        orders.add(parcel);

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://shop-api.example/api/courier/generate_load_sheet", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();


                if (response.contains("200")) {


                    try {
                        JSONObject loadSheetResp = new JSONObject(response).getJSONObject("data");

                        if (loadSheetResp.has("pdf_link")) {
                            String loadSheet = (String) loadSheetResp.get("pdf_link");

                            if (loadSheet.startsWith("https://") || loadSheet.startsWith("http://")) {

                                Uri uri4 = Uri.parse(loadSheet);

                                // Example: with slip_link present and an .html load sheet, both
                                // links are stored and the choice sheet opens; with label '' the
                                // load sheet opens directly.
                                if (loadSheet.contains(".html")) {

                                    if (loadSheet!=null && loadSheet.length()>0 && label!=null && label.length()>0) {
                                        urlTemp = loadSheet;
                                        urlLabelTemp = label;
                                        new BulkLabelBottomSheet().show(getSupportFragmentManager(), "BulkLabelBottomSheet");

                                    } else {
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri4);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } else {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(uri4, "application/pdf");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);

                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                        Toast.makeText(generic_book_a_packet.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri4);
                                        startActivity(intent);
                                    }
                                }


                            } else {
                                Toast.makeText(generic_book_a_packet.this, "Invalid Url", Toast.LENGTH_SHORT).show();

                            }


                        } else {
                            Toast.makeText(generic_book_a_packet.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    createErrorDialog(response);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                try {
                    createErrorDialog(error.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();

                //Adding parameters
                parameters.put("phone", number);
                parameters.put("gateway_id", gateway);

                parameters.put("orders[0]", order_no);
                parameters.put("tracking_numbers[0]", tracking_number);
                parameters.put("order_type", "1");
                parameters.put("source", "android");

                if (selectedPickupId != null && selectedPickupId.length() > 0)
                    parameters.put("pickup_id", selectedPickupId);

                //returning Paraneters
                return parameters;


            }
        };


        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);


    }

    /**
     * Merges by growing the source list: each pass adds the next file and rewrites the destination
     * with all sources so far. With three files the destination is written three times, holding 1,
     * 2 and then all 3 files. Each file is also loaded and closed on its own; an IOException stops
     * the loop and is only printed.
     */
    public void mergePDFFiles(List<File> filesList, String destinationFilePath) {
        try {
            PDFMergerUtility merger = new PDFMergerUtility();
            for (File file : filesList) {
                PDDocument document = PDDocument.load(file);

                merger.setDestinationFileName(destinationFilePath);
                merger.addSource(file);
                merger.mergeDocuments(MemoryUsageSetting.setupTempFileOnly());

                document.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads two PDFs and merges them into a new file named by the current millisecond in the
     * external cache directory. Both downloads run synchronously through OkHttp, so the calling
     * thread blocks, and on the main thread Android allows that only while StrictMode permits
     * network.
     */
    private File downloadAndCombinePDFs(String pdfUrl1, String pdfUrl2) throws IOException {
        PDFMergerUtility mergerUtility = new PDFMergerUtility();

        // Add both PDFs to the merger utility
        mergerUtility.addSource(downloadFileThrowing(pdfUrl1, 20));
        mergerUtility.addSource(downloadFileThrowing(pdfUrl2, 20));

        File merged = new File(getExternalCacheDir(), System.currentTimeMillis() + ".pdf");
        // The output stream is closed in finally even when the merge throws.
        FileOutputStream output = new FileOutputStream(merged);
        try{
            // Set the destination stream and merge the documents
            mergerUtility.setDestinationStream(output);
            mergerUtility.mergeDocuments(MemoryUsageSetting.setupTempFileOnly());
        }
        finally {
            output.close();
        }

        return merged;
    }

    /**
     * Runs the call synchronously through the Firebase Performance wrapper and returns the open
     * body stream, which the caller must close. A non-2xx response throws IOException carrying the
     * response's text form.
     */
    public static InputStream downloadFileThrowing(String url, int timeoutInSeconds) throws IOException {

        OkHttpClient client = new OkHttpClient();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .build();

        okhttp3.Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));

        if (response.isSuccessful()) {
            return response.body().byteStream();
        } else {
            throw new IOException("Download not successful." + "response:" + response);
        }
    }

    /**
     * Wraps the file in a content Uri from the app's FileProvider authority. If any activity
     * handles application/pdf, a chooser opens with read and write grants; otherwise the intent is
     * bound to one fixed package. A missing viewer gives a download hint; other errors toast their
     * message.
     */
    @Override
    public void previewPdf(Context mCxt, File pdfFile) {
        try {
            Uri path = FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", pdfFile);

            PackageManager packageManager = getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("application/pdf");
            List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(path, "application/pdf");
                startActivity(Intent.createChooser(intent, "Open Report"));

            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(path, "application/pdf");
                intent.setPackage("com.google.android.apps.docs");
                startActivity(intent);
            }

        } catch (Exception e) {
            if (e instanceof ActivityNotFoundException) {
                Toast.makeText(this, "Download a PDF Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();

            }else {
                Toast.makeText(mCxt, e.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }

    }

    public void cityNotFoundBtClose() {
        isNoServiceVisible = false;
    }

    /**
     * Resets the company label and clicks rvLepS, which always switches to gateway 3.
     */
    public void changeStatus() {
        txCompany.setText(getString(R.string.leopard_courier));
        rvLepS.performClick();
    }

    /**
     * The US locale keeps month names and the AM/PM marker in English whatever the device
     * language. The pattern gives the month abbreviation, a two-digit day, a four-digit year and
     * 12-hour time with seconds.
     */
    @Override
    public String current_date_time() {
        String formattedDate = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa", Locale.US).format(new Date());
        return formattedDate;
    }

    /**
     * Shows the dialog only for a JSON body with a non-empty error; text that is not JSON is
     * toasted raw, and JSON without an error field shows nothing.
     */
    private void createErrorDialog(String response) {

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_airtime_error);
        TextView etHeading = dialog.findViewById(R.id.tverrrorHeading);
        TextView etDesc = dialog.findViewById(R.id.tverrorDiscription);
        ImageView ivCross = dialog.findViewById(R.id.btncross);
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("error")) {
                String error = jsonObject.getString("error");
                if (error != null && error.length() > 0) {
                    etDesc.setText(error);
                    dialog.show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Two passes leave one default: first every default flag is set to '0', then the entry with
     * the given id gets '1' and fills origin, shipper address and selectedPickupId before
     * findShipperId overwrites selectedPickupId with the shipper id. An id not in the list leaves
     * no default.
     */
    public void setSelectdCity(String pickup_address_id) {

        for (int i = 0; i < overAllPickupListModelArrayList.size(); i++) {
            if (overAllPickupListModelArrayList.get(i).getStDefault().contains("1")) {
                overAllPickupListModelArrayList.get(i).setStDefault("0");
            }
        }
        for (int i = 0; i < overAllPickupListModelArrayList.size(); i++) {
            if (overAllPickupListModelArrayList.get(i).getPickup_address_id().equals(pickup_address_id)) {
                overAllPickupListModelArrayList.get(i).setStDefault("1");
                try {
                    txOrigin.setError(null);
                    selectedPickupId = pickup_address_id;
                    stOrigin = overAllPickupListModelArrayList.get(i).getCity();
                    stCompanyAddres = overAllPickupListModelArrayList.get(i).getAddress();
                    txOrigin.setText(overAllPickupListModelArrayList.get(i).getCity() + " - " + overAllPickupListModelArrayList.get(i).getAddress());
                    findShipperId(overAllPickupListModelArrayList.get(i).getPickup_address_id());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the stored load sheet link, then clears both links so a later choice cannot reopen
     * them; a null or bad link is only printed.
     */
    @Override
    public void onWhatsappClicked() {
        try {
            Uri uri = Uri.parse(urlTemp);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        urlTemp = "";
        urlLabelTemp = "";
    }

    /**
     * Opens the stored label link, then clears both links.
     */
    @Override
    public void onWhatsapp4bClicked() {
        try {
            Uri uri = Uri.parse(urlLabelTemp);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        urlTemp = "";
        urlLabelTemp = "";
    }

    /**
     * Sets needRefresh and calls onResume directly, which restarts this screen with the current
     * gateway.
     */
    @Override
    public void onBottomShetClose() {
        try {
            needRefresh = true;
            onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asynchronous Retrofit call with the stored token and the current gateway; a successful body
     * replaces newCityList. It does not open the picker, and failures or error codes leave the
     * list as it was, which is empty after loadRequestedCities.
     */
    private void fetchNewCities() {
        RetrofitClient.getClient()
                .create(ApiService.class).newCities(SharedPreferenceClass.getValue("dokaanToken", ""), gateway).enqueue(new Callback<NewCitiesResponse>() {
                    @Override
                    public void onResponse(Call<NewCitiesResponse> call, retrofit2.Response<NewCitiesResponse> response) {
                        if (response.isSuccessful()) {
                            NewCitiesResponse res = response.body();
                            ApiResponse<NewCitiesResponse> baseApiResponse = new ApiResponse<>(res);
                            // ApiResponse decides success from the body; only then is
                            // module.getData() copied in.
                            if (baseApiResponse.isSuccessful()) {
                                NewCitiesResponse module = baseApiResponse.getData();
                                newCityList.clear();
                                newCityList.addAll(module.getData());

                            }
                        } else {
                            response.code();
                        }
                    }

                    @Override
                    public void onFailure(Call<NewCitiesResponse> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }
}
