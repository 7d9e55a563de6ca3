/*
 * Shows a merchant's upfront-payment orders as a paged, filterable list with summary totals, and
 * exports the loaded rows as a CSV file or a PDF report. Card and chip buttons set the filter code
 * and call loadData(1), which posts the phone, page, dates and filter to a payments endpoint,
 * turns the summary totals into "Rs." strings and adds order rows to one list for the adapter and
 * one for exports. Scrolling to the end asks for the next page while currentPage is below endPage,
 * and the date pickers also reload through loadData. The month buttons and filter(int, int)
 * instead call loadDateWiseData, a date-filter endpoint that returns one unpaged set. The busy
 * flag isWait is set by the card buttons and the scroll listener and cleared by loadData's
 * response, error and offline branches, so a second load from those is refused while one is
 * pending.
 */
package com.eldetec.digidukaan.payments.NewLedger;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.NewPaymentDashboardAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.CustomLinearLayoutManager;
import com.eldetec.digidukaan.interfaces.cat_select_interface;
import com.eldetec.digidukaan.model.PaymentsOrdersModel;
import com.eldetec.digidukaan.payments.SeeBankDetails;
import com.eldetec.digidukaan.payments.bottomsheet.FiltersBottomSheet;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.pdfPrint;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loading, PDF date formatting and PDF preview cast getActivity() to LedgerFragmentHolder, and the
 * date pickers cast it to ParentClass, so the host activity must pass both casts. All views are
 * looked up in onCreateView, and the listeners and network callbacks read and write the fields
 * below directly, so filter, the dates, the page counters and the row lists are shared state
 * between them.
 */
