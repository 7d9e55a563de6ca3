/*
 * Builds a management menu screen whose tappable rows each launch another activity, while the back
 * button finishes it. Each row handler clears the shared static Dashboard.Minimize flag as part of
 * its navigation. The payments row picks its target from stored preferences. It opens the ledger
 * screen when either the bank-info or the server-data flag contains "true". Otherwise it opens
 * bank-details entry, first routed through the map screen when no address is saved and a location
 * permission is already held. The status bar is recoloured during creation.
 */
package com.eldetec.digidukaan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.eldetec.digidukaan.Fragments.AccountHost;
import com.eldetec.digidukaan.LogistictsManagement.LogistcsHome;
import com.eldetec.digidukaan.payments.BankDetails;
import com.eldetec.digidukaan.payments.NewLedger.LedgerFragmentHolder;

public class ManageActivity extends AppCompatActivity {
RelativeLayout btnMyCustomers,btnQrCode;
    RelativeLayout deliveryR,marketingRv;
    RelativeLayout rvAccount,rvReseller,rvLogistics,paymentsRv;
    ImageButton back;
    Fragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage);
        btnMyCustomers = findViewById(R.id.rvmycustomersR);
        btnQrCode = findViewById(R.id.rvQrCodeR);
        marketingRv = findViewById(R.id.rvMarketingR);
        paymentsRv = findViewById(R.id.rvPayments);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() closes only this activity, returning to whichever screen started it.
                finish();
            }
        });
        rvLogistics= findViewById(R.id.rvLogistics);
        rvAccount = findViewById(R.id.rvAccount);
        rvReseller = findViewById(R.id.rvmycustomersR1);
        rvAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minimize is cleared on every forward navigation in this class; only the back
                // button leaves it untouched.
                Dashboard.Minimize = false;
                Intent in = new Intent(ManageActivity.this, AccountHost.class);
                startActivity(in);
            }
        });
        rvLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.Minimize = false;
                Intent in = new Intent(ManageActivity.this, LogistcsHome.class);
                startActivity(in);
            }
        });
        paymentsRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ManageActivity.this!=null){
                    // Both preference values are read as strings and tested with contains("true"),
                    // so any stored text containing that word counts as set.
                    String bankDetailsExists = Dashboard.getPREF_BankInfoExists(ManageActivity.this);
                    String isDataEntered = Dashboard.getPREF_DataExistsOnServer(ManageActivity.this);
                    // Either flag is enough. A saved bank record opens the ledger, and otherwise
                    // data already on the server opens the same ledger.
                    if(bankDetailsExists.contains("true"))
                    {
                        Dashboard.Minimize = false;
                        Intent credits = new Intent(ManageActivity.this, com.eldetec.digidukaan.payments.NewLedger.LedgerFragmentHolder.class);
                        startActivity(credits);
                    }
                    else if(isDataEntered.contains("true")){
                        Dashboard.Minimize = false;
                        Intent credits = new Intent(ManageActivity.this, com.eldetec.digidukaan.payments.NewLedger.LedgerFragmentHolder.class);
                        startActivity(credits);
                    }
                    else {
                        if(ManageActivity.this!=null)
                        {
                            // With no saved address, either a location permission is requested or
                            // the map screen opens. A non-blank address falls through straight to
                            // BankDetails.
                            String Address = Dashboard.getPREF_Address(ManageActivity.this);

                            if(Address!=null && !Address.trim().isEmpty())
                            {

                            }
                            else {
                                // The request is made only when both fine and coarse location are
                                // denied; holding either one opens the map instead. For example,
                                // with coarse granted and fine denied, the second test is false,
                                // so the else branch runs.
                                if (ActivityCompat.checkSelfPermission(ManageActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ManageActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    // Request code 10 tags this prompt in the permission result
                                    // callback, and both permissions are asked for in one prompt.
                                    ManageActivity.this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 10);
                                } else {
                                    Dashboard.Minimize = false;
                                    startActivity(new Intent(ManageActivity.this, MapandLocation.class).putExtra("from", "BankDetails"));
                                    // The map opens BankDetails once the address is saved.
                                    return;
                                }
                            }
                            // BankDetails opens here unless the map was opened above.
                            // requestPermissions does not block, so the permission dialog and this
                            // screen can appear together.
                            Intent credits = new Intent(ManageActivity.this, BankDetails.class);
                            startActivity(credits);
                            // Here Minimize is cleared after startActivity rather than before.
                            // startActivity returns before the new screen runs, so this order
                            // still takes effect first.
                            Dashboard.Minimize = false;
                        }


                    }
                }
            }
        });

        Window window = this.getWindow();
        // This flag must be set for setStatusBarColor to take effect; the bar is then painted with
        // the fixed colour given below.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#d13a15"));


        // deliveryR is looked up here rather than with the other rows, but still inside onCreate,
        // so its handler is in place before any click can arrive.
        deliveryR = findViewById(R.id.deliveryR);
        deliveryR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard.Minimize = false;
                Intent in = new Intent(ManageActivity.this, DeliveryCharges.class);
                startActivity(in);
            }
        });
        // The remaining rows follow the same pattern: clear Minimize, then start one fixed
        // activity with no extras.
        btnMyCustomers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.Minimize = false;
                Intent in = new Intent(ManageActivity.this, MyCustomers.class);
                startActivity(in);
            }
        });

        btnQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard.Minimize = false;
                Intent in = new Intent(ManageActivity.this, QrCodeGen.class);
                startActivity(in);
            }
        });

        // Marketing opens with a plain intent, and since this screen is not finished, it stays on
        // the back stack beneath it.
        marketingRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.Minimize = false;
                Intent in = new Intent(ManageActivity.this, Marketing.class);
                startActivity(in);
            }
        });
    }
}
