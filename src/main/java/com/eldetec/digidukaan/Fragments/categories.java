/*
 * Shows the store's product categories in a RecyclerView and lets the user open, edit, re-status,
 * delete and share each one. The categories come from the REST API through Retrofit. onResume
 * shows a shimmer placeholder and calls update(), which clears and refills five parallel field
 * lists (ids, names, statuses, image urls, product counts), all indexed by row position. Searching
 * filters those lists into a second set (id, product, url, plus local name and status lists) and
 * binds a fresh adapter to it. Every delete or status change from any adapter goes through
 * updateStatusAPI, which checks the stock permission flag in preferences again before it sends
 * anything. Sharing either sends a text message through a share chooser or fetches the category's
 * products, renders them as HTML in an offscreen WebView and prints that to a PDF, which is opened
 * after a fixed delay.
 */
package com.eldetec.digidukaan.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eldetec.digidukaan.Adapters.categoryListAdapter;
import com.eldetec.digidukaan.AddCategories;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Category_products;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.GenericBottomSheet;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.FetchCategoriesResponse;
import com.eldetec.digidukaan.Repository.Models.SingleCategoryProductResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.WalletNew.CustomLinearLayoutManager;
import com.eldetec.digidukaan.interfaces.callInterface;
import com.eldetec.digidukaan.interfaces.categoryInterface;
import com.eldetec.digidukaan.model.productsModel;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.utils.pdfPrint;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.io.ByteArrayOutputStream;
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
 * Implements OnRefreshListener, but onRefresh has an empty body. Reloading is driven from onResume
 * and from the add-category callback instead.
 */
