/*
 * Runs the product form for a shop. onCreate binds every view and installs the price, stock and
 * unit watchers. When the launching intent carries an "id", it also loads that product from the
 * API into the fields and into the static variant, color and size lists. Each picked or captured
 * image becomes an ImagesModel in imagesModels, and uploadImage pushes these to S3 in the
 * background, one at a time, through the shared index cursor. A press on the add button runs
 * checkErrors, then createUrlsForUpload gathers a server URL for every image and clicks the button
 * again with imagesAdded set; that second pass builds an add or update request and sends it
 * through ApiService. onResume reloads the categories from Firestore and shows the variants that
 * the variant screens put into Variantslist.
 */
package com.eldetec.digidukaan;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.eldetec.digidukaan.Adapters.SizeAdapter;
import com.eldetec.digidukaan.Adapters.itemsAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Fragments.CategoriesFragment;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.SingleCategoryRespoonse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.interfaces.cat_select_interface;
import com.eldetec.digidukaan.model.ImagesModel;
import com.eldetec.digidukaan.model.VariantsModel;
import com.eldetec.digidukaan.model.colorModel;
import com.eldetec.digidukaan.model.sizeModel;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.NumberPicker;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.eldetec.digidukaan.Adapters.RecyclerItemClickListener;
import com.eldetec.digidukaan.Adapters.imageAdapter;
import com.eldetec.digidukaan.Adapters.spinnerAdaptar;
import com.eldetec.digidukaan.Repository.Models.AddProductResponse;
import com.eldetec.digidukaan.Repository.Models.FetchCategoriesResponse;
import com.eldetec.digidukaan.Repository.Models.ProductDataSingle;
import com.eldetec.digidukaan.Repository.Models.ProductUpdateResponse;
import com.eldetec.digidukaan.Repository.Models.SingleProductResponse;
import com.eldetec.digidukaan.Repository.RequestModels.AddProductRequestModel;
import com.eldetec.digidukaan.Repository.RequestModels.Color;
import com.eldetec.digidukaan.Repository.RequestModels.Size;
import com.eldetec.digidukaan.Repository.RequestModels.UpdateProductRequestModel;
import com.eldetec.digidukaan.Repository.RequestModels.VariantsSend;
import com.eldetec.digidukaan.bottom.AddedCategoriesBottomSheet;
import com.eldetec.digidukaan.bottom.StockReportBottomSheet;
import com.eldetec.digidukaan.bottom.imagesBottomSheet;
import com.eldetec.digidukaan.interfaces.callInterface;
import com.eldetec.digidukaan.model.CatModel;
import com.eldetec.digidukaan.variants.Variants;
import com.eldetec.digidukaan.variants.VariantsEdit;
import com.google.firebase.firestore.Source;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.annotation.ColorInt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import com.eldetec.digidukaan.utils.MyApplication;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Objects;
import android.content.ContentResolver;
import android.database.Cursor;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.bumptech.glide.Glide;
import java.io.FileNotFoundException;
import android.media.MediaMetadataRetriever;
import androidx.annotation.Nullable;
import com.eldetec.digidukaan.utils.RealPathUtil;
import com.bumptech.glide.request.RequestOptions;
import java.io.FileOutputStream;
import java.io.OutputStream;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.AsyncTask;
import com.eldetec.digidukaan.model.Images;

// Product form activity. Holds the static product state, the view and data fields used by the
// form, and the back-press, memory-trim and resume handlers that refresh the category list,
// variant summary and inventory fields.
/**
 * Screen for creating a product or, when started with an "id" extra, editing one. It keeps prices,
 * stock, unit, variants, colors, sizes and images in step and sends them to the product API.
 *
 * Screen for adding a product. It offers a unit picker, a category popup and a full-size image
 * preview, and it uploads product images in sequence to the "product-images" bucket through
 * TransferUtility before submitting.
 */
public class AddProducts extends ParentClass implements ColorPickerDialogListener, SizeAdapter.OnClickButtons, AdapterView.OnItemSelectedListener {
    /**
     * These lists are static, so they outlive this activity and are shared by every instance.
     * onBackPressed empties Variantslist, and onResume reads its size to choose between the
     * variant summary and the single inventory field.
     *
     * These lists and qty are static, so they outlive any one instance of the screen. onCreate
     * resets them, and the back button clears Variantslist, so a new screen does not inherit the
     * previous product's variants.
     */
    public static ArrayList<VariantsModel> Variantslist = new ArrayList();
    /**
     * Sizes sent with the product. onCreate swaps in a fresh list, loading a product appends the
     * server's sizes, and showAddSizeDialgue appends each typed size. The submit code turns the
     * list into a Size array, and it is also handed to VariantsEdit under the "NamesList" key.
     */
    public static ArrayList<sizeModel> sizeList = new ArrayList<>();
    /**
     * Colors sent with the product. onColorSelected appends each picked color as a colorModel that
     * carries only its hex code, while loading a product appends the server colors with their ids.
     * Submit copies id and code into a Color array, and VariantsEdit receives the list under
     * "ColorList".
     */
    public static ArrayList<colorModel> colorsList = new ArrayList<>();
    /**
     * The constructor sets these once, to 9 and 999999999. The random image and video names below
     * use the same span, because nextInt(999999991) + 9 gives a number from 9 to 999999999.
     */
    private final int min;
    private final int max;
    TextView Color_2;
    RelativeLayout rvUnit;
    /**
     * Whether the inline category list counts as open. Each path that picks a category or taps
     * outside the list sets it back to false.
     */
    boolean open = false;
    RelativeLayout categoryList;
    RelativeLayout perRv;
    RelativeLayout categoryRv;
    ImageView arrowCat;
    TextInputLayout textInputLayoutCategory;
    TextView percentageText;
    TextView textPercentage;
    TextView perText;
    public TextView chooseCaT;
    ImageButton cancelButton;
    public CategoriesFragment fragment;
    Button back1;
    Button save;
    public TextInputEditText textInputEditTextCategory;
    RelativeLayout rv2;
    RelativeLayout rv3;
    RelativeLayout rv4;
    RelativeLayout rv5;
    RelativeLayout rv6;
    RelativeLayout rv7;
    RelativeLayout rv8;
    RelativeLayout playRv;
    /**
     * True once a category is chosen from a list, applied from the Dashboard preferences on
     * resume, or implied by edit mode. t1 and viewV clear the category text only while it is
     * false.
     */
    boolean bcatSelected = false;
    TextView tvTotalVariants;
    ImageButton back;
    RelativeLayout vidoPlayer;
    RecyclerView recyclerViewColor;
    RelativeLayout addCategoryRv;
    EditText detail;
    EditText unti;
    TextInputEditText ed_videoLink;
    TextInputEditText spText;
    RelativeLayout minimumOrderRv;
    Dialog dialog;
    TextView addSize;
    RelativeLayout addColorRv;
    RelativeLayout addSizeRv;
    TextView varients;
    RecyclerView rcv;
    VideoView videoView;
    ImageView addVideo;
    Button btnAddImage1;
    ImageButton closeVideoLayout;
    ImageView playButton;
    RelativeLayout rvFirst;
    RelativeLayout rvSecond;
    TextView imageBotomTitle;
    TextView addimageError;
    ImageButton dustbin;
    /**
     * Image Uris gathered in add mode from the camera and from single gallery picks. It is passed
     * to imageAdapter, and its size becomes count when it holds more than one entry.
     */
    List<Uri> itemList = new ArrayList<>();
    List<Uri> tempUriList = new ArrayList<>();
    List<Bitmap> bb;
    /**
     * Server URLs that go into the request's urls. createUrlsForUpload appends to it, the Continue
     * button of showDeleteYesNo rebuilds it from imagesModels, and an upload error inside
     * createUrlsForUpload replaces it with a new empty list.
     */
    ArrayList<String> urlsForUpload = new ArrayList<>();
    private FirebaseFirestore db1 = FirebaseFirestore.getInstance();
    TextView unitName;
    TextInputEditText editText;
    /**
     * Set by onTrimMemory. The next resume skips the Firestore category reload, the variant
     * summary and the inventory default, then clears the flag, so only that one resume is skipped.
     */
    boolean isMemoryTrimmed;
    String catID;
    RecyclerView rv;
    Button ShimmeraddNewProduct;
    View v;
    TextView txAddCategory;
    TextInputEditText inventoryEditText;
    TextInputLayout inventoryLayout;
    TextInputLayout parentLayout;
    ImageButton btnAddColor;
    RelativeLayout imageLayout;
    RelativeLayout btnAddImage;
    SizeAdapter adapter00;
    ArrayList<String> listname = new ArrayList<>();
    Button addProduct;
    /**
     * Stock reported by the server for the product being edited, or 100 when that text is empty.
     * The update path adds the typed stock to it.
     */
    double inventoryLastBalance;
    Button addSizePopUp;
    ProgressDialog progressdialog;
    public ArrayList<ImagesModel> imagesModels = new ArrayList<>();
    Boolean isVideoPresent = false;
    /**
     * Text of the last stock known from the server, "0" in add mode. With a server stock of 40,
     * typing "45" sets bInventoryChanged and typing "40" again clears it.
     */
    String prevBalance = "0";
    EditText edSizeName;
    /**
     * True when the screen was opened with an "id" extra. It selects the update request over the
     * add request and decides whether new images extend urls or itemList.
     */
    boolean bEdit = false;
    ImageButton btnAdd;
    /**
     * Set when a submit passes validation. From then on uploadImage returns at once, so the
     * background upload chain stops and only createUrlsForUpload uploads.
     */
    private boolean isAddProductClicked = false;
    DocumentReference reference, reference1;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    boolean bInventoryChanged = false;
    TextView viewV;
    TextView mrpPriceBelow;
    /**
     * Mirrors the keep-selling checkbox; submit turns it into "1" or "0" for
     * keep_selling_without_stock.
     */
    boolean CountinueSelling = false;
    EditText product_Name;
    String videoUri = "";
    /**
     * mError is 1 while the MRP watcher sees a selling price above the MRP. sError is 1 while the
     * selling-price watcher finds the MRP empty.
     */
    int mError = 0;
    private ProgressDialog pDialog;
    int sError = 0;
    EditText mrp;
    /**
     * Both are computed in the update path: inventoryChange is the typed stock, and
     * inventoryBalance is that amount plus inventoryLastBalance. A server stock of 40 and a typed
     * 10 give 50.
     */
    double inventoryBalance = 0.0;
    double inventoryChange = 0.0;
    EditText sprice;
    String minimumOrderLimit;
    TextInputEditText tieLowStock;
    EditText productName;
    RelativeLayout productDetails;
    File image;
    TextInputLayout inputLayout;
    RelativeLayout numbersRv;
    /**
     * Product id from the "id" extra. It becomes the product id of the update request and is
     * handed to StockReportBottomSheet. In add mode it stays null and the stock report button is
     * hidden.
     */
    String id;
    Bitmap real_bitmap;
    RelativeLayout rv1;
    ProgressBar progressBar;
    EditText etSku;
    TextView t1;
    /**
     * Gate of the two-pass submit. While it is false, a valid click starts createUrlsForUpload.
     * Once that method, or Continue in showDeleteYesNo, sets it to true and clicks again, the
     * click builds and sends the request. Retry and an upload error set it back to false.
     */
    boolean imagesAdded = false;
    List<String> categorylist = new ArrayList<>();
    PhotoView photo_view;
    EditText minimumOrder;
    TextView tvHead;
    EditText etmaxOrderl;
    ScrollView scrollView;
    EditText edname;
    EditText etWeight;
    EditText etPurchasingPrice;
    /**
     * Unit key sent as "unit". It starts at "piece" and is replaced by the unit the server returns
     * when editing, and by each button of showdialogue.
     */
    String SelectedUnit = "piece";
    String selectedUnitEnglish = "piece";
    String selectedUnitUrdu = "piece";
    Spinner sp;
    View viewSp;
    int colorCount;
    int sizeCount;
    int count;
    boolean catSelected = false;
    TextView size;
    RelativeLayout rvProgressBar;
    TextView sellingpricebelow;
    /**
     * Number of image URLs collected during submit. It is reset to 0 before createUrlsForUpload
     * starts and goes up by one for each URL that method takes over or uploads.
     */
    public int uploadedCount = 0;
    ShimmerFrameLayout shimmer_view_container;
    File tempFile;
    RelativeLayout warehouseRv;
    CheckBox checkBox;
    String tempCatId;
    /**
     * Cursor shared by uploadImage and uploadImageOnClick. index points at the image being
     * uploaded and returns to 0 after the last one; imagesCount is the list size read at the start
     * of each step.
     */
    private int imagesCount = 0;
    private int index = 0;
    /**
     * Camera and storage permissions, requested together by getVideoFromGallery with the request
     * code PERMISSION_ALL, which is 1.
     */
    private String[] PERMISSIONS = {android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static int PERMISSION_ALL = 1;
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Request code of the video picker. onActivityResult handles it first and returns without
     * touching the image paths.
     */
    private static final int REQUEST_TAKE_GALLERY_VIDEO = 500;

    /**
     * Category id sent with the product. A list tap, the Dashboard preferences, the loaded
     * product, the "catId" extra or the "subcategory" lookup can set it. Whenever it is non-empty,
     * each resume fetches the category name again.
     */
    public String Selected_cat = "";
    List<String> catList = new ArrayList<>();
    List<String> catlistId = new ArrayList<>();
    // Unit keys as stored for a product
    ArrayList<String> lis = new ArrayList<>();
    // Localized labels of the units, in the same order as lis
    String[] lis1;
    ImageView im1;
    ImageView im2;
    ImageView im3;
    ImageView im4;
    ImageView im5;
    ImageView im6;
    ImageView im7;
    ImageView im8;
    /**
     * Last decoded, scaled and rotated image. The camera and single-gallery paths write it on the
     * main thread, MultipleImages writes it from its background thread, and ShowImageLarge reuses
     * it for a local preview.
     */
    private static Bitmap bitmap;

    /**
     * idList and nameList are filled in step, one entry per Firestore category document, so
     * nameList.get(i) names idList.get(i). Taps on rv read nameList and categorylist at the same
     * position.
     */
    final ArrayList<String> idList = new ArrayList<>();
    final ArrayList<String> nameList = new ArrayList<>();
    boolean moreDetailBolean = false;
    TextView addMoreDetails;
    Boolean imagePick;
    /**
     * Cleared before this screen opens one of its own activities (variants, camera, gallery, add
     * category) and on back. onResume starts the lock screen only when both Lock and Minimize are
     * set, so returning from those activities does not ask for the passcode.
     */
    private boolean Minimize = true;
    /**
     * Set by onTrimMemory when the UI is hidden and a passcode or fingerprint lock is enabled. It
     * is cleared once the lock screen has been started.
     */
    private boolean Lock = false;
    /**
     * qty is static. On every resume that is not skipped after a trim, a non-zero qty is written
     * into the inventory field; 0 writes the default of 100 only into an empty field.
     */
    public static int qty = 0;
    ProgressDialog imagesDialog;
    /**
     * Position of the next image handled by createUrlsForUpload. A first submit pass resets it to
     * 0.
     */
    private int imageIndex = 0;
    /**
     * Toggle states of the size and color sections; each tap on size or Color flips one of them.
     */
    boolean sizeB = false, colorB = false;
    /**
     * Size names shown in rcv1. showAddSizeDialgue appends to it and onDataChanged points it at
     * the adapter's list. At submit, typed sizes that are no longer in this list are dropped from
     * sizeList.
     */
    List<String> itemList1 = new ArrayList<>();
    /** Sizes typed on this screen; each stays in sizeList only while its row is not deleted. */
    ArrayList<sizeModel> typedSizes = new ArrayList<>();
    /**
     * Image URLs of the product being edited. A camera or single gallery pick in edit mode adds
     * its Uri for display, and removeItemFromUrls drops one entry by position.
     */
    ArrayList<String> urls = new ArrayList<>();
    ArrayList<String> googleImages = new ArrayList<>();
    /**
     * Hex strings of the picked colors, such as "#33AA55". Its size becomes colorCount on save and
     * on back.
     */
    List<String> ColorList = new ArrayList<>();
    ArrayList<String> returnValue = new ArrayList<>();
    /**
     * Set by a tap on addSize. While it is set, back only closes that view and records the color
     * and size counts.
     */
    boolean seconopen;
    List<String> urlList = new ArrayList<>();
    String selectedSpinnerItem = "Piece";
    TextView tvStockReport;
    /**
     * Local image files. createImageFile adds each camera file and the gallery paths add each copy
     * they write; the list is passed to imageAdapter.
     */
    List<File> lFile = new ArrayList<>();
    private TransferUtility transferUtility;
    TransferNetworkLossHandler networkLossHandler;
    /**
     * How many images the gallery picker may still add. It starts at 12 and becomes 12 minus the
     * current count once images exist.
     */
    int maxCount = 12;


    String[] PERMISSIONSCamera = {Manifest.permission.CAMERA};
    String[] PERMISSIONSGallery = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request codes for the camera (11) and storage (10) permissions. onRequestPermissionsResult
     * treats 11 as camera and any other code as storage.
     */
    int PermissionCamera = 11;
    int PermissionStorage = 10;
    TextView Color;

    /**
     * Only plain fields are set here; views are bound later in onCreate, once the layout is
     * inflated.
     */
    public AddProducts() {
        bb = new ArrayList<>();
        min = 9;
        max = 999999999;
    }

    @Override
    public void onBackPressed() {
        // Minimize is cleared so that a resume after this back press is not treated as a return
        // from the background.
        Minimize = false;
        // The shared variant list is emptied even when back only closes the second view, so the
        // variants chosen so far are dropped in both cases.
        Variantslist.clear();
        InputMethodManager inputMethodManager;
        inputMethodManager = (InputMethodManager) AddProducts.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // When nothing has focus, a new unattached View supplies the window token, so
        // getWindowToken is not called on a null focus.
        inputMethodManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? new View(this).getWindowToken() : getCurrentFocus().getWindowToken(), 0);

        // With the second view open, back only closes it and records the current color and size
        // counts in colorCount and sizeCount. The activity finishes only when that view is closed.
        if (seconopen) {
            seconopen = false;
            colorCount = ColorList.size();
            sizeCount = itemList1.size();

        } else {
            finish();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Every trim level sets the skip flag. Only TRIM_MEMORY_UI_HIDDEN, which is sent when the
        // app's UI leaves the screen, looks at the lock settings.
        isMemoryTrimmed = true;
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            String passCode = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            boolean fingerPrintEnabled = SharedPreferenceClass.getBooleanValue("fingerprint", false);
            // The passcode preference is a string compared with "true". Either it or the
            // fingerprint flag arms Lock.
            if (passCode.equals("true") || fingerPrintEnabled) {
                Lock = true;
            }
        }
    }

