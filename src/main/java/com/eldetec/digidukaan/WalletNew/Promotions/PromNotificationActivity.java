/*
 * Shows promotion rows in a RecyclerView through MarketingAdapter and routes a tapped promotion to
 * the matching screen. Each time the screen resumes, loadData rebuilds arrayList from fullList. It
 * copies fields into new CommonModel objects, computes initials, and keeps created_at only on the
 * first row of each day, while bankName and notification keep the full timestamp. nextIntent tests
 * the campaign string against keywords in a fixed order and acts on the first match. Money and
 * network screens open only when a passcode is enabled and a user id is stored; otherwise the
 * payment dashboard opens.
 */
package com.eldetec.digidukaan.WalletNew.Promotions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.biometric.BiometricManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.EasyloadActivity;
import com.eldetec.digidukaan.WalletNew.NewEasyLoadActivity;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.WalletNew.RequestMoney.ReqMoneyHome;
import com.eldetec.digidukaan.WalletNew.Ufone.UfoneActivity;
import com.eldetec.digidukaan.WalletNew.WebLedger;
import com.eldetec.digidukaan.WalletNew.Zong.ZongActivity;
import com.eldetec.digidukaan.applock.AppLockActivity;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.ArrayList;

public class PromNotificationActivity extends ParentClass {

