/*
 * Bottom sheet that offers ways to add money to a wallet and sends the user to the screen for the
 * option they pick. The options are saved bank accounts, JazzCash, Easypaisa, debit or credit
 * card, bank deposit and a bill-payment row. A parameterised constructor copies feature flags,
 * charge values and fee thresholds from SharedPreferenceClass. onCreateView uses them to show,
 * hide, enable and label each option row, wires the click handlers, then calls Banks() and
 * limitText(). Banks() posts to the history endpoint with the stored bearer token and lists
 * previously used accounts when the reply code is 200. Each click starts another activity with
 * type codes and any subscription details, and the sheet is dismissed.
 */
package com.eldetec.digidukaan.WalletNew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.DebitCredit.DebitCard;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds everything as instance fields, so the constructors must run before onCreateView reads the
 * flags, and onCreateView must run before Banks() uses list, recyclerView and the progress views.
 */
public class BanksBottomNew extends BottomSheetDialogFragment {
    View view;
    RecyclerView recyclerView;
    /**
     * Accounts parsed from the history reply; created in onCreateView and cleared at the start of
     * each Banks() call, so repeated calls replace the entries rather than append.
     */
    ArrayList<bankModel> list;
    MoneyInHistoryBanksAdapter walletDetailAdapter;
    LinearLayout rLjazz, rleasypaisa, linearOneBill, linearDC, linearBankDeposit, linearpayfastlogo, linearProgress, banks, linearBanks;
    /**
     * Language preference read in onCreateView; nothing else in this class reads it after that.
     */
    String lan = "";
    TextView txtcomingone, txtcomingonebill, txtchargesbill, topChoose, top,
            txtcomingSelectbank, txtchargesbil, txtcomingdebit, txdc, txtcharges, pow2, tctcharg,
            tvDeposit, tv1Bill, tvCard, tvEP, tvJC;
    private TextView tvFreeCard, tvFreeJC, tvFreeBD, txtCSBD, txtcomingCard;
    private TextView tvFreeEP;
    TextView powBy, tvFreeOneBill;
    LinearLayout logopayonebill;

    /**
     * Tested by the card click handler: only the exact value "airtime" takes the branch that
     * closes the host activity before starting the card screen. It starts as an empty string,
     * which takes the other branch.
     */
    String strtext = "";

    /**
     * Optional request details forwarded to the card screen. When null or empty they are sent as
     * "0" (mobile, amount) or as the literal text "null" (names, cid).
     */
    String reqAmount, reqUserMobile, req_from_name, userMobile, cid;
    /**
     * Host passed in at construction. Click handlers use it as the Intent source and test its
     * runtime class to pick which activity's bankDeposit() to call.
     */
    Context context;
    /**
     * When equal to "sms", onCreateView hides the bank deposit, bill and card rows and shows the
     * heading text. It is also forwarded to the saved-banks screen.
     */
    String type;
    /**
     * Subscription label passed with the price and subscriptionId to every account screen this
     * sheet opens, and shown as the heading in "sms" mode.
     */
    String text;
    double price;
    /**
     * Feature flags copied from preferences at construction. A *_comming_soon flag counts as set
     * when its text contains "1", and a *_active flag hides its row when its text contains "0". A
     * missing key reads as "", which leaves the row shown and enabled.
     */
    String payfast_banks_active = "";
    String payfast_banks_comming_soon = "";
    String debit_credit_active = "";
    String debit_credit_comming_soon = "";
    String easypaisa_comming_soon = "";
    String jazzcash_active = "";
    String easypaisa_active = "";
    String jazzcash_comming_soon = "";
    String one_bill_active = "";
    String one_bill_comming_soon = "";

