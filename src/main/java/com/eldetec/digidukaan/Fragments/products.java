/*
 * Lists the shop's products page by page from the REST API (called through Retrofit) and lets the
 * user search them, share them as text or as a one-product PDF, edit them, change their status,
 * open a stock report or delete them. onResume resets to the first page and calls update(), which
 * refills a set of parallel string lists and builds a productsAdapter over them. The scroll
 * listener calls getPagination() to append later pages, but only outside search mode. Row taps
 * come back through productsItemsButtons callbacks; status changes and deletes go through
 * updateStatuspi and deleteProductApi, which both require the stored "isStockAllowes" flag. Every
 * list must grow in step, because one index addresses the same product in each.
 */
package com.eldetec.digidukaan.Fragments;

import static android.view.View.GONE;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eldetec.digidukaan.Adapters.productsAdapter;
import com.eldetec.digidukaan.AddProducts;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Category_products;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.GenericBottomSheet;
import com.eldetec.digidukaan.ProductSelection;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.ProductData;
import com.eldetec.digidukaan.Repository.Models.ProductDataSingle;
import com.eldetec.digidukaan.Repository.Models.ProductDeleteResponse;
import com.eldetec.digidukaan.Repository.Models.ProductItem;
import com.eldetec.digidukaan.Repository.Models.ProductResponseModel;
import com.eldetec.digidukaan.Repository.Models.SingleProductResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.WalletNew.CustomLinearLayoutManager;
import com.eldetec.digidukaan.bottom.StockReportBottomSheet;
import com.eldetec.digidukaan.interfaces.productsItemsButtons;
import com.eldetec.digidukaan.model.VariantsModel;
import com.eldetec.digidukaan.model.productsModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.utils.pdfPrint;
import com.facebook.shimmer.ShimmerDrawable;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;

import java.io.File;
import java.io.IOException;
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
import retrofit2.Retrofit;

/**
 * Fragment that owns the product list screen. Product data is held as parallel ArrayLists of
 * strings rather than model objects, so row i of the RecyclerView, idLists.get(i),
 * nameList.get(i), priceList.get(i) and the rest all describe the same product. Any code that adds
 * to one list must add to all of them, or indexes drift apart and taps act on the wrong product.
 */
