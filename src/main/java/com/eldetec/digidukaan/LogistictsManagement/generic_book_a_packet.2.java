package com.eldetec.digidukaan.LogistictsManagement;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.Logistic_company_bottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.NewCitiesFragment;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.ShipemntTypeSelection;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.productsBottomSheet;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Models.CityNew;
import com.eldetec.digidukaan.model.CatModel;
import com.eldetec.digidukaan.model.proModelBook;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.ArrayList;
import java.util.Random;

/**
 * Booking screen for a single packet. Shipper details come first and consignee details second.
 * Next checks every field in a fixed order and calls generateSummery only when all of them pass.
 * Courier rows set gateway, the three type buttons set stType, and this class also serves as the
 * BulkLabelBottomSheet listener.
 */
public class generic_book_a_packet extends ParentClass implements AdapterView.OnItemSelectedListener, BulkLabelBottomSheet.BottomSheetListener {
    /**
     * Public and static, so these can be read and written from outside this class and persist
     * across instances.
     */
    public static boolean isOtherProductSelected;
    public static boolean isProductSheetOpened;
    public static proModelBook selectedProductModel;
    String address;
    ImageView arrowCat;
    ImageButton back;
    boolean bluex_detain;
    boolean bluex_overland;
    boolean bluex_overnight;
    Button btnNext;
    CatModel catModelTemp;
    RelativeLayout categoryrv;
    RelativeLayout citiesRv;
    String city;
    boolean daak_overland;
    boolean daak_overnight;
    boolean isProgressShowing;
    boolean leopard_detain;
    boolean leopard_overland;
    boolean leopard_overnight;
    LinearLayout lrConInfo;
    LinearLayout lrOrigin;
    LinearLayout lrShip;
    LinearLayout lrShipperInfo;
    boolean mnp_detain;
    boolean mnp_overland;
    boolean mnp_overnight;
    RelativeLayout originR;
    boolean post_detain;
    boolean post_overland;
    boolean post_overnight;
    RelativeLayout proClickRv;
    RelativeLayout productRvPop;
    TextInputLayout productsTil;
    ProgressDialog progressDialog;
    ProgressDialog progressDialogCreateShipper;
    RadioGroup rb;
    RadioButton rbLp;
    RadioButton rbTr;
    RecyclerView rcv;
    RelativeLayout rlMovex;
    RelativeLayout rvAddCompany;
    RelativeLayout rvBluex;
    RelativeLayout rvCall;
    RelativeLayout rvDaak;
    RelativeLayout rvDetained;
    RelativeLayout rvLep;
    RelativeLayout rvLepS;
    RelativeLayout rvMnp;
    RelativeLayout rvMovexS;
    RelativeLayout rvOverNight;
    RelativeLayout rvOverland;
    RelativeLayout rvPostEx;
    RelativeLayout rvSwyft;
    RelativeLayout rvTcs;
    RelativeLayout rvTop;
    RelativeLayout rvTrax;
    RelativeLayout rvTraxS;
    ScrollView scrollView;
    RelativeLayout shipmentType;
    TextInputLayout shipperName;
    TextInputLayout shipperPhone;
    String source;
    Spinner sp;
    String stAddress;
    String stCity;
    String stCod;
    String stCompanyAddres;
    String stConName;
    String stConPhone;
    String stOrigin;
    String stProduct;
    String stShipperName;
    String stShipperPhone;
    String stSpecial;
    String stWeight;
    boolean swyft_detain;
    boolean swyft_overland;
    boolean swyft_overnight;
    boolean tcs_detain;
    boolean tcs_overland;
    boolean tcs_overnight;
    public TextInputEditText textInputEditTextProduct;
    TextInputEditText tieAddress;
    TextInputEditText tieCOD;
    TextInputEditText tieCity;
    TextInputEditText tieConName;
    TextInputEditText tieConPhone;
    TextInputEditText tieExternnal;
    TextInputEditText tieShipperName;
    TextInputEditText tieShipperPhone;
    TextInputEditText tieSpecial;
    TextInputEditText tieWeight;
    String token;
    boolean trax_detain;
    boolean trax_overland;
    boolean trax_overnight;
    TextView tvDetain;
    TextView tvLepS;
    TextView tvMovexS;
    TextView tvOverland;
    TextView tvOvernight;
    TextView tvShiper;
    TextView tvTraxS;
    TextInputEditText txCompany;
    TextInputEditText txOrigin;
    TextInputEditText txShipmentType;
    public String Selected_cat = "";
    boolean isShiperVisible;
    String gateway;
    String stType;
    String selectedType;
    boolean isProductsLoaded;
    ArrayList<CatModel> catModelArrayList;
    private FirebaseFirestore db;
    Boolean isLeopardAllowed;
    Boolean isTraxAlllowed;
    Boolean isMovexAllowed;
    Boolean isMnpAllowed;
    Boolean isPostAllowed;
    Boolean isDaakAllowed;
    Boolean isTcsAllowed;
    int previousSelection;
    int shipmentP;
    boolean isMultipleFound;
    boolean isSpecial;
    String selectedPickupId;
    ArrayList<CityNew> newCityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_generic_book_apacket);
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
        // Each flag defaults to true when its key has never been stored.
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
        // If one of these reads throws, the exception is only logged and the field keeps its Java
        // default of false.
        try {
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
                // setText below fires this watcher again, so each pass strips one more leading
                // zero until none is left: "007" becomes "07" and then "7".
                String str = charSequence.toString();
                // Outside special mode every leading zero is removed, so a lone "0" becomes empty
                // and the field can never hold zero.
                if (!isSpecial) {
                    if (str != null && str.startsWith("0")) {
                        str = str.substring(1);
                        tieCOD.setText(str);
                    }
                } else {
                    // Gateway "5", the value the rvTraxS row sets, keeps the same rule even in
                    // special mode.
                    if (gateway != null && gateway.equals("5")) {
                        if (str != null && str.startsWith("0")) {
                            str = str.substring(1);
                            tieCOD.setText(str);
                        }
                    } else {
                        // Other gateways in special mode strip only when more than one character
                        // is present, so a lone "0" stays and "05" becomes "5". This is what lets
                        // a COD of 0 reach the isSpecial branch of the Next check.
                        if (str != null && str.length() > 1) {
                            if (str != null && str.startsWith("0")) {
                                str = str.substring(1);
                                tieCOD.setText(str);
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Even an empty listener makes the view clickable, so taps on it are consumed and do not
        // reach views underneath.
        rvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        shipmentType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet receives shipmentP and cannot be dismissed by back or by a touch
                // outside it.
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
        rvMovexS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the row is allowed, gateway is set before the overnight click, so that
                // handler runs with the new value in place. The click also resets the shipment
                // type to overnight on every courier change.
                if (isMovexAllowed) {
                    rvMovexS.setAlpha(1f);
                    rvTraxS.setAlpha(0.4f);
                    rvLepS.setAlpha(0.4f);
                    changeUi("movex");
                    gateway = "7";
                    rvOverNight.performClick();
                } else {
                    // If the row is not yet allowed, a non-cancelable progress dialog covers the
                    // screen while applyForMovex runs.
                    progressDialog.setTitle("Please wait");
                    progressDialog.setMessage("Loading...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    applyForMovex();
                }
            }

        });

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
                if (isPostAllowed) {
                    gateway = "23";
                    changeUi("daewoo");
                    rvOverNight.performClick();
                }else{
                    progressDialog.setTitle(getResources().getString(R.string.please_wait));
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.setCancelable(false);
                    city = Dashboard.getPREF_City(generic_book_a_packet.this);
                    // Removes - + . ^ : , and ' from the address before the shipper is created.
                    // For example, "House 5, St. 3" becomes "House 5 St 3".
                    String noSpecialCharacters = address.replaceAll("[-+.^:,']","");
                    address = noSpecialCharacters;
                    // Creating a shipper is refused when several pickup locations exist, and a
                    // toast is shown instead.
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
                // This row has no allowed flag and always selects gateway "3".
                rvMovexS.setAlpha(0.4f);
                rvTraxS.setAlpha(0.4f);
                rvLepS.setAlpha(1f);
                gateway = "3";
                changeUi("lep");
                rvOverNight.performClick();
            }
        });
        // The origin comes from the city saved in Dashboard preferences, not from any field on
        // this screen.
        stOrigin = Dashboard.getPREF_City(generic_book_a_packet.this);

        tieWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text skips the check and leaves whatever error was last set.
                if (charSequence.length() != 0) {
                    // 31 is the fallback when parsing fails. It is under 100, so text that does
                    // not parse, such as "1.2.3", clears the error instead of setting one. For
                    // example, "150" sets the error and "100" clears it.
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
        // The screen starts on the lep layout, but gateway stays null until a courier row is
        // tapped.
        source = "lep";
        changeUi("lep");
        // The token arrives asynchronously, so token stays null until onSuccess runs.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String s) {
                token = s;
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShiperVisible starts false. So back first returns to the shipper step, and the
                // screen closes only on a press while that step is showing.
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
        Random rand = new Random();
        // Gives the Others category an id that differs per launch, for example "other48213". The
        // bound of 1,000,000,000 keeps the suffix between 0 and 999,999,999.
        int randomId = rand.nextInt(1000000000);
        catModelTemp = new CatModel();
        catModelTemp.setUrl("");
        catModelTemp.setName("Others");
        catModelTemp.setCatId("other" + randomId);
        catModelArrayList.add(catModelTemp);
        // Selected_cat matches the new id, so the product sheet opens with Others already chosen.
        Selected_cat = "other" + randomId;
        textInputEditTextProduct.setText("Others");
        textInputEditTextProduct.setError(null);
        isOtherProductSelected = true;
        // These static fields outlive any one instance of this screen, so they are reset here
        // before use.
        selectedProductModel = new proModelBook();
        isProductSheetOpened = false;
        citiesRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty city list triggers a fetch instead of opening the sheet.
                if (newCityList.size() > 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getCurrentFocus();
                    // When nothing has focus, a throwaway View supplies the window token for
                    // hiding the keyboard.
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
        String number = NewOTPActivity.getPREF_PhoneNumber(generic_book_a_packet.this);
        String name = Dashboard.getPREF_NAME(generic_book_a_packet.this);
        if (name != null) {
            tieShipperName.setText(name);
        }
        // Converts a 12-digit number with country code into local 0-prefixed form
        if (number.length() == 12) {
            // For example, "923001234567" becomes "03001234567". Any other length leaves the field
            // as it was.
            String newNumber = "0" + number.substring(2);
            tieShipperPhone.setText(newNumber);
        }
        proClickRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // proClickRv and productsTil both forward to categoryrv, so every entry point
                // shares its open-sheet guard.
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
        categoryrv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isProductsLoaded) {
                    // Prevents a second sheet from opening on repeated taps. The flag is static
                    // and, within this file, is cleared only in onCreate.
                    if (isProductSheetOpened == false) {
                        productsBottomSheet productsBottomSheet = new productsBottomSheet(generic_book_a_packet.this, db, catModelArrayList, Selected_cat, 1);
                        productsBottomSheet.setCancelable(false);
                        productsBottomSheet.show(getSupportFragmentManager(), "productsBottomSheet");
                        isProductSheetOpened = true;
                    }
                } else {
                    // If products are not loaded yet, the dialog is shown and loading is retried.
                    // isProgressShowing records that the dialog is up.
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.setTitle(getString(R.string.please_wait));
                    progressDialog.show();
                    isProgressShowing = true;
                    loadProducts();
                }
            }

        });
        // Products begin loading as soon as the screen opens. A tap that comes before they arrive
        // goes through the retry path in the categoryrv handler.
        loadProducts();
        btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();
                if (view == null) {
                    view = new View(generic_book_a_packet.this);
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Every input is re-read on each tap, so edits made after a failed attempt are
                // picked up.
                stShipperName = tieShipperName.getText().toString().trim();
                stShipperPhone = tieShipperPhone.getText().toString().trim();
                stProduct = textInputEditTextProduct.getText().toString().trim();
                stWeight = tieWeight.getText().toString().trim();
                stCod = tieCOD.getText().toString().trim();
                stConName = tieConName.getText().toString().trim();
                stSpecial = tieSpecial.getText().toString().trim();
                stAddress = tieAddress.getText().toString().trim();
                // Unlike the other fields this one is not trimmed, so surrounding spaces count
                // toward the 11-character check below.
                stConPhone = tieConPhone.getText().toString();
                stCity = tieCity.getText().toString().trim();
                // When several pickup locations exist, a pickup must be chosen first; after that
                // the chain is the same as in the else branch. Checks run in order and stop at the
                // first failure, so each tap shows at most one field error.
                if (isMultipleFound) {
                    if (selectedPickupId != null && selectedPickupId.length() > 0) {
                        if (stShipperName != null && stShipperName.length() > 0) {
                            if (stShipperPhone != null && stShipperPhone.length() > 0) {
                                // Text containing either literal counts as no product chosen.
                                if (stProduct != null && stProduct.length() > 0 && !stProduct.contains("Product") && !stProduct.contains("پروڈکٹ")) {
                                    if (stWeight != null && stWeight.length() > 0) {
                                        try {
                                            double weight = Double.parseDouble(stWeight);
                                            // Weight must lie in (0, 100]. Only exactly 0 gets its
                                            // own message below.
                                            if (weight > 0 && weight <= 100) {
                                                if (stCod != null && stCod.length() > 0) {
                                                    try {
                                                        double cod = Double.parseDouble(stCod);
                                                        // Outside special mode the COD must be above 0. In
                                                        // special mode any value that parses goes through,
                                                        // including 0.
                                                        if (isSpecial == false) {
                                                            if (cod > 0) {
                                                                if (stConName != null && stConName.length() > 0) {
                                                                    if (stConPhone != null && stConPhone.length() > 0) {
                                                                        // The only accepted form is 11 characters starting
                                                                        // with "03", for example "03001234567".
                                                                        if (stConPhone.startsWith("03")) {
                                                                            if (stConPhone.length() == 11) {
                                                                                if (stCity.length() > 0) {
                                                                                    // The literal "Select City" counts as no city
                                                                                    // chosen.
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
                                                        // A COD that does not parse as a number ends here
                                                        // with only a stack trace.
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    tieCOD.setError("Required");
                                                }
                                            } else {
                                                // Values above 100 already carry the error set by
                                                // the weight watcher.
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
                                                }
                                            } else {
                                                tieCOD.setError("Required");
                                            }
                                        } else {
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
        rvOverland.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stType and selectedType always change together: "1" with OVERNIGHT, "3" with
                // OVERLAND, "2" with DETAIN. The chosen button gets the filled background and
                // white text, and the other two go back to outlined with black text.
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

        stCompanyAddres = Dashboard.getPREF_Address(generic_book_a_packet.this);

    }

}
