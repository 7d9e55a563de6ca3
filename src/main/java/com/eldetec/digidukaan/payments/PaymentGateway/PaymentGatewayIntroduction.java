/*
 * Shows the merchant's payment-gateway onboarding screen: a status line, notices about
 * credentials, the fees, notes and settlement time, and links onward. Everything is filled in
 * onCreate from SharedPreferenceClass values and the isSuccess intent extra. The setup-guide and
 * terms buttons open their activities and finish this one, while the dial, browser and back
 * buttons act from here. Beyond the three string fields loaded once at creation, no state is kept.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.textfield.TextInputLayout;

public class PaymentGatewayIntroduction extends AppCompatActivity {
    TextInputLayout lrEmail;
    TextView txEmail,inProc,emailS,paymentInfo,loginCred,tvD,tvDate,install,install1;
    EditText emailAddres;
    RelativeLayout rvEmail;
    ImageButton back;
    LinearLayout lrMerchant,lrAPI;
    TextView tvAPIKEY,tvMerchantKey,settlementTime,tvCharges,tvNotes,setupGuide,videolink,paymentTerms,call;
    /**
     * Defaults for the preference reads below; notes and settlementTimeN are also passed in as
     * fallback values, while charges uses a literal.
     */
    String notes ="";
    String settlementTimeN ="";
    String charges ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gateway_introduction);
        inProc = findViewById(R.id.inProc);
        call = findViewById(R.id.call);
        emailS = findViewById(R.id.emailS);
        tvD = findViewById(R.id.tvD);
        paymentInfo = findViewById(R.id.paymentInfo);
        loginCred = findViewById(R.id.loginCred);
        tvDate = findViewById(R.id.tvDate);
        settlementTime = findViewById(R.id.tv125);
        tvCharges = findViewById(R.id.tvCharges);
        tvNotes = findViewById(R.id.tvNotes);


        // Defaults to an empty value when no email is stored, so the sentence below then shows
        // empty parentheses "()".
        String verifiedEmail = SharedPreferenceClass.getValue("VerifiedEmail", "");

        emailS.setText("Your will receive login credentials and secret API key from PayFast via email at (" + verifiedEmail + ") after your information successfully reviewed and approved by PayFast team");
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; it needs no call
                // permission, and the user still places the call.
                intent.setData(Uri.parse("tel:" + "+920000000000"));
                startActivity(intent);
            }
        });

        setupGuide = findViewById(R.id.setupGuide);
        setupGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaymentGatewayIntroduction.this, SetupGuide.class);
                startActivity(intent);
                // finish() right after startActivity means Back from the guide does not return
                // here; the terms button below does the same.
                finish();
            }
        });



        // isSuccess defaults to false, so a caller that omits it gets the in-progress layout as
        // inflated. When it is true, both branches set "Approved", hide the info, credential and
        // email notices and show tvD. The branches differ only in whether tvD names the stored
        // email.
        boolean success = getIntent().getBooleanExtra("isSuccess", false);
        if (success) {
            if(verifiedEmail != null && verifiedEmail.length() > 0) {
                inProc.setText("Approved");

                paymentInfo.setVisibility(View.GONE);
                loginCred.setVisibility(View.GONE);

                emailS.setVisibility(View.GONE);
                tvD.setVisibility(View.VISIBLE);
                tvD.setText("An email with credentials was sent to you by PayFast on your verified email address("+verifiedEmail+")");

            }
            else {
                inProc.setText("Approved");

                paymentInfo.setVisibility(View.GONE);
                loginCred.setVisibility(View.GONE);
                emailS.setVisibility(View.GONE);
                tvD.setVisibility(View.VISIBLE);

                tvD.setText("An email with credentials was sent to you by PayFast on your verified email address");
            }

            String date = SharedPreferenceClass.getValue("activationDate", "");
            // tvDate is made visible only when a non-empty date is stored; otherwise it keeps
            // whatever visibility the layout gives it.
            if(date != null){
                try{
                    if(date.length()> 0){
                        tvDate.setText("Email Date: "+date);
                        tvDate.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        paymentTerms = findViewById(R.id.paymentTerms);
        paymentTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaymentGatewayIntroduction.this, PaymentTerms.class);
                startActivity(intent);
                finish();
            }
        });

        // Each preference read sits in its own try, so a failure in one leaves that label as
        // inflated and still fills the others.
        try {
            charges = SharedPreferenceClass.getValue("IPGCharges", "");
            tvCharges.setText(charges);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            notes = SharedPreferenceClass.getValue("IPGNotes", notes);
            tvNotes.setText(notes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            settlementTimeN = SharedPreferenceClass.getValue("IPGTime", settlementTimeN);
            settlementTime.setText(settlementTimeN);
        } catch (Exception e) {
            e.printStackTrace();
        }

        install1 = findViewById(R.id.install1);
        // Both install buttons hand a fixed web address to whatever app handles ACTION_VIEW; this
        // screen stays open behind it.
        install1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.payfast.help/portal/en/kb/articles/how-do-i-integrate-payfast-with-woocommerce-20-9-2022?gclid=EAIaIQobChMIm-Dl16zdhwMVCrxoCR3_UB0UEAAYASAAEgIOt_D_BwE#Find_your_Payfast_Merchant_Details"));
                startActivity(browserIntent);
            }
        });
        install = findViewById(R.id.install);
        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.shopify.com/payfast-gateway-app"));
                  startActivity(browserIntent);
            }
        });

        back = findViewById(R.id.back);
        // Back simply finishes; nothing is returned to the calling activity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
