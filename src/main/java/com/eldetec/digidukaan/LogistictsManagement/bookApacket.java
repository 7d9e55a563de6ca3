/*
 * Runs a two-step courier booking screen and posts the finished booking to one of several courier
 * gateways. The "source" intent extra picks the gateway id and endpoint. The product picker loads
 * from the business's Firestore products, and the city list loads from the server for the current
 * shipment type and gateway. Step one collects shipper, product, weight and COD; step two collects
 * consignee details, then generateSummery opens a summary bottom sheet and PlaceOrder sends the
 * POST. The flags isShiperVisible and isAlreadyRunning track which step is showing and block the
 * Next button while a summary or booking is in progress.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.ProductsBookApacketAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.BottomSheetForBookPacket;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.productsBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.citiesList.CitiesListFragment;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.CatModel;
import com.eldetec.digidukaan.model.DropOffModel;
import com.eldetec.digidukaan.model.proModelBook;
import com.eldetec.digidukaan.model.productNewMarketinModel;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class bookApacket extends ParentClass implements AdapterView.OnItemSelectedListener {
    /**
     * City names from the latest cities load, rebuilt as an array when the last entry is parsed;
     * positions match cityId, so items[i] and cityId.get(i) describe the same city.
     */
    String[] items;
    /**
     * Set to true when the summary sheet opens; Next clicks do nothing while it is true.
     * PlaceOrder's response branches and closeBottomSheetCheck set it back to false.
     */
    boolean isAlreadyRunning = false;
    TextView tvDetain, tvOverland, tvOvernight;
    TextInputEditText tieProductName;
    TextInputEditText tieShipperName, tieShipperPhone, tieWeight, tieCOD, tieConName, tieCity, tieConPhone, tieSpecial, tieAddress;
    ImageView arrowCat;
    ImageButton back;
    /**
     * True while step one (shipper info) is showing; back navigation and the Next button both
     * branch on it.
     */
    boolean isShiperVisible = true;
    String stShipperName, stShipperPhone, stWeight, stCod, stConName, stConPhone, stCity, stSpecial, stAddress, stCityId;
    Button btnNext;
    Button btnGen;
    Spinner sp;
    RadioGroup rb;
    RadioButton rbTr, rbLp;
    LinearLayout lrShipperInfo, lrConInfo;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();

    String stStoreName;
    String store_url;
    RelativeLayout categoryrv, citiesRv;
    ProgressDialog progressDialog;

    ProductsBookApacketAdapter adapter1;

    TextInputLayout productsTil;
    public TextInputEditText textInputEditTextProduct;
    RelativeLayout proClickRv, rvOverNight, rvDetained, rvOverland;

    /**
     * Public static, so the product chosen in the product sheet is visible without an instance;
     * PlaceOrder reads its name, ids and image URL unless isOtherProductSelected is true.
     */
    public static proModelBook selectedProductModel = new proModelBook();
    public String Selected_cat = "";
    /**
     * Keeps the product sheet from being shown twice; set when the sheet is shown and cleared in
     * closeBottomSheetCheck.
     */
    public static boolean isProductSheetOpened = false;
    boolean isProgressShowing;
    /**
     * When true, PlaceOrder sends the typed product text as product_name and leaves the product
     * id, category id and image fields empty.
     */
    public static boolean isOtherProductSelected = false;
    RelativeLayout rvLep, rlMovex, rvTrax, rvSwyft, rvCall;
    String source, bookPaketApi;
    /**
     * Gateway id sent with the cities query and the booking; onCreate replaces it from the source
     * extra, with "3" as the fallback.
     */
    String gateway = "3";
    /**
     * Shipment type code: "1" overnight, "2" detain, "3" overland, kept in step with selectedType
     * by the three type buttons.
     */
    String stType = "1";
    ArrayList<DropOffModel> dropOffModels = new ArrayList<>();
    String stOrigin, stProduct, stSpecialInstructions, stLink, stName, stMrp, stSrp, stUrl, stImage, stData, selectedType = "OVERNIGHT", stDetail;
    ArrayList<String> citiesList = new ArrayList<>();
    ArrayList<String> cityId = new ArrayList<>();
    ArrayList<String> nameList = new ArrayList<>();
    ArrayList<String> InventoryList = new ArrayList<>();
    ArrayList<String> detailsList = new ArrayList<>();
    ArrayList<String> urlList = new ArrayList<>();
    ArrayList<String> selected = new ArrayList<>();
    ArrayList<String> itemList1 = new ArrayList<>();
    ArrayList<String> idLists = new ArrayList<>();
    ArrayList<String> status = new ArrayList<>();
    ArrayList<String> priceList = new ArrayList<>();
    ArrayList<String> MarketList = new ArrayList<>();
    int minCod;
    boolean isProductsLoaded = false;
    boolean isConVisible;
    String barcode_img;
    String loadSheetId, pdf_link;
    ImageView imageView;
    TextView productName;
    RelativeLayout productRvPop;


    /**
     * Same stepping as the back button. On step one the activity closes; on step two it returns to
     * the shipper panel and restores the Next label.
     */
    @Override
    public void onBackPressed() {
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
     * Firebase Cloud Messaging token, filled in asynchronously from onCreate; PlaceOrder sends an
     * empty string if it has not arrived yet.
     */
    String token;
    String trackingNumber;

    ArrayList<productNewMarketinModel> allProducts = new ArrayList<>();
    ArrayList<CatModel> catModelArrayList = new ArrayList<>();
    RecyclerView rcv;

    /**
     * Binds the views, picks the gateway from the intent, pre-fills the shipper fields from stored
     * preferences and wires every click handler. Products start loading right away, and the final
     * overnight performClick sets the default shipment type and triggers the first cities load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_apacket);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        tieShipperName = findViewById(R.id.tieShipperName);
        tieShipperPhone = findViewById(R.id.tieShipperPhone);
        tieWeight = findViewById(R.id.tieWeight);
        tieCOD = findViewById(R.id.tieCOD);
        tieConName = findViewById(R.id.tieConName);
        tieCity = findViewById(R.id.txInput1);
        tieConPhone = findViewById(R.id.tieConPhone);
        tieSpecial = findViewById(R.id.tieSpecial);
        rvLep = findViewById(R.id.rvLep);
        rlMovex = findViewById(R.id.rvMovex);
        rvTrax = findViewById(R.id.rvTrax);
        back = findViewById(R.id.back);
        rvSwyft = findViewById(R.id.rvSwyft);
        rvCall = findViewById(R.id.rvCall);
        back = findViewById(R.id.back);

        stOrigin = Dashboard.getPREF_City(this);
        tieWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() != 0) {
                    // Starts above the 30 kg cap, so text that does not parse (for example a lone
                    // ".") is treated as too heavy and replaced with "30".
                    float weight = 31;
                    try {
                        weight = Float.parseFloat(charSequence.toString());
                    } catch (Exception e) {

                    }
                    // setText("30") fires this watcher again with "30", which is not greater than
                    // 30, so the error is cleared and the loop ends. Example: typing "45" leaves
                    // the field showing "30" and shows the toast.
                    if (weight > 30) {
                        tieWeight.setText("30");
                        Toast.makeText(bookApacket.this, "Weight cannot be greater than 30kg", Toast.LENGTH_LONG).show();
                    } else {
                        tieWeight.setError(null);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Each source value sets the gateway id and booking endpoint and shows only that courier's
        // logo panel. A null or unknown source falls through to gateway "3".
        source = getIntent().getStringExtra("source");
        if (source != null && source.equals("trax")) {
            gateway = "5";
            bookPaketApi = " https://shop-api.example/api/trax/book_packet";
            rvLep.setVisibility(View.GONE);
            rvTrax.setVisibility(View.VISIBLE);
            rlMovex.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);

        } else if (source != null && source.equals("movex")) {
            gateway = "7";
            bookPaketApi = " https://shop-api.example/api/movex/book_packet";
            rlMovex.setVisibility(View.VISIBLE);
            rvTrax.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
        } else if (source != null && source.equals("swyft")) {
            gateway = "9";
            bookPaketApi = " https://shop-api.example/api/swyft/book_packet";
            rvSwyft.setVisibility(View.VISIBLE);
            rlMovex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
        } else if (source != null && source.equals("call")) {
            gateway = "11";
            bookPaketApi = " https://shop-api.example/api/call_courier/book_packet";
            rvSwyft.setVisibility(View.GONE);
            rlMovex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvCall.setVisibility(View.VISIBLE);
        } else {
            rvSwyft.setVisibility(View.GONE);
            rvLep.setVisibility(View.VISIBLE);
            rvTrax.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            gateway = "3";
            bookPaketApi = " https://shop-api.example/api/courier/leopardBookOrder";
            rlMovex.setVisibility(View.GONE);
        }
        // The fetch is asynchronous; the token field stays null until the success listener runs.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> {
                    this.token = token;
                });
        // The on-screen back button repeats onBackPressed's step logic, without the spinner
        // handling.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        citiesRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once cities have loaded, the keyboard is hidden and the city list fragment is
                // shown. If the list is still empty, the tap starts another load instead of
                // opening an empty picker.
                if (citiesList.size() > 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    //Find the currently focused view, so we can grab the correct window token from it.
                    View view1 = getCurrentFocus();
                    //If no view currently has focus, create a new one, just so we can grab a window token from it
                    if (view1 == null) {
                        view1 = new View(bookApacket.this);
                    }
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    CitiesListFragment fragment = new CitiesListFragment(bookApacket.this, citiesList, idLists, 0);
                    fragment.show(getSupportFragmentManager(), "citiesListFragment");

                } else {
                    loadRequestedCities();
                }
            }
        });

        // The stored phone number also serves as the business key in loadProducts and as the
        // seller number in PlaceOrder.
        String pNumber = NewOTPActivity.getPREF_PhoneNumber(this);

        String name = Dashboard.getPREF_NAME(this);
        if (name != null) {
            tieShipperName.setText(name);

        }

        // A 12-character number loses its first two characters and gains a leading "0", giving the
        // 11-character form that starts with "0". Any other length leaves the shipper phone field
        // empty.
        if (pNumber.length() == 12) {
            pNumber = pNumber.substring(2);
            pNumber = "0" + pNumber;
            tieShipperPhone.setText(pNumber);
        }

        // The product row and the product text layout both forward to categoryrv, so every product
        // tap goes through one handler.
        proClickRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryrv.performClick();
            }
        });
        rcv = findViewById(R.id.rcv);
        LinearLayoutManager lManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv.setLayoutManager(lManager);


        productsTil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryrv.performClick();
            }
        });

        categoryrv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If products are not loaded yet, a progress dialog is shown and isProgressShowing
                // is set. When loadProducts finishes, it sees that flag, dismisses the dialog and
                // clicks categoryrv again, which then opens the sheet.
                if (isProductsLoaded) {
                    if (!isProductSheetOpened) {
                        productsBottomSheet productsBottomSheet = new productsBottomSheet(bookApacket.this, db, catModelArrayList, Selected_cat, 0);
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
        // The first load starts without a dialog; isProgressShowing stays false, so finishing it
        // does not open the product sheet.
        loadProducts();

        btnNext = findViewById(R.id.btnNext);


        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while a summary sheet or booking is in progress.
                if (!isAlreadyRunning){
                    InputMethodManager imm = (InputMethodManager) bookApacket.this.
                            getSystemService(Context.INPUT_METHOD_SERVICE);
//Find the currently focused view, so we can grab the correct window token from it.
                    View view1 = bookApacket.this.getCurrentFocus();
//If no view currently has focus, create a new one, just so we can grab a window token from it
                    if (view1 == null) {
                        view1 = new View(bookApacket.this);
                    }
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);

                    stShipperName = tieShipperName.getText().toString().trim();
                    stShipperPhone = tieShipperPhone.getText().toString().trim();
                    stProduct = textInputEditTextProduct.getText().toString().trim();
                    stWeight = tieWeight.getText().toString().trim();
                    stCod = tieCOD.getText().toString().trim();
                    stConName = tieConName.getText().toString().trim();
                    stSpecial = tieSpecial.getText().toString().trim();
                    stAddress = tieAddress.getText().toString().trim();
                    // Unlike the other fields, the consignee phone is not trimmed, so surrounding
                    // spaces count toward the 11-character check below.
                    stConPhone = tieConPhone.getText().toString();
                    stCity = tieCity.getText().toString().trim();
                    // Step one checks name, phone, product, weight and COD in that order. Only the
                    // first failing field gets an error, and only a full pass switches to the
                    // consignee panel.
                    if (isShiperVisible) {
                        if (stShipperName != null && stShipperName.length() > 0) {
                            if (stShipperPhone != null && stShipperPhone.length() > 0) {
                                // The product field is rejected while it still contains either
                                // placeholder word checked here, so the untouched default label
                                // does not count as a product.
                                if (stProduct != null && stProduct.length() > 0 && !stProduct.contains("Product") && !stProduct.contains("پروڈکٹ")) {

                                    if (stWeight != null && stWeight.length() > 0) {
                                        // A weight that does not parse as a number throws and the
                                        // exception is only printed; a COD that does not parse
                                        // gets a field error. The form stays on step one.
                                        try {
                                            // Weight and COD must both parse to a number above
                                            // zero. Example: weight "2.5" with COD "0" stays on
                                            // step one with "COD cannot be 0".
                                            if (Double.parseDouble(stWeight) > 0) {
                                                if (stCod != null && stCod.length() > 0) {
                                                    try {
                                                        if (Double.parseDouble(stCod) > 0) {
                                                            lrConInfo.setVisibility(View.VISIBLE);
                                                            lrShipperInfo.setVisibility(View.GONE);
                                                            isConVisible = true;
                                                            isShiperVisible = false;
                                                            btnNext.setText(R.string.gSumry);

                                                        } else {
                                                            tieCOD.setError("COD cannot be 0");

                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        tieCOD.setError(getString(R.string.valid));
                                                    }
                                                } else {
                                                    tieCOD.setError("Required");

                                                }
                                            } else {
                                                tieWeight.setError("Weight cannot be 0");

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
                        // Step two checks consignee name, phone, city, address and product in
                        // order. The summary opens only when every check passes.
                        btnNext.setText(R.string.gSumry);
                        if (stConName != null && stConName.length() > 0) {

                            if (stConPhone != null && stConPhone.length() > 0) {
                                // The consignee phone must start with "03" and be exactly 11
                                // characters, for example 03 followed by nine digits.
                                if (stConPhone.startsWith("03")) {
                                    if (stConPhone.length() == 11) {
                                        if (stCity.length() > 0) {
                                            // "Select City" is the text loadRequestedCities puts
                                            // in the field, so matching it means no city has been
                                            // picked since the last reload.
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
                }

            }
        });
        // Each shipment-type button updates stType and selectedType, restyles the three buttons
        // and reloads the city list, because the cities query depends on the shipment type.
        rvOverland.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
        // Programmatically selects overnight, which also runs the first loadRequestedCities for
        // the chosen gateway.
        rvOverNight.performClick();
    }

    /**
     * Blocks further Next clicks and opens the booking summary sheet with the gateway, COD, city,
     * origin, shipment type, sender number, city id and weight from the form. minCod is reset to 0
     * first and passed along.
     */
    private void generateSummery() {
        isAlreadyRunning = true;
        minCod = 0;
        String senderNumber = NewOTPActivity.getPREF_PhoneNumber(this);
        BottomSheetForBookPacket fragment = new BottomSheetForBookPacket(gateway, bookApacket.this, stCod, false, stCity, minCod, stOrigin, "", stType, senderNumber, stCityId, stWeight, 0, false);
        fragment.show(getSupportFragmentManager(), "BottomSheetForBookPacket");
    }

    /**
     * Sends the booking as a form-encoded POST to the endpoint chosen in onCreate. It first checks
     * connectivity and that a city preference is stored; either failure clears isAlreadyRunning
     * and shows a toast without sending.
     */
    public void PlaceOrder() {
        // This local dialog shadows the activity's progressDialog field, so the product-loading
        // dialog is not affected.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.requestingLogisticts));
        progressDialog.setCancelable(false);
        String stCompanyAddres = Dashboard.getPREF_Address(this);
        // The special instructions are re-read here, so edits made after the Next click are
        // included in the booking.
        stSpecial = tieSpecial.getText().toString();

        stStoreName = Dashboard.getPREF_NAME(this);
        String storeNumber = NewOTPActivity.getPREF_PhoneNumber(this);
        Dashboard.getPREF_City(this);

        if (isOnline()) {
            progressDialog.show();
            Dashboard.getPREF_BankInfoExists(this);
            String city = Dashboard.getPREF_City(this);
            // An empty stored city stops the booking before any request is made.
            if (city.length() > 0) {
                city.toLowerCase();

                progressDialog.show();
                StringRequest sr = new StringRequest(Request.Method.POST, bookPaketApi, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String result = response.toString();
                        trackingNumber = "";
                        // The status is found by a substring search of the raw body, so "200"
                        // anywhere in the text selects the success branch. "401" is checked only
                        // when "200" is absent.
                        if (result.contains("200")) {
                            isAlreadyRunning=false;
                            progressDialog.dismiss();
                            Dialog dialog = new Dialog(bookApacket.this);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.order_placed_succ);
                            dialog.setCancelable(false);
                            dialog.show();
                            ImageButton close = dialog.findViewById(R.id.close);
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    // Closing the success dialog restarts this activity with the
                                    // same source and finishes the current one, which leaves a
                                    // blank form for the same courier.
                                    Intent in = new Intent(bookApacket.this, bookApacket.class);
                                    in.putExtra("source", source);
                                    bookApacket.this.startActivity(in);
                                    finish();
                                }
                            });

                        } else if (result.contains("401")) {
                            isAlreadyRunning=false;
                            progressDialog.dismiss();
                        } else {
                            Toast.makeText(bookApacket.this, "" + result.toString(), Toast.LENGTH_LONG).show();
                            String phoneNumberSent = NewOTPActivity.getPREF_PhoneNumber(bookApacket.this);
                            Dashboard.dashboardCreateEvent("Order req failed", phoneNumberSent, bookApacket.this);
                            isAlreadyRunning=false;
                            progressDialog.dismiss();

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Unlike the response branches, this path does not clear isAlreadyRunning.
                        // The flag stays set until another path, such as closeBottomSheetCheck,
                        // clears it.
                        progressDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Toast.makeText(bookApacket.this, "" + volleyError.getMessage(), Toast.LENGTH_LONG).show();
                                    String phoneNumberSent = NewOTPActivity.getPREF_PhoneNumber(bookApacket.this);
                                    Dashboard.dashboardCreateEvent("Order req failed server error", phoneNumberSent, bookApacket.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                    }
                }) {
                    // Volley calls this when it builds the request body, so the values sent are
                    // the fields as they stand at that moment.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("gateway_id", gateway);
                        params.put("seller_number", storeNumber);
                        params.put("origin", stOrigin);
                        params.put("buyer_number", stConPhone);
                        params.put("buyer_number_2", "");
                        params.put("buyer_name", stConName);
                        params.put("buyer_address", stAddress);
                        // The server city id is preferred, and the typed city name is sent only
                        // when no id has been set.
                        if (stCityId != null && stCityId.length() > 0) {
                            params.put("buyer_city", stCityId);
                        } else {
                            params.put("buyer_city", stCity);

                        }
                        params.put("piece", "1");
                        params.put("weight", stWeight);
                        params.put("amount", stCod);
                        params.put("special_instruction", stSpecial);
                        // A typed "other" product sends its text and empty ids. Otherwise every
                        // product field comes from the static selectedProductModel.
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

                        params.put("store_url", store_url);
                        // Sends an empty string when the messaging token has not arrived yet.
                        params.put("fcm", token != null ? token : "");
                        params.put("source", "android");
                        params.put("shipment_type", stType);
                        params.put("shipper_address", stCompanyAddres);
                        params.put("shipper_name", stShipperName);
                        params.put("shipper_phone", stShipperPhone);


                        return params;
                    }
                };
                RequestQueue requestNotification = MyApplication.getRequestQueue(getApplicationContext());
                // 20-second timeout, zero retries and backoff multiplier 1, so the booking POST is
                // attempted once.
                sr.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
                sr.setShouldCache(false);
                requestNotification.add(sr);
            } else {
                isAlreadyRunning = false;
                progressDialog.dismiss();
                Toast.makeText(bookApacket.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }

        } else {
            isAlreadyRunning = false;
            Toast.makeText(bookApacket.this, "Please connect to internet and try again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Resets the city field and replaces both city lists with new objects, then requests the
     * cities for the current shipment type and gateway. Repeated taps on the type buttons can
     * leave several requests in flight.
     */
    private void loadRequestedCities() {
        // The field returns to "Select City" and stCity is cleared, so step two rejects the old
        // city until a new one is picked.
        tieCity.setText("Select City");
        stCity = null;
        citiesList.clear();
        cityId.clear();
        citiesList = new ArrayList<>();
        cityId = new ArrayList<>();
        // Holds the list created by this call. A later call replaces citiesList with a new object,
        // so this call's response can tell it is outdated.
        final ArrayList<String> requestedCities = citiesList;
        items = null;
        String requestUrl1 = " https://shop-api.example/api/leopard_courier/leopard_cities?shipment_type=" + selectedType + "&gateway_id=" + gateway;
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, requestUrl1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Drops a response from an older request. Example: tapping Overland and
                        // then Detain quickly replaces the list, so the Overland reply returns
                        // here without adding its cities.
                        if (requestedCities != citiesList) {
                            return;
                        }
                        // A body that does not contain "200" is reported as "No City Found", and
                        // the lists stay empty.
                        if (response.contains("200")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray data = jsonObject.getJSONArray("data");
                                if (data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject obj = data.getJSONObject(i);
                                        citiesList.add((String) obj.get("city_name"));
                                        // The city_id value is cast to int, so a non-integer id
                                        // throws and is reported by the catch below as a cities
                                        // list error.
                                        cityId.add(String.valueOf((int) obj.get("city_id")));
                                        // items is built only after the last entry is parsed. An
                                        // empty data array leaves items null and citiesList empty.
                                        if (i == data.length() - 1) {
                                            items = citiesList.toArray(new String[citiesList.size()]);
                                        }
                                    }


                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(bookApacket.this, "Cities List Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(bookApacket.this, "No City Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(bookApacket.this, error.toString(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            // Sends an empty header map.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;


            }


        };

        RequestQueue requestQueue1 = MyApplication.getRequestQueue(getApplicationContext());
        // 150-second timeout and zero retries for the cities request.
        stringRequest1.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 1f));
        stringRequest1.setShouldCache(false);
        requestQueue1.add(stringRequest1);

    }

    /**
     * Queries the business's products with status "0", newest first by created_at, and turns each
     * into a CatModel for the product sheet. It marks products as loaded and, if a tap is waiting,
     * dismisses the dialog and re-clicks categoryrv to open the sheet.
     */
    private void loadProducts() {
        new ProgressDialog(this);

        // These lists are cleared before each load; catModelArrayList is cleared when a load
        // completes, so it holds only that load's CatModels.
        idLists.clear();
        nameList.clear();
        status.clear();
        priceList.clear();
        urlList.clear();
        InventoryList.clear();
        MarketList.clear();
        store_url = Dashboard.getPREF_Url(this);
        String senderNumber;
        senderNumber = NewOTPActivity.getPREF_PhoneNumber(getApplicationContext());
        db.document("Business/" + senderNumber + "/categories/" + "categoriesDocument");
        Dashboard.getPREF_FirstProduct(this.getApplicationContext());

        db.collection("Business/" + senderNumber + "/products/").whereEqualTo("status", "0").orderBy("created_at", Query.Direction.DESCENDING).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // Cleared only after a successful query, so the previous CatModels
                            // stay in place if the query fails.
                            catModelArrayList.clear();
                            List<String> strings = new ArrayList<>();
                            List<HashMap<String, Object>> mapArrayList = new ArrayList<>();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                strings.add(document.getId());
                                // idLists receives document ids in the same order as mapArrayList,
                                // so idLists.get(i) below is the id of the i-th map.
                                idLists.add(document.getId());
                                mapArrayList.add((HashMap<String, Object>) document.getData());
                            }
                            Log.d(AppSignatureHashHelper.TAG, strings.toString());

                            if (mapArrayList.size() > 0) {
                                int len = mapArrayList.size();
                                for (int i = 0; i < len; i++) {

                                    String status1 = (String) mapArrayList.get(i).get("status");
                                    String catId = (String) mapArrayList.get(i).get("categories");
                                    // Documents without a string status get no CatModel, but the
                                    // index still advances, so ids and maps stay aligned.
                                    if (status1 != null) {
                                        CatModel catModel = new CatModel();
                                        catModel.setCatId(idLists.get(i));
                                        catModel.setName((String) mapArrayList.get(i).get("name"));
                                        // The urls value is turned into its string form and only
                                        // the first entry is kept. Example: "[a.jpg, b.jpg]"
                                        // splits to "[a.jpg", and removing the brackets gives
                                        // "a.jpg".
                                        String urls = mapArrayList.get(i).get("urls") != null ? mapArrayList.get(i).get("urls").toString() : null;
                                        if (urls != null) {
                                            String[] urlsCut = urls.split(",");
                                            String url = urlsCut[0];
                                            url = url.replace("[", "");
                                            url = url.replace("]", "");
                                            catModel.setUrl(url);

                                        }
                                        catModel.setCategoryId(catId);
                                        catModelArrayList.add(catModel);
                                        new CatModel();
                                    }
                                    // The loaded flag and the reopen click run once, on the last
                                    // document, after every CatModel has been added.
                                    if (i == len - 1) {

                                        isProductsLoaded = true;
                                        if (isProgressShowing) {
                                            isProgressShowing = false;
                                            progressDialog.dismiss();
                                            categoryrv.performClick();
                                        }


                                    }
                                }
                            } else {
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

    /**
     * Position 0 is ignored. Any other position takes its name from items and its id from cityId
     * at the same index, then hides the spinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (i != 0) {
            String selectedItem = items[i];

            tieCity.setError(null);
            tieCity.setText(selectedItem);
            stCityId = cityId.get(i);
            sp.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        sp.setVisibility(View.GONE);
    }

    /**
     * Clears both guard flags, so the product sheet can be opened again and the Next button
     * responds again.
     */
    public void closeBottomSheetCheck() {
        isProductSheetOpened = false;
        isAlreadyRunning = false;
    }

    /**
     * Sets the city field and stCityId from the same index in items and cityId. Unlike
     * onItemSelected, position 0 is accepted and the spinner is not touched.
     */
    public void setSelectedCity(int i) {
        String selectedItem = items[i];
        tieCity.setError(null);
        tieCity.setText(selectedItem);
        stCityId = cityId.get(i);
    }
}
