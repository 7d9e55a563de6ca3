/*
 * Walks a seller through booking a courier shipment for one order in a bottom sheet. The sheet
 * pages through four child fragments in a ViewPager, and only its buttons can move between pages.
 * The constructor copies the order data into public static fields, so those values outlive this
 * instance and can be read and changed from outside it. The buttons read the same statics when
 * they call back into the hosting OrderDetail activity to place the order or change its status.
 * Pages run from index 0 to 3, and each step checks its input before it swaps the visible buttons
 * and the title. The gateway code passed in picks the header colours, logo, close icon and ship
 * button text.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.eldetec.digidukaan.Adapters.bottomSheetViewPagerAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.AvailableServiceTypesFragment;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.CodAmountFragment;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.RateAndIntroFragment;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.WeightAndPieces;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.CustomViewPager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Real use must go through the full constructor; the no-argument one leaves context null, and
 * onCreate treats that as a cue to dismiss.
 */
public class logistictsBottomSheet extends BottomSheetDialogFragment {

    /**
     * Shared shipment state. The constructor resets CodAmount, origin, destination and
     * shipmentType but not type, weight, pieces or SpecialInstructions, so those keep whatever the
     * last sheet or any outside writer left in them.
     */
    public static String type = "", weight = "1", pieces = "1", SpecialInstructions = " ", shipmentType = "", CodAmount = "", origin, destination;
    /**
     * isTypeSeleceted gates placing the order from placeShipmentReq, isServiceFound set false
     * sends that button to the update-location dialog instead, and isCodZero is passed to
     * PlaceOrderOnMAF as the zero-COD flag.
     */
    public static boolean isTypeSeleceted = false, isServiceFound = true,isLoadSheetAllowed = true, isCodZero = false;

    Context context;
    Button deliverManually, deliverWithDigidokaan, nextToCodBtn, placeOrderOnMAF, placeOrderOnMafWithCod, placeWithOutCod, placeOrderOnMafWithoutCod;
    ImageView ivClear;
    WeightAndPieces weightAndPieces;
    RateAndIntroFragment rateAndIntroFragment;
    AvailableServiceTypesFragment availableServiceTypesFragment;
    CodAmountFragment codAmountFragment;
    boolean isPaidOnline;
    String orderId;
    TextView tvOrderId, tvOrderAmount, tvOrigin, Destination;
    CustomViewPager viewPager;
    /**
     * Static, so it always points at the button from the most recently built view, which
     * showNewLocationDialog relabels.
     */
    public static Button placeShipmentReq;
    RelativeLayout paymentCalculatorRv, firstRv;
    LinearLayout controlsFrCodRv, controlsFrIntro;
    TextView TitleTv, tvLearnMore;
    ShimmerFrameLayout sshimmer_view_container;
    /**
     * discount and advance start as "0" until a constructor call overwrites them with the caller's
     * values.
     */
    public static String cityId, mGateway, discount="0", advance="0";
    /**
     * Lowest COD amount the ship button accepts before it moves on to weight entry.
     */
    Integer minCodAm=0;
    String deliveryRate;

    /**
     * Takes all order data up front; isCodZero starts true only for orders paid online, and false
     * otherwise.
     */
    public logistictsBottomSheet(String mGateway,Context context, String CodAmount, boolean isPaidOnline, String destination,Integer minCodAm, String origin, String id, String cityId, String advance, String discount, String shipmentType) {
        this.context = context;
        logistictsBottomSheet.CodAmount = CodAmount;
        logistictsBottomSheet.destination = destination;
        logistictsBottomSheet.origin = origin;
        this.isPaidOnline = isPaidOnline;
        orderId = id;
        logistictsBottomSheet.shipmentType = shipmentType;
        logistictsBottomSheet.cityId = cityId;
        isLoadSheetAllowed=true;
        logistictsBottomSheet.advance=advance;
        logistictsBottomSheet.discount=discount;
        if(isPaidOnline)
            isCodZero=true;
        else
            isCodZero=false;
        this.minCodAm=minCodAm;
        logistictsBottomSheet.mGateway=mGateway;
    }

