/*
 * Shows the money breakdown of one order from string extras of the Intent that started it. Each
 * amount is parsed as a double and shown after "Rs." with US digit grouping. The order number
 * labels the page and is passed on when tvSee opens OrderDetail. The color extra picks the color
 * of the final amount.
 */
package com.eldetec.digidukaan.payments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;

import java.text.NumberFormat;
import java.util.Locale;

public class SingleOrderPaymentInfo extends AppCompatActivity {
    TextView tvFinal, tvSee, tvTr, tvCod, tvReturned, tvNet, tvC, tvDc;
    RecyclerView rcv;
    /**
     * tr holds the order number, so the tvSee listener can read it later, when it is clicked.
     */
    String cod, tr, charges, returned, net, deliveryCharges, finalA;
    ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_order_payment_info);

        tvTr = findViewById(R.id.tvTr);
        tvCod = findViewById(R.id.tvCod);
        tvReturned = findViewById(R.id.tvReturn);
        tvNet = findViewById(R.id.tvNet);
        tvC = findViewById(R.id.tvC);
        tvDc = findViewById(R.id.tvDc);
        tvFinal = findViewById(R.id.tvFinal);
        tvSee = findViewById(R.id.tvSee);

        Intent intent = getIntent();

        // The listener reads tr only at click time, so it is enough that tr is assigned below.
        tvSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleOrderPaymentInfo.this, OrderDetail.class);
                intent.putExtra("id", tr);
                startActivity(intent);
            }
        });

        String color = intent.getStringExtra("color");
        String other = intent.getStringExtra("other");
        String paid = intent.getStringExtra("paid");
        String payable = intent.getStringExtra("payable");
        String price = intent.getStringExtra("price");
        tr = intent.getStringExtra("orderNo");
        String balance = intent.getStringExtra("balance");
        deliveryCharges = intent.getStringExtra("delivery");

        // color must be present: a value containing "green" anywhere picks the first color, and
        // any other value picks the second.
        if (color.contains("green")) {
            tvFinal.setTextColor(Color.parseColor("#008000"));
        } else {
            tvFinal.setTextColor(Color.parseColor("#b30000"));

        }

        tvTr.setText("Order#"+tr);


        // price, paid, other and balance must each be a numeric string; for example, "12500.5"
        // shows as Rs.12,500.5. A null or non-numeric value makes parseDouble throw, and onCreate
        // stops there.
        tvCod.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(price)));
        // Only delivery may be missing; in that case tvDc keeps its layout text.
        if (deliveryCharges!= null)
        tvDc.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(deliveryCharges)));
        // tvReturned shows the paid extra, and tvC shows the other extra.
        tvReturned.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(paid)));
        tvC.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(other)));
        tvFinal.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(balance)));

    }

}
