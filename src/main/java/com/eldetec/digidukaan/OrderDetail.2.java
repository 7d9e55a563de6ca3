package com.eldetec.digidukaan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.eldetec.digidukaan.LogistictsManagement.BulkLabelBottomSheet;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.OrderDetailMainResponse;
import com.eldetec.digidukaan.Repository.Models.OrderDetailProducts;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Shows one order, fetched by the "id" extra: customer, items, payment link, merchant charges,
 * tracking status, and actions that depend on the status id. A lock screen can come first, decided
 * by Lock and Minimize.
 */
public class OrderDetail extends ParentClass implements BulkLabelBottomSheet.BottomSheetListener {

    /**
     * Static, so other screens can ask the next resume of this screen to restart itself with the
     * same id. onResume clears it.
     */
    public static boolean isRefreshRequired;
    /**
     * Static and overwritten by each loaded order that has a weight, so it holds the weight of the
     * last order loaded on any instance.
     */
    public static String stWeight = "";
    String AcceptedAt, CancelledAt, DeliveredAt;
    TextView DeliveryCharges, Extra, ExtraCName;
    String ExtraChargesName, ExtraChargesPercentage;
    TextView GrandTotal;
    Button Negtive;
    TextView OrderId;
    Button Positive;
    String ShippedAt;
    TextView Status;
    String UserPhone;
    TextView address;
    RelativeLayout bottomRv;
    ImageButton call;
    String chequePayableMerchant;
    ImageView copyN;
    String deliveryChargesMerchant;
    RelativeLayout detailsRv, download;
    TextView expiryDate, generatedAt;
    String id;
    ImageView imvReturn;
    boolean isAddressFound, isLocationRvOpens, isPaidOnline;
    String latestStatusByTracking;
    TextView light;
    String loadSheetId;
    ProgressBar loadingBar;
    String loadsheet;
    ImageButton more;
    TextView name, number;
    String originAddress, originCity, otherChargesMerchant, paidMerchant;
    TextView payment, paymentLinkStatus;
    RelativeLayout paymentRv;
    TextView paymentTrx, paymentlink;
    String placedAt, pod;
    ProgressDialog progressDialog, progressdialog;
    RelativeLayout proofOfReturn;
    String response;
    String reverseIdMerchant;
    RelativeLayout rvDropRv, rvPL, rvRef;
    String sOrderId, sPhone, sStatus;
    RelativeLayout shipmentDownload, statusRv;
    TextView tvChequePayableMerchant, tvCodPriceMerchant, tvDate, tvDeliveryChargesMerchant, tvDetails, tvOtherChargesMerchant, tvPaidMerchant, tvRefNumber, tvReserve, tvReservePercentage, tvUpFront, tvUpPercentage;
    String updatedStatusOnFireStore;
    View v;
    /**
     * Gets one "true" or "false" flag per loaded item, in item order.
     */
    ArrayList<String> hasVariantList = new ArrayList<>();
    boolean hasVariants = false;
    String trackingNumber = "";
    String barcode_img = "";
    String stReceiverCity = "";
    String stOrigin = "";
    String stDestination = "";
    String stReceiver_name = "";
    String stReceiver_phone = "";
    String stReceiver_address = "";
    /**
     * Default used when the response gives no pieces.
     */
    String stPieces = "1";
    String stCollection_amount = "";
    String stSpecial_instruction = "";
    boolean askedForShipmentViaDukaan = false;
    ArrayList<String> colors = new ArrayList<>();
    ArrayList<String> Urls = new ArrayList<>();
    ArrayList<String> price = new ArrayList<>();
    ArrayList<String> Size = new ArrayList<>();
    ArrayList<String> ids = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();
    /**
     * Parsed status id. It stays 0 until a status branch sets it; id "0" is stored as 1.
     */
    int statusInt = 0;
    ArrayList<String> count = new ArrayList<>();
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    ArrayList<String> VariantIdList = new ArrayList<>();
    /**
     * Stays "0" until a response supplies a gateway. "0" and "1" keep the manual Delivered and Not
     * delivered actions; any other value hides them and shows the more button.
     */
    String gateway_id = "0";
    boolean isCourierRegistered = false;
    boolean refreshScreen = false;
    boolean isLinkGen = false;
    /**
     * A resume opens the lock screen only when Lock and Minimize are both true. Lock starts false.
     */
    private boolean Minimize = true;
    private boolean Lock = false;
    boolean showPaymentInfo = false;
    /**
     * When isActionEnababled is false, the action bar is hidden at the end of every resume.
     * needRefresh turns every resume into a restart of this screen.
     */
    boolean isActionEnababled = true, needRefresh = false;
    /**
     * Defaults are "0" so the Double.parseDouble calls that format these amounts still succeed
     * when the response leaves them out.
     */
    String upfront_percentage = "0", reserve_percentage = "0", reserve_amount = "0", upfront_payment = "0", reverse_id = "0";
    boolean isPaymentDataFound = false;
    /**
     * Mirror the delivery and other charges of the last tracking response; "0" until one arrives.
     */
    String dc = "0", oc = "0";

