/*
 * Shows a bottom sheet that quotes a courier shipment for one order and lets the user book it,
 * mark it shipped by hand, or close the sheet. The constructor stores the order data, some in
 * instance fields and some in public statics that later instances overwrite. onCreateView binds
 * the views, applies the saved language, starts a quote request and colors the header by gateway
 * id. Each quote loader disables the main button, posts the order details with Volley, subtracts
 * the returned delivery charge from the COD amount, and then either re-enables the button or
 * switches the sheet into a closing state through isClose and isServiceFound. Button clicks cast
 * the constructor's context to a host activity type, call it, and dismiss the sheet.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.AvailableServiceTypesFragment;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.RateAndIntroFragment;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.WeightAndPieces;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Modal bottom sheet built with a custom constructor rather than arguments, so all state comes
 * from the constructor call. It also keeps a hard reference to the Context it was given, which
 * every click handler casts to a host type.
 */
public class DigiBotProvisionalSummery extends BottomSheetDialogFragment {

    /**
     * Static, so it always points to the main button of the most recently created sheet's view;
     * every quote loader enables, disables, relabels or hides it through this reference.
     */
    @SuppressLint("StaticFieldLeak")
    public static Button placeShipmentReq;
    /**
     * Only type gets the "" initializer; destination and origin start as null until a constructor
     * assigns them.
     */
    public static String destination, origin, type = "";
    /**
     * Only isServiceFound starts true; isTypeSeleceted starts false as a plain boolean default.
     * The clear button resets both to these same values.
     */
    public static boolean isTypeSeleceted, isServiceFound = true;
    /**
     * COD amount as text, shared across instances and overwritten by each constructor. Both
     * onCreateView and the loaders parse it with Double.valueOf, so it must hold a plain number
     * such as "1500" or "1500.75".
     */
    public static String CodAmount = "";
    /**
     * Passed only by the COD booking button; the main button sends its own fixed instruction text
     * instead.
     */
    public static String SpecialInstructions=" ";
    /**
     * Piece count sent by the COD booking button; the main button always sends "1" regardless of
     * this value.
     */
    public static String pieces="1";
    Context context;
    LinearLayout controlsFrCodRv;
    String address, deliveryR, deliveryT, special, advance, discount;
    String deliveryRate;
    String number, orderId, weight, deliverCharges;
    @SuppressLint("StaticFieldLeak")
    TextView amountTv,title, finalAmountTv, dCharges;
    TextView Amount;
    ShimmerFrameLayout sshimmer_view_container;
    ImageView ivClear;
    RelativeLayout firstRv,  paymentCalculatorRv,  rvNot, progressRv;
    Button deliverManually, placeOrderOnMafWithCod, placeOrderOnMafWithoutCod, placeWithOutCod;
    Button deliverWithDigidokaan;
    TextView tvOrderId, deliveryRatio, deliveryTime;
    TextView tvOrderAmount;
    TextView tvLearnMore, TitleTv, TitleTv1;
    LinearLayout controlsFrIntro;
    TextView tvOrigin;
    TextView Destination;
    String stCity;
    ImageView imv;
    /**
     * isCodZero mirrors isPaidOnline, so a prepaid order books with nothing to collect and shows
     * Rs.0. isSpecial lets a booking go ahead even when the delivery charge exceeds the COD
     * amount.
     */
    boolean isCodZero, isPaidOnline, isSpecial;
    /**
     * Set by a loader when the quote rules out booking; the main button's click then clears it and
     * dismisses instead of placing an order.
     */
    boolean isClose;
    Integer minCodAm = 0;
    /**
     * Chooses the host screen that the clear button calls back: 0 means a bookApacket context, and
     * any other value tries generic_book_a_packet.
     */
    int location;
    String codAmWithComma, gateway;


    WeightAndPieces weightAndPieces;

    //cod
    AvailableServiceTypesFragment availableServiceTypesFragment;
    @SuppressLint("StaticFieldLeak")
    Button placeOrderOnMAF;
    RateAndIntroFragment rateAndIntroFragment;