    /**
     * Charge strings copied from preferences; the row labels below take their text from the *_Msg
     * preferences and the numeric *_in values instead.
     */
    String payfast_banks_charges = "";
    String debit_credit_charges = "";
    String jazzcash_charges = "";
    String easypaisa_charges = "";
 /**
  * Percentage charged for bank deposit; above zero it is shown as "Charges N%" in place of the
  * free label.
  */
 private double bank_depositcharges;
 String bank_deposit_active = "",bank_deposit_comming_soon = "";
 /**
  * Per-method fee values. Above zero, the method's message goes in the charge text view; otherwise
  * the same message goes in the free label.
  */
 private double jazzCash_in,easyPaisa_in,BankAPI_in,CardAPI_in;
 /**
  * Sent as an extra to the JazzCash, Easypaisa and saved-banks screens and to the bank list
  * adapter. It stays 0 when the two-argument constructor is used.
  */
 int subscriptionId;
    /**
     * Used when the framework recreates the fragment. It leaves context, type and every
     * preference-derived field at their initial values, because only the two parameterised
     * constructors fill them.
     */
    public BanksBottomNew() {
    }
    /**
     * Builds the sheet for plain money-in without subscription details; text stays null and price
     * and subscriptionId stay 0.
     */
    public BanksBottomNew(Context context, String type) {
        this.context=context;
        this.type=type;
        payfast_banks_active=SharedPreferenceClass.getValue("payfast_banks_active","");
        payfast_banks_comming_soon=SharedPreferenceClass.getValue("payfast_banks_comming_soon","");
        debit_credit_active=SharedPreferenceClass.getValue("debit_credit_active","");
        debit_credit_comming_soon=SharedPreferenceClass.getValue("debit_credit_comming_soon","");
        easypaisa_comming_soon=SharedPreferenceClass.getValue("easypaisa_comming_soon","");
        jazzcash_active=SharedPreferenceClass.getValue("jazzcash_active","");
        easypaisa_active=SharedPreferenceClass.getValue("easypaisa_active","");
        jazzcash_comming_soon=SharedPreferenceClass.getValue("jazzcash_comming_soon","");
        one_bill_active=SharedPreferenceClass.getValue("one_bill_active","");
        one_bill_comming_soon=SharedPreferenceClass.getValue("one_bill_comming_soon","");
        payfast_banks_charges=SharedPreferenceClass.getValue("payfast_bankscharges","");
        debit_credit_charges=SharedPreferenceClass.getValue("debitcreditcharges","");
        jazzcash_charges=SharedPreferenceClass.getValue("jazzcashcharges","");
        easypaisa_charges=SharedPreferenceClass.getValue("easypaisacharges","");
        bank_deposit_active=SharedPreferenceClass.getValue("bank_deposit_active","");
        // Numeric preferences default to "0" when absent. A stored value that is not a number
        // makes Double.parseDouble throw NumberFormatException out of the constructor.
        bank_depositcharges=Double.parseDouble(SharedPreferenceClass.getValue("bank_depositcharges","0"));
        bank_deposit_comming_soon=SharedPreferenceClass.getValue("bank_deposit_comming_soon","");

        jazzCash_in= Double.parseDouble(SharedPreferenceClass.getValue("jazzCash_in","0"));
        easyPaisa_in= Double.parseDouble(SharedPreferenceClass.getValue("easyPaisa_in","0"));
        BankAPI_in= Double.parseDouble(SharedPreferenceClass.getValue("BankAPI_in","0"));
        CardAPI_in= Double.parseDouble(SharedPreferenceClass.getValue("CardAPI_in","0"));
    }