    @Override
    protected void onResume() {
        // The phone number names this shop's Firestore document, under which the categories are
        // read.
        String userPhoneNumber = NewOTPActivity.getPREF_PhoneNumber(AddProducts.this);
        // Three paths share this method. If Lock and Minimize are both set, the lock screen starts
        // and nothing else on this form is refreshed. If Lock is set but Minimize is not, Minimize
        // is restored and the normal refresh runs. If Lock is not set, Minimize is restored and
        // the refresh runs.
        if (Lock) {
            if (Minimize) {
                // Both flags are cleared before the lock screen starts, so the resume after it
                // returns takes the unlocked branch below and refreshes the form.
                Intent intent = new Intent(this, LockScreenActivty.class);
                Minimize = false;
                startActivity(intent);
                Lock = false;
            } else {
                // The screen is returning from one of its own activities while Lock is armed.
                // Minimize is restored, but Lock stays set for the next resume.
                Minimize = true;
                if (!isMemoryTrimmed) {
                    // The Dashboard preferences carry a category just made in AddCategories. An id
                    // longer than 8 characters is applied, then both keys are reset to "null" and
                    // "nocat"; "nocat" has 5 characters, so the same category is applied only
                    // once.
                    String prAddCatName = Dashboard.getPREF_newCatName(AddProducts.this);
                    String prAddCat = Dashboard.getPREF_newCat(AddProducts.this);
                    if (prAddCat.length() > 8) {
                        Selected_cat = prAddCat;
                        chooseCaT.setText(prAddCatName);
                        open = false;
                        bcatSelected = true;
                        textInputEditTextCategory.setText(prAddCatName);
                        Dashboard.setPREF_newCatName(AddProducts.this, "null");
                        Dashboard.setPREF_newCat(AddProducts.this, "nocat");

                    }

                    ApiService service = RetrofitClient.getClient().create(ApiService.class);
                    String dukaanToken = SharedPreferenceClass.getValue("dokaanToken", "");

                    // Active categories of this shop: those whose status is below the string "1",
                    // newest first within each status. Firestore needs the inequality field as the
                    // first orderBy, which is why status is ordered before created_at.
                    db.collection("Business/" + userPhoneNumber + "/categories/"
                    ).whereLessThan("status", "1").
                            orderBy("status", Query.Direction.DESCENDING)
                            .orderBy("created_at", Query.Direction.DESCENDING).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {

                            if (task.isSuccessful()) {
                                // The lists are cleared and rebuilt from this result alone, so
                                // taps on rv resolve against the latest categories.
                                List<String> list = new ArrayList<>();
                                nameList.clear();
                                idList.clear();
                                catlistId.clear();
                                categorylist.clear();
                                HashMap<String, String> stringHashMap = new HashMap<String, String>();

                                HashMap<String, String> amp = null;
                                List<HashMap<String, String>> arrayList = new ArrayList<>();
                                // idList and arrayList grow together, one entry per document, so
                                // index i of one matches index i of the other in the loop below.
                                for (QueryDocumentSnapshot dc : task.getResult()) {
                                    idList.add(dc.getId());
                                    amp = (HashMap) dc.getData();
                                    arrayList.add(amp);
                                }
                                Log.d(AppSignatureHashHelper.TAG, list.toString());

                                // With no categories no new adapter is installed, and rv keeps
                                // whatever adapter it had.
                                if (arrayList.size() > 0) {
                                    int size = arrayList.size();
                                    for (int i = 0; i < size; i++) {

                                        String status = arrayList.get(i).get("status");
                                        nameList.add(arrayList.get(i).get("name"));
                                        categorylist.add(idList.get(i));
                                        list.add(idList.get(i));
                                    }
                                    RecyclerView.LayoutManager manager = new LinearLayoutManager(AddProducts.this, LinearLayoutManager.VERTICAL, false);
                                    rv.setLayoutManager(manager);
                                    // The adapter's selected callback also marks a category as
                                    // chosen and stores its id; its adImage callback does nothing.
                                    itemsAdapter adapter = new itemsAdapter(nameList, list, new cat_select_interface() {
                                        @Override
                                        public void selected(String id) {
                                            bcatSelected = true;
                                            Selected_cat = id;
                                        }

                                        @Override
                                        public void adImage(String id) {
                                        }
                                    });
                                    rv.setAdapter(adapter);
                                }
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.d(AppSignatureHashHelper.TAG, "" + e.toString());
                        }
                    });
                    // Any variant switches the form to the variant count, hiding the single stock
                    // field and the keep-selling checkbox; an empty or null list brings them back.
                    if (Variantslist != null) {
                        if (Variantslist.size() > 0) {
                            tvTotalVariants.setText(String.valueOf(Variantslist.size()) + " " + getResources().getString(R.string.variants));
                            tvTotalVariants.setVisibility(View.VISIBLE);
                            inventoryLayout.setVisibility(View.GONE);
                            float scale = getResources().getDisplayMetrics().density;
                            checkBox.setVisibility(View.GONE);

                        } else {
                            tvTotalVariants.setVisibility(View.GONE);
                            inventoryLayout.setVisibility(View.VISIBLE);
                            checkBox.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvTotalVariants.setVisibility(View.GONE);
                        inventoryLayout.setVisibility(View.VISIBLE);
                        checkBox.setVisibility(View.VISIBLE);
                    }
                    // This runs on each refreshing resume. A non-zero qty replaces whatever was
                    // typed in the inventory field; otherwise 100 fills it only when empty.
                    if (qty != 0) {
                        inventoryEditText.setText(String.valueOf(qty));
                    } else if (inventoryEditText.getText().toString().trim().isEmpty()) {
                        inventoryEditText.setText(String.valueOf(100));
                    }
                } else {
                    // Only the refresh above is skipped; the category name fetch below still runs
                    // on this resume.
                    isMemoryTrimmed = false;
                }
                // This runs whether or not the refresh above was skipped. Selected_cat decides
                // whether the request is made and is the id the request sends.
                if (Selected_cat != null && Selected_cat.length() > 0) {

                    RetrofitClient.getClient().create(ApiService.class).
                            getSingleCategory(SharedPreferenceClass.getValue("dokaanToken", ""), Selected_cat).enqueue(new Callback<SingleCategoryRespoonse>() {
                        @Override
                        public void onResponse(Call<SingleCategoryRespoonse> call, Response<SingleCategoryRespoonse> response) {
                            // Only an HTTP success whose body code is 200 updates the name.
                            // Otherwise, and on failure, both fields keep their text.
                            if (response.isSuccessful()) {
                                SingleCategoryRespoonse responseBodyCategoryDetails = response.body();
                                SingleCategoryRespoonse singleCategoryRespoonse = new ApiResponse<>(responseBodyCategoryDetails).getData();
                                if (singleCategoryRespoonse.getCode() == 200) {
                                    String singleCatName = singleCategoryRespoonse.getData().getCategoryName();
                                    chooseCaT.setText(singleCatName);
                                    textInputEditTextCategory.setText(singleCatName);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<SingleCategoryRespoonse> call, Throwable t) {

                        }
                    });

                }
            }
        } else {
            // Unlocked resume: the same refresh as the locked branch above, without starting the
            // lock screen.
            Minimize = true;
            if (!isMemoryTrimmed) {
                String prAddCatName = Dashboard.getPREF_newCatName(AddProducts.this);
                String prAddCat = Dashboard.getPREF_newCat(AddProducts.this);
                // Same rule as the locked branch: a category id longer than 8 characters is
                // applied once, then both preference keys are reset.
                if (prAddCat.length() > 8) {
                    Selected_cat = prAddCat;
                    chooseCaT.setText(prAddCatName);
                    open = false;
                    bcatSelected = true;
                    textInputEditTextCategory.setText(prAddCatName);
                    Dashboard.setPREF_newCatName(AddProducts.this, "null");
                    Dashboard.setPREF_newCat(AddProducts.this, "nocat");

                }

                db.collection("Business/" + userPhoneNumber + "/categories/"
                ).whereLessThan("status", "1").
                        orderBy("status", Query.Direction.DESCENDING).
                        orderBy("created_at", Query.Direction.DESCENDING).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {

                        // On failure of the task nothing in the lists changes and the failure
                        // listener logs the exception.
                        if (task.isSuccessful()) {
                            List<String> list = new ArrayList<>();
                            nameList.clear();
                            idList.clear();
                            try {
                                catlistId.clear();

                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            categorylist.clear();
                            HashMap<String, String> stringHashMap = new HashMap<String, String>();


                            HashMap<String, String> amp = null;
                            List<HashMap<String, String>> arrayList = new ArrayList<>();
                            for (QueryDocumentSnapshot dc : task.getResult()) {
                                idList.add(dc.getId());
                                amp = (HashMap) dc.getData();
                                arrayList.add(amp);
                            }
                            Log.d(AppSignatureHashHelper.TAG, list.toString());

                            // Category names and ids are copied in query order, so the adapter
                            // lists them newest first within each status.
                            if (arrayList.size() > 0) {
                                int size = arrayList.size();
                                for (int i = 0; i < size; i++) {

                                    String status = arrayList.get(i).get("status");
                                    nameList.add(arrayList.get(i).get("name"));
                                    categorylist.add(idList.get(i));
                                    list.add(idList.get(i));
                                }
                                RecyclerView.LayoutManager manager = new LinearLayoutManager(AddProducts.this, LinearLayoutManager.VERTICAL, false);
                                rv.setLayoutManager(manager);
                                itemsAdapter adapter = new itemsAdapter(nameList, list, new cat_select_interface() {
                                    @Override
                                    public void selected(String id) {

                                        bcatSelected = true;
                                        Selected_cat = id;
                                    }

                                    @Override
                                    public void adImage(String id) {
                                    }
                                });
                                rv.setAdapter(adapter);
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d(AppSignatureHashHelper.TAG, "" + e.toString());
                    }
                });
                // Variant summary as in the locked branch: any variant hides the stock field and
                // checkbox and shows the count.
                if (Variantslist != null) {
                    if (Variantslist.size() > 0) {
                        tvTotalVariants.setText(String.valueOf(Variantslist.size()) + " " + getResources().getString(R.string.variants));
                        tvTotalVariants.setVisibility(View.VISIBLE);
                        inventoryLayout.setVisibility(View.GONE);
                        float scale = getResources().getDisplayMetrics().density;
                        checkBox.setVisibility(View.GONE);

                    } else {
                        tvTotalVariants.setVisibility(View.GONE);
                        inventoryLayout.setVisibility(View.VISIBLE);
                        checkBox.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvTotalVariants.setVisibility(View.GONE);
                    inventoryLayout.setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.VISIBLE);
                }

                // Same inventory default as above: a non-zero qty wins, otherwise 100 fills an
                // empty field.
                if (qty != 0) {
                    inventoryEditText.setText(String.valueOf(qty));
                } else if (inventoryEditText.getText().toString().trim().isEmpty()) {
                    inventoryEditText.setText(String.valueOf(100));
                }
            } else {
                // Clearing the flag means the next resume refreshes again.
                isMemoryTrimmed = false;
            }
            // The category name is fetched from the API whenever a category id is held, so the
            // field shows the server's current name.
            if (Selected_cat != null && Selected_cat.length() > 0) {

                RetrofitClient.getClient().create(ApiService.class).
                        getSingleCategory(SharedPreferenceClass.getValue("dokaanToken", ""), Selected_cat).enqueue(new Callback<SingleCategoryRespoonse>() {
                    @Override
                    public void onResponse(Call<SingleCategoryRespoonse> call, Response<SingleCategoryRespoonse> response) {
                        if (response.isSuccessful()) {
                            SingleCategoryRespoonse responseBodyCategoryDetails = response.body();
                            SingleCategoryRespoonse singleCategoryRespoonse = new ApiResponse<>(responseBodyCategoryDetails).getData();
                            if (singleCategoryRespoonse.getCode() == 200) {
                                String singleCatName = singleCategoryRespoonse.getData().getCategoryName();
                                chooseCaT.setText(singleCatName);
                                textInputEditTextCategory.setText(singleCatName);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SingleCategoryRespoonse> call, Throwable t) {

                    }
                });

            }
        }
        // The refresh requests above are only queued before super.onResume runs; their results
        // arrive later on the main thread.
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the layout and the strings read below are inflated
        // after it has run.
        loadLanguage();
        setContentView(R.layout.activity_add_products);
        addSize = findViewById(R.id.addSize);
        addProduct = findViewById(R.id.addProduct);
        // The static lists are replaced with new ones so that a new screen does not see the lists
        // of a previous product; Variantslist is replaced again a few lines down.
        colorsList = new ArrayList<>();
        sizeList = new ArrayList<>();
        Variantslist = new ArrayList<>();
        tvStockReport = findViewById(R.id.tvStockReport);
        perRv = findViewById(R.id.perRv);
        parentLayout = findViewById(R.id.parentLayout);
        // qty goes back to 0, so the first resume fills the stock field with 100 unless the user
        // or the loaded product has already set it.
        qty = 0;
        minimumOrder = findViewById(R.id.minimumOrder);
        tieLowStock = findViewById(R.id.tieLowStock);
        warehouseRv = findViewById(R.id.shopifyRv);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        shimmer_view_container.startShimmer();
        Variantslist = new ArrayList<>();
        ShimmeraddNewProduct = findViewById(R.id.addProduct1);
        parentLayout.setEndIconDrawable(getResources().getDrawable(R.drawable.info_gray));
        inventoryLayout = findViewById(R.id.inventoryLayout);
        tvTotalVariants = findViewById(R.id.tvTotalVariants);
        sprice = findViewById(R.id.sprice);
        TextView tvVariants = findViewById(R.id.tvAddVariants);
        // id is null in add mode, but the stock report button is shown only in edit mode, where id
        // holds the product id.
        tvStockReport.setOnClickListener(v -> new StockReportBottomSheet(AddProducts.this, id).show(getSupportFragmentManager(), "stockReportBottomSheet"));
        etPurchasingPrice = findViewById(R.id.etPurchasingPrice);
        etWeight = findViewById(R.id.weight);
        etmaxOrderl = findViewById(R.id.maxOrderl);
        etSku = findViewById(R.id.etSku);
        // The info icon at the end of the minimum-order field opens a cancelable dialog that
        // explains the minimum order limit.
        parentLayout.setEndIconOnClickListener(v -> {
            Dialog dialog = new Dialog(AddProducts.this);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.stats_home_page_dialogue);
            Button button = dialog.findViewById(R.id.close);
            TextView body = dialog.findViewById(R.id.body);
            body.setGravity(Gravity.START);
            TextView h3 = dialog.findViewById(R.id.title);
            h3.setText(R.string.whatisminimumlimi);
            body.setText(R.string.minimumorderlimitis);
            button.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        });
        // The info icon is outlined while the minimum-order field has focus and gray otherwise.
        minimumOrder.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                parentLayout.setEndIconDrawable(getResources().getDrawable(R.drawable.ic_outline_info_24));
            } else {
                parentLayout.setEndIconDrawable(getResources().getDrawable(R.drawable.info_gray));
            }
        });
        // Drops one leading zero per change. setText fires the watcher again, so "007" becomes
        // "07" and then "7". The stock, MRP and selling-price fields use the same rule.
        minimumOrder.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (minimumOrder.getText().length() > 0) {
                    if (minimumOrder.getText().charAt(0) == '0') {
                        String str = minimumOrder.getText().toString();
                        minimumOrder.setText(str.substring(1, str.length()));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Opens the variant screen with the current prices and stock as defaults. A blank MRP
        // becomes "1", a blank selling price becomes the MRP, and a blank stock becomes "100".
        tvVariants.setOnClickListener(view -> {
            String mrp1 = mrp.getText().toString().trim();
            String srp1 = sprice.getText().toString().trim();
            String bal = inventoryEditText.getText().toString().trim();
            if (mrp1 == null || mrp1.length() == 0 || mrp1.equals("")) {
                mrp1 = "1";
            }
            if (srp1 == null || srp1.length() == 0 || srp1.equals("")) {
                srp1 = mrp1;
            }
            if (bal == null || bal.length() == 0 || bal.equals("")) {
                bal = "100";
            }
            int mrpi = 0;
            int srpi = 0;
            // Both prices are compared as whole numbers. If a text such as "12.5" makes parseInt
            // throw, the values not yet set stay 0; a throw on the MRP leaves both at 0, so the
            // comparison passes and the screen opens.
            try {
                mrpi = Integer.parseInt(mrp1);
                srpi = Integer.parseInt(srp1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (srpi > mrpi) {
                Toast.makeText(AddProducts.this, "Please fix all the errors first!", Toast.LENGTH_SHORT).show();
            } else {
                // With variants already present, VariantsEdit receives them together with the size
                // and color lists. Otherwise Variants opens with "from" set to "Addproduct".
                if (Variantslist != null && Variantslist.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Variantslist", Variantslist);
                    Bundle bundle1 = new Bundle();
                    Intent intent = new Intent(AddProducts.this, VariantsEdit.class);
                    intent.putExtra("mrp", mrp1);
                    intent.putExtra("srp", srp1);
                    intent.putExtra("qty", bal);
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("NamesList", sizeList);
                    bundle1.putSerializable("ColorList", colorsList);
                    if (Variantslist != null) {
                        int length = Variantslist.size();
                    }
                    intent.putExtras(bundle1);
                    intent.putExtras(bundle);
                    intent.putExtras(bundle2);
                    // Minimize is cleared so that returning from the variant screen does not raise
                    // the lock screen.
                    Minimize = false;
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AddProducts.this, Variants.class);
                    intent.putExtra("mrp", mrp1);
                    intent.putExtra("srp", srp1);
                    intent.putExtra("from", "Addproduct");
                    intent.putExtra("qty", bal);
                    // In this branch the list is null or empty, so each inner check ends with
                    // "isEdited" set to "false".
                    if (Variantslist != null) {
                        if (Variantslist.size() > 0) {
                            intent.putExtra("isEdited", "true");
                        } else {
                            intent.putExtra("isEdited", "false");
                        }
                    } else {
                        intent.putExtra("isEdited", "false");
                    }
                    Minimize = false;
                    startActivity(intent);
                }
            }
        });
        mrp = findViewById(R.id.mrp);
        photo_view = findViewById(R.id.photo_view);
        back1 = findViewById(R.id.back1);
        minimumOrderRv = findViewById(R.id.minimumOrderRv);
        back = findViewById(R.id.back);
        unti = findViewById(R.id.unit_number);
        tvHead = findViewById(R.id.tvHead);
        detail = findViewById(R.id.detail);
        product_Name = findViewById(R.id.p_name);
        save = findViewById(R.id.save);
        inventoryEditText = findViewById(R.id.inventoryEditText);
        arrowCat = findViewById(R.id.arrowCat);
        viewV = findViewById(R.id.viewV);
        t1 = findViewById(R.id.t1);
        progressBar = findViewById(R.id.progressbar);
        rvProgressBar = findViewById(R.id.upladProgressBar);
        addVideo = findViewById(R.id.add_video);
        videoView = findViewById(R.id.video_view);
        checkBox = findViewById(R.id.checkbox);
        cancelButton = findViewById(R.id.cancelButton);
        progressdialog = new ProgressDialog(AddProducts.this);
        numbersRv = findViewById(R.id.numberRV);
        ed_videoLink = findViewById(R.id.videoLink);
        percentageText = findViewById(R.id.percentageText);
        viewSp = findViewById(R.id.viewSp);
        addMoreDetails = findViewById(R.id.addMoreDetails);
        spText = findViewById(R.id.spText);
        textInputLayoutCategory = findViewById(R.id.sTest);
        edSizeName = findViewById(R.id.edname);
        perText = findViewById(R.id.perText);
        varients = findViewById(R.id.varients);
        playRv = findViewById(R.id.playRv);
        playButton = findViewById(R.id.playVideo);
        chooseCaT = findViewById(R.id.choose);
        sp = findViewById(R.id.spinner);
        vidoPlayer = findViewById(R.id.vidoPlayer);
        imageLayout = findViewById(R.id.imageLayout);
        unitName = findViewById(R.id.unitName);
        unitName.setText(R.string.piece1);
        textPercentage = findViewById(R.id.textPercentage);
        scrollView = findViewById(R.id.scrollView1);
        sellingpricebelow = findViewById(R.id.mrpPrice);
        mrpPriceBelow = findViewById(R.id.mrp2);
        v = findViewById(R.id.v);
        productDetails = findViewById(R.id.productDetails);
        addSizeRv = findViewById(R.id.addSSS);
        addColorRv = findViewById(R.id.one);
        rvUnit = findViewById(R.id.unit);
        rv = findViewById(R.id.list);
        addimageError = findViewById(R.id.addImageError);
        imageBotomTitle = findViewById(R.id.temp);
        rvSecond = findViewById(R.id.fullRv);
        mrp.setError(null);
        dustbin = findViewById(R.id.dustbin);
        closeVideoLayout = findViewById(R.id.closeVideoLayout);
        inputLayout = findViewById(R.id.ed);
        sprice.setError(null);
        btnAddImage1 = findViewById(R.id.btnAddImage1);
        // The number picker spans 1 to 31 and wraps from 31 back to 1 and the other way.
        NumberPicker numberPicker = findViewById(R.id.number_picker);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(31);
        numberPicker.setWrapSelectorWheel(true);
        // The network-loss handler is obtained with this context before the TransferUtility below
        // is built.
        TransferNetworkLossHandler.getInstance(this);
        // Credentials come from a Cognito identity pool in US_WEST_2, while the S3 client itself
        // is pointed at AP_SOUTH_1.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                this,
                "us-west-2:00000000-0000-0000-0000-000000000000",
                Regions.US_WEST_2
        );
        AmazonS3Client s3 = new AmazonS3Client(credentialsProvider, Region.getRegion(Regions.AP_SOUTH_1));
        // One TransferUtility serves every image and video upload on this screen.
        transferUtility = TransferUtility.builder()
                .context(this)
                .s3Client(s3)
                .build();
        // Non-cancelable progress, shown from a valid submit until the request answers or the
        // upload failures are reported.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.upload));
        pDialog.setCancelable(false);
        // Shown while MultipleImages decodes a multi-image pick; its onPostExecute dismisses it.
        imagesDialog = new ProgressDialog(this);
        imagesDialog.setMessage(getString(R.string.gettting_images));
        imagesDialog.setCancelable(false);
        // Closes the full-size image preview opened by ShowImageLarge.
        cancelButton.setOnClickListener(view -> {
            imageLayout.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        });
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                CountinueSelling = true;
            } else {
                CountinueSelling = false;
            }
        });
        product_Name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        textInputEditTextCategory = findViewById(R.id.txInput);
        back1.setOnClickListener(view -> {
            InputMethodManager imn = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            View v = getCurrentFocus();
            if (v == null) {
                v = new View(AddProducts.this);
            }
            imn.hideSoftInputFromWindow(v.getWindowToken(), 0);
        });
        // Tapping the category field opens the same category sheet as categoryRv and clears both
        // error marks.
        textInputLayoutCategory.setOnClickListener(view -> {
            categoryRv.performClick();
            chooseCaT.setError(null);
            textInputEditTextCategory.setError(null);
        });
        // Marks the second view as open, so the next back press closes it instead of finishing the
        // screen.
        addSize.setOnClickListener(view -> {
            categoryList.setVisibility(View.GONE);
            arrowCat.setRotation(0);
            if (bcatSelected) {
            }
            seconopen = true;
        });
        // Opens the dialog of unit buttons and folds the category list.
        viewSp.setOnClickListener(view -> {
            showdialogue();
            categoryList.setVisibility(View.GONE);
            arrowCat.setRotation(0);
            if (bcatSelected) {
            }

        });

        inventoryEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit to the stock clears its error, folds the inline category list and hides
                // its overlay.
                inventoryEditText.setError(null);
                categoryList.setVisibility(View.GONE);
                arrowCat.setRotation(0);
                t1.setVisibility(View.GONE);
                viewV.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (inventoryEditText.getText().length() > 0) {
                    if (inventoryEditText.getText().charAt(0) == '0') {
                        String str = inventoryEditText.getText().toString();
                        inventoryEditText.setText(str.substring(1, str.length()));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // In add mode prevBalance is "0", so any other stock text counts as a change.
                if (s.toString().equals(prevBalance)) {
                    bInventoryChanged = false;
                } else {
                    bInventoryChanged = true;
                }
            }
        });
        unti.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // The whole text is parsed as an int and shown with the stored unit key. For
                    // example, 2 with "piece" gives the "per" word followed by "2 piece".
                    int number = Integer.parseInt(String.valueOf(s));
                    String per = getString(R.string.per);
                    String text = per + " " + number + " " + SelectedUnit;

