/*
 * Shows the seller's orders in a RecyclerView and lets the user ask customers to confirm selected
 * orders. Several Retrofit and Volley loaders all fill the shared arrayList and swap
 * chequeOrdersAdapter, while the shimmer, list and empty view are switched by visibility. Nothing
 * loads in onCreateView: onResume fetches the per-status counts, then page 0 through
 * loadStatsForSelectedStatus, and bottom-of-list scrolling appends later pages to the same list.
 * The status sheet, the choice sheet and the two date pickers change selectedStatus, NewSelection,
 * startDate or endDate and then reload; the status chips only filter the separate adapter field.
 * The confirmation requests post selectedList as JSON for one channel and call onResume again
 * after a fixed wait, while the two export paths collect rows in newCsvMainOrdersModelList and
 * hand them to createCsv, which writes the file.
 */
package com.eldetec.digidukaan.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.eldetec.digidukaan.Adapters.NewOrdersAdapter;
import com.eldetec.digidukaan.OrderConfirmation.ChecqueOcAdapter;
import com.eldetec.digidukaan.OrderConfirmation.Fragments.AllPendingOrders;
import com.eldetec.digidukaan.OrderConfirmation.Fragments.Rejected;
import com.eldetec.digidukaan.OrderConfirmation.Fragments.Requests;
import com.eldetec.digidukaan.bottom.OrdersFilterBottomSheet;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.model.NewCsvMainOrdersModel;
import com.eldetec.digidukaan.model.OrdersModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.ArrayList;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.generic_book_a_packet;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.OrderConfirmation.OrderConfirmationDashboard;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.OrderConfirmationChooseBottomSheet;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.OrderConfirmationFilter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.singleAction;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.OrderItem;
import com.eldetec.digidukaan.Repository.Models.SearchOrderResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.interfaces.OcInterface;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import android.os.Handler;
import android.provider.Settings;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.LowBalanceBottomSheet;
import com.eldetec.digidukaan.Repository.Models.GeneralRequest;
import com.eldetec.digidukaan.interfaces.OrderConfirmationPurchaseIN;
import com.google.gson.Gson;
import com.eldetec.digidukaan.Repository.Models.CsvOrderResponse;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import com.eldetec.digidukaan.Repository.Models.StatusCountReponse;
import com.eldetec.digidukaan.Repository.Models.StatusData;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.opencsv.CSVWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import com.eldetec.digidukaan.Repository.Models.FilterOrderResponse;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.GenericBottomSheet;
import com.eldetec.digidukaan.WalletNew.BanksBottomNew;

/**
 * Order list screen for the business whose phone number is stored in preferences. It offers status
 * chips, a status sheet, text search, bottom-of-list paging, a date range, export actions and
 * order confirmation. mActivity must be non-null before onCreateView runs, because it is used here
 * directly.
 *
 * Fragment listing orders for confirmation. searchTv1 loads them through Volley into arrayList,
 * and searchText loads them through Retrofit into arrayListSearch. Both paths show the list only
 * after the last row is parsed, with shimmer standing in until then.
 *
 * Fragment that sends bulk order-confirmation requests by SMS or call for the entries in
 * selectedList, gated on a stored remaining count for each channel.
 *
 * A fragment that downloads order data as a list of NewCsvMainOrdersModel rows and hands it to
 * createCsv(). mActivity must be set and must be a ParentClass, because the callbacks cast it to
 * call refreshToken and showError.
 *
 * Lists orders for the confirmation flow, filtered by status and date range. Order IDs picked in
 * the list are collected in selectedList for the confirmation button.
 *
 * Shows the seller's orders as a list for requesting customer confirmation, filtered by status and
 * by a start and end date, with the selection count shown on the confirm button.
 *
 * Lists orders awaiting confirmation. It pages them in, exports paid orders for a CSV, and sends
 * bulk confirmation requests for the ids in selectedList.
 */
