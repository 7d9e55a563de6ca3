/*
 * Shows a merchant's reserve-payment ledger: summary totals and a paged list of orders fetched
 * from the server, with status tabs, month and custom date ranges, text search, and CSV or PDF
 * export of the loaded rows. onCreateView wires the controls and starts loadData(1). loadData and
 * loadDateWiseData post form requests whose responses fill the shared row lists, the summary
 * strings and a fresh NewPaymentDashboardAdapter. The fields filter, startDate, endDate,
 * currentPage and endPage are shared state that each request reads, so a control sets them before
 * it calls a loader. The flags isWait, isFilterClicked and isFirstDataLoaded gate repeated taps
 * and decide whether a response may repaint the summary tiles, and the exports read whatever rows
 * the last successful load left in paymentsOrdersModelArrayListPdf.
 */
package com.eldetec.digidukaan.payments.NewLedger;

import android.Manifest;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Adapters.NewPaymentDashboardAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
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
 * Expects its host activity to be an UpFrontFragmentHolder, for isOnline, dateFormat_month_eng and
 * previewPdf, and also a ParentClass, for the date labels in the pickers. Both are reached by
 * casting getActivity(), so a host that is neither makes those casts throw ClassCastException. The
 * loaders and the export dialogs are driven from click handlers and Volley callbacks, which all
 * run on the main thread, so the fields below are only read and written there.
 */
public class ReservedFragment extends Fragment {

    /**
     * Bundle keys that newInstance uses to store its two strings in the fragment's arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView recyclerView;
    private String mParam1;
    private String mParam2;
    ProgressDialog progressDialog;
    NewPaymentDashboardAdapter paymentsOrdersAdapter;
    ProgressBar progress_bar_top, progressBar, pbTop, pbBottom, pbAmount, pb;
    TextView repoName, repogot, repoggave, txSpinnerText;
    View rootView;
    TextView tvNet;
    Button lifeTime, thisWeek, thisMonth, lastMonth, today, yesterday, more;
    ImageButton back, bankInfo, btnCheque;
    /**
     * Starts false and becomes true after the first unfiltered loadData response has written
     * tvBooked, tvReady, tvTotalRates and tvPending. From then on those four headline tiles keep
     * their first values, even when a later custom date range is loaded.
     */
    boolean isFirstDataLoaded = false;
    String TotalCod;
    RelativeLayout noOrderFoundRv, spRv, shipmentDownload, tp;
    TextView tvReserve, tvOther, tvDelivery, tvPending, tvUpfornt, tvBooked, tvReady, tvDelInTrans, tvTotalReturn, tvTotalRates;
    ProgressBar pbUpfront, pbReserve, pbDelivery, pbOther, pbPending, pbRates, pbReady, pbReturns, pbDeliveryInTrnsit;
    private int mYear, mMonth, mDay;
    private String d1, m1;
    String currentDate = "", accounttitle = "", phone = "", businessName = "", address = "";
    /**
     * Summary totals from the last loadData response. Each one arrives as raw JSON text and is
     * replaced by "Rs." plus a US-grouped number when it parses as a double, e.g. 12345.5 becomes
     * Rs.12,345.5. totalUnadjusetedRates is formatted only on the first unfiltered load. createPdf
     * prints these strings exactly as they stand at that moment.
     */
    String readyForPaymnet, reserve, totalUnAdjustedReturns, totalPendingAmount
            , ExtraCharges, deliveryCharges, upfront, totalUnadjusetedRates, otherCharges;
    /**
     * Range sent as start_date and end_date by both loaders, in yyyy-MM-dd text. onCreateView, the
     * month buttons and the two pickers overwrite them. chooseDateStart treats the built-in
     * default start spellings as "no start chosen", so its picker opens on today instead of on the
     * default.
     */
    public String startDate = "", endDate = "";
    /**
     * currentPage and endPage are copied from the response's current_page and last_page. The
     * scroll listener asks for currentPage + 1 only while currentPage < endPage. For example, with
     * current_page 1 and last_page 3 the next request is page 2, and with current_page 3 nothing
     * more is requested. endPage starts at 1, so no paging happens before the first response
     * arrives.
     */
    int currentPage = 1;
    int totalPage, endPage = 1;
    Button btnReady, btnBooked, btnAll, btnReturns, btnDeliveryCharges
            ,btnBalanceNew,btnReadyNew,btnPendingNew,btnReturnNew,btnChequeNew,btnDeliveryInTranis;
    TextView txDateStart, txDateEnd;
    EditText search;
    String totalDeliveryInTransit = "";
    ImageButton cancel;
    /**
     * isStartAdded and isEndAdded record that each date picker has been used at least once. A
     * custom range is loaded only after both are true.
     */
    boolean isEndAdded, isLastMonthClicked, isThisMonthClicked, isStartAdded, isTodayClicked, isYesterDayClikced, isLoading;
    /**
     * Set true by each status tab so that loadData leaves the summary tiles alone while a tab
     * narrows the list. Each date pick resets it to false, so the reload that follows may repaint
     * the tiles.
     */
    boolean isFilterClicked = false;
    String counts, lastMonthFirstDate, lastMonthLastDate, thisMonthFirstDate, thisMonthLastDate;
    /**
     * Status code sent as payment_status_filter. "6" is what the btnBooked tab sets, "4" btnReady,
     * "5" btnReturns and "2" btnDeliveryCharges. The default matches btnBooked, so the first load
     * asks for the same list as that tab. filter() and getFilter() write further values.
     */
    String filter = "6";
    /**
     * Rows of the last load. The first list backs the adapter, and the Pdf list holds the same
     * model objects for the CSV and PDF exports. Both loaders replace the two lists with new ones
     * before each request, and orderlist() can swap the first one from outside.
     */
    private ArrayList<PaymentsOrdersModel> paymentsOrdersModelArrayList = new ArrayList<>();
    private ArrayList<PaymentsOrdersModel> paymentsOrdersModelArrayListPdf = new ArrayList<>();
    private ArrayList<PaymentsOrdersModel> paymentsOrdersModelArrayListSearch = new ArrayList<>();
    Button download;
    /**
     * Guard shared by the five outlined buttons. A tap sets it when it starts a load, and loadData
     * clears it when rows are shown, the page is empty, "data" is absent, parsing throws
     * JSONException, the server errors, or the device is offline. A second tap before then only
     * shows a "Please wait" toast.
     */
    boolean isWait=false;
    /**
     * Set by searchfunc while it starts a reload for empty search text, and cleared 2 ms later by
     * a posted runnable. It stops two empty-text reloads from the same handler pass.
     */
    boolean isDataLoading = false;
    /**
     * Non-cancelable wait dialog created in onCreateView. loadData dismisses it on each of its
     * outcomes.
     */
    ProgressDialog progressDialogNew;


    /**
     * Builds the fragment and puts the two strings in its arguments bundle under ARG_PARAM1 and
     * ARG_PARAM2. The framework keeps that bundle when it re-creates the fragment.
     */
    public static ReservedFragment newInstance(String param1, String param2) {
        ReservedFragment fragment = new ReservedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the layout, finds the views, attaches the listeners, computes this month's and last
     * month's bounds, sets the default range and starts the first load, then returns rootView.
     * Several listeners name views that are found further down, such as btnBooked, btnReady or
     * download. That works because a click handler runs only after this method has returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reserved, container, false);
        recyclerView = rootView.findViewById(R.id.rcv);
        bankInfo = rootView.findViewById(R.id.bankInfo);

        btnBalanceNew = rootView.findViewById(R.id.btnBalanceNew);
        btnReadyNew = rootView.findViewById(R.id.btnReadyNew);
        btnPendingNew = rootView.findViewById(R.id.btnPendingNew);
        btnReturnNew = rootView.findViewById(R.id.btnReturnNew);
        btnDeliveryInTranis = rootView.findViewById(R.id.btnDeliveryInTranis);
        pbDeliveryInTrnsit = rootView.findViewById(R.id.pbDeliveryInTrnsit);
        tvDelInTrans = rootView.findViewById(R.id.tvDelInTrans);

        // Created before the first loadData call, because loadData dismisses this dialog on each
        // outcome.
        progressDialogNew = new ProgressDialog(getActivity());
        progressDialogNew.setCancelable(false);
        progressDialogNew.setMessage("Please wait");

        btnChequeNew = rootView.findViewById(R.id.btnChequeNew);


