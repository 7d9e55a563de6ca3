/*
 * Shows a bottom sheet of payment options whose visibility, availability and charge labels come
 * from string flags in SharedPreferenceClass, read once in the constructor. onCreateView binds the
 * layout and applies those flags. It then wires each row's click to start the next screen or call
 * the host's OpenBanks, and, if the host reports being online, calls Banks to load a bank list
 * into the static Banklist with Volley. The request fields given to the long constructor flow
 * unchanged into every outgoing intent or OpenBanks call, with "0" or "null" strings in place of
 * missing values. The host context must be a ParentClass. When the "From" argument is "airtime",
 * the wallet and card rows also finish the host as a BuyAirtimeActivity.
 */
package com.eldetec.digidukaan.WalletNew.bottomsheet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.AddAccountNumberActivity;
import com.eldetec.digidukaan.WalletNew.BuyAirtimeActivity;
import com.eldetec.digidukaan.WalletNew.DebitCredit.DebitCard;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.WalletNew.oneBill.OneBillActivity;
import com.eldetec.digidukaan.facebookads.AdsHome;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BanksbttomSheet extends BottomSheetDialogFragment {
    View view;
    LinearLayout rLjazz, rleasypaisa, linearBanks, logoPay, logopayonebill, linearDC, linearOneBill, linearpayfastlogo;
    TextView txtcomingSelectbank, txtcomingone, txtcomingdebit, txtcharges, powBy, txdc, pow2, txtcomingonebill, txtchargesbill, tctcharg, txtchargesbil;
    /**
     * Flag strings from preferences: a *_comming_soon value containing "1" shows the row's
     * coming-soon label and disables it, and an *_active value containing "0" hides the row. The
     * request fields here stay null when the no-argument or context-only constructor is used.
     */
    String strtext,userMobile,req_from_name,reqId,reqAmount,reqUserMobile,payfast_banks_active,payfast_banks_comming_soon,debit_credit_active;
    String debit_credit_comming_soon,easypaisa_comming_soon,jazzcash_active,easypaisa_active,jazzcash_comming_soon,one_bill_active,one_bill_comming_soon;
    /**
     * Charge strings are shown as given next to a service-charge label; an empty or null value
     * shows 0%.
     */
    String payfast_banks_charges,debit_credit_charges,jazzcash_charges,easypaisa_charges,cid;
    /**
     * Sent as the "Id" extra through String.valueOf, so it is "0" unless the long constructor sets
     * it.
     */
    int id = 0;
    Context context;
    /**
     * Static, so one list is shared by every instance. onCreateView assigns a new list each time,
     * and Banks clears and refills it when the response arrives, so readers see it empty until
     * then.
     */
    public static ArrayList<bankModel> Banklist;

     /**
      * Fragments need a public no-argument constructor so the framework can re-create them. This
      * one reads no preferences, so every flag is null and onCreateView shows every row as active,
      * not coming soon, with 0% charges. Context is then taken from getActivity().
      */
     public BanksbttomSheet() {
    }

    /**
     * Used when there is no pending request: the request fields stay null, so outgoing intents
     * carry the "0" and "null" defaults and the header shows the add-balance string.
     */
    public BanksbttomSheet(Context context) {
        this.context = context;

        // Each preference is read once here with "" as the default. A missing key therefore counts
        // as neither "1" nor "0", which leaves the row visible and enabled. Preference changes
        // made later show only in a new sheet.
        payfast_banks_active = SharedPreferenceClass.getValue("payfast_banks_active", "");
        payfast_banks_comming_soon = SharedPreferenceClass.getValue("payfast_banks_comming_soon","");
        debit_credit_active = SharedPreferenceClass.getValue("debit_credit_active", "");
        debit_credit_comming_soon = SharedPreferenceClass.getValue("debit_credit_comming_soon", "");
        easypaisa_comming_soon = SharedPreferenceClass.getValue("easypaisa_comming_soon", "");
        jazzcash_active = SharedPreferenceClass.getValue("jazzcash_active", "");
        easypaisa_active = SharedPreferenceClass.getValue("easypaisa_active", "");
        jazzcash_comming_soon = SharedPreferenceClass.getValue("jazzcash_comming_soon","");
        one_bill_active = SharedPreferenceClass.getValue("one_bill_active", "");
        one_bill_comming_soon = SharedPreferenceClass.getValue("one_bill_comming_soon","");

        // The charge keys have no underscore before "charges" ("payfast_bankscharges",
        // "debitcreditcharges" and so on), unlike the flag keys above, so whatever writes these
        // preferences must use the same spelling.
        payfast_banks_charges = SharedPreferenceClass.getValue("payfast_bankscharges","");
        debit_credit_charges = SharedPreferenceClass.getValue("debitcreditcharges","");
        jazzcash_charges = SharedPreferenceClass.getValue("jazzcashcharges","");
        easypaisa_charges = SharedPreferenceClass.getValue("easypaisacharges","");

    }

    /**
     * Carries a pending request into the sheet. Every one of these values is forwarded unchanged
     * as an extra or to the host's OpenBanks, so their meaning is set by the screens that receive
     * them.
     */
    public BanksbttomSheet(Context context, String reqId, int id, String reqUserMobile, String reqAmount,String req_from_name,String userMobile,String cid) {
        this.id = id;
        this.reqId = reqId;
        this.context = context;
        this.reqAmount = reqAmount;
        this.reqUserMobile = reqUserMobile;
        this.req_from_name = req_from_name;
        this.userMobile = userMobile;
        this.cid = cid;

         // Same preference snapshot as the context-only constructor; the two key lists must stay
         // in step or the two ways of opening the sheet will differ.
         payfast_banks_active = SharedPreferenceClass.getValue("payfast_banks_active", "");
        payfast_banks_comming_soon = SharedPreferenceClass.getValue("payfast_banks_comming_soon","");
        debit_credit_active = SharedPreferenceClass.getValue("debit_credit_active", "");
        debit_credit_comming_soon = SharedPreferenceClass.getValue("debit_credit_comming_soon", "");
        easypaisa_comming_soon = SharedPreferenceClass.getValue("easypaisa_comming_soon", "");
        jazzcash_active = SharedPreferenceClass.getValue("jazzcash_active", "");
        easypaisa_active = SharedPreferenceClass.getValue("easypaisa_active", "");
        jazzcash_comming_soon = SharedPreferenceClass.getValue("jazzcash_comming_soon","");
        one_bill_active = SharedPreferenceClass.getValue("one_bill_active", "");
        one_bill_comming_soon = SharedPreferenceClass.getValue("one_bill_comming_soon","");

        payfast_banks_charges = SharedPreferenceClass.getValue("payfast_bankscharges","");
        debit_credit_charges = SharedPreferenceClass.getValue("debitcreditcharges","");
        jazzcash_charges = SharedPreferenceClass.getValue("jazzcashcharges","");
        easypaisa_charges = SharedPreferenceClass.getValue("easypaisacharges","");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // With the no-argument constructor, context is null; getActivity() fills it so the
        // intents, toasts and casts below have a host.
        if (context == null) context = getActivity();
        // getArguments() is null when no Bundle was set, so the call throws and strtext stays
        // null. A null or non-"airtime" value sends every click to the general branch.
        try {
            strtext = getArguments().getString("From");
        } catch (Exception e) {
            e.printStackTrace();
        }
        view = inflater.inflate(R.layout.fragment_banksbttom_sheet, container, false);
        rLjazz = view.findViewById(R.id.rLjazz);
        rleasypaisa = view.findViewById(R.id.linearEasypaisa);
        linearBanks = view.findViewById(R.id.linearBanks);
        linearpayfastlogo = view.findViewById(R.id.linearpayfastlogo);
        txtcomingonebill = view.findViewById(R.id.txtcomingonebill);
        txtcharges = view.findViewById(R.id.txtcharges);
        txtcomingSelectbank = view.findViewById(R.id.txtcomingSelectbank);
        logoPay = view.findViewById(R.id.logoPay);
        tctcharg = view.findViewById(R.id.tctcharg);
        logopayonebill = view.findViewById(R.id.logopayonebill);
        linearDC = view.findViewById(R.id.linearDC);
        txtcomingdebit = view.findViewById(R.id.txtcomingdebit);
        powBy = view.findViewById(R.id.powBy);
        txdc = view.findViewById(R.id.txdc);
        pow2 = view.findViewById(R.id.pow2);
        txtcomingone = view.findViewById(R.id.txtcomingone);
        txtchargesbill = view.findViewById(R.id.txtchargesbill);
        TextView txtc = view.findViewById(R.id.txtc);
        TextView txtservicw = view.findViewById(R.id.txtservicw);
        txtchargesbill.setPaintFlags(txtchargesbill.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        linearOneBill = view.findViewById(R.id.linearOneBill);
        // A fresh list for each view creation, replacing any list an earlier sheet filled.
        Banklist = new ArrayList<>();

        txtchargesbill.setText(R.string.view_charges);

        boolean flag = SharedPreferenceClass.getBooleanValue("checkjazzcash", false);
        SharedPreferenceClass.getBooleanValue("checkeasyPaisa", false);

        txtchargesbill.setPaintFlags(txtchargesbill.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Unlike the other charge labels, no "%" is appended here. A value of "2" reads as the
        // service_charges_3 string followed by " 2", while an empty value reads as that string
        // followed by " 0%".
        if(debit_credit_charges != null && !debit_credit_charges.isEmpty())
        {
            txtcharges.setText(getString(R.string.service_charges_3)+" "+debit_credit_charges);
        }
        else {
            txtcharges.setText(getString(R.string.service_charges_3)+" 0%");
        }

        TextView txtcoming = view.findViewById(R.id.txtcoming);
        TextView top = view.findViewById(R.id.top);


        SharedPreferenceClass.getValue("language", "");

        // contains("1") matches any value with a 1 in it: "1" and "10" both mark the row as coming
        // soon, while "" and "0" do not. A coming-soon row is disabled and not clickable, but it
        // is still shown unless its active flag hides it.
        if (jazzcash_comming_soon != null && jazzcash_comming_soon.contains("1")) {

            txtcomingone.setVisibility(View.VISIBLE);
            rLjazz.setEnabled(false);
            rLjazz.setClickable(false);
        }
        else
        {
            txtcomingone.setVisibility(View.GONE);
            rLjazz.setEnabled(true);
            rLjazz.setClickable(true);
        }
        if (easypaisa_comming_soon != null && easypaisa_comming_soon.contains("1")) {

            txtcoming.setVisibility(View.VISIBLE);
            rleasypaisa.setEnabled(false);
            rleasypaisa.setClickable(false);
        }
        else
        {
            txtcoming.setVisibility(View.GONE);
            rleasypaisa.setEnabled(true);
            rleasypaisa.setClickable(true);
        }
        // For the card, OneBill and bank rows, the coming-soon state also hides the provider logo
        // so that only the label shows.
        if (debit_credit_comming_soon != null && debit_credit_comming_soon.contains("1")) {

            txtcomingdebit.setVisibility(View.VISIBLE);
            logoPay.setVisibility(View.GONE);
            linearDC.setEnabled(false);
            linearDC.setClickable(false);
        }
        else
        {
            txtcomingdebit.setVisibility(View.GONE);
            logoPay.setVisibility(View.VISIBLE);
            linearDC.setEnabled(true);
            linearDC.setClickable(true);
        }

        if (one_bill_comming_soon != null && one_bill_comming_soon.contains("1")) {

            txtcomingonebill.setVisibility(View.VISIBLE);
            logopayonebill.setVisibility(View.GONE);
            linearOneBill.setEnabled(false);
            linearOneBill.setClickable(false);
        }
        else
        {
            txtcomingonebill.setVisibility(View.GONE);
            logopayonebill.setVisibility(View.VISIBLE);
            linearOneBill.setEnabled(true);
            linearOneBill.setClickable(true);
        }

        if (payfast_banks_comming_soon != null && payfast_banks_comming_soon.contains("1")) {

            txtcomingSelectbank.setVisibility(View.VISIBLE);
            linearpayfastlogo.setVisibility(View.GONE);
            linearBanks.setEnabled(false);
            linearBanks.setClickable(false);
        }
        else
        {
            txtcomingSelectbank.setVisibility(View.GONE);
            linearpayfastlogo.setVisibility(View.VISIBLE);
            linearBanks.setEnabled(true);
            linearBanks.setClickable(true);
        }
        // Visibility is decided apart from the coming-soon state: contains("0") hides the row. "0"
        // or "10" hides it, and "" or "1" keeps it shown.
        if (jazzcash_active != null && jazzcash_active.contains("0")) {
            rLjazz.setVisibility(View.GONE);
        }
        else
        {
            rLjazz.setVisibility(View.VISIBLE);
        }
        if (easypaisa_active != null && easypaisa_active.contains("0")) {
            rleasypaisa.setVisibility(View.GONE);
        }
        else
        {
            rleasypaisa.setVisibility(View.VISIBLE);
        }
        if (payfast_banks_active != null && payfast_banks_active.contains("0")) {
            linearBanks.setVisibility(View.GONE);
        }
        else
        {
            linearBanks.setVisibility(View.VISIBLE);
        }
        if (debit_credit_active != null && debit_credit_active.contains("0")) {
            linearDC.setVisibility(View.GONE);
        }
        else
        {
            linearDC.setVisibility(View.VISIBLE);
        }
        if (one_bill_active != null && one_bill_active.contains("0")) {
            linearOneBill.setVisibility(View.GONE);
        }
        else
        {
            linearOneBill.setVisibility(View.VISIBLE);
        }
        // A non-empty reqId means a pending request. With reqAmount "500", the header reads "Send
        // Money to 500"; otherwise the localized add-balance string is shown.
        if (reqId != null && !reqId.isEmpty()) {
            top.setText("Send Money to " + reqAmount);
        }
        else
        {
            top.setText(getString(R.string.add_balance_to_digicash_account));
        }

        // The charges text opens the charge-slab dialog defined on PaymentDashboardActivity,
        // passing this sheet's context.
        txtchargesbill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PaymentDashboardActivity.showDialogSlab(context);
            }
        });

        linearOneBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sheet closes before OneBillActivity starts, and no request extras are passed
                // on this path.
                dismiss();

                Intent intent = new Intent(context, OneBillActivity.class);
                startActivity(intent);

            }
        });

        // The card row opens DebitCard with the same extras as the wallet rows, including type
        // "j".
        linearDC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                // With From = "airtime", the host is finished before DebitCard starts, so the host
                // must be a BuyAirtimeActivity here or the cast throws. The two branches put the
                // same extras and differ only in that step.
                if (strtext != null && !strtext.isEmpty() && strtext.equals("airtime"))
                {

                    Intent intent = new Intent(context, DebitCard.class);
                    intent.putExtra("type", "j");
                    intent.putExtra("type2", strtext);
                    // Missing amount, id and mobile-number fields default to the string "0", while
                    // name, userMobile and cid default to the literal string "null", so receivers
                    // always get text and never a Java null.
                    if (reqUserMobile != null && !reqUserMobile.isEmpty()) {
                        intent.putExtra("reqMobileNum", reqUserMobile);
                    } else {
                        intent.putExtra("reqMobileNum", "0");
                    }

                    if (reqAmount != null && !reqAmount.isEmpty()) {
                        intent.putExtra("reqAmount", reqAmount);
                    } else {
                        intent.putExtra("reqAmount", "0");
                    }

                    if (reqId != null && !reqId.isEmpty()) {
                        intent.putExtra("reqId", reqId);
                    } else {
                        intent.putExtra("reqId", "0");
                    }

                    if (req_from_name != null && !req_from_name.isEmpty()) {
                        intent.putExtra("req_from_name", req_from_name);
                    } else {
                        intent.putExtra("req_from_name", "null");
                    }

                    if (userMobile != null && !userMobile.isEmpty()) {
                        intent.putExtra("userMobile", userMobile);
                    } else {
                        intent.putExtra("userMobile", "null");
                    }

                    if (cid != null && !cid.isEmpty()) {
                        intent.putExtra("cid", cid);
                    } else {
                        intent.putExtra("cid", "null");
                    }
                    // id is sent as a string, so 0 becomes "0".
                    intent.putExtra("Id", String.valueOf(id));

                    ((BuyAirtimeActivity) context).finish();

                    startActivity(intent);
                    dismiss();
                }
                else
                {
                    // Same extras as above, but the host is not finished and stays in the back
                    // stack under DebitCard.
                    Intent intent = new Intent(context, DebitCard.class);
                    intent.putExtra("type", "j");
                    intent.putExtra("type2", strtext);

                    if (reqUserMobile != null && !reqUserMobile.isEmpty()) {
                        intent.putExtra("reqMobileNum", reqUserMobile);
                    } else {
                        intent.putExtra("reqMobileNum", "0");
                    }

                    if (reqAmount != null && !reqAmount.isEmpty()) {
                        intent.putExtra("reqAmount", reqAmount);
                    } else {
                        intent.putExtra("reqAmount", "0");
                    }

                    if (reqId != null && !reqId.isEmpty()) {
                        intent.putExtra("reqId", reqId);
                    } else {
                        intent.putExtra("reqId", "0");
                    }

                    if (cid != null && !cid.isEmpty()) {
                        intent.putExtra("cid", cid);
                    } else {
                        intent.putExtra("cid", "null");
                    }

                    if (req_from_name != null && !req_from_name.isEmpty()) {
                        intent.putExtra("req_from_name", req_from_name);
                    } else {
                        intent.putExtra("req_from_name", "null");
                    }

                    if (userMobile != null && !userMobile.isEmpty()) {
                        intent.putExtra("userMobile", userMobile);
                    } else {
                        intent.putExtra("userMobile", "null");
                    }
                    intent.putExtra("Id", String.valueOf(id));
                    startActivity(intent);
                    dismiss();
                }
            }
        });


        linearBanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing first means the host's OpenBanks runs with the sheet already dismissed;
                // strtext is passed through as it is, null included.
                dismiss();

                // PaymentDashboardActivity, BuyAirtimeActivity and AdsHome hosts are handled. With
                // any other host, the tap just closes the sheet. Only the BuyAirtimeActivity call
                // passes the request fields on.
                if (context instanceof PaymentDashboardActivity) ((PaymentDashboardActivity) context).OpenBanks(strtext);
                else if (context instanceof BuyAirtimeActivity)
                    ((BuyAirtimeActivity) context).OpenBanks(strtext, reqUserMobile, reqAmount, reqId, id,req_from_name,userMobile,cid);
                else if (context instanceof AdsHome) ((AdsHome) context).OpenBanks(strtext);
            }
        });

        // Runs after the coming-soon block and overrides its setEnabled on rLjazz: the row is
        // enabled only when the "checkjazzcash" preference is true. Clickability is still set by
        // the coming-soon flag, so with comming_soon "" and checkjazzcash false the row is
        // clickable but disabled, and a disabled view does not call its click listener.
        if (flag == false) {
            rLjazz.setEnabled(false);
        } else {
            rLjazz.setEnabled(true);
        }

        // Percentage labels: a charge of "2" reads as the service_charges string followed by "
        // 2%", and an empty or null value gives " 0%".
        if(jazzcash_charges != null && !jazzcash_charges.isEmpty())
        {
            tctcharg.setText(getString(R.string.service_charges)+" "+jazzcash_charges+"%");
        }
        else
        {
            tctcharg.setText(getString(R.string.service_charges)+" 0%");
        }

        if(easypaisa_charges != null && !easypaisa_charges.isEmpty())
        {
            txtc.setText(getString(R.string.service_charges)+" "+easypaisa_charges+"%");
        }
        else
        {
            txtc.setText(getString(R.string.service_charges)+" 0%");
        }

        if(payfast_banks_charges != null && !payfast_banks_charges.isEmpty())
        {
            txtservicw.setText(getString(R.string.service_charges)+" "+payfast_banks_charges+"%");
        }
        else
        {
            txtservicw.setText(getString(R.string.service_charges)+" 0%");
        }

        // Opens AddAccountNumberActivity with type "j", the same type value the card row sends to
        // DebitCard.
        rLjazz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the "airtime" branch logs the Firebase event through the ParentClass host,
                // keyed by MyApplication.phone_without_plus. It also finishes the host as a
                // BuyAirtimeActivity before starting the next screen.
                if (strtext != null && !strtext.isEmpty() && strtext.equals("airtime"))
                {

                    ((ParentClass) context).logFirebaseEvent("dg_cash_jazzcash_screen", MyApplication.phone_without_plus);

                    Intent intent = new Intent(context, AddAccountNumberActivity.class);
                    intent.putExtra("type", "j");
                    intent.putExtra("type2", strtext);
                    if (reqUserMobile != null && !reqUserMobile.isEmpty()) {
                        intent.putExtra("reqMobileNum", reqUserMobile);
                    } else {
                        intent.putExtra("reqMobileNum", "0");
                    }

                    if (reqAmount != null && !reqAmount.isEmpty()) {
                        intent.putExtra("reqAmount", reqAmount);
                    } else {
                        intent.putExtra("reqAmount", "0");
                    }

                    if (reqId != null && !reqId.isEmpty()) {
                        intent.putExtra("reqId", reqId);
                    } else {
                        intent.putExtra("reqId", "0");
                    }

                    if (req_from_name != null && !req_from_name.isEmpty()) {
                        intent.putExtra("req_from_name", req_from_name);
                    } else {
                        intent.putExtra("req_from_name", "null");
                    }

                    if (userMobile != null && !userMobile.isEmpty()) {
                        intent.putExtra("userMobile", userMobile);
                    } else {
                        intent.putExtra("userMobile", "null");
                    }

                    if (cid != null && !cid.isEmpty()) {
                        intent.putExtra("cid", cid);
                    } else {
                        intent.putExtra("cid", "null");
                    }
                    intent.putExtra("Id", String.valueOf(id));

                    ((BuyAirtimeActivity) context).finish();

                    startActivity(intent);
                    dismiss();
                }
                else
                {
                    // General branch: same extras, no event is logged, and the host is left
                    // running.
                    Intent intent = new Intent(context, AddAccountNumberActivity.class);
                    intent.putExtra("type", "j");
                    intent.putExtra("type2", strtext);


                    if (reqUserMobile != null && !reqUserMobile.isEmpty()) {
                        intent.putExtra("reqMobileNum", reqUserMobile);
                    } else {
                        intent.putExtra("reqMobileNum", "0");
                    }

                    if (reqAmount != null && !reqAmount.isEmpty()) {
                        intent.putExtra("reqAmount", reqAmount);
                    } else {
                        intent.putExtra("reqAmount", "0");
                    }

                    if (reqId != null && !reqId.isEmpty()) {
                        intent.putExtra("reqId", reqId);
                    } else {
                        intent.putExtra("reqId", "0");
                    }

                    if (cid != null && !cid.isEmpty()) {
                        intent.putExtra("cid", cid);
                    } else {
                        intent.putExtra("cid", "null");
                    }

                    if (req_from_name != null && !req_from_name.isEmpty()) {
                        intent.putExtra("req_from_name", req_from_name);
                    } else {
                        intent.putExtra("req_from_name", "null");
                    }

                    if (userMobile != null && !userMobile.isEmpty()) {
                        intent.putExtra("userMobile", userMobile);
                    } else {
                        intent.putExtra("userMobile", "null");
                    }
                    intent.putExtra("Id", String.valueOf(id));
                    startActivity(intent);
                    dismiss();
                }

            }
        });


        // Same pattern as rLjazz with type "e", except that no event is logged and the airtime
        // branch ends with return instead of an else.
        rleasypaisa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (strtext != null && !strtext.isEmpty() && strtext.equals("airtime"))
                {
                    Intent intent = new Intent(context, AddAccountNumberActivity.class);
                    intent.putExtra("type", "e");
                    intent.putExtra("type2", strtext);

                    if (reqUserMobile != null && !reqUserMobile.isEmpty()) {
                        intent.putExtra("reqMobileNum", reqUserMobile);
                    } else {
                        intent.putExtra("reqMobileNum", "0");
                    }

                    if (reqAmount != null && !reqAmount.isEmpty()) {
                        intent.putExtra("reqAmount", reqAmount);
                    } else {
                        intent.putExtra("reqAmount", "0");
                    }

                    if (reqId != null && !reqId.isEmpty()) {
                        intent.putExtra("reqId", reqId);
                    } else {
                        intent.putExtra("reqId", "0");
                    }

                    if (req_from_name != null && !req_from_name.isEmpty()) {
                        intent.putExtra("req_from_name", req_from_name);
                    } else {
                        intent.putExtra("req_from_name", "null");
                    }

                    if (cid != null && !cid.isEmpty()) {
                        intent.putExtra("cid", cid);
                    } else {
                        intent.putExtra("cid", "null");
                    }
                    if (userMobile != null && !userMobile.isEmpty()) {
                        intent.putExtra("userMobile", userMobile);
                    } else {
                        intent.putExtra("userMobile", "null");
                    }
                    intent.putExtra("Id", String.valueOf(id));

                    ((BuyAirtimeActivity) context).finish();

                    startActivity(intent);
                    dismiss();
                    // Stops here so the general intent below is not started as well.
                    return;

                }
                // Reached for any From other than "airtime", null included.
                Intent intent = new Intent(context, AddAccountNumberActivity.class);
                intent.putExtra("type", "e");
                intent.putExtra("type2", strtext);

                if (reqUserMobile != null && !reqUserMobile.isEmpty()) {
                    intent.putExtra("reqMobileNum", reqUserMobile);
                } else {
                    intent.putExtra("reqMobileNum", "0");
                }

                if (reqAmount != null && !reqAmount.isEmpty()) {
                    intent.putExtra("reqAmount", reqAmount);
                } else {
                    intent.putExtra("reqAmount", "0");
                }

                if (cid != null && !cid.isEmpty()) {
                    intent.putExtra("cid", cid);
                } else {
                    intent.putExtra("cid", "null");
                }

                if (reqId != null && !reqId.isEmpty()) {
                    intent.putExtra("reqId", reqId);
                } else {
                    intent.putExtra("reqId", "0");
                }

                if (req_from_name != null && !req_from_name.isEmpty()) {
                    intent.putExtra("req_from_name", req_from_name);
                } else {
                    intent.putExtra("req_from_name", "null");
                }

                if (userMobile != null && !userMobile.isEmpty()) {
                    intent.putExtra("userMobile", userMobile);
                } else {
                    intent.putExtra("userMobile", "null");
                }
                intent.putExtra("Id", String.valueOf(id));
                startActivity(intent);
                dismiss();

            }
        });

        // The host must be a ParentClass for this cast. When offline, Banks is not called and
        // Banklist stays the empty list made above.
        if (((ParentClass)context).isOnline() == true)
        {
            Banks();
        }
        else
        {
            Toast.makeText(context, "Please Connect Internet!", Toast.LENGTH_SHORT).show();
        }

        return view;
    }


    /**
     * Fetches the bank list asynchronously. The method returns at once, and Banklist is filled
     * later in the response callback, which Volley delivers on the main thread.
     */
    public void Banks() {

        // Clearing before the request keeps a repeat call from adding a second copy of the banks.
        Banklist.clear();

        // All parameters travel in the query string, and the POST carries no body. phone and ip
        // come from MyApplication static fields, while bank_source and walletId are fixed.
        String test =  Urls.urls  + "api/bank/list" + "?phone=" + MyApplication.phone_without_plus + "&source=" + "Android"+ "&ip=" + MyApplication.ipAddress + "&bank_source=payFast&walletId=1";

        StringRequest stringRequest = new StringRequest(Request.Method.POST,test
                , new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                JSONObject jsonObject = new JSONObject(response);

                    // getInt throws if "code" is missing or not a number; the catch below then
                    // leaves Banklist empty.
                    int code = jsonObject.getInt("code");
                    jsonObject.getString("message");

                    // Only code 200 fills the list; any other code leaves it empty and shows the
                    // user no message.
                    if (code == 200) {

                        JSONObject jObj = jsonObject.getJSONObject("data");

                        // The banks sit at data.data: an object named "data" that holds an array
                        // also named "data".
                        JSONArray jsonDataRecordings = jObj.getJSONArray("data");



                        // Each entry needs bank_name, icon, code and allowed_digits. If one is
                        // missing, getString throws and the loop stops, but banks added before
                        // that entry stay in the list.
                        for (int i = 0; i < jsonDataRecordings.length(); i++) {
                            JSONObject jsonDataObject = jsonDataRecordings.getJSONObject(i);

                            String bank_name = jsonDataObject.getString("bank_name");
                            String icon = jsonDataObject.getString("icon");
                            String bankCode = jsonDataObject.getString("code");
                            String allowed_digits = jsonDataObject.getString("allowed_digits");

                            bankModel bk = new bankModel();
                            bk.setLogo(icon);
                            bk.setCode(bankCode);
                            bk.setName(bank_name);
                            bk.setDigits(allowed_digits);
                            // Entries keep the server's order, and duplicates are not filtered.
                            Banklist.add(bk);
                        }
                    }
                }
                catch (Exception e)
                {
                    // Parse errors are only printed; the user sees no message and the list keeps
                    // whatever was already added.
                    e.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                try {
                    // Shows the raw VolleyError text, such as a timeout or no-connection error; a
                    // failure inside Toast is printed and ignored.
                    Toast.makeText(context, volleyError.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The app's one shared request queue, made with the application context, so it does not
        // refer to the activity.
        RequestQueue rq = MyApplication.getRequestQueue(context);
        // A timeout of 150000 ms (150 seconds) with 0 retries and backoff 1.0, so one slow attempt
        // can wait that long before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 1.0f));

        // Caching is off, so each call goes to the server for a fresh list.
        stringRequest.setShouldCache(false);
        // Adding the request to the queue starts it; the listeners above run when it ends.
        rq.add(stringRequest);
    }
}