    public logistictsBottomSheet() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the system has lost what its caller gave it, so it closes itself.
        if (context == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window resizes when the soft keyboard opens, so the sheet's input fields are pushed
        // up rather than covered.
        this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = inflater.inflate(R.layout.activity_logisticts_bottom_sheet, container, false);
        deliverManually = view.findViewById(R.id.deliverManually);
        tvLearnMore=view.findViewById(R.id.tvLearnMore);
        TitleTv = view.findViewById(R.id.TitleTv);
        placeOrderOnMafWithCod = view.findViewById(R.id.placeWithCod);
        placeWithOutCod = view.findViewById(R.id.placeWithOutCod);
        // Starts hidden; its listener asks whether the COD money was already collected and updates
        // the COD page to match.
        placeWithOutCod.setVisibility(View.GONE);
        tvOrderId = view.findViewById(R.id.tvOrderId);
        tvOrderAmount = view.findViewById(R.id.tvOrderAmount);
        tvOrigin = view.findViewById(R.id.origin);
        Destination = view.findViewById(R.id.destination);

        tvOrigin.setText(origin);
        Destination.setText(destination);
        // CodAmount must parse as a number, or Double.valueOf throws NumberFormatException; for
        // example "1500" is grouped under US rules and shown as Rs.1,500.
        Double amount = Double.valueOf(CodAmount);
        String formattedAmount = NumberFormat.getNumberInstance(Locale.US).format(amount);
        tvOrderAmount.setText("Rs." + formattedAmount);
        tvOrderId.setText(getString(R.string.orderid) + orderId);
        placeWithOutCod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an analytics event tagged with the stored phone number before the dialog
                // opens.
                Dashboard.dashboardCreateEvent("Ship manually",NewOTPActivity.getPREF_PhoneNumber(context),context);
                Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_already_collected);
                dialog.setCancelable(true);
                Button yesCollected, noCollected;
                yesCollected = dialog.findViewById(R.id.yesReceived);
                noCollected = dialog.findViewById(R.id.NoteReceived);
                noCollected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Not collected: the COD flag is cleared and the COD page shows the full
                        // order amount again.
                        isCodZero = false;
                        codAmountFragment.changeCODValue(CodAmount);
                        dialog.dismiss();
                    }
                });
                yesCollected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Already collected: the order goes out with the zero-COD flag and the COD
                        // page shows Rs.0.
                        isCodZero = true;
                        codAmountFragment.changeCODValue("Rs.0");
                        dialog.dismiss();

                    }
                });

                dialog.show();

            }
        });


        placeOrderOnMafWithCod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current static shipment values straight to the host; context must be
                // an OrderDetail, or the cast throws ClassCastException.
                if (isOnline()) {

                    ((OrderDetail) context).PlaceOrderOnMAF(mGateway,weight, pieces, SpecialInstructions, isCodZero, type, isLoadSheetAllowed,discount,advance);
                    dismiss();
                } else {
                    Toast.makeText(context, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }

            }
        });

        placeShipmentReq = view.findViewById(R.id.placeShipmentReq);
        // This button does two jobs. On page 2 it advances to the COD page, and on any other page
        // it tries to place the order.
        placeShipmentReq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OrderDetail) context).changeStatus();
                Dashboard.dashboardCreateEvent("Place with Leopard Request",NewOTPActivity.getPREF_PhoneNumber(context),context);

                // From the service type page (index 2) it moves to index 3, relabels itself to the
                // final request text and asks the COD fragment to load the provisional sum.
                if (viewPager.getCurrentItem() == 2) {
                    viewPager.setCurrentItem(3);
                    controlsFrCodRv.setVisibility(View.GONE);
                    placeShipmentReq.setText(R.string.PlaceShipmentrequest);
                    placeShipmentReq.setVisibility(View.VISIBLE);
                    TitleTv.setText(R.string.provisionalSum);
                    codAmountFragment.loadProvisional();

                } else {
                    if (isOnline()) {
                        // Nothing happens until a type is selected. When the service was not
                        // found, both flags are reset, so the next sheet starts clean, and the
                        // host shows the update-location dialog.
                        if (isTypeSeleceted) {
                            if (isServiceFound) {
                                ((OrderDetail) context).PlaceOrderOnMAF(mGateway,weight, pieces, SpecialInstructions, isCodZero, type, isLoadSheetAllowed,discount,advance);
                                dismiss();
                            } else {
                                isTypeSeleceted = false;
                                isServiceFound = true;
                                ((OrderDetail) context).showUpdateLocationDialog();
                                dismiss();
                            }
                        }
                    } else {
                        Toast.makeText(context, "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        nextToCodBtn = view.findViewById(R.id.nextToCodBtn);
        nextToCodBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weight and pieces are strings. Null and empty both give the empty message, and
                // only the exact string "0" gets the zero message.
                if(weight!=null && pieces!=null) {
                    if (weight.length() > 0 && pieces.length() > 0) {
                        if(weight.equals("0") || pieces.equals("0")) {
                            Toast.makeText(context, "Weight can't be 0", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // hide the keyboard before moving to the shipment type page
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                            // Index 2 is the service type page; the COD controls and this button
                            // hide, and placeShipmentReq takes over as the next button.
                            viewPager.setCurrentItem(2);
                            controlsFrCodRv.setVisibility(View.GONE);
                            nextToCodBtn.setVisibility(View.GONE);
                            placeShipmentReq.setText(R.string.next11);
                            placeShipmentReq.setVisibility(View.VISIBLE);
                            TitleTv.setText(R.string.shipment_tyoe);
                        }
                    } else {
                        Toast.makeText(context, "Weight and pieces can't be empty", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(context, "Weight and pieces can't be empty", Toast.LENGTH_SHORT).show();
                }
            }
        });
        controlsFrCodRv = view.findViewById(R.id.controlsFrCod);
        viewPager = view.findViewById(R.id.viewPager);
        // Swiping is off, and the touch listener consumes every touch while pinning the current
        // page, so pages change only through setCurrentItem calls in this class and moveViewPager.
        viewPager.disableScroll(true);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewPager.setCurrentItem(viewPager.getCurrentItem());
                return true;
            }
        });
        controlsFrIntro=view.findViewById(R.id.controlsFrIntro);

        // The fragments go to the adapter with a count of 4 in this order, matching the indexes
        // the handlers use: 1 for weight entry, 2 for service type, 3 for COD. The handlers keep
        // these references to call loadProvisional and changeCODValue.
        codAmountFragment = new CodAmountFragment();
        rateAndIntroFragment = new RateAndIntroFragment();
        weightAndPieces = new WeightAndPieces();
        availableServiceTypesFragment = new AvailableServiceTypesFragment();


        bottomSheetViewPagerAdapter adapter = new bottomSheetViewPagerAdapter(context, getChildFragmentManager(), 4, rateAndIntroFragment, weightAndPieces, availableServiceTypesFragment, codAmountFragment);
        viewPager.setAdapter(adapter);
        paymentCalculatorRv = view.findViewById(R.id.paymentCalculatorRv);

        firstRv = view.findViewById(R.id.firstRv);

        placeOrderOnMAF = view.findViewById(R.id.placeOrderOnMAF);

        // Jumps straight to the COD page (index 3) and loads the provisional sum without the
        // weight or type checks that the other path runs.
        placeOrderOnMAF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeShipmentReq.setText(R.string.PlaceShipmentrequest);
                codAmountFragment.loadProvisional();
                viewPager.setCurrentItem(3);
            }
        });

        ivClear = view.findViewById(R.id.ivClear);
        // Closing resets weight to "1", clears type here and the matching fields in OrderDetail,
        // and restores both flags before the host refreshes its status. Pieces and instructions
        // are left as they are.
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weight = "1";
                type = null;
                OrderDetail.stWeight = "";
                OrderDetail.stType = "";
                isTypeSeleceted = false;
                isServiceFound = true;
                ((OrderDetail) context).changeStatus();
                dismiss();
            }
        });


        deliverWithDigidokaan = view.findViewById(R.id.deliverWithDigi);
        deliverWithDigidokaan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continues only when minCodAm is at most the COD amount, equality included; for
                // example, a minimum of 200 lets 1500 through, while 150 logs an event and shows
                // the toast.
                Double co = Double.valueOf(logistictsBottomSheet.CodAmount);
                Double bb = Double.valueOf(minCodAm);
                if(bb.compareTo(co)<0 || bb.compareTo(co)==0) {
                    viewPager.setCurrentItem(1);
                    controlsFrIntro.setVisibility(View.GONE);
                    nextToCodBtn.setVisibility(View.VISIBLE);

                }
                else{
                    Dashboard.dashboardCreateEvent("COD amount is less than Order amount",NewOTPActivity.getPREF_PhoneNumber(context),context);
                    Toast.makeText(context, "You can't place logistics requests of amount less than "+minCodAm, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Hands manual shipping to the host's shipped action and closes the sheet without any
        // courier booking.
        deliverManually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OrderDetail) context).performShippedClick();
                dismiss();
            }
        });

        RelativeLayout rvBack=view.findViewById(R.id.rvBack);
        ImageView imv=view.findViewById(R.id.imv);
        TextView TitleTv1=view.findViewById(R.id.TitleTv1);
        // mGateway is compared as a string, so it must not be null. Each matched code sets the
        // header colour, logo, title colour, close icon and button text, and any other code falls
        // to the last branch.
        if(mGateway.equals("3")) {
            rvBack.setBackgroundColor(Color.parseColor("#FFCB05"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.leopard));
            TitleTv1.setTextColor(Color.parseColor("#000000"));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_black));
        }
        else if(mGateway.equals("17")){
            rvBack.setBackgroundColor(Color.parseColor("#ED1c24"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.tcslogo));
            TitleTv1.setTextColor(Color.parseColor("#ffffff"));
            deliverWithDigidokaan.setText(getResources().getString(R.string.shipviatcs));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_white));
        }
        else if(mGateway.equals("7")){
            rvBack.setBackgroundColor(Color.parseColor("#70b453"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.movexlogo));
            deliverWithDigidokaan.setText(R.string.movxship);
            // MULTIPLY tinting with black darkens the logo's light pixels so it stands out on the
            // header colour.
            imv.setColorFilter(ContextCompat.getColor(context, R.color.colorBlack), android.graphics.PorterDuff.Mode.MULTIPLY);
        }
        else if(mGateway.equals("11")){
            rvBack.setBackgroundColor(Color.parseColor("#05af56"));
            TitleTv1.setTextColor(Color.parseColor("#ffffff"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_courier__1_));
            deliverWithDigidokaan.setText("Ship via Call Courier");
            deliverWithDigidokaan.setTextColor(Color.parseColor("#ffffff"));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_white));
        }
        else if(mGateway.equals("13")){
            rvBack.setBackgroundColor(Color.parseColor("#032C96"));
            TitleTv1.setTextColor(Color.parseColor("#ffffff"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.ic_bluex_without_bg_icon));
            deliverWithDigidokaan.setText(R.string.shipviabluex);
            deliverWithDigidokaan.setTextColor(Color.parseColor("#ffffff"));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_white));
        }
        else if(mGateway.equals("9")){
            rvBack.setBackgroundColor(Color.parseColor("#6d3091"));
            TitleTv1.setTextColor(Color.parseColor("#ffffff"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.ic_swift_logo_without_bg));
            deliverWithDigidokaan.setText(R.string.swyft);
            deliverWithDigidokaan.setTextColor(Color.parseColor("#ffffff"));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_white));
        }
        else if(mGateway.equals("15")){
            rvBack.setBackgroundColor(Color.parseColor("#f26726"));
            TitleTv1.setTextColor(Color.parseColor("#ffffff"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.ic_mnp));
            deliverWithDigidokaan.setText(R.string.mnp);
            deliverWithDigidokaan.setTextColor(Color.parseColor("#ffffff"));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_white));
        }else if(mGateway.equals("19")){
            rvBack.setBackgroundColor(Color.parseColor("#DADADA"));
            TitleTv1.setTextColor(Color.parseColor("#000000"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.daak_logo_2));
            deliverWithDigidokaan.setText(R.string.shipdaak);
            deliverWithDigidokaan.setTextColor(Color.parseColor("#ffffff"));
            ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_white));
        }
         else if(mGateway.equals("23")){
                rvBack.setBackgroundColor(Color.parseColor("#1589c6"));
                TitleTv1.setTextColor(Color.parseColor("#ffffff"));
                imv.setImageDrawable(getResources().getDrawable(R.drawable.daewoo));
                deliverWithDigidokaan.setText(R.string.shipviapost);
                deliverWithDigidokaan.setTextColor(Color.parseColor("#ffffff"));
                ivClear.setImageDrawable(getResources().getDrawable(R.drawable.cancel_white));
        }else{
            rvBack.setBackgroundColor(Color.parseColor("#0ee290"));
            imv.setImageDrawable(getResources().getDrawable(R.drawable.trax_logo_white_new));
            imv.setColorFilter(ContextCompat.getColor(context, R.color.colorBlack), android.graphics.PorterDuff.Mode.MULTIPLY);
            deliverWithDigidokaan.setText(R.string.sp);
        }
        return view;

    }

    /**
     * Uses the constructor's context and returns true only when an active network exists and
     * reports itself connected.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Outside code can move pages only through this method, because the pager ignores touch input.
     */
    public void moveViewPager(int position) {

        viewPager.setCurrentItem(position);
    }

    /**
     * After this call, the next press of placeShipmentReq off page 2, with a type selected, opens
     * the update-location dialog instead of placing the order.
     */
    public void showNewLocationDialog() {
        isServiceFound = false;
        placeShipmentReq.setText(R.string.change_origin);

    }

}
