/*
 * Shows a bottom sheet that quotes a courier's delivery charge for one order and lets the user
 * place the shipment, deliver by hand or close. The constructor puts the amount, origin,
 * destination and shipment type into public static fields and the rest into the instance.
 * onCreateView binds the layout, applies the saved language, brands the header by gateway id and
 * posts a quote request on the app's Volley queue. Each answer fills the amount, charge and net
 * texts, then either enables the shipment button or makes isClose turn it into a close button.
 * Clicks cast the stored context to a host activity and call back into it.
 */
package com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.LogistictsManagement.bookApacket;
import com.eldetec.digidukaan.LogistictsManagement.generic_book_a_packet;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class BottomSheetForBookPacket extends BottomSheetDialogFragment {
    RateAndIntroFragment rateAndIntroFragment;
    String orderId;
    /**
     * Static, so each onCreateView replaces it. Every pending quote callback, from this sheet or
     * an earlier one, then updates the button of the most recently created view.
     */
    @SuppressLint("StaticFieldLeak")
    public static Button placeShipmentReq;
    Button placeOrderOnMAF;
    Button deliverManually, deliverWithDigidokaan;
    Button placeWithOutCod;
    Button placeOrderOnMafWithCod;
    Button placeOrderOnMafWithoutCod;
    AvailableServiceTypesFragment availableServiceTypesFragment;
    WeightAndPieces weightAndPieces;
    public static
    boolean isCodZero, isTypeSeleceted, isServiceFound = true;
    /**
     * Passed unchanged to PlaceOrderOnMAF. Nothing in this class writes them, so they keep these
     * defaults, a single space and one piece, unless other code changes the public statics.
     */
    public static String SpecialInstructions = " ", pieces = "1";
    boolean isPaidOnline;
    /**
     * Written by every call of the callers' constructor, so creating a second sheet replaces the
     * amount, origin and destination that a pending fixed-gateway request of the first sheet will
     * read in getParams and onResponse. loadProvisionalAll copies them when it sends its request.
     */
    public static String CodAmount = "", destination, origin;
    /**
     * Sent as shipment_type in every quote. The constructor sets it from its callCourier argument
     * and the clear button sets it to null.
     */
    public static String type = "";
    TextView TitleTv, tvOrigin, Destination, TitleTv1, amountTv, dCharges, finalAmountTv, tvOrderId, tvOrderAmount,
            tvLearnMore, title;
    /**
     * controlsFrCodRv is hidden when a quote is refused, and rvNot is shown when the service
     * answers 401 or with any body the handlers don't recognise.
     */
    LinearLayout controlsFrCodRv, controlsFrIntro;
    RelativeLayout firstRv, paymentCalculatorRv;
    RelativeLayout rvBack, rvNot;
    /**
     * number goes out as the phone parameter and weight as the weight parameter of each quote; the
     * clear button puts weight back to "1".
     */
    String weight, number;
    TextView Amount;
    String deliveryRate;

    /**
     * Stores the caller's data: amount, places and type in statics, the rest in this instance.
     * codAm must be numeric text, because onCreateView and every quote answer parse it with
     * Double.valueOf, which throws NumberFormatException on text such as "" and
     * NullPointerException on null.
     */
    public BottomSheetForBookPacket(String gateway, Context context, String codAm, boolean isPaidOnline,
                                    String destination, Integer minCodAm, String origin,
                                    String orderId, String callCourier, String numberInvoices, String stCity,
                                    String weight, int loc, boolean isSpecial
    ) {
        this.context = context;
        CodAmount = codAm;
        BottomSheetForBookPacket.destination = destination;
        BottomSheetForBookPacket.origin = origin;
        this.number = numberInvoices;
        this.isPaidOnline = isPaidOnline;
        this.orderId = orderId;
        this.weight = weight;
        this.stCity = stCity;
        this.isSpecial = isSpecial;
        // 0 routes the shipment and clear clicks to bookApacket, and any other value routes them
        // to generic_book_a_packet.
        location = loc;
        type = callCourier;

        // isCodZero mirrors isPaidOnline, so a paid-online order starts with Rs.0 as its amount
        // text until a quote arrives.
        if (isPaidOnline) {
            isCodZero = true;
        } else {
            isCodZero = false;
        }
        this.minCodAm = minCodAm;
        this.gateway = gateway;

        gateway.equals("3");
    }

    /**
     * Used when the system recreates the fragment. It leaves context and every other instance
     * field unset, which onCreate checks for.
     */
    public BottomSheetForBookPacket() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the system has lost what its caller gave it, so it closes itself.
        if (context == null) {
            dismiss();
        }
    }

    String deliverCharges;
    ImageView imv;
    ShimmerFrameLayout sshimmer_view_container;
    /**
     * Host activity given to the constructor. The click handlers cast it to the activity class
     * that matches the button pressed, and isOnline reads its connectivity service.
     */
    Context context;
    RelativeLayout progressRv;
    String gateway;
    /**
     * Set when a quote is refused or the service answers 401. While true the shipment button acts
     * as a close button, and a click clears it again before dismissing.
     */
    boolean isClose;
    String codAmWithComma;
    /**
     * When not null, it replaces destination in every quote request.
     */
    String stCity;
    /**
     * Lets the shipment button stay usable when the charge exceeds the amount. loadProvisionalAll,
     * loadProvisional, loadProvisionalMovex and loadProvisionalBluex check it; loadProvisionalCall
     * and loadProvisionalSwyft do not.
     */
    boolean isSpecial;
    Integer minCodAm = 0;
    int location;

    @SuppressLint("CutPasteId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the dialog window resize when the keyboard opens, instead of letting the keyboard
        // cover the lower part of the sheet.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = inflater.inflate(R.layout.bottomsheet_for_book, container, false);

        deliverManually = view.findViewById(R.id.deliverManually);
        tvLearnMore = view.findViewById(R.id.tvLearnMore);
        TitleTv = view.findViewById(R.id.TitleTv);
        placeOrderOnMafWithCod = view.findViewById(R.id.placeWithCod);
        placeWithOutCod = view.findViewById(R.id.placeWithOutCod);

        // Hidden at once; nothing in this class makes it visible again.
        placeWithOutCod.setVisibility(View.GONE);
        tvOrderId = view.findViewById(R.id.tvOrderId);
        tvOrderAmount = view.findViewById(R.id.tvOrderAmount);
        tvOrigin = view.findViewById(R.id.origin);
        Destination = view.findViewById(R.id.destination);
        tvOrigin.setText(origin);

        TitleTv1 = view.findViewById(R.id.TitleTv1);
        Destination.setText(destination);

        imv = view.findViewById(R.id.imv);
        rvBack = view.findViewById(R.id.rvBack);

        // Formats the static amount with US grouping whatever the app locale, so "12500" shows as
        // Rs.12,500.
        Double value = Double.valueOf(CodAmount);
        NumberFormat myFormat = NumberFormat.getNumberInstance(Locale.US);
        String output = myFormat.format(value);
        tvOrderAmount.setText("Rs."+output);
        // This label is resolved before loadLanguage runs below, so it uses the configuration that
        // was active when the sheet opened.
        tvOrderId.setText(getString(R.string.orderid) + orderId);


        //region PlaceOnMafWithCodWithVerify

        placeOrderOnMafWithCod.setOnClickListener(view12 -> {
            if (isOnline()) {
                ((OrderDetail)context)
                        .  PlaceOrderOnMAF(gateway, weight,pieces, SpecialInstructions, isCodZero, type, true, "0",
                                "0");
                dismiss();
            } else {
                Toast.makeText(context, "Please connect to internet", Toast.LENGTH_SHORT).show();
            }
        });

        // Must be found before loadProvisionalAll, which disables it at once while the quote is
        // pending.
        placeShipmentReq = view.findViewById(R.id.deliverWithDigi);

        // Applies the saved language before the quote is sent, so strings fetched in the answer
        // handler, such as the close label, come from the chosen locale.
        loadLanguage();

        // Sent before amountTv, dCharges, finalAmountTv, progressRv, title and rvNot are found
        // below. This works because Volley delivers the answer on the main thread after this
        // method has returned, by which time those fields are set.
        loadProvisionalAll();


        amountTv = view.findViewById(R.id.Amount);
        dCharges = view.findViewById(R.id.dCharges);
        finalAmountTv = view.findViewById(R.id.finalAmount);
        progressRv = view.findViewById(R.id.progressRv);
        title = view.findViewById(R.id.title1);
        rvNot = view.findViewById(R.id.rvNot);

        // Initial amount text shown until a quote arrives: Rs.0 for a paid-online order, otherwise
        // the amount between the rs and emptyRs strings. A successful quote overwrites it with the
        // full amount in either case.
        if (isCodZero) {
            amountTv.setText("Rs.0");
        } else {
            if (CodAmount != null) {

                // For example, a CodAmount of "2500.75" gives the rs string, then 2,500.75, then
                // the emptyRs string.
                codAmWithComma = getResources().getString(R.string.rs)+ NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(CodAmount))+
                        getResources().getString(R.string.emptyRs);

                amountTv.setText(codAmWithComma);
            } else {

                amountTv.setText("Rs.0");
            }

        }
        //endregion


        placeShipmentReq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!isClose) {
                    if (location == 0) {
                        ((bookApacket)context).PlaceOrder();
                    } else {
                        ((generic_book_a_packet)context).PlaceOrder();
                    }
                } else {
                    isClose = false;
                    dismiss();
                }
            }
        });

        controlsFrCodRv = view.findViewById(R.id.controlsFrCod);
        controlsFrIntro = view.findViewById(R.id.controlsFrIntro);
        paymentCalculatorRv = view.findViewById(R.id.paymentCalculatorRv);
        firstRv = view.findViewById(R.id.firstRv);

        placeOrderOnMAF = view.findViewById(R.id.placeOrderOnMAF);
        // Restores the button label and asks for a fresh quote. The request disables the button
        // again until it is answered.
        placeOrderOnMAF.setOnClickListener(v -> {
            placeShipmentReq.setText(R.string.PlaceShipmentrequest);
            loadProvisionalAll();
        });

        ivClear = view.findViewById(R.id.ivClear);
        // Resets the shared state a later sheet would read: weight back to "1", type to null, no
        // type selected and isServiceFound back to true. The host is told before dismiss, and the
        // cast needs the activity type that matches location.
        ivClear.setOnClickListener(view1 -> {
            weight = "1";
            type = null;
            isTypeSeleceted = false;
            isServiceFound = true;

            if (location == 0) {
                ((bookApacket)context).closeBottomSheetCheck();
            } else {
                ((generic_book_a_packet)context).closeBottomSheetCheck();
            }
            dismiss();
        });

        // Needs an OrderDetail host. The order is marked shipped there and the sheet closes
        // without waiting for any quote.
        deliverManually.setOnClickListener(v -> {
            ((OrderDetail)context).performShippedClick();
            dismiss();
        });

        // Colors the header, logo and close icon by gateway id. Ids 3, 7, 9, 13, 15, 17, 19 and 23
        // have their own look, and any other id gets the last look. Id 7 and that last look keep
        // the layout's title color and close icon.
        if (gateway.equals("3")) {
            rvBack.setBackgroundColor(Color.parseColor("#FFCB05"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.leopard));
            TitleTv1.setTextColor(Color.parseColor("#000000"));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_black));
        }else if (gateway.equals("7")) {
            rvBack.setBackgroundColor(Color.parseColor("#70b453"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.movexlogo));
            // MULTIPLY with opaque black sets every color channel to zero and keeps the logo's own
            // alpha, so the logo shows as a black shape on the colored header.
            imv.setColorFilter(ContextCompat.getColor(context, R.color.colorBlack),
                    PorterDuff.Mode.MULTIPLY);
        } else if (gateway.equals("9")) {
            //Swyft
            rvBack.setBackgroundColor(Color.parseColor("#6d3091"));
            TitleTv1.setTextColor(Color.parseColor("#ffffff"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.ic_swift_logo_without_bg));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_white));

        }else if (gateway.equals("13")) {
            //BlueEx
            rvBack.setBackgroundColor(Color.parseColor("#032C96"));
            TitleTv1.setTextColor(Color.parseColor("#ffffff"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.ic_bluex_without_bg_icon));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_white));

        } else if (gateway.equals("15")) {
            //MNP
            rvBack.setBackgroundColor(Color.parseColor("#f26726"));
            TitleTv1.setTextColor(Color.parseColor("#ffffff"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.ic_mnp));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_white));

        } else if (gateway.equals("17")) {
            //TCS
            rvBack.setBackgroundColor(Color.parseColor("#ED1c24"));
            TitleTv1.setTextColor(Color.parseColor("#ffffff"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.tcslogo));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_white));

        } else if (gateway.equals("19")) {
            //Daak
            rvBack.setBackgroundColor(Color.parseColor("#DADADA"));
            TitleTv1.setTextColor(Color.parseColor("#000000"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.daak_logo_2));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_white));

        }else if (gateway.equals("23")) {
            //Daewoo
            rvBack.setBackgroundColor(Color.parseColor("#1589c6"));
            TitleTv1.setTextColor(Color.parseColor("#ffffff"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.daewoo));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_white));

        } else if (gateway.equals("23")) {
            //Daewoo
            rvBack.setBackgroundColor(Color.parseColor("#1589c6"));
            TitleTv1.setTextColor(Color.parseColor("#ffffff"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.daewoo));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_white));

        }else {
            rvBack.setBackgroundColor(Color.parseColor("#0ee290"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.trax_logo_white_new));
            imv.setColorFilter(ContextCompat.getColor(context, R.color.colorBlack),
                    PorterDuff.Mode.MULTIPLY);
        }
        return view;
    }

    /**
     * Asks for a quote with gateway_id fixed at 13. The button stays disabled until an answer
     * passes through the 200 branch with readable JSON or through the 401 branch. Any other body,
     * a JSON error or a network error leaves it dimmed, and progressRv is hidden only in the 200
     * branch.
     */
    private void loadProvisionalBluex() {

        placeShipmentReq.setEnabled(false);
        placeShipmentReq.setAlpha(0.5f);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://shop.example/api/bluex/provisional_detail",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The status is found by a substring test on the raw body. Text containing
                        // 200 anywhere takes this branch, and this test is checked before 401.
                        if (response.contains("200")) {

                            try {

                                JSONObject obj = new JSONObject(response);
                                JSONObject details = obj.getJSONObject("data");


                                double tempAmount = Double.valueOf(CodAmount);
                                // delivery_charges may be a JSON integer, a JSON decimal or
                                // numeric text.
                                double tempPcharges = details.getDouble("delivery_charges");
                                double tempFinalAmount = tempPcharges;
                                // Net amount left after the courier's charge. An amount of 1500
                                // with a charge of 250 gives 1250, shown as Rs.1,250. An amount of
                                // 0 with a charge of 250 gives -250, which leads to the refusal
                                // branch unless isSpecial.
                                double finalAm = tempAmount - tempFinalAmount;


                                double tempAm = tempAmount;
                                double tempPch = tempPcharges;

                                amountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(tempAm));
                                // The minus sign is part of the text, so a charge of 250 shows as
                                // Rs.-250.
                                dCharges.setText("Rs.-" + NumberFormat.getNumberInstance(Locale.US).format(tempPch));
                                finalAmountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(finalAm));
                                if (finalAm < 0) {

                                    // Refusal state: the title explains it, the COD controls are
                                    // hidden, and isClose and isServiceFound are set so the button
                                    // and later sheets see the order as not served.
                                    if (!isSpecial) {

                                        isClose = true;
                                        placeShipmentReq.setVisibility(View.INVISIBLE);
                                        title.setText(R.string.sorry_we_cant);
                                        title.setVisibility(View.VISIBLE);
                                        isServiceFound = false;
                                        controlsFrCodRv.setVisibility(View.GONE);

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

                            // Reached even when the JSON could not be read, so the progress view
                            // goes away while the button stays disabled.
                            progressRv.setVisibility(View.GONE);


                        } else if (response.contains("401")) {
                            isServiceFound = false;
                            isClose = true;
                            placeShipmentReq.setText(getString(R.string.close1));
                            placeShipmentReq.setEnabled(true);
                            placeShipmentReq.setAlpha(1f);
                            rvNot.setVisibility(View.VISIBLE);

                        } else if (response == null) {

                            Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();


                        } else {
                            // Any other body is shown in lower case as a toast next to rvNot, and
                            // the button stays disabled.
                            rvNot.setVisibility(View.VISIBLE);

                            Toast.makeText(getActivity(), response.toLowerCase().toString(), Toast.LENGTH_SHORT).show();


                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error only shows its message; the button stays
                        // disabled and the progress view stays up. A failure while showing the
                        // toast is printed rather than thrown.
                        try {

                            Toast.makeText(getActivity(), error.getMessage(),
                                    Toast.LENGTH_LONG).show();

                        } catch (Exception e) {

                            e.printStackTrace();

                        }

                    }
                }

        ) {


            // Volley builds the body when it sends the request, not when it is queued, so these
            // fields are read at that moment. stCity takes priority over destination, and amount
            // and price both carry the COD amount.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("phone", number);
                MyData.put("gateway_id", "13");
                MyData.put("shipment_type", type);
                MyData.put("weight", weight);
                MyData.put("origin", origin);
                if (stCity!= null)
                    MyData.put("destination", stCity);
                else
                    MyData.put("destination", destination);
                MyData.put("amount", CodAmount);
                MyData.put("price", CodAmount);


                return MyData;
            }

        };


        // The app's one request queue is used. Caching is turned off so every quote is fetched
        // fresh.
        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        stringRequest.setShouldCache(false);

        requestQueue.add(stringRequest);

    }

    /**
     * Same flow as loadProvisionalBluex, but with gateway_id 11 and no isSpecial check, so a
     * negative net amount always turns the sheet into the refusal state.
     */
    private void loadProvisionalCall() {
        placeShipmentReq.setEnabled(false);
        placeShipmentReq.setAlpha(0.5f);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://shop.example/api/call_courier/provisional_detail",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response.contains("200")) {

                            try {

                                JSONObject obj = new JSONObject(response);

                                JSONObject details = obj.getJSONObject("data");


                                double tempAmount = Double.valueOf(CodAmount);
                                double tempPcharges = details.getDouble("delivery_charges");
                                double tempFinalAmount = tempPcharges;
                                double finalAm = tempAmount - tempFinalAmount;


                                double tempAm = tempAmount;
                                double tempPch = tempPcharges;

                                amountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(tempAm));
                                dCharges.setText("Rs.-" + NumberFormat.getNumberInstance(Locale.US).format(tempPch));
                                finalAmountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(finalAm));
                                // Refusal state: isClose and isServiceFound are set, and the
                                // button, still disabled since the request began, is made
                                // invisible and given the close label.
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

                            Toast.makeText(getActivity(),
                                    "",
                                    Toast.LENGTH_SHORT).show();


                        } else {
                            rvNot.setVisibility(View.VISIBLE);

                            Toast.makeText(getActivity(), response.toLowerCase().toString(), Toast.LENGTH_SHORT).show();


                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {

                            Toast.makeText(getActivity(), error.getMessage(),
                                    Toast.LENGTH_LONG).show();

                        } catch (Exception e) {

                            e.printStackTrace();

                        }

                    }
                }

        ) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("phone", number);
                // Fixed at 11 whatever gateway the sheet was given.
                MyData.put("gateway_id", "11");
                MyData.put("shipment_type", type);
                MyData.put("weight", weight);
                MyData.put("origin", origin);
                if (stCity!= null)
                    MyData.put("destination", stCity);
                else
                    MyData.put("destination", destination);
                MyData.put("amount", CodAmount);
                MyData.put("price", CodAmount);


                return MyData;
            }

        };


        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        stringRequest.setShouldCache(false);

        requestQueue.add(stringRequest);

    }

    /**
     * Same flow as loadProvisionalCall, with gateway_id 9 and the same lack of an isSpecial check.
     */
    private void loadProvisionalSwyft() {
        placeShipmentReq.setEnabled(false);
        placeShipmentReq.setAlpha(0.5f);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://shop.example/api/swyft/provisional_detail",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response.contains("200")) {

                            try {

                                JSONObject obj = new JSONObject(response);
                                JSONObject details = obj.getJSONObject("data");


                                double tempAmount = Double.valueOf(CodAmount);
                                double tempPcharges = details.getDouble("delivery_charges");
                                double tempFinalAmount = tempPcharges;
                                double finalAm = tempAmount - tempFinalAmount;


                                double tempAm = tempAmount;
                                double tempPch = tempPcharges;

                                amountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(tempAm));
                                dCharges.setText("Rs.-" + NumberFormat.getNumberInstance(Locale.US).format(tempPch));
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

                            Toast.makeText(getActivity(),
                                    "",
                                    Toast.LENGTH_SHORT).show();


                        } else {
                            rvNot.setVisibility(View.VISIBLE);

                            Toast.makeText(getActivity(), response.toLowerCase().toString(), Toast.LENGTH_SHORT).show();


                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {

                            Toast.makeText(getActivity(), error.getMessage(),
                                    Toast.LENGTH_LONG).show();

                        } catch (Exception e) {

                            e.printStackTrace();

                        }

                    }
                }

        ) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("phone", number);
                MyData.put("gateway_id", "9");
                MyData.put("shipment_type", type);
                MyData.put("weight", weight);
                MyData.put("origin", origin);
                if (stCity!= null)
                    MyData.put("destination", stCity);
                else
                    MyData.put("destination", destination);
                MyData.put("amount", CodAmount);
                MyData.put("price", CodAmount);


                return MyData;
            }

        };


        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        stringRequest.setShouldCache(false);

        requestQueue.add(stringRequest);

    }

    /**
     * The general quote request, used for any gateway: it sends the gateway field as given instead
     * of a fixed id.
     */
    private void loadProvisionalAll() {

        // For example, if another sheet is created with an amount of 900 while this request for
        // 1500 is in flight, this request still sends 1500 and works out its net from 1500. Phone,
        // gateway, shipment_type and weight are still read from the fields when Volley builds the
        // body.
        final String reqAmount = CodAmount, reqOrigin = origin, reqDestination = destination;
        placeShipmentReq.setEnabled(false);
        placeShipmentReq.setAlpha(0.5f);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://shop.example/api/courier/provisional_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Same substring test as the fixed-gateway requests: 200 anywhere in the
                        // body is checked first, then 401.
                        if (response.contains("200")) {

                            try {

                                JSONObject obj = new JSONObject(response);
                                JSONObject details = obj.getJSONObject("data");
                                // Parsed from the copy, so the net amount matches the amount that
                                // was sent.
                                double tempAmount = Double.valueOf(reqAmount);

                                // delivery_charges may come back as a number or as a string
                                double tempPcharges;
                                try {
                                    // delivery_charges is read as a JSON number or as numeric
                                    // text. For example, 250, 250.5 and "250.5" all work.
                                    tempPcharges = details.getDouble("delivery_charges");
                                }catch (Exception e){
                                    tempPcharges = Double.valueOf((String)details.get("delivery_charges"));

                                }

                                double tempFinalAmount = tempPcharges;
                                // An amount of 1500 and a charge of "250.5" give 1249.5, shown as
                                // Rs.1,249.5.
                                double finalAm = tempAmount - tempFinalAmount;

                                double tempAm = tempAmount;
                                double tempPch = tempPcharges;

                                amountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(tempAm));
                                dCharges.setText("Rs.-" + NumberFormat.getNumberInstance(Locale.US).format(tempPch));
                                finalAmountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(finalAm));

                                // isSpecial keeps the button usable even when the charge exceeds
                                // the amount. For example, 100 against a charge of 250 gives -150
                                // and still an enabled button.
                                if (finalAm < 0) {
                                    if (!isSpecial) {
                                        placeShipmentReq.setVisibility(View.INVISIBLE);
                                        title.setText(R.string.sorry_we_cant);
                                        title.setVisibility(View.VISIBLE);
                                        controlsFrCodRv.setVisibility(View.GONE);

                                        isServiceFound = false;
                                        isClose = true;
                                        // Uses the stored context instead of the fragment's
                                        // getString, which throws once the fragment is no longer
                                        // attached.
                                        placeShipmentReq.setText(context.getString(R.string.close1));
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

                            // Runs even after a JSON error, so the progress view always goes away
                            // on this branch.
                            progressRv.setVisibility(View.GONE);

                        } else if (response.contains("401")) {
                            isServiceFound = false;
                            isClose = true;
                            placeShipmentReq.setText(context.getString(R.string.close1));
                            placeShipmentReq.setEnabled(true);
                            placeShipmentReq.setAlpha(1f);
                            rvNot.setVisibility(View.VISIBLE);

                        } else if (response == null) {

                            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        } else {
                            rvNot.setVisibility(View.VISIBLE);

                            Toast.makeText(getActivity(), response.toLowerCase().toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                              Toast.makeText(getActivity(), error.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

        ) {


            // Unlike the fixed-gateway requests, it sends the sheet's own gateway id, adds a
            // new_destination_city_check field whose value is its own name, and has no price
            // field.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("phone", number);
                MyData.put("gateway_id", gateway);
                MyData.put("shipment_type", type);
                MyData.put("weight", weight);
                MyData.put("origin", reqOrigin);
                MyData.put("new_destination_city_check", "new_destination_city_check");

                if (stCity != null)
                    MyData.put("destination", stCity);
                else
                    MyData.put("destination", reqDestination);
                MyData.put("amount", reqAmount);

                return MyData;
            }

        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        stringRequest.setShouldCache(false);

        requestQueue.add(stringRequest);

    }


    ImageView ivClear;

    /**
     * True only when an active network exists and reports connected; with no network at all the
     * info is null and the result is false. It checks the link only, not whether any server
     * answers.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows no dialog. It marks the service as not found, for every sheet since the flag is
     * static, and relabels the shipment button through the static reference. isClose is unchanged,
     * so the button's click does what it did before.
     */
    @SuppressLint("StringFormatInvalid")
    public void showNewLocationDialog() {
        isServiceFound = false;
        placeShipmentReq.setText(R.string.change_origin);

    }

    public void moveViewPager(int position) {
    }


    /**
     * Same flow as loadProvisionalBluex with gateway_id 3 and the same isSpecial check. In the
     * refusal state the button is left invisible rather than gone.
     */
    public void loadProvisional() {

        placeShipmentReq.setEnabled(false);
        placeShipmentReq.setAlpha(0.5f);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://shop.example/api/leopard_courier/provisional_detail/",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        if (response.contains("200")) {

                            try {

                                JSONObject obj = new JSONObject(response);
                                JSONObject details = obj.getJSONObject("data");


                                double tempAmount = Double.valueOf(CodAmount);
                                double tempPcharges = details.getDouble("delivery_charges");
                                double tempFinalAmount = tempPcharges;
                                double finalAm = tempAmount - tempFinalAmount;

                                double tempAm = tempAmount;
                                double tempPch = tempPcharges;

                                amountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(tempAm));
                                dCharges.setText("Rs.-" + NumberFormat.getNumberInstance(Locale.US).format(tempPch));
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

                            progressRv.setVisibility(View.GONE);

                        } else if (response.contains("401")) {
                            isServiceFound = false;
                            isClose = true;
                            placeShipmentReq.setText(getString(R.string.close1));
                            placeShipmentReq.setEnabled(true);
                            placeShipmentReq.setAlpha(1f);
                            rvNot.setVisibility(View.VISIBLE);

                        } else if (response == null) {

                            Toast.makeText(getActivity(), "Leopa", Toast.LENGTH_SHORT).show();

                        } else {
                            rvNot.setVisibility(View.VISIBLE);

                            Toast.makeText(getActivity(), response.toLowerCase().toString(), Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                              Toast.makeText(getActivity(), error.getMessage(),
                                    Toast.LENGTH_LONG).show();

                        } catch (Exception e) {

                            e.printStackTrace();

                        }

                    }
                }

        ) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("phone", number);
                MyData.put("gateway_id", "3");
                MyData.put("shipment_type", type);
                MyData.put("weight", weight);
                MyData.put("origin", origin);
                if (stCity!= null)
                    MyData.put("destination", stCity);
                else
                    MyData.put("destination", destination);
                MyData.put("amount", CodAmount);
                MyData.put("price", CodAmount);


                return MyData;
            }

        };


        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        stringRequest.setShouldCache(false);

        requestQueue.add(stringRequest);

    }


    /**
     * Same flow as loadProvisional, with gateway_id 7.
     */
    public void loadProvisionalMovex() {

        placeShipmentReq.setEnabled(false);
        placeShipmentReq.setAlpha(0.5f);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://shop.example/api/movex/provisional_detail",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response.contains("200")) {

                            try {

                                JSONObject obj = new JSONObject(response);
                                JSONObject details = obj.getJSONObject("data");


                                double tempAmount = Double.valueOf(CodAmount);
                                double tempPcharges = details.getDouble("delivery_charges");
                                double tempFinalAmount = tempPcharges;
                                double finalAm = tempAmount - tempFinalAmount;

                                double tempAm = tempAmount;
                                double tempPch = tempPcharges;

                                amountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(tempAm));
                                dCharges.setText("Rs.-" + NumberFormat.getNumberInstance(Locale.US).format(tempPch));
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
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {

                            Toast.makeText(getActivity(), error.getMessage(),
                                    Toast.LENGTH_LONG).show();

                        } catch (Exception e) {

                            e.printStackTrace();

                        }

                    }
                }

        ) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("phone", number);
                MyData.put("gateway_id", "7");
                MyData.put("shipment_type", type);
                MyData.put("weight", weight);
                MyData.put("origin", origin);
                if (stCity!= null)
                    MyData.put("destination", stCity);
                else
                    MyData.put("destination", destination);
                MyData.put("amount", CodAmount);
                MyData.put("price", CodAmount);


                return MyData;
            }

        };


        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        stringRequest.setShouldCache(false);

        requestQueue.add(stringRequest);

    }


    /**
     * Reads the saved language code, with empty text as the default, which setLocale treats as
     * English. getInstance is called with the application context before the static getValue is
     * used.
     */
    private void loadLanguage() {

        SharedPreferenceClass.getInstance(getActivity().getApplicationContext());
        String language = SharedPreferenceClass.getValue("language", "");
        setLocale(language);

    }

    /**
     * The tests are substring checks, so their order matters: a value such as roman_urdu contains
     * both roman and ur and is caught by the first test as en-PK. Any value with none of the three
     * substrings falls back to plain en. Both the process default locale and this fragment's
     * resources change. Amounts elsewhere use an explicit Locale.US, so their grouping stays 1,250
     * whatever is chosen here.
     */
    private void setLocale(String lang) {

        if (lang.contains("roman")) {

            Locale locale = new Locale("en", "PK");

            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());

        } else if (lang.contains("ur")) {


            Locale locale = new Locale("ur", "PK");

            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        } else if (lang.contains("sd")) {

            Locale locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        } else {

            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());

        }


    }

    /**
     * Converts dp to pixels using the screen's horizontal dpi over 160, rounded to the nearest
     * pixel. For example, 16 dp on a screen with xdpi 320 gives 32 pixels. getContext is used
     * unchecked, so the fragment must be attached.
     */
    private int dpFormat(int i) {
        return Math.round(i * (getContext().getResources().getDisplayMetrics().xdpi / 160f));
    }

}
