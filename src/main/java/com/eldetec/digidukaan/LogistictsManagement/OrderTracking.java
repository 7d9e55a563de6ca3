/*
 * Shows the delivery progress of one order as a timeline, choosing its source in onCreate from the
 * launching intent. When a tracking id is present, a background thread posts to the courier
 * tracking endpoint, walks the returned status entries, marks timeline steps through runnables
 * posted to the UI thread, and writes the outcome to the order's Firestore document. Otherwise the
 * order detail comes from the Retrofit ApiService and a shorter local timeline is coloured from
 * its status id. Volley requests fetch delivery charges, cancel the courier booking and report a
 * returned parcel. Every Firestore write targets Business/<phone>/orders/<id>, with the phone
 * taken from the OTP preferences and the id from the intent.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.Adapters.OrderTrackingAdapter;
import com.eldetec.digidukaan.Adapters.WhatsappBottomSheet;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.OrderDetailMainResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.model.trackingModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;

/**
 * Uses loadLanguage, isOnline, showError and mContext from ParentClass. It implements the
 * bottom-sheet listener so that, when both chat apps are installed, the user's choice in the sheet
 * comes back through onWhatsappClicked or onWhatsapp4bClicked.
 */
public class OrderTracking extends ParentClass implements  WhatsappBottomSheet.BottomSheetListener {

    RecyclerView rcv;
    OrderTrackingAdapter orderTrackingAdapter;
    /**
     * sPhone feeds both the dialer and the chat intent. The launch extras fill placedAt,
     * DeliveredAt, AcceptedAt and stEnteredWeight, and the charges response later overwrites
     * stEnteredWeight and stActualWeight. id names the Firestore order document and is also the
     * order id sent to the detail API.
     */
    String sPhone,placedAt,DeliveredAt,st,stEnteredWeight,stActualWeight,stRate,stTotalCharges,id,AcceptedAt;
    TextView tvHead,trackingNumberTv,cancelOrder, OrderReceivedback;
    TextView tvDeliveredAt,tvPlacedAt;
    /**
     * A non-empty value selects the courier path in onCreate, and the same value is sent as
     * tracking_no to the charges and cancel endpoints.
     */
    String trackId;
    /**
     * Filled on the worker thread with one model per tracking entry, in entry order. The activity
     * starts with an empty list, so list index i is the model built for entry i, and inPrIndex,
     * ReturnProcessInt and inReattempt can address earlier models directly.
     */
    ArrayList<trackingModel> arrayListTracking = new ArrayList<>();
    ImageButton back,whatsapp,call;
    /**
     * isTrackingAvailable is decided once in onCreate. isConflictFound is recomputed on each
     * charges response from the courier weight.
     */
    boolean isTrackingAvailable, isConflictFound;
    String UserPhone;
    /**
     * The single Firestore handle used by every document update in this class.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * progressDialog blocks the screen until the initial load finishes. Each side action creates a
     * new progressDialogCancel, so the field always points at the most recently opened action
     * dialog, and that is the one the callbacks dismiss.
     */
    ProgressDialog progressDialog,progressDialogCancel;
    ImageView bookedImg,pickedImg,transitImg,customerNotRespondingImg,deliveredImg,imgReturnToShipper;