        // Opens ChequesDashboard. A failure to start it is only logged.
        btnChequeNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(), ChequesDashboard.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The five outlined buttons below share one pattern. Each one clicks a tab of the status
        // row, which sets filter and reloads page 1, then highlights itself with orage_outlined
        // and clears the other four. isWait makes a tap during a pending load show a toast
        // instead.
        btnDeliveryInTranis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isWait){
                    isWait=true;
                    // Routing through btnBooked sets filter to "6", restyles the status tabs and
                    // starts loadData(1).
                    btnBooked.performClick();
                    btnBalanceNew.setBackground(null);
                    btnReadyNew.setBackground(null);
                    btnPendingNew.setBackground(null);
                    btnReturnNew.setBackground(null);
                    btnDeliveryInTranis.setBackground(getResources().getDrawable(R.drawable.orage_outlined));

                }else {
                    Toast.makeText(getActivity(), "Please wait", Toast.LENGTH_LONG).show();
                }
            }
        });


        // Balance also routes through btnBooked with filter "6", so it loads the same list as the
        // in-transit button. Only the outline differs.
        btnBalanceNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isWait){
                    isWait=true;

                    btnBooked.performClick();
                    btnBalanceNew.setBackground(getResources().getDrawable(R.drawable.orage_outlined));
                    btnReadyNew.setBackground(null);
                    btnPendingNew.setBackground(null);
                    btnReturnNew.setBackground(null);
                    btnDeliveryInTranis.setBackground(null);
                }else {
                    Toast.makeText(getActivity(), "Please wait", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Routes through btnReady, so the list reloads with filter "4".
        btnReadyNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isWait){
                    isWait=true;
                    btnReady.performClick();
                    btnReadyNew.setBackground(getResources().getDrawable(R.drawable.orage_outlined));
                    btnReturnNew.setBackground(null);
                    btnPendingNew.setBackground(null);
                    btnBalanceNew.setBackground(null);
                    btnDeliveryInTranis.setBackground(null);
                }else {
                    Toast.makeText(getActivity(), "Please wait", Toast.LENGTH_LONG).show();
                }

            }
        });


        // Routes through btnReturns, so the list reloads with filter "5".
        btnReturnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isWait){
                    isWait=true;
                    btnReturns.performClick();
                    btnReturnNew.setBackground(getResources().getDrawable(R.drawable.orage_outlined));
                    btnReadyNew.setBackground(null);
                    btnPendingNew.setBackground(null);
                    btnDeliveryInTranis.setBackground(null);
                    btnBalanceNew.setBackground(null);
                }else {
                    Toast.makeText(getActivity(), "Please wait", Toast.LENGTH_LONG).show();
                }

            }
        });
        // This button restyles itself before it clicks btnDeliveryCharges, which sets filter "2"
        // and reloads. The other buttons click first and restyle after. The end state is the same
        // either way.
        btnPendingNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isWait){
                    isWait=true;
                    btnPendingNew.setBackground(getResources().getDrawable(R.drawable.orage_outlined));
                    btnReadyNew.setBackground(null);
                    btnBalanceNew.setBackground(null);
                    btnDeliveryInTranis.setBackground(null);
                    btnReturnNew.setBackground(null);

                    btnDeliveryCharges.performClick();
                }else {
                    Toast.makeText(getActivity(), "Please wait", Toast.LENGTH_LONG).show();
                }

            }
        });

        shipmentDownload = rootView.findViewById(R.id.shipmentDownload);

        // Forwards to the download button. download is assigned a few statements later, before any
        // click can reach this handler.
        shipmentDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download.performClick();
            }
        });
        download = rootView.findViewById(R.id.downlaodPdf);
        btnAll = rootView.findViewById(R.id.btnAll);
        btnBooked = rootView.findViewById(R.id.btnBooked);
        btnReady = rootView.findViewById(R.id.btnReasdy);
        btnDeliveryCharges = rootView.findViewById(R.id.btnDelivery);
        btnReturns = rootView.findViewById(R.id.btnReeturns);
        // Marks btnAll as the selected tab and greys the other four. It does not change filter and
        // does not reload.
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
        // Each tab handler marks isFilterClicked so the summary tiles keep their values. It then
        // paints itself orange with white text and the other tabs grey with #808080 text, sets
        // filter, and reloads from page 1.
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
                filter = "4";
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
                filter = "5";
                loadData(1);


            }
        });
        // filter is assigned "6" both before and after the restyling, so the request reads "6"
        // either way.
        btnBooked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                filter = "6";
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
                filter = "6";
                loadData(1);

            }
        });
        // Sets filter "2" first, then restyles and reloads page 1.
        btnDeliveryCharges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                filter = "2";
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
                filter = "5";
                loadData(1);

            }
        });
        pbUpfront = rootView.findViewById(R.id.pbUpfront);
        pbReserve = rootView.findViewById(R.id.pbReserve);
        pbDelivery = rootView.findViewById(R.id.pbDelivery);
        pbOther = rootView.findViewById(R.id.pbOther);
        pbPending = rootView.findViewById(R.id.pbPending);
        more = rootView.findViewById(R.id.more);
        tvUpfornt = rootView.findViewById(R.id.tvUpFront);
        tvReserve = rootView.findViewById(R.id.tvReserve);
        tvDelivery = rootView.findViewById(R.id.tvDelivery);
        tvOther = rootView.findViewById(R.id.tvOther);
        tvPending = rootView.findViewById(R.id.pendingReturnsNew);

        // Creates a new non-cancelable progressDialog for each export. createCsv runs 100 ms later
        // on the main looper, so the dialog is on screen before the export occupies the thread.
        // createCsv dismisses the dialog on each of its paths.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle(getString(R.string.please_wait));
                    progressDialog.setMessage(getString(R.string.downloading_csv));
                    progressDialog.show();

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            createCsv();
                        }
                    }, 100);
            }
        });


        // Opens SeeBankDetails, the same screen as the bankInfo menu's bank-details item.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {

            }
        });

        bankInfo = rootView.findViewById(R.id.bankInfo);

        // Popup with three actions: bank details, cheques, and export through createCsv. Unknown
        // item ids fall through to return false.
        bankInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu menu = new PopupMenu(getActivity(), bankInfo);
                menu.inflate(R.menu.ledgermenu);
                // The shared menu's pdf item writes a CSV here (createCsv), so it says so.
                menu.getMenu().findItem(R.id.pdf).setTitle(R.string.label_download_csv);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.bankDetails:

                                Intent intent = new Intent(getActivity(), SeeBankDetails.class);
                                startActivity(intent);
                                return true;
                            case R.id.chk:

                                Intent intent1 = new Intent(getActivity(), ChequesDashboard.class);
                                startActivity(intent1);

                                return true;

                            case R.id.pdf:

                                    // Same export path as the download button, but createCsv runs
                                    // 2000 ms after the dialog is shown.
                                    progressDialog = new ProgressDialog(getActivity());
                                    progressDialog.setCancelable(false);
                                    progressDialog.setTitle(getString(R.string.please_wait));
                                    progressDialog.setMessage(getString(R.string.downloading_csv));
                                    progressDialog.show();

                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            createCsv();

                                        }
                                    }, 2000);

                                return true;


                            // Returning false tells PopupMenu the click was not handled here.
                            default:
                                return false;
                        }
                    }
                });
                menu.show();

            }
        });

        btnCheque.findViewById(R.id.btnCheque);

        // Forwards to download, so this button writes the CSV export rather than opening cheques.
        btnCheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download.performClick();

            }
        });

        // Header fields come from stored preferences through Dashboard. A loadData response
        // overwrites accounttitle and businessName when it carries account_title or business_name.
        accounttitle = Dashboard.getPREF_ACCOUNTTITTLE(getActivity());
        address = Dashboard.getPREF_Address(getActivity());
        if (address.length() > 50) {
            address = address.substring(30);
            address = address + "...";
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


        // Provisional range. Both values are overwritten again before loadData(1) runs at the end
        // of this method.
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        endDate = df.format(c.getTime());
        startDate = "2022-01-01";


        // Clears the search box, hides this button and the keyboard, then reloads the list through
        // searchfunc("").
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText(null);
                cancel.setVisibility(View.GONE);
                // When nothing has focus, a new View stands in, so getWindowToken() is called on
                // an object rather than on null.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getActivity().getCurrentFocus();
                if (view == null) {
                    view = new View(getActivity());
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                searchfunc("");
            }
        });

        // Each edit either filters the current adapter or, when the box becomes empty, reloads
        // page 1. This follows searchfunc's two branches.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // stopScroll halts any fling before the list's contents change. Any exception it
            // raises is ignored.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, final int i2) {
                try {
                    recyclerView.stopScroll();
                } catch (Exception e) {

                }

                String text = charSequence.toString();

                if (text != null && text.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                    searchfunc(text);
                } else {
                    searchfunc("");
                    cancel.setVisibility(View.GONE);

                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        spRv = rootView.findViewById(R.id.spRv);

        thisMonth = rootView.findViewById(R.id.thisMonth);

        lastMonth = rootView.findViewById(R.id.lastMonth);
        pb = rootView.findViewById(R.id.pb);
        tvNet = rootView.findViewById(R.id.tvBalance);


        tp = rootView.findViewById(R.id.tp);
        LinearLayout linearStart = rootView.findViewById(R.id.linearStart);
        LinearLayout linearEnd = rootView.findViewById(R.id.linearEnd);


        // Opens FiltersBottomSheet in this fragment's child fragment manager. The sheet receives
        // the current filter code together with the fixed values 0 and 1.
        spRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FiltersBottomSheet bs = new FiltersBottomSheet(getActivity(), filter, 0, 1);
                bs.show(getChildFragmentManager(), "FiltersBottomSheet");
            }
        });

        // Month bounds use a US-locale yyyy-MM-dd formatter and are computed once per view
        // creation. Setting DATE to 1 gives the first day, and getActualMaximum(DATE) gives the
        // last, e.g. day 30 for a 30-day month or day 31 for a 31-day month.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 0);
        cal.set(Calendar.DATE, 1);
        thisMonthFirstDate = formatter.format(cal.getTime());
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        thisMonthLastDate = formatter.format(cal.getTime());

        // For last month the month is stepped back first and day 1 is set only after that. The
        // last day is then taken from that earlier month's own maximum.
        Calendar calLastMonth = Calendar.getInstance();
        calLastMonth.add(Calendar.MONTH, -1);
        calLastMonth.set(Calendar.DATE, 1);
        lastMonthFirstDate = formatter.format(calLastMonth.getTime());
        calLastMonth.set(Calendar.DATE, calLastMonth.getActualMaximum(Calendar.DATE));
        lastMonthLastDate = formatter.format(calLastMonth.getTime());
        // Each month button loads its month's orders of the chosen status through the date endpoint.
        thisMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom-range labels are reset to their placeholders, so the label no longer
                // shows a picked range once a month is loaded.
                startDate = thisMonthFirstDate;
                endDate = thisMonthLastDate;
                txDateStart.setText(getResources().getString(R.string.start_date));
                txDateEnd.setText(getResources().getString(R.string.end_date));
                loadDateWiseData(true);
            }
        });
        lastMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDate = lastMonthFirstDate;
                endDate = lastMonthLastDate;
                txDateStart.setText(getResources().getString(R.string.start_date));
                txDateEnd.setText(getResources().getString(R.string.end_date));
                loadDateWiseData(true);
            }
        });

        // Tapping the end-date area opens the end picker. That picker loads data itself once both
        // ends have been picked.
        linearEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                chooseEndDate();
            }
        });

        // Tapping the start-date area opens the start picker. It loads the same way as the end
        // picker.
        linearStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                chooseDateStart();
            }
        });

        // A layout manager is set before the first load so the list can lay out. Each loader sets
        // a new manager again together with each new adapter.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manager);

        Date c1 = new Date();
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        df1.format(c1.getTime());
        Calendar c11 = Calendar.getInstance();
        c11.add(Calendar.MONTH, 0);
        c11.set(Calendar.DATE, 1);
        df1.format(c11.getTime());

        // Final defaults for the first request. The start uses the same spelling getParams falls
        // back to when startDate is null, and endDate is today in US-locale yyyy-MM-dd.
        startDate = "2022-1-1";
        Date now = Calendar.getInstance().getTime();
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        endDate = df2.format(now);
        // First load, page 1 with filter "6". isFilterClicked is still false here, so this
        // response paints the summary tiles and sets isFirstDataLoaded.
        loadData(1);

        // Pages the list when the user reaches its end. currentPage and endPage come from the most
        // recent response of either loader.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, final int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // canScrollVertically(1) is false once the last row is fully visible. dy != 0
                // ignores the onScrolled call RecyclerView makes after a layout pass without
                // movement.
                if (!view.canScrollVertically(1) && dy != 0) {
                    if (currentPage < endPage) {
                        // While more pages exist, the bottom spinner is shown after 500 ms and the
                        // next page is requested, once, while the list is still visible.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView.getVisibility() == View.VISIBLE) {
                                    pbBottom.setVisibility(View.VISIBLE);
                                    loadData(currentPage + 1);
                                }
                            }
                        }, 500);

                    }

                }
            }
        });


        return rootView;
    }

    /**
     * Builds an HTML report from paymentsOrdersModelArrayListPdf with the summary strings and the
     * From/To range. It renders the report in an off-screen WebView and, when loading finishes,
     * passes it to createPrintJob. Each money column goes through Double.parseDouble, so every row
     * needs numeric text there, and a null or non-numeric value throws out of the method.
     * createPrintJob dismisses progressDialog, so the caller must have created that dialog first.
     */
    private void createPdf() {

        if (endDate == null) {
            Date today = new Date();
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            endDate = df2.format(today.getTime());
        }

        Date today = new Date();
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        currentDate = df2.format(today.getTime());

        // The labels are converted by the host's dateFormat_month_eng from yyyy-MM-dd to "dd MMM
        // yyyy". If that throws, start stays empty and end stays a single space, so the header
        // shows blanks instead of failing.
        String start = "", end = " ";

        try {
            start = ((UpFrontFragmentHolder) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yyyy", startDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            end = ((UpFrontFragmentHolder) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yyyy", endDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The phone number printed in the report header comes from stored preferences. This local
        // shadows the field that loadData may fill from the response.
        String phone = NewOTPActivity.getPREF_PhoneNumber(getActivity());

        String htmlDocument = "<!doctype html>\n" +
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
                "            <img src=\"https://assets.shop.example/MicrosoftTeams-image+(22).png\">\n" +
                "        </div>\n" +
                "        <div class=\"div-right\" style=\"margin-top: 20px;\">\n" +
                "            <p style=\"margin: 0px; font-weight: bold;text-align: right\">" + Dashboard.getPREF_NAME(getActivity()) + "</p>\n" +
                "            <p style=\"margin: 0px;text-align: right\">" + phone + "</p>\n" +
                "        </div>\n" +
                "    </div>\n" +
                "\n" +
                "    <h2 style=\"padding-right: 10px; color: rgba(0,0,0,.1);text-align: center;margin-bottom: 0px;padding-bottom: 0px\">RESERVED PENDING PAYMENTS</h2>\n" +
                "    <div class=\"\" style=\"text-align: center; margin-bottom: 20px\">\n" +
                "        <span>From:</span>\n" +
                "        <span style=\"margin-left: 20px\">" + start + "</span>\n" +
                "        <span style=\"margin-left: 20px\">To:</span>\n" +
                "        <span style=\"margin-left: 20px\">" + end + "</span>\n" +
                "    </div>\n" +
                "    <table style=\"width: 100%; margin-bottom: 20px\">\n" +
                "        <tbody>\n" +
                "        <tr style=\"text-align: center\">\n" +
                "            <td width=\"20%\">\n" +
                "                <div class=\"manage_box\" style=\"margin-right: 10px\">\n" +
                "                    <p style=\"margin: 0px; font-weight: bold; font-size: 14px;color: #0A7F0A\"><span>" + totalPendingAmount + "</span></p>\n" +
                "                    <p style=\"margin: 0px; font-size: 10px\">Balance</p>\n" +
                "                </div>\n" +
                "            </td>\n" +
                "            <td width=\"20%\">\n" +
                "                <div class=\"manage_box\" style=\"margin-right: 10px\">\n" +
                "                    <p style=\"margin: 0px; font-weight: bold; font-size: 14px;color: #0A7F0A\"><span>" + readyForPaymnet + "</span></p>\n" +
                "                    <p style=\"margin: 0px; font-size: 10px\">Reserve</p>\n" +
                "                </div>\n" +
                "            </td>\n" +
                "            <td width=\"20%\">\n" +
                "                <div class=\"manage_box\" style=\"margin-right: 10px\">\n" +
                "                    <p style=\"margin: 0px; font-weight: bold; font-size: 14px;color: #E74425\"><span>" + totalUnadjusetedRates + "</span></p>\n" +
                "                    <p style=\"margin: 0px; font-size: 10px\">Returned</p>\n" +
                "                </div>\n" +
                "            </td>\n" +
                "            <td width=\"20%\">\n" +
                "                <div class=\"manage_box\" style=\"margin-right: 10px\">\n" +
                "                    <p style=\"margin: 0px; font-weight: bold; font-size: 14px;color: #E74425\"><span>" + totalUnAdjustedReturns + "</span></p>\n" +
                "                    <p style=\"margin: 0px; font-size: 10px\">Returns In Transit</p>\n" +
                "                </div>\n" +
                "            </td>\n" +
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
                "        <tbody id=\"render_data\">\n";
        // Rows are numbered from 1 in list order, matching the # column.
        int i = 1;

        for (PaymentsOrdersModel item : paymentsOrdersModelArrayListPdf) {


            String externalref = item.getExternalref();

            // A null or empty external reference is printed as N/A. The CSV export writes the
            // stored value instead.
            if (externalref == null || externalref.length() == 0) {
                externalref = "N/A";
            }
            // Money cells use US grouping from NumberFormat.getNumberInstance, which keeps at most
            // three decimals. For example, "1234.5" prints as 1,234.5 and "1234.5678" as
            // 1,234.568. The percentage, weight and text columns are printed as stored.
            htmlDocument +=
                    "            <tr class=\"table_data border-bottom cursor-auto\">\n" +
                            "                <td width=\"3%\">" + i + "</td>\n" +
                            "                <td width=\"7%\">" + item.getTransaction_time() + "</td>\n" +
                            "                <td width=\"7%\">" + item.getOrder_id() + "</td>\n" +
                            "                <td width=\"12%\">" + item.getTrackingNum() + "</td>\n" +
                            "\n" +
                            "                <td width=\"8%\">" + externalref + "</td>\n" +
                            "                <td width=\"8%\">" + item.getStatus() + "</td>\n" +
                            "                <td width=\"7%\">" + item.getWeight() + "</td>\n" +
                            "                <td width=\"7%\">" + item.getType() + "</td>\n" +
                            "                <td width=\"7%\">" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(item.getAmount())) + "</td>\n" +
                            "                <td width=\"6%\">" + item.getUpFrontPercentage() + "</td>\n" +
                            "                <td width=\"7%\">" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(item.getUpFront())) + "</td>\n" +
                            "                <td width=7%\">" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(item.getReserve())) + "</td>\n" +
                            "                <td width=\"5%\">" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(item.getReturn_adjusted())) + "</td>\n" +
                            "                <td width=\"7%\">" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(item.getDeliveryCharges())) + "</td>\n" +
                            "                <td width=\"7%\">" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(item.getOtherCharges())) + "</td>\n" +
                            "                <td width=\"7%\">" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(item.getPending_charges())) + "</td>\n" +
                            "                <td width=\"7%\">" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(item.getTotal_net())) + "</td>\n" +
                            "            </tr>\n";

            i++;
        }

        // Closes the table and adds a footer with the print time in yyyy-MM-dd HH:mm:ss.
        htmlDocument +=


                "        </tbody>\n" +
                        "    </table>\n" +
                        "    <p style=\"font-size: 10px !important\">Printed on:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + "</p>\n" +
                        "</main>\n" +
                        "</body>\n" +
                        "</html>\n";


        // The WebView is built on the application context and never attached to a window.
        // onPageFinished is the hook that starts printing, so printing waits until the HTML has
        // loaded. Returning false from shouldOverrideUrlLoading lets the WebView load any
        // navigation itself.
        WebView mWebView = new WebView(getActivity().getApplicationContext());
        mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                createPrintJob(view);
            }
        });
        // The asset base URL resolves relative paths against the app's assets. The logo image uses
        // an absolute address, so it loads from the network.
        mWebView.loadDataWithBaseURL("file:///android_asset/", htmlDocument, "text/HTML", "UTF-8", null);
    }


    /**
     * Prints the rendered WebView through pdfPrint into the app-specific Documents folder. Then,
     * after a fixed 3000 ms, it opens the file of that name through the host's previewPdf and
     * dismisses progressDialog. The file is looked up again by folder and name rather than handed
     * back by printNew. Any exception while setting up the job dismisses the dialog and shows a
     * retry toast.
     */
    private void createPrintJob(WebView webView) {


        try {
            String jobName = getString(R.string.app_name) + " Document";

            // Page setup for the job: ISO A4, 600 by 600 dpi with "application/pdf" as both
            // resolution id and label, and no minimum margins.
            PrintAttributes attributes = new PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(
                            new PrintAttributes.Resolution(
                                    "application/pdf",
                                    "application/pdf",
                                    600, 600))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .build();
            // getExternalFilesDir is app-specific storage, so no storage permission is needed. The
            // folder is created when absent, and the outcome of mkdirs is only logged.
            final File docsFolder = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");

            if (!docsFolder.exists()) {
                boolean created = docsFolder.mkdirs();
                if (created) {
                    Log.i("TAG", "Created a new directory for PDF");
                } else {
                    Log.i("TAG", "Directory not created.");
                }
            }
            // The print adapter comes from the WebView and is named after the app. pdfPrint
            // receives it with the target folder, the file name and the cache path.
            pdfPrint printAdapter = new pdfPrint(attributes, getActivity());
            PrintDocumentAdapter printDocumentAdapter = webView.createPrintDocumentAdapter(jobName);
            // The name is "reserved_orders" followed by the current epoch milliseconds and ".pdf",
            // so exports made in different milliseconds get different files.
            String pdfname = "reserved_orders" + String.valueOf(System.currentTimeMillis() + ".pdf");
            printAdapter.printNew(printDocumentAdapter, docsFolder, pdfname, getActivity().getCacheDir().getPath());

            // The preview step runs on the main looper. A failure while opening still dismisses
            // the dialog.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        File file = new File(docsFolder.getAbsolutePath(), pdfname);

                        ((UpFrontFragmentHolder) getActivity()).previewPdf(getActivity().getApplicationContext(), file);
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }


                }
            }, 3000);

        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "Failed, please try again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests one page of reserve-payment orders for the stored phone number, the current filter
     * and the current date range. On success it rebuilds the list and, when no status tab is
     * active, refreshes the summary tiles. The int argument is the page number. Both row lists are
     * replaced before the request is sent, so the adapter built from the response holds only that
     * response's rows. isOnline() comes from the UpFrontFragmentHolder host.
     */
    public void loadData(int status) {

        // The top spinner stays visible until a response is handled or the offline branch below
        // hides it.
        pbTop.setVisibility(View.VISIBLE);

        // New lists are created here rather than cleared. An adapter already on screen keeps its
        // reference to the previous list.
        paymentsOrdersModelArrayList = new ArrayList<>();
        paymentsOrdersModelArrayList.clear();
        paymentsOrdersModelArrayListPdf = new ArrayList<>();
        paymentsOrdersModelArrayListPdf.clear();
        // The list stays hidden until a handled response shows it again or leaves the empty view
        // in its place.
        recyclerView.setVisibility(View.GONE);
        if (((UpFrontFragmentHolder) (getActivity())).isOnline()) {
            String phone = NewOTPActivity.getPREF_PhoneNumber(getActivity());

            noOrderFoundRv.setVisibility(View.GONE);
            // Sets a thread policy that permits every operation on the main thread from here on.
            // Volley still runs the request on its own threads.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // Form POST to the payments endpoint. The body comes from getParams below, and the
            // response is handled on the main thread.
            StringRequest strR = new StringRequest(Request.Method.POST,
                    " https://api.shop.example/api/orders/single_merchant_payments",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // A response counts as success when its text contains "200" anywhere.
                            // Any other body is shown in a toast next to the empty view.
                            if (response.contains("200")) {
                                try {
                                    progressDialogNew.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                pbTop.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                try {

                                    // Summary keys map to tiles as follows: pending_orders_payment
                                    // to Balance (tvBooked), total_reserve_amount to Ready
                                    // (tvReady), unadjusted_return_orders_payment to tvTotalRates,
                                    // and total_returned_inTransit to the returns tiles. obj.get
                                    // throws JSONException for a missing key, which skips the rest
                                    // of the parse and reaches the outer catch, where only isWait
                                    // is cleared.
                                    JSONObject obj = new JSONObject(response);
                                    totalPendingAmount = String.valueOf(obj.get("pending_orders_payment"));
                                    deliveryCharges = String.valueOf(obj.get("total_delivery_charges"));
                                    upfront = String.valueOf(obj.get("total_upfront"));
                                    reserve = String.valueOf(obj.get("total_reserve"));
                                    readyForPaymnet = String.valueOf(obj.get("total_reserve_amount"));
                                    totalUnAdjustedReturns = String.valueOf(obj.get("total_returned_inTransit"));
                                    totalUnadjusetedRates = String.valueOf(obj.get("unadjusted_return_orders_payment"));
                                    otherCharges = String.valueOf(obj.get("total_other_charges"));

                                    // These three keys are optional. Each one overwrites its field
                                    // only when present; otherwise the preference values stay.
                                    if (obj.has("account_title")) {
                                        accounttitle = obj.getString("account_title");
                                    }
                                    if (obj.has("business_name")) {
                                        businessName = obj.getString("business_name");
                                    }
                                    if (obj.has("phone")) {
                                        ReservedFragment.this.phone = obj.getString("phone");
                                    }

                                    // Each total becomes "Rs." plus a US-grouped number when it
                                    // parses as a double. A value such as "null", which
                                    // String.valueOf gives for a JSON null, fails to parse and is
                                    // kept as raw text. For example, 25000 becomes Rs.25,000.
                                    try {
                                        double d = Double.valueOf(totalPendingAmount);
                                        totalPendingAmount = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(d);
                                    } catch (NumberFormatException nfe) {
                                        nfe.printStackTrace();
                                    }

                                    // total_delivery_inTransit is read in its own try. If the key
                                    // is missing, the previous value is kept (initially empty) and
                                    // the rest of the parse continues.
                                    try {
                                        totalDeliveryInTransit = String.valueOf(obj.get("total_delivery_inTransit"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        double d = Double.valueOf(totalDeliveryInTransit);
                                        totalDeliveryInTransit = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(d);
                                    } catch (NumberFormatException nfe) {
                                        nfe.printStackTrace();
                                    }
                                    try {
                                        double d = Double.valueOf(upfront);
                                        upfront = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(d);
                                    } catch (NumberFormatException nfe) {
                                        nfe.printStackTrace();
                                    }
                                    try {
                                        double d = Double.valueOf(totalUnAdjustedReturns);
                                        totalUnAdjustedReturns = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(d);
                                    } catch (NumberFormatException nfe) {
                                        nfe.printStackTrace();
                                    }
                                    try {
                                        double d = Double.valueOf(reserve);
                                        reserve = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(d);
                                    } catch (NumberFormatException nfe) {
                                        nfe.printStackTrace();
                                    }
                                    try {
                                        double d = Double.valueOf(deliveryCharges);
                                        deliveryCharges = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(d);
                                    } catch (NumberFormatException nfe) {
                                        nfe.printStackTrace();
                                    }
                                    try {
                                        double d = Double.valueOf(otherCharges);
                                        otherCharges = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(d);
                                    } catch (NumberFormatException nfe) {
                                        nfe.printStackTrace();
                                    }
                                    // Only a negative ready amount turns tvReady red. For example,
                                    // -1500 is shown as Rs.-1,500 in red.
                                    try {
                                        double d = Double.valueOf(readyForPaymnet);
                                        readyForPaymnet = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(d);
                                        if (d < 0) {
                                            tvReady.setTextColor(Color.parseColor("#b30000"));
                                        }
                                    } catch (NumberFormatException nfe) {
                                        nfe.printStackTrace();
                                    }
                                    if (totalPendingAmount.equals("0")) {
                                        totalPendingAmount = "Rs.0";

                                    }

                                    // Unfiltered responses refresh the tiles for upfront, reserve,
                                    // delivery, other charges, returns and delivery in transit.
                                    // While a status tab is active, these tiles keep the totals of
                                    // the last unfiltered load.
                                    if (!isFilterClicked) {
                                        tvUpfornt.setText(upfront);
                                        tvReserve.setText(reserve);
                                        tvDelivery.setText(deliveryCharges);
                                        tvOther.setText(otherCharges);
                                        tvTotalReturn.setText(totalUnAdjustedReturns);
                                        pbDeliveryInTrnsit.setVisibility(View.GONE);
                                        tvDelInTrans.setText(totalDeliveryInTransit);
                                        if (totalUnadjusetedRates.equals("0")) {
                                            totalUnadjusetedRates = "Rs.0";
                                        }
                                        if (totalPendingAmount.equals("0")) {
                                            totalPendingAmount = "Rs.0";

                                        }
                                    }

                                    // The headline tiles are written only by the first unfiltered
                                    // response. After that, only the visibility of the tiles and
                                    // their spinners is set.
                                    if (!isFilterClicked) {
                                        if (!isFirstDataLoaded) {
                                            tvBooked.setText(totalPendingAmount);
                                            tvReady.setText(readyForPaymnet);
                                            // totalUnadjusetedRates is formatted only here, and
                                            // only when it does not already carry the "Rs."
                                            // prefix. A later load leaves it as raw text.
                                            if (totalUnadjusetedRates != null && !totalUnadjusetedRates.contains("Rs."))
                                                try {
                                                    double d = Double.valueOf(totalUnadjusetedRates);
                                                    totalUnadjusetedRates = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(d);
                                                } catch (NumberFormatException nfe) {
                                                    nfe.printStackTrace();
                                                }
                                            tvTotalRates.setText(totalUnadjusetedRates);
                                            tvPending.setText(totalUnAdjustedReturns);
                                            isFirstDataLoaded = true;
                                        }

                                        // Shows the tile values and hides their per-tile spinners
                                        // once the totals are known.
                                        tvUpfornt.setVisibility(View.VISIBLE);
                                        tvReserve.setVisibility(View.VISIBLE);
                                        tvDelivery.setVisibility(View.VISIBLE);
                                        tvTotalReturn.setVisibility(View.VISIBLE);
                                        tvOther.setVisibility(View.VISIBLE);

                                        pbReady.setVisibility(View.GONE);
                                        pbAmount.setVisibility(View.GONE);
                                        pbRates.setVisibility(View.GONE);
                                        pbReturns.setVisibility(View.GONE);
                                        pbPending.setVisibility(View.GONE);
                                        pbUpfront.setVisibility(View.GONE);
                                        pbReserve.setVisibility(View.GONE);
                                        pbDelivery.setVisibility(View.GONE);
                                        pbOther.setVisibility(View.GONE);
                                    }

                                    // A missing "data" object leaves jsonObject1 null. The list
                                    // then keeps its state and only isWait is cleared.
                                    JSONObject jsonObject1 = null;
                                    try {
                                        jsonObject1 = obj.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                    if (jsonObject1 != null) {
                                        // get returns integers as Integer, so these casts need
                                        // current_page and last_page to be sent as JSON integers.
                                        currentPage = (int) jsonObject1.get("current_page");
                                        endPage = (int) jsonObject1.get("last_page");
                                        JSONArray jsonArray = jsonObject1.getJSONArray("data");
                                        // Each array entry becomes one PaymentsOrdersModel.
                                        // order_no, order_date, weight and courier_status are read
                                        // without a fallback, so a missing one aborts the whole
                                        // parse. Most other keys have their own try that falls
                                        // back to "0" or "N/A". amount, total_net and status_date
                                        // are simply left unset when missing.
                                        if (jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonobject = jsonArray.getJSONObject(i);

                                                PaymentsOrdersModel paymentsOrdersModel = new PaymentsOrdersModel();

                                                try {
                                                    paymentsOrdersModel.setAmount(String.valueOf(jsonobject.get("price")));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                paymentsOrdersModel.setOrder_id((String) jsonobject.get("order_no"));
                                                try {
                                                    paymentsOrdersModel.setTotal_net((String.valueOf(jsonobject.get("total_net"))));

                                                } catch (JSONException e) {
                                                    e.printStackTrace();

                                                }
                                                paymentsOrdersModel.setTransaction_time((String) jsonobject.get("order_date"));
                                                paymentsOrdersModel.setWeight(jsonobject.getString("weight"));
                                                paymentsOrdersModel.setStatus(jsonobject.getString("courier_status"));
                                                try {
                                                    paymentsOrdersModel.setType(jsonobject.getString("shipment_type"));
                                                } catch (JSONException e) {
                                                    paymentsOrdersModel.setType("0");
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    paymentsOrdersModel.setUpFrontPercentage(jsonobject.getString("up_front_percentage"));
                                                } catch (JSONException e) {
                                                    paymentsOrdersModel.setUpFrontPercentage("0");
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    paymentsOrdersModel.setUpFront(jsonobject.getString("upfront_payment"));
                                                } catch (JSONException e) {
                                                    paymentsOrdersModel.setUpFront("0");
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    paymentsOrdersModel.setReserve(jsonobject.getString("reserve_payment"));
                                                } catch (JSONException e) {
                                                    paymentsOrdersModel.setReserve("0");
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    paymentsOrdersModel.setReturn_adjusted(jsonobject.getString("return_adjusted"));
                                                } catch (JSONException e) {
                                                    paymentsOrdersModel.setReturn_adjusted("0");
                                                    e.printStackTrace();
                                                }
                                                // shipment_type is read a second time here. A
                                                // missing key therefore ends as "N/A", overriding
                                                // the "0" set by the first read.
                                                try {
                                                    paymentsOrdersModel.setType(jsonobject.getString("shipment_type"));
                                                } catch (JSONException e) {
                                                    paymentsOrdersModel.setType("N/A");
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    paymentsOrdersModel.setTrackingNum(jsonobject.getString("tracking_no"));
                                                } catch (JSONException e) {
                                                    paymentsOrdersModel.setTrackingNum("0");
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    paymentsOrdersModel.setPending_charges(jsonobject.getString("pending_charges"));
                                                } catch (JSONException e) {
                                                    paymentsOrdersModel.setPending_charges("0");
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    paymentsOrdersModel.setStatusDate(String.valueOf(jsonobject.get("status_date")));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    paymentsOrdersModel.setOtherCharges(jsonobject.getString("other_charges"));
                                                } catch (JSONException e) {
                                                    paymentsOrdersModel.setOtherCharges("0");
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    paymentsOrdersModel.setDeliveryCharges(jsonobject.getString("delivery_charges"));
                                                } catch (JSONException e) {
                                                    paymentsOrdersModel.setDeliveryCharges("0");
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    paymentsOrdersModel.setExternalref(jsonobject.getString("external_reference_no"));
                                                } catch (JSONException e) {
                                                    paymentsOrdersModel.setExternalref("N/A");
                                                    e.printStackTrace();
                                                }
                                                // payment_mode and gateway_id are read only when
                                                // present. Otherwise the defaults are "N/A" and "0".
                                                String mode = "N/A";
                                                if (jsonobject.has("payment_mode")) {
                                                    try {
                                                        mode = jsonobject.getString("payment_mode");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    mode = "N/A";
                                                }
                                                String gateway = "0";
                                                if (jsonobject.has("gateway_id")) {
                                                    try {
                                                        gateway = jsonobject.getString("gateway_id");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    gateway = "0";
                                                }

                                                paymentsOrdersModel.setGateway(gateway);
                                                paymentsOrdersModel.setMode(mode);

                                                // The same model object goes into both lists, so a
                                                // change to one row shows in the list and in the
                                                // export alike.
                                                paymentsOrdersModelArrayList.add(paymentsOrdersModel);
                                                paymentsOrdersModelArrayListPdf.add(paymentsOrdersModel);

                                                // The adapter is built once, after the last row has
                                                // been added, over the whole page list. It is then
                                                // attached with a new layout manager, and the
                                                // spinners and empty view are hidden.
                                                if (i == jsonArray.length() - 1) {
                                                    isWait=false;

                                                    // Selecting a row opens OrderDetail with the string
                                                    // the adapter reports as "id" and with showPayment
                                                    // set to "true".
                                                    paymentsOrdersAdapter = new NewPaymentDashboardAdapter(getActivity(),
                                                            paymentsOrdersModelArrayList, 1, new cat_select_interface() {
                                                        @Override
                                                        public void selected(String select) {
                                                            Intent intent = new Intent(getActivity(), OrderDetail.class);
                                                            intent.putExtra("id", select);
                                                            intent.putExtra("showPayment", "true");
                                                            startActivity(intent);
                                                        }

                                                        @Override
                                                        public void adImage(String photo) {
                                                        }
                                                    });
                                                    LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

                                                    recyclerView.setLayoutManager(manager);
                                                    recyclerView.setAdapter(paymentsOrdersAdapter);

                                                    pbTop.setVisibility(View.GONE);
                                                    pbBottom.setVisibility(View.GONE);
                                                    noOrderFoundRv.setVisibility(View.GONE);
                                                    recyclerView.setVisibility(View.VISIBLE);
                                                }
                                            }
                                            // Also clears isWait after the loop, so the guard is
                                            // released even when the adapter branch was not
                                            // reached.
                                            isWait=false;

                                        } else {

                                            // An empty "data" array shows the empty view in place
                                            // of the list and releases the wait dialog and isWait.
                                            pbTop.setVisibility(View.GONE);
                                            pbBottom.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.GONE);
                                            noOrderFoundRv.setVisibility(View.VISIBLE);
                                            try {
                                                progressDialogNew.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            isWait=false;

                                        }


                                    } else {

                                        isWait=false;

                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    isWait = false;

                                }
                            } else {


                                // Non-success body: the empty view is shown, the dialog and isWait
                                // are released, and the raw response text is shown in a toast.
                                pbTop.setVisibility(View.GONE);
                                pbBottom.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                noOrderFoundRv.setVisibility(View.VISIBLE);
                                try {
                                    progressDialogNew.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                isWait=false;

                                Toast.makeText(getActivity(), "" + response, Toast.LENGTH_LONG).show();

                            }


                        }
                    },
                    new Response.ErrorListener() {
                        // Network or server errors show the empty view and error.getMessage() in a
                        // toast. The UI steps sit in a try, so a failure while showing them is
                        // only logged.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                progressDialogNew.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                isWait = false;
                                pbTop.setVisibility(View.GONE);
                                pbBottom.setVisibility(View.GONE);
                                noOrderFoundRv.setVisibility(View.VISIBLE);
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }) {
                // Form fields for the request: the phone number read at the start of loadData,
                // page, start_date, end_date, payment_status_filter, payment_type "reserve" and
                // source "Android".
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("phone", phone);
                    // The int passed to loadData is sent as the page number. loadData(1) asks for
                    // the first page.
                    params.put("page", String.valueOf(status));
                    // A null startDate, which chooseDateStart can leave when the user opens the
                    // picker but does not pick a date, falls back to the default start here.
                    if (startDate == null) {
                        startDate = "2022-1-1";
                    }
                    params.put("start_date", startDate);
                    params.put("end_date", endDate);
                    params.put("payment_status_filter", filter);
                    params.put("payment_type", "reserve");
                    params.put("source", "Android");


                    return params;
                }
            };

            // Every load goes on the app's shared request queue.
            RequestQueue queue = MyApplication.getRequestQueue(getActivity());
            // The request uses a 300000 ms timeout with 0 retries. A slow server therefore gets
            // five minutes, and a failed request is not sent again.
            strR.setRetryPolicy(new DefaultRetryPolicy(300000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // With caching off, Volley fetches each page from the server and never serves it from
            // its cache.
            strR.setShouldCache(false);
            queue.add(strR);
        } else {

            // Offline: no request is sent. The spinners, wait dialog and isWait are released, and
            // the user is asked to connect.
            try {
                progressDialogNew.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            isWait = false;
            pbTop.setVisibility(View.GONE);
            pbBottom.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Opens the start-of-range picker. A chosen start opens the picker on that day; otherwise it
     * opens on today. Picking a date stores it zero-padded as yyyy-MM-dd, shows it as "dd MMM yy",
     * and loads page 1 only when an end date has also been picked.
     */
    private void chooseDateStart() {
        Calendar c = Calendar.getInstance();
        // The three default spellings of the start count as "no start chosen". startDate is set to
        // null so the picker opens on today.
        if (startDate != null && startDate.equals("2022-01-01")) {
            startDate = null;
        }
        if (startDate != null && startDate.equals("2022-01-1")) {
            startDate = null;
        }
        if (startDate != null && startDate.equals("2022-1-1")) {
            startDate = null;
        }
        // A start that fails to parse leaves the calendar on today.
        Date date2 = null;
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date2 = parser.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date2 != null)
                c.setTime(date2);
        }
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Day and month are zero-padded to two digits. monthOfYear is zero-based,
                        // so monthOfYear 2 and dayOfMonth 5 give month 03 and day 05.
                        if (dayOfMonth < 10) {
                            d1 = String.valueOf(dayOfMonth);
                            d1 = "0" + d1;
                        } else {
                            d1 = String.valueOf(dayOfMonth);
                        }
                        if (monthOfYear + 1 < 10) {
                            m1 = String.valueOf(monthOfYear + 1);
                            m1 = "0" + m1;
                        } else {
                            m1 = String.valueOf(monthOfYear + 1);
                        }
                        startDate = (year + "-" + m1 + "-" + d1);

                        // Converts the date to the "dd MMM yy" label through the host's
                        // dateFormat_month_eng, which needs the host to be a ParentClass.
                        txDateStart.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));

                        isStartAdded = true;
                        // Loads only once an end date has also been picked. isFilterClicked is
                        // reset so this dated reload may repaint the summary tiles, which stay
                        // subject to isFirstDataLoaded.
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0) {
                            if (isEndAdded) {
                                isFilterClicked = false;
                                loadData(1);
                            }
                        }
                    }
                }, mYear, mMonth, mDay);
        // The latest selectable start is the current end date, so the range cannot be inverted.
        // When endDate is missing or unparseable, today is used.
        Date date1 = null;
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date1 = parser.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date1 != null) {
                datePickerDialog.getDatePicker().setMaxDate(date1.getTime());

            } else {
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

            }
        } else {
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        // The earliest selectable day is fixed by this constant.
        datePickerDialog.getDatePicker().setMinDate(1167591600000L);
        datePickerDialog.setMessage(getString(R.string.start));
        // Back presses and outside taps do not dismiss the picker. Only its own buttons close it.
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();

    }

    /**
     * Opens the end-of-range picker on the current endDate, which is today by default. The
     * earliest selectable day is the current start, and the latest is today. Picking a date stores
     * it zero-padded, shows it as "dd MMM yy", and loads page 1 only when a start date has also
     * been picked.
     */
    private void chooseEndDate() {

        Calendar c = Calendar.getInstance();

        // An end date that fails to parse leaves the calendar on today.
        Date date2 = null;
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date2 = parser.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date2 != null)
                c.setTime(date2);
        }
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        if (dayOfMonth < 10) {
                            d1 = String.valueOf(dayOfMonth);
                            d1 = "0" + d1;
                        } else {
                            d1 = String.valueOf(dayOfMonth);
                        }
                        if (monthOfYear + 1 < 10) {
                            m1 = String.valueOf(monthOfYear + 1);
                            m1 = "0" + m1;
                        } else {
                            m1 = String.valueOf(monthOfYear + 1);
                        }
                        endDate = (year + "-" + m1 + "-" + d1);

                        txDateEnd.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                        isEndAdded = true;

                        // Symmetric with the start picker: the load waits for isStartAdded, and
                        // isFilterClicked is cleared before loadData(1).
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0) {
                            if (isStartAdded) {
                                isFilterClicked = false;
                                loadData(1);
                            }

                        }

                    }

                }, mYear, mMonth, mDay);
        // A null, empty or unparseable start leaves the picker without a lower bound.
        Date date = null;
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date = parser.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null)
                datePickerDialog.getDatePicker().setMinDate(date.getTime());
        }
        // The end date can be today at the latest.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setMessage(getString(R.string.end));
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }

    /**
     * Loads the orders in startDate to endDate for the current filter from the date-filter ledger
     * endpoint and rebuilds the list. Unlike loadData, it sends no page or payment_type, does not
     * touch the summary tiles, isWait or progressDialogNew, and builds a new request queue for
     * each call. It still copies current_page and last_page into the paging fields.
     */
    public void loadDateWiseData(boolean isStart) {
        paymentsOrdersModelArrayList = new ArrayList<>();
        paymentsOrdersModelArrayListPdf = new ArrayList<>();
        // Offline shows only a toast. The list and spinners keep their current state.
        if (((UpFrontFragmentHolder) (getActivity())).isOnline()) {
            pbTop.setVisibility(View.VISIBLE);
            paymentsOrdersModelArrayList = new ArrayList<>();

            paymentsOrdersModelArrayListPdf = new ArrayList<>();

            recyclerView.setVisibility(View.GONE);
            String phone = NewOTPActivity.getPREF_PhoneNumber(getActivity());
            noOrderFoundRv.setVisibility(View.GONE);
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringRequest strR = new StringRequest(Request.Method.POST,
                    " https://api.shop.example/api/orders/single_merchant_date_filter_ledger",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Uses the same success test as loadData: the body must contain "200"
                            // somewhere.
                            if (response.contains("200")) {
                                try {

                                    JSONObject obj = new JSONObject(response);
                                    // Hides the amount, rates and returns spinners once the body
                                    // parses as JSON.
                                    pbAmount.setVisibility(View.GONE);

                                    pbRates.setVisibility(View.GONE);
                                    pbReturns.setVisibility(View.GONE);

                                    JSONObject jsonObject1 = null;
                                    try {
                                        jsonObject1 = obj.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                    // Each entry becomes a model with amount, order_id, created_at
                                    // as its date and is_settled. order_id, created_at and
                                    // is_settled are required, so a missing one aborts the parse
                                    // into the catch, which shows the empty view.
                                    if (jsonObject1 != null) {
                                        currentPage = (int) jsonObject1.get("current_page");
                                        endPage = (int) jsonObject1.get("last_page");
                                        JSONArray jsonArray = jsonObject1.getJSONArray("data");
                                        if (jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonobject = jsonArray.getJSONObject(i);

                                                PaymentsOrdersModel paymentsOrdersModel = new PaymentsOrdersModel();


                                                // amount may come as a JSON integer, a decimal or a
                                                // string; its text is kept as sent.
                                                paymentsOrdersModel.setAmount(String.valueOf(jsonobject.get("amount")));
                                                // This endpoint's rows carry one amount, which is
                                                // used for both the amount and the net total. The
                                                // gateway is fixed at "0".
                                                paymentsOrdersModel.setTotal_net(paymentsOrdersModel.getAmount());
                                                paymentsOrdersModel.setGateway("0");
                                                // The PDF reads these as numbers: "0" when the row has none, as loadData does.
                                                paymentsOrdersModel.setUpFront(jsonobject.optString("upfront_payment", "0"));
                                                paymentsOrdersModel.setReserve(jsonobject.optString("reserve_payment", "0"));
                                                paymentsOrdersModel.setReturn_adjusted(jsonobject.optString("return_adjusted", "0"));
                                                paymentsOrdersModel.setDeliveryCharges(jsonobject.optString("delivery_charges", "0"));
                                                paymentsOrdersModel.setOtherCharges(jsonobject.optString("other_charges", "0"));
                                                paymentsOrdersModel.setPending_charges(jsonobject.optString("pending_charges", "0"));
                                                paymentsOrdersModel.setOrder_id((String) jsonobject.get("order_id"));
                                                paymentsOrdersModel.setTransaction_time((String) jsonobject.get("created_at"));
                                                // getString converts a JSON number or boolean to
                                                // text, so is_settled may arrive as any scalar type.
                                                paymentsOrdersModel.setIsSetteled(jsonobject.getString("is_settled"));
                                                // Rows without reverse_transaction_id get "0". Rows
                                                // without settled_color keep the model's default
                                                // colour.
                                                if (jsonobject.has("reverse_transaction_id")) {
                                                    paymentsOrdersModel.setReverseTransactionId(jsonobject.getString("reverse_transaction_id"));
                                                } else {
                                                    paymentsOrdersModel.setReverseTransactionId("0");

                                                }
                                                if (jsonobject.has("settled_color")) {
                                                    paymentsOrdersModel.setColor(jsonobject.getString("settled_color"));

                                                }

                                                // The same model object is added to both lists, so
                                                // the export sees exactly these rows.
                                                paymentsOrdersModelArrayList.add(paymentsOrdersModel);
                                                paymentsOrdersModelArrayListPdf.add(paymentsOrdersModel);

                                                // The adapter is built after the last row has been
                                                // added and opens OrderDetail the same way
                                                // loadData's adapter does.
                                                if (i == jsonArray.length() - 1) {

                                                    paymentsOrdersAdapter = new NewPaymentDashboardAdapter(getActivity(),
                                                            paymentsOrdersModelArrayList, 1, new cat_select_interface() {
                                                        @Override
                                                        public void selected(String select) {
                                                            Intent intent = new Intent(getActivity(), OrderDetail.class);
                                                            intent.putExtra("id", select);
                                                            intent.putExtra("showPayment", "true");
                                                            startActivity(intent);
                                                        }

                                                        @Override
                                                        public void adImage(String photo) {
                                                        }
                                                    });
                                                    LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

                                                    recyclerView.setLayoutManager(manager);
                                                    recyclerView.setVisibility(View.VISIBLE);
                                                    recyclerView.setAdapter(paymentsOrdersAdapter);

                                                    pbTop.setVisibility(View.GONE);
                                                    pbBottom.setVisibility(View.GONE);
                                                    noOrderFoundRv.setVisibility(View.GONE);
                                                }
                                            }

                                        } else {


                                            // An empty "data" array shows the empty view and hides
                                            // both spinners. The list stays hidden from earlier in
                                            // this method.
                                            noOrderFoundRv.setVisibility(View.VISIBLE);
                                            pbBottom.setVisibility(View.GONE);
                                            pbTop.setVisibility(View.GONE);

                                        }


                                    }


                                } catch (JSONException | ClassCastException e) {
                                    // ClassCastException is caught along with JSONException. A
                                    // page number sent as text, or an order_id that is not a
                                    // string, therefore shows the empty view instead of crashing.
                                    e.printStackTrace();
                                    noOrderFoundRv.setVisibility(View.VISIBLE);
                                    pbBottom.setVisibility(View.GONE);
                                    pbTop.setVisibility(View.GONE);
                                }
                            } else {


                                // A body without "200" shows only the empty view. Nothing is
                                // reported to the user.
                                noOrderFoundRv.setVisibility(View.VISIBLE);
                                pbBottom.setVisibility(View.GONE);
                                pbTop.setVisibility(View.GONE);

                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Errors show the empty view and error.getMessage() in a toast, which
                            // is inside a try.
                            noOrderFoundRv.setVisibility(View.VISIBLE);
                            pbBottom.setVisibility(View.GONE);
                            pbTop.setVisibility(View.GONE);
                            try {
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Sends the phone number read at the start of this method, the range and the
                    // filter code. There is no page field, so the server decides which page it
                    // returns.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("phone", phone);
                    params.put("start_date", startDate);
                    params.put("end_date", endDate);
                    params.put("payment_status_filter", filter);
                    return params;
                }
            };

            // Each call creates a new Volley queue, unlike loadData, which uses MyApplication's
            // queue. The request uses a 150000 ms timeout with 0 retries.
            RequestQueue queue = Volley.newRequestQueue(getActivity());
            strR.setRetryPolicy(new DefaultRetryPolicy(150000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            strR.setShouldCache(false);
            queue.add(strR);
        } else {

            // No request is made while offline, and the list keeps its current state.
            Toast.makeText(getActivity(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Applies a choice from the filter sheet. pos 1 through 5 set filter codes "1" to "5". pos 1
     * reloads page 1 directly, and 2 to 5 click thisMonth, which loads this month through the
     * date-filtered ledger endpoint. Any other pos changes nothing.
     */
    public void filter(int type, int pos) {

        if (pos == 1) {
            filter = "1";
            txSpinnerText.setText(getResources().getString(R.string.All));

            loadData(1);
        } else if (pos == 2) {
            filter = "2";
            thisMonth.performClick();
            txSpinnerText.setText(getResources().getString(R.string.pending));
        } else if (pos == 3) {
            filter = "3";
            thisMonth.performClick();
            txSpinnerText.setText(getResources().getString(R.string.paidnew));
        } else if (pos == 4) {
            filter = "4";
            thisMonth.performClick();

            txSpinnerText.setText(getResources().getString(R.string.return_unadjusted));
        } else if (pos == 5) {
            filter = "5";
            thisMonth.performClick();

            txSpinnerText.setText(getResources().getString(R.string.return_adjusted));
        }
    }

    /**
     * Replaces the reference behind paymentsOrdersModelArrayList. The adapter is not rebuilt here,
     * and the export list is not changed.
     */
    public void orderlist(int type, ArrayList<PaymentsOrdersModel> paymentsOrdersModelArrayList) {
        this.paymentsOrdersModelArrayList = paymentsOrdersModelArrayList;

    }

    /**
     * pos 0 clicks lifeTime, pos 1 clicks thisMonth and any other value clicks lastMonth. filter
     * is set to "All", "this" or "last" first, and the spinner text to the matching label. Both
     * custom-date labels are reset to their placeholders afterwards.
     */
    public void getFilter(int pos) {

        if (pos == 0) {
            filter = "All";
            lifeTime.performClick();
            txSpinnerText.setText(getResources().getString(R.string.All));
        } else if (pos == 1) {
            filter = "this";
            thisMonth.performClick();
            txSpinnerText.setText(getResources().getString(R.string.Thismonth));
        } else {
            filter = "last";
            lastMonth.performClick();
            txSpinnerText.setText(getResources().getString(R.string.lastMonth));
        }
        // Runs after the click, so these placeholders are what the date labels end with.
        txDateStart.setText(getResources().getString(R.string.start_date));
        txDateEnd.setText(getResources().getString(R.string.end_date));
    }


    /**
     * Swaps the list and the empty view on the UI thread through the host activity. show true
     * hides the list and shows the empty view; show false does the reverse. Failures, including a
     * host that is not an UpFrontFragmentHolder, are only logged.
     */
    public void showRv(boolean show) {
        try {
            if (show) {
                ((UpFrontFragmentHolder) getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setVisibility(View.GONE);
                        noOrderFoundRv.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                ((UpFrontFragmentHolder) getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        noOrderFoundRv.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-empty text is passed to the adapter's filter. Empty text hides the list and reloads page
     * 1 unless a reload from the same pass is already starting.
     */
    private void searchfunc(String charSequence) {
        // The adapter's filter works only on the rows already loaded. If no adapter exists yet,
        // the resulting exception is only logged.
        if (charSequence != null && charSequence.length() > 0) {
            try {
                paymentsOrdersAdapter.getFilter().filter(charSequence);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            recyclerView.setVisibility(View.GONE);

            // The cancel button's setText(null) triggers onTextChanged with empty text before
            // cancel calls searchfunc("") itself. Because the flag is cleared only by a runnable
            // on a later looper pass, the second call in the same handler skips its reload.
            if (!isDataLoading) {
                isDataLoading = true;
                loadData(1);
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isDataLoading = false;
                        }
                    }, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Both branches call showRv with the same argument, so the type value does not change the
     * result.
     */
    public void showNoRv(int type, boolean show) {

        if (type == 0) {
            showRv(show);
        } else {

            showRv(show);
        }
    }

    /**
     * Writes the rows of paymentsOrdersModelArrayListPdf to a CSV file in the public Documents/csv
     * folder and opens it with previewPdf. It dismisses progressDialog on each path, so a caller
     * must create and show that dialog first.
     */
    private void createCsv() {

        // When write permission is missing, the permissions are requested. The request is
        // asynchronous and this method continues at once, so a write that is not yet allowed ends
        // in the IOException branch with its toast.
        int permissionCheck = ActivityCompat.checkSelfPermission(
                getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(), perms, 1);
        }


        // The target is the public Documents/csv folder. mkdirs creates it when needed, and its
        // result is not checked.
        String baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
        File file = new File(baseDir, "csv");
        file.mkdirs();

        try {
            Date currentTime = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The name is "reserved" plus the date in yyyy-MM-dd in the default locale. Exports
            // made on the same day share one name, and FileWriter replaces the earlier file.
            String fileName = "reserved" + sdf.format(currentTime) + ".csv";

            file = new File(file, fileName);
            FileWriter fileWriter = null;
            fileWriter = new FileWriter(file);

            // CSVWriter uses its default comma separator and quote character, so values containing
            // commas stay in a single cell.
            CSVWriter csvWriter = new CSVWriter(fileWriter);

            //create header of table

            String[] headerRow = {
                    "#",
                    "Date",
                    "Order",
                    "Ref",
                    "Tracking",
                    "Status",
                    "Status Date",
                    "Mode",
                    "Shipment Type",
                    "Weight",
                    "Amount",
                    "%",
                    "Reserve",
                    "DC",
                    "OC",
                    "PC",
                    "Total Net", };

            // The 17 header cells line up one-to-one with the 17 values of each row below.
            csvWriter.writeNext(headerRow);

            // Values are written as stored in each model, including the raw numeric text from the
            // server, with no Rs. prefix or grouping.
            for (int i = 0; i < paymentsOrdersModelArrayListPdf.size(); i++) {
                String[] rowData = {
                        String.valueOf(i + 1),
                        paymentsOrdersModelArrayListPdf.get(i).getTransaction_time(),
                        paymentsOrdersModelArrayListPdf.get(i).getOrder_id(),
                        paymentsOrdersModelArrayListPdf.get(i).getExternalref(),
                        paymentsOrdersModelArrayListPdf.get(i).getTrackingNum(),
                        paymentsOrdersModelArrayListPdf.get(i).getStatus(),
                        paymentsOrdersModelArrayListPdf.get(i).getStatusDate(),
                        paymentsOrdersModelArrayListPdf.get(i).getMode(),
                        paymentsOrdersModelArrayListPdf.get(i).getType(),
                        paymentsOrdersModelArrayListPdf.get(i).getWeight(),
                        paymentsOrdersModelArrayListPdf.get(i).getAmount(),
                        paymentsOrdersModelArrayListPdf.get(i).getReservePercentage(),
                        paymentsOrdersModelArrayListPdf.get(i).getReserve(),
                        paymentsOrdersModelArrayListPdf.get(i).getDeliveryCharges(),
                        paymentsOrdersModelArrayListPdf.get(i).getOtherCharges(),
                        paymentsOrdersModelArrayListPdf.get(i).getPending_charges(),
                        paymentsOrdersModelArrayListPdf.get(i).getTotal_net(),
                };

                csvWriter.writeNext(rowData);

                // On the last row, the dialog is dismissed and the writer is closed before
                // previewPdf runs, so the file is complete when a viewer opens it.
                if (i == paymentsOrdersModelArrayListPdf.size() - 1) {
                    progressDialog.dismiss();
                    csvWriter.close();
                    previewPdf(getActivity(), file);
                }
            }

            // with no rows the loop never closes the writer or the dialog
            if (paymentsOrdersModelArrayListPdf.isEmpty()) {
                progressDialog.dismiss();
                csvWriter.close();
            }


        } catch (IOException e) {

            // An IOException, such as one from missing permission or an unwritable folder,
            // dismisses the dialog and shows the error toast. Any other exception only dismisses
            // the dialog.
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    /**
     * Opens the given file for viewing as text/comma-separated-values through the app's
     * FileProvider authority. context is used only for the toast that reports a failure other than
     * ActivityNotFoundException.
     */
    public void previewPdf(Context context, File file) {

        try {
            // The content URI only works when the file lies under a path the FileProvider
            // declares. Otherwise getUriForFile throws IllegalArgumentException, which the catch
            // below reports.
            Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.eldetec.digidukaan.fileprovider", file);

            PackageManager packageManager = getActivity().getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("text/comma-separated-values");
            // The test intent carries only a MIME type. It asks whether any installed activity can
            // view CSV content before a chooser is built.
            List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {

                // When a viewer exists, a chooser titled "Open Report" is shown, and the chosen
                // app gets read and write access to the URI.
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "text/comma-separated-values");
                Intent chooser = Intent.createChooser(intent, "Open Report");

                startActivity(chooser);
            } else {
                // When no viewer is found, the intent targets one fixed package. If that package
                // is not installed, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setDataAndType(contentUri, "text/comma-separated-values").setPackage("com.microsoft.office.officehubrow");
                startActivity(intent);
            }

        } catch (Exception e) {
            // ActivityNotFoundException asks the user to install a CSV viewer. Any other failure
            // shows its own message.
            if (e instanceof ActivityNotFoundException) {
                Toast.makeText(getActivity(), "Download a CSV Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