public class UpFrontFragment extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    public UpFrontFragment() {
        // Required empty public constructor
    }
    View rootView;
    Button more;
    RecyclerView recyclerView;
    private String d1;
    private String m1;
    private int mYear;
    private int mDay;
    private int mMonth;
    /**
     * Summary totals from loadData's response. Each starts as the raw JSON value and is replaced
     * by an "Rs." string with US grouping when it parses as a number, so the cards and the PDF
     * show the formatted text. currentDate is written by createPdf, accounttitle and businessName
     * come from preferences and may be replaced from the response, and phone is set only from the
     * response.
     */
    String otherCharges,deliveryCharges,ExtraCharges,upfront,reserve,Delivered,readyForPaymnet,totalUnadjusetedRates,totalUnAdjustedReturns,TotalCod,currentDate ="",counts,accounttitle="",phone="",businessName="";
    String address = "";
    ImageButton bankInfo;
    /**
     * Date bounds as "yyyy-MM-dd" text, sent as start_date and end_date by both loaders; the
     * pickers parse them back with the same pattern to set their initial and limit dates. Month
     * buttons and pickers overwrite them, and the new values stay in force for later loads,
     * including paging.
     */
    public String startDate = "",endDate = "";
    /**
     * Paging state copied from the response's data.current_page and data.last_page. The scroll
     * listener asks for currentPage + 1 while currentPage < endPage: with current 2 and last 4 it
     * requests page 3, and once both are 4 it stops.
     */
    int currentPage = 1,endPage = 1;
    int totalPage;
    /**
     * isFilterClicked is set by the status chips that load data and by a completed date range;
     * once true, loadData stops writing the summary cards, so they keep the totals of the
     * unfiltered load. isTopDataSet lets the four top cards take the values of the first
     * successful unfiltered response only.
     */
    boolean isFilterClicked = false,isYesterDayClikced,isTodayClicked,isThisMonthClicked,isLastMonthClicked, isTopDataSet = false;
    boolean isLoading;
    Button lifeTime;
    /**
     * Status code sent as payment_status_filter. The chips use "0" (btnBooked, also the starting
     * value), "7" (btnReady), "2" (btnReturns and btnDelivered) and "3" (btnDeliveryCharges);
     * filter(int, int) sets "1" to "5" and getFilter stores words. createPdf picks its summary
     * figure by checking for "7".
     */
    String filter = "0";
    EditText search;
    ImageButton cancel;
    RelativeLayout noOrderFoundRv,spRv;
    ImageButton back,btnCheque;
    ProgressBar pb,pbBottom, pbRates,pbAmount,pbReturns,pbUpfront,pbReserve,pbDelivery,pbOther,progress_bar_top,progressBar,pbDeliveredOrders,pbReady,pbPending;
    RelativeLayout tp;
    Button btnDelivered,btnChequeNew;
    String totalPendingAmount;
    TextView tvTotalRates,tvTotalReturn,tvBooked,tvUpfornt,tvReserve,tvDelivery,tvOther,tvReady,tvDelivered,tvPending,tvNet;
    ProgressBar pbTop;
    Button today,yesterday,download,thisWeek,thisMonth,lastMonth;
    Button btnBalanceNew,btnPendingNew,btnReadyNew;
    ProgressDialog progressDialog, progressDialogNew;
    /**
     * True from the moment createCsv asks for storage permission until onRequestPermissionsResult
     * has run createCsv again; while it is true, createCsv does not prompt and goes on to write
     * the file.
     */
    boolean isStoragePermissionRequested = false;
    Button btnBooked,btnReady,btnDeliveryCharges,btnAll,btnReturns;
    /**
     * Rows given to the adapter. loadData replaces it with a new list for page 1 and appends to it
     * for later pages, and a new adapter is built over it after every non-empty page.
     */
    private ArrayList<PaymentsOrdersModel> paymentsOrdersModelArrayList =new ArrayList<>();
    NewPaymentDashboardAdapter paymentsOrdersAdapter;
    /**
     * Holds the same row objects as the displayed list. createCsv and createPdf read from this
     * list rather than from the adapter, so an export covers all rows loaded so far, whatever the
     * search box shows.
     */
    private ArrayList<PaymentsOrdersModel> paymentsOrdersModelArrayListPdf = new ArrayList<>();
    private ArrayList<PaymentsOrdersModel> paymentsOrdersModelArrayListSearch = new ArrayList<>();
    /**
     * Busy flag for loads started from the card buttons and the scroll listener; while true they
     * refuse another request. loadData clears it in its response, error and offline branches,
     * while loadDateWiseData neither sets nor clears it.
     */
    boolean isWait = false;

    TextView repoName,txDateStart,txDateEnd;

    TextView repoggave,txSpinnerText, repogot;
    RelativeLayout shipmentDownload;
    /**
     * Set when the start or end picker has produced a date; a picked date reloads the list only
     * once both have been set, so choosing just one end leaves the list as it is.
     */
    boolean isStartAdded,isEndAdded;

    /**
     * Packs the two strings into the arguments Bundle that onCreate reads back; keeping them in
     * arguments lets the system recreate the fragment through the empty constructor with the same
     * values.
     */
    public static UpFrontFragment newInstance(String param1, String param2) {
        UpFrontFragment fragment = new UpFrontFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the plain constructor instead of
        // newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    /**
     * Builds the whole screen: looks up views, attaches the listeners, computes the month ranges,
     * sets the default dates and starts the first loadData(1). Several listeners call performClick
     * on buttons that are looked up further down in this method; that works because clicks can
     * only happen after this method has returned and every field has been assigned.
     */
    @SuppressLint("WrongViewCast")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_up_front, container, false);
        recyclerView = rootView.findViewById(R.id.rcv);
        bankInfo = rootView.findViewById(R.id.bankInfo);
        btnBalanceNew = rootView.findViewById(R.id.btnBalanceNew);
        btnReadyNew = rootView.findViewById(R.id.btnReadyNew);
        btnPendingNew = rootView.findViewById(R.id.btnPendingNew);
        btnDelivered = rootView.findViewById(R.id.btnReturnNew);
        // Non-cancelable "Please wait" dialog that loadData dismisses in its success, error and
        // offline branches.
        progressDialogNew = new ProgressDialog(getActivity());
        tvDelivered = rootView.findViewById(R.id.pendingReturnsNew);
        btnChequeNew = rootView.findViewById(R.id.btnChequeNew);
        pbDeliveredOrders = rootView.findViewById(R.id.pbPending);
        progressDialogNew.setMessage("Please wait");
        progressDialogNew.setCancelable(false);
        // Any exception while starting ChequesDashboard is only logged, so the tap then does
        // nothing visible.
        btnChequeNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Intent intent = new Intent(getActivity(), ChequesDashboard.class);
                    startActivity(intent);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The card buttons share one pattern: refuse with a toast while isWait is set, otherwise
        // set isWait, let a chip's listener pick the filter and call loadData(1), and move the
        // orange outline to this card. Here btnBooked supplies filter "0"; loadData clears isWait
        // when its request ends, which lets the next card tap through.
        btnBalanceNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isWait){
                    isWait = true;
                    btnBooked.performClick();
                    btnBalanceNew.setBackground(getResources().getDrawable(R.drawable.orage_outlined));
                    btnReadyNew.setBackground(null);
                    btnPendingNew.setBackground(null);
                    btnDelivered.setBackground(null);
                }else{
                    Toast.makeText(getActivity(),"Please wait",Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same pattern as the balance card, with btnReady supplying filter "7". Only these cards
        // check isWait; the chip listeners they click load without checking it.
        btnReadyNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isWait){
                    isWait = true;
                    btnReady.performClick();
                    btnReadyNew.setBackground(getResources().getDrawable(R.drawable.orage_outlined));
                    btnDelivered.setBackground(null);
                    btnPendingNew.setBackground(null);
                    btnBalanceNew.setBackground(null);
                }else{
                    Toast.makeText(getActivity(),"Please wait",Toast.LENGTH_LONG).show();
                }
            }
        });

        // Sends filter "2", the same code btnReturns uses. It styles the chip row itself instead of
        // going through performClick.
        btnDelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isWait){
                    isWait = true;
                    btnDelivered.setBackground(getResources().getDrawable(R.drawable.orage_outlined));
                    btnReadyNew.setBackground(null);
                    btnPendingNew.setBackground(null);
                    btnBalanceNew.setBackground(null);
                    isFilterClicked = true;
                    btnReturns.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                    btnReturns.setTextColor(Color.parseColor("#ffffff"));
                    btnBooked.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                    btnBooked.setTextColor(Color.parseColor("#808080"));
                    btnReady.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                    btnReady.setTextColor(Color.parseColor("#808080"));
                    btnDeliveryCharges.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                    btnDeliveryCharges.setTextColor(Color.parseColor("#808080"));
                    btnAll.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                    btnAll.setTextColor(Color.parseColor("#808080"));
                    filter = "2";
                    loadData(1);
                }else{
                    Toast.makeText(getActivity(),"Please wait",Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same pattern, through btnDeliveryCharges and filter "3"; the outline moves before the
        // click here, which changes nothing because performClick only queues the request.
        btnPendingNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isWait){
                    isWait = true;
                    btnPendingNew.setBackground(getResources().getDrawable(R.drawable.orage_outlined));
                    btnReadyNew.setBackground(null);
                    btnBalanceNew.setBackground(null);
                    btnDelivered.setBackground(null);
                    btnDeliveryCharges.performClick();
                }else{
                    Toast.makeText(getActivity(),"Please wait",Toast.LENGTH_LONG).show();
                }
            }
        });

        // Tapping the shipment-download area behaves exactly like the CSV download button.
        // download is assigned a few lines below, which is fine because the listener reads it only
        // when tapped.
        shipmentDownload = rootView.findViewById(R.id.shipmentDownload);
        shipmentDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                download.performClick();
            }
        });

        download = rootView.findViewById(R.id.downlaodPdf);
        btnAll = rootView.findViewById(R.id.btnAll);
        btnBooked = rootView.findViewById(R.id.btnBooked);
        btnReady = rootView.findViewById(R.id.btnReasdy);
        btnDeliveryCharges = rootView.findViewById(R.id.btnDelivery);
        btnReturns = rootView.findViewById(R.id.btnReeturns);

        // Restyles the chip row so that btnAll alone is highlighted; it changes neither filter nor
        // the loaded list.
        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnAll.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                btnAll.setTextColor(Color.parseColor("#ffffff"));
                btnBooked.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnBooked.setTextColor(Color.parseColor("#808080"));
                btnReady.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnReady.setTextColor(Color.parseColor("#808080"));
                btnDeliveryCharges.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnDeliveryCharges.setTextColor(Color.parseColor("#808080"));
                btnReturns.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnReturns.setTextColor(Color.parseColor("#808080"));
            }
        });
        // Highlights btnReady and loads page 1 with filter "7"; with that filter the PDF summary
        // box shows the Delivered total labelled On Delivery instead of the pending amount.
        btnReady.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFilterClicked = true;
                btnReady.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                btnReady.setTextColor(Color.parseColor("#ffffff"));
                btnBooked.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnBooked.setTextColor(Color.parseColor("#808080"));
                btnAll.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnAll.setTextColor(Color.parseColor("#808080"));
                btnDeliveryCharges.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnDeliveryCharges.setTextColor(Color.parseColor("#808080"));
                btnReturns.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnReturns.setTextColor(Color.parseColor("#808080"));
                filter = "7";
                loadData(1);
            }
        });
        btnReturns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFilterClicked = true;
                btnReturns.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                btnReturns.setTextColor(Color.parseColor("#ffffff"));
                btnBooked.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnBooked.setTextColor(Color.parseColor("#808080"));
                btnReady.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnReady.setTextColor(Color.parseColor("#808080"));
                btnDeliveryCharges.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnDeliveryCharges.setTextColor(Color.parseColor("#808080"));
                btnAll.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnAll.setTextColor(Color.parseColor("#808080"));
                filter = "2";
                loadData(1);
            }
        });
        // Selects filter "0", the value filter holds before any chip is tapped, so this reloads
        // the default view; assigning it before and after the restyling has the same effect as
        // assigning it once.
        btnBooked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter = "0";
                isFilterClicked = true;
                btnBooked.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                btnBooked.setTextColor(Color.parseColor("#ffffff"));
                btnAll.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnAll.setTextColor(Color.parseColor("#808080"));
                btnReady.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnReady.setTextColor(Color.parseColor("#808080"));
                btnDeliveryCharges.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnDeliveryCharges.setTextColor(Color.parseColor("#808080"));
                btnReturns.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnReturns.setTextColor(Color.parseColor("#808080"));
                filter = "0";
                loadData(1);
            }
        });
        // Selects filter "3" and reloads page 1; the pending card reaches this listener through
        // performClick.
        btnDeliveryCharges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter = "3";
                isFilterClicked = true;
                btnDeliveryCharges.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                btnDeliveryCharges.setTextColor(Color.parseColor("#ffffff"));
                btnBooked.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnBooked.setTextColor(Color.parseColor("#808080"));
                btnReady.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnReady.setTextColor(Color.parseColor("#808080"));
                btnAll.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnAll.setTextColor(Color.parseColor("#808080"));
                btnReturns.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnReturns.setTextColor(Color.parseColor("#808080"));
                loadData(1);
            }
        });
        btnReturns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFilterClicked = true;
                btnReturns.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                btnReturns.setTextColor(Color.parseColor("#ffffff"));
                btnBooked.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnBooked.setTextColor(Color.parseColor("#808080"));
                btnReady.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnReady.setTextColor(Color.parseColor("#808080"));
                btnAll.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnAll.setTextColor(Color.parseColor("#808080"));
                btnDeliveryCharges.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnDeliveryCharges.setTextColor(Color.parseColor("#808080"));
                filter = "2";
                loadData(1);
            }
        });

        pbUpfront = rootView.findViewById(R.id.pbUpfront);
        pbReserve = rootView.findViewById(R.id.pbReserve);
        pbDelivery = rootView.findViewById(R.id.pbDelivery);
        pbOther = rootView.findViewById(R.id.pbOther);
        more = rootView.findViewById(R.id.more);
        tvUpfornt = rootView.findViewById(R.id.tvUpFront);
        tvReserve = rootView.findViewById(R.id.tvReserve);
        tvDelivery = rootView.findViewById(R.id.tvDelivery);
        tvOther = rootView.findViewById(R.id.tvOther);

        // Shows a non-cancelable dialog, then runs createCsv 100 ms later through a Handler on
        // this same main thread, which lets the dialog be drawn before the file is written.
        // createCsv dismisses it, on failure too, and after a permission prompt the rerun from
        // onRequestPermissionsResult does so.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setCancelable(false);
                progressDialog.setTitle(getString(R.string.please_wait));
                progressDialog.setMessage(getString(R.string.downloading_csv));
                progressDialog.show();
                Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createCsv();
                    }
                }, 100);
            }
        });
        // Opens the bank-details screen; the popup menu's bankDetails item starts the same
        // activity.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SeeBankDetails.class);
                startActivity(intent);
            }
        });
        back = rootView.findViewById(R.id.back);
        pbAmount = rootView.findViewById(R.id.pbAmount);
        pbRates = rootView.findViewById(R.id.pbRates);
        pbReturns = rootView.findViewById(R.id.pbReturns);
        tvTotalReturn = rootView.findViewById(R.id.tvTotalReturn);
        tvTotalRates = rootView.findViewById(R.id.tvTotalRates);
        tvReady = rootView.findViewById(R.id.tvReady);
        btnCheque = rootView.findViewById(R.id.btnCheque);
        pbReady = rootView.findViewById(R.id.pbReady);
        tvBooked = rootView.findViewById(R.id.tvTotalPending);
        pbTop = rootView.findViewById(R.id.pbTop);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        bankInfo = rootView.findViewById(R.id.bankInfo);
        // A fresh popup is built from the ledgermenu resource on each tap. Returning true marks an
        // item as handled and unknown items return false. The pdf item waits 2000 ms before
        // createPdf, longer than the CSV path's 100 ms, and leaves dismissing the dialog to
        // createPrintJob or its delayed preview.
        bankInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(getActivity(), bankInfo);
                popup.inflate(R.menu.ledgermenu);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int itemId = item.getItemId();
                        if (itemId == R.id.bankDetails) {
                            Intent intent = new Intent(getActivity(), SeeBankDetails.class);
                            startActivity(intent);
                            return  true;
                        } else if (itemId == R.id.chk) {
                            Intent intent1 = new Intent(getActivity(), ChequesDashboard.class);
                            startActivity(intent1);
                            return  true;
                        } else if (itemId == R.id.pdf) {
                            progressDialog = new ProgressDialog(getActivity());
                            progressDialog.setCancelable(false);
                            progressDialog.setTitle(getString(R.string.please_wait));
                            progressDialog.setMessage(getString(R.string.downloadingpdf));
                            progressDialog.show();
                            Handler handler2 = new Handler();
                            handler2.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    createPdf();
                                }
                            }, 2000);
                            return  true;
                        }
                        return false;
                    }
                });
                popup.show();
            }
        });
        btnCheque.findViewById(R.id.btnCheque);
        // In this layout the cheque button starts the CSV export, the same as download, rather
        // than the cheque screen.
        btnCheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                download.performClick();

            }
        });

        // Profile values saved in preferences; createPdf reads the business name from preferences
        // again for its header.
        accounttitle = Dashboard.getPREF_ACCOUNTTITTLE(getActivity());
        address = Dashboard.getPREF_Address(getActivity());
        // Addresses longer than 50 characters are cut to their first 30 plus "...": a 60-character
        // address becomes 33 characters, while one of exactly 50 is kept whole.
        if (address.length()>50){
            address = address.substring(0, 30);
            address += "...";
        }
        businessName = Dashboard.getPREF_NAME(getActivity());

        noOrderFoundRv = rootView.findViewById(R.id.noOrderFoundRv);
        progressBar = rootView.findViewById(R.id.progress_bar);
        pbBottom = rootView.findViewById(R.id.pbBottom);
        progress_bar_top = rootView.findViewById(R.id.progress_bar_top);
        repoName = rootView.findViewById(R.id.repoName);
        repoggave = rootView.findViewById(R.id.repoggave);
        txSpinnerText = rootView.findViewById(R.id.txSpinnerText);
        repogot = rootView.findViewById(R.id.repoggot);
        txDateStart = rootView.findViewById(R.id.tvStart);
        txDateEnd = rootView.findViewById(R.id.tvEnd);
        lifeTime = rootView.findViewById(R.id.lifetime);
        search = rootView.findViewById(R.id.search);
        cancel = rootView.findViewById(R.id.cancel);
        // endDate starts as today's date in the device locale's "yyyy-MM-dd"; both date fields are
        // set again further down with a US-locale formatter before the first load.
        Date c = new Date();
        @SuppressLint("SimpleDateFormat")
        java.text.DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        endDate = df1.format(c.getTime());
        startDate="2022-01-01";
        // Clears the search box, hides the cancel icon and the keyboard, and resets the adapter
        // filter. hideSoftInputFromWindow needs a window token, so when no view has focus a new
        // View is created to have an object to ask for one.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search.setText(null);
                cancel.setVisibility(View.GONE);
                InputMethodManager inputManager =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // check if no view has focus:
                View ims = getActivity().getCurrentFocus();
                if (ims == null) ims = new View(getActivity());
                inputManager.hideSoftInputFromWindow(ims.getWindowToken(), 0);
                searchfunc("");
            }
        });
        // Filters the displayed rows as the user types. Scrolling is stopped first so a fling does
        // not keep running while the adapter's content changes, and its catch keeps a failure
        // there from blocking the filter. Non-empty text shows the cancel icon; empty text hides
        // it and passes "" to the adapter filter.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    recyclerView.stopScroll();
                }catch (Exception e){
                }

                String searchS = s.toString();
                if (searchS!=null&&searchS.length()>0) {
                    cancel.setVisibility(View.VISIBLE);

                    searchfunc(searchS);
                }
                else {
                    searchfunc("");
                    cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        spRv =  rootView.findViewById(R.id.spRv);
        thisMonth = rootView.findViewById(R.id.thisMonth);
        lastMonth = rootView.findViewById(R.id.lastMonth);
        pb = rootView.findViewById(R.id.pb);
        tvNet =  rootView.findViewById(R.id.tvBalance);
        tp =  rootView.findViewById(R.id.tp);
        LinearLayout linearStart = rootView.findViewById(R.id.linearStart);
        LinearLayout linearEnd = rootView.findViewById(R.id.linearEnd);

        // Opens FiltersBottomSheet in this fragment's child fragment manager, passing the current
        // filter code together with the numbers 0 and 1 as given.
        spRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FiltersBottomSheet orderCountBottomSheet = new FiltersBottomSheet(getActivity(),filter,0,1);
                orderCountBottomSheet.show(getChildFragmentManager(), "FiltersBottomSheet");

            }
        });

        // implementing this month filtering
        Calendar calendar = Calendar.getInstance();
        // Adding zero months leaves today, setting day 1 gives the month's first date, and
        // getActualMaximum then gives its real length, for example 28 in a non-leap February or 31
        // in a 31-day month.
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        thisMonthFirstDate = dateFormat.format(calendar.getTime());

        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        thisMonthLastDate = dateFormat.format(calendar.getTime());

        //  implementing last month first date and last date
        Calendar calendar2 = Calendar.getInstance();
        // Stepping back one month before moving to day 1 works near a month's end too: from day 31
        // the calendar clamps to the previous month's last day, day 1 then lands on that month's
        // first date, and its actual maximum gives the last date.
        calendar2.add(Calendar.MONTH, -1);
        calendar2.set(Calendar.DAY_OF_MONTH, 1);
        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        lastMonthFirstDate = dateFormat2.format(calendar2.getTime());

        calendar2.set(Calendar.DAY_OF_MONTH, calendar2.getActualMaximum(Calendar.DAY_OF_MONTH));
        lastMonthLastDate = dateFormat2.format(calendar2.getTime());
        // Each month button loads its month's orders of the chosen status through the date endpoint.
        thisMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to a month range resets both date labels to their default label
                // strings, since the custom picks they showed no longer apply; isStartAdded and
                // isEndAdded keep their values.
                startDate = thisMonthFirstDate;
                endDate = thisMonthLastDate;
                txDateStart.setText(getResources().getString(R.string.start_date));
                txDateEnd.setText(getResources().getString(R.string.end_date));
                loadDateWiseData(true);
            }
        });
        lastMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDate = lastMonthFirstDate;
                endDate = lastMonthLastDate;
                txDateStart.setText(getResources().getString(R.string.start_date));
                txDateEnd.setText(getResources().getString(R.string.end_date));
                loadDateWiseData(true);
            }
        });

        // Both picker rows only open dialogs; the dialogs' own callbacks decide whether to reload.
        linearEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseEndDate();

            }
        });
        linearStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDateStart();

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The list uses CustomLinearLayoutManager in vertical orientation; loadData and
        // loadDateWiseData set a fresh one each time they set a new adapter.
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // These are the dates the first loadData(1) sends: a fixed start whose spellings
        // chooseDateStart treats as unset, and today in US-locale "yyyy-MM-dd".
        startDate = "2022-1-1";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = Calendar.getInstance().getTime();
        endDate = formatter.format(date);

        // The first page loads before the scroll listener is attached; its response sets
        // currentPage and endPage, which the listener then uses.
        loadData(1);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false at the bottom, and dy != 0 skips layout passes.
                // The bottom spinner appears 500 ms later only when the server reported more
                // pages, and the next page is then requested.
                if (!recyclerView.canScrollVertically(1)&&dy!=0){
                    // isWait also keeps repeated onScrolled calls at the bottom from queuing the
                    // same next page twice: the first call sets it, and later ones are ignored
                    // until loadData's response clears it.
                    if (currentPage<endPage&&!isWait){
                        isWait = true;
                        Handler handler1 = new Handler();
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pbBottom.setVisibility(View.VISIBLE);
                                // currentPage is read when the runnable runs, 500 ms after the
                                // scroll that triggered it.
                                loadData(currentPage + 1);
                            }
                        }, 500);

                    }
                }

            }
        });
        return rootView;
    }

    /**
     * Request code 1 matches the one createCsv uses. createCsv runs again whatever grantResults
     * holds; because the flag is still true during that call it skips the prompt and tries the
     * write, and the flag is cleared afterwards so the next download can prompt again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && isStoragePermissionRequested) {
            createCsv();
            isStoragePermissionRequested = false;
        }
    }

    /**
     * Exports paymentsOrdersModelArrayListPdf as a CSV file and opens it. Without
     * WRITE_EXTERNAL_STORAGE it asks for both storage permissions and returns with the progress
     * dialog still showing, and onRequestPermissionsResult calls it again. The file goes to the
     * csv folder of the public Documents directory; mkdirs returns false when that folder already
     * exists, which is the usual case on later exports.
     */
    private void createCsv(){
        int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (permission != PackageManager.PERMISSION_GRANTED && !isStoragePermissionRequested) {
            // We don't have permission so prompt the user
            isStoragePermissionRequested = true;
            requestPermissions(
                    PERMISSIONS_STORAGE,
                    1
            );
            return;
        }
        File documentPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS);
        File csvDirectory = new File(documentPath, "csv");
        boolean result = csvDirectory.mkdirs();
        try{
            Calendar calendar = Calendar.getInstance();
            Date today = calendar.getTime();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String Date = formatter.format(today);
            // The file name holds only the day, so exports made on the same day share one name,
            // ready_for_payment followed by the date and .csv, and FileWriter replaces the earlier
            // file's contents.
            String fileName = "ready_for_payment" +Date + ".csv";
            File path = new File(csvDirectory, fileName);

            try {
                FileWriter fileWriter = new FileWriter(path);
                CSVWriter csvWriter = new CSVWriter(fileWriter);
                // Header of 17 columns; each row array below fills the same 17 positions in the
                // same order, with # as the 1-based row number.
                String[] data = {"#","Date", "Order","Ref","Tracking", "Status", "Status Date", "Mode", "Shipment Type", "Weight" ,"Amount" , "%", "Upfront","DC", "OC","PC" , "Total Net"};

                csvWriter.writeNext(data);
                for (int i = 0; i < paymentsOrdersModelArrayListPdf.size(); i++) {
                    String[] data1 = new String[17];
                    PaymentsOrdersModel bean = paymentsOrdersModelArrayListPdf.get(i);
                    data1[0] = String.valueOf(i + 1);
                    data1[1] = bean.getTransaction_time();
                    data1[2] = bean.getOrder_id();
                    data1[3] = bean.getExternalref();
                    data1[4] = bean.getTrackingNum();
                    data1[5] = bean.getStatus();
                    data1[6] = bean.getStatusDate();
                    data1[7] = bean.getMode();
                    data1[8] = bean.getType();
                    data1[9] = bean.getWeight();
                    data1[10] = bean.getAmount();
                    data1[11] = bean.getUpFrontPercentage();
                    data1[12] = bean.getUpFront();
                    data1[13] = bean.getDeliveryCharges();
                    data1[14] = bean.getOtherCharges();
                    data1[15] = bean.getPending_charges();
                    data1[16] = bean.getTotal_net();

                    csvWriter.writeNext(data1);

                    // The writer is closed and the file opened only after the last row, so with
                    // one row this happens at i == 0; closing flushes the rows to the file before
                    // the viewer reads it.
                    if (i == paymentsOrdersModelArrayListPdf.size() - 1) {
                        progressDialog.dismiss();
                        csvWriter.close();
                        previewPdf(getActivity(), path);
                    }
                }
                // with no rows the loop never closes the writer or the dialog
                if (paymentsOrdersModelArrayListPdf.isEmpty()) {
                    progressDialog.dismiss();
                    csvWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        }
        catch (Exception e){
            e.printStackTrace();
            progressDialog.dismiss();
        }

    }


    /**
     * Opens the exported CSV through a FileProvider content URI; the authority string must match
     * the provider declared for this app, or getUriForFile throws and its message is shown as a
     * toast. A query for activities handling the CSV type chooses between a chooser and a launch
     * aimed at one fixed package; when that package is missing the launch throws
     * ActivityNotFoundException and the user is told to get a CSV viewer.
     */
    public void previewPdf(Context context , File path) {
        try {
            Uri excelsheet = FileProvider.getUriForFile(getActivity(), "com.eldetec.digidukaan.fileprovider", path);

            PackageManager packageManager = getActivity().getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("text/comma-separated-values");
            List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The grant flags let whichever app opens the URI read and write the file without
                // a storage permission of its own.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(excelsheet, "text/comma-separated-values");
                startActivity(Intent.createChooser(intent, "Open Report"));
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setDataAndType(excelsheet, "text/comma-separated-values").setPackage("com.microsoft.office.officehubrow"));
            }
        } catch (Exception ex) {
            if (ex instanceof ActivityNotFoundException) {
                Toast.makeText(getActivity(),"Download a CSV Viewer to see the generated PDF",Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context,ex.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds an HTML report from the export list and hands it to a WebView, whose onPageFinished
     * starts createPrintJob. Both dates are reformatted to "dd MMM yyyy" by the host activity; a
     * failed conversion leaves start empty and end as a single space in the heading. Every money
     * column is parsed with Double.parseDouble, so those values must be numeric strings, and a
     * NumberFormatException there is not caught inside this method.
     */
    private void createPdf() {

        if (endDate==null){
            Date c = new Date();
            SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            endDate = df1.format(c.getTime());
        }
        Date c = new Date();
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        currentDate = df1.format(c.getTime());
        String start="";
        try {
            start = ((LedgerFragmentHolder) getActivity()).dateFormat_month_eng("yyyy-MM-dd","dd MMM yyyy",startDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String end = "";
        try {
            end = ((LedgerFragmentHolder) getActivity()).dateFormat_month_eng("yyyy-MM-dd","dd MMM yyyy",endDate);
        } catch (Exception e) {
            e.printStackTrace();
            end=" ";
        }
        // The header shows the business name and phone saved in preferences, not the values
        // loadData may have read from the response.
        String phone = NewOTPActivity.getPREF_PhoneNumber(getActivity());
        String codeHTML = "" +
                "<!doctype html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <meta name=\"viewport\"\n" +
                "          content=\"width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\">\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">\n" +
                "    <title>Document</title>\n" +
                "    <style>\n" +
                "        .div-left {\n" +
                "            float: left;\n" +
                "        }\n" +
                "\n" +
                "        .div-left img {\n" +
                "            width: 30%;\n" +
                "            height: 50%;\n" +
                "        }\n" +
                "\n" +
                "        .div-right {\n" +
                "            float: right;\n" +
                "        }\n" +
                "\n" +
                "        .head-container-main {\n" +
                "            height: 30px;\n" +
                "        }\n" +
                "\n" +
                "        table, thead, th td {\n" +
                "            border-collapse: collapse;\n" +
                "        }\n" +
                "\n" +
                "        .order-list-table tr th, .order-list-table tr td {\n" +
                "            border: 2px solid black;\n" +
                "            padding: 6px;\n" +
                "            font-size: 10px !important;\n" +
                "            word-break: break-word !important;\n" +
                "            text-align: center;\n" +
                "        }\n" +
                "\n" +
                "        .order-list-table tr td {\n" +
                "            vertical-align: middle !important;\n" +
                "        }\n" +
                "\n" +
                "        table {\n" +
                "            font-size: 12px;\n" +
                "        }\n" +
                "\n" +
                "        .cheque-detail-box tr td {\n" +
                "            padding-bottom: 6px;\n" +
                "        }\n" +
                "        .manage_box {\n" +
                "            padding: 10px 0px;\n" +
                "            border-radius: 13px;\n" +
                "            border: 1px solid black;\n" +
                "        }\n" +
                "        .img_logo_size img{\n" +
                "            width: auto !important;\n" +
                "            height: auto !important;\n" +
                "            padding-top: 25px;\n" +
                "        }\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<main>\n" +
                "    <div class=\"head-container-main\" style=\"padding-bottom: 35px; margin-bottom: 20px; border-bottom: 2px solid black;\">\n" +
                "        <div class=\"div-left img_logo_size\">\n" +
                "            <img src=\"https://cdn.example/MicrosoftTeams-image+(22).png\">\n" +
                "        </div>\n" +
                "        <div class=\"div-right\" style=\"margin-top: 20px;\">\n" +
                "            <p style=\"margin: 0px; font-weight: bold;text-align: right\">"+Dashboard.getPREF_NAME(getActivity())+"</p>\n" +
                "            <p style=\"margin: 0px;text-align: right\">"+phone+"</p>\n" +
                "        </div>\n" +
                "    </div>\n" +
                "\n" +
                "    <h2 style=\"padding-right: 10px; color: rgba(0,0,0,.1);text-align: center;margin-bottom: 0px;padding-bottom: 0px\">Upfront PENDING PAYMENTS</h2>\n" +
                "    <div class=\"\" style=\"text-align: center; margin-bottom: 20px\">\n" +
                "        <span>From:</span>\n" +
                "        <span style=\"margin-left: 20px\">"+start+"</span>\n" +
                "        <span style=\"margin-left: 20px\">To:</span>\n" +
                "        <span style=\"margin-left: 20px\">"+end+"</span>\n" +
                "    </div>\n" +
                "    <table style=\"width: 100%; margin-bottom: 20px\">\n" +
                "        <tbody>\n" +
                "        <tr style=\"text-align: center\">\n" +
                "";
        // The single summary box shows the Delivered total, labelled On Delivery, for filter "7",
        // and the pending total, labelled Upfront, for any other filter; both are the "Rs."
        // strings prepared by loadData.
        if (filter.equals("7")){
            codeHTML = codeHTML +
                    "            <td width=\"20%\">\n" +
                    "                <div class=\"manage_box\" style=\"margin-right: 10px\">\n" +
                    "                    <p style=\"margin: 0px; font-weight: bold; font-size: 14px;color: #0A7F0A\"><span>" + Delivered + "</span></p>\n" +
                    "                    <p style=\"margin: 0px; font-size: 10px\">On Delivery</p>\n" +
                    "                </div>\n" +
                    "            </td>\n";
        }
        else {
            codeHTML = codeHTML +
                    "            <td width=\"20%\">\n" +
                    "                <div class=\"manage_box\" style=\"margin-right: 10px\">\n" +
                    "                    <p style=\"margin: 0px; font-weight: bold; font-size: 14px;color: #0A7F0A\"><span>" + totalPendingAmount + "</span></p>\n" +
                    "                    <p style=\"margin: 0px; font-size: 10px\">Upfront</p>\n" +
                    "                </div>\n" +
                    "            </td>\n";
        }
        codeHTML = codeHTML +
                "        </tr>\n" +
                "        </tbody>\n" +
                "    </table>\n" +
                "    <table style=\"width: 100%; margin-top: 20px; table-layout: fixed\" class=\"order-list-table\">\n" +
                "        <thead style=\"border: 2px solid black;\">\n" +
                "        <tr style=\"border: 2px solid black; background:rgba(0,0,0,0.1)!important;color: #000000;\">\n" +
                "            <th >#</th>\n" +
                "            <th>Date</th>\n" +
                "            <th>Order</th>\n" +
                "            <th>Tracking</th>\n" +
                "            <th>Ref</th>\n" +
                "            <th>Status</th>\n" +
                "            <th>Weight</th>\n" +
                "            <th>Type</th>\n" +
                "            <th>Amount</th>\n" +
                "            <th>%</th>\n" +
                "            <th>Upfront</th>\n" +
                "            <th>Reserve</th>\n" +
                "            <th>Return</th>\n" +
                "            <th>DC</th>\n" +
                "            <th>OC</th>\n" +
                "            <th>PC</th>\n" +
                "            <th>NET</th>\n" +
                "        </tr>\n" +
                "        </thead>\n" +
                "        <tbody id=\"render_data\">\n" +
                "";
        // Row numbers start at 1 and rise by one per exported order, matching the CSV's # column.
        int i = 1;
        for (PaymentsOrdersModel orderDetails: paymentsOrdersModelArrayListPdf) {
            String externalrefpaper = orderDetails.getExternalref();
            // Empty or missing external references print as N/A so the cell is never blank or the
            // text null.
            if (externalrefpaper==null||externalrefpaper.length()==0){
                externalrefpaper = "N/A";
            }
            // Money cells are formatted with US grouping: an amount of "12500.5" prints as
            // 12,500.5, and NumberFormat's default of at most three fraction digits turns
            // "10.12345" into 10.123. Weight, type, status and percentage are inserted as
            // received.
            codeHTML = codeHTML +
                "            <tr class=\"table_data border-bottom cursor-auto\">\n" +
                "                <td width=\"3%\">"+i+"</td>\n" +
                "                <td width=\"7%\">"+orderDetails.getTransaction_time()+"</td>\n" +
                "                <td width=\"7%\">"+orderDetails.getOrder_id()+"</td>\n" +
                "                <td width=\"12%\">"+orderDetails.getTrackingNum()+"</td>\n" +
                "\n" +
                    "                <td width=\"8%\">"+externalrefpaper+"</td>\n" +
                    "                <td width=\"8%\">"+orderDetails.getStatus()+"</td>\n" +
                    "                <td width=\"7%\">"+orderDetails.getWeight()+"</td>\n" +
                    "                <td width=\"7%\">"+orderDetails.getType()+"</td>\n" +
                    "                <td width=\"7%\">"+String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(orderDetails.getAmount())))+"</td>\n" +
                    "                <td width=\"6%\">"+orderDetails.getUpFrontPercentage()+"</td>\n" +
                    "                <td width=\"7%\">"+String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(orderDetails.getUpFront())))+"</td>\n" +
                    "                <td width=7%\">"+String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(orderDetails.getReserve())))+"</td>\n" +
                    "                <td width=\"5%\">"+String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(orderDetails.getReturn_adjusted())))+"</td>\n" +
                    "                <td width=\"7%\">"+String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(orderDetails.getDeliveryCharges())))+"</td>\n" +
                    "                <td width=\"7%\">"+String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(orderDetails.getOtherCharges())))+"</td>\n" +
                "                <td width=\"7%\">"+String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(orderDetails.getPending_charges())))+"</td>\n" +
                    "                <td width=\"7%\">"+String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(orderDetails.getTotal_net())))+"</td>\n" +
                    "            </tr>\n";
                i++;
        }
        codeHTML = codeHTML +
                "        </tbody>\n" +
                "    </table>\n" +
                "    <p style=\"font-size: 10px !important\">Printed on:"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())+"</p>\n" +
                "</main>\n" +
                "</body>\n" +
                "</html>\n" +
                "";

        //Create a new WebView
        WebView webview = new WebView(getActivity().getApplicationContext());
        // loadDataWithBaseURL returns before the page has loaded, so printing is started from
        // onPageFinished, once the HTML is ready, rather than right after that call.
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false; // then it is not handled by default action
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                createPrintJob(view);
            }
        });

        // The asset base URL is what relative references in the page would resolve against; the
        // logo uses an absolute URL, so it is fetched over the network when the page loads.
        webview.loadDataWithBaseURL("file:///android_asset/", codeHTML, "text/HTML", "UTF-8", null);
    }



    //This function will create a print job that writes the page to a PDF file
    private void createPrintJob(@NonNull WebView view){
        String jobName;
        PrintDocumentAdapter printDocumentAdapter;

        try {
            jobName = getString(R.string.app_name) + " Document";

            // A4 at 600 by 600 dpi with no minimum margins; the page's own CSS sets the spacing.
            PrintAttributes attributes = new PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(new PrintAttributes.Resolution("application/pdf", "application/pdf", 600, 600))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

            // Output goes to the app's own external Documents directory, which needs no storage
            // permission, so unlike the CSV export no prompt is shown here.
            File folder = new  File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");
            if (!folder.exists()) {
                boolean result = folder.mkdirs();
                if (result) Log.i("TAG", "Created a new directory for PDF");
                else Log.i("TAG", "Directory not created.");

            }

            pdfPrint printPDF = new pdfPrint(attributes, getActivity());

            printDocumentAdapter = view.createPrintDocumentAdapter(jobName);
            String time = String.valueOf(System.currentTimeMillis());
            // Each name ends in the current time in milliseconds, so repeated exports do not
            // overwrite each other: upfron_orders followed by a 13-digit number and .pdf.
            String pdfName = "upfron_orders"+time+".pdf";
            printPDF.printNew(printDocumentAdapter, folder, pdfName, getActivity().getCacheDir().getPath());
            // preview the PDF after a 3 second delay
            Handler handler = new Handler();
            // The preview runs after a fixed 3000 ms and opens the file by the same folder and
            // name passed to printNew; any exception from the host's previewPdf is logged and the
            // dialog is still dismissed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        File file = new File(folder.getAbsolutePath(), pdfName);
                        ((LedgerFragmentHolder) getActivity()).previewPdf(getActivity().getApplicationContext(), file);
                        progressDialog.dismiss();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, 3000);
        }
        catch (Exception e){
            // A failure while setting up the print job dismisses the dialog and shows a retry
            // toast; nothing is previewed.
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "Failed, please try again", Toast.LENGTH_LONG).show();

        }
    }
    /**
     * First and last dates of the current and previous month in "yyyy-MM-dd", computed once in
     * onCreateView and not refreshed afterwards.
     */
    String thisMonthFirstDate,thisMonthLastDate,lastMonthFirstDate,lastMonthLastDate;
    /**
     * Requests one page of upfront orders with the current dates and filter. On success it stores
     * the summary totals, may fill the cards, reads the paging numbers, converts each row to a
     * PaymentsOrdersModel with defaults for optional keys and, after the last row, builds a new
     * adapter over the whole list. Offline, it only hides the spinners and the dialog, clears
     * isWait and shows a toast.
     */
    public void loadData(int page){
        pbTop.setVisibility(View.VISIBLE);
        // A later page (scrolled to) adds its rows to those shown; page 1 starts the lists afresh.
        if (page == 1) {
            // The displayed list gets a new object while the export list is cleared in place; the
            // adapter still on screen keeps the old list until the response sets a new adapter.
            paymentsOrdersModelArrayList =new ArrayList<>();
            paymentsOrdersModelArrayList.clear();

            paymentsOrdersModelArrayListPdf.clear();
            recyclerView.setVisibility(View.GONE);
        }
        LedgerFragmentHolder parentClass = (LedgerFragmentHolder) getActivity();

        if (parentClass.isOnline()){
            String phone = NewOTPActivity.getPREF_PhoneNumber(getActivity());
            noOrderFoundRv.setVisibility(View.GONE);
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            StringRequest stringRequest=new StringRequest(Request.Method.POST," https://shop.example/api/orders/single_merchant_payments",
                    new Response.Listener<String>() {
                        @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
                        @Override
                        public void onResponse(String response) {
                            // Success is judged by the response text containing "200" anywhere;
                            // any other body goes to the else branch, which shows the no-orders
                            // view and puts the body itself in a toast.
                            if (response.contains("200")){

                                try {
                                    // The dialog and top spinner are hidden before parsing, so
                                    // they are gone even when a parse step below fails.
                                    progressDialogNew.dismiss();
                                    pbTop.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    JSONObject object=new JSONObject(response);
                                    // These nine summary keys are read with get, which throws
                                    // JSONException when a key is missing; the catch at the end
                                    // then only clears isWait, so no rows are added for that page.
                                    totalPendingAmount = String.valueOf(object.get("pending_orders_payment"));
                                    deliveryCharges = String.valueOf(object.get("total_delivery_charges"));
                                    upfront = String.valueOf(object.get("total_upfront"));
                                    Delivered = String.valueOf(object.get("deliver_orders_payments"));
                                    reserve = String.valueOf(object.get("total_reserve"));
                                    readyForPaymnet = String.valueOf(object.get("ready_for_payment_orders"));
                                    totalUnadjusetedRates = String.valueOf(object.get("unadjusted_delivery_charges"));
                                    totalUnAdjustedReturns = String.valueOf(object.get("unadjusted_return_orders_payment"));
                                    otherCharges = String.valueOf(object.get("total_other_charges"));
                                    // Each optional key is copied only when present, so a response
                                    // without it leaves the earlier value.
                                    if (object.has("account_title"))
                                        accounttitle = object.getString("account_title");
                                    if (object.has("business_name"))
                                        businessName = object.getString("business_name");
                                    // This sets the field; getParams sends the local phone read
                                    // from preferences at the start of loadData, which shadows the
                                    // field inside the request.
                                    if (object.has("phone"))
                                        UpFrontFragment.this.phone = object.getString("phone");

                                    // for total pending amount
                                    try{
                                        // Each total is parsed and rewritten as "Rs." plus US
                                        // grouping: 12345.5 becomes Rs.12,345.5 and -300 becomes
                                        // Rs.-300, while a value that does not parse keeps its raw
                                        // text. totalUnadjusetedRates is not reformatted this way;
                                        // only a "0" is turned into Rs.0 further down.
                                        Double totalPendingAmountd = Double.valueOf(totalPendingAmount);
                                        totalPendingAmount =  "Rs."+ NumberFormat.getNumberInstance(Locale.US).format(totalPendingAmountd);
                                    }
                                    catch (NumberFormatException e){
                                        e.printStackTrace();
                                    }

                                    try{
                                        Double dd = Double.valueOf(upfront);
                                        upfront =  "Rs."+ NumberFormat.getNumberInstance(Locale.US).format(dd);
                                    }
                                    catch (NumberFormatException e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        Double totalUnAdjustedReturnsd = Double.valueOf(totalUnAdjustedReturns);
                                        totalUnAdjustedReturns =  "Rs."+ NumberFormat.getNumberInstance(Locale.US).format(totalUnAdjustedReturnsd);
                                    }
                                    catch (NumberFormatException e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        Double reservedd = Double.valueOf(reserve);
                                        reserve =  "Rs."+ NumberFormat.getNumberInstance(Locale.US).format(reservedd);
                                    }
                                    catch (NumberFormatException e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        Double deliveryChargesdd = Double.valueOf(deliveryCharges);
                                        deliveryCharges =  "Rs."+ NumberFormat.getNumberInstance(Locale.US).format(deliveryChargesdd);
                                    }
                                    catch (NumberFormatException e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        Double otherChargesdd = Double.valueOf(otherCharges);
                                        otherCharges =  "Rs."+ NumberFormat.getNumberInstance(Locale.US).format(otherChargesdd);
                                    }
                                    catch (NumberFormatException e){
                                        e.printStackTrace();
                                    }

                                    try{
                                        Double readyForPaymntd = Double.valueOf(readyForPaymnet);
                                        readyForPaymnet =  "Rs."+ NumberFormat.getNumberInstance(Locale.US).format(readyForPaymntd);
                                    }
                                    catch (NumberFormatException e){
                                        e.printStackTrace();
                                    }

                                    try{
                                        Double deliverdd = Double.valueOf(Delivered);
                                        Delivered =  "Rs."+ NumberFormat.getNumberInstance(Locale.US).format(deliverdd);
                                        // A negative delivered total is coloured red, judged on
                                        // the parsed number before it became text.
                                        if (deliverdd<0)
                                            tvDelivered.setTextColor(Color.parseColor("#b30000"));
                                    }
                                    catch (NumberFormatException e){
                                        e.printStackTrace();
                                    }

                                    if (totalPendingAmount.equals("0")) {
                                        totalPendingAmount = "Rs.0";
                                    }

                                    // The cards are written only while isFilterClicked is false;
                                    // afterwards filtered loads change the list but not these
                                    // totals.
                                    if (!isFilterClicked){

                                        tvDelivered.setText(Delivered);
                                        tvUpfornt.setText(upfront);
                                          tvReserve.setText(reserve);
                                        tvDelivery.setText(deliveryCharges);
                                        tvOther.setText(otherCharges);

                                        if (totalPendingAmount.equals("0")){
                                            totalPendingAmount = "Rs.0";
                                        }
                                        if (totalUnadjusetedRates.equals("0")){
                                            totalUnadjusetedRates = "Rs.0";
                                        }
                                        // The four top cards are filled once per fragment
                                        // instance; isTopDataSet is never reset, so later
                                        // unfiltered loads do not change them either. tvReady
                                        // shows the Delivered total.
                                        if (!isTopDataSet){
                                            tvTotalReturn.setText(totalUnAdjustedReturns);
                                            tvTotalRates.setText(totalUnadjusetedRates);
                                             tvReady.setText(Delivered);
                                            tvBooked.setText(totalPendingAmount);
                                            isTopDataSet = true;
                                        }
                                        tvUpfornt.setVisibility(View.VISIBLE);
                                        tvReserve.setVisibility(View.VISIBLE);
                                        tvDelivery.setVisibility(View.VISIBLE);
                                        tvTotalReturn.setVisibility(View.VISIBLE);
                                        tvOther.setVisibility(View.VISIBLE);
                                        pbReady.setVisibility(View.GONE);
                                        pbAmount.setVisibility(View.GONE);
                                        pbRates.setVisibility(View.GONE);
                                        pbReturns.setVisibility(View.GONE);
                                        pbUpfront.setVisibility(View.GONE);
                                        pbReserve.setVisibility(View.GONE);
                                        pbDelivery.setVisibility(View.GONE);
                                        pbOther.setVisibility(View.GONE);
                                        pbDeliveredOrders.setVisibility(View.GONE);
                                    }



                                    JSONObject data;
                                    try {
                                        data = object.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        data = null;
                                    }
                                    // A response without a data object ends here with isWait
                                    // cleared; the summary may have been updated, but the rows are
                                    // left as they were.
                                    if (data==null){
                                        isWait = false;
                                        return;
                                    }
                                    // Both paging numbers must arrive as JSON integers, since they
                                    // are cast straight to Integer.
                                    currentPage = (Integer) data.get("current_page");
                                    endPage = (Integer) data.get("last_page");
                                    JSONArray jsonArray = data.getJSONArray("data");
                                    if (jsonArray.length() > 0) {

                                        // order_no and order_date must be strings, and weight and
                                        // courier_status must be present: a missing key throws
                                        // JSONException and the loop stops, leaving this page's
                                        // earlier rows in both lists without a new adapter. price,
                                        // status_date, settlement_date and total_net stay unset
                                        // when missing; the charges, upfront, reserve, return and
                                        // tracking number fall back to "0", and shipment type,
                                        // external reference and payment mode to N/A.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object1 = jsonArray.getJSONObject(i);
                                            PaymentsOrdersModel paymentsOrdersModel = new PaymentsOrdersModel();

                                            // price is copied as text whatever its JSON type; when
                                            // it is missing the amount stays unset, and createPdf
                                            // cannot parse such a row.
                                            try {
                                                paymentsOrdersModel.setAmount(String.valueOf(object1.get("price")));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            paymentsOrdersModel.setOrder_id((String) object1.get("order_no"));
                                            paymentsOrdersModel.setTransaction_time((String) object1.get("order_date"));

                                            try {
                                                paymentsOrdersModel.setStatusDate(String.valueOf(object1.get("status_date")));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {

                                                paymentsOrdersModel.setSettlementDate(String.valueOf(object1.get("settlement_date")));
                                            }
                                            catch (JSONException e){
                                                e.printStackTrace();
                                            }
                                            try{
                                                paymentsOrdersModel.setTotal_net(String.valueOf(object1.get("total_net")));
                                            }catch (JSONException e){
                                                e.printStackTrace();
                                            }

                                            paymentsOrdersModel.setWeight(object1.getString("weight"));
                                            paymentsOrdersModel.setStatus(object1.getString("courier_status"));
                                            try {
                                                paymentsOrdersModel.setType(object1.getString("shipment_type"));
                                            } catch (JSONException e) {
                                                paymentsOrdersModel.setType("N/A");

                                                e.printStackTrace();
                                            }
                                            try {
                                                paymentsOrdersModel.setUpFrontPercentage(object1.getString("up_front_percentage"));
                                            } catch (JSONException e) {
                                                paymentsOrdersModel.setUpFrontPercentage("0");

                                                e.printStackTrace();
                                            }
                                            try {
                                                paymentsOrdersModel.setUpFront(object1.getString("upfront_payment"));
                                            } catch (JSONException e) {
                                                paymentsOrdersModel.setUpFront("0");

                                                e.printStackTrace();
                                            }
                                            try {
                                                paymentsOrdersModel.setReserve(object1.getString("reserve_payment"));
                                            } catch (JSONException e) {
                                                paymentsOrdersModel.setReserve("0");

                                                e.printStackTrace();
                                            }
                                            try {
                                                paymentsOrdersModel.setReturn_adjusted(object1.getString("return_adjusted"));
                                            } catch (JSONException e) {
                                                paymentsOrdersModel.setReturn_adjusted("0");

                                                e.printStackTrace();
                                            }
                                            try {
                                                paymentsOrdersModel.setTrackingNum(object1.getString("tracking_no"));
                                            } catch (JSONException e) {
                                                paymentsOrdersModel.setTrackingNum("0");

                                                e.printStackTrace();
                                            }
                                            try {
                                                paymentsOrdersModel.setPending_charges(object1.getString("pending_charges"));
                                            } catch (JSONException e) {
                                                paymentsOrdersModel.setPending_charges("0");

                                                e.printStackTrace();
                                            }
                                            try {
                                                paymentsOrdersModel.setOtherCharges(object1.getString("other_charges"));
                                            } catch (JSONException e) {
                                                paymentsOrdersModel.setOtherCharges("0");

                                                e.printStackTrace();
                                            }
                                            try {
                                                paymentsOrdersModel.setDeliveryCharges(object1.getString("delivery_charges"));
                                            } catch (JSONException e) {
                                                paymentsOrdersModel.setDeliveryCharges("0");

                                                e.printStackTrace();
                                            }
                                            try {
                                                paymentsOrdersModel.setExternalref(object1.getString("external_reference_no"));
                                            } catch (JSONException e) {
                                                paymentsOrdersModel.setExternalref("N/A");

                                                e.printStackTrace();
                                            }
                                            String paymentMode;
                                            // payment_mode and gateway_id are read only when
                                            // present; a present but unreadable value also falls
                                            // back to N/A or "0".
                                            if (object1.has("payment_mode")){
                                                try {
                                                    paymentMode = object1.getString("payment_mode");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    paymentMode = "N/A";
                                                }
                                            }
                                            else paymentMode = "N/A";
                                            String gateway;
                                            if (object1.has("gateway_id")){
                                                try {
                                                    gateway = object1.getString("gateway_id");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    gateway = "0";
                                                }
                                            }
                                            else gateway = "0";
                                            if (object1.has("gateway_id")) {
                                                try {
                                                    gateway = object1.getString("gateway_id");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    gateway = "0";
                                                }
                                            }
                                            paymentsOrdersModel.setGateway(gateway);
                                            paymentsOrdersModel.setMode(paymentMode);
                                            paymentsOrdersModelArrayList.add(paymentsOrdersModel);
                                            paymentsOrdersModelArrayListPdf.add(paymentsOrdersModel);

                                            // After the last row of a page, isWait is cleared and
                                            // a new adapter is built over the whole accumulated
                                            // list, so after page 2 it holds the rows of pages 1
                                            // and 2. Tapping a row opens OrderDetail with the row
                                            // id and showPayment set to "true".
                                            if (i==jsonArray.length()-1){
                                                isWait = false;
                                                paymentsOrdersAdapter = new NewPaymentDashboardAdapter(getActivity(), paymentsOrdersModelArrayList, 0, new cat_select_interface() {
                                                    @Override
                                                    public void selected(String id) {
                                                        Intent intent = new Intent(getActivity(), OrderDetail.class);
                                                        intent.putExtra("id",id);
                                                        intent.putExtra("showPayment","true");
                                                        startActivity(intent);
                                                    }

                                                    @Override
                                                    public void adImage(String url) {

                                                    }
                                                });
                                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

                                                recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                                recyclerView.setAdapter(paymentsOrdersAdapter);
                                                pbTop.setVisibility(View.GONE);
                                                pbBottom.setVisibility(View.GONE);
                                                noOrderFoundRv.setVisibility(View.GONE);
                                                recyclerView.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                    else {
                                        // An empty data array clears isWait, hides both spinners
                                        // and the list, and shows the no-orders view.
                                        isWait = false;

                                        pbTop.setVisibility(View.GONE);
                                        pbBottom.setVisibility(View.GONE);
                                        noOrderFoundRv.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    isWait = false;

                                }
                            }
                            else {

                                pbTop.setVisibility(View.GONE);
                                pbBottom.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                noOrderFoundRv.setVisibility(View.VISIBLE);
                                isWait = false;
                                Toast.makeText(getActivity(),response + "", Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // A network or timeout error dismisses the dialog, clears isWait and
                        // toasts Volley's message; the catch keeps a failing toast from leaving
                        // isWait set.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                progressDialogNew.dismiss();
                                isWait = false;
                                Toast.makeText(getActivity(),error.getMessage(), Toast.LENGTH_LONG).show();
                            }catch (Exception e){
                                e.printStackTrace();
                                isWait = false;
                            }
                        }
                    }){
                // Volley calls getParams when it builds the request body as the request is
                // dispatched, so startDate, endDate and filter are read at that moment, while page
                // keeps the value passed to loadData. A null start date is replaced by the default
                // start before sending, and payment_type is always "upfront".
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    MyData.put("phone", phone);
                    MyData.put("page", String.valueOf(page));
                    if (startDate==null){
                        startDate = "2022-1-1";
                    }
                    MyData.put("start_date",startDate);
                    MyData.put("end_date", endDate);
                    MyData.put("payment_status_filter", filter);
                    MyData.put("payment_type", "upfront");
                    MyData.put("source", "Android");
                    return MyData;
                }
            };

            RequestQueue requestQueue= MyApplication.getRequestQueue(getActivity());
            // A timeout of 300000 ms, five minutes, with zero retries, so each request is
            // attempted once; caching is off so a repeated page is fetched anew.
            int socketTimeout = 300000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);

        }
        else {
            // Offline, the list and its lists of rows stay as they were after the page-1 reset
            // above; only the busy state and spinners are cleared.
            progressDialogNew.dismiss();
            isWait = false;
            pbTop.setVisibility(View.GONE);
            pbBottom.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
        }



    }

    /**
     * Opens a picker for the start date. The three spellings of the default start count as no
     * choice, so the picker then opens on today; otherwise it opens on the parsed start date, or
     * on today when parsing fails. The latest selectable day is the current end date, or now if
     * there is none or it does not parse.
     */
    private void chooseDateStart() {
        final Calendar c = Calendar.getInstance();
        if (startDate!=null&&startDate.equals("2022-01-01")) {startDate=null;}
        if (startDate!=null&&startDate.equals("2022-01-1")) {startDate=null;}
        if (startDate!=null&&startDate.equals("2022-1-1")) {startDate=null;}
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date endDateN = null;
            try {
                endDateN = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (endDateN != null) {
                c.setTime(endDateN);
            }
        }
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDateSet(DatePicker view, int s_year, int s_monthOfYear, int s_dayOfMonth) {

                        // Day and month are zero-padded to keep the "yyyy-MM-dd" shape: the
                        // picker's 0-based month 2 and day 5 become 03 and 05, giving a date
                        // ending in -03-05.
                        if (s_dayOfMonth < 10) {
                            d1 = String.valueOf(s_dayOfMonth);
                            d1 = "0" + d1;
                        } else {
                            d1 = String.valueOf(s_dayOfMonth);
                        }
                        s_monthOfYear = s_monthOfYear + 1;
                        if (s_monthOfYear < 10) {
                            m1 = String.valueOf(s_monthOfYear);
                            m1 = "0" + m1;
                        } else {
                            m1 = String.valueOf(s_monthOfYear);
                        }
                        startDate = s_year + "-" + m1 + "-" + d1;
                        // The label shows the chosen date as "dd MMM yy" through ParentClass; a
                        // reload via loadData(1) follows only when an end date was also picked
                        // with its picker, and it marks the view as filtered so the summary cards
                        // stop updating.
                        txDateStart.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd","dd MMM yy",startDate));
                        isStartAdded = true;
                        if (startDate!=null&&startDate.length()>0){
                            if (endDate!=null&&endDate.length()>0&&isEndAdded) {
                                isFilterClicked = true;
                                loadData(1);
                            }
                        }
                    }
                }, mYear, mMonth, mDay);
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date endDateN = null;
            try {
                endDateN = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (endDateN != null) {
                datePickerDialog.getDatePicker().setMaxDate(endDateN.getTime());
            }else {
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
        }else {
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        // The earliest selectable day is a fixed millisecond timestamp; the dialog cannot be
        // dismissed by tapping outside or by back, only through its buttons.
        datePickerDialog.getDatePicker().setMinDate(1167591600000L);
        datePickerDialog.setMessage(getString(R.string.start));
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }


    /**
     * Opens a picker for the end date, starting on the current end date when it parses and on
     * today otherwise. The earliest selectable day is the current start date, which may still be
     * the default start because this method does not clear it, and the latest is now.
     */
    private void chooseEndDate() {
        final Calendar c = Calendar.getInstance();
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date endDateN = null;
            try {
                endDateN = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (endDateN != null) {
                c.setTime(endDateN);
            }
        }
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDateSet(DatePicker v, int s_year, int s_monthOfYear, int s_dayOfMonth) {

                        if (s_dayOfMonth < 10) {
                            d1 = String.valueOf(s_dayOfMonth);
                            d1 = "0" + d1;
                        } else {
                            d1 = String.valueOf(s_dayOfMonth);
                        }
                        s_monthOfYear = s_monthOfYear + 1;
                        if (s_monthOfYear < 10) {
                            m1 = String.valueOf(s_monthOfYear);
                            m1 = "0" + m1;
                        } else {
                            m1 = String.valueOf(s_monthOfYear);
                        }
                        // Built with the same zero padding as the start picker; the reload
                        // condition mirrors it, requiring isStartAdded.
                        endDate = s_year + "-" + m1 + "-" + d1;
                        txDateEnd.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd","dd MMM yy",endDate));
                            isEndAdded = true;
                            if (startDate!=null&&startDate.length()>0){
                                if (endDate!=null&&endDate.length()>0&&isStartAdded) {
                                    isFilterClicked = true;
                                    loadData(1);
                                }
                            }
                    }
                }, mYear, mMonth, mDay);
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date endDateN = null;
            try {
                endDateN = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (endDateN != null) {
                datePickerDialog.getDatePicker().setMinDate(endDateN.getTime());
            }
        }
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setMessage(getString(R.string.end));
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }
    boolean isDataLoading = false;

    // for loading order list when user changes the dates using filter
    public void loadDateWiseData(boolean accountToShow) {

        // Loads orders of the current filter between startDate and endDate from the date-filter
        // endpoint as one set without paging. Both lists are replaced by new empty ones at once,
        // so an export started before the response arrives has no rows. Rows come from amount,
        // order_id, created_at and the settlement fields, and a new adapter is set after the last
        // row. It leaves isWait, the progress dialog and the summary card text unchanged.
        paymentsOrdersModelArrayList = new ArrayList<>();
        paymentsOrdersModelArrayListPdf = new ArrayList<>();
        LedgerFragmentHolder parentClass = (LedgerFragmentHolder) getActivity();
        if (parentClass.isOnline()){
            pbTop.setVisibility(View.VISIBLE);
            paymentsOrdersModelArrayList = new ArrayList<>();
            paymentsOrdersModelArrayListPdf = new ArrayList<>();
            recyclerView.setVisibility(View.GONE);
            String phone = NewOTPActivity.getPREF_PhoneNumber(getActivity());
            noOrderFoundRv.setVisibility(View.GONE);
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            // This is the date-filter ledger endpoint, not the payments endpoint loadData uses,
            // and its rows carry different keys.
            StringRequest stringRequest=new StringRequest(Request.Method.POST," https://shop.example/api/orders/single_merchant_date_filter_ledger",
                    new Response.Listener<String>() {
                        @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
                        @Override
                        public void onResponse(String response) {
                            if (response.contains("200")){
                                try {
                                    JSONObject object=new JSONObject(response);
                                    // Only these three card spinners are hidden here.
                                    pbAmount.setVisibility(View.GONE);
                                    pbRates.setVisibility(View.GONE);
                                    pbReturns.setVisibility(View.GONE);
                                    JSONObject data;
                                    try {
                                        data = object.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        data = null;
                                    }
                                    if (data==null){
                                        return;
                                    }
                                    currentPage = (Integer) data.get("current_page");
                                    endPage = (Integer) data.get("last_page");
                                    // This endpoint is asked for no page, so scrolling must not
                                    // load a later page through loadData's endpoint and filter.
                                    endPage = currentPage;
                                    JSONArray jsonArray = data.getJSONArray("data");
                                    if (jsonArray.length() > 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object1 = jsonArray.getJSONObject(i);
                                            PaymentsOrdersModel paymentsOrdersModel = new PaymentsOrdersModel();

                                            // amount may arrive as any JSON number here, unlike
                                            // loadData, which reads price. order_id, created_at
                                            // and is_settled are required: a missing key throws
                                            // JSONException and the rest of the page is dropped.
                                            paymentsOrdersModel.setAmount(String.valueOf(object1.get("amount")));
                                            // Net equals the amount for these rows, so the CSV and
                                            // PDF show the same figure in both columns.
                                            paymentsOrdersModel.setTotal_net(paymentsOrdersModel.getAmount());
                                            paymentsOrdersModel.setGateway("0");
                                            // The PDF reads these as numbers: "0" when the row has none, as loadData does.
                                            paymentsOrdersModel.setUpFront(object1.optString("upfront_payment", "0"));
                                            paymentsOrdersModel.setReserve(object1.optString("reserve_payment", "0"));
                                            paymentsOrdersModel.setReturn_adjusted(object1.optString("return_adjusted", "0"));
                                            paymentsOrdersModel.setDeliveryCharges(object1.optString("delivery_charges", "0"));
                                            paymentsOrdersModel.setOtherCharges(object1.optString("other_charges", "0"));
                                            paymentsOrdersModel.setPending_charges(object1.optString("pending_charges", "0"));
                                            paymentsOrdersModel.setOrder_id((String) object1.get("order_id"));
                                            paymentsOrdersModel.setTransaction_time((String) object1.get("created_at"));
                                            // is_settled is required like the keys above;
                                            // reverse_transaction_id falls back to "0", and
                                            // settled_color is set only when present.
                                            paymentsOrdersModel.setIsSetteled(object1.getString("is_settled"));

                                            if(object1.has("reverse_transaction_id")) {
                                                paymentsOrdersModel.setReverseTransactionId(object1.getString("reverse_transaction_id"));
                                            }else{
                                                paymentsOrdersModel.setReverseTransactionId("0");
                                            }
                                            if(object1.has("settled_color")) {
                                                paymentsOrdersModel.setColor(object1.getString("settled_color"));
                                            }
                                            paymentsOrdersModelArrayList.add(paymentsOrdersModel);
                                            paymentsOrdersModelArrayListPdf.add(paymentsOrdersModel);
                                            // The new adapter shows only this response's rows,
                                            // because both lists were replaced when the call
                                            // started.
                                            if (i==jsonArray.length()-1){
                                                paymentsOrdersAdapter = new NewPaymentDashboardAdapter(getActivity(), paymentsOrdersModelArrayList, 0, new cat_select_interface() {
                                                    @Override
                                                    public void selected(String id) {
                                                        Intent intent = new Intent(getActivity(), OrderDetail.class);
                                                        intent.putExtra("id",id);
                                                        intent.putExtra("showPayment","true");
                                                        startActivity(intent);
                                                    }

                                                    @Override
                                                    public void adImage(String url) {

                                                    }
                                                });
                                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

                                                recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                                recyclerView.setVisibility(View.VISIBLE);

                                                recyclerView.setAdapter(paymentsOrdersAdapter);
                                                pbTop.setVisibility(View.GONE);
                                                pbBottom.setVisibility(View.GONE);
                                                noOrderFoundRv.setVisibility(View.GONE);

                                            }
                                        }
                                    }
                                    else {
                                        // An empty array shows the no-orders view and hides both
                                        // spinners; the list was already hidden when the request
                                        // started.
                                        noOrderFoundRv.setVisibility(View.VISIBLE);
                                        pbBottom.setVisibility(View.GONE);
                                        pbTop.setVisibility(View.GONE);

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                noOrderFoundRv.setVisibility(View.VISIBLE);
                                pbBottom.setVisibility(View.GONE);
                                pbTop.setVisibility(View.GONE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                Toast.makeText(getActivity(),error.getMessage(), Toast.LENGTH_LONG).show();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    // getParams again reads the fields when the request is dispatched; no page,
                    // payment_type or source is sent.
                    MyData.put("phone", phone);
                    MyData.put("start_date",startDate);
                    MyData.put("end_date", endDate);
                    MyData.put("payment_status_filter", filter);
                    return MyData;
                }
            };

            RequestQueue requestQueue= MyApplication.getRequestQueue(getActivity());
            // Here the timeout is 150000 ms, 2.5 minutes, again with no retry. One RequestQueue
            // is shared by all calls.
            int socketTimeout = 150000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);

        }
        else {
            // Offline, only a toast is shown; the lists were already replaced by empty ones before
            // the check, while the adapter on screen keeps its old list.
            Toast.makeText(getActivity(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
        }
    }
//    for filter
    public void filter(int filterType, int i) {
        // Choice 1 reloads through loadData. Choices 2 to 5 set the filter before clicking
        // thisMonth, so that click loads this month's orders of that status through the date
        // endpoint.
        if (i == 1) {
            filter = "1";
            txSpinnerText.setText(getResources().getString(R.string.All));
            loadData(1);

        } else if (i == 2) {

            filter = "2";
            thisMonth.performClick();
            // The label is set after performClick, which only queues the request, so the order
            // makes no difference to what is loaded.
            txSpinnerText.setText(getResources().getString(R.string.pending));

        } else if (i == 3) {
            filter = "3";
            thisMonth.performClick();

            txSpinnerText.setText(getResources().getString(R.string.paidnew));

        } else if (i == 4) {
            filter = "4";
            thisMonth.performClick();

            txSpinnerText.setText(getResources().getString(R.string.return_unadjusted));

        } else if (i == 5) {
            // Choice 5 works like choices 2 to 4; for a value outside 1 to 5 the method changes
            // nothing.
            filter = "5";
            thisMonth.performClick();

            txSpinnerText.setText(getResources().getString(R.string.return_adjusted));

        }
    }

    /**
     * Swaps the field for the caller's list without giving it to the adapter or the export list,
     * so the screen and exports keep their current rows until a load builds a new adapter over
     * this list.
     */
    public void orderlist(int position, ArrayList<PaymentsOrdersModel> orders) {
        paymentsOrdersModelArrayList = orders;
    }

    /**
     * Picks a time range: 0 clicks lifeTime, 1 thisMonth and anything else lastMonth, and shows
     * the matching label. The word stored in filter becomes the payment_status_filter of the month
     * button's request, since getParams reads the field when the request is dispatched. The date
     * labels are reset after the click.
     */
    public void getFilter(int position) {
        if (position==0){
            filter = "All";
            lifeTime.performClick();
            txSpinnerText.setText(getResources().getString(R.string.All));
        }
        else if (position==1){
            filter = "this";
            thisMonth.performClick();
            txSpinnerText.setText(getResources().getString(R.string.Thismonth));
        }
        else {
            filter = "last";
            lastMonth.performClick();
            txSpinnerText.setText(getResources().getString(R.string.lastMonth));
        }
        txDateStart.setText(getResources().getString(R.string.start_date));
        txDateEnd.setText(getResources().getString(R.string.end_date));
    }

    /**
     * Shows the no-orders view when next is true and the list otherwise, posting to the UI thread
     * so callers on other threads can use it; a failed cast or a missing activity is only logged.
     */
    public void showRv(boolean next) {
        try {
            if (next){
                ((LedgerFragmentHolder)getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setVisibility(View.GONE);
                        noOrderFoundRv.setVisibility(View.VISIBLE);
                    }
                });
            }
            else {
                ((LedgerFragmentHolder)getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        noOrderFoundRv.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Forwards the query to the adapter's filter; before the first successful load the adapter is
     * null, and the resulting exception is only logged, so typing early has no effect.
     */
    private void searchfunc(String s) {
        try {
            paymentsOrdersAdapter.getFilter().filter(s);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Both branches call showRv with next, so i does not change the result.
     */
    public void showNoRv(int i, boolean next) {
        if (i==0){
            showRv(next);
        }
        else {
            showRv(next);
        }
    }
}