public class OrderConfirmationFr extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read back from the arguments bundle in onCreate, so both stay null when the fragment is
     * built without newInstance.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Toolbar and action buttons bound in onCreateView. Their click listeners are how the user
     * reaches history, the status and choice sheets, both exports and the search reset.
     */
    ImageButton cancel, back, imFil, history, ibExcel;
    /**
     * recived is the Get Confirmation button: each list adapter's count callback rewrites its
     * label and turns it on or off. The seven status chips (all, pending, accepted, shipped,
     * delivered, returned, cancelled) each highlight themselves and grey the other six when
     * clicked.
     */
    Button all, pending, shipped,delivered,cancelled,bookApacket, recived, accepted;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Kept in a field so that the sheet's own selection callback can dismiss it before the chosen
     * position is applied through setSelection.
     */
    OrdersFilterBottomSheet bottomSheet;
    /**
     * All of these are yyyy-MM-dd strings. startDate and endDate go out with every list, count and
     * export request. startDate keeps a fixed default string until a start date is picked, endDate
     * starts as today, and onCreateView fills in the four month bounds.
     */
    String thisMonthFirstDate, thisMonthLastDate, lastMonthFirstDate, lastMonthLastDate, startDate, endDate;
    /**
     * Seed values for the date dialogs, recomputed each time a picker opens, either from the
     * stored date string or from today when there is none.
     */
    private int mYear, mMonth, mDay;
    /**
     * Two-digit day and month text built inside the pickers' date callbacks. Both pickers share
     * them, so they only ever hold the most recent pick.
     */
    private String d1, m1;
    /**
     * Host activity, set in onAttach and cleared in onDetach. Many callbacks cast it to
     * ParentClass to refresh the token, show errors or format date labels, and createCsv casts it
     * to Dashboard, so the host has to be of those types for those paths to finish.
     */
    private Activity mActivity;
    /**
     * Firestore handle used for the orders collection path and for the query in loadDataStatus.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    CollectionReference collection;
    /**
     * Set by loadDataStatus when a query returns a full batch of documents, and reset to null
     * whenever setSelection picks a new status.
     */
    DocumentSnapshot lastVisible;
    /**
     * Progress dialog shared by the two export paths. loadExcelData and loadAllDataForCSV create
     * it, and their callbacks or createCsv dismiss it. It stays null until the first export, which
     * is why searchText wraps its dismiss in a try.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the tracking_status of the last Firestore document loadDataStatus processed whose
     * status text contains "11".
     */
    String updatedStatusOnFireStore;

    ProgressBar pbMain, pbBottom;
    AllPendingOrders allPendingOrders;
    Requests requests;

    /**
     * Adapter over the OrdersModel lists. The chip handlers and filter() act on it only when it is
     * non-null; the order list on screen uses chequeOrdersAdapter instead.
     */
    NewOrdersAdapter adapter;
    /**
     * The one list view. Each full load gives it a freshly built ChecqueOcAdapter, while appending
     * a page only notifies the adapter already attached.
     */
    RecyclerView rcv;

    /**
     * Per-status totals for the current date range, written by loadOrderCounts and passed to
     * OrdersFilterBottomSheet when the spinner row is tapped. A total is overwritten only when its
     * name appears in a response, so a status missing from a later response keeps its earlier
     * number.
     */
    long allCount, pendingCount, cancelledCount, shipperCount, bookedCount,
            pickedUpCount, deliveryCount, lostCount, deliveredCount, returnedCount, returnInCount;
    /**
     * Each flag turns true once loadOrderCounts has seen the matching status name; isLostCount is
     * also set true at the start of each list load.
     */
    boolean isAllCount, isPendingCount, isCancelledCount, isShipperCount, isBookedCount, isPickedUpCount,
            isDeliveryCount,  isLostCount, isDeliveredCount, isReturnedCount, isReturnInCount;
    /**
     * A picked date reloads the list only once both pickers have been used. The Remove buttons do
     * not clear these flags, so after one full pick a single further change reloads at once.
     */
    boolean isStartSelected, isEndSelected;

    /**
     * Both hold the phone number stored by NewOTPActivity. num is read once in onCreateView and
     * handed to the confirmation requests; number is read again before queries and exports.
     */
    String num, number;

    /**
     * A chip click always leaves exactly one of these true. loadDataStatus checks them in this
     * order to re-apply the chip's filter code after it reloads from Firestore.
     */
    boolean bAll=true, bPending=false,bShipped=false,bDelivered=false,bCancelled=false,bReturned=false,bAccepted=false;
    /**
     * Set by the cancel button just before it empties the search box, so that the text watcher can
     * tell this clearing apart from the user deleting text. The watcher resets it.
     */
    boolean isCancelClick = false;
    /**
     * While true, the list shows search or status-filter results and the scroll listener requests
     * no further page. loadOrderStats clears it; searchTv1 and loadOrderStatsFilter set it.
     */
    boolean isDataSearched = false;
    /**
     * Starts as "pending" even though bAll, not bPending, is the initial flag; the two are set
     * independently.
     *
     * Handed to the filter sheet as the current choice, so it starts as "pending" even though the
     * sheet's own results are "all", "1", "2" or "3".
     *
     * The status filter starts as "pending" and is sent as-is with each request.
     */
    String NewSelection = "pending";
    /**
     * While true, the scroll listener ignores every scroll event. The text watcher sets it back to
     * false when the box is empty or holds more than five characters.
     */
    boolean isSearchClicked = false;
    /**
     * Remaining request credits per channel. Each one is re-read from preferences, with its
     * current value as the default, just before a request; zero opens the purchase sheet instead
     * of sending anything.
     */
    int smsCount = 0;
    int callCount = 0;
    int whatsappCount = 0;

    /**
     * hsv is the chip strip, which searchText hides while its results are shown.
     */
    HorizontalScrollView hsv;
    EditText search;
    TextView tvSearch, txDateStart, txDateEnd;
    /**
     * rvDate is the date-range row, hidden by searchText and shown again when the search box
     * empties. rlRed is the marker that setSelection hides for status 0 and shows for most other
     * statuses.
     */
    RelativeLayout rvDate, rvBottom, down, rlRed, rlSpinner;

    View v;
    /**
     * The list adapter currently in use. Full loads and searchTv1 replace it, while paging only
     * notifies it. The search box filters through it, which is why every search listener checks it
     * for null before the first load finishes.
     */
    ChecqueOcAdapter chequeOrdersAdapter;
    Rejected rejected;

    ShimmerFrameLayout shimmerOrders;
    RelativeLayout noOrderFound;

    /**
     * ordersModelArrayListAll gathers one Firestore pass in loadDataStatus and is copied into
     * ordersModelArrayList in one step when the pass ends. The search list is cleared by the
     * cancel button and by searchText.
     */
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListCSV = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();
    /**
     * Set to true when a row opens OrderDetail; loadDataStatus sets it back to false at the end of
     * a pass.
     */
    boolean isSentToOrderDetails = false;
    /**
     * Both permissions are requested together by createCsv, with request code 1, when write
     * permission has not been granted.
     */
    String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Paging state. currentPage starts at 0 and only advances while it is below lastPage. With
     * lastPage 2, at most two more pages are requested.
     *
     * The page number is sent unchanged in both requests. Only rows from that one page end up in
     * the list.
     *
     * Both are only updated from a response that holds at least one order.
     */
    int currentPage = 0;
    int lastPage = 0;
    // Set while a next-page request is out: scroll events ask for no further page until it answers.
    boolean isPageLoading = false;
    /**
     * Rows behind chequeOrdersAdapter. A full load swaps in a new list before it sends its
     * request, and paging appends to whatever list is current. After loadOrderStats, an appended
     * page therefore lands in the same instance the adapter was built on, and notifyDataSetChanged
     * is enough to show it.
     */
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    /**
     * Rows from searchText, replaced with a new empty list at the start of each search.
     */
    ArrayList<ChequeOrderModel> arrayListSearch = new ArrayList<>();
    /**
     * ChequeOrderModel rows parsed by loadAllDataForCSV and cleared when it starts. createCsv
     * writes from newCsvMainOrdersModelList, not from this list.
     */
    ArrayList<ChequeOrderModel> csvList = new ArrayList<>();
    /**
     * Passed to the status sheet so it can mark the current choice.
     *
     * 0 selects the "all" endpoint and any other value selects the status endpoint. The value 1 is
     * remapped before sending.
     *
     * Sent to the filter call as a string, so 0 goes out as "0".
     *
     * Sent as status_id with the export request; setSelection sets it.
     */
    int selectedStatus = 0;
    /**
     * The rows createCsv writes, one CSV line each, in list order. loadExcelData clears it before
     * sending its request; loadAllDataForCSV clears it only when the first row of a response
     * arrives.
     */
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();
    /**
     * Order ids that the three request methods send as a JSON array, for example ["101","102"].
     * The add callback built in loadOrderStats appends an id only if it is not already present,
     * and every remove callback deletes the first equal entry.
     */
    ArrayList<String> selectedList = new ArrayList<>();
    Button returned;

    /**
     * Puts both strings into the arguments bundle, which the platform keeps across fragment
     * re-creation; onCreate reads them back.
     */
    public static OrderConfirmationFr newInstance(String param1, String param2) {
        OrderConfirmationFr fragment = new OrderConfirmationFr();

        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null when the fragment was made with the no-argument constructor, and then
        // both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Binds the views and installs every listener but sends no request; the first load happens in
     * onResume. The phone number and the default dates are read here, so mActivity must already be
     * set by onAttach.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_order_confirmation, container, false);
        back = v.findViewById(R.id.back1);
        history = v.findViewById(R.id.history);
        // Opens the OrderConfirmationDashboard history screen on top of the current activity.
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity,OrderConfirmationDashboard.class);
                startActivity(intent);
            }
        });

        rlSpinner = v.findViewById(R.id.rlSpinner);
        imFil = v.findViewById(R.id.fil);
        recived = v.findViewById(R.id.recived);
        // The Get Confirmation button opens the channel chooser. Its result picks which bulk
        // request is sent for the ids in selectedList.
        recived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new OrderConfirmationChooseBottomSheet(mActivity, new WrongOtpCallBacks() {
                    @Override
                    public void close(int position) {
                    // Position 0 goes to requestConfirmation (type whatsAppSms), position 1 to the
                    // SMS request, and any other position to the call request.
                    if(position  == 0) {
                        requestConfirmation(num);
                    }else if(position == 1) {
                        requestConfirmationSMS(num);
                    }else {
                        requestConfirmationCall(num);
                    }
                    }

                    @Override
                    public void retry(int a) {

                    }
                }).show(getChildFragmentManager(),"orderConfirmationChooseBottomSheet");
            }
        });
        down = v.findViewById(R.id.down);
        ibExcel = v.findViewById(R.id.excel);
        // Exports the page of orders currently loaded for selectedStatus; see loadExcelData.
        ibExcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadExcelData();
            }
        });
        // The filter sheet opens on the current NewSelection. Positions 0 to 3 become the request
        // values "all", "1", "2" and "3"; any other position keeps the previous value. Either way
        // the list then reloads from page 0.
        imFil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new OrderConfirmationFilter(mActivity, NewSelection, new WrongOtpCallBacks() {
                    @Override
                    public void close(int position) {
                        if(position  == 0) {
                        NewSelection = "all";
                        }else if(position == 1) {
                            NewSelection = "1";
                        }else if(position == 2){
                            NewSelection = "2";
                        }else if(position ==3){
                            NewSelection = "3";
                        }
                        // loadOrderStats sends NewSelection as it is, so the new choice takes
                        // effect in this reload.
                        loadOrderStats();
                    }

                    @Override
                    public void retry(int a) {

                    }
                }).show(getChildFragmentManager(),"orderConfirmationFilter");
            }
        });
        bookApacket = v.findViewById(R.id.shareOnWhatsapp);
        // Clears the static Dashboard.Minimize flag before leaving, and passes showSheet "true" so
        // the packet-booking screen can open its sheet straight away.
        bookApacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.Minimize = false;
                Intent intent = new Intent(mActivity, generic_book_a_packet.class);
                intent.putExtra("showSheet","true");

                startActivity(intent);
            }
        });
        // The counts passed in are those from the latest loadOrderCounts response; until that
        // answers they are all 0. selectedStatus lets the sheet mark the current choice.
        rlSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet = new OrdersFilterBottomSheet(mActivity,allCount,pendingCount,
                        shipperCount,deliveredCount,returnInCount,returnedCount,
                        bookedCount,deliveryCount,cancelledCount,pickedUpCount,
                        selectedStatus, lostCount,new singleAction() {
                    @Override
                    public void check(int pos) {
                        // The sheet is dismissed first; setSelection then remaps the position and
                        // reloads the list.
                        bottomSheet.dismiss();
                        setSelection(pos);
                    }
                });
                bottomSheet.show(getChildFragmentManager(), "OrdersFilterBottomSheet");
            }
        });
        // Read again here because the click handlers above run only later, once this method has
        // returned.
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        pbBottom = v.findViewById(R.id.pbBottom);
        rvBottom = v.findViewById(R.id.rvBottom);
        all = v.findViewById(R.id.all);
        pending = v.findViewById(R.id.pending);
        accepted = v.findViewById(R.id.accepted);
        shipped = v.findViewById(R.id.shipped);
        hsv = v.findViewById(R.id.Hsv);
        // Exports paid orders through the Volley path in loadAllDataForCSV. Anything that throws
        // while the request is being built is only logged.
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    loadAllDataForCSV();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        delivered = v.findViewById(R.id.delivered);
        returned = v.findViewById(R.id.returned);
        rvDate = v.findViewById(R.id.rvDate);
        cancelled = v.findViewById(R.id.cancelled);
        rlRed = v.findViewById(R.id.rlRed);
        // Every chip handler follows one pattern: set its own b flag and clear the others, paint
        // itself orange with white text, paint the other six grey with #808080 text, and pass its
        // code to filter(). This handler calls filter last and the others call it first; the order
        // makes no difference, because filter reads none of this state.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bAll = true;
                bPending = false;
                bAccepted = false;
                bShipped = false;
                bDelivered = false;
                bReturned = false;
                bCancelled = false;
                all.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                all.setTextColor(Color.parseColor("#ffffff"));

                pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pending.setTextColor(Color.parseColor("#808080"));
                accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                accepted.setTextColor(Color.parseColor("#808080"));
                shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                shipped.setTextColor(Color.parseColor("#808080"));
                delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                delivered.setTextColor(Color.parseColor("#808080"));
                returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                returned.setTextColor(Color.parseColor("#808080"));
                cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                cancelled.setTextColor(Color.parseColor("#808080"));
                filter("10");

            }
        });
        // Pending chip, code "0". The b flags set here are what loadDataStatus reads to choose a
        // code after a reload.
        pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter("0");
                bAll = false;
                bPending = true;
                bAccepted = false;
                bShipped = false;
                bDelivered = false;
                bReturned = false;
                bCancelled = false;
                pending.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                pending.setTextColor(Color.parseColor("#ffffff"));

                all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                all.setTextColor(Color.parseColor("#808080"));

                accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                accepted.setTextColor(Color.parseColor("#808080"));

                shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                shipped.setTextColor(Color.parseColor("#808080"));

                delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                delivered.setTextColor(Color.parseColor("#808080"));

                returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                returned.setTextColor(Color.parseColor("#808080"));

                cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                cancelled.setTextColor(Color.parseColor("#808080"));


            }
        });
        // Accepted chip, code "1".
        accepted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter("1");
                bAll = false;
                bPending = false;
                bAccepted = true;
                bShipped = false;
                bDelivered = false;
                bReturned = false;
                bCancelled = false;
                accepted.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                accepted.setTextColor(Color.parseColor("#ffffff"));

                pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pending.setTextColor(Color.parseColor("#808080"));

                all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                all.setTextColor(Color.parseColor("#808080"));

                shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                shipped.setTextColor(Color.parseColor("#808080"));

                delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                delivered.setTextColor(Color.parseColor("#808080"));

                returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                returned.setTextColor(Color.parseColor("#808080"));

                cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                cancelled.setTextColor(Color.parseColor("#808080"));


            }
        });
        // Shipped chip, code "3".
        shipped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter("3");
                bAll = false;
                bPending = false;
                bAccepted = false;
                bShipped = true;
                bDelivered = false;
                bReturned = false;
                bCancelled = false;
                shipped.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                shipped.setTextColor(Color.parseColor("#ffffff"));

                pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pending.setTextColor(Color.parseColor("#808080"));

                accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                accepted.setTextColor(Color.parseColor("#808080"));

                all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                all.setTextColor(Color.parseColor("#808080"));

                delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                delivered.setTextColor(Color.parseColor("#808080"));

                returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                returned.setTextColor(Color.parseColor("#808080"));

                cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                cancelled.setTextColor(Color.parseColor("#808080"));


            }
        });
        // Delivered chip, code "5".
        delivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter("5");
                bAll = false;
                bPending = false;
                bAccepted = false;
                bShipped = false;
                bDelivered = true;
                bReturned = false;
                bCancelled = false;
                delivered.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                delivered.setTextColor(Color.parseColor("#ffffff"));

                pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pending.setTextColor(Color.parseColor("#808080"));

                accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                accepted.setTextColor(Color.parseColor("#808080"));

                shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                shipped.setTextColor(Color.parseColor("#808080"));

                all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                all.setTextColor(Color.parseColor("#808080"));

                returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                returned.setTextColor(Color.parseColor("#808080"));

                cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                cancelled.setTextColor(Color.parseColor("#808080"));


            }
        });
        // Returned chip, code "12".
        returned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter("12");
                bAll = false;
                bPending = false;
                bAccepted = false;
                bShipped = false;
                bDelivered = false;
                bReturned = true;
                bCancelled = false;
                returned.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                returned.setTextColor(Color.parseColor("#ffffff"));

                pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pending.setTextColor(Color.parseColor("#808080"));

                accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                accepted.setTextColor(Color.parseColor("#808080"));

                shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                shipped.setTextColor(Color.parseColor("#808080"));

                delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                delivered.setTextColor(Color.parseColor("#808080"));

                all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                all.setTextColor(Color.parseColor("#808080"));

                cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                cancelled.setTextColor(Color.parseColor("#808080"));


            }
        });
        // Cancelled chip, code "2".
        cancelled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter("2");
                bAll = false;
                bPending = false;
                bAccepted = false;
                bShipped = false;
                bDelivered = false;
                bReturned = false;
                bCancelled = true;
                cancelled.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                cancelled.setTextColor(Color.parseColor("#ffffff"));

                pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pending.setTextColor(Color.parseColor("#808080"));

                accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                accepted.setTextColor(Color.parseColor("#808080"));

                shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                shipped.setTextColor(Color.parseColor("#808080"));

                delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                delivered.setTextColor(Color.parseColor("#808080"));

                returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                returned.setTextColor(Color.parseColor("#808080"));

                all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                all.setTextColor(Color.parseColor("#808080"));


            }
        });
        txDateStart = v.findViewById(R.id.tvStart);
        shimmerOrders = v.findViewById(R.id.shimmerOrders);
        tvSearch = v.findViewById(R.id.tvSearch);
        cancel = v.findViewById(R.id.cancel);
        txDateEnd = v.findViewById(R.id.tvEnd);
        noOrderFound = v.findViewById(R.id.no);
        search = v.findViewById(R.id.search);
        // Used below for the month-bound strings. It follows the device locale, while endDate is
        // formatted with Locale.US.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // This fixed default means no start date was picked: chooseDateStart skips it when seeding
        // its calendar, and both Remove buttons restore it.
        startDate = "2020-12-01";

        num = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // Firestore collection of this business's orders, with the path built from the stored
        // phone number.
        collection = db.collection("Business/"+num+"/orders");
        Date d = Calendar.getInstance().getTime();
        /* Date object */
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Locale.US keeps the digits ASCII whatever the device locale, so the string matches the
        // yyyy-MM-dd pattern that the pickers parse.
        endDate = dateFormat.format(d);
        // Leaves search mode. It hides the keyboard, clears the search data, empties the box and
        // reloads the unfiltered list from page 0.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                mActivity.getCurrentFocus();
                //hide the keyboard
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                ordersModelArrayListSearch.clear();
                isSearchClicked = false;
                isDataSearched = false;
                rvDate.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                tvSearch.setVisibility(View.VISIBLE);
                // This true value does not last: the empty-text call the watcher gets from setText
                // below sets isSearchClicked back to false, so bottom paging works again.
                isSearchClicked = true;
                rcv.setVisibility(View.GONE);
                try {
                    noOrderFound.setVisibility(View.GONE);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Must be set before setText(null), because setText fires the text watcher
                // immediately and the watcher reads and resets this flag during that call.
                isCancelClick = true;
                shimmerOrders.setVisibility(View.VISIBLE);
                shimmerOrders.startShimmer();
                // Emptying the box runs onTextChanged straight away with empty text. The watcher
                // clears the adapter filter, resets isCancelClick and isSearchClicked, and shows
                // the date row.
                search.setText(null);
                // Reloads page 0 for NewSelection. The shimmer started above stays on and the list
                // hidden until the response is handled.
                loadOrderStats();

            }
        });
        // The search label runs the server search (searchTv1) on the box's text; typing alone
        // never calls the server.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                //hide the keyboard
                View v = mActivity.getCurrentFocus();
                // getCurrentFocus returns null when no view has focus, so a throwaway View stands
                // in to supply a window token and hideSoftInputFromWindow still gets a non-null
                // object.
                if (v == null)
                    v = new View(mActivity);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                String text = search.getText().toString();
                // Only non-empty text is sent, so tapping the label with an empty box leaves the
                // list as it is.
                if(text!=null && text.length() > 0){
                    searchTv1(text);
                }

            }
        });
        try {
            // The keyboard's search key filters the rows already loaded on the device; it does not
            // call the server.
            search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    // Returns true only for the search action, so every other IME action keeps its
                    // default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String text = search.getText().toString();
                        // With no list built yet (no orders found, or a failed load) there is
                        // nothing to filter.
                        if(text!=null && text.length() > 0 && chequeOrdersAdapter != null){
                            chequeOrdersAdapter.getFilter().filter(text);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Drives local filtering and the state of the search controls as the text changes; the
            // server is never called from here.
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Both inner branches clear the adapter filter. The only difference is that a
                    // clear caused by the cancel button also resets isCancelClick.
                    if (s == null || s.length() == 0) {
                        if(!isCancelClick){
                            if (chequeOrdersAdapter != null) {
                                chequeOrdersAdapter.getFilter().filter("");
                            }
                        }else {
                            if (chequeOrdersAdapter != null) {
                                chequeOrdersAdapter.getFilter().filter("");
                            }
                            isCancelClick = false;
                        }
                        isSearchClicked = false;
                        rvDate.setVisibility(View.VISIBLE);




                    }else {
                        // Example: typing "12345" only shows the cancel button. The sixth
                        // character, giving "123456", filters the loaded rows by the whole string
                        // and re-enables bottom paging.
                        if(s.length() > 5){
                            isSearchClicked = false;

                            if (chequeOrdersAdapter != null) {
                                chequeOrdersAdapter.getFilter().filter(s.toString());
                            }
                        }else if(s.length() > 0) {
                            cancel.setVisibility(View.VISIBLE);
                        }
                    }
                    // filter your list from your input
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        }catch ( Exception e){
            e.printStackTrace();
        }
        //setup the recycler view
        rcv = v.findViewById(R.id.rcv);
        // Keeps up to 500 off-screen row views bound, so scrolling back over them does not bind
        // them again, at the cost of memory.
        rcv.setItemViewCacheSize(500);
        // ViewTreeObserver reports a scroll anywhere in the window, so the handler checks the
        // list's own position rather than trusting that the list itself moved.
        rcv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (!isSearchClicked) {

                    // canScrollVertically(1) is false once the list cannot move further down, that
                    // is at the bottom, or when all rows fit on screen.
                    if (!rcv.canScrollVertically(1)) {
                        try {
                            // Example: after loadOrderStats sets currentPage 1 and lastPage 3,
                            // reaching the bottom raises currentPage to 2 and requests that page.
                            // A non-empty answer resets both to 0, so 0 < 0 blocks any further
                            // page until loadOrderStats runs again. isPageLoading stops repeated
                            // scroll events from sending a duplicate request meanwhile.
                            if(!isDataSearched && currentPage < lastPage && !isPageLoading){
                                currentPage ++;
                                loadOrdersPagination();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    rcv.canScrollVertically(-1);
                }
            }
        });
        Calendar.getInstance();
        // calendar2 yields the first and last day of the current month. The last day comes from
        // getActualMaximum, for example 30 in a 30-day month and 28 or 29 in February.
        Calendar calendar2 = Calendar.getInstance();
        calendar2.add(Calendar.MONTH, 0);
        calendar2.set(Calendar.DAY_OF_MONTH, 1);
        thisMonthFirstDate = format.format(calendar2.getTime());
        calendar2.set(Calendar.DAY_OF_MONTH, calendar2.getActualMaximum(Calendar.DAY_OF_MONTH));
        thisMonthLastDate = format.format(calendar2.getTime());

        // Same bounds for the previous month: step back one month, then pin the day to 1 and then
        // to that month's actual maximum.
        Calendar calendar3 = Calendar.getInstance();
        calendar3.add(Calendar.MONTH, -1);
        calendar3.set(Calendar.DAY_OF_MONTH, 1);
        lastMonthFirstDate = format.format(calendar3.getTime());
        calendar3.set(Calendar.DAY_OF_MONTH, calendar3.getActualMaximum(Calendar.DAY_OF_MONTH));
        lastMonthLastDate = format.format(calendar3.getTime());
        LinearLayout linearStart = v.findViewById(R.id.linearStart);
        LinearLayout linearEnd = v.findViewById(R.id.linearEnd);
        // Both date rows open pickers whose callbacks reload the list once both ends of the range
        // have been chosen.
        linearEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseEndDate();
            }
        });
        linearStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                chooseDateStart();
            }
        });

        String date1 = txDateStart.getText().toString();
        String date2 = txDateStart.getText().toString();

        return v;
    }

    /**
     * Server-side search over paid orders for the current status and date range. isDataSearched is
     * set first so that bottom scrolling does not append unrelated pages while search results are
     * shown.
     */
    private void searchTv1(String term) {
        isDataSearched = true;
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount=true;
        // Uri.encode escapes the search term so that spaces and symbols survive in the query
        // string; phone, status and dates are inserted as they are.
        String url = " https://shop-api.example/api/orders/get_all_paid_order?phone="+NewOTPActivity.getPREF_PhoneNumber(mActivity)+"&os=1"+"&status_id="+selectedStatus+"&start_date="+startDate+"&end_date="+endDate+"&search_value="+Uri.encode(term);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // The check is a substring test on the raw body text. Any body that contains "200"
            // somewhere is parsed; any other body only shows a toast.
            if (response.contains("200")){
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The rows sit under data.data here, one level deeper than in the CSV export
                    // response, which reads its array straight from data.
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("data");
                    if (jsonArray.length()>0){
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            ChequeOrderModel item = null;
                            try {
                                item = new ChequeOrderModel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Each field is read in its own try, so a missing key (a
                                // JSONException) only skips that field. A non-string value makes
                                // the String cast throw ClassCastException, which these catches do
                                // not handle, so the outer catch ends parsing of the whole
                                // response.
                                item.setCheque_no((String) obj.get("order_id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                item.setPrice((String) obj.get("price"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                item.setOther_charges((String) obj.get("other_charges"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                item.setCourier_status((String) obj.get("courier_status"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                // String.valueOf accepts a numeric or a text status alike, so this
                                // field takes no cast.
                                item.setStatus(String.valueOf(obj.get("status")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                item.setOrder_no((String) obj.get("order_id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                // getString converts a numeric weight to text, unlike the casts on
                                // the neighbouring fields.
                                item.setWeight(obj.getString("weight"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                item.setOrder_date((String) obj.get("created_at"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                item.setTracking_no((String) obj.get("tracking_no"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                item.setPending_charges((String) obj.get("pending_charges"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                // gateway_id may arrive as text or as a number. A number fails the
                                // String cast, and the fallback reads it as an int and converts it
                                // to text.
                                item.setGateway((String) obj.get("gateway_id"));
                            } catch (JSONException | ClassCastException e) {
                                try {
                                    item.setGateway(String.valueOf((int) obj.get("gateway_id")));
                                } catch (JSONException e1) {
                                    e1.printStackTrace();

                                }
                                e.printStackTrace();
                            }
                            try {
                                arrayList.add(item);
                                // Rows only accumulate until the last index; the adapter is built
                                // and the list shown once, after every row has been parsed.
                                if (i == jsonArray.length() - 1) {
                                    chequeOrdersAdapter = new ChecqueOcAdapter(arrayList, mActivity,true,new OcInterface() {
                                        @Override
                                        public void count(int count) {
                                            // A count above 0 enables the button at full opacity
                                            // with text such as "3/10 Get Confirmation"; a count
                                            // of 0 disables it at half opacity.
                                            if (count>0) {

                                                recived.setText(count+"/"+10+" Get Confirmation");
                                                recived.setAlpha(1);
                                                recived.setEnabled(true);

                                            } else {
                                                recived.setText(0+"/"+10+" Get Confirmation");
                                                recived.setAlpha(0.5f);
                                                recived.setEnabled(false);
                                            }
                                        }

                                        @Override
                                        public void orderDetails(String orderId) {
                                            // Flagged before leaving, so that code returning from
                                            // OrderDetail can tell that a row was opened.
                                            isSentToOrderDetails=true;
                                            Intent intent = new Intent(mActivity, OrderDetail.class);
                                            intent.putExtra("id",orderId);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void add(String orderNo) {
                                        }


                                        @Override
                                        public void remove(String orderNo) {
                                            // Removes only the first equal id, then stops looping;
                                            // removing inside the loop is harmless because of the
                                            // immediate break.
                                            for (int i=0;i<selectedList.size();i++){
                                                if (selectedList.get(i).equals(orderNo)){

                                                    selectedList.remove(i);
                                                    break;
                                                }
                                            }
                                        }
                                    } );
                                    rcv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
                                    rcv.setAdapter(chequeOrdersAdapter);
                                    rcv.setVisibility(View.VISIBLE);

                                    shimmerOrders.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failure while adding or building stops the loop. If that
                                // happens before the last row, no adapter is built, the list stays
                                // hidden and the shimmer keeps showing.
                                break;
                            }

                        }
                    }else {

                        // An empty result array hides the shimmer and the list and shows the
                        // no-orders view.
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                Toast.makeText(mActivity,"Network error please try again later",Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The Volley error's own text is shown in a long toast; any exception thrown while
                // showing it is only logged.
                try {

                    Toast.makeText(mActivity, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No custom headers are added; the phone number travels in the query string.
                HashMap<String, String> headers = new HashMap<>();
                return headers;
            }
        };
        // Sent on the app's one request queue, tagged so that onDestroy cancels it.
        RequestQueue requestQueue = MyApplication.getRequestQueue(mActivity);
        // 500000 ms is over eight minutes for the single attempt, and 0 retries means a timeout is
        // reported to the error listener instead of being re-sent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so repeating the same search always goes to the server.
        stringRequest.setShouldCache(false);
        stringRequest.setTag(OrderConfirmationFr.this);
        requestQueue.add(stringRequest);

    }

    /**
     * Opens the start-date picker seeded from startDate, limited to dates no later than endDate,
     * with a Remove button that resets the whole range.
     */
    private void chooseDateStart() {
        final Calendar c = Calendar.getInstance();

        // "2020-12-01" is treated as no start chosen, so the picker opens on today instead; an
        // unparseable startDate is only logged and the calendar stays on today.
        if (startDate != null && !startDate.isEmpty() && !startDate.equals("2020-12-01")) {
            String pattern = "yyyy-MM-dd";
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
            Date sDate = null;
            try {
                sDate = dateFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (sDate != null) {
                c.setTime(sDate);
            }
        }
        // The three seed values become the picker's initial year, month (0-based) and day.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Launch Date Picker Dialog
        DatePickerDialog dpd = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // mon carries the year, and ye is reused for the day and then for the
                        // month; each is padded to two digits. Example: day 5 of the third month
                        // gives d1 "05" and m1 "03", since monthOfYear is 2 and 1 is added to it.
                        int mon = year;
                        int ye = dayOfMonth;
                        if (ye < 10) {
                            d1 = String.valueOf(ye);
                            d1 = "0" + d1;
                        } else
                            d1 = String.valueOf(ye);
                        ye = monthOfYear + 1;
                        if (ye < 10) {
                            m1 = String.valueOf(ye);
                            m1 = "0" + m1;
                        } else
                            m1 = String.valueOf(ye);
                        // Assembled as year-MM-dd, the same shape as endDate, so both strings can
                        // be parsed and sent with the same pattern.
                        startDate = mon + "-" + m1 + "-" + d1;
                        // The label shows the date converted by ParentClass from the yyyy-MM-dd
                        // pattern to dd MMM yy, so the host activity must be a ParentClass.
                        txDateStart.setText(((ParentClass)mActivity).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                        isStartSelected=true;
                        // Reloads only when the end picker has also been used at least once;
                        // otherwise the new start date waits for the next reload.
                        if (startDate !=null&& startDate.length()>0&& endDate !=null && endDate.length()>0 &&isEndSelected){
                            loadOrderStats();
                        }
                    }
                }, mYear, mMonth, mDay);
        Date date = null;
        // When endDate parses, it becomes the picker's maximum, so the start can never be later
        // than the end.
        if (endDate != null && !endDate.isEmpty()) {
            String pattern = "yyyy-MM-dd";
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
            try {
                date = dateFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                dpd.getDatePicker().setMaxDate(date.getTime());
            }
        }
        // "Remove" resets the range and reloads from the first page. The start label goes back to
        // its placeholder, and endDate becomes today's date in yyyy-MM-dd.
        dpd.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDate = "2020-12-01";
                txDateStart.setText(getString(R.string.start));
                Date date = new Date();
                String cDate =  new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
                endDate=cDate;
                txDateEnd.setText(getString(R.string.end));
                // Paging goes back to 0/0 so that no page from the old range can be requested
                // before the reload sets fresh values.
                currentPage=0;
                lastPage=0;
                loadOrderStats();
            }
        });
        // A fixed lower bound in epoch milliseconds, which is the unit setMinDate expects.
        dpd.getDatePicker().setMinDate(1167591600000L);
        try {
            // date is null when endDate is empty or does not parse; the resulting
            // NullPointerException is caught, and the picker then has no upper bound.
            dpd.getDatePicker().setMaxDate(date.getTime());
        }catch (Exception e){
            e.printStackTrace();
        }
        dpd.setMessage(getString(R.string.start));
        // With cancel off, back presses and outside taps do not close the dialog; only its buttons
        // do.
        dpd.setCancelable(false);

        dpd.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Taken from getActivity() rather than from the context argument; for a fragment hosted by
        // an activity both refer to that activity.
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on, callbacks that read mActivity get null.
        mActivity = null;
    }

    @Override
    public void onDestroy() {
        // In the fragment lifecycle onDestroy runs before onDetach, so mActivity is still set
        // here. Only the Volley requests carry this tag; the Retrofit calls in this class are not
        // cancelled and still deliver their callbacks.
        MyApplication.getRequestQueue(mActivity).cancelAll(this);
        super.onDestroy();
    }

    /**
     * Retrofit search by term across all statuses ("all", with the fixed value "1"). It hides the
     * date row and the chips, shows cancel, and sets isSearchClicked so that scrolling is ignored
     * while results are shown.
     */
    private void searchText(String term) {
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        rvDate.setVisibility(View.GONE);
        isSearchClicked=true;
        cancel.setVisibility(View.VISIBLE);
        hsv.setVisibility(View.GONE);
        arrayListSearch.clear();
        arrayListSearch = new ArrayList<>();
        ordersModelArrayListSearch.clear();
        ordersModelArrayListSearch = new ArrayList<>();

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // The token is read from preferences on every call, so a token renewed by refreshToken
        // applies to the next request without further work.
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        Call<SearchOrderResponse> call = null;
        call = apiService.searchOrderConfirmation(
                token,
                "all",
                "1",
                term
        );

// Make the API call
        call.enqueue(new Callback<SearchOrderResponse>() {
            @Override
            public void onResponse(Call<SearchOrderResponse> call, retrofit2.Response<SearchOrderResponse> response) {
                // Log the status code and headers if necessary
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                // progressDialog is created only by the export paths, so it may still be null
                // here; the try keeps a failed dismiss from stopping the handler.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response.isSuccessful()) {
                    SearchOrderResponse searchResponse = response.body(); // Get the response body
                    // The body is wrapped in ApiResponse and read back through getData before its
                    // status code is checked.
                    ApiResponse<SearchOrderResponse> data = new ApiResponse<>(searchResponse);
                    SearchOrderResponse response1 = data.getData();
                    if (response1.getCode() == 200) {

                        if (response1.getData() != null && response1.getData().size() > 0) {
                            for (int i = 0; i < response1.getData().size(); i++) {

                                OrderItem orderItem = response1.getData().get(i);
                                ChequeOrderModel item = null;
                                try {
                                    item = new ChequeOrderModel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The order id fills both cheque_no and order_no, the same as in
                                // the other list loaders.
                                item.setCheque_no(orderItem.getOrderId());
                                try {
                                    item.setPrice(orderItem.getPrice());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setOther_charges("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setCourier_status(orderItem.getStatus());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setStatus(String.valueOf(orderItem.getStatusId()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setOrder_no(orderItem.getOrderId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Weight is always "1" and the charge fields are empty
                                    // strings, because the search response carries none of them.
                                    item.setWeight("1");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setPayment_mode(orderItem.getPaymentMode());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setOrder_date(orderItem.getCreatedAt());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setTracking_no(orderItem.getTrackingNo());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // A null order source marks the row as not a reseller order
                                    // and leaves the store fields unset.
                                    String orderSource = orderItem.getOrderSource();
                                    if (orderSource != null) {
                                        try {
                                            item.setResellerName(orderItem.getResellerName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // "0" clears both reseller flags. "1" sets both flags and
                                        // fills the store name and URL. "2" sets only
                                        // resellerOrder and fills the same store fields. Any other
                                        // value leaves the flags at the model's defaults.
                                        if (orderSource.equals("0")) {
                                            item.setResellerOrder(false);
                                            item.setFromReseller(false);

                                        } else if (orderSource.equals("1")) {
                                            String other_store_business_name="";
                                            try {
                                                other_store_business_name=orderItem.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            item.setStoreUrl(orderItem.getOrderSourceName());
                                            item.setFromReseller(true);
                                            item.setResellerOrder(true);
                                            item.setStoreNam(other_store_business_name);
                                        } else if (orderSource.equals("2")) {
                                            String other_store_business_name="";
                                            try {
                                                other_store_business_name = orderItem.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            item.setFromReseller(false);
                                            item.setResellerOrder(true);
                                            item.setStoreNam(other_store_business_name);
                                            item.setStoreUrl(orderItem.getOrderSourceName());
                                        }
                                    }else {
                                        item.setResellerOrder(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setPending_charges("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setGateway(orderItem.getGatewayId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    item.setConfirmation_status(orderItem.getConfirmationStatus());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setOrderConfirmationRequestDate(orderItem.getOrderConfirmationRequestDate());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    item.setExternal_reference_no(orderItem.getExternalReferenceNo());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Every row is added to arrayListSearch; the list is shown once
                                // the last index is reached.
                                arrayListSearch.add(item);
                                Log.i("size", String.valueOf(i));

                                if (i == response1.getData().size() - 1) {
                                    rcv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
                                    rcv.setAdapter(chequeOrdersAdapter);
                                    rcv.setVisibility(View.VISIBLE);
                                    shimmerOrders.setVisibility(View.GONE);

                                }
                            }
                        }
                    } else if (response1.getCode() == 401) {
                        // On 401 only the token refresh runs: the search is not repeated, and the
                        // shimmer keeps showing until another load finishes.
                        try {
                            ((ParentClass) mActivity).refreshToken(mActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response1.getCode() == 404) {
                        // 404 is treated as an empty result, so the shimmer stops and the
                        // no-orders view appears.
                        showNoOrderFound(true);
                    }
                }
            }


            @Override
            public void onFailure(Call<SearchOrderResponse> call, Throwable t) {
                // Network failure: the export dialog is dismissed if there is one, and ParentClass
                // shows its error; this cast is not inside a try.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((ParentClass) mActivity).showError(mActivity, "");
            }
        });
    }

    /**
     * Sends a bulk confirmation by SMS for the ids in selectedList, or opens the purchase flow
     * when no SMS credit remains.
     */
    private void requestConfirmationSMS(String status) {
        // Preference key "orderConSms"; the current field value is the default, so before anything
        // has been stored the default is 0 and the purchase sheet opens.
        smsCount = SharedPreferenceClass.getIntegerValue("orderConSms", smsCount);
        if (smsCount == 0) {
            LowBalanceBottomSheet lowBalanceBottomSheet = new LowBalanceBottomSheet(new OrderConfirmationPurchaseIN() {
                @Override
                public void showBottomSheet(String msg, int forSms, double price) {
                    // The bank sheet always receives 8, the same value the low-balance sheet was
                    // built with.
                    showBankSheetSMS(msg, 8, price);
                }

            }, 8);
            lowBalanceBottomSheet.show(getChildFragmentManager(), "LowBalanceBottomSheet");
        } else {
            // Non-cancelable, so the user cannot dismiss it while the request and the wait after
            // it run.
            final ProgressDialog progressDialog1 = new ProgressDialog(mActivity);
            progressDialog1.setTitle("Please wait");
            progressDialog1.setMessage("Requesting...");
            progressDialog1.show();
            progressDialog1.setCancelable(false);
            ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
            String dokaanToken = SharedPreferenceClass.getValue("dokaanToken","");
            // The device's ANDROID_ID is sent with the request as its device identifier.
            String androidId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            String[] myStrings = new String[selectedList.size()];
            myStrings = selectedList.toArray(myStrings);
            // Gson turns the id list into a JSON array string, for example ["101","102"], which is
            // sent with the channel name "sms".
            Call<GeneralRequest> orderConRequest = apiService.sendOrderConfirmationBulk(dokaanToken, new Gson().toJson(selectedList),androidId,"sms");
            orderConRequest.enqueue(new Callback<GeneralRequest>() {
                @Override
                public void onResponse(Call<GeneralRequest> call, retrofit2.Response<GeneralRequest> response) {
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());
                    if (response.isSuccessful()) {
                        GeneralRequest generalRequest = response.body();
                        String code = "";
                        try {
                            // A null body makes getCode throw; the catch leaves code as "", which
                            // then takes the failure branch.
                            code = String.valueOf(generalRequest.getCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A substring test on the code's text; a code whose text contains "200"
                        // counts as success.
                        if (code.contains("200")) {
                            // The Handler is created on the thread running this callback, which
                            // for Retrofit on Android is the main thread. The dialog stays up for
                            // 15000 ms before the reload.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog1.dismiss();
                                    Toast.makeText(mActivity, "Request sent Successfully", Toast.LENGTH_LONG).show();
                                    // NewSelection goes back to "pending" before the reload, so
                                    // when selectedStatus is 0 the refreshed list comes from the
                                    // pending filter.
                                    NewSelection = "pending";
                                    currentPage = 0;
                                    // onResume is called directly to repeat its reload steps: the
                                    // counts, then the list for selectedStatus unless a search is
                                    // on screen.
                                    OrderConfirmationFr.this.onResume();
                                }
                            }, 15000);
                        } else {
                            // The server refused the request: state is reset as on success, but
                            // nothing is reloaded, so the list stays as it was until the next
                            // load.
                            progressDialog1.dismiss();
                            Toast.makeText(mActivity, "Something went please try again later", Toast.LENGTH_LONG).show();
                            NewSelection = "pending";
                            currentPage = 0;
                        }
                    } else {
                        // An HTTP error status shows a toast but keeps NewSelection and
                        // currentPage as they are.
                        progressDialog1.dismiss();
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<GeneralRequest> call, Throwable t) {
                    // A network failure only closes the dialog; no message is shown.
                    progressDialog1.dismiss();
                }
            });
        }

    }

    /**
     * Same flow as the SMS request, for the "call" channel, with credit key "callCount", sheet
     * value 9 and a 16000 ms wait before reloading.
     */
    private void requestConfirmationCall(String status) {
        // When nothing has been stored yet, the field's current value is the default, which starts
        // at 0 and so opens the purchase sheet.
        callCount = SharedPreferenceClass.getIntegerValue("callCount",callCount);
        if(callCount==0) {
            LowBalanceBottomSheet lowBalanceBottomSheet = new LowBalanceBottomSheet(new OrderConfirmationPurchaseIN() {
                @Override
                public void showBottomSheet(String msg, int forSms, double price) {
                    // The bank sheet always receives 9, matching the value the low-balance sheet
                    // was built with.
                    showBankSheetSMS(msg, 9,price);
                }

            }, 9);
            lowBalanceBottomSheet.show(getChildFragmentManager(), "LowBalanceBottomSheet");
        }else {
            String[] myStrings = new String[selectedList.size()];
            myStrings = selectedList.toArray(myStrings);
            final ProgressDialog progressDialog1 = new ProgressDialog(mActivity);
            progressDialog1.setTitle("Please wait");
            progressDialog1.setMessage("Requesting...");
            progressDialog1.show();
            progressDialog1.setCancelable(false);
            ApiService dataService = RetrofitClient.getClient().create(ApiService.class);
            String token = SharedPreferenceClass.getValue("dokaanToken","");
            String androidId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The same bulk endpoint as the other channels; only the last argument, "call",
            // differs.
            Call<GeneralRequest> orderConRequest = dataService.sendOrderConfirmationBulk(token, new Gson().toJson(selectedList), androidId,"call");
            orderConRequest.enqueue(new retrofit2.Callback<GeneralRequest>() {
                @Override
                public void onResponse(Call<GeneralRequest> call, retrofit2.Response<GeneralRequest> response) {
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());
                    if(response.isSuccessful()){
                        GeneralRequest generalRequest = response.body();
                        String code="";
                        try {
                            code = String.valueOf(generalRequest.getCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // code is never null here, so the length test and the substring test
                        // decide success.
                        if(code!=null &&  code.length()>0 && code.contains("200")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog1.dismiss();
                                    Toast.makeText(mActivity, "Request sent Successfully", Toast.LENGTH_LONG).show();
                                    NewSelection = "pending";
                                    currentPage = 0;
                                    OrderConfirmationFr.this.onResume();
                                }
                            }, 16000);
                        }else {
                            progressDialog1.dismiss();
                            Toast.makeText(mActivity, "Something went please try again later", Toast.LENGTH_LONG).show();
                            NewSelection = "pending";
                            currentPage = 0;
                        }
                    }else{
                        progressDialog1.dismiss();
                        Toast.makeText(mActivity,"Something went wrong please try again later",Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<GeneralRequest> call, Throwable t) {
                    // A network failure only closes the dialog; no toast is shown.
                    progressDialog1.dismiss();
                }
            });
        }
    }

    /**
     * Exports the currently loaded page of orders as CSV. A non-zero selectedStatus uses the
     * confirmation CSV endpoint, while 0 uses OrdersExcel with "all". Both callbacks map every row
     * into newCsvMainOrdersModelList and call createCsv after the last one.
     */
    private void loadExcelData() {
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        // Cleared before the request so that rows from an earlier export cannot end up in this
        // file.
        newCsvMainOrdersModelList.clear();
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        String statusId = String.valueOf(selectedStatus);

        if (selectedStatus != 0) {

            // The status value 1 is sent as "0": selectedStatus 1 exports with "0", while
            // selectedStatus 4 exports with "4". loadStatsForSelectedStatus applies the same swap
            // to the list.
            if (statusId.equals("1")) {
                statusId = "0";
            }

            // The fixed "1" and "true" go with every export from this branch; only the status, the
            // dates and the page change.
            Call<CsvOrderResponse> call = apiService.orderConfirmationOrdersCsv(token, statusId,
                    startDate, endDate, "1", "true",currentPage);

            call.enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, retrofit2.Response<CsvOrderResponse> response) {
                    // Log the response code and headers
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());

                    try {
                        if (response.isSuccessful()) {

                            CsvOrderResponse response1 = response.body();
                            ApiResponse<CsvOrderResponse> apiResponse = new ApiResponse<>(response1);
                            CsvOrderResponse response2 = apiResponse.getData();
                            try {
                                // A response with null data takes the else branch, where 404 and
                                // 401 are handled.
                                if (response2 != null && response2.getData() != null && response2.getData() != null) {

                                    if (response2.getData().size() > 0) {
                                        for (int k = 0; k < response2.getData().size(); k++) {

                                            CsvOrderResponse.OrderCsv orderCsv = response2.getData().get(k);
                                            NewCsvMainOrdersModel newCsvMainOrdersModel = null;
                                            try {
                                                newCsvMainOrdersModel = new NewCsvMainOrdersModel();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // In this branch cheque_no takes the order id, while
                                                // the "all" branch below fills it from the upfront
                                                // cheque.
                                                newCsvMainOrdersModel.setCheque_no(orderCsv.getOrderId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setShipment_type(orderCsv.getShipmentType());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setPrice(orderCsv.getPrice());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setOther_charges(orderCsv.getOtherCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setCourier_status(orderCsv.getStatus());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setStatus(String.valueOf(orderCsv.getStatusId()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setOrder_id(orderCsv.getOrderId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setWeight(orderCsv.getWeight());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setCreated_at(orderCsv.getCreatedAt());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setTracking_no(orderCsv.getTrackingNo());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setPending_charges(orderCsv.getPendingCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setOrder_status(orderCsv.getOtherCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setDelivery_charges(orderCsv.getDeliveryCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setReserve_payment(orderCsv.getReserve_payment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setReturn_payment(orderCsv.getReturnPayment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setUpfront_payment(orderCsv.getUpfrontPayment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setExternal_reference_no(orderCsv.getExternalReferenceNo());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // Rows are appended in response order; createCsv
                                            // numbers them from 1 in that same order.
                                            newCsvMainOrdersModelList.add(newCsvMainOrdersModel);
                                            // Create the CSV once the last order has been added
                                            if (k == response2.getData().size() - 1) {
                                                createCsv();
                                            }
                                        }
                                    } else {
                                        // An empty array shows a toast and closes the dialog
                                        // without writing a file.
                                        try {
                                            Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                            progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // The dialog closes first; a null response2 or a 404 then
                                    // reports that there is no data to export.
                                    progressDialog.dismiss();
                                    if (response2 == null || response2.getCode() == 404) {
                                        Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    } else if (response2.getCode() == 401) {
                                        // On 401 the token is refreshed and the export is not
                                        // retried; the user has to start it again.
                                        try {
                                            ((ParentClass) mActivity).refreshToken(mActivity);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // An unsuccessful HTTP export also hides the list and shows the
                            // no-orders view.
                            Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                            try {
                                shimmerOrders.setVisibility(View.GONE);
                                rcv.setVisibility(View.GONE);
                                noOrderFound.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<CsvOrderResponse> call, Throwable t) {

                    // A network failure closes the dialog and shows ParentClass's error; the cast
                    // is outside any try.
                    progressDialog.dismiss();

                    ((ParentClass) mActivity).showError(mActivity, "");
                }
            });
        } else {
            // OrdersExcel takes the page before its two flags "0" and "true", unlike
            // orderConfirmationOrdersCsv, where the page comes last.
            Call<CsvOrderResponse> call = apiService.OrdersExcel(token, "all",
                    startDate, endDate, currentPage, "0", "true");
            call.enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, retrofit2.Response<CsvOrderResponse> response) {
                    // Log the response code and headers
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());


                    try {
                        if (response.isSuccessful()) {

                            CsvOrderResponse response1 = response.body();
                            ApiResponse<CsvOrderResponse> apiResponse = new ApiResponse<>(response1);
                            CsvOrderResponse response2 = apiResponse.getData();
                            try {
                                if (response2 != null && response2.getData() != null && response2.getData() != null) {

                                    if (response2.getData().size() > 0) {
                                        for (int k = 0; k < response2.getData().size(); k++) {

                                            CsvOrderResponse.OrderCsv orderCsv = response2.getData().get(k);
                                            // This branch fills buyer, destination, cheque,
                                            // payment-terms and gateway fields that the status
                                            // branch leaves unset, so a status export has those
                                            // CSV cells unset.
                                            NewCsvMainOrdersModel newCsvMainOrdersModel = new NewCsvMainOrdersModel();
                                            try {
                                                newCsvMainOrdersModel.setGateway_id(String.valueOf(orderCsv.getGatewayId()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setPrice(String.valueOf(orderCsv.getPrice()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setOrder_id(orderCsv.getOrderId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setTracking_no(orderCsv.getTrackingNo());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setCreated_at(orderCsv.getCreatedAt());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // The items column is always "1" for these rows.
                                                newCsvMainOrdersModel.setItems("1");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setPayment_mode(orderCsv.getPaymentMode());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setStatus(String.valueOf(orderCsv.getStatusId()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setOrder_status(orderCsv.getStatus());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setCourier_status(orderCsv.getStatus());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setBuyer_name(orderCsv.getBuyerName());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setLabel_link("");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setBuyer_number(orderCsv.getBuyerNumber());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setExternal_reference_no(orderCsv.getExternalReferenceNo());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setFilter_date("");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setShipment_type(orderCsv.getShipmentType());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setShipper_advice_return_confirm("");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setShipper_advice_remarks("");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setWeight(orderCsv.getWeight());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setLoad_sheet_link("");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setBulk_label_link("");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setShipment_type(orderCsv.getShipmentType());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setDestination(orderCsv.getDestination());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // cheque_no takes the upfront cheque here; createCsv
                                                // reads the cheque columns from the dedicated cheque
                                                // fields instead.
                                                newCsvMainOrdersModel.setCheque_no(orderCsv.getUpfrontCheque());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setInvoice_number("");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setIs_settled("");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setStatus_date("");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // paid and upfront_paid both hold the text form of
                                                // getUpfrontPaid; createCsv writes upfront_paid.
                                                newCsvMainOrdersModel.setPaid(String.valueOf(orderCsv.getUpfrontPaid()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setTracking_status(orderCsv.getStatus());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setUpfront_payment(orderCsv.getUpfrontPayment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setReserve_payment(orderCsv.getReserve_payment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setReverse_payment(orderCsv.getReversePayment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setReturn_payment(orderCsv.getReturnPayment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setOther_charges(orderCsv.getOtherCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setDelivery_charges(orderCsv.getDeliveryCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setPending_charges(orderCsv.getPendingCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setUpfront_cheque(orderCsv.getUpfrontCheque());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setUpfront_paid(String.valueOf(orderCsv.getUpfrontPaid()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setSecond_upfront_cheque(orderCsv.getSecondUpfrontCheque());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setReverse_cheque(orderCsv.getReverseCheque());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setReserve_cheque(orderCsv.getReserveCheque());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setReserve_payment(orderCsv.getReserve_payment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setPending_charges_cheque(orderCsv.getPendingChargesCheque());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setPayment_terms(orderCsv.getPaymentTerms());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newCsvMainOrdersModel.setGateway(orderCsv.getGateway());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // Each row is added whole after all of its fields have
                                            // been tried; a field that failed is simply left
                                            // unset.
                                            newCsvMainOrdersModelList.add(newCsvMainOrdersModel);
                                            // Create the CSV once the last order has been added
                                            if (k == response2.getData().size() - 1) {
                                                createCsv();
                                            }
                                        }
                                    } else {
                                        try {
                                            Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                            progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    progressDialog.dismiss();
                                    // Unlike the status branch, response2 is not checked for null
                                    // here; a null makes getCode throw, the inner catch logs it,
                                    // and the dialog has already been dismissed.
                                    if (response2.getCode() == 404) {
                                        Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    } else if (response2.getCode() == 401) {
                                        try {
                                            ((ParentClass) mActivity).refreshToken(mActivity);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        progressDialog.dismiss();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                            try {
                                shimmerOrders.setVisibility(View.GONE);
                                rcv.setVisibility(View.GONE);
                                noOrderFound.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<CsvOrderResponse> call, Throwable t) {

                    progressDialog.dismiss();

                    ((ParentClass) mActivity).showError(mActivity, "");
                }
            });
        }
    }

    /**
     * Writes newCsvMainOrdersModelList to a CSV file under public Documents/csv, then asks the
     * Dashboard host to preview it. Callers call it only after adding a last row, so the list is
     * never empty here.
     */
    private void createCsv(){
        int REQUEST_EXTERNAL_STORAGE = 1;
        // requestPermissions only starts the system prompt and returns. The write below runs in
        // this same call whatever the user answers.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
        }
        final File baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        final String fileName = "AllOrdersList_";
        File dir = new File(baseDir,"csv");
        // mkdirs makes Documents/csv when it is missing and does nothing when it already exists.
        dir.mkdirs();
        String fileSuffix;
        try {
            Date immediateDate = Calendar.getInstance().getTime();
            // The file name includes only the day, so a second export on the same day reuses the
            // name, and FileWriter overwrites the earlier file.
            fileSuffix = new SimpleDateFormat("yyyy-MM-dd").format(immediateDate);
            String fileNameSuccess = fileName + fileSuffix + ".csv";
            File successFile = new File(dir, fileNameSuccess);

            CSVWriter writer = null;
            try {
                // FileWriter opened this way truncates any existing file before CSVWriter writes
                // to it.
                FileWriter fw = new FileWriter(successFile);
                writer = new CSVWriter(fw);
                // 27 columns, matched to the data row by position; a column added to one array
                // must be added at the same index in the other.
                String[] header = new String[]{"#", "Date", "Order", "Reference No", "Tracking Number", "Courier", "Customer Name", "Customer Number", "Destination", "Status", "Mode", "Shipment Type", "Weight",
                        "Amount", "DC", "OC", "Payment Terms", "Upfront/On Delivery", "Cheque", "Reserve","Cheque","Return","Cheque","PC", "Cheque", "Adjustment", "Adjustment Cheque"};
                writer.writeNext(header);
                for (int i = 0; i < newCsvMainOrdersModelList.size(); i++) {
                    NewCsvMainOrdersModel newCsvMainOrdersModel = newCsvMainOrdersModelList.get(i);
                    // These four cells start empty and are filled only when the cheque that
                    // belongs to each one is present.
                    String pc = "", adj = "", upfrontOnDelivery = "", rev = "";
                    String adjCheque = "";
                    String pcCheque = "";
                    // The pending-charges amount is shown only when a pending-charges cheque
                    // exists; the cheque text itself is written either way.
                    if (newCsvMainOrdersModel.getPending_charges_cheque() != null && newCsvMainOrdersModel.getPending_charges_cheque().length() > 0) {
                        try {
                            pc = newCsvMainOrdersModel.getPending_charges();
                        } catch (Exception e) {
                            // pending charges stay empty
                        }
                    }

                    pcCheque = newCsvMainOrdersModel.getPending_charges_cheque();
                    // The adjustment amount is the reverse payment, shown only when a second
                    // upfront cheque exists. Example: a row with cheque "C12" and reverse payment
                    // "150" gets Adjustment "150"; with no cheque the cell stays empty.
                    if (newCsvMainOrdersModel.getSecond_upfront_cheque() != null && newCsvMainOrdersModel.getSecond_upfront_cheque().length() > 0) {
                        adj = newCsvMainOrdersModel.getReverse_payment();
                    }
                    adjCheque = newCsvMainOrdersModel.getSecond_upfront_cheque();
                    // The Upfront/On Delivery amount shows only when an upfront cheque exists; the
                    // Reserve amount below follows its reserve cheque in the same way.
                    if (newCsvMainOrdersModel.getUpfront_cheque() != null && newCsvMainOrdersModel.getUpfront_cheque().length() > 0) {
                        upfrontOnDelivery = newCsvMainOrdersModel.getUpfront_paid();
                    }

                    if (newCsvMainOrdersModel.getReserve_cheque() != null && newCsvMainOrdersModel.getReserve_cheque().length() > 0) {
                        rev = newCsvMainOrdersModel.getReserve_payment();
                    }

                    // The row number is i + 1, so the first order is numbered 1. The remaining
                    // cells follow the header order, including the four conditional amounts worked
                    // out above.
                    String[] data = {(i + 1) + "", newCsvMainOrdersModel.getCreated_at(), newCsvMainOrdersModel.getOrder_id(), newCsvMainOrdersModel.getExternal_reference_no(), newCsvMainOrdersModel.getTracking_no(), newCsvMainOrdersModel.getGateway(), newCsvMainOrdersModel.getBuyer_name(),
                            newCsvMainOrdersModel.getBuyer_number(), newCsvMainOrdersModel.getDestination(), newCsvMainOrdersModel.getCourier_status(), newCsvMainOrdersModel.getPayment_mode(), newCsvMainOrdersModel.getShipment_type(),
                            newCsvMainOrdersModel.getWeight(), newCsvMainOrdersModel.getPrice(), newCsvMainOrdersModel.getDelivery_charges(),newCsvMainOrdersModel.getOther_charges(), newCsvMainOrdersModel.getPayment_terms(), upfrontOnDelivery,newCsvMainOrdersModel.getUpfront_cheque(),
                            rev,newCsvMainOrdersModel.getReserve_cheque(),newCsvMainOrdersModel.getReturn_payment(),newCsvMainOrdersModel.getReverse_cheque(),pc ,pcCheque, adj, adjCheque};
                    writer.writeNext(data);
                    // On the last row the dialog closes and the writer is flushed and closed
                    // before the file is handed over for preview.
                    if (i == newCsvMainOrdersModelList.size() - 1) {
                        progressDialog.dismiss();
                        writer.close();
                        // Set to null so that the finally block does not close the writer a second
                        // time. Next the host is cast to Dashboard; a host of another type throws,
                        // and the outer catch logs it.
                        writer = null;
                        ((Dashboard) mActivity).previewPdf(mActivity, successFile);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            } finally {
                // Reached with a live writer only when writing threw before the last row; closing
                // it then releases the file.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Catches failures outside the writing block, such as the Dashboard cast, and closes
            // the dialog.
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        // Counts reload on every resume, including the direct onResume calls from the confirmation
        // requests.
        loadOrderCounts();
        // Coming back (from an order's details) keeps the status filter in effect, loaded as
        // setSelection loads it, and leaves a search's results (and their picks) on show.
        if (search.getText().length() == 0 || rcv.getAdapter() == null) {
            // The button starts disabled and half transparent on every reload, before the stats
            // are requested again.
            recived.setText("0/10 Get Confirmation");
            recived.setAlpha(.5f);
            recived.setEnabled(false);
            loadStatsForSelectedStatus();
        }
        super.onResume();
    }

    /**
     * Loads up to 100 orders, newest first, for the date range from Firestore into
     * ordersModelArrayList, then re-applies the chip filter. Neither parameter is read.
     */
    private void loadDataStatus(String line, String teminalValue) {
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        pbBottom.setVisibility(View.GONE);
        ordersModelArrayListAll.clear();
        noOrderFound.setVisibility(View.GONE);
        // The range is captured at the moment of the call, so a date picked while the query is
        // running does not change its bounds.
        String tempSD = startDate;
        String tempED = endDate;

        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // Runs only for selectedStatus 0; for any other status the shimmer set above keeps showing
        // and the list stays hidden.
        if (selectedStatus == 0) {
            // created_at is compared as text, so the bounds add 00:00:00 and 23:59:59 to the day
            // strings. This orders correctly as long as the stored values use the same yyyy-MM-dd
            // HH:mm:ss form.
            db.collection("Business/" + number + "/orders/").orderBy("created_at", Query.Direction.DESCENDING).whereGreaterThanOrEqualTo("created_at", tempSD + " 00:00:00").whereLessThanOrEqualTo("created_at", tempED + " 23:59:59").limit(100).get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            // A failed task leaves the screen as it is, with the shimmer on and
                            // the list hidden.
                            if (task.isSuccessful()) {
                                List id = new ArrayList();
                                List list = new ArrayList();
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    id.add(document.getId());
                                    HashMap hashMap = (HashMap) document.getData();
                                    list.add(hashMap);
                                    // remember the document past the page limit
                                    if (id.size() > 99) {
                                        // With limit(100) the size passes 99 only at the hundredth
                                        // document, so lastVisible is set only when a full batch
                                        // came back.
                                        lastVisible = document;
                                    }
                                }
                                Log.d(AppSignatureHashHelper.TAG, id.toString());
                                if (list.size() > 0) {
                                    for (int i = 0, s3 = list.size(); i < s3; i++) {
                                        OrdersModel ordersModel = new OrdersModel();
                                        // The amount field becomes the row's price; the String
                                        // cast expects a text value.
                                        ordersModel.setPriceList((String) ((HashMap) list.get(i)).get("amount"));
                                        try {
                                            ordersModel.setOrderNumberList((String) ((HashMap) list.get(i)).get("order_id"));
                                        } catch (Exception e) {
                                            // order_id may be stored as a number
                                            ordersModel.setOrderNumberList(((Long) ((HashMap) list.get(i))
                                                    .get("order_id")).toString());
                                        }
                                        ordersModel.setDateList((String) ((HashMap) list.get(i)).get("created_at"));
                                        String status_id = (String) ((HashMap) list.get(i)).get("status");
                                        // The tracking fields are filled only when the status text
                                        // contains "11"; every other row gets null for both.
                                        if (status_id != null && status_id.contains("11")) {
                                            updatedStatusOnFireStore = (String) ((HashMap) list.get(i)).get("tracking_status");
                                            ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                            try {
                                                if (((HashMap) list.get(i)).containsKey("courier_status_id")) {
                                                    ordersModel.setNewTrackingStatus((String) ((HashMap) list.get(i)).get("courier_status_id"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            ordersModel.setTrackingStatus(null);
                                            ordersModel.setNewTrackingStatus(null);
                                        }
                                        ordersModel.setStatusList((String) ((HashMap) list.get(i)).get("status"));
                                        ordersModel.setUrllist("https://digidukaan.s3.ap-south-1.amazonaws.com/148811234127245499.jpg");
                                        ArrayList<HashMap<String, Object>> itemList = new ArrayList<>();
                                        itemList = (ArrayList<HashMap<String, Object>>) ((HashMap) list.get(i)).get("items");
                                        int newSize = itemList.size();
                                        // The count shown is the stored products_count text, not
                                        // the size of the items list.
                                        ordersModel.setItemCountList((String) ((HashMap) list.get(i)).get("products_count"));
                                        // A missing or non-text external reference becomes "N/A".
                                        if (((HashMap) list.get(i)).get("external_reference_no") instanceof String) {
                                            ordersModel.setExternalRef((String) ((HashMap) list.get(i)).get("external_reference_no"));
                                        } else {
                                            ordersModel.setExternalRef("N/A");
                                        }

                                        // payment_status "1" means COD and any other text means
                                        // Online; a missing or non-text value also means COD.
                                        if (((HashMap) list.get(i)).get("payment_status") instanceof String) {
                                            if (((String) ((HashMap) list.get(i)).get("payment_status")).equals("1")) {
                                                ordersModel.setPaymentType("COD");
                                            } else {
                                                ordersModel.setPaymentType("Online");
                                            }
                                        } else {
                                            ordersModel.setPaymentType("COD");
                                        }
                                        // Name and phone are set only when present as text;
                                        // otherwise the model keeps its defaults.
                                        if (((HashMap) list.get(i)).get("name") instanceof String) {
                                            ordersModel.setCustomerName((String) ((HashMap) list.get(i)).get("name"));
                                        }
                                        if (((HashMap) list.get(i)).get("phone") instanceof String) {
                                            ordersModel.setCustomerPhone((String) ((HashMap) list.get(i)).get("phone"));
                                        }
                                        ordersModelArrayListAll.add(ordersModel);

                                        // On the last document the collected rows replace the list
                                        // in one step, so the adapter never sees a half-filled
                                        // list.
                                        if (i == s3 - 1) {
                                            ordersModelArrayList.clear();
                                            ordersModelArrayList.addAll(ordersModelArrayListAll);
                                            if (adapter != null)
                                            adapter.notifyDataSetChanged();
                                            isSentToOrderDetails = false;
                                            // The first true flag wins, so the chip chosen last
                                            // decides which code is re-applied.
                                            if (bAll)
                                                filter("10");
                                            else if (bAccepted)
                                                filter("1");
                                            else if (bPending)
                                                filter("0");
                                            else if (bShipped)
                                                filter("3");
                                            else if (bDelivered)
                                                filter("5");
                                            else if (bReturned)
                                                filter("11");
                                            else if (bCancelled)
                                                filter("2");
                                        }
                                    }
                                } else {
                                    // No documents in the range: the shimmer stops and the
                                    // no-orders view appears.
                                    showNoOrderFound(true);
                                }
                            }

                        }

                    });
        }

    }

    /**
     * Puts the screen into its loading state and re-reads the phone number; it sends no request of
     * its own.
     */
    private void loadDate(String sdate, String edate) throws ParseException {

        rcv.setVisibility(View.GONE);
        ordersModelArrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);

    }

    /**
     * The central switch between the empty view and the list; either way the shimmer stops.
     */
    public void showNoOrderFound(boolean noOrder) {
        shimmerOrders.setVisibility(View.GONE);
        shimmerOrders.stopShimmer();
        if (noOrder) {
            rcv.setVisibility(View.GONE);
            noOrderFound.setVisibility(View.VISIBLE);

        } else {
            rcv.setVisibility(View.VISIBLE);
            noOrderFound.setVisibility(View.GONE);
        }
    }

    private void filter(String newText) {
        // Stops any running fling first; with a null adapter that is all this method does. It
        // works on the NewOrdersAdapter field, not on chequeOrdersAdapter.
        rcv.stopScroll();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.getFilter().filter(newText);
        }

    }

    /**
     * Fetches per-status totals for the current range into the count fields used by the status
     * sheet; nothing on screen changes when the response arrives.
     */
    private void loadOrderCounts() {
        String startDate = this.startDate;
        String endDate = this.endDate;

        // The fourth argument is always "0". The token is read from preferences at call time.
        RetrofitClient.getClient().create(ApiService.class).getOrderStatusCounts(SharedPreferenceClass.getValue("dokaanToken", ""),startDate, endDate,"0").enqueue(new Callback<StatusCountReponse>() {
            @Override
            public void onResponse(Call<StatusCountReponse> call, retrofit2.Response<StatusCountReponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (response.isSuccessful()) {
                    StatusCountReponse body = response.body();

                    ApiResponse<StatusCountReponse> statusCountReponseApiResponse = new ApiResponse<StatusCountReponse>(body);

                    StatusCountReponse statusCountReponse = statusCountReponseApiResponse.getData();
                    // Each entry updates at most one count; names that match nothing are skipped.
                    if (statusCountReponse.getData() != null) {

                        for (int x = 0; x < statusCountReponse.getData().size(); x++) {
                            StatusData statusData = statusCountReponse.getData().get(x);
                            // Names are compared in lower case, so "In Transit" and "in transit"
                            // both fill deliveryCount. A status absent from this response keeps
                            // its previous count.
                            if (statusData.getName().toLowerCase().equals("all")) {
                                allCount = statusData.getCount();
                                isAllCount = true;
                            } else if (statusData.getName().toLowerCase().equals("pending")) {
                                pendingCount = statusData.getCount();
                                isPendingCount = true;
                            } else if (statusData.getName().toLowerCase().equals("booked")) {
                                bookedCount = statusData.getCount();
                                isBookedCount = true;
                            } else if (statusData.getName().toLowerCase().equals("picked up")) {
                                pickedUpCount = statusData.getCount();
                                isPickedUpCount = true;
                            } else if (statusData.getName().toLowerCase().equals("in transit")) {
                                deliveryCount = statusData.getCount();
                                isDeliveryCount = true;
                            } else if (statusData.getName().toLowerCase().equals("shipper advice")) {
                                shipperCount = statusData.getCount();
                                isShipperCount = true;
                            } else if (statusData.getName().toLowerCase().equals("return in transit")) {
                                returnInCount = statusData.getCount();
                                isReturnInCount = true;
                            } else if (statusData.getName().toLowerCase().equals("delivered")) {
                                deliveredCount = statusData.getCount();
                                isDeliveredCount = true;
                            } else if (statusData.getName().toLowerCase().equals("returned")) {
                                returnedCount = statusData.getCount();
                                isReturnedCount = true;
                            } else if (statusData.getName().toLowerCase().equals("cancelled")) {
                                cancelledCount = statusData.getCount();
                                isCancelledCount = true;
                            } else if (statusData.getName().toLowerCase().equals("lost")) {
                                lostCount = statusData.getCount();
                                isLostCount = true;
                            }
                        }
                    }
                } else {
                    // Any failure while showing the toast is only logged.
                    try {
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusCountReponse> call, Throwable t) {
                // Wrapped in a try so that a host that is not a ParentClass, or a null mActivity,
                // is only logged.
                try {
                    ((ParentClass) mActivity).showError(mActivity, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads page 0 of the confirmation list for NewSelection and the date range. It builds a new
     * ChecqueOcAdapter whose callbacks keep selectedList and the Get Confirmation button in step,
     * and records the paging bounds that bottom scrolling uses.
     */
    private void loadOrderStats() {
        // Clearing this lets bottom scrolling fetch further pages of this list.
        isDataSearched = false;
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        // A new list instance is created; the adapter still attached keeps the old list until the
        // response builds its replacement.
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        NewOTPActivity.getPREF_PhoneNumber(mActivity);
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // Always starts from page 0, whatever page was loaded before.
        currentPage = 0;
        // NewSelection goes out as-is with the fixed value "1"; it is "pending" until the filter
        // sheet or a confirmation request changes it.
        Call<FilterOrderResponse> callOrderStats = apiService.orderConfirmationOrders(SharedPreferenceClass.getValue("dokaanToken", ""), NewSelection,startDate,endDate,"1",currentPage);
        callOrderStats.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, retrofit2.Response<FilterOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                try {
                    if (response.isSuccessful()) {
                        ApiResponse<FilterOrderResponse> apiResponse = new ApiResponse<>(response.body());

                        FilterOrderResponse filterOrderResponse = apiResponse.getData();

                        // A null wrapped body skips all handling, leaving the shimmer on and the
                        // list hidden.
                        if (filterOrderResponse != null) {
                            // Process the filterOrderResponse
                            try {
                                if (filterOrderResponse.getData() != null && filterOrderResponse.getData().getOrders() != null) {
                                    if (filterOrderResponse.getData().getOrders().size() > 0) {
                                        // The paging fields change only when the response holds at
                                        // least one order. For any other response they keep their
                                        // old values until the next reload starts again at page 0.
                                        currentPage = filterOrderResponse.getData().getCurrentPage();
                                        lastPage = filterOrderResponse.getData().getLastPage();
                                        // Each order becomes one ChequeOrderModel; the order id
                                        // fills both cheque_no and order_no.
                                        for (int i = 0; i < filterOrderResponse.getData().getOrders().size(); i++) {
                                            OrderItem item = filterOrderResponse.getData().getOrders().get(i);
                                            ChequeOrderModel chequeOrderModel = null;
                                            try {
                                                chequeOrderModel = new ChequeOrderModel();
                                                chequeOrderModel.setCheque_no(item.getOrderId());
                                                try {
                                                    chequeOrderModel.setPrice(item.getPrice());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    chequeOrderModel.setOther_charges("");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    chequeOrderModel.setCourier_status(item.getStatus());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    chequeOrderModel.setStatus(String.valueOf(item.getStatusId()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    chequeOrderModel.setOrder_no(item.getOrderId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // Weight is always "1" and both charge fields are
                                                    // empty strings, because this response carries none
                                                    // of them.
                                                    chequeOrderModel.setWeight("1");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    chequeOrderModel.setPayment_mode(item.getPaymentMode());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    chequeOrderModel.setOrder_date(item.getCreatedAt());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    chequeOrderModel.setTracking_no(item.getTrackingNo());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // Order source works as in searchText: null or "0"
                                                    // clears the reseller flags, "1" sets both, "2" sets
                                                    // only resellerOrder, and the last two also fill the
                                                    // store name and URL.
                                                    if (item.getOrderSource()==null){
                                                        chequeOrderModel.setResellerOrder(false);;
                                                    }
                                                    else {
                                                        try {
                                                            chequeOrderModel.setResellerName(item.getResellerName());
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        if (item.getOrderSource().equals("0")) {
                                                            chequeOrderModel.setResellerOrder(false);
                                                            chequeOrderModel.setFromReseller(false);;
                                                        } else if (item.getOrderSource().equals("1")) {
                                                            String storeNam = "";


                                                            try {
                                                                storeNam = item.getOtherStoreBusinessName();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            chequeOrderModel.setStoreUrl(item.getOrderSourceName());
                                                            chequeOrderModel.setFromReseller(true);
                                                            chequeOrderModel.setResellerOrder(true);

                                                            chequeOrderModel.setStoreNam(storeNam);

                                                        } else if (item.getOrderSource().equals("2")) {
                                                            String storeNam = "";
                                                            try {
                                                                storeNam = item.getOtherStoreBusinessName();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            chequeOrderModel.setFromReseller(false);;
                                                            chequeOrderModel.setResellerOrder(true);

                                                            chequeOrderModel.setStoreNam(storeNam);
                                                            chequeOrderModel.setStoreUrl(item.getOrderSourceName());

                                                        }
                                                    }
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    chequeOrderModel.setPending_charges("");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    chequeOrderModel.setGateway(item.getGatewayId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    chequeOrderModel.setConfirmation_status(item.getConfirmationStatus());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    chequeOrderModel.setOrderConfirmationRequestDate(item.getOrderConfirmationRequestDate());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    chequeOrderModel.setOrderConfirmationResponseDate(item.getOrderConfirmationResponseDate());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {

                                                    chequeOrderModel.setExternal_reference_no(item.getExternalReferenceNo());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    // The row is added before the last-index check, so
                                                    // the adapter is built over every row of the page.
                                                    arrayList.add(chequeOrderModel);
                                                    Log.i("size",String.valueOf(i));
                                                    // Build the adapter once the last order has been added
                                                    if (i == filterOrderResponse.getData().getOrders().size() - 1) {
                                                        chequeOrdersAdapter = new ChecqueOcAdapter(arrayList, mActivity, true, new OcInterface() {
                                                            @Override
                                                            public void count(int count) {
                                                                // A count above 0 turns the button on, for example
                                                                // "4/10 Get Confirmation"; 0 turns it off at half
                                                                // opacity.
                                                                if (count>0){
                                                                    recived.setText(count +"/10 Get Confirmation");
                                                                    recived.setAlpha(1f);
                                                                    recived.setEnabled(true);
                                                                }
                                                                else {
                                                                    recived.setText("0/10 Get Confirmation");
                                                                    recived.setAlpha(0.5f);
                                                                    recived.setEnabled(false);
                                                                }




                                                            }

                                                            @Override
                                                            public void add(String transactionID) {
                                                                // Check if the transactionID already exists in the list
                                                                boolean alreadyExists = false;
                                                                // Example: ticking order 101 twice leaves a single
                                                                // "101" in selectedList, so the bulk request never
                                                                // sends an id twice.
                                                                for (int i = 0; i < selectedList.size(); i++) {
                                                                    if (selectedList.get(i).equals(transactionID)) {
                                                                        alreadyExists = true;
                                                                        break; // Exit the loop if the transactionID is found
                                                                    }
                                                                }
                                                                // If the transactionID does not exist, add it to the list
                                                                if (!alreadyExists) {
                                                                    selectedList.add(transactionID);
                                                                }
                                                            }

                                                            @Override
                                                            public void remove(String transactionID) {
                                                                // Removes only the first match and stops, which is
                                                                // enough because add never stores duplicates.
                                                                for (int i = 0; i < selectedList.size(); i++) {
                                                                    if (selectedList.get(i).equals(transactionID)) {
                                                                        // Remove the transactionID from the list
                                                                        selectedList.remove(i);
                                                                        break; // Exit the loop once the transactionID is removed
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void orderDetails(String orderID) {
                                                                // Flagged before OrderDetail opens with the order id
                                                                // as its "id" extra.
                                                                isSentToOrderDetails = true;
                                                                new ChequeOrderModel();
                                                                Intent intent = new Intent(mActivity, OrderDetail.class);
                                                                intent.putExtra("id", orderID);

                                                                startActivity(intent);

                                                            }
                                                        });
                                                        // A new vertical layout manager is set each time an
                                                        // adapter replaces the previous one.
                                                        rcv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                                                        rcv.setAdapter(chequeOrdersAdapter);
                                                        rcv.setVisibility(View.VISIBLE);
                                                        shimmerOrders.setVisibility(View.GONE);

                                                    }
                                                } catch (Exception e) {
                                                    // A failure while adding or building stops the loop;
                                                    // if it comes before the last row, no adapter is
                                                    // built and the shimmer keeps showing.
                                                    e.printStackTrace();
                                                    break;
                                                }
                                            } catch (Exception e) {
                                                // Catches failures while a row's model is being
                                                // built; it also stops the loop.
                                                e.printStackTrace();
                                                break;
                                            }

                                        }
                                    } else {
                                        // A page with zero orders shows the no-orders view;
                                        // currentPage and lastPage keep their previous values.
                                        shimmerOrders.setVisibility(View.GONE);
                                        rcv.setVisibility(View.GONE);
                                        noOrderFound.setVisibility(View.VISIBLE);
                                    }
                                }
                                else {
                                    // With null data, 404 shows the no-orders view and 401
                                    // refreshes the token without reloading.
                                    if (filterOrderResponse.getCode()==404){
                                        shimmerOrders.setVisibility(View.GONE);
                                        rcv.setVisibility(View.GONE);
                                        noOrderFound.setVisibility(View.VISIBLE);
                                    }
                                    else if (filterOrderResponse.getCode()==401){
                                        ((ParentClass)mActivity).refreshToken(mActivity);
                                    }
                                }
                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // An unsuccessful HTTP status shows a toast and the no-orders view.
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<FilterOrderResponse> call, Throwable t) {
                // A failure shows ParentClass's error inside a try, so a null or unexpected host
                // is only logged.
                try {
                    ((ParentClass)mActivity).showError(mActivity,"");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Loads page 0 through the status filter endpoint for selectedStatus. The list is built as in
     * loadOrderStats, but isDataSearched stays true, so bottom scrolling never adds pages to it.
     */
    private void loadOrderStatsFilter(){
        isDataSearched = true;
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        // Get the API service
        String num = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        currentPage = 0;
        // selectedStatus is sent as text with the fixed "0". For status 1 it reads "0" at this
        // moment, because loadStatsForSelectedStatus swaps the value around this call.
        Call<FilterOrderResponse> call = apiService.filterOrders(SharedPreferenceClass.getValue("dokaanToken","") ,String.valueOf(selectedStatus),startDate,endDate,"0", currentPage);
        call.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, retrofit2.Response<FilterOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    if (response.isSuccessful()) {
                        // Parsing the JSON response into the ApiResponse
                            FilterOrderResponse wrapper= response.body();
                        ApiResponse<FilterOrderResponse> wrapper1 = new ApiResponse<FilterOrderResponse>(wrapper);   // Use the model class directly

                        FilterOrderResponse statsResponse = wrapper1.getData();

                        try {
                            if (statsResponse != null && statsResponse.getData() !=null && statsResponse.getData().getOrders()!=null) {

                                // Paging bounds update only for a non-empty page, as in
                                // loadOrderStats.
                                if (statsResponse.getData().getOrders().size() > 0){
                                    currentPage = statsResponse.getData().getCurrentPage();
                                    lastPage = statsResponse.getData().getLastPage();

                                    for (int i = 0; i < statsResponse.getData().getOrders().size(); i++) {
                                        OrderItem modelOrder = statsResponse.getData().getOrders().get(i);
                                        ChequeOrderModel model = null;

                                        try {
                                            model = new ChequeOrderModel();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // cheque_no and order_no both take the order id.
                                        model.setCheque_no(modelOrder.getOrderId());
                                        try {
                                            model.setPrice(modelOrder.getPrice());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOther_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setCourier_status(modelOrder.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setStatus(String.valueOf(modelOrder.getStatusId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOrder_no(modelOrder.getOrderId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setWeight("1");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setPayment_mode(modelOrder.getPaymentMode());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOrder_date(modelOrder.getCreatedAt());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setTracking_no(modelOrder.getTrackingNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // Same order-source rules as the other loaders: null
                                            // or "0" means not a reseller order, "1" and "2" add
                                            // the store name and URL.
                                            String orderSource = modelOrder.getOrderSource();
                                            if (orderSource == null) {
                                                model.setResellerOrder(false);
                                            }else {
                                                try {
                                                    model.setResellerName(modelOrder.getResellerName());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                if (orderSource.equals("0")) {
                                                    model.setResellerOrder(false);
                                                    model.setFromReseller(false);
                                                } else if (orderSource.equals("1")) {
                                                    //reseller order
                                                    String otherStoreBusinessName = "";
                                                    try {
                                                        otherStoreBusinessName = modelOrder.getOtherStoreBusinessName();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    model.setStoreUrl(modelOrder.getOrderSourceName());

                                                    model.setFromReseller(true);
                                                    model.setResellerOrder(true);
                                                    model.setStoreNam(otherStoreBusinessName);
                                                } else if (orderSource.equals("2")) {
                                                    //other store order
                                                    String otherStoreBusinessName = "";
                                                    try {
                                                        otherStoreBusinessName = modelOrder.getOtherStoreBusinessName();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    model.setFromReseller(false);
                                                    model.setResellerOrder(true);
                                                    model.setStoreNam(otherStoreBusinessName);
                                                    model.setStoreUrl(modelOrder.getOrderSourceName());

                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            model.setPending_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setGateway(modelOrder.getGatewayId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setTracking_no(modelOrder.getTrackingNo());
                                        } catch (Exception e) {

                                        }
                                        try {
                                            model.setConfirmation_status(modelOrder.getConfirmationStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setOrderConfirmationRequestDate(modelOrder.getOrderConfirmationRequestDate());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setOrderConfirmationResponseDate(modelOrder.getOrderConfirmationResponseDate());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Rows are added in response order; the adapter appears
                                        // once the last one is in.
                                        arrayList.add(model);
                                        Log.i("size", String.valueOf(i));
                                        if (i == statsResponse.getData().getOrders().size() - 1) {
                                            chequeOrdersAdapter = new ChecqueOcAdapter(arrayList, mActivity, true, new OcInterface() {
                                                @Override
                                                public void count(int size) {
                                                    // The same button rules as the other adapters: a
                                                    // positive size turns it on, 0 turns it off.
                                                    if (size > 0){
                                                        recived.setText(size + "/10 Get Confirmation");
                                                        recived.setAlpha(1.0f);
                                                        recived.setEnabled(true);
                                                    }else {
                                                        recived.setText("0/10 Get Confirmation");
                                                        recived.setAlpha(0.5f);
                                                        recived.setEnabled(false);
                                                    }

                                                }

                                                @Override
                                                public void add(String model) {
                                                    // Builds a GenericBottomSheet for the order whose
                                                    // callbacks route to a channel: clickpos 0 to
                                                    // requestConfirmation, 1 to SMS, any other value to
                                                    // a call, and retry to requestConfirmation.
                                                    GenericBottomSheet genericBottomSheet =new GenericBottomSheet(mActivity, "Order Confirmation", "Customer will receive automated confirmation whatsapp message against Order#"+model+", You will be charged Rs.10 per message.",
                                                            "Send", "Close", true, new WrongOtpCallBacks() {
                                                        @Override
                                                        public void close(int clickpos) {
                                                            if (clickpos==0){
                                                                requestConfirmation(num);

                                                            }else if (clickpos==1){
                                                                requestConfirmationSMS(num);
                                                            }else {
                                                                requestConfirmationCall(num);

                                                            }
                                                        }

                                                        @Override
                                                        public void retry(int clickpos) {
                                                            requestConfirmation(num);

                                                        }
                                                    });


                                                }

                                                @Override
                                                public void remove(String model) {

                                                    // Removes the first matching id and stops.
                                                    for (int i=0; i<selectedList.size();i++){
                                                        if (selectedList.get(i).equals(model)){
                                                            selectedList.remove(i);
                                                            break;
                                                        }
                                                    }

                                                }

                                                @Override
                                                public void orderDetails(String model) {
                                                    // Flagged before leaving for OrderDetail, as in the
                                                    // other adapters.
                                                    isSentToOrderDetails=true;
                                                    Intent i = new Intent(mActivity, OrderDetail.class);
                                                    i.putExtra("id", model);
                                                    startActivity(i);
                                                }
                                            });
                                            rcv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                                            rcv.setAdapter(chequeOrdersAdapter);
                                            rcv.setVisibility(View.VISIBLE);
                                            shimmerOrders.setVisibility(View.GONE);

                                        }
                                    }


                                } else {
                                    // A page with zero orders shows the no-orders view.
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);
                                }
                            }
                            else {
                                // A null statsResponse makes getCode throw here; the surrounding
                                // catch logs it and the screen is left as it was.
                                if (statsResponse.getCode() == 404) {
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);
                                } else if (statsResponse.getCode() == 401) {
                                    // 401 refreshes the token without reloading the list.
                                    try {
                                        ((ParentClass) mActivity).refreshToken(mActivity);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Handle unsuccessful response
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FilterOrderResponse> call, Throwable t) {

                ((ParentClass) mActivity).showError(mActivity, "");


            }
    });

}

    /**
     * Opens the end-date picker seeded from endDate, limited to the range from startDate up to
     * today, with a Remove button that resets the range.
     */
    private void chooseEndDate() {

        Calendar calendar = Calendar.getInstance();
        // A missing or unparseable endDate leaves the calendar on today.
        if (this.endDate != null && !this.endDate.isEmpty()) {
            // The stored date string is in 'yyyy-MM-dd' format
            String dateString = this.endDate;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = sdf.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                calendar.setTime(date);
            }
        }
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The day is padded to two digits, for example 7 becomes "07".
                        if (dayOfMonth < 10) {
                            d1 = String.valueOf(dayOfMonth);
                            d1 = "0" + d1;
                        } else {
                            d1 = String.valueOf(dayOfMonth);
                        }

                        // monthOfYear is 0-based, so 1 is added before padding: 0 becomes "01" and
                        // 11 becomes "12".
                        int month = monthOfYear + 1;
                        if (month < 10) {
                            m1 = String.valueOf(month);
                            m1 = "0" + m1;
                        } else {
                            m1 = String.valueOf(month);
                        }
                        endDate = year + "-" + m1 + "-" + d1;
                        // The label uses the same ParentClass conversion as the start label, from
                        // yyyy-MM-dd to dd MMM yy.
                        txDateEnd.setText(((ParentClass) mActivity).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                        isEndSelected = true;

                        // Reloads only once the start picker has also been used, mirroring the
                        // start picker's rule.
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isStartSelected) {
                            //Send For API call
                            loadOrderStats();
                        }
                    }
                }, mYear, mMonth, mDay);
        // The earliest selectable end is startDate. Here the default start string also counts as a
        // bound, unlike in the start picker.
        String dateString = this.startDate;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if (dateString != null && !dateString.isEmpty()) {
            Date date = null;
            try {
                date = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                datePickerDialog.getDatePicker().setMinDate(date.getTime());
            }
        }
        // Remove resets both ends: startDate goes back to its default, endDate becomes today, both
        // labels return to their placeholders, and the list reloads from page 0.
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txDateEnd.setText(getString(R.string.end));
                startDate = "2020-12-01";
                txDateStart.setText(getString(R.string.start));
                Date date=new Date();
                // Today in yyyy-MM-dd.
                endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
                txDateEnd.setText(getString(R.string.end));
                currentPage=0;
                lastPage=0;
                loadOrderStats();
            }
        });

        // The end date can never be later than the moment the dialog opens.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setMessage(getString(R.string.end));
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }

    /**
     * Exports paid orders through Volley with csv=true. Each row is parsed both into csvList and,
     * via NewCsvMainOrdersModel.fromPaidOrder, into the list createCsv writes.
     */
    private void loadAllDataForCSV() {
        // Cleared at the start so csvList holds only this export's rows.
        csvList.clear();
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.gen_csv));
        progressDialog.show();
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // selectedStatus goes out unchanged, unlike loadExcelData, which sends 1 as "0". The dates
        // are the current range.
        String url = " https://shop.example/api/orders/get_all_paid_order?phone=" + NewOTPActivity.getPREF_PhoneNumber(mActivity) + "&os=1" + "&status_id=" + selectedStatus + "&start_date=" + startDate + "&end_date=" +
                endDate + "&csv=true";

        StringRequest postRequest = new StringRequest(Request.Method.POST, url
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                //if we are getting success from server
                if (response.contains("200")) {
                    // As in searchTv1, success is decided by whether the body text contains "200".
                    try {
                        // Here the rows sit directly under data, one level shallower than in the
                        // search response.
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                        // An empty array closes the dialog with a "No Data Found" toast and writes
                        // no file.
                        if (jsonArray.length() <= 0) {
                            progressDialog.dismiss();
                            Toast.makeText(mActivity, "No Data Found", Toast.LENGTH_LONG).show();

                        } else {
                            // Any failure while reading an item stops the loop and is reported below
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ChequeOrderModel model = null;
                                try {
                                    model = new ChequeOrderModel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Each field is read in its own try; a missing key only skips
                                    // that field.
                                    model.setCheque_no((String) jsonObject.get("order_id"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setShipmentType((String) jsonObject.get("shipment_type"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setPrice((String) jsonObject.get("price"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setOther_charges((String) jsonObject.get("other_charges"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setCourier_status((String) jsonObject.get("courier_status"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // String.valueOf accepts a numeric or a text status alike.
                                    model.setStatus((String.valueOf(jsonObject.get("status"))));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setOrder_no((String) jsonObject.get("order_id"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // getString turns a numeric weight into text.
                                    model.setWeight((jsonObject.getString("weight")));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setOrder_date((String) jsonObject.get("created_at"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setTracking_no((String) jsonObject.get("tracking_no"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setPending_charges((String) jsonObject.get("pending_charges"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setOrder_status((String) jsonObject.get("other_charges"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setDelivery_charges((String) jsonObject.get("delivery_charges"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setReserve_payment((String) jsonObject.get("reserve_payment"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setReturn_adjusted((String) jsonObject.get("return_payment"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setUpfront_payment((String) jsonObject.get("upfront_payment"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setExternal_reference_no((String) jsonObject.get("external_reference_no"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // As in searchTv1, a numeric gateway_id fails the String cast
                                    // and is read again as an Integer.
                                    model.setGateway((String) jsonObject.get("gateway_id"));

                                } catch (JSONException | ClassCastException e) {
                                    try {
                                        model.setGateway(String.valueOf((Integer) jsonObject.get("gateway_id")));

                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                    e.printStackTrace();
                                }


                                // Cleared only when the first row arrives, so an empty or failed
                                // response leaves the rows of the previous export in place.
                                if (i == 0) {
                                    newCsvMainOrdersModelList.clear();
                                }
                                // The row that gets written comes straight from the raw JSON
                                // through fromPaidOrder, not from the model filled above.
                                newCsvMainOrdersModelList.add(NewCsvMainOrdersModel.fromPaidOrder(jsonObject));
                                csvList.add(model);
                                // After the last row createCsv writes the file and closes the
                                // dialog.
                                if (i == jsonArray.length() - 1) {
                                    createCsv();
                                }

                            }
                        }
                    } catch (Exception e) {
                        // Any exception here, including one that stops the row loop, closes the
                        // dialog and shows a generic toast.
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();

                    }
                } else {
                    // A body without "200" closes the dialog and shows a network-error toast.
                    progressDialog.dismiss();
                    Toast.makeText(mActivity, "Network error please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley errors close the dialog and show the error text; failures while
                        // doing so are only logged.
                        try {
                            progressDialog.dismiss();
                            Toast.makeText(mActivity, error.toString(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Sent on the app's one request queue, tagged so that onDestroy cancels it.
        RequestQueue requestQueue = MyApplication.getRequestQueue(mActivity);
        // 500000 ms for a single attempt, since retries are 0 and the backoff multiplier 1.0 never
        // comes into play.
        int socketTimeout = 500000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        postRequest.setRetryPolicy(policy);
        // Caching is off, so each export fetches fresh data.
        postRequest.setShouldCache(false);
        postRequest.setTag(OrderConfirmationFr.this);
        requestQueue.add(postRequest);
    }

    /**
     * Turns a status-sheet position into selectedStatus, shows or hides rlRed, and reloads.
     * Examples: position 10 becomes status 4 with rlRed shown; position 2 becomes 8 with rlRed
     * left as it was; position 0 hides rlRed and loads the confirmation list.
     */
    public void setSelection(int selection) {

        String number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        db.collection("Business/" + number + "/orders");
        // Dropping the Firestore cursor means a new status never continues from the previous
        // status's position.
        lastVisible = null;
        selectedStatus = selection;
        // Position 2 is remapped to 8 before the branches below, so none of them matches it
        // afterwards.
        if (selection == 2) {
            selection = 8;
            selectedStatus = 8;
        }

        if (selection == 0) {
            rlRed.setVisibility(View.GONE);
            selectedStatus = 0;
        } else if (selection == 11) {
            // Positions 11 to 15, 5, 1 and 17 keep their own value and show rlRed; positions not
            // listed, such as 3, keep their value and leave rlRed as it was.
            selectedStatus = 11;
            rlRed.setVisibility(View.VISIBLE);
        } else if (selection == 12) {
            rlRed.setVisibility(View.VISIBLE);
            selectedStatus = 12;
        } else if (selection == 13) {
            selectedStatus = 13;
            rlRed.setVisibility(View.VISIBLE);
        } else if (selection == 14) {
            selectedStatus = 14;
            rlRed.setVisibility(View.VISIBLE);
        } else if (selection == 15) {
            selectedStatus = 15;
            rlRed.setVisibility(View.VISIBLE);
        } else if (selection == 10) {
            // Position 10 is the one other remap: it becomes status 4.
            selectedStatus = 4;
            rlRed.setVisibility(View.VISIBLE);
        } else if (selection == 5) {
            selectedStatus = 5;
            rlRed.setVisibility(View.VISIBLE);
        } else if (selection == 1) {
            rlRed.setVisibility(View.VISIBLE);
        } else if (selection == 2) {
            rlRed.setVisibility(View.VISIBLE);
        } else if (selection == 17) {
            rlRed.setVisibility(View.VISIBLE);
        }

        // Both paths through this method, the status sheet and onResume, load through
        // loadStatsForSelectedStatus.
        loadStatsForSelectedStatus();

    }

    /** Loads the stats for the selected status. */
    private void loadStatsForSelectedStatus() {
        // 0 loads the confirmation list for NewSelection; every other status goes through the
        // filter endpoint.
        if (selectedStatus == 0) {
            loadOrderStats();

        } else if (selectedStatus == 1) {
            // Status 1 is sent as 0. loadOrderStatsFilter reads selectedStatus while building its
            // call, before it returns, so restoring 1 right after leaves the request at 0 and lets
            // the sheet still mark 1.
            selectedStatus = 0;
            loadOrderStatsFilter();
            selectedStatus = 1;
        } else {

            loadOrderStatsFilter();
        }
    }

    /**
     * Fetches the page in currentPage from the confirmation CSV endpoint and appends its rows to
     * arrayList, building an adapter only when none exists yet.
     */
    private void loadOrdersPagination() {
        // Set before sending so that the scroll listener requests nothing more until this call
        // finishes.
        isPageLoading = true;
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        String days = "all";
        String os = "1";
        String csv = "true";

        // "all", "1" and "true" are fixed; only the dates and the page number change between
        // calls.
        Call<CsvOrderResponse> call = apiService.orderConfirmationOrdersCsv(token, days, startDate, endDate, os, csv, currentPage);

        call.enqueue(new Callback<CsvOrderResponse>() {
            @Override
            public void onResponse(Call<CsvOrderResponse> call, retrofit2.Response<CsvOrderResponse> response) {
                // Cleared first thing in both callbacks, so a failed page does not block later
                // scroll requests.
                isPageLoading = false;
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (response.isSuccessful()) {
                    CsvOrderResponse e = response.body();
                    ApiResponse<CsvOrderResponse> apiResponse = new ApiResponse<>(e);
                    CsvOrderResponse csvOrderResponse = apiResponse.getData();
                    // A null or data-less response goes to the else branch, where getCode is read.
                    if (csvOrderResponse != null && csvOrderResponse.getData() != null && csvOrderResponse.getData() != null) {
                        //load data
                        if (csvOrderResponse.getData().size() > 0) {
                            // Both reset to 0 after any non-empty page, so the scroll condition
                            // currentPage < lastPage stays false until loadOrderStats sets new
                            // bounds.
                            currentPage = 0;
                            lastPage = 0;

                            for (int x = 0; x < csvOrderResponse.getData().size(); x++) {
                                CsvOrderResponse.OrderCsv result = csvOrderResponse.getData().get(x);

                                ChequeOrderModel model = null;
                                try {
                                    model = new ChequeOrderModel();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // The order id fills cheque_no and order_no, as in the other
                                // loaders.
                                model.setCheque_no(result.getOrderId());

                                try {
                                    model.setPrice(result.getPrice());

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    model.setOther_charges("");

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    model.setCourier_status(result.getStatus());

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    model.setStatus((String.valueOf(result.getStatusId())));

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    model.setOrder_no(result.getOrderId());

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    // Weight "1" and empty charge fields match what the full
                                    // loaders set.
                                    model.setWeight("1");

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    model.setPayment_mode(result.getPaymentMode());

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    model.setOrder_date(result.getCreatedAt());

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    model.setTracking_no(result.getTrackingNo());

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    model.setPending_charges("");
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    model.setGateway(result.getGatewayId());
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    model.setOrderConfirmationResponseDate("");

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    // Paged rows carry no reseller data, so they are always marked
                                    // as not reseller orders.
                                    model.setResellerOrder(false);

                                } catch (Exception err) {
                                    err.printStackTrace();
                                }

                                // Appended to the same list the adapter was built on, so notifying
                                // is enough to show the new rows.
                                arrayList.add(model);
                                if (x == csvOrderResponse.getData().size() - 1) {
                                    // With an adapter already in place it is only notified; a new
                                    // one is built only when no load has built one yet.
                                    if (chequeOrdersAdapter != null) {
                                        chequeOrdersAdapter.notifyDataSetChanged();
                                    } else {
                                        // In this adapter, remove deletes the first matching id
                                        // from selectedList, and count drives the button as in the
                                        // other adapters.
                                        chequeOrdersAdapter = new ChecqueOcAdapter(arrayList, mActivity, true, new OcInterface() {
                                            @Override
                                            public void orderDetails(String id) {
                                                isSentToOrderDetails = true;
                                                new ChequeOrderModel();
                                                Intent intent = new Intent(mActivity, OrderDetail.class);
                                                intent.putExtra("id", id);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void add(String id) {

                                            }

                                            @Override
                                            public void remove(String id) {
                                                for (int i = 0; i < selectedList.size(); i++) {
                                                    if (selectedList.get(i).equals(id)) {
                                                        selectedList.remove(i);
                                                        break;
                                                    }
                                                }
                                            }

                                            @Override
                                            public void count(int counts) {
                                                // A positive count turns the button on, for example
                                                // "2/10 Get Confirmation"; 0 turns it off at half
                                                // opacity.
                                                if (counts > 0) {
                                                    recived.setText(counts + "/10 " + "Get Confirmation");
                                                    recived.setAlpha(1f);
                                                    recived.setEnabled(true);
                                                } else {
                                                    recived.setText("0/10 " + "Get Confirmation");
                                                    recived.setAlpha(0.5f);
                                                    recived.setEnabled(false);
                                                }
                                            }
                                        });

                                        rcv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
                                        rcv.setAdapter(chequeOrdersAdapter);
                                        rcv.setVisibility(View.VISIBLE);
                                        shimmerOrders.setVisibility(android.view.View.GONE);

                                    }
                                    // The bottom loading row is hidden after the last appended row
                                    // has been handled.
                                    rvBottom.setVisibility(View.GONE);

                                }
                            }
                        }
                    } else {
                        // A 404 page replaces the whole list with the no-orders view, including
                        // rows loaded earlier.
                        if (csvOrderResponse.getCode() == 404) {
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                        } else {
                            // On 401 the token is refreshed; the page is not requested again until
                            // the next bottom scroll passes the paging check.
                            if (csvOrderResponse.getCode() == 401) {
                                try {
                                    ((ParentClass) mActivity).refreshToken(mActivity);
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    //Unsuccessful response
                    Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    // An unsuccessful HTTP status also hides the list that is already loaded.
                    shimmerOrders.setVisibility(View.GONE);
                    rcv.setVisibility(View.GONE);
                    noOrderFound.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onFailure(Call<CsvOrderResponse> call, Throwable throwable) {
                // After the flag is cleared, a network failure shows ParentClass's error;
                // currentPage keeps the value it was raised to.
                isPageLoading = false;
                //error
                ((ParentClass) mActivity).showError(mActivity, "");
            }
        });
    }

    /**
     * Sends the bulk confirmation for selectedList on the whatsAppSms channel, or opens the
     * purchase flow when the stored credit is 0; on success it waits 16000 ms and then reloads
     * through onResume.
     */
    private void requestConfirmation(String status) {
        // The preference key is "whatsappCount"; the current field value is the default.
        whatsappCount = SharedPreferenceClass.getIntegerValue("whatsappCount", whatsappCount);
        if (whatsappCount == 0) {
            LowBalanceBottomSheet sheet = new LowBalanceBottomSheet(new OrderConfirmationPurchaseIN() {
                @Override
                public void showBottomSheet(String message, int messages, double price) {
                    // Unlike the SMS and call requests, the purchase sheet's own message count and
                    // price are passed straight through to the bank sheet.
                    showBankSheet(message, messages, price);
                }
            }, 7);
            sheet.show(getChildFragmentManager(), "LowBalanceBottomSheet");
        } else {
            String[] tempArray = new String[selectedList.size()];
            tempArray = selectedList.toArray(tempArray);

            // This local dialog shadows the progressDialog field, so the shared export dialog is
            // left alone.
            ProgressDialog progressDialog = new ProgressDialog(mActivity);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Requesting...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
            String token = SharedPreferenceClass.getValue("dokaanToken", "");
            // ANDROID_ID identifies the device in the request, as in the other channels.
            String device_id = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            String type = "whatsAppSms";

            // selectedList is sent as a JSON array, for example ["101","102"].
            Call<GeneralRequest> call = apiService.sendOrderConfirmationBulk(token, new Gson().toJson(selectedList), device_id, type);
            call.enqueue(new Callback<GeneralRequest>() {
                @Override
                public void onResponse(Call<GeneralRequest> call, retrofit2.Response<GeneralRequest> response) {
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());
                    if (response.isSuccessful()) {
                        GeneralRequest e = response.body();
                        String code = "";
                        try {
                            code = String.valueOf(e.getCode());
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                        // code is "" only when reading it threw, for example on a null body; that
                        // case is reported as a failure.
                        if (code != null && code.length() > 0) {
                            if (code.contains("200")) {
                                // Posted to the thread that runs this callback; after 16000 ms the
                                // dialog closes and the reload runs.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast.makeText(mActivity, "Request sent Successfully", Toast.LENGTH_LONG).show();
                                        // NewSelection goes back to "pending" and paging to page 0
                                        // before onResume reloads the counts and the list.
                                        NewSelection = "pending";
                                        currentPage = 0;
                                        onResume();
                                    }
                                }, 16000);
                            } else {
                                // A code without "200" resets the same state but does not reload.
                                progressDialog.dismiss();
                                Toast.makeText(mActivity, "Something went please try again later", Toast.LENGTH_LONG).show();
                                NewSelection = "pending";
                                currentPage = 0;
                            }
                        } else {
                            // Reached when reading the code failed: the same reset, with no
                            // reload.
                            progressDialog.dismiss();
                            Toast.makeText(mActivity, "Something went please try again later", Toast.LENGTH_LONG).show();
                            NewSelection = "pending";
                            currentPage = 0;
                        }
                    } else {
                        //Unsuccessful response
                        progressDialog.dismiss();
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<GeneralRequest> call, Throwable throwable) {
                    //error
                    progressDialog.dismiss();


                }
            });
        }
    }

    /**
     * Opens the bank sheet for a message purchase with channel "sms" and the title "Buy <type>
     * Messages"; message and price are passed through unchanged.
     */
    public void showBankSheet(String type, int message, double price) {
        BanksBottomNew bottomSheetDialog = new BanksBottomNew(mActivity, "sms", "Buy " + type + " Messages", message, price);
        bottomSheetDialog.show(getChildFragmentManager(), "BanksBottomSheet");
    }

    /**
     * Opens the same sheet, with the same arguments, as showBankSheet.
     */
    public void showBankSheetSMS(String type, int message, double price) {
        BanksBottomNew bottomSheetDialog = new BanksBottomNew(mActivity, "sms", "Buy " + type + " Messages", message, price);
        bottomSheetDialog.show(getChildFragmentManager(), "BanksBottomSheet");
    }

    public void refresh() {
    }

}
