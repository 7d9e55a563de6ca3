/*
 * Shows the inventory dashboard screen and wires its one button so that a tap opens the Purchase
 * screen. The layout must contain a view with the bookApacketNew id, or the lookup below returns
 * null.
 */
package com.eldetec.digidukaan.InventoryManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.R;

public class InventoryDashboard extends AppCompatActivity {


    Button bookApacketNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_dashboard);

        bookApacketNew= findViewById(R.id.bookApacketNew);

        // Each tap starts a new Purchase activity from this screen, so it stacks on top of the
        // dashboard.
        bookApacketNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent= new Intent(InventoryDashboard.this,Purchase.class);
                startActivity(intent);

            }
        });
    }
}