public class products extends Fragment implements  SwipeRefreshLayout.OnRefreshListener {
    /**
     * Root view inflated in onCreateView; its window token is what the keyboard-hiding calls in
     * onResume and the cancel handler use.
     */
    View view;
    RecyclerView rcv;
    RelativeLayout noProduct;
    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back
     * into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Adapter currently attached to rcv. update() replaces it on every full load, SearchAction
     * replaces it with a filtered or full adapter, and getPagination only notifies it when it
     * already exists. The cancel handler and SearchAction both do nothing to the list while it is
     * still null.
     */
    productsAdapter adapter1;
    ImageButton cancel;
    Button btnAdd, btnAddProduct;
    TextView search;
    boolean isSentToOrderDetails = false;
    boolean isStarted = false;
    /**
     * Host activity, set in onAttach and cleared in onDetach. Network callbacks test it for null
     * before touching views or showing errors, since a response can arrive after the fragment has
     * been detached.
     */
    private Activity mActivity;
    ShimmerFrameLayout shimmerFrameLayout, shimmer_view_container;
    ShimmerDrawable drawable;
    String number1;
    /**
     * Product names, one per loaded product. SearchAction matches the query against this list, and
     * it also decides the empty-state checks in the cancel handler and in the empty-query branch
     * of SearchAction.
     */
    ArrayList<String> nameList = new ArrayList<>();
    /**
     * Stock text per product. When the server sends an empty stock string, "100" is stored
     * instead.
     */
    ArrayList<String> InventoryList = new ArrayList<>();
    /**
     * Product details per product. This list is not passed to the adapter; only the share
     * callbacks read it, to append a "Details:" line to the shared text.
     */
    ArrayList<String> detailsList = new ArrayList<>();
    List<String> ColorList = new ArrayList<>();
    /**
     * First image URL per product, or "" when the product has no images, so this list stays the
     * same length as the others.
     */
    ArrayList<String> urlList = new ArrayList<>();
    ArrayList<String> itemList1 = new ArrayList<>();
    /**
     * Product ids as strings. Every API call made for a row (status, delete, edit, stock report,
     * PDF) takes its id from here by row index.
     */
    ArrayList<String> idLists = new ArrayList<>();
    /**
     * Status string per product, handed to the adapter. updateStatuspi overwrites entries here
     * once the server accepts a status change.
     */
    ArrayList<String> status = new ArrayList<>();
    /**
     * Selling price (srp) per product; it is shown as the price in the shared text.
     */
    ArrayList<String> priceList = new ArrayList<>();
    /**
     * MRP per product, passed to the adapter as its first list.
     */
    ArrayList<String> MarketList = new ArrayList<>();
    List<String> arr = new ArrayList<>();
    /**
     * Progress dialog, created only in doPrint. Code that runs before any PDF has been made
     * dismisses it inside a try block or behind a null check, because until then the field is
     * null.
     */
    ProgressDialog progressDialog;
    /**
     * Firestore listener registration. onPause, onStop and onLowMemory each remove it and set it
     * back to null, so a second lifecycle call finds nothing left to remove.
     */
    ListenerRegistration listner;
    List<String> sizeList = new ArrayList<>();
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * "No match" view for search. It is separate from noProduct, which means the store has no
     * products at all.
     */
    RelativeLayout noproductFound;
    /**
     * True while search results are on screen. The scroll listener checks it so that reaching the
     * bottom of a filtered list does not append unfiltered pages to it.
     */
    boolean isSearchClicked = false;
    /**
     * Page numbers as reported by the server in each list response. The scroll listener requests
     * another page only while currentPage < lastPage.
     */
    int currentPage = 0;
    int lastPage = 0;
    /**
     * True from the moment a page request is sent until either of its callbacks runs, so repeated
     * scroll events at the bottom send only one request.
     */
    boolean isPageLoading = false;
    /**
     * Kept in a field so that onDestroyView can unregister the same listener instance.
     */
    ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    /**
     * Stays true until update() gets its first successful HTTP response. getPagination returns at
     * once while it is true, so scrolling before the first load cannot fetch a later page.
     */
    boolean isFirst = true;
    Date c = Calendar.getInstance().getTime();
    SimpleDateFormat df;
    String date = (df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())).format(c);


    /**
     * Caches the host activity as soon as the fragment is attached, before onCreateView and the
     * network calls need it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    /**
     * Clearing mActivity here is what lets callbacks that arrive late notice that the fragment is
     * gone.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * Factory that puts both parameters into the argument bundle, so they are still available when
     * the system recreates the fragment.
     */
    public static products newInstance(String param1, String param2) {
        products fragment = new products();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs each time the fragment comes to the front, for example after returning from AddProducts
     * or ProductSelection. It shows the shimmer placeholder, hides both empty-state views and the
     * keyboard, and reloads from page 0, so edits made elsewhere show up. Exceptions thrown by
     * update() are printed and do not stop the lifecycle call.
     */
    @Override
    public void onResume() {
        // The language is applied again before anything is shown, because the stored choice may
        // have changed while the fragment was away.
        loadLanguage();
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
        noproductFound.setVisibility(GONE);
        noProduct.setVisibility(GONE);
        // getActivity() is used directly here, so this relies on the fragment being attached,
        // which is the case during onResume.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // update() requests the page held in currentPage, so it must be reset before the call to
        // get the first page.
        currentPage = 0;
        try {
            update();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Does its work only while attached: it turns on Firestore logging and reads the stored phone
     * number through NewOTPActivity.
     */
    @Override
    public void onStart() {
        if (mActivity != null) {
            FirebaseFirestore.setLoggingEnabled(true);
            NewOTPActivity.getPREF_PhoneNumber(getActivity());
        }
        super.onStart();
    }

    /**
     * The Firestore listener is dropped while the fragment is not visible; a null check guards the
     * case where it was never registered.
     */
    @Override
    public void onPause() {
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
    public void onDestroyView() {
        // The scroll listener sits on the window's observer, so it is removed from there.
        if (scrollChangedListener != null && getActivity() != null) {
            ViewTreeObserver observer = getActivity().getWindow().getDecorView().getViewTreeObserver();
            // A ViewTreeObserver that is no longer alive throws IllegalStateException when used,
            // so removal is only tried on a live one; the field is cleared either way.
            if (observer.isAlive()) {
                observer.removeOnScrollChangedListener(scrollChangedListener);
            }
            scrollChangedListener = null;
        }
        super.onDestroyView();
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
     * Inflates the layout, finds the views, wires the add, cancel and add-product buttons, colours
     * the status bar and installs the scroll listener that drives pagination. Data is not loaded
     * here; onResume calls update() afterwards.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        loadLanguage();
        view = inflater.inflate(R.layout.fragment_products, container, false);
        btnAddProduct = view.findViewById(R.id.addProduct);
        btnAdd = view.findViewById(R.id.btnAdd);
        // The second add button only forwards to btnAddProduct, so both buttons go through the
        // same permission and connectivity checks.
        btnAdd.setOnClickListener(v -> btnAddProduct.performClick());
        search = view.findViewById(R.id.search);
        cancel = view.findViewById(R.id.cancel);



        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout);
        shimmer_view_container = view.findViewById(R.id.shimmer_view_container);
        // The shimmer starts at once and keeps animating until a load result hides it in update(),
        // getPagination or SearchAction.
        shimmerFrameLayout.startShimmer();
        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            // setStatusBarColor only has an effect when the window draws the system bar
            // backgrounds, so that flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#d13a15"));
        }
        noproductFound = view.findViewById(R.id.noproductFound);


        // Leaves search mode: clears the search text, its focus and isSearchClicked, hides the
        // keyboard and the cancel button, and attaches adapter1 to the list again. Nothing happens
        // while adapter1 is null, that is, before a first load has built an adapter.
        cancel.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noproductFound.setVisibility(GONE);
                if (adapter1 != null) {

                    search.setText(null);
                    search.clearFocus();
                    isSearchClicked = false;
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(products.this.view.getWindowToken(), 0);
                    if (adapter1 != null) {


                        cancel.setVisibility(GONE);
                        NewOTPActivity.getPREF_PhoneNumber(getActivity());
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(GONE);
                        rcv.setVisibility(View.VISIBLE);
                        rcv.setAdapter(adapter1);
                        // nameList here is the full loaded list, so the "no match" view is hidden
                        // whether or not products exist; neither branch shows it.
                        if (nameList.size() > 0) {
                            noproductFound.setVisibility(View.GONE);
                            noProduct.setVisibility(View.GONE);
                        } else if (nameList.size() == 0) {
                            noproductFound.setVisibility(GONE);
                        }
                    }
                    cancel.setVisibility(GONE);
                }

            }
        }));
        rcv = view.findViewById(R.id.rcv);
        new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The custom layout manager set here is replaced by a plain LinearLayoutManager when
        // update() or getPagination builds an adapter.
        rcv.setLayoutManager(new CustomLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // Only the "isStockAllowes" flag decides what happens. With it, and with a connection, the
        // page counter is reset and ProductSelection opens; offline shows a toast. Without it, any
        // open progress dialog is dismissed and a permission bottom sheet is shown.
        btnAddProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
                SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
                boolean stock = SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
                SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
                SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
                SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
                SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);


                if (stock) {
                    if (isOnline()) {
                        currentPage = 0;
                        // Dashboard.Minimize is set to false before every activity or chooser this
                        // fragment launches, and this launch follows the same order.
                        Dashboard.Minimize = false;
                        Intent intent = new Intent(getActivity(), ProductSelection.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        // progressDialog is null until doPrint has run once; the exception that
                        // follows is caught here.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Both callbacks of the permission sheet are empty, so closing it only
                    // dismisses the sheet.
                    GenericBottomSheet bottomSheet = new GenericBottomSheet(mActivity, "In Sufficient Permission", "Sorry you don't have this module access permission, please ask account owner to provide you permission,Thanks you. ", "", "Close", false, new WrongOtpCallBacks() {
                        @Override
                        public void retry(int count) {
                        }


                        @Override
                        public void close(int count) {
                        }
                    });

                    bottomSheet.show(getChildFragmentManager(), "genericBottomSheet");
                }
            }
        });

        // Both empty-state views start hidden; later load or search results decide which one, if
        // either, to show.
        noProduct = view.findViewById(R.id.noproduct);
        noProduct.setVisibility(View.GONE);
        noproductFound.setVisibility(View.GONE);

        rcv.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                //Check if its not search Mode then user can scrolling pagination
                if (!isSearchClicked) {
                    // canScrollVertically(1) is false once the list cannot move further down.
                    // Example: after a response with current page 1 and last page 3, reaching the
                    // bottom raises currentPage to 2 and fetches page 2; once a response reports
                    // page 3, 3 < 3 fails and no more requests are sent.
                    if (!rcv.canScrollVertically(1)) {
                        try {
                            if (currentPage < lastPage && !isPageLoading) {

                                // The counter is raised before the call because getPagination
                                // sends whatever currentPage holds; the response then replaces it
                                // with the server's value.
                                currentPage++;
                                getPagination();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    rcv.canScrollVertically(-1);
                }
            }
        });
        return view;
    }

    /**
     * Full reload of the page in currentPage. The old lists are cleared and the current adapter
     * told so, then every field except detailsList is pointed at a new empty list. The response
     * fills the fields again, builds a new adapter with its own row callbacks and attaches it. Any
     * failure ends in a toast or in showError on the host activity.
     */
    private void update() throws IOException {
        idLists.clear();

        nameList.clear();
        status.clear();
        priceList.clear();
        urlList.clear();
        InventoryList.clear();
        MarketList.clear();
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }
        noproductFound.setVisibility(GONE);
        noProduct.setVisibility(GONE);
        // From here on the fields refer to new list objects; the response below fills these and
        // passes them to the new adapter.
        idLists = new ArrayList<>();
        nameList = new ArrayList<>();
        status = new ArrayList<>();
        priceList = new ArrayList<>();
        urlList = new ArrayList<>();
        InventoryList = new ArrayList<>();
        MarketList = new ArrayList<>();
        // The request is only made while attached; if mActivity is null, the lists stay empty and
        // the shimmer keeps running.
        if (mActivity != null) {
            new ProgressDialog(mActivity);
            NewOTPActivity.getPREF_PhoneNumber(mActivity.getApplicationContext());
            Dashboard.getPREF_FirstProduct(mActivity.getApplicationContext());
            Retrofit retrofit = RetrofitClient.getClient();
            ApiService apiService = retrofit.create(ApiService.class);
            // Token stored under "dokaanToken", or "" when missing. Every API call in this class
            // sends it.
            String token = SharedPreferenceClass.getValue("dokaanToken", "");
            Call<ProductResponseModel> call = apiService.getProducts(token, currentPage);

            call.enqueue(new Callback<ProductResponseModel>() {
                @Override
                public void onResponse(Call<ProductResponseModel> call, Response<ProductResponseModel> response) {

                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());

                    // Success is checked on three levels: the HTTP status, the ApiResponse
                    // wrapper, and the code 200 inside the body. Each level has its own failure
                    // path.
                    if (response.isSuccessful()) {
                        // The first successful HTTP response enables pagination, even if the body
                        // later turns out to hold an error code.
                        isFirst = false;
                        // Lists are emptied again when the response arrives, so only this
                        // response's products remain, whatever was appended after the request was
                        // sent.
                        idLists.clear();

                        nameList.clear();
                        detailsList.clear();
                        status.clear();
                        priceList.clear();
                        urlList.clear();
                        InventoryList.clear();
                        MarketList.clear();
                        ProductResponseModel loginResponse = response.body();
                        ApiResponse<ProductResponseModel> apiResponse = new ApiResponse<>(loginResponse);

                        if (mActivity != null) {
                            if (apiResponse.isSuccessful()) {
                                ProductResponseModel result = apiResponse.getData();
                                if (result.getCode() == 200) {
                                    ProductData data = result.getData();

                                    // The server's page numbers replace the local ones; the scroll
                                    // listener compares them to decide whether another page
                                    // exists.
                                    currentPage = data.getCurrentPage();
                                    lastPage = data.getLastPage();

                                    int size = data.getProductList().size();
                                    // An empty page shows the noProduct view, hides the shimmer
                                    // and shows a "No Product found" toast instead of building an
                                    // adapter.
                                    if (size > 0) {

                                        for (int i = 0; i < size; i++) {

                                            ProductItem productItem = data.getProductList().get(i);
                                            idLists.add(String.valueOf(productItem.getProductId()));
                                            nameList.add(String.valueOf(productItem.getProductName()));
                                            detailsList.add(String.valueOf(productItem.getDetails()));
                                            MarketList.add(String.valueOf(productItem.getMrp()));
                                            priceList.add(String.valueOf(productItem.getSrp()));
                                            status.add(String.valueOf(productItem.getStatus()));
                                            // Example: a product whose stock string is "" is
                                            // listed with stock "100"; a stock of "7" is kept as
                                            // "7".
                                            if (productItem.getStock().isEmpty()) {
                                                InventoryList.add("100");
                                            } else {
                                                InventoryList.add(String.valueOf(productItem.getStock()));
                                            }
                                            try {
                                                // Only the first image URL is listed. A product with
                                                // no images throws here, the error is printed and an
                                                // empty URL is added for that product.
                                                urlList.add(String.valueOf(productItem.getUrls().get(0)));

                                            } catch (Exception e) {
                                                urlList.add("");
                                                e.printStackTrace();
                                            }
                                            // The adapter is built only once, on the last product
                                            // of the page, so it is created after every list holds
                                            // the whole page.
                                            if (i == size - 1) {


                                                LinearLayoutManager linearLayoutManager
                                                        = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                                rcv.setLayoutManager(linearLayoutManager);
                                                // The adapter is given the list fields themselves,
                                                // and the callbacks below read the same fields by
                                                // row index, so a row index from the adapter must
                                                // match positions in these lists.
                                                adapter1
                                                        = new productsAdapter(MarketList,
                                                        idLists,
                                                        nameList,
                                                        priceList,
                                                        urlList,
                                                        status,
                                                        getActivity(),
                                                        InventoryList, new productsItemsButtons() {
                                                    @Override
                                                    public void shareProduct(String position, Bitmap bitmap) {
                                                        int pos = Integer.parseInt(position);
                                                        String item_name = nameList.get(pos);
                                                        String item_price = priceList.get(pos);
                                                        String docId = idLists.get(pos);
                                                        String details = detailsList.get(pos);
                                                        String productLink = Dashboard.getPREF_Url(mActivity) + "/product/" + docId;
                                                        String url = urlList.get(pos);
                                                        NewOTPActivity.getPREF_PhoneNumber(mActivity);

                                                        String shareBody = "Item name: " + item_name + "\nPrice : Rs." + item_price + "\nPlace your order here\n" + productLink + "\n" + ((details != null && details.length() > 0) ? "Details: " + details : "");
                                                        // The product id is passed twice; the last parameter
                                                        // is the one the dialog uses when building the PDF.
                                                        showShareDialogue(mActivity, docId, shareBody, bitmap, details, docId);
                                                    }

                                                    @Override
                                                    public void itemCLick(int i) {
                                                        if (isOnline()) {
                                                            String docId = idLists.get(i);

                                                            Intent intent = new Intent(getActivity(), Category_products.class);
                                                            intent.putExtra("id", docId);
                                                            startActivity(intent);
                                                        }
                                                    }

                                                    @Override
                                                    public void editProduct(int position) {
                                                        SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
                                                        SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
                                                        boolean stock = SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
                                                        SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
                                                        SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
                                                        SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
                                                        SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);

                                                        if (stock) {
                                                            if (isOnline()) {
                                                                Intent intent = new Intent(getActivity(), AddProducts.class);
                                                                intent.putExtra("id", idLists.get(position));
                                                                startActivity(intent);


                                                            }
                                                        } else {
                                                            try {
                                                                if (progressDialog.isShowing()) {
                                                                    progressDialog.dismiss();
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            GenericBottomSheet bottomSheet = new GenericBottomSheet(mActivity, "In Sufficient Permission", "Sorry you don't have this module access permission, please ask account owner to provide you permission,Thanks you. ", "", "Close", false, new WrongOtpCallBacks() {
                                                                @Override
                                                                public void retry(int count) {

                                                                }

                                                                @Override
                                                                public void close(int count) {

                                                                }
                                                            });

                                                            bottomSheet.show(getChildFragmentManager(), "genericBottomSheet");
                                                        }

                                                    }

                                                    @Override
                                                    public void updateStatus(int i, String status1) {
                                                        // Offline, the status toggle sends nothing and no
                                                        // message is shown.
                                                        if (isOnline()) {
                                                            String userName = nameList.get(i);
                                                            String docId = idLists.get(i).toString();
                                                            Map<String, Object> userDetail = new HashMap<>();
                                                            userDetail.put("status", status1);
                                                            // The local status is not set here. updateStatuspi
                                                            // sets it, for every row with the same id, once the
                                                            // server accepts the change.
                                                            updateStatuspi(docId, status1);
                                                        }
                                                    }

                                                    @Override
                                                    public void stock(String i) {
                                                        int pos = 0;
                                                        try {
                                                            pos = Integer.parseInt(i);
                                                        } catch (NumberFormatException e) {
                                                            e.printStackTrace();
                                                        }
                                                        String docId = idLists.get(pos);
                                                        showStockBottomSheet(docId);
                                                    }

                                                    @Override
                                                    public void deleteProduct(String i) {
                                                        if (isOnline()) {
                                                            String docId = i;
                                                            try {
                                                                int pos = Integer.parseInt(i);
                                                                docId = idLists.get(pos);
                                                            } catch (NumberFormatException e) {
                                                                e.printStackTrace();
                                                            }
                                                            deleteProductApi(docId);

                                                        }
                                                    }
                                                });

                                                // Once the adapter exists, the placeholder stops and
                                                // the list is shown.
                                                shimmerFrameLayout.stopShimmer();
                                                shimmerFrameLayout.setVisibility(GONE);
                                                rcv.setVisibility(View.VISIBLE);
                                                rcv.setAdapter(adapter1);
                                                if (idLists.size() > 0) {
                                                    noProduct.setVisibility(GONE);

                                                } else {
                                                    noProduct.setVisibility(View.VISIBLE);

                                                }
                                            }
                                        }
                                    } else {
                                        // Reached when the server returns code 200 with an empty
                                        // page.
                                        noProduct.setVisibility(View.VISIBLE);
                                        shimmerFrameLayout.setVisibility(GONE);
                                        try {
                                            Toast.makeText(mActivity, "No Product found ", Toast.LENGTH_LONG).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {

                                    Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                    // A 401 body code asks the host activity, cast to ParentClass,
                                    // to refresh the token; the cast and call sit in a try block,
                                    // so a failure is only printed. The toast is shown for every
                                    // non-200 code.
                                    if (result.getCode() == 401) {
                                        try {
                                            ((ParentClass) mActivity).refreshToken(mActivity);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            } else {
                                ((ParentClass) mActivity).showError(mActivity, "");
                            }
                        }


                    } else {
                        // Non-2xx HTTP status: any progress dialog is dismissed and the host
                        // activity shows its generic error.
                        try {
                            if (mActivity != null) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((ParentClass) mActivity).showError(mActivity, "");
                        response.code();

                    }
                }

                @Override
                public void onFailure(Call<ProductResponseModel> call, Throwable t) {
                    try {
                        ((ParentClass) mActivity).showError(mActivity, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


        }
    }


    /**
     * Appends the page in currentPage to the existing lists. It returns at once until update() has
     * had a successful response. A page adds one entry to each list per product and then notifies
     * adapter1, or builds the adapter if none exists yet. Errors are handled the same way as in
     * update().
     */
    private void getPagination() throws IOException {

        if (isFirst) {
            return;
        }
        if (mActivity != null) {
            Retrofit retrofit = RetrofitClient.getClient();
            ApiService apiService = retrofit.create(ApiService.class);
            String token = SharedPreferenceClass.getValue("dokaanToken", "");

            Call<ProductResponseModel> call = apiService.getProducts(token, currentPage);
            // The flag is set just before the request is queued and cleared first thing in both
            // callbacks, so exactly one page request can be in flight.
            isPageLoading = true;

            call.enqueue(new Callback<ProductResponseModel>() {
                @Override
                public void onResponse(Call<ProductResponseModel> call, Response<ProductResponseModel> response) {

                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());

                    // Cleared before any checks, so every response, good or bad, re-enables
                    // loading the next page.
                    isPageLoading = false;
                    if (response.isSuccessful()) {
                        ProductResponseModel loginResponse = response.body();
                        ApiResponse<ProductResponseModel> apiResponse = new ApiResponse<>(loginResponse);

                        if (apiResponse.isSuccessful()) {
                            ProductResponseModel result = apiResponse.getData();
                            if (result.getCode() == 200) {
                                ProductData data = result.getData();

                                int size = data.getProductList().size();
                                currentPage = data.getCurrentPage();
                                lastPage = data.getLastPage();
                                if (size > 0) {

                                    // Unlike update(), nothing is cleared; products are added
                                    // after those already loaded, keeping all lists the same
                                    // length.
                                    for (int i = 0; i < size; i++) {

                                        ProductItem productItem = data.getProductList().get(i);
                                        idLists.add(String.valueOf(productItem.getProductId()));
                                        nameList.add(String.valueOf(productItem.getProductName()));
                                        detailsList.add(String.valueOf(productItem.getDetails()));
                                        MarketList.add(String.valueOf(productItem.getMrp()));
                                        priceList.add(String.valueOf(productItem.getSrp()));
                                        status.add(String.valueOf(productItem.getStatus()));
                                        if (productItem.getStock().isEmpty()) {
                                            InventoryList.add("100");
                                        } else {
                                            InventoryList.add(String.valueOf(productItem.getStock()));
                                        }
                                        try {
                                            urlList.add(String.valueOf(productItem.getUrls().get(0)));

                                        } catch (Exception e) {
                                            urlList.add("");
                                            e.printStackTrace();
                                        }
                                        if (i == size - 1) {


                                            // The existing adapter is only notified. It sees the
                                            // new rows as long as it still holds these same list
                                            // objects, which is the case when update() built it.
                                            if (adapter1 != null) {
                                                adapter1.notifyDataSetChanged();

                                            } else {
                                                LinearLayoutManager linearLayoutManager
                                                        = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                                rcv.setLayoutManager(linearLayoutManager);
                                                adapter1
                                                        = new productsAdapter(MarketList,
                                                        idLists,
                                                        nameList,
                                                        priceList,
                                                        urlList,
                                                        status,
                                                        getActivity(),
                                                        InventoryList, new productsItemsButtons() {
                                                    @Override
                                                    public void shareProduct(String position, Bitmap bitmap) {
                                                        int pos = Integer.parseInt(position);
                                                        String item_name = nameList.get(pos);
                                                        String item_price = priceList.get(pos);
                                                        String docId = idLists.get(pos);
                                                        String details = detailsList.get(pos);
                                                        String productLink = Dashboard.getPREF_Url(mActivity) + "/product/" + docId;
                                                        String url = urlList.get(pos);
                                                        NewOTPActivity.getPREF_PhoneNumber(mActivity);

                                                        String shareBody = "Item name: " + item_name + "\nPrice : Rs." + item_price + "\nPlace your order here\n" + productLink + "\n" + ((details != null && details.length() > 0) ? "Details: " + details : "");
                                                        // Rows from an adapter built here share the text
                                                        // directly through the chooser, without the
                                                        // PDF-or-text dialog that update()'s adapter shows.
                                                        sendToWhatsApp("com.whatsapp", shareBody, bitmap, details, docId);
                                                    }

                                                    @Override
                                                    public void itemCLick(int i) {
                                                        if (isOnline()) {
                                                            String docId = idLists.get(i);
                                                            Intent intent = new Intent(getActivity(), Category_products.class);
                                                            intent.putExtra("id", docId);
                                                            startActivity(intent);
                                                        }
                                                    }

                                                    @Override
                                                    public void editProduct(int position) {
                                                        SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
                                                        SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
                                                        boolean stock = SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
                                                        SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
                                                        SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
                                                        SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
                                                        SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);

                                                        if (stock) {
                                                            if (isOnline()) {
                                                                Intent intent = new Intent(getActivity(), AddProducts.class);
                                                                intent.putExtra("id", idLists.get(position));
                                                                startActivity(intent);


                                                            }
                                                        } else {
                                                            try {
                                                                if (progressDialog.isShowing()) {
                                                                    progressDialog.dismiss();
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            GenericBottomSheet bottomSheet = new GenericBottomSheet(mActivity, "In Sufficient Permission", "Sorry you don't have this module access permission, please ask account owner to provide you permission,Thanks you. ", "", "Close", false, new WrongOtpCallBacks() {
                                                                @Override
                                                                public void retry(int count) {

                                                                }

                                                                @Override
                                                                public void close(int count) {

                                                                }
                                                            });

                                                            bottomSheet.show(getChildFragmentManager(), "genericBottomSheet");
                                                        }

                                                    }

                                                    @Override
                                                    public void updateStatus(int i, String status1) {
                                                        if (isOnline()) {
                                                            String userName = nameList.get(i);
                                                            String docId = idLists.get(i).toString();
                                                            Map<String, Object> userDetail = new HashMap<>();
                                                            userDetail.put("status", status1);
                                                            updateStatuspi(docId, status1);
                                                        }
                                                    }

                                                    @Override
                                                    public void stock(String i) {
                                                        int pos = 0;
                                                        try {
                                                            pos = Integer.parseInt(i);
                                                        } catch (NumberFormatException e) {
                                                            e.printStackTrace();
                                                        }
                                                        String docId = idLists.get(pos);
                                                        showStockBottomSheet(docId);
                                                    }

                                                    @Override
                                                    public void deleteProduct(String i) {
                                                        if (isOnline()) {
                                                            // Here the argument is treated only as a row index,
                                                            // unlike the id fallback in update()'s delete
                                                            // callback.
                                                            String docId = idLists.get(Integer.parseInt(i));
                                                            deleteProductApi(docId);
                                                        }
                                                    }
                                                });

                                                shimmerFrameLayout.stopShimmer();
                                                shimmerFrameLayout.setVisibility(GONE);
                                                rcv.setVisibility(View.VISIBLE);
                                                rcv.setAdapter(adapter1);
                                                if (idLists.size() > 0) {
                                                    noProduct.setVisibility(GONE);

                                                } else {
                                                    noProduct.setVisibility(View.VISIBLE);

                                                }
                                            }
                                        }
                                    }

                                } else {
                                    // An empty later page shows a toast and leaves the list as it
                                    // was.
                                    Toast.makeText(mActivity, "No Product found ", Toast.LENGTH_LONG).show();
                                }
                            } else {

                                Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                if (result.getCode() == 401) {
                                    try {
                                        ((ParentClass) mActivity).refreshToken(mActivity);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        } else {
                            ((ParentClass) mActivity).showError(mActivity, "");
                        }
                    } else {
                        // Unlike the other dismiss calls, this one uses a null check instead of
                        // catching the exception.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (mActivity != null) {
                            ((ParentClass) mActivity).showError(mActivity, "");
                        }
                        // The HTTP code is read here but nothing is done with it.
                        response.code();
                    }
                }

                @Override
                public void onFailure(Call<ProductResponseModel> call, Throwable t) {
                    isPageLoading = false;
                    if (mActivity != null) {
                        ((ParentClass) mActivity).showError(mActivity, "");
                    }
                }
            });


        }
    }

    /**
     * Sends a status change for one product id. It requires the "isStockAllowes" flag; otherwise
     * the permission sheet is shown and nothing is sent. Only an HTTP success changes local state,
     * and a non-2xx response is ignored silently. Callers have already checked the connection.
     */
    private void updateStatuspi(String docId, String s) {
        SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
        SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
        boolean stock = SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
        SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
        SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
        SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
        SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);


        if (stock) {
            Retrofit retrofit = RetrofitClient.getClient();
            ApiService apiService = retrofit.create(ApiService.class);
            String token = SharedPreferenceClass.getValue("dokaanToken", "");
            Call<ResponseBody> call = apiService.updateProductStatus(token, docId, s);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());

                    if (response.isSuccessful()) {
                        try {
                            // With no rows loaded there is nothing to update.
                            if (idLists.size() > 0 && status.size() > 0) {
                                try {
                                    // Every row with a matching id gets the new status. Example:
                                    // ids ["5","9","5"], docId "5", s "0" set status entries 0 and
                                    // 2 to "0" and leave entry 1 unchanged.
                                    for (int i = 0; i < idLists.size(); i++) {
                                        if (idLists.get(i).equals(docId)) {
                                            status.set(i, s);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ((ParentClass) mActivity).showError(mActivity, "");
                }
            });
        } else {
            GenericBottomSheet bottomSheet = new GenericBottomSheet(mActivity, "In Sufficient Permission", "Sorry you don't have this module access permission, please ask account owner to provide you permission,Thanks you. ", "", "Close", false, new WrongOtpCallBacks() {
                @Override
                public void retry(int count) {

                }

                @Override
                public void close(int count) {

                }
            });
            bottomSheet.show(getChildFragmentManager(), "genericBottomSheet");
        }

    }

    /**
     * Deletes a product on the server, gated by the same "isStockAllowes" flag as status changes.
     * On HTTP success the whole list is reloaded from the first page, so the deleted row
     * disappears along with any search filter. A non-2xx response is ignored silently, and a
     * network failure shows the host's generic error.
     */
    private void deleteProductApi(String id) {


        SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
        SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
        boolean stock = SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
        SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
        SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
        SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
        SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);


        if (stock) {
            Retrofit retrofit = RetrofitClient.getClient();
            ApiService apiService = retrofit.create(ApiService.class);
            String token = SharedPreferenceClass.getValue("dokaanToken", "");

            Call<ProductDeleteResponse> call = apiService.deleteProduct(token, id);

            call.enqueue(new Callback<ProductDeleteResponse>() {
                @Override
                public void onResponse(Call<ProductDeleteResponse> call, Response<ProductDeleteResponse> response) {
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());
                    if (response.isSuccessful()) {
                        try {
                            // On success the list is reloaded through update(), starting again
                            // from the first page.
                            currentPage = 0;
                            update();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<ProductDeleteResponse> call, Throwable t) {
                    ((ParentClass) mActivity).showError(mActivity, "");
                }
            });

        } else {
            GenericBottomSheet bottomSheet = new GenericBottomSheet(mActivity, "In Sufficient Permission", "Sorry you don't have this module access permission, please ask account owner to provide you permission,Thanks you. ", "", "Close", false, new WrongOtpCallBacks() {
                @Override
                public void retry(int count) {

                }

                @Override
                public void close(int count) {

                }
            });
            bottomSheet.show(getChildFragmentManager(), "genericBottomSheet");
        }

    }

    /**
     * Online means there is an active network that reports itself connected; with no active
     * network at all, the result is false. mActivity is used directly, so this must only be called
     * while attached.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    @Override
    public void onRefresh() {
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; that case
     * is printed and reported as false.
     */
    public boolean appInstalledOrNot(String uri) {
        PackageManager pm = mActivity.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Shares the text through the system chooser. The message is url followed by a contact line
     * built from the stored phone number, with its first two characters replaced by "0". Example:
     * a stored "12345" becomes "0345". The other parameters do not affect the message.
     */
    private void sendToWhatsApp(String name, String url, Bitmap urlBitmap, String details, String docId) {
        String number = NewOTPActivity.getPREF_PhoneNumber(getActivity());
        number = "0" + number.substring(2);
        String text = url + "" + "\nContact us on " + number + " if you need any help with ordering online. Thank you.";
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The subject and the text carry the same message, so receivers that read only the subject
        // still get it.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, text);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        Dashboard.Minimize = false;
        startActivity(Intent.createChooser(sendIntent, "choose"));
    }


    /**
     * Public way to leave search mode: clears the flag and then runs the cancel button's click
     * handler, which restores the list and hides the keyboard.
     */
    public void searchCancelButton() {
        isSearchClicked = false;
        cancel.performClick();
    }

    /**
     * Filters the loaded products by name. A non-empty query builds filtered local lists and a new
     * adapter over them, with callbacks that read those local lists. An empty or null query builds
     * an adapter over the full field lists again. Search mode is switched on at the start, before
     * the query is checked, and the whole method is wrapped so that any exception is only printed.
     */
    public void SearchAction(String s) {
        isSearchClicked = true;
        try {
            if (s != null && s.length() > 0) {
                // With a query but no adapter yet, that is, before a first load, nothing is
                // filtered.
                if (adapter1 != null) {
                    cancel.setVisibility(View.VISIBLE);
                    // These locals shadow the fields by name; in the loop, this.<list> reads the
                    // full loaded data and the plain name writes the filtered copy.
                    ArrayList<String> detailsList = new ArrayList<>();
                    ArrayList<String> nameList = new ArrayList<>();
                    ArrayList<String> InventoryList = new ArrayList<>();
                    ArrayList<String> status = new ArrayList<>();
                    ArrayList<String> urlList = new ArrayList<>();
                    ArrayList<String> priceList = new ArrayList<>();
                    ArrayList<String> idLists = new ArrayList<>();
                    ArrayList<String> MarketList = new ArrayList<>();
                    // filter the loaded products into the local lists above
                    for (int j = 0; j < this.nameList.size(); j++) {
                        // The match ignores case and can occur anywhere in the name. Example: the
                        // query "TEA" matches "Green tea" but not "Coffee". Because the fields
                        // keep the full data, every new query filters all loaded products, not the
                        // previous result.
                        if (this.nameList.get(j).toLowerCase().contains(s.toString().toLowerCase())) {
                            nameList.add(this.nameList.get(j));
                            detailsList.add(this.detailsList.get(j));
                            InventoryList.add(this.InventoryList.get(j));
                            status.add(this.status.get(j));
                            try {
                                urlList.add(this.urlList.get(j));

                            } catch (Exception e) {
                                urlList.add("");
                                e.printStackTrace();
                            }
                            priceList.add(this.priceList.get(j));
                            idLists.add(this.idLists.get(j));
                            MarketList.add(this.MarketList.get(j));
                        }
                        // The adapter is built once, at the last index, after every match has been
                        // collected. When no products are loaded, the loop never runs and the
                        // screen stays as it was.
                        if (j == this.nameList.size() - 1) {
                            NewOTPActivity.getPREF_PhoneNumber(getActivity());

                            // An empty result shows the "no match" view and hides the shimmer, but
                            // a new, empty adapter is still attached.
                            if (nameList.size() > 0) {
                                noproductFound.setVisibility(View.GONE);
                            } else {
                                noproductFound.setVisibility(View.VISIBLE);
                                shimmerFrameLayout.setVisibility(GONE);
                            }

                            // From here adapter1 is the filtered adapter, so the pagination code
                            // in getPagination would notify this one and not a full-list adapter.
                            adapter1 = new productsAdapter(MarketList,
                                    idLists,
                                    nameList,
                                    priceList,
                                    urlList,
                                    status,
                                    getActivity(),
                                    InventoryList,
                                    new productsItemsButtons() {
                                        @Override
                                        public void shareProduct(String position, Bitmap bitmap) {

                                            try {
                                                int pos = Integer.parseInt(position);
                                                String item_name = nameList.get(pos);
                                                String item_price = priceList.get(pos);
                                                String docId = idLists.get(pos);
                                                String productLink = Dashboard.getPREF_Url(mActivity) + "/product/" + docId;
                                                String url = urlList.get(pos);
                                                String details = detailsList.get(pos);
                                                NewOTPActivity.getPREF_PhoneNumber(mActivity);

                                                String shareBody = "Item name: " + item_name + "\nPrice : Rs." + item_price + "\nPlace your order here\n" + productLink + "\n" + ((details != null && details.length() > 0) ? "Details: " + details : "");
                                                showShareDialogue(mActivity, docId, shareBody, bitmap, details, docId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void itemCLick(int i) {

                                        }

                                        @Override
                                        public void editProduct(int position) {
                                            mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                                            SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
                                            SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
                                            boolean stock = SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
                                            SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
                                            SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
                                            SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
                                            SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);

                                            // Same permission rule as the other edit callbacks:
                                            // the "isStockAllowes" flag plus a connection opens
                                            // AddProducts for the filtered row's id.
                                            if (stock) {
                                                if (isOnline()) {
                                                    try {
                                                        Dashboard.Minimize = false;
                                                        Intent intent = new Intent(getActivity(), AddProducts.class);
                                                        intent.putExtra("id", idLists.get(position));
                                                        startActivity(intent);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                try {
                                                    if (progressDialog.isShowing()) {
                                                        progressDialog.dismiss();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                GenericBottomSheet bottomSheet = new GenericBottomSheet(mActivity, "In Sufficient Permission", "Sorry you don't have this module access permission, please ask account owner to provide you permission,Thanks you. ", "", "Close", false, new WrongOtpCallBacks() {
                                                    @Override
                                                    public void retry(int count) {

                                                    }

                                                    @Override
                                                    public void close(int count) {

                                                    }
                                                });

                                                bottomSheet.show(getChildFragmentManager(), "genericBottomSheet");
                                            }
                                        }

                                        @Override
                                        public void updateStatus(int i, String status1) {
                                            try {
                                                ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                                                // A toast appears only when no ConnectivityManager
                                                // is available. When one exists but the device is
                                                // offline, nothing happens.
                                                if (cm != null) {
                                                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                                    if (activeNetwork != null && activeNetwork.isConnected()) {
                                                        String userName = products.this.nameList.get(i);
                                                        String docId = idLists.get(i).toString();
                                                        Map<String, Object> userDetail = new HashMap<>();
                                                        userDetail.put("status", status1);
                                                        status.set(i, status1);
                                                        updateStatuspi(docId, status1);
                                                    }
                                                } else {
                                                    if (mActivity != null) {
                                                        Toast.makeText(mActivity, getResources().getString(R.string.Int), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void stock(String i) {
                                            int pos = 0;
                                            try {
                                                pos = Integer.parseInt(i);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                            // The index is looked up in the filtered id list; a
                                            // value that is not a number falls back to the first
                                            // filtered row.
                                            String docId = idLists.get(pos);
                                            showStockBottomSheet(docId);
                                        }

                                        @Override
                                        public void deleteProduct(String i) {
                                            try {
                                                ConnectivityManager cm =
                                                        (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                                                if (cm != null) {
                                                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                                    if (activeNetwork != null && activeNetwork.isConnected()) {
                                                        String docId = idLists.get(Integer.parseInt(i));
                                                        Map<String, Object> userDetail = new HashMap<>();
                                                        userDetail.put("status", "2");
                                                        userDetail.put("categories", "deletedproduct");

                                                        deleteProductApi(docId);
                                                    }
                                                } else {
                                                    if (mActivity != null) {
                                                        Toast.makeText(mActivity, getResources().getString(R.string.Int), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                            rcv.setVisibility(View.VISIBLE);
                            rcv.setAdapter(adapter1);
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(GONE);
                        }

                    }
                }
            } else {

                // Empty query: a full-list adapter is built even when adapter1 was null, so this
                // branch can run before any load.
                cancel.setVisibility(GONE);
                NewOTPActivity.getPREF_PhoneNumber(getActivity());
                adapter1 = new productsAdapter(MarketList,
                        idLists,
                        nameList,
                        priceList,
                        urlList,
                        status,
                        getActivity(),
                        InventoryList,
                        new productsItemsButtons() {
                            @Override
                            public void shareProduct(String position, Bitmap bitmap) {
                                try {
                                    int pos = Integer.parseInt(position);
                                    String item_name = nameList.get(pos);
                                    String item_price = priceList.get(pos);
                                    String docId = idLists.get(pos);
                                    String productLink = Dashboard.getPREF_Url(mActivity) + "/product/" + docId;
                                    String url = urlList.get(pos);
                                    String details = detailsList.get(pos);
                                    NewOTPActivity.getPREF_PhoneNumber(mActivity);

                                    String shareBody = "Item name: " + item_name + "\nPrice : Rs." + item_price + "\nPlace your order here\n" + productLink + "\n" + ((details != null && details.length() > 0) ? "Details: " + details : "");
                                    showShareDialogue(mActivity, docId, shareBody, bitmap, details, docId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void editProduct(int position) {
                                try {
                                    SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
                                    SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
                                    boolean stock = SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
                                    SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
                                    SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
                                    SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
                                    SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);

                                    // Edit requires the flag and a connection, as in every other
                                    // edit path; here the connection check is written out instead
                                    // of calling isOnline().
                                    if (stock) {
                                        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                                        if (cm != null) {
                                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                            if (activeNetwork != null && activeNetwork.isConnected()) {
                                                Intent intent = new Intent(getActivity(), AddProducts.class);
                                                intent.putExtra("id", idLists.get(position));
                                                Dashboard.Minimize = false;
                                                startActivity(intent);

                                            }
                                        } else {
                                            if (mActivity != null) {
                                                Toast.makeText(mActivity, getResources().getString(R.string.Int), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else {
                                        try {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        GenericBottomSheet bottomSheet = new GenericBottomSheet(mActivity, "In Sufficient Permission", "Sorry you don't have this module access permission, please ask account owner to provide you permission,Thanks you. ", "", "Close", false, new WrongOtpCallBacks() {
                                            @Override
                                            public void retry(int count) {

                                            }

                                            @Override
                                            public void close(int count) {

                                            }
                                        });

                                        bottomSheet.show(getChildFragmentManager(), "genericBottomSheet");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void itemCLick(int i) {

                            }

                            @Override
                            public void updateStatus(int i, String s1) {
                                try {
                                    ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                                    if (cm != null) {
                                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                        if (activeNetwork != null && activeNetwork.isConnected()) {
                                            String userName = nameList.get(i);
                                            String docId = idLists.get(i).toString();
                                            Map<String, Object> userDetail = new HashMap<>();
                                            userDetail.put("status", s1);
                                            updateStatuspi(docId, s1);
                                        }
                                    } else {
                                        if (mActivity != null) {
                                            Toast.makeText(mActivity, getResources().getString(R.string.Int), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void stock(String i) {
                                int pos = 0;
                                try {
                                    pos = Integer.parseInt(i);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                String docId = idLists.get(pos);
                                showStockBottomSheet(docId);
                            }

                            @Override
                            public void deleteProduct(String i) {
                                try {

                                    ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                                    if (cm != null) {
                                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                        if (activeNetwork != null && activeNetwork.isConnected()) {

                                            String docId = idLists.get(Integer.parseInt(i));
                                            Map<String, Object> userDetail = new HashMap<>();
                                            userDetail.put("status", "deleted");
                                            userDetail.put("categories", "0");

                                            deleteProductApi(docId);
                                        }
                                    } else {
                                        if (mActivity != null) {
                                            Toast.makeText(mActivity, getResources().getString(R.string.Int), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(GONE);
                rcv.setVisibility(View.VISIBLE);
                rcv.setAdapter(adapter1);
                if (nameList.size() > 0) {
                    noproductFound.setVisibility(View.GONE);
                    noProduct.setVisibility(View.GONE);
                } else {
                    shimmerFrameLayout.setVisibility(View.GONE);
                    // When the store has no products and noProduct is already on screen, the "no
                    // match" view is not shown on top of it.
                    if (noProduct.getVisibility() != View.VISIBLE) {
                        noproductFound.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the stock report sheet for one product id in the fragment's child manager.
     */
    private void showStockBottomSheet(String docId) {
        StockReportBottomSheet bottomSheet = new StockReportBottomSheet(mActivity, docId);
        bottomSheet.show(getChildFragmentManager(), "StockReportBottomSheet");
    }

    /**
     * Two-option share dialog, shown only while attached. The first option builds a PDF of the
     * product (online only) through doPrint with docId1; the second sends shareBody as text
     * through the five-argument sendToWhatsApp. The cancel button and both options dismiss the
     * dialog.
     */
    private void showShareDialogue(Context context, String docId, String shareBody, Bitmap bitmap, String details, String docId1) {
        if (mActivity != null) {
            Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.share_product_dialog);
            RelativeLayout galleryRv = dialog.findViewById(R.id.galleryRv);
            RelativeLayout cameraRv = dialog.findViewById(R.id.cameraRv);
            ImageButton cancel_btn = dialog.findViewById(R.id.cancel_btn);
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            galleryRv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isOnline()) {
                        try {
                            // doPrint shows the progress dialog and starts the chain createPdf,
                            // then WebView load, then createPrintJob, then previewPdf; the share
                            // dialog closes right after the chain starts.
                            doPrint(docId1);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    } else {
                        Toast.makeText(mActivity, "Please connect to internet", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }

                }
            });
            cameraRv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    appInstalledOrNot("com.whatsapp");
                    appInstalledOrNot("com.whatsapp.w4b");
                    sendToWhatsApp("com.whatsapp", shareBody, bitmap, details, details);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Model for the single product being turned into a PDF; createPdf replaces it each time and
     * createPdfString reads it.
     */
    productsModel productsModel;

    ArrayList<productsModel> productsModelArrayList = new ArrayList<>();
    /**
     * HTML of the last PDF built by createPdfString.
     */
    String pdfString;
    /**
     * True when the selling price equals the MRP; the PDF then shows neither the discount badge
     * nor the crossed-out MRP.
     */
    boolean percentageOff;

    /**
     * Starts a PDF export for one product. The progress dialog cannot be dismissed by tapping
     * outside, and its Cancel button sets isPdfCancelled so that previewPdf skips opening the
     * file. The flag is reset to false before createPdf, so the cancel of an earlier export does
     * not block this one.
     */
    private void doPrint(String docId) throws ParseException {
        progressDialog = new ProgressDialog(mActivity);

        progressDialog.setTitle(getResources().getString(R.string.please_wait__));
        progressDialog.setMessage(getResources().getString(R.string.it_usually_takes));
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel1),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog and sets the flag; the request and print
                        // job already started keep running.
                        progressDialog.dismiss();
                        isPdfCancelled = true;
                    }
                });
        progressDialog.setCancelable(false);
        progressDialog.show();
        isPdfCancelled = false;
        createPdf(docId);
    }

    /**
     * Prints the loaded WebView to an A4 PDF with no margins and a 600 dpi resolution, in the
     * app's external Documents directory, through pdfPrint. The preview is opened from a delayed
     * task, and every path, success or failure, dismisses the progress dialog.
     */
    private void createPrintJob(WebView view) {
        try {
            String jobName = getString(R.string.app_name) + " Document";
            PrintAttributes attributes = new PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(new PrintAttributes.Resolution("application/pdf", "application/pdf", 600, 600))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

            // The File is built from the directory path plus "/". mkdirs() runs only when the
            // directory is missing, and its result is only logged.
            File filePath = new File(mActivity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");
            if (!filePath.exists()) {
                boolean success = filePath.mkdirs();
                Log.i("TAG", success ? "Created a new directory for PDF" : "Directory not created.");
            }
            pdfPrint print = new pdfPrint(attributes, mActivity);
            PrintDocumentAdapter printAdapter = view.createPrintDocumentAdapter(jobName);
            // A unique file name from the current time in milliseconds. Example: a time of 12345
            // gives "products_pdf12345.pdf"; the delayed task opens a File with this same name.
            String name = "products_pdf" + String.valueOf(System.currentTimeMillis()) + ".pdf";
            print.printNew(printAdapter, filePath, name, mActivity.getCacheDir().getPath());
            // give the print job time to write the file before previewing it
            Handler handler = new Handler();
            // The 3000 ms delay is a fixed wait. If writing takes longer, previewPdf receives a
            // file that may not be complete yet.
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        File pdfFile = new File(filePath.getAbsolutePath(), name);
                        previewPdf(mActivity.getApplicationContext(), pdfFile);
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, 3000);
        } catch (Exception e) {
            // Any failure while setting up the job closes the progress dialog and shows a "try
            // again" toast.
            progressDialog.dismiss();
            Toast.makeText(mActivity, "Failed, please try again", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Fetches one product by id and prepares the model the PDF is built from. number1 is read
     * first because createPdfString uses it for the header. When the response succeeds, the prices
     * are tidied, the model is filled, the HTML is built and loaded into an off-screen WebView
     * whose onPageFinished starts the print job.
     */
    private void createPdf(String docId) throws ParseException {
        productsModel = new productsModel();
        new ArrayList<>();
        number1 = NewOTPActivity.getPREF_PhoneNumber(getActivity().getApplicationContext());

        Retrofit retrofit = RetrofitClient.getClient();
        ApiService apiService = retrofit.create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");

        Call<SingleProductResponse> call = apiService.getSingleProduct(token, docId);

        call.enqueue(new Callback<SingleProductResponse>() {
            @Override
            public void onResponse(Call<SingleProductResponse> call, Response<SingleProductResponse> response) {
                if (response.isSuccessful()) {
                    SingleProductResponse loginResponse = response.body();
                    ApiResponse<SingleProductResponse> apiResponse = new ApiResponse<>(loginResponse);
                    // Two getData() calls: the first unwraps ApiResponse, the second gets the
                    // product from the response body.
                    ProductDataSingle data = apiResponse.getData().getData();
                    String productName = data.getProduct_name();
                    data.getUnit();
                    data.getUnit_number();
                    String mrp, srp;
                    mrp = String.valueOf(data.getMrp());
                    srp = String.valueOf(data.getSrp());
                    // ".00" is removed before ".0", so "250.00" becomes "250" and "1200.0" becomes
                    // "1200".
                    if (mrp.contains(".00")) {
                        mrp = mrp.replace(".00", "");

                    }
                    if (srp.contains(".00")) {
                        srp = srp.replace(".00", "");

                    }
                    // Runs after the ".00" removal. Example: "99.0" ends with ".0" and becomes
                    // "99"; "99.5" is left as it is.
                    if (mrp.endsWith(".0")) {
                        mrp = mrp.substring(0, mrp.length() - 2);
                    }
                    if (srp.endsWith(".0")) {
                        srp = srp.substring(0, srp.length() - 2);
                    }
                    int stock = data.getStock();

                    String stock_ = String.valueOf(stock);

                    if (data.getVariants() != null && data.getVariants().size() > 0) {
                        // Each variant's id, prices and non-empty optional text fields are copied
                        // into a new VariantsModel; empty or null text fields are left unset.
                        for (int i = 0; i < data.getVariants().size(); i++) {
                            VariantsModel variantsModel = new VariantsModel();
                            variantsModel.setId(data.getVariants().get(i).getId());
                            variantsModel.setMrp(data.getVariants().get(i).getMrp());
                            variantsModel.setSrp(data.getVariants().get(i).getSrp());
                            if (data.getVariants().get(i).getColor() != null && data.getVariants().get(i).getColor().length() > 0) {
                                variantsModel.setColor(data.getVariants().get(i).getColor());
                            }
                            if (data.getVariants().get(i).getQuantity() != null && data.getVariants().get(i).getQuantity().length() > 0) {
                                variantsModel.setQuantity(data.getVariants().get(i).getQuantity());
                            }
                            if (data.getVariants().get(i).getName() != null && data.getVariants().get(i).getName().length() > 0) {
                                variantsModel.setName(data.getVariants().get(i).getName());
                            }
                            if (data.getVariants().get(i).getColorId() != null && data.getVariants().get(i).getColorId().length() > 0) {
                                variantsModel.setColorId(data.getVariants().get(i).getColorId());
                            }
                            if (data.getVariants().get(i).getSizeId() != null && data.getVariants().get(i).getSizeId().length() > 0) {
                                variantsModel.setSizeId(data.getVariants().get(i).getSizeId());
                            }
                        }
                    }

                    // The model gets the tidied price strings; createPdfString later parses these
                    // with Double.parseDouble, so they must stay numeric.
                    productsModel.setMrp(mrp);
                    productsModel.setName(productName);
                    productsModel.setSrp(srp);
                    productsModel.setId(docId);
                    String url = "";

                    // A product without image URLs gets a PDF without its picture.
                    if (data.getUrls() != null && !data.getUrls().isEmpty()) {
                        url = data.getUrls().get(0);
                    }

                    productsModel.setUrl(url);
                    // Every export adds its model to this list.
                    productsModelArrayList.add(productsModel);
                    pdfString = createPdfString();
                    WebView webView = new WebView(mActivity.getApplicationContext());
                    // Returning false lets the WebView load URLs itself instead of handing them to
                    // another app.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return false;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // The print adapter is created only after the HTML has finished
                            // loading, so the PDF is made from the fully loaded page.
                            createPrintJob(view);
                        }
                    });
                    // With the assets folder as base URL, relative references resolve against app
                    // assets; the images in the HTML use absolute URLs.
                    webView.loadDataWithBaseURL("file:///android_asset/", pdfString,
                            "text/HTML", "UTF-8", null);
                    data.getKeep_selling_without_stock().contains("1");
                    data.getDetails();

                }
            }

            @Override
            public void onFailure(Call<SingleProductResponse> call, Throwable t) {

            }
        });


    }

    String catName;
    String catUrl;
    String trimmedUrl = "";

    /**
     * Builds the PDF's HTML from three strings: html (styles, header spacer and product-name
     * heading), html3 (the product card) and html2 (closing tags, the fixed header with the store
     * logo, name, number, URL and address, and the fixed footer). They are joined as html + html3
     * + html2. number1 and productsModel must already be set by createPdf.
     */
    private String createPdfString() {
        percentageOff = false;
        double output;
        // Example: "92345" becomes "0345"; a number not starting with "92" is used unchanged.
        String number = number1.startsWith("92") ? "0" + number1.substring(2) : number1;
        catName = productsModel.getName();
        String storeUrl = Dashboard.getPREF_Url(getActivity());
        String image = Dashboard.get_PREF_storeImage(mActivity);
        // A stored logo string shorter than six characters, "" included, is replaced by a fixed
        // default image URL.
        if (image.length() < 6) {
            image = "https://cdn.store.example/dd.png";
        }
        if (storeUrl.contains("https://")) {
            trimmedUrl = storeUrl.replace("https://", "");
        } else {
            trimmedUrl = storeUrl.replace("http://", "");
        }
        // The header and footer are fixed-position when printed, and the table's thead and tfoot
        // rows hold 100 px and 85 px spacers, so the content does not sit under the header or
        // footer. The product name is inserted as raw HTML in the h2.
        String html = "<!DOCTYPE html>" +
                "<html>" +
                "<head>" +
                "    <style>" + "body {" +
                "    margin: 0px;" +
                "}" +

                "" +
                ".heading {" +
                "    display: table-header-group;" +
                "}" +

                "@media print {" +
                "    .header {" +
                "        position: fixed;" +
                "        top: 0;" +
                "    }" +

                "    .footer {" +
                "        position: fixed;" +
                "        bottom: 0;" +
                "    }" +
                "    @page {" +
                "        margin: 0px;" +
                "    }" +

                "}" +

                "" +
                ".footer, .footer-space {" +
                "    height: 85px;" +
                "    width: 100%;" +
                "}" +

                "" +
                ".header, .header-space {" +
                "    height: 100px;" +
                "    width: 100%;" +
                "}" +

                "" +
                "table {" +
                "    font-family: arial, sans-serif;" +
                "    width: 100%;" +
                "}" +

                "" +
                "td, th {" +
                "    text-align: left;" +
                "    padding: 8px;" +
                "}" +

                "" +
                "div.overlay {" +
                "    width: 95px;" +
                "    height: 25px;" +
                "    background-color: #E74425;" +
                "    position: absolute;" +
                "    border-radius: 5px;" +
                "    top: 1px;" +
                "    right: 4px;" +
                "    z-index: 1000000;" +
                "    text-align: center;" +
                "    color: white;" +
                "    padding-top: 4px;" +
                "    font-size: 20px;" +
                "border-top-right-radius: 8px !important;" +
                "border-top-left-radius: 0px !important;" +
                "border-bottom-right-radius: 0px !important;" +
                "}" +

                "" +
                ".clearfix {" +
                "    *zoom: 1;" +
                "}" +

                "" +
                ".clearfix:before," +
                ".clearfix:after {" +
                "    content: \" \";" +
                "    display: table;" +
                "}" +

                "" +
                ".clearfix:after {" +
                "    clear: both;" +
                "}" +

                "ul.list {" +
                "    list-style: none;" +
                "}" +

                "" +
                "ul.list li {" +
                "    display: inline-block;" +
                "    margin-right: 10px;" +
                "    margin-bottom: 50px;" +
                "}" +
                "ul.list li h3{" +
                "    width: 200px;" +
                "    white-space: nowrap;" +
                "    overflow: hidden !important;" +
                "    text-overflow: ellipsis !important;" +
                "" +
                "}" +

                "    </style>" +
                "</head>" +
                "<body>" +

                "<table style=\"width: 100%;\">" +
                "    <thead>" +
                "    <tr>" +
                "        <td>" +
                "" +
                "            <div class=\"header-space\">&nbsp;</div>" +
                "        </td>" +
                "    </tr>" +
                "    </thead>" +
                "    <tbody>" +
                "    <tr>" +
                "        <td style=\"padding: 25px; padding-top: 0px !important;\">" +
                "            <h2>" + catName + "</h2>" +

                "" +
                "            <ul class=\"list clearfix\" style=\"padding-left: 0px\">";

        // Store name and address come from Dashboard's stored values; the address is printed only
        // when it has at least five characters.
        String digiDokaanName = Dashboard.getPREF_NAME(mActivity);
        String digiDokaanAddress = Dashboard.getPREF_Address(mActivity);
        String html2 = " </ul>" +

                "        </td>" +
                "    </tr>" +
                "    </tbody>" +
                "<tfoot>" +
                "<tr>" +
                "    <td>" +
                "        <div class=\"footer-space\">&nbsp;</div>" +
                "    </td>" +
                "</tr>" +
                "</tfoot>" +
                "</table>" +
                "" +
                "<div class=\"header\">" +
                "    <div style=\"color: white; padding: 5px 25px; background: #e74425; font-size: 20px;\">" +
                "        <a href=\"" + storeUrl + "\" style=\"color: white; text-decoration: none;\" target=\"_blank\">" +
                "        <table>" +
                "            <tr>" +
                "                <td width=\"5%\">" +
                "                    <a href=\"\">" +
                "                        <img src=\" " + image + "\" style=\"width: 70px; height: 70px;\">" +
                "                    </a>" +
                "                </td>" +
                "                <td width=\"55%\">" +
                "                    <p style=\"word-break: break-word; margin: 0px; margin-bottom: 5px; font-weight: 600;width: 250px;white-space: nowrap; overflow: hidden!important; text-overflow: ellipsis!important;\">" + digiDokaanName + "</p>" +
                "                    <p style=\"margin: 0px; margin-top: 1px; font-size: 17px;\">" + number + "</p>" +
                "                    <p style=\"margin: 0px; margin-top: 3px; font-size: 17px;\">" + storeUrl + "</p>" +
                "                </td>" +
                "                <td width=\"40%\" style=\"vertical-align: bottom !important;\">" +
                "                    <p style=\"margin: 0px; text-align: right; padding-top: 5px; font-size: 17px;\">" + ((digiDokaanAddress != null && digiDokaanAddress.length() >= 5) ? digiDokaanAddress : "") + "</p>" +
                "                </td>" +
                "            </tr>" +
                "        </table>" +
                "        </a>" +
                "    </div>" +
                "</div>" +
                "<div class=\"footer\" style=\"margin-top: 10px\">" +
                "    <div style=\"color: white; padding: 5px 25px; background: #e74425; font-size: 20px; word-break: break-word\">" +
                "        <a style=\"color: white; text-decoration: none;\" target=\"_blank\" href=\"https://app.store.example/install\">" +
                "        <table>" +
                "<tr>" +
                "    <td width=\"5%\">" +
                "        <svg width=\"55\" height=\"55\" viewBox=\"0 0 55 55\" fill=\"none\" xmlns=\"http://www.w3.org/2000/svg\">" +
                "            <rect width=\"55\" height=\"55\" rx=\"7\" fill=\"white\"/>" +
                "            <path d=\"M29.2741 14.1001C29.3505 14.7276 29.4281 15.3669 29.5045 16.0135C29.6458 17.2103 29.786 18.407 29.9209 19.6037C30.043 20.6794 30.1705 21.7476 30.2597 22.8222C30.2979 23.2639 30.317 23.7312 30.2151 24.1538C29.9973 25.0691 29.1848 25.6701 28.1663 25.6892C27.6608 25.702 27.1361 25.651 26.6496 25.5289C25.7851 25.3112 25.2987 24.7038 25.2796 23.814C25.2604 23.0781 25.3305 22.3422 25.4017 21.6064C25.5037 20.4988 25.6322 19.3924 25.7607 18.2785C25.8892 17.1327 26.0294 15.9934 26.1643 14.8487C26.1898 14.6374 26.2025 14.4197 26.2471 14.2084C26.2599 14.1447 26.3491 14.0544 26.4075 14.0544C27.3421 14.048 28.2831 14.0544 29.2178 14.0608C29.2295 14.0682 29.2422 14.0809 29.2741 14.1001Z\" fill=\"#E74425\"/>" +
                "            <path d=\"M23.3663 14.0139C23.7381 14.0139 24.1024 14.0203 24.4741 14.0139C24.6345 14.0139 24.7046 14.0458 24.6855 14.2252C24.4932 15.9593 24.301 17.6943 24.1098 19.4284C23.9431 20.9575 23.7774 22.4876 23.6042 24.0167C23.4895 25.0212 22.8364 25.6488 21.8189 25.7061C21.4217 25.7252 21.0191 25.7507 20.6346 25.687C19.5078 25.5075 18.8748 24.5795 19.1371 23.4539C19.3739 22.4366 19.6745 21.4385 19.9496 20.4329C20.4743 18.5385 21.0053 16.6378 21.5374 14.7434C21.7105 14.1159 21.8507 14.0076 22.5039 14.0139C22.7896 14.0139 23.0774 14.0139 23.3663 14.0139Z\" fill=\"#E74425\"/>" +
                "            <path d=\"M32.2514 14C32.5902 14.0127 32.9365 14.0319 33.2753 14.0446C33.6534 14.0637 33.8254 14.1922 33.9285 14.5564C34.1143 15.2031 34.3002 15.8551 34.4786 16.5017C35.0352 18.4981 35.5991 20.5018 36.1429 22.5045C36.2778 23.0035 36.4052 23.5217 36.4307 24.0335C36.469 24.7694 36.0017 25.3524 35.272 25.5754C34.5296 25.7994 33.7745 25.7548 33.0384 25.5435C32.4437 25.3704 32.1484 24.9032 32.0337 24.3404C31.9052 23.7192 31.8287 23.08 31.7586 22.4461C31.5919 21.0189 31.4326 19.5854 31.2786 18.1583C31.1437 16.9042 31.0162 15.6565 30.8941 14.4014C30.8558 14.0106 30.8622 14.0106 31.2531 14.0042C31.5855 14.0042 31.919 14.0042 32.2514 14.0042C32.2514 14.0127 32.2514 14.0064 32.2514 14Z\" fill=\"#E74425\"/>" +
                "            <path d=\"M20.1149 14.0698C19.7305 15.4969 19.3725 16.8731 18.9881 18.2493C18.4634 20.1564 17.893 22.0507 17.3939 23.9578C16.9457 25.6791 15.1475 26.1336 14.0207 25.506C13.2528 25.077 12.6899 24.2329 13.1891 23.1317C14.4051 20.425 15.6021 17.712 16.7991 14.9978C17.0805 14.3639 17.5287 14.0188 18.2457 14.0443C18.7767 14.0634 19.3077 14.0443 19.8399 14.0443C19.9163 14.0443 19.9928 14.057 20.1149 14.0698Z\" fill=\"#E74425\"/>" +
                "            <path d=\"M35.4258 14.1036C36.1746 14.1036 36.8469 14.0844 37.5192 14.1099C38.0948 14.129 38.4602 14.4943 38.6906 14.987C39.2408 16.171 39.7793 17.355 40.3103 18.5453C40.989 20.0744 41.6613 21.6046 42.3325 23.1336C42.8381 24.2794 42.3389 25.2967 41.1292 25.6099C40.2774 25.8276 39.4649 25.8021 38.7735 25.1682C38.4017 24.8231 38.2297 24.375 38.1012 23.9014C37.3524 21.1554 36.5973 18.4105 35.8421 15.6645C35.7009 15.1474 35.567 14.6419 35.4258 14.1036Z\" fill=\"#E74425\"/>" +
                "            <path d=\"M40.22 28.0039C40.22 27.5112 40.1117 27.3445 39.6571 27.165C38.8892 26.8581 38.115 26.5629 37.346 26.2497C37.1793 26.186 37.0773 26.1987 36.9424 26.3134C35.6626 27.4209 34.2288 27.612 32.692 26.9473C32.0972 26.6914 31.5523 26.3325 30.9767 26.0193C29.306 27.7342 26.1888 27.6577 24.4735 25.9619C24.1602 26.2178 23.8851 26.4928 23.5771 26.6914C22.7126 27.2351 21.7461 27.319 20.7605 27.2351C19.8959 27.165 19.1025 26.8836 18.4812 26.2433C18.3665 26.1212 18.2699 26.1732 18.1488 26.2242C17.4128 26.5438 16.6895 26.8709 15.9407 27.1586C15.4224 27.3572 15.3066 27.4719 15.3066 28.0421C15.3066 32.2407 15.3066 36.4382 15.313 40.6369C15.313 40.829 15.3194 41.0212 15.3385 41.206C15.3831 41.6159 15.5881 41.8208 16.0044 41.8336C16.8626 41.8527 17.7133 41.8591 18.5715 41.8654C18.5949 41.8654 18.615 41.8654 18.6352 41.8654V41.8888H23.1374V30.6861C23.1374 30.1287 23.5931 29.6731 24.1506 29.6731H31.9474C32.505 29.6731 32.9607 30.1287 32.9607 30.6861V41.8888H36.9042V41.8782C37.6211 41.8803 38.338 41.8824 39.0549 41.8856C39.9513 41.8856 40.2392 41.6297 40.2328 40.708C40.2137 36.4701 40.22 32.2396 40.22 28.0039Z\" fill=\"#E74425\"/>" +
                "            <path d=\"M29.7476 30.5781H26.3511C26.2937 30.5781 26.248 30.5313 26.248 30.4751C26.248 30.4177 26.2948 30.3721 26.3511 30.3721H29.7476C29.805 30.3721 29.8507 30.4188 29.8507 30.4751C29.8517 30.5313 29.805 30.5781 29.7476 30.5781Z\" fill=\"#E74425\"/>" +
                "        </svg>" +
                "    </td>" +
                "    <td width=\"91%\">" +
                "        <p style=\"margin: 0px;\"><span style=\"font-weight: bold\">Web</span>Store</p>" +
                "        <p style=\"margin: 0px;\">Make Your Online Store Now </p>" +
                "    </td>" +
                "    <td width=\"2%\" style=\"vertical-align: center !important;\">" +
                "        <img src=\"https://cdn.store.example/MicrosoftTeams-image+(1).png\" height=\"40px\">" +
                "    </td>" +
                "    <td width=\"2%\" style=\"vertical-align: center !important;\">" +
                "        <img src=\"https://cdn.store.example/MicrosoftTeams-image.png\" height=\"40px\">" +
                "    </td>" +
                "</tr>" +
                "</table>" +
                "        </a>" +
                "    </div>" +
                "</div>" +
                "" +

                "</body>" +
                "</html>";
        // Discount percent from the two prices. Example: srp 750 and mrp 1000 give 100 - 75 = 25.
        // Equal prices give 0, which sets percentageOff to true.
        output = (100 - (Double.parseDouble(productsModel.getSrp()) / Double.parseDouble(productsModel.getMrp())) * 100);
        if (output == 0) {
            percentageOff = true;
        }
        // Rounded to whole percent: 33.33 becomes "33".
        String discount = String.format("%.0f", output);
        String ItemPrice = productsModel.getSrp();

        String actualPriceT = productsModel.getMrp();


        // US number format groups thousands with commas: "1200" becomes "Rs.1,200", and "1200.5"
        // becomes "Rs.1,200.5".
        ItemPrice = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(ItemPrice));

        actualPriceT = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(actualPriceT));

        // The image and the "Buy Now" button both link to the product page under the store URL.
        String productDetailLink = storeUrl + "/product/" + productsModel.getId();
        String html3 =
                "       <li style=\"position: relative\">" +
                        "                    <a href=\"" + productDetailLink + "\">" +
                        "                        <img src=\" " + productsModel.getUrl() + "\" height=\"210\" width=\"210\"" +
                        "                             style=\"border: 1px solid gray; border-radius: 10px\">" +
                        "                    </a>";
        // The badge and the crossed-out MRP are added only when the prices differ.
        if (!percentageOff) {
            html3 = html3 + "                    <div class=\"overlay\">" + discount + "% off" + "</div>" + "";
        }
        html3 = html3 + "                    <p><span style=\"font-size: 22px\">" + ItemPrice + "</span>";
        if (!percentageOff) {
            html3 = html3 + " <span style=\"text-decoration-line: line-through; font-size: 16px\">" + actualPriceT + "</span>" + "";
        }
        html3 = html3 + "</p>" + "" +
                "                    <br>" +
                "                    <a href=\"" + productDetailLink + "\"" +
                "                       style=\" text-decoration: none; border-radius: 3px; padding: 10px 75px 10px 75px; color: #e74425; border: 1px solid #e74423; width: 100% !important;\">Buy" +
                "                        Now</a>" +
                "                </li>";
        String html4 = html + html3 + html2;

        return html4;
    }

    /**
     * Set by the progress dialog's Cancel button, checked and reset by previewPdf, and reset again
     * at the start of each doPrint.
     */
    boolean isPdfCancelled = false;

    /**
     * Opens the generated PDF unless the export was cancelled; a cancelled export only resets the
     * flag, so the next one opens normally. The file is shared through the app's FileProvider
     * authority. If any activity handles PDF viewing, a chooser is shown; otherwise a fixed viewer
     * package is targeted. A missing viewer gives a toast asking the user to install one, and any
     * other error shows its message.
     */
    public void previewPdf(Context context, File pdfFile) {

        if (!isPdfCancelled) {
            try {
                Uri path = FileProvider.getUriForFile(mActivity, "com.eldetec.digidukaan.fileprovider", pdfFile);
                PackageManager packageManager = mActivity.getPackageManager();
                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                pdfIntent.setType("application/pdf");
                // The query uses a type-only intent, so it finds apps that declare PDF viewing
                // without needing the file.
                List<ResolveInfo> list = packageManager.queryIntentActivities(pdfIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list.size() > 0) {
                    Intent intent = new Intent();
                    // The read and write grant flags let the chosen app open the content URI,
                    // which it could not read otherwise.
                    intent.setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(path, "application/pdf");
                    Intent intent2 = Intent.createChooser(intent, "Open Report");
                    Dashboard.Minimize = false;
                    startActivity(intent2);
                } else {
                    Intent share = new Intent(Intent.ACTION_VIEW)
                            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .setDataAndType(path, "application/pdf").setPackage("com.google.android.apps.docs");
                    Dashboard.Minimize = false;
                    startActivity(share);
                }
            } catch (Exception e) {
                if (e instanceof ActivityNotFoundException) {
                    Toast.makeText(mActivity, "Download a PDF Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            isPdfCancelled = false;
        }
    }

    /**
     * Sends shareBody as plain text through the system chooser. Unlike the five-argument overload,
     * it adds no contact line.
     */
    private void sendToWhatsApp(String whatsapp, String shareBody) {

        String numberInside = NewOTPActivity.getPREF_PhoneNumber(getActivity());
        numberInside = numberInside.substring(2);
        String text = shareBody + "";
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        Dashboard.Minimize = false;
        startActivity(Intent.createChooser(sendIntent, "choose"));
    }

    /**
     * Applies the language stored under "language" ("" when unset). onCreateView and onResume call
     * it before strings and views are used.
     */
    private void loadLanguage() {
        SharedPreferenceClass setting = SharedPreferenceClass.getInstance(getActivity().getApplicationContext());
        String lang = setting.getValue("language", "");
        setLocale(lang);
    }

    /**
     * The checks run in order and use contains, so the first match wins. Example: "roman" gives
     * en-PK, "ur" gives ur-PK, "sd" gives sd-PK, and anything else, "" included, gives plain
     * English. A value containing both "roman" and "ur" gets en-PK. The locale is set as the JVM
     * default and also on this fragment's resources.
     */
    private void setLocale(String lang) {
        if (lang.contains("roman")) {
            Locale myLocale = new Locale("en", "PK");
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (lang.contains("ur")) {
            Locale myLocale = new Locale("ur", "PK");
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (lang.contains("sd")) {
            Locale myLocale = new Locale("sd", "PK");
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            Locale myLocale = new Locale("en");
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    private void loadPaginaionProducts() {
    }

}