    /**
     * Same preference snapshot as the two-argument form, plus the subscription id, label and price
     * that the click handlers and the bank adapter forward.
     */
    public BanksBottomNew(Context context, String type, String text, int subscriptionId, double price) {
        this.context=context;
        this.type=type;
        this.text=text;
        this.price=price;
        this.subscriptionId=subscriptionId;
        payfast_banks_active=SharedPreferenceClass.getValue("payfast_banks_active","");
        payfast_banks_comming_soon=SharedPreferenceClass.getValue("payfast_banks_comming_soon","");
        debit_credit_active=SharedPreferenceClass.getValue("debit_credit_active","");
        debit_credit_comming_soon=SharedPreferenceClass.getValue("debit_credit_comming_soon","");
        easypaisa_comming_soon=SharedPreferenceClass.getValue("easypaisa_comming_soon","");
        jazzcash_active=SharedPreferenceClass.getValue("jazzcash_active","");
        easypaisa_active=SharedPreferenceClass.getValue("easypaisa_active","");
        jazzcash_comming_soon=SharedPreferenceClass.getValue("jazzcash_comming_soon","");
        one_bill_active=SharedPreferenceClass.getValue("one_bill_active","");
        one_bill_comming_soon=SharedPreferenceClass.getValue("one_bill_comming_soon","");
        payfast_banks_charges=SharedPreferenceClass.getValue("payfast_bankscharges","");
        debit_credit_charges=SharedPreferenceClass.getValue("debitcreditcharges","");
        jazzcash_charges=SharedPreferenceClass.getValue("jazzcashcharges","");
        easypaisa_charges=SharedPreferenceClass.getValue("easypaisacharges","");
        bank_deposit_active=SharedPreferenceClass.getValue("bank_deposit_active","");
        bank_depositcharges=Double.parseDouble(SharedPreferenceClass.getValue("bank_depositcharges","0"));
        bank_deposit_comming_soon=SharedPreferenceClass.getValue("bank_deposit_comming_soon","");

        jazzCash_in= Double.parseDouble(SharedPreferenceClass.getValue("jazzCash_in","0"));
        easyPaisa_in=  Double.parseDouble(SharedPreferenceClass.getValue("easyPaisa_in","0"));
        BankAPI_in=  Double.parseDouble(SharedPreferenceClass.getValue("BankAPI_in","0"));
        CardAPI_in=  Double.parseDouble(SharedPreferenceClass.getValue("CardAPI_in","0"));
    }

