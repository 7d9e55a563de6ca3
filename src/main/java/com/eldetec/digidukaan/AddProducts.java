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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Product form activity. Holds the static product state, the view and data fields used by the
// form, and the back-press, memory-trim and resume handlers that refresh the category list,
// variant summary and inventory fields.
public class AddProducts extends ParentClass implements ColorPickerDialogListener, SizeAdapter.OnClickButtons, AdapterView.OnItemSelectedListener {
    /**
     * These lists are static, so they outlive this activity and are shared by every instance.
     * onBackPressed empties Variantslist, and onResume reads its size to choose between the
     * variant summary and the single inventory field.
     */
    public static ArrayList<VariantsModel> Variantslist = new ArrayList();
    public static ArrayList<sizeModel> sizeList = new ArrayList<>();
    public static ArrayList<colorModel> colorsList = new ArrayList<>();
    private final int min;
    private final int max;
    TextView Color_2;
    RelativeLayout rvUnit;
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
    List<Uri> itemList = new ArrayList<>();
    List<Uri> tempUriList = new ArrayList<>();
    List<Bitmap> bb;
    ArrayList<String> urlsForUpload = new ArrayList<>();
    private FirebaseFirestore db1 = FirebaseFirestore.getInstance();
    TextView unitName;
    TextInputEditText editText;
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
    double inventoryLastBalance;
    Button addSizePopUp;
    ProgressDialog progressdialog;
    public ArrayList<ImagesModel> imagesModels = new ArrayList<>();
    Boolean isVideoPresent = false;
    String prevBalance = "0";
    EditText edSizeName;
    boolean bEdit = false;
    ImageButton btnAdd;
    private boolean isAddProductClicked = false;
    DocumentReference reference, reference1;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    boolean bInventoryChanged = false;
    TextView viewV;
    TextView mrpPriceBelow;
    boolean CountinueSelling = false;
    EditText product_Name;
    String videoUri = "";
    int mError = 0;
    private ProgressDialog pDialog;
    int sError = 0;
    EditText mrp;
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
    String id;
    Bitmap real_bitmap;
    RelativeLayout rv1;
    ProgressBar progressBar;
    EditText etSku;
    TextView t1;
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
    String SelectedUnit = "piece";
    String selectedUnitEnglish = "piece";
    String selectedUnitUrdu = "piece";
    Spinner sp;
    View viewSp;
    int c;
    int s;
    int count;
    boolean catSelected = false;
    TextView size;
    RelativeLayout rvProgressBar;
    TextView sellingpricebelow;
    public int uploadedCount = 0;
    ShimmerFrameLayout shimmer_view_container;
    File tempFile;
    RelativeLayout warehouseRv;
    CheckBox checkBox;
    String tempCatId;
    private int imagesCount = 0;
    private int index = 0;
    private String[] PERMISSIONS = {android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static int PERMISSION_ALL = 1;
    private static final int PERMISSION_REQUEST_CODE = 200;
    private static final int REQUEST_TAKE_GALLERY_VIDEO = 500;

    public String Selected_cat = "";
    List<String> catList = new ArrayList<>();
    List<String> catlistId = new ArrayList<>();
    ArrayList<String> lis = new ArrayList<>();
    String[] lis1;
    ImageView im1;
    ImageView im2;
    ImageView im3;
    ImageView im4;
    ImageView im5;
    ImageView im6;
    ImageView im7;
    ImageView im8;
    private static Bitmap bitmap;

    final ArrayList<String> idList = new ArrayList<>();
    final ArrayList<String> nameList = new ArrayList<>();
    boolean moreDetailBolean = false;
    TextView addMoreDetails;
    Boolean imagePick;
    private boolean Minimize = true;
    private boolean Lock = false;
    /**
     * qty is static. On every resume that is not skipped after a trim, a non-zero qty is written
     * into the inventory field; 0 writes the default of 100 instead.
     */
    public static int qty = 0;
    ProgressDialog imagesDialog;
    private int imageIndex = 0;
    boolean sizeB = false, colorB = false;
    List<String> itemList1 = new ArrayList<>();
    ArrayList<String> urls = new ArrayList<>();
    ArrayList<String> googleImages = new ArrayList<>();
    List<String> ColorList = new ArrayList<>();
    ArrayList<String> returnValue = new ArrayList<>();
    boolean seconopen;
    List<String> urlList = new ArrayList<>();
    String selectedSpinnerItem = "Piece";
    TextView tvStockReport;
    List<File> lFile = new ArrayList<>();
    private TransferUtility transferUtility;
    TransferNetworkLossHandler networkLossHandler;
    int maxCount = 12;


    String[] PERMISSIONSCamera = {Manifest.permission.CAMERA};
    String[] PERMISSIONSGallery = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    int PermissionCamera = 11;
    int PermissionStorage = 10;

    /**
     * The bounds are fixed per instance: min is 9 and max is 999999999.
     */
    public AddProducts() {
        bb = new ArrayList<>();
        min = 9;
        max = 999999999;
    }

    @Override
    public void onBackPressed() {
        // Clearing Minimize means a lock armed later will not launch the lock screen on the next
        // resume of this instance. That resume only sets Minimize back to true.
        Minimize = false;
        // The variant list is emptied on both branches, including when back only closes the second
        // view.
        Variantslist.clear();
        InputMethodManager inputMethodManager;
        inputMethodManager = (InputMethodManager) AddProducts.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // When nothing has focus, a new unattached View supplies the token, so getCurrentFocus()
        // is never dereferenced as null.
        inputMethodManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? new View(this).getWindowToken() : getCurrentFocus().getWindowToken(), 0);

        // With the second view open, back only closes it and records the current color and size
        // counts in c and s. The activity finishes only when that view is closed.
        if (seconopen) {
            seconopen = false;
            c = ColorList.size();
            s = itemList1.size();

        } else {
            finish();
        }
    }

