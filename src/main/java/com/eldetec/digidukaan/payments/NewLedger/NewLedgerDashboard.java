/*
 * Shows one merchant's ledger: summary totals in cards, plus a paged list of orders fetched from a
 * server for the phone number stored at sign-in, and it can export the loaded rows as a PDF.
 * onCreate wires the views, works out this month's and last month's bounds, sets a default date
 * range and calls loadData(1). The chips, outlined buttons, date pickers, search box and filter
 * callbacks all do one thing: they change the shared fields startDate, endDate and filter, then
 * reload through loadData or loadDateWiseData. Those loads fill two row lists and rebuild the
 * adapter. isWait serialises loads that are started by buttons or by scrolling. createPdf renders
 * the PDF list in a WebView, and createPrintJob writes and previews it.
 */
package com.eldetec.digidukaan.payments.NewLedger;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * loadLanguage, isOnline, dateFormat_month_eng and previewPdf are not declared here, so they come
 * from ParentClass or one of its ancestors. Every network call is tagged with this activity, which
 * lets onDestroy cancel them together.
 */
public class NewLedgerDashboard extends ParentClass {
    /**
     * Summary card values. loadData sets them only when isFilterClicked is false. tvPending shows
     * the unadjusted-returns total, the same text as tvTotalReturn.
     */
    TextView tvUpfornt, tvReserve, tvDelivery, tvOther , tvPending;
    RelativeLayout tp, spRv;
    /**
     * Spinners over the summary cards. They stay visible until the first load that is allowed to
     * refresh the cards, and that load hides them.
     */
    ProgressBar pbUpfront, pbReserve, pbDelivery, pbOther, pbPending;

    Button more;

    RelativeLayout shipmentDownload;
    /**
     * Status chips. btnBooked sends filter "0", btnReady "1", btnReturns "2" and
     * btnDeliveryCharges "3". btnAll only restyles itself and starts no load.
     */
    Button download, btnAll, btnReady, btnBooked, btnDeliveryCharges, btnReturns;

    RecyclerView recyclerView;

    TextView txSpinnerText;
    ImageButton back;

    ProgressBar pb, pbAmount, pbRates, pbReturns, pbReady;
    TextView tvNet, tvTotalReturn, tvTotalRates, repogot, repoName, repoggave, tvReady, tvBooked;
    /**
     * The outlined buttons btnBalanceNew, btnReadyNew, btnPendingNew and btnReturnNew load nothing
     * themselves. Each one marks itself and then clicks one of the status chips.
     */
    Button lifeTime, lastMonth, thisMonth, btnCheque , btnBalanceNew, btnReadyNew, btnPendingNew , btnReturnNew;
    TextView txDateStart, txDateEnd;

    /**
     * isStartAdded and isEndAdded become true once the user has picked a date in the matching
     * picker. A picker reloads only after both have been picked at least once.
     */
    boolean isThisMonthClicked, isLastMonthClicked, isLoading, isStartAdded, isEndAdded, isTodayClicked, isYesterDayClikced;
    ;


    /**
     * Zero-padded day and month strings that the date pickers build before joining them into
     * yyyy-MM-dd.
     */
    private String d1;
    private String m1;
    /**
     * The initial year, month index and day handed to the most recently opened DatePickerDialog.
     */
    private int mYear, mMonth, mDay;
    EditText search;

    /**
     * Month bounds as yyyy-MM-dd with US digits. They are computed once in onCreate, so they
     * reflect the month in which the activity was created.
     */
    String thisMonthFirstDate;
    String thisMonthLastDate;
    String lastMonthFirstDate;
    String lastMonthLastDate;


    /**
     * The rows behind the adapter. A page-1 load from loadData or loadDateWiseData swaps in a new
     * list object. Later pages append to the current one.
     */
    private ArrayList<PaymentsOrdersModel> paymentsOrdersModelArrayList = new ArrayList<>();
    /**
     * The rows that createPdf writes. They hold the same model objects as the grid list, but
     * loadData clears this list in place while loadDateWiseData replaces it.
     */
    private ArrayList<PaymentsOrdersModel> paymentsOrdersModelArrayListPdf = new ArrayList<>();

    private ArrayList<PaymentsOrdersModel> paymentsOrdersModelArrayListSearch = new ArrayList<>();




    /**
     * Rebuilt after every response that has at least one row. It is null until then, so searchfunc
     * wraps its use in a try block.
     */
    NewPaymentDashboardAdapter paymentsOrdersAdapter;
    /**
     * Created by the download actions and dismissed by createPrintJob on each of its paths. It is
     * non-cancelable, so the user waits out the whole export.
     */
    ProgressDialog progressDialog;

    ProgressBar progressBar, pbBottom, progress_bar_top, pbTop;
    RelativeLayout noOrderFoundRv;
    ImageButton cancel , bankInfo;

    /**
     * True while a load started by the outlined buttons or a scroll to the bottom is running;
     * cleared by loadData's callbacks.
     */
    boolean isWait = false;


    /**
     * Set to today's date each time createPdf runs.
     */
    String currentDate = "";

    /**
     * Profile strings. They are seeded from Dashboard preferences in onCreate, and each successful
     * loadData overwrites any of them whose key appears in the response.
     */
    String accounttitle = "";
    String phone = "";
    String businessName = "";
    String address = "";
    Button yesterday, thisWeek, today;

    /**
     * The date range in yyyy-MM-dd form, sent as start_date and end_date. It is public, so other
     * classes can read or set it before a reload.
     */
    public String startDate = "";
    public String endDate = "";
    //ints for pagination
    int currentPage = 1;
    /**
     * The last page reported by loadData's endpoint. The scroll listener asks for currentPage + 1
     * only while currentPage is less than endPage.
     */
    int endPage = 1;
    int totalPage;

    /**
     * When true, loadData leaves the summary cards as they are and only refreshes the list. Chips
     * set it to true, and a completed date range sets it back to false.
     */
    boolean isFilterClicked = false;
    /**
     * Sent as payment_status_filter. Chips set "0" to "3", filter(int,int) sets "1" to "5", and
     * getFilter sets the words "All", "this" or "last".
     */
    String filter = "0";

    /**
     * Summary totals. Each holds the raw text from the response and is then rewritten as "Rs."
     * plus a US-grouped number when it parses. createPdf reads the latest values.
     */
    String totalPendingAmount, deliveryCharges, upfront, reserve, readyForPaymnet,
            totalUnadjusetedRates, totalUnAdjustedReturns, otherCharges;
    String ExtraCharges, TotalCod, counts;
    RelativeLayout rv1 ;
    /**
     * tvReady's original colours, kept so that a non-negative ready amount can undo the red
     * applied to a negative one.
     */
    ColorStateList tvReadyDefaultColors;

    /**
     * The language is applied before super.onResume, so the resumed screen uses the chosen locale.
     */
    @Override
    protected void onResume() {
        loadLanguage();
        super.onResume();
    }