    /**
     * Inflates the layout, binds the views, applies the flag snapshot to each option row, attaches
     * the click handlers, then starts the account fetch and fills in the limit texts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_banks_bottom_new, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        rLjazz = view.findViewById(R.id.rLjazz);
        rleasypaisa = view.findViewById(R.id.linearEasypaisa);
        tvFreeOneBill = view.findViewById(R.id.tvFreeOneBill);
        txtcomingone = view.findViewById(R.id.txtcomingone);
        linearProgress = view.findViewById(R.id.linearProgress);
        banks = view.findViewById(R.id.banks);
        // Hidden from the start; Banks() hides it again on success, and nothing here makes it
        // visible.
        linearProgress.setVisibility(View.GONE);

        linearDC = view.findViewById(R.id.linearDC);
        linearBankDeposit=view.findViewById(R.id.linearBankDeposit);
        tvFreeBD=view.findViewById(R.id.tvFreeBD);
        tvFreeJC=view.findViewById(R.id.tvFreeJC);
        tvFreeEP=view.findViewById(R.id.tvFreeEP);

        linearOneBill = view.findViewById(R.id.linearOneBill);
        txtcomingonebill = view.findViewById(R.id.txtcomingOneBill);
        txtCSBD=view.findViewById(R.id.txtCSBD);
        txtcomingCard=view.findViewById(R.id.txtcomingCard);
        tvFreeCard=view.findViewById(R.id.tvFreeCard);

        tvDeposit=view.findViewById(R.id.tvDeposit);
        tv1Bill=view.findViewById(R.id.tv1Bill);
        tvJC = view.findViewById(R.id.tvJC);
        tvEP = view.findViewById(R.id.tvEP);
        tvCard = view.findViewById(R.id.tvCard);
        top = view.findViewById(R.id.top);
        topChoose = view.findViewById(R.id.topChoose);
        linearBanks = view.findViewById(R.id.linearBanks);


        // The test is a substring check: "0", or any value with a 0 in it, hides the row, while
        // null or "" shows it.
        if (one_bill_active!=null && one_bill_active.contains("0")) {
            linearOneBill.setVisibility(View.GONE);
        }
        else {
            linearOneBill.setVisibility(View.VISIBLE);
        }


        linearOneBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                Intent intent=new Intent(context,OneBillHomeActivity.class);
                startActivity(intent);
            }
        });


        lan = SharedPreferenceClass.getValue("language", "");
        TextView txtSearchApp = view.findViewById(R.id.txtcoming);

        // The recycler must have a layout manager before Banks() sets the adapter in its callback.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        list = new ArrayList<>();

        // Three-way choice in priority order: coming soon disables the row, a positive charge
        // shows the percentage, and anything else shows the free label. For example,
        // bank_depositcharges 1.5 gives "Charges 1.5%", and 2.0 gives "Charges 2%" because
        // NumberFormat drops the zero fraction.
        if (bank_deposit_comming_soon!=null && bank_deposit_comming_soon.contains("1")){
            txtCSBD.setText("Coming Soon");
            tvFreeBD.setVisibility(View.GONE);
            txtCSBD.setVisibility(View.VISIBLE);
            linearBankDeposit.setEnabled(false);
            linearBankDeposit.setClickable(false);
        } else if (bank_depositcharges>0) {
            txtCSBD.setText("Charges "+NumberFormat.getNumberInstance(Locale.US).format(bank_depositcharges)+"%");
            tvFreeBD.setVisibility(View.GONE);
            txtCSBD.setVisibility(View.VISIBLE);
            linearBankDeposit.setEnabled(true);
            linearBankDeposit.setClickable(true);
        }
        else {
            tvFreeBD.setVisibility(View.VISIBLE);
            txtCSBD.setVisibility(View.GONE);
            linearBankDeposit.setEnabled(true);
            linearBankDeposit.setClickable(true);
        }

        // Same priority as bank deposit: coming soon first, then the fee test. The fee and free
        // branches show the same jazzCash_Msg text and differ only in which view carries it.
        if (jazzcash_comming_soon != null && jazzcash_comming_soon.contains("1")) {
            txtcomingone.setText("Coming Soon");
            tvFreeJC.setVisibility(View.GONE);
            txtcomingone.setVisibility(View.VISIBLE);
            rLjazz.setEnabled(false);
            rLjazz.setClickable(false);
        }
        else if (jazzCash_in>0) {
            txtcomingone.setText(SharedPreferenceClass.getValue("jazzCash_Msg",""));
            tvFreeJC.setVisibility(View.GONE);
            txtcomingone.setVisibility(View.VISIBLE);
            rLjazz.setEnabled(true);
            rLjazz.setClickable(true);
        }
        else {
            tvFreeJC.setText(SharedPreferenceClass.getValue("jazzCash_Msg",""));
            tvFreeJC.setVisibility(View.VISIBLE);
            txtcomingone.setVisibility(View.GONE);
            rLjazz.setEnabled(true);
            rLjazz.setClickable(true);
        }

        // Read here but applied only in the try block further down, after the other rows are set.
        String oneBillMsg=SharedPreferenceClass.getValue("oneBill_Msg","");
        String oneBillCharges=SharedPreferenceClass.getValue("oneBill_charges","");



        // Easypaisa uses the view with id txtcoming as its charge label and follows the same
        // coming-soon, fee, free order as JazzCash.
        if (easypaisa_comming_soon != null && easypaisa_comming_soon.contains("1")) {
            txtSearchApp.setText("Coming Soon");
            tvFreeEP.setVisibility(View.GONE);
            txtSearchApp.setVisibility(View.VISIBLE);
            rleasypaisa.setEnabled(false);
            rleasypaisa.setClickable(false);
        }
        else if (easyPaisa_in>0) {
            txtSearchApp.setText(SharedPreferenceClass.getValue("easyPaisa_Msg",""));
            tvFreeEP.setVisibility(View.GONE);
            txtSearchApp.setVisibility(View.VISIBLE);
            rleasypaisa.setEnabled(true);
            rleasypaisa.setClickable(true);
        }
        else {
            tvFreeEP.setText(SharedPreferenceClass.getValue("easyPaisa_Msg",""));
            tvFreeEP.setVisibility(View.VISIBLE);
            txtSearchApp.setVisibility(View.GONE);
            rleasypaisa.setEnabled(true);
            rleasypaisa.setClickable(true);
        }


        // Card row follows the same order, keyed on CardAPI_in and CardAPI_Msg.
        if (debit_credit_comming_soon != null && debit_credit_comming_soon.contains("1")) {
            txtcomingCard.setText("Coming Soon");
            tvFreeCard.setVisibility(View.GONE);
            txtcomingCard.setVisibility(View.VISIBLE);
            linearDC.setEnabled(false);
            linearDC.setClickable(false);
        }
        else if (CardAPI_in>0) {
            txtcomingCard.setText(SharedPreferenceClass.getValue("CardAPI_Msg",""));
            tvFreeCard.setVisibility(View.GONE);
            txtcomingCard.setVisibility(View.VISIBLE);
            linearDC.setEnabled(true);
            linearDC.setClickable(true);
        }
        else {
            tvFreeCard.setText(SharedPreferenceClass.getValue("CardAPI_Msg",""));
            tvFreeCard.setVisibility(View.VISIBLE);
            txtcomingCard.setVisibility(View.GONE);
            linearDC.setEnabled(true);
            linearDC.setClickable(true);
        }

        // Visibility is set after the enable and label steps, so a row hidden here still carries
        // its labels; visibility and enablement are decided on their own.
        if (jazzcash_active!=null && jazzcash_active.contains("0")) {
            rLjazz.setVisibility(View.GONE);
        }
        else {
            rLjazz.setVisibility(View.VISIBLE);
        }

        if (easypaisa_active!=null && easypaisa_active.contains("0")) {
            rleasypaisa.setVisibility(View.GONE);
        }
        else {
            rleasypaisa.setVisibility(View.VISIBLE);
        }

        if (debit_credit_active!=null && debit_credit_active.contains("0")) {
            linearDC.setVisibility(View.GONE);
        }
        else {
            linearDC.setVisibility(View.VISIBLE);
        }

        if (bank_deposit_active!=null && bank_deposit_active.contains("0")) {
            linearBankDeposit.setVisibility(View.GONE);
        }
        else {
            linearBankDeposit.setVisibility(View.VISIBLE);
        }

        // Bank deposit is handled by the host activity rather than a new screen. Only the two
        // known host types are dispatched, and for any other context the sheet just closes.
        linearBankDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The instanceof test is on the constructor context, but the call is made on
                // requireActivity(), so both must be the same activity for the cast to succeed.
                if (context instanceof PaymentDashboardActivity) {
                    ((PaymentDashboardActivity) requireActivity()).bankDeposit();
                } else if (context instanceof WalletDetailActivity) {
                    ((WalletDetailActivity) requireActivity()).bankDeposit();
                }
                dismiss();
            }
        });

        // oneBill_charges defaults to "". Parsing "" throws, the catch logs it, and both One Bill
        // labels keep their layout state. A value such as "2" shows the message as a charge, and
        // "0" shows it as free.
        try{
            if(Double.parseDouble(oneBillCharges)>0){
                txtcomingonebill.setText(oneBillMsg);
                txtcomingonebill.setVisibility(View.VISIBLE);
                tvFreeOneBill.setVisibility(View.GONE);
            }
            else {
                txtcomingonebill.setVisibility(View.GONE);
                tvFreeOneBill.setVisibility(View.VISIBLE);
                tvFreeOneBill.setText(oneBillMsg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Dismisses first, then builds a DebitCard intent with type "j" and type2 set to strtext.
        // Each missing detail is replaced with a placeholder so the receiving screen always finds
        // every extra.
        linearDC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                // Airtime branch: the host is cast to BuyAirtimeActivity and finished before the
                // card screen starts, so the context must be that activity when strtext is
                // "airtime".
                if (strtext != null && !strtext.isEmpty()&& strtext.equals("airtime")) {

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
                    ((BuyAirtimeActivity) context).finish();
                    startActivity(intent);
                    dismiss();
                } else {
                    // Non-airtime branch sends the same extras as above, only in a different
                    // order, and leaves the host activity running.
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


                    startActivity(intent);
                    dismiss();
                }
            }
        });

        // JazzCash and Easypaisa open the same account-entry screen and differ only in the type
        // code, "j" or "e", with an empty type2 and the subscription details.
        rLjazz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, AddAccountNumberActivity.class);
                intent.putExtra("type","j"); //for jazzcash
                intent.putExtra("type2","");
                intent.putExtra("subscriptionId",subscriptionId);
                intent.putExtra("subText",text);
                intent.putExtra("subPrice",price);
                startActivity(intent);
                dismiss();
            }
        });

        rleasypaisa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,AddAccountNumberActivity.class);
                intent.putExtra("type","e"); //set type e for easypaisa
                intent.putExtra("type2","");
                intent.putExtra("subscriptionId",subscriptionId);
                intent.putExtra("subText",text);
                intent.putExtra("subPrice",price);
                startActivity(intent);
                dismiss();
            }
        });


        // Runs after all listeners are attached; the network reply arrives later on the main
        // thread and fills the list asynchronously.
        Banks();

        // Opens the full saved-banks screen and passes type through, so "sms" mode carries over.
        linearBanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(requireActivity(),MoneyInBanksActivity.class);
                intent.putExtra("subscriptionId",subscriptionId);
                intent.putExtra("subText",text);
                intent.putExtra("subPrice",price);
                intent.putExtra("type",type);
                startActivity(intent);
                dismiss();
            }
        });

        // Runs after the active-flag checks so it overrides them: in "sms" mode these three rows
        // stay hidden whatever their flags say.
        if (type!=null  && type.equals("sms")) {
            top.setText(text);
            topChoose.setVisibility(View.VISIBLE);
            linearBankDeposit.setVisibility(View.GONE);
            linearOneBill.setVisibility(View.GONE);
            linearDC.setVisibility(View.GONE);
        }

        // Called last, so limit texts fill in even when the fetch has not answered yet.
        limitText();

        return view;
    }

    /**
     * Fetches the user's previously used payment accounts and shows them in the recycler. It needs
     * onCreateView to have run first, because it clears list and its callback touches recyclerView
     * and the layout containers.
     */
    public void Banks(){
        list.clear();

        // Credentials and device id come from preferences. A missing token still produces the
        // header value "Bearer " with nothing after it.
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String atUserId = SharedPreferenceClass.getValue("atUserId", "");
        String atToken = SharedPreferenceClass.getValue("atToken", "");
        String accessToken = "Bearer " + atToken;


        // All parameters go in the query string of a POST with no body; the wallet id and source
        // are fixed values.
        String currentUrl = Urls.urls + "api/historyApi?userId=" + atUserId + "&userMobile=" + MyApplication.phone_without_plus
                + "&source=digikhata&walletId=1&device_id=" + androidId;

        Log.d("historyApi",currentUrl);

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, currentUrl,
                response -> {
                    try {
                        Log.d("historyApi",response);

                        JSONObject jsonObj = new JSONObject(response);
                        int status = jsonObj.getInt("code");
                        String msg = jsonObj.getString("message");

                        // Only code 200 changes the UI. Any other code, or a JSON error caught
                        // below, leaves the recycler empty with no message.
                        if (status == 200) {
                            banks.setVisibility(View.VISIBLE);
                            linearProgress.setVisibility(View.GONE);

                            // Each element needs every key read below. A missing key makes
                            // getString throw, the catch stops the loop, and no adapter is set for
                            // that reply.
                            JSONArray jsonArray=jsonObj.getJSONArray("data");
                            for (int i=0; i<jsonArray.length(); i++) {
                                bankModel obj = new bankModel();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String  BankName= jsonObject.getString("BankName");
                                String  accountNumber= jsonObject.getString("accountNumber");
                                String  bankIcon= jsonObject.getString("bankIcon");
                                String  bankId= jsonObject.getString("bank_id");
                                String  bankCode= jsonObject.getString("bank_id");
                                String  paymentSource= jsonObject.getString("paymentSource");

                                obj.setLogo(bankIcon);
                                obj.setCode(bankCode);
                                obj.setName(BankName);
                                obj.setAccount_number(accountNumber);
                                obj.setBankId(bankId);
                                obj.setStatus(paymentSource);
                                list.add(obj);
                            }

                            // A new adapter is built on each successful reply from the filled
                            // list, carrying the subscription details so a tapped account can
                            // forward them.
                            walletDetailAdapter = new MoneyInHistoryBanksAdapter(context, list, subscriptionId, text, price);
                            recyclerView.setAdapter(walletDetailAdapter);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
            // Network failures are shown as a long toast of the error text; the try guards against
            // the toast call failing when context is unusable.
            try {
                Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }) {
            // Adds the bearer token under the "authorization" header on every attempt of this
            // request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("authorization", accessToken);
                return headers;
            }
        };
        // Uses the application-wide queue from MyApplication, reached through the application
        // context.
        RequestQueue queue = MyApplication.getRequestQueue(context.getApplicationContext());
        // Allows up to 150000 ms per attempt with a backoff multiplier of 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, -1, 1.0F));
        // Caching is off so each opening of the sheet asks the server for the current account
        // list.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);

    }

    /**
     * Builds each method's limit line from a preference template split on ";" around the amount.
     * For example, template "Max ;per day" with amount 10000 gives "Max Rs.10,000per day", because
     * Locale.US grouping adds the comma.
     */
    private void limitText() {
        String oneBill=SharedPreferenceClass.getValue("one_bill_text","");
        String debit=SharedPreferenceClass.getValue("debit_credit_text","");
        String jazzcash=SharedPreferenceClass.getValue("jazzcash_text","");
        String easypaisa=SharedPreferenceClass.getValue("easypaisa_text","");
        String bankDeposit=SharedPreferenceClass.getValue("bank_deposit_text","");

        // An empty template hides the line. A non-empty one needs at least one ";" so that index 1
        // exists.
        if (!bankDeposit.isEmpty()){
            String[] arrayDeposit=bankDeposit.split(";");
            // Each method has its own maximum key and default: 10000 here and for the mobile
            // wallets and card, and 250000 for One Bill.
            double amount= Double.parseDouble(SharedPreferenceClass.getValue("bank_deposit_maxAmt","10000"));
            tvDeposit.setText(arrayDeposit[0]+"Rs."+NumberFormat.getNumberInstance(Locale.US).format(amount)+arrayDeposit[1]);
            tvDeposit.setVisibility(View.VISIBLE);
        }
        else {
            tvDeposit.setVisibility(View.GONE);
        }

        if (!oneBill.isEmpty()){
            String[] arrayOneBill=oneBill.split(";");
            double amount= Double.parseDouble(SharedPreferenceClass.getValue("oneBill_maxLimit","250000"));
            tv1Bill.setText(arrayOneBill[0]+"Rs."+NumberFormat.getNumberInstance(Locale.US).format(amount)+arrayOneBill[1]);
            tv1Bill.setVisibility(View.VISIBLE);
        }else {
            tv1Bill.setVisibility(View.GONE);
        }

        if (!jazzcash.isEmpty()){
            String[] arrayJazzcash=jazzcash.split(";");
            double amount= Double.parseDouble(SharedPreferenceClass.getValue("jazzcash_maxAmt","10000"));
            tvJC.setText(arrayJazzcash[0]+"Rs."+NumberFormat.getNumberInstance(Locale.US).format(amount)+arrayJazzcash[1]);
            tvJC.setVisibility(View.VISIBLE);
        }else {
            tvJC.setVisibility(View.GONE);
        }

        if (!easypaisa.isEmpty()){
            String[] arrayEasypaisa=easypaisa.split(";");
            double amount= Double.parseDouble(SharedPreferenceClass.getValue("easypaisa_maxAmt","10000"));
            tvEP.setText(arrayEasypaisa[0]+"Rs."+NumberFormat.getNumberInstance(Locale.US).format(amount)+arrayEasypaisa[1]);
            tvEP.setVisibility(View.VISIBLE);
        }else {
            tvEP.setVisibility(View.GONE);
        }

        if (!debit.isEmpty()){
            // The limit -1 keeps trailing empty strings, so a card template ending in ";" still
            // splits into two parts and index 1 is an empty string.
            String[] arrayDebit=debit.split(";", -1);
            double amount= Double.parseDouble(SharedPreferenceClass.getValue("debit_credit_maxAmt","10000"));
            tvCard.setText(arrayDebit[0]+"Rs."+NumberFormat.getNumberInstance(Locale.US).format(amount)+arrayDebit[1]);
            tvCard.setVisibility(View.VISIBLE);
        }else {
            tvCard.setVisibility(View.GONE);
        }
    }
}
