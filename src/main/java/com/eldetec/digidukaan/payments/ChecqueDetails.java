/*
 * Shows one cheque's payout summary and its order list, and turns both into a PDF. onCreate reads
 * the cheque number from the intent extra "tr" and starts a POST (loadData) that fills the totals,
 * counts and order list. Two seconds later it starts a GET (loadLoanData) that fills the loan,
 * account, bank and adjustment rows. Both responses write into shared string fields and into
 * arrayList, and prepairPdf later reads those to build one HTML page. Any of the three download
 * controls leads to doPrint, which renders that HTML in an off-screen WebView and hands it to
 * createPrintJob to write an A4 PDF and open a preview; requests carry the activity as tag and are
 * cancelled in onDestroy.
 */
package com.eldetec.digidukaan.payments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.ChequeOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.pdfPrint;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ParentClass, from which the unqualified loadLanguage and previewPdf calls come. All
 * state lives in view references and in plain string fields that the two network responses
 * overwrite, so what the screen and the PDF show depends on which responses have arrived when they
 * are read.
 */
public class ChecqueDetails extends ParentClass {
    RecyclerView rcv;
    /**
     * Labels filled by loadData (totals, counts, transaction number) and by loadLoanData (loan
     * amount and percentage, account title and number, adjustment). tvSee is looked up in onCreate
     * but nothing here writes to it.
     */
    TextView tvTr,tvNet,tvCod,tvDc,tvReturned,tvC,tvFlyrAm,tvFlyer,tvActual,tvLoanPerc,tvLoanAm,tvAcTitle,tvAcNum,tvReserveCount,tvReserve,tvRetCount,tvPendingDc,tvPendingCount,tvOcCount,tvFinal,tvSee,tvUpCount,tvUpFront;
    ProgressBar pb;
    ImageButton back,pdfD;
    View v1,v2;
    /**
     * Rows that keep the visibility the layout gives them until loadLoanData shows them. lrFlyer
     * can be shown and then hidden again in the same response when the adjustment is empty or
     * zero.
     */
    LinearLayout lrActual,lrLoan,lrFlyer;