    @Override
    protected void onResume() {
        loadLanguage();
        // With Lock and Minimize both set, the lock screen opens instead of the order loading.
        // Both flags are cleared, so when the user returns onResume takes the outer else path and
        // loads the order.
        if (Lock) {
            if (Minimize) {
                Intent i = new Intent(this, LockScreenActivty.class);
                Minimize = false;
                startActivity(i);
                Lock = false;
            } else {
                // Lock is set but Minimize is false: Minimize is re-armed so a later resume can
                // lock again, then the order loads as usual.
                Minimize = true;
                if (needRefresh) {
                    refreshScreen = true;
                }
                // Restarts this screen for the same id. finish() does not leave onResume, so the
                // rest of this method, including the request below, still runs on this finishing
                // instance.
                if (refreshScreen) {
                    refreshScreen = false;
                    Minimize = false;
                    Intent i = new Intent(this, OrderDetail.class);
                    i.putExtra("id", id);
                    startActivity(i);
                    finish();
                }
                //hide
                light.setVisibility(View.GONE);

                // load address from shared pref
                originAddress = Dashboard.getPREF_Address(this);
                originCity = Dashboard.getPREF_City(this);
                // isAddressFound needs both the stored city and the stored address to be
                // non-empty. Either one missing clears it.
                if (originCity != null && originCity.length() > 0 && originAddress != null && originAddress.length() > 0) {
                    isAddressFound = true;
                } else {
                    isAddressFound = false;
                }

                // The static flag is cleared before relaunching, so the new instance's onResume
                // does not relaunch again.
                if (isRefreshRequired) {
                    isRefreshRequired = false;
                    Intent i = new Intent(this, OrderDetail.class);
                    i.putExtra("id", id);
                    startActivity(i);
                    finish();
                }


                // A new service and request are made on every resume, not only when the screen
                // first opens.
                ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
                Call<OrderDetailMainResponse> call = apiService.getOrderDetail(SharedPreferenceClass.getValue("dokaanToken", ""), id, "0");

                // Retrofit on Android delivers this callback on the main thread, so views are
                // updated directly.
                call.enqueue(new Callback<OrderDetailMainResponse>() {
                    @Override
                    public void onResponse(Call<OrderDetailMainResponse> call, Response<OrderDetailMainResponse> response) {
                        Log.i("API Response", "Response Code: " + response.code());
                        Log.i("API Response", "Response Headers: " + response.headers().toString());

                        // A non-2xx response only shows a toast with the numeric code, such as
                        // "500". Nothing is rendered, and the dialog is left to the 15-second
                        // timer.
                        if (response.isSuccessful()) {
                            ApiResponse<OrderDetailMainResponse> apiResponse = new ApiResponse<>(response.body());
                            OrderDetailMainResponse mainResponse = apiResponse.getData();

                            // A null wrapped body leaves the screen unfilled with no message; the
                            // timer still closes the dialog.
                            if (apiResponse.getData() != null) {
                                // Every step below sits in one try. Any uncaught exception, such
                                // as a null getter result or an amount Double.parseDouble cannot
                                // read, skips all later steps for this response. progressDialog is
                                // then dismissed.
                                try {
                                    List<OrderDetailProducts> orderDetailLists = new ArrayList<>();

                                    String customerName = mainResponse.getData().getOrder_detail().getCustomerName();
                                    try {
                                        // loadSheetId changes only when the response has one;
                                        // otherwise it keeps its previous value on this instance.
                                        if (mainResponse.getData().getOrder_detail().getLoadSheetId() != null) {
                                            try {
                                                loadSheetId = String.valueOf(mainResponse.getData().getOrder_detail().getLoadSheetId());
                                            } catch (Exception ex) {
                                                loadSheetId = "0";
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // stWeight is static, so the last order loaded on any instance
                                    // sets it. A null weight keeps the previous order's value.
                                    if (mainResponse.getData().getOrder_detail().getWeight() != null) {
                                        stWeight = mainResponse.getData().getOrder_detail().getWeight();
                                    }

                                    try {
                                        String stGatewayId = mainResponse.getData().getOrder_detail().getGatewayId();
                                        // Only a non-empty gateway id replaces the field. An
                                        // absent one keeps the default "0", so the status checks
                                        // below treat the order like gateway "0".
                                        if (stGatewayId != null && stGatewayId.length() > 0) {
                                            gateway_id = stGatewayId;
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }


                                    // Pieces stays "1" unless the response gives a value.
                                    if (mainResponse.getData().getOrder_detail().getPieces() != null) {
                                        stPieces = mainResponse.getData().getOrder_detail().getPieces();
                                    }

                                    if (mainResponse.getData().getOrder_detail().getSpecialInstruction() != null) {
                                        stSpecial_instruction = mainResponse.getData().getOrder_detail().getSpecialInstruction();
                                    }

                                    String paymentLink = mainResponse.getData().getOrder_detail().getPaymentLink();
                                    // The text "null" counts as no link, the same as null or
                                    // empty. In that case the whole link row is hidden.
                                    if (paymentLink != null && paymentLink.length() > 0 && !paymentLink.equals("null")) {
                                        isLinkGen = true;
                                        rvPL.setVisibility(View.VISIBLE);
                                        paymentlink.setText(paymentLink);
                                        try {
                                            generatedAt.setText("Generated at: " + mainResponse.getData().getOrder_detail().getPayment_link_created_at());
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        try {
                                            String stExp = mainResponse.getData().getOrder_detail().getPayment_link_expired_at();
                                            // A conversion failure is caught here and leaves the
                                            // expiry label as it was.
                                            stExp = dateFormat_month_eng("yyyy-MM-dd HH:mm", "dd MMM yy • hh:mm aa", stExp);
                                            expiryDate.setText("Expiry date: " + stExp);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        //payment status
                                        String stType = "cod";
                                        try {
                                            stType = mainResponse.getData().getOrder_detail().getPaymentMode();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        // Any mode containing "cod", in any case, shows as unpaid
                                        // in red. Every other mode shows as paid in green and
                                        // hides the copy icon.
                                        if (stType.toLowerCase().contains("cod")) {
                                            paymentLinkStatus.setText("Not Paid");
                                            paymentLinkStatus.setTextColor(Color.parseColor("#b30000"));
                                        } else {
                                            copyN.setVisibility(View.GONE);
                                            paymentLinkStatus.setText("Paid");
                                            paymentLinkStatus.setTextColor(Color.parseColor("#008000"));
                                        }

                                    } else {
                                        rvPL.setVisibility(View.GONE);
                                    }

                                    try{
                                        // Only a POD value longer than 4 characters is loaded. The
                                        // placeholder shows while Glide fetches it.
                                        if(mainResponse.getData().getOrder_detail().getPOD() != null && mainResponse.getData().getOrder_detail().getPOD().length() > 4){
                                            String pod = mainResponse.getData().getOrder_detail().getPOD();
                                            Glide.with(OrderDetail.this).load(pod).placeholder(R.drawable.load).into(imvReturn);
                                            proofOfReturn.setVisibility(View.VISIBLE);
                                        }else {
                                            proofOfReturn.setVisibility(View.GONE);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    if (mainResponse.getData().getOrder_detail().getInstructions() != null) {
                                        String purchaseDetails = mainResponse.getData().getOrder_detail().getInstructions();
                                        if (purchaseDetails != null) {
                                            purchaseDetails = purchaseDetails.trim();
                                        }
                                        // Instructions that are blank after trimming leave
                                        // detailsRv as laid out. Only a null value hides it.
                                        if (purchaseDetails != null && purchaseDetails.length() > 0) {
                                            detailsRv.setVisibility(View.VISIBLE);
                                            tvDetails.setText(purchaseDetails);
                                        }
                                    } else {
                                        detailsRv.setVisibility(View.GONE);
                                    }


                                    // A null city throws here and ends rendering through the outer
                                    // catch.
                                    if (mainResponse.getData().getOrder_detail().getCustomerCity().length() > 0) {
                                        String cityName = mainResponse.getData().getOrder_detail().getCustomerCity();
                                        loadNewCites(false, cityName);
                                    }

                                    if (mainResponse.getData().getOrder_detail().getExternalReferenceNo() != null){
                                        String Ref_Nnumber = mainResponse.getData().getOrder_detail().getExternalReferenceNo();
                                        // A null reference number leaves rvRef as laid out; an
                                        // empty one hides it.
                                        if(Ref_Nnumber != null && Ref_Nnumber.length() > 0){
                                            rvRef.setVisibility(View.VISIBLE);
                                            tvRefNumber.setText(Ref_Nnumber);
                                        }else{
                                            rvRef.setVisibility(View.GONE);
                                        }
                                    }



                                    stReceiver_name = customerName;
                                    String details = mainResponse.getData().getOrder_detail().getCustomerAddress();
                                    stReceiver_address = details;
                                    String cityName = mainResponse.getData().getOrder_detail().getCustomerCity();
                                    if (mainResponse.getData().getOrder_detail().getBarcodeImg() != null) {
                                        barcode_img = mainResponse.getData().getOrder_detail().getBarcodeImg();
                                    }
                                    stReceiverCity = cityName;
                                    placedAt = mainResponse.getData().getOrder_detail().getCreatedAt();
                                    DeliveredAt=mainResponse.getData().getOrder_detail().getDeliveredAt();
                                    // The accepted time takes the creation time, the same source
                                    // as placedAt.
                                    AcceptedAt=mainResponse.getData().getOrder_detail().getCreatedAt();
                                    CancelledAt=mainResponse.getData().getOrder_detail().getCancelledAt();
                                    ShippedAt=mainResponse.getData().getOrder_detail().getShippedAt();
                                    stDestination = cityName;
                                    sPhone = mainResponse.getData().getOrder_detail().getCustomerNumber();
                                    stReceiver_phone = sPhone;
                                    // From here on placedAt holds the display text, not the server
                                    // value.
                                    placedAt = dateFormat("yyyy-MM-dd hh:mm:ss", "dd MMM, yyyy hh:mm aaa", placedAt);
                                    tvDate.setText(placedAt);
                                    // The status id is kept as text; every status branch below
                                    // compares strings.
                                    sStatus = String.valueOf(mainResponse.getData().getOrder_detail().getStatusId());
                                    // Shows the server status text at once. With a tracking number
                                    // it is hidden again until a tracking status arrives.
                                    if (mainResponse.getData().getOrder_detail().getStatus() != null) {
                                        updatedStatusOnFireStore = mainResponse.getData().getOrder_detail().getStatus();
                                        loadingBar.setVisibility(View.GONE);
                                        Status.setVisibility(View.VISIBLE);
                                        Status.setText(updatedStatusOnFireStore);
                                    }

                                    // A null tracking number throws here. A non-empty one swaps
                                    // the status text for the spinner, hides the action bar and
                                    // clears stOrigin.
                                    if (mainResponse.getData().getOrder_detail().getTrackingNumber().length() > 0) {
                                        loadingBar.setVisibility(View.VISIBLE);
                                        Status.setVisibility(View.GONE);
                                        try {
                                            trackingNumber = mainResponse.getData().getOrder_detail().getTrackingNumber();
                                        } catch (Exception ex) {
                                            trackingNumber = "00";
                                        }
                                        stOrigin = "";
                                        bottomRv.setVisibility(View.GONE);
                                        loadTrackingInfo();
                                        // Set just before the check, so the payment block below
                                        // always runs when a tracking number exists.
                                        showPaymentInfo = true;

                                        try {
                                            loadsheet = mainResponse.getData().getTracking_response().getPdfLink();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (showPaymentInfo) {
                                            paymentRv.setVisibility(View.VISIBLE);
                                            // With no tracking response the order's own delivery
                                            // fee is used instead.
                                            try{
                                                deliveryChargesMerchant = String.valueOf(mainResponse.getData().getTracking_response().getDeliveryCharges());
                                            }catch (Exception e){
                                                deliveryChargesMerchant = String.valueOf(mainResponse.getData().getOrder_detail().getDeliveryFee());
                                            }
                                            dc = deliveryChargesMerchant;
                                            // Uses US grouping: 1250 becomes "Rs.1,250" and 1250.5
                                            // becomes "Rs.1,250.5". A value parseDouble cannot
                                            // read ends rendering.
                                            tvDeliveryChargesMerchant.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(deliveryChargesMerchant)));
                                            isPaymentDataFound = true;
                                            // Each of the four values below changes only when it
                                            // is non-null and non-empty. Otherwise it keeps the
                                            // value from an earlier load on this instance, or "0"
                                            // the first time.
                                            if(mainResponse.getData().getTracking_response().getUpfrontPercentage() != null && mainResponse.getData().getTracking_response().getUpfrontPercentage().length() > 0) {
                                                try {
                                                    upfront_percentage = String.valueOf(mainResponse.getData().getTracking_response().getUpfrontPercentage());
                                                } catch (Exception e) {
                                                    try {
                                                        upfront_percentage = String.valueOf(0);
                                                    }catch (Exception ex){
                                                        ex.printStackTrace();
                                                    }
                                                    e.printStackTrace();
                                                }
                                            }
                                            if(mainResponse.getData().getTracking_response().getReservePercentage() != null && mainResponse.getData().getTracking_response().getReservePercentage().length() > 0) {
                                                try {
                                                    reserve_percentage = String.valueOf(mainResponse.getData().getTracking_response().getReservePercentage());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if(mainResponse.getData().getTracking_response().getReserveAmount() != null && mainResponse.getData().getTracking_response().getReserveAmount().length() > 0) {
                                                try {
                                                    reserve_amount = String.valueOf(mainResponse.getData().getTracking_response().getReserveAmount());
                                                } catch (Exception e) {
                                                    try {
                                                        reserve_amount = String.valueOf(mainResponse.getData().getTracking_response().getReserveAmount());
                                                    }catch (Exception ex){
                                                        ex.printStackTrace();
                                                    }
                                                    e.printStackTrace();
                                                }
                                            }
                                            if(mainResponse.getData().getTracking_response().getUpfrontPayment() != null && mainResponse.getData().getTracking_response().getUpfrontPayment().length() > 0) {
                                                try {
                                                    upfront_payment = String.valueOf(mainResponse.getData().getTracking_response().getUpfrontPayment());
                                                } catch (Exception e) {
                                                    try {
                                                        upfront_payment = String.valueOf(mainResponse.getData().getTracking_response().getUpfrontPayment());
                                                    }catch (Exception ex){
                                                        ex.printStackTrace();
                                                    }
                                                    e.printStackTrace();
                                                }
                                            }

                                            if(mainResponse.getData().getTracking_response().getReverseId() != null){
                                                try{
                                                    reverse_id = mainResponse.getData().getTracking_response().getReverseId();
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }

                                            // With reverse id "0" the reserve and upfront figures
                                            // are shown: reserve amount "350" at "5" gives
                                            // "Rs.350" and "(5%)". Any other id shows "Rs.0" with
                                            // "(%)" and leaves the upfront labels unchanged.
                                            if(reverse_id != null && reverse_id.equals("0")){
                                                tvReserve.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(reserve_amount)));
                                                tvReservePercentage.setText("(" + reserve_percentage + "%)");
                                                tvUpFront.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(upfront_payment)));
                                                tvUpPercentage.setText("(" + upfront_percentage + "%)");
                                            }else {
                                                tvReserve.setText("Rs.0");
                                                tvReservePercentage.setText("(%)");
                                            }

                                            // Other charges, total and amount paid each update
                                            // their label only when present. oc mirrors other
                                            // charges for use outside this callback.
                                            if(mainResponse.getData().getTracking_response().getOtherCharges() != null && mainResponse.getData().getTracking_response().getOtherCharges().length() > 0) {
                                                otherChargesMerchant = String.valueOf(mainResponse.getData().getTracking_response().getOtherCharges());
                                                oc = otherChargesMerchant;
                                                tvOtherChargesMerchant.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(otherChargesMerchant)));
                                                isPaymentDataFound = true;
                                            }
                                            if(mainResponse.getData().getTracking_response().getTotalAmount() != null && mainResponse.getData().getTracking_response().getTotalAmount().length() > 0){
                                                chequePayableMerchant = String.valueOf(mainResponse.getData().getTracking_response().getTotalAmount());
                                                tvChequePayableMerchant.setText("Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(chequePayableMerchant)));
                                                isPaymentDataFound = true;
                                            }
                                            if(mainResponse.getData().getTracking_response().getAmountPaid() != null && mainResponse.getData().getTracking_response().getAmountPaid().length() > 0){
                                                paidMerchant = String.valueOf(mainResponse.getData().getTracking_response().getAmountPaid());
                                                tvPaidMerchant.setText("Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(paidMerchant)));
                                                isPaymentDataFound = true;
                                            }


                                            String stSettleID = mainResponse.getData().getTracking_response().getSettlementId();

                                            if(mainResponse.getData().getTracking_response().getReverseId() != null){
                                                reverseIdMerchant = mainResponse.getData().getTracking_response().getReverseId();
                                                // A reverse id that is non-empty, not "0" and free
                                                // of "null" marks payment data as found. Otherwise
                                                // reverse_id takes the reserve settlement id when
                                                // there is one.
                                                if(reverseIdMerchant != null && reverseIdMerchant.length() > 0 && !reverseIdMerchant.equals("0") && !reverseIdMerchant.contains("null")) {
                                                    isPaymentDataFound = true;
                                                }else {
                                                    if(mainResponse.getData().getTracking_response().getReserveSettlementId() != null) {
                                                        try {
                                                            reverse_id = mainResponse.getData().getTracking_response().getReserveSettlementId();
                                                            if (reverse_id != null && reverse_id.length() > 0) {
                                                                reverse_id.equals("0");
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }

                                            }


                                            // Writes the same total text again unless the status
                                            // id is "4". A parse failure here is caught locally
                                            // and leaves the earlier text.
                                            if(mainResponse.getData().getTracking_response().getTotalAmount() != null){
                                                try{
                                                    String total = mainResponse.getData().getTracking_response().getTotalAmount();
                                                    String tot = "Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(total));

                                                    if (sStatus != null && (!sStatus.toLowerCase().equals("4"))) {
                                                        tvChequePayableMerchant.setText(tot);

                                                    }
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        // Each entry with a status overwrites the previous one, so
                                        // the last such entry in list order is what stays shown.
                                        // "pickup request sent" (any case, outer spaces ignored)
                                        // and any text containing "Order information received"
                                        // (exact case) both show as "Order is Booked".
                                        if (mainResponse.getData().getTracking_response().getTrackingData() != null && mainResponse.getData().getTracking_response().getTrackingData().size() > 0) {
                                            for (int i = 0; mainResponse.getData().getTracking_response().getTrackingData().size() > i; i++) {
                                                try {
                                                    if (mainResponse.getData().getTracking_response().getTrackingData().get(i).getStatus() != null) {
                                                        latestStatusByTracking = mainResponse.getData().getTracking_response().getTrackingData().get(i).getStatus();
                                                        loadingBar.setVisibility(View.GONE);
                                                        Status.setVisibility(View.VISIBLE);
                                                        if (latestStatusByTracking.toLowerCase().trim().equals("pickup request sent")) {
                                                            latestStatusByTracking = "Order is Booked";
                                                        } else if (latestStatusByTracking.contains("Order information received")) {
                                                            latestStatusByTracking = "Order is Booked";
                                                        }
                                                        Status.setText(latestStatusByTracking);
                                                    }

                                                } catch (Exception e) {
                                                    loadingBar.setVisibility(View.GONE);
                                                    Status.setVisibility(View.VISIBLE);
                                                    Status.setText(getResources().getString(R.string.see_tracking));
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            // no tracking entries: fall back to the courier status
                                            try {
                                                // The courier status is renamed by the same rules
                                                // but is not written to Status. The label keeps its
                                                // earlier text or gets it from the status-id branch
                                                // below. A null courier status is caught and leaves
                                                // the spinner showing with Status hidden.
                                                latestStatusByTracking = mainResponse.getData().getTracking_response().getCourierStatus();
                                                if (latestStatusByTracking.toLowerCase().trim().equals("pickup request sent")) {
                                                    latestStatusByTracking = "Order is Booked";
                                                } else if (latestStatusByTracking.contains("Order information received")) {
                                                    latestStatusByTracking = "Order is Booked";
                                                }
                                                loadingBar.setVisibility(View.GONE);
                                                Status.setVisibility(View.VISIBLE);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }


                                    // COD price

                                    String Price_Merchant_Home = "";
                                    // The COD price comes from the tracking response. The order
                                    // amount stands in only if reading it throws, for example when
                                    // there is no tracking response.
                                    try {
                                        Price_Merchant_Home =  String.valueOf(mainResponse.getData().getTracking_response().getPrice());
                                    }catch (Exception e){
                                        Price_Merchant_Home = String.valueOf(mainResponse.getData().getOrder_detail().getAmount());
                                        e.printStackTrace();
                                    }


                                    // get grand total from order detail
                                    String GT_Price = "0";
                                    // The grand total always comes from the order amount, never
                                    // from the tracking response.
                                    try {
                                        GT_Price =  String.valueOf(mainResponse.getData().getOrder_detail().getAmount());
                                    }catch (Exception e){
                                        GT_Price = "0";
                                        e.printStackTrace();
                                    }

                                    // The collection amount is the COD price, so it follows the
                                    // tracking price when one exists.
                                    stCollection_amount = Price_Merchant_Home;


                                    // show extra charges info
                                    if(mainResponse.getData().getOrder_detail().getExtraChargePercentage()!= null&&mainResponse.getData().getOrder_detail().getExtraChargePercentage().length()>0){

                                        ExtraChargesName=mainResponse.getData().getOrder_detail().getExtraChargeName();
                                        if(ExtraChargesName!= null&&ExtraChargesName.length()>0){

                                            ExtraChargesPercentage = String.valueOf(mainResponse.getData().getOrder_detail().getExtraChargePercentage());
                                            if(ExtraChargesPercentage != null && ExtraChargesPercentage.length() > 0){
                                                Extra.setText("("+ExtraChargesPercentage+"%)");
                                                ExtraCName.setText(ExtraChargesName);
                                            }else{
                                                Extra.setVisibility(View.GONE);
                                                ExtraCName.setVisibility(View.GONE);
                                            }
                                        }else{
                                            Extra.setVisibility(View.GONE);
                                            ExtraCName.setVisibility(View.GONE);
                                        }
                                    }else{
                                        //hide
                                        Extra.setVisibility(View.GONE);
                                        ExtraCName.setVisibility(View.GONE);
                                    }


                                    // contains("1") means any payment status with a 1 digit in it,
                                    // such as "1" or "11", counts as paid online.
                                    if (mainResponse.getData().getOrder_detail().getPaymentStatus().length() > 0 &&
                                            mainResponse.getData().getOrder_detail().getPaymentStatus().contains("1")) {
                                        isPaidOnline = true;
                                        payment.setText(R.string.onlinePaid);

                                        // show transaction id
                                        try{
                                            paymentTrx.setText(mainResponse.getData().getOrder_detail().getTransactionId());
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                    sOrderId = mainResponse.getData().getOrder_detail().getOrderId();
                                    orderDetailLists = mainResponse.getData().getOrder_detail().getItems();

                                    // The delivery fee is shown without parsing or grouping. 1250
                                    // shows as "Rs.1250", unlike the "Rs.1,250" of the merchant
                                    // delivery charge.
                                    String stString = String.valueOf(mainResponse.getData().getOrder_detail().getDeliveryFee());
                                    DeliveryCharges.setText("Rs."+stString);

                                    // The number gets US grouping between the R.string.rs prefix
                                    // and the R.string.emptyRs suffix. A price parseDouble cannot
                                    // read ends rendering here, before the totals and the name are
                                    // set.
                                    String st2 = getResources().getString(R.string.rs) +
                                            NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(Price_Merchant_Home)) +
                                            getResources().getString(R.string.emptyRs);

                                    String st3 = getResources().getString(R.string.rs) +
                                            NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(GT_Price)) +
                                            getResources().getString(R.string.emptyRs);

                                    GrandTotal.setText(st3);
                                    tvCodPriceMerchant.setText(st2);
                                    name.setText(customerName);


                                    //hide bottom bar when the order is shipped via us
                                    if(mainResponse.getData().getOrder_detail().getShippedViaUs().toLowerCase().equals("true")){
                                        bottomRv.setVisibility(View.GONE);
                                    }
                                    address.setText(details + ", " + cityName);
                                    // Both branches show the same text: "+92" becomes "0", so
                                    // "+92300..." shows as "0300...". Numbers without "+92" are
                                    // shown unchanged.
                                    if (sPhone.contains("+")) {
                                        String phone = sPhone.substring(1);
                                        number.setText(sPhone.replace("+92", "0"));
                                    } else {
                                        number.setText(sPhone.replace("+92", "0"));
                                    }

                                    // Status ids are compared as text, and this contains-check
                                    // runs before the exact matches. Any id with a 0 digit, such
                                    // as "0", "10" or "20", takes this pending path. statusInt is
                                    // parsed and then forced to 1. performClick fires Positive's
                                    // click listener as if the user had tapped it.
                                    if (sStatus.contains("0")) {
                                        statusInt = Integer.parseInt(sStatus);
                                        sStatus = getResources().getString(R.string.pending);
                                        Status.setText("Pending");
                                        Positive.setText(getString(R.string.shipped));
                                        Negtive.setText(R.string.notShipped);
                                        statusInt = 1;
                                        Positive.performClick();
                                    } else if (sStatus.equals("1")) {
                                        statusInt = Integer.parseInt(sStatus);
                                        sStatus = getResources().getString(R.string.pending);
                                        light.setBackground(getResources().getDrawable(R.drawable.green));
                                        Positive.setText(getString(R.string.shipped));

                                        // In this path, id "1" labels the negative action as
                                        // cancel. Id "0" and the unlocked path use not-shipped.
                                        Negtive.setText(R.string.cancel);
                                        Status.setText("Pending");
                                        Positive.performClick();
                                    } else if (sStatus.equals("2")) {
                                        statusInt = Integer.parseInt(sStatus);
                                        light.setBackground(getResources().getDrawable(R.drawable.red));
                                        sStatus = getResources().getString(R.string.dec);
                                        v.setVisibility(View.GONE);
                                        Positive.setVisibility(View.GONE);
                                        Negtive.setVisibility(View.GONE);
                                        bottomRv.setVisibility(View.GONE);
                                        Status.setText("Cancelled");
                                    } else if (sStatus.equals("3") || sStatus.equals("13")) {
                                        statusInt = Integer.parseInt(sStatus);
                                        light.setBackground(getResources().getDrawable(R.drawable.green));
                                        sStatus = getResources().getString(R.string.shipped);
                                        v.setVisibility(View.GONE);
                                        // && binds tighter than ||, so this reads "gateway_id is
                                        // "0", or gateway_id is "1"". Those two gateways keep the
                                        // manual Delivered and Not delivered actions; any other
                                        // gateway hides every action.
                                        if (gateway_id != null && gateway_id.equals("0") || gateway_id != null && gateway_id.equals("1")) {
                                            Positive.setText(getString(R.string.delivered));
                                            Negtive.setText(getString(R.string.notDeliverd));
                                        } else {
                                            v.setVisibility(View.GONE);
                                            Positive.setVisibility(View.GONE);
                                            bottomRv.setVisibility(View.GONE);
                                            Negtive.setVisibility(View.GONE);
                                        }
                                        Status.setText("In Transit");
                                    } else if (sStatus.equals("8")) {
                                        statusInt = Integer.parseInt(sStatus);
                                        light.setBackground(getResources().getDrawable(R.drawable.red));
                                        sStatus = getResources().getString(R.string.cancel);
                                        v.setVisibility(View.GONE);
                                        Positive.setVisibility(View.GONE);
                                        bottomRv.setVisibility(View.GONE);
                                        Status.setText("Cancelled");
                                        Negtive.setVisibility(View.GONE);
                                    } else if (sStatus.equals("5")) {
                                        light.setBackground(getResources().getDrawable(R.drawable.green));
                                        statusInt = Integer.parseInt(sStatus);
                                        sStatus = getResources().getString(R.string.delivered);
                                        v.setVisibility(View.GONE);
                                        Positive.setVisibility(View.GONE);
                                        Negtive.setVisibility(View.GONE);
                                        bottomRv.setVisibility(View.GONE);
                                        Status.setText("Delivered");
                                    } else if (sStatus.equals("11")) {
                                        // Status "11" splits on gateway. A gateway other than "0"
                                        // and "1" gets the read-only view with the shipment
                                        // download row enabled. "0" and "1" get the shipped view
                                        // with Delivered and Not delivered actions.
                                        if (gateway_id != null && gateway_id.length() > 0 && !gateway_id.equals("0") && !gateway_id.equals("1")) {
                                            light.setBackground(getResources().getDrawable(R.drawable.green));
                                            v.setVisibility(View.GONE);
                                            Positive.setVisibility(View.GONE);
                                            Negtive.setVisibility(View.GONE);
                                            bottomRv.setVisibility(View.GONE);
                                            statusRv.setEnabled(true);
                                            statusRv.setClickable(true);
                                            shipmentDownload.setVisibility(View.VISIBLE);
                                            if(updatedStatusOnFireStore != null){
                                                updatedStatusOnFireStore = updatedStatusOnFireStore.toLowerCase();
                                                // The match ignores case because the text was
                                                // lowercased just above, and the field keeps the
                                                // lowercased value. A null server status leaves
                                                // download's visibility as laid out.
                                                if(updatedStatusOnFireStore.contains("delivered") || updatedStatusOnFireStore.contains("cancelled") || updatedStatusOnFireStore.contains("return in process") ||
                                                        updatedStatusOnFireStore.contains("refused by consignee") || updatedStatusOnFireStore.contains("returned") ){
                                                    download.setVisibility(View.GONE);
                                                }else {
                                                    download.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        } else {
                                            statusInt = Integer.parseInt(sStatus);
                                            light.setBackground(getResources().getDrawable(R.drawable.green));
                                            sStatus = getResources().getString(R.string.shipped);
                                            v.setVisibility(View.GONE);
                                            Positive.setText(getString(R.string.delivered));
                                            Negtive.setText(getString(R.string.notDeliverd));
                                            Status.setText("Shipped");
                                        }
                                    }
                                    // Every status id reaches this line. An id that no branch
                                    // above matched, such as "4" or "12", leaves the buttons, the
                                    // light and the status text as earlier steps set them.
                                    OrderId.setText(getResources().getString(R.string.orderid) + " " + sOrderId);
                                    // Fresh lists replace the previous ones, so a reload does not
                                    // add this order's items to the last one's. With no items the
                                    // old lists stay as they were. A null item list throws on
                                    // size() and ends rendering through the catch below.
                                    if (orderDetailLists.size() > 0) {
                                        ids = new ArrayList<>();
                                        Size = new ArrayList<>();
                                        colors = new ArrayList<>();
                                        count = new ArrayList<>();
                                        names = new ArrayList<>();
                                        price = new ArrayList<>();
                                        VariantIdList = new ArrayList<>();
                                        Urls = new ArrayList<>();
                                        ids.clear();
                                        Size.clear();
                                        colors.clear();
                                        count.clear();
                                        names.clear();
                                        price.clear();
                                        VariantIdList.clear();
                                        Urls.clear();


                                        // One pass per item adds exactly one entry per item to
                                        // ids, Size, colors, count, names, price, Urls and
                                        // hasVariantList, so they stay in step. VariantIdList
                                        // grows only for real variants, so its indexes do not
                                        // match the other lists.
                                        for (int i = 0; i < orderDetailLists.size(); i++) {
                                            ids.add(orderDetailLists.get(i).getProductId());
                                            Size.add(orderDetailLists.get(i).getSize());
                                            colors.add(orderDetailLists.get(i).getColor());
                                            try {
                                                // If reading the quantity throws, the item counts as
                                                // "1" so count stays as long as ids.
                                                count.add(orderDetailLists.get(i).getQuantity());
                                            } catch (Exception e) {
                                                count.add("1");
                                                e.printStackTrace();
                                            }
                                            names.add(orderDetailLists.get(i).getName());
                                            price.add(orderDetailLists.get(i).getPrice());
                                            // A variant id counts as real only when it is
                                            // non-empty and does not contain "digi_id". Otherwise
                                            // the item is flagged "false" and hasVariants is left
                                            // as it was.
                                            if (orderDetailLists.get(i).getVariantId() != null && orderDetailLists.get(i).getVariantId().length() > 0) {
                                                String stVID = orderDetailLists.get(i).getVariantId();

                                                // checking if variant id contains digi id.
                                                if (stVID.contains("digi_id")) {
                                                    hasVariantList.add("false");
                                                } else {
                                                    hasVariantList.add("true");
                                                    hasVariants = true;
                                                    VariantIdList.add(stVID);
                                                }
                                            } else {
                                                hasVariantList.add("false");
                                            }


                                            String api = orderDetailLists.get(i).getImage();
                                            // Urls must stay as long as ids, so a null image adds
                                            // a single space instead of skipping the item.
                                            if (api != null) {


                                                // For a comma-separated value only the part before
                                                // the first comma is added; "a.jpg,b.jpg" adds
                                                // "a.jpg".
                                                if (api.contains(",")) {
                                                    String[] after = api.split(",");
                                                    String url = after[0];
                                                    url.replace("[", "");
                                                    url.replace("]", "");
                                                    Urls.add(url);
                                                } else {
                                                    api.replace("[", "");
                                                    api.replace("]", "");
                                                    Urls.add(api);
                                                }
                                            } else {
                                                Urls.add(" ");
                                            }
                                            // Runs once per item, after all of that item's entries
                                            // are added, so each call sees lists of equal length.
                                            setAdapter();
                                        }

                                    }

                                    // progressdialog closes here only when at least one item was
                                    // read. With no items, an exception or a failed call, the
                                    // 15-second timer below closes it.
                                    if (ids.size() > 0) {
                                        progressdialog.dismiss();
                                    }

                                } catch (Exception e) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText(OrderDetail.this, String.valueOf(response.code()), Toast.LENGTH_LONG).show();
                        }
                    }

                    // showError runs for every failure. An IOException, a network-level failure,
                    // is only reported to the user. An HttpException also logs its code and error
                    // body; anything else logs its message. The dialog is left to the 15-second
                    // timer.
                    @Override
                    public void onFailure(Call<OrderDetailMainResponse> call, Throwable t) {
                        showError(OrderDetail.this, "");
                        if (!(t instanceof IOException)) {
                            if (t instanceof HttpException) {
                                HttpException httpException = (HttpException) t;
                                int responseCode = httpException.code();
                                String errorBody = null;
                                try {
                                    errorBody = httpException.response().errorBody().string();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Log.e("Response Code", String.valueOf(responseCode));
                                Log.e("Error Response Body", errorBody);
                            } else {
                                Log.e("Unknown Error", t.getMessage());
                            }
                        }
                    }
                });


                // Runs alongside the order request with no ordering between the two, so
                // isCourierRegistered may still be false while the order is already on screen.
                db.document("Business/" + UserPhone + "/").get()
                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(Task<DocumentSnapshot> task) {
                                if (task.isSuccessful()) {
                                    DocumentSnapshot document = task.getResult();
                                    if (document != null && document.exists()) {

                                        // courier_status takes precedence. Its mere presence marks
                                        // the courier as registered. Its value "1" stores shipment
                                        // as allowed, and any other value stores it as not
                                        // allowed. trax_status is read only when courier_status is
                                        // absent.
                                        if (document.contains("courier_status")) {

                                            // Each status field must hold a non-null string;
                                            // another type or a null value throws inside this
                                            // listener.
                                            String cStatus = (String) document.get("courier_status");
                                            isCourierRegistered = true;
                                            if (cStatus.equalsIgnoreCase("1")) {
                                                Dashboard.setPREF_isShippment_Allowed(OrderDetail.this, "true");
                                            } else {
                                                Dashboard.setPREF_isShippment_Allowed(OrderDetail.this, "false");
                                            }
                                        } else if (document.contains("trax_status")) {
                                            String cStatus = (String) document.get("trax_status");
                                            if (cStatus.equalsIgnoreCase("1")) {
                                                isCourierRegistered = true;
                                            }
                                        }

                                        // swyft_status and movex_status are checked independently
                                        // of the fields above. Only "1", in any case, marks the
                                        // courier as registered. This listener only ever sets the
                                        // flag to true.
                                        if (document.contains("swyft_status")) {
                                            String cStatus = (String) document.get("swyft_status");
                                            if (cStatus.equalsIgnoreCase("1")) {
                                                isCourierRegistered = true;
                                            }
                                        }

                                        if (document.contains("movex_status")) {
                                            String cStatus = (String) document.get("movex_status");
                                            if (cStatus.equalsIgnoreCase("1")) {
                                                isCourierRegistered = true;
                                            }
                                        }


                                    }
                                }
                            }
                        });


                // Handler() binds to the looper of the thread running onResume, the main thread,
                // so the runnable runs there.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {


                        // give up waiting if the order is still loading
                        try {
                            if (progressdialog != null && progressdialog.isShowing()) {
                                Toast.makeText(OrderDetail.this, "Please connect to internet and try again", Toast.LENGTH_LONG).show();
                                progressdialog.dismiss();

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 15000);

            }
        } else {


            // Same loading steps as the locked path, with small differences in payment-link,
            // tracking, status and gateway handling.
            if (needRefresh) {
                refreshScreen = true;
            }
            if (refreshScreen) {
                refreshScreen = false;
                Minimize = false;
                Intent i = new Intent(this, OrderDetail.class);
                i.putExtra("id", id);
                startActivity(i);
                finish();
            }
            //hide
            light.setVisibility(View.GONE);

            // load address from shared pref
            originAddress = Dashboard.getPREF_Address(this);
            originCity = Dashboard.getPREF_City(this);
            if (originCity != null && originCity.length() > 0 && originAddress != null && originAddress.length() > 0) {
                isAddressFound = true;
            } else {
                isAddressFound = false;
            }

            // This restart also clears Minimize on the finishing instance.
            if (isRefreshRequired) {
                isRefreshRequired = false;
                Minimize = false;
                Intent i = new Intent(this, OrderDetail.class);
                i.putExtra("id", id);
                startActivity(i);
                finish();
            }


            ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
            Call<OrderDetailMainResponse> call = apiService.getOrderDetail(SharedPreferenceClass.getValue("dokaanToken", ""), id, "0");

            call.enqueue(new Callback<OrderDetailMainResponse>() {
                @Override
                public void onResponse(Call<OrderDetailMainResponse> call, Response<OrderDetailMainResponse> response) {
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());

                    if (response.isSuccessful()) {
                        ApiResponse<OrderDetailMainResponse> apiResponse = new ApiResponse<>(response.body());
                        OrderDetailMainResponse mainResponse = apiResponse.getData();

                        if (apiResponse.getData() != null) {
                            try {
                                List<OrderDetailProducts> orderDetailLists = new ArrayList<>();

                                String customerName = mainResponse.getData().getOrder_detail().getCustomerName();
                                try {
                                    if (mainResponse.getData().getOrder_detail().getLoadSheetId() != null) {
                                        try {
                                            loadSheetId = String.valueOf(mainResponse.getData().getOrder_detail().getLoadSheetId());
                                        } catch (Exception ex) {
                                            loadSheetId = "0";
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                if (mainResponse.getData().getOrder_detail().getWeight() != null) {
                                    stWeight = mainResponse.getData().getOrder_detail().getWeight();
                                }

                                // Starts empty, so an exception while reading the link counts as
                                // no link and hides the row.
                                String paymentLink = "";
                                try{
                                    paymentLink = mainResponse.getData().getOrder_detail().getPaymentLink();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                if (paymentLink != null && paymentLink.length() > 0 && !paymentLink.equals("null")) {
                                    rvPL.setVisibility(View.VISIBLE);
                                    isLinkGen = true;
                                    paymentlink.setText(paymentLink);
                                    try {
                                        generatedAt.setText("Generated at: " + mainResponse.getData().getOrder_detail().getPayment_link_created_at());
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    try {
                                        String stExp = mainResponse.getData().getOrder_detail().getPayment_link_expired_at();

                                        stExp = dateFormat_month_eng("yyyy-MM-dd HH:mm", "dd MMM yy • hh:mm aa", stExp);
                                        expiryDate.setText("Expiry date: " + stExp);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    //payment status
                                    String stType = "cod";
                                    try {
                                        stType = mainResponse.getData().getOrder_detail().getPaymentMode();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // Same test as the locked path. Here a paid link also hides
                                    // its expiry, creation time and link text.
                                    if (stType.toLowerCase().contains("cod")) {
                                        paymentLinkStatus.setText("Not Paid");
                                        paymentLinkStatus.setTextColor(Color.parseColor("#b30000"));
                                    } else {
                                        paymentLinkStatus.setText("Paid");
                                        paymentLinkStatus.setTextColor(Color.parseColor("#008000"));
                                        expiryDate.setVisibility(View.GONE);
                                        generatedAt.setVisibility(View.GONE);
                                        paymentlink.setVisibility(View.GONE);
                                    }

                                } else {
                                    rvPL.setVisibility(View.GONE);
                                }


                                if (mainResponse.getData().getOrder_detail().getPieces() != null) {
                                    stPieces = mainResponse.getData().getOrder_detail().getPieces();
                                }

                                if (mainResponse.getData().getOrder_detail().getSpecialInstruction() != null) {
                                    stSpecial_instruction = mainResponse.getData().getOrder_detail().getSpecialInstruction();
                                }

                                if (mainResponse.getData().getOrder_detail().getInstructions() != null) {
                                    String purchaseDetails = mainResponse.getData().getOrder_detail().getInstructions();
                                    if (purchaseDetails != null) {
                                        purchaseDetails = purchaseDetails.trim();
                                    }
                                    if (purchaseDetails != null && purchaseDetails.length() > 0) {
                                        detailsRv.setVisibility(View.VISIBLE);
                                        tvDetails.setText(purchaseDetails);
                                    }
                                } else {
                                    detailsRv.setVisibility(View.GONE);
                                }

                                try{
                                    if(mainResponse.getData().getOrder_detail().getPOD() != null && mainResponse.getData().getOrder_detail().getPOD().length() > 4){
                                        String pod = mainResponse.getData().getOrder_detail().getPOD();
                                        Glide.with(OrderDetail.this).load(pod).placeholder(R.drawable.load).into(imvReturn);
                                        proofOfReturn.setVisibility(View.VISIBLE);
                                    }else {
                                        proofOfReturn.setVisibility(View.GONE);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }


                                if (mainResponse.getData().getOrder_detail().getExternalReferenceNo() != null){
                                    String Ref_Nnumber = mainResponse.getData().getOrder_detail().getExternalReferenceNo();
                                    if(Ref_Nnumber != null && Ref_Nnumber.length() > 0){
                                        rvRef.setVisibility(View.VISIBLE);
                                        tvRefNumber.setText(Ref_Nnumber);
                                    }else{
                                        rvRef.setVisibility(View.GONE);
                                    }
                                }



                                stReceiver_name = customerName;
                                String details = mainResponse.getData().getOrder_detail().getCustomerAddress();
                                stReceiver_address = details;
                                String cityName = mainResponse.getData().getOrder_detail().getCustomerCity();
                                if (mainResponse.getData().getOrder_detail().getBarcodeImg() != null) {
                                    barcode_img = mainResponse.getData().getOrder_detail().getBarcodeImg();
                                }
                                stReceiverCity = cityName;
                                placedAt = mainResponse.getData().getOrder_detail().getCreatedAt();
                                DeliveredAt=mainResponse.getData().getOrder_detail().getDeliveredAt();
                                AcceptedAt=mainResponse.getData().getOrder_detail().getCreatedAt();
                                stDestination = cityName;
                                sPhone = mainResponse.getData().getOrder_detail().getCustomerNumber();
                                stReceiver_phone = sPhone;
                                placedAt = dateFormat("yyyy-MM-dd hh:mm:ss", "dd MMM, yyyy hh:mm aaa", placedAt);
                                tvDate.setText(placedAt);
                                sStatus = String.valueOf(mainResponse.getData().getOrder_detail().getStatusId());
                                // In this path the server status is stored but not shown. Status
                                // stays hidden behind the spinner or gets its text from the
                                // status-id branch below.
                                if (mainResponse.getData().getOrder_detail().getStatus() != null) {
                                    updatedStatusOnFireStore = mainResponse.getData().getOrder_detail().getStatus();
                                }

                                // Same as the locked path, except that this path never wrote the
                                // server status text to Status beforehand.
                                if (mainResponse.getData().getOrder_detail().getTrackingNumber().length() > 0) {
                                    loadingBar.setVisibility(View.VISIBLE);
                                    Status.setVisibility(View.GONE);
                                    try {
                                        trackingNumber = mainResponse.getData().getOrder_detail().getTrackingNumber();
                                    } catch (Exception ex) {
                                        trackingNumber = "00";
                                    }
                                    stOrigin = "";
                                    bottomRv.setVisibility(View.GONE);
                                    loadTrackingInfo();
                                    showPaymentInfo = true;

                                    try {
                                        loadsheet = mainResponse.getData().getTracking_response().getPdfLink();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (showPaymentInfo) {
                                        paymentRv.setVisibility(View.VISIBLE);
                                        try{
                                            deliveryChargesMerchant = String.valueOf(mainResponse.getData().getTracking_response().getDeliveryCharges());
                                        }catch (Exception e){
                                            deliveryChargesMerchant = String.valueOf(mainResponse.getData().getOrder_detail().getDeliveryFee());
                                        }
                                        dc = deliveryChargesMerchant;
                                        tvDeliveryChargesMerchant.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(deliveryChargesMerchant)));
                                        isPaymentDataFound = true;
                                        if(mainResponse.getData().getTracking_response().getUpfrontPercentage() != null && mainResponse.getData().getTracking_response().getUpfrontPercentage().length() > 0) {
                                            try {
                                                upfront_percentage = String.valueOf(mainResponse.getData().getTracking_response().getUpfrontPercentage());
                                            } catch (Exception e) {
                                                try {
                                                    upfront_percentage = String.valueOf(0);
                                                }catch (Exception ex){
                                                    ex.printStackTrace();
                                                }
                                                e.printStackTrace();
                                            }
                                        }
                                        if(mainResponse.getData().getTracking_response().getReservePercentage() != null && mainResponse.getData().getTracking_response().getReservePercentage().length() > 0) {
                                            try {
                                                reserve_percentage = String.valueOf(mainResponse.getData().getTracking_response().getReservePercentage());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if(mainResponse.getData().getTracking_response().getReserveAmount() != null && mainResponse.getData().getTracking_response().getReserveAmount().length() > 0) {
                                            try {
                                                reserve_amount = String.valueOf(mainResponse.getData().getTracking_response().getReserveAmount());
                                            } catch (Exception e) {
                                                try {
                                                    reserve_amount = String.valueOf(mainResponse.getData().getTracking_response().getReserveAmount());
                                                }catch (Exception ex){
                                                    ex.printStackTrace();
                                                }
                                                e.printStackTrace();
                                            }
                                        }
                                        if(mainResponse.getData().getTracking_response().getUpfrontPayment() != null && mainResponse.getData().getTracking_response().getUpfrontPayment().length() > 0) {
                                            try {
                                                upfront_payment = String.valueOf(mainResponse.getData().getTracking_response().getUpfrontPayment());
                                            } catch (Exception e) {
                                                try {
                                                    upfront_payment = String.valueOf(mainResponse.getData().getTracking_response().getUpfrontPayment());
                                                }catch (Exception ex){
                                                    ex.printStackTrace();
                                                }
                                                e.printStackTrace();
                                            }
                                        }

                                        if(mainResponse.getData().getTracking_response().getReverseId() != null){
                                            try{
                                                reverse_id = mainResponse.getData().getTracking_response().getReverseId();
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }

                                        if(reverse_id != null && reverse_id.equals("0")){
                                            tvReserve.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(reserve_amount)));
                                            tvReservePercentage.setText("(" + reserve_percentage + "%)");
                                            tvUpFront.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(upfront_payment)));
                                            tvUpPercentage.setText("(" + upfront_percentage + "%)");
                                        }else {
                                            tvReserve.setText("Rs.0");
                                            tvReservePercentage.setText("(%)");
                                        }

                                        if(mainResponse.getData().getTracking_response().getOtherCharges() != null && mainResponse.getData().getTracking_response().getOtherCharges().length() > 0) {
                                            otherChargesMerchant = String.valueOf(mainResponse.getData().getTracking_response().getOtherCharges());
                                            oc = otherChargesMerchant;
                                            tvOtherChargesMerchant.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(otherChargesMerchant)));
                                            isPaymentDataFound = true;
                                        }
                                        if(mainResponse.getData().getTracking_response().getTotalAmount() != null && mainResponse.getData().getTracking_response().getTotalAmount().length() > 0){
                                            chequePayableMerchant = String.valueOf(mainResponse.getData().getTracking_response().getTotalAmount());
                                            tvChequePayableMerchant.setText("Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(chequePayableMerchant)));
                                            isPaymentDataFound = true;
                                        }
                                        if(mainResponse.getData().getTracking_response().getAmountPaid() != null && mainResponse.getData().getTracking_response().getAmountPaid().length() > 0){
                                            paidMerchant = String.valueOf(mainResponse.getData().getTracking_response().getAmountPaid());
                                            tvPaidMerchant.setText("Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(paidMerchant)));
                                            isPaymentDataFound = true;
                                        }


                                        if(mainResponse.getData().getTracking_response().getTotalAmount() != null){
                                            try{
                                                String total = mainResponse.getData().getTracking_response().getTotalAmount();
                                                String tot = "Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(total));

                                                if (sStatus != null && (!sStatus.toLowerCase().equals("4"))) {
                                                    tvChequePayableMerchant.setText(tot);

                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // Entries are renamed as in the locked path, but none is
                                    // written to Status. The last renamed one stays in
                                    // latestStatusByTracking.
                                    if (mainResponse.getData().getTracking_response().getTrackingData() != null && mainResponse.getData().getTracking_response().getTrackingData().size() > 0) {
                                        for (int i = 0; mainResponse.getData().getTracking_response().getTrackingData().size() > i; i++) {
                                            try {
                                                if (mainResponse.getData().getTracking_response().getTrackingData().get(i).getStatus() != null) {
                                                    latestStatusByTracking = mainResponse.getData().getTracking_response().getTrackingData().get(i).getStatus();
                                                    loadingBar.setVisibility(View.GONE);
                                                    Status.setVisibility(View.VISIBLE);
                                                    if (latestStatusByTracking.toLowerCase().trim().equals("pickup request sent")) {
                                                        latestStatusByTracking = "Order is Booked";
                                                    } else if (latestStatusByTracking.contains("Order information received")) {
                                                        latestStatusByTracking = "Order is Booked";
                                                    }
                                                }

                                            } catch (Exception e) {
                                                loadingBar.setVisibility(View.GONE);
                                                Status.setVisibility(View.VISIBLE);
                                                Status.setText(getResources().getString(R.string.see_tracking));
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // no tracking entries: fall back to the courier status
                                        try {
                                            latestStatusByTracking = mainResponse.getData().getTracking_response().getCourierStatus();
                                            if (latestStatusByTracking.toLowerCase().trim().equals("pickup request sent")) {
                                                latestStatusByTracking = "Order is Booked";
                                            } else if (latestStatusByTracking.contains("Order information received")) {
                                                latestStatusByTracking = "Order is Booked";
                                            }
                                            loadingBar.setVisibility(View.GONE);
                                            Status.setVisibility(View.VISIBLE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }


                                // COD price

                                String Price_Merchant_Home = "";
                                try {
                                    Price_Merchant_Home =  String.valueOf(mainResponse.getData().getTracking_response().getPrice());
                                }catch (Exception e){
                                    Price_Merchant_Home = String.valueOf(mainResponse.getData().getOrder_detail().getAmount());
                                    e.printStackTrace();
                                }


                                // get grand total from order detail
                                String GT_Price = "0";
                                try {
                                    GT_Price =  String.valueOf(mainResponse.getData().getOrder_detail().getAmount());
                                }catch (Exception e){
                                    GT_Price = "0";
                                    e.printStackTrace();
                                }

                                stCollection_amount = Price_Merchant_Home;


                                // show extra charges info
                                if(mainResponse.getData().getOrder_detail().getExtraChargePercentage()!= null&&mainResponse.getData().getOrder_detail().getExtraChargePercentage().length()>0){

                                    ExtraChargesName=mainResponse.getData().getOrder_detail().getExtraChargeName();
                                    if(ExtraChargesName!= null&&ExtraChargesName.length()>0){

                                        ExtraChargesPercentage = String.valueOf(mainResponse.getData().getOrder_detail().getExtraChargePercentage());
                                        if(ExtraChargesPercentage != null && ExtraChargesPercentage.length() > 0){
                                            Extra.setText("("+ExtraChargesPercentage+"%)");
                                            ExtraCName.setText(ExtraChargesName);
                                        }else{
                                            Extra.setVisibility(View.GONE);
                                            ExtraCName.setVisibility(View.GONE);
                                        }
                                    }else{
                                        Extra.setVisibility(View.GONE);
                                        ExtraCName.setVisibility(View.GONE);
                                    }
                                }else{
                                    //hide
                                    Extra.setVisibility(View.GONE);
                                    ExtraCName.setVisibility(View.GONE);
                                }


                                if (mainResponse.getData().getOrder_detail().getPaymentStatus().length() > 0 &&
                                        mainResponse.getData().getOrder_detail().getPaymentStatus().contains("1")) {
                                    isPaidOnline = true;
                                    payment.setText(R.string.onlinePaid);

                                    // show transaction id
                                    try{
                                        paymentTrx.setText(mainResponse.getData().getOrder_detail().getTransactionId());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }
                                sOrderId = mainResponse.getData().getOrder_detail().getOrderId();
                                orderDetailLists = mainResponse.getData().getOrder_detail().getItems();

                                String stString = String.valueOf(mainResponse.getData().getOrder_detail().getDeliveryFee());
                                DeliveryCharges.setText("Rs."+stString);

                                String st2 = getResources().getString(R.string.rs) +
                                        NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(Price_Merchant_Home)) +
                                        getResources().getString(R.string.emptyRs);

                                String st3 = getResources().getString(R.string.rs) +
                                        NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(GT_Price)) +
                                        getResources().getString(R.string.emptyRs);

                                GrandTotal.setText(st3);
                                tvCodPriceMerchant.setText(st2);
                                name.setText(customerName);


                                //hide bottom bar when the order is shipped via us
                                if(mainResponse.getData().getOrder_detail().getShippedViaUs().toLowerCase().equals("true")){
                                    bottomRv.setVisibility(View.GONE);
                                }
                                address.setText(details + ", " + cityName);
                                if (sPhone.contains("+")) {
                                    String phone = sPhone.substring(1);
                                    number.setText(sPhone.replace("+92", "0"));
                                } else {
                                    number.setText(sPhone.replace("+92", "0"));
                                }

                                // As in the locked path, the contains-check on "0" comes first. An
                                // id like "10" or "20" is handled as pending, statusInt ends as 1,
                                // and Positive's click listener is fired.
                                if (sStatus.contains("0")) {
                                    statusInt = Integer.parseInt(sStatus);
                                    sStatus = getResources().getString(R.string.pending);
                                    Status.setText("Pending");
                                    Positive.setText(getString(R.string.shipped));
                                    Negtive.setText(R.string.notShipped);
                                    statusInt = 1;
                                    Positive.performClick();
                                } else if (sStatus.equals("1")) {
                                    statusInt = Integer.parseInt(sStatus);
                                    sStatus = getResources().getString(R.string.pending);
                                    light.setBackground(getResources().getDrawable(R.drawable.green));
                                    Positive.setText(getString(R.string.shipped));
                                    Negtive.setText(R.string.notShipped);
                                    Status.setText("Pending");
                                    Positive.performClick();
                                } else if (sStatus.equals("2")) {
                                    statusInt = Integer.parseInt(sStatus);
                                    light.setBackground(getResources().getDrawable(R.drawable.red));
                                    sStatus = getResources().getString(R.string.dec);
                                    v.setVisibility(View.GONE);
                                    Positive.setVisibility(View.GONE);
                                    Negtive.setVisibility(View.GONE);
                                    bottomRv.setVisibility(View.GONE);
                                    Status.setText("Cancelled");
                                } else if (sStatus.equals("3") || sStatus.equals("13")) {
                                    statusInt = Integer.parseInt(sStatus);
                                    light.setBackground(getResources().getDrawable(R.drawable.green));
                                    // Same gateway test as the locked path. Here gateway_id still
                                    // holds the value from before this response, "0" on a first
                                    // load, because this path assigns it only after the status
                                    // checks.
                                    if (gateway_id != null && gateway_id.equals("0") || gateway_id != null && gateway_id.equals("1")) {
                                        Positive.setText(getString(R.string.delivered));
                                        Negtive.setText(getString(R.string.notDeliverd));
                                    } else {
                                        v.setVisibility(View.GONE);
                                        Positive.setVisibility(View.GONE);
                                        bottomRv.setVisibility(View.GONE);
                                        Negtive.setVisibility(View.GONE);
                                    }
                                    // Unlike the locked path, sStatus ends as the in-transit text
                                    // here.
                                    sStatus = getResources().getString(R.string.in_transit);
                                    Status.setText("In Transit");
                                } else if (sStatus.equals("8")) {
                                    statusInt = Integer.parseInt(sStatus);
                                    light.setBackground(getResources().getDrawable(R.drawable.red));
                                    sStatus = getResources().getString(R.string.cancel);
                                    v.setVisibility(View.GONE);
                                    Positive.setVisibility(View.GONE);
                                    bottomRv.setVisibility(View.GONE);
                                    Status.setText("Cancelled");
                                    Negtive.setVisibility(View.GONE);
                                } else if (sStatus.equals("5")) {
                                    light.setBackground(getResources().getDrawable(R.drawable.green));
                                    statusInt = Integer.parseInt(sStatus);
                                    sStatus = getResources().getString(R.string.delivered);
                                    v.setVisibility(View.GONE);
                                    Positive.setVisibility(View.GONE);
                                    Negtive.setVisibility(View.GONE);
                                    bottomRv.setVisibility(View.GONE);
                                    Status.setText("Delivered");
                                } else if (sStatus.equals("11")) {
                                    // In this path, status "11" with gateway "0" or "1" changes
                                    // nothing on screen.
                                    if (gateway_id != null && gateway_id.length() > 0 && !gateway_id.equals("0") && !gateway_id.equals("1")) {
                                        light.setBackground(getResources().getDrawable(R.drawable.green));
                                        v.setVisibility(View.GONE);
                                        Positive.setVisibility(View.GONE);
                                        Negtive.setVisibility(View.GONE);
                                        bottomRv.setVisibility(View.GONE);
                                        statusRv.setEnabled(true);
                                        statusRv.setClickable(true);
                                        shipmentDownload.setVisibility(View.VISIBLE);
                                        if(updatedStatusOnFireStore != null){
                                            updatedStatusOnFireStore = updatedStatusOnFireStore.toLowerCase();
                                            if(updatedStatusOnFireStore.contains("delivered") || updatedStatusOnFireStore.contains("cancelled") || updatedStatusOnFireStore.contains("return in process") ||
                                                    updatedStatusOnFireStore.contains("refused by consignee") || updatedStatusOnFireStore.contains("returned") ){
                                                download.setVisibility(View.GONE);
                                            }else {
                                                download.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                                OrderId.setText(getResources().getString(R.string.orderid) + " " + sOrderId);
                                if (orderDetailLists.size() > 0) {
                                    ids = new ArrayList<>();
                                    Size = new ArrayList<>();
                                    colors = new ArrayList<>();
                                    count = new ArrayList<>();
                                    names = new ArrayList<>();
                                    price = new ArrayList<>();
                                    VariantIdList = new ArrayList<>();
                                    Urls = new ArrayList<>();
                                    ids.clear();
                                    Size.clear();
                                    colors.clear();
                                    count.clear();
                                    names.clear();
                                    price.clear();
                                    VariantIdList.clear();
                                    Urls.clear();


                                    for (int i = 0; i < orderDetailLists.size(); i++) {
                                        ids.add(orderDetailLists.get(i).getProductId());
                                        Size.add(orderDetailLists.get(i).getSize());
                                        colors.add(orderDetailLists.get(i).getColor());
                                        try {
                                            count.add(orderDetailLists.get(i).getQuantity());
                                        } catch (Exception e) {
                                            count.add("1");
                                            e.printStackTrace();
                                        }
                                        names.add(orderDetailLists.get(i).getName());
                                        price.add(orderDetailLists.get(i).getPrice());
                                        if (orderDetailLists.get(i).getVariantId() != null && orderDetailLists.get(i).getVariantId().length() > 0) {
                                            String stVID = orderDetailLists.get(i).getVariantId();

                                            // checking if variant id contains digi id.
                                            if (stVID.contains("digi_id")) {
                                                hasVariantList.add("false");
                                            } else {
                                                hasVariantList.add("true");
                                                hasVariants = true;
                                                VariantIdList.add(stVID);
                                            }
                                        } else {
                                            hasVariantList.add("false");
                                        }


                                        String api = orderDetailLists.get(i).getImage();
                                        if (api != null) {


                                            if (api.contains(",")) {
                                                String[] after = api.split(",");
                                                String url = after[0];
                                                url.replace("[", "");
                                                url.replace("]", "");
                                                Urls.add(url);
                                            } else {
                                                api.replace("[", "");
                                                api.replace("]", "");
                                                Urls.add(api);
                                            }
                                        } else {
                                            Urls.add(" ");
                                        }
                                        setAdapter();
                                    }

                                }

                                if (ids.size() > 0) {
                                    progressdialog.dismiss();
                                }



                                // In this path gateway_id is set only here, after the status
                                // checks above, so those checks compared the previous value.
                                // Unlike the locked path, a null or empty gateway id is stored as
                                // it comes.
                                gateway_id = mainResponse.getData().getOrder_detail().getGatewayId();
                                // The more button shows only for a non-empty gateway other than
                                // "0" and "1". A null id hides it.
                                if (gateway_id != null && gateway_id.length() > 0 && !gateway_id.equals("0") && !gateway_id.equals("1")) {
                                    more.setVisibility(View.VISIBLE);
                                }else {
                                    more.setVisibility(View.GONE);
                                }

                            } catch (Exception e) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(OrderDetail.this, String.valueOf(response.code()), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<OrderDetailMainResponse> call, Throwable t) {
                    showError(OrderDetail.this, "");
                    if (!(t instanceof IOException)) {
                        if (t instanceof HttpException) {
                            HttpException httpException = (HttpException) t;
                            int responseCode = httpException.code();
                            String errorBody = null;
                            try {
                                errorBody = httpException.response().errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Log.e("Response Code", String.valueOf(responseCode));
                            Log.e("Error Response Body", errorBody);
                        } else {
                            Log.e("Unknown Error", t.getMessage());
                        }
                    }
                }
            });


            // Same business-document check as the locked path, again running alongside the order
            // request.
            db.document("Business/" + UserPhone + "/").get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(Task<DocumentSnapshot> task) {
                            if (task.isSuccessful()) {
                                DocumentSnapshot document = task.getResult();
                                if (document != null && document.exists()) {

                                    if (document.contains("courier_status")) {

                                        String cStatus = (String) document.get("courier_status");
                                        isCourierRegistered = true;
                                        if (cStatus.equalsIgnoreCase("1")) {
                                            Dashboard.setPREF_isShippment_Allowed(OrderDetail.this, "true");
                                        } else {
                                            Dashboard.setPREF_isShippment_Allowed(OrderDetail.this, "false");
                                        }
                                    } else if (document.contains("trax_status")) {
                                        String cStatus = (String) document.get("trax_status");
                                        if (cStatus.equalsIgnoreCase("1")) {
                                            isCourierRegistered = true;
                                        }
                                    }
                                    if (document.contains("swyft_status")) {
                                        String cStatus = (String) document.get("swyft_status");
                                        if (cStatus.equalsIgnoreCase("1")) {
                                            isCourierRegistered = true;
                                        }
                                    }

                                    if (document.contains("movex_status")) {
                                        String cStatus = (String) document.get("movex_status");
                                        if (cStatus.equalsIgnoreCase("1")) {
                                            isCourierRegistered = true;
                                        }
                                    }


                                }
                            }
                        }
                    });

        }
        // Applied after either path. No step in this method or its callbacks makes bottomRv
        // visible, so this hide holds.
        if (!isActionEnababled) {
            bottomRv.setVisibility(View.GONE);
        }
        // Called last, after the restart, lock-screen and request steps, even when finish() was
        // requested above.
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the rvDropRv panel and clears askedForShipmentViaDukaan. Only a press
        // with the panel closed leaves the screen. finish() is called directly instead of
        // super.onBackPressed().
        if (isLocationRvOpens) {
            rvDropRv.setVisibility(View.GONE);
            askedForShipmentViaDukaan = false;
            isLocationRvOpens = false;
        } else {
            Minimize = false;
            finish();
        }
    }
}
