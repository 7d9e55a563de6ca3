package com.eldetec.digidukaan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.productsAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.ProductDeleteResponse;
import com.eldetec.digidukaan.Repository.Models.SingleCategoryProductResponse;
import com.eldetec.digidukaan.Repository.Models.SingleProductResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.interfaces.productsItemsButtons;
import com.eldetec.digidukaan.model.VariantsModel;
import com.eldetec.digidukaan.model.productsModel;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.utils.pdfPrint;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in instance fields that the lifecycle methods, the Retrofit callbacks and the
 * anonymous adapter callbacks all read and reassign, so a callback built by update() reads
 * whatever list instance the field holds when it runs, not the one that existed when the callback
 * was created; the filtered callbacks instead capture their own local copies.
 */
public class Category_products extends AppCompatActivity {

    ImageButton back, cancel;
    TextView TxName, search;
    /**
     * id is the category id read from the launching intent: update() sends it to the product API
     * and the add-product button passes it on as the "catId" extra. Name is only shown as the
     * screen title.
     */
    String id, Name;
    Button btnAddProduct;
    RecyclerView rcv;
    /**
     * nameList, status, priceList, MarketList, urlList, idLists, detailsList and inventoryList are
     * parallel: update() appends one entry to each per product, so index j in every list describes
     * the same product, and both the search filter and the share callbacks read several lists at
     * the same index. Adding to one list without the others would shift every later row.
     */
    ArrayList<String> nameList = new ArrayList<>();
    List<String> ColorList = new ArrayList<>();
    ArrayList<String> urlList = new ArrayList<>();
    ArrayList<String> itemList1 = new ArrayList<>();
    ArrayList<String> idLists = new ArrayList<>();
    ArrayList<String> status = new ArrayList<>();
    ArrayList<String> priceList = new ArrayList<>();
    ArrayList<String> MarketList = new ArrayList<>();
    ArrayList<String> inventoryList = new ArrayList<>();
    List<String> arr = new ArrayList<>();
    List<String> sizeList = new ArrayList<>();
    String catUrl;

    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * adapter1 is rebuilt whenever the rows change, on each load and on each search keystroke,
     * rather than updated in place; while it is still null, before the first successful load, both
     * the cancel button and the search box do nothing.
     */
    productsAdapter adapter1;
    TextView noProduct;
    /**
     * listner is released in onPause, onStop and onLowMemory whenever it is set, and reset to null
     * so only the first of those calls removes it.
     */
    ListenerRegistration listner;
    ShimmerFrameLayout shimmerFrameLayoutButton;
    ArrayList<String> detailsList = new ArrayList<>();
    /**
     * now, df and date are evaluated once, when the activity object is constructed. date keeps that
     * day in the "dd-MMM-yyyy" pattern of the default locale at that moment.
     */
    Date now = Calendar.getInstance().getTime();
    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
    String date = df.format(now);
    String catName;
    /**
     * progressDialog is created and shown by doPrint and dismissed by whichever step ends the
     * print chain: a failed or unsuccessful product fetch, an exception in createPrintJob, or the
     * delayed preview.
     */
    ProgressDialog progressDialog;
    ArrayList<productsModel> productsModelArrayList = new ArrayList<>();
    /**
     * Set by createPdfString: true when the selling price equals the list price, in which case the
     * page shows neither the discount badge nor the struck-through list price.
     */
    boolean percentageOff;
    String trimmedUrl = "";
    /**
     * number1 is the stored phone number that createPdf reads before its request and
     * createPdfString formats into the page header, so createPdfString must not run before
     * createPdf has set it.
     */
    String pdfString, number1;
    /**
     * Holds the single product being printed; createPdf fills it from the API response and
     * createPdfString reads its name, prices, id and image URL.
     */
    productsModel productsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadLanguage runs before setContentView so the layout is inflated with the resources of
        // the stored language.
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_category_products);

        Intent i = getIntent();
        id = i.getStringExtra("id");
        Name = i.getStringExtra("name");
        btnAddProduct = findViewById(R.id.addProduct);
        TxName = findViewById(R.id.name);
        search = findViewById(R.id.search);
        back = findViewById(R.id.back);
        cancel = findViewById(R.id.cancel);
        shimmerFrameLayoutButton = findViewById(R.id.shimmer_view_container);
        shimmerFrameLayoutButton.startShimmer();
        TxName.setText(Name);

        // Clearing the search text fires the TextWatcher with empty text, which rebuilds the
        // adapter over the full lists; update() then fetches the category again. The whole handler
        // is skipped while adapter1 is null, so the performClick in onResume has no effect before
        // the first load finishes.
        cancel.setOnClickListener(view -> {
            if (adapter1 != null) {
                search.setText(null);
                // The keyboard is hidden only when some view holds focus, because
                // hideSoftInputFromWindow needs that view's window token.
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);

                }
                search.clearFocus();
                rcv.setVisibility(View.VISIBLE);
                update();
                NewOTPActivity.getPREF_PhoneNumber(this);
                cancel.setVisibility(View.GONE);
            }
        });

        back.setOnClickListener(view -> finish());

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // A non-empty query filters the rows; an empty or null query, which the cancel
                    // button also produces, restores the full lists. Any exception in either
                    // branch is printed and swallowed.
                    if (charSequence != null && charSequence.length() > 0) {
                        // Nothing is filtered until the first load has created adapter1.
                        if (adapter1 != null) {
                            cancel.setVisibility(View.VISIBLE);
                            // The temp lists mirror the parallel field lists for the matching rows
                            // only, so a position reported by the filtered adapter indexes these
                            // lists, not the full ones.
                            ArrayList<String> tempName = new ArrayList<>();
                            ArrayList<String> tempDetail = new ArrayList<>();
                            ArrayList<String> tempQuantity = new ArrayList<>();
                            ArrayList<String> tempStatus = new ArrayList<>();
                            ArrayList<String> tempUrl = new ArrayList<>();
                            ArrayList<String> tempPrice = new ArrayList<>();
                            ArrayList<String> tempidList = new ArrayList<>();
                            ArrayList<String> tempMarket = new ArrayList<>();
                            tempName.clear();

                            // Matching is a case-insensitive substring test on the name, and
                            // matches keep their original order: the query "TEA" is lowercased to
                            // "tea" and matches "Green Tea" (lowercased "green tea") but not
                            // "Coffee".
                            for (int j = 0; j < nameList.size(); j++) {
                                if (nameList.get(j).toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                    tempName.add(nameList.get(j));
                                    tempDetail.add(detailsList.get(j));
                                    tempQuantity.add(inventoryList.get(j));
                                    tempStatus.add(status.get(j));
                                    tempUrl.add(urlList.get(j));
                                    tempPrice.add(priceList.get(j));
                                    tempidList.add(idLists.get(j));
                                    tempMarket.add(MarketList.get(j));
                                }
                            }
                            // number is the stored phone number; the Firestore writes below use it
                            // as the business document id in the path
                            // Business/<number>/products/<productId>.
                            String number = NewOTPActivity.getPREF_PhoneNumber(Category_products.this);
                            // The filtered adapter gets its own callbacks because the positions it
                            // reports index the temp lists; each callback resolves the product id
                            // through tempidList.
                            adapter1 = new productsAdapter(tempMarket, tempidList, tempName, tempPrice, tempUrl, tempStatus, Category_products.this, tempQuantity,
                                    new productsItemsButtons() {
                                        @Override
                                        public void itemCLick(int position) {
                                        }

                                        @Override
                                        public void shareProduct(String productName, Bitmap catImages) {

                                            try {
                                                // The adapter passes the row position as a decimal
                                                // string in productName, and parsing it back gives
                                                // the index into the temp lists. A value that is not
                                                // a number throws and is caught below, so no dialog
                                                // opens.
                                                int position = Integer.parseInt(productName);
                                                String tempDefaultUrlList = tempName.get(position);
                                                String tempPriceList = tempPrice.get(position);
                                                String tempProductList = tempidList.get(position);

                                                // The public product link joins the stored store
                                                // URL, "/product/" and the product id: a store URL S
                                                // and product id 42 give S/product/42.
                                                String tempProductCodeList = Dashboard.getPREF_Url(Category_products.this) + "/product/" + tempProductList;

                                                String tpdfile = tempUrl.get(position);
                                                String tempdetail = tempDetail.get(position);
                                                String tempnumber = NewOTPActivity.getPREF_PhoneNumber(Category_products.this);


                                                // The message has a name line, a price line, an
                                                // order prompt and the link; the "Details:" line is
                                                // added only when the details are neither null nor
                                                // empty, otherwise the message ends with a bare line
                                                // break.
                                                String text = "Item name: " + tempDefaultUrlList + "\n" +
                                                        "Price : Rs." + tempPriceList + "\n" +
                                                        "Place your order here" + "\n" + tempProductCodeList
                                                        + "\n" + (tempdetail != null && tempdetail.length() > 0 ? "Details: " + tempdetail : "");

                                                // showShareDialogue receives the product id twice,
                                                // as ids and as id, and the message text in its
                                                // productName parameter; its print option uses id
                                                // and its share option uses the text.
                                                showShareDialogue(Category_products.this, tempProductList, text, catImages, tempdetail, tempProductList);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void editProduct(int position) {
                                            ConnectivityManager cm =
                                                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                            try {
                                                // Opens the product editor for the filtered row,
                                                // keyed by the product id in the "id" extra.
                                                Intent i = new Intent(Category_products.this, AddProducts.class);
                                                i.putExtra("id", tempidList.get(position));
                                                startActivity(i);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void updateStatus(int position, String statu) {
                                            try {

                                                ConnectivityManager cm =
                                                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                                // With a ConnectivityManager present but no
                                                // connected network nothing happens and no message
                                                // is shown; the toast appears only when the
                                                // connectivity service itself is unavailable.
                                                if (cm != null) {

                                                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                                    if (null != activeNetwork && activeNetwork.isConnected()) {
                                                        String pos = nameList.get(position);
                                                        String positionid = tempidList.get(position).toString();
                                                        final Map<String, Object> userMap = new HashMap<>();
                                                        // Only the "status" field of the product document is
                                                        // written, and only the filtered copy tempStatus
                                                        // changes locally so the visible row shows the new
                                                        // value; the Firestore update has no success or
                                                        // failure listener.
                                                        userMap.put("status", statu);
                                                        tempStatus.set(position, statu);


                                                        db.document("Business/" + number + "/products/" + positionid)
                                                                .update(userMap);

                                                    }
                                                } else {
                                                    if (Category_products.this != null) {
                                                        Toast.makeText(Category_products.this, getResources().getString(R.string.Int), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }


                                        @Override
                                        public void deleteProduct(String position) {
                                            try {

                                                ConnectivityManager cm =
                                                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                                                if (cm != null) {
                                                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                                    if (null != activeNetwork && activeNetwork.isConnected()) {
                                                        // The position arrives as a string and is parsed to
                                                        // index tempidList; a non-numeric value throws and
                                                        // is caught below.
                                                        String positionid = tempidList.get(Integer.parseInt(position));

                                                        final Map<String, Object> userMap = new HashMap<>();
                                                        userMap.put("status", "2");
                                                        userMap.put("categories", "deletedproduct");

                                                        // On failure the exception text is shown in a toast;
                                                        // on success nothing is changed locally, so the row
                                                        // stays on screen until the list is rebuilt.
                                                        db.document("Business/" + number + "/products/" + positionid).update(userMap)
                                                                .addOnSuccessListener(aVoid -> {
                                                                })
                                                                .addOnFailureListener(e -> {
                                                                    Toast.makeText(Category_products.this, "" + e, Toast.LENGTH_SHORT).show();
                                                                });
                                                    }
                                                } else {
                                                    if (Category_products.this != null) {
                                                        Toast.makeText(Category_products.this, getResources().getString(R.string.Int), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void stock(String Type) {
                                        }
                                    });
                            // The empty label follows the match count: hidden for one or more
                            // matches, shown for none.
                            if (tempName.size() > 0) {
                                noProduct.setVisibility(View.GONE);
                            } else {
                                if (noProduct.getVisibility() != View.VISIBLE) {
                                    noProduct.setVisibility(View.VISIBLE);
                                }
                            }

                            rcv.setVisibility(View.VISIBLE);
                            rcv.setAdapter(adapter1);

                        }
                    } else {
                        // An empty query hides the cancel button and rebuilds the adapter over the
                        // current full field lists, with callbacks that index those lists
                        // directly.
                        cancel.setVisibility(View.GONE);
                        String number = NewOTPActivity.getPREF_PhoneNumber(Category_products.this);
                        adapter1 = new productsAdapter(MarketList, idLists, nameList, priceList, urlList, status, Category_products.this, inventoryList,
                                new productsItemsButtons() {
                                    @Override
                                    public void itemCLick(int position) {
                                    }

                                    @Override
                                    public void shareProduct(String productName, Bitmap catImages) {
                                        try {
                                            // Builds the same message as the filtered share, but
                                            // the parsed position indexes the full lists.
                                            int position = Integer.parseInt(productName);
                                            String tempDefaultUrlList = nameList.get(position);
                                            String tempPriceList = priceList.get(position);
                                            String tempProductList = idLists.get(position);
                                            String tempProductCodeList = Dashboard.getPREF_Url(Category_products.this) + "/product/" + tempProductList;
                                            String tpdfile = urlList.get(position);
                                            String tempdetail = detailsList.get(position);
                                            String tempnumber = NewOTPActivity.getPREF_PhoneNumber(Category_products.this);
                                            String text = "Item name: " + tempDefaultUrlList + "\n" +
                                                    "Price : Rs." + tempPriceList + "\n" +
                                                    "Place your order here" + "\n" + tempProductCodeList
                                                    + "\n" + (tempdetail != null && tempdetail.length() > 0 ? "Details: " + tempdetail : "");
                                            showShareDialogue(Category_products.this,
                                                    tempProductList, text, catImages, tempdetail, tempProductList);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void editProduct(int position) {
                                        try {

                                            ConnectivityManager cm =
                                                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                            // This editProduct opens the editor only when a
                                            // network is connected; without a ConnectivityManager
                                            // it shows the toast instead.
                                            if (cm != null) {

                                                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                                if (null != activeNetwork && activeNetwork.isConnected()) {
                                                    Intent i = new Intent(Category_products.this, AddProducts.class);
                                                    i.putExtra("id", idLists.get(position));
                                                    startActivity(i);
                                                }
                                            } else {
                                                if (Category_products.this != null) {
                                                    Toast.makeText(Category_products.this, getResources().getString(R.string.Int), Toast.LENGTH_SHORT).show();
                                                }
                                            }


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void updateStatus(int position, String statu) {
                                        try {

                                            ConnectivityManager cm =
                                                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                            if (cm != null) {

                                                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                                if (null != activeNetwork && activeNetwork.isConnected()) {
                                                    String pos = nameList.get(position);
                                                    String positionid = idLists.get(position).toString();
                                                    final Map<String, Object> userMap = new HashMap<>();
                                                    userMap.put("status", statu);
                                                    // Updating status here keeps the full list in step
                                                    // with the Firestore write, so an adapter rebuilt
                                                    // from the full lists shows the new value.
                                                    status.set(position, statu);

                                                    db.document("Business/" + number + "/products/" + positionid)
                                                            .update(userMap);

                                                }
                                            } else {
                                                if (Category_products.this != null) {
                                                    Toast.makeText(Category_products.this, getResources().getString(R.string.Int), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void deleteProduct(String position) {
                                        try {

                                            ConnectivityManager cm =
                                                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                            if (cm != null) {
                                                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                                if (null != activeNetwork && activeNetwork.isConnected()) {
                                                    // The position string is parsed to index the full
                                                    // idLists; a non-numeric value throws and is caught
                                                    // below.
                                                    String positionid = idLists.get(Integer.parseInt(position));
                                                    final Map<String, Object> userMap = new HashMap<>();
                                                    userMap.put("status", "deleted");
                                                    userMap.put("categories", "0");
                                                    db.document("Business/" + number + "/products/" + positionid)
                                                            .update(userMap)
                                                            .addOnSuccessListener(aVoid -> {
                                                            })
                                                            .addOnFailureListener(e -> {
                                                                Toast.makeText(Category_products.this, "" + e, Toast.LENGTH_SHORT).show();
                                                            });
                                                }
                                            } else {
                                                if (Category_products.this != null) {
                                                    Toast.makeText(Category_products.this, getResources().getString(R.string.Int), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void stock(String Type) {
                                    }
                                });

                        rcv.setVisibility(View.VISIBLE);
                        rcv.setAdapter(adapter1);

                        if (nameList.size() > 0) {
                            noProduct.setVisibility(View.GONE);
                            noProduct.setVisibility(View.GONE);
                        } else {
                            if (noProduct.getVisibility() != View.VISIBLE) {
                                noProduct.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // rcv is bound after the TextWatcher is registered; the watcher first runs on a later text
        // change, and the update() callbacks run after onCreate returns, so both find rcv set.
        rcv = findViewById(R.id.rcv);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(linearLayoutManager3);

        // Adding a product goes through ProductSelection with this category id as "catId" and
        // "hideReadyMade" set to the string "true"; the list reloads in onResume when the user
        // comes back.
        btnAddProduct.setOnClickListener(view -> {

            Intent intent = new Intent(Category_products.this, ProductSelection.class);
            intent.putExtra("catId", id);
            intent.putExtra("hideReadyMade", "true");
            startActivity(intent);
        });

        // noProduct is looked up last; the watcher and the update() callbacks reach it only after
        // onCreate has finished.
        noProduct = findViewById(R.id.noproduct);

    }

    @Override
    protected void onResume() {

        // Reloads on every resume, including the first one after onCreate and each return from the
        // editor or product selection. performClick then clears any search text; once an adapter
        // exists its handler also calls update() again, so a resume after the first load starts
        // two fetches.
        update();
        cancel.performClick();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Turns on Firestore debug logging each time the screen starts; the setting is static and
        // applies to the whole process.
        FirebaseFirestore.setLoggingEnabled(true);
    }

    @Override
    public void onPause() {
        // The same release runs in onPause, onStop and onLowMemory; nulling the field makes the
        // later calls skip it.
        if (listner != null) {
            listner.remove();
            listner = null;
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (listner != null) {
            listner.remove();
            listner = null;
        }
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        if (listner != null) {
            listner.remove();
            listner = null;
        }
        super.onLowMemory();
    }

    /**
     * Loads the category's products from the API and rebuilds the adapter. The lists are cleared
     * first and the current adapter notified, so stale rows disappear while the request is
     * pending; the response then fills fresh list instances.
     */
    private void update() {
        ProgressDialog pd;
        pd = new ProgressDialog(this);
        idLists.clear();
        nameList.clear();
        status.clear();
        priceList.clear();
        urlList.clear();
        detailsList.clear();
        MarketList.clear();
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }

        NewOTPActivity.getPREF_PhoneNumber(getApplicationContext());

        // Each call builds an ApiService from the shared Retrofit client; the auth token is read
        // from the "dokaanToken" preference, with an empty string when none is stored.
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        Call<SingleCategoryProductResponse> call = apiService.getSingleCategoryProducts(SharedPreferenceClass.getValue("dokaanToken", ""), id);

        // enqueue runs the request asynchronously, so the activity may already be paused or
        // finishing when onResponse runs.
        call.enqueue(new Callback<SingleCategoryProductResponse>() {
            @Override
            public void onResponse(Call<SingleCategoryProductResponse> call, Response<SingleCategoryProductResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());

                Log.i("API Response", "Response Headers: " + response.headers().toString());
                // A non-2xx response falls through with nothing shown, leaving the lists cleared;
                // the toast further down is for a 2xx response whose wrapper reports failure.
                if (response.isSuccessful()) {

                    SingleCategoryProductResponse response1 = response.body();
                    ApiResponse<SingleCategoryProductResponse> apiResponse = new ApiResponse<>(response1);
                    if (apiResponse.isSuccessful()) {
                        SingleCategoryProductResponse productResponse = apiResponse.getData();

                        // Only a body code of 200 rebuilds the rows; any other code leaves the
                        // screen with the lists cleared at the start of update().
                        if (productResponse.getCode() == 200) {


                            pd.dismiss();

                            idLists.clear();
                            nameList.clear();
                            status.clear();
                            priceList.clear();
                            urlList.clear();
                            // The fields are pointed at new list instances, so an adapter built
                            // earlier keeps the old emptied lists and only the adapter created
                            // below sees the new rows. Any reference to a list taken before this
                            // point will not see the new data.
                            idLists = new ArrayList<String>();
                            nameList = new ArrayList<String>();
                            status = new ArrayList<String>();
                            priceList = new ArrayList<String>();
                            MarketList = new ArrayList<String>();
                            urlList = new ArrayList<String>();
                            detailsList = new ArrayList<String>();
                            inventoryList.clear();


                            if (productResponse.getData().getProductData().size() > 0) {
                                noProduct.setVisibility(View.GONE);

                                int t = productResponse.getData().getProductData().size();

                                for (int i = 0; i < t; i++) {
                                    // A product whose status is null is skipped in every list,
                                    // which keeps them aligned but can make the row count smaller
                                    // than the response count: five products with one null status
                                    // give four rows.
                                    String sts = productResponse.getData().getProductData().get(i).getStatus();

                                    if (sts != null) {
                                        nameList.add(productResponse.getData().getProductData().get(i).getProductName());
                                        status.add(sts);
                                        // Stock, price and id values are stored as strings through
                                        // String.valueOf; getSrp feeds priceList and getMrp feeds
                                        // MarketList.
                                        inventoryList.add(String.valueOf(productResponse.getData().getProductData().get(i).getStock()));
                                        detailsList.add(productResponse.getData().getProductData().get(i).getDetails());
                                        // The first URL is the row image; a product without one
                                        // gets an empty URL (the placeholder picture).
                                        List<String> urls = productResponse.getData().getProductData().get(i).getUrls();
                                        String url = urls != null && !urls.isEmpty() ? urls.get(0) : "";
                                        urlList.add(url);
                                        priceList.add(String.valueOf(productResponse.getData().getProductData().get(i).getSrp()));
                                        MarketList.add(String.valueOf(productResponse.getData().getProductData().get(i).getMrp()));
                                        idLists.add(String.valueOf(productResponse.getData().getProductData().get(i).getProductId()));


                                    }


                                }
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Category_products.this, RecyclerView.VERTICAL, false);
                                // This adapter's callbacks work through the API rather than
                                // Firestore: status changes go through updateStatuspi and deletes
                                // through deleteProductApi, and the click, edit, status and delete
                                // callbacks each check isOnline first.
                                adapter1 = new productsAdapter(MarketList, idLists, nameList, priceList, urlList, status, Category_products.this, inventoryList,
                                        new productsItemsButtons() {
                                            @Override
                                            public void itemCLick(int position) {
                                                try {
                                                    // Opens the product screen with the product id as
                                                    // the "id" extra. Does nothing when offline.
                                                    if (isOnline()) {
                                                        String cat_id = idLists.get(position);
                                                        Intent intent = new Intent(Category_products.this, AddProducts.class);
                                                        intent.putExtra("id", cat_id);
                                                        startActivity(intent);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void shareProduct(String productName, Bitmap catImages) {
                                                try {
                                                    // The adapter passes the row position as a decimal
                                                    // string; parsing it back gives the index into the
                                                    // full lists, and a non-numeric value is caught
                                                    // below.
                                                    int position = Integer.parseInt(productName);
                                                    String tempDefaultUrlList = nameList.get(position);
                                                    String tempPriceList = priceList.get(position);
                                                    String tempProductList = idLists.get(position);
                                                    String details = detailsList.get(position);
                                                    // Same product link as in the search callbacks:
                                                    // store URL, "/product/" and the product id.
                                                    String tempProductCodeList = Dashboard.getPREF_Url(Category_products.this) + "/product/" + tempProductList;
                                                    String tpdfile = urlList.get(position);
                                                    String number1 = NewOTPActivity.getPREF_PhoneNumber(Category_products.this);
                                                    String text = "Item name: " + tempDefaultUrlList + "\n" +
                                                            "Price : Rs." + tempPriceList + "\n" +
                                                            "Place your order here" + "\n" + tempProductCodeList + "\n" + (details != null && details.length() > 0 ? "Details: " + details : "");
                                                    showShareDialogue(Category_products.this,
                                                            tempProductList, text, catImages, details, tempProductList);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void editProduct(int position) {
                                                try {
                                                    if (isOnline()) {
                                                        Intent i = new Intent(Category_products.this, AddProducts.class);
                                                        i.putExtra("id", idLists.get(position));
                                                        startActivity(i);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void updateStatus(int position, String statu) {
                                                try {
                                                    if (isOnline()) {

                                                        String pos = nameList.get(position);
                                                        String positionid = idLists.get(position).toString();
                                                        final Map<String, Object> userMap = new HashMap<>();
                                                        userMap.put("status", statu);
                                                        // The status is sent to the API; the local status
                                                        // changes once the server accepts it.
                                                        Category_products.this.updateStatuspi(positionid,
                                                                statu
                                                        );

                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void deleteProduct(String position) {

                                                try {
                                                    if (isOnline()) {
                                                        String positionid = idLists.get(Integer.parseInt(position));
                                                        // On a 2xx response deleteProductApi reloads the
                                                        // whole category, which removes the deleted row.
                                                        deleteProductApi(positionid);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }


                                            }

                                            @Override
                                            public void stock(String Type) {

                                            }
                                        });
                                rcv.setVisibility(View.VISIBLE);
                                rcv.setAdapter(adapter1);
                                // The row count can still be zero here when every product had a
                                // null status, so the label follows idLists rather than the
                                // response size.
                                if (idLists.size() > 0) {
                                    noProduct.setVisibility(View.GONE);
                                } else {
                                    noProduct.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // An empty product list shows the label, and the old adapter is
                                // notified so it stops drawing the rows cleared at the start of
                                // update().
                                noProduct.setVisibility(View.VISIBLE);
                                if (adapter1 != null) {
                                    adapter1.notifyDataSetChanged();
                                }
                            }
                        }
                    } else
                        Toast.makeText(Category_products.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();

                }


            }

            @Override
            public void onFailure(Call<SingleCategoryProductResponse> call, Throwable t) {
                // Network failures are only printed; the lists stay empty from the clear at the
                // start of update().
                t.printStackTrace();
            }
        });


    }

    /**
     * Sends the delete request for one product id with the stored token. Only a 2xx response
     * triggers update(), which refetches the category so the deleted row disappears; failures and
     * error codes change nothing on screen.
     */
    private void deleteProductApi(String positionid) {
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        Call<ProductDeleteResponse> call = apiService.deleteProduct(SharedPreferenceClass.getValue("dokaanToken", ""), positionid);

        call.enqueue(new Callback<ProductDeleteResponse>() {
            @Override
            public void onResponse(Call<ProductDeleteResponse> call, Response<ProductDeleteResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());

                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (response.isSuccessful()) {
                    update();
                }

            }

            @Override
            public void onFailure(Call<ProductDeleteResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the new status for one product id to the API; the local status list changes only after
     * a 2xx response.
     */
    private void updateStatuspi(String positionid, String statu) {

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        Call<ResponseBody> call = apiService.updateProductStatus(SharedPreferenceClass.getValue("dokaanToken", ""), positionid, statu);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.i("API Response", "Response Code: " + response.code());

                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (response.isSuccessful()) {
                    // The row is looked up by id when the response arrives, because update() may
                    // have replaced or reordered the lists since the request was sent; an id that
                    // is no longer present gives -1 and the local update is skipped.
                    int row = idLists.indexOf(positionid);
                    if (row >= 0) {
                        status.set(row, statu);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }


    /**
     * Returns true when the package manager knows a package with the given name and false when it
     * throws NameNotFoundException; the argument is a package name.
     */
    public boolean appInstalledOrNot(String url) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed;
    }


    private void sendToWhatsApp(String whatsapp, String datapath, Bitmap imagePath, String details, String id) {


        // The stored number is turned into local form by dropping its first two characters and
        // putting 0 in front, without checking what they are: "921234" becomes "01234". A number
        // shorter than two characters makes substring throw.
        String number = NewOTPActivity.getPREF_PhoneNumber(Category_products.this);
        number = "0" + number.substring(2);

        // A help line with that local number is appended to the message before it is sent.
        datapath += "\nContact us on " + number + " if you need any help with ordering online. Thank you.";

        // The message goes out as plain text in both EXTRA_TEXT and EXTRA_SUBJECT; the chooser
        // lets the user pick any app that accepts text/plain.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, datapath);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, datapath);
        sendIntent.putExtra(Intent.EXTRA_TEXT, datapath);


        startActivity(Intent.createChooser(sendIntent, "choose"));

    }


    /**
     * Starts the print chain: shows a non-cancelable progress dialog and calls createPdf, whose
     * response builds the page, renders it and, through createPrintJob, writes and opens the PDF.
     * Declares ParseException only because createPdf does.
     */
    private void doPrint(String id) throws ParseException {

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.please_wait__));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
        WebView webView = new WebView(getApplicationContext());

        webView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                createPrintJob(view);

            }
        });
        createPdf(id);


    }

    /**
     * Turns a rendered WebView into a PDF file in the app's external documents folder and opens
     * it; called from onPageFinished once the HTML has loaded.
     */
    private void createPrintJob(WebView webView) {
        try {

            String jobName = getString(R.string.app_name) + " Document";
            // Pages are ISO A4 at 600 x 600 dpi with no minimum margins; the page's own CSS also
            // sets zero page margins so the fixed header and footer bars reach the edges.
            PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(new PrintAttributes.Resolution("application/pdf", "application/pdf", 600, 600))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

            // getExternalFilesDir is app-specific storage; a failed mkdirs is only logged.
            File docsFolder = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");
            if (!docsFolder.exists()) {
                if (docsFolder.mkdirs()) {
                    Log.i("TAG", "Created a new directory for PDF");
                } else {
                    Log.i("TAG", "Directory not created.");
                }
            }

            pdfPrint pdfPrint = new pdfPrint(attributes, this);
            final PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
            // Each job gets a new file name, "products_pdf" followed by the millisecond clock
            // value and ".pdf", so earlier files are not overwritten.
            String name = "products_pdf" + String.valueOf(System.currentTimeMillis()) + ".pdf";

            pdfPrint.printNew(printAdapter, docsFolder, name, getCacheDir().getPath());

            // Give the print job time to write the file before opening it
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {

                        // The file is reopened by the same folder and name that were passed to
                        // printNew, and the dialog is dismissed whether or not opening succeeds.
                        File file = new File(docsFolder.getAbsolutePath(), name);
                        previewPdf(getApplicationContext(), file);
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, 3000);
        } catch (Exception e) {
            // Any exception while setting up the job closes the dialog and shows a retry message.
            progressDialog.dismiss();
            Toast.makeText(this, "Failed, please try again", Toast.LENGTH_LONG).show();        }
    }

    /**
     * Fetches one product by id and, on a 2xx response, copies its name, prices, id and first
     * image URL into productsModel, builds the HTML page and loads it into a new WebView whose
     * onPageFinished starts createPrintJob. number1 is set before the request because
     * createPdfString reads it.
     */
    private void createPdf(String pdId) throws ParseException {

        productsModel = new productsModel();
        ArrayList<VariantsModel> variantsModelArrayList = new ArrayList<>();
        number1 = NewOTPActivity.getPREF_PhoneNumber(this);
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        Call<SingleProductResponse> call = apiService.getSingleProduct(SharedPreferenceClass.getValue("dokaanToken", ""), pdId);

        call.enqueue(new Callback<SingleProductResponse>() {
            @Override
            public void onResponse(Call<SingleProductResponse> call, Response<SingleProductResponse> response) {
                if (response.isSuccessful()) {

                    SingleProductResponse response1 = response.body();
                    ApiResponse<SingleProductResponse> apiResponse = new ApiResponse<>(response1);
                    SingleProductResponse productResponse = apiResponse.getData();


                    String productName = productResponse.getData().getProduct_name();
                    productResponse.getData().getUnit();
                    productResponse.getData().getUnit_number();
                    // Prices are turned into text and trailing zero decimals removed: "1500.0" has
                    // no ".00" but ends with ".0", so it becomes "1500", while "12.5" is left as
                    // it is.
                    String mrpNumber = String.valueOf(productResponse.getData().getMrp());
                    String srpNumber = String.valueOf(productResponse.getData().getSrp());
                    if (mrpNumber.contains(".00")) {
                        mrpNumber = mrpNumber.replace(".00", "");
                    }
                    if (srpNumber.contains(".00")) {
                        srpNumber = srpNumber.replace(".00", "");
                    }

                    if (mrpNumber.endsWith(".0")) {
                        mrpNumber = mrpNumber.substring(0, mrpNumber.length() - 2);
                    }
                    if (srpNumber.endsWith(".0")) {
                        srpNumber = srpNumber.substring(0, srpNumber.length() - 2);
                    }
                    int quantity = productResponse.getData().getStock();
                    String qt = String.valueOf(quantity);
                    if (String.valueOf(productResponse.getData().getStock()) != null) {

                        String.valueOf(productResponse.getData().getStock()).isEmpty();
                        qt = String.valueOf(productResponse.getData().getStock());
                    }

                    if (productResponse.getData().getVariants() != null && productResponse.getData().getVariants().size() > 0) {
                        for (int l = 0; l < productResponse.getData().getVariants().size(); l++) {
                            VariantsModel variantsModel = new VariantsModel();
                            variantsModel.setId(productResponse.getData().getVariants().get(l).getId());
                            variantsModel.setMrp(productResponse.getData().getVariants().get(l).getMrp());

                            variantsModel.setSrp(productResponse.getData().getVariants().get(l).getSrp());

                            if (productResponse.getData().getVariants().get(l).getColor() != null && productResponse.getData().getVariants().get(l).getColor().length() > 0) {
                                variantsModel.setColor(productResponse.getData().getVariants().get(l).getColor());
                            }

                            if (productResponse.getData().getVariants().get(l).getQuantity() != null && productResponse.getData().getVariants().get(l).getQuantity().length() > 0) {
                                variantsModel.setQuantity(productResponse.getData().getVariants().get(l).getQuantity());
                            }

                            if (productResponse.getData().getVariants().get(l).getName() != null && productResponse.getData().getVariants().get(l).getName().length() > 0) {
                                variantsModel.setName(productResponse.getData().getVariants().get(l).getName());
                            }

                            if (productResponse.getData().getVariants().get(l).getColorId() != null && productResponse.getData().getVariants().get(l).getColorId().length() > 0) {
                                variantsModel.setColorId(productResponse.getData().getVariants().get(l).getColorId());
                            }

                            if (productResponse.getData().getVariants().get(l).getSizeId() != null && productResponse.getData().getVariants().get(l).getSizeId().length() > 0) {
                                variantsModel.setSizeId(productResponse.getData().getVariants().get(l).getSizeId());
                            }
                        }
                    }
                    // The prices keep the trimmed text, which createPdfString later parses back to
                    // numbers for the discount.
                    productsModel.setMrp(mrpNumber);
                    productsModel.setName(productName);
                    productsModel.setSrp(srpNumber);
                    productsModel.setId(pdId);
                    // Only the first URL goes into the PDF; a product without one gets a PDF
                    // without its picture.
                    ArrayList<String> urlArray = (ArrayList<String>) productResponse.getData().getUrls();
                    String url = urlArray != null && !urlArray.isEmpty() ? urlArray.get(0) : "";
                    productsModel.setUrl(url);
                    productsModelArrayList.add(productsModel);

                    // The page is built only after productsModel and number1 are set, since
                    // createPdfString reads both.
                    String s1 = createPdfString();
                    pdfString = s1;
                    // The WebView uses the activity as context; createPrintJob runs from
                    // onPageFinished, once the page has finished loading.
                    WebView webView = new WebView(Category_products.this);

                    webView.setWebViewClient(new WebViewClient() {

                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return false;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            createPrintJob(view);

                        }
                    });
                    webView.loadDataWithBaseURL("file:///android_asset/", s1, "text/HTML", "UTF-8", null);
                    productResponse.getData().getKeep_selling_without_stock().contains("1");
                    productResponse.getData().getDetails();
                } else {
                    // A non-2xx response ends the chain here and only closes the dialog.
                    progressDialog.dismiss();
                }


            }

            @Override
            public void onFailure(Call<SingleProductResponse> call, Throwable t) {
                // A network failure also ends the chain by closing the dialog.
                progressDialog.dismiss();
            }
        });
    }

    // Builds the HTML page for the current product that is rendered and printed to PDF
    private String createPdfString() {


        // Reset on each call and set again below from the product's prices.
        percentageOff = false;
        String number1p;
        // A stored number starting with "92" is shown in local form and any other number
        // unchanged: "921234" becomes "01234". number1 is set by createPdf before this runs.
        if (number1.startsWith("92")) {
            number1p = "0" + number1.substring(2);
        } else {
            number1p = number1;
        }
        // The product's name becomes the page heading.
        catName = productsModel.getName();
        String webUrl = Dashboard.getPREF_Url(Category_products.this);
        String ImageUrl = Dashboard.get_PREF_storeImage(Category_products.this);
        // A stored store image URL shorter than six characters is replaced by a fixed placeholder
        // logo URL.
        if (ImageUrl.length() < 6) {
            ImageUrl = "https://assets.storefront.example/logo.png";
        }

        if (webUrl.contains("https://")) {
            trimmedUrl = webUrl.replace("https://", "");
        } else {
            trimmedUrl = webUrl.replace("http://", "");
        }
        // The header holds the CSS and opens the page table and product list. The thead and tfoot
        // rows hold empty spacer divs sized like the fixed header (100px) and footer (85px), so on
        // each printed page the body starts below the header bar and stops above the footer bar;
        // the list item built below goes between this and the footer.
        String header = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <style>\n" +
                "body {\n" +
                "    margin: 0px;\n" +
                "}\n" +
                "\n" +
                ".heading {\n" +
                "    display: table-header-group;\n" +
                "}\n" +
                "\n" +
                "@media print {\n" +
                "    .header {\n" +
                "        position: fixed;\n" +
                "        top: 0;\n" +
                "    }\n" +
                "\n" +
                "    .footer {\n" +
                "        position: fixed;\n" +
                "        bottom: 0;\n" +
                "    }\n" +
                "\n" +
                "    @page {\n" +
                "        margin: 0px;\n" +
                "    }\n" +
                "\n" +
                "}\n" +
                "\n" +
                ".footer, .footer-space {\n" +
                "    height: 85px;\n" +
                "    width: 100%;\n" +
                "}\n" +
                "\n" +
                ".header, .header-space {\n" +
                "    height: 100px;\n" +
                "    width: 100%;\n" +
                "}\n" +
                "\n" +
                "table {\n" +
                "    font-family: arial, sans-serif;\n" +
                "    width: 100%;\n" +
                "}\n" +
                "\n" +
                "td, th {\n" +
                "    text-align: left;\n" +
                "    padding: 8px;\n" +
                "}\n" +
                "\n" +
                "div.overlay {\n" +
                "    width: 95px;\n" +
                "    height: 25px;\n" +
                "    background-color: #E74425;\n" +
                "    position: absolute;\n" +
                "    border-radius: 5px;\n" +
                "    top: 1px;\n" +
                "    right: 4px;\n" +
                "    z-index: 1000000;\n" +
                "    text-align: center;\n" +
                "    color: white;\n" +
                "    padding-top: 4px;\n" +
                "    font-size: 20px;\n" +
                "border-top-right-radius: 8px !important;\n" +
                "border-top-left-radius: 0px !important;\n" +
                "border-bottom-right-radius: 0px !important;}\n" +
                "\n" +
                ".clearfix {\n" +
                "    *zoom: 1;\n" +
                "}\n" +
                "\n" +
                ".clearfix:before,\n" +
                ".clearfix:after {\n" +
                "    content: \" \";\n" +
                "    display: table;\n" +
                "}\n" +
                "\n" +
                ".clearfix:after {\n" +
                "    clear: both;\n" +
                "}\n" +
                "\n" +
                "ul.list {\n" +
                "    list-style: none;\n" +
                "}\n" +
                "\n" +
                "ul.list li {\n" +
                "    display: inline-block;\n" +
                "    margin-right: 10px;\n" +
                "    margin-bottom: 50px;\n" +
                "}\n" +
                "ul.list li h3{\n" +
                "    width: 200px;\n" +
                "    white-space: nowrap;\n" +
                "    overflow: hidden !important;\n" +
                "    text-overflow: ellipsis !important;\n" +
                "}    " +
                "</style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<table style=\"width: 100%;\">\n" +
                "    <thead>\n" +
                "    <tr>\n" +
                "        <td>\n" +
                "            <div class=\"header-space\">&nbsp;</div>\n" +
                "        </td>\n" +
                "    </tr>\n" +
                "    </thead>\n" +
                "    <tbody>\n" +
                "    <tr>\n" +
                "        <td style=\"padding: 25px; padding-top: 0px !important;\">\n" +
                "            <h2>" + catName + "</h2>\n" +
                "            <ul class=\"list clearfix\" style=\"padding-left: 0px\">";


        String name;
        // The store name and address come from stored preferences; the name is shown in the header
        // bar.
        String Name = Dashboard.getPREF_NAME(Category_products.this);
        String address = Dashboard.getPREF_Address(Category_products.this);
        name = Name;
        // The footer closes the list and the table, then adds the fixed header bar with store
        // image, name, local phone, store URL and address ("Not found" when the address is null or
        // shorter than five characters) and the fixed footer bar with an inline vector logo and
        // two badge images.
        String footer = " </ul>\n" +
                "        </td>\n" +
                "    </tr>\n" +
                "    </tbody>\n" +
                "    <tfoot>\n" +
                "    <tr>\n" +
                "        <td>\n" +
                "            <div class=\"footer-space\">&nbsp;</div>\n" +
                "        </td>\n" +
                "    </tr>\n" +
                "    </tfoot>\n" +
                "</table>\n" +
                "<div class=\"header\">\n" +
                "    <div style=\"color: white; padding: 5px 25px; background: #e74425; font-size: 20px;\">\n" +
                "        <a href=\"" + webUrl + "\" style=\"color: white; text-decoration: none;\" target=\"_blank\">\n" +
                "        <table>\n" +
                "            <tr>\n" +
                "                <td width=\"5%\">\n" +
                "                    <a href=\"\">\n" +
                "                        <img src=\" " + ImageUrl + "\" style=\"width: 70px; height: 70px;\">\n" +
                "                    </a>\n" +
                "                </td>\n" +
                "                <td width=\"55%\">\n" +
                "                    <p style=\"word-break: break-word; margin: 0px; margin-bottom: 5px; font-weight: 600;width: 250px;white-space: nowrap; overflow: hidden!important; text-overflow: ellipsis!important;\">" + name + "</p>\n" +
                "                    <p style=\"margin: 0px; margin-top: 1px; font-size: 17px;\">" + number1p + "</p>\n" +
                "                    <p style=\"margin: 0px; margin-top: 3px; font-size: 17px;\">" + webUrl + "</p>\n" +
                "                </td>\n" +
                "                <td width=\"40%\" style=\"vertical-align: bottom !important;\">\n" +
                "                    <p style=\"margin: 0px; text-align: right; padding-top: 5px; font-size: 17px;\">" + (address != null && address.length() >= 5 ? address : "Not found") + "</p>\n" +
                "                </td>\n" +
                "            </tr>\n" +
                "        </table>\n" +
                "        </a>\n" +
                "    </div>\n" +
                "</div>" +
                "<div class=\"footer\" style=\"margin-top: 10px\">\n" +
                "    <div style=\"color: white; padding: 5px 25px; background: #e74425; font-size: 20px; word-break: break-word\">\n" +
                "        <a style=\"color: white; text-decoration: none;\" target=\"_blank\" href=\"https://install.storefront.example/app\">\n" +
                "        <table>\n" +
                "<tr>\n" +
                "    <td width=\"5%\">\n" +
                "        <svg width=\"55\" height=\"55\" viewBox=\"0 0 55 55\" fill=\"none\" xmlns=\"http://www.w3.org/2000/svg\">\n" +
                "            <rect width=\"55\" height=\"55\" rx=\"7\" fill=\"white\"/>\n" +
                "            <path d=\"M29.2741 14.1001C29.3505 14.7276 29.4281 15.3669 29.5045 16.0135C29.6458 17.2103 29.786 18.407 29.9209 19.6037C30.043 20.6794 30.1705 21.7476 30.2597 22.8222C30.2979 23.2639 30.317 23.7312 30.2151 24.1538C29.9973 25.0691 29.1848 25.6701 28.1663 25.6892C27.6608 25.702 27.1361 25.651 26.6496 25.5289C25.7851 25.3112 25.2987 24.7038 25.2796 23.814C25.2604 23.0781 25.3305 22.3422 25.4017 21.6064C25.5037 20.4988 25.6322 19.3924 25.7607 18.2785C25.8892 17.1327 26.0294 15.9934 26.1643 14.8487C26.1898 14.6374 26.2025 14.4197 26.2471 14.2084C26.2599 14.1447 26.3491 14.0544 26.4075 14.0544C27.3421 14.048 28.2831 14.0544 29.2178 14.0608C29.2295 14.0682 29.2422 14.0809 29.2741 14.1001Z\" fill=\"#E74425\"/>\n" +
                "            <path d=\"M23.3663 14.0139C23.7381 14.0139 24.1024 14.0203 24.4741 14.0139C24.6345 14.0139 24.7046 14.0458 24.6855 14.2252C24.4932 15.9593 24.301 17.6943 24.1098 19.4284C23.9431 20.9575 23.7774 22.4876 23.6042 24.0167C23.4895 25.0212 22.8364 25.6488 21.8189 25.7061C21.4217 25.7252 21.0191 25.7507 20.6346 25.687C19.5078 25.5075 18.8748 24.5795 19.1371 23.4539C19.3739 22.4366 19.6745 21.4385 19.9496 20.4329C20.4743 18.5385 21.0053 16.6378 21.5374 14.7434C21.7105 14.1159 21.8507 14.0076 22.5039 14.0139C22.7896 14.0139 23.0774 14.0139 23.3663 14.0139Z\" fill=\"#E74425\"/>\n" +
                "            <path d=\"M32.2514 14C32.5902 14.0127 32.9365 14.0319 33.2753 14.0446C33.6534 14.0637 33.8254 14.1922 33.9285 14.5564C34.1143 15.2031 34.3002 15.8551 34.4786 16.5017C35.0352 18.4981 35.5991 20.5018 36.1429 22.5045C36.2778 23.0035 36.4052 23.5217 36.4307 24.0335C36.469 24.7694 36.0017 25.3524 35.272 25.5754C34.5296 25.7994 33.7745 25.7548 33.0384 25.5435C32.4437 25.3704 32.1484 24.9032 32.0337 24.3404C31.9052 23.7192 31.8287 23.08 31.7586 22.4461C31.5919 21.0189 31.4326 19.5854 31.2786 18.1583C31.1437 16.9042 31.0162 15.6565 30.8941 14.4014C30.8558 14.0106 30.8622 14.0106 31.2531 14.0042C31.5855 14.0042 31.919 14.0042 32.2514 14.0042C32.2514 14.0127 32.2514 14.0064 32.2514 14Z\" fill=\"#E74425\"/>\n" +
                "            <path d=\"M20.1149 14.0698C19.7305 15.4969 19.3725 16.8731 18.9881 18.2493C18.4634 20.1564 17.893 22.0507 17.3939 23.9578C16.9457 25.6791 15.1475 26.1336 14.0207 25.506C13.2528 25.077 12.6899 24.2329 13.1891 23.1317C14.4051 20.425 15.6021 17.712 16.7991 14.9978C17.0805 14.3639 17.5287 14.0188 18.2457 14.0443C18.7767 14.0634 19.3077 14.0443 19.8399 14.0443C19.9163 14.0443 19.9928 14.057 20.1149 14.0698Z\" fill=\"#E74425\"/>\n" +
                "            <path d=\"M35.4258 14.1036C36.1746 14.1036 36.8469 14.0844 37.5192 14.1099C38.0948 14.129 38.4602 14.4943 38.6906 14.987C39.2408 16.171 39.7793 17.355 40.3103 18.5453C40.989 20.0744 41.6613 21.6046 42.3325 23.1336C42.8381 24.2794 42.3389 25.2967 41.1292 25.6099C40.2774 25.8276 39.4649 25.8021 38.7735 25.1682C38.4017 24.8231 38.2297 24.375 38.1012 23.9014C37.3524 21.1554 36.5973 18.4105 35.8421 15.6645C35.7009 15.1474 35.567 14.6419 35.4258 14.1036Z\" fill=\"#E74425\"/>\n" +
                "            <path d=\"M40.22 28.0039C40.22 27.5112 40.1117 27.3445 39.6571 27.165C38.8892 26.8581 38.115 26.5629 37.346 26.2497C37.1793 26.186 37.0773 26.1987 36.9424 26.3134C35.6626 27.4209 34.2288 27.612 32.692 26.9473C32.0972 26.6914 31.5523 26.3325 30.9767 26.0193C29.306 27.7342 26.1888 27.6577 24.4735 25.9619C24.1602 26.2178 23.8851 26.4928 23.5771 26.6914C22.7126 27.2351 21.7461 27.319 20.7605 27.2351C19.8959 27.165 19.1025 26.8836 18.4812 26.2433C18.3665 26.1212 18.2699 26.1732 18.1488 26.2242C17.4128 26.5438 16.6895 26.8709 15.9407 27.1586C15.4224 27.3572 15.3066 27.4719 15.3066 28.0421C15.3066 32.2407 15.3066 36.4382 15.313 40.6369C15.313 40.829 15.3194 41.0212 15.3385 41.206C15.3831 41.6159 15.5881 41.8208 16.0044 41.8336C16.8626 41.8527 17.7133 41.8591 18.5715 41.8654C18.5949 41.8654 18.615 41.8654 18.6352 41.8654V41.8888H23.1374V30.6861C23.1374 30.1287 23.5931 29.6731 24.1506 29.6731H31.9474C32.505 29.6731 32.9607 30.1287 32.9607 30.6861V41.8888H36.9042V41.8782C37.6211 41.8803 38.338 41.8824 39.0549 41.8856C39.9513 41.8856 40.2392 41.6297 40.2328 40.708C40.2137 36.4701 40.22 32.2396 40.22 28.0039Z\" fill=\"#E74425\"/>\n" +
                "            <path d=\"M29.7476 30.5781H26.3511C26.2937 30.5781 26.248 30.5313 26.248 30.4751C26.248 30.4177 26.2948 30.3721 26.3511 30.3721H29.7476C29.805 30.3721 29.8507 30.4188 29.8507 30.4751C29.8517 30.5313 29.805 30.5781 29.7476 30.5781Z\" fill=\"#E74425\"/>\n" +
                "        </svg>\n" +
                "    </td>\n" +
                "    <td width=\"91%\">\n" +
                "        <p style=\"margin: 0px;\"><span style=\"font-weight: bold\">Digi</span>Dokaan</p>\n" +
                "        <p style=\"margin: 0px;\">Make Your Online Store Now </p>\n" +
                "    </td>\n" +
                "    <td width=\"2%\" style=\"vertical-align: center !important;\">\n" +
                "        <img src=\"https://assets.storefront.example/badge-1.png\" height=\"40px\">\n" +
                "    </td>\n" +
                "    <td width=\"2%\" style=\"vertical-align: center !important;\">\n" +
                "        <img src=\"https://assets.storefront.example/badge-2.png\" height=\"40px\">\n" +
                "    </td>\n" +
                "</tr>" +
                "        </table>\n" +
                "        </a>\n" +
                "    </div>\n" +
                "</div>" +
                "</body>\n" +
                "</html>";

        // div is the discount in percent, 100 minus the selling price as a share of the list
        // price: getSrp "750" and getMrp "1000" give 100 - 75 = 25, shown as "25% off". Equal
        // prices give 0, which sets percentageOff and hides both the badge and the struck-through
        // price. Price text that is not a number makes parseDouble throw.
        double div = 100 - (Double.parseDouble(productsModel.getSrp()) / Double.parseDouble(productsModel.getMrp()) * 100);
        if (div == 0) {
            percentageOff = true;
        } else {
            percentageOff = false;

        }
        // %.0f rounds to a whole number in the default locale, so 33.33 becomes "33".
        String totalOrder = String.format("%.0f", div);
        String srp = productsModel.getSrp();
        String mrp = productsModel.getMrp();
        // Prices are formatted with US grouping, so "1500" prints as "1,500" and "12.5" as "12.5".
        String srp1 = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(srp));
        String mrp1 = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(mrp));

        String validMrp = "Rs." + mrp1;
        String validSrp = "Rs." + srp1;
        String productlink = webUrl + "/product/" + productsModel.getId();
        // The single list item: the product image at 210 x 210 px, then the optional badge, the
        // price line and the Buy Now link.
        String productLc = "       <li style=\"position: relative\">\n" +
                "                    <a href=\"#\">\n" +
                "                        <img src=\" " + productsModel.getUrl() +
                "\" height=\"210\" width=\"210\"\n" +
                "                             style=\"border: 1px solid gray; border-radius: 10px\">\n" +
                "                    </a>\n";
        // The overlay class places the badge absolutely in the top-right corner of the list item.
        if (!percentageOff) {
            productLc = productLc + "" +
                    "                    <div class=\"overlay\">" +
                    totalOrder +
                    "% off" +
                    "</div>\n";
        }
        productLc = productLc + "                    <p><span style=\"font-size: 22px\">" + validSrp + "</span>";


        if (!percentageOff) {
            // The list price is struck through next to the selling price only when there is a
            // discount.
            productLc = productLc + " <span style=\"text-decoration-line: line-through; font-size: 16px\">" + validMrp + "</span>";

        }
        // Buy Now links to the product's public page, the store URL followed by "/product/" and
        // the product id.
        productLc = productLc + "</p>\n" +
                "                    <br>\n" +
                "                    <a href=\"" + productlink + "\"\n" +
                "                       style=\" text-decoration: none; border-radius: 3px; padding: 10px 75px 10px 75px; color: #e74425; border: 1px solid #e74423; width: 100% !important;\">Buy\n" +
                "                        Now</a>\n" +
                "                </li>";
        // The order matters: the header opens the ul that productLc fills and the footer closes
        // it.
        String finalPdf = header + productLc + footer;


        return finalPdf;
    }

    /**
     * Opens a generated PDF through a FileProvider content URI. The authority string must match
     * the provider declared for the app and the file must lie under a path configured for it;
     * otherwise getUriForFile throws IllegalArgumentException, which is caught below and shown as
     * a toast.
     */
    public void previewPdf(Context context, File pdfFile) {

        try {

            Uri uri = FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", pdfFile);
            PackageManager packageManager = getPackageManager();
            // testIntent only probes for an activity that handles PDFs; it carries no data.
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("application/pdf");
            List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                Intent intent = new Intent();
                // The URI grants let the chosen viewer open the content URI without any wider
                // storage access.
                intent.setAction(Intent.ACTION_VIEW)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/pdf");

                startActivity(Intent.createChooser(intent, "Open Report"));

            } else {
                // no PDF viewer found, fall back to Google Drive
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .setDataAndType(uri, "application/pdf")
                        .setPackage("com.google.android.apps.docs");
                startActivity(intent);
            }
        } catch (Exception e) {
            // ActivityNotFoundException, raised when no app can take the intent, asks the user to
            // install a viewer; any other exception shows its message through the passed context.
            if (e instanceof ActivityNotFoundException) {
                Toast.makeText(this, "Download a PDF Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true only when there is an active network and it reports connected; the update()
     * adapter callbacks and the print option check it before network work.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else
            return false;
    }

    /**
     * getInstance with the application context runs before getValue; the stored "language" value,
     * an empty string when unset, picks the locale and is returned.
     */
    public String loadLanguage() {
        SharedPreferenceClass.getInstance(getApplicationContext());

        String sharedPreferenceString = SharedPreferenceClass.getValue("language", "");

        String lan = sharedPreferenceString;
        setLocale(sharedPreferenceString);
        return lan;
    }

    private void setLocale(String localeCode) {
        // The code is matched by substring in this order, so a value containing "roman" wins over
        // "ur" and "sd": "roman" gives en-PK, "ur" gives ur-PK, "sd" gives sd-PK, anything else
        // gives plain English. Locale.setDefault changes the default for the whole process, which
        // also affects later default-locale formatting such as String.format and SimpleDateFormat.
        if (localeCode.contains("roman")) {
            // Roman Urdu uses the English (Pakistan) locale
            Locale englishLocale = new Locale("en", "PK");
            Locale.setDefault(englishLocale);

            Configuration config = new Configuration();
            config.locale = englishLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics()); // Update the locale in your app's resources
        } else if (localeCode.contains("ur")) {
            // Set Urdu locale
            Locale urduLocale = new Locale("ur", "PK");
            Locale.setDefault(urduLocale);

            Configuration config = new Configuration();
            config.locale = urduLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics()); // Update the locale in your app's resources
        } else if (localeCode.contains("sd")) {
            // Set Sindhi locale
            Locale sindhiLocale = new Locale("sd", "PK");
            Locale.setDefault(sindhiLocale);

            Configuration config = new Configuration();
            config.locale = sindhiLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());// Update the locale in your app's resources
        } else {

            Locale defaultLocale = new Locale("en"); // Set default locale

            Locale.setDefault(defaultLocale);

            Configuration config = new Configuration();
            config.locale = defaultLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            // Update the locale in your app's resources
        }
    }

    /**
     * Shows a two-option dialog for one product: the galleryRv row prints the product to PDF by id
     * and the cameraRv row shares the message text. Both close the dialog after acting, and the
     * cancel button only closes it.
     */
    private void showShareDialogue(Context context, String ids, String productName, Bitmap catImges, String data,
                                   String id) {
        // custom dialog
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.share_product_dialog);
        RelativeLayout printRv = dialog.findViewById(R.id.galleryRv);
        RelativeLayout shareRv = dialog.findViewById(R.id.cameraRv);

        ImageButton cancel_btn = dialog.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        printRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Printing needs a network because createPdf fetches the product; offline, the
                // user gets a toast and the dialog still closes.
                if (isOnline()) {
                    try {
                        doPrint(id);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The dialog closes right after doPrint starts; doPrint's own progress dialog
                    // then covers the asynchronous work.
                    dialog.dismiss();
                } else {
                    Toast.makeText(Category_products.this, "Please connect to internet", Toast.LENGTH_LONG).show();

                    dialog.dismiss();
                }
            }
        });
        shareRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appInstalledOrNot("com.whatsapp");
                appInstalledOrNot("com.whatsapp.w4b");
                // The message text from the productName parameter becomes the shared text, with
                // the help line that sendToWhatsApp appends.
                sendToWhatsApp("com.whatsapp", productName, catImges, data, data);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
