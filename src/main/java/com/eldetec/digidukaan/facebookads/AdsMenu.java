/*
 * Screen where a shop owner builds a paid carousel ad from their own products. The form collects a
 * title, a description, an optional audience interest, a three- or five-day package and at least
 * two products, each with a photo taken by the camera. loadRates must answer first, because it
 * fills the access token, campaign, ad account, page and package charges that the searches, the
 * summary sheet and the Graph calls read from fields. Save checks the form and opens the summary
 * sheet; startAdOperation then runs a chain on worker threads: wallet payment and ad set in
 * adCreationClass, image hashes in ImageIm, creative and ad in scheduleAd, and finally saveAd
 * writes the record to Firestore and closes the screen. The stages pass results only through
 * activity fields such as trxId, adSetId, startDate and each product's image hash, so their order
 * matters.
 */
package com.eldetec.digidukaan.facebookads;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFormatException;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.MarketingProductSelectionAdapter;
import com.eldetec.digidukaan.Adapters.citiesListAdapter;
import com.eldetec.digidukaan.Adapters.citiesMarketingAdapter;
import com.eldetec.digidukaan.Adapters.interestsAdapter;
import com.eldetec.digidukaan.Adapters.marketingitemAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.ProductSelection;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.facebookads.fragments.AdsInfo;
import com.eldetec.digidukaan.facebookads.fragments.AdsProvisionalSummery;
import com.eldetec.digidukaan.facebookads.fragments.AdsTime;
import com.eldetec.digidukaan.facebookads.fragments.AdsType;
import com.eldetec.digidukaan.facebookads.fragments.bottomSheet.adSummeryBottomSheet;
import com.eldetec.digidukaan.interfaces.callInterface;
import com.eldetec.digidukaan.interfaces.cat_select_interface;
import com.eldetec.digidukaan.interfaces.itemClickInterface;
import com.eldetec.digidukaan.interfaces.productsItemsButtons;
import com.eldetec.digidukaan.model.CatModel;
import com.eldetec.digidukaan.model.citiesModel;
import com.eldetec.digidukaan.model.productNewMarketinModel;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsMenu extends ParentClass {
    /**
     * Static, so the list outlives a single screen and is shared by every instance; onCreate
     * empties it so a new screen starts with no picked cities.
     */
    public static ArrayList<Integer> selectedCities = new ArrayList<>();
    /**
     * Serves as the request code for both the permission prompt and the camera activity;
     * onRequestPermissionsResult and onActivityResult each compare against it, and they stay apart
     * only because they arrive through different callbacks.
     */
    private static int PERMISSION_ALL = 1;
    TextView Mrp;
    RadioButton RadioButtonWhole;
    TextView Srp;
    /**
     * Filled by loadRates from the marketing settings document and null until that read succeeds;
     * the interest search and every graph call append it to their requests.
     */
    String access_token;
    String actualAmount3days;
    String actualAmount7days;
    String actualRate;
    Button adProduct;
    /**
     * Id of the ad set made by uploadAdsets; scheduleAd places the ad in it and saveAd stores it
     * under the record's "id" key.
     */
    String adSetId;
    /**
     * Ad account number that graph puts after "act_" in each edge path, so with "123" an adsets
     * call posts to act_123/adsets.
     */
    String ad_account_id;
    /**
     * Set by scheduleAd from the creative's answer and written by saveAd under "ad_creative".
     */
    String ad_creative_id;
    MarketingProductSelectionAdapter adapter1;
    TextView addImageError;
    Button addNewProduct;
    AdsInfo adsInfo;
    AdsProvisionalSummery adsProvisionalSummery;
    AdsTime adsTime;
    AdsType adsType;
    RadioButton all;
    ImageButton back;
    adSummeryBottomSheet bottomSheet;
    Button btn20;
    Button btn30;
    Button btn3days;
    Button btn40;
    Button btn50;
    Button btn7days;
    RelativeLayout btnAddProduct;
    Button btnNext;
    Button btnPlace;
    /**
     * Campaign that uploadAdsets attaches the new ad set to; filled by loadRates.
     */
    String campaign_id;
    CheckBox checkbox;
    String city;
    ImageView close;
    Dialog dialog;
    String displayAmount3days;
    String displayAmount7days;
    /**
     * Per-day price as text from the settings document; loadRates multiplies it by 3 and by 5 for
     * the two package buttons.
     */
    String displayRate;
    EditText edCity;
    /**
     * endDate and startDate hold "yyyy-MM-dd" text set by showBottomSheet; uploadAdsets sends them
     * as end_time and start_time and saveAd stores them, so the sheet must have been built before
     * an ad is created.
     */
    String endDate;
    RelativeLayout firstRv;
    RelativeLayout hrvRV;
    /**
     * Shared file slot: takePicture creates the camera's output file here and onActivityResult
     * hands it to the product at imageIndex, while ImageIm later points it at each product's file
     * in turn as it uploads.
     */
    File imageFile;
    ImageView imageView;
    ImageView imageView1;
    ImageView imvTemp;
    /**
     * Id of the picked audience interest; null makes uploadAdsets send no interest targeting.
     * Typing in the interest field clears it and picking a suggestion sets it.
     */
    String interestID;
    TextView inventoryTx;
    /**
     * True while the product list is open; onResume uses it to click btnAddProduct again, so
     * coming back from ProductSelection reloads the list.
     */
    boolean isLoadProductCLicked;
    /**
     * Tells the back handling whether the product list is on screen; when true, back returns to
     * the form instead of closing.
     */
    boolean isProductsVisible;
    Long last_id;
    LinearLayout lrInput;
    marketingitemAdapter marketingItemAdapter;
    RelativeLayout noproductFound;
    /**
     * Page the carousel creative is published on; filled by loadRates and read by scheduleAd.
     */
    String page_id;
    /**
     * Service charges of the 3-day and 5-day packages, both from loadRates; showBottomSheet passes
     * the one that matches stDuration.
     */
    String pkg1_sc;
    String pkg2_sc;
    TextView productName;
    RelativeLayout productRv;
    /**
     * Progress dialog of the ad creation chain; startAdOperation replaces it, and the worker
     * stages then change its message and dismiss it through this field.
     */
    ProgressDialog progressDialog;
    /**
     * Built in onResume, shown when the product list opens, and dismissed by loadProducts on every
     * outcome of its query or cached path.
     */
    ProgressDialog progressDialogStart;
    RadioGroup radioGroupLocation;
    RadioGroup radioGroupType;
    RecyclerView rcv;
    RecyclerView rcv1;
    RecyclerView rcvCities;
    RecyclerView rcvInterest;
    RadioButton rdWholePak;
    RadioGroup rgGender;
    RelativeLayout rvLoad;
    RelativeLayout rvLoadCity;
    Button save;
    TextInputEditText searchBar;
    String selectedCity;
    String selectedCityId;
    String selectedInterest;
    String selectedProduct;
    RadioButton specificC;
    String stAgeGroup;
    String stBody;
    /**
     * Amount charged for the ad, given to startAdOperation; sent to the wallet as requestedAmount
     * and saved as the record's cost.
     */
    String stCharges;
    String stData;
    String stDesc;
    String stDetail;
    String stImage;
    String stLink;
    String stMrp;
    String stName;
    String stRemainig;
    String stSrp;
    String stTitle;
    String stUrl;
    String startDate;
    TextView storeName;
    RelativeLayout storeRv;
    String store_url;
    TextView tBody;
    TextView tTitle;
    LinearLayout textBody;
    TextInputLayout tilCity;
    TextInputEditText tivInterest;
    TextInputEditText tvDesc;
    TextView tvNo;
    TextInputEditText tvTitle;
    TextView url;
    ViewPager viewPager;
    /**
     * Check flag of the save button: 0 means no selected product has lacked an image file so far
     * during the current press, 1 that one has.
     */
    int error = 0;
    /**
     * The shop's products as picker rows, built from the Firestore query and reused on later loads
     * while isProductsLoaded stays true; previewProduct indexes into it.
     */
    ArrayList<productNewMarketinModel> allProducts = new ArrayList<>();
    int currentPosition = 0;
    String stLocation = "1";
    String specificCity = "";
    ArrayList<String> temNameList = new ArrayList<>();
    ArrayList<String> temInventoryList = new ArrayList<>();
    ArrayList<String> temdetailsList = new ArrayList<>();
    List<String> ColorList = new ArrayList<>();
    ArrayList<String> temUrlList = new ArrayList<>();
    ArrayList<String> temItemList1 = new ArrayList<>();
    ArrayList<String> temidLists = new ArrayList<>();
    ArrayList<String> temStatus = new ArrayList<>();
    ArrayList<String> temPriceList = new ArrayList<>();
    ArrayList<String> temMarketList = new ArrayList<>();
    List<String> arr = new ArrayList<>();
    boolean citySearch = true;
    ArrayList<String> interestedC = new ArrayList<>();
    ArrayList<citiesModel> arrayList = new ArrayList<>();
    String stType = "1";
    String stAud = "20 +";
    String stGender = "0";
    /**
     * Package choice: "1" is the 3-day package and "2" the 5-day one. It decides the end date, the
     * budget, the service charges passed to the sheet and the duration saved with the ad.
     */
    String stDuration = "1";
    /**
     * Fixed balance text handed to the summary sheet; nothing in this class changes it.
     */
    String stBalance = "Rs.1,00,000";
    boolean isProductSelected = false;
    /**
     * Position in selectedProducts of the product waiting for a photo; set by adImage and read
     * when the camera returns.
     */
    int imageIndex = 0;
    /**
     * Both permissions must be granted before the camera is started; they are asked for together.
     */
    private String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Parallel lists in which one index means the same product in each; the share callbacks and
     * searchPro read them position by position, and loadProducts clears most of them and fills
     * idLists.
     */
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
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Set as soon as the Firestore query starts; while true, loadProducts rebuilds the picker from
     * allProducts without querying. The new-product button clears it so the next load fetches
     * again.
     */
    boolean isProductsLoaded = false;
    /**
     * Results of the latest interest search; a tapped position indexes into this list, which is
     * cleared and refilled only when an answer holds a "data" list.
     */
    ArrayList<CatModel> interestsModelArrayLis = new ArrayList<>();
    ArrayList<CatModel> citiesList = new ArrayList<>();
    /**
     * One-shot switch: false makes the interest watcher skip the next text change, which is the
     * name written in when a suggestion is picked.
     */
    boolean search = true;
    /**
     * Products chosen for the ad, each later carrying its photo file and image hash. The save
     * button needs at least two, ImageIm uploads only for two to five, and addProductForMarketing
     * enables the add button only in that range.
     */
    ArrayList<productNewMarketinModel> selectedProducts = new ArrayList<>();
    /**
     * Set by uploadAdsets once the ad set id is known; adCreationClass.onPostExecute moves on to
     * the image upload only when it is true.
     */
    boolean adSetCreated = false;
    /** The wallet's transaction id of the ad's package (the ad's record keeps it for a refund). */
    String trxId;

    /**
     * The start dialog is built on each resume when online, and always on the first. Rates are loaded only with a
     * connection. Offline, the user just gets a toast and the package buttons keep their previous
     * labels.
     */
    @Override
    protected void onResume() {
        if (this.progressDialogStart == null || isOnline()) {
            // Not cancelable, so the user cannot dismiss it while the product query is running;
            // loadProducts closes it.
            this.progressDialogStart = new ProgressDialog(this);
            this.progressDialogStart.setCancelable(false);
            this.progressDialogStart.setMessage(getResources().getString(R.string.loading));
            this.progressDialogStart.setTitle(getResources().getString(R.string.please_wait__));
        }
        // Hides the keyboard; when no view has focus, a new unattached View stands in so the call
        // still has a view to take a token from.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (focusView == null) {
            focusView = new View(this);
        }
        inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        if (isOnline()) {
            loadRates();
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
        // If the user left with the product list open, for example to add a product in
        // ProductSelection, the add-image click is replayed so the list loads again; the
        // new-product button cleared isProductsLoaded, so this load queries Firestore.
        if (this.isLoadProductCLicked) {
            this.noproductFound.setVisibility(View.GONE);
            this.btnAddProduct.performClick();
        }
        super.onResume();
    }

    /**
     * The first back with the product list open returns to the form, with the same steps as the
     * back arrow in onCreate; only a back from the form closes the screen.
     */
    public void onBackPressed() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (focusView == null) {
            focusView = new View(this);
        }
        inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        if (this.isProductsVisible) {
            this.adProduct.setVisibility(View.GONE);
            this.rcv.setVisibility(View.GONE);
            this.hrvRV.setVisibility(View.VISIBLE);
            this.lrInput.setVisibility(View.VISIBLE);
            this.save.setVisibility(View.VISIBLE);
            this.isLoadProductCLicked = false;
            this.isProductsVisible = false;
            this.noproductFound.setVisibility(View.GONE);
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_menu);
        // Permits every operation under the thread policy, so disk or network work on the main
        // thread is not flagged by StrictMode for this thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        selectedCities.clear();
        this.tTitle = findViewById(R.id.tvTitle);
        this.tBody = findViewById(R.id.tvBody);
        this.tvNo = findViewById(R.id.tvNo);
        this.addImageError = findViewById(R.id.addImageError);
        this.checkbox = findViewById(R.id.checkbox);
        this.back = findViewById(R.id.back);
        this.textBody = findViewById(R.id.textBody);
        // The back arrow runs the same steps as onBackPressed, so both leave the product list
        // first.
        this.back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) AdsMenu.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = AdsMenu.this.getCurrentFocus();
                if (view == null) {
                    view = new View(AdsMenu.this);
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                if (AdsMenu.this.isProductsVisible) {
                    AdsMenu.this.adProduct.setVisibility(View.GONE);
                    AdsMenu.this.rcv.setVisibility(View.GONE);
                    AdsMenu.this.hrvRV.setVisibility(View.VISIBLE);
                    AdsMenu.this.lrInput.setVisibility(View.VISIBLE);
                    AdsMenu.this.save.setVisibility(View.VISIBLE);
                    AdsMenu.this.isLoadProductCLicked = false;
                    AdsMenu.this.isProductsVisible = false;
                    AdsMenu.this.noproductFound.setVisibility(View.GONE);
                    return;
                }
                AdsMenu.this.finish();
            }
        });
        this.addNewProduct = findViewById(R.id.addNewPro);
        this.addNewProduct.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing isProductsLoaded makes the next loadProducts query Firestore, so a
                // product added in ProductSelection appears when onResume reloads the list.
                AdsMenu.this.isProductsLoaded = false;
                AdsMenu.this.startActivity(new Intent(AdsMenu.this, ProductSelection.class));
            }
        });
        this.close = findViewById(R.id.close);
        this.noproductFound = findViewById(R.id.noProductRv);
        this.hrvRV = findViewById(R.id.hrvRV);
        this.lrInput = findViewById(R.id.rvInput);
        this.close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Builds a fresh adapter over allProducts and selectedProducts and puts it on the
                // list only when more than one product is selected. Emptying searchBar afterwards
                // runs its watcher, which hides this button, and searchPro ignores empty text.
                AdsMenu.this.adapter1 = new MarketingProductSelectionAdapter(AdsMenu.this, AdsMenu.this.allProducts, AdsMenu.this.selectedProducts, new productsItemsButtons() {
                    // Reads the parallel lists at the tapped position to fill the preview prices
                    // and the share text; any exception, such as a position past the end of those
                    // lists, is printed and stops the remaining steps.
                    public void shareProduct(String pos, Bitmap url) {
                        try {
                            int position = Integer.parseInt(pos);
                            String name = AdsMenu.this.nameList.get(position);
                            AdsMenu.this.stName = name;
                            String price = AdsMenu.this.priceList.get(position);
                            String id = AdsMenu.this.idLists.get(position);
                            String imageUrl = AdsMenu.this.urlList.get(position);
                            String storeUrl = Dashboard.getPREF_Url(AdsMenu.this);
                            String details = AdsMenu.this.detailsList.get(position);
                            // The product link is the store address plus "/product/" and the id,
                            // e.g. "<store>/product/x7" for id "x7"; stData puts it on its own
                            // line under the name and price.
                            String link = storeUrl + "/product/" + id;
                            String phone = NewOTPActivity.getPREF_PhoneNumber(AdsMenu.this);
                            if (details != null && details.length() > 0) {
                                AdsMenu.this.stDetail = "Details: " + details;
                            }
                            AdsMenu.this.stSrp = AdsMenu.this.priceList.get(position);
                            AdsMenu.this.stMrp = AdsMenu.this.MarketList.get(position);
                            AdsMenu.this.Mrp.setText(AdsMenu.this.stMrp);
                            AdsMenu.this.Srp.setText(AdsMenu.this.stSrp);
                            AdsMenu.this.stLink = link;
                            AdsMenu.this.stData = "Item name: " + name + "\nPrice : Rs." + price + "\nPlace your order here\n" + link + "\n";
                            if (AdsMenu.this.dialog.isShowing()) {
                                AdsMenu.this.dialog.hide();
                            }
                            AdsMenu.this.productRv.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    public void itemCLick(int position) {
                        previewProduct(position);
                    }

                    public void editProduct(int position) {
                    }

                    public void deleteProduct(String docId) {
                    }

                    public void updateStatus(int position, String status) {
                    }

                    public void stock(String status) {
                    }
                });
                if (AdsMenu.this.selectedProducts.size() > 1) {
                    AdsMenu.this.rcv.setAdapter(AdsMenu.this.adapter1);
                }
                AdsMenu.this.searchBar.setText("");
                InputMethodManager imm = (InputMethodManager) AdsMenu.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = AdsMenu.this.getCurrentFocus();
                if (view == null) {
                    view = new View(AdsMenu.this);
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
        this.searchBar = findViewById(R.id.searchBar);
        this.searchBar.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear button while the search text is non-empty; searchPro is called
                // either way and does nothing for empty text.
                if (s.toString().length() > 0) {
                    AdsMenu.this.close.setVisibility(View.VISIBLE);
                    AdsMenu.this.searchPro(s.toString());
                    return;
                }
                AdsMenu.this.close.setVisibility(View.GONE);
                AdsMenu.this.searchPro(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        this.rcv = findViewById(R.id.rcvpro);
        this.adProduct = findViewById(R.id.addProduct);
        this.adProduct.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdsMenu.this.setSelectedProductAdapter();
                AdsMenu.this.adProduct.setVisibility(View.GONE);
                AdsMenu.this.rcv.setVisibility(View.GONE);
                AdsMenu.this.hrvRV.setVisibility(View.VISIBLE);
                AdsMenu.this.lrInput.setVisibility(View.VISIBLE);
                AdsMenu.this.save.setVisibility(View.VISIBLE);
                AdsMenu.this.isLoadProductCLicked = false;
                AdsMenu.this.isProductsVisible = false;
            }
        });
        this.progressDialog = new ProgressDialog(this);
        this.rcvInterest = findViewById(R.id.rcvInterest);
        this.rcvInterest.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.tilCity = findViewById(R.id.tilCity);
        this.rvLoadCity = findViewById(R.id.rvLoadCities);
        this.tilCity = findViewById(R.id.tilCity);
        this.rvLoad = findViewById(R.id.rvLoad);
        this.tivInterest = findViewById(R.id.interest);
        // Typing searches the ad network's interests, and a new word drops the interest picked before.
        // A pick writes its name here with search off, so that text starts no search.
        this.tivInterest.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (AdsMenu.this.search) {
                    AdsMenu.this.interestID = null;
                    if (s.length() > 0) {
                        AdsMenu.this.searchInterest(s.toString());
                    }
                }
                // Reset after every change, so only the single change right after a pick is
                // skipped.
                AdsMenu.this.search = true;
            }

            public void afterTextChanged(Editable s) {
            }
        });
        this.rcvCities = findViewById(R.id.rcvCities);
        this.rdWholePak = findViewById(R.id.wholeP);
        this.rcv1 = findViewById(R.id.rcv);
        this.rcv1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.specificC = findViewById(R.id.specificC);
        this.btnAddProduct = findViewById(R.id.btnAddImage);
        // Switches from the form to the product list: hides the keyboard, shows both progress
        // dialogs and starts loadProducts, whose answer dismisses them. isLoadProductCLicked lets
        // onResume repeat this after returning.
        this.btnAddProduct.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) AdsMenu.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = AdsMenu.this.getCurrentFocus();
                if (view == null) {
                    view = new View(AdsMenu.this);
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                AdsMenu.this.isProductsVisible = true;
                AdsMenu.this.addImageError.setError(null);
                // progressDialogStart is built in onResume, which runs before the user can tap, so
                // it is set by the time this runs.
                AdsMenu.this.progressDialogStart.show();
                AdsMenu.this.progressDialog.setMessage(AdsMenu.this.getString(R.string.p_wair_p));
                AdsMenu.this.progressDialog.setCancelable(false);
                AdsMenu.this.progressDialog.show();
                AdsMenu.this.isLoadProductCLicked = true;
                AdsMenu.this.loadProducts();
                AdsMenu.this.adProduct.setVisibility(View.VISIBLE);
                AdsMenu.this.rcv.setVisibility(View.VISIBLE);
                AdsMenu.this.hrvRV.setVisibility(View.GONE);
                AdsMenu.this.lrInput.setVisibility(View.GONE);
                AdsMenu.this.save.setVisibility(View.GONE);
            }
        });
        this.tvTitle = findViewById(R.id.title);
        this.tvDesc = findViewById(R.id.desc);
        this.save = findViewById(R.id.save);
        this.rgGender = findViewById(R.id.RgGender);
        this.tvTitle.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // The title fills the ad preview; the preview body is hidden only when both the title
            // and the description are empty.
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() > 0) {
                    AdsMenu.this.tTitle.setText(charSequence.toString());
                    AdsMenu.this.textBody.setVisibility(View.VISIBLE);
                } else if (AdsMenu.this.tvDesc.getText() == null || AdsMenu.this.tvDesc.getText().toString().length() == 0) {
                    AdsMenu.this.textBody.setVisibility(View.GONE);
                }
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        this.tvDesc.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // The description is mirrored into the preview body text; clearing it empties that
            // text but leaves the body's visibility to the title watcher.
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() > 0) {
                    AdsMenu.this.tBody.setText(charSequence.toString());
                } else {
                    AdsMenu.this.tBody.setText("");
                }
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        // Checks run in this order: title, description, then at least two products each carrying
        // an image file. error is reset to 0 on every press and set to 1 when any selected product
        // lacks a file. The toast repeats once per missing image. With every file there, the last
        // product opens the summary sheet.
        this.save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdsMenu.this.error = 0;
                InputMethodManager imm = (InputMethodManager) AdsMenu.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = AdsMenu.this.getCurrentFocus();
                if (view == null) {
                    view = new View(AdsMenu.this);
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                String title = AdsMenu.this.tvTitle.getText().toString().trim();
                String desc = AdsMenu.this.tvDesc.getText().toString().trim();
                if (title == null || title.length() == 0) {
                    AdsMenu.this.tvTitle.setError("Required");
                } else if (desc == null || desc.length() == 0) {
                    AdsMenu.this.tvDesc.setError("Required");
                    AdsMenu.this.tvDesc.setError("Required");
                } else if (AdsMenu.this.selectedProducts.size() > 1) {
                    for (int i = 0; i < AdsMenu.this.selectedProducts.size(); i++) {
                        if (AdsMenu.this.selectedProducts.get(i).getImageFile() == null) {
                            AdsMenu.this.error = 1;
                            Toast.makeText(AdsMenu.this, "Please upload high quality images for Ad", Toast.LENGTH_SHORT).show();
                        } else if (AdsMenu.this.error == 0 && i == AdsMenu.this.selectedProducts.size() - 1) {
                            AdsMenu.this.showBottomSheet();
                        }
                    }
                } else {
                    Toast.makeText(AdsMenu.this, "You need to add at least 2 products to run Ad", Toast.LENGTH_SHORT).show();
                    AdsMenu.this.addImageError.setError("Required");
                }
            }
        });
        this.storeRv = findViewById(R.id.SoreRv);
        this.storeName = findViewById(R.id.name1);
        this.url = findViewById(R.id.url);
        this.imageView1 = findViewById(R.id.imageStore);
        this.all = findViewById(R.id.all);
        this.all.setChecked(true);
        this.productRv = findViewById(R.id.productRv);
        this.imageView = findViewById(R.id.imageView);
        this.productName = findViewById(R.id.productName);
        this.RadioButtonWhole = findViewById(R.id.whole);
        this.imageView = findViewById(R.id.image);
        this.productName = findViewById(R.id.name);
        this.inventoryTx = findViewById(R.id.inventory);
        this.Mrp = findViewById(R.id.mrp2);
        this.Srp = findViewById(R.id.price);
        this.radioGroupType = findViewById(R.id.radioGroupType);
        this.btn30 = findViewById(R.id.btn30);
        this.btn20 = findViewById(R.id.btn20);
        this.btn50 = findViewById(R.id.btn50);
        this.btn40 = findViewById(R.id.btn40);
        this.btn7days = findViewById(R.id.btn7days);
        this.btn3days = findViewById(R.id.btn3days);
        // The chosen package button gets the filled style and white text while the other gets the
        // outlined style; stDuration "1" selects the 3-day package.
        this.btn3days.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdsMenu.this.btn3days.setBackground(AdsMenu.this.getResources().getDrawable(R.drawable.buttonprofile));
                AdsMenu.this.btn7days.setBackground(AdsMenu.this.getResources().getDrawable(R.drawable.orage_outlined));
                AdsMenu.this.btn3days.setTextColor(Color.parseColor("#ffffff"));
                AdsMenu.this.btn7days.setTextColor(Color.parseColor("#e74425"));
                AdsMenu.this.stDuration = "1";
            }
        });
        // Chooses package "2", which loadRates labels with the five-day price and showBottomSheet
        // turns into a five-day end date and the larger budget.
        this.btn7days.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdsMenu.this.stDuration = "2";
                AdsMenu.this.btn7days.setBackground(AdsMenu.this.getResources().getDrawable(R.drawable.buttonprofile));
                AdsMenu.this.btn3days.setBackground(AdsMenu.this.getResources().getDrawable(R.drawable.orage_outlined));
                AdsMenu.this.btn7days.setTextColor(Color.parseColor("#ffffff"));
                AdsMenu.this.btn3days.setTextColor(Color.parseColor("#e74425"));
            }
        });
        this.btnNext = findViewById(R.id.addAd);
    }

    /**
     * Dates are formatted as yyyy-MM-dd in Locale.US so the digits are ASCII whatever the device
     * locale. setDate rolls past month end: day 30 of a 31-day month plus 3 lands on day 2 of the
     * next month. Start is today + 1. End is today + 3 for package "1" and today + 5 otherwise.
     * The summary sheet then shows the ad, its dates and the package with its service charges.
     */
    private void showBottomSheet() {
        Long budget = 100000L;
        Date dt = new Date();
        Date dt2 = new Date();
        dt.setDate(dt.getDate() + 1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Ad runs from tomorrow for 3 or 5 days depending on the chosen package
        if (this.stDuration.equals("1")) {
            // The budget shown on the sheet is the same figure uploadAdsets sends as
            // lifetime_budget: 300000 for package "1", 500000 otherwise.
            budget = 300000L;
            dt2.setDate(dt2.getDate() + 3);
        } else {
            budget = 500000L;
            dt2.setDate(dt2.getDate() + 5);
        }
        this.startDate = sdf.format(dt);
        this.endDate = sdf.format(dt2);
        // stTitle and stDesc are captured here and later name the ad set, creative and ad, so
        // edits made after the sheet opens are used only if save is pressed again.
        this.stTitle = this.tvTitle.getText().toString();
        this.stDesc = this.tvDesc.getText().toString().trim();
        // pkg1_sc or pkg2_sc is null until loadRates has succeeded, and is handed over as it is.
        this.bottomSheet = new adSummeryBottomSheet(this, this.startDate, this.endDate, this.stDuration,
                this.stDuration.equals("1") ? this.pkg1_sc : this.pkg2_sc, String.valueOf(budget), this.stBalance,
                this.selectedProducts, this.stTitle, this.stDesc);
        this.bottomSheet.show(getSupportFragmentManager(), "adSummeryBottomSheet");
    }

    private void loadRates() {
        // Reads one settings document; each value is cast to String, and the Graph credentials and
        // package charges read here are what the later ad steps use.
        this.db.document("Marketing/marketing_settings").get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                AdsMenu.this.progressDialog.dismiss();
                AdsMenu.this.displayRate = (String) documentSnapshot.get("daily_display_rate");
                AdsMenu.this.actualRate = (String) documentSnapshot.get("daily_actual_rate");
                AdsMenu.this.access_token = (String) documentSnapshot.get("access_token");
                AdsMenu.this.campaign_id = (String) documentSnapshot.get("campaign_id");
                AdsMenu.this.ad_account_id = (String) documentSnapshot.get("ad_account");
                AdsMenu.this.page_id = (String) documentSnapshot.get("page_id");
                AdsMenu.this.pkg1_sc = (String) documentSnapshot.get("pkg_1_service_charges");
                AdsMenu.this.pkg2_sc = (String) documentSnapshot.get("pkg_2_service_charges");
                try {
                    // With "1500" as the daily rate the buttons read "Rs.4,500(...)" and
                    // "Rs.7,500(...)", grouped by Locale.US. A missing or non-numeric rate throws,
                    // and its message is toasted while the buttons keep their old labels.
                    double dailyRate = Double.parseDouble(AdsMenu.this.displayRate);
                    double threeRate = dailyRate * 3.0d;
                    AdsMenu.this.btn3days.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(threeRate) + "(" + AdsMenu.this.getString(R.string.threedays) + ")");
                    double fiveRate = dailyRate * 5.0d;
                    AdsMenu.this.btn7days.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(fiveRate) + "(" + AdsMenu.this.getString(R.string.fivedays) + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AdsMenu.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            public void onFailure(Exception e) {
                // On a failed read every field stays as it was (null on the first load) and only
                // the error message is shown.
                AdsMenu.this.progressDialog.dismiss();
                Toast.makeText(AdsMenu.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Second stage, after the ad set: uploads each selected product's photo to the ad account's
     * images and stores the returned hash on the product; on success onPostExecute starts
     * scheduleAd.
     */
    private class ImageIm extends AsyncTask<Void, Void, Void> {
        boolean isImageUploadSucces = false;
        /**
         * Read by onPostExecute; createHash sets it true only after the last product's hash
         * arrives and false on a failure, so the call that runs last decides it.
         */
        boolean isImageUpload = false;

        private ImageIm() {
        }

        /**
         * Handles two to five products by uploading indexes 0 to n - 1; any other count uploads
         * nothing, leaves isImageUpload false and ends in the error toast.
         */
        protected Void doInBackground(Void... voids) {
            if (AdsMenu.this.selectedProducts.size() == 2) {
                createHashes(0, 2);
                return null;
            } else if (AdsMenu.this.selectedProducts.size() == 3) {
                createHashes(0, 3);
                return null;
            } else if (AdsMenu.this.selectedProducts.size() == 4) {
                createHashes(0, 4);
                return null;
            } else {
                if (AdsMenu.this.selectedProducts.size() != 5) {
                    return null;
                }
                createHashes(0, 5);
                return null;
            }
        }

        /**
         * Walks the indexes recursively from i up to j - 1, one createHash per product, with
         * errors caught so a failure does not stop the later uploads. With 0 and 3 it uploads
         * products 0, 1 and 2.
         */
        public void createHashes(int i, int j) {
            if (i < j) {
                // imageFile is reused here to hold the file of the product being uploaded.
                AdsMenu.this.imageFile = AdsMenu.this.selectedProducts.get(i).getImageFile();
                try {
                    createHash(i, AdsMenu.this.imageFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.isImageUploadSucces = false;
                }
                createHashes(i + 1, j);
                return;
            }
            AdsMenu.this.progressDialog.show();
            AdsMenu.this.progressDialog.setCancelable(false);
        }

        public void createHash(int i, File photoFile) {
            try {
                // The photo goes to the ad account's images; the network's hash of it names it in the ad.
                byte[] bytes = new byte[(int) photoFile.length()];
                try (DataInputStream in = new DataInputStream(new FileInputStream(photoFile))) {
                    in.readFully(bytes);
                }
                // The bytes go as Base64 without line breaks, then Uri.encode escapes '+', '/' and
                // '=' so the form body decodes back to the same text instead of turning '+' into
                // spaces.
                JSONObject images = graph("adimages", "bytes=" + Uri.encode(Base64.encodeToString(bytes, Base64.NO_WRAP)));
                // The answer is keyed by the upload's field name and read as images, then bytes,
                // then hash; an error answer lacks these keys and throws, which leaves
                // isImageUpload false.
                AdsMenu.this.selectedProducts.get(i).setImageHash(images.getJSONObject("images").getJSONObject("bytes").getString("hash"));
                // Only the last product sets the flag and changes the dialog text; runOnUiThread
                // is needed because this runs on the task's worker thread.
                if (i == AdsMenu.this.selectedProducts.size() - 1) {
                    try {
                        this.isImageUpload = true;
                        AdsMenu.this.runOnUiThread(new Runnable() {
                            public void run() {
                                AdsMenu.this.progressDialog.setMessage("Uploading content");
                                AdsMenu.this.progressDialog.setCancelable(false);
                            }
                        });
                    } catch (Exception e) {
                        this.isImageUpload = false;
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                this.isImageUpload = false;
            }
        }

        /**
         * Runs on the main thread. scheduleAd makes blocking HTTP calls, so it gets its own Thread
         * and reports back with runOnUiThread.
         */
        protected void onPostExecute(Void aVoid) {
            if (this.isImageUpload) {
                AdsMenu.this.progressDialog.setMessage(AdsMenu.this.getString(R.string.scheduling_ad));
                AdsMenu.this.progressDialog.setCancelable(false);
                new Thread(AdsMenu.this::scheduleAd).start();
            } else {
                AdsMenu.this.progressDialog.dismiss();
                Toast.makeText(AdsMenu.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Replaces progressDialog with a new instance. Code holding the old dialog will no longer
     * affect what is on screen. filePath is the amount the summary sheet confirmed (package plus
     * service charges), which the wallet pays.
     */
    public void startAdOperation(String filePath) {
        this.stCharges = filePath;
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setTitle(getResources().getString(R.string.please_wait__));
        this.progressDialog.setMessage("Creating Ad Set of your audience");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        // Starts the chain: adCreationClass pays and makes the ad set, then hands over to ImageIm,
        // which hands over to scheduleAd.
        new adCreationClass(this).execute(new Void[0]);
    }

    /**
     * First stage of creating the ad, on a worker thread: wallet payment, then the ad set.
     * onPostExecute goes on to ImageIm only if adSetCreated is true, otherwise it dismisses the
     * dialog and toasts.
     */
    private class adCreationClass extends AsyncTask<Void, Void, Void> {
        int count;
        Context context;
        File imageFile = null;
        Intent intent;
        /**
         * The wallet's refusal message, shown by onPostExecute; when null the generic "Please try
         * again later" is shown instead.
         */
        String response;
        Uri selectedImage;

        public adCreationClass(Context context) {
            this.context = context;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (AdsMenu.this.adSetCreated) {
                AdsMenu.this.progressDialog.setMessage(AdsMenu.this.getString(R.string.p_images));
                AdsMenu.this.progressDialog.setCancelable(false);
                new ImageIm().execute(new Void[0]);
                return;
            }
            AdsMenu.this.progressDialog.dismiss();
            Toast.makeText(AdsMenu.this, this.response != null ? this.response : "Please try again later", Toast.LENGTH_LONG).show();
        }

        /**
         * The package is paid from the wallet first; while the wallet is short the payment is
         * refused, its message kept in response, and nothing is made at the ad network.
         */
        protected Void doInBackground(Void... voids) {
            try {
                // Payment request to the app's backend: user id and bearer token come from
                // SharedPreferenceClass, the amount is stCharges, the description is URL-encoded,
                // and the form body is empty.
                JSONObject paid = post(Urls.urls + "api/marketing/purchasePackage?walletId=2&userId=" + SharedPreferenceClass.getValue("atUserId", "")
                        + "&customerNumber=" + NewOTPActivity.getPREF_PhoneNumber(AdsMenu.this) + "&requestedAmount=" + AdsMenu.this.stCharges
                        + "&description=" + Uri.encode("Facebook marketing package"), "", "Bearer " + SharedPreferenceClass.getValue("atToken", ""));
                // A JSON code other than 200 means refused. Any thrown error (network, unreadable
                // JSON, no data.value) is printed and leaves adSetCreated false, so onPostExecute
                // shows its fallback.
                if (paid.getInt("code") != 200) {
                    this.response = paid.getString("message");
                    return null;
                }
                // The wallet's transaction value, saved later in the ad's record as trxId.
                AdsMenu.this.trxId = paid.getJSONObject("data").getString("value");
                uploadAdsets();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The ad set of the campaign: the package's budget (in paisa) between the sheet's dates, aimed at
         * the interest picked in the form, if any.
         */
        public void uploadAdsets() throws Exception {
            // Title "Eid Sale", package "1" and interestID "6003" give name=Eid%20Sale,
            // lifetime_budget=300000 and targeting with the country list plus
            // "interests":[{"id":"6003"}]; with no interest only the geo_locations object is sent.
            // The whole targeting JSON is URL-encoded as one value.
            JSONObject adSet = graph("adsets", "campaign_id=" + AdsMenu.this.campaign_id + "&name=" + Uri.encode(AdsMenu.this.stTitle)
                    + "&lifetime_budget=" + (AdsMenu.this.stDuration.equals("1") ? 300000 : 500000) + "&start_time=" + AdsMenu.this.startDate
                    + "&end_time=" + AdsMenu.this.endDate + "&billing_event=IMPRESSIONS&optimization_goal=REACH&status=ACTIVE"
                    + "&targeting=" + Uri.encode("{\"geo_locations\":{\"countries\":[\"PK\"]}"
                    + (AdsMenu.this.interestID == null ? "" : ",\"interests\":[{\"id\":\"" + AdsMenu.this.interestID + "\"}]") + "}"));
            // An error answer has no "id", so getString throws before adSetCreated is set, and the
            // caller reports the failure.
            AdsMenu.this.adSetId = adSet.getString("id");
            AdsMenu.this.adSetCreated = true;
        }

        public void createHash(int i, File photoFile) {
            try {
                productNewMarketinModel productDetails = AdsMenu.this.selectedProducts.get(i);
                if (productDetails.getImageHash() == null) {
                    AdsMenu.this.selectedProducts.set(i, productDetails);
                }
            } catch (Exception e) {
                AdsMenu.this.progressDialog.dismiss();
                Toast.makeText(AdsMenu.this, "Image Hash Error Try again " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        public void saveImage(int i) {
            String url = AdsMenu.this.selectedProducts.get(i).getImageUrl();
            String imageUrl = url.replace("[", "").replace("]", "");
            AdsMenu.this.imvTemp = AdsMenu.this.findViewById(R.id.imvTemp);
            Glide.with(AdsMenu.this).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>(100, 100) {
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/digiDokaan");
                    boolean success = true;
                    if (!myDir.exists()) {
                        success = myDir.mkdirs();
                    }
                    if (success) {
                        adCreationClass.this.imageFile = new File(myDir, "JPEG_FILE_NAME.jpg");
                        try {
                            FileOutputStream fos = new FileOutputStream(adCreationClass.this.imageFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            adCreationClass.this.createHash(i, adCreationClass.this.imageFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AdsMenu.this.progressDialog.dismiss();
                            Toast.makeText(AdsMenu.this, "Image Upload Error please try again ", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(AdsMenu.this, "Image Upload Failed:  Network Error Please Try AGAIN", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        public void imageIm() {
            for (int i = 0; i < AdsMenu.this.selectedProducts.size(); i++) {
                saveImage(i);
            }
        }
    }

    /**
     * Matching is a case-insensitive substring test on product names, so "shi" matches "T-Shirt".
     * Empty or null text does nothing.
     */
    private void searchPro(String s) {
        try {
            if (s != null && s.length() > 0) {
                if (this.adapter1 != null) {
                    ArrayList<String> temall2 = new ArrayList<>();
                    ArrayList<String> temDetails = new ArrayList<>();
                    ArrayList<String> temInventory = new ArrayList<>();
                    ArrayList<String> temStatus1 = new ArrayList<>();
                    ArrayList<String> temImgape = new ArrayList<>();
                    ArrayList<String> temArgb1 = new ArrayList<>();
                    ArrayList<String> temId = new ArrayList<>();
                    ArrayList<String> temULR = new ArrayList<>();
                    ArrayList<String> tempmrp = new ArrayList<>();
                    temall2.clear();
                    for (int i = 0; i < this.nameList.size(); i++) {
                        if (this.nameList.get(i).toLowerCase().contains(s.toString().toLowerCase())) {
                            temall2.add(this.nameList.get(i));
                            temDetails.add(this.detailsList.get(i));
                            temInventory.add(this.InventoryList.get(i));
                            temStatus1.add(this.status.get(i));
                            temImgape.add(this.urlList.get(i));
                            temArgb1.add(this.priceList.get(i));
                            temId.add(this.idLists.get(i));
                            temULR.add(this.MarketList.get(i));
                            tempmrp.add(this.selected.get(i));
                        }
                    }
                    // Two or more matches hide the empty panel; exactly one match shows the
                    // message asking for more products together with the add-new button.
                    if (temall2.size() > 1) {
                        this.noproductFound.setVisibility(View.GONE);
                        this.rcv.setAdapter(this.adapter1);
                    } else {
                        if (temall2.size() == 1) {
                            this.adProduct.setVisibility(View.GONE);
                            this.addNewProduct.setVisibility(View.VISIBLE);
                            this.noproductFound.setVisibility(View.VISIBLE);
                            this.tvNo.setText(R.string.least);
                        }
                        this.rcv.setVisibility(View.VISIBLE);
                        if (this.selectedProducts.size() > 1) {
                            this.rcv.setAdapter(this.adapter1);
                        }
                    }
                } else {
                    // Without an adapter yet, the list is emptied.
                    this.rcv.setAdapter(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void searchCity(String keyword) {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        StringRequest request = new StringRequest(Request.Method.GET, "https://graph.facebook.com/v12.0/search?location_types=[\"city\"]&type=adgeolocation&q=" + Uri.encode(keyword) + "&access_token=" + this.access_token, new Response.Listener<String>() {
            public void onResponse(String response) {
                AdsMenu.this.citiesList.clear();
                try {
                    JSONArray data2 = new JSONObject(response).getJSONArray("data");
                    if (data2.length() > 0) {
                        for (int i = 0; i < data2.length(); i++) {
                            CatModel catModel = new CatModel();
                            String catId = (String) data2.getJSONObject(i).get("key");
                            String name = (String) data2.getJSONObject(i).get("name");
                            String region = (String) data2.getJSONObject(i).get("region");
                            catModel.setCatId(catId);
                            catModel.setName(name);
                            catModel.setRegion(region);
                            AdsMenu.this.citiesList.add(catModel);
                        }
                        citiesMarketingAdapter adapter = new citiesMarketingAdapter(AdsMenu.this, AdsMenu.this.citiesList, new callInterface() {
                            public void call(int position) {
                                CatModel catModel = AdsMenu.this.citiesList.get(position);
                                AdsMenu.this.rcvCities.setVisibility(View.GONE);
                                AdsMenu.this.selectedCity = catModel.getName();
                                AdsMenu.this.selectedCityId = catModel.getCatId();
                                // Picking a city sets citySearch to false. The picked name is then
                                // written into the field, and the hidden list stays hidden.
                                AdsMenu.this.citySearch = false;
                                AdsMenu.this.edCity.setText(AdsMenu.this.selectedCity);
                                try {
                                    ((InputMethodManager) AdsMenu.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(AdsMenu.this.edCity.getWindowToken(), 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            public void whatsapp(int position) {
                            }

                            public void orders(int position) {
                            }
                        });
                        AdsMenu.this.rcvCities.setVisibility(View.VISIBLE);
                        AdsMenu.this.rcvCities.setAdapter(adapter);
                        AdsMenu.this.rvLoadCity.setVisibility(View.GONE);
                        return;
                    }
                    AdsMenu.this.rvLoadCity.setVisibility(View.GONE);
                    Toast.makeText(AdsMenu.this, "No Suggestion found please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    AdsMenu.this.rvLoadCity.setVisibility(View.GONE);
                    Toast.makeText(AdsMenu.this, "No Suggestion found please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(AdsMenu.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            // Volley never sends these params with a GET. The query lives in the URL.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // The app's one request queue serves the searches. Caching is off so every keystroke's query
        // reaches the network.
        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        request.setTag(this);
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    private void showCitySelection() {
        Dialog showCities = new Dialog(this);
        showCities.setCancelable(false);
        showCities.setContentView(R.layout.dialog_citites_llist);
        RecyclerView recyclerView = showCities.findViewById(R.id.rcv);
        TextInputEditText search = showCities.findViewById(R.id.tieSearch);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ((ImageButton) showCities.findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdsMenu.this.stLocation = "1";
                AdsMenu.this.rdWholePak.setChecked(true);
                showCities.dismiss();
            }
        });
        loadJSONFromAsset();
        recyclerView.setAdapter(new citiesListAdapter(this.arrayList, new itemClickInterface() {
            public void action(String st) {
                AdsMenu.this.stLocation = "2";
                AdsMenu.this.specificCity = st;
                AdsMenu.this.specificC.setText(st);
                showCities.dismiss();
            }
        }));
        showCities.show();
    }

    private void loadJSONFromAsset() {
        try {
            InputStream is = getResources().getAssets().open("cities.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String jsonData = new String(buffer, StandardCharsets.UTF_8);
            JSONArray jsonArray = new JSONArray(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                String city_name = jsonArray.optJSONObject(i).getString("city_name");
                citiesModel model = new citiesModel();
                model.setCityName(city_name);
                this.arrayList.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The window fills the screen.
     */
    private void showProductsDialog() {
        this.dialog = new Dialog(this, R.style.full_screen_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.dialog.setContentView(R.layout.product_load_dialog);
        this.rcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        loadProducts();
        this.dialog.show();
    }

    /**
     * Builds the horizontal list of chosen products on the form; with none selected the previous
     * adapter stays in place.
     */
    private void setSelectedProductAdapter() {
        if (this.selectedProducts.size() > 0) {
            this.marketingItemAdapter = new marketingitemAdapter(this, this.selectedProducts, new cat_select_interface() {
                public void selected(String s) {
                    try {
                        int position = Integer.parseInt(s);
                        String productUrl = AdsMenu.this.selectedProducts.get(position).getProductUrl();
                        try {
                            // A tap opens the product's store page with ACTION_VIEW; if no
                            // activity can take it, the exception's message is toasted.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(productUrl));
                            AdsMenu.this.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(AdsMenu.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (ParcelFormatException e) {
                        e.printStackTrace();
                    }
                }

                // Remembers which product needs an image. Camera and storage permission are
                // requested together under request code PERMISSION_ALL (1) if either is missing;
                // with both granted the camera opens to photograph it.
                public void adImage(String s) {
                    AdsMenu.this.imageIndex = Integer.parseInt(s);
                    if (!ParentClass.hasPermissions(AdsMenu.this, AdsMenu.this.PERMISSIONS)) {
                        ActivityCompat.requestPermissions(AdsMenu.this, AdsMenu.this.PERMISSIONS, AdsMenu.PERMISSION_ALL);
                    } else {
                        AdsMenu.this.takePicture();
                    }
                }
            }, false, false);
            this.rcv1.setAdapter(this.marketingItemAdapter);
        }
    }

    /**
     * Two paths: the first load, or one after isProductsLoaded is cleared, queries Firestore;
     * later loads rebuild the adapter from allProducts. Both need at least two products to show
     * the list and the add button.
     */
    private void loadProducts() {
        ProgressDialog pd = new ProgressDialog(this);
        this.idLists.clear();
        this.nameList.clear();
        this.status.clear();
        this.priceList.clear();
        this.urlList.clear();
        this.InventoryList.clear();
        this.MarketList.clear();
        this.store_url = Dashboard.getPREF_Url(this);
        if (!this.isProductsLoaded) {
            String businessId = NewOTPActivity.getPREF_PhoneNumber(getApplicationContext());
            this.db.document("Business/" + businessId + "/categories/categoriesDocument");
            Dashboard.getPREF_FirstProduct(getApplicationContext());
            // Only products whose status is "0" are fetched, newest first by created_at.
            this.db.collection("Business/" + businessId + "/products/").whereEqualTo("status", "0").orderBy("created_at", Query.Direction.DESCENDING).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                public void onComplete(Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        AdsMenu.this.allProducts.clear();
                        List<String> list = new ArrayList<>();
                        Map<String, Object> map = new HashMap<>();
                        List<HashMap<String, Object>> data = new ArrayList<>();
                        // idLists receives each document id in result order, so idLists.get(i)
                        // belongs to data.get(i) below.
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            list.add(document.getId());
                            AdsMenu.this.idLists.add(document.getId());
                            data.add((HashMap) document.getData());
                        }
                        Log.d(AppSignatureHashHelper.TAG, list.toString());
                        // Two or more documents build the list; exactly one shows the "least"
                        // message; none shows only the empty panel.
                        if (data.size() > 1) {
                            for (int i = 0; i < data.size(); i++) {
                                // Documents without a status field make no row.
                                if (data.get(i).get("status") != null) {
                                    productNewMarketinModel details = new productNewMarketinModel();
                                    details.setMrp((String) data.get(i).get("mrp"));
                                    details.setName((String) data.get(i).get("name"));
                                    details.setDetails((String) data.get(i).get("details"));
                                    details.setSelected("false");
                                    Object urls = data.get(i).get("urls");
                                    if (urls != null) {
                                        // urls ["a.jpg","b.jpg"] prints as "[a.jpg, b.jpg]",
                                        // splits to "[a.jpg" and loses the bracket to give
                                        // "a.jpg"; only the first image is used.
                                        String imageUrl = urls.toString().split(",")[0];
                                        imageUrl = imageUrl.replace("[", "").replace("]", "");
                                        details.setImageUrl(imageUrl);
                                    }
                                    details.setPrice((String) data.get(i).get("srp"));
                                    details.setId(AdsMenu.this.idLists.get(i));
                                    details.setProductUrl(AdsMenu.this.store_url + "/product/" + AdsMenu.this.idLists.get(i));
                                    // Rows for products already chosen are marked "true" by id, so
                                    // a reload keeps earlier picks ticked.
                                    for (productNewMarketinModel picked : AdsMenu.this.selectedProducts) {
                                        if (details.getId().equals(picked.getId())) {
                                            details.setSelected("true");
                                        }
                                    }
                                    AdsMenu.this.allProducts.add(details);
                                }
                            }
                            AdsMenu.this.rcv.setLayoutManager(new LinearLayoutManager(AdsMenu.this, LinearLayoutManager.VERTICAL, false));
                            AdsMenu.this.progressDialogStart.dismiss();
                            // The row buttons get the same share and preview handlers as the other
                            // adapters built in this class.
                            AdsMenu.this.adapter1 = new MarketingProductSelectionAdapter(AdsMenu.this, AdsMenu.this.allProducts, AdsMenu.this.selectedProducts, new productsItemsButtons() {
                                public void shareProduct(String pos, Bitmap url) {
                                    try {
                                        int position = Integer.parseInt(pos);
                                        String name = AdsMenu.this.nameList.get(position);
                                        AdsMenu.this.stName = name;
                                        String price = AdsMenu.this.priceList.get(position);
                                        String id = AdsMenu.this.idLists.get(position);
                                        String imageUrl = AdsMenu.this.urlList.get(position);
                                        String storeUrl = Dashboard.getPREF_Url(AdsMenu.this);
                                        String details = AdsMenu.this.detailsList.get(position);
                                        String link = storeUrl + "/product/" + id;
                                        String phone = NewOTPActivity.getPREF_PhoneNumber(AdsMenu.this);
                                        if (details != null && details.length() > 0) {
                                            AdsMenu.this.stDetail = "Details: " + details;
                                        }
                                        AdsMenu.this.stSrp = AdsMenu.this.priceList.get(position);
                                        AdsMenu.this.stMrp = AdsMenu.this.MarketList.get(position);
                                        AdsMenu.this.Mrp.setText(AdsMenu.this.stMrp);
                                        AdsMenu.this.Srp.setText(AdsMenu.this.stSrp);
                                        AdsMenu.this.stLink = link;
                                        AdsMenu.this.stData = "Item name: " + name + "\nPrice : Rs." + price + "\nPlace your order here\n" + link + "\n";
                                        if (AdsMenu.this.dialog.isShowing()) {
                                            AdsMenu.this.dialog.hide();
                                        }
                                        AdsMenu.this.productRv.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                public void itemCLick(int position) {
                                    previewProduct(position);
                                }

                                public void editProduct(int position) {
                                }

                                public void deleteProduct(String docId) {
                                }

                                public void updateStatus(int position, String status) {
                                }

                                public void stock(String status) {
                                }
                            });
                            AdsMenu.this.progressDialog.dismiss();
                            // Every document may lack a status field, leaving no rows; then the
                            // empty panel shows instead of the list.
                            if (AdsMenu.this.allProducts == null || AdsMenu.this.allProducts.size() == 0) {
                                AdsMenu.this.progressDialogStart.dismiss();
                                AdsMenu.this.noproductFound.setVisibility(View.VISIBLE);
                                AdsMenu.this.adProduct.setVisibility(View.GONE);
                            } else {
                                AdsMenu.this.rcv.setAdapter(AdsMenu.this.adapter1);
                                AdsMenu.this.adProduct.setVisibility(View.VISIBLE);
                            }
                        } else if (data.size() == 1) {
                            AdsMenu.this.tvNo.setText(AdsMenu.this.getResources().getString(R.string.least));
                            AdsMenu.this.progressDialog.dismiss();
                            AdsMenu.this.noproductFound.setVisibility(View.VISIBLE);
                            AdsMenu.this.progressDialogStart.dismiss();
                            AdsMenu.this.adProduct.setVisibility(View.GONE);
                        } else {
                            AdsMenu.this.progressDialog.dismiss();
                            AdsMenu.this.noproductFound.setVisibility(View.VISIBLE);
                            AdsMenu.this.progressDialogStart.dismiss();
                            AdsMenu.this.adProduct.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(AdsMenu.this, "Error", Toast.LENGTH_SHORT).show();
                        Log.d(AppSignatureHashHelper.TAG, "Error getting documents: ", task.getException());
                        pd.dismiss();
                        AdsMenu.this.progressDialogStart.dismiss();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                public void onFailure(Exception e) {
                    AdsMenu.this.progressDialogStart.dismiss();
                    AdsMenu.this.progressDialog.dismiss();
                    Log.d(AppSignatureHashHelper.TAG, "On Failiure \n" + e.toString());
                }
            });
            // Set when the query is sent, not when it answers, so a call made before the answer
            // takes the cached path with whatever allProducts held.
            this.isProductsLoaded = true;
            return;
        }
        this.rcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.progressDialogStart.dismiss();
        this.adapter1 = new MarketingProductSelectionAdapter(this, this.allProducts, this.selectedProducts, new productsItemsButtons() {
            public void shareProduct(String pos, Bitmap url) {
                try {
                    int position = Integer.parseInt(pos);
                    String name = AdsMenu.this.nameList.get(position);
                    AdsMenu.this.stName = name;
                    String price = AdsMenu.this.priceList.get(position);
                    String id = AdsMenu.this.idLists.get(position);
                    String imageUrl = AdsMenu.this.urlList.get(position);
                    String storeUrl = Dashboard.getPREF_Url(AdsMenu.this);
                    String details = AdsMenu.this.detailsList.get(position);
                    String link = storeUrl + "/product/" + id;
                    String phone = NewOTPActivity.getPREF_PhoneNumber(AdsMenu.this);
                    if (details != null && details.length() > 0) {
                        AdsMenu.this.stDetail = "Details: " + details;
                    }
                    AdsMenu.this.stSrp = AdsMenu.this.priceList.get(position);
                    AdsMenu.this.stMrp = AdsMenu.this.MarketList.get(position);
                    AdsMenu.this.Mrp.setText(AdsMenu.this.stMrp);
                    AdsMenu.this.Srp.setText(AdsMenu.this.stSrp);
                    AdsMenu.this.stLink = link;
                    AdsMenu.this.stData = "Item name: " + name + "\nPrice : Rs." + price + "\nPlace your order here\n" + link + "\n";
                    if (AdsMenu.this.dialog.isShowing()) {
                        AdsMenu.this.dialog.hide();
                    }
                    AdsMenu.this.productRv.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void itemCLick(int position) {
                previewProduct(position);
            }

            public void editProduct(int position) {
            }

            public void deleteProduct(String docId) {
            }

            public void updateStatus(int position, String status) {
            }

            public void stock(String status) {
            }
        });
        this.progressDialog.dismiss();
        // Same threshold as the query path: the list appears only with two or more products. With
        // exactly one, the "least" message is set; with none, tvNo keeps its earlier text.
        if (this.allProducts == null || this.allProducts.size() <= 1) {
            this.progressDialogStart.dismiss();
            this.noproductFound.setVisibility(View.VISIBLE);
            this.adProduct.setVisibility(View.GONE);
            if (this.allProducts.size() == 1) {
                this.tvNo.setText(getResources().getString(R.string.least));
            }
            this.progressDialog.dismiss();
            this.noproductFound.setVisibility(View.VISIBLE);
            this.progressDialogStart.dismiss();
            this.adProduct.setVisibility(View.GONE);
            return;
        }
        this.rcv.setAdapter(this.adapter1);
        this.adProduct.setVisibility(View.VISIBLE);
    }

    /**
     * Queries the Graph API interest search. Results are parsed only when the body holds a "data"
     * list. Any other body shows the "No Suggestion" toast.
     */
    private void searchInterest(String keyword) {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // Runs on each change of the interest field while search is on; access_token must already
        // be loaded, and the keyword is URL-encoded.
        StringRequest request = new StringRequest(Request.Method.GET, "https://graph.facebook.com/v12.0/search?type=adinterest&q=" + Uri.encode(keyword) + "&access_token=" + this.access_token, new Response.Listener<String>() {
            public void onResponse(String response) {
                // A plain text check before parsing; an answer without a "data" key falls through
                // to the toast.
                if (response.contains("\"data\"")) {
                    AdsMenu.this.interestsModelArrayLis.clear();
                    try {
                        JSONArray data = new JSONObject(response).getJSONArray("data");
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                CatModel catModel = new CatModel();
                                String catId = (String) data.getJSONObject(i).get("id");
                                String name = (String) data.getJSONObject(i).get("name");
                                catModel.setCatId(catId);
                                catModel.setName(name);
                                AdsMenu.this.interestsModelArrayLis.add(catModel);
                            }
                            interestsAdapter adapter = new interestsAdapter(AdsMenu.this, AdsMenu.this.interestsModelArrayLis, new callInterface() {
                                // A pick hides the suggestions and stores the id that uploadAdsets
                                // sends; search is turned off first so writing the name neither
                                // starts a new search nor clears the id.
                                public void call(int position) {
                                    CatModel catModel = AdsMenu.this.interestsModelArrayLis.get(position);
                                    AdsMenu.this.rcvInterest.setVisibility(View.GONE);
                                    AdsMenu.this.selectedInterest = catModel.getName();
                                    AdsMenu.this.interestID = catModel.getCatId();
                                    AdsMenu.this.search = false;
                                    AdsMenu.this.tivInterest.setText(AdsMenu.this.selectedInterest);
                                    try {
                                        ((InputMethodManager) AdsMenu.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(AdsMenu.this.tivInterest.getWindowToken(), 0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                public void whatsapp(int position) {
                                }

                                public void orders(int position) {
                                }
                            });
                            AdsMenu.this.rcvInterest.setVisibility(View.VISIBLE);
                            AdsMenu.this.rcvInterest.setAdapter(adapter);
                            AdsMenu.this.rvLoad.setVisibility(View.GONE);
                        } else {
                            AdsMenu.this.rvLoad.setVisibility(View.GONE);
                            Toast.makeText(AdsMenu.this, "No Suggestion found please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AdsMenu.this.rvLoad.setVisibility(View.GONE);
                        Toast.makeText(AdsMenu.this, "No Suggestion found please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AdsMenu.this.rvLoad.setVisibility(View.GONE);
                    Toast.makeText(AdsMenu.this, "No Suggestion found please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(AdsMenu.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Same queue and tag as the city search, so onDestroy cancels pending interest searches
        // too.
        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        request.setTag(this);
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Cancels every queued request tagged with this activity, so Volley delivers no late
        // answers to the views of a closed screen.
        MyApplication.getRequestQueue(this).cancelAll(this);
        super.onDestroy();
    }

    /**
     * Keeps the add button's count and state in step with selectedProducts: 0 or 1 shows e.g.
     * "(1)" disabled and dimmed, 2 to 5 enabled at full alpha, 6 or more disabled again.
     */
    public void addProductForMarketing() {
        if (this.selectedProducts == null || this.selectedProducts.size() <= 0) {
            this.adProduct.setEnabled(false);
            this.adProduct.setAlpha(0.5f);
            this.adProduct.setText(getString(R.string.add_pro) + "(0)");
        } else if (this.selectedProducts.size() == 1) {
            this.adProduct.setText(getString(R.string.add_pro) + "(" + this.selectedProducts.size() + ")");
            this.adProduct.setEnabled(false);
            this.adProduct.setAlpha(0.5f);
        } else if (this.selectedProducts.size() > 5) {
            this.adProduct.setText(getString(R.string.add_pro) + "(" + this.selectedProducts.size() + ")");
            this.adProduct.setEnabled(false);
            this.adProduct.setAlpha(0.5f);
        } else {
            this.adProduct.setText(getString(R.string.add_pro) + "(" + this.selectedProducts.size() + ")");
            this.adProduct.setEnabled(true);
            this.adProduct.setAlpha(1.0f);
        }
    }

    /** Opens the camera for the product at imageIndex; it writes the photo into imageFile. */
    private void takePicture() {
        try {
            // The temp file lives in the app's own Pictures folder, named like "AD_2_<random>.jpg"
            // for the product at index 2.
            this.imageFile = File.createTempFile("AD_" + this.imageIndex + "_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app gets a content Uri from FileProvider; getUriForFile throws if the
            // authority or folder is not set up for the app, and that lands in the toast below.
            capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", this.imageFile));
            startActivityForResult(capture, PERMISSION_ALL);
        } catch (Exception e) {
            Toast.makeText(this, "Camera Error! " + e, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the permissions instead of reading grantResults; if either was denied nothing
        // happens, and adImage asks again on the next tap.
        if (requestCode == PERMISSION_ALL && ParentClass.hasPermissions(this, this.PERMISSIONS)) {
            takePicture();
        }
    }

    /** The photo taken becomes the product's ad image, shown in its row. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed photo is attached; a cancelled capture leaves the product without a
        // file. It relies on imageIndex and imageFile still holding what takePicture set.
        if (requestCode == PERMISSION_ALL && resultCode == RESULT_OK) {
            this.selectedProducts.get(this.imageIndex).setImageFile(this.imageFile);
            this.marketingItemAdapter.notifyItemChanged(this.imageIndex);
        }
    }

    /**
     * Worker thread, after the images: the carousel creative of the products (one card each, its
     * image hash and product link) on the shop's page, then the ad in the ad set; saveAd keeps it.
     */
    private void scheduleAd() {
        try {
            JSONArray cards = new JSONArray();
            for (productNewMarketinModel p : this.selectedProducts) {
                // One card per product: its link, uploaded image hash, name, and price as text,
                // e.g. price "1200" becomes "Rs.1200".
                cards.put(new JSONObject().put("link", p.getProductUrl()).put("image_hash", p.getImageHash())
                        .put("name", p.getName()).put("description", "Rs." + p.getPrice()));
            }
            // The creative's story spec: the shop's page, the store address as the main link, the
            // title as headline and the description as the post message, with the cards as its
            // carousel.
            JSONObject spec = new JSONObject().put("page_id", this.page_id).put("link_data", new JSONObject()
                    .put("link", this.store_url).put("name", this.stTitle).put("message", this.stDesc).put("child_attachments", cards));
            // Each getString("id") throws on an error answer, which jumps to the catch and its
            // toast, so no ad is made after a failed creative.
            this.ad_creative_id = graph("adcreatives", "name=" + Uri.encode(this.stTitle) + "&object_story_spec=" + Uri.encode(spec.toString())).getString("id");
            String adId = graph("ads", "name=" + Uri.encode(this.stTitle) + "&adset_id=" + this.adSetId + "&status=ACTIVE&creative="
                    + Uri.encode(new JSONObject().put("creative_id", this.ad_creative_id).toString())).getString("id");
            // saveAd touches the dialog and finishes the activity, so it runs on the main thread.
            runOnUiThread(() -> saveAd(adId));
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> {
                this.progressDialog.dismiss();
                Toast.makeText(this, "Please try again later", Toast.LENGTH_LONG).show();
            });
        }
    }

    /** The ad's record where AdsHome lists the shop's ads (Business/<phone>/ads/AD-<ad id>); then back there. */
    private void saveAd(String adId) {
        List<Map<String, Object>> products = new ArrayList<>();
        // Each product is stored as a small map of id, name, price, image address and product
        // link.
        for (productNewMarketinModel p : this.selectedProducts) {
            Map<String, Object> m = new HashMap<>();
            m.put("id", p.getId());
            m.put("name", p.getName());
            m.put("price", p.getPrice());
            m.put("imageUrl", p.getImageUrl());
            m.put("productUrl", p.getProductUrl());
            products.add(m);
        }
        Map<String, Object> ad = new HashMap<>();
        ad.put("title", this.stTitle);
        ad.put("desc", this.stDesc);
        // "id" holds the ad set id, while "ad" holds the ad's own id.
        ad.put("id", this.adSetId);
        ad.put("ad", adId);
        ad.put("ad_creative", this.ad_creative_id);
        ad.put("cost", this.stCharges);
        // Local time with ASCII digits from Locale.US.
        ad.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        // Package "1" is saved as "3" days and "2" as "5".
        ad.put("duration", this.stDuration.equals("1") ? "3" : "5");
        ad.put("start_date", this.startDate);
        ad.put("end_date", this.endDate);
        // A new record starts as "In Review" with no refund.
        ad.put("status", "In Review");
        ad.put("isMoneyRefunded", "0");
        ad.put("trxId", this.trxId);
        ad.put("products", products);
        // The listener runs on success and failure alike, so the dialog closes and the screen
        // finishes whether or not the record was written.
        this.db.document("Business/" + NewOTPActivity.getPREF_PhoneNumber(this) + "/ads/AD-" + adId).set(ad).addOnCompleteListener(t -> {
            this.progressDialog.dismiss();
            finish();
        });
    }

    /** A POST from a worker thread (form fields in the body) and its JSON answer, error answers too. */
    private JSONObject post(String url, String form, String authorization) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // graph passes null here because its token travels in the form body.
        if (authorization != null) {
            c.setRequestProperty("Authorization", authorization);
        }
        try (OutputStream out = c.getOutputStream()) {
            // The form is written as UTF-8; an empty form sends an empty body.
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // For status 400 and above the error stream is read, so error answers are parsed as JSON
        // instead of getInputStream throwing an IOException.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
             java.util.Scanner sc = new java.util.Scanner(in, "UTF-8")) {
            // The "\\A" delimiter makes the whole body one token; an empty body throws
            // NoSuchElementException and a non-JSON body throws JSONException.
            return new JSONObject(sc.useDelimiter("\\A").next());
        } finally {
            // Disconnects after the answer is read and also on any failure.
            c.disconnect();
        }
    }

    /** An edge of the ad account on the ad network (adsets, adimages, adcreatives, ads), with its token. */
    private JSONObject graph(String edge, String form) throws Exception {
        // Edge "ads" with account "123" posts to .../act_123/ads; the token is appended after the
        // given fields, so form must not end with its own "&".
        return post("https://graph.facebook.com/v15.0/act_" + this.ad_account_id + "/" + edge, form + "&access_token=" + this.access_token, null);
    }

    /** Shows the picked product in the ad preview card, from the full product list. */
    private void previewProduct(int position) {
        try {
            // position comes from the picker adapter and indexes allProducts; an index out of
            // range or a null image address is caught and its message toasted.
            String name = AdsMenu.this.allProducts.get(position).getName();
            AdsMenu.this.productName.setText(name);
            AdsMenu.this.stName = name;
            String imageUrl = AdsMenu.this.allProducts.get(position).getImageUrl();
            // Brackets from list-style addresses are stripped before Glide loads the image, and
            // the placeholder shows while it loads.
            String imageUrl1 = imageUrl.replace("[", "").replace("]", "");
            Glide.with(AdsMenu.this).load(imageUrl1).centerCrop().placeholder(R.drawable.load).into(AdsMenu.this.imageView);
            AdsMenu.this.stImage = imageUrl1;
            String price = AdsMenu.this.allProducts.get(position).getPrice();
            String mrp = AdsMenu.this.allProducts.get(position).getMrp();
            AdsMenu.this.stSrp = price;
            AdsMenu.this.stMrp = mrp;
            AdsMenu.this.Mrp.setText(mrp);
            AdsMenu.this.Srp.setText(price);
            String id = AdsMenu.this.allProducts.get(position).getId();
            AdsMenu.this.stDetail = AdsMenu.this.allProducts.get(position).getDetails();
            AdsMenu.this.store_url = Dashboard.getPREF_Url(AdsMenu.this);
            // The preview link uses the same "/product/<id>" form as the links built in
            // loadProducts.
            AdsMenu.this.stLink = AdsMenu.this.store_url + "/product/" + id;
            AdsMenu.this.stUrl = AdsMenu.this.stLink;
            AdsMenu.this.isProductSelected = true;
            InputMethodManager imm = (InputMethodManager) AdsMenu.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = AdsMenu.this.getCurrentFocus();
            if (view == null) {
                view = new View(AdsMenu.this);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            Toast.makeText(AdsMenu.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