public class categories extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    Button btnAdd;
    /**
     * Root view inflated in onCreateView. onResume, update and both search paths find rcv through
     * it, so each of them requires onCreateView to have run first.
     */
    View v = null;
    /**
     * Shop phone number read from preferences in onCreateView. deleteSingleProduct builds the
     * Firestore product and category document paths from it.
     */
    String number;
    /**
     * Bundle keys under which newInstance stores its two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    RecyclerView rcv;
    boolean isOnResumed =false;
    ImageButton cancel, btnClose;
    ShimmerFrameLayout shimmer_view_container;
    /**
     * Shared progress dialog. Row actions, doPrint and deleteProd each replace it with a new
     * instance. updateStatusAPI dismisses the instance passed to it, while createPrintJob,
     * createPdf and the deletion chain dismiss whatever the field holds when their callbacks run.
     */
    ProgressDialog progressDialog;
    /**
     * Empty-state layout. It is shown when the fetched list or the current filter result has no
     * rows, and hidden again by the search cancel button.
     */
    RelativeLayout noCategoryFound;
    TextView search;
    boolean isRefreshRequired = false;
    /**
     * Loading placeholder. onResume makes it visible and starts it; each response path of update()
     * and each search pass stops and hides it again.
     */
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * One-shot guard for the search watcher. When it is false, the next onTextChanged only sets it
     * back to true and does no filtering. onResume sets it to false, so the first text change
     * after a resume is skipped and the second one filters.
     */
    boolean isSearchRequired = true;
    /**
     * The deletion progress text and bar both live inside the dialog built by showDeletingDialog.
     * They stay null until that method has run, so deleteSingleProduct's callbacks depend on it
     * having been called first.
     */
    TextView textview_progress_status_id;
    ProgressBar progress_circular_id;
    /**
     * Firestore instance, used only by the product-deletion chain (deleteProd and
     * deleteSingleProduct) and the category status writes that end it.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();

    /**
     * idList, nameList, statusList, urllist and productsListed are parallel: entry i of each
     * describes the same category. update() appends one entry to all five per category in the
     * response, and the full-list adapter and its callbacks index them by row position.
     */
    ArrayList<String> idList = new ArrayList<>();
    ArrayList<String> product_id_list = new ArrayList<>();
    ArrayList<String> nameList = new ArrayList<>();
    ArrayList<String> statusList = new ArrayList<>();
    ArrayList<String> urllist = new ArrayList<>();
    ArrayList<String> productsListed = new ArrayList<>();
    /**
     * The field temp is only cleared, in deleteProd. The search paths declare their own local temp
     * lists, which hide this field inside those blocks.
     */
    ArrayList<String> temp = new ArrayList<>();
    /**
     * Filtered counterparts of idList, productsListed and urllist. Each search pass clears and
     * refills them before building its adapter, and the filtered callbacks read them by position.
     */
    ArrayList<String> id = new ArrayList<>();
    ArrayList<String> product = new ArrayList<>();
    ArrayList<String> url = new ArrayList<>();
    /**
     * Set in createPdf from the stored phone number.
     */
    String number1;
    /**
     * Deletion progress dialog created by showDeletingDialog. deleteProd checks it for null before
     * dismissing, but deleteSingleProduct's final update callbacks dismiss it without a check.
     */
    Dialog dialog;

    private String mParam1;
    private String mParam2;
    boolean requireRefresh = false;
    List<HashMap> numbers = new ArrayList<>();
    List<HashMap> urls = new ArrayList<>();
    /**
     * Position in delIdList of the next product that deleteSingleProduct marks. The cancel button
     * jumps it to totalProducts to end the chain. It is reset to 0 only in the chain's cancelled
     * branch, so a second chain after a finished, uncancelled one starts past its first items.
     */
    int index = 0;
    /**
     * Ids of products in the category whose status is not "2". deleteProd fills it and
     * deleteSingleProduct walks it.
     */
    ArrayList<String> delIdList = new ArrayList<>();
    /**
     * Count of products queued for marking. It is the maximum of the progress bar and the
     * denominator of the "done/total" text.
     */
    int totalProducts = 0;
    int DeletedProducts = 0;
    /**
     * Set by the deletion dialog's cancel button. deleteSingleProduct reads it when the chain runs
     * out, then clears it together with index and totalProducts.
     */
    boolean isDeletionCancelled;

    public categories() {
        // Required empty public constructor
    }


    /**
     * Host activity cached in onAttach and cleared in onDetach. The null checks in onStart,
     * update, showShareDialogue and the network failure callbacks skip UI work once the fragment
     * is detached.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity() is used instead of the context argument. After super.onAttach both refer
        // to the host activity.
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * Left empty. Nothing in this class reloads from a swipe; onResume and the add-category
     * callback reload instead.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * Creates the fragment and stores the two strings as arguments, the way Android recreates
     * fragments through the empty constructor.
     */
    public static categories newInstance(String param1, String param2) {
        categories fragment = new categories();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs every time the fragment comes back to the foreground, including after returning from
     * Category_products or AddCategories. Because of that, edits made in those screens appear
     * after a fresh fetch.
     */
    @Override
    public void onResume() {
        // The locale is applied before any view text is touched, so strings resolved later in this
        // pass use the language saved in preferences.
        loadLanguage();
        Dashboard.Minimize = true;
        // Makes the search watcher ignore its next text change (see isSearchRequired).
        isSearchRequired = false;


        // Needs a non-null activity and the root view from onCreateView. The keyboard is hidden
        // against that view's window token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Hide the soft keyboard
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // The list is hidden and the shimmer started before the request. update() makes the list
        // visible again only when a non-empty 200 response arrives.
        rcv.setVisibility(View.GONE);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();

        // The request is enqueued before super.onResume, so it is already in flight when the
        // framework finishes resuming. Its result arrives later on the main thread.
        update();
        super.onResume();

    }

    /**
     * Only acts while attached. It turns on Firestore debug logging and sets the two flags; the
     * phone number it reads stays local.
     */
    @Override
    public void onStart() {
        if (mActivity != null) {
            FirebaseFirestore.setLoggingEnabled(true);
            isOnResumed = true;
            Dashboard.Minimize = true;
            String number = NewOTPActivity.getPREF_PhoneNumber(getActivity());
        }
        super.onStart();
    }

    ListenerRegistration listner;

    /**
     * Removes the held Firestore listener registration, if any, and nulls the field. onStop and
     * onLowMemory do the same, so whichever runs later finds null and does not remove it twice.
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
    public void onLowMemory() {
        if (listner != null) {
            listner.remove();
            listner = null;
        }
        super.onLowMemory();
    }

    String catName;
    String catUrl;
    Button btnCancel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the layout, looks up the views and wires the add button, the search cancel
        // button and the search text watcher. The list itself is filled later by onResume through
        // update().
        v = inflater.inflate(R.layout.fragment_categories, container, false);
        btnAdd = v.findViewById(R.id.addnew);
        // The phone number is taken from the application context. It is stored in the field that
        // the Firestore paths in deleteSingleProduct use.
        number = NewOTPActivity.getPREF_PhoneNumber(getActivity().getApplicationContext());

        noCategoryFound = v.findViewById(R.id.noCategoryFound);
        shimmer_view_container = v.findViewById(R.id.shimmer_view_container);
        shimmer_view_container.startShimmer();

        rcv = v.findViewById(R.id.rcv);
        // Gives the list a vertical linear layout before any adapter arrives. The search paths
        // replace this manager on every pass.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(layoutManager);
        // Built with mActivity, which onAttach has already set by the time onCreateView runs. The
        // dialog is non-cancelable, so the user cannot dismiss it with back.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle("Deleting");
        shimmerFrameLayout=v.findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.startShimmer();
        progressDialog.setCancelable(false);


        db.document("Business/" + number + "/categories/categoriesDocument");

        // Opens the add-category sheet. Of the seven permission flags read from preferences, only
        // isStockAllowes decides whether the sheet opens or the permission message is shown.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isDashboardAllowed = SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
                boolean isSaleAllowes = SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
                boolean isStockAllowes = SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
                boolean isCourierAllowed = SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
                boolean isPaymentsAllowed = SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
                boolean isStoreManagmentAllowd = SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
                boolean isAccountingAllowed = SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);

                // Only users with stock access may manage categories
                if (isStockAllowes) {
                    Dashboard.Minimize=false;
                    requireRefresh = true;
                    // The sheet receives the Firestore instance and a callback. Its call() runs
                    // onResume directly, which restarts the shimmer and refetches the list after a
                    // category is added. orders() and whatsapp() do nothing.
                    CategoriesFragment categoriesFragment = new CategoriesFragment(mActivity, db, new callInterface() {
                        @Override
                        public void call(int number) {
                            onResume();
                        }

                        @Override
                        public void orders(int number) {

                        }

                        @Override
                        public void whatsapp(int index) {

                        }
                    });
                    categoriesFragment.show(getChildFragmentManager(), "CategoriesFragment");
                    requireRefresh = true;
                } else {
                    // Permission-denied sheet. Both of its callbacks are empty, so closing it just
                    // dismisses it.
                    GenericBottomSheet genericBottomSheet = new GenericBottomSheet(mActivity, "In Sufficient Permission", "Sorry you don't have this module access permission, please ask account owner to provide you permission,Thanks you. ", "", "Close", false, new WrongOtpCallBacks() {
                        @Override
                        public void retry(int code) {

                        }

                        @Override
                        public void close(int code) {

                        }
                    });
                    genericBottomSheet.show(getChildFragmentManager(), "genericBottomSheet");

                }

            }
        });




        cancel = v.findViewById(R.id.cancel);

        // Clears the search. setText(null) fires onTextChanged; with the guard true, the watcher
        // filters on "", which every name contains. For example, with three categories all three
        // come back and the empty state is hidden.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                noCategoryFound.setVisibility(View.GONE);
                // The field search is assigned further down in onCreateView. That is fine here
                // because a click can only happen after onCreateView has returned.
                search.setText(null);
                search.clearFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                //Hide the soft keyboard
                imm.hideSoftInputFromWindow(v1.getWindowToken(), 0);


                cancel.setVisibility(View.GONE);
            }
        });


        search = v.findViewById(R.id.search);
        // Live filter. Each change rebuilds the filtered lists and binds a new adapter to them;
        // the full lists are never changed by filtering.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Guard consumed here: the skipped change only re-arms the watcher (see
                // isSearchRequired).
                if (!isSearchRequired) {
                    isSearchRequired = true;
                } else {
                    // Local name and status lists that hold the filtered rows. They hide the temp
                    // field, so the share callback passes categories.this.id to refer to the field
                    // id list explicitly.
                    ArrayList<String> temp = new ArrayList<>();
                    id.clear();
                    product.clear();
                    url.clear();
                    ArrayList<String> status = new ArrayList<>();

                    if (s.length() > 0) {
                        cancel.setVisibility(View.VISIBLE);
                    } else {
                        cancel.setVisibility(View.GONE);
                    }


                    // Case-insensitive substring match. For example, "sho" matches "Shoes" and
                    // "Flip Shoes". toLowerCase uses the default locale, which setLocale changes.
                    for (int i = 0; i < nameList.size(); i++) {
                        if (nameList.get(i).toLowerCase().contains(s.toString().toLowerCase())) {
                            id.add(idList.get(i));
                            temp.add(nameList.get(i));
                            status.add(statusList.get(i));
                            // A product count is copied only when productsListed has an entry at
                            // i. update() always appends one per category, so the lists match in
                            // length there.
                            if (productsListed.size() > i) {
                                product.add(productsListed.get(i));
                            }
                            url.add(urllist.get(i));
                        }
                    }

                    // A new layout manager and adapter are created on every keystroke. The adapter
                    // is bound to the freshly filled field lists and the local lists.
                    rcv = v.findViewById(R.id.rcv);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    rcv.setLayoutManager(layoutManager);
                    categoryListAdapter adapter = new categoryListAdapter(id, temp, getActivity(), url, product, status, new categoryInterface() {
                        @Override
                        public void shareCategory(int position, String id) {
                            // Shares the row using the adapter's id. The name list passed in is
                            // the filtered one, so the position indexes the filtered rows.
                            showShareDialogue(getActivity(), position, id, categories.this.id, temp);
                        }

                        // Opens the category's product screen with its id and name. Only the stock
                        // flag is checked. Exceptions, such as an out-of-range position, are
                        // caught and printed.
                        @Override
                        public void itemClick(int position, String ID) {
                            try {

                                boolean isDashboardAllowed = SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
                                boolean isSaleAllowes = SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
                                boolean isStockAllowes = SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
                                boolean isCourierAllowed = SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
                                boolean isPaymentsAllowed = SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
                                boolean isStoreManagmentAllowd = SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
                                boolean isAccountingAllowed = SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);
                                if (isStockAllowes) {
                                    Dashboard.Minimize=false;
                                    String itemId = id.get(position);
                                    Intent i = new Intent(getActivity(), Category_products.class);
                                    i.putExtra("id", itemId);
                                    i.putExtra("name", temp.get(position));
                                    startActivity(i);
                                } else {
                                    GenericBottomSheet genericBottomSheet = new GenericBottomSheet(mActivity, "In Sufficient Permission", "Sorry you don't have this module access permission, please ask account owner to provide you permission,Thanks you. ", "", "Close", false, new WrongOtpCallBacks() {
                                        @Override
                                        public void retry(int code) {

                                        }

                                        @Override
                                        public void close(int code) {

                                        }
                                    });
                                    genericBottomSheet.show(getChildFragmentManager(), "genericBottomSheet");
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Opens AddCategories preloaded with the row's name, id and image url,
                        // which makes it act as an edit screen. It checks the same stock flag.
                        @Override
                        public void editCategory(int position, String ID) {

                            try {
                                boolean isDashboardAllowed = SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
                                boolean isSaleAllowes = SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
                                boolean isStockAllowes = SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
                                boolean isCourierAllowed = SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
                                boolean isPaymentsAllowed = SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
                                boolean isStoreManagmentAllowd = SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
                                boolean isAccountingAllowed = SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);
                                if (isStockAllowes) {
                                    Dashboard.Minimize=false;
                                    String idd = id.get(position);
                                    String name = temp.get(position);
                                    String url1 = url.get(position);

                                    Intent intent = new Intent(getActivity(), AddCategories.class);
                                    intent.putExtra("name", name);
                                    intent.putExtra("id", idd);
                                    intent.putExtra("url", url1);


                                    startActivity(intent);
                                } else {
                                    GenericBottomSheet genericBottomSheet = new GenericBottomSheet(mActivity, "In Sufficient Permission", "Sorry you don't have this module access permission, please ask account owner to provide you permission,Thanks you. ", "", "Close", false, new WrongOtpCallBacks() {
                                        @Override
                                        public void retry(int code) {

                                        }

                                        @Override
                                        public void close(int code) {

                                        }
                                    });
                                    genericBottomSheet.show(getChildFragmentManager(), "genericBottomSheet");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Sends status "2" through updateStatusAPI with the row's name and url,
                        // because the update endpoint takes name, url, status and id together. The
                        // id comes from the adapter argument, not from the filtered list.
                        @Override
                        public void deleteCategory(int position, String ID) {
                            progressDialog = new ProgressDialog(getActivity());
                            progressDialog.setTitle("please wait");
                            Map<String, Object> map = new HashMap<>();
                            map.put("status", "0");
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            Date date = new Date();
                            String currentdate = simpleDateFormat.format(date);
                            map.put("updated_at", currentdate);
                            String name = temp.get(position);
                            // categories.this.url names the field list, because the local String
                            // url declared here hides it.
                            String url = categories.this.url.get(position);
                            try {
                                updateStatusAPI(ID, "2", progressDialog, name, url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // Sends the chosen status for the row's id, name and url through
                        // updateStatusAPI, which also dismisses the non-cancelable dialog created
                        // here once the request ends.
                        @Override
                        public void changeStatus(int position, String status) {

                            String catId = id.get(position);
                            Map<String, Object> map = new HashMap<>();
                            map.put("status", status);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            Date date = new Date();
                            String strDateResult = simpleDateFormat.format(date);
                            map.put("updated_at", strDateResult);
                            progressDialog = new ProgressDialog(getActivity());
                            progressDialog.setTitle("Please wait");
                            progressDialog.setMessage("");
                            progressDialog.setCancelable(false);
                            String name = temp.get(position);
                            String url = categories.this.url.get(position);
                            updateStatusAPI(catId, status, progressDialog, name, url);


                        }
                    });
                    shimmerFrameLayout.setVisibility(View.GONE);
                    shimmerFrameLayout.stopShimmer();



                    rcv.setAdapter(adapter);

                    // Empty state for the filter result. For example, typing "zzz" with no
                    // matching name gives an empty list, so the message shows.
                    if(temp.size()>0){
                        noCategoryFound.setVisibility(View.GONE);
                    }
                    else{
                        noCategoryFound.setVisibility(View.VISIBLE);

                    }


                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return v;
    }

    /**
     * Reloads all categories from the API. It clears the five parallel lists first, then either
     * rebuilds them and the adapter (non-empty 200), or shows the empty state (empty 200 or 404),
     * or hides the shimmer and shows a connection toast (network failure).
     */
    private void update() {

        // Skipped when detached, since the request needs the activity for the context and views.
        if (mActivity != null) {
            String number = NewOTPActivity.getPREF_PhoneNumber(getActivity().getApplicationContext());

            // The lists are emptied before the request, so a row tapped while the request is in
            // flight indexes empty lists and its callback catches the exception.
            idList.clear();
            urllist.clear();
            nameList.clear();
            id.clear();
            statusList.clear();
            product_id_list.clear();
            productsListed.clear();
            ArrayList temp = new ArrayList();
            Dashboard.getPREF_FirstCat(getActivity().getApplicationContext());

            idList.clear();
            urllist.clear();
            nameList.clear();
            statusList.clear();
            nameList.clear();
            product_id_list.clear();
            productsListed.clear();


            // Each request builds a service from the shared Retrofit client and sends the stored
            // auth token, or "" when none is saved.
            ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
            String token = SharedPreferenceClass.getValue("dokaanToken", "");

            Call<FetchCategoriesResponse> call = apiService.getCategories(token);

            // Retrofit on Android delivers both callbacks on the main thread, which is why they
            // can touch views directly.
            call.enqueue(new Callback<FetchCategoriesResponse>() {
                @Override
                public void onResponse(Call<FetchCategoriesResponse> call, Response<FetchCategoriesResponse> response) {
                    // A 2xx response rebuilds the lists and views, and a 404 shows the empty state.
                    // Other HTTP codes leave the cleared lists and the shimmer as they are.
                    if (response.isSuccessful()) {
                        FetchCategoriesResponse meResponse = response.body();
                        ApiResponse<FetchCategoriesResponse> apiResponse = new ApiResponse<>(meResponse);

                        FetchCategoriesResponse data = apiResponse.getData();
                        // Inside the 2xx range only code 200 is acted on. Any other success code
                        // leaves the lists cleared and the shimmer running.
                        if (response.code() == 200) {
                            ArrayList<String> temp = new ArrayList<>();
                            HashMap<String, Object> productsMap = new HashMap<>();
                            List<String> productsStrings = new ArrayList<>();
                            // A missing or empty data list counts as "no categories". The recycler is
                            // emptied and the parallel lists are cleared so that index lookups
                            // cannot use stale entries.
                            if (data.getData() != null && !data.getData().isEmpty()) {
                                int categoryListSize = data.getData().size();
                                for (int j = 0; j < categoryListSize; j++) {
                                    // String.valueOf turns a null status, name, id or count into
                                    // the text "null", so every list still gets one entry per
                                    // category and the lists stay aligned.
                                    statusList.add(String.valueOf(data.getData().get(j).getStatus()));
                                    nameList.add(String.valueOf(data.getData().get(j).getCategoryName()));
                                    idList.add(String.valueOf(data.getData().get(j).getCatId()));
                                    // The image url is stored as-is and may be null, unlike the
                                    // other fields.
                                    urllist.add(data.getData().get(j).getImageUrl());
                                    productsListed.add(String.valueOf(data.getData().get(j).getProductsCount()));
                                    // The adapter is built only after the last category has been
                                    // appended. An empty list never reaches this loop; the else
                                    // branch below handles it.
                                    if (j == categoryListSize - 1) {
                                        // The views are configured once, on the final pass of the
                                        // loop, after all five lists are complete. For example,
                                        // with 3 categories this happens when j is 2.
                                        rcv = v.findViewById(R.id.rcv);
                                        if (nameList.size()>0){
                                            noCategoryFound.setVisibility(View.GONE);
                                        }
                                        else{
                                            noCategoryFound.setVisibility(View.VISIBLE);
                                        }
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

                                        // The full-list adapter is bound to the field lists
                                        // themselves. Its callbacks read idList, nameList and
                                        // urllist by position, unlike the filtered adapters, which
                                        // read the filtered lists.
                                        categoryListAdapter adapter = new categoryListAdapter(idList, nameList, getActivity(), urllist, productsListed, statusList, new categoryInterface() {
                                            @Override
                                            public void shareCategory(int position, String id) {
                                                // Passes the field id list (categories.this.id) and
                                                // the full name list. showShareDialogue reads the
                                                // name at the position and the clicked id string.
                                                showShareDialogue(getActivity(), position, id, categories.this.id, nameList);
                                            }

                                            // Same permission check and navigation as in the
                                            // filter path, but the id and name come from the full
                                            // lists.
                                            @Override
                                            public void itemClick(int position, String id) {
                                                {
                                                    try {

                                                        boolean isDashboardAllowed = SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
                                                        boolean isSaleAllowes = SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
                                                        boolean isStockAllowes = SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
                                                        boolean isCourierAllowed = SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
                                                        boolean isPaymentsAllowed = SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
                                                        boolean isStoreManagmentAllowd = SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
                                                        boolean isAccountingAllowed = SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);
                                                        if (isStockAllowes) {
                                                            Dashboard.Minimize=false;
                                                            String itemId = idList.get(position);
                                                            Intent i = new Intent(getActivity(), Category_products.class);
                                                            i.putExtra("id", itemId);
                                                            i.putExtra("name", nameList.get(position));
                                                            startActivity(i);
                                                        } else {
                                                            GenericBottomSheet genericBottomSheet = new GenericBottomSheet(mActivity, "In Sufficient Permission", "Sorry you don't have this module access permission, please ask account owner to provide you permission,Thanks you. ", "", "Close", false, new WrongOtpCallBacks() {
                                                                @Override
                                                                public void retry(int code) {

                                                                }

                                                                @Override
                                                                public void close(int code) {

                                                                }
                                                            });
                                                            genericBottomSheet.show(getChildFragmentManager(), "genericBottomSheet");
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            }

                                            @Override
                                            public void editCategory(int position, String id) {
                                                try {

                                                    boolean isDashboardAllowed = SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
                                                    boolean isSaleAllowes = SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
                                                    boolean isStockAllowes = SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
                                                    boolean isCourierAllowed = SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
                                                    boolean isPaymentsAllowed = SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
                                                    boolean isStoreManagmentAllowd = SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
                                                    boolean isAccountingAllowed = SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);
                                                    if (isStockAllowes) {
                                                        Dashboard.Minimize=false;
                                                        String idd = idList.get(position);
                                                        String name = nameList.get(position);
                                                        String url1 = urllist.get(position);

                                                        Intent intent = new Intent(getActivity(), AddCategories.class);
                                                        intent.putExtra("name", name);
                                                        intent.putExtra("id", idd);
                                                        intent.putExtra("url", url1);


                                                        startActivity(intent);
                                                    } else {
                                                        GenericBottomSheet genericBottomSheet = new GenericBottomSheet(mActivity, "In Sufficient Permission", "Sorry you don't have this module access permission, please ask account owner to provide you permission,Thanks you. ", "", "Close", false, new WrongOtpCallBacks() {
                                                            @Override
                                                            public void retry(int code) {

                                                            }

                                                            @Override
                                                            public void close(int code) {

                                                            }
                                                        });
                                                        genericBottomSheet.show(getChildFragmentManager(), "genericBottomSheet");
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // Builds the delete request from the full lists. The
                                            // id sent is idList at the position, not the adapter's
                                            // ID argument.
                                            @Override
                                            public void deleteCategory(int position, String ID) {
                                                try {
                                                    String catId = idList.get(position);

                                                    Map<String, Object> map = new HashMap<>();
                                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                                                    Date date = new Date();
                                                    String strDateResult = simpleDateFormat.format(date);
                                                    map.put("updated_at", strDateResult);
                                                    progressDialog = new ProgressDialog(getActivity());
                                                    progressDialog.setTitle("Please wait");
                                                    progressDialog.setMessage("");
                                                    progressDialog.setCancelable(false);

                                                    String name = nameList.get(position);
                                                    String url = urllist.get(position);

                                                    updateStatusAPI(catId, "2", progressDialog, name, url);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // Sends the chosen status for this category. On
                                            // success updateStatusAPI writes the same status into
                                            // statusList in place, without refetching.
                                            @Override
                                            public void changeStatus(int position, String status) {
                                                String catId = idList.get(position);
                                                Map<String, Object> map = new HashMap<>();
                                                map.put("status", status);
                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                                                Date date = new Date();
                                                String strDateResult = simpleDateFormat.format(date);
                                                map.put("updated_at", strDateResult);
                                                progressDialog = new ProgressDialog(getActivity());
                                                progressDialog.setTitle("Please wait");
                                                progressDialog.setMessage("");
                                                progressDialog.setCancelable(false);
                                                String name = nameList.get(position);
                                                String url = urllist.get(position);
                                                updateStatusAPI(catId, status, progressDialog, name, url);
                                            }
                                        });
                                        // Only this path makes the list visible again after
                                        // onResume hid it. The empty-state check is repeated after
                                        // binding.
                                        rcv.setAdapter(adapter);
                                        rcv.setVisibility(View.VISIBLE);
                                        shimmerFrameLayout.setVisibility(View.GONE);
                                        shimmerFrameLayout.stopShimmer();
                                        if (nameList.size()>0){
                                            noCategoryFound.setVisibility(View.GONE);
                                        }
                                        else{
                                            noCategoryFound.setVisibility(View.VISIBLE);
                                        }


                                    }


                                }
                            }
                            else{
                                // A 200 response with a missing or empty list: the adapter is
                                // removed so no stale rows stay visible. The exception guard
                                // covers views that were never found.
                                try{
                                    rcv.setAdapter(null);
                                    noCategoryFound.setVisibility(View.VISIBLE);
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                    shimmerFrameLayout.stopShimmer();

                                    idList.clear();
                                    nameList.clear();
                                    urllist.clear();
                                    productsListed.clear();
                                    statusList.clear();
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    else if (response.code() == 404) {
                        try {
                            rcv.setAdapter(null);
                            idList.clear();
                            nameList.clear();
                            urllist.clear();
                            productsListed.clear();
                            statusList.clear();
                            noCategoryFound.setVisibility(View.VISIBLE);
                            shimmerFrameLayout.setVisibility(View.GONE);
                            shimmerFrameLayout.stopShimmer();

                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }

                // Network failure: the shimmer stops, but the list stays hidden, because onResume
                // hid it and only a non-empty 200 response shows it again.
                @Override
                public void onFailure(Call<FetchCategoriesResponse> call, Throwable t) {
                    shimmerFrameLayout.setVisibility(View.GONE);
                    shimmerFrameLayout.stopShimmer();
                    if (mActivity != null) {
                        Toast.makeText(mActivity, R.string.pleaseconnecttointernet, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }


    }

    /**
     * Sends one category update (name, url, status, id) with the stored token. For status "2" it
     * refetches everything; for any other status it patches statusList. It always dismisses the
     * dialog passed in when the request ends.
     */
    private void updateStatusAPI(String idd, String status, ProgressDialog progressDialog, String name, String url) {
        boolean isDashboardAllowed = SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
        boolean isSaleAllowes = SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
        boolean isStockAllowes = SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
        boolean isCourierAllowed = SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
        boolean isPaymentsAllowed = SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
        boolean isStoreManagmentAllowd = SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
        boolean isAccountingAllowed = SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);
        // Re-checks the stock flag here, so every adapter's delete and status actions stay gated
        // even though the searchCat adapter skips the check for open and edit.
        if (isStockAllowes) {
            ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
            String token = SharedPreferenceClass.getValue("dokaanToken", "");
            Call<ResponseBody> call = apiService.updateCategory(token, name, url, status, idd);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Log the response code
                    Log.i("API Response", "Response Code: " + response.code());

                    // Log the response headers
                    Log.i("API Response", "Response Headers: " + response.headers().toString());


                    // The dialog is dismissed before the result is checked, so it closes on
                    // success and on HTTP errors alike.
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // status "2" marks the category as deleted, so the list is reloaded
                        if (status.equals("2")) {
                            update();
                        } else {
                            // Patches every entry whose id equals idd. For example, with idList
                            // ["7","9"], idd "9" and status "1", statusList becomes [old, "1"]. If
                            // the lists are empty, because a refetch is in progress, nothing is
                            // changed.
                            if (idList.size() > 0 && statusList.size() > 0) {
                                try {
                                    for (int i = 0; i < idList.size(); i++) {
                                        if (idList.get(i).equals(idd)) {
                                            statusList.set(i, status);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // API call failed
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network failure. The cast requires the host activity to extend ParentClass;
                    // any other host throws ClassCastException here.
                    progressDialog.dismiss();
                    ((ParentClass)mActivity).showError(mActivity,"");
                }
            });
        } else {
            // No permission: any showing dialog is closed before the permission message appears,
            // so no blocking dialog is left on screen.
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            GenericBottomSheet genericBottomSheet = new GenericBottomSheet(mActivity, "In Sufficient Permission", "Sorry you don't have this module access permission, please ask account owner to provide you permission,Thanks you. ", "", "Close", false, new WrongOtpCallBacks() {
                @Override
                public void retry(int code) {

                }

                @Override
                public void close(int code) {

                }
            });
            genericBottomSheet.show(getChildFragmentManager(), "genericBottomSheet");
        }


    }

    /**
     * Shares a category with an image. The bitmap is inserted into the MediaStore and its content
     * Uri is attached. The message carries the store url from preferences followed by "/category/"
     * and the category id, for example "<store url>/category/12".
     */
    private void sendMessage(Bitmap image, int position) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path =
                MediaStore.Images.Media.insertImage(mActivity.getContentResolver(),
                        image, "Title", null);

        //-------------------------------------------------Sharing to Whatsapp-------------------------------------------------//
        Uri imageUri = Uri.parse(path);
        Intent i = new Intent(Intent.ACTION_SEND);
        String storeName = Dashboard.getPREF_Url(mActivity);
        String storeNumber = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        String categoryName = nameList.get(position);
        // Reads idList and nameList by position, so the position must index the full, unfiltered
        // lists.
        String storeLink = storeName + "/category/" + idList.get(position);
        String message = "Salam! You can now order " + categoryName + " from " + Dashboard.getPREF_NAME(mActivity) + " using this link: " + storeLink + "\n" + "Contact us on " + storeNumber + " if you need any help with ordering online. Thank you.";
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(Intent.EXTRA_STREAM, message);
        i.setType("image/png");

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.setType("text/plain");
//Targetting whatsapp:
        share.setPackage("com.whatsapp");
//Add Image to message:
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.setType("image/*");
//Adding text to go with image:
        share.putExtra(Intent.EXTRA_TEXT, message);
        // Lets the receiving app read the MediaStore Uri attached as EXTRA_STREAM.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Dashboard.Minimize=false;
        startActivity(share);
    }

    /**
     * Firestore path that marks a category's products. It queries the products whose categories
     * field equals id. With no products, it writes status "1" to the category at once. Otherwise
     * it queues the products whose status is not "2" and starts the one-at-a-time chain behind a
     * progress dialog.
     */
    private void deleteProd(String id, String dateTime) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        String number = NewOTPActivity.getPREF_PhoneNumber(getActivity().getApplicationContext());
        temp.clear();
        // The query runs under the shop's products collection, built from the phone number read
        // again here. deleteSingleProduct uses the number field instead.
        db.collection("Business/" + number + "/products/").whereEqualTo("categories", id).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<String> ids = new ArrayList<>();
                    Map<String, Object> catIds = new HashMap<>();
                    List<HashMap> hashMaps = new ArrayList<>();
                    for (QueryDocumentSnapshot doc : task.getResult()) {
                        ids.add(doc.getId());
                        hashMaps.add((HashMap) doc.getData());
                    }
                    Log.d(AppSignatureHashHelper.TAG, ids.toString());
                    // No product in this category: only the category document is updated. The
                    // progress dialog and the deletion dialog are closed right away, without
                    // waiting for the write to finish.
                    if (hashMaps.size() == 0) {
                        Map<String, Object> tempMap = new HashMap<>();
                        tempMap.put("status", "1");
                        catIds.put("updated_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                        db.collection("Business/" + number + "/categories/").
                                document(id).update(tempMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // On a failed category write the list is refetched, so the screen
                                // shows the server state again.
                                update();
                                Toast.makeText(mActivity, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                            }
                        });

                        progressDialog.dismiss();
                        if (dialog != null) {
                            dialog.dismiss();
                        }


                    } else {
                        delIdList.clear();
                        if (ids.size() > 0) {
                            for (int counter = 0; counter < hashMaps.size(); counter++) {
                                // Every product document must have a status field; one without it
                                // makes get("status") return null, and equals then throws
                                // NullPointerException. Products already at status "2" are left
                                // out of the queue.
                                if (!hashMaps.get(counter).get("status").equals("2")) {
                                    delIdList.add(ids.get(counter));

                                }
                            }
                            // The queue size is stored before showDeletingDialog runs, because
                            // that dialog uses it as the progress maximum.
                            totalProducts = delIdList.size();
                            showDeletingDialog();


                            // Starts the chain at the current value of index, which must be 0 for
                            // every product to be processed.
                            deleteSingleProduct(delIdList, dateTime, id);

                            // The chain is asynchronous, so this records index as it stands when
                            // the chain starts, not the number of products processed.
                            DeletedProducts = index;


                        } else {
                            progressDialog.dismiss();

                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Processes delIdList one document at a time. Each success or failure callback advances index
     * and calls this method again. For example, with 3 ids it writes items 0, 1 and 2; the fourth
     * call sees index 3 and goes to the final branch.
     */
    private void deleteSingleProduct(ArrayList<String> delIdList, String time, String catId) {
        if (index < delIdList.size()) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("status", "2");
            hashMap.put("updated_at", time);

            // Each queued product gets status "2" and the shared timestamp that deleteProd passed
            // in as time.
            db.document("Business/" + number + "/products/" + delIdList.get(index)).update(hashMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    // Dismisses the "please wait" progress dialog still held in the field.
                    // showDeletingDialog has usually closed it already.
                    progressDialog.dismiss();
                    index++;
                    // Progress text after each write. For example, the second of 3 writes shows
                    // "2/3", and the bar moves to 2.
                    textview_progress_status_id.setText(index + "" + "/" + totalProducts);
                    progress_circular_id.setProgress(index);
                    totalProducts = delIdList.size();
                    deleteSingleProduct(delIdList, time, catId);

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // A failed write still advances, so one failing product does not stop the rest
                    // of the chain. Its error text is shown in a toast.
                    index++;
                    textview_progress_status_id.setText(index + "" + "/" + totalProducts);
                    progress_circular_id.setProgress(index);
                    totalProducts = delIdList.size();
                    deleteSingleProduct(delIdList, time, catId);

                    Toast.makeText(mActivity, e + "", Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            // Chain finished without cancelling: the category document gets status "1" and the
            // deletion dialog is dismissed once that write finishes. index and totalProducts keep
            // their final values in this branch.
            if (!isDeletionCancelled) {
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("status", "1");
                hashMap.put("updated_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                db.collection("Business/" + number + "/categories/").
                        document(catId).update(hashMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        dialog.dismiss();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        dialog.dismiss();
                        Toast.makeText(mActivity, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                    }
                });


            } else {
                // Cancelled run: the counters and the flag are reset, so a later run starts from
                // the first queued product.
                index = 0;
                totalProducts = 0;
                isDeletionCancelled = false;
            }

        }
    }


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
     * Shows a share chooser with s as the text and subject. substring(2) needs a stored phone
     * number of at least two characters, or it throws StringIndexOutOfBoundsException.
     */
    private void sendToWhatsApp(String packageName, String s) {
        String number = NewOTPActivity.getPREF_PhoneNumber(getActivity()).substring(2);


        // Dashboard.Minimize is set to false before each external screen this class starts, and
        // onResume and onStart set it back to true.
        Dashboard.Minimize=false;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, s);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, s);
        sendIntent.putExtra(Intent.EXTRA_TEXT, s);
        startActivity(Intent.createChooser(sendIntent, "choose"));


    }

    /**
     * Clears the search by clicking the cancel button in code, so the same reset runs. Exceptions,
     * such as cancel still being null before onCreateView, are caught.
     */
    public void searchCancelButton() {
        try {
            cancel.performClick();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Public filter entry point with the same matching as the text watcher. It ignores the
     * isSearchRequired guard and uses CustomLinearLayoutManager. Its open and edit callbacks start
     * their screens without reading the stock flag, while delete and status changes still pass the
     * check in updateStatusAPI.
     */
    public void searchCat(String s) {
        try {

            ArrayList<String> status = new ArrayList<>();
            ArrayList<String> temp = new ArrayList<>();
            id.clear();
            product.clear();
            url.clear();

            if (s.length() > 0) {
                cancel.setVisibility(View.VISIBLE);
            } else {
                cancel.setVisibility(View.GONE);
            }


            for (int i = 0; i < nameList.size(); i++) {
                // Same case-insensitive substring test as the watcher. s.toString() on a String
                // returns the same text.
                if (nameList.get(i).toLowerCase().contains(s.toString().toLowerCase())) {
                    id.add(idList.get(i));

                    status.add(statusList.get(i));
                    temp.add(nameList.get(i));
                    if (productsListed.size() > i) {
                        product.add(productsListed.get(i));
                    }
                    url.add(urllist.get(i));
                }
            }

            rcv = v.findViewById(R.id.rcv);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            rcv.setLayoutManager(new CustomLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));

            // The callbacks read the filtered field lists and the local name and status lists by
            // position, which match the rows this adapter shows.
            categoryListAdapter adapter = new categoryListAdapter(id, temp, getActivity(), url, product, status, new categoryInterface() {
                @Override
                public void shareCategory(int position, String id) {
                    showShareDialogue(getActivity(), position, id, categories.this.id, temp);
                }

                @Override
                public void itemClick(int position, String ID) {
                    try {
                        Dashboard.Minimize=false;
                        String itemId = id.get(position);
                        Intent i = new Intent(getActivity(), Category_products.class);
                        i.putExtra("id", itemId);
                        i.putExtra("name", temp.get(position));
                        startActivity(i);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void editCategory(int position, String ID) {

                    try {
                        Dashboard.Minimize=false;
                        String idd = id.get(position);
                        String name = temp.get(position);
                        String url1 = url.get(position);

                        Intent intent = new Intent(getActivity(), AddCategories.class);
                        intent.putExtra("name", name);
                        intent.putExtra("id", idd);
                        intent.putExtra("url", url1);


                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void deleteCategory(int position, String ID) {
                    try {
                        progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setTitle("please wait");
                        Map<String, Object> map = new HashMap<>();
                        map.put("status", "0");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                        Date date = new Date();
                        String currentdate = simpleDateFormat.format(date);
                        map.put("updated_at", currentdate);

                        // categories.this.url names the field list, because the local String url
                        // declared here hides it.
                        String url = categories.this.url.get(position);
                        try {
                            updateStatusAPI(ID, "2", progressDialog, temp.get(position), url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void changeStatus(int position, String status) {
                    String catId = id.get(position);
                    Map<String, Object> map = new HashMap<>();
                    map.put("status", status);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    Date date = new Date();
                    String strDateResult = simpleDateFormat.format(date);
                    map.put("updated_at", strDateResult);
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setTitle("Please wait");
                    progressDialog.setMessage("");
                    progressDialog.setCancelable(false);
                    String name = temp.get(position);
                    String url = categories.this.url.get(position);
                    updateStatusAPI(catId, status, progressDialog, name, url);


                }
            });
            shimmerFrameLayout.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmer();



            rcv.setAdapter(adapter);

            if(temp.size()>0){
                noCategoryFound.setVisibility(View.GONE);
            }
            else{
                noCategoryFound.setVisibility(View.VISIBLE);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the deletion progress dialog with a GIF, a bar and a cancel button. totalProducts
     * must already be set, because it becomes the bar maximum. The bar starts at 1 before any
     * write has finished.
     */
    private void showDeletingDialog() {

        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.deleting_prod);
        progressDialog.dismiss();

        progress_circular_id = dialog.findViewById(R.id.progress_circular_id);
        textview_progress_status_id = dialog.findViewById(R.id.textview_progress_status_id);
        btnClose = dialog.findViewById(R.id.close);

        progress_circular_id.setProgress(1);
        // The maximum is set after the initial progress of 1. With a maximum of 0, when no product
        // qualified, the bar cannot show the 1.
        progress_circular_id.setMax(totalProducts);
        final ImageView imGif = dialog.findViewById(R.id.imGif);
        Glide.with(getActivity()).asGif().load(R.drawable.deleting).into(imGif);
        btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel jumps index to the end. For example, with 5 queued products cancelled
                // after 2 writes, index becomes 5. The in-flight callback then makes it 6, the
                // next call sees 6 ≥ 5, and the cancelled branch resets the counters instead of
                // updating the category.
                index = totalProducts;
                isDeletionCancelled = true;
                Toast.makeText(mActivity, "Cancelled", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                dialog.dismiss();
                // Refetches the list right away, while writes already sent may still be running.
                update();
            }
        });


        dialog.show();
    }

    /**
     * Two-option share dialog. The first option builds the catalogue PDF for the category, and the
     * second sends a text message with the category link. position indexes the names list passed
     * in as temp, and id is the category id used in the link and the product request.
     */
    private void showShareDialogue(Context context, int position, String id, ArrayList<String> ID, ArrayList<String> temp) {


        if (mActivity != null) {
            Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.share_product_dialog);
            RelativeLayout gallery = dialog.findViewById(R.id.galleryRv);
            RelativeLayout camera = dialog.findViewById(R.id.cameraRv);
            ImageButton cancel = dialog.findViewById(R.id.cancel_btn);


            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The product list is cleared before doPrint, so the PDF holds only this category's
            // products. doPrint returns right after enqueueing the request, which lets catName be
            // set before the response arrives.
            gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productsModelArrayList.clear();
                    try {
                        doPrint(position, id, ID);
                        // createPdf resets catName before its request is sent, so the name is set
                        // once it returns.
                        catName = temp.get(position);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        String storeName = Dashboard.getPREF_Url(mActivity);
                        String storeNumber = NewOTPActivity.getPREF_PhoneNumber(mActivity);
                        // Turns the stored number into local form by dropping its first two
                        // characters and prefixing "0". For example, "92300" becomes "0300".
                        String number = "0" + storeNumber.substring(2);
                        String categoryName = temp.get(position);
                        // The link has the form "<store url>/category/<id>", with id taken from
                        // the clicked row.
                        String storeLink = storeName + "/category/" + id;
                        String message = "Asslam u Alikum! You can now order " + categoryName + " from " + Dashboard.getPREF_NAME(mActivity) + " using this link: " + storeLink + "\n" + "Contact us on " + number + " if you need any help with ordering online. Thank you.";

                        sendToWhatsApp("com.whatsapp", message);

                        dialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            dialog.show();
        }
    }

    /**
     * Shows a cancelable progress dialog and starts the product request. The PDF work itself
     * happens in createPdf's callback and in createPrintJob.
     */
    private void doPrint(int position, String id, ArrayList<String> ID) throws ParseException {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.please_wait__));
        progressDialog.setMessage(getResources().getString(R.string.it_usually_takes));
        progressDialog.setCancelable(false);


        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.dismiss();
                // Cancelling only sets the flag. The request and the print job keep running, and
                // previewPdf then skips opening the file.
                isPdfCancelled = true;
            }
        });

        progressDialog.show();

        // This WebView never loads anything; createPdf creates and loads its own WebView once the
        // products arrive.
        final WebView mWebView = new WebView(mActivity.getApplicationContext());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                createPrintJob(view);

            }
        });


        createPdf(id, ID);


    }

    /**
     * Prints the loaded WebView to an A4 PDF at 600 dpi with no margins. The file goes into the
     * app's external Documents directory. Opening waits a fixed 3000 ms after printNew returns and
     * then calls previewPdf with that file.
     */
    private void createPrintJob(WebView view) {
        try {
            String jobName = getString(R.string.app_name) + " Document";
            PrintAttributes attributes = new PrintAttributes.Builder().
                    setMediaSize(PrintAttributes.MediaSize.ISO_A4).
                    setResolution(new PrintAttributes.Resolution("application/pdf", "application/pdf", 600, 600)).
                    setMinMargins(PrintAttributes.Margins.NO_MARGINS).
                    build();
            // Appending "/" to the directory path makes no difference to the File. mkdirs creates
            // any missing parent directories; its result is only logged.
            File file = new File(mActivity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");

            if (!file.exists()) {

                boolean isDirectoryCreated = file.mkdirs();

                if (isDirectoryCreated) {

                    Log.i("TAG", "Created a new directory for PDF");

                } else {

                    Log.i("TAG", "Directory not created.");


                }
            }


            pdfPrint print = new pdfPrint(attributes, mActivity);

            PrintDocumentAdapter printAdapter = view.createPrintDocumentAdapter(jobName);
            //Save the document to the app's external documents directory
            String fileName = "StoreFront-Categories" + String.valueOf(System.currentTimeMillis()) + ".pdf";

            print.printNew(printAdapter, file, fileName, mActivity.getCacheDir().getPath());

            // Handler() with no argument binds to the current thread's looper. This runs from
            // onPageFinished on the main thread, so the delayed task also runs there.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        File f = new File(file.getAbsolutePath(), fileName);
                        previewPdf(mActivity.getApplicationContext(), f);


                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                }
            }, 3000);
        } catch (Exception e) {
            progressDialog.dismiss();

            Toast.makeText(mActivity, "Failed, please try again", Toast.LENGTH_LONG).show();
        }
    }

    String pdfString;

    /**
     * Fetches the category's products, fills productsModelArrayList, renders the HTML, and loads
     * it into a fresh WebView whose onPageFinished starts createPrintJob. A 200 response with no
     * products still produces a PDF with only the header and footer. A 404 shows a toast and a 401
     * asks the host to refresh the token.
     */
    private void createPdf(String id, ArrayList<String> ID) throws ParseException {


        // catName is reset here, before the request is sent. The caller sets the real name right
        // after this method returns.
        catName = "";
        catUrl = "";
        List<HashMap> cats = new ArrayList<>();
        number1 = NewOTPActivity.getPREF_PhoneNumber(getActivity().getApplicationContext());
        String number2 = NewOTPActivity.getPREF_PhoneNumber(mActivity);


        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");


        Call<SingleCategoryProductResponse> call = apiService.getSingleCategoryProducts(token,id);

        call.enqueue(new Callback<SingleCategoryProductResponse>() {
            @Override
            public void onResponse(Call<SingleCategoryProductResponse> call, Response<SingleCategoryProductResponse> response) {
                // Log the response code
                Log.i("API Response", "Response Code: " + response.code());

                // Log the response headers
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                if (response.isSuccessful()) {
                    SingleCategoryProductResponse meResponse = response.body();
                    ApiResponse<SingleCategoryProductResponse> apiResponse = new ApiResponse<>(meResponse);

                    if (apiResponse.isSuccessful()){
                        SingleCategoryProductResponse data = apiResponse.getData();

                        // The code checked here is the one in the response body, separate from the
                        // HTTP status checked above.
                        if (data.getCode() == 200) {

                            if (data.getData().getProductData().size()>0) {

                                int size = data.getData().getProductData().size();
                                for (int i = 0; i < size; i++) {

                                    productsModel productsModel = new productsModel();

                                    String name = data.getData().getProductData().get(i).getProductName();
                                    String mrp = String.valueOf(data.getData().getProductData().get(i).getMrp());
                                    String srp = String.valueOf(data.getData().getProductData().get(i).getSrp());
                                    productsModel.setMrp(mrp);
                                    productsModel.setName(name);
                                    productsModel.setSrp(srp);
                                    productsModel.setId(String.valueOf(data.getData().getProductData().get(i).getProductId()));
                                    String url = "";
                                    try {
                                        // The first image url is used. A null or empty url list
                                        // throws here, and the product keeps the empty url.
                                        url = data.getData().getProductData().get(i).getUrls().get(0);
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    productsModel.setUrl(url);

                                    productsModelArrayList.add(productsModel);
                                    productsModel productsModel1 = new productsModel();
                                    // The HTML is built and loaded once, after the last product
                                    // has been added. For example, with 4 products this happens
                                    // when i is 3.
                                    if (i == size - 1) {
                                        pdfString = createPdfString();
                                        final WebView mWebView = new WebView(mActivity.getApplicationContext());
                                        mWebView.setWebViewClient(new WebViewClient() {
                                            @Override
                                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                return false;
                                            }

                                            @Override
                                            public void onPageFinished(WebView view, String url) {

                                                createPrintJob(view);

                                            }
                                        });

                                        // The HTML is loaded with the app's assets as its base
                                        // URL, so relative references resolve there. Absolute
                                        // image urls load from the network.
                                        mWebView.loadDataWithBaseURL("file:///android_asset/", pdfString, "text/HTML", "UTF-8", null);

                                    }


                                }

                            } else {
                                pdfString = createPdfString();
                                final WebView mWebView = new WebView(mActivity.getApplicationContext());
                                mWebView.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        return false;
                                    }

                                    @Override
                                    public void onPageFinished(WebView view, String url) {

                                        createPrintJob(view);

                                    }
                                });

                                mWebView.loadDataWithBaseURL("file:///android_asset/", pdfString, "text/HTML", "UTF-8", null);
                            }


                        }

                        else if (data.getCode() == 404) {


                            try{
                                progressDialog.dismiss();
                            }

                            catch (Exception e){
                                e.printStackTrace();
                            }

                            Toast.makeText(mActivity,"No Product found",Toast.LENGTH_LONG).show();

                        }

                        else if (data.getCode() == 401){
                            try {
                                ((ParentClass)mActivity).refreshToken(mActivity);
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    else {

                        // API call failed
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    }
                }
            }

            // Network failure: the progress dialog is closed, and the toast is shown only while
            // the fragment is attached.
            @Override
            public void onFailure(Call<SingleCategoryProductResponse> call, Throwable t) {
                progressDialog.dismiss();
                if (mActivity != null) {
                    Toast.makeText(mActivity, R.string.netErr, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds the catalogue HTML. It has a header with the store logo, name, number, link and
     * address, one list item per product that has numeric prices, and a fixed footer. It appends
     * the product count to catName, so it must run only once per request. For example, "Shoes"
     * with 4 products becomes "Shoes (4)".
     */
    private String createPdfString() {
        String number2 = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // Local number form built by dropping the first two characters and prefixing "0". It
        // requires a stored number of at least two characters.
        String number1111 = "0" + number2.substring(2);
        percentageOff = false;
        // The count includes products that the loop below skips for non-numeric prices.
        catName = catName + " (" + productsModelArrayList.size() + ")";
        String catName1 = catName;
        String catUrl1 = catUrl;
        String storeLink = Dashboard.getPREF_Url(getActivity());
        String number = "0" + number2.substring(2);
        String businessImage = Dashboard.get_PREF_storeImage(mActivity);
        // Any stored image string shorter than 6 characters, including "", is replaced by a fixed
        // default logo url.
        if (businessImage.length() < 6) {
            businessImage = "https://cdn.example/logo.png";
        }
        if (storeLink.contains("https://")) {
            trimmedUrl = storeLink.replace("https://", "");
        } else {
            trimmedUrl = storeLink.replace("http://", "");
        }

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
                "border-bottom-right-radius: 0px !important;" +
                "}\n" +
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
                "}" +
                "    </style>\n" +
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

        String htmlText = "";
        String businessName = Dashboard.getPREF_NAME(mActivity);
        String businessAddress = Dashboard.getPREF_Address(mActivity);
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
                "\n" +
                "<div class=\"header\">\n" +
                "    <div style=\"color: white; padding: 5px 25px; background: #e74425; font-size: 20px;\">\n" +
                "        <a href=\"" + storeLink + "\" style=\"color: white; text-decoration: none;\" target=\"_blank\">\n" +
                "        <table>\n" +
                "            <tr>\n" +
                "                <td width=\"5%\">\n" +
                "                    <a href=\"\">\n" +
                "                        <img src=\" " + businessImage + "\" style=\"width: 70px; height: 70px;\">\n" +
                "                    </a>\n" +
                "                </td>\n" +
                "                <td width=\"55%\">\n" +
                "                    <p style=\"word-break: break-word; margin: 0px; margin-bottom: 5px; font-weight: 600;width: 250px;white-space: nowrap; overflow: hidden!important; text-overflow: ellipsis!important;\">" + businessName + "</p>\n" +
                "                    <p style=\"margin: 0px; margin-top: 1px; font-size: 17px;\">" + number + "</p>\n" +
                "                    <p style=\"margin: 0px; margin-top: 3px; font-size: 17px;\">" + storeLink + "</p>\n" +
                "                </td>\n" +
                "                <td width=\"40%\" style=\"vertical-align: bottom !important;\">\n" +
                "                    <p style=\"margin: 0px; text-align: right; padding-top: 5px; font-size: 17px;\">" + (businessAddress == null || businessAddress.length() < 5 ? "Not found" : businessAddress) + "</p>\n" +
                "                </td>\n" +
                "            </tr>\n" +
                "        </table>\n" +
                "        </a>\n" +
                "    </div>\n" +
                "</div>" +
                "<div class=\"footer\" style=\"margin-top: 10px\">\n" +
                "    <div style=\"color: white; padding: 5px 25px; background: #e74425; font-size: 20px; word-break: break-word\">\n" +
                "        <a style=\"color: white; text-decoration: none;\" target=\"_blank\" href=\"https://app.example/install\">\n" +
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
                "        <p style=\"margin: 0px;\"><span style=\"font-weight: bold\">Store</span>Front</p>\n" +
                "        <p style=\"margin: 0px;\">Make Your Online Store Now </p>\n" +
                "    </td>\n" +
                "    <td width=\"2%\" style=\"vertical-align: center !important;\">\n" +
                "        <img src=\"https://cdn.example/badge-1.png\" height=\"40px\">\n" +
                "    </td>\n" +
                "    <td width=\"2%\" style=\"vertical-align: center !important;\">\n" +
                "        <img src=\"https://cdn.example/badge-2.png\" height=\"40px\">\n" +
                "    </td>\n" +
                "</tr>" +
                "        </table>\n" +
                "        </a>\n" +
                "    </div>\n" +
                "</div>" +
                "</body>\n" +
                "</html>";
        // One list item per product, appended in list order. percentageOff is recomputed for each
        // product and decides both the badge and the struck-through MRP.
        for (int i = 0; i < productsModelArrayList.size(); i++) {
            productsModel productsModel = productsModelArrayList.get(i);
            // A product whose srp or mrp does not parse as a number, such as the text "null", is
            // left out of the catalogue.
            double diff;
            double max;
            try {
                diff = Double.parseDouble(productsModel.getSrp());
                max = Double.parseDouble(productsModel.getMrp());
            } catch (NumberFormatException e) {
                continue;
            }
            // Discount percent from the two prices. For example, srp 800 and mrp 1000 give 100 −
            // 80 = 20, shown as "20% off". Equal prices give exactly 0.0, so no badge is shown. An
            // mrp of 0 makes div non-finite, which is not 0.0, so the badge branch runs.
            double div = 100 - ((diff / max) * 100);
            if (div == 0.0) {
                percentageOff = true;
            } else {
                percentageOff = false;
            }
            // Rounds to a whole number for the badge. For example, 12.5 prints as "13", since
            // "%.0f" rounds half up.
            String percentageText = String.format("%.0f", div);
            String srp = productsModel.getSrp();
            String mrp = productsModel.getMrp();

            // US grouping with up to three fraction digits. For example, 1250 becomes "Rs.1,250"
            // and 99.5 becomes "Rs.99.5". Both values parsed above, so this parse cannot fail.
            String srpText = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(srp));
            String mrpText = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(mrp));
            // Each item's image and "Buy Now" button link to "<store url>/product/<id>".
            String storeLink1 = storeLink + "/product/" +productsModel.getId();
            String repString = "       <li style=\"position: relative\">\n" +
                    "                    <a href=\"" + storeLink1 + "\" target=\"_blank\">\n" +
                    "                        <img src=\" " + productsModel.getUrl() + "\" height=\"210\" width=\"210\"\n" +
                    "                             style=\"border: 1px solid gray; border-radius: 10px\">\n" +
                    "                    </a>\n";

            // Discount badge only when the selling price differs from the MRP
            if (!percentageOff) {
                repString += "                    <div class=\"overlay\">" + percentageText + "% off</div>\n";
            }


            // The product name is inserted into the HTML as-is.
            repString +="           <h3 style=\" : 22px\">" + productsModel.getName() + "</h3>" +
                    "         <p><span style=\"font-size: 22px\">" + srpText + "</span>";

            if (!percentageOff) {
                repString += " <span style=\"text-decoration-line: line-through; font-size: 16px\">" + mrpText + "</span>";
            }

            repString += "</p>\n" +

                    "                    <br>\n" +

                    "                    <a href=\"" + storeLink1 + "\"\n" +
                    "                       style=\" text-decoration: none; border-radius: 3px; padding: 10px 75px 10px 75px; color: #e74425; border: 1px solid #e74423; width: 100% !important;\" target=\"_blank\">Buy\n" +
                    "                        Now</a>\n" +
                    "                </li>";


            // Items are concatenated in order between the header and the footer to form the full
            // document.
            htmlText += repString;
        }

        String htmlPdfString = header + htmlText + footer;


        return htmlPdfString;
    }

    /**
     * Opens the generated PDF unless the user cancelled. The file is exposed through the app's
     * FileProvider authority. If any activity handles PDFs, a chooser with read and write grants
     * is shown; otherwise a fixed viewer package is targeted. An ActivityNotFoundException shows a
     * prompt to install a PDF viewer.
     */
    public void previewPdf(Context context, File f) {
        if (!isPdfCancelled) {
            try {
                Uri realUri = FileProvider.getUriForFile(mActivity, "com.eldetec.digidukaan.fileprovider", f);
                PackageManager pm = mActivity.getPackageManager();


                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The query intent carries only the action and the PDF MIME type, with no data. It
                // tests whether any installed app declares PDF viewing.
                intent = new Intent(intent.ACTION_VIEW);
                intent.setType("application/pdf");

                if (pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                    Intent intent1 = new Intent();
                    intent1.setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent1.setDataAndType(realUri, "application/pdf");
                    Intent intent2 = Intent.createChooser(intent1, "Open Report");

                    Dashboard.Minimize=false;
                    startActivity(intent2);
                } else {
                    Dashboard.Minimize=false;
                    startActivity(new Intent(Intent.ACTION_VIEW)
                            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .setDataAndType(realUri, "application/pdf")
                            .setPackage("com.google.android.apps.docs"));
                }


            } catch (Exception actvityNotFoundException) {
                if (actvityNotFoundException instanceof ActivityNotFoundException)
                    Toast.makeText(mActivity, "Download a PDF Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();
                else {
                    Toast.makeText(context, actvityNotFoundException.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            // A cancelled run opens nothing and clears the flag, so the next PDF opens normally.
            isPdfCancelled = false;
        }
    }

    /**
     * Per-product flag set by createPdfString: true when the discount works out to exactly 0.
     */
    boolean percentageOff;
    ArrayList<productsModel> productsModelArrayList = new ArrayList<>();
    String trimmedUrl = "";

    /**
     * Reads the saved language code, with "" when none is saved, and applies it. getInstance must
     * come first so that the static getValue reads from initialized preferences.
     */
    private void loadLanguage() {
        SharedPreferenceClass.getInstance(getActivity().getApplicationContext());

        String language = (String) SharedPreferenceClass.getValue("language", "");
        setLocale(language);

    }


    /**
     * Chooses a locale by substring, in this order: "roman" gives en-PK, "ur" gives ur-PK, "sd"
     * gives sd-PK, and anything else, including "", gives plain "en". The locale becomes both the
     * JVM default and the resources' configuration, which also affects the toLowerCase calls in
     * the search.
     */
    private void setLocale(String code) {
        if (code.contains("roman")) {
            Locale locale = new Locale("en", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (code.contains("ur")) {
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());


        } else if (code.contains("sd")) {
            Locale locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        }
    }


    /**
     * Set by the cancel button of doPrint's dialog, and read and cleared by previewPdf.
     */
    boolean isPdfCancelled;



    /**
     * Builds a text message from title plus a contact line with the local-form number, for example
     * "92300" gives "0300", and shows a share chooser. packageName, image, name and url are not
     * used in the intent.
     */
    private void sendToWhatsApp(String packageName, String title, Bitmap image, String name, String url) {

        String storeNumber = NewOTPActivity.getPREF_PhoneNumber(getActivity());
        String number = "0" + storeNumber.substring(2);
        String s = title + "\n" + "Contact us on " + number + " if you need any help with ordering online. " + "Thank you.";
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, s);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, s);
        sendIntent.putExtra(Intent.EXTRA_TEXT, s);
        startActivity(Intent.createChooser(sendIntent, "choose"));
    }



}
