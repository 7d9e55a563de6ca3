/*
 * Shows the details of one shipment and lets the user ask the courier to return or reattempt it,
 * with remarks required. All data arrives through the long constructor. onCreateView fills the
 * text views, shows the courier panel that matches the gateway code, and picks an editable request
 * mode or a read-only mode from isAllowed. In request mode the radio buttons set statusInt, and
 * submit turns it into "return" or "reattempt" and reports through the shipperAdviceInterface
 * listener. The separate return and reattempt buttons instead call requestAttempt on the context
 * cast to ShipperAdvice. In read-only mode the earlier status and remarks are shown, and submit
 * just closes the sheet.
 */
package com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldetec.digidukaan.LogistictsManagement.ShipperAdvice.ShipperAdvice;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.shipperAdviceInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.text.NumberFormat;
import java.util.Locale;

public class ShipperAdviceBottomSheet extends BottomSheetDialogFragment implements shipperAdviceInterface {

    /**
     * Null only when the no-argument constructor was used; onCreate dismisses the sheet in that
     * case.
     */
    private final Context context;
    Button reattempt, btnReturn;
    TextInputEditText remarks;
    String number;
    String amount;
    TextView tvAmount;
    TextView tvOrderId;
    TextView tvName;
    TextView tvNumber,tvDate;
    TextView tvTracking;
    TextView tvReference;
    TextView tvId;
    TextView tvStatus;
    TextView detail;
    String orderId;
    String Name;
    ImageButton cancel;
    Button btnSubmit;
    RadioGroup radioGroup;
    RadioButton rbReturn,rbReAttemt;
    String previousStatus,previousRemarks;
    String tracking;
    String reference;
    /**
     * True when a new request may be made. False shows an earlier request read-only.
     */
    boolean isAllowed;
    String gateway;
    /**
     * Chosen advice: 0 for return, 1 for reattempt. The radio listeners write it and submit reads
     * it. It starts at 1, so submitting without touching the radios sends reattempt.
     */
    int statusInt = 1;
    RelativeLayout rvSwyft,rvLep,rvMovex,rvTrax,rvBluex,rvMnp;
    String date;
    /**
     * Receives the submit and detail actions. This class implements the same interface too, but
     * its own methods are empty.
     */
    shipperAdviceInterface ordersInterface;
    String advice_id;



    /**
     * This sets every field that onCreateView reads. amount, gateway and context must be non-null
     * for the view to build.
     */
    public ShipperAdviceBottomSheet(Context context, String amount, String orderId, String name, String number, String advice_id, String tracking, String reference, String gateway, boolean isAllowed, String previousStatus, String remark,String date, shipperAdviceInterface shipperAdviceListener) {
        this.context = context;
        this.amount = amount;
        this.orderId = orderId;
        Name = name;
        this.number = number;
        this.advice_id = advice_id;
        this.tracking = tracking;
        this.reference = reference;
        this.gateway = gateway;
        this.previousStatus = previousStatus;
        this.isAllowed = isAllowed;
        this.previousRemarks = remark;
        this.date = date;
        this.ordersInterface = shipperAdviceListener;
    }

