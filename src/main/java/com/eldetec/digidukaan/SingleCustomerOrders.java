/*
 * Shows one customer's orders, loaded from the shop's REST API, and lets the user filter them by
 * status through a spinner or by order number through a search box, open an order's detail screen,
 * or share the shop link. update() clears a set of index-aligned master lists, enqueues the
 * request and, in the callback, refills those lists so that index i in each describes the same
 * order, then attaches an OrderAdapter over them. The spinner copies matching indices into the
 * tem* lists, and the search box copies matches into the *Search lists, each feeding a fresh
 * adapter. The Minimize and Lock flags, shared by onTrimMemory, onResume and every navigation
 * action, decide whether returning to the screen shows the lock screen. onCreate must read the
 * customer id from the intent before onResume triggers the first update().
 */
package com.eldetec.digidukaan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.OrderAdapter;
import com.eldetec.digidukaan.Adapters.spinnerAdaptar;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.SingleCustomerResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SingleCustomerOrders extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Name comes from the "name" extra and becomes the screen heading; Phone is read from the
     * "phone" extra.
     */
    String Name, Phone;
    /**
     * rcv is the order list, rv is the "nothing found" view shown whenever the current list is
     * empty, and adapter1 is the adapter currently attached; spinner positions 2 to 6 do nothing
     * while adapter1 is still null.
     */
    RecyclerView rcv;
    RelativeLayout rv;
    OrderAdapter adapter1;
    /**
     * Status-filter copies: onItemSelected fills them from the master lists, keeping them
     * index-aligned, and hands them to the adapter, so a row's position also indexes temID.
     */
    ArrayList<String> temStatus = new ArrayList<>();
    ArrayList<String> temCount = new ArrayList<>();
    ArrayList<String> temPrice = new ArrayList<>();
    ArrayList<String> temdate = new ArrayList<>();
    ArrayList<String> temNumber = new ArrayList<>();
    ArrayList<String> temTrack = new ArrayList<>();
    ArrayList<String> temTrackingNum = new ArrayList<>();
    ArrayList<String> temGateWayId = new ArrayList<>();
    ArrayList<String> temUrl = new ArrayList<>();
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Master lists, filled by one loop in update(): entry i of idList, statusList, priceList,
     * OrderNumberList, dateList, trackStatus, gatewayIdList, trackingNumberList and itemCountList
     * all belong to the same order, so they must always grow and shrink together.
     */
    ArrayList<String> idList = new ArrayList<>();
    ArrayList<String> nameList = new ArrayList<>();
    ArrayList<String> urllist = new ArrayList<>();
    ArrayList<String> productsListed = new ArrayList<>();
    ArrayList<String> temp = new ArrayList<>();
    ArrayList<String> statusList = new ArrayList<>();
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<String> trackingNumberList = new ArrayList<>();
    ArrayList<String> gatewayIdList = new ArrayList<>();
    ArrayList<String> OrderNumberList = new ArrayList<>();
    ArrayList<String> priceList = new ArrayList<>();
    ArrayList<String> trackStatus = new ArrayList<>();
    ArrayList<String> itemCountList = new ArrayList<>();
    /**
     * Order ids for the rows of the current status filter; the details callbacks read it by
     * adapter position.
     */
    final ArrayList<String> temID = new ArrayList<>();
    boolean first = true;

    /**
     * Search-result copies, rebuilt from the master lists on every keystroke and index-aligned
     * with each other.
     */
    ArrayList<String> temStatusSearch = new ArrayList<>();
    ArrayList<String> temCountSearch = new ArrayList<>();
    ArrayList<String> temPriceSearch = new ArrayList<>();
    ArrayList<String> temdateSearch = new ArrayList<>();
    ArrayList<String> temNumberSearch = new ArrayList<>();
    ArrayList<String> temTrackingNumSearch = new ArrayList<>();
    ArrayList<String> temGatewaySearch = new ArrayList<>();
    ArrayList<String> temtrackSearch = new ArrayList<>();
    ArrayList<String> temUrlSearch = new ArrayList<>();
    final ArrayList<String> temIDSearch = new ArrayList<>();
    /**
     * sp holds the seven status choices; the sort button and the rvSpinner row both forward their
     * clicks to it, and spText shows the chosen label.
     */
    Spinner sp;
    ImageButton back, cancel;
    RelativeLayout rvSpinner;

    Button sort, shareOnWhatsapp;
    EditText search;
    TextView spText;
    ShimmerFrameLayout shimmerFrameLayout;
    TextView headingTxt;

    /**
     * Customer id from the "id" extra; update() parses it with Integer.parseInt, so it must hold a
     * decimal integer or the parse throws.
     */
    String customerID;

    ArrayList<String> lis1 = new ArrayList<>();

    /**
     * Stays false until a status other than "All" is picked; position 0 rebuilds the list only
     * once this is true, so the initial "All" selection leaves the adapter from update() in place.
     */
    boolean bAll = false;

    /**
     * Minimize true means leaving the screen counts as the app being hidden; every action that
     * opens one of the app's own screens or the share chooser sets it false first, so coming back
     * does not show the lock screen. Lock is set by onTrimMemory and read in onResume.
     */
    private boolean Minimize = true;
    private boolean Lock = false;

    // Request the lock screen when the UI is hidden and a passcode or fingerprint lock is enabled
    public void onTrimMemory(int level) {
        // The system reports TRIM_MEMORY_UI_HIDDEN when all of the app's UI has gone to the
        // background, which is used here as the signal that the user left.
        if(level ==TRIM_MEMORY_UI_HIDDEN)
        {
            String passCodeEnabled, fingerPrintEnabled;

            passCodeEnabled= EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            // The boolean is turned into "true" or "false" so both settings can be tested with the
            // same string comparison.
            fingerPrintEnabled = SharedPreferenceClass.getBooleanValue("fingerprint",false) + "";


            if( (passCodeEnabled.equals("true") || fingerPrintEnabled.equals("true")))
            {
                Lock = true;
            }
        }
    }

    // Show the lock screen if requested, otherwise reload the orders
    protected void onResume() {
        super.onResume();

        // There are three cases. A lock requested after leaving the app opens the lock screen and
        // clears the request without loading. A lock requested after a deliberate hand-off skips
        // the lock screen, re-arms Minimize and reloads. With no lock request the screen re-arms
        // Minimize and reloads. Coming back from the lock screen runs onResume again with Lock false, and that
        // is when the orders load.
        if(Lock)
        {
            if(Minimize)
            {
                Intent intent2 = new Intent(SingleCustomerOrders.this, LockScreenActivty.class);
                Minimize = false;
                startActivity(intent2);
                Lock = false;
            }
            else
            {
                Minimize = true;
                update();
            }
        }
        else
        {
            Minimize = true;
            update();
        }

    }

    @Override
    public void onBackPressed() {
        // Going back is a deliberate exit, so it must not be treated as minimising.
        Minimize = false;
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is applied before setContentView so the layout inflates with strings from the
        // chosen language.
        loadLanguage();
        setContentView(R.layout.activity_single_customer_orders);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                finish();
            }
        });

        rcv = findViewById(R.id.rcv);
        rv = findViewById(R.id.noCategoryFound);
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        // The shimmer placeholder runs until a response, a failure or a filter replaces it.
        shimmerFrameLayout.startShimmer();
        sort = findViewById(R.id.sort);
        sp = findViewById(R.id.sp);
        headingTxt = findViewById(R.id.heading);
        search = findViewById(R.id.search);

        cancel = findViewById(R.id.cancel);
        // Clearing the box with setText(null) fires the text watcher with an empty string; since
        // every order number contains "", the search then lists all loaded orders again.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rv.setVisibility(View.GONE);

                cancel.setVisibility(View.GONE);
                search.setText(null);
                search.clearFocus();
                // to dismiss keyboard
                InputMethodManager inputManager = (InputMethodManager) SingleCustomerOrders.this.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // Any view in the same window supplies a valid token; the spinner's is used to
                // close the keyboard.
                inputManager.hideSoftInputFromWindow(
                        sp.getWindowToken(),
                        0);
            }
        });
        // filter the loaded orders by order number while typing
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }


            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The search lists are emptied first so each keystroke filters from the full
                // master lists, not from the previous result.
                temIDSearch.clear();
                temPriceSearch.clear();
                temdateSearch.clear();
                temCountSearch.clear();
                temNumberSearch.clear();
                temStatusSearch.clear();
                temtrackSearch.clear();
                temTrackingNumSearch.clear();
                temGatewaySearch.clear();

                String searchString = charSequence.toString();

                //Search is for order number
                for (int index = 0; index < OrderNumberList.size(); index++) {
                    String num = OrderNumberList.get(index);

                    cancel.setVisibility(View.VISIBLE);

                    if (num.contains(searchString)) {
                        temNumberSearch.add(OrderNumberList.get(index));
                        temCountSearch.add(itemCountList.get(index));
                        temdateSearch.add(dateList.get(index));
                        temIDSearch.add(idList.get(index));
                        temPriceSearch.add(priceList.get(index));
                        // A missing trackStatus entry is replaced by "" so the search lists stay
                        // the same length.
                        try
                        {
                            temtrackSearch.add(trackStatus.get(index));
                        }
                        catch (Exception e)
                        {
                            temtrackSearch.add("");
                            e.printStackTrace();
                        }

                        temTrackingNumSearch.add(trackingNumberList.get(index));
                        temGatewaySearch.add(gatewayIdList.get(index));
                        temStatusSearch.add(statusList.get(index));
                    }
                    // The adapter is rebuilt and attached on every pass of the loop; after the
                    // final pass it covers every match found.
                    adapter1 = new OrderAdapter(temNumberSearch, SingleCustomerOrders.this, temdateSearch, temPriceSearch, temCountSearch, temStatusSearch, new ordersInterface() {
                        @Override
                        public void details(int pos) {
                            Minimize = false;
                            // temIDSearch is aligned with temNumberSearch, so the tapped row's
                            // position gives its order id.
                            String id = temIDSearch.get(pos);
                            Intent i = new Intent(SingleCustomerOrders.this, OrderDetail.class);
                            i.putExtra("id", id);
                            startActivity(i);
                        }

                        @Override
                        public void acceptOrder(String status) {

                        }

                        @Override
                        public void cancelOrder(int pos) {

                        }
                    }, temtrackSearch, temGatewaySearch, temTrackingNumSearch);

                    //this line is used to stop shimmer when data is loaded on recyclerview
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    rcv.setAdapter(adapter1);

                    if(temNumberSearch==null|| temNumberSearch.size()==0)
                    {
                        rv.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        rv.setVisibility(View.GONE);
                    }

                }

            }
            @Override
            public void afterTextChanged(Editable editable) {

                // The clear button is shown only while the box holds text.
                if (editable.toString().length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }

            }
        });
        spText = findViewById(R.id.txSpinnerText);
        rvSpinner = findViewById(R.id.spRv);
        shareOnWhatsapp = findViewById(R.id.shareOnWhatsapp);

        // Tapping the spinner row clicks the sort button, which in turn opens the spinner's
        // dropdown.
        rvSpinner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sort.performClick();
            }
        });

        sort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sp.performClick();
            }
        });
        // Positions 0 to 6 of this array are the cases that onItemSelected tests: all, pending,
        // accepted, declined, shipped, cancelled, delivered.
        String[] statusArray = new String[]{getString(R.string.all), getString(R.string.pending), getString(R.string.accepted), getString(R.string.dec), getString(R.string.shipped), getString(R.string.cancel), getString(R.string.delivered)};

        lis1.add(getString(R.string.all));
        lis1.add(getString(R.string.pending));
        lis1.add(getString(R.string.accepted));
        lis1.add(getString(R.string.dec));
        lis1.add(getString(R.string.shipped));
        lis1.add(getString(R.string.cancel));
        lis1.add(getString(R.string.delivered));

        spinnerAdaptar adaptar = new spinnerAdaptar(getApplicationContext(), statusArray);
        // The listener is set before the adapter so that the selection of position 0 that follows
        // setting the adapter reaches onItemSelected.
        sp.setOnItemSelectedListener(this);
        sp.setAdapter(adaptar);


        //getting token of particular dokan
        SharedPreferences shared = getPreferences(MODE_PRIVATE);
        // getPreferences reads this activity's own private preference file; the stored token is
        // only logged here.
        String newToken = shared.getString("fb", "empty :(");
        Log.d("newToken", newToken);

        //getting data from previous activity which is showing customers in costumer activity
        Intent intent = getIntent();
        // These extras come from the screen that opened this one; customerID must be present
        // before onResume calls update().
        Name = intent.getStringExtra("name");
        Phone = intent.getStringExtra("phone");
        customerID = intent.getStringExtra("id");

        headingTxt.setText(Name);

        // The share button ignores its phone argument; the message is built from the stored shop
        // details.
        shareOnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToWhatsApp("");
            }
        });
    }


    private void update() {


        // checking internet is connected or not
        if (!isOnline()) {
            Toast.makeText(this, getResources().getString(R.string.Int), Toast.LENGTH_LONG).show();
        }


        Dashboard.getPREF_FirstOrder(getApplicationContext());
        String id = String.valueOf(FirebaseMessaging.getInstance().getToken());
        String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(getApplicationContext());

        ProgressDialog pd = new ProgressDialog(SingleCustomerOrders.this);
        pd.setMessage("Loading....");
        pd.setCancelable(false);
        if(first)
        {
            first = false;
        }

        // The master lists are cleared before the request so a reload replaces the rows instead of
        // appending to them; the filter and search copies are left as they are.
        idList.clear();
        urllist.clear();
        OrderNumberList.clear();
        priceList.clear();
        itemCountList.clear();
        dateList.clear();
        statusList.clear();
        trackStatus.clear();
        gatewayIdList.clear();
        trackingNumberList.clear();

        // The shop's auth token is read from shared preferences under "dokaanToken", defaulting to
        // an empty string.
        String token = SharedPreferenceClass.getValue("dokaanToken","");

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<SingleCustomerResponse> call = apiService.getSingleCustomerOrders(token, Integer.parseInt(customerID));

        // Retrofit runs the request in the background and, on Android, delivers the callbacks on
        // the main thread, so the views can be changed inside them.
        call.enqueue(new Callback<SingleCustomerResponse>() {
            @Override
            public void onResponse(Call<SingleCustomerResponse> call, Response<SingleCustomerResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (response.isSuccessful()) {
                    SingleCustomerResponse customerResponse = response.body();
                    // The body is wrapped in ApiResponse and unwrapped again through getData, then
                    // cast back to the response type; a null body yields a null apiData and
                    // nothing is drawn.
                    SingleCustomerResponse apiData = (SingleCustomerResponse) new ApiResponse<>(customerResponse).getData();
                    // A null or empty order list builds an empty adapter, which stops the shimmer
                    // and shows the empty view.
                    if(apiData != null) {
                        ArrayList<String> arrayData = new ArrayList<>();
                        HashMap<String, ArrayList<String>> dataHashmap = new HashMap<>();
                        pd.dismiss();
                        // A missing order list is treated as zero orders, which leads to the empty
                        // view.
                        int size = apiData.getData() == null ? 0 : apiData.getData().size();
                        for(int i = 0; i< size; i++) {
                            // idList receives the order number, so the detail screen gets the
                            // order number as its "id" extra.
                            idList.add(apiData.getData().get(i).getOrderNo());
                            statusList.add(apiData.getData().get(i).getStatus());
                            priceList.add(apiData.getData().get(i).getPrice());
                            OrderNumberList.add(apiData.getData().get(i).getOrderNo());
                            dateList.add(apiData.getData().get(i).getOrderDate());

                            // Only orders whose status id contains "11" keep their gateway id and
                            // tracking number, and "11" is recorded as their track status; every
                            // other order gets "0", "0" and a null track status, so all nine lists
                            // still gain exactly one entry per order.
                            if(apiData.getData().get(i).getStatusId().contains("11")){
                                trackStatus.add("11");
                                gatewayIdList.add(apiData.getData().get(i).getGatewayId());
                                trackingNumberList.add(apiData.getData().get(i).getTrackingNo());

                            }else {
                                gatewayIdList.add("0");
                                trackStatus.add(null);
                                trackingNumberList.add("0");
                            }
                            // Every row gets the same image address and an item count of "1",
                            // keeping urllist and itemCountList aligned with the other lists.
                            urllist.add("https://cdn.example/product.jpg");
                            itemCountList.add("1");
                        }
                        if(OrderNumberList.size() > 0)
                        {
                            rv.setVisibility(View.GONE);
                        }
                        else
                        {
                            rv.setVisibility(View.VISIBLE);
                        }
                        LinearLayoutManager manager = new LinearLayoutManager(SingleCustomerOrders.this, LinearLayoutManager.VERTICAL, false);
                        rcv.setLayoutManager(manager);
                        // The new adapter reads the master lists directly, so it shows every
                        // loaded order regardless of the spinner's previous choice.
                        adapter1 = null;
                        adapter1 = new OrderAdapter(OrderNumberList, SingleCustomerOrders.this, dateList, priceList, itemCountList, statusList, new ordersInterface() {
                            @Override
                            public void details(int pos) {
                                Minimize = false;
                                // The adapter shows OrderNumberList in order, so position pos in
                                // idList is the tapped order.
                                String id = idList.get(pos);
                                Intent i = new Intent(SingleCustomerOrders.this, OrderDetail.class);
                                i.putExtra("id", id);
                                startActivity(i);
                            }

                            @Override
                            public void acceptOrder(String status) {

                            }

                            @Override
                            public void cancelOrder(int pos) {

                            }
                        }, trackStatus, gatewayIdList, trackingNumberList);
                        //this line is used to stop shimmer when data is loaded on recyclerview
                        shimmerFrameLayout.setVisibility(View.GONE);
                        shimmerFrameLayout.stopShimmer();
                        rcv.setAdapter(adapter1);
                        if(OrderNumberList.size() > 0)
                        {
                            rv.setVisibility(View.GONE);
                        }
                        else
                        {
                            rv.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A non-success HTTP code ends the loading state and shows a generic error;
                    // the master lists stay empty after the clear above.
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    Toast.makeText(SingleCustomerOrders.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }
            }

            // A failed request stops the shimmer and shows the network error message.
            @Override
            public void onFailure(Call<SingleCustomerResponse> call, Throwable t) {
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                Toast.makeText(SingleCustomerOrders.this, getResources().getString(R.string.netErr), Toast.LENGTH_LONG).show();
            }
        });

        // This runs right after enqueueing, before any response arrives, and moves the spinner
        // back to "All" for each reload.
        sp.setSelection(0);
    }

    protected boolean isOnline() {
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }



    // checks whether the given package is installed
    public boolean appInstalledOrNot(String uri) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, so the
        // result is true only when the lookup succeeds.
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            PackageInfo info = pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed;
    }

    // shares the shop link and contact number through a chooser
    private void sendToWhatsApp(String phone) {
        // The message combines the stored shop name, shop link and the phone number saved at
        // sign-in.
        String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(this);
        String url = Dashboard.getPREF_Url(this);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");

        String message = "Salam! You can now order online from " + Dashboard.getPREF_NAME(this) + " using this link: " + url + "\n" + "Contact us on " + phoneNumber + " if you need any help with ordering online. Thank you.";

        // The same text goes into both subject and body so apps that read only one of the two
        // still get the full message.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, message);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        // The chooser opens another app, so Minimize is cleared first to avoid the lock screen on
        // return.
        Minimize = false;
        startActivity(Intent.createChooser(emailIntent, "choose"));
        // Records in preferences that the shop link has been shared.
        Dashboard.setPREF_shared(this, "true");
        HashMap<String, String> sharedTrue = new HashMap<>();
        sharedTrue.put("Shared", "true");
    }

    //SPINNER SHOWING ORDERS FILTERED BY THEIR STATUS
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // Six of the filter lists are cleared for every selection; each branch also clears the
        // tracking lists before copying matches.
        temStatus.clear();
        temCount.clear();
        temdate.clear();
        temNumber.clear();
        temPrice.clear();
        temID.clear();

        if (i == 0) {
            // "All" rebuilds from the master lists only after a specific status was chosen earlier
            // and an adapter exists; otherwise the list from update() stays untouched.
            if (bAll) {
                spText.setText(getResources().getString(R.string.all));
                if (adapter1 != null) {
                    temStatus.clear();
                    temCount.clear();
                    temdate.clear();
                    temNumber.clear();
                    temPrice.clear();
                    temID.clear();
                    temTrack.clear();
                    temTrackingNum.clear();
                    temGateWayId.clear();
                    // Copies every loaded order, so the result matches update()'s list but is
                    // backed by the filter copies that the details callback reads.
                    for (int index = 0; index < statusList.size(); index++) {
                        temStatus.add(statusList.get(index));
                        // Untracked orders carry a null track status from update(), and it is
                        // copied as is.
                        temTrack.add(trackStatus.get(index));
                        temCount.add(itemCountList.get(index));
                        temdate.add(dateList.get(index));
                        temNumber.add(OrderNumberList.get(index));
                        temPrice.add(priceList.get(index));
                        temID.add(idList.get(index));
                        temTrackingNum.add(trackingNumberList.get(index));
                        temGateWayId.add(gatewayIdList.get(index));
                    }
                    LinearLayoutManager manager = new LinearLayoutManager(SingleCustomerOrders.this, LinearLayoutManager.VERTICAL, false);
                    rcv.setLayoutManager(manager);
                    adapter1 = null;
                    adapter1 = new OrderAdapter(temNumber, SingleCustomerOrders.this, temdate, temPrice, temCount, temStatus, new ordersInterface() {
                        @Override
                        public void details(int pos) {
                            Minimize = false;
                            String id = temID.get(pos);

                            Intent i = new Intent(SingleCustomerOrders.this, OrderDetail.class);
                            i.putExtra("id", id);
                            startActivity(i);
                        }

                        @Override
                        public void acceptOrder(String status) {

                        }

                        @Override
                        public void cancelOrder(int pos) {

                        }
                    }, temTrack, temGateWayId, temTrackingNum);
                    //this line is used to stop shimmer when data is loaded on recyclerview
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    rcv.setAdapter(adapter1);
                    // The empty view follows the size of the filtered list, for example a customer
                    // with orders but none in the chosen status.
                    if (temStatus.size() == 0) {
                        rv.setVisibility(View.VISIBLE);
                    } else {
                        rv.setVisibility(View.GONE);
                    }
                }
            }

        } else if (i == 1) {
            // Unlike positions 2 to 6, pending builds an adapter even when nothing has loaded yet,
            // which then just shows the empty view.
            bAll = true;

            temStatus.clear();
            temCount.clear();
            temdate.clear();
            temNumber.clear();
            temPrice.clear();
            temID.clear();
            temTrackingNum.clear();
            temGateWayId.clear();
            temTrack.clear();

            spText.setText(getResources().getString(R.string.pending));
            for (int index = 0; index < statusList.size(); index++) {
                // Only a status exactly equal to "0" passes; a value like "05" fails the equals
                // test.
                if (!statusList.get(index).contains("5") && statusList.get(index).equals("0")) {
                    temStatus.add(statusList.get(index));
                    temCount.add(itemCountList.get(index));
                    temdate.add(dateList.get(index));
                    temNumber.add(OrderNumberList.get(index));
                    temPrice.add(priceList.get(index));
                    temID.add(idList.get(index));
                    temTrack.add(trackStatus.get(index));
                    temTrackingNum.add(trackingNumberList.get(index));
                    temGateWayId.add(gatewayIdList.get(index));
                }
            }


            LinearLayoutManager manager = new LinearLayoutManager(SingleCustomerOrders.this, LinearLayoutManager.VERTICAL, false);
            rcv.setLayoutManager(manager);
            adapter1 = null;
            adapter1 = new OrderAdapter(temNumber, SingleCustomerOrders.this, temdate, temPrice, temCount, temStatus, new ordersInterface() {
                @Override
                public void details(int pos) {
                    Minimize = false;
                    // temID is filled in the same loop as temNumber, so the tapped position gives
                    // the right order id.
                    String id = temID.get(pos);

                    Intent i = new Intent(SingleCustomerOrders.this, OrderDetail.class);
                    i.putExtra("id", id);
                    startActivity(i);
                }

                @Override
                public void acceptOrder(String status) {

                }

                @Override
                public void cancelOrder(int pos) {

                }
            }, temTrack, temGateWayId, temTrackingNum);
            //this line is used to stop shimmer when data is loaded on recyclerview
            shimmerFrameLayout.stopShimmer();
            shimmerFrameLayout.setVisibility(View.GONE);
            rcv.setAdapter(adapter1);
            if (temStatus.size() == 0) {
                rv.setVisibility(View.VISIBLE);
            } else {
                rv.setVisibility(View.GONE);
            }


        } else if (i == 2) {
            spText.setText(getResources().getString(R.string.accepted));
            bAll = true;
            temTrack.clear();
            temTrackingNum.clear();
            temGateWayId.clear();

            if (adapter1 != null) {

                for (int index = 0; index < statusList.size(); index++) {
                    // Accepted keeps rows whose status is "1".
                    if (statusList.get(index).equalsIgnoreCase("1")) {


                        temStatus.add(statusList.get(index));
                        temCount.add(itemCountList.get(index));
                        temdate.add(dateList.get(index));
                        temNumber.add(OrderNumberList.get(index));
                        temPrice.add(priceList.get(index));
                        temID.add(idList.get(index));
                        temTrack.add(trackStatus.get(index));
                        temTrackingNum.add(trackingNumberList.get(index));
                        temGateWayId.add(gatewayIdList.get(index));
                    }

                }

                LinearLayoutManager manager = new LinearLayoutManager(SingleCustomerOrders.this, LinearLayoutManager.VERTICAL, false);
                rcv.setLayoutManager(manager);
                adapter1 = null;
                adapter1 = new OrderAdapter(temNumber, SingleCustomerOrders.this, temdate, temPrice, temCount, temStatus, new ordersInterface() {
                    @Override
                    public void details(int pos) {
                        Minimize = false;
                        String id = temID.get(pos);

                        Intent i = new Intent(SingleCustomerOrders.this, OrderDetail.class);
                        i.putExtra("id", id);
                        startActivity(i);
                    }

                    @Override
                    public void acceptOrder(String status) {

                    }

                    @Override
                    public void cancelOrder(int pos) {

                    }
                }, temTrack, temGateWayId, temTrackingNum);
                //this line is used to stop shimmer when data is loaded on recyclerview
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                rcv.setAdapter(adapter1);
                if (temStatus.size() == 0) {
                    rv.setVisibility(View.VISIBLE);
                } else {
                    rv.setVisibility(View.GONE);
                }
            }

        } else if (i == 3) {
            spText.setText(getResources().getString(R.string.dec));
            temStatus.clear();
            temCount.clear();
            temdate.clear();
            temNumber.clear();
            temPrice.clear();
            temID.clear();
            temTrackingNum.clear();
            temGateWayId.clear();
            temTrack.clear();
            bAll = true;
            if (adapter1 != null) {

                for (int index = 0; index < statusList.size(); index++) {
                    // This branch keeps rows whose status is exactly "2".
                    if (statusList.get(index).equals("2")) {
                        temStatus.add(statusList.get(index));
                        temCount.add(itemCountList.get(index));
                        temdate.add(dateList.get(index));
                        temNumber.add(OrderNumberList.get(index));
                        temPrice.add(priceList.get(index));
                        temID.add(idList.get(index));
                        temTrack.add(trackStatus.get(index));
                        temTrackingNum.add(trackingNumberList.get(index));
                        temGateWayId.add(gatewayIdList.get(index));
                    }
                }


                LinearLayoutManager manager = new LinearLayoutManager(SingleCustomerOrders.this, LinearLayoutManager.VERTICAL, false);
                rcv.setLayoutManager(manager);
                adapter1 = null;
                adapter1 = new OrderAdapter(temNumber, SingleCustomerOrders.this, temdate, temPrice, temCount, temStatus, new ordersInterface() {
                    @Override
                    public void details(int pos) {
                        Minimize = false;
                        String id = temID.get(pos);

                        Intent i = new Intent(SingleCustomerOrders.this, OrderDetail.class);
                        i.putExtra("id", id);
                        startActivity(i);
                    }

                    @Override
                    public void acceptOrder(String status) {

                    }

                    @Override
                    public void cancelOrder(int pos) {

                    }
                }, temTrack, temGateWayId, temTrackingNum);
                //this line is used to stop shimmer when data is loaded on recyclerview
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                rcv.setAdapter(adapter1);
                if (temStatus.size() == 0) {
                    rv.setVisibility(View.VISIBLE);
                } else {
                    rv.setVisibility(View.GONE);
                }
            }
        } else if (i == 4) {
            spText.setText(getResources().getString(R.string.shipped));
            bAll = true;
            temStatus.clear();
            temCount.clear();
            temdate.clear();
            temNumber.clear();
            temPrice.clear();
            temID.clear();
            temTrackingNum.clear();
            temGateWayId.clear();
            temTrack.clear();
            if (adapter1 != null) {

                for (int index = 0; index < statusList.size(); index++) {
                    // This branch keeps rows whose status is exactly "3".
                    if (statusList.get(index).equals("3")) {
                        temStatus.add(statusList.get(index));
                        temCount.add(itemCountList.get(index));
                        temdate.add(dateList.get(index));
                        temNumber.add(OrderNumberList.get(index));
                        temPrice.add(priceList.get(index));
                        temID.add(idList.get(index));
                        temTrack.add(trackStatus.get(index));
                        temTrackingNum.add(trackingNumberList.get(index));
                        temGateWayId.add(gatewayIdList.get(index));

                    }
                }


                LinearLayoutManager manager = new LinearLayoutManager(SingleCustomerOrders.this, LinearLayoutManager.VERTICAL, false);
                rcv.setLayoutManager(manager);
                adapter1 = null;
                adapter1 = new OrderAdapter(temNumber, SingleCustomerOrders.this, temdate, temPrice, temCount, temStatus, new ordersInterface() {
                    @Override
                    public void details(int pos) {
                        Minimize = false;
                        String id = temID.get(pos);

                        Intent i = new Intent(SingleCustomerOrders.this, OrderDetail.class);
                        i.putExtra("id", id);
                        startActivity(i);
                    }

                    @Override
                    public void acceptOrder(String status) {

                    }

                    @Override
                    public void cancelOrder(int pos) {

                    }
                }, temTrack, temGateWayId, temTrackingNum);
                //this line is used to stop shimmer when data is loaded on recyclerview
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                rcv.setAdapter(adapter1);
                if (temStatus.size() == 0) {
                    rv.setVisibility(View.VISIBLE);
                } else {
                    rv.setVisibility(View.GONE);
                }
            }
        } else if (i == 5) {
            spText.setText(getResources().getString(R.string.cancel));
            bAll = true;
            temStatus.clear();
            temCount.clear();
            temdate.clear();
            temNumber.clear();
            temPrice.clear();
            temID.clear();
            temTrackingNum.clear();
            temGateWayId.clear();
            temTrack.clear();

            if (adapter1 != null) {

                for (int index = 0; index < statusList.size(); index++) {
                    // This branch keeps rows whose status is exactly "4".
                    if (statusList.get(index).equals("4")) {
                        temStatus.add(statusList.get(index));
                        temCount.add(itemCountList.get(index));
                        temdate.add(dateList.get(index));
                        temNumber.add(OrderNumberList.get(index));
                        temPrice.add(priceList.get(index));
                        temID.add(idList.get(index));
                        temTrack.add(trackStatus.get(index));
                        temTrackingNum.add(trackingNumberList.get(index));
                        temGateWayId.add(gatewayIdList.get(index));

                    }
                }


                LinearLayoutManager manager = new LinearLayoutManager(SingleCustomerOrders.this, LinearLayoutManager.VERTICAL, false);
                rcv.setLayoutManager(manager);
                adapter1 = null;
                adapter1 = new OrderAdapter(temNumber, SingleCustomerOrders.this, temdate, temPrice, temCount, temStatus, new ordersInterface() {
                    @Override
                    public void details(int pos) {
                        Minimize = false;
                        String id = temID.get(pos);

                        Intent i = new Intent(SingleCustomerOrders.this, OrderDetail.class);
                        i.putExtra("id", id);
                        startActivity(i);
                    }

                    @Override
                    public void acceptOrder(String status) {

                    }

                    @Override
                    public void cancelOrder(int pos) {

                    }
                }, temTrack, temGateWayId, temTrackingNum);
                //this line is used to stop shimmer when data is loaded on recyclerview
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                rcv.setAdapter(adapter1);
                if (temStatus.size() == 0) {
                    rv.setVisibility(View.VISIBLE);
                } else {
                    rv.setVisibility(View.GONE);
                }
            }
        } else if (i == 6) {
            // Like the other status branches, this one marks that a specific status was chosen.
            bAll = true;
            temStatus.clear();
            temCount.clear();
            temdate.clear();
            temNumber.clear();
            temPrice.clear();
            temID.clear();
            temTrackingNum.clear();
            temGateWayId.clear();
            temTrack.clear();
            spText.setText(getResources().getString(R.string.delivered));

            if (adapter1 != null) {


                for (int index = 0; index < statusList.size(); index++) {
                    // Delivered keeps rows whose status is "5".
                    if (statusList.get(index).equalsIgnoreCase("5")) {


                        temStatus.add(statusList.get(index));
                        temCount.add(itemCountList.get(index));
                        temdate.add(dateList.get(index));
                        temNumber.add(OrderNumberList.get(index));
                        temPrice.add(priceList.get(index));
                        temID.add(idList.get(index));
                        temTrack.add(trackStatus.get(index));
                        temTrackingNum.add(trackingNumberList.get(index));
                        temGateWayId.add(gatewayIdList.get(index));

                    }
                }

                LinearLayoutManager manager = new LinearLayoutManager(SingleCustomerOrders.this, LinearLayoutManager.VERTICAL, false);
                rcv.setLayoutManager(manager);
                adapter1 = null;
                adapter1 = new OrderAdapter(temNumber, SingleCustomerOrders.this, temdate, temPrice, temCount, temStatus, new ordersInterface() {
                    @Override
                    public void details(int pos) {
                        Minimize = false;
                        String id = temID.get(pos);

                        Intent i = new Intent(SingleCustomerOrders.this, OrderDetail.class);
                        i.putExtra("id", id);
                        startActivity(i);
                    }

                    @Override
                    public void acceptOrder(String status) {

                    }

                    @Override
                    public void cancelOrder(int pos) {

                    }
                }, temTrack, temGateWayId, temTrackingNum);
                //this line is used to stop shimmer when data is loaded on recyclerview
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                rcv.setAdapter(adapter1);
                if (temStatus.size() == 0) {
                    rv.setVisibility(View.VISIBLE);
                } else {
                    rv.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Only the label is reset; the list keeps whatever filter it showed.
        spText.setText(getResources().getString(R.string.all));
    }

    /**
     * Reads the stored language key, applies it to this activity's resources and returns it; an
     * empty or unknown key falls through to plain English.
     */
    public String loadLanguage(){
        SharedPreferenceClass sharedPreferenceClass = SharedPreferenceClass.getInstance(getApplicationContext());
        String language = SharedPreferenceClass.getValue("language","");
        setLocale(language);
        return  language;
    }
    private void setLocale(String language) {
        // The checks use contains and run in order, so a key such as "roman_urdu" holds both
        // "roman" and "ur" and still selects English for Pakistan, because "roman" is tested
        // first.
        if (language.contains("roman")){
            Locale locale = new Locale("en","PK");
            // Locale.setDefault changes the process-wide default used for formatting, while
            // updateConfiguration switches which string resources this screen loads.
            Locale.setDefault(locale);
            Configuration config=new Configuration();
            config.locale=locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }else if(language.contains("ur")){
            Locale locale = new Locale("ur","PK");
            Locale.setDefault(locale);
            Configuration config=new Configuration();
            config.locale=locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }else if (language.contains("sd")) {
            Locale locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }else {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config=new Configuration();
            config.locale=locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

}
