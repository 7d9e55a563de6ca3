/*
 * Lets the user pick products from a remote catalogue for one business category and copy the
 * chosen ones into the business's Firestore store. On start it loads the names of the store's
 * existing categories and products from Firestore. At the same time it fetches the catalogue over
 * HTTP into one flat list, in which each sub-category header row is followed by its product rows.
 * The public selection methods keep selectedProducts, the adapter's selection and the add-button
 * label in step. Pressing add walks selectedProducts one item at a time through addBulkProducts,
 * addCategory, addPro and addInventory, with each step started from the previous Firestore success
 * callback and all of them sharing the index field as their cursor.
 */
package com.eldetec.digidukaan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.CatalogueSubCategoriesSelectionPopUpAdapter;
import com.eldetec.digidukaan.Adapters.ProductsSelectionAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.interfaces.catalogueCategoriesSelectionInterface;
import com.eldetec.digidukaan.model.CatModel;
import com.eldetec.digidukaan.model.CategoriesSelectionModel;
import com.eldetec.digidukaan.model.categoryWiseProductModel;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class CatalogueChooseProduct extends AppCompatActivity {
    RecyclerView rcvProducts;
    /**
     * addProductRv holds the add buttons and is visible only while at least one product is
     * selected.
     */
    RelativeLayout addProductRv,rvHead;
    ProductsSelectionAdapter productsSelectionAdapter;
    RelativeLayout noproductFound;
    /**
     * Both placeholders start shimmering in onCreate; shimmerFrameLayout is hidden and stopped
     * once there is either a list or the empty state to show.
     */
    ShimmerFrameLayout shimmerFrameLayout,shimmer_view_container;
    LinearLayoutManager layoutManager;
    ImageButton categoryButton,back,cancelButton,searchIcon;
    Dialog dialog;
    /**
     * Catalogue category id from the "catId" intent extra; it picks the heading text and is posted
     * as the "cat" form field of the catalogue fetch.
     */
    String productCatId;
    /**
     * Flat list of header rows (empty product name, sub-category name and count) and product rows
     * (name, price, image, description). Adapter positions and layoutManager positions index
     * straight into it.
     */
    ArrayList<categoryWiseProductModel> prodArrylist = new ArrayList<>();
    CheckBox chAll;
    TextInputEditText searchEd;
    TextView headingTop, tvSubCatCount;
    Button addProductBtn,addProduct1;
    ProgressDialog progressDialog;
    /**
     * Phone number read from stored preferences; it is the Business document id in every Firestore
     * path built here.
     */
    String number = "";
    /**
     * Store categories as id and name pairs, ending with a sentinel entry whose id and name are
     * "0". addCategory looks up ids here by name and appends any category it creates.
     */
    private ArrayList<CatModel> catModelArrayList = new ArrayList<>();
    /**
     * Names of products already in the store, ending with a "0" sentinel; addPro skips any
     * selected product whose name is in it, and each uploaded name is appended.
     */
    private ArrayList<String> proList = new ArrayList<>();
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Products queued for upload, in the order they were selected; the upload chain reads it by
     * index.
     */
    private final ArrayList<categoryWiseProductModel> selectedProducts = new ArrayList<>();
    /**
     * One row per catalogue sub-category with its product count, shown in the category popup.
     */
    ArrayList<CategoriesSelectionModel> categoryWiseProductModelArrayList = new ArrayList<>();
    /**
     * Points at Business/<number>; categories, products and inventory_log documents are written
     * beneath it.
     */
    DocumentReference reference;
    /**
     * Current background catalogue fetch, kept so callSubCat can cancel an earlier one before
     * starting another.
     */
    ProductsFetch productsFetch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated with strings from the chosen
        // locale.
        loadLanguage();
        setContentView(R.layout.activity_catalogue_choose_product);
        searchIcon = findViewById(R.id.searchIcon);
        cancelButton = findViewById(R.id.cancelButton);
        searchEd = findViewById(R.id.etSearch);
        headingTop = findViewById(R.id.tvHead);
        tvSubCatCount = findViewById(R.id.tvSubCatCount);
        addProductBtn = findViewById(R.id.addProduct);
        addProduct1 = findViewById(R.id.addProduct1);
        noproductFound = findViewById(R.id.noproductFound);
        addProductRv = findViewById(R.id.addProductRv);
        back = findViewById(R.id.back);
        chAll = findViewById(R.id.chAll);
        rcvProducts = findViewById(R.id.rcvProducts);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        shimmer_view_container.startShimmer();
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.startShimmer();
        // Installs a thread policy that permits every operation, so StrictMode applies no thread
        // penalties from here on.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        number = NewOTPActivity.getPREF_PhoneNumber(this);
        // The message set here is replaced by setProgress with "Uploading n of m" once an upload
        // starts; the dialog cannot be cancelled, so only the chain's end or a failure dismisses
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(this.getString(R.string.upload));
        progressDialog.setCancelable(false);
        reference = this.db.document("Business/" + number);
        productCatId = getIntent().getStringExtra("catId");
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcvProducts.setLayoutManager(layoutManager);

        // A null or empty id maps to 0, which matches no case and leaves the heading as the layout
        // defines it; each listed id selects one heading string resource.
        switch (productCatId == null || productCatId.isEmpty() ? 0 : Integer.parseInt(productCatId)) {
            case 117:
                headingTop.setText(getResources().getString(R.string.FreshChicken));
                break;
            case 112:
                headingTop.setText(getResources().getString(R.string.fruitsandvegetable));
                break;
            case 103:
                headingTop.setText(getResources().getString(R.string.PharmacyMedicalCare));
                break;
            case 113:
                headingTop.setText(getResources().getString(R.string.resturantsandhotel));
                break;
            case 101:
                headingTop.setText(getResources().getString(R.string.KiryanaStore));
                break;
            case 111:
                headingTop.setText(getResources().getString(R.string.homedecor));
                break;
            case 116:
                headingTop.setText(getResources().getString(R.string.BooksStationeryProducts));
                break;
            case 106:
                headingTop.setText(getResources().getString(R.string.carstractor));
                break;
            case 109:
                headingTop.setText(getResources().getString(R.string.HardwareTools));
                break;
            case 107:
                headingTop.setText(getResources().getString(R.string.GymSportsEquipment));
                break;
            case 105:
                headingTop.setText(getResources().getString(R.string.mobileandelectronic));
                break;
            case 118:
                headingTop.setText(getResources().getString(R.string.JewelleryGoldGems));
                break;
            case 114:
                headingTop.setText(getResources().getString(R.string.BakeryCakeShops));
                break;
            case 108:
                headingTop.setText(getResources().getString(R.string.babiesandtoys));
                break;
            case 122:
                headingTop.setText(getResources().getString(R.string.GardeningPetsAgriculture));
                break;
            case 102:
                headingTop.setText(getResources().getString(R.string.FashionApparel));
                break;
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before finishing; when nothing has focus a throwaway view is
                // created so there is a view to take a window token from.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();
                if (view == null) {
                    view = new View(CatalogueChooseProduct.this);
                }
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                finish();
            }
        });

        addProductBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting the cursor makes every press start at the first selected product.
                // After a failed run, products that were already written are skipped on the retry,
                // because their names were added to proList.
                index = 0;
                setProgress();
                progressDialog.show();
                // One timestamp is shared by the whole batch as created_at and updated_at on every
                // category, product and inventory document. Locale.US keeps the digits ASCII even
                // when the default locale was switched by setLocale.
                String saveCurrentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                addBulkProducts(saveCurrentTime);
            }
        });

        rvHead = findViewById(R.id.head);
        categoryButton = findViewById(R.id.categoryButton);

        categoryButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {

                dialog = new Dialog(CatalogueChooseProduct.this);
                dialog.setContentView(R.layout.sub_category_pop_up_dialogue);
                RecyclerView rcvCategory = dialog.findViewById(R.id.rcvCategory);
                // Uses the first fully visible row's sub-category as the popup's selected name;
                // with no such row the position is -1, get throws, and the empty default is passed
                // instead.
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                String selectedName = "";
                try {
                    selectedName = prodArrylist.get(position).getSubCatName();
                } catch (Exception ignore) {

                }

                // The interface callback passed to the popup adapter is left empty.
                CatalogueSubCategoriesSelectionPopUpAdapter catalogueSubCategoriesSelectionPopUpAdapter = new CatalogueSubCategoriesSelectionPopUpAdapter(CatalogueChooseProduct.this,selectedName,categoryWiseProductModelArrayList, new catalogueCategoriesSelectionInterface() {
                    @Override
                    public void details(int position) {
                    }
                });
                rcvCategory.setLayoutManager(new LinearLayoutManager(CatalogueChooseProduct.this,LinearLayoutManager.VERTICAL,false));
                rcvCategory.setAdapter(catalogueSubCategoriesSelectionPopUpAdapter);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.show();
            }
        });

        rvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the first visible row, the same row the scroll listener reads, so the
                // toggle acts on the sub-category shown in tvSubCatCount. Returns early while the
                // list is empty (-1) or the fetch has not yet built the adapter.
                int position = layoutManager.findFirstVisibleItemPosition();
                if (position < 0 || productsSelectionAdapter == null) return;

                String selectedName = prodArrylist.get(position).getSubCatName();
                // The checkbox state decides the direction: checked means the whole sub-category
                // is deselected, otherwise all of its products are selected.
                if (chAll.isChecked()) {
                    removeAllSubCat(selectedName);
                    chAll.setChecked(false);

                } else {
                    addAllSubCat(selectedName);
                    chAll.setChecked(true);
                }
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear the search text before closing the search
                searchEd.setText("");

                // Close the search
                searchEd.setVisibility(View.GONE);
                // Restores the header views that the search icon hid; the setText("") above has
                // already fired the text watcher, which reran the filter with an empty query.
                cancelButton.setVisibility(View.GONE);
                searchIcon.setVisibility(View.VISIBLE);
                headingTop.setVisibility(View.VISIBLE);
                rvHead.setVisibility(View.VISIBLE);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(searchEd.getWindowToken(), 0);
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEd.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the icon's space in the header while the search
                // field is shown.
                searchIcon.setVisibility(View.INVISIBLE);
                searchEd.requestFocus();
                headingTop.setVisibility(View.GONE);
                rvHead.setVisibility(View.INVISIBLE);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        // Keeps the header in step with scrolling, e.g. a first visible row of sub-category
        // "Fruits" with count "12" gives "Fruits (12)", and chAll mirrors that row's checked flag.
        // An invalid position while the list is empty throws and is only logged.
        rcvProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    int position = layoutManager.findFirstVisibleItemPosition();

                    tvSubCatCount.setText(prodArrylist.get(position).getSubCatName() + " (" + prodArrylist.get(position).getCount() + ")");
                    chAll.setChecked(prodArrylist.get(position).isSubCatChecked());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters on every keystroke; until the fetch has built the adapter it is null and
                // typing has no effect.
                if (productsSelectionAdapter != null)
                    productsSelectionAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        callSubCat();

    }

    /**
     * Starts three independent loads: two Firestore reads that fill catModelArrayList and proList,
     * and the HTTP catalogue fetch. Their completion order is not controlled, and the upload
     * methods reload a list if it is still empty when they need it.
     */
    private void callSubCat() {
        // Without a category id there is nothing to fetch, so the empty state is shown and every
        // load is skipped.
        if (productCatId == null || productCatId.isEmpty()) {
            noproductFound.setVisibility(View.VISIBLE);
            shimmerFrameLayout.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmer();
            return;
        }
        // status is stored as a string, so "0" passes the "< 1" filter. Firestore needs the
        // inequality field to be the first ordering, which is why status is ordered before
        // created_at.
        db.collection("Business/" + number + "/categories/")
                .whereLessThan("status", "1")
                .orderBy("status", Query.Direction.DESCENDING)
                .orderBy("created_at", Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                String name = document.getString("name");
                                String catId = document.getId();
                                CatModel catModel = new CatModel();
                                catModel.setCatId(catId);
                                catModel.setName(name);
                                catModelArrayList.add(catModel);
                            }
                            // The "0" sentinel makes the list non-empty even for a store with no
                            // categories, so addCategory takes its lookup branch instead of
                            // reloading.
                            CatModel catModel = new CatModel();
                            catModel.setCatId("0");
                            catModel.setName("0");
                            catModelArrayList.add(catModel);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                    }
                });

        // Same filter and ordering as the category read; only product names are kept, for the
        // duplicate check in addPro.
        db.collection("Business/" + number + "/products/")
                .whereLessThan("status", "1")
                .orderBy("status", Query.Direction.DESCENDING)
                .orderBy("created_at", Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                String name = document.getString("name");

                                proList.add(name);
                            }

                            // Sentinel with the same purpose as in catModelArrayList: it lets
                            // addPro's size check pass for a store with no products.
                            proList.add("0");
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });

        // Cancels a fetch still running from an earlier call before starting a fresh one.
        if (productsFetch != null) {
            productsFetch.cancel(true);
        }
        productsFetch = new ProductsFetch();
        productsFetch.execute();
    }

    /**
     * Appends without a duplicate check; buttonVisibility then refreshes the count on both
     * buttons.
     */
    public void addProduct(categoryWiseProductModel modelCategory) {
        selectedProducts.add(modelCategory);
        buttonVisibility();
    }

    /**
     * Removes the first entry equal to the argument, then refreshes the count.
     */
    public void removeProduct(categoryWiseProductModel categoryWiseProductModelSelected) {
        selectedProducts.remove(categoryWiseProductModelSelected);
        buttonVisibility();
    }

    /**
     * Marks every row of the named sub-category as checked, header included, and selects each
     * product row in it. Each product is removed before being added, so one already picked
     * individually is not counted twice. Example: a section of 3 products with 1 already selected
     * ends with all 3 selected and a count of 3, not 4.
     */
    public void addAllSubCat(String selectedSubCat) {
        for (int i = 0; i < prodArrylist.size(); i++) {
            categoryWiseProductModel category = prodArrylist.get(i);
            if (selectedSubCat.equals(prodArrylist.get(i).getSubCatName())) {
                selectedProducts.remove(prodArrylist.get(i));
                category.setSubCatChecked(true);
                prodArrylist.set(i, category);
                // Header rows carry an empty product name, so only real products reach
                // selectedProducts and the adapter's selection.
                if (!prodArrylist.get(i).getProductName().isEmpty()) {
                    productsSelectionAdapter.removeSelectedProducts(prodArrylist.get(i));
                    selectedProducts.add(prodArrylist.get(i));
                    productsSelectionAdapter.addSelectedProducts(prodArrylist.get(i));
                }
            }
        }

        // A full refresh redraws every checkbox changed in the loop.
        productsSelectionAdapter.notifyDataSetChanged();
        buttonVisibility();
    }

    /**
     * Deselects every product row of the named sub-category, clears its checked flag, and removes
     * it from both selectedProducts and the adapter's selection.
     */
    public void removeAllSubCat(String selectedSubCat) {
        for (int i = 0; i < prodArrylist.size(); i++) {
            categoryWiseProductModel category = prodArrylist.get(i);
            if (selectedSubCat.equals(prodArrylist.get(i).getSubCatName())) {
                if (!prodArrylist.get(i).getProductName().isEmpty()) {
                    category.setSubCatChecked(false);
                    prodArrylist.set(i, category);
                    selectedProducts.remove(prodArrylist.get(i));
                    productsSelectionAdapter.removeSelectedProducts(prodArrylist.get(i));
                }
            }
        }
        productsSelectionAdapter.notifyDataSetChanged();
        buttonVisibility();
    }

    /**
     * Shows the button bar with the current count, e.g. 3 selected gives "Add Products (3)"; at
     * zero the bar is made invisible and the label is reset.
     */
    private void buttonVisibility() {
        if (selectedProducts.size() > 0) {
            addProductRv.setVisibility(View.VISIBLE);
            addProduct1.setText("Add Products (" + selectedProducts.size() + ")");
            addProductBtn.setText("Add Products (" + selectedProducts.size() + ")");
        } else {
            addProductRv.setVisibility(View.INVISIBLE);
            addProduct1.setText("Add Product");
            addProductBtn.setText("Add Product");

        }
    }

    /**
     * Scrolls the first row whose sub-category matches to the top and closes the category popup.
     * With no match nothing scrolls and the popup stays open. dialog is only assigned once the
     * category button has been pressed.
     */
    public void scrollTo(String selectedSubCat) {
        for (int i = 0; i < prodArrylist.size(); i++) {
            if (selectedSubCat.equals(prodArrylist.get(i).getSubCatName())) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                dialog.dismiss();
                break;
            }
        }
    }

    /**
     * Cursor into selectedProducts shared by the upload chain. Each step advances it only after
     * the previous item's Firestore writes succeed, so it also counts the items handled so far.
     */
    private int index = 0;

    /**
     * Handles the item at index. Expects selectedProducts to be non-empty and index to be in
     * range, since get throws otherwise. Items with no product name are skipped by moving straight
     * to the next one.
     */
    private void addBulkProducts(String timeStamp) {
        categoryWiseProductModel category = selectedProducts.get(index);
        String productName = category.getProductName();
        if (productName == null || productName.isEmpty()) {
            // index < size - 1 means items remain: with 5 selected, index 3 moves on to 4, while
            // index 4 ends the run.
            if (index < selectedProducts.size() - 1) {
                index++;
                setProgress();
                addBulkProducts(timeStamp);
            } else {
                // The shared goBack flag is set just before the activity finishes, after the last
                // item.
                MyApplication.goBack = true;
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
            return;
        }
        addCategory(category, timeStamp);
    }

    /**
     * Resolves the store category id for the product's sub-category, creating the category when no
     * name matches, and then hands over to addPro.
     */
    private void addCategory(categoryWiseProductModel category, String timeStamp) {
        // An empty list means the startup read has not filled it; the else branch reloads it
        // instead of uploading.
        if (catModelArrayList.size() != 0) {
            String selectedSubCat = category.getSubCatName();
            String finalCatId = "";
            for (CatModel cat : catModelArrayList) {
                // Matching ignores case, so catalogue sub-category "Fruits" reuses a store
                // category named "fruits".
                if (cat.getName().toLowerCase().equals(selectedSubCat.toLowerCase())) {
                    finalCatId = cat.getCatId();
                    break;
                }
            }
            if (finalCatId == null || finalCatId.isEmpty()) {
                // The new id joins two random ints as text, e.g. n = 42 and b = 7 give "427", so
                // its length varies.
                int n = new Random().nextInt(1000000000);
                int b = new Random().nextInt(1000000000);
                finalCatId = String.valueOf(n) + b;
                // parent_cat records the catalogue's category field for this product row.
                String finalCatName = category.getCatName();
                CatModel catModel = new CatModel();
                catModel.setName(selectedSubCat);
                catModel.setCatId(finalCatId);
                // Added to the local list before the write, so later products in this batch with
                // the same sub-category find this id instead of creating another category.
                catModelArrayList.add(catModel);
                Map<String, Object> pCategory = new HashMap<>();
                pCategory.put("name", selectedSubCat);
                pCategory.put("status", "0");
                pCategory.put("url", "");
                pCategory.put("parent_cat", finalCatName);
                pCategory.put("created_at", timeStamp);
                pCategory.put("updated_at", timeStamp);
                String finalCatId1 = finalCatId;
                // The document is written under the generated id, and addPro runs only after the
                // write succeeds. A failure shows the error, dismisses the dialog and ends the
                // chain with index left at this item.
                reference.collection("categories").document(finalCatId)
                        .set(pCategory).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(CatalogueChooseProduct.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                try {
                                    progressDialog.dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        })
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                addPro(category, finalCatId1, timeStamp);
                            }
                        });

            } else {
                addPro(category, finalCatId, timeStamp);
            }
        } else {
            // Reloads the category list with its sentinel, then shows "Try again!" and dismisses
            // the dialog without continuing, so the user presses add again and the next run finds
            // the list filled.
            db.collection("Business/" + number + "/categories/")
                    .whereLessThan("status", "1")
                    .orderBy("status", Query.Direction.DESCENDING)
                    .orderBy("created_at", Query.Direction.DESCENDING)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    String name = document.getString("name");
                                    String catId = document.getId();
                                    CatModel catModel = new CatModel();
                                    catModel.setCatId(catId);
                                    catModel.setName(name);
                                    catModelArrayList.add(catModel);
                                }
                                CatModel catModel = new CatModel();
                                catModel.setCatId("0");
                                catModel.setName("0");
                                catModelArrayList.add(catModel);
                            }
                            Toast.makeText(CatalogueChooseProduct.this, "Try again!", Toast.LENGTH_LONG).show();
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(CatalogueChooseProduct.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            try {
                                progressDialog.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });

        }
    }

    /**
     * Writes the product under the given category id unless a product with the same name already
     * exists, then continues with its inventory entry.
     */
    private void addPro(categoryWiseProductModel category, String finalCatId, String timeStamp) {

        // An empty proList is reloaded the same way as the categories: after the read the user is
        // asked to try again and the chain stops.
        if (proList.size() == 0) {
            db.collection("Business/" + number + "/products/")
                    .whereLessThan("status", "1")
                    .orderBy("status", Query.Direction.DESCENDING)
                    .orderBy("created_at", Query.Direction.DESCENDING)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    String name = document.getString("name");

                                    proList.add(name);
                                }
                                proList.add("0");
                            }
                            Toast.makeText(CatalogueChooseProduct.this, "Try again!", Toast.LENGTH_LONG).show();
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(CatalogueChooseProduct.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            try {
                                progressDialog.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });

        } else {
            ArrayList<String> colorList = new ArrayList<>();
            ArrayList<String> sizeList = new ArrayList<>();
            String productName = category.getProductName();
            // The name check is exact and case-sensitive. A matching product is skipped with no
            // writes, and the chain advances or finishes just as after a successful upload.
            if (proList.contains(productName)) {
                if (index < selectedProducts.size() - 1) {
                    index++;
                    setProgress();
                    addBulkProducts(timeStamp);
                } else {
                    MyApplication.goBack = true;
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    finish();
                }
            } else {
                String productPrice = category.getProductPrice();
                String productImage = category.getProductImage();
                String productThumb = category.getProductThumbnail();
                String productDesc = category.getProductDiscription();
                // The literal text "null" is treated as no description, like null or empty.
                if (productDesc == null || productDesc.isEmpty() || productDesc.equals("null")) {
                    productDesc = "";
                }
                // urls holds the full image when present, otherwise the thumbnail, otherwise
                // nothing.
                ArrayList<String> list = new ArrayList<>();
                if (productImage != null && !productImage.isEmpty()) {
                    list.add(productImage);
                } else if (productThumb != null && !productThumb.isEmpty()) {
                    list.add(productThumb);
                }
                // The catalogue price becomes both mrp and srp. Stock starts at "100", one piece
                // per unit, and selling without stock is enabled; addInventory logs the same 100.
                Map<String, Object> product = new HashMap<>();
                product.put("categories", finalCatId);
                product.put("name", productName);
                product.put("mrp", productPrice);
                product.put("stock", "100");
                product.put("srp", productPrice);
                product.put("details", productDesc);
                product.put("unit", "piece");
                product.put("unit_number", "1");
                product.put("status", "0");
                product.put("keep_selling_without_stock", "1");
                product.put("created_at", timeStamp);
                product.put("updated_at", timeStamp);
                product.put("colors", colorList);
                product.put("sizes", sizeList);
                product.put("urls", list);
                product.put("video_link", "");
                // document() generates an id on the client without writing anything, so the same
                // id can be used for the product and referenced by its inventory entry.
                String ids = reference.collection("products").document().getId();
                if (ids == null || ids.isEmpty()) {
                    Toast.makeText(CatalogueChooseProduct.this, "Try again!", Toast.LENGTH_LONG).show();
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    reference.collection("products").document(ids)
                            .set(product).addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void unused) {
                                    // After the write, the product-added preference is set and the
                                    // name is appended to proList, so a second selected product
                                    // with the same name later in this batch is skipped.
                                    Dashboard.setPREF_productAdded(CatalogueChooseProduct.this, "true");
                                    proList.add(productName);
                                    addInventory(ids, timeStamp);
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Toast.makeText(CatalogueChooseProduct.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                    try {
                                        progressDialog.dismiss();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Logs the opening stock for the new product, with balance and change both 100 to match the
     * stock set in addPro. Success advances the chain or finishes after the last item; failure
     * shows the error, dismisses the dialog and stops.
     */
    private void addInventory(String ids, String timeStamp) {
        Map<String, Object> inventory = new HashMap<>();
        inventory.put("product_id", ids);
        inventory.put("balance", "100");
        inventory.put("change", "100");
        inventory.put("created_at", timeStamp);
        reference.collection("inventory_log").document()
                .set(inventory).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        if (index < selectedProducts.size() - 1) {
                            index++;
                            setProgress();
                            addBulkProducts(timeStamp);
                        } else {
                            MyApplication.goBack = true;
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finish();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(CatalogueChooseProduct.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        try {
                            progressDialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Turns the zero-based cursor into a one-based label, e.g. index 1 with 5 selected gives
     * "Uploading 2 of 5". It runs after every increment so the dialog tracks the item being
     * handled.
     */
    private void setProgress() {
        @SuppressLint("DefaultLocale") String progress = "Uploading " + (index + 1) + " of " + selectedProducts.size();
        progressDialog.setMessage(progress);
    }


    /**
     * Downloads the catalogue for productCatId on a background thread and flattens it into
     * prodArrylist and the popup list; onPostExecute then builds the adapter on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class ProductsFetch extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A short connect timeout with long read and write timeouts leaves room for a
                // large catalogue response.
                OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(180, TimeUnit.SECONDS)
                        .readTimeout(180, TimeUnit.SECONDS).build();
                RequestBody formBody = new FormBody.Builder()
                        .add("cat", productCatId)
                        .build();
                Request request = new Request.Builder()
                        .url(" https://shop-api.example/api/cat_pro?")
                        .post(formBody)
                        .build();
                // Goes through the Firebase Performance wrapper so the call is traced; it blocks,
                // which is acceptable here because this runs in doInBackground.
                Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                String jsonData = response.body().string();
                JSONObject jObject = new JSONObject(jsonData);
                // The response must be an object with a "data" array; each element has "name",
                // "count" and an "items" array of products.
                JSONArray products = jObject.getJSONArray("data");

                int len = products.length();
                if (len > 0) {
                    for (int j = 0; j < len; j++) {
                        String subCat = products.getJSONObject(j).getString("name");
                        String count = products.getJSONObject(j).getString("count");

                        // The header row for this sub-category: an empty product name marks it as
                        // a header for the selection methods.
                        categoryWiseProductModel category = new categoryWiseProductModel();
                        category.setSubCatName(subCat);
                        category.setCount(count);
                        category.setProductName("");
                        category.setSubCat(true);
                        prodArrylist.add(category);

                        CategoriesSelectionModel categorySelectionModel = new CategoriesSelectionModel();
                        categorySelectionModel.setCategoryName(subCat);
                        categorySelectionModel.setProductCount(count);
                        categoryWiseProductModelArrayList.add(categorySelectionModel);


                        JSONArray items = products.getJSONObject(j).getJSONArray("items");
                        int len1 = items.length();
                        if (len1 > 0) {
                            for (int k = 0; k < len1; k++) {
                                // One product row; the section's count is copied in so the scroll
                                // header can show it whichever row is on top.
                                categoryWiseProductModel category1 = new categoryWiseProductModel();
                                category1.setSubCatName(items.getJSONObject(k).getString("subcategory"));
                                category1.setCatName(items.getJSONObject(k).getString("category") );
                                category1.setCount(count);
                                category1.setProductImage(items.getJSONObject(k).getString("image"));
                                category1.setProductThumbnail(items.getJSONObject(k).getString("thumbnail"));
                                category1.setProductPrice(items.getJSONObject(k).getString("price"));
                                category1.setProductName(items.getJSONObject(k).getString("name"));
                                category1.setProductDiscription(items.getJSONObject(k).getString("description"));
                                category1.setSubCat(false);
                                prodArrylist.add(category1);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Any network or parsing failure ends parsing here. Rows added before the failure
                // stay in the list and are still shown.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // With at least one row the list and the header controls are shown; with none, the
            // empty state appears. The shimmer is stopped in both cases.
            if (prodArrylist.size() > 0) {
                productsSelectionAdapter = new ProductsSelectionAdapter(prodArrylist, CatalogueChooseProduct.this);
                rcvProducts.setAdapter(productsSelectionAdapter);
                rvHead.setVisibility(View.VISIBLE);
                categoryButton.setVisibility(View.VISIBLE);
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
            } else {
                noproductFound.setVisibility(View.VISIBLE);
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
            }
        }
    }
    /**
     * Reads the stored "language" preference, applies it through setLocale and returns it.
     */
    public String loadLanguage() {
        // Initialises the preference singleton so the static getValue call that follows can read
        // from it.
        SharedPreferenceClass.getInstance(getApplicationContext());
        String prefValue = SharedPreferenceClass.getValue("language", "");
        setLocale(prefValue);
        return prefValue;
    }

    /**
     * Checks run in order, so a value containing both "roman" and "ur" takes the first branch. Any
     * value matching none of the checks falls back to plain English. Each branch sets the default
     * Locale and updates this activity's resource configuration.
     */
    private void setLocale(String lang) {
        Locale myLocale;
        if (lang.contains("roman")) {
            myLocale = new Locale("en", "PK");
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (lang.contains("ur")) {
            myLocale = new Locale("ur", "PK");
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        else if (lang.contains("sd")) {
            myLocale = new Locale("sd", "PK");
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        else {
            myLocale = new Locale("en");
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

}