    /**
     * This cancels every queued or running request tagged with this activity, so no callback
     * touches views after destruction.
     */
    @Override
    protected void onDestroy() {
        MyApplication.getRequestQueue(this).cancelAll(this);
        super.onDestroy();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadLanguage runs before setContentView, so the inflated layout picks up localised
        // strings.
        loadLanguage();
        setContentView(R.layout.activity_new_ledger_dashboard);

        recyclerView = findViewById(R.id.rcv);

        bankInfo = findViewById(R.id.bankInfo);

        btnBalanceNew = findViewById(R.id.btnBalanceNew);
        btnReadyNew = findViewById(R.id.btnReadyNew);
        btnPendingNew = findViewById(R.id.btnPendingNew);
        btnReturnNew = findViewById(R.id.btnReturnNew);

        btnBalanceNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isWait guard rejects a second tap while a load is running. loadData's
                // callbacks release it, whether the load succeeds, fails or finds the device
                // offline.
                if (!isWait){
                    isWait = true;

                    // Clicking the chip runs its listener at once, so filter becomes "0" and
                    // loadData(1) starts before this button restyles itself.
                    btnBooked.performClick();
                    btnBalanceNew.setBackground(getResources().getDrawable(R.drawable.orage_outlined));
                    btnReadyNew.setBackground(null);
                    btnPendingNew.setBackground(null);
                    btnReturnNew.setBackground(null);
                }else {
                    Toast.makeText(NewLedgerDashboard.this, "Please wait", Toast.LENGTH_LONG).show();
                }

            }
        });
        btnReadyNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isWait){
                    isWait = true;
                    // It clicks the ready chip, which sets filter "1" and reloads with
                    // isFilterClicked true, so the summary cards keep their values.
                    btnReady.performClick();
                    btnReadyNew.setBackground(getResources().getDrawable(R.drawable.orage_outlined));
                    btnReturnNew.setBackground(null);
                    btnPendingNew.setBackground(null);
                    btnBalanceNew.setBackground(null);
                }else {
                    Toast.makeText(NewLedgerDashboard.this, "Please wait", Toast.LENGTH_LONG).show();
                }

            }
        });
        btnReturnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isWait){
                    isWait = true;
                    // It clicks the returns chip. That chip's listener sends filter "2".
                    btnReturns.performClick();
                    btnReturnNew.setBackground(getResources().getDrawable(R.drawable.orage_outlined));
                    btnReadyNew.setBackground(null);
                    btnPendingNew.setBackground(null);
                    btnBalanceNew.setBackground(null);
                }else {
                    Toast.makeText(NewLedgerDashboard.this, "Please wait", Toast.LENGTH_LONG).show();
                }

            }
        });
        btnPendingNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isWait){
                    isWait = true;
                    btnPendingNew.setBackground(getResources().getDrawable(R.drawable.orage_outlined));
                    btnReadyNew.setBackground(null);
                    btnBalanceNew.setBackground(null);
                    btnReturnNew.setBackground(null);
                    // This button clicks the delivery chip, which sends filter "3". Its own
                    // outline is set before the click rather than after, with the same end result.
                    btnDeliveryCharges.performClick();
                }else {
                    Toast.makeText(NewLedgerDashboard.this, "Please wait", Toast.LENGTH_LONG).show();
                }

            }
        });


        shipmentDownload = findViewById(R.id.shipmentDownload);
        // It delegates to the download button. download is assigned just below, before any click
        // can arrive, so the reference is set by the time this runs.
        shipmentDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                download.performClick();
            }
        });
        download = findViewById(R.id.downlaodPdf);
        btnAll = findViewById(R.id.btnAll);
        btnBooked = findViewById(R.id.btnBooked);
        btnReady = findViewById(R.id.btnReasdy);
        btnDeliveryCharges = findViewById(R.id.btnDelivery);
        btnReturns = findViewById(R.id.btnReeturns);

        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btnAll changes only button looks. It sets no filter and starts no load, so the
                // list keeps what the previous load put there.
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
        btnReady.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting isFilterClicked before loadData makes the response skip the summary
                // cards, so a chip only swaps the list.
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

                // Filter "1" is read when the request is built, so it must be set before
                // loadData(1).
                filter = "1";
                loadData(1);

            }
        });
        btnReturns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        btnBooked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filter "0" matches the default that the first load in onCreate uses.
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
        btnDeliveryCharges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The delivery chip sends filter "3". The outlined pending button relies on this
                // chip.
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
            public void onClick(View v) {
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
                // Filter "2" is the status that the outlined returns button gets through this
                // chip.
                filter = "2";

                loadData(1);
            }
        });


        pbUpfront = findViewById(R.id.pbUpfront);
        pbReserve = findViewById(R.id.pbReserve);
        pbDelivery = findViewById(R.id.pbDelivery);
        pbOther = findViewById(R.id.pbOther);
        pbPending = findViewById(R.id.pbPending);

        more = findViewById(R.id.more);

        tvUpfornt = findViewById(R.id.tvUpFront);
        tvReserve = findViewById(R.id.tvReserve);
        tvDelivery = findViewById(R.id.tvDelivery);
        tvOther = findViewById(R.id.tvOther);


        // The pending-returns card lives in a view whose id differs from the field's name.
        // loadData fills it with the unadjusted-returns total.
        tvPending = findViewById(R.id.pendingReturnsNew);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created per export, and createPrintJob dismisses it through the
                // shared field.
                progressDialog = new ProgressDialog(NewLedgerDashboard.this);
                progressDialog.setCancelable(false);
                progressDialog.setTitle(getString(R.string.please_wait));
                progressDialog.setMessage(getString(R.string.downloadingpdf));
                progressDialog.show();

                // The 2000 ms delay lets the dialog show before createPdf builds the HTML on the
                // main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createPdf();
                    }
                }, 2000);
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewLedgerDashboard.this, SeeBankDetails.class);
                startActivity(intent);
            }
        });

        back = findViewById(R.id.back);

        pbAmount = findViewById(R.id.pbAmount);
        pbRates = findViewById(R.id.pbRates);
        pbReturns = findViewById(R.id.pbReturns);


        tvTotalReturn = findViewById(R.id.tvTotalReturn);
        tvTotalRates = findViewById(R.id.tvTotalRates);
        tvReady = findViewById(R.id.tvReady);
        // The colours are read here, before any load can recolour tvReady, so they are the
        // layout's own.
        tvReadyDefaultColors = tvReady.getTextColors();
        btnCheque = findViewById(R.id.btnCheque);
        pbReady = findViewById(R.id.pbReady);
        tvBooked = findViewById(R.id.tvTotalPending);
        pbTop = findViewById(R.id.pbTop);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bankInfo = findViewById(R.id.bankInfo);
        bankInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup offers bank details, the same PDF export as the download button, and
                // the cheques screen. Any other item returns false and is not handled.
                PopupMenu menu2 = new PopupMenu(NewLedgerDashboard.this , bankInfo);
                menu2.inflate(R.menu.ledgermenu);
                menu2.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()){
                            case R.id.bankDetails:
                                Intent intent = new Intent(NewLedgerDashboard.this, SeeBankDetails.class);
                                startActivity(intent);
                                return true;
                            case R.id.pdf:
                                progressDialog = new ProgressDialog(NewLedgerDashboard.this);
                                progressDialog.setCancelable(false);
                                progressDialog.setTitle(getString(R.string.please_wait));
                                progressDialog.setMessage(getString(R.string.downloadingpdf));
                                progressDialog.show();

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        createPdf();
                                    }
                                }, 2000);
                                return true;
                            case R.id.chk:
                                Intent intent1 = new Intent(NewLedgerDashboard.this, ChequesDashboard.class);
                                startActivity(intent1);
                                return true;
                        }
                        return false;
                    }
                });
                menu2.show();
            }
        });

        // The cheque button opens ChequesDashboard directly, which is the same screen as the
        // popup's cheques item.
        btnCheque.findViewById(R.id.btnCheque);
        btnCheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NewLedgerDashboard.this, ChequesDashboard.class);
                startActivity(intent);
            }
        });

        // These come from Dashboard preferences and act as defaults until loadData finds
        // account_title, business_name or phone in a response.
        accounttitle = Dashboard.getPREF_ACCOUNTTITTLE(this);
        address = Dashboard.getPREF_Address(this);
        if (address.length() > 50) {
            String subText = address.substring(30);
            subText = subText + "...";
            address = subText;
        }
        businessName = Dashboard.getPREF_NAME(this);

        noOrderFoundRv = findViewById(R.id.noOrderFoundRv);
        progressBar = findViewById(R.id.progress_bar);
        pbBottom = findViewById(R.id.pbBottom);
        progress_bar_top = findViewById(R.id.progress_bar_top);
        repoName = findViewById(R.id.repoName);
        repoggave = findViewById(R.id.repoggave);
        txSpinnerText = findViewById(R.id.txSpinnerText);
        repogot = findViewById(R.id.repoggot);
        txDateStart = findViewById(R.id.tvStart);
        txDateEnd = findViewById(R.id.tvEnd);
        lifeTime = findViewById(R.id.lifetime);
        search = findViewById(R.id.search);
        cancel = findViewById(R.id.cancel);

        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        endDate = sdf.format(d.getTime());
        startDate = "2022-01-01";

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher with an empty string, and that path
                // reloads page 1 from the server.
                search.setText(null);
                cancel.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) NewLedgerDashboard.this.getSystemService(INPUT_METHOD_SERVICE);
                View view = NewLedgerDashboard.this.getCurrentFocus();
                // A throwaway View is used when nothing has focus, so getWindowToken is never
                // called on null.
                if (view == null) {
                    view = new View(NewLedgerDashboard.this);
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int i, int i1, int i2) {
                // Any fling is stopped before the adapter's contents change, and an exception from
                // stopScroll is ignored.
                try {
                    recyclerView.stopScroll();
                } catch (Exception e) {
                }
                final String search = s.toString();
                // Non-empty text filters the current adapter locally. Empty text calls searchfunc
                // with "", which starts loadData(1) again. Erasing the last character therefore
                // costs a network round trip.
                if (search != null && search.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                    searchfunc(search);
                } else {
                    searchfunc("");
                    cancel.setVisibility(View.GONE);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        spRv = findViewById(R.id.spRv);

        thisMonth = findViewById(R.id.thisMonth);
        lastMonth = findViewById(R.id.lastMonth);

        pb = findViewById(R.id.pb);
        tvNet = findViewById(R.id.tvBalance);

        tp = findViewById(R.id.tp);
        LinearLayout linearStart = findViewById(R.id.linearStart);
        LinearLayout linearEnd = findViewById(R.id.linearEnd);

        spRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bottom sheet receives this activity and the current filter string, and it
                // can call back into the public methods below.
                FiltersBottomSheet bottomSheetDialog = new FiltersBottomSheet(NewLedgerDashboard.this, filter, 0, 1);

                bottomSheetDialog.show(getSupportFragmentManager(), "FiltersBottomSheet");
            }
        });


        Calendar c = Calendar.getInstance();
        // Adding zero months leaves the calendar on today. Setting DATE to 1 moves it to the first
        // of this month.
        c.add(Calendar.MONTH, 0);
        c.set(Calendar.DATE, 1);

        // Locale.US keeps the digits ASCII whatever the device language is, so the server gets
        // plain yyyy-MM-dd.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);


        thisMonthFirstDate = sdf2.format(c.getTime());

        // getActualMaximum gives the real length of the month. A 30-day month yields day 01 and
        // day 30, and a 28-day month yields day 01 and day 28.
        c.set(Calendar.DATE, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        thisMonthLastDate = sdf2.format(c.getTime());

        final Calendar calender = Calendar.getInstance();

        // Going back a month from day 31 clamps to the previous month's last day. Setting DATE to
        // 1 right after makes that clamp harmless, and the first day comes out right.
        calender.add(Calendar.MONTH, -1);
        calender.set(Calendar.DATE, 1);


        lastMonthFirstDate = sdf2.format(calender.getTime());

        // As with this month, the maximum is taken from the calendar already moved back, so last
        // month's length is used.
        calender.set(Calendar.DATE, calender.getActualMaximum(Calendar.DAY_OF_MONTH));

        lastMonthLastDate = sdf2.format(calender.getTime());
        // Each month button loads its month's orders of the chosen status through the date endpoint.
        thisMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The month range replaces any picked dates, and both labels go back to their
                // placeholders so they do not show stale picks.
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


        ////////////////////////////end date//////////////////

        linearEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The end picker is opened with the current endDate as its initial date and
                // startDate as its lower bound.
                chooseEndDate();
            }
        });
        linearStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The start picker opens on the current start date unless that is the default
                // start, in which case it opens on today.
                chooseDateStart();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // This manager is replaced by a new one each time a load rebuilds the adapter.
        recyclerView.setLayoutManager(layoutManager);
        // This unpadded default is one of the three spellings that chooseDateStart treats as no
        // chosen start date.
        startDate = "2022-1-1";
        Date c11 = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // endDate defaults to today in yyyy-MM-dd with US digits.
        endDate = df.format(c11);

        // The first load runs with filter "0" and isFilterClicked false, so it fills both the
        // summary cards and the list.
        loadData(1);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false once the list is at its bottom, and dy != 0
                // skips callbacks from layout passes. The bottom spinner appears, and the next
                // page is requested, only while currentPage < endPage.
                if (!recyclerView.canScrollVertically(1)) {
                    if (dy != 0) {
                        if (currentPage < endPage && !isWait) {
                            // isWait is set before the 500 ms delay, so further scroll events
                            // during the delay do not queue more page loads. loadData's callbacks
                            // clear it.
                            isWait = true;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pbBottom.setVisibility(View.VISIBLE);
                                    // currentPage + 1 is read when the delayed task runs, after
                                    // any load that finished in between has updated currentPage.
                                    loadData(currentPage + 1);
                                }
                            }, 500);
                        }
                    }
                }
            }
        });


    }

    private void createPdf() {
        // If endDate is null it falls back to today, so the report header still gets an end date.
        if (endDate == null) {
            Date d1 = new Date();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            endDate = sdf1.format(d1.getTime());
        }

        Date d1 = new Date();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        currentDate = sdf1.format(d1.getTime());
        // The header dates are reformatted to dd MMM yyyy. If a parse fails, from stays empty and
        // end becomes a single space, and the export goes on.
        String from = "";
        String end = "";
        try {
            from = dateFormat_month_eng("yyyy-MM-dd", "dd MMM yyyy", startDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            end = dateFormat_month_eng("yyyy-MM-dd", "dd MMM yyyy", endDate);
        } catch (Exception e) {
            end = " ";
            e.printStackTrace();
        }

        // The header prints the business name from preferences and the stored phone number, not
        // the values loadData may have read from the response.
        String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(this);
        // The summary boxes concatenate the last totals loadData produced. If no load has set
        // them, Java string concatenation prints the text null in their place.
        String string = "<!doctype html>\n" +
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
                "            <img src=\"https://static.app.example/MicrosoftTeams-image+(22).png\">\n" +
                "        </div>\n" +
                "        <div class=\"div-right\" style=\"margin-top: 20px;\">\n" +
                "            <p style=\"margin: 0px; font-weight: bold;text-align: right\">" + "" +
                Dashboard.getPREF_NAME(this) + "</p>\n" +
                "            <p style=\"margin: 0px;text-align: right\">" + phoneNumber + "</p>\n" +
                "        </div>\n" +
                "    </div>\n" +
                "\n" +
                "    <h2 style=\"padding-right: 10px; color: rgba(0,0,0,.1);text-align: center;margin-bottom: 0px;padding-bottom: 0px\">PENDING PAYMENTS</h2>\n" +
                "    <div class=\"\" style=\"text-align: center; margin-bottom: 20px\">\n" +
                "        <span>From:</span>\n" +
                "        <span style=\"margin-left: 20px\">" + from + "</span>\n" +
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
                "                    <p style=\"margin: 0px; font-size: 10px\">Ready for payment</p>\n" +
                "                </div>\n" +
                "            </td>\n" +
                "            <td width=\"20%\">\n" +
                "                <div class=\"manage_box\" style=\"margin-right: 10px\">\n" +
                "                    <p style=\"margin: 0px; font-weight: bold; font-size: 14px;color: #E74425\"><span>" + totalUnadjusetedRates + "</span></p>\n" +
                "                    <p style=\"margin: 0px; font-size: 10px\">Pending Charges</p>\n" +
                "                </div>\n" +
                "            </td>\n" +
                "            <td width=\"20%\">\n" +
                "                <div class=\"manage_box\" style=\"margin-right: 10px\">\n" +
                "                    <p style=\"margin: 0px; font-weight: bold; font-size: 14px;color: #E74425\"><span>" + totalUnAdjustedReturns + "</span></p>\n" +
                "                    <p style=\"margin: 0px; font-size: 10px\">Returns</p>\n" +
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
                "            <th>Amount</th>\n" +
                "            <th>%</th>\n" +
                "            <th>Upfront</th>\n" +
                "            <th>Reserve</th>\n" +
                "            <th>Return</th>\n" +
                "            <th>DC</th>\n" +
                "            <th>OC</th>\n" +
                "            <th>PC</th>\n" +
                "        </tr>\n" +
                "        </thead>\n" +
                "        <tbody id=\"render_data\">\n";

        // Rows are numbered from 1 in the order they sit in the PDF list, which is the order the
        // server returned them across the pages loaded.
        int counter = 1;
        for (PaymentsOrdersModel model:paymentsOrdersModelArrayListPdf){

            String extRef = model.getExternalref();
            // An empty or null external reference prints as N/A. loadDateWiseData rows never set
            // one, so they always show N/A.
            if (extRef == null || extRef.length() == 0){
                extRef = "N/A";
            }
            // Each money column is parsed as a double and printed with US grouping and at most
            // three decimals. For example, 1234.5678 becomes 1,234.568 and 500 stays 500. The "0"
            // defaults set while parsing keep missing fields parseable here.
            string +=
                    "            <tr class=\"table_data border-bottom cursor-auto\">\n" +
                    "                <td width=\"3%\">" + counter + "</td>\n" +
                    "                <td width=\"7%\">" + model.getTransaction_time() + "</td>\n" +
                    "                <td width=\"7%\">" + model.getOrder_id() + "</td>\n" +
                    "                <td width=\"12%\">" + model.getTrackingNum() + "</td>\n" +
                    "\n" +
                    "                <td width=\"8%\">" + extRef + "</td>\n" +
                    "                <td width=\"8%\">" + model.getStatus() + "</td>\n" +
                    "                <td width=\"7%\">" + model.getWeight() + "</td>\n" +
                    "                <td width=\"7%\">" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(model.getAmount())) + "</td>\n" +
                    "                <td width=\"6%\">" + model.getUpFrontPercentage() + "</td>\n" +
                    "                <td width=\"7%\">" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(model.getUpFront())) + "</td>\n" +
                    "                <td width=\"7%\">" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(model.getReserve())) + "</td>\n" +
                    "                <td width=\"5%\">" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(model.getReturn_adjusted())) + "</td>\n" +
                    "                <td width=\"7%\">" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(model.getDeliveryCharges())) + "</td>\n" +
                    "                <td width=\"7%\">" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(model.getOtherCharges())) + "</td>\n" +
                    "                <td width=\"7%\">" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(model.getPending_charges())) + "</td>\n" +
                    "            </tr>\n";
            counter++;
        }

        // The footer stamps the local time of printing, with seconds, in US digits.
        string += "        </tbody>\n" +
                "    </table>\n" +
                "    <p style=\"font-size: 10px !important\">Printed on:" +
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                + "</p>\n" +
                "</main>\n" +
                "</body>\n" +
                "</html>\n";


        // The WebView lives only to render this HTML. Printing can start only after
        // onPageFinished, because the print adapter needs the finished page.
        final WebView mWebView = new WebView(getApplicationContext());
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                createPrintJob(view);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps any navigation inside this WebView instead of handing it
                // to another app.
                return false;
            }
        });
        // The asset base URL lets relative references resolve against the app's assets. The logo
        // uses an absolute URL and is fetched over the network.
        mWebView.loadDataWithBaseURL("file:///android_asset/", string, "text/HTML", "UTF-8", null);


    }

    /**
     * Builds the print settings, makes sure the output folder exists, prints the page into it, then
     * opens the preview after a delay. The progress dialog is dismissed on every path, including failure.
     */
    private void createPrintJob(WebView mWebView) {
        try {
            // The print settings are A4, 600 dpi in both directions and no margins, and the job
            // name is the app name followed by Document.
            String jobName = getString(R.string.app_name) + " Document";
            PrintAttributes attributes = new PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(new PrintAttributes.Resolution("application/pdf", "application/pdf", 600, 600))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
            // The folder is the app-specific Documents directory on external storage. mkdirs
            // failing is only logged, and printing is still attempted.
            final File docsFolder = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");
            if (!docsFolder.exists()) {
                boolean created = docsFolder.mkdirs();
                if (created) {
                    Log.i("TAG", "Created a new directory for PDF");
                } else {
                    Log.i("TAG", "Directory not created.");
                }
            }
            pdfPrint pdfPrint = new pdfPrint(attributes, this);
            PrintDocumentAdapter printAdapter = mWebView.createPrintDocumentAdapter(jobName);
            // A millisecond timestamp in the name gives each export its own file. The delayed
            // preview rebuilds the same path from docsFolder and fileName.
            final String fileName = "ledger_report" + String.valueOf(System.currentTimeMillis()) + ".pdf";
            pdfPrint.printNew(printAdapter, docsFolder, fileName, getCacheDir().getPath());
            // The 3000 ms wait gives pdfPrint time to write the file before previewPdf opens it.
            // The dialog is dismissed on both the success path and the failure path.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        File fileAfter = new File(docsFolder.getAbsolutePath(), fileName);
                        previewPdf(getApplicationContext(), fileAfter);
                        progressDialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                }
            }, 3000);
        } catch (Exception e) {
            // A failure while setting up the job dismisses the dialog and shows a toast, so the
            // screen is not left blocked.
            progressDialog.dismiss();
            Toast.makeText(this, "Failed, please try again", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Fetches page pagitaion of the ledger for the stored phone, date range and filter. It
     * refreshes the summary cards unless a chip started the load, then rebuilds both the list rows
     * and the PDF rows (a later page adds its rows to them). Only this method's callbacks release
     * isWait.
     */
    public void loadData(final int pagitaion) {

        // The top spinner shows for every page, including scrolled pages, alongside the bottom
        // spinner that the scroll listener turns on.
        pbTop.setVisibility(View.VISIBLE);

        // Page 1 gives the grid list a new object and empties the PDF list in place, so the PDF
        // export sees only the rows of the latest load; a later page (scrolled to) adds to both.
        if (pagitaion == 1) {
            paymentsOrdersModelArrayList = new ArrayList<>();
            paymentsOrdersModelArrayListPdf.clear();
            recyclerView.setVisibility(View.GONE);
        }


        // When offline, both spinners are hidden and isWait is released, so a later tap or scroll
        // can try again.
        if (isOnline()) {

            final String phoneNo = NewOTPActivity.getPREF_PhoneNumber(NewLedgerDashboard.this);
            noOrderFoundRv.setVisibility(View.GONE);

            StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(threadPolicy);

            // It posts form fields rather than JSON. The response is read as plain text and parsed
            // below.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://api.app.example/api/orders/single_merchant_all_ledgers", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // Any response whose text contains 200 anywhere is parsed as a success. Other
                    // text is shown to the user as a toast.
                    if (response.contains("200")) {

                        try {

                            pbTop.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            JSONObject jsonObject = new JSONObject(response);
                            // The totals use get, so a response missing any of these keys throws
                            // into the JSONException catch below and no rows from it are added.
                            totalPendingAmount = String.valueOf(jsonObject.get("pending_orders_payment"));
                            deliveryCharges = String.valueOf(jsonObject.get("total_delivery_charges"));

                            upfront = String.valueOf(jsonObject.get("total_upfront"));
                            reserve = String.valueOf(jsonObject.get("total_reserve"));

                            readyForPaymnet = String.valueOf(jsonObject.get("ready_for_payment_orders"));
                            totalUnadjusetedRates = String.valueOf(jsonObject.get("unadjusted_delivery_charges"));
                            totalUnAdjustedReturns = String.valueOf(jsonObject.get("unadjusted_return_orders_payment"));
                            otherCharges = String.valueOf(jsonObject.get("total_other_charges"));

                            if (jsonObject.has("account_title")) {
                                accounttitle = jsonObject.getString("account_title");
                            }
                            if (jsonObject.has("business_name")) {
                                businessName = jsonObject.getString("business_name");
                            }
                            if (jsonObject.has("phone")) {
                                phone = jsonObject.getString("phone");
                            }
                            Double doubleValue ;
                            try {
                                // Each total is formatted when it parses, so 1234567.5 becomes
                                // Rs.1,234,567.5. Text that does not parse keeps its raw form
                                // without the Rs. prefix.
                                doubleValue = Double.valueOf(totalPendingAmount);
                                totalPendingAmount =  "Rs."+NumberFormat.getNumberInstance(Locale.US).format(doubleValue);
                            }catch (NumberFormatException exception){
                                exception.printStackTrace();
                            }
                            try {
                                doubleValue = Double.valueOf(upfront);
                                upfront =  "Rs."+NumberFormat.getNumberInstance(Locale.US).format(doubleValue);
                            }catch (NumberFormatException exception){
                                exception.printStackTrace();
                            }
                            try {
                                doubleValue = Double.valueOf(totalUnAdjustedReturns);
                                totalUnAdjustedReturns =  "Rs."+NumberFormat.getNumberInstance(Locale.US).format(doubleValue);
                            }catch (NumberFormatException exception){
                                exception.printStackTrace();
                            }
                            try {
                                doubleValue = Double.valueOf(reserve);
                                reserve =  "Rs."+NumberFormat.getNumberInstance(Locale.US).format(doubleValue);
                            }catch (NumberFormatException exception){
                                exception.printStackTrace();
                            }
                            try {
                                doubleValue = Double.valueOf(deliveryCharges);
                                deliveryCharges =  "Rs."+NumberFormat.getNumberInstance(Locale.US).format(doubleValue);
                            }catch (NumberFormatException exception){
                                exception.printStackTrace();
                            }
                            try {
                                doubleValue = Double.valueOf(otherCharges);
                                otherCharges =  "Rs."+NumberFormat.getNumberInstance(Locale.US).format(doubleValue);
                            }catch (NumberFormatException exception){
                                exception.printStackTrace();
                            }

                            try {
                                doubleValue = Double.valueOf(readyForPaymnet);
                                readyForPaymnet =  "Rs."+NumberFormat.getNumberInstance(Locale.US).format(doubleValue);
                                // A negative ready amount turns the card red. Anything else
                                // restores the saved default colours, so the red does not stick
                                // after a later positive value.
                                if (doubleValue < 0){
                                    tvReady.setTextColor(Color.parseColor("#b30000"));
                                } else {
                                    tvReady.setTextColor(tvReadyDefaultColors);
                                }
                            }catch (NumberFormatException exception){
                                exception.printStackTrace();
                            }
                            if (totalPendingAmount.equals("0")){
                                totalPendingAmount = "Rs.0";
                            }

                            // Chip loads skip this block, so the cards and their spinners keep
                            // whatever the last non-chip load set.
                            if (!isFilterClicked){
                                tvPending.setText(totalUnAdjustedReturns);
                                tvReady.setText(readyForPaymnet);
                                tvUpfornt.setText(upfront);
                                tvReserve.setText(reserve);
                                tvDelivery.setText(deliveryCharges);
                                tvOther.setText(otherCharges);

                                tvTotalReturn.setText(totalUnAdjustedReturns);
                                if (totalPendingAmount.equals("0")){
                                    totalPendingAmount = "Rs.0";
                                }
                                tvBooked.setText(totalPendingAmount);

                                // The unadjusted-rates total is never run through the number
                                // formatter. Only an exact 0 is shown as Rs.0, and any other value
                                // appears as the server sent it.
                                if (totalUnadjusetedRates.equals("0")){
                                    totalUnadjusetedRates = "Rs.0";
                                }
                                tvTotalRates.setText(totalUnadjusetedRates);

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


                            JSONObject transactions = null;
                            try {
                                // A response with no data object leaves the rows unchanged. Only
                                // the flags and spinners reset.
                                transactions = jsonObject.getJSONObject("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            if (transactions != null) {

                                currentPage = (int) transactions.get("current_page");
                                // last_page feeds the scroll listener's check. With current_page 2
                                // and last_page 5, scrolling to the bottom asks for page 3.
                                endPage = (int) transactions.get("last_page");

                                int i = 0;
                                JSONArray jsonArray = transactions.getJSONArray("data");

                                // An empty data array on any page hides the list and shows the
                                // no-order view instead.
                                if (jsonArray.length() > 0) {

                                    for (i = 0; i < jsonArray.length(); i++) {

                                        JSONObject dataJsonObject = jsonArray.getJSONObject(i);
                                        PaymentsOrdersModel paymentsOrdersModel = new PaymentsOrdersModel();


                                        try {
                                            // price may come as a JSON string or a number. The
                                            // string cast is tried first, and a ClassCastException
                                            // falls back to the number's text.
                                            String amount = (String) dataJsonObject.get("price");
                                            paymentsOrdersModel.setAmount(String.valueOf(amount));
                                        } catch (JSONException | ClassCastException e) {
                                            // price may come as a number instead of a string
                                            try {
                                                Object amount = dataJsonObject.get("price");
                                                paymentsOrdersModel.setAmount(String.valueOf(amount));
                                            } catch (JSONException e1) {
                                                paymentsOrdersModel.setAmount("0");
                                                e1.printStackTrace();
                                            }
                                            e.printStackTrace();
                                        }

                                        // order_no, order_date, weight, courier_status and
                                        // total_net are required. A row without one of them throws
                                        // into the outer catch and ends parsing of that page.
                                        paymentsOrdersModel.setOrder_id((String) dataJsonObject.get("order_no"));

                                        paymentsOrdersModel.setTransaction_time((String) dataJsonObject.get("order_date"));

                                        paymentsOrdersModel.setWeight(dataJsonObject.getString("weight"));
                                        paymentsOrdersModel.setStatus(dataJsonObject.getString("courier_status"));
                                        paymentsOrdersModel.setTotal_net(dataJsonObject.getString("total_net"));
                                        try {
                                            // Each optional money field defaults to "0" when
                                            // absent, so createPdf can still parse it as a number.
                                            // The tracking number uses the same "0" default.
                                            paymentsOrdersModel.setUpFrontPercentage(dataJsonObject.getString("up_front_percentage"));
                                        } catch (JSONException e) {
                                            paymentsOrdersModel.setUpFrontPercentage("0");
                                            e.printStackTrace();
                                        }
                                        try {
                                            paymentsOrdersModel.setUpFront(dataJsonObject.getString("upfront_payment"));
                                        } catch (JSONException e) {
                                            paymentsOrdersModel.setUpFront("0");
                                            e.printStackTrace();
                                        }
                                        try {
                                            paymentsOrdersModel.setReserve(dataJsonObject.getString("reserve_payment"));
                                        } catch (JSONException e) {
                                            paymentsOrdersModel.setReserve("0");
                                            e.printStackTrace();
                                        }
                                        try {
                                            paymentsOrdersModel.setReturn_adjusted(dataJsonObject.getString("return_adjusted"));
                                        } catch (JSONException e) {
                                            paymentsOrdersModel.setReturn_adjusted("0");
                                            e.printStackTrace();
                                        }
                                        try {
                                            paymentsOrdersModel.setTrackingNum(dataJsonObject.getString("tracking_no"));
                                        } catch (JSONException e) {
                                            paymentsOrdersModel.setTrackingNum("0");
                                            e.printStackTrace();
                                        }
                                        try {
                                            paymentsOrdersModel.setPending_charges(dataJsonObject.getString("pending_charges"));
                                        } catch (JSONException e) {
                                            paymentsOrdersModel.setPending_charges("0");
                                            e.printStackTrace();
                                        }
                                        try {
                                            paymentsOrdersModel.setOtherCharges(dataJsonObject.getString("other_charges"));
                                        } catch (JSONException e) {
                                            paymentsOrdersModel.setOtherCharges("0");
                                            e.printStackTrace();
                                        }
                                        try {
                                            paymentsOrdersModel.setDeliveryCharges(dataJsonObject.getString("delivery_charges"));
                                        } catch (JSONException e) {
                                            paymentsOrdersModel.setDeliveryCharges("0");
                                            e.printStackTrace();
                                        }
                                        try {
                                            paymentsOrdersModel.setExternalref(dataJsonObject.getString("external_reference_no"));
                                        } catch (JSONException e) {
                                            // A missing external reference becomes N/A, which
                                            // matches how createPdf treats an empty one.
                                            paymentsOrdersModel.setExternalref("N/A");
                                            e.printStackTrace();
                                        }
                                         String paymentMode = "N/A";
                                        try {
                                            // payment_mode and gateway_id are checked with has, so
                                            // an absent key falls back to N/A or "0" without
                                            // reaching the catch.
                                            if (dataJsonObject.has("payment_mode")){
                                                paymentMode = dataJsonObject.getString("payment_mode");
                                            }else {
                                                paymentMode = "N/A";
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                         String gatewayId = "0";
                                        try {
                                            if (dataJsonObject.has("gateway_id")){
                                                gatewayId = dataJsonObject.getString("gateway_id");
                                            }else {
                                                gatewayId = "0";
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        paymentsOrdersModel.setGateway(gatewayId);

                                        paymentsOrdersModel.setMode(paymentMode);
                                        // The same model object goes into both lists, so a row
                                        // edited through one list changes the other as well.
                                        paymentsOrdersModelArrayList.add(paymentsOrdersModel);
                                        paymentsOrdersModelArrayListPdf.add(paymentsOrdersModel);

                                        // The adapter is built once per response, after the last
                                        // row is appended. It receives the whole grid list, which
                                        // includes the rows of earlier pages after a scrolled
                                        // load.
                                        if (i == jsonArray.length() - 1) {
                                            isWait = false;
                                            paymentsOrdersAdapter = new NewPaymentDashboardAdapter(NewLedgerDashboard.this, paymentsOrdersModelArrayList, 0, new cat_select_interface() {
                                                @Override
                                                public void selected(String cat_id) {
                                                    // Tapping a row opens OrderDetail with the id the
                                                    // adapter passes back and with showPayment set to
                                                    // true.
                                                    Intent intent = new Intent(NewLedgerDashboard.this, OrderDetail.class);
                                                    intent.putExtra("id", cat_id);
                                                    intent.putExtra("showPayment", "true");
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void adImage(String url) {

                                                }
                                            });
                                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewLedgerDashboard.this, RecyclerView.VERTICAL, false);
                                            recyclerView.setLayoutManager(linearLayoutManager);
                                            recyclerView.setAdapter(paymentsOrdersAdapter);
                                            pbTop.setVisibility(View.GONE);
                                            pbBottom.setVisibility(View.GONE);
                                            noOrderFoundRv.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    isWait = false;
                                    pbTop.setVisibility(View.GONE);
                                    pbBottom.setVisibility(View.GONE);
                                    noOrderFoundRv.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }

                            }
                            // isWait is released here as well, so a response with no data object
                            // still unblocks the buttons and scrolling.
                            isWait = false;

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse failure only the bottom spinner and isWait are reset, and
                            // whatever rows were appended before the failure stay in the lists.
                            pbBottom.setVisibility(View.GONE);
                            isWait = false;
                        }

                    } else {
                        pbTop.setVisibility(View.GONE);
                        pbBottom.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        noOrderFoundRv.setVisibility(View.VISIBLE);
                        isWait = false;
                        // A non-success response shows its raw text in the toast and switches to
                        // the no-order view.
                        Toast.makeText(NewLedgerDashboard.this, "" + response, Toast.LENGTH_LONG).show();
                    }


                }
            }, new Response.ErrorListener() {


                @Override
                public void onErrorResponse(VolleyError error) {

                    try {
                        isWait = false;
                        pbTop.setVisibility(View.GONE);
                        pbBottom.setVisibility(View.GONE);
                        // On a network error the list is shown again, so the rows from the
                        // previous load stay visible under the toast.
                        recyclerView.setVisibility(View.VISIBLE);
                        Toast.makeText(NewLedgerDashboard.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    catch (Exception e) {
                        e.printStackTrace();
                        isWait = false;
                    }


                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("phone", phoneNo);
                    params.put("page", String.valueOf(pagitaion));

                    // A null start date is sent as the unpadded default, which happens when
                    // chooseDateStart cleared it and no date was then picked.
                    if (startDate == null){
                        startDate = "2022-1-1";
                    }
                    params.put("start_date", startDate);
                    params.put("end_date", endDate);
                    params.put("payment_status_filter", filter);
                    // source is sent only by this endpoint. loadDateWiseData does not include it.
                    params.put("source", "Android");
                    return params;
                }


            };

            // Every load goes on the app's shared request queue.
            RequestQueue requestQueue = MyApplication.getRequestQueue(this);
            // The timeout is 150000 ms with zero retries and no caching, so a slow reply is waited
            // for once and never resent.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            // This tag is what onDestroy's cancelAll matches on.
            stringRequest.setTag(NewLedgerDashboard.this);
            requestQueue.add(stringRequest);

        } else {
            pbTop.setVisibility(View.GONE);
            pbBottom.setVisibility(View.GONE);
            isWait = false;
            Toast.makeText(this, "Please Connect to Internet", Toast.LENGTH_LONG).show();

        }
    }


    private void chooseDateStart() {

        final Calendar c = Calendar.getInstance();


        // Three spellings of the default start date count as no chosen date, so the picker opens
        // on today. For example, "2022-1-1" is set to null, and the calendar keeps the current
        // date.
        if (startDate != null && startDate.equals("2022-01-01")) {
            startDate = null;
        }
        if (startDate != null && startDate.equals("2022-01-1")) {
            startDate = null;
        }
        if (startDate != null && startDate.equals("2022-1-1")) {
            startDate = null;
        }

        // Any other start date is parsed as yyyy-MM-dd and becomes the picker's initial date. If
        // parsing fails, the picker falls back to today.
        if (startDate != null && !startDate.isEmpty()) {

            Date newDate = null;
            String date_ = startDate;
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                newDate = spf.parse(date_);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (newDate != null) {
                c.setTime(newDate);
            }
        }
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog dialog = new DatePickerDialog(NewLedgerDashboard.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // DatePicker months start at 0, hence the +1. Day 5 of month index 2 gives
                        // d1 "05" and m1 "03", so startDate becomes the year followed by -03-05.
                        if (dayOfMonth < 10) {
                            d1 = String.valueOf(dayOfMonth);
                            d1 = "0" + d1;
                        } else {
                            d1 = String.valueOf(dayOfMonth);
                        }
                        monthOfYear = monthOfYear + 1;
                        if (monthOfYear < 10) {
                            m1 = String.valueOf(monthOfYear);
                            m1 = "0" + m1;
                        } else {
                            m1 = String.valueOf(monthOfYear);
                        }
                        startDate = year + "-" + m1 + "-" + d1;

                        // The label uses the short form dd MMM yy, while startDate keeps the full
                        // yyyy-MM-dd form for the request.
                        txDateStart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                        isStartAdded = true;
                        if (startDate != null && startDate.length() > 0) {
                            if (endDate != null && endDate.length() > 0) {

                                // A reload happens only once an end date has also been picked
                                // here. It sets isFilterClicked to false, so the summary cards
                                // refresh for the new range.
                                if (isEndAdded) {
                                    isFilterClicked = false;
                                    loadData(1);
                                }
                            }
                        }

                    }
                }, mYear, mMonth, mDay);


        // The picker cannot go past the current end date, or past today when there is no end date
        // or it fails to parse.
        if (endDate != null && !endDate.isEmpty()) {
            Date newDate1 = null;
            String maxDate = endDate;
            SimpleDateFormat spf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                newDate1 = spf1.parse(maxDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (newDate1 != null) {
                dialog.getDatePicker().setMaxDate(newDate1.getTime());
            } else {
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
        } else {
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        }
        dialog.getDatePicker().setMinDate(1167591600000L);
        dialog.setMessage(getString(R.string.start));
        // Making the dialog non-cancelable means it closes only through its own buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void chooseEndDate() {
        final Calendar c = Calendar.getInstance();

        // The picker opens on the current endDate when it parses, or otherwise on today.
        if (endDate != null && !endDate.isEmpty()) {

            Date newDate = null;
            String date_ = endDate;
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                newDate = spf.parse(date_);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (newDate != null) {
                c.setTime(newDate);
            }
        }
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog dialog = new DatePickerDialog(NewLedgerDashboard.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        if (dayOfMonth < 10) {
                            d1 = String.valueOf(dayOfMonth);
                            d1 = "0" + d1;
                        } else {
                            d1 = String.valueOf(dayOfMonth);
                        }
                        monthOfYear = monthOfYear + 1;
                        if (monthOfYear < 10) {
                            m1 = String.valueOf(monthOfYear);
                            m1 = "0" + m1;
                        } else {
                            m1 = String.valueOf(monthOfYear);
                        }
                        // endDate is built the same way as startDate in the start picker: a
                        // zero-padded yyyy-MM-dd from the 0-based month.
                        endDate = year + "-" + m1 + "-" + d1;
                        txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                        isEndAdded = true;
                        // If chooseDateStart left startDate null, the length checks fail and
                        // nothing loads until a start date is picked.
                        if (startDate != null && startDate.length() > 0) {
                            if (endDate != null && endDate.length() > 0) {
                                if (isStartAdded) {
                                    isFilterClicked = false;
                                    loadData(1);
                                }
                            }
                        }

                    }
                }, mYear, mMonth, mDay);

        // The chosen start date becomes the earliest selectable end date. A start date that does
        // not parse leaves no lower bound.
        if (startDate != null && !startDate.isEmpty()) {
            Date newDate1 = null;
            String minDate = startDate;
            SimpleDateFormat spf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                newDate1 = spf1.parse(minDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (newDate1 != null) {
                dialog.getDatePicker().setMinDate(newDate1.getTime());
            }
        }
        // An end date can never be later than the moment the picker opens.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        dialog.setMessage(getString(R.string.end));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Loads a date range from a separate endpoint without a page number. Both row lists become new
     * objects, so the PDF export covers only these rows. The summary totals and isWait are left
     * untouched.
     */
    public void loadDateWiseData(boolean isFromFilter) {
        paymentsOrdersModelArrayList = new ArrayList<>();
        paymentsOrdersModelArrayListPdf = new ArrayList<>();
        if (isOnline()) {

            pbTop.setVisibility(View.VISIBLE);

            paymentsOrdersModelArrayList = new ArrayList<>();
            paymentsOrdersModelArrayListPdf = new ArrayList<>();

            // The list stays hidden until rows arrive. An empty or failed response leaves it
            // hidden and shows the no-order view.
            recyclerView.setVisibility(View.GONE);


            final String phoneNo = NewOTPActivity.getPREF_PhoneNumber(NewLedgerDashboard.this);
            noOrderFoundRv.setVisibility(View.GONE);

            StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(threadPolicy);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://api.app.example/api/orders/single_merchant_date_filter_ledger", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // This uses the same success test as loadData: the response text has to
                    // contain 200.
                    if (response.contains("200")) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only these three spinners are cleared here. The other card spinners
                            // depend on loadData.
                            pbAmount.setVisibility(View.GONE);
                            pbRates.setVisibility(View.GONE);
                            pbReturns.setVisibility(View.GONE);

                            JSONObject transactions = null;
                            try {
                                transactions = jsonObject.getJSONObject("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (transactions != null) {
                                currentPage = (int) transactions.get("current_page");
                                // This endpoint is asked for no page, so its last page is this
                                // one: scrolling must not load a later page through loadData's endpoint.
                                endPage = currentPage;
                                int i = 0;
                                JSONArray jsonArray = transactions.getJSONArray("data");

                                if (jsonArray.length() > 0) {

                                    for (i = 0; i < jsonArray.length(); i++) {

                                        JSONObject dataJsonObject = jsonArray.getJSONObject(i);
                                        PaymentsOrdersModel paymentsOrdersModel = new PaymentsOrdersModel();

                                        // amount may be a JSON integer, a decimal or a string,
                                        // and order_id, created_at and is_settled are required.
                                        // reverse_transaction_id defaults to "0", and
                                        // settled_color is set only when present.
                                        String amount = String.valueOf(dataJsonObject.get("amount"));
                                        paymentsOrdersModel.setAmount(String.valueOf(amount));
                                        paymentsOrdersModel.setTotal_net(amount);
                                        paymentsOrdersModel.setGateway("0");
                                        // The PDF reads these as numbers: "0" when the row has none, as loadData does.
                                        paymentsOrdersModel.setUpFront(dataJsonObject.optString("upfront_payment", "0"));
                                        paymentsOrdersModel.setReserve(dataJsonObject.optString("reserve_payment", "0"));
                                        paymentsOrdersModel.setReturn_adjusted(dataJsonObject.optString("return_adjusted", "0"));
                                        paymentsOrdersModel.setDeliveryCharges(dataJsonObject.optString("delivery_charges", "0"));
                                        paymentsOrdersModel.setOtherCharges(dataJsonObject.optString("other_charges", "0"));
                                        paymentsOrdersModel.setPending_charges(dataJsonObject.optString("pending_charges", "0"));
                                        paymentsOrdersModel.setOrder_id((String) dataJsonObject.get("order_id"));
                                        paymentsOrdersModel.setTransaction_time((String) dataJsonObject.get("created_at"));

                                        paymentsOrdersModel.setIsSetteled(dataJsonObject.getString("is_settled"));


                                        // A missing reverse transaction id is stored as "0".
                                        if (dataJsonObject.has("reverse_transaction_id")) {
                                            paymentsOrdersModel.setReverseTransactionId(dataJsonObject.getString("reverse_transaction_id"));
                                        } else {
                                            paymentsOrdersModel.setReverseTransactionId("0");
                                        }
                                        if (dataJsonObject.has("settled_color")) {
                                            paymentsOrdersModel.setColor(dataJsonObject.getString("settled_color"));
                                        }
                                        paymentsOrdersModelArrayList.add(paymentsOrdersModel);
                                        paymentsOrdersModelArrayListPdf.add(paymentsOrdersModel);

                                        if (i == jsonArray.length() - 1) {
                                            paymentsOrdersAdapter = new NewPaymentDashboardAdapter(NewLedgerDashboard.this, paymentsOrdersModelArrayList, 0, new cat_select_interface() {
                                                @Override
                                                public void selected(String cat_id) {
                                                    Intent intent = new Intent(NewLedgerDashboard.this, OrderDetail.class);
                                                    intent.putExtra("id", cat_id);
                                                    intent.putExtra("showPayment", "true");
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void adImage(String url) {

                                                }
                                            });
                                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewLedgerDashboard.this, RecyclerView.VERTICAL, false);
                                            recyclerView.setLayoutManager(linearLayoutManager);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            recyclerView.setAdapter(paymentsOrdersAdapter);
                                            pbTop.setVisibility(View.GONE);
                                            pbBottom.setVisibility(View.GONE);
                                            noOrderFoundRv.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    // The list was already hidden when the call started, so only
                                    // the no-order view and the spinners need changing.
                                    noOrderFoundRv.setVisibility(View.VISIBLE);
                                    pbBottom.setVisibility(View.GONE);
                                    pbTop.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            noOrderFoundRv.setVisibility(View.VISIBLE);
                            pbBottom.setVisibility(View.GONE);
                            pbTop.setVisibility(View.GONE);
                        }
                    } else {
                        noOrderFoundRv.setVisibility(View.VISIBLE);

                        pbBottom.setVisibility(View.GONE);
                        pbTop.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {


                @Override
                public void onErrorResponse(VolleyError error) {

                    // An error clears both spinners and shows the no-order view before the toast.
                    // The list stays hidden.
                    noOrderFoundRv.setVisibility(View.VISIBLE);
                    pbBottom.setVisibility(View.GONE);
                    pbTop.setVisibility(View.GONE);
                    try {

                        Toast.makeText(NewLedgerDashboard.this, error.getMessage(), Toast.LENGTH_LONG).show();

                    }

                    catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();

                    // Only the phone, the date range and filter are sent. There is no page or
                    // source field.
                    params.put("phone", phoneNo);
                    params.put("start_date", startDate);
                    params.put("end_date", endDate);
                    params.put("payment_status_filter", filter);


                    return params;
                }


            };

            RequestQueue requestQueue = MyApplication.getRequestQueue(this);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            stringRequest.setTag(NewLedgerDashboard.this);
            requestQueue.add(stringRequest);

        } else {
            Toast.makeText(this, "Please Connect to Internet", Toast.LENGTH_LONG).show();

        }


    }


    /**
     * The int parameter shadows the field, hence this.filter. Code 1 reloads through loadData;
     * codes 2 to 5 click thisMonth, which loads this month through the date-filter endpoint.
     */
    public void filter(int date, int filter) {
        if (filter == 1) {
            this.filter = "1";
            txSpinnerText.setText(getResources().getString(R.string.All));
            loadData(1);
        } else if (filter == 2) {
            this.filter = "2";
            // The thisMonth click runs synchronously, and its request reads filter when it is
            // sent, so the status code set just above goes along with this month's range.
            thisMonth.performClick();
            txSpinnerText.setText(getResources().getString(R.string.pending));
        } else if (filter == 3) {
            this.filter = "3";
            thisMonth.performClick();
            txSpinnerText.setText(getResources().getString(R.string.paidnew));
        } else if (filter == 4) {
            this.filter = "4";
            thisMonth.performClick();
            txSpinnerText.setText(getResources().getString(R.string.return_unadjusted));
        } else if (filter == 5) {
            this.filter = "5";
            thisMonth.performClick();
            txSpinnerText.setText(getResources().getString(R.string.return_adjusted));
        }
    }

    public void orderlist(int op, ArrayList<PaymentsOrdersModel> paymentsOrdersModelArrayList) {
        // Only the field changes here. The PDF list and the current adapter are not touched, and
        // they pick up the new list only after the next load rebuilds the adapter.
        this.paymentsOrdersModelArrayList = paymentsOrdersModelArrayList;
    }

    public void getFilter(int pos) {

        // These word values are what a later load sends as payment_status_filter. Position 1
        // selects this month, and any position other than 0 or 1 selects last month.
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
        // The date labels are reset after the click, so they show placeholders even though the
        // range now comes from the chosen month.
        txDateStart.setText(getResources().getString(R.string.start_date));
        txDateEnd.setText(getResources().getString(R.string.end_date));
    }

    public void showRv(boolean show) {
        try {
            // true hides the list and shows the no-order view, and false does the opposite. Both
            // are posted to the UI thread, so callers on other threads can use this.
            if (show) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setVisibility(View.GONE);
                        noOrderFoundRv.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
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

    private void searchfunc(String searchString) {
        if (searchString != null && searchString.length() > 0) {
            try {
                // A non-empty query filters the adapter's rows locally. If no adapter exists yet,
                // the resulting exception is caught and nothing changes.
                paymentsOrdersAdapter.getFilter().filter(searchString);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            // An empty query reloads page 1 from the server with the current filter and dates.
            // isFilterClicked keeps its value, so a chip-filtered view stays card-neutral.
            recyclerView.setVisibility(View.GONE);
            loadData(1);
        }


    }

    public void showNoRv(int op, boolean show) {
        // The same showRv call is made whatever op is, so only show decides the outcome.
        if (op == 0) {
            showRv(show);
        } else {
            showRv(show);
        }
    }


}