    /**
     * Lets the system re-create the fragment; every other field stays null.
     */
    public ShipperAdviceBottomSheet() {
        this.context = null;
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
        View view = inflater.inflate(R.layout.shipper_advice_bottomsheet, container, false);


       /*
       * defineButtons related attributes
       * */
        rbReturn = view.findViewById(R.id.rbReturn);
        rbReAttemt = view.findViewById(R.id.rbReattempt);
        tvAmount = view.findViewById(R.id.tvAmount);
        tvOrderId = view.findViewById(R.id.num);
        tvName = view.findViewById(R.id.tvName);
        rvMnp = view.findViewById(R.id.rvMnp);
        tvNumber = view.findViewById(R.id.tvPhone);
        tvTracking = view.findViewById(R.id.tracking_id);
        tvReference = view.findViewById(R.id.tvDelivery);
        tvId = view.findViewById(R.id.id);
        tvStatus = view.findViewById(R.id.tvStatus);
        btnSubmit = view.findViewById(R.id.submit);
        tvDate = view.findViewById(R.id.date);
        radioGroup = view.findViewById(R.id.radioGroup);
        rvLep = view.findViewById(R.id.rvLep);
        rvMovex = view.findViewById(R.id.rvMovex);
        rvSwyft = view.findViewById(R.id.rvSwyft);
        rvTrax = view.findViewById(R.id.rvTrax);
        rvBluex = view.findViewById(R.id.rvBluex);

        // gateway must be non-null, or equals throws. Codes 3, 5, 7, 9, 13 and 15 each make one
        // courier panel visible. Any other code leaves the panels as the layout inflated them.
        if (gateway.equals("3")){

            rvLep.setVisibility(View.VISIBLE);
            rvMovex.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);

        }
        else if (gateway.equals("5")){

            rvTrax.setVisibility(View.VISIBLE);
            rvMovex.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);

        }
        else if (gateway.equals("7")){

            rvMovex.setVisibility(View.VISIBLE);
            rvLep.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);

        }
        else if (gateway.equals("9")){

            rvLep.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.VISIBLE);
            rvLep.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);

        }

        else if (gateway.equals("13")){

            rvLep.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvBluex.setVisibility(View.VISIBLE);
            rvMnp.setVisibility(View.GONE);

        }

        else if (gateway.equals("15")){

            rvLep.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvMnp.setVisibility(View.VISIBLE);

        }

     /*
     * set listeners to design the layout dynamically
     * */

        rbReturn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This acts only when the button is checked, so clearing return leaves statusInt
                // unchanged and the reattempt listener sets it.
                if (isChecked) {
                    btnSubmit.setText(getResources().getString(R.string.returned__));
                    statusInt = 0;
                }
            }
        });

        rbReAttemt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This runs on both check and uncheck, so statusInt becomes 1 even when the button
                // is cleared. It uses btnSubmit, so btnSubmit must be found before any setChecked
                // call below.
                btnSubmit.setText(getResources().getString(R.string.reattempt__));
                statusInt = 1;
            }
        });

        // This also fires on each change within the group. It decides by the checked button's
        // label: text containing "return" in any letter case, or the other-language label in the
        // string below, means return, and anything else means reattempt.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioButton = view.findViewById(checkedId);
                String checkedText = (String) checkedRadioButton.getText();

                if (checkedText.toLowerCase(Locale.ROOT).contains("return") || checkedText.contains("ریٹرن")) {
                    statusInt = 0;
                    btnSubmit.setText(getResources().getString(R.string.return_));
                } else {
                    btnSubmit.setText(getResources().getString(R.string.reattempt));
                    statusInt = 1;
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                 * check if this bottom sheet can be used for request
                 * */
                if (isAllowed) {
                    /*
                     * check the remarks
                     * */
                    String remark = remarks.getText().toString();
                    // remarks is looked up further down in onCreateView. This works because the
                    // handler reads it only at click time, after the lookup. Whitespace-only text
                    // counts as empty.
                    if (remark == null || remark.trim().length() <= 0) {
                        remarks.setError("Required");
                    } else {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        // statusInt 0 becomes "return" and any other value "reattempt". The
                        // listener gets the constructor's tracking id and gateway after the sheet
                        // is dismissed.
                        String adviceType = statusInt == 0 ? "return" : "reattempt";
                        dismiss();
                        ordersInterface.sendShipperAdviceRequest(adviceType,remark,tracking,gateway);
                    }
                } else {
                    // In read-only mode the button reads OK and only closes the sheet.
                    dismiss();
                }
            }
        });

 /*
        * defineButtons attributes related to bottom sheet
        * */

        remarks = view.findViewById(R.id.remarks);
        detail = view.findViewById(R.id.detail);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ordersInterface.orderDetails(orderId);
                dismiss();
            }
        });
        cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        reattempt = view.findViewById(R.id.positive);
        btnReturn = view.findViewById(R.id.negative);
        // amount must parse as a double, or this throws NumberFormatException. US grouping turns
        // 12500 into "12,500", shown as Rs.12,500.
        String formattedNumber = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(amount));
        tvAmount.setText("Rs." + formattedNumber);
        tvOrderId.setText(context.getString(R.string.orderid) + " " + orderId);
        tvName.setText(Name);

        // A number containing +92 loses it and gains a leading 0, so +92300 becomes 0300. A null
        // number is shown as is.
        if (number != null) {
            if (number.contains("+92")) {
                this.number = this.number.replace("+92", "");
                this.number = "0" + this.number;
            }
        }
        tvNumber.setText(this.number);
        tvTracking.setText(tracking);
        // A reference that is null, empty, or contains the text "null" (as a string built from a
        // null value would) is shown as N/A.
        if (reference != null && reference.length() > 0 && !reference.contains("null")) {
            tvReference.setText(reference);
        } else {
            tvReference.setText("N/A");
        }


        // Read-only mode: the request buttons are hidden, remarks cannot be edited, and the radios
        // show the earlier choice.
        if (!isAllowed) {
            btnReturn.setVisibility(View.GONE);
            reattempt.setVisibility(View.GONE);
            remarks.setClickable(false);
            remarks.setActivated(false);
            remarks.setFocusable(false);
            radioGroup.setEnabled(false);
            btnSubmit.setText(getResources().getString(R.string.ok));

            // A previous status of "0" is shown as a reattempt request. Any other value, null
            // included, is shown as a return request. The other radio button is disabled so the
            // shown choice stays fixed.
            if (previousStatus != null && previousStatus.equals("0")) {
                rbReAttemt.setChecked(true);
                rbReturn.setChecked(false);
                rbReturn.setEnabled(false);
                tvStatus.setText(getString(R.string.reattempt) + " " + getString(R.string.requested));
                tvStatus.setTextColor(Color.parseColor("#008000"));
            } else {
                rbReAttemt.setChecked(false);
                rbReturn.setChecked(true);
                rbReAttemt.setEnabled(false);
                tvStatus.setText(getString(R.string.return_) + " " + getString(R.string.requested));
                tvStatus.setTextColor(Color.parseColor("#b30000"));
            }
            // The setChecked calls above fire the radio listeners, which rewrite the submit label,
            // so OK is set again after them.
            btnSubmit.setText(getResources().getString(R.string.ok));
            remarks.setText(previousRemarks);

        } else {
            btnReturn.setVisibility(View.VISIBLE);
            reattempt.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 2000);

        }
        tvId.setText(orderId);

        // Sends a return request straight to the host, which must be a ShipperAdvice or the cast
        // throws. The tracking id is read back from tvTracking, which holds the constructor's
        // tracking value.
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String requiredRemarks = remarks.getText().toString();
                // As in submit, remarks are trimmed here, so text that is only whitespace is
                // rejected.
                if (requiredRemarks == null || requiredRemarks.trim().length() <= 0) {
                    remarks.setError(getString(R.string.requires));
                } else {
                    dismiss();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    ((ShipperAdvice) context).requestAttempt("return", requiredRemarks, tvTracking.getText().toString(), gateway);
                }
            }
        });

        // Works like the return button but sends "reattempt", with the same remarks check and host
        // cast.
        reattempt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String requiredRemarks = remarks.getText().toString();
                if (requiredRemarks == null || requiredRemarks.trim().length() <= 0) {
                    remarks.setError(getString(R.string.requires));

                } else {
                    dismiss();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    ((ShipperAdvice) context).requestAttempt("reattempt", requiredRemarks, tvTracking.getText().toString(), gateway);
                }
            }
        });

        tvDate.setText(date);
        return view;
    }

    /*
    * both implementation are dummy
    *
    * */

    @Override
    public void orderDetails(String orderId) {


    }

    /**
     * The sheet's buttons report through ordersInterface, the listener given to the constructor,
     * not through these methods.
     */
    @Override
    public void sendShipperAdviceRequest(String requestType, String remarks, String trackingId, String gatewayId) {

    }




}