    RelativeLayout rvMaftracking;
    LinearLayout rvLocalTracking;
    RelativeLayout deliveryCharges,placedRv,pickedRv,TransitRv,customerNotRespondingRv,DeliveredRv,
    refusedByCustomerRv,returnToShipperRv,ReturnInProcessRv;
    View bookedBottomLine;
    View pickedTopLine,pickedBottomLine,inTransitTopLine, inTransitBottomLine
           , refusedBottomLine,customerNotRespondingTopLine
            ,ShipToDeliverLine,DeliveredTopLine,ShipToDeliverLine1,shippedToDeliverLineHorizontal,returnedToShipperLine,returnInProcesBottomLine;
    TextView orderIsPicked;
    RelativeLayout rvlocalPlaced,rvlocalAccepted,rvlocalShipped,rvlocalDelivered,rvlocalCancelled,DeliveredRV;
    TextView tvLocalPlace,tvlocalAccepted,tvlocalShipped,tvlocalDeliverd,tvlocalCancelled,notRespondingDate,returnInTransitDate;
    View placedLocalbottomLine,acceptedLocalTopLine,acceptedLocalbottomLine,shipppedLocalTopLine
            ,deliveredLocalTopLine,cancelledLocalTopLine,shippedLocalbottomLine;
    ImageView imgPlacedLocal,imgAcceptedLocal,imgShippedLocal,imgDeliveredLocal,imgCancelledLocal;
    TextView tvDateLocalPlaced,tvDateLocalAccepted,tvDateLocalShipped,tvDateLocalDelivered,tvDateLocalCancelled,dateRefused;
    TextView orderIsBookedDate,pickedDate,dateDelivered,transitDate,returnedToShipperDate;
    String sOrderID;
    TextView tvAcceptedAt,tvPlaced;
    /**
     * These hold the list positions of the first in-process, return-in-process and re-attempt
     * models, so later entries of the same kind update that model's date instead of opening a new
     * group.
     */
    int inPrIndex,ReturnProcessInt,inReattempt;
    /**
     * updateStatusOnFireBase overwrites these per-kind dates while it scans the models, so each
     * ends up holding the value from the last model that carries that kind. DeliverdDate is also
     * set directly by the worker loop when an entry has id 7.
     */
    String InProcess,CancelledDate,DeliverdDate,RefusedDate,ReturnedToShipperDate,ReturnInProcessDate,ReAttemptingDate,sStatus
            ,accepted_at,cancelled_at,delivered_at,created_at;
    /**
     * Starts true. Every tracking entry whose id is not 1 turns it off, and the final UI pass
     * reads it to show or hide the cancel button.
     */
    boolean isOrderCacelAble = true;
    /**
     * The per-entry UI runnables set these step flags. The final runnable, queued after all of
     * those, reads them to fill in skipped steps and resolve conflicting outcomes.
     */
    boolean isInTransit,isOrderCompleted,isDeliverd,isReturnedToSHipper,isPicked
            ,isCustomerNotResponding,isReturnInProcess,isBooked,isOrderReturnedBack;
    /**
     * inProcess, isCancelled and isReAttempt are first-occurrence guards that only the worker loop
     * reads and sets. isRefusedByCon is set by the UI runnable for id 8.
     */
    boolean inProcess = false, isCancelled = false, isRefusedByCon = false, isReAttempt = false;
    boolean isFbDelivered, isFbcancelled, isFbDeclined, isFbShipped, isFbAccepted;
    /**
     * statusAtFirestore is overwritten by several per-entry runnables. The final runnable replaces
     * it with the status recorded on the worker thread before writing it to Firestore and using it
     * in the delivered-versus-returned checks.
     */
    String latestStatus,statusAtFirestore, inProcessDate, shipped_at;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_order_tracking);
        orderIsPicked = findViewById(R.id.orderIsPicked);
        OrderReceivedback = findViewById(R.id.OrderReceivedback);
        OrderReceivedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        trackingNumberTv = findViewById(R.id.trackingNumberTv);
        rvMaftracking = findViewById(R.id.rvMaftracking);
        rvLocalTracking = findViewById(R.id.rvLocalTracking);
        deliveryCharges = findViewById(R.id.DeliveryCharges);
        // Only useful on the courier path; the local path hides this row at the end of onCreate.
        deliveryCharges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeliveryCharges();
            }
        });
        returnToShipperRv = findViewById(R.id.returnToShipperRv);
        tvlocalDeliverd = findViewById(R.id.tvlocalDeliverd);
        tvlocalCancelled = findViewById(R.id.tvlocalCancelled);
        cancelOrder = findViewById(R.id.cancelOrder);
        // Confirms in a dialog before calling the cancel endpoint. The dialog closes as soon as
        // the request is queued, and the result arrives later in callCancelOrderAPI's listeners.
        cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(OrderTracking.this);
                dialog.setContentView(R.layout.cancel_order);
                dialog.setCancelable(true);
                Button close = dialog.findViewById(R.id.close);
                Button delete = dialog.findViewById(R.id.delete);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { dialog.dismiss();
                    }
                });
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      callCancelOrderAPI();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        tvlocalShipped = findViewById(R.id.tvlocalShipped);
        tvlocalAccepted = findViewById(R.id.tvlocalAccepted);
        tvLocalPlace = findViewById(R.id.tvLocalPlace);
        tvDateLocalPlaced = findViewById(R.id.tvDateLocalPlaced);
        tvDateLocalAccepted = findViewById(R.id.tvDateLocalAccepted);
        tvDateLocalShipped = findViewById(R.id.tvDateLocalShipped);
        tvDateLocalCancelled = findViewById(R.id.tvDateLocalCancelled);
        tvDateLocalDelivered = findViewById(R.id.tvDateLocalDelivered);
        placedLocalbottomLine = findViewById(R.id.placedLocalbottomLine);
        acceptedLocalTopLine = findViewById(R.id.acceptedLocalTopLine);
        acceptedLocalbottomLine = findViewById(R.id.acceptedLocalbottomLine);
        shipppedLocalTopLine = findViewById(R.id.shipppedLocalTopLine);
        shippedLocalbottomLine = findViewById(R.id.shippedLocalbottomLine);
        cancelledLocalTopLine = findViewById(R.id.cancelledLocalTopLine);
        deliveredLocalTopLine = findViewById(R.id.deliveredLocalTopLine);
        imgPlacedLocal = findViewById(R.id.imgPlacedLocal);
        imgAcceptedLocal = findViewById(R.id.imgAcceptedLocal);
        imgShippedLocal = findViewById(R.id.imgShippedLocal);
        imgCancelledLocal = findViewById(R.id.imgCancelledLocal);
        imgDeliveredLocal = findViewById(R.id.imgDeliveredLocal);
        pickedDate = findViewById(R.id.pickedDate);
        rvlocalPlaced = findViewById(R.id.rvlocalPlaced);
        rvlocalAccepted = findViewById(R.id.rvlocalAccepted);
        rvlocalShipped = findViewById(R.id.rvlocalShipped);
        rvlocalCancelled = findViewById(R.id.rvlocalCancelled);
        rvlocalDelivered = findViewById(R.id.rvlocalDelivered);
        DeliveredRV = findViewById(R.id.DeliveredRv);


        tvPlaced = findViewById(R.id.statusText); // tvPlaced here is TextView statusText.
        refusedBottomLine = findViewById(R.id.refusedBottomLine);
        refusedByCustomerRv = findViewById(R.id.refusedByCustomerRv);

        //return to shipper init
        imgReturnToShipper = findViewById(R.id.imgReturnToShipper);
        returnedToShipperLine = findViewById(R.id.returnedToShipperLine);
        returnInProcesBottomLine = findViewById(R.id.returnInProcesBottomLine);
        ShipToDeliverLine1 = findViewById(R.id.ShipToDeliverLine1);
        shippedToDeliverLineHorizontal= findViewById(R.id.shippedToDeliverLineHorizontal);


        //  return in process init
        ReturnInProcessRv = findViewById(R.id.ReturnInProcessRv);
        pickedRv = findViewById(R.id.pickedRv);
        deliveredImg = findViewById(R.id.img3);
        returnInTransitDate = findViewById(R.id.deteReturnInProcess);
        returnedToShipperDate = findViewById(R.id.dateReturnedToShipper);
        TransitRv = findViewById(R.id.TransitRv);
        orderIsBookedDate = findViewById(R.id.BookedDate);

        customerNotRespondingRv = findViewById(R.id.customerNotRespondingRv);
        dateDelivered = findViewById(R.id.dateDelivered);
        notRespondingDate = findViewById(R.id.notRespondindDate);
        transitDate = findViewById(R.id.transitDate);
        dateRefused = findViewById(R.id.dateRefused);
        bookedBottomLine = findViewById(R.id.bookedBottomLine);
        pickedTopLine= findViewById(R.id.pickedTopLine);
        pickedBottomLine = findViewById(R.id.pickedBottomLine);
        inTransitTopLine = findViewById(R.id.inTransitTopLine);
        whatsapp = findViewById(R.id.whatsApp);
        call = findViewById(R.id.call);
        // Checks both chat app packages. With both installed, a bottom sheet lets the user pick,
        // and its callbacks route to sendToWhatsApp. With only one installed, that package is
        // opened directly. With neither, only a toast is shown.
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isWhatsappInstalled = appInstalledOrNot("com.whatsapp");
                boolean isWhatsappBInstalled = appInstalledOrNot("com.whatsapp.w4b");
                if (isWhatsappInstalled && isWhatsappBInstalled) {
                    WhatsappBottomSheet bottomSheetFragment = new WhatsappBottomSheet();
                    bottomSheetFragment.show(getSupportFragmentManager(), "whatsappBottomSheet");
                } else if (isWhatsappInstalled) {
                    sendToWhatsApp("com.whatsapp");
                } else if (isWhatsappBInstalled) {
                    sendToWhatsApp("com.whatsapp.w4b");
                } else {
                    Toast.makeText(OrderTracking.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed and the user still presses call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + sPhone));
                startActivity(intent);
            }
        });
        inTransitBottomLine = findViewById(R.id.inTransitBottomLine);
        customerNotRespondingTopLine = findViewById(R.id.customerNotRespondingTopLine);
        ShipToDeliverLine = findViewById(R.id.ShipToDeliverLine);
        DeliveredTopLine = findViewById(R.id.DeliveredTopLine);
        bookedImg = findViewById(R.id.imgBooked);
        pickedImg = findViewById(R.id.imgPicked);
        transitImg = findViewById(R.id.imgInTransit);
        customerNotRespondingImg = findViewById(R.id.imgCustomerNot); // not responding
        // Cached once here for the Firestore paths built in updateOnFirestore and
        // ChangeOrderStatus. The other writers read the same preference again at call time.
        UserPhone = NewOTPActivity.getPREF_PhoneNumber(OrderTracking.this);
        tvAcceptedAt = findViewById(R.id.dateAccepted);
        tvDeliveredAt = findViewById(R.id.dateDelivered); // delivered at
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvPlacedAt = findViewById(R.id.datePlaced); // placed at



        DeliveredRv = findViewById(R.id.DeliveredRv);
        rcv = findViewById(R.id.rcv);
        Intent intent = getIntent();
        trackId = intent.getStringExtra("trackingId");
        sOrderID = intent.getStringExtra("sOrderID");
        // The extra must be present and non-empty to count as courier tracking; a null or empty
        // value falls through to the local order-detail path.
        if (trackId != null && trackId.length()>0){
        isTrackingAvailable = true;
        }
        sPhone = intent.getStringExtra("phone");
         placedAt = intent.getStringExtra("placedAt");
         DeliveredAt = intent.getStringExtra("DeliveredAt");
         AcceptedAt = intent.getStringExtra("AcceptedAt");
        stEnteredWeight = intent.getStringExtra("stWeight");
        // The flag is true only when the extra contains the text true, and it stays false when the
        // extra is absent. The final tracking pass reads it to decide whether to show the
        // received-back option.
        if (intent.hasExtra("orderCompleted")){
            String completed = intent.getStringExtra("orderCompleted");
            isOrderCompleted = true;
            if (completed.contains("true")){
                isOrderCompleted = true;
            }else {
                isOrderCompleted = false;
            }
        }
        id = intent.getStringExtra("id");
        tvHead = findViewById(R.id.tvHead);
        trackingNumberTv.setText(getString(R.string.tid) + "#"+ trackId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(layoutManager);
        // Fills the placed and delivered dates from the launch extras as an initial value. The
        // courier path later writes its own dates into other views, and the local path uses
        // separate date views.
        if (placedAt != null && placedAt.length() >0){
            tvPlacedAt.setText(placedAt);
        }
        if (DeliveredAt != null && DeliveredAt.length() >0){
            tvDeliveredAt.setText(DeliveredAt);
        }
        // Opened before either loader starts and not cancelable. loadTracking and loadFireBaseData
        // each dismiss it on their completion and failure paths.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (isTrackingAvailable){
            //track from courier
            rvMaftracking.setVisibility(View.VISIBLE);
            rvLocalTracking.setVisibility(View.GONE);
            // loadTracking only starts a thread, so an exception raised inside that thread never
            // reaches this catch; such failures are handled inside the thread's own try block.
            try {
                loadTracking();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            rvMaftracking.setVisibility(View.GONE);
            rvLocalTracking.setVisibility(View.VISIBLE);
            loadFireBaseData();
            deliveryCharges.setVisibility(View.GONE);// no courier tracking, so no delivery charges
        }
    }

    /**
     * Posts the phone and tracking number, then shows a dialog with the merchant's entered weight,
     * the courier's measured weight when it differs from 0, the rate, and the total charge. The
     * request is queued and the dialog is built in the response listener on the main thread.
     */
    private void getDeliveryCharges() {
        progressDialogCancel = new ProgressDialog(OrderTracking.this);
        String strPhone = NewOTPActivity.getPREF_PhoneNumber(OrderTracking.this);
        progressDialogCancel.setTitle(getResources().getString(R.string.load));
        progressDialogCancel.setMessage(getString(R.string.fetchingInfo));
        progressDialogCancel.setCancelable(false);
        progressDialogCancel.show();
        StringRequest sr = new StringRequest(com.android.volley.Request.Method.POST, " https://api.shop.example/api/orders/delivery_charges", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                    // A response counts as a success when its body text contains 200 anywhere. Any
                    // other body is shown verbatim in a long toast.
                    if (response.contains("200")) {
                        progressDialogCancel.dismiss();
                        // Expects data.delivery_charges, data.merchant and data.courier. A missing
                        // key throws JSONException, which is only printed, and no dialog appears
                        // because the progress dialog was already dismissed above.
                        try {JSONObject jsonObject=new JSONObject(response);
                            JSONObject data=jsonObject.getJSONObject("data");
                            String charges = data.getString("delivery_charges");
                            stEnteredWeight = data.getString("merchant");
                            stActualWeight = data.getString("courier");
                            Dialog dialogC = new Dialog(OrderTracking.this);
                            dialogC.setContentView(R.layout.dialog_delivery_charges);
                            TextView tvWeight;
                            TextView tvConflict;
                            TextView tvDeliveryRate;
                            TextView tvActualWeight;
                            TextView tvTotalAmount;
                            TextView tvActualWeightTitle;

                            tvActualWeightTitle = dialogC.findViewById(R.id.ActualWeight);
                            tvWeight = dialogC.findViewById(R.id.tvWeight);
                            tvConflict = dialogC.findViewById(R.id.tvConflict);
                            tvDeliveryRate = dialogC.findViewById(R.id.tvDeliveryRate);
                            tvActualWeight = dialogC.findViewById(R.id.tvActualWeight);
                            tvTotalAmount = dialogC.findViewById(R.id.tvTotalAmount);
                            // A courier weight of exactly "0" means no conflict, and only the
                            // entered weight is shown. For example, merchant 1 and courier 2.5
                            // show the conflict line with 1kg entered and 2.5kg measured.
                            if (stActualWeight.equalsIgnoreCase("0")){
                                isConflictFound = false;
                            }else {
                                isConflictFound = true;
                            }
                            if (!isConflictFound) {
                                tvActualWeight.setVisibility(View.GONE);
                                tvActualWeightTitle.setVisibility(View.GONE);
                                tvWeight.setText(stEnteredWeight  +"kg");
                                tvConflict.setVisibility(View.GONE);
                            } else {
                                tvConflict.setVisibility(View.VISIBLE);
                                tvActualWeight.setVisibility(View.VISIBLE);
                                tvActualWeightTitle.setVisibility(View.VISIBLE);
                                tvWeight.setText(stEnteredWeight + "kg");// entered by merchant
                                tvActualWeight.setText(stActualWeight + "kg");// found by courier
                            }
                            tvDeliveryRate.setText(stRate);
                            // The charge is parsed as a float, rounded to a whole number, and
                            // grouped with US separators. For example, "1234.6" becomes 1235, then
                            // "1,235", displayed as "Rs.1,235".
                            long longValue = Math.round(Float.parseFloat(charges));
                            String longValueFormat= NumberFormat.getNumberInstance(Locale.US).format(longValue);
                            tvTotalAmount.setText("Rs."+longValueFormat);
                            dialogC.show();
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(OrderTracking.this, response, Toast.LENGTH_LONG).show();
                        progressDialogCancel.dismiss();
                    }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismisses the progress dialog and shows the Volley error message in a toast; any
                // exception while doing so is only printed.
                try {
                    error.getMessage();
                    progressDialogCancel.dismiss();
                    Toast.makeText(OrderTracking.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", strPhone);
                params.put("tracking_no", trackId);
                return params;
            }

        };
        // Sent on the app's one request queue, tagged so that onDestroy cancels it. Disabling the
        // cache keeps the charges from being served from an earlier response.
        RequestQueue rq = MyApplication.getRequestQueue(OrderTracking.this);
        sr.setShouldCache(false);
        sr.setTag(OrderTracking.this);
        rq.add(sr);
    }

    /**
     * Asks the courier cancel endpoint to cancel this tracking number. On success it marks the
     * picked step as cancelled with the current time and hands off to changeStatusOnFS, which
     * dismisses the progress dialog and closes the screen once Firestore is updated.
     */
    private void callCancelOrderAPI() {
        progressDialogCancel = new ProgressDialog(OrderTracking.this);
        String phone =  NewOTPActivity.getPREF_PhoneNumber(OrderTracking.this);
        progressDialogCancel.setTitle(getResources().getString(R.string.please_wait));
        progressDialogCancel.setMessage(getString(R.string.cancellingorder));
        progressDialogCancel.setCancelable(false);
        progressDialogCancel.show();

        StringRequest sr = new StringRequest(com.android.volley.Request.Method.POST, " https://api.shop.example/api/courier/cancel_order", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The success test is again a substring match on 200. The orange line, the cross
                // icon and the cancel label mark the picked step as the point where the order
                // stopped.
                if (response.contains("200")) {
                    pickedTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                    bookedBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                    pickedImg.setBackground(getResources().getDrawable(R.drawable.ic_multiply));
                    // Formats the current time with a 24-hour yyyy-MM-dd HH:mm:ss pattern, in the
                    // device's default locale and time zone.
                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String formattedDate = df.format(c);
                    pickedDate.setText(formattedDate);
                    orderIsPicked.setText(getResources().getString(R.string.cancel));
                    cancelOrder.setVisibility(View.GONE);
                    changeStatusOnFS();
                } else {
                    Toast.makeText(OrderTracking.this, response, Toast.LENGTH_LONG).show();
                    cancelOrder.setVisibility(View.GONE);
                    progressDialogCancel.dismiss();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Calling length() throws when the error has no message. The catch below then
                    // still dismisses the progress dialog, so the screen is not left blocked in
                    // that case.
                    error.getMessage().length();
                    progressDialogCancel.dismiss();
                    Toast.makeText(OrderTracking.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    progressDialogCancel.dismiss();
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", phone);
                params.put("tracking_no", trackId);
                return params;
            }

        };
        RequestQueue rq = MyApplication.getRequestQueue(OrderTracking.this);
        sr.setShouldCache(false);
        sr.setTag(OrderTracking.this);
        rq.add(sr);
    }

    /**
     * Resets the order document to status "1". FieldValue.delete removes the shipping fields
     * (shipped_via_us, shipped_at, trackingNumber, barcode_img, tracking_status) instead of
     * blanking them, and updated_at gets the same timestamp format used on screen.
     */
    private void changeStatusOnFS() {// change status on Firestore after the courier order is cancelled
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String _formattedDate = df.format(c);
        Map map = new HashMap();
        map.put("status", "1");
        map.put("shipped_via_us", FieldValue.delete());
        map.put("updated_at", _formattedDate);
        map.put("shipped_at", FieldValue.delete());
        map.put("trackingNumber", FieldValue.delete());
        map.put("barcode_img", FieldValue.delete());
        map.put("tracking_status", FieldValue.delete());
        String phone = NewOTPActivity.getPREF_PhoneNumber(OrderTracking.this);
        // update fails if the document does not exist. On success, the static
        // OrderDetail.isRefreshRequired flag is set, the activity finishes and the cancel progress
        // dialog is dismissed. On failure, a toast is shown and the screen stays open.
        db.document("Business/"+phone+"/orders/"+id).update(map).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                OrderDetail.isRefreshRequired = true;
               finish();
                progressDialogCancel.dismiss();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(OrderTracking.this, "Network error please retry after some time",Toast.LENGTH_SHORT).show();
                progressDialogCancel.dismiss();
            }
        });
    }


    /**
     * Fetches the order through the Retrofit ApiService with the stored dokaanToken, the order id
     * and "0". It then colours the local placed, accepted, shipped and delivered steps from the
     * returned status id and dates. The callbacks run on the main thread, so views are touched
     * directly.
     */
    private void loadFireBaseData() {
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<OrderDetailMainResponse> call = apiService.getOrderDetail(SharedPreferenceClass.getValue("dokaanToken", ""), id, "0");
        call.enqueue(new Callback<OrderDetailMainResponse>() {
            @Override
            public void onResponse(Call<OrderDetailMainResponse> call, retrofit2.Response<OrderDetailMainResponse> response) {
                // Log the response code and headers
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                // A non-2xx reply skips parsing and shows only the numeric HTTP code in a toast.
                if (response.isSuccessful()) {
                    OrderDetailMainResponse body = response.body();
                    ApiResponse<OrderDetailMainResponse> parsedResponse = new ApiResponse<>(body);
                    OrderDetailMainResponse apiResponse = parsedResponse.getData();

                    if (parsedResponse.getData() != null) {
                        try{
                            // The result is discarded. A null anywhere along this chain throws,
                            // and the catch below handles it by only dismissing the progress
                            // dialog, leaving the timeline uncoloured.
                            apiResponse.getData().getOrder_detail().getCustomerName();
                            // placedAt
                            placedAt = apiResponse.getData().getOrder_detail().getCreatedAt();
                            created_at = apiResponse.getData().getOrder_detail().getCreatedAt();

                            // delivered at
                            delivered_at = apiResponse.getData().getOrder_detail().getDeliveredAt();
                            //accepted at
                            AcceptedAt = apiResponse.getData().getOrder_detail().getCreatedAt();
                            //cancelledAt
                            cancelled_at = apiResponse.getData().getOrder_detail().getCancelledAt();
                            // shipped at
                            shipped_at = apiResponse.getData().getOrder_detail().getShippedAt();
                            // order status
                            sStatus = String.valueOf(apiResponse.getData().getOrder_detail().getStatusId());
                            // check status
                            if (sStatus.contains("0")) { // pending order
                                imgPlacedLocal.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                if (created_at != null && created_at.length()>0){
                                    tvDateLocalPlaced.setText(created_at);
                                }
                            }else if (sStatus.equals("1")) {
                                imgPlacedLocal.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                if (created_at != null && created_at.length()>0){
                                    tvDateLocalPlaced.setText(created_at);
                                }

                            } else if (sStatus.equals("2")) {
                                isFbDeclined = true;
                                acceptedLocalTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                acceptedLocalbottomLine.setVisibility(View.INVISIBLE);
                                rvlocalShipped.setVisibility(View.GONE);
                                rvlocalDelivered.setVisibility(View.GONE);
                                imgAcceptedLocal.setBackground(getResources().getDrawable(R.drawable.ic_multiply));
                                tvlocalAccepted.setText(getResources().getString(R.string.decli));
                                placedLocalbottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                tvDateLocalAccepted.setText(cancelled_at);
                                isFbAccepted = true;
                                imgPlacedLocal.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                tvDateLocalPlaced.setText(created_at);
                            } else if (sStatus.equals("3")|| sStatus.equals("13")) { // accepted then shipped
                                acceptedLocalTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                imgAcceptedLocal.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                placedLocalbottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                tvDateLocalAccepted.setText(accepted_at);
                                 isFbShipped = true;

                                //----shipped start
                                imgPlacedLocal.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));

                                imgShippedLocal.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                tvDateLocalShipped.setText(shipped_at);
                                acceptedLocalbottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                shipppedLocalTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                //---------shipped end

                                // pending start
                                tvDateLocalPlaced.setText(created_at);
                                //pending end
                            }else if (sStatus.equals("4") || sStatus.equals("8")){
                                // For status "4" or "8", a non-empty shipped_at decides where the
                                // cancellation shows. If the order had shipped, shipped is checked
                                // and the delivered step carries the cross and the cancelled_at
                                // date. If not, the shipped step carries the cross and the
                                // delivered row and its connector are hidden.
                                if (shipped_at != null && shipped_at.length() >0){
                                    acceptedLocalTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                    shippedLocalbottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                    imgAcceptedLocal.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                    placedLocalbottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                    tvDateLocalAccepted.setText(accepted_at);
                                    isFbShipped = true;


                                    //----shipped start
                                    imgPlacedLocal.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));

                                    imgShippedLocal.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                    tvDateLocalShipped.setText(shipped_at);
                                    acceptedLocalbottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                    shipppedLocalTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                    //---------shipped end

                                    // pending start
                                    tvDateLocalPlaced.setText(created_at);
                                    //pending end

                                    // delivered start
                                    imgDeliveredLocal.setBackground(getResources().getDrawable(R.drawable.ic_multiply));
                                    tvDateLocalDelivered.setText(cancelled_at);
                                    deliveredLocalTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                    tvlocalDeliverd.setText(getResources().getString(R.string.cancel));
                                    //delivered end
                                }else {
                                    imgAcceptedLocal.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                    placedLocalbottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                    tvDateLocalAccepted.setText(accepted_at);
                                    isFbAccepted = true;
                                    imgPlacedLocal.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                    tvDateLocalPlaced.setText(created_at);

                                    // shipped start
                                    imgShippedLocal.setBackground(getResources().getDrawable(R.drawable.ic_multiply));
                                    tvDateLocalShipped.setText(cancelled_at);
                                    tvlocalShipped.setText(getResources().getString(R.string.cancel));

                                    acceptedLocalbottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                    acceptedLocalTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                    shipppedLocalTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));

                                    rvlocalDelivered.setVisibility(View.GONE);
                                    shippedLocalbottomLine.setVisibility(View.GONE);
                                }

                            }else if (sStatus.equals("5")){ // delivered
                                // Status "5" marks every local step done: placed, accepted,
                                // shipped with shipped_at, and delivered with delivered_at, with
                                // all connecting lines drawn orange.
                                imgAcceptedLocal.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                            placedLocalbottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                            tvDateLocalAccepted.setText(accepted_at);
                             isFbShipped = true;

                                //----shipped start
                              imgPlacedLocal.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));

                            imgShippedLocal.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                            tvDateLocalShipped.setText(shipped_at);
                            acceptedLocalbottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                            shipppedLocalTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                            //---------shipped end

                                // pending start
                                tvDateLocalPlaced.setText(created_at);
                                //pending end

                            // delivered start
                            imgDeliveredLocal.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                            tvDateLocalDelivered.setText(delivered_at);
                            deliveredLocalTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                            //delivered end

                            acceptedLocalbottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                            acceptedLocalTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                            shippedLocalbottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                            }
                            // The progress dialog is dismissed here after a status branch ran, or
                            // in the catch if any lookup threw.
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(OrderTracking.this, String.valueOf(response.code()), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<OrderDetailMainResponse> call, Throwable t) {
                // Dismisses the dialog first so the error shown by showError is not hidden behind
                // it. Logging then depends on the failure type: IOException is not logged, while
                // an HttpException logs its status code and error body.
                progressDialog.dismiss();
                showError(OrderTracking.this,"");

                if (t instanceof IOException) {
                    // network errors are not logged
                } else if (t instanceof HttpException) {
                    HttpException httpException = (HttpException) t;
                    int statusCode = httpException.code();
                    String errorBody = null;
                    try {
                        errorBody = httpException.response().errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.e("Response Code", String.valueOf(statusCode));
                    Log.e("Error Response Body", errorBody);
                } else {
                    Log.e("Unknown Error", t.getMessage());
                }
            }
        });
    }

    /**
     * Runs the courier tracking request on a new plain Thread, because OkHttp's execute blocks.
     * The loop posts one UI runnable per entry and then a final runnable. The main looper runs
     * posted runnables in the order they were posted, so the final pass always sees every flag set
     * by the per-entry runnables. When offline, it only shows a toast and dismisses the progress
     * dialog.
     */
    private void loadTracking() throws IOException {
        if(isOnline()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Sends a POST with an empty text/plain body and the tracking number in the
                    // query string. FirebasePerfOkHttpClient.execute performs the call and also
                    // records it for Firebase Performance Monitoring.
                    OkHttpClient client = new OkHttpClient().newBuilder().build();
                    MediaType mediaType = MediaType.parse("text/plain");
                    RequestBody body = RequestBody.create(mediaType, "");
                    Request request = new Request.Builder()
                            .url(" https://api.shop.example/api/courier/get_tracking_detail?tracking_number="+trackId)
                            .method("POST", body).addHeader("Cookie", "__cfduid=CFDUID_PLACEHOLDER")
                            .build();
                    okhttp3.Response response = null;
                    try {
                        response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        // If execute threw above, response is still null and this line throws a
                        // NullPointerException. The outer catch then prints it and dismisses the
                        // progress dialog.
                        String responseBody = response.body().string();
                        final JSONObject list = new JSONObject(responseBody);
                        // Each element of data is one courier event with created_on and status_id.
                        // A missing data key or field throws JSONException and ends the whole
                        // parse through the outer catch.
                        JSONArray jsonArray = list.getJSONArray("data");
                        final int fListSize = jsonArray.length(); // Store the value of size in a final variable
                        // The last matching entry in the loop sets this, so it reflects the most
                        // recent status that the loop records. For example, ids 1, 3, 7 end as
                        // delivered, and 1, 7, 14 end as returned. For 1, 8, 4 the value stays at
                        // refused by consignee, because 4 only updates the existing in-process
                        // group and does not set it again.
                        String workerStatus = null;
                        boolean isReturnModelSet = false;
                        for (int i = 0; i < jsonArray.length(); i++) { // listArray
                            trackingModel model = new trackingModel();
                            JSONObject finalJsonObject = jsonArray.getJSONObject(i); // status array
                            model.setCreated(finalJsonObject.getString("created_on"));
                            String status_Id = finalJsonObject.getString("status_id");
                            String tempVar = status_Id.trim();
                            // A blank status id counts as 1, the booked state. A non-numeric id
                            // makes parseInt throw, and the whole list is abandoned through the
                            // outer catch.
                            if (tempVar == null || tempVar.length()<=0 ){
                                tempVar = "1";
                            }
                            final int finalId = Integer.parseInt(tempVar);

                            // finalId, fListSize and finalJsonObject are captured per iteration,
                            // so each posted runnable applies exactly its own entry even though it
                            // runs after the loop has moved on.
                            OrderTracking.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // With a single entry, the booked connector stays gray when
                                    // that entry is id 1 and turns orange for any other id,
                                    // because nothing beyond booking has happened only in the
                                    // first case.
                                    if (fListSize == 1){
                                        if (finalId == 1) {
                                            bookedBottomLine.setBackground(getResources().getDrawable(R.drawable.dotted_gray_line));
                                        }else {
                                            bookedBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        }
                                    }

                                    // Ids 16 and 3 mark the picked step with its own date. Setting
                                    // isPicked stops the final pass from copying a later step's
                                    // date into the picked step.
                                    if (finalId == 16 || finalId == 3 ){
                                        isOrderCacelAble = false;
                                        isPicked = true;
                                        pickedTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        bookedBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        pickedImg.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                        try {
                                            pickedDate.setText(finalJsonObject.getString("created_on"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        statusAtFirestore = "picked";
                                    }
                                    // Ids 18, 11 and 13 switch the tail of the timeline from the
                                    // delivered row to the return-in-process row and show the
                                    // return date.
                                    if (finalId == 18 || finalId == 11 || finalId == 13) {
                                        statusAtFirestore = "returnInProcess";
                                        refusedBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        isReturnInProcess = true;
                                        isOrderCacelAble = false;
                                        ShipToDeliverLine1.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        shippedToDeliverLineHorizontal.setBackground(getResources().getDrawable(R.drawable.orange_horizontal_dotted_line));
                                        try {
                                            returnInTransitDate.setText(finalJsonObject.getString("created_on"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        DeliveredRV.setVisibility(View.GONE);
                                        // show return in process
                                        ReturnInProcessRv.setVisibility(View.VISIBLE);
                                    }
                                    // Only id 7 sets statusAtFirestore to "delivered". The status
                                    // kept at the end is the one the worker thread records.
                                    if (finalId == 7) {
                                       statusAtFirestore = "delivered";
                                       isOrderCacelAble = false;
                                       ShipToDeliverLine1.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                       shippedToDeliverLineHorizontal.setBackground(getResources().getDrawable(R.drawable.orange_horizontal_dotted_line));
                                       deliveredImg.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                       DeliveredTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                       isDeliverd = true;
                                        try {
                                            dateDelivered.setText(finalJsonObject.getString("created_on"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Id 8 draws the picked and in-transit lines orange and
                                    // records the refusal date. The final pass uses isRefusedByCon
                                    // to switch the layout to the refusal branch.
                                    if (finalId == 8){
                                        statusAtFirestore = "refused";
                                        pickedBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        inTransitBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        isOrderCacelAble = false;
                                        isRefusedByCon = true;
                                        try {
                                            dateRefused.setText(finalJsonObject.getString("created_on"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Id 14 replaces the delivered row with the return-to-shipper
                                    // row and records its date. The final pass then completes the
                                    // return branch.
                                    if (finalId == 14){
                                        isOrderCacelAble = false;
                                        statusAtFirestore = "returned";
                                        bookedBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        DeliveredRV.setVisibility(View.GONE);
                                        isReturnedToSHipper = true;
                                        ShipToDeliverLine1.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        shippedToDeliverLineHorizontal.setBackground(getResources().getDrawable(R.drawable.orange_horizontal_dotted_line));
                                        returnToShipperRv.setVisibility(View.VISIBLE);
                                        try {
                                            returnedToShipperDate.setText(finalJsonObject.getString("created_on"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Id 1 only records the booking date. isBooked keeps the final
                                    // pass from replacing that date with a later step's date.
                                    if (finalId == 1){
                                        isBooked = true;
                                        try {
                                            orderIsBookedDate.setText(finalJsonObject.getString("created_on"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Ids 4, 5, 6 and 19 to 23 all mark the in-transit step with
                                    // the entry's date. When several occur, the last one posted
                                    // leaves its date in the view.
                                    if (finalId == 4 || finalId == 5 || finalId == 6 || finalId == 19 || finalId == 20
                                            || finalId == 21 || finalId == 22 || finalId == 23 ){
                                        pickedBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        isOrderCacelAble = false;
                                        inTransitTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        transitImg.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                        isInTransit = true;
                                        try {
                                            transitDate.setText(finalJsonObject.getString("created_on"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Ids 9 and 10 make the not-responding row visible with its
                                    // date and draw the lines up to it orange.
                                    if (finalId == 9 || finalId == 10){
                                        isOrderCacelAble = false;
                                        bookedBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        inTransitBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        pickedBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        isCustomerNotResponding = true;
                                        try {
                                            customerNotRespondingRv.setVisibility(View.VISIBLE);
                                            inTransitBottomLine.setVisibility(View.VISIBLE);
                                            notRespondingDate.setText(finalJsonObject.getString("created_on"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Any id other than 1 turns off cancelling. The final pass
                                    // never turns it back on, so the cancel button shows only when
                                    // every entry is id 1 (including blanks) or the data array is
                                    // empty.
                                    if (finalId != 1){
                                        isOrderCacelAble = false;
                                    }
                                    // Id 29 shows the picked step as cancelled, with the cross
                                    // icon and the cancel label, in place of a pick.
                                    if (finalId == 29){
                                        isOrderCacelAble = false;
                                        pickedTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        bookedBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        pickedImg.setBackground(getResources().getDrawable(R.drawable.ic_multiply));
                                        try {
                                            pickedDate.setText(finalJsonObject.getString("created_on"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        orderIsPicked.setText(getResources().getString(R.string.cancel));
                                    }
                                }
                            });
                            // in process statuses
                            if (finalId == 1 || finalId == 16 || finalId == 17 || finalId == 15 || finalId == 3|| finalId == 4 || finalId == 6){
                                if (!inProcess){
                                    model.setInProcess("true");
                                    model.setInProcessDate(finalJsonObject.getString("created_on"));
                                    inProcess = true;
                                    inPrIndex = i;
                                    workerStatus = "in process";
                                }else {
                                    arrayListTracking.get(inPrIndex).setInProcessDate(finalJsonObject.getString("created_on"));
                                }
                            }
                            // Only the first id 29 entry flags its model as cancelled; later ones
                            // add models without the flag.
                            if (finalId == 29) {
                                if (!isCancelled) {
                                    model.setCancelled("true");
                                    model.setCancelledDate(finalJsonObject.getString("created_on"));
                                    isCancelled = true;
                                    workerStatus = "cancelled";
                                }
                            }
                            // The first-occurrence check uses isReturnModelSet, which only this
                            // thread sets.
                            if (finalId == 18 || finalId == 11 || finalId == 13) {
                                if (!isReturnModelSet) {
                                    model.setReturnInProcess("true");
                                    model.setReturnLastDate(finalJsonObject.getString("created_on"));
                                    isReturnInProcess = true;
                                    isReturnModelSet = true;
                                    ReturnProcessInt = i;
                                    workerStatus = "return in process";
                                }else {
                                    arrayListTracking.get(ReturnProcessInt).setReturnLastDate(finalJsonObject.getString("created_on"));
                                }
                            }
                            // Each refusal entry flags its own model, so the scan in
                            // updateStatusOnFireBase ends with the date of the last refusal.
                            if (finalId == 8) {
                                model.setRefusesByCogninee("true");
                                model.setRefuseDate(finalJsonObject.getString("created_on"));
                                workerStatus = "refused by consignee";
                            }
                            // Not-responding entries, ids 9 and 10, are grouped like the
                            // in-process ones, with the first model's re-attempt date moved
                            // forward by each later entry.
                            if (finalId == 10 || finalId == 9) {
                                if (!isReAttempt) {
                                    model.setCustomerNotRespondoningReattepmt("true");
                                    model.setReattemptDate(finalJsonObject.getString("created_on"));
                                    workerStatus = "re-attempting";
                                    inReattempt = i;
                                    isReAttempt = true;
                                }else {
                                    arrayListTracking.get(inReattempt).setReattemptDate(finalJsonObject.getString("created_on"));
                                }
                            }
                            // Each id 14 entry flags its own model as returned to the shipper, and
                            // the return to the shipper later sets the Firestore status to 12.
                            if (finalId == 14){
                                model.setReturnedToShipper("true");
                                model.setReturnToShipperDate(finalJsonObject.getString("created_on"));
                                workerStatus = "returned";
                            }
                            // The delivered date is stored straight into the shared field rather
                            // than on the model, so the Firestore update right below already sees
                            // it.
                            if (finalId == 7) {
                                DeliverdDate = finalJsonObject.getString("created_on");
                                workerStatus = "delivered";
                            }

                            // Every entry adds a model, even one that matched no status, which
                            // keeps list indexes aligned with entry positions. The cumulative list
                            // is then written to Firestore after each entry, so n entries cause n
                            // document updates, each with all dates found so far.
                            arrayListTracking.add(model);
                            updateStatusOnFireBase(arrayListTracking);
                        }
                        // Posted after all per-entry runnables, so it runs last on the main
                        // thread. It stores the worker's final status, writes it as
                        // tracking_status when one was recognised, dismisses the loading dialog,
                        // and then fills in every step implied by a later outcome.
                        final String fStatus = workerStatus;
                        OrderTracking.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                orderTrackingAdapter = new OrderTrackingAdapter(OrderTracking.this,arrayListTracking);
                                statusAtFirestore = fStatus;
                                // workerStatus stays null when no entry matched a recorded status,
                                // for example an empty data array. In that case tracking_status is
                                // not written.
                                if (statusAtFirestore != null) {
                                    updateOnFirestore(statusAtFirestore);
                                }
                                progressDialog.dismiss();
                                //set up physical tracking order method here
                                if (isInTransit) {
                                    isOrderCacelAble = false;
                                    if (!isPicked) {
                                        pickedTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        pickedBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        pickedImg.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                        pickedDate.setText(transitDate.getText().toString());
                                    }
                                    if (!isBooked){
                                        orderIsBookedDate.setText(transitDate.getText().toString());
                                    }
                                }
                                if (isPicked){
                                    isOrderCacelAble = false;
                                }
                                if (isCustomerNotResponding) {
                                    isOrderCacelAble = false;
                                    if (!isPicked) {
                                        pickedTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        pickedBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        pickedImg.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                        pickedDate.setText(notRespondingDate.getText().toString());
                                    }
                                    if (!isBooked){
                                        orderIsBookedDate.setText(notRespondingDate.getText().toString());
                                    }
                                    if (!isInTransit){
                                        inTransitTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        inTransitBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        transitImg.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                        transitDate.setText(notRespondingDate.getText().toString());
                                    }
                                    if (!isRefusedByCon){// not refused by consignee, so hide the refused step
                                        refusedByCustomerRv.setVisibility(View.GONE);
                                        returnToShipperRv.setVisibility(View.GONE);
                                        DeliveredRV.setVisibility(View.VISIBLE);
                                    }

                                }
                                // A return in progress implies pickup, transit and refusal. Steps
                                // not seen get the return date, and the return-to-shipper step is
                                // shown gray until an id 14 entry completes it.
                                if(isReturnInProcess) {
                                    isOrderCacelAble = false;
                                    if (!isPicked) {
                                        pickedTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        pickedBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        pickedImg.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                        pickedDate.setText(returnInTransitDate.getText().toString());
                                    }
                                    if (!isInTransit){
                                        inTransitTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        inTransitBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        transitImg.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                        transitDate.setText(returnInTransitDate.getText().toString());
                                    }
                                    if (!isBooked){
                                        orderIsBookedDate.setText(returnInTransitDate.getText().toString());
                                    }

                                    if (!isRefusedByCon){
                                        dateRefused.setText(returnInTransitDate.getText().toString());
                                        refusedByCustomerRv.setVisibility(View.VISIBLE);
                                        refusedBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                    }
                                    if (!isReturnedToSHipper){
                                        imgReturnToShipper.setBackground(getResources().getDrawable(R.drawable.gray_check));
                                        returnedToShipperLine.setBackground(getResources().getDrawable(R.drawable.dotted_gray_line));
                                    }

                                    ReturnInProcessRv.setVisibility(View.VISIBLE);
                                    ShipToDeliverLine1.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                    shippedToDeliverLineHorizontal.setBackground(getResources().getDrawable(R.drawable.orange_horizontal_dotted_line));
                                    ShipToDeliverLine1.setVisibility(View.VISIBLE);
                                    shippedToDeliverLineHorizontal.setVisibility(View.VISIBLE);
                                    returnInProcesBottomLine.setBackground(getResources().getDrawable(R.drawable.dotted_gray_line));
                                    returnToShipperRv.setVisibility(View.VISIBLE);
                                    DeliveredRV.setVisibility(View.INVISIBLE);

                                    if (!isCustomerNotResponding){
                                        customerNotRespondingRv.setVisibility(View.VISIBLE);
                                        inTransitBottomLine.setVisibility(View.VISIBLE);
                                        notRespondingDate.setText(returnInTransitDate.getText().toString());
                                    }
                                    customerNotRespondingRv.setVisibility(View.VISIBLE);
                                    returnToShipperRv.setVisibility(View.VISIBLE);
                                }
                               // Delivery implies booking, pickup and transit. Missing steps are
                               // marked done and reuse the delivered date.
                               if (isDeliverd){
                                    bookedBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                   isOrderCacelAble = false;
                                   pickedBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                   if (!isPicked){
                                       pickedTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                       pickedBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                       pickedImg.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                       pickedDate.setText(dateDelivered.getText().toString());
                                   }
                                   if (!isInTransit){
                                       inTransitTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                       inTransitBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                       transitImg.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                       transitDate.setText(dateDelivered.getText().toString());
                                   }
                                   if (!isBooked){
                                       orderIsBookedDate.setText(dateDelivered.getText().toString());
                                   }
                                }
                                // A refusal hides the delivered row and shows the refusal path.
                                // The return-to-shipper step is drawn gray because a refusal alone
                                // does not mean the parcel is back.
                                if (isRefusedByCon) {
                                    isOrderCacelAble = false;
                                    DeliveredRV.setVisibility(View.INVISIBLE);
                                    refusedByCustomerRv.setVisibility(View.VISIBLE);
                                    ShipToDeliverLine1.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                    shippedToDeliverLineHorizontal.setBackground(getResources().getDrawable(R.drawable.orange_horizontal_dotted_line));
                                    ShipToDeliverLine1.setVisibility(View.VISIBLE);
                                    shippedToDeliverLineHorizontal.setVisibility(View.VISIBLE);

                                    returnedToShipperLine.setBackground(getResources().getDrawable(R.drawable.dotted_gray_line));
                                    imgReturnToShipper.setBackground(getResources().getDrawable(R.drawable.gray_check));
                                    if (!isPicked) {
                                        pickedTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        pickedBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        pickedImg.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                        pickedDate.setText(dateRefused.getText().toString());
                                    }
                                    if (!isInTransit){
                                        inTransitTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        inTransitBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        transitImg.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                        transitDate.setText(dateRefused.getText().toString());
                                    }
                                    if (!isBooked){
                                        orderIsBookedDate.setText(dateRefused.getText().toString());
                                    }
                                    if (!isCustomerNotResponding){
                                        customerNotRespondingRv.setVisibility(View.VISIBLE);
                                        inTransitBottomLine.setVisibility(View.VISIBLE);
                                        notRespondingDate.setText(dateRefused.getText().toString());
                                    }
                                    customerNotRespondingRv.setVisibility(View.VISIBLE);
                                    returnToShipperRv.setVisibility(View.VISIBLE);
                                }
                                if (isCancelled){
                                    isOrderCacelAble = false;
                                }
                                // A completed return marks every earlier step, including refusal
                                // and return in progress, and turns the return-to-shipper step
                                // orange. The received-back option appears only when the order is
                                // not already completed.
                                if (isReturnedToSHipper){
                                   refusedBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                    isOrderCacelAble = false;
                                    //showing order received back option here
                                    if (!isOrderCompleted){
                                    OrderReceivedback.setVisibility(View.VISIBLE);
                                    }

                                    if (!isPicked) {
                                        pickedTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        pickedBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        pickedImg.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                        pickedDate.setText(returnedToShipperDate.getText().toString());
                                    }
                                    if (!isInTransit){
                                        inTransitTopLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        inTransitBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        transitImg.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                        transitDate.setText(returnedToShipperDate.getText().toString());
                                    }
                                    if (!isBooked){
                                        orderIsBookedDate.setText(returnedToShipperDate.getText().toString());
                                    }
                                    if (!isRefusedByCon){
                                        dateRefused.setText(returnedToShipperDate.getText().toString());
                                        shippedToDeliverLineHorizontal.setBackground(getResources().getDrawable(R.drawable.orange_horizontal_dotted_line));
                                        ShipToDeliverLine1.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                    }
                                    if(!isReturnInProcess){
                                        returnInTransitDate.setText(returnedToShipperDate.getText().toString()); //set return to shipper text to return in transit
                                        ReturnInProcessRv.setVisibility(View.VISIBLE);
                                        ShipToDeliverLine1.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        shippedToDeliverLineHorizontal.setBackground(getResources().getDrawable(R.drawable.orange_horizontal_dotted_line));
                                        ShipToDeliverLine1.setVisibility(View.VISIBLE);
                                        shippedToDeliverLineHorizontal.setVisibility(View.VISIBLE);
                                        returnInProcesBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        DeliveredRV.setVisibility(View.INVISIBLE);
                                    }
                                    if (!isCustomerNotResponding){
                                        customerNotRespondingRv.setVisibility(View.VISIBLE);
                                        inTransitBottomLine.setVisibility(View.VISIBLE);
                                        notRespondingDate.setText(returnedToShipperDate.getText().toString());
                                    }
                                    customerNotRespondingRv.setVisibility(View.VISIBLE);
                                    returnToShipperRv.setVisibility(View.VISIBLE);
                                    imgReturnToShipper.setBackground(getResources().getDrawable(R.drawable.ic_orange_check));
                                    returnInProcesBottomLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                    returnedToShipperLine.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                }
                                 // The blocks above only ever clear isOrderCacelAble, so this
                                 // single check reflects every entry and outcome.
                                 if (!isOrderCacelAble){
                                    cancelOrder.setVisibility(View.GONE);
                                }else {
                                     cancelOrder.setVisibility(View.VISIBLE);
                                 }
                                // special cases where the parcel was both delivered and returned
                                if (isReturnedToSHipper && isDeliverd){
                                    if (statusAtFirestore.contains("delivered")){
                                        returnToShipperRv.setVisibility(View.GONE);
                                        ReturnInProcessRv.setVisibility(View.GONE);
                                        refusedByCustomerRv.setVisibility(View.GONE);
                                        DeliveredRV.setVisibility(View.VISIBLE);
                                    }else {
                                        returnToShipperRv.setVisibility(View.VISIBLE);
                                        customerNotRespondingRv.setVisibility(View.VISIBLE);
                                        ReturnInProcessRv.setVisibility(View.VISIBLE);
                                        refusedByCustomerRv.setVisibility(View.VISIBLE);
                                        DeliveredRV.setVisibility(View.INVISIBLE);
                                        shippedToDeliverLineHorizontal.setBackground(getResources().getDrawable(R.drawable.orange_horizontal_dotted_line));
                                        ShipToDeliverLine1.setBackground(getResources().getDrawable(R.drawable.orange_dotted_line));
                                        ShipToDeliverLine1.setVisibility(View.VISIBLE);
                                        shippedToDeliverLineHorizontal.setVisibility(View.VISIBLE);
                                    }
                                }else if (isReturnInProcess && isDeliverd){// case1
                                    if (statusAtFirestore.contains("delivered")){
                                        returnToShipperRv.setVisibility(View.GONE);
                                        ReturnInProcessRv.setVisibility(View.GONE);
                                        refusedByCustomerRv.setVisibility(View.GONE);
                                        DeliveredRV.setVisibility(View.VISIBLE);
                                    }else {
                                        ReturnInProcessRv.setVisibility(View.VISIBLE);
                                        refusedByCustomerRv.setVisibility(View.VISIBLE);
                                        customerNotRespondingRv.setVisibility(View.VISIBLE);
                                        DeliveredRV.setVisibility(View.INVISIBLE);
                                    }
                                }else if (isRefusedByCon && isDeliverd){//case2
                                    if (statusAtFirestore.contains("delivered")){
                                        returnToShipperRv.setVisibility(View.GONE);
                                        ReturnInProcessRv.setVisibility(View.GONE);
                                        refusedByCustomerRv.setVisibility(View.GONE);
                                        DeliveredRV.setVisibility(View.VISIBLE);
                                    }else {
                                        customerNotRespondingRv.setVisibility(View.VISIBLE);
                                        refusedByCustomerRv.setVisibility(View.VISIBLE);
                                        DeliveredRV.setVisibility(View.INVISIBLE);

                                    }
                                }else if (isCustomerNotResponding && isDeliverd){//case 3
                                    if (statusAtFirestore.contains("delivered")) {
                                        returnToShipperRv.setVisibility(View.GONE);
                                        ReturnInProcessRv.setVisibility(View.GONE);
                                        refusedByCustomerRv.setVisibility(View.GONE);
                                        DeliveredRV.setVisibility(View.VISIBLE);
                                    }else {
                                        refusedByCustomerRv.setVisibility(View.VISIBLE);
                                        DeliveredRV.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }


                        });
                    }catch (Exception e){
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }).start(); // thread closing
        }else {
            Toast.makeText(mContext, "Network Error", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }
    /**
     * Runs on the worker thread after each new entry. It scans all models, keeps the last date of
     * each kind, and merges only the non-empty dates into the order document, so fields with no
     * date are left as they are.
     */
    private void updateStatusOnFireBase(ArrayList<trackingModel> arrayListTracking) {
        if (isOnline()){

            for (int i = 0 ; i<arrayListTracking.size() ; i++ ) {
                trackingModel model = arrayListTracking.get(i);
                String InPross = model.getInProcess();
                String ReturnToShipper = model.getReturnedToShipper();
                String Refused = model.getRefusesByCogninee();
                String Delivered = model.getDelivered();
                String Cancelled = model.getCancelled();
                String ReturnInProces = model.getReturnInProcess();
                String CustomerNotResponding = model.getCustomerNotRespondoningReattepmt();
                // check if in process if True
                if (InPross != null && InPross.length() > 0 && InPross.contains("true")){
                    String inPr = model.getInProcessDate();
                    InProcess = inPr;
                    inProcessDate = inPr;
                }
                if (ReturnToShipper != null && ReturnToShipper.length() > 0 && ReturnToShipper.contains("true")){
                     ReturnedToShipperDate = model.getReturnToShipperDate();
                }
                if (Refused != null && Refused.length() > 0 && Refused.contains("true")){
                     RefusedDate = model.getRefuseDate();
                }
                if (Delivered != null && Delivered.length() > 0 && Delivered.contains("true")){
                    DeliverdDate = model.getDeliveredDate();
                }
                if (CustomerNotResponding != null && CustomerNotResponding.length() > 0 && CustomerNotResponding.contains("true")){
                    ReAttemptingDate = model.getReattemptDate();
                }
                if (ReturnInProces != null && ReturnInProces.length() > 0 && ReturnInProces.contains("true")){
                     ReturnInProcessDate = model.getReturnLastDate();
                }
                if (Cancelled != null && Cancelled.length() > 0 && Cancelled.contains("true")){
                     CancelledDate = model.getCancelledDate();
                }
            }
            // now add array in map to update
            Map map  = new HashMap();
            if (CancelledDate != null && CancelledDate.length() > 0)
                map.put("CancelledDate",CancelledDate);
            if (ReturnInProcessDate != null && ReturnInProcessDate.length() > 0)
                map.put("ReturnInProcessDate",ReturnInProcessDate);
            if (ReAttemptingDate != null && ReAttemptingDate.length() > 0)
                map.put("ReAttemptingDate",ReAttemptingDate);
            // A delivery date sets status 5 and both completion flags. A return to the shipper is
            // checked afterwards and puts status 12 into the same key. For example, a list with
            // both a delivered and a returned entry writes status 12 together with delivered_at.
            if (DeliverdDate != null && DeliverdDate.length() > 0 ){
                map.put("delivered_at",DeliverdDate);
                map.put("status","5");
                map.put("isOrderDelivered","true");
                map.put("isOrderCompleted","true");
            }

            if (RefusedDate != null && RefusedDate.length() > 0)
                map.put("RefusedDate",RefusedDate);
            if (ReturnedToShipperDate != null && ReturnedToShipperDate.length() > 0 )
                map.put("status","12");

            String phone = NewOTPActivity.getPREF_PhoneNumber(OrderTracking.this);
            // update merges these keys into the existing document. Only success is observed; a
            // failure has no listener and goes unreported.
            db.document("Business/"+phone+"/orders/"+id).update(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void unused) {
                }
            });
        }else {
            Toast.makeText(this,"Network Error",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Writes the given status string as the tracking_status field of the order document, so the
     * field holds the latest status from the courier path. Called only with a non-null status from
     * the final tracking pass.
     */
    private void updateOnFirestore(String statusAtFirestore) {
        if (isOnline()) {
            OrderDetail orderDetail = new OrderDetail();
            Boolean statusEchange = false;
            if (statusAtFirestore.contains("delivered")  || statusAtFirestore.contains("returned") ){
               statusEchange = true;
            }else if (statusAtFirestore.contains("cancelled")){
                statusEchange = true;
            }
            if (statusEchange){
                Map map = new HashMap();
                map.put("tracking_status", statusAtFirestore);
                db.document("Business/" + UserPhone + "/orders/" + id).update(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                    }
                });
            }else {
                Map map = new HashMap();
                map.put("tracking_status", statusAtFirestore);
                db.document("Business/" + UserPhone + "/orders/" + id).update(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                    }
                });
            }
        }else {
            Toast.makeText(mContext, "Network error",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Hides the received-back option, then records in Firestore whether the parcel came back.
     * After that write succeeds, it reports the result to the received_order endpoint.
     */
    public void ChangeOrderStatus(boolean b) {
        OrderReceivedback.setVisibility(View.GONE);
        if (isOnline()) {
            Map map = new HashMap();
            // true sets both flags to true and sends status 1 to the endpoint; false sets both to
            // false and sends status 2.
            if (b){
                map.put("isOrderCompleted", "true");
                map.put("isOrderReturnedBack", "true");
                st ="1";
            }else {
                map.put("isOrderCompleted", "false");
                map.put("isOrderReturnedBack", "false");
                st ="2";
            }
            // The server request is sent only after the Firestore update succeeds. If the update
            // fails, nothing is sent and no progress dialog is shown.
            db.document("Business/" + UserPhone + "/orders/" + id).update(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    progressDialogCancel = new ProgressDialog(OrderTracking.this);
                    String strPhone = NewOTPActivity.getPREF_PhoneNumber(OrderTracking.this);
                    progressDialogCancel.setTitle("Please wait");
                    progressDialogCancel.setMessage("");
                    progressDialogCancel.setCancelable(false);
                    progressDialogCancel.show();

                    // Reports the order number from the sOrderID extra and the chosen status. The
                    // reply is judged by the same substring check on 200, and any other body is
                    // shown as a toast.
                    StringRequest sr = new StringRequest(com.android.volley.Request.Method.POST, " https://api.shop.example/api/orders/received_order", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            if (response.contains("200")) {
                                 progressDialogCancel.dismiss();
                            } else {
                                Toast.makeText(OrderTracking.this, response, Toast.LENGTH_LONG).show();
                                progressDialogCancel.dismiss();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                error.getMessage();
                                progressDialogCancel.dismiss();
                                Toast.makeText(OrderTracking.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("phone", strPhone);
                            params.put("order_no", sOrderID);
                            params.put("status", st);
                            return params;
                        }

                    };
                    // This request goes on a newly created queue and carries no tag, so the
                    // cancelAll in onDestroy does not reach it.
                    RequestQueue rq = Volley.newRequestQueue(OrderTracking.this);
                    sr.setShouldCache(false);
                    rq.add(sr);
                }
            });
        }else {
            // no network error
            Toast.makeText(mContext, "Network Error",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, which maps to
     * false. Any installed package, enabled or not, returns true.
     */
    @Override
    public boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri,PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }
    private void sendToWhatsApp(String packageName) {
        String toNumber = sPhone;
        toNumber = toNumber.replace("+", "");
        Intent sendIntent =new Intent("android.intent.action.MAIN");
        sendIntent.setComponent(new ComponentName(packageName, "com.whatsapp.Conversation"));
        sendIntent.putExtra("jid", toNumber + "@s.whatsapp.net"); //phone number without "+" prefix
        startActivity(sendIntent);
    }
    /**
     * Called by the bottom sheet when the user picks the regular app; the next method handles the
     * business app.
     */
    @Override
    public void onWhatsappClicked() {
        sendToWhatsApp("com.whatsapp");
    }
    @Override
    public void onWhatsapp4bClicked() {
        sendToWhatsApp("com.whatsapp.w4b");
    }
    /**
     * Cancels every request tagged with this activity on the shared queue, namely the charges and
     * cancel requests, so their listeners do not touch views or dialogs after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getRequestQueue(this).cancelAll(this);
    }
}
