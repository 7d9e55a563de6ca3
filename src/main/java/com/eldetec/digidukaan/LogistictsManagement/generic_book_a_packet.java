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
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.ArrayList;

/**
 * Besides being the screen for booking a packet, it receives spinner selection events and
 * callbacks from the bulk label bottom sheet.
 */
public class generic_book_a_packet extends ParentClass implements AdapterView.OnItemSelectedListener, BulkLabelBottomSheet.BottomSheetListener {

    Spinner sp;
    RadioGroup rb;
    ImageView imageView, arrowCat;
    ScrollView scrollView;
    RelativeLayout citiesRv,categoryrv,rvTop, rvAddCompany, rvBluex, rvMovexS, rvTraxS, rvLepS, rvDaak, rvOverland,
            rvOverNight, rvLep, rvMnp, rvPostEx, rvSwyft, rvTrax, rvTcs, rvCall, shipmentType, originR, productRvPop, proClickRv, rvDetained, rlMovex;
    public TextInputEditText textInputEditTextProduct;
    public String Selected_cat = "";

    Button btnNext, btnGen;
    TextInputEditText tieCity, tieProductName, tieSpecial, tieExternnal, tieWeight, tieCOD, tieShipperName, tieShipperPhone, tieConName, tieConPhone, tieAddress, txOrigin, txShipmentType, txCompany;
    LinearLayout lrShipperInfo, lrConInfo, lrOrigin,lrShip;

    ImageButton back;
    TextInputLayout productsTil, shipperName, shipperPhone;
    BlockeBottomSheet blockedSheet;
    String[] items;
    TextView productName,tvShiper;
    RecyclerView rcv;
    ProductsBookApacketAdapter adapter1;
    Noservice_bottomsheet noservice_bottomsheet;
    /**
     * These three fields are static, so their values outlive this screen and carry over to later
     * instances until they are reassigned.
     */
    public static boolean isProductSheetOpened;
    public static proModelBook selectedProductModel;
    public static boolean isOtherProductSelected;
    ProgressDialog progressDialog, progressDialogCreateShipper;
    TextView tvOverland, tvOvernight, tvDetain, tvMovexS, tvTraxS, tvLepS;
    RadioButton rbTr, rbLp;
    int minCod;
    String stAddress, stName, stCity, stCityId, stOrigin, stConName, stConPhone, stShipperName, stShipperPhone, stCod, stWeight, stMrp, stSrp, stData, stDetail, stCompanyAddres, stProduct, stSpecial, stSpecialInstructions, stUrl, stLink, stImage, stExternal;
    String barcode_img, businessNam, city, loadSheetId, logisticsStatus, number, pdf_link, store_url, token, trackingNumber, urlLabelTemp, urlTemp;
    boolean formHome, isConVisible, isProgressShowing, isSentToAddScreen;
    /**
     * The screen starts on the shipper step, so this starts true. If it started false, the first
     * back press would switch steps instead of closing the screen.
     */
    boolean isShiperVisible = true;

    String bookPaketApi = " https://courier-backend.example/api/courier/book_order";
    /**
     * The shipment type defaults to OVERNIGHT until the user picks another one.
     */
    String gateway = "3", stType = "1", stStoreName, selectedType = "OVERNIGHT";
    CatModel catModelTemp;
    String source, address;

    ArrayList<DropOffModel> dropOffModels = new ArrayList<>();
    ArrayList<String> citiesList = new ArrayList<>(),cityId = new ArrayList<>(), nameList = new ArrayList<>(), InventoryList = new ArrayList<>(), detailsList = new ArrayList<>(), urlList = new ArrayList<>();
    ProgressBar pb;

    ArrayList<String> selected = new ArrayList<>();
    ArrayList<String> itemList1 = new ArrayList<>();
    ArrayList<String> idLists = new ArrayList<>();
    ArrayList<String> status = new ArrayList<>();
    ArrayList<String> priceList = new ArrayList<>();
    ArrayList<String> MarketList = new ArrayList<>();
    boolean bluex_overland, bluex_overnight, bluex_detain, leopard_overland, leopard_overnight, leopard_detain, daak_overland, daak_overnight, daak_detain, post_overland, post_overnight, post_detain, mnp_overnight, mnp_overland, mnp_detain, swyft_overnight, swyft_overland, swyft_detain, trax_overnight, trax_overland, trax_detain, tcs_overland, tcs_overnight, tcs_detain;

    boolean isProductsLoaded = false;

    ArrayList<productNewMarketinModel> allProducts = new ArrayList<>();
    ArrayList<CatModel> catModelArrayList = new ArrayList<>();
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * These are boxed Booleans that start true, so every courier counts as allowed until code sets
     * one to false.
     */
    Boolean isLeopardAllowed =true, isTraxAlllowed = true, isMovexAllowed = true, isSwyftAllowed = true, isBlueExAllowed = true, isMnpAllowed =true,
            isPostAllowed = true, isDaakAllowed = true, isTcsAllowed = true;
    boolean isOtherAdded = false;
    int previousSelection = 3, shipmentP = 1;
    boolean isMultipleFound = false, isSpecial = false,isPhsical = false,isListLoaded = false;
    boolean isClicked = false;
    ArrayList<OverAllPickupListModel> overAllPickupListModelArrayList = new ArrayList<>();
    boolean isPickupLoaded =false;
    ArrayList<PickupModel> pickupModelArrayList = new ArrayList<>();
    boolean first = false;
    boolean isSentToDetails = false, isFirst = false, showSheet = true;
    /**
     * These start as empty strings rather than null, so reading them before a booking fills them
     * gives no null.
     */
    String order_no = "", tracking_number = "", slip_link = "";

    boolean needRefresh = false;

    boolean isRequestSent = false;
    ArrayList<orders> orders = new ArrayList<>();

    BottomSheetForBookPacket categoriesFragment;
    boolean isNoServiceVisible = false;

    /**
     * This stays null until a pickup is assigned, so any reader has to handle null.
     */
    String selectedPickupId = null;

    boolean isAlreadyRunning = false;

    ArrayList<CityNew> newCityList = new ArrayList<>();

    // From the consignee step, going back returns to the shipper step; from the shipper step it closes the screen.
    @Override
    public void onBackPressed() {
        // Hiding the spinner before the branch keeps it hidden whichever step back leads to.
        sp.setVisibility(View.GONE);
        if (isShiperVisible) {
            sp.setVisibility(View.GONE);
            finish();
        } else {
            // Restores the Next label on the shipper step, since the consignee step may have
            // changed this button's text.
            btnNext.setText(getString(R.string.next));
            // The flag is set back to true here so that the next back press takes the finish()
            // branch and closes the screen.
            isShiperVisible = true;
            sp.setVisibility(View.GONE);
            lrShipperInfo.setVisibility(View.VISIBLE);
            lrConInfo.setVisibility(View.GONE);
        }

    }
}
