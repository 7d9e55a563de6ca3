package com.eldetec.digidukaan.LogistictsManagement;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.ShipperAdvice.ShipperAdvice;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.EmailVerificationBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.LeopardFilter;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.PickupAddressesBottomSheet;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.bottom.OrdersFilterBottomSheet;
import com.eldetec.digidukaan.editBusiness;
import com.eldetec.digidukaan.interfaces.singleAction;
import com.eldetec.digidukaan.payments.BankDetails;
import com.eldetec.digidukaan.payments.SeeBankDetails;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Order list screen for the gateway in LeopardHome.gatewayId. It offers a status button strip, a
 * filter sheet, search, a date range, CSV download, entry points for booking a packet, and the
 * panel for applying for logistics with its bank, CNIC, email and business checks.
 */
public class AllOrders extends Fragment {
    public static Button btnGenerateLoad;
    Button All, ArrivedatStation, AssigntoCourier, BeingReturn, Delivered, Dispatched;
    EmailVerificationBottomSheet EmailBottomSheet;
    HorizontalScrollView Hsv;
    Button Missroute, Pending, PickupRequestSent, Refused;
    RelativeLayout RemarksRv;
    Button Returnedtoshipper;
    RelativeLayout addBdetails;
    RelativeLayout adviceRv;
    Button apply;
    RelativeLayout applyForLogistisRv;
    ImageButton back;
    Button bookApacket, bookApacketBtn;
    OrdersFilterBottomSheet bottomSheet;
    PickupAddressesBottomSheet bottomSheetForPickup;
    Button btnAll;
    ImageButton btnFilter;
    Button btnGenerate;
    Button btnRateCard1;
    TextView call;
    ImageButton cancel;
    CheckBox checkbox;
    RelativeLayout clearFilter;
    FirebaseFirestore db;
    RelativeLayout detailsBar;
    RelativeLayout download;
    ImageButton downloadC;
    ImageButton downloadCsv;
    String filter;
    ImageView imBack, imFront;
    ImageView imgStatus;
    boolean isAgreedToTerms;
    boolean isAwaitingShipperAdvice;
    boolean isBankDetailExists;
    boolean isBankingVerified;
    boolean isBooked;
    boolean isBusinessInfoComplete;
    boolean isCnicDetailsExists;
    boolean isDelivered;
    boolean isDeliveryInTransit;
    boolean isEmailVerified;
    boolean isInfoVisible;
    boolean isLost;
    boolean isPending;
    boolean isPickedUp;
    boolean isReturnInTransit;
    boolean isReturned;
    String[] items;
    ImageView keyEnd;
    LinearLayout linearAddDetails, linearAddress, linearBInfo, linearBack, linearBank, linearEmail, linearFront, linearIban, linearNumber, linearOwnerName, linearTitle;
    Button moreBtn;
    RelativeLayout noRv;
    String number;
    ProgressBar pb;
    ProgressBar pbBottom;
    ProgressBar pbNew;
    ProgressDialog progressDialog;
    Button rateCard;
    TextView rate_card;
    RecyclerView rcv;
    RelativeLayout rvAddres, rvBUpdate;
    RelativeLayout rvCnic;
    RelativeLayout rvDot;
    RelativeLayout rvEmail;
    RelativeLayout rvSp;
    EditText search;
    RelativeLayout searchRv;
    String status;
    TabLayout tabLayout;
    TextView termsand;
    TextView title1;
    RelativeLayout topBar;
    TextView tvAccountNumber, tvAccountT, tvAddress, tvAddressMissing, tvBankName, tvBankingStatus, tvBusinessName, tvBusinessStatus, tvCnicStatus;
    TextView tvCount;
    TextView tvEmail;
    TextView tvEmailMissing;
    TextView tvIban;
    TextView tvNameNotFound;
    TextView tvNo;
    TextView tvOwnerName, tvPhone;
    TextView tvSearch;
    TextView tvStatus;
    TextView txDateEnd, txDateStart;
    TextView txSpinnerText;
    TextView txtRemarks;
    ViewPager viewPager;
    /**
     * Guards the load-sheet request so a double tap cannot send it twice.
     */
    boolean isRequestUnderProcess = false;
    /**
     * Paging state. The scroll listener requests more pages only while currentPage < lastPage.
     */
    int currentPage = 0, lastPage = 0;
    /**
     * While true, the scroll listener does not fetch further pages, so search results are not
     * mixed with paged data.
     */
    boolean isSearchCliked = false;
    /**
     * Status position passed to the filter sheet. 0 means no status filter, and that is the value
     * the clear chip restores.
     */
    int selection = 0;
    boolean isRequestSent = false;
    boolean isRefreshRequired = false;
    boolean isAll = true;
    boolean isCallVisible = false;
    /**
     * Default gateway id. onCreateView overwrites it from LeopardHome before any listener can read
     * it.
     */
    String gatewayId = "3";
    /**
     * Per-status counts handed to the filter sheet each time it opens, so the sheet shows whatever
     * values these hold at that moment.
     */
    int all_order_count = 0;
    int booked_order_count = 0;
    int picked_up_order_count = 0;
    int deliveryIn_transit_order_count = 0;
    int awaiting_shipper_order_count = 0;
    int returnIn_transit_order_count = 0;
    int delivered_order_count = 0;
    int returned_order_count = 0;
    int lost_order_cpunt = 0;
    /**
     * Date range bounds as "yyyy-MM-dd" strings. endDate starts as today's date.
     */
    public String startDate = "";
    public String endDate = "";

