/*
 * Shows the breakdown of one payment from Intent extras: amount, fee percentage and fee, extra and
 * delivery charges, collected delivery amount, final amount, received, receivable and balance
 * totals, and settlement state. Each amount arrives as a string, is parsed as Double or Float and
 * is shown with US digit grouping after "Rs.", or "Rs.-" for deductions. The settlement flag
 * switches the received-payment row between a dated, transaction-stamped state and a grey
 * not-transferred state. Buttons open the order detail for OrderId, open the charges screen, or
 * close this screen. getProfit derives an amount after the percentage fee and unpaid delivery
 * charges and writes it into the profit and final-amount views.
 */
package com.eldetec.digidukaan.payments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;

import java.text.NumberFormat;
import java.util.Locale;

public class PaymentDetails extends ParentClass {
    TextView txAmount,transcationId,txDelCharges;
    TextView txOrderId,paymentReceiveDatetxt;
    String Amount, Transaction_time, Transaction_id, OrderId, Payment_fee_percentage, Status;
    String delivery_charges, finalAmount, taxCharges, extraCharges;
    ImageButton back, btnCharges;
    TextView paymentDate, details,paymentReceiveTitle;
    RelativeLayout chargesRv, paidDeliveryChargesRv;
    View topLine;
    View bottomLine;
    boolean isPaid;
    TextView txRc, txBal, txReceived,receivedTransId;
    RelativeLayout delPaidRv;
    /**
     * All values are taken unchanged from Intent string extras; the numeric ones must parse as
     * numbers where they are formatted.
     */
    String received, receiveable, balanceT, bColor, collected_amount, payment_gateway,Payment_settled_time,paymentReceivedTrxId,is_Settled;
    TextView txChargesAmount, txFinalAmount, tvExtra, txProfit;
    TextView txCharges,txPaymentSource, txDeliveryCharges;
    ImageView imageCheck1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_payment_details);

        btnCharges = findViewById(R.id.charges);
        txFinalAmount = findViewById(R.id.txFinalAmpunt);
        tvExtra = findViewById(R.id.tvExtra);
        back = findViewById(R.id.back);
        transcationId = findViewById(R.id.transcationId);
        chargesRv = findViewById(R.id.chargesRv);
        txChargesAmount = findViewById(R.id.txChargesAmount);
        topLine = findViewById(R.id.topLine);
        details = findViewById(R.id.details);
        bottomLine = findViewById(R.id.bottomLine);
        paymentDate = findViewById(R.id.paymentDate);
        txRc = findViewById(R.id.txRc);
        txReceived = findViewById(R.id.txReceived);
        txBal = findViewById(R.id.txBal);
        delPaidRv = findViewById(R.id.delPaidRv);
        txDelCharges = findViewById(R.id.txDelCharges);
        paidDeliveryChargesRv = findViewById(R.id.paidDeliveryChargesRv);
        txDeliveryCharges = findViewById(R.id.txDeliveryCharges);
        imageCheck1 = findViewById(R.id.imageCheck1);
        paymentReceiveTitle = findViewById(R.id.paymentDate1);
        txPaymentSource = findViewById(R.id.txPaymentSource);
        receivedTransId = findViewById(R.id.receivedTransId);

        paymentReceiveDatetxt = findViewById(R.id.paymentReceiveDate);

        txProfit = findViewById(R.id.txProfit);
        txCharges = findViewById(R.id.txCharges);
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is identified to OrderDetail by the "id" extra.
                Intent intent = new Intent(PaymentDetails.this, OrderDetail.class);
                intent.putExtra("id", OrderId);
                startActivity(intent);
            }
        });
        txAmount = findViewById(R.id.txAmount);
        txOrderId = findViewById(R.id.txOrderId);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnCharges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentDetails.this, PaymentCharges.class);
                startActivity(intent);
            }
        });

        Intent intent = getIntent();
        Amount = intent.getStringExtra("getAmount");
        taxCharges = intent.getStringExtra("percentage_amount");
        OrderId = intent.getStringExtra("getOrder_id");
        finalAmount = intent.getStringExtra("final_amount");
        Payment_settled_time = intent.getStringExtra("getPayment_settled_time");
        extraCharges = intent.getStringExtra("extra_charges");
        received = intent.getStringExtra("received");
        receiveable = intent.getStringExtra("receiveable");
        balanceT = intent.getStringExtra("balanceT");
        bColor = intent.getStringExtra("bColor");

        // Any bColor containing "red" gives the balance a pink background; every other value gives
        // it a green one.
        if (bColor.contains("red")) {
            txBal.setBackgroundColor(Color.parseColor("#FFEDED"));
        } else {
            txBal.setBackgroundColor(Color.parseColor("#E5FFF2"));
        }
        // Example: received "1234.5" parses to 1234.5 and shows as "Rs.1,234.5".
        txReceived.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(received)));
        txBal.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(balanceT)));
        txRc.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(receiveable)));
        // Extra charges are shown as a deduction, so "50" becomes "Rs.-50".
        tvExtra.setText("Rs.-" + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(extraCharges)));

        //Payment Received Transaction Id
        paymentReceivedTrxId = intent.getStringExtra("payment_settled_id");

        //Received Payment Date and Transaction Id
        is_Settled = intent.getStringExtra("is_settled");
        // Settled only when is_settled contains "true"; otherwise the row shows a dotted line, a
        // grey cancel icon and grey "not transferred" text, with the date and transaction id
        // hidden.
        if (is_Settled != null && is_Settled.contains("true")){
            paymentReceiveDatetxt.setText(Payment_settled_time);
            paymentReceiveDatetxt.setVisibility(View.VISIBLE);
            receivedTransId.setText("Trx:"+paymentReceivedTrxId);
        }else {
            topLine.setBackground(getResources().getDrawable(R.drawable.dotted_gray_line));
            imageCheck1.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_cancel_24_gray));
            paymentReceiveTitle.setText(R.string.notTransferredyet);
            paymentReceiveTitle.setTextColor(Color.parseColor("#808080"));
            paymentReceiveDatetxt.setVisibility(View.GONE);
            receivedTransId.setVisibility(View.GONE);
        }
        //Is paid delivery charges
        isPaid = intent.getBooleanExtra("isPaid", false);

        //Is Payment fee Percentage
        Payment_fee_percentage = intent.getStringExtra("getPayment_fee_percentage");
        // The charges row is hidden when the percentage is missing or exactly "0"; a value such as
        // "0.0" still shows it.
        if (Payment_fee_percentage != null) {
            if (Payment_fee_percentage.equalsIgnoreCase("0")) {
                chargesRv.setVisibility(View.GONE);
            }
        } else {
            chargesRv.setVisibility(View.GONE);
        }

        collected_amount = intent.getStringExtra("collected_amount");
        if (collected_amount != null && collected_amount.length() > 0) {
            if (!collected_amount.equalsIgnoreCase("null")) {
            }
        }

        Status = intent.getStringExtra("getStatus");
        payment_gateway = intent.getStringExtra("payment_gateway");

        //Delivery charges
        delivery_charges = intent.getStringExtra("getDeliveryCharges");

        if (delivery_charges != null && delivery_charges.length() > 0){
            // A delivery charge of exactly "0" hides both views; a missing or empty value leaves
            // them at their layout visibility.
            if (delivery_charges.equals("0")){
                txDeliveryCharges.setVisibility(View.GONE);
                txPaymentSource.setVisibility(View.GONE);
            }else {
                txDeliveryCharges.setVisibility(View.VISIBLE);
                // The non-zero delivery charge is written into txPaymentSource as a deduction, for
                // example "100" becomes "Rs.-100".
                txPaymentSource.setText("Rs.-"+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(delivery_charges)));
            }
        }

        if (Status.equalsIgnoreCase("Settled")) {
        }

        //Transaction time
        Transaction_time = intent.getStringExtra("getTransaction_time");

        Transaction_id = intent.getStringExtra("getTransaction_id");
        paymentDate.setText(Transaction_time);
        // Shows the fee percentage in brackets, so "2.5" becomes "(2.5%)".
        txCharges.setText("(" + Payment_fee_percentage + "%" + ")");
        txAmount.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(Amount)));
        txOrderId.setText(OrderId);
        transcationId.setText(getResources().getString(R.string.trx) + Transaction_id);
        // The collected delivery amount row appears only when isPaid is true, and collected_amount
        // must then parse as a number.
        if (isPaid) {
            paidDeliveryChargesRv.setVisibility(View.VISIBLE);
            txDelCharges.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(collected_amount)));
        } else {
            paidDeliveryChargesRv.setVisibility(View.GONE);
        }
        // percentage_amount is the fee already computed by the sender and is shown as a deduction.
        txChargesAmount.setText("Rs.-" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(taxCharges)));
        // Rounded to a whole number through float, so "1234.6" shows as "Rs.1,235".
        txFinalAmount.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Math.round(Float.parseFloat(finalAmount))));
    }

    /**
     * Computes amount minus percentage fee; for percentage "2" and amount "1000" the fee is 20, so
     * txProfit shows Rs.980. If isPaid is false and delivery_charges is "100", txFinalAmount then
     * shows Rs.880.
     */
    private void getProfit(String ammentPercentage, String amount) {
        Double percentage = Double.valueOf(ammentPercentage);
        Double overallTotalData = Double.valueOf(amount);
        Double del = Double.valueOf(0);
        Double finalProfit = (percentage / 100) * overallTotalData;
        Double profits = overallTotalData - finalProfit;
        txProfit.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Math.round(profits)));
        // The delivery charge counts only when present, non-empty and not "0"; otherwise del stays
        // 0.
        if (delivery_charges != null) {
            if (delivery_charges.length() > 0 && !delivery_charges.equals("0")) {
                del = Double.valueOf(delivery_charges);
            }
        }
        if (!isPaid) {
            profits = profits - del;
        }

        // Replaces the final amount written in onCreate with this derived value.
        txFinalAmount.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Math.round(profits)));
    }
}
