/*
 * Shows a three-step KYC checklist: the passcode lock, a stored user id, and CNIC verification.
 * onCreate wires each row to an action. The lock row opens EnablePassCodeActivty with "from" set
 * to "airtime", the verify row forwards to the start button, which opens LiveFeed, and the
 * location row only shows a toast. The step indicators are set only in onCreate, from stored
 * values: a finished step shows a check drawable with no text, and an open step shows its number
 * on a gray drawable.
 */
package com.eldetec.digidukaan.WalletNew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricManager;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.LiveFeed;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

public class KYCActivity extends ParentClass {

    /**
     * Step indicators, in order: passcode lock, user id, CNIC status.
     */
    TextView ivone, ivtwo, ivthree;
    ImageView ivback;
    Button start;
    LinearLayout linearLock, linearlocation, linaearverify;
    String value, cnic_status;
    String LockState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kycactivity);
        ivone = findViewById(R.id.ivone);
        ivtwo = findViewById(R.id.ivtwo);
        ivthree = findViewById(R.id.ivthree);
        ivback = findViewById(R.id.ivback);
        start = findViewById(R.id.start);
        linearLock = findViewById(R.id.linearLock);
        linearlocation = findViewById(R.id.linearlocation);
        linaearverify = findViewById(R.id.linaearverify);

        linaearverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards to the start button so both controls run the same listener that opens
                // LiveFeed.
                start.performClick();
            }
        });

        linearlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(KYCActivity.this, "Location already available", Toast.LENGTH_SHORT).show();
            }
        });

        linearLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BiometricManager biometricManager = BiometricManager.from(KYCActivity.this);

                int canAuthenticate = biometricManager.canAuthenticate();

                if (canAuthenticate != BiometricManager.BIOMETRIC_SUCCESS
                        && canAuthenticate != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                    Intent intent = new Intent(KYCActivity.this, EnablePassCodeActivty.class);
                    intent.putExtra("from", "airtime");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(KYCActivity.this, EnablePassCodeActivty.class);
                    intent.putExtra("from", "airtime");
                    startActivity(intent);
                }
            }
        });

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KYCActivity.this, LiveFeed.class);
                startActivity(intent);
                // Replaces the default activity transition with a fade.
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }
        });

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The passcode state is a String, and the first step counts as done when it contains
        // "true".
        LockState = com.eldetec.digidukaan.applock.EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
        value = SharedPreferenceClass.getValue("atUserId", "");
        cnic_status = SharedPreferenceClass.getValue("cnic_status", "");

        if (LockState.contains("true"))
        {
            ivone.setText("");
            ivone.setBackground(getResources().getDrawable(R.drawable.ic_location_done));
        }
        else {
            ivone.setText("1");
            ivone.setBackground(getResources().getDrawable(R.drawable.icgray));
        }

        // A missing or empty "atUserId" leaves step two open.
        if(value == null || value.isEmpty()){
            ivtwo.setText("2");
            ivtwo.setBackground(getResources().getDrawable(R.drawable.icgray));
        }
        else 
        {
            ivtwo.setText("");
            ivtwo.setBackground(getResources().getDrawable(R.drawable.ic_location_done));
        }

        // CNIC counts as done unless the status contains "n/a" or "blocked". An empty or absent
        // status, read as "", therefore shows as done.
        if (cnic_status != null && (cnic_status.contains("n/a") || cnic_status.contains("blocked")))
        {
            ivthree.setText("3");
            ivthree.setBackground(getResources().getDrawable(R.drawable.icgray));
        } else {
            ivthree.setText("");
            ivthree.setBackground(getResources().getDrawable(R.drawable.ic_location_done));
        }
    }

    /**
     * Shows an offline toast when there is no connection. When online, it asks for a PIN only if
     * the passcode state does not contain "true".
     */
    private void location() {
        String passCodeEnabled = EnablePassCodeActivty.getPREF_PassCodeEnabled(KYCActivity.this);
        SharedPreferenceClass.getBooleanValue("fingerprint", false);
        boolean isOnline = isOnline();
        if (isOnline) {
            SharedPreferenceClass.getBooleanValue("digipin", false);
            if (!(passCodeEnabled.contains("true"))) {
                Toast.makeText(KYCActivity.this, "Please add PIN first", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(KYCActivity.this, "Check Internet", Toast.LENGTH_SHORT).show();
        }
    }
}