                    perText.setText(text);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Toggles the extra fields (numbers, unit, sizes, colors, details), and the label flips
        // between "More options" and "Less options". The keyboard is hidden in both directions.
        addMoreDetails.setOnClickListener(view -> {
            categoryList.setVisibility(View.GONE);
            arrowCat.setRotation(0);
            if (bcatSelected) {
            }
            if (moreDetailBolean) {
                if (getCurrentFocus() != null) {
                    InputMethodManager imn = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imn.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                numbersRv.setVisibility(View.GONE);
                rvUnit.setVisibility(View.GONE);
                perText.setVisibility(View.GONE);
                addSizeRv.setVisibility(View.GONE);
                addColorRv.setVisibility(View.GONE);
                productDetails.setVisibility(View.GONE);
                moreDetailBolean = false;
                addMoreDetails.setText("More options");

            } else {
                if (getCurrentFocus() != null) {
                    InputMethodManager imn = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imn.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                numbersRv.setVisibility(View.VISIBLE);
                rvUnit.setVisibility(View.VISIBLE);
                perText.setVisibility(View.VISIBLE);
                addMoreDetails.setText("Less options");
                addSizeRv.setVisibility(View.VISIBLE);
                addColorRv.setVisibility(View.VISIBLE);
                productDetails.setVisibility(View.VISIBLE);
                moreDetailBolean = true;
            }
        });


        // Top back button: the same cleanup as onBackPressed, then finish, without looking at the
        // second view.
        back.setOnClickListener(v -> {
            Variantslist.clear();
            Minimize = false;
            InputMethodManager imn = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            View v1 = getCurrentFocus();
            if (v1 == null) {
                v1 = new View(AddProducts.this);
            }
            imn.hideSoftInputFromWindow(v1.getWindowToken(), 0);
            finish();
        });
        // Unit keys, from index 0 "piece" to index 14 "year". lis1 must keep the same order,
        // because onItemSelected reads both lists at the spinner position.
        lis.add("piece");
        lis.add("Kg");
        lis.add("gm");
        lis.add("litre");
        lis.add("ml");
        lis.add("dozen");
        lis.add("ft");
        lis.add("meter");
        lis.add("sq.meter");
        lis.add("km");
        lis.add("set");
        lis.add("hour");
        lis.add("day");
        lis.add("month");
        lis.add("year");
        lis1 = new String[]{getString(R.string.piecee), getString(R.string.kg), getString(R.string.gm), getString(R.string.litre), getString(R.string.ml), getString(R.string.dozen), getString(R.string.ft), getString(R.string.mt), getString(R.string.sq), getString(R.string.km), getString(R.string.set), getString(R.string.hour), getString(R.string.day), getString(R.string.month), getString(R.string.yrar)};
        mrp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Every MRP change reads both prices afresh, so the preview always reflects the
                // current pair of fields.
                String mrp = AddProducts.this.mrp.getText().toString().trim();
                percentageText.setVisibility(View.GONE);
                String srp = sprice.getText().toString().trim();
                if (AddProducts.this.mrp.getText().length() > 0) {
                    // The leading-zero rule also turns "0.5" into ".5", which parseDouble reads as
                    // 0.5 on the next pass.
                    if (AddProducts.this.mrp.getText().charAt(0) == '0') {
                        String str = AddProducts.this.mrp.getText().toString();
                        AddProducts.this.mrp.setText(str.substring(1, str.length()));
                    } else {

                        if (mrp.length() == 0) {
                            mrp = "0";
                        }
                        if (srp.length() == 0) {
                            srp = "0";
                        }
                        if (mrp == "") {
                            mrp = "0";
                        }
                        // A lone "." would make parseDouble throw, so it is read as 0.0; blank
                        // fields have already been read as "0".
                        if (mrp.equals(".")) {
                            mrp = "0.0";
                        }
                        if (srp.equals(".")) {
                            srp = "0.0";
                        }
                        double mrpPrice = Double.parseDouble(mrp);
                        double srpPrice = Double.parseDouble(srp);
                        // A selling price above the MRP marks the MRP field, hides the price
                        // preview and the discount, and sets mError.
                        if (srpPrice > mrpPrice) {
                            AddProducts.this.mrp.setError(getString(R.string.srpgreat));
                            v.setVisibility(View.GONE);
                            percentageText.setVisibility(View.GONE);
                            mError = 1;
                            mrpPriceBelow.setVisibility(View.GONE);
                        } else {
                            sprice.setError(null);
                            mError = 0;
                            AddProducts.this.mrp.setError(null);
                            addProduct.setEnabled(true);
                            if (!sprice.getText().toString().trim().isEmpty() && sprice.getText().toString().trim().length() > 0) {
                                perRv.setVisibility(View.VISIBLE);
                            }
                            // The preview labels round the price and group it with US separators:
                            // 1234.6 is shown as "Rs.1,235".
                            sellingpricebelow.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Math.round(srpPrice)));

                            v.setVisibility(View.VISIBLE);
                            mrpPriceBelow.setVisibility(View.VISIBLE);
                            mrpPriceBelow.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Math.round(mrpPrice)));

                            if (!sprice.getText().toString().trim().isEmpty() && sprice.getText().toString().trim().length() > 0 && !sprice.equals( "") && !AddProducts.this.mrp.getText().toString().trim().isEmpty() && AddProducts.this.mrp.getText().toString().trim().length() > 0) {
                                double p = mrpPrice;
                                double dp = srpPrice;
                                percentageText.setVisibility(View.VISIBLE);
                                if (!sprice.getText().toString().trim().isEmpty() && sprice.getText().toString().trim().length() > 0) {
                                    perRv.setVisibility(View.VISIBLE);
                                }
                                // Discount percent. MRP 200 and selling 150 give 25.0; the ".0" is
                                // cut to "25", shown as "25% off". MRP 300 and selling 200 give
                                // about 33.33; the text is longer than 5 characters, so it is cut
                                // to "33.3" and rounded to "33% off". Equal prices give 0 and hide
                                // perRv.
                                double number = 100 - ((dp / p) * 100);
                                if (number != 0) {
                                    String percentage = String.valueOf(number);
                                    if (percentage.contains(".0")) {
                                        percentage = percentage.substring(0, percentage.length() - 2);
                                    }
                                    if (percentage.length() > 5) {
                                        percentage = percentage.substring(0, 4);
                                        int number1 = Math.round(Float.parseFloat(percentage));
                                        percentageText.setText((number1) + "% off");
                                    } else {
                                        int number1 = Math.round(Float.parseFloat(percentage));
                                        percentageText.setText((number1) + "% off");
                                    }
                                    percentageText.setVisibility(View.VISIBLE);
                                    if (!sprice.getText().toString().trim().isEmpty() && sprice.getText().toString().trim().length() > 0) {
                                        perRv.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    perRv.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String mrp = editable.toString();
                if (mrp == "" || mrp == null) {
                    AddProducts.this.mrp.setText("0");
                }
            }
        });
        sprice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An emptied selling price hides the discount row; the MRP watcher handles the
                // rest.
                if (charSequence.length() > 0) {
                    if (sprice.getText().charAt(0) == '0') {
                        String str = sprice.getText().toString();
                        sprice.setText(str.substring(1, str.length()));
                    } else {
                        // A selling price typed while the MRP is blank is flagged on the selling
                        // field and sets sError.
                        if (mrp.getText().length() == 0) {
                            sprice.setError(getResources().getString(R.string.srpgreat));
                            v.setVisibility(View.GONE);
                            percentageText.setVisibility(View.GONE);
                            mrpPriceBelow.setVisibility(View.GONE);
                            sError = 1;
                        } else {
                            sError = 0;
                            sprice.setError(null);
                            String srpPrice = sprice.getText().toString().trim();
                            if (srpPrice == null || srpPrice.length() == 0) {
                                srpPrice = "0";
                            }
                            String mrpPrice = mrp.getText().toString().trim();
                            if (mrpPrice.equals("")) {
                                mrpPrice = "0";
                            }
                            if (mrpPrice.length() > 0) {
                                // A lone "." or "+" in either field is read as 0.0, so parseDouble
                                // does not throw on a half-typed number.
                                if (mrpPrice.equals(".")) {
                                    mrpPrice = "0.0";
                                }
                                if (mrpPrice.equals("+")) {
                                    mrpPrice = "0.0";
                                }
                                if (srpPrice.equals(".")) {
                                    srpPrice = "0.0";
                                }
                                if (srpPrice.equals("+")) {
                                    srpPrice = "0.0";
                                }
                                Double number1 = Double.parseDouble(mrpPrice);
                                Double number2 = Double.parseDouble(srpPrice);
                                percentageText.setVisibility(View.GONE);
                                // A selling price above the MRP flags the selling field. Otherwise
                                // both errors clear, and the discount and price labels are
                                // computed the same way as in the MRP watcher.
                                if (number1 < number2) {
                                    sprice.setError(getResources().getString(R.string.srpgreat));
                                    v.setVisibility(View.GONE);
                                    mrpPriceBelow.setVisibility(View.GONE);
                                } else {
                                    mrp.setError(null);
                                    sprice.setError(null);
                                    percentageText.setVisibility(View.VISIBLE);
                                    if (!sprice.getText().toString().trim().isEmpty() && sprice.getText().toString().trim().length() > 0) {
                                        perRv.setVisibility(View.VISIBLE);
                                    }
                                    double p = Double.parseDouble(String.valueOf(number1));
                                    double dp = Double.parseDouble(String.valueOf(number2));
                                    double number3 = 100 - ((dp / p) * 100);
                                    if (number3 != 0) {
                                        String percentage = String.valueOf(number3);
                                        if (percentage.contains(".0")) {
                                            percentage = percentage.substring(0, percentage.length() - 2);
                                        }
                                        if (percentage.length() > 5) {
                                            percentage = percentage.substring(0, 4);
                                            int number11 = Math.round(Float.parseFloat(percentage));
                                            percentageText.setText((number11) + "% off");
                                        } else {
                                            int number4 = Math.round(Float.parseFloat(percentage));
                                            percentageText.setText((number4) + "% off");
                                        }
                                        percentageText.setVisibility(View.VISIBLE);
                                        if (!sprice.getText().toString().trim().isEmpty() && sprice.getText().toString().trim().length() > 0) {
                                            perRv.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        perRv.setVisibility(View.GONE);
                                    }
                                    sellingpricebelow.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Math.round(number2)));
                                    v.setVisibility(View.VISIBLE);
                                    mrpPriceBelow.setVisibility(View.VISIBLE);
                                    mrpPriceBelow.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Math.round(number1)));

                                }
                            } else {

                                sellingpricebelow.setText(sprice.getText().toString());
                                addProduct.setEnabled(true);
                            }
                        }
                    }
                } else {
                    perRv.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {


                String mrp = editable.toString();
                if (mrp == "" || mrp == null) {
                    sprice.setText("0");
                } else {
                    // The add button is made visible only when at least one image is shown and the
                    // MRP, product name and category text are all filled.
                    if (rcv.getAdapter() != null) {
                        if (rcv.getAdapter().getItemCount() > 0) {
                            if (editable.toString().length() > 0) {
                                String m = AddProducts.this.mrp.getText().toString().trim();
                                if (m != null && m.length() > 0) {
                                    String pName = product_Name.getText().toString().trim();
                                    if (pName != null && pName.length() > 0) {
                                        String cat = textInputEditTextCategory.getText().toString();
                                        if (cat != null && cat.length() > 0) {
                                            addProduct.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });


        // Stops the preview and hides the player; the chosen video itself is kept.
        closeVideoLayout.setOnClickListener(v -> {
            videoView.stopPlayback();
            vidoPlayer.setVisibility(View.GONE);
        });
        // Discards the chosen video: isVideoPresent is cleared and the player and play overlay are
        // hidden.
        dustbin.setOnClickListener(v -> {
            isVideoPresent = false;
            vidoPlayer.setVisibility(View.GONE);
            videoView.stopPlayback();
            playRv.setVisibility(View.GONE);
        });
        // Records the current color and size counts when save is pressed.
        save.setOnClickListener(view -> {
            colorCount = ColorList.size();
            sizeCount = itemList1.size();
            if (colorCount > 0) {
                if (sizeCount > 0) {

                } else {

                }

            }
        });
        // Submit runs in two passes through this click. The first valid click starts
        // createUrlsForUpload. When every image has a server URL, that method sets imagesAdded and
        // clicks again, and the second pass builds and sends the request. Each pass runs isOnline
        // and checkErrors again.
        addProduct.setOnClickListener(view -> {

            if (isOnline()) {
                if (checkErrors()) {
                    String m = sprice.getText().toString().trim();
                    String s = mrp.getText().toString().trim();
                    // An MRP of exactly "0" is flagged, a selling price of exactly "0" ends the
                    // click with no message, and a blank name or category is flagged.
                    if (this.mrp.getText().toString().equals("0")) {
                        AddProducts.this.mrp.setError(getString(R.string.mrpzer));
                    } else if (this.sprice.getText().toString().equals("0")) {

                    } else if (product_Name.getText().toString().length() == 0) {
                        product_Name.setError(getResources().getString(R.string.req));
                    } else if (textInputEditTextCategory.getText().toString().length() == 0) {
                        textInputEditTextCategory.setError(getString(R.string.valid));
                    } else {
                        // The progress dialog stays up through both passes; the isShowing check
                        // keeps a second pass from showing it again.
                        if (!pDialog.isShowing()) {
                            pDialog.show();
                        }
                        isAddProductClicked = true;

                        if (!imagesAdded) {
                            // Upload state starts from zero on every first pass, so a retry
                            // collects each URL again.
                            imageIndex = 0;
                            uploadedCount = 0;
                            urlsForUpload.clear();
                            createUrlsForUpload();
                        } else {
                            // A size typed here and then deleted from its row is not sent.
                            for (sizeModel typed : typedSizes) {
                                if (!itemList1.contains(typed.getName())) sizeList.remove(typed);
                            }
                            // keep_selling_without_stock is sent as the string "1" when the
                            // checkbox is ticked and "0" otherwise.
                            String isKeepSellingWithoutStock = "0";
                            if (CountinueSelling) {
                                isKeepSellingWithoutStock = "1";
                            }
                            if (!bEdit) {
                                int numberOfFiles = lFile.size();
                                String sellPrice = sprice.getText().toString();
                                String mrp = AddProducts.this.mrp.getText().toString().trim();
                                // A blank selling price is sent equal to the MRP.
                                if (sellPrice == null || sellPrice.length() <= 0) {
                                    sellPrice = mrp;
                                }
                                String pName = product_Name.getText().toString().trim();
                                String details = detail.getText().toString().trim();
                                String category = chooseCaT.getText().toString().trim();
                                if (pName.length() == 0) {
                                    product_Name.setError(getResources().getString(R.string.req));
                                } else if (textInputEditTextCategory.getText().toString().length() == 0) {
                                    Toast.makeText(AddProducts.this, getResources().getString(R.string.req), Toast.LENGTH_SHORT).show();
                                } else if (mrp.length() == 0) {
                                    this.mrp.setError(getResources().getString(R.string.req));
                                } else if (sellPrice.length() == 0) {
                                } else {
                                    String ownerUid = NewOTPActivity.getPREF_PhoneNumber(AddProducts.this);
                                    // Each turn replaces urlList with a new empty list, so it ends
                                    // empty whatever the number of files.
                                    if (numberOfFiles > 0) {
                                        for (int i = 0; i < numberOfFiles; i++) {
                                            urlList.clear();
                                            urlList = new ArrayList<>();
                                        }
                                    }
                                    Date currentTime = Calendar.getInstance().getTime();
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String curr = sdf.format(currentTime);
                                    String id = String.valueOf(System.currentTimeMillis());
                                    String uid = NewOTPActivity.getPREF_PhoneNumber(AddProducts.this);
                                    String u = unti.getText().toString().trim();
                                    if (u.length() == 0) {
                                        u = "1";
                                    }
                                    String videoLink = ed_videoLink.getText().toString();
                                    if (videoLink == null || videoLink.length() <= 0) {
                                        videoLink = "";
                                    }
                                    String bal = inventoryEditText.getText().toString().trim();
                                    reference = db.document("Business/" + uid);
                                    reference1 = db.document("Business/" + uid + "/products/" + "productsDocument");
                                    // products holds the same values as the request, keyed by
                                    // their Firestore field names.
                                    Map<String, Object> products = new HashMap<>();
                                    products.put("categories", Selected_cat);
                                    products.put("name", pName);

                                    products.put("mrp", mrp);
                                    products.put("stock", bal);
                                    products.put("srp", sellPrice);
                                    products.put("details", details);
                                    // The map gets "1" for a blank minimum order limit, while the
                                    // request receives the trimmed text as typed, blank included.
                                    minimumOrderLimit = minimumOrder.getText().toString().trim();
                                    if (minimumOrderLimit != null && minimumOrderLimit.length() > 0) {
                                        products.put("minimum_order_limit", minimumOrderLimit);
                                    } else {
                                        products.put("minimum_order_limit", "1");
                                    }
                                    // Blank optional fields get defaults in the request: weight
                                    // "0", purchasing price "0", low stock "1" and maximum limit
                                    // "100". The barcode is set only when typed.
                                    AddProductRequestModel requestModel = new AddProductRequestModel();
                                    requestModel.setProductName(pName);
                                    requestModel.setCategoryId(Selected_cat);
                                    requestModel.setMrp(mrp);
                                    requestModel.setSrp(sellPrice);
                                    String productWeight = etWeight.getText().toString();
                                    if (productWeight != null && productWeight.length() > 0) {
                                        requestModel.setProductWeight(productWeight);
                                    } else {
                                        requestModel.setProductWeight("0");
                                    }
                                    String purchasingPrice = etPurchasingPrice.getText().toString();
                                    if (purchasingPrice != null && purchasingPrice.length() > 0) {
                                        requestModel.setPurchasingPrice(purchasingPrice);
                                    } else {
                                        requestModel.setPurchasingPrice("0");
                                    }
                                    String lowStock = tieLowStock.getText().toString();
                                    if (lowStock != null && lowStock.length() > 0) {
                                        requestModel.setLowStock(lowStock);
                                    } else {
                                        requestModel.setLowStock("1");
                                    }
                                    String barCode = etSku.getText().toString();
                                    if (barCode != null && barCode.length() > 0) {
                                        requestModel.setBarcode(barCode);
                                    }
                                    String maximumLimit = etmaxOrderl.getText().toString();
                                    if (maximumLimit != null && maximumLimit.length() > 0) {
                                        requestModel.setMaximumLimit(maximumLimit);
                                    } else {
                                        requestModel.setMaximumLimit("100");
                                    }
                                    requestModel.setOpeningStock(bal);
                                    try {
                                        requestModel.setDetails(details);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    requestModel.setStock(bal);
                                    requestModel.setMinimumOrderLimit(minimumOrderLimit);
                                    try {
                                        // The flag is "0" or "1", so this parse succeeds; the
                                        // catch would send 1.
                                        int keepSellingWithoutStock = Integer.parseInt(isKeepSellingWithoutStock);
                                        requestModel.setKeepSellingWithoutStock(keepSellingWithoutStock);
                                    } catch (NumberFormatException e) {
                                        requestModel.setKeepSellingWithoutStock(1);
                                        e.printStackTrace();
                                    }

                                    // Each variant is copied into a VariantsSend. A null or empty
                                    // color, color id, name or size id becomes "", while id, MRP,
                                    // quantity and selling price are set only when non-empty. The
                                    // array is attached when the loop reaches the last index, so
                                    // it holds every variant.
                                    if (Variantslist.size() > 0) {
                                        ArrayList<VariantsSend> listvariants = new ArrayList<>();
                                        for (int j = 0; j < Variantslist.size(); j++) {
                                            VariantsSend variantsSend = new VariantsSend();
                                            if (Variantslist.get(j).getColor() != null && Variantslist.get(j).getColor().length() > 0) {
                                                variantsSend.setColor(Variantslist.get(j).getColor());
                                            } else {
                                                variantsSend.setColor("");
                                            }

                                            if (Variantslist.get(j).getColorId() != null && Variantslist.get(j).getColorId().length() > 0) {
                                                variantsSend.setColorId(Variantslist.get(j).getColorId());
                                            } else {
                                                variantsSend.setColorId("");
                                            }

                                            if (Variantslist.get(j).getId().length() > 0) {
                                                variantsSend.setId(Variantslist.get(j).getId());
                                            }

                                            if (Variantslist.get(j).getMrp().length() > 0) {
                                                variantsSend.setMrp(Variantslist.get(j).getMrp());
                                            }
                                            if (Variantslist.get(j).getName() != null && Variantslist.get(j).getName().length() > 0) {
                                                variantsSend.setName(Variantslist.get(j).getName());
                                            } else {
                                                variantsSend.setName("");
                                            }
                                            if (Variantslist.get(j).getQuantity().length() > 0) {
                                                variantsSend.setQuantity(Variantslist.get(j).getQuantity());
                                            }
                                            if (Variantslist.get(j).getSizeId() != null && Variantslist.get(j).getSizeId().length() > 0) {
                                                variantsSend.setSizeId(Variantslist.get(j).getSizeId());
                                            } else {
                                                variantsSend.setSizeId("");
                                            }
                                            if (Variantslist.get(j).getSrp().length() > 0) {
                                                variantsSend.setSrp(Variantslist.get(j).getSrp());
                                            }
                                            listvariants.add(variantsSend);
                                            if (j == Variantslist.size() - 1) {
                                                requestModel.setVariants(listvariants.toArray(new VariantsSend[0]));
                                            }
                                        }
                                    }

                                    // Colors and sizes are attached the same way, on the last loop
                                    // index. An empty list leaves the field unset in the request.
                                    if (colorsList.size() > 0) {
                                        ArrayList<Color> listColors = new ArrayList<>();
                                        for (int z = 0; z < colorsList.size(); z++) {
                                            Color color = new Color();
                                            color.setId(colorsList.get(z).getId());
                                            color.setColorCode(colorsList.get(z).getColorCode());
                                            listColors.add(color);
                                            if (z == colorsList.size() - 1) {
                                                requestModel.setColors(listColors.toArray(new Color[listColors.size()]));

                                            }
                                        }
                                    }

                                    if (sizeList != null) {
                                        if (sizeList.size() > 0) {
                                            ArrayList<Size> listSizes = new ArrayList<>();
                                            for (int p = 0; p < sizeList.size(); p++) {
                                                Size size = new Size();
                                                size.setName(sizeList.get(p).getName());
                                                size.setId(sizeList.get(p).getId());
                                                listSizes.add(size);
                                                if (p == sizeList.size() - 1) {
                                                    requestModel.setSizes(listSizes.toArray(listSizes.toArray(new Size[listSizes.size()])));
                                                }
                                            }
                                        }
                                    }
                                    // The request is tagged with os "1", and the update path below
                                    // does the same.
                                    requestModel.setOs("1");
                                    requestModel.setUrls((urlsForUpload.toArray(new String[0])));
                                    products.put("variants", Variantslist);

                                    products.put("unit", SelectedUnit);
                                    products.put("unit_number", u);
                                    products.put("status", "0");
                                    products.put("keep_selling_without_stock", isKeepSellingWithoutStock);
                                    products.put("created_at", curr);
                                    products.put("updated_at", curr);
                                    products.put("colors", colorsList);
                                    products.put("sizes", sizeList);
                                    products.put("urls", urlsForUpload);
                                    products.put("video_link", videoLink);
                                    String pId = reference.collection("products").document().getId();
                                    ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
                                    String token = SharedPreferenceClass.getValue("dokaanToken", "");
                                    // Sent with the saved "dokaanToken". A body code of 200 shows
                                    // a toast and closes the screen, and any other body code is
                                    // shown in a toast. An HTTP error or a network failure shows a
                                    // generic message. Each path dismisses pDialog.
                                    Call<AddProductResponse> call = apiService.addProduct(token, requestModel);
                                    call.enqueue(new Callback<AddProductResponse>() {
                                        @Override
                                        public void onResponse(Call<AddProductResponse> call, Response<AddProductResponse> response) {
                                            if (response.isSuccessful()) {
                                                AddProductResponse addProductResponse = response.body();
                                                ApiResponse apiResponse = new ApiResponse(addProductResponse);
                                                AddProductResponse a = (AddProductResponse) apiResponse.getData();
                                                if (a.getCode() == 200) {
                                                    try {
                                                        pDialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    Toast.makeText(AddProducts.this, "Product Added Successfully", Toast.LENGTH_LONG).show();
                                                    finish();
                                                } else {
                                                    Toast.makeText(AddProducts.this, "Something went wrong please try again later" + a.getCode(), Toast.LENGTH_LONG).show();
                                                    try {
                                                        pDialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            } else {
                                                if (pDialog.isShowing()) {
                                                    pDialog.dismiss();
                                                }
                                                Toast.makeText(AddProducts.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<AddProductResponse> call, Throwable t) {
                                            if (pDialog.isShowing()) {
                                                pDialog.dismiss();
                                            }
                                            Toast.makeText(AddProducts.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();

                                        }
                                    });

                                }
                            } else {
                                // Update path: the same field reading as the add path, but it
                                // sends an UpdateProductRequestModel.
                                String sellPrice = sprice.getText().toString();

                                String mrp = AddProducts.this.mrp.getText().toString().trim();

                                if (sellPrice == null || sellPrice.length() <= 0) {
                                    sellPrice = mrp;
                                }
                                String pName = product_Name.getText().toString().trim();
                                String details = detail.getText().toString().trim();
                                String category = textInputEditTextCategory.getText().toString().trim();
                                if (pName.length() == 0) {
                                    product_Name.setError("Required");
                                } else if (textInputEditTextCategory.getText().toString().length() == 0) {
                                    textInputEditTextCategory.setError(getResources().getString(R.string.valid));
                                } else if (mrp.length() == 0) {
                                    AddProducts.this.mrp.setError(getResources().getString(R.string.req));
                                } else {

                                    if (!pDialog.isShowing()) {
                                        pDialog.show();
                                    }

                                    String typee = NewOTPActivity.getPREF_PhoneNumber(AddProducts.this);

                                    // Look up the id of the chosen category among the cached active ones
                                    db.collection("Business/" + typee + "/categories/").get(Source.CACHE).addOnCompleteListener(task2 -> {
                                        // Only category documents without a status field are taken
                                        // by name. Each name is compared with the category text
                                        // ignoring case, and a match stores its document id in
                                        // catID.
                                        if (task2.isSuccessful()) {
                                            List<String> ids = new ArrayList<>();
                                            Map<String, Object> ab = new HashMap<>();
                                            List<HashMap<String, Object>> list = new ArrayList<>();
                                            for (QueryDocumentSnapshot documentSnapshot : task2.getResult()) {
                                                ids.add(documentSnapshot.getId());
                                                ab = documentSnapshot.getData();
                                                list.add((HashMap<String, Object>) ab);
                                            }
                                            if (list.size() > 0) {
                                                int length = list.size();
                                                ArrayList<String> nameList = new ArrayList<>();
                                                for (int i = 0; i < length; i++) {
                                                    String status = null;
                                                    HashMap<String, Object> map = list.get(i);
                                                    status = (String) map.get("status");
                                                    if (status == null) {
                                                        nameList.add((String) list.get(i).get("name"));
                                                    }
                                                }
                                                for (int j = 0; j < nameList.size(); j++) {
                                                    if (nameList.get(j).equalsIgnoreCase(category)) {
                                                        catID = ids.get(j);
                                                    }
                                                }
                                            }
                                        }
                                    });

                                    Date currentTime = Calendar.getInstance().getTime();
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String curr = sdf.format(currentTime);
                                    String id = String.valueOf(System.currentTimeMillis());
                                    String bal = inventoryEditText.getText().toString().trim();
                                    // A blank stock is sent as 100.
                                    if (bal == null || bal.length() <= 0) {
                                        bal = "100";
                                    }
                                    String uid = NewOTPActivity.getPREF_PhoneNumber(AddProducts.this);
                                    String u = unti.getText().toString().trim();
                                    if (u.length() == 0) {
                                        u = "1";
                                    }
                                    String videoLink = ed_videoLink.getText().toString();
                                    if (videoLink == null || videoLink.length() <= 0) {
                                        videoLink = "";
                                    }
                                    // parseDouble accepts a decimal stock, and Math.round turns
                                    // the sum into a whole number.
                                    inventoryChange = Double.parseDouble(bal);
                                    inventoryBalance = inventoryChange + inventoryLastBalance;
                                    int balInt = Integer.parseInt(String.valueOf(Math.round(inventoryBalance)));
                                    reference = db.document("Business/" + uid);
                                    reference1 = db.document("Business/" + uid + "/products/" + "productsDocument");
                                    Map<String, Object> products = new HashMap<>();
                                    products.put("categories", Selected_cat);
                                    products.put("name", pName);

                                    products.put("mrp", mrp);
                                    products.put("srp", sellPrice);
                                    products.put("details", details);
                                    products.put("unit", SelectedUnit);
                                    products.put("unit_number", u);
                                    products.put("variants", Variantslist);
                                    products.put("status", "0");
                                    products.put("keep_selling_without_stock", isKeepSellingWithoutStock);
                                    products.put("video_link", videoLink);
                                    products.put("stock", bal);
                                    products.put("updated_at", curr);
                                    products.put("colors", colorsList);
                                    products.put("sizes", sizeList);
                                    minimumOrderLimit = minimumOrder.getText().toString().trim();
                                    if (minimumOrderLimit != null && minimumOrderLimit.length() > 0) {
                                        products.put("minimum_order_limit", minimumOrderLimit);
                                    } else {
                                        products.put("minimum_order_limit", "1");
                                    }
                                    // The map gets urls only when some were collected; the request
                                    // receives the array either way, possibly empty.
                                    if (urlsForUpload != null && urlsForUpload.size() > 0) {
                                        products.put("urls", urlsForUpload);
                                    }
                                    // The update request carries the product id taken from the
                                    // "id" extra along with the chosen category.
                                    UpdateProductRequestModel request = new UpdateProductRequestModel();
                                    request.setProductName(pName);
                                    request.setProductId(AddProducts.this.id);
                                    request.setCategoryId(Selected_cat);
                                    request.setOs("1");
                                    String barcode = etSku.getText().toString();
                                    if (barcode != null && barcode.length() > 0) {
                                        request.setBarcode(barcode);

                                    }
                                    // The update request takes the prices as decimals: "12.5"
                                    // is sent as 12.5 and "350" as 350. Text that is not a number
                                    // is sent as 0; the same applies to the selling price.
                                    try {
                                        request.setMrp(new BigDecimal(mrp));
                                    } catch (NumberFormatException e) {
                                        request.setMrp(0);
                                        e.printStackTrace();
                                    }
                                    try {
                                        request.setSrp(new BigDecimal(sellPrice));
                                    } catch (Exception e) {
                                        request.setSrp(0);
                                        e.printStackTrace();
                                    }
                                    // The same flag is set twice on the request, here and again
                                    // after the stock, and both times it comes from the same text.
                                    int keepSellingStock = 0;
                                    try {
                                        if (isKeepSellingWithoutStock.length() > 0) {
                                            keepSellingStock = Integer.parseInt(isKeepSellingWithoutStock);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    request.setKeepSellingWithoutStock(keepSellingStock);
                                    request.setDetails(details);
                                    try {
                                        // The stock must be a whole number. "12.5" or any other
                                        // text makes parseInt throw, and 100 is sent instead.
                                        request.setStocl(Integer.parseInt(bal));
                                    } catch (Exception e) {
                                        request.setStocl(100);
                                    }
                                    request.setMinimumOrderLimit(minimumOrderLimit);
                                    try {
                                        int keepSellingWithoutStock = Integer.parseInt(isKeepSellingWithoutStock);
                                        request.setKeepSellingWithoutStock(keepSellingWithoutStock);
                                    } catch (NumberFormatException e) {
                                        request.setKeepSellingWithoutStock(1);
                                        e.printStackTrace();
                                    }
                                    String productWeight = etWeight.getText().toString();
                                    if (productWeight != null && productWeight.length() > 0) {
                                        request.setProductWeight(productWeight);
                                    } else {
                                        request.setProductWeight("0");
                                    }
                                    String purchasingPrice = etPurchasingPrice.getText().toString();
                                    if (purchasingPrice != null && purchasingPrice.length() > 0) {
                                        request.setPurchasingPrice(purchasingPrice);
                                    } else {
                                        request.setPurchasingPrice("0");
                                    }
                                    String lowStock = tieLowStock.getText().toString();
                                    if (lowStock != null && lowStock.length() > 0) {
                                        request.setLowStock(lowStock);
                                    } else {
                                        request.setLowStock("1");
                                    }
                                    String maximumLimit = etmaxOrderl.getText().toString();
                                    if (maximumLimit != null && maximumLimit.length() > 0) {
                                        request.setMaximumLimit(maximumLimit);
                                    } else {
                                        request.setMaximumLimit("100");
                                    }
                                    request.setOpeningStock(bal);
                                    if (Variantslist.size() > 0) {
                                        ArrayList<VariantsSend> listvariants = new ArrayList<>();
                                        if (Variantslist != null) {
                                            for (int j = 0; j < Variantslist.size(); j++) {
                                                VariantsSend variantsSend = new VariantsSend();
                                                if (Variantslist.get(j).getColor() != null && Variantslist.get(j).getColor().length() > 0) {
                                                    variantsSend.setColor(Variantslist.get(j).getColor());
                                                } else {
                                                    variantsSend.setColor("");
                                                }
                                                // Unlike the add path, the update copies dbId for
                                                // each variant that carries one, and null-checks
                                                // every getter before reading its length.
                                                if (Variantslist.get(j).getDbId() != null && Variantslist.get(j).getDbId().length() > 0) {
                                                    variantsSend.setDbId(Variantslist.get(j).getDbId());
                                                }
                                                if (Variantslist.get(j).getColorId() != null && Variantslist.get(j).getColorId().length() > 0) {
                                                    variantsSend.setColorId(Variantslist.get(j).getColorId());
                                                } else {
                                                    variantsSend.setColorId("");
                                                }

                                                if (Variantslist.get(j).getId() != null && Variantslist.get(j).getId().length() > 0) {
                                                    variantsSend.setId(Variantslist.get(j).getId());
                                                }

                                                if (Variantslist.get(j).getMrp() != null && Variantslist.get(j).getMrp().length() > 0) {
                                                    variantsSend.setMrp(Variantslist.get(j).getMrp());
                                                }

                                                if (Variantslist.get(j).getName() != null && Variantslist.get(j).getName().length() > 0) {
                                                    variantsSend.setName(Variantslist.get(j).getName());
                                                } else {
                                                    variantsSend.setName("");
                                                }
                                                if (Variantslist.get(j).getQuantity() != null && Variantslist.get(j).getQuantity().length() > 0) {
                                                    variantsSend.setQuantity(Variantslist.get(j).getQuantity());
                                                }

                                                if (Variantslist.get(j).getSizeId() != null && Variantslist.get(j).getSizeId().length() > 0) {
                                                    variantsSend.setSizeId(Variantslist.get(j).getSizeId());
                                                } else {
                                                    variantsSend.setSizeId("");
                                                }
                                                if (Variantslist.get(j).getSrp() != null && Variantslist.get(j).getSrp().length() > 0) {
                                                    variantsSend.setSrp(Variantslist.get(j).getSrp());
                                                }
                                                listvariants.add(variantsSend);
                                                if (j == Variantslist.size() - 1) {
                                                    request.setVariants(listvariants.toArray(new VariantsSend[0]));
                                                }
                                            }
                                        }
                                    }

                                    if (colorsList != null && colorsList.size() > 0) {
                                        ArrayList<Color> listColors = new ArrayList<>();
                                        for (int z = 0; z < colorsList.size(); z++) {
                                            Color color = new Color();
                                            color.setId(colorsList.get(z).getId());
                                            color.setColorCode(colorsList.get(z).getColorCode());
                                            listColors.add(color);
                                            if (z == colorsList.size() - 1) {
                                                request.setColors(listColors.toArray(new Color[listColors.size()]));
                                            }
                                        }
                                    }

                                    if (sizeList != null && sizeList.size() > 0) {
                                        ArrayList<Size> sizes = new ArrayList<>();
                                        for (int z = 0; z < sizeList.size(); z++) {
                                            Size size = new Size();
                                            size.setName(sizeList.get(z).getName());
                                            size.setId(sizeList.get(z).getId());
                                            sizes.add(size);
                                            if (z == sizeList.size() - 1) {
                                                request.setSizes(sizes.toArray(new Size[0]));
                                            }
                                        }
                                    }
                                    request.setUrls(urlsForUpload.toArray(new String[0]));
                                    ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
                                    String token = SharedPreferenceClass.getValue("dokaanToken", "");
                                    Call<ProductUpdateResponse> call = apiService.updateProduct(token, request);
                                    // The answer is handled as in the add path, except that a
                                    // non-200 body shows its data in the toast.
                                    call.enqueue(new Callback<ProductUpdateResponse>() {
                                        @Override
                                        public void onResponse(Call<ProductUpdateResponse> call, Response<ProductUpdateResponse> response) {
                                            if (response.isSuccessful()) {
                                                ProductUpdateResponse productUpdateResponse = response.body();
                                                ApiResponse apiResponse = new ApiResponse(productUpdateResponse);
                                                ProductUpdateResponse a = (ProductUpdateResponse) apiResponse.getData();
                                                if (a.getCode() == 200) {
                                                    try {
                                                        pDialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    Toast.makeText(AddProducts.this, "Product Updated Successfully", Toast.LENGTH_LONG).show();
                                                    finish();
                                                } else {
                                                    try {
                                                        pDialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    Toast.makeText(AddProducts.this, "Something went wrong please try again later" + a.getData(), Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                if (pDialog.isShowing()) {
                                                    pDialog.dismiss();
                                                }
                                                Toast.makeText(AddProducts.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ProductUpdateResponse> call, Throwable t) {
                                            if (pDialog.isShowing()) {
                                                pDialog.dismiss();
                                            }
                                            Toast.makeText(AddProducts.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();

                                        }
                                    });

                                }
                            }
                        }
                    }
                }
            } else {
                // Without a connection nothing is validated or sent; only this toast appears.
                Toast.makeText(AddProducts.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
            }
        });


        // Tapping the unit row folds the category list and opens the spinner's own list.
        rvUnit.setOnClickListener(view -> {
            categoryList.setVisibility(View.GONE);
            arrowCat.setRotation(0);
            if (bcatSelected) {

            }
            sp.performClick();
        });
        // Taps on rv take the name from nameList and the id from categorylist at the tapped
        // position, fill both category fields, fold the list and hide the keyboard.
        rv.addOnItemTouchListener(new RecyclerItemClickListener(this, rv, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String selectedCat = nameList.get(position);
                chooseCaT.setText(selectedCat);
                textInputEditTextCategory.setText(selectedCat);
                Selected_cat = categorylist.get(position).toString();
                String cat1 = nameList.get(position);
                bcatSelected = true;
                categoryList.setVisibility(View.GONE);
                arrowCat.setRotation(0);
                open = false;
                t1.setVisibility(View.GONE);
                viewV.setVisibility(View.GONE);
                if (getCurrentFocus() != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            0);
                }
                textInputEditTextCategory.clearFocus();

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        // The spinner shows the localized labels of lis1, and a position maps back to its key
        // through lis.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lis);
        spinnerAdaptar adapter1 = new spinnerAdaptar(getApplicationContext(), lis1);

        sp.setOnItemSelectedListener(this);
        sp.setAdapter(adapter1);


        rcv = findViewById(R.id.rcv);
        btnAddImage = findViewById(R.id.btnAddImage);
        categoryList = findViewById(R.id.categoryList);
        categoryRv = findViewById(R.id.categoryrv);
        txAddCategory = findViewById(R.id.txAddCategory);
        // Opens AddCategories with Minimize cleared. A category made there comes back through the
        // Dashboard preferences that onResume reads.
        txAddCategory.setOnClickListener(view -> {
            categoryList.setVisibility(View.GONE);
            arrowCat.setRotation(0);
            arrowCat.setRotation(0);
            viewV.setVisibility(View.GONE);
            t1.setVisibility(View.GONE);
            String catname = textInputEditTextCategory.getText().toString().trim();
            Intent intent = new Intent(AddProducts.this, AddCategories.class);
            Minimize = false;
            startActivity(intent);
        });
        // Loads the categories from the API. A non-empty list opens AddedCategoriesBottomSheet
        // with the current category id; an empty one opens CategoriesFragment, whose callbacks do
        // nothing. A failed call shows nothing.
        categoryRv.setOnClickListener(view -> {
            ProgressDialog progressDialog = new ProgressDialog(AddProducts.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.loadingplease));
            chooseCaT.setError(null);
            textInputEditTextCategory.setError(null);
            String api = SharedPreferenceClass.getValue("dokaanToken", "");
            ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
            Call<FetchCategoriesResponse> call = apiService.getCategories(api);
            call.enqueue(new Callback<FetchCategoriesResponse>() {
                @Override
                public void onResponse(Call<FetchCategoriesResponse>
                                               call, Response<FetchCategoriesResponse> response) {
                    if (response.isSuccessful()) {
                        FetchCategoriesResponse categoriesResponse = response.body();
                        ApiResponse apiResponse = new ApiResponse(categoriesResponse);
                        FetchCategoriesResponse a = (FetchCategoriesResponse) apiResponse.getData();
                        if (a.getData() != null && a.getData().size() > 0) {
                            ArrayList<CatModel> list = new ArrayList<>();
                            // Every category model gets the same black color.
                            int color = android.graphics.Color.parseColor("#000000");
                            for (int i = 0; i < a.getData().size(); i++) {
                                String name = a.getData().get(i).getCategoryName();
                                String url = null;
                                if (a.getData().get(i).getImageUrl() != null) {
                                    url = a.getData().get(i).getImageUrl();
                                }
                                String id2 = String.valueOf(a.getData().get(i).getCatId());
                                CatModel catModel = new CatModel();
                                catModel.setCatId(id2);
                                catModel.setName(name);
                                if (url != null && url.length() > 0) {
                                    catModel.setUrl(url);
                                }
                                catModel.setColor(color);
                                list.add(catModel);
                            }
                            if (list.size() > 0) {
                                AddedCategoriesBottomSheet addedCategoriesBottomSheet = new AddedCategoriesBottomSheet(AddProducts.this, db, list, Selected_cat);
                                addedCategoriesBottomSheet.show(getSupportFragmentManager(), "AddedCategoriesBottomSheet");
                                progressDialog.dismiss();
                            } else {
                                CategoriesFragment categoriesFragment = new CategoriesFragment(AddProducts.this, db, new callInterface() {
                                    @Override
                                    public void call(int i) {

                                    }

                                    @Override
                                    public void orders(int i) {

                                    }

                                    @Override
                                    public void whatsapp(int i) {

                                    }
                                });
                                categoriesFragment.show(getSupportFragmentManager(), "CategoriesFragment");
                                progressDialog.dismiss();
                            }

                        } else {
                            CategoriesFragment categoriesFragment = new CategoriesFragment(AddProducts.this, db, new callInterface() {
                                @Override
                                public void call(int i) {

                                }

                                @Override
                                public void orders(int i) {

                                }

                                @Override
                                public void whatsapp(int i) {

                                }
                            });
                            categoriesFragment.show(getSupportFragmentManager(), "CategoriesFragment");
                            progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FetchCategoriesResponse>
                                              call, Throwable t) {

                }
            });
        });
        // The warehouse row runs the same category fetch and the same choice of sheet as
        // categoryRv.
        warehouseRv.setOnClickListener(view -> {
            ProgressDialog progressDialog = new ProgressDialog(AddProducts.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.loadingplease));
            chooseCaT.setError(null);
            textInputEditTextCategory.setError(null);
            String api = SharedPreferenceClass.getValue("dokaanToken", "");
            ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
            Call<FetchCategoriesResponse> call = apiService.getCategories(api);
            call.enqueue(new Callback<FetchCategoriesResponse>() {
                @Override
                public void onResponse(Call<FetchCategoriesResponse>
                                               call, Response<FetchCategoriesResponse> response) {
                    if (response.isSuccessful()) {
                        FetchCategoriesResponse categoriesResponse = response.body();
                        ApiResponse apiResponse = new ApiResponse(categoriesResponse);
                        FetchCategoriesResponse a = (FetchCategoriesResponse) apiResponse.getData();
                        if (a.getData() != null && a.getData().size() > 0) {
                            ArrayList<CatModel> list = new ArrayList<>();
                            int color = android.graphics.Color.parseColor("#000000");
                            for (int i = 0; i < a.getData().size(); i++) {
                                String name = a.getData().get(i).getCategoryName();
                                String url = null;
                                if (a.getData().get(i).getImageUrl() != null) {
                                    url = a.getData().get(i).getImageUrl();
                                }
                                String id2 = String.valueOf(a.getData().get(i).getCatId());
                                CatModel catModel = new CatModel();
                                catModel.setCatId(id2);
                                catModel.setName(name);
                                if (url != null && url.length() > 0) {
                                    catModel.setUrl(url);
                                }
                                catModel.setColor(color);
                                list.add(catModel);
                            }
                            if (list.size() > 0) {
                                AddedCategoriesBottomSheet addedCategoriesBottomSheet = new AddedCategoriesBottomSheet(AddProducts.this, db, list, Selected_cat);
                                addedCategoriesBottomSheet.show(getSupportFragmentManager(), "AddedCategoriesBottomSheet");
                                progressDialog.dismiss();
                            } else {
                                CategoriesFragment categoriesFragment = new CategoriesFragment(AddProducts.this, db, new callInterface() {
                                    @Override
                                    public void call(int i) {

                                    }

                                    @Override
                                    public void orders(int i) {

                                    }

                                    @Override
                                    public void whatsapp(int i) {

                                    }
                                });
                                categoriesFragment.show(getSupportFragmentManager(), "CategoriesFragment");
                                progressDialog.dismiss();
                            }

                        } else {
                            CategoriesFragment categoriesFragment = new CategoriesFragment(AddProducts.this, db, new callInterface() {
                                @Override
                                public void call(int i) {

                                }

                                @Override
                                public void orders(int i) {

                                }

                                @Override
                                public void whatsapp(int i) {

                                }
                            });
                            categoriesFragment.show(getSupportFragmentManager(), "CategoriesFragment");
                            progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FetchCategoriesResponse>
                                              call, Throwable t) {

                }
            });
        });
        // Tapping outside the list folds it. When no category was chosen, it also clears the typed
        // category text.
        t1.setOnClickListener(view -> {
            if (!bcatSelected) {
                textInputEditTextCategory.setText(null);
            }
            categoryList.setVisibility(View.GONE);
            arrowCat.setRotation(0);
            open = false;
            t1.setVisibility(View.GONE);
            viewV.setVisibility(View.GONE);
        });
        viewV.setOnClickListener(view -> {
            if (!bcatSelected) {
                textInputEditTextCategory.setText(null);
            }
            categoryList.setVisibility(View.GONE);
            arrowCat.setRotation(0);
            open = false;
            t1.setVisibility(View.GONE);
            viewV.setVisibility(View.GONE);
        });
        btnAddImage.setOnClickListener(view -> {
            categoryList.setVisibility(View.GONE);
            arrowCat.setRotation(0);
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            }
            categoryList.setVisibility(View.GONE);
            arrowCat.setRotation(0);
            addimageError.setError(null);

            int width = 0;
            // count is updated only when more than one image is already listed; otherwise it keeps
            // its earlier value.
            if (!bEdit) {
                if (itemList != null) {
                    if (itemList.size() > 1) {
                        count = itemList.size();
                    }
                }
            } else {
                if (urls != null) {
                    if (urls.size() > 1) {
                        count = urls.size();
                    }
                }
            }
            // With no product name, the camera or gallery dialog opens. With a name,
            // imagesBottomSheet opens with that name, the current image count and a width of three
            // quarters of the screen: 810 px on a screen 1080 px wide.
            if (product_Name.getText().toString().trim().isEmpty()) {
                photoDialog(AddProducts.this);

            } else {
                try {

                    Display display = AddProducts.this.getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    float density = getResources().getDisplayMetrics().density;
                    float dpWidth = outMetrics.widthPixels;
                    int imgheight = outMetrics.heightPixels;
                    width = Math.round(dpWidth / 4 * 3);
                } catch (Exception e) {
                }
                try {
                    String productName = product_Name.getText().toString().trim();
                    int countTem = imagesModels.size();
                    imagesBottomSheet sheet = new imagesBottomSheet(productName, AddProducts.this, countTem, width);

                    sheet.show(getSupportFragmentManager(), "imagesBottomSheet");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        RecyclerView rcv1 = findViewById(R.id.rcv1);
        btnAdd = findViewById(R.id.add);
        btnAddColor = findViewById(R.id.addColor);
        // Shows the color list and opens the color picker; the chosen color arrives in
        // onColorSelected.
        btnAddColor.setOnClickListener(view -> {
            categoryList.setVisibility(View.GONE);
            arrowCat.setRotation(0);
            recyclerViewColor.setVisibility(View.VISIBLE);
            ColorPickerDialog.newBuilder().show(AddProducts.this);
        });
        recyclerViewColor = findViewById(R.id.rcColor);
        Color = findViewById(R.id.Color);
        Color.performClick();
        Color.setOnClickListener(view -> {
            if (bcatSelected) {

            }

            categoryList.setVisibility(View.GONE);
            arrowCat.setRotation(0);

            // Each tap flips colorB, showing the add button and color list or hiding the list.
            if (!colorB) {
                if (bEdit) {
                }
                colorB = true;
                btnAddColor.setVisibility(View.VISIBLE);
                recyclerViewColor.setVisibility(View.VISIBLE);
            } else {
                colorB = false;
                recyclerViewColor.setVisibility(View.GONE);
            }
        });
        size = findViewById(R.id.size);
        size.setOnClickListener(view -> {
            if (bcatSelected) {

            }
            categoryList.setVisibility(View.GONE);
            arrowCat.setRotation(0);

            // Each tap flips sizeB, showing the size input, add button and list, or hiding them.
            if (!sizeB) {
                if (bEdit) {
                }
                sizeB = true;
                inputLayout.setVisibility(View.VISIBLE);
                btnAdd.setVisibility(View.VISIBLE);
                rcv1.setVisibility(View.VISIBLE);
            } else {
                sizeB = false;
                rcv1.setVisibility(View.GONE);
                edSizeName.setVisibility(View.GONE);
                inputLayout.setVisibility(View.GONE);

            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(AddProducts.this, LinearLayoutManager.HORIZONTAL, false);
        rcv1.setLayoutManager(layoutManager);

        // This activity is the adapter's OnClickButtons listener, so size changes come back
        // through onDataChanged.
        SizeAdapter adapter2 = new SizeAdapter(itemList1, this);
        rcv1.setAdapter(adapter2);

        btnAdd.setOnClickListener(view -> {
            if (bcatSelected) {

            }
            categoryList.setVisibility(View.GONE);
            arrowCat.setRotation(0);
            // Opens the dialog where a new size name is typed.
            showAddSizeDialgue();
        });
        Intent intent = getIntent();
        String uid = NewOTPActivity.getPREF_PhoneNumber(this);
        String u = uid;

        // Edit mode: the heading and buttons say update, the stock report is shown, and the
        // product is fetched by its id.
        if (intent.hasExtra("id")) {
            bEdit = true;
            tvHead.setText(R.string.edit_pro);
            bcatSelected = true;
            addProduct.setText(R.string.uppdate);
            ShimmeraddNewProduct.setText(R.string.uppdate);
            id = intent.getStringExtra("id");
            tvStockReport.setVisibility(View.VISIBLE);
            ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
            String token = SharedPreferenceClass.getValue("dokaanToken", "");
            Call<SingleProductResponse> call = apiService.getSingleProduct(token, id);
            call.enqueue(new Callback<SingleProductResponse>() {
                @Override
                public void onResponse(Call<SingleProductResponse> call, Response<SingleProductResponse> response) {
                    if (response.isSuccessful()) {
                        SingleProductResponse singleProductResponse = response.body();
                        ApiResponse apiResponse = new ApiResponse(singleProductResponse);
                        ProductDataSingle data = ((SingleProductResponse) apiResponse.getData()).getData();
                        // When the data object is present, every field is filled from it; a null
                        // data object closes the screen with a toast.
                        if (((SingleProductResponse) apiResponse.getData()).getData() != null) {

                            String name = data.getProduct_name();
                            String unit = data.getUnit();
                            selectedUnitEnglish = unit;
                            String unitNum = data.getUnit_number();
                            String mrp = String.valueOf(data.getMrp());
                            String srp = String.valueOf(data.getSrp());
                            String maxOrderLimit = String.valueOf(data.getMaximum_order_limit());
                            // Trailing zeros are cut for display: "15.00" shows as "15" and "20.0"
                            // as "20". The same cut is applied to opening stock, low stock,
                            // purchasing price, weight and both prices.
                            if (maxOrderLimit.contains(".00")) {
                                maxOrderLimit = maxOrderLimit.replace(".00", "");
                            } else if (maxOrderLimit.contains(".0")) {
                                maxOrderLimit = maxOrderLimit.replace(".0", "");
                            }
                            etmaxOrderl.setText(maxOrderLimit);
                            String openingStock = String.valueOf(data.getOpening_stock());
                            if (openingStock.contains(".00")) {
                                openingStock = openingStock.replace(".00", "");
                            } else if (openingStock.contains(".0")) {
                                openingStock = openingStock.replace(".0", "");
                            }
                            inventoryEditText.setText(openingStock);
                            String sku = String.valueOf(data.getBarcode());
                            if (sku != null && sku.length() > 0) {
                                etSku.setText(sku);
                            }
                            String lowStock = String.valueOf(data.getLow_stock());
                            if (lowStock != null && lowStock.length() > 0) {
                                if (lowStock.contains(".00")) {
                                    lowStock = lowStock.replace(".00", "");
                                } else if (lowStock.contains(".0")) {
                                    lowStock = lowStock.replace(".0", "");
                                }
                                tieLowStock.setText(lowStock);
                            }
                            String purchasingPrice = String.valueOf(data.getPurchasing_price());
                            if (purchasingPrice.contains(".00")) {
                                purchasingPrice = purchasingPrice.replace(".00", "");
                            } else if (purchasingPrice.endsWith(".0")) {
                                purchasingPrice = purchasingPrice.substring(0, purchasingPrice.length() - 2);
                            }
                            etPurchasingPrice.setText(purchasingPrice);
                            String productWeight1 = String.valueOf(data.getProduct_weight());
                            if (productWeight1.contains(".00")) {
                                productWeight1 = productWeight1.replace(".00", "");
                            } else if (productWeight1.contains(".0")) {
                                productWeight1 = productWeight1.replace(".0", "");
                            }
                            etWeight.setText(productWeight1);
                            if (mrp.contains(".00")) {
                                mrp = mrp.replace(".00", "");
                            }
                            if (srp.contains(".00")) {
                                srp = srp.replace(".00", "");
                            }
                            if (mrp.endsWith(".0")) {
                                mrp = mrp.substring(0, mrp.length() - 2);
                            }
                            if (srp.endsWith(".0")) {
                                srp = srp.substring(0, srp.length() - 2);
                            }
                            // The server stock seeds prevBalance and inventoryLastBalance, which
                            // the stock watcher and the update path read.
                            int bal = data.getStock();
                            prevBalance = String.valueOf(bal);
                            String balance = String.valueOf(bal);
                            minimumOrderLimit = String.valueOf(data.getMinimum_order_limit());
                            if (minimumOrderLimit != null && minimumOrderLimit.length() > 0) {
                                minimumOrder.setText(minimumOrderLimit);
                            } else {
                                minimumOrder.setText("1");
                            }
                            if (balance != null && !balance.isEmpty()) {
                                inventoryLastBalance = Double.parseDouble(balance);
                            } else {
                                prevBalance = "100";
                                checkBox.setChecked(true);
                                inventoryLastBalance = 100;
                            }
                            // Variants from the server are appended to the static list. With any
                            // present, the stock field and checkbox are hidden and the count is
                            // shown.
                            if (data.getVariants() != null && data.getVariants().size() > 0) {
                                for (int i = 0; i < data.getVariants().size(); i++) {
                                    VariantsModel model = new VariantsModel();
                                    model.setId(data.getVariants().get(i).getId());
                                    try {
                                        model.setDbId(String.valueOf(data.getVariants().get(i).getDbId()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    model.setMrp(data.getVariants().get(i).getMrp());
                                    model.setSrp(data.getVariants().get(i).getSrp());
                                    if (data.getVariants().get(i).getColor() != null && data.getVariants().get(i).getColor().length() > 0) {
                                        model.setColor(data.getVariants().get(i).getColor());
                                    }
                                    if (data.getVariants().get(i).getQuantity() != null && data.getVariants().get(i).getQuantity().length() > 0) {
                                        model.setQuantity(data.getVariants().get(i).getQuantity());
                                    }
                                    if (data.getVariants().get(i).getName() != null && data.getVariants().get(i).getName().length() > 0) {
                                        model.setName(data.getVariants().get(i).getName());
                                    }
                                    if (data.getVariants().get(i).getColorId() != null && data.getVariants().get(i).getColorId().length() > 0) {
                                        model.setColorId(data.getVariants().get(i).getColorId());
                                    }
                                    if (data.getVariants().get(i).getSizeId() != null && data.getVariants().get(i).getSizeId().length() > 0) {
                                        model.setSizeId(data.getVariants().get(i).getSizeId());
                                    }
                                    Variantslist.add(model);
                                }


                            }
                            if (Variantslist != null) {
                                if (Variantslist.size() > 0) {
                                    tvTotalVariants.setText(String.valueOf(Variantslist.size()) + " " + getResources().getString(R.string.variants));
                                    tvTotalVariants.setVisibility(View.VISIBLE);
                                    inventoryLayout.setVisibility(View.GONE);
                                    checkBox.setVisibility(View.GONE);
                                    float density = AddProducts.this.getResources().getDisplayMetrics().density;
                                }
                            }
                            if (data.getColors() != null && data.getColors().size() > 0) {
                                for (int i = 0; i < data.getColors().size(); i++) {
                                    colorModel colorModel = new colorModel();
                                    colorModel.setId(data.getColors().get(i).getId());
                                    colorModel.setColorCode(data.getColors().get(i).getColorCode());
                                    colorsList.add(colorModel);
                                }
                            }
                            if (data.getSizes() != null && data.getSizes().size() > 0) {
                                for (int i = 0; i < data.getSizes().size(); i++) {
                                    sizeModel modelSize = new sizeModel();
                                    modelSize.setId(data.getSizes().get(i).getId());
                                    modelSize.setName(data.getSizes().get(i).getName());
                                    sizeList.add(modelSize);
                                }
                            }
                            // Keep selling is ticked when the server value contains "1".
                            if (data.getKeep_selling_without_stock().contains("1")) {
                                checkBox.setChecked(true);
                            } else {
                                checkBox.setChecked(false);
                            }
                            String details = data.getDetails();
                            Selected_cat = String.valueOf(data.getCat_id());
                            // Each server URL becomes an ImagesModel with its server URL set, so
                            // the upload chains pass over it and only collect its URL.
                            urls = (ArrayList<String>) data.getUrls();
                            if (urls.size() > 0) {

                                for (int i = 0; i < urls.size(); i++) {
                                    String urlServer = urls.get(i);
                                    ImagesModel model = new ImagesModel();
                                    model.setImageFromServer(urlServer);
                                    imagesModels.add(model);

                                }
                            }
                            product_Name.setText(name);
                            unitName.setText(unit);
                            SelectedUnit = unit;
                            unti.setText(unitNum);
                            sprice.setText(srp);
                            catSelected = true;
                            EditText mrp1 = findViewById(R.id.mrp);
                            mrp1.setText(mrp);
                            detail.setText(details);
                            // Maps the unit key to a spinner position and a localized label;
                            // selectedUnitUrdu is read from lis at the position chosen here.
                            if (unit.equals("piece")) {
                                sp.setSelection(0);
                                spText.setText(getResources().getString(R.string.piece1));
                                selectedUnitUrdu = lis.get(0);
                            } else if (unit.equals("Kg")) {
                                sp.setSelection(1);
                                spText.setText(getResources().getString(R.string.kg));
                                selectedUnitUrdu = lis.get(1);
                            } else if (unit.equals("gm")) {
                                spText.setText(getResources().getString(R.string.gm));
                                sp.setSelection(2);
                                selectedUnitUrdu = lis.get(2);
                            } else if (unit.equals("litre")) {
                                sp.setSelection(3);
                                spText.setText(getResources().getString(R.string.litre));
                                selectedUnitUrdu = lis.get(3);
                            } else if (unit.equals("ml")) {
                                sp.setSelection(4);
                                spText.setText(getResources().getString(R.string.ml));
                                selectedUnitUrdu = lis.get(4);
                            } else if (unit.equals("dozen")) {
                                sp.setSelection(5);
                                spText.setText(getResources().getString(R.string.dozen));
                                selectedUnitUrdu = lis.get(5);
                            } else if (unit.equals("ft")) {
                                sp.setSelection(6);
                                spText.setText(getResources().getString(R.string.ft));
                                selectedUnitUrdu = lis.get(6);
                            } else if (unit.equals("meter")) {
                                sp.setSelection(7);
                                spText.setText(getResources().getString(R.string.mt));
                                selectedUnitUrdu = lis.get(7);
                            } else if (unit.equals("sq.meter")) {
                                sp.setSelection(8);
                                spText.setText(getResources().getString(R.string.sq));
                                selectedUnitUrdu = lis.get(8);
                            } else if (unit.equals("km")) {
                                sp.setSelection(9);
                                spText.setText(getResources().getString(R.string.km));
                                selectedUnitUrdu = lis.get(9);
                            } else if (unit.equals("set")) {
                                sp.setSelection(10);
                                spText.setText(getResources().getString(R.string.set));
                                selectedUnitUrdu = lis.get(10);
                            } else if (unit.equals("day")) {
                                spText.setText(getResources().getString(R.string.day));
                                sp.setSelection(11);
                                selectedUnitUrdu = lis.get(11);
                            } else if (unit.equals("month")) {
                                sp.setSelection(12);
                                spText.setText(getResources().getString(R.string.month));
                                selectedUnitUrdu = lis.get(12);
                            } else if (unit.equals("year")) {
                                spText.setText(getResources().getString(R.string.yrar));
                                sp.setSelection(13);
                                selectedUnitUrdu = lis.get(13);
                            }
                            if (ColorList != null && ColorList.size() > 0) {
                                recyclerViewColor.setVisibility(View.VISIBLE);
                                Color.performClick();
                                LinearLayoutManager layoutManager = new LinearLayoutManager(AddProducts.this, LinearLayoutManager.HORIZONTAL, false);
                                recyclerViewColor.setLayoutManager(layoutManager);
                                int itemCount = itemList1.size();
                            }
                            if (itemList1 != null && itemList1.size() > 0) {
                                List<String> list = itemList1;

                                SizeAdapter adapter = new SizeAdapter(list, AddProducts.this);
                                rcv1.setAdapter(adapter);
                                size.performClick();
                                rcv1.setVisibility(View.VISIBLE);
                                int colorCount = ColorList.size();
                            }
                            LinearLayoutManager layoutManager = new LinearLayoutManager(AddProducts.this, LinearLayoutManager.HORIZONTAL, false);

                            rcv.setLayoutManager(layoutManager);
                            itemList.clear();
                            // The image strip shows the server URLs and imagesModels; itemList is
                            // emptied first, so no add-mode Uris linger.
                            imageAdapter adapter4 = new imageAdapter(null, urls, lFile, imagesModels, AddProducts.this);
                            rcv.setAdapter(adapter4);
                            btnVisibility();

                            // With 12 images shown, btnAddImage1 is hidden.
                            if (rcv.getAdapter().getItemCount() == 12) {
                                showHideAddProduct(false);
                            } else {
                                showHideAddProduct(true);
                            }

                            // The final spinner selection comes from the key's position in lis, so
                            // "day" lands on 12. A key that is not in lis gives -1.
                            int position = lis.indexOf(unit);
                            sp.setSelection(position);

                            // Fetches the name of the product's category so that both category
                            // fields show it.
                            if (Selected_cat != null && Selected_cat.length() > 0) {
                                apiService.getSingleCategory(token, Selected_cat).enqueue(new Callback<SingleCategoryRespoonse>() {
                                    @Override
                                    public void onResponse(Call<SingleCategoryRespoonse> call, Response<SingleCategoryRespoonse> response) {
                                        if (response.isSuccessful()) {
                                            SingleCategoryRespoonse singleCategoryRespoonse = response.body();
                                            ApiResponse apiResponse = new ApiResponse(singleCategoryRespoonse);
                                            SingleCategoryRespoonse l = (SingleCategoryRespoonse) apiResponse.getData();
                                            if (l.getCode() == 200) {
                                                String nameCat = l.getData().getCategoryName();
                                                chooseCaT.setText(nameCat);
                                                textInputEditTextCategory.setText(nameCat);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<SingleCategoryRespoonse> call, Throwable t) {

                                    }
                                });
                            }
                        } else {
                            Toast.makeText(AddProducts.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SingleProductResponse> call, Throwable t) {

                }
            });
        } else {
            tvStockReport.setVisibility(View.GONE);
        }
        // Category passed in by the caller: its name is fetched, and Selected_cat takes the id
        // only after a code 200 answer.
        if (intent.hasExtra("catId")) {
            tempCatId = intent.getStringExtra("catId");
            if(tempCatId.length()>0){
                ApiService apiService=RetrofitClient.getClient().create(ApiService.class);
                String token=SharedPreferenceClass.getValue("dokaanToken","");
                apiService.getSingleCategory(token,tempCatId).enqueue(new Callback<SingleCategoryRespoonse>() {
                    @Override
                    public void onResponse(Call<SingleCategoryRespoonse> call, Response<SingleCategoryRespoonse> response) {
                        if(response.isSuccessful()){
                            SingleCategoryRespoonse  singleCategoryRespoonse=response.body();
                            ApiResponse apiResponse=new ApiResponse(singleCategoryRespoonse);
                            SingleCategoryRespoonse l= (SingleCategoryRespoonse) apiResponse.getData();
                            if(l.getCode()==200){
                                String name=l.getData().getCategoryName();
                                chooseCaT.setText(name);
                                Selected_cat=tempCatId;
                                textInputEditTextCategory.setText(name);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SingleCategoryRespoonse> call, Throwable t) {

                    }
                });

            }
        }
        // A given product name also opens the image sheet at once, because the name field is now
        // filled.
        if (intent.hasExtra("name")) {
            String name = intent.getStringExtra("name");
            product_Name.setText(name);
            btnAddImage.performClick();
        }
        // A given price fills both the MRP and the selling price, which means no discount at
        // first.
        if (intent.hasExtra("price")) {
            String price = intent.getStringExtra("price");
            mrp.setText(price);
            sprice.setText(price);
        }
        if (intent.hasExtra("subcategory")) {
            String subCat = intent.getStringExtra("subcategory");
            DocumentReference reference = db.document("Business/" + u);
            // Use the existing active category with this name, or create it
            reference.collection("categories").whereEqualTo("name", subCat).get().addOnCompleteListener(task -> {
                List<String> ids = new ArrayList<>();
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot documentSnapshot : task.getResult()) {
                        String idd = documentSnapshot.getId();
                        String status = (String) documentSnapshot.get("status");
                        // Only documents whose status is "0" count, and the first of them becomes
                        // the category.
                        if (status.equals("0")) {
                            ids.add(idd);
                        }
                    }
                    if (ids.size() > 0) {
                        String catid = ids.get(0);
                        Selected_cat = catid;
                        textInputEditTextCategory.setText(subCat);
                    } else {
                        if (!subCat.isEmpty()) {
                            // A new category id is two random ints written one after the other:
                            // 123 and 456 give "123456". A "category" extra is stored as
                            // parent_cat.
                            Random r = new Random();
                            int id1 = r.nextInt(1000000000);
                            int id2 = r.nextInt(1000000000);
                            Map<String, Object> category = new HashMap<>();
                            category.put("name", subCat);
                            category.put("status", "0");
                            category.put("url", "");
                            Date currentTime = Calendar.getInstance().getTime();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            String curr = sdf.format(currentTime);
                            category.put("created_at", curr);
                            category.put("updated_at", curr);
                            if (intent.hasExtra("category")) {
                                String pCatId = intent.getStringExtra("category");
                                if (pCatId != null) {
                                    category.put("parent_cat", pCatId);
                                }
                            }
                            String id = String.valueOf(id1) + String.valueOf(id2);
                            reference.collection("categories").document(id).set(category).addOnFailureListener(e -> {

                            }).addOnSuccessListener(aVoid -> {


                                Selected_cat = id;
                                textInputEditTextCategory.setText(subCat);
                            });
                        }
                    }

                }
            });


            // The field shows the "category" extra at once; the Firestore callbacks later replace
            // it with the subcategory name.
            textInputEditTextCategory.setText(intent.getStringExtra("category"));

        }
        if (intent.hasExtra("subcategory")) {
        }
        // A server image given by the caller is shown as the first entry, and the upload chains
        // treat it as already uploaded.
        if (intent.hasExtra("image")) {
            ImagesModel model = new ImagesModel();
            model.setImageFromServer(intent.getStringExtra("image"));
            imagesModels.add(model);
            LinearLayoutManager imagesLayoutManager = new LinearLayoutManager(AddProducts.this, LinearLayoutManager.HORIZONTAL, false);

            rcv.setLayoutManager(imagesLayoutManager);
            imageAdapter adapter3 = new imageAdapter(null, null, null, imagesModels, AddProducts.this);
            rcv.setAdapter(adapter3);
            btnVisibility();
        }
    }

    private void getVideoFromGallery() {
        // Without the camera and storage permissions it only requests them, and its code 1 is
        // answered by the storage branch of onRequestPermissionsResult. With them it opens a file
        // picker limited to video types.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        } else {
            Minimize = false;

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            String[] extraMimeTypes = {"video/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes);
            startActivityForResult(intent, REQUEST_TAKE_GALLERY_VIDEO);
        }
    }

    //size dialogue
    private void showAddSizeDialgue() {
        // Dialog to type one size. A trimmed, non-empty name is added to itemList1, sizeList and
        // typedSizes, rcv1 gets a new adapter over itemList1, and the dialog closes; a name made
        // only of spaces gives a toast.
        RecyclerView rcv1;
        rcv1 = findViewById(R.id.rcv1);
        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.popup_size);
        categoryList.setVisibility(View.GONE);
        arrowCat.setRotation(0);

        //selecting edittext
        editText = dialog.findViewById(R.id.editText);
        //add
        addSize = dialog.findViewById(R.id.addSize);
        addSize.setOnClickListener((View.OnClickListener) view -> {
            categoryList.setVisibility(View.GONE);
            arrowCat.setRotation(0);
            if (editText.hasFocus()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            View v = getCurrentFocus();


            //setting text to
            String size = editText.getText().toString();
            if (size != null){
                if (size.length() > 0) {
                    LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    rcv1.setLayoutManager(layout);
                    rcv1.setVisibility(View.VISIBLE);
                    //adding item to the list
                    try {
                        size = size.trim();
                        if (size.length() == 0) {
                            Toast.makeText(this, getResources().getString(R.string.pleaseaddsize), Toast.LENGTH_SHORT).show();
                        } else {

                            itemList1.add(size);
                            sizeModel newSize = new sizeModel();
                            newSize.setName(size);
                            sizeList.add(newSize);
                            typedSizes.add(newSize);
                            adapter00 = new SizeAdapter(itemList1, this);
                            rcv1.setAdapter(adapter00);
                            ///hide the keyboard
                            View view1 = this.getCurrentFocus();
                            if (view1 != null) {
                                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
                            }
                            //close the dialogue
                            dialog.dismiss();
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(getApplicationContext(), "The field is empty", Toast.LENGTH_SHORT).show();
                    }

                }
            }else {
                Toast.makeText(AddProducts.this, "Please enter size name first", Toast.LENGTH_SHORT).show();
            }

        });
        dialog.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permissions are checked again rather than read from grantResults. With the camera
        // granted, the camera opens.
        if (requestCode == PermissionCamera) {
            if (!hasPermissions(this, PERMISSIONSCamera)) {
                Toast.makeText(getApplicationContext(), "You need to allow Camera permission in order to add images", Toast.LENGTH_LONG).show();
            } else {
//if camera permission allows then open camera
                dispatchTakePictureIntent(this);
            }
        } else {
//if storage Permission given
            if (!hasPermissions(this, PERMISSIONSGallery)) {
                Toast.makeText(getApplicationContext(), "You need to allow storage permission in order to add images", Toast.LENGTH_LONG).show();
                // For storage, a missing permission shows a toast, and on API level 33 (TIRAMISU)
                // and above the picker still opens after it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    //if version is tiramisu
                    try {
                        pickMultipleImages();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
//if storage permission allows then open gallery
                pickMultipleImages();
            }
        }
    }

    //photo dialogue
    public void photoDialog(Context context) {
        // Only forwards to showPhotoDialogue, which keeps the dialog in the dialog field.
        showPhotoDialogue(context);
    }

    private void dispatchTakePictureIntent(Context context) {
        // creating intent with action capture image
        try {
            // The camera writes its photo into the file created below, through a FileProvider Uri;
            // the result comes back with request code 0.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


            // Ensure that there's a camera activity to handle the intent
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File

                }
                // Continue only if the File was successfully created
                Minimize = false;
                // Minimize is cleared before the camera opens. If the file could not be created,
                // nothing is launched.
                if (photoFile != null) {
                    Uri photoURI = FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", photoFile);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(cameraIntent, 0);

                }
            }
        } catch (Exception e) {
            Toast.makeText(context, "Camera Error! " + e, Toast.LENGTH_SHORT).show();
        }
    }

    //File will be saved in the app's pictures directory
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.US).format(new Date());
        // The file lives in the app's external Pictures folder, and createTempFile adds a unique
        // suffix to the JPEG_yyyyMMdd_HHmmss_ prefix. Its path is stored in
        // MyApplication.cameraPhotoPath, which onActivityResult reads for request code 0.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        //File named camera photo pic
        image = File.createTempFile(imageFileName, ".jpg", storageDir);

        lFile.add(image);
        // Save a file: path for use with ACTION_VIEW intents
        tempFile = image;
        MyApplication.cameraPhotoPath = tempFile.getAbsolutePath();
        return image;
    }

    //method to check permission availability
    public static boolean hasPermissions(Context context, String... permissions) {
        // Returns false at the first permission not granted, and true when all are granted or when
        // the context or the array is null.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    //used for reducing the size of image
    @Override
    public Bitmap scaleDown(Bitmap realImage, float maxImageSize,
                            boolean filter) {
        // Scales to fit a square of maxImageSize. A 4000x3000 image with 1024 gives a ratio of
        // 0.256, so 1024x768. An 800x600 image gives a ratio of 1.28, and the same bitmap is
        // returned without enlarging it.
        float ratio = Math.min(
                (float) maxImageSize / realImage.getWidth(),
                (float) maxImageSize / realImage.getHeight());
        int width = Math.round((float) ratio * realImage.getWidth());
        int height = Math.round((float) ratio * realImage.getHeight());
        if (ratio >= 1) {
            return realImage;
        } else {
            return Bitmap.createScaledBitmap(realImage, width, height, filter);
        }
    }

    public static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
        // Reads the EXIF orientation from the Uri's path, so it works on file Uris. Rotations of
        // 90, 180 and 270 are applied; flips and other values return the image as is.
        ExifInterface ei = new ExifInterface(Objects.requireNonNull(selectedImage.getPath()));
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);

            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);

            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);

            default:
                return img;
        }
    }

    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The input bitmap is recycled, so callers must use only the returned one.
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    @Override
    public Uri getImageUri(Context inContext, Bitmap inImage, String title) {
        // Inserts the bitmap into the shared image store under the given title and parses the
        // returned string as a Uri; the JPEG bytes written first are not passed on.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, title, null);
        return Uri.parse(path);
    }

    @Override
    public void onColorSelected(int dialogId, @ColorInt int color) {
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewColor.setLayoutManager(layout);

        // The alpha byte is masked off before formatting, so 0xFF33AA55 becomes "#33AA55". Only
        // the lists are updated; the color strip is given a fresh layout manager.
        String colorHex = String.format("#%06X", (0xFFFFFF & color));
        // Only the lists are updated here; recyclerViewColor gets a fresh layout manager each time.
        ColorList.add(colorHex);
        colorModel newColor = new colorModel();
        newColor.setColorCode(colorHex);
        colorsList.add(newColor);
    }

    @Override
    public void onDataChanged(List<String> mList) {
        // itemList1 is pointed at the list the adapter reports, which the submit code then reads
        // to drop deleted sizes.
        itemList1.clear();
        itemList1 = mList;
    }

    //method to resize the bitmap
    public Bitmap getResizedBitmap(Bitmap bm, int maxSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // The longer side becomes maxSize. A 3000x2000 image with 1000 has a ratio of 1.5 and
        // becomes 1000x666; a 2000x3000 image becomes 666x1000.
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxSize;
            height = (int) (width / ratio);
        } else {
            height = maxSize;
            width = (int) (height * ratio);
        }
        bm = Bitmap.createScaledBitmap(bm, width, height, true);
        return bm;
    }

    //method for item click of texts
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The spinner position picks both the key and the localized label. spText shows the key,
        // while the "per" line uses the label and the unit number as typed.
        selectedUnitEnglish=lis.get(i);
        selectedUnitUrdu=lis1[i];
        spText.setText(selectedUnitEnglish);


        String text=lis1[i];
        String unitQuanitity=unti.getText().toString();

        String per=getString(R.string.per);
        perText.setText(per+" "+unitQuanitity+" "+text);
    }

    private boolean checkErrors() {
        // Each failed rule marks its field and adds one to error, and the method returns true only
        // when none failed. With an MRP of "100" and a selling price of "120", both the selling
        // and MRP fields are marked, error is 2, and it returns false.
        int error = 0;
        if (inventoryEditText.getText().toString().trim().length() > 0) {

        }else{
            // An empty stock field counts as one error, even though the submit paths have their
            // own defaults for stock.
            inventoryEditText.setError("Inventory can't be empty");
            error++;
        }
        // A blank MRP counts as an error; a blank selling price is compared as equal to the MRP.
        if (mrp.getText().toString().trim().length() != 0) {
            String sp = sprice.getText().toString().trim();

            String mp = mrp.getText().toString().trim();

            if (mp.equals("")) {
                mp = "0";
                error++;
            }

            if (sp.equals("")) {
                sp = mp;
            }
            if (mp.length() > 0) {
                try {
                    if (Double.parseDouble(mp) < Double.parseDouble(sp)) {
                        sprice.setError("Selling price can't be greater than market price");
                        error++;
                    }
                } catch (NumberFormatException e) {
                    error++;
                }
            }
        } else {
            error++;
        }

        String mprice = mrp.getText().toString().trim();
        String price = sprice.getText().toString().trim();

        if (mprice.length() == 0 || mprice.equals("")) mprice = "0";

        if (price.length() == 0 || price.equals("")) price = mprice;


        // At least one image must be in the strip; with no adapter or zero items the image error
        // and a toast are shown.
        if (rcv.getAdapter() != null) {
            if (rcv.getAdapter().getItemCount() <= 0) {
                addimageError.setError(getString(R.string.addimage));
                Toast.makeText(this, "Please add at least 1 image of product", Toast.LENGTH_SHORT).show();
                imageBotomTitle.setText(getString(R.string.addimage));
                error++;
            }
        } else {
            addimageError.setError(getString(R.string.addimage));
            Toast.makeText(this, "Please add at least 1 image of product", Toast.LENGTH_SHORT).show();
            imageBotomTitle.setText(getString(R.string.addimage));
            error++;
        }

        Double pprice = 0.0, mmp = 0.0;


        // Non-numeric text in either price field makes parseDouble throw; it counts as an error.
        try {
            mmp = Double.parseDouble(mprice);
            pprice = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            error++;
        }

        // The prices are compared again here after parsing; a selling price above the MRP marks
        // the MRP field too.
        if (pprice > mmp) {
            mrp.setError(getString(R.string.srpgreat));
            error++;
        }
        String sp = sprice.getText().toString().trim();

        String m = mrp.getText().toString().trim();
        if (m == null || m.equals("")) {
            mrp.setError(getString(R.string.req));
            error++;
        }
        // An MRP of exactly "0" is rejected; other zero spellings such as "0.0" pass this test.
        if (mrp.getText().toString().equals("0")) {
            mrp.setError(getString(R.string.mrpzer));
            error++;
        }

        sp = sprice.getText().toString();
        if (product_Name.getText().toString().length() == 0) {
            product_Name.setError(getString(R.string.req));
            error++;
        }


        // An empty category text counts as one error, whatever Selected_cat holds.
        if (textInputEditTextCategory.getText().toString().length() == 0) {
            textInputEditTextCategory.setError(getString(R.string.valid));
            error++;
        }

        if (error == 0) {
            return true;
        } else {
            return false;
        }
    }

    public void showAddImageIcon() {
        // Shows the add-image button again, whatever the number of images.
        btnAddImage.setVisibility(View.VISIBLE);
    }

    public void showdialogue() {
        // Each of the 15 buttons sets the spinner position, SelectedUnit, the "per" line built
        // from the typed unit number, and the localized label, then closes the dialog.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.bottom_sheet_for_unit);
        Button piece, kg, gm, litre, ml, dozen, ft, meter, sqMeter, km, set, hour, day, month, year;
        piece = dialog.findViewById(R.id.piece);
        kg = dialog.findViewById(R.id.kg);
        gm = dialog.findViewById(R.id.gm);
        litre = dialog.findViewById(R.id.litre);
        ml = dialog.findViewById(R.id.ml);
        dozen = dialog.findViewById(R.id.dozen);
        ft = dialog.findViewById(R.id.ft);
        meter = dialog.findViewById(R.id.meter);
        sqMeter = dialog.findViewById(R.id.sq);
        km = dialog.findViewById(R.id.km);
        set = dialog.findViewById(R.id.set);
        hour = dialog.findViewById(R.id.hour);
        day = dialog.findViewById(R.id.day);
        month = dialog.findViewById(R.id.month);
        year = dialog.findViewById(R.id.year);
        piece.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the piece button also folds the category list.
                categoryList.setVisibility(View.GONE);
                arrowCat.setRotation(0);
                sp.setSelection(0);
                SelectedUnit = "piece";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.piece1));

                dialog.dismiss();
            }
        });
        kg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(1);
                SelectedUnit = "kg";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.kg));
                dialog.dismiss();
            }
        });
        gm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(2);
                SelectedUnit = "gm";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.gm));
                dialog.dismiss();
            }
        });
        litre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(3);
                SelectedUnit = "litre";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.litre));
                dialog.dismiss();
            }
        });
        ml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(4);
                SelectedUnit = "ml";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.ml));
                dialog.dismiss();
            }
        });
        dozen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(5);
                SelectedUnit = "dozen";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.dozen));
                dialog.dismiss();
            }
        });
        ft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(6);
                SelectedUnit = "ft";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.ft));
                dialog.dismiss();
            }
        });
        meter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(7);
                SelectedUnit = "meter";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.mt));
                dialog.dismiss();
            }
        });
        sqMeter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(8);
                SelectedUnit = "sq.meter";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.sq));
                dialog.dismiss();
            }
        });
        km.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(9);
                SelectedUnit = "km";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.km));
                dialog.dismiss();
            }
        });
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(10);
                SelectedUnit = "set";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.set));
                dialog.dismiss();
            }
        });
        hour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(11);
                SelectedUnit = "hour";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.hour));
                dialog.dismiss();
            }
        });

        day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(12);
                SelectedUnit = "day";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.day));
                dialog.dismiss();
            }
        });
        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(13);
                SelectedUnit = "month";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.month));
                dialog.dismiss();
            }
        });
        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(14);
                SelectedUnit = "year";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.yrar));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showHideAddProduct(boolean show) {
        // Only hides btnAddImage1; passing true leaves it as it is.
        if (!show) {
            btnAddImage1.setVisibility(View.GONE);
        }
    }

    public void removeItemFromUrls(int position) {
        // Removes only when the position lies inside the list, so an out-of-range position is
        // ignored.
        if (urls.size() > 0 && urls.size() > position) {
            urls.remove(position);
        }
    }

    private void showCategoryList() {
        // Category picker dialog filled from the locally cached categories only, with a link to
        // add a new category.
        Dialog dialog1 = new Dialog(AddProducts.this);
        dialog1.setContentView(R.layout.categories_pop_up);

        RecyclerView rcvCat = dialog1.findViewById(R.id.rcvPopUp);
        String phone1 = NewOTPActivity.getPREF_PhoneNumber(this);
        TextView txAddCategory = dialog1.findViewById(R.id.txAddCategory);
        txAddCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                AddProducts.this.txAddCategory.performClick();
            }
        });
        // Source.CACHE reads only what Firestore has stored on the device, so no network round
        // trip is made.
        db.collection("Business/" + phone1 + "/categories/").whereLessThan("status", "1").orderBy("status", Query.Direction.DESCENDING).orderBy("created_at", Query.Direction.DESCENDING).get(Source.CACHE).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<String> ids = new ArrayList<>();
                    nameList.clear();
                    idList.clear();
                    catlistId.clear();
                    categorylist.clear();
                    HashMap<String, Object> intlist = new HashMap<>();
                    List<HashMap> list = new ArrayList<>();


                    for (QueryDocumentSnapshot document : task.getResult()) {
                        idList.add(document.getId());
                        list.add((HashMap) document.getData());
                    }
                    Log.d(AppSignatureHashHelper.TAG, ids.toString());
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            String sta = (String) list.get(i).get("status");
                            String name1 = (String) list.get(i).get("name");
                            nameList.add(name1);
                            categorylist.add((String) idList.get(i));
                            ids.add(idList.get(i));
                        }
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AddProducts.this, RecyclerView.VERTICAL, false);
                        rcvCat.setLayoutManager(linearLayoutManager);
                        cat_select_interface cat_select_interface1 = new cat_select_interface() {
                            @Override
                            public void selected(String selected_id) {
                                Selected_cat = selected_id;
                            }

                            @Override
                            public void adImage(String role) {

                            }
                        };
                        itemsAdapter itemsAdapter = new itemsAdapter(nameList, ids, cat_select_interface1);
                        rcvCat.setAdapter(itemsAdapter);
                        // A tap fills both category fields from nameList and categorylist at the
                        // tapped position and closes the dialog; a long press only closes it.
                        rcvCat.addOnItemTouchListener(new RecyclerItemClickListener(AddProducts.this, rv, new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                String catName = nameList.get(position);
                                chooseCaT.setText(catName);
                                textInputEditTextCategory.setText(catName);
                                Selected_cat = categorylist.get(position).toString();
                                String cName = nameList.get(position);
                                dialog1.dismiss();
                            }

                            @Override
                            public void onLongItemClick(View view, int position) {
                                dialog1.dismiss();
                            }
                        }));
                    }

                    // The dialog is shown after any successful read, even when it lists no
                    // categories.
                    dialog1.show();
                }
            }

        });

    }

    public void ShowImageLarge(int position) {

        // Shows the image at this position full size over the form, with a cancel button.
        photo_view.setVisibility(View.VISIBLE);
        ImagesModel imagesModel = imagesModels.get(position);
        String url = imagesModel.getImageFromServer();
        if(url != null && url.length() > 0) {
            // Square brackets are stripped from the server URL before Glide loads it, with a
            // placeholder while loading.
            url = url.replace("[", "");
            url = url.replace("]", "");

            Glide.with(this).load(url).placeholder(R.drawable.load).into(photo_view);
        }
        String thumli = imagesModel.getImageFromLockl();

        if(thumli != null && thumli.length() > 0)
        {
            // A local image is decoded at full size from its Uri on the calling thread and set
            // straight on the preview.
            ContentResolver cr = this.getContentResolver();
            try
            {
                bitmap = MediaStore.Images.Media.getBitmap(cr, Uri.parse(thumli));
                photo_view.setImageBitmap(bitmap);

            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        cancelButton.setVisibility(View.VISIBLE);
        imageLayout.setVisibility(View.VISIBLE);
    }

    // Uploads the images one after another, then either reports failures or submits the product
    private void createUrlsForUpload()
    {
        // Walks imagesModels from imageIndex by recursion, one image per step. An image with a
        // server URL is only collected; an image with a local file is uploaded first, and the next
        // step starts from the transfer callback. Reaching the end either reports failures or
        // clicks addProduct again.
        if(imagesModels != null) {
            if (imageIndex >= imagesModels.size())
            {
                // Any image still without a server URL at the end is marked failed, and the
                // failures are counted.
                boolean failed = false;
                int failedCount = 0;
                for (int i = 0; i < imagesModels.size(); i++) {
                    ImagesModel imagesModel = imagesModels.get(i);
                    String url = imagesModel.getImageFromServer();
                    if (url == null || url.isEmpty()) {
                        imagesModel.setFailed(true);
                        imagesModels.set(i, imagesModel);
                        failed = true;
                        failedCount++;
                    }
                }
                if(failed == true)
                {
                    // For example, 3 images with one failure give "1 of 3 images failed to
                    // upload." The strip is redrawn so failed images can be marked, and the dialog
                    // decides between Continue and Retry.
                    String str = failedCount + " of " + imagesModels.size() + " images failed to upload.";
                    showDeleteYesNo(str);
                    rcv.getAdapter().notifyDataSetChanged();
                    if(pDialog.isShowing())
                        pDialog.dismiss();
                }
                else {
                    // Every image has a URL, so the second pass of the submit click sends the
                    // request.
                    imagesAdded = true;
                    addProduct.performClick();
                }
            }
            else {
                ImagesModel imagesModel = imagesModels.get(imageIndex);
                String url = imagesModel.getImageFromServer();
                String thumli = imagesModel.getImageFromLockl();
                File file = imagesModel.getImageFile();
                // A non-empty server URL is taken over as it is and the walk moves to the next
                // image at once.
                if (url != null) {
                    if (url.length() > 0) {
                        urlsForUpload.add(url);
                        uploadedCount++;
                        if (imageIndex < imagesModels.size()) {
                            imageIndex = imageIndex + 1;
                            createUrlsForUpload();
                        } else {
                            imageIndex = 0;
                        }
                    }
                } else if (file != null) {
                    // The object key is two random numbers from 9 to 999999999 joined, such as
                    // "12345.jpg", in the "product-images" bucket.
                    Random r = new Random();
                    int num1=r.nextInt(999999991) + 9;
                    int num2=r.nextInt( 999999991)+9;
                    ObjectMetadata meta = new ObjectMetadata();
                    meta.setContentType("image/png");
                    final String mediaUrl = String.valueOf(num1)+String.valueOf(num2)+".jpg";
                    TransferObserver transferObserver = transferUtility.upload("product-images", mediaUrl, file);
                    transferObserver.setTransferListener(new TransferListener() {
                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            if (state.toString().toLowerCase().contains("completed")) {
                                try {
                                    String downloadUrl = "https://product-images.s3.example/" + mediaUrl;
                                    uploadedCount++;
                                    urlsForUpload.add(downloadUrl);
                                    ImagesModel imagesModel = new ImagesModel();
                                    imagesModel.setImageFromLockl(thumli);
                                    imagesModel.setImageFile(file);
                                    imagesModel.setImageFromServer(downloadUrl);
                                    imagesModel.setFailed(false);
                                    // On completion the model at this position is replaced by one
                                    // holding the new URL, so a later walk only collects it.
                                    imagesModels.set(imageIndex, imagesModel);
                                    if (imageIndex < imagesModels.size()) {
                                        imageIndex = imageIndex + 1;
                                        createUrlsForUpload();
                                    } else {
                                        imageIndex = 0;
                                    }
                                } catch (Exception e) {
                                    if (imageIndex < imagesModels.size()) {
                                        imageIndex = imageIndex + 1;
                                        createUrlsForUpload();
                                    } else {
                                        imageIndex = 0;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        }

                        @Override
                        public void onError(int id, Exception ex) {
                            // An upload error clears imagesAdded and starts urlsForUpload anew,
                            // then moves on; at the end the image lacks a URL and counts as
                            // failed.
                            imagesAdded = false;
                            urlsForUpload = null;
                            urlsForUpload = new ArrayList<>();
                            if (imageIndex < imagesModels.size()) {
                                imageIndex = imageIndex + 1;
                                createUrlsForUpload();
                            } else {
                                imageIndex = 0;
                            }
                        }
                    });
                }
            }
        }
    }

    public String getPath(Uri uri) {
        // Looks up the file path from the MediaStore DATA column and returns null when no cursor
        // comes back.
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return null;
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String s = cursor.getString(column_index);
        cursor.close();
        return s;
    }

    private void pickMultipleImages() {
        // The photo dialog is dismissed first. With 5 images present, maxCount becomes 7; with
        // none, it keeps its earlier value. The chooser allows several picks and answers with
        // request code 100.
        try {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imagesModels != null && imagesModels.size() > 0) {
            maxCount =(12- imagesModels.size());
        }
        if (maxCount > 0) {
            Minimize = false;
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Product Image(s)"), 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable final Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(AddProducts.this, LinearLayoutManager.HORIZONTAL, false);
        // The image strip gets a new horizontal layout manager on every result, before the request
        // code is checked.
        rcv.setLayoutManager(horizontalLayoutManagaer);
        Bitmap sourceBitmap = null;
        // Video pick: the file is resolved to a path, wrapped in a FileProvider Uri and its
        // duration read.
        if (requestCode == REQUEST_TAKE_GALLERY_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                String strVideoPath = imageReturnedIntent.getData().getPath();

                String path = RealPathUtil.getPath(AddProducts.this, imageReturnedIntent.getData());
                Uri uri = FileProvider.getUriForFile(this,
                        "com.eldetec.digidukaan.fileprovider",
                        new File(path));

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                retriever.setDataSource(this, uri);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                long timeInMillisec = Long.parseLong(time);

                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The duration in whole seconds must be below 16: 15999 ms gives 15 and is
                // accepted, 16000 ms gives 16 and is rejected with a toast.
                int timeInSeconds = (int) (timeInMillisec / 1000);
                if (timeInSeconds < 16) {
                    ImageView imgViewVideoThumb = findViewById(R.id.add_video);
                    RequestOptions requestOptions = new RequestOptions();
                    Glide.with(AddProducts.this).load(String.valueOf(uri))
                            .apply(requestOptions).centerCrop()
                            .thumbnail(Glide.with(this)
                                    .load(String.valueOf(uri)))
                            .into(imgViewVideoThumb);
                    isVideoPresent = true;
                    playRv.setVisibility(View.VISIBLE);
                    videoUri = String.valueOf(uri);
                    strVideoPath = path.substring(0, path.length() - 3) + "rtr.mp4";
                    new File(strVideoPath);

                } else {
                    isVideoPresent = false;
                    Toast.makeText(this, "Please select a shorter video maximum duration is 15 seconds", Toast.LENGTH_SHORT).show();
                }
            }
            return;
        }
        // request 0: photo taken with the camera
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // The camera path comes from MyApplication.cameraPhotoPath, which createImageFile set
            // before the camera opened.
            if (MyApplication.cameraPhotoPath != null && !MyApplication.cameraPhotoPath.isEmpty()) {
                String imageFilePath = MyApplication.cameraPhotoPath;
                File imgFile = new File(imageFilePath);
                Uri uri = Uri.fromFile(imgFile);
                try {
                    sourceBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The photo is scaled to at most 1024 px on its longer side and rotated upright
                // from its EXIF data before it is saved.
                if (sourceBitmap != null) {
                    bitmap = scaleDown(sourceBitmap, 1024, true);
                    if (bitmap != null) {
                        if (uri != null) {
                            try {
                                bitmap = rotateImageIfRequired(bitmap, uri);
                                String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                                // The upright photo is written as a full-quality JPEG to the
                                // external cache, and an ImagesModel holds that file and its Uri.
                                File localFile = new File(this.getExternalCacheDir(), fileName);
                                FileOutputStream outputStream = new FileOutputStream(localFile);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                outputStream.flush();
                                outputStream.close();
                                Uri localuri = Uri.fromFile(localFile);
                                ImagesModel obj = new ImagesModel();
                                obj.setImageFile(localFile);
                                obj.setImageFromLockl(String.valueOf(localuri));
                                imagesModels.add(obj);
                                // In edit mode the original photo Uri is added to urls and a
                                // second copy is written to the files folder; in add mode the Uri
                                // goes to itemList.
                                if (bEdit) {
                                    ArrayList<String> stringList = new ArrayList<String>(urls);
                                    stringList.add(String.valueOf(uri));
                                    rcv.setAdapter(new imageAdapter(itemList, stringList, null, imagesModels, AddProducts.this));
                                    urls.add(String.valueOf(uri));
                                    if (rcv.getAdapter().getItemCount() == 12) {
                                        showHideAddProduct(false);
                                    } else {
                                        showHideAddProduct(true);
                                    }
                                    btnVisibility();
                                    int r = 9 + (new Random().nextInt(999999991));
                                    String fileNameTemp = "didukaantemp" + r + ".jpg";
                                    File localFileTemp = new File(getFilesDir(), fileNameTemp);
                                    try {
                                        OutputStream outputStreamTemp = new FileOutputStream(localFileTemp);
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStreamTemp);
                                        outputStreamTemp.flush();
                                        outputStreamTemp.close();
                                        tempFile = localFileTemp;
                                    } catch (Exception e) {
                                        Log.e(this.getClass().getSimpleName(), "Error writing bitmap", e);
                                    }
                                } else {
                                    itemList.add(uri);
                                    rcv.setAdapter(new imageAdapter(itemList, null, lFile, imagesModels, AddProducts.this));
                                    if (rcv.getAdapter().getItemCount() == 12) {
                                        showHideAddProduct(false);
                                    } else {
                                        showHideAddProduct(true);
                                    }
                                    btnVisibility();
                                }
                                // Starts the background upload chain so the new photo may already
                                // have a URL by the time the product is submitted.
                                uploadImage();

                            } catch (IOException e) {
                                e.printStackTrace();
                                bitmap = scaleDown(sourceBitmap, 1024, true);
                            }

                        }
                        imagePick = true;
                    } else {
                        imagePick = false;
                    }

                } else {
                    imagePick = false;
                }
            } else {
                imagePick = false;

                Toast.makeText(this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 100) {
            // request 100: one or more images picked from the gallery
            if (resultCode == Activity.RESULT_OK) {
                if (resultCode == RESULT_OK) {
                    // Several picks arrive as ClipData and are decoded in MultipleImages off the
                    // main thread; a single pick comes as getData.
                    if (imageReturnedIntent.getClipData() != null) {
                        imagesDialog.show();
                        int count = imageReturnedIntent.getClipData().getItemCount();
                        // Picking more than maxCount only shows a toast; MultipleImages itself
                        // stops at 12 images in total.
                        if (count > maxCount)
                            Toast.makeText(AddProducts.this, "you can only add " + maxCount + " more  images", Toast.LENGTH_SHORT).show();
                        MultipleImages multipleImages = new MultipleImages(AddProducts.this, imageReturnedIntent, count);
                        multipleImages.execute();
                    } else {
                        Uri imageUri = imageReturnedIntent.getData();
                        try {
                            sourceBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (sourceBitmap != null) {
                            bitmap = scaleDown(sourceBitmap, 1024, true);
                            if (bitmap != null) {
                                if (imageUri != null) {
                                    try {
                                        bitmap = rotateImageIfRequired(this, bitmap, imageUri);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        bitmap = scaleDown(sourceBitmap, 1024, true);
                                    }
                                }
                                // The single pick is written as a full-quality JPEG under a random
                                // name in the app's files folder and added to imagesModels and
                                // lFile.
                                File localFile = new File(this.getFilesDir(), "didukaantemp" + (9 + (new Random().nextInt(999999991))) + ".jpg");
                                try {
                                    OutputStream outputStream = new FileOutputStream(localFile);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                    outputStream.flush();
                                    outputStream.close();
                                    Uri uri = Uri.fromFile(localFile);
                                    ImagesModel obj = new ImagesModel();
                                    obj.setImageFile(localFile);
                                    obj.setImageFromLockl(String.valueOf(uri));
                                    imagesModels.add(obj);
                                    lFile.add(localFile);
                                    tempFile = localFile;
                                } catch (Exception e) {
                                    Log.e(this.getClass().getSimpleName(), "Error writing bitmap", e);
                                }
                                // In add mode the picked Uri joins itemList; in edit mode the
                                // strip is built from a copy of urls plus this Uri.
                                if (!bEdit) {
                                    itemList.add(imageUri);
                                    rcv.setAdapter(new imageAdapter(itemList, null, lFile, imagesModels, AddProducts.this));

                                    if (rcv.getAdapter().getItemCount() == 12) {
                                        showHideAddProduct(false);
                                    } else {
                                        showHideAddProduct(true);
                                    }
                                    btnVisibility();

                                } else {
                                    ArrayList<String> stringList = new ArrayList<String>(urls);
                                    stringList.add(String.valueOf(imageUri));
                                    ImagesModel objj = new ImagesModel();
                                    imageAdapter adapter = new imageAdapter(itemList, stringList, null, imagesModels, AddProducts.this);
                                    rcv.setAdapter(adapter);
                                    int count = rcv.getAdapter().getItemCount();
                                    if (count == 12) {
                                        showHideAddProduct(false);
                                    } else {
                                        showHideAddProduct(true);
                                    }
                                    btnVisibility();
                                    rcv.setAdapter(adapter);
                                    if (count == 12) {
                                        showHideAddProduct(false);
                                    } else {
                                        showHideAddProduct(true);
                                    }
                                    btnVisibility();
                                }
                            }

                        }
                        // The upload chain is started even if the bitmap could not be decoded.
                        uploadImage();
                    }
                } else {
                    imagePick = false;
                }
            }
        } else if (requestCode == 0) {

            imagePick = false;
        }
    }

    // Uploads the images one after another, skipping those already on the server.
    private void uploadImage() {
        try {
            // Each step reads the list size afresh, so images added while a chain runs are reached
            // by the same chain.
            imagesCount = imagesModels.size();
            // After submit has started, createUrlsForUpload alone uploads, so this chain stops
            // here.
            if (isAddProductClicked) {
                return;
            }
            if (imagesCount > 0) {
                ImagesModel imagesModel = imagesModels.get(index);
                String UrlServer = imagesModel.getImageFromServer();
                String UrlGoogle = imagesModel.getGoogleImage();
                String UrlLocal = imagesModel.getImageFromLockl();
                File imageFile = imagesModel.getImageFile();
                if (UrlServer != null && !UrlServer.isEmpty()) {

                    // Images with a server URL are passed over, and the chain moves on until the
                    // last index, then resets to 0.
                    if (index < imagesCount - 1) {
                        index = index + 1;
                        uploadImage();
                    } else {
                        index = 0;
                    }
                } else {
                    if (imageFile != null) {
                        int r = 9 + (new Random().nextInt(999999991));
                        int s = 9 + (new Random().nextInt(999999991));
                        String strMedialUrl;
                        ObjectMetadata objectMetadata = new ObjectMetadata();
                        objectMetadata.setContentType("image/jpeg");
                        strMedialUrl = "" + r + (String.valueOf(s) + ".jpg");
                        // The file goes up under a key of two random numbers joined, such as
                        // "12345.jpg", in the bucket named in this call.
                        TransferObserver transferObserver = transferUtility.upload("YOUR_BUCKET_NAME",
                                strMedialUrl, imageFile);
                        transferObserver.setTransferListener(new TransferListener() {
                            @Override
                            public void onStateChanged(int id, TransferState state) {
                                if (state.toString().toLowerCase().contains("completed")) {
                                    try {
                                        String strFinalUrl = "https://media-bucket.example/" + strMedialUrl;
                                        ImagesModel imagesModel = new ImagesModel();
                                        imagesModel.setImageFromLockl(UrlLocal);
                                        imagesModel.setImageFile(imageFile);
                                        imagesModel.setImageFromServer(strFinalUrl);
                                        imagesModel.setFailed(false);

                                        // On completion the model at index is replaced by one
                                        // carrying the new URL, so createUrlsForUpload later only
                                        // collects it.
                                        imagesModels.set(index, imagesModel);
                                        if (index < imagesCount - 1) {
                                            index = index + 1;
                                            uploadImage();
                                        } else {
                                            index = 0;
                                        }
                                    } catch (Exception ex) {
                                        if (index < imagesCount - 1) {
                                            index = index + 1;
                                            uploadImage();
                                        } else {
                                            index = 0;
                                        }
                                    }

                                }

                            }

                            @Override
                            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                            }

                            // On an error the message is shown and the chain moves on; the image
                            // keeps no server URL and is uploaded again at submit.
                            @Override
                            public void onError(int i, Exception e) {
                                Toast.makeText(AddProducts.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                if (index < imagesCount - 1) {
                                    index = index + 1;
                                    uploadImage();
                                } else {
                                    index = 0;
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Exception " + e.getMessage(), Toast.LENGTH_LONG).show();
            if (index < imagesCount - 1) {
                index = index + 1;
                uploadImage();
            } else {
                index = 0;
            }
        }
    }

    // Uploads the remaining images and submits the product once all are uploaded.
    private void uploadImageOnClick() {
        try {
            // Unlike uploadImage, it counts each image that already has a URL and submits once the
            // count reaches the list size.
            imagesCount = imagesModels.size();

            // When every image is counted, imagesAdded is set and addProduct is clicked for the
            // second pass.
            if (uploadedCount == imagesCount) {
                imagesAdded = true;
                addProduct.performClick();
                return;
            }
            if (imagesCount > 0) {
                ImagesModel imagesModel = imagesModels.get(index);
                String UrlServer = imagesModel.getImageFromServer();
                String UrlGoogle = imagesModel.getGoogleImage();
                String UrlLocal = imagesModel.getImageFromLockl();
                File imageFile = imagesModel.getImageFile();
                if (UrlServer != null && !UrlServer.isEmpty()) {
                    if (index < imagesCount - 1) {
                        uploadedCount += 1;
                        index = index + 1;
                        uploadImageOnClick();
                    } else {
                        index = 0;
                    }
                } else {
                    if (imageFile != null) {
                        int r = 9 + (new Random().nextInt(999999991));
                        int s = 9 + (new Random().nextInt(999999991));
                        String strMedialUrl;
                        ObjectMetadata objectMetadata = new ObjectMetadata();
                        objectMetadata.setContentType("image/jpeg");
                        strMedialUrl = "" + r + (String.valueOf(s) + ".jpg");
                        TransferObserver transferObserver = transferUtility.upload("YOUR_BUCKET_NAME",
                                strMedialUrl, imageFile);
                        transferObserver.setTransferListener(new TransferListener() {
                            @Override
                            public void onStateChanged(int id, TransferState state) {
                                if (state.toString().toLowerCase().contains("completed")) {
                                    try {
                                        String strFinalUrl = "https://media-bucket.example/" + strMedialUrl;
                                        ImagesModel imagesModel = new ImagesModel();
                                        imagesModel.setImageFromLockl(UrlLocal);
                                        imagesModel.setImageFile(imageFile);
                                        imagesModel.setImageFromServer(strFinalUrl);
                                        imagesModel.setFailed(false);
                                        imagesModels.set(index, imagesModel);
                                        if (index < imagesCount - 1) {
                                            uploadedCount += 1;
                                            index = index + 1;
                                            uploadImageOnClick();
                                        } else {
                                            index = 0;
                                        }
                                    } catch (Exception ex) {
                                        // When building the uploaded model throws, the image is
                                        // marked failed without a URL and the strip is redrawn
                                        // before the chain moves on.
                                        if (index < imagesCount - 1) {
                                            ImagesModel imagesModel = new ImagesModel();
                                            imagesModel.setImageFromLockl(UrlLocal);
                                            imagesModel.setImageFile(imageFile);
                                            imagesModel.setImageFromServer(null);
                                            imagesModel.setFailed(true);
                                            imagesModels.set(index, imagesModel);
                                            rcv.getAdapter().notifyDataSetChanged();
                                            index = index + 1;
                                            uploadImageOnClick();
                                        } else {
                                            index = 0;
                                        }
                                    }

                                }

                            }

                            @Override
                            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                            }

                            // An upload error likewise marks the image failed, redraws the strip
                            // and moves on, except at the last index, where the cursor only
                            // resets.
                            @Override
                            public void onError(int i, Exception e) {
                                Toast.makeText(AddProducts.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                if (index < imagesCount - 1) {
                                    ImagesModel imagesModel = new ImagesModel();
                                    imagesModel.setImageFromLockl(UrlLocal);
                                    imagesModel.setImageFile(imageFile);
                                    imagesModel.setImageFromServer(null);
                                    imagesModel.setFailed(true);
                                    imagesModels.set(index, imagesModel);
                                    rcv.getAdapter().notifyDataSetChanged();


                                    index = index + 1;
                                    uploadImageOnClick();
                                } else {
                                    index = 0;
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Exception " + e.getMessage(), Toast.LENGTH_LONG).show();
            if (index < imagesCount - 1) {
                index = index + 1;
                uploadImageOnClick();
            } else {
                index = 0;
            }
        }
    }

    public String getPath1(Uri uri) {
        // Same DATA-column lookup as getPath; null is returned when the query yields no cursor.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else
            return null;
    }

    private String getRealPathFromURI(Uri uri) {
        // Returns the display name column of the Uri, or the Uri's path when no cursor comes back;
        // a toast reading "Size " is shown on the way.
        String path;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE}, null, null, null);
        if (cursor == null) {
            path = uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx1 = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
            int Size = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE);
            Toast.makeText(this, "Size ", Toast.LENGTH_LONG).show();
            String fileSize = cursor.getString(Size);

            path = cursor.getString(idx1);
            cursor.close();
        }
        return path;
    }

    private void FromSDCard(Uri url) {
        // Resolves the Uri to a file path. An existing .mp4, .3gp or .avi file is set on the video
        // view; a missing file, a null path or an exception falls back to getFromDocument.
        try {
            String filePath = RealPathUtil.getPath(AddProducts.this, url);
            if (filePath != null) {
                File newFile = new File(filePath);

                boolean existFile = newFile.exists();
                if (existFile) {
                    filePath = newFile.getPath();
                    if (filePath.endsWith(".mp4") || filePath.endsWith(".3gp") || filePath.endsWith(".avi")) {
                        videoView.setVideoPath(filePath);
                    }
                } else {
                    getFromDocument(url);
                }

            } else {
                getFromDocument(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            getFromDocument(url);
        }

    }

    private void getFromDocument(Uri url) {
        // When the Uri's own path ends in a video extension, RealPathUtil's document path is set
        // on the video view if it resolves.
        String filePath = url.getPath();
        try {
            if (filePath.endsWith(".mp4") || filePath.endsWith(".3gp") || filePath.endsWith(".avi")) {
                String docPath = RealPathUtil.getDocumentPath(url);
                if (docPath != null)
                    videoView.setVideoPath(docPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadVideoToServer(File videoFile) {
        // The video key is a fixed prefix and two random numbers joined, with an .mp4 ending, in
        // the bucket named below.
        int number = new Random().nextInt(999999991) +9;
        int number2 = new Random().nextInt(999999991) +9;

        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.setContentType("image/jpeg");

        String randomFileName = "VideoTEst"+number+String.valueOf(number2)+".mp4";
        TransferObserver transferObserver = transferUtility.upload("digidukaan",randomFileName,videoFile);

        transferObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if(state.toString().toLowerCase().contains("completed")){
                    Toast.makeText(AddProducts.this, "Success", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                textPercentage.setText("null");
                playRv.setVisibility(View.GONE);
                rvProgressBar.setVisibility(View.VISIBLE);
                // Progress is shown as a percent of bytes: 512 of 2048 gives 25.0, and the label
                // reads "25.0%".
                double totalP =  (double)bytesCurrent/bytesTotal*100;

                totalP = Math.round(totalP);

                textPercentage.setText(String.valueOf(totalP +"%"));


            }

            @Override
            public void onError(int id, Exception ex) {
                rvProgressBar.setVisibility(View.GONE);
                Toast.makeText(AddProducts.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                // An error hides the progress bar and, like the image chain, advances index and
                // calls uploadImage until the last image.
                if (index < (imagesCount -1)) {

                    index += 1;
                    uploadImage();
                }else{
                    index = 0;

                }
            }
        });

    }

    public void addImages(ArrayList<String> urls,ArrayList<Images> google){

        // Each given URL becomes an ImagesModel that already has a server URL, so the upload chain
        // only passes over it.
        for(int i =0;i<urls.size();i++){
            ImagesModel imagesModel = new ImagesModel();
            imagesModel.setImageFromServer(urls.get(i));
            imagesModels.add(imagesModel);

        }
        // For each entry whose thumbnail is among the given URLs, its full image is kept in
        // googleImages.
        for(int i =0;i<google.size();i++){
            if (urls.contains(google.get(i).getThumb())){
                googleImages.add(google.get(i).getImage());
            }

        }

        LinearLayoutManager llm1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rcv.setLayoutManager(llm1);
        imageAdapter adapter = new imageAdapter(itemList,null,lFile,imagesModels,this);
        rcv.setAdapter(adapter);

        if(rcv.getAdapter().getItemCount() ==12) {

            showHideAddProduct(false);
        }else{
            showHideAddProduct(true);
        }
        btnVisibility();

        uploadImage();
    }

    private void showPhotoDialogue(final Context context) {
        // The dialog is kept in the dialog field so pickMultipleImages can dismiss it before the
        // gallery opens.
        dialog = new Dialog(AddProducts.this);
        dialog.setContentView(R.layout.camera_gallery_permission);
        RelativeLayout gallery = dialog.findViewById(R.id.galleryRv);
        RelativeLayout camera = dialog.findViewById(R.id.cameraRv);
        ImageButton cancelBtn = dialog.findViewById(R.id.cancel_btn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String[] permissionStorage = new String[1];
                permissionStorage[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;

                // The camera option requests the camera permission or opens the camera; either way
                // the dialog closes.
                if (!hasPermissions(AddProducts.this, PERMISSIONSCamera)) {
                    ActivityCompat.requestPermissions(
                            AddProducts.this,
                            PERMISSIONSCamera,
                            PermissionCamera
                    );
                } else {

                    dispatchTakePictureIntent(context);
                }
                dialog.dismiss();

            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The gallery option requests storage permission with code 10 or opens the picker;
                // the dialog closes only in the second case.
                if (!hasPermissions(AddProducts.this, PERMISSIONSGallery)) {
                    ActivityCompat.requestPermissions(
                            AddProducts.this,
                            PERMISSIONSGallery,
                            PermissionStorage
                    );
                } else {

                    pickMultipleImages();
                    dialog.dismiss();

                }

            }
        });



        dialog.show();

    }

    /**
     * Decodes a multi-image pick off the main thread, then adds the results to the lists on the
     * main thread in onPostExecute.
     */
    private class MultipleImages extends AsyncTask<Void, Void, Void>{

        Context context;
        Intent intent;
        Uri selectedImage;
        int count;
        int startSize;
        ArrayList<ImagesModel> picked = new ArrayList<>();
        ArrayList<File> pickedFiles = new ArrayList<>();

        public MultipleImages(Context context,Intent data,int count1){
            this.context = context;
            this.intent = data;
            this.count = count1;
            // The image count is taken when the task is built, and the cap below counts from it.
            this.startSize = imagesModels.size();
        }


        @Override
        protected Void doInBackground(Void... voids) {

            for (int i = 0; i < count; i++) {
                // The total stays within 12: with 9 images present and 5 picked, the first 3
                // pictures that decode and save are kept. Picks that fail to decode do not use up
                // a place.
                if (startSize + picked.size() < 12) {
                        selectedImage = intent.getClipData().getItemAt(i).getUri();
                        Bitmap bitmapBi = null;



                    try {
                        bitmapBi = MediaStore.Images.Media.getBitmap(
                                context.getContentResolver(), selectedImage);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (bitmapBi != null) {
                        // The shared static bitmap is written here from the background thread.
                        bitmap = scaleDown(bitmapBi, 1024, true);
                        if (bitmap != null) {


                                if (selectedImage != null) {


                                    try {
                                        bitmap = rotateImageIfRequired(context, bitmap, selectedImage);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        bitmap = scaleDown(bitmapBi, 1024, true);

                                    }

                                }

                                // Each pick is written as a full-quality JPEG to the app's files
                                // directory under a random name. It is then queued for
                                // imagesModels and lFile together; if writing fails, neither list
                                // gets the entry.
                                File storageDir = getFilesDir();
                                int number = new Random().nextInt(999999991) + 9;
                                File file = new File(storageDir, "didukaantemp" + number + ".jpg");


                                try {
                                    OutputStream fOut = new FileOutputStream(file);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

                                    fOut.flush();

                                    fOut.close(); // do not forget to close the stream
                                    Uri uri = Uri.fromFile(file);

                                    ImagesModel imagesModel = new ImagesModel();
                                    imagesModel.setImageFile(file);
                                    imagesModel.setImageFromLockl(String.valueOf(uri));


                                    picked.add(imagesModel);
                                    pickedFiles.add(file);
                                    tempFile = file;

                                } catch (Exception e) {
                                    Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
                                }


                        }
                    }
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Results join imagesModels and lFile only here, on the main thread, so the strip and
            // lists change together.
            imagesModels.addAll(picked);
            lFile.addAll(pickedFiles);


            if (imagesModels.size()>0){
                if(imagesModels.size()>12){
                    btnAddImage1.setVisibility(View.GONE);
                }
                LinearLayoutManager llm1 = new LinearLayoutManager(AddProducts.this, LinearLayoutManager.HORIZONTAL, false);
                rcv.setLayoutManager(llm1);
                imageAdapter adapter = new imageAdapter(null,null,null,imagesModels,AddProducts.this);
                rcv.setAdapter(adapter);
                btnVisibility();
            }

            if(imagesDialog.isShowing()) {
                imagesDialog.dismiss();
            }

            // The upload chain is started for the new images after the strip is rebuilt.
            uploadImage();

        }
    }

    public void btnVisibility(){
        // The add-image button hides only when exactly 12 images are shown; any other count shows
        // it.
        try {
            int count = rcv.getAdapter().getItemCount();
            if (count == 12) {
                btnAddImage.setVisibility(View.GONE);

            } else {
                btnAddImage.setVisibility(View.VISIBLE);

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showImageIcon(){
    }

    /**
     * Both buttons re-trigger addProduct. Continue first collects every uploaded URL and sets
     * imagesAdded to true; Retry sets it to false. The dialog cannot be cancelled, so one of the
     * two always runs.
     */
    public void showDeleteYesNo(String message){

        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Continue rebuilds the URL list from scratch, so with 3 images and one
                        // failure exactly 2 URLs are sent and none are repeated.
                        urlsForUpload.clear();
                        for (ImagesModel model : imagesModels) {
                            String url = model.getImageFromServer();
                            if (url != null && !url.isEmpty()) {
                                urlsForUpload.add(url);
                            }
                        }
                        imagesAdded = true;
                        addProduct.performClick();
                    }})
                .setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        imagesAdded = false;
                        addProduct.performClick();

                    }
                }).setCancelable(false).create().show();
    }

    private void updateInventoryApi(String stockStatus){
        if (stockStatus.equals("accepted")){

        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void setLocale(String lan) {

        // The language string is matched in order: "roman" gives en-PK, then "ur" gives ur-PK,
        // then "sd" gives sd-PK, and anything else gives plain "en". The default locale and the
        // resources' configuration both change.
        if (lan.contains("roman")) {
            Locale locale = new Locale("en", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }else if(lan.contains("ur")){
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }else if(lan.contains("sd")){
            Locale locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        } else {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }
    }
}