    /**
     * Copies every argument into a field or a static; no view work happens here, because the views
     * exist only after onCreateView. The gateway string must not be null, since it is compared
     * with equals both here and in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public DigiBotProvisionalSummery(String advance, String discount, String special, String address, String deliveryR, String deliveryT, String gateway,Context context, String CodAmount, boolean isPaidOnline, String destination, Integer minCodAmount, String origin, String orderId, String type, String number, String stCity, String weight, int location, boolean isSpecial) {
        this.context = context;
        DigiBotProvisionalSummery.CodAmount = CodAmount;
        DigiBotProvisionalSummery.destination = destination;
        DigiBotProvisionalSummery.origin = origin;
        this.number = number;
        this.isPaidOnline = isPaidOnline;
        // Assigned twice: directly here, and again by the if/else below, which yields the same
        // value.
        this.isCodZero = isPaidOnline;
        this.orderId = orderId;
        this.weight = weight;
        this.stCity = stCity;
        this.isSpecial = isSpecial;
        this.location = location;
        this.address = address;
        DigiBotProvisionalSummery.type = type;
        this.advance = advance;
        this.discount = discount;
        this.special = special;
        this.deliveryR = deliveryR;
        this.deliveryT = deliveryT;
        if (isPaidOnline) {
            isCodZero = true;
        } else
            isCodZero = false;
        // Kept as Integer, so a null minCodAmount is stored as null rather than failing here.
        minCodAm = minCodAmount;
        this.gateway = gateway;
        if (gateway.equals("3")) ;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Resizing the window for the soft keyboard keeps the sheet's lower controls reachable
        // while the keyboard is open.
        this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View view = inflater.inflate(R.layout.digi_bot_provisional, container, false);

        deliverManually = (view).findViewById(R.id.deliverManually);
        tvLearnMore = (view).findViewById(R.id.tvLearnMore);
        TitleTv = (view).findViewById(R.id.TitleTv);
        placeOrderOnMafWithCod = (view).findViewById(R.id.placeWithCod);
        placeWithOutCod = (view).findViewById(R.id.placeWithOutCod);
        // The without-COD button is hidden on every open, so only the with-COD and main buttons
        // can book from this sheet.
        placeWithOutCod.setVisibility(View.GONE);
        tvOrderId = (view).findViewById(R.id.tvOrderId);
        tvOrderAmount = (view).findViewById(R.id.tvOrderAmount);
        tvOrigin = (view).findViewById(R.id.origin);
        Destination = (view).findViewById(R.id.destination);
        tvOrigin.setText(origin);
        TitleTv1 = (view).findViewById(R.id.TitleTv1);
        Destination.setText(destination);
        imv = (view).findViewById(R.id.imv);
        deliveryRatio = (view).findViewById(R.id.deliveryRatio);
        deliveryTime = (view).findViewById(R.id.deliveryTime);
        deliveryRatio.setText(deliveryR);
        deliveryTime.setText(deliveryT);
        rvBack = (view).findViewById(R.id.rvBack);

        // Throws NumberFormatException if CodAmount is not numeric. For example, "12500.5" becomes
        // 12500.5, which the US number format below shows as "Rs.12,500.5".
        Double orderAmount = Double.valueOf(CodAmount);
        // NumberFormat's number instance keeps at most three fraction digits, so 1234.5678
        // displays as "1,234.568".
        String formattedNumber = NumberFormat.getNumberInstance(Locale.US).format(orderAmount);
        tvOrderAmount.setText("Rs." + formattedNumber);
        tvOrderId.setText(getString(R.string.orderid) + orderId);


        // Books with the shared pieces and SpecialInstructions values and with isCodZero, so a
        // prepaid order sends no collection. The context must be an OrderDetail, or the cast
        // throws.
        placeOrderOnMafWithCod.setOnClickListener(view12 -> {
            // The connectivity check runs before the cast; when offline, the sheet stays open and
            // only a toast appears.
            if (isOnline()) {
                ((OrderDetail) context).PlaceOrderBot(address, gateway, weight, pieces, SpecialInstructions, isCodZero, type, true, discount, advance, origin);
                dismiss();
            } else {
                Toast.makeText(context, "Please connect to internet", Toast.LENGTH_SHORT).show();
            }

        });

        // Must be bound before loadProvisionalAll runs two lines below, because that method
        // disables this button straight away.
        placeShipmentReq = (view).findViewById(R.id.deliverWithDigi);


        // Runs before the quote request so that strings fetched later, such as the close label,
        // use the saved language.
        loadLanguage();

        // The quote response arrives later on the main thread through Volley, after this method
        // has returned. By then the total, charge and title views bound below are already
        // assigned.
        loadProvisionalAll();


        //all controls
        amountTv = (view).findViewById(R.id.Amount);
        dCharges = (view).findViewById(R.id.dCharges);
        finalAmountTv = (view).findViewById(R.id.finalAmount);

        progressRv = (view).findViewById(R.id.progressRv);

        title = (view).findViewById(R.id.title1);

        rvNot = (view).findViewById(R.id.rvNot);

        // COD amount
        if (isCodZero) {
            // A prepaid order shows zero to collect, whatever CodAmount holds. Otherwise the
            // amount is wrapped with the rs and emptyRs string resources.
            amountTv.setText("Rs." + "0");
        } else {
            if (CodAmount != null) {
                codAmWithComma = getResources().getString(R.string.rs) + (NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(CodAmount))) + getResources().getString(R.string.emptyRs);
                amountTv.setText(codAmWithComma);
            } else
                amountTv.setText("Rs." + "0");
        }


        // Before a quote succeeds, the button is disabled at half opacity, so this handler runs
        // only after a loader has re-enabled it.
        placeShipmentReq.setOnClickListener(view1 -> {

            // This path books with fixed values: one piece, "Handle with care", no collection
            // flag, and "0" for both discount and advance. It ignores the shared pieces and
            // SpecialInstructions.
            if (!isClose) {
                ((OrderDetail) context).PlaceOrderBot(address, gateway, weight,"1"  , "Handle with care", false, type, true, "0", "0", origin);
                dismiss();

            } else {
                // isClose is reset here so that the shared flag does not carry a closing state
                // into the next use of the same sheet.
                isClose = false;
                dismiss();
            }
        });


        controlsFrCodRv = (view).findViewById(R.id.controlsFrCod);
        controlsFrIntro = (view).findViewById(R.id.controlsFrIntro);
        paymentCalculatorRv = (view).findViewById(R.id.paymentCalculatorRv);
        firstRv = (view).findViewById(R.id.firstRv);
        placeOrderOnMAF = (view).findViewById(R.id.placeOrderOnMAF);
        // Calling loadProvisionalAll again first disables the main button, then enables it or
        // turns it into a close button once the new quote comes back.
        placeOrderOnMAF.setOnClickListener(view13 -> {
            // Relabels the ship button before asking for a fresh quote.
            placeShipmentReq.setText(R.string.PlaceShipmentrequest);
            loadProvisionalAll();
        });

        ivClear = (view).findViewById(R.id.ivClear);
        // Clearing resets the shared static booking state: weight back to "1", no selected type,
        // and the service flag back to true. It then asks the host screen, chosen by location, to
        // close its sheet check; an order's screen has none.
        ivClear.setOnClickListener(view14 -> {
            weight="1";
            type = null;
            isTypeSeleceted = false;
            isServiceFound = true;
            // When location is 0, the context must be a bookApacket or the cast throws. Any other
            // location calls back only when the context really is a generic_book_a_packet.
            if (location == 0)
            ((bookApacket) context).closeBottomSheetCheck();
            else if (context instanceof generic_book_a_packet)
            ((generic_book_a_packet) context).closeBottomSheetCheck();

            dismiss();
        });

        // Lets the user skip the courier and mark the order shipped; the context must be an
        // OrderDetail.
        deliverManually.setOnClickListener(view15 -> {
            ((OrderDetail) context).performShippedClick();
            dismiss();
        });


        // Gateway ids are compared as strings, so "3" matches but " 3" does not. Any id not listed
        // falls through to the final else theme, and the branches differ in whether they recolor
        // the title and the close icon.
        if (gateway.equals("3")) {
            rvBack.setBackgroundColor(Color.parseColor("#FFCB05"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.leopard));
            TitleTv1.setTextColor(Color.parseColor("#000000"));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_black));
        } else if (gateway.equals("7")) {
            rvBack.setBackgroundColor(Color.parseColor("#70b453"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.movexlogo));
            // A MULTIPLY filter with black darkens the logo's pixels toward black; the final else
            // theme applies the same filter.
            imv.setColorFilter(ContextCompat.getColor(context, R.color.colorBlack), PorterDuff.Mode.MULTIPLY);
        } else if (gateway.equals("9")) {
            rvBack.setBackgroundColor(Color.parseColor("#6d3091"));
            TitleTv1.setTextColor(Color.parseColor("#ffffff"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.ic_swift_logo_without_bg));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_white));

        } else if (gateway.equals("13")) {
            rvBack.setBackgroundColor(Color.parseColor("#032C96"));
            TitleTv1.setTextColor(Color.parseColor("#ffffff"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.ic_bluex_without_bg_icon));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_white));

        } else if (gateway.equals("15")) {
            rvBack.setBackgroundColor(Color.parseColor("#f26726"));
            TitleTv1.setTextColor(Color.parseColor("#ffffff"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.ic_mnp));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_white));
        } else if (gateway.equals("17")) {
            rvBack.setBackgroundColor(Color.parseColor("#ED1c24"));
            TitleTv1.setTextColor(Color.parseColor("#ffffff"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.tcslogo));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_white));
        } else if (gateway.equals("19")) {
            rvBack.setBackgroundColor(Color.parseColor("#DADADA"));

            TitleTv1.setTextColor(Color.parseColor("#000000"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.daak_logo_2));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_white));
        } else if (gateway.equals("23")) {
            rvBack.setBackgroundColor(Color.parseColor("#1589c6"));

            TitleTv1.setTextColor(Color.parseColor("#ffffff"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.daewoo));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_white));
        }
        
        else {
            rvBack.setBackgroundColor(Color.parseColor("#0ee290"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.trax_logo_white_new));
            imv.setColorFilter(ContextCompat.getColor(context, R.color.colorBlack), PorterDuff.Mode.MULTIPLY);


        }

        return view;
    }


    /**
     * Quote loader that always posts gateway id 13, whatever gateway this sheet was built with.
     * Unlike the others, in the not-special shortfall case it hides the main button entirely.
     */
    private void loadProvisionalBluex() {
        // The button stays disabled and half transparent until a response decides the outcome. A
        // JSON error leaves it in that state.
        placeShipmentReq.setEnabled(false);
        placeShipmentReq.setAlpha(0.5f);
        String URL = " https://shop-backend.example/api/bluex/provisional_detail";
        // Volley runs the listener only for a successful HTTP reply; non-2xx replies and network
        // failures go to the error lambda below.
        StringRequest request = new StringRequest(Request.Method.POST, URL,
                response -> {

                    // Success is judged by the text "200" appearing anywhere in the reply body.
                    // Because it is tested first, a body that holds both "200" and "401" takes
                    // this branch.
                    if (response.contains("200")) {

                        try {

                            // If the body is not a JSON object, or has no "data" object, a
                            // JSONException jumps to the catch. The totals then stay unchanged,
                            // but the progress view is still hidden.
                            JSONObject jsonObject1 = new JSONObject(response);
                            JSONObject object = jsonObject1.getJSONObject("data");

                            // The cast below throws ClassCastException, which the JSONException
                            // catch does not handle, if the charge comes back as text or as JSON
                            // null.
                            double am = Double.valueOf(CodAmount);
                            // The charge must arrive as a JSON number here, whole or decimal. There
                            // is no fallback to text.
                            double deliveryCharges = (object.get("delivery_charges") != null) ? ((Number) object.get("delivery_charges")).doubleValue() : 0;
                            // The net amount the seller receives after delivery. For example, COD
                            // 1500 with a charge of 250 gives 1250 and shows "Rs.1,250"; with a
                            // charge of 1800 it gives -300, which takes the negative branch below.
                            double finalAm = am - deliveryCharges;

                            // The charge line adds its own minus sign: a charge of 250 displays as
                            // "Rs.-250".
                            amountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(am));
                            dCharges.setText("Rs.-" + NumberFormat.getNumberInstance(Locale.US).format(deliveryCharges));
                            finalAmountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(finalAm));

                            // A negative net means the charge exceeds the amount collected. Only a
                            // sheet built with isSpecial set may still book in that case.
                            if (finalAm < 0) {

                                if (!isSpecial) {

                                    // Setting isClose together with isServiceFound false makes a
                                    // later click on the main button dismiss the sheet instead of
                                    // placing a booking.
                                    isClose = true;
                                    placeShipmentReq.setVisibility(View.INVISIBLE);
                                    title.setText(R.string.sorry_we_cant);
                                    title.setVisibility(View.VISIBLE);
                                    isServiceFound = false;
                                    controlsFrCodRv.setVisibility(View.GONE);
                                    // The button is relabeled as a close button, but it also stays
                                    // disabled and is set to GONE on the next line, so it is not
                                    // visible in this state.
                                    placeShipmentReq.setText(getString(R.string.close1));
                                    placeShipmentReq.setVisibility(View.GONE);

                                } else {
                                    placeShipmentReq.setVisibility(View.VISIBLE);
                                    placeShipmentReq.setEnabled(true);
                            placeShipmentReq.setAlpha(1f);
                                }

                            } else {
                                placeShipmentReq.setVisibility(View.VISIBLE);
                                placeShipmentReq.setEnabled(true);
                            placeShipmentReq.setAlpha(1f);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Progress is hidden after both successful parsing and JSON failure, but
                        // not on the 401 or other branches.
                        progressRv.setVisibility(View.GONE);

                    } else if (response.contains("401")) {

                        // A body containing "401" turns the main button into an enabled close
                        // button and shows the not-available panel.
                        isServiceFound = false;
                        isClose = true;
                        placeShipmentReq.setText(getString(R.string.close1));
                        placeShipmentReq.setEnabled(true);
                        placeShipmentReq.setAlpha(1f);
                        rvNot.setVisibility(View.VISIBLE);
                    } else if (response == null) {
                        Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();

                    } else {
                        // Any other body is shown in lower case as a toast, alongside the
                        // not-available panel.
                        rvNot.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), response.toLowerCase().toString(), Toast.LENGTH_SHORT).show();
                    }

                }, error -> {
            // The try keeps a failed toast from crashing the app, for example when getActivity()
            // returns null because the sheet has been detached.
            try {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }) {
            // Volley form-encodes these as the POST body. The destination prefers stCity when it
            // is set, and the COD amount is sent both as amount and as price.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("phone", number);
                params.put("gateway_id", "13");
                params.put("shipment_type", type);
                params.put("weight", weight);
                params.put("origin", origin);
                if (stCity != null)
                    params.put("destination", stCity);
                else
                    params.put("destination", destination);
                params.put("amount", CodAmount);
                params.put("price", CodAmount);

                return params;
            }
        };

        // Creates a new request queue for each quote; disabling the cache makes each call fetch a
        // fresh price.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Quote loader for gateway id 11. It has no isSpecial exception: any negative net always
     * switches the sheet to its closing state.
     */
    private void loadProvisionalCall() {
        placeShipmentReq.setEnabled(false);
        placeShipmentReq.setAlpha(0.5f);
        String URL = " https://shop-backend.example/api/call_courier/provisional_detail";
        StringRequest request = new StringRequest(Request.Method.POST, URL,
                response -> {

                    if (response.contains("200")) {

                        try {

                            JSONObject jsonObject1 = new JSONObject(response);
                            JSONObject object = jsonObject1.getJSONObject("data");

                            double am = Double.valueOf(CodAmount);
                            double deliveryCharges = (object.get("delivery_charges") != null) ? ((Number) object.get("delivery_charges")).doubleValue() : 0;
                            double finalAm = am - deliveryCharges;

                            amountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(am));
                            dCharges.setText("Rs.-" + NumberFormat.getNumberInstance(Locale.US).format(deliveryCharges));
                            finalAmountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(finalAm));

                            // Here the button stays disabled after being made INVISIBLE, so it
                            // neither shows nor responds until another quote re-enables it.
                            if (finalAm < 0) {

                                placeShipmentReq.setVisibility(View.INVISIBLE);
                                title.setText(R.string.sorry_we_cant);
                                title.setVisibility(View.VISIBLE);
                                controlsFrCodRv.setVisibility(View.GONE);
                                isServiceFound = false;
                                isClose = true;
                                placeShipmentReq.setText(getString(R.string.close1));

                            } else {
                                placeShipmentReq.setEnabled(true);
                            placeShipmentReq.setAlpha(1f);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        progressRv.setVisibility(View.GONE);

                    } else if (response.contains("401")) {

                        isServiceFound = false;
                        isClose = true;
                        placeShipmentReq.setText(getString(R.string.close1));
                        placeShipmentReq.setEnabled(true);
                placeShipmentReq.setAlpha(1f);
                        rvNot.setVisibility(View.VISIBLE);
                    } else if (response == null) {
                        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();

                    } else {
                        rvNot.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), response.toLowerCase().toString(), Toast.LENGTH_SHORT).show();
                    }

                }, error -> {
            try {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("phone", number);
                params.put("gateway_id", "11");
                params.put("shipment_type", type);
                params.put("weight", weight);
                params.put("origin", origin);
                if (stCity != null)
                    params.put("destination", stCity);
                else
                    params.put("destination", destination);
                params.put("amount", CodAmount);
                params.put("price", CodAmount);

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Quote loader for gateway id 9; like the gateway 11 loader, it closes on any negative net
     * without checking isSpecial.
     */
    private void loadProvisionalSwyft() {
        placeShipmentReq.setEnabled(false);
        placeShipmentReq.setAlpha(0.5f);
        String URL = " https://shop-backend.example/api/swyft/provisional_detail";
        StringRequest request = new StringRequest(Request.Method.POST, URL,
                response -> {

                    if (response.contains("200")) {

                        try {

                            JSONObject jsonObject1 = new JSONObject(response);
                            JSONObject object = jsonObject1.getJSONObject("data");

                            double am = Double.valueOf(CodAmount);
                            double deliveryCharges = (object.get("delivery_charges") != null) ? ((Number) object.get("delivery_charges")).doubleValue() : 0;
                            double finalAm = am - deliveryCharges;

                            amountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(am));
                            dCharges.setText("Rs.-" + NumberFormat.getNumberInstance(Locale.US).format(deliveryCharges));
                            finalAmountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(finalAm));

                            if (finalAm < 0) {

                                placeShipmentReq.setVisibility(View.INVISIBLE);
                                title.setText(R.string.sorry_we_cant);
                                title.setVisibility(View.VISIBLE);
                                controlsFrCodRv.setVisibility(View.GONE);
                                isServiceFound = false;
                                isClose = true;
                                placeShipmentReq.setText(getString(R.string.close1));

                            } else {
                                placeShipmentReq.setEnabled(true);
                            placeShipmentReq.setAlpha(1f);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        progressRv.setVisibility(View.GONE);

                    } else if (response.contains("401")) {

                        isServiceFound = false;
                        isClose = true;
                        placeShipmentReq.setText(getString(R.string.close1));
                        placeShipmentReq.setEnabled(true);
                placeShipmentReq.setAlpha(1f);
                        rvNot.setVisibility(View.VISIBLE);
                    } else if (response == null) {
                        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();

                    } else {
                        rvNot.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), response.toLowerCase().toString(), Toast.LENGTH_SHORT).show();
                    }

                }, error -> {
            try {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("phone", number);
                params.put("gateway_id", "9");
                params.put("shipment_type", type);
                params.put("weight", weight);
                params.put("origin", origin);
                if (stCity != null)
                    params.put("destination", stCity);
                else
                    params.put("destination", destination);
                params.put("amount", CodAmount);
                params.put("price", CodAmount);

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        request.setShouldCache(false);
        requestQueue.add(request);
    }


    /**
     * The quote loader that onCreateView and the refresh button use. It sends the sheet's own
     * gateway id, adds a fixed flag, omits price, and accepts the charge either as a number or as
     * numeric text.
     */
    private void loadProvisionalAll() {
        placeShipmentReq.setEnabled(false);
        placeShipmentReq.setAlpha(0.5f);
        String URL = "https://shop-backend.example/api/courier/provisional_detail";
        StringRequest request = new StringRequest(Request.Method.POST, URL,
                response -> {

                    // The same substring test on the body as the other loaders: "200" anywhere
                    // means success, and it is checked before "401".
                    if (response.contains("200")) {

                        try {

                            JSONObject jsonObject1 = new JSONObject(response);
                            JSONObject object = jsonObject1.getJSONObject("data");

                            // Throws NumberFormatException if the shared CodAmount is not numeric;
                            // that exception is not caught here.
                            double am = Double.valueOf(CodAmount);
                            double deliveryCharges;
                            // delivery_charges may arrive as a number or as a string
                            try {
                                // A JSON number is read directly, so 250 or 250.5 works. A text
                                // value such as "250" throws ClassCastException, which routes to
                                // the catch below.
                                deliveryCharges = (object.get("delivery_charges") != null) ? ((Number) object.get("delivery_charges")).doubleValue() : 0;
                            } catch (Exception e) {
                                // The fallback parses the text, so "250" becomes 250.0. Text that
                                // is not a number throws from inside this catch, and the outer
                                // JSONException handler does not catch it.
                                deliveryCharges = (object.get("delivery_charges") != null) ? (Double.valueOf((String) object.get("delivery_charges") )): 0;
                            }
                            double finalAm = am - deliveryCharges;

                            amountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(am));
                            dCharges.setText("Rs.-" + NumberFormat.getNumberInstance(Locale.US).format(deliveryCharges));
                            finalAmountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(finalAm));

                            // When the charge exceeds the COD amount, a non-special sheet turns
                            // into a close sheet, while a special sheet may still book at a
                            // negative net.
                            if (finalAm < 0) {

                                if (!isSpecial) {

                                    placeShipmentReq.setVisibility(View.INVISIBLE);
                                    title.setText(R.string.sorry_we_cant);
                                    title.setVisibility(View.VISIBLE);
                                    controlsFrCodRv.setVisibility(View.GONE);
                                    isServiceFound = false;
                                    isClose = true;
                                    placeShipmentReq.setText(getString(R.string.close1));

                                } else {
                                    placeShipmentReq.setEnabled(true);
                            placeShipmentReq.setAlpha(1f);
                                }

                            } else {
                                placeShipmentReq.setEnabled(true);
                                placeShipmentReq.setAlpha(1f);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The button's final state depends on the branch taken above: enabled on a
                        // non-negative net or on a special sheet, otherwise hidden with isClose
                        // set.
                        progressRv.setVisibility(View.GONE);

                    } else if (response.contains("401")) {

                        isServiceFound = false;
                        isClose = true;
                        placeShipmentReq.setText(getString(R.string.close1));
                        placeShipmentReq.setEnabled(true);
                placeShipmentReq.setAlpha(1f);
                        rvNot.setVisibility(View.VISIBLE);
                    } else if (response == null) {
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();

                    } else {
                        rvNot.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), response.toLowerCase().toString(), Toast.LENGTH_SHORT).show();
                    }

                }, error -> {
            try {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("phone", number);
                // Uses the gateway id from the constructor, unlike the other loaders, which each
                // hardcode their own id.
                params.put("gateway_id", gateway);
                params.put("shipment_type", type);
                params.put("weight", weight);
                params.put("origin", origin);
                // A fixed key sent with its own name as the value; the request carries it on every
                // call.
                params.put("new_destination_city_check","new_destination_city_check");
                // stCity takes priority over the shared destination whenever it is not null.
                if (stCity != null)
                    params.put("destination", stCity);
                else
                    params.put("destination", destination);
                params.put("amount", CodAmount);

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        request.setShouldCache(false);
        requestQueue.add(request);
    }


    /**
     * Reports whether an active network exists and is connected. getActiveNetworkInfo returns null
     * when there is no default network, and that case gives false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Marks the service as not found and relabels the main button, but leaves isClose untouched,
     * so a click still runs the booking path.
     */
    public void showNewLocationDialog() {
        isServiceFound = false;
        placeShipmentReq.setText(R.string.change_origin);
    }


    /**
     * Quote loader for gateway id 3; like loadProvisionalAll, it lets a special sheet book even at
     * a negative net.
     */
    public void loadProvisional() {
        placeShipmentReq.setEnabled(false);
        placeShipmentReq.setAlpha(0.5f);
        String URL = " https://shop-backend.example/api/leopard_courier/provisional_detail/";
        StringRequest request = new StringRequest(Request.Method.POST, URL,
                response -> {

                    if (response.contains("200")) {

                        try {

                            JSONObject jsonObject1 = new JSONObject(response);
                            JSONObject object = jsonObject1.getJSONObject("data");

                            double am = Double.valueOf(CodAmount);
                            double deliveryCharges = (object.get("delivery_charges") != null) ? ((Number) object.get("delivery_charges")).doubleValue() : 0;
                            double finalAm = am - deliveryCharges;

                            amountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(am));
                            dCharges.setText("Rs.-" + NumberFormat.getNumberInstance(Locale.US).format(deliveryCharges));
                            finalAmountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(finalAm));

                            if (finalAm < 0) {

                                // The negative net with not-special case hides the button and sets
                                // isClose; the special case and every non-negative net re-enable
                                // it.
                                if (!isSpecial){

                                    placeShipmentReq.setVisibility(View.INVISIBLE);
                                    title.setText(R.string.sorry_we_cant);
                                    title.setVisibility(View.VISIBLE);
                                    isServiceFound = false;
                                    controlsFrCodRv.setVisibility(View.GONE);
                                    isClose = true;
                                    placeShipmentReq.setText(getString(R.string.close1));

                                }
                                else {
                                    placeShipmentReq.setEnabled(true);
                                    placeShipmentReq.setAlpha(1f);
                                }



                            } else {
                                placeShipmentReq.setEnabled(true);
                                placeShipmentReq.setAlpha(1f);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        progressRv.setVisibility(View.GONE);

                    } else if (response.contains("401")) {

                        isServiceFound = false;
                        isClose = true;
                        placeShipmentReq.setText(getString(R.string.close1));
                        placeShipmentReq.setEnabled(true);
                placeShipmentReq.setAlpha(1f);
                        rvNot.setVisibility(View.VISIBLE);
                    } else if (response == null) {
                        // Unlike the other branches, this one only shows a toast; it does not
                        // change the button or the panels.
                        Toast.makeText(getActivity(), "Leopa", Toast.LENGTH_SHORT).show();

                    } else {
                        rvNot.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), response.toLowerCase().toString(), Toast.LENGTH_SHORT).show();
                    }

                }, error -> {
            try {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("phone", number);
                params.put("gateway_id", "3");
                params.put("shipment_type", type);
                params.put("weight", weight);
                params.put("origin", origin);
                if (stCity != null)
                    params.put("destination", stCity);
                else
                    params.put("destination", destination);
                params.put("amount", CodAmount);
                params.put("price", CodAmount);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Quote loader for gateway id 7, following the same success, 401 and other-body branches as
     * the gateway 3 loader.
     */
    public void loadProvisionalMovex() {
        placeShipmentReq.setEnabled(false);
        placeShipmentReq.setAlpha(0.5f);
        String URL = " https://shop-backend.example/api/movex/provisional_detail";
        StringRequest request = new StringRequest(Request.Method.POST, URL,
                response -> {

                    if (response.contains("200")) {

                        try {

                            JSONObject jsonObject1 = new JSONObject(response);
                            JSONObject object = jsonObject1.getJSONObject("data");

                            double am = Double.valueOf(CodAmount);
                            double deliveryCharges = (object.get("delivery_charges") != null) ? ((Number) object.get("delivery_charges")).doubleValue() : 0;
                            double finalAm = am - deliveryCharges;

                            amountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(am));
                            dCharges.setText("Rs.-" + NumberFormat.getNumberInstance(Locale.US).format(deliveryCharges));
                            finalAmountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(finalAm));

                            if (finalAm < 0) {

                                if (!isSpecial) {

                                    placeShipmentReq.setVisibility(View.INVISIBLE);
                                    title.setText(R.string.sorry_we_cant);
                                    title.setVisibility(View.VISIBLE);
                                    isServiceFound = false;
                                    controlsFrCodRv.setVisibility(View.GONE);
                                    isClose = true;
                                    placeShipmentReq.setText(getString(R.string.close1));

                                }
                                else {

                                    placeShipmentReq.setEnabled(true);
                                    placeShipmentReq.setAlpha(1f);
                                }

                            } else {

                                placeShipmentReq.setEnabled(true);
                                placeShipmentReq.setAlpha(1f);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        progressRv.setVisibility(View.GONE);

                    } else if (response.contains("401")) {

                        isServiceFound = false;
                        isClose = true;
                        placeShipmentReq.setText(getString(R.string.close1));
                        placeShipmentReq.setEnabled(true);
                placeShipmentReq.setAlpha(1f);
                        rvNot.setVisibility(View.VISIBLE);
                    } else if (response == null) {
                        Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();

                    } else {
                        rvNot.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), response.toLowerCase().toString(), Toast.LENGTH_SHORT).show();
                    }

                }, error -> {
            try {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("phone", number);
                params.put("gateway_id", "7");
                params.put("shipment_type", type);
                params.put("weight", weight);
                params.put("origin", origin);
                // stCity overrides destination when set, matching the other loaders.
                if (stCity != null) params.put("destination", stCity);
                else params.put("destination", destination);
                params.put("amount", CodAmount);
                params.put("price", CodAmount);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        request.setShouldCache(false);
        requestQueue.add(request);
    }


    public void moveViewPager(int i) {
    }

    /**
     * Reads the saved "language" preference, defaulting to "", and applies it before any localized
     * text is loaded.
     */
    private void loadLanguage() {
        SharedPreferenceClass mSharedPref;
        mSharedPref = SharedPreferenceClass.getInstance(getActivity().getApplicationContext()
        );
        // An empty or missing value matches no branch in setLocale and falls through to plain
        // English.
        String lang = mSharedPref.getValue("language", "");
        setLocale(lang);
    }

    /**
     * The checks use contains, and their order decides the result. For example, "roman_urdu"
     * contains both "roman" and "ur" but matches "roman" first, giving en-PK; "urdu" gives ur-PK;
     * anything else without "sd" gives en.
     */
    private void setLocale(String lang) {
        if (lang.contains("roman")) {
            Locale locale = new Locale("en","PK");
            // Locale.setDefault changes the process-wide default, which affects formatting
            // elsewhere in the app as well as this sheet.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // Rewrites the resources' configuration in place with a new Configuration carrying
            // only the locale. Strings fetched after this call resolve in the chosen language.
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (lang.contains("ur")) {
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (lang.contains("sd")) {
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
     * Header container whose background color onCreateView sets per gateway id; it is bound there
     * before the theming chain uses it.
     */
    RelativeLayout rvBack;

    /**
     * Converts dp to pixels using the screen's horizontal physical dpi divided by DENSITY_DEFAULT
     * (160). For example, 16 dp on a screen with an xdpi of 320 gives round(16 × 2) = 32 px.
     */
    private int dpFormat(int dp) {
        return Math.round(dp * (getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

}