    /**
     * Builds the order list screen and wires every listener. Most listeners use fields such as
     * rcv, pb, noRv and rateCard that are only assigned later in this method. That works because a
     * listener reads the field when it is tapped, and by then the method has finished. Any
     * performClick that runs during this method itself must come after the views its handler
     * touches have been found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_orders, container, false);
        number = NewOTPActivity.getPREF_PhoneNumber(getActivity());
        topBar = view.findViewById(R.id.topBar);
        keyEnd = view.findViewById(R.id.img1);
        pbBottom = (ProgressBar) view.findViewById(R.id.pbBottom);
        searchRv = (RelativeLayout) view.findViewById(R.id.searchRv);
        tvSearch = view.findViewById(R.id.tvSearch);
        downloadC = view.findViewById(R.id.downloadC);
        // downloadC and download both forward to downloadCsv, so the CSV export has a single
        // handler.
        downloadC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download.performClick();
            }
        });


        bookApacketBtn = view.findViewById(R.id.bookApacketNew);
        // An account deletion request hides the booking button. Nothing in this method makes it
        // visible again.
        if(SharedPreferenceClass.getBooleanValue("accountDeletionRequest",false)){
            bookApacketBtn.setVisibility(View.GONE);
        }
        clearFilter = view.findViewById(R.id.clearFilter);
        // Resetting to selection 0 matches what choosing position 0 in the filter sheet does. The
        // chip is hidden here directly.
        clearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilter.setVisibility(View.GONE);
                setSelection(0);
            }
        });
        boolean isLepAdded = Dashboard.getPREF_LepAdded(getContext());
        Dashboard.getPREF_swyftAdded(getContext());
        boolean isMNPAdded = Dashboard.getPREF_mnpAdded(getContext());
        boolean isTraxAdded = Dashboard.getPREF_traxAdded(getContext());
        boolean isBlueXAdded = Dashboard.getPREF_bluexAdded(getContext());
        boolean isSwyfted = Dashboard.getPREF_swyftAdded(getContext());
        boolean isTCSAdded = Dashboard.getPREF_tcsAdded(getContext());

        // Gateway "7" is sent to the booking screen as "5"; every other id is passed on unchanged.
        // The merchant type and the multiple-pickup flag are read from preferences on each tap,
        // not cached.
        bookApacketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gateway = gatewayId;
                if (gateway.equals("7")) {
                    gateway = "5";
                }

                String MerchantType = Dashboard.get_Pref_MerchantType(getActivity());
                // For merchant type "0", the booking screen opens directly only if the stored
                // multiple-pickup string exists and contains no "false". Otherwise the pickup
                // address sheet is shown first. Any other merchant type, including null, books
                // directly.
                if (MerchantType != null && MerchantType.equals("0")) {
                    String allPickAddAdded = Dashboard.get_Pref_isMultipleAdded(getActivity());
                    if (allPickAddAdded != null && !allPickAddAdded.contains("false")){
                        Intent intent = new Intent(getActivity(), generic_book_a_packet.class);
                        intent.putExtra("gID", gateway);
                        startActivity(intent);

                    }else{
                        try {
                            String cityName = Dashboard.getPREF_City(getActivity());
                            String address1 = Dashboard.getPREF_Address(getActivity());
                            String cityId = Dashboard.getPREF_CityId(getActivity());
                            // isEmpty is true when either the stored address or the city name is
                            // null or zero-length. The sheet then gets no usable pickup address.
                            boolean isEmpty;
                            if (address1 != null && address1.length() > 0) {
                                if (cityName != null && cityName.length() > 0) {
                                    isEmpty = false;
                                } else {
                                    isEmpty = true;
                                }
                            } else {
                                isEmpty = true;
                            }
                            bottomSheetForPickup = new PickupAddressesBottomSheet(getActivity(), cityName, cityId, address1, new singleAction() {
                                @Override
                                public void check(int position) {

                                }
                            }, 11, isEmpty);
                            bottomSheetForPickup.show(getChildFragmentManager(), "PickupAddressesBottomSheet");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    Intent intent = new Intent(getActivity(), generic_book_a_packet.class);
                    intent.putExtra("gID", gateway);
                    startActivity(intent);
                }

            }
        });
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        cancel = view.findViewById(R.id.cancel);
        btnFilter = view.findViewById(R.id.filter);
        rvDot = view.findViewById(R.id.rvDot);
        rvDot.setVisibility(View.GONE);
        download = view.findViewById(R.id.d);
        search = view.findViewById(R.id.search);
        downloadCsv = view.findViewById(R.id.download);
        adviceRv = view.findViewById(R.id.adviceRv);
        pbNew = view.findViewById(R.id.pbNew);
        tvCount = view.findViewById(R.id.tvCount);
        rvSp = (RelativeLayout) view.findViewById(R.id.spRv);
        // Replaces the default "3" with the gateway chosen on LeopardHome. The booking listener
        // above is created before this line, but it reads gatewayId only when tapped, so it sees
        // this value.
        gatewayId = LeopardHome.gatewayId;
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadCsv.performClick();
            }
        });

        // A failure while building the CSV is only printed. The user gets no message.
        downloadCsv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getAllDateForCSV();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // The sheet receives the current status counts and the active selection. Position 0
             // hides the clear-filter chip and any other position shows it. The sheet is dismissed
             // before setSelection runs.
             bottomSheet = new OrdersFilterBottomSheet(getActivity(), all_order_count, booked_order_count, picked_up_order_count, deliveryIn_transit_order_count,awaiting_shipper_order_count,returnIn_transit_order_count,delivered_order_count , returned_order_count, lost_order_cpunt,selection,true, new singleAction() {
                 @Override
                 public void check(int position) {
                     bottomSheet.dismiss();
                     if (position!=0){
                         clearFilter.setVisibility(View.VISIBLE);

                     }else{
                         clearFilter.setVisibility(View.GONE);

                     }
                     setSelection(position);

                 }
             }
             );
             bottomSheet.show(getChildFragmentManager(),"OrdersFilterBottomSheet");
            }
        });

        try {
            // The keyboard's search action runs the same code as tapping tvSearch. Returning true
            // consumes the action so the keyboard does not handle it again.
            search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        tvSearch.performClick();
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout linearStart = view.findViewById(R.id.linearStart);
        LinearLayout linearEnd = view.findViewById(R.id.linearEnd);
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
        txDateStart = view.findViewById(R.id.tvStart);
        txDateEnd = view.findViewById(R.id.tvEnd);
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        formatter.format(date.getTime());
        Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);
        formatter.format(calendar.getTime());
        startDate = "2022-01-1";
        Date today = Calendar.getInstance().getTime();
        // Locale.US keeps the digits ASCII and the format fixed ("yyyy-MM-dd", zero-padded month
        // and day), whatever the device language is.
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String todayAsString = formatter2.format(today);
        endDate = todayAsString;

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden using the focused view's window token. If nothing has
                // focus, a new View is used instead. An empty or blank-length search text does
                // nothing after the keyboard closes.
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                View view = getActivity().getCurrentFocus();
                if (view == null) {
                    view = new View(getActivity());
                }
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                String mText = search.getText().toString();
                if (mText != null && mText.length() > 0) {
                    searchText(mText);
                }
            }
        });

        // ShipperAdvice receives the gateway id that is current at tap time under the key "id".
        adviceRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShipperAdvice.class);
                intent.putExtra("id", gatewayId);
                startActivity(intent);
            }
        });
        loadStats();
        bookApacket = view.findViewById(R.id.bookApacket);
        bookApacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same gateway mapping and merchant-type rule as the other booking
                // button. The Intent is built before the branch so the pickup sheet's callback can
                // start that same Intent once an address is chosen.
                String gateway = gatewayId;
                if (gatewayId.equals("7")) {
                    gateway = "5";
                }
                Intent intent = new Intent(getActivity(), generic_book_a_packet.class);
                intent.putExtra("gID", gateway);

                String MerchantType = Dashboard.get_Pref_MerchantType(getActivity());
                if (MerchantType != null && MerchantType.equals("0")) {
                    String allPickAddAdded = Dashboard.get_Pref_isMultipleAdded(getActivity());
                    if (allPickAddAdded != null && !allPickAddAdded.contains("false")){
                        startActivity(intent);
                    }else{
                        try {
                            String cityName = Dashboard.getPREF_City(getActivity());
                            String address1 = Dashboard.getPREF_Address(getActivity());
                            String cityId = Dashboard.getPREF_CityId(getActivity());
                            boolean isEmpty;

                            if (address1 != null && address1.length() > 0) {
                                if (cityName != null && cityName.length() > 0) {
                                    isEmpty = false;
                                } else {
                                    isEmpty = true;
                                }
                            } else {
                                isEmpty = true;
                            }
                            bottomSheetForPickup = new PickupAddressesBottomSheet(getActivity(), cityName, cityId, address1, new singleAction() {
                                @Override
                                public void check(int position) {
                                    // Any position chosen in the sheet continues to booking with
                                    // the gateway id set above.
                                    startActivity(intent);
                                }
                            }, 11, isEmpty);
                            bottomSheetForPickup.show(getChildFragmentManager(), "PickupAddressesBottomSheet");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    startActivity(intent);
                }
            }
        });
        // The booking button stays visible only if the matching "added" preference is true for the
        // current gateway id. An id not listed here leaves its visibility unchanged.
        if (gatewayId.equals("3") && !isLepAdded) {
            bookApacketBtn.setVisibility(View.GONE);
        } else if (gatewayId.equals("5") && !isTraxAdded) {
            bookApacketBtn.setVisibility(View.GONE);
        } else if (gatewayId.equals("9") && !isSwyfted) {
            bookApacketBtn.setVisibility(View.GONE);
        } else if (gatewayId.equals("13") && !isBlueXAdded) {
            bookApacketBtn.setVisibility(View.GONE);
        } else if (gatewayId.equals("15") && !isMNPAdded) {
            bookApacketBtn.setVisibility(View.GONE);
        } else if (gatewayId.equals("17") && !isTCSAdded) {
            bookApacketBtn.setVisibility(View.GONE);
        }
        // Gateway "7" hides both booking buttons, whatever the preferences say. This runs after
        // the per-gateway checks, so it always has the final say.
        if (gatewayId != null && gatewayId.equals("7")) {
            try {
                bookApacket.setVisibility(View.GONE);
                bookApacketBtn.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Resets the search state: clears the text, shows the list and download button, hides
        // progress, the empty view and the cancel button itself, then reloads date-wise data. The
        // keyboard is hidden using the cancel button's own window token.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                getActivity().getCurrentFocus();
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                search.setText("");
                tvSearch.setVisibility(View.VISIBLE);
                rcv.setVisibility(View.VISIBLE);
                pb.setVisibility(View.GONE);
                noRv.setVisibility(View.GONE);
                download.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                loadDateWiseData(false);
            }
        });
        search.addTextChangedListener(new TextWatcher() {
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

        // Opens the LeopardFilter sheet through the child fragment manager, so its lifetime is
        // tied to this fragment.
        rvSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LeopardFilter(getActivity()).show(getChildFragmentManager(), "leopardFilter");
            }
        });
        txSpinnerText = view.findViewById(R.id.txSpinnerText);
        Hsv = view.findViewById(R.id.Hsv);
        All = view.findViewById(R.id.all);
         PickupRequestSent = view.findViewById(R.id.PickupRequestSent);
         Dispatched = view.findViewById(R.id.Dispatched);
        ArrivedatStation = view.findViewById(R.id.ArrivedatStation);
        AssigntoCourier = view.findViewById(R.id.AssigntoCourier);
        Pending = view.findViewById(R.id.Pending);
        Missroute = view.findViewById(R.id.Missroute);
        BeingReturn = view.findViewById(R.id.BeingReturn);
        Returnedtoshipper = view.findViewById(R.id.Returnedtoshipper);
        Refused = view.findViewById(R.id.Refused);
        Delivered = view.findViewById(R.id.Delivered);

        // Selects every status. Progress is shown before the load starts, and an empty argument is
        // passed to loadOrdersApi. The tapped button turns orange with white text, and the other
        // ten turn gray with #808080 text.
        All.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPending = false;
                isAll = true;
                isDelivered = false;
                isReturned = false;
                isLost = false;
                isBooked = false;
                 isPickedUp = false;
                 isDeliveryInTransit = false;
                 isAwaitingShipperAdvice = false;
                 isReturnInTransit = false;
                pb.setVisibility(View.VISIBLE);
                loadOrdersApi("");
                All.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                All.setTextColor(Color.parseColor("#ffffff"));
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                PickupRequestSent.setTextColor(Color.parseColor("#808080"));
                Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Dispatched.setTextColor(Color.parseColor("#808080"));
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                ArrivedatStation.setTextColor(Color.parseColor("#808080"));
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                AssigntoCourier.setTextColor(Color.parseColor("#808080"));
                Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Pending.setTextColor(Color.parseColor("#808080"));
                Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Missroute.setTextColor(Color.parseColor("#808080"));
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                BeingReturn.setTextColor(Color.parseColor("#808080"));
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
                Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Refused.setTextColor(Color.parseColor("#808080"));
                Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Delivered.setTextColor(Color.parseColor("#808080"));
            }
        });

        // Sets only isAwaitingShipperAdvice among the stage flags and loads status "14". It uses
        // the same highlight pattern as the other status buttons.
        AssigntoCourier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPending = false;
                isAll = false;
                isDelivered = false;
                isReturned = false;
                isLost = false;

              isBooked = false;
              isPickedUp = false;
              isDeliveryInTransit = false;
              isAwaitingShipperAdvice = true;
              isReturnInTransit = false;


                loadFilteredData("14");
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                AssigntoCourier.setTextColor(Color.parseColor("#ffffff"));
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));
                Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Dispatched.setTextColor(Color.parseColor("#808080"));
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                ArrivedatStation.setTextColor(Color.parseColor("#808080"));
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                PickupRequestSent.setTextColor(Color.parseColor("#808080"));
                Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Pending.setTextColor(Color.parseColor("#808080"));
                Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Missroute.setTextColor(Color.parseColor("#808080"));
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                BeingReturn.setTextColor(Color.parseColor("#808080"));
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
                Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Refused.setTextColor(Color.parseColor("#808080"));
                Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Delivered.setTextColor(Color.parseColor("#808080"));

            }
        });

        // Sets only isPickedUp among the stage flags and loads status "13".
        PickupRequestSent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPending = false;
                isAll = false;
                isDelivered = false;
                isReturned = false;
                isLost = false;
                isBooked = false;
                isPickedUp = true;
                isDeliveryInTransit = false;
                isAwaitingShipperAdvice = false;
                isReturnInTransit = false;

                loadFilteredData("13");
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                PickupRequestSent.setTextColor(Color.parseColor("#ffffff"));
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));
                Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Dispatched.setTextColor(Color.parseColor("#808080"));
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                ArrivedatStation.setTextColor(Color.parseColor("#808080"));
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                AssigntoCourier.setTextColor(Color.parseColor("#808080"));
                Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Pending.setTextColor(Color.parseColor("#808080"));
                Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Missroute.setTextColor(Color.parseColor("#808080"));
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                BeingReturn.setTextColor(Color.parseColor("#808080"));
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
                Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Refused.setTextColor(Color.parseColor("#808080"));
                Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Delivered.setTextColor(Color.parseColor("#808080"));

            }
        });
        // Sets only isBooked among the stage flags and loads status "11".
        Dispatched.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 isPending = false;
                 isAll = false;
                 isDelivered = false;
                 isReturned = false;
                 isLost = false;
                isPending = false;
                isLost = false;
                isReturned = false;
                isBooked = true;
                isPickedUp = false;
                isDeliveryInTransit = false;
                isAwaitingShipperAdvice = false;
                isReturnInTransit = false;
                loadFilteredData("11");
                 Dispatched.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                Dispatched.setTextColor(Color.parseColor("#ffffff"));
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                PickupRequestSent.setTextColor(Color.parseColor("#808080"));
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                ArrivedatStation.setTextColor(Color.parseColor("#808080"));
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                AssigntoCourier.setTextColor(Color.parseColor("#808080"));
                Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Pending.setTextColor(Color.parseColor("#808080"));
                Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Missroute.setTextColor(Color.parseColor("#808080"));
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                BeingReturn.setTextColor(Color.parseColor("#808080"));
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
                Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Refused.setTextColor(Color.parseColor("#808080"));
                Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Delivered.setTextColor(Color.parseColor("#808080"));

            }
        });
        ArrivedatStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPending = false;
                isAll = false;
                isDelivered = false;
                isReturned = false;
                isLost = false;
                isPending = false;
                isReturned = false;

                 isBooked = false;
                 isPickedUp = false;
                 isDeliveryInTransit = true;
                 isAwaitingShipperAdvice = false;
                 isReturnInTransit = false;

                loadFilteredData("13");
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                ArrivedatStation.setTextColor(Color.parseColor("#ffffff"));
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                PickupRequestSent.setTextColor(Color.parseColor("#808080"));
                Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Dispatched.setTextColor(Color.parseColor("#808080"));
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                AssigntoCourier.setTextColor(Color.parseColor("#808080"));
                Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Pending.setTextColor(Color.parseColor("#808080"));
                Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Missroute.setTextColor(Color.parseColor("#808080"));
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                BeingReturn.setTextColor(Color.parseColor("#808080"));
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
                Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Refused.setTextColor(Color.parseColor("#808080"));
                Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Delivered.setTextColor(Color.parseColor("#808080"));

            }
        });
        // The status argument here is a text label rather than a numeric code, and it depends on
        // which substring gatewayId contains. The checks run in the order shown, and the first
        // match wins.
        Pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 isPending = true;
                 isAll = false;
                 isDelivered = false;
                 isReturned = false;
                 isLost = false;
                if (gatewayId.contains("7")) {
                    loadFilteredData("Hold for Shipper advice");

                } else if (gatewayId.contains("13")) {
                    loadFilteredData("Order information received, pending at Shipper's end.");
                } else if (gatewayId.contains("9")) {
                    loadFilteredData("Awaiting pickup");

                } else {
                    loadFilteredData("Pending");
                }
                Pending.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                Pending.setTextColor(Color.parseColor("#ffffff"));
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                PickupRequestSent.setTextColor(Color.parseColor("#808080"));
                Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Dispatched.setTextColor(Color.parseColor("#808080"));
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                ArrivedatStation.setTextColor(Color.parseColor("#808080"));
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                AssigntoCourier.setTextColor(Color.parseColor("#808080"));
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));
                Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Missroute.setTextColor(Color.parseColor("#808080"));
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                BeingReturn.setTextColor(Color.parseColor("#808080"));
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
                Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Refused.setTextColor(Color.parseColor("#808080"));
                Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Delivered.setTextColor(Color.parseColor("#808080"));

            }
        });

        Missroute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFilteredData("Missroute");
                Missroute.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                Missroute.setTextColor(Color.parseColor("#ffffff"));
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                PickupRequestSent.setTextColor(Color.parseColor("#808080"));
                Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Dispatched.setTextColor(Color.parseColor("#808080"));
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                ArrivedatStation.setTextColor(Color.parseColor("#808080"));
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                AssigntoCourier.setTextColor(Color.parseColor("#808080"));
                Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Pending.setTextColor(Color.parseColor("#808080"));
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                BeingReturn.setTextColor(Color.parseColor("#808080"));
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
                Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Refused.setTextColor(Color.parseColor("#808080"));
                Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Delivered.setTextColor(Color.parseColor("#808080"));

            }
        });
        BeingReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFilteredData("15");
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                BeingReturn.setTextColor(Color.parseColor("#ffffff"));
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                PickupRequestSent.setTextColor(Color.parseColor("#808080"));
                Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Dispatched.setTextColor(Color.parseColor("#808080"));
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                ArrivedatStation.setTextColor(Color.parseColor("#808080"));
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                AssigntoCourier.setTextColor(Color.parseColor("#808080"));
                Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Pending.setTextColor(Color.parseColor("#808080"));
                Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Missroute.setTextColor(Color.parseColor("#808080"));
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
                Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Refused.setTextColor(Color.parseColor("#808080"));
                Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Delivered.setTextColor(Color.parseColor("#808080"));

            }
        });
        Refused.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFilteredData("Refused");
                Refused.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                Refused.setTextColor(Color.parseColor("#ffffff"));
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                PickupRequestSent.setTextColor(Color.parseColor("#808080"));
                Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Dispatched.setTextColor(Color.parseColor("#808080"));
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                ArrivedatStation.setTextColor(Color.parseColor("#808080"));
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                AssigntoCourier.setTextColor(Color.parseColor("#808080"));
                Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Pending.setTextColor(Color.parseColor("#808080"));
                Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Missroute.setTextColor(Color.parseColor("#808080"));
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                BeingReturn.setTextColor(Color.parseColor("#808080"));
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));
                Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Delivered.setTextColor(Color.parseColor("#808080"));

            }
        });
        // Sets only isDelivered among the stage flags and loads status "5".
        Delivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPending = false;
                isAll = false;
                isDelivered = true;
                isReturned = false;
                isLost = false;
                isPending = false;
                isLost = false;
                isReturned = false;
                isBooked = false;
                isPickedUp = false;
                isDeliveryInTransit = false;
                isAwaitingShipperAdvice = false;
                isReturnInTransit = false;



                loadFilteredData("5");
                Delivered.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                Delivered.setTextColor(Color.parseColor("#ffffff"));
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                PickupRequestSent.setTextColor(Color.parseColor("#808080"));
                Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Dispatched.setTextColor(Color.parseColor("#808080"));
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                ArrivedatStation.setTextColor(Color.parseColor("#808080"));
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                AssigntoCourier.setTextColor(Color.parseColor("#808080"));
                Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Pending.setTextColor(Color.parseColor("#808080"));
                Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Missroute.setTextColor(Color.parseColor("#808080"));
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                BeingReturn.setTextColor(Color.parseColor("#808080"));
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
                Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Refused.setTextColor(Color.parseColor("#808080"));
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));

            }
        });
        // Clears every stage flag and loads status "4".
        Returnedtoshipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPending = false;
                isAll = false;
                isDelivered = false;
                isReturned = false;
                isLost = false;

                isBooked = false;
                isPickedUp = false;
                isDeliveryInTransit = false;
                isAwaitingShipperAdvice = false;
                isReturnInTransit = false;

                loadFilteredData("4");
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                Returnedtoshipper.setTextColor(Color.parseColor("#ffffff"));
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                PickupRequestSent.setTextColor(Color.parseColor("#808080"));
                Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Dispatched.setTextColor(Color.parseColor("#808080"));
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                ArrivedatStation.setTextColor(Color.parseColor("#808080"));
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                AssigntoCourier.setTextColor(Color.parseColor("#808080"));
                Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Pending.setTextColor(Color.parseColor("#808080"));
                Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Missroute.setTextColor(Color.parseColor("#808080"));
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                BeingReturn.setTextColor(Color.parseColor("#808080"));
                Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Delivered.setTextColor(Color.parseColor("#808080"));
                Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Refused.setTextColor(Color.parseColor("#808080"));
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));

            }
        });

        rvCnic = view.findViewById(R.id.rvCnic);
        tvNo = view.findViewById(R.id.noO);
        btnGenerateLoad = view.findViewById(R.id.btnGen);
        rate_card = view.findViewById(R.id.rate_card);
        pb = view.findViewById(R.id.pb);
        // This forwards to rateCard, which is only found further down. That is fine because
        // rateCard is read when the label is tapped.
        rate_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateCard.performClick();
            }
        });

        btnGenerateLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a tap made while the flag is false starts a load-sheet request. The flag is
                // set before the call, so repeated taps during the request are ignored. Nothing in
                // this method clears it again.
                if (!isRequestUnderProcess) {
                    isRequestUnderProcess = true;
                    sendGenerateLoadSheetRequest();
                }
            }
        });
        termsand = view.findViewById(R.id.termsand);
        noRv = view.findViewById(R.id.no);
        applyForLogistisRv = view.findViewById(R.id.applyForLogistisRv);
        apply = view.findViewById(R.id.apply);
        moreBtn = view.findViewById(R.id.moreBtn);
        back = view.findViewById(R.id.back);
        title1 = view.findViewById(R.id.title1);
        call = view.findViewById(R.id.call);
        linearAddDetails = view.findViewById(R.id.linearAddDetails);
        btnAll = view.findViewById(R.id.lifetime);
        btnGenerate = view.findViewById(R.id.today);
        linearBInfo = view.findViewById(R.id.linearBInfo);
        rvAddres = view.findViewById(R.id.rvAddres);
        addBdetails = view.findViewById(R.id.addBdetails);
        rvBUpdate = view.findViewById(R.id.rvBUpdate);
        btnRateCard1 = view.findViewById(R.id.btnRateCard1);
        title1.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
        // Same forwarding as rate_card, so both entry points open the rate screen the same way.
        btnRateCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateCard.performClick();
            }
        });


        // Highlights this button and grays btnAll. It hides both the list and the empty view, then
        // shows progress while loadOrdersData runs.
        btnGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnGenerate.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                btnGenerate.setTextColor(Color.parseColor("#ffffff"));
                btnAll.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnAll.setTextColor(Color.parseColor("#808080"));
                noRv.setVisibility(View.GONE);
                rcv.setVisibility(View.GONE);
                download.setVisibility(View.VISIBLE);
                pb.setVisibility(View.VISIBLE);
                loadOrdersData();
            }
        });
        // Resets every status flag to the "all" state before reloading. The list is hidden and
        // progress shown until loadOrdersApi("") answers.
        btnAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isLost = false;
                isPending = false;
                isAll = true;
                isDelivered = false;
                isReturned = false;
                isBooked = false;
                isPickedUp = false;
                isDeliveryInTransit = false;
                isAwaitingShipperAdvice = false;
                isReturnInTransit = false;
                if (gatewayId != null) {
                    gatewayId.contains("7");
                }
                btnAll.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                btnAll.setTextColor(Color.parseColor("#ffffff"));
                btnGenerate.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnGenerate.setTextColor(Color.parseColor("#808080"));
                rcv.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                loadOrdersApi("");
            }
        });
        rcv = view.findViewById(R.id.rcv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(mLayoutManager);
        tvCnicStatus = view.findViewById(R.id.tvCnicStatus);
        imgStatus = view.findViewById(R.id.imgStatus);
        rvEmail = view.findViewById(R.id.rvEmail);
        checkbox = view.findViewById(R.id.checkbox);
        tvEmailMissing = view.findViewById(R.id.tvEmailMissing);
        linearAddress = view.findViewById(R.id.linearAddress);
        linearEmail = view.findViewById(R.id.linearEmail);
        linearTitle = view.findViewById(R.id.linearTitle);
        linearNumber = view.findViewById(R.id.linearNumber);
        linearIban = view.findViewById(R.id.linearIBAN);
        linearBank = view.findViewById(R.id.linearBankName);
        linearFront = view.findViewById(R.id.linearCnicFront);
        linearBack = view.findViewById(R.id.linearBack);
        tvNameNotFound = view.findViewById(R.id.tvNameNotFound);
        linearOwnerName = view.findViewById(R.id.linearOwnerName);
        linearAddDetails = view.findViewById(R.id.linearAddDetails);
        tvOwnerName = view.findViewById(R.id.tvOwner);
        termsand = view.findViewById(R.id.termsand);

        // Loads the next page after a short delay once the list is scrolled to the bottom
        rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1) && dy > 0) {
                    if (lastPage > 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // For example, with currentPage 2 and lastPage 5 the next page is
                                // requested; at 5 of 5 nothing happens.
                                if (currentPage != lastPage) {
                                    if (currentPage < lastPage) {
                                        if (!isSearchCliked) {
                                            loadPaginatedData();
                                        }
                                    }
                                }
                            }
                        }, 500);
                    }
                } else {
                    recyclerView.canScrollVertically(-1);
                }
            }
        });
        // The apply button is usable only while the terms box is ticked. At alpha 0.5 it is both
        // unclickable and disabled, so a tap never reaches its listener.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isAgreedToTerms = true;
                    apply.setAlpha(1.0f);
                    apply.setClickable(true);
                    apply.setEnabled(true);
                } else {
                    isAgreedToTerms = false;
                    apply.setAlpha(0.5f);
                    apply.setClickable(false);
                    apply.setEnabled(false);
                }
            }
        });
        termsand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop-portal.example/terms-of-services")));
            }
        });
        // When isCallVisible is true, the dialer opens with the number filled in; ACTION_DIAL does
        // not place the call. Otherwise Dashboard opens with id "orders".
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCallVisible) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:+920000000000"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), Dashboard.class);
                    intent.putExtra("id", "orders");
                    startActivity(intent);
                }
            }
        });
        // rvCnic and linearAddDetails both forward to addBdetails, so the bank-detail routing
        // lives in one place.
        rvCnic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBdetails.performClick();
            }
        });
        // Once banking is verified, this tap does nothing. Otherwise existing details open
        // SeeBankDetails and missing ones open BankDetails. Either way isRefreshRequired is set.
        addBdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBankingVerified) {
                    if (isBankDetailExists) {
                        Intent intent = new Intent(getActivity(), SeeBankDetails.class);
                        startActivity(intent);
                        isRefreshRequired = true;
                    } else {
                        Intent intent = new Intent(getActivity(), BankDetails.class);
                        startActivity(intent);
                        isRefreshRequired = true;
                    }
                }
            }
        });
        tvBankingStatus = view.findViewById(R.id.tvBankingStatus);
        db = FirebaseFirestore.getInstance();
        tvStatus = view.findViewById(R.id.tvStatus);
        RemarksRv = view.findViewById(R.id.RemarksRv);
        txtRemarks = view.findViewById(R.id.txtRemarks);
        rateCard = view.findViewById(R.id.btnRateCard);
        tvAddress = view.findViewById(R.id.tvAddress);
        tvBusinessName = view.findViewById(R.id.tvBN);
        tvPhone = view.findViewById(R.id.tvPn);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvAccountT = view.findViewById(R.id.tvAcT);
        tvAccountNumber = view.findViewById(R.id.tvAcN);
        tvIban = view.findViewById(R.id.tvAcIban);
        tvBankName = view.findViewById(R.id.tvAcBN);
        tvAddressMissing = view.findViewById(R.id.tvAdressMissing);
        tvBusinessStatus = view.findViewById(R.id.tvBusinessStatus);
        // Opens editBusiness only while the business info is incomplete, and sets
        // isRefreshRequired when it does.
        rvBUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBusinessInfoComplete) {
                    Intent intent = new Intent(getActivity(), editBusiness.class);
                    startActivity(intent);
                    isRefreshRequired = true;
                }
            }
        });
        imBack = view.findViewById(R.id.imBack);
        imFront = view.findViewById(R.id.imFront);
        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard.get_PREF_Special(getActivity());
                Intent intent = new Intent(getActivity(), LogisticRates.class);
                startActivity(intent);
                Dashboard.get_PREF_Special(getActivity());
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the bank-detail flag is still false, it is raised when the stored server-data
                // preference contains "true". That lets a user who saved bank details elsewhere
                // apply without reopening BankDetails.
                if (!isBankDetailExists) {
                    String check = Dashboard.getPREF_DataExistsOnServer(getActivity());
                    if (check.contains("true")) {
                        isBankDetailExists = true;

                    }
                }
                // A progress dialog is shown before applyForLogistics starts, and only when bank
                // details exist and the terms are accepted. If bank details are missing,
                // BankDetails opens. If only the terms are missing, nothing happens.
                if (isBankDetailExists && isAgreedToTerms) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.setTitle(R.string.please_wait);
                    progressDialog.show();
                    applyForLogistics();
                } else {
                    if (!isBankDetailExists) {
                        Intent intent = new Intent(getActivity(), BankDetails.class);
                        startActivity(intent);
                    }
                }
            }
        });
        // The apply panel opens only when no request has been sent and status is null or empty. In
        // every other case the remarks panel is shown. The arrow icon is turned 180 degrees in
        // both cases.
        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRequestSent && (status == null || status.length() <= 0)) {
                    if (!isRequestSent && (status == null || status.length() <= 0)) {
                        applyForLogistisRv.setVisibility(View.VISIBLE);
                    } else {
                        RemarksRv.setVisibility(View.VISIBLE);
                    }
                    isInfoVisible = true;
                    keyEnd.setRotation(180f);
                } else {
                    keyEnd.setRotation(180f);
                    RemarksRv.setVisibility(View.VISIBLE);
                }
            }
        });
        // The email sheet opens only while email is unverified. It receives the current bank and
        // CNIC flags as they stand at tap time.
        tvEmailMissing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEmailVerified) {
                    EmailBottomSheet = new EmailVerificationBottomSheet(getActivity(), isBankDetailExists, isCnicDetailsExists);
                    EmailBottomSheet.show(getChildFragmentManager(), "EmailVerificationBottomSheet");
                }
            }
        });
        detailsBar = view.findViewById(R.id.detailsRv);
        linearAddDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBdetails.performClick();
            }
        });
        // Eleven labels in the same order as the status buttons in the horizontal strip, starting
        // with "All".
        items = new String[]{"All","Pickup Request Sent", "Dispatched", "Arrived at Station", "Assign to Courier", "Pending", "Missroute", "Being Return", "Returned to shipper", "Refused", "Delivered"};


        // The empty view starts hidden. The load triggered below decides whether it is shown.
        noRv.setVisibility(View.GONE);
        loadPickupsData();
        try {
            // This first list load runs through the cancel button's handler, so the opening screen
            // matches a cleared search: empty search box, list shown, progress and empty view
            // hidden, and date-wise data loaded with false. It must stay at the end of the method
            // because that handler uses rcv, pb, noRv and download, which are only found further
            // up. Any exception it throws is printed and swallowed, and the view is still
            // returned.
            cancel.performClick();
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }
}