    /**
     * Raw strings copied from the responses so the PDF can print them later exactly as received. A
     * key missing from a response leaves its field null, and Java string concatenation prints a
     * null as the text null in the PDF. cod starts as "a", so when total_order_price is absent its
     * parse in loadData fails at tvCod and the later labels in that block are skipped.
     * accountTitle and accountNumber start as a single space, so their PDF cells and labels look
     * blank until loadLoanData replaces them.
     */
    String tr,number,cod="a",totalOrderPrice,returned,net,charges,deliveryCharges,finalA,loanSettle,loanSettlePercentage,dcSettle,pendingCount,pendinDc,ocCount,returnedCount,accountTitle=" ",accountNumber=" ",dateOfCheque,reversePayment,reversePaymentCount,upfrontCount,upfront;
    Button down;
    ProgressDialog progressDialog;
    /**
     * Filled only by loadData and never cleared. The RecyclerView adapter and the PDF table both
     * read this same list, so a row's adapter position, its PDF row number minus one and its index
     * here all match.
     */
    ArrayList<ChequeOrderModel> arrayList=new ArrayList<>();
    RelativeLayout shipmentDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadLanguage runs before setContentView, so it happens before any view in this screen is
        // inflated.
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_checque_details);
        tvTr=findViewById(R.id.tvTr);
        tvCod=findViewById(R.id.tvCod);
        tvReturned=findViewById(R.id.tvReturn);
        back=findViewById(R.id.btnBack);
        tvNet=findViewById(R.id.tvNet);
        tvC=findViewById(R.id.tvC);
        tvDc=findViewById(R.id.tvDc);
        pdfD=findViewById(R.id.pdfD);
        tvFlyrAm=findViewById(R.id.tvFlyrAm);
        lrFlyer=findViewById(R.id.lrFlyer);
        tvFlyer=findViewById(R.id.tvFlyer);
        v2=findViewById(R.id.v2);
        lrActual=findViewById(R.id.lrActual);
        lrLoan=findViewById(R.id.lrLoan);
        tvActual=findViewById(R.id.tvActual);
        tvLoanPerc=findViewById(R.id.tvLoanPerc);
        tvLoanAm=findViewById(R.id.tvLoanAm);
        down=findViewById(R.id.down);
        tvReserveCount=findViewById(R.id.tvReserveCount);
        tvReserve=findViewById(R.id.tvReserve);
        shipmentDownload=findViewById(R.id.shipmentDownload);
        tvUpCount=findViewById(R.id.tvUpCount);
        tvUpFront=findViewById(R.id.tvUpFront);
        // The PDF icon forwards its click to shipmentDownload, which in turn forwards to down. All
        // three controls therefore end in the same doPrint call and the same progress dialog.
        pdfD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shipmentDownload.performClick();
            }
        });
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // doPrint declares ParseException, so the click handler must catch it. It is only
                // logged here and no message reaches the user.
                try {
                    doPrint();
                } catch (ParseException e) {
                    e.printStackTrace();

                }
            }
        });
        shipmentDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                down.performClick();
            }
        });
        tvRetCount=findViewById(R.id.tvRetCount);
        tvPendingDc=findViewById(R.id.tvPendingDc);
        tvPendingCount=findViewById(R.id.tvPendingCount);
        tvOcCount=findViewById(R.id.tvOcCount);
        tvFinal=findViewById(R.id.tvFinal);
        tvSee=findViewById(R.id.tvSee);
        tvAcNum=findViewById(R.id.tvAcNum);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvAcTitle=findViewById(R.id.tvAcTitle);
        pb=findViewById(R.id.pb);
        rcv=findViewById(R.id.rcv);
        // Vertical, not reversed, so the first order in the response appears at the top, matching
        // row 1 of the PDF table.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        rcv.setLayoutManager(linearLayoutManager);
        Intent intent=getIntent();
        // The cheque number. It is shown as "Trx#" plus this value, sent as cheque_no in the POST
        // and as checkId in the GET, and printed in the PDF's Cheque Number cell. If the extra is
        // absent it stays null and is sent and printed as such.
        tr=intent.getStringExtra("tr");
        // Started once per onCreate. Because arrayList is never cleared, the single call is what
        // keeps rows from being added twice.
        loadData();
        Handler handler=new Handler();
        // The loan request is queued two seconds after loadData, and the two responses arrive in
        // either order. accountTitle, accountNumber and bank are filled only by that second
        // response. tvAcTitle and tvAcNum are set in both responses, so whichever arrives last
        // shows them, and the PDF reads these fields when it is generated.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    loadLoanData();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },2000);

    }
    /**
     * Rewritten each time prepairPdf runs, so it holds the time of the last PDF build and is
     * printed at the foot of the page as "Printed on".
     */
    String formatedDate="";
    /**
     * Only loadLoanData writes this, and no view displays it; the user sees it only in the PDF's
     * Bank cell, where it stays a single space if the bank name never arrives.
     */
    String bank=" ";
    /**
     * Builds the whole PDF page as one HTML string: a header with the shop name and phone, a
     * summary box from the fields the two responses set, then one table row per order in
     * arrayList. It reads those fields as they stand at click time, so a PDF made before the
     * responses arrive has null or blank cells and an empty order table.
     */
    private String prepairPdf() {
        Date date = Calendar.getInstance().getTime();
        // Local time at 24-hour clock with seconds, used only for the "Printed on" footer.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatedDate = sdf.format(date);

        // The local copy shadows the field, so stripping the prefix below changes only what is
        // printed and not the value loadData and loadLoanData send.
        String number = this.number;

        String name = Dashboard.getPREF_NAME(ChecqueDetails.this);
        // When loadData has not run yet the field is still null, so the saved login phone from
        // preferences is used instead.
        if (number == null) {
            number = NewOTPActivity.getPREF_PhoneNumber(ChecqueDetails.this);
        }

        // strip the country code for display
        if (number.startsWith("92")) {
            // substring(2) drops just the two prefix digits: "92" followed by ten digits leaves
            // those ten digits. A number without that prefix is printed unchanged.
            number = number.substring(2);
        }


        // Fixed table layouts and 10px cells let all 17 order columns fit across an A4 page. The
        // summary box has five columns of 20, 20, 17, 28 and 15 percent: labels on the left,
        // amounts right-aligned on the right, deductions in red and receipts in green. Counts go
        // in brackets after labels, so an upfrontCount of 4 prints "Upfront Payment (4)".
        String pdfHeader = "<!doctype html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <meta name=\"viewport\"\n" +
                "          content=\"width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\">\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">\n" +
                "    <title>Document</title>\n" +
                "    <style>\n" +
                "        .div-left {\n" +
                "            float: left;\n" +
                "        }\n" +
                "\n" +
                "        .div-left img {\n" +
                "            width: 30%;\n" +
                "            height: 50%;\n" +
                "        }\n" +
                "\n" +
                "        .div-right {\n" +
                "            float: right;\n" +
                "        }\n" +
                "\n" +
                "        .head-container-main {\n" +
                "            height: 30px;\n" +
                "        }\n" +
                "\n" +
                "        table, thead, th td {\n" +
                "            border-collapse: collapse;\n" +
                "        }\n" +
                "\n" +
                "        .order-list-table tr th, .order-list-table tr td {\n" +
                "            border: 2px solid black;\n" +
                "            padding: 6px;\n" +
                "            font-size: 10px !important;\n" +
                "            word-break: break-word !important;\n" +
                "            text-align: center;\n" +
                "        }\n" +
                "\n" +
                "        .order-list-table tr td {\n" +
                "            vertical-align: middle !important;\n" +
                "        }\n" +
                "\n" +
                "        table {\n" +
                "            font-size: 12px;\n" +
                "        }\n" +
                "\n" +
                "        .cheque-detail-box tr td {\n" +
                "            padding-bottom: 6px;\n" +
                "        }\n" +
                "        .img_logo_size img{\n" +
                "            width: 100% !important;\n" +
                "            height: 100% !important;\n" +
                "            padding-top: 25px;\n" +
                "        }\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<main>\n" +
                "    <div class=\"head-container-main\" style=\"padding-bottom: 35px; margin-bottom: 20px; border-bottom: 2px solid black;\">\n" +
                "        <div class=\"div-left img_logo_size\">\n" +
                "            <img src=\"https://storage.example/MicrosoftTeams-image+(22).png\">\n" +
                "        </div>\n" +
                "        <div class=\"div-right\" style=\"margin-top: 20px;\">\n" +
                "            <p style=\"margin: 0px; font-weight: bold;text-align: right\">" + name + "</p>\n" +
                "            <p style=\"margin: 0px;text-align: right\">" + number + "</p>\n" +
                "        </div>\n" +
                "    </div>\n" +
                "    <h2 style=\"padding-right: 10px; color: rgba(0,0,0,.1);text-align: center\">CHEQUE DETAIL</h2>\n" +
                "    <div style=\"border: 2px solid black; padding: 15px !important;\">\n" +
                "        <table style=\"width: 100%;  table-layout: fixed\" class=\"cheque-detail-box\">\n" +
                "            <thead>\n" +
                "            <tr>\n" +
                "                <th style=\"width:20%\"></th>\n" +
                "                <th style=\"width:20%\"></th>\n" +
                "                <th style=\"width:17%\"></th>\n" +
                "                <th style=\"width:28%\"></th>\n" +
                "                <th style=\"width:15%\"></th>\n" +
                "            </tr>\n" +
                "            </thead>\n" +
                "            <tbody>\n" +
                "            <tr>\n" +
                "                <td style=\"font-weight: bold;\">Cheque Number</td>\n" +
                "                <td>" + tr + "</td>\n" +
                "                <td></td>\n" +
                "                <td style=\"font-weight: bold;\">Upfront Payment (" + upfrontCount + ")</td>\n" +
                "                <td style=\"text-align: right; color: #0A7F0A !important;\">" + upfront + "</td>\n" +
                "            </tr>\n" +
                "            <tr>\n" +
                "                <td style=\"font-weight: bold;\">Cheque Date</td>\n" +
                "                <td>" + dateOfCheque + "</td>\n" +
                "                <td></td>\n" +
                "                <td style=\"font-weight: bold;\">Reserve Payment (" + reversePaymentCount + ")</td>\n" +
                "                <td style=\"text-align: right; color: #0A7F0A !important;\">" + reversePayment + "</td>\n" +
                "            </tr>\n" +
                "            <tr>\n" +
                "                <td style=\"font-weight: bold;\">Account Title</td>\n" +
                "                <td>" + accountTitle + "</td>\n" +
                "                <td></td>\n" +
                "                <td style=\"font-weight: bold;\">Returns Adjusted (" + returnedCount + ") </td>\n" +
                "                <td style=\"text-align: right; color: red !important;\">" + returned + "</td>\n" +
                "            </tr>\n" +
                "            <tr>\n" +
                "                <td style=\"font-weight: bold;\">Account Number</td>\n" +
                "                <td>" + accountNumber + "</td>\n" +
                "                <td></td>\n" +
                "                <td style=\"font-weight: bold;\">Delivery Charges (DC)</td>\n" +
                "                <td style=\"text-align: right; color: red !important;\">" + deliveryCharges + "</td>\n" +
                "            </tr>\n" +
                "            <tr>\n" +
                "                <td style=\"font-weight: bold;\">Bank</td>\n" +
                "                <td>" + bank + "</td>\n" +
                "                <td></td>\n" +
                "                <td style=\"font-weight: bold;\">Other Charges (OC)</td>\n" +
                "                <td style=\"text-align: right;  color: red !important;\">" + charges + "</td>\n" +
                "            </tr>\n" +
                "            <tr>\n" +
                "                <td></td>\n" +
                "                <td></td>\n" +
                "                <td></td>\n" +
                "                <td style=\"font-weight: bold;\">Pending Charges (" + pendingCount + ")</td>\n" +
                "                <td style=\"text-align: right; color: red !important;\">" + pendinDc + "</td>\n" +
                "            </tr>\n" +
                "            <tr>\n" +
                "                <td></td>\n" +
                "                <td></td>\n" +
                "                <td></td>\n" +
                "                <td style=\"font-weight: bold;\">Net Amount</td>\n" +
                "                <td style=\"text-align: right;  color: green !important; \">" + net + "</td>\n" +
                "            </tr>\n" +
                "            </tbody>\n" +
                "        </table>\n" +
                "    </div>\n" +
                "\n" +
                "    <table style=\"width: 100%; margin-top: 20px; table-layout: fixed\" class=\"order-list-table\">\n" +
                "        <thead style=\"border: 2px solid black;\">\n" +
                "        <tr style=\"border: 2px solid black; background:rgba(0,0,0,0.1)!important;color: #000000;\">\n" +
                "            <th style=\"width: 3%;\">#</th>\n" +
                "            <th style=\"width: 12%;\">Date</th>\n" +
                "            <th style=\"width: 8%;\">Order</th>\n" +
                "            <th style=\"width: 13%;\">Tracking</th>\n" +
                "            <th style=\"width: 5%\">Ref</th>\n" +
                "            <th style=\"width: 10%;\">Status</th>\n" +
                "            <th style=\"width: 6%;\">Weight</th>\n" +
                "            <th style=\"width: 6%;\">Type</th>\n" +
                "            <th style=\"width: 8%;\">Amount</th>\n" +
                "            <th style=\"width: 6%;\">%</th>\n" +
                "            <th style=\"width: 8%;\">Upfront</th>\n" +
                "            <th style=\"width: 8%;\">Reserve</th>\n" +
                "            <th style=\"width: 8%;\">Return</th>\n" +
                "            <th style=\"width: 8%;\">DC</th>\n" +
                "            <th style=\"width: 8%;\">OC</th>\n" +
                "            <th style=\"width: 8%;\">PC</th>\n" +
                "            <th style=\"width: 8%;\">NET</th>\n" +
                "        </tr>\n" +
                "        </thead>\n" +
                "        <tbody id=\"render_data\">\n";
        // Appends one row per order in list order, numbering from 1, so the third order prints
        // with # 3. With an empty list the tbody stays empty and the page still closes correctly.
        for (int j = 0; j < arrayList.size(); j++) {
            String reference = arrayList.get(j).getExternal_reference_no();
            // A reference that is null, or whose text contains "null" anywhere, is printed as N/A.
            // Every other field is printed as the model returns it, including the word null for a
            // value never set.
            if (reference == null || reference.contains("null")) {
                reference = "N/A";
            }
            // Column order here must match the header cells above: date, order, tracking,
            // reference, status, weight, type, amount, percentage, upfront, reserve, return, DC,
            // OC, PC and NET. NET comes from getPaid, which loadData fills from each order's
            // total_net.
            pdfHeader += "            <tr class=\"table_data border-bottom cursor-auto\">\n" +
                    "                <td>" + (j + 1) + "</td>\n" +
                    "                <td>" + arrayList.get(j).getOrder_date() + "</td>\n" +
                    "                <td>" + arrayList.get(j).getOrder_no() + "</td>\n" +
                    "                <td>" + arrayList.get(j).getTracking_no() + "</td>\n" +
                    "                <td>" + reference + "</td>\n" +
                    "                <td>" + arrayList.get(j).getCourier_status() + " </td>\n" +
                    "                <td>" + arrayList.get(j).getWeight() + " </td>\n" +
                    "                <td>" + arrayList.get(j).getShipmentType() + " </td>\n" +
                    "                <td>" + arrayList.get(j).getPrice() + "</td>\n" +
                    "                <td>" + arrayList.get(j).getUp_front_percentage() + "</td>\n" +
                    "                <td>" + arrayList.get(j).getUpfront_payment() + " </td>\n" +
                    "                <td>" + arrayList.get(j).getReserve_payment() + "</td>\n" +
                    "                <td>" + arrayList.get(j).getReturn_adjusted() + "</td>\n" +
                    "                <td>" + arrayList.get(j).getDelivery_charges() + "</td>\n" +
                    "                <td>" + arrayList.get(j).getOther_charges() + " </td>\n" +
                    "                <td>" + arrayList.get(j).getPending_charges() + " </td>\n" +
                    "                <td>" + arrayList.get(j).getPaid() + " </td>\n" +
                    "            </tr>\n";
        }
            // Closes the table and page and adds the build time held in formatedDate.
            String pdfClosing = "        </tbody>\n" +
                    "    </table>\n" +
                    "    <p style=\"font-size: 10px !important\">Printed on: " + formatedDate + "</p>\n" +
                    "</main>\n" +
                    "</body>\n" +
                    "</html>\n";
            // The caller loads this string as the WebView's content; nothing is written to disk at
            // this step.
            return pdfHeader + pdfClosing;
        }

    /**
     * Posts the phone and cheque number, copies the totals into fields and labels, then turns each
     * element of the response's data array into a ChequeOrderModel in arrayList. Once the last
     * element is added it attaches the adapter and hides the progress bar.
     */
    private void loadData(){
        // Read fresh from preferences on each call and stored in the field, which getParams and
        // prepairPdf both use.
        number=NewOTPActivity.getPREF_PhoneNumber(this);
        StringRequest request=new StringRequest(Request.Method.POST, " https://portal.example/api/orders/single_cheque_detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    // The body is parsed only when its text contains "200" anywhere. Otherwise
                    // nothing is shown, no toast appears and the progress bar stays visible.
                    if(response.contains("200")){
                        JSONObject jsonObject=new JSONObject(response);
                        // data is read before any total, so a body without it throws straight to
                        // the outer catch and shows the exception message as a toast with no
                        // totals set.
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        try{
                            // Each total sits in its own try, so a missing key skips only that one
                            // value and leaves its field as it was.
                            upfrontCount=jsonObject.getString("total_upfront_count");
                            tvUpCount.setText(" ("+upfrontCount+")");
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        try{
                            upfront=jsonObject.getString("total_upfront");
                            // A non-numeric total_upfront throws NumberFormatException, which this
                            // catch takes, so only this label is skipped and the rest of the
                            // response still loads.
                            tvUpFront.setText("Rs."+ NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(upfront)));
                        }catch (JSONException | NumberFormatException e){
                            e.printStackTrace();
                        }
                        try{
                            dateOfCheque=jsonObject.getString("cheque_date");
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        try{
                            reversePaymentCount=jsonObject.getString("total_reserve_count");
                            tvReserveCount.setText(" ("+reversePaymentCount+")");
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        try{
                            // Unlike the upfront block, only JSONException is caught here. A
                            // non-numeric total_reserve raises NumberFormatException to the outer
                            // catch, which shows a toast and skips every step after this one,
                            // including the order list.
                            reversePayment=jsonObject.getString("total_reserve");
                            tvReserve.setText("Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(reversePayment)));
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        try{
                            // cod and totalOrderPrice are both read from total_order_price; only
                            // cod is used to fill tvCod.
                            cod=jsonObject.getString("total_order_price");
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        try{
                            totalOrderPrice=jsonObject.getString("total_order_price");
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        try{
                            returned=jsonObject.getString("total_returned");
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        try{
                            net=jsonObject.getString("total_balance");
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        try{
                            returnedCount=jsonObject.getString("returned_count");
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        try{
                            // ocCount comes from total_order_price_count and is shown beside the
                            // other-charges label as "(n):".
                            ocCount=jsonObject.getString("total_order_price_count");
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        try{
                            charges=jsonObject.getString("total_other_charges");
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        try{
                            deliveryCharges=jsonObject.getString("total_delivery_charges");
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        try{
                            // One try covers both keys and catches any Exception. If the amount
                            // key is missing, the count key after it is never read and
                            // pendingCount keeps its old value.
                            pendinDc=jsonObject.getString("total_pending_charges_amount");
                            pendingCount=jsonObject.getString("pending_charges_order_count");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            // Labels are set in this fixed order inside one try. A
                            // NumberFormatException stops at the failing label and leaves all
                            // later ones unchanged: with total_delivery_charges "abc", tvTr and
                            // tvCod are set but tvDc through tvFinal are not. The list below is
                            // still built either way.
                            tvTr.setText("Trx#"+tr);
                            // "Rs." plus US grouping, with at most three decimals kept: 12345.5
                            // shows as Rs.12,345.5 and 10.12345 as Rs.10.123.
                            tvCod.setText("Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(cod)));
                            tvDc.setText("Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(deliveryCharges)));
                            tvReturned.setText("Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(returned)));
                            tvPendingDc.setText("Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(pendinDc)));
                            tvPendingCount.setText("("+pendingCount+"):");
                            tvRetCount.setText("("+returnedCount+"):");
                            // These still hold the initial single space unless the loan response
                            // arrived first.
                            tvAcNum.setText(accountNumber);
                            tvAcTitle.setText(accountTitle);
                            tvOcCount.setText("("+ocCount+"):");
                            tvC.setText("Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(charges)));
                            tvFinal.setText("Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(net)));
                            // The sign test is done on the raw text, not the parsed number: "-250"
                            // turns tvFinal red (#b30000), while "250" or "0" turns it green.
                            if(net.contains("-")){
                                tvFinal.setTextColor(Color.parseColor("#b30000"));
                            }else{
                                tvFinal.setTextColor(Color.parseColor("#008000"));
                            }

                        }catch (NumberFormatException e){
                            e.printStackTrace();

                        }
                        if(jsonArray.length()>0){
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject object=jsonArray.getJSONObject(i);
                                // model is assigned before any setter runs; each setter below sits
                                // in its own try, so a missing key leaves only that property
                                // unset.
                                ChequeOrderModel model=null;
                                try{
                                    model=new ChequeOrderModel();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                try{
                                    // The model's cheque number is filled from each order's
                                    // order_no, the same key used for setOrder_no below. The
                                    // (String) casts here throw ClassCastException when a value is
                                    // not a JSON string; that is not a JSONException, so it
                                    // reaches the outer catch, shows a toast and stops the loop.
                                    model.setCheque_no((String) object.get("order_no"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    model.setPrice((String) object.get("price"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    model.setDelivery_charges((String) object.get("delivery_charges"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    model.setOther_charges((String) object.get("other_charges"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    model.setPaid((String) object.get("total_net"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    model.setBalance((String) object.get("balance"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    model.setBalance_color((String) object.get("balance_color"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    model.setPayment_mode((String) object.get("payment_mode"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    model.setOrder_status((String) object.get("order_status"));

                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    model.setCourier_status((String) object.get("courier_status"));

                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    // status is expected as a JSON integer and stored as its text,
                                    // so 3 becomes "3".
                                    model.setStatus(String.valueOf((Integer) object.get("status")));

                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    model.setOrder_no((String) object.get("order_no"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    // weight is set twice; the later String.valueOf call wins, so
                                    // a numeric 1.5 is kept as "1.5" and a JSON null as the text
                                    // null.
                                    model.setWeight(object.getString("weight"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    model.setReverse_transaction_id((String) object.get("reverse_transaction_id"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    // String.valueOf accepts numbers, strings and JSON null alike,
                                    // so these fields never fail on type, only when the key is
                                    // missing.
                                    model.setSettlement_date(String.valueOf(object.get("settlement_date")));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    model.setOrder_date(String.valueOf(object.get("order_date")));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    model.setWeight(String.valueOf(object.get("weight")));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    model.setTracking_no((String) object.get("tracking_no"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    model.setUp_front_percentage(String.valueOf(object.get("up_front_percentage")));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    model.setUpfront_payment(String.valueOf(object.get("upfront_payment")));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    model.setShipmentType(String.valueOf(object.get("shipment_type")));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    model.setReserve_payment(String.valueOf(object.get("reserve_payment")));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    model.setPending_charges(String.valueOf(object.get("pending_charges")));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    model.setReturn_adjusted(String.valueOf(object.get("return_adjusted")));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    // gateway_id is tried first as a string and, on a type or
                                    // lookup failure, again as an integer, so 7 is stored as "7".
                                    // When the key is absent both lookups throw JSONException and
                                    // the gateway stays unset.
                                    model.setGateway((String) object.get("gateway_id"));
                                }catch (JSONException | ClassCastException e){
                                    try{
                                        model.setGateway(String.valueOf((Integer) object.get("gateway_id")));
                                    }catch (JSONException e2){
                                        e2.printStackTrace();
                                    }
                                    e.printStackTrace();
                                }
                                // Added even if some setters failed, so every element of data
                                // yields exactly one row.
                                arrayList.add(model);
                                // The adapter is created once, on the last element, after every
                                // row is in arrayList; the progress bar is hidden only then.
                                if(i== jsonArray.length()-1){
                                    ChequeOrdersAdapter adapter=new ChequeOrdersAdapter(false,arrayList, ChecqueDetails.this, false, new ordersInterface() {
                                        @Override
                                        public void details(int position) {
                                            try{
                                                ChequeOrderModel chequeOrderModel=new ChequeOrderModel();
                                                // position is the adapter position, which equals the
                                                // index in arrayList because the adapter is given
                                                // that same list.
                                                chequeOrderModel=arrayList.get(position);
                                                Intent intent=new Intent(ChecqueDetails.this, OrderDetail.class);
                                                // OrderDetail receives the order number as id and
                                                // the text "true" as showPayment.
                                                intent.putExtra("id",chequeOrderModel.getOrder_no());
                                                intent.putExtra("showPayment","true");
                                                startActivity(intent);
                                            }catch (Exception e){

                                            }
                                        }

                                        @Override
                                        public void acceptOrder(String trackingNumber) {

                                        }

                                        @Override
                                        public void cancelOrder(int position) {
                                        }
                                    });
                                    rcv.setAdapter(adapter);
                                    pb.setVisibility(View.GONE);
                                }


                            }
                        }else{
                            // An empty data array hides the progress bar and sets no adapter,
                            // leaving the list empty.
                            pb.setVisibility(View.GONE);
                        }


                    }


                }catch (Exception e){
                    // Any failure not caught above lands here and its message is shown as a long
                    // toast; steps after the failure point are skipped.
                    e.printStackTrace();
                    Toast.makeText(ChecqueDetails.this,e.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try{
                    // Network or HTTP failures show the Volley error's message as a toast; the
                    // progress bar stays visible.
                    Toast.makeText(ChecqueDetails.this,error.getMessage(),Toast.LENGTH_LONG).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields of the POST body: phone from preferences and cheque_no from
                // the intent extra.
                Map<String,String> params=new HashMap<>();
                params.put("phone",number);
                params.put("cheque_no",tr);
                return params;
            }
        };
        // The app's one queue; the screen's requests are tagged and cancelled when it is destroyed.
        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        request.setTag(ChecqueDetails.this);
        // A 500000 ms timeout (about eight minutes) and zero retries, so a slow server is waited
        // on once rather than sent the request again.
        request.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Not cached, so each opening of the screen fetches current totals.
        request.setShouldCache(false);
        requestQueue.add(request);
    }
    /**
     * Fetches the cheque's loan settlement, account details and any adjustment by GET, shows the
     * loan and actual rows, fills the account labels and the bank field, and shows or hides the
     * adjustment row. Errors are only logged.
     */
    private void loadLoanData(){
        number = NewOTPActivity.getPREF_PhoneNumber(this);

        // Phone, a fixed device id, source=web and the cheque number as checkId all travel in the
        // query string.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Urls.urls+"api/orders/getCheckDetailsByUser?userMobile="+number+"&device_id=ABC0000110011111111"+"&source=web&checkId="+tr, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Without a data object nothing changes: the loan rows keep their layout
                    // visibility and the account fields keep what they had.
                    if (!jsonObject.has("data")) return;
                    JSONObject object = jsonObject.getJSONObject("data");
                    // optString falls back to an empty string, so missing keys become "" rather
                    // than null.
                    loanSettle = String.valueOf(object.optString("loanSettle", ""));
                    loanSettlePercentage = String.valueOf(object.optString("loanSettlePercentage", ""));
                    // Wrapped for display: "2.5" becomes "(2.5%)", and a missing percentage
                    // becomes "(%)".
                    loanSettlePercentage = "(" + loanSettlePercentage + "%)";
                    dcSettle = String.valueOf(object.optString("dcSettle", ""));
                    // Shown as soon as data exists, even when values are empty; an empty dcSettle
                    // then shows just "Rs.", and tvLoanAm shows loanSettle without any prefix.
                    lrLoan.setVisibility(View.VISIBLE);
                    v2.setVisibility(View.VISIBLE);
                    lrActual.setVisibility(View.VISIBLE);
                    tvActual.setText("Rs." + dcSettle);
                    tvLoanPerc.setText(loanSettlePercentage);
                    tvLoanAm.setText(loanSettle);

                    try {
                        // Each account value replaces its default only when its text is non-empty,
                        // so an empty title keeps the single space and the label loadData may have
                        // set.
                        if (object.has("accountTitle")) {
                            try {
                                String accountTitleTemp = String.valueOf(object.get("accountTitle"));
                                if (accountTitleTemp != null && accountTitleTemp.length() > 0) {
                                    accountTitle = accountTitleTemp;
                                    tvAcTitle.setText(accountTitle);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception jsonError) {
                        jsonError.printStackTrace();
                    }
                    try {
                        // bank is stored without updating any view; it reaches the user only
                        // through the PDF.
                        if (object.has("bankName")) {
                            try {
                                String bankTemp = String.valueOf(object.get("bankName"));
                                if (bankTemp != null && bankTemp.length() > 0) {
                                    bank = bankTemp;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception jsonError) {
                        jsonError.printStackTrace();
                    }
                    try {
                        if (object.has("accountNumber")) {
                            try {
                                String accountNoTemp = String.valueOf(object.get("accountNumber"));
                                if (accountNoTemp != null && accountNoTemp.length() > 0) {
                                    accountNumber = accountNoTemp;
                                    tvAcNum.setText(accountNumber);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception jsonError) {
                        jsonError.printStackTrace();
                    }
                    try {
                        // With no adjustmentType this returns; it is the last step, so nothing
                        // else is skipped and lrFlyer keeps its layout visibility.
                        if (!object.has("adjustmentType")) {
                            return;
                        }
                        // The row is shown first and then hidden again when the type is empty or
                        // the text "null", or when the price is exactly "0". A type T with price
                        // 150 shows "Rs.150" next to T; a price of "0.00" does not match "0" and
                        // stays shown.
                        lrFlyer.setVisibility(View.VISIBLE);
                        String adjustType = object.getString("adjustmentType");
                        if (adjustType != null && adjustType.length() > 0 && !adjustType.equals("null")) {
                            // getString throws when adjustmentPrice is missing; the catch below
                            // then leaves the row visible with whatever text it had.
                            String flyer = object.getString("adjustmentPrice");
                            if(flyer.equals("0")){
                                lrFlyer.setVisibility(View.GONE);
                                return;
                            }
                            tvFlyrAm.setText("Rs." + flyer);
                            tvFlyer.setText(adjustType);
                        } else {
                            lrFlyer.setVisibility(View.GONE);
                        }
                    } catch (JSONException jsonError) {
                        jsonError.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures here are only logged, so the loan rows simply stay in their layout
                // state.
                error.printStackTrace();
            }
        });
        stringRequest.setShouldCache(false);
        // Tagged with the activity so onDestroy cancels it along with the POST.
        stringRequest.setTag(ChecqueDetails.this);
        MyApplication.getRequestQueue(this).add(stringRequest);
    }
    /**
     * Shows a blocking dialog, loads the HTML from prepairPdf into a WebView that is never
     * attached to the window, and starts createPrintJob once the page has finished loading. The
     * dialog is dismissed in createPrintJob, either after the preview delay or on failure.
     */
    private void doPrint() throws ParseException {

        // A new dialog on each click; it cannot be cancelled, which keeps the user from starting a
        // second print while one is running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.please_wait__));
        progressDialog.setMessage(getString(R.string.genPdf));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Built with the application context because it is never added to a layout; it exists only
        // to render and print the HTML.
        WebView webView = new WebView(getApplicationContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets any link load inside this WebView instead of leaving the
                // app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Printing waits for onPageFinished so the print adapter captures a fully laid-out
                // page.
                createPrintJob(view);
            }
        });
        // The asset folder is the base, so relative paths would resolve against app assets; the
        // page itself is the in-memory HTML string.
        webView.loadDataWithBaseURL("file:///android_asset/", prepairPdf(), "text/HTML", "UTF-8", null);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every queued or running request tagged with this activity, so a late response
        // never sets labels on a destroyed screen.
        MyApplication.getRequestQueue(this).cancelAll(this);
    }
    /**
     * Creates an A4 print job from the rendered WebView, writes it as a PDF into the app's
     * documents folder, and shows a preview after a fixed delay. Any exception dismisses the
     * dialog and shows a retry toast.
     */
    private void createPrintJob(WebView webView) {
        try {
            String jobName = getString(R.string.app_name) + " Document";
            // A4 paper at 600 by 600 dpi with no minimum margins; the page CSS controls the
            // spacing.
            PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).setResolution(new PrintAttributes.Resolution("application/pdf", "application/pdf", 600, 600)).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
            // App-specific external documents folder. A failed mkdirs is only logged, and the
            // write that follows proceeds regardless.
            File dir = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");
            if (!dir.exists()) {
                if (dir.mkdirs()) {
                    Log.i("TAG", "Created a new directory for PDF");
                } else {
                    Log.i("TAG", "Directory not created.");
                }
            }
            pdfPrint printAdapter = new pdfPrint(attributes, this);
            PrintDocumentAdapter printDocumentAdapter = webView.createPrintDocumentAdapter(jobName);
            // The name is "Cheque" followed by the current time in milliseconds, so each print
            // makes a new file instead of overwriting the last.
            String time = String.valueOf(System.currentTimeMillis());
            File pdf = new File(dir, "Cheque" + time + ".pdf");
            // The WebView's own print adapter supplies the pages; pdfPrint is given the target
            // folder, file name and cache path to write them.
            printAdapter.printNew(printDocumentAdapter, dir, pdf.getName(), getCacheDir().getPath());
            // As the cheque list does: the preview opens 3 s later, and the dialog goes with it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The same File object built above is previewed, using the application context
                    // rather than the activity.
                    previewPdf(getApplicationContext(), pdf);
                    progressDialog.dismiss();
                }
            }, 3000);
        } catch (Exception ex) {
            // The dialog is dismissed here as well, since no delayed runnable was posted to do it.
            progressDialog.dismiss();
            Toast.makeText(this, "Failed, please try again", Toast.LENGTH_LONG).show();
        }
    }

}
