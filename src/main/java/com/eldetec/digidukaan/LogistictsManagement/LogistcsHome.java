/*
 * Logistics hub screen. onCreate wires courier and feature tiles to their screens; most courier
 * tiles open LeopardHome and differ only in the string "id" extra. It then starts three
 * independent background loads that fill labels: the pending shipper-advice order count, the
 * rate-card text and the unreceived-returns count. The pickup-address flow works through shared
 * state: overAllPickupListModelArrayList holds the fetched addresses, isDataLoaded says whether
 * that list is ready to show, and isCallForOpen remembers a sheet request made before the data
 * arrived. loadPickupsData runs on every onResume and calls createAddress when the server has no
 * address. Picking an address in the sheet calls makeDefault.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.WhatsappBottomSheet;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.Returns.ManageReturns;
import com.eldetec.digidukaan.LogistictsManagement.ShipperAdvice.ShipperAdvice;
import com.eldetec.digidukaan.LogistictsManagement.ShipperAdvice.ShipperAdviceHistory;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.DefaultPicupBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.PickupAddressesBottomSheet;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.ReturnCountResponse;
import com.eldetec.digidukaan.Repository.Models.SlabRatesResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.bottom.whatsappBottomSheetSupport;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.interfaces.singleAction;
import com.eldetec.digidukaan.model.OverAllPickupListModel;
import com.eldetec.digidukaan.model.PaymentOrderModel;
import com.eldetec.digidukaan.model.newCitiesModel;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogistcsHome extends ParentClass implements WhatsappBottomSheet.BottomSheetListener {

    CardView cvMovex;

    boolean isMovexLive;

    /**
     * Courier and feature tiles; each gets its click target in onCreate, and the courier ones
     * mostly differ only in the id extra they pass to LeopardHome.
     */
    RelativeLayout rvSwyft,rvTrax,rvBluex,rvMoveX,rvMnp,rvGen,rlAddress;

    RelativeLayout rvCall,rvLeopard,rvSwyftN;

    RelativeLayout rvTcs, rvPostEX,
            rvDaak,rvReturns,rateCardBtn,rvShipper,rvAdd;

    CardView cvCall;
    ImageButton ibMore;
    TextView tvRate;
    ImageButton moreBtn;
    /**
     * Each spinner belongs to one background load and is hidden by that load's callback once its
     * label is filled: pbRates by loadDataRateCard, pbOrders by loadData and pbReturns by
     * loadReturnsCount.
     */
    ProgressBar pbRates,pbOrders,pbReturns;
    TextView tvReturns;
    /**
     * Spinner beside the pickup label tvPickupName; hidden when loadPickupsData or makeDefault
     * writes an address into the label, and shown again by makeDefault while it clears the label.
     */
    ProgressBar pb;
    TextView tvPickupName;
    /**
     * Holds the pickup_address text of the entry marked default, or of the sole entry when the
     * server returns exactly one; written only inside loadPickupsData.
     */
    String defaultAddress="";
    PickupAddressesBottomSheet bottomSheet;
    /**
     * Set when the user taps rvAdd before the pickup list is ready, so that loadPickupsData or
     * createAddress opens the sheet as soon as the data arrives; cleared right after the sheet is
     * shown.
     */
    boolean isCallForOpen = false;
    /**
     * Replaced with a fresh list at the start of each loadPickupsData call and again when a
     * successful response is parsed; showBottomSheet hands this field's current list to the sheet,
     * and makeDefault searches it by id.
     */
    ArrayList<OverAllPickupListModel> overAllPickupListModelArrayList = new ArrayList<>();
    /**
     * True once a pickup response has been parsed; showBottomSheet resets it to false, so every
     * sheet opening after the first needs a new fetch.
     */
    boolean isDataLoaded = false;
    ImageButton info;
    ImageView imGen;
    String number;
    TextView tvOrderCount;
    ArrayList<PaymentOrderModel> ordersArray = new ArrayList<>();
    /**
     * Derived from the merchant-type preference in onCreate and passed to DefaultPicupBottomSheet;
     * it stays false when that preference is null or empty.
     */
    boolean isSpecial;
    TextView shipperAdv, Rc;

    /**
     * Reloads the pickup list each time the screen comes to the foreground, including right after
     * onCreate and on return from AddPickupAddress, so the default-address label reflects changes
     * made elsewhere.
     */
    @Override
    protected void onResume() {
        // The reload is wrapped so that a synchronous exception cannot stop super.onResume from
        // running, which the framework requires.
        try {
            loadPickupsData();
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leopard_home);
        NewOTPActivity.getPREF_PhoneNumber(this);
        cvMovex = findViewById(R.id.cvMovex);
        tvReturns=findViewById(R.id.tvReturns);
        pbReturns=findViewById(R.id.pbOrders2);
        rvSwyft = findViewById(R.id.rvSwyft);
        cvCall = findViewById(R.id.cvCall);
        rvCall = findViewById(R.id.rvCall);
        ibMore = findViewById(R.id.ibMore);
        rvTcs = findViewById(R.id.rvTcs);
        tvRate = findViewById(R.id.tvRate);
        pbRates = findViewById(R.id.pbRate);
        pb=findViewById(R.id.pb);
        rvPostEX = findViewById(R.id.rvPostEX);
        rvDaak = findViewById(R.id.rvDaak);
        rvReturns=findViewById(R.id.rvReturns);
        rvReturns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(LogistcsHome.this, ManageReturns.class);
                startActivity(intent);
            }
        });
        rvShipper=findViewById(R.id.rvShipper);
        rateCardBtn = findViewById(R.id.rateCardBtn);
        rateCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(LogistcsHome.this, NewRateCard.class);
                startActivity(intent);
            }
        });
        rvShipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(LogistcsHome.this, ShipperAdvice.class);
                startActivity(intent);
            }
        });

        tvOrderCount = findViewById(R.id.tvOrderCount);
        pbOrders=findViewById(R.id.pbOrders);

        tvPickupName = findViewById(R.id.name);

        // rvAdd is the entry point to the pickup-address sheet and drives the isDataLoaded and
        // isCallForOpen handshake.
        rvAdd = findViewById(R.id.rvAdd);
        rvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the list is already parsed the sheet opens at once; otherwise the request
                // is remembered and a fetch starts, and the parse callback opens the sheet. Since
                // showBottomSheet clears isDataLoaded, a first tap after onResume opens at once,
                // while a second tap goes through a new fetch first.
                if (isDataLoaded){
                    showBottomSheet();
                }else {
                    isCallForOpen = true;
                    loadPickupsData();
                }
            }
        });
        rvMnp=findViewById(R.id.rvMnp1);
        // Overflow menu; the rate-card item reuses moreBtn's click handler, which is bound further
        // down but is in place before any menu item can be tapped.
        ibMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(LogistcsHome.this,ibMore);
                popupMenu.inflate(R.menu.couriers_screen_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()){
                            case R.id.RateCard:
                                moreBtn.performClick();
                                return true;

                            case R.id.PickupAddress:
                                // Reloads the list and the default-address label; the sheet opens
                                // only if isCallForOpen was already set, since this path does not
                                // set it.
                                loadPickupsData();

                                return true;
                            case R.id.ShipperAdvice:
                                Intent intent =new Intent(LogistcsHome.this, ShipperAdvice.class);
                                startActivity(intent);

                                return true;
                            case R.id.ShipperAdviceHistory:
                                Intent intent1 =new Intent(LogistcsHome.this, ShipperAdviceHistory.class);
                                startActivity(intent1);

                                return true;
                        }
                        return false;
                    }
                });
                popupMenu.show();

            }
        });

        rvSwyftN = findViewById(R.id.rvSwyft1a);

        rvBluex = findViewById(R.id.rvBluex);
        shipperAdv = findViewById(R.id.shipperAdv);

        Rc = findViewById(R.id.Rc);
        // The merchant-type preference decides isSpecial by a substring test on "0": for example
        // "0" or "10" gives false, and "2" gives true.
        String merchantType = Dashboard.get_Pref_MerchantType(this);
        if (merchantType!=null&&merchantType.length()>0){
            try {

                if (merchantType.contains("0")) {
                    isSpecial = false;

                } else {
                    isSpecial = true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // Each courier tile below opens LeopardHome with its own id string in the "id" extra; only
        // that string differs between them.
        rvDaak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(LogistcsHome.this,LeopardHome.class);
                intent.putExtra("id","19");
                startActivity(intent);

            }
        });

        rvPostEX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LogistcsHome.this,LeopardHome.class);
                intent.putExtra("id","23");
                startActivity(intent);

            }
        });

        rvMnp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LogistcsHome.this,LeopardHome.class);
                intent.putExtra("id","15");
                startActivity(intent);

            }
        });

        rvTcs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LogistcsHome.this,LeopardHome.class);
                intent.putExtra("id","17");
                startActivity(intent);
            }
        });

        // The address row and the rvGen tile both open generic_book_a_packet.
        rlAddress=findViewById(R.id.rlAddress);
        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(LogistcsHome.this,generic_book_a_packet.class);
                startActivity(intent);

            }
        });

        shipperAdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(LogistcsHome.this,ShipperAdvice.class);
                startActivity(intent);

            }
        });

        rvBluex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LogistcsHome.this,LeopardHome.class);
                intent.putExtra("id","13");
                startActivity(intent);
            }
        });

        rvSwyftN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LogistcsHome.this,LeopardHome.class);
                intent.putExtra("id","9");
                startActivity(intent);
            }
        });
        moreBtn=findViewById(R.id.moreBtn);
        // Rc, the RateCard menu item and moreBtn all reach LogisticRates through moreBtn's click
        // handler.
        Rc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreBtn.performClick();
            }
        });

        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches of the special-preference check start LogisticRates, so the flag
                // does not change which screen opens.
                String special =Dashboard.get_PREF_Special(LogistcsHome.this);
                if (special != null && special.contains("true")){
                    Intent intent = new Intent(LogistcsHome.this, LogisticRates.class);
                    startActivity(intent);

                }else  {

                    Intent intent = new Intent(LogistcsHome.this, LogisticRates.class);
                    startActivity(intent);
                }
            }

        });

        imGen=findViewById(R.id.im);
        // Forwards the image tap to rvGen. rvGen is assigned a few lines later, but clicks are
        // dispatched only after onCreate returns, so the field is set by the time this handler
        // runs.
        imGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rvGen.performClick();

            }
        });
        rvGen=findViewById(R.id.rvGen);
        rvGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(LogistcsHome.this,generic_book_a_packet.class);
                startActivity(intent);

            }
        });

        rvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(LogistcsHome.this,CallcHome.class);
                startActivity(intent);

            }
        });

        rvSwyft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LogistcsHome.this,SwyftHome.class);
                startActivity(intent);
            }
        });

        ImageButton back=(findViewById(R.id.back));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rvMoveX = findViewById(R.id.rvMoveX);
        // The card is visible only when the stored flag string contains "true"; any other value
        // hides it.
        String ismovexLive = Dashboard.get_Pref_isMovexLive(this);
        if (ismovexLive.contains("true")){
            cvMovex.setVisibility(View.VISIBLE);

        }else {
            cvMovex.setVisibility(View.GONE);
        }

        rvLeopard = findViewById(R.id.rvMarketing);

        rvMoveX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets a static flag on MovexHome before the launch; static fields outlive
                // single activity instances, so a value set by an earlier flow would otherwise
                // still be in place.
                MovexHome.isLoadSheet = false;
                Intent intent = new Intent(LogistcsHome.this,LeopardHome.class);
                intent.putExtra("id","7");
                startActivity(intent);
            }
        });

        rvTrax = findViewById(R.id.rvTrax);
        rvTrax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LogistcsHome.this,LeopardHome.class);
                intent.putExtra("id","5");
                startActivity(intent);
            }
        });

        rvLeopard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reset for LeopardHome's static isLoadsheet flag before opening it with id
                // "3".
                LeopardHome.isLoadsheet = false;
                Intent intent = new Intent(LogistcsHome.this, LeopardHome.class);
                intent.putExtra("id","3");
                startActivity(intent);

            }
        });

        // The three loads start back to back without waiting for one another; each is wrapped
        // separately so that a synchronous failure in one still lets the others start. Their
        // callbacks arrive in any order and each touches only its own label and spinner.
        try {
            loadData();
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            loadDataRateCard();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            loadReturnsCount();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Retrofit request for the count of unreceived returns. It sends the stored token, a fixed
     * date span and a "1" referring value, and writes the first data entry's count into tvReturns
     * followed by a localized suffix.
     */
    private void loadReturnsCount() {
        // Get the instance of ApiService
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        // Get the token
        String token = SharedPreferenceClass.getValue("dokaanToken", "");

        String referring = "1";

        // Date range of the count
        String sDate = "2020-01-01";
        // The span is fixed in code and does not depend on the current date, so the count is not
        // limited to a recent window.
        String lDate = "2030-01-01";

        // Create a call
        Call<ReturnCountResponse> call = apiService.getReturnCount(token, sDate, lDate, referring);

        // Enqueue the call and handle the response
        call.enqueue(new Callback<ReturnCountResponse>() {
            @Override
            public void onResponse(Call<ReturnCountResponse> call, Response<ReturnCountResponse> response) {
                // Log response details
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                // A non-2xx HTTP status and a wrapper that reports failure both fall through with
                // no UI change, which leaves pbReturns spinning and tvReturns untouched.
                if (response.isSuccessful()) {
                    ReturnCountResponse responseBody = response.body();
                    ApiResponse<ReturnCountResponse> apiResponse = new ApiResponse<>(responseBody);

                    if (apiResponse.isSuccessful()) {
                        ReturnCountResponse countResponse = apiResponse.getData();

                        // Handle successful response
                        if (countResponse.getCode() == 200) {
                            // Only the first element of data is read. For example, a count of 4
                            // gives "4 " followed by the unreceived_returns string. An empty data
                            // list also leaves the spinner running.
                            if (countResponse.getData() != null && countResponse.getData().size() > 0) {
                                // Update UI with return count data
                                pbReturns.setVisibility(View.GONE);
                                // If reading the first entry throws, the label still gets a value:
                                // zero followed by the same suffix.
                                try {
                                    tvReturns.setText(countResponse.getData().get(0).getCount() + " " + getString(R.string.unreceived_returns));
                                } catch (Exception e) {
                                    tvReturns.setText("0 " + getString(R.string.unreceived_returns));
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Handle error response
                            pbReturns.setVisibility(View.GONE);
                            tvReturns.setText("0 " + getString(R.string.unreceived_returns));
                            // A non-200 body code is shown to the user as an error after the label
                            // has been reset to zero.
                            showError(LogistcsHome.this, "");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ReturnCountResponse> call, Throwable t) {
                // Handle failure
                try {
                    // On transport failure the label falls back to zero; the UI update is guarded
                    // so that showError still runs if it throws.
                    pbReturns.setVisibility(View.GONE);
                    tvReturns.setText("0 " + getString(R.string.unreceived_returns));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                showError(LogistcsHome.this, "");
            }
        });

    }
    /**
     * Retrofit request for slab rates. On body code 200 the partial-percentage text goes into
     * tvRate and only then is pbRates hidden, so an exception while setting the text leaves the
     * spinner visible.
     */
    private void loadDataRateCard() {
        // Get the instance of ApiService
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        // Get the token
        String token = SharedPreferenceClass.getValue("dokaanToken", "");

        // Create a call
        Call<SlabRatesResponse> call = apiService.getSlabRates(token);

        // Enqueue the call and set callbacks
        call.enqueue(new Callback<SlabRatesResponse>() {
            @Override
            public void onResponse(Call<SlabRatesResponse> call, Response<SlabRatesResponse> response) {
                // Log response details
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                if (response.isSuccessful()) {
                    SlabRatesResponse responseBody = response.body();
                    ApiResponse<SlabRatesResponse> apiResponse = new ApiResponse<>(responseBody);

                    if (apiResponse.isSuccessful()) {
                        SlabRatesResponse rate = apiResponse.getData();

                        // Handle successful response
                        if (rate.getCode() == 200) {
                            try {
                                tvRate.setText(rate.getPartialPercentagetext());
                                pbRates.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Handle error response
                            showError(LogistcsHome.this, "");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SlabRatesResponse> call, Throwable t) {
                // Handle failure
                showError(LogistcsHome.this, "");
            }
        });

    }

    /**
     * Support dialog with two rows: galleryRv opens a chat with the support contact in a messaging
     * app, and cameraRv opens the phone dialer. Both rows close the dialog after acting.
     */
    private void showSupportDialogue(Context context) {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_support_info);

        RelativeLayout galleryRv = dialog.findViewById(R.id.galleryRv);
        RelativeLayout cameraRv = dialog.findViewById(R.id.cameraRv);

        ImageButton cancelBtn = dialog.findViewById(R.id.cancel_btn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        galleryRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check if WhatsApp is installed
                boolean isWhatsAppInstalled = appInstalledOrNot("com.whatsapp");
                boolean isWhatsApp4bInstalled = appInstalledOrNot("com.whatsapp.w4b");

                // If both WhatsApp and WhatsApp Business are installed
                if (isWhatsAppInstalled && isWhatsApp4bInstalled) {

                    // Show BottomSheetDialog with options
                    whatsappBottomSheetSupport whatsappBottomSheet = new whatsappBottomSheetSupport(context);
                    whatsappBottomSheet.show(getSupportFragmentManager(), "whatsappBottomSheet");
                } else {
                    // If only one WhatsApp is installed
                    if (isWhatsAppInstalled) {
                        sendToWhatsApp("com.whatsapp");
                    } else if (isWhatsApp4bInstalled) {
                        sendToWhatsApp("com.whatsapp.w4b");
                    } else {
                        // If no WhatsApp version is installed
                        Toast.makeText(LogistcsHome.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                    }
                }
                dialog.dismiss();
            }
        });

        cameraRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; it places no call,
                // so the CALL_PHONE permission is not needed.
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:+920000000000"));
                startActivity(i);
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    @Override
    public boolean appInstalledOrNot(String url) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed=false;
        try {
            packageManager.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            app_installed =true;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed ;
    }
    /**
     * Builds an explicit intent for the conversation activity inside the given package, passing
     * the contact as a jid extra. startActivity throws if that package has no such activity
     * reachable from outside.
     */
    private void sendToWhatsApp(String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(packageName, "com.whatsapp.Conversation"));
        intent.putExtra("jid", "920000000000" + "@s.whatsapp.net");
        startActivity(intent);
    }

    /**
     * Both listener callbacks are required by WhatsappBottomSheet.BottomSheetListener and do
     * nothing on this screen.
     */
    @Override
    public void onWhatsappClicked() {

    }

    @Override
    public void onWhatsapp4bClicked() {

    }
    public void setSelectedCity(newCitiesModel newCitiesModel){
        bottomSheet.setSelectedCity(newCitiesModel);
    }

    /**
     * Fetches all pickup addresses for the stored phone number and rebuilds
     * overAllPickupListModelArrayList. It sets the label to the default entry, and it calls
     * createAddress when the account has none. A non-cancelable progress dialog blocks the screen
     * until a response or network error arrives.
     */
    private void loadPickupsData() {
        overAllPickupListModelArrayList.clear();
        overAllPickupListModelArrayList = new ArrayList<>();
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.pleasewait));
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
        String url = " https://courier-api.example/api/courier/get-pickup-address?phone=" + NewOTPActivity.getPREF_PhoneNumber(this) +"&os=1";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Both conditions must hold before any parsing: the code field must be 200,
                    // and the raw text must contain "data" anywhere. A missing data array then
                    // throws in getJSONArray and ends in the catch below.
                    if (code == 200) {
                        if (response.contains("data")){
                            isDataLoaded = true;
                            overAllPickupListModelArrayList = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    OverAllPickupListModel overAllPickupListModel = new OverAllPickupListModel();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // get throws JSONException for a missing key, so
                                    // pickup_address_id, city, address and default are required. A
                                    // missing one aborts the loop into the outer catch, which
                                    // keeps the entries added so far and skips the last-entry
                                    // handling.
                                    String pickup_address_id = String.valueOf(object.get("pickup_address_id"));
                                    overAllPickupListModel.setPickup_address_id(pickup_address_id);
                                    String city = String.valueOf(object.get("city"));
                                    overAllPickupListModel.setCity(city);
                                    String address = String.valueOf(object.get("address"));
                                    overAllPickupListModel.setAddress(address);
                                    try {
                                        // name and pickup_address are optional: each has its own
                                        // catch, so a missing one leaves that model field unset
                                        // and parsing continues.
                                        String name = String.valueOf(object.get("name"));
                                        overAllPickupListModel.setName(name);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // The model's number field holds the pickup_address text,
                                        // and makeDefault later shows it in the label.
                                        String number = String.valueOf(object.get("pickup_address"));
                                        overAllPickupListModel.setNumber(number);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // String.valueOf turns a JSON number 1 or a string "1" into
                                    // "1", which marks the default; a JSON true becomes "true" and
                                    // is not treated as default.
                                    String stDefault = String.valueOf(object.get("default"));
                                    if (stDefault != null && stDefault.equals("1")) {
                                        try {
                                            String name = String.valueOf(object.get("pickup_address"));
                                            defaultAddress = name;
                                            tvPickupName.setText(name);
                                            pb.setVisibility(View.GONE);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }else {
                                        // a single address is shown even when it is not marked default
                                        if (jsonArray.length()==1){
                                            try {
                                                String name = String.valueOf(object.get("pickup_address"));
                                                defaultAddress = name;
                                                tvPickupName.setText(name);
                                                pb.setVisibility(View.GONE);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                    overAllPickupListModel.setStDefault(stDefault);
                                    overAllPickupListModelArrayList.add(overAllPickupListModel);
                                    new OverAllPickupListModel();
                                    // The pending sheet opens only after the last entry is added.
                                    // With three entries that happens at i == 2, so the sheet
                                    // always sees the full list.
                                    if (i == jsonArray.length() - 1) {
                                        isDataLoaded = true;
                                        if (isCallForOpen){
                                            showBottomSheet();
                                            isCallForOpen = false;
                                        }
                                    }
                                }

                            } else {
                                // With an empty array the account has no pickup address yet.
                                // createAddress tries to register the business address, and any
                                // pending sheet opens at once with the empty list.
                                isDataLoaded = true;
                                createAddress();
                                if (isCallForOpen){
                                    showBottomSheet();
                                    isCallForOpen = false;
                                }

                            }
                        }else {
                            Toast.makeText(LogistcsHome.this, "Something went wrong please retry later. \n Pickup Locations error", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Any code other than 200 is also treated as "no address" and triggers
                        // createAddress.
                        createAddress();
                        progressDialog.dismiss();
                    }

                } catch (Exception e){

                    try {
                        progressDialog.dismiss();
                    }catch (Exception e2){
                        e2.printStackTrace();
                    }

                    e.printStackTrace();
                }
                // This dismiss runs on every path through the listener; calling dismiss on a
                // dialog that is already dismissed has no effect, so the earlier dismiss calls do
                // not conflict with it.
                progressDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(LogistcsHome.this, "Network error!", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();

                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        // A 300000 ms timeout (five minutes) with zero retries means exactly one attempt; the
        // backoff multiplier has no effect when no retry happens.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Response caching is off, so every load hits the network and does not serve an earlier
        // list.
        stringRequest.setShouldCache(false);

        requestQueue.add(stringRequest);
    }
    /**
     * Registers the business address and city stored by Dashboard as a pickup address, then
     * reloads the list. A non-empty city is required; without one the user is told to update
     * business settings.
     */
    private void createAddress() {
        String address = Dashboard.getPREF_Address(this);
        String city = Dashboard.getPREF_City(this);
        if (city!=null&&city.length()!=0){
            // Uri.encode keeps spaces, ampersands and other reserved characters in the address
            // from breaking the query string. For example, "Shop 5 & 6" becomes
            // "Shop%205%20%26%206".
            String url = " https://courier-api.example/api/courier/add-pickup-address?phone=" + NewOTPActivity.getPREF_PhoneNumber(this) + "&pick_up_address=" + Uri.encode(address)+"&pick_up_city=" + Uri.encode(city)  +"&os=1";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            // On success the multiple-address flag and the stored pickup address
                            // are updated before the reload, so other screens reading these
                            // preferences see the new address.
                            Dashboard.set_Pref_isMultipleAdded(LogistcsHome.this,"true");
                            Dashboard.set_Pref_PickupAddress(LogistcsHome.this,address);
                            // The reload waits 3000 ms before it runs. The Handler is created on
                            // the main thread, so loadPickupsData runs there and may update views.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadPickupsData();
                                }
                            },3000);

                        } else {
                            Toast.makeText(LogistcsHome.this, "Something went wrong, Please try again later."+"  \n" +response, Toast.LENGTH_LONG).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(LogistcsHome.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        Toast.makeText(LogistcsHome.this, "Network error!", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();

                    return headers;
                }
            };
            RequestQueue requestQueue = MyApplication.getRequestQueue(this);
            // A 150000 ms timeout (two and a half minutes) with no retries.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    150000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        }else {
            Toast.makeText(this, "Please Update address in business settings", Toast.LENGTH_LONG).show();

            // With no city to register, a pending sheet still opens, showing whatever list is
            // currently held.
            if (isCallForOpen){
                showBottomSheet();
                isCallForOpen = false;
            }

        }

    }
    /**
     * Opens the add-address screen; the flag argument is not read. When the user comes back,
     * onResume reloads the list and label.
     */
    private void showAddPickupsListId(boolean flag) {
        Intent intent = new Intent(LogistcsHome.this,AddPickupAddress.class);
        startActivity(intent);
    }

    /**
     * Sends the chosen pickup id as the new default and shows a blocking progress dialog until the
     * server answers. The label is cleared and its spinner shown before the request.
     */
    private void makeDefault(String pickupId) {
        pb.setVisibility(View.VISIBLE);
        tvPickupName.setText("");
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.pleasewait));
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // pickupId comes from the sheet as the model's pickup_address_id, which loadPickupsData
        // produced with String.valueOf; for example, a server id 12 arrives here as "12".
        String url = " https://courier-api.example/api/courier/set-default-pickup-address?phone=" + NewOTPActivity.getPREF_PhoneNumber(this) + "&pickup_id="+pickupId +"&os=1";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Toast.makeText(LogistcsHome.this, "Default Pickup is updated!", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();

                    } else {
                        progressDialog.dismiss();

                        Toast.makeText(LogistcsHome.this, "Something went wrong, Please try again later."+"  \n" +response, Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e){

                    try {
                        progressDialog.dismiss();
                    }catch (Exception e2){
                        throw new RuntimeException(e2);
                    }
                    e.printStackTrace();
                }
                // Reached after the success, error-code and exception paths alike, so the dialog
                // is closed whatever the body held.
                progressDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(LogistcsHome.this, "Network error!", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();

                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

        // show the chosen address right away, without waiting for the request
        for (int i = 0; i < overAllPickupListModelArrayList.size(); i++) {
            if (overAllPickupListModelArrayList.get(i).getPickup_address_id().equals(pickupId)) {
                tvPickupName.setText(overAllPickupListModelArrayList.get(i).getNumber());
                pb.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Opens the pickup sheet over the current list. Resetting isDataLoaded first makes the next
     * rvAdd tap fetch a fresh list instead of reusing this one.
     */
    private void showBottomSheet() {
        isDataLoaded = false;

        // The sheet gets the list, a 0 argument, two callback objects and isSpecial.
        // singleAction.check opens the add-address screen, and ordersInterface.acceptOrder
        // receives the chosen address id for makeDefault. details and cancelOrder do nothing here.
        DefaultPicupBottomSheet defaultPicupBottomSheet = new DefaultPicupBottomSheet(LogistcsHome.this,overAllPickupListModelArrayList,0, new singleAction() {
            @Override
            public void check(int position) {
                // open the screen to add a pickup address
                showAddPickupsListId(true);
            }
        }, new ordersInterface() {
            @Override
            public void acceptOrder(String id) {
                // make the selected address the default pickup
                makeDefault(id);
            }

            @Override
            public void details(int orderId) {

            }

            @Override
            public void cancelOrder(int position) {

            }
        },isSpecial);
        defaultPicupBottomSheet.show(getSupportFragmentManager(),"defaultPicupBottomSheet");

    }
    /**
     * Counts pending shipper-advice orders for the stored phone and writes "count + pending
     * suffix" into tvOrderCount. For example, a data array of 5 entries gives "5 " followed by the
     * pendin_orders_ string.
     */
    private void loadData() {
        ordersArray.clear();
        ordersArray = new ArrayList<>();
        String phoneString = NewOTPActivity.getPREF_PhoneNumber(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://courier-api.example/api/courier/get_shipper_advice_order", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Success is judged by a substring test on the raw body: "200" appearing anywhere
                // passes, whether in a code field or in any value. Lowercasing does not affect the
                // digits.
                if (response.toLowerCase().contains("200")){

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty data array, a missing or malformed array, and a body without
                        // "200" all end the same way: "0 " plus the suffix, with pbOrders hidden.
                        if (jsonArray.length()>0){
                            int count = jsonArray.length();
                            tvOrderCount.setText(count+ " " +getString(R.string.pendin_orders_));
                            pbOrders.setVisibility(View.GONE);

                        }else {
                            tvOrderCount.setText("0 " +getResources().getString(R.string.pendin_orders_));
                            pbOrders.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        tvOrderCount.setText("0 " +getResources().getString(R.string.pendin_orders_));
                        pbOrders.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }else {
                    tvOrderCount.setText("0 " +getResources().getString(R.string.pendin_orders_));
                    pbOrders.setVisibility(View.GONE);
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // A network error only shows a toast with the error message; tvOrderCount and
                    // pbOrders are left as they are, so the spinner keeps running.
                    Toast.makeText(LogistcsHome.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }

        ){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone",phoneString);
                params.put("os","1");
                return params;

            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(this);

        // Same single-attempt policy as the pickup list: a five-minute timeout and zero retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);

        requestQueue.add(stringRequest);
    }

    private void ShowBottomSheetForPickup() {
    }
}