    ImageView btn_back;
    String from;
    RecyclerView recyclerView;
    LinearLayout linearNO;
    /**
     * Source rows; loadData reads them but does not change them.
     */
    private ArrayList<CommonModel> fullList;
    /**
     * Display rows built from fullList and handed to the adapter; cleared at the start of each
     * load.
     */
    private ArrayList<CommonModel> arrayList;
    MarketingAdapter adapter;
    /**
     * Chooses the scoreboard target. It is false by default, which sends scoreboard campaigns to
     * the payment dashboard.
     */
    boolean campaignActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prom_notification);
        recyclerView = findViewById(R.id.recyclerView);
        linearNO = findViewById(R.id.linearNO);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both lists must exist before onResume calls loadData, which Android runs after onCreate.
        fullList = new ArrayList<>();
        arrayList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rows are rebuilt whenever the screen returns to the foreground, including after a screen
        // opened from a promotion closes.
        loadData();
    }

    public void loadData() {

        // Cleared first so repeated resumes do not append the same rows again. When fullList is
        // empty nothing else happens, and the RecyclerView keeps any adapter it already had.
        arrayList.clear();

        if (fullList.size() > 0) {
            String date1 = "";

            for (int i = 0; i < fullList.size(); i++) {

                CommonModel commonModel = new CommonModel();
                String date = fullList.get(i).getCreated_at();
                // The full timestamp is stored in bankName before it is cut down to the day, so
                // the time stays available even on rows whose created_at is blanked below.
                commonModel.setBankName(date);
                // Keeps the first ten characters, the yyyy-MM-dd day part, for grouping. A
                // created_at shorter than ten characters throws here and is not caught.
                date = date.substring(0, 10);

                commonModel.setId(fullList.get(i).getId());
                commonModel.setDate(fullList.get(i).getDate());
                commonModel.setName(fullList.get(i).getName());
                commonModel.setPhone(fullList.get(i).getPhone());
                commonModel.setNotes(fullList.get(i).getNotes());
                commonModel.setCurrency(fullList.get(i).getCurrency());
                commonModel.setTypeValue(fullList.get(i).getTypeValue());
                commonModel.setIsSeen(fullList.get(i).getIsSeen());
                // Initials are the first letter of the first word plus the first letter of the
                // last word when there are two or more words, so "green tea shop" gives "GS" and
                // "green" gives "G". An empty name splits into one empty word, taking one
                // character throws, and the inner catch appends a space, giving " ".
                try {
                    String[] arr = fullList.get(i).getName().split(" ");
                    StringBuilder first = new StringBuilder();
                    try {
                        if (arr.length > 0)
                            first.append(arr[0], 0, 1);
                    } catch (Exception e) {
                        first.append(" ");
                    }
                    try {
                        if (arr.length > 1)
                            first.append(arr[arr.length - 1], 0, 1);
                    } catch (Exception e) {
                        first.append(" ");
                    }
                    commonModel.setFirst(first.toString().toUpperCase());
                } catch (Exception e) {
                    commonModel.setFirst(" ");
                }

                // show the date only on the first item of each day
                if (!date1.equals(date)) {
                    commonModel.setCreated_at(fullList.get(i).getCreated_at());
                    date1 = date;
                } else {
                    commonModel.setCreated_at("");
                }
                commonModel.setNotification(fullList.get(i).getCreated_at());
                arrayList.add(commonModel);
            }

            // A new adapter is built on every load rather than notifying the old one.
            adapter = new MarketingAdapter(this, arrayList);
            recyclerView.setAdapter(adapter);
        }
    }

    // opens the screen matching the campaign string of the clicked promotion
    public void nextIntent(String campaign, String smsId) {
        // Read on each tap; an empty id sends the gated campaigns to the payment dashboard.
        String userId = SharedPreferenceClass.getValue("atUserId", "");

        // Keywords are checked case-insensitively in the order below, and only the first match
        // acts. A campaign containing both "digicash" and "zong" therefore opens the payment
        // dashboard. A null or unmatched campaign does nothing.
        if (campaign != null) {

            // if string contains digicash or airitme
            if (campaign != null && (campaign.toLowerCase().contains("digicash") || campaign.toLowerCase().contains("airitme") || campaign.toLowerCase().contains("airtime"))) {

                Intent intent;
                // Either spelling tested above leads here, with no passcode or user id check.
                intent = new Intent(this, PaymentDashboardActivity.class);

                startActivity(intent);
            }

            // if string contains requestmoney
            else if (campaign != null && (campaign.toLowerCase().contains("requestmoney"))) {

                // The passcode counts as enabled only when the stored preference string contains
                // "true".
                boolean paswdEnabled = EnablePassCodeActivty.getPREF_PassCodeEnabled(this).contains("true");

                // Without an enabled passcode or a stored user id, the dashboard opens with a fade
                // in place of the request screen.
                if (!paswdEnabled || !(userId != null && !userId.isEmpty())) {
                    Intent intent;
                    intent = new Intent(this, PaymentDashboardActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    // Logs an analytics event with the user's phone before opening the request
                    // screen with type "0".
                    logFirebaseEvent("dg_cash_details_screen",
                            MyApplication.phone_without_plus);

                    Intent i = new Intent(this, ReqMoneyHome.class);
                    i.putExtra("type", "0");
                    startActivity(i);
                }
            }

            // if string contains applock
            // then it will open applock screen or password enabling screen
            else if (campaign != null && (campaign.toLowerCase().contains("applock"))) {

                // if biometric is available or no biometric is enrolled
                if (BiometricManager.from(this).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
                        || BiometricManager.from(this).canAuthenticate() == 11) {

                    // A biometric check reporting success, or the other result code tested, opens
                    // the app lock screen.
                    Intent i = new Intent(this, AppLockActivity.class);
                    startActivity(i);

                } else {
                    // Any other biometric result sends the user to passcode setup.
                    Intent intent = new Intent(this, EnablePassCodeActivty.class);
                    startActivity(intent);
                }
            }

            // if string contains termsconditions
            // it will open terms and conditions screen by giving terms and conditions link
            else if (campaign != null && (campaign.toLowerCase().contains("termsconditions"))) {
                try {
                    // Opens the web page screen with the same "url" and "title" extras the
                    // notifications adapter uses; a failure to start it is ignored.
                    Intent intent = new Intent(this, WebLedger.class);
                    intent.putExtra("url", "https://company.example/terms-of-services");
                    intent.putExtra("title", "Terms & Conditions");
                    startActivity(intent);
                } catch (Exception e) {
                }
            }

            // if string contains privacypolicy
            // it will open privacy policy screen by giving privacy policy link
            else if (campaign != null && (campaign.toLowerCase().contains("privacypolicy"))) {
                try {
                    // Same pattern as the terms page, with the privacy page and its own title.
                    Intent intent = new Intent(this, WebLedger.class);
                    intent.putExtra("url", "https://company.example/privacy");
                    intent.putExtra("title", "Privacy Policy");
                    startActivity(intent);
                } catch (Exception e) {
                }
            }

            // if string contains choosenetwork
            // it will open below selected network screen after checking password enable or not
            else if (campaign != null && (campaign.toLowerCase().contains("choosenetwork"))) {

                boolean paswdEnabled = EnablePassCodeActivty.getPREF_PassCodeEnabled(this).contains("true");

                // Same gate as requestmoney: the network choice screen opens only with an enabled
                // passcode and a stored user id.
                if (!paswdEnabled || !(userId != null && !userId.isEmpty())) {
                    Intent intent;
                    intent = new Intent(this, PaymentDashboardActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    Intent intent;
                    intent = new Intent(this, NewEasyLoadActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            // if string contains telenor
            // it will open below selected network screen after checking password enable or not
            else if (campaign != null && (campaign.toLowerCase().contains("telenor"))) {

                boolean paswdEnabled = EnablePassCodeActivty.getPREF_PassCodeEnabled(this).contains("true");

                if (!paswdEnabled || !(userId != null && !userId.isEmpty())) {
                    Intent intent;
                    intent = new Intent(this, PaymentDashboardActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    Intent intent;
                    // This keyword opens EasyloadActivity, whereas choosenetwork opens
                    // NewEasyLoadActivity.
                    intent = new Intent(this, EasyloadActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            // if string contains zong
            // it will open below selected network screen after checking password enable or not
            else if (campaign != null && (campaign.toLowerCase().contains("zong"))) {

                boolean paswdEnabled = EnablePassCodeActivty.getPREF_PassCodeEnabled(this).contains("true");

                if (!paswdEnabled || !(userId != null && !userId.isEmpty())) {
                    Intent intent;
                    intent = new Intent(this, PaymentDashboardActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    Intent intent;
                    // Gated the same way as the other network keywords; its own network screen
                    // opens when allowed.
                    intent = new Intent(this, ZongActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            // if string contains ufone
            // it will open below selected network screen after checking password enable or not
            else if (campaign != null && (campaign.toLowerCase().contains("ufone"))) {

                boolean paswdEnabled = EnablePassCodeActivty.getPREF_PassCodeEnabled(this).contains("true");

                if (!paswdEnabled || !(userId != null && !userId.isEmpty())) {
                    Intent intent;
                    intent = new Intent(this, PaymentDashboardActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    Intent intent;
                    intent = new Intent(this, UfoneActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            // if string contains scoreboard
            // it will open reward/score board screen
            else if (campaign != null && (campaign.toLowerCase().contains("scoreboard"))) {
                // campaignActive selects Promotions when true and the payment dashboard when
                // false.
                if (campaignActive) {
                    Intent intent = new Intent(this, Promotions.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PaymentDashboardActivity.class);
                    startActivity(intent);
                }
            }

            // if string contains faqs
            // it will open FAQs screen
            else if (campaign != null && (campaign.toLowerCase().contains("faqs"))) {

                //show faqs
                Intent intent = new Intent(this, FAQsActivity.class);
                // Unlike the gated screens, the FAQs open with no passcode or user id check.
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

}