    /**
     * Any trim level marks isMemoryTrimmed, which makes the next onResume skip the category reload
     * and variant refresh once. Only TRIM_MEMORY_UI_HIDDEN can arm the lock.
     */
    @Override
    public void onTrimMemory(int level) {
        isMemoryTrimmed = true;
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            String passCode = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            boolean fingerPrintEnabled = SharedPreferenceClass.getBooleanValue("fingerprint", false);
            // The passcode preference is compared against the literal string "true", so any other
            // stored value leaves the lock unarmed unless fingerprint is on.
            if (passCode.equals("true") || fingerPrintEnabled) {
                Lock = true;
            }
        }
    }

    @Override
    protected void onResume() {
        String userPhoneNumber = NewOTPActivity.getPREF_PhoneNumber(AddProducts.this);
        // Three paths share this method. If Lock and Minimize are both set, the lock screen starts
        // and nothing else on this form is refreshed. If Lock is set but Minimize is not, Minimize
        // is restored and the normal refresh runs. If Lock is not set, only the refresh runs.
        if (Lock) {
            if (Minimize) {
                Intent intent = new Intent(this, LockScreenActivty.class);
                Minimize = false;
                startActivity(intent);
                // Lock is cleared only on this path. The branch below restores Minimize but leaves
                // Lock set, so that branch's resume refreshes the form and the following resume
                // shows the lock screen.
                Lock = false;
            } else {
                Minimize = true;
                if (!isMemoryTrimmed) {
                    String prAddCatName = Dashboard.getPREF_newCatName(AddProducts.this);
                    String prAddCat = Dashboard.getPREF_newCat(AddProducts.this);
                    // Only a value longer than 8 characters counts as a pending new category. The
                    // "nocat" value written back below is 5 characters, so a consumed category is
                    // never applied twice.
                    if (prAddCat.length() > 8) {
                        Selected_cat = prAddCat;
                        chooseCaT.setText(prAddCatName);
                        open = false;
                        bcatSelected = true;
                        textInputEditTextCategory.setText(prAddCatName);
                        // Both preferences are reset right after use, so a category created
                        // elsewhere preselects this form only once.
                        Dashboard.setPREF_newCatName(AddProducts.this, "null");
                        Dashboard.setPREF_newCat(AddProducts.this, "nocat");

                    }

                    ApiService service = RetrofitClient.getClient().create(ApiService.class);
                    String dukaanToken = SharedPreferenceClass.getValue("dokaanToken", "");

                    // The filter compares status as a string against "1". The first orderBy must
                    // be on status because Firestore requires the inequality field to lead the
                    // ordering; created_at then orders entries within the same status.
                    db.collection("Business/" + userPhoneNumber + "/categories/"
                    ).whereLessThan("status", "1").
                            orderBy("status", Query.Direction.DESCENDING)
                            .orderBy("created_at", Query.Direction.DESCENDING).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {

                            // An unsuccessful task leaves all lists and the adapter untouched. The
                            // failure listener only logs.
                            if (task.isSuccessful()) {
                                List<String> list = new ArrayList<>();
                                nameList.clear();
                                idList.clear();
                                catlistId.clear();
                                categorylist.clear();
                                HashMap<String, String> stringHashMap = new HashMap<String, String>();

                                HashMap<String, String> amp = null;
                                List<HashMap<String, String>> arrayList = new ArrayList<>();
                                for (QueryDocumentSnapshot dc : task.getResult()) {
                                    // idList and arrayList are filled in the same iteration order,
                                    // so index i pairs a document id with its data in the loop
                                    // below.
                                    idList.add(dc.getId());
                                    amp = (HashMap) dc.getData();
                                    arrayList.add(amp);
                                }
                                Log.d(AppSignatureHashHelper.TAG, list.toString());

                                // With no matching documents, the lists are cleared but rv keeps
                                // whatever adapter it had before.
                                if (arrayList.size() > 0) {
                                    int size = arrayList.size();
                                    for (int i = 0; i < size; i++) {

                                        String status = arrayList.get(i).get("status");
                                        // nameList is the same object handed to the adapter, and
                                        // entries are null for documents without a name field.
                                        nameList.add(arrayList.get(i).get("name"));
                                        categorylist.add(idList.get(i));
                                        list.add(idList.get(i));
                                    }
                                    RecyclerView.LayoutManager manager = new LinearLayoutManager(AddProducts.this, LinearLayoutManager.VERTICAL, false);
                                    rv.setLayoutManager(manager);
                                    // The adapter receives names and ids as parallel lists. A
                                    // selection stores the id in Selected_cat and marks a category
                                    // as chosen.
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
                    // When variants exist, the count is shown and both the inventory field and the
                    // checkbox are hidden. An empty or null list shows them again.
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
                    // This runs on each refreshing resume, so it replaces whatever was typed in
                    // the inventory field with qty or 100.
                    if (qty != 0) {
                        inventoryEditText.setText(String.valueOf(qty));
                    } else {
                        inventoryEditText.setText(String.valueOf(100));
                    }
                } else {
                    // The refresh is skipped only for the first resume after a trim, and the flag
                    // is then cleared.
                    isMemoryTrimmed = false;
                }
                // This runs whether or not the refresh above was skipped. Selected_cat only
                // decides whether the request is made, while the request itself sends tempCatId.
                if (Selected_cat != null && Selected_cat.length() > 0) {

                    RetrofitClient.getClient().create(ApiService.class).
                            getSingleCategory(SharedPreferenceClass.getValue("dokaanToken", ""), tempCatId).enqueue(new Callback<SingleCategoryRespoonse>() {
                        @Override
                        public void onResponse(Call<SingleCategoryRespoonse> call, Response<SingleCategoryRespoonse> response) {
                            if (response.isSuccessful()) {
                                SingleCategoryRespoonse responseBodyCategoryDetails = response.body();
                                SingleCategoryRespoonse singleCategoryRespoonse = new ApiResponse<>(responseBodyCategoryDetails).getData();
                                // Only a response whose body code is 200 updates both category
                                // labels. Other codes and transport failures leave the labels
                                // unchanged.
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
            // Same refresh as in the unlocked-after-minimize path above. It runs when no lock is
            // armed.
            if (!isMemoryTrimmed) {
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

                db.collection("Business/" + userPhoneNumber + "/categories/"
                ).whereLessThan("status", "1").
                        orderBy("status", Query.Direction.DESCENDING).
                        orderBy("created_at", Query.Direction.DESCENDING).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {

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

                if (qty != 0) {
                    inventoryEditText.setText(String.valueOf(qty));
                } else {
                    inventoryEditText.setText(String.valueOf(100));
                }
            } else {
                isMemoryTrimmed = false;
            }
            if (Selected_cat != null && Selected_cat.length() > 0) {

                RetrofitClient.getClient().create(ApiService.class).
                        getSingleCategory(SharedPreferenceClass.getValue("dokaanToken", ""), tempCatId).enqueue(new Callback<SingleCategoryRespoonse>() {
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
        // The superclass resume runs only after the lock check and the refresh requests have been
        // started.
        super.onResume();
    }
}
